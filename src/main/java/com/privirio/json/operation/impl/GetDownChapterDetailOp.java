/*
 * Fetches a chapter's content for download. It posts to the same ChapterDetail endpoint as the
 * plain chapter detail request, but adds bookid and authorid to chapterid, userid and the signing
 * fields. exec reads all of these from a GetDownChapterDetail input. It returns the
 * GetDownChapterDetail built by GetDownChapterDetailParse.
 */
package com.privirio.json.operation.impl;

import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.model.GetDownChapterDetail;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.json.parse.GetDownChapterDetailParse;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 下载的章节内容操作类
 */
public class GetDownChapterDetailOp implements ITaskOperation {

    @Override
    public Object exec(Object in, Object r) throws Exception {
        // The input must be a GetDownChapterDetail, and the r argument is not used.
        GetDownChapterDetail getDownChapterDetail = (GetDownChapterDetail) in;

        DefaultHttpClient httpClient = AbstractHttpApi.createHttpClient();
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, ITaskOperation.TIMEOUT);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, ITaskOperation.TIMEOUT);

        HttpApi httpApi = new HttpApiWithBasicAuth(httpClient, "testRest");
        // The endpoint is the same as in ChapterDetailOp; only the extra bookid and authorid
        // parameters and the parser differ.
        HttpPost httpPost = httpApi.createHttpPost(ITaskOperation.IP + "/ChapterDetail.aspx",
                new BasicNameValuePair("chapterid", getDownChapterDetail.getChapterid()),
                new BasicNameValuePair("userid", getDownChapterDetail.getUserid()),
                new BasicNameValuePair("bookid", getDownChapterDetail.getBookid()),
                new BasicNameValuePair("authorid", getDownChapterDetail.getAuthorid()),
                new BasicNameValuePair("sign", getDownChapterDetail.getSign()),
                new BasicNameValuePair("key", getDownChapterDetail.getKey()),
                new BasicNameValuePair("check", getDownChapterDetail.getCheck()));

        // The reply is parsed by GetDownChapterDetailParse, so that class, not this one, decides
        // the shape of the result.
        return (GetDownChapterDetail) httpApi.doHttpRequest(httpPost, new GetDownChapterDetailParse());
    }
}
