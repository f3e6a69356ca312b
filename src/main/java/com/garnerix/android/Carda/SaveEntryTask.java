/*
 * Saves an edited card. It reads the host's text boxes into one record and updates that card in
 * Carda's in-memory lists. It then rebuilds and sorts the group list and writes the deck and group
 * files through FileLoader. When the card's timestamp changed, it renames the front and back JPEG
 * files to the new timestamp and updates the media store. Each image is then either deleted
 * together with its media store row or rewritten with brightness and rotation changes, and
 * SaveDoneRunnable is posted to host.handler last.
 */
package com.garnerix.android.Carda;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static android.graphics.Bitmap.CompressFormat.JPEG;
import static android.provider.MediaStore.Images.Media.DATE_TAKEN;
import static android.provider.MediaStore.Images.Media.DISPLAY_NAME;
import static android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
import static android.provider.MediaStore.Images.Media.MIME_TYPE;
import static android.provider.MediaStore.Images.Media.ORIENTATION;
import static android.provider.MediaStore.Images.Media.TITLE;

final class SaveEntryTask implements Runnable {

  final EA host;

  SaveEntryTask(EA ea) { host = ea; }

  @Override
  public final void run() {
  
      // All four image rewrites below share this stream, and each finally block closes the one it
      // last opened.
      BufferedOutputStream bos = null;

      // A value of a single space counts as empty, for the tag, memo and phonetic text alike.
      String tag = Carda.cleanText(host.tagBox.getText().toString());
      if (tag.equals(" ")) { tag = ""; }
      String mem = Carda.cleanText(host.memoBox.getText().toString());
      if (mem.equals(" ")) { mem = ""; }
      // Memo lines are joined with <BR>, so the stored record holds no Carda.lineSeparator;
      // ContactsAssocListener splits the memo box on that same separator.
      mem = mem.replaceAll(Carda.lineSeparator, "<BR>");
      
      String phn = Carda.cleanText(host.phoneticBox.getText().toString());
      if (phn.equals(" ")) { phn = ""; }
      
      Pattern nonDigit = Pattern.compile("\\D");
      Matcher nonDigitMatch = nonDigit.matcher(host.groupId);
      
      if (nonDigitMatch.matches()) { host.groupId = "0"; }
      
      // The timestamp is zero-padded to 13 digits, so 1234 becomes 0000000001234; this string
      // serves as both the card id and the image file name.
      String unixTimeStr = String.format("%013d", host.newDateMillis);
      Log.i("trace", "unixTimeStr:" + unixTimeStr);
      
      // The record is laid out as timestamp,groupId,contactKey,tag<HR>memo<HR>phonetic; with no
      // contact linked, an example is 0000000001234,0,,work<HR>note<HR>an.
      StringBuilder entryContent = new StringBuilder();
      entryContent.append(String.valueOf(unixTimeStr) + ",");
      entryContent.append(String.valueOf(host.groupId) + ",");
      entryContent.append(String.valueOf(host.contactKey) + ",");
      entryContent.append(String.valueOf(tag) + "<HR>" + String.valueOf(mem) + "<HR>" + String.valueOf(phn));
        
      while (Carda.loaderThread.isAlive()) { } // pending until all loading is finished before updating anything
        
      // The five lists are indexed in parallel by host.cardIndex, so each is set at that same
      // index to keep one card's fields aligned.
      Carda.visibleEntries.set(host.cardIndex, entryContent.toString());
      
      Carda.cardIds.set(host.cardIndex, unixTimeStr);
      Carda.cardGroups.set(host.cardIndex, host.groupId);
      Carda.cardNotes.set(host.cardIndex, tag + "<HR>" + mem + "<HR>" + phn);
      Carda.contactIds.set(host.cardIndex, host.contactKey);
      
      for (int c = 0, s = Carda.cardEntries.size(); c < s; c++) {
          
        String e = Carda.cardEntries.get(c);
          
        // Finds the stored entry by its previous timestamp and comma, and replaces only the first
        // match.
        if (e.startsWith(host.timestampText + ",")) {
              
          Carda.cardEntries.set(c, entryContent.toString());
          break;
        }
      }

      // The group list is rebuilt from host.groupNames, starting with the "0," entry for the group
      // id "0" that ItemSelectionListener sets when nothing is selected.
      Carda.groupEntries = null;
      Carda.groupEntries = new ArrayList();
      Carda.groupEntries.add("0,");
      
      for (String t: (ArrayList<String>) host.groupNames) {
          
        String gName = Carda.splitString(t, ",")[1];
          
        // Entries with an empty name, such as those DeleteItemClickListener leaves as an id
        // followed by a comma, are dropped here, so a deleted group leaves the file only on save.
        if (!"".equals(gName)) { Carda.groupEntries.add(t); }
      }
      
      EA.clearGroupNames(host);
      
      Collections.sort(Carda.groupEntries, new ItemTitleComparator(this));
      
      // Carda.groupNames maps each id to its name and is refilled from the entries in their sorted
      // order.
      Carda.groupNames.clear();
        
      for (Iterator ig = Carda.groupEntries.iterator(); ig.hasNext();) {
          
        String g = (String)ig.next();
        String[] gg = Carda.splitString(g, ",");
        Carda.groupNames.put(gg[0], gg[1]);
      }
      
      // Both files are written only after every in-memory list has been updated, so they hold the
      // new record and the new group list.
      FileLoader fl = new FileLoader();
      fl.writeLines(Carda.cardEntries, Carda.deckPath);
      fl.writeLines(Carda.groupEntries, Carda.groupsPath);

      String[] proj = new String[] { "_id", "_data" };
		      
      // For example, timestampText 0000000001234 and new stamp 0000000005678 rename
      // 0000000001234.jpg to 0000000005678.jpg, and 0000000001234b.jpg the same way when it
      // exists; with equal stamps, no file is renamed.
      if (!host.timestampText.equals(unixTimeStr)) {
              
        Log.i("trace", "edit:" + host.timestampText + " to " + host.newDateMillis);

        String origPath = Carda.imgDir.concat(host.timestampText).concat(".jpg");
        File f = new File(origPath);
        String renPath = Carda.imgDir.concat(String.valueOf(unixTimeStr) + ".jpg");
        File r = new File(renPath);
              
        try { f.renameTo(r); }
        catch (SecurityException se) { Log.i("trace", "security exception:" + host.timestampText); }
              
        String origPathB = Carda.imgDir.concat(host.timestampText).concat("b").concat(".jpg");
        File fb = new File(origPathB);
              
        if (fb.exists()) {
          
          // renPath is replaced only when the back image exists, so from here on it names the new
          // back path if there was a back image, else the new front path.
          renPath = Carda.imgDir.concat(String.valueOf(unixTimeStr) + "b").concat(".jpg");
          File rb = new File(renPath);
              
          try { fb.renameTo(rb); }
          catch (SecurityException se) { Log.i("tr", "security exception:" + host.timestampText); }
        }

        Carda.mediaScanner.scanPath(Carda.appContext, origPathB);
        Carda.mediaScanner.scanPath(Carda.appContext, renPath);

        // The media store row for the old back path, if there is one, is found by its _data column
        // and deleted by its id.
        Cursor mct = host.hostActivity.getContentResolver().query(EXTERNAL_CONTENT_URI, proj, "_data = ?", new String[] { origPathB }, null);
        
        if (mct.getCount() != 0 && mct.moveToFirst()) {
          
          long id = mct.getLong(mct.getColumnIndex("_id"));
          Uri uri = ContentUris.appendId(EXTERNAL_CONTENT_URI.buildUpon(), id).build();
          host.hostActivity.getContentResolver().delete(uri, null, null);
        }

        mct.close();
              
        ContentResolver cr = host.getContentResolver();
        // A new media store row is inserted for renPath, titled with the new timestamp and with
        // DATE_TAKEN set to newDateMillis.
        ContentValues cv = new ContentValues(6);
        cv.put(MIME_TYPE, "image/jpeg");
        cv.put(TITLE, unixTimeStr);
        cv.put(DISPLAY_NAME, unixTimeStr);
        cv.put(DATE_TAKEN, host.newDateMillis);
        cv.put(ORIENTATION, 0);
        cv.put("_data", renPath);

        cr.insert(EXTERNAL_CONTENT_URI, cv);
      }
            
      else { Log.i("trace", "notouch"); }

      // A non-empty frontDeletePath names a file to delete together with its media store row. Only
      // when it is empty is the front image adjusted in place.
      if (!"".equals(host.frontDeletePath)) {
         
        File d = new File(host.frontDeletePath);
              
        try { d.delete(); }
        catch (SecurityException se) { Log.i("trace", "security exception:" + host.frontDeletePath); }
              
        Cursor mct = host.hostActivity.getContentResolver().query(EXTERNAL_CONTENT_URI, proj, "_data = ?", new String[] { host.frontDeletePath }, null);

        if (mct.getCount() != 0 && mct.moveToFirst()) {
      
          long id = mct.getLong(mct.getColumnIndex("_id"));
          Uri uri = ContentUris.appendId(EXTERNAL_CONTENT_URI.buildUpon(), id).build();
          host.hostActivity.getContentResolver().delete(uri, null, null);
        }

        mct.close();
      }
      
      else {
          
        // The path uses the new timestamp, which already names the file because any rename
        // happened above.
        String filePath = Carda.imgDir.concat(String.valueOf(unixTimeStr) + ".jpg");
        
        // Brightness is applied only for a positive value; zero or less leaves the file as it is.
        if (host.frontBrightness > 0) {
          
          try {
          
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(filePath), 16384);
            // The image is decoded with host.decodeOptions, changed in memory and written back
            // over the same path as a JPEG at quality 90, so brightness and rotation each
            // re-encode the file.
            Bitmap b = BitmapFactory.decodeStream(in, null, host.decodeOptions);
            in.close();
            b = host.adjustBrightness(b, host.frontBrightness);
          
            try {
              
              bos = new BufferedOutputStream(new FileOutputStream(filePath));
              b.compress(JPEG, 90, bos);
            }
            
            catch (Exception e) { }
            finally { if (bos != null) { bos.close(); } }
          }
          
          catch (Exception e) { }
        }
          
        // number of quarter turns to apply
        int frontQuarterTurns = host.frontRotations % 4;
          
        // The % 4 keeps the turns within 0 to 3; for example, 5 gives 1, and 4 gives no rotation.
        // A negative frontRotations also gives no rotation.
        if (frontQuarterTurns > 0) {
          
          try {
          
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(filePath), 16384);
            Bitmap tb = BitmapFactory.decodeStream(in, null, host.decodeOptions);
            in.close();
            tb = host.rotateBitmap(tb, frontQuarterTurns);
          
            try {
              
              bos = new BufferedOutputStream(new FileOutputStream(filePath));
              tb.compress(JPEG, 90, bos);
            }
            
            catch (Exception e) { }
            finally { if (bos != null) { bos.close(); } }
          }
          
          catch (Exception e) { }
        }
      }

      // Handles the back image "<ts>b.jpg" the same way, driven by backDeletePath, backBrightness
      // and backRotations.
      if (!"".equals(host.backDeletePath)) {
          
        File d = new File(host.backDeletePath);
              
        try { d.delete(); }
        catch (SecurityException se) { Log.i("trace", "security exception:" + host.backDeletePath); }
              
        Cursor mct = host.hostActivity.getContentResolver().query(EXTERNAL_CONTENT_URI, proj, "_data = ?", new String[] { host.backDeletePath }, null);

        if (mct.getCount() != 0 && mct.moveToFirst()) {
      
          long id = mct.getLong(mct.getColumnIndex("_id"));
          Uri uri = ContentUris.appendId(EXTERNAL_CONTENT_URI.buildUpon(), id).build();
          host.hostActivity.getContentResolver().delete(uri, null, null);
        }

        mct.close();
      }
      
      else {
        
        // The back image path is built from the new timestamp with a b suffix, for example
        // 0000000005678b.jpg.
        String filePathB = Carda.imgDir.concat(String.valueOf(unixTimeStr) + "b").concat(".jpg");
        
        if (host.backBrightness > 0) {
          
          try {
          
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(filePathB), 16384);
            Bitmap b = BitmapFactory.decodeStream(in, null, host.decodeOptions);
            in.close();
            b = host.adjustBrightness(b, host.backBrightness);
          
            try {
              
              bos = new BufferedOutputStream(new FileOutputStream(filePathB));
              b.compress(JPEG, 90, bos);
            }
            
            catch (Exception e) { }
            finally { if (bos != null) { bos.close(); } }
          }
          
          catch (Exception e) { }
        }
          
        // number of quarter turns to apply
        int backQuarterTurns = host.backRotations % 4;
          
        // As with the front image, only a remainder of 1 to 3 rotates the back image.
        if (backQuarterTurns > 0) {
          
          try {
          
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(filePathB), 16384);
            Bitmap tb = BitmapFactory.decodeStream(in, null, host.decodeOptions);
            in.close();
            tb = host.rotateBitmap(tb, backQuarterTurns);
          
            try {
              
              bos = new BufferedOutputStream(new FileOutputStream(filePathB));
              tb.compress(JPEG, 90, bos);
            }
            
            catch (Exception e) { }
            finally { if (bos != null) { bos.close(); } }
          }
          
          catch (Exception e) { }
        }
      }
      
      // The completion is posted only after all file work has run, so SaveDoneRunnable finishes
      // the host once the save is done.
      host.handler.post(new SaveDoneRunnable(this));
  }
}
