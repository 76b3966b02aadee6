package com.zaltatro.common.msgcenter;

import android.text.TextUtils;

import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.protocol.MsgHistoryProtocol;
import com.zaltatro.common.msgcenter.protocol.MsgHistoryProtocol.HistoryBatchResult;
import com.zaltatro.common.msgcenter.protocol.MsgHistoryProtocol.HistoryResult;
import app.user.CommonEnvManager;
import app.msgcenter4.MsgRules;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Iterator;
import java.util.List;

/**
 * 历史消息获取仓库
 */
public class MsgHistoryRepository {

    /**
     * volatile makes the fully constructed instance visible to threads that read it outside the
     * lock in getInstance.
     */
    public static volatile MsgHistoryRepository instance;

    private MsgHistoryRepository() {}

    public static MsgHistoryRepository getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 520008870464561L);
            if (result.isSupported) {
                return (MsgHistoryRepository) result.result;
            }
        }
        // Double-checked locking. The outer check avoids locking once the instance exists, and the
        // inner check stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (MsgHistoryRepository.class) {
                if (instance == null) {
                    instance = new MsgHistoryRepository();
                }
            }
        }
        return instance;
    }

    public HistoryBatchResult fetchHistory(List<String> types, long endTime) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(types, endTime, this, 520030345301046L);
            if (proxyResult.isSupported) {
                return (HistoryBatchResult) proxyResult.result;
            }
        }
        HistoryBatchResult result = new MsgHistoryProtocol().fetchBatchHistory(types, endTime);
        // Only a non-null result with a failed status is reported. A null result is returned
        // without any report.
        if (result != null && !result.isStatusOk())
            ERM.getInstance().reportWithValue(11940974, CommonEnvManager.toIntDeprecated(endTime), "error:" + result.error + "|errorCode:" + result.errcode + "|uid:" + endTime);
        return result;
    }

    public HistoryResult fetchHistoryPage(long uMsgCount, String filter, long startTime, int startKT) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(uMsgCount, filter, startTime, startKT, this, 520017460399155L);
            if (result.isSupported) {
                return (HistoryResult) result.result;
            }
        }
        // Neither filter flag is set.
        return fetchHistoryPageFull(uMsgCount, filter, startTime, startKT, false, false);
    }

    public HistoryResult fetchHistoryPageFiltered(long uMsgCount, String filter, long startTime, int startKT, boolean bUserPage) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(uMsgCount, filter, startTime, startKT, bUserPage, this, 520021755366452L);
            if (result.isSupported) {
                return (HistoryResult) result.result;
            }
        }
        // bUserPage is passed as filterExpired; filterHit stays false.
        return fetchHistoryPageFull(uMsgCount, filter, startTime, startKT, bUserPage, false);
    }

    public HistoryResult fetchHistoryPageFull(long uMsgCount, String filter, long startTime, int startKT, boolean filterExpired, boolean filterHit) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(uMsgCount, filter, startTime, startKT, filterExpired, filterHit, this, 520026050333749L);
            if (result.isSupported) {
                return (HistoryResult) result.result;
            }
        }
        HistoryResult historyResult = new MsgHistoryProtocol().fetchHistory(uMsgCount, filter, startTime, startKT, filterExpired, filterHit);
        // Only the "notification" filter gets this pruning. Pruning happens before the status
        // check, so a failed result is still pruned.
        if (TextUtils.equals(filter, "notification") && historyResult != null) {
            List<MsgEntity> msgEntitiys = historyResult.list;
            if (msgEntitiys != null && msgEntitiys.size() > 0) {
                Iterator<MsgEntity> iterator = historyResult.list.iterator();
                // Removal goes through the iterator to avoid ConcurrentModificationException. The
                // list must be mutable, and every entry must be non-null because its message field
                // is read.
                while (iterator.hasNext()) {
                    MsgEntity msgEntity = iterator.next();
                    if (MsgRules.hasSpecialJump(msgEntity.message)) {
                        iterator.remove();
                    }
                }
            }
        }
        if (historyResult != null && !historyResult.isStatusOk())
            ERM.getInstance().report(11145349, "uid:" + uMsgCount + "|error:" + historyResult.error + "|errorCode:" + historyResult.errcode);

        return historyResult;
    }

}
