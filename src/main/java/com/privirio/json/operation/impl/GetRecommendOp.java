/*
 * Fetches recommended books. exec posts the type and the signing fields from a GetRecommend input
 * over a fresh client with 5000 ms connect and read limits. It returns the GetRecommend that
 * GetRecommendParse builds from the reply.
 */
package com.privirio.json.operation.impl;

import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.model.GetRecommend;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.json.parse.GetRecommendParse;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 获取推荐书籍操作类
 */
public class GetRecommendOp implements ITaskOperation {

    @Override
    public Object exec(Object in, Object r) throws Exception {
        // The input must be a GetRecommend, and the second argument is ignored.
        GetRecommend getRecommend = (GetRecommend) in;

        DefaultHttpClient httpClient = AbstractHttpApi.createHttpClient();
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, ITaskOperation.TIMEOUT);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, ITaskOperation.TIMEOUT);

        HttpApi httpApi = new HttpApiWithBasicAuth(httpClient, "testRest");
        // type is the only query field, and it is sent as given, with no default applied here when
        // it is unset.
        HttpPost httpPost = httpApi.createHttpPost(ITaskOperation.IP + "/GetRecommend.aspx",
                new BasicNameValuePair("type", getRecommend.getType()),
                new BasicNameValuePair("sign", getRecommend.getSign()),
                new BasicNameValuePair("key", getRecommend.getKey()),
                new BasicNameValuePair("check", getRecommend.getCheck()));

        // Exceptions from the request or the parser are not caught here.
        return (GetRecommend) httpApi.doHttpRequest(httpPost, new GetRecommendParse());
    }
}
