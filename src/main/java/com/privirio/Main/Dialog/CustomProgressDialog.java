/*
 * A Dialog that uses the dialog style and the progress_dialog layout, with a message line that
 * callers can set.
 */
package com.privirio.Main.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.privirio.R;

/**
 * A waiting dialog with a message.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * setMessage only works on dialogs built here, because the message TextView exists only after
	 * setContentView.
	 */
	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.dialog);
		dialog.setContentView(R.layout.progress_dialog);
		return dialog;
	}

	/**
	 * Returns the dialog so that calls can be chained, for example
	 * createDialog(c).setMessage(text).show().
	 */
	public CustomProgressDialog setMessage(String message) {
		((TextView) findViewById(R.id.id_tv_loadingmsg)).setText(message);
		return this;
	}
}
