/*
 * Measures the pixel bounds a string would cover when drawn with the given Paint.
 */
package com.privirio.Utils;

import android.graphics.Paint;
import android.graphics.Rect;

public class WordUtils {

	public static Rect getWordRect(String word, Paint paint) {
		Rect rect = new Rect();
		paint.getTextBounds(word, 0, word.length(), rect);
		return rect;
	}
}
