/*
 * Registers a new account by POSTing the user's details and signing fields to the register
 * endpoint. A flag fixed at construction chooses which form is sent. The phone form leaves out
 * mail, and the other form adds it. exec casts the request to Register, builds a new client with
 * ITaskOperation.TIMEOUT limits, builds one of the two posts, and returns the RegisterParse
 * result. Because the flag never changes after construction, one instance always sends the same
 * form.
 */
package com.privirio.json.operation.impl;

import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.model.Register;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.json.parse.RegisterParse;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

/*
 * 注册接口
method：POST
输入：	username，必须。用户名(手机号)。
		pwd，必须。密码。
		channelkey，必须，渠道号。
		mail,邮箱地址,当手机注册时此项可没有。
		yzm，必须，发送到手机中的验证码。
		sign:MD5(username+",+pwd+",+yzm+",+key+",+check)
		
 * */
public class RegisterOp implements ITaskOperation {

	//true注册时使用手机号码。false使用邮箱注册。
	private boolean phonestate=false;
	
	/**
	 * The no-arg constructor leaves phonestate false, so an instance made this way always includes
	 * the mail field.
	 */
	public RegisterOp(){
	}

	/*
	 * 参数：手机注册(true)，邮箱注册(false).
	 * */
	public RegisterOp(boolean state){
		// Passing true selects the phone branch, which omits mail; false behaves the same as the
		// no-arg constructor.
		phonestate=state;
	}
	
	/* (non-Javadoc)
	 * @see com.privirio.json.operation.ITaskOperation#exec(java.lang.Object, java.lang.Object)
	 */
	@Override
	public Object exec(Object param,Object obj) throws Exception {
		// The sign carried by the model must already be computed; exec forwards it unchanged.
		Register register=(Register)param;
		DefaultHttpClient httpClient=AbstractHttpApi.createHttpClient();
		
		// Both limits use the shared interface constant.
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, ITaskOperation.TIMEOUT);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, ITaskOperation.TIMEOUT);
		
		HttpApi httpapi=new HttpApiWithBasicAuth(httpClient,"testRest");

		HttpPost post;
		// Only this flag decides whether mail is sent; the model's contents do not change which
		// branch is taken.
		if(phonestate){
			post=httpapi.createHttpPost("http://link.reader.example/service/Register.aspx"
					,new BasicNameValuePair("username",register.getUsername())
					,new BasicNameValuePair("yzm",register.getYzm())
					,new BasicNameValuePair("sign",register.getSign())
					,new BasicNameValuePair("pwd",register.getPwd())
					,new BasicNameValuePair("key",register.getKey())
					,new BasicNameValuePair("channelkey",register.getChannelKey())
					,new BasicNameValuePair("check",register.getCheck())
					);
		}else{
			// This branch sends eight pairs, which are the phone branch's seven plus mail, taken
			// from getMail() even when that value is empty.
			post=httpapi.createHttpPost("http://link.reader.example/service/Register.aspx"
					,new BasicNameValuePair("username",register.getUsername())
					,new BasicNameValuePair("yzm",register.getYzm())
					,new BasicNameValuePair("mail",register.getMail())
					,new BasicNameValuePair("sign",register.getSign())
					,new BasicNameValuePair("pwd",register.getPwd())
					,new BasicNameValuePair("key",register.getKey())
					,new BasicNameValuePair("channelkey",register.getChannelKey())
					,new BasicNameValuePair("check",register.getCheck())
					);
		}
		
		// The parser builds a new Register object, and that object is what the caller receives.
		Register resultModle=(Register)httpapi.doHttpRequest(post, new RegisterParse());
		
		return resultModle;
	}

}
