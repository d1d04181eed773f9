/*
 * Turns a password-change response object into a ChangePassword model, copying its "result" and
 * "error" strings when present. Missing keys leave the matching field unset, and a null input
 * yields an empty model rather than null.
 */
package com.privirio.json.parse;

import com.privirio.json.model.ChangePassword;
import com.privirio.json.model.TResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordParse extends AbstractParser<TResult> {
    @Override
    public ChangePassword parse(JSONObject json) throws JSONException {
        ChangePassword changePassword=new ChangePassword();
        if(json!=null){
            if(json.has("result")){
                String result=json.getString("result");
                changePassword.setResult(result);
            }
            if(json.has("error")){
                String error=json.getString("error");
                changePassword.setError(error);
            }
        }
        return changePassword;
    }

    /**
     * Array responses are not read here; this always returns null.
     */
    @Override
    public ChangePassword parseArray(JSONArray json) throws JSONException {
        return null;
    }
}
