/*
 * Turns a recommendation response into a GetRecommend. The result is copied when present, and each
 * bookList entry becomes a Book whose fields are set only for the keys that entry carries. A value
 * of the wrong type throws JSONException out of parse, so no partial model is returned.
 */
package com.privirio.json.parse;

import com.privirio.json.model.Book;
import com.privirio.json.model.GetRecommend;
import com.privirio.json.model.TResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRecommendParse extends AbstractParser<TResult> {

	@Override
	public GetRecommend parse(JSONObject json) throws JSONException {

		// Built before the null check, so a null input returns an empty model rather than null.
		GetRecommend getRecommend = new GetRecommend();
		if (json != null) {
			if (json.has("result")) {
				String result = json.getString("result");
				getRecommend.setResult(result);
			}

			// A missing key or an empty-string value skips the list, which leaves the booklist
			// unset instead of empty.
			if (json.has("bookList") && !json.getString("bookList").equals("")) {
				JSONArray bookListJSONArray = json.getJSONArray("bookList");
				List<Book> booklist = new ArrayList<Book>();

				for (int i = 0; i < bookListJSONArray.length(); i++) {

					JSONObject jsonobject = bookListJSONArray.getJSONObject(i);
					Book book = new Book();
					if (jsonobject.has("intro")) {
						String intro = jsonobject.getString("intro");
						book.setIntro(intro);
					}
					if (jsonobject.has("status")) {
						int status = jsonobject.getInt("status");
						book.setStatus(status);
					}
					// Read under the camel-case key bookId, whereas the other book parsers read
					// bookid.
					if (jsonobject.has("bookId")) {
						int bookId = jsonobject.getInt("bookId");
						book.setBookId(bookId);
					}
					if (jsonobject.has("title")) {
						String title = jsonobject.getString("title");
						book.setTitle(title);
					}
					if (jsonobject.has("className")) {
						String className = jsonobject.getString("className");
						book.setClassName(className);
					}
					// recId and recTitle are read only by this parser among the book-list parsers.
					if (jsonobject.has("recId")) {
						int recid = jsonobject.getInt("recId");
						book.setRecId(recid);
					}
					if (jsonobject.has("recTitle")) {
						String recTitle = jsonobject.getString("recTitle");
						book.setRecTitle(recTitle);
					}
					if (jsonobject.has("authorName")) {
						String authorName = jsonobject.getString("authorName");
						book.setAuthorName(authorName);
					}
					if (jsonobject.has("bookName")) {
						String bookName = jsonobject.getString("bookName");
						book.setBookName(bookName);
					}

					booklist.add(book);

				}

				getRecommend.setBooklist(booklist);

			}
		}

		return getRecommend;

	}

	@Override
	public GetRecommend parseArray(JSONArray array) throws JSONException {
		return null;
	}

}
