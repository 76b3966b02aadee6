/*
 * An album collection: the song collection fields plus an author id, language, company and publish
 * day. The parcel and JSON forms extend the superclass forms by calling super first and then
 * handling these four fields.
 */
package com.zaltatro.android.ugc.enity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.utils.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UgcAlbum
  extends UgcCollectionsEnity
{
  public static final Parcelable.Creator<UgcAlbum> CREATOR = new Parcelable.Creator<UgcAlbum>()
  {
    @Override
    public UgcAlbum createFromParcel(Parcel in)
    {
      return new UgcAlbum(in);
    }
    
    @Override
    public UgcAlbum[] newArray(int size)
    {
      return new UgcAlbum[size];
    }
  };
  private String kgAuthorId;
  private String language = "";
  private String company = "";
  private String publishDay = "";
  
  public UgcAlbum() {}
  
  /**
   * super(parcel) consumes every base and collection field first, so the four album strings are
   * read next, in writeToParcel order.
   */
  protected UgcAlbum(Parcel parcel)
  {
    super(parcel);
    this.kgAuthorId = parcel.readString();
    this.language = parcel.readString();
    this.company = parcel.readString();
    this.publishDay = parcel.readString();
  }
  
  /**
   * getString throws on the first missing key, and the remaining assignments are skipped. Because
   * field initializers run before this body, any skipped field keeps its default. For example, if
   * "language" is missing, kgAuthorId is set, while language, company and publishDay stay "".
   */
  public UgcAlbum(JSONObject object)
  {
    super(object);
    try
    {
      this.kgAuthorId = object.getString("kgAuthorId");
      this.language = object.getString("language");
      this.company = object.getString("company");
      this.publishDay = object.getString("publishDay");
    }
    catch (JSONException e)
    {
      DebugLog.reportException(e);
    }
  }
  
  @Override
  public JSONObject toJson()
  {
    // Starts from the superclass JSON so the album keys sit beside the base and collection keys in
    // one object.
    JSONObject object = super.toJson();
    try
    {
      object.put("kgAuthorId", this.kgAuthorId);
      object.put("language", this.language);
      object.put("company", this.company);
      object.put("publishDay", this.publishDay);
    }
    catch (JSONException e)
    {
      DebugLog.reportException(e);
    }
    return object;
  }
  
  public String getCompany()
  {
    return this.company;
  }
  
  public String getKgAuthorId()
  {
    return this.kgAuthorId;
  }
  
  public String getLanguage()
  {
    return this.language;
  }
  
  public String getPublishDay()
  {
    return this.publishDay;
  }
  
  /**
   * Appends the four album strings after the superclass data, matching the parcel constructor.
   */
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    super.writeToParcel(parcel, flags);
    parcel.writeString(this.kgAuthorId);
    parcel.writeString(this.language);
    parcel.writeString(this.company);
    parcel.writeString(this.publishDay);
  }
}
