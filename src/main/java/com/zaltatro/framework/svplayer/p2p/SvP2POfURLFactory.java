/*
 * Keeps one factory per queue name, registers that queue's download listener once, and hands out
 * SvP2POfURL objects that consult the factory through isAllowed. The first isAllowed call with a
 * picker set computes the queue's P2P decision from the picker's priority. That decision is stored
 * in a static map for the rest of the process, so later switch changes do not alter it. Until a
 * picker is set, no decision is stored and only the facade check applies.
 */
package com.zaltatro.framework.svplayer.p2p;

import app.context2.FloatSwitchHelper;
import app.download.ipc.DownloadRemote;
import app.download.manager.FileManagerFacade;

import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.utils.DebugLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * URL农民工的工长。
 */
public class SvP2POfURLFactory implements SvP2POfURL.IP2POfURLPicker {
    private String queueName;
    private ArrayList<WeakReference<SvP2POfURL>> urlRefs;
    // 保存p2p选择的结果。以queueName作为key，选择结果作为value。
    private static HashMap<String, Boolean> pickResults = new HashMap<>();
    // 以queueName保存的工厂实例
    private static HashMap<String, SvP2POfURLFactory> instances = new HashMap<>();
    private SvP2POfURLFactory.IP2PPicker picker = null;
    public static final String TAG = SvP2POfURLFactory.class.getSimpleName();

    /**
     * Locking on instances makes lookup and creation atomic per name; a later call with a
     * different callback gets the existing factory, and that callback is never registered.
     */
    public static SvP2POfURLFactory getInstance(String queueName, IDownloadListener.DownloadListenerBase responseCallback) {
        SvP2POfURLFactory factory;
        synchronized (instances) {
            if (!instances.containsKey(queueName)) {
                factory = new SvP2POfURLFactory(queueName, responseCallback);
                instances.put(queueName, factory);
                return factory;
            }
            factory = instances.get(queueName);
        }
        return factory;
    }

    /**
     * 以queueName为标识创建SvP2POfURLFactory对象，并为该队列注册下载监听。
     * @param queueName: 观察的队列名称。
     */
    private SvP2POfURLFactory(String queueName, IDownloadListener.DownloadListenerBase responseCallback) {
        this.queueName = queueName;
        this.urlRefs = new ArrayList<>();
        // Runs once per queue name, since only getInstance's first call for a name reaches this
        // constructor.
        DownloadRemote.getInstance().addListener(queueName, responseCallback);
    }


    /**
     * 进行p2p选择：如果之前已经选择过，就使用之前的选择结果。否则重新选择。
     */
    @Override
    public boolean isAllowed() {


        synchronized (pickResults) {

            // With SvP2PHelper's picker, the first call stores isFloatEnabled(100) for the queue,
            // and later calls reuse that stored value without asking again.
            if ( picker != null && !pickResults.containsKey(this.queueName) ) {
                pickResults.put(this.queueName,FloatSwitchHelper.isFloatEnabled(picker.getPriority()));
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, this.queueName + " pick: " + pickResults.get(this.queueName));
                }
            }

            Boolean result = pickResults.get(this.queueName);
            // A missing decision counts as allowed, while the facade check is evaluated again on
            // every call.
            return (result == null || result.booleanValue()) && FileManagerFacade.isAllDownloaded();

        }
    }

    /**
     * 创建URL，urlRefs中保存SvP2POfURL对象的弱引用。
     * @param materialId :为materialId赋值。
     */
    public SvP2POfURL newUrl(String materialId) {
        SvP2POfURL url = SvP2POfURL.create(materialId, queueName);
        // The new URL's availability check now routes through this factory's cached decision.
        url.setPicker(this);
        WeakReference<SvP2POfURL> ref = new WeakReference<>(url);
        synchronized (urlRefs) {
            urlRefs.add(ref);
            return url;
        }
    }

    public void setMaxConcurrent(int maxConcurrent) {
        // Passed straight to the facade for this queue name; the factory keeps no copy.
        FileManagerFacade.updateTaskPath( maxConcurrent,queueName);
    }

    public void setPicker(SvP2POfURLFactory.IP2PPicker picker) {
        // Only the first picker sticks, so a repeated createFactory for the same queue cannot
        // replace it.
        if (this.picker == null) {
            this.picker = picker;
        }
    }

    public interface IP2PPicker {
        int getPriority();
    }
}
