package com.melneNo.common;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * File helpers.
 */
public class fileCommon {

	/**
	 * Writes the bitmap as a JPEG to a new temporary file (java.io.tmpdir, the app's cache dir on
	 * Android) for an upload. If writing fails the returned file does not exist.
	 */
	public static File saveBitmap(Bitmap bitmap) {
		File file = new File(System.getProperty("java.io.tmpdir"), "upload_"
				+ System.currentTimeMillis() + ".jpg");
		try {
			file = File.createTempFile("upload_", ".jpg");
			OutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e("fileCommon", "saveBitmap", e);
			file.delete();
		}
		return file;
	}
}
