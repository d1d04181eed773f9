/*
 * Sends a user id, book id and value from an OtherKeepAuto request, with method, sign, key and
 * check, as a form POST to Other.aspx. It returns the OtherKeepAuto produced by
 * OtherKeepAutoParse. The timeouts are set on the client before it is wrapped in
 * HttpApiWithBasicAuth, so they are in place for the request.
 */
package com.privirio.json.operation.impl;

import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.model.OtherKeepAuto;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.json.parse.OtherKeepAutoParse;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

public class OtherKeepAutoOp implements ITaskOperation{
    @Override
    public Object exec(Object request, Object returnObj) throws Exception {
    	// The request must be an OtherKeepAuto. Any other type throws ClassCastException here,
    	// before any network work starts.
    	OtherKeepAuto otherKeepAuto=(OtherKeepAuto)request;
        DefaultHttpClient httpClient = AbstractHttpApi.createHttpClient();
       
        // Setting both limits before the first use of httpClient means the POST below runs under
        // them, allowing up to TIMEOUT ms to connect and up to TIMEOUT ms per read wait.
        httpClient.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, ITaskOperation.TIMEOUT);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                ITaskOperation.TIMEOUT);
        HttpApi httpApi=new HttpApiWithBasicAuth(httpClient,"testRest");
    	// The form carries seven pairs. The "value" pair is taken directly from getValue(), with
    	// no check on its content here.
    	HttpPost otherKeepAutoRequest = httpApi.createHttpPost(
                "http://reader-api.example/service/Other.aspx",
                new BasicNameValuePair("userid", otherKeepAuto.getUserid()),
                new BasicNameValuePair("bookid", otherKeepAuto.getBookid()),
                new BasicNameValuePair("value", otherKeepAuto.getValue()),
                new BasicNameValuePair("methed", otherKeepAuto.getMethod()),
                new BasicNameValuePair("sign", otherKeepAuto.getSign()),
                new BasicNameValuePair("key", otherKeepAuto.getKey()),                    
                new BasicNameValuePair("check", otherKeepAuto.getCheck()));
        // The result is cast to OtherKeepAuto, so a parser that yields another type throws here.
        // Exceptions are not caught in exec.
        return (OtherKeepAuto) httpApi.doHttpRequest(otherKeepAutoRequest,
                new OtherKeepAutoParse());
    }
}
