/*
 * Runs the bookshelf's server requests and keeps the local database in step with the replies. Each
 * request method builds a request model, signs it with an MD5 of a string ending in the key from a
 * fresh JsonUtils, wraps it in an OperationBuilder and runs it through JsonCommon. The reply goes
 * to the listener stored by the matching setListener overload, so that listener must be set before
 * the request is made. Each finished callback returns silently while the BaseActivity is
 * finishing. Otherwise a null result list counts as no network, and a result code of "0000" counts
 * as success. On success the shared DatabaseHelper is updated: fetched books are inserted when
 * absent, the shelf is merged and re-read, and removed books are deleted.
 */
package com.privirio.process;

import android.app.Activity;

import com.privirio.Main.Base.BaseActivity;
import com.privirio.ReadApplication;
import com.privirio.Utils.JsonUtils;
import com.privirio.Utils.Utils;
import com.privirio.db.DatabaseHelper;
import com.privirio.json.JsonCommon;
import com.privirio.json.model.Book;
import com.privirio.json.model.Chapter;
import com.privirio.json.model.ChapterList;
import com.privirio.json.model.GetBookDetail;
import com.privirio.json.model.GetDownChapterList;
import com.privirio.json.model.OtherKeepGet;
import com.privirio.json.model.OtherKeepInsert;
import com.privirio.json.model.OtherRecommend;
import com.privirio.json.model.OtherSystemNotify;
import com.privirio.json.model.TuiGuang;
import com.privirio.json.operation.OperationBuilder;
import com.privirio.json.operation.impl.GetBookDetailOp;
import com.privirio.json.operation.impl.GetDownChapterListOp;
import com.privirio.json.operation.impl.OtherKeepGetOp;
import com.privirio.json.operation.impl.OtherKeepInsertOp;
import com.privirio.json.operation.impl.OtherRecommendOp;
import com.privirio.json.operation.impl.OtherSystemNotifyOp;
import com.privirio.json.operation.impl.TuiguangOp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds one listener field per request kind. Each request method reports only to its own listener,
 * and calling setListener again replaces the earlier one.
 */
public class BookShelfPro {
    private Activity activity;
    private BaseActivity self;
    /**
     * Comes from the application singleton when the object is built. Every database read and write
     * in the callbacks goes through this one helper.
     */
    private DatabaseHelper dbhelper;
    private OnOhterRecommendListener ohterrecommendlistener;
    private OnBookListListener booklistlistener;
    private OnKeepRemoveListener keepremovelistener;
    private GetDownChapterListListener getDownChapterListListener;
    private OnOtherSystemNotifyListener othersystemnotifylistener;
    private OnTuiguangListener tuiguangListener;
    private OnGetBookDetailListener getbookdetaillistener;

    public BookShelfPro(Activity activity) {
        this.activity = activity;
        this.dbhelper = ReadApplication.getInstance().getDB();
    }

    /**
     * The request methods read the user id and device data from this activity and pass it to
     * JsonCommon. They also check its isFinishing before any listener is called.
     */
    public BookShelfPro(BaseActivity activity) {
        this.self = activity;
        this.dbhelper = ReadApplication.getInstance().getDB();
    }

    /**
     * The overloads differ only by listener type, and Java picks the field from the argument's
     * interface. An object that implements several of these interfaces therefore needs a cast to
     * choose one.
     */
    public void setListener(GetDownChapterListListener listener) {
        this.getDownChapterListListener = listener;
    }

    public void setListener(OnOhterRecommendListener listener) {
        this.ohterrecommendlistener = listener;
    }

    public void setListener(OnBookListListener listener) {
        this.booklistlistener = listener;
    }

    public void setListener(OnKeepRemoveListener listener) {
        this.keepremovelistener = listener;
    }

    public void setListener(OnOtherSystemNotifyListener listener) {
        this.othersystemnotifylistener = listener;
    }

    public void setListener(OnTuiguangListener listener) {
        this.tuiguangListener = listener;
    }

    public void setListener(OnGetBookDetailListener listener) {
        this.getbookdetaillistener = listener;
    }

    /**
     * 根据bookId下载目录
     */
    public void getDownChapterList(int bookId) {
        // Key and check are read once and reused, so the sign and the key sent with the request
        // come from the same JsonUtils call.
        JsonUtils jsonUtil = new JsonUtils();
        String key = jsonUtil.getKey();
        String check = jsonUtil.getCheck();

        GetDownChapterList downchapterlist = new GetDownChapterList();
        String bookid = Utils.IntToString(bookId);
        String userid = Utils.getUserId(self);
        downchapterlist.setBookid(bookid);
        downchapterlist.setUserid(userid);
        // The sign covers bookid, userid and key concatenated in that order. For example, book 12
        // and user id "7" give the MD5 of "127" followed by the key.
        downchapterlist.setSign(jsonUtil.Md5(32, bookid + userid + key));
        downchapterlist.setKey(key);
        downchapterlist.setCheck(check);

        OperationBuilder method = new OperationBuilder().append(new GetDownChapterListOp(), downchapterlist);

        JsonCommon.OnOperationListener listener = new JsonCommon.OnOperationListener() {
            @Override
            public void onOperationFinished(List<Object> resList) {
                // Once the activity is finishing, no listener is called, so the caller gets
                // neither success nor failure.
                if (self.isFinishing())
                    return;
                if (resList == null) {
                    getDownChapterListListener.onFailure("未连接网络或网络异常！");
                } else {

                    // Only one operation was appended, so its result is read from index 0 and cast
                    // to ChapterList.
                    ChapterList chapterList = (ChapterList) resList.get(0);
                    if (chapterList.getResult().equals("0000")) {
                        // A success code with a null or empty chapter list is still reported as
                        // failure, so onSuccess always receives at least one chapter.
                        if (chapterList.getChapterlist() == null || chapterList.getChapterlist().size() == 0) {
                            getDownChapterListListener.onFailure("获取数据失败！");
                        } else {
                            getDownChapterListListener.onSuccess(chapterList.getChapterlist());
                        }
                    } else {
                        getDownChapterListListener.onFailure("获取数据失败！");
                    }
                }
            }

            // The exception is only printed and replaced by a fixed failure message; it never
            // reaches the listener.
            @Override
            public void onOperationError(Exception e) {
                e.printStackTrace();
                if (!self.isFinishing())
                    getDownChapterListListener.onFailure("获取数据失败！");
            }
        };
        // Unlike the other fetches, this request hands JsonCommon a please-wait message text
        // instead of false.
        new JsonCommon(self, method, listener, "正在查询，请稍等......").execute();
    }

    /**
     * 猜你喜欢
     */
    public void getOhterRecommend() {

        JsonUtils jsonUtil = new JsonUtils();
        String key = jsonUtil.getKey();
        String check = jsonUtil.getCheck();

        OtherRecommend otherrecommend = new OtherRecommend();
        String count = "3";
        String method = "keep.recommend";
        otherrecommend.setCount(count);
        otherrecommend.setMethod(method);
        // The sign covers only the method name and the key, that is, the MD5 of "keep.recommend"
        // plus the key. The count is sent unsigned.
        otherrecommend.setSign(jsonUtil.Md5(32, method + key));
        otherrecommend.setKey(key);
        otherrecommend.setCheck(check);

        OperationBuilder opmethod = new OperationBuilder().append(new OtherRecommendOp(), otherrecommend);

        JsonCommon.OnOperationListener listener = new JsonCommon.OnOperationListener() {
            @Override
            public void onOperationFinished(List<Object> resList) {
                if (self.isFinishing())
                    return;
                if (resList == null) {
                    ohterrecommendlistener.onFailure("未连接网络或网络异常！");
                } else {
                    OtherRecommend otherRecommend = (OtherRecommend) resList.get(0);
                    if (otherRecommend.getResult().equals("0000")) {
                        List<Book> bookList = otherRecommend.getBooklist();
                        // Recommended books not yet in the database are inserted, and ones already
                        // present are left untouched. The whole list, including those, still goes
                        // to onSuccess.
                        for (Book book : bookList) {
                            if (!dbhelper.getBookExist(book.getBookId())) {
                                dbhelper.insertBook(book);
                            }
                        }
                        ohterrecommendlistener.onSuccess(bookList);
                    } else {
                        ohterrecommendlistener.onFailure("获取数据失败！");
                    }
                }
            }

            @Override
            public void onOperationError(Exception e) {
                e.printStackTrace();
                if (!self.isFinishing())
                    ohterrecommendlistener.onFailure("获取数据失败！");
            }
        };
        new JsonCommon(self, opmethod, listener, false).execute();
    }

    /**
     * 根据BookId获取书籍详情
     */
    public void getBookInfo(final int bookid) {
        JsonUtils jsonUtil = new JsonUtils();
        String key = jsonUtil.getKey();
        String check = jsonUtil.getCheck();

        GetBookDetail getbookdetail = new GetBookDetail();
        String intro = "1";
        getbookdetail.setBookid(Utils.IntToString(bookid));
        getbookdetail.setIntro(intro);
        // bookid is an int here, so the + with intro builds a string: book 12 with intro "1" signs
        // "121" followed by the key.
        getbookdetail.setSign(jsonUtil.Md5(32, bookid + intro + key));
        getbookdetail.setKey(key);
        getbookdetail.setCheck(check);

        OperationBuilder method = new OperationBuilder().append(new GetBookDetailOp(), getbookdetail);

        JsonCommon.OnOperationListener listener = new JsonCommon.OnOperationListener() {
            @Override
            public void onOperationFinished(List<Object> resList) {
                if (self.isFinishing())
                    return;
                if (resList == null) {
                    getbookdetaillistener.onFailure("未连接网络或网络异常！");
                } else {
                    GetBookDetail info = (GetBookDetail) resList.get(0);
                    if (info.getResult().equals("0000")) {
                        Book book = info.getBook();
                        // The book is stored only when absent, with the requested id set on it
                        // first so the stored book carries the id the caller asked for. An
                        // existing row is not updated, and success is reported either way.
                        if (!dbhelper.getBookExist(bookid)) {
                            book.setBookId(bookid);
                            dbhelper.insertBook(book);
                        }
                        getbookdetaillistener.onSuccess(true);
                    } else {
                        // A non-"0000" code gets its own fixed text here, separate from the
                        // exception path's message.
                        getbookdetaillistener.onFailure("无查询结果！");
                    }
                }
            }

            @Override
            public void onOperationError(Exception e) {
                e.printStackTrace();
                if (!self.isFinishing())
                    getbookdetaillistener.onFailure("获取数据失败！");
            }
        };
        new JsonCommon(self, method, listener, false).execute();
    }

    /**
     * 点击推广
     */
    public void tuiguang(int authorid) {
        JsonUtils jsonUtil = new JsonUtils();
        String key = jsonUtil.getKey();
        String check = jsonUtil.getCheck();

        TuiGuang request = new TuiGuang();
        request.setAuthorid(Utils.IntToString(authorid));
        // Besides the author id, the request carries the device IMEI and phone model taken from
        // Utils.
        request.setImei(Utils.getDeviceIMEI(self));
        request.setType(Utils.getPhoneModel());
        // Unlike the other requests, this sign covers the string from Utils.getNowTimeForYYYYMMDD
        // plus the key. The author id and device fields are not signed.
        request.setSign(jsonUtil.Md5(32, Utils.getNowTimeForYYYYMMDD() + key));
        request.setKey(key);
        request.setCheck(check);
        OperationBuilder method = new OperationBuilder().append(new TuiguangOp(), request);

        JsonCommon.OnOperationListener listener = new JsonCommon.OnOperationListener() {
            @Override
            public void onOperationFinished(List<Object> resList) {
                if (self.isFinishing())
                    return;
                if (resList == null) {
                    tuiguangListener.onFailure("未连接网络或网络异常！");
                } else {
                    TuiGuang tuiguang = (TuiGuang) resList.get(0);
                    if (tuiguang.getResult().equals("0000")) {
                        tuiguangListener.onSuccess(true);
                    } else {
                        // A server-side failure forwards the reply's own error text rather than a
                        // fixed message.
                        tuiguangListener.onFailure(tuiguang.getError());
                    }
                }
            }

            @Override
            public void onOperationError(Exception e) {
                e.printStackTrace();
                if (!self.isFinishing())
                    tuiguangListener.onFailure("获取数据失败！");
            }
        };
        new JsonCommon(self, method, listener, false).execute();
    }

    /**
     * 获取书架
     */
    public void getOhterKeepGet(final int userId) {
        JsonUtils jsonUtil = new JsonUtils();
        String key = jsonUtil.getKey();
        String check = jsonUtil.getCheck();

        OtherKeepGet other = new OtherKeepGet();
        String size = "9999";
        String index = "1";
        String method = "keep.get";
        other.setUserid(Utils.IntToString(userId));
        other.setSize(size);
        other.setIndex(index);
        other.setMethod(method);
        // The sign covers only "keep.get" and the key; the user id, size and index are sent
        // unsigned.
        other.setSign(jsonUtil.Md5(32, method + key));
        other.setKey(key);
        other.setCheck(check);

        OperationBuilder opmethod = new OperationBuilder().append(new OtherKeepGetOp(), other);

        JsonCommon.OnOperationListener listener = new JsonCommon.OnOperationListener() {
            @Override
            public void onOperationFinished(List<Object> resList) {
                if (self.isFinishing())
                    return;
                if (resList == null) {
                    booklistlistener.onFailure("未连接网络或网络异常！");
                } else {
                    OtherKeepGet other = (OtherKeepGet) resList.get(0);
                    if (other.getResult().equals("0000")) {
                        List<Book> keepGetList = other.getKeepList();
                        // The server list is first passed to collectTableList for this user, and
                        // the shelf is then re-read from the database. onSuccess therefore gets
                        // the database view, not the raw server list.
                        dbhelper.collectTableList(userId, keepGetList);
                        List<Book> bookList = getAllBookList(userId);
                        booklistlistener.onSuccess(bookList);
                    } else {
                        // A failure reply passes the server's error text through unchanged.
                        booklistlistener.onFailure(other.getError());
                    }
                }
            }

            @Override
            public void onOperationError(Exception e) {
                e.printStackTrace();
                if (!self.isFinishing())
                    booklistlistener.onFailure("获取数据失败！");
            }
        };
        new JsonCommon(self, opmethod, listener, false).execute();
    }

    /**
     * 获取书架所有list
     */
    public List<Book> getAllBookList(int userId) {
        // Reads straight from the database with no request, so the stored shelf can be shown
        // without waiting for getOhterKeepGet.
        return dbhelper.getAllBookListInfo(userId);
    }

    /**
     * Removes one book from the shelf. A book whose iscollect is 0 is deleted locally and
     * onSuccess(null) is called at once, inside this call, with no request. Any other value sends
     * a keep.remove request, and local deletion waits for the server reply.
     */
    public void setKeepRemove(Book book) {
        JsonUtils jsonUtil = new JsonUtils();
        String key = jsonUtil.getKey();
        String check = jsonUtil.getCheck();

        final String userid = Utils.getUserId(self);

        String method = "keep.remove";
        final int bookid = book.getBookId();
        int iscollect = book.getIscollect();
        if (iscollect == 0) {
            dbhelper.deleteBook(bookid);
            // On this path onSuccess receives null instead of a map, so listeners have to accept
            // both.
            keepremovelistener.onSuccess(null);
        } else {
            // The request op takes a list even for a single book, the same shape the batch
            // overload builds.
            List<OtherKeepInsert> keeplist = new ArrayList<OtherKeepInsert>();
            OtherKeepInsert keep = new OtherKeepInsert();
            keep.setUserid(userid);
            keep.setBookid(Utils.IntToString(bookid));
            keep.setMethod(method);
            keep.setSign(jsonUtil.Md5(32, method + key));
            keep.setKey(key);
            keep.setCheck(check);
            keeplist.add(keep);

            OperationBuilder opmethod = new OperationBuilder().append(new OtherKeepInsertOp(), keeplist);

            JsonCommon.OnOperationListener listener = new JsonCommon.OnOperationListener() {
                @Override
                public void onOperationFinished(List<Object> resList) {
                    if (self.isFinishing())
                        return;
                    if (resList == null) {
                        keepremovelistener.onFailure("未连接网络或网络异常！");
                    } else {
                        @SuppressWarnings("unchecked")
                        List<OtherKeepInsert> otherList = (List<OtherKeepInsert>) resList.get(0);
                        HashMap<String, Book> delBookHashMap = new HashMap<String, Book>();
                        // Only entries whose own result is "0000" are deleted locally and added as
                        // keys with null values. Failed ones stay in the database and are left out
                        // of the map, and onSuccess runs even if none succeeded.
                        for (OtherKeepInsert other : otherList) {
                            if (other.getResult().equals("0000")) {
                                dbhelper.deleteBook(Utils.StringToInt(other.getBookid()));
                                delBookHashMap.put(other.getBookid(), null);
                            }
                        }
                        keepremovelistener.onSuccess(delBookHashMap);
                    }
                }

                @Override
                public void onOperationError(Exception e) {
                    e.printStackTrace();
                    if (!self.isFinishing())
                        keepremovelistener.onFailure("获取数据失败！");
                }
            };
            // Like the chapter download, this shows a please-wait message text through JsonCommon
            // rather than passing false.
            new JsonCommon(self, opmethod, listener, "正在处理，请稍等......").execute();
        }
    }

    /**
     * Batch removal over map entries whose values are Book; keys are ignored and each value is
     * cast, so any other value type throws ClassCastException. Local-only books (iscollect 0) are
     * deleted as the loop reaches them, before any request. All remaining books go to the server
     * together in one keep.remove call.
     */
    public void setKeepRemove(Iterator iterator) {

        JsonUtils jsonUtil = new JsonUtils();
        String key = jsonUtil.getKey();
        String check = jsonUtil.getCheck();

        List<OtherKeepInsert> keeplist = new ArrayList<OtherKeepInsert>();
        final String userid = Utils.getUserId(self);
        String method = "keep.remove";
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Book book = (Book) entry.getValue();
            final int bookid = book.getBookId();
            int iscollect = book.getIscollect();
            if (iscollect == 0) {
                dbhelper.deleteBook(bookid);
            } else {
                OtherKeepInsert keep = new OtherKeepInsert();
                keep.setUserid(userid);
                keep.setBookid(Utils.IntToString(bookid));
                keep.setMethod(method);
                // Every entry carries the same sign, the MD5 of "keep.remove" plus the key,
                // because the book id is not part of it.
                keep.setSign(jsonUtil.Md5(32, method + key));
                keep.setKey(key);
                keep.setCheck(check);
                keeplist.add(keep);
            }
        }

        // When every book was local-only there is nothing to ask the server.
        if (keeplist.isEmpty()) {
            keepremovelistener.onSuccess(new HashMap<String, Book>());
            return;
        }
        OperationBuilder opmethod = new OperationBuilder().append(new OtherKeepInsertOp(), keeplist);

        JsonCommon.OnOperationListener listener = new JsonCommon.OnOperationListener() {
            @Override
            public void onOperationFinished(List<Object> resList) {
                if (self.isFinishing())
                    return;
                if (resList == null) {
                    keepremovelistener.onFailure("未连接网络或网络异常！");
                } else {
                    @SuppressWarnings("unchecked")
                    List<OtherKeepInsert> otherList = (List<OtherKeepInsert>) resList.get(0);
                    // The map holds only ids the server confirmed. Books deleted locally in the
                    // loop above are not in it, so a caller that needs them must track them from
                    // its own input.
                    HashMap<String, Book> delBookHashMap = new HashMap<String, Book>();
                    for (OtherKeepInsert other : otherList) {
                        if (other.getResult().equals("0000")) {

                            dbhelper.deleteBook(Utils.StringToInt(other.getBookid()));
                            delBookHashMap.put(other.getBookid(), null);
                        }
                    }
                    keepremovelistener.onSuccess(delBookHashMap);
                }
            }

            @Override
            public void onOperationError(Exception e) {
                e.printStackTrace();
                if (!self.isFinishing())
                    keepremovelistener.onFailure("获取数据失败！");
            }
        };
        new JsonCommon(self, opmethod, listener, "正在处理，请稍等......").execute();

    }


    public void getSystemNotify() {
        JsonUtils jsonUtil = new JsonUtils();
        String check = jsonUtil.getCheck();
        String key = jsonUtil.getKey();

        OtherSystemNotify notify = new OtherSystemNotify();
        String method = "system.notify";
        notify.setMethod(method);
        // The sign is the MD5 of "system.notify" followed by the key.
        notify.setSign(jsonUtil.Md5(32, method + key));
        notify.setCheck(check);

        OperationBuilder opmethod = new OperationBuilder().append(new OtherSystemNotifyOp(), notify);

        JsonCommon.OnOperationListener listener = new JsonCommon.OnOperationListener() {
            @Override
            public void onOperationFinished(List<Object> resList) {
                if (self.isFinishing())
                    return;
                if (resList == null) {
                    othersystemnotifylistener.onFailure("未连接网络或网络异常！");
                } else {
                    OtherSystemNotify other = (OtherSystemNotify) resList.get(0);
                    if (other.getResult().equals("0000")) {
                        // Success hands the whole reply model to the listener, which reads the
                        // notice fields from it itself.
                        othersystemnotifylistener.onSuccess(other);
                    } else {
                        othersystemnotifylistener.onFailure(other.getError());
                    }
                }
            }

            @Override
            public void onOperationError(Exception e) {
                e.printStackTrace();
                if (!self.isFinishing())
                    othersystemnotifylistener.onFailure("获取数据失败！");
            }
        };
        new JsonCommon(self, opmethod, listener, false).execute();
    }

    /**
     * onSuccess receives the database's shelf for the user after the merge, not the list the
     * server returned.
     */
    public interface OnBookListListener {
        void onSuccess(List<Book> list);

        void onFailure(String error);
    }

    /**
     * onSuccess gets null for a single local-only removal and an empty map when a batch needed no
     * request. Otherwise it gets a map whose keys are server-confirmed book ids as strings and
     * whose values are always null.
     */
    public interface OnKeepRemoveListener {
        void onSuccess(HashMap<String, Book> delBookHashMap);

        void onFailure(String error);
    }

    /**
     * onSuccess receives every recommended book, whether it was newly inserted or already stored.
     */
    public interface OnOhterRecommendListener {
        void onSuccess(List<Book> bookList);

        void onFailure(String error);
    }

    public interface OnKeepAutoListener {
        void onSuccess(boolean flag);

        void onFailure(String error);
    }

    /**
     * onSuccess is reached only with a non-null, non-empty chapter list; an empty reply arrives as
     * onFailure.
     */
    public interface GetDownChapterListListener {
        void onSuccess(List<Chapter> chapterlist);

        void onFailure(String error);
    }

    public interface OnOtherSystemNotifyListener {
        void onSuccess(OtherSystemNotify other);

        void onFailure(String error);
    }

    /**
     * onSuccess is only ever called with true. Failures carry either the server's error text or a
     * fixed message.
     */
    public interface OnTuiguangListener {
        void onSuccess(Boolean isTuiguang);

        void onFailure(String error);
    }

    /**
     * onSuccess is only ever called with true, whether or not the book was newly stored.
     */
    public interface OnGetBookDetailListener {
        void onSuccess(Boolean result);

        void onFailure(String error);
    }

}
