/*
 * Sends a user's props action for a book to Other.aspx: user id, book id, type, author id, count
 * and, only when present, an integral value, plus method, sign, key and check. The one branch in
 * exec picks between two form layouts that differ only by that pair. The POST goes through
 * HttpApiWithBasicAuth and the reply is turned into an OtherKeepProps by OtherKeepPropsParse.
 */
package com.privirio.json.operation.impl;

import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.model.OtherKeepProps;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.json.parse.OtherKeepPropsParse;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

public class OtherKeepPropsOp implements ITaskOperation {
    @Override
    public Object exec(Object request, Object returnObj) throws Exception {
    	// A null or wrong-type request fails here or at the getter calls, before any POST is
    	// built.
    	OtherKeepProps otherKeepProps=(OtherKeepProps)request;
        DefaultHttpClient httpClient = AbstractHttpApi.createHttpClient();
        
        // These limits are written as the literal 5 * 1000, which is 5000 ms, rather than read
        // from ITaskOperation.TIMEOUT, so a change to that constant does not reach this operation.
        httpClient.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, 5 * 1000);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                5 * 1000);
        HttpApi httpApi=new HttpApiWithBasicAuth(httpClient,"testRest");
        // The variable starts as null and is assigned in exactly one of the two branches below, so
        // it is never null when the request is sent.
        HttpPost othrtKeepPropsRequest =null;
        // getInegral() is called up to three times. The pair is added only when the value is
        // non-null and not the empty string, so null and "" are treated the same and both leave
        // "integral" out of the form entirely.
        if(otherKeepProps.getInegral()!=null&&!otherKeepProps.getInegral().equals("")){
        	 // With an integral such as "10", ten pairs are sent, with "integral" placed between
        	 // count and methed.
        	 othrtKeepPropsRequest = httpApi.createHttpPost(
                    "http://reader-api.example/service/Other.aspx",
                    new BasicNameValuePair("userid", otherKeepProps.getUserid()),
                    new BasicNameValuePair("bookid", otherKeepProps.getBookid()),
                    new BasicNameValuePair("type", otherKeepProps.getType()),
                    new BasicNameValuePair("authorid", otherKeepProps.getAuthorid()),
                    new BasicNameValuePair("count", otherKeepProps.getCount()),
                    new BasicNameValuePair("integral", otherKeepProps.getInegral()),
                    new BasicNameValuePair("methed", otherKeepProps.getMethod()),
                    new BasicNameValuePair("sign", otherKeepProps.getSign()),
                    new BasicNameValuePair("key", otherKeepProps.getKey()),                    
                    new BasicNameValuePair("check", otherKeepProps.getCheck()));
        }else{
        	 // With a null or empty integral, nine pairs are sent. All other fields and their
        	 // order match the branch above.
        	 othrtKeepPropsRequest = httpApi.createHttpPost(
                     "http://reader-api.example/service/Other.aspx",
                     new BasicNameValuePair("userid", otherKeepProps.getUserid()),
                     new BasicNameValuePair("bookid", otherKeepProps.getBookid()),
                     new BasicNameValuePair("type", otherKeepProps.getType()),
                     new BasicNameValuePair("authorid", otherKeepProps.getAuthorid()),
                     new BasicNameValuePair("count", otherKeepProps.getCount()),
                     new BasicNameValuePair("methed", otherKeepProps.getMethod()),
                     new BasicNameValuePair("sign", otherKeepProps.getSign()),
                     new BasicNameValuePair("key", otherKeepProps.getKey()),                    
                     new BasicNameValuePair("check", otherKeepProps.getCheck()));
        }

        // The parsed result must be an OtherKeepProps or null, or this cast throws. Exceptions are
        // not caught here.
        return (OtherKeepProps) httpApi.doHttpRequest(othrtKeepPropsRequest,
                new OtherKeepPropsParse());
    }
}
