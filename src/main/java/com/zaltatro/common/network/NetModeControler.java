/*
 * Holds the user's network mode as an Observable singleton whose mode is 0 for normal and 1 for
 * special. setSpecialMode maps its boolean argument to that mode, and setMode notifies registered
 * observers only when the stored value actually changes, sending a ModeChangeEvent of type 2 whose
 * data is the new mode. isNormalMode reports whether the mode is 0, and each method first defers
 * to SwordProxy when SwordSwitches.switches6 is set and the call is supported.
 */
package com.zaltatro.common.network;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Observable;

/**
 * 用户联网模式的控制器
 */
public class NetModeControler extends Observable {
    /**
     * Created lazily by getInstance under the class lock.
     */
    private static NetModeControler instance;
    public static String serverIp = "10.0.0.172";

    /**
     * Starts at 0, so a first setSpecialMode(false) causes no notification.
     */
    private int mode;

    private NetModeControler() {
    }

    public static synchronized NetModeControler getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 564307163815475L);
            if (result.isSupported) {
                return (NetModeControler) result.result;
            }
        }
        if (instance == null) {
            instance = new NetModeControler();
        }
        return instance;
    }

    private void setMode(int mode) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(mode), this, 564315753750069L).isSupported) {
                return;
            }
        }
        // Repeating the current mode leaves observers unnotified.
        if (this.mode != mode) {
            this.mode = mode;
            // Observable.notifyObservers sends nothing unless setChanged has been called first, so
            // this call must come before it.
            setChanged();
            ModeChangeEvent event = new ModeChangeEvent();
            event.setType(2);
            // The int is boxed to an Integer, so observers read the new mode by casting getData's
            // result.
            event.setData(mode);
            notifyObservers(event);
        }
    }

    public boolean isNormalMode() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 564311458782772L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return this.mode == 0;
    }

    public void setSpecialMode(boolean special) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(Boolean.valueOf(special), this, 564320048717366L).isSupported) {
                return;
            }
        }
        // true maps to 1 and false to 0, the only mode values this class sets.
        setMode(special ? 1 : 0);
    }

    public interface OfflineMode {
    }

    /**
     * Non-static inner class, so each instance needs an enclosing controller; setMode supplies it
     * when building events.
     */
    public class ModeChangeEvent {
        private int type;
        private Object data;

        public Object getData() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 564298573880881L);
                if (result.isSupported) {
                    return result.result;
                }
            }
            return this.data;
        }

        public int getType() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 564289983945783L);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }
            return this.type;
        }

        public void setData(Object data) {
            if (SwordSwitches.switches6 != null) {
                if (SwordProxy.proxy1Arg(data, this, 564302868848178L).isSupported) {
                    return;
                }
            }
            this.data = data;
        }

        public void setType(int type) {
            if (SwordSwitches.switches6 != null) {
                if (SwordProxy.proxy1Arg(Integer.valueOf(type), this, 564294278913584L).isSupported) {
                    return;
                }
            }
            this.type = type;
        }
    }
}
