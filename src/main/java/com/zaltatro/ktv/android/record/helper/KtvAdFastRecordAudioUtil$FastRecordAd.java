/*
 * Holds one fast-record ad's settings, filled from JSON through Gson SerializedName keys and
 * passed between Android components as a Parcelable. The parcel constructor and writeToParcel must
 * handle the same six fields in the same order: playerId, available, dialogImgUrl, bannerImgUrl,
 * ruleUrl, minSore. isAvailable combines the available flag with the dialog image URL. Every
 * method returns SwordProxy's result instead when SwordSwitches.switches3 is set and the proxy
 * supports the call.
 */
package com.zaltatro.ktv.android.record.helper;

import android.os.Parcel;
import android.os.Parcelable;

import app.util8.StringUtils2;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.base.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KtvAdFastRecordAudioUtil$FastRecordAd
  implements KtvAdFastRecordAudioUtil$IRecordAD, INoProguard, Parcelable
{
  /**
   * Android uses this creator to rebuild instances from a parcel. Without a proxy result, it calls
   * the parcel constructor or returns an array of the requested size whose entries are all null.
   */
  public static final Parcelable.Creator<KtvAdFastRecordAudioUtil$FastRecordAd> CREATOR = new Parcelable.Creator<KtvAdFastRecordAudioUtil$FastRecordAd>()
  {
    @Override
    public KtvAdFastRecordAudioUtil$FastRecordAd createFromParcel(Parcel parcel)
    {
      if (SwordSwitches.switches3 != null)
      {
        SwordProxyResult result = SwordProxy.proxy1Arg(parcel, this, 216096984678937L);
        if (result.isSupported) {
          return (KtvAdFastRecordAudioUtil$FastRecordAd)result.result;
        }
      }
      return new KtvAdFastRecordAudioUtil$FastRecordAd(parcel);
    }
    
    @Override
    public KtvAdFastRecordAudioUtil$FastRecordAd[] newArray(int size)
    {
      if (SwordSwitches.switches3 != null)
      {
        SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 216101279646234L);
        if (result.isSupported) {
          return (KtvAdFastRecordAudioUtil$FastRecordAd[])result.result;
        }
      }
      return new KtvAdFastRecordAudioUtil$FastRecordAd[size];
    }
  };
  @SerializedName("banner_icon")
  public String bannerImgUrl;
  /**
   * isAvailable treats only the value 1 as on; 0, 2 or any other number counts as off.
   */
  @SerializedName("had_feature")
  public int available;
  @SerializedName("icon")
  public String dialogImgUrl;
  @SerializedName("min_score")
  public int minSore;
  @SerializedName("player_id")
  public long playerId;
  /**
   * popUrl has no SerializedName, so Gson matches it by the field name itself. The same holds for
   * type.
   */
  public String popUrl;
  @SerializedName("rule_url")
  public String ruleUrl;
  @SerializedName("success_tip")
  public String resultTipsImgUrl;
  @SerializedName("show_delay_time")
  public int showDelayTime;
  public int type;
  
  /**
   * Gson can build instances through this constructor; every field starts at its Java default.
   */
  public KtvAdFastRecordAudioUtil$FastRecordAd() {}
  
  /**
   * Reads values in exactly the order writeToParcel writes them. Reading out of order would put
   * each value into the wrong field.
   */
  public KtvAdFastRecordAudioUtil$FastRecordAd(Parcel parcel)
  {
    playerId = parcel.readLong();
    available = parcel.readInt();
    dialogImgUrl = parcel.readString();
    bannerImgUrl = parcel.readString();
    ruleUrl = parcel.readString();
    minSore = parcel.readInt();
  }
  
  @Override
  public int describeContents()
  {
    if (SwordSwitches.switches3 != null)
    {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 216045445070365L);
      if (result.isSupported) {
        return ((Integer)result.result).intValue();
      }
    }
    // 0 is the standard value for a parcel that carries no file descriptors.
    return 0;
  }
  
  public boolean isAvailable()
  {
    if (SwordSwitches.switches3 != null)
    {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 216036855135771L);
      if (result.isSupported) {
        return ((Boolean)result.result).booleanValue();
      }
    }
    // With available 1 and a non-blank dialog URL, this returns true. With available 1 and a null
    // or blank URL, it returns false. With available 0, it returns false whatever the URL.
    return (available == 1) && (!StringUtils2.isBlankOrNull(dialogImgUrl));
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy2Arg(parcel, flags, this, 216041150103068L).isSupported)) {
      return;
    }
    // Keep this order in step with the parcel constructor; a new field needs a matching read at
    // the same position there.
    parcel.writeLong(playerId);
    parcel.writeInt(available);
    parcel.writeString(dialogImgUrl);
    parcel.writeString(bannerImgUrl);
    parcel.writeString(ruleUrl);
    parcel.writeInt(minSore);
  }
}
