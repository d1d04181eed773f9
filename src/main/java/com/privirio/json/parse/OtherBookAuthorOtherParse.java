/*
 * Maps a book-list response into an OtherBookAuthorOther, copying the result and error strings and
 * turning each bookList entry into a Book. Fields are copied only when their key is present. The
 * first value of a wrong type throws JSONException out of parse, and the partly built result is
 * discarded.
 */
package com.privirio.json.parse;

import com.privirio.json.model.Book;
import com.privirio.json.model.OtherBookAuthorOther;
import com.privirio.json.model.TResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherBookAuthorOtherParse extends AbstractParser<TResult> {

	@Override
	public OtherBookAuthorOther parse(JSONObject json) throws JSONException {

		// Built before the null check, so a null input returns an empty model rather than null.
		OtherBookAuthorOther other = new OtherBookAuthorOther();
		if (json != null) {
			if (json.has("result")) {
				String result = json.getString("result");
				other.setResult(result);
			}

			if (json.has("error")) {
				String error = json.getString("error");
				other.setError(error);
			}

			// Skipped when the key is absent or holds an empty string, which leaves the book list
			// unset rather than empty.
			if (json.has("bookList")
					&& !json.getString("bookList").equals("")) {
				JSONArray jsonArray = json.getJSONArray("bookList");

				List<Book> bookList = new ArrayList<Book>();

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Book book = new Book();

					if (jsonObject.has("intro")) {
						String intro = jsonObject.getString("intro");
						book.setIntro(intro);
					}

					if (jsonObject.has("status")) {
						int status = jsonObject.getInt("status");
						book.setStatus(status);
					}

					if (jsonObject.has("bookid")) {
						int bookid = jsonObject.getInt("bookid");
						book.setBookId(bookid);
					}

					if (jsonObject.has("bookName")) {
						String bookName = jsonObject.getString("bookName");
						book.setBookName(bookName);
					}

					// The payload's typeid and typeName keys fill the Book's class id and class
					// name.
					if (jsonObject.has("typeid")) {
						int classid = jsonObject.getInt("typeid");
						book.setClassId(classid);
					}

					if (jsonObject.has("typeName")) {
						String className = jsonObject.getString("typeName");
						book.setClassName(className);
					}

					if (jsonObject.has("authorid")) {
						int authorId = jsonObject.getInt("authorid");
						book.setAuthorId(authorId);
					}

					if (jsonObject.has("authorName")) {
						String authorName = jsonObject.getString("authorName");
						book.setAuthorName(authorName);
					}

					bookList.add(book);

				}

				other.setBookList(bookList);

			}

		}

		return other;
	}

	@Override
	public OtherBookAuthorOther parseArray(JSONArray array)
			throws JSONException {
		return null;
	}

}
