package com.garnerix.android.Carda;

import android.os.Environment;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Backs the deck, the groups file and the card images up into one zip on external storage, and
 * puts them back from it. IA runs both on a worker thread.
 */
final class CardaBackup {

	private static final String ZIP_NAME = "carda.zip";

	/**
	 * The backup folder, created when missing, or null when external storage is not mounted.
	 */
	static File getDirIfExists() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "CardaBackup");
		dir.mkdirs();
		return dir;
	}

	/**
	 * Entries are plain file names: the deck and groups files and every ".jpg" of imgDir.
	 */
	static void backupCards(File dir) {
		ZipOutputStream zip = null;
		try {
			zip = new ZipOutputStream(new FileOutputStream(new File(dir, ZIP_NAME)));
			for (File file : new File(Carda.imgDir).listFiles()) {
				// the groups file is only written once a card was edited
				if (file.getName().endsWith(".jpg") || file.getPath().equals(Carda.deckPath)
						|| file.getPath().equals(Carda.groupsPath)) {
					addEntry(zip, file);
				}
			}
		} catch (IOException e) {
			Log.e("", "backup exception:" + e.toString());
		} finally {
			close(zip);
		}
	}

	/**
	 * Every file goes back into the app folder (imgDir, which also holds the deck and groups
	 * files); files already there are overwritten.
	 */
	static void restoreCardZip(File dir) {
		ZipInputStream zip = null;
		try {
			zip = new ZipInputStream(new FileInputStream(new File(dir, ZIP_NAME)));
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				OutputStream out = new FileOutputStream(new File(Carda.imgDir, entry.getName()));
				copy(zip, out);
				out.close();
			}
		} catch (IOException e) {
			Log.e("", "restore exception:" + e.toString());
		} finally {
			close(zip);
		}
	}

	private static void addEntry(ZipOutputStream zip, File file) throws IOException {
		InputStream in = new FileInputStream(file);
		zip.putNextEntry(new ZipEntry(file.getName()));
		copy(in, zip);
		zip.closeEntry();
		in.close();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[10240];
		int len;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
	}

	private static void close(Closeable stream) {
		try {
			if (stream != null) {
				stream.close();
			}
		} catch (IOException e) {
			Log.e("", "backup exception:" + e.toString());
		}
	}
}
