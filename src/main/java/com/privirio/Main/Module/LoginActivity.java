/*
 * Shows a username/password form, hashes the password, builds a signed login request and sends it
 * through an asynchronous JsonCommon task. On a "0000" result it stores the user name and id
 * through Utils, raises the bookshelf sync flag, opens UserInfoActivity and closes itself. Any
 * other result shows the server's error text and clears the password field. The title bar has a
 * back button and a right-hand button that opens RegisterActivity, and the underlined "forgot
 * password" text opens FindPswActivity. A broadcast with action "login" and string extra key
 * "finish" closes this screen.
 */
package com.privirio.Main.Module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privirio.Main.Base.BaseActivity;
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

import panda.UI.UIAdaptive.LayoutInformation;

public class LoginActivity extends BaseActivity {
	EditText et_username;
	EditText et_psw;
	Button btn_login;
	Button btn_register;
	TextView tx_forget;

	/**
	 * 用户名密码登录注册区域
	 */
	@Override
	public void LoadContent(RelativeLayout layout) {

		// The base class calls LoadContent, and initControl must run after setLayout because it
		// looks up views in that layout.
		setLayout(R.layout.android_reader_login);
		initControl();

	}

	/**
	 * 头部标题区域
	 */
	@Override
	public void LoadTitle(RelativeLayout layout) {
		LoadBackButton();
		setTitle("登录");
		LoadRightBtn("注册").setOnClickListener(registerClickListener);
	}

//  注册页面的切换
	View.OnClickListener registerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Registration is started on top of this activity rather than replacing it, so leaving
			// registration comes back here.
			Intent i = new Intent(self, RegisterActivity.class);
			startActivity(i);
		}
	};
//	登录及找回密码的点击处理
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_login:
				String username = et_username.getText().toString();
				String psw = et_psw.getText().toString();

				// Both fields must be non-empty; if either is empty, only a toast is shown and
				// nothing is sent.
				if (!username.equals("") && !psw.equals("")) {
					JsonUtils jsonUtils = new JsonUtils();
					String key = jsonUtils.getKey();
					String check = jsonUtils.getCheck();
					Login login = new Login();
					login.setUsername(username);
					// The 16-form MD5 of the password is sent, not the typed text, and the same
					// hash also goes into the signature below.
					String pwd = jsonUtils.Md5(16, psw);
					login.setPwd(pwd);
					try {
						// The signature is the 32-form MD5 of the URL-encoded, lower-cased user
						// name followed by the hashed password and then the key. For example, user
						// "Ab" with key K gives Md5(32, "ab" + pwd + K).
						login.setSign(jsonUtils.Md5(32, URLEncoder.encode(username, "UTF-8").toLowerCase() + pwd + key));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}

					login.setKey(key);
					login.setCheck(check);

					OperationBuilder builder = new OperationBuilder().append(new LoginOp(), login);

					JsonCommon.OnOperationListener listener = new JsonCommon.OnOperationListener() {
						@Override
						public void onOperationFinished(List<Object> resList) {
							// The reply can arrive after the user has left, so a finishing
							// activity gets no toast or navigation.
							if (!self.isFinishing()) {
								// A null list is how the task reports a network failure; otherwise
								// the first entry is the Login reply.
								if (resList == null) {
									new Toast(self, "未连接网络或网络异常！").show();
								} else {
									Login login = (Login) resList.get(0);
									if (login.getResult().equals("0000")) {
										// Sets the shared BookShelfActivity.synchronous flag to 1,
										// as logout and cache clearing in UserInfoActivity also
										// do.
										BookShelfActivity.synchronous = 1;
										Utils.setUserName(self, username);
										Utils.setUserId(self, Integer.toString(login.getGetHyuser().getUserid()));
										// The user id and the login id are both stored from the
										// same server user id.
										Utils.setLoginId(self, Integer.toString(login.getGetHyuser().getUserid()));
										Intent intent = new Intent();
										intent.setClass(self, UserInfoActivity.class);
										startActivity(intent);
										// Finishing removes the login screen, so going back from
										// the user page does not return here.
										finish();
									} else {
										new Toast(self, login.getError()).show();
										et_psw.setText("");
									}
								}
							}
						}

						@Override
						public void onOperationError(Exception e) {
							e.printStackTrace();
						}
					};
					// The task shows this wait message while the request runs and reports back
					// through the listener.
					JsonCommon task = new JsonCommon(self, builder, listener, "正在登录，请稍等......");
					task.execute();
				} else {
					new Toast(self, "请输入用户名或密码！").show();
				}
				break;
			case R.id.tx_forgetpsw:
				Intent i = new Intent(self, FindPswActivity.class);
				startActivity(i);
				break;
			}
		}
	};
//  填写登录信息界面的初始化
	private void initControl() {
		LinearLayout layout_all = (LinearLayout) findViewById(R.id.layout_all);
		// Each view is registered with adapterManager with its size and margins so it scales with
		// the screen, and font sizes go through getFontSize for the same reason.
		adapterManager.add(new LayoutInformation(layout_all, -1, 425, 5, 0, 5, 0, LayoutInformation.L));

		et_username = (EditText) findViewById(R.id.et_username);
		et_username.setTextSize(adapterManager.getFontSize(20));
		adapterManager
				.add(new LayoutInformation(et_username, -1, 40, 10, 20, 10, 0, LayoutInformation.L));
		et_psw = (EditText) findViewById(R.id.et_psw);
		et_psw.setTextSize(adapterManager.getFontSize(20));
		adapterManager.add(new LayoutInformation(et_psw, -1, 40, 10, 10, 10, 0, LayoutInformation.L));

		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setTextSize(adapterManager.getFontSize(20));
		adapterManager.add(new LayoutInformation(btn_login, -1, 40, 10, 20, 10, 0, LayoutInformation.L));
		// One listener serves both login and forgot-password and switches on the view id.
		btn_login.setOnClickListener(clickListener);

		// This local shadows the tx_forget field, so the field itself is not assigned.
		TextView tx_forget = (TextView) findViewById(R.id.tx_forgetpsw);
		tx_forget.setTextSize(adapterManager.getFontSize(18));
		tx_forget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tx_forget.setOnClickListener(clickListener);

		adapterManager
				.add(new LayoutInformation(tx_forget, -1, 30, 10, 20, 10, 0, LayoutInformation.L));
	}
	
	/**
	 * Lets another screen close this one by sending an Intent with action "login" and string extra
	 * key equal to "finish".
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		// 重写的方法当收到广播后
		@Override
		public void onReceive(Context context, Intent intent) {
			String key = intent.getStringExtra("key");
			if ("finish".equals(key)) {
				finish();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// 实例化过滤器并设置要过滤的广播
		IntentFilter intentFilter = new IntentFilter("login");
		// 注册广播
		registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// unregisterReceiver throws when the receiver is not registered, so the call is
			// guarded.
			unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
