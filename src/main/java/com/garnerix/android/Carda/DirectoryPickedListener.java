/*
 * Receives the folder picked in the bulk-import chooser. A null pick is ignored; otherwise menus
 * are hidden and the folder goes to importBulkFolder.
 */
package com.garnerix.android.Carda;

import java.io.File;

final class DirectoryPickedListener implements FileSelectedListener {
	final ImportChoiceListener owner;

	DirectoryPickedListener(ImportChoiceListener owner) {
		this.owner = owner;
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
