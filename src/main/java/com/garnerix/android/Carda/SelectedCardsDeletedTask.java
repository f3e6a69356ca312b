/*
 * Posted through the parent's handler after SelectedCardsDeleteTask. If a progress dialog exists,
 * it dismisses it, resets currentIndex to 0, shows the deleted toast and finishes the parent;
 * otherwise it does nothing at all.
 */
package com.garnerix.android.Carda;

import android.widget.Toast;

final class SelectedCardsDeletedTask implements Runnable {
    final SelectedCardsDeleteTask task;

    SelectedCardsDeletedTask(SelectedCardsDeleteTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (this.task.owner.parent.progressDialog != null) {
            this.task.owner.parent.progressDialog.dismiss();
            Carda.currentIndex = 0;
            Carda.showToastResId(R.string.msg_deleted, Toast.LENGTH_SHORT);
            this.task.owner.parent.finish();
            System.gc();
        }
    }
}
