/*
 * Keeps one process-wide set of message chat handlers, plus the per-tag callbacks that tie them to
 * MsgStore, and relays the current chat scene to those handlers. start hands earlier callbacks to
 * MsgStore again, appends the default MsgFilter2 handler, wraps every tag of every handler in a
 * TagCallback passed to MsgStore.updateMsgEntity, and installs a scene listener; on any throw it
 * schedules itself to run again. SandBridge.create picks HostSandBridge when the sand is enabled
 * here, otherwise ProxySandBridge, which packs arguments into a Bundle command that
 * HostSandBridge.onCommand unpacks; scene commands end at the static listener and fan out to each
 * handler.
 */
package com.zaltatro.common.msgcenter.uikitmsg.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import app.msg.MsgFilter2;
import app.msgchat.MsgChatHandler;

import com.zaltatro.common.msgcenter.MsgStore;
import com.zaltatro.common.msgcenter.entity.AbstractMsgCallback;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.uikitmsg.db.UserInfoUpdater;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.service.ipc.iservice.sands.ISand;
import com.zaltatro.framework.service.ipc.iservice.sands.SandsDispatcher;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class UikitMsgBackgroudProcess {
    /**
     * Handlers in the order added; findHandler and notifyHandlers walk this order, so the first
     * handler listing a tag wins a lookup.
     */
    private final ArrayList<MsgChatHandler> handlers = new ArrayList<>();
    /**
     * One TagCallback per handler and tag, kept so registerCallbacks can hand the same objects to
     * MsgStore again.
     */
    private final ArrayList<TagCallback> callbacks = new ArrayList<>();

    static void dispatchScene(UikitMsgBackgroudProcess process, CurrentScene model) {
        process.notifyHandlers(model);
    }

    /**
     * The holder class is loaded, and the instance created, only when getInstance first reads it;
     * JVM class initialization makes that happen once.
     */
    private static class InstanceHolder {
        static UikitMsgBackgroudProcess instance = new UikitMsgBackgroudProcess();
    }

    public static UikitMsgBackgroudProcess getInstance() {
        // When switches6 is set and the proxy reports isSupported, its result is returned instead;
        // the other guarded methods here follow this pattern, and the inverted guards skip the
        // body in that case.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 523659592720435L);
            if (result.isSupported) {
                return (UikitMsgBackgroudProcess) result.result;
            }
        }
        return InstanceHolder.instance;
    }

    // Forwards the messages of one tag to the handler registered for it.
    private static class TagCallback extends AbstractMsgCallback {
        private MsgChatHandler handler;
        private String tag;

        TagCallback(String tag, MsgChatHandler handler) {
            this.tag = tag;
            this.handler = handler;
        }

        @Override
        public int onNewMsgs(MsgEntity[] msgs, boolean last, int count) throws RemoteException {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy3Arg(msgs, last, count, this, 523912995794486L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            // The tag is passed on so a handler registered for several tags can tell which one the
            // batch belongs to; the handler's int result goes back to the caller.
            return this.handler.onNewMsgs(this.tag, msgs, last, count);
        }
    }

    // Registers the callbacks already in the list again.
    private void registerCallbacks() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 523672477622326L).isSupported) {
            try {
                // The loop sits inside one try, so a throw from MsgStore stops the remaining
                // callbacks from being handed over again and is only reported.
                if (!this.callbacks.isEmpty()) {
                    for (TagCallback callback : this.callbacks) {
                        MsgStore.updateMsgEntity(callback.tag, callback);
                    }
                }
            } catch (Throwable e) {
                DebugLog.reportException(e);
            }
        }
    }

    /**
     * Example: a handler whose getTagList returns [a, b] gets two TagCallbacks, passed to MsgStore
     * under a and b and appended to callbacks; exceptions propagate to the caller.
     */
    private void registerHandler(MsgChatHandler handler) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(handler, this, 523689657492018L).isSupported) {
            for (String tag : handler.getTagList()) {
                TagCallback callback = new TagCallback(tag, handler);
                MsgStore.updateMsgEntity(tag, callback);
                this.callbacks.add(callback);
            }
        }
    }

    private void registerHandlers() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 523685362524721L).isSupported) {
            for (MsgChatHandler handler : this.handlers) {
                registerHandler(handler);
            }
        }
    }

    private void addDefaultHandler() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 523681067557424L).isSupported) {
            this.handlers.add(new MsgFilter2());
        }
    }

    private void notifyHandlers(CurrentScene model) {
        // Passes the same scene object to each handler in list order, with no filtering by the
        // scene's tags.
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(model, this, 523676772589623L).isSupported) {
            for (MsgChatHandler handler : this.handlers) {
                handler.setCurrentScene(model);
            }
        }
    }

    /**
     * Returns the first handler whose tag list contains tag, or null when none does, for example
     * before start has added MsgFilter2.
     */
    public MsgChatHandler findHandler(String tag) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tag, this, 523663887687732L);
            if (result.isSupported) {
                return (MsgChatHandler) result.result;
            }
        }
        for (MsgChatHandler handler : this.handlers) {
            if (handler.getTagList().contains(tag)) {
                return handler;
            }
        }
        return null;
    }

    public void start() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 523668182655029L).isSupported) {
            try {
                registerCallbacks();
                addDefaultHandler();
                // Must follow addDefaultHandler so that MsgFilter2's tags get callbacks in this
                // same run.
                registerHandlers();
                // The listener lands in a static field of SandBridge, which
                // HostSandBridge.setCurrentScene reads; a later start replaces it.
                SandBridge.setSceneListener(new OnSceneChange() {
                    @Override
                    public void onSceneChanged(CurrentScene model) {
                        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(model, this, 523655297753138L).isSupported) {
                            DebugLog.logInfo("msgc UikitMsgBackgroudProcess onsetScene " + model);
                            UikitMsgBackgroudProcess.dispatchScene(UikitMsgBackgroudProcess.this, model);
                        }
                    }
                });
            } catch (Throwable e) {
                // Any throw from the steps above lands here; the rerun starts again from
                // registerCallbacks, so steps that finished before the failure run again.
                DebugLog.reportException(e);
                // Try again after three seconds.
                ThreadUtils2.scheduleOnScheduler(new Runnable() {
                    @Override
                    public void run() {
                        UikitMsgBackgroudProcess.this.start();
                    }
                }, 3000L, TimeUnit.MILLISECONDS);
            }
        }
    }

    interface OnSceneChange {
        void onSceneChanged(CurrentScene currentScene);
    }

    /**
     * Scene description sent between processes as a Parcelable: a page name, a list of tags and a
     * target uid.
     */
    public static class CurrentScene implements Parcelable {
        /**
         * Android's Parcelable contract requires this public static CREATOR; Bundle.getParcelable
         * in onCommand uses it to rebuild the scene.
         */
        public static final Parcelable.Creator<CurrentScene> CREATOR = new Parcelable.Creator<CurrentScene>() {
            @Override
            public CurrentScene createFromParcel(Parcel in) {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 523642412850743L);
                    if (result.isSupported) {
                        return (CurrentScene) result.result;
                    }
                }
                return new CurrentScene(in);
            }

            @Override
            public CurrentScene[] newArray(int size) {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 523646707818544L);
                    if (result.isSupported) {
                        return (CurrentScene[]) result.result;
                    }
                }
                return new CurrentScene[size];
            }
        };
        private String pageName;
        private ArrayList<String> tags;
        private long targetUid;

        /**
         * Fields must be read in the order writeToParcel writes them: string, string list, long; a
         * null tags list comes back as null.
         */
        public CurrentScene(Parcel in) {
            this.pageName = in.readString();
            this.tags = in.createStringArrayList();
            this.targetUid = in.readLong();
        }

        @Override
        public int describeContents() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 524007485076532L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return 0;
        }

        @Override
        public String toString() {
            return "CurrentScene{pageName=" + this.pageName + ", tag='" + this.tags + '\'' + ", targetUid=" + this.targetUid + '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(dest, flags, this, 523990305207344L).isSupported) {
                dest.writeString(this.pageName);
                dest.writeStringList(this.tags);
                dest.writeLong(this.targetUid);
            }
        }
    }

    /**
     * Abstract entry for scene and user-info requests; create returns the host or proxy variant,
     * and both share one static scene listener.
     */
    public static abstract class SandBridge {
        static OnSceneChange sceneListener;

        public abstract void checkUserInfo(String nickName, long[] uids, int gId, boolean forceCheck);

        public static void setSceneListener(OnSceneChange listener) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, null, 523934470631475L).isSupported) {
                return;
            }
            sceneListener = listener;
        }

        public static SandBridge create() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(null, 523925880696881L);
                if (result.isSupported) {
                    return (SandBridge) result.result;
                }
            }
            // HostSandBridge does the work in this process; ProxySandBridge forwards it to the
            // same sand id through SandsDispatcher.
            if (SandsDispatcher.isSandEnabled(2015)) {
                return new HostSandBridge();
            }
            return new ProxySandBridge();
        }

        public ISand asSand() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 523930175664178L);
                if (result.isSupported) {
                    return (ISand) result.result;
                }
            }
            // Only HostSandBridge implements ISand, so this cast throws ClassCastException on a
            // ProxySandBridge.
            return (ISand) this;
        }

        // Sends the request as a command to the process that hosts the sand.
        static class ProxySandBridge extends SandBridge {
            @Override
            public void checkUserInfo(String nickName, long[] uids, int gId, boolean forceCheck) {
                if (SwordSwitches.switches6 == null || !SwordProxy.proxy4Arg(nickName, uids, gId, forceCheck, this, 523603758144566L).isSupported) {
                    DebugLog.logInfo("msgc Proxy checkUserInfo " + nickName + " userId:" + uids + " mSource: " + gId);
                    // Keys in0 to in3 and command 2 must match what HostSandBridge.onCommand
                    // reads; for example ("n", [7], 3, true) reaches
                    // UserInfoUpdater.updateUserInfos with the same values.
                    Bundle data = new Bundle();
                    data.putString("in0", nickName);
                    data.putLongArray("in1", uids);
                    data.putInt("in2", gId);
                    data.putBoolean("in3", forceCheck);
                    SandsDispatcher.sendCommandQuietly(2015, 2, data);
                }
            }
        }

        static class HostSandBridge extends SandBridge implements ISand {
            @Override
            public void checkUserInfo(String nickName, long[] uids, int gId, boolean forceCheck) {
                if (SwordSwitches.switches6 == null || !SwordProxy.proxy4Arg(nickName, uids, gId, forceCheck, this, 523947355533366L).isSupported) {
                    UserInfoUpdater.updateUserInfos(nickName, uids, gId, forceCheck);
                }
            }

            public void setCurrentScene(CurrentScene cs) {
                if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(cs, this, 523943060566069L).isSupported) {
                    DebugLog.logInfo("msgc Host setCurrentScene " + cs);
                    // With no listener set, for example before start has installed one, the scene
                    // is only logged.
                    OnSceneChange listener = SandBridge.sceneListener;
                    if (listener != null) {
                        listener.onSceneChanged(cs);
                    }
                }
            }

            @Override
            public void onCommand(int command, Bundle args) {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(command, args, this, 523938765598772L).isSupported) {
                    return;
                }
                // Command 1 carries a CurrentScene under in0 and command 2 the four checkUserInfo
                // arguments; any other command is ignored.
                if (command == 1) {
                    setCurrentScene((CurrentScene) args.getParcelable("in0"));
                }
                if (command == 2) {
                    checkUserInfo(args.getString("in0"), args.getLongArray("in1"), args.getInt("in2"), args.getBoolean("in3"));
                }
            }
        }
    }
}
