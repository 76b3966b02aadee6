/*
 * Prepares the first reward-ad video from a qualification response. prefetchVideo runs a series of
 * guards and then, once ServiceBridge is attached, starts downloading the H.265 URL if it is
 * present or the plain video URL otherwise. isVideoDownloadable picks the URL the same way and
 * reports whether FreeModeVideoUtil already has it cached.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad;

import android.text.TextUtils;

import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.RewardQualificationDataBean;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.VideoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.freemode.FreeModeVideoUtil;

import app.context2.AppState;

import app.alarm.store.AdConfig;

import com.zaltatro.framework.service.ipc.core.ServiceBridge;

/**
 * 激励式视频广告
 */
class RewardAdVideoUtils {

    public static void prefetchVideo(RewardQualificationDataBean data) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(data, null, 380594233030693L).isSupported) return;
        // Each guard below returns quietly and logs only when the matching DebugLog flag is on.
        // The order is: device check, ad-free user config, null data, non-positive task time,
        // empty ad list, preload switch.
        boolean legacySpecialDevice = SystemUtils.isLegacySpecialDevice(AppState.getContext());
        if (!legacySpecialDevice) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("RewardAdFreeKugouVideoUtils", " 没有网络不请求");
            }
            return;
        }
        boolean adFreeUserConfig = AdConfig.isAdFreeUser();
        if (!adFreeUserConfig) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("RewardAdFreeKugouVideoUtils", " 当前为仅WIFI连网");
            }
            return;
        }
        if (data == null) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("RewardAdFreeKugouVideoUtils", " getBackVideoData: null:");
            }
            return;
        }
        if (data.getTaskTime() <= 0) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("RewardAdFreeKugouVideoUtils", " getBackVideoData: time invalid:");
            }
            return;
        }
        if (CollectionUtils.isEmpty(data.getAds())) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("RewardAdFreeKugouVideoUtils", " getBackVideoData: empty data:");
            }
            return;
        }
        if (!FreeModeVideoUtil.isPreloadKugouVideoEnabled()) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("RewardAdFreeKugouVideoUtils", " getBackVideoData: switcher close:");
            }
            return;
        }
        // Only the first ad in the list is used.
        final VideoBean videoBean = data.getAds().get(0);

        // The plain video URL must be present even when an H.265 URL exists; otherwise nothing is
        // downloaded.
        if (TextUtils.isEmpty(videoBean.getVideo())) {
            return;
        }
        // 下载视频，有需要的情况下，需要去下载
        ServiceBridge.addAttachListenerOnce(new Runnable() {
            @Override
            public void run() {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("RewardAdFreeKugouVideoUtils", " startDownloadVideo: videoBean " + videoBean);
                }
                final String videoH265 = videoBean.getVideoH265();
                if (DebugLog.getReportLogEnabled()) {
                    if (TextUtils.isEmpty(videoH265)) {
                        DebugLog.logInfoWithStack("RewardAdFreeKugouVideoUtils", "265 prepare4DownloadVideo not use h265 resource: :");
                    } else {
                        DebugLog.logInfoWithStack("RewardAdFreeKugouVideoUtils", "265  prepare4DownloadVideo use h265 resource: :");
                    }
                }
                // The H.265 URL is preferred, with the plain URL as the fallback when it is empty.
                FreeModeVideoUtil.startDownload(TextUtils.isEmpty(videoH265) ? videoBean.getVideo() : videoH265);
            }
        });
    }

    /**
     * Returns false for null data, an empty ad list, or a first ad whose chosen URL is empty;
     * otherwise the cache check decides. Unlike prefetchVideo, the device, config, task-time and
     * switch checks do not apply here.
     */
    public static boolean isVideoDownloadable(RewardQualificationDataBean data) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult t = SwordProxy.proxy1Arg(data, null, 380589938063396L);
            if (t.isSupported) {
                return (boolean) t.result;
            }
        }
        if (data == null) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("RewardAdFreeKugouVideoUtils", " getBackVideoData: null:");
            }
            return false;
        }
        if (CollectionUtils.isEmpty(data.getAds())) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("RewardAdFreeKugouVideoUtils", " getBackVideoData: empty data:");
            }
            return false;
        }
        final VideoBean videoBean = data.getAds().get(0);

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("RewardAdFreeKugouVideoUtils", " startDownloadVideo: videoBean " + videoBean);
        }
        final String videoH265 = videoBean.getVideoH265();
        // Same choice as prefetchVideo: the H.265 URL when present, else the plain one. The plain
        // URL is not required here.
        String videoExist = TextUtils.isEmpty(videoH265) ? videoBean.getVideo() : videoH265;
        if (DebugLog.getReportLogEnabled()) {
            if (TextUtils.isEmpty(videoH265)) {
                DebugLog.logInfoWithStack("RewardAdFreeKugouVideoUtils", "265 videoExist not use h265 resource: :");
            } else {
                DebugLog.logInfoWithStack("RewardAdFreeKugouVideoUtils", "265  videoExist use h265 resource: :");
            }
        }
        if (TextUtils.isEmpty(videoExist)) {
            return false;
        }
        boolean videoCached = FreeModeVideoUtil.isVideoCached(videoExist);
        return videoCached;
    }
}
