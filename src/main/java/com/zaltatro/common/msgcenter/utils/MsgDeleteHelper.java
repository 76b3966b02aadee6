/*
 * Deletes message-center messages locally and on the server. Each public entry point first offers
 * the call to SwordProxy and returns the proxy's result when it reports isSupported. Otherwise it
 * marks the messages read in MsgStore and sends the local broadcast. For social-type tags it hands
 * the server deletion to a Runnable run on TaskExecutor. Server outcomes are reconciled per
 * current user through OfflineMsgStore: SingleDeleteTask saves each message with a flag for
 * whether the server delete failed, BatchDeleteTask clears the store on success, and
 * DeleteSyncTask replays stored ids per type in batches of at most 50.
 */
package com.zaltatro.common.msgcenter.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import app.broadcast.BroadcastUtils;
import app.msgcenter4.MsgRules;
import app.user.CommonEnvManager;
import com.zaltatro.common.msgcenter.MsgStore;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.protocol.MsgDelProtocol;
import com.zaltatro.common.msgcenter.protocol.MsgDelProtocol.DeleteResult;
import com.zaltatro.common.msgcenter.protocol.MsgDelProtocol.DeleteTarget;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class MsgDeleteHelper {

    private final String logTag = "MsgDeleteHelper";

    private MsgDeleteHelper(){}

    private volatile static MsgDeleteHelper instance = null;
    /**
     * Lazily created on first call. When the proxy reports isSupported, its result is returned and
     * the field is left untouched.
     */
    public static MsgDeleteHelper getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 521542173811766L);
            if (proxyResult.isSupported) {
                return (MsgDeleteHelper) proxyResult.result;
            }
        }
        if (instance == null){
            instance = new MsgDeleteHelper();
        }
        return instance;
    }

    /**
     * True for tags starting with "chat:" or "fxchat:", or equal to "allfxchatinkg"; a null tag is
     * never a chat tag. deleteMsgs uses this as its filter when only chats are to be deleted.
     */
    private boolean isChatTag(String tag){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(tag, this, 521572238583349L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return tag != null && (tag.startsWith("chat:") || tag.startsWith("fxchat:")
                || tag.equals("allfxchatinkg"));
    }
    /**
     * Deletes every stored message, chat or not, by calling deleteMsgs with the chat-only filter
     * off.
     */
    public boolean deleteAllMsgs(Context context){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(context, this, 521567943616052L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return deleteMsgs(context, false);
    }

    /**
     * Returns true whenever the body runs, even when the list is empty or the later server call
     * fails, so the result says nothing about server deletion.
     */
    public boolean deleteMsgs(Context context, boolean shouldDeleteChatsOnly){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(context, shouldDeleteChatsOnly, this, 521576533550646L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Each Pair's first element is the message; the second element is not read here.
        List<Pair<MsgEntity, Integer>> msgList = MsgStore.loadAllMsgList();
        // A null or empty list skips both the broadcast and the server task.
        if (msgList != null && msgList.size() > 0) {
            ArrayList<MsgEntity> msgs = new ArrayList<MsgEntity>();
            for (int i = 0; i < msgList.size(); i++) {
                // With the filter on, non-chat tags are skipped before any local change, so they
                // stay unread and are not saved offline.
                if (shouldDeleteChatsOnly){
                    if (!isChatTag(((MsgEntity)msgList.get(i).first).tag)) {
                        continue;
                    }
                }
                // Every kept message is marked read with flag false, the same value deleteMsg
                // passes, before it is saved offline.
                MsgStore.markReadWithFlag(
                        ((MsgEntity)msgList.get(i).first).tag, false);
                // Both branches save the entity offline with flag false. Only social-type messages
                // are also collected for the server batch call.
                if (MsgRules.isSocialType(((MsgEntity)msgList.get(i).first).tag)) {
                    msgs.add((MsgEntity)msgList.get(i).first);
                    OfflineMsgStore.saveMsgEntity(
                            CommonEnvManager.getUserId(), msgList.get(i).first, false);
                } else {
                    OfflineMsgStore.saveMsgEntity(
                            CommonEnvManager.getUserId(), msgList.get(i).first, false);
                }
            }
            // One broadcast covers the whole loop rather than one per message.
            Intent intent = new Intent();
            intent.setAction("com.zaltatro.android.action.local_broadcasr_action");
            BroadcastUtils.sendBroadcast(intent);
            // The batch runs off the calling thread. If no message was social, msgs is empty and
            // the task still runs with zero targets.
            BatchDeleteTask batchDeleteApiTask = new BatchDeleteTask(msgs);
            TaskExecutor.getInstance().execute(batchDeleteApiTask);
        }
        return true;
    }

    /**
     * Single delete with no empty-data marker and no offline save for non-social tags.
     */
    public boolean deleteMsg(Context context, MsgEntity msgEntity){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(context, msgEntity, this, 521550763746864L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return deleteMsgFromTables(context, msgEntity, false, false);
    }

    /**
     * useEmptyData is passed straight to markReadWithFlag. saveToOfflineIdsDB only matters for
     * non-social tags, because social tags go through SingleDeleteTask, which saves the entity
     * itself.
     */
    public boolean deleteMsgFromTables(
            Context context, MsgEntity msgEntity, boolean useEmptyData, boolean saveToOfflineIdsDB){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(
                    context, msgEntity, useEmptyData, saveToOfflineIdsDB, this, 521563648648755L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (msgEntity == null){
            return false;
        }
        // The returned value is only this local result; the asynchronous server deletion below
        // does not affect it.
        boolean result = MsgStore.markReadWithFlag(msgEntity.tag, useEmptyData);
        if (DebugLog.anyLogEnabled)
            DebugLog.logInfoWithStack("MsgManager", "deleteMsgAllTable result = "
                    + result + "msgEntity.tag = " + msgEntity.tag + ", needEmptyData = " + useEmptyData);

        // 广播通知
        Intent intent = new Intent();
        // The broadcast is sent even when markReadWithFlag reports false.
        intent.setAction("com.zaltatro.android.action.local_broadcasr_action");
        BroadcastUtils.sendBroadcast(intent);
        // Social tags are deleted on the server in the background; for other tags no server
        // request is made here.
        if (MsgRules.isSocialType(msgEntity.tag)){
            SingleDeleteTask task = new SingleDeleteTask(msgEntity);
            TaskExecutor.getInstance().execute(task);
        }else {
            if (saveToOfflineIdsDB) {
                OfflineMsgStore
                        .saveMsgEntity(CommonEnvManager.getUserId(), msgEntity, false);
            }
        }
        return result;
    }

    /**
     * 删除群消息
     *
     * @return boolean 是否成功删除
     */
    public boolean deleteGroupMsgs(int gfmId, long userId){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(gfmId, userId, this, 521559353681458L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Returns false without touching the store for a non-positive gfmId or userId, or when
        // userId differs from CommonEnvManager.getUserId().
        if (gfmId <= 0 || userId <= 0L ||
                CommonEnvManager.getUserId() != userId){
            return false;
        }
        // The group is addressed by a tag such as "gfm:12" for gfmId 12. Unlike
        // deleteMsgFromTables, no server call is made, and the broadcast is sent only when
        // markRead succeeds.
        String msgTag = "gfm:" + gfmId;
        boolean result = MsgStore.markRead(msgTag);
        if (result){
            Intent intent = new Intent();
            intent.setAction("com.zaltatro.android.action.local_broadcasr_action");
            BroadcastUtils.sendBroadcast(intent);
        }
        return result;
    }

    /**
     * 同步删除离线消息
     */
    public void startDeleteSync(){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 521585123485744L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The sync runs on TaskExecutor, so this returns before any server request is made.
        DeleteSyncTask task = new DeleteSyncTask();
        TaskExecutor.getInstance().execute(task);
    }

    /**
     * Replays stored offline deletions to the server. The msg field is read only by
     * deleteSingleOnServer.
     */
    private class DeleteSyncTask implements Runnable {

        private MsgEntity msg;
        /**
         * Initialised to true, so run takes the branch that syncs "comments", "star" and "tome"
         * one after another.
         */
        private boolean syncAll = true;

        public DeleteSyncTask() {
        }

        @Override
        public void run() {
            if (!syncAll) {
                deleteSingleOnServer();
            } else {
                syncByType("comments");
                syncByType("star");
                syncByType("tome");
            }
        }

        /**
         * Reads the stored comma-separated id string for the current user and type; a null or
         * empty string means there is nothing to sync.
         */
        public void syncByType(String type) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(type, this, 522225073622069L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            String msgIds = OfflineMsgStore.getMsgIdsString(CommonEnvManager.getUserId(), type);
            if (!TextUtils.isEmpty(msgIds)) {
                String[] idsArr = msgIds.split(",");
                // Up to 50 ids go in a single request with deleteAll true, so a success clears the
                // whole stored key for the type.
                int max = 50;
                if (idsArr.length <= max) {   // 一次批量删除
                    long[] longIds = new long[idsArr.length];
                    for (int i = 0; i < idsArr.length; i++) {
                        try {
                            // An id that fails to parse is reported and left as 0 in the array,
                            // which is still sent.
                            longIds[i] = Long.parseLong(idsArr[i]);
                        } catch (NumberFormatException e) {
                            DebugLog.reportException(e);
                        }
                    }
                    deleteIds(type, longIds, true);
                } else {   // 分批删除
                    // Example: 120 ids give group 2. Passes h=0 and h=1 send full batches of
                    // indices 0-49 and 50-99, and h=2 sends the remaining 20 (indices 100-119).
                    // With exactly 100 ids, the last pass has mod 0 and sends an empty array.
                    int group = idsArr.length / max;
                    for (int h = 0; h <= group; h++) {   // 不同批次
                        if (h < group) {   // 前面的批次都是一样的
                            long[] tempIds = new long[max];
                            for (int m = 0; m < max; m++) {   // 同一批次
                                int index = h * max + m;
                                try {
                                    tempIds[m] = Long.parseLong(idsArr[index]);
                                } catch (NumberFormatException e) {
                                    DebugLog.reportException(e);
                                }
                            }
                            // Batches use deleteAll false, so each success removes only that
                            // batch's ids, and a failed batch's ids stay stored.
                            deleteIds(type, tempIds, false);
                        } else {   // 最后一批(余下的部分)
                            int mod = idsArr.length % max;
                            long[] tempIds = new long[mod];
                            for (int m = 0; m < mod; m++) {
                                int index = h * max + m;
                                try {
                                    tempIds[m] = Long.parseLong(idsArr[index]);
                                } catch (NumberFormatException e) {
                                    DebugLog.reportException(e);
                                }
                            }
                            deleteIds(type, tempIds, false);
                        }
                    }
                }
            }
        }

        /**
         * Only a non-null result with status 1 counts as success; any other result leaves
         * OfflineMsgStore unchanged.
         */
        public void deleteIds(String type, long[] ids, boolean deleteAll) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy3Arg(type, ids, deleteAll, this, 522229368589366L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            DeleteResult res = MsgDelProtocol.deleteMessagesByIds(type, ids);
            if (res != null && res.status == 1) {
                if (deleteAll) {
                    OfflineMsgStore.clearMsgIdsKey(CommonEnvManager.getUserId(), type);
                } else {
                    OfflineMsgStore.removeOfflineMsgIds(CommonEnvManager.getUserId(), type, ids);
                }
            }
        }

        /**
         * Sends a single id, using the message's tag as the type. On failure the message is
         * appended to the stored offline ids for the current user.
         */
        public void deleteSingleOnServer() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 522220778654772L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            DeleteResult res = MsgDelProtocol.deleteMessagesByIds(
                    msg.tag, new long[]{msg.msgid});
            if (res != null && res.status == 1) {
                // 成功就啥也不干
            } else {
                OfflineMsgStore.appendMsgId(CommonEnvManager.getUserId(), msg);
            }
        }
    }

    /**
     * Deletes one social message on the server and records the outcome in OfflineMsgStore. The
     * last argument to saveMsgEntity is false on success and true on failure.
     */
    private class SingleDeleteTask implements Runnable {
        private MsgEntity msg;

        public SingleDeleteTask(MsgEntity msg) {
            this.msg = msg;
        }

        @Override
        public void run() {
            deleteMsgOnServer();
        }

        public void deleteMsgOnServer() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 521928720874544L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            DeleteResult res = MsgDelProtocol.deleteMessage(msg.tag, msg.msgid);
            if (res != null && res.status == 1) {
                OfflineMsgStore.saveMsgEntity(CommonEnvManager.getUserId(), msg, false);
            } else {
                // 删除失败，加入离线数据库
                OfflineMsgStore.saveMsgEntity(CommonEnvManager.getUserId(), msg, true);
            }
        }
    }

    /**
     * Deletes a list of social messages in one server request. On success the whole offline store
     * for the user is cleared, not just these messages; on failure nothing is written.
     */
    private class BatchDeleteTask implements Runnable {

        private ArrayList<MsgEntity> msgs;

        public BatchDeleteTask(ArrayList<MsgEntity> msgs) {
            this.msgs = msgs;
        }

        @Override
        public void run() {
            deleteMsgsOnServer();
        }

        public void deleteMsgsOnServer() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 522177828981298L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            int size = msgs.size();
            // Builds one DeleteTarget per message, carrying only tag and msgid, in list order.
            DeleteTarget[] targets = new DeleteTarget[size];
            for (int i = 0; i < size; i++) {
                DeleteTarget target = new DeleteTarget();
                target.tag = msgs.get(i).tag;
                target.msgid = msgs.get(i).msgid;
                targets[i] = target;
            }
            DeleteResult res = MsgDelProtocol.deleteMessages(targets);
            if (res != null && res.status == 1) {
                // 接口返回成功，清空数据库
                OfflineMsgStore.clearOfflineMsgs(CommonEnvManager.getUserId());
            }
        }
    }
}
