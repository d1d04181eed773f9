/*
 * Shows a book one chapter at a time and keeps the reading position in the local database.
 * onCreate reads the book and chapter ids from the launch intent and calls getContent. getContent
 * picks the chapter (last read, first listed, chosen, or a bookmark) and routes it to the stored
 * text or a network fetch. Each path decodes the text, hands it to BookReadUI and queues database
 * writes on a single-thread executor. Menu callbacks move between chapters, open the directory
 * (whose result comes back into getContent), save bookmarks and change font, theme and brightness.
 * The fields chapter, currentchapterid, progress and content hold the chapter on screen and are
 * shared by all of these paths.
 */
package com.privirio.Main.Module.BookRead;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privirio.Main.Base.BaseActivity;
import com.privirio.Main.Dialog.DiscussDialog;
import com.privirio.Main.Dialog.RechargeDialog;
import com.privirio.Main.Manager.ReadConfig;
import com.privirio.Main.Module.BookRead.Menu.PopMenu_Main;
import com.privirio.R;
import com.privirio.ReadApplication;
import com.privirio.Utils.JsonUtils;
import com.privirio.Utils.Utils;
import com.privirio.db.DatabaseHelper;
import com.privirio.json.model.Book;
import com.privirio.json.model.BookMark;
import com.privirio.json.model.Chapter;
import com.privirio.json.model.ChapterDetail;
import com.privirio.json.model.ChapterList;
import com.privirio.process.BookDetailPro;
import com.privirio.process.BookDetailPro.OnChapterListListener;
import com.privirio.process.BookReadPro;
import com.privirio.process.BookReadPro.OnChapterDetailListener;
import com.privirio.process.BookReadPro.OnChapterSubscribeListener;
import com.privirio.view.IsLoginDialog;
import com.privirio.view.Toast;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import panda.UI.UIAdaptive.LayoutAdapterManager;
import panda.UI.UIAdaptive.LayoutInformation;
import panda.utils.PLog;

public class BookReadActivity extends BaseActivity implements BookViewSetInterface{

	private BookReadActivity self;
	private BookReadUI bookReadUI;
	private LayoutAdapterManager adapterManager;

	/**
	 * Used for both chapter fetches and subscriptions; each request first sets its own listener on
	 * it and then starts the call.
	 */
	private BookReadPro bookReadPro;
	private BookDetailPro bookDetailPro;
	/**
	 * Chapter on screen; it is null until the first one loads, and while it is null chapter moves
	 * and bookmarks do nothing.
	 */
	private Chapter chapter;

	/**
	 * Decoded text of the chapter on screen. It stays "" until a chapter is shown, and the failure
	 * and cancel handlers close the activity while it is still "".
	 */
	private String content = "";
	private int currentchapterid = 0;//当前章节ID
	private int selectchapterid = 0;//选择进入的章节ID
	private int bookid = 0;
	private DatabaseHelper dbhelper;

	/**
	 * One worker thread, so database writes run one at a time, in the order queued and off the UI
	 * thread.
	 */
	private ExecutorService pool;

	/**
	 * Position within the current chapter, as last given to or reported by BookReadUI; it is saved
	 * with bookmarks and progress writes.
	 */
	private int progress;

	public static final int BOOKSHELF = 0;
	public static final int BOOKDETAIL = 1;
	public LinearLayout layout_empty;

	/**
	 * Window brightness at creation, read before any saved reader brightness replaces it.
	 */
	public static float systemlight = 0.5f;
	public static int CALLDIRECTORY = 100;
	/**
	 * Sentinel for "no position given": getContent then uses the chapter's stored position instead
	 * of loading a bookmark.
	 */
	public static int nullprogress = -1;

	int index = 0;

	private int maxFontsize = 24, minFontsize = 12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.android_reader_bookread);
		self = this;

		adapterManager = new LayoutAdapterManager().init(self);
		bookReadUI = new BookReadUI(self).create();

		// Orientation comes from the saved reader setting, not from the device.
		if(ReadConfig.isLand()){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
			
			
		chapter = null;

		dbhelper = ReadApplication.getInstance().getDB();

		pool = Executors.newSingleThreadExecutor();

		bookReadPro = new BookReadPro(self);
		bookDetailPro = new BookDetailPro(self);
		Intent intent = getIntent();
		bookid = intent.getIntExtra("bookid", 0);
		selectchapterid = intent.getIntExtra("selectchapterid", 0);
		// Records that the book was opened, passing the book's own last update time.
		dbhelper.updateBookClickLastUpdateTime(bookid,dbhelper.getLastUpdateTime(bookid));
		loadContent();

		systemlight = getWindow().getAttributes().screenBrightness;
		// Saved brightness is applied only when the reader is not set to follow the system value.
		if (!ReadConfig.isSystemLight()) {
			android.view.WindowManager.LayoutParams wl = getWindow()
					.getAttributes();
			wl.screenBrightness = ReadConfig.getLight();
			getWindow().setAttributes(wl);
		}
	}

	/**
	 * A selected chapter id of 0 lets getContent resume the last read chapter. Either way no
	 * position is passed, so the chapter's stored one is used.
	 */
	public void loadContent() {
		if (selectchapterid == 0)
			getContent(0, nullprogress,false);
		else
			getContent(selectchapterid, nullprogress,false);
	}

	public void LoadTitle(RelativeLayout layout) {
	}

	public void LoadContent(RelativeLayout layout) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only portrait and landscape relayout BookReadUI; any other orientation value is ignored.
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			bookReadUI.port();
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			bookReadUI.land();
			break;
		}
	}

	/**
	 *  @param:章节ID
	 * @param:章节进度
	 * @param:章节标题页
	 * */
	private void getContent(int mchapterid, int mprogress,boolean isFirstPage) {
		// Three cases. No chapter and no position resumes the last read chapter. A chapter without
		// a position opens that chapter. Any position, as from a bookmark, goes to
		// loadLocalBookMarkContent. For example, (0, -1) reads the stored last chapter id, and if
		// that is 0 it takes the first row of the chapter list.
		if (mchapterid == 0 && mprogress == nullprogress){
			int lastReadChapterId = dbhelper.getLastReadChapterId(bookid);

			if(lastReadChapterId==0){//如果为0，取第一章ID
				List<Chapter> chapterList = dbhelper.getChapterListInfo(bookid);
				lastReadChapterId=chapterList.get(0).getChapterId();
			}

			if(isFirstPage){
				loadContent(lastReadChapterId, true);
			}else{
				loadContent(lastReadChapterId, false);
			}
		}else if(mchapterid != 0 && mprogress == nullprogress){
			if(isFirstPage){
				loadContent(mchapterid, true);
			}else{
				loadContent(mchapterid, false);
			}
		}else{
			loadLocalBookMarkContent(mchapterid, mprogress);
		}
	}

	/**
	 * 判断是否有缓存，没有请求网络
	 * */
	private void loadContent(int mchapterid,boolean isFirstPage) {
		// A chapter with no database row is skipped without any message. A row whose text is null
		// or empty is fetched from the network; otherwise the stored text is shown.
		Chapter chapter = dbhelper.getChapterContent(bookid, mchapterid);
		if(chapter==null){
			return;
		}
		if(chapter.getContent()==null || chapter.getContent().equals("")){//若数据库没有则请求网络
			if(isFirstPage){
				loadWebContent(mchapterid,true);
			}else{
				loadWebContent(mchapterid,false);
			}
		}else{
			if(isFirstPage){
				loadLocalContent(mchapterid,chapter,true);
			}else{
				loadLocalContent(mchapterid,chapter,false);
			}
		}
	}

	/**
	 * 设置内容
	 * */
	private void loadLocalBookMarkContent(int mchapterid, final int mprogress) {
		final Chapter mchapter = dbhelper.getChapterContent(bookid, mchapterid);
		// The bookmark's chapter and position become the current ones and are saved.
		if(mchapter.getContent()==null || mchapter.getContent().equals("")){//若数据库没有则请求网络
			// When the text is not stored, the network load opens the chapter at offset 0, so the
			// bookmark position is not applied here.
			loadWebContent(mchapterid, false);
		}else{
			chapter = mchapter;
			currentchapterid = mchapterid;
			progress = mprogress;
			String userid=Utils.getDefaultUserId();
			// The stored text is decoded with the default user id as key before display.
			content = new JsonUtils().XXSYDecodingWithKey(userid,chapter.getContent());
			bookReadUI.setString(content, chapter.getChapterName(), mprogress);
			
			class MyThread extends Thread {
				public void run() {
					updateBookProgress(mchapterid, mprogress);
				}
			}
			pool.execute(new MyThread());
		}
	}

	/**
	 * 设置内容
	 * */
	private void loadLocalContent(final int mchapterid,Chapter mchapter,boolean isFirstPage) {
		currentchapterid = mchapterid;
		chapter = mchapter;
		String userid=Utils.getDefaultUserId();
		content = new JsonUtils().XXSYDecodingWithKey(userid,chapter.getContent());
		
		// On the first-page path -2 is passed to BookReadUI and the progress field is left as it
		// was. Otherwise a stored position of -1 is read as 0, the chapter start.
		if(isFirstPage){
			bookReadUI.setString(content, chapter.getChapterName(),-2);
		}else{
			if (chapter.getProgress() == nullprogress)
				progress = 0;
			else
				progress = chapter.getProgress();

			bookReadUI.setString(content, chapter.getChapterName(), progress);
		}
		// The final copy lets the queued task save the position taken now, even if later page
		// turns change the field.
		final int mprogress = progress;
		class MyThread extends Thread {
			public void run() {
				updateBookProgress(mchapterid, mprogress);
				dbhelper.updateBookLastReadChapterId(mchapterid, bookid);
			}
		}
		pool.execute(new MyThread());

	}

	/**
	 * 设置内容
	 * */
	private void loadWebContent(final int mchapterid,final boolean isFirstPage) {
		// The stored row supplies the chapter name, which is copied onto the fetched chapter; with
		// no row, nothing is requested.
		final Chapter mchapter = dbhelper.getChapterContent(bookid, mchapterid);
		if(mchapter==null){
			return;
		}else{
			OnChapterDetailListener chapterdetaillistener = new OnChapterDetailListener() {
				@Override
				public void onSuccess(final ChapterDetail chapterDetail) {
					// A reply can arrive after the activity has started finishing; in that case
					// the state and the UI are left alone.
					if(self.isFinishing()){
						return;
					}else{
						// Result "0000" shows the fetched text from offset 0 (or as first page)
						// and saves it. Result "0005" opens the subscribe dialog. Any other result
						// leaves the screen unchanged.
						if (chapterDetail.getResult().equals("0000")) {
							chapter = chapterDetail.getChapter();

							currentchapterid = mchapterid;
							String userid=Utils.getDefaultUserId();
							content = new JsonUtils().XXSYDecodingWithKey(userid,chapter.getContent());
							chapter.setChapterId(mchapterid);
							chapter.setChapterName(mchapter.getChapterName());
							chapter.setBookId(bookid); 

							progress = 0;
							if(isFirstPage){
								bookReadUI.setString(content, chapter.getChapterName(),-2);
							}else{
								bookReadUI.setString(content, chapter.getChapterName(),0);
							}

							// The task saves the fetched chapter, not the field, which a later
							// chapter may have replaced by the time it runs.
							class MyThread extends Thread {
								public void run() {
									dbhelper.updateChapterContent(chapterDetail.getChapter());
									updateBookProgress(mchapterid, 0);
									dbhelper.updateBookLastReadChapterId(mchapterid, bookid);
								}
							}
							pool.execute(new MyThread());
						} else if (chapterDetail.getResult().equals("0005")) {

							SubscribeDialog subscribeDialog = new SubscribeDialog(
									self, R.style.dialog, chapterDetail,
									mchapterid,isFirstPage,mchapter);
							subscribeDialog.setCanceledOnTouchOutside(false);
							subscribeDialog.show();
						} 
					}
				}

				@Override
				public void onFailure(String error) {
					if(self.isFinishing()){
						return;
					}else{
						// One specific error text opens the login dialog, passing "no" only when
						// nothing has been shown yet. Other errors toast and close the screen if
						// it is still empty.
						if (error.equals("用户未登录不能获取VIP章节信息！")) {
							String iscontent = null;
							if (content.equals(""))
								iscontent = "no";
							new IsLoginDialog(self, iscontent).create("");
						} else {
							new Toast(self, error).show();
							if (content.equals(""))
								finish();
						}
					}
				}
			};
			bookReadPro.setListener(chapterdetaillistener);
			bookReadPro.getChapterDetail(mchapterid, true);
		}
	}

	/**
	 * Result of the directory screen. Both branches pass the returned position through unchanged,
	 * so -1 opens the chapter normally and any other value loads it as a bookmark.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CALLDIRECTORY) {
			if (resultCode == RESULT_OK) {
				int mchapterid = data.getIntExtra("lastreadchapterid", 0);
				int progress = data.getIntExtra("progress", nullprogress);

				if (progress == nullprogress) {
					getContent(mchapterid, nullprogress,false);
				} else {
					getContent(mchapterid, progress,false);
				}
			}
		}

	}

	/**
	 * Both writes go to the database; every caller here runs this on the pool, not on the UI
	 * thread.
	 */
	private void updateBookProgress(int chapterid, int progress) {
		dbhelper.updateBookLastReadChapterId(chapterid, bookid);
		dbhelper.updateChapterProgress(progress, chapterid);
	}

	/**
	 * Searches the current roll for the previous chapter first, then falls back to the previous
	 * roll; at the start of the book it only shows a toast.
	 */
	private void goPreviousChapter(boolean isFirstPage) {
		if (chapter != null) {
			int chapterid = chapter.getChapterId();
			int rollid = dbhelper.getChapterRollId(chapterid);

			Chapter prevchapter = dbhelper.getPrevChapter(bookid, chapterid,rollid);
			if (prevchapter == null) {
				prevchapter = dbhelper.getPrevRollid(bookid, rollid);
				if (prevchapter == null) {
					new Toast(self, "已经是本书第一章了！").show();
				} else {
					getContent(prevchapter.getChapterId(), nullprogress,isFirstPage);
				}
			} else {
				getContent(prevchapter.getChapterId(), nullprogress,isFirstPage);
			}
		}

	}

	/**
	 * Same search as goPreviousChapter in the other direction; the target always opens with no
	 * given position.
	 */
	private void goNextChapter() {
		if (chapter != null) {
			int chapterid = chapter.getChapterId();
			int rollid = dbhelper.getChapterRollId(chapterid);
			Chapter nextchapter = dbhelper.getNextChapter(bookid, chapterid,rollid);
			if (nextchapter == null) {
				nextchapter = dbhelper.getNextRollid(bookid, rollid);
				if (nextchapter == null) {
					new Toast(self, "已经是本书最后一章了！").show();
				} else {
					getContent(nextchapter.getChapterId(), nullprogress,false);
				}
			} else {
				getContent(nextchapter.getChapterId(), nullprogress,false);
			}
		}
	}

	@Override
	public void addBookMark() {
		// A bookmark is unique per user, chapter, book and position, so a second save at the same
		// position only shows a toast.
		if (chapter != null) {
			int userid = Utils.StringToInt(Utils.getUserId(self));

			BookMark bookmark = dbhelper.getBookMark(userid, currentchapterid,bookid, progress);

			if (bookmark == null) {
				dbhelper.insertBookMark(userid, currentchapterid,chapter.getChapterName(), bookid, progress, 
						bookReadUI.getPercent(), bookReadUI.getBookMarkName());
				new Toast(self, "书签保存成功！").show();
			} else {
				new Toast(self, "书签已存在！").show();
			}

		}

	}

	@Override
	public void gotoDirectory() {
		// An empty update time is passed to the chapter-list request.
		final String NextUpdateTime = "";

		// Both outcomes open the directory. On success, a non-empty fetched list is first merged
		// into the database. The user's pick comes back through onActivityResult under
		// CALLDIRECTORY.
		OnChapterListListener chapterlistlistener = new OnChapterListListener() {

			@Override
			public void onSuccess(ChapterList chapterlist) {
				if(self.isFinishing()){
					return;
				}else{
					if (chapterlist.getChapterlist()!=null && chapterlist.getChapterlist().size() != 0) {
						dbhelper.insertAndUpdateTableList(null,chapterlist.getChapterlist(), bookid);
					}
					Intent intent = new Intent();
					intent.putExtra("currentchapterid", currentchapterid);
					intent.putExtra("bookid", bookid);
					intent.setClass(self, BookDirectoryActivity.class);
					// The launch intent's "sign" extra is forwarded under the key "sigh".
					intent.putExtra("sigh", getIntent().getIntExtra("sign", 0));
					startActivityForResult(intent, CALLDIRECTORY);
				}
			}

			@Override
			public void onFailure(String error) {
				if(self.isFinishing()){
					return;
				}else{
					Intent intent = new Intent();
					intent.putExtra("currentchapterid", currentchapterid);
					intent.putExtra("bookid", bookid);
					intent.setClass(self, BookDirectoryActivity.class);
					intent.putExtra("sigh", getIntent().getIntExtra("sign", 0));
					startActivityForResult(intent, CALLDIRECTORY);
				}
			}
		};
		bookDetailPro.setListener(chapterlistlistener);
		bookDetailPro.getChapterList(bookid, NextUpdateTime, false);
	}

	@Override
	public void recommend() {
		// Builds a share text from the book name, the author and the book's author id, then opens
		// the platform SMS composer with it.
		Book book = dbhelper.getBookInfo(bookid);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.putExtra(
				"sms_body",
				"《"
						+ book.getBookName()
						+ "》"
						+ "这本书太好看了，作者是“"
						+ book.getAuthorName()
						+ "”，赶紧来阅读吧，"
						+ "墨香书城安卓版下载地址：http://download.example/auid="
						+ dbhelper.getBookAuthorId(bookid));
		intent.setType("vnd.android-dir/mms-sms");
		startActivity(intent);

	}

	@Override
	public void discuss() {

		// A user id of "0" is treated as not logged in and gets the login dialog instead of the
		// discussion dialog.
		if (Utils.getUserId(self).equals("0")) {
			new IsLoginDialog(this,null).create("");
		} else {
			DiscussDialog discussDialog = new DiscussDialog(self, R.style.dialog);
			discussDialog.set(bookDetailPro, bookid, self);
			discussDialog.show();
		}

	}
	@Override
	public void Readfontsize(int step){
		int curSize = ReadConfig.getFontsize();
		String msg = "";
		// step is +2 or -2. A step past a limit toasts instead. Otherwise the result is
		// clamped to 12..24: at 23, +2 gives 25, saved as 24.
		if(curSize >= maxFontsize && step == 2)
			msg = "最大号字体！";
		if(curSize <= minFontsize && step == -2)
			msg = "最小号字体！";
		
		if(!msg.equals("")){
			
			new Toast(self, msg).show();
		}else{
			curSize += step;
			if(curSize > maxFontsize)
				curSize = maxFontsize;
			else if(curSize < minFontsize)
				curSize = minFontsize;
			ReadConfig.setFontsize(curSize);
			bookReadUI.setFontsize();
		}
		
	}

	@Override
	public void ReadfontTTF(String fontttf) {
		ReadConfig.setTypeface(fontttf);
		bookReadUI.setFontTTF();
	}

	@Override
	public void light(float percent) {
		PLog.e("亮度：%s",percent);

		// Clamped to 0.1..1.0 before use: 1.3 gives 1.0 and 0.05 gives 0.1. The clamped value is
		// applied to the window and saved.
		float light = percent;
		if (light > 1.0) {
			light = 1.0f;
		} else if (light < 0.1) {
			light = 0.1f;
		}
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.screenBrightness = light;
		getWindow().setAttributes(wl);
		ReadConfig.setLight(light);
	}

	@Override
	public void shangyizhang() {
		goPreviousChapter(true);
	}

	@Override
	public void xiayizhang() {
		goNextChapter();
	}

	@Override
	public void Readbackground(int bgcolor, int txtcolor) {
		ReadConfig.setBookViewBg(bgcolor);
		ReadConfig.setTxtColor(txtcolor);
		bookReadUI.setTheme();
	}

	@Override
	public void showMenu(View v) {
		PopMenu_Main popMenu_Main = new PopMenu_Main(self);
		popMenu_Main.show(this.findViewById(R.id.v_top));
	}

	@Override
	public void isChangePage(final int bookmark) {
		this.progress = bookmark;
		final int chapterid = currentchapterid;
		class MyThread extends Thread {
			public void run() {
				updateBookProgress(chapterid, bookmark);
			}
		}
		pool.execute(new MyThread());
	}

	protected void onDestroy() {
		super.onDestroy();
		// Temporary files created by the reader UI are removed when the activity is destroyed. The
		// writes already queued still run before the worker thread ends.
		bookReadUI.deleteTemp();
		pool.shutdown();
	}

	public int getBookid() {
		return bookid;
	}

	public void setBookid(int bookid) {
		this.bookid = bookid;
	}

	/**
	 * Shown for result "0005". It keeps the chapter id, the first-page flag and the stored row
	 * from loadWebContent, so a successful subscription shows the chapter as a normal fetch would.
	 */
	public class SubscribeDialog extends Dialog {

		LayoutAdapterManager adapterManager;
		ChapterDetail chapterDetail;
		int mchapterid;
		boolean isFirstPage;
		Chapter mchapter;

		public SubscribeDialog(Context context, int theme,
				ChapterDetail chapterDetail, int mchapterid,
			    boolean isFirstPage, Chapter mchapter) {
			super(context, theme);

			this.chapterDetail = chapterDetail;
			this.mchapterid = mchapterid;
			this.isFirstPage=isFirstPage;
			this.mchapter=mchapter;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.android_reader_rechargedialog);
			// Sizes come from LayoutAdapterManager; the heading row takes half the computed height
			// and the body one and a half times it.
			adapterManager = new LayoutAdapterManager().init(self);

			float width = 280;
			LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
			adapterManager.add(new LayoutInformation(layout, width,
					LayoutParams.WRAP_CONTENT, 0, 0, LayoutInformation.L));

			float height = adapterManager.CalcHeight(420,
					860, 118);
			
			TextView viptitle = (TextView) findViewById(R.id.viptitle);
			viptitle.setTextSize(adapterManager.getFontSize(20));
			viptitle.setText("订阅VIP章节");
			adapterManager.add(new LayoutInformation(viptitle,
					-1, height/2, 0, 0,
					LayoutInformation.L));

			TextView title = (TextView) findViewById(R.id.title);
			title.setTextSize(adapterManager.getFontSize(16));
			// The body shows the chapter name and the price from the reply.
			title.setText("章节名称："
					+ chapterDetail.getChapter().getChapterName()
					+ "\n\n    墨香币："
					+ Integer.toString(chapterDetail.getChapter().getPrice())
					+ "点");
			adapterManager.add(new LayoutInformation(title,
					-1, height/2*3, 0, 0,
					LayoutInformation.L));

			Button btn_recharge = (Button) findViewById(R.id.recharge);
			btn_recharge.setText("确定");
			btn_recharge.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
					// On success, the subscribed chapter becomes current just as in
					// loadWebContent: it opens at offset 0 (or as first page), and its text and
					// position are saved on the pool.
					OnChapterSubscribeListener chaptersubscribelistener = new OnChapterSubscribeListener() {

						@Override
						public void onSuccess(final Chapter chapterSubscribe) {

							currentchapterid = mchapterid;
							chapter = chapterSubscribe;
							String userid=Utils.getDefaultUserId();
							content = new JsonUtils().XXSYDecodingWithKey(userid,chapter.getContent());
							chapter.setChapterName(mchapter.getChapterName());
							chapter.setChapterId(mchapterid);
							chapter.setBookId(bookid);
							progress = 0;
							if(isFirstPage){
								bookReadUI.setString(content, chapter.getChapterName(),-2);
							}else{
								bookReadUI.setString(content, chapter.getChapterName(),0);
							}

							class MyThread extends Thread {
								public void run() {
									dbhelper.updateChapterContent(chapterSubscribe);
									updateBookProgress(mchapterid, 0);
									dbhelper.updateBookLastReadChapterId(mchapterid, bookid);
								}
							}
							pool.execute(new MyThread());
						}

						@Override
						public void onFailure(String error) {
							new Toast(self, error).show();
							// A balance error also opens the recharge dialog. Other errors close
							// the screen only if nothing has been shown yet.
							if (error.equals("余额不足，请先充值！"))
								new RechargeDialog(self, R.style.dialog).set(self).show();
							else if (content.equals(""))
								finish();
						}

					};
					bookReadPro.setListener(chaptersubscribelistener);
					bookReadPro.getChapterSubscribe(bookid,mchapterid);

				}

			});
			adapterManager.add(new LayoutInformation(btn_recharge, 90,
					adapterManager.CalcHeight(100,288,97), 0, 0, 0, 0, LayoutInformation.L));

			Button btn_cancel = (Button) findViewById(R.id.cancel);
			btn_cancel.setText("取消");
			btn_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cancelling with no chapter shown closes the reader, since there is no text
					// to return to.
					dismiss();
					if (content.equals(""))
						finish();
				}
			});
			adapterManager.add(new LayoutInformation(btn_cancel, 90,
					adapterManager.CalcHeight(100,288,97), 20, 0, 0, 0, LayoutInformation.L));

		}
	}
}
