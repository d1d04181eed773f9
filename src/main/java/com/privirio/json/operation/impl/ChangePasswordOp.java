/*
 * Changes a user's password by posting the old and new passwords with the signing fields, then
 * parsing the reply. exec casts its input to ChangePassword and builds a fresh HTTP client with
 * 5000 ms limits. It wraps that client in HttpApiWithBasicAuth and passes the POST and a
 * ChangePasswordParse to doHttpRequest. The argument r is ignored.
 */
package com.privirio.json.operation.impl;

import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.model.ChangePassword;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.json.parse.ChangePasswordParse;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 修改密码操作类
 */
public class ChangePasswordOp implements ITaskOperation {

    @Override
    public Object exec(Object in, Object r) throws Exception {
        // Any other input type fails here with ClassCastException, before any network work.
        ChangePassword changePassword = (ChangePassword) in;

        DefaultHttpClient httpClient = AbstractHttpApi.createHttpClient();
        // Both the connect limit and the socket read limit are 5000 ms, so a stalled server ends
        // the call instead of blocking it.
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, ITaskOperation.TIMEOUT);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, ITaskOperation.TIMEOUT);

        HttpApi httpApi = new HttpApiWithBasicAuth(httpClient, "testRest");
        HttpPost httpPost = httpApi.createHttpPost(ITaskOperation.IP + "/ChangePassword.aspx",
                new BasicNameValuePair("userid", changePassword.getUserid()),
                new BasicNameValuePair("oldpwd", changePassword.getOldpwd()),
                new BasicNameValuePair("newpwd", changePassword.getNewpwd()),
                new BasicNameValuePair("sign", changePassword.getSign()),
                new BasicNameValuePair("key", changePassword.getKey()),
                new BasicNameValuePair("check", changePassword.getCheck()));

        // The parsed reply is returned, not the input object, and errors from the parser or the
        // network propagate to the caller.
        return (ChangePassword) httpApi.doHttpRequest(httpPost, new ChangePasswordParse());
    }
}
