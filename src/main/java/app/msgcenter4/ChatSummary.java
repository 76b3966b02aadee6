/*
 * Turns one JSON object of chat counters into a new ChatSummary. parseSummary calls
 * parseSummaryWithTag with a null tag, so the tag is read from the object's "tag" key; a non-null
 * tag argument replaces that key instead.
 */
package app.msgcenter4;

import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSummary {
   public String tag;
   public long maxId;
   public long sMaxId;
   public long readId;
   public int unreadCount;
   public boolean hasEcho;

   public static ChatSummary parseSummary(JSONObject object) throws JSONException {
      // When SwordSwitches.switches6 is set and SwordProxy reports the call supported, the proxy's
      // result replaces the whole body below.
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy1Arg(object, null, 517711062926898L);
         if (result.isSupported) {
            return (ChatSummary)result.result;
         }
      }

      return parseSummaryWithTag(object, null);
   }

   public static ChatSummary parseSummaryWithTag(JSONObject object, String tag) throws JSONException {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy2Arg(object, tag, null, 517715357894195L);
         if (result.isSupported) {
            return (ChatSummary)result.result;
         }
      }

      ChatSummary summary = new ChatSummary();
      if (tag == null) {
         summary.tag = object.getString("tag");
      } else {
         summary.tag = tag;
      }

      // smaxid is optional, and sMaxId stays 0 without it. maxid, readid and unread are required,
      // and a missing one throws JSONException.
      if (object.has("smaxid")) {
         String sMaxIdText = object.getString("smaxid");
         summary.sMaxId = Long.valueOf(sMaxIdText);
      }

      String idText;
      // Ids are parsed with Long.valueOf, so non-numeric text throws NumberFormatException out of
      // the method; only the echo parse below catches it.
      idText = object.getString("maxid");
      summary.maxId = Long.valueOf(idText);
      idText = object.getString("readid");
      summary.readId = Long.valueOf(idText);
      summary.unreadCount = object.getInt("unread");

      try {
         String echo = object.optString("echo");
         boolean echoed;
         // optString gives an empty string for a missing key, so only a positive number sets
         // hasEcho: "5" gives true, "0" gives false, and "abc" is caught below, reported, and
         // gives false.
         if (!TextUtils.isEmpty(echo) && Long.valueOf(echo) > 0L) {
            echoed = true;
         } else {
            echoed = false;
         }

         summary.hasEcho = echoed;
      } catch (NumberFormatException e) {
         DebugLog.reportException(e);
         summary.hasEcho = false;
      }

      return summary;
   }
}
