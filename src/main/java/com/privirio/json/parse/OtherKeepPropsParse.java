/*
 * Reads the result, the error and a nested user object from a response into an OtherKeepProps. The
 * user's id, account, name and two ticket counts are copied when present. The User is attached
 * only when the user key holds a value other than an empty string.
 */
package com.privirio.json.parse;

import com.privirio.json.model.OtherKeepProps;
import com.privirio.json.model.TResult;
import com.privirio.json.model.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherKeepPropsParse extends AbstractParser<TResult> {

	@Override
	public OtherKeepProps parse(JSONObject json) throws JSONException {

		OtherKeepProps other = new OtherKeepProps();

		if (json != null) {

			if (json.has("result")) {
				String result = json.getString("result");
				other.setResult(result);
			}

			if (json.has("error")) {
				String error = json.getString("error");
				other.setError(error);
			}

			// The empty-string check lets the server send "" for no user; getJSONObject then
			// throws JSONException if the value is any other non-object.
			if (json.has("user") && !json.getString("user").equals("")) {
				JSONObject jsonObject = json.getJSONObject("user");
				User user = new User();
				if (jsonObject.has("userid")) {
					int userid = jsonObject.getInt("userid");
					user.setUserid(userid);
				}

				if (jsonObject.has("account")) {
					// The account is read as an int, so a non-numeric account throws and aborts
					// the whole parse.
					int account = jsonObject.getInt("account");
					user.setAccount(account);
				}

				if (jsonObject.has("username")) {
					String username = jsonObject.getString("username");
					user.setUsername(username);
				}
				if (jsonObject.has("appraiseTicket")) {
					int appraiseTicket = jsonObject.getInt("appraiseTicket");
					user.setAppraiseTicket(appraiseTicket);
				}

				if (jsonObject.has("monthTicket")) {
					int monthTicket = jsonObject.getInt("monthTicket");
					user.setMonthTicket(monthTicket);
				}
				other.setUser(user);
			}

		}

		return other;
	}

	@Override
	public OtherKeepProps parseArray(JSONArray array) throws JSONException {
		return null;
	}

}
