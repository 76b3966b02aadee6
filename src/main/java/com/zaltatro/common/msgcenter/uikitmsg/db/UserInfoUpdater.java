/*
 * Refreshes cached user info for a tag by asking that tag's MsgChatHandler about each user and
 * saving the answers through UikitMsgDao. The loop runs on the calling thread.
 */
package com.zaltatro.common.msgcenter.uikitmsg.db;

import com.zaltatro.common.msgcenter.uikitmsg.model.UikitMsgBackgroudProcess;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.msgchat.MsgChatHandler;

public class UserInfoUpdater {

    public static void updateUserInfos(String msgTag, long[] highUserIds, int flag, boolean notify) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(msgTag, highUserIds, flag, notify, null, 524849298679344L).isSupported) {
            return;
        }
        // Without a handler for the tag there is no source of user info, so nothing is done.
        MsgChatHandler chatHandler = UikitMsgBackgroudProcess.getInstance().findHandler(msgTag);
        if (chatHandler == null) {
            return;
        }
        // Normalizes the tag to the first entry of the handler's tag list, so rows are read and
        // written under one shared tag.
        if (chatHandler.getTagList().contains(msgTag)) {
            msgTag = (String) chatHandler.getTagList().get(0);
        }
        // 批量更新用户信息
        if (highUserIds != null && highUserIds.length >= 1) {
            for (long highUserId : highUserIds) {
                // Ids of 0 or below are skipped.
                if (highUserId <= 0) {
                    continue;
                }
                // Fetches only users with no cached row for this tag, or every valid user when
                // notify is true; a null answer from the handler leaves the cache unchanged.
                if (UikitMsgDao.getUserInfo(msgTag, highUserId) == null || notify) {
                    UserEntity userEntity = chatHandler.requestUserInfo(msgTag, highUserId, flag);
                    if (userEntity != null) {
                        UikitMsgDao.saveUserInfo(msgTag, highUserId, userEntity);
                    }
                }
            }
        }
    }
}
