/*
 * Shows a recharge-in-progress dialog with a countdown from 15 seconds and calls a listener when
 * it reaches zero. create must run before show or dismiss, which otherwise throw
 * IllegalStateException. show restarts the count, and the shared runnable reposts itself every
 * second until zero; the cancel button or dismiss stops it.
 */
package com.privirio.Main.Module.Recharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

public class CountDownDialog
{
	int time = 15;
	AlertDialog alertDialog;
	Handler handler = new Handler();
	private TimeOutListener outListener;
	private Context mContext;

	public CountDownDialog(Context mContext, TimeOutListener outListener)
	{
		this.mContext = mContext;
		this.outListener = outListener;
	}

	public void create()
	{
		alertDialog = new AlertDialog.Builder(mContext).setPositiveButton("取消", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Cancelling only stops the countdown; the timeout listener is not called.
				handler.removeCallbacks(runnable);
			}
		}).setMessage("正在充值...").create();
	}

	public void show()
	{
		if (alertDialog != null)
		{
			alertDialog.show();
			time = 15;
			// Posting with no delay shows 15 at once; the message then ticks 15 down to 1, one per
			// second, before the zero check fires.
			handler.postDelayed(runnable, 0);
		} else
			throw new IllegalStateException("请create之后调用");
	}

	public void dismiss()
	{
		if (alertDialog != null)
		{
			alertDialog.dismiss();
			handler.removeCallbacks(runnable);
		} else
			throw new IllegalStateException("请create之后调用");
	}

	Runnable runnable = new Runnable()
	{
		@Override
		public void run()
		{
			// At zero the listener fires once and nothing is reposted; the dialog stays open
			// unless the listener dismisses it.
			if (time == 0)
			{
				if (outListener != null)
				{
					outListener.TimeOut(CountDownDialog.this);
				}
			} else
			{
				alertDialog.setMessage(String.format("正在充值...(%s秒)", time--));
				handler.postDelayed(runnable, 1000);
			}
		}
	};

	public interface TimeOutListener
	{
		void TimeOut(CountDownDialog dialog);
	}
}
