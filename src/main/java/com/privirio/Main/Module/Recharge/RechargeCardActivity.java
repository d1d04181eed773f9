/*
 * Takes a card number and password, and on an amount tap builds a signed PayCard order for the
 * current user. The order carries the user's id and name, the amount and the card data, and is
 * passed with PayCardOp to RechargeSMSActivity.pay. Nothing is sent until both fields are
 * non-empty.
 */
package com.privirio.Main.Module.Recharge;

import android.widget.EditText;
import android.widget.RelativeLayout;

import com.privirio.Main.Base.BaseActivity;
import com.privirio.R;
import com.privirio.Utils.JsonUtils;
import com.privirio.Utils.Utils;
import com.privirio.json.model.PayCard;
import com.privirio.json.operation.impl.PayCardOp;
import com.privirio.view.Toast;

import panda.UI.UIAdaptive.LayoutInformation;
import panda.view.ButtonGroup;

/**
 * 神州行卡充值，填卡号密码后点面额即下单
 */
public class RechargeCardActivity extends BaseActivity {
	/**
	 * Read only when a tap happens, so edits made after loading are always used.
	 */
	EditText et_card, et_psw;

	@Override
	public void LoadTitle(RelativeLayout layout) {
		LoadBackButton();
		setTitle(getIntent().getStringExtra("title"));
	}

	@Override
	public void LoadContent(RelativeLayout layout) {
		setLayout(R.layout.android_reader_rechargecard);
		et_card = (EditText) findViewById(R.id.et_card);
		et_card.setTextSize(adapterManager.getFontSize(18));
		adapterManager.add(new LayoutInformation(et_card, -1, 40, 10, 10, 10, 0, Lin));
		et_psw = (EditText) findViewById(R.id.et_psw);
		et_psw.setTextSize(adapterManager.getFontSize(18));
		adapterManager.add(new LayoutInformation(et_psw, -1, 40, 10, 10, 10, 0, Lin));

		ButtonGroup layout_group1 = (ButtonGroup) findViewById(R.id.layout_group1);
		adapterManager.add(new LayoutInformation(layout_group1, -1, -2, 0, 20, 0, 0, Lin));
		layout_group1.setStringFormat("%s元");
		// The amounts differ from the other payment screen, so edit this list on its own.
		layout_group1.setLabels(new String[] { "10", "20", "30", "50", "100", "300", "500" });
		layout_group1.setClick(new ButtonGroup.onItemClick() {
			@Override
			public void ItemClick(String amount) {
				recharge(amount);
			}
		});
	}

	private void recharge(String amount) {
		// Both values are trimmed, so an input made only of spaces counts as empty.
		String cardNo = et_card.getText().toString().trim();
		String cardPassword = et_psw.getText().toString().trim();
		// Rejected before any order is built, with a toast and no request.
		if (cardNo.equals("") || cardPassword.equals("")) {
			new Toast(self, "请输入充值卡卡号和密码！").show();
			return;
		}
		String userid = Utils.getUserId(self);
		JsonUtils jsonUtils = new JsonUtils();

		PayCard payCard = new PayCard();
		payCard.setChannel("1");
		payCard.setUserid(userid);
		payCard.setUsername(Utils.getUserName(self));
		payCard.setAmount(amount);
		payCard.setCardNo(cardNo);
		payCard.setCardPassword(cardPassword);
		// The signature covers userid, amount and card number in that order; the card password is
		// not part of it.
		payCard.setSign(jsonUtils.Md5(32, userid + amount + cardNo + jsonUtils.getCheck()));
		// The request is carried out by RechargeSMSActivity.pay with PayCardOp.
		RechargeSMSActivity.pay(self, new PayCardOp(), payCard, amount);
	}
}
