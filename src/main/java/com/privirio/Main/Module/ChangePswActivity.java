/*
 * Lets a logged-in user change their password. LoadContent inflates the layout and initControl
 * registers every view with adapterManager for sizing and hooks up the button. On a tap, the three
 * fields are checked, both passwords are hashed, and the request is signed and sent as a
 * ChangePasswordOp through JsonCommon with a waiting message. The listener closes the screen on
 * result "0000" and otherwise shows the server's error text.
 */
package com.privirio.Main.Module;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privirio.Main.Base.BaseActivity;
import com.privirio.R;
import com.privirio.Utils.JsonUtils;
import com.privirio.Utils.Utils;
import com.privirio.json.JsonCommon;
import com.privirio.json.model.ChangePassword;
import com.privirio.json.operation.OperationBuilder;
import com.privirio.json.operation.impl.ChangePasswordOp;
import com.privirio.view.Toast;

import java.util.List;

import panda.UI.UIAdaptive.LayoutInformation;

/**
 * 修改密码
 */
public class ChangePswActivity extends BaseActivity {
	EditText et_oldpsw,et_newpsw, et_newpsw2;
	Button btn_changepsw;
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the change button uses this listener, so the switch has a single case.
			switch (v.getId()) {
			case R.id.btn_changepsw:// 修改密码
				// Inputs are trimmed, so a field holding only spaces counts as empty.
				String oldpsw = et_oldpsw.getText().toString().trim();
				String newpsw = et_newpsw.getText().toString().trim();
				String newpsw2 = et_newpsw2.getText().toString().trim();
				if (oldpsw.equals("") || newpsw.equals("") || newpsw2.equals("")) {
					new Toast(self, "输入内容不能位空！").show();
					return;
				}
				if (!newpsw.equals(newpsw2)) {
					new Toast(self, "新密码两次输入不同！").show();
					return;
				}
				// Compared as trimmed plain text, before hashing.
				if (oldpsw.equals(newpsw)) {
					new Toast(self, "旧密码与新密码相同！").show();
					return;
				}

				// 从JsonUtils的对象里面获得key和check
				JsonUtils jsonUtils = new JsonUtils();
				String key = jsonUtils.getKey();
				String check = jsonUtils.getCheck();

				ChangePassword psw = new ChangePassword();
				// The variables are overwritten with their 16-length hashes, so the sign and the
				// body both carry hashed values, never plain text.
				oldpsw = jsonUtils.Md5(16, oldpsw);
				newpsw = jsonUtils.Md5(16, newpsw);
				psw.setUserid(Utils.getUserId(self));
				psw.setOldpwd(oldpsw);
				psw.setNewpwd(newpsw);
				// The sign is a 32-length Md5 of user id + hashed old password + hashed new
				// password + key, concatenated in that order. Reordering the parts or changing a
				// hash length changes the sign.
				psw.setSign(jsonUtils.Md5(32, Utils.getUserId(self) + oldpsw + newpsw + key));
				psw.setKey(key);
				psw.setCheck(check);
				OperationBuilder builder = new OperationBuilder().append(new ChangePasswordOp(), psw);
				JsonCommon.OnOperationListener listener = new JsonCommon.OnOperationListener() {
					@Override
					public void onOperationFinished(List<Object> resList) {
						// The reply can arrive after the user has left the screen; UI work is
						// skipped then.
						if (self.isFinishing()) {
							return;
						}
						// A null result list is reported as a network failure.
						if (resList == null) {
							new Toast(self, "未连接网络或网络异常！").show();
						} else {
							ChangePassword changePassword = (ChangePassword) resList.get(0);
							// "0000" is the only code treated as success. The screen is finished
							// first, then the server's error text is shown as the message with two
							// spaces appended.
							if (changePassword.getResult().equals("0000")) {
								ChangePswActivity.this.finish();
								new Toast(self, String.format("%s  ", changePassword.getError())).show();
							} else {
								new Toast(self, changePassword.getError()).show();
							}
						}
					}

					@Override
					public void onOperationError(Exception e) {
						// Failures are only logged; the user sees no message.
						e.printStackTrace();
					}
				};
				JsonCommon task = new JsonCommon(self, builder, listener,
						"正在处理，请稍等......");
				task.execute();
				break;
			}

		}
	};

	@Override
	public void LoadContent(RelativeLayout layout) {
		setLayout(R.layout.android_reader_changepsw);
		initControl();
	}

	@Override
	public void LoadTitle(RelativeLayout layout) {
		setTitle("修改密码");
		LoadBackButton();
	}

	/**
	 * 初始化id
	 */
	private void initControl() {
		LinearLayout layout_all=(LinearLayout) findViewById(R.id.layout_all);
		// Each view is registered with adapterManager along with its layout numbers. Text sizes
		// come from getFontSize(20) rather than a fixed size.
		adapterManager.add(new LayoutInformation(layout_all, -1.0f, 425, 5.0f, 0.0f, 5.0f, 0.0f, LayoutInformation.L));
	
		et_oldpsw=(EditText) findViewById(R.id.et_oldpsw);
		et_oldpsw.setTextSize(adapterManager.getFontSize(20));
		adapterManager.add(new LayoutInformation(et_oldpsw, -1.0f, 40, 10.0f, 20.0f, 10.0f, 0.0f, LayoutInformation.L));
		
		et_newpsw = (EditText) findViewById(R.id.et_newpsw);
		et_newpsw.setTextSize(adapterManager.getFontSize(20));
		adapterManager.add(new LayoutInformation(et_newpsw, -1.0f, 40, 10.0f, 10.0f, 10.0f, 0.0f, LayoutInformation.L));

		et_newpsw2 = (EditText) findViewById(R.id.et_newpsw2);
		et_newpsw2.setTextSize(adapterManager.getFontSize(20));
		adapterManager.add(new LayoutInformation(et_newpsw2, -1.0f, 40, 10.0f, 10.0f, 10.0f, 0.0f, LayoutInformation.L));

		btn_changepsw = (Button) findViewById(R.id.btn_changepsw);
		btn_changepsw.setTextSize(adapterManager.getFontSize(20));
		adapterManager.add(new LayoutInformation(btn_changepsw, -1.0f, 40, 10.0f, 20.0f, 10.0f, 0.0f, LayoutInformation.L));
		
		btn_changepsw.setOnClickListener(clickListener);

	}

}
