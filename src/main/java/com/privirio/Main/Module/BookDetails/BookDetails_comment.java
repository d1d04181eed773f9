/*
 * Shows a book's comments and lets the user post one. LoadUI creates a BookDetailPro, inflates the
 * input row, wires the scroll view's bottom event and loads the first page. Each loaded Discuss
 * becomes a row appended to layout_list. Reaching the bottom fetches the next page, and a
 * successful post clears the list and reloads from page 1. Loading and posting share
 * bookDetailPro, and setListener is called right before each request.
 */
package com.privirio.Main.Module.BookDetails;

import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privirio.Main.Base.BaseFragment;
import com.privirio.R;
import com.privirio.Utils.Utils;
import com.privirio.json.model.Discuss;
import com.privirio.process.BookDetailPro;
import com.privirio.view.IsLoginDialog;
import com.privirio.view.Toast;

import java.util.List;

import panda.UI.UIAdaptive.LayoutInformation;
import panda.view.DottedLine;
import panda.view.LazyScrollView;

public class BookDetails_comment extends BaseFragment {

	public BookDetails_comment() {
	}

	public BookDetails_comment(int bookid) {
		this.bookid = bookid;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.android_reader_bookdetails_comment, container,
				false);
	}

	BookDetailPro bookDetailPro;

	@Override
	public void LoadUI() {
		// This must run before loadData, which uses bookDetailPro. loadInput and loadList assign
		// the views that the data callback later fills.
		bookDetailPro = new BookDetailPro(baseActivity);
		loadInput();
		loadList();
		loadData();
	}

	private void loadInput() {
		View item = inflater.inflate(
				R.layout.android_reader_bookdetails_comment_input, null);

		// 评论输入框
		et_search = (EditText) item.findViewById(R.id.et_search);
		et_search.setTextSize(adapterManager.getFontSize(15));
		adapterManager
				.add(new LayoutInformation(et_search, -1f, 80f, 0f, 5f,
						LayoutInformation.L));

		// 发表按钮
		btn_serach = (Button) item.findViewById(R.id.btn_search);
		btn_serach.setTextSize(adapterManager.getFontSize(15));
		// The button carries its EditText as a tag, so searchClick can read the text from the
		// clicked view.
		btn_serach.setTag(et_search);
		btn_serach.setOnClickListener(searchClick);
		adapterManager.add(new LayoutInformation(btn_serach, 60f, 35f, 0f, 5f,
				0f, 5f, LayoutInformation.L));

		LinearLayout layout = (LinearLayout) findByid(R.id.layout_input);
		layout.addView(item);
	}

	private LazyScrollView lazyScrollView;

	private void loadList() {
		layout_list = (LinearLayout) findByid(R.id.layout_list);
		lazyScrollView = (LazyScrollView) findByid(R.id.scrollview);
		lazyScrollView.setOnBorderListener(new LazyScrollView.OnBorderListener() {
			@Override
			public void onTop() {
			}

			@Override
			public void onBottom() {
				// Moves to the next page before requesting it. onFailure steps back: from page 1,
				// a failed load of page 2 leaves index at 1, and the next bottom asks for page 2
				// again.
				index++;
				loadData();
			}
		});

		layout_list.setPadding(adapterManager.CalcWidth(5), 0,
				adapterManager.CalcWidth(5), 0);
		lazyScrollView.setPadding(adapterManager.CalcWidth(5), 0,
				adapterManager.CalcWidth(5), 0);
	}

	View.OnClickListener searchClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			EditText et = (EditText) v.getTag();
			String comment = et.getText().toString().trim();
			// The trimmed text must exceed 5 characters: "hello" is rejected and "hello!" is sent.
			if (comment.length() <= 5) {
				new Toast(getActivity(), "评论内容太短！").show();
			} else {
				BookDetailPro.OnOtherDiscussSendListener otherdiscusssendlistener = new BookDetailPro.OnOtherDiscussSendListener() {
					@Override
					public void onSuccess(boolean sendstate) {
						if (!baseActivity.isFinishing()) {
							// After a post the list is cleared and reloaded from page 1 rather
							// than appended to.
							layout_list.removeAllViews();// 移除所有视图
							et_search.setText("");// 清除输入内容
							index = 1;
							loadData();
						}
					}

					@Override
					public void onFailure(String error) {
						if (!baseActivity.isFinishing()) {
							// A null error shows nothing. Only one exact trimmed message opens the
							// login dialog, and any other text is toasted.
							if(error!=null){
								if(error.trim().equals("未登录不能发表评论！")){
									new IsLoginDialog(baseActivity, null).create("");
								}else{
									new Toast(getActivity(), error).show();
								}
							}
						}
					}
				};
				bookDetailPro.setListener(otherdiscusssendlistener);
				bookDetailPro.otherDiscussSend(bookid, comment);
			}
		}
	};

	private void loadData() {
		BookDetailPro.OnGetDiscussListener getDiscusslistener = new BookDetailPro.OnGetDiscussListener() {
			@Override
			public void onSuccess(List<Discuss> discusslist) {
				if (!baseActivity.isFinishing()) {
					// Each comment becomes an inflated row followed by a dotted divider, added
					// below the rows already in layout_list.
					for (Discuss discuss : discusslist) {
						View item = inflater
								.inflate(
										R.layout.android_reader_bookdetails_comment_item,
										null);
						item.setBackgroundColor(Color.WHITE);

						// 用户名
						TextView username = (TextView) item
								.findViewById(R.id.username);
						username.setText(discuss.getUserName());
						username.setTextSize(adapterManager.getFontSize(15));

						// 评论时间
						TextView commentTime = (TextView) item
								.findViewById(R.id.commenttime);
						commentTime.setText(discuss.getInsertTime());
						commentTime.setTextSize(adapterManager.getFontSize(15));

						// 评论内容
						TextView commentStr = (TextView) item
								.findViewById(R.id.comment_str);
						commentStr.setTextSize(adapterManager.getFontSize(15));
						commentStr.setText(discuss.getContent());
						adapterManager.add(new LayoutInformation(commentStr,
								-1f, -2f, 0, 10, 0, 10,
								LayoutInformation.L));
						adapterManager.add(new LayoutInformation(commentStr,
								-1f, -2f, 0, 10, 0, 10,
								LayoutInformation.L));

						// 作者回复
						String authorreply = discuss.getAuthorReply();
						// The reply row is made visible only for replies longer than 5 characters,
						// so a 4-character reply stays in the layout's default state.
						if (!authorreply.equals("")
								&& authorreply.length() > 5) {
							TextView authorreplyStr = (TextView) item
									.findViewById(R.id.authorreply_str);
							authorreplyStr.setVisibility(View.VISIBLE);
							authorreplyStr.setTextSize(adapterManager
									.getFontSize(15));
							// The label and the reply are wrapped in HTML font tags, so they
							// render in two colours in one TextView.
							authorreplyStr.setText(Html.fromHtml("<font color=#33cc33>作者回复：</font><font color=#666666>"
									+ discuss.getAuthorReply() + "</font>"));
							adapterManager.add(new LayoutInformation(
									authorreplyStr, -1f, -2f, 0, 10,
									0, 10, LayoutInformation.L));
						}

						layout_list.addView(item);
						layout_list.addView(DottedLine.getView(baseActivity,
								adapterManager));
					}

					// Called after the rows are added, and also on failure, so the scroll view's
					// loading state ends either way.
					lazyScrollView.loadingFinish();
				}
			}

			@Override
			public void onFailure(String error) {
				if (!baseActivity.isFinishing()) {
					new Toast(baseActivity, error).show();
					// The page is asked for again at the next bottom.
					index--;
					lazyScrollView.loadingFinish();
				}
			}
		};
		bookDetailPro.setListener(getDiscusslistener);
		// Requests page index for bookid, with "5" as the second argument.
		bookDetailPro.getDiscuss(bookid, "5", index);
	}

	private EditText et_search;
	private Button btn_serach;
	private LinearLayout layout_list;
	Utils utils;
	int bookid = 0;
	/**
	 * Page number of the next request, starting at 1. It is raised on each bottom scroll, lowered
	 * on failure and reset to 1 after a post.
	 */
	public int index = 1;
}
