/*
 * Finds and downloads a mini app's separately packaged parts for a route. preloadRoute and
 * findPreloadEntity resolve one named package, looking first in the route's preload rules and then
 * in its separate package list. toPackageMap indexes package beans by name. collectIndexPackages
 * and collectPackages use that index and a map of rules to walk the preload tree from "index"
 * depth-first into an ordered PreLoadEntity list. preloadPackages downloads such a list in order
 * while the network rule allows, and preloadInBackground runs it on the io scheduler. Each method,
 * including the background callback, first offers its arguments to SwordProxy.
 */
package com.zaltatro.android.app.miniapp.engine.download;

import android.text.TextUtils;

import com.zaltatro.android.app.miniapp.route.AppRouteEntity;
import com.zaltatro.android.app.miniapp.route.PreLoadEntity;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.CollectionUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import app.context2.AppState;

public class PreloadHelper {

    /**
     * Indexes the beans by name for lookups during the collect walk. A null or empty list gives
     * null, not an empty map. Null items and blank names are skipped, and for a duplicate name the
     * later item wins because put overwrites.
     */
    public static Map<String, QueryResultEntity.DataBean.SeparatePackageBean>

    toPackageMap(List<QueryResultEntity.DataBean.SeparatePackageBean> list) {
        // When the switch table is set, SwordProxy gets the arguments and a per-method id first.
        // If it reports the call supported, its result is returned and the body below is skipped;
        // the same guard opens every method in this file.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(list, null, 85723253537806L);
            if (proxyOneArg.isSupported) {
                return (Map<String, QueryResultEntity.DataBean.SeparatePackageBean>) proxyOneArg.result;
            }
        }
        if (CollectionUtils.isEmpty(list))
            return null;
        Map<String, QueryResultEntity.DataBean.SeparatePackageBean> map = new HashMap<>();
        for (QueryResultEntity.DataBean.SeparatePackageBean item : list) {
            if (item != null && !TextUtils.isEmpty(item.getName())) {
                map.put(item.getName(), item);
            }
        }
        return map;
    }

    /**
     * Downloads the package called name for route. A preload rule with that name and a non-empty
     * url is used first, otherwise the first same-named separate package is turned into a one-item
     * list. If neither matches, the route is flagged with download failure and returned; a null
     * route gives null. name must be non-null whenever either list has items, since name.equals is
     * called on it.
     */
    public static AppRouteEntity preloadRoute(boolean silence, String name,
                                              AppRouteEntity route) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy3Arg(silence, name, route, null, 85706073668618L);
            if (proxyOneArg.isSupported) {
                return (AppRouteEntity) proxyOneArg.result;
            }
        }
        if (route == null)
            return null;
        List<PreLoadEntity> list = route.getPreloadRules();
        if (list != null && list.size() > 0) {
            for (PreLoadEntity item : list) {
                if (item != null && name.equals(item.getName()) && !TextUtils.isEmpty(item.getUrl())) {
                    // The full rules list is passed, not the matched item, so loadPreloadPackage
                    // scans it again and uses the first entry whose name matches.
                    return loadPreloadPackage(silence, name, list, route);
                }
            }
        }
        List<MiniAppResultEntity.DataBean.InfoBean.separate_package_list> back =
                route.getSeparate_package_list();
        if (!CollectionUtils.isEmpty(back)) {
            List<PreLoadEntity> temp = new ArrayList<>();
            for (MiniAppResultEntity.DataBean.InfoBean.separate_package_list item : back) {
                // The fallback entry carries only name, url, size and hash, with no network or
                // encrypt hash. The break keeps temp at one item at most.
                if (item != null && name.equals(item.getName())) {
                    temp.add(new PreLoadEntity()
                            .setName(name)
                            .setUrl(item.getUrl())
                            .setSize(item.getSize())
                            .setHash(item.getHash()));
                    break;
                }
            }
            if (temp.size() > 0) {
                return loadPreloadPackage(silence, name, temp, route);
            }
        }

        // Reached when no rule or separate package matched, so callers learn of the failure
        // through this flag rather than a null return.
        route.setDownloadFail(true);
        return route;
    }

    /**
     * Downloads the first entry in list whose name equals name and returns the route handed back
     * by AppLoadHelper.downloadPkgWithUrl, so callers must use the return value. An empty list, a
     * blank name or no matching entry returns route unchanged. list must not hold null entries,
     * since getName is called on each.
     */
    public static AppRouteEntity loadPreloadPackage(boolean silence,
                                                    String name,
                                                    List<PreLoadEntity>
                                                            list,
                                                    AppRouteEntity route) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy4Arg(silence, name, list, route, null, 85710368635915L);
            if (proxyOneArg.isSupported) {
                return (AppRouteEntity) proxyOneArg.result;
            }
        }
        if (CollectionUtils.isEmpty(list) || TextUtils.isEmpty(name))
            return route;
        for (int i = 0; i < list.size(); i++) {
            PreLoadEntity cont = list.get(i);
            //notice 这边目前选取第一个加载
            if (name.equals(cont.getName())) {
                // Reassigning route keeps the entity the download helper returns, which becomes
                // this method's result.
                route = AppLoadHelper.downloadPkgWithUrl(cont.getName(), cont.getUrl(), silence, route, null);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("OfflinePkgsHelper", "加载1:"
                            + cont.getName() + ", isSilence:" + silence);
                }
                break;
            }
        }
        return route;
    }

    /**
     * Cuts the path at the first '?' and then at the first '#', splits on '/', and returns the
     * first non-empty segment that is not the last one. Example: "/pages/detail/index?id=1"
     * becomes "/pages/detail/index", splits to "", "pages", "detail", "index", and "pages" is
     * returned. A path with no directory part, such as "index" or "/index", gives "".
     */
    public static String getFirstPathSegment(String path) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(path, null, 85697483734024L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        if (TextUtils.isEmpty(path))
            return "";
        int i = path.indexOf("?");
        if (i != -1) {
            path = path.substring(0, i);
        }
        // Checked again because a path starting with '?' is empty once the query is cut off.
        if (TextUtils.isEmpty(path))
            return "";
        i = path.indexOf("#");
        if (i != -1) {
            path = path.substring(0, i);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.h5.realpath", path + "");
        }
        // String.split drops trailing empty strings, so "pkg/" yields only "pkg" and the method
        // returns "".
        String[] sgs = path.split("/");
        if (sgs != null && sgs.length >= 2) {
            // The last element is excluded, so only a segment that has something after it can be
            // returned.
            for (int j = 0; j < sgs.length - 1; j++) {
                if (!TextUtils.isEmpty(sgs[j])) {
                    return sgs[j];
                }
            }
            return "";
        } else {
            return "";
        }
    }

    /**
     * Uses the same lookup order as preloadRoute but returns the entry instead of downloading it.
     * It gives a preload rule with this name and a non-empty url, else a new PreLoadEntity built
     * from the first same-named separate package, else null. pageName must be non-null whenever
     * either list has items.
     */
    public static PreLoadEntity findPreloadEntity(String pageName, AppRouteEntity route) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy2Arg(pageName, route, null, 85693188766223L);
            if (proxyOneArg.isSupported) {
                return (PreLoadEntity) proxyOneArg.result;
            }
        }
        if (route == null)
            return null;
        List<PreLoadEntity> list = route.getPreloadRules();
        if (list != null && list.size() > 0) {
            for (PreLoadEntity item : list) {
                if (item != null && pageName.equals(item.getName()) && !TextUtils.isEmpty(item.getUrl())) {
                    return item;
                }
            }
        }
        List<MiniAppResultEntity.DataBean.InfoBean.separate_package_list> back =
                route.getSeparate_package_list();
        if (!CollectionUtils.isEmpty(back)) {
            for (MiniAppResultEntity.DataBean.InfoBean.separate_package_list item : back) {
                if (item != null && pageName.equals(item.getName())) {
                    return new PreLoadEntity()
                            .setName(pageName)
                            .setUrl(item.getUrl())
                            .setSize(item.getSize())
                            .setHash(item.getHash());
                }
            }
        }
        return null;
    }

    /**
     * "wifi" needs a connected Wi-Fi network and "all" accepts any connection. Any other value,
     * including null or empty, refuses preloading, and the comparison is case-sensitive.
     */
    public static boolean isPreloadNetworkAllowed(String networkType) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(networkType, null, 85701778701321L);
            if (proxyOneArg.isSupported) {
                return (Boolean) proxyOneArg.result;
            }
        }
        if (TextUtils.isEmpty(networkType))
            return false;
        if ("wifi".equals(networkType) && NetworkUtils.isWifiConnected
                (AppState.getContext())) {
            return true;
        }
        if ("all".equals(networkType) && NetworkUtils.isNetworkConnected
                (AppState.getContext())) {
            return true;
        }
        return false;
    }

    // 描述预加载优先级，预加载的子级必须紧跟父级后面。
    private static void collectPackages(
            List<PreLoadEntity> list,
            String name,
            String network,
            Map<String, QueryResultEntity.DataBean.PreLoadRuleBean> rules,
            Map<String, QueryResultEntity.DataBean.SeparatePackageBean> map) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy5Arg(list, name, network, rules, map, null, 85731843472904L);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        // Appends the package named name, then recursively visits each child that rules.get(name)
        // lists, so the result is depth-first. A package reachable from two parents is appended
        // once per path. An empty rules or map ends the walk without adding anything.
        if (list == null || rules == null || rules.size() < 1 || map == null || map.size() < 1)
            return;
        QueryResultEntity.DataBean.SeparatePackageBean cont = map.get(name);
        // A name with no package in map adds nothing, but its children are still walked, so a rule
        // can group packages without being one itself.
        if (cont != null) {
            // network is the one from the rule that listed this name, not this package's own rule,
            // so each entry is gated by its parent's setting.
            list.add(new PreLoadEntity()
                    .setNetwork(network)
                    .setName(name)
                    .setHash(cont.getHash())
                    .setEncryptHash(cont.getEncryptHash())
                    .setUrl(cont.getUrl())
                    .setSize(cont.getSize()));
        }
        QueryResultEntity.DataBean.PreLoadRuleBean children = rules.get(name);
        if (children == null)
            return;
        List<String> childList = children.getPackages();
        if (CollectionUtils.isEmpty(childList))
            return;
        for (String childName : childList) {
            if (TextUtils.isEmpty(childName))
                continue;
            collectPackages(list, childName, children.getNetwork(), rules, map);
        }
    }

    /**
     * Starts the walk at the rule keyed "index" and appends each package it lists, with their
     * descendants, to list without clearing it. Example: index lists a on "wifi" and a lists b on
     * "all"; with both in map, list becomes a with wifi, then b with all. "index" itself is never
     * added.
     */
    public static void collectIndexPackages(
            List<PreLoadEntity> list,
            Map<String, QueryResultEntity.DataBean.PreLoadRuleBean> rules,
            Map<String, QueryResultEntity.DataBean.SeparatePackageBean> map) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy3Arg(list, rules, map, null, 85727548505103L);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        if (list == null || rules == null || rules.size() < 1 || map == null || map.size() < 1)
            return;
        QueryResultEntity.DataBean.PreLoadRuleBean current = rules.get("index");
        if (current == null)
            return;
        List<String> childList = current.getPackages();
        if (CollectionUtils.isEmpty(childList))
            return;
        for (String name : childList) {
            if (TextUtils.isEmpty(name))
                continue;
            collectPackages(list, name, current.getNetwork(), rules, map);
        }
    }

    /**
     * Downloads the entries in order, skipping null items and names already cached for entity. The
     * first entry whose network rule fails ends the whole pass. Because collected lists are
     * depth-first, a refused parent also stops all of its children and any later entries.
     */
    public static void preloadPackages(List<PreLoadEntity> list,
                                       AppRouteEntity entity) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy2Arg(list, entity, null, 85718958570509L);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        if (CollectionUtils.isEmpty(list))
            return;
        for (PreLoadEntity item : list) {
            if (item == null)
                continue;
            if (!isPreloadNetworkAllowed(item.getNetwork())) {
                break;
            }
            // A cached package is skipped but does not end the loop, so its children are still
            // checked.
            if (MiniAppRouteCache.hasAppFile(entity, item.getName()))
                continue;
            // Downloads with silence false; the route the helper returns is discarded and entity
            // is passed unchanged to each call.
            AppLoadHelper.downloadPkgWithUrl(item.getName(), item.getUrl(), false, entity, null);
        }
    }

    /**
     * Returns at once when entity is null or has no preload rules. Otherwise preloadPackages runs
     * on the RxJava io scheduler, so the calling thread does not perform the downloads.
     */
    public static void preloadInBackground(AppRouteEntity entity) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(entity, null, 85714663603212L);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        if (entity == null || CollectionUtils.isEmpty(entity.getPreloadRules()))
            return;
        // just(null) emits one item whose value is ignored and only triggers the callback once.
        // The rules are read again on the io thread, not captured at call time.
        Observable.just(null)
                .observeOn(Schedulers.io())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object pid) {
                        if (SwordSwitches.switches1 != null) {
                            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(pid, this, 85044648695304L);
                            if (proxyOneArg.isSupported) {
                                return;
                            }
                        }
                        preloadPackages(entity.getPreloadRules(), entity);
                    }
                });
    }

}
