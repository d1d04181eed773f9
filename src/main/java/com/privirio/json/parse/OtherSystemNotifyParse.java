/*
 * Builds an OtherSystemNotify from a notify response. The result, error, content and notifyType
 * are copied at the top level, and an optional nested book is mapped to a Book with its intro, id,
 * author and name. Top-level type errors propagate as JSONException, while any failure inside the
 * book block is caught.
 */
package com.privirio.json.parse;

import com.privirio.json.model.Book;
import com.privirio.json.model.OtherSystemNotify;
import com.privirio.json.model.TResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherSystemNotifyParse extends AbstractParser<TResult> {

	@Override
	public OtherSystemNotify parse(JSONObject json) throws JSONException {
		OtherSystemNotify other = new OtherSystemNotify();
		if (json != null) {
			if (json.has("result")) {
				String result = json.getString("result");
				other.setResult(result);
			}

			if (json.has("error")) {
				String error = json.getString("error");
				other.setError(error);
			}

			if (json.has("content")) {
				String content = json.getString("content");
				other.setContent(content);
			}

			if (json.has("notifyType")) {
				int notifyType = json.getInt("notifyType");
				other.setNotifyType(notifyType);
			}

			if (json.has("book")) {
				// Because the catch spans every read in the block, one bad field such as a
				// non-numeric bookid drops the whole book, while the fields already set on the
				// notify are kept.
				try {
					JSONObject jsonObject = json.getJSONObject("book");

					Book book = new Book();
					if (jsonObject.has("intro")) {
						String intro = jsonObject.getString("intro");
						book.setIntro(intro);
					}
					if (jsonObject.has("bookid")) {
						int bookId = jsonObject.getInt("bookid");
						book.setBookId(bookId);
					}
					if (jsonObject.has("authorName")) {
						String authorName = jsonObject.getString("authorName");
						book.setAuthorName(authorName);
					}
					if (jsonObject.has("bookName")) {
						String bookName = jsonObject.getString("bookName");
						book.setBookName(bookName);
					}
					other.setBook(book);
				} catch (Exception e) {
					// a missing or malformed book leaves the notify without one
				}
			}
		}
		return other;
	}

	@Override
	public OtherSystemNotify parseArray(JSONArray array) throws JSONException {
		return null;
	}

}
