/*
 * Holds a user's nickname, token and avatar URL as a serializable value object. Each accessor
 * first offers the call to SwordProxy when SwordSwitches.switches5 is non-null, and it returns the
 * proxy's result if that result reports isSupported. Otherwise the plain body runs. Getters never
 * hand back null: a field that is unset or empty comes back as an empty string, so callers cannot
 * tell null from empty through them.
 */
package com.zaltatro.common.userCenter;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

public class AccountInfo implements Serializable {

    private String nickname;

    private String token;

    private String avatarUrl;

    public String getToken() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 482488037143593L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // TextUtils.isEmpty treats null and "" alike, so either one yields "" here.
        return TextUtils.isEmpty(this.token) ? "" : this.token;
    }

    public String getNickname() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 482470857273901L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return TextUtils.isEmpty(this.nickname) ? "" : this.nickname;
    }

    public String getAvatarUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 482479447208495L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return TextUtils.isEmpty(this.avatarUrl) ? "" : this.avatarUrl;
    }

    public boolean hasNicknameAndToken() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 482496627078187L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Checks the raw fields rather than the getters, so both nickname and token must be
        // non-null and non-empty for true. The avatar URL plays no part.
        return (TextUtils.isEmpty(this.nickname) || TextUtils.isEmpty(this.token)) ? false : true;
    }

    /**
     * Setters store the value as given, including null or empty; normalization happens only when
     * the value is read.
     */
    public void setToken(String token) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(token, this, 482492332110890L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.token = token;
    }

    public void setNickname(String nickname) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(nickname, this, 482475152241198L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.nickname = nickname;
    }

    public void setAvatarUrl(String avatarUrl) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(avatarUrl, this, 482483742176296L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.avatarUrl = avatarUrl;
    }
}
