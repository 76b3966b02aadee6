/*
 * Fans headset media broadcasts out to registered handlers through one process-wide instance.
 * Callers register each BroadcastHandler with addListener, then call one of five dispatch methods.
 * Each passes the same Intent to every registered handler in registration order, calling play,
 * pause, next, previous or stop respectively. Every public method first offers its call to
 * SwordProxy when SwordSwitches.switches4 is set, and a supported proxy result replaces the normal
 * body.
 */
package app.keyevent;

import android.content.Intent;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class BroadcastDispatcher {

    /**
     * Created eagerly when the class loads; getInstance returns it unless the proxy supplies a
     * different object.
     */
    private static BroadcastDispatcher sharedInstance = new BroadcastDispatcher();

    public synchronized static BroadcastDispatcher getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 396184964547619L);
            if (result.isSupported) {
                return (BroadcastDispatcher) result.result;
            }
        }
        return sharedInstance;
    }

    /**
     * Insertion order here is the order in which handlers are called during each dispatch.
     */
    public ArrayList<BroadcastHandler> handlers = new ArrayList<>();

    /**
     * Routes to onHeadsetPlay; the other four dispatch methods have the same shape and differ only
     * in which callback they invoke.
     */
    public void dispatchOne(Intent intent) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(intent, this, 396210734351905L).isSupported) {
            return;
        }
        for (BroadcastHandler handler : handlers) {
            handler.onHeadsetPlay(intent);
        }
    }

    public void dispatchTwo(Intent intent) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(intent, this, 396215029319202L).isSupported) {
            return;
        }
        for (BroadcastHandler handler : handlers) {
            handler.onHeadsetPause(intent);
        }
    }

    public void dispatchThree(Intent intent) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(intent, this, 396197849449510L).isSupported) {
            return;
        }
        for (BroadcastHandler handler : handlers) {
            handler.onHeadsetNext(intent);
        }
    }

    public void dispatchFour(Intent intent) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(intent, this, 396206439384608L).isSupported) {
            return;
        }
        for (BroadcastHandler handler : handlers) {
            handler.onHeadsetPrevious(intent);
        }
    }
    public void dispatchFive(Intent intent) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(intent, this, 396202144416807L).isSupported) {
            return;
        }
        for (BroadcastHandler handler : handlers) {
            handler.onHeadsetStop(intent);
        }
    }


    public void addListener(BroadcastHandler handler) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(handler, this, 396189259514916L).isSupported) {
            return;
        }
        // contains compares with equals, so registering the same handler twice leaves one entry,
        // and that handler is called once per dispatch.
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

}
