/*
 * Receives the file, or in directory mode the folder, that FileChooser settles on.
 */
package com.garnerix.android.Carda;

import java.io.File;

interface FileSelectedListener {
	void onFileSelected(File file);
}
