/*
 * Feeds the card grid with one thumbnail and one checkbox per visible card. Each card image is
 * loaded from disk at reduced size, and a missing image is replaced by a text or placeholder
 * bitmap. It binds click listeners that toggle selection or open a card, and it reads selection
 * state from the shared selected array.
 */
package com.garnerix.android.Carda;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;

public final class ThumbnailAdapter extends BaseAdapter {
    /**
     * Only the most recently loaded file is kept here, and it is replaced on every getView call.
     */
    private File imageFile;
    final TV activity;
    Context context;
    private LayoutInflater mInflater;

    public ThumbnailAdapter(TV activity, Context context) {
        this.activity = activity;
        this.context = context;
        this.mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final int getCount() {
        try {
            // The count comes from Carda.visibleEntries. If reading it throws, for example because
            // the list is null, the grid shows a single cell.
            return Carda.visibleEntries.size();
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * The item is just the boxed position. Callers look up card data through Carda.cardIds.
     */
    public final Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ThumbnailViewHolder holder;
        // The holder pattern keeps the thumbnail and checkbox lookups in the view's tag, so a
        // recycled cell skips findViewById.
        if (convertView == null) {
            holder = new ThumbnailViewHolder(this.activity);
            convertView = this.mInflater.inflate(R.layout.gi, null);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ThumbnailViewHolder) convertView.getTag();
        }
        BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
        // A sample size of 4 decodes a quarter of the width and height, which is one sixteenth of
        // the pixels.
        bmpOptions.inSampleSize = 4;

        Bitmap cardImage;
        String filePath = "";
        try {
            if (Carda.frontSide) {
                // Card IDs are read by grid position, so Carda.cardIds must line up with
                // visibleEntries. A front image is "<id>.jpg" and a back image is "<id>b.jpg".
                filePath = Carda.imgDir.concat(Carda.cardIds.get(position).concat(".jpg"));
            } else {
                filePath = Carda.imgDir.concat(Carda.cardIds.get(position).concat("b").concat(".jpg"));
            }
            this.imageFile = new File(filePath);
            if (this.imageFile.exists()) {
                cardImage = BitmapFactory.decodeFile(this.imageFile.getPath(), bmpOptions);
            } else if (Carda.frontSide) {
                cardImage = ((BitmapDrawable) Carda.makeTextDrawable(this.context.getString(R.string.err_norfound))).getBitmap();
            } else {
                cardImage = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.b, bmpOptions);
            }
        } catch (Exception e) {
            // Any exception, such as a position beyond cardIds, also falls back to the "not found"
            // text drawable.
            cardImage = ((BitmapDrawable) Carda.makeTextDrawable(this.context.getString(R.string.err_norfound))).getBitmap();
        }
        // Both views carry the grid position as their view ID. CheckBoxClickListener and
        // ThumbnailClickListener read it back with getId.
        holder.checkBox.setId(position);
        holder.thumbnail.setId(position);
        holder.checkBox.setOnClickListener(new CheckBoxClickListener(this));
        holder.thumbnail.setOnClickListener(new ThumbnailClickListener(this));
        holder.thumbnail.setAdjustViewBounds(true);
        // Each cell is square at 30% of the screen width. For example, a screen width of 720 gives
        // cells of 216 by 216.
        int width = (int) (((double) Carda.screenWidth) * 0.3d);
        holder.thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
        holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.thumbnail.setImageBitmap(cardImage);
        // The checked state is set again on every bind, so a recycled cell does not keep the
        // previous position's state.
        holder.checkBox.setChecked(this.activity.selected[position]);
        holder.position = position;
        return convertView;
    }
}
