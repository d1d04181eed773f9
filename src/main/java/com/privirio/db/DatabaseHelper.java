/*
 * Keeps a reading app's books, chapter lists, bookmarks and notices in a local SQLite database,
 * and keeps each chapter's text as a separate file. Every query and write goes through getDB(),
 * which opens a writable connection on first use and caches it until close(). Rows are turned into
 * model objects by cursorBook, cursorChapter and cursorBookMark, and write values are built by
 * getBookValues and getChapterValues. Bulk syncs (collectTableList, insertAndUpdateTableList) run
 * in one transaction and try an update first, inserting only when it changed zero rows. Chapter
 * text is written by updateChapterContent and read by getChapterContent, both at <chapter content
 * path>/<bookid>/<chapterid>.
 */
package com.privirio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privirio.Utils.Constants;
import com.privirio.Utils.FileUtil;
import com.privirio.Utils.Utils;
import com.privirio.json.model.Book;
import com.privirio.json.model.BookMark;
import com.privirio.json.model.Chapter;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
	private final static String DB_NAME = "xxsyread";
	
	/**
	 * Raising this number makes onUpgrade run on existing installs, and that drops and recreates
	 * all four tables, so stored rows are lost.
	 */
	private final static int DB_VERSION = 1;
	
	/**
	 * Needed both to open the database and to build the chapter content path used by the
	 * file-based methods.
	 */
	private Context context;
	/**
	 * A second helper instance, created by getDB() and used only to obtain the cached connection.
	 */
	private DatabaseHelper databaseHelper;
	/**
	 * The shared connection for every method; null until the first getDB() call and again after
	 * close().
	 */
	private SQLiteDatabase db;

	
    public DatabaseHelper(Context context ) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drops ignore oldVersion and newVersion, so any version change rebuilds an empty
        // schema; IF EXISTS keeps a missing table from failing the upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + SQLHelper.T_BOOK);
        db.execSQL("DROP TABLE IF EXISTS " + SQLHelper.T_CHAPTER);
        db.execSQL("DROP TABLE IF EXISTS " + SQLHelper.T_BOOKMARK);
        db.execSQL("DROP TABLE IF EXISTS " + SQLHelper.T_NOTICE);
        onCreate(db);
    }
    
    /**
     * 得到SQLiteDatabase实例
     */
    private SQLiteDatabase getDB() {
        // The first call opens the database and later calls reuse it; after close() the next call
        // opens a new connection.
        if (db == null) {
            databaseHelper = new DatabaseHelper(context);
            db = databaseHelper.getWritableDatabase();
    		// Prints the connection object to standard error each time a connection is opened.
    		System.err.println(db);
        }
        return db;
    }
    
    /**
     * 关闭数据库
     */
    @Override
    public void close() {
        // The null check makes repeated close() calls harmless, and resetting db lets getDB()
        // reopen later.
        if (db != null) {
            db.close();
            db = null;
        }
    }
    
	/**
	 * 首次打开程序，创建表结构
	 */
	private void createTables(SQLiteDatabase db) {
		// Runs only when the database file is first created, or from onUpgrade after the drops.
		db.execSQL(SQLHelper.SQL_CREATE_BOOK);
		db.execSQL(SQLHelper.SQL_CREATE_CHAPTER);
		db.execSQL(SQLHelper.SQL_CREATE_BOOKMARK);
		db.execSQL(SQLHelper.SQL_CREATE_NOTICE);
	}
	
	/**
	 * 给book整列赋值
	 * */
	public static Book cursorBook(Cursor result,Book book) {
		// The caller must already have moved the cursor onto a row; every column is read by name,
		// and the same Book passed in is filled and returned.
		book.setBookId(result.getInt(result.getColumnIndex("bookid")));
		book.setAuthorName(result.getString(result.getColumnIndex("authorName")));
		book.setAuthorId(result.getInt(result.getColumnIndex("authorId")));
		book.setAuto(result.getInt(result.getColumnIndex("auto")));
		book.setClassName(result.getString(result.getColumnIndex("className")));
		book.setClassId(result.getInt(result.getColumnIndex("classId")));
		book.setCover(result.getInt(result.getColumnIndex("cover")));
		// undone, clickLastUpdateTime and insertTime are read only when the query selected them
		// (getColumnIndex gives -1 otherwise); every other column named here must be in the
		// result.
		if(result.getColumnIndex("undone")>=0){
			book.setUndone(result.getString(result.getColumnIndex("undone")));
		}
		book.setIntro(result.getString(result.getColumnIndex("intro")));
		book.setNextUpdateTime(result.getString(result.getColumnIndex("nextUpdateTime")));
		book.setLastUpdateTime(result.getString(result.getColumnIndex("lastUpdateTime")));
		if(result.getColumnIndex("clickLastUpdateTime")>=0){
			book.setClickLastUpdateTime(result.getString(result.getColumnIndex("clickLastUpdateTime")));
		}
		book.setReadTime(result.getString(result.getColumnIndex("readTime")));
		book.setBookName(result.getString(result.getColumnIndex("bookName")));
		book.setRecId(result.getInt(result.getColumnIndex("recId")));
		book.setRecTitle(result.getString(result.getColumnIndex("recTitle")));
		book.setUserid(result.getInt(result.getColumnIndex("userId")));
		book.setLastReadChapterId(result.getString(result.getColumnIndex("lastreadchapterid")));
		book.setIscollect(result.getInt(result.getColumnIndex("iscollect")));
		if(result.getColumnIndex("insertTime")>=0){
			book.setInsertTime(result.getString(result.getColumnIndex("insertTime")));
		}
		book.setIshistory(result.getInt(result.getColumnIndex("ishistory")));
		return book;
	}
	
	/**
	 * 给chapter整行赋值
	 * */
	private Chapter cursorChapter(Cursor result,Chapter chapter) {
		// Expects the cursor on a row that has all ten chapter columns; content is not read here
		// because it lives in a file.
		chapter.setChapterId(result.getInt(result.getColumnIndex("chapterid")));
		chapter.setBookId(result.getInt(result.getColumnIndex("bookId")));
		chapter.setChapterName(result.getString(result.getColumnIndex("chapterName")));
		chapter.setRollId(result.getInt(result.getColumnIndex("rollId")));
		chapter.setPrevId(result.getInt(result.getColumnIndex("prevId")));
		chapter.setNextId(result.getInt(result.getColumnIndex("nextId")));
		chapter.setIsVip(result.getInt(result.getColumnIndex("isVip")));
		chapter.setIsRead(result.getInt(result.getColumnIndex("isRead")));
		chapter.setLength(result.getInt(result.getColumnIndex("length")));
		chapter.setProgress(result.getInt(result.getColumnIndex("progress")));
		return chapter;
	}
	
	/**
	 * 给bookmark整行赋值
	 * */
	public static BookMark cursorBookMark(Cursor result,BookMark bookmark) {
		// Fills a bookmark from the current cursor row; the row must have all seven columns.
		bookmark.setUserid(result.getInt(result.getColumnIndex("userId")));
		bookmark.setChapterid(result.getInt(result.getColumnIndex("chapterid")));
		bookmark.setChaptername(result.getString(result.getColumnIndex("chaptername")));
		bookmark.setBookid(result.getInt(result.getColumnIndex("bookid")));
		bookmark.setProgress(result.getInt(result.getColumnIndex("progress")));
		bookmark.setPercent(result.getString(result.getColumnIndex("percent")));
		bookmark.setReference(result.getString(result.getColumnIndex("reference")));
		return bookmark;
	}
	
	/** 
	 * 得到所有图书列表数据
	 * @return List<Book>
	 */
	public List<Book> getAllBookListInfo(int userid){
        // The three arguments fill the placeholders of the joined WHERE clause in order: userid
        // first, then "1" twice. With no rows an empty list is returned, never null.
        Cursor result = getDB().rawQuery(SQLHelper.SQL_QUERY_BOOK + SQLHelper.SQL_WHERE_ALLBOOK + SQLHelper.SQL_ORDERBY_READTIME, new String[]{Utils.IntToString(userid),"1","1"});
        Book book;
        List<Book> booklist = new ArrayList<Book>();
        if(result.getCount() <= 0){
            result.close();
        }else {
        	result.moveToFirst();      
    		while (!result.isAfterLast()) {
    			book = new Book();
				cursorBook(result,book);
    			booklist.add(book);
    			result.moveToNext();
            }	
    		result.close();
    	}
		return booklist;
	}
	
	/** 
	 * 根据图书ID得到图书信息
	 * @return Book
	 */
	public Book getBookInfo(int bookid){
        // Only the first matching row is used; null means no row has this bookid.
        Cursor result = getDB().rawQuery(SQLHelper.SQL_QUERY_BOOK + SQLHelper.SQL_WHERE_BOOKID, new String[]{Utils.IntToString(bookid)});
        Book book = null;
        if(result.getCount() <= 0){
            result.close();
        }else {
        	result.moveToFirst();      
    		book = new Book();
			cursorBook(result,book);
    		result.close();
    	}
		return book;
	}
	
	/** 
	 * 根据用户ID得到图书信息
	 * @return Book
	 */
	public Book getBookInfoForNoUser(int userid, int bookid){
        // Arguments go in the order bookid, then userid; getBookCollect and both updateBookCollect
        // methods use this same WHERE clause.
        Cursor result = getDB().rawQuery(SQLHelper.SQL_QUERY_BOOK + SQLHelper.SQL_WHERE_BOOKIDNOUSER, new String[]{Utils.IntToString(bookid), Utils.IntToString(userid)});
        Book book = null;
        if(result.getCount() <= 0){
            result.close();
        }else {
        	result.moveToFirst();      
    		book = new Book();
			cursorBook(result,book);
    		result.close();
    	}
		return book;
	}
	
	/** 
	 * 得到收藏图书列表
	 * @return List<Book>
	 */
	public List<Book> getAllCollectBookListInfo(int userid){
        Cursor result = getDB().rawQuery(SQLHelper.SQL_QUERY_BOOK + SQLHelper.SQL_WHERE_COLLECTBOOK, new String[]{"1",Utils.IntToString(userid)});
        Book book;
        List<Book> booklist = new ArrayList<Book>();
        if(result.getCount() <= 0){
            result.close();
        }else {
        	result.moveToFirst();      
    		while (!result.isAfterLast()) {
    			book = new Book();
				cursorBook(result,book);
    			booklist.add(book);
    			result.moveToNext();
            }	
    		result.close();
    	}
		return booklist;
	}
	
	/** 
	 * 判断图书是否存在
	 * @return Boolean
	 */
	public Boolean getBookExist(int bookid){
        // Only the row count is checked; no column is read.
        Cursor result = getDB().rawQuery(SQLHelper.SQL_QUERY_BOOK + SQLHelper.SQL_WHERE_BOOKID, new String[]{Utils.IntToString(bookid)});
        Boolean isExist = false;
        if(result.getCount() <= 0){
            result.close();
        }else {
        	result.close();
        	isExist = true;
    	}
		return isExist;
	}
	
	/** 
	 * 得到图书收藏状态
	 * @return int
	 */
	public int getBookCollect(int userid, int bookid){
        // Reads column 0 of the first matching row and returns 0 when no row matches.
        Cursor result = getDB().rawQuery(SQLHelper.SQL_QUERY_COLLECT + SQLHelper.SQL_WHERE_BOOKIDNOUSER, new String[]{Utils.IntToString(bookid),Utils.IntToString(userid)});
        int collect = 0;
        if(result.getCount() <= 0){
            result.close();
        }else {
        	result.moveToFirst();      
    		int tempcollect = 0;
    		if(result != null){   
    			tempcollect = result.getInt(0);
    		}
    		collect = tempcollect;
    		result.close();
    	}
		return collect;
	}
	
	/** 
	 * 得到ishistory值
	 * @return int
	 */
	public int getBookRead(int bookid){
        // Returns column 0 of the first row for this bookid, or 0 when there is none.
        Cursor result = getDB().rawQuery(SQLHelper.SQL_QUERY_READ + SQLHelper.SQL_WHERE_BOOKID, new String[]{Utils.IntToString(bookid)});
        int read = 0;
        if(result.getCount() <= 0){
            result.close();
        }else {
        	result.moveToFirst();      
    		int tempread = 0;
    		if(result != null){   
    			tempread = result.getInt(0);
    		}
    		read = tempread;
    		result.close();
    	}
		return read;
	}
	
	/** 
	 * 根据图书ID得到authorId
	 * @return String
	 */
	public String getBookAuthorId(int bookid){
        Cursor result = getDB().rawQuery(SQLHelper.SQL_QUERY_AUTHORID + SQLHelper.SQL_WHERE_BOOKID, new String[]{Utils.IntToString(bookid)});
        // Starts as "" for the no-row case, but a NULL value in the row makes getString return
        // null, so callers can get either.
        String strauthorId = "";
        if(result.getCount() <= 0){
            result.close();
        }else {
        	result.moveToFirst();      
    		String tempauthorId = null;
    		if(result != null){   
    			tempauthorId = result.getString(0);
    		}
    		strauthorId = tempauthorId;
    		result.close();
    	}
		return strauthorId;
	}
	
	/** 
	 * 根据图书ID得到clickLastUpdateTime
	 * @return String
	 */
	public String getClickLastUpdateTime(int bookid){
        // Same pattern as getBookAuthorId: "" when no row matches, and null when the stored value
        // is NULL.
        Cursor result = getDB().rawQuery(SQLHelper.SQL_QUERY_CLICKLASTUPDATETIME + SQLHelper.SQL_WHERE_BOOKID, new String[]{Utils.IntToString(bookid)});
        String strclickLastUpdateTime = "";
        if(result.getCount() <= 0){
            result.close();
        }else {
        	result.moveToFirst();      
    		String tempClickLastUpdateTime = null;
    		if(result != null){   
    			tempClickLastUpdateTime = result.getString(0);
    		}
    		strclickLastUpdateTime = tempClickLastUpdateTime;
    		result.close();
    	}
		return strclickLastUpdateTime;
	}
	
	/** 
	 * 根据图书ID得到cover
	 * @return int
	 */
	public int getBookCover(int bookid){
        // 0 is returned both when no row matches and when the stored cover is 0.
        Cursor result = getDB().rawQuery(SQLHelper.SQL_QUERY_COVER + SQLHelper.SQL_WHERE_BOOKID, new String[]{Utils.IntToString(bookid)});
        int iCover = 0;
        if(result.getCount() <= 0){
            result.close();
        }else {
        	result.moveToFirst();      
    		int tempCover = 0;
    		if(result != null){   
    			tempCover = result.getInt(0);
    		}
    		iCover = tempCover;
    		result.close();
    	}
		return iCover;
	}
	
	/** 
	 * 根据图书ID得到下次连载时间
	 * @return String
	 */
	public String getNextUpdateTime(int bookid){
        Cursor result = getDB().rawQuery(SQLHelper.SQL_QUERY_NEXTUPDATETIME + SQLHelper.SQL_WHERE_BOOKID, new String[]{Utils.IntToString(bookid)});
        // "" when no row matches; a NULL column still yields null.
        String strNextUpdateTime = "";
        if(result.getCount() <= 0){
            result.close();
        }else {
        	result.moveToFirst();      
    		String tempNextUpdateTime = null;
    		if(result != null){   
    			tempNextUpdateTime = result.getString(0);
    		}
    		strNextUpdateTime = tempNextUpdateTime;
    		result.close();
    	}
		return strNextUpdateTime;
	}
	
	/** 
	 * 根据图书ID得到图书最后阅读章节ID
	 * @return int
	 */
	public int getLastReadChapterId(int bookid){
        // Read with getInt, so the stored value is returned as a number; 0 when no row matches.
        Cursor result = getDB().rawQuery(SQLHelper.SQL_QUERY_LASTREADCHAPTERID + SQLHelper.SQL_WHERE_BOOKID, new String[]{Utils.IntToString(bookid)});
        int iLastReadChapterId = 0;
        if(result.getCount() <= 0){
            result.close();
        }else {
        	result.moveToFirst();      
    		int tempLastReadChapterId = 0;
    		if(result != null){   
    			tempLastReadChapterId = result.getInt(0);
    		}
    		iLastReadChapterId = tempLastReadChapterId;
    		result.close();
    	}
		return iLastReadChapterId;
	}
	
	/** 
	 * 根据图书ID得到图书更新时间
	 * @return String
	 */
	public String getLastUpdateTime(int bookid){
        Cursor result = getDB().rawQuery(SQLHelper.SQL_QUERY_LASTUPDATETIME + SQLHelper.SQL_WHERE_BOOKID, new String[]{Utils.IntToString(bookid)});
        // Unlike the sibling getters, this returns null, not "", when no row matches.
        String strLastUpdateTime = null;
        if(result.getCount() <= 0){
            result.close();
        }else {
        	result.moveToFirst();      
    		String tempLastUpdateTime = null;
    		if(result != null){   
    			tempLastUpdateTime = result.getString(0);
    		}
    		strLastUpdateTime = tempLastUpdateTime;
    		result.close();
    	}
		return strLastUpdateTime;
	}
	
	/** 
	 * 得到章节目录列表数据，出错时返回null
	 * @return List<Chapter>
	 */
	public List<Chapter> getChapterListInfo(int bookid){
		// null comes back both when the book has no chapters and when any exception occurs, so
		// callers must check for null rather than an empty list.
		List<Chapter> chapterlist = null;
		try {
	        // The rows are ordered by the SQL_ORDERBY_ROLLID clause before they are mapped.
	        Cursor result = getDB().rawQuery(SQLHelper.SQL_QUERY_CHAPTER + SQLHelper.SQL_WHERE_BOOKID + SQLHelper.SQL_ORDERBY_ROLLID, new String[]{Utils.IntToString(bookid)});
	        Chapter chapter = null;
	        if(result.getCount() <= 0){
	            result.close();
	        }else {
	        	chapterlist = new ArrayList<Chapter>();
	        	result.moveToFirst();      
	    		while (!result.isAfterLast()) {
	    			chapter = new Chapter();
			        cursorChapter(result,chapter);
			        chapterlist.add(chapter);
	    			result.moveToNext();
	            }	
	    		result.close();
	    	}
		} catch (Exception e) {
			chapterlist = null;
		}
		return chapterlist;
	}
	
	/** 
	 * 得到整行章节内容信息
	 * @return Chapter
	 */
	public Chapter getChapterContent(int bookid, int chapterid){
        // The row is found by chapterid alone; bookid is used only to find the content file.
        Cursor result = getDB().rawQuery(SQLHelper.SQL_QUERY_CHAPTER + SQLHelper.SQL_WHERE_CHAPTERID, new String[]{Utils.IntToString(chapterid)});
        Chapter chapter = null;
        if(result.getCount() <= 0){
            result.close();
        }else {
        	result.moveToFirst();      
        	chapter = new Chapter();
	        cursorChapter(result,chapter);
	        // For book 12 and chapter 345 the file is <chapter content path>/12/345; when it is
	        // missing the chapter is returned with its row fields but no content.
	        Boolean isFileExist = FileUtil.getInstance().isFile(Constants.getChapterContentPath(context) + "/" + bookid + "/" + chapterid);
	        if(!isFileExist){
	        	result.close();
	        }else{
	        	String strContent = FileUtil.getInstance().readFile(Constants.getChapterContentPath(context) + "/" + bookid + "/" + chapterid);
	            chapter.setContent(strContent);
	        	result.close();
	        }
    	}
		return chapter;
	}
	
	/** 
	 * 判断章节内容是否存在
	 * @return int
	 */
	public int getChapterContentExist(int bookid, int chapterid){
        // Checks only whether the content file exists and never touches the database; 1 means
        // present, 0 means absent.
        Boolean isFileExist = FileUtil.getInstance().isFile(Constants.getChapterContentPath(context) + "/" + bookid + "/" + chapterid);
        if(!isFileExist){
        	return 0;
        }
		return 1;
	}
	
	/** 
	 * 根据章节ID，得到rollId值
	 * @return int
	 */
	public int getChapterRollId(int chapterid){
        // SQL_QUERY_ROLLID is used with no appended WHERE clause, so its own single placeholder
        // takes chapterid.
        Cursor result = getDB().rawQuery(SQLHelper.SQL_QUERY_ROLLID, new String[]{Utils.IntToString(chapterid)});
        int iRollId = 0;
        if(result.getCount() <= 0){
            result.close();
        }else {
        	result.moveToFirst();      
    		int tempRollId = 0;
    		tempRollId = result.getInt(0);
    		iRollId = tempRollId;
    		result.close();
    	}
		return iRollId;
	}
	
	/** 
	 * 根据章节ID，得到length值
	 * @return int
	 */
	public int getChapterLength(int chapterid){
        // Same pattern as getChapterRollId: one placeholder for chapterid, with 0 when no row
        // matches.
        Cursor result = getDB().rawQuery(SQLHelper.SQL_QUERY_LENGTH, new String[]{Utils.IntToString(chapterid)});
        int iLength = 0;
        if(result.getCount() <= 0){
            result.close();
        }else {
        	result.moveToFirst();      
    		int tempLength = 0;
    		tempLength = result.getInt(0);
    		iLength = tempLength;
    		result.close();
    	}
		return iLength;
	}
	
	/** 
	 * 得到当前章节的上一章
	 * @return Chapter
	 */
	public Chapter getPrevChapter(int bookid, int chapterid, int rollId){
        // Arguments are bookid, rollId, chapterid in that order. Column 0 is read as the chapter
        // id and column 1 as the roll id, and only those two fields are set on the result.
        Cursor result = getDB().rawQuery(SQLHelper.SQL_QUERY_PREVCHAPTER, new String[]{Utils.IntToString(bookid), Utils.IntToString(rollId), Utils.IntToString(chapterid)});
        Chapter chapter= null;
        int iChapterId = 0;
        int iRollId = 0;
        if(result.getCount() <= 0){
            result.close();
        }else {
        	result.moveToFirst();
        	int tempChapterId = result.getInt(0);
        	int tempRollId = result.getInt(1);
        	iChapterId = tempChapterId;
        	iRollId = tempRollId;
        	chapter = new Chapter();
        	chapter.setChapterId(iChapterId);
        	chapter.setRollId(iRollId);
    		result.close();
    	}
		return chapter;
	}
	
	/** 
	 * 得到当前卷的上一卷
	 * @return Chapter
	 */
	public Chapter getPrevRollid(int bookid, int rollId){
        // Returns the first row of SQL_QUERY_PREVROLLID for this book and roll as a Chapter
        // holding just chapter id and roll id, or null when none is found.
        Cursor result = getDB().rawQuery(SQLHelper.SQL_QUERY_PREVROLLID, new String[]{Utils.IntToString(bookid), Utils.IntToString(rollId)});
        Chapter chapter= null;
        int iChapterId = 0;
        int iRollId = 0;
        if(result.getCount() <= 0){
            result.close();
        }else {
        	result.moveToFirst();
        	int tempChapterId = result.getInt(0);
        	int tempRollId = result.getInt(1);
        	iChapterId = tempChapterId;
        	iRollId = tempRollId;
        	chapter = new Chapter();
        	chapter.setChapterId(iChapterId);
        	chapter.setRollId(iRollId);
    		result.close();
    	}
		return chapter;
	}
	
	/** 
	 * 得到当前章节的下一章
	 * @return Chapter
	 */
	public Chapter getNextChapter(int bookid, int chapterid, int rollId){
        // Mirrors getPrevChapter with SQL_QUERY_NEXTCHAPTER; null means the query found no
        // following chapter.
        Cursor result = getDB().rawQuery(SQLHelper.SQL_QUERY_NEXTCHAPTER, new String[]{Utils.IntToString(bookid), Utils.IntToString(rollId), Utils.IntToString(chapterid)});
        Chapter chapter = null;
        int iChapterId = 0;
        int iRollId = 0;
        if(result.getCount() <= 0){
            result.close();
        }else {
        	result.moveToFirst();
        	int tempChapterId = result.getInt(0);
        	int tempRollId = result.getInt(1);
        	iChapterId = tempChapterId;
        	iRollId = tempRollId;
        	chapter = new Chapter();
        	chapter.setChapterId(iChapterId);
        	chapter.setRollId(iRollId);
    		result.close();
    	}
		return chapter;
	}
	
	/** 
	 * 得到当前卷的下一卷
	 * @return Chapter
	 */
	public Chapter getNextRollid(int bookid, int rollId){
        // Mirrors getPrevRollid with SQL_QUERY_NEXTROLLID; null means no row was returned.
        Cursor result = getDB().rawQuery(SQLHelper.SQL_QUERY_NEXTROLLID, new String[]{Utils.IntToString(bookid), Utils.IntToString(rollId)});
        Chapter chapter = null;
        int iChapterId = 0;
        int iRollId = 0;
        if(result.getCount() <= 0){
            result.close();
        }else {
        	result.moveToFirst();
        	int tempChapterId = result.getInt(0);
        	int tempRollId = result.getInt(1);
        	iChapterId = tempChapterId;
        	iRollId = tempRollId;
        	chapter = new Chapter();
        	chapter.setChapterId(iChapterId);
        	chapter.setRollId(iRollId);
    		result.close();
    	}
		return chapter;
	}
	
	/** 
	 * 得到章节总数
	 * @return String
	 */
	public String getListChapterId(int bookid){
        // Turns the number in column 0 into text, for example 57 becomes "57"; "0" when no row
        // comes back.
        Cursor result = getDB().rawQuery(SQLHelper.SQL_QUERY_CHAPTERLIST_SIZE, new String[]{Utils.IntToString(bookid)});
        String strChapterSize = "0";
        if(result.getCount() <= 0){
            result.close();
        }else {
        	result.moveToFirst();      
    		int tempChapterSize = 0;
    		tempChapterSize = result.getInt(0);
    		strChapterSize = Integer.toString(tempChapterSize);
    		result.close();
    	}
		return strChapterSize;
	}
	
	/** 
	 * 获取VIP值
	 * @return int
	 */
	public int getChapterVip(int chapterid){
        // 0 is returned both for a missing chapter and for a stored value of 0.
        Cursor result = getDB().rawQuery(SQLHelper.SQL_QUERY_VIP + SQLHelper.SQL_WHERE_CHAPTERID, new String[]{Utils.IntToString(chapterid)});
        int iVip = 0;
        if(result.getCount() <= 0){
            result.close();
        }else {
        	result.moveToFirst();      
    		int tempVip = 0;
    		tempVip = result.getInt(0);
    		iVip = tempVip;
    		result.close();
    	}
		return iVip;
	}
	
	/** 
	 * 获取书签列表
	 */
	public List<BookMark> getBookMarkList(int bookid, int userid){
        // Matches on both bookid and userid; returns null, not an empty list, when there are no
        // bookmarks.
        Cursor result = getDB().rawQuery(SQLHelper.SQL_QUERY_BOOKMARK + " WHERE bookid=? and userid=?", new String[]{Utils.IntToString(bookid),Utils.IntToString(userid)});
        BookMark bookmark = null;
        List<BookMark> bookmarklist = null;
        if(result.getCount() <= 0){
            result.close();
        }else {
        	bookmarklist = new ArrayList<BookMark>();
        	result.moveToFirst();      
    		while (!result.isAfterLast()) {
    			bookmark = new BookMark();
    			cursorBookMark(result, bookmark);
    			bookmarklist.add(bookmark);
    			result.moveToNext();
            }	
    		result.close();
    	}
		return bookmarklist;
	}
	
	/** 
	 * 获取单个书签
	 */
	public BookMark getBookMark(int userid, int chapterid, int bookid, int progress){
        // All four values must match. progress is bound as its decimal text, for example 0 becomes
        // "0".
        Cursor result = getDB().rawQuery(SQLHelper.SQL_QUERY_BOOKMARK + " where userid=? and chapterid=? and bookid=? and progress=?", new String[]{Utils.IntToString(userid), Utils.IntToString(chapterid), Utils.IntToString(bookid), progress==0?"0":Integer.toString(progress)});
        BookMark bookmark = null;
        if(result.getCount() <= 0){
            result.close();
        }else {
        	result.moveToFirst();      
    		bookmark = new BookMark();
    		if(result != null){   
    			cursorBookMark(result, bookmark);
    		}  
    		result.close();
    	}
		return bookmark;
	}
	
	/** 
	 * 判断某条公告是否已有
	*/
	public boolean isNoticeContent(String noticecontent){
        // The whole notice text is the bind argument, so only an exact stored match counts as
        // existing.
        Cursor result = getDB().rawQuery(SQLHelper.SQL_QUERY_NOTICE + SQLHelper.SQL_WHERE_NOTICE, new String[]{noticecontent});
        boolean isExist = false;
        if(result.getCount() <= 0){
            result.close();
        }else {
        	result.close();
        	isExist = true;
    	}
		return isExist;
	}
	
	/** 
	 * 删除所有章节内容
	 */
	public void deleteAllChapter(){
		// Takes no bind arguments, so the statement's own condition decides what is removed.
		getDB().execSQL(SQLHelper.SQL_DELETE_ALL_CHAPTER, new String[]{});
	}
	
	/** 
	 * 删除所有书签
	 */
	public void deleteAllBookMark(){
		getDB().execSQL(SQLHelper.SQL_DELETE_ALL_BOOKMARK, new String[]{});
	}
	
	/** 
	 * 删除所有公告
	 */
	public void deleteAllNotice(){
		getDB().execSQL(SQLHelper.SQL_DELETE_ALL_NOTICE, new String[]{});
	}
	
	/** 
	 * 删除书签
	 */
	public void deleteBookMark(int userid, int chapterid, int bookid, int progress){
		// Appends the same four-column condition used by getBookMark, so only bookmarks matching
		// all four values are removed.
		getDB().execSQL(SQLHelper.SQL_DELETE_ALL_BOOKMARK + " where userid=? and chapterid=? and bookid=? and progress=?", new String[]{Utils.IntToString(userid), Utils.IntToString(chapterid), Utils.IntToString(bookid), progress==0?"0":Integer.toString(progress)});
	}
	
	/**
	 * 给图书字段赋值
	* */
	private void getBookValues(Book book,ContentValues cv) {
		// Sets the descriptive columns only; userid, iscollect, ishistory, lastreadchapterid and
		// readTime are left to each caller. bookid is included, so an update also rewrites it, and
		// dates go through Utils.dateformat.
		cv.put("authorName", book.getAuthorName());
		cv.put("authorId", book.getAuthorId());
		cv.put("auto", book.getAuto());
		cv.put("className", book.getClassName());
		cv.put("classId", book.getClassId());
		cv.put("cover", book.getCover());
		cv.put("undone", book.getUndone());
		cv.put("intro", book.getIntro());
		cv.put("lastUpdateTime", Utils.dateformat(book.getLastUpdateTime()));
		cv.put("bookName", book.getBookName());
		cv.put("recId", book.getRecId());
		cv.put("recTitle", book.getRecTitle());
		cv.put("bookid", book.getBookId());
		cv.put("insertTime", Utils.dateformat(book.getInsertTime()));
	}
	
	/**
	* 给新更新的ChapterTable字段赋值
	* */
	private void getChapterValues(Chapter chapter,ContentValues cv) {
		// isRead, progress, prevId and nextId are left out, so a list update keeps reading state
		// and links already stored.
		cv.put("bookId", chapter.getBookId());
		cv.put("chapterid", chapter.getChapterId());
		cv.put("chapterName", chapter.getChapterName());
		cv.put("rollId", chapter.getRollId());
		cv.put("isVip", chapter.getIsVip());
		cv.put("length", chapter.getLength());
	}
	
	/**
	 * 添加最近阅读图书
	 * */
	public void insertBook(Book book){
		// A new row starts as a history entry with no owner: userid 0, no last-read chapter, not
		// collected.
		ContentValues cv = new ContentValues();
		getBookValues(book, cv);
		cv.put("userid", 0);
		cv.put("lastreadchapterid", 0);
		cv.put("iscollect", 0);
		cv.put("ishistory", 1);
		getDB().insert(SQLHelper.T_BOOK, null, cv);
	}
	
	/**
	 * 添加收藏图书
	 * */
	public void insertBookCollect(Book book, int userid, ContentValues cv){
		// The caller's cv is written into, and every key set here overwrites the value from an
		// earlier call. ishistory is not set by this method.
		getBookValues(book, cv);
		cv.put("userid", userid);
		cv.put("lastreadchapterid", 0);
		cv.put("iscollect", 1);
		getDB().insert(SQLHelper.T_BOOK, null, cv);
	}
	
	/**
	 * 添加个性公告
	 * */
	public void insertNotice(String noticecontent){
		ContentValues cv = new ContentValues();
		cv.put("noticecontent", noticecontent);
		getDB().insert(SQLHelper.T_NOTICE, null, cv);
	}
	
	/**
	 * 批量插入章节列表数据
	 * */
	public void insertChapterByBatch(Chapter chapter, ContentValues cv){
		// insertAndUpdateTableList passes a cv already holding isRead 0 and progress -1, so new
		// chapter rows start unread.
		getChapterValues(chapter, cv);
		getDB().insert(SQLHelper.T_CHAPTER, null, cv);
	}
	
	/**
	 * 更新图书最后阅读章节ID
	 * */
	public void updateBookLastReadChapterId(int lastreadchapterid, int bookid){
		ContentValues cv = new ContentValues();
		cv.put("lastreadchapterid", lastreadchapterid);
		// Opening a chapter also stamps the current time as readTime, which feeds the read-time
		// ordering used by getAllBookListInfo.
		cv.put("readTime", Utils.dateformat(Utils.getNowTime()));
		getDB().update(SQLHelper.T_BOOK, cv, "bookid=?", new String[] { Utils.IntToString(bookid) });
	}
	
	/**
	 * 更新图书最新更新时间
	 * */
	public void updateBookLastUpdateTime(String lastupdatetime, int bookid){
		ContentValues cv = new ContentValues();
		cv.put("lastupdatetime", Utils.dateformat(lastupdatetime));
		getDB().update(SQLHelper.T_BOOK, cv, "bookid=?", new String[] { Utils.IntToString(bookid) });
	}
	
	/**
	 * 更新图书下次连载时间
	 * */
	public void updateNextUpdateTime(String nextupdatetime, int bookid){
		ContentValues cv = new ContentValues();
		cv.put("nextUpdateTime", Utils.dateformat(nextupdatetime));
		getDB().update(SQLHelper.T_BOOK, cv, "bookid=?", new String[] { Utils.IntToString(bookid) });
	}
	
	/**
	 * 更新图书收藏状态
	 * */
	public int updateBookCollect(int userid, int iscollect, int bookid, ContentValues cv){
		// If the bookid/userid query finds a row, every row with this bookid is updated; otherwise
		// only rows with both this userid and bookid. The number of changed rows is returned.
		cv.put("userid", userid);
		cv.put("iscollect", iscollect);
		Book nouserbook = getBookInfoForNoUser(userid, bookid);
		if(nouserbook == null){
			return getDB().update(SQLHelper.T_BOOK, cv, "userid=? and bookid=?", new String[] { Utils.IntToString(userid), Utils.IntToString(bookid) });
		}else{
			return getDB().update(SQLHelper.T_BOOK, cv, "bookid=?", new String[] { Utils.IntToString(bookid) });
		}
	}
	
	/**
	 * 删除阅读
	 * */
	public int deleteBook(int bookid){
		// The row is kept and only its flags are reset, so the book leaves both the collection and
		// the history while its stored details stay.
		ContentValues cv = new ContentValues();
		cv.put("userid", 0);
		cv.put("iscollect", 0);
		cv.put("ishistory", 0);
		cv.put("lastreadchapterid", 0);
		return getDB().update(SQLHelper.T_BOOK, cv, "bookid=?", new String[] { Utils.IntToString(bookid) });
	}
	
	/**
	 * 收藏图书
	 * */
	public int updateBookCollect(Book book, int userid, ContentValues cv){
		// Its branches are the reverse of the int-argument overload: when the bookid/userid query
		// finds a row, only that user's row is updated, otherwise every row with this bookid. A
		// return of 0 tells collectTableList to insert.
		getBookValues(book, cv);
		cv.put("userid", userid);
		cv.put("iscollect", 1);
		Book nouserbook = getBookInfoForNoUser(userid, book.getBookId());
		if(nouserbook != null){
			return getDB().update(SQLHelper.T_BOOK, cv, "bookid=? and userid=?", new String[] { Utils.IntToString(book.getBookId()), Utils.IntToString(userid) });
		}else{
			return getDB().update(SQLHelper.T_BOOK, cv, "bookid=?", new String[] { Utils.IntToString(book.getBookId()) });
		}
	}
	
	/**
	 * 更新图书信息
	 * */
	public int updateBook(Book book, int bookid){
		// Returns the number of rows changed; insertAndUpdateTableList treats 0 as the cue to
		// insert.
		ContentValues cv = new ContentValues();
		getBookValues(book, cv);
		return getDB().update(SQLHelper.T_BOOK, cv, "bookid=?", new String[] { Utils.IntToString(bookid) });
	}
	
	/**
	 * 收藏列表同步
	 * */
	public void collectTableList(int userid,List<Book> keepGetList){
		// Server books (keepGetList) are compared with locally collected books by bookid. Matches
		// are moved to updateList and removed from both lists.
		getDB().beginTransaction();
		try{
			List<Book> bookList = getAllCollectBookListInfo(userid);
			List<Book> updateList = new ArrayList<Book>();
			List<Book> deleteList = new ArrayList<Book>();
			// Example: server [1,2,3] and local [2,4] leave updateList [2], keepGetList [1,3] and
			// bookList [4]; the branch below then makes updateList [2,1,3] and deleteList [4].
			for(int i=keepGetList.size()-1;i>=0;i--){
				Book book = keepGetList.get(i);
				for(int j=bookList.size()-1;j>=0;j--){
					Book dbBook = bookList.get(j);
					if(book.getBookId()==dbBook.getBookId()){
						updateList.add(book);
						// remove(Object) removes the matching element itself, and scanning from
						// the end keeps the remaining indexes valid after each removal.
						keepGetList.remove(book);
						bookList.remove(dbBook);
					}
				}
			}
			// What is left decides the outcome. Server books left over go through update-or-insert,
			// and local books left over are cleared. updateList may end up being the caller's own
			// keepGetList, which this method also shrinks.
			if(keepGetList.size()!=0&&bookList.size()!=0){
				updateList.addAll(keepGetList);
				deleteList = bookList;
			}else if(keepGetList.size()!=0&&bookList.size()==0){
				updateList = keepGetList;
			}else if(keepGetList.size()==0&&bookList.size()!=0){
				deleteList = bookList;
			}
			// Each ContentValues is shared by all books; every call overwrites the same keys, so
			// no value from one book survives into the next.
			ContentValues updatecv = new ContentValues();
			ContentValues insertcv = new ContentValues();
			for(Book book:updateList){
				// Update is tried first, and a result of 0 rows means the book is not stored yet,
				// so it is inserted.
				int i = updateBookCollect(book, userid, updatecv);
				if(i==0){
					insertBookCollect(book, userid, insertcv);
				}
			}
			for(Book book:deleteList){
				deleteBook(book.getBookId());
			}
			// Only a sync that got through every book is committed; after an exception the
			// writes made so far are rolled back.
			getDB().setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}
		// Runs after the catch as well, so the transaction is always closed.
		getDB().endTransaction();
	}
	
	
	/** 
	 * 增加或更新章节列表
	 */
	public void insertAndUpdateTableList(Book book, List<Chapter> chapterlist, int bookid){
		// Book details and the whole chapter list are written in one transaction; when book is
		// null only the chapters are written.
		getDB().beginTransaction();
		if(book!=null){
			int i = updateBook(book,bookid);
			if(i==0){
				insertBook(book);
			}
		}
		ContentValues insertcv = new ContentValues();
		// Defaults given only to newly inserted chapters, marking them unread with progress -1;
		// existing rows keep their reading state.
		insertcv.put("isRead", 0);
		insertcv.put("progress", -1);
		ContentValues cv = new ContentValues();
		for(int i=0;i<chapterlist.size();i++){
	        Chapter chapter = chapterlist.get(i);
	        // Sets bookId on the caller's Chapter objects before they are stored.
	        chapter.setBookId(bookid);
	        // A shared cv is reused for each update; the same six keys are overwritten every
	        // iteration. Example: with three chapters where only the second exists, this gives one
	        // update and two inserts.
	        int j = updateChapterByBatch(chapter, cv);
	        if(j==0){
		        insertChapterByBatch(chapter, insertcv);
	        }
		}
		getDB().setTransactionSuccessful();
		getDB().endTransaction();
	}
	
	/**
	 * 批量更新章节列表数据
	 * */
	public int updateChapterByBatch(Chapter chapter, ContentValues cv){
		getChapterValues(chapter, cv);
		// The row is matched by chapterid alone, without bookId.
		return getDB().update(SQLHelper.T_CHAPTER, cv, "chapterid=?", new String[] { Utils.IntToString(chapter.getChapterId()) });
	}
	
	/**
	 * 更新图书自动更新开关
	 * */
	public int updateBookAuto(int bookid, int auto){
		// Changes only the auto column and returns the number of rows updated.
		ContentValues cv = new ContentValues();
		cv.put("auto", auto);
		return getDB().update(SQLHelper.T_BOOK, cv, "bookid=?", new String[] { Utils.IntToString(bookid) });
	}
	
	/**
	 * 主动点击更新时间
	 * */
	public int updateBookClickLastUpdateTime(int bookid, String lastupdattime){
		ContentValues cv = new ContentValues();
		// The time goes through Utils.dateformat, as the other stored times do, and the number of
		// updated rows is returned.
		cv.put("clickLastUpdateTime", Utils.dateformat(lastupdattime));
		return getDB().update(SQLHelper.T_BOOK, cv, "bookid=?", new String[] { Utils.IntToString(bookid) });
	}
	
	/**
	 * 更新章节阅读状态
	 * */
	public void updateChapterProgress(int progress, int chapterid){
		ContentValues cv = new ContentValues();
		// Records the reading position and marks the chapter read in one update matched by
		// chapterid.
		cv.put("progress", progress);
		cv.put("isRead", 1);//0代表未读，1代表已读
		getDB().update(SQLHelper.T_CHAPTER, cv, "chapterid=?", new String[] { Utils.IntToString(chapterid) });
	}
	
	/**
	 * 添加章节书签
	 * */
	public void insertBookMark(int userid, int chapterid, String chaptername, int bookid, int progress, String percent, String reference){
		// Inserts without checking for an existing match, so getBookMark can be used first to
		// avoid duplicate bookmarks.
		ContentValues cv = new ContentValues();
		cv.put("userid", userid);
		cv.put("chapterid", chapterid);
		cv.put("chaptername", chaptername);
		cv.put("bookid", bookid);
		cv.put("progress", progress);
		cv.put("percent", percent);
		cv.put("reference", reference);
		getDB().insert(SQLHelper.T_BOOKMARK, null, cv);
	}
	
	/**
	 * 添加章节书签
	 * */
	public void insertBookMark(BookMark bookmark){
		// Same columns as the other insertBookMark, taken from a BookMark object.
		ContentValues cv = new ContentValues();
		cv.put("userid", bookmark.getUserid());
		cv.put("chapterid", bookmark.getChapterid());
		cv.put("chaptername", bookmark.getChaptername());
		cv.put("bookid", bookmark.getBookid());
		cv.put("progress", bookmark.getProgress());
		cv.put("percent", bookmark.getPercent());
		cv.put("reference", bookmark.getReference());
		getDB().insert(SQLHelper.T_BOOKMARK, null, cv);
	}
	
	/**
	 * 更新章节内容
	 * */
	public void updateChapterContent(Chapter chapter){
		int previd = chapter.getPrevId();
		int nextid = chapter.getNextId();
		// Both prevId and nextId are 0 for the only chapter of a book, which is stored too.
		ContentValues cv = new ContentValues();
		// Updates the row's links and length before the text is saved.
		cv.put("bookId", chapter.getBookId());
		cv.put("prevId", previd);
		cv.put("nextId", nextid);
		cv.put("length", chapter.getLength());
		getDB().update(SQLHelper.T_CHAPTER, cv, "chapterid=?", new String[] { Utils.IntToString(chapter.getChapterId()) });
		// The book's directory is created before the file is written, at the path that
		// getChapterContent and getChapterContentExist read.
		FileUtil.getInstance().createDirectory(Constants.getChapterContentPath(context) + "/" + chapter.getBookId());
		FileUtil.getInstance().writeFile(Constants.getChapterContentPath(context) + "/" + chapter.getBookId() + "/" + chapter.getChapterId(), chapter.getContent());
	}
}
