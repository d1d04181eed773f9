/*
 * Flattens a user-profile response into a GetHyuser, copying the top-level "result" string. The
 * fields of a non-empty "user" object are set directly on GetHyuser rather than on a nested model:
 * contact details, sex, status, ticket counts, account, password, registration time and binding
 * flag. Missing keys are skipped, and a wrongly typed value raises JSONException. Null input
 * yields an empty GetHyuser.
 */
package com.privirio.json.parse;

import com.privirio.json.model.GetHyuser;
import com.privirio.json.model.TResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHyuserParse extends AbstractParser<TResult> {
    @Override
    public GetHyuser parse(JSONObject json) throws JSONException {
        // Returned unchanged when json is null or "user" is absent or empty.
        GetHyuser getHyuser=new GetHyuser();
        if(json!=null){
            if(json.has("result")){
                String re=json.getString("result");
                getHyuser.setResult(re);
            }
            if(json.has("user")){
                // An empty-string "user" means no profile, so only result is set.
                if(!json.getString("user").equals("")){
                    JSONObject object=json.getJSONObject("user");
                    if(object.has("mail")){
                        String mail=object.getString("mail");
                        getHyuser.setMail(mail);
                    }
                    // sex, status and isBind are kept as ints exactly as sent.
                    if(object.has("sex")){
                        int sex=object.getInt("sex");
                        getHyuser.setSex(sex);
                    }
                    if(object.has("username")){
                        String username=object.getString("username");
                        getHyuser.setUsername(username);
                    }
                    if(object.has("status")){
                        int status=object.getInt("status");
                        getHyuser.setStatus(status);
                    }
                    if(object.has("monthTicket")){
                        int monthTicket=object.getInt("monthTicket");
                        getHyuser.setMonthTicket(monthTicket);
                    }
                    // The keys "userid" and "username" are all lower case, while others such as
                    // "monthTicket" are camel case; each spelling must match the response exactly.
                    if(object.has("userid")){
                        int userid=object.getInt("userid");
                        getHyuser.setUserid(userid);
                    }
                    if(object.has("account")){
                        int account=object.getInt("account");
                        getHyuser.setAccount(account);
                    }
                    if(object.has("appraiseTicket")){
                        int appraiseTicket=object.getInt("appraiseTicket");
                        getHyuser.setAppraiseTicket(appraiseTicket);
                    }
                    if(object.has("password")){
                        String password=object.getString("password");
                        getHyuser.setPassword(password);
                    }
                    // registerTime is stored as the raw string.
                    if(object.has("registerTime")){
                        String registerTime=object.getString("registerTime");
                        getHyuser.setRegisterTime(registerTime);
                    }
                    if(object.has("mobile")){
                        String mobile=object.getString("mobile");
                        getHyuser.setMobile(mobile);
                    }
                    if(object.has("isBind")){
                        int isBind=object.getInt("isBind");
                        getHyuser.setIsBind(isBind);
                    }
                }
            }
        }
        return getHyuser;
    }

    /**
     * Returns null; only object responses are parsed.
     */
    @Override
    public GetHyuser parseArray(JSONArray json) throws JSONException {
        return null;
    }
}
