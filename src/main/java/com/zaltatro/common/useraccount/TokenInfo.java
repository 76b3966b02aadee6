/*
 * Holds an access token and a refresh token with a lifetime in seconds and an absolute expiry in
 * epoch milliseconds. The three-argument constructor derives the expiry from the current clock,
 * but the setters change lifetime and expiry independently.
 */
package com.zaltatro.common.useraccount;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class TokenInfo {
    private String accessToken;
    private long validSeconds;
    /**
     * Epoch milliseconds, not seconds; it stays 0 with the two-argument constructor.
     */
    private long expireTime;
    private String refreshToken;

    public TokenInfo(String token, String refreshToken, long validSeconds) {
        this.accessToken = token;
        this.validSeconds = validSeconds;
        // For validSeconds 7200 the expiry is now plus 7,200,000 ms; the multiplication is done in
        // long.
        this.expireTime = System.currentTimeMillis() + validSeconds * 1000;
        this.refreshToken = refreshToken;
    }

    /**
     * Leaves validSeconds and expireTime at 0.
     */
    public TokenInfo(String token, String refreshToken) {
        this.accessToken = token;
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 28707561833995L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return accessToken;
    }

    public long getValidSeconds() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 28724741703183L);
            if (swordProxyResult.isSupported) {
                return (Long) swordProxyResult.result;
            }
        }
        return validSeconds;
    }

    public long getExpireTime() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 28720446735886L);
            if (swordProxyResult.isSupported) {
                return (Long) swordProxyResult.result;
            }
        }
        return expireTime;
    }

    public String getRefreshToken() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 28711856801292L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return refreshToken;
    }

    /**
     * Does not recompute expireTime; call setExpireTime as well to keep the two consistent.
     */
    public void setValidSeconds(long validSeconds) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(validSeconds, this, 28729036670984L).isSupported) {
            return;
        }
        this.validSeconds = validSeconds;
    }

    public void setExpireTime(long expireTime) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(expireTime, this, 28716151768589L).isSupported) {
            return;
        }
        this.expireTime = expireTime;
    }
}
