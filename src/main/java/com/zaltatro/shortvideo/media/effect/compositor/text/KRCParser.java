/*
 * Turns a KRC lyric file into a KRCResultInfo. LoadFromFile runs KrcLyricLoader on the path and,
 * when the load did not fail, passes the loaded LyricData to ParseFrom. ParseFrom copies the row
 * begin/delay times, the words and the word begin/delay times into a new result. A failed load or
 * null data yields null.
 */
package com.zaltatro.shortvideo.media.effect.compositor.text;

import lyricloader.KrcLyricLoader;

import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricHolder;

public class KRCParser {

    public static KRCResultInfo LoadFromFile(String strFileName) {
        KrcLyricLoader loader = new KrcLyricLoader();
        LyricHolder res = loader.load(strFileName);
        // The holder's failed flag is checked before lyricData is read, so a failed load never
        // reaches ParseFrom.
        if(!res.failed){
            return KRCParser.ParseFrom(res.lyricData);
        }
        return null;
    }

    public static KRCResultInfo ParseFrom(LyricData lyricData){
        if (lyricData!=null) {
            KRCResultInfo resultInfo = new KRCResultInfo();
            resultInfo.rowBeginTime = lyricData.getRowBeginTime();
            resultInfo.rowDelayTime = lyricData.getRowDelayTime();
            resultInfo.words = lyricData.getWords();
            resultInfo.wordBeginTime = lyricData.getWordBeginTime();
            resultInfo.wordDelayTime = lyricData.getWordDelayTime();
            return resultInfo;
        } else {
            return null;
        }
    }

}
