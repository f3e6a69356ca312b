/*
 * Supplies the rows of the settings list. Each row has an icon from settingsActivity.iconResources
 * and a bold title and a subtitle from settingsActivity.iconTitles.
 */
package com.garnerix.android.Carda;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class SettingsListAdapter extends ArrayAdapter {
    final CF settingsActivity;
    private LayoutInflater mInflater;

    public SettingsListAdapter(CF settingsActivity, Context ctx) {
        super(ctx, R.layout.ir);
        this.settingsActivity = settingsActivity;
        this.mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final int getCount() {
        // The row count is the length of iconResources. iconTitles must therefore have at least
        // that many rows, each with two strings.
        return this.settingsActivity.iconResources.length;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused, and a new one is inflated from R.layout.ir only when none
        // is passed in.
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.ir, null);
        }
        // The icon and subtitle views are null-checked. The title view is not, so the layout must
        // contain R.id.toptext.
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        if (icon != null) {
            icon.setImageResource(this.settingsActivity.iconResources[position]);
        }
        TextView title = (TextView) convertView.findViewById(R.id.toptext);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setText(this.settingsActivity.iconTitles[position][0]);
        TextView subtitle = (TextView) convertView.findViewById(R.id.bottomtext);
        if (subtitle != null) {
            subtitle.setText(this.settingsActivity.iconTitles[position][1]);
        }
        return convertView;
    }
}
