/*
 * Copies the optional result and error strings of a response into a new OtherKeepAuto; a missing
 * key, or a null input, leaves the matching field unset.
 */
package com.privirio.json.parse;

import com.privirio.json.model.OtherKeepAuto;
import com.privirio.json.model.TResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherKeepAutoParse extends AbstractParser<TResult> {

	@Override
	public OtherKeepAuto parse(JSONObject json) throws JSONException {

		OtherKeepAuto other = new OtherKeepAuto();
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
	public OtherKeepAuto parseArray(JSONArray array) throws JSONException {
		return null;
	}

}
