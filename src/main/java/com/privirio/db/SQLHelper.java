/*
 * Holds the schema and SQL text of the local database as constants; no method here runs them. The
 * book table keeps per-user flags (userId, iscollect, ishistory) beside the book data. Chapter
 * rows carry their roll and neighbour ids, while bookmark and notice are standalone lists.
 * Fragments use ? placeholders, and their arguments must be given in placeholder order.
 */
package com.privirio.db;

/**
 * Table definitions and the query fragments that DatabaseHelper joins: a query, then a where, then
 * an order by, so each where and order fragment starts with a space.
 */
public class SQLHelper {

	/**
	 * File name of the database of older versions.
	 */
	public static final String DB_NAME = "xxsyread.db";

	public static final String T_BOOK = "book";
	public static final String T_CHAPTER = "chapter";
	public static final String T_BOOKMARK = "bookmark";
	public static final String T_NOTICE = "notice";

	/**
	 * Rows are keyed by the autoincrement _id and nothing makes bookid unique, so one book can
	 * have several rows; SQL_WHERE_BOOKIDNOUSER picks the row for one user.
	 */
	public static final String SQL_CREATE_BOOK = "create table if not exists book (_id integer primary key autoincrement, "
			+ "bookid integer, authorName text, authorId integer, auto integer default 0, className text, classId integer, "
			+ "cover integer default 0, undone text, intro text, nextUpdateTime text, lastUpdateTime text, "
			+ "clickLastUpdateTime text, readTime text, bookName text, recId integer default 0, recTitle text, "
			+ "userId integer default 0, lastreadchapterid integer default 0, iscollect integer default 0, "
			+ "insertTime text, ishistory integer default 0)";
	/**
	 * chapterid is the primary key, so chapter ids must be unique across all books. progress
	 * defaults to -1, unlike the other counters, which default to 0.
	 */
	public static final String SQL_CREATE_CHAPTER = "create table if not exists chapter (chapterid integer primary key, "
			+ "bookId integer, chapterName text, rollId integer, prevId integer default 0, nextId integer default 0, "
			+ "isVip integer default 0, isRead integer default 0, length integer default 0, progress integer default -1)";
	public static final String SQL_CREATE_BOOKMARK = "create table if not exists bookmark (_id integer primary key autoincrement, "
			+ "userId integer, chapterid integer, chaptername text, bookid integer, progress integer, percent text, reference text)";
	public static final String SQL_CREATE_NOTICE = "create table if not exists notice (_id integer primary key autoincrement, "
			+ "noticecontent text)";

	public static final String SQL_QUERY_BOOK = "select * from book";
	public static final String SQL_QUERY_BOOK_OLD = "select * from book";
	/**
	 * Takes three arguments in order: userId, iscollect, ishistory. A row matching the ishistory
	 * value is returned whatever its userId.
	 */
	public static final String SQL_WHERE_ALLBOOK = " where (userId=? and iscollect=?) or ishistory=?";
	public static final String SQL_ORDERBY_READTIME = " order by readTime desc";
	public static final String SQL_WHERE_BOOKID = " where bookid=?";
	public static final String SQL_WHERE_BOOKIDNOUSER = " where bookid=? and userId=?";
	public static final String SQL_WHERE_COLLECTBOOK = " where iscollect=? and userId=?";
	public static final String SQL_QUERY_COLLECT = "select iscollect from book";
	public static final String SQL_QUERY_READ = "select ishistory from book";
	public static final String SQL_QUERY_AUTHORID = "select authorId from book";
	public static final String SQL_QUERY_CLICKLASTUPDATETIME = "select clickLastUpdateTime from book";
	public static final String SQL_QUERY_COVER = "select cover from book";
	public static final String SQL_QUERY_NEXTUPDATETIME = "select nextUpdateTime from book";
	public static final String SQL_QUERY_LASTREADCHAPTERID = "select lastreadchapterid from book";
	public static final String SQL_QUERY_LASTUPDATETIME = "select lastUpdateTime from book";

	public static final String SQL_QUERY_CHAPTER = "select * from chapter";
	public static final String SQL_WHERE_CHAPTERID = " where chapterid=?";
	/**
	 * Orders chapters by roll first, then by id within each roll.
	 */
	public static final String SQL_ORDERBY_ROLLID = " order by rollId, chapterid";
	public static final String SQL_QUERY_ROLLID = "select rollId from chapter where chapterid=?";
	public static final String SQL_QUERY_LENGTH = "select length from chapter where chapterid=?";
	/**
	 * The previous chapter is the highest lower chapterid in the same roll. SQL_QUERY_PREVROLLID
	 * returns the last chapter of the nearest earlier roll.
	 */
	public static final String SQL_QUERY_PREVCHAPTER = "select chapterid, rollId from chapter where bookId=? and rollId=? and chapterid<? order by chapterid desc limit 1";
	public static final String SQL_QUERY_PREVROLLID = "select chapterid, rollId from chapter where bookId=? and rollId<? order by rollId desc, chapterid desc limit 1";
	/**
	 * The next chapter is the lowest higher chapterid in the same roll. SQL_QUERY_NEXTROLLID
	 * returns the first chapter of the nearest later roll.
	 */
	public static final String SQL_QUERY_NEXTCHAPTER = "select chapterid, rollId from chapter where bookId=? and rollId=? and chapterid>? order by chapterid limit 1";
	public static final String SQL_QUERY_NEXTROLLID = "select chapterid, rollId from chapter where bookId=? and rollId>? order by rollId, chapterid limit 1";
	/**
	 * Counts all chapter rows of one book.
	 */
	public static final String SQL_QUERY_CHAPTERLIST_SIZE = "select count(*) from chapter where bookId=?";
	public static final String SQL_QUERY_VIP = "select isVip from chapter";

	public static final String SQL_QUERY_BOOKMARK = "select * from bookmark";
	public static final String SQL_QUERY_NOTICE = "select * from notice";
	/**
	 * Finds a notice by its exact text.
	 */
	public static final String SQL_WHERE_NOTICE = " where noticecontent=?";

	/**
	 * These deletes have no where clause, so each one empties its whole table.
	 */
	public static final String SQL_DELETE_ALL_CHAPTER = "delete from chapter";
	public static final String SQL_DELETE_ALL_BOOKMARK = "delete from bookmark";
	public static final String SQL_DELETE_ALL_NOTICE = "delete from notice";
}
