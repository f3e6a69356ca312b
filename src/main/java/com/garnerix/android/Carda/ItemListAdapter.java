/*
 * Adapts a list of TaggedValue items for a list view, drawing each row as an icon followed by a
 * black text label.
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

public final class ItemListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList items;

    /**
     * The list is kept by reference, not copied, so a caller's later changes to it change what the
     * adapter reports.
     */
    public ItemListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is built on every call; each item must be a
        // TaggedValue or the cast below throws.
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER_VERTICAL);

        TaggedValue item =(TaggedValue)items.get(position);

        ImageView imgview = new ImageView(context);
        // getIconResId() is a drawable resource id.
        imgview.setImageResource(item.getIconResId());
        // Padding is in pixels: 20 on each side of the icon and 10 on top, bottom and right of the
        // label; setTextSize(20) is in scaled pixels.
        imgview.setPadding(20, 20, 20, 20);
        ll.addView(imgview, Carda.wrapParams);

        TextView tv = new TextView(context);
        tv.setText(item.getLabel());
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(20);
        tv.setPadding(0, 10, 10, 10);
        ll.addView(tv, Carda.wrapParams);

        return ll;
    }

}
