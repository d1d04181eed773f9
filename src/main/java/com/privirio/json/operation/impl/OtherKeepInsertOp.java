/*
 * Sends each OtherKeepInsert in a list as its own form POST to Other.aspx and collects the parsed
 * replies into a new list. Each reply that is not null is stamped with the book id of the item
 * that produced it. The loop runs in list order, one request at a time, and stops at the first
 * exception.
 */
package com.privirio.json.operation.impl;

import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.model.OtherKeepInsert;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.json.parse.OtherKeepInsertParse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

public class OtherKeepInsertOp implements ITaskOperation{
    @SuppressWarnings("unchecked")
	@Override
    public Object exec(Object request, Object returnObj) throws Exception {
    	// The unchecked cast only checks that request is a List. An element of another type throws
    	// ClassCastException when the loop reaches it, and a null list throws NullPointerException
    	// at the loop.
    	List<OtherKeepInsert> otherKeepInsertList=(List<OtherKeepInsert>)request;
    	// Replies go into a new list that is sized only by successful non-null replies. An empty
    	// input list returns an empty list.
    	List<OtherKeepInsert> replies=new ArrayList<OtherKeepInsert>();
        for(OtherKeepInsert otherKeepInsert:otherKeepInsertList){
        	 // A client is requested and given its timeouts for every element. For a list of three
        	 // items, there are three setups and three POSTs.
        	 DefaultHttpClient httpClient = AbstractHttpApi.createHttpClient();
             
             httpClient.getParams().setParameter(
                     CoreConnectionPNames.CONNECTION_TIMEOUT, ITaskOperation.TIMEOUT);
             httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                     ITaskOperation.TIMEOUT);
             HttpApi httpApi=new HttpApiWithBasicAuth(httpClient,"testRest");
         	HttpPost otherKeepInsertRequest = httpApi.createHttpPost(
                     "http://reader-api.example/service/Other.aspx",
                     new BasicNameValuePair("userid", otherKeepInsert.getUserid()),
                     new BasicNameValuePair("bookid", otherKeepInsert.getBookid()),
                     new BasicNameValuePair("methed", otherKeepInsert.getMethod()),
                     new BasicNameValuePair("sign", otherKeepInsert.getSign()),
                     new BasicNameValuePair("key", otherKeepInsert.getKey()),
                     new BasicNameValuePair("check", otherKeepInsert.getCheck()));
             // An exception from this call leaves exec immediately, so replies gathered for
             // earlier items are discarded and later items are not sent.
             OtherKeepInsert reply= (OtherKeepInsert) httpApi.doHttpRequest(otherKeepInsertRequest,
                     new OtherKeepInsertParse());
             // Null replies are skipped without adding a placeholder. With items A, B and C where
             // B's reply is null, the result holds two entries, for A and C, and positions no
             // longer match the input.
             if(reply!=null){
            	 // The parsed reply is given the request's book id, so each returned entry can be
            	 // matched to the book it was sent for, whatever the parser filled in.
            	 reply.setBookid(otherKeepInsert.getBookid());
            	 replies.add(reply);
             }
        }
        
        return replies;
    }
}
