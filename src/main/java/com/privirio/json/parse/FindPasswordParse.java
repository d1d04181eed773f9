package com.privirio.json.parse;

import com.privirio.json.model.FindPassword;
import com.privirio.json.model.TResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps a password-recovery reply onto FindPassword. Only "result" and "error" are read.
 */
public class FindPasswordParse extends AbstractParser<TResult> {
    /**
     * Null input yields an empty FindPassword, never null.
     */
    @Override
    public FindPassword parse(JSONObject json) throws JSONException {
        FindPassword findPassword=new FindPassword();
        if(json!=null){
            if(json.has("result")){
                String result=json.getString("result");
                findPassword.setResult(result);
            }
            if(json.has("error")){
                String error=json.getString("error");
                findPassword.setError(error);
            }
        }
        return findPassword;
    }

    /**
     * Always null; array replies are not parsed.
     */
    @Override
    public FindPassword parseArray(JSONArray json) throws JSONException {
        return null;
    }
}
