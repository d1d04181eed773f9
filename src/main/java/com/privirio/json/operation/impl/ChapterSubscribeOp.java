/*
 * Buys a chapter for a user. exec takes a ChapterSubscribe holding user, chapter, book, author,
 * price and noctx values and posts them with the signing fields to the subscribe endpoint. It uses
 * a fresh client with 5000 ms limits. It returns the ChapterSubscribe that ChapterSubscribeParse
 * builds from the reply.
 */
package com.privirio.json.operation.impl;

import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.model.ChapterSubscribe;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.json.parse.ChapterSubscribeParse;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 购买章节操作类
 */
public class ChapterSubscribeOp implements ITaskOperation {

    @Override
    public Object exec(Object in, Object r) throws Exception {
        // A wrong input type fails with ClassCastException before any request is sent.
        ChapterSubscribe chapterSubscribe = (ChapterSubscribe) in;

        DefaultHttpClient httpClient = AbstractHttpApi.createHttpClient();
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, ITaskOperation.TIMEOUT);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, ITaskOperation.TIMEOUT);

        HttpApi httpApi = new HttpApiWithBasicAuth(httpClient, "testRest");
        // price and noctx are forwarded as given strings without any check here. sno is the only
        // parameter fixed in code rather than read from the input, and its value is always 6.
        HttpPost httpPost = httpApi.createHttpPost(ITaskOperation.IP + "/ChapterSubscribe.aspx",
                new BasicNameValuePair("userid", chapterSubscribe.getUserid()),
                new BasicNameValuePair("chapterid", chapterSubscribe.getChapterid()),
                new BasicNameValuePair("bookid", chapterSubscribe.getBookid()),
                new BasicNameValuePair("authorid", chapterSubscribe.getAuthorid()),
                new BasicNameValuePair("price", chapterSubscribe.getPrice()),
                new BasicNameValuePair("noctx", chapterSubscribe.getNoctx()),
                new BasicNameValuePair("sno", "6"),
                new BasicNameValuePair("sign", chapterSubscribe.getSign()),
                new BasicNameValuePair("key", chapterSubscribe.getKey()),
                new BasicNameValuePair("check", chapterSubscribe.getCheck()));

        // Returns the parsed reply, and r is never read.
        return (ChapterSubscribe) httpApi.doHttpRequest(httpPost, new ChapterSubscribeParse());
    }
}
