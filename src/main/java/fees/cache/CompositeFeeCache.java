/*
 * Two-level fee cache over a MemoryFeeCache and a DbFeeCache. saveFees hands the list to
 * updateFees on AsyncExecutor, and updateFees keeps only fees whose isLimited() is true, writing
 * them to memory and then to the database. queryFees asks memory first. Unless onlyMem is set, it
 * then fetches the misses from the database and copies them into memory, so later lookups stop
 * there. clearCache empties only the memory layer.
 */
package fees.cache;

import android.os.Process;

import app.async.AsyncExecutor;
import app.download4.DebugLogger;
import app.download4.FeeUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.valrenix.feesmgr.FeeManager.FeeQueryCallback;
import com.zaltatro.framework.valrenix.feesmgr.entity.IFeeInterface;
import com.zaltatro.framework.valrenix.feesmgr.entity.IFeeKey;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CompositeFeeCache extends AbstractFeeCache {

    private AbstractFeeCache memoryCache = new MemoryFeeCache();
    private AbstractFeeCache dbCache = new DbFeeCache();

    @Override
    public void saveFees(List<IFeeInterface> fees) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(fees, this, 362237542534179L).isSupported) {
            return;
        }
        // saveFees returns at once and the write happens later on an AsyncExecutor thread, so a
        // query made immediately afterwards may not see these fees yet.
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                updateFees(fees);
            }
        });
    }

    @Override
    public void updateFees(List<IFeeInterface> fees) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(fees, this, 362228952599585L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLogger.start("FeesCacheImpl_addFeesSync");
        }
        List<IFeeInterface> feeList = new ArrayList<IFeeInterface>();
        // Fees whose isLimited() is false reach neither layer.
        for (IFeeInterface fee : fees) {
            if (fee.isLimited()) {
                feeList.add(fee);
            }
        }
        memoryCache.saveFees(feeList);
        if (DebugLog.anyLogEnabled) {
            DebugLogger.step("FeesCacheImpl_addFeesSync", "addDb");
        }
        // The database write runs at the lowest priority. Afterwards the thread is set to
        // background priority, not back to the priority it had before.
        Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
        dbCache.saveFees(feeList);
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        if (DebugLog.anyLogEnabled) {
            DebugLogger.end("FeesCacheImpl_addFeesSync", "size:" + fees.size());
        }
    }

    @Override
    public List<IFeeInterface> queryFees(List<IFeeKey> feeKeys, boolean onlyMem, FeeQueryCallback callbackfees) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(feeKeys, onlyMem, callbackfees, this, 362246132468773L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLogger.start("FeeStatus_getFeesEntity");
        }

        List<IFeeInterface> availableFees = new ArrayList<IFeeInterface>();
        List<IFeeKey> notExistCache = new ArrayList<IFeeKey>();


        List<IFeeInterface> memCacheFees = memoryCache.queryCache(feeKeys);
        if (DebugLog.anyLogEnabled) {
            DebugLogger.step("FeeStatus_getFeesEntity", "getCacheData-1-cachsize--" + memCacheFees.size());
        }
        // With onlyMem, memory hits are filtered by FeeUtils.isAvailable and notExistCache stays
        // empty, so the database step is skipped.
        if (onlyMem) {
            for (IFeeInterface fee : memCacheFees) {
                if (FeeUtils.isAvailable(fee)) {
                    availableFees.add(fee);
                }
            }
            if (DebugLog.anyLogEnabled) {
                DebugLogger.step("FeeStatus_getFeesEntity", "getCacheData-2-available-cachsize--" + availableFees.size());
            }
        } else {
            HashMap<String, IFeeInterface> feesMap = FeeUtils.buildFeeMap(memCacheFees);
            IFeeInterface memEntity = null;
            for (IFeeKey feeStatusEntity : feeKeys) {
                // A positive mixId is looked up by its decimal string, for example mixId 5 by "5".
                // If that misses, or if mixId is zero or negative, getKey() is tried instead.
                memEntity = feeStatusEntity.getMixId() > 0 ? feesMap.get(feeStatusEntity.getMixId() + "") : null;
                if (null == memEntity) {
                    memEntity = feesMap.get(feeStatusEntity.getKey());
                }

                // Only keys missing from memory go to the database; a memory hit that fails
                // isAvailable is dropped without a database lookup. Example: A cached and
                // available, B cached but unavailable, and C not cached give availableFees [A] and
                // notExistCache [C].
                if (null == memEntity) {
                    notExistCache.add(feeStatusEntity);

                } else if (FeeUtils.isAvailable(memEntity)) {
                    availableFees.add(memEntity);
                }

            }
            if (DebugLog.anyLogEnabled) {
                DebugLogger.step("FeeStatus_getFeesEntity", "getCacheData-3-available-cachsize--" + availableFees.size());
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLogger.step("FeeStatus_getFeesEntity", "getCacheData-4-notExistCache--" + notExistCache.size());
        }
        if (!onlyMem) {
            final List<IFeeInterface> dbFees = dbCache.queryCache(notExistCache);
            if (dbFees != null && dbFees.size() > 0) {
                // Database results are not put through the isAvailable check that memory hits get.
                availableFees.addAll(dbFees);
                // With no callback, or a synchronous one, the copy into memory finishes before
                // returning. For an async callback it is posted to a worker thread, and the result
                // is returned without waiting for it.
                if (callbackfees == null || !callbackfees.isAsync()) {
                    //一旦存到内存里，就不走db了
                    memoryCache.saveFees(dbFees);
                } else {
                    ThreadUtils2.runOnWorkerThread(new Runnable() {
                        @Override
                        public void run() {
                            memoryCache.saveFees(dbFees);
                        }
                    });

                }
            }
            if (DebugLog.anyLogEnabled) {
                DebugLogger.step("FeeStatus_getFeesEntity", "getDBData-5-notExistCacheFeeEntity--" + (null == dbFees ? 0 : dbFees.size()));
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLogger.end("FeeStatus_getFeesEntity", "end--" + availableFees.size());
        }
        return availableFees;
    }

    @Override
    public void clearCache() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 362224657632288L).isSupported) {
            return;
        }
        memoryCache.clearCache();
    }
}
