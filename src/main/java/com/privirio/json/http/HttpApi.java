/*
 * Splits request building from running: callers build a POST or GET from name-value pairs, then
 * pass it to doHttpRequest with a parser.
 */
package com.privirio.json.http;

import com.privirio.json.parse.AbstractParser;
import com.privirio.json.util.JsonType;

import java.io.IOException;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONException;

/**
 * Builds the service's requests and runs them.
 */
public interface HttpApi {

    HttpPost createHttpPost(String url, NameValuePair... nameValuePairs);

    HttpGet createHttpGet(String url, NameValuePair... nameValuePairs);

    /**
     * Runs the request and returns the reply as the parser reads it. A status other than 200 throws
     * an IOException, like a service that cannot be reached.
     */
    <T extends JsonType> T doHttpRequest(HttpRequestBase httpRequest, AbstractParser<T> parser)
            throws IOException, JSONException;
}
