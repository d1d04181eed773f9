/*
 * Reads a payment response into a PayCard; unlike the other parsers, it is typed on BasePay. The
 * result is an int, while orderid and error are strings, and each is set only if present.
 */
package com.privirio.json.parse;

import com.privirio.json.model.BasePay;
import com.privirio.json.model.PayCard;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayCardParse extends AbstractParser<BasePay> {

	@Override
	public PayCard parse(JSONObject json) throws JSONException {
		PayCard payCard = new PayCard();
		if (null != json) {
			if (json.has("result")) {
				// A non-numeric result throws JSONException out of parse.
				int result = json.getInt("result");
				payCard.setResult(result);
			}
			
			if (json.has("orderid")) {
				String orderId = json.getString("orderid");
				payCard.setOrderid(orderId);
			}
			
			if (json.has("error")) {
				String error = json.getString("error");
				payCard.setError(error);
			}
		}
		return payCard;
	}

	@Override
	public PayCard parseArray(JSONArray array) throws JSONException {
		return null;
	}

}
