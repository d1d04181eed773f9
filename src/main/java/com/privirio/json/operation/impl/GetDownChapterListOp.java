/*
 * Lists a user's chapters of a book for download. exec posts userid, bookid and the signing fields
 * from a GetDownChapterList input. It returns what GetDownChapterListParse builds from the reply.
 * Here the input and result types differ: the reply is cast to ChapterList, not to
 * GetDownChapterList.
 */
package com.privirio.json.operation.impl;

import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.model.ChapterList;
import com.privirio.json.model.GetDownChapterList;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.json.parse.GetDownChapterListParse;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 下载的章节列表操作类
 */
public class GetDownChapterListOp implements ITaskOperation {

    @Override
    public Object exec(Object in, Object r) throws Exception {
        // Only a GetDownChapterList input is accepted, and r is unused.
        GetDownChapterList getDownChapterList = (GetDownChapterList) in;

        // Both the connect limit and the read limit of this fresh client are 5000 ms.
        DefaultHttpClient httpClient = AbstractHttpApi.createHttpClient();
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, ITaskOperation.TIMEOUT);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, ITaskOperation.TIMEOUT);

        HttpApi httpApi = new HttpApiWithBasicAuth(httpClient, "testRest");
        HttpPost httpPost = httpApi.createHttpPost(ITaskOperation.IP + "/GetDownChapterList.aspx",
                new BasicNameValuePair("userid", getDownChapterList.getUserid()),
                new BasicNameValuePair("bookid", getDownChapterList.getBookid()),
                new BasicNameValuePair("sign", getDownChapterList.getSign()),
                new BasicNameValuePair("key", getDownChapterList.getKey()),
                new BasicNameValuePair("check", getDownChapterList.getCheck()));

        // The cast requires GetDownChapterListParse to produce a ChapterList, and any other type
        // throws ClassCastException here.
        return (ChapterList) httpApi.doHttpRequest(httpPost, new GetDownChapterListParse());
    }
}
