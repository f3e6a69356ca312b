package com.garnerix.android.Carda;

import java.io.File;

final class DirectoryPickedListener implements FileSelectedListener {
	final ImportChoiceListener owner;

	DirectoryPickedListener(ImportChoiceListener c0) {
		owner = c0;
	}
	
	@Override
	public final void onFileSelected(File dpath) {
		if (dpath == null) {
			return;
		}
		owner.owner.hideMenus();
		owner.owner.importBulkFolder(dpath);
	}
}
