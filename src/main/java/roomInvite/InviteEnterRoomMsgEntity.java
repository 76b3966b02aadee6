/*
 * Turns the JSON text of a room invite message into a Serializable entity holding the inviter, the
 * invitee gender, room, song and live mode fields. msgtype and roomid are written into the
 * inherited level and userId fields. toString prints only the fields declared here.
 */
package roomInvite;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import userparse.UserEntityParser;

public class InviteEnterRoomMsgEntity extends UserEntityParser implements Serializable {
  public long invitorId;
  public String invitorName;
  public int invitorGender;
  public String invitorAvatar;
  public int audience;
  public int inviteeGender;
  public long creator;
  public String eid;
  public String timestamp;
  public String singerName;
  public String songName;
  public String sizableCover;
  public int liveMode;

  public static InviteEnterRoomMsgEntity parse(String msg) {
    InviteEnterRoomMsgEntity entity = new InviteEnterRoomMsgEntity();
    // A null or empty message skips parsing and returns an entity with every field at its default:
    // 0 for numbers and null for strings.
    if (!TextUtils.isEmpty(msg)) {
      try {
        // Only this constructor can throw here, since the opt getters return defaults instead. For
        // malformed text the trace is printed and every field stays at its default. A missing key
        // yields 0 or "".
        JSONObject json = new JSONObject(msg);
        entity.level = json.optInt("msgtype");
        entity.invitorId = json.optLong("invitor");
        entity.invitorName = json.optString("invitor_name");
        entity.invitorGender = json.optInt("invitor_gender");
        entity.inviteeGender = json.optInt("invitee_gender");
        entity.invitorAvatar = json.optString("invitor_img");
        entity.audience = json.optInt("audience");
        // The room id is read as an int into the inherited userId, so a room id beyond int range
        // cannot be kept intact.
        entity.userId = json.optInt("roomid");
        entity.creator = json.optLong("creator");
        entity.eid = json.optString("eid");
        entity.timestamp = json.optString("timestamp");
        entity.singerName = json.optString("singername");
        entity.songName = json.optString("songname");
        entity.sizableCover = json.optString("sizable_cover");
        entity.liveMode = json.optInt("live_mode");
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return entity;
  }

  @NonNull
  @Override
  public String toString() {
    // Prints invitorId under the label "invitor" and leaves out the inherited level and userId.
    return "InviteEnterRoomMsgEntity{" +
        "invitor=" + invitorId +
        ", invitorName='" + invitorName + '\'' +
        ", invitorGender=" + invitorGender +
        ", invitorAvatar='" + invitorAvatar + '\'' +
        ", audience=" + audience +
        ", inviteeGender=" + inviteeGender +
        ", creator=" + creator +
        ", eid='" + eid + '\'' +
        ", timeStamp='" + timestamp + '\'' +
        ", singerName='" + singerName + '\'' +
        ", songName='" + songName + '\'' +
        ", sizableCover='" + sizableCover + '\'' +
        ", liveMode=" + liveMode +
        '}';
  }
}
