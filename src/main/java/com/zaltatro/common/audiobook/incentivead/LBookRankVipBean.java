/*
 * Holds a product type, VIP begin and end times as strings, and two ints, rank_leve and vip_valid,
 * behind getter and setter pairs. Every accessor first checks SwordSwitches.switches4. When it is
 * non-null and SwordProxy reports the call as supported, a getter returns the proxy's result and a
 * setter returns without storing, so a field is read or written only when the proxy declines.
 * toString is the one method that reads the fields with no proxy check.
 */
package com.zaltatro.common.audiobook.incentivead;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LBookRankVipBean implements INotObfuscateEntity {

  @Override
  public String toString() {
    // Reads the fields directly rather than through the getters, so the text shows stored values
    // even when a proxied getter would return something else.
    return "LBookRankVipBean{" +
        "product_type='" + product_type + '\'' +
        ", vip_begin_time='" + vip_begin_time + '\'' +
        ", vip_end_time='" + vip_end_time + '\'' +
        ", rank_leve=" + rank_leve +
        ", vip_valid=" + vip_valid +
        '}';
  }

  public String getProduct_type() {
    if (SwordSwitches.switches4 != null) {
      // The proxy's Object result is cast to String, so a proxy answer of any other type fails the
      // cast at runtime.
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 393552149555750L);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    return this.product_type;
  }

  private String product_type;

  public void setProduct_type(String product_type) {
    // The && short-circuits, so SwordProxy is never called while switches4 is null, and the
    // assignment below then always runs.
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(product_type, this, 393556444523047L)
        .isSupported) {
      return;
    }
    this.product_type = product_type;
  }

  public void setVip_begin_time(String vip_begin_time) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(vip_begin_time, this, 393565034458145L)
        .isSupported) {
      return;
    }
    this.vip_begin_time = vip_begin_time;
  }

  public void setVip_end_time(String vip_end_time) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(vip_end_time, this, 393573624392739L)
        .isSupported) {
      return;
    }
    this.vip_end_time = vip_end_time;
  }

  public String getVip_begin_time() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 393560739490848L);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    return this.vip_begin_time;
  }

  private String vip_begin_time;

  public String getVip_end_time() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 393569329425442L);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    return this.vip_end_time;
  }

  private String vip_end_time;

  public void setRank_leve(int rank_leve) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(rank_leve, this, 393582214327333L)
        .isSupported) {
      return;
    }
    this.rank_leve = rank_leve;
  }

  public int getRank_leve() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 393577919360036L);
      if (result.isSupported) {
        return (int) result.result;
      }
    }
    return this.rank_leve;
  }

  private int rank_leve;

  public void setVip_valid(int vip_valid) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(vip_valid, this, 393590804261927L)
        .isSupported) {
      return;
    }
    this.vip_valid = vip_valid;
  }

  public int getVip_valid() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 393586509294630L);
      if (result.isSupported) {
        return (int) result.result;
      }
    }
    return this.vip_valid;
  }

  private int vip_valid;

}
