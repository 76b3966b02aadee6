/*
 * Creates LoadInfo2 trackers for page loads and closes them as succeeded, failed or cancelled.
 * build sets the page id, the show type and a maximum wait taken from LoadingManager's wait spec;
 * endLoad then routes to the success or failure helper, while resetLoad cancels outright. Both
 * helpers ignore a null tracker or one already stopped, so ending a load twice has no further
 * effect.
 */
package com.zaltatro.shortvideo.util;

import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.widget.loading.LoadingManager;
import com.zaltatro.common.widget.loading.TimeSpec;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.TimeUnit;

import app.alarm.store.AdConfig;

import app.context2.AppState;
import loadinfo.LoadInfo2;

public class SvCommLoadInfoUtil {

    public static LoadInfo2 build(int preferPageId, int showType){
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(preferPageId, showType, null, 307532544805914L);
            if (result.isSupported) {
                return (LoadInfo2) result.result;
            }
        }
        // TimeSpec.toSeconds gives seconds, converted here to milliseconds: 3 seconds becomes
        // 3000.
        LoadInfo2 builder = new LoadInfo2.Builder()
                .setPreferPageId(preferPageId)
                .setShowType(showType)
                .setMaxWaitTime(TimeUnit.SECONDS.toMillis(TimeSpec.toSeconds(LoadingManager.waitTimeSpec)))
                .build();
        return builder;
    }

    public static LoadInfo2 build(int preferPageId){
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(preferPageId, null, 307536839773211L);
            if (result.isSupported) {
                return (LoadInfo2) result.result;
            }
        }
        // Defaults the show type to 1.
        return build(preferPageId,1);
    }

    public static void resetLoad(LoadInfo2 loadInfo){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(loadInfo, null, 307549724675102L).isSupported) {
            return;
        }
        if (loadInfo != null){
            loadInfo.cancel();
        }
    }

    public static void endLoad(boolean isSuc, LoadInfo2 loadInfo){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(isSuc, loadInfo, null, 307554019642399L).isSupported) {
            return;
        }
        if (isSuc){
            setLoadSuccess(loadInfo);
        } else {
            setLoadFail(loadInfo);
        }
    }

    private static void setLoadSuccess(LoadInfo2 loadInfo){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(loadInfo, null, 307541134740508L).isSupported) {
            return;
        }
        if (loadInfo == null || loadInfo.isStopped()){
            return;
        }
        loadInfo.markSucceeded();
    }

    private static void setLoadFail(LoadInfo2 loadInfo){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(loadInfo, null, 307545429707805L).isSupported) {
            return;
        }
        if (loadInfo == null || loadInfo.isStopped()){
            return;
        }
        // A failure is recorded only with a network available and an ad-free user; in every other
        // case the load is cancelled instead.
        if (DeviceInfoUtils.isNetworkAvailable(AppState.getContext()) && AdConfig.isAdFreeUser()) {
            loadInfo.markFailed();
        } else {
            loadInfo.cancel();
        }
    }
}
