/*
 * Shows the user's recharge records page by page. loadData builds a signed RechargeList request
 * for page index with SIZE records, runs it through JsonCommon and appends each returned Recharge
 * as a row followed by a dotted line. LazyScrollView's onBottom advances index before loading, and
 * every failure path steps index back and releases the loading state, so the same page is
 * requested again. count, the number of rows shown, decides both the empty-state label and when
 * the last page has been reached.
 */
package com.privirio.Main.Module.Recharge;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privirio.Main.Base.BaseActivity;
import com.privirio.R;
import com.privirio.Utils.JsonUtils;
import com.privirio.Utils.Utils;
import com.privirio.json.JsonCommon;
import com.privirio.json.model.Recharge;
import com.privirio.json.model.RechargeList;
import com.privirio.json.operation.OperationBuilder;
import com.privirio.json.operation.impl.RechargeListOp;
import com.privirio.view.Toast;

import java.util.List;

import panda.UI.UIAdaptive.LayoutInformation;
import panda.view.DottedLine;
import panda.view.LazyScrollView;

/**
 * 充值记录，滚到底部时加载下一页
 */
public class RechargeListActivity extends BaseActivity {
	/**
	 * Sent as a string and also included in the signature.
	 */
	private static final String SIZE = "10";
	/**
	 * Page numbers start at 1, and only page 1 shows a progress dialog.
	 */
	private int index = 1;
	// 已显示的条数
	private int count = 0;
	private LazyScrollView lazyScrollView;
	private LinearLayout layout_list;

	@Override
	public void LoadTitle(RelativeLayout layout) {
		LoadBackButton();
		setTitle("充值记录");
	}

	@Override
	public void LoadContent(RelativeLayout layout) {
		setLayout(R.layout.android_reader_rechargelist);
		layout_list = (LinearLayout) findViewById(R.id.layout_list);
		adapterManager.add(new LayoutInformation(layout_list, -1, -2, 5, 0, 5, 0, Lin));
		lazyScrollView = (LazyScrollView) findViewById(R.id.scrollview);
		lazyScrollView.setOnBorderListener(new LazyScrollView.OnBorderListener() {
			@Override
			public void onTop() {
			}

			@Override
			public void onBottom() {
				// Advanced before the request; failure paths undo it.
				index++;
				loadData();
			}
		});
		// initView is called before the first load starts.
		lazyScrollView.initView();
		loadData();
	}

	private void loadData() {
		JsonUtils jsonUtils = new JsonUtils();
		// The key is sent with the request and is also part of the signature.
		String key = jsonUtils.getKey();
		String userid = Utils.getUserId(self);
		String page = Integer.toString(index);

		RechargeList rechargeList = new RechargeList();
		rechargeList.setUserid(userid);
		rechargeList.setIndex(page);
		rechargeList.setSize(SIZE);
		// The signature is computed over userid, page, SIZE and key in that order. Example: userid
		// "7" on page 2 gives "7210" followed by the key.
		rechargeList.setSign(jsonUtils.Md5(32, userid + page + SIZE + key));
		rechargeList.setKey(key);
		rechargeList.setCheck(jsonUtils.getCheck());

		OperationBuilder builder = new OperationBuilder().append(new RechargeListOp(), rechargeList);
		JsonCommon.OnOperationListener listener = new JsonCommon.OnOperationListener() {
			@Override
			public void onOperationFinished(List<Object> resList) {
				// Replies that arrive after the screen starts closing are ignored.
				if (self.isFinishing()) {
					return;
				}
				// A null list means no reply was received at all.
				if (resList == null) {
					new Toast(self, "未连接网络或网络异常！").show();
					index--;
					lazyScrollView.loadingFinish();
					return;
				}
				RechargeList rechargeList = (RechargeList) resList.get(0);
				// Any result other than "0000" is treated as a failure.
				if (!rechargeList.getResult().equals("0000")) {
					new Toast(self, "获取数据失败！").show();
					index--;
					lazyScrollView.loadingFinish();
					return;
				}
				List<Recharge> list = rechargeList.getRechargel();
				if (list != null) {
					for (Recharge recharge : list) {
						addItem(recharge);
					}
				}
				// The empty-state label appears only when no row has been shown so far.
				if (count == 0) {
					TextView none = new TextView(self);
					none.setText("暂无充值记录！");
					none.setGravity(Gravity.CENTER);
					none.setTextSize(adapterManager.getFontSize(18));
					adapterManager.add(new LayoutInformation(none, -1, 40, 0, 20, 0, 0, Lin));
					layout_list.addView(none);
				}
				// Example: total "23" with pages of 10 leaves count at 23 after page 3, so loading
				// stops. An empty page also ends it.
				if (list == null || list.size() == 0 || count >= Utils.StringToInt(rechargeList.getTotal())) {
					lazyScrollView.loadingFinishLastPage();
				} else {
					lazyScrollView.loadingFinish();
				}
			}

			@Override
			public void onOperationError(Exception e) {
				e.printStackTrace();
				if (!self.isFinishing()) {
					// Errors roll back the page number the same way as failed replies.
					index--;
					lazyScrollView.loadingFinish();
				}
			}
		};
		if (index == 1) {
			// The first page shows a waiting message; later pages load without a dialog.
			new JsonCommon(self, builder, listener, "正在查询，请稍等......").execute();
		} else {
			new JsonCommon(self, builder, listener, false).execute();
		}
	}

	private void addItem(Recharge recharge) {
		View item = inflater.inflate(R.layout.android_reader_rechargelist_item, null);
		TextView txt = (TextView) item.findViewById(R.id.txt);
		txt.setText(String.format("充值时间：%s", recharge.getTime()));
		TextView txt2 = (TextView) item.findViewById(R.id.txt2);
		txt2.setText(String.format("充值金额：%s", recharge.getCount()));
		TextView txt3 = (TextView) item.findViewById(R.id.txt3);
		txt3.setText(String.format("订单号：%s", recharge.getOrderid()));
		TextView[] texts = { txt, txt2, txt3 };
		for (TextView text : texts) {
			text.setTextSize(adapterManager.getFontSize(15));
			adapterManager.add(new LayoutInformation(text, -1, -2, 5, 3, 5, 3, Lin));
		}
		layout_list.addView(item);
		layout_list.addView(DottedLine.getView(self, adapterManager));
		// count increases by one per record and is compared with the server total.
		count++;
	}
}
