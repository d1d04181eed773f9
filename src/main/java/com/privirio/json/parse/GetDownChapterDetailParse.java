/*
 * Builds a ChapterDetail for a downloaded chapter from a response with "result", "error" and an
 * optional "chapter" object. The chapter's name, price, content, VIP flags, length, neighbour ids,
 * jid and author id are copied into a new Chapter. It reads the same keys into the same model
 * types as ChapterDetailParse. Keys are read only when has() reports them, and a value of the
 * wrong type raises JSONException out of parse. Null input yields an empty ChapterDetail.
 */
package com.privirio.json.parse;

import com.privirio.json.model.Chapter;
import com.privirio.json.model.ChapterDetail;
import com.privirio.json.model.TResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDownChapterDetailParse extends AbstractParser<TResult> {
    @Override
    public ChapterDetail parse(JSONObject json) throws JSONException {
        // Created before the null check so the result is never null.
        ChapterDetail chapterDetail=new ChapterDetail();
        if(json!=null){
            if(json.has("result")){
                String result=json.getString("result");
                chapterDetail.setResult(result);
            }
            if(json.has("error")){
                String error=json.getString("error");
                chapterDetail.setError(error);
            }
            if(json.has("chapter")){
                // When "chapter" is the empty string, no Chapter is created and the chapter field
                // stays unset.
                if(!json.getString("chapter").equals("")){
                    JSONObject object=json.getJSONObject("chapter");
                    Chapter chapter=new Chapter();
                    if(object.has("chapterName")){
                        String chapterName=object.getString("chapterName");
                        chapter.setChapterName(chapterName);
                    }
                    if(object.has("price")){
                        int price=object.getInt("price");
                        chapter.setPrice(price);
                    }
                    // Content is stored exactly as received, with no markup conversion.
                    if(object.has("content")){
                        String content=object.getString("content");
                        chapter.setContent(content);
                    }
                    if(object.has("nextIsvip")){
                        int nextIsvip=object.getInt("nextIsvip");
                        chapter.setNextIsvip(nextIsvip);
                    }
                    if(object.has("price")){
                        int price=object.getInt("price");
                        chapter.setPrice(price);
                    }
                    if(object.has("prevIsvip")){
                        int prevIsvip=object.getInt("prevIsvip");
                        chapter.setPrevIsvip(prevIsvip);
                    }
                    if(object.has("length")){
                        int length=object.getInt("length");
                        chapter.setLength(length);
                    }
                    // nextId and prevId are plain ints read with getInt; a non-numeric value
                    // aborts the parse with JSONException.
                    if(object.has("nextId")){
                        int nextId=object.getInt("nextId");
                        chapter.setNextId(nextId);
                    }
                    if(object.has("jid")){
                        int jid=object.getInt("jid");
                        chapter.setJid(jid);
                    }
                    if(object.has("prevId")){
                        int prevId=object.getInt("prevId");
                        chapter.setPrevId(prevId);
                    }
                    if(object.has("authorId")){
                        int authorId=object.getInt("authorId");
                        chapter.setAuthorId(authorId);
                    }
                    if(object.has("isVip")){
                        int isVip=object.getInt("isVip");
                        chapter.setIsVip(isVip);
                    }
                    // Attached only after all present keys are copied.
                    chapterDetail.setChapter(chapter);
                }
            }
        }
        return chapterDetail;
    }

    /**
     * Returns null for any array.
     */
    @Override
    public ChapterDetail parseArray(JSONArray json) throws JSONException {
        return null;
    }
}
