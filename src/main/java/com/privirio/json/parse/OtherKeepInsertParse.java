/*
 * Builds an OtherKeepInsert that holds the response's result and error strings when those keys
 * exist; a null object yields the empty model.
 */
package com.privirio.json.parse;

import com.privirio.json.model.OtherKeepInsert;
import com.privirio.json.model.TResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherKeepInsertParse extends AbstractParser<TResult> {

	@Override
	public OtherKeepInsert parse(JSONObject json) throws JSONException {

		// Allocated first, so the caller never gets null from parse.
		OtherKeepInsert other = new OtherKeepInsert();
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
	public OtherKeepInsert parseArray(JSONArray array) throws JSONException {
		return null;
	}

}
