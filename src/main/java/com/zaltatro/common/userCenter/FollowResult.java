/*
 * Holds an error code, follow status, total, page and user, and turns error codes into messages.
 * getErrorMessage dispatches on isFollow to getFollowErrorMessage or getUnfollowErrorMessage. Both
 * helpers read the code through getErrorCode and map a null result to Integer.MIN_VALUE, which
 * falls to a generic failure text. Messages come from string resources through the AppState
 * context, except for two codes that return fixed literals. Every accessor first defers to
 * SwordProxy when SwordSwitches.switches5 is set.
 */
package com.zaltatro.common.userCenter;

import com.zaltatro.common.R;
import com.zaltatro.common.entity.SsaResult;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.context2.AppState;
import netapm.NetApmData;

public class FollowResult implements SsaResult {
    /**
     * Field values arrive only through the setters, which assign them as given with no validation.
     */
    private int errorCode;

    private int total;

    private NetApmData user;

    private int page;

    private int followStatus;

    public static String getFollowErrorMessage(FollowResult followResult) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(followResult, null, 486473766853673L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // A null result becomes Integer.MIN_VALUE, which matches no case and so yields the generic
        // follow-failed message.
        int errorCode = followResult == null ? Integer.MIN_VALUE : followResult.getErrorCode();
        int messageRes;
        // Example: code 31703 selects the follow-quota-exceeded resource. Codes 31702 and 31710
        // return literal strings and skip the resource lookup. Any unlisted code gets the
        // follow-failed text.
        switch (errorCode) {
            case 20001:
                messageRes = R.string.kg_follow_error_msg_network_busy;
                break;
            case 31701:
                messageRes = R.string.kg_follow_error_msg_you_are_blacklisted;
                break;
            case 31702:
                return "你已经关注ta了";
            case 31703:
                messageRes = R.string.kg_follow_error_msg_your_follow_quota_exceeded;
                break;
            case 31704:
                messageRes = R.string.kg_follow_error_msg_followee_is_blacklisted;
                break;
            case 31710:
                return "你和ta已是好友";
            case 31712:
                messageRes = R.string.kg_follow_error_msg_followees_follow_quota_excceded;
                break;
            default:
                messageRes = R.string.kg_follow_error_msg_follow_failed;
                break;
        }
        // Requires AppState.getContext() to be available, because the resource id is resolved
        // through it.
        return AppState.getContext().getString(messageRes);
    }

    /**
     * isFollow true uses the full follow code table, and false uses the short unfollow table.
     */
    public static String getErrorMessage(FollowResult followResult, boolean isFollow) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(followResult, Boolean.valueOf(isFollow), (Object) null, 486469471886376L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return isFollow ? getFollowErrorMessage(followResult) : getUnfollowErrorMessage(followResult);
    }

    public static String getUnfollowErrorMessage(FollowResult followResult) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(followResult, null, 486478061820970L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        int errorCode = followResult == null ? Integer.MIN_VALUE : followResult.getErrorCode();
        // The unfollow path distinguishes only one code. Code 20001 gives the network-busy text,
        // and every other code, including the null case, gives unfollow-failed.
        return AppState.getContext().getString(errorCode != 20001 ? R.string.kg_follow_error_msg_unfollow_failed : R.string.kg_follow_error_msg_network_busy);
    }

    /**
     * The message helpers read the code through this getter, so a proxy result here also changes
     * which message they pick.
     */
    public int getErrorCode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 486430817179695L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return this.errorCode;
    }

    public int getTotal() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 486452292016684L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return this.total;
    }

    /**
     * Returns the raw status integer; isFollowed interprets only the value 1.
     */
    public int getFollowStatus() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 486439407114793L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return this.followStatus;
    }

    /**
     * True only for follow status 1. Every other value, including the default 0, reads as not
     * followed.
     */
    public boolean isFollowed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 486443702082090L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return this.followStatus == 1;
    }

    public void setErrorCode(int errorCode) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(errorCode, this, 486435112147496L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.errorCode = errorCode;
    }

    public void setTotal(int total) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(total, this, 486456586983981L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.total = total;
    }

    public void setUser(NetApmData user) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(user, this, 486465176918575L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.user = user;
    }

    public void setPage(int page) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(page, this, 486490946722861L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.page = page;
    }

    public void setFollowStatus(int followStatus) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(followStatus, this, 486447997049387L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.followStatus = followStatus;
    }
}
