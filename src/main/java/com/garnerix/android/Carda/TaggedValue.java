package com.garnerix.android.Carda;

/**
 * A label paired with a count; neither changes after construction.
 */
public final class TaggedValue {
	TaggedValue(String label, int count){
		this.label = label;
		this.count = count;
	}
	
	public final String getLabel(){
		return label;
	}
	
	public final int getCount(){
		return count;
	}
	
	private String label;
	private int count;
}
