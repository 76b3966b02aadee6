/*
 * Serializable bundle of what a chat window needs to open: both users' avatars, the target user or
 * group, the launch source and scroll behaviour. It also has two static parsers that turn
 * session-id strings into numeric ids. parseChatId takes the other party's uid from a one-to-one
 * session id, using the signed-in uid from CommonEnvManager. parseMchatId takes a positive group
 * id from a group session id, and both return 0 on empty or unparsable input.
 */
package com.zaltatro.common.msgcenter.commonui;

import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

import app.user.CommonEnvManager;

/**
 * 启动聊天窗口依赖的信息
 */
public class MsgChatDependInfo implements Serializable {

    public @interface SourceFrom {
        String OTHER = "0";      //其他地方启动
        String SONAR = "1";      //声纳页启动
        String LIVE_ROOM = "2";  //直播间聊天列表页启动
        String YS_CHAT_TAB = "3";     //语音房的聊天列表页启动
    }

    //聊天窗口的类型
    public int mode = 0;
    public String myAvatarPath;
    public String myAvatarUrl;
    public String targetUserAvatarPath;
    public String targetUserAvatarUrl;
    public String targetUsernickName;
    public int mGroupId;
    public String mGroupName;
    public long myUid;
    public long targetUid;
    //启动聊天页面的来源
    public int sourceFrom;
    //是否需要聊天页自动跳转到最底部
    public boolean mShouldAutoJump;

    // 来源描述
    public String chatFromDescribe = "";
    public int pageFrom;


    /**
     * Shorthand that leaves myAvatarUrl null.
     */
    public MsgChatDependInfo(String myAvatarPath, long targetUid, int sourceFrom) {
        this(myAvatarPath, null, targetUid, sourceFrom);
    }

    /**
     * @param myAvatarPath 自己的头像
     * @param myAvatarUrl  自己的头像
     */
    public MsgChatDependInfo(String myAvatarPath, String myAvatarUrl, long targetUid, int sourceFrom) {
        this.myAvatarPath = myAvatarPath;
        this.targetUid = targetUid;
        this.sourceFrom = sourceFrom;
        this.myAvatarUrl = myAvatarUrl;
    }

    // 返回会话中第一个不是自己的uid；与自己的会话返回自己的uid
    public static long parseChatId(String chatId) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(chatId, (Object) null, 520597280992818L);
            if (swordProxyResult.isSupported) {
                return ((Long) swordProxyResult.result).longValue();
            }
        }
        long my_uid = CommonEnvManager.getUserId();
        if (TextUtils.isEmpty(chatId)) {
            return 0;
        }
        // Takes everything after "chat:" and walks the underscore-separated uids, and the first
        // uid that differs from my_uid wins. Example with my_uid 100: "chat:100_200" counts one
        // self entry, then returns 200.
        String str = chatId.substring(chatId.indexOf("chat:") + 5);
        long targetId = 0;
        int selfCount = 0;
        try {
            for (String id : str.split("_")) {
                if (Long.parseLong(id) != my_uid) {
                    targetId = Long.parseLong(id);
                    break;
                } else {
                    selfCount++;
                }
            }
        } catch (NumberFormatException e) {
            DebugLog.reportException(e);
        }
        // Only a session of exactly two copies of the own uid with no other party, such as
        // "chat:100_100", yields my_uid. "chat:100" alone has selfCount 1 and gives 0.
        if (targetId != 0 || selfCount != 2) {
            return targetId;
        }
        return my_uid;
    }

    public static long parseMchatId(String mchatId) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(mchatId, (Object) null, 520601575960115L);
            if (swordProxyResult.isSupported) {
                return ((Long) swordProxyResult.result).longValue();
            }
        }
        if (TextUtils.isEmpty(mchatId)) {
            return 0;
        }
        String str = "" + mchatId.substring(mchatId.indexOf("mchat:") + "mchat:".length());
        long groupId = 0;
        try {
            // Zero, negative or non-numeric text leaves groupId at 0, while "mchat:42" gives 42.
            if (Long.parseLong(str) > 0) {
                groupId = Long.parseLong(str);
            }
        } catch (NumberFormatException e) {
            DebugLog.reportException(e);
        }
        return groupId;
    }

    @Override
    public String toString() {
        return "MsgChatDependInfo{myAvatarPath='" + this.myAvatarPath + "', myAvatarUrl='" + this.myAvatarUrl + "', targetUserAvatarPath='" + this.targetUserAvatarPath + "', targetUserAvatarUrl='" + this.targetUserAvatarUrl + "', targetUsernickName='" + this.targetUsernickName + "', mGroupId='" + this.mGroupId + ", mGroupName='" + this.mGroupName + ", myUid=" + this.myUid + ", targetUid=" + this.targetUid + ", sourceFrom=" + this.sourceFrom + ", mShouldAutoJump=" + this.mShouldAutoJump + ", chatFromDescribe=" + this.chatFromDescribe + ", pageFrom=" + this.pageFrom + '}';
    }
}
