/*
 * Reads an SMS payment reply into an SMSPay. The numeric result code, error text and order id come
 * from the top level, and the message content and destination port come from the nested "oMsg"
 * object.
 */
package com.privirio.json.parse;

import com.privirio.json.model.BasePay;
import com.privirio.json.model.SMSPay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SMSPayParse extends AbstractParser<BasePay>{

	@Override
	public SMSPay parse(JSONObject json) throws JSONException {
		SMSPay smspay = new SMSPay();
		if (json != null) {
			if (json.has("result")) // 返回的结果编码
			{
				// Unlike the other parsers here, result is read as an int, so a non-numeric value
				// throws JSONException.
				int result = json.getInt("result");
				smspay.setResult(result);
			}
			if (json.has("error"))// 返回信息
			{
				String error = json.getString("error");
				smspay.setError(error);
			}
			if (json.has("orderid"))// 订单号
			{
				String orderid = json.getString("orderid");
				smspay.setOrderid(orderid);
			}
			// An empty-string "oMsg" skips the nested read, leaving content and sendTo unset.
			if (json.has("oMsg") && !json.getString("oMsg").equals(""))// 短信信息
			{
				JSONObject object = json.getJSONObject("oMsg");
				if (object.has("content"))// 短信内容
				{
					String content = object.getString("content");
					smspay.setContent(content);
				}
				if (object.has("sendTo"))// 支付目标端口号
				{
					String sendTo = object.getString("sendTo");
					smspay.setSendTo(sendTo);
				}
			}
		}
		return smspay;
	}

	@Override
	public SMSPay parseArray(JSONArray json) throws JSONException {
		return null;
	}

}
