package com.zaltatro.common.network.netgate;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.zaltatro.common.network.AckProtocolProvider;
import com.zaltatro.common.network.NetBaseCallbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder of the ack (host configuration) state of this process: the app's NetBaseCallbacks given
 * to init, the ack protocol entries looked up through them, the update interval, and a work looper for the network checks.
 */
public class AckManager {
    private static volatile AckManager instance;

    private volatile NetBaseCallbacks callbacks;
    private volatile Context context;
    private volatile long updateInterval;
    private HandlerThread workThread;

    public static AckManager getInstance() {
        if (instance == null) {
            synchronized (AckManager.class) {
                if (instance == null) {
                    instance = new AckManager();
                }
            }
        }
        return instance;
    }

    /** Sets the app's callbacks; their context becomes this process's network context. */
    public void init(NetBaseCallbacks netBaseCallbacks) {
        this.callbacks = netBaseCallbacks;
        if (netBaseCallbacks != null && netBaseCallbacks.getContext() != null) {
            this.context = netBaseCallbacks.getContext().getApplicationContext();
        }
    }

    /** The callbacks given to init, or null before. */
    public static NetBaseCallbacks getNetBaseCallbacks() {
        return getInstance().callbacks;
    }

    public static AckProtocolProvider getAckProtocolProvider() {
        return getInstance().callbacks;
    }

    public Context getContext() {
        NetBaseCallbacks cb = callbacks;
        if (cb != null && cb.getContext() != null) {
            return cb.getContext();
        }
        return context;
    }

    public HostKeyProtocolEntity getAckProtocolEntity(String host) {
        NetBaseCallbacks cb = callbacks;
        if (cb == null || TextUtils.isEmpty(host)) {
            return null;
        }
        return cb.getAckProtocolEntity(host);
    }

    public HostKeyProtocolEntity getExtraAckProtocolEntity(String host) {
        NetBaseCallbacks cb = callbacks;
        if (cb == null || TextUtils.isEmpty(host)) {
            return null;
        }
        return cb.getExtraAckProtocolEntity(host);
    }

    /**
     * Ports named by the host's ack entries ("host:port"), in their order; null when the host has
     * none.
     */
    public int[] getPorts(String host) {
        HostKeyProtocolEntity entity = getAckProtocolEntity(host);
        if (entity == null || entity.urlHosts == null) {
            return null;
        }
        List<Integer> ports = new ArrayList<>();
        for (AckHostConfigEntity.UrlHostEntity urlHost : entity.urlHosts) {
            if (urlHost == null || urlHost.host == null) {
                continue;
            }
            int colon = urlHost.host.lastIndexOf(':');
            if (colon < 0 || colon == urlHost.host.length() - 1) {
                continue;
            }
            try {
                int port = Integer.parseInt(urlHost.host.substring(colon + 1));
                if (port > 0 && !ports.contains(port)) {
                    ports.add(port);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        if (ports.isEmpty()) {
            return null;
        }
        int[] result = new int[ports.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ports.get(i);
        }
        return result;
    }

    public void setUpdateInterval(long interval) {
        this.updateInterval = interval;
    }

    public AckUpdateStatEntity getUpdateStat() {
        return new AckUpdateStatEntity(updateInterval);
    }

    /** Forgets the update state, so the next check updates again. */
    public void reset() {
        updateInterval = 0;
    }

    public synchronized Looper getWorkLooper() {
        if (workThread == null) {
            workThread = new HandlerThread("AckManager-work");
            workThread.start();
        }
        return workThread.getLooper();
    }
}
