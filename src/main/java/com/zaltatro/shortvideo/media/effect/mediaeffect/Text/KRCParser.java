/*
 * Loads a KRC lyric file through KrcLyricLoader and copies the row timing, words and word timing
 * of the loaded LyricData into a new KRCResultInfo. It returns null when the load reports failure.
 */
package com.zaltatro.shortvideo.media.effect.mediaeffect.Text;

import lyricloader.KrcLyricLoader;

import com.zaltatro.framework.lyric.LyricHolder;

public class KRCParser {
  public static KRCResultInfo LoadFromFile(String strFileName) {
    KrcLyricLoader loader = new KrcLyricLoader();
    LyricHolder res = loader.load(strFileName);
    if (!res.failed) {
      // lyricData is read here without a null check, so this path expects every non-failed holder
      // to carry data.
      KRCResultInfo resultInfo = new KRCResultInfo();
      resultInfo.rowBeginTime = res.lyricData.getRowBeginTime();
      resultInfo.rowDelayTime = res.lyricData.getRowDelayTime();
      resultInfo.words = res.lyricData.getWords();
      resultInfo.wordBeginTime = res.lyricData.getWordBeginTime();
      resultInfo.wordDelayTime = res.lyricData.getWordDelayTime();
      return resultInfo;
    }
    return null;
  }
}
