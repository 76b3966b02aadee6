/*
 * Runs once to fetch the current user's offline official messages, drop ones already seen, save
 * each tag's batch and notify MsgManager. The user id and token are captured when the task is
 * created, not when it runs. Per-tag results go to notifyReconnectTagDone as they are saved, and
 * run finally passes all collected lists to notifyReconnectAllDone.
 */
package app.message2;

import com.zaltatro.common.msgcenter.MsgManager;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgMultiListEntity;
import com.zaltatro.common.msgcenter.protocol.MsgHistoryProtocol;
import com.zaltatro.common.msgcenter.protocol.OfficalMsgFetchProtocol;
import com.zaltatro.common.msgcenter.utils.FeedbackMsgHelper;
import com.zaltatro.common.msgcenter.utils.OfflineMsgStore;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Iterator;
import java.util.List;

import app.chat.db.ChatCacheCleaner;
import app.user.CommonEnvManager;

public class MsgFetchTask implements Runnable {

    private MsgManager msgManager = null;

    /**
     * Holds the user id despite its name; run passes it as the first, user-id argument of the
     * fetch.
     */
    private long syncTime = CommonEnvManager.getUserId();

    /**
     * Passed to the fetch as the token argument.
     */
    private String userId = CommonEnvManager.getUnicomAccountTokenOrName();

    public MsgFetchTask(MsgManager manager) {
        msgManager = manager;
    }

    @Override
    public void run() {
        // When the manager is set, the local fetch path returns a container even on failure, so
        // notifyReconnectAllDone still fires with an empty result.
        MsgMultiListEntity officalMsg = fetchOfficalOfflineMsgs(syncTime, userId);
        MsgManager manager = msgManager;
        if (manager != null) {
            manager.notifyReconnectAllDone(officalMsg);
        }
    }

    /**
     * Returns null only when there is no manager; a failed or empty response gives an empty
     * container.
     */
    private MsgMultiListEntity fetchOfficalOfflineMsgs(long userId, String token) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(userId, token, this, 526893703142452L);
            if (proxyResult.isSupported) {
                return (MsgMultiListEntity) proxyResult.result;
            }
        }
        if (msgManager == null) {
            return null;
        }
        MsgMultiListEntity msgEntities = new MsgMultiListEntity();
        OfficalMsgFetchProtocol protocol = new OfficalMsgFetchProtocol();
        MsgHistoryProtocol.HistoryBatchResult result = protocol.fetchOfflineMsgs(userId, token);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("BLUE", "MsgManager getOfficalOfflineMsg0 " + (result == null) + "|" + (result != null && result.isStatusOk()));
        }
        if (result == null || !result.isStatusOk() || result.results == null) {
            return msgEntities;
        }
        boolean needUpdate = false;
        for (MsgHistoryProtocol.HistoryResult hentity : result.results) {
            // Tags whose result is missing or not OK are skipped without saving or notifying.
            if (hentity == null || !hentity.isStatusOk()) {
                continue;
            }
            List<MsgEntity> list2 = hentity.list;
            if (list2 != null && list2.size() > 0) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("BLUE", "MsgManager getOfficalOfflineMsg1 " + hentity.list.size() + "|" + hentity.tag);
                }
                // Removes messages at or below the last stored id for this tag. Example: lastMsgId
                // 100 and incoming ids 99, 100, 101 leave only 101, unless FeedbackMsgHelper
                // intercepts it.
                long lastMsgId = OfflineMsgStore.getMsgIdByTag(hentity.tag, userId);
                Iterator<MsgEntity> iterator = hentity.list.iterator();
                while (iterator.hasNext()) {
                    MsgEntity msgEntity = iterator.next();
                    // Drop messages already received and intercepted feedback messages
                    if (msgEntity.msgid <= lastMsgId || FeedbackMsgHelper.interceptFeedbackMsg(msgEntity)) {
                        iterator.remove();
                    }
                    // Flags a message as old when the manager reports a record for its tag and id
                    // and ChatCacheCleaner finds a record id above -1.
                    MsgManager manager = msgManager;
                    if (manager != null) {
                        if (manager.hasMsgRecord(msgEntity.tag, msgEntity.msgid)) {
                            if (ChatCacheCleaner.getMsgRecordId(msgEntity.tag, CommonEnvManager.getUserId(), msgEntity.msgid) > -1) {
                                msgEntity.oldMsg = true;
                            }
                        }
                    }
                }
            }
            // Overwritten for every tag, so each tag's notify decision depends only on its own
            // save result.
            needUpdate = ChatCacheCleaner.saveOfflineMsgs(hentity.tag, userId, hentity.list);
            if (needUpdate && msgManager != null) {
                // Snapshots the filtered list into an array that is both added to the final result
                // and sent right away for this tag.
                MsgEntity[] list = new MsgEntity[hentity.list.size()];
                list = hentity.list.toArray(list);
                msgEntities.msgLists.add(list);
                msgManager.notifyReconnectTagDone(hentity.tag, list);
            }
        }
        return msgEntities;
    }
}
