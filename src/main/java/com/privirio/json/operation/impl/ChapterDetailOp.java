/*
 * Fetches one chapter's content for a user. exec casts its input to ChapterDetail and posts
 * chapterid, userid and the signing fields through a newly created client. It returns whatever
 * ChapterDetailParse builds from the reply, and the second argument is unused.
 */
package com.privirio.json.operation.impl;

import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.model.ChapterDetail;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.json.parse.ChapterDetailParse;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 章节内容操作类
 */
public class ChapterDetailOp implements ITaskOperation {

    @Override
    public Object exec(Object in, Object r) throws Exception {
        // One object supplies every request field, so chapterid, userid, sign, key and check must
        // be set beforehand.
        ChapterDetail chapterDetail = (ChapterDetail) in;

        // A new client is made on every call, so no client is reused across requests.
        DefaultHttpClient httpClient = AbstractHttpApi.createHttpClient();
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, ITaskOperation.TIMEOUT);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, ITaskOperation.TIMEOUT);

        HttpApi httpApi = new HttpApiWithBasicAuth(httpClient, "testRest");
        HttpPost httpPost = httpApi.createHttpPost(ITaskOperation.IP + "/ChapterDetail.aspx",
                new BasicNameValuePair("chapterid", chapterDetail.getChapterid()),
                new BasicNameValuePair("userid", chapterDetail.getUserid()),
                new BasicNameValuePair("sign", chapterDetail.getSign()),
                new BasicNameValuePair("key", chapterDetail.getKey()),
                new BasicNameValuePair("check", chapterDetail.getCheck()));

        // The cast means a parser result of any other type throws ClassCastException here.
        return (ChapterDetail) httpApi.doHttpRequest(httpPost, new ChapterDetailParse());
    }
}
