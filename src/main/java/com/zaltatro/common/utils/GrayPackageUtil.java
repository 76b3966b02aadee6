/*
 * Answers per-build feature questions by checking the app's distribution channel against fixed
 * channel-id lists, for ChannelPackageChecker.CheckInterface and direct callers. Each query
 * computes its answer on the first call through SystemUtils.isChannelInList and stores it in a
 * nullable Boolean field; later calls return that stored value for the life of the instance.
 * isGrayPackage is the exception: it reads a separate "rc" value through ApkChannelReader instead
 * of using a list. Several answers are negated, so a channel's presence in a list can turn a
 * feature off rather than on. Most of the hide-something queries share google_channel, so they all
 * flip together for channels 58 and 87.
 */
package com.zaltatro.common.utils;

import android.util.Log;

import app.context2.AppState;
public class GrayPackageUtil implements ChannelPackageChecker.CheckInterface {
    /**
     * Shared by many checks below. Changing this list changes auto-update, check-update,
     * contact-us, ads, the FX and Priribex entrances, the guide's last page, KTV banners, ads and
     * dialogs, and the lock screen all at once.
     */
    private final String[] google_channel = new String[]{"58", "87"};
    /**
     * This list is consulted only by showCheckUpdate, combined with google_channel.
     */
    private final String[] not_need_update_channel_array = new String[]{"38", "131", "365"};
    /**
     * A match here makes is360vipHandlePackage return true.
     */
    private final String[] vip_360handler_channel = new String[]{"14", "15"};
    // 这些渠道不能显示游戏推荐
    private final String[] no_game_recommend_channel = new String[]{"2", "3", "38", "82"};

    // google相关SDK 转化 事件上报
    private final String[] google_conversion_tracking_sdk_channel = new String[]{"87"};

    // 不显示APP推荐的渠道
    private final String[] app_recommend_channel = new String[]{"2", "3", "9", "11", "18", "38", "46", "56", "60", "62", "82", "383"};

    //不显示快捷方式的渠道
    private final String[] not_shortcut_channel = new String[]{"131"};

    /**
     * A match means isNotCMMRingtonePackage returns true.
     */
    private final String[] no_cmm_ringtone_channel = new String[]{"59"};

    /**
     * Only channel 130 answers true in isMiuiLockScreenChannel.
     */
    private final String[] miui_lockscreen_channel = new String[]{"130"};

    /**
     * Only channel 56 answers true in isHuaweiLockScreenChannel.
     */
    private final String[] huawei_lockscreen_channel = new String[]{"56"};

    //不显示FX下载横幅的渠道
    private final String[] fx_no_download_banner_channel = new String[]{"15", "60"};

    /**
     * These fields hold the cached answers. A null value means not yet computed, which is why
     * boxed Boolean is used instead of boolean: false must stay distinct from unknown.
     */
    private Boolean isGray = null;
    private Boolean isShowConnectUs = null;
    private Boolean isNoShowAPPInGuideLastPage = null;
    private Boolean showCheckUpdate = null;
    private Boolean doAutoCheckUpdate = null;
    private Boolean isNoShowAdvertiseByChannel = null;
    private Boolean is360vipHandlePackage = null;
    private Boolean isNoGameRecommendPackage = null;
    private Boolean isGoogleConversionTrackingSdkPackage = null;
    private Boolean isNoAppRecommendPackage = null;
    private Boolean isNotShortCutPackage = null;
    private Boolean isNotCMMRingtonePackage = null;
    private Boolean isMiuiLockScreenChannel = null;
    private Boolean isHuaweiLockScreenChannel = null;
    private Boolean isNoFxDownloadBanner = null;
    private Boolean isNoFxEntrance = null;
    private Boolean isNoShowKtvMatchBannerByChannel = null;
    private Boolean isNoShowKtvBottomFloatAdsByChannel = null;
    private Boolean isNoShowKtvMainAdsByChannel = null;
    private Boolean isNoShowKtvViperDialogByChannel = null;
    private Boolean isNoShowLockScreenByChannel = null;
    private Boolean isNoPriribexAppEntrance = null;

    public GrayPackageUtil() {
    }

    @Override
    public boolean doAutoCheckUpdate() {
        if (this.doAutoCheckUpdate == null) {
            // The result is negated: channels 58 and 87 turn automatic update checks off, and
            // every other channel gets true.
            this.doAutoCheckUpdate = !SystemUtils.isChannelInList(this.google_channel);
        }
        return this.doAutoCheckUpdate.booleanValue();
    }

    public boolean is360vipHandlePackage() {
        if (this.is360vipHandlePackage == null) {
            this.is360vipHandlePackage = SystemUtils.isChannelInList(this.vip_360handler_channel);
        }
        return this.is360vipHandlePackage.booleanValue();
    }

    public boolean isGoogleConversionTrackingSdkPackage() {
        if (this.isGoogleConversionTrackingSdkPackage == null) {
            this.isGoogleConversionTrackingSdkPackage = SystemUtils.isChannelInList(this.google_conversion_tracking_sdk_channel);
        }
        return this.isGoogleConversionTrackingSdkPackage.booleanValue();
    }

    @Override
    public boolean isGrayPackage() {
        if (this.isGray == null) {
            // This reads the "rc" value, not the channel list used by the other queries.
            String channel = ApkChannelReader.getChannel(AppState.getContext(), "rc");
            // A missing value counts as not gray. Only the exact string "0" counts as gray; for
            // example, "00" or " 0" give false.
            if (channel == null) {
                this.isGray = Boolean.FALSE;
            } else {
                this.isGray = channel.equals("0");
            }
            // This logs at error level on the first call only, because later calls skip this
            // block.
            Log.e("GrayPackageUtil", "isGray = " + this.isGray);
        }
        return this.isGray.booleanValue();
    }

    @Override
    public boolean isHuaweiLockScreenChannel() {
        if (this.isHuaweiLockScreenChannel == null) {
            this.isHuaweiLockScreenChannel = SystemUtils.isChannelInList(this.huawei_lockscreen_channel);
        }
        return this.isHuaweiLockScreenChannel.booleanValue();
    }

    @Override
    public boolean isMiuiLockScreenChannel() {
        if (this.isMiuiLockScreenChannel == null) {
            this.isMiuiLockScreenChannel = SystemUtils.isChannelInList(this.miui_lockscreen_channel);
        }
        return this.isMiuiLockScreenChannel.booleanValue();
    }

    public boolean isNoAppRecommendPackage() {
        if (this.isNoAppRecommendPackage == null) {
            // A match returns true, meaning the channel belongs to the no-app-recommend list. For
            // example, 82 gives true and 14 gives false.
            this.isNoAppRecommendPackage = SystemUtils.isChannelInList(this.app_recommend_channel);
        }
        return this.isNoAppRecommendPackage.booleanValue();
    }

    public boolean isNoFxAppEntrance() {
        // The cache field is named isNoFxEntrance, while the method is isNoFxAppEntrance.
        if (this.isNoFxEntrance == null) {
            this.isNoFxEntrance = SystemUtils.isChannelInList(this.google_channel);
        }
        return this.isNoFxEntrance.booleanValue();
    }

    public boolean isNoFxDownloadBanner() {
        if (this.isNoFxDownloadBanner == null) {
            // This is true if the channel is in either list. For example, 15 and 60 are true
            // through the FX list, 87 is true through google_channel, and 14 is false.
            this.isNoFxDownloadBanner = SystemUtils.isChannelInList(this.fx_no_download_banner_channel) || SystemUtils.isChannelInList(this.google_channel);
        }
        return this.isNoFxDownloadBanner.booleanValue();
    }

    public boolean isNoGameRecommendPackage() {
        if (this.isNoGameRecommendPackage == null) {
            // Channels 2, 3, 38 and 82 give true.
            this.isNoGameRecommendPackage = SystemUtils.isChannelInList(this.no_game_recommend_channel);
        }
        return this.isNoGameRecommendPackage.booleanValue();
    }

    public boolean isNoPriribexAppEntrance() {
        if (this.isNoPriribexAppEntrance == null) {
            // This check is identical to isNoFxAppEntrance but keeps its own cache field.
            this.isNoPriribexAppEntrance = SystemUtils.isChannelInList(this.google_channel);
        }
        return this.isNoPriribexAppEntrance.booleanValue();
    }

    public boolean isNoShowAPPInGuideLastPage() {
        if (this.isNoShowAPPInGuideLastPage == null) {
            this.isNoShowAPPInGuideLastPage = SystemUtils.isChannelInList(this.google_channel);
        }
        return this.isNoShowAPPInGuideLastPage.booleanValue();
    }

    @Override
    public boolean isNoShowAdvertiseByChannel() {
        if (this.isNoShowAdvertiseByChannel == null) {
            // A match here means true, so ads are suppressed for channels 58 and 87.
            this.isNoShowAdvertiseByChannel = SystemUtils.isChannelInList(this.google_channel);
        }
        return this.isNoShowAdvertiseByChannel.booleanValue();
    }

    public boolean isNoShowKtvBottomFloatAdsByChannel() {
        if (this.isNoShowKtvBottomFloatAdsByChannel == null) {
            this.isNoShowKtvBottomFloatAdsByChannel = SystemUtils.isChannelInList(this.google_channel);
        }
        return this.isNoShowKtvBottomFloatAdsByChannel.booleanValue();
    }

    @Override
    public boolean isNoShowKtvMainAdsByChannel() {
        if (this.isNoShowKtvMainAdsByChannel == null) {
            this.isNoShowKtvMainAdsByChannel = SystemUtils.isChannelInList(this.google_channel);
        }
        return this.isNoShowKtvMainAdsByChannel.booleanValue();
    }

    public boolean isNoShowKtvMatchBannerByChannel() {
        if (this.isNoShowKtvMatchBannerByChannel == null) {
            this.isNoShowKtvMatchBannerByChannel = SystemUtils.isChannelInList(this.google_channel);
        }
        return this.isNoShowKtvMatchBannerByChannel.booleanValue();
    }

    public boolean isNoShowKtvViperDialogByChannel() {
        if (this.isNoShowKtvViperDialogByChannel == null) {
            this.isNoShowKtvViperDialogByChannel = SystemUtils.isChannelInList(this.google_channel);
        }
        return this.isNoShowKtvViperDialogByChannel.booleanValue();
    }

    @Override
    public boolean isNoShowLockScreenByChannel() {
        if (this.isNoShowLockScreenByChannel == null) {
            this.isNoShowLockScreenByChannel = SystemUtils.isChannelInList(this.google_channel);
        }
        return this.isNoShowLockScreenByChannel.booleanValue();
    }

    public boolean isNotCMMRingtonePackage() {
        if (this.isNotCMMRingtonePackage == null) {
            this.isNotCMMRingtonePackage = SystemUtils.isChannelInList(this.no_cmm_ringtone_channel);
        }
        return this.isNotCMMRingtonePackage.booleanValue();
    }

    @Override
    public boolean isNotShortCutPackage() {
        if (this.isNotShortCutPackage == null) {
            this.isNotShortCutPackage = SystemUtils.isChannelInList(this.not_shortcut_channel);
        }
        return this.isNotShortCutPackage.booleanValue();
    }

    public boolean isShowConnectUs() {
        if (this.isShowConnectUs == null) {
            // The result is negated: it is false for channels 58 and 87 and true for every other
            // channel.
            this.isShowConnectUs = !SystemUtils.isChannelInList(this.google_channel);
        }
        return this.isShowConnectUs.booleanValue();
    }

    public boolean showCheckUpdate() {
        if (this.showCheckUpdate == null) {
            // This is true only when the channel is in neither list. For example, 38 gives false
            // through the update list, 58 gives false through the Google list, and 14 gives true.
            this.showCheckUpdate = !SystemUtils.isChannelInList(this.not_need_update_channel_array) && !SystemUtils.isChannelInList(this.google_channel);
        }
        return this.showCheckUpdate.booleanValue();
    }
}
