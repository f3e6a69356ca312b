/*
 * Deletes the card at currentIndex in stages. It removes the card's line from the master entry
 * list, drops its slot from the five parallel per-card lists, rewrites the deck list and deletes
 * the front and reversed images along with their MediaStore rows. Finally it posts
 * DeleteFinishedTask to the owner's progress handler. Every step reads currentIndex and the shared
 * static lists in Carda, so currentIndex must stay fixed while it runs.
 */
package com.garnerix.android.Carda;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

final class ImageDeleteTask implements Runnable {
	final Carda owner;

	ImageDeleteTask(Carda owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		// look for and remove image entry from master deck list
		final int count = Carda.cardEntries.size();
		// The id is read before any list shrinks. Lines match on the id plus a comma, so id 12
		// matches "12,..." but not "123,...".
		String filename = Carda.cardIds.get(Carda.currentIndex);
		for (int i = 0; i < count; ++i) {
			String entry = Carda.cardEntries.get(i);
			if (entry.startsWith(filename + ",")) {
				// remove entry
				Carda.cardEntries.remove(i);
				// Only the first matching line is removed. Breaking here also stops the loop
				// before the fixed count runs past the shortened list.
				break;
			}
		}
		// wait for background loader task to finish
		while(Carda.loaderThread.isAlive()){
		}
		// remove array entries
		Carda.visibleEntries.remove(Carda.currentIndex);
		// The five lists share one index per card, so removing the same index from each keeps them
		// aligned; remove(int) shifts every later card down by one.
		Carda.cardIds.remove(Carda.currentIndex);
		Carda.cardGroups.remove(Carda.currentIndex);
		Carda.cardNotes.remove(Carda.currentIndex);
		Carda.contactIds.remove(Carda.currentIndex);
		// save updated deck list
		FileLoader fl = new FileLoader();
		// The deck list is written from cardEntries after the line removal above, so the saved
		// deck no longer holds this card.
		fl.writeLines(Carda.cardEntries, Carda.deckPath);
		// remove cropped image
		String imgpath = Carda.imgDir + filename + ".jpg";
		// Images are named after the id in imgDir. For example, id 12 gives 12.jpg here and
		// 12b.jpg for the reversed image.
		File delfile = new File(imgpath);
		try {
			delfile.delete();
		} catch (SecurityException ex) {
			Log.i("tr", "security exception:" + filename);
		}
		// remove reversed image
		String imgpathb = Carda.imgDir + filename + "b" + ".jpg";
		delfile = new File(imgpathb);
		try {
			delfile.delete();
		} catch (SecurityException ex) {
			Log.i("tr", "security exception:" + filename);
		}		
		// lookup id of corresponding mediastore row
		ContentResolver cr = Carda.activity.getContentResolver();
		// The DATA column must equal the exact path string built above, so a row is found only if
		// it was indexed under that same path.
		String[] projection = { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA };
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, MediaStore.Images.Media.DATA + " = ?",
				new String[] { imgpath }, null);
		// Only the first matching row is deleted; its _ID is appended to the external images URI
		// to address that row.
		if (cur.getCount() != 0 && cur.moveToFirst()) {
			// remove mediastore entry
			int idColumn = cur.getColumnIndex(MediaStore.Images.Media._ID);
			long id = cur.getLong(idColumn);
			Uri contentUri = ContentUris.appendId(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon(),
					id).build();
			cr.delete(contentUri, null, null);
		}
		cur.close();

		// The same lookup and delete, repeated for the reversed image path.
		cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, MediaStore.Images.Media.DATA + " = ?",
				new String[] { imgpathb }, null);
		if (cur.getCount() != 0 && cur.moveToFirst()) {
			// remove mediastore entry
			int idColumn = cur.getColumnIndex(MediaStore.Images.Media._ID);
			long id = cur.getLong(idColumn);
			Uri contentUri = ContentUris.appendId(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon(),
					id).build();
			cr.delete(contentUri, null, null);
		}
		cur.close();
		// Follow-up UI work goes through progressHandler, because DeleteFinishedTask dismisses the
		// dialog and refreshes views.
		owner.progressHandler.post(new DeleteFinishedTask(this));
	}
}
