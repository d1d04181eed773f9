/*
 * Converts a search reply into a Search carrying the result code, the total hit count and a Book
 * list built from "bookList" in array order. Each entry copies only the keys it contains, so a
 * sparse entry produces a Book that keeps its default values.
 */
package com.privirio.json.parse;

import com.privirio.json.model.Book;
import com.privirio.json.model.Search;
import com.privirio.json.model.TResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchParse extends AbstractParser<TResult>{

	@Override
	public Search parse(JSONObject json) throws JSONException {
		Search search = new Search();
		if (json != null) {
			if (json.has("result")) { //状态
				String result = json.getString("result");
				search.setResult(result);
			}
			if (json.has("total")) { //搜索结果总数
				// Here total is read as an int, whereas the recharge parser keeps its total as a
				// string.
				int total = json.getInt("total");
				search.setTotal(total);
			}
			// The book list is built only when "bookList" exists and its string form is not empty;
			// otherwise the Search holds no book list.
			if (json.has("bookList") && !json.getString("bookList").equals("")) { //搜索结果信息
				JSONArray array = json.getJSONArray("bookList");
				int length = array.length();
				List<Book> bookl = new ArrayList<Book>();
				
				for (int i = 0; i < length; i++) {
					JSONObject object = array.getJSONObject(i);
					Book book =new Book();
					
					if (object.has("intro")) { //简介
						String intro = object.getString("intro");
						book.setIntro(intro);
					}
					if (object.has("status")) { //状态
						int status = object.getInt("status");
						book.setStatus(status);
					}
					if (object.has("length")) { //图书长度
						// This variable is named length1 because length already holds the array
						// size that bounds the loop.
						int length1 = object.getInt("length");
						book.setLength(length1);
					}
					if (object.has("bookId")) { //图书ID
						int bookId = object.getInt("bookId");
						book.setBookId(bookId);
					}
					if (object.has("className")) { //类别名
						String className = object.getString("className");
						book.setClassName(className);
					}
					if (object.has("isVip")) { //是否vip图书
						int isVip = object.getInt("isVip");
						book.setIsVip(isVip);
					}
					if (object.has("authorName")) { //作者名
						String authorName = object.getString("authorName");
						book.setAuthorName(authorName);
					}
					if (object.has("authorId")) { //作者ID
						int authorId = object.getInt("authorId");
						book.setAuthorId(authorId);
					}
					if (object.has("bookName")) { //图书名
						String bookName = object.getString("bookName");
						book.setBookName(bookName);
					}
					// Every array element becomes a Book, even one with none of the expected keys,
					// so the list is always as long as the array.
					bookl.add(book);
				}
				search.setBooklist(bookl);
			}
		}
		return search;
	}

	@Override
	public Search parseArray(JSONArray json) throws JSONException {
		return null;
	}

}
