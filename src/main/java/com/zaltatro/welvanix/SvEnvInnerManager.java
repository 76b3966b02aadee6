/*
 * Keeps one process-wide holder of the host environment and forwards context, identifiers, shared
 * values, statistics and event-bus calls to it. Each forwarder reads the volatile env field once
 * into a local, so a setSvEnv on another thread between the null check and the call cannot switch
 * environments mid-call.
 */
package com.zaltatro.welvanix;

import android.content.Context;
import android.os.Bundle;

import com.zaltatro.welvanix.api.env.IMutableInfo;
import com.zaltatro.welvanix.api.env.ISvEnvImpl;
import com.zaltatro.welvanix.api.env.ISvEventBus;
import com.zaltatro.welvanix.api.env.ISvStatistics;
import com.zaltatro.welvanix.statistics.SvStatisticEntity;
import com.zaltatro.welvanix.svvalue.SvValueEntity;

/**
 * Holds the host environment of the short-video part (set through SvImplEnvManager.setSvEnv) and
 * passes the part's calls on to it. Until an environment is set, getters answer null and posts,
 * registrations and traces are dropped.
 */
public class SvEnvInnerManager {

    private static volatile SvEnvInnerManager instance;

    private volatile ISvEnvImpl env;

    private SvEnvInnerManager() {
    }

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible,
     * fully constructed, to threads that skip the lock.
     */
    public static SvEnvInnerManager getInstance() {
        if (instance == null) {
            synchronized (SvEnvInnerManager.class) {
                if (instance == null) {
                    instance = new SvEnvInnerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Installs the host environment; false for a null one.
     */
    public boolean setSvEnv(ISvEnvImpl svEnv) {
        if (svEnv == null) {
            return false;
        }
        // A later call replaces the earlier environment; since null is refused, there is no way
        // back to none.
        this.env = svEnv;
        return true;
    }

    public ISvEnvImpl getEnv() {
        return env;
    }

    public Context getContext() {
        ISvEnvImpl current = env;
        return current == null ? null : current.getContext();
    }

    public String getAppId() {
        ISvEnvImpl current = env;
        return current == null ? null : current.getAppId();
    }

    public String getAppKey() {
        ISvEnvImpl current = env;
        return current == null ? null : current.getAppKey();
    }

    public Bundle getBundle() {
        ISvEnvImpl current = env;
        return current == null ? null : current.getBundle();
    }

    public IMutableInfo getMutableInfo() {
        ISvEnvImpl current = env;
        return current == null ? null : current.getMutableInfo();
    }

    public SvValueEntity getSvValueEntity() {
        ISvEnvImpl current = env;
        return current == null ? null : current.getSvValueEntity();
    }

    /**
     * Dropped both when no environment is set and when the environment gives no statistics.
     */
    public void trace(SvStatisticEntity entity) {
        ISvEnvImpl current = env;
        ISvStatistics statistics = current == null ? null : current.getSvStatistics();
        if (statistics != null) {
            statistics.trace(entity);
        }
    }

    public void eventBusPost(Object event) {
        ISvEventBus bus = eventBus();
        if (bus != null) {
            bus.eventBusPost(event);
        }
    }

    public void eventBusRegister(Object subscriber) {
        ISvEventBus bus = eventBus();
        if (bus != null) {
            bus.eventBusRegister(subscriber);
        }
    }

    public void eventBusUnregister(Object subscriber) {
        ISvEventBus bus = eventBus();
        if (bus != null) {
            bus.eventBusUnregister(subscriber);
        }
    }

    /**
     * Shared by the three event-bus forwarders; null when there is no environment or it gives no
     * bus.
     */
    private ISvEventBus eventBus() {
        ISvEnvImpl current = env;
        return current == null ? null : current.getSvEventBus();
    }
}
