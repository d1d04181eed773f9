/*
 * Builds a ChapterList from a table-of-contents response. The "result" and "nextUpdateTime"
 * strings are copied, and each element of a non-empty "chapterList" array becomes a Chapter
 * holding its VIP flag, name, roll id and chapter id. Chapters keep the array's order, and a null
 * input returns an empty ChapterList.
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

public class ChapterListParse extends AbstractParser<TResult> {
    @Override
    public ChapterList parse(JSONObject json) throws JSONException {
        ChapterList chapterList=new ChapterList();
        if(json!=null){
            if(json.has("result")){
                String result=json.getString("result");
                chapterList.setResult(result);
            }
            // nextUpdateTime is stored as the raw string; no date parsing happens here.
            if(json.has("nextUpdateTime")){
                String nextupdatetime=json.getString("nextUpdateTime");
                chapterList.setNextUpdateTime(nextupdatetime);
            }
            if(json.has("chapterList")){
                // An empty-string "chapterList" means no chapters, so the list is left unset
                // rather than set to an empty list; an empty JSON array instead produces an empty
                // list.
                if(!json.getString("chapterList").equals("")){
                    JSONArray array=json.getJSONArray("chapterList");
                    List<Chapter>chapterl=new ArrayList<>();
                    for(int i=0;i<array.length();i++){
                        // getJSONObject throws JSONException if any element is not an object,
                        // which aborts the whole parse rather than skipping that element.
                        JSONObject object=array.getJSONObject(i);
                        Chapter chapter=new Chapter();
                        if(object.has("isVip")){
                            int isVip=object.getInt("isVip");
                            chapter.setIsVip(isVip);
                        }
                        if(object.has("chapterName")){
                            String chapterName=object.getString("chapterName");
                            chapter.setChapterName(chapterName);
                        }
                        if(object.has("rollId")){
                            int rollId=object.getInt("rollId");
                            chapter.setRollId(rollId);
                        }
                        if(object.has("chapterId")){
                            int chapterId=object.getInt("chapterId");
                            chapter.setChapterId(chapterId);
                        }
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
