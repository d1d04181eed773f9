/*
 * Fetches one page of a user's recharge records by POSTing the user id, the paging values and the
 * signing fields, then returns the parsed reply. exec casts the request to RechargeList and builds
 * a new client with fixed five-second limits rather than ITaskOperation.TIMEOUT. It sends six form
 * pairs and lets RechargeListParse build a new RechargeList from the response.
 */
package com.privirio.json.operation.impl;

import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.model.RechargeList;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.json.parse.RechargeListParse;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

//充值记录接口。
public class RechargeListOp implements ITaskOperation {

	/* (non-Javadoc)
	 * @see com.privirio.json.operation.ITaskOperation#exec(java.lang.Object, java.lang.Object)
	 */
	@Override
	public Object exec(Object param, Object obj) throws Exception {
		// Any other type of param throws ClassCastException before any network work starts.
		RechargeList rechargeList=(RechargeList)param;
		DefaultHttpClient httpclient=AbstractHttpApi.createHttpClient();
		
		// 5*1000 gives 5000 ms, hard-coded here, so changes to ITaskOperation.TIMEOUT do not reach
		// this operation.
		httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5*1000);
		httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5*1000);
		
		HttpApi httpapi=new HttpApiWithBasicAuth(httpclient,"testRest");

		// index and size are forwarded as strings without range checks, so the caller decides both
		// the page number and the page length.
		HttpPost httppost=httpapi.createHttpPost("http://link.reader.example/service/RechargeList.aspx"
				,new BasicNameValuePair("userid",rechargeList.getUserid())
				,new BasicNameValuePair("index",rechargeList.getIndex())
				,new BasicNameValuePair("size",rechargeList.getSize())
				,new BasicNameValuePair("sign",rechargeList.getSign())
				,new BasicNameValuePair("key",rechargeList.getKey())
				,new BasicNameValuePair("check",rechargeList.getCheck())
				);
		// Parse or network failures propagate out of exec because nothing here catches them.
		RechargeList resultModle=(RechargeList)httpapi.doHttpRequest(httppost
				, new RechargeListParse());
		return resultModle;
	}

}
