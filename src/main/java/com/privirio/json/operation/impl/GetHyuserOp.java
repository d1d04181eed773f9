/*
 * Fetches a user's details. exec posts the userid and the signing fields from a GetHyuser input,
 * using a client made for this call. It returns the GetHyuser that GetHyuserParse builds from the
 * reply.
 */
package com.privirio.json.operation.impl;

import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.model.GetHyuser;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.json.parse.GetHyuserParse;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 获取用户详细信息操作类
 */
public class GetHyuserOp implements ITaskOperation {

    @Override
    public Object exec(Object in, Object r) throws Exception {
        // The cast rejects any other input, and r is not read.
        GetHyuser getHyuser = (GetHyuser) in;

        DefaultHttpClient httpClient = AbstractHttpApi.createHttpClient();
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, ITaskOperation.TIMEOUT);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, ITaskOperation.TIMEOUT);

        HttpApi httpApi = new HttpApiWithBasicAuth(httpClient, "testRest");
        // userid is an int on GetHyuser, unlike the string ids in the other operations, so it is
        // turned into decimal text. For example, 1024 is sent as the string 1024, and a negative
        // value keeps its minus sign.
        HttpPost httpPost = httpApi.createHttpPost(ITaskOperation.IP + "/GetHyuser.aspx",
                new BasicNameValuePair("userid", Integer.toString(getHyuser.getUserid())),
                new BasicNameValuePair("sign", getHyuser.getSign()),
                new BasicNameValuePair("key", getHyuser.getKey()),
                new BasicNameValuePair("check", getHyuser.getCheck()));

        // Failures from the request or the parser propagate as exceptions.
        return (GetHyuser) httpApi.doHttpRequest(httpPost, new GetHyuserParse());
    }
}
