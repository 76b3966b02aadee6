/*
 * Static helpers for share links and audio flags: appending a share_subtype query parameter,
 * choosing a subtype from a "1" flag, reading a share_subtype flag from a JSON body, and marking
 * audiobook items with the string flag "1". Flags are strings throughout. "1" means on, and
 * anything else, including null or empty, means off.
 */
package com.zaltatro.android.common.utils;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGFileForUI;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

public class PredictionConfig {

  public static String appendShareSubtype(String shareUrl, String subtype) {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy2Arg(shareUrl, subtype, null, 300772266181148L);
      if (proxyResult.isSupported) {
        return (String) proxyResult.result;
      }
    }
    // Both parts must be non-empty, or the URL comes back unchanged. The parameter is always
    // joined with "&", so "a?id=7" and "2" give "a?id=7&share_subtype=2".
    return (!TextUtils.isEmpty(shareUrl)) && (!TextUtils.isEmpty(subtype)) ? shareUrl
        + "&share_subtype=" + subtype : shareUrl;
  }

  public static String selectShareSubtype(String shareFlag, String subtype) {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy2Arg(shareFlag, subtype, null, 300785151083039L);
      if (proxyResult.isSupported) {
        return (String) proxyResult.result;
      }
    }
    // A flag of "1" passes the subtype through; any other flag yields an empty subtype, which
    // appendShareSubtype then skips.
    return isFlagEnabled(shareFlag) ? subtype : "";
  }

  public static String getAudioFeeFlag(Object mobject) {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(mobject, null, 300767971213851L);
      if (proxyResult.isSupported) {
        return (String) proxyResult.result;
      }
    }

    // Unknown types and null keep -1, which is still passed to the audiobook check.
    int audioType = -1;
    // The item types are tested in this order, and the first matching branch supplies the audio
    // type.
    if (mobject instanceof KGSong) {
      audioType = ((KGSong) mobject).getAudioType();
    } else if (mobject instanceof LocalMusic) {
      audioType = ((LocalMusic) mobject).getAudioType();
    } else if (mobject instanceof KGMusic) {
      audioType = ((KGMusic) mobject).getAudioType();
    } else if (mobject instanceof KGFileForUI) {
      audioType = ((KGFileForUI) mobject).getAudioType();
    } else if (mobject instanceof KGFile) {
      audioType = ((KGFile) mobject).getAudioType();
    } else if (mobject instanceof KGTalleRel) {
      audioType = ((KGTalleRel) mobject).getAudioType();
    }

    // Returns "1" for audiobook types and an empty string otherwise, the form isAudioBook and
    // isFlagEnabled accept.
    return AudiobookPayUtils.isAudiobookType(audioType) ? "1" : "";
  }

  /**
   * Whether an audio flag, as getAudioFeeFlag gives it ("1" = audiobook, "" = not), marks an
   * audiobook.
   */
  public static boolean isAudioBook(String audioFlag) {
    return "1".equals(audioFlag);
  }

  public static boolean isFlagEnabled(String flag) {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(flag, null, 300780856115742L);
      if (proxyResult.isSupported) {
        return (boolean) proxyResult.result;
      }
    }
    return (TextUtils.isEmpty(flag)) ? false : "1".equalsIgnoreCase(flag);
  }

  public static boolean isShareSubtypeEnabled(JSONObject jsonBody) {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(jsonBody, null, 300776561148445L);
      if (proxyResult.isSupported) {
        return (boolean) proxyResult.result;
      }
    }
    String stringValueFlag = "0";
    // A null body or an absent key leaves the default "0". optString also turns a numeric 1 into
    // "1", so both string and number values enable the flag.
    if ((jsonBody != null) && (jsonBody.has("share_subtype"))) {
      stringValueFlag = jsonBody.optString("share_subtype", "0");
    }
    return (TextUtils.isEmpty(stringValueFlag)) ? false : "1".equalsIgnoreCase(stringValueFlag);
  }

}
