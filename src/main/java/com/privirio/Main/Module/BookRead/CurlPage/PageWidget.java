/*
 * Turns the chapter string into line offset ranges measured with the body TextPaint, cuts them
 * into pages of equal line count and draws one page with a title line and a footer line. paginate
 * is the central step: it runs after any change to the text, font size, typeface or view size, and
 * position keeps the reader's place across these changes. Styles come from ReadConfig; page turns
 * and menu taps go to mActivity, which must be set before the first turn or tap.
 */
package com.privirio.Main.Module.BookRead.CurlPage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.privirio.Main.Manager.ReadConfig;
import com.privirio.Main.Module.BookRead.BookReadActivity;
import com.privirio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader's page. It breaks the chapter text into lines and pages that fit the view and shows
 * one page. A position is the offset in the chapter text of a page's first character: setString
 * opens the page that holds the given position (-2 opens the last page), and each page turn
 * reports the new page's position through isChangePage. Taps follow BookReadHelpView: the centre
 * box (middle third of the width, middle half of the height) opens the menu; elsewhere the left
 * half turns back and the right half forward, past either end to the neighbouring chapter.
 */
public class PageWidget extends View {

	/**
	 * turn and onTouchEvent call this directly, so it must be set before a tap or before a -2
	 * bookmark is paginated.
	 */
	private BookReadActivity mActivity;

	/**
	 * Line breaks depend on this paint's size and typeface, so any change to either goes through
	 * paginate.
	 */
	private TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The title and footer use a fixed 11 units and do not follow the reader's font size.
	 */
	private TextPaint infoPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private Drawable paper;
	/**
	 * In onDraw, -2 selects the paper drawable; any other value is painted as a colour.
	 */
	private int bgColor;
	// Pixels per design unit of a 320-unit wide portrait screen; the same in both orientations.
	private float scale;

	private String content = "";
	private String name = "";
	/**
	 * turn updates this, so after a font or size change paginate reopens the page that holds the
	 * first character the reader saw.
	 */
	private int position;
	/**
	 * A one-shot flag. If no size is known yet it waits and is consumed by the first paginate that
	 * runs with a size.
	 */
	private boolean toLast;

	/**
	 * The size the current pagination was built for; onLayout compares the real size with these
	 * values.
	 */
	private int mWidth, mHeight;
	// {start, end} offsets of each line; a line never holds a line break.
	private List<int[]> lines = new ArrayList<int[]>();
	/**
	 * Never below 1, even when the view is shorter than one line.
	 */
	private int linesPerPage = 1;
	private int page;
	// 0 until the view has a size.
	private int pageCount;

	public PageWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Example: a 720×1280 screen gives 720/320 = 2.25 px per unit.
		scale = Math.min(dm.widthPixels, dm.heightPixels) / 320f;
		infoPaint.setTextSize(11 * scale);
		paper = getResources().getDrawable(R.drawable.paper);
		loadFontSize();
		loadTTF();
		loadTheme();
	}

	public void setmActivity(BookReadActivity mActivity) {
		this.mActivity = mActivity;
	}

	/**
	 * bookmark: 0 = the first page, -2 = the last page, otherwise a position.
	 */
	public void setString(String content, String name, int bookmark) {
		this.content = content;
		this.name = name;
		toLast = bookmark == -2;
		// Any negative bookmark other than -2 falls back to the first page through max.
		position = Math.max(bookmark, 0);
		paginate();
	}

	public void setFontSize() {
		loadFontSize();
		paginate();
	}

	/**
	 * A new typeface changes glyph widths, so the lines are broken again.
	 */
	public void setTTF() {
		loadTTF();
		paginate();
	}

	/**
	 * Colours do not affect line breaks, so a redraw is enough.
	 */
	public void setTheme() {
		loadTheme();
		invalidate();
	}

	public void restore() {
		loadFontSize();
		loadTTF();
		loadTheme();
		paginate();
	}

	/**
	 * A preset size lets paginate work before layout; onLayout replaces it as soon as the real
	 * size differs.
	 */
	public void setmWidth(int mWidth) {
		this.mWidth = mWidth;
	}

	public void setmHeight(int mHeight) {
		this.mHeight = mHeight;
	}

	public void changeScreenOr() {
		// requestLayout leads to onLayout, which repaginates if the rotation changed the size.
		requestLayout();
		invalidate();
	}

	/**
	 * The widget writes no files, so there is nothing to delete.
	 */
	public void deleteTemp() {
	}

	public String getBookmarkName() {
		// Needs a paginated page. Runs of whitespace, including U+3000, collapse to single spaces,
		// and the name is cut to 20 characters.
		String text = content.substring(start(page), end(page)).replaceAll("[\\s\u3000]+", " ").trim();
		return text.length() > 20 ? text.substring(0, 20) : text;
	}

	public String getPercent() {
		int len = content.length();
		// The last page always reports 100. Otherwise one decimal is kept: end 1234 of 5000 gives
		// round(246.8)/10 = 24.7, shown as "24.7%".
		float percent = page == pageCount - 1 || len == 0 ? 100f : Math.round(end(page) * 1000f / len) / 10f;
		return percent + "%";
	}

	private void loadFontSize() {
		paint.setTextSize(ReadConfig.getFontsize() * scale);
	}

	private void loadTTF() {
		String ttf = ReadConfig.getTypeface();
		// An empty setting means the system default; any other value is loaded as a path inside
		// the app assets.
		Typeface typeface = ttf.equals("") ? Typeface.DEFAULT : Typeface.createFromAsset(getContext().getAssets(), ttf);
		paint.setTypeface(typeface);
		infoPaint.setTypeface(typeface);
	}

	private void loadTheme() {
		bgColor = ReadConfig.getBookViewBg();
		paint.setColor(ReadConfig.getTxtColor());
		infoPaint.setColor(ReadConfig.getTxtColor());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Repaginates only on a real size change, so layouts triggered by redraws do not reset the
		// page.
		if (getWidth() != mWidth || getHeight() != mHeight) {
			mWidth = getWidth();
			mHeight = getHeight();
			paginate();
		}
	}

	/**
	 * Breaks the text into lines of the page width and groups them into pages, then opens the page
	 * that holds position (or the last page after a -2). Waits until the size is known.
	 */
	private void paginate() {
		// With pageCount at 0, onDraw paints only the background until this method finishes with a
		// known size.
		pageCount = 0;
		invalidate();
		if (mWidth == 0 || mHeight == 0)
			return;
		// Leaves the 12-unit margin on each side that onDraw also uses.
		float width = mWidth - 24 * scale;
		lines.clear();
		int len = content.length();
		int p = 0;
		while (p < len) {
			int end = content.indexOf('\n', p);
			if (end < 0)
				end = len;
			// A '\r' just before the '\n' is left out, so CRLF text does not draw it.
			int stop = end > p && content.charAt(end - 1) == '\r' ? end - 1 : end;
			// An empty paragraph still takes one blank line.
			if (p == stop)
				lines.add(new int[] { p, p });
			while (p < stop) {
				// breakText counts how many characters fit in the width. max(1) makes progress
				// even when a single character is wider than the line, and min keeps the line
				// inside the paragraph.
				int n = Math.max(1, Math.min(stop - p, paint.breakText(content, p, stop, true, width, null)));
				lines.add(new int[] { p, p + n });
				p += n;
			}
			// Skips the '\n'; when end equals len, p becomes len+1 and the loop stops.
			p = end + 1;
		}
		// Empty content still gets one empty line, so there is always at least one page.
		if (lines.isEmpty())
			lines.add(new int[] { 0, 0 });
		// Reserves height for the title above the text and the footer below it. Example: height
		// 1280 at scale 2.25 leaves 1163 px; with a 40.5 px font the line height is 60.75, giving
		// 19 lines per page.
		linesPerPage = Math.max(1, (int) ((mHeight - 52 * scale) / lineHeight()));
		// Rounds up: 45 lines at 19 per page give (45+18)/19 = 3 pages.
		pageCount = (lines.size() + linesPerPage - 1) / linesPerPage;
		if (toLast) {
			toLast = false;
			turn(pageCount - 1);
		} else {
			page = 0;
			// Picks the last page whose start is not past position, without notifying the
			// activity. Example: with pages starting at 0, 800 and 1600, position 1000 gives page
			// 1.
			while (page + 1 < pageCount && start(page + 1) <= position)
				page++;
		}
	}

	private float lineHeight() {
		return paint.getTextSize() * 1.5f;
	}

	private int start(int page) {
		return lines.get(page * linesPerPage)[0];
	}

	private int end(int page) {
		// The last page may hold fewer lines, so the index is clamped to the final line.
		return lines.get(Math.min((page + 1) * linesPerPage, lines.size()) - 1)[1];
	}

	private void turn(int to) {
		page = to;
		position = start(page);
		// The activity receives the start offset of the new page.
		mActivity.isChangePage(position);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bgColor == -2) {
			paper.setBounds(0, 0, getWidth(), getHeight());
			paper.draw(canvas);
		} else {
			canvas.drawColor(bgColor);
		}
		if (pageCount == 0)
			return;
		float margin = 12 * scale;
		// The title is ellipsized to fit between the margins, with its baseline 18 units down.
		canvas.drawText(TextUtils.ellipsize(name, infoPaint, mWidth - 2 * margin, TextUtils.TruncateAt.END).toString(),
				margin, 18 * scale, infoPaint);
		// The first baseline sits one text size below the 28-unit header band.
		float y = 28 * scale + paint.getTextSize();
		int last = Math.min((page + 1) * linesPerPage, lines.size());
		for (int i = page * linesPerPage; i < last; i++) {
			canvas.drawText(content, lines.get(i)[0], lines.get(i)[1], margin, y, paint);
			y += lineHeight();
		}
		// The footer baseline is 9 units above the bottom: the percent goes on the left and the
		// page number is right-aligned.
		float base = mHeight - 9 * scale;
		canvas.drawText(getPercent(), margin, base, infoPaint);
		String num = (page + 1) + "/" + pageCount;
		canvas.drawText(num, mWidth - margin - infoPaint.measureText(num), base, infoPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the finger lift acts. Returning true for every event keeps the gesture coming until
		// ACTION_UP.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int w = getWidth(), h = getHeight();
			float x = event.getX(), y = event.getY();
			// Integer division sets the box: width 720 gives 240–480 and height 1280 gives
			// 320–960.
			if (x >= w / 3 && x <= w / 3 * 2 && y >= h / 4 && y <= h / 4 * 3)
				mActivity.showMenu(this);
			else if (x < w / 2)
				prevPage();
			else
				nextPage();
		}
		return true;
	}

	private void prevPage() {
		// On page 0 it calls shangyizhang instead of turning; nextPage calls xiayizhang on the
		// last page in the same way.
		if (page > 0)
			turn(page - 1);
		else
			mActivity.shangyizhang();
	}

	private void nextPage() {
		if (page < pageCount - 1)
			turn(page + 1);
		else
			mActivity.xiayizhang();
	}
}
