/*
 * A chat message read from JSON text. parseJson fills the sender, display and noble fields, turns
 * the alert into spannable text with a clickable flag, and appends any "echo" ids to a list.
 * toJson writes back only msgtype, alert, nickname, dataSource, source, location, bubble, rgb,
 * prop_number and a non-empty echo list. The noble fields and the built alert text are not
 * written.
 */
package app.priribex.message2;

import android.text.SpannableString;

import androidx.core.util.Pair;

import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import chat.span.ChatImageSpanCache;

public class EchoMessage extends PriribexSimpleMessage {

   /** 昵称 */
   private String nickname;
   /**
    * The default of 5 lasts only until parseJson runs. optInt("source") then sets it to 0 when the
    * key is missing.
    */
   private int source = 5;
   private int dataSource;
   /**
    * Stays null until at least one id is added, so toJson leaves out "echo" in that case.
    */
   private ArrayList<Long> echoIds;

   private String alert;
   private SpannableString alertText;
   private boolean alertClickable;

   private int nobleLevel;
   private String nobleName;
   private String bubble;
   private String rgb;
   private String propNumber;

   private String location;

   public EchoMessage(String data) {
      super(data);
   }

   /**
    * getJSONArray throws JSONException when "echo" is present but is not an array. parseJson
    * catches it, so the fields already parsed are kept.
    */
   private void parseEcho(JSONObject jsonObject) throws JSONException {
      if (jsonObject.has("echo")) {
         final JSONArray echoArray = jsonObject.getJSONArray("echo");
         if (echoArray.length() > 0) {
            ArrayList<Long> echoIdsList = new ArrayList<>();
            for (int i = 0; i < echoArray.length(); i++) {
               // optLong returns 0 for entries that are not numbers, so for example [12, "x"]
               // becomes [12, 0].
               echoIdsList.add(echoArray.optLong(i));
            }
            // Appends to the list rather than replacing it, so parsing twice on the same object
            // doubles the ids.
            addEchoIds(echoIdsList);
         }
      }
   }

   /**
    * On any failure the alert is shown as plain text. alertClickable then keeps its previous
    * value, which starts as false.
    */
   private void buildAlertText(String alert) {
      try {
         alert = PriribexUtilsCommon.removeBidiOverride(alert);
            Pair<SpannableString, Boolean> pair = ChatImageSpanCache.getInstance().buildSpannable(alert);
            alertText = pair.first;
            alertClickable = pair.second;
      } catch (Exception e) {
         e.printStackTrace();
         alertText = new SpannableString(alert);
      }
   }

   public String getNickname() {
      return nickname;
   }

   /**
    * Null or empty input is ignored. The list is created only on the first non-empty add.
    */
   public void addEchoIds(ArrayList<Long> longs) {
      if (CollectionUtil.isEmpty(longs))
         return;
      if (this.echoIds == null) {
         echoIds = new ArrayList<>();
      }
      this.echoIds.addAll(longs);
   }

   @Override
   public void parseJson(String data) {
      try {
         JSONObject jsonObject = new JSONObject(data);
         // optString gives "" for missing keys, so alert and the text fields below are never null
         // after a successful parse. msgtype falls back to -1.
         msgtype = jsonObject.optInt("msgtype", -1);
         alert = jsonObject.optString("alert");
         buildAlertText(alert);
         nickname = jsonObject.optString("nickname");
         dataSource = jsonObject.optInt("dataSource");
         source = jsonObject.optInt("source");
         bubble = jsonObject.optString("bubble");
         rgb = jsonObject.optString("rgb");
         propNumber = jsonObject.optString("prop_number");
         location = jsonObject.optString("location");
         // When "noble" is absent, nobleLevel and nobleName keep whatever they held before.
         JSONObject nobleJson = jsonObject.optJSONObject("noble");
            if (nobleJson != null) {
                nobleLevel = nobleJson.optInt("level");
                nobleName = nobleJson.optString("name");
            }
         parseEcho(jsonObject);
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }

   @Override
   public String toJson() {
      JSONObject jsonObject = new JSONObject();
      try {
         jsonObject.put("msgtype", msgtype);
         jsonObject.put("alert", alert);
         jsonObject.put("nickname", nickname);
         jsonObject.put("dataSource", dataSource);
         jsonObject.put("source", source);
         jsonObject.put("location", location);
         // The list is written only when it has ids, so an empty list and a missing one give the
         // same JSON.
         if (!CollectionUtil.isEmpty(echoIds))
            jsonObject.put("echo", new JSONArray(echoIds));
         jsonObject.put("bubble",bubble);
         jsonObject.put("rgb",rgb);
         jsonObject.put("prop_number",propNumber);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return jsonObject.toString();
   }
}
