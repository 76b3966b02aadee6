/*
 * Records the outcome of a batched fee refresh: updateFeeCache appends each batch's keys to either
 * the succeeded or the failed list, and callers read both lists afterwards.
 */
package com.zaltatro.framework.valrenix.feesmgr.cacheexpiration.protocol;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class FeeUpdateResult {
  /**
   * Appends in order without removing duplicates, so a key sent in two batches appears twice.
   */
  public void addFailed(List<AlbumAudioKey> keys) {
    if (SwordSwitches.switches4 != null) {
      final SwordProxyResult _sp = SwordProxy.proxy1Arg(keys, this, new Long(361709261549088L));
      if (_sp.isSupported) {
        return;
      }
    }
    this.failedList.addAll(keys);
  }

  public void addSucceeded(List<AlbumAudioKey> keys) {
    if (SwordSwitches.switches4 != null) {
      final SwordProxyResult _sp = SwordProxy.proxy1Arg(keys, this, new Long(361700671613990L));
      if (_sp.isSupported) {
        return;
      }
    }
    this.succeededList.addAll(keys);
  }

  /**
   * Returns the live list, not a copy, so changes made by the caller alter this result.
   */
  public List<AlbumAudioKey> getFailedList() {
    if (SwordSwitches.switches4 != null) {
      final SwordProxyResult _sp = SwordProxy.proxy0Arg(this, new Long(361704966581287L));
      if (_sp.isSupported) {
        return (List) _sp.result;
      }
    }
    return failedList;
  }

  public List<AlbumAudioKey> getSucceededList() {
    if (SwordSwitches.switches4 != null) {
      final SwordProxyResult _sp = SwordProxy.proxy0Arg(this, new Long(361696376646693L));
      if (_sp.isSupported) {
        return (List) _sp.result;
      }
    }
    return succeededList;
  }

  /**
   * Both lists are created empty with the object, so the add methods and getters work before any
   * batch is recorded.
   */
  private List<AlbumAudioKey> succeededList = new ArrayList<>();
  private List<AlbumAudioKey> failedList = new ArrayList<>();
}
