/*
 * Turns encrypted average-score strings into two numbers and a grade, and maps grades C through
 * SSS to drawable resources. It also derives a grade from a score when no known grade string is
 * given. parseAverageScore depends on decryptAverageScore. The ByScore icon methods run
 * getScoreLevel first and then pass its grade to one of two icon maps. Each method returns
 * SwordProxy's result instead when SwordSwitches.switches3 is set and the proxy supports the call.
 */
package com.zaltatro.ktv.android.record.helper;

import androidx.annotation.FloatRange;

import com.zaltatro.common.R;
import com.zaltatro.common.player.kugouplayer.Lencryption;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;

public class SongScoreUtil
{
  /**
   * The six grades, ordered from lowest to highest, are the same strings the icon and level
   * methods match.
   */
  private static final List<String> scoreLevels = Arrays.asList(new String[] { "C", "B", "A", "S", "SS", "SSS" });
  
  // Decrypted form is "score_score_level"; the level goes into levelOut[0] when given.
  public static float[] parseAverageScore(String encrypted, String[] levelOut)
  {
    if (SwordSwitches.switches3 != null)
    {
      SwordProxyResult result = SwordProxy.proxy2Arg(encrypted, levelOut, null, 216054035004959L);
      if (result.isSupported) {
        return (float[])result.result;
      }
    }
    String decrypted = decryptAverageScore(encrypted);
    // Both slots start at 0, so a null decryption returns {0, 0}. For the parts themselves, -1.0F
    // is passed to parseFloat as the fallback value.
    float[] scores = new float[2];
    if (decrypted != null)
    {
      // For example, "92.5_90_S" gives scores {92.5, 90} and puts "S" in levelOut[0]. Any parts
      // after the third are ignored.
      String[] parts = decrypted.split("_");
      int count = parts.length;
      if (count > 0) {
        scores[0] = StringUtils2.parseFloat(parts[0], -1.0F);
      }
      if (count > 1) {
        scores[1] = StringUtils2.parseFloat(parts[1], -1.0F);
      }
      // levelOut stays untouched unless it is non-null and non-empty and the decrypted text has at
      // least three parts.
      if ((levelOut != null) && (levelOut.length > 0) && (count > 2)) {
        levelOut[0] = parts[2];
      }
    }
    return scores;
  }
  
  public static int getScoreLevelIcon(String level)
  {
    if (SwordSwitches.switches3 != null)
    {
      SwordProxyResult result = SwordProxy.proxy1Arg(level, null, 216071214874651L);
      if (result.isSupported) {
        return ((Integer)result.result).intValue();
      }
    }
    // The C icon covers null and any string the switch does not match exactly, including lowercase
    // grades.
    int icon = R.drawable.ktv_scorelevel_small_c;
    if (level == null) {
      return icon;
    }
    switch (level)
    {
    default: 
      return icon;
    case "SSS": 
      return R.drawable.ktv_scorelevel_small_sss;
    case "SS": 
      return R.drawable.ktv_scorelevel_small_ss;
    case "S": 
      return R.drawable.ktv_scorelevel_small_s;
    case "A": 
      return R.drawable.ktv_scorelevel_small_a;
    case "B": 
      return R.drawable.ktv_scorelevel_small_b;
    }
  }
  
  public static int getScoreLevelIconNew(String level)
  {
    if (SwordSwitches.switches3 != null)
    {
      SwordProxyResult result = SwordProxy.proxy1Arg(level, null, 216075509841948L);
      if (result.isSupported) {
        return ((Integer)result.result).intValue();
      }
    }
    // Any grade that is not an exact match falls back to the new C icon.
    int icon = R.drawable.ktv_scorelevel_small_c_new;
    switch (level)
    {
    default: 
      return icon;
    case "SSS": 
      return R.drawable.ktv_scorelevel_small_sss_new;
    case "SS": 
      return R.drawable.ktv_scorelevel_small_ss_new;
    case "S": 
      return R.drawable.ktv_scorelevel_small_s_new;
    case "A": 
      return R.drawable.ktv_scorelevel_small_a_new;
    case "B": 
      return R.drawable.ktv_scorelevel_small_b_new;
    }
  }
  
  public static int getScoreLevelIconByScore(float score, String level)
  {
    if (SwordSwitches.switches3 != null)
    {
      SwordProxyResult result = SwordProxy.proxy2Arg(score, level, null, 216066919907354L);
      if (result.isSupported) {
        return ((Integer)result.result).intValue();
      }
    }
    // For example, score 85 with level null gives "S" from getScoreLevel and therefore the small S
    // icon.
    return getScoreLevelIcon(getScoreLevel(score, level));
  }
  
  public static int getScoreLevelIconNewByScore(@FloatRange(from=Double.NEGATIVE_INFINITY) float score, String level)
  {
    if (SwordSwitches.switches3 != null)
    {
      SwordProxyResult result = SwordProxy.proxy2Arg(score, level, null, 216079804809245L);
      if (result.isSupported) {
        return ((Integer)result.result).intValue();
      }
    }
    return getScoreLevelIconNew(getScoreLevel(score, level));
  }
  
  // A known level string wins; otherwise the level is derived from the score.
  @Deprecated
  public static String getScoreLevel(float score, String level)
  {
    if (SwordSwitches.switches3 != null)
    {
      SwordProxyResult result = SwordProxy.proxy2Arg(score, level, null, 216084099776542L);
      if (result.isSupported) {
        return (String)result.result;
      }
    }
    // "B" is kept for scores from 50 up to, but not including, 70.
    String str = "B";
    if (level != null) {
      if (level.equals("C")) {
        return "C";
      } else if (level.equals("SSS")) {
        return "SSS";
      } else if (level.equals("SS")) {
        return "SS";
      } else if (level.equals("S")) {
        return "S";
      } else if (level.equals("A")) {
        return "A";
      } else if (level.equals("B")) {
        return "B";
      }
    }
    // Thresholds are inclusive lower bounds: 95 or more gives SSS, 90 gives SS, 80 gives S, 70
    // gives A and 50 gives B. So 89.9 gives S. Because the C test is written as !(score >= 50),
    // NaN also ends at C, since every comparison with NaN is false.
    if (score >= 95.0F) {
      str = "SSS";
    } else if (score >= 90.0F) {
      str = "SS";
    } else if (score >= 80.0F) {
      str = "S";
    } else if (score >= 70.0F) {
      str = "A";
    } else if (!(score >= 50.0F)) {
      str = "C";
    }
    return str;
  }
  
  public static String decryptAverageScore(String encrypted)
  {
    // This stays null when decoding throws, so callers get null instead of an exception.
    String decrypted = null;
    if (SwordSwitches.switches3 != null)
    {
      SwordProxyResult result = SwordProxy.proxy1Arg(encrypted, null, 216058329972760L);
      if (result.isSupported) {
        return (String)result.result;
      }
    }
    if (encrypted == null) {
      return null;
    }
    try
    {
      byte[] bytes = encrypted.getBytes("UTF-8");
      byte[] decoded = Lencryption.decode(bytes, bytes.length);
      // A null or empty decode result is reported as null rather than as an empty string.
      if ((decoded == null) || (decoded.length == 0)) {
        return null;
      }
      decrypted = new String(decoded, "UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      // UTF-8 is required on every Java platform, so this branch is not expected to run.
      DebugLog.reportException(e);
    }
    catch (Exception e)
    {
      // Any other decoding failure is logged with a stack trace when logging is enabled and
      // reported; the method then returns null.
      if (DebugLog.anyLogEnabled) {
        DebugLog.logInfoWithStack("SongScoreUtil", "decryptAverageScore解密失败");
      }
      DebugLog.reportException(e);
    }
    return decrypted;
  }
  
  @Retention(RetentionPolicy.SOURCE)
  public static @interface ScoreLevelEnum {}
}
