/*
 * Moves between screens by sending one broadcast per action name, each carrying key "finish", so
 * that any receiver registered for that action can close its screen. It then finishes the calling
 * activity and, except on the bookshelf path, starts the target screen. go2BookDetail leaves
 * "bookcity" out of its list, so an open book-city screen is not asked to close.
 */
package com.privirio.Main.Manager;

import android.content.Intent;

import com.privirio.Main.Base.BaseActivity;
import com.privirio.Main.Module.BookCity.BookCityActivity;
import com.privirio.Main.Module.BookDetails.BookDetailsActivity;

/**
 * 界面切换管理
 */
public class NavigationManager {
	public static final String BOOKCITY = "bookcity";// 书城管理
	public static final String BOOKDETAILS = "bookdetails";// 详情管理
	public static final String BOOKDOWNLOAD = "bookdownload";// 下载管理
	public static final String BOOKTYPE = "booktype";// 分类管理
	public static final String MULU = "mulu";// 目录管理

	/**
	 * 向书城跳转
	 * 
	 * @param activity
	 *            BaseActivity
	 */
	public static void go2Bookcity(BaseActivity activity) {
		// 给前面打开的界面发finish广播，关闭前面打开界面
		SendFinish(activity, BOOKCITY, BOOKDETAILS, BOOKTYPE, MULU, BOOKDOWNLOAD);
		// SendFinish has already called finish() on the caller, but the new screen is still
		// started from it.
		Intent intent = new Intent(activity, BookCityActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 向详情界面跳转
	 * 
	 * @param activity
	 *            BaseActivity
	 * 
	 * @param bookid
	 *            书的id
	 */
	public static void go2BookDetail(BaseActivity activity, int bookid) {
		// 给前面打开的界面发finish广播，关闭前面打开界面
		SendFinish(activity, BOOKDETAILS, BOOKTYPE, MULU, BOOKDOWNLOAD);
		Intent intent = new Intent(activity, BookDetailsActivity.class);
		// The book id travels under the extra key "bookid".
		intent.putExtra("bookid", bookid);
		activity.startActivity(intent);
	}

	/**
	 * Closes every listed screen and the caller without starting a new activity, so the user lands
	 * on whatever remains beneath them.
	 */
	public static void go2Bookshelf(BaseActivity activity) {
		SendFinish(activity, BOOKCITY, BOOKDETAILS, BOOKTYPE, MULU, BOOKDOWNLOAD);
	}

	/**
	 * 关闭之前已经打开的界面
	 * 
	 * @param activity
	 *            BaseActivity
	 * @param intentfilters
	 *            不定参数
	 */
	public static void SendFinish(BaseActivity activity, String... intentfilters) {
		// Each action gets its own Intent. An empty argument list sends nothing, but the caller is
		// still finished.
		for (int i = 0; i < intentfilters.length; i++) {
			Intent intent = new Intent(intentfilters[i]);
			intent.putExtra("key", "finish");
			activity.sendBroadcast(intent);
		}
		activity.finish();
	}

}
