/*
 * Fetches a page of reviews for a book. exec posts bookid, size and index from a GetDiscuss input,
 * plus its signing fields. It returns the GetDiscuss parsed by GetDiscussParse. The request uses a
 * client created for this call, with 5000 ms connect and read limits.
 */
package com.privirio.json.operation.impl;

import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.model.GetDiscuss;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.json.parse.GetDiscussParse;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 获取书评操作类
 */
public class GetDiscussOp implements ITaskOperation {

    @Override
    public Object exec(Object in, Object r) throws Exception {
        // An input that is not a GetDiscuss throws ClassCastException, and r is ignored.
        GetDiscuss getDiscuss = (GetDiscuss) in;

        DefaultHttpClient httpClient = AbstractHttpApi.createHttpClient();
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, ITaskOperation.TIMEOUT);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, ITaskOperation.TIMEOUT);

        HttpApi httpApi = new HttpApiWithBasicAuth(httpClient, "testRest");
        // size and index are sent as the caller's strings without checks, so the paging values are
        // whatever the input holds.
        HttpPost httpPost = httpApi.createHttpPost(ITaskOperation.IP + "/GetDiscuss.aspx",
                new BasicNameValuePair("bookid", getDiscuss.getBookid()),
                new BasicNameValuePair("size", getDiscuss.getSize()),
                new BasicNameValuePair("index", getDiscuss.getIndex()),
                new BasicNameValuePair("sign", getDiscuss.getSign()),
                new BasicNameValuePair("key", getDiscuss.getKey()),
                new BasicNameValuePair("check", getDiscuss.getCheck()));

        // Errors from the request or the parser propagate out of exec.
        return (GetDiscuss) httpApi.doHttpRequest(httpPost, new GetDiscussParse());
    }
}
