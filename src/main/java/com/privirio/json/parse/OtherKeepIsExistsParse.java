/*
 * Fills an OtherKeepIsExists from a response: result and error as strings and value as an int,
 * each only when present. A non-numeric value throws JSONException out of parse.
 */
package com.privirio.json.parse;

import com.privirio.json.model.OtherKeepIsExists;
import com.privirio.json.model.TResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherKeepIsExistsParse extends AbstractParser<TResult> {

	@Override
	public OtherKeepIsExists parse(JSONObject json) throws JSONException {

		OtherKeepIsExists other = new OtherKeepIsExists();
		if (json != null) {
			if (json.has("result")) {
				String result = json.getString("result");
				other.setResult(result);
			}

			if (json.has("error")) {
				String error = json.getString("error");
				other.setError(error);
			}

			if (json.has("value")) {
				int value = json.getInt("value");
				other.setValue(value);
			}
		}

		return other;

	}

	@Override
	public OtherKeepIsExists parseArray(JSONArray array) throws JSONException {
		return null;
	}

}
