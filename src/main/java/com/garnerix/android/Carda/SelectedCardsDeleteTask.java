/*
 * Runnable that removes each id in the parent's selectedItems from Carda's shared card data and
 * deletes its image files. It then saves the deck and posts SelectedCardsDeletedTask to the
 * parent's handler. The deck lines in cardEntries and five parallel lists that share one index are
 * edited in step.
 */
package com.garnerix.android.Carda;

import android.util.Log;

import java.io.File;

final class SelectedCardsDeleteTask implements Runnable {
    final ShowProgressClickListener owner;

    SelectedCardsDeleteTask(ShowProgressClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        for (String idToDelete : this.owner.parent.selectedItems) {
            Log.i("trace", "idToDelete:" + idToDelete);
            int size = Carda.cardEntries.size();
            for (int i = 0; i < size; i++) {
                // The trailing comma makes the whole id field match: deleting 1200000000000 leaves
                // 12000000000009, whose line starts with the same digits. break stops at the first
                // match, before the shifted indexes matter.
                if (Carda.cardEntries.get(i).startsWith(idToDelete + ",")) {
                    Carda.cardEntries.remove(i);
                    break;
                }
            }
            // wait until the loader thread has finished
            while (Carda.loaderThread.isAlive()) {
            }
            // The same index comes out of all five lists, so they stay aligned.
            int foundIndex = Carda.cardIds.indexOf(idToDelete);
            Carda.visibleEntries.remove(foundIndex);
            Carda.cardIds.remove(foundIndex);
            Carda.cardGroups.remove(foundIndex);
            Carda.cardNotes.remove(foundIndex);
            Carda.contactIds.remove(foundIndex);
            // A card may have a front id.jpg and a back idb.jpg, and both are deleted.
            String path = Carda.imgDir.concat(idToDelete).concat(".jpg");
            File tempFile = new File(path);
            try {
                tempFile.delete();
            } catch (SecurityException sExc) {
                Log.i("trace", "security exception:" + idToDelete);
            }
            path = Carda.imgDir.concat(idToDelete).concat("b").concat(".jpg");
            tempFile = new File(path);
            try {
                tempFile.delete();
            } catch (SecurityException sExc) {
                Log.i("trace", "security exception:" + idToDelete);
            }
        }
        try {
            MediaScanHelper.sendMountedBroadcast(this.owner.parent);
        } catch (Exception e) {
        }
        // Saved once after the loop, so a selection of any size writes the deck only once.
        new FileLoader().writeLines(Carda.cardEntries, Carda.deckPath);
        this.owner.parent.handler.post(new SelectedCardsDeletedTask(this));
    }
}
