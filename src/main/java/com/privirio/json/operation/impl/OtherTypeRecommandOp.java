/*
 * Posts a class id and a count from an OtherTypeRecommand request, with method, sign, key and
 * check, to Other.aspx. It returns the OtherTypeRecommand parsed by OtherTypeRecommandParse. The
 * client's limits are set first, then HttpApiWithBasicAuth builds and sends the POST and hands the
 * response to the parser.
 */
package com.privirio.json.operation.impl;

import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.model.OtherTypeRecommand;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.json.parse.OtherTypeRecommandParse;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

public class OtherTypeRecommandOp implements ITaskOperation{
	@Override
	public Object exec(Object request, Object returnObj) throws Exception {
		// Wrong-type requests throw ClassCastException here. A null request throws
		// NullPointerException when classid is read.
		OtherTypeRecommand otherTypeRecommand=(OtherTypeRecommand)request;
	    DefaultHttpClient httpClient = AbstractHttpApi.createHttpClient();
        
        // Connecting and every read wait are limited to ITaskOperation.TIMEOUT ms, and this must
        // happen before the POST below is sent.
        httpClient.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, ITaskOperation.TIMEOUT);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                ITaskOperation.TIMEOUT);
        HttpApi httpApi=new HttpApiWithBasicAuth(httpClient,"testRest");
    	// classid and count are sent as given, with no range or emptiness check here. The method
    	// value goes under "methed", and there are six pairs in all.
    	HttpPost typeRecommandRequest = httpApi.createHttpPost(
                "http://reader-api.example/service/Other.aspx",
                new BasicNameValuePair("classid", otherTypeRecommand.getClassid()),
                new BasicNameValuePair("count", otherTypeRecommand.getCount()),
                new BasicNameValuePair("methed", otherTypeRecommand.getMethod()),
                new BasicNameValuePair("sign", otherTypeRecommand.getSign()),
                new BasicNameValuePair("key", otherTypeRecommand.getKey()),
                new BasicNameValuePair("check", otherTypeRecommand.getCheck()));
        // The cast throws if the parser yields a different type. null is passed back unchanged,
        // and exceptions are not caught.
        return (OtherTypeRecommand) httpApi.doHttpRequest(typeRecommandRequest,
                new OtherTypeRecommandParse());
	}
}
