/*
 * A view that covers itself with translucent black and draws three help images chosen by the shelf
 * mode in BookShelfConfig.curState. Taps go to a dismissHelpView listener: the first tap calls
 * edit(this), and every later tap calls dismiss(). Nothing happens while no listener is set, and
 * such a tap does not use up the first-tap step. All positions and sizes pass through
 * LayoutAdapterManager scaling, and BitmapLoader.clean() runs after each draw.
 */
package com.privirio.Main.Module.BookShelf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.privirio.Utils.BitmapLoader;

import panda.UI.UIAdaptive.LayoutAdapterManager;

public class BookShelfHelpView extends View {

	private Context mContext;
	private LayoutAdapterManager adapterManager;
	private Paint bmpPaint;
	private dismissHelpView helpView;
	/**
	 * Becomes false only on a tap that reaches a listener and is never reset, so after edit()
	 * every tap dismisses.
	 */
	private boolean isFirst = true;

	public BookShelfHelpView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public BookShelfHelpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BookShelfHelpView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Shared by all three constructors, so every instance gets the click listener and the paint.
	 */
	private void init(Context context) {
		this.mContext = context;
		adapterManager = new LayoutAdapterManager().init(mContext);
		this.setOnClickListener(dismissClickListener);
		createPaint();
	}

	View.OnClickListener dismissClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (helpView != null) {
				if (isFirst) {
					helpView.edit(BookShelfHelpView.this);
					isFirst = false;
				} else {
					helpView.dismiss();
				}
			}
		}
	};

	private void createPaint() {
		this.bmpPaint = new Paint();
		bmpPaint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// ARGB colour with alpha 0xbb (about 73% opaque) black, drawn before the images so they
		// sit on top.
		canvas.drawColor(0xbb000000);

		if (BookShelfConfig.curState == BookShelfConfig.BookShelfState._Shelf) {
			float height = adapterManager.CalcHeight(130, 453, 403);
			Bitmap bitmap = BitmapLoader.loadBitmap(mContext, "help1_2.png");

			// A null source rect draws the whole bitmap, scaled into the destination rect.
			canvas.drawBitmap(
					bitmap,
					null,
					new Rect(adapterManager.CalcWidth(40), adapterManager
							.CalcHeight(0), adapterManager.CalcWidth(170),
							(int) adapterManager.CalcHeight(height)), bmpPaint);

			height = adapterManager.CalcHeight(85, 301, 338);
			bitmap = BitmapLoader.loadBitmap(mContext, "help2_2.png");
			canvas.drawBitmap(
					bitmap,
					null,
					new Rect(adapterManager.CalcWidth(192), adapterManager
							.CalcHeight(0), adapterManager.CalcWidth(277),
							(int) adapterManager.CalcHeight(height)), bmpPaint);

			height = adapterManager.CalcHeight(180, 726, 256);
			bitmap = BitmapLoader.loadBitmap(mContext, "help3_2.png");
			// The bottom edge is the top offset plus the scaled height, so this image starts 177
			// units down rather than at the top.
			canvas.drawBitmap(
					bitmap,
					null,
					new Rect(adapterManager.CalcWidth(68), adapterManager
							.CalcHeight(177), adapterManager.CalcWidth(248),
							adapterManager.CalcHeight(177)
									+ (int) adapterManager.CalcHeight(height)),
					bmpPaint);

		} else if (BookShelfConfig.curState == BookShelfConfig.BookShelfState._Edit) {

			float height = adapterManager.CalcHeight(265, 861, 238);
			Bitmap bitmap = BitmapLoader.loadBitmap(mContext, "help4_2.png");
			// The right edge is given as left offset plus width, 5 + 265 in unscaled units.
			canvas.drawBitmap(
					bitmap,
					null,
					new Rect(adapterManager.CalcWidth(5), adapterManager
							.CalcHeight(0), adapterManager.CalcWidth(5)
							+ adapterManager.CalcWidth(265),
							(int) adapterManager.CalcHeight(height)), bmpPaint);

			height = adapterManager.CalcHeight(300, 1005, 280);
			bitmap = BitmapLoader.loadBitmap(mContext, "help5_2.png");
			canvas.drawBitmap(
					bitmap,
					null,
					new Rect(adapterManager.CalcWidth(25), adapterManager
							.CalcHeight(125),
							adapterManager.CalcWidth(25 + 300),
							(int) adapterManager.CalcHeight(height)
									+ adapterManager.CalcHeight(125)), bmpPaint);
			height = adapterManager.CalcHeight(180, 597, 289);
			bitmap = BitmapLoader.loadBitmap(mContext, "help6_2.png");
			canvas.drawBitmap(
					bitmap,
					null,
					new Rect(adapterManager.CalcWidth(100), adapterManager
							.CalcHeight(190), adapterManager.CalcWidth(100 + 180),
							(int) adapterManager.CalcHeight(height)
									+ adapterManager.CalcHeight(190)), bmpPaint);
		}
		
		// Called after the mode branches, so it also runs when neither mode matches.
		BitmapLoader.clean();
	}

	/**
	 * edit receives this view so the listener can act on the overlay that was tapped.
	 */
	public interface dismissHelpView {
		public void dismiss();

		public void edit(BookShelfHelpView helpView);
	}

	public dismissHelpView getHelpView() {
		return helpView;
	}

	public void setHelpView(dismissHelpView helpView) {
		this.helpView = helpView;
	}
}
