/*
 * Each constructor builds a centred text view, sizes its padding and font through
 * LayoutAdapterManager, and shows it at once as an AppMsg. The first two show white text on black,
 * for a given time or for 1000. The third shows a fixed not-logged-in notice near the top after
 * cancelling all other messages. The static appMsg holds the last message made by the first two
 * constructors.
 */
package com.privirio.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import panda.UI.UIAdaptive.LayoutAdapterManager;
import panda.view.Toast.AppMsg;

public class Toast {

	/**
	 * Shared message texts for callers to pass as txt.
	 */
	public final static String INTERFACEERROR = "接口调用失败！";
	public final static String TIMEOUT = "未连接网络或网络异常！";
	public final static String DATAERROR = "获取数据失败！";
	/**
	 * Static, so each of the first two constructors overwrites it with its newest message.
	 */
	public static AppMsg appMsg;


	public Toast(Activity context, String txt, int time) {
		TextView textView = new TextView(context);
		textView.setText(txt);
		textView.setTextColor(Color.WHITE);
		textView.setBackgroundColor(Color.BLACK);
		LayoutAdapterManager adapterManager = new LayoutAdapterManager().init(context);
		int padding = adapterManager.CalcWidth(5);
		textView.setPadding(padding, padding, padding, padding);
		textView.setTextSize(adapterManager.getFontSize(15));
		textView.setGravity(Gravity.CENTER);

		// time is passed straight to AppMsg.makeText as the display length.
		appMsg = AppMsg.makeText(context, time, textView);
		appMsg.setLayoutGravity(Gravity.CENTER);
		appMsg.show();
	}
	public Toast(Activity context, String txt) {
		TextView textView = new TextView(context);
		textView.setText(txt);
		textView.setTextColor(Color.WHITE);
		textView.setBackgroundColor(Color.BLACK);
		LayoutAdapterManager adapterManager = new LayoutAdapterManager().init(context);
		int padding = adapterManager.CalcWidth(5);
		textView.setPadding(padding, padding, padding, padding);
		textView.setTextSize(adapterManager.getFontSize(15));
		textView.setGravity(Gravity.CENTER);

		// Same as the constructor above, but with a fixed length of 1000.
		appMsg = AppMsg.makeText(context, 1000, textView);
		appMsg.setLayoutGravity(Gravity.CENTER);
		appMsg.show();
	}

	public Toast(Activity context) {
		TextView textView = new TextView(context);
		textView.setText("您尚未登录！请点击右上角会员图标登录！");
		textView.setTextColor(Color.WHITE);
		textView.setBackgroundColor(Color.parseColor("#dd71726E"));
		LayoutAdapterManager adapterManager = new LayoutAdapterManager().init(context);
		int padding = adapterManager.CalcWidth(5);
		textView.setPadding(padding, padding, padding, padding);
		textView.setTextSize(adapterManager.getFontSize(10));
		textView.setGravity(Gravity.CENTER);
		// The wrapper's top padding of CalcHeight(40) keeps the notice below the top edge.
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding(0, adapterManager.CalcHeight(40), 0, 0);
		layout.addView(textView);
		// Earlier messages are cleared first so this notice is not shown alongside or after them.
		AppMsg.cancelAll();
		// This local shadows the static field, so the static appMsg is not changed here.
		AppMsg appMsg = AppMsg.makeText(context,2000, layout);
		appMsg.setLayoutGravity(Gravity.TOP | Gravity.CENTER);
		appMsg.show();
	}
	public void show() {
	}
}
