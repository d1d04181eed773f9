/*
 * Checks a verification code the user received against the account service by POSTing the user
 * name, the code and the signing fields. exec casts the request to PostVerifyCode and builds a new
 * client with the shared ITaskOperation.TIMEOUT for connecting and reading. It sends five form
 * pairs and lets PostVerifyCodeParse turn the reply into a new PostVerifyCode. No proxy is set
 * here, unlike the GET operations against the pay host.
 */
package com.privirio.json.operation.impl;

import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.model.PostVerifyCode;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.json.parse.PostVerifyCodeParse;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

/*
 * 验证码校验接口
 * 输入：	username，必须。用户名(手机号)。
		code，必须，发送到手机中的验证码。
		
 * */
public class PostVerifyCodeOp implements ITaskOperation {

	/* (non-Javadoc)
	 * @see com.privirio.json.operation.ITaskOperation#exec(java.lang.Object, java.lang.Object)
	 */
	@Override
	public Object exec(Object req,Object res) throws Exception {
		PostVerifyCode postVerifyCode=(PostVerifyCode)req;
		DefaultHttpClient httpClient=AbstractHttpApi.createHttpClient();
		
		// The same interface constant bounds both the connection setup and each wait for data.
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, ITaskOperation.TIMEOUT);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, ITaskOperation.TIMEOUT);
		
		HttpApi httpapi=new HttpApiWithBasicAuth(httpClient,"testRest");

		
		NameValuePair username=new BasicNameValuePair("username",postVerifyCode.getUsername());
		// The code is sent exactly as given, with no trimming or length check, so any formatting
		// must happen before exec.
		NameValuePair code=new BasicNameValuePair("code",postVerifyCode.getCode());
		// sign, key and check come precomputed from the model; this method only forwards them.
		NameValuePair sign=new BasicNameValuePair("sign",postVerifyCode.getSign());
		NameValuePair key=new BasicNameValuePair("key",postVerifyCode.getKey());
		NameValuePair check=new BasicNameValuePair("check",postVerifyCode.getCheck());
		HttpPost post=httpapi.createHttpPost("http://link.reader.example/service/PostVerifyCode.aspx",username,code,sign,key,check);
		
		// The result is a new object built by the parser, not the request object that was passed
		// in.
		PostVerifyCode resultModle=(PostVerifyCode)httpapi.doHttpRequest(post
				, new PostVerifyCodeParse());
		
		return resultModle;
	}

}
