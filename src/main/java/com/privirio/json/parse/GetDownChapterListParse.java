/*
 * Builds a ChapterList for the download screen from a response with "result" and a "chapterList"
 * array. Each array element becomes a Chapter with name, chapter id, price, purchase flag, VIP
 * flag and roll id, in array order. Unlike ChapterListParse, it reads price and isBuy but not
 * nextUpdateTime. Null input yields an empty ChapterList.
 */
package com.privirio.json.parse;

import com.privirio.json.model.Chapter;
import com.privirio.json.model.ChapterList;
import com.privirio.json.model.TResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDownChapterListParse extends AbstractParser<TResult> {
    @Override
    public ChapterList parse(JSONObject json) throws JSONException {
        // Created first so the caller always receives a model, even for null input.
        ChapterList chapterList=new ChapterList();
        if(json!=null){
            if(json.has("result")){
                String result=json.getString("result");
                chapterList.setResult(result);
            }
            if(json.has("chapterList")){
                // An empty-string "chapterList" leaves the list unset; a real but empty array
                // still sets an empty list.
                if(!json.getString("chapterList").equals("")){
                    JSONArray array=json.getJSONArray("chapterList");
                    List<Chapter>chapterl=new ArrayList<>();
                    for(int i=0;i<array.length();i++){
                        // A non-object element makes getJSONObject throw, so one malformed entry
                        // fails the whole parse instead of being skipped.
                        JSONObject object=array.getJSONObject(i);
                        Chapter chapter=new Chapter();
                        if(object.has("chapterName")){
                            String chapterName=object.getString("chapterName");
                            chapter.setChapterName(chapterName);
                        }
                        if(object.has("chapterId")){
                            int chapterId=object.getInt("chapterId");
                            chapter.setChapterId(chapterId);
                        }
                        if(object.has("price")){
                            int price=object.getInt("price");
                            chapter.setPrice(price);
                        }
                        // isBuy is stored as an int exactly as sent, with no boolean conversion.
                        if(object.has("isBuy")){
                            int isBuy=object.getInt("isBuy");
                            chapter.setIsBuy(isBuy);
                        }
                        if(object.has("isVip")){
                            int isVip=object.getInt("isVip");
                            chapter.setIsVip(isVip);
                        }
                        if(object.has("rollId")){
                            int rollId=object.getInt("rollId");
                            chapter.setRollId(rollId);
                        }
                        // Every element is added, even one with none of the expected keys; it then
                        // appears as a Chapter with default fields.
                        chapterl.add(chapter);
                    }
                    chapterList.setChapterlist(chapterl);
                }
            }
        }
        return chapterList;
    }

    /**
     * Returns null; only object responses are parsed.
     */
    @Override
    public ChapterList parseArray(JSONArray json) throws JSONException {
        return null;
    }
}
