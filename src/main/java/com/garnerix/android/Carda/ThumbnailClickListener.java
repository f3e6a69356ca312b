/*
 * Handles a tap on a thumbnail. With nothing selected, it opens the tapped card and closes the
 * grid. With a selection, it asks whether to clear all selections.
 */
package com.garnerix.android.Carda;

import android.view.View;

final class ThumbnailClickListener implements View.OnClickListener {
    final ThumbnailAdapter adapter;

    ThumbnailClickListener(ThumbnailAdapter thumbnailAdapter) {
        this.adapter = thumbnailAdapter;
    }

    public final void onClick(View view) {
        ThumbnailAdapter thumbnailAdapter = (ThumbnailAdapter) this.adapter.activity.cardGrid.getAdapter();
        // The count is taken now and handed to DeselectConfirmListener, which clears that many
        // selection flags.
        int count = thumbnailAdapter.getCount();
        int id = view.getId();
        if (!this.adapter.activity.hasSelection(thumbnailAdapter)) {
            // The grid position becomes Carda.currentIndex before finish() closes the grid.
            Carda.currentIndex = id;
            this.adapter.activity.finish();
            System.gc();
            return;
        }
        CardaAlertBuilder builder = new CardaAlertBuilder(this.adapter.context);
        builder.titleFromRes(R.string.ui_confirm);
        builder.iconRes(android.R.drawable.ic_dialog_alert);
        builder.messageFromRes(R.string.msg_deselectconfirm);
        builder.positiveButtonRes(R.string.ui_yes, new DeselectConfirmListener(this, count, thumbnailAdapter));
        builder.negativeButtonRes(R.string.ui_cancel, new DeselectCancelListener(this));
        builder.setCancelableFlag(true);
        // The dialog is stored in the activity's contextDialog field. Tapping outside it cancels
        // it, just as the Cancel button does.
        this.adapter.activity.contextDialog = builder.getDialog();
        this.adapter.activity.contextDialog.setCanceledOnTouchOutside(true);
        this.adapter.activity.contextDialog.show();
    }
}
