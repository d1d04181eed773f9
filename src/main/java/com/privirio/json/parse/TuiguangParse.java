/*
 * Reads only the result and error strings from a reply into a TuiGuang. Any other keys are
 * ignored, and a null input returns an empty TuiGuang.
 */
package com.privirio.json.parse;

import com.privirio.json.model.TResult;
import com.privirio.json.model.TuiGuang;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TuiguangParse extends AbstractParser<TResult>{

	@Override
	public TuiGuang parse(JSONObject json) throws JSONException {
		TuiGuang tuiGuang = new TuiGuang();
		if (json != null) {
			if (json.has("result")) { //状态
				String result = json.getString("result");
				tuiGuang.setResult(result);
			}
			if (json.has("error")) { //返回信息
				String error = json.getString("error");
				tuiGuang.setError(error);
			}
			
		}
		return tuiGuang;
	}

	@Override
	public TuiGuang parseArray(JSONArray json) throws JSONException {
		// Array input yields null.
		return null;
	}

}
