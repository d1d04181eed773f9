/*
 * Downloads the text of a set of chapters for one book in the background and stores it in the
 * local database. It reports each chapter's outcome to the owning download screen through that
 * screen's handler. For each selected chapter the run loop checks the database first. It then
 * posts either a signed subscribe request (for unbought VIP chapters) or a signed detail request
 * (for the rest), and the chapter body from the response is written back. Messages use what 1 for
 * a saved chapter and 0 for a failed one, with the chapter name as obj, and a final 2 once every
 * entry has been visited.
 */
package com.privirio.Main.Module.Download;

import android.os.Message;

import com.privirio.Main.Base.BaseActivity;
import com.privirio.ReadApplication;
import com.privirio.Utils.JsonUtils;
import com.privirio.Utils.Utils;
import com.privirio.db.DatabaseHelper;
import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.model.Chapter;
import com.privirio.json.model.ChapterDetail;
import com.privirio.json.model.ChapterSubscribe;
import com.privirio.json.parse.ChapterDetailParse;
import com.privirio.json.parse.ChapterSubscribeParse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

public class DownloadTask implements Runnable
{
	private DownloadActivity self;

	/**
	 * Chapters to fetch, keyed by the name that is echoed back as obj in each progress message.
	 */
	private HashMap<String, Chapter> downHashMap;
	
	private int bookid;
	private int authorid;
	
	private DatabaseHelper dbhelper;
	
	public DownloadTask(BaseActivity self, HashMap<String, Chapter> downHashMap, int bookid, int authorid)
	{
		// The cast throws ClassCastException unless a DownloadActivity is passed; its
		// showDownloadStatehandle receives every progress message from run.
		this.self = (DownloadActivity) self;
		this.downHashMap = downHashMap;
		this.bookid = bookid;
		this.authorid = authorid;
		dbhelper = ReadApplication.getInstance().getDB();
	}

	@Override
	public void run()
	{
		ChapterDetail chapterDetail = new ChapterDetail();
		ChapterSubscribe chapterSubscribe = new ChapterSubscribe();
		ChapterSubscribeParse chapterSubscribeParse = new ChapterSubscribeParse();

		Iterator<Map.Entry<String, Chapter>> iter = downHashMap.entrySet().iterator();

		// One client, with 5 second connect and read timeouts, is shared by every request in the
		// loop, so a stalled chapter delays the rest by at most these limits per phase.
		DefaultHttpClient httpClient = AbstractHttpApi.createHttpClient();
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
		HttpApi httpApi = new HttpApiWithBasicAuth(httpClient, "testRest");
		
		while (iter.hasNext())
		{
			Map.Entry<String, Chapter> entry = iter.next();
			String chaptername = entry.getKey();
			Chapter chapter = entry.getValue();

			int chapterid = chapter.getChapterId();

			// Only chapters that already have a database row with blank content are requested; a
			// missing row or a filled one is skipped silently, with no per-chapter message.
			Chapter chap = dbhelper.getChapterContent(bookid, chapterid);
			if (chap != null)
			{
				String content = chap.getContent();
				if (content.equals(""))
				{
					JsonUtils jsonUtils = new JsonUtils();
					String IP = "http://link.reader.example/service";
					String userid;
					// Free chapters are requested under the default user id, VIP chapters under
					// the signed-in user taken from the activity.
					if(chapter.getIsVip()==0)
						userid=Utils.getDefaultUserId();
					else
						userid=Utils.getUserId(self);
					// VIP chapters that are not bought yet are subscribed instead of fetched
					if(chapter.getIsVip()!=0&&chapter.getIsBuy()!=1)
					{
						String key = jsonUtils.getKey();
						String check = jsonUtils.getCheck();
						String price = "0";

						chapterSubscribe.setUserid(userid);
						chapterSubscribe.setChapterid(Utils.IntToString(chapterid));
						chapterSubscribe.setBookid(Utils.IntToString(bookid));
						chapterSubscribe.setAuthorid(Utils.IntToString(authorid));
						chapterSubscribe.setPrice(price);
						chapterSubscribe.setNoctx("0");
						// The sign is an MD5 of the fields joined as strings, e.g. user "u",
						// chapter 12, book 3, author 4, price "0", key "k" hashes "u12340k".
						chapterSubscribe.setSign(jsonUtils.Md5(32,userid+chapterid+bookid+authorid+price+key));
						chapterSubscribe.setKey(key);
						chapterSubscribe.setCheck(check);

						HttpPost post=httpApi.createHttpPost(IP + "/ChapterSubscribe.aspx", 
								new BasicNameValuePair("userid", chapterSubscribe.getUserid()),
								new BasicNameValuePair("chapterid", chapterSubscribe.getChapterid()),
								new BasicNameValuePair("bookid",chapterSubscribe.getBookid()),
								new BasicNameValuePair("authorid", chapterSubscribe.getAuthorid()),
								new BasicNameValuePair("price", chapterSubscribe.getPrice()),
								new BasicNameValuePair("sign", chapterSubscribe.getSign()),
								new BasicNameValuePair("key", chapterSubscribe.getKey()),
								new BasicNameValuePair("sno", "6"),
								new BasicNameValuePair("check", chapterSubscribe.getCheck()));
						try
						{
							chapterSubscribe = (ChapterSubscribe) httpApi.doHttpRequest(
									post, chapterSubscribeParse);
							// Result "0000" counts as success; the returned chapter is given the
							// loop's book and chapter ids before saving, so the update lands on
							// the row checked above.
							if (chapterSubscribe.getResult().equals("0000"))
							{
								chapter = chapterSubscribe.getChapter();

								chapter.setBookId(bookid);
								chapter.setChapterId(chapterid);
								
							dbhelper.updateChapterContent(chapter);		
							
									Message msg = new Message();

								msg.what = 1;
								msg.obj = chaptername;
								self.showDownloadStatehandle
										.sendMessage(msg);
							}
							else
							{
								Message msg = new Message();
								msg.what = 0;
								msg.obj = chaptername;
								self.showDownloadStatehandle.sendMessage(msg);
							}

						} catch (Exception e)
						{
							// Network or parse failures are reported like a non-success result,
							// and the loop moves on to the next chapter.
							Message msg = new Message();
							msg.what = 0;
							msg.obj = chaptername;
							self.showDownloadStatehandle.sendMessage(msg);
						}
					}
					else
					{
						String key = jsonUtils.getKey();
						String check = jsonUtils.getCheck();

						chapterDetail.setChapterid(Utils
								.IntToString(chapterid));
						chapterDetail.setUserid(userid);
						// Here the sign covers only chapter id, user id and key, e.g. chapter 12,
						// user "u", key "k" hashes "12uk".
						chapterDetail
								.setSign(jsonUtils
										.Md5(32, chapterid+ userid+ key));
						chapterDetail.setKey(key);
						chapterDetail.setCheck(check);

						HttpPost post=httpApi.createHttpPost(IP + "/ChapterDetail.aspx", 
								new BasicNameValuePair("chapterid", chapterDetail.getChapterid()),
								new BasicNameValuePair("userid",chapterDetail.getUserid()),
								new BasicNameValuePair("sign", chapterDetail.getSign()),
								new BasicNameValuePair("key", chapterDetail.getKey()),
								new BasicNameValuePair("check", chapterDetail.getCheck()));
						try
						{
							chapterDetail = (ChapterDetail) httpApi.doHttpRequest(
									post, new ChapterDetailParse());
							// Same success rule as the subscribe path; the detail response's
							// chapter is saved under the loop's ids.
							if (chapterDetail.getResult().equals("0000"))
							{
								chapter = chapterDetail.getChapter();

								chapter.setBookId(bookid);
								chapter.setChapterId(chapterid);
								
						dbhelper.updateChapterContent(chapter);
								
								Message msg = new Message();

								msg.what = 1;
								msg.obj = chaptername;
								self.showDownloadStatehandle.sendMessage(msg);
							}
							else
							{
								Message msg = new Message();
								msg.what = 0;
								msg.obj = chaptername;
								self.showDownloadStatehandle.sendMessage(msg);
							}

						} catch (Exception e)
						{
							// Any exception from the request or parse ends up here, so one bad
							// chapter never stops the batch.
							Message msg = new Message();

							msg.what = 0;
							msg.obj = chaptername;
							self.showDownloadStatehandle.sendMessage(msg);
						}
					}
				}
			}
		}

		// Sent after the loop even when chapters failed or were skipped, marking the end of the
		// batch for the screen.
		Message msg = new Message();
		msg.what = 2;
		self.showDownloadStatehandle.sendMessage(msg);
	}

}
