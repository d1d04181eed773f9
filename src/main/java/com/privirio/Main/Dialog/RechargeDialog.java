/*
 * Tells the user that the account balance is too low and offers a way to RechargeMainActivity.
 * set(activity) must be called before the dialog is first shown, since onCreate scales the layout
 * with that activity and the recharge button starts the new screen from it. Sizing follows the
 * same LayoutAdapterManager steps as the other dialogs in this package: the container first, then
 * the title, then both buttons.
 */
package com.privirio.Main.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privirio.Main.Base.BaseActivity;
import com.privirio.Main.Module.Recharge.RechargeMainActivity;
import com.privirio.R;

import panda.UI.UIAdaptive.LayoutAdapterManager;
import panda.UI.UIAdaptive.LayoutInformation;

public class RechargeDialog extends Dialog {
	LayoutAdapterManager adapterManager;
	private BaseActivity self;

	public RechargeDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public RechargeDialog(Context context, int theme) {
		super(context, theme);
	}

	public RechargeDialog(Context context) {
		super(context);
	}

	/**
	 * Returns this so it can be chained, e.g. new RechargeDialog(ctx, theme).set(activity).show().
	 */
	public RechargeDialog set(BaseActivity self) {
		this.self = self;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.android_reader_rechargedialog);
		adapterManager = new LayoutAdapterManager().init(self);
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout); // 获得id为layout的LinearLayout对象
		adapterManager.add(new LayoutInformation(layout, 280f,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0f, 0f, LayoutInformation.L)); // 添加到自适应控件
		float height = adapterManager.CalcHeight(280f, 860f, 118f);

		TextView title = (TextView) findViewById(R.id.title); // 获得id为title的TextView对象
		title.setTextSize(adapterManager.getFontSize(20));
		// The title always shows the low-balance message and is sized like the other dialogs'
		// titles.
		title.setText("您的账户余额不足！");
		adapterManager.add(new LayoutInformation(title, -1, height, 0f, 0f, LayoutInformation.L));

		Button btn_recharge = (Button) findViewById(R.id.recharge);
		btn_recharge.setOnClickListener(new View.OnClickListener() { // 充值事件

					@Override
					public void onClick(View v) {
						// The dialog closes first, and then the recharge screen is started from
						// self; the host activity is not finished.
						dismiss();
						Intent intent = new Intent(self,
								RechargeMainActivity.class);
						self.startActivity(intent);
					}

				});
		adapterManager.add(new LayoutInformation(btn_recharge, 90f, // 添加到自适应控件
				adapterManager.CalcHeight(100f, 288f, 97f), 0f, 5f, 0f, 5f, LayoutInformation.L));

		Button btn_cancel = (Button) findViewById(R.id.cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() { // 取消事件

					@Override
					public void onClick(View v) {
						dismiss();
					}

				});
		// Same size as the recharge button; only the first offset differs (20 versus 0), which
		// spaces the pair apart.
		adapterManager.add(new LayoutInformation(btn_cancel, 90f, // 添加到自适应控件
				adapterManager.CalcHeight(100f, 288f, 97f), 20f, 5f, 0f, 5f, LayoutInformation.L));
	}
}
