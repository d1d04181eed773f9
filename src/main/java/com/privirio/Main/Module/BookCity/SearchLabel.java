/*
 * Lays out a batch of keyword TextViews as a wrapped, centred cloud. feedKeyword queues strings;
 * go2Show turns the queue into child views. onMeasure and onLayout both use rows() to split the
 * children by measured width, so both passes see the same rows. Only the keyword queue carries
 * state from one call to the next; the views already shown stay until the next go2Show.
 */
package com.privirio.Main.Module.BookCity;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import panda.UI.UIAdaptive.LayoutAdapterManager;

/**
 * Keyword cloud. feedKeyword collects up to MAX keywords; go2Show replaces the shown keywords with
 * the collected ones, as TextViews of mixed sizes and colours in centred rows, and starts a new
 * collection. A click on a keyword goes to the item click listener with the TextView.
 */
public class SearchLabel extends FrameLayout {

	/**
	 * Caps only the queue; go2Show empties it, so each shown batch holds at most 15 keywords.
	 */
	private static final int MAX = 15;
	/**
	 * Each keyword is given one of these at random, so the same words change colour from one batch
	 * to the next.
	 */
	private static final int[] COLORS = { Color.parseColor("#da7f2e"), Color.parseColor("#a1856d"),
			Color.parseColor("#5b8c3a"), Color.parseColor("#3f7fbf"), Color.parseColor("#b5495b"),
			Color.parseColor("#7a5c9e") };

	/**
	 * Converts design units into pixels for the padding, the gaps and the font sizes.
	 */
	private LayoutAdapterManager alm;
	/**
	 * Stays 0 until setDuration is called, so keywords appear without a fade by default.
	 */
	private long duration;
	/**
	 * Each view copies this listener when go2Show creates it, so set it before go2Show; views
	 * already shown keep the old one.
	 */
	private View.OnClickListener itemClickListener;
	private List<String> keywords = new ArrayList<String>();
	private Random random = new Random();

	public SearchLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		alm = new LayoutAdapterManager().init(context);
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setOnItemClickListener(View.OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Returns false, and drops the keyword, when MAX keywords wait already.
	 */
	public boolean feedKeyword(String keyword) {
		// Duplicates are accepted; only the count is checked.
		if (keywords.size() >= MAX)
			return false;
		keywords.add(keyword);
		return true;
	}

	/**
	 * animType 1 fades the keywords in over the duration; with duration 0 they simply appear.
	 */
	public void go2Show(int animType) {
		removeAllViews();
		// The same 6-unit padding goes on every side of every keyword.
		int padding = alm.CalcWidth(6);
		for (String keyword : keywords) {
			TextView textView = new TextView(getContext());
			textView.setText(keyword);
			// nextInt(7) yields 0 to 6, so font sizes run from 14 to 20 units before alm scales
			// them.
			textView.setTextSize(alm.getFontSize(14 + random.nextInt(7)));
			textView.setTextColor(COLORS[random.nextInt(COLORS.length)]);
			textView.setPadding(padding, padding, padding, padding);
			textView.setOnClickListener(itemClickListener);
			addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			if (animType == 1 && duration > 0) {
				AlphaAnimation animation = new AlphaAnimation(0, 1);
				animation.setDuration(duration);
				textView.startAnimation(animation);
			}
		}
		// The queue is cleared only after the views are built, so later feedKeyword calls start
		// the next batch.
		keywords.clear();
	}

	/**
	 * A wrap_content height holds the rows with gaps of 40 units.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// With an EXACTLY height the parent's size is kept and onLayout shrinks the gaps to fit
		// instead.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			// rows reads the child widths that super.onMeasure just measured, so this must come
			// after that call.
			List<List<View>> rows = rows(getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
			// n rows get n+1 gaps: one above, one between each pair and one below. Example: 2 rows
			// of 30 px with a 50 px gap give 3×50 + 60 = 210 px, plus padding.
			int height = getPaddingTop() + getPaddingBottom() + alm.CalcHeight(40) * (rows.size() + 1);
			for (List<View> row : rows)
				height += rowHeight(row);
			// resolveSize keeps the result within an AT_MOST limit.
			setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
		}
	}

	/**
	 * Centres each row and spreads the rows down the height with gaps of at most 40 units.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l - getPaddingLeft() - getPaddingRight();
		List<List<View>> rows = rows(width);
		int total = 0;
		for (List<View> row : rows)
			total += rowHeight(row);
		// The free height is shared by rows+1 gaps, capped at 40 units and never negative.
		// Example: 400 px free, rows totalling 100 px, 2 rows give 300/3 = 100 px, which is then
		// cut to the 40-unit cap. The divisor is at least 1 even with no children.
		int gap = Math.max(0, Math.min((b - t - getPaddingTop() - getPaddingBottom() - total) / (rows.size() + 1), alm.CalcHeight(40)));
		int y = getPaddingTop() + gap;
		for (List<View> row : rows) {
			int w = 0, h = rowHeight(row);
			for (View child : row)
				w += child.getMeasuredWidth();
			// max(0) keeps a row that is wider than the space at the left padding rather than
			// pushing it off the left edge.
			int x = getPaddingLeft() + Math.max(0, (width - w) / 2);
			for (View child : row) {
				// Shorter children are centred vertically within the row's tallest child.
				int top = y + (h - child.getMeasuredHeight()) / 2;
				child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
				x += child.getMeasuredWidth();
			}
			y += h + gap;
		}
	}

	/**
	 * The children in rows, filled left to right up to the width.
	 */
	private List<List<View>> rows(int width) {
		List<List<View>> rows = new ArrayList<List<View>>();
		List<View> row = null;
		int rowWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// A child that does not fit starts a new row. A child wider than the whole width still
			// gets a row of its own, and no row is left empty.
			if (row == null || rowWidth + child.getMeasuredWidth() > width) {
				row = new ArrayList<View>();
				rows.add(row);
				rowWidth = 0;
			}
			row.add(child);
			rowWidth += child.getMeasuredWidth();
		}
		return rows;
	}

	/**
	 * The tallest child sets the row height; an empty list gives 0.
	 */
	private int rowHeight(List<View> row) {
		int h = 0;
		for (View child : row)
			h = Math.max(h, child.getMeasuredHeight());
		return h;
	}
}
