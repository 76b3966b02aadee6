/*
 * Describes a play task in the Listen module, mode 1, over KGTalleRel goods. setWrapperList must
 * run before fetchGoods can return the wrapper. It replaces the goods with a single holder for the
 * given wrapper, observed by the given FeeGoods, and copies that holder into cachedGoods.
 * checkAvailable reports true locally.
 */
package com.zaltatro.framework.valrenix;

import com.zaltatro.common.valrenix.framework.FeeTask;
import com.zaltatro.common.valrenix.framework.FeeTaskInfo;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.mediastore.FeeGoods;
import app.task2.LoadableHolder;

import java.util.ArrayList;
import java.util.List;

public class LogFileUtil extends FeeTask<KGTalleRel>
{
  public LogFileUtil()
  {
      FeeTaskInfo taskInfo = new FeeTaskInfo();
      taskInfo.setModule("Listen");
      taskInfo.setAction("play");
      taskInfo.setMode(1);
      setTaskInfo(taskInfo);
  }
  
  public void setWrapperList(FeeGoods feeGoods, KGTalleRel paramWrapper)
  {
      if (SwordSwitches.switches4 != null) {
          if (SwordProxy.proxy2Arg(feeGoods, paramWrapper, this, 359097921394208L).isSupported) {
              return;
          }
      }
      // Creates fresh lists on each call, so any earlier wrapper is discarded; goods and
      // cachedGoods are separate lists that hold the same holder object.
      this.goods = new ArrayList();
      LoadableHolder<KGTalleRel> trackReference = new LoadableHolder<KGTalleRel>(paramWrapper);
      trackReference.setObserver(feeGoods);
      this.goods.add(trackReference);
      this.cachedGoods = new ArrayList<>();
      this.cachedGoods.addAll(this.goods);
  }
  
  @Override
  public boolean checkAvailable()
  {
      if (SwordSwitches.switches4 != null) {
          SwordProxyResult proxyAction = SwordProxy.proxy0Arg(this, 359063561655328L);
          if (proxyAction.isSupported) {
              return ((Boolean) proxyAction.result).booleanValue();
          }
      }
      return true;
  }

  @Override
  public List<LoadableHolder<KGTalleRel>> fetchGoods()
  {
      if (SwordSwitches.switches4 != null) {
          SwordProxyResult proxyAction = SwordProxy.proxy0Arg(this, 359080741524516L);
          if (proxyAction.isSupported) {
              return (List<LoadableHolder<KGTalleRel>>) proxyAction.result;
          }
      }
      // Returns the goods list itself, not a copy, so callers that modify it change the task's
      // goods.
      return this.goods;
  }
}
