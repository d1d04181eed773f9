/*
 * Turns a JSON object into a PostVerifyCode carrying its optional "result" string, while array
 * input yields null.
 */
package com.privirio.json.parse;

import com.privirio.json.model.PostVerifyCode;
import com.privirio.json.model.TResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostVerifyCodeParse extends AbstractParser<TResult>{

	@Override
	public PostVerifyCode parse(JSONObject json) throws JSONException {
		// A null object, or one without "result", still returns this empty PostVerifyCode rather
		// than null.
		PostVerifyCode postVerifyCode = new PostVerifyCode();
		if (json != null) {
			if (json.has("result")) //返回结果
			{
				String re = json.getString("result");
				postVerifyCode.setResult(re);
			}
		}
		return postVerifyCode;
	}

	@Override
	public PostVerifyCode parseArray(JSONArray json) throws JSONException {
		return null;
	}

}
