/*
 * Drives CommentActivity, the gift and vote screen, from a book details page built with the
 * helpers from DetailsJobsTest (details, click, started, message, root, loginDialogShown). Tests
 * press buttons found by their exact text, check the message each press raises, and then open a
 * new details page to read the counts the service now reports. The setUp method sets the stored
 * user id to 0 before each test, so a test starts without an account unless it calls Host.login.
 */
package com.privirio.Main.Module.Comment;

import static com.privirio.Main.Module.BookDetails.DetailsJobsTest.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privirio.Host;
import com.privirio.Main.Module.BookDetails.BookDetailsActivity;
import com.privirio.R;
import com.privirio.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import bookservice.BookService;
import panda.view.Toast.AppMsg;

/** Job 19: gifts and votes (CommentActivity), reached from the book details' vote button. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {
	@Before
	public void setUp() {
		Host.start();
		AppMsg.cancelAll();
		Utils.setUserId(RuntimeEnvironment.getApplication(), "0");
	}

	/** The gifts screen as the cover's vote button opens it. */
	private static CommentActivity gifts(BookDetailsActivity d) {
		click(d, "投月票");
		Intent i = started(d, CommentActivity.class);
		return Robolectric.buildActivity(CommentActivity.class, i).setup().get();
	}

	/** The buttons with this text, in screen order. */
	private static List<View> buttons(CommentActivity c, String text) {
		// findViewsWithText matches any text that contains the one given, ignoring case, so the
		// filter keeps only Buttons whose text is exactly the one asked for.
		ArrayList<View> found = new ArrayList<View>();
		root(c).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.removeIf(v -> !(v instanceof Button) || !((Button) v).getText().toString().equals(text));
		return found;
	}

	private static String count(BookDetailsActivity d, int i) {
		// Waits until the first send-info row holds four items, then reads item i's number;
		// giftsSpendTheBalance takes 0, 1 and 2 as diamonds, flowers and tips.
		Host.until(() -> d.findViewById(R.id.layout_sendinfo1) != null && ((ViewGroup) d.findViewById(R.id.layout_sendinfo1)).getChildCount() == 4);
		ViewGroup row = d.findViewById(R.id.layout_sendinfo1);
		return ((TextView) row.getChildAt(i).findViewById(R.id.txt)).getText().toString();
	}

	@Test
	public void giftsSpendTheBalance() throws Exception {
		String name = Host.login(RuntimeEnvironment.getApplication());
		BookDetailsActivity before = details(109);
		String diamonds = count(before, 0), flowers = count(before, 1), tips = count(before, 2);
		CommentActivity c = gifts(before);
		// At a balance of 0, gifts and ratings fail for lack of balance, and the vote fails for
		// lack of monthly tickets.
		BookService.setBalance(name, 0);
		buttons(c, "赠送").get(0).performClick();
		message(c, "余额不足，请先充值！");
		buttons(c, "评价").get(0).performClick();
		message(c, "余额不足，请先充值！");
		buttons(c, "投票").get(0).performClick();
		message(c, "月票不足！");

		BookService.setBalance(name, 1000);
		// The first ＋ raises the diamond count to 2 before the first gift is sent.
		buttons(c, "＋").get(0).performClick();
		buttons(c, "赠送").get(0).performClick();
		message(c, "钻石赠送成功！");
		buttons(c, "赠送").get(1).performClick();
		message(c, "鲜花赠送成功！");
		click(c, "388");
		buttons(c, "打赏").get(0).performClick();
		message(c, "打赏成功！");
		buttons(c, "评价").get(0).performClick();
		message(c, "评价成功！");
		// 1000 - 200 - 20 - 388 - 200 = 192 left
		buttons(c, "打赏").get(0).performClick();
		message(c, "余额不足，请先充值！");

		BookDetailsActivity after = details(109);
		// The new page shows the counts up by 2 diamonds, 1 flower and 388 in tips.
		assertEquals(Integer.parseInt(diamonds) + 2, Integer.parseInt(count(after, 0)));
		assertEquals(Integer.parseInt(flowers) + 1, Integer.parseInt(count(after, 1)));
		assertEquals(Integer.parseInt(tips) + 388, Integer.parseInt(count(after, 2)));
	}

	@Test
	public void countsStayAboveZero() throws Exception {
		Host.login(RuntimeEnvironment.getApplication());
		CommentActivity c = gifts(details(105));
		ViewGroup item = (ViewGroup) buttons(c, "＋").get(0).getParent();
		EditText num = item.findViewById(R.id.et_num);
		// － at 1 stays at 1, and a typed 0 is refused when sent.
		buttons(c, "－").get(0).performClick();
		assertEquals("1", num.getText().toString());
		num.setText("0");
		buttons(c, "赠送").get(0).performClick();
		message(c, "赠送不能为0！");
		// A step starts from the number typed in.
		num.setText("5");
		buttons(c, "＋").get(0).performClick();
		assertEquals("6", num.getText().toString());
		num.setText("5");
		buttons(c, "－").get(0).performClick();
		assertEquals("4", num.getText().toString());
	}

	@Test
	public void monthlyTicketAfterLoggingInThroughTheDialog() {
		BookDetailsActivity d = details(108);
		TextView info = d.findViewById(R.id.bookinfo);
		Host.until(() -> info.getText().toString().contains("月票："));
		// The regex pulls out the digits after 月票： from the multi-line info; (?s) lets .* match
		// across line breaks.
		int tickets = Integer.parseInt(info.getText().toString().replaceAll("(?s).*月票：(\\d+).*", "$1"));
		click(d, "投月票");
		Dialog login = ShadowDialog.getLatestDialog();
		assertTrue(loginDialogShown());
		((EditText) login.findViewById(R.id.username)).setText("reader01");
		((EditText) login.findViewById(R.id.psw)).setText("123456");
		// After logging in through the dialog, the vote button opens the gift screen.
		login.findViewById(R.id.login).performClick();
		message(d, "登录成功！");

		CommentActivity c = gifts(d);
		buttons(c, "投票").get(0).performClick();
		message(c, "投票成功！");
		TextView after = details(108).findViewById(R.id.bookinfo);
		// The trailing newline makes the match cover the whole count, so 12 cannot match the start
		// of 120.
		Host.until(() -> after.getText().toString().contains("月票：" + (tickets + 1) + "\n"));
	}
}
