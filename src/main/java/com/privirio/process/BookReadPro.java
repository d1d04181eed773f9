/*
 * Builds signed requests for a chapter's content and for subscribing to a chapter, runs each
 * through JsonCommon, and reports the parsed reply to a listener. Both request methods follow the
 * same path: get key and check from JsonUtils, sign an MD5 of the request fields plus the key,
 * wrap the model in a single-operation OperationBuilder, and handle the reply in an anonymous
 * listener. The matching setListener must be called before a request, because the reply handlers
 * call the stored listener without a null check.
 */
package com.privirio.process;

import android.app.Activity;

import com.privirio.ReadApplication;
import com.privirio.Utils.JsonUtils;
import com.privirio.Utils.Utils;
import com.privirio.db.DatabaseHelper;
import com.privirio.json.JsonCommon;
import com.privirio.json.model.Chapter;
import com.privirio.json.model.ChapterDetail;
import com.privirio.json.model.ChapterSubscribe;
import com.privirio.json.operation.OperationBuilder;
import com.privirio.json.operation.impl.ChapterDetailOp;
import com.privirio.json.operation.impl.ChapterSubscribeOp;

import java.util.List;

public class BookReadPro {
	private Activity self;
	private DatabaseHelper dbhelper;
	
	public interface OnChapterDetailListener{
		public void onSuccess(ChapterDetail detail);
		public void onFailure(String msg);
	}
	
	public interface OnChapterSubscribeListener{
		public void onSuccess(Chapter chapter);
		public void onFailure(String msg);
	}
	
	/**
	 * One slot per request kind; calling setListener again replaces the earlier listener.
	 */
	private OnChapterDetailListener chapterdetaillistener;
	private OnChapterSubscribeListener chaptersubscribelistener;
	
	public BookReadPro(Activity self){
		this.self = self;
		dbhelper = ReadApplication.getInstance().getDB();
	}
	
	public void setListener(OnChapterDetailListener chapterdetaillistener){
		this.chapterdetaillistener = chapterdetaillistener;
	}
	
	public void setListener(OnChapterSubscribeListener chaptersubscribelistener){
		this.chaptersubscribelistener = chaptersubscribelistener;
	}
	
	public void getChapterDetail(int chapterid, boolean progressstate){
		JsonUtils jsonutil = new JsonUtils();
		String key = jsonutil.getKey();
        String check = jsonutil.getCheck();
        // The vip value from the local database decides which user id is sent and signed.
        int vip = dbhelper.getChapterVip(chapterid);
        String userid = Utils.getDefaultUserId();
        // Only a vip value of exactly 1 uses the signed-in user; any other value keeps the default
        // user id.
        if(vip == 1){
        	userid = Utils.getUserId(self);
        }

        ChapterDetail chapter = new ChapterDetail();
        chapter.setUserid(userid);
        chapter.setChapterid(Utils.IntToString(chapterid));
        // Int-plus-String concatenation, so chapterid 12 and userid "u" sign the text "12u"
        // followed by the key; changing the order changes the digest.
        chapter.setSign(jsonutil.Md5(32, chapterid + userid + key));
        chapter.setKey(key);
        chapter.setCheck(check);
        
        OperationBuilder builder = new OperationBuilder().append(new ChapterDetailOp(), chapter);
        JsonCommon.OnOperationListener listener = new JsonCommon.OnOperationListener(){

			@Override
			public void onOperationFinished(List<Object> resList) {
				// Replies that arrive after the activity starts finishing are dropped without any
				// callback.
				if(self.isFinishing()){
					return;
				}
				
				if(resList == null){
					chapterdetaillistener.onFailure("未连接网络或网络异常！");
				}else{
					ChapterDetail chapter = (ChapterDetail)resList.get(0);
					// Both "0000" and "0005" count as success here, while the subscribe request
					// accepts only "0000".
					if(chapter.getResult().equals("0000") || chapter.getResult().equals("0005")){
						chapterdetaillistener.onSuccess(chapter);
					}else{
						chapterdetaillistener.onFailure(chapter.getError());
					}
				}
			}

			@Override
			public void onOperationError(Exception e) {
				// Errors are only printed, so the listener gets neither onSuccess nor onFailure.
				e.printStackTrace();
			}};
		
		// true shows a progress message while the request runs; false uses the overload without
		// one.
		if(progressstate){	
			new JsonCommon(self, builder, listener, "正在处理，请稍等......").execute();
		}else{
			new JsonCommon(self, builder, listener, false).execute();
		}
	}
	
	public void getChapterSubscribe(int bookid, int chapterid){
		JsonUtils jsonutil = new JsonUtils();
		String key = jsonutil.getKey();
        String check = jsonutil.getCheck();
        
        ChapterSubscribe subscribe = new ChapterSubscribe();
        String userid = Utils.getUserId(self);
        // The price is always "0" and is part of the signed text.
        String price = "0";
        String authorid = dbhelper.getBookAuthorId(bookid);
        subscribe.setUserid(userid);
        subscribe.setChapterid(Utils.IntToString(chapterid));
        subscribe.setBookid(Utils.IntToString(bookid));
        subscribe.setAuthorid(authorid);
        subscribe.setPrice(price);
        // Signed order is userid, chapterid, bookid, authorid, price, key.
        subscribe.setSign(jsonutil.Md5(32, userid + chapterid + bookid + authorid + price + key));
        subscribe.setKey(key);
        subscribe.setCheck(check);
        
        OperationBuilder builder = new OperationBuilder().append(new ChapterSubscribeOp(), subscribe);
        JsonCommon.OnOperationListener listener = new JsonCommon.OnOperationListener(){

			@Override
			public void onOperationFinished(List<Object> resList) {
				if(self.isFinishing()){
					return;
				}
				
				if(resList == null){
					chaptersubscribelistener.onFailure("未连接网络或网络异常！");
				}else{
					ChapterSubscribe subscribe = (ChapterSubscribe)resList.get(0);
					if(subscribe.getResult().equals("0000")){
						chaptersubscribelistener.onSuccess(subscribe.getChapter());
					}else{
						chaptersubscribelistener.onFailure(subscribe.getError());
					}
				}
			}

			@Override
			public void onOperationError(Exception e) {
				e.printStackTrace();
			}};
			
		// The subscribe request always shows the progress message.
		new JsonCommon(self, builder, listener, "正在处理，请稍等......").execute();
	}
}
