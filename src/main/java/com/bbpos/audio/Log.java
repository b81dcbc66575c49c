/*
 * Holds static log helpers. Each writer has its own flag, and when enabled it adds a timestamped
 * line to log.txt in its own external-storage directory, creating the directory first if it is
 * missing.
 */
package com.bbpos.audio;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Log {
	private static String logTag = "";
	private static boolean emvLogEnabled = false;
	private static boolean bbdeviceLogEnabled = false;
	public static final byte[] magicBytes = new byte[] {(byte) 0xB7, (byte) 0x9B, (byte) 0x9D, 0x49};

	public static void logResponse(String s) {
	}

	/**
	 * Prefixes the text with the local time to the millisecond in parentheses and ends it with a
	 * newline.
	 */
	public static void writeEmvLog(String str){
		if (emvLogEnabled) {
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

			str = "(" + sdf.format(cal.getTime()) + ") " + str + "\n";

			String emvSwipeFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.bbpos.emvswipe.ui/";

			//write log.txt
			try {
				File directory = new File(emvSwipeFile);
				if (!directory.isDirectory()){
					directory.mkdirs();
				}

				// Opens in append mode, so earlier lines are kept; the file is opened and closed
				// on every call.
				FileOutputStream fos = new FileOutputStream(emvSwipeFile + "log.txt", true);
				try {
					fos.write(str.getBytes());
					fos.flush(); 
				} finally {
					fos.close();
				}
			} catch (Exception e) {
			}
		}
	}


	public static void setBbdeviceLogEnabled(boolean turnOn) {
		bbdeviceLogEnabled = turnOn;
	}
	/**
	 * Same steps as writeEmvLog, but with its own flag, set through setBbdeviceLogEnabled, and its
	 * own directory.
	 */
	public static void writeBbdeviceLog(String str){
		if (bbdeviceLogEnabled) {
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

			str = "(" + sdf.format(cal.getTime()) + ") " + str + "\n";

			String bbdeviceFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.bbpos.bbdevice/";

			//write log.txt
			try {
				File directory = new File(bbdeviceFile);
				if (!directory.isDirectory()){
					directory.mkdirs();
				}

				FileOutputStream fos = new FileOutputStream(bbdeviceFile + "log.txt", true);
				try {
					fos.write(str.getBytes());
					fos.flush(); 
				} finally {
					fos.close();
				}
			} catch (Exception e) {
			}
		}
	}

	public static void closeLog() {
	}
}
