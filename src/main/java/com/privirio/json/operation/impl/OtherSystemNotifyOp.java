/*
 * Posts just the method, sign and check values from an OtherSystemNotify request to Other.aspx and
 * returns the OtherSystemNotify produced by OtherSystemNotifyParse. It uses the same client limits
 * and HttpApiWithBasicAuth wrapper as the other operations here.
 */
package com.privirio.json.operation.impl;

import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.model.OtherSystemNotify;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.json.parse.OtherSystemNotifyParse;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

public class OtherSystemNotifyOp implements ITaskOperation{
    @Override
    public Object exec(Object request, Object returnObj) throws Exception {
    	// A request of any other type fails at this cast. A null request fails at the getter calls
    	// below.
    	OtherSystemNotify otherSystemNotify=(OtherSystemNotify)request;
    	 DefaultHttpClient httpClient = AbstractHttpApi.createHttpClient();
        
         httpClient.getParams().setParameter(
                 CoreConnectionPNames.CONNECTION_TIMEOUT, ITaskOperation.TIMEOUT);
         httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                 ITaskOperation.TIMEOUT);
         HttpApi httpApi=new HttpApiWithBasicAuth(httpClient,"testRest");
     	// This is the smallest form in the package, three pairs, and unlike the other operations
     	// it sends no "key" pair.
     	HttpPost systemNotifyRequest = httpApi.createHttpPost(
                 "http://reader-api.example/service/Other.aspx",
                 new BasicNameValuePair("methed", otherSystemNotify.getMethod()),
                 new BasicNameValuePair("sign", otherSystemNotify.getSign()),
                 new BasicNameValuePair("check", otherSystemNotify.getCheck()));
         // A null parse result is returned as null. Any exception propagates to the caller of
         // exec.
         return (OtherSystemNotify) httpApi.doHttpRequest(systemNotifyRequest,
                 new OtherSystemNotifyParse());
    }
}
