/*
 * Asks Other.aspx about one user id and book id pair taken from an OtherKeepIsExists request, and
 * returns the OtherKeepIsExists that OtherKeepIsExistsParse makes from the answer. The sequence is
 * a request cast, client limits, the HttpApiWithBasicAuth wrapper, a six-pair form POST and a cast
 * of the parsed result.
 */
package com.privirio.json.operation.impl;

import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.model.OtherKeepIsExists;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.json.parse.OtherKeepIsExistsParse;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

public class OtherKeepIsExistsOp implements ITaskOperation{
    @Override
    public Object exec(Object request, Object returnObj) throws Exception {
    	// Wrong-type requests throw ClassCastException here. A null request throws
    	// NullPointerException once the getters run.
    	OtherKeepIsExists otherKeepIsExists=(OtherKeepIsExists)request;
        DefaultHttpClient httpClient = AbstractHttpApi.createHttpClient();
       
        // Both limits use ITaskOperation.TIMEOUT and must be set before doHttpRequest, because the
        // POST runs on this client.
        httpClient.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, ITaskOperation.TIMEOUT);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                ITaskOperation.TIMEOUT);
        HttpApi httpApi=new HttpApiWithBasicAuth(httpClient,"testRest");
    	// user id and book id come first, then the shared method, sign, key and check fields. The
    	// method value is named "methed" in the form.
    	HttpPost otherKeepIsExistsRequest = httpApi.createHttpPost(
                "http://reader-api.example/service/Other.aspx",
                new BasicNameValuePair("userid", otherKeepIsExists.getUserid()),
                new BasicNameValuePair("bookid", otherKeepIsExists.getBookid()),
                new BasicNameValuePair("methed", otherKeepIsExists.getMethod()),
                new BasicNameValuePair("sign", otherKeepIsExists.getSign()),
                new BasicNameValuePair("key", otherKeepIsExists.getKey()),
                new BasicNameValuePair("check", otherKeepIsExists.getCheck()));
        // The parsed answer is returned after the cast, and null stays null. Errors propagate to
        // the caller of exec.
        return (OtherKeepIsExists) httpApi.doHttpRequest(otherKeepIsExistsRequest,
                new OtherKeepIsExistsParse());
    }
}
