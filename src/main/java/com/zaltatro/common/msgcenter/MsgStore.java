package com.zaltatro.common.msgcenter;

import android.util.Pair;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.msgcenter.entity.AbstractMsgCallback;
import com.zaltatro.common.msgcenter.entity.ConditionEntity;
import com.zaltatro.common.msgcenter.entity.FollowUsersEntity;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgListEntity;
import com.zaltatro.common.msgcenter.utils.MsgUnreadCountManager;
import com.zaltatro.common.push.ITagOperationCallBack;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.iservice.msgcenter.MsgManagerUtil;
import com.zaltatro.framework.service.ipc.iservice.msgpush.MessagePusherHelper;
import app.user.CommonEnvManager;
import app.realtime.ConfigManager2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心协调类
 */
@SuppressWarnings("unchecked")
public class MsgStore {

    /**
     * Every method here first offers its call to SwordProxy. When switches6 is set and the proxy
     * reports isSupported, the proxy's result is cast to the return type and returned, and the
     * local body never runs. For int, long and boolean returns the cast unboxes, so the proxy must
     * supply a non-null value.
     */
    static public MsgEntity getMsgEntity(long time, String type) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(time, type, null, 522482771663921L);
            if (result.isSupported) {
                return (MsgEntity) result.result;
            }
        }
        return MsgManagerUtil.getMsgById(time, type);
    }

    static public List<Pair<MsgEntity, Integer>> loadMsgListDefault() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 522495656565812L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // Queries for the current user, passing 0 as the second argument.
        return MsgManagerUtil.getLatestUnSenceMsgs(getCurrentUid(), 0);
    }

    static public List<Pair<MsgEntity, Integer>> loadNewMsgs() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 522525721337395L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return MsgManagerUtil.getUnreadMsgs(getCurrentUid());
    }

    static public List<Pair<MsgEntity, Integer>> loadMsgList(boolean bListSticky) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(bListSticky, null, 522512836435504L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // Passes no condition, so only the sticky flag narrows the list.
        return MsgManagerUtil.getLatestMsgs(getCurrentUid(), bListSticky, null);
    }

    static public List<Pair<MsgEntity, Integer>> loadMsgListByCondition(ConditionEntity conditionEntity) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(conditionEntity, null, 522517131402801L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // Always queries with the sticky flag set to true, whatever the condition holds.
        return MsgManagerUtil.getLatestMsgs(getCurrentUid(), true, conditionEntity);
    }

    static public List<Pair<MsgEntity, Integer>> loadAllMsgList() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 522508541467703L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // Delegates to the non-sticky list. The proxy can still intercept at either level.
        return loadMsgList(false);
    }

    static public long getLastMsgTime(String type) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, null, 522693225064498L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return MsgManagerUtil.getLastMsgTime(type);
    }

    static public int getUnreadCountOf(String type) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, null, 522560081076275L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Counts without the sticky flag.
        return getUnreadCountOfType(type, false);
    }

    static public int getUnreadCountOfType(String type, boolean bListSticky) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(type, bListSticky, null, 522564376043572L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Wraps the single type in a one-element array, so the count covers exactly one key.
        return MsgManagerUtil.countMsgs(getCurrentUid(), new String[]{type}, true, bListSticky);
    }

    static public int getUnreadCountOfTypes(String[] types, boolean bListSticky) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(types, bListSticky, null, 522568671010869L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return countUnread(types, bListSticky, false);
    }

    static public int countUnread(String[] keys, boolean bListSticky, boolean isTimeEarly) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(keys, bListSticky, isTimeEarly, null, 522572965978166L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Passes the keys array unchanged, scoped to the current user.
        return MsgManagerUtil.countMsgs(getCurrentUid(), keys, bListSticky, isTimeEarly);
    }

    static public boolean hasUnread(List<String> keys) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(keys, null, 522542901206583L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return MsgManagerUtil.deleteMsgs(getCurrentUid(), keys);
    }

    static public boolean hasMsgOfType(String msgType, long time) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(msgType, time, null, 522534311271989L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return MsgManagerUtil.isMsgRead(getCurrentUid(), msgType, time);
    }

    static public boolean updateMsgFlag(String msgType, long time, boolean listSticky) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(msgType, time, listSticky, null, 522538606239286L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Returns whatever flag update the manager reports, for the current user.
        return MsgManagerUtil.setMsgReadFlagWithState(getCurrentUid(), msgType, time, listSticky);
    }

    static public boolean markRead(String msgType) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(msgType, null, 522680340162103L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return markReadWithFlag(msgType, false);
    }

    static public boolean markReadWithFlag(String msgType, boolean listSticky) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(msgType, listSticky, null, 522684635129904L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The equals call is null-safe, so a null type skips the clearing. The notification badge
        // count is cleared before the slice is marked read, and it stays cleared even if
        // markSliceRead returns false.
        if ("notification".equals(msgType))
            MsgUnreadCountManager.getInstance().clearNotificationUnread();
        return MsgManagerUtil.markSliceRead(msgType, getCurrentUid(), listSticky);
    }

    public static int updateFollowUsers(List<FollowUsersEntity> list, long unfollowedId, boolean allFollowed, boolean isSync) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(list, unfollowedId, allFollowed, isSync, null, 522753354607664L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returns the manager's result as is. This path never reads the current uid.
        return MsgManagerUtil.syncFollowUsers(list, unfollowedId, allFollowed, isSync);
    }

    public static boolean hasNewMsg() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 522547196174384L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return MsgManagerUtil.hasUnreadMsgs(getCurrentUid());
    }

    static public MsgListEntity loadMsgSlice(List<String> keys, long endKT, int size) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(keys, endKT, size, null, 522465591794229L);
            if (result.isSupported) {
                return (MsgListEntity) result.result;
            }
        }
        return MsgManagerUtil.getFollowMsgList(getCurrentUid(), keys, endKT, size);
    }

    static public List<Pair<MsgEntity, Integer>> loadMsgSlicePairs(List<String> keys, long endKT, int size) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(keys, endKT, size, null, 522474181728823L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        MsgListEntity entity = MsgManagerUtil.getFollowMsgList(getCurrentUid(), keys, endKT, size);
        // A null entity or null list gives null. An empty list, or one holding only null entries,
        // gives an empty list instead. Callers can rely on this difference.
        if (entity != null && entity.d != null) {
            List<Pair<MsgEntity, Integer>> pairs = new ArrayList<Pair<MsgEntity, Integer>>();
            for (MsgEntity m : entity.d) {
                // Null entries are skipped, so pairs.size() can be smaller than
                // entity.list.size().
                if (m != null)
                    pairs.add(m.toUnreadPair());
            }
            // The logged count is taken after nulls are dropped.
            if (DebugLog.getReportLogEnabled())
                DebugLog.logInfoWithStack("cjy_message", "+++ListSlice.接收总是=" + pairs.size());
            return pairs;
        } else
            return null;
    }

    static public MsgListEntity loadMsgPage(String msgType, long endKT, int size) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(msgType, endKT, size, null, 522457001859635L);
            if (result.isSupported) {
                return (MsgListEntity) result.result;
            }
        }
        // Non-sticky page.
        return loadMsgPageEx(msgType, endKT, size, false);
    }

    static public MsgListEntity loadMsgPageEx(String msgType, long endKT, int size, boolean listSticky) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(msgType, endKT, size, listSticky, null, 522461296826932L);
            if (result.isSupported) {
                return (MsgListEntity) result.result;
            }
        }
        return MsgManagerUtil.getMsgList(getCurrentUid(), msgType, endKT, size, listSticky);
    }

    /**
     * 添加消息内容的监听
     */
    static public void saveEntity(String key, AbstractMsgCallback callback) {
        // For void methods, a supported proxy call replaces the registration entirely.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(key, callback, null, 522444116957744L).isSupported) {
            return;
        }
        // Registers synchronously. updateMsgEntity is the async counterpart.
        MsgManagerUtil.registerCallback(key, callback);
    }

    static public boolean isPushEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 522731879770675L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The default is 1, so push stays on when the key is absent. Any stored value other than 1
        // turns it off.
        return ConfigManager2.getInstance().getConfigInt(CommonConfigKeys.messagePushConnect, 1) == 1;
    }

    static public boolean isMsgCenterEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 522727584803378L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The default is 0, so the message center is off unless the config is exactly 1.
        return ConfigManager2.getInstance().getConfigInt(CommonConfigKeys.showMessageCenter, 0) == 1;
    }

    public static void updateMsgEntity(String key, AbstractMsgCallback callback) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(key, callback, null, 522448411925041L).isSupported) {
            return;
        }
        MsgManagerUtil.registerCallbackAsync(key, callback);
    }

    public static void operateTag(String operateType, ITagOperationCallBack callBack) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(operateType, callBack, null, 522628800554035L).isSupported) {
            return;
        }
        MessagePusherHelper.operateTag(operateType, callBack);
    }

    /**
     * True only while the local path of clearAllMsgs runs. It is never set when the proxy handles
     * the call.
     */
    public static boolean busy = false;

    public static void clearAllMsgs() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(null, 522723289836081L).isSupported) {
            return;
        }
        busy = true;
        MsgManagerUtil.clearAllMsgs();
        busy = false;
    }

    public static boolean hasMsg(long uin, String musicId) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(uin, musicId, null, 522624505586738L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Uses the uin passed in, not the current user's id.
        return MsgManagerUtil.isMsgRead(uin, musicId);
    }

    private static long getCurrentUid() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 522718994868784L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // All local queries above scope their results to this user id.
        return CommonEnvManager.getUserId();
    }

}
