/*
 * Registers three RouteInfo entries for the "SVBase" group under distinct ids. When
 * SwordSwitches.switches2 is set, getName and loadInto are first offered to SwordProxy. A
 * supported proxy result replaces the returned name, or skips all three puts.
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
public final class KGRouter_SVBase_Mapping implements IRouteModule {

    @Override
    public String getName() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 119915487154711L);
            if (proxy.isSupported) {
                return (java.lang.String) proxy.result;
            }
        }
        return "SVBase";
    }

    @Override
    public void loadInto(Map<java.lang.Integer, RouteInfo> routes) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(routes, this, 119919782122512L).isSupported) {
            // The three ids here all differ, so each put adds a new key unless the caller's map
            // already held that id, in which case the existing value is replaced.
            routes.put(883292564, RouteInfo.create(883292564, 1, "SVBase", "com.zaltatro.welvanix.albumshare.AlbumShareFragment"));
            routes.put(742344759, RouteInfo.create(742344759, 1, "SVBase", "com.zaltatro.welvanix.sollerix.SolleRixVideoFragment"));
            routes.put(714619161, RouteInfo.create(714619161, 2, "SVBase", "com.zaltatro.welvanix.mvcontribut.activity.KGAlveTixActivity"));
        }
    }
}
