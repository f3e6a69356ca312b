/*
 * Uncaught-exception handler that overwrites one file on external storage with the failing
 * throwable's stack frames, one "class#method:line" per line. It then passes the exception on to
 * the handler that was the default when this one was constructed.
 */
package com.garnerix.android.Carda;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;

public final class CrashLogger implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * These fields are static, so each new instance replaces the context and package info for all
	 * instances.
	 */
	private static Context context;
	private static PackageInfo packageInfo;
	private static File logFile = null;
	
	static{
		String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "cardabugrep.txt";
		logFile = new File(path);
	}
	
	public CrashLogger(Context context) {
		CrashLogger.context = context;
		
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			// On failure packageInfo keeps its earlier value, which is null if it was never set.
			e.printStackTrace();
		}
		
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}
 
	public final static void checkLogFile(){
		logFile.exists();
	}
	
	@Override
	public final void uncaughtException(Thread thread, Throwable exception) {
		try {
			StackTraceElement[] arr = exception.getStackTrace();
			// FileOutputStream without append truncates the file, so only the latest crash is
			// kept; the message and exception type are not written.
			PrintWriter report = new PrintWriter(new FileOutputStream(logFile));
			StringBuilder sb = new StringBuilder();
			for (StackTraceElement st: arr){
				sb.setLength(0);
				sb.append(st.getClassName()).append("#");
				sb.append(st.getMethodName()).append(":");
				sb.append(st.getLineNumber());
				report.println(sb.toString());
			}
			report.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		defaultHandler.uncaughtException(thread, exception);
	}
}
