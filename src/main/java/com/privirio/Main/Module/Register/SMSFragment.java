/*
 * Drives an SMS-based sign-up screen: it inflates the layout, registers each control with
 * adapterManager for scaling, and sends both button taps through one shared click listener.
 * Tapping the code button validates the phone number, makes a code with Utils.getRandomFor4bit,
 * keeps it in code and posts it to the server. On success a countdown on handler60 keeps that
 * button disabled. Tapping register checks the typed code against the kept value before sending a
 * Register request. On success it saves the user, opens UserInfoActivity, broadcasts a finish
 * signal and closes the host activity.
 */
package com.privirio.Main.Module.Register;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privirio.Main.Base.BaseFragment;
import com.privirio.Main.Module.UserInfoActivity;
import com.privirio.R;
import com.privirio.Utils.JsonUtils;
import com.privirio.Utils.Utils;
import com.privirio.json.JsonCommon;
import com.privirio.json.model.PostVerifyCode;
import com.privirio.json.model.Register;
import com.privirio.json.operation.OperationBuilder;
import com.privirio.json.operation.impl.PostVerifyCodeOp;
import com.privirio.json.operation.impl.RegisterOp;
import com.privirio.view.Toast;

import java.util.List;

import panda.UI.UIAdaptive.LayoutInformation;

public class SMSFragment extends BaseFragment {
	EditText et_username, et_psw, et_psw2, et_smscode;
	Button btn_register, btn_getsmscode;
	TextView tv_registerinfo;

	/**
	 * Last code made by the get-code branch. It is null until that branch runs, so a register tap
	 * before any request fails the code comparison.
	 */
	String code;

	int second = 60;
	Handler handler60 = new Handler();
	/**
	 * Each tick shows the current value, then decrements it. Starting from 60, the first tick
	 * shows 60 and leaves 59. The tick that shows 1 leaves 0, re-enables the button, restores its
	 * label and posts no further tick, so about sixty one-second ticks run.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			btn_getsmscode.setText(String.format("剩余%s秒", second));
			second--;
			// The button stays disabled on every tick except the last, which is what blocks repeat
			// requests during the countdown.
			btn_getsmscode.setEnabled(second == 0);
			btn_getsmscode
					.setBackgroundResource(second == 0 ? R.drawable.login_button_bg
							: R.drawable.login_btn_dis);
			if (second == 0) {
				btn_getsmscode.setText("获取验证码");
			} else
				handler60.postDelayed(runnable, 1000);
		}
	};

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.android_reader_register_sms,
				container, false);
	}

	@Override
	public void LoadUI() {
		initControl();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The runnable writes to btn_getsmscode, which belongs to the view being torn down, so
		// pending ticks are dropped here.
		handler60.removeCallbacks(runnable);
	}

	private void initControl() {
		LinearLayout layout_all = (LinearLayout) view
				.findViewById(R.id.layout_all);
		// Every control is handed to adapterManager together with its layout numbers, and text
		// sizes come from getFontSize, so the layout scales through that manager.
		adapterManager.add(new LayoutInformation(layout_all, -1f, 425f, 5, 0, 5,
				0, LayoutInformation.L));

		et_username = (EditText) view.findViewById(R.id.et_username);
		et_username.setTextSize(adapterManager.getFontSize(20));
		adapterManager.add(new LayoutInformation(et_username, -1f, 40f, 10, 20,
				10, 0, LayoutInformation.L));

		et_psw = (EditText) view.findViewById(R.id.et_psw);
		et_psw.setTextSize(adapterManager.getFontSize(20));
		adapterManager.add(new LayoutInformation(et_psw, -1f, 40f, 10, 10, 10, 0, LayoutInformation.L));

		et_psw2 = (EditText) view.findViewById(R.id.et_psw2);
		et_psw2.setTextSize(adapterManager.getFontSize(20));
		adapterManager.add(new LayoutInformation(et_psw2, -1f, 40f, 10, 10, 10, 0, LayoutInformation.L));

		et_smscode = (EditText) view.findViewById(R.id.et_yzm);
		et_smscode.setTextSize(adapterManager.getFontSize(20));
		adapterManager.add(new LayoutInformation(et_smscode, 0f, 40f, 10, 10,
				10, 0, LayoutInformation.L).setWeight(1));

		btn_register = (Button) view.findViewById(R.id.btn_register);
		btn_register.setTextSize(adapterManager.getFontSize(20));
		adapterManager.add(new LayoutInformation(btn_register, -1f, 40f, 10, 20,
				10, 0, LayoutInformation.L));
		btn_register.setOnClickListener(clickListener);

		btn_getsmscode = (Button) view.findViewById(R.id.btn_getyzm);
		btn_getsmscode.setTextSize(adapterManager.getFontSize(20));
		adapterManager.add(new LayoutInformation(btn_getsmscode, 0f, 40f, 10,
				10, 10, 0, LayoutInformation.L).setWeight(1));
		btn_getsmscode.setOnClickListener(clickListener);
		
		tv_registerinfo = (TextView) view.findViewById(R.id.tv_registerinfo);
		tv_registerinfo.setTextSize(adapterManager.getFontSize(14));
		adapterManager.add(new LayoutInformation(tv_registerinfo, -1f, -2f, 4, 0,
				4, 0, LayoutInformation.L));
		// Padding goes through CalcWidth and CalcHeight so it scales the same way as the sizes
		// above.
		tv_registerinfo.setPadding(adapterManager.CalcWidth(10),
				adapterManager.CalcHeight(15), adapterManager.CalcWidth(10),
				adapterManager.CalcHeight(5));
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_register:
				String username = et_username.getText().toString().trim();
				String psw = et_psw.getText().toString().trim();
				String psw2 = et_psw2.getText().toString().trim();
				String smscode = et_smscode.getText().toString().trim();
				// The values are trimmed first, so a field holding only spaces counts as empty.
				if (username.equals("") || psw.equals("") || psw2.equals("")
						|| smscode.equals("")) {
					new Toast(getActivity(), "信息填写不全！").show();
					return;
				}
				if (!psw.equals(psw2)) {
					new Toast(getActivity(), "两次密码不同！").show();
					return;
				}
				// The typed code is compared with the value this fragment generated and stored,
				// not checked by the server here.
				if (!smscode.equals(code)) {
					new Toast(getActivity(), "验证码不正确！").show();
					return;
				}

				JsonUtils jsonUtils = new JsonUtils();
				String key = jsonUtils.getKey();
				String check = jsonUtils.getCheck();
				Register register = new Register();
				register.setUsername(username);
				// The plain password is replaced by its Md5(16, …) result before being stored in
				// the request. The sign is an Md5(32, …) over username, code and key, and the key
				// and check are sent with it.
				psw = jsonUtils.Md5(16, psw);
				register.setYzm(smscode);
				register.setPwd(psw);
				register.setSign(jsonUtils.Md5(32, username + smscode + key));
				register.setKey(key);
				register.setCheck(check);

				OperationBuilder operationBuilder = new OperationBuilder()
						.append(new RegisterOp(true), register);
				JsonCommon.OnOperationListener operationListener = new JsonCommon.OnOperationListener() {
					@Override
					public void onOperationFinished(List<Object> resList) {
						// A null list is the only case reported as a network problem.
						if (resList == null) {
							new Toast(getActivity(), "未连接网络或网络异常！").show();
							return;
						}
						// One operation was appended, so its result is the first element.
						Register register = (Register) resList.get(0);
						if (register.getResult().equals("0000")) {
							// The user id from the response is stored as its decimal string.
							Utils.setUserName(getActivity(), username);
							Utils.setUserId(
									getActivity(),
									Integer.toString(register.getGetHyuser()
											.getUserid()));

							new Toast(getActivity(), register.getError())
									.show();
							et_psw.setText("");
							
							Intent intent = new Intent();
							intent.putExtra("register", "register");
							intent.setClass(getActivity(), UserInfoActivity.class);
							startActivity(intent);
							
							// Broadcasts action "login" with key "finish" so any receiver
							// listening for that action can react before this activity finishes.
							Intent intent2=new Intent("login");
							intent2.putExtra("key", "finish");
							getActivity().sendBroadcast(intent2);
							
							getActivity().finish();

						} else {
							new Toast(getActivity(), register.getError()).show();
							// On failure only the code field is cleared. The stored code stays, so
							// re-entering it still passes the local check.
							et_smscode.setText("");
						}
					}

					@Override
					public void onOperationError(Exception e) {
						// Failures are only logged; no message is shown to the user.
						e.printStackTrace();
					}
				};

				// JsonCommon runs the built operation and reports to the listener, showing the
				// given waiting message meanwhile.
				JsonCommon jsonCommon = new JsonCommon(getActivity(),
						operationBuilder, operationListener, "正在处理，请稍等......");
				jsonCommon.execute();
				break;
			// The phone number is taken from the username field.
			case R.id.btn_getyzm:
				String username2 = et_username.getText().toString().trim();
				if (username2.equals("")) {
					new Toast(getActivity(), "手机号不能位空！").show();
					return;
				}
				// Empty input gets its own message before the format check.
				if (!Utils.checkPhone(username2)) {
					new Toast(getActivity(), "手机号位数不对！").show();
					return;
				}

				JsonUtils jsonUtils2 = new JsonUtils();
				String key2 = jsonUtils2.getKey();
				String check2 = jsonUtils2.getCheck();
				PostVerifyCode postVerifyCode = new PostVerifyCode();
				postVerifyCode.setUsername(username2);
				// Each request overwrites code, so only the most recently sent code passes the
				// register check.
				code = Utils.getRandomFor4bit();
				postVerifyCode.setCode(code);
				postVerifyCode
						.setSign(jsonUtils2.Md5(32, username2 + key2));
				postVerifyCode.setKey(key2);
				postVerifyCode.setCheck(check2);

				OperationBuilder operationBuilder2 = new OperationBuilder()
						.append(new PostVerifyCodeOp(), postVerifyCode);
				JsonCommon.OnOperationListener operationListener2 = new JsonCommon.OnOperationListener() {
					@Override
					public void onOperationFinished(List<Object> resList) {
						// Skips all UI work if the host activity is already closing.
						if (baseActivity.isFinishing())
							return;

						if (resList == null) {
							new Toast(getActivity(), "未连接网络或网络异常！").show();
							return;
						}

						PostVerifyCode postVerifyCode = (PostVerifyCode) resList
								.get(0);
						String info = "";
						// "0000" is the only result that starts the countdown. "0001" to "0004"
						// each map to their own message, and any other result shows the generic
						// error.
						if (postVerifyCode.getResult().equals("0000")) {
							info = "短信已发送！";

							second = 60;
							// second is reset and the first tick is posted with no delay, so the
							// button is disabled at once.
							handler60.postDelayed(runnable, 0);
						} else if (postVerifyCode.getResult().equals("0001")) {
							info = "用户已存在！";
						} else if (postVerifyCode.getResult().equals("0002")) {
							info = "手机号码每天最多只能获取3条！";
						} else if (postVerifyCode.getResult().equals("0003")) {
							info = "手机号码每月最多只能获取10条手机验证码！";
						} else if (postVerifyCode.getResult().equals("0004")) {
							info = "当前ip获取手机验证码过于频繁！";
						} else {
							info = "未知错误！";
						}

						new Toast(getActivity(), info).show();
					}

					@Override
					public void onOperationError(Exception e) {
						e.printStackTrace();
					}
				};

				JsonCommon jsonCommon2 = new JsonCommon(getActivity(),
						operationBuilder2, operationListener2, "正在处理，请稍等......");
				jsonCommon2.execute();
				break;

			default:
				break;
			}
		}
	};
}
