/*
 * Turns a book-detail response into a GetBookDetail whose Book merges two sections. The "book"
 * object supplies identity, author, class, statistics and last-chapter fields, and the optional
 * "props" object adds comment, reward, flower and diamond counts to the same Book instance. A
 * "result" string is copied first. The two sections are read independently, so props are applied
 * even when "book" is absent, and the Book is attached to the result after either section. An
 * empty-string "book" stops parsing early, and null input yields an empty GetBookDetail.
 */
package com.privirio.json.parse;

import com.privirio.json.model.Book;
import com.privirio.json.model.GetBookDetail;
import com.privirio.json.model.TResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBookDetailParse extends AbstractParser<TResult> {
    @Override
    public GetBookDetail parse(JSONObject json) throws JSONException {
        // Returned as-is on null input, or when "book" is an empty string.
        GetBookDetail getBookDetail=new GetBookDetail();
        if(json!=null){
            if(json.has("result")){
                String result=json.getString("result");
                getBookDetail.setResult(result);
            }
            // One Book is shared by both the "book" and "props" blocks so their fields end up on a
            // single object.
            Book book=new Book();
            if(json.has("book")){
                // An empty-string "book" returns immediately, so "props" is not read at all and
                // only result is set. Example: {"result":"ok","book":"","props":{...}} gives a
                // GetBookDetail with result "ok" and no book.
                if(json.getString("book").equals("")){
                    return getBookDetail;
                }
                JSONObject object=json.getJSONObject("book");
                if(object.has("isVip")){
                    int isVip=object.getInt("isVip");
                    book.setIsVip(isVip);
                }
                if(object.has("classId")){
                    int  classId=object.getInt("classId");
                    book.setClassId(classId);
                }
                // Time fields such as lastUpdateTime and insertTime are kept as the raw strings
                // from the response.
                if(object.has("lastUpdateTime")){
                    String lastUpdateTime=object.getString("lastUpdateTime");
                    book.setLastUpdateTime(lastUpdateTime);
                }
                if(object.has("star")){
                    int star=object.getInt("star");
                    book.setStar(star);
                }
                if(object.has("undone")){
                    String undone=object.getString("undone");
                    book.setUndone(undone);
                }
                if(object.has("bookId")){
                    int bookId=object.getInt("bookId");
                    book.setBookId(bookId);
                }
                if(object.has("intro")){
                    String intro=object.getString("intro");
                    book.setIntro(intro);
                }
                if(object.has("authorId")){
                    int authorId=object.getInt("authorId");
                    book.setAuthorId(authorId);
                }
                if(object.has("hits")){
                    int hits=object.getInt("hits");
                    book.setHits(hits);
                }
                if(object.has("insertTime")){
                    String insertTime=object.getString("insertTime");
                    book.setInsertTime(insertTime);
                }
                if(object.has("monthTicket")){
                    int monthTicket=object.getInt("monthTicket");
                    book.setMonthTicket(monthTicket);
                }
                if(object.has("authorName")){
                    String authorName=object.getString("authorName");
                    book.setAuthorName(authorName);
                }
                if(object.has("length")){
                    int length=object.getInt("length");
                    book.setLength(length);
                }
                if(object.has("undone")){
                    String undone=object.getString("undone");
                    book.setUndone(undone);
                }
                if(object.has("className")){
                    String className=object.getString("className");
                    book.setClassName(className);
                }
                if(object.has("lastChapterName")){
                    String lastChapterName=object.getString("lastChapterName");
                    book.setLastChapterName(lastChapterName);
                }
                if(object.has("appraise")){
                    int appraise=object.getInt("appraise");
                    book.setAppraise(appraise);
                }
                if(object.has("lastChapterId")){
                    int lastChapterId=object.getInt("lastChapterId");
                    book.setLastChapterId(lastChapterId);
                }
                if(object.has("bookName")){
                    String bookName=object.getString("bookName");
                    book.setBookName(bookName);
                }
                // Attaching here means a response with "book" but no "props" still carries the
                // book.
                getBookDetail.setBook(book);
            }
            if(json.has("props")){
                // Same empty-string convention as "book": an empty "props" adds nothing, but
                // unlike "book" it does not end parsing.
                if(!json.getString("props").equals("")){
                    JSONObject object=json.getJSONObject("props");
                    if(object.has("commentPersons")){
                        int commentpersons=object.getInt("commentPersons");
                        book.setCommentPersons(commentpersons);
                    }
                    if(object.has("comment")){
                        int comment=object.getInt("comment");
                        book.setComment(comment);
                    }
                    if(object.has("reward")){
                        int reward=object.getInt("reward");
                        book.setReward(reward);
                    }
                    if(object.has("rewardPersons")){
                        int rewardpersons=object.getInt("rewardPersons");
                        book.setRewardPersons(rewardpersons);
                    }
                    // The JSON key is "flower", but it fills the flowers field.
                    if(object.has("flower")){
                        int flowers=object.getInt("flower");
                        book.setFlowers(flowers);
                    }
                    if(object.has("diamond")){
                        int diamond=object.getInt("diamond");
                        book.setDiamond(diamond);
                    }
                    // Setting the same Book again changes nothing when "book" already attached it.
                    // It is what attaches the Book when only "props" was sent, and in that case
                    // the Book holds only the prop counts.
                    getBookDetail.setBook(book);
                }
            }
        }
        return getBookDetail;
    }

    /**
     * Returns null; only a single object is parsed.
     */
    @Override
    public GetBookDetail parseArray(JSONArray json) throws JSONException {
        return null;
    }
}
