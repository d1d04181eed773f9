/*
 * Wraps java.io.File calls and stream copies behind a lazily created singleton. Reads and writes
 * use UTF-8. readFile returns "" on any IO failure and writeFile only logs it, so callers can't
 * tell an empty file from a failed read. copyFile and InputStreamTOString share copy, which closes
 * the input stream and leaves the output to the caller.
 */
package com.privirio.Utils;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	private static FileUtil fileUtil;

	public static synchronized FileUtil getInstance() {
		if (fileUtil == null)
			fileUtil = new FileUtil();
		return fileUtil;
	}

	public boolean sdcardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * mkdirs returns false when the directory already exists, so false doesn't always mean
	 * failure.
	 */
	public boolean createDirectory(String path) {
		return new File(path).mkdirs();
	}

	public boolean isFileExist(String path) {
		return new File(path).exists();
	}

	public boolean deleteFile(String path) {
		return new File(path).delete();
	}

	public boolean isFile(String path) {
		return new File(path).isFile();
	}

	public String readFile(String path) {
		try {
			// The FileInputStream is closed inside copy.
			return InputStreamTOString(new FileInputStream(path));
		} catch (IOException e) {
			return "";
		}
	}

	public void writeFile(String path, String content) {
		try {
			// Any existing file at path is overwritten.
			OutputStream out = new FileOutputStream(path);
			out.write(content.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String InputStreamTOString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		return out.toString("UTF-8");
	}

	/**
	 * Copies an asset to destDir/destName.
	 */
	public void copyFile(Context context, String assetPath, String destDir, String destName) throws IOException {
		// The result is ignored, so an existing directory does no harm.
		createDirectory(destDir);
		OutputStream out = new FileOutputStream(destDir + "/" + destName);
		copy(context.getAssets().open(assetPath), out);
		out.close();
	}

	private void copy(InputStream in, OutputStream out) throws IOException {
		// Reads in 4096-byte chunks until read returns -1.
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
		in.close();
	}
}
