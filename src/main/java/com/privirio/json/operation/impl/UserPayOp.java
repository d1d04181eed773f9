/*
 * Records a user payment against an order by POSTing the user id, amount, order id and signing
 * fields, then returns the parsed reply. exec casts the request to UserPay and builds a new client
 * with fixed five-second limits and no proxy. It sends six form pairs, and UserPayParse builds a
 * new UserPay from the response.
 */
package com.privirio.json.operation.impl;

import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.model.UserPay;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.json.parse.UserPayParse;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

//接口说明
/*
method				POST
输入：			userid，必须。登陆的帐号。
		Mount，金额，充值的金额。单位为RMB(厘)
		orderid，必须，订单号。
		sign:MD5(userid , + , Mount, +orderid+,+key+,+check)
		check，提供的校验码。用来签名校验的。



 * */
public class UserPayOp implements ITaskOperation {

	/* (non-Javadoc)
	 * @see com.privirio.json.operation.ITaskOperation#exec(java.lang.Object, java.lang.Object)
	 */
	@Override
	public Object exec(Object param, Object obj) throws Exception {
		// Any other param type throws ClassCastException here.
		UserPay userPay=(UserPay)param;
		DefaultHttpClient httpclient=AbstractHttpApi.createHttpClient();
		
		// 5*1000 = 5000 ms, fixed here rather than taken from ITaskOperation.TIMEOUT.
		httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5*1000);
		httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5*1000);
		
		HttpApi httpapi=new HttpApiWithBasicAuth(httpclient,"testRest");

		// The amount is sent under the lower-case form name mount. Its unit follows the caller's
		// value, because nothing here converts it.
		HttpPost httppost=httpapi.createHttpPost("http://link.reader.example/service/UserPay.aspx"
				,new BasicNameValuePair("userid",userPay.getUserid())
				,new BasicNameValuePair("mount",userPay.getMount())
				,new BasicNameValuePair("orderid",userPay.getOrderid())
				,new BasicNameValuePair("sign",userPay.getSign())
				,new BasicNameValuePair("key",userPay.getKey())
				,new BasicNameValuePair("check",userPay.getCheck())
				);
		// The returned object is built by the parser and is separate from the request.
		UserPay resultModle=(UserPay)httpapi.doHttpRequest(httppost, new UserPayParse());
		return resultModle;
	}

}
