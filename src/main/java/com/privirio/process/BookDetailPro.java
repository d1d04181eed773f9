/*
 * Wraps eight server requests for a book's detail screen: the author's other books, comments,
 * posting a comment, same-category recommendations, book details, the collection check, the
 * chapter list and adding to the collection. Each method builds a request model with a key, a
 * check value and an MD5 sign, and appends it with its operation to an OperationBuilder. It then
 * runs the request through JsonCommon with an anonymous OnOperationListener, which maps the first
 * response object's result code to the callback registered through setListener. Each listener must
 * therefore be set before its request is made. The two collection calls also mirror the server
 * state into the shared DatabaseHelper.
 */
package com.privirio.process;

import android.content.ContentValues;
import android.content.Context;

import com.privirio.Main.Base.BaseActivity;
import com.privirio.ReadApplication;
import com.privirio.Utils.JsonUtils;
import com.privirio.Utils.Utils;
import com.privirio.db.DatabaseHelper;
import com.privirio.json.JsonCommon;
import com.privirio.json.JsonCommon.OnOperationListener;
import com.privirio.json.model.Book;
import com.privirio.json.model.ChapterList;
import com.privirio.json.model.Discuss;
import com.privirio.json.model.GetBookDetail;
import com.privirio.json.model.GetDiscuss;
import com.privirio.json.model.OtherBookAuthorOther;
import com.privirio.json.model.OtherDiscussSend;
import com.privirio.json.model.OtherKeepInsert;
import com.privirio.json.model.OtherKeepIsExists;
import com.privirio.json.model.OtherTypeRecommand;
import com.privirio.json.operation.OperationBuilder;
import com.privirio.json.operation.impl.ChapterListOp;
import com.privirio.json.operation.impl.GetBookDetailOp;
import com.privirio.json.operation.impl.GetDiscussOp;
import com.privirio.json.operation.impl.OtherBookAuthorOtherOp;
import com.privirio.json.operation.impl.OtherDiscussSendOp;
import com.privirio.json.operation.impl.OtherKeepInsertOp;
import com.privirio.json.operation.impl.OtherKeepIsExistsOp;
import com.privirio.json.operation.impl.OtherTypeRecommandOp;

import java.util.ArrayList;
import java.util.List;

public class BookDetailPro {
	/**
	 * One callback slot per request kind. Each is read only inside the matching request's
	 * listener, and a later setListener call of the same type replaces the earlier one.
	 */
	private OnOtherBookAuthorOtherListener otherbookauthorotherlistener;
	private OnGetDiscussListener getDiscusslistener;
	private OnOtherDiscussSendListener otherdiscusssendlistener;
	private OnOtherTypeRecommandListener otherTypeRecommandlistener;
	private OnGetBookDetailListener getbookdetaillistener;
	private OnOtherKeepIsExistsListener otherkeepisexistslistener;
	private OnChapterListListener chapterlistlistener;
	private OnOtherKeepInsertListener otherKeepInsertListener;
	/**
	 * Application-wide database taken in both constructors. Only the two collection requests use
	 * it, to mirror the server's state locally.
	 */
	private DatabaseHelper dbhelper;
	/**
	 * Set only by the BaseActivity constructor. When set, results that arrive after the activity
	 * has started finishing are dropped.
	 */
	private BaseActivity self;
	/**
	 * Set only by the Context constructor. It is used as the JsonCommon context by
	 * otherDiscussSend, and by getChapterList when progresstate is true.
	 */
	private Context activity;

	/**
	 * Leaves activity null, so requests run with self and their finished callbacks are gated on
	 * self.isFinishing().
	 */
	public BookDetailPro(BaseActivity self) {
		this.self = self;
		dbhelper = ReadApplication.getInstance().getDB();
	}

	/**
	 * Leaves self null, so every finishing check passes and callbacks are always delivered.
	 * Methods that hand self to JsonCommon pass null in this mode.
	 */
	public BookDetailPro(Context activity) {
		this.activity = activity;
		dbhelper = ReadApplication.getInstance().getDB();
	}

	/**
	 * The overloads are chosen by the listener's interface type, so a literal null argument is
	 * ambiguous and needs a cast.
	 */
	public void setListener(
			OnOtherBookAuthorOtherListener otherbookauthorotherlistener) {
		this.otherbookauthorotherlistener = otherbookauthorotherlistener;
	}

	public void setListener(OnGetDiscussListener getDiscusslistener) {
		this.getDiscusslistener = getDiscusslistener;
	}

	public void setListener(
			OnOtherDiscussSendListener otherdiscusssendlistener) {
		this.otherdiscusssendlistener = otherdiscusssendlistener;
	}

	public void setListener(
			OnOtherTypeRecommandListener otherTypeRecommandlistener) {
		this.otherTypeRecommandlistener = otherTypeRecommandlistener;
	}

	public void setListener(OnGetBookDetailListener getbookdetaillistener) {
		this.getbookdetaillistener = getbookdetaillistener;
	}

	public void setListener(
			OnOtherKeepIsExistsListener otherkeepisexistslistener) {
		this.otherkeepisexistslistener = otherkeepisexistslistener;
	}

	public void setListener(OnChapterListListener chapterlistlistener) {
		this.chapterlistlistener = chapterlistlistener;
	}
	public void setListener(OnOtherKeepInsertListener otherKeepInsertListener){
		this.otherKeepInsertListener = otherKeepInsertListener;
	}

	/**
	 * Asks for up to 1000 books by the given author. Success needs result "0000" and a non-empty
	 * list; an empty or missing list goes to onFailure with a fixed message.
	 */
	public void getOtherBookAuthorOther(int authorid) {
		JsonUtils jsonUtils = new JsonUtils();
		String key = jsonUtils.getKey();
		String check = jsonUtils.getCheck();
		OtherBookAuthorOther requestData = new OtherBookAuthorOther();
		String count = "1000";String method = "book.authorother";
		requestData.setAuthorid(Utils.IntToString(authorid));
		requestData.setCount(count);
		requestData.setMethod(method);
		// The sign covers only the method name and the key, so authorid and count are not part of
		// it.
		requestData.setSign(jsonUtils.Md5(32,method + key));
		requestData.setKey(key);
		requestData.setCheck(check);
		OperationBuilder builder = new OperationBuilder().append(
				new OtherBookAuthorOtherOp(), requestData);
		OnOperationListener listener = new OnOperationListener() {
			@Override
			public void onOperationFinished(List<Object> resList) {
				// Drops the result if the activity is closing, so callbacks never reach a
				// finishing screen.
				if (self != null && self.isFinishing())
					return;
				// A null list means no response was obtained. It is reported with a fixed network
				// message rather than a server error.
				if (resList == null) {
					otherbookauthorotherlistener.onFailure("未连接网络或网络异常！");
				} else {
					// Only the first response object is read, matching the single operation
					// appended above.
					OtherBookAuthorOther res = (OtherBookAuthorOther) resList
							.get(0);
					if (res.getResult().equals("0000")){
						List<Book> booklist = res.getBookList();
						if(booklist!=null && booklist.size()>0)
						otherbookauthorotherlistener.onSuccess(booklist);
						else
						otherbookauthorotherlistener.onFailure("无其他书籍！");
					}
					else
						otherbookauthorotherlistener.onFailure(res.getError());
				}
			}

			@Override
			public void onOperationError(Exception e) {
				e.printStackTrace();
				// Unlike the finished path, this error path still reports when self is null.
				if (self == null || !self.isFinishing())
					otherbookauthorotherlistener.onFailure("获取数据失败！");
			}
		};
			new JsonCommon(self, builder, listener, "正在查询，请稍等......").execute();
	}
	
    /**
     * Fetches comments for a book. indexnum is sent as a string index, and size is passed through
     * unchanged.
     */
    public void getDiscuss(int bookid,String size,int indexnum){
    	JsonUtils jsonUtils = new JsonUtils();
		String key = jsonUtils.getKey();
		String check = jsonUtils.getCheck();
		GetDiscuss requestData = new GetDiscuss();
		String index = String.valueOf(indexnum);
		requestData.setBookid(Utils.IntToString(bookid));requestData.setSize(size);requestData.setIndex(index);
		// The sign joins bookid, size, index and key as text. For bookid 12, size "10" and
		// indexnum 1, it signs "12101" followed by the key.
		requestData.setSign(jsonUtils.Md5(32,bookid+size+index+ key));requestData.setKey(key);requestData.setCheck(check);
		OperationBuilder builder = new OperationBuilder().append(
				new GetDiscussOp(), requestData);
		OnOperationListener listener = new OnOperationListener() {
			@Override
			public void onOperationFinished(List<Object> resList) {
				if (self != null && self.isFinishing())
					return;
				if (resList == null) {
					getDiscusslistener.onFailure("未连接网络或网络异常！");
				} else {
					GetDiscuss res = (GetDiscuss) resList
							.get(0);
					// A non-"0000" result gives the same message as an empty list, so callers
					// cannot tell a server error from having no comments.
					if (res.getResult().equals("0000")){
						List<Discuss> discusslist = res.getDiscusslist();
						if(discusslist!=null && discusslist.size()>0)
						getDiscusslistener.onSuccess(discusslist);
						else
						getDiscusslistener.onFailure("无评论信息！");
					}
					else
					getDiscusslistener.onFailure("无评论信息！");
				}
			}

			@Override
			public void onOperationError(Exception e) {
				e.printStackTrace();
				if (self == null || !self.isFinishing())
					getDiscusslistener.onFailure("获取数据失败！");
			}
		};
			// Passes false instead of a waiting message, unlike the calls that pass text.
			new JsonCommon(self, builder, listener, false).execute();
    }
    
    /**
     * Posts a comment as the current user. The user id comes from whichever context the instance
     * was built with and stays empty if neither is set. The device's local IP is sent with the
     * request.
     */
    public void otherDiscussSend(int bookid,String comment){
    	JsonUtils jsonUtils = new JsonUtils();
		String key = jsonUtils.getKey();
		String check = jsonUtils.getCheck();
		OtherDiscussSend requestData = new OtherDiscussSend();
		String userid = "";
		if(self != null)
		 userid = Utils.getUserId(self);
		else if(activity != null)
		 userid = Utils.getUserId(activity);
		String method = "discuss.send";
		String ip = Utils.getLocalIpAddress();
		requestData.setUserid(userid);
		requestData.setBookid(Utils.IntToString(bookid));
		requestData.setContent(comment);
		requestData.setMethod(method);
		requestData.setIp(ip);
		requestData.setSign(jsonUtils.Md5(32,method + key));
		requestData.setKey(key);
		requestData.setCheck(check);
		OperationBuilder builder = new OperationBuilder().append(
				new OtherDiscussSendOp(), requestData);
		OnOperationListener listener = new OnOperationListener() {
			@Override
			public void onOperationFinished(List<Object> resList) {
				if (self != null && self.isFinishing())
					return;
				if (resList == null) {
					otherdiscusssendlistener.onFailure("未连接网络或网络异常！");
				} else {
					OtherDiscussSend res = (OtherDiscussSend) resList.get(0);
					if (res.getResult().equals("0000"))
						otherdiscusssendlistener.onSuccess(true);
					else
						otherdiscusssendlistener.onFailure(res.getError());
				}
			}

			@Override
			public void onOperationError(Exception e) {
				e.printStackTrace();
				if (self == null || !self.isFinishing())
					otherdiscusssendlistener.onFailure("获取数据失败！");
			}
		};
	    // Uses the same context choice as the user id lookup. If both contexts are null, no
	    // request is sent and no callback fires.
	    if(self != null)
		new JsonCommon(self, builder, listener, "正在查询，请稍等......").execute();
	    else if(activity != null)
		new JsonCommon(activity, builder, listener, "正在查询，请稍等......").execute();
    }
    
    
    /**
     * Fetches size recommended books for a category id. A non-"0000" result and an empty list both
     * produce the same fixed failure message.
     */
    public void getOtherTypeRecommand(int classid,String size){
    	JsonUtils jsonUtils = new JsonUtils();
		String key = jsonUtils.getKey();
		String check = jsonUtils.getCheck();
		OtherTypeRecommand requestData = new OtherTypeRecommand();
		requestData.setClassid(Utils.IntToString(classid));
		requestData.setCount(size);
		String method = "type.recommend";
		requestData.setMethod(method);
		requestData.setSign(jsonUtils.Md5(32,method + key));
		requestData.setKey(key);
		requestData.setCheck(check);
		OperationBuilder builder = new OperationBuilder().append(
				new OtherTypeRecommandOp(), requestData);
		OnOperationListener listener = new OnOperationListener() {
			@Override
			public void onOperationFinished(List<Object> resList) {
				if (self != null && self.isFinishing())
					return;
				if (resList == null) {
					otherTypeRecommandlistener.onFailure("未连接网络或网络异常！");
				} else {
					OtherTypeRecommand res = (OtherTypeRecommand) resList
							.get(0);
					if (res.getResult().equals("0000")){
						List<Book> booklist = res.getBookList();
						if(booklist!=null && booklist.size()>0)
						otherTypeRecommandlistener.onSuccess(booklist);
						else
							otherTypeRecommandlistener.onFailure("无查询结果！");
					}
					else
					    otherTypeRecommandlistener.onFailure("无查询结果！");
				}
			}

			@Override
			public void onOperationError(Exception e) {
				e.printStackTrace();
				if (self == null || !self.isFinishing())
					otherTypeRecommandlistener.onFailure("获取数据失败！");
			}
		};
			new JsonCommon(self, builder, listener, false).execute();
    }
    
    public void getbookdetail(int bookid){
    	JsonUtils jsonUtils = new JsonUtils();
		String key = jsonUtils.getKey();
		String check = jsonUtils.getCheck();
		GetBookDetail requestData = new GetBookDetail();
		String intro = "1";
		requestData.setBookid(Utils.IntToString(bookid));
		requestData.setIntro(intro);
		// The sign joins bookid, intro and key as text. For bookid 12, it signs "121" followed by
		// the key.
		requestData.setSign(jsonUtils.Md5(32,bookid+intro+key));
		requestData.setKey(key);
		requestData.setCheck(check);
		OperationBuilder builder = new OperationBuilder().append(
				new GetBookDetailOp(), requestData);
		OnOperationListener listener = new OnOperationListener() {
			@Override
			public void onOperationFinished(List<Object> resList) {
				if (self != null && self.isFinishing())
					return;
				if (resList == null) {
					getbookdetaillistener.onFailure("未连接网络或网络异常！");
				} else {
					GetBookDetail res = (GetBookDetail) resList
							.get(0);
					if (res.getResult().equals("0000")){
						getbookdetaillistener.onSuccess(res.getBook());
					}
					else
					    getbookdetaillistener.onFailure("无查询结果！");
				}
			}

			@Override
			public void onOperationError(Exception e) {
				e.printStackTrace();
				if (self == null || !self.isFinishing())
					getbookdetaillistener.onFailure("获取数据失败！");
			}
		};
			new JsonCommon(self, builder, listener, "正在查询，请稍等......").execute();
    }
    
    /**
     * Checks on the server whether the book is in the user's collection, then makes the local
     * collect flag match before reporting.
     */
    public void OtherKeepIsExists(final int userid,final int bookid){
    	JsonUtils jsonUtils = new JsonUtils();
		String key = jsonUtils.getKey();
		String check = jsonUtils.getCheck();
		OtherKeepIsExists requestData = new OtherKeepIsExists();
		String method = "keep.isexists";
		requestData.setUserid(Utils.IntToString(userid));
		requestData.setBookid(Utils.IntToString(bookid));
		requestData.setMethod(method);
		requestData.setSign(jsonUtils.Md5(32,method + key));
		requestData.setKey(key);
		requestData.setCheck(check);
		OperationBuilder builder = new OperationBuilder().append(
				new OtherKeepIsExistsOp(), requestData);
		OnOperationListener listener = new OnOperationListener() {
			@Override
			public void onOperationFinished(List<Object> resList) {
				if (self != null && self.isFinishing())
					return;
				if (resList == null) {
					otherkeepisexistslistener.onFailure("未连接网络或网络异常！");
				} else {
					OtherKeepIsExists res = (OtherKeepIsExists) resList
							.get(0);
					if (res.getResult().equals("0000")){
					//更新数据库
						int iscollect = res.getValue();
						// The local row is written only when it differs. For example, server 1 and
						// local 0 updates the row to 1, while server 1 and local 1 skips the
						// write.
						int collect = dbhelper.getBookCollect(userid, bookid);
						if(iscollect != collect){
						dbhelper.updateBookCollect(userid, iscollect, bookid, new ContentValues());
						}
						// Any value other than 1 is reported as 0. A server value of 2 is stored
						// locally as 2 but reported as 0.
						if(iscollect == 1)
							otherkeepisexistslistener.onSuccess(1);
						else
						    otherkeepisexistslistener.onSuccess(0);
					}
					else
					otherkeepisexistslistener.onFailure(res.getError());
				}
			}

			@Override
			public void onOperationError(Exception e) {
				e.printStackTrace();
				if (self == null || !self.isFinishing())
					otherkeepisexistslistener.onFailure("获取数据失败！");
			}
		};
		
			new JsonCommon(self, builder, listener, false).execute();
    }
    
    /**
     * Requests the whole chapter list in one call: index 1, size 9999 and last chapter id 0, with
     * nextUpdateTime passed through as given.
     */
    public void getChapterList(int bookid,String nextUpdateTime,boolean progresstate) {
		JsonUtils jsonUtils = new JsonUtils();
		String key = jsonUtils.getKey();
		String check = jsonUtils.getCheck();
		ChapterList requestData = new ChapterList();
		String lastchapterid = "0";String index = "1";String size = "9999";String auto = "1";
		requestData.setIndex(index);
		requestData.setSize(size);
		requestData.setAuto(auto);
		requestData.setBookid(Utils.IntToString(bookid));
		requestData.setNextUpdateTime(nextUpdateTime);
		requestData.setLastchapterid(lastchapterid);
		// The sign joins bookid, lastchapterid and key. For bookid 12, it signs "120" followed by
		// the key.
		requestData.setSign(jsonUtils.Md5(32,bookid + lastchapterid+ key));
		requestData.setKey(key);
		requestData.setCheck(check);
		OperationBuilder builder = new OperationBuilder().append(
				new ChapterListOp(), requestData);

		OnOperationListener listener = new OnOperationListener() {
			@Override
			public void onOperationFinished(List<Object> resList) {
				if (self != null && self.isFinishing())
					return;
				if (resList == null) {
					chapterlistlistener.onFailure("未连接网络或网络异常！");
				} else {
					ChapterList res = (ChapterList) resList
							.get(0);
					// Result "9999" is reported with the literal message "delete", so callers can
					// tell it apart from other failures.
					if (res.getResult().equals("0000")){
				    	chapterlistlistener.onSuccess(res);
					}
					else if(res.getResult().equals("9999"))
						chapterlistlistener.onFailure("delete");
					else
						chapterlistlistener.onFailure("获取章节列表失败！");
				}
			}

			@Override
			public void onOperationError(Exception e) {
				e.printStackTrace();
				if (self == null || !self.isFinishing())
					chapterlistlistener.onFailure("获取数据失败！");
			}
		};
		    	// progresstate picks both the context and the waiting message. True uses activity
		    	// with a message; false uses self without one. Each mode therefore matches a
		    	// different constructor.
		    	if (progresstate) {
					new JsonCommon(activity, builder,
						listener, "正在查询，请稍等......").execute();
				}else{
					new JsonCommon(self, builder,
							listener, false).execute();
				}
	}
    
    /**
     * Adds the book to the user's collection on the server, then marks it collected in the local
     * database.
     */
    public void otherKeepInsert(final int userid,final Book book){
    	JsonUtils jsonUtils = new JsonUtils();
		String key = jsonUtils.getKey();
		String check = jsonUtils.getCheck();
		OtherKeepInsert requestData = new OtherKeepInsert();
		String method = "keep.insert";
		requestData.setUserid(Utils.IntToString(userid));
		requestData.setBookid(Utils.IntToString(book.getBookId()));
		requestData.setMethod(method);
		requestData.setSign(jsonUtils.Md5(32,method + key));
		requestData.setKey(key);
		requestData.setCheck(check);
		// OtherKeepInsertOp takes a list of requests, so the single request is wrapped. Its
		// response comes back as a list inside the first result slot.
		List<OtherKeepInsert> otherKeepInsertList  = new ArrayList<OtherKeepInsert>();
		otherKeepInsertList.add(requestData);
		OperationBuilder builder = new OperationBuilder().append(
				new OtherKeepInsertOp(), otherKeepInsertList);
		OnOperationListener listener = new OnOperationListener() {
			@Override
			public void onOperationFinished(List<Object> resList) {
				if (self != null && self.isFinishing())
					return;
				if (resList == null) {
					otherKeepInsertListener.onFailure("未连接网络或网络异常！");
				} else {
					@SuppressWarnings("unchecked")
					List<OtherKeepInsert> res = (List<OtherKeepInsert>)resList.get(0);
					// Only the first entry is checked, matching the one request sent.
					OtherKeepInsert keepInsert = res.get(0);
					if (keepInsert.getResult().equals("0000")){
					// The book is inserted when updateBookCollect finds no row to mark collected.
					if(dbhelper.updateBookCollect(userid, 1, book.getBookId(), new ContentValues()) == 0){
					dbhelper.insertBookCollect(book, userid, new ContentValues());
					}
					// Success is reported after the local write, whether that write updated a row
					// or inserted one.
					otherKeepInsertListener.onSuccess(true);
					}
					else
					otherKeepInsertListener.onFailure(keepInsert.getError());
				}
			}

			@Override
			public void onOperationError(Exception e) {
				e.printStackTrace();
				if (self == null || !self.isFinishing())
					otherKeepInsertListener.onFailure("获取数据失败！");
			}
		};
			new JsonCommon(self, builder, listener, "正在处理，请稍等......").execute();
    }

	/**
	 * Callbacks for getOtherBookAuthorOther. onSuccess only ever receives a non-empty list.
	 */
	public interface OnOtherBookAuthorOtherListener {
		public void onSuccess(List<Book> booklist);

		public void onFailure(String errorMsg);
	}
	
	/**
	 * Callbacks for getDiscuss. onSuccess only receives a non-empty list, and every server-side
	 * miss arrives as the same onFailure message.
	 */
	public interface OnGetDiscussListener {
		public void onSuccess(List<Discuss> discusslist);

		public void onFailure(String errorMsg);
	}
	
	/**
	 * Callbacks for otherDiscussSend. onSuccess is only ever called with true.
	 */
	public interface OnOtherDiscussSendListener {
		public void onSuccess(boolean state);

		public void onFailure(String errorMsg);
	}
	
	/**
	 * Callbacks for getOtherTypeRecommand. onSuccess only receives a non-empty list.
	 */
	public interface OnOtherTypeRecommandListener {
		public void onSuccess(List<Book> booklist);

		public void onFailure(String errorMsg);
	}
	
	/**
	 * Callbacks for getbookdetail. onSuccess receives the book from a "0000" response as returned.
	 */
	public interface OnGetBookDetailListener {
		public void onSuccess(Book book);

		public void onFailure(String errorMsg);
	}
	
	/**
	 * Callbacks for OtherKeepIsExists. onSuccess receives only 1 or 0, after the local flag has
	 * been synced.
	 */
	public interface OnOtherKeepIsExistsListener {
		public void onSuccess(int state);

		public void onFailure(String errorMsg);
	}
	
	/**
	 * Callbacks for getChapterList. onSuccess receives the whole response model, and onFailure may
	 * receive "delete" for result code 9999.
	 */
	public interface OnChapterListListener {
		public void onSuccess(ChapterList chapterlist);

		public void onFailure(String errorMsg);
	}
	
	/**
	 * Callbacks for otherKeepInsert. onSuccess is only called with true, after the local
	 * collection row is written.
	 */
	public interface OnOtherKeepInsertListener {
		public void onSuccess(boolean iscollect);

		public void onFailure(String errorMsg);
	}
}
