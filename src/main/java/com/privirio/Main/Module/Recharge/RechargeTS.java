/*
 * Shows a recharge-in-progress panel with a seconds countdown, then hides it and reports back.
 * show finds the panel views in the given activity, scales their padding and text, makes the panel
 * visible and posts the runnable at once. The runnable, show and hide share the handler, the
 * second counter and the views. The runnable reposts itself every second until the counter reaches
 * zero.
 */
package com.privirio.Main.Module.Recharge;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privirio.Main.Base.BaseActivity;
import com.privirio.R;

import panda.UI.UIAdaptive.LayoutAdapterManager;

public class RechargeTS {
	
	Handler handler=new Handler();
	// counts down once per second, then hides the panel and notifies the callback
	Runnable runnable=new Runnable() {
		
		@Override
		public void run() {
			// With second at 15 the text shows 15 down to 1 over the first 15 runs, and the 16th
			// run, about 15 seconds after show, hides the panel.
			if(second==0)
			{
				// Drops any copy of the runnable still queued so nothing fires after the countdown
				// ends.
				handler.removeCallbacks(runnable);
				hide();
				// The callback is optional; a null one only hides the panel.
				if(back!=null)
					back.tsBack(RechargeTS.this);
			}
			else 
			{
				tx_ts1.setText(String.format("正在充值...(%s秒)", second));
				second--;
				handler.postDelayed(runnable, 1000);
			}		
		}
	};
	
	int second=15;
	
	LinearLayout layout_ts;
	TextView tx_ts1;
	TSBack back;
	
	BaseActivity mActivity;
	
	public void show(BaseActivity activity,TSBack callback)
	{
		// Reset before posting so every show starts a full countdown.
		second=15;
		back=callback;
		mActivity=activity;
		LayoutAdapterManager adapterManager=new LayoutAdapterManager().init(activity);
		layout_ts=(LinearLayout) activity.findViewById(R.id.layout_ts);
		layout_ts.setPadding(adapterManager.CalcWidth(20), adapterManager.CalcHeight(10), adapterManager.CalcWidth(20), adapterManager.CalcHeight(10));
		
		tx_ts1=(TextView) activity.findViewById(R.id.tx_ts1);
		TextView tx_ts2=(TextView) activity.findViewById(R.id.tx_ts2);
		tx_ts1.setPadding(adapterManager.CalcWidth(10), adapterManager.CalcHeight(5), adapterManager.CalcWidth(10), adapterManager.CalcHeight(5));
		tx_ts1.setTextSize(adapterManager.getFontSize(12));
		tx_ts2.setTextSize(adapterManager.getFontSize(18));
		
		layout_ts.setVisibility(View.VISIBLE);
		// Delay 0 runs the first tick on the next pass of the main message loop, so the panel gets
		// its text without waiting a second.
		handler.postDelayed(runnable, 0);
	}
	
	public void hide()
	{
		// Guards against hide being called before show, while layout_ts is still null.
		if(layout_ts!=null)
		{
			layout_ts.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Lets the caller react when the countdown ends; it receives the finished RechargeTS instance.
	 */
	public interface TSBack
	{
		void tsBack(RechargeTS ts);
	}
	
	
}
