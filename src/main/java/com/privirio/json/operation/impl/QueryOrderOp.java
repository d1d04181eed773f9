/*
 * Looks up one pay order by its id through the same pay endpoint that the card top-up uses, with a
 * GET that carries two query fields. exec gets the order id from param.toString(), so any object
 * type is accepted. Like the other pay calls, it routes through the proxy from Utils.getServerIP()
 * with five-second limits. It parses the reply with PayCardParse and casts the result to BasePay.
 */
package com.privirio.json.operation.impl;

import com.privirio.Utils.Utils;
import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.model.BasePay;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.json.parse.PayCardParse;

import org.apache.http.HttpHost;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

public class QueryOrderOp implements ITaskOperation {

	/* (non-Javadoc)
	 * @see com.privirio.json.operation.ITaskOperation#exec(java.lang.Object, java.lang.Object)
	 */
	@Override
	public Object exec(Object param, Object obj) throws Exception {
		// A null param throws NullPointerException here; an Integer 42 would become the string
		// "42".
		String orderid=param.toString();
		DefaultHttpClient httpClient=AbstractHttpApi.createHttpClient();
		String ip=Utils.getServerIP();
		HttpHost httphost=new HttpHost(ip);
		httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, httphost);
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5*1000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5*1000);


		HttpApi httpApi=new HttpApiWithBasicAuth(httpClient,"testRest");
		// channel is fixed at "99" here, where the other pay requests read it from a model, and no
		// sign field is sent.
		HttpGet get=httpApi.createHttpGet("http://pay.reader.example/Client/PayService.aspx"
				,new BasicNameValuePair("channel","99")
				,new BasicNameValuePair("order",orderid)
				);
		// The cast to BasePay only succeeds if PayCardParse returns a BasePay or a subclass of it;
		// otherwise it throws ClassCastException.
		BasePay result=(BasePay)httpApi.doHttpRequest(get, new PayCardParse());
		
		return result;
	}

}
