/*
 * Inflates the shelf layout into a parent and keeps bookViews in step with the children of the
 * FlowLayout, one slot item per child and in the same order. create(size) grows or trims both
 * together, and clean() empties both. hidebooks is only stored and handed back here.
 */
package com.privirio.Main.Module.BookShelf;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.privirio.Main.Base.BaseActivity;
import com.privirio.R;
import com.privirio.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import panda.UI.UIAdaptive.LayoutAdapterManager;

public class BookShelfManager {

	private BaseActivity mActivity;

	public View bookshelfView;
	private List<BookShelf_Item> bookViews = new ArrayList<BookShelf_Item>();
	private List<String> hidebooks = new ArrayList<String>();
	private FlowLayout layout_bookshelf;

	private LayoutAdapterManager adapterManager;

	/**
	 * Inflating against layout_parent without attaching gives the view the parent's layout params;
	 * addView then attaches it once.
	 */
	public BookShelfManager(BaseActivity mActivity, RelativeLayout layout_parent) {

		this.mActivity = mActivity;
		adapterManager = new LayoutAdapterManager().init(mActivity);

		bookshelfView = LayoutInflater.from(mActivity).inflate(
				R.layout.android_reader_bookshelf_layout, layout_parent, false);
		layout_bookshelf = (FlowLayout) bookshelfView
				.findViewById(R.id.layout_books);
		layout_bookshelf.setBackgroundColor(Color.TRANSPARENT);
		layout_bookshelf.setPadding(adapterManager.CalcWidth(15), 0, adapterManager.CalcWidth(15), 0);

		layout_parent.addView(bookshelfView);

	}

	/**
	 * Example: size 4 keeps 7 slots, and size 10 makes 10. Growth appends at the end; shrinking
	 * drops slots from the front.
	 */
	public void create(int size) {
		int showsize = 7;
		int NumColumn = 3;
		CalcRowNum(NumColumn, size);

		// at least 7 slots are always shown
		if (size >= 7) {
			showsize = size;
		}

		/*** 填充坑位时 **/
		if (showsize > bookViews.size()) {
			int s = showsize - bookViews.size();
			for (int i = 0; i < s; i++) {
				addItem();
			}
		} else if (showsize < bookViews.size()) {
			int s = bookViews.size() - showsize;
			for (int i = 0; i < s; i++) {
				// The child view and the list entry at index 0 are dropped together, so indexes
				// keep matching.
				layout_bookshelf.removeViewAt(0);
				bookViews.remove(0);

			}
		}

	}

	private void addItem() {
		BookShelf_Item bookItem = new BookShelf_Item(mActivity,
				adapterManager);
		bookViews.add(bookItem);
		layout_bookshelf.addView(bookItem.getBookItem());
	}

	/**
	 * Rounds up to whole rows with a floor of 3. Example: 7 books in 3 columns gives item 6, add
	 * 1, and 3 rows; 10 books gives 4 rows.
	 */
	private int CalcRowNum(int columnNum, int booknum) {
		int item = booknum / columnNum * columnNum;
		int add = booknum % columnNum == 0 ? 0 : 1;
		int rowCount = item / columnNum + add;
		if (rowCount < 3) {
			rowCount = 3;
		}
		return rowCount;

	}

	public BaseActivity getmActivity() {
		return mActivity;
	}

	public void setmActivity(BaseActivity mActivity) {
		this.mActivity = mActivity;
	}

	public List<BookShelf_Item> getBookViews() {
		return bookViews;
	}

	public List<String> getHidebooks() {
		return hidebooks;
	}

	public void setHidebooks(List<String> hidebooks) {
		this.hidebooks = hidebooks;
	}

	public View getBookshelfView() {
		return bookshelfView;
	}

	public void setBookshelfView(View bookshelfView) {
		this.bookshelfView = bookshelfView;
	}

	public FlowLayout getLayout_bookshelf() {
		return layout_bookshelf;
	}

	/**
	 * After this, the next create() builds every slot again from zero.
	 */
	public void clean() {
		this.layout_bookshelf.removeAllViews();
		bookViews.clear();
	}

	public void setLayout_bookshelf(FlowLayout layout_bookshelf) {
		this.layout_bookshelf = layout_bookshelf;
	}

}
