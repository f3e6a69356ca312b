/*
 * Caches one grid cell's checkbox and thumbnail, along with the position last bound to it.
 * ThumbnailAdapter stores it as the cell view's tag.
 */
package com.garnerix.android.Carda;

import android.widget.CheckBox;
import android.widget.ImageView;

final class ThumbnailViewHolder {
    CheckBox checkBox;
    int position;
    ImageView thumbnail;
    final TV activity;

    ThumbnailViewHolder(TV activity) {
        this.activity = activity;
    }
}
