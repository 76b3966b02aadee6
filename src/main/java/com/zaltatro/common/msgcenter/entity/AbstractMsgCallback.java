/*
 * Base implementation of the IMsgCallback stub that gives subclasses default handlers for
 * message-center events, so a subclass overrides only the events it cares about. Most handlers do
 * nothing or return 0. Most methods first check SwordSwitches.switches6, and when it is non-null
 * they hand their arguments and a fixed id to SwordProxy. If the proxy result reports isSupported,
 * that result is returned, or the method simply returns, instead of running the body below. The
 * only instance state is a session id taken from a random UUID at construction. Reconnect events
 * record the real-time push connection time through KGSystemUtil.
 */
package com.zaltatro.common.msgcenter.entity;

import android.os.RemoteException;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.UUID;

public abstract class AbstractMsgCallback extends IMsgCallback.CallbackStub {

    /**
     * Set once in the constructor and read by getSessionId when the proxy does not take the call.
     */
    private int sessionId;

    public AbstractMsgCallback() {
        // Preset to 0 so the field has a defined value if UUID generation throws; the exception
        // goes to DebugLog instead of propagating, and the id stays 0.
        sessionId = 0;
        try {
            // hashCode folds the 128-bit UUID into an int, so the id may be negative or 0, and two
            // instances may end up with the same id.
            sessionId = UUID.randomUUID().hashCode();
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * True when msgFlag and flagToCheck share at least one set bit. Example: 0b0110 & 0b0100 is
     * 0b0100, non-zero, so true; 0b0110 & 0b1001 is 0, so false. A flagToCheck of 0 gives false
     * for any msgFlag.
     */
    public static boolean hasFlags(int msgFlag, int flagToCheck) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(msgFlag, flagToCheck, null, 517522084362806L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return (msgFlag & flagToCheck) != 0;
    }

    @Override
    public void onTextNotify(String text, long timeStamp) throws RemoteException {
        // The default ignores text notifications; the proxy check is the whole body.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(text, timeStamp, this, 517513494428212L).isSupported) {
            return;
        }
    }

    @Override
    public void onTagsChanged(String[] arr) throws RemoteException {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(arr, this, 517539264232498L).isSupported) {
            return;
        }
    }

    @Override
    public int handleEntity(MsgEntity entity) throws RemoteException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(entity, this, 517500609526321L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    @Override
    public void onMsgListReceived(MsgListEntity entity) throws RemoteException {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(entity, this, 517534969265201L).isSupported) {
            return;
        }

    }
    @Override
    public final int getSessionId() throws RemoteException {
        // Declared final, so subclasses cannot replace the id that was fixed at construction.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 517483429656629L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return sessionId;
    }

    @Override
    public int handleEntityAck(MsgEntity entity) throws RemoteException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(entity, this, 517509199460915L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    @Override
    public void onMultiListReceived(MsgMultiListEntity entity) throws RemoteException {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(entity, this, 517487724623926L).isSupported) {
            return;
        }

    }

    @Override
    public int handleEntityAt(long pid, MsgEntity msgEntity, int widgetKey) throws RemoteException {
        // The pid, entity and widgetKey are passed to the proxy in that order; the fallback result
        // is 0.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(pid, msgEntity, widgetKey, this, 517496314559024L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    @Override
    public int getStatusCode() throws RemoteException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 517526379330103L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    @Override
    public void onEntitiesReceived(MsgEntity[] msgEntities) throws RemoteException {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(msgEntities, this, 517492019591223L).isSupported) {
            return;
        }

    }

    @Override
    public int onEntityAck(MsgEntity msgEntity) throws RemoteException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(msgEntity, this, 517504904493618L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    /**
     * 更新实时推送连接时间
     */
    public void updateRealTimePushTime() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 517547854167092L).isSupported) {
            return;
        }
        // The timestamp is stored by KGSystemUtil; this class keeps no copy of it.
        KGSystemUtil.setRealTimePushConnectTime();
    }

    @Override
    public void onRealTimeReconnect() throws RemoteException {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 517543559199795L).isSupported) {
            return;
        }
        // A reconnect is handled as a fresh connection and refreshes the stored push time, so an
        // override that skips super or updateRealTimePushTime loses that update.
        updateRealTimePushTime();
    }

    @Override
    public int onMsgWithTip(long pid, MsgEntity msgEntity, boolean show_tip, int flag, String msgBarTitle, int tipFlag, MsgTipEntity notification) throws RemoteException {
        if (SwordSwitches.switches6 != null) {
            // All seven arguments go to the proxy in declaration order; without a proxy result the
            // default is 0.
            SwordProxyResult result = SwordProxy.proxy7Arg(pid, msgEntity, show_tip, flag, msgBarTitle, tipFlag, notification, this, 517517789395509L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    /**
     * Empty by default; unlike the other handlers here it has no proxy check.
     */
    @Override
    public void onMsgStatusChanged(boolean success, String msg) throws RemoteException {
    }

    @Override
    public void onFlagChanged(boolean show_friends_dynamic_tip, String area_code) throws RemoteException {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(show_friends_dynamic_tip, area_code, this, 517530674297904L).isSupported) {
            return;
        }

    }
}
