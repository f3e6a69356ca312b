/*
 * Background thread that replaces the file at loader.path with loader.lines, each line followed by
 * the platform line separator.
 */
package com.garnerix.android.Carda;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

final class LineFileWriter extends Thread {
	LineFileWriter(FileLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		int size = loader.lines.size();
		// Capacity is guessed at 50 characters per line, and the builder grows if needed.
		StringBuilder sb = new StringBuilder(size * 50);
		
		for (String s : loader.lines) {
			sb.append(s.concat(System.getProperty("line.separator")));
		}
		
		String value = sb.toString();
		
		// The writer is null until it opens, so close is guarded; errors are only logged, never
		// reported to the caller.
		BufferedWriter output = null;
		try {
			output = new BufferedWriter(new FileWriter(loader.path));
			output.write(value, 0, value.length());
		} catch (IOException e) {
			Log.e("", "read buffering exception:" + e.toString());
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e2) {
				Log.e("", "read buffering exception:" + e2.toString());
			}
		}
	}
	
	final FileLoader loader;
}
