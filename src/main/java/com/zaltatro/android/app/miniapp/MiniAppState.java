/*
 * Holds the mini-app container's state: flags for sound, orientation, loading and exit, a current
 * pid, a user state, and two maps for routes and free-form config values. The current route is
 * found by looking up the pid in the route map. getPid and getCurrentRoute first pass the call to
 * SwordProxy when SwordSwitches.switches1 is set, and return the proxy's result instead when it
 * reports isSupported.
 */
package com.zaltatro.android.app.miniapp;

import com.zaltatro.android.app.miniapp.route.AppRouteEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

public class MiniAppState {
    private boolean muteVoice;
    private boolean horizontal;
    private String pid;
    private boolean initializedX5 = false;
    private boolean loadFinished = false;
    private boolean showLoading = false;
    private boolean exitApp = false;
    private UserState userState;

    /**
     * Only the reference is final, so any holder can add or remove entries, and getCurrentRoute
     * reads this map with pid as the key.
     */
    public final Map<String, AppRouteEntity> appRouteMap;
    public final Map<String, Object> appConfigMap;

    {
        this.userState = new UserState();
        this.appRouteMap = new HashMap<>();
        this.appConfigMap = new HashMap<>();
    }

    public String getPid() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 83223582534664L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return pid;
    }

    public AppRouteEntity getCurrentRoute() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 83206402664972L);
            if (result.isSupported) {
                return (AppRouteEntity) result.result;
            }
        }
        // Returns null when pid has no entry. A null pid looks up the null key, which HashMap
        // allows.
        return appRouteMap.get(pid);
    }

    /** The configuration of the app running now: its route (null when none is current). */
    public AppRouteEntity getConfig() {
        return getCurrentRoute();
    }

    @Override
    public String toString() {
        return "MiniAppState{" +
                "muteVoice=" + muteVoice +
                ", is_horizontal=" + horizontal +
                ", currentPid='" + pid + '\'' +
                ", initializedX5=" + initializedX5 +
                ", isLoadFinish=" + loadFinished +
                ", showLoading=" + showLoading +
                ", isExitApp=" + exitApp +
                ", userState=" + userState +
                ", appRouteMap=" + appRouteMap +
                ", appConfigMap=" + appConfigMap +
                '}';
    }
}
