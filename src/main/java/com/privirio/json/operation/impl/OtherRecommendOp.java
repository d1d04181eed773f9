/*
 * Posts a count with method, sign, key and check from an OtherRecommend request to Other.aspx and
 * returns the OtherRecommend parsed by OtherRecommendParse. The client gets its connect and read
 * limits before HttpApiWithBasicAuth sends the POST.
 */
package com.privirio.json.operation.impl;

import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.model.OtherRecommend;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.json.parse.OtherRecommendParse;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

public class OtherRecommendOp implements ITaskOperation{
    @Override
    public Object exec(Object request, Object returnObj) throws Exception {
    	// The cast throws ClassCastException for other types. A null request fails later when the
    	// getters are called.
    	OtherRecommend otherRecommend=(OtherRecommend)request;
    	 DefaultHttpClient httpClient = AbstractHttpApi.createHttpClient();
        
         // Each wait, for the connection and for every socket read, is limited to
         // ITaskOperation.TIMEOUT ms on this client.
         httpClient.getParams().setParameter(
                 CoreConnectionPNames.CONNECTION_TIMEOUT, ITaskOperation.TIMEOUT);
         httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                 ITaskOperation.TIMEOUT);
         HttpApi httpApi=new HttpApiWithBasicAuth(httpClient,"testRest");
     	// Only five pairs are sent, with count as the sole request-specific value. Its content is
     	// not checked here, so an empty count goes out as is.
     	HttpPost recommendRequest = httpApi.createHttpPost(
                 "http://reader-api.example/service/Other.aspx",
                 new BasicNameValuePair("count", otherRecommend.getCount()),
                 new BasicNameValuePair("methed", otherRecommend.getMethod()),
                 new BasicNameValuePair("sign", otherRecommend.getSign()),
                 new BasicNameValuePair("key", otherRecommend.getKey()),
                 new BasicNameValuePair("check", otherRecommend.getCheck()));
         // A result of another type throws at this cast, while null is returned unchanged. Request
         // and parse failures propagate.
         return (OtherRecommend) httpApi.doHttpRequest(recommendRequest,
                 new OtherRecommendParse());
    }
}
