/*
 * Provides one process-wide entry point for registering download listeners, either locally or
 * across processes. getInstance picks LocalDownloadRemote when sand 2006 is enabled in this
 * process, otherwise IpcDownloadRemote, which packs the category and the listener's binder into a
 * Bundle and sends command 1 to sand 2006. The local side handles that command in onCommand and
 * calls addListener. That subscribes one shared DownloadStateListener to FileManager queue
 * callbacks for the category and stores the listener in a map. Progress and state events then go
 * to the listeners stored under the key equal to the event's local path.
 */
package app.download.ipc;

import android.os.Bundle;
import android.os.RemoteException;

import com.zaltatro.common.filemanager.FileManager;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.framework.service.ipc.iservice.sands.ISand;
import com.zaltatro.framework.service.ipc.iservice.sands.SandsDispatcher;
import com.zaltatro.framework.service.ipc.peripheral.BinderCarrier;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class DownloadRemote {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile DownloadRemote instance;

    public abstract void addListener(String category, IDownloadListener listener);

    /**
     * Gives SwordProxy the first chance to return an instance; otherwise creates the singleton
     * once under the class lock, and later calls return it unchanged.
     */
    public static DownloadRemote getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 507656545872941L);
            if (result.isSupported) {
                return (DownloadRemote) result.result;
            }
        }
        if (instance == null) {
            synchronized (DownloadRemote.class) {
                if (instance == null) {
                    // Handle locally when sand 2006 lives in this process, otherwise forward over IPC
                    instance = SandsDispatcher.isSandEnabled(2006) ? new LocalDownloadRemote() : new IpcDownloadRemote();
                }
            }
        }
        return instance;
    }

    /**
     * Assumes getInstance returned the local implementation, the only subclass here that
     * implements ISand; with the IPC implementation the cast throws ClassCastException.
     */
    public ISand asSand() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 507660840840238L);
            if (result.isSupported) {
                return (ISand) result.result;
            }
        }
        return (ISand) getInstance();
    }

    /**
     * Client side: forwards each registration to the process hosting sand 2006 instead of keeping
     * any listener state.
     */
    private static class IpcDownloadRemote extends DownloadRemote {
        @Override
        public void addListener(String category, IDownloadListener listener) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy2Arg(category, listener, this, 507549171689004L).isSupported) {
                return;
            }
            // A null listener is dropped here, so no command is sent at all.
            if (listener == null) {
                return;
            }
            // The keys "in0" and "in1" must match what LocalDownloadRemote.onCommand reads; the
            // binder is wrapped in a BinderCarrier so it can travel inside the Bundle.
            Bundle req = new Bundle();
            req.putString("in0", category);
            req.putParcelable("in1", new BinderCarrier(listener.asBinder()));

            // Command code 1 is the only case onCommand handles.
            SandsDispatcher.sendCommandQuietly(2006, 1, req);
        }
    }

    /**
     * Host side: keeps the listeners and receives FileManager callbacks through one shared
     * DownloadStateListener.
     */
    private static class LocalDownloadRemote extends DownloadRemote implements ISand {
        private static final String TAG = DownloadRemote.class.getSimpleName();
        /**
         * Maps a key to its registered listeners; registerListener stores them under the category,
         * while the notify methods look them up by the event's local path.
         */
        private HashMap<String, List<IDownloadListener>> listenersByKey;
        /**
         * Created lazily in subscribe and reused for every category, so FileManager always gets
         * the same callback object.
         */
        private IDownloadListener stateListener;

        LocalDownloadRemote() {
            this.listenersByKey = new HashMap<>();
        }

        /**
         * Receives FileManager queue callbacks and fans each one out to the listeners in the
         * enclosing instance's map.
         */
        private class DownloadStateListener extends IDownloadListener.DownloadListenerBase {
            private DownloadStateListener() {
            }

            @Override
            public void onProgressChanged(long filesize, KGDownloadingInfo info) throws RemoteException {
                if (SwordSwitches.switches5 != null
                        && SwordProxy.proxy2Arg(filesize, info, this, 507540581754410L).isSupported) {
                    return;
                }
                notifyProgressChanged(LocalDownloadRemote.this.listenersByKey, filesize, info);
            }

            @Override
            public void onStateChanged(long filesize, KGDownloadingInfo info, int state) throws RemoteException {
                if (SwordSwitches.switches5 != null
                        && SwordProxy.proxy3Arg(filesize, info, state, this, 507544876721707L).isSupported) {
                    return;
                }
                notifyStateChanged(LocalDownloadRemote.this.listenersByKey, filesize, info, state);
            }

            /**
             * Does nothing if the map or info is null, or no list is stored under
             * info.getLocalPath(); null entries in the list are skipped. A RemoteException from
             * one listener propagates and the remaining listeners are not called.
             */
            public void notifyProgressChanged(HashMap<String, List<IDownloadListener>> listenersByKey, long filesize, KGDownloadingInfo info) throws RemoteException {
                if (SwordSwitches.switches5 != null
                        && SwordProxy.proxy3Arg(listenersByKey, filesize, info, this, 507531991819816L).isSupported) {
                    return;
                }
                if (listenersByKey != null && info != null && listenersByKey.containsKey(info.getLocalPath())) {
                    List<IDownloadListener> downloadListeners = listenersByKey.get(info.getLocalPath());
                    for (IDownloadListener listener : downloadListeners) {
                        if (listener != null) {
                            listener.onProgressChanged(filesize, info);
                        }
                    }
                }
            }

            /**
             * Same lookup and fan-out as notifyProgressChanged, passing the state through
             * unchanged.
             */
            public void notifyStateChanged(HashMap<String, List<IDownloadListener>> listenersByKey, long filesize, KGDownloadingInfo info, int state) throws RemoteException {
                if (SwordSwitches.switches5 != null
                        && SwordProxy.proxy4Arg(listenersByKey, filesize, info, state, this, 507536286787113L).isSupported) {
                    return;
                }
                if (listenersByKey != null && info != null && listenersByKey.containsKey(info.getLocalPath())) {
                    List<IDownloadListener> downloadListeners = listenersByKey.get(info.getLocalPath());
                    for (IDownloadListener listener : downloadListeners) {
                        if (listener != null) {
                            listener.onStateChanged(filesize, info, state);
                        }
                    }
                }
            }
        }

        /**
         * Synchronized so concurrent first calls create only one stateListener; registration with
         * FileManager happens on every call, including repeats for the same category.
         */
        private synchronized void subscribe(String category) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy1Arg(category, this, 507673725742633L).isSupported) {
                return;
            }
            if (this.stateListener == null) {
                this.stateListener = new DownloadStateListener();
            }
            FileManager.getInstance().registerQueueCallback(category, this.stateListener, false);
        }

        /**
         * Creates the category's list on first use, then appends the listener unless an entry with
         * the same binder exists. Example: two IPC registrations that carry the same remote binder
         * yield two different proxy objects, but the second is skipped because asBinder() matches.
         */
        private void registerListener(HashMap<String, List<IDownloadListener>> listenersByKey, String category, IDownloadListener listener) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy3Arg(listenersByKey, category, listener, this, 507678020709930L).isSupported) {
                return;
            }
            if (listener == null) {
                return;
            }
            List<IDownloadListener> downloadListeners = listenersByKey.get(category);
            if (downloadListeners == null) {
                downloadListeners = new ArrayList<>();
                listenersByKey.put(category, downloadListeners);
            }
            // Skip listeners already registered through the same binder
            for (IDownloadListener dl : downloadListeners) {
                if (dl != null && dl.asBinder() == listener.asBinder()) {
                    return;
                }
            }
            downloadListeners.add(listener);
        }

        @Override
        public void addListener(String category, IDownloadListener listener) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy2Arg(category, listener, this, 507669430775336L).isSupported) {
                return;
            }
            // Subscription runs before, and regardless of, registration, so a null listener still
            // subscribes the category with FileManager.
            subscribe(category);
            registerListener(this.listenersByKey, category, listener);
        }

        @Override
        public void onCommand(int what, Bundle req) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy2Arg(what, req, this, 507665135807535L).isSupported) {
                return;
            }
            // Only command 1 (add listener) is handled; any other code is ignored.
            switch (what) {
                case 1:
                    String category = req.getString("in0");
                    BinderCarrier carrier = req.getParcelable("in1");
                    // asInterface turns the carried binder back into an IDownloadListener that
                    // this side can call.
                    addListener(category, IDownloadListener.DownloadListenerBase.asInterface(carrier.getBinder()));
                    return;
                default:
                    return;
            }
        }
    }
}
