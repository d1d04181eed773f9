/*
 * Performs a login. It casts the input to Login, posts the username, pwd, sign, key and check to
 * Login.aspx under ITaskOperation.IP, and returns the Login that LoginParse builds from the reply.
 * Each call builds its own HTTP client, with both timeouts set before the request.
 */
package com.privirio.json.operation.impl;

import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.model.Login;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.json.parse.LoginParse;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 用户登录操作类
 */
public class LoginOp implements ITaskOperation {

    @Override
    public Object exec(Object in, Object r) throws Exception {
        // The input must be a Login; anything else throws ClassCastException before any request is
        // made.
        Login login = (Login) in;

        DefaultHttpClient httpClient = AbstractHttpApi.createHttpClient();
        // Both the connect timeout and the socket read timeout use ITaskOperation.TIMEOUT, so a
        // stalled connection fails instead of waiting indefinitely.
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, ITaskOperation.TIMEOUT);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, ITaskOperation.TIMEOUT);

        HttpApi httpApi = new HttpApiWithBasicAuth(httpClient, "testRest");
        HttpPost httpPost = httpApi.createHttpPost(ITaskOperation.IP + "/Login.aspx",
                new BasicNameValuePair("username", login.getUsername()),
                new BasicNameValuePair("pwd", login.getPwd()),
                new BasicNameValuePair("sign", login.getSign()),
                new BasicNameValuePair("key", login.getKey()),
                new BasicNameValuePair("check", login.getCheck()));

        return (Login) httpApi.doHttpRequest(httpPost, new LoginParse());
    }
}
