/*
 * Base for reply parsers: a subclass builds its model from a JSONObject in parse or from a
 * JSONArray in parseArray, and T must be a JsonType.
 */
package com.privirio.json.parse;

import com.privirio.json.util.JsonType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a service reply into a model: parse for an object reply, parseArray for an array reply.
 */
public abstract class AbstractParser<T extends JsonType> {

    public abstract T parse(JSONObject json) throws JSONException;

    public abstract T parseArray(JSONArray json) throws JSONException;
}
