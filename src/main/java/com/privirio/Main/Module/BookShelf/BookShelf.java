/*
 * Builds the shelf through BookShelfManager inside the activity's layout_content, puts a notice
 * row into the shelf view's layout_notice, and binds a list of books to the shelf slots in
 * create(). The notice text comes from the static noticeValue, which every BookShelf instance
 * shares. The row is hidden while that value is null or its intro is blank. A slot gets whatever
 * bookClick is set at the moment create() rebinds it, so setBookClick should come before create().
 * Slots that are not rebound keep the listener they were given earlier.
 */
package com.privirio.Main.Module.BookShelf;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privirio.Main.Base.BaseActivity;
import com.privirio.R;
import com.privirio.ReadApplication;
import com.privirio.db.DatabaseHelper;
import com.privirio.json.model.Book;

import java.util.List;

import panda.UI.UIAdaptive.LayoutAdapterManager;
import panda.UI.UIAdaptive.LayoutInformation;
import panda.utils.PLog;

public class BookShelf {

	private BookClick bookClick;
	private BookShelfManager bookShelfManager;
	private BaseActivity mActivity;
	private LayoutAdapterManager adapterManager;
	private DatabaseHelper dbhelper;
	private RelativeLayout layout_parent;
	private LayoutInflater inflater;
	/**
	 * Set by LoadNotice during construction, so it is non-null afterwards unless setNotice(null)
	 * is called.
	 */
	private Notice notice = null;
	/**
	 * Static and shared by all instances; written by setNoticeValue and Notice.setString, and read
	 * when a Notice is built.
	 */
	public static NoticeValue noticeValue;

	/**
	 * The activity must contain a RelativeLayout with id layout_content. bookShelfManager has to
	 * exist before LoadNotice runs, because the notice row lives in the view the manager inflates.
	 */
	public BookShelf(BaseActivity activity) {
		mActivity = activity;
		adapterManager = new LayoutAdapterManager().init(mActivity);
		inflater = LayoutInflater.from(activity);
		layout_parent = (RelativeLayout) activity
				.findViewById(R.id.layout_content);
		bookShelfManager = new BookShelfManager(mActivity, layout_parent);
		dbhelper = ReadApplication.getInstance().getDB();
		LoadNotice();
	}

	/**
	 * A null list leaves the shelf untouched. Example: 4 books gives 7 slots (the manager's
	 * minimum); slots 0 to 3 are bound and shown, and slots 4 to 6 are made invisible.
	 */
	public void create(List<Book> books) {

		if (books != null) {

			int nownum = bookShelfManager.getBookViews().size();
			int booksize = books.size();
			// The start times feed only the two debug log lines that report seconds spent.
			long start = System.currentTimeMillis();
			bookShelfManager.create(booksize);

			PLog.d("%s本  生成书架速度%s", booksize, (System.currentTimeMillis() - start)
					/ 1000.0f);
			start = System.currentTimeMillis();

			// Re-read after create(), since create() may have added or removed slots.
			nownum = bookShelfManager.getBookViews().size();
			BookShelf_Item bookShelf_Item;
			for (int i = 0; i < nownum; i++) {
				bookShelf_Item = bookShelfManager.getBookViews().get(i);
				/** 如果填充数据 **/
				if (i < booksize) {
					// This compares references: a slot that already holds this same Book object is
					// not rebound, but an equal yet distinct object is. Either way the slot is shown,
					// since an earlier shorter list may have hidden it.
					if (books.get(i) != bookShelf_Item.getBook()) {
						PLog.d("%s个正在写入 总数：%s", i, booksize);
						bookShelf_Item.setValue(books.get(i), dbhelper,
								bookClick);
					}
					if (bookShelf_Item.getBookItem().getVisibility() != View.VISIBLE) {
						bookShelf_Item.getBookItem().setVisibility(
								View.VISIBLE);
					}
				} else {
					PLog.d("%s个隐藏  总数：%s", i, booksize);
					// INVISIBLE rather than GONE, so an empty slot still takes its place in the
					// grid.
					bookShelf_Item.getBookItem().setVisibility(View.INVISIBLE);
				}
			}

			PLog.d("%s本  写入书架速度%s", booksize, (System.currentTimeMillis() - start)
					/ 1000.0f);
		}

	}

	/**
	 * Pads and styles the notice row and registers it, and then the notice view, with
	 * adapterManager for scaled sizing.
	 */
	private void LoadNotice() {
		LinearLayout layout = (LinearLayout) bookShelfManager
				.getBookshelfView().findViewById(R.id.layout_notice);
		layout.setPadding(adapterManager.CalcWidth(10), 0,
				adapterManager.CalcWidth(10), 0);
		layout.setBackgroundResource(R.drawable.android_reader_bookshelf_row_bg);
		adapterManager.add(new LayoutInformation(layout, -1, 130, 0, 0,
				LayoutInformation.L));

		notice = new Notice();
		// The row is assigned only after Notice is built, so hide() inside its constructor does
		// nothing; the check below does the hiding.
		notice.row = layout;
		layout.addView(notice.getView());
		adapterManager.add(new LayoutInformation(notice.getView(), 280, 108,
				10, 10, 10, 5, LayoutInformation.L));

		// A null intro here would not reach trim() safely, so the shared value is expected to
		// carry a non-null intro.
		if (noticeValue == null || noticeValue.intro.trim().equals("")) {
			notice.hide();
		}
	}

	public BookClick getBookClick() {
		return bookClick;
	}

	public void setBookClick(BookClick bookClick) {
		this.bookClick = bookClick;
	}

	public Notice getNotice() {
		return notice;
	}

	public void setNotice(Notice notice) {
		this.notice = notice;
	}

	/**
	 * An inner class, so it uses the outer mActivity and adapterManager. The field initializers
	 * below inflate the layout before the constructor body runs.
	 */
	public class Notice {
		LinearLayout row;

		/**
		 * Inflated without a parent; LoadNotice attaches it to the row.
		 */
		View notice = LayoutInflater.from(mActivity).inflate(
				R.layout.android_reader_notice, null);
		TextView title = (TextView) notice.findViewById(R.id.tx_title);
		TextView intro;
		ImageView close;
		Button read;

		/**
		 * Each text is filled from noticeValue only when one exists; sizes and paddings are always
		 * scaled.
		 */
		public Notice() {

			if (noticeValue != null) {
				title.setText(noticeValue.bookname);
			}
			title.setTextSize(adapterManager.getFontSize(18));
			title.setPadding(adapterManager.CalcWidth(10), 0,
					adapterManager.CalcWidth(10), 0);
			adapterManager
					.add(new LayoutInformation(title, -1, -2, 0, 5,
							LayoutInformation.R));

			intro = (TextView) notice.findViewById(R.id.tx_intro);
			if (noticeValue != null) {
				intro.setText(noticeValue.intro);
			}
			intro.setTextSize(adapterManager.getFontSize(14));
			intro.setPadding(adapterManager.CalcWidth(10), 0,
					adapterManager.CalcWidth(10), 0);

			close = (ImageView) notice.findViewById(R.id.close);
			close.setOnClickListener(clickListener);
			adapterManager.add(new LayoutInformation(close, -2, 20, 0, 5, 5, 0,
					LayoutInformation.L));

			read = (Button) notice.findViewById(R.id.read);
			if (noticeValue != null) {
				read.setText(noticeValue.btn_txt);
			}
			read.setTextSize(adapterManager.getFontSize(15));
			read.setOnClickListener(clickListener);
			adapterManager.add(new LayoutInformation(read, 80, 20, 0, 0, 30,
					10, LayoutInformation.L));

			if (noticeValue == null || noticeValue.intro.trim().equals("")) {
				hide();
			}
		}

		/**
		 * Every click ends in hide(). NoticeRead fires when the button text is exactly "马上阅读"
		 * or "知道了". Both callbacks need bookClick and noticeValue to be non-null.
		 */
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.close:
					if (bookClick != null && noticeValue != null) {
						bookClick.NoticeClose(noticeValue);
					}
					hide();
					break;
				case R.id.read:
					if (read.getText().toString().equals("知道了")) {
						hide();
					}
					if (read.getText().toString().equals("马上阅读") || read.getText().toString().equals("知道了")) {
						if (bookClick != null && noticeValue != null) {
							bookClick.NoticeRead(noticeValue);
						}
					}

					break;
				}
				hide();
			}
		};

		public View getView() {
			return this.notice;
		}

		/**
		 * Creates the shared value if needed, overwrites all four fields, and mirrors them into
		 * the views. The row is shown first and then hidden again if the intro trims to empty; for
		 * example, an intro of two spaces leaves the row GONE.
		 */
		public void setString(String bookname, String intro, String btn_txt,
				String bookid) {
			if (noticeValue == null) {
				noticeValue = new NoticeValue();
			}
			noticeValue.bookname = bookname;
			noticeValue.intro = intro;
			noticeValue.btn_txt = btn_txt;
			noticeValue.bookid = bookid;

			this.title.setText(bookname);
			this.intro.setText(intro);
			this.read.setText(btn_txt);

			show();

			if (noticeValue.intro.trim().equals("")) {
				hide();
			}

		}

		/**
		 * GONE removes the row from layout. Before row is assigned, this does nothing.
		 */
		public void hide() {
			if (row != null) {
				row.setVisibility(View.GONE);
			}
		}

		public void show() {
			if (row != null) {
				row.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Static, so the shared value does not keep a BookShelf, and with it its activity, alive.
	 */
	public static class NoticeValue {

		String bookname;
		String intro;
		String btn_txt;
		String bookid;
	}

	/**
	 * Acts only while no shared value exists; once one is set, later calls change nothing. When a
	 * Notice exists, the freshly created empty value is filled by setString, which also updates
	 * and shows the views.
	 */
	public void setNoticeValue(String bookname, String intro, String btn_txt,
			String bookid) {
		if (noticeValue == null) {
			noticeValue = new NoticeValue();
			if (notice != null) {
				notice.setString(bookname, intro, btn_txt, bookid);
			} else {
				noticeValue.bookname = bookname;
				noticeValue.intro = intro;
				noticeValue.btn_txt = btn_txt;
				noticeValue.bookid = bookid;
			}
		}
	}
	
	/**
	 * Replaces the shared value without touching views already built; only a Notice built
	 * afterwards reads it.
	 */
	public void setNoticeValue(NoticeValue noticevalue) {
		noticeValue = noticevalue;
	}

	public BookShelfManager getBookShelfManager() {
		return bookShelfManager;
	}

	/**
	 * Swapping the manager does not move the notice row or the views already inflated into the
	 * parent.
	 */
	public void setBookShelfManager(BookShelfManager bookShelfManager) {
		this.bookShelfManager = bookShelfManager;
	}

}
