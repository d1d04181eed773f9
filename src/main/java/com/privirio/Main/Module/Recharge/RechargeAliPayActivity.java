/*
 * Offers fixed top-up amounts. A tap builds a signed SMSPay order for the current user with
 * channel "1" and an empty mobile number, then passes it with SMSPayOp to RechargeSMSActivity.pay.
 * The screen keeps no state between taps; each tap starts its own order.
 */
package com.privirio.Main.Module.Recharge;

import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privirio.Main.Base.BaseActivity;
import com.privirio.R;
import com.privirio.Utils.JsonUtils;
import com.privirio.Utils.Utils;
import com.privirio.json.model.SMSPay;
import com.privirio.json.operation.impl.SMSPayOp;

import panda.UI.UIAdaptive.LayoutInformation;
import panda.view.ButtonGroup;

/**
 * 支付宝充值：点金额即向支付平台下单（channel 1）
 */
public class RechargeAliPayActivity extends BaseActivity {

	@Override
	public void LoadTitle(RelativeLayout layout) {
		LoadBackButton();
		// The title comes entirely from the caller's intent extra.
		setTitle(getIntent().getStringExtra("title"));
	}

	@Override
	public void LoadContent(RelativeLayout layout) {
		setLayout(R.layout.android_reader_rechargealipay);
		ScrollView scroll = (ScrollView) findViewById(R.id.scroll);
		adapterManager.add(new LayoutInformation(scroll, -1, -1, 5, 0, 5, 5, Rel));

		TextView paywarning = (TextView) findViewById(R.id.paywarning);
		paywarning.setText("请选择充值金额，通过支付宝完成支付。");
		paywarning.setTextSize(adapterManager.getFontSize(16));
		adapterManager.add(new LayoutInformation(paywarning, -1, -2, 10, 10, 10, 0, Lin));

		ButtonGroup layout_group1 = (ButtonGroup) findViewById(R.id.layout_group1);
		adapterManager.add(new LayoutInformation(layout_group1, -1, -2, 0, 10, 0, 0, Lin));
		// The format only changes the button text, adding the currency unit after each amount.
		layout_group1.setStringFormat("%s元");
		layout_group1.setLabels(new String[] { "10", "20", "50", "100", "200", "500" });
		// Each tap goes straight to recharge with the amount string the group reports; there is no
		// confirmation step here.
		layout_group1.setClick(new ButtonGroup.onItemClick() {
			@Override
			public void ItemClick(String amount) {
				recharge(amount);
			}
		});

		TextView tx_wxts_title = (TextView) findViewById(R.id.tx_wxts_title);
		tx_wxts_title.setText("温馨提示：");
		tx_wxts_title.setTextSize(adapterManager.getFontSize(16));
		adapterManager.add(new LayoutInformation(tx_wxts_title, -1, -2, 10, 20, 10, 0, Lin));
		TextView tx_wxts = (TextView) findViewById(R.id.tx_wxts);
		tx_wxts.setText("1. 充值金额将记入当前登录的帐号；\n2. 充值结果可在\"充值记录\"中查看。");
		tx_wxts.setTextSize(adapterManager.getFontSize(14));
		adapterManager.add(new LayoutInformation(tx_wxts, -1, -2, 10, 5, 10, 0, Lin));
	}

	private void recharge(String amount) {
		// The order is made for the user id stored by Utils at the moment of the tap.
		String userid = Utils.getUserId(self);
		JsonUtils jsonUtils = new JsonUtils();

		SMSPay smsPay = new SMSPay();
		smsPay.setChannel("1");
		smsPay.setUserid(userid);
		smsPay.setAmount(amount);
		// This screen asks for no phone number, so the field is sent empty.
		smsPay.setMobile("");
		// The signature is computed over userid, then amount, then jsonUtils.getCheck(), in that
		// order. Example: userid "7" and amount "50" give "750" followed by the check value;
		// reordering them gives a different digest.
		smsPay.setSign(jsonUtils.Md5(32, userid + amount + jsonUtils.getCheck()));
		RechargeSMSActivity.pay(self, new SMSPayOp(), smsPay, amount);
	}
}
