/*
 * Static helpers for user-center state: reading the current user's stored visit time, turning a
 * numeric source code into a display label, and reading or clearing a cached VIP user type. The
 * VIP type sits in MmkvMemCache under one key. getVipUserType fills that key lazily from
 * CommonEnvManager, and clearVipUserType removes it along with two other caches, so the next read
 * fetches a fresh value. Each method first offers the call to SwordProxy when
 * SwordSwitches.switches5 is non-null and returns early if the proxy handled it.
 */
package com.zaltatro.common.userCenter;

import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.crash.KGUncaughtHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ads.AdDialogUtils;
import app.user.CommonEnvManager;
import device.MmkvMemCache;
import com.zaltatro.ktv.android.common.push.NewMessagePushProxy;
import viplevel.VipLevelCache;

public class UserCenterHelper {
    public static long getMyVisitTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 486920443459113L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // The key is scoped per user through NewMessagePushProxy.keyForUser, so each account keeps
        // its own time. 0 is returned when nothing is stored.
        String key = NewMessagePushProxy.keyForUser("key_my_visit_time");
        return DefaultPrefs.getInstance().getLong(key, 0);
    }

    public static String getSourceLabel(int source) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(source, null, 486916148491816L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Starts empty, so a code with no case falls to default and yields an empty string.
        // Examples are 14, 31, 0 and anything above 59.
        String sourceLabel = "";
        switch (source) {
            case 1:
                // Every case except 5 appends the same "来自" prefix and a source name to the empty
                // string.
                sourceLabel += "来自" + "星光直播";
                break;
            case 2:
                sourceLabel += "来自" + "K歌作品";
                break;
            case 3:
                sourceLabel += "来自" + "搜索";
                break;
            case 4:
                sourceLabel += "来自" + "游戏";
                break;
            case 5:
                // Case 5 replaces the label with the value of getPriribexName instead of using the
                // prefix. Its text, and whether it can be null, depend on that method.
                sourceLabel = PriribexUtilsCommon.getPriribexName();
                break;
            case 6:
                sourceLabel += "来自" + "通讯录好友推荐";
                break;
            case 7:
                sourceLabel += "来自" + "关注歌手";
                break;
            case 8:
                sourceLabel += "来自" + "偶遇";
                break;
            case 9:
                sourceLabel += "来自" + "音乐速配";
                break;
            case 10:
                sourceLabel += "来自" + "K歌房间";
                break;
            case 11:
                sourceLabel += "来自" + "K歌通讯录好友";
                break;
            case 12:
                sourceLabel += "来自" + "K歌比赛";
                break;
            case 13:
                sourceLabel += "来自" + "K歌直播";
                break;
            case 15:
                sourceLabel += "来自" + "歌曲评论";
                break;
            case 16:
                sourceLabel += "来自" + "创建的歌单";
                break;
            case 17:
                sourceLabel += "来自" + "歌单评论";
                break;
            case 18:
                sourceLabel += "来自" + "关注列表";
                break;
            case 19:
                sourceLabel += "来自" + "粉丝列表";
                break;
            case 20:
                sourceLabel += "来自" + "访客列表";
                break;
            case 21:
                sourceLabel += "来自" + "音乐圈好友推荐";
                break;
            case 22:
                sourceLabel += "来自" + "音乐圈评论";
                break;
            case 23:
                sourceLabel += "来自" + "私聊消息";
                break;
            case 24:
                sourceLabel += "来自" + "评论消息";
                break;
            case 25:
                sourceLabel += "来自" + "点赞消息";
                break;

            case 26:
                sourceLabel += "来自" + "MV视频";
                break;

            case 27:
                sourceLabel += "来自" + "视频评论";
                break;
            case 28:
                sourceLabel += "来自" + "用户搜索";
                break;
            case 29:
                sourceLabel += "来自" + "添加好友";
                break;
            case 30:
                sourceLabel += "来自" + "推荐好友";
                break;
            case 44:
                sourceLabel += "来自" + "竖屏MV";
                break;
            case 59:
                sourceLabel += "来自" + "@我消息";
                break;
            default:
                break;
        }
        return sourceLabel;
    }

    public static int getVipUserType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 486907558556718L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        try {
            // Integer.MIN_VALUE marks a missing entry. A stored type equal to MIN_VALUE would
            // therefore be refetched on every call.
            int vipUserType = MmkvMemCache.getInstance().getInt("KEY_CMMMEMCACHE_VIPUSERTYPE", Integer.MIN_VALUE);
            if (vipUserType == Integer.MIN_VALUE) {
                // On a miss, the value from CommonEnvManager is stored, so later calls skip that
                // lookup until clearVipUserType removes the key.
                vipUserType = CommonEnvManager.getVipUserType();
                MmkvMemCache.getInstance().putInt("KEY_CMMMEMCACHE_VIPUSERTYPE", vipUserType);
            }
            return vipUserType;
        } catch (Throwable e) {
        }
        // Any Throwable from the cache or CommonEnvManager is swallowed, and -1 is returned to
        // signal that the lookup failed.
        return -1;
    }

    public static void clearVipUserType() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(null, 486911853524015L).isSupported) {
            return;
        }
        try {
            // Order matters here. If the removal throws, the VIP level and ad caches are not reset
            // and the exception goes to KGUncaughtHandler. Only Exception is caught, so an Error
            // still propagates, unlike in getVipUserType.
            MmkvMemCache.getInstance().remove("KEY_CMMMEMCACHE_VIPUSERTYPE");
            VipLevelCache.cleasVip2LevelCache();
            AdDialogUtils.resetCache();
        } catch (Exception e) {
            KGUncaughtHandler.sendCrashToBugTree(e);
        }
    }
}
