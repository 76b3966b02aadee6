/*
 * Helpers for lyric sharing: mapping a picture path into the poster directory, keeping guide and
 * tag counters in IncreaseSetting, measuring text, and breaking a lyric into lines that fit a
 * pixel width. splitLyricLines first calls trimToWidth, whose limit depends on screen width, then
 * recurses on each remainder.
 */
package com.zaltatro.android.syvavo;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.common.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import app.context2.AppState;
import share2.IncreaseSetting;

public class SyvaVoUtils {

  public static String getPicPath(String picPath) {
    if (!TextUtils.isEmpty(picPath)) {
      String separator = File.separator;
      // The kept part starts at the last separator, so "/a/b/cover.jpg" becomes the poster
      // directory plus "/cover.jpg"; an empty or null input gives an empty string.
      String temp = picPath.substring(picPath.lastIndexOf(separator));
      if (TextUtils.isEmpty(temp)) {
        temp = separator + System.currentTimeMillis();
        picPath = SharePosterAdapter.getPosterDir(AppState.getContext()) + temp + ".jpg";
      } else {
        picPath = SharePosterAdapter.getPosterDir(AppState.getContext()) + temp;
      }
    } else {
      picPath = "";
    }
    return picPath;
  }

  //获得分享引导的显示次数
  public static int getNewCount(String key){
    // Each key gets its own counter through the fixed prefix; an unset count reads as 0.
    return IncreaseSetting.getInstance().getInt(
        "PREFER_SHARE_SHOW_ACTIVITY_LYRIC_NEW_COUNT" + key, 0);
  }

  //设置分享引导的显示次数
  public static void setNewCount(String key,final int count) {
    IncreaseSetting.getInstance().putInt(
        "PREFER_SHARE_SHOW_ACTIVITY_LYRIC_NEW_COUNT" + key,
        count);
  }

  //设置分享引导显示时间
  public static void setNewTime(String key,final long count) {
    IncreaseSetting.getInstance().putLong(
        "PREFER_SHARE_SHOW_ACTIVITY_LYRIC_NEW_TIME" + key,
        count);
  }

  //设置歌词分享引导显示时间
  public static void setGuideTime(final long count) {
    IncreaseSetting.getInstance().putLong(
        "PREFER_SHOW_LYRIC_GUIDE_TIME",
        count);
  }

  //获取歌词分享引导显示时间
  public static long getGuideTime() {
    return IncreaseSetting.getInstance().getLong(
        "PREFER_SHOW_LYRIC_GUIDE_TIME",
        0);
  }

  //对歌词分享引导显示次数进行版本标记
  public static void markGuideTimesVersion() {
    IncreaseSetting.getInstance().putLong(
        "PREFER_SHOW_LYRIC_GUIDE_TIMES_VERSION",1);
  }

  //判断引导显示次显示次数规则是不是旧版本
  public static boolean isGuideTimesOutdated() {
    // True until markGuideTimesVersion stores 1, since an absent value reads as 0.
    return IncreaseSetting.getInstance().getLong(
        "PREFER_SHOW_LYRIC_GUIDE_TIMES_VERSION",
        0)!=1l;
  }

  public static void addViewSafely(ViewGroup vg, View v) {
    if (vg == null)
      return;
    vg.addView(v);
  }
  //设置分享标签是否为new
  public static void setNewModelTag(final int count) {
    IncreaseSetting.getInstance().putInt(
        "PREFER_SHOW_NEW_MODEL_TAG",
        count);
  }
  //获取分享标签是否为new标记
  public static int getNewModelTag() {
    return IncreaseSetting.getInstance().getInt("PREFER_SHOW_NEW_MODEL_TAG", 0);
  }

  public static float measureText(String text, Paint paint) {
    if (TextUtils.isEmpty(text))
      return 0f;
    return paint.measureText(text);
  }

  private static String trimToWidth(int width, Paint paint, String text) {
    int limit = getLyricLineLimit();
    // Halves the characters until the text fits within limit lines; with width 300 and limit 10, a
    // 4000-pixel string is halved and rechecked against 3000.
    while (measureText(text, paint) > width * limit) {
      int length = text.length();
      text = text.substring(0, length / 2);
    }
    return text;
  }

  public static int getLyricLineLimit() {
    // Windows up to 480 pixels wide allow 5 lines, wider ones 10.
    return isSmallScreen() ? 5 : 10;
  }

  private static boolean isSmallScreen() {
    return SystemUtils.getWindowWidth(AppState.getContext())<=480;
  }
  
  /**
   * get strings by line
   * 
   * @param str
   * @param width max width
   * @param p
   * @return the lines
   */
  public static List<String> splitLyricLines(String str, int width, Paint p) {
    // Null becomes an empty string, which then comes back as a single empty line.
    if (str == null)
      str = "";
    else
      str = str.replace("\u3000", "  ").trim();

    List<String> list = new ArrayList<String>();
    // Text under 10 characters stays one line unmeasured; longer text stays whole if it fits width
    // minus a 10-pixel slack.
    if (str.length() < 10) {
      list.add(str);
      return list;
    }
    float lineWidth = measureText(str, p);
    if (lineWidth < width - 10) {
      list.add(str);
      return list;
    }
    str = trimToWidth(width, p, str);
    
    int firstIndex = 0;
    int strLen = str.length();
    Pattern spacePattern = Pattern.compile("\\s");
    boolean hasSpace = spacePattern.matcher(str).find();
    Pattern pattern = Pattern.compile("\\p{P}|\\s");
    
    // Drops one character from the end per step and remembers the first length that fits; if the
    // text has whitespace, the cut moves left until the last kept character is punctuation or
    // whitespace, then the rest is split recursively.
    for (int i = 1; i < strLen; i++) {
      String tempStr = str.substring(0, strLen - i);
      
      lineWidth = measureText(tempStr, p);
      
      if (lineWidth < width - 10) {
        if (firstIndex == 0)
          firstIndex = i;
        char lastChar = tempStr.charAt(tempStr.length() - 1);
        if (hasSpace && !pattern.matcher(String.valueOf(lastChar)).find()) {
          continue;
        }
        list.add(tempStr);
        list.addAll(splitLyricLines(str.substring(strLen - i), width, p));
        break;
      }
    }
    
    // no break character found: split at the first length that fits
    if (firstIndex != 0 && list.size() == 0) {
        String tempStr = str.substring(0, strLen - firstIndex);
        list.add(tempStr);
        list.addAll(splitLyricLines(str.substring(strLen - firstIndex), width, p));
    }
    // If not even one character fits, firstIndex stays 0 and the list is empty.
    return list;
  }

}
