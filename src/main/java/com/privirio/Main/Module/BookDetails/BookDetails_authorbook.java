/*
 * Shows an author's other books below a book's details. LoadUI starts loadData, which fills an
 * OtherBookAuthorOther request with the author id, count, method, key, check and an Md5 sign, then
 * runs it through an OperationBuilder and JsonCommon. The listener hands the returned book list to
 * loadView. loadView adds a BookItemView row with a divider for every book whose id differs from
 * bookid, and tapping a row opens BookDetailsActivity for that book.
 */
package com.privirio.Main.Module.BookDetails;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.privirio.Main.Base.BaseFragment;
import com.privirio.Main.Base.BookItemView;
import com.privirio.R;
import com.privirio.Utils.JsonUtils;
import com.privirio.Utils.Utils;
import com.privirio.json.JsonCommon;
import com.privirio.json.model.Book;
import com.privirio.json.model.OtherBookAuthorOther;
import com.privirio.json.operation.OperationBuilder;
import com.privirio.json.operation.impl.OtherBookAuthorOtherOp;
import com.privirio.view.Toast;

import java.util.List;

import panda.UI.UIAdaptive.LayoutInformation;

public class BookDetails_authorbook extends BaseFragment {

	/**
	 * Both ids stay 0 unless the two-argument constructor ran. authorid is sent in the request,
	 * and bookid is left out of the shown list.
	 */
	int authorid = 0, bookid = 0;

	public BookDetails_authorbook() {

	}

	public BookDetails_authorbook(int bookid, int authorid) {
		this.authorid = authorid;
		this.bookid = bookid;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.android_reader_bookdetails_authorbook, container, false);
	}

	@Override
	public void LoadUI() {
		loadData();

		LinearLayout layout = (LinearLayout) findByid(R.id.layout);
		adapterManager.add(new LayoutInformation(layout, -1f, -2f, 5f, 0f, 5f, 0f,
				LayoutInformation.L));
	}

	private void loadView(List<Book> booklist) {
		listView = (LinearLayout) view.findViewById(R.id.listview);

		boolean isExistBooks = false;// 是否存在其它作品（不包括当前作品）

		for (int i = 0; i < booklist.size(); i++) {
			Book authorBook = booklist.get(i);
			// Skips the book already on screen: with ids [7, 12] and bookid 7, only book 12 gets a
			// row.
			if (authorBook.getBookId() != bookid) {
				isExistBooks = true;
				BookItemView bookitemview = new BookItemView(baseActivity, new BookItemView.BookItemClick() {
					@Override
					public void onClick(Book book) {
						// This local shadows the field and carries the tapped book's id into the
						// new activity's "bookid" extra.
						int bookid = book.getBookId();
						Intent intent = new Intent();
						intent.putExtra("bookid", bookid);
						intent.setClass(getActivity(), BookDetailsActivity.class);
						startActivity(intent);
					}
				});

				View item = bookitemview.create(authorBook, false, false, 3);
				listView.addView(item);

				View line = new View(baseActivity);
				line.setBackgroundResource(R.drawable.android_reader_xuline);
				adapterManager.add(new LayoutInformation(line, -1f, 1f, 5f, 5f, 5f, 0f,
						LayoutInformation.L));

				// The index also counts the skipped current book, so the last-position test uses
				// the full list size.
				if (i != booklist.size() - 1) {// 不是最后一个
					listView.addView(line);
				}
			}
		}

		// Reached when every returned book is the current one, for example a list holding only
		// bookid.
		if (!isExistBooks) {
			new Toast(getActivity(), "暂无其它作品！").show();
		}
	}
	
	LinearLayout listView;

	private void loadData() {
		JsonUtils jsonUtils = new JsonUtils();
		String key = jsonUtils.getKey();
		String check = jsonUtils.getCheck();

		OtherBookAuthorOther otherBookAuthorOther = new OtherBookAuthorOther();

		String method = "book.authorother";
		String count = "1000";

		otherBookAuthorOther.setAuthorid(Utils.IntToString(authorid));
		otherBookAuthorOther.setCount(count);
		otherBookAuthorOther.setMethod(method);
		// The sign is built from the same method string that is sent, so the two stay matched if
		// the method changes.
		otherBookAuthorOther.setSign(jsonUtils.Md5(32, method + key));
		otherBookAuthorOther.setKey(key);
		otherBookAuthorOther.setCheck(check);

		OperationBuilder builder = new OperationBuilder().append(new OtherBookAuthorOtherOp(), otherBookAuthorOther);
		JsonCommon.OnOperationListener listener = new JsonCommon.OnOperationListener() {
					@Override
					public void onOperationFinished(List<Object> resList) {
						// Callbacks that arrive once the activity is finishing do nothing, so no
						// toast or row is added to a closing screen.
						if (!baseActivity.isFinishing()) {
							if (resList == null) {
								new Toast(baseActivity, "未连接网络或网络异常！").show();
							} else {
								// Only one operation was appended to the builder, so its response
								// is at index 0. Any result code other than "0000" gets the
								// failure toast.
								OtherBookAuthorOther otherBookAuthorOther = (OtherBookAuthorOther) resList.get(0);
								if (otherBookAuthorOther.getResult().equals("0000")) {

									List<Book> booklist = otherBookAuthorOther.getBookList();
									if (booklist != null && booklist.size() > 0) {
										loadView(booklist);
									} else {
										new Toast(getActivity(), "暂无其它作品！").show();
									}
								} else {
									new Toast(getActivity(), "接口调用失败！").show();
								}
							}
						}
					}

					@Override
					public void onOperationError(Exception e) {
						e.printStackTrace();
						if (!baseActivity.isFinishing())
							new Toast(getActivity(), "接口调用失败！").show();
					}
				};

		new JsonCommon(getActivity(), builder, listener, "正在查询，请稍等......").execute();
	}
}
