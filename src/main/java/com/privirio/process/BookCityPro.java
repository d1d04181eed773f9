/*
 * Fetches recommended books for an activity and hands them to a listener, grouped by
 * recommendation slot. getRecommend builds a signed GetRecommend request, wraps it in an
 * OperationBuilder and runs it through JsonCommon. The anonymous callback then groups the reply's
 * books by recId into a sorted map. setListener must be called before the request completes,
 * because every callback path that reports to the listener uses it directly.
 */
package com.privirio.process;

import com.privirio.Main.Base.BaseActivity;
import com.privirio.Utils.JsonUtils;
import com.privirio.json.JsonCommon;
import com.privirio.json.model.Book;
import com.privirio.json.model.GetRecommend;
import com.privirio.json.operation.OperationBuilder;
import com.privirio.json.operation.impl.GetRecommendOp;
import com.privirio.view.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BookCityPro {

	/**
	 * 上下文
	 */
	private BaseActivity self;
	/** 
	 * 监听器
	 */
	private OnGetRecommendListener getrecommendlistener;
	public BookCityPro(BaseActivity self) {
		this.self = self;
	}
	

	public void setListener(OnGetRecommendListener getrecommendlistener){
		this.getrecommendlistener=getrecommendlistener;
	}

	/**
	 * 获得推荐书籍
	 */
	public void getRecommend(final String type) {
		// The sign is computed from the same key that is sent with the request, so both come from
		// this one JsonUtils call sequence.
		JsonUtils jsonUtils = new JsonUtils();
		String key = jsonUtils.getKey();
		String check = jsonUtils.getCheck();
		final GetRecommend getRecommend = new GetRecommend();
		getRecommend.setType(type);
		getRecommend.setSign(jsonUtils.Md5(32, key));
		getRecommend.setKey(key);
		getRecommend.setCheck(check);

		OperationBuilder builder = new OperationBuilder().append(new GetRecommendOp(), getRecommend);

		JsonCommon.OnOperationListener listener = new JsonCommon.OnOperationListener() {
			@Override
			public void onOperationFinished(List<Object> resList) {
				// If the activity is finishing, no toast is shown and the listener is not called.
				if(self.isFinishing()){
					return;
				}
				if (resList == null) {
					new Toast(self, "未连接网络或网络异常！").show();
					getrecommendlistener.onGetRecommendFinished(null);
					return;
				}
				// The builder holds a single operation, so its result is at index 0.
				final GetRecommend getRecommend = (GetRecommend) resList.get(0);
				if (getRecommend.getResult().equals("0000")) {
					List<Book> booklist =  getRecommend.getBooklist();
					 // A TreeMap keeps the slots in ascending recId order; e.g. books with recIds
					 // 3, 1 and 3 become {1=[second], 3=[first, third]}.
					 Map<Integer, List<Book>> map = new TreeMap<Integer, List<Book>>();
					 
					 // 按推荐位分组
					 for(Book b :booklist){
						 int recid = b.getRecId();
						 List<Book> bl;
						 if(map.containsKey(recid)){
							 bl =  map.get(recid);
						 }else{
							 bl = new ArrayList<Book>();
							 map.put(recid, bl);
						 }
						 bl.add(b);
					 }

					getrecommendlistener.onGetRecommendFinished(map);
					
				} else {
					// Any result other than "0000" is only shown as a toast, and the listener is
					// not called.
					new Toast(self, getRecommend.getResult()).show();
					return;
				}
			}

			@Override
			public void onOperationError(Exception e) {
				e.printStackTrace();
				if (!self.isFinishing()) {
					new Toast(self, "获取数据失败！").show();
					getrecommendlistener.onGetRecommendFinished(null);
				}
			}
		};
		// Type "1" runs with a waiting-message text; every other type uses the constructor that
		// takes false.
		if (type.equals("1"))
			new JsonCommon(self, builder, listener, "正在查询，请稍等......").execute();
		else
			new JsonCommon(self, builder, listener, false).execute();

        
	}
	public interface OnSearchListener{
		void onSearchFinished(List<Book> booklist);
	}
	
	public interface OnGetRecommendListener{
		void onGetRecommendFinished(Map<Integer, List<Book>> booklist);
	}
	

	
}
