package com.garnerix.android.Carda;

import android.widget.Toast;

final class DeleteFinishTask implements Runnable {
    final ImageDeleteTask2 task;

    DeleteFinishTask(ImageDeleteTask2 task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (this.task.owner.activity.progressDialog != null) {
            this.task.owner.activity.progressDialog.dismiss();
            Carda.currentIndex = 0;
            Carda.showToastResId(R.string.msg_deleted, Toast.LENGTH_SHORT);
            this.task.owner.activity.finish();
            System.gc();
        }
    }
}
