package http.proxy;

import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.context2.AppState;
import app.proxy2.HttpProxyServer;
import proxyevent.ProxyStartFailEvent;

import java.util.ArrayList;

public class HttpProxyManager
{
    /**
     * Ids of current registrants; an id is added only once, so a single unregister removes it.
     */
    private ArrayList<Integer> registeredIds = new ArrayList<>();
    private HttpProxyServer server;

    private HttpProxyManager()
    {
    }

    public static HttpProxyManager getInstance()
    {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 404916633190436L);
            if (result.isSupported)
                return (HttpProxyManager) result.result;
        }
        // The holder class is initialized on first access, and class initialization guarantees
        // that exactly one instance is built, even across threads.
        return InstanceHolder.get();
    }

    private HttpProxyServer getServer()
    {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 404920928157733L);
            if (result.isSupported)
                return (HttpProxyServer) result.result;
        }
        // Created lazily with port 8000, the same port startProxy writes into the system proxy.
        if (this.server == null)
            this.server = new HttpProxyServer().setPort(8000);
        return this.server;
    }

    private boolean isUnicomNetwork()
    {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 404929518092327L);
            if (result.isSupported)
                return (Boolean) result.result;
        }
        return UnicomProxyManager.isUnicomCardActive(false);
    }

    private void clearProxy()
    {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 404946697962019L).isSupported)
            return;
        SystemProxySettings.resetSystemProxy(AppState.getContext());
    }

    private void pauseServer()
    {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 404950992929316L).isSupported)
            return;
        // Calls start on the server, creating it through getServer if it does not exist yet.
        getServer().start();
    }

    private void resumeServer()
    {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 404955287896613L).isSupported)
            return;
        // Stops the server only if one was ever created; this method never creates one.
        if (this.server != null)
            this.server.stop();
    }

    public void stopProxy()
    {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 404933813060128L).isSupported)
            return;
        SystemProxySettings.resetSystemProxy(AppState.getContext());
    }

    public void startProxy()
    {
        // Does nothing unless isUnicomNetwork returns true, so on other networks register starts
        // the server but leaves the system proxy unchanged.
        if (!isUnicomNetwork())
            return;
        SystemProxySettings.setSystemProxy(AppState.getContext(), "127.0.0.1", 8000);
    }

    public synchronized void register(int pid)
    {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(pid, this, 404925223125030L).isSupported)
            return;
        // Boxing with Integer.valueOf makes contains and remove compare by value; remove(int)
        // would instead remove by index.
        if (!this.registeredIds.contains(Integer.valueOf(pid)))
            this.registeredIds.add(Integer.valueOf(pid));

        if (this.registeredIds.size() > 0)
        {
            // Subscribes onEventMainThread to ProxyStartFailEvent.
            EventBus.getDefault().register(this);
            startProxy();
            pauseServer();
        }
    }

    public synchronized void unregister(int pid)
    {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(pid, this, 404938108027425L).isSupported)
            return;
        if (this.registeredIds.contains(Integer.valueOf(pid)))
            this.registeredIds.remove(Integer.valueOf(pid));

        // Teardown needs both an empty list and a server that already exists; if the server was
        // never created, the subscription and proxy are left as they are.
        if ((this.registeredIds.size() == 0) && (this.server != null))
        {
            EventBus.getDefault().unregister(this);
            clearProxy();
            resumeServer();
        }
    }

    public void onEventMainThread(ProxyStartFailEvent proxyStartFailEvent)
    {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(proxyStartFailEvent, this, 404942402994722L).isSupported)
            return;
        // A failed start only resets the proxy; the ids and the server stay as they are.
        clearProxy();
    }

    private static class InstanceHolder
    {
        private static HttpProxyManager INSTANCE = new HttpProxyManager();

        static HttpProxyManager get()
        {
            return INSTANCE;
        }
    }
}
