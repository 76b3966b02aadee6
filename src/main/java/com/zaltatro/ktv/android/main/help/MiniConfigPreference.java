/*
 * Keeps small settings in the KtvMiniConfigPreference file: when the main screen was last entered,
 * close times for a pendant and for home ads (one plain and one per index), VIP and super VIP
 * flags, VIP level and end times, and the selected song-room tab stamped with today's date. Each
 * accessor first checks the proxy and otherwise reads or writes through the singleton from
 * getInstance(). Getters fall back to 0, false or an empty string when their key is absent.
 */
package com.zaltatro.ktv.android.main.help;

import androidx.annotation.IntRange;

import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.common.utils.DateUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MiniConfigPreference extends CachedSharedPreferences {

  private static volatile MiniConfigPreference instance;

  private MiniConfigPreference(String filename) {
    super(filename);
  }

  public static MiniConfigPreference getInstance() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 206961589104154L);
      if (result.isSupported) {
        return (MiniConfigPreference) result.result;
      }
    }
    // The unlocked test skips the lock once the instance exists, and the second test inside the
    // lock stops two threads that both saw null from each creating one; volatile makes the
    // finished object visible to other threads.
    if (instance == null) {
      synchronized (MiniConfigPreference.class) {
        if (instance == null) {
          instance = new MiniConfigPreference("KtvMiniConfigPreference");
        }
      }
    }
    return instance;
  }

  /**
   * Only this key is a named constant; the others are literals repeated in each setter and getter,
   * so a renamed key has to change in both places.
   */
  private static final String key_enter_ktv_main_time = "key_enter_ktv_main_time";

  public void recordKtvMainEnterTime() {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 206983063940639L).isSupported) {
      return;
    }
    // Stores wall-clock milliseconds since the epoch, overwriting the previous entry.
    instance.putLong(key_enter_ktv_main_time, System.currentTimeMillis());
  }

  public void setOblerexPendantCloseTime(@IntRange(from = Integer.MIN_VALUE) long closeTime) {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(closeTime, this, 207030308581914L).isSupported) {
      return;
    }
    instance.putLong("key_oblerex_pendant_close_time", closeTime);
  }


  public void setAdsCloseTime(@IntRange(from = Integer.MIN_VALUE) long closeTime) {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(closeTime, this, 207141977733148L).isSupported) {
      return;
    }
    instance.putLong("key_home_ads_close_time", closeTime);
  }

  public long getAdsCloseTime() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 207137682765851L);
      if (result.isSupported) {
        // The proxy result is unboxed, so it has to be a Long.
        return (Long) result.result;
      }
    }
    return instance.getLong("key_home_ads_close_time", 0);
  }

  public long getAdsCloseTimeByIndex(@IntRange(from = Integer.MIN_VALUE) int index) {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 207146272700445L);
      if (result.isSupported) {
        return (Long) result.result;
      }
    }
    // The index is appended to the base key, so index 2 reads "key_home_ads_close_time2" and index
    // -1 reads "key_home_ads_close_time-1". These never clash with the suffix-free key of
    // getAdsCloseTime, and an index never written returns 0.
    return instance.getLong("key_home_ads_close_time" + index, 0);
  }

  public void setAdsCloseTimeByIndex(@IntRange(from = Integer.MIN_VALUE) long closeTime, @IntRange(from = Integer.MIN_VALUE) int index) {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(closeTime, index, this, 207150567667742L).isSupported) {
      return;
    }
    // Only a read with the same index through getAdsCloseTimeByIndex gets this value back.
    instance.putLong("key_home_ads_close_time" + index, closeTime);
  }

  public void setVip(boolean isVip) {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isVip, this, 207236467015194L).isSupported) {
      return;
    }
    instance.putBoolean("ktv_user_is_vip", isVip);
  }

  public boolean isVip() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 207232172047897L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    return instance.getBoolean("ktv_user_is_vip", false);
  }

  public void setVipLevel(@IntRange(from = 0) int vipLevel) {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(vipLevel, this, 207245056949788L).isSupported) {
      return;
    }
    instance.putInt("ktv_user_vip_level", vipLevel);
  }

  public int getVipLevel() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 207240761982491L);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    // Defaults to 0, the lowest value that setVipLevel's @IntRange allows.
    return instance.getInt("ktv_user_vip_level", 0);
  }

  public void setVipEndTime(String endTime) {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(endTime, this, 207253646884382L).isSupported) {
      return;
    }
    instance.putString("ktv_user_vip_end_time", endTime);
  }

  public String getVipEndTime() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 207249351917085L);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    // End times are kept as plain strings, and an unset one reads back as "".
    return instance.getString("ktv_user_vip_end_time", "");
  }

  public void setSuperVip(boolean isVip) {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isVip, this, 207270826754074L).isSupported) {
      return;
    }
    instance.putBoolean("ktv_user_super_vip", isVip);
  }

  public boolean isSuperVip() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 207266531786777L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    return instance.getBoolean("ktv_user_super_vip", false);
  }

  public void setSuperVipEndTime(String endTime) {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(endTime, this, 207262236819480L).isSupported) {
      return;
    }
    instance.putString("ktv_user_super_vip_end_time", endTime);
  }

  public String getSuperVipEndTime() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 207257941851679L);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    return instance.getString("ktv_user_super_vip_end_time", "");
  }

  public void setSongRoomTabSelectType(String selectType) {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(selectType, this, 207288006623262L).isSupported) {
      return;
    }
    // The stored value is today's date from DateUtils2, then "#", then the type, so for type "hot"
    // on a day the util reports as D it becomes "D#hot". A reader gets the date together with the
    // type and has to split them at the "#" after the date.
    instance.putString("ktv_song_room_tab_select_type", DateUtils2.getTodayDate() + "#" + selectType);
  }
}
