/*
 * Holds routines the test classes share. start and garbage choose which local server the app's
 * HTTP proxy settings point at; until and idle drive the Robolectric main looper and its clock;
 * texts and text read what is on screen; login creates a logged-in account through the same
 * request objects the app uses. start must run before any request, and calling start again undoes
 * garbage.
 */
package com.privirio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privirio.Utils.JsonUtils;
import com.privirio.Utils.Utils;
import com.privirio.json.model.Register;
import com.privirio.json.operation.impl.RegisterOp;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import bookservice.BookService;

/**
 * Test support: the book service stand-in as the app's proxy, the main looper driven until a
 * condition holds, the texts on screen, and fresh accounts.
 */
public final class Host {
	/**
	 * Counts the accounts made so far, so names from one run differ even when the nanoTime part
	 * repeats.
	 */
	private static int accounts;
	private static HttpServer garbage;

	public static void start() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "80");
		BookService.start();
	}

	/**
	 * Until the next start, the app's proxy is one that answers every request with an HTML page,
	 * as a captive portal does, so each reply fails to parse.
	 */
	public static synchronized void garbage() throws Exception {
		if (garbage == null) {
			// Port 0 lets the system pick a free port, which is read back below through
			// getAddress; the server is made once and then reused.
			garbage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			garbage.createContext("/", x -> {
				byte[] page = "<html><body>login first</body></html>".getBytes(StandardCharsets.UTF_8);
				x.sendResponseHeaders(200, page.length);
				x.getResponseBody().write(page);
				x.close();
			});
			// The server's dispatcher thread takes its daemon flag from the thread that starts it.
			Thread t = new Thread(garbage::start);
			t.setDaemon(true);
			t.start();
			// Waits until start has returned, so the server is listening before the proxy port
			// points at it.
			t.join();
		}
		System.setProperty("http.proxyPort", Integer.toString(garbage.getAddress().getPort()));
	}

	/** Runs the main looper (and the clock, by 10 ms a turn) until done holds, or fails. */
	public static void until(BooleanSupplier done) {
		// Runs at most 1500 turns of 10 ms each, so about 15 s of looper time, and at least as
		// much wall time, pass before it fails.
		for (int i = 0; i < 1500; i++) {
			// Runs whatever is due on the main looper before the condition is checked, so
			// callbacks posted from other threads get handled.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (done.getAsBoolean())
				return;
			try {
				// The real sleep gives threads outside the looper time to make progress.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}

	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Every text shown under root, in tree order. */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View v, List<String> texts) {
		// A view that is not VISIBLE hides its whole subtree, so its own text and its children's
		// texts are skipped.
		if (v.getVisibility() != View.VISIBLE)
			return;
		// Buttons and EditTexts are TextViews too, so their texts count; a parent's text comes
		// before its children's texts.
		if (v instanceof TextView)
			texts.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), texts);
	}

	/** The visible view under root that shows exactly this text. */
	public static TextView text(View root, String text) {
		List<View> found = new ArrayList<View>();
		// The API takes an ArrayList<View>, hence the cast through ArrayList<?>; it can also match
		// views whose text only contains the search text, and the exact equals below filters those
		// out.
		root.findViewsWithText((ArrayList<View>) (ArrayList<?>) found, text, View.FIND_VIEWS_WITH_TEXT);
		// isShown also requires every ancestor to be visible, so a hidden copy of the same text is
		// passed over; null means there is no match.
		for (View v : found)
			if (v.isShown() && ((TextView) v).getText().toString().equals(text))
				return (TextView) v;
		return null;
	}

	/**
	 * Registers a new account (password 123456) by e-mail, as the register screen does, and logs
	 * it in as the login screen does; returns its user name.
	 */
	public static String login(Context context) throws Exception {
		// Points the proxy back at the normal server first, so this works even after garbage.
		start();
		JsonUtils utils = new JsonUtils();
		String key = utils.getKey();
		Register register = new Register();
		// Example: the 3rd account at a nanoTime ending in 482917 is named t3x482917.
		register.setUsername("t" + (++accounts) + "x" + System.nanoTime() % 1000000);
		// The password and the sign go through the same Md5 helper; the sign covers the name
		// followed by the key from getKey.
		register.setPwd(utils.Md5(16, "123456"));
		register.setMail("t@example.com");
		register.setYzm("");
		register.setSign(utils.Md5(32, register.getUsername() + key));
		register.setKey(key);
		register.setCheck(utils.getCheck());
		Register reply = (Register) new RegisterOp(false).exec(register, null);
		// The reply's user id serves as both the stored user id and the login id, which the app's
		// screens take as this account being logged in.
		String userid = Integer.toString(reply.getGetHyuser().getUserid());
		Utils.setUserName(context, register.getUsername());
		Utils.setUserId(context, userid);
		Utils.setLoginId(context, userid);
		return register.getUsername();
	}
}
