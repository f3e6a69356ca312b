/*
 * Holds two mutable strings with getters and setters. Both strings stay null until their setter is
 * called.
 */
package com.garnerix.android.Carda;

public final class StringPair {
    private String first;
    private String second;

    public final String getFirst() {
        return this.first;
    }

    public final void setFirst(String f) {
        this.first = f;
    }

    public final String getSecond() {
        return this.second;
    }

    public final void setSecond(String s) {
        this.second = s;
    }
}
