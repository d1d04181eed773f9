/*
 * Runs a book search screen: it fetches a list of suggested book names into the SearchLabel, and a
 * typed query or a tapped label starts a paged search whose results are appended as BookItemView
 * rows to layout_list. Paging state lives in keyWord and index. A new search clears the list and
 * sets index to 1, and each bottom reached in the LazyScrollView raises index and asks for the
 * next page of 10. Replies whose keyword no longer matches keyWord are ignored, and failed pages
 * lower index so the same page is asked for again. LoadUI uses alm and imm, which createView sets.
 */
package com.privirio.Main.Module.BookCity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privirio.Main.Base.BaseFragment;
import com.privirio.Main.Base.BookItemView;
import com.privirio.Main.Module.BookDetails.BookDetailsActivity;
import com.privirio.R;
import com.privirio.Utils.JsonUtils;
import com.privirio.json.JsonCommon;
import com.privirio.json.model.Book;
import com.privirio.json.model.OtherSearchBookGet;
import com.privirio.json.model.Search;
import com.privirio.json.operation.OperationBuilder;
import com.privirio.json.operation.impl.OtherSearchBookGetOp;
import com.privirio.json.operation.impl.SearchOp;
import com.privirio.view.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import panda.UI.UIAdaptive.LayoutAdapterManager;
import panda.UI.UIAdaptive.LayoutInformation;
import panda.view.DottedLine;
import panda.view.LazyScrollView;

public class BookCity_Sousuo extends BaseFragment {
	private LayoutAdapterManager alm;
	private EditText et_search;
	private Button btn_serach;
	private LazyScrollView lazyScrollView;
	private LinearLayout layout_list;
	private SearchLabel searchlabel;
	/**
	 * The keyword of the current search; every search reply compares its own keyword with this and
	 * is dropped when they differ.
	 */
	private String keyWord = "";
	private LayoutInflater inflater;
	private InputMethodManager imm;
	/**
	 * Number of the last page requested. It is raised before each scroll request and lowered when
	 * that page fails, so it stays on the last page that loaded.
	 */
	private int index = 0;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		alm = new LayoutAdapterManager().init(getActivity());
		this.inflater = LayoutInflater.from(getActivity());
		return inflater.inflate(R.layout.android_reader_bookcity_search,
				container, false);
	}

	public void LoadUI() {
		loadView();
	}

	private void loadList() {
		layout_list = (LinearLayout) findByid(R.id.layout_list);
		lazyScrollView = (LazyScrollView) findByid(R.id.scrollview);
		// Each bottom reached asks for page index + 1 of the current keyword without clearing the
		// list, so the new rows are appended under the earlier pages.
		lazyScrollView.setOnBorderListener(new LazyScrollView.OnBorderListener() {
			public void onTop() {

			}

			public void onBottom() {
				index++;
				doSearch(keyWord, Integer.toString(index));
			}
		});
		lazyScrollView.setPadding(alm.CalcWidth(5), 0, alm.CalcWidth(5), 0);
		lazyScrollView.initView();
	}

	private void loadView() {
		searchlabel = (SearchLabel) view.findViewById(R.id.searchlabel);
		initSearchlabel();
		// One height h is shared by the top bar and the search button so both end up the same
		// height.
		float h = alm.CalcHeight(50, 112, 72);
		LinearLayout layout_topmenu = (LinearLayout) view
				.findViewById(R.id.layout_topmenu);
		alm.add(new LayoutInformation(layout_topmenu, -1, h, 20, 5, 20, 5,
				LayoutInformation.L));
		et_search = (EditText) view.findViewById(R.id.et_search);
		et_search.setTextSize(alm.getFontSize(15));
		btn_serach = (Button) view.findViewById(R.id.btn_search);
		alm.add(new LayoutInformation(btn_serach, 50, h, 10, 0,
				LayoutInformation.L));
		btn_serach.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The old results are cleared even when the field turns out to be empty.
				layout_list.removeAllViews();
				keyWord = et_search.getText().toString();
				// An empty query only shows a toast and sends no request.
				if (keyWord.equals("")) {
					new Toast(getActivity(), "请输入查询文字！").show();
				} else {
					// Paging restarts for the new keyword, so the next bottom reached asks for
					// page 2.
					index = 1;
					doSearch(keyWord, Integer.toString(index));
					imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
				}
			}
		});
		loadList();
	}

	/**
	 * Requests the suggested book names once and feeds each name to the SearchLabel as a clickable
	 * keyword.
	 */
	private void initSearchlabel() {
		JsonUtils jsonUtils = new JsonUtils();
		String key = jsonUtils.getKey();
		String check = jsonUtils.getCheck();
		String method = "search.books.get";
		OtherSearchBookGet otherSearchBookGet = new OtherSearchBookGet();
		otherSearchBookGet.setMethod(method);
		// The sign is the Md5 of the method name followed by the key; the same key is sent in
		// plain form next to it.
		otherSearchBookGet.setSign(jsonUtils.Md5(32, method + key));
		otherSearchBookGet.setCheck(check);
		otherSearchBookGet.setKey(key);
		OperationBuilder builder = new OperationBuilder().append(
				new OtherSearchBookGetOp(), otherSearchBookGet);
		JsonCommon.OnOperationListener listener = new JsonCommon.OnOperationListener() {
			public void onOperationFinished(List<Object> resList) {
				// The reply may come back after the activity has started finishing, in which case
				// the views are left alone.
				if (baseActivity.isFinishing()) {
					return;
				}
				if (resList == null) {
					new Toast(baseActivity, "未连接网络或网络异常！").show();
				} else {
					OtherSearchBookGet otherSearchBookGet = (OtherSearchBookGet) resList
							.get(0);
					// The names are used only when the result code equals "0000" and a list is
					// present; any other reply leaves the label empty without a message.
					if (otherSearchBookGet.getResult().equals("0000")) {
						List<OtherSearchBookGet> otherSearchBookGetlist = otherSearchBookGet
								.getOtherSearchBookGetList();
						if (otherSearchBookGetlist != null) {
							int size = otherSearchBookGetlist.size();
							String[] keywords = new String[size];
							for (int i = 0; i < size; i++) {
								keywords[i] = otherSearchBookGetlist.get(i)
										.getBookName();
							}
							searchlabel.setDuration(0l);
							// The label gets the keyword click listener before any keyword is fed,
							// so every fed keyword can start a search.
							searchlabel.setOnItemClickListener(clickListener);
							feedKeywordsFlow(size, searchlabel, keywords);
							searchlabel.go2Show(1);
						}
					}
				}
			}

			public void onOperationError(Exception e) {
				e.printStackTrace();
			}

		};
		new JsonCommon(baseActivity, builder, listener, false).execute();
	}

	/**
	 * Click handler for a suggested keyword. The clicked view must be a TextView; its text is
	 * copied into the field and into keyWord before page 1 is requested, so replies for an earlier
	 * keyword are dropped.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			layout_list.removeAllViews();
			String keyword = ((TextView) v).getText().toString();
			et_search.setText(keyword);
			keyWord = keyword;
			index = 1;
			doSearch(keyword, Integer.toString(index));
			imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
		}
	};

	/**
	 * Feeds the first max entries of arr to the label; max must not exceed arr.length, and it is
	 * always arr's full length here.
	 */
	private static void feedKeywordsFlow(int max, SearchLabel searchLabel,
			String[] arr) {
		for (int i = 0; i < max; i++) {
			searchLabel.feedKeyword(arr[i]);
		}
	}

	/**
	 * Opens the details screen for a result row; the row's tag must hold a Book, whose id is
	 * passed as the "bookid" extra.
	 */
	public View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			int bookid = ((Book) v.getTag()).getBookId();
			Intent intent = new Intent();
			intent.putExtra("bookid", bookid);
			intent.setClass(baseActivity, BookDetailsActivity.class);
			baseActivity.startActivity(intent);
		}
	};

	/**
	 * Sends one page request for keyword, with index as the page number in string form, 10 books
	 * per page, and both classid and ranking set to "0".
	 */
	private void doSearch(final String keyword, final String index) {
		JsonUtils jsonUtils = new JsonUtils();
		String key = jsonUtils.getKey();
		String check = jsonUtils.getCheck();
		Search search = new Search();
		String ranking = "0";
		String classid = "0";
		String size = "10";

		search.setKeyword(keyword);
		search.setClassid(classid);
		search.setRanking(ranking);
		search.setSize(size);
		search.setIndex(index);
		try {
			// The sign covers the URL-encoded, lower-cased keyword followed by classid, ranking,
			// size, index and key in that order. For keyword "ab" on page "2" the hashed text is
			// "ab" + "0" + "0" + "10" + "2" + key, that is "ab00102" followed by the key.
			search.setSign(jsonUtils.Md5(32,
					(URLEncoder.encode(keyword, "UTF-8")).toLowerCase()
							+ classid + ranking + size + index + key));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		search.setKey(key);
		search.setCheck(check);
		OperationBuilder builder = new OperationBuilder().append(
				new SearchOp(), search);
		JsonCommon.OnOperationListener listener = new JsonCommon.OnOperationListener() {
			public void onOperationFinished(List<Object> resList) {
				// A reply for a keyword searched before the current one is dropped.
				if (baseActivity.isFinishing() || !keyword.equals(keyWord)) {
					return;
				}
				// A failed page is asked for again at the next bottom.
				if (resList == null) {
					new Toast(baseActivity, "未连接网络或网络异常！").show();
					BookCity_Sousuo.this.index--;
					lazyScrollView.loadingFinish();
				} else {
					Search search = (Search) resList.get(0);
					List<Book> booklist = null;
					// The label is hidden and the list shown only when at least one book arrives,
					// so an empty first page keeps the suggestions on screen.
					if (search.getResult().equals("0000") && search.getBooklist() != null) {
						booklist = search.getBooklist();
						if (booklist.size() > 0) {
							searchlabel.setVisibility(View.GONE);
							layout_list.setVisibility(View.VISIBLE);
							lazyScrollView.setVisibility(View.VISIBLE);
						}
						for (Book book : booklist) {
							View v = new BookItemView(baseActivity, null)
									.create(book, true, true);
							v.setOnClickListener(onClickListener);
							layout_list.addView(v);
							layout_list.addView(DottedLine.getView(
									baseActivity, alm));
						}
					} else {
						// A reply with another result code or no list is treated like a failure,
						// and the same page is asked for again later.
						BookCity_Sousuo.this.index--;
					}
					// A page shorter than the page size ends with loadingFinishLastPage. A full page, a
					// failure or a missing list ends with loadingFinish.
					if (booklist != null && booklist.size() < 10) {
						lazyScrollView.loadingFinishLastPage();
					} else {
						lazyScrollView.loadingFinish();
					}
				}
			}

			// The same stale-keyword check as for replies applies, so an error for an old search
			// does not lower index for the current one.
			public void onOperationError(Exception e) {
				if (baseActivity.isFinishing() || !keyword.equals(keyWord)) {
					return;
				}
				e.printStackTrace();
				BookCity_Sousuo.this.index--;
				lazyScrollView.loadingFinish();
			}

		};
		// Page 1 passes a waiting message to JsonCommon; pages loaded by scrolling pass false
		// instead.
		if (index.equals("1"))
			new JsonCommon(getActivity(), builder, listener, "正在查询，请稍等......")
					.execute();
		else
			new JsonCommon(getActivity(), builder, listener, false).execute();
	}

}
