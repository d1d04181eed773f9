/*
 * Robolectric tests open book 101 from the shelf's cover and drive the reader. They cover fetching
 * and storing free chapters, turning pages by taps on the page's sides, buying a VIP chapter from
 * the balance, the menu's font, brightness, background and orientation settings, the directory and
 * bookmarks, and the comment and recommend items. read builds the reader from the intent the shelf
 * starts, and keeps its controller in the reader field. leave and the orientation test rely on
 * that controller. shown reads the page start through PageWidget.getBookmarkName, which is how
 * every wait knows which page is on screen. setUp clears ReadConfig before each test, so only the
 * settings changed within a test carry over to its next open.
 */
package com.privirio.Main.Module.BookRead;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.privirio.Host;
import com.privirio.Main.Dialog.DiscussDialog;
import com.privirio.Main.Dialog.LoginDialog;
import com.privirio.Main.Dialog.RechargeDialog;
import com.privirio.Main.Manager.ReadConfig;
import com.privirio.Main.Module.BookRead.CurlPage.PageWidget;
import com.privirio.Main.Module.BookShelf.BookShelfActivity;
import com.privirio.Main.Module.Recharge.RechargeMainActivity;
import com.privirio.R;
import com.privirio.ReadApplication;
import com.privirio.Utils.Utils;
import com.privirio.db.DatabaseHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.concurrent.ExecutorService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import bookservice.BookService;
import panda.view.Toast.AppMsg;

/** Jobs 20 to 22: reading book 101 (free 10101, 10102; VIP 10103 at 10, 10104 at 15) from the shelf. */
@RunWith(RobolectricTestRunner.class)
public class ReaderJobsTest {
	/**
	 * The fractions of the page width to tap at. The side taps go near the top, at a tenth of the
	 * height, while the centre tap goes to the middle.
	 */
	private static final float LEFT = 0.1f, RIGHT = 0.9f, CENTRE = 0.5f;
	private BookShelfActivity shelf;
	private ActivityController<BookReadActivity> reader;

	@Before
	public void setUp() {
		Host.start();
		AppMsg.cancelAll();
		BookShelfActivity.synchronous = 1;
		ReadConfig.clean();
		// Clearing the first-use flag keeps the help overlay off. Only job20 sets it back to test
		// that overlay.
		ReadConfig.setFirst(false);
		shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
	}

	/** Opens the book from the shelf, as a tap on its cover does, and waits for its first page. */
	private BookReadActivity read(String start) {
		View root = shelf.getWindow().getDecorView();
		Host.until(() -> Host.text(root, "星河剑主") != null);
		View item = Host.text(root, "星河剑主");
		// The walk goes up from the title to the item that holds the cover image, since the image
		// is what opens the book.
		while (item.findViewById(R.id.img_bookcover) == null)
			item = (View) item.getParent();
		item.findViewById(R.id.img_bookcover).performClick();
		Host.until(() -> shadowOf(shelf).peekNextStartedActivity() != null);
		// The controller is kept so that leave can finish the lifecycle and the rotation test can
		// pass it a configuration change.
		reader = Robolectric.buildActivity(BookReadActivity.class, shadowOf(shelf).getNextStartedActivity()).setup();
		BookReadActivity r = reader.get();
		Host.until(() -> shown(r).startsWith(start));
		return r;
	}

	private static DatabaseHelper db() {
		return ReadApplication.getInstance().getDB();
	}

	private static int progress(int chapterid) {
		// The stored reading position for a chapter of book 101. One test waits for it to leave -1
		// and then expects 0.
		return db().getChapterContent(101, chapterid).getProgress();
	}

	/** The start of the page on screen. */
	private static String shown(BookReadActivity r) {
		return ((PageWidget) r.findViewById(R.id.main_pageWidget)).getBookmarkName();
	}

	private static void tap(BookReadActivity r, float fx) {
		View p = r.findViewById(R.id.main_pageWidget);
		float x = p.getWidth() * fx, y = p.getHeight() * (fx == CENTRE ? 0.5f : 0.1f);
		p.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		p.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Turns the page and waits until the page shown starts with start. */
	private static String turn(BookReadActivity r, float fx, String start) {
		tap(r, fx);
		// Returns the full page start, so later turns and reopens can wait for that exact page.
		Host.until(() -> shown(r).startsWith(start));
		return shown(r);
	}

	private static void message(BookReadActivity r, String text) {
		// Unlike the details tests, the text may be anywhere under the decor view, not only in the
		// newest view.
		Host.until(() -> Host.texts(r.getWindow().getDecorView()).contains(text));
	}

	private static Dialog dialog(Class<?> type) {
		Host.until(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** Clicks the view that shows text, or the nearest clickable view around it. */
	private static void click(View root, String text) {
		View v = Host.text(root, text);
		while (!v.hasOnClickListeners())
			v = (View) v.getParent();
		v.performClick();
		// The idle time lets work posted by the click run before the next step.
		Host.idle(50);
	}

	/** Opens the reader's menu with a tap in the centre, then one of its items; returns the popup shown. */
	private static View menu(BookReadActivity r, String item) {
		tap(r, CENTRE);
		Host.idle(50);
		// With a null item the menu is only opened, and its content is returned, for the top-bar
		// buttons.
		if (item != null)
			click(popup().getContentView(), item);
		return popup().getContentView();
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private void leave(BookReadActivity r) {
		r.onBackPressed();
		assertTrue(r.isFinishing());
		// Back must finish the reader. Pausing, stopping and destroying then run the reader's own
		// teardown before the book is opened again.
		reader.pause().stop().destroy();
	}

	/** The stored text of 10101 becomes 45 numbered paragraphs: three pages at font 16. */
	private void storeLongFirstChapter() throws Exception {
		// Paragraphs are joined with a newline and full-width spaces. At font 16 a page holds 17
		// of them, so pages start at 1, 18 and 35.
		StringBuilder text = new StringBuilder("　　第1段。");
		for (int i = 2; i <= 45; i++)
			text.append("\n　　第").append(i).append("段。");
		byte[] data = text.toString().getBytes("UTF-8");
		// Every UTF-8 byte is XORed with the 16-byte MD5 digest of "0", repeating, and the result
		// is Base64-encoded before it is written over the stored chapter file.
		byte[] mask = MessageDigest.getInstance("MD5").digest("0".getBytes("UTF-8"));
		for (int i = 0; i < data.length; i++)
			data[i] ^= mask[i % mask.length];
		File file = new File(shelf.getFilesDir(), "content/101/10101");
		// The file must already have been written by the first reading, or this write would be
		// replaced when the chapter is fetched.
		Host.until(file::exists);
		Files.write(file.toPath(), Base64.getEncoder().encode(data));
	}

	/** Reads 10101 once (fetched and stored), then reopens it with the long text on page 1. */
	private BookReadActivity readLongFirstChapter() throws Exception {
		leave(read("雨夜"));
		storeLongFirstChapter();
		// The second open reads the overwritten file, so the first page starts with the first
		// paragraph.
		return read("第1段");
	}

	@Test
	public void job20_freeChapterIsFetchedStoredShownAndTurnsToItsNeighbours() {
		ReadConfig.setFirst(true);
		BookReadActivity r = read("雨夜，陆行舟在山脚的溪水里摸到");
		View help = r.findViewById(R.id.helpview);
		assertEquals(View.VISIBLE, help.getVisibility());
		help.performClick();
		// One tap on the help overlay hides it.
		assertEquals(View.GONE, help.getVisibility());
		Host.until(() -> db().getChapterContent(101, 10101).getContent() != null);

		turn(r, RIGHT, "那一夜他梦见无边的星海");
		turn(r, LEFT, "雨夜");
		tap(r, LEFT);
		// Turning back from the first page of the first chapter stays there and shows this
		// message.
		message(r, "已经是本书第一章了！");
		assertEquals(10101, db().getLastReadChapterId(101));

		leave(r);
		r = read("雨夜");
		// Once the first-use flag is cleared, the help overlay does not come back on reopen.
		assertNotEquals(View.VISIBLE, r.findViewById(R.id.helpview).getVisibility());
	}

	@Test
	public void positionIsRestoredAndChapterEndsOpenTheNeighbourChapters() throws Exception {
		BookReadActivity first = readLongFirstChapter();
		String page2 = turn(first, RIGHT, "第18段");
		// The page turn saves a position past 0 for 10101, and the reopen below lands on page 2
		// from it.
		Host.until(() -> progress(10101) > 0);
		leave(first);

		BookReadActivity r = read(page2);
		// the menu's next chapter from mid-chapter: the chapter fetched starts, and is saved, at 0
		((ViewGroup) menu(r, null).findViewById(R.id.layout_menu_top)).getChildAt(3).performClick();
		popup().dismiss();
		Host.until(() -> shown(r).startsWith("那一夜") && progress(10102) != -1);
		assertEquals(0, progress(10102));
		// back before its first page: the previous chapter at its last page, not where it was left
		turn(r, LEFT, "第35段");
		turn(r, LEFT, page2);
		turn(r, LEFT, "第1段");
		tap(r, LEFT);
		message(r, "已经是本书第一章了！");
	}

	@Test
	public void job21_vipChapterAsksForLoginThenIsBoughtFromTheBalance_tooLittleLeadsToRecharge() throws Exception {
		String user = Host.login(shelf);
		// The account exists, but the stored id is reset, so the reader starts logged out and the
		// VIP chapter 10103 asks for a login.
		Utils.setUserId(shelf, "0");
		BookService.setBalance(user, 20);
		BookReadActivity r = read("雨夜");
		turn(r, RIGHT, "那一夜");
		tap(r, RIGHT);
		Dialog login = dialog(LoginDialog.class);
		((EditText) login.findViewById(R.id.username)).setText(user);
		((EditText) login.findViewById(R.id.psw)).setText("123456");
		login.findViewById(R.id.login).performClick();
		message(r, "登录成功！");

		tap(r, RIGHT);
		Dialog buy = dialog(BookReadActivity.SubscribeDialog.class);
		// The purchase dialog shows chapter 10103 at 10 coins, and its recharge button buys it
		// from the balance of 20.
		assertTrue(Host.texts(buy.getWindow().getDecorView()).contains("章节名称：第三章 入宗\n\n    墨香币：10点"));
		buy.findViewById(R.id.recharge).performClick();
		Host.until(() -> shown(r).startsWith("青云宗的山门"));

		// 10 left: the 15 of 10104 is refused, and the refusal leads to recharge
		tap(r, RIGHT);
		// The wait needs a new purchase dialog, not the one used for 10103.
		Host.until(() -> ShadowDialog.getLatestDialog() != buy && ShadowDialog.getLatestDialog() instanceof BookReadActivity.SubscribeDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.recharge).performClick();
		// 20 - 10 leaves 10, below the 15 of 10104. The refusal brings the recharge dialog, whose
		// button starts the recharge screen, and the reader stays open on 10103.
		message(r, "余额不足，请先充值！");
		Dialog recharge = dialog(RechargeDialog.class);
		assertTrue(Host.texts(recharge.getWindow().getDecorView()).contains("您的账户余额不足！"));
		recharge.findViewById(R.id.recharge).performClick();
		assertEquals(RechargeMainActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
		assertTrue(shown(r).startsWith("青云宗"));
		assertFalse(r.isFinishing());
	}

	@Test
	public void job22_menuSettingsHoldOnTheNextOpen() {
		BookReadActivity r = read("雨夜");
		View font = menu(r, "字体调整");
		font.findViewById(R.id.btn_port_font_add).performClick();
		// Each button changes the size by 2: 16 to 18, then down twice to 14.
		assertEquals(18, ReadConfig.getFontsize());
		font.findViewById(R.id.btn_port_font_cute).performClick();
		font.findViewById(R.id.btn_port_font_cute).performClick();
		assertEquals(14, ReadConfig.getFontsize());
		click(font, "系统");
		assertEquals("", ReadConfig.getTypeface());
		click(font, "楷体");
		assertEquals(ReadConfig.FZBW, ReadConfig.getTypeface());
		click(font, "黑体");
		assertEquals(ReadConfig.FZLT, ReadConfig.getTypeface());
		popup().dismiss();

		View light = menu(r, "亮度调节");
		View system = light.findViewById(R.id.check);
		// Unchecking the system option applies the stored level, 0.5 here, to the window.
		system.performClick();
		assertFalse(ReadConfig.isSystemLight());
		assertEquals(0.5f, r.getWindow().getAttributes().screenBrightness, 0.001f);
		View bar = light.findViewById(R.id.lightbar);
		bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
		// A touch at 80% of the bar's width gives a level between 0.7 and 1. The level is stored
		// and applied to the window.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.8f, 1, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() * 0.8f, 1, 0));
		float level = ReadConfig.getLight();
		assertTrue(level > 0.7f && level <= 1f);
		assertEquals(level, r.getWindow().getAttributes().screenBrightness, 0.001f);
		// Checking the option again brings back BookReadActivity.systemlight. The second click
		// leaves it unchecked, so the chosen level holds on reopen.
		system.performClick();
		assertEquals(BookReadActivity.systemlight, r.getWindow().getAttributes().screenBrightness, 0.001f);
		system.performClick();
		popup().dismiss();

		click(menu(r, "阅读背景"), "护眼");
		assertEquals(Color.rgb(204, 234, 186), ReadConfig.getBookViewBg());
		assertEquals(Color.rgb(26, 39, 20), ReadConfig.getTxtColor());

		menu(r, "横屏");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, r.getRequestedOrientation());
		// The qualifier and the configuration change together stand for a rotation. The page
		// becomes wider than tall and stays on the same page.
		RuntimeEnvironment.setQualifiers("+land");
		reader.configurationChange(r.getResources().getConfiguration());
		Host.idle(50);
		assertTrue(r.findViewById(R.id.main_pageWidget).getWidth() > r.findViewById(R.id.main_pageWidget).getHeight());
		assertTrue(shown(r).startsWith("雨夜"));
		menu(r, "竖屏");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, r.getRequestedOrientation());
		// Landscape is chosen last, so it is the orientation expected on the next open.
		menu(r, "横屏");
		leave(r);

		r = read("雨夜");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, r.getRequestedOrientation());
		assertEquals(level, r.getWindow().getAttributes().screenBrightness, 0.001f);
		assertEquals(14, ReadConfig.getFontsize());
		assertEquals(ReadConfig.FZLT, ReadConfig.getTypeface());
		assertEquals(Color.rgb(204, 234, 186), ReadConfig.getBookViewBg());
	}

	@Test
	public void fontSizeStaysWithin12To24AndRepaginates() throws Exception {
		BookReadActivity r = readLongFirstChapter();
		View font = menu(r, "字体调整");
		// Set just below the limit, so one tap reaches 24 and the next is refused with the
		// maximum-size message.
		ReadConfig.setFontsize(23);
		font.findViewById(R.id.btn_port_font_add).performClick();
		assertEquals(24, ReadConfig.getFontsize());
		font.findViewById(R.id.btn_port_font_add).performClick();
		message(r, "最大号字体！");
		assertEquals(24, ReadConfig.getFontsize());
		popup().dismiss();
		// 11 lines a page at 24, against 17 at 16
		turn(r, RIGHT, "第12段");

		// The same at the lower end: 13 goes to 12, then the limit message.
		ReadConfig.setFontsize(13);
		font = menu(r, "字体调整");
		font.findViewById(R.id.btn_port_font_cute).performClick();
		assertEquals(12, ReadConfig.getFontsize());
		// Messages shown so far are cleared before the minimum-size message is awaited.
		AppMsg.cancelAll();
		font.findViewById(R.id.btn_port_font_cute).performClick();
		message(r, "最小号字体！");
		assertEquals(12, ReadConfig.getFontsize());
	}

	private IntentForResult openDirectory(BookReadActivity r) {
		// Drains intents started earlier, so the one returned comes from this menu tap.
		while (shadowOf(r).getNextStartedActivityForResult() != null)
			;
		menu(r, "目录·书签");
		Host.until(() -> shadowOf(r).peekNextStartedActivityForResult() != null);
		return shadowOf(r).getNextStartedActivityForResult();
	}

	/** Opens the directory from the menu, picks the row that shows text (in the bookmark tab if mark), and returns to the reader. */
	private void pick(BookReadActivity r, boolean mark, String text) {
		IntentForResult call = openDirectory(r);
		BookDirectoryActivity d = Robolectric.buildActivity(BookDirectoryActivity.class, call.intent).setup().get();
		if (mark)
			d.findViewById(R.id.tab_mark).performClick();
		Host.idle(50);
		ListView list = (ListView) d.findViewById(R.id.listview);
		View row = Host.text(list, text);
		// The row is climbed to the list's direct child, since getPositionForView needs that
		// child.
		while (row.getParent() != list)
			row = (View) row.getParent();
		list.performItemClick(row, list.getPositionForView(row), 0);
		assertTrue(d.isFinishing());
		// The directory finishes on the click, and its result is handed to the reader by hand.
		shadowOf(r).receiveResult(call.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
	}

	@Test
	public void job22_bookmarkAndDirectoryOpenWhereChosen_andReadingOnIsSavedForThatChapter() throws Exception {
		BookReadActivity r = readLongFirstChapter();
		String page2 = turn(r, RIGHT, "第18段");
		ViewGroup top = (ViewGroup) menu(r, null).findViewById(R.id.layout_menu_top);
		// Child 1 of the top bar saves a bookmark at the page shown. Saving the same page twice is
		// refused.
		top.getChildAt(1).performClick();
		message(r, "书签保存成功！");
		top.getChildAt(1).performClick();
		message(r, "书签已存在！");
		popup().dismiss();
		turn(r, LEFT, "第1段");

		IntentForResult call = openDirectory(r);
		// The directory receives the chapter being read.
		assertEquals(10101, call.intent.getIntExtra("currentchapterid", 0));
		BookDirectoryActivity d = Robolectric.buildActivity(BookDirectoryActivity.class, call.intent).setup().get();
		// Only a "finish" key closes it.
		r.sendBroadcast(new Intent("mulu"));
		Host.idle(50);
		assertFalse(d.isFinishing());
		assertTrue(Host.texts(d.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("卷2：第三章 入宗", "V")));
		d.findViewById(R.id.tab_mark).performClick();
		Host.idle(50);
		// The bookmark tab lists the mark made on page 2.
		assertTrue(Host.texts(d.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(page2, "第一章 断剑")));

		pick(r, false, "卷1：第二章 星河");
		Host.until(() -> shown(r).startsWith("那一夜"));
		pick(r, true, page2);
		Host.until(() -> shown(r).equals(page2));
		// A bookmark opens its exact page and saves that position. Turning on from there saves a
		// larger one for 10101.
		Host.until(() -> progress(10101) > 0);
		int mark = progress(10101);
		String page3 = turn(r, RIGHT, "第35段");
		Host.until(() -> progress(10101) > mark);
		leave(r);
		// pool is private, so reflection shows that leaving the reader shut down its executor.
		Field pool = BookReadActivity.class.getDeclaredField("pool");
		pool.setAccessible(true);
		assertTrue(((ExecutorService) pool.get(r)).isShutdown());
		// The reopen starts at page 3, the position saved last.
		read(page3);
	}

	@Test
	public void job22_discussionSendsAComment_andRecommendSendsAnSms() throws Exception {
		BookReadActivity r = read("雨夜");
		menu(r, "评论");
		// Logged out, the comment item brings the login dialog. It is dismissed, and the user logs
		// in directly.
		dialog(LoginDialog.class).dismiss();
		Host.login(r);

		menu(r, "评论");
		Dialog discuss = dialog(DiscussDialog.class);
		((EditText) discuss.findViewById(R.id.username)).setText("剑中藏星河，越读越好看。");
		discuss.findViewById(R.id.login).performClick();
		message(r, "评论成功！");
		assertFalse(discuss.isShowing());

		// Earlier started intents are drained, so the next one comes from the recommend item.
		while (shadowOf(r).getNextStartedActivity() != null)
			;
		menu(r, "推荐");
		Intent sms = shadowOf(r).getNextStartedActivity();
		// Recommend starts the SMS composer with a prefilled body naming the book and its author.
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertTrue(sms.getStringExtra("sms_body").startsWith("《星河剑主》这本书太好看了，作者是“墨云归”"));
	}
}
