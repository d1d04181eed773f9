/*
 * Exercises the book city screens reached from the shelf: recommendations, rankings, categories
 * and search, with their paging, failure and reload paths. Each test starts on the recommendations
 * tab that setUp opens, taps views by their text, and makes requests fail by switching the HTTP
 * proxy port to 9, then back to 80. Lists are read from layout_list rows, and a load counts as
 * finished once bt_loading shows again.
 */
package com.privirio.Main.Module.BookCity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.privirio.Host;
import com.privirio.Main.Module.BookDetails.BookDetailsActivity;
import com.privirio.Main.Module.BookShelf.BookShelfActivity;
import com.privirio.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import panda.view.Toast.AppMsg;

/** Jobs 11 to 14: the book city, reached from the shelf's title, against the book service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookCityJobsTest {
	/**
	 * The message a failed request shows, checked after the first ranking page fails.
	 */
	private static final String NO_NETWORK = "未连接网络或网络异常！";
	private BookCityActivity city;
	private View root;

	/** Starts the shelf and taps its book city button; the recommendations tab loads first. */
	@Before
	public void setUp() {
		Host.start();
		BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
		shelf.findViewById(R.id.img_bookcity).performClick();
		city = follow(shelf, BookCityActivity.class);
		root = city.getWindow().getDecorView();
		// The five recommendation cards mark that the first tab has loaded.
		Host.until(() -> cardTitles().size() == 5);
		// Clears any message queued during setup, so tests see only their own.
		AppMsg.cancelAll();
	}

	@After
	public void reachable() {
		// Tests switch the proxy to port 9 and may fail before switching it back; this restores 80
		// after every test.
		System.setProperty("http.proxyPort", "80");
	}

	private static <T extends Activity> T follow(Activity from, Class<T> cls) {
		// The intent is consumed, checked to target cls, and passed on so its extras reach the
		// built activity.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Taps the text as a finger would: the nearest clickable view from it up takes the click. */
	private static void tap(View root, String text) {
		// The text must be on screen; the loop climbs from the TextView through its parents to the
		// first clickable one, which then takes the click.
		View v = Host.text(root, text);
		while (!v.isClickable())
			v = (View) v.getParent();
		v.performClick();
	}

	private static void opensDetails(Activity from, int bookid) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(BookDetailsActivity.class.getName(), intent.getComponent().getClassName());
		// A missing bookid extra reads as 0 and fails the comparison.
		assertEquals(bookid, intent.getIntExtra("bookid", 0));
	}

	private List<String> cardTitles() {
		List<String> titles = new ArrayList<String>();
		// Card titles are the texts that start with two spaces, e.g. "  新书速递" becomes "新书速递".
		for (String t : Host.texts(root))
			if (t.startsWith("  "))
				titles.add(t.trim());
		return titles;
	}

	/** The book names listed in the screen's layout_list, in order. */
	private static List<String> books(Activity a) {
		List<String> names = new ArrayList<String>();
		ViewGroup list = (ViewGroup) a.findViewById(R.id.layout_list);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tx_bookname);
			// Rows without a tx_bookname are skipped.
			if (name != null)
				names.add(name.getText().toString());
		}
		return names;
	}

	private static void waitBooks(Activity a, int n) {
		// Also checks the load button, so the count is read only after the load has ended.
		Host.until(() -> books(a).size() == n && a.findViewById(R.id.bt_loading).isShown());
	}

	/** Scrolls the list to its end and waits until that load has finished. */
	private static void scrollToEnd(Activity a) {
		// Gives layout a turn so the child's height is known before scrolling.
		Host.idle(100);
		ViewGroup scroll = (ViewGroup) a.findViewById(R.id.scrollview);
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		// Reaching the end shows the loading text at once, before any reply.
		assertTrue(a.findViewById(R.id.tx_loading).isShown());
		Host.until(() -> a.findViewById(R.id.bt_loading).isShown());
	}

	/** Scrolls to the end while the service cannot be reached: that page fails and the list stays as it was. */
	private static void failedScroll(Activity a) {
		int shown = books(a).size();
		// Port 9 applies to this one load only; 80 is back before the count is compared.
		System.setProperty("http.proxyPort", "9");
		scrollToEnd(a);
		System.setProperty("http.proxyPort", "80");
		assertEquals(shown, books(a).size());
	}

	/** Taps the load button that a page leaves at the list's end, and waits until that load has finished. */
	private static void more(Activity a) {
		a.findViewById(R.id.bt_loading).performClick();
		Host.until(() -> a.findViewById(R.id.bt_loading).isShown());
	}

	@Test
	public void recommendationsShowCardsByTitleAndOpenBooks() {
		assertEquals(Arrays.asList("主编力荐", "新书速递", "完本精选", "VIP佳作", "都市与历史"), cardTitles());
		tap(root, "写字楼里的猫");
		opensDetails(city, 114);
		tap(root, "长安旧梦");
		opensDetails(city, 112);
		tap(root, "书架");
		assertTrue(city.isFinishing());
	}

	@Test
	public void rankingsListInTheirOrderAndPageToTheEnd() {
		tap(root, "排行");
		waitBooks(city, 10);
		// A page that fails comes with the next tap on the load button.
		failedScroll(city);
		// 热评 follows the comment counts, which other tests change: page 2 brings the 3 others.
		more(city);
		// A set is used, so the count holds whatever order page 2 comes in.
		assertEquals(13, new HashSet<String>(books(city)).size());
		scrollToEnd(city);
		// Scrolling at the end adds nothing: 13 is the whole list.
		assertEquals(13, books(city).size());
		tap(root, "最新");
		waitBooks(city, 10);
		assertEquals(Arrays.asList("星河剑主", "月下灵狐", "剑落苍梧", "焚天诀"), books(city).subList(0, 4));
		// A tab left before its reply came adds nothing to the next one.
		tap(root, "热评");
		tap(root, "最热");
		waitBooks(city, 10);
		// 最热's own first four names, in an order unlike 最新's.
		assertEquals(Arrays.asList("星河剑主", "焚天诀", "青冥仙途", "雾隐山海"), books(city).subList(0, 4));
		tap(root, "青冥仙途");
		opensDetails(city, 102);
	}

	@Test
	public void categoriesOpenTheirListPagedToTheEnd() {
		tap(root, "分类");
		Host.until(() -> Host.text(root, "耽美") != null);
		for (String name : "穿越 架空 都市 青春 魔幻 玄幻 豪门 历史 异能 短篇 耽美".split(" "))
			assertNotNull(name, Host.text(root, name));
		tap(root, "豪门");
		// The city screen stays open; the category tap only starts an activity, which follow
		// builds.
		BookCity_TypeActivity empty = follow(city, BookCity_TypeActivity.class);
		// The class id travels as a String extra.
		assertEquals("7", empty.getIntent().getStringExtra("classid"));
		// No book of class 7: the empty first page shows the reload button.
		Host.until(() -> empty.findViewById(R.id.bt_reloading).isShown());
		assertEquals(0, books(empty).size());
		tap(root, "玄幻");
		BookCity_TypeActivity type = follow(city, BookCity_TypeActivity.class);
		View typeRoot = type.getWindow().getDecorView();
		assertNotNull(Host.text(typeRoot, "玄幻"));
		waitBooks(type, 10);
		failedScroll(type);
		more(type);
		// Page 2 of 玄幻 adds one book, its eleventh.
		assertEquals(11, books(type).size());
		assertEquals("千山渡", books(type).get(10));
		scrollToEnd(type);
		assertEquals(11, books(type).size());
		tap(typeRoot, "千山渡");
		opensDetails(type, 111);
	}

	/** A failed first page shows the reload button, in the rankings and in a category's list. */
	@Test
	public void aFailedLoadShowsReloadWhichLoadsAgain() throws Exception {
		System.setProperty("http.proxyPort", "9");
		tap(root, "排行");
		// Waits for both the reload button and the network message.
		Host.until(() -> city.findViewById(R.id.bt_reloading).isShown() && Host.texts(root).contains(NO_NETWORK));
		assertEquals(0, books(city).size());
		System.setProperty("http.proxyPort", "80");
		city.findViewById(R.id.bt_reloading).performClick();
		waitBooks(city, 10);
		// A successful reload hides the reload button again.
		assertFalse(city.findViewById(R.id.bt_reloading).isShown());

		tap(root, "分类");
		Host.until(() -> Host.text(root, "玄幻") != null);
		System.setProperty("http.proxyPort", "9");
		tap(root, "玄幻");
		BookCity_TypeActivity type = follow(city, BookCity_TypeActivity.class);
		Host.until(() -> type.findViewById(R.id.bt_reloading).isShown());
		System.setProperty("http.proxyPort", "80");
		type.findViewById(R.id.bt_reloading).performClick();
		waitBooks(type, 10);
		assertFalse(type.findViewById(R.id.bt_reloading).isShown());

		// A recommendation reply that cannot be read says so.
		Host.garbage();
		// A new city screen loads its recommendations through the HTML proxy, whose reply cannot
		// be parsed.
		View other = Robolectric.buildActivity(BookCityActivity.class).setup().get().getWindow().getDecorView();
		Host.until(() -> Host.texts(other).contains("获取数据失败！"));
	}

	@Test
	public void searchByCloudOrKeywordAndRefuseAnEmptyOne() {
		tap(root, "搜索");
		Host.until(() -> city.findViewById(R.id.searchlabel) != null && ((ViewGroup) city.findViewById(R.id.searchlabel)).getChildCount() > 0);
		ViewGroup cloud = (ViewGroup) city.findViewById(R.id.searchlabel);
		// The cloud's labels, in the order the service gives them.
		assertEquals(Arrays.asList("星河剑主", "焚天诀", "剑落苍梧", "荒原问道", "长安旧梦", "写字楼里的猫"), Host.texts(cloud));

		// Remembers the latest dialog, so the check below can show that the empty search opens
		// none.
		Dialog before = ShadowDialog.getLatestDialog();
		View search = city.findViewById(R.id.btn_search);
		search.performClick();
		assertTrue(Host.texts(root).contains("请输入查询文字！"));
		Host.idle(100);
		// Still the same dialog after 100 ms, so no new dialog was opened.
		assertSame(before, ShadowDialog.getLatestDialog());

		tap(cloud, "荒原问道");
		EditText input = (EditText) city.findViewById(R.id.et_search);
		// Tapping a label fills the field and searches with it.
		assertEquals("荒原问道", input.getText().toString());
		Host.until(() -> books(city).size() == 1);
		// The cloud hides once results show.
		assertFalse(cloud.isShown());

		// A search started before the last one's reply came shows only the last one's books.
		input.setText("剑");
		search.performClick();
		input.setText("苏晚晴");
		// Two searches in quick succession; the wait and the 500 ms below leave time for the first
		// reply to arrive late.
		search.performClick();
		Host.until(() -> books(city).size() == 3 && !city.findViewById(R.id.tx_loading).isShown());
		Host.idle(500);
		assertEquals(Arrays.asList("九霄雷音", "月下灵狐", "写字楼里的猫"), books(city));
		// The load button stays hidden for this result.
		assertFalse(city.findViewById(R.id.bt_loading).isShown());
		tap(root, "月下灵狐");
		opensDetails(city, 108);

		// No book has this name: the list stays empty.
		input.setText("无此书");
		search.performClick();
		// The dialog closing marks the end of this search.
		Host.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, books(city).size());
	}
}
