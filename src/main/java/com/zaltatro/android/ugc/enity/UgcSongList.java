/*
 * A song-list collection that adds no fields of its own. Its constructors and writeToParcel defer
 * entirely to UgcCollectionsEnity, and CREATOR lets Android rebuild it from a parcel.
 */
package com.zaltatro.android.ugc.enity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class UgcSongList
  extends UgcCollectionsEnity
{
  public static final Parcelable.Creator<UgcSongList> CREATOR = new Parcelable.Creator<UgcSongList>()
  {
    @Override
    public UgcSongList createFromParcel(Parcel in)
    {
      return new UgcSongList(in);
    }
    
    @Override
    public UgcSongList[] newArray(int size)
    {
      return new UgcSongList[size];
    }
  };
  
  public UgcSongList() {}
  
  protected UgcSongList(Parcel parcel)
  {
    super(parcel);
  }
  
  public UgcSongList(JSONObject object)
  {
    super(object);
  }
  
  /**
   * Writes nothing beyond the superclass, so the parcel layout equals the collection layout that
   * the parcel constructor reads back.
   */
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    super.writeToParcel(parcel, flags);
  }
}
