// Stand-in for the AdMob SDK's interface, not the real one.
package com.google.ads.request;

public interface h {
}
