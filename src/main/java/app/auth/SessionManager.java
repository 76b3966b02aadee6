/*
 * Holds one process-wide set of session values behind lazily created singleton access: a level, a
 * ShareSession, a ShareCard and a WeChatLoginHelper. Callers set each value on its own and read it
 * back through the matching getter, and clear() returns level to 0 and the other three to null.
 * Every method first consults SwordProxy when switches1 is set. If the result is supported,
 * getters return the proxy result and setters skip their write.
 */
package app.auth;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.ShareCard;

import app.share.proxy.ShareSession;

import app.login2.WeChatLoginHelper;

public class SessionManager {
    /**
     * Volatile, so a thread that sees a non-null reference outside the lock also sees a fully
     * built instance.
     */
    private static volatile SessionManager INSTANCE;

    private int level;
    private ShareSession user;
    private ShareCard config;
    private WeChatLoginHelper session;

    public static SessionManager getInstance() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 29940217466378L);
            if (proxyResult.isSupported) {
                return (SessionManager) proxyResult.result;
            }
        }
        // Double-checked locking: the first check avoids taking the lock once the instance exists,
        // and the second stops two threads that both saw null from each creating an instance.
        if (INSTANCE == null) {
            synchronized (SessionManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SessionManager();
                }
            }
        }
        return INSTANCE;
    }

    public void clear() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 29978872172555L).isSupported) {
            // Level resets to 0, which is also its value before any setLevel call.
            this.level = 0;
            this.user = null;
            this.config = null;
            this.session = null;
        }
    }

    public int getLevel() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 29974577205258L);
            if (proxyResult.isSupported) {
                // The proxy result is unboxed here, so it must be a non-null Integer.
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return this.level;
    }

    public ShareSession getUser() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 29965987270664L);
            if (proxyResult.isSupported) {
                return (ShareSession) proxyResult.result;
            }
        }
        return this.user;
    }

    public WeChatLoginHelper getSession() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 29948807400972L);
            if (proxyResult.isSupported) {
                return (WeChatLoginHelper) proxyResult.result;
            }
        }
        return this.session;
    }

    public ShareCard getConfig() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 29957397335566L);
            if (proxyResult.isSupported) {
                return (ShareCard) proxyResult.result;
            }
        }
        return this.config;
    }

    public void setLevel(int i) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(Integer.valueOf(i), this, 29970282237961L).isSupported) {
            this.level = i;
        }
    }

    public void setUser(ShareSession shareSession) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(shareSession, this, 29961692302863L).isSupported) {
            this.user = shareSession;
        }
    }

    public void setSession(WeChatLoginHelper weChatLoginHelper) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(weChatLoginHelper, this, 29944512433675L).isSupported) {
            this.session = weChatLoginHelper;
        }
    }

    public void setConfig(ShareCard shareCard) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(shareCard, this, 29953102368269L).isSupported) {
            this.config = shareCard;
        }
    }
}
