/*
 * Asks the account service to send a password-recovery code by POSTing the user name with its
 * signing fields, then returns the parsed reply. exec casts the request to PostFindPasswordCode
 * and builds a new client that uses ITaskOperation.TIMEOUT for both connecting and reading. It
 * then posts four form pairs. Unlike the pay operations, it sets no proxy here.
 * PostFindPasswordCodeParse maps the reply into a new PostFindPasswordCode object.
 */
package com.privirio.json.operation.impl;

import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.model.PostFindPasswordCode;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.json.parse.PostFindPasswordCodeParse;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 找回密码验证码 输入: username(必须)：用户名(手机号)
 * sign:MD5(username+key+check)
 * 
 * */
public class PostFindPasswordCodeOp implements ITaskOperation {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.privirio.json.operation.ITaskOperation#exec(java.lang.Object,
	 * java.lang.Object)
	 */
	@Override
	public Object exec(Object req, Object res) throws Exception {
		PostFindPasswordCode postFindPasswordCode = (PostFindPasswordCode) req;
		DefaultHttpClient httpClient = AbstractHttpApi.createHttpClient();

		// One constant covers both the connect wait and the read wait, and it lives on the
		// interface, so changing it affects every operation that reads it.
		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, ITaskOperation.TIMEOUT);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				ITaskOperation.TIMEOUT);

		HttpApi httpApi = new HttpApiWithBasicAuth(httpClient, "testRest");

		NameValuePair username = new BasicNameValuePair("username",
				postFindPasswordCode.getUsername());
		// sign, key and check are taken ready-made from the model, so producing the signature
		// described above is the caller's job.
		NameValuePair sign = new BasicNameValuePair("sign",
				postFindPasswordCode.getSign());
		NameValuePair key = new BasicNameValuePair("key",
				postFindPasswordCode.getKey());
		NameValuePair check = new BasicNameValuePair("check",
				postFindPasswordCode.getCheck());

		HttpPost post = httpApi.createHttpPost(
				"http://link.reader.example/service/PostFindPasswordCode.aspx",
				username, sign, key, check
				);

		// Nothing here catches exceptions, so any network or parse failure propagates out of exec
		// to the caller.
		PostFindPasswordCode resultModle = (PostFindPasswordCode) httpApi
				.doHttpRequest(post, new PostFindPasswordCodeParse());
		return resultModle;
	}

}
