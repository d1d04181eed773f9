/*
 * Builds and drives one book tile on the shelf. The constructor calls create(), which inflates the
 * tile layout, registers each child view with the LayoutAdapterManager for scaled sizing, wires
 * the click listeners and applies the current shelf state. setValue later binds a Book: it reads
 * update times from DatabaseHelper for the update badge, sets the finished marker and loads the
 * cover through FinalBitmap. Clicks are forwarded to the BookClick passed to setValue. A broadcast
 * receiver on the "bookitem" action lets other code re-apply BookShelfConfig.curState to every
 * live tile, or unregister the tile.
 */
package com.privirio.Main.Module.BookShelf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privirio.Main.Base.BaseActivity;
import com.privirio.R;
import com.privirio.Utils.Constants;
import com.privirio.Utils.Utils;
import com.privirio.db.DatabaseHelper;
import com.privirio.json.model.Book;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

import panda.FinalBitmap;
import panda.UI.UIAdaptive.LayoutAdapterManager;
import panda.UI.UIAdaptive.LayoutInformation;

public class BookShelf_Item {

	private LayoutInflater inflater;
	private View bookItem;
	private ImageView bookBmp;
	private LayoutAdapterManager adapterManager;
	private Button btn_download;

	private TextView tx_bookname;
	private ImageView img_update;
	private ImageView img_finish;
	private Book book;
	private Button btn_delete;
	private BookClick bookClick;
	private boolean isshowUpdate;
	private BaseActivity mActivity;

	public BookShelf_Item(BaseActivity activity,
			LayoutAdapterManager adapterManager) {
		this.mActivity = activity;
		this.adapterManager = adapterManager;
		this.inflater = LayoutInflater.from(activity);
		// create() must run before the receiver is registered, because the "change" handler calls
		// changeCurState, which touches views that create() assigns.
		create();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("bookitem");
		intentFilter.setPriority(Integer.MAX_VALUE);
		activity.registerReceiver(receiver, intentFilter);
	}

	private void create() {
		// Only the heights go through CoverHeight; widths are passed as plain numbers, so the
		// cover is 70 by CoverHeight(80) inside a 95 by CoverHeight(85) container.
		float bookwidth = 70.0f, bookheight = adapterManager
				.CoverHeight(80.0f), allwidth = 95.0f, allheight = adapterManager
				.CoverHeight(85.0f);
		bookItem = inflater.inflate(R.layout.android_reader_bookshelf_item,
				null);
		RelativeLayout layout = (RelativeLayout) bookItem
				.findViewById(R.id.layout);
		adapterManager.add(new LayoutInformation(layout, allwidth, allheight,
				0f, 115.0f - allheight, LayoutInformation.L));

		bookBmp = (ImageView) bookItem.findViewById(R.id.img_bookcover);
		bookBmp.setOnClickListener(clickListener);
		adapterManager.add(new LayoutInformation(bookBmp, bookwidth, bookheight,
				15.0f, allheight - bookheight, LayoutInformation.R));

		ImageView bookshadow = (ImageView) bookItem
				.findViewById(R.id.img_shadow);
		adapterManager.add(new LayoutInformation(bookshadow, 5.0f, bookheight,
				0.0f, allheight - bookheight, LayoutInformation.R));

		btn_download = (Button) bookItem.findViewById(R.id.btn_download);
		btn_download.setOnClickListener(downloadClickListener);

		btn_download
				.setBackgroundResource(R.drawable.android_reader_bookshelf_item_download);
		adapterManager.add(new LayoutInformation(btn_download, bookwidth / 1.2f,
				bookheight / 5, 21.0f, 10.0f, LayoutInformation.R));
		// This is overwritten by changeCurState at the end of create(), which sets the visibility
		// actually shown.
		btn_download.setVisibility(View.INVISIBLE);

		tx_bookname = (TextView) bookItem.findViewById(R.id.tx_bookname);
		tx_bookname.setPadding(0, this.adapterManager.CalcHeight(1), 0, 0);
		tx_bookname.setTextSize(adapterManager.getFontSize(15));
		adapterManager.add(new LayoutInformation(tx_bookname,bookwidth + 20, bookheight / 4, 5.0f,
				0.0f, LayoutInformation.R));

		img_update = (ImageView) bookItem.findViewById(R.id.img_update);
		adapterManager.add(new LayoutInformation(img_update, -6, 60, 0f, 0f,
				LayoutInformation.R));

		img_finish = (ImageView) bookItem.findViewById(R.id.img_finish);
		adapterManager.add(new LayoutInformation(img_finish, 20, 20, 70f, 0f,
				LayoutInformation.R));

		btn_delete = (Button) bookItem.findViewById(R.id.btn_delete);
		btn_delete.setOnClickListener(deleteClickListener);

		btn_delete
				.setBackgroundResource(R.drawable.android_reader_bookshelf_item_delete);
		adapterManager.add(new LayoutInformation(btn_delete, -2, 20, 72f, 0f,
				LayoutInformation.R));
		btn_delete.setVisibility(View.INVISIBLE);
		changeCurState();

	}

	/**
	 * Visibility depends only on the shared BookShelfConfig.curState. In _Shelf the name, update
	 * badge and finished marker show and the download and delete buttons hide; in any other state
	 * this is reversed.
	 */
	private void changeCurState() {
		BookShelfConfig.BookShelfState curState = BookShelfConfig.curState;
		tx_bookname.setVisibility(curState == BookShelfConfig.BookShelfState._Shelf ? View.VISIBLE: View.INVISIBLE);
		img_update.setVisibility(curState == BookShelfConfig.BookShelfState._Shelf ? View.VISIBLE: View.INVISIBLE);
		img_finish.setVisibility(curState == BookShelfConfig.BookShelfState._Shelf ? View.VISIBLE: View.INVISIBLE);
		btn_download.setVisibility(curState == BookShelfConfig.BookShelfState._Shelf ? View.INVISIBLE
				: View.VISIBLE);
		btn_delete.setVisibility(curState != BookShelfConfig.BookShelfState._Shelf ? View.VISIBLE: View.INVISIBLE);
	}

	public void setValue(Book book, DatabaseHelper dbhelper,
			BookClick bookClick) {
		if (book != null) {
			this.book = book;
			this.bookClick = bookClick;
			// 如果点击更新时间 = 最后更新时间 表示已读过 不显示更新按钮
			int bookid = book.getBookId();
			String lastudpatetime = dbhelper.getLastUpdateTime(bookid);
			String clicklastudpatetime = dbhelper
					.getClickLastUpdateTime(bookid);
			// A null click time, meaning no recorded click, fails this test and goes to the
			// two-day check. Equal strings hide the badge even if the update is recent.
			if (clicklastudpatetime != null
					&& clicklastudpatetime.equals(lastudpatetime)) {
				setUpdate(false);
			} else {
				// The badge comes from Utils.compareDateForTwoDays applied to the last update
				// time, which is read from the database a second time here.
				boolean isUpdate = Utils.compareDateForTwoDays(dbhelper
						.getLastUpdateTime(bookid));
				setUpdate(isUpdate);
			}
			String undone = book.getUndone();
			// 设置书籍完成状态
			if (undone != null && undone.equals("已完成")) {
				setFinish(true);
			} else {
				setFinish(false);
			}
			// The Book is stored as the cover's tag so the cover view carries its book.
			bookBmp.setTag(book);
			String imageUrl;
			// Only the book matching Utils.getSingleBookid gets its cover from the local chapter
			// content folder; all other books use a remote image built from their id.
			if (book.getBookId() == Utils.getSingleBookid(mActivity)) {
				imageUrl = Constants.getChapterContentPath(mActivity)
						+ "/cover.jpg";
				BitmapDisplayConfig defaultDisplayConfig = new BitmapDisplayConfig();
				defaultDisplayConfig.setAnimation(null);
				defaultDisplayConfig.setAnimationType(1);

				DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
				// dm.widthPixels / 2 is integer division, so a 1080-pixel-wide screen gives a 540
				// by 540 target bitmap.
				int singleWidth = (int) Math.floor(dm.widthPixels / 2);
				defaultDisplayConfig.setBitmapHeight(singleWidth);
				defaultDisplayConfig.setBitmapWidth(singleWidth);

				// The same decoded file serves as both loading and failure placeholder;
				// BitmapFactory.decodeFile returns null if the file is missing or cannot be
				// decoded.
				Bitmap bp = BitmapFactory.decodeFile(imageUrl);
				defaultDisplayConfig.setLoadingBitmap(bp);
				defaultDisplayConfig.setLoadfailBitmap(bp);

				FinalBitmap.create(mActivity).display(bookBmp, imageUrl,
						defaultDisplayConfig);
			} else {
				imageUrl = "http://images.bookstore.example/simg/" + bookid + ".jpg";
				FinalBitmap.create(mActivity).display(bookBmp, imageUrl);
			}

			// Names longer than four characters are cut to their first four; a six-character name
			// shows four, a three-character name shows unchanged.
			tx_bookname.setText(book.getBookName().length() > 4 ? book
					.getBookName().substring(0, 4) : book.getBookName());

		}
	}

	public void setUpdate(boolean isUpdate) {
		// changeCurState keeps this view visible in _Shelf, so the badge is hidden by swapping in
		// a transparent drawable instead of changing visibility.
		img_update.setImageResource(isUpdate ? R.drawable.android_reader_bookshelf_item_update
				: R.drawable.transparent);
	}

	public void setFinish(boolean isFinish) {
		img_finish
				.setImageResource(isFinish ? R.drawable.android_reader_update_complete
						: R.drawable.transparent);
	}

	/**
	 * Before setValue supplies a BookClick, this and the delete listener do nothing.
	 */
	View.OnClickListener downloadClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (bookClick != null) {
				bookClick.downloadbook(book);
			}
		}
	};
	View.OnClickListener deleteClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (bookClick != null) {
				bookClick.deletebook(book);
			}
		}
	};
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Cover taps only reach onBookClick in the _Shelf state, and the whole item is passed
			// rather than only the Book.
			if(bookClick!=null && BookShelfConfig.curState==BookShelfConfig.BookShelfState._Shelf)
			bookClick.onBookClick(BookShelf_Item.this);
		}
	};

	public View getBookItem() {
		return bookItem;
	}

	public void setBookItem(View bookItem) {
		this.bookItem = bookItem;
	}

	public ImageView getBookBmp() {
		return bookBmp;
	}

	public void setBookBmp(ImageView bookBmp) {
		this.bookBmp = bookBmp;
	}

	public TextView getTx_bookname() {
		return tx_bookname;
	}

	public void setTx_bookname(TextView tx_bookname) {
		this.tx_bookname = tx_bookname;
	}

	public ImageView getImg_update() {
		return img_update;
	}

	public void setImg_update(ImageView img_update) {
		this.img_update = img_update;
	}

	public Book getBook() {
		return book;
	}

	public void setBook(Book book) {
		this.book = book;
	}

	public boolean isIsshowUpdate() {
		return isshowUpdate;
	}

	public void setIsshowUpdate(boolean isshowUpdate) {
		this.isshowUpdate = isshowUpdate;
	}

	private int row = 0;

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	/**
	 * Each tile registers its own receiver, so one "bookitem" broadcast with key "change" updates
	 * every registered tile. The "unregisterReceiver" key removes this tile's receiver; the catch
	 * absorbs the exception Android throws if it was already unregistered.
	 */
	public BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context,
				Intent intent) {
			String key = intent.getStringExtra("key");
			if ("change".equals(key)) {
				changeCurState();
			}

			if ("unregisterReceiver".equals(key)) {
				try {
					mActivity.unregisterReceiver(receiver);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	};
}
