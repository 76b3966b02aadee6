/*
 * Carries version numbers for friends and follows, a status code and a last-login interval, all
 * ints defaulting to 0. Each accessor first checks SwordSwitches.switches5. When it is non-null,
 * the call goes to SwordProxy with an id fixed per method. If the result reports isSupported, that
 * result is used and the field is neither read nor written. Only friendsVer and statusCode have
 * getters.
 */
package com.zaltatro.common.userCenter;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ListVerResult {
    private int friendsVer;
    private int followVer;
    private int statusCode;
    private int listLastLoginInterval;

    public int getFriendsVer() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 482530986817067L);
            if (result.isSupported) {
                // The cast and unboxing throw if the proxy result is null or not an Integer.
                return (Integer) result.result;
            }
        }
        return friendsVer;
    }

    public int getStatusCode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 482522396882473L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return statusCode;
    }

    public void setFollowVer(int followVer) {
        // The && short-circuits, so the proxy is consulted only when switches5 is non-null. A
        // supported result skips the assignment and the field keeps its old value.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(followVer, this, 482543871718958L).isSupported) {
            return;
        }
        this.followVer = followVer;
    }

    public void setFriendsVer(int friendsVer) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(friendsVer, this, 482535281784364L).isSupported) {
            return;
        }
        this.friendsVer = friendsVer;
    }

    public void setStatusCode(int statusCode) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(statusCode, this, 482526691849770L).isSupported) {
            return;
        }
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        // Reads the four fields directly rather than through the getters, so a value supplied by
        // the proxy does not appear in this text.
        return "ListVerResult{" +
                "friendsVer=" + friendsVer +
                ", followVer=" + followVer +
                ", statusCode=" + statusCode +
                ", listLastLoginInterval=" + listLastLoginInterval +
                '}';
    }
}
