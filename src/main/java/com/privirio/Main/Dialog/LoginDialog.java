/*
 * Shows a login dialog over an activity, checks that the username and password are filled in, and
 * sends a signed login request through JsonCommon. The iscontent string decides what happens to
 * the host activity. With "no" the host is a BookReadActivity that is finished when login is
 * cancelled or fails and reloaded on success. With "shelf" the host is a BookShelfActivity whose
 * data is reloaded on success. On success the user name and id are saved through Utils and
 * BookShelfActivity.synchronous is set to 1, while the register button leaves for
 * RegisterActivity.
 */
package com.privirio.Main.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privirio.Main.Module.BookRead.BookReadActivity;
import com.privirio.Main.Module.BookShelf.BookShelfActivity;
import com.privirio.Main.Module.Register.RegisterActivity;
import com.privirio.R;
import com.privirio.Utils.JsonUtils;
import com.privirio.Utils.Utils;
import com.privirio.json.JsonCommon;
import com.privirio.json.model.Login;
import com.privirio.json.operation.OperationBuilder;
import com.privirio.json.operation.impl.LoginOp;
import com.privirio.view.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import panda.UI.UIAdaptive.LayoutAdapterManager;
import panda.UI.UIAdaptive.LayoutInformation;
import panda.utils.PLog;

public class LoginDialog extends Dialog {
	private String iscontent;
	private Activity context;
	private EditText et_username;
	private EditText et_psw;
	LayoutAdapterManager adapterManager;

	/**
	 * context must be the activity that hosts the dialog, because the login callbacks cast it to
	 * BookReadActivity or BookShelfActivity depending on iscontent.
	 */
	public LoginDialog(Activity context, String iscontent, int theme) {
		super(context, theme);
		this.context = context;
		this.iscontent = iscontent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.android_reader_logindialog);
		adapterManager = new LayoutAdapterManager().init(context);

		LinearLayout layout = (LinearLayout) findViewById(R.id.layout); // 获得id为layout的LinearLayout对象
		adapterManager.add(new LayoutInformation(layout, 280f,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0f, 0f, LayoutInformation.L)); // 添加到自适应控件
		float height = adapterManager.CalcHeight(280f, 860f, 118f);

		TextView title = (TextView) findViewById(R.id.title); // 获得id为title的TextView对象
		title.setTextSize(adapterManager.getFontSize(20));
		adapterManager.add(new LayoutInformation(title, -1, height, 0f, 0f, LayoutInformation.L));

		height = adapterManager.CalcHeight(240f, 797f, 110f);
		et_username = (EditText) findViewById(R.id.username); // 获取id为username的EditText对象
		adapterManager.add(new LayoutInformation(et_username, 210f, height, 0f,
				5f, LayoutInformation.L)); // 添加到自适应控件
		et_username.setPadding(adapterManager.CalcWidth(30), 0, 0, 0);
		et_psw = (EditText) findViewById(R.id.psw);
		adapterManager.add(new LayoutInformation(et_psw, 210f, height, 0f, 5f,
				0f, 5f, LayoutInformation.L));
		et_psw.setPadding(adapterManager.CalcWidth(30), 0, 0, 0);

		Button btn_login = (Button) findViewById(R.id.login);
		btn_login.setOnClickListener(new View.OnClickListener() { // 登录事件

			@Override
			public void onClick(View v) {
				// Both fields are trimmed, so input made only of spaces counts as empty; only one
				// error is shown at a time, and the username is checked first.
				String username = et_username.getText().toString().trim();
				String psw = et_psw.getText().toString().trim();
				CharSequence error_username = Html
						.fromHtml("<font color='black'>请输入用户名</font>");
				CharSequence error_psw = Html
						.fromHtml("<font color='black'>请输入密码</font>");
				if (username.equals("")) {
					et_username.setError(error_username);
				} else if (psw.equals("")) {
					et_psw.setError(error_psw);
				} else {
					login(username, psw);
				}
			}

		});
		adapterManager.add(new LayoutInformation(btn_login, 60f, // 添加到自适应控件
				adapterManager.CalcHeight(100f, 288f, 97f), 0f, 5f, 0f, 5f, LayoutInformation.L));

		Button btn_register = (Button) findViewById(R.id.register);
		btn_register.setOnClickListener(new View.OnClickListener() { // 注册事件

			@Override
			public void onClick(View v) {
				// Registration only closes the dialog; unlike cancel, it never finishes the host
				// activity.
				Intent intent = new Intent(context, RegisterActivity.class);
				context.startActivity(intent);
				dismiss();
			}

		});
		adapterManager.add(new LayoutInformation(btn_register, 60f, // 添加到自适应控件
				adapterManager.CalcHeight(100f, 288f, 97f), 15f, 5f, 0f, 5f, LayoutInformation.L));

		Button btn_cancel = (Button) findViewById(R.id.cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() { // 取消事件

			@Override
			public void onClick(View v) {
				dismiss();
				// With iscontent "no", cancelling also finishes the host activity; any other
				// value, including null, only closes the dialog.
				if (iscontent != null && iscontent.equals("no")) {
					context.finish();
				}
			}

		});
		adapterManager.add(new LayoutInformation(btn_cancel, 60f, // 添加到自适应控件
				adapterManager.CalcHeight(100f, 288f, 97f), 15f, 5f, 0f, 5f, LayoutInformation.L));
	}

	/**
	 * 登录实现
	 * 
	 * @param username
	 *            用户名
	 * @param psw
	 *            密码
	 */
	private void login(final String username, final String psw) {
		// The request carries the username, the password hashed with Md5(16, …), key and check.
		// The sign is Md5(32, …) of the URL-encoded, lower-cased username, then the hashed
		// password, then key, so "Bob" enters the sign as "bob".
		JsonUtils jsonUtils = new JsonUtils();
		String key = jsonUtils.getKey();
		String check = jsonUtils.getCheck();
		Login login = new Login();
		login.setUsername(username);
		String pwd = jsonUtils.Md5(16, psw);
		login.setPwd(pwd);
		try {
			login.setSign(jsonUtils.Md5(32,
					URLEncoder.encode(username, "UTF-8").toLowerCase() + pwd
							+ key));
		} catch (UnsupportedEncodingException e1) {
			// UTF-8 is always supported in Java, so this branch is not reached in practice; if it
			// were, the request would still be sent without a sign.
			e1.printStackTrace();
		}
		login.setKey(key);
		login.setCheck(check);

		final OperationBuilder builder = new OperationBuilder().append(
				new LoginOp(), login);
		final JsonCommon.OnOperationListener listener = new JsonCommon.OnOperationListener() {
			@Override
			public void onOperationFinished(List<Object> resList) {
				// A null result list is reported as no network; with "no" the host activity is
				// finished as well.
				if (resList == null) {
					new Toast(context, "未连接网络或网络异常！").show();
					if (iscontent != null && iscontent.equals("no")) {
						context.finish();
					}
				} else {
					// Only the first result is read and cast to Login, matching the single LoginOp
					// appended to the builder.
					Login login = (Login) resList.get(0);
					// Only the result code "0000" takes the success branch; any other code is
					// reported as a wrong user or password.
					if (login.getResult().equals("0000")) { // 登录成功
						BookShelfActivity.synchronous = 1;
						Utils.setUserName(context, username);
						// The same numeric user id is stored twice, as a string, once as the user
						// id and once as the login id.
						Utils.setUserId(context,
								Integer.toString(login.getGetHyuser()
										.getUserid()));
						Utils.setLoginId(context,
								Integer.toString(login.getGetHyuser()
										.getUserid()));
						dismiss();
						new Toast(context, "登录成功！").show();
						// These casts hold only if the constructor got the matching activity type
						// for iscontent "no" or "shelf".
						if (iscontent != null && iscontent.equals("no")) {
							((BookReadActivity) context).loadContent();
						} else if (iscontent != null && iscontent
								.equals("shelf")) {
							((BookShelfActivity) context).initData();
						}
					} else {
						new Toast(context, "无此用户或密码错误！").show();
						// Only the password is cleared so the user can type it again, but with
						// "no" the dialog and the host are closed instead, so there is no retry.
						et_psw.setText("");
						if (iscontent != null && iscontent.equals("no")) {
							dismiss();
							context.finish();
						}
					}
				}
			}

			@Override
			public void onOperationError(Exception e) {
				// Errors only print the stack trace, with no toast; for values other than "no" the
				// dialog stays open.
				if (iscontent != null && iscontent.equals("no")) {
					dismiss();
					context.finish();
				}
				e.printStackTrace();
			}
		};
		// JsonCommon gets the builder, the listener and the text it shows while the request runs;
		// execute starts it, and the result arrives in the listener above.
		JsonCommon task = new JsonCommon(context, builder, listener, "正在登录，请稍等......");
		task.execute();
		PLog.e("帐号：%s", username);

	}
}
