/*
 * Extracts the result code and the balance from a payment reply into a UserPay, keeping both as
 * strings. A null input or missing keys leave the fields unset.
 */
package com.privirio.json.parse;

import com.privirio.json.model.TResult;
import com.privirio.json.model.UserPay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPayParse extends AbstractParser<TResult>{

	@Override
	public UserPay parse(JSONObject json) throws JSONException {
		UserPay userPay = new UserPay();
		
		if (json != null) {
			if (json.has("result")) {// 返回结果
				String result = json.getString("result");
				userPay.setResult(result);
			}
			if (json.has("count")) {// 余额
				// The balance is stored as a string, not as a number.
				String count = json.getString("count");
				userPay.setCount(count);
			}
		}
		return userPay;
	}

	@Override
	public UserPay parseArray(JSONArray json) throws JSONException {
		return null;
	}

}
