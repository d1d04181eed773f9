/*
 * Reports a tuiguang event for an author by POSTing the author id, the device IMEI, a type value
 * and the signing fields, then returns the parsed reply. exec casts the request to TuiGuang and
 * builds a new client with ITaskOperation.TIMEOUT limits and no proxy. It sends six form pairs to
 * the author_tuiguang endpoint, and TuiguangParse builds a new TuiGuang from the response.
 */
package com.privirio.json.operation.impl;

import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.model.TuiGuang;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.json.parse.TuiguangParse;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

public class TuiguangOp implements ITaskOperation {

	/* (non-Javadoc)
	 * @see com.privirio.json.operation.ITaskOperation#exec(java.lang.Object, java.lang.Object)
	 */
	@Override
	public Object exec(Object param, Object obj) throws Exception {
		// A wrong param type throws ClassCastException before any request is built.
		TuiGuang tuiGuang=(TuiGuang)param;
		DefaultHttpClient httpclient=AbstractHttpApi.createHttpClient();
		
		// Both limits use the shared interface constant.
		httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, ITaskOperation.TIMEOUT);
		httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, ITaskOperation.TIMEOUT);
		
		HttpApi httpapi=new HttpApiWithBasicAuth(httpclient,"testRest");

		// The model's authorid goes out under the form name auid, so renaming either side requires
		// matching the other.
		HttpPost httppost=httpapi.createHttpPost("http://link.reader.example/service/author_tuiguang.aspx"
				,new BasicNameValuePair("auid",tuiGuang.getAuthorid())
				,new BasicNameValuePair("imei",tuiGuang.getImei())
				,new BasicNameValuePair("type",tuiGuang.getType())
				,new BasicNameValuePair("sign",tuiGuang.getSign())
				,new BasicNameValuePair("key",tuiGuang.getKey())
				,new BasicNameValuePair("check",tuiGuang.getCheck())
				);
		// Failures from the request or the parser propagate out of exec unchanged.
		TuiGuang resultModle=(TuiGuang)httpapi.doHttpRequest(httppost, new TuiguangParse());
		return resultModle;
	}

}
