/*
 * Requests a book's chapter list in pages. exec reads the paging and update fields from the given
 * ChapterList and posts them with the signing fields to the ChapterList2 endpoint. It returns the
 * ChapterList that ChapterListParse builds from the reply. The input and the result are separate
 * objects of the same class, and the input is never handed to the parser.
 */
package com.privirio.json.operation.impl;

import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.model.ChapterList;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.json.parse.ChapterListParse;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 章节列表操作类
 */
public class ChapterListOp implements ITaskOperation {

    @Override
    public Object exec(Object in, Object r) throws Exception {
        // The input must be a ChapterList, and its getters supply all nine POST parameters.
        ChapterList chapterList = (ChapterList) in;

        DefaultHttpClient httpClient = AbstractHttpApi.createHttpClient();
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, ITaskOperation.TIMEOUT);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, ITaskOperation.TIMEOUT);

        HttpApi httpApi = new HttpApiWithBasicAuth(httpClient, "testRest");
        // The field nextUpdateTime goes out under the lowercase name nextupdatetime, while the
        // other parameter names match their getters.
        HttpPost httpPost = httpApi.createHttpPost(ITaskOperation.IP + "/ChapterList2.aspx",
                new BasicNameValuePair("bookid", chapterList.getBookid()),
                new BasicNameValuePair("lastchapterid", chapterList.getLastchapterid()),
                new BasicNameValuePair("index", chapterList.getIndex()),
                new BasicNameValuePair("size", chapterList.getSize()),
                new BasicNameValuePair("auto", chapterList.getAuto()),
                new BasicNameValuePair("nextupdatetime", chapterList.getNextUpdateTime()),
                new BasicNameValuePair("sign", chapterList.getSign()),
                new BasicNameValuePair("key", chapterList.getKey()),
                new BasicNameValuePair("check", chapterList.getCheck()));

        // The result comes only from ChapterListParse, and errors from it or from the request
        // propagate out of exec.
        return (ChapterList) httpApi.doHttpRequest(httpPost, new ChapterListParse());
    }
}
