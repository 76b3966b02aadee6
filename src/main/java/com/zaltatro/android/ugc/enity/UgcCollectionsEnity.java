/*
 * Abstract base for song collections such as albums and song lists. It adds a cover, an audio
 * count, a kg_id, a creation time and an ordered list of UgcMusic entries to the base entity
 * fields. The song list is stored as a nested JSON array of each song's own JSON, and as a typed
 * parcel list rebuilt through UgcMusic.CREATOR.
 */
package com.zaltatro.android.ugc.enity;

import android.os.Parcel;

import com.zaltatro.common.utils.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class UgcCollectionsEnity
  extends AbstractUgcEntity
{
  private int audioCount;
  private String cover;
  private long createTime;
  private long kgId;
  private List<UgcMusic> songs;
  
  public UgcCollectionsEnity() {}
  
  protected UgcCollectionsEnity(Parcel parcel)
  {
    super(parcel);
    this.cover = parcel.readString();
    this.audioCount = parcel.readInt();
    this.kgId = parcel.readLong();
    // readTypedList fills a list supplied by the caller, so an empty list is created first.
    this.songs = new ArrayList<>();
    parcel.readTypedList(this.songs, UgcMusic.CREATOR);
    this.createTime = parcel.readLong();
  }
  
  public UgcCollectionsEnity(JSONObject object)
  {
    super(object);
    this.cover = object.optString("cover");
    this.audioCount = object.optInt("audioCount");
    // The key "kg_id" is used for both reading and writing, unlike the camel-case keys around it.
    this.kgId = object.optLong("kg_id");
    // optJSONArray returns null when "songs" is missing or is not an array, and parseSongs turns
    // that into an empty list. So songs is never null after JSON construction.
    this.songs = parseSongs(object.optJSONArray("songs"));
    this.createTime = object.optLong("createTime");
  }
  
  @Override
  public JSONObject toJson()
  {
    JSONObject object = super.toJson();
    try
    {
      object.put("cover", this.cover);
      object.put("audioCount", this.audioCount);
      object.put("kg_id", this.kgId);
      object.put("songs", toJsonArray(this.songs));
      object.put("createTime", this.createTime);
    }
    catch (JSONException e)
    {
      DebugLog.reportException(e);
    }
    return object;
  }
  
  public String getCover()
  {
    return this.cover;
  }
  
  public List<UgcMusic> getSongs()
  {
    return this.songs;
  }
  
  /**
   * Builds one UgcMusic per element. An element that is not a JSON object is reported and skipped,
   * and the loop continues. For example, [song, 5, song] yields a list of two.
   */
  protected List<UgcMusic> parseSongs(JSONArray array)
  {
    List<UgcMusic> list = new ArrayList<>();
    if (array == null) {
      return list;
    }
    int count = array.length();
    for (int i = 0; i < count; i++)
    {
      try
      {
        list.add(new UgcMusic(array.getJSONObject(i)));
      }
      catch (JSONException e)
      {
        DebugLog.reportException(e);
      }
    }
    return list;
  }
  
  /**
   * A null list produces an empty JSON array. Each song is serialized through its own toJson, so
   * the song's base fields are nested inside.
   */
  protected JSONArray toJsonArray(List<UgcMusic> list)
  {
    JSONArray array = new JSONArray();
    if (list == null) {
      return array;
    }
    Iterator<UgcMusic> iterator = list.iterator();
    while (iterator.hasNext())
    {
      UgcMusic music = iterator.next();
      array.put(music.toJson());
    }
    return array;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    super.writeToParcel(parcel, flags);
    parcel.writeString(this.cover);
    parcel.writeInt(this.audioCount);
    parcel.writeLong(this.kgId);
    // Pairs with readTypedList in the parcel constructor. Both sides rely on UgcMusic writing and
    // reading its fields in the same order.
    parcel.writeTypedList(this.songs);
    parcel.writeLong(this.createTime);
  }
}
