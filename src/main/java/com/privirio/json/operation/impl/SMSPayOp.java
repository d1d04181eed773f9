/*
 * Starts an SMS payment by sending a GET with the channel, user, amount, mobile number and sign to
 * the pay service, then returns the parsed JSON reply. Like the card top-up, it builds a fresh
 * client for each call, routes it through a proxy at the host from Utils.getServerIP(), and allows
 * five seconds for connecting and five for reading. SMSPayParse turns the body into a new SMSPay
 * carrying the result fields.
 */
package com.privirio.json.operation.impl;

import com.privirio.Utils.Utils;
import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.model.SMSPay;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.json.parse.SMSPayParse;

import org.apache.http.HttpHost;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

/*
 * SMSPayService 
 * method GET
 * 请求参数
 * channel int 1、10、11、13 
 * userId string 需要充值的用户名译文
 * amount int 1、RMB
 * mobile string 手机号
 * sign string 签名校验符
 * channel=10 签名为MD5（userId+amount+mobile+key)
 * channel=1，11，13签名为MD5（userId+amount+key)
 * 返回值
 * 返回Json类型的数据
 * { "ResultState": "-2", 充值状态
 * "Message": "xxxxxxx", 提示信息
 * "OrderId": "xxxxxxx", 订单ID
 * "PaySuc": 1/0, 支付是否成功
 * "PayAmount": 100, 支付金额
 * "CardAmount": 100, 卡实际面额
 * "SignResult": "xxxx”：签名结果侦多错误校验冲值结果
 * “3"表示余额不足
 * “-1"表示请求参数不正确
 * “-2”加值成功
 * “-5”表示冲值处理出错
 * “-6”表示签名校验不通过
 * */
public class SMSPayOp implements ITaskOperation{

	/**
	 * This method makes no attempt to retry, so a timeout or a failed proxy connection surfaces as
	 * an exception from exec.
	 */
	@Override
	public Object exec(Object param, Object obj) throws Exception {
		// A null param passes this cast and then throws NullPointerException at the first getter.
		SMSPay smspay=(SMSPay)param;
		DefaultHttpClient httpClient=AbstractHttpApi.createHttpClient();
		String ip=Utils.getServerIP();
		// Built from a host name only, this proxy uses the http scheme's default port.
		HttpHost httphost=new HttpHost(ip);
		httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, httphost);
		// 5*1000 = 5000 ms, the same fixed limit the other pay GETs use.
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5*1000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5*1000);
		HttpApi httpApi=new HttpApiWithBasicAuth(httpClient,"testRest");
		// sign must already fit the channel being sent, because the two are forwarded together
		// unchanged and nothing here checks that they match.
		HttpGet get=httpApi.createHttpGet("http://pay.reader.example/Client/PayService.aspx"
				,new BasicNameValuePair("channel",smspay.getChannel())
				,new BasicNameValuePair("userid",smspay.getUserid())
				,new BasicNameValuePair("amount",smspay.getAmount())
				,new BasicNameValuePair("mobile",smspay.getMobile())
				,new BasicNameValuePair("sign",smspay.getSign())
				);
		// Which result status the reply carries is left to the caller to inspect on the returned
		// object.
		SMSPay result=(SMSPay)httpApi.doHttpRequest(get, new SMSPayParse());
		return result;
	}

}
