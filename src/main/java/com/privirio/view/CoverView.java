/*
 * Draws the cover image, then, once setUpdateComplete(true) is called, paints a coloured band with
 * a centred label over the top right corner. The setter calls invalidate so the change shows on
 * the next draw.
 */
package com.privirio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A book cover. setUpdateComplete(true) draws a "完结" band over its top right corner.
 */
public class CoverView extends ImageView {

	private boolean updateComplete;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CoverView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setUpdateComplete(boolean updateComplete) {
		this.updateComplete = updateComplete;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!updateComplete)
			return;
		// The band is sized from the width alone. For a 200px-wide view, h is 44, the band spans x
		// 90 to 200, and the text is about 31px, centred at x 145 with its baseline at 33.
		float w = getWidth(), h = w * 0.22f;
		paint.setColor(Color.rgb(69, 161, 73));
		canvas.drawRect(w * 0.45f, 0, w, h, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(h * 0.7f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("完结", w * 0.725f, h * 0.75f, paint);
	}
}
