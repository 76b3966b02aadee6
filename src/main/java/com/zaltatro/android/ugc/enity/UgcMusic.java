/*
 * A single uploadable track. On top of the base entity fields it holds the local file path, a
 * hash, a file extension, an upload URL, sizes and upload flags. It travels as JSON or as a
 * Parcel, and it is embedded in collection lists through CREATOR. The parcel carries
 * maxUploadSize, while the JSON constructor does not read it, and displayName is in neither form.
 */
package com.zaltatro.android.ugc.enity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UgcMusic
  extends AbstractUgcEntity
{
  public static final Parcelable.Creator<UgcMusic> CREATOR = new Parcelable.Creator<UgcMusic>()
  {
    @Override
    public UgcMusic createFromParcel(Parcel in)
    {
      return new UgcMusic(in);
    }
    
    @Override
    public UgcMusic[] newArray(int size)
    {
      return new UgcMusic[size];
    }
  };
  private String displayName;
  private String extname;
  private int flag = -1;
  private String hash;
  /**
   * Defaults to true for a default-constructed track. The JSON constructor uses optBoolean, which
   * yields false when the key is missing.
   */
  private boolean isUploadNeed = true;
  private int isLib;
  /**
   * Defaults to the largest int value, 2147483647. toJson writes this value but the JSON
   * constructor never reads it, so after a JSON round trip it is back at the default, while a
   * parcel round trip keeps it.
   */
  private long maxUploadSize = 2147483647L;
  private int m4aSize;
  private String path;
  private int scid;
  private long size;
  private String uploadUrl;
  
  public UgcMusic() {}
  
  /**
   * super(parcel) consumes the base entity fields first. The reads below then follow writeToParcel
   * order, with the upload flag decoded as 1 meaning true.
   */
  protected UgcMusic(Parcel parcel)
  {
    super(parcel);
    this.hash = parcel.readString();
    this.extname = parcel.readString();
    this.path = parcel.readString();
    this.uploadUrl = parcel.readString();
    this.isUploadNeed = parcel.readInt() == 1;
    this.maxUploadSize = parcel.readLong();
    this.scid = parcel.readInt();
    this.isLib = parcel.readInt();
    this.m4aSize = parcel.readInt();
    this.size = parcel.readLong();
  }
  
  /**
   * Every field uses an opt getter, so missing keys give "" for strings, 0 for numbers and false
   * for the upload flag, and none of them throws.
   */
  public UgcMusic(JSONObject object)
  {
    super(object);
    this.hash = object.optString("hash");
    this.extname = object.optString("extname");
    this.path = object.optString("path");
    this.uploadUrl = object.optString("uploadUrl");
    this.isUploadNeed = object.optBoolean("isUploadNeed");
    this.scid = object.optInt("scid");
    this.isLib = object.optInt("is_lib");
    this.m4aSize = object.optInt("m4aSize");
    this.size = object.optLong("size");
  }
  
  @Override
  public JSONObject toJson()
  {
    JSONObject object = super.toJson();
    try
    {
      object.put("hash", this.hash);
      object.put("extname", this.extname);
      object.put("path", this.path);
      object.put("uploadUrl", this.uploadUrl);
      object.put("isUploadNeed", this.isUploadNeed);
      object.put("maxUploadSize", this.maxUploadSize);
      object.put("scid", this.scid);
      object.put("is_lib", this.isLib);
      object.put("m4aSize", this.m4aSize);
      object.put("size", this.size);
    }
    catch (JSONException e)
    {
      DebugLog.reportException(e);
    }
    return object;
  }
  
  public String getExtname()
  {
    return this.extname;
  }
  
  public String getHash()
  {
    return this.hash;
  }
  
  public int getIsLib()
  {
    return this.isLib;
  }
  
  public String getPath()
  {
    return this.path;
  }
  
  /**
   * displayName is set only through its setter and is not written to the parcel or to JSON, so a
   * parcel round trip returns null.
   */
  public String getDisplayName()
  {
    return this.displayName;
  }
  
  public long getSize()
  {
    return this.size;
  }
  
  public String getUploadUrl()
  {
    return this.uploadUrl;
  }
  
  /**
   * TextUtils.isEmpty treats both null and "" as empty. A track with path "" is therefore not
   * uploadable even when isUploadNeed is true.
   */
  public boolean isUploadable()
  {
    return (!TextUtils.isEmpty(this.path)) && (this.isUploadNeed);
  }
  
  public void setHash(String hash)
  {
    this.hash = hash;
  }
  
  public void setUploadNeed(boolean uploadNeed)
  {
    this.isUploadNeed = uploadNeed;
  }
  
  public void setMaxUploadSize(long maxUploadSize)
  {
    this.maxUploadSize = maxUploadSize;
  }
  
  public void setDisplayName(String displayName)
  {
    this.displayName = displayName;
  }
  
  public void setUploadUrl(String uploadUrl)
  {
    this.uploadUrl = uploadUrl;
  }
  
  /**
   * Writes the base fields first and then the track fields, in the order the parcel constructor
   * reads them.
   */
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    super.writeToParcel(parcel, flags);
    parcel.writeString(this.hash);
    parcel.writeString(this.extname);
    parcel.writeString(this.path);
    parcel.writeString(this.uploadUrl);
    parcel.writeInt(this.isUploadNeed ? 1 : 0);
    parcel.writeLong(this.maxUploadSize);
    parcel.writeInt(this.scid);
    parcel.writeInt(this.isLib);
    parcel.writeInt(this.m4aSize);
    parcel.writeLong(this.size);
  }
}
