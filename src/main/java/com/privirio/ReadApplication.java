/*
 * Application class that stores itself and the application context in statics on start, so
 * getInstance and getContext return null before onCreate runs. onCreate configures the image
 * loader's disk cache, placeholder images and thread count. It then moves any old database into
 * the current one and opens the database helper. getDB creates the DatabaseHelper on first use and
 * returns the same one afterwards.
 */
package com.privirio;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.privirio.Utils.Constants;
import com.privirio.Utils.FileUtil;
import com.privirio.db.DatabaseHelper;
import com.privirio.db.SQLHelper;
import com.privirio.json.model.Book;
import com.privirio.json.model.BookMark;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import panda.FinalBitmap;

public class ReadApplication extends Application
{

    private DatabaseHelper dbhelper;
    private static ReadApplication self;

    public static ReadApplication getInstance()
    {
        return self;
    }

    private static Context mContext;

    public DatabaseHelper getDB()
    {
        if (dbhelper == null)
        {
            createDB();
        }
        return dbhelper;
    }

    public void closeDB()
    {
        // Assumes getDB has already run; if dbhelper was never created this throws.
        dbhelper.close();
    }

    public static Context getContext()
    {
        return mContext;
    }

    public void onCreate()
    {
        super.onCreate();

        self = this;

        mContext = getApplicationContext();

        FinalBitmap fb = FinalBitmap.create(mContext);

        String defaultPath = "";

        if (FileUtil.getInstance().sdcardExist())
            defaultPath = Environment.getExternalStorageDirectory().getPath();
        else
            defaultPath = Environment.getDataDirectory().getPath();

        String cacheImage = Constants.getImagePath(mContext) + "/img";

        File file = new File(cacheImage);
        // The cache directory is created when missing, before it is handed to the image loader.
        if (!file.exists())
            FileUtil.getInstance().createDirectory(cacheImage);


        fb.configDiskCachePath(cacheImage);
        // 100 * 1024 * 1024 is 104,857,600 bytes, 100 MB of cached images.
        fb.configDiskCacheSize(100 * 1024 * 1024);
        fb.configLoadingImage(R.drawable.android_reader_defaultbookcover);// 设置图片下载期间显示的图片

        fb.configLoadfailImage(R.drawable.android_reader_defaultbookcover);// 设置图片下载失败时显示的图片

        fb.configBitmapLoadThreadSize(8);

        fb.setmInit(false);

        // DBMove runs first and already calls getDB, so the helper is created there; the next line
        // then gets that same instance.
        DBMove();

        dbhelper = getInstance().getDB();
    }

    /**
     * If a database file exists at the old path, copies its books and bookmarks into the current
     * database, then deletes the file, so the rows are copied once. After a failure the file stays
     * and the copy runs again on the next start.
     */
    private void DBMove()
    {
        String path = "";

        // With external storage the old file is under Constants.DB_PATH, otherwise under the app's
        // private data directory.
        if (FileUtil.getInstance().sdcardExist())
            path = Constants.DB_PATH;
        else
            path = "/data/data/" + mContext.getPackageName() + "/xxsyread/database";
        String filePath = path + "/" + SQLHelper.DB_NAME;

        if (FileUtil.getInstance().isFileExist(filePath))
        {
            SQLiteDatabase db = null;
            Cursor result = null;
            try
            {
                db = SQLiteDatabase.openOrCreateDatabase(filePath, null);
                result = db.rawQuery(SQLHelper.SQL_QUERY_BOOK_OLD, null);
                List<Book> booklist = new ArrayList<Book>();
                // Rows are read only when the cursor is non-empty; moveToFirst then moveToNext
                // until isAfterLast walks each row once. Both branches close the cursor so the
                // variable can be reused for the bookmark query.
                if (result.getCount() > 0)
                {
                    result.moveToFirst();
                    while (!result.isAfterLast())
                    {
                        Book book = new Book();
                        DatabaseHelper.cursorBook(result, book);
                        booklist.add(book);
                        result.moveToNext();
                    }
                    result.close();
                } else
                    result.close();


                result = db.rawQuery(SQLHelper.SQL_QUERY_BOOKMARK, null);
                List<BookMark> bookmarklist = new ArrayList<BookMark>();
                if (result.getCount() > 0)
                {
                    result.moveToFirst();
                    while (!result.isAfterLast())
                    {
                        BookMark bookmark = new BookMark();
                        DatabaseHelper.cursorBookMark(result, bookmark);
                        bookmarklist.add(bookmark);
                        result.moveToNext();
                    }
                    result.close();
                } else
                    result.close();

                // All rows are read and the cursors are closed before any insert into the current
                // database, so a failed read copies nothing and the file stays for the next start.
                if (booklist.size() != 0)
                    for (Book bookfor : booklist)
                        getDB().insertBook(bookfor);

                if (bookmarklist.size() != 0)
                    for (BookMark bookmarkfor : bookmarklist)
                        getDB().insertBookMark(bookmarkfor);
                // The old database is closed before its file is deleted, and deletion happens only
                // after every insert has returned.
                db.close();
                FileUtil.getInstance().deleteFile(filePath);
            } catch (Exception e)
            {
                e.printStackTrace();
                // result and db are null until opened, so only what was actually opened gets
                // closed.
                if (result != null)
                    result.close();
                if (db != null)
                    db.close();
            }
        }
    }

    private void createDB()
    {
        // Built on the application context, not an activity, so it can outlive any one screen.
        dbhelper = new DatabaseHelper(getApplicationContext());
    }
}
