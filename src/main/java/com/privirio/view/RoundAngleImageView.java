/*
 * Clips the whole view, background and image, to a rounded rectangle whose corner radius is a
 * fifth of the shorter side. After setSelect(true), it also draws an outline inside that shape.
 */
package com.privirio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image with rounded corners (its background included). setSelect(true) draws an outline.
 */
public class RoundAngleImageView extends ImageView {

	private boolean select;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path path = new Path();
	private RectF rect = new RectF();

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#da7f2e"));
	}

	public void setSelect(boolean select) {
		this.select = select;
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 5f;
		rect.set(0, 0, getWidth(), getHeight());
		path.reset();
		path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		// save and restore confine the clip to super.draw, so the outline drawn afterwards is not
		// clipped.
		canvas.save();
		canvas.clipPath(path);
		super.draw(canvas);
		canvas.restore();
		if (select) {
			float stroke = Math.max(2, getWidth() / 12f);
			paint.setStrokeWidth(stroke);
			// Insetting by half the stroke keeps the outline inside the view. For a 120px-wide
			// view the stroke is 10, so the rectangle shrinks by 5 on each side.
			rect.inset(stroke / 2, stroke / 2);
			canvas.drawRoundRect(rect, radius, radius, paint);
		}
	}
}
