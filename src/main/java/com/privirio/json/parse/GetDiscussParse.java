/*
 * Parses a page of book comments into a GetDiscuss, copying "result" and "total" as strings. Each
 * element of a non-empty "discussList" array becomes a Discuss with id, user, book id, time,
 * author reply and content. Content is lightly converted from HTML-style markup, with each <p>
 * turned into a line break. List order follows the array, and null input returns an empty
 * GetDiscuss.
 */
package com.privirio.json.parse;

import com.privirio.json.model.Discuss;
import com.privirio.json.model.GetDiscuss;
import com.privirio.json.model.TResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDiscussParse extends AbstractParser<TResult> {
    @Override
    public GetDiscuss parse(JSONObject json) throws JSONException {
        GetDiscuss getDiscuss=new GetDiscuss();
        if(json!=null){
            if(json.has("result")){
                String result=json.getString("result");
                getDiscuss.setResult(result);
            }
            // total is kept as a string, not a number.
            if(json.has("total")){
                String total=json.getString("total");
                getDiscuss.setTotal(total);
            }
            if(json.has("discussList")){
                // An empty-string "discussList" leaves the list unset, while an empty array yields
                // an empty list.
                if(!json.getString("discussList").equals("")){
                    JSONArray array=json.getJSONArray("discussList");
                    List<Discuss>discusslist=new ArrayList<>();
                    for(int i=0;i<array.length();i++){
                        JSONObject object=array.getJSONObject(i);
                        Discuss discuss=new Discuss();
                        if(object.has("content")){
                            // Every "<p>" marker becomes a newline, and then a single leading
                            // newline is dropped so text that starts with a paragraph tag doesn't
                            // begin blank. Example: "<p>Great<p>More" becomes "\nGreat\nMore" and
                            // then "Great\nMore".
                            String content=object.getString("content").replace("<p>","\n");
                            if(content.startsWith("\n")){
                                content=content.substring(1);
                            }
                            discuss.setContent(content);
                        }
                        if(object.has("id")){
                            int id=object.getInt("id");
                            discuss.setId(id);
                        }
                        if(object.has("userName")){
                            String userName=object.getString("userName");
                            discuss.setUserName(userName);
                        }
                        if(object.has("bookId")){
                            int bookId=object.getInt("bookId");
                            discuss.setBookId(bookId);
                        }
                        if(object.has("insertTime")){
                            String insertTime=object.getString("insertTime");
                            discuss.setInsertTime(insertTime);
                        }
                        if(object.has("userId")){
                            int userId=object.getInt("userId");
                            discuss.setUserId(userId);
                        }
                        // authorReply is copied unchanged; only content gets the <p> replacement.
                        if(object.has("authorReply")){
                            String authorReply=object.getString("authorReply");
                            discuss.setAuthorReply(authorReply);
                        }
                        discusslist.add(discuss);
                    }
                    getDiscuss.setDiscusslist(discusslist);
                }
            }
        }
        return getDiscuss;
    }

    /**
     * Returns null; arrays are not parsed.
     */
    @Override
    public GetDiscuss parseArray(JSONArray json) throws JSONException {
        return null;
    }
}
