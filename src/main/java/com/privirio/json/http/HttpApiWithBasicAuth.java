/*
 * Wraps one caller-supplied DefaultHttpClient. The factory methods UTF-8 encode name-value pairs
 * into a form body or a query string. doHttpRequest executes the request, rejects any status but
 * 200, and hands the trimmed body to the parser as a JSONArray or a JSONObject.
 */
package com.privirio.json.http;

import com.privirio.json.parse.AbstractParser;
import com.privirio.json.util.JsonType;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the service's form posts and query gets. The service asks for no credentials, so the
 * client name passed in is not sent.
 */
public class HttpApiWithBasicAuth extends AbstractHttpApi {

    /**
     * All requests share this one client, which may come from createHttpClient.
     */
    private DefaultHttpClient httpClient;

    public HttpApiWithBasicAuth(DefaultHttpClient httpClient, String clientVersion) {
        this.httpClient = httpClient;
    }

    @Override
    public HttpPost createHttpPost(String url, NameValuePair... nameValuePairs) {
        HttpPost httpPost = new HttpPost(url);
        try {
            // Java guarantees UTF-8 support, so this checked exception cannot occur and is
            // rethrown unchecked.
            httpPost.setEntity(new UrlEncodedFormEntity(Arrays.asList(nameValuePairs), HTTP.UTF_8));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return httpPost;
    }

    @Override
    public HttpGet createHttpGet(String url, NameValuePair... nameValuePairs) {
        // A '?' is always added, so no pairs leave the URL ending in '?'. Pairs a=1 and q="a b"
        // give url?a=1&q=a+b.
        return new HttpGet(url + "?" + URLEncodedUtils.format(Arrays.asList(nameValuePairs), HTTP.UTF_8));
    }

    @Override
    public <T extends JsonType> T doHttpRequest(HttpRequestBase httpRequest, AbstractParser<T> parser)
            throws IOException, JSONException {
        HttpResponse response = httpClient.execute(httpRequest);
        HttpEntity entity = response.getEntity();
        int statusCode = response.getStatusLine().getStatusCode();
        if (statusCode != HttpStatus.SC_OK) {
            // Frees the connection for the client's next request.
            if (entity != null) {
                entity.consumeContent();
            }
            // HttpResponseException is an IOException, so JsonCommon handles a non-200 status like
            // an unreachable service.
            throw new HttpResponseException(statusCode, response.getStatusLine().getReasonPhrase());
        }
        // Trimming stops leading whitespace from hiding the '[' checked below.
        String body = EntityUtils.toString(entity, HTTP.UTF_8).trim();
        if (body.startsWith("[")) {
            return parser.parseArray(new JSONArray(body));
        }
        // An empty or malformed body makes the JSONObject constructor throw JSONException to the
        // caller.
        return parser.parse(new JSONObject(body));
    }
}
