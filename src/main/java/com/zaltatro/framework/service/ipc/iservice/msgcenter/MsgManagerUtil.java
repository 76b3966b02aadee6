/*
 * Static wrappers forward message-center requests from this process to a remote message manager
 * service, whose binder is looked up afresh from ServiceBridge on every call. Each wrapper catches
 * the missing-service and remote failures and returns a fallback value (false, null, -1 or 0)
 * instead of throwing. List reads can run as one call or as a paging loop, chosen by a feature
 * flag. The paging loops tag their requests with a slice key built by makeSliceKey and release it
 * through clearSlice once the loop ends. Raw MsgEntity lists are turned into pairs by toUnreadPair
 * before they are returned.
 */
package com.zaltatro.framework.service.ipc.iservice.msgcenter;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.IntRange;

import com.zaltatro.common.msgcenter.entity.ConditionEntity;
import com.zaltatro.common.msgcenter.entity.FollowUsersEntity;
import com.zaltatro.common.msgcenter.entity.IMsgCallback;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgListEntity;
import com.zaltatro.common.msgcenter.utils.TimeTakenLogger;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.MessageConfigHelper;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import remoteconnect.MissingCurrentException;

public class MsgManagerUtil {

    /**
     * Slice keys checked by makeSliceKey and removed by clearSlice; in the shown code nothing adds
     * to it, so it only shrinks here. A CopyOnWriteArrayList lets those reads and removals run
     * from several threads without extra locking.
     */
    private static final CopyOnWriteArrayList<String> serviceOrThrow = new CopyOnWriteArrayList<>();
    /**
     * Suffix shared by every call of makeSliceKey; it moves up by one only when a freshly built
     * key is already in serviceOrThrow.
     */
    private static long suffixCounter = 0;

    /**
     * Null and empty keys are ignored. Otherwise the first matching entry is removed, and a key
     * that is absent is a no-op.
     */
    public static void clearSlice(final String listSlice) {
        if (null != listSlice) {
            boolean b = !TextUtils.isEmpty(listSlice) && null != serviceOrThrow;
            if (b) {
                serviceOrThrow.remove(listSlice);
                if (DebugLog.isLogEnabled()) {
                    int a = serviceOrThrow.size();
                    DebugLog.e("cjy_listSlice", "+++clearSlice-<mThreadSafeList.size=" + a);
                }
            }
        }
    }

    /**
     * The key is the uid and the current wall-clock millis joined by an underscore, e.g. uid 42 at
     * millis T gives "42_T". If serviceOrThrow already holds that string, "_" plus the counter is
     * appended, e.g. "42_T_0", and the counter moves to 1. The result is not added to the list
     * here.
     */
    private static String makeSliceKey(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long uid) {
        String sliceKey = uid + "_" + System.currentTimeMillis();
        if (null != serviceOrThrow) {
            boolean b = serviceOrThrow.contains(sliceKey);
            if (b) {
                sliceKey += "_" + suffixCounter;
                suffixCounter++;
            }
        }
        return sliceKey;
    }

    /**
     * Returns the service's updateMsgState result for the slice key, or false when the service is
     * absent or the call fails.
     */
    public static boolean markSliceRead(String sliceKey, long uid, boolean shouldMarkRead) {
        try {
            return getMsgManagerService().updateMsgState(sliceKey, uid, shouldMarkRead);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Calls the service's flushMsgs. A failure is always printed, not only when logging is
     * enabled.
     */
    public static void resetService() {
        try {
            getMsgManagerService().flushMsgs();
        } catch (MissingCurrentException | RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Every wrapper goes through here, so none caches the proxy and each call sees the binder
     * ServiceBridge holds at that moment. A null binder yields a null proxy, which is turned into
     * MissingCurrentException carrying the same lookup name.
     */
    private static IMsgManagerService getMsgManagerService() throws MissingCurrentException {
        IMsgManagerService service = IMsgManagerService.Stub.asInterface(ServiceBridge.getBinder("@2:@manual:MsgManager"));
        if (service == null)
            throw new MissingCurrentException("@2:@manual:MsgManager");
        return service;
    }

    /**
     * Paging is used only when both the global feature flag and shouldPage are true. The paged
     * path calls getLatestMsgsOfSlice with filterShow false, and the other path makes one
     * queryMsgsByCondition call.
     */
    public static List<Pair<MsgEntity, Integer>> getLatestMsgs(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long uid, boolean shouldPage, ConditionEntity condition) {
        try {
            List<MsgEntity> msg;
            if (MessageConfigHelper.isFeatureOn() && shouldPage) {
                msg = getLatestMsgsOfSlice(uid, false, condition);
                if (DebugLog.isLogEnabled()) {
                    DebugLog.e("cjy_message", "---getLatestMsgs-分片传输读取消息数据");
                }
            } else {
                msg = getMsgManagerService().queryMsgsByCondition(uid, condition);
                if (DebugLog.isLogEnabled()) {
                    DebugLog.e("cjy_message", "---getLatestMsgs-非分片传输读取消息数据");
                }
            }
            // A null list, whether from the service or from a caught failure, makes the method
            // return null rather than an empty list.
            if (msg != null) {
                List<Pair<MsgEntity, Integer>> p = new ArrayList<>();
                for (MsgEntity m : msg) {
                    // Null entries are dropped before conversion, so the pair list can be shorter
                    // than the raw list.
                    if (m == null) {
                        continue;
                    }
                    p.add(m.toUnreadPair());
                }
                if (DebugLog.isLogEnabled()) {
                    DebugLog.logInfoWithStack("cjy_message", "+++getLatestMsgs-ListSlice.接收总是=" + p.size());
                }
                return p;
            }
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Asks the service for messages with the flag argument false and converts every entry. Unlike
     * the other readers, this loop does not skip null entries.
     */
    public static List<Pair<MsgEntity, Integer>> getUnreadMsgs(@IntRange(from = 0) long uid) {
        try {
            List<MsgEntity> msg = getMsgManagerService().getMsgsByFlag(uid, false);
            if (msg != null) {
                List<Pair<MsgEntity, Integer>> p = new ArrayList<>();
                for (MsgEntity m : msg) {
                    p.add(m.toUnreadPair());
                }
                return p;
            }
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Builds the list by calling queryMsgPage with an offset that advances by the configured page
     * size. With size 50 and pages of 50, 50 and 20, it asks at offsets 0, 50 and 100, stops after
     * the short third page and returns 120 messages.
     */
    public static List<MsgEntity> getLatestMsgsOfSlice(final @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long uid, boolean filterShow, ConditionEntity condition) {
        // The boolean is appended as text, so the same uid and millis give different keys for the
        // true and false variants.
        String sliceKey = makeSliceKey(uid) + "_getLatestMsgsOfSlice" + filterShow;
        List<MsgEntity> msg = null;
        try {
            // The list is created before any remote call, so if a later page fails, the pages
            // already gathered are still returned instead of null.
            msg = new ArrayList<>();
            int personCounter = 0;
            // If this is zero, the short-page test below can never succeed, and only an empty or
            // null page ends the loop.
            int maxCount = MessageConfigHelper.getMaxCount();
            // fetch page by page until an empty or short page arrives
            while (true) {
                List<MsgEntity> subMsg = getMsgManagerService().queryMsgPage(sliceKey, uid, personCounter, maxCount, filterShow, condition);
                if (subMsg != null) {
                    msg.addAll(subMsg);
                }
                // The offset moves by the requested size, not by the number actually received.
                personCounter = maxCount + personCounter;
                // A null page counts as empty here, so a null reply ends the loop without adding
                // anything.
                if (ListUtil.isEmpty(subMsg)) {
                    break;
                }
                if (subMsg.size() < maxCount) {
                    break;
                }
            }
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            String format = "MsgManagerUtil myuid=" + uid + "; getLatestMsgsOfSlice NoServiceException e=" + e.getMessage();
            TimeTakenLogger.logDebug("cjy_message", format);
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            String format = "MsgManagerUtil myuid=" + uid + "; getLatestMsgsOfSlice Exception e=" + e.getMessage();
            TimeTakenLogger.logDebug("cjy_message", format);
        } finally {
            // Runs on success and on failure, logs the collected size, then releases the slice key
            // so it no longer counts as taken in makeSliceKey.
            String format = "MsgManagerUtil myuid=" + uid + "; getLatestMsgsOfSlice list=" + (null != msg ? msg.size() : "0");
            TimeTakenLogger.logDebug("cjy_message", format);
            clearSlice(sliceKey);
        }
        return msg;
    }

    /**
     * Note the argument order: the service takes the id first and the uid second. Returns null on
     * failure.
     */
    public static MsgEntity getMsgById(long uid, String id) {
        try {
            return getMsgManagerService().getMsgByKey(id, uid);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * With the feature flag on, every pagesource goes through the paged reader. Otherwise
     * pagesource 0 asks for messages since a point with getMsgsSince, and any other value filters
     * by type with getMsgsByType.
     */
    public static List<Pair<MsgEntity, Integer>> getLatestUnSenceMsgs(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long uid, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int pagesource) {
        try {
            List<MsgEntity> msg;
            if (MessageConfigHelper.isFeatureOn()) {
                msg = getLatestUnSenceMsgsOfSlice(uid, pagesource);
                if (DebugLog.isLogEnabled()) {
                    DebugLog.e("cjy_message", "---分片传输读取消息数据 pageSource=" + pagesource);
                }
            } else {
                // Zero is the catch-all source here and in getLatestUnSenceMsgsOfSlice, and both
                // pick a different service method for it.
                if (pagesource == 0) {
                    msg = getMsgManagerService().getMsgsSince(uid);
                } else {
                    msg = getMsgManagerService().getMsgsByType(uid, pagesource);
                }
                if (DebugLog.isLogEnabled()) {
                    DebugLog.e("cjy_message", "---非分片传输读取消息数据 pageSource=" + pagesource);
                }
            }

            // Same conversion as getLatestMsgs: null entries skipped, each survivor mapped through
            // toUnreadPair, and null returned when no list came back.
            if (msg != null) {
                List<Pair<MsgEntity, Integer>> p = new ArrayList<>();
                for (MsgEntity m : msg) {
                    if (m == null) {
                        continue;
                    }
                    p.add(m.toUnreadPair());
                }
                if (DebugLog.isLogEnabled()) {
                    DebugLog.logInfoWithStack("cjy_message", "+++ListSlice.接收总是=" + p.size());
                }
                return p;
            }
        } catch (MissingCurrentException | RemoteException e) {
            String format = "MsgManagerUtil myuid=" + uid + "; getLatestUnSenceMsgs e=" + e.getMessage() + ",pageSource=" + pagesource;
            TimeTakenLogger.logDebug("cjy_message", format);
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The same paging scheme as getLatestMsgsOfSlice, with the same stop rules, partial-result
     * behaviour and slice release in the finally block. Only the per-page service call differs by
     * pageSource.
     */
    public static List<MsgEntity> getLatestUnSenceMsgsOfSlice(final @IntRange(from = Long.MIN_VALUE) long uid,
                                                              final @IntRange(from = Integer.MIN_VALUE) int pageSource) {
        // Unlike the other paged reader, no flag text is appended, so the suffix is fixed.
        String sliceKey = makeSliceKey(uid) + "_getLatestUnSenceMsgsOfSlice";
        List<MsgEntity> msg = null;
        try {
            msg = new ArrayList<>();
            int personCounter = 0;
            int maxCount = MessageConfigHelper.getMaxCount();
            // fetch page by page until an empty or short page arrives
            while (true) {
                List<MsgEntity> subMsg;
                // Source 0 pages through queryMsgsPage without a type, and other values page
                // through queryMsgsByKey with the source passed as the last argument.
                if (pageSource == 0) {
                    subMsg = getMsgManagerService().queryMsgsPage(sliceKey, uid, personCounter, maxCount);
                } else {
                    subMsg = getMsgManagerService().queryMsgsByKey(sliceKey, uid, personCounter, maxCount, pageSource);
                }
                if (subMsg != null) {
                    msg.addAll(subMsg);
                }
                personCounter = maxCount + personCounter;
                if (ListUtil.isEmpty(subMsg)) {
                    break;
                }
                if (subMsg.size() < maxCount) {
                    break;
                }
            }
        } catch (MissingCurrentException | RemoteException e) {
            String format = "MsgManagerUtil myuid=" + uid + "; getLatestUnSenceMsgsOfSlice NoServiceException e=" + e.getMessage();
            TimeTakenLogger.logDebug("cjy_message", format);
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            String format = "MsgManagerUtil myuid=" + uid + "; getLatestUnSenceMsgsOfSlice Exception e=" + e.getMessage();
            TimeTakenLogger.logDebug("cjy_message", format);
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        } finally {
            String format = "MsgManagerUtil myuid=" + uid + "; getLatestUnSenceMsgsOfSlice list=" + (null != msg ? msg.size() : "0") + ",pageSource=" + pageSource;
            TimeTakenLogger.logDebug("cjy_message", format);
            clearSlice(sliceKey);
        }
        return msg;
    }

    /**
     * Returns the service's getMsgIdByKey value for the source, or 0 when the service is missing
     * or the call fails.
     */
    public static long getLastMsgTime(final String pageSource) {
        try {
            return getMsgManagerService().getMsgIdByKey(pageSource);
        } catch (MissingCurrentException | RemoteException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * All four arguments go straight to the service. -1 marks failure, so callers can tell it
     * apart from a real count of zero.
     */
    public static int countMsgs(long uid, String[] pageSources, boolean byKey, boolean isSelf) {
        try {
            return getMsgManagerService().countMsgs(uid, pageSources, byKey, isSelf);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Fetches one page of up to count messages after sinceId for a source. Returns null on
     * failure.
     */
    public static MsgListEntity getMsgList(long uid, String pageSource, long sinceId, int count, boolean isSelf) {
        try {
            return getMsgManagerService().getMsgListPage(pageSource, uid, sinceId, count, isSelf);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same paging arguments as getMsgList, but filtered by the given list of user ids instead of a
     * source.
     */
    public static MsgListEntity getFollowMsgList(long uid, List<String> fuid, long sinceId, int count) {
        try {
            return getMsgManagerService().getMsgListByIds(fuid, uid, sinceId, count);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Passes the reset and flush flags straight through. -1 marks failure, and the error is always
     * printed.
     */
    public static int syncFollowUsers(List<FollowUsersEntity> data, long uid, boolean reset, boolean flush) {
        try {
            return getMsgManagerService().addFollowUsers(data, uid, reset, flush);
        } catch (MissingCurrentException | RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * The registration is deferred until ServiceBridge reports an attach, and the service is
     * looked up only when the Runnable runs, not at scheduling time.
     */
    public static void registerCallbackAsync(final String pageSource, final IMsgCallback callback) {
        ServiceBridge.addAttachListenerOnce(new Runnable() {
            @Override
            public void run() {
                try {
                    getMsgManagerService().registerCallback(pageSource, callback);
                } catch (MissingCurrentException | RemoteException e) {
                    // Failures inside the deferred task are printed and dropped, and the caller is
                    // not told.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the service's isMsgExist answer for this uid and message id, and false on failure,
     * which reads the same as "no".
     */
    public static boolean isMsgRead(long uid, String mid) {
        try {
            return getMsgManagerService().isMsgExist(uid, mid);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Overload keyed by message type and time instead of id. It calls hasMsg and also yields false
     * on failure.
     */
    public static boolean isMsgRead(long uid, String msgType, long time) {
        try {
            return getMsgManagerService().hasMsg(uid, msgType, time);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Calls setMsgSyncEnabled with the fixed arguments true and false and returns its boolean
     * result.
     */
    public static boolean hasUnreadMsgs(long uid) {
        try {
            return getMsgManagerService().setMsgSyncEnabled(uid, true, false);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Passes true for both trailing flags. setMsgReadFlagWithState is the same call with the last
     * flag supplied by the caller.
     */
    public static boolean setMsgReadFlag(long uid, String pageSource, long maxId) {
        try {
            return getMsgManagerService().updateMsgFlags(uid, pageSource, maxId, true, true);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public static boolean setMsgReadFlagWithState(long uid, String pageSource, long maxId, boolean shouldMarkRead) {
        try {
            return getMsgManagerService().updateMsgFlags(uid, pageSource, maxId, true, shouldMarkRead);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Returns the service's containsMsgIds result for the id list, or false on failure.
     */
    public static boolean deleteMsgs(long uid, List<String> ids) {
        try {
            return getMsgManagerService().containsMsgIds(uid, ids);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Forwards the source and callback to the service's unregisterCallback.
     */
    public static void registerCallback(String pageSource, IMsgCallback callback) {
        try {
            getMsgManagerService().unregisterCallback(pageSource, callback);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls resetMsgState on the service. Errors are printed only when logging is enabled.
     */
    public static void clearAllMsgs() {
        try {
            getMsgManagerService().resetMsgState();
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls connectMsgChannel on the service. Errors are always printed.
     */
    public static void clearCache() {
        try {
            getMsgManagerService().connectMsgChannel();
        } catch (MissingCurrentException | RemoteException e) {
            e.printStackTrace();
        }
    }
}
