/*
 * Calls Other.aspx with only the method, sign, key and check values from an OtherSearchBookGet
 * request and returns the OtherSearchBookGet that OtherSearchBookGetParse builds from the reply.
 * The request carries no data of its own beyond these four form fields.
 */
package com.privirio.json.operation.impl;

import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.model.OtherSearchBookGet;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.json.parse.OtherSearchBookGetParse;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

public class OtherSearchBookGetOp implements ITaskOperation{
    @Override
    public Object exec(Object request, Object returnObj) throws Exception {
    	// The request has to be an OtherSearchBookGet. Other types throw ClassCastException, and
    	// null throws at the getters.
    	OtherSearchBookGet otherSearchBookGet=(OtherSearchBookGet)request;
    	 DefaultHttpClient httpClient = AbstractHttpApi.createHttpClient();
        
         httpClient.getParams().setParameter(
                 CoreConnectionPNames.CONNECTION_TIMEOUT, ITaskOperation.TIMEOUT);
         httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                 ITaskOperation.TIMEOUT);
         HttpApi httpApi=new HttpApiWithBasicAuth(httpClient,"testRest");
     	// These are the four shared fields only, with the method value under "methed". Nothing
     	// else from the request is sent.
     	HttpPost otherSearchBookGetRequest = httpApi.createHttpPost(
                 "http://reader-api.example/service/Other.aspx",
                 new BasicNameValuePair("methed", otherSearchBookGet.getMethod()),
                 new BasicNameValuePair("sign", otherSearchBookGet.getSign()),
                 new BasicNameValuePair("key", otherSearchBookGet.getKey()),
                 new BasicNameValuePair("check", otherSearchBookGet.getCheck()));
         // The return is cast to OtherSearchBookGet, so a mismatched parser result throws.
         // Failures from doHttpRequest are not caught.
         return (OtherSearchBookGet) httpApi.doHttpRequest(otherSearchBookGetRequest,
                 new OtherSearchBookGetParse());
    }
}
