/*
 * Exercises the app's process classes and JsonCommon against BookService, with Host started and a
 * fresh ChangePswActivity before every test. Every call is asynchronous. Listeners put their
 * success object or error message into the one shared slot got, and result() waits for it and
 * empties it. Calls must therefore run one at a time, each followed by exactly one result(). The
 * tests cover book details and chapter lists, free and VIP chapter text, subscription against the
 * balance, shelf keep and remove, comments, login, sign rejection and an unreachable service.
 */
package com.privirio.json;

import static org.junit.Assert.*;

import com.privirio.Host;
import com.privirio.Main.Module.ChangePswActivity;
import com.privirio.ReadApplication;
import com.privirio.Utils.JsonUtils;
import com.privirio.Utils.Utils;
import com.privirio.json.model.Book;
import com.privirio.json.model.Chapter;
import com.privirio.json.model.ChapterDetail;
import com.privirio.json.model.ChapterList;
import com.privirio.json.model.Discuss;
import com.privirio.json.model.GetBookDetail;
import com.privirio.json.model.Login;
import com.privirio.json.operation.OperationBuilder;
import com.privirio.json.operation.impl.GetBookDetailOp;
import com.privirio.json.operation.impl.LoginOp;
import com.privirio.process.BookDetailPro;
import com.privirio.process.BookReadPro;
import com.privirio.process.BookShelfPro;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bookservice.BookService;

/** The network layer against the book service stand-in, through the process classes as the screens call them. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
	/**
	 * Serves only as the Context that the process classes and JsonCommon are built with.
	 */
	private ChangePswActivity activity;
	/**
	 * Success objects, error strings and exceptions all land here, so a test tells them apart by
	 * type or by equality with the expected value.
	 */
	private final AtomicReference<Object> got = new AtomicReference<Object>();

	@Before
	public void setUp() {
		Host.start();
		activity = Robolectric.buildActivity(ChangePswActivity.class).setup().get();
	}

	/**
	 * Waits until a listener has filled got, then empties it with getAndSet. A listener that fired
	 * a second time would leave a stale value for the next call.
	 */
	private Object result() {
		Host.until(() -> got.get() != null);
		return got.getAndSet(null);
	}

	/**
	 * One process object whose book-detail and chapter-list callbacks both report into got.
	 */
	private BookDetailPro detailPro() {
		BookDetailPro pro = new BookDetailPro(activity);
		pro.setListener(new BookDetailPro.OnGetBookDetailListener() {
			public void onSuccess(Book book) { got.set(book); }
			public void onFailure(String errorMsg) { got.set(errorMsg); }
		});
		pro.setListener(new BookDetailPro.OnChapterListListener() {
			public void onSuccess(ChapterList list) { got.set(list); }
			public void onFailure(String errorMsg) { got.set(errorMsg); }
		});
		return pro;
	}

	private BookReadPro readPro() {
		BookReadPro pro = new BookReadPro(activity);
		pro.setListener(new BookReadPro.OnChapterDetailListener() {
			public void onSuccess(ChapterDetail detail) { got.set(detail); }
			public void onFailure(String msg) { got.set(msg); }
		});
		pro.setListener(new BookReadPro.OnChapterSubscribeListener() {
			public void onSuccess(Chapter chapter) { got.set(chapter); }
			public void onFailure(String msg) { got.set(msg); }
		});
		return pro;
	}

	/** Fetches a book's chapter list and stores it, as the shelf does before reading. */
	private List<Chapter> storeChapters(int bookid) {
		// Each request is awaited before the next starts, because both replies go into the same
		// slot.
		BookDetailPro pro = detailPro();
		pro.getbookdetail(bookid);
		Book book = (Book) result();
		pro.getChapterList(bookid, "", false);
		List<Chapter> chapters = ((ChapterList) result()).getChapterlist();
		ReadApplication.getInstance().getDB().insertAndUpdateTableList(book, chapters, bookid);
		return chapters;
	}

	@Test
	public void bookDetailsAndChapterList() {
		// The expected names and chapters are those of book 101 in the service's catalog.
		List<Chapter> chapters = storeChapters(101);
		Book book = ReadApplication.getInstance().getDB().getBookInfo(101);
		assertEquals("星河剑主", book.getBookName());
		assertEquals("墨云归", book.getAuthorName());
		assertEquals(4, chapters.size());
		assertEquals("第一章 断剑", chapters.get(0).getChapterName());
		// The service sets isVip to 1 where a chapter's price is above zero. Here the second
		// chapter is free and the third is the first paid one.
		assertEquals(0, chapters.get(1).getIsVip());
		assertEquals(1, chapters.get(2).getIsVip());
	}

	@Test
	public void deletedBookReportsDelete() {
		BookDetailPro pro = detailPro();
		// For a deleted book the service answers ChapterList2 with result 9999, and the listener
		// is expected to receive the string "delete".
		pro.getChapterList(113, "", false);
		assertEquals("delete", result());
	}

	@Test
	public void freeChapterTextDecodes() {
		storeChapters(101);
		readPro().getChapterDetail(10101, false);
		ChapterDetail detail = (ChapterDetail) result();
		// The service sends chapter content as Base64 of text XORed with an MD5-derived mask.
		// Decoding with the default user id is expected to reverse it.
		String text = new JsonUtils().XXSYDecodingWithKey(Utils.getDefaultUserId(), detail.getChapter().getContent());
		assertTrue(text, text.contains("雨夜，陆行舟在山脚的溪水里摸到一截冰凉的剑身。"));
		// The next id is the following chapter of the same book.
		assertEquals(10102, detail.getChapter().getNextId());
	}

	@Test
	public void vipChapterRefusedUntilTheBalanceAllowsIt() throws Exception {
		// The returned name is the account whose balance setBalance changes below.
		String name = Host.login(activity);
		storeChapters(101);
		BookReadPro pro = readPro();
		pro.getChapterDetail(10103, false);
		ChapterDetail detail = (ChapterDetail) result();
		// "0005" is the answer for a VIP chapter not yet bought. The chapter still arrives with
		// its price of 10 but without content.
		assertEquals("0005", detail.getResult());
		assertEquals(10, detail.getChapter().getPrice());

		pro.getChapterSubscribe(101, 10103);
		// The logged-in account's balance is below the price of 10, so the service refuses the
		// subscription.
		assertEquals("余额不足，请先充值！", result());

		// A balance of 100 covers the price. Subscribing subtracts 10 and marks the chapter
		// bought, which is why the later ChapterDetail answers "0000".
		BookService.setBalance(name, 100);
		pro.getChapterSubscribe(101, 10103);
		Chapter chapter = (Chapter) result();
		String text = new JsonUtils().XXSYDecodingWithKey(Utils.getDefaultUserId(), chapter.getContent());
		assertTrue(text, text.startsWith("　　青云宗的山门有九百级石阶"));

		pro.getChapterDetail(10103, false);
		assertEquals("0000", ((ChapterDetail) result()).getResult());
	}

	@Test
	public void keepInsertGetAndRemove() throws Exception {
		Host.login(activity);
		// The user id comes from what the app stored at login.
		int userid = Utils.StringToInt(Utils.getUserId(activity));
		BookDetailPro detail = detailPro();
		detail.getbookdetail(104);
		Book book = (Book) result();
		detail.setListener(new BookDetailPro.OnOtherKeepInsertListener() {
			public void onSuccess(boolean iscollect) { got.set(iscollect); }
			public void onFailure(String errorMsg) { got.set("failure " + errorMsg); }
		});
		detail.otherKeepInsert(userid, book);
		assertEquals(Boolean.TRUE, result());
		// Gives any extra callback time to arrive. A failure reported after the success would land
		// in got and fail the next assertion.
		Host.idle(100);
		assertNull("no failure after the success", got.get());

		BookShelfPro shelf = new BookShelfPro(activity);
		shelf.setListener(new BookShelfPro.OnBookListListener() {
			public void onSuccess(List<Book> list) { got.set(list); }
			public void onFailure(String error) { got.set(error); }
		});
		shelf.getOhterKeepGet(userid);
		@SuppressWarnings("unchecked")
		List<Book> kept = (List<Book>) result();
		assertEquals(1, kept.size());
		assertEquals(104, kept.get(0).getBookId());
		// Shelf entries are expected back marked as collected.
		assertEquals(1, kept.get(0).getIscollect());

		shelf.setListener(new BookShelfPro.OnKeepRemoveListener() {
			public void onSuccess(HashMap<String, Book> removed) { got.set(removed); }
			public void onFailure(String error) { got.set(error); }
		});
		shelf.setKeepRemove(kept.get(0));
		// The removed books are keyed by their id as a string.
		assertTrue(((HashMap<?, ?>) result()).containsKey("104"));
		// The local book list must be empty too, not only the service's shelf.
		assertTrue(shelf.getAllBookList(userid).isEmpty());
		shelf.setListener(new BookShelfPro.OnBookListListener() {
			public void onSuccess(List<Book> list) { got.set(list); }
			public void onFailure(String error) { got.set(error); }
		});
		// Fetching the shelf again from the service shows that the removal reached it as well.
		shelf.getOhterKeepGet(userid);
		assertTrue(((List<?>) result()).isEmpty());
	}

	@Test
	public void commentSentThenListed() throws Exception {
		Host.login(activity);
		BookDetailPro pro = detailPro();
		pro.setListener(new BookDetailPro.OnOtherDiscussSendListener() {
			public void onSuccess(boolean state) { got.set(state); }
			public void onFailure(String errorMsg) { got.set(errorMsg); }
		});
		pro.otherDiscussSend(104, "古城的石柱写得真好看");
		assertEquals(Boolean.TRUE, result());
		pro.setListener(new BookDetailPro.OnGetDiscussListener() {
			public void onSuccess(List<Discuss> list) { got.set(list); }
			public void onFailure(String errorMsg) { got.set(errorMsg); }
		});
		pro.getDiscuss(104, "5", 1);
		@SuppressWarnings("unchecked")
		List<Discuss> list = (List<Discuss>) result();
		// The service lists comments newest first, so the one just sent comes first.
		assertEquals("古城的石柱写得真好看", list.get(0).getContent());
		assertEquals(Utils.getUserName(activity), list.get(0).getUserName());
	}

	/**
	 * Builds the login request as the app does. The password is sent as the 16-character MD5, and
	 * the sign is the 32-character MD5 of name, hashed password and key. The service checks that
	 * sign with the name URL-encoded and lower-cased, which leaves "reader01" unchanged.
	 */
	private Login login(String name, String password) {
		JsonUtils utils = new JsonUtils();
		String key = utils.getKey();
		Login login = new Login();
		login.setUsername(name);
		login.setPwd(utils.Md5(16, password));
		login.setSign(utils.Md5(32, name + login.getPwd() + key));
		login.setKey(key);
		login.setCheck(utils.getCheck());
		// resList holds one reply per appended operation, so index 0 is the login reply. An error
		// stores the exception, and the cast below then fails the test with a ClassCastException.
		new JsonCommon(activity, new OperationBuilder().append(new LoginOp(), login), new JsonCommon.OnOperationListener() {
			public void onOperationFinished(List<Object> resList) { got.set(resList.get(0)); }
			public void onOperationError(Exception e) { got.set(e); }
		}, false).execute();
		return (Login) result();
	}

	@Test
	public void loginChecksThePassword() {
		Login login = login("reader01", "123456");
		assertEquals("0000", login.getResult());
		assertEquals(10001, login.getGetHyuser().getUserid());
		Login wrong = login("reader01", "654321");
		// With a wrong password the service answers "0001" and sets only the error text.
		assertEquals("用户名或密码错误！", wrong.getError());
	}

	@Test
	public void wrongSignIsRefused() {
		JsonUtils utils = new JsonUtils();
		GetBookDetail request = new GetBookDetail();
		request.setBookid("101");
		request.setIntro("1");
		// The service expects the MD5 of bookid, intro and key ("101" + "1" + key). Signing a
		// different string makes it answer "0002".
		request.setSign(utils.Md5(32, "1021" + "other"));
		request.setKey(utils.getKey());
		request.setCheck(utils.getCheck());
		new JsonCommon(activity, new OperationBuilder().append(new GetBookDetailOp(), request), new JsonCommon.OnOperationListener() {
			public void onOperationFinished(List<Object> resList) { got.set(resList.get(0)); }
			public void onOperationError(Exception e) { got.set(e); }
		}, false).execute();
		GetBookDetail reply = (GetBookDetail) result();
		assertEquals("0002", reply.getResult());
	}

	@Test
	public void serviceDownGivesTheNetworkError() {
		// Points the app's proxy at port 9, where BookService does not listen, so the request
		// fails to connect.
		System.setProperty("http.proxyPort", "9");
		try {
			detailPro().getbookdetail(101);
			assertEquals("未连接网络或网络异常！", result());
		} finally {
			// Restores port 80, where BookService listens, so later tests in the same JVM reach it
			// again.
			System.setProperty("http.proxyPort", "80");
		}
	}
}
