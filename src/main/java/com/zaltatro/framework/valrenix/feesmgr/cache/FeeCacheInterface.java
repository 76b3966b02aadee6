/*
 * Contract for a cache of fee records: saving and updating lists of IFeeInterface records,
 * querying them by IFeeKey with a freshFees flag and a FeeManager callback, and clearing
 * everything.
 */
package com.zaltatro.framework.valrenix.feesmgr.cache;

import com.zaltatro.framework.valrenix.feesmgr.FeeManager;
import com.zaltatro.framework.valrenix.feesmgr.entity.IFeeInterface;
import com.zaltatro.framework.valrenix.feesmgr.entity.IFeeKey;

import java.util.List;

public interface FeeCacheInterface {
  void saveFees(List<IFeeInterface> feesList);
  void updateFees(List<IFeeInterface> feesList);
  List<IFeeInterface> queryFees(List<IFeeKey> keys, boolean freshFees, FeeManager.FeeQueryCallback callback);
  void clearCache();
}
