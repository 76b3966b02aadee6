/*
 * Registers the "Player" group. getName and loadInto follow a SwordProxy-first pattern gated on
 * SwordSwitches.switches1. If no proxy handles the call, they fall back to the literal group name
 * and eight Map.put calls on the caller's map.
 */
package com.zaltatro.common.page.router.mapping;

import com.zaltatro.android.kgrouter.template.IRouteModule;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import route.RouteInfo;

import java.util.Map;

/**
 * KGRouter初始化信息
 */
public final class KGRouter_Player_Mapping implements IRouteModule {

    @Override
    public String getName() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 14671608501263L);
            if (proxy.isSupported) {
                return (java.lang.String) proxy.result;
            }
        }
        return "Player";
    }

    @Override
    public void loadInto(Map<java.lang.Integer, RouteInfo> routes) {
        // When switches1 is null the proxy is never asked. If the proxy reports isSupported,
        // nothing is added to the map.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(routes, this, 14675903469064L).isSupported) {
            // Id 103477537 is put five times, and each put replaces the one before it. Only the
            // AuthorPlayerFragment entry remains, so these eight puts leave four distinct keys.
            routes.put(103477537, RouteInfo.create(103477537, 1, "Player", "com.zaltatro.android.app.nplayer.AuditionLyricFragment"));
            routes.put(641187264, RouteInfo.create(641187264, 1, "Player", "com.zaltatro.android.app.nplayer.QueuePlayerFragment"));
            routes.put(103477537, RouteInfo.create(103477537, 1, "Player", "com.zaltatro.android.app.nplayer.NPlayerFragment"));
            routes.put(864805575, RouteInfo.create(864805575, 1, "Player", "com.zaltatro.android.app.nplayer.FeedsPlayerFragment"));
            routes.put(103477537, RouteInfo.create(103477537, 1, "Player", "com.zaltatro.android.app.nplayer.LyricPlayerFragment"));
            routes.put(103477537, RouteInfo.create(103477537, 1, "Player", "com.zaltatro.android.app.nplayer.AuditionPlayerFragment"));
            routes.put(155436147, RouteInfo.create(155436147, 2, "Player", "com.zaltatro.android.app.nplayer.LyricPlayerActivity"));
            routes.put(103477537, RouteInfo.create(103477537, 1, "Player", "com.zaltatro.android.app.nplayer.AuthorPlayerFragment"));
        }
    }
}
