/*
 * Places an SMS pay order for a phone number and an amount, then follows the platform's reply to
 * the end. LoadTitle stores the intent's title, and recharge uses it to choose the channel, so
 * that title must be set before any amount is clicked. recharge checks the number, builds and
 * signs an SMSPay, and hands it to pay. pay runs the request through JsonCommon and branches on
 * the first result: it may send the platform's SMS and query the order after a countdown, or
 * credit the account through userPay. pay is static and package-visible, and it also handles
 * PayCardOp, which this class never passes in.
 */
package com.privirio.Main.Module.Recharge;

import android.telephony.SmsManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.privirio.Main.Base.BaseActivity;
import com.privirio.R;
import com.privirio.Utils.JsonUtils;
import com.privirio.Utils.Utils;
import com.privirio.json.JsonCommon;
import com.privirio.json.model.BasePay;
import com.privirio.json.model.SMSPay;
import com.privirio.json.model.UserPay;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.json.operation.OperationBuilder;
import com.privirio.json.operation.impl.PayCardOp;
import com.privirio.json.operation.impl.QueryOrderOp;
import com.privirio.json.operation.impl.SMSPayOp;
import com.privirio.json.operation.impl.UserPayOp;
import com.privirio.view.Toast;

import java.util.List;

import panda.UI.UIAdaptive.LayoutInformation;
import panda.view.ButtonGroup;

/**
 * 短信充值（中国移动、中国联通、中国电信），点金额即下单
 */
public class RechargeSMSActivity extends BaseActivity {
	/**
	 * The title is both shown and compared with RechargeMainActivity's constants to pick the
	 * channel.
	 */
	String title;
	RadioButton myphone, otherphone;
	EditText et_myphonenum, et_otherphonenum;

	@Override
	public void LoadTitle(RelativeLayout layout) {
		LoadBackButton();
		title = getIntent().getStringExtra("title");
		setTitle(title);
	}

	@Override
	public void LoadContent(RelativeLayout layout) {
		setLayout(R.layout.android_reader_rechargesms);
		myphone = (RadioButton) findViewById(R.id.myphone);
		et_myphonenum = (EditText) findViewById(R.id.et_myphonenum);
		otherphone = (RadioButton) findViewById(R.id.otherphone);
		et_otherphonenum = (EditText) findViewById(R.id.et_otherphonenum);
		myphone.setTextSize(adapterManager.getFontSize(18));
		adapterManager.add(new LayoutInformation(myphone, -1, 35, 10, 10, 10, 0, Lin));
		et_myphonenum.setTextSize(adapterManager.getFontSize(18));
		adapterManager.add(new LayoutInformation(et_myphonenum, -1, 40, 10, 5, 10, 0, Lin));
		otherphone.setTextSize(adapterManager.getFontSize(18));
		adapterManager.add(new LayoutInformation(otherphone, -1, 35, 10, 10, 10, 0, Lin));
		et_otherphonenum.setTextSize(adapterManager.getFontSize(18));
		adapterManager.add(new LayoutInformation(et_otherphonenum, -1, 40, 10, 5, 10, 0, Lin));
		// Only myphone's listener is needed, because each change of its state enables one field
		// and disables the other.
		et_otherphonenum.setEnabled(false);
		myphone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				et_myphonenum.setEnabled(isChecked);
				et_otherphonenum.setEnabled(!isChecked);
			}
		});

		ButtonGroup layout_group2 = (ButtonGroup) findViewById(R.id.layout_group2);
		adapterManager.add(new LayoutInformation(layout_group2, -1, -2, 0, 20, 0, 0, Lin));
		// The labels are whole 元 amounts that recharge sends unchanged; userPay later multiplies
		// the amount by 1000.
		layout_group2.setStringFormat("%s元");
		layout_group2.setLabels(new String[] { "2", "5", "10", "20", "30", "50" });
		layout_group2.setClick(new ButtonGroup.onItemClick() {
			@Override
			public void ItemClick(String amount) {
				recharge(amount);
			}
		});
	}

	private void recharge(String amount) {
		// The number comes from the field of the checked choice and is trimmed. It must be 1
		// followed by ten digits (see Utils.checkPhone), or nothing is sent.
		String mobile = (myphone.isChecked() ? et_myphonenum : et_otherphonenum).getText().toString().trim();
		if (!Utils.checkPhone(mobile)) {
			new Toast(self, "请输入正确的手机号码！").show();
			return;
		}
		// Any title other than the two named constants falls to channel "13".
		String channel = RechargeMainActivity.CHINAMOBILE.equals(title) ? "10"
				: (RechargeMainActivity.CHINAUNICOM.equals(title) ? "11" : "13");
		String userid = Utils.getUserId(self);
		JsonUtils jsonUtils = new JsonUtils();
		String check = jsonUtils.getCheck();

		SMSPay smsPay = new SMSPay();
		smsPay.setChannel(channel);
		smsPay.setUserid(userid);
		smsPay.setAmount(amount);
		smsPay.setMobile(mobile);
		// The sign hashes userid + amount + mobile + check, but the mobile is included only on
		// channel "10". For example, userid 42 and amount "5" on channel "11" sign "425" followed
		// by the check code.
		smsPay.setSign(jsonUtils.Md5(32, userid + amount + (channel.equals("10") ? mobile : "") + check));
		pay(self, new SMSPayOp(), smsPay, amount);
	}

	/**
	 * 向支付平台下单或查询订单。带短信的订单先发出短信，倒计时后查询；神州行卡订单在提示框倒计时后查询；
	 * -2 为加值成功，再由UserPay记入帐户；其他结果显示平台的提示
	 */
	static void pay(final BaseActivity self, final ITaskOperation op, Object param, final String amount) {
		OperationBuilder builder = new OperationBuilder().append(op, param);
		JsonCommon.OnOperationListener listener = new JsonCommon.OnOperationListener() {
			@Override
			public void onOperationFinished(List<Object> resList) {
				// Replies that arrive while the activity is finishing are dropped, so no toast or
				// dialog opens on a closing window.
				if (self.isFinishing()) {
					return;
				}
				// A null list is how JsonCommon reports no network or a failed request; otherwise
				// only the first result is read.
				if (resList == null) {
					new Toast(self, "未连接网络或网络异常！").show();
				} else {
					final BasePay basePay = (BasePay) resList.get(0);
					// An SMSPay reply with content means the payment goes by SMS. The content is
					// sent to getSendTo from this device, and when the countdown ends the same
					// order id is queried with QueryOrderOp, which re-enters pay with the query
					// result.
					if (basePay instanceof SMSPay && ((SMSPay) basePay).getContent() != null) {
						SMSPay smsPay = (SMSPay) basePay;
						SmsManager.getDefault().sendTextMessage(smsPay.getSendTo(), null, smsPay.getContent(), null, null);
						CountDownDialog dialog = new CountDownDialog(self, new CountDownDialog.TimeOutListener() {
							@Override
							public void TimeOut(CountDownDialog dialog) {
								dialog.dismiss();
								pay(self, new QueryOrderOp(), basePay.getOrderid(), amount);
							}
						});
						dialog.create();
						dialog.show();
					} else if (basePay.getResult() == -2) {
						userPay(self, amount, basePay.getOrderid());
					} else if (op instanceof PayCardOp && !"".equals(basePay.getOrderid())) {
						new RechargeTS().show(self, new RechargeTS.TSBack() {
							@Override
							public void tsBack(RechargeTS ts) {
								pay(self, new QueryOrderOp(), basePay.getOrderid(), amount);
							}
						});
					} else {
						new Toast(self, basePay.getError()).show();
					}
				}
			}

			@Override
			public void onOperationError(Exception e) {
				// Errors are only logged, and the user sees no message for them.
				e.printStackTrace();
			}
		};
		new JsonCommon(self, builder, listener, "正在处理，请稍等......").execute();
	}

	/**
	 * 把已支付的订单记入帐户，金额单位为厘
	 */
	private static void userPay(final BaseActivity self, String amount, String orderid) {
		JsonUtils jsonUtils = new JsonUtils();
		String key = jsonUtils.getKey();
		String userid = Utils.getUserId(self);
		// Text that is not a number becomes 0 through StringToInt; for example, "20" gives mount
		// "20000".
		String mount = Integer.toString(Utils.StringToInt(amount) * 1000);

		UserPay userPay = new UserPay();
		userPay.setUserid(userid);
		userPay.setMount(mount);
		userPay.setOrderid(orderid);
		// This sign uses a fresh key from getKey instead of the check code alone, and the key is
		// sent along in the request.
		userPay.setSign(jsonUtils.Md5(32, userid + mount + orderid + key));
		userPay.setKey(key);
		userPay.setCheck(jsonUtils.getCheck());

		OperationBuilder builder = new OperationBuilder().append(new UserPayOp(), userPay);
		JsonCommon.OnOperationListener listener = new JsonCommon.OnOperationListener() {
			@Override
			public void onOperationFinished(List<Object> resList) {
				if (self.isFinishing()) {
					return;
				}
				if (resList == null) {
					new Toast(self, "未连接网络或网络异常！").show();
				} else {
					UserPay userPay = (UserPay) resList.get(0);
					// Only result "0000" counts as credited, and the reply's count is shown as the
					// balance.
					if (userPay.getResult().equals("0000")) {
						new Toast(self, String.format("充值成功！帐户余额：%s", userPay.getCount())).show();
					} else {
						new Toast(self, "充值未完成！").show();
					}
				}
			}

			@Override
			public void onOperationError(Exception e) {
				e.printStackTrace();
			}
		};
		new JsonCommon(self, builder, listener, "正在处理，请稍等......").execute();
	}
}
