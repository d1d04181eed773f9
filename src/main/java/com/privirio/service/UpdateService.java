/*
 * Runs a background check on a timer that starts when the service is created: first after ten
 * minutes, then every six hours. Each run needs a network connection and reads the current user's
 * book list from the application database. For each book it posts a signed detail request and
 * parses the reply. When the reply's result is "0000", it writes the book's last update time back
 * to the database. onDestroy cancels the shared timer to stop further runs, and binding is not
 * offered.
 */
package com.privirio.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.privirio.ReadApplication;
import com.privirio.Utils.JsonUtils;
import com.privirio.Utils.Utils;
import com.privirio.db.DatabaseHelper;
import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.model.Book;
import com.privirio.json.model.GetBookDetail;
import com.privirio.json.parse.GetBookDetailParse;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class UpdateService extends Service {
	private DatabaseHelper dbhelper;
	private Timer timer;
	
	// 首次执行该操作的延迟时间，单位是ms
    private static final long PERIOD_DELAY = 1000 * 60 * 10;
    // 循环间隔时间，这里是6小时
    private static final long PERIOD_TIME = 1000 * 60 * 60 * 6;
    
	@Override
	public void onCreate() {
		super.onCreate();
		// 延迟10分钟后首次执行，之后每6小时循环执行。
		timer = new Timer();
		timer.schedule(new updateTask(), PERIOD_DELAY, PERIOD_TIME);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This stops any future runs of updateTask; it relies on onCreate having created the
		// timer.
		timer.cancel();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service only runs while it is started.
		return null;
	}

	class updateTask extends TimerTask {
	
	@Override
	public void run() {
		System.out.println("开始更新");
		// Without a connection this run does nothing, and the next try comes one period later.
		if (Utils.isNetworkConnected(getApplicationContext())) {
			System.out.println("有网络");
			
		        // The helper is fetched again on each run and kept in the field for the loop
		        // below.
		        dbhelper = ReadApplication.getInstance().getDB();

		        List<Book> booklist = dbhelper.getAllBookListInfo(Utils
						.StringToInt(Utils.getUserId(getApplicationContext())));
				for (Book book : booklist) {
					
					int bookid = book.getBookId();
					
					// A new JsonUtils is made for each book, so key and check are read once per
					// request.
					JsonUtils jsonUtils = new JsonUtils();
					String key = jsonUtils.getKey();
					String check = jsonUtils.getCheck();
					String IP = "http://api.example/service";
					
					String intro="1";
					// 创建一个Client并且配置一下
					DefaultHttpClient httpClient = AbstractHttpApi
							.createHttpClient();
					HttpParams params = httpClient.getParams();
					// The connect and read timeouts are both 5 seconds, so a stalled book fails
					// fast and the loop goes on.
					HttpConnectionParams.setConnectionTimeout(params, 5 * 1000);
					HttpConnectionParams.setSoTimeout(params, 5 * 1000);
					HttpApi httpApi = new HttpApiWithBasicAuth(
							httpClient, "testRest");

					// The sign is Md5 over bookid + intro + key; because bookid is an int joined
					// to a String, book 12 gives the input "121" followed by the key.
					HttpPost httpPost = httpApi.createHttpPost(IP
							+ "/GetBookDetail.aspx",
							new BasicNameValuePair("bookid", Utils
									.IntToString(bookid)),
							new BasicNameValuePair("intro", intro),
							new BasicNameValuePair("sign", jsonUtils.Md5(
									32, bookid + intro + key)),
							new BasicNameValuePair("key", key),
							new BasicNameValuePair("check", check)
									);
					
					// Any failure is caught inside the loop, so one book's error does not skip the
					// remaining books.
					try {
						GetBookDetail detail = (GetBookDetail) httpApi
							.doHttpRequest(httpPost,
									new GetBookDetailParse());
						// Only result "0000" updates the stored time; any other result leaves the
						// database row unchanged.
						if (detail.getResult().equals(
								"0000")) {
							dbhelper.updateBookLastUpdateTime(detail.getBook().getLastUpdateTime(), book.getBookId());
					    }
					} catch (Exception ex) {
					}
				}
			}
		}
	}
}
