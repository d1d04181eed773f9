/*
 * Copies result and error into a new Login when the reply has them. If a non-empty user field is
 * present, it passes the whole reply to GetHyuserParse. A null reply yields an empty Login rather
 * than null.
 */
package com.privirio.json.parse;

import com.privirio.json.model.Login;
import com.privirio.json.model.TResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a Login from a login reply: result, error and the "user" object as a GetHyuser.
 */
public class LoginParse extends AbstractParser<TResult> {

    @Override
    public Login parse(JSONObject json) throws JSONException {
        Login login = new Login();
        if (json != null) {
            // Each key is checked with has first, so an absent key is skipped rather than making
            // getString throw.
            if (json.has("result")) {
                login.setResult(json.getString("result"));
            }
            if (json.has("error")) {
                login.setError(json.getString("error"));
            }
            // The user object is read as GetHyuserParse reads it. An empty-string user leaves it unset.
            if (json.has("user") && !json.getString("user").equals("")) {
                login.setGetHyuser(new GetHyuserParse().parse(json));
            }
        }
        return login;
    }

    @Override
    public Login parseArray(JSONArray json) throws JSONException {
        // parseArray returns null, so an array reply produces no Login.
        return null;
    }
}
