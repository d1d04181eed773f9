/*
 * Posts an author id and a count from an OtherBookAuthorOther request to the shared Other.aspx
 * endpoint and returns the object OtherBookAuthorOtherParse builds from the reply. exec gets a
 * client from AbstractHttpApi, sets its connect and read limits, and wraps it in
 * HttpApiWithBasicAuth, which then builds the POST and runs it with the parser.
 */
package com.privirio.json.operation.impl;

import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.model.OtherBookAuthorOther;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.json.parse.OtherBookAuthorOtherParse;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

public class OtherBookAuthorOtherOp implements ITaskOperation{
	@Override
	public Object exec(Object request, Object returnObj) throws Exception {
		// Any other request type throws ClassCastException here. A null request passes the cast
		// and then throws NullPointerException at the first getter call below.
		OtherBookAuthorOther otherBookAuthorOther=(OtherBookAuthorOther)request;
    	DefaultHttpClient httpClient = AbstractHttpApi.createHttpClient();
       
        // Both limits are TIMEOUT = 5000 ms: one for opening the connection, one for each wait on
        // a socket read.
        httpClient.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, ITaskOperation.TIMEOUT);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                ITaskOperation.TIMEOUT);
        HttpApi httpApi=new HttpApiWithBasicAuth(httpClient,"testRest");
    	// The six form pairs go out in this order. The method value is sent under the name
    	// "methed", and sign, key and check are copied from the request without being computed
    	// here.
    	HttpPost otherBookAuthorotherRequest = httpApi.createHttpPost(
                "http://reader-api.example/service/Other.aspx",
                new BasicNameValuePair("authorid", otherBookAuthorOther.getAuthorid()),
                new BasicNameValuePair("count", otherBookAuthorOther.getCount()),
                new BasicNameValuePair("methed", otherBookAuthorOther.getMethod()),
                new BasicNameValuePair("sign", otherBookAuthorOther.getSign()),
                new BasicNameValuePair("key", otherBookAuthorOther.getKey()),
                new BasicNameValuePair("check", otherBookAuthorOther.getCheck()));
        // The cast back to OtherBookAuthorOther throws if doHttpRequest returns another type,
        // while a null result passes through as the return value. Failures from the request or the
        // parser propagate out of exec, because nothing is caught.
        return (OtherBookAuthorOther) httpApi.doHttpRequest(otherBookAuthorotherRequest,
                new OtherBookAuthorOtherParse());
	}
}
