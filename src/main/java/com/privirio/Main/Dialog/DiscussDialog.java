/*
 * Shows a dialog where the user writes a comment on a book and sends it through a BookDetailPro.
 * set must be called before the dialog is first shown, because onCreate scales the layout with
 * self and the send handler uses bookDetailPro, bookid and self. onCreate inflates the layout,
 * registers each view with a LayoutAdapterManager together with its sizes, and then wires the send
 * and cancel buttons. Sending installs a result listener on bookDetailPro and then calls
 * otherDiscussSend. The dialog closes only when that listener reports a true send state.
 */
package com.privirio.Main.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privirio.Main.Base.BaseActivity;
import com.privirio.R;
import com.privirio.process.BookDetailPro;
import com.privirio.view.Toast;

import panda.UI.UIAdaptive.LayoutAdapterManager;
import panda.UI.UIAdaptive.LayoutInformation;

public class DiscussDialog extends Dialog {
	private String iscontent;
	private EditText et_comment;
	LayoutAdapterManager adapterManager;
	private BaseActivity self;
	private BookDetailPro bookDetailPro;
	private int bookid;

	public DiscussDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public DiscussDialog(Context context, int theme) {
		super(context, theme);
	}

	public DiscussDialog(Context context) {
		super(context);
	}

	/**
	 * Stores the processor, book id and activity that onCreate and the send handler read, and
	 * returns this so calls can be chained, e.g. new DiscussDialog(ctx, theme).set(pro, 12,
	 * activity).show().
	 */
	public DiscussDialog set(BookDetailPro bookDetailPro, int bookid,
			BaseActivity self) {
		this.bookDetailPro = bookDetailPro;
		this.bookid = bookid;
		this.self = self;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.android_reader_discussdialog);
		// self is still null here if set was not called before the first show.
		adapterManager = new LayoutAdapterManager().init(self);
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout); // 获得id为layout的LinearLayout对象
		adapterManager.add(new LayoutInformation(layout, 280f,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0f, 0f, LayoutInformation.L)); // 添加到自适应控件
		// This height is used for the title only; the next CalcHeight call overwrites it for the
		// comment box.
		float height = adapterManager.CalcHeight(280f, 860f, 118f);

		TextView title = (TextView) findViewById(R.id.title); // 获得id为title的TextView对象
		title.setTextSize(adapterManager.getFontSize(20));
		adapterManager.add(new LayoutInformation(title, -1, height, 0f, 0f, LayoutInformation.L));

		height = adapterManager.CalcHeight(270f, 799f, 283f);
		et_comment = (EditText) findViewById(R.id.username); // 获取id为username的EditText对象
		adapterManager.add(new LayoutInformation(et_comment, 210f, height, 0f,
				0f, LayoutInformation.L)); // 添加到自适应控件
		et_comment.setPadding(5, 5, 5, 5);

		Button btn_send = (Button) findViewById(R.id.login);
		btn_send.setOnClickListener(new View.OnClickListener() { // 发表评论事件

					@Override
					public void onClick(View v) {
						String comment = et_comment.getText().toString();
						// The length is taken on the untrimmed text, so spaces count: "abcde" (5
						// chars) is rejected and "abcdef" (6 chars) is sent.
						if (comment.length() <= 5) {
							new Toast(self, "评论内容太短！").show();
						} else {
							// The listener is set before the send call so this send's result comes
							// back to this dialog; it replaces any listener set earlier on the
							// same processor.
							bookDetailPro
									.setListener(new BookDetailPro.OnOtherDiscussSendListener() {

										@Override
										public void onSuccess(boolean sendstate) {
											// A false send state leaves the dialog open with the
											// text still in place, so the user can send again.
											if (sendstate) {
												new Toast(self, "评论成功！")
														.show();
												dismiss();
											} else {
												new Toast(self, "评论失败！")
														.show();
											}
										}

										@Override
										public void onFailure(String error) {
											new Toast(self, error).show();
										}

									});
							bookDetailPro.otherDiscussSend(bookid, comment);
						}

					}

				});
		// Send and cancel get the same width and height; only the first offset differs (0 here, 20
		// for cancel), which spaces the two buttons apart.
		adapterManager.add(new LayoutInformation(btn_send, 90f, // 添加到自适应控件
				adapterManager.CalcHeight(100f, 288f, 97f), 0f, 5f, 0f, 5f, LayoutInformation.L));

		Button btn_cancel = (Button) findViewById(R.id.cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() { // 取消事件

					@Override
					public void onClick(View v) {
						dismiss();
					}

				});
		adapterManager.add(new LayoutInformation(btn_cancel, 90f, // 添加到自适应控件
				adapterManager.CalcHeight(100f, 288f, 97f), 20f, 5f, 0f, 5f, LayoutInformation.L));
	}
}
