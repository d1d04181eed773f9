/*
 * Robolectric tests drive the book details screen through its info, directory, comment and author
 * tabs, and check the intents it starts, the dialogs it shows, the rows it writes to the database
 * and the short messages it posts. Every test finds views by the text they show, using Host.text
 * under the window's decor view, and clicks the nearest clickable ancestor. It waits with
 * Host.until for anything loaded in the background. setUp stores user id "0", so each test starts
 * logged out unless it calls Host.login. The directory helpers share the toDirectory and directory
 * fields, so back must follow the directory call whose result it hands back.
 */
package com.privirio.Main.Module.BookDetails;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privirio.Host;
import com.privirio.Main.Dialog.LoginDialog;
import com.privirio.Main.Module.BookRead.BookDirectoryActivity;
import com.privirio.Main.Module.BookRead.BookReadActivity;
import com.privirio.Main.Module.BookShelf.BookShelfActivity;
import com.privirio.Main.Module.Comment.CommentActivity;
import com.privirio.Main.Module.Download.DownloadActivity;
import com.privirio.R;
import com.privirio.ReadApplication;
import com.privirio.Utils.Utils;
import com.privirio.db.DatabaseHelper;
import com.privirio.json.model.Book;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import panda.view.Toast.AppMsg;

/** Jobs 15 to 18: the book details screen's tabs, from the shelf, against the book service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DetailsJobsTest {
	@Before
	public void setUp() {
		Host.start();
		AppMsg.cancelAll();
		// Tests that need a logged-in user call Host.login after this, which replaces the id
		// stored here.
		Utils.setUserId(RuntimeEnvironment.getApplication(), "0");
	}

	public static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	public static boolean shows(Activity a, String text) {
		return Host.text(root(a), text) != null;
	}

	/** Clicks the view showing text, or the nearest parent that takes clicks. */
	public static void click(Activity a, String text) {
		View v = Host.text(root(a), text);
		assertNotNull(text, v);
		// The view showing text must sit inside a view with a click listener or a RadioButton. The
		// tab buttons handle clicks without a listener, so the walk stops at them.
		while (!v.hasOnClickListeners() && !(v instanceof android.widget.RadioButton))
			v = (View) v.getParent();
		v.performClick();
	}

	/** Waits until the app shows this message (panda.view.Toast); others shown before it pass. */
	public static void message(Activity a, String text) {
		// AppMsg adds its messages as children of the content view, so only the newest child is
		// checked. If the container is empty, getChildAt(-1) gives null and the wait simply goes
		// on.
		ViewGroup content = a.findViewById(android.R.id.content);
		Host.until(() -> {
			View last = content.getChildAt(content.getChildCount() - 1);
			return last instanceof TextView && ((TextView) last).getText().toString().equals(text);
		});
		// Clearing after a match keeps this message from satisfying the next call that waits for
		// the same text.
		AppMsg.cancelAll();
	}

	public static boolean loginDialogShown() {
		// Callers reset ShadowDialog before the click, so a login dialog left over from an earlier
		// click cannot count.
		return ShadowDialog.getLatestDialog() instanceof LoginDialog && ShadowDialog.getLatestDialog().isShowing();
	}

	/** Opens the details screen with the intent the app builds, and waits for its tabs. */
	public static BookDetailsActivity details(int bookid) {
		return open(new Intent().putExtra("bookid", bookid));
	}

	public static BookDetailsActivity open(Intent intent) {
		BookDetailsActivity d = Robolectric.buildActivity(BookDetailsActivity.class, intent).setup().get();
		// setup runs create, start and resume. The author tab label marks the point where the
		// screen's tabs are on view.
		Host.until(() -> shows(d, "作者作品"));
		return d;
	}

	public static Intent started(Activity a, Class<?> cls) {
		// peek waits without taking the intent. The get call below then takes it, so the next call
		// sees the activity started after it.
		Host.until(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void coverFromTheShelfNotice() {
		BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
		// the notice row can show before the shelf is loaded (its value is static): wait for the books
		Host.until(() -> shows(shelf, "马上阅读") && shows(shelf, "星河剑主"));
		click(shelf, "马上阅读");
		// The notice row starts the details screen for book 106, as the read button below shows.
		BookDetailsActivity d = open(started(shelf, BookDetailsActivity.class));
		Host.until(() -> shows(d, "瘸腿樵夫一定是高手。") && shows(d, "雾隐山海"));
		List<String> texts = Host.texts(root(d));
		assertTrue(texts.contains("剑落苍梧"));
		assertTrue(texts.contains("苍梧山上落下一柄剑，也落下一段旧仇。"));
		TextView info = d.findViewById(R.id.bookinfo);
		// The check stops at the month-votes label, so whatever value follows it is not fixed
		// here.
		assertTrue(info.getText().toString(), info.getText().toString().startsWith("作者：风起长歌\n分类：玄幻\n大小：100字\n月票："));
		// diamonds, flowers, tips, comments
		assertEquals("1", ((TextView) ((ViewGroup) d.findViewById(R.id.layout_sendinfo1)).getChildAt(3).findViewById(R.id.txt)).getText());
		// same category, without the book itself
		assertEquals(1, texts.stream().filter(t -> t.equals("剑落苍梧")).count());
		assertTrue(texts.contains("星河剑主"));

		// Both clicks start new screens: reading book 106, and the details of 101 from its title
		// in the same-category list.
		click(d, "阅读");
		assertEquals(106, started(d, BookReadActivity.class).getIntExtra("bookid", 0));
		click(d, "星河剑主");
		assertEquals(101, started(d, BookDetailsActivity.class).getIntExtra("bookid", 0));
	}

	@Test
	public void loggedOutActionsAskForLogin() {
		BookDetailsActivity d = details(101);
		for (String button : new String[] {"收藏", "下载", "投月票"}) {
			// Reset before each button, so each login dialog is known to come from that button
			// alone.
			ShadowDialog.reset();
			click(d, button);
			assertTrue(button, loginDialogShown());
		}
		ShadowDialog.reset();
		click(d, "书    评");
		Host.until(() -> shows(d, "发表"));
		View scroll = d.findViewById(R.id.scrollview);
		// Scrolling to the end on every poll keeps asking for the next comment page until the
		// author's reply text is shown.
		Host.until(() -> {
			scroll.scrollTo(0, 100000);
			return shows(d, "作者回复：谢谢喜欢，后面星河会越来越大。");
		});
		assertTrue(shows(d, "剑中藏星河，这个设定太妙了！"));
		((EditText) d.findViewById(R.id.et_search)).setText("这一段写得真好");
		click(d, "发表");
		Host.until(DetailsJobsTest::loginDialogShown);
		// A logged-out post neither sends the comment nor opens another screen.
		assertNull(shadowOf(d).getNextStartedActivity());
	}

	@Test
	public void keepDownloadAndVoteWhenLoggedIn() throws Exception {
		Host.login(RuntimeEnvironment.getApplication());
		int userid = Utils.StringToInt(Utils.getUserId(RuntimeEnvironment.getApplication()));
		// Cleared here so that the check of 1 after keeping shows the keep itself set the shelf
		// flag.
		BookShelfActivity.synchronous = 0;
		BookDetailsActivity d = details(104);
		Host.until(() -> shows(d, "收藏"));
		click(d, "收藏");
		Host.until(() -> shows(d, "已收藏"));
		// After the tap, the kept row for this user and book reads 1.
		DatabaseHelper db = ReadApplication.getInstance().getDB();
		assertEquals(1, db.getBookCollect(userid, 104));
		assertEquals(1, BookShelfActivity.synchronous);
		BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
		Host.until(() -> shows(shelf, "灵墟纪"));
		// a new screen asks the server shelf (keep.isexists)
		db.updateBookCollect(userid, 0, 104, new android.content.ContentValues());
		// The local row was just changed, yet the second screen shows it kept and the row reads 1
		// again. This shows the new screen takes the state from the server check.
		BookDetailsActivity again = details(104);
		Host.until(() -> shows(again, "已收藏"));
		assertEquals(1, db.getBookCollect(userid, 104));

		click(again, "下载");
		Intent download = started(again, DownloadActivity.class);
		assertEquals(104, download.getIntExtra("bookid", 0));
		// Starting the download leaves the chapter list of book 104 stored.
		assertNotNull(db.getChapterListInfo(104));
		DownloadActivity dl = Robolectric.buildActivity(DownloadActivity.class, download).setup().get();
		Host.until(() -> shows(dl, "灵墟纪") && shows(dl, "第二章 呼吸"));
		click(again, "投月票");
		Intent vote = started(again, CommentActivity.class);
		// Unlike the int bookid elsewhere, the vote screen receives bookid and authorid as
		// strings.
		assertEquals("104", vote.getStringExtra("bookid"));
		assertEquals("202", vote.getStringExtra("authorid"));
	}

	@Test
	public void directoryMarksVipAndOpensAChapter() {
		BookDetailsActivity d = details(101);
		click(d, "目    录");
		Host.until(() -> shows(d, "卷2：第四章 试剑"));
		ListView list = d.findViewById(R.id.listview);
		// Book 101 has four chapters. Row 2 is marked "V" as VIP, and a free row shows two spaces
		// in that column.
		assertEquals(4, list.getCount());
		assertEquals("V", ((TextView) list.getChildAt(2).findViewById(R.id.txt2)).getText());
		assertEquals("  ", ((TextView) list.getChildAt(1).findViewById(R.id.txt2)).getText());
		assertTrue(shows(d, "卷1：第一章 断剑"));

		// A VIP row tapped while logged out only brings up the login dialog, and no reader is
		// started.
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertTrue(loginDialogShown());
		assertNull(shadowOf(d).getNextStartedActivity());
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent read = started(d, BookReadActivity.class);
		assertEquals(101, read.getIntExtra("bookid", 0));
		// Row 1 opens its own chapter id, 10102, in the reader.
		assertEquals(10102, read.getIntExtra("selectchapterid", 0));
		// Opening the directory tab also stored all four chapters of 101 in the database.
		assertEquals(4, ReadApplication.getInstance().getDB().getChapterListInfo(101).size());
	}

	/** The reader's directory, as its menu's directory item opens it. */
	private Intent toDirectory;
	/**
	 * Kept so the rotation case can call recreate on the same directory.
	 */
	private ActivityController<BookDirectoryActivity> directory;

	private BookDirectoryActivity directory(BookReadActivity reader) {
		// gotoDirectory starts the directory for a result. Its intent is kept in toDirectory so
		// back can return the result against that same request.
		reader.gotoDirectory();
		toDirectory = started(reader, BookDirectoryActivity.class);
		directory = Robolectric.buildActivity(BookDirectoryActivity.class, toDirectory).setup();
		return directory.get();
	}

	private void back(BookReadActivity reader, BookDirectoryActivity dir) {
		assertTrue(dir.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(dir).getResultCode());
		// Robolectric does not route results between activities, so the directory's OK result is
		// delivered to the reader by hand.
		shadowOf(reader).receiveResult(toDirectory, Activity.RESULT_OK, shadowOf(dir).getResultIntent());
	}

	@Test
	public void readerDirectoryOpensAChapterOrABookmark() throws Exception {
		Host.login(RuntimeEnvironment.getApplication());
		BookDetailsActivity d = details(102);
		click(d, "目    录");
		Host.until(() -> shows(d, "卷1：第二章 灵根"));
		ListView chapters = d.findViewById(R.id.listview);
		chapters.performItemClick(chapters.getChildAt(1), 1, 1);
		BookReadActivity reader = Robolectric.buildActivity(BookReadActivity.class, started(d, BookReadActivity.class)).setup().get();
		DatabaseHelper db = ReadApplication.getInstance().getDB();
		// Row 1 of book 102 is chapter 10202, and the reader records it as the last one read.
		Host.until(() -> db.getLastReadChapterId(102) == 10202);
		reader.addBookMark(); // the reader's bookmark button
		message(reader, "书签保存成功！");

		BookDirectoryActivity dir = directory(reader);
		ListView list = dir.findViewById(R.id.listview);
		assertEquals(3, list.getCount());
		// In the reader's directory, the chapter being read, row 1 (10202), is drawn in red.
		assertEquals(android.graphics.Color.RED, ((TextView) list.getChildAt(1).findViewById(R.id.txt)).getCurrentTextColor());
		list.performItemClick(list.getChildAt(2), 2, 2);
		back(reader, dir);
		// Picking row 2 and returning moves the reader on to 10203.
		Host.until(() -> db.getLastReadChapterId(102) == 10203);

		// The directory is built again when the system recreates it, as on a rotation.
		directory(reader);
		// recreate rebuilds the directory from the same intent, and it still lists the three
		// chapters.
		BookDirectoryActivity marks = directory.recreate().get();
		assertEquals(3, ((ListView) marks.findViewById(R.id.listview)).getCount());
		click(marks, "书签");
		ListView bookmarks = marks.findViewById(R.id.listview);
		Host.until(() -> bookmarks.getCount() == 1 && shows(marks, "第二章 灵根"));
		bookmarks.performItemClick(bookmarks.getChildAt(0), 0, 0);
		back(reader, marks);
		// The bookmark was saved on 10202, so choosing it takes the reader back there.
		Host.until(() -> db.getLastReadChapterId(102) == 10202);

		// Deleting the last bookmark goes back to the directory tab.
		BookDirectoryActivity last = directory(reader);
		click(last, "书签");
		ListView one = last.findViewById(R.id.listview);
		Host.until(() -> one.getCount() == 1);
		// The long-click listener is called directly. Its confirm dialog's positive button then
		// deletes the only bookmark.
		one.getOnItemLongClickListener().onItemLongClick(one, one.getChildAt(0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		message(last, "无书签！");
		assertTrue(((RadioButton) last.findViewById(R.id.tab_directory)).isChecked());
		assertTrue(shows(last, "目    录"));
		// The same ListView now holds the three chapters again.
		assertEquals(3, one.getCount());
	}

	@Test
	public void commentsPageAndSend() throws Exception {
		String name = Host.login(RuntimeEnvironment.getApplication());
		BookDetailsActivity d = details(110);
		click(d, "书    评");
		Host.until(() -> shows(d, "发表"));
		EditText input = d.findViewById(R.id.et_search);
		// A padded five-digit text is refused as too short, and nothing is posted.
		input.setText(" 12345 ");
		click(d, "发表");
		message(d, "评论内容太短！");
		ViewGroup list = d.findViewById(R.id.layout_list);
		for (int i = 1; i <= 6; i++) {
			String text = "第" + i + "条评论：很好看";
			input.setText(text);
			click(d, "发表");
			Host.until(() -> Host.text(list, text) != null);
			// Each post that succeeds clears the input.
			assertEquals("", input.getText().toString());
		}
		// After six posts the first is no longer listed: the first page holds the five newest.
		assertNull(Host.text(list, "第1条评论：很好看"));
		assertEquals(10, list.getChildCount()); // five comments, each with its line
		assertTrue(shows(d, name));

		// A page that fails comes when the list is scrolled to its end again.
		View scroll = d.findViewById(R.id.scrollview);
		// With this property set, the page requested by the next scroll to the end fails with the
		// network message. Host.start runs before the retry.
		System.setProperty("http.proxyPort", "9");
		scroll.scrollTo(0, 100000);
		message(d, "未连接网络或网络异常！");
		Host.start();
		// Scrolling back up and down again asks for the page once more, which now brings the older
		// comments.
		scroll.scrollTo(0, 0);
		scroll.scrollTo(0, 100000);
		Host.until(() -> shows(d, "第1条评论：很好看"));
		assertTrue(list.getChildCount() > 10);
	}

	@Test
	public void aDeletedBookClosesItsDetailsAndLeavesTheShelf() throws Exception {
		DatabaseHelper db = ReadApplication.getInstance().getDB();
		Book book = new Book();
		book.setBookId(113);
		book.setBookName("城南旧事务所");
		// Book 113 is kept for user 0 before its details open. The screen then finishes on its
		// own, and the kept row is gone.
		db.insertBookCollect(book, 0, new android.content.ContentValues());
		assertEquals(1, db.getBookCollect(0, 113));
		BookDetailsActivity d = Robolectric.buildActivity(BookDetailsActivity.class, new Intent().putExtra("bookid", 113)).setup().get();
		Host.until(d::isFinishing);
		assertEquals(0, db.getBookCollect(0, 113));

		// A details reply that cannot be read closes the screen too.
		Host.garbage();
		BookDetailsActivity unread = Robolectric.buildActivity(BookDetailsActivity.class, new Intent().putExtra("bookid", 101)).setup().get();
		Host.until(unread::isFinishing);
	}

	@Test
	public void authorsOtherBooks() throws Exception {
		BookDetailsActivity d = details(101);
		click(d, "作者作品");
		Host.until(() -> shows(d, "青冥仙途") && shows(d, "长安旧梦"));
		// The author tab of 101 leaves out the book itself.
		assertFalse(shows(d, "星河剑主"));
		click(d, "长安旧梦");
		assertEquals(112, started(d, BookDetailsActivity.class).getIntExtra("bookid", 0));

		BookDetailsActivity alone = details(111);
		// Book 111 brings the no-comments message on opening, and its author tab reports no other
		// works.
		message(alone, "无评论信息！");
		click(alone, "作者作品");
		message(alone, "暂无其它作品！");

		BookDetailsActivity unread = details(103);
		// Host.garbage is called after the screen has loaded, so only the author request meets the
		// unreadable reply.
		Host.garbage();
		click(unread, "作者作品");
		message(unread, "接口调用失败！");
	}

}
