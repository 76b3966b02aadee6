/*
 * Holds a parsed fee-voice response: a status code, error fields, a local cache flag and a list of
 * VoiceData entries, each classified by the integer codes sound_type and intercep_type. Most
 * accessors first check SwordSwitches.switches4. When it is non-null and SwordProxy.proxy0Arg or
 * proxy1Arg reports isSupported, the proxy's outcome replaces the plain field logic. The outer
 * isValid counts a response only when status is 1 and data has entries. It never applies each
 * entry's own isValid.
 */
package com.zaltatro.framework.service.program.feevoice.entity;

import app.artist.CollectionUtils;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class LBookFeeVoiceInfo implements INotObfuscateEntity {
  public int status;
  public String errmsg;
  public int errcode;
  /**
   * Defaults to false; only setCache changes it here, and it is reported by isCache and toString.
   */
  private boolean cache = false;
  public List<VoiceData> data;

  public List<VoiceData> getData() {
    if (SwordSwitches.switches4 != null) {
      // The long constant identifies this method to SwordProxy; when the proxy handles the call,
      // its result is cast to a list and returned instead of the field.
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 350615360858145L);
      if (result.isSupported) {
        return (List) result.result;
      }
    }
    return data;
  }

  public int getStatus() {
    return status;
  }

  public boolean isCache() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 350636835694630L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    return cache;
  }

  public boolean isSuccess() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 350623950792739L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    // Only status 1 counts as success; 0, negative or any other value is failure.
    return status == 1;
  }

  public boolean isValid() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 350628245760036L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    // Example: status 1 with data holding two entries gives true; status 0 gives false whatever
    // data holds, because isSuccess is checked first.
    return isSuccess() && CollectionUtils.isNotEmpty(data);
  }

  public void setCache(boolean cache) {
    // A supported proxy call consumes the update, so the field keeps its old value.
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(cache, this, 350632540727333L).isSupported) {
      return;
    }
    this.cache = cache;
  }

  public void setData(List<VoiceData> data) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(data, this, 350619655825442L).isSupported) {
      return;
    }
    this.data = data;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  @Override
  public String toString() {
    return "LBookFeeVoiceInfo{"
        + "status=" + status
        + ", errmsg='" + errmsg + '\''
        + ", errcode=" + errcode
        + ", cache=" + cache
        + ", data=" + data
        + '}';
  }

  public static class VoiceData implements INotObfuscateEntity {
    public int tag_id;
    public int id;
    public int sound_type;
    /**
     * The three isIntercept methods compare this against 1, 2 and 3; any other value, including
     * the default 0, makes all three false.
     */
    public int intercep_type;
    public String tag_name;
    public String name;
    public String url;

    public boolean isInterceptDefault() {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult result = SwordProxy.proxy0Arg(this, 350606770923047L);
        if (result.isSupported) {
          return (Boolean) result.result;
        }
      }
      return intercep_type == 3;
    }

    public boolean isInterceptFreeMode() {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult result = SwordProxy.proxy0Arg(this, 350602475955750L);
        if (result.isSupported) {
          return (Boolean) result.result;
        }
      }
      return intercep_type == 2;
    }

    public boolean isInterceptVip() {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult result = SwordProxy.proxy0Arg(this, 350598180988453L);
        if (result.isSupported) {
          return (Boolean) result.result;
        }
      }
      return intercep_type == 1;
    }

    public boolean isPlaySilence() {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult result = SwordProxy.proxy0Arg(this, 350593886021156L);
        if (result.isSupported) {
          return (Boolean) result.result;
        }
      }
      // Only sound_type 2 qualifies; isValid uses this to excuse a missing url.
      return sound_type == 2;
    }

    public boolean isValid() {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult result = SwordProxy.proxy0Arg(this, 350611065890848L);
        if (result.isSupported) {
          return (Boolean) result.result;
        }
      }
      // Example: sound_type 2 with url null is valid; sound_type 1 with url null or "" is invalid,
      // since TextUtils.isEmpty treats both as empty.
      return isPlaySilence() || !TextUtils.isEmpty(url);
    }

    @Override
    public String toString() {
      // The leading newline puts each entry on its own line when the outer toString prints the
      // data list.
      return "\nVoiceData{" +
          "tag_id=" + tag_id +
          ", id=" + id +
          ", sound_type=" + sound_type +
          ", intercep_type=" + intercep_type +
          ", tag_name='" + tag_name + '\'' +
          ", name='" + name + '\'' +
          ", url='" + url + '\'' +
          '}';
    }
  }
}
