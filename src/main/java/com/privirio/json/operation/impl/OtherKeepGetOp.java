/*
 * Requests one page of a user's list from Other.aspx, using the user id with size and index taken
 * from an OtherKeepGet request. The reply is turned into an OtherKeepGet by OtherKeepGetParse. The
 * request cast, client setup, POST and parse run once, in a straight line, with no retry.
 */
package com.privirio.json.operation.impl;

import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.model.OtherKeepGet;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.json.parse.OtherKeepGetParse;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

public class OtherKeepGetOp implements ITaskOperation{
	@Override
	public Object exec(Object request, Object returnObj) throws Exception {
		// A request of the wrong type fails with ClassCastException. A null request fails at the
		// first getter call.
		OtherKeepGet otherKeepGet=(OtherKeepGet)request;
    	DefaultHttpClient httpClient = AbstractHttpApi.createHttpClient();
       
        // TIMEOUT = 5000 ms for both connecting and each socket read, on a client used only by
        // this call.
        httpClient.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, ITaskOperation.TIMEOUT);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                ITaskOperation.TIMEOUT);
        HttpApi httpApi=new HttpApiWithBasicAuth(httpClient,"testRest");
    	// size and index are passed through as strings. Nothing here checks their range, so an
    	// empty or negative value goes to the server unchanged. The method value is sent as
    	// "methed".
    	HttpPost otherKeepGetRequest = httpApi.createHttpPost(
                "http://reader-api.example/service/Other.aspx",
                new BasicNameValuePair("userid", otherKeepGet.getUserid()),
                new BasicNameValuePair("size", otherKeepGet.getSize()),
                new BasicNameValuePair("index", otherKeepGet.getIndex()),
                new BasicNameValuePair("methed", otherKeepGet.getMethod()),
                new BasicNameValuePair("sign", otherKeepGet.getSign()),
                new BasicNameValuePair("key", otherKeepGet.getKey()),
                new BasicNameValuePair("check", otherKeepGet.getCheck()));
        // A null from doHttpRequest is returned as is. A non-null result of another type throws
        // ClassCastException at this cast.
        return (OtherKeepGet) httpApi.doHttpRequest(otherKeepGetRequest,
                new OtherKeepGetParse());
	}
}
