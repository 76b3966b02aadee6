/*
 * Stores the logged-in user's avatar review flag in global boolean slot 180 through
 * GlobalVariableAccess. checkAvatarReview accepts an entity only after checking login state, the
 * entity's status code and its owner. It then passes avatar_review == 1 to saveAvatarReview, which
 * does the write.
 */
package com.zaltatro.common.userCenter;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;

public class AvatarReviewChecker {

    public static void saveAvatarReview(boolean reviewed) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(reviewed, null, 487491674117678L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        GlobalVariableAccess.getInstance().setBoolean(180, reviewed);
    }

    public static void checkAvatarReview(long userId, GuestUserInfoEntity guestUserInfoEntity) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(Long.valueOf(userId), guestUserInfoEntity, null, 487483084183084L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // When the user is not logged in, the method logs if any logging is enabled and returns
        // without touching the stored flag.
        if (!CommonEnvManager.isLoggedIn()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("UserCenterPreviewPicUtils", "checkReviewPic is not login");
                return;
            }
            return;
        }
        // All three conditions must hold: the entity is non-null, its status code is 1, and userId
        // equals the logged-in id. Any other entity leaves the flag unchanged. For example,
        // avatar_review 1 saves true, and 0 or 2 saves false.
        if (guestUserInfoEntity != null && guestUserInfoEntity.getStatusCode() == 1 && userId == CommonEnvManager.getUserId()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("UserCenterPreviewPicUtils", "checkReviewPic avatar_review:" + guestUserInfoEntity.getAvatar_review());
            }
            saveAvatarReview(guestUserInfoEntity.getAvatar_review() == 1);
        } else if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("UserCenterPreviewPicUtils", "entity is fail or not myself");
        }
    }

}
