/*
 * Copies the result and error strings of a response into a new PostFindPasswordCode, setting each
 * only when its key exists and returning an empty model for a null input.
 */
package com.privirio.json.parse;

import com.privirio.json.model.PostFindPasswordCode;
import com.privirio.json.model.TResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostFindPasswordCodeParse extends AbstractParser<TResult> {

	@Override
	public PostFindPasswordCode parse(JSONObject json) throws JSONException {
		
		PostFindPasswordCode code = new PostFindPasswordCode();
		
		if(json!=null){
			if(json.has("result")){
				String result = json.getString("result");
				code.setResult(result);
			}
			
			if(json.has("error")){
				String error = json.getString("error");
				code.setError(error);
			}
			
		}
		
		return code;
	}

	@Override
	public PostFindPasswordCode parseArray(JSONArray array)
			throws JSONException {
		return null;
	}

}
