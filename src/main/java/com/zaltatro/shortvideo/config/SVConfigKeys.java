/*
 * Holds the config keys the short video module looks up, each a ConfigKey built from a fixed
 * dotted string. As interface fields they are public, static and final, so each key object is made
 * once, when the interface is first used, and every reader shares it.
 */
package com.zaltatro.shortvideo.config;

import com.zaltatro.common.config.ConfigKey;

/**
 * Config keys of the short video (cc/mv) module, in the dotted form the config server names them
 * ("listen.shortvideo.param.x" for listen_shortvideo_param_x).
 */
public interface SVConfigKeys {

    /**
     * This is the only upper-case constant, but its string is still lower case, so the key looked
     * up is listen.shortvideo.url.sv_cc_opus_video_del whatever the constant's spelling.
     */
    ConfigKey LISTEN_SHORTVIDEO_URL_SV_CC_OPUS_VIDEO_DEL = new ConfigKey("listen.shortvideo.url.sv_cc_opus_video_del");
    /**
     * Only the leading segments are dotted. Here those are listen and coolgz, while
     * video_play_setting_v2 keeps its underscores, so a constant name alone does not show where
     * the dots fall.
     */
    ConfigKey listen_coolgz_video_play_setting_v2 = new ConfigKey("listen.coolgz.video_play_setting_v2");
    ConfigKey listen_mvmodule_switch_mv_listen_support_ver = new ConfigKey("listen.mvmodule.switch_mv_listen_support_ver");
    ConfigKey listen_otherparam_ai_img_ringtone_setting = new ConfigKey("listen.otherparam.ai_img_ringtone_setting");
    ConfigKey listen_otherparam_bg_mode_ringtone_setting = new ConfigKey("listen.otherparam.bg_mode_ringtone_setting");
    ConfigKey listen_shortvideo_cc_mvtab_lb_tab_name = new ConfigKey("listen.shortvideo.cc_mvtab_lb_tab_name");
    ConfigKey listen_shortvideo_cc_mvtab_lb_tab_switch = new ConfigKey("listen.shortvideo.cc_mvtab_lb_tab_switch");
    /**
     * The param group holds name and url keys in pairs, one pair for the cc_lb bbs entry and one
     * for cc_mv.
     */
    ConfigKey listen_shortvideo_param_cc_lb_bbs_name = new ConfigKey("listen.shortvideo.param.cc_lb_bbs_name");
    ConfigKey listen_shortvideo_param_cc_lb_bbs_url = new ConfigKey("listen.shortvideo.param.cc_lb_bbs_url");
    ConfigKey listen_shortvideo_param_cc_mv_bbs_name = new ConfigKey("listen.shortvideo.param.cc_mv_bbs_name");
    ConfigKey listen_shortvideo_param_cc_mv_bbs_url = new ConfigKey("listen.shortvideo.param.cc_mv_bbs_url");
    ConfigKey listen_shortvideo_param_gdt_ad_click_type = new ConfigKey("listen.shortvideo.param.gdt_ad_click_type");
    ConfigKey listen_shortvideo_param_ringtone_menu_config = new ConfigKey("listen.shortvideo.param.ringtone_menu_config");
    ConfigKey listen_shortvideo_switchparam_sv_cc_lv_video_sync_enable = new ConfigKey("listen.shortvideo.switchparam.sv_cc_lv_video_sync_enable");
    ConfigKey listen_shortvideo_switchparam_sv_cc_vringtone_percent = new ConfigKey("listen.shortvideo.switchparam.sv_cc_vringtone_percent");
    ConfigKey listen_shortvideo_switchparam_sv_vringtone_func_percent = new ConfigKey("listen.shortvideo.switchparam.sv_vringtone_func_percent");
    ConfigKey listen_shortvideo_url_cc_share_covers = new ConfigKey("listen.shortvideo.url.cc_share_covers");
    ConfigKey listen_shortvideo_url_contribute_video_delete = new ConfigKey("listen.shortvideo.url.contribute_video_delete");
    ConfigKey listen_shortvideo_url_sv_ringtone_video_list = new ConfigKey("listen.shortvideo.url.sv_ringtone_video_list");
    ConfigKey listen_shortvideo_url_upload_user_support_config = new ConfigKey("listen.shortvideo.url.upload_user_support_config");
    /**
     * These switchparam keys sit directly under listen, not under listen.shortvideo like the
     * switchparam keys above. So each string must be taken as written rather than built from a
     * module prefix.
     */
    ConfigKey listen_switchparam_search_mv_upload_data_count = new ConfigKey("listen.switchparam.search_mv_upload_data_count");
    ConfigKey listen_switchparam_sv_cc_charge_channel_add_per = new ConfigKey("listen.switchparam.sv_cc_charge_channel_add_per");
    ConfigKey listen_switchparam_sv_cc_errplay_apm_no_try = new ConfigKey("listen.switchparam.sv_cc_errplay_apm_no_try");
    ConfigKey listen_switchparam_sv_cc_vringtone_guide_config = new ConfigKey("listen.switchparam.sv_cc_vringtone_guide_config");
}
