/*
 * Pairs an int order with a String label in a serialisable entry. Label reads and writes are first
 * offered to SwordProxy when SwordSwitches.switches3 is non-null, while order is read and written
 * directly.
 */
package com.zaltatro.android.common.entity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

public class SimpleListEntry implements Serializable {

  private int order;

  public int getOrder() {
    return order;
  }

  public String getLabel() {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 290069207520280L);
      if (result.isSupported)
        return (String) result.result;
    }
    return this.label;
  }

  /**
   * Starts as null until setLabel stores a value.
   */
  private String label;

  public void setOrder(int order) {
    this.order = order;
  }

  /**
   * A supported proxy result skips the write, leaving label as it was.
   */
  public void setLabel(String label) {
    if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(label, this, 290073502487577L).isSupported))
      return;
    this.label = label;
  }
}
