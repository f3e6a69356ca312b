package com.garnerix.android.Carda;

/**
 * A label paired with an icon drawable resource id; neither changes after construction.
 */
public final class TaggedValue {
	TaggedValue(String label, int iconResId){
		this.label = label;
		this.iconResId = iconResId;
	}
	
	public final String getLabel(){
		return label;
	}
	
	public final int getIconResId(){
		return iconResId;
	}
	
	private String label;
	private int iconResId;
}
