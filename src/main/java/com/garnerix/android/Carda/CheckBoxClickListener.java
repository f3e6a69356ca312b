/*
 * Toggles one thumbnail's selection when its checkbox is clicked. It keeps three pieces of shared
 * state in step: the per-position selected array, the selectedItems list of card IDs, and the
 * on-screen counter of selected cards.
 */
package com.garnerix.android.Carda;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

final class CheckBoxClickListener implements View.OnClickListener {
    final ThumbnailAdapter adapter;

    CheckBoxClickListener(ThumbnailAdapter thumbnailAdapter) {
        this.adapter = thumbnailAdapter;
    }

    /**
     * The checkbox's view ID is its grid position, because ThumbnailAdapter.getView sets it with
     * setId(position). That position indexes both selected and Carda.cardIds.
     */
    public final void onClick(View view) {
        CheckBox checkbox = (CheckBox) view;
        int id = checkbox.getId();
        if (this.adapter.activity.selected[id]) {
            checkbox.setChecked(false);
            this.adapter.activity.selected[id] = false;
            try {
                // If the card ID is not in selectedItems, indexOf returns -1 and remove(-1) throws
                // IndexOutOfBoundsException. That exception is caught and logged, and the array
                // flag stays cleared.
                this.adapter.activity.selectedItems.remove(this.adapter.activity.selectedItems.indexOf(Carda.cardIds.get(id)));
            } catch (IndexOutOfBoundsException iobExc) {
                Log.i("trace", "couldnt remove:" + iobExc.toString());
            }
        } else {
            checkbox.setChecked(true);
            this.adapter.activity.selected[id] = true;
            this.adapter.activity.selectedItems.add(Carda.cardIds.get(id));
        }
        ThumbnailAdapter thumbnailAdapter = (ThumbnailAdapter) this.adapter.activity.cardGrid.getAdapter();
        // The count is recomputed from the grid's own adapter, not kept as a running total. A
        // count of zero hides the label instead of showing "0".
        int selectedCount = TV.countSelected(this.adapter.activity, thumbnailAdapter);
        if (selectedCount > 0) {
            this.adapter.activity.selectedStatus.setText(new StringBuilder(String.valueOf(selectedCount)).toString());
            this.adapter.activity.selectedStatus.setVisibility(View.VISIBLE);
            return;
        }
        this.adapter.activity.selectedStatus.setVisibility(View.INVISIBLE);
    }
}
