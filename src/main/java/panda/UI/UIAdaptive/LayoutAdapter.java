/*
 * Converts sizes given on a fixed design canvas into this screen's pixels, using separate
 * horizontal and vertical ratios that the constructor takes once from the display metrics.
 * addViewLayout reads a LayoutInformation, scales its size and margins, and installs LinearLayout
 * or RelativeLayout params on its view. The Calc methods scale single values forward and back, and
 * getFontSize turns a design size into sp.
 */
package panda.UI.UIAdaptive;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Scales design units of a designW x designH screen to this screen's pixels.
 */
public class LayoutAdapter {
	private float scaleX, scaleY, scaledDensity;

	public LayoutAdapter(Context context, int designW, int designH) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Example: a 720 x 1280 design on a 1080 x 1920 screen gives scaleX = scaleY = 1.5.
		scaleX = (float) dm.widthPixels / designW;
		scaleY = (float) dm.heightPixels / designH;
		scaledDensity = dm.scaledDensity;
	}

	/**
	 * The size in sp, for TextView.setTextSize.
	 */
	public int getFontSize(int size) {
		// Uses the smaller ratio so text fits on both axes, then divides by scaledDensity because
		// setTextSize treats the number as sp; e.g. size 30, ratio 1.5 and scaledDensity 3 give
		// round(15.0) = 15.
		return Math.round(size * Math.min(scaleX, scaleY) / scaledDensity);
	}

	public void addViewLayout(LayoutInformation info) {
		int w = size(info.width, scaleX), h = size(info.height, scaleY);
		ViewGroup.MarginLayoutParams params;
		if (info.type == LayoutInformation.L) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
			lp.weight = info.weight;
			params = lp;
		} else {
			params = new RelativeLayout.LayoutParams(w, h);
		}
		// The casts pick the int overloads, so each margin is rounded to whole pixels; left and
		// right follow scaleX, while top and bottom follow scaleY.
		params.setMargins(CalcWidth((int) info.left), CalcHeight((int) info.top), CalcWidth((int) info.right), CalcHeight((int) info.bottom));
		info.view.setLayoutParams(params);
	}

	private int size(float value, float scale) {
		// MATCH_PARENT (-1) and WRAP_CONTENT (-2) pass through unscaled; with a ratio of 2, -1
		// would otherwise become -2 and be read as wrap_content.
		if (value == ViewGroup.LayoutParams.MATCH_PARENT || value == ViewGroup.LayoutParams.WRAP_CONTENT)
			return (int) value;
		return Math.round(value * scale);
	}

	public int CalcWidth(int width) {
		return Math.round(width * scaleX);
	}

	public int CalcHeight(int height) {
		return Math.round(height * scaleY);
	}

	/**
	 * The inverse of CalcWidth, from screen pixels back to design units: 150 px at scaleX 1.5
	 * gives 100.
	 */
	public int CalcReverseWidth(int width) {
		return Math.round(width / scaleX);
	}

	public int CalcReverseHeight(int height) {
		return Math.round(height / scaleY);
	}

	/**
	 * The float overloads skip rounding, for callers that keep fractional pixels.
	 */
	public float CalcWidth(float width) {
		return width * scaleX;
	}

	public float CalcHeight(float height) {
		return height * scaleY;
	}

	public float CalcReverseWidth(float width) {
		return width / scaleX;
	}

	public float CalcReverseHeight(float height) {
		return height / scaleY;
	}
}
