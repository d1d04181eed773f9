/*
 * Builds and fills the cover section of a book details screen from views already present in a
 * supplied parent view. The constructor only stores the activity and view and initialises a
 * LayoutAdapterManager. create() must run next: it looks up the views, registers each with that
 * manager for sizing, wires the four action buttons and adds four counter items to
 * layout_sendinfo1. After that, the setters write text into the looked-up views, the add methods
 * append rows to the two list containers, and button clicks are forwarded to the CoverUIClick the
 * caller sets.
 */
package com.privirio.Main.Module.BookDetails.Cover;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privirio.Main.Base.BaseActivity;
import com.privirio.Main.Base.BookItemView;
import com.privirio.Main.Module.BookDetails.BookDetailsActivity;
import com.privirio.R;
import com.privirio.Utils.Utils;
import com.privirio.json.model.Book;
import com.privirio.json.model.Discuss;
import com.privirio.view.CoverView;
import com.privirio.view.IsLoginDialog;

import java.util.ArrayList;
import java.util.List;

import panda.UI.UIAdaptive.LayoutAdapterManager;
import panda.UI.UIAdaptive.LayoutInformation;

/**
 * Holds only view references and the click callback; content arrives through the setters and add
 * methods.
 */
public class CoverUI {

	private BaseActivity mActivity;
	private TextView tx_bookname;
	private TextView tx_bookinfo;// 书籍信息
	private TextView tx_bookjieshao;
	private CoverView img_bookcover;
	private View parentView;
	private LayoutAdapterManager adapterManager;
	private CoverUIClick coverUIClick;
	private Button btn_shoucang;
	/**
	 * The two containers that addDiscussItem and addTongleiItem append rows to and that the clean
	 * methods empty.
	 */
	private LinearLayout listView_discuss, listView_tonglei;
	/**
	 * Text views of the four counter items, in the order create() adds them; setZuanshi,
	 * setXianHua, setDashang and setPinglun write to indexes 0 to 3 of this list.
	 */
	private List<TextView> sendTxts = new ArrayList<TextView>();

	public CoverUI(BaseActivity activity, View v) {
		this.mActivity = activity;
		this.parentView = v;
		// This one manager receives every view registered here, including rows added after
		// create(), so all sizes come from the same activity-based setup.
		adapterManager = new LayoutAdapterManager().init(activity);
	}
	/**
	 * Must run before any setter, add method or getter that uses a view field, since those fields
	 * stay null until the lookups here.
	 */
	public void create() {
		Button btn_read = (Button) parentView.findViewById(R.id.btn_read);
		adapterManager.add(new LayoutInformation(btn_read, 70.0f, 28.0f, 0.0f, 0.0f,
				LayoutInformation.L));
		btn_read.setTextSize(adapterManager.getFontSize(15));
		// All four buttons share btnClickListener, which tells them apart by view id.
		btn_read.setOnClickListener(btnClickListener);
		
		Button btn_downlad=(Button) parentView.findViewById(R.id.btn_download);
		adapterManager.add(new LayoutInformation(btn_downlad, 70.0f, 28.0f, 10.0f, 0.0f,
				LayoutInformation.L));
		btn_downlad.setTextSize(adapterManager.getFontSize(15));
		btn_downlad.setOnClickListener(btnClickListener);
		
		btn_shoucang=(Button) parentView.findViewById(R.id.btn_shoucang);
		adapterManager.add(new LayoutInformation(btn_shoucang, 70.0f, 28.0f, 10.0f, 0.0f,
				LayoutInformation.L));
		btn_shoucang.setTextSize(adapterManager.getFontSize(15));
		btn_shoucang.setOnClickListener(btnClickListener);
		
		Button btn_touyuepiao=(Button) parentView.findViewById(R.id.btn_yueoiao);
		adapterManager.add(new LayoutInformation(btn_touyuepiao, 70.0f, 28.0f, 10.0f, 0.0f,
				LayoutInformation.L));
		btn_touyuepiao.setTextSize(adapterManager.getFontSize(15));
		btn_touyuepiao.setOnClickListener(btnClickListener);

		TextView label_comment = (TextView) parentView
				.findViewById(R.id.label_comment);
		adapterManager.add(new LayoutInformation(label_comment, LayoutParams.MATCH_PARENT, 36.0f, 0.0f, 0.0f,
				LayoutInformation.L));
		label_comment.setTextSize(adapterManager.getFontSize(15));

		TextView label_tonglei = (TextView) parentView
				.findViewById(R.id.label_tonglei);
		adapterManager.add(new LayoutInformation(label_tonglei, LayoutParams.MATCH_PARENT, 36.0f, 0.0f, 0.0f,
				LayoutInformation.L));
		label_tonglei.setTextSize(adapterManager.getFontSize(15));

		listView_discuss = (LinearLayout) parentView
				.findViewById(R.id.list_comment);
		listView_tonglei = (LinearLayout) parentView
				.findViewById(R.id.list_tonglei);

		tx_bookname = (TextView) parentView.findViewById(R.id.bookname);
		tx_bookname.setTextSize(adapterManager.getFontSize(22));
		tx_bookname.setMaxLines(1);
		adapterManager.add(new LayoutInformation(tx_bookname, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
						10.0f, 10.0f, LayoutInformation.L));

		tx_bookinfo = (TextView) parentView.findViewById(R.id.bookinfo);
		tx_bookinfo.setTextSize(adapterManager.getFontSize(15));

		adapterManager.add(new LayoutInformation(tx_bookinfo, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
						10.0f, 5.0f, LayoutInformation.L));

		tx_bookjieshao = (TextView) parentView.findViewById(R.id.bookjieshao);
		tx_bookjieshao.setTextSize(adapterManager.getFontSize(15));

		adapterManager.add(new LayoutInformation(tx_bookjieshao,
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 10.0f,
						5.0f, 10.0f, 5.0f, LayoutInformation.L));

		img_bookcover = (CoverView) parentView.findViewById(R.id.img_bookcover);
		// The cover's first dimension is derived by adapterManager.CoverWidth from 100.0f rather
		// than given as a fixed number like the other views.
		adapterManager.add(new LayoutInformation(img_bookcover, adapterManager
				.CoverWidth(100.0f), 100.0f, 10.0f, 5.0f,
				LayoutInformation.L));

		LinearLayout layout_sendinfo_1 = (LinearLayout) parentView
				.findViewById(R.id.layout_sendinfo1);
		adapterManager.add(new LayoutInformation(layout_sendinfo_1,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 5.0f, 5.0f, 5.0f, 5.0f,
				LayoutInformation.L));
		
		ScrollView scrolllayout=(ScrollView) parentView.findViewById(R.id.scrolllayout);
		adapterManager.add(new LayoutInformation(scrolllayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				5.0f, 0.0f, 5.0f, 5.0f,
				LayoutInformation.L));
		// The order of these icons fixes which sendTxts index each counter setter writes to.
		int[] icons = { R.drawable.android_reader_comment_zuanshi,
				R.drawable.android_reader_comment_xianhua,
				R.drawable.android_reader_comment_dashang,
				R.drawable.android_reader_comment_pingjia };
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		// Each pass inflates a fresh item, so four separate items are added to layout_sendinfo1,
		// one per icon.
		for (int i = 0; i < icons.length; i++) {
			View item = inflater.inflate(
					R.layout.android_reader_bookdetails_sendinfo_item, null);
			item.setBackgroundResource(R.drawable.android_reader_bookdetails_sendbg);
			// The fourth argument is 0 for the first item (i == 0) and -2 for the three after it;
			// every item also gets weight 1.0f with 0 in the first size slot.
			adapterManager.add(new LayoutInformation(item, 0, 20.0f, i == 0 ? 0 : -2, 0.0f,
					LayoutInformation.L).setWeight(1.0f));
			LinearLayout layout = (LinearLayout) item.findViewById(R.id.layout);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			ImageView img = (ImageView) item.findViewById(R.id.img);
			img.setImageResource(icons[i]);
			adapterManager.add(new LayoutInformation(img, 20.0f, 20.0f, 5.0f, 0.0f,
					LayoutInformation.L));
			TextView txt = (TextView) item.findViewById(R.id.txt);
			txt.setTextColor(Color.BLACK);
			txt.setTextSize(adapterManager.getFontSize(15));
			// Added in loop order, so after one create() call index 0 holds the text view beside
			// the first icon and index 3 the one beside the last.
			sendTxts.add(txt);
			txt.setGravity(Gravity.CENTER);
			adapterManager.add(new LayoutInformation(txt,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.0f, 0.0f, LayoutInformation.L));
			layout_sendinfo_1.addView(item);
		}
	}

	public void setBookName(String text) {
		tx_bookname.setText(text);
	}

	public void setBookInfo(String text) {
		tx_bookinfo.setText(text);
	}

	public void setSendInfo(String text) {

	}

	public void setJieshao(String text) {
		tx_bookjieshao.setText(text);
	}

	public void setZuanshi(String txt) {
		// Throws IndexOutOfBoundsException if create() has not filled sendTxts yet; the same holds
		// for the three setters below.
		sendTxts.get(0).setText(txt);
	}

	public void setXianHua(String txt) {
		sendTxts.get(1).setText(txt);
	}

	public void setDashang(String txt) {
		sendTxts.get(2).setText(txt);
	}

	public void setPinglun(String txt) {
		sendTxts.get(3).setText(txt);
	}

	/**
	 * Inflates a new comment row for one Discuss, copies its user name, insert time and content
	 * into it, and appends it to list_comment; rows accumulate until cleanDiscussList() is called.
	 */
	public void addDiscussItem(Discuss discuss, boolean isShowLine) {
		View item = LayoutInflater.from(mActivity).inflate(
				R.layout.android_reader_bookdetails_comment_item, null);
		item.setBackgroundColor(Color.WHITE);
		TextView username = (TextView) item.findViewById(R.id.username);
		username.setText(discuss.getUserName());
		username.setTextSize(adapterManager.getFontSize(15));
		TextView commentTime = (TextView) item.findViewById(R.id.commenttime);
		commentTime.setText(discuss.getInsertTime());
		commentTime.setTextSize(adapterManager.getFontSize(15));
		TextView commentStr = (TextView) item.findViewById(R.id.comment_str);
		commentStr.setTextSize(adapterManager.getFontSize(15));

		commentStr.setText(discuss.getContent());

		adapterManager.add(new LayoutInformation(commentStr,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.0f, 10.0f, 0.0f, 10.0f,
				LayoutInformation.L));
		listView_discuss.addView(item);
		adapterManager.add(new LayoutInformation(item, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				5.0f, 5.0f, 5.0f, 5.0f, LayoutInformation.L));
		// The divider is appended after the row, so passing false for the last row leaves no
		// divider below it.
		if (isShowLine) {
			View line = new View(mActivity);
			line.setBackgroundResource(R.drawable.android_reader_xuline);
			listView_discuss.addView(line);
			adapterManager.add(new LayoutInformation(line,
					LayoutParams.MATCH_PARENT, 1, 5.0f, 5.0f, 5.0f, 0.0f, LayoutInformation.L));
		}
	}

	/**
	 * Removes every row and divider appended so far, so the next addDiscussItem starts an empty
	 * list.
	 */
	public void cleanDiscussList() {
		listView_discuss.removeAllViews();
	}

	/**
	 * Appends one BookItemView row built with create(book, true), plus an optional divider,
	 * following the same pattern as addDiscussItem.
	 */
	public void addTongleiItem(Book book, boolean isShowLine) {
		View item = new BookItemView(mActivity, new BookItemView.BookItemClick() {
			@Override
			public void onClick(Book book) {
				int bookid = book.getBookId();
				Intent intent = new Intent();
				// The id is stored as an int under the key "bookid", so the receiving activity
				// must read it as an int with that key.
				intent.putExtra("bookid", bookid);
				intent.setClass(mActivity, BookDetailsActivity.class);
				mActivity.startActivity(intent);
			}
		}).create(book, true);
		listView_tonglei.addView(item);
		adapterManager.add(new LayoutInformation(item, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				5.0f, 5.0f, 5.0f, 5.0f, LayoutInformation.L));
		if (isShowLine) {
			View line = new View(mActivity);
			line.setBackgroundResource(R.drawable.android_reader_xuline);
			listView_tonglei.addView(line);
			adapterManager.add(new LayoutInformation(line,
					LayoutParams.MATCH_PARENT, 1, 5.0f, 5.0f, 5.0f, 0.0f, LayoutInformation.L));

		}
	}

	/**
	 * Clears the rows and dividers added by addTongleiItem, leaving list_tonglei empty for the
	 * next batch.
	 */
	public void cleanTongleiList() {
		listView_tonglei.removeAllViews();
	}

	/**
	 * Callbacks for the four action buttons; each receives this CoverUI so the handler can reach
	 * its views, for example through getBtn_shoucang().
	 */
	public interface CoverUIClick {
		public void read(CoverUI coverUI);

		public void download(CoverUI coverUI);

		public void shoucang(CoverUI coverUI);

		public void yuepiao(CoverUI coverUI);
	}

	/**
	 * Returns null until create() has run, like getBtn_shoucang().
	 */
	public CoverView getImg_bookcover() {
		return img_bookcover;
	}

	public CoverUIClick getCoverUIClick() {
		return coverUIClick;
	}

	/**
	 * May be set before or after create(); the listener reads the field at click time, so clicks
	 * before it is set do nothing.
	 */
	public void setCoverUIClick(CoverUIClick coverUIClick) {
		this.coverUIClick = coverUIClick;
	}

	public Button getBtn_shoucang() {
		return btn_shoucang;
	}

	public void setBtn_shoucang(Button btn_shoucang) {
		this.btn_shoucang = btn_shoucang;
	}

	/**
	 * Initialised together with the object, before the constructor body runs, so it already exists
	 * when create() attaches it to the buttons.
	 */
	View.OnClickListener btnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (coverUIClick != null) {
				switch (v.getId()) {
				case R.id.btn_read:
					coverUIClick.read(CoverUI.this);
					break;

				case R.id.btn_download:
					coverUIClick.download(CoverUI.this);
					break;

				case R.id.btn_shoucang:
					coverUIClick.shoucang(CoverUI.this);
					break;

				case R.id.btn_yueoiao:
					// For btn_yueoiao, when Utils.getUserId returns "0" an IsLoginDialog is shown
					// and yuepiao is not called; any other id string goes on to yuepiao.
					if(Utils.getUserId(mActivity).equals("0")) {
						new IsLoginDialog(mActivity, null).create("");
						break;
					}
					coverUIClick.yuepiao(CoverUI.this);
					break;
				}

			}
		}
	};
}
