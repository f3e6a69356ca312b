/*
 * Runs when the user confirms clearing the whole thumbnail selection. It resets the selection
 * flags, the selected card list and the counter label.
 */
package com.garnerix.android.Carda;

import android.content.DialogInterface;
import android.view.View;

final class DeselectConfirmListener implements DialogInterface.OnClickListener {
    /**
     * This is the adapter's item count at the moment the dialog was built. It bounds how many
     * entries of selected are cleared.
     */
    private final int count;
    final ThumbnailClickListener owner;
    private final ThumbnailAdapter adapter;

    DeselectConfirmListener(ThumbnailClickListener thumbnailClickListener, int count, ThumbnailAdapter adapter) {
        this.owner = thumbnailClickListener;
        this.count = count;
        this.adapter = adapter;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        int index = 0;
        int size = this.count;
        // The loop clears flags 0 to count-1. With count 5, indices 0 through 4 are reset.
        while (index < size) {
            this.owner.adapter.activity.selected[index] = false;
            index++;
        }
        // Notifying the adapter redraws the grid. Each getView then reads the cleared flags and
        // unchecks its checkbox.
        this.adapter.notifyDataSetChanged();
        this.owner.adapter.activity.selectedStatus.setVisibility(View.INVISIBLE);
        this.owner.adapter.activity.selectedItems.clear();
    }
}
