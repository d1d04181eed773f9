/*
 * Decodes images from the assets and keeps each one in one shared static list, so clean() can
 * recycle them all together.
 */
package com.privirio.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads bitmaps from the assets and keeps them until clean().
 */
public class BitmapLoader {

	private static List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	/**
	 * Returns null when the asset can't be opened or decoded. A returned bitmap stays in bitmaps
	 * until clean(), and callers must not draw it after that call.
	 */
	public static Bitmap loadBitmap(Context context, String assetName) {
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(context.getAssets().open(assetName));
			bitmaps.add(bitmap);
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	public static void clean() {
		for (Bitmap bitmap : bitmaps)
			bitmap.recycle();
		bitmaps.clear();
	}
}
