/*
 * Models the receive-info response: outer status and error_code, a local cache flag, a request
 * time in milliseconds, and a DataBean with minute counts and a receive_enable flag.
 * canReceiveAble, haveNotReceived and getReceivedTotalMinutes first require status 1 and a
 * non-null data, then delegate to DataBean. A failed or empty response therefore answers false or
 * -1 instead of throwing. As in the fee-voice entity, most accessors let SwordProxy supply the
 * result first when SwordSwitches.switches4 is non-null.
 */
package com.zaltatro.framework.service.program.listenall;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RewardVipReceiveInfoEntity implements INotObfuscateEntity {

  private int error_code;
  private DataBean data;
  private int status;
  /**
   * Its setter annotation declares a range of 0 to Long.MAX_VALUE milliseconds; that annotation is
   * a lint hint and nothing checks it at runtime.
   */
  private long reqNetTimeMs;
  private boolean cache = false;

  public boolean canReceiveAble() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 350512281641505L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    // getData is called twice and each call repeats the proxy check. Example: status 1 with
    // receive_enable 1 gives true; status 1 with data null stops at the null check and gives
    // false.
    return isSuccess() && getData() != null && getData().canReceiveAble();
  }

  public DataBean getData() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 350473626935328L);
      if (result.isSupported) {
        return (DataBean) result.result;
      }
    }
    return data;
  }

  public int getError_code() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 350503691706407L);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    return error_code;
  }

  public int getReceivedTotalMinutes() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 350525166543396L);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    // isValid guarantees data is non-null, which totalMinutesOf needs because it dereferences its
    // argument directly. Example: status 1 with total_minutes 30 returns 30; status 0, or status 1
    // with data null, returns -1.
    if (isValid()) {
      return DataBean.totalMinutesOf(data);
    }

    return -1;
  }

  public long getReqNetTimeMs() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 350490806804516L);
      if (result.isSupported) {
        return (Long) result.result;
      }
    }
    return reqNetTimeMs;
  }

  public int getStatus() {
    return status;
  }

  public boolean haveNotReceived() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 350516576608802L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    // True only for a successful response whose data allows receiving and holds no minutes yet;
    // the data-level rule is in DataBean.haveNotReceived.
    return isSuccess() && getData() != null && getData().haveNotReceived();
  }

  public boolean isCache() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 350499396739110L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    return cache;
  }

  public boolean isSuccess() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 350482216869922L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    return status == 1;
  }

  public boolean isValid() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 350520871576099L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }

    // Unlike canReceiveAble, this reads the field directly, so a proxied getData does not change
    // the outcome here.
    return isSuccess() && data != null;
  }

  public void setCache(boolean cache) {
    // A supported proxy call consumes the update and leaves the field unchanged; the other proxied
    // setters behave the same way.
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(cache, this, 350495101771813L).isSupported) {
      return;
    }
    this.cache = cache;
  }

  public void setData(DataBean data) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(data, this, 350477921902625L).isSupported) {
      return;
    }
    this.data = data;
  }

  /**
   * A lower bound of Integer.MIN_VALUE admits every int, so any code is accepted.
   */
  public void setError_code(@IntRange(from = Integer.MIN_VALUE)
      int error_code) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(error_code, this, 350507986674208L).isSupported) {
      return;
    }
    this.error_code = error_code;
  }

  public void setReqNetTimeMs(@IntRange(from = 0, to = Long.MAX_VALUE) long reqNetTimeMs) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(reqNetTimeMs, this, 350486511837219L).isSupported) {
      return;
    }
    this.reqNetTimeMs = reqNetTimeMs;
  }

  /**
   * Unlike the other setters, status is written with no proxy check; fetchReceiveInfo uses it to
   * mark its fallback entity as failed.
   */
  public void setStatus(@IntRange(from = Integer.MIN_VALUE) int status) {
    this.status = status;
  }

  @Override
  public String toString() {
    return "StatResultResponse{" +
        " cache=" + cache +
        ", reqNetTimeMs=" + reqNetTimeMs +
        ", data=" + data +
        ", status=" + status +
        ", error_code=" + error_code +
        '}';
  }

  public static class DataBean implements INotObfuscateEntity {

    /**
     * vip_minutes and total_minutes are separate counts; only total_minutes feeds the outer checks
     * and getReceivedTotalMinutes.
     */
    private int vip_minutes;
    private long kugouid;
    private int receive_enable;
    private int total_minutes;
    private String product_id;

    /**
     * Static package-level access used by getReceivedTotalMinutes; it skips the getter's proxy
     * check and throws NullPointerException for a null bean, so callers check validity first.
     */
    static int totalMinutesOf(DataBean bean) {
      return bean.total_minutes;
    }

    public boolean canReceiveAble() {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult result = SwordProxy.proxy0Arg(this, 350563821249573L);
        if (result.isSupported) {
          return (Boolean) result.result;
        }
      }
      // Only receive_enable 1 allows receiving; 0, the default, or any other value refuses.
      return receive_enable == 1;
    }

    public long getKugouid() {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult result = SwordProxy.proxy0Arg(this, 350550936347682L);
        if (result.isSupported) {
          return (Long) result.result;
        }
      }
      return kugouid;
    }

    public String getProduct_id() {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult result = SwordProxy.proxy0Arg(this, 350585296086562L);
        if (result.isSupported) {
          return (String) result.result;
        }
      }
      return product_id;
    }

    public int getReceive_enable() {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult result = SwordProxy.proxy0Arg(this, 350559526282276L);
        if (result.isSupported) {
          return (Integer) result.result;
        }
      }
      return receive_enable;
    }

    public int getTotal_minutes() {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult result = SwordProxy.proxy0Arg(this, 350576706151968L);
        if (result.isSupported) {
          return (Integer) result.result;
        }
      }
      return total_minutes;
    }

    public int getVip_minutes() {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult result = SwordProxy.proxy0Arg(this, 350542346413088L);
        if (result.isSupported) {
          return (Integer) result.result;
        }
      }
      return vip_minutes;
    }

    public boolean haveNotReceived() {
      if (SwordSwitches.switches4 != null) {
        SwordProxyResult result = SwordProxy.proxy0Arg(this, 350568116216870L);
        if (result.isSupported) {
          return (Boolean) result.result;
        }
      }
      // Example: receive_enable 1 and total_minutes 0 gives true; total_minutes 15 gives false; a
      // negative total also counts as not received, since the test is <= 0.
      return canReceiveAble() && total_minutes <= 0;
    }

    public void setKugouid(@IntRange(from = Integer.MIN_VALUE)
        long kugouid) {
      if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(kugouid, this, 350555231314979L).isSupported) {
        return;
      }
      this.kugouid = kugouid;
    }

    public void setProduct_id(String product_id) {
      if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(product_id, this, 350589591053859L).isSupported) {
        return;
      }
      this.product_id = product_id;
    }

    public void setReceive_enable(@IntRange(from = Integer.MIN_VALUE)
        int receive_enable) {
      if (SwordSwitches.switches4 != null
          && SwordProxy.proxy1Arg(receive_enable, this, 350572411184167L).isSupported) {
        return;
      }
      this.receive_enable = receive_enable;
    }

    public void setTotal_minutes(@IntRange(from = Integer.MIN_VALUE)
        int total_minutes) {
      if (SwordSwitches.switches4 != null
          && SwordProxy.proxy1Arg(total_minutes, this, 350581001119265L).isSupported) {
        return;
      }
      this.total_minutes = total_minutes;
    }

    public void setVip_minutes(@IntRange(from = Integer.MIN_VALUE)
        int vip_minutes) {
      if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(vip_minutes, this, 350546641380385L).isSupported) {
        return;
      }
      this.vip_minutes = vip_minutes;
    }

    @Override
    public String toString() {
      // Unset fields print their defaults, 0 for the numbers and null for product_id.
      return "DataBean{" +
          " vip_minutes=" + vip_minutes +
          ", kugouid=" + kugouid +
          ", receive_enable=" + receive_enable +
          ", total_minutes=" + total_minutes +
          ", product_id='" + product_id + '\'' +
          '}';
    }
  }
}
