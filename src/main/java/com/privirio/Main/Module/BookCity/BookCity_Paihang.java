/*
 * Shows ranked book lists under three tabs and pages through them as the user scrolls. LoadUI
 * builds the tab strip and scroll view and then selects the first ranking; setCurRankingType
 * clears the list and calls doSearch for page 1. In its callback, doSearch appends a BookItemView
 * and a dotted line for each book, shows or hides the reload button through handle, and attaches
 * borderlistener, so that reaching the bottom asks for the next page. The fields index,
 * SelectRanking and hasview are shared by these paths and are reset whenever the ranking changes.
 */
package com.privirio.Main.Module.BookCity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privirio.Main.Base.BaseFragment;
import com.privirio.Main.Base.BookItemView;
import com.privirio.Main.Module.BookDetails.BookDetailsActivity;
import com.privirio.R;
import com.privirio.Utils.JsonUtils;
import com.privirio.json.JsonCommon;
import com.privirio.json.model.Book;
import com.privirio.json.model.Search;
import com.privirio.json.operation.OperationBuilder;
import com.privirio.json.operation.impl.SearchOp;
import com.privirio.view.Toast;

import java.util.ArrayList;
import java.util.List;

import panda.UI.UIAdaptive.LayoutAdapterManager;
import panda.UI.UIAdaptive.LayoutInformation;
import panda.view.DottedLine;
import panda.view.LazyScrollView;

public class BookCity_Paihang extends BaseFragment 
{
	/**
	 * 1.热评、2.最新、3.最热
	 */
	public enum RankingType
	{
		/**
		 * Requests send the ordinal as the ranking value, so _null stands at 0 and the order of
		 * the other three fixes the values 1, 2 and 3; reordering the constants changes what is
		 * sent.
		 */
		_null,_zongbang,_zuixin,_zuire,
	}
	
	private LayoutAdapterManager adapterManager;
	private LayoutInflater inflater;
	private LazyScrollView lazyScrollView;
	private Button btReloading;
	private TextView txloading;
	private Button btloading;
	
	private RankingType curRankingType = RankingType._null;
	/**
	 * Ranking value, as a string, of the tab currently shown; callbacks compare their own ranking
	 * with it to drop stale replies.
	 */
	private String SelectRanking = "0";
	/**
	 * Number of the last page requested, starting at 1; it rises on each bottom hit and drops
	 * again when that page fails.
	 */
	private int index = 1;
	private LinearLayout layout_list;
	/**
	 * Set after the first successful reply for the current ranking; until then, reaching the
	 * bottom requests nothing more.
	 */
	private boolean hasview = false;
	
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) 
	{
		// adapterManager and inflater are only created here, so LoadUI and loadList depend on
		// createView having run first.
		adapterManager = new LayoutAdapterManager().init(getActivity());
		this.inflater = LayoutInflater.from(getActivity());
		return inflater.inflate(R.layout.android_reader_bookcity_paihang, container, false);
	}
	
	public View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Expects the Book as the tag of the row view built by BookItemView, and passes its id
			// to the details screen as the bookid extra.
			Book book = (Book)v.getTag();
			
			final int bookid = book.getBookId();
			
			Intent intent = new Intent();
			intent.putExtra("bookid",bookid);
			intent.setClass(baseActivity,
					BookDetailsActivity.class);
			baseActivity.startActivity(intent);
		}
	};

	private void loadList() 
	{
		layout_list = (LinearLayout)findByid(R.id.layout_list);
		lazyScrollView = (LazyScrollView)findByid(R.id.scrollview);
		
		lazyScrollView.setPadding(adapterManager.CalcWidth(5), 0, adapterManager.CalcWidth(5), 0);
		
		lazyScrollView.initView();
	}
	
	String[] itemname = new String[]{"热评","最新","最热"};
	
	List<TextView> textViews = new ArrayList<TextView>();
	
	
	@Override
	public void LoadUI() 
	{
		LinearLayout layout = (LinearLayout)findByid(R.id.layout);
		adapterManager.add(new LayoutInformation(layout, -1, -1, 0, 0, 0, 5, LayoutInformation.L));
		
		
		LinearLayout layout_topmenu = (LinearLayout)findByid(R.id.layout_topmenu);

		layout_topmenu.setBackgroundResource(R.drawable.android_reader_rounded_rectangle_e5dac6);
		layout_topmenu.setPadding(adapterManager.CalcWidth(4), 0, adapterManager.CalcWidth(4), 0);
		
		adapterManager.add(new LayoutInformation(layout_topmenu, 248, 30, 38, 5, 0, 2, LayoutInformation.L));
		
		txloading = (TextView)findByid(R.id.tx_loading);
		btloading = (Button)findByid(R.id.bt_loading);
		
		btReloading = (Button)findByid(R.id.bt_reloading);
		btReloading.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Asks again for the page in index for the ranking currently shown.
				doSearch(SelectRanking, Integer.toString(index));
			}
		});
		
		adapterManager.add(new LayoutInformation(btReloading, 100, 30, 115, 150, 0, 0, LayoutInformation.L));
		
		for(int i=0;i<itemname.length;i++)
		{
			TextView textView = new TextView(baseActivity);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(adapterManager.getFontSize(15));
			textView.setTextColor(Color.parseColor("#7c400e"));
			textView.setText(itemname[i]);
			
			if(i == 0)
				textView.setBackgroundResource(R.drawable.android_reader_rounded_rectangle_ffffff);
			
			textView.setOnClickListener(clickListener);
			
			textViews.add(textView);
			layout_topmenu.addView(textView);
			
			adapterManager.add(new LayoutInformation(textView, 80, 24, 0, 3, 0, 3, LayoutInformation.L));
		}

		loadList();
		
		// This must come last, because setCurRankingType uses txloading, btloading, lazyScrollView
		// and layout_list, all looked up above.
		setCurRankingType(RankingType._zongbang);
	}
	
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {	
			// The tab is identified by its visible text, so the strings below must match itemname.
			String tag = ((TextView)v).getText().toString();
			
			for(TextView textView : textViews)
			{
				// Passing 0 removes the background from every tab other than the pressed one.
				textView.setBackgroundResource(textView == v ?R.drawable.android_reader_rounded_rectangle_ffffff:0);
			}

			if(tag.equals("热评"))
			{
				setCurRankingType(RankingType._zongbang);
			}

			if(tag.equals("最新"))
			{
				setCurRankingType(RankingType._zuixin);
			}
			
			if(tag.equals("最热"))
			{
				setCurRankingType(RankingType._zuire);
			}
		}
	};
	
	
	private void doSearch(final String ranking, final String index)
	{
		JsonUtils jsonUtils = new JsonUtils();
		String key = jsonUtils.getKey();
		String check = jsonUtils.getCheck();
		
		Search search = new Search();
		String SearchKey = "";
		String SearchClass = "0";
		String size = "10";
		
		search.setKeyword(SearchKey);
		search.setClassid(SearchClass);
		search.setRanking(ranking);
		search.setSize(size);
		search.setIndex(index);
		// The sign is the Md5 of keyword, class id, ranking, size, index and key joined in that
		// order; for ranking "2" and page 3 the input is "" + "0" + "2" + "10" + "3" + key.
		search.setSign(jsonUtils.Md5(32, SearchKey + SearchClass + ranking + size + index + key));
		search.setKey(key);
		search.setCheck(check);

		OperationBuilder builder = new OperationBuilder().append(
				new SearchOp(), search);

		JsonCommon.OnOperationListener onOperationListener = new JsonCommon.OnOperationListener() {

			@Override
			public void onOperationError(Exception e) {
				// The callback can arrive after the activity has started finishing, or after a
				// switch to another ranking. Returning early keeps it from touching the views.
				if (baseActivity.isFinishing() || !ranking.equals(SelectRanking))
					return;

				// A failed later page is asked for again at the next bottom.
				if (!index.equals("1"))
					BookCity_Paihang.this.index--;
				lazyScrollView.loadingFinish();
			}

			@Override
			public void onOperationFinished(List<Object> resList) {
				if (baseActivity.isFinishing() || !ranking.equals(SelectRanking))
					return;
				
				// A null result list counts as a network failure. A failed first page leaves only
				// the reload button, and a failed later page is undone so the next bottom hit asks
				// for it again.
				if (resList == null) 
				{
					new Toast(baseActivity, "未连接网络或网络异常！").show();
					if(index.equals("1")){
						handle.sendEmptyMessage(1);
					}else{
						BookCity_Paihang.this.index--;
						lazyScrollView.loadingFinish();
					}
				} else {
					Search search = (Search) resList.get(0);
					// Any result code other than 0000 counts as a failure and takes the same two
					// branches as a null list.
					if (search.getResult().equals("0000")) 
					{	
						List<Book> booklist = search.getBooklist();
						// A missing or empty list on page 1 shows the reload button. On a later
						// page it falls through, which hides the reload button and adds no rows.
						if(booklist == null)
						{
							if(index.equals("1"))
							{
								handle.sendEmptyMessage(1);
								return;
							}	
						}
						else
						{
							if(booklist.size() == 0)
							{
								if(index.equals("1"))
								{
									handle.sendEmptyMessage(1);
									return;
								}	
							}
						}
					
						handle.sendEmptyMessage(0);
						
						hasview = true;
						
						// Attaching the border listener only now means bottom hits cannot request
						// page 2 before page 1 has arrived.
						lazyScrollView.setOnBorderListener(borderlistener);
						
						if(booklist != null)
						{
							for(final Book book : booklist)
							{
								BookItemView bookItemView = new BookItemView(baseActivity, null);
								
								View v = bookItemView.create(book, true, true);
								v.setOnClickListener(onClickListener);
								
								layout_list.addView(v);
								
								layout_list.addView(DottedLine.getView(baseActivity, adapterManager));
							}
						}
					} else {
						if(index.equals("1"))
						{
							handle.sendEmptyMessage(1);
							return;
						}
						else
						{
							BookCity_Paihang.this.index--;
							lazyScrollView.loadingFinish();
						}
					}
					
					lazyScrollView.loadingFinish();
				}
			}
		};
		
		
		if(index.equals("1"))
		{
			// Page 1 is requested with a waiting message, while later pages, fetched during
			// scrolling, use the constructor that takes false.
			new JsonCommon(getActivity(), builder, onOperationListener, "正在查询，请稍等......").execute();
		}
		else
		{
			new JsonCommon(getActivity(), builder, onOperationListener, false).execute();
		}
	}
	
	/**
	 * Message 0 hides the reload button and loading views after a good reply; message 1 shows only
	 * the reload button after a failed first page.
	 */
	public Handler handle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				btReloading.setVisibility(View.GONE);
				txloading.setVisibility(View.GONE);
				btloading.setVisibility(View.GONE);
				break;
				
			case 1:
				btReloading.setVisibility(View.VISIBLE);
				txloading.setVisibility(View.GONE);
				btloading.setVisibility(View.GONE);
				break;
				
			default:
				break;
			}
		}
	};
	
	LazyScrollView.OnBorderListener borderlistener = new LazyScrollView.OnBorderListener() {
		
		@Override
		public void onTop() {
		}
		
		@Override
		public void onBottom() {
			// Example: with page 2 loaded, a bottom hit raises index to 3 and asks for page 3 of
			// SelectRanking.
			if(hasview){
				index++;
				doSearch(SelectRanking, Integer.toString(index));
			}
		}
	};


	public RankingType getCurRankingType() 
	{
		return curRankingType;
	}
	
	public void setCurRankingType(RankingType curRankingType) 
	{
		this.curRankingType = curRankingType;
		txloading.setVisibility(View.GONE);
		btloading.setVisibility(View.GONE);
		
		// Example: _zuixin has ordinal 2, so ranking is "2".
		String ranking = String.format("%s", curRankingType.ordinal());
		index = 1;
		// Detaching the listener and clearing hasview stop bottom hits for the old ranking until
		// page 1 of the new one arrives.
		lazyScrollView.setOnBorderListener(null);
		hasview = false;
		// Old rows are removed before the request, and replies for another ranking are dropped, so
		// results from two rankings never mix.
		layout_list.removeAllViews();
		SelectRanking = ranking;
		doSearch(ranking, Integer.toString(index));
	}
}
