/*
 * Turns a recommendation response into an OtherRecommend. The result is copied, and each keepList
 * entry becomes a Book carrying the cover, ids, author, last update and last chapter data when
 * present. Unlike the keep-list parser, no error or total is read and no collect flag is set.
 */
package com.privirio.json.parse;

import com.privirio.json.model.Book;
import com.privirio.json.model.OtherRecommend;
import com.privirio.json.model.TResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherRecommendParse extends AbstractParser<TResult> {

	@Override
	public OtherRecommend parse(JSONObject json) throws JSONException {

		// Created up front, so a null input returns an empty model.
		OtherRecommend other = new OtherRecommend();

		if (json != null) {
			if (json.has("result")) {
				String result = json.getString("result");
				other.setResult(result);
			}

			// Entries come from keepList, not bookList; a missing or empty-string value leaves the
			// booklist unset.
			if (json.has("keepList")
					&& !json.getString("keepList").equals("")) {
				JSONArray jsonArray = json.getJSONArray("keepList");

				List<Book> bookl = new ArrayList<Book>();

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Book book = new Book();

					// The cover is read as an int; a non-numeric cover throws JSONException.
					if (jsonObject.has("cover")) {
						int cover = jsonObject.getInt("cover");
						book.setCover(cover);
					}

					if (jsonObject.has("bookid")) {
						int bookid = jsonObject.getInt("bookid");
						book.setBookId(bookid);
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

					// Matched against the key spelled lastChpaterName; a payload that spells it
					// otherwise leaves lastChapterName unset.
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

					bookl.add(book);

				}

				other.setBooklist(bookl);

			}
		}

		return other;
	}

	@Override
	public OtherRecommend parseArray(JSONArray array) throws JSONException {
		return null;
	}

}
