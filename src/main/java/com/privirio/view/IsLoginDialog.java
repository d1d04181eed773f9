/*
 * Holds an activity and a content string; create shows a LoginDialog built from them with the
 * R.style.dialog theme.
 */
package com.privirio.view;

import android.app.Activity;

import com.privirio.Main.Dialog.LoginDialog;
import com.privirio.R;

public class IsLoginDialog {
	private String iscontent;
	private Activity context;

	public IsLoginDialog(Activity context, String iscontent) {
		this.context = context;
		this.iscontent = iscontent;
	}

	public void create(String txt) {
		new LoginDialog(context, iscontent, R.style.dialog).show();
	}
}
