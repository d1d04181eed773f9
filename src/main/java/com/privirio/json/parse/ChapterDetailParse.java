/*
 * Maps a chapter-detail response into a ChapterDetail, copying the top-level "result" and "error"
 * strings. When a non-empty "chapter" object is present, it builds a Chapter from that object's
 * name, price, content, VIP flags, length, neighbour ids, jid and author id. Every key is guarded
 * by has(), so absent keys leave fields at their defaults instead of throwing. A type mismatch,
 * such as a non-numeric "price", still raises JSONException out of parse. A null argument yields
 * an empty ChapterDetail.
 */
package com.privirio.json.parse;

import com.privirio.json.model.Chapter;
import com.privirio.json.model.ChapterDetail;
import com.privirio.json.model.TResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChapterDetailParse extends AbstractParser<TResult> {
    @Override
    public ChapterDetail parse(JSONObject json) throws JSONException {
        // Created before the null check so callers get a non-null model even for null input.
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
                // A "chapter" value equal to the empty string means there is no chapter; in that
                // case no Chapter is attached and the chapter field stays unset.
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
                    if(object.has("content")){
                        String content=object.getString("content");
                        chapter.setContent(content);
                    }
                    // nextIsvip and prevIsvip are kept as ints exactly as sent, with no conversion
                    // to boolean.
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
                    // The Chapter is attached only after every present key has been copied into
                    // it.
                    chapterDetail.setChapter(chapter);
                }
            }
        }
        return chapterDetail;
    }

    /**
     * Array input is not handled; this returns null.
     */
    @Override
    public ChapterDetail parseArray(JSONArray json) throws JSONException {
        return null;
    }
}
