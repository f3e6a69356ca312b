/*
 * Lets the user walk folders in a chain of list dialogs and reports the choice to a
 * FileSelectedListener. showDialog sets the start folder and the title, show lists the current
 * folder, and onClick climbs, descends or reports. After each move onClick opens a fresh dialog
 * for the new current folder. items maps the dialog's item positions back to names.
 */
package com.garnerix.android.Carda;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * dialog walking the folders below a root; in directory mode the folder
 * shown is handed on to the listener
 */
final class FileChooser implements DialogInterface.OnClickListener {
	private final Activity activity;
	private FileSelectedListener listener;
	private boolean directoryMode = false;
	private File current;
	private String title;
	private String[] items;

	FileChooser(Activity activity) {
		this.activity = activity;
	}

	final void enableDirectoryMode() {
		directoryMode = true;
	}

	final void setOnFileSelectedListener(FileSelectedListener listener) {
		this.listener = listener;
	}

	final void showDialog(File root, String title) {
		this.title = title;
		current = root;
		show();
	}

	private void show() {
		ArrayList<String> names = new ArrayList<String>();
		File[] files = current.listFiles();
		// listFiles gives null for an unreadable folder, which leaves only "..", if there is a
		// parent.
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory() || !directoryMode) {
					names.add(f.getName());
				}
			}
		}
		Collections.sort(names);
		if (current.getParentFile() != null) {
			// Added after sorting so ".." stays first; a folder without a parent gets no ".."
			// entry.
			names.add(0, "..");
		}
		items = names.toArray(new String[names.size()]);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title + "\n" + current.getPath());
		builder.setItems(items, this);
		if (directoryMode) {
			// BUTTON_POSITIVE is negative, so this OK button never clashes with item positions,
			// which start at 0.
			builder.setPositiveButton(android.R.string.ok, this);
		}
		builder.show();
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// A listener must be set before any choice is made, since both outcomes call it.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			listener.onFileSelected(current);
			return;
		}
		File chosen = "..".equals(items[which]) ? current.getParentFile()
				: new File(current, items[which]);
		if (chosen.isDirectory()) {
			current = chosen;
			show();
		} else {
			listener.onFileSelected(chosen);
		}
	}
}
