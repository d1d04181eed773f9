/*
 * Builds a Register from a registration reply. The result and error strings come from the top
 * level, and a GetHyuser is filled field by field from the nested "user" object when that key is
 * present and not empty. Any field missing from the JSON keeps whatever value the model starts
 * with.
 */
package com.privirio.json.parse;

import com.privirio.json.model.GetHyuser;
import com.privirio.json.model.Register;
import com.privirio.json.model.TResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterParse extends AbstractParser<TResult>{

	@Override
	public Register parse(JSONObject json) throws JSONException {
		Register register = new Register();
		if (json != null) {
			if (json.has("result")) { // 状态
				String re = json.getString("result");
				register.setResult(re);
			}
			if (json.has("error")) {// 返回信息
				String error = json.getString("error");
				register.setError(error);
			}
			// An empty-string "user" value is treated as no user, so no GetHyuser is built or
			// attached.
			if (json.has("user") && !json.getString("user").equals("")) {// 用户信息
				GetHyuser getHyuser = new GetHyuser();
				JSONObject object = json.getJSONObject("user");
				if (object.has("mail"))// 用户邮箱
				{
					String mail = object.getString("mail");
					getHyuser.setMail(mail);
				}
				if (object.has("sex"))// 用户性别
				{
					// Numeric fields use getInt, which throws JSONException when a value cannot be
					// read as a number; that aborts the whole parse rather than skipping the one
					// field.
					int sex = object.getInt("sex");
					getHyuser.setSex(sex);
				}
				if (object.has("username"))// 用户名
				{
					String username = object.getString("username");
					getHyuser.setUsername(username);
				}
				if (object.has("status"))// 用户状态
				{
					int status = object.getInt("status");
					getHyuser.setStatus(status);
				}
				if (object.has("monthTicket"))// 月票数量
				{
					int monthTicket = object.getInt("monthTicket");
					getHyuser.setMonthTicket(monthTicket);
				}
				if (object.has("userid"))//用户ID
				{
					int userid = object.getInt("userid");
					getHyuser.setUserid(userid);
				}
				if (object.has("account"))//余额数
				{
					int account = object.getInt("account");
					getHyuser.setAccount(account);
				}
				if (object.has("appraiseTicket"))//表扬票
				{
					int appraiseTicket = object.getInt("appraiseTicket");
					getHyuser.setAppraiseTicket(appraiseTicket);
				}
				if (object.has("password"))// 用户密码
				{
					String password = object.getString("password");
					getHyuser.setPassword(password);
				}
				if (object.has("registerTime"))// 注册时间
				{
					String registerTime = object.getString("registerTime");
					getHyuser.setRegisterTime(registerTime);
				}
				if (object.has("mobile"))// 用户手机号
				{
					String mobile = object.getString("mobile");
					getHyuser.setMobile(mobile);
				}
				if (object.has("isBind"))//是否绑定手机号
				{
					int isBind = object.getInt("isBind");
					getHyuser.setIsBind(isBind);
				}
				// The user is attached only after all its fields are copied, so a reply without a
				// user block leaves the Register with no GetHyuser set.
				register.setGetHyuser(getHyuser);
			}
		}
		return register;
	}

	@Override
	public Register parseArray(JSONArray json) throws JSONException {
		// Array input yields null.
		return null;
	}

}
