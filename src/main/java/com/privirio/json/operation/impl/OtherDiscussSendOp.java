/*
 * Sends one discussion entry: user id, book id, content text and ip from an OtherDiscussSend
 * request, plus the method, sign, key and check values, as a form POST to Other.aspx. It returns
 * the OtherDiscussSend that OtherDiscussSendParse makes from the response. Client setup, the
 * timeouts and the HttpApiWithBasicAuth wrapper follow the same sequence as the other operations
 * in this package.
 */
package com.privirio.json.operation.impl;

import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.model.OtherDiscussSend;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.json.parse.OtherDiscussSendParse;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

public class OtherDiscussSendOp implements ITaskOperation{
    @Override
    public Object exec(Object request, Object returnObj) throws Exception {
    	// A null request is not rejected here. It fails later with NullPointerException when the
    	// getters are called while the form pairs are built.
    	OtherDiscussSend otherDiscussSend=(OtherDiscussSend)request;
    	 DefaultHttpClient httpClient = AbstractHttpApi.createHttpClient();
        
         // Connecting and each socket read are both capped at ITaskOperation.TIMEOUT milliseconds,
         // so an unresponsive server ends the call with an exception instead of a hang.
         httpClient.getParams().setParameter(
                 CoreConnectionPNames.CONNECTION_TIMEOUT, ITaskOperation.TIMEOUT);
         httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                 ITaskOperation.TIMEOUT);
         HttpApi httpApi=new HttpApiWithBasicAuth(httpClient,"testRest");
     	// There are eight pairs. The content and ip values are passed in exactly as the request
     	// holds them, and the method value travels under the name "methed".
     	HttpPost otherDiscussSendRequest = httpApi.createHttpPost(
                 "http://reader-api.example/service/Other.aspx",
                 new BasicNameValuePair("userid", otherDiscussSend.getUserid()),
                 new BasicNameValuePair("bookid", otherDiscussSend.getBookid()),
                 new BasicNameValuePair("content", otherDiscussSend.getContent()),
                 new BasicNameValuePair("methed", otherDiscussSend.getMethod()),
                 new BasicNameValuePair("ip", otherDiscussSend.getIp()),
                 new BasicNameValuePair("sign", otherDiscussSend.getSign()),
                 new BasicNameValuePair("key", otherDiscussSend.getKey()),
                 new BasicNameValuePair("check", otherDiscussSend.getCheck()));
         // Any exception from sending or parsing leaves exec unchanged. A null parse result is
         // returned as null.
         return (OtherDiscussSend) httpApi.doHttpRequest(otherDiscussSendRequest,
                 new OtherDiscussSendParse());
    }
}
