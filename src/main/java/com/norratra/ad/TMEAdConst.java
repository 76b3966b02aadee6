/*
 * Groups the ad SDK's shared constants into nested interfaces: exposure modes, the click-area view
 * tag, native ad view type names, a font key, push identifiers and splash preload result codes.
 * The numbers are only unique within their own group. For example, TME_AD_CLICK_BUTTON and
 * SPLASH_CACHED_SUS are both 1000, and the push constants and SPLASH_CACHED_FAIL are all 1001. A
 * code must therefore be read together with the group it came from. The splash failure codes are
 * not ordered by source: the TME failure is 1002, between the generic failure and the AMS failure.
 */
package com.norratra.ad;

import com.norratra.ad.annotation.Keep2;
import com.norratra.ad.base.annotation.KeepSignature;

/**
 * 
 * 常量定义
 * 
 */
@Keep2
@KeepSignature
public interface TMEAdConst {

    /**
     * 展示类型
     */
    @Keep2
    interface ExposeType {
        /** 严格曝光 **/
        int STRICT = 1;

        /** 松散曝光 **/
        int LOOSE = 2;
    }

    /**
     *  自定义广告View 点击区域的 tag
     */
    @Keep2
    interface TMEAdClickViewTag {

        // 点击区域
        int TME_AD_CLICK_BUTTON = 1000;

        /**
         * Alias with the same value, 1000, so a check against either name matches the same tag.
         */
        int TMEAdClickButton = TME_AD_CLICK_BUTTON;
    }

    /**
     * 封装了 native 广告的视图类型
     */
    @Keep2
    interface TMENativeAdViewType {
        /**
         * 视频尾帧
         */
        String ENDCARD = "endcard";

        /**
         * 视频尾帧上的 banner
         */
        String ENDCARD_ON_BANNER = "endcard_on_banner";

        /**
         * 在视频播放过程中的广告
         */
        String MIDCARD = "midcard";

        /**
         * 时间线容器
         */
        String TIME_LINE_CONTAINER = "time_line_container";

        /**
         * 召回按钮
         */
        String RECALL_BUTTON = "recall_button";
    }

    /**
     * 字体名
     */
    @Keep2
    interface FontNameKey {

        /**
         * 马卡若字体
         */
        String Manrope = "Manrope";
    }

    /**
     * 推送
     */
    @Keep2
    interface TMEAdPush {

        /**
         * 激励广告激励推送
         */
        int PUSH_TYPE_REWARD_REACHED = 1001;

        /**
         * 激励广告激励推送id
         */
        int PUSH_ID_REWARD_REACHED = 1001;

    }

    /**
     *开屏广告相关预加载结果定义
     */
    @Keep2
    interface TMESplashConst {
        /**
         * 预加载成功
         */
        int SPLASH_CACHED_SUS = 1000;
        /**
         * 预加载失败
         */
        int SPLASH_CACHED_FAIL = 1001;

        /**
         * 预加载AMS失败
         */
        int SPLASH_PRELOAD_AMS_FAIL = 1003;

        /**
         * 预加载CSJ失败
         */
        int SPLASH_PRELOAD_CSJ_FAIL = 1004;

        /**
         * 预加载TME失败
         */
        int SPLASH_PRELOAD_TME_FAIL = 1002;

    }
}
