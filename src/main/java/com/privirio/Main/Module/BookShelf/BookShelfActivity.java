/*
 * Activity that shows the user's bookshelf and routes each shelf action to reading, downloading,
 * book details, login or the book city. On creation it starts the update service if it is not
 * running, builds its helpers and checks for an app update on mobile or Wi-Fi. Each onResume calls
 * initData, which refreshes the low-balance banner, seeds the shelf from bundled assets or a
 * server recommendation on first load, and then calls showBookShelf. showBookShelf requests the
 * system notice once per instance, then draws the shelf from the local database and, while the
 * static synchronous flag is set, from the server. Requests to bookShelfPro and bookDetailPro
 * report to whatever listener was set just before them, so each setListener call must stay ahead
 * of its request.
 */
package com.privirio.Main.Module.BookShelf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privirio.Main.Base.BaseActivity;
import com.privirio.Main.Base.TitleClick;
import com.privirio.Main.Dialog.CustomProgressDialog;
import com.privirio.Main.Module.BookCity.BookCityActivity;
import com.privirio.Main.Module.BookDetails.BookDetailsActivity;
import com.privirio.Main.Module.BookRead.BookReadActivity;
import com.privirio.Main.Module.Download.DownloadActivity;
import com.privirio.Main.Module.LoginActivity;
import com.privirio.Main.Module.UserInfoActivity;
import com.privirio.R;
import com.privirio.ReadApplication;
import com.privirio.Utils.Constants;
import com.privirio.Utils.FileUtil;
import com.privirio.Utils.JsonUtils;
import com.privirio.Utils.UpdateManager;
import com.privirio.Utils.Utils;
import com.privirio.db.DatabaseHelper;
import com.privirio.json.JsonCommon;
import com.privirio.json.model.Book;
import com.privirio.json.model.Chapter;
import com.privirio.json.model.ChapterList;
import com.privirio.json.model.GetHyuser;
import com.privirio.json.model.OtherSystemNotify;
import com.privirio.json.operation.OperationBuilder;
import com.privirio.json.operation.impl.GetHyuserOp;
import com.privirio.process.BookDetailPro;
import com.privirio.process.BookShelfPro;
import com.privirio.service.UpdateService;
import com.privirio.view.IsLoginDialog;
import com.privirio.view.Toast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import panda.UI.UIAdaptive.LayoutInformation;

public class BookShelfActivity extends BaseActivity {

    /**
     * Shelf view; it receives the book list through create and shows notices through
     * setNoticeValue.
     */
    private BookShelf bookShelf;
    /**
     * Static, so it outlives this instance; LoadContent replaces it each time the activity is
     * created.
     */
    public static BookShelfPro bookShelfPro;
    private BookDetailPro bookDetailPro;
    /**
     * Created only in LoadingDialogTask.onPreExecute and dismissed in onPostExecute.
     */
    private CustomProgressDialog customProgressDialog;
    //控制网络加载书籍标志：1 加载 0 不加载
    public static int synchronous= 1;
    /**
     * Shared database taken from the application object; onDestroy closes it through the
     * application.
     */
    private DatabaseHelper dbhelper;
    private BookShelf_Title shelf_Title;
    /**
     * Stays 0 until showBookShelf first requests the system notice, then becomes 1, so each
     * activity instance asks for the notice only once.
     */
    private int firstStart = 0;

    @Override
    public void LoadTitle(RelativeLayout rootLayout) {
        // The state must be set before changeState so the title draws in shelf mode, not edit
        // mode.
        BookShelfConfig.curState = BookShelfConfig.BookShelfState._Shelf;
        shelf_Title = new BookShelf_Title(self, titleClick);
        shelf_Title.changeState();
    }

    @Override
    public void LoadContent(RelativeLayout rootLayout) {
        // Looks the service up by its class name, so the string must change if UpdateService is
        // moved or renamed.
        boolean isupdateservicerunning = Utils.isServiceRunning(self,"com.privirio.service.UpdateService");
        if(isupdateservicerunning == false){
            Intent mBootIntent = new Intent(self,UpdateService.class);
            self.startService(mBootIntent);
        }
        bookShelf = new BookShelf(self);
        bookShelfPro = new BookShelfPro(self);
        bookDetailPro = new BookDetailPro(self);
        dbhelper = ReadApplication.getInstance().getDB();

        // Mobile data is tested before Wi-Fi, so when both report true the update check is told
        // "MOBILE".
        if (Utils.isNetworkConnected(self)) {
            if (Utils.MobileState(self)) {
                UpdateManager manager=new UpdateManager(self);
                manager.checkUpdate("MOBILE");
            } else if (Utils.WifiState(self)) {
                UpdateManager manager=new UpdateManager(self);
                manager.checkUpdate("WIFI");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A user id of "0" is the logged-out case used throughout this class.
        if(Utils.getUserId(self).equals("0")){
            Toast toast = new Toast(self);
        }
        // Runs on every resume, so returning from another screen re-reads the balance and redraws
        // the shelf.
        initData();
    }

    /**
     * Requests the account of the logged-in user and shows the low-balance banner or hides it;
     * with no user name stored it only hides the banner.
     */
    private void getAccount(){
        if(!Utils.getUserName(self).equals("")){
            String userid = Utils.getUserId(self);
            JsonUtils jsonUtils = new JsonUtils();
            final String key = jsonUtils.getKey();
            final String check = jsonUtils.getCheck();
            GetHyuser getHyuser = new GetHyuser();
            // Integer.parseInt throws NumberFormatException if the stored id is not numeric, and
            // nothing here catches it.
            getHyuser.setUserid(Integer.parseInt(userid));
            // The signature is jsonUtils.Md5 with 32 over the user id with the key appended; for
            // user id "15" it hashes "15" followed by the key.
            getHyuser.setSign(jsonUtils.Md5(32,userid+key));
            getHyuser.setKey(key);
            getHyuser.setCheck(check);
            OperationBuilder builder = new OperationBuilder()
                    .append(new GetHyuserOp(),getHyuser);
            // Listener for the JsonCommon request below; resList is null when the network call
            // failed, otherwise its first entry is the GetHyuser reply.
            JsonCommon.OnOperationListener listener = new JsonCommon.OnOperationListener(){

                @Override
                public void onOperationFinished(List<Object> resList) {
                    // The reply can arrive after the activity closes, so the view is touched only
                    // while it is not finishing.
                    if(!self.isFinishing()){
                        if(resList == null){
                            Toast toast = new Toast(self,"未连接网络或网络异常！");
                            toast.show();
                        }else{
                            GetHyuser model = (GetHyuser)resList.get(0);
                            // Only result "0000" is handled as success; any other code shows a
                            // failure toast and leaves the banner unchanged.
                            if(model.getResult().equals("0000")){
                                // An account value below 300 shows the low-balance banner, and
                                // 300 or more hides it.
                                if (model.getAccount() < 300){
                                    showMoney();
                                }else{
                                    dismissMoney();
                                }
                            }else {
                                Toast toast = new Toast(self,"获取用户信息失败！");
                                toast.show();
                            }
                        }
                    }
                }

                @Override
                public void onOperationError(Exception e) {
                    e.printStackTrace();
                }

            };
            // Runs the operation asynchronously; the false argument is passed through to
            // JsonCommon unchanged.
            new JsonCommon(this, builder, listener,false).execute();
        }else{
            dismissMoney();
        }
    }

    /**
     * Seeds or draws the shelf. When the first-load flag is set it tries, in order, a promotion
     * file, a single bundled book and a server recommendation. Otherwise it goes straight to
     * showBookShelf.
     */
    public void initData() {
        getAccount();
        //第一次装载检测
        boolean firstStart = Utils.getFirstLoad(self);
        if (firstStart) {
            InputStream inputStream = null;
            String jsonTuiguang = "";
            // A missing or unreadable asset leaves the string empty, and the empty string selects
            // the next branch below.
            try {
                inputStream = self.getAssets().open("author.json");
                jsonTuiguang = FileUtil.getInstance().InputStreamTOString(inputStream);
            }catch (Exception e){}
            try{
                inputStream = self.getAssets().open("single_book/info.json");
                // Writes the jsonSingle field, because the background thread below reads it after
                // this method returns.
                jsonSingle = FileUtil.getInstance().InputStreamTOString(inputStream);
            }catch (Exception e){}

            if(!jsonTuiguang.equals("")){
                try {
                    JSONObject objectTuiguang = new JSONObject(jsonTuiguang);
                    // authorid stays null when the key is absent, and the null is passed to
                    // Utils.StringToInt as it is.
                    String authorid = null;
                    List<String> books = new ArrayList<String>();
                    if(objectTuiguang.has("authorid")) {
                        authorid = objectTuiguang.getString("authorid");
                    }
                    if(objectTuiguang.has("books")){
                        // An empty "books" value is skipped, because getJSONArray would throw on a
                        // plain string.
                        if(!objectTuiguang.getString("books").equals("")) {
                            JSONArray arrayTuiguang = objectTuiguang.getJSONArray("books");
                            for (int i = 0; i < arrayTuiguang.length(); i++) {
                                books.add(arrayTuiguang.getString(i));
                            }
                        }
                    }
                    BookShelfPro.OnTuiguangListener listener = new BookShelfPro.OnTuiguangListener() {
                        @Override
                        public void onSuccess(Boolean result) {
                            if (!self.isFinishing()) {
                                if (result) {
                                    // The first-load flag is cleared only after the promotion call
                                    // succeeds, so a failure retries on the next initData.
                                    Utils.setFirstLoad(self, false);
                                }
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            if (!self.isFinishing()) {
                                if (message != null) {
                                    Toast toast = new Toast(self, message);
                                    toast.show();
                                }
                            }
                        }
                    };
                    bookShelfPro.setListener(listener);
                    // Reports to the OnTuiguangListener set on the line above; the book requests
                    // below set their own listeners afterwards.
                    bookShelfPro.tuiguang(Utils.StringToInt(authorid));

                    // One book-info request per listed id. Each request gets its own listener, set
                    // immediately before it, and every success or message-bearing failure redraws
                    // the shelf.
                    for (String bookid : books) {
                        BookShelfPro.OnGetBookDetailListener bookDetailListener = new BookShelfPro.OnGetBookDetailListener() {
                            @Override
                            public void onSuccess(Boolean result) {
                                if (!self.isFinishing()) {
                                    if (result) {
                                        showBookShelf();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                if (!self.isFinishing()) {
                                    if (message != null) {
                                        showBookShelf();
                                    }
                                }
                            }
                        };
                        bookShelfPro.setListener(bookDetailListener);
                        bookShelfPro.getBookInfo(Utils.StringToInt(bookid));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(!jsonSingle.equals("")){
                //单本书籍
                Thread t = new Thread() {
                    public void run() {
                        try {
                            JSONObject objectSingle = new JSONObject(jsonSingle);
                            Book book = new Book();
                            // Each field is optional. A missing key leaves the Book's default
                            // value, while a key of the wrong type throws and ends in the failure
                            // toast.
                            if(objectSingle.has("bookId")) {
                                int bookId = objectSingle.getInt("bookId");
                                book.setBookId(bookId);
                            }
                            if(objectSingle.has("bookName")) {
                                String bookName = objectSingle.getString("bookName");
                                book.setBookName(bookName);
                            }
                            if(objectSingle.has("classId")) {
                                int classId = objectSingle.getInt("classId");
                                book.setClassId(classId);
                            }
                            if(objectSingle.has("className")) {
                                String className = objectSingle.getString("className");
                                book.setClassName(className);
                            }
                            if(objectSingle.has("length")) {
                                int length = objectSingle.getInt("length");
                                book.setLength(length);
                            }
                            if(objectSingle.has("authorName")) {
                                String authorName = objectSingle.getString("authorName");
                                book.setAuthorName(authorName);
                            }
                            if(objectSingle.has("authorId")) {
                                int authorId = objectSingle.getInt("authorId");
                                book.setAuthorId(authorId);
                            }
                            if(objectSingle.has("isVip")) {
                                int isVip = objectSingle.getInt("isVip");
                                book.setIsVip(isVip);
                            }
                            if(objectSingle.has("intro")) {
                                String intro = objectSingle.getString("intro");
                                book.setIntro(intro);
                            }
                            if(objectSingle.has("insertTime")) {
                                String insertTime = objectSingle.getString("insertTime");
                                book.setInsertTime(insertTime);
                            }
                            if(objectSingle.has("lastUpdateTime")) {
                                String lastUpdateTime = objectSingle.getString("lastUpdateTime");
                                book.setLastUpdateTime(lastUpdateTime);
                            }
                            if(objectSingle.has("lastChapterId")) {
                                int lastChapterId = objectSingle.getInt("lastChapterId");
                                book.setLastChapterId(lastChapterId);
                            }
                            if(objectSingle.has("undone")) {
                                String undone = objectSingle.getString("undone");
                                book.setUndone(undone);
                            }
                            if(objectSingle.has("chapters")){
                                // A "chapters" value that is an empty string is treated as no
                                // chapter list at all.
                                if(!objectSingle.getString("chapters").equals("")) {
                                    JSONArray array = objectSingle.getJSONArray("chapters");
                                    List<Chapter> chapterlist = new ArrayList<Chapter>();
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        Chapter chapter = new Chapter();
                                        if(object.has("chapterId")) {
                                            int chapterId = object.getInt("chapterId");
                                            chapter.setChapterId(chapterId);
                                        }
                                        if(object.has("rollId")) {
                                            int rollId = object.getInt("rollId");
                                            chapter.setRollId(rollId);
                                        }
                                        if(object.has("chapterName")) {
                                            String chapterName = object.getString("chapterName");
                                            chapter.setChapterName(chapterName);
                                        }
                                        if(object.has("isVip")) {
                                            int isVip = object.getInt("isVip");
                                            chapter.setIsVip(isVip);
                                        }
                                        if(object.has("isBuy")) {
                                            int isBuy = object.getInt("isBuy");
                                            chapter.setIsBuy(isBuy);
                                        }
                                        if(object.has("price")) {
                                            int price = object.getInt("price");
                                            chapter.setPrice(price);
                                        }
                                        chapterlist.add(chapter);
                                    }
                                    book.setChapterlist(chapterlist);
                                }
                            }

                            int bookid = book.getBookId();
                            // The book and its chapter list are stored before any chapter files
                            // are copied.
                            dbhelper.insertAndUpdateTableList(book, book.getChapterlist(), bookid);
                            FileUtil fileUtil = FileUtil.getInstance();
                            for (Chapter chapter : book.getChapterlist()) {
                                String chapterid = Utils.IntToString(chapter.getChapterId());
                                // Chapter text is copied from assets
                                // single_book/chapters/<chapterId> into a folder named after the
                                // book id under the chapter content path; for book 12 and chapter
                                // 301 the target is <contentPath>/12, file 301.
                                fileUtil.copyFile(self, "single_book/chapters/"+chapterid, Constants.getChapterContentPath(self) + "/" + bookid, chapterid);
                            }
                            // The cover goes to the root of the chapter content path, not to the
                            // book's folder.
                            fileUtil.copyFile(self, "single_book/cover.jpg", Constants.getChapterContentPath(self), "cover.jpg");
                            Utils.setSingleBookid(self, book.getBookId());
                            // The first-load flag is cleared only after every copy succeeds, so an
                            // exception on any step leads to another attempt on the next initData.
                            Utils.setFirstLoad(self, false);
                            // Drawing the shelf touches views, so it must run on the UI thread,
                            // and only if the activity is still alive.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (!self.isFinishing())
                                        showBookShelf();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (!self.isFinishing())
                                        new Toast(self, "书籍载入失败！").show();
                                }
                            });
                        }
                    }
                };
                t.start();
            } else {
                // Last resort when neither asset yields content: ask the server for recommended
                // books, then clear the first-load flag and draw the shelf.
                BookShelfPro.OnOhterRecommendListener listener = new BookShelfPro.OnOhterRecommendListener() {
                    @Override
                    public void onSuccess(List<Book> booklist) {
                        if (!self.isFinishing()) {
                            Utils.setFirstLoad(self, false);
                            showBookShelf();
                        }
                    }
                    @Override
                    public void onFailure(String message) {
                        if (!self.isFinishing()) {
                            if(message != null){
                                Toast toast = new Toast(self, message);
                                toast.show();
                            }
                        }
                    }
                };
                bookShelfPro.setListener(listener);
                bookShelfPro.getOhterRecommend();
            }
        } else {
            showBookShelf();
        }
    }

    /**
     * Draws the shelf. While synchronous is set and a user is logged in, it shows the local copy
     * at once and then replaces it with the server list. In every other case it draws only from
     * bookShelfPro.getAllBookList.
     */
    private void showBookShelf(){
        if (firstStart == 0) {
            //系统公告，进入时候检测一次
            BookShelfPro.OnOtherSystemNotifyListener othersystemnotifylistener = new BookShelfPro.OnOtherSystemNotifyListener() {
                @Override
                public void onSuccess(OtherSystemNotify othersystemnotify) {
                    if (!self.isFinishing()) {
                        if(othersystemnotify.getResult().equals("0000")) {
                            // Type 1 announces a book and offers to read it. Type 2 is a plain
                            // text notice whose book id is the marker "-1". Any other type is
                            // ignored.
                            int notifytype = othersystemnotify.getNotifyType();
                            if (notifytype == 1) {
                                Book book = othersystemnotify.getBook();
                                String intro = book.getIntro();
                                String bookid = Utils.IntToString(book.getBookId());
                                String bookname = book.getBookName();
                                String authorname = book.getAuthorName();

                                // Notices are keyed by book id for type 1 and by the text for type
                                // 2; a key already stored through insertNotice keeps the notice
                                // hidden.
                                if (!dbhelper.isNoticeContent(bookid)) {
                                    bookShelf.setNoticeValue(bookname, intro, "马上阅读", bookid);
                                }
                            } else if (notifytype == 2) {
                                String content = othersystemnotify.getContent();
                                if (!dbhelper.isNoticeContent(content)) {
                                    bookShelf.setNoticeValue("", content, "知道了", "-1");
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String message) {
                }
            };
            // This listener must be set before getSystemNotify, and the book-list request further
            // down sets its own listener afterwards.
            bookShelfPro.setListener(othersystemnotifylistener);
            bookShelfPro.getSystemNotify();
            firstStart = 1;
        }

        if(synchronous > 0){
            if(!Utils.getUserId(self).equals("0")){
                // The local database list is drawn first so the shelf is not empty while the
                // server call runs.
                List<Book> booklist = dbhelper.getAllBookListInfo(Utils.StringToInt(Utils.getUserId(self)));
                bookShelf.setBookClick(bookClick);
                bookShelf.create(booklist);

                BookShelfPro.OnBookListListener listener = new BookShelfPro.OnBookListListener() {
                    @Override
                    public void onSuccess(List<Book> booklist) {
                        if (!self.isFinishing()) {
                            // Clearing the static flag makes later redraws, in any instance, skip
                            // the server until the refresh button sets it again.
                            synchronous = 0;
                            bookShelf.setBookClick(bookClick);
                            bookShelf.create(booklist);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (!self.isFinishing()) {
                            if(message != null){
                                Toast toast = new Toast(self, message);
                                toast.show();
                                bookShelf.setBookClick(bookClick);
                                // On failure with a message the shelf is redrawn from
                                // bookShelfPro.getAllBookList; a null message leaves the locally
                                // drawn shelf in place.
                                List<Book> booklist = bookShelfPro.getAllBookList(Utils.StringToInt(Utils.getUserId(self)));
                                bookShelf.create(booklist);
                            }
                        }
                    }
                };
                bookShelfPro.setListener(listener);
                bookShelfPro.getOhterKeepGet(Utils.StringToInt(Utils.getUserId(self)));
            }else{
                bookShelf.setBookClick(bookClick);
                // Logged-out and already-synchronised cases use getLoginId, not getUserId, to pick
                // the stored list.
                List<Book> booklist = bookShelfPro.getAllBookList(Utils.StringToInt(Utils.getLoginId(self)));
                bookShelf.create(booklist);
            }
        }else{
            bookShelf.setBookClick(bookClick);
            List<Book> booklist = bookShelfPro.getAllBookList(Utils.StringToInt(Utils.getLoginId(self)));
            bookShelf.create(booklist);
        }
    }

    /**
     * Handles the title buttons. Edit and complete switch the shelf state and tell every shelf
     * item to redraw. Refresh forces a server sync. The user and book-city buttons open other
     * screens.
     */
    TitleClick titleClick = new TitleClick() {

        @SuppressWarnings("static-access")
        @Override
        public void Cilck(TitleClick.ClickType type) {
            switch (type) {
                case _edit:
                    BookShelfConfig.curState = BookShelfConfig.BookShelfState._Edit;
                    shelf_Title.changeState();
                    // Shelf items pick up the new BookShelfConfig.curState through the "bookitem"
                    // broadcast.
                    sendBookItem("change");
                    break;
                case _complete:
                    BookShelfConfig.curState = BookShelfConfig.BookShelfState._Shelf;
                    shelf_Title.changeState();
                    sendBookItem("change");
                    break;
                case _update:
                    // Setting the flag before initData makes showBookShelf go back to the server
                    // rather than redraw only from bookShelfPro.getAllBookList.
                    synchronous = 1;
                    // The dialog covers about one second of the refresh; it does not wait for the
                    // requests started by initData.
                    LoadingDialogTask loadingDialogTask = new LoadingDialogTask();
                    loadingDialogTask.execute();
                    initData();
                    break;
                case _userinfo:
                    Intent intent_user = new Intent();
                    // A stored user name counts as logged in here, the same test getAccount uses.
                    if(!Utils.getUserName(self).equals("")){
                        intent_user.setClass(self, UserInfoActivity.class);
                    }else{
                        intent_user.setClass(self, LoginActivity.class);
                    }
                    startActivity(intent_user);
                    break;
                case _bookcity:
                    Intent intent_book = new Intent(self, BookCityActivity.class);
                    startActivity(intent_book);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Shows a progress dialog, waits a fixed second in the background and then dismisses it; no
     * loading happens inside the task.
     */
    class LoadingDialogTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            customProgressDialog = CustomProgressDialog.createDialog(self);
            customProgressDialog.setMessage("正在载入书籍，请稍等......");
            customProgressDialog.setCanceledOnTouchOutside(false);
            customProgressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if(customProgressDialog != null){
                customProgressDialog.dismiss();
            }
        }
    }

    /**
     * Passes the book id, author id and book name as extras to the download screen.
     */
    private void goToDownload(Book book){
        Intent intent = new Intent(self, DownloadActivity.class);
        intent.putExtra("bookid",book.getBookId());
        intent.putExtra("authorid",book.getAuthorId());
        intent.putExtra("bookname", book.getBookName());
        startActivity(intent);
    }

    private void goToRead(int bookid){
        Intent intent = new Intent();
        intent.setClass(self, BookReadActivity.class);
        intent.putExtra("bookid", bookid);
        // sign 0 is passed to the reader as it is; its meaning is decided by BookReadActivity.
        intent.putExtra("sign", 0);
        startActivity(intent);
    }

    private void goToDetails(int bookid){
        Intent intent = new Intent();
        intent.setClass(self, BookDetailsActivity.class);
        intent.putExtra("bookid", bookid);
        startActivity(intent);
    }

    /**
     * Contents of single_book/info.json. Set in initData and read later by its background thread,
     * so it has to be a field rather than a local.
     */
    String jsonSingle = "";
    /**
     * Callbacks from the shelf view; showBookShelf attaches this object before every create call.
     */
    BookClick bookClick = new BookClick() {
        @Override
        public void deletebook(Book book) {
            // After the server confirms removal, initData rebuilds the whole shelf.
            BookShelfPro.OnKeepRemoveListener listener = new BookShelfPro.OnKeepRemoveListener(){
                @Override
                public void onSuccess(HashMap<String, Book> bookhashmap) {
                    initData();
                }

                @Override
                public void onFailure(String message) {
                    if(message != null){
                        Toast toast = new Toast(self, message);
                        toast.show();
                    }
                }
            };
            bookShelfPro.setListener(listener);
            bookShelfPro.setKeepRemove(book);
        }

        @Override
        public void downloadbook(final Book book) {
            final Book mbook = book;
            // Downloading needs a logged-in user; with user id "0" only the login dialog is shown.
            if(Utils.getUserId(self).equals("0")){
                IsLoginDialog dlg = new IsLoginDialog(self,null);
                dlg.create("");
            }else{
                final int bookid= book.getBookId();

                // A last-read chapter of 0 means the book was never opened. In that case the
                // chapter list may be absent locally and must be fetched before the download
                // screen opens.
                int lastreadchapterid = dbhelper.getLastReadChapterId(bookid);
                if(lastreadchapterid == 0){
                    List<Chapter> chapterlist = dbhelper.getChapterListInfo(bookid);
                    if(chapterlist == null){
                        BookDetailPro.OnChapterListListener chapterlistlistener = new BookDetailPro.OnChapterListListener(){
                            @Override
                            public void onSuccess(ChapterList chapterlist) {
                                // An empty or missing list from the server is not stored, but the
                                // download screen still opens.
                                if((chapterlist.getChapterlist() != null)&&(chapterlist.getChapterlist().size() != 0)){
                                    String newNextUpdateTime = chapterlist.getNextUpdateTime();
                                    dbhelper.insertAndUpdateTableList(mbook,chapterlist.getChapterlist(),bookid);
                                    dbhelper.updateNextUpdateTime(newNextUpdateTime, bookid);
                                }
                                goToDownload(mbook);
                            }

                            @Override
                            public void onFailure(String message) {
                                // The reply "delete" removes the book from the local database; any
                                // other message is shown as a toast, and the download screen is
                                // not opened in either case.
                                if(message.equals("delete")){
                                    dbhelper.deleteBook(mbook.getBookId());
                                }else{
                                    Toast toast = new Toast(self, message);
                                    toast.show();
                                }
                            }
                        };
                        bookDetailPro.setListener(chapterlistlistener);
                        // Fetches the whole chapter list for the book; the empty string and false
                        // are passed through to BookDetailPro.
                        bookDetailPro.getChapterList(bookid, "", false);
                    }else{
                        goToDownload(mbook);
                    }
                }else{
                    goToDownload(mbook);
                }
            }
        }

        @Override
        public void onBookClick(BookShelf_Item bookitem) {
            final Book mbook = bookitem.getBook();
            final int bookid= mbook.getBookId();

            int lastreadchapterid = dbhelper.getLastReadChapterId(bookid);
            if(lastreadchapterid == 0){
                List<Chapter> chapterlist = dbhelper.getChapterListInfo(bookid);
                if(chapterlist == null){
                    BookDetailPro.OnChapterListListener chapterlistlistener = new BookDetailPro.OnChapterListListener(){

                        @Override
                        public void onSuccess(ChapterList chapterlist) {
                            if((chapterlist.getChapterlist() != null)&&(chapterlist.getChapterlist().size() != 0)){
                                String newNextUpdateTime = chapterlist.getNextUpdateTime();
                                dbhelper.insertAndUpdateTableList(mbook,chapterlist.getChapterlist(),bookid);
                                dbhelper.updateNextUpdateTime(newNextUpdateTime, bookid);
                            }
                            goToRead(bookid);
                        }

                        @Override
                        public void onFailure(String message) {
                            // A "delete" reply means the book is gone on the server, so it is
                            // removed locally instead of being opened.
                            if(message.equals("delete")){
                                dbhelper.deleteBook(mbook.getBookId());
                            }else{
                                Toast toast = new Toast(self, message);
                                toast.show();
                            }
                        }
                    };
                    bookDetailPro.setListener(chapterlistlistener);
                    bookDetailPro.getChapterList(bookid, "", false);
                }else{
                    goToRead(bookid);
                }
            }else{
                goToRead(bookid);
            }
        }

        @Override
        public void NoticeRead(BookShelf.NoticeValue model) {
            if(model.bookid.equals("-1")){
                // Recording the key keeps showBookShelf's isNoticeContent check from showing this
                // notice again.
                dbhelper.insertNotice(model.intro);
                bookShelf.setNoticeValue(null);
            }else{
                String bookid = model.bookid;
                dbhelper.insertNotice(bookid);
                bookShelf.setNoticeValue(null);
                goToDetails(Utils.StringToInt(bookid));
            }
        }

        @Override
        public void NoticeClose(BookShelf.NoticeValue model) {
            if(model.bookid.equals("-1")){
                dbhelper.insertNotice(model.intro);
            }else{
                dbhelper.insertNotice(model.bookid);
            }
            bookShelf.setNoticeValue(null);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sendBookItem("unregisterReceiver");
        ReadApplication.getInstance().closeDB();
    }

    /**
     * Broadcasts action "bookitem" with a "key" extra; "change" asks items to redraw for the
     * current shelf state, and "unregisterReceiver" asks them to stop listening.
     */
    public void sendBookItem(String key){
        Intent intent = new Intent("bookitem");//要发送的广播事件
        intent.putExtra("key", key);
        sendBroadcast(intent);//发送广播
    }

    /**
     * True during the two seconds after the first back press.
     */
    boolean isExit;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always returns false after calling exit, so the key is reported as not handled.
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            handled=false;
        }
        else{
            handled=super.onKeyDown(keyCode, event);
        }
        return handled;
    }
    /**
     * Two-step exit: the first press arms isExit and posts a message that disarms it after 2000
     * ms. A second press within that window sends the home screen to the front and ends the
     * process with System.exit(0).
     */
    public  void exit() {
        if (!isExit) {
            isExit = true;
            Toast toast = new Toast(self, "再按一次退出程序");
            toast.show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            System.exit(0);
        }
    }

    /**
     * Any message clears isExit; exit only posts message 0 with a delay.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * Shows the low-balance banner, sizing and placing it through adapterManager so its padding
     * and font scale with the screen.
     */
    public void showMoney() {
        TextView tx_money = (TextView) findViewById(R.id.layout_money);
        tx_money.setText("账户余额不足！请尽快充值！");
        // The banner is registered with adapterManager again on every call.
        adapterManager.add(new LayoutInformation(tx_money, 250, -2, 35, 10, LayoutInformation.L));
        tx_money.setPadding(adapterManager.CalcWidth(25), adapterManager.CalcHeight(2),0,adapterManager.CalcHeight(2));
        tx_money.setTextSize(adapterManager.getFontSize(15));
        tx_money.setVisibility(View.VISIBLE);
    }
    /**
     * Hides the banner with GONE, so it no longer takes up layout space.
     */
    public void dismissMoney() {
        TextView tx_money = (TextView) findViewById(R.id.layout_money);
        tx_money.setVisibility(View.GONE);
    }
}
