/*
 * Draws a horizontal progress bar with a thumb into an offscreen bitmap sized to the view, then
 * copies it to the screen. Position is kept both as a fraction pc and as a pixel offset thumbX,
 * where -1 means "recompute from pc on the next draw". setCurValue clamps a value to allValue and
 * turns it into a fraction. Touches move the thumb directly, and on move or up they report a value
 * and fraction to the ValueChangeClick listener. Touch input is ignored while
 * ReadConfig.isSystemLight() is true.
 */
package com.privirio.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.privirio.Main.Manager.ReadConfig;
import com.privirio.R;

@SuppressLint("ClickableViewAccessibility")
public class ReadSeekBar extends View {
	private Context mContext;
	private Bitmap drawBitmap;
	private Canvas drawCanvas;
	private Paint paint;
	private Paint rectPaint;
	private int HEIGHT, WIDTH;
	PaintFlagsDrawFilter drawFilter;
	Bitmap thumb;
	/**
	 * -1 marks thumbX as stale, so drawSeekBar derives it from pc instead of keeping a touch
	 * position.
	 */
	private int thumbX = -1;
	/**
	 * The thumb position as a fraction of WIDTH, from 0 to 1.
	 */
	private float pc;
	private ValueChangeClick changeClick;
	private int allValue, curValue;

	public ReadSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ReadSeekBar(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// The thumb's bitmap width is used to keep thumbX inside the bar.
		thumb = BitmapFactory.decodeResource(getResources(), R.drawable.thumb);
		paint = new Paint();
		rectPaint = new Paint();
		// 绘制时抗锯齿并过滤位图
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG);
		paint.setColor(Color.BLACK);
		mContext = context;
	}

	public void setPercent(float pc) {
		this.pc = pc;
		// The next drawSeekBar places the thumb at the new percent.
		thumbX = -1;
	}

	private void drawSeekBar() {
		// drawCanvas exists only after the first onDraw, so earlier calls such as setCurValue only
		// store state.
		if (drawCanvas == null) {
			return;
		}
		// 将画布清空
		drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		// 设置抗锯齿画笔
		drawCanvas.setDrawFilter(drawFilter);
		// 进度条背景
		drawRectangle(drawCanvas, 0, HEIGHT / 4, WIDTH, HEIGHT / 2, "#3c2a1c",
				"#3d2b1f");
		// For example, pc 0.5 with WIDTH 400 gives thumbX 200, which is then clamped to at most
		// WIDTH minus the thumb width.
		if (thumbX == -1) {
			thumbX = (int) (pc * WIDTH);
		}
		// 将滑块位置限制在进度条范围内
		thumbX = thumbX > WIDTH - (thumb.getWidth()) ? WIDTH
				- (thumb.getWidth()) : (thumbX <= 0 ? 0 : thumbX);
		// 进度条前景
		drawRectangle(drawCanvas, 0, HEIGHT / 4, thumbX, HEIGHT / 2, "#fffffb",
				"#dcdcdc");
		// The thumb is scaled into a HEIGHT-by-HEIGHT square whose left edge is thumbX.
		drawCanvas.drawBitmap(thumb, null, new Rect(thumbX, 0, thumbX + HEIGHT,
				HEIGHT), null);
		// 记得调用刷新函数
		invalidate();
	}

	/**
	 * Fills a rounded bar with a vertical gradient; the gradient spans the whole view height from
	 * 0 to HEIGHT, not just the bar.
	 */
	private void drawRectangle(Canvas canvas, int x, int y, int big_width,
									int big_height, String colors_top, String colors_bottom) {
		// 渐变效果
		LinearGradient lg = new LinearGradient(0, 0, 0, HEIGHT,
				Color.parseColor(colors_top), Color.parseColor(colors_bottom),
				Shader.TileMode.CLAMP);
		rectPaint.setShader(lg);
		// 充满矩形
		rectPaint.setStyle(Paint.Style.FILL);
		// 设置画笔颜色
		rectPaint.setColor(Color.LTGRAY);
		// 设置抗锯齿
		rectPaint.setAntiAlias(true);
		// With y = HEIGHT/4 and height HEIGHT/2 the bar fills the middle half; for HEIGHT 40 it
		// runs from 10 to 30 with corner radius 10.
		RectF rect = new RectF(x, y, x + big_width, y + big_height);
		// rect 圆角矩形 ，roundPix 横向圆角弧度，roundPix纵向圆角弧度，paint 画笔
		canvas.drawRoundRect(rect, big_height / 2, big_height / 2, rectPaint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The offscreen bitmap is rebuilt only when the view size changes, and the old one is
		// recycled first.
		if (getWidth() != WIDTH || getHeight() != HEIGHT) {
			if (drawBitmap != null) {
				drawBitmap.recycle();
				drawBitmap = null;
			}
			WIDTH = getWidth();
			HEIGHT = getHeight();
			drawBitmap = Bitmap.createBitmap(WIDTH, HEIGHT,
					Bitmap.Config.ARGB_8888);// 新建个画布
			drawCanvas = new Canvas(drawBitmap);
		} // 更新drawBitmap内容
		drawSeekBar();
		// 设置抗锯齿
		canvas.setDrawFilter(drawFilter);
		// 将进度条画在画布上
		canvas.drawBitmap(drawBitmap, null,
				new Rect(0, 0, getWidth(), getHeight()), null);// 把图放到划布上
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (!ReadConfig.isSystemLight()) {
			super.onTouchEvent(event);
			// Once onDraw has set WIDTH to getWidth(), the scale factor is 1, so x is the touch
			// position in pixels.
			float x = event.getX() * WIDTH / getWidth();// 当前x坐标
			thumbX = (int) x;
			drawSeekBar();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_MOVE:
				if (changeClick != null) {
					// In integer math this equals WIDTH minus one thumb width; for WIDTH 400 and a
					// 40-pixel thumb, w is 360, so a touch at 180 gives pc 0.5.
					float w = WIDTH - (thumb.getWidth() * 2) / 2;
					// The ratio is clamped to the range 0 to 1. The listener is called only on UP
					// and MOVE, with the value and the ratio.
					this.pc = x / w > 1 ? 1 : (x / w < 0 ? 0 : x / w);
					// The reported value truncates pc times allValue; for example, pc 0.5 with
					// allValue 99 reports 49.
					changeClick.valueChange(this, (int) (this.pc * allValue), this.pc);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				break;
			}
			// Returning true consumes the gesture, so later MOVE and UP events keep coming to this
			// view.
			return true;
		} else {
			// Returning false lets the touch pass on without moving the thumb.
			return false;
		}
	}

	/**
	 * 监听接口
	 *
	 */
	public interface ValueChangeClick {
		/**
		 * 监听返回
		 *
		 * @param seekBar
		 *            对象
		 * @param value
		 *            当前返回的值
		 * @param percent
		 *            百分比
		 */
		void valueChange(ReadSeekBar seekBar, int value, float percent);
	}

	public ValueChangeClick getChangeClick() {
		return changeClick;
	}

	public void setChangeClick(ValueChangeClick changeClick) {
		this.changeClick = changeClick;
	}

	/**
	 * 获取所有进度的值
	 *
	 * @return
	 */
	public int getAllValue() {
		return allValue;
	}

	/**
	 * 设置所有进度的值
	 *
	 * @param allValue
	 */
	public void setAllValue(int allValue) {
		this.allValue = allValue;
	}

	/**
	 * 获取当前进度
	 *
	 * @return
	 */
	public int getCurValue() {
		return curValue;
	}

	/**
	 * 重新设置当前进度
	 *
	 * @param curValue
	 */
	public void setCurValue(int curValue) {
		// The value is clamped into 0 to allValue; with allValue 100, an input of 150 becomes 100
		// and -5 becomes 0.
		curValue = curValue > allValue ? allValue : (curValue < 0 ? 0 : curValue);
		this.curValue = curValue;
		// For example, 30 of 100 gives percent 0.3, and thumbX is reset so the next draw uses it.
		setPercent(curValue / (float) this.allValue);
		drawSeekBar();
	}
}
