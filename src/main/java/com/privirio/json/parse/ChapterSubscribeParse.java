/*
 * Reads the response to a chapter purchase into a ChapterSubscribe, copying "result" and "error".
 * A non-empty "chapter" object becomes a Chapter with content, VIP flags, price, length, neighbour
 * ids, jid and author id. Unlike the chapter-detail parsers, it reads no chapter name. Each key is
 * checked with has() first, so missing keys are skipped, while wrongly typed values raise
 * JSONException. Null input gives an empty ChapterSubscribe.
 */
package com.privirio.json.parse;

import com.privirio.json.model.Chapter;
import com.privirio.json.model.ChapterSubscribe;
import com.privirio.json.model.TResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChapterSubscribeParse extends AbstractParser<TResult> {
    @Override
    public ChapterSubscribe parse(JSONObject json) throws JSONException {
        // Built up front so the method returns a model even when json is null.
        ChapterSubscribe chapterSubscribe=new ChapterSubscribe();
        if(json!=null){
            if(json.has("result")){
                String result=json.getString("result");
                chapterSubscribe.setResult(result);
            }
            if(json.has("error")){
                String error=json.getString("error");
                chapterSubscribe.setError(error);
            }
            if(json.has("chapter")){
                // An empty string in place of the chapter object means there is nothing to attach;
                // the chapter field then stays unset.
                if(!json.getString("chapter").equals("")){
                    JSONObject object=json.getJSONObject("chapter");
                    Chapter chapter=new Chapter();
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
                    if(object.has("isVip")){
                        int isVip=object.getInt("isVip");
                        chapter.setIsVip(isVip);
                    }
                    if(object.has("prevIsvip")){
                        int prevIsvip=object.getInt("prevIsvip");
                        chapter.setPrevIsvip(prevIsvip);
                    }
                    if(object.has("length")){
                        int length=object.getInt("length");
                        chapter.setLength(length);
                    }
                    // nextId, jid, prevId and authorId are read with getInt, so a value sent as a
                    // numeric string is accepted but a non-numeric one throws JSONException.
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
                    // Attached only when the chapter value was non-empty.
                    chapterSubscribe.setChapter(chapter);
                }
            }
        }
        return chapterSubscribe;
    }

    /**
     * Returns null for every array.
     */
    @Override
    public ChapterSubscribe parseArray(JSONArray json) throws JSONException {
        return null;
    }
}
