/*
 * Runs a catalogue search by POSTing the keyword, category, ranking choice, paging values and
 * signing fields, then returns the parsed results. exec casts the request to Search, builds a new
 * client with ITaskOperation.TIMEOUT limits and no proxy, and sends eight form pairs. SearchParse
 * turns the response into a new Search object, which is returned to the caller.
 */
package com.privirio.json.operation.impl;

import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.model.Search;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.json.parse.SearchParse;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

/*
 * 搜索接口
 * 	keyword	类似于名字和简介		需要搜索内容的关键字		String	是		
	classid	父级节点：1小说、2漫画、3杂志	分类编号	String	是		
	ranking				
	size		条目数量	String	是		
	index		页码	String	是		
	sign			String			
	key					
	check					
	0	精品	近期推荐的作品	String			
	1	好评	近期好评的作品	String			
	2	最新	按照上传时间来排序	String			
	3	完结	完结的作品	String			

 * */
public class SearchOp implements ITaskOperation {

	/* (non-Javadoc)
	 * @see com.privirio.json.operation.ITaskOperation#exec(java.lang.Object, java.lang.Object)
	 */
	@Override
	public Object exec(Object req, Object res) throws Exception {
		// Any other request type throws ClassCastException here.
		Search search=(Search) req;
		DefaultHttpClient httpClient=AbstractHttpApi.createHttpClient();
		
		// The connect and read limits both come from the shared interface constant.
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, ITaskOperation.TIMEOUT);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, ITaskOperation.TIMEOUT);
		HttpApi httpApi=new HttpApiWithBasicAuth(httpClient,"testRest");
		
		// Every value is forwarded exactly as the getters return it, so ranking, size and index
		// are not checked against the codes or ranges listed above.
		HttpPost post=httpApi.createHttpPost("http://link.reader.example/service/Search.aspx"
										,new BasicNameValuePair("keyword",search.getKeyword())
										,new BasicNameValuePair("classid",search.getClassid())
										,new BasicNameValuePair("ranking",search.getRanking())
										,new BasicNameValuePair("size",search.getSize())
										,new BasicNameValuePair("index",search.getIndex())
										,new BasicNameValuePair("sign",search.getSign())
										,new BasicNameValuePair("key",search.getKey())
										,new BasicNameValuePair("check",search.getCheck())
										);
		// The returned Search is built fresh by the parser, so the request object is left
		// unchanged.
		Search result=(Search)httpApi.doHttpRequest(post, new SearchParse());
		
		return result;
	}

}
