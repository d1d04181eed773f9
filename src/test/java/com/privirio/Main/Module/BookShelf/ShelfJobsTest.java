/*
 * Drives BookShelfActivity under Robolectric from launch to the screens it opens, waiting on the
 * main looper for BookService replies before checking the visible slots, dialogs, started intents
 * and the rows in ReadApplication's DatabaseHelper. The setUp method calls Host.start, then clears
 * static state that can outlive one activity: pending AppMsg toasts, BookShelf.noticeValue and
 * BookShelfActivity.synchronous. Helpers read the screen by book name (names, slot, image). The
 * keep and serverShelf helpers send keep.insert, keep.remove and keep.get directly, so a test can
 * change the server shelf behind the activity's back. Tests that move http.proxyPort to make
 * requests fail restore it in a finally block, because a system property is shared by every later
 * test in the JVM.
 */
package com.privirio.Main.Module.BookShelf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privirio.Host;
import com.privirio.R;
import com.privirio.ReadApplication;
import com.privirio.Utils.Constants;
import com.privirio.Utils.JsonUtils;
import com.privirio.Utils.Utils;
import com.privirio.json.model.Book;
import com.privirio.json.model.OtherKeepGet;
import com.privirio.json.model.OtherKeepInsert;
import com.privirio.json.operation.impl.OtherKeepGetOp;
import com.privirio.json.operation.impl.OtherKeepInsertOp;
import com.privirio.Main.Module.BookDetails.BookDetailsActivity;
import com.privirio.Main.Module.BookRead.BookReadActivity;
import com.privirio.Main.Module.BookRead.CurlPage.PageWidget;
import com.privirio.Main.Dialog.LoginDialog;
import com.privirio.Main.Module.Download.DownloadActivity;
import com.privirio.Main.Module.UserInfoActivity;
import com.privirio.db.DatabaseHelper;
import com.privirio.db.SQLHelper;
import com.privirio.service.UpdateService;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import bookservice.BookService;
import panda.view.Toast.AppMsg;

/** Jobs 1 to 10: the shelf and the background work, from the launcher against the book service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShelfJobsTest {
	/**
	 * The application under test, set in setUp; the Utils preference calls and shadowOf(app) both
	 * go through it.
	 */
	private Application app;

	@Before
	public void setUp() {
		Host.start();
		// Static fields keep their values from one test to the next in the same class loader, so a
		// notice or flag left behind could change what the next shelf shows.
		AppMsg.cancelAll();
		BookShelf.noticeValue = null;
		BookShelfActivity.synchronous = 1;
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * setup() takes the activity through create, start, resume and visible; each call builds a new
	 * activity, so a test calls this again whenever it needs a freshly loaded shelf.
	 */
	private static ActivityController<BookShelfActivity> launch() {
		return Robolectric.buildActivity(BookShelfActivity.class).setup();
	}

	/** The book slots shown, by their names. */
	private static List<String> names(BookShelfActivity a) {
		// Only VISIBLE children count as books on show. The sort makes the result independent of
		// shelf order, so it can be compared with a List.of literal in String order, such as 星河剑主,
		// 雾隐山海, 青冥仙途.
		ViewGroup books = (ViewGroup) a.findViewById(R.id.layout_books);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < books.getChildCount(); i++)
			if (books.getChildAt(i).getVisibility() == View.VISIBLE)
				names.add(((TextView) books.getChildAt(i).findViewById(R.id.tx_bookname)).getText().toString());
		Collections.sort(names);
		return names;
	}

	/** A view of the slot that shows this book name. */
	private static View slot(BookShelfActivity a, String name, int id) {
		ViewGroup books = (ViewGroup) a.findViewById(R.id.layout_books);
		for (int i = 0; i < books.getChildCount(); i++) {
			View item = books.getChildAt(i);
			if (item.getVisibility() == View.VISIBLE && ((TextView) item.findViewById(R.id.tx_bookname)).getText().toString().equals(name))
				return item.findViewById(id);
		}
		// fail throws an AssertionError, so the null return after it is never reached.
		fail("no book " + name);
		return null;
	}

	/** Sends keep.insert or keep.remove for the user, as the book details screen does. */
	private static void keep(String method, String userid, int bookid) throws Exception {
		// Each request gets a fresh key, and its sign is Md5(32, method + key) over that same key,
		// which is sent along with it; the result of exec is not read.
		JsonUtils utils = new JsonUtils();
		OtherKeepInsert keep = new OtherKeepInsert();
		String key = utils.getKey();
		keep.setUserid(userid);
		keep.setBookid(Integer.toString(bookid));
		keep.setMethod(method);
		keep.setSign(utils.Md5(32, method + key));
		keep.setKey(key);
		keep.setCheck(utils.getCheck());
		new OtherKeepInsertOp().exec(Collections.singletonList(keep), null);
	}

	/**
	 * Asks for page 1 with room for 99 kept books and returns their ids in the order they are
	 * listed. For example, after 104 is deleted from a shelf of 104 and 109, it yields [109].
	 */
	private static List<Integer> serverShelf(String userid) throws Exception {
		JsonUtils utils = new JsonUtils();
		OtherKeepGet get = new OtherKeepGet();
		String key = utils.getKey();
		get.setUserid(userid);
		get.setIndex("1");
		get.setSize("99");
		get.setMethod("keep.get");
		get.setSign(utils.Md5(32, "keep.get" + key));
		get.setKey(key);
		get.setCheck(utils.getCheck());
		List<Integer> ids = new ArrayList<Integer>();
		for (Book b : ((OtherKeepGet) new OtherKeepGetOp().exec(get, null)).getKeepList())
			ids.add(b.getBookId());
		return ids;
	}

	@Test
	public void firstStartFillsFromRecommendationsThenFromTheDatabase() {
		BookShelfActivity a = launch().get();
		// With no stored books on the first start, the shelf fills from the recommendations, which
		// arrive asynchronously.
		Host.until(() -> names(a).size() == 3);
		assertEquals(List.of("星河剑主", "雾隐山海", "青冥仙途"), names(a));
		ImageView cover = (ImageView) slot(a, "星河剑主", R.id.img_bookcover);
		// Covers load after the names; the default cover resource is what a slot shows until its
		// image arrives.
		Host.until(() -> shadowOf(cover.getDrawable()).getCreatedFromResId() != R.drawable.android_reader_defaultbookcover);
		// Once the recommendations land, the first-load flag is cleared.
		assertFalse(Utils.getFirstLoad(app));
		// Port 9 makes requests fail (the next test waits for the network-error message this way),
		// so the second shelf has to get the same names without the service.
		System.setProperty("http.proxyPort", "9");
		try {
			assertEquals(names(a), names(launch().get()));
		} finally {
			System.setProperty("http.proxyPort", "80");
		}
	}

	@Test
	public void firstLoadFlagStaysUntilTheRecommendationsArrive() throws Exception {
		System.setProperty("http.proxyPort", "9");
		ActivityController<BookShelfActivity> c;
		try {
			c = launch();
			Host.until(() -> Host.text(c.get().getWindow().getDecorView(), "未连接网络或网络异常！") != null);
		} finally {
			System.setProperty("http.proxyPort", "80");
		}
		// Because no recommendations arrived, the flag is still set and no books are shown.
		assertTrue(Utils.getFirstLoad(app));
		assertTrue(names(c.get()).isEmpty());
		Host.garbage();
		// Clearing the earlier network toast means the wait below can only be met by a message
		// raised on this resume.
		AppMsg.cancelAll();
		c.pause().resume();
		Host.until(() -> Host.text(c.get().getWindow().getDecorView(), "获取数据失败！") != null);
		// After Host.start, the next resume gets the recommendations, and only then is the flag
		// cleared.
		Host.start();
		assertTrue(Utils.getFirstLoad(app));
		c.pause().resume();
		Host.until(() -> names(c.get()).size() == 3);
		assertFalse(Utils.getFirstLoad(app));
	}

	@Test
	public void loggedInShelfSyncsFromTheServerWithTheBalanceBanner() throws Exception {
		Host.login(app);
		String userid = Utils.getUserId(app);
		// With the first load marked over, the logged-in shelf shows what the server holds for
		// this user: books 104 and 109.
		Utils.setFirstLoad(app, false);
		keep("keep.insert", userid, 104);
		keep("keep.insert", userid, 109);
		ActivityController<BookShelfActivity> c = launch();
		BookShelfActivity a = c.get();
		Host.until(() -> names(a).size() == 2);
		assertEquals(List.of("灵墟纪", "荒原问道"), names(a));
		View banner = a.findViewById(R.id.layout_money);
		// The banner appears when the balance reply arrives; with the balance the login starts
		// with, it carries the low-balance warning.
		Host.until(() -> banner.getVisibility() == View.VISIBLE);
		assertEquals("账户余额不足！请尽快充值！", ((TextView) banner).getText().toString());

		// Host.login is called again for the account name it returns. Raising that balance to 300
		// and resuming hides the banner, so the balance is checked on every resume.
		BookService.setBalance(Host.login(app), 300);
		c.pause().resume();
		Host.until(() -> banner.getVisibility() == View.GONE);
	}

	@Test
	public void noticeReadOpensTheBookDetailsOnce() {
		BookShelfActivity a = launch().get();
		View row = a.findViewById(R.id.layout_notice);
		// The notice row shows only after the notice reply arrives; its book is 106.
		Host.until(() -> row.getVisibility() == View.VISIBLE);
		assertEquals("剑落苍梧", ((TextView) row.findViewById(R.id.tx_title)).getText().toString());
		// The read button hides the row at once and starts the details for book 106.
		Host.text(row, "马上阅读").performClick();
		assertEquals(View.GONE, row.getVisibility());
		Intent details = shadowOf(a).getNextStartedActivity();
		assertEquals(BookDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(106, details.getIntExtra("bookid", 0));
		View page = Robolectric.buildActivity(BookDetailsActivity.class, details).setup().get().getWindow().getDecorView();
		Host.until(() -> Host.texts(page).contains("剑落苍梧"));
		// A new shelf no longer shows this notice, so reading it dismisses it for good.
		notice(false);
	}

	/** Waits until the tasks queued so far on the app's serial AsyncTask queue have delivered their results. */
	private static void drain() {
		boolean[] done = {false};
		// The flag lives in a one-element array because the anonymous class can only capture
		// effectively final locals.
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... none) {
				return null;
			}

			protected void onPostExecute(Void none) {
				done[0] = true;
			}
		}.execute();
		Host.until(() -> done[0]);
	}

	/** The notice row of a new shelf (its first start is over), once the notice request is answered. */
	private static View notice(boolean shown) {
		// The row is checked only after drain, since its visibility is not settled right after
		// launch.
		View row = launch().get().findViewById(R.id.layout_notice);
		drain();
		assertEquals(shown ? View.VISIBLE : View.GONE, row.getVisibility());
		return row;
	}

	@Test
	public void noticeIsKeptByItsBookIdOrItsText() throws Exception {
		Utils.setFirstLoad(app, false);
		// Closing the notice stores its book id 106 in the database, so every later shelf keeps it
		// hidden.
		notice(true).findViewById(R.id.close).performClick();
		assertTrue(ReadApplication.getInstance().getDB().isNoticeContent("106"));
		notice(false);

		// The service's static notice record is replaced by reflection with a text notice, to show
		// that a notice is also kept by its text. The original object is put back in finally, so
		// later tests see book 106 again.
		Field field = BookService.class.getDeclaredField("db");
		field.setAccessible(true);
		Object catalog = field.get(null);
		field = catalog.getClass().getDeclaredField("notice");
		field.setAccessible(true);
		Object book = field.get(catalog);
		field.set(catalog, new String[] {"N", "2", "", "书城改版，欢迎体验！"});
		try {
			View row = notice(true);
			assertEquals("书城改版，欢迎体验！", ((TextView) row.findViewById(R.id.tx_intro)).getText().toString());
			// Dismissing the text notice hides the row and stores the text itself, as the next
			// assertion checks.
			Host.text(row, "知道了").performClick();
			assertEquals(View.GONE, row.getVisibility());
			assertTrue(ReadApplication.getInstance().getDB().isNoticeContent("书城改版，欢迎体验！"));
			notice(false);
			// A blank notice stays hidden on the shelves built after it too.
			field.set(catalog, new String[] {"N", "2", "", " "});
			notice(false);
			notice(false);
		} finally {
			field.set(catalog, book);
		}
	}

	@Test
	public void aShelfDrawnShorterThenLongerAgainShowsEveryBook() throws Exception {
		BookShelfActivity a = launch().get();
		Host.until(() -> names(a).size() == 3);
		// bookShelf is private, so reflection reads it to redraw the shelf directly with lists of
		// different lengths.
		Field field = BookShelfActivity.class.getDeclaredField("bookShelf");
		field.setAccessible(true);
		BookShelf shelf = (BookShelf) field.get(a);
		List<Book> books = ReadApplication.getInstance().getDB().getAllBookListInfo(0);
		shelf.create(books);
		// One book must leave a single visible slot, and all three must make the other two slots
		// visible again.
		shelf.create(books.subList(0, 1));
		assertEquals(1, names(a).size());
		shelf.create(books);
		assertEquals(3, names(a).size());
	}

	@Test
	public void anOldDatabaseIsCopiedOnceAndAnUpgradeRebuildsTheTables() {
		// External storage is reported as mounted, so the app looks under Constants.DB_PATH for an
		// old database with a book and a bookmark table.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(Constants.DB_PATH).mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(Constants.DB_PATH + "/" + SQLHelper.DB_NAME, null);
		old.execSQL(SQLHelper.SQL_CREATE_BOOK);
		old.execSQL(SQLHelper.SQL_CREATE_BOOKMARK);
		old.execSQL("insert into book (bookid, bookName, ishistory) values (101, '星河剑主', 1)");
		old.close();
		// onCreate runs twice: the first run brings in the old row for 101, and the second must
		// not add it again, so exactly one book is listed.
		app.onCreate();
		app.onCreate();
		DatabaseHelper db = ReadApplication.getInstance().getDB();
		assertEquals(1, db.getAllBookListInfo(0).size());

		// An old database without the bookmark table fails to copy: it stays, and nothing is copied twice.
		old = SQLiteDatabase.openOrCreateDatabase(Constants.DB_PATH + "/" + SQLHelper.DB_NAME, null);
		old.execSQL(SQLHelper.SQL_CREATE_BOOK);
		old.execSQL("insert into book (bookid, bookName, ishistory) values (102, '青冥仙途', 1)");
		old.close();
		app.onCreate();
		app.onCreate();
		assertTrue(new File(Constants.DB_PATH + "/" + SQLHelper.DB_NAME).exists());
		assertEquals(1, db.getAllBookListInfo(0).size());

		// Upgrading from version 1 to 2 rebuilds the tables, leaving the book list empty.
		db.onUpgrade(db.getWritableDatabase(), 1, 2);
		assertTrue(db.getAllBookListInfo(0).isEmpty());
	}

	@Test
	public void editDeletesABookHereAndOnTheServer() throws Exception {
		Host.login(app);
		String userid = Utils.getUserId(app);
		Utils.setFirstLoad(app, false);
		keep("keep.insert", userid, 104);
		keep("keep.insert", userid, 109);
		BookShelfActivity a = launch().get();
		Host.until(() -> names(a).size() == 2);
		// Edit mode shows the complete button and a delete button on each slot, and in it a cover
		// tap starts nothing.
		a.findViewById(R.id.img_edit).performClick();
		Host.idle(10);
		assertEquals(View.VISIBLE, a.findViewById(R.id.img_complete).getVisibility());
		assertEquals(View.VISIBLE, slot(a, "灵墟纪", R.id.btn_delete).getVisibility());
		slot(a, "灵墟纪", R.id.img_bookcover).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		// Deleting removes the book from the local shelf and on the server too, where only 109
		// remains.
		slot(a, "灵墟纪", R.id.btn_delete).performClick();
		Host.until(() -> names(a).size() == 1);
		assertEquals(List.of("荒原问道"), names(a));
		assertEquals(List.of(109), serverShelf(userid));
		// Leaving edit mode sets the delete buttons to INVISIBLE, which keeps their space, and
		// shows the names again.
		a.findViewById(R.id.img_complete).performClick();
		Host.idle(10);
		assertEquals(View.VISIBLE, a.findViewById(R.id.img_edit).getVisibility());
		assertEquals(View.INVISIBLE, slot(a, "荒原问道", R.id.btn_delete).getVisibility());
		assertEquals(View.VISIBLE, slot(a, "荒原问道", R.id.tx_bookname).getVisibility());
	}

	/**
	 * Marks are told apart by the resource id their drawable was created from, read through the
	 * Robolectric shadow.
	 */
	private static int image(BookShelfActivity a, String name, int id) {
		return shadowOf(((ImageView) slot(a, name, id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void refreshReloadsTheShelfWithUpdateAndFinishedMarks() throws Exception {
		Host.login(app);
		String userid = Utils.getUserId(app);
		Utils.setFirstLoad(app, false);
		keep("keep.insert", userid, 101);
		keep("keep.insert", userid, 109);
		BookShelfActivity a = launch().get();
		Host.until(() -> names(a).size() == 2);
		// Elsewhere the user takes one book off the server shelf and puts two others on.
		keep("keep.remove", userid, 109);
		keep("keep.insert", userid, 102);
		keep("keep.insert", userid, 105);
		// Refresh shows a loading dialog and reloads the server shelf, which now holds 101, 102
		// and 105 and no longer holds 109.
		a.findViewById(R.id.img_update).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(Host.text(dialog.getWindow().getDecorView(), "正在载入书籍，请稍等......"));
		// The wait ends only when the dialog has closed and 荒原问道 (109) has left.
		Host.until(() -> !dialog.isShowing() && !names(a).contains("荒原问道"));
		assertEquals(List.of("星河剑主", "雾隐山海", "青冥仙途"), names(a));
		// Book 101 carries the update mark, 102 the finished mark, and 105 neither; transparent is
		// the empty state of both images.
		assertEquals(R.drawable.android_reader_bookshelf_item_update, image(a, "星河剑主", R.id.img_update));
		assertEquals(R.drawable.transparent, image(a, "星河剑主", R.id.img_finish));
		assertEquals(R.drawable.transparent, image(a, "青冥仙途", R.id.img_update));
		assertEquals(R.drawable.android_reader_update_complete, image(a, "青冥仙途", R.id.img_finish));
		assertEquals(R.drawable.transparent, image(a, "雾隐山海", R.id.img_update));
	}

	@Test
	public void tappingABookOpensTheReaderAfterFetchingItsChapters() {
		BookShelfActivity a = launch().get();
		Host.until(() -> names(a).size() == 3);
		DatabaseHelper db = ReadApplication.getInstance().getDB();
		// A cover tap first stores the book's chapter list (two chapters for 105) and then starts
		// the reader.
		slot(a, "雾隐山海", R.id.img_bookcover).performClick();
		Host.until(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent read = shadowOf(a).getNextStartedActivity();
		assertEquals(BookReadActivity.class.getName(), read.getComponent().getClassName());
		assertEquals(105, read.getIntExtra("bookid", 0));
		assertEquals(2, db.getChapterListInfo(105).size());
		// Opening the reader stores the first chapter, 10501, and records it as the last one read.
		Robolectric.buildActivity(BookReadActivity.class, read).setup();
		Host.until(() -> db.getChapterContentExist(105, 10501) == 1 && db.getLastReadChapterId(105) == 10501);

		// The second tap is checked with no wait, because the chapters are already stored.
		slot(a, "雾隐山海", R.id.img_bookcover).performClick();
		assertEquals(105, shadowOf(a).getNextStartedActivity().getIntExtra("bookid", 0));
	}

	@Test
	public void aBookTheServiceReportsDeletedLeavesTheShelf() throws Exception {
		Host.login(app);
		String userid = Utils.getUserId(app);
		Utils.setFirstLoad(app, false);
		keep("keep.insert", userid, 113);
		keep("keep.insert", userid, 104);
		ActivityController<BookShelfActivity> c = launch();
		BookShelfActivity a = c.get();
		Host.until(() -> names(a).size() == 2);
		// The service reports book 113 as deleted when it is tapped. Its row is dropped for this
		// user, the reader is not started, and the slot goes once a resume redraws the shelf.
		slot(a, "城南旧事", R.id.img_bookcover).performClick();
		Host.until(() -> ReadApplication.getInstance().getDB().getAllBookListInfo(Utils.StringToInt(userid)).size() == 1);
		assertNull(shadowOf(a).getNextStartedActivity());
		c.pause().resume();
		assertEquals(List.of("灵墟纪"), names(a));
	}

	@Test
	public void downloadAsksForALoginThenFetchesTheChosenChapters() throws Exception {
		BookShelfActivity a = launch().get();
		Host.until(() -> names(a).size() == 3);
		a.findViewById(R.id.img_edit).performClick();
		// Download while logged out opens the LoginDialog instead of the download screen.
		slot(a, "星河剑主", R.id.btn_download).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
		assertNull(shadowOf(a).getNextStartedActivity());

		// After logging in, the same button starts DownloadActivity for book 101.
		String name = Host.login(app);
		slot(a, "星河剑主", R.id.btn_download).performClick();
		Host.until(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(DownloadActivity.class.getName(), intent.getComponent().getClassName());
		DownloadActivity d = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
		View root = d.getWindow().getDecorView();
		Host.until(() -> Host.text(root, "第四章 试剑") != null);
		// Pressing download with nothing checked only shows a warning.
		Host.text(root, "下载").performClick();
		Host.until(() -> Host.text(root, "请选择要下载的章节！") != null);
		AppMsg.cancelAll();
		// With the starting balance, chapter 1 (10101) is stored, while chapter 3 (10103) fails
		// and is not stored.
		check(root, "第一章 断剑");
		check(root, "第三章 入宗");
		Host.text(root, "下载").performClick();
		Host.until(() -> Host.text(root, "下载完成！") != null);
		assertEquals("已下载", state(root, "第一章 断剑"));
		assertEquals("下载失败", state(root, "第三章 入宗"));
		DatabaseHelper db = ReadApplication.getInstance().getDB();
		assertEquals(1, db.getChapterContentExist(101, 10101));
		assertEquals(0, db.getChapterContentExist(101, 10103));

		AppMsg.cancelAll();
		// With the balance at 100, chapter 3 downloads. Its stored content is encoded and is
		// decoded with the default user id as the key.
		BookService.setBalance(name, 100);
		check(root, "第三章 入宗");
		Host.text(root, "下载").performClick();
		Host.until(() -> "已下载".equals(state(root, "第三章 入宗")));
		String text = new JsonUtils().XXSYDecodingWithKey(Utils.getDefaultUserId(), db.getChapterContent(101, 10103).getContent());
		assertTrue(text, text.startsWith("　　青云宗的山门"));
	}

	@Test
	public void aOneChapterBookIsDownloadedThenReadOffline() throws Exception {
		Host.login(app);
		Utils.setFirstLoad(app, false);
		keep("keep.insert", Utils.getUserId(app), 107);
		BookShelfActivity a = launch().get();
		Host.until(() -> names(a).size() == 1);
		a.findViewById(R.id.img_edit).performClick();
		// Book 107 has one chapter. It is downloaded from edit mode, and edit mode is then left so
		// that a cover tap opens the reader.
		slot(a, "九霄雷音", R.id.btn_download).performClick();
		Host.until(() -> shadowOf(a).peekNextStartedActivity() != null);
		View root = Robolectric.buildActivity(DownloadActivity.class, shadowOf(a).getNextStartedActivity()).setup().get().getWindow().getDecorView();
		check(root, "第一章 雷音");
		Host.text(root, "下载").performClick();
		Host.until(() -> "已下载".equals(state(root, "第一章 雷音")));
		a.findViewById(R.id.img_complete).performClick();
		// With requests failing, the reader has to show the stored chapter; the bookmark name of
		// its first page begins with the chapter's opening text.
		System.setProperty("http.proxyPort", "9");
		try {
			slot(a, "九霄雷音", R.id.img_bookcover).performClick();
			BookReadActivity r = Robolectric.buildActivity(BookReadActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
			PageWidget page = (PageWidget) r.findViewById(R.id.main_pageWidget);
			Host.until(() -> page.getBookmarkName().startsWith("夏夜的雷声"));
		} finally {
			System.setProperty("http.proxyPort", "80");
		}
	}

	/**
	 * The title's parent is taken as the chapter row, and the checkbox inside it is ticked.
	 */
	private static void check(View root, String chapter) {
		Host.until(() -> Host.text(root, chapter) != null);
		((View) Host.text(root, chapter).getParent()).findViewById(R.id.childCheckBox).performClick();
	}

	/**
	 * Returns the row's download state, for example 已下载 once it is stored or 下载失败 when it fails.
	 */
	private static String state(View root, String chapter) {
		Host.until(() -> Host.text(root, chapter) != null);
		return ((TextView) ((View) Host.text(root, chapter).getParent()).findViewById(R.id.downText)).getText().toString();
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() {
		BookShelfActivity a = launch().get();
		View root = a.getWindow().getDecorView();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// A SecurityManager that allows everything except exit turns System.exit into an exception
		// the test can catch; the old one is put back in finally.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			AppMsg.cancelAll();
			a.dispatchKeyEvent(back);
			assertNotNull(Host.text(root, "再按一次退出程序"));
			// After 2100 ms the next press falls outside the two-second window, so it starts
			// nothing and only opens a new window.
			Host.idle(2100);
			a.dispatchKeyEvent(back);
			assertNull(shadowOf(a).getNextStartedActivity());
			try {
				// The third press comes within two seconds of the second, so the activity exits
				// with status 0.
				a.dispatchKeyEvent(back);
				fail("no exit");
			} catch (SecurityException e) {
				assertEquals("exit 0", e.getMessage());
			}
		} finally {
			System.setSecurityManager(old);
		}
		// Before the exit, the home screen is started.
		Intent home = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void updateServiceMarksBooksWithNewChapters() throws Exception {
		ActivityController<BookShelfActivity> c = launch();
		BookShelfActivity a = c.get();
		Host.until(() -> names(a).size() == 3);
		// Launching the shelf starts UpdateService.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), intent.getComponent().getClassName());
		DatabaseHelper db = ReadApplication.getInstance().getDB();
		// Giving book 101 an old last-update time does not by itself show the update mark.
		db.updateBookLastUpdateTime("2020-01-01 08:00:00", 101);
		c.pause().resume();
		assertEquals(R.drawable.transparent, image(a, "星河剑主", R.id.img_update));

		// onCreate would schedule the task on a real Timer 10 minutes ahead, past the test; the test runs the task itself.
		UpdateService service = Robolectric.buildService(UpdateService.class, intent).get();
		// updateTask is a private inner class whose constructor takes the outer service, so
		// reflection builds one and runs it on the test thread.
		Constructor<?> task = Class.forName(UpdateService.class.getName() + "$updateTask").getDeclaredConstructor(UpdateService.class);
		task.setAccessible(true);
		((TimerTask) task.newInstance(service)).run();
		// After the task has run, a resume shows the update mark on 101.
		c.pause().resume();
		assertEquals(R.drawable.android_reader_bookshelf_item_update, image(a, "星河剑主", R.id.img_update));

		// A destroyed service leaves no timer thread behind.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		// java.util.Timer names its threads Timer-N, so the timer this onCreate made is the new
		// thread with that prefix.
		ServiceController<UpdateService> running = Robolectric.buildService(UpdateService.class).create();
		Thread timer = null;
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && t.getName().startsWith("Timer-"))
				timer = t;
		assertNotNull(timer);
		running.destroy();
		// join waits up to 2 s for the thread to end after destroy.
		timer.join(2000);
		assertFalse(timer.isAlive());
	}

	/**
	 * Finds a showing dialog by its R.id.update view, which skips others such as the login dialog;
	 * it returns null when none is shown.
	 */
	private static Dialog updateDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(R.id.update) != null)
				return d;
		return null;
	}

	@Test
	public void startOffersANewerVersionAndDownloadsIt() {
		// The service reports version 2, named 2.0, so launching the shelf offers it; finally sets
		// it back to 1.
		BookService.setVersion(2, "2.0");
		try {
			BookShelfActivity a = launch().get();
			Host.until(() -> updateDialog() != null);
			Dialog d = updateDialog();
			// On the default network the offer adds the mobile-data warning, which the Wi-Fi case
			// does not have.
			assertEquals("发现新版本2.0，是否下载更新？\n（当前为移动网络，下载将消耗流量）", ((TextView) d.findViewById(R.id.txt)).getText().toString());
			d.findViewById(R.id.btn_update).performClick();
			Host.until(() -> shadowOf(a).peekNextStartedActivity() != null);
			Intent install = shadowOf(a).getNextStartedActivity();
			// Downloading ends in an install intent with the APK MIME type that points at a
			// non-empty file, and the dialog closes.
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertTrue(new File(install.getData().getPath()).length() > 0);
			assertFalse(d.isShowing());
		} finally {
			BookService.setVersion(1, "1.0");
		}
	}

	/** Runs the main looper for about half a second of real time, for replies that may come. */
	private static void settle() {
		// The condition becomes true on the 51st check, as turns counts 1 through 51.
		int[] turns = {0};
		Host.until(() -> ++turns[0] > 50);
	}

	@Test
	public void updateCheckOnWifiQuietWhenCurrentAndAskedInUserInfo() throws Exception {
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		// An active Wi-Fi connection is reported, so any offer comes without the data warning.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Host.login(app);
		BookShelfActivity a = launch().get();
		// With the version current, no dialog may appear; settle gives a late reply time to show
		// one.
		settle();
		assertNull(updateDialog());
		a.findViewById(R.id.img_userinfo).performClick();
		View root = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(a).getNextStartedActivity()).setup().get().getWindow().getDecorView();
		View item = Host.text(root, "新版本检测");
		// Climbs from the label to the clickable row, whose id is R.id.layout.
		while (item.getId() != R.id.layout)
			item = (View) item.getParent();
		AppMsg.cancelAll();
		item.performClick();
		// A manual check with no newer version says so in a message.
		Host.until(() -> Host.text(root, "已是最新版本") != null);

		// Version 3 brings up the dialog on a new launch, and cancel closes it.
		BookService.setVersion(3, "3.0");
		try {
			launch();
			Host.until(() -> updateDialog() != null);
			assertEquals("发现新版本3.0，是否下载更新？", ((TextView) updateDialog().findViewById(R.id.txt)).getText().toString());
			updateDialog().findViewById(R.id.btn_cancel).performClick();
			assertNull(updateDialog());
		} finally {
			BookService.setVersion(1, "1.0");
		}
	}

}
