/*
 * Base class for user-generated entities such as single songs and song collections. It holds
 * shared metadata: name, intro, tags, author, add time, review values, heat, server id and a per
 * count. Each entity can be built from or written to JSON and an Android Parcel. Subclasses call
 * the super constructor or super method first and then append their own fields, so every parcel
 * and JSON object holds the base fields first and the subclass fields after them.
 */
package com.zaltatro.android.ugc.enity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.android.ugc.UgcMusicUtils;
import com.zaltatro.android.ugc.tag.event.TagBean;
import com.zaltatro.common.utils.DebugLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.context2.AppState;

public abstract class AbstractUgcEntity
  implements Parcelable
{
  private String addTime;
  private String authorName = "";
  protected boolean identification;
  protected String intro = "";
  protected String name = "";
  private int perCount;
  private String reason;
  private int reviewed;
  /**
   * A default-constructed entity keeps -1 here. The JSON constructor uses optLong instead, so a
   * missing serverId key yields 0.
   */
  private long serverId = -1L;
  private long heat;
  private ArrayList<TagBean> tags;
  

  public AbstractUgcEntity() {}
  
  protected AbstractUgcEntity(Parcel parcel)
  {
    this.name = parcel.readString();
    this.intro = parcel.readString();
    // Tags are rebuilt with the application context's class loader so that the TagBean elements
    // can be recreated. This requires AppState to hold a context when a parcel is read.
    this.tags = parcel.readArrayList(AppState.getContext().getClassLoader());
    this.authorName = parcel.readString();
    this.addTime = parcel.readString();
    // The boolean travels as an int: writeToParcel writes 1 for true and 0 for false, and only 1
    // reads back as true.
    this.identification = parcel.readInt() == 1;
    this.reviewed = parcel.readInt();
    this.heat = parcel.readLong();
    this.reason = parcel.readString();
    this.serverId = parcel.readLong();
    this.perCount = parcel.readInt();
  }
  
  /**
   * The opt calls fall back to defaults when a key is missing: an empty string, 0 or false. Only
   * the tag list uses a throwing getter.
   */
  public AbstractUgcEntity(JSONObject object)
  {
    this.name = object.optString("name");
    this.intro = object.optString("intro");
    this.authorName = object.optString("authorName");
    this.addTime = object.optString("addTime");
    this.identification = object.optBoolean("identification");
    this.reviewed = object.optInt("reviewed");
    this.heat = object.optLong("heat");
    this.reason = object.optString("reason");
    this.serverId = object.optLong("serverId");
    try
    {
      // getJSONArray throws if "tag" is missing or is not an array. The exception is reported and
      // tags stays null, and construction continues.
      this.tags = UgcMusicUtils.parseTagList(object.getJSONArray("tag"));
    }
    catch (JSONException e)
    {
      DebugLog.reportException(e);
    }
    // Read after the tag parse, so per_count is still set when the tag list fails to parse.
    this.perCount = object.optInt("per_count");
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  public String getAuthorName()
  {
    return this.authorName;
  }
  
  public String getIntro()
  {
    return this.intro;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public ArrayList<TagBean> getTags()
  {
    return this.tags;
  }
  
  public void setServerId(long serverId)
  {
    this.serverId = serverId;
  }
  
  /**
   * Uses the same keys the JSON constructor reads, so the output can be fed back into the
   * constructor. A JSON exception is reported and whatever was put before it is still returned.
   */
  public JSONObject toJson()
  {
    JSONObject object = new JSONObject();
    try
    {
      object.put("name", this.name);
      object.put("intro", this.intro);
      object.put("tag", UgcMusicUtils.toJsonTagList(this.tags));
      object.put("authorName", this.authorName);
      object.put("addTime", this.addTime);
      object.put("identification", this.identification);
      object.put("reviewed", this.reviewed);
      object.put("heat", this.heat);
      object.put("reason", this.reason);
      object.put("serverId", this.serverId);
      // The constructor does not read this key. It only marks the output object.
      object.put("UGC_ENTITY_VERSION_TAG", 0);
      object.put("per_count", this.perCount);
    }
    catch (JSONException e)
    {
      DebugLog.reportException(e);
    }
    return object;
  }
  
  /**
   * Writes fields in the order the parcel constructor reads them. Subclasses append their own
   * fields after calling this method.
   */
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.name);
    parcel.writeString(this.intro);
    parcel.writeList(this.tags);
    parcel.writeString(this.authorName);
    parcel.writeString(this.addTime);
    parcel.writeInt(this.identification ? 1 : 0);
    parcel.writeInt(this.reviewed);
    parcel.writeLong(this.heat);
    parcel.writeString(this.reason);
    parcel.writeLong(this.serverId);
    parcel.writeInt(this.perCount);
  }
}
