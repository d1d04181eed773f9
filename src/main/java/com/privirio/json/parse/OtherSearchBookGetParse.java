/*
 * Parses a search response into an OtherSearchBookGet whose list holds more OtherSearchBookGet
 * instances, one per entry of the list array. Each entry carries only bookid and bookName. The
 * result and error are copied at the top level when present.
 */
package com.privirio.json.parse;

import com.privirio.json.model.OtherSearchBookGet;
import com.privirio.json.model.TResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherSearchBookGetParse extends AbstractParser<TResult> {

	@Override
	public OtherSearchBookGet parse(JSONObject json) throws JSONException {

		OtherSearchBookGet other = new OtherSearchBookGet();

		if (json != null) {
			if (json.has("result")) {
				String result = json.getString("result");
				other.setResult(result);
			}

			if (json.has("error")) {
				String error = json.getString("error");
				other.setError(error);
			}

			// Read only when present and not an empty string, so otherwise no list is attached.
			if (json.has("list") && !json.getString("list").equals("")) {
				JSONArray jsonArray = json.getJSONArray("list");
				// Entries reuse the outer model type; their own result, error and list stay unset.
				List<OtherSearchBookGet> otherSearchBookGetList = new ArrayList<OtherSearchBookGet>();

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					OtherSearchBookGet book = new OtherSearchBookGet();

					if (jsonObject.has("bookid")) {
						int bookid = jsonObject.getInt("bookid");
						book.setBookId(bookid);
					}

					if (jsonObject.has("bookName")) {
						String bookName = jsonObject.getString("bookName");
						book.setBookName(bookName);
					}

					otherSearchBookGetList.add(book);
				}

				other.setOtherSearchBookGetList(otherSearchBookGetList);

			}

		}

		return other;

	}

	@Override
	public OtherSearchBookGet parseArray(JSONArray array) throws JSONException {
		return null;
	}

}
