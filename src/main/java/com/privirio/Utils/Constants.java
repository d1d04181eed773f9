/*
 * Gives the storage locations the app uses: a fixed folder on external storage for the older
 * database, and two folders taken from the Context.
 */
package com.privirio.Utils;

import android.content.Context;
import android.os.Environment;

/**
 * Storage paths.
 */
public class Constants {

	/**
	 * Folder of the database of older versions, which ReadApplication moves into the current one.
	 */
	public static String DB_PATH = Environment.getExternalStorageDirectory().getPath() + "/xxsyread/database";

	/**
	 * Images go into the app's cache directory, which the system may clear.
	 */
	public static String getImagePath(Context context) {
		return context.getCacheDir().getPath();
	}

	/**
	 * Chapter texts lie under <path>/<bookId>/<chapterId>.
	 */
	public static String getChapterContentPath(Context context) {
		return context.getFilesDir().getPath() + "/content";
	}
}
