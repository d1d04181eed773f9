/*
 * Loads the details of a book. exec casts the input to GetBookDetail and posts bookid, intro and
 * the signing fields to the book detail endpoint. It returns the GetBookDetail that
 * GetBookDetailParse builds from the response.
 */
package com.privirio.json.operation.impl;

import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.model.GetBookDetail;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.json.parse.GetBookDetailParse;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 获取书籍详细信息操作类
 */
public class GetBookDetailOp implements ITaskOperation {

    @Override
    public Object exec(Object in, Object r) throws Exception {
        // The cast fails at once for any other input type.
        GetBookDetail getBookDetail = (GetBookDetail) in;

        DefaultHttpClient httpClient = AbstractHttpApi.createHttpClient();
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, ITaskOperation.TIMEOUT);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, ITaskOperation.TIMEOUT);

        // Each call wraps its own new client in HttpApiWithBasicAuth, so no client is shared
        // between calls.
        HttpApi httpApi = new HttpApiWithBasicAuth(httpClient, "testRest");
        // intro is passed through exactly as the caller set it, and this method neither defaults
        // nor checks it.
        HttpPost httpPost = httpApi.createHttpPost(ITaskOperation.IP + "/GetBookDetail.aspx",
                new BasicNameValuePair("bookid", getBookDetail.getBookid()),
                new BasicNameValuePair("intro", getBookDetail.getIntro()),
                new BasicNameValuePair("sign", getBookDetail.getSign()),
                new BasicNameValuePair("key", getBookDetail.getKey()),
                new BasicNameValuePair("check", getBookDetail.getCheck()));

        return (GetBookDetail) httpApi.doHttpRequest(httpPost, new GetBookDetailParse());
    }
}
