/*
 * Collects the ConfigKey constants the sound-effect code reads its settings with, each wrapping
 * one dotted key string. Fields in an interface are implicitly public, static and final, so each
 * key is created once when the interface is first used and shared by every caller. The strings
 * begin with listen.switchparam, listen.otherparam or listen.utilmodule, and the field name
 * follows the rest of the path.
 */
package com.zaltatro.android.app.eq;

import com.zaltatro.common.config.ConfigKey;

public interface ViperConfigKeys {
    /**
     * Each key is matched by its exact string, so renaming a field is safe but editing the string
     * changes which setting is read.
     */
    ConfigKey accompanyRecordLimitingTailNum = new ConfigKey("listen.otherparam.accompany_record.limiting_tail_num");
    ConfigKey accompanyRecordPerformanceBlacklist = new ConfigKey("listen.otherparam.accompany_record.performance_blacklist");
    ConfigKey allowViperHifi = new ConfigKey("listen.switchparam.allow_viper_hifi");
    ConfigKey djModeResourceChecksize = new ConfigKey("listen.switchparam.djmode.resource_checksize");
    ConfigKey mnnDlSoUrlInfo = new ConfigKey("listen.otherparam.mnn_dl_so.url_info");
    ConfigKey mnnLibUrlInfo = new ConfigKey("listen.otherparam.mnn.lib_url_info");
    ConfigKey oneKeyIncreaseParams = new ConfigKey("listen.otherparam.one_key_increase.params_config");
    ConfigKey playerDjDownloadConfig = new ConfigKey("listen.otherparam.player_dj.download_config");
    ConfigKey qualityDialogPromotion = new ConfigKey("listen.otherparam.quality_dialog.promotion");
    ConfigKey recordBluetoothBlackList = new ConfigKey("listen.otherparam.record_bluetooth.black_list");
    ConfigKey singAlongSupportParams = new ConfigKey("listen.otherparam.sing_along.support_params");
    ConfigKey smartVocalLibUrlInfo = new ConfigKey("listen.otherparam.smartvocal.lib_url_info");
    ConfigKey soundEffect3dPlusSupportBlacklist = new ConfigKey("listen.otherparam.soundeffect_3dplus_support_blacklist");
    ConfigKey soundEffectActivationDialog = new ConfigKey("listen.switchparam.viper.soundeffect_activationdialog");
    /**
     * Different from THREE_D_LIYIN_PLUS_CONFIG below: this string has "three_dliyin_plus.config"
     * and that one "three_d_liyin_plus_config", so the two fields read separate settings.
     */
    ConfigKey threeDLiyinPlusConfig = new ConfigKey("listen.otherparam.three_dliyin_plus.config");
    /**
     * Spelled "threed_liyin", unlike the two "three..." keys around it; copy the string exactly
     * when referring to it.
     */
    ConfigKey threeDLiyinPlusModelUrlInfo = new ConfigKey("listen.otherparam.threed_liyin_plus_model.url_info");
    /**
     * Starts its last segment with "3dplus" rather than a word, unlike the other 3D keys.
     */
    ConfigKey threeDPlusLaunchDownloadPolicy = new ConfigKey("listen.otherparam.3dplus.launch_download_policy");
    ConfigKey viperActivationDialogFrequency = new ConfigKey("listen.otherparam.viper.activationdialog_frequency");
    /**
     * The only key under listen.utilmodule; the rest sit under switchparam or otherparam.
     */
    ConfigKey viperDjSampleResource = new ConfigKey("listen.utilmodule.viper_dj.sample_resource");
    ConfigKey viperDjSampleUpdateFrequency = new ConfigKey("listen.otherparam.viper_dj.sample_update_frequency");
    ConfigKey viperHifiAbFullAmount = new ConfigKey("listen.switchparam.viper_hifi.ab_full_amount");
    ConfigKey viperHifiIntroduceH5 = new ConfigKey("listen.switchparam.viperhifi_introduce_h5");
    ConfigKey viperHifiSupportParams = new ConfigKey("listen.otherparam.viper_hifi.support_params");
    /** ThreeDLiyinPlusSoundEffect: the 3D Liyin Plus effect config (JSON text); key name from the field */
    ConfigKey THREE_D_LIYIN_PLUS_CONFIG = new ConfigKey("listen.otherparam.three_d_liyin_plus_config");
}
