/*
 * Parses a keep-list response into an OtherKeepGet. The result, total and error are copied from
 * the top level, and each keepList entry becomes a Book holding only the keys it carries. Every
 * resulting Book is flagged with iscollect 1. A value of the wrong type, such as a non-numeric
 * total, throws JSONException and no partial result is returned.
 */
package com.privirio.json.parse;

import com.privirio.json.model.Book;
import com.privirio.json.model.OtherKeepGet;
import com.privirio.json.model.TResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherKeepGetParse extends AbstractParser<TResult> {

	@Override
	public OtherKeepGet parse(JSONObject json) throws JSONException {

		OtherKeepGet other = new OtherKeepGet();

		if (json != null) {
			if (json.has("result")) {
				String result = json.getString("result");
				other.setResult(result);
			}

			// getInt also accepts a numeric string such as "12"; anything else throws.
			if (json.has("total")) {
				int total = json.getInt("total");
				other.setTotal(total);
			}

			if (json.has("error")) {
				String error = json.getString("error");
				other.setError(error);
			}

			// Only an existing keepList that is not an empty string is read; otherwise the keep
			// list stays unset rather than empty.
			if (json.has("keepList")
					&& !json.getString("keepList").equals("")) {
				JSONArray jsonArray = json.getJSONArray("keepList");

				List<Book> keepList = new ArrayList<Book>();

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Book book = new Book();

					if (jsonObject.has("cover")) {
						int cover = jsonObject.getInt("cover");
						book.setCover(cover);
					}

					if (jsonObject.has("bookid")) {
						int bookid = jsonObject.getInt("bookid");
						book.setBookId(bookid);
					}

					if (jsonObject.has("insertTime")) {
						String insertTime = jsonObject.getString("insertTime");
						book.setInsertTime(insertTime);
					}

					if (jsonObject.has("lastUpdateTime")) {
						String lastUpdateTime = jsonObject
								.getString("lastUpdateTime");
						book.setLastUpdateTime(lastUpdateTime);
					}

					if (jsonObject.has("authorid")) {
						int authorId = jsonObject.getInt("authorid");
						book.setAuthorId(authorId);
					}

					if (jsonObject.has("authorName")) {
						String authorName = jsonObject.getString("authorName");
						book.setAuthorName(authorName);
					}

					if (jsonObject.has("auto")) {
						int auto = jsonObject.getInt("auto");
						book.setAuto(auto);
					}

					if (jsonObject.has("undone")) {
						String undone = jsonObject.getString("undone");
						book.setUndone(undone);
					}

					// The key is matched exactly as spelled, lastChpaterName, and it fills the
					// Book's lastChapterName.
					if (jsonObject.has("lastChpaterName")) {
						String lastChpaterName = jsonObject
								.getString("lastChpaterName");
						book.setLastChapterName(lastChpaterName);
					}

					if (jsonObject.has("lastChapterId")) {
						int lastChapterId = jsonObject.getInt("lastChapterId");
						book.setLastChapterId(lastChapterId);
					}

					if (jsonObject.has("bookName")) {
						String bookName = jsonObject.getString("bookName");
						book.setBookName(bookName);
					}

					// This flag is not read from the payload; it is set on every entry, even an
					// entry that has none of the keys above.
					book.setIscollect(1);

					keepList.add(book);

				}

				other.setKeepList(keepList);

			}

		}

		return other;

	}

	@Override
	public OtherKeepGet parseArray(JSONArray array) throws JSONException {
		return null;
	}

}
