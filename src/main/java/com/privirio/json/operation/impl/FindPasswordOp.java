/*
 * Resets a forgotten password. exec takes a FindPassword input and posts its username, its yzm
 * value, the new pwd and the signing fields. It uses a new client with 5000 ms connect and read
 * limits. It returns the FindPassword built by FindPasswordParse.
 */
package com.privirio.json.operation.impl;

import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.model.FindPassword;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.json.parse.FindPasswordParse;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 找回密码操作类
 */
public class FindPasswordOp implements ITaskOperation {

    @Override
    public Object exec(Object in, Object r) throws Exception {
        // Only FindPassword inputs work, and the extra argument r plays no part.
        FindPassword findPassword = (FindPassword) in;

        DefaultHttpClient httpClient = AbstractHttpApi.createHttpClient();
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, ITaskOperation.TIMEOUT);
        // The read limit ends the call once 5000 ms pass with no data from the server.
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, ITaskOperation.TIMEOUT);

        HttpApi httpApi = new HttpApiWithBasicAuth(httpClient, "testRest");
        HttpPost httpPost = httpApi.createHttpPost(ITaskOperation.IP + "/FindPassword.aspx",
                new BasicNameValuePair("username", findPassword.getUsername()),
                new BasicNameValuePair("yzm", findPassword.getYzm()),
                new BasicNameValuePair("pwd", findPassword.getPwd()),
                new BasicNameValuePair("sign", findPassword.getSign()),
                new BasicNameValuePair("key", findPassword.getKey()),
                new BasicNameValuePair("check", findPassword.getCheck()));

        // Failures from the parser or the network leave exec as exceptions, so no partial object
        // is returned.
        return (FindPassword) httpApi.doHttpRequest(httpPost, new FindPasswordParse());
    }
}
