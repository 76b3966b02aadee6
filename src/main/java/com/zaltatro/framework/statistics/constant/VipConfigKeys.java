/*
 * Constant configuration keys for VIP-related settings, each a ConfigKey wrapping a dotted name.
 * As interface fields they are implicitly public static final. Extending KGConfigKeys lets code
 * reach both sets of keys through this one type.
 */
package com.zaltatro.framework.statistics.constant;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.config.ConfigKey;

public interface VipConfigKeys extends KGConfigKeys {

    /**
     * Key names must stay exactly as written, since a changed string looks up a different setting.
     */
    ConfigKey vipPriceQueryConfigUrl = new ConfigKey(
            "listen.vipprice.url.query_config_v4");

    // h5质量音效广告引导显示
    ConfigKey qualityToneAdVipDialogH5Url = new ConfigKey(
            "listen.quality_tone.ad_vip.url_dialog_h5");
    /**
     * Paired with qualityToneAdVipDialogH5Url above; both share the listen.quality_tone.ad_vip
     * prefix.
     */
    ConfigKey qualityToneAdVipDialogEnable = new ConfigKey(
            "listen.quality_tone.ad_vip.url_dialog_enable");


    // h5均衡器广告引导显示
    ConfigKey qualityEqDialogH5Url = new ConfigKey(
            "listen.quality_eq.url_dialog_h5");

    // 特权音质切换，跳转收银台开关
    ConfigKey vipQualitySwitchJumpCashregisterEnable = new ConfigKey(
            "listen.vip_quality_switch.jump_cashregister_enable");
    //伴奏特权限免的频率限制
    ConfigKey vipAccompanyLimitedFrequency = new ConfigKey(
            "listen.vip_accompany_limited.frequency");
    //VIP青春版app下载地址
    ConfigKey vipYoungAppDownloadUrl = new ConfigKey(
            "listen.vip.young_app_download_url");

    //mp3优惠券栏的频次配置
    ConfigKey vipMp3CouponBarFixFrequency = new ConfigKey(
            "listen.vip_mp3_coupon_bar.fix_frequency");
    //mp3优惠券跳转开关
    ConfigKey vipMp3CouponJumpEnable = new ConfigKey("listen.vip_mp3_coupon.jump_enable");

    //VIP用户id匹配配置
    ConfigKey vipUserIdMatchConfig = new ConfigKey("listen.vip.user_id_match_config");
    //VIP联系人默认配置
    ConfigKey vipContactsDefaultConfig = new ConfigKey("listen.vip.contacts.default_config");
    //VIP后台上报配置
    ConfigKey vipBackgroundReportBiRe = new ConfigKey("listen.vip.background.report_bi_re");
}
