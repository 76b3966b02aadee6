/*
 * Keeps one factory per key, which serves both as the download directory of the P2POfURL objects
 * it creates and as the key of a download listener it registers. createUrl makes a P2POfURL, gives
 * it this factory as its allow-check picker, and keeps only a weak reference to it. The listener
 * passes every progress and state callback to each object still alive and removes references whose
 * objects have been collected. isAllowed asks the configured picker once per key, caches the
 * answer in a static map until clearPickResults, and also requires that everything is downloaded.
 */
package com.zaltatro.common.filemanager.p2phelper;

import android.os.RemoteException;

import app.context2.AppState;
import app.context2.FloatSwitchHelper;
import app.download.ipc.DownloadRemote;
import app.download.manager.FileManagerFacade;
import app.realtime.RealtimeConfig;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class P2POfURLFactory implements P2POfURL.IP2POfURLPicker {
    /**
     * Factories are never removed from this map, so each one and its registered listener live as
     * long as the process.
     */
    private static HashMap<String, P2POfURLFactory> instances = new HashMap<>();
    private String key;
    private ProgressListener listener;
    /**
     * Shared by all factories and keyed by factory key; holds one picker answer per key until
     * cleared.
     */
    private static HashMap<String, Boolean> pickResults = new HashMap<>();
    public static final String TAG = "P2POfURLFactory";
    private IP2PPicker picker = null;
    /**
     * Weak references, so a P2POfURL the caller drops can be collected; the listeners prune such
     * entries as they walk the list.
     */
    private ArrayList<WeakReference<P2POfURL>> urls;

    public interface IP2PPicker {
        int getPickMode();

        ConfigKey getConfigKey();
    }

    /**
     * Gives the inner listener the list it locks on; it is the same list createUrl locks, so
     * adding and iterating never overlap.
     */
    static ArrayList getUrls(P2POfURLFactory factory) {
        return factory.urls;
    }

    /**
     * The listener is registered with DownloadRemote right away, so callbacks can arrive before
     * any P2POfURL has been created.
     */
    private P2POfURLFactory(String key) {
        this.key = key;
        this.urls = new ArrayList<>();
        this.listener = new ProgressListener();
        DownloadRemote.getInstance().addListener(key, this.listener);
    }

    /**
     * The check and insert share one lock, so concurrent callers with the same key get the same
     * factory and only one listener is registered.
     */
    public static P2POfURLFactory getInstance(String key) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, null, 507682315677227L);
            if (result.isSupported) {
                return (P2POfURLFactory) result.result;
            }
        }
        synchronized (instances) {
            if (!instances.containsKey(key)) {
                P2POfURLFactory newFactory = new P2POfURLFactory(key);
                instances.put(key, newFactory);
                return newFactory;
            }
            P2POfURLFactory existingFactory = instances.get(key);
            return existingFactory;
        }
    }

    /**
     * After this, the next isAllowed call for each key asks its picker again.
     */
    public static void clearPickResults() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(null, 507699495546415L).isSupported) {
            synchronized (pickResults) {
                pickResults.clear();
            }
        }
    }

    @Override
    public boolean isAllowed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 507703790514216L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        synchronized (pickResults) {
            // the picker is asked once per key; the answer is cached until clearPickResults
            if (this.picker != null && !pickResults.containsKey(this.key)) {
                pickResults.put(this.key, FloatSwitchHelper.isFloatEnabled(this.picker.getPickMode()));
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, this.key + " pick: " + String.valueOf(pickResults.get(this.key)));
                }
            }
            // No picker and no cached answer leave bool null, which counts as allowed; a cached
            // false blocks until the cache is cleared.
            Boolean bool = pickResults.get(this.key);
            if ((bool == null || bool) && FileManagerFacade.isAllDownloaded()) {
                return true;
            }
            return false;
        }
    }

    public P2POfURL createUrl(String userKey) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(userKey, this, 507686610644524L);
            if (result.isSupported) {
                return (P2POfURL) result.result;
            }
        }
        // The factory key becomes the download directory, so every object from one factory
        // downloads into the same place.
        P2POfURL create = P2POfURL.create(userKey, this.key);
        create.setPicker(this);
        WeakReference weakReference = new WeakReference<>(create);
        synchronized (this.urls) {
            this.urls.add(weakReference);
        }
        return create;
    }

    /**
     * Passes the priority and the factory key to updateTaskPath, so it concerns the whole key
     * rather than one created object.
     */
    public void setPriority(int priority) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(priority, this, 507690905611821L).isSupported) {
            FileManagerFacade.updateTaskPath(priority, this.key);
        }
    }

    /**
     * Only the first picker is kept; later calls do nothing, even a call with null. The config key
     * is registered only in the master process.
     */
    public void setPicker(IP2PPicker picker) {
        if ((SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(picker, this, 507695200579118L).isSupported) && this.picker == null) {
            this.picker = picker;
            if (picker != null && AppState.isMasterProcess()) {
                ConfigKey configKey = picker.getConfigKey();
                if (configKey != null) {
                    RealtimeConfig.getInstance().registerKey(configKey);
                }
            }
        }
    }

    class ProgressListener extends IDownloadListener.DownloadListenerBase {

        @Override
        public void onProgressChanged(long jobId, KGDownloadingInfo info) throws RemoteException {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(jobId, info, this, 507647955938347L).isSupported) {
                synchronized (P2POfURLFactory.getUrls(P2POfURLFactory.this)) {
                    Iterator it = P2POfURLFactory.getUrls(P2POfURLFactory.this).iterator();
                    while (it.hasNext()) {
                        P2POfURL url = (P2POfURL) ((WeakReference) it.next()).get();
                        if (url != null) {
                            url.onProgressChanged(jobId, info);
                        } else {
                            it.remove();
                        }
                    }
                }
            }
        }

        @Override
        public void onStateChanged(long jobId, KGDownloadingInfo info, int error) throws RemoteException {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy3Arg(jobId, info, error, this, 507652250905644L).isSupported) {
                synchronized (P2POfURLFactory.getUrls(P2POfURLFactory.this)) {
                    Iterator it = P2POfURLFactory.getUrls(P2POfURLFactory.this).iterator();
                    while (it.hasNext()) {
                        P2POfURL url = (P2POfURL) ((WeakReference) it.next()).get();
                        if (url != null) {
                            url.onStateChanged(jobId, info, error);
                        } else {
                            it.remove();
                        }
                    }
                }
            }
        }
    }
}
