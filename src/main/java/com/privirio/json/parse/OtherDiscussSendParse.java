/*
 * Reads the result and error strings of a response into an OtherDiscussSend, setting each only
 * when its key is present; a null input gives an empty model rather than null.
 */
package com.privirio.json.parse;

import com.privirio.json.model.OtherDiscussSend;
import com.privirio.json.model.TResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherDiscussSendParse extends AbstractParser<TResult> {

	@Override
	public OtherDiscussSend parse(JSONObject json) throws JSONException {

		OtherDiscussSend other = new OtherDiscussSend();
		if (json != null) {
			if (json.has("result")) {
				String result = json.getString("result");
				other.setResult(result);
			}

			if (json.has("error")) {
				String error = json.getString("error");
				other.setError(error);
			}

		}

		return other;
	}

	@Override
	public OtherDiscussSend parseArray(JSONArray array) throws JSONException {
		return null;
	}

}
