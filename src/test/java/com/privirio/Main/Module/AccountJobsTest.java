/*
 * Drives the account and recharge screens end to end under Robolectric. Each test starts from the
 * book shelf, clicks through real views, follows each started intent into a freshly built activity
 * with next, and waits for screen texts with Host.until. setUp resets the proxy, the message queue
 * and the stored user, so every test begins logged out with user id "0"; the refusal tests check
 * that this id is still there at the end. Accounts come from Host.login, or from smsAccount when a
 * phone-bound one is needed, and BookService calls supply SMS codes, balances and the version.
 */
package com.privirio.Main.Module;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privirio.Host;
import com.privirio.Main.Module.BookShelf.BookShelfActivity;
import com.privirio.Main.Module.Recharge.RechargeListActivity;
import com.privirio.Main.Module.Recharge.RechargeMainActivity;
import com.privirio.Main.Module.Register.RegisterActivity;
import com.privirio.R;
import com.privirio.ReadApplication;
import com.privirio.Utils.JsonUtils;
import com.privirio.Utils.Utils;
import com.privirio.db.DatabaseHelper;
import com.privirio.json.model.Chapter;
import com.privirio.json.model.PostVerifyCode;
import com.privirio.json.model.Register;
import com.privirio.json.operation.impl.PostVerifyCodeOp;
import com.privirio.json.operation.impl.RegisterOp;

import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import bookservice.BookService;
import panda.view.Toast.AppMsg;

/**
 * Account and recharge (jobs 23 to 29), from the shelf's user button against the book service
 * stand-in, through the screens' own views.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * Bumped by every phone() call, so two numbers drawn within the same 10 ms still differ.
	 */
	private static int phones;
	/**
	 * The controller built by the latest next call; it is static so the static
	 * countdownStopsWhenLeft can destroy that screen.
	 */
	private static ActivityController<?> opened;
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Kept as a controller, not just the activity, so a test can pause and resume the shelf.
	 */
	private ActivityController<BookShelfActivity> shelf;

	@Before
	public void setUp() {
		Host.start();
		// Drops any message still queued or shown, so a waiting test sees only its own.
		AppMsg.cancelAll();
		// An empty name with id "0" is the logged-out state that the tests compare against.
		Utils.setUserName(app, "");
		Utils.setUserId(app, "0");
	}

	private Activity shelf() {
		shelf = Robolectric.buildActivity(BookShelfActivity.class).setup();
		// Lets work that the shelf posted while starting run before the test clicks.
		Host.idle(100);
		return shelf.get();
	}

	@SuppressWarnings("unchecked")
	private static Activity next(Activity from) throws Exception {
		// Each started intent is handed out once, so a second call with no new start fails the
		// assertNotNull.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", i);
		Class<Activity> c = (Class<Activity>) Class.forName(i.getComponent().getClassName());
		// The intent is passed to buildActivity so the new screen sees its extras; setup takes the
		// screen through create, start and resume.
		opened = Robolectric.buildActivity(c, i).setup();
		return (Activity) opened.get();
	}

	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** The shown view with this id (a hidden fragment keeps its views). */
	private static View view(View root, int id) {
		// Searches depth first, parent before children; isShown skips every view under a hidden
		// ancestor, so a same-id view in a hidden subtree is passed over.
		if (root.getId() == id && root.isShown())
			return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = view(((ViewGroup) root).getChildAt(i), id);
			if (v != null)
				return v;
		}
		return null;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) view(root(a), id)).setText(text);
	}

	/**
	 * Dialogs are searched directly, because their views live in the dialog's own window, not
	 * under the activity's decor view.
	 */
	private static void type(Dialog d, int id, String text) {
		((EditText) d.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		view(root(a), id).performClick();
	}

	private static void click(Activity a, String text) {
		Host.text(root(a), text).performClick();
	}

	/** Clicks the user info menu item at this index. */
	private static void menu(Activity info, int item) {
		// findViewWithTag compares with equals, so the item must carry an Integer tag equal to
		// item; a String "0" would not match.
		root(info).findViewWithTag(item).performClick();
	}

	/** Waits until the screen shows this text (a message or a field). */
	private static void shows(Activity a, String text) {
		// Fails at Host.until's limit unless a visible view shows exactly this text.
		Host.until(() -> Host.text(root(a), text) != null);
	}

	/** A fresh account (password 123456), logged out again; returns its name. */
	private String account() throws Exception {
		// Host.login stores the account as logged in; the setUp call afterwards clears the stored
		// name and id again, so the screens start logged out.
		String name = Host.login(app);
		setUp();
		return name;
	}

	private static String phone() {
		// Builds "139" plus eight digits from the clock in tens of milliseconds plus the counter,
		// taken mod 100000000 and zero-padded; e.g. 170000000012 + 1 gives 13900000013, eleven
		// digits.
		return String.format("139%08d", (System.currentTimeMillis() / 10 + ++phones) % 100000000);
	}

	private Activity loginScreen() throws Exception {
		Activity shelf = shelf();
		click(shelf, R.id.img_userinfo);
		Activity login = next(shelf);
		assertTrue(login instanceof LoginActivity);
		return login;
	}

	private Activity registerScreen() throws Exception {
		Activity login = loginScreen();
		// The login screen's register link is found by its visible text, not by an id.
		click(login, "注册");
		Activity reg = next(login);
		assertTrue(reg instanceof RegisterActivity);
		// Runs 10 ms of looper time so work the screen posted is done before the caller types.
		Host.idle(10);
		return reg;
	}

	/** A fresh account (password 123456), logged in, and its user info opened from the shelf. */
	private Activity userInfo() throws Exception {
		// With an account stored as logged in, the shelf's user button leads to UserInfoActivity
		// instead of the LoginActivity that loginScreen expects.
		Host.login(app);
		Activity shelf = shelf();
		click(shelf, R.id.img_userinfo);
		Activity info = next(shelf);
		assertTrue(info instanceof UserInfoActivity);
		return info;
	}

	/** Registers a new account by SMS code through the service, as the register screen does; returns its phone. */
	private static String smsAccount() throws Exception {
		JsonUtils u = new JsonUtils();
		String phone = phone(), key = u.getKey();
		PostVerifyCode code = new PostVerifyCode();
		code.setUsername(phone);
		// The code is set to "1234" here and the register request below carries the same code,
		// with its sign taken over phone, code and key in that order.
		code.setCode("1234");
		code.setSign(u.Md5(32, phone + key));
		code.setKey(key);
		code.setCheck(u.getCheck());
		new PostVerifyCodeOp().exec(code, null);
		Register r = new Register();
		r.setUsername(phone);
		r.setYzm("1234");
		r.setPwd(u.Md5(16, "123456"));
		r.setSign(u.Md5(32, phone + "1234" + key));
		r.setKey(key);
		r.setCheck(u.getCheck());
		// A refused registration stops the test here instead of surfacing later as a failed login.
		assertEquals("0000", ((Register) new RegisterOp(true).exec(r, null)).getResult());
		return phone;
	}

	private static String otherCode(String code) {
		// Gives a code that surely differs from the real one: "0000" becomes "0001", and anything
		// else becomes "0000".
		return code.equals("0000") ? "0001" : "0000";
	}

	// Job 23
	@Test
	public void loginOpensUserInfo() throws Exception {
		String name = account();
		Activity login = loginScreen();
		type(login, R.id.et_username, name);
		type(login, R.id.et_psw, "123456");
		click(login, R.id.btn_login);
		// Waiting for the login screen to finish ensures the user info intent exists before next
		// reads it.
		Host.until(login::isFinishing);
		Activity info = next(login);
		assertTrue(info instanceof UserInfoActivity);
		shows(info, "用户名：" + name);
		// A fresh account's balance is 0.
		shows(info, "帐    户：0");
		// Any id but "0" means the login was stored.
		assertNotEquals("0", Utils.getUserId(app));
	}

	@Test
	public void loginRefusesEmptyFieldsAndShowsTheServiceError() throws Exception {
		String name = account();
		Activity login = loginScreen();
		type(login, R.id.et_username, name);
		// The password is left empty, so the screen refuses before sending anything.
		click(login, R.id.btn_login);
		shows(login, "请输入用户名或密码！");
		type(login, R.id.et_psw, "654321");
		click(login, R.id.btn_login);
		shows(login, "用户名或密码错误！");
		// After a wrong password, the screen clears the password field and stays open.
		assertEquals("", ((EditText) view(root(login), R.id.et_psw)).getText().toString());
		assertFalse(login.isFinishing());
		assertEquals("0", Utils.getUserId(app));
	}

	// Job 23: the login dialog, here where the shelf needs a login to download a book
	@Test
	public void loginDialogFromTheShelf() throws Exception {
		String name = account();
		Activity shelf = shelf();
		// The download button needs a book on the shelf, so the test waits for a cover and then
		// enters edit mode.
		Host.until(() -> view(root(shelf), R.id.img_bookcover) != null);
		click(shelf, R.id.img_edit);
		Host.idle(10);
		click(shelf, R.id.btn_download);
		// While logged out, the download asks for a login in a dialog rather than on a new screen.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.findViewById(R.id.login).performClick();
		// Empty fields are reported as EditText errors inside the dialog, not as messages.
		assertNotNull(((EditText) d.findViewById(R.id.username)).getError());
		type(d, R.id.username, name);
		d.findViewById(R.id.login).performClick();
		assertNotNull(((EditText) d.findViewById(R.id.psw)).getError());
		type(d, R.id.psw, "000000");
		d.findViewById(R.id.login).performClick();
		// The failure message shows on the shelf while the dialog stays open for another try.
		shows(shelf, "无此用户或密码错误！");
		assertEquals("0", Utils.getUserId(app));
		type(d, R.id.psw, "123456");
		d.findViewById(R.id.login).performClick();
		shows(shelf, "登录成功！");
		// A successful login closes the dialog and stores both the name and the id.
		assertFalse(d.isShowing());
		assertEquals(name, Utils.getUserName(app));
		assertNotEquals("0", Utils.getUserId(app));
	}

	// Job 24
	@Test
	public void registerByPhone() throws Exception {
		Activity reg = registerScreen();
		String phone = phone();
		type(reg, R.id.et_username, phone);
		click(reg, R.id.btn_getyzm);
		shows(reg, "短信已发送！");
		type(reg, R.id.et_psw, "abc123");
		type(reg, R.id.et_psw2, "abc123");
		// lastSms reads what the service sent to this number after the code button was clicked.
		type(reg, R.id.et_yzm, BookService.lastSms(phone));
		click(reg, R.id.btn_register);
		Host.until(reg::isFinishing);
		Activity info = next(reg);
		assertTrue(info instanceof UserInfoActivity);
		shows(info, "用户名：" + phone);
		assertEquals(phone, Utils.getUserName(app));
		assertNotEquals("0", Utils.getUserId(app));
	}

	@Test
	public void registerByPhoneRefusals() throws Exception {
		Activity reg = registerScreen();
		click(reg, R.id.btn_getyzm);
		shows(reg, "手机号不能位空！");
		// Ten digits, one short, to reach the length check.
		type(reg, R.id.et_username, "1390000123");
		click(reg, R.id.btn_getyzm);
		shows(reg, "手机号位数不对！");
		// This number is expected to be registered already.
		type(reg, R.id.et_username, "13800000001");
		click(reg, R.id.btn_getyzm);
		shows(reg, "用户已存在！");
		String phone = phone();
		type(reg, R.id.et_username, phone);
		click(reg, R.id.btn_getyzm);
		shows(reg, "短信已发送！");
		String code = BookService.lastSms(phone);
		// Register is clicked with the passwords and the code still empty.
		click(reg, R.id.btn_register);
		shows(reg, "信息填写不全！");
		type(reg, R.id.et_psw, "abc123");
		type(reg, R.id.et_psw2, "abc124");
		type(reg, R.id.et_yzm, code);
		click(reg, R.id.btn_register);
		shows(reg, "两次密码不同！");
		type(reg, R.id.et_psw2, "abc123");
		// The passwords now match, so only the wrong code is left to be refused.
		type(reg, R.id.et_yzm, otherCode(code));
		click(reg, R.id.btn_register);
		shows(reg, "验证码不正确！");
		assertFalse(reg.isFinishing());
		assertEquals("0", Utils.getUserId(app));
		// The code button is still counting down from the SMS just sent, which the helper relies
		// on.
		countdownStopsWhenLeft();
	}

	/** The code button's countdown of the screen opened last stands still once that screen is gone. */
	private static void countdownStopsWhenLeft() {
		// Reads the code button of opened, which is the register or find screen that the calling
		// test used last.
		Button wait = (Button) view(root((Activity) opened.get()), R.id.btn_getyzm);
		String left = wait.getText().toString();
		assertTrue(left, left.startsWith("剩余"));
		// Takes the screen through pause, stop and destroy; two more seconds of looper time must
		// leave the button text unchanged.
		opened.pause().stop().destroy();
		Host.idle(2000);
		assertEquals(left, wait.getText().toString());
	}

	// Job 24
	@Test
	public void registerByMail() throws Exception {
		// Built by hand instead of with registerScreen, because the test also checks that the
		// login screen finishes.
		Activity login = loginScreen();
		click(login, "注册");
		Activity reg = next(login);
		Host.idle(10);
		// Switches to the other tab, whose form has the mail field.
		click(reg, R.id.tab_other);
		Host.idle(10);
		String name = "m" + System.nanoTime() % 100000000;
		type(reg, R.id.et_username, name);
		type(reg, R.id.et_psw, "abc123");
		type(reg, R.id.et_psw2, "abc123");
		type(reg, R.id.et_mail, "m@example.com");
		click(reg, R.id.btn_register);
		// Both the register screen and the login screen behind it close.
		Host.until(reg::isFinishing);
		Host.until(login::isFinishing);
		// The user info screen is started from the register screen, so its intent is read there.
		Activity info = next(reg);
		shows(info, "用户名：" + name);
		assertEquals(name, Utils.getUserName(app));
	}

	@Test
	public void registerByMailRefusals() throws Exception {
		Activity reg = registerScreen();
		click(reg, R.id.tab_other);
		Host.idle(10);
		// "reader01" already exists, so the last attempt, with every field valid, is refused.
		type(reg, R.id.et_username, "reader01");
		type(reg, R.id.et_psw, "abc123");
		type(reg, R.id.et_psw2, "abc123");
		click(reg, R.id.btn_register);
		shows(reg, "信息填写不全！");
		// A mail with no suffix after the domain fails the format check.
		type(reg, R.id.et_mail, "m@example");
		click(reg, R.id.btn_register);
		shows(reg, "邮箱格式不正确！");
		type(reg, R.id.et_mail, "m@example.com");
		type(reg, R.id.et_psw2, "abc124");
		click(reg, R.id.btn_register);
		shows(reg, "两次密码不同！");
		type(reg, R.id.et_psw2, "abc123");
		click(reg, R.id.btn_register);
		shows(reg, "用户名已存在！");
		assertFalse(reg.isFinishing());
		assertEquals("0", Utils.getUserId(app));
	}

	// Job 25
	@Test
	public void findPassword() throws Exception {
		// A phone-bound account is made first, because recovering a password goes through an SMS
		// code.
		String phone = smsAccount();
		Activity login = loginScreen();
		click(login, R.id.tx_forgetpsw);
		Activity find = next(login);
		assertTrue(find instanceof FindPswActivity);
		type(find, R.id.et_username, phone);
		click(find, R.id.btn_getyzm);
		shows(find, "短信发送成功！");
		type(find, R.id.et_yzm, BookService.lastSms(phone));
		type(find, R.id.et_psw, "new123");
		type(find, R.id.et_psw2, "new123");
		// After the change, the find screen closes back to the same login screen, where the old
		// password must now fail.
		click(find, R.id.btn_changepsw);
		Host.until(find::isFinishing);
		type(login, R.id.et_username, phone);
		type(login, R.id.et_psw, "123456");
		click(login, R.id.btn_login);
		shows(login, "用户名或密码错误！");
		type(login, R.id.et_psw, "new123");
		click(login, R.id.btn_login);
		Host.until(login::isFinishing);
		assertEquals(phone, Utils.getUserName(app));
	}

	@Test
	public void findPasswordRefusals() throws Exception {
		String phone = smsAccount();
		Activity login = loginScreen();
		click(login, R.id.tx_forgetpsw);
		Activity find = next(login);
		click(find, R.id.btn_getyzm);
		shows(find, "帐号不能位空！");
		// An account from Host.login has a name but no phone, so requesting a code for it is
		// refused; the call also stores that account as logged in.
		type(find, R.id.et_username, Host.login(app));
		click(find, R.id.btn_getyzm);
		shows(find, "手机号码没绑定用户！");
		type(find, R.id.et_username, phone);
		click(find, R.id.btn_getyzm);
		shows(find, "短信发送成功！");
		String code = BookService.lastSms(phone);
		type(find, R.id.et_psw, "new123");
		// The code and the second password are still empty.
		click(find, R.id.btn_changepsw);
		shows(find, "信息填写不全！");
		type(find, R.id.et_yzm, code);
		type(find, R.id.et_psw2, "new124");
		click(find, R.id.btn_changepsw);
		shows(find, "两次密码不同！");
		type(find, R.id.et_psw2, "new123");
		type(find, R.id.et_yzm, otherCode(code));
		click(find, R.id.btn_changepsw);
		shows(find, "验证码不正确！");
		assertFalse(find.isFinishing());
		countdownStopsWhenLeft();
	}

	// Job 26, then logout (job 27) to a logged-out shelf and a login with the new password
	@Test
	public void changePasswordLogoutAndLoginAgain() throws Exception {
		Activity info = userInfo();
		String name = Utils.getUserName(app);
		// Menu item 0 opens the change password screen.
		menu(info, 0);
		Activity change = next(info);
		assertTrue(change instanceof ChangePswActivity);
		type(change, R.id.et_oldpsw, "123456");
		type(change, R.id.et_newpsw, "abc123");
		type(change, R.id.et_newpsw2, "abc123");
		click(change, R.id.btn_changepsw);
		Host.until(change::isFinishing);
		// Logout is clicked by its text and confirmed with the alert's positive button.
		click(info, "注销");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.until(info::isFinishing);
		assertEquals("0", Utils.getUserId(app));
		// After logout the app starts the login screen; its intent is consumed here and not used.
		assertTrue(next(info) instanceof LoginActivity);
		// Pausing and resuming makes the shelf show its logged-out state again.
		shelf.pause().resume();
		shows(shelf.get(), "您尚未登录！请点击右上角会员图标登录！");
		// loginShelf clicks the user button, and next follows to the login screen that the click
		// starts.
		Activity login = next(loginShelf());
		type(login, R.id.et_username, name);
		type(login, R.id.et_psw, "123456");
		click(login, R.id.btn_login);
		// The old password must now fail and the new one succeed.
		shows(login, "用户名或密码错误！");
		type(login, R.id.et_psw, "abc123");
		click(login, R.id.btn_login);
		Host.until(login::isFinishing);
		assertEquals(name, Utils.getUserName(app));
	}

	/** Clicks the shelf's user button and returns the shelf. */
	private Activity loginShelf() {
		// Uses the shelf held in the field, the one built by userInfo.
		click(shelf.get(), R.id.img_userinfo);
		return shelf.get();
	}

	@Test
	public void changePasswordRefusals() throws Exception {
		Activity info = userInfo();
		menu(info, 0);
		Activity change = next(info);
		type(change, R.id.et_oldpsw, "123456");
		// Only the old password is filled, so the empty check answers first.
		click(change, R.id.btn_changepsw);
		shows(change, "输入内容不能位空！");
		type(change, R.id.et_newpsw, "abc123");
		type(change, R.id.et_newpsw2, "abc124");
		click(change, R.id.btn_changepsw);
		shows(change, "新密码两次输入不同！");
		// The new password now equals the old one.
		type(change, R.id.et_newpsw, "123456");
		type(change, R.id.et_newpsw2, "123456");
		click(change, R.id.btn_changepsw);
		shows(change, "旧密码与新密码相同！");
		// Only the old password is wrong now; the new pair is valid.
		type(change, R.id.et_oldpsw, "123450");
		type(change, R.id.et_newpsw, "abc123");
		type(change, R.id.et_newpsw2, "abc123");
		click(change, R.id.btn_changepsw);
		shows(change, "原密码不正确！");
		assertFalse(change.isFinishing());
	}

	// Job 27
	@Test
	public void userInfoShowsBalanceAndMenu() throws Exception {
		Activity info = userInfo();
		String name = Utils.getUserName(app);
		shows(info, "用户名：" + name);
		shows(info, "帐    户：0");
		// With the proxy pointing at the HTML page, the balance refresh fails.
		Host.garbage();
		click(info, R.id.btn_money);
		shows(info, "获取用户信息失败！");
		// Host.start points the proxy back before the balance is set and refreshed.
		Host.start();
		BookService.setBalance(name, 500);
		click(info, R.id.btn_money);
		shows(info, "帐    户：500");
		Class<?>[] opens = {ChangePswActivity.class, RechargeMainActivity.class, RechargeListActivity.class};
		for (int i = 0; i < opens.length; i++) {
			// Item 1 is skipped here because it finishes the screen, so it is clicked last; i = 0,
			// 1, 2 clicks items 0, 2, 3, and only the class of each started intent is checked,
			// without opening the screen.
			menu(info, i == 0 ? 0 : i + 1);
			assertEquals(opens[i].getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		}
		menu(info, 4);
		assertEquals("反馈服务暂不可用", ShadowToast.getTextOfLatestToast());
		// With setVersion(1, "1.0") on the service, item 6 shows its up-to-date message.
		BookService.setVersion(1, "1.0");
		menu(info, 6);
		shows(info, "已是最新版本");
		menu(info, 1);
		assertTrue(info.isFinishing());
	}

	// Job 27
	@Test
	public void clearDataCacheAsksFirst() throws Exception {
		Activity info = userInfo();
		DatabaseHelper db = ReadApplication.getInstance().getDB();
		db.insertNotice("n");
		// Adds one row each to notices, bookmarks and chapters for book 101, so the clear can be
		// checked on all three.
		db.insertBookMark(1, 10101, "c", 101, 0, "0%", "r");
		Chapter c = new Chapter();
		c.setBookId(101);
		c.setChapterId(10101);
		db.insertChapterByBatch(c, new ContentValues());
		menu(info, 5);
		// The negative answer must leave the data alone.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.idle(10);
		assertTrue(db.isNoticeContent("n"));
		menu(info, 5);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shows(info, "清空成功！");
		assertFalse(db.isNoticeContent("n"));
		assertNull(db.getBookMarkList(101, 1));
		// After clearing, these queries return null rather than an empty list.
		assertNull(db.getChapterListInfo(101));
	}

	// Job 28: each way reaches the billing stand-in, which answers unpaid; the balance stays. A
	// carrier's order sends its SMS and a card's order waits in the panel, then each asks about the
	// order; 取消 ends the wait and asks nothing.
	@Test
	public void rechargeEachWayIsAnsweredUnpaid() throws Exception {
		Activity info = userInfo();
		String phone = phone();
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// i is the tag on the recharge main screen: 0 and 2 use the own-number field, 1 the
		// other-number field, 3 a card and its password, and 4 needs no input.
		for (int i = 0; i < 5; i++) {
			menu(info, 2);
			Activity main = next(info);
			root(main).findViewWithTag(i).performClick();
			Activity pay = next(main);
			if (i == 1) {
				click(pay, R.id.otherphone);
				type(pay, R.id.et_otherphonenum, phone);
			} else if (i < 3) {
				type(pay, R.id.et_myphonenum, phone);
			} else if (i == 3) {
				type(pay, R.id.et_card, "12345678");
				type(pay, R.id.et_psw, "87654321");
			}
			// Cleared so the wait below sees only this order's SMS.
			sms.clearLastSentTextMessageParams();
			click(pay, "10元");
			if (i < 3) {
				// Ways 0 to 2 send an SMS whose text starts with CZ10# and then show a wait
				// dialog.
				Host.until(() -> sms.getLastSentTextMessageParams() != null);
				assertTrue(sms.getLastSentTextMessageParams().getText().startsWith("CZ10#"));
				AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
				// 5.5 s into the 15 s wait, the count reads 10 seconds.
				Host.idle(5500);
				assertEquals("正在充值...(10秒)", shadowOf(wait).getMessage().toString());
				if (i == 2) {
					wait.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
					// Twenty more seconds pass with no newer dialog, so no answer was shown.
					Host.idle(20000);
					assertSame(wait, ShadowDialog.getLatestDialog());
					continue;
				}
			} else if (i == 3) {
				// A card order shows its wait in the layout_ts panel on the pay screen instead of
				// in a dialog.
				Host.until(() -> view(root(pay), R.id.layout_ts) != null);
				Host.idle(5500);
				assertEquals("正在充值...(10秒)", ((TextView) view(root(pay), R.id.tx_ts1)).getText().toString());
			}
			// The wait ends 15 s after it began; the answer's message then shows for a second.
			if (i < 4)
				Host.idle(9600);
			// For ways 0 to 3, 5500 + 9600 = 15100 ms have passed, just past the end of the wait;
			// way 4 answers without a wait.
			shows(pay, i == 4 ? "余额不足，支付未完成！" : "订单未支付！");
			// Clears the shown message so the next way's message is not queued behind it.
			AppMsg.cancelAll();
		}
		click(info, R.id.btn_money);
		// No way credits the account.
		shows(info, "帐    户：0");
	}

	@Test
	public void rechargeRefusesBadPhoneAndMissingCard() throws Exception {
		Activity info = userInfo();
		menu(info, 2);
		Activity main = next(info);
		root(main).findViewWithTag(0).performClick();
		Activity sms = next(main);
		// Five digits is not a valid phone number.
		type(sms, R.id.et_myphonenum, "12345");
		click(sms, "10元");
		shows(sms, "请输入正确的手机号码！");
		// The recharge main screen is still open, so the card way is reached from it without going
		// back to user info.
		root(main).findViewWithTag(3).performClick();
		Activity card = next(main);
		// A card number without its password.
		type(card, R.id.et_card, "12345678");
		click(card, "10元");
		shows(card, "请输入充值卡卡号和密码！");
	}

	// Job 29
	@Test
	public void rechargeRecords() throws Exception {
		Activity info = userInfo();
		menu(info, 3);
		// A fresh account has no records.
		shows(next(info), "暂无充值记录！");
		// Switches the stored login to user 10001, reader01, whose records the service holds, and
		// asks again from the same user info screen.
		Utils.setUserId(app, "10001");
		Utils.setUserName(app, "reader01");
		menu(info, 3);
		Activity list = next(info);
		String records = "[充值记录, 返回, 充值时间：2024-04-12 09:30:00, 充值金额：500, 订单号：20240412093000_2, "
				+ "充值时间：2024-03-05 20:15:00, 充值金额：1000, 订单号：20240305201500_1]";
		// Compares the non-empty shown texts in tree order through the list's toString, so both
		// records must appear in the given order with nothing else between them.
		Host.until(() -> records.equals(Host.texts(root(list)).stream().filter(t -> !t.isEmpty()).collect(Collectors.toList()).toString()));
	}
}
