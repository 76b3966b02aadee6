/*
 * Holds one live-stream description read from a JSON object: status, ids, layout, client type, an
 * age value and lists of rtmp, httpflv, hls and p2p addresses. A cursor over candidateSrc lets
 * callers try addresses in turn with nextStreamSrc and restart with rewind. equals and hashCode
 * look only at the first candidate address (hashCode also uses sid). Both save and restore the
 * cursor, so comparing does not disturb an ongoing iteration. Expiry is set from outside and
 * checked against the wall clock.
 */
package com.zaltatro.fanxing.pro.getstream;

import android.text.TextUtils;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.fanxing.pro.base.JsonUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StreamInfo
  implements PtcBaseEntity
{
  public static final int LIVE_STREAM_TYPE_HORIZONTAL = 1;
  public static final int LIVE_STREAM_TYPE_VERTICAL = 2;
  public static final int SOURCE_BATCH = 1;
  public static final int SOURCE_SINGLE = 0;
  /**
   * newInstance replaces this default, and a missing key there yields 0.
   */
  private long age = 60L;
  private List<String> candidateSrc;
  private int clienttype;
  private long expireTime;
  private List<String> hls;
  /**
   * Cursor into candidateSrc used by nextStreamSrc; rewind sets it back to 0.
   */
  private int index;
  private int layout;
  private List<String> p2p;
  private int psid;
  private int roomId;
  private List<String> rtmp;
  private List<String> httpflv;
  private int sid;
  private int status;
  private String stream;
  private int streamType;

  /**
   * Adds only non-empty strings, so the list can end up shorter than the array. A null list or
   * array does nothing.
   */
  private static void jsonArray2List(List<String> list, JSONArray array)
  {
    if ((list == null) || (array == null))
      return;
    int length = array.length();
    for (int i = 0; i < length; i++)
    {
      String value = array.optString(i);
      if (!TextUtils.isEmpty(value))
        list.add(value);
    }
  }

  /**
   * Returns null for a null object. Missing scalar keys give 0 or an empty string. An address list
   * stays null unless its array is present.
   */
  public static StreamInfo newInstance(JSONObject json, int streamType, int source)
  {
    if (json == null)
      return null;
    StreamInfo info = new StreamInfo();
    info.streamType = streamType;
    info.stream = json.optString("stream");
    info.status = json.optInt("status");
    info.sid = json.optInt("sid");
    info.roomId = json.optInt("roomId", 0);
    info.psid = json.optInt("psdi", 0);
    info.age = JsonUtils2.getLong(json, "age");
    info.layout = json.optInt("layout");
    info.clienttype = json.optInt("clienttype");
    String ageKey;
    if (source == 1)
      ageKey = "tokenAge";
    else
      ageKey = "age";
    // This read replaces the one above. With SOURCE_BATCH (1) the age comes from "tokenAge", and
    // with any other source from "age".
    info.age = JsonUtils2.getLong(json, ageKey);
    JSONArray rtmpArray = json.optJSONArray("rtmp");
    JSONArray httpflvArray = json.optJSONArray("httpflv");
    JSONArray hlsArray = json.optJSONArray("hls");
    JSONArray p2pArray = json.optJSONArray("p2p");
    if (rtmpArray != null)
    {
      info.rtmp = new ArrayList(rtmpArray.length());
      jsonArray2List(info.rtmp, rtmpArray);
    }
    if (httpflvArray != null)
    {
      info.httpflv = new ArrayList(httpflvArray.length());
      jsonArray2List(info.httpflv, httpflvArray);
    }
    if (hlsArray != null)
    {
      info.hls = new ArrayList(hlsArray.length());
      jsonArray2List(info.hls, hlsArray);
    }
    if (p2pArray != null)
    {
      info.p2p = new ArrayList(p2pArray.length());
      jsonArray2List(info.p2p, p2pArray);
    }
    return info;
  }

  @Override
  public boolean equals(Object other)
  {
    if (!(other instanceof StreamInfo))
      return false;
    StreamInfo otherInfo = (StreamInfo)other;
    // Two instances without candidates compare equal because both sides yield null.
    int savedIndex = this.index;
    rewind();
    String src = nextStreamSrc();
    this.index = savedIndex;
    int otherSavedIndex = otherInfo.index;
    otherInfo.rewind();
    String otherSrc = otherInfo.nextStreamSrc();
    otherInfo.index = otherSavedIndex;
    return TextUtils.equals(src, otherSrc);
  }

  public long getAge()
  {
    return this.age;
  }

  public int getLayout()
  {
    return this.layout;
  }

  public int getRoomid()
  {
    return this.roomId;
  }

  public int getSid()
  {
    return this.sid;
  }

  public int getStatus()
  {
    return this.status;
  }

  public List<String> getStreamAddr()
  {
    return this.candidateSrc;
  }

  @Override
  public int hashCode()
  {
    int savedIndex = this.index;
    rewind();
    // Same save-and-restore of the cursor as equals, so hashing leaves iteration where it was.
    String src = nextStreamSrc();
    this.index = savedIndex;
    int srcHash = src != null ? src.hashCode() : 0;
    return srcHash * 31 + this.sid;
  }

  public boolean isEmpty()
  {
    return (this.candidateSrc == null) || (this.candidateSrc.isEmpty());
  }

  public boolean isExpire()
  {
    // An expireTime of 0, as before setExpireTime is called, counts as expired at once.
    return System.currentTimeMillis() >= this.expireTime;
  }

  public boolean isFlashStream()
  {
    return !TextUtils.isEmpty(this.stream);
  }

  public boolean isLiveFromMobile()
  {
    return this.clienttype == 2;
  }

  public boolean isOffline()
  {
    return this.status == 0;
  }

  /**
   * Returns the address at the cursor and advances it. For example, with two candidates the calls
   * give the first, the second, then null until rewind.
   */
  public String nextStreamSrc()
  {
    if ((this.candidateSrc == null) || (this.candidateSrc.isEmpty()))
      return null;
    // Also returns null for a negative cursor.
    if ((this.index < 0) || (this.index > -1 + this.candidateSrc.size()))
      return null;
    return this.candidateSrc.get(this.index++);
  }

  public void rewind()
  {
    this.index = 0;
  }

  public void setExpireTime(long expireTime)
  {
    this.expireTime = expireTime;
  }

  public void setLayout(int layout)
  {
    this.layout = layout;
  }

  public void setRoomId(int roomId)
  {
    this.roomId = roomId;
  }

  public void setStatus(int status)
  {
    this.status = status;
  }

  @Override
  public String toString()
  {
    return "StreamInfo{status=" + this.status + ", stream='" + this.stream + '\'' + ", rtmp=" + this.rtmp + ", httpflv=" + this.httpflv + ", hls=" + this.hls + ", p2p=" + this.p2p + ", candidateSrc=" + this.candidateSrc + ", streamType=" + this.streamType + ", index=" + this.index + ", sid=" + this.sid + ", roomid=" + this.roomId + ", psid=" + this.psid + ", age=" + this.age + ", expire=" + this.expireTime + '}';
  }
}
