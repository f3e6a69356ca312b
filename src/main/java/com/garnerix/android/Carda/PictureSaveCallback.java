/*
 * Saves a JPEG handed over by the camera. First it picks a timestamp and file name for a new shot,
 * a back side, or a retake. Then it replaces any existing MediaStore row for that file, writes a
 * rotated and scaled copy through a new MediaStore entry, and for a new front shot adds a card
 * entry to the deck file and the in-memory lists. It ends by resetting CAV.focused and
 * CAV.capturing.
 */
package com.garnerix.android.Carda;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;

final class PictureSaveCallback implements Camera.PictureCallback {
    final CSV cameraSurface;

    PictureSaveCallback(CSV cameraSurface) {
        this.cameraSurface = cameraSurface;
    }

    public final void onPictureTaken(byte[] data, Camera camera) {
        // Focus is reset so that the next shot needs a fresh autofocus before CaptureClickListener
        // accepts it.
        CAV.focused = false;
        this.cameraSurface.lastTime = 0;
        // When Carda.pendingTimestamp is 0, this is a normal capture. Otherwise it is a retake
        // that reuses the card's existing timestamp.
        if (Carda.pendingTimestamp == 0) {
            if (this.cameraSurface.backMode) {
                // A back side reuses lastCapture, the time of the front shot, so both sides share
                // one card ID. A front shot stores the current time in both lastTime and
                // lastCapture.
                this.cameraSurface.lastTime = this.cameraSurface.lastCapture;
            } else {
                this.cameraSurface.lastTime = this.cameraSurface.lastCapture = System.currentTimeMillis();
            }
        } else {
            this.cameraSurface.lastTime = Carda.pendingTimestamp;
        }
        // With lastTime 1000, the name is imgDir + "1000.jpg" when useFrontName is set, and imgDir
        // + "1000b.jpg" otherwise.
        this.cameraSurface.fileName = Carda.useFrontName ? Carda.imgDir.concat(new StringBuilder(String.valueOf(this.cameraSurface.lastTime)).append(".jpg").toString()) : Carda.imgDir.concat(new StringBuilder(String.valueOf(this.cameraSurface.lastTime)).append("b").toString().concat(".jpg"));
        // Back mode always forces the "b" suffix, whatever useFrontName says.
        if (this.cameraSurface.backMode) {
            this.cameraSurface.fileName = Carda.imgDir.concat(new StringBuilder(String.valueOf(this.cameraSurface.lastTime)).append("b").toString().concat(".jpg"));
        }
        File checkFile = new File(this.cameraSurface.fileName);
        if (checkFile.exists()) {
            String right;
            String[] queryFields = new String[]{"_id", "_data"};
            // The suffix used here matches the one chosen for the file name. The row lookup is
            // built from Carda.pendingTimestamp, not from lastTime.
            if (Carda.useFrontName && !this.cameraSurface.backMode) {
                right = "";
            } else {
                right = "b";
            }
            Cursor cursor = ((Activity) this.cameraSurface.context).getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, queryFields, "_data = ?", new String[]{Carda.imgDir.concat(new StringBuilder(String.valueOf(Carda.pendingTimestamp)).append(right).toString()).concat(".jpg")}, null);
            // When an old row matches, it is deleted by its _id URI before the new row is
            // inserted.
            if (cursor.getCount() != 0 && cursor.moveToFirst()) {
                Uri uri = ContentUris.appendId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon(), cursor.getLong(cursor.getColumnIndex("_id"))).build();
                this.cameraSurface.context.getContentResolver().delete(uri, null, null);
            }
            cursor.close();
        }
        ContentResolver contentResolver = this.cameraSurface.context.getContentResolver();
        // The title, display name and date taken are all the millisecond timestamp. The
        // orientation is 0 because the pixels are rotated below.
        ContentValues contentvalues = new ContentValues(6);
        contentvalues.put("mime_type", "image/jpeg");
        contentvalues.put("title", this.cameraSurface.lastTime);
        contentvalues.put("_display_name", this.cameraSurface.lastTime);
        contentvalues.put("datetaken", this.cameraSurface.lastTime);
        contentvalues.put("orientation", 0);
        contentvalues.put("_data", this.cameraSurface.fileName);
        Uri imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentvalues);
        BufferedOutputStream bufferedoutputstream = null;
        BitmapFactory.Options jpegoptions = new BitmapFactory.Options();
        jpegoptions.inPurgeable = true;
        try {
            bufferedoutputstream = new BufferedOutputStream(contentResolver.openOutputStream(imageUri));
            Bitmap source = BitmapFactory.decodeByteArray(data, 0, data.length, jpegoptions);
            int width = source.getWidth();
            int height = source.getHeight();
            // The scale is based on the source height because after the 90-degree turn the height
            // becomes the width. For example, a height of 1200 with cropWidth 600 gives a scale of
            // 0.5 and a saved width of 600.
            float scale = ((float) Carda.cropWidth) / ((float) height);
            Matrix matrix = new Matrix();
            matrix.postRotate(90.0f);
            matrix.postScale(scale, scale);
            source = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
            // The image is compressed at JPEG quality 90 into the MediaStore stream. Setting the
            // stream to null after close stops the catch block from closing it a second time.
            source.compress(Bitmap.CompressFormat.JPEG, 90, bufferedoutputstream);
            bufferedoutputstream.flush();
            bufferedoutputstream.close();
            bufferedoutputstream = null;
            // Only a new front shot creates a card. A back shot adds no entry of its own.
            if (Carda.pendingTimestamp == 0) {
                if (!this.cameraSurface.backMode) {
                    // The entry has the format "timestamp,group,,", where the contact ID and note
                    // fields are empty.
                    String entry = new StringBuilder(String.valueOf(this.cameraSurface.lastTime)).append(",").append(Carda.currentGroup).append(",,").toString();
                    // The entry is inserted at index 0 and the whole list is written to
                    // Carda.deckPath, so the newest card comes first in the file.
                    Carda.cardEntries.add(0, entry);
                    new FileLoader().writeLines(Carda.cardEntries, Carda.deckPath);
                    // wait until the loader thread has finished
                    while (Carda.loaderThread.isAlive()) {
                    }
                    // Every parallel list gets the new value at index 0. This keeps the same index
                    // pointing to one card across all of them, and currentIndex 0 then selects the
                    // new card.
                    Carda.visibleEntries.add(0, entry);
                    String[] splitString = Carda.splitString(entry, ",");
                    Carda.cardIds.add(0, splitString[0]);
                    Carda.cardGroups.add(0, splitString[1]);
                    Carda.contactIds.add(0, splitString[2]);
                    Carda.cardNotes.add(0, splitString[3]);
                    Carda.currentIndex = 0;
                }
                System.gc();
                CAV.capturing=false;
                CAV.shutterButton.setImageDrawable(this.cameraSurface.context.getResources().getDrawable(R.drawable.sht));
                // After a back shot, control moves to cameraSurface.nextCard. After a front shot,
                // the surface's dialog is shown.
                if (this.cameraSurface.backMode) {
                    this.cameraSurface.nextCard();
                } else {
                    this.cameraSurface.dialog.show();
                }
            } else {
                // The retake marker is cleared so the next capture counts as a new card again.
                Carda.pendingTimestamp = 0;
                this.cameraSurface.finishWith(this.cameraSurface.context.getString(R.string.msg_successfullyretaken));
            }
            System.gc();
        } catch (Exception e) {
            if (bufferedoutputstream != null) {
                try {
                    bufferedoutputstream.close();
                } catch (Exception einner) {
                    Log.e("", new StringBuilder().append(e.toString()).toString());
                }
            }
            CAV.capturing=false;
        }
        System.gc();
    }
}
