/*
 * Reads, writes and clears search-history rows through the ContentResolver at
 * SearchHistoryProfile.CONTENT_URI_BY_CLASS. The optional columns keyword_index, keyword_time and
 * notice_time may not exist in the table, so each one is probed once with a zero-row query. The
 * result is cached in a static Boolean, and the read and write paths include that column only when
 * its probe found it. Every method catches its own exceptions: the query returns an empty or
 * partial list, the clear returns false, and the insert simply stops.
 */
package com.zaltatro.framework.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import app.context2.AppState;

import com.zaltatro.common.utils.DebugLog;

import com.zaltatro.common.utils.IoCloseUtils;

import java.util.ArrayList;

public class SearchHistoryUtils {
    
    /**
     * These flags use three states: null means not yet probed, or the probe failed, so the next
     * check queries again.
     */
    private static Boolean keywordIndexSupported;
    private static Boolean keywordTimeSupported;
    private static Boolean noticeTimeSupported;

    /**
     * 清空搜索记录
     */
    public static boolean clearSearchHistory() {
        try {
            // Passing null for the selection and its arguments deletes every row at the URI. Any
            // exception is turned into a false return.
            AppState.getContext()
                .getContentResolver()
                .delete(SearchHistoryProfile.CONTENT_URI_BY_CLASS, null, null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Probes only keyword_index. The other two columns are probed inside hasNoticeTime and
     * hasKeywordTime.
     */
    public static void checkColumns(){
        Cursor cursor = null;

        try {
            // The sort order "_id limit 0" relies on the provider placing it after ORDER BY, so
            // the query returns column names but no rows.
            cursor = AppState.getContext().getContentResolver()
                .query(SearchHistoryProfile.CONTENT_URI_BY_CLASS, null, null, null, "_id limit 0");
            if (cursor != null) {
                // getColumnIndex returns -1 for a missing column. Because the test is > 0, a
                // column found at index 0 is also treated as unsupported.
                keywordIndexSupported = (cursor.getColumnIndex("keyword_index") > 0);
            }

        } catch (Exception ex) {
            // If the query throws, keywordIndexSupported stays null and hasKeywordIndex reports
            // false.
            ex.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
    }

    /**
     * 
     * @param sortOrder
     *            排序方式
     */
    public static SearchHistoryList querySearchHistory(String sortOrder) {

        // Sort order is passed straight to the provider; null leaves the order to the provider.
        SearchHistoryList list = new SearchHistoryList();
        ContentResolver resolver = AppState.getContext().getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(SearchHistoryProfile.CONTENT_URI_BY_CLASS, null, null, null,
                    sortOrder);
            if (cursor != null) {
                try{
                    // On an empty cursor, moveToFirst fails and isAfterLast is true, so the loop
                    // body never runs and an empty list is returned.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        SearchHistoryEntity entity = new SearchHistoryEntity();
                        // After the first successful probe, each row only reads the cached flag
                        // and issues no new query.
                        if(hasKeywordIndex()){
                            entity.setIndex(cursor.getInt(cursor
                                    .getColumnIndexOrThrow("keyword_index")));
                        }
                        if(hasKeywordTime()){
                            // A failed read of a time column is logged and skipped. The entity is
                            // still added without that value.
                            try{
                                entity.setSearchTime(cursor.getLong(cursor
                                        .getColumnIndexOrThrow("keyword_time")));
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                        if( hasNoticeTime() ){
                            try{
                                entity.setNoticeTime( cursor.getLong(cursor.getColumnIndexOrThrow("notice_time")));
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                        // keyword is required: getColumnIndexOrThrow throws if it is missing. The
                        // inner catch then ends the loop, and rows added so far are kept.
                        entity.setName(cursor.getString(cursor.getColumnIndexOrThrow("keyword")));
                        list.add(entity);
                        cursor.moveToNext();
                    }
                }catch (Exception e){
                    DebugLog.logThrowableError(e);
                }

            }
        } catch (Exception ex) {
            DebugLog.logThrowableError(ex);
            // Only errors outside the row loop, such as a failing query, discard the list. In that
            // case an empty one is returned.
            list = new SearchHistoryList();
        }finally {
            IoCloseUtils.closeCursor(cursor);
        }

        return list;
    }

    /**
     * Returns the cached probe result. If checkColumns could not decide, the answer is false.
     */
    public static boolean hasKeywordIndex(){
        
        if(keywordIndexSupported == null){
            checkColumns();
        }
        if(keywordIndexSupported == null){
            return false;
        }else{
            return keywordIndexSupported;
        }

    }

    public static boolean hasNoticeTime(){
        // This repeats the probe in checkColumns for notice_time, so the first call to each has*
        // method costs one query.
        if( noticeTimeSupported == null ){
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver()
                        .query(SearchHistoryProfile.CONTENT_URI_BY_CLASS, null, null, null, "_id limit 0");
                if (cursor != null) {
                    noticeTimeSupported = (cursor.getColumnIndex("notice_time") > 0);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }finally {
                if(cursor != null){
                    cursor.close();
                }
            }
        }
        if( noticeTimeSupported == null ) {
            return false;
        }
        return noticeTimeSupported;
    }

    public static boolean hasKeywordTime(){
         // The same probe is done for keyword_time, with the same index > 0 rule and
         // null-on-failure behavior.
         if( keywordTimeSupported == null ){
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver()
                        .query(SearchHistoryProfile.CONTENT_URI_BY_CLASS, null, null, null, "_id limit 0");
                if (cursor != null) {
                    keywordTimeSupported = (cursor.getColumnIndex("keyword_time") > 0);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }finally {
                if(cursor != null){
                    cursor.close();
                }
            }
        }
        if( keywordTimeSupported == null ) {
            return false;
        }
        return keywordTimeSupported;
    }
    
    public static void insertSearchHistory(ArrayList<SearchHistoryEntity> list) {
        // A null or empty list returns before any query or probe is made.
        if (list == null || list.size() == 0) {
            return;
        }
        try {
            int count = list.size();
            ContentValues[] valuesArray = new ContentValues[count];
            ContentValues values = null;
            // Builds one ContentValues per entity. keyword is always put; each optional column is
            // put only when its probe succeeded. For example, two entities with only keyword_index
            // supported give two value sets, each holding keyword and keyword_index.
            for (int i = 0; i < count; i++) {
                values = new ContentValues();
                values.put("keyword", list.get(i).getName());
                if(hasKeywordIndex()){
                    values.put("keyword_index", list.get(i).getIndex());    
                }
                if(hasKeywordTime()){
                    values.put("keyword_time", list.get(i).getSearchTime());
                }
                if( hasNoticeTime() ){
                    values.put( "notice_time", list.get(i).getNoticeTime());
                }
                valuesArray[i] = values;
            }
            // All rows go to the provider in one bulkInsert call. Any exception is printed and
            // swallowed, so the caller gets no sign of failure.
            AppState.getContext().getContentResolver().bulkInsert(SearchHistoryProfile.CONTENT_URI_BY_CLASS, valuesArray);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
