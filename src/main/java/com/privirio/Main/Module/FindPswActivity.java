/*
 * Resets a password using an SMS code. The get-code button checks the account name, sends a signed
 * PostFindPasswordCodeOp, and on "0000" starts a 60-second countdown on the button. The countdown
 * is driven by handler60, which re-posts runnable each second; other result codes map to fixed
 * messages. The change button checks the four fields, hashes the new password, signs the request
 * with the URL-encoded, lowercased username, and sends a FindPasswordOp. Success finishes the
 * screen, failure clears the code field, and onDestroy removes any pending countdown tick.
 */
package com.privirio.Main.Module;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privirio.Main.Base.BaseActivity;
import com.privirio.R;
import com.privirio.Utils.JsonUtils;
import com.privirio.json.JsonCommon;
import com.privirio.json.model.FindPassword;
import com.privirio.json.model.PostFindPasswordCode;
import com.privirio.json.operation.OperationBuilder;
import com.privirio.json.operation.impl.FindPasswordOp;
import com.privirio.json.operation.impl.PostFindPasswordCodeOp;
import com.privirio.view.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import panda.UI.UIAdaptive.LayoutInformation;

/**
 * 找回密码
 */
public class FindPswActivity extends BaseActivity {
	EditText et_username, et_smscode, et_psw,et_psw2;
	Button btn_changepsw, btn_getsmscode;
	/**
	 * Shared by the countdown runnable and the send-code listener, which resets it to 60 before
	 * each countdown.
	 */
	int second = 60;// 设置60s倒计时
	Handler handler60=new Handler();

	/**
	 * Worked through: the first run shows "剩余60秒", drops second to 59, disables the button and
	 * re-posts after 1000 ms. The run that shows "剩余1秒" drops it to 0, re-enables the button,
	 * restores "获取验证码" and stops re-posting, so the countdown takes 60 ticks.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			btn_getsmscode.setText(String.format("剩余%s秒", second));
			second--;
			// 让按钮是否可以按
			btn_getsmscode.setEnabled(second == 0);
			btn_getsmscode.setBackgroundResource(second == 0 ? R.drawable.login_button_bg : R.drawable.login_btn_dis);
			if (second == 0) {
				btn_getsmscode.setText("获取验证码");
			} else {
				handler60.postDelayed(this, 1000L);
			}
		}
	};

	/**
	 * Both buttons share this listener, dispatched by view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_changepsw:// 修改密码
				String username = et_username.getText().toString().trim();
				String psw = et_psw.getText().toString().trim();
				String psw2=et_psw2.getText().toString().trim();
				String smscode = et_smscode.getText().toString().trim();
				// All four fields are required; input is trimmed, so whitespace-only entries are
				// rejected.
				if (username.equals("") || psw.equals("") ||psw2.equals("")  || smscode.equals("") ) {
					new Toast(self, "信息填写不全！").show();
					return;
				}
				if(!psw.equals(psw2)){
					new Toast(self, "两次密码不同！").show();
					return;
				}
				// 从JsonUtils的对象里面获得key和check
				JsonUtils jsonUtils = new JsonUtils();
				String key = jsonUtils.getKey();
				String check = jsonUtils.getCheck();
				FindPassword findpsw = new FindPassword();
				findpsw.setUsername(username);
				findpsw.setYzm(smscode);
				// Only the password is hashed (16-length); the SMS code is sent and signed as
				// typed.
				String pwd = jsonUtils.Md5(16, psw);
				findpsw.setPwd(pwd);
				try {
					// The username is URL-encoded as UTF-8 and then lowercased, in the sign only;
					// the body keeps the plain username. For example, "张" becomes "%E5%BC%A0" and
					// then "%e5%bc%a0", followed by the code, the hashed password and the key,
					// hashed to 32 length.
					findpsw.setSign(jsonUtils.Md5(32, URLEncoder.encode(username, "UTF-8") .toLowerCase() + smscode + pwd + key));
				} catch (UnsupportedEncodingException e1) {
					// UTF-8 is always available in Java, so this branch is not expected to run.
					e1.printStackTrace();
				}

				findpsw.setKey(key);
				findpsw.setCheck(check);

				OperationBuilder builder = new OperationBuilder().append(new FindPasswordOp(), findpsw);
				JsonCommon.OnOperationListener listener = new JsonCommon.OnOperationListener() {
					@Override
					public void onOperationFinished(List<Object> resList) {
						if (self.isFinishing()) {
							return;
						}
						if (resList == null) {
							new Toast(self, "未连接网络或网络异常！").show();
						} else {
							FindPassword findPassword=(FindPassword) resList.get(0);
							// On "0000" the server's text is shown, the password field is cleared
							// and the screen is closed.
							if(findPassword.getResult().equals("0000")){
								new Toast(self, findPassword.getError()).show();
								et_psw.setText("");
								FindPswActivity.this.finish();
							}else{
								new Toast(self, findPassword.getError()).show();
								// On failure only the SMS code is cleared, so the user requests or
								// types a new code but keeps both password entries.
								et_smscode.setText("");
							}
						}
					}

					@Override
					public void onOperationError(Exception e) {
						e.printStackTrace();
					}
				};
				JsonCommon task = new JsonCommon(self, builder, listener,
						"正在处理，请稍等......");
				task.execute();
				break;
			case R.id.btn_getyzm:// 获取验证码
				// Only the account name is needed to request a code.
				String username2 = et_username.getText().toString().trim();
				if(username2.equals("")){
					new Toast(self, "帐号不能位空！").show();
					return;
				}
				// 从JsonUtils的对象里面获得key和check
				JsonUtils jsonUtils2 = new JsonUtils();
				String key2 = jsonUtils2.getKey();
				String check2 = jsonUtils2.getCheck();

				PostFindPasswordCode findPasswordCode = new PostFindPasswordCode();
				findPasswordCode.setUsername(username2);
				// Unlike the reset request, this sign uses the raw username + key, with no
				// URL-encoding or lowercasing.
				findPasswordCode.setSign(jsonUtils2.Md5(32, username2 + key2));
				findPasswordCode.setKey(key2);
				findPasswordCode.setCheck(check2);
				OperationBuilder builder2 = new OperationBuilder().append(new PostFindPasswordCodeOp(),
						findPasswordCode);
				JsonCommon.OnOperationListener listener2 = new JsonCommon.OnOperationListener() {
					@Override
					public void onOperationFinished(List<Object> resList) {
						if (self.isFinishing()) {
							return;
						}
						if (resList == null) {
							new Toast(self, "未连接网络或网络异常！").show();
						} else {
							String info;
							PostFindPasswordCode findPasswordCode = (PostFindPasswordCode) resList.get(0);
							if(findPasswordCode.getResult().equals("0000")){
								info="短信发送成功！";
								// The count is reset before the first tick is posted, so each
								// successful request restarts it at 60.
								second = 60;
								// A delay of 0 queues the first tick at once, so the button is
								// disabled right away.
								handler60.postDelayed(runnable,0L);
							}else if(findPasswordCode.getResult().equals("0001")){
								info="手机号码没绑定用户！";
							}else if(findPasswordCode.getResult().equals("0002")){
								info="手机号码每天最多只能获取3条！";
							}else if(findPasswordCode.getResult().equals("0003")){
								info="手机号码每月最多只能获取10条手机验证码！";
							}else if(findPasswordCode.getResult().equals("0004")){
								info="当前ip获取手机验证码过于频繁！";
							}else if(findPasswordCode.getResult().equals("0006")){
								info=findPasswordCode.getError();
							}else{
								info="未知错误！";
							}
							// The outcome is shown for every non-null reply, whether success or
							// failure.
							new Toast(self, info).show();
						}
					}

					@Override
					public void onOperationError(Exception e) {
						// Failures are only logged; the user sees no message.
						e.printStackTrace();
					}
				};
				JsonCommon task2 = new JsonCommon(self, builder2, listener2,
						"正在处理，请稍等......");
				task2.execute();
				break;
			}
		}
	};

	@Override
	public void LoadContent(RelativeLayout layout) {
		setLayout(R.layout.android_reader_findpsw);
		initControl();
	}

	@Override
	public void LoadTitle(RelativeLayout layout) {
		setTitle("找回密码");
		LoadBackButton();
	}

	/**
	 * 初始化id
	 */
	private void initControl() {
		LinearLayout layout_all=(LinearLayout) findViewById(R.id.layout_all);
		adapterManager.add(new LayoutInformation(layout_all, -1.0f, 425, 5.0f, 0.0f, 5.0f, 0.0f, LayoutInformation.L));
	
		et_username=(EditText) findViewById(R.id.et_username);
		et_username.setTextSize(adapterManager.getFontSize(20));
		adapterManager.add(new LayoutInformation(et_username, -1.0f, 40, 10.0f, 20.0f, 10.0f, 0.0f, LayoutInformation.L));
		
		et_smscode = (EditText) findViewById(R.id.et_yzm);
		et_smscode.setTextSize(adapterManager.getFontSize(20));
		adapterManager.add(new LayoutInformation(et_smscode, 0.0f, 40, 10.0f, 10.0f, 10.0f, 0.0f, LayoutInformation.L).setWeight(1.0f));
		
		btn_getsmscode = (Button) findViewById(R.id.btn_getyzm);
		btn_getsmscode.setTextSize(adapterManager.getFontSize(20));
		adapterManager.add(new LayoutInformation(btn_getsmscode, 0.0f, 40, 10.0f, 10.0f, 10.0f, 0.0f, LayoutInformation.L).setWeight(1.0f));
		// The code button shares the same listener as the change button.
		btn_getsmscode.setOnClickListener(clickListener);
		
		et_psw = (EditText) findViewById(R.id.et_psw);
		et_psw.setTextSize(adapterManager.getFontSize(20));
		adapterManager.add(new LayoutInformation(et_psw, -1.0f, 40, 10.0f, 10.0f, 10.0f, 0.0f, LayoutInformation.L));
		
		et_psw2 = (EditText) findViewById(R.id.et_psw2);
		et_psw2.setTextSize(adapterManager.getFontSize(20));
		adapterManager.add(new LayoutInformation(et_psw2, -1.0f, 40, 10.0f, 10.0f, 10.0f, 0.0f, LayoutInformation.L));

		btn_changepsw = (Button) findViewById(R.id.btn_changepsw);
		btn_changepsw.setTextSize(adapterManager.getFontSize(20));
		adapterManager.add(new LayoutInformation(btn_changepsw, -1.0f, 40, 10.0f, 20.0f, 10.0f, 0.0f, LayoutInformation.L));
		btn_changepsw.setOnClickListener(clickListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, a countdown running when the screen closes would keep re-posting itself
		// and updating the button of a destroyed activity.
		handler60.removeCallbacks(runnable);
	}
}
