/*
 * Shows recommendation cards. It asks BookCityPro for the groups "1" to "5" one after another:
 * each listener draws its map if it is not null, then installs the next listener and asks for the
 * next group. The next request is sent even when a map is null. LoadView turns each map entry into
 * one card: the first book is drawn as a full BookItemView under the title, and each remaining
 * book becomes a clickable row showing its name and author.
 */
package com.privirio.Main.Module.BookCity;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privirio.Main.Base.BaseFragment;
import com.privirio.Main.Base.BookItemView;
import com.privirio.Main.Module.BookDetails.BookDetailsActivity;
import com.privirio.R;
import com.privirio.json.model.Book;
import com.privirio.process.BookCityPro;

import java.util.List;
import java.util.Map;
import java.util.Set;

import panda.UI.UIAdaptive.LayoutInformation;

public class BookCity_Tuijian extends BaseFragment {
	private BookCityPro bookCityPro;
	private LinearLayout cardList;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		bookCityPro = new BookCityPro(baseActivity);
		initView();
		return inflater.inflate(R.layout.android_reader_bookcity_recommend,
				container, false);
	}

	public void LoadUI() {

	}

	/**
	 * Each nested listener replaces the previous one before its request goes out, so each request
	 * after the first starts only after the previous reply has arrived.
	 */
	protected void initView() {
		BookCityPro.OnGetRecommendListener getrecommendlistener = new BookCityPro.OnGetRecommendListener() {

			@Override
			public void onGetRecommendFinished(
					Map<Integer, List<Book>> map) {
				if (map != null)
					LoadView(map);
				BookCityPro.OnGetRecommendListener getrecommendlistener = new BookCityPro.OnGetRecommendListener() {

					@Override
					public void onGetRecommendFinished(
							Map<Integer, List<Book>> map) {
						if (map != null)
							LoadView(map);
						BookCityPro.OnGetRecommendListener getrecommendlistener = new BookCityPro.OnGetRecommendListener() {

							@Override
							public void onGetRecommendFinished(
									Map<Integer, List<Book>> map) {
								if (map != null)
									LoadView(map);
								BookCityPro.OnGetRecommendListener getrecommendlistener = new BookCityPro.OnGetRecommendListener() {

									@Override
									public void onGetRecommendFinished(
											Map<Integer, List<Book>> map) {
										if (map != null)
											LoadView(map);
										BookCityPro.OnGetRecommendListener getrecommendlistener = new BookCityPro.OnGetRecommendListener() {

											@Override
											public void onGetRecommendFinished(
													Map<Integer, List<Book>> map) {
												if (map != null)
													LoadView(map);
											}
										};
										bookCityPro
												.setListener(getrecommendlistener);
										bookCityPro
												.getRecommend("5");
									}
								};
								bookCityPro.setListener(getrecommendlistener);
								bookCityPro
										.getRecommend("4");
							}
						};
						bookCityPro.setListener(getrecommendlistener);
						bookCityPro.getRecommend("3");
					}
				};
				bookCityPro.setListener(getrecommendlistener);
				bookCityPro.getRecommend("2");
			}
		};
		bookCityPro.setListener(getrecommendlistener);
		bookCityPro.getRecommend("1");
	}

	/**
	 * Click handler for the short rows; their tags hold the book id as an Integer, which is set in
	 * LoadView.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			int bookid = (Integer) v.getTag();
			Intent intent = new Intent();
			intent.putExtra("bookid", bookid);
			intent.setClass(getActivity(), BookDetailsActivity.class);
			startActivity(intent);
		}
	};

	/**
	 * Appends one card per map key, in the key set's iteration order, to cardList; each call adds
	 * cards without removing those from earlier groups.
	 */
	private void LoadView(Map<Integer, List<Book>> map) {
		ScrollView scrolllayout = (ScrollView) view.findViewById(R.id.scrolllayout);
		adapterManager.add(new LayoutInformation(scrolllayout, -1, -2, 5, 5, 5,
				5, LayoutInformation.L));
		cardList = (LinearLayout) view.findViewById(R.id.layout);
		Set<Integer> keys = map.keySet();
		for (Integer key : keys) {
			final List<Book> bl = map.get(key);
			// Each list must hold at least one book, because its first entry provides both the
			// card title and the large item.
			Book bookfirst = bl.get(0);
			LinearLayout linearLayout = new LinearLayout(baseActivity);
			linearLayout
					.setBackgroundResource(R.drawable.android_reader_rounded_rectangle_c4bca5);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			adapterManager.add(new LayoutInformation(linearLayout, -1, -2, 5, 5,
					5, 5, LayoutInformation.L));
			TextView tx_type = new TextView(baseActivity);
			tx_type.setText("  " + bookfirst.getRecTitle());
			tx_type.setTextColor(Color.BLACK);
			tx_type.setGravity(Gravity.CENTER_VERTICAL);
			tx_type.getPaint().setFakeBoldText(true);
			tx_type.setBackgroundResource(R.drawable.android_reader_bookcity_paihang_type_title);
			tx_type.setTextSize(adapterManager.getFontSize(18));
			adapterManager.add(new LayoutInformation(tx_type, -1, 30, 0, 0,
					0, 0, LayoutInformation.L));
			linearLayout.addView(tx_type);
			View item = new BookItemView(baseActivity,
					new BookItemView.BookItemClick() {
						public void onClick(Book book) {
							int bookid = book.getBookId();
							Intent intent = new Intent();
							intent.putExtra("bookid", bookid);
							intent.setClass(getActivity(),
									BookDetailsActivity.class);
							startActivity(intent);
						}
					}).create(bookfirst, true);
			adapterManager.add(new LayoutInformation(item, -1, -2, 0, 5, 0, 5,
					LayoutInformation.L).setWeight(1));
			linearLayout.addView(item);
			View line = new View(baseActivity);
			line.setBackgroundResource(R.drawable.android_reader_xuline);
			adapterManager.add(new LayoutInformation(line, -1, 1, 2, 0, 2, 0,
					LayoutInformation.L));
			linearLayout.addView(line);
			// Starts at 1 because entry 0 is already drawn as the large item above.
			for (int j = 1; j < bl.size(); j++) {
				Book book = bl.get(j);
				View convertView = inflater.inflate(
						R.layout.android_reader_bookdetails_authorbook_item,
						null);
				LinearLayout layout = (LinearLayout) convertView
						.findViewById(R.id.layout);
				adapterManager.add(new LayoutInformation(layout, -1, 30, 0, 0,
						0, 0, LayoutInformation.L));
				convertView.setTag(book.getBookId());
				convertView.setOnClickListener(clickListener);
				TextView bookname = (TextView) convertView
						.findViewById(R.id.bookname);
				bookname.setText(book.getBookName());
				bookname.setTextSize(adapterManager.getFontSize(15));
				adapterManager.add(new LayoutInformation(bookname, 0, 30, 10,
						0, LayoutInformation.L).setWeight(1));
				TextView auther = (TextView) convertView
						.findViewById(R.id.auther);
				auther.setText(book.getAuthorName());
				auther.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				auther.setTextSize(adapterManager.getFontSize(12));
				adapterManager.add(new LayoutInformation(auther, -2, 30, 0, 0,
						10, 0, LayoutInformation.L));
				linearLayout.addView(convertView);
				// A separator goes only between rows, never after the last one. For a list of 4
				// books, rows 1, 2 and 3 are added, with separators after rows 1 and 2.
				if (j != bl.size() - 1) {
					View line1 = new View(baseActivity);
					line1.setBackgroundResource(R.drawable.android_reader_xuline);
					adapterManager.add(new LayoutInformation(line1, -1, 1, 2,
							0, 2, 0, LayoutInformation.L));
					linearLayout.addView(line1);
				}
			}
			cardList.addView(linearLayout);
		}
	}

}
