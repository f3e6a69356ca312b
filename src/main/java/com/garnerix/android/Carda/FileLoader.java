/*
 * Reads a text file into a list of lines on the calling thread, and writes lines by handing this
 * object, with its path and lines fields set, to a LineFileWriter thread and waiting for it to
 * end.
 */
package com.garnerix.android.Carda;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

final public class FileLoader {
	String path;
	ArrayList<String> lines;

	/**
	 * Any read error is logged and the lines read so far are returned, so a missing file gives an
	 * empty list; the reader is closed in finally.
	 */
	public static ArrayList readLines(String path) {
		ArrayList lines = new ArrayList();
		BufferedReader buffer = null;
		try {
			File file = new File(path);
			buffer = new BufferedReader(new FileReader(file));
			String line = null;
			while ((line = buffer.readLine()) != null) {
				lines.add(line);
			}
		} catch (FileNotFoundException ex) {
			Log.e("", "file read exception:" + ex.toString());
		} catch (IOException ex) {
			Log.e("", "read buffering exception:" + ex.toString());
		} finally {
			if (buffer != null) {
				try {
					buffer.close();
				} catch (IOException ex) {
					Log.e("", "read buffering exception:" + ex.toString());
				}
			}
		}
		return lines;
	}


	public FileLoader() {
	}

	/**
	 * Carda.writing stays true while LineFileWriter runs. The calling thread spins until the
	 * writer ends, and only then clears the flag.
	 */
	public void writeLines(ArrayList lines, String path) {
		Carda.writing = true;
		// Set before start because the writer thread is given only this object.
		this.lines = lines;
		this.path = path;
		Thread writer;
		writer = new LineFileWriter(this);
		writer.start();
		while (writer.isAlive()) {
			;
		}
		Carda.writing = false;
	}
}
