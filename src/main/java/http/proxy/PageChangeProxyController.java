/*
 * Ties one page's lifecycle to the shared HttpProxyManager. Foreground, background and visibility
 * callbacks pause or resume the system proxy, and register and unregister pass the page's id on to
 * the manager. All proxy work is gated by proxyEnabled, which is fixed when the object is
 * constructed. The page also subscribes itself to EventBus, so a ShareResultEvent re-checks
 * whether the proxy should resume. inForeground and visible hold the last callbacks seen, and
 * resumeOnShow decides whether showing the page also needs it to be in the foreground.
 */
package http.proxy;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.realtime.ConfigManager2;
import proxyevent.ShareResultEvent;

public class PageChangeProxyController
{
    private boolean inForeground;
    private boolean visible;
    private boolean proxyEnabled;
    private boolean resumeOnShow;

    public PageChangeProxyController(boolean proxyApplicable, boolean resumeOnShow)
    {
        // Read once, so a later config change has no effect on this object. Example:
        // proxyApplicable true with a config value of 0 gives false, and every proxy call becomes
        // a no-op.
        this.proxyEnabled = (proxyApplicable && ConfigManager2.getInstance().getInt(CommonConfigKeys.jalmeRexH5Free) == 1);
        this.resumeOnShow = resumeOnShow;
    }

    private void pauseProxy()
    {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 404981057700899L).isSupported)
            return;
        if (!proxyEnabled)
            return;
        // Pausing only resets the system proxy; the manager's registration and server keep
        // running.
        HttpProxyManager.getInstance().stopProxy();
        if (DebugLog.getReportLogEnabled())
            DebugLog.logInfoWithStack("HttpProxyServer-page-change-proxy", "pauseProxy");
    }

    private void resumeProxy()
    {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 404976762733602L).isSupported)
            return;
        if (!proxyEnabled)
            return;
        // Resuming sets the system proxy again through the manager, which itself skips this unless
        // isUnicomNetwork is true.
        HttpProxyManager.getInstance().startProxy();
        if (DebugLog.getReportLogEnabled())
            DebugLog.logInfoWithStack("HttpProxyServer-page-change-proxy", "resumeProxy");
    }

    public void onBackground()
    {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 404968172799008L).isSupported)
            return;
        this.inForeground = false;
        pauseProxy();
    }

    public void onForeground()
    {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 404963877831207L).isSupported)
            return;
        this.inForeground = true;
        resumeProxy();
    }

    public void onVisibilityChanged(boolean isVisibleToUser)
    {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(isVisibleToUser, this, 404959582863910L).isSupported)
            return;
        // visible is cleared on every call, whichever way visibility changed; only onVisible sets
        // it back to true.
        this.visible = false;
        if (!isVisibleToUser)
            pauseProxy();
    }

    public void onVisible()
    {
        // Unlike the other callbacks, this one has no SwordProxy check before its body.
        this.visible = true;
        // Resumes when resumeOnShow is false, or when it is true and the page is in the
        // foreground. Example: resumeOnShow true with inForeground false skips the resume.
        if ((!this.resumeOnShow) || (this.inForeground))
            resumeProxy();
    }

    public void resumeIfNeeded()
    {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 404972467766305L).isSupported)
            return;
        // Same condition as onVisible, but visible must also still be true. A call to
        // onVisibilityChanged since the last onVisible therefore blocks the resume.
        if ((this.visible) && ((!this.resumeOnShow) || (this.inForeground)))
            resumeProxy();
    }

    public void register(int pid)
    {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(pid, this, 404985352668196L).isSupported)
            return;
        // Subscribes even when proxyEnabled is false, so unregister is needed in every case to
        // undo the subscription.
        EventBus.getDefault().register(this);
        if (!proxyEnabled)
            return;
        HttpProxyManager.getInstance().register(pid);
        if (DebugLog.getReportLogEnabled())
            DebugLog.logInfoWithStack("HttpProxyServer-page-change-proxy", "register");
    }

    public void unregister(int pid)
    {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(pid, this, 404989647635493L).isSupported)
            return;
        EventBus.getDefault().unregister(this);
        if (!proxyEnabled)
            return;
        // The manager tears down the proxy and server only when this removes its last id.
        HttpProxyManager.getInstance().unregister(pid);
        if (DebugLog.getReportLogEnabled())
            DebugLog.logInfoWithStack("HttpProxyServer-page-change-proxy", "unregister");
    }

    public void onEventMainThread(ShareResultEvent event)
    {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(event, this, 404993942602790L).isSupported)
            return;
        if (DebugLog.getReportLogEnabled())
            DebugLog.logInfoWithStack("HttpProxyServer-page-change-proxy", "change  proxy");
        // A share result does not force a resume; it goes through the same visibility and
        // foreground check.
        resumeIfNeeded();
    }
}
