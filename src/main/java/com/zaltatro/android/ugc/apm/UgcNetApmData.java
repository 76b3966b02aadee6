/*
 * Carries one network request measurement across Android Parcel boundaries, adding a URL to the
 * domain, status code, error code and request time inherited from NetApmData. The parcel
 * constructor and writeToParcel move those five values in one fixed order.
 */
package com.zaltatro.android.ugc.apm;

import android.os.Parcel;
import android.os.Parcelable;

import netapm.NetApmData;

public class UgcNetApmData
  extends NetApmData
  implements Parcelable
{
  /**
   * Android uses this creator to rebuild instances from a parcel through the protected
   * constructor, and to allocate typed arrays.
   */
  public static final Parcelable.Creator<UgcNetApmData> CREATOR = new Parcelable.Creator<UgcNetApmData>()
  {
    @Override
    public UgcNetApmData createFromParcel(Parcel in)
    {
      return new UgcNetApmData(in);
    }
    
    @Override
    public UgcNetApmData[] newArray(int size)
    {
      return new UgcNetApmData[size];
    }
  };
  
  private String url;
  
  public UgcNetApmData() {}
  
  public String getUrl()
  {
    return url;
  }
  
  public void setUrl(String url)
  {
    this.url = url;
  }
  
  /**
   * Reads domain, url, status code, error code and request time in exactly the order writeToParcel
   * writes them. Reordering either side shifts every later read onto the wrong value.
   */
  protected UgcNetApmData(Parcel parcel)
  {
    setDomain(parcel.readString());
    setUrl(parcel.readString());
    setStatusCode(parcel.readInt());
    setErrorCode(parcel.readString());
    setRequestTime(parcel.readLong());
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(getDomain());
    parcel.writeString(getUrl());
    parcel.writeInt(getStatusCode());
    parcel.writeString(getErrorCode());
    parcel.writeLong(getRequestTime());
  }
}
