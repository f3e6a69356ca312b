/*
 * Supplies list rows built in code, each an icon beside a black label, from a list whose elements
 * are TaggedValue objects. getCount and getItem read that list directly, and getItemId returns the
 * position itself. getView builds a new horizontal row on each call. The icon comes from
 * getIconResId and the text from getLabel, and both views are added with Carda.wrapParams.
 */
package com.garnerix.android.Carda;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

final class ImageTextAdapter extends BaseAdapter {

  private Context context;
  private ArrayList items;
  final Carda owner;
  
	public ImageTextAdapter(Carda owner, Context context, ArrayList items) {
		
	  	this.owner = owner;
		this.context = context;
		this.items = items;
	}

  @Override public final int getCount() { return items.size(); }
  @Override public final Object getItem(int i) { return items.get(i); }
  @Override public final long getItemId(int i) { return i; }

  @Override public final View getView(int i, View view, ViewGroup viewgroup) {
  
    LinearLayout linearlayout = new LinearLayout(context);
    linearlayout.setOrientation(LinearLayout.HORIZONTAL);
    linearlayout.setGravity(Gravity.CENTER_VERTICAL);
    // Any element that is not a TaggedValue makes this cast throw ClassCastException.
    TaggedValue item = (TaggedValue) items.get(i);
      
    ImageView imageview = new ImageView(context);
    imageview.setImageResource(item.getIconResId());
    // setPadding takes raw pixels, and the setTextSize(20) call below is read in scaled pixels.
    imageview.setPadding(20, 20, 20, 20);
    linearlayout.addView(imageview, Carda.wrapParams);
      
    TextView textview = new TextView(context);
    textview.setText(item.getLabel());
    textview.setTextColor(Color.BLACK);
    textview.setTextSize(20);
    textview.setPadding(0, 10, 10, 10);
    linearlayout.addView(textview, Carda.wrapParams);

    return linearlayout;
  }
}
