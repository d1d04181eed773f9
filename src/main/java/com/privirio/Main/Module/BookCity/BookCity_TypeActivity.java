/*
 * Shows the books of one category, one page at a time, in a lazily scrolling list. LoadContent
 * inflates the layout and reads "classid" and "classname" from the intent. It then wires the list
 * and requests page 1. Reaching the bottom of the scroll view bumps the shared page counter and
 * requests the next page. Each answer appends book rows, or winds the counter back when the
 * request fails. The reload button is shown or hidden through handler messages. While resumed, a
 * "booktype" broadcast whose key is "finish" closes the activity.
 */
package com.privirio.Main.Module.BookCity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privirio.Main.Base.BaseActivity;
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

import java.util.List;

import panda.UI.UIAdaptive.LayoutAdapterManager;
import panda.UI.UIAdaptive.LayoutInformation;
import panda.view.DottedLine;
import panda.view.LazyScrollView;

/**
 * 某一类型列表
 */
public class BookCity_TypeActivity extends BaseActivity {

	/**
	 * Page counter, 1-based and shared by the reload button, onBottom and the search callbacks; a
	 * later page that fails or returns another result code undoes its increment.
	 */
	private int index = 1;
    
    BookCityMenu bookCityMenu;
    
    private LazyScrollView lazyScrollView;
    private LinearLayout layout_list;
    private Button btReloading;
	private LayoutInflater inflater;
	private LayoutAdapterManager adapterManager;
    
    String classid = "0";
    
    /**
     * 点击书籍进入详情
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
		// Each row's tag holds its Book; only the int id is passed, under the "bookid" extra.
		public void onClick(View v) {
			Book book = (Book) v.getTag();
			int bookid = book.getBookId();

			Intent intent = new Intent();
			intent.putExtra("bookid", bookid);
			intent.setClass(self,BookDetailsActivity.class);
			startActivity(intent);
		}
    };
    
    /**
     * Message 0 hides the reload button and 1 shows it; the search callbacks use these codes on a
     * first-page failure or an empty first page.
     */
    public Handler handle = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				btReloading.setVisibility(View.GONE);				
				break;
			case 1:
				btReloading.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
    
    @Override
    public void LoadContent(RelativeLayout layout) {
    	adapterManager = new LayoutAdapterManager().init(self);
    	inflater = LayoutInflater.from(self);
    	
    	View view = inflater.inflate(R.layout.android_reader_bookcity_type_2,null);    	
    	
        adapterManager.add(new LayoutInformation(view, -1.0F, -1.0F, 0.0F, 0.0F, 0.0F, 5.0F, LayoutInformation.R));
        layout.addView(view);
        layout.setBackgroundResource(R.drawable.android_reader_bookshelf_bg);
        
        btReloading = (Button) layout.findViewById(R.id.bt_reloading);
        // Reload asks again for the current page number, which stays 1 after a failed first page.
        btReloading.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				doSearch(classid,Integer.toString(index));
			}
		});		
        adapterManager.add(new LayoutInformation(btReloading, 100f, 30f, 115f, 150f, 0f, 0f, LayoutInformation.L)); 
        
        // Must be read before loadList and doSearch, because onBottom and the reload button read
        // this field rather than a parameter.
        classid = getIntent().getStringExtra("classid");
        
        setTitle(getIntent().getStringExtra("classname"));
        
    	// The list and scroll view must exist before the first search, since the callbacks append
    	// to layout_list and call loadingFinish.
    	loadList();
        
        index = 1;
		//正在加载
        doSearch(classid,Integer.toString(index));
    }

    @Override
    public void LoadTitle(RelativeLayout layout) {
    	layout.setBackgroundResource(R.drawable.android_reader_bookshelf_title_bg);
        LoadBackButton();
    }   
    
    /**
     * 执行查询
     * @param classid 分类ID
     * @param index 页数
     */
    private void doSearch(String classid, final String index) {    	
    	
    	JsonUtils jsonUtils = new JsonUtils();
    	
    	String key = jsonUtils.getKey();
		String check = jsonUtils.getCheck();

		Search search = new Search();
		String ranking = "0";
		// Page size: each request asks for 10 books starting at page index.
		String size = "10";

		String keyword = "";
		search.setKeyword(keyword);
		search.setClassid(classid);
		search.setRanking(ranking);
		search.setSize(size);
		search.setIndex(index);
		// The sign is jsonUtils.Md5 over keyword, classid, ranking, size, index and key joined in
		// that order; for classid "5" and page "2" the input is "50102" followed by key.
		String sign = jsonUtils.Md5(32, keyword + classid + ranking + size
				+ index + key);
		search.setSign(sign);

		search.setKey(key);
		search.setCheck(check);

		OperationBuilder builder = new OperationBuilder().append(
				new SearchOp(), search);

		// Here index is the final page string of this request, while
		// BookCity_TypeActivity.this.index is the shared counter, so each callback judges its own
		// page.
		JsonCommon.OnOperationListener listener = new JsonCommon.OnOperationListener() {

			public void onOperationFinished(List<Object> resList) {
				// Results that arrive after the activity starts finishing are dropped.
				if(!self.isFinishing()){
					if (resList == null) {					
						new Toast(self, "未连接网络或网络异常！").show();
						if(index.equals("1")){
							handle.sendEmptyMessage(1);
						}else{
							// The failed page is asked for again at the next bottom.
							BookCity_TypeActivity.this.index--;
							lazyScrollView.loadingFinish();
						}
					} else {
						Search search = (Search) resList.get(0);
						// Only result "0000" appends rows; on any other code a later page rolls
						// the counter back.
						if (search.getResult().equals("0000")) {
							List<Book> booklist = search.getBooklist();
							// An empty first page shows the reload button and returns without
							// loadingFinish. An empty later page just ends loading.
							if ((booklist == null || booklist.size() == 0)
									&& index.equals("1")) {
								handle.sendEmptyMessage(1);
								return;
							} else {
								handle.sendEmptyMessage(0);
								if (booklist != null) {
									// Rows are appended, never replaced, so pages pile up, each
									// book followed by a dotted divider.
									for(Book book : booklist)
									{	
										View v = new BookItemView(BookCity_TypeActivity.this, null).create(book, true,true);
										v.setOnClickListener(onClickListener);							
										layout_list.addView(v);
										layout_list.addView(DottedLine.getView(self, adapterManager));
									}
								}
							}

						} else if (!index.equals("1")) {
							BookCity_TypeActivity.this.index--;
						}
						// Releases the scroll view's loading state so the next bottom can fire
						// onBottom again.
						lazyScrollView.loadingFinish();
					}
				}
			}

			// An exception takes the same path as a null result, only without the toast.
			public void onOperationError(Exception e) {
				if(!self.isFinishing()){
					e.printStackTrace();
					if(index.equals("1")){
						handle.sendEmptyMessage(1);
					}else{
						BookCity_TypeActivity.this.index--;
						lazyScrollView.loadingFinish();
					}
				}
			}
		};
		
		// The first page passes a wait message to JsonCommon; later pages pass false instead.
		if(index.equals("1")){//加载第一页
			new JsonCommon(self, builder, listener, "正在查询，请稍等......")
			.execute();
		}else{//加载后续页
			new JsonCommon(self, builder, listener,false).execute();
		}
	}
		
    private void loadList()
    {
    	layout_list = (LinearLayout)findViewById(R.id.layout_list);
        lazyScrollView = (LazyScrollView) findViewById(R.id.scrollview);
        
        lazyScrollView.setOnBorderListener(new LazyScrollView.OnBorderListener() {
			
			public void onTop() {}
			
			public void onBottom() {
				// Incremented before the request, so after page 1 the bottom asks for "2"; if that
				// fails, the counter returns to 1 and the next bottom asks for "2" again.
				index++;
				doSearch(classid,Integer.toString(index));
			}
		});
        
        // Pads the list 5 scaled units on the left and right, using the adapter's width scaling.
        lazyScrollView.setPadding(adapterManager.CalcWidth(5), 0, adapterManager.CalcWidth(5), 0);
		lazyScrollView.initView();
    }
    
    public void CleanList()
    {
    	// Removes only the rows; the page counter is left as it is.
    	if(layout_list!=null)
    		layout_list.removeAllViews();
    }
    
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String key = intent.getStringExtra("key");
			if ("finish".equals(key)) {
				finish();
			} 
		}
	};
    
	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter("booktype");
		// Registered on every resume and unregistered only in onDestroy.
		registerReceiver(broadcastReceiver, filter); 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws if the receiver is not registered, so the failure is caught
		// and only logged.
		try {
			unregisterReceiver(broadcastReceiver); 			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
}
