/*
 * Turns a recharge-history JSON reply into a RechargeList holding the result code, the total count
 * and one Recharge per array entry. Keys that are absent are simply left unset on the models.
 */
package com.privirio.json.parse;

import com.privirio.json.model.Recharge;
import com.privirio.json.model.RechargeList;
import com.privirio.json.model.TResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeListParse extends AbstractParser<TResult>{

	@Override
	public RechargeList parse(JSONObject json) throws JSONException {
		RechargeList rechargeList = new RechargeList();

		if (json != null) {
			if (json.has("result")) { //返回结果
				String result = json.getString("result");
				rechargeList.setResult(result);
			}
			
			if (json.has("total")){ //总条数
				String total = json.getString("total");
				rechargeList.setTotal(total);
			}
			
			// The array is read only when the key exists and its string form is not empty, so an
			// empty-string value leaves the list unset instead of reaching getJSONArray.
			if (json.has("rechargeList") && !json.getString("rechargeList").equals("")){
				JSONArray array = json.getJSONArray("rechargeList");
				int length = array.length();
				List<Recharge> rechargel = new ArrayList<Recharge>();
				
				for (int i = 0; i < length; i++){
					JSONObject object = array.getJSONObject(i);
					Recharge recharge = new Recharge();
					
					if (object.has("orderid")){ //充值时间 及 订单号
						String time = object.getString("orderid");
						// The pay time is the part of the order id before the first underscore,
						// e.g. "123_45" gives "123"; an id with no underscore is used whole.
						recharge.setPaytime(time.split("_")[0]);
						recharge.setOrderid(time);
					}
					
					if (object.has("count")){ //充值了多少
						String count = object.getString("count");
						recharge.setCount(count);
					}
					
					if (object.has("time")){ //充值时间
						String time = object.getString("time");
						recharge.setTime(time);
					}
					
					rechargel.add(recharge);
				}
				
				rechargeList.setRechargel(rechargel);
				
			}
		}
		return rechargeList;
	}

	@Override
	public RechargeList parseArray(JSONArray json) throws JSONException {
		// Array input is not handled here and yields null.
		return null;
	}

}
