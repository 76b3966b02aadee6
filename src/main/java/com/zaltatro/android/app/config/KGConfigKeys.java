package com.zaltatro.android.app.config;

import com.zaltatro.common.config.ConfigKey;

/**
 * Fields declared in an interface are implicitly public static final, so each ConfigKey here is
 * built once, when the interface is first initialized, and every caller shares that instance. The
 * string passed to ConfigKey is the entry looked up in remote config; the Java field name plays no
 * part in the lookup. Renaming a field only changes source references, but editing a string points
 * that field at a different remote entry. This interface extends KGConfigKeysBase, so a field
 * declared here with the same name as one in the base hides the base field for code that reaches
 * it through KGConfigKeys.
 */
public interface KGConfigKeys extends KGConfigKeysBase {

    /**
     * h5离线包是否开启更新
     */
    ConfigKey h5_offline_update_enable = new ConfigKey("listen.switchparam.h5_offline_update_enable");

    /**
     * h5离线 检测版本更新间隔
     * 单位是分钟
     */
    ConfigKey h5_offline_check_interval_minutes = new ConfigKey("listen.config.h5_offline_check_interval_minutes");

    /**
     * 预加载的flex离线包
     */
    ConfigKey flex_web_preload_pkg = new ConfigKey("listen.config.flex_web_preload_pkg");

    /**
     * 是否开启h5 sse功能
     */
    ConfigKey h5_sse_enable = new ConfigKey("listen.switchparam.h5_sse_enable");
    /**
     * H5 sse 需要使用cookie鉴权时，需要配置域名
     */
    ConfigKey h5_sse_auth_cookie_host = new ConfigKey("listen.params.h5_sse_auth_cookie_host");
    /**
     * sse 使用的白名单页面
     */
    ConfigKey h5_sse_page_whitelist = new ConfigKey("listen.params.h5_sse_page_whitelist");

    /**
     * 强升 新样式开关
     */
    ConfigKey update_app_new_style = new ConfigKey("listen.switchparam.update_app_new_style");

    /**
     * 网络请求连接抖动时间
     * 单位是毫秒
     */
    ConfigKey request_connect_jitter_ms = new ConfigKey("listen.switchparam.request_connect_jitter_ms");

    /**
     * 分享时是否带翻译歌词
     */
    ConfigKey share_trans_lrc = new ConfigKey("listen.switchparam.share_trans_lrc");

    /**
     * 是否关闭本地音乐联网修复
     */
    ConfigKey close_fix_localmusic_net = new ConfigKey("listen.switchparam.close_fix_localmusic_net");

    /**
     * 音乐图片下线时间
     */
    ConfigKey music_pictures_offline_time = new ConfigKey("listen.switchparam.music_pictures_offline_time");

    /**
     * 音乐图片开关
     */
    ConfigKey music_pictures_enable = new ConfigKey("listen.switchparam.music_pictures_enable");

    /**
     * 音乐图片提示是否灰度展示
     */
    ConfigKey music_pictures_show_tips_grey = new ConfigKey("listen.switchparam.music_pictures_show_tips_grey");

    /**
     * 是否使用当前进度
     */
    ConfigKey tme_able_cur_progress = new ConfigKey("listen.switchparam.tme_able_cur_progress");

    /**
     * 结束时间间隔
     */
    ConfigKey tme_gap_endtime = new ConfigKey("listen.switchparam.tme_gap_endtime");

    /**
     * 断播恢复的上报开关
     */
    ConfigKey tme_recover_bi = new ConfigKey("listen.switchparam.tme_recover_bi");

    /**
     * 拉取个人上传最大数量
     */
    ConfigKey uploadsong_load_all_max_count = new ConfigKey("listen.otherparam.uploadsong.load_all_max_count");

    /**
     * 个人中心上传开关
     */
    ConfigKey user_upload_song_enable = new ConfigKey("listen.ucenter.switchparam.user_upload_song_enable");

    /**
     * 收藏本地歌曲
     */
    ConfigKey collect_local_music = new ConfigKey("listen.switchparam.collect_local_music");
    /**
     * 评论 显示 歌词
     */
    ConfigKey comment_show_lyric = new ConfigKey("listen.switchparam.comment_show_lyric");
    /**
     * 强制自更新  Url是否做urlencode处理
     */
    ConfigKey update_app_url_encode = new ConfigKey("listen.switchparam.update_app_url_encode");
    /**
     * 云歌词 缓存数量
     */
    ConfigKey lyric_rank_cache_count = new ConfigKey("listen.switchparam.lyric_rank_cache_count");
    /**
     * 本地扫描歌曲删除控制
     */
    ConfigKey local_scan_music_delete = new ConfigKey("listen.switchparam.local_scan_music_delete");
    /**
     * 本地扫描歌曲 特殊处理
     */
    ConfigKey local_scan_music_special = new ConfigKey("listen.switchparam.local_scan_music_special");
    /**
     * 草稿箱新tab显示开关
     */
    ConfigKey mepage_draft_newtab_enable = new ConfigKey("listen.switchparam.mepage_draft_newtab_enable");
    /**
     * 漏斗统计  打点是否需要校验来源
     */
    ConfigKey funnel_need_check_sourceid = new ConfigKey("listen.funnel.need_check_sourceid");
    /**
     * 漏斗统计  是否需要校验采样
     */
    ConfigKey funnel_need_check_sampling = new ConfigKey("listen.funnel.need_check_sampling");
    /**
     * 漏斗统计  打点是否开启上报
     */
    ConfigKey funnel_open_report = new ConfigKey("listen.funnel.open_report");
    /**
     * Pag动画库配置
     */
    ConfigKey pag_lib_url = new ConfigKey("listen.pag.pag_lib_url");

    /**
     * ptl库so配置
     */
    ConfigKey ptl_lib_url_info = new ConfigKey("listen.ptl.lib_url_info");

    /**
     * ptl配置的模型文件
     */
    ConfigKey ptl_model_file_url_info = new ConfigKey("listen.model_file.url_info");


    /**
     * This onnx library key follows the "<lib>.lib_url_info" pattern of ptl_lib_url_info above.
     * The onnx model key below, however, nests "model_file" under "listen.onnx", while the ptl
     * model key is plain "listen.model_file.url_info".
     */
    ConfigKey onnx_lib_url_info = new ConfigKey("listen.onnx.lib_url_info");

    /**
     * Since the ptl model key has no library segment, the two model keys cannot be derived from
     * each other by swapping the library name.
     */
    ConfigKey onnx_model_file_url_info = new ConfigKey("listen.onnx.model_file.url_info");

    /**
     * The tnet library key follows the same "listen.<lib>.lib_url_info" pattern as the ptl and
     * onnx library keys.
     */
    ConfigKey tnet_lib_url_info = new ConfigKey("listen.tnet.lib_url_info");

    /**
     * 特殊图片尺寸
     */
    ConfigKey special_image_size = new ConfigKey("listen.switchparam.special_image_size");
    /**
     * 支付返回的回退页面是否允许刷新
     */
    ConfigKey global_pay_allow_refresh = new ConfigKey("listen.switchparam.global_pay_allow_refresh");

    /**
     * vip H5缓存空间
     */
    ConfigKey vip_webview_app_cache_size = new ConfigKey("listen.vip.webview.app_cache_size");

    /**
     * 230 取消超时时间
     */
    ConfigKey vip_webview_230_cancel_timeout = new ConfigKey("listen.vip.webview.230_cancel_timeout");

    /**
     * 引导页规则
     */
    ConfigKey standby_guide = new ConfigKey("listen.config.standby_guide");
    /**
     * 歌词模块---预下载的歌词数量
     */
    ConfigKey preload_lyric_num = new ConfigKey("listen.switchparam.preload_lyric_num");
    /**
     * 歌词文件名md5开关
     */
    ConfigKey lyric_filename_md5 = new ConfigKey("listen.switchparam.lyric_filename_md5");
    /**
     * 歌词模块 预加载歌词提示时长(毫秒)
     */
    ConfigKey sparkle_lyric_preload_time = new ConfigKey("listen.switchparam.preload_lyric_tip_ms");
    /**
     * 下载错误提示
     */
    ConfigKey download_error_tip = new ConfigKey("listen.switchparam.download_error_tip");
    /**
     * 播放页歌词优化
     */
    ConfigKey lyric_playpage_spark_opt = new ConfigKey("listen.switchparam.lyric_playpage_spark_opt");
    /**
     * vip界面 是否检查 蓝牙设备
     */
    ConfigKey vip_check_bluetooth_device = new ConfigKey("listen.switchparam.vip.check_bluetooth_device");
    /**
     * vip界面 蓝牙的冷却时间
     */
    ConfigKey vip_bluetooth_cool_time = new ConfigKey("listen.switchparam.vip.bluetooth_cool_time");
    /**
     * vip界面 退出时是否清理缓存
     */
    ConfigKey vip_page_exit_clear_cache = new ConfigKey("listen.switchparam.vip_page_exit_clear_cache");
    /**
     * vip界面 是否异步请求刷新
     */
    ConfigKey vip_page_info_async_refresh = new ConfigKey("listen.switchparam.vip_page_info_async_refresh");

    /**
     * 到期续费提醒
     */
    ConfigKey expire_renew_alert = new ConfigKey("listen.switchparam.expire_renew_alert");

    /**
     * 是否展示specialradio
     */
    ConfigKey show_renrovo = new ConfigKey("listen.switchparam.show_renrovo");

    /**
     * 是否展示专属入口
     */
    ConfigKey show_special_entrance = new ConfigKey("listen.switchparam.show_special_entrance");

    /**
     * 是否显示搜索入口
     */
    ConfigKey show_search_entrance = new ConfigKey("listen.switchparam.show_search_entrance");

    /**
     * 系统浏览器打开的url
     */
    ConfigKey url_system_open_browser = new ConfigKey("listen.switchparam.system_open_browser_url");

    /**
     * 根据url决定使用的浏览器类型
     */
    ConfigKey url_use_browser_type_from_url = new ConfigKey("listen.switchparam.use_browser_type_url");

    /**
     * 是否显示dailybill 入口
     */
    ConfigKey show_dailybill_entrance = new ConfigKey("listen.switchparam.show_dailybill_entrance");

    /**
     * 是否使用songtag原生页
     */
    ConfigKey show_songtag_native_enable = new ConfigKey("listen.switchparam.show_songtag_native_enable");

    /**
     * 下载超级VIP引导h5
     */
    ConfigKey download_ssvip_guide_h5 = new ConfigKey("listen.switchparam.vip.download_ssvip_guide_h5");

    /**
     * vip免费下载完成h5
     */
    ConfigKey vip_download_free_finish_h5 = new ConfigKey("listen.switchparam.vip.vip_download_free_finish_h5");


    /**
     * 关联视频推荐地址
     */
    ConfigKey recommend_tag_video = new ConfigKey("listen.mvmodule.url.recommend_tag_video");

    /**
     * 关联视频接口返回数量
     */
    ConfigKey recommend_tag_video_count = new ConfigKey("listen.mvmodule.recommend_tag_video_count");

    /**
     * 分享歌曲ui
     */
    ConfigKey share_song_ui_type = new ConfigKey("listen.switchparam.share_song_ui");

    /**
     * renrovo 是否开启
     */
    ConfigKey renrovo_isenabled = new ConfigKey("listen.switchparam.renrovo_isenabled");

    /**
     * renrovo 下一首逻辑版本
     */
    ConfigKey renrovo_next_version = new ConfigKey("listen.switchparam.renrovo_next_v2");

    /**
     * 歌曲关联视频接口地址
     */
    ConfigKey mv_list_of_song_from_startmvfeed = new ConfigKey("listen.mvmodule.url.related_mv_of_song");

    /**
     * 乐符相关
     */
    ConfigKey musicsymbol_info_url = new ConfigKey("listen.musicsymbol.url.info");

    /**
     * CD收藏入口url
     */
    ConfigKey cdstore_h5_url = new ConfigKey("listen.ucenter.url.cdstore_h5");

    /**
     * 获取系统配置参数
     */
    ConfigKey cylevel_abnormal_config_param = new ConfigKey("listen.url.cylevel.system_profile");

    /**
     * 获取任务信息接口
     */
    ConfigKey cylevel_abnormal_task_info_url = new ConfigKey("listen.url.cylevel.task_info");

    /**
     * 提交任务信息接口
     */
    ConfigKey cylevel_abnormal_task_submit_url = new ConfigKey("listen.url.cylevel.task_submit");

    /**
     * 乐符入口地址
     */
    ConfigKey cylevel_home_widget_url = new ConfigKey("listen.musicsymbol.url.widget_show");

    /**
     * 根据歌曲打开视频流
     */
    ConfigKey comment_start_mvfeed_by_song = new ConfigKey("listen.switchparam.start_mvfeed_by_song");

    /**
     * 沉浸式切换导航
     */
    ConfigKey immerse_change_navi = new ConfigKey("listen.switchparam.immerse_change_navi");

    /**
     * 会员免广告url
     */
    ConfigKey vip_ad_exempt_report_url = new ConfigKey("listen.vip.url.exemption_ad");

    /**
     * 是否使用虚拟IMSI
     */
    ConfigKey use_virtual_imsi = new ConfigKey("listen.switchparam.use_virtual_imsi");
    /**
     * vip即将过期计时器总开关
     */
    ConfigKey vip_overdue_timer_check = new ConfigKey("listen.switchparam.vip_overdue_timer_check");
    /**
     * 听歌即将过期 计时器总开关
     */
    ConfigKey vip_listen_overdue_timer_check = new ConfigKey("listen.switchparam.vip_listen_overdue_timer_check");
    // renrovo 创建开关
    ConfigKey enable_special_fm = new ConfigKey("listen.switchparam.renrovo_create");

    /**
     * 铃声分享数据
     */
    ConfigKey ringtone_share_visible_config = new ConfigKey("listen.switchparam.url.ringtone_shared_data");;
    /**
     * 铃声h5分享配置
     */
    ConfigKey ringtone_share_result_config = new ConfigKey("listen.switchparam.url.ringtone_h5_share_config");

    /**
     * 铃声h5分享 设置成功
     */
    ConfigKey ringtone_share_set_success_config = new ConfigKey("listen.switchparam.url.ringtone_h5_share_set_success");

    /**
     * 使用下载卡券接口
     */
    ConfigKey use_download_coupon_url = new ConfigKey("listen.coupon.url.use_download_coupon");

    /**
     * 使用下载卡券接口(新)
     */
    ConfigKey use_download_coupon_url_v2 = new ConfigKey("listen.coupon.url.use_download_coupon_v2");

    /**
     * 查询下载卡券接口
     */
    ConfigKey query_download_coupon_url = new ConfigKey("listen.coupon.url.query_download_coupon");

    /**
     * 查询下载卡券接口(新)
     */
    ConfigKey query_download_coupon_url_v2 = new ConfigKey("listen.coupon.url.query_download_coupon_v2");

    /**
     * openid 转user id 接口
     */
    ConfigKey openid_to_userid_url = new ConfigKey("listen.url.openid_to_userid");

    /**
     * The field name ends in "switch", but the remote entry is "listen.vip_discount.query_url".
     * Callers receive whatever value is stored under that key string, whatever the field is
     * called. It shares the "listen.vip_discount." prefix with the direct_receive, new_user_day
     * and allow_show keys further down.
     */
    ConfigKey vip_querydiscount_switch = new ConfigKey("listen.vip_discount.query_url");

    /**
     * The three overdue-dialog switches below are keyed by word (recommend, gold_coin,
     * third_party), not by the numbered suffixes the background keys use. The field names differ
     * from their key strings, so match them by string.
     */
    ConfigKey vip_recommend_message_switch = new ConfigKey("listen.vip.overdue_dialog_recommend");
    /**
     * The gold coin switch, paired with the gold coin background key further down.
     */
    ConfigKey vip_pay_for_other_message_switch = new ConfigKey("listen.vip.overdue_dialog_gold_coin");
    /**
     * Third party guide switch for the overdue dialog.
     */
    ConfigKey vip_third_party_guide_switch = new ConfigKey("listen.vip.overdue_dialog_third_party");

    /**
     * The ssr config key for the vip skin sits under "listen.vip.skin.", separate from the overdue
     * dialog keys around it.
     */
    ConfigKey vip_ssr_config_param = new ConfigKey("listen.vip.skin.ssr_config_param");

    /**
     * Overdue-dialog backgrounds 1 to 5, one per dialog, in the same order as the price
     * backgrounds 1 to 5 that follow. For example, vip_buy_multi_song_bg uses suffix 4, and so
     * does vip_buy_multi_song_price_bg. Keeping the numbers paired matters when adding or moving a
     * dialog.
     */
    ConfigKey vip_recommend_message_bg = new ConfigKey("listen.vip.overdue_dialog_bg_1");
    ConfigKey vip_pay_for_other_message_bg = new ConfigKey("listen.vip.overdue_dialog_bg_2");
    ConfigKey vip_snapscreen_download_bg = new ConfigKey("listen.vip.overdue_dialog_bg_3");
    ConfigKey vip_buy_multi_song_bg = new ConfigKey("listen.vip.overdue_dialog_bg_4");
    ConfigKey vip_custom_user_manual_bg = new ConfigKey("listen.vip.overdue_dialog_bg_5");
    /**
     * Price backgrounds use the "pricebg_" infix, while plain backgrounds above use "bg_". The
     * same number under the two infixes names two different remote entries.
     */
    ConfigKey vip_recommend_message_price_bg = new ConfigKey("listen.vip.overdue_dialog_pricebg_1");
    ConfigKey vip_pay_for_other_message_price_bg = new ConfigKey("listen.vip.overdue_dialog_pricebg_2");
    ConfigKey vip_snapscreen_download_price_bg = new ConfigKey("listen.vip.overdue_dialog_pricebg_3");
    ConfigKey vip_buy_multi_song_price_bg = new ConfigKey("listen.vip.overdue_dialog_pricebg_4");
    ConfigKey vip_custom_user_manual_price_bg = new ConfigKey("listen.vip.overdue_dialog_pricebg_5");
    /**
     * The pricebg suffixes jump here from 5 to 13 and 14, and vip_add_ai_hint_price_bg below uses
     * 7. The numbers are therefore not contiguous. A new dialog cannot take its suffix from its
     * position in this list; it has to use whatever number the remote entry actually has.
     */
    ConfigKey vip_has_crack_song_price_bg = new ConfigKey("listen.vip.overdue_dialog_pricebg_13");
    ConfigKey vip_data_auth_holder_price_bg = new ConfigKey("listen.vip.overdue_dialog_pricebg_14");
    /**
     * The gold-coin background is named by word rather than by number. It goes with
     * vip_pay_for_other_message_switch, whose remote key is overdue_dialog_gold_coin.
     */
    ConfigKey vip_pay_for_other_message_gold_bg = new ConfigKey("listen.vip.overdue_dialog_gold_coin_bg") ;
    /**
     * Suffix 7 sits between 5 and 13 with no 6 among these keys. Any of the missing numbers could
     * already be taken by a remote entry, so check before reusing one.
     */
    ConfigKey vip_add_ai_hint_price_bg = new ConfigKey("listen.vip.overdue_dialog_pricebg_7");
    /**
     * The month flag and the cd background also carry no number. They are still part of the
     * "listen.vip.overdue_dialog_" family, so they share its namespace.
     */
    ConfigKey vip_month_flag_bg = new ConfigKey("listen.vip.overdue_dialog_month_flag");
    ConfigKey vip_cd_store_bg = new ConfigKey("listen.vip.overdue_dialog_cd_bg");

    /**
     * Frequency for the play page vip dialog. No unit or format is fixed here; it is read from the
     * "listen.vip." namespace like the overdue dialog keys.
     */
    ConfigKey playpage_vip_dialog_frequency = new ConfigKey("listen.vip.playpage_dialog_frequency");

    /**
     * The defect check key sits under "listen.vip.quality.", a prefix used by no other key here.
     */
    ConfigKey vip_check_defect_switch = new ConfigKey("listen.vip.quality.check_defect");
    /**
     * vip积分接口地址
     */
    ConfigKey vip_integral_api_url = new ConfigKey("listen.vip.query_integral");
    /**
     * vip积分文字配置
     */
    ConfigKey vip_integral_config_text = new ConfigKey("listen.vip.integral_config_text");
    /**
     * vip积分总开关
     */
    ConfigKey vip_integral_config_switch = new ConfigKey("listen.vip.integral_config_switch");
    /**
     * vip积分h5地址
     */
    ConfigKey vip_integral_h5_url = new ConfigKey("listen.vip.integral_h5_url");
    /**
     * 展示积分的最小值
     */
    ConfigKey vip_min_show_integral = new ConfigKey("listen.vip.min_show_integral");
    /**
     * This belongs to the "listen.vip_discount." family, together with the query_url key above and
     * the new_user_day and allow_show keys below.
     */
    ConfigKey vip_discount_direct_receive = new ConfigKey("listen.vip_discount.direct_receive");

    /**
     * 免费模式回滚查询接口
     */
    ConfigKey freemode_query_rollback_url = new ConfigKey("listen.freemode.query_rollback_protocol");
    /**
     * 免费模式回滚查询h5链接
     */
    ConfigKey freemode_query_rollback_h5 = new ConfigKey("listen.freemode.query_rollback_h5");

    /**
     * 折扣 新用户天数
     */
    ConfigKey vip_discount_new_user_day = new ConfigKey("listen.vip_discount.new_user_day");
    /**
     * 折扣 是否允许展示
     */
    ConfigKey vip_discount_allow_show = new ConfigKey("listen.vip_discount.allow_show");
    /**
     * 付费拦截 限时免费h5链接
     */
    ConfigKey valbenia_limited_h5_url = new ConfigKey("listen.valbenia.limited_h5_url");
//=================始 限时免费相关===========================
    /**
     * 限时免费 推荐页id
     */
    ConfigKey limited_recommend_page_id = new ConfigKey("listen.limited.recommend_page_id");

    /**
     * 限时免费 免费模式推荐页id
     */
    ConfigKey limited_recommend_freemode_page_id = new ConfigKey("listen.limited.recommend_freemode_page_id");

    /**
     * 限时免费 推荐模块页id
     */
    ConfigKey limited_recommend_model_page_id = new ConfigKey("listen.limited.recommend_model_page_id");

    /**
     * 限时免费 默认的歌曲列表
     */
    ConfigKey default_limited_song_list = new ConfigKey("listen.limited.default_song_list");
    /**
     * 限时免费，登录弹窗背景
     */
    ConfigKey limited_login_dialog_bg = new ConfigKey("listen.limited.intercept.login_dialog_bg");
    /**
     * 限时免费，领取弹窗背景
     */
    ConfigKey limited_receive_dialog_bg = new ConfigKey("listen.limited.intercept.receive_dialog_bg");
    /**
     * 限时免费，拦截弹窗背景
     */
    ConfigKey limited_intercept_dialog_bg1 = new ConfigKey("listen.limited.intercept.intercept_dialog_bg");
    /**
     * 限时免费，拦截弹窗背景2
     */
    ConfigKey limited_intercept_dialog_bg2 = new ConfigKey("listen.limited.intercept.intercept_dialog_bg2");
    /**
     * 限时免费，领取成功弹窗背景
     */
    ConfigKey limited_receive_success_dialog_bg = new ConfigKey("listen.limited.intercept.receive_success_dialog_bg");
    /**
     * 限时免费，时间图标
     */
    ConfigKey limited_time_flag_icon = new ConfigKey("listen.limited.intercept.time_flag_icon");
    /**
     * 限时免费，时间图标背景
     */
    ConfigKey limited_time_bg_flag_icon = new ConfigKey("listen.limited.intercept.time_bg_flag_icon");

//=================末 限时免费相关===========================


    /**
     * 充值链接
     */
    ConfigKey wallet_url_recharge = new ConfigKey("listen.wallet.url.recharge");
    /**
     * 钱包协议是否使用新版本
     */
    ConfigKey wallet_new_protocol = new ConfigKey("listen.switchparam.wallet_new_protocol");

    /**
     * 下载弹窗 展示m4a
     */
    ConfigKey down_popup_show_m4a = new ConfigKey("listen.switchparam.down_popup_show_m4a");
    /**
     * mv匹配fx直播开关
     */
    ConfigKey mv_match_fx_live = new ConfigKey("listen.switchparam.mv_match_fx_live");
    /**
     * mv匹配fx直播时间间隔
     */
    ConfigKey mv_match_fx_live_interval = new ConfigKey("listen.otherparam.mv_match_fx_live_interval");
    /**
     * 粉丝页面url
     */
    ConfigKey nobel_url = new ConfigKey("listen.tuhao.url.followers");
    /**
     * 用户验证页面url
     */
    ConfigKey user_upgrads_green = new ConfigKey("listen.oblevel.url.user_verify");

    /**
     * 侧边栏链接 url
     */
    ConfigKey freeflow_sidebar_config_url = new ConfigKey("listen.adservice.url.sidebar_link");
    /**
     * 侧边栏vip 时间间隔
     */
    ConfigKey freeflow_sidebar_vip_interval_time = new ConfigKey("listen.switchparam.sidebar_vip_interval_time");

    /**
     * 新用户查询url
     */
    ConfigKey new_user_free_mode_query_url = new ConfigKey("listen.oblevel.url.new_user_query");
    /**
     * 新用户扣减url
     */
    ConfigKey new_user_free_mode_reduce_url = new ConfigKey("listen.oblevel.url.new_user_reduce");
    /**
     * 新用户弹窗A-点击链接
     */
    ConfigKey freemode_dialog_a_url = new ConfigKey("listen.oblevel.url.new_user_dialog_a_link");
    /**
     * 新用户弹窗B-点击链接
     */
    ConfigKey freemode_dialog_b_url = new ConfigKey("listen.oblevel.url.new_user_dialog_b_link");
    /**
     * 个性推荐音质引导弹窗链接
     */
    ConfigKey freemode_playrec_dialog_url = new ConfigKey("listen.oblevel.person_rec_quality.guide_dialog_link");

    /**
     * 线程数统计配置
     */
    ConfigKey thread_number_statistics = new ConfigKey("listen.thread_number_statistics");

    /**
     * The field name says url, but the key "listen.cmd_webview_ctrl" has no url segment. It shares
     * the "listen.cmd_webview_" prefix with the domain white list and black list keys that follow,
     * which are separate entries.
     */
    ConfigKey cmdwebctrl_url = new ConfigKey("listen.cmd_webview_ctrl");

    /**
     * webview 域名白名单
     */
    ConfigKey cmd_webview_white_list_domain = new ConfigKey("listen.cmd_webview_white_list_domain");

    /**
     * webview 域名黑名单
     */
    ConfigKey cmd_webview_black_list_domain = new ConfigKey("listen.cmd_webview_black_list_domain");

    /**
     * traceroute 数据上报开关
     */
    ConfigKey noahtracero_report_switch = new ConfigKey("listen.traceroute_report");
    /**
     * 加载超时 loading是否变色
     */
    ConfigKey loading_change_color = new ConfigKey("listen.timeoutparam.loading_change_color");

    /**
     * 性能上报控制
     */
    ConfigKey performance_report = new ConfigKey("listen.performance_report_ctrl");

    /**
     * 帖子展示
     */
    ConfigKey bbs_show_policy = new ConfigKey("listen.dailybill.url.bbs_show");
    /**
     * 歌曲授权接口地址
     */
    ConfigKey song_authorization_url = new ConfigKey("listen.oblevel.url.song_authorization");
    /**
     * 免费听提示弹窗开关
     */
    ConfigKey free_listen_prompt_dialog = new ConfigKey("listen.switchparam.show_free_listen_prompt_dialog");

    /**
     * h5 1193 force 资格校验接口
     */
    ConfigKey h5_1193_force_qualification_check = new ConfigKey("listen.admodule.rewardad.h5_1193force.request_qualification");

    /**
     * msg receive 资格校验接口
     */
    ConfigKey msgreceive_ad_qualification_check = new ConfigKey("listen.admodule.rewardad.msg_receive.request_qualification");

    /**
     * 广告资格校验接口 v5
     */
    ConfigKey ad_qualification_v5_check = new ConfigKey("listen.admodule.rewardad.url.qualification_v5");

    /**
     * 扫码接口
     */
    ConfigKey scan_qr_code_url = new ConfigKey("listen.rewardad.url.scan_qr_code");

    /**
     * 广告入口配置更新地址
     */
    ConfigKey ad_auto_entrance_config_url = new ConfigKey("listen.admodule.url.update_auto_entrance_config_v3");

    /**
     * 视频任务接口
     */
    ConfigKey task_video_url = new ConfigKey("listen.admodule.url.task_kugou_video_v3");

    /**
     * 激励广告奖励接口
     */
    ConfigKey ad_video_reward_url = new ConfigKey("listen.admodule.rewardad.url.reward_v5");


    /**
     * 关闭受保护弹窗文本
     */
    ConfigKey exitGuardText = new ConfigKey("listen.traffic.close_protected_dialog_text");

    /**
     * 订购弹窗
     */
    ConfigKey vipCenterPrefBundle = new ConfigKey("listen.traffic.order_dialog");

    /**
     * 未登录引导 h5 链接
     */
    ConfigKey ad_qualification_activity_url = new ConfigKey("listen.admodule.rewardad.url.unlogin_guide_v2");

    /**
     * 免费模式首页banner点击
     */
    ConfigKey entrance_click_url = new ConfigKey("listen.admodule.freemode_home_banner_click");

    /**
     * 广点通视频额外数据
     */
    ConfigKey gdt_video_extra_json = new ConfigKey("listen.admodule.gdt_video.extra_json");

    /**
     * 广点通缓存相关配置
     */
    ConfigKey gdt_cache_config = new ConfigKey("listen.admodule.gdt_cache_config");

    /**
     * 广告拦截上报相关配置
     */
    ConfigKey ad_intercept_bi_config = new ConfigKey("listen.admodule.intercept_bi_config");

    /**
     * 播放页顶部气泡配置
     */
    ConfigKey bubble_config = new ConfigKey("listen.admodule.player_top_bubble_config");

    /**
     * 广点通视频 分阶段奖励 复杂描述
     */
    ConfigKey comment_gdt_reward_video_stage_config = new ConfigKey("listen.admodule.gdt_video.step_reward.complex_desc");

    /**
     * TOY 接口列表
     * 1. 上传授权接口
     */
    ConfigKey toy_upload_auth_v1 = new ConfigKey("listen.toy.upload_auth_v1");
    /**
     * Each toy endpoint carries its own version in its key string: auth is v1, upload is v3.
     * Bumping one does not move the others.
     */
    ConfigKey toy_upload_v3 = new ConfigKey("listen.toy.upload_v3");          // 上传地址
    /**
     * Icon download address for toy, under the same "listen.toy." prefix as the upload keys.
     */
    ConfigKey toy_icon_download_url = new ConfigKey("listen.toy.icon_download_url");   //图标下载地址
    /**
     * 初始化分片上传 接口。
     */
    ConfigKey toy_upload_multipart_initiate = new ConfigKey("listen.toy.upload_multipart_initiate");
    /**
     * 视频 初始化分片上传 接口。
     */
    ConfigKey video_upload_multipart_initiate = new ConfigKey("listen.video.upload_multipart_initiate");

    /**
     * 免费听提示
     */
    ConfigKey special_oblevel_prompt = new ConfigKey("listen.switchparam.special_oblevel_prompt");
    /**
     * 免费听天数
     */
    ConfigKey special_free_listen_days = new ConfigKey("listen.switchparam.special_free_listen_days");
    /**
     * 免费听模式
     */
    ConfigKey model_switch = new ConfigKey("listen.switchparam.free_listen_mode");
    /**
     * 我的-会员条目升级文字
     */
    ConfigKey vip_mine_link_upgrade_text = new ConfigKey("listen.vip.mine_link_upgrade_text");
    /**
     * 会员背景sdk版本
     */
    ConfigKey vip_splash_bg_sdk_version = new ConfigKey("listen.vip.splash_bg_sdk_version");

    /**
     * 价格铭牌的文字
     */
    ConfigKey vip_price_nameplate_text = new ConfigKey("listen.vip.price_nameplate_text");
    ConfigKey vipPriceNameplateText = vip_price_nameplate_text;

    /**
     * 付费标识配置
     */
    ConfigKey is_use_new_vip_buy_logo = new ConfigKey("listen.switchparam.fee_logo_config");
    /**
     * 付费标识配置 v2
     */
    ConfigKey fee_logo_config_v2 = new ConfigKey("listen.switchparam.fee_logo_config_v2");
    /**
     * 付费标识配置 v3
     */
    ConfigKey vip_quality_open_switch = new ConfigKey("listen.switchparam.fee_logo_config_v3");
    /**
     * 付费标识配置 v4
     */
    ConfigKey vip_logofatory_api_v2_enable = new ConfigKey("listen.switchparam.fee_logo_config_v4");
    /**
     * 付费标识配置 v6
     */
    ConfigKey quality_exception_enable = new ConfigKey("listen.switchparam.fee_logo_config_v6");

    /**
     * 根据IP，自定义付费标识
     */
    ConfigKey vip_fee_logo_ip_custom = new ConfigKey("listen.switchparam.fee_logo_ip_custom");

    /**
     * This key spells "fee_logo_" with an underscore. The v2 key below spells it "feelogo_" with
     * none, so the two differ by more than a version suffix. A search by prefix will not find both
     * of them.
     */
    ConfigKey vip_fee_logo_buy_icon = new ConfigKey("listen.switchparam.fee_logo_buy_icon");
    /**
     * 去购买
     */
    ConfigKey vip_fee_logo_buy_icon_v2 = new ConfigKey("listen.switchparam.feelogo_buy_icon_v2");

    /**
     * A standalone fee logo switch, separate from the fee_logo_config, _v2, _v3, _v4 and _v6 keys
     * above. Several of those are mapped to fields with unrelated names, such as
     * quality_exception_enable for _v6.
     */
    ConfigKey vip_fee_logo_switch = new ConfigKey("listen.switchparam.fee_logo_switch");

    /**
     * The newyear guide and interval keys also use the "feelogo_" spelling, unlike most of this
     * family. The interval's unit is not fixed by these keys; the reading side sets it.
     */
    ConfigKey feelogo_newyear_guide = new ConfigKey("listen.switchparam.feelogo_newyear_guide");

    /**
     * Used together with feelogo_newyear_guide above; both keys use the "feelogo_" spelling.
     */
    ConfigKey feelogo_newyear_interval = new ConfigKey("listen.switchparam.feelogo_newyear_interval");

    /**
     * The help image key uses the "fee_logo_" spelling, like fee_logo_switch and
     * fee_logo_buy_icon.
     */
    ConfigKey vip_fee_logo_help_img = new ConfigKey("listen.switchparam.fee_logo_help_img");

    /**
     * The field names end in "_time", but the remote keys end in "svip_logo_overdue" and
     * "ssvip_logo_overdue" with no time segment. Both are read from the switchparam namespace like
     * the other logo keys.
     */
    ConfigKey svip_logo_overdue_time = new ConfigKey("listen.switchparam.svip_logo_overdue");

    /**
     * The extra leading "s" separates this key from the svip one above. Both strings share the
     * "vip_logo_overdue" tail, so take care that a text match on the shorter one does not also
     * pick up this one.
     */
    ConfigKey ssvip_logo_overdue_time = new ConfigKey("listen.switchparam.ssvip_logo_overdue");

    /**
     * The logo authority check and the quality map check below are separate switchparam entries
     * and can be set independently.
     */
    ConfigKey vip_check_logo_authority = new ConfigKey("listen.switchparam.check_logo_authority");

    /**
     * Quality map check switch, read from switchparam alongside check_logo_authority.
     */
    ConfigKey vip_check_qualitymap = new ConfigKey("listen.switchparam.check_qualitymap");

    /**
     * 免费听次数
     */
    ConfigKey vip_free_listen_count = new ConfigKey("listen.switchparam.free_listen_count");

    /**
     * 语音广告模式配置
     */
    ConfigKey cpmonsterad_mode_config = new ConfigKey("listen.switchparam.voice_ad_mode_config");
    /**
     * VIP实验室白名单配置
     */
    ConfigKey vip_experiment_white_config = new ConfigKey("listen.vipexperiment.url.white_config");
    /**
     * VIP实验室普通用户配置
     */
    ConfigKey vip_experiment_user_config = new ConfigKey("listen.switchparam.vip_experiment_user_config_v3");
    /**
     * VIP实验室音乐人配置
     */
    ConfigKey vip_experiment_musician_config = new ConfigKey("listen.switchparam.vip_experiment_musician_config_v2");
    /**
     * 语音广告H5的频次控制
     */
    ConfigKey h5_ad_frequency = new ConfigKey("listen.switchparam.voice_ad_h5_frequency");
    /**
     * 授权报错时，再次检查
     */
    ConfigKey vip_pt_appaudition_error_report = new ConfigKey("listen.switchparam.auth_error_again_check");
    /**
     * 是否允许购买音质
     */
    ConfigKey allow_quality_buy = new ConfigKey("listen.switchparam.allow_quality_buy");

    /**
     * Default of the "continue playing after an interruption" choice for a user who has not
     * chosen: "0" off, "1" on, "2" always.
     */
    ConfigKey CONTINUE_PLAY_DEFAULT = new ConfigKey("listen.switchparam.continue_play_default");

    /**
     * 音质资产文字
     */
    ConfigKey logo_assets_text = new ConfigKey("listen.switchparam.quality_asstes_text");


    /**
     * vip配置参数
     */
    ConfigKey vip_config_param = new ConfigKey("listen.switchparam.vip_config");

    /**
     * 播放授权失败后再次权限校验
     */
    ConfigKey vip_auth_error_again_privilege = new ConfigKey("listen.switchparam.play_auth_error_again_privilege");

    /**
     * 播放授权异常是否禁用上报
     */
    ConfigKey vip_auth_error_report = new ConfigKey("listen.switchparam.play_auth_error_disable_report");

    /**
     * vip h5页预加载
     */
    ConfigKey vip_h5_preload_switch = new ConfigKey("listen.switchparam.vip_h5_page_preload");

    /**
     * This key lives under "listen.vip.play.", while vip_auth_error_again_privilege above reads
     * "listen.switchparam.play_auth_error_again_privilege". The field names are close, but the two
     * are separate remote entries, so setting one on the server leaves the other unchanged.
     */
    ConfigKey vip_play_auth_error_again_privilege = new ConfigKey("listen.vip.play.auth_error_again_privilege");


    /**
     * 免费听提示文案 音乐人
     */
    ConfigKey vip_tips_user_list = new ConfigKey("listen.otherparam.oblevel_prompy_text_musician");

    /**
     * 免费听提示文案 音乐人 短文本
     */
    ConfigKey vip_tips_user_onlyday = new ConfigKey("listen.otherparam.oblevel_prompy_text_short_musician");

    /**
     * 免费听提示文案 音乐人 最后
     */
    ConfigKey vip_tips_musician_list = new ConfigKey("listen.otherparam.oblevel_prompy_text_musician_last");

    /**
     * 免费听提示文案 音乐人 最后 短文本
     */
    ConfigKey vip_tips_musician_onlyday = new ConfigKey("listen.otherparam.oblevel_prompy_text_short_musician_last");

    /**
     * 限定资源播放控制
     */
    ConfigKey vip_limite_special_play_control = new ConfigKey("listen.switchparam.limite_special.play_control");

    /**
     * 实验 过渡配置
     */
    ConfigKey vip_experiment_transfer_config = new ConfigKey("listen.switchparam.experiment_transfer_config");

    /**
     * 免费听提示文案 提示条
     */
    ConfigKey vip_tips_bar = new ConfigKey("listen.otherparam.oblevel_prompy_text_bar");

    /**
     * 免费听提示文案 提示条 最后
     */
    ConfigKey vip_tips_bar_last = new ConfigKey("listen.otherparam.oblevel_prompy_text_bar_last");

    /**
     * 免费听提示文案 弹窗
     */
    ConfigKey vip_tips_dialog = new ConfigKey("listen.otherparam.oblevel_prompy_text_dialog");

    /**
     * 免费听提示文案 弹窗 语音广告
     */
    ConfigKey vip_tips_dialog_insert = new ConfigKey("listen.otherparam.oblevel_prompy_text_dialog_voice_ad");

    /**
     * 音乐人免费听模式
     */
    ConfigKey musician_free_listen_mode = new ConfigKey("listen.switchparam.musician_free_listen_mode");

    /**
     * 音乐人免费听弹窗
     */
    ConfigKey musician_free_listen_dialog = new ConfigKey("listen.switchparam.musician_free_listen_dialog");


    /**
     * The red packet topic key shares the "listen.tuhao.url." prefix with nobel_url and with the
     * red packet keys below (gen_recv_id, recv_redpacket, redpacket_info). Those below are
     * separate entries, so each one is set on its own.
     */
    ConfigKey nobel_broad = new ConfigKey("listen.tuhao.url.topic_redpacket");
    /**
     * 音效 vip限制配置
     */
    ConfigKey eq_vip_config_param = new ConfigKey("listen.switchparam.eq.vip_limite_config");

    /**
     * 音效 是否禁用限制提示
     */
    ConfigKey eq_disable_show_limite_tip = new ConfigKey("listen.switchparam.eq.disable_show_limite_tip");

    /**
     * 生成红包领取id接口
     */
    ConfigKey nobel_gen_rec_id = new ConfigKey("listen.tuhao.url.gen_recv_id");

    /**
     * 领取红包
     */
    ConfigKey nobel_recv_red_packet = new ConfigKey("listen.tuhao.url.recv_redpacket");
    /**
     * 豪华值
     */
    ConfigKey nobel_luxurymedal_url = new ConfigKey("listen.tuhao.url.luxury_value");

    /**
     * 红包详情接口
     */
    ConfigKey nobel_redpacket_info_url = new ConfigKey("listen.tuhao.url.redpacket_info");

    /**
     * 获取多个专辑信息
     */
    ConfigKey nobel_get_multi_album_info = new ConfigKey("listen.tuhao.url.get_multi_album_info");

    // ---- merged from KGConfigKeys.2.java ----

    // ------- 收听 -------

    public static final ConfigKey signVipSwitch = new ConfigKey("listen.switchparam.sign_vip");
    /**
     * The tuhao URL keys share the listen.tuhao.url prefix. tuhaoRankingsJumpUrl and
     * tuhaoRankingsImg further down use the same prefix, so search the whole file before adding
     * another key under it.
     */
    public static final ConfigKey tuhaoFilterMpsUrl = new ConfigKey("listen.tuhao.url.filter_mps");
    public static final ConfigKey tuhaoBuildDonateUrl = new ConfigKey(
            "listen.tuhao.url.build_donate");
    public static final ConfigKey tuhaoAlbumGiveH5Url = new ConfigKey(
            "listen.tuhao.url.album_give_h5");
    /**
     * The get_mp_list key lives under listen.tuhao.url, not listen.common.mp like the mp keys
     * further down.
     */
    public static final ConfigKey tuhaoGetMpListUrl = new ConfigKey("listen.tuhao.url.get_mp_list");
    public static final ConfigKey tuhaoRankH5Url = new ConfigKey("listen.tuhao.url.rank_h5");
    public static final ConfigKey tuhaoInfoH5Url = new ConfigKey("listen.tuhao.url.info_h5");
    public static final ConfigKey listenRankApmRate = new ConfigKey(
            "listen.listen_rank_apm_rate");

    public static final ConfigKey tuhaoPayH5Url = new ConfigKey("listen.tuhao.url.pay_h5");
    public static final ConfigKey tuhaoQrcodeH5Url = new ConfigKey("listen.tuhao.url.qrcode_h5");

    public static final ConfigKey vipUserNameplateUrl = new ConfigKey(
            "listen.vip.url.get_user_nameplate");

    public static final ConfigKey overPendantPopupUrl = new ConfigKey(
            "listen.url.get_over_pendant_popup");

    public static final ConfigKey overSkinSsvipBgUrl = new ConfigKey(
            "listen.url.over_skin_ssvip_bg");
    public static final ConfigKey overSkinVipBgUrl = new ConfigKey("listen.url.over_skin_vip_bg");

    // 被邀请接口
    public static final ConfigKey vipgradeInviteUserUrl = new ConfigKey(
            "listen.vipgrade.url.invite_user");

    // 订单状态查询
    public static final ConfigKey vipOrderStatusUrl = new ConfigKey("listen.vip.url.order_status");
    /** Reports a failed unsubscribe order (UnsubscribeOrderProtocol). */
    public static final ConfigKey VIP_UNSUB_ERROR_ORDER_URL = new ConfigKey("listen.vip.url.unsub_error_order");

    public static final ConfigKey vipgradeUserAuthCodeUrl = new ConfigKey(
            "listen.vipgrade.url.user_auth_code");

    public static final ConfigKey vipgradeObleVelAllowed = new ConfigKey(
            "listen.vipgrade.switchparam.free_listen_allowed");

    /**
     * The lanlelix keys are grouped under listen.lanlelix.url. Keep new keys in that group
     * consistent with the same prefix.
     */
    public static final ConfigKey lanlelixQueryLimitedUrl = new ConfigKey(
            "listen.lanlelix.url.query_limited");
    public static final ConfigKey lanlelixUseLimitedUrl = new ConfigKey(
            "listen.lanlelix.url.use_limited");

    public static final ConfigKey lanlelixTrialRechargeUrl = new ConfigKey(
            "listen.lanlelix.url.get_trial_recharge");
    public static final ConfigKey lanlelixRecoveryQualityUrl = new ConfigKey(
            "listen.lanlelix.url.recovery_quality");
    public static final ConfigKey lanlelixQualityDisableLimitedUrl = new ConfigKey(
            "listen.lanlelix.url.quality_disable_limited");
    /**
     * disable_viper_quality_v2 is its own key and has no unversioned counterpart declared in this
     * file.
     */
    public static final ConfigKey disableViperQualityV2 = new ConfigKey(
            "listen.switchparam.disable_viper_quality_v2");
    public static final ConfigKey allowViperMastertape = new ConfigKey(
            "listen.switchparam.allow_viper_mastertape");
    public static final ConfigKey disableViper32 = new ConfigKey(
            "listen.switchparam.disable_viper_32");
    public static final ConfigKey viperClearEnable = new ConfigKey(
            "listen.switchparam.viper_clear_enable");

    /**
     * Uses a quality.switch segment rather than the switchparam segment the other switches in this
     * file use. The segment is part of the key string.
     */
    public static final ConfigKey qualityDisableChildThread = new ConfigKey(
            "listen.quality.switch.disable_child_thread");

    /**
     * The string passed to ConfigKey reads viper_limite_delay_time, which differs from the field
     * name viperLimitDelayTime. The two are independent: renaming the field leaves the key string
     * alone, and editing the string changes the key itself. Search by the exact string when
     * tracing this value.
     */
    public static final ConfigKey viperLimitDelayTime = new ConfigKey(
            "listen.switchparam.viper_limite_delay_time");

    /**
     * Named as a disable switch, while allowViperFixconfig below is named as an allow switch. Read
     * each name as it stands when wiring a caller.
     */
    public static final ConfigKey disableViperRecovery = new ConfigKey(
            "listen.switchparam.disable_viper_recovery");

    public static final ConfigKey allowViperFixconfig = new ConfigKey(
            "listen.switchparam.allow_viper_fixconfig");

    public static final ConfigKey doubleOpenVipPage = new ConfigKey(
            "listen.switchparam.double_open_vip_page");
    public static final ConfigKey disableDoubleOpenSkinpage = new ConfigKey(
            "listen.switchparam.disable_double_open_skinpage");
    public static final ConfigKey allowPayRetryStart = new ConfigKey(
            "listen.switchparam.allow_pay_retry_start");

    /**
     * This string starts with listen_switch, joined by an underscore, rather than the
     * listen.switchparam form used by the switches around it. Copy it exactly as written when
     * moving or duplicating this constant.
     */
    public static final ConfigKey vipperClearFirstShowOpen = new ConfigKey(
            "listen_switch.vipper_clear.first_show_open");

    /**
     * The Opt and Clean keys share the listen.vipgrade.switchparam.free_mode_auth prefix and
     * differ only in their last word.
     */
    public static final ConfigKey vipgradeFreeModeAuthOpt = new ConfigKey(
            "listen.vipgrade.switchparam.free_mode_auth_opt");
    public static final ConfigKey vipgradeFreeModeAuthClean = new ConfigKey(
            "listen.vipgrade.switchparam.free_mode_auth_clean");

    // 新VIP价格体系
    public static final ConfigKey vipPriceQueryConfig = new ConfigKey(
            "listen.vipprice.url.query_config");
    /**
     * A separate key from vipPriceQueryConfig, not a replacement. Both constants stay declared, so
     * callers may still read either one.
     */
    public static final ConfigKey vipPriceQueryConfigV3 = new ConfigKey(
            "listen.vipprice.url.query_config_v3");
    /**
     * The vipenergy keys below share the listen.vipenergy prefix. Only some of them carry a url
     * segment.
     */
    public static final ConfigKey vipEnergyQuerySong = new ConfigKey(
            "listen.vipenergy.url.query_song");

    public static final ConfigKey vipEnergyOpenDouyinTaskH5 = new ConfigKey(
            "listen.vipenergy.url.open_douyin_task_h5");

    /**
     * 播放栏提示文案
     */
    public static final ConfigKey vipEnergyPlayBarTextV2 = new ConfigKey(
            "listen.vipenergy.play_bar_text_v2");

    /**
     * 播放页提示文案
     */
    public static final ConfigKey vipEnergyPlayerPageTextV2 = new ConfigKey(
            "listen.vipenergy.player_page_text_v2");

    /**
     * 歌曲栏提示文案
     */
    public static final ConfigKey vipEnergySongListBarV2 = new ConfigKey(
            "listen.vipenergy.song_list_bar_v2");

    /**
     * Has no url segment, unlike vipEnergyQuerySong and vipEnergyOpenDouyinTaskH5 above.
     */
    public static final ConfigKey vipEnergyObleVelDay = new ConfigKey(
            "listen.vipenergy.free_listen_day");

    /**
     * Shares the listen.vip.url prefix with vipAddSearchFmUser. The two strings differ only in
     * add_fm_user versus add_search_fm_user.
     */
    public static final ConfigKey vipAddFmUser = new ConfigKey("listen.vip.url.add_fm_user");
    public static final ConfigKey vipAddSearchFmUser = new ConfigKey(
            "listen.vip.url.add_search_fm_user");

    public static final ConfigKey vipLoginDialogBg = new ConfigKey(
            "listen.vip.url.login_dialog_bg");

    public static final ConfigKey vipPriceUpdateSsvipOpen = new ConfigKey(
            "listen.vipprice.update_ssvip_open");
    /**
     * Pairs with vipPriceUpdateSsvipDayExposeCount below. The two are separate strings, so each
     * must be set on its own.
     */
    public static final ConfigKey vipPriceUpdateSsvipExposeCount = new ConfigKey(
            "listen.vipprice.update_ssvip_expose_count");
    /**
     * The day variant of the expose count key above, held under its own string.
     */
    public static final ConfigKey vipPriceUpdateSsvipDayExposeCount = new ConfigKey(
            "listen.vipprice.update_ssvip_day_expose_count");
    public static final ConfigKey vipPriceUpdateSsvipMidText = new ConfigKey(
            "listen.vipprice.update_ssvip_mid_text");

    // 商城购买汇总v2
    public static final ConfigKey musicmallBuySummaryV2 = new ConfigKey(
            "listen.musicstore.musicmall.buy_summary_v2");

    public static final ConfigKey musicmallGoodsManage = new ConfigKey(
            "listen.musicstore.musicmall.goods_manage");
    // 商城商品列表
    public static final ConfigKey musicmallGoodsList = new ConfigKey(
            "listen.musicstore.musicmall.goods_list");
    // 商城商品列表版本
    public static final ConfigKey musicGoodsListVersion = new ConfigKey(
            "listen.musicstore.music.goods_list_version");
    /**
     * A separate key from musicGoodsListVersion. The v2 suffix makes a new string rather than a
     * new value for the old key.
     */
    public static final ConfigKey musicGoodsListVersionV2 = new ConfigKey(
            "listen.musicstore.music.goods_list_version_v2");

    /**
     * The playlist switches below use switchparam, while the playlist URL keys use url.playlist.
     * Keep each new key in its matching group.
     */
    public static final ConfigKey enablePlaylistTheme = new ConfigKey(
            "listen.switchparam.enable_playlist_theme");
    public static final ConfigKey playlistSkinThemeGuide = new ConfigKey(
            "listen.switchparam.playlist_skin_theme_guide");
    public static final ConfigKey playlistSeniorPublisher = new ConfigKey(
            "listen.url.playlist.senior_publisher");
    public static final ConfigKey playlistCheckPublishQualityBtn = new ConfigKey(
            "listen.url.playlist.check_publish_quality_btn");
    public static final ConfigKey playlistCheckPublishQuality = new ConfigKey(
            "listen.url.playlist.check_publish_quality");

    /**
     * The vip module keys mix two forms, listen.vip.switchparam and listen.switchparam, across
     * this file.
     */
    public static final ConfigKey vipAllowWxpayCancelCheckstatus = new ConfigKey(
            "listen.vip.switchparam.allow_wxpay_cancel_checkstatus");
    public static final ConfigKey songlistAlbuminfoV2 = new ConfigKey(
            "listen.songlist.url.albuminfo_v2");

    /**
     * Declared alongside songlistAlbuminfoV2. Each version has its own key string, and removing
     * one does not redirect its callers to the other.
     */
    public static final ConfigKey songlistAlbuminfoV3 = new ConfigKey(
            "listen.songlist.url.albuminfo_v3");
    public static final ConfigKey albuminfoLocalMatch = new ConfigKey(
            "listen.url.albuminfo_local_match");
    public static final ConfigKey restoreEmptyInfo = new ConfigKey(
            "listen.switchparam.restore_empty_info");
    public static final ConfigKey localMatchV2 = new ConfigKey(
            "listen.switchparam.local_match_v2");
    public static final ConfigKey localUseHashExist = new ConfigKey(
            "listen.switchparam.local_use_hash_exist");
    /**
     * Sits under switchparam even though its name ends in time. The segment is part of the key
     * string as written.
     */
    public static final ConfigKey localMatchTime = new ConfigKey(
            "listen.switchparam.local_match_time");

    /**
     * The string contains h51203 as a single segment. Copy it unchanged.
     */
    public static final ConfigKey vipWebviewH51203HideLoading = new ConfigKey(
            "listen.vip.switchparam.webview_h51203_hideloading");

    /** Whether the vip web page's 230 (load) timeout may be cancelled (VipUrlUtils). */
    public static final ConfigKey vipWebview230CancelTimeout = new ConfigKey(
            "listen.vip.switchparam.webview_230_cancel_timeout");

    /** Size of the vip web page's app cache (VipUrlUtils, default 500). */
    public static final ConfigKey vipWebviewAppCacheSize = new ConfigKey(
            "listen.vip.switchparam.webview_app_cache_size");

    /* 运营流量 */
    public static final ConfigKey flowChinamobile = new ConfigKey("listen.flow.url.chinamobile");
    /**
     * 是否显示土豪榜
     */
    public static final ConfigKey showTuhaoRankingsV2 = new ConfigKey(
            "listen.switchparam.show_tuhao_rankings_v2");

    /**
     * 土豪榜跳转链接
     */
    public static final ConfigKey tuhaoRankingsJumpUrl = new ConfigKey("listen.tuhao.url.rankings_jump_url");

    /**
     * 土豪榜展示图片
     */
    public static final ConfigKey tuhaoRankingsImg = new ConfigKey(
            "listen.tuhao.url.rankings_img");
    /**
     * 首页推荐排行刷新开关
     */
    public static final ConfigKey homeRecommendRankRefresh = new ConfigKey(
            "listen.switchparam.home_recommend_rank_refresh");
    /* 支付宝 */
    /**
     * 是否支付宝使用新的支付协议
     */
    public static final ConfigKey alipayUseNewScheme = new ConfigKey(
            "listen.switchparam.alipay_use_new_scheme");

    /*微信*/

    /**
     * 微信返回错误码映射配置
     */
    public static final ConfigKey wxpayErrorCodeMatch = new ConfigKey("listen.switchparam.wxpay_error_code_match");
    /**
     * 搜索歌词tab
     */
    public static final ConfigKey searchLyricTab = new ConfigKey("listen.switchparam.search_lyric_tab");
    /* EQ */
    /**
     * 耳机eq来源页面配置
     */
    public static final ConfigKey vipHeadphonesEqSourceConfig = new ConfigKey("listen.vip.headphones_eq_source_config");
    /**
     * 播放页toast的eq来源页面配置
     */
    public static final ConfigKey vipPlaypageToastEqSourceConfig = new ConfigKey("listen.vip_playpage_toast.eq_source_config");
    /* 搜索彩蛋 */
    /**
     * 搜索彩蛋超时
     */
    public static final ConfigKey timeoutSearchEgg = new ConfigKey("listen.timeoutparam.search_egg");
    /**
     * 是否启用昵称搜索
     */
    public static final ConfigKey enableNicknameSearch = new ConfigKey("listen.switchparam.enable_nickname_search");

    /**
     * 需求进展更新地址
     */
    public static final ConfigKey performUpdateNeedStatus = new ConfigKey("listen.perform.url.update_need_status");
    /**
     * 需求发布地址
     */
    public static final ConfigKey performPublishNeed = new ConfigKey("listen.perform.url.publish_need");
    /**
     * 需求列表地址
     */
    public static final ConfigKey performNeedList = new ConfigKey("listen.perform.url.need_list");


    public static final ConfigKey kugroup3RankFans = new ConfigKey("listen.kugroup3.rank.fans");

    /*铃声*/

    /**
     * 铃声指引布局
     */
    public static final ConfigKey ringGuideUiLayout = new ConfigKey("listen.switchparam.ring_guide_ui_layout");

    /**
     * 彩铃会员查询
     */
    public static final ConfigKey ringtoneCrbtQuerymember = new ConfigKey("listen.ringtone.crbt.querymember");

    /**
     * 铃声设置指引
     */
    public static final ConfigKey ringtoneRingSettingGuide = new ConfigKey("listen.ringtone.url.ring_setting_guide");

    /**
     * 彩视导流展示类型
     */
    public static final ConfigKey ringtoneColorVideoDiversionShowType = new ConfigKey(
            "listen.ringtone.switchparam.color_video_diversion_show_type");
    /**
     * 是否通过接口校验省电策略
     */
    public static final ConfigKey ringtonePowerSaveCheckByApi = new ConfigKey(
            "listen.ringtone.switchparam.power_save_check_by_api");
    /**
     * 音乐彩铃开关状态查询
     */
    public static final ConfigKey ringtoneCrbtIsopen = new ConfigKey("listen.ringtone.crbt.isopen");
    /**
     * 彩视DIY上传
     */
    public static final ConfigKey ringtoneColorvideoDiyUpload = new ConfigKey("listen.ringtone.colorvideo.diy.upload");
    /**
     * 开通音乐彩铃
     */
    public static final ConfigKey ringtoneCrbtOpen = new ConfigKey("listen.ringtone.crbt.open");
    /**
     * 订购彩铃接口
     */
    public static final ConfigKey ringtoneCrbtOrderring = new ConfigKey("listen.ringtone.crbt.orderring");
    /**
     * 设置默认彩铃接口
     */
    public static final ConfigKey ringtoneCrbtSetdefaultring = new ConfigKey("listen.ringtone.crbt.setdefaultring");
    /**
     * 开通彩铃会员接口
     */
    public static final ConfigKey ringtoneCrbtOpenmember = new ConfigKey("listen.ringtone.crbt.openmember");
    /**
     * 铃声分类列表
     */
    public static final ConfigKey ringtoneCategoryList = new ConfigKey("listen.ringtone.category.list");
    /**
     * 更新铃声播放次数
     */
    public static final ConfigKey ringtoneUpdatePlaytimes = new ConfigKey("listen.ringtone.url.updateplaytimes");

    /**
     * 取消关注标签
     */
    public static final ConfigKey relationUnsubscribeTag = new ConfigKey("listen.relation.url.unsubscribe_tag");
    /**
     * 取消关注标签列表
     */
    public static final ConfigKey relationUnsubscribeTagList = new ConfigKey("listen.relation.url.unsubscribe_tag_list");
    /**
     * 取消关注标签信息
     */
    public static final ConfigKey relationUnsubscribeTagInfo = new ConfigKey("listen.relation.url.unsubscribe_tag_info");
    /**
     * 关注歌手列表
     */
    public static final ConfigKey relationSubscribeArtistList = new ConfigKey("listen.relation.url.subscribe_artist_list");
    /**
     * 批量查询用户是否关注多个歌手接口
     */
    public static final ConfigKey relationSubscribeMultipleArtist = new ConfigKey("listen.relation.url.subscribe_multiple_artist");
    /**
     * 获取专题资源
     */
    public static final ConfigKey ringtoneSpecial = new ConfigKey("listen.ringtone.url.special");
    /**
     * 查询默认彩铃
     */
    public static final ConfigKey ringtoneCrbtQueryDefaultRing = new ConfigKey("listen.ringtone.crbt.querydefaultring");
    /**
     * 增加铃声播放次数
     */
    public static final ConfigKey ringtoneAddPlaytimes = new ConfigKey("listen.ringtone.url.addplaytimes");
    /**
     * 彩铃点击统计
     */
    public static final ConfigKey ringtoneCrbtClickstats = new ConfigKey("listen.ringtone.crbt.clickstats");
    /**
     * 彩铃订购列表
     */
    public static final ConfigKey ringtoneCrbtOrderlist = new ConfigKey("listen.ringtone.crbt.orderlist");
    /**
     * 删除彩铃
     */
    public static final ConfigKey ringtoneCrbtDelring = new ConfigKey("listen.ringtone.crbt.delring");
    /**
     * 搜索铃声
     */
    public static final ConfigKey ringtoneSearch = new ConfigKey("listen.ringtone.url.search");
    /**
     * 彩铃搜索
     */
    public static final ConfigKey ringtoneCrbtSearch = new ConfigKey("listen.ringtone.crbt.search");
    /**
     * KPI统计上报
     */
    public static final ConfigKey ringtoneStatsKpi = new ConfigKey("listen.ringtone.stats.kpi");
    /**
     * 铃声详情
     */
    public static final ConfigKey ringtoneDetailInfo = new ConfigKey("listen.ringtone.url.detail_info");

    /**
     * 乐库 api类
     */
    public static final ConfigKey recommendmoduleYueku = new ConfigKey("listen.recommendmodule.url.yueku");

    /**
     * 通知栏按钮模式
     */
    public static final ConfigKey fxNotificationFloatLayout = new ConfigKey(
            "listen.switchparam.fx_notification_float_layout");
    /**
     * Shares the fx_notification prefix with fxNotificationFloatLayout above, as a separate key.
     */
    public static final ConfigKey fxNotificationLockScreen = new ConfigKey(
            "listen.switchparam.fx_notification_lock_screen");
    /**
     * The notification style switches here each carry their own key string, with no shared prefix
     * beyond listen.switchparam.
     */
    public static final ConfigKey miui10NoticeBarStyle = new ConfigKey(
            "listen.switchparam.miui10_notice_bar_style");
    public static final ConfigKey emui11SysNoti = new ConfigKey(
            "listen.switchparam.emui11_sys_noti");
    public static final ConfigKey notiUseSystemStyle = new ConfigKey(
            "listen.switchparam.noti_use_system_style");
    /**
     * Shares the yueku suffix with recommendmoduleYueku, but under bannermodule. These are two
     * distinct keys.
     */
    public static final ConfigKey bannermoduleYueku = new ConfigKey("listen.bannermodule.url.yueku");
    public static final ConfigKey recommendmoduleVipAlbum = new ConfigKey("listen.recommendmodule.url.vip_album");
    /**
     * discovery_h5_area has no listen. prefix and no dotted segments, unlike every other key in
     * this file. Any code that filters or groups keys by the listen. prefix will not see this one.
     */
    public static final ConfigKey discoveryH5Area = new ConfigKey("discovery_h5_area");

    public static final ConfigKey categorymoduleAlllist = new ConfigKey("listen.categorymodule.url.alllist");
    /**
     * Sits next to categorymoduleAlllist under its own alllist_v6 string. Both keys remain
     * readable.
     */
    public static final ConfigKey categorymoduleAlllistV6 = new ConfigKey("listen.categorymodule.url.alllist_v6");
    public static final ConfigKey categorymoduleAlllistTagByType = new ConfigKey("listen.categorymodule.url.alllist_tag_by_type");
    public static final ConfigKey categorymoduleTagrecommend = new ConfigKey("listen.categorymodule.url.tagrecommend");
    /**
     * The v2 key stands beside categorymoduleTagrecommend; both strings are declared.
     */
    public static final ConfigKey categorymoduleTagrecommendV2 = new ConfigKey("listen.categorymodule.url.tagrecommend_v2");
    public static final ConfigKey categorymoduleTaglist = new ConfigKey("listen.categorymodule.url.taglist");
    /**
     * The v2 key stands beside categorymoduleTaglist; both strings are declared.
     */
    public static final ConfigKey categorymoduleTaglistV2 = new ConfigKey("listen.categorymodule.url.taglist_v2");
    public static final ConfigKey categorymoduleTagspecial = new ConfigKey("listen.categorymodule.url.tagspecial");
    public static final ConfigKey categorymoduleTagsong = new ConfigKey("listen.categorymodule.url.tagsong");
    /**
     * The v6 key stands beside categorymoduleTagsong; both strings are declared.
     */
    public static final ConfigKey categorymoduleTagsongV6 = new ConfigKey("listen.categorymodule.url.tagsong_v6");
    public static final ConfigKey categorymoduleAlbumlist = new ConfigKey("listen.categorymodule.url.albumlist");
    /**
     * The get_albumlist string is distinct from categorymoduleAlbumlist just above, even though
     * the field names differ only by Get.
     */
    public static final ConfigKey categorymoduleGetAlbumlist = new ConfigKey("listen.categorymodule.url.get_albumlist");
    /**
     * The radiomodule keys and the fm keys below overlap in purpose by name, but they use
     * different module segments and are separate strings.
     */
    public static final ConfigKey radiomoduleOnlineuser = new ConfigKey("listen.radiomodule.url.onlineuser");
    public static final ConfigKey radiomoduleCategory = new ConfigKey("listen.radiomodule.url.category");
    public static final ConfigKey radiomoduleSong = new ConfigKey("listen.radiomodule.url.song");
    public static final ConfigKey fmClassFmSong = new ConfigKey("listen.fm.url.class_fm_song");
    public static final ConfigKey fmClassIpSong = new ConfigKey("listen.fm.url.class_ip_song");
    public static final ConfigKey fmRcmdlist = new ConfigKey("listen.fm.url.rcmdlist");
    public static final ConfigKey fmIpOnlineUser = new ConfigKey("listen.fm.url.ip_online_user");
    public static final ConfigKey fmIpOneSong = new ConfigKey("listen.fm.url.ip_one_song");
    public static final ConfigKey fmOnlineUser = new ConfigKey("listen.fm.url.online_user");
    /**
     * Has no module segment between listen and url, unlike most URL keys near it.
     */
    public static final ConfigKey unionClassIpSong = new ConfigKey("listen.url.union_class_ip_song");
    /**
     * Shares the union_class_ip name with unionClassIpSong but sits under switchparam instead of
     * url. The two are unrelated strings despite the similar field names.
     */
    public static final ConfigKey unionClassIpCache = new ConfigKey("listen.switchparam.union_class_ip_cache");
    public static final ConfigKey radiomoduleRecommendlist = new ConfigKey("listen.radiomodule.url.recommendlist");
    /**
     * Declared apart from the other fm keys. The string son_list is distinct from songlistfmclass.
     */
    public static final ConfigKey fmSonList = new ConfigKey("listen.fm.url.son_list");
    /**
     * 音效指引弹框背景
     */
    public static final ConfigKey qualityViperGuideBgV2 = new ConfigKey(
            "listen.quality.viper_guide_bg_v2");
    /**
     * 母带音质指引弹框背景
     */
    public static final ConfigKey qualityViperMastertapeBgV2 = new ConfigKey(
            "listen.quality.viper_mastertape_bg_v2");
    /**
     * 从h5进入的品质音效指引弹框背景
     */
    public static final ConfigKey qualityFromH5GuideBg = new ConfigKey(
            "listen.quality.from_h5_guide_bg");

    /**
     * vip指引弹框频率控制
     */
    public static final ConfigKey qualityGuideLimitCount = new ConfigKey(
            "listen.quality.guide_limit_count");
    /**
     * vip指引弹框优先展示viper clear
     */
    public static final ConfigKey qualityVipGuideShowViperclearFirst = new ConfigKey(
            "listen.quality.vip_guide.show_viperclear_first");

    /**
     * 品质音效指引弹框禁用立即使用
     */
    public static final ConfigKey qualityDisableImmediateUse = new ConfigKey(
            "listen.quality.disable_immediate_use");

    /**
     * Compare with fmRcmdlist, which lives under the fm module. This is the radiomodule variant,
     * and the two strings differ.
     */
    public static final ConfigKey radiomoduleRcmdlist = new ConfigKey("listen.radiomodule.url.rcmdlist");
    public static final ConfigKey fmClasslist = new ConfigKey("listen.fm.url.classlist");
    public static final ConfigKey fmSonglistfmclass = new ConfigKey("listen.fm.url.songlistfmclass");
    public static final ConfigKey radiomoduleSonglistoffset = new ConfigKey("listen.radiomodule.url.songlistoffset");
    /**
     * Belongs to the searchmodule group, not fm, even though the field name mentions Fm.
     */
    public static final ConfigKey searchmoduleFmSearch = new ConfigKey("listen.searchmodule.url.fm_search");
    public static final ConfigKey dressNewStyleMsg = new ConfigKey("listen.dress.new_style_msg");
    public static final ConfigKey fmEffectsFmInfo = new ConfigKey("listen.fm.effects.fm_info");
    public static final ConfigKey fmEffectsSongList = new ConfigKey("listen.fm.effects.song_list");
    public static final ConfigKey songRelatedAudioCollection = new ConfigKey("listen.song.related.audio_collection");
    public static final ConfigKey songRelatedAudioAlbum = new ConfigKey("listen.song.related.audio_album");
    public static final ConfigKey recommendmoduleSpecialAlbum = new ConfigKey("listen.recommendmodule.url.special_album");
    /**
     * The string ends in special_album_2, not a v2 suffix. Keep that form when referring to it,
     * since special_album_v2 would be a different string.
     */
    public static final ConfigKey recommendmoduleSpecialAlbum2 = new ConfigKey("listen.recommendmodule.url.special_album_2");
    public static final ConfigKey commentStoryExists = new ConfigKey("listen.comment.story.exists");
    public static final ConfigKey cloudlistAddOtherCollectListV2 = new ConfigKey("listen.cloudlistmodule.url.add_other_collect_list_v2");
    public static final ConfigKey cloudlistGetSongCollectStatus = new ConfigKey("listen.cloudlistmodule.url.get_song_collect_status");
    /**
     * A separate key from cloudlistGetSongCollectStatus. The two differ only by the _v2 suffix.
     */
    public static final ConfigKey cloudlistGetSongCollectStatusV2 = new ConfigKey("listen.cloudlistmodule.url.get_song_collect_status_v2");
    public static final ConfigKey specialmoduleGetPlayCount = new ConfigKey("listen.specialmodule.url.get_play_count");
    /**
     * The only admodule key here without a url segment before the final name, apart from
     * admoduleAdtrackver.
     */
    public static final ConfigKey admoduleAllowEverydayAppearCdTimes = new ConfigKey("listen.admodule.allow_everyday_appear_cd_times");
    public static final ConfigKey admoduleMobileLive = new ConfigKey("listen.admodule.url.mobile_live");
    /**
     * Paired in name with admoduleAdtrackver below, but only this one sits under admodule.url.
     */
    public static final ConfigKey admoduleAdtrackconfig = new ConfigKey("listen.admodule.url.adtrackconfig");
    public static final ConfigKey utilmoduleBirthdayGetCoupon = new ConfigKey("listen.utilmodule.birthday.get_coupon");
    /**
     * Unlike admoduleAdtrackconfig, this string has no url segment. The two keys are not a
     * matching pair of strings.
     */
    public static final ConfigKey admoduleAdtrackver = new ConfigKey("listen.admodule.adtrackver");


    // 设置开屏广告
    public static final ConfigKey settingSplashAd = new ConfigKey("listen.switchparam.settting_splash_ad");

    // 新评论
    public static final ConfigKey commentUrlIndex = new ConfigKey("listen.comment.url.index");
    /**
     * Shares the listen.comment.url prefix with commentUrlIndex above and commentSongCommentsCount
     * below.
     */
    public static final ConfigKey commentUrlComment = new ConfigKey("listen.comment.url.comment");
    public static final ConfigKey commentSongCommentsCount = new ConfigKey("listen.comment.url.song_comments_count");

    // 获取小程序信息
    public static final ConfigKey commonMpAppPackage = new ConfigKey("listen.common.mp.app_package");
    /**
     * The mp keys share the listen.common.mp prefix. commonMpUserAppUse and commonMpUserInfo are
     * declared further down in the same group.
     */
    public static final ConfigKey commonMpSdkPackage = new ConfigKey("listen.common.mp.sdk_package");
    public static final ConfigKey commonMpUserAppInfo = new ConfigKey("listen.common.mp.user_app_info");
    public static final ConfigKey commonMpUserAppCollect = new ConfigKey("listen.common.mp.user_app_collect");
    // 开放接口：打开专辑、歌单及其音频
    public static final ConfigKey commonOpenAlbumAudio = new ConfigKey("listen.common.open.album_audio");
    /**
     * The open keys differ only in their last segment, so album, album_audio and album_album_audio
     * are three separate strings.
     */
    public static final ConfigKey commonOpenAlbum = new ConfigKey("listen.common.open.album");
    public static final ConfigKey commonOpenAlbumAlbumAudio = new ConfigKey("listen.common.open.album_album_audio");
    public static final ConfigKey commonOpenCollection = new ConfigKey("listen.common.open.collection");
    public static final ConfigKey commonOpenCollectionAudio = new ConfigKey("listen.common.open.collection_audio");

    public static final ConfigKey specialInfoScene = new ConfigKey("listen.special.info.scene");

    // 小程序广场
    public static final ConfigKey miniappSquare = new ConfigKey("listen.miniapp.square");
    /**
     * Banner data and banner abtest are separate keys under listen.miniapp.banner.
     */
    public static final ConfigKey miniappBannerData = new ConfigKey("listen.miniapp.banner.data");
    public static final ConfigKey miniappBannerAbtest = new ConfigKey("listen.miniapp.banner.abtest");

    /* 场景 */

    /**
     * 场景推荐数据
     */
    public static final ConfigKey sceneRecommendData = new ConfigKey("listen.scene.recommend.data");

    /**
     * 蓝牙运动场景
     */
    public static final ConfigKey sceneBluetoothSport = new ConfigKey("listen.scene.url.bluetooth_sport");

    /**
     * CRTCount keeps its capital letters, and it is the only key string in this file that has
     * them. Java string comparison is case-sensitive, so a lower-cased copy would be a different
     * string.
     */
    public static final ConfigKey playlistCRTCount = new ConfigKey("listen.playlist.CRTCount");

    /**
     * 播放历史列表最大长度
     */
    public static final ConfigKey sceneHistoryRecordMaxNum = new ConfigKey("listen.scene.history.record_max_num");

    /**
     * 播放历史列表可新增的数量
     */
    public static final ConfigKey sceneHistoryRecordMaxNew = new ConfigKey("listen.scene.history.record_max_new");

    /**
     * 删除播放历史列表后剩余的最大长度
     */
    public static final ConfigKey sceneHistoryCutMaxNum = new ConfigKey("listen.scene.history.cut_max_num");

    /**
     * 播放历史列表本地缓存时长
     */
    public static final ConfigKey sceneHistoryRecordCacheDay = new ConfigKey("listen.scene.history.record_cache_day");

    /**
     * 场景首页
     */
    public static final ConfigKey sceneSceneIndex = new ConfigKey("listen.scene.url.scene_index");

    /**
     * mv详情页地址
     */
    public static final ConfigKey sceneInfoMv = new ConfigKey("listen.scene.info.mv");


    /**
     * Uses miniappmodule rather than the miniapp segment used by the neighbouring keys.
     */
    public static final ConfigKey miniappmoduleNameconfig = new ConfigKey("listen.miniappmodule.nameconfig");
    public static final ConfigKey miniappUsercenter = new ConfigKey("listen.miniapp.usercenter");
    public static final ConfigKey miniappErrlogAppids = new ConfigKey("listen.miniapp.errlog.appids");

    public static final ConfigKey miniappGetuserid = new ConfigKey("listen.miniapp.getuserid");
    public static final ConfigKey miniappPlaybarGetShow = new ConfigKey("listen.miniapp.playbar.get_show");
    public static final ConfigKey miniappAboutOther = new ConfigKey("listen.miniapp.about_other");
    public static final ConfigKey miniappClimax = new ConfigKey("listen.miniapp.climax");
    public static final ConfigKey miniappReportOrderInfo = new ConfigKey("listen.miniapp.report_order_info");
    public static final ConfigKey miniappPayInfo = new ConfigKey("listen.miniapp.pay_info");
    public static final ConfigKey miniappRecommend = new ConfigKey("listen.miniapp.recommend");

    public static final ConfigKey commonOpenMv = new ConfigKey("listen.common.open.mv");
    /**
     * Differs from commonMpUserAppUse only in the mg segment versus mp. The two strings are
     * distinct keys, so check which one a caller needs before swapping them.
     */
    public static final ConfigKey commonMgUserAppUse = new ConfigKey("listen.common.mg.user_app_use");

    // 搜索音频接口
    public static final ConfigKey commonOpenSongSearch = new ConfigKey("listen.common.open.song_search");
    // 搜索专辑接口
    public static final ConfigKey commonOpenAlbumSearch = new ConfigKey("listen.common.open.album_search");
    // 搜索歌单接口
    public static final ConfigKey commonOpenCollectionSearch = new ConfigKey("listen.common.open.collection_search");
    // 搜索mv接口
    public static final ConfigKey commonOpenMvSearch = new ConfigKey("listen.common.open.mv_search");

    //搜索专辑接口v2
    public static final ConfigKey commonOpenAlbumSearchV2 = new ConfigKey("listen.common.open.album_search_v2");

    // 广播剧小程序
    public static final ConfigKey radioAlbumDetailMiniapp = new ConfigKey("listen.radio.album_detail_miniapp");
    // 广播剧文件详情
    public static final ConfigKey openapiKmrUrlBroadcastAudioV1Miniapp = new ConfigKey("listen.openapi.kmr.url.broadcast_audio_v1_miniapp");

    /**
     * Compare with commonMgUserAppUse above. Only the mp segment separates the two strings.
     */
    public static final ConfigKey commonMpUserAppUse = new ConfigKey("listen.common.mp.user_app_use");
    public static final ConfigKey commonMpUserInfo = new ConfigKey("listen.common.mp.user_info");
    public static final ConfigKey commonMpDeveloperInfo = new ConfigKey("listen.common.mp.developer_info");

    //资源权限接口
    public static final ConfigKey commonOpenResourcePrivilege = new ConfigKey("listen.common.open.resource_privilege");

    // 评论点赞
    public static final ConfigKey commentUrlHandleLike = new ConfigKey("listen.comment.url.handle_like");
    /**
     * A separate key from commentUrlHandleLike. The _v3 suffix makes a distinct string, so both
     * keys exist together.
     */
    public static final ConfigKey commentUrlHandleLikeV3 = new ConfigKey("listen.comment.url.handle_like_v3");
    public static final ConfigKey commentUrlLikeList = new ConfigKey("listen.comment.url.like_list");
    public static final ConfigKey commentUrlUnlike = new ConfigKey("listen.comment.url.unlike");

    /**
     * The player relation keys all carry a _v2 suffix, and no unsuffixed versions are declared in
     * this file.
     */
    public static final ConfigKey playerRelationFollowV2 = new ConfigKey("listen.player.url.relation_follow_v2");
    public static final ConfigKey playerRelationUnfollowV2 = new ConfigKey("listen.player.url.relation_unfollow_v2");
    public static final ConfigKey playerRelationFollowListV2 = new ConfigKey("listen.player.url.relation_follow_list_v2");
    public static final ConfigKey playerRelationFollowRelationV2 = new ConfigKey("listen.player.url.relation_follow_relation_v2");

    // 隐藏评论
    public static final ConfigKey commentUrlHideCmt = new ConfigKey("listen.comment.url.hide_cmt");

    // 评论回复
    public static final ConfigKey commentUrlHotReply = new ConfigKey("listen.comment.url.hot_reply");
    public static final ConfigKey commentUrlNewestReply = new ConfigKey("listen.comment.url.newest_reply");
    public static final ConfigKey commentUrlGetChildReplylist = new ConfigKey("listen.comment.url.get_child_replylist");
    public static final ConfigKey commentUrlGetChildDialogueReplylist = new ConfigKey("listen.comment.url.get_child_dialogue_replylist");

    /**
     * A switch declared among the comment URL keys, but under listen.switchparam rather than
     * listen.comment.
     */
    public static final ConfigKey switchparamCommentHideEnable = new ConfigKey("listen.switchparam.comment_hide_enable");

    // ---- merged from KGConfigKeys.3.java ----
    public static final ConfigKey CommentCountMaxSize = new ConfigKey("listen.switchparam.comment.count_max_size");
    public static final ConfigKey PlayerCommentListMaxSize = new ConfigKey("listen.switchparam.playercomment.list_max_size");
    public static final ConfigKey CommentScidUrl = new ConfigKey("listen.comment.url.get_scid");
    public static final ConfigKey PlayBreakResume = new ConfigKey("listen.switchparam.play_break_resume");
    public static final ConfigKey AidjWidgetTime = new ConfigKey("listen.aidj.widget.time");
    public static final ConfigKey AidjAudioForeTimeout = new ConfigKey("listen.aidj.audio.foretimeout");
    public static final ConfigKey AidjAudioTimeout = new ConfigKey("listen.aidj.audio.timeout");
    public static final ConfigKey AidjPreMusic = new ConfigKey("listen.aidj.pre.music");
    public static final ConfigKey AidjWidgetWhenMiniAppUsedShow = new ConfigKey("listen.aidj.widget.whenminiappusedshow");
    public static final ConfigKey UcenterRecommendUrl = new ConfigKey("listen.ucenter.url.get_recommend");
    public static final ConfigKey UcenterDynamicInfoUrl = new ConfigKey("listen.ucenter.url.dynamic_info");
    public static final ConfigKey UtilBssGetUrl = new ConfigKey("listen.utilmodule.bss.get_url");
    public static final ConfigKey RelationGetValUrl = new ConfigKey("listen.relation.url.get_val");
    public static final ConfigKey AdGalleryListenUrl = new ConfigKey("listen.admodule.url.listen_gallery");
    public static final ConfigKey SpecialSimilarUrl = new ConfigKey("listen.specialmodule.url.similar");
    public static final ConfigKey FxBubbleRequestInterval = new ConfigKey("listen.otherparam.fx_bubble_request_interval");
    public static final ConfigKey ToyTabSampling = new ConfigKey("listen.switchparam.toy_tab_sampling");
    public static final ConfigKey ToyOnlyDetailsPage = new ConfigKey("listen.switchparam.toy_only_details_page");
    public static final ConfigKey ToyUseOffline = new ConfigKey("listen.switchparam.toy_use_offline");
    public static final ConfigKey ToyEntranceJumpType = new ConfigKey("listen.toy.entrance_jump_type");
    public static final ConfigKey ToyNftAvatar = new ConfigKey("listen.switchparam.toy.nft_avatar");
    public static final ConfigKey PlayRecordHash = new ConfigKey("listen.switchparam.play.record_hash");
    public static final ConfigKey AudioMvPlay = new ConfigKey("listen.url.audio_mv_play");
    public static final ConfigKey ToyDetailsOnlineH5Url = new ConfigKey("listen.toy.url.details_online_h5");
    public static final ConfigKey ToyMainOfflineH5Url = new ConfigKey("listen.toy.url.main_offline_h5");
    public static final ConfigKey ToyTabTitleText = new ConfigKey("listen.switchparam.toy_tab_title_text");
    public static final ConfigKey RecentWeekUse128 = new ConfigKey("listen.switchparam.recent_week_use_128");
    public static final ConfigKey ToyDetailsH5Url = new ConfigKey("listen.toy.url.details_h5");
    public static final ConfigKey ToyRecListUrl = new ConfigKey("listen.toy.url.rec_list");
    public static final ConfigKey ToyGoodsListUrl = new ConfigKey("listen.toy.url.goods_list");
    public static final ConfigKey ToyGoodsInPlayerUrl = new ConfigKey("listen.toy.url.goods_in_player");
    public static final ConfigKey ToyNftListUrl = new ConfigKey("listen.toy.url.nft_list");
    public static final ConfigKey ToyBlindBoxTankUrl = new ConfigKey("listen.toy.url.blind_box_tank");
    public static final ConfigKey ToyMixedBlindBoxUrl = new ConfigKey("listen.toy.url.mixed_blind_box");
    public static final ConfigKey BlindBoxTankSwitch = new ConfigKey("listen.switchparam.blind_box_tank");
    public static final ConfigKey ToyBlindBoxTankMoreH5Url = new ConfigKey("listen.toy.url.h5.blind_box_tank_more");
    public static final ConfigKey ToyBlindBoxTankCellH5Url = new ConfigKey("listen.toy.url.h5.blind_box_tank_cell");
    public static final ConfigKey ToyBlindBoxMoreH5Url = new ConfigKey("listen.toy.url.h5.blind_box_more");
    public static final ConfigKey ToyBlindBoxDetailH5Url = new ConfigKey("listen.toy.url.h5.blind_box_detail");
    public static final ConfigKey ToyNftMoreH5Url = new ConfigKey("listen.toy.url.h5.nft_more");
    public static final ConfigKey ToyNftDetailH5Url = new ConfigKey("listen.toy.url.h5.nft_detail");
    public static final ConfigKey ToyNftLauncherH5Url = new ConfigKey("listen.toy.url.h5.nft_launcher_h5");
    public static final ConfigKey ToyVirtualAssetMoreH5Url = new ConfigKey("listen.toy.url.h5.virtual_asset_more");
    public static final ConfigKey ToyVirtualAssetCellH5Url = new ConfigKey("listen.toy.url.h5.virtual_asset_cell");
    public static final ConfigKey ToyNftAvatarDetailUrl = new ConfigKey("listen.toy.url.nft_avatar_detail");
    public static final ConfigKey CollectSongsWifiAutoDownload = new ConfigKey("listen.switchparam.collect_songs_wifi_auto_download");
    public static final ConfigKey CloudQualitySpecialGuide = new ConfigKey("listen.cloudlistmodule.quality_special_guide");
    public static final ConfigKey CallFxAnchorSingingApi = new ConfigKey("listen.switchparam.call_fx_anchor_singing_api");
    public static final ConfigKey LinkIdentity = new ConfigKey("listen.switchparam.link_identity");
    public static final ConfigKey TgsqGuideFufuRadar = new ConfigKey("listen.switchparam.tgsq_guide_fufu_radar");
    public static final ConfigKey SvRadarGuideVisible = new ConfigKey("listen.switchparam.sv_radar_guide_visible");
    public static final ConfigKey SvRadarGuideDesc = new ConfigKey("listen.sv.radar_guide_desc");
    public static final ConfigKey SvRadarGuideUrl = new ConfigKey("listen.switchparam.sv_radar_guide_url");
    public static final ConfigKey TingRadarGuideUrl = new ConfigKey("listen.switchparam.ting_radar_guide_url");
    public static final ConfigKey TgsqH5GuideFufuRadar = new ConfigKey("listen.switchparam.tgsq_h5_guide_fufu_radar");
    /**
     * The key string spells "seach_page" while the field name says Search. Only the string
     * identifies the entry, so keep it exactly as written, even if the field is renamed.
     */
    public static final ConfigKey SearchPageRingJumpStyle = new ConfigKey("listen.otherparam.seach_page_ring_jump_style");
    public static final ConfigKey ColorRingCmccUserVisible = new ConfigKey("listen.switchparam.colorring_cmcc_user_visible");
    public static final ConfigKey RingtoneDiversionVideoDialogCount = new ConfigKey("listen.ringtone.diversion_video_dialog_count");
    public static final ConfigKey RingtoneDiversionVideoDialogH5 = new ConfigKey("listen.ringtone.diversion_video_dialog_h5");
    public static final ConfigKey RingtoneDiversionGotoAppSwitch = new ConfigKey("listen.ringtone.diversion_gotoapp_switch");
    public static final ConfigKey RingtoneDiyPageVideoDialogSwitch = new ConfigKey("listen.ringtone.diypage_videodialog_switch");
    public static final ConfigKey RingtoneCutPageLeaveDialogCount = new ConfigKey("listen.ringtone.cutpage_leavedialog_count");
    public static final ConfigKey MenuRingAb = new ConfigKey("listen.switchparam.menu_ring_ab");
    public static final ConfigKey RingtoneExtractAudioForMv = new ConfigKey("listen.ringtone.extract_audio_for_mv");
    public static final ConfigKey RingtoneExtractAudioForTorbeRio = new ConfigKey("listen.ringtone.extract_audio_for_torberio");
    public static final ConfigKey RingtoneExtractAudioBtnText = new ConfigKey("listen.ringtone.extract_audio_btn_text");
    public static final ConfigKey RingtoneAimusicAllSwitch = new ConfigKey("listen.ringtone.aimusic_all_switch");
    public static final ConfigKey RingtoneAimusicVipUrl = new ConfigKey("listen.ringtone.aimusic_vip_url");
    public static final ConfigKey RingtoneAimusicShowTypeVip = new ConfigKey("listen.ringtone.aimusic_showtype_vip");
    public static final ConfigKey RingtoneAimusicShowTypeNotVip = new ConfigKey("listen.ringtone.aimusic_showtype_notvip");
    public static final ConfigKey SingerRingVisible = new ConfigKey("listen.switchparam.singer_ring_visible");
    public static final ConfigKey SingerRingH5Url = new ConfigKey("listen.switchparam.singer_ring_h5_url");
    public static final ConfigKey ShareOtherSongUrl = new ConfigKey("listen.switchparam.share_other_song_url");
    public static final ConfigKey MusicRankHonor = new ConfigKey("listen.switchparam.music_rank_honor");
    public static final ConfigKey ShareShowLast = new ConfigKey("listen.switchparam.share_show_last");
    public static final ConfigKey ShareAikSongUrl = new ConfigKey("listen.switchparam.share_aik_song_url");
    public static final ConfigKey AikPlaybarEntranceConfig = new ConfigKey("listen.aik.otherparam.playbar_entrance_config");
    public static final ConfigKey RingtoneSingerInfoUrl = new ConfigKey("listen.ringtone.url.get_singer_info");
    public static final ConfigKey SpecialCollectionSimilarUrl = new ConfigKey("listen.specialmodule.url.collection_similar");
    public static final ConfigKey SpecialCollectionSimilarKmrUrl = new ConfigKey("listen.specialmodule.url.collection_similar_kmr");
    public static final ConfigKey FmInfoUrl = new ConfigKey("listen.radiomodule.url.fminfo");
    /**
     * Unlike most keys in this interface, this string has no "listen." prefix. Keep it as written,
     * because adding the prefix would produce a different key string.
     */
    public static final ConfigKey InvalidLyricSwitch = new ConfigKey("switchparam.invalidlyric");
    public static final ConfigKey MusicHunterUploaderSwitch = new ConfigKey("listen.switchparam.musichunteruploader");
    public static final ConfigKey MusicHunterUploadSample = new ConfigKey("listen.sampleparam.musichunterupload");
    public static final ConfigKey SearchFpPostRadarPcmUrl = new ConfigKey("listen.searchmodule.url.fppostradarpcm");
    public static final ConfigKey SongAlbumAudioOriginUrl = new ConfigKey("listen.song.url.album_audio_origin");
    public static final ConfigKey SearchFingerprintUrl = new ConfigKey("listen.searchmodule.url.fingerprint");
    public static final ConfigKey SearchFpStopRequestUrl = new ConfigKey("listen.searchmodule.url.fpstoprequest");
    public static final ConfigKey SearchFpPostPcmUrl = new ConfigKey("listen.searchmodule.url.fppostpcm");
    public static final ConfigKey FingerprintMusicFcUrl = new ConfigKey("listen.fingerprint.url.music_fc");
    /**
     * This URL key and the "_signature" key after it are two separate entries, and changing one
     * does not touch the other. The same pairing recurs below for the trackid, stoprequest,
     * stophumrequest and guesshumph keys.
     */
    public static final ConfigKey FingerprintMusicFcSignatureUrl = new ConfigKey("listen.fingerprint.url.music_fc_signature");
    public static final ConfigKey MusicRequestFcSwitch = new ConfigKey("listen.switchparam.music_request_fc");
    public static final ConfigKey MusicRequestFcPercent = new ConfigKey("listen.switchparam.music_request_fc_percent");
    public static final ConfigKey MusicNewStrategyForHc = new ConfigKey("listen.switchparam.music_new_strategy_for_hc");
    public static final ConfigKey MusicAutoRecognizeConfig = new ConfigKey("listen.switchparam.music_auto_recognize_config");
    public static final ConfigKey MusicQcRequestInterval = new ConfigKey("listen.switchparam.music_qc_request_interval");
    public static final ConfigKey MusicTingQcRequestInterval = new ConfigKey("listen.switchparam.music_ting_qc_request_interval");
    public static final ConfigKey MusicTingFcRequestInterval = new ConfigKey("listen.switchparam.music_ting_fc_request_interval");
    public static final ConfigKey MusicHengFcRequestInterval = new ConfigKey("listen.switchparam.music_heng_fc_request_interval");
    public static final ConfigKey MusicPcmRequestInterval = new ConfigKey("listen.switchparam.music_pcm_request_interval");
    public static final ConfigKey MusicHunterUploadRecordConfig = new ConfigKey("listen.switchparam.musichunter_upload_record_config");
    public static final ConfigKey MusicHunterUploadDelConfig = new ConfigKey("listen.switchparam.musichunter_upload_del_config");
    public static final ConfigKey MusicHunterHistoryVersion = new ConfigKey("listen.switchparam.musichunter_history_version");
    public static final ConfigKey MusicHunterHistoryList = new ConfigKey("listen.switchparam.musichunter_history_list");
    /**
     * The key string reads "finprint" while the field name says Fingerprint. The two need not
     * agree, and only the string identifies the entry, so keep its spelling when renaming the
     * field.
     */
    public static final ConfigKey MusicRequestFingerprintPercent = new ConfigKey("listen.switchparam.music_request_finprint_percent");
    public static final ConfigKey FingerprintMaxSlices = new ConfigKey("listen.switchparam.fingerprint_max_slices");
    public static final ConfigKey FingerprintSlicesPercent = new ConfigKey("listen.switchparam.fingerprint_slices_percent");
    public static final ConfigKey SegmentRecognizePercent = new ConfigKey("listen.switchparam.segment_recognize_percent");
    public static final ConfigKey FingerprintSegmentIndex = new ConfigKey("listen.switchparam.fingerprint_segment_index");
    public static final ConfigKey IdentifyShowAddToDesktop = new ConfigKey("listen.switchparam.identify_show_add_to_desktop");
    public static final ConfigKey HideShortCutModel = new ConfigKey("listen.otherparam.hide_short_cut_model");
    public static final ConfigKey FingerprintMusicTrackIdUrl = new ConfigKey("listen.fingerprint.url.music_trackid");
    public static final ConfigKey FingerprintMusicTrackIdSignatureUrl = new ConfigKey("listen.fingerprint.url.music_trackid_signature");
    public static final ConfigKey FingerprintIdentifyQmUrl = new ConfigKey("listen.fingerprint.url.identify_qm");
    public static final ConfigKey IdentifyMusicPcmUrl = new ConfigKey("listen.identify.url.music_pcm");
    public static final ConfigKey IdentifyMusicPcmV2Url = new ConfigKey("listen.identify.url.music_pcm_v2");
    public static final ConfigKey HeadsetProjectRecord = new ConfigKey("listen.switchparam.headset_project_record");
    public static final ConfigKey HeadsetNewRecordMinSdk = new ConfigKey("listen.otherparam.headset_new_record_minsdk");
    /**
     * "lever2" is part of this key string and of the two lever2 keys that follow. Keep it spelled
     * exactly this way, since any changed character yields a different string.
     */
    public static final ConfigKey FingerprintMusicTrackIdLever2Url = new ConfigKey("listen.fingerprint.url.music_trackid_lever2");
    public static final ConfigKey IdentifyRequestLever2 = new ConfigKey("listen.switchparam.identify_request_lever2");
    public static final ConfigKey FingerprintLever2IndexUrl = new ConfigKey("listen.fingerprint.url.fingerprint_lever2_index");
    public static final ConfigKey IdentifyFingerReqIsSerial = new ConfigKey("listen.switchparam.identify_finger_req_is_serial");
    public static final ConfigKey FingerprintStopRequestUrl = new ConfigKey("listen.fingerprint.url.stoprequest");
    public static final ConfigKey FingerprintStopRequestSignatureUrl = new ConfigKey("listen.fingerprint.url.stoprequest_signature");
    public static final ConfigKey AudioIdentifyLiveReqInterval = new ConfigKey("listen.otherparam.audio_identify.live.req_interval");
    public static final ConfigKey FingerprintPostPcmUrl = new ConfigKey("listen.fingerprint.url.postpcm");
    public static final ConfigKey IdentifyResultShowOrigin = new ConfigKey("listen.switchparam.identify_result_show_origin");
    public static final ConfigKey IdentifyResultShowPostfix = new ConfigKey("listen.switchparam.identify_result_show_postfix");
    /**
     * "falot" is part of the key string as it stands. Keep it unchanged even if the field is
     * renamed.
     */
    public static final ConfigKey IdentifyFalotShowMultiRet = new ConfigKey("listen.otherparam.identify_falot_show_multi_ret");
    public static final ConfigKey FingerprintStopHumRequestUrl = new ConfigKey("listen.fingerprint.url.stophumrequest");
    public static final ConfigKey FingerprintStopHumRequestSignatureUrl = new ConfigKey("listen.fingerprint.url.stophumrequest_signature");
    public static final ConfigKey FingerprintGuessHumphSongUrl = new ConfigKey("listen.fingerprint.url.guesshumphsong");
    /**
     * This string ends in "guesshumphson_signature" while the URL key above ends in
     * "guesshumphsong". Neither string is derived from the other, so each must be edited on its
     * own.
     */
    public static final ConfigKey FingerprintGuessHumphSonSignatureUrl = new ConfigKey("listen.fingerprint.url.guesshumphson_signature");
    public static final ConfigKey FingerprintPostHumPcmUrl = new ConfigKey("listen.fingerprint.url.posthumpcm");
    public static final ConfigKey SearchComplexSong = new ConfigKey("listen.searchmodule.complex.song");
    public static final ConfigKey SongQualityCalabelEffect = new ConfigKey("listen.utilmodule.songquality.calabel_effect");
    /**
     * The V2 key is a separate entry, not a replacement; SongQualityCalabelEffect above still
     * names its own key. RunningShareInfoV2, MvDetailV2Url, MvTagV2Url and MvTagMvV2Url likewise
     * sit beside their earlier counterparts.
     */
    public static final ConfigKey SongQualityCalabelEffectV2 = new ConfigKey("listen.utilmodule.songquality.calabel_effect_v2");
    /**
     * The string repeats "listen" after "switchparam". That segment is part of the identifier for
     * this key and the next, so it has to stay.
     */
    public static final ConfigKey ListenOnlyCheckCurPlay = new ConfigKey("listen.switchparam.listen.only_check_cur_play");
    public static final ConfigKey ListenFailCleanAuth = new ConfigKey("listen.switchparam.listen.fail_clean_auth");
    public static final ConfigKey VipDownloadAutoPay = new ConfigKey("listen.switchparam.vip_download_auto_pay");
    public static final ConfigKey DisableEnergyBi = new ConfigKey("listen.switchparam.disable_energy_bi");
    public static final ConfigKey UtilVoteUrl = new ConfigKey("listen.utilmodule.url.vote");
    public static final ConfigKey StatsUploadJsonUrl = new ConfigKey("listen.statsmodule.url.uploadjson");
    public static final ConfigKey GlobalInChk = new ConfigKey("listen.switchparam.global_in_chk");
    /**
     * Another key without the "listen." prefix. Keep it exactly as written, since adding the
     * prefix would name a different entry.
     */
    public static final ConfigKey BannerYuekuUrl = new ConfigKey("bannermodule.url.yueku");
    public static final ConfigKey QukuSongCompletionUrl = new ConfigKey("listen.qukumodule.url.songcompletion");
    public static final ConfigKey QukuNewSongReserve = new ConfigKey("listen.qukumodule.newsong.reserve");
    public static final ConfigKey QukuNewSongReserveList = new ConfigKey("listen.qukumodule.newsong.reserve_list");
    public static final ConfigKey QukuNewSongShareH5Url = new ConfigKey("listen.qukumodule.newsong.url.share_h5");
    public static final ConfigKey QukuNewSongReserveEntryH5Url = new ConfigKey("listen.qukumodule.newsong.reserve_entry_h5");
    public static final ConfigKey SongGaltaRaUrl = new ConfigKey("listen.song.url.multi_audio");
    public static final ConfigKey WriteId3Info = new ConfigKey("listen.switchparam.write_id3info");
    public static final ConfigKey OpenWriteId3InfoRate = new ConfigKey("listen.switchparam.open_write_id3info_rate");
    public static final ConfigKey UseEqOpenSsvip = new ConfigKey("listen.vipguide.use_eq_open_ssvip");
    public static final ConfigKey SongId3InfoUrl = new ConfigKey("listen.song.url.id3info");
    public static final ConfigKey UtilErrorReportUrl = new ConfigKey("listen.utilmodule.url.errorreport");
    public static final ConfigKey StatsSearchValidUrl = new ConfigKey("listen.statsmodule.url.searchvalid");
    public static final ConfigKey UtilReportSingUrl = new ConfigKey("listen.utilmodule.url.reportsing");
    public static final ConfigKey SongCommentReport = new ConfigKey("listen.switchparam.song_comment_report");
    public static final ConfigKey DisabledQueryPartMixId = new ConfigKey("listen.switchparam.disabled_query_part_mixid");
    public static final ConfigKey FmChannelDefault = new ConfigKey("listen.fm.channel.default");
    public static final ConfigKey FmChannelBackup = new ConfigKey("listen.fm.channel.backup");
    public static final ConfigKey FmResDownload = new ConfigKey("listen.fm.res.download");
    public static final ConfigKey FmImageLogoPre = new ConfigKey("listen.fm.image.logopre");
    public static final ConfigKey FmRankLocation = new ConfigKey("listen.fm.rank.location");
    public static final ConfigKey FmRankList = new ConfigKey("listen.fm.rank.list");
    public static final ConfigKey FmProgramList = new ConfigKey("listen.fm.program.list");
    public static final ConfigKey FmSoundhoundList = new ConfigKey("listen.fm.soundhound.list");
    public static final ConfigKey FmProgramChannelDateList = new ConfigKey("listen.fm.program.channeldatelist");
    public static final ConfigKey FmStatsKpi = new ConfigKey("listen.fm.stats.kpi");
    public static final ConfigKey FmSingerSongUrl = new ConfigKey("listen.fm.url.singersong");
    public static final ConfigKey FmGetSingerSongListUrl = new ConfigKey("listen.fm.url.get_singer_song_list");
    public static final ConfigKey FmRunningSongListUrl = new ConfigKey("listen.fm.url.running_song_list");
    public static final ConfigKey RunningShareInfo = new ConfigKey("listen.utilmodule.running.share_info");
    public static final ConfigKey RunningShareInfoV2 = new ConfigKey("listen.utilmodule.running.share_info_v2");
    public static final ConfigKey TelecomIntroSwitch = new ConfigKey("listen.switchparam.telecomintro");
    public static final ConfigKey TelecomIntroPageUrl = new ConfigKey("listen.telecom.url.intropage");
    public static final ConfigKey ChatMsgNotification = new ConfigKey("listen.switchparam.chat_msg_notification");
    public static final ConfigKey ChatListTab = new ConfigKey("listen.switchparam.chat_list_tab");
    public static final ConfigKey ChatTabEnable = new ConfigKey("listen.switchparam.chat_tab_enable");
    public static final ConfigKey MineEnableFx = new ConfigKey("listen.switchparam.mine_enable_fx");
    public static final ConfigKey PriribexImSwitchDownLevel = new ConfigKey("listen.priribex.im.switch_down_level");
    public static final ConfigKey PriribexImSwitchPushViewDownLevel = new ConfigKey("listen.priribex.im.switch_pushview_down_level");
    public static final ConfigKey PriribexImHostImage = new ConfigKey("listen.priribex.im.host_image");
    public static final ConfigKey PriribexMainRecYsCardName = new ConfigKey("listen.priribex.mainrec.ys_card_name");
    public static final ConfigKey PriribexImHostBigFile = new ConfigKey("listen.priribex.im.host_big_file");
    public static final ConfigKey SearchLyricSongUrl = new ConfigKey("listen.searchmodule.url.lyricsong");
    public static final ConfigKey MvVideoRankIndex = new ConfigKey("listen.otherparam.mv_video_rank_index");
    /**
     * This key uses "listen.switch." where its neighbours use "listen.switchparam.". The shorter
     * segment is part of the identifier, so keep it as is.
     */
    public static final ConfigKey MvImmerseRecommendData = new ConfigKey("listen.switch.mv_immerse_recommend_data");
    public static final ConfigKey MvImmerseRecDataOnKwai = new ConfigKey("listen.switchparam.mv_immerse_rec_data_on_kwai");
    public static final ConfigKey MvDetailUrl = new ConfigKey("listen.mvmodule.url.detail");
    public static final ConfigKey MvDetailV2Url = new ConfigKey("listen.mvmodule.url.detail_v2");
    public static final ConfigKey MvQueryFxRoomUrl = new ConfigKey("listen.mvmodule.url.query_fxroom");
    public static final ConfigKey ShowFxRoomInMvTab = new ConfigKey("listen.switchparam.show_fxroom_in_mvtab");
    public static final ConfigKey MvVideoAuthors = new ConfigKey("listen.mvmodule.video.authors");
    public static final ConfigKey SongMusicNoteAnim = new ConfigKey("listen.song.music_note_anim");
    /**
     * "listen.mvparams." is a prefix used only by this key. Keep it as is rather than aligning it
     * with the "listen.mvmodule." keys.
     */
    public static final ConfigKey MvFeedLastSizeReq = new ConfigKey("listen.mvparams.feed_last_size_req");
    public static final ConfigKey MvDefQualities = new ConfigKey("listen.otherparam.mv_def_qualities");
    public static final ConfigKey MvPlayerUseFfmpegExtractor = new ConfigKey("listen.switchparam.mvplayer.use_ffmpeg_extractor");
    public static final ConfigKey MvPlayerSeekPrevious = new ConfigKey("listen.switchparam.mvplayer.seek_previous");
    public static final ConfigKey AudioPlayerWriteUseNoBlock = new ConfigKey("listen.switchparam.audioplayer.write_use_no_block");
    public static final ConfigKey AudioPlayerProcessAloneThread = new ConfigKey("listen.switchparam.audioplayer.process_alone_thread");
    public static final ConfigKey AudioPlayerStuckThreshold = new ConfigKey("listen.switchparam.audioplayer.stuck_threshold");
    public static final ConfigKey MvPlayerStuckThreshold = new ConfigKey("listen.switchparam.mvplayer.stuck_threshold");
    /**
     * These three cache-size keys use camel case inside the string, unlike the snake_case keys
     * around them. Keep the letter case as written, because a changed letter gives a different
     * string.
     */
    public static final ConfigKey AudioPlayerFirstCacheSize = new ConfigKey("listen.switchparam.audioplayer.firstCacheSize");
    public static final ConfigKey AudioPlayerSecondCacheSize = new ConfigKey("listen.switchparam.audioplayer.secondCacheSize");
    public static final ConfigKey AudioPlayerTotalCacheSize = new ConfigKey("listen.switchparam.audioplayer.totalCacheSize");
    public static final ConfigKey AudioQuaroNexFirstBuffer = new ConfigKey("listen.switchparam.audioplayer.apmfirstbuffer");
    public static final ConfigKey CorePlayerPlayStuckSendBiMsg = new ConfigKey("listen.coreplayer.param.play_stuck_send_bi_msg");
    public static final ConfigKey ImmerseMvDefQuality = new ConfigKey("listen.otherparam.immerse_mv_def_quality");
    public static final ConfigKey MvHotwordUrl = new ConfigKey("listen.mvmodule.url.hotword");
    public static final ConfigKey MvTagUrl = new ConfigKey("listen.mvmodule.url.tag");
    public static final ConfigKey MvTagMvUrl = new ConfigKey("listen.mvmodule.url.tagmv");
    public static final ConfigKey SkinListUrl = new ConfigKey("listen.skin.url.list");
    public static final ConfigKey MvTagV2Url = new ConfigKey("listen.mvmodule.url.tagv2");
    public static final ConfigKey MvTagMvV2Url = new ConfigKey("listen.mvmodule.url.tagmvv2");
    public static final ConfigKey UnicomBannerDefault = new ConfigKey("listen.unicom.banner.default");
    public static final ConfigKey UnicomBannerSecond = new ConfigKey("listen.unicom.banner.second");
    public static final ConfigKey SkinCheckUrl = new ConfigKey("listen.skin.url.check");
    public static final ConfigKey UtilThemePoint = new ConfigKey("listen.utilmodule.theme.point");
    public static final ConfigKey UtilThemeUpdateTips = new ConfigKey("listen.utilmodule.theme.update_tips");
    public static final ConfigKey UtilThemeAnnounce = new ConfigKey("listen.utilmodule.theme.announce");
    public static final ConfigKey RankEnableTriple = new ConfigKey("listen.rank.rank_enable_triple");
    public static final ConfigKey RankEnableTripleCache = new ConfigKey("listen.rank.rank_enable_triple_cache");
    public static final ConfigKey RankEnableStageCache = new ConfigKey("listen.rank.rank_enable_stage_cache");
    public static final ConfigKey RankShareInfo = new ConfigKey("listen.rank.rank_share_info");
    public static final ConfigKey RankShareConfigText = new ConfigKey("listen.rank.rank_share_config_text");
    public static final ConfigKey RankEnableParallel = new ConfigKey("listen.rank.rank_enable_parallel");
    public static final ConfigKey RankPublishStateShow = new ConfigKey("listen.rank.rank_publish_state_show");
    public static final ConfigKey RankPublishShareVideo = new ConfigKey("listen.rank.rank_publish_share_video");
    public static final ConfigKey RankPublishKgUrl = new ConfigKey("listen.rank.rank_publish_kg_url");
    public static final ConfigKey RankMainNewStyle = new ConfigKey("listen.rank.rank_main_new_style");
    public static final ConfigKey RankReportMaxBodySize = new ConfigKey("listen.rank.report_max_body_size");
    public static final ConfigKey ListEnableCache = new ConfigKey("listen.rank.list_enable_cache");
    public static final ConfigKey ListConcurrentCount = new ConfigKey("listen.rank.list_concurrent_count");
    public static final ConfigKey RankDetailLogoUrl = new ConfigKey("listen.rank.detail.logourl");

    // ---- merged from KGConfigKeys.4.java ----

    /**
     * The Txt key is a second, independent key. Here the pair is linked only by the shared
     * rank_priribex_guide prefix.
     */
    ConfigKey listenRankRankPriribexGuide = new ConfigKey("listen.rank.rank_priribex_guide");
    ConfigKey listenRankRankPriribexGuideTxt = new ConfigKey("listen.rank.rank_priribex_guide_txt");

    /**
     * Same pairing as the priribex keys above: a base key plus a separate Txt key with the same
     * prefix.
     */
    ConfigKey listenRankRankFxRomeGuide = new ConfigKey("listen.rank.rank_fx_rome_guide");
    ConfigKey listenRankRankFxRomeGuideTxt = new ConfigKey("listen.rank.rank_fx_rome_guide_txt");

    ConfigKey listenIssuanceSongDetailCard = new ConfigKey("listen.issuance.song_detail_card");

    // 动态视频相关 START
    ConfigKey listenSwitchparamVideoCoverGif = new ConfigKey("listen.switchparam.video_cover_gif");
    /**
     * share_fill_song_info shares the switchparam prefix with the gif keys but is its own switch.
     */
    ConfigKey listenSwitchparamShareFillSongInfo = new ConfigKey("listen.switchparam.share_fill_song_info");
    /**
     * The unlogin variant is its own key, not a modifier of video_cover_gif. Each needs its own
     * entry.
     */
    ConfigKey listenSwitchparamUnloginVideoCoverGif = new ConfigKey("listen.switchparam.unlogin_video_cover_gif");
    // 动态视频相关 END

    // 歌曲相似推荐 START
    ConfigKey listenRadiomoduleUrlSongrecommend = new ConfigKey("listen.radiomodule.url.songrecommend");
    // 歌曲相似推荐
    ConfigKey listenSingermoduleUrlSimilar = new ConfigKey("listen.singermodule.url.similar");

    ConfigKey listenSingermoduleUrlSimilarAuthor = new ConfigKey("listen.singermodule.url.similar_author");
    // 歌曲相似推荐 END

    // 逛TA
    ConfigKey listenSingermoduleUrlVideoxyf = new ConfigKey("listen.singermodule.url.videoxyf");
    // 逛TA end

    ConfigKey listenRecommendmoduleUrlPersonal = new ConfigKey("listen.recommendmodule.url.personal");
    /**
     * The history and repeated report keys share the fm.personal prefix and are read
     * independently.
     */
    ConfigKey listenFmPersonalReportHistory = new ConfigKey("listen.fm.personal.report_history");
    ConfigKey listenFmPersonalReportRepeated = new ConfigKey("listen.fm.personal.report_repeated");
    ConfigKey listenSearchmoduleUrlRecommend = new ConfigKey("listen.searchmodule.url.recommend");
    // ktv搜索
    ConfigKey listenSearchmoduleKsongSearch = new ConfigKey("listen.searchmodule.ksong.search");

    ConfigKey listenRecommendmoduleUrlSetPersonalConfig = new ConfigKey("listen.recommendmodule.url.set_personal_config");
    ConfigKey listenSingermoduleUrlPhotopreview = new ConfigKey("listen.singermodule.url.photopreview");
    ConfigKey listenUtilmoduleUrlHtml5uploadfile = new ConfigKey("listen.utilmodule.url.html5uploadfile");
    // 搜索页铃声入口开关
    ConfigKey listenSwitchparamSeachPageRingEntry = new ConfigKey("listen.switchparam.seach_page_ring_entry");
    /**
     * The key string keeps the spelling seach, the same as the entry key above. The Java field
     * could be renamed freely, but correcting the string would give a different key.
     */
    ConfigKey listenSwitchparamSeachPageRingAlways = new ConfigKey("listen.switchparam.seach_page_ring_always");
    // h5加载超时控制(WIFI下和4g网络下)
    ConfigKey listenTimeoutparamLoadingH5Wifi4g = new ConfigKey("listen.timeoutparam.loading_h5_wifi4g");
    // h5加载超时控制(在2g/3g/wap下)
    ConfigKey listenTimeoutparamLoadingH5Mobile = new ConfigKey("listen.timeoutparam.loading_h5_mobile");

    // 是否gp渠道
    ConfigKey commonSwitchGoogleplaygrade = new ConfigKey("common.switch.googleplaygrade");
    // 展示 短视频 tab
    ConfigKey listenSwitchparamShowShortFilmTab = new ConfigKey("listen.switchparam.show_short_film_tab");

    //是否显示酷狗音乐的全局入口配置
    ConfigKey listenSwitchparamKugouPlayFloat = new ConfigKey("listen.switchparam.kugou_play_float");

    /**
     * This key lives under the switchparam prefix but is named as a delay time. Only the key
     * string is given here; any unit, range or default is left to whoever reads the value.
     */
    ConfigKey listenSwitchparamJumpPlayDelayTime = new ConfigKey("listen.switchparam.jump_play_delay_time");

    // 歌词分享加选择本地图片功能
    ConfigKey listenSwitchparamSyvaVoSelectLocalPic = new ConfigKey("listen.switchparam.share_lyric_select_local_pic");

    // 推荐排序刷新次数
    ConfigKey listenOtherparamShowRecommendSortRefreshTimes = new ConfigKey("listen.otherparam.show_recommend_sort_refresh_times");

    // 动态TAB LOGO数量限制
    ConfigKey listenSwitchparamFollowDynamicLogoCountLimit = new ConfigKey("listen.switchparam.follow.dynamic_logo_count_limit");
    // 动态TAB LOGO功能开关
    ConfigKey listenSwitchparamFollowDynamicLogoEnable = new ConfigKey("listen.switchparam.follow.dynamic_logo_enable");
    // 动态TAB小红点
    ConfigKey listenSwitchparamFollowDynamicTabRedpoint = new ConfigKey("listen.switchparam.follow.dynamic_tab_redpoint");
    // 听歌调查问卷入口开关
    ConfigKey listenSurveyEntryswitch = new ConfigKey("listen.survey.entryswitch");
    // 分享链接唤起小程序开关
    ConfigKey listenSwitchparamShareLinksOpenMiniapp = new ConfigKey("listen.switchparam.share_links_open_miniapp");
    // 是否显示音乐工具小程序入口
    ConfigKey listenStaticMusictoolsIsminitools = new ConfigKey("listen.static.musictools.isminitools");
    // 搜索页小程序推荐开关
    ConfigKey listenSwitchparamSearchpageMiniappRecommend = new ConfigKey("listen.switchparam.searchpage_miniapp_recommend");
    // 消息中心小红点开关
    ConfigKey listenSwitchparamMessageCenterRedPoint = new ConfigKey("listen.switchparam.message_center_red_point");
    // 听歌调查问卷入口文案
    ConfigKey listenSurveyEntrytext = new ConfigKey("listen.survey.entrytext");
    //----------------------------------------------------------------------------------
    // 专辑本地匹配
    ConfigKey listenAlbummoduleUrlLocalmatch = new ConfigKey("listen.albummodule.url.localmatch");
    /**
     * Localmatch, v2 and v3 are three unrelated instances, and nothing in this interface picks one
     * version over another. Removing an older field breaks, at compile time, every caller that
     * still names it.
     */
    ConfigKey listenAlbummoduleUrlLocalmatchv2 = new ConfigKey("listen.albummodule.url.localmatchv2");
    ConfigKey listenAlbummoduleUrlLocalmatchv3 = new ConfigKey("listen.albummodule.url.localmatchv3");
    ConfigKey listenAlbummoduleUrlAlbumHash = new ConfigKey("listen.albummodule.url.album_hash");
    // 调查问卷默认地址
    ConfigKey listenSurveyUrlDefault = new ConfigKey("listen.survey.url.default");
    //----------------------------------------------------------------------------------
    ConfigKey listenRecommendmoduleUrlSpecial = new ConfigKey("listen.recommendmodule.url.special");
    // 每日推荐反馈地址
    ConfigKey listenUtilmoduleUrlEverydayRecommendFeedback = new ConfigKey("listen.utilmodule.url.everyday_recommend_feedback");
    /**
     * This key and the feedback key above sit under different prefixes, utilmodule and static.
     * Nothing in this interface ties them together.
     */
    ConfigKey listenStaticUrlEverydayRecommendFb = new ConfigKey("listen.static.url.everyday_recommend_fb");

    // 精品专辑
    ConfigKey listenAlbummoduleswitchparamParseClassicAlbumInfo = new ConfigKey("listen.albummodule.switchparam.parse_classic_album_info");
    ConfigKey listenAlbummoduleUrlInfo = new ConfigKey("listen.albummodule.url.info");
    /**
     * info, detail_info and kmr.detail are three separate album keys.
     */
    ConfigKey listenAlbummoduleUrlDetailInfo = new ConfigKey("listen.albummodule.url.detail_info");
    ConfigKey listenAlbummoduleKmrDetail = new ConfigKey("listen.albummodule.kmr.detail");
    //----------------------------------------------------------------------------------
    // 免费领vip地址
    ConfigKey listenVipmoduleUrlFreeVip = new ConfigKey("listen.vipmodule.url.free_vip");
    // 自动签到地址
    ConfigKey listenVipmoduleUrlFreeVipAutoSign = new ConfigKey("listen.vipmodule.url.free_vip_auto_sign");
    // 签到倒计时
    ConfigKey listenVipmoduleUrlFreeVipSignCountdown = new ConfigKey("listen.vipmodule.url.free_vip_sign_countdown");
    // 免费领vip开关
    ConfigKey listenSwitchparamFreeVipEnable = new ConfigKey("listen.switchparam.free_vip_enable");
    // 绑定手机获取vip
    ConfigKey listenVipmoduleUrlBindPhoneGetVip = new ConfigKey("listen.vipmodule.url.bind_phone_get_vip");
    /**
     * The check key is separate from the bind key above; the two are not derived from one another.
     */
    ConfigKey listenVipmoduleUrlBindPhoneGetVipCheck = new ConfigKey("listen.vipmodule.url.bind_phone_get_vip_check");
    //----------------------------------------------------------------------------------
    // 积分商城移动
    ConfigKey listenPointsexchangeUrlChinamobileProduct = new ConfigKey("listen.pointsexchange.url.chinamobile_product");
    // 积分商城H5领取弹窗
    ConfigKey listenPointsexchangeUrlH5DialogPage = new ConfigKey("listen.pointsexchange.url.h5_dialog_page");
    // 积分商城H5
    ConfigKey listenPointsexchangeUrlH5Page = new ConfigKey("listen.pointsexchange.url.h5_page");
    //----------------------------------------------------------------------------------
    // 专辑购买说明
    ConfigKey listenStaticAlbumBuyRuleUrl = new ConfigKey("listen.static.album_buy_rule_url");
    //----------------------------------------------------------------------------------
    ConfigKey listenStaticMusicShareHonorUrl = new ConfigKey("listen.static.music_share_honor_url");
    //----------------------------------------------------------------------------------
    ConfigKey listenUtilmoduleUrlTextlink = new ConfigKey("listen.utilmodule.url.textlink");
    //----------------------------------------------------------------------------------
    ConfigKey listenPlayerDetailHonorDataUrl = new ConfigKey("listen.player.detail.honor_data_url");
    //----------------------------------------------------------------------------------
    ConfigKey listenPerformUrlGetByPerformer = new ConfigKey("listen.perform.url.get_by_performer");
    //----------------------------------------------------------------------------------
    ConfigKey listenAutodownloadSettingTitleText = new ConfigKey("listen.autodownload.setting_title_text");
    //----------------------------------------------------------------------------------
    ConfigKey listenMvmoduleAuthorVideo = new ConfigKey("listen.mvmodule.author.video");
    //----------------------------------------------------------------------------------
    // 寻找同名伴奏
    ConfigKey ktvAccompanyUrlByfilename = new ConfigKey("ktv.accompany.url.byfilename");
    //----------------------------------------------------------------------------------
    ConfigKey ktvAccompanyUrlOptimalMatchingAccompany2Listen = new ConfigKey("ktv.accompany.url.optimal_matching_accompany_2_listen");
    /**
     * This key string has an underscore before accompany_qm, where the two keys above use a dot.
     * The string is the key exactly as written, so changing its punctuation makes a different key.
     */
    ConfigKey ktvAccompanyUrlAccompanyQm = new ConfigKey("ktv.accompany.url_accompany_qm");
    //----------------------------------------------------------------------------------
    // 乐库推荐
    ConfigKey listenMusicstoreUrlRecommend = new ConfigKey("listen.musicstore.url.recommend");
    // 乐库歌单
    ConfigKey listenMusicstoreUrlSonglist = new ConfigKey("listen.musicstore.url.songlist");
    // 乐库歌单详情
    ConfigKey listenMusicstoreUrlSongdetail = new ConfigKey("listen.musicstore.url.songdetail");
    // 乐库专辑列表
    ConfigKey listenMusicstoreUrlAlbumlist = new ConfigKey("listen.musicstore.url.albumlist");
    // 乐库专辑详情
    ConfigKey listenMusicstoreUrlAlbumdetail = new ConfigKey("listen.musicstore.url.albumdetail");
    // 乐库歌手列表
    ConfigKey listenMusicstoreUrlSingerlist = new ConfigKey("listen.musicstore.url.singerlist");
    ConfigKey listenUtilmoduleUrlUploadndk = new ConfigKey("listen.utilmodule.url.uploadndk");
    //----------------------------------------------------------------------------------
    ConfigKey listenMusicstoreUrlPricelist = new ConfigKey("listen.musicstore.url.pricelist");
    //----------------------------------------------------------------------------------
    ConfigKey listenSwitchparamCdStoreEntryStyle = new ConfigKey("listen.switchparam.cd_store_entry_style");
    /**
     * Entry style and open mode are two independent switches for the cd store.
     */
    ConfigKey listenSwitchparamCdStoreOpenMode = new ConfigKey("listen.switchparam.cd_store_open_mode");
    //----------------------------------------------------------------------------------
    // 游戏中心静态配置 获取游戏token
    ConfigKey gameCommonH5GetGameToken = new ConfigKey("game.common.h5.get_game_token");
    // 对战确认
    ConfigKey gameCommonH5FightConfirm = new ConfigKey("game.common.h5.fight_confirm");
    // 校验匹配
    ConfigKey gameCommonH5VerifyMatch = new ConfigKey("game.common.h5.verify_match");
    // 查询匹配
    ConfigKey gameCommonH5QueryMatch = new ConfigKey("game.common.h5.query_match");
    // 游戏匹配
    ConfigKey gameCommonH5GameMatch = new ConfigKey("game.common.h5.game_match");
    ConfigKey gameCommonH5Segment = new ConfigKey("game.common.h5.segment");
    // 游戏消息
    ConfigKey gameCommonH5GameMessage = new ConfigKey("game.common.h5.game_message");
    // 查询用户
    ConfigKey gameCommonH5GetUser = new ConfigKey("game.common.h5.get_user");
    // 对战分数
    ConfigKey gameCommonH5FightScore = new ConfigKey("game.common.h5.fight_score");
    //----------------------------------------------------------------------------------
    // 游戏中心静态配置
    // 领取红包已领取列表
    ConfigKey listenUtilmoduleRedpacketPkgQuery = new ConfigKey("listen.utilmodule.redpacket.pkg_query");
    // 提交游戏分数
    ConfigKey listenUtilmoduleGameUpdateScore = new ConfigKey("listen.utilmodule.game.update_score");
    // 收礼记录
    ConfigKey listenGameUrlReceiveGiftRecord = new ConfigKey("listen.game.url.receive_gift_record");
    // 礼物资源
    ConfigKey listenGameUrlGiftResource = new ConfigKey("listen.game.url.gift_resource");
    // 用户账户
    ConfigKey listenGameUrlUserAccount = new ConfigKey("listen.game.url.user_account");
    // 礼物列表
    ConfigKey listenGameUrlGiftList = new ConfigKey("listen.game.url.gift_list");
    // 送礼记录
    ConfigKey listenGameUrlSendGiftRecord = new ConfigKey("listen.game.url_send_gift_record");
    // 礼物贡献榜
    ConfigKey listenGameUrlGiftContributionRank = new ConfigKey("listen.game.url.gift_contribution_rank");

    // 播放页游戏歌曲地址
    ConfigKey listenPlayerGameSongUrl = new ConfigKey("listen.player.game.song.url");
    //----------------------------------------------------------------------------------
    ConfigKey listenCommonMpUserIsSeed = new ConfigKey("listen.common.mp.user_is_seed");
    // 用户收藏的小程序列表
    ConfigKey listenCommonMpUserAppCollectList = new ConfigKey("listen.common.mp.user_app_collect_list");
    ConfigKey listenCommonMpIndexBrief = new ConfigKey("listen.common.mp.index_brief");
    //----------------------------------------------------------------------------------
    ConfigKey listenShortvideoCoochildVideoRecommend = new ConfigKey("listen.shortvideo.coochild_video_recommend");
    //----------------------------------------------------------------------------------
    // 小程序创作地址
    ConfigKey listenStaticMiniappCreateIndex = new ConfigKey("listen.static.miniapp.create_index");
    ConfigKey listenStaticMiniappMyCreate = new ConfigKey("listen.static.miniapp.my_create");
    // 小程序入口的开关
    ConfigKey listenSwitchparamMiniappGroundEntranceIndex = new ConfigKey("listen.switchparam.miniapp_ground_entrance_index");

    ConfigKey listenStaticMiniappGroundUrl = new ConfigKey("listen.static.miniapp.ground_url");
    ConfigKey listenStaticMiniappMusictoolsUrl = new ConfigKey("listen.static.miniapp.musictools_url");

    /**
     * Only the key string is given here; any range or default for the count is left to the reader
     * of the value.
     */
    ConfigKey listenStaticMiniappCount = new ConfigKey("listen.static.miniapp.count");
    ConfigKey listenStaticMiniappSquarepid = new ConfigKey("listen.static.miniapp.squarepid");

    /**
     * No unit for this time value is fixed in this interface.
     */
    ConfigKey listenMiniappPreprocTime = new ConfigKey("listen.miniapp.preproc.time");

    /**
     * No size limit or default is set here; only the key string is.
     */
    ConfigKey listenMiniappRecommendUseractionsize = new ConfigKey("listen.miniapp.recommend.useractionsize");

    ConfigKey listenStaticSceneKuxswitch = new ConfigKey("listen.static.scene.kuxswitch");

    // 场景详情title
    ConfigKey listenStaticSceneDetailTitle = new ConfigKey("listen.static.scene.detail.title");

    // 运动频道
    ConfigKey listenStaticMiniappSportUrl = new ConfigKey("listen.static.miniapp.sport_url");
    // 聊娱频道
    ConfigKey listenStaticMiniappLiaoyuUrl = new ConfigKey("listen.static.miniapp.liaoyu_url");
    // 小程序场景地址
    ConfigKey listenStaticMiniappSceneUrl = new ConfigKey("listen.static.miniapp.scene_url");
    //----------------------------------------------------------------------------------
    ConfigKey listenShortvideoCoochildAppDownloadHint = new ConfigKey("listen.shortvideo.coochild_app_download_hint");
    //----------------------------------------------------------------------------------
    ConfigKey listenShortvideoCoochildEntrySwitch = new ConfigKey("listen.shortvideo.coochild_entry_switch");
    ConfigKey listenStaticMiniappGroundRecentUrl = new ConfigKey("listen.static.miniapp.ground_recent_url");
    /**
     * ground_url appears under three prefixes: static.miniapp, static.discovery.miniapp and
     * static.usercenter.miniapp. Each is its own key.
     */
    ConfigKey listenStaticDiscoveryMiniappGroundUrl = new ConfigKey("listen.static.discovery.miniapp.ground_url");
    // 发现页小程序入口
    ConfigKey listenStaticDiscoveryMiniappUrl = new ConfigKey("listen.static.discovery.miniapp.url");
    ConfigKey listenStaticUsercenterMiniappGroundUrl = new ConfigKey("listen.static.usercenter.miniapp.ground_url");
    //----------------------------------------------------------------------------------
    // 游戏排行榜
    ConfigKey listenUtilmoduleGameGetRank = new ConfigKey("listen.utilmodule.game.get_rank");
    //----------------------------------------------------------------------------------
    // 听歌游戏
    ConfigKey listenMusicgameUrlTingRec = new ConfigKey("listen.musicgame.url.ting_rec");
    // 听歌游戏
    ConfigKey listenMiniappUrlTingRec = new ConfigKey("listen.miniapp.url.ting_rec");
    ConfigKey listenGameUrlDoTask = new ConfigKey("listen.game.url.do_task");
    ConfigKey listenGameUrlInitGameCode = new ConfigKey("listen.game.url.init_game_code");
    // apk下载链接兜底地址，json形式
    ConfigKey listenGameDownloadAppUrls = new ConfigKey("listen.game.download.app.urls");
    ConfigKey listenGameUrlGetApp = new ConfigKey("listen.game.url.get_app");
    ConfigKey listenGameUrlGetBlackpinkInfo = new ConfigKey("listen.game.url.get_blackpink_info");
    //----------------------------------------------------------------------------------
    ConfigKey listenUtilmoduleGameGetGame = new ConfigKey("listen.utilmodule.game.get_game");
    ConfigKey listenUtilmoduleGameGetPlayedGame = new ConfigKey("listen.utilmodule.game.get_played_game");
    ConfigKey listenUtilmoduleGameUpdateUserInfo = new ConfigKey("listen.utilmodule.game.update_user_info");
    // 听歌游戏入口
    ConfigKey listenGameSongEntrances = new ConfigKey("listen.game.song.entrances");
    //--------------------------------------------------------------------------------
    ConfigKey listenSwitchparamUseNewMusicCacheDir = new ConfigKey("listen.switchparam.use_new_music_cache_dir");
    /** KGDirectoryManager.getDefaultCacheDir: the app's private cache path while on (unset = on), else the sdcard path. */
    ConfigKey usePrivateCacheDir = new ConfigKey("listen.switchparam.use_private_cache_dir");
    //--------------------------------------------------------------------------------
    // vip调用接口
    ConfigKey listenSwitchparamVipOrderUseHttpV2 = new ConfigKey("listen.switchparam.vip_order_use_http_v2");
    //--------------------------------------------------------------------------------
    // vip调用接口
    // v2接口使用
    ConfigKey listenVipmoduleUrlRechargeV2 = new ConfigKey("listen.vipmodule.url.recharge_v2");
    /**
     * These v2 pay keys are separate from the original and http v2 variants below. Each version
     * has its own key, so a caller chooses the version by the field it names.
     */
    ConfigKey listenVip8MobileWxpayV2 = new ConfigKey("listen.vip8.mobile.wxpay_v2");
    ConfigKey listenVip8MobileAlisignV2 = new ConfigKey("listen.vip8.mobile.alisign_v2");
    // 原始接口
    ConfigKey listenVipmoduleUrlRecharge = new ConfigKey("listen.vipmodule.url.recharge");
    // http v2接口
    ConfigKey listenVipmoduleUrlRechargeHttpV2 = new ConfigKey("listen.vipmodule.url.recharge_http_v2");
    // 原始接口
    ConfigKey listenVip8MobileWxpay = new ConfigKey("listen.vip8.mobile.wxpay");
    // http v2接口
    ConfigKey listenVip8MobileWxPayHttpV2 = new ConfigKey("listen.vip8.mobile.wx_pay_http_v2");
    // 原始接口
    ConfigKey listenVip8MobileAlisign = new ConfigKey("listen.vip8.mobile.alisign");
    // http v2接口
    ConfigKey listenVip8MobileAlisignPayHttpV2 = new ConfigKey("listen.vip8.mobile.alisign_pay_http_v2");
    // 微信解约，旧接口
    ConfigKey listenVip8MobileWxunsign = new ConfigKey("listen.vip8.mobile.wxunsign");
    // 支付宝解约，旧接口
    ConfigKey listenVip8MobileAliunsign = new ConfigKey("listen.vip8.mobile.aliunsign");
    // 微信解约,新接口
    ConfigKey listenVip8MobileWxunsignv2 = new ConfigKey("listen.vip8.mobile.wxunsignv2");
    // 微信解约出错地址
    ConfigKey listenWxErrorUnsingnUrl = new ConfigKey("listen.wx.error.unsingn_url");
    // 支付宝解约,新接口
    ConfigKey listenVip8MobileAliunsignv2 = new ConfigKey("listen.vip8.mobile.aliunsignv2");
    // 乐库升级费用
    ConfigKey listenMusicstoreUrlGetupgradefee = new ConfigKey("listen.musicstore.url.getupgradefee");
    //--------------------------------------------------------------------------------
    // 检查手机号对应的用户id
    ConfigKey listenUrlCheckMobileUserid = new ConfigKey("listen.url.check_mobile_userid");
    //--------------------------------------------------------------------------------
    // MV专题
    ConfigKey listenMvmoduleUrlVspecial = new ConfigKey("listen.mvmodule.url.vspecial");
    ConfigKey listenMvmoduleUrlVspecialdetail = new ConfigKey("listen.mvmodule.url.vspecialdetail");
    //--------------------------------------------------------------------------------
    // 搜索页标签请求接口
    ConfigKey listenSearchmoduleUrlHotTab = new ConfigKey("listen.searchmodule.url.hot_tab");
    /**
     * This one is url_hot_tab_v3, with an underscore, while the key above is url.hot_tab. The two
     * strings are separate keys, and neither is built from the other.
     */
    ConfigKey listenSearchmoduleUrlHotTabV3 = new ConfigKey("listen.searchmodule.url_hot_tab_v3");
    //--------------------------------------------------------------------------------
    // MV相关配置
    ConfigKey listenMvmoduleUrlBanner = new ConfigKey("listen.mvmodule.url.banner");
    /**
     * banner and multbanner are distinct keys under the same mvmodule url prefix.
     */
    ConfigKey listenMvmoduleUrlMultbanner = new ConfigKey("listen.mvmodule.url.multbanner");
    ConfigKey listenMvmoduleUrlRecommend = new ConfigKey("listen.mvmodule.url.recommend");
    //--------------------------------------------------------------------------------
    // 搜索导航标签
    ConfigKey listenOtherparamSearchNavTab = new ConfigKey("listen.otherparam.search_nav_tab");
    /**
     * The numeric suffixes on tab2 and tab3 are part of the key strings, not an index into
     * search_nav_tab.
     */
    ConfigKey listenOtherparamSearchNavTab2 = new ConfigKey("listen.otherparam.search_nav_tab2");
    ConfigKey listenOtherparamSearchNavTab3 = new ConfigKey("listen.otherparam.search_nav_tab3");
    //--------------------------------------------------------------------------------
    // 搜索页提示
    ConfigKey listenTemplateparamSearchpageTips = new ConfigKey("listen.templateparam.searchpage_tips");
    //--------------------------------------------------------------------------------
    ConfigKey listenOtherparamTgsqFloatToast2Int = new ConfigKey("listen.otherparam.tgsq_float_toast2_int");
    ConfigKey listenLyricmoduleUrlSearch = new ConfigKey("listen.lyricmodule.url.search");
    //--------------------------------------------------------------------------------
    // 综合搜索作者和MV
    ConfigKey listenSearchmoduleComplexAuthor = new ConfigKey("listen.searchmodule.complex.author");
    ConfigKey listenSearchmoduleComplexMv = new ConfigKey("listen.searchmodule.complex.mv");
    /**
     * search_v1, new_search_v1 and man_search_v1 are distinct keys beside url.search above. Each
     * must be looked up by its own field.
     */
    ConfigKey listenLyricmoduleUrlSearchV1 = new ConfigKey("listen.lyricmodule.url.search_v1");
    ConfigKey listenLyricmoduleUrlNewSearchV1 = new ConfigKey("listen.lyricmodule.url.new_search_v1");
    ConfigKey listenLyricmoduleUrlManSearchV1 = new ConfigKey("listen.lyricmodule.url.man_search_v1");
    ConfigKey listenLyricmoduleKidPureMusic = new ConfigKey("listen.lyricmodule.kid_pure_music");
    // 歌词数量
    ConfigKey listenLyricmoduleUrlLyricNums = new ConfigKey("listen.lyricmodule.url.lyric_nums");
    //--------------------------------------------------------------------------------
    ConfigKey listenLyricmoduleUrlLyricRank = new ConfigKey("listen.lyricmodule.url.lyric_rank");
    //--------------------------------------------------------------------------------
    ConfigKey listenLyricmoduleUrlDownload = new ConfigKey("listen.lyricmodule.url.download");
    //--------------------------------------------------------------------------------
    ConfigKey listenLyricmoduleUrlDownloadv2 = new ConfigKey("listen.lyricmodule.url.downloadv2");
    //--------------------------------------------------------------------------------
    // 歌词制作ai歌词
    ConfigKey listenLyricmoduleMakeGetAiLyric = new ConfigKey("listen.lyricmodule.make.get_ai_lyric");
    ConfigKey listenLyricmoduleExposureLyricTrans = new ConfigKey("listen.lyricmodule.exposure_lyric_trans");
    //--------------------------------------------------------------------------------
    // 歌词制作开关配置
    ConfigKey listenLyricmoduleMakeLyricConfig = new ConfigKey("listen.lyricmodule.make.lyric_config");
    ConfigKey listenLyricmoduleMakeGetUgcValue = new ConfigKey("listen.lyricmodule.make.get_ugc_value");
    ConfigKey listenSharemoduleUrlUploadImgCheck = new ConfigKey("listen.sharemodule.url.upload_img_check");
    ConfigKey listenSharemoduleUrlShareImgCheck = new ConfigKey("listen.sharemodule.url.share_img_check");
    ConfigKey listenLyricmoduleGetSpecialLyric = new ConfigKey("listen.lyricmodule.get_special_lyric");
    ConfigKey listenLyricmoduleMakeMoreSong = new ConfigKey("listen.lyricmodule.make.more_song");
    ConfigKey listenLyricmoduleOffsetIsClearAll = new ConfigKey("listen.lyricmodule.offset.is_clear_all");
    //--------------------------------------------------------------------------------
    ConfigKey listenTingmainHomecardUnpopularCacheTime = new ConfigKey("listen.tingmain.homecard.unpopular_cache_time");
    // AI歌词开关
    ConfigKey listenLyricmoduleMakeAiGray = new ConfigKey("listen.lyricmodule.make.ai_gray");
    /**
     * text_gray and text_entrance are separate from ai_gray above, so each switch is read on its
     * own.
     */
    ConfigKey listenLyricmoduleMakeTextGray = new ConfigKey("listen.lyricmodule.make.text_gray");
    ConfigKey listenLyricmoduleMakeTextEntrance = new ConfigKey("listen.lyricmodule.make.text_entrance");
    ConfigKey listenUtilmoduleUrlFxhotsonglist = new ConfigKey("listen.utilmodule.url.fxhotsonglist");
    //--------------------------------------------------------------------------------
    ConfigKey showSongUrlMobqueryV3 = new ConfigKey("show.song.url.mobquery_v3");
    //--------------------------------------------------------------------------------
    ConfigKey showLiveInfiltrateSingerName = new ConfigKey("show.live.infiltrate.singer_name");
    //--------------------------------------------------------------------------------
    ConfigKey listenPlaymoduleMusicGameGray = new ConfigKey("listen.playmodule.music_game_gray");
    //--------------------------------------------------------------------------------
    ConfigKey listenPlaymoduleAiPicModeGray = new ConfigKey("listen.playmodule.ai_pic_mode_gray");
    /**
     * The guide dialog, res and particle display configs are three separate keys that share the
     * ai_pic prefix with ai_pic_mode_gray.
     */
    ConfigKey listenPlaymoduleAiPicGuideDialogConfig = new ConfigKey("listen.playmodule.ai_pic_guide_dialog_config");
    ConfigKey listenPlaymoduleAiPicResConfig = new ConfigKey("listen.playmodule.ai_pic_res_config");
    ConfigKey listenPlaymoduleAiPicParticleDisplayConfig = new ConfigKey("listen.playmodule.ai_pic_particle_display_config");
    //--------------------------------------------------------------------------------
    ConfigKey listenUrlAiWriteSongList = new ConfigKey("listen.url.ai_write_song_list");
    //--------------------------------------------------------------------------------
    ConfigKey listenSampleparamSoundhoundrecord = new ConfigKey("listen.sampleparam.soundhoundrecord");
    /**
     * The humming pcm key is separate from soundhoundrecord above.
     */
    ConfigKey listenSampleparamSoundhoundHummingPcm = new ConfigKey("listen.sampleparam.soundhound_humming_pcm");
    //--------------------------------------------------------------------------------
    ConfigKey listenAdmoduleUrlMobilefmbanner = new ConfigKey("listen.admodule.url.mobilefmbanner");
    // MV tab banner
    ConfigKey listenAdmoduleUrlMvtabBanner = new ConfigKey("listen.admodule.url.mvtab_banner");
    //--------------------------------------------------------------------------------
    // 耳机特效
    ConfigKey listenUtilmoduleSoundBannerV6 = new ConfigKey("listen.utilmodule.sound.banner_v6");
    ConfigKey listenUtilmoduleUrlSoundListV6 = new ConfigKey("listen.utilmodule.url.sound_list_v6");
    //--------------------------------------------------------------------------------
    // 我的特效列表
    ConfigKey listenUtilmoduleUrlSoundPlaylistQuery = new ConfigKey("listen.utilmodule.url.sound_playlist_query");
    //--------------------------------------------------------------------------------
    // 特效点赞
    ConfigKey listenUtilmoduleSoundPointV6 = new ConfigKey("listen.utilmodule.sound.point_v6");
    //--------------------------------------------------------------------------------
    ConfigKey listenUtilmoduleEarphoneAddV6 = new ConfigKey("listen.utilmodule.earphone.add_v6");
    ConfigKey listenUtilmoduleEarphoneGetBrandV6 = new ConfigKey("listen.utilmodule.earphone.get_brand_v6");
    ConfigKey listenUtilmoduleEarphoneGetModelV6 = new ConfigKey("listen.utilmodule.earphone.get_model_v6");
    ConfigKey listenUtilmoduleEarphoneGetModelNewV6 = new ConfigKey("listen.utilmodule.earphone.get_model_new_v6");
    /**
     * The earphone_sound segment differs from the earphone segment above. Keys under each are
     * distinct strings even where the last part looks alike.
     */
    ConfigKey listenUtilmoduleEarphoneSoundSaveV6 = new ConfigKey("listen.utilmodule.earphone_sound.save_v6");
    ConfigKey listenUtilmoduleEarphoneSoundGetUrlV6 = new ConfigKey("listen.utilmodule.earphone_sound.get_url_v6");
    ConfigKey listenUtilmoduleEarphoneSoundUpdateCommentIdV6 = new ConfigKey("listen.utilmodule.earphone_sound.update_comment_id_v6");
    //--------------------------------------------------------------------------------
    ConfigKey listenUtilmoduleBssFileAuth = new ConfigKey("listen.utilmodule.bss.file_auth");
    //--------------------------------------------------------------------------------
    ConfigKey listenSwitchparamSoundCommunityDownload = new ConfigKey("listen.switchparam.sound_community_download");
    //--------------------------------------------------------------------------------
    ConfigKey listenUtilmoduleEarphoneSoundDelV6 = new ConfigKey("listen.utilmodule.earphone_sound.del_v6");
    //--------------------------------------------------------------------------------
    ConfigKey listenUtilmoduleCarSoundGetBrandV6 = new ConfigKey("listen.utilmodule.car_sound.get_brand_v6");
    //--------------------------------------------------------------------------------
    ConfigKey listenUtilmoduleSoundUseCountV6 = new ConfigKey("listen.utilmodule.sound.use_count_v6");
    //--------------------------------------------------------------------------------
    ConfigKey listenSwitchparamBaojitoolsEntry = new ConfigKey("listen.switchparam.baojitools_entry");
    ConfigKey listenSwitchparamStudentVerifyEntryConfig = new ConfigKey("listen.switchparam.student_verify_entry_config");
    ConfigKey listenStaticBaojitoolsIndex = new ConfigKey("listen.static.baojitools.index");
    //--------------------------------------------------------------------------------
    ConfigKey listenUtilmoduleSoundInfo = new ConfigKey("listen.utilmodule.sound.info");
    //--------------------------------------------------------------------------------
    ConfigKey listenSongGenreAudio = new ConfigKey("listen.song.genre.audio");
    //--------------------------------------------------------------------------------
    ConfigKey listenStaticEffectIndex = new ConfigKey("listen.static.effect.index");
    //--------------------------------------------------------------------------------
    ConfigKey listenUtilmoduleMusicMagicShareUrl = new ConfigKey("listen.utilmodule.music_magic_share_url");
    //--------------------------------------------------------------------------------
    ConfigKey listenUtilmoduleEarphoneGetSoundCount = new ConfigKey("listen.utilmodule.earphone.get_sound_count");
    //--------------------------------------------------------------------------------
    ConfigKey listenUtilmoduleSoundTagV6 = new ConfigKey("listen.utilmodule.sound.tag_v6");
    //--------------------------------------------------------------------------------
    ConfigKey listenUtilmoduleEarphoneMatch = new ConfigKey("listen.utilmodule.earphone.match");
    /**
     * Both match and match_v6 are kept as separate keys; neither replaces the other here.
     */
    ConfigKey listenUtilmoduleEarphoneMatchV6 = new ConfigKey("listen.utilmodule.earphone.match_v6");
    //--------------------------------------------------------------------------------
    // 音效云开关
    ConfigKey listenUtilmoduleUrlEqcloudReportGeneralSwitch = new ConfigKey("listen.utilmodule.url.eqcloud.report_general_switch");
    /**
     * Report and pull are separate keys for the general switch, and the same holds for the singer
     * pair below.
     */
    ConfigKey listenUtilmoduleUrlEqcloudPullGeneralSwitch = new ConfigKey("listen.utilmodule.url.eqcloud.pull_general_switch");
    ConfigKey listenOtherparamSongqualitySwitchToast = new ConfigKey("listen.otherparam.songquality.switch_toast");
    ConfigKey listenOtherparamViperNotusesoundeffectday = new ConfigKey("listen.otherparam.viper.notusesoundeffectday");
    ConfigKey listenSwitchparamViperNewDialogDisable = new ConfigKey("listen.switchparam.viper.new_dialog_disable");
    ConfigKey listenUtilmoduleUrlEqcloudReportSingerSwitch = new ConfigKey("listen.utilmodule.url.eqcloud.report_singer_switch");
    ConfigKey listenUtilmoduleUrlEqcloudPullSingerSwitch = new ConfigKey("listen.utilmodule.url.eqcloud.pull_singer_switch");
    ConfigKey listenSwitchparamAlertPlaypageVeToast = new ConfigKey("listen.switchparam.alert_playpage_ve_toast");
    //--------------------------------------------------------------------------------
    // 虚拟音效
    ConfigKey listenUtilmoduleSoundVirtualClassifyV6 = new ConfigKey("listen.utilmodule.sound_virtual.classify_v6");
    ConfigKey listenUtilmoduleSoundVirtualListV6 = new ConfigKey("listen.utilmodule.sound_virtual.list_v6");
    /**
     * history carries a v2 suffix while its siblings use v6. The suffix is part of the key string.
     */
    ConfigKey listenUtilmoduleSoundVirtualHistoryV2 = new ConfigKey("listen.utilmodule.sound_virtual.history_v2");

    // ---- merged from KGConfigKeys.5.java ----
    /**
     * The version is carried by the key string, upload_v2 here and check_v6 on the next line.
     * Renaming the field does not change which entry is read; only editing the string does.
     */
    public static final ConfigKey uploadSoundV2 = new ConfigKey("listen.utilmodule.sound_virtual.upload_v2");
    public static final ConfigKey checkSoundV6 = new ConfigKey("listen.utilmodule.sound_virtual.check_v6");
    public static final ConfigKey viperToolsKeywordFilter = new ConfigKey("listen.utilmodule.url.viper.tools_keywordfilter");
    public static final ConfigKey audioPolicyUrl = new ConfigKey("listen.mediastore.url.audio_policy");
    public static final ConfigKey soundSearch = new ConfigKey("listen.utilmodule.sound.search");
    public static final ConfigKey soundSearchHotword = new ConfigKey("listen.utilmodule.sound.search_hotword");
    public static final ConfigKey showOfficialSoundUseBtn = new ConfigKey("listen.switchparam.show_official_sound_use_btn");
    public static final ConfigKey earphoneShowIndexModel = new ConfigKey("listen.utilmodule.earphone.get_show_index_model");
    public static final ConfigKey earphoneModelInfo = new ConfigKey("listen.utilmodule.earphone.get_model_info");
    public static final ConfigKey multiroomComment = new ConfigKey("listen.utilmodule.multiroom.comment");
    public static final ConfigKey onekeyPartyMusicVip = new ConfigKey("listen.switchparam.onekeyparty.music_vip");
    public static final ConfigKey h5PartyShareUrl = new ConfigKey("listen.common.url.h5_party_share");
    public static final ConfigKey splashViperCount = new ConfigKey("listen.switchparam.splash_viper_count");
    public static final ConfigKey listenSlideViperEntrance = new ConfigKey("listen.switchparam.listenslide.viper_entrance");
    public static final ConfigKey settingEqEntrance = new ConfigKey("listen.switchparam.setting.eq_entrance");
    public static final ConfigKey soundMultiV6 = new ConfigKey("listen.utilmodule.sound.multi_v6");
    public static final ConfigKey viperCarSoundCount = new ConfigKey("listen.utilmodule.viper.car_sound_count");
    public static final ConfigKey viperVisualizerWhitelist = new ConfigKey("listen.otherparam.viper_visualizer_whitelist");
    public static final ConfigKey viperMagicVip = new ConfigKey("listen.otherparam.viper_magic_vip");
    public static final ConfigKey discoveryModeName = new ConfigKey("listen.otherparam.discovery_mode_name");
    public static final ConfigKey viperMusicMagicLikeSupport = new ConfigKey("listen.switchparam.viper_music_magic_like_support");
    public static final ConfigKey magicCommentTopicHash = new ConfigKey("listen.otherparam.magic_comment_topic_hash");
    public static final ConfigKey magicCommentTopicHashV2 = new ConfigKey("listen.otherparam.magic_comment_topic_hash_v2");
    public static final ConfigKey magicCommentTopicTextV2 = new ConfigKey("listen.otherparam.magic_comment_topic_text_v2");
    /**
     * This shares its last segment with magicCommentTopicHash and differs only in switchparam
     * versus otherparam. They are two separate entries, and neither can stand in for the other.
     */
    public static final ConfigKey magicCommentTopicHashSwitch = new ConfigKey("listen.switchparam.magic_comment_topic_hash");
    public static final ConfigKey playerViewCheckSupport = new ConfigKey("listen.player.view_check_support");
    public static final ConfigKey vipMagicLimitTailNumber = new ConfigKey("listen.otherparam.vip_magic_limit_tail_number");
    public static final ConfigKey magicDescDj = new ConfigKey("listen.otherparam.magic_desc_dj");
    public static final ConfigKey magicDescSurnay = new ConfigKey("listen.otherparam.magic_desc_surnay");
    public static final ConfigKey magicDescPiano = new ConfigKey("listen.otherparam.magic_desc_piano");
    public static final ConfigKey magicDescFlute = new ConfigKey("listen.otherparam.magic_desc_flute");
    public static final ConfigKey magicDescAccompaniment = new ConfigKey("listen.otherparam.magic_desc_accompaniment");
    public static final ConfigKey magicDescVoice = new ConfigKey("listen.otherparam.magic_desc_voice");
    public static final ConfigKey magicDescAncient = new ConfigKey("listen.otherparam.magic_desc_ancient");
    public static final ConfigKey magicDescSpeed = new ConfigKey("listen.otherparam.magic_desc_speed");
    /**
     * These five keys use the middle segment utlimodule, not the utilmodule used elsewhere. The
     * segment is part of the key, so each string must stay exactly as written. Making the two
     * prefixes match would address other entries.
     */
    public static final ConfigKey viperMagicDjBeat = new ConfigKey("listen.utlimodule.viper_magic_dj_beat");
    public static final ConfigKey viperMainIndex = new ConfigKey("listen.utlimodule.viper_main.index");
    public static final ConfigKey viperMainCard = new ConfigKey("listen.utlimodule.viper_main.card");
    public static final ConfigKey viperDeviceMatch = new ConfigKey("listen.utlimodule.viper_device.match");
    public static final ConfigKey viperMainTopConfig = new ConfigKey("listen.utlimodule.viper_main.topconfig");
    /**
     * The middle segment here is switchpatam, unlike the switchparam used by the other switch
     * keys. The literal is the key, so it stays as written even though the field name does not
     * show the difference.
     */
    public static final ConfigKey musicMagicNewAnimation = new ConfigKey("listen.switchpatam.music_magic_new_animation");
    public static final ConfigKey viperMagicListenPartbarPrompt = new ConfigKey("listen.switchparam.viper_magic.listenpartbar_prompt");
    public static final ConfigKey viperMagicListenPartbarPromptLimiting = new ConfigKey("listen.otherparam.viper_magic.listenpartbar_prompt_limiting");
    /**
     * This differs from the previous key in its namespace, switchparam instead of otherparam, and
     * in the trailing 0 of its leaf. Both are distinct entries and both are kept.
     */
    public static final ConfigKey viperMagicListenPartbarPromptLimiting0 = new ConfigKey("listen.switchparam.viper_magic.listenpartbar_prompt_limiting0");
    public static final ConfigKey viperMagicObleVel = new ConfigKey("listen.switchparam.viper_magic_free_listen");
    public static final ConfigKey viperMagicClimaxUrl = new ConfigKey("listen.utilmodule.url.viper.magic_climax");
    public static final ConfigKey viperMagicNoteStartUrl = new ConfigKey("listen.utilmodule.url.viper.magic_note_start");
    public static final ConfigKey viperMagicShareImageVideo = new ConfigKey("listen.switchparam.viper.magic_share_image_video");
    public static final ConfigKey playlistSongQuality = new ConfigKey("listen.switchparam.playlist.songquality");
    public static final ConfigKey viperDialogVipPrice = new ConfigKey("listen.switchparam.viper.dialog_vip_price");
    public static final ConfigKey yuekuZoneResource = new ConfigKey("listen.utilmodule.yueku_zone.resource");
    public static final ConfigKey postPlaylistGuideUrl = new ConfigKey("listen.common.url.post_playlist_guide");
    public static final ConfigKey viperSpeakerEnhance = new ConfigKey("listen.otherparam.viper.speaker_enhance");
    public static final ConfigKey themeUrl = new ConfigKey("listen.utilmodule.url.theme");
    /**
     * The key leaf reads get_lastest while the field reads themeGetLatest. Only the field name can
     * be changed without changing which entry is read.
     */
    public static final ConfigKey themeGetLatest = new ConfigKey("listen.utilmodule.theme.get_lastest");
    public static final ConfigKey themeInfoV2 = new ConfigKey("listen.utilmodule.theme.info_v2");
    public static final ConfigKey themeCategory = new ConfigKey("listen.utilmodule.theme.category");
    public static final ConfigKey themeCategoryV2 = new ConfigKey("listen.utilmodule.url.theme_category_v2");
    public static final ConfigKey skinIncUrl = new ConfigKey("listen.skin.url.inc");
    public static final ConfigKey mobileBanner = new ConfigKey("listen.admodule.url.mobile_banner");
    /**
     * Each V2 field has its own key string with a _v2 leaf. Nothing in this interface links it to
     * the unversioned key above it. Both entries exist side by side, and each is reached only
     * through its own constant.
     */
    public static final ConfigKey mobileBannerV2 = new ConfigKey("listen.admodule.url.mobile_banner_v2");
    public static final ConfigKey freeModeDialogConfig = new ConfigKey("listen.admodule.freemode_dialog_config");
    public static final ConfigKey goHotSsrConfig = new ConfigKey("listen.admodule.go_hot_ssr_config");
    public static final ConfigKey freeModeRecommendIntercept = new ConfigKey("listen.admodule.freemode_recommend_intercept");
    public static final ConfigKey freeModePlaypageBottomConfig = new ConfigKey("listen.admodule.freemode_playpage_bottom_config");
    public static final ConfigKey homeEasterEgg = new ConfigKey("listen.admodule.home_easter_egg");
    public static final ConfigKey taskCenterClickConfig = new ConfigKey("listen.admodule.taskcenter_click_config");
    public static final ConfigKey getMggEkeyBatch = new ConfigKey("listen.tracker.get_mgg_ekey_batch");
    public static final ConfigKey getMggEkey = new ConfigKey("listen.tracker.get_mgg_ekey");
    public static final ConfigKey dailyFocusUrl = new ConfigKey("listen.admodule.url.daily_focus");
    public static final ConfigKey dailyFocusInterval = new ConfigKey("listen.admodule.daily_focus_interval");
    public static final ConfigKey welcomeList = new ConfigKey("listen.utilmodule.url.welcome_list");
    public static final ConfigKey ugcTalentTag = new ConfigKey("listen.specialmodule.url.ugc_talent_tag");
    public static final ConfigKey talentsByTags = new ConfigKey("listen.specialmodule.url.talents_by_tags");
    /**
     * The account keys here use the static namespace, unlike the url and switchparam groups around
     * them. The string must be used exactly as written.
     */
    public static final ConfigKey cancelAccount = new ConfigKey("listen.static.account.cancel_account");
    public static final ConfigKey lyricErrorFeedbackUrl = new ConfigKey("listen.lyricmodule.url_error_feedback");
    public static final ConfigKey accountFace = new ConfigKey("listen.static.account.face");
    public static final ConfigKey accountEquipment = new ConfigKey("listen.static.account.equipment");
    public static final ConfigKey kuhaoUserList = new ConfigKey("listen.kuhao.user.list");
    public static final ConfigKey kuhaoUserListV2 = new ConfigKey("listen.kuhao.user.list_v2");
    public static final ConfigKey kuhaoFeedRecommend = new ConfigKey("listen.kuhao.user.feed_recommend");
    public static final ConfigKey kuhaoFeedRecommendV2 = new ConfigKey("listen.kuhao.user.feed_recommend_v2");
    public static final ConfigKey kuhaoTagList = new ConfigKey("listen.kuhao.tag.list");
    public static final ConfigKey kuhaoActivityPostVideo = new ConfigKey("listen.kuhao.activity.post_video");
    public static final ConfigKey kuhaoActivityPostVideoSinger = new ConfigKey("listen.kuhao.activity.post_video_singer");
    public static final ConfigKey kuhaoFeedIndex = new ConfigKey("listen.kuhao.feed.index");
    public static final ConfigKey kuhaoFeedIndexV2 = new ConfigKey("listen.kuhao.feed.index_v2");
    public static final ConfigKey ucenterGetInfos = new ConfigKey("listen.ucenter.url.get_infos");
    public static final ConfigKey ucenterGetInfosV2 = new ConfigKey("listen.ucenter.url.get_infos_v2");
    public static final ConfigKey kuhaoVideoUpload = new ConfigKey("listen.kuhao.video.upload");
    public static final ConfigKey kuhaoVideoDelete = new ConfigKey("listen.kuhao.video.del");
    public static final ConfigKey kuhaoVideoUploadList = new ConfigKey("listen.kuhao.video.upload_list");
    public static final ConfigKey kuhaoBannerIndex = new ConfigKey("listen.kuhao.banner.index");
    public static final ConfigKey newSongTag = new ConfigKey("listen.rankmodule.newsong.tag");
    public static final ConfigKey kuhaoUserBannerRecommend = new ConfigKey("listen.kuhao.user.banner_recommend");
    public static final ConfigKey kuhaoUserBannerRecommendV2 = new ConfigKey("listen.kuhao.user.banner_recommend_v2");
    public static final ConfigKey kuhaoActivityPost = new ConfigKey("listen.kuhao.activity.post");
    public static final ConfigKey kuhaoVideoSingerUpload = new ConfigKey("listen.kuhao.video.singer_upload");
    public static final ConfigKey kuhaoActivityPostSinger = new ConfigKey("listen.kuhao.activity.post_singer");
    public static final ConfigKey kuhaoVideoSingerUploadList = new ConfigKey("listen.kuhao.video.singer_upload_list");
    public static final ConfigKey kuhaoVideoSingerDelete = new ConfigKey("listen.kuhao.video.singer_del");
    public static final ConfigKey mobileSingList = new ConfigKey("listen.admodule.url.mobile_sing_list");
    public static final ConfigKey mobileSingListV2 = new ConfigKey("listen.admodule.url.mobile_sing_list_v2");
    public static final ConfigKey homePendantUrl = new ConfigKey("listen.admodule.url.home_pendant_v1");
    public static final ConfigKey mobileEdition = new ConfigKey("listen.admodule.url.mobile_edition");
    public static final ConfigKey mobileEditionV2 = new ConfigKey("listen.admodule.url.mobile_edition_v2");
    public static final ConfigKey mobileCharger = new ConfigKey("listen.admodule.url.mobile_charger");
    public static final ConfigKey musicPackagePromptText = new ConfigKey("listen.templateparam.music_package_prompt_text");
    public static final ConfigKey switchToWifiResumeDownload = new ConfigKey("listen.switchparam.switch_to_wifi_resume_download");
    public static final ConfigKey mobileSingleList = new ConfigKey("listen.admodule.url.msinglist");
    public static final ConfigKey mobileSingleListV2 = new ConfigKey("listen.admodule.url.msinglist_v2");
    public static final ConfigKey minTaskCenter = new ConfigKey("listen.admodule.url.min_task_center");
    /**
     * This is the only key in this interface outside the listen root; it starts with show instead.
     * Anything that groups or filters these keys by the listen prefix will miss it.
     */
    public static final ConfigKey mobSearchV3 = new ConfigKey("show.song.url.mobsearch_v3");
    public static final ConfigKey ucStudentVerifyTips = new ConfigKey("listen.switchparam.uc_student_verify_tips");
    public static final ConfigKey relationIdentity = new ConfigKey("listen.relation.url.identity");
    public static final ConfigKey songsetsVodSearch = new ConfigKey("listen.songsets.url.vod_search");
    public static final ConfigKey songsetsVodClick = new ConfigKey("listen.songsets.url.vod_click");
    public static final ConfigKey songsetsEntry = new ConfigKey("listen.switchparam.songsetsentry");
    public static final ConfigKey songsetsBroadOrder = new ConfigKey("listen.switchparam.songsetsbroadorder");
    public static final ConfigKey memberCenter = new ConfigKey("listen.switchparam.membercenter");
    public static final ConfigKey userCenter = new ConfigKey("listen.switchparam.usercenter");
    public static final ConfigKey uniTry3Days = new ConfigKey("listen.switchparam.unitry3days");
    public static final ConfigKey uniTry3DaysOldUser = new ConfigKey("listen.switchparam.unitry3days_olduser");
    public static final ConfigKey yuekuBanner = new ConfigKey("listen.switchparam.yuekubanner");
    public static final ConfigKey yuekuLittleBanner = new ConfigKey("listen.switchparam.yuekulittlebanner");
    public static final ConfigKey specialDetailCollectEntry = new ConfigKey("listen.switchparam.special_detail_collect_entry");
    public static final ConfigKey newSongV4 = new ConfigKey("listen.switchparam.newsongv4");
    public static final ConfigKey musicIpEntrance = new ConfigKey("listen.switchparam.music_ip_entrance");
    public static final ConfigKey todaySpecial = new ConfigKey("listen.specialmodule.url.today_special");
    public static final ConfigKey everydaySong = new ConfigKey("listen.recommendmodule.url.everyday_song");
    public static final ConfigKey getFollowUserLoveSong = new ConfigKey("listen.musichub.url.get_followuser_lovesong");
    public static final ConfigKey musichubFeeds = new ConfigKey("listen.musichub.url.feeds");
    public static final ConfigKey musichubStats = new ConfigKey("listen.musichub.url.stats");
    public static final ConfigKey musichubTrash = new ConfigKey("listen.musichub.url.trash");
    public static final ConfigKey musichubPlay = new ConfigKey("listen.musichub.url.play");
    public static final ConfigKey musichubCollect = new ConfigKey("listen.musichub.url.collect");
    public static final ConfigKey musichubGetPlayerList = new ConfigKey("listen.musichub.url.get_player_list");
    public static final ConfigKey musichubGetCollectorList = new ConfigKey("listen.musichub.url.get_collector_list");
    /**
     * The field name ends in 2 but the key has no version suffix. The entry read is
     * listen.comment.feeds.list, so the 2 says nothing about the key.
     */
    public static final ConfigKey commentFeedsList2 = new ConfigKey("listen.comment.feeds.list");
    public static final ConfigKey musicZoneFeedsList = new ConfigKey("listen.music.zone.feeds.list");
    public static final ConfigKey musichubGetFollowUserSongs = new ConfigKey("listen.musichub.url.get_follow_user_songs");
    public static final ConfigKey musichubGetKnowingFriends = new ConfigKey("listen.musichub.url.get_knowing_friends");
    public static final ConfigKey commentQaEntrance = new ConfigKey("listen.comment.qa.entrance");
    public static final ConfigKey commentFeedsNewFriends = new ConfigKey("listen.comment.feeds.newfriends");
    public static final ConfigKey commentFeedsEntry = new ConfigKey("listen.comment.feeds.entry");
    public static final ConfigKey commentTalentList = new ConfigKey("listen.comment.talent.list");
    public static final ConfigKey songHashMatch = new ConfigKey("listen.searchmodule.url.songhash_match");
    public static final ConfigKey songMatchByFilename = new ConfigKey("listen.song.url.match_byfilename");
    public static final ConfigKey mvRelatedVideo = new ConfigKey("listen.mvmodule.url.relatedvideo");
    public static final ConfigKey mvRelatedVideoPlayback = new ConfigKey("listen.mvmodule.url.relatedvideo_mv_playback");
    public static final ConfigKey mixMvRelatedVideoPlayback = new ConfigKey("listen.mvmodule.url.mix_relatedvideo_mv_playback");
    /**
     * This key uses the kmr segment under mvmodule, unlike the url and video segments of the
     * neighbouring mv keys. The segment is part of the key and stays as written.
     */
    public static final ConfigKey mvKmrVideoRelated = new ConfigKey("listen.mvmodule.kmr.video_related");
    public static final ConfigKey mvMultiQuality = new ConfigKey("listen.mvmodule.video.multi_quality");
    public static final ConfigKey mvMultiQualityV2 = new ConfigKey("listen.mvmodule.url.multi_quality_v2");
    public static final ConfigKey mvPlayCountStat = new ConfigKey("listen.mvmodule.url.mv_playcount_stat");
    public static final ConfigKey mvPlayCount = new ConfigKey("listen.mvmodule.url.mv_playcount");
    public static final ConfigKey showMvRealPlayCount = new ConfigKey("listen.switchparam.show_mv_real_playcount");
    public static final ConfigKey reportMvRealPlayCount = new ConfigKey("listen.switchparam.report_mv_real_playcount");
    public static final ConfigKey showMvDlnaButton = new ConfigKey("listen.switchparam.show_mv_dlna_button");
    public static final ConfigKey mvEnableDownloadH265 = new ConfigKey("listen.switchparam.mv_enable_download_h265");
    public static final ConfigKey fansIndex = new ConfigKey("listen.musicpush.url.fans_index");
    public static final ConfigKey fansDetail = new ConfigKey("listen.musicpush.url.fans_detail");
    public static final ConfigKey fansMore = new ConfigKey("listen.musicpush.url.fans_more");
    public static final ConfigKey lurenVote = new ConfigKey("listen.musicpush.url.luren_vote");
    public static final ConfigKey mobileMv = new ConfigKey("listen.admodule.url.mobile_mv");
    public static final ConfigKey mobileMvV2 = new ConfigKey("listen.admodule.url.mobile_mv_v2");
    public static final ConfigKey mobileDown = new ConfigKey("listen.admodule.url.mobile_down");
    public static final ConfigKey mobileDownV2 = new ConfigKey("listen.admodule.url.mobile_down_v2");
    public static final ConfigKey mobileShow = new ConfigKey("listen.admodule.url.mobile_show");
    public static final ConfigKey mobileShowV2 = new ConfigKey("listen.admodule.url.mobile_show_v2");
    public static final ConfigKey shareShortUrl = new ConfigKey("listen.sharemodule.url.shorturl");
    /**
     * The leaf spelling encrypton is part of the key and stays as written. The neighbouring keys
     * use decrypt, so neither spelling is a pattern for new keys.
     */
    public static final ConfigKey playlistEncryptonId = new ConfigKey("listen.sharemodule.url.playlist_encrypton_id");
    public static final ConfigKey playlistDecryptId = new ConfigKey("listen.sharemodule.url.playlist_decrypt_id");
    /**
     * The field and the key both read mutil. Keep the string as is, since the literal is what
     * addresses the entry.
     */
    public static final ConfigKey mutilPlaylistDecryptId = new ConfigKey("listen.sharemodule.url.mutil_playlist_decrypt_id");
    public static final ConfigKey playlistDecryptSwitch = new ConfigKey("listen.sharemodule.switch.playlist_decrypt");
    public static final ConfigKey shareZlist = new ConfigKey("listen.sharemodule.url.zlist");
    public static final ConfigKey shareZlistV2 = new ConfigKey("listen.sharemodule.url.zlist_v2");
    public static final ConfigKey specialInfo = new ConfigKey("listen.specialmodule.url.special_info");
    /**
     * This key sits under sharemodule.switchparam, not the listen.switchparam namespace used by
     * most switch keys. Its leaf is shareshare_my_fav_filter, while the field is shareMyFavFilter.
     * Both the namespace and the leaf are part of the key.
     */
    public static final ConfigKey shareMyFavFilter = new ConfigKey("listen.sharemodule.switchparam.shareshare_my_fav_filter");
    public static final ConfigKey musicQueueShortUrl = new ConfigKey("listen.sharemodule.url.music_queue_short_url");
    public static final ConfigKey musicQueueShortUrlPrefix = new ConfigKey("listen.sharemodule.url.music_queue_short_url_prefix");
    /**
     * The kugroup keys mix kugroup, kugroup2 and kugroup3 segments, and the field names drop the
     * number. The only place to read which one a key uses is its string. For example,
     * kugroupSearchKeyword is under kugroup3 while kugroupSearchHome on the next line is under
     * kugroup2.
     */
    public static final ConfigKey kugroupFindDjLive = new ConfigKey("listen.kugroup2.find.dj_live");
    public static final ConfigKey kugroupLiveroomGetMemberGroup = new ConfigKey("listen.kugroup2.liveroom_get_member_group");
    public static final ConfigKey kugroupLongRadioLiveTips = new ConfigKey("listen.switchparam.kugroup_longradio_live_tips");
    public static final ConfigKey kugroupSearchKeyword = new ConfigKey("listen.kugroup3.search.keyword");
    public static final ConfigKey kugroupSearchHome = new ConfigKey("listen.kugroup2.search.home");
    public static final ConfigKey kugroupFindLabel = new ConfigKey("listen.kugroup2.find.label");
    public static final ConfigKey kugroupSearchRegionGroup = new ConfigKey("listen.kugroup.search.region_group");
    public static final ConfigKey kugroupSearchRecommend = new ConfigKey("listen.kugroup.search.recommend");
    public static final ConfigKey kugroupSearchRegion = new ConfigKey("listen.kugroup.search.region");
    public static final ConfigKey kugroupRadioProgress = new ConfigKey("listen.kugroup.radio.progress");
    public static final ConfigKey kugroupSearchFind = new ConfigKey("listen.kugroup.search.find");
    public static final ConfigKey kugroupSearchAdcode = new ConfigKey("listen.kugroup3.search.adcode");
    public static final ConfigKey kugroupHotwordIndex = new ConfigKey("listen.kugroup.hotword.index");
    public static final ConfigKey kugroupRankGroups = new ConfigKey("listen.kugroup3.rank.groups");
    public static final ConfigKey kugroupProvinceRankWithCountry = new ConfigKey("listen.switchparam.kugroup_province_rank_with_country");
    public static final ConfigKey kugroupGroupStateInfo = new ConfigKey("listen.kugroup3.group.state_info");
    public static final ConfigKey kugroupMemberSetting = new ConfigKey("listen.kugroup3.member.setting");
    public static final ConfigKey kugroupGroupMemberGroupInfo = new ConfigKey("listen.kugroup3.group.member_group_info");
    public static final ConfigKey kugroupRadioList = new ConfigKey("listen.kugroup3.radio.list");
    public static final ConfigKey kugroupRadioListNew = new ConfigKey("listen.kugroup3.radio.list_new");
    public static final ConfigKey kugroupMemberExit = new ConfigKey("listen.kugroup3.member.exit");
    public static final ConfigKey kugroupGroupMemberInfo = new ConfigKey("listen.kugroup3.group.member_info");
    public static final ConfigKey kugroupGroupChatingInfo = new ConfigKey("listen.kugroup3.group.chating_info");
    public static final ConfigKey kugroupGroupGetBillboard = new ConfigKey("listen.kugroup2.group.get_billboard");
    public static final ConfigKey kugroupBeginPushStream = new ConfigKey("listen.kugroup2.group.begin_push_stream");
    public static final ConfigKey kugroupStopPushStream = new ConfigKey("listen.kugroup2.group.stop_push_stream");
    public static final ConfigKey kugroupEditBillboard = new ConfigKey("listen.kugroup3.group.edit_billboard");
    public static final ConfigKey kugroupEditNickname = new ConfigKey("listen.kugroup3.member.edit_nickname");
    public static final ConfigKey kugroupPaymentFreeReactive = new ConfigKey("listen.kugroup2.payment.free_reactive");
    public static final ConfigKey kugroupReportGroup = new ConfigKey("listen.kugroup3.report.group");
    public static final ConfigKey kugroupRemoveMember = new ConfigKey("listen.kugroup3.group.remove_member");
    public static final ConfigKey kugroupRemoveGuest = new ConfigKey("listen.kugroup3.group.remove_guest");
    public static final ConfigKey kugroupMemberLoginChat = new ConfigKey("listen.kugroup3.member.login_chat");
    public static final ConfigKey kugroupMemberLogoutChat = new ConfigKey("listen.kugroup3.member.logout_chat");
    /**
     * This and kugroupRecruit sit under the static namespace rather than any kugroup segment. A
     * search by kugroup prefix alone will not find them.
     */
    public static final ConfigKey kugroupActivity = new ConfigKey("listen.static.kugroup.activity");
    public static final ConfigKey kugroupHideKcoinBalance = new ConfigKey("listen.switchparam.kugroup_hide_kcoin_balance");
    public static final ConfigKey kugroupGiftPannels = new ConfigKey("listen.kugroup3.gift.pannels");
    public static final ConfigKey kugroupGiftContri = new ConfigKey("listen.kugroup3.gift.contri");
    public static final ConfigKey playPageRecKugroup = new ConfigKey("listen.switchparam.play_page_rec_kugroup");
    public static final ConfigKey kugroupPoiType = new ConfigKey("listen.kugroup.poi.type");
    public static final ConfigKey kugroupMemberJoin = new ConfigKey("listen.kugroup3.member.join");
    public static final ConfigKey kugroupMemberIntoGroup = new ConfigKey("listen.kugroup2.member.into_group");
    public static final ConfigKey kugroupGroupDetailIntro = new ConfigKey("listen.kugroup3.group.detail_intro");
    public static final ConfigKey kugroupGroupUpdate = new ConfigKey("listen.kugroup3.group.update");
    public static final ConfigKey kugroupGroupGetInMode = new ConfigKey("listen.kugroup3.group.get_in_mode");
    public static final ConfigKey kugroupGroupEditInMode = new ConfigKey("listen.kugroup3.group.edit_in_mode");
    public static final ConfigKey kugroupGroupAddManager = new ConfigKey("listen.kugroup3.group.add_manager");
    public static final ConfigKey kugroupGroupRemoveManager = new ConfigKey("listen.kugroup3.group.remove_manager");
    public static final ConfigKey kugroupGroupChatSettings = new ConfigKey("listen.kugroup3.group.chat_settings");
    public static final ConfigKey kugroupRecruit = new ConfigKey("listen.static.kugroup.recruit");
    public static final ConfigKey payPageWhiteList = new ConfigKey("listen.switchparam.pay_page_white_list");
    public static final ConfigKey kugroupAllowFeeSongs = new ConfigKey("listen.switchparam.kugroup_allow_fee_songs");
    public static final ConfigKey kugroupAllowFeeSongsAdd = new ConfigKey("listen.switchparam.kugroup_allow_fee_songs_add");
    /**
     * These three keys use priribex in both the field and the key, not kugroup, and sit under
     * switchparam. A search for kugroup will not find them.
     */
    public static final ConfigKey priribexPlayerIconSuffix = new ConfigKey("listen.switchparam.priribex_playericon_suffix");
    public static final ConfigKey priribexPlayViewH5 = new ConfigKey("listen.switchparam.priribex_playview_h5");
    /**
     * The leaf ends in _url but the key is declared under switchparam like its neighbour. The
     * namespace is fixed by the string regardless of what the entry holds.
     */
    public static final ConfigKey priribexPlayViewH5Url = new ConfigKey("listen.switchparam.priribex_playview_h5_url");
    public static final ConfigKey kugroupOnlineUserCount = new ConfigKey("listen.kugroup2.online_user_count");
    public static final ConfigKey playerRightKqFl = new ConfigKey("listen.switchparam.player_right_kq_fl");

    // ---- merged from KGConfigKeys.6.java ----
    /**
     * Two constants given the same string would read the same value. Keep every string here
     * distinct, and check KGConfigKeysBase too when adding one.
     */
    ConfigKey KUGROUP_ALLOW_FEE_SONGS_DJ = new ConfigKey("listen.switchparam.kugroup_allow_fee_songs_dj");
    ConfigKey KUGROUP3_FIND_TAB = new ConfigKey("listen.kugroup3.find.tab");
    /**
     * The key string is spelled differently from the constant name ("thirtday"). Editing the
     * string to match the name would make this constant read a different key.
     */
    ConfigKey OVERDUE_ALLOW_THIRTY_DAY = new ConfigKey("listen.switchparam.overdue_allow_thirtday");
    ConfigKey OVERDUE_ALLOW_THIRTY_ONE_DAY = new ConfigKey("listen.switchparam.overdue_allow_thirty_one_day");
    ConfigKey OVERDUE_ALLOW_MONTHLY_SHOW = new ConfigKey("listen.switchparam.overdue_allow_monthly_show");
    ConfigKey VIP_ICON_VERSION = new ConfigKey("listen.switchparam.vip_icon_version");
    ConfigKey NEW_USER_SHOW_VIP_GRADE = new ConfigKey("listen.switchparam.new_user_show_vip_grade");
    ConfigKey DISABLE_CLOUD_FORBIDDEN_SONG = new ConfigKey("listen.switchparam.disable_cloud_forbidden_song");
    ConfigKey YIQITING_KEEP_OPEN = new ConfigKey("listen.switchparam.yiqiting_keep_open");
    ConfigKey DISABLE_FAV_FORBIDDEN_SONG = new ConfigKey("listen.switchparam.disable_fav_forbidden_song");
    ConfigKey KUGROUP_ALLOW_ADD_SONGS = new ConfigKey("listen.switchparam.kugroup_allow_add_songs");
    ConfigKey KUGROUP_ALLOW_COPYRIGHT_SONGS = new ConfigKey("listen.switchparam.kugroup_allow_copyright_songs");
    ConfigKey USER_GET_BIND_V4_URL = new ConfigKey("listen.usermodule.url.get_bind_v4");
    /**
     * Marked deprecated, so existing references still compile but raise a warning. The _V2
     * constant below uses a different string, so the two are read independently and neither falls
     * back to the other.
     */
    @Deprecated
    ConfigKey FILTER_KEYWORD_CHECK = new ConfigKey("listen.filter.keyword.check");
    ConfigKey FILTER_KEYWORD_CHECK_V2 = new ConfigKey("listen.filter.keyword.check_v2");
    ConfigKey PRIRIBEX_INVITE_WEIXIN_FRIEND_URL = new ConfigKey("priribex.invite.weixin.friend.url");
    ConfigKey PRIRIBEX_INVITE_QQ_FRIEND_URL = new ConfigKey("priribex.invite.qq.friend.url");
    ConfigKey KUGROUP_SONG_TAG_RECOMMEND = new ConfigKey("listen.kugroup.song.tag_recommend");
    ConfigKey KUGROUP3_FIND_FOLLOW_LIVES = new ConfigKey("listen.kugroup3.find.follow_lives");
    ConfigKey KUGROUP3_GROUP_SET_SNAPSHOT = new ConfigKey("listen.kugroup3.group.set_snapshot");
    /**
     * The "wx.f" segment is the key's own spelling, not a shortened form of the constant name.
     * Lookups need it exactly as written.
     */
    ConfigKey PRIRIBEX_SHARE_WX_FRIEND_URL = new ConfigKey("priribex.share.wx.f.url");
    ConfigKey PRIRIBEX_SHARE_WX_URL = new ConfigKey("priribex.share.wx.url");
    ConfigKey PRIRIBEX_SHARE_SINA_URL = new ConfigKey("priribex.share.sina.url");
    ConfigKey PRIRIBEX_SHARE_QQ_URL = new ConfigKey("priribex.share.qq.url");
    ConfigKey PRIRIBEX_SHARE_QQ_ZONE_URL = new ConfigKey("priribex.share.qq.zone.url");
    ConfigKey PRIRIBEX_SHARE_MSG_URL = new ConfigKey("priribex.share.msg.url");
    ConfigKey KUGROUP_STATIC_GROUP_ACTIVE = new ConfigKey("listen.kugroup.static.group_active");
    ConfigKey KUGROUP_STATIC_GROUP_LEVEL = new ConfigKey("listen.kugroup.static.group_level");
    ConfigKey KUGROUP_STATIC_PERSON_ACTIVE = new ConfigKey("listen.kugroup.static.person_active");
    ConfigKey KUGROUP3_GROUP_ACTIVE_INFO = new ConfigKey("listen.kugroup3.group.active_info");
    ConfigKey KUGROUP_STATIC_CAPACITY = new ConfigKey("listen.kugroup.static.capacity");
    ConfigKey KUGROUP3_GROUP_ALLOW_JOIN = new ConfigKey("listen.kugroup3.group.allow_join");
    ConfigKey NAV_GAME_ENTRY = new ConfigKey("listen.switchparam.nav_game_entry");
    ConfigKey KUGROUP3_GROUP_REJECT_JOIN = new ConfigKey("listen.kugroup3.group.reject_join");
    ConfigKey KUGROUP3_RADIO_QUKU = new ConfigKey("listen.kugroup3.radio.quku");
    ConfigKey KUGROUP3_BLACKLIST_ADD_MEMBER = new ConfigKey("listen.kugroup3.blacklist.add_member");
    ConfigKey KUGROUP3_BLACKLIST_REMOVE_MEMBER = new ConfigKey("listen.kugroup3.blacklist.remove_member");
    ConfigKey DISABLED_DAILYBILL_BBS_ENTRANCE = new ConfigKey("listen.switchparam.disabled_dailybill_bbs_entrance");
    ConfigKey KUGROUP_POLL_NOSTREAM = new ConfigKey("listen.switchparam.kugroup_poll_nostream");
    /**
     * The priribex and ktv encryption keys come in parallel sets under different top-level prefixes.
     * Changing one set has no effect on the other.
     */
    ConfigKey PRIRIBEX_ENCRYPT_BLACK_PATH = new ConfigKey("priribex.otherparam.encrypt_black_path");
    ConfigKey PRIRIBEX_ENCRYPT_WHITE_PATH = new ConfigKey("priribex.otherparam.encrypt_white_path");
    ConfigKey PRIRIBEX_ENCRYPT_OPEN = new ConfigKey("priribex.switchparam.encrypt_open");
    ConfigKey PRIRIBEX_H5_ENCRYPT_OPEN = new ConfigKey("priribex.switchparam.h5_encrypt_open");
    /**
     * This parameter key exists only on the ktv side; the priribex set above has no counterpart.
     */
    ConfigKey KTV_ENCRYPT_PARA_KEY = new ConfigKey("ktv.otherparam.encrypt_para_key");
    ConfigKey KTV_ENCRYPT_BLACK_PATH = new ConfigKey("ktv.otherparam.encrypt_black_path");
    ConfigKey KTV_ENCRYPT_WHITE_PATH = new ConfigKey("ktv.otherparam.encrypt_white_path");
    ConfigKey KTV_ENCRYPT_OPEN = new ConfigKey("ktv.switchparam.encrypt_open");
    ConfigKey KTV_ENCRYPT_REPLACE_OPEN = new ConfigKey("ktv.switchparam.encrypt_replace_open");
    ConfigKey KTV_ENCRYPT_OPEN_H5 = new ConfigKey("ktv.switchparam.encrypt_open_h5");
    ConfigKey KTV_FOLLOW_CACHE_UPDATE_TIME = new ConfigKey("ktv.switchparam.follow_cache_update_time");
    ConfigKey KUGROUP2_ACTIVITY_ICON = new ConfigKey("listen.kugroup2.activity.icon");
    ConfigKey KUGROUP_PRO_NAME = new ConfigKey("listen.otherparam.kugroup_pro_name");
    /** Display name of the group product (PriribexUtilsCommon falls back to "酷群"). */
    public static final ConfigKey kugroupProName = KUGROUP_PRO_NAME;
    ConfigKey KUGROUP_MY_RADIO_FOLLOW_HIDE = new ConfigKey("listen.switchparam.kugroup_my_radio_follow_hide");
    ConfigKey MINE_PRIRIBEX_KTV_NAME = new ConfigKey("listen.otherparam.mine_priribex_ktv_name");
    /**
     * Despite the KTV_ prefix on the constant, this key sits under "listen.otherparam" rather than
     * "ktv.". Grouping keys by the name's prefix would file it in the wrong place.
     */
    ConfigKey KTV_LYRIC_FILTER = new ConfigKey("listen.otherparam.ktv_lyric_filter");
    ConfigKey KUGROUP_MODULE_ALIAS = new ConfigKey("listen.otherparam.kugroup_module_alias");
    ConfigKey KUGROUP_FM_PAGE_DISPLAY_POS = new ConfigKey("listen.otherparam.kugroup_fm_page_display_pos");
    ConfigKey KUGROUP2_FIND_TAB = new ConfigKey("listen.kugroup2.find.tab");
    ConfigKey KUGROUP2_FIND_DIVERSION_URL = new ConfigKey("listen.kugroup2.url.find_diversion");
    ConfigKey KUGROUP2_HOME_ABTEST_EVERYONE_SONGS_URL = new ConfigKey("listen.kugroup2.url.home_abtest_everyone_songs");
    ConfigKey VIP_HOME_ABTEST_VIP_SONGS_URL = new ConfigKey("listen.vip.url.home_abtest_vip_songs");
    ConfigKey RECOMMEND_UNPOPULAR_SONGS_URL = new ConfigKey("listen.recommendmodule.url.unpopular_songs");
    ConfigKey KUGROUP2_GET_USER_FOLLOW_GROUP_URL = new ConfigKey("listen.kugroup2.url.get_user_follow_group");
    ConfigKey KUGROUP_RECOMMAND_ENTRY = new ConfigKey("listen.switchparam.kugroup_recommand_entry");
    ConfigKey PRIRIBEX_KTV_REFRESH_TIME = new ConfigKey("listen.otherparam.priribex_ktv_refresh_time");
    ConfigKey PLAYER_OLD_POP_PRIRIBEX_TO_FX = new ConfigKey("listen.switchparam.player_old_pop_priribex_to_fx");
    ConfigKey PLAYER_OLD_POP_FX_TO_PRIRIBEX = new ConfigKey("listen.switchparam.player_old_pop_fx_to_priribex");
    ConfigKey PRIRIBEX_POP_OLD_STYLE_USER_PICK = new ConfigKey("listen.switchparam.priribex_pop_old_style_user_pick");
    ConfigKey PLAYER_YUYINPOP_PICKED = new ConfigKey("listen.switchparam.player_yuyinpop_picked");
    /**
     * The main AI DJ switch and the red-dot and open-tip switches sit under "listen.switchparam".
     * Most other AI_DJ keys sit under "listen.player", so filtering by the "listen.player" prefix
     * leaves these out.
     */
    ConfigKey ENABLE_AI_DJ = new ConfigKey("listen.switchparam.enable_ai_dj");
    ConfigKey AI_DJ_STAR_LIST_URL = new ConfigKey("listen.player.url.ai_dj_star_list");
    ConfigKey AI_DJ_ROOM_MATCH_URL = new ConfigKey("listen.player.url.ai_dj_room_match");
    ConfigKey AI_DJ_GUIDE_TIME = new ConfigKey("listen.player.otherparam.ai_dj_guide_time");
    ConfigKey AI_DJ_GUIDE_TEXT = new ConfigKey("listen.player.otherparam.ai_dj_guide_text");
    ConfigKey AI_DJ_RED_DOT = new ConfigKey("listen.switchparam.ai_dj_red_dot");
    ConfigKey AI_DJ_SHOW_OPEN_TIP = new ConfigKey("listen.switchparam.ai_dj_show_open_tip");
    ConfigKey AI_DJ_LIKE_URL = new ConfigKey("listen.player.url.ai_dj_like");
    ConfigKey AI_DJ_CHOOSE_STAR_URL = new ConfigKey("listen.player.url.ai_dj_choose_star");
    ConfigKey AI_DJ_BASE_INFO_URL = new ConfigKey("listen.player.url.ai_dj_base_info");
    ConfigKey AI_DJ_RECENT_STAR_LIST_URL = new ConfigKey("listen.player.url.ai_dj_recent_star_list");
    ConfigKey AI_DJ_RECOMMEND_STAR_LIST_URL = new ConfigKey("listen.player.url.ai_dj_recommend_star_list");
    ConfigKey AI_DJ_CATE_STAR_LIST_URL = new ConfigKey("listen.player.url.ai_dj_cate_star_list");
    ConfigKey AI_DJ_CATEGORY_LIST_URL = new ConfigKey("listen.player.url.ai_dj_category_list");
    ConfigKey AI_DJ_HUMAN_STAR_INFO_URL = new ConfigKey("listen.player.url.ai_dj_human_star_info");
    ConfigKey AI_DJ_HUMAN_STAR_CHANGE_URL = new ConfigKey("listen.player.url.ai_dj_human_star_change");
    /**
     * Unlike the switches above, this one is nested under "listen.player.switchparam". A filter on
     * "listen.switchparam" alone will not match it.
     */
    ConfigKey AI_DJ_HUMAN_MODE_CHECK = new ConfigKey("listen.player.switchparam.ai_dj_human_mode_check");
    ConfigKey AI_DJ_CHECK_TIME = new ConfigKey("listen.player.otherparam.ai_dj_check_time");
    ConfigKey AI_DJ_REPORT_NEXT_SONG = new ConfigKey("listen.player.switchparam.ai_dj_report_next_song");
    ConfigKey AI_DJ_KEEP_OPEN_GUIDE_NUM = new ConfigKey("listen.player.otherparam.ai_dj_keep_open_guide_num");
    /**
     * OBLEREX_ constants use the "ktv.oblerex" namespace, not "listen.", even though they sit among
     * listen keys.
     */
    ConfigKey OBLEREX_TING_RECOMMEND_K_ROOM_LIST_URL = new ConfigKey("ktv.oblerex.url.ting_recommend_k_room_list");
    ConfigKey OBLEREX_TING_RECOMMEND_K_ROOM_PRIRIBEX_LIST_URL = new ConfigKey("ktv.oblerex.url.ting_recommend_k_room_priribex_list");
    ConfigKey CATEGORY_TAG_ALL_URL = new ConfigKey("listen.categorymodule.url.tag_all");
    /**
     * These two strings differ only in the order of "audio" and "tag", and so do the constant
     * names. Swapping one reference for the other reads the other key.
     */
    ConfigKey SONG_AUDIO_TAG = new ConfigKey("listen.song.audio.tag");
    ConfigKey SONG_TAG_AUDIO = new ConfigKey("listen.song.tag.audio");
    /**
     * This is one of the few keys under "common." rather than "listen.". Its namespace cannot be
     * inferred from the constant name.
     */
    ConfigKey IMAGE_STREAM_UPLOAD_URL = new ConfigKey("common.image.url.stream_upload");
    ConfigKey IDENTITY_GET_STATUS_URL = new ConfigKey("listen.identity.url.get_status");
    ConfigKey IDENTITY_APPLY_URL = new ConfigKey("listen.identity.url.apply");
    ConfigKey IDENTITY_GET_ID_PIC_URL = new ConfigKey("listen.identity.url.get_id_pic");
    ConfigKey IDENTITY_UPDATE_ID_PIC_URL = new ConfigKey("listen.identity.url.update_id_pic");
    ConfigKey MAIN_FRIEND_RECOMMEND_LIST = new ConfigKey("listen.main.friend.recommend.list");
    ConfigKey MUSIC_VIDEO_CHECK_TITLE_URL = new ConfigKey("listen.url.music_video_check_title");
    ConfigKey MUSIC_VIDEO_LIKE_STATE_URL = new ConfigKey("listen.url.music_video_like_state");
    ConfigKey MINE_SPECIAL_AREA_URL = new ConfigKey("listen.url.mine_special_area");
    ConfigKey MINE_COLLECT_IP_URL = new ConfigKey("listen.url.mine_collect_ip");
    ConfigKey ALBUM_RED_GET_DATA_FROM_SINGER = new ConfigKey("listen.albummodule.red.get_data_from_singer");
    ConfigKey ALBUM_RED_GET = new ConfigKey("listen.albummodule.red.get");
    ConfigKey ALBUM_RED_IS_GET_OK = new ConfigKey("listen.albummodule.red.is_get_ok");
    ConfigKey ALBUM_RED_SHARE_TO_SINGER_COMMENT_PAGE = new ConfigKey("listen.albummodule.red.share_to_singer_comment_page");
    ConfigKey ALBUM_RED_DEL_GET = new ConfigKey("listen.albummodule.red.del_get");
    ConfigKey RED_PACKET_SINGER_ENTRY = new ConfigKey("listen.switchparam.red_packet_singer_entry");
    ConfigKey RED_PACKET_COMMENT_ENTRY = new ConfigKey("listen.switchparam.red_packet_comment_entry");
    ConfigKey VIPSONG_BAR_EXPIRE_SOON = new ConfigKey("listen.switchparam.vipsong_bar_expire_soon");
    ConfigKey PERFORM_QUERY_ENTRANCE_INFO = new ConfigKey("listen.utilmodule.perform.query_entrance_info");
    ConfigKey ALBUM_SHOP_GET_ENTRANCE_INFO = new ConfigKey("listen.albummodule.shop.get_entrance_info");
    ConfigKey PERFORM_GET_BY_CITY_URL = new ConfigKey("listen.perform.url.get_by_city");
    ConfigKey PERFORM_GET_COUNT_BY_PROVINCE_URL = new ConfigKey("listen.perform.url.get_count_by_province");
    ConfigKey PERFORM_GET_BY_ITEM_ID_URL = new ConfigKey("listen.perform.url.get_by_item_id");
    ConfigKey PLAYLIST_SELECT_TO_EDIT = new ConfigKey("listen.static.playlist.select_to_edit");
    ConfigKey SPECIAL_AD_CACHE_TIMEOUT = new ConfigKey("listen.timeoutparam.special_ad_cache");
    ConfigKey PLAYLIST_BUSINESS_INFO_URL = new ConfigKey("listen.playlist_business_info_url");
    ConfigKey SEARCH_KEYWORD_RECOMMEND_URL = new ConfigKey("listen.searchmodule.url.keyword_recommend");
    ConfigKey SEARCH_KEYWORD_RECOMMEND_MULTI_URL = new ConfigKey("listen.searchmodule.url.keyword_recommend_multi");
    /**
     * The string uses "song_mutil", spelled the same as the constant. It must stay as written to
     * match the key.
     */
    ConfigKey SONG_MUTIL_URL = new ConfigKey("listen.song.url.song_mutil");
    ConfigKey CATEGORY_TAG_INFO_URL = new ConfigKey("listen.categorymodule.url.tag_info");
    ConfigKey CATEGORY_TAG_INFO_V6_URL = new ConfigKey("listen.categorymodule.url.tag_info_v6");
    ConfigKey CATEGORY_TAG_INFO_BATCH_URL = new ConfigKey("listen.categorymodule.url.tag_info_batch");
    ConfigKey ONEKEYPARTY_CHECK_TITLE_URL = new ConfigKey("listen.onekeyparty.url.check_title");
    ConfigKey ONEKEYPARTY_SAVE_IMAGE_URL = new ConfigKey("listen.onekeyparty.url.save_image");
    ConfigKey ONEKEYPARTY_GET_USER_IMAGES_URL = new ConfigKey("listen.onekeyparty.url.get_user_images");
    ConfigKey ONEKEYPARTY_GET_PARTY_LIST_URL = new ConfigKey("listen.onekeyparty.url.get_party_list");
    ConfigKey ONEKEYPARTY_GET_PUBLIC_IMAGES_URL = new ConfigKey("listen.onekeyparty.url.get_public_images");
    ConfigKey ALBUMRACK_RECOMMEND = new ConfigKey("listen.mediastore.albumrack.recommend");
    ConfigKey ALBUM_BANNER_URL = new ConfigKey("listen.bannermodule.url.album_banner");
    ConfigKey ALBUMRACK_WELLSELL = new ConfigKey("listen.mediastore.albumrack.wellsell");
    ConfigKey ALBUMRACK_MONTHLY = new ConfigKey("listen.mediastore.albumrack.monthly");
    ConfigKey GLOBAL_MINI_GAME_ENTRY = new ConfigKey("listen.switchparam.global_mini_game_entry");
    ConfigKey GLOBAL_PLAYER_PAGE_GAME_CENTER = new ConfigKey("listen.switchparam.global_player_page_game_center");
    ConfigKey GLOBAL_BLACKPINK_ENTRY = new ConfigKey("listen.switchparam.global_blackpink_entry");
    ConfigKey GLOBAL_KG_DOG_ENTRY = new ConfigKey("listen.switchparam.global_kg_dog_entry");
    ConfigKey MY_TAB_MINIAPP = new ConfigKey("listen.sampleparam.my_tab_miniapp");
    ConfigKey KTVGAME_TAB = new ConfigKey("listen.switchparam.ktvgame_tab");
    ConfigKey KTVGAME_TABNAME = new ConfigKey("listen.switchparam.ktvgame_tabname");
    ConfigKey MINE_MINIAPP_CONFIG = new ConfigKey("listen.static.mine.miniapp.config");
    ConfigKey USER_MINIAPP_TIP = new ConfigKey("listen.sampleparam.user_miniapp_tip");
    ConfigKey MSG_CENTER_REDNUM = new ConfigKey("listen.sampleparam.msg_center_rednum");
    ConfigKey UTIL_LIST_GET_URL = new ConfigKey("listen.utilmodule.url.list_get");
    ConfigKey HARDWARE_ENTRY = new ConfigKey("listen.switchparam.hardware_entry");
    ConfigKey FM_BANNER_URL = new ConfigKey("listen.admodule.url.fm_banner");
    ConfigKey SEARCH_FEEDBACK = new ConfigKey("listen.searchmodule.static.feedback");
    ConfigKey CONTINUE_RECOGNIZE = new ConfigKey("listen.switchparam.continue_recognize");
    ConfigKey REIDENTIFY_DISPLAY_DURATION = new ConfigKey("listen.otherparam.reidentify_display_duration");
    ConfigKey DRIVE_MODE_FMID = new ConfigKey("listen.otherparam.drive_mode_fmid");
    ConfigKey SOUNDHOUND_HOME_TEXT = new ConfigKey("listen.templateparam.soundhound_home_text");
    ConfigKey FUFU_RADAR_POPUP = new ConfigKey("listen.switchparam.fufu_radar_popup");
    ConfigKey UGC_INDEX_URL = new ConfigKey("listen.ugc.url.index");
    ConfigKey UGC_VIDEO_UPLOAD = new ConfigKey("listen.switchparam.ugc_video_upload");
    ConfigKey UGC_HINT_FOR_UPLOAD_MV_URL = new ConfigKey("listen.ugc.url.hint_for_upload_mv");
    ConfigKey KUGROUP3_GROUP_GET_FRIENDS = new ConfigKey("listen.kugroup3.group.get_friends");
    ConfigKey KUGROUP3_MEMBER_REPLY_INVITE = new ConfigKey("listen.kugroup3.member.reply_invite");
    ConfigKey GET_MOBILE_USER_LIST_URL = new ConfigKey("listen.usermodule.url.get_mobile_user_list");
    ConfigKey MV_VIDEO_CHANNEL = new ConfigKey("listen.mvmodule.video.channel");
    ConfigKey MV_VIDEO_RECOMMEND = new ConfigKey("listen.mvmodule.video.recommend");
    ConfigKey MV_VIDEO_LIST = new ConfigKey("listen.mvmodule.video.list");
    ConfigKey MV_VIDEO_LIST_V2 = new ConfigKey("listen.mvmodule.video.list_v2");
    ConfigKey MV_VIDEO_AD_BANNER = new ConfigKey("listen.mvmodule.video.ad_banner");
    ConfigKey MV_VIDEO_FEED_RECOMMEND = new ConfigKey("listen.mvmodule.video.feed_recommend");
    ConfigKey MV_SOUND_PCM_DOWNLOAD_URL = new ConfigKey("listen.mvparams.sound_pcm_download_url");
    ConfigKey MV_SOUND_EFFECTS_SHARE_TEXT = new ConfigKey("listen.mvparams.sound_effects_share_text");
    ConfigKey MV_SOUND_EFFECTS_SHARE_URL = new ConfigKey("listen.mvparams.sound_effects_share_url");
    ConfigKey MV_VIDEO_RECOMMEND_CHL = new ConfigKey("listen.mvmodule.video.recommend_chl");
    /**
     * This V2 key lives under "listen.mvmodule.url", while the original sits under
     * "listen.mvmodule.video". Deriving one string from the other by appending a suffix would
     * produce a key that does not exist here.
     */
    ConfigKey MV_VIDEO_RECOMMEND_CHL_V2_URL = new ConfigKey("listen.mvmodule.url.video_recommend_chl_v2");
    ConfigKey SONG_LOCAL_UPLOAD_FILE_URL = new ConfigKey("listen.song.url.localuploadfile");
    ConfigKey LOCALLIST_GET_VERSION_URL = new ConfigKey("listen.locallist.url.get_version");
    ConfigKey LOCALLIST_GET_ALL_FILE_URL = new ConfigKey("listen.locallist.url.get_all_file");
    ConfigKey LOCALLIST_DELETE_SONGS_URL = new ConfigKey("listen.locallist.url.delete_songs");
    ConfigKey CLOUDLIST_GET_COLLECT_USER_LIST_URL = new ConfigKey("listen.cloudlistmodule.url.get_collect_user_list");
    ConfigKey CLOUDLIST_GET_COLLECT_USER_LIST_V2_URL = new ConfigKey("listen.cloudlistmodule.url.get_collect_user_list_v2");
    ConfigKey CLOUDLIST_GET_AUTHOR_OTHER_LIST_URL = new ConfigKey("listen.cloudlistmodule.url.get_author_other_list");
    ConfigKey COMMENT_SIMPLE_CMT_LIST_URL = new ConfigKey("listen.commentmodule.url.simplecmtlist");
    ConfigKey SPECIAL_BOTTOM_COMMENT = new ConfigKey("listen.switchparam.specialbottomcomment");
    ConfigKey MV_VIDEO_SRECOMMEND = new ConfigKey("listen.mvmodule.video.srecommend");
    ConfigKey SINGER_BRECOMMEND_V5_URL = new ConfigKey("listen.singermodule.url.brecommend_v5");
    ConfigKey SINGER_LIST_V5_URL = new ConfigKey("listen.singermodule.url.list_v5");
    ConfigKey MEDAL_GET_USER_HAVE_LIST = new ConfigKey("listen.static.medal_get_user_have_list");
    ConfigKey USER_BADGE_H5 = new ConfigKey("listen.static.user_badge_h5");
    ConfigKey ACHIEVEMENT_LIST_URL = new ConfigKey("listen.url.achievement_list");
    ConfigKey USER_MY_BALANCE = new ConfigKey("listen.static.user_my_balance");
    ConfigKey KUMI_H5 = new ConfigKey("listen.static.kumi_h5");
    ConfigKey KUMI_MINE_SWITCH = new ConfigKey("listen.switchparam.kumi_mine_switch");
    ConfigKey USER_KUMI_MODE = new ConfigKey("listen.switchparam.user_kumi_mode");
    ConfigKey GET_SONG_SCORE = new ConfigKey("listen.static.get_song_score");
    ConfigKey PLAYER_SONG_SCORE = new ConfigKey("listen.switchparam.player_song_score");
    ConfigKey UPDATE_CACHED_FILE = new ConfigKey("listen.switchparam.update_cached_file");
    /**
     * The constant is spelled PREFER but the key string uses "perfer" and "networklimit". The
     * string has to stay as written for the lookup to match.
     */
    ConfigKey PREFER_LOCAL_IN_NETWORK_LIMIT = new ConfigKey("listen.switchparam.perfer_local_in_networklimit");
    ConfigKey UGC_DISPLAY_USER_INFO = new ConfigKey("listen.switchparam.ugc_display_user_info");
    ConfigKey UGC_COPYRIGHT = new ConfigKey("listen.ugc.static.copyright");
    ConfigKey UGC_UPLOAD_PLAY_METHOD = new ConfigKey("listen.ugc.static.upload_play_method");
    ConfigKey SEARCH_SINGER_URL = new ConfigKey("listen.searchmodule.url.search_singer");
    ConfigKey SEARCH_SINGER_V2_URL = new ConfigKey("listen.searchmodule.url.search_singer_v2");
    ConfigKey SINGER_PORTRAIT_PRE_URL = new ConfigKey("listen.image.url.singer_portrait_pre");
    ConfigKey LOCK_SCREEN_FX_BUBBLE = new ConfigKey("listen.switchparam.lock_screen_fx_bubble");
    ConfigKey PLAY_PAGE_UGC_IMAGE_UPLOAD = new ConfigKey("listen.switchparam.play_page_ugc_image_upload");
    ConfigKey SONG_AUDIO_FILE_URL = new ConfigKey("listen.song.url.audio_file");
    ConfigKey SONG_AUDIO_GROUP_URL = new ConfigKey("listen.song.url.audio_group");
    ConfigKey AD_MOBILE_WINDOW_URL = new ConfigKey("listen.admodule.url.mobile_window");
    ConfigKey AD_MOBILE_WINDOW_V2_URL = new ConfigKey("listen.admodule.url.mobile_window_v2");
    ConfigKey AD_MOBILE_WINDOW_V3_URL = new ConfigKey("listen.admodule.url.mobile_window_v3");
    ConfigKey AD_ALLOW_WINDOW_POP_FORE = new ConfigKey("listen.admodule.allow_window_pop_fore");
    ConfigKey NEW_SONG_POPUP_FAIL = new ConfigKey("listen.static.new_song_popup_fail");
    ConfigKey NEW_SONG_POPUP_STATIC = new ConfigKey("listen.static.new_song_popup");
    ConfigKey NEW_SONG_POPUP_STATIC_V2 = new ConfigKey("listen.static.new_song_popup_v2");
    ConfigKey NEW_SONG_POPUP_SWITCH = new ConfigKey("listen.switchparam.new_song_popup");
    ConfigKey STATS_MSTATS_GET = new ConfigKey("listen.static.stats_mstats_get");
    ConfigKey GET_SONG_RANK = new ConfigKey("listen.static.get_song_rank");
    ConfigKey MUSICIAN_SETTING_TIP_DIALOG = new ConfigKey("listen.switchparam.musician_setting_tip_dialog");
    ConfigKey COLLECT_URL = new ConfigKey("listen.collect.url.collect");
    ConfigKey CANCEL_COLLECT_URL = new ConfigKey("listen.collect.url.cancel_collect");
    ConfigKey COLLECT_LIST_MV_URL = new ConfigKey("listen.collect.url.collect_list_mv");
    ConfigKey COLLECT_GET_VERSION_URL = new ConfigKey("listen.collect.url.get_version");
    ConfigKey LOCAL_MUSIC_FX_BUBBLE = new ConfigKey("listen.switchparam.local_music_fx_bubble");
    ConfigKey LIST_PLAYING_FX_BUBBLE = new ConfigKey("listen.switchparam.list_playing_fx_bubble");
    ConfigKey HANDLE_FX_ARTIST_LIVE_MSG = new ConfigKey("listen.switchparam.handle_fx_artist_live_msg");
    ConfigKey RUNNING_ONLINE = new ConfigKey("listen.utilmodule.running.online");
    ConfigKey RUNNING_SHARE = new ConfigKey("listen.utilmodule.running.share");
    ConfigKey RUNNING_SHARE_V2 = new ConfigKey("listen.utilmodule.running.share_v2");
    ConfigKey HIFI_SOUND_EFFECT_PAY = new ConfigKey("listen.switchparam.hifi_sound_effect_pay");
    /**
     * This key has an extra "cylevel" segment after "switchparam", unlike the other switchparam
     * keys. Any code that splits keys by segment position will see a different depth for it.
     */
    ConfigKey CYLEVEL_KING_CARD = new ConfigKey("listen.switchparam.cylevel.king_card");
    /**
     * These two parameters sit under "listen.params.cylevel", a separate namespace from
     * "listen.switchparam" and "listen.otherparam".
     */
    ConfigKey CYLEVEL_LM_POPUP_CLOSE_MINUTES = new ConfigKey("listen.params.cylevel.lm_popup_close_minutes");
    ConfigKey CYLEVEL_LM_POPUP_STAY_SECONDS = new ConfigKey("listen.params.cylevel.lm_popup_stay_seconds");
    ConfigKey JALMEREX_STATUS_NEW_POLICY = new ConfigKey("listen.switchparam.jalmerex_status_new_policy");
    ConfigKey ENABLED_CHINAMOBILE = new ConfigKey("listen.switchparam.enabled_chinamobile");
    ConfigKey SOUND_INDEX = new ConfigKey("listen.utilmodule.sound.index");
    ConfigKey SOUND_INDEX_V6 = new ConfigKey("listen.utilmodule.sound.index_v6");
    ConfigKey SINGLE_BESTSELLERS_RANKID = new ConfigKey("listen.rankmodule.single_bestsellers_rankid");
    ConfigKey IMAGE_AUTH = new ConfigKey("listen.image.bss.image_auth");
    ConfigKey UPLOAD_AUTH_URL = new ConfigKey("listen.url.upload_auth");
    ConfigKey CPY_APPEAL_SUBMIT = new ConfigKey("listen.musicstore.musicmall.cpyappeal_submit");
    ConfigKey ADDR_LIST_UPLOAD = new ConfigKey("listen.utilmodule.addr.list_upload");

    // ---- merged from KGConfigKeys.7.java ----
    /**
     * The field name is only the Java handle; the string passed to ConfigKey is the value the
     * object carries. Renaming a field leaves the string untouched, and editing the string changes
     * the key without any compile error at the call sites.
     */
    ConfigKey utilModuleAddrListAdd = new ConfigKey("listen.utilmodule.addr.list_add");
    ConfigKey utilModuleAddrListDownload = new ConfigKey("listen.utilmodule.addr.list_download");
    ConfigKey utilModuleAddrNotFollow = new ConfigKey("listen.utilmodule.addr.not_follow");
    /**
     * Not every key starts with "listen."; the ktv entries use a "ktv.user.url." prefix. Keep the
     * string exactly as written rather than normalising it to the surrounding pattern.
     */
    ConfigKey ktvUserUrlAddrListAdd = new ConfigKey("ktv.user.url.addr_list_add");
    ConfigKey ktvUserUrlAddrListDelete = new ConfigKey("ktv.user.url.addr_list_delete");
    ConfigKey ktvUserUrlListUserByMid = new ConfigKey("ktv.user.url.list_user_by_mid");
    /**
     * The string's middle segment, not the field name, groups this key. Here it is "appwidget",
     * although the constant sits among the utilmodule and ktv address entries.
     */
    ConfigKey appWidgetGoldcoinConfig = new ConfigKey("listen.appwidget.goldcoin_config");
    ConfigKey ktvUserUrlAllowUseAddr = new ConfigKey("ktv.user.url.allow_use_addr");
    ConfigKey utilModuleAddrFollowAll = new ConfigKey("listen.utilmodule.addr.follow_all");
    ConfigKey sampleParamKuhaoRecommendAddrlistFriend = new ConfigKey("listen.sampleparam.kuhao_recommend_addrlist_friend");
    ConfigKey kuhaoVideoList = new ConfigKey("listen.kuhao.video.list");
    ConfigKey kuhaoArticleList = new ConfigKey("listen.kuhao.article.list");
    ConfigKey kuhaoArticleMyList = new ConfigKey("listen.kuhao.article.my_list");
    ConfigKey kuhaoUserTags = new ConfigKey("listen.kuhao.user.tags");
    ConfigKey ucenterUrlGetCommentId = new ConfigKey("listen.ucenter.url.get_commentid");
    ConfigKey ucenterUrlDelDynamic = new ConfigKey("listen.ucenter.url.del_dynamic");
    ConfigKey ucenterUrlGetDynamic = new ConfigKey("listen.ucenter.url.get_dynamic");
    /**
     * Each numbered variant is its own key with its own string. Adding a newer one means a new
     * field, and the older fields keep pointing at their own strings.
     */
    ConfigKey ucenterUrlGetDynamicV2 = new ConfigKey("listen.ucenter.url.get_dynamic_v2");
    ConfigKey ucenterUrlGetDynamicV3 = new ConfigKey("listen.ucenter.url.get_dynamic_v3");
    ConfigKey ucenterUrlGetDynamicV4 = new ConfigKey("listen.ucenter.url.get_dynamic_v4");
    ConfigKey ucenterUrlGetDynamicV5 = new ConfigKey("listen.ucenter.url.get_dynamic_v5");
    ConfigKey kuhaoVideoUgcList = new ConfigKey("listen.kuhao.video.ugc_list");
    ConfigKey kuhaoVideoUgcUpload = new ConfigKey("listen.kuhao.video.ugc_upload");
    ConfigKey kuhaoVideoUgcUploadList = new ConfigKey("listen.kuhao.video.ugc_upload_list");
    /**
     * The string ends in "ugc_del" while the field says Delete. Match on the string, not the field
     * name, when searching for where this key is defined elsewhere.
     */
    ConfigKey kuhaoVideoUgcDelete = new ConfigKey("listen.kuhao.video.ugc_del");
    ConfigKey ugcVideoTalentApplyEntry = new ConfigKey("listen.ugc.video.talent_apply_entry");
    ConfigKey staticExploreIndex = new ConfigKey("listen.static.explore.index");
    /**
     * The "switchparam" segment marks most switch-style keys, but the Java prefix does not follow
     * one rule. Some switch fields start with "switch", and singerSwitchLiveShowOpen places the
     * segment after "singer".
     */
    ConfigKey kugroup2GroupGetStatus = new ConfigKey("listen.kugroup2.group.get_status");
    ConfigKey switchKugroupCreateAuthProcess = new ConfigKey("listen.switchparam.kugroup_create_auth_process");
    ConfigKey staticKugroupRuleAnchor = new ConfigKey("listen.static.kugroup.rule_anchor");
    ConfigKey musicstoreSingerAlbumPromotion = new ConfigKey("listen.musicstore.musicmall.singer_album_promotion");
    ConfigKey musicphotoUrlMineInfo = new ConfigKey("listen.musicphoto.url.mine_info");
    ConfigKey musicphotoUrlEntry = new ConfigKey("listen.musicphoto.url.entry");
    ConfigKey musicphotoUrlMineDeleteVideo = new ConfigKey("listen.musicphoto.url.mine_delete_video");
    ConfigKey musicphotoUrlMine = new ConfigKey("listen.musicphoto.url.mine");
    ConfigKey musicphotoUrlVideoLike = new ConfigKey("listen.musicphoto.url.video_like");
    ConfigKey musicphotoUrlStatisticsVideo = new ConfigKey("listen.musicphoto.url.statistics_video");
    ConfigKey switchSpecialListContributeTab = new ConfigKey("listen.switchparam.special_list_contribute_tab");
    /**
     * Another non-"listen." key; its string starts with "show.live.", so a search by the "listen."
     * prefix will not find it.
     */
    ConfigKey showLiveInfiltrateRoomIdByKugouid = new ConfigKey("show.live.infiltrate.room_id_by_kugouid");
    ConfigKey staticDiscoverSingerH5 = new ConfigKey("listen.static.discover_singer_h5");
    ConfigKey switchDiscoverSingerH5 = new ConfigKey("listen.switchparam.discover_singer_h5");
    ConfigKey staticMusicianCustomSettingH5 = new ConfigKey("listen.static.musician_custom_setting_h5");
    ConfigKey urlDiscoveryRankH5 = new ConfigKey("listen.url.discovery_rank_h5");
    ConfigKey urlDiscoveryRankH5HomeTab = new ConfigKey("listen.url.discovery_rank_h5_home_tab");
    ConfigKey urlCategoryPageH5 = new ConfigKey("listen.url.category_page_h5");
    ConfigKey urlQuickCategoryPageH5 = new ConfigKey("listen.url.quick_category_page_h5");
    ConfigKey urlKg12QuickAiSingH5 = new ConfigKey("listen.url.kg12_quick_ai_sing_h5");
    ConfigKey urlKg12QuickAiCreateSongH5 = new ConfigKey("listen.url.kg12_quick_ai_create_song_h5");
    ConfigKey urlHomeCardAik = new ConfigKey("listen.url.home_card_aik");
    ConfigKey urlHomeCardAikSongItem = new ConfigKey("listen.url.home_card_aik_song_item");
    ConfigKey urlHomeCardAikTxt = new ConfigKey("listen.url.home_card_aik_txt");
    ConfigKey discoveryRadioTitle = new ConfigKey("listen.discovery.radio_title");
    ConfigKey discoveryNewRadioAndTagTitle = new ConfigKey("listen.discovery.new_radio_and_tag_title");
    ConfigKey discoveryCategoryTabOrder = new ConfigKey("listen.discovery.category_tab_order");
    /**
     * The two preload keys and the cache-expire key share the "listen.param." segment. The field
     * names carry the unit-less words "Percent" and "Time" only; nothing here fixes a range or
     * unit for the stored values.
     */
    ConfigKey paramChannelPreloadPercent = new ConfigKey("listen.param.channel_preload_percent");
    ConfigKey paramChannelYuekuPreloadPercent = new ConfigKey("listen.param.channel_yueku_preload_percent");
    ConfigKey paramChannelCacheExpireTime = new ConfigKey("listen.param.channel_cache_expire_time");
    ConfigKey discoveryTabTitle = new ConfigKey("listen.discovery.tab_title");
    ConfigKey discoveryTabModuleConfig = new ConfigKey("listen.discovery.tab_module_config");
    ConfigKey switchDiscoveryRankSwitch = new ConfigKey("listen.switchparam.discovery_rank_switch");
    ConfigKey switchShareUseFileprovider = new ConfigKey("listen.switchparam.share_use_fileprovider");
    ConfigKey switchRankEvvivoSwitch = new ConfigKey("listen.switchparam.rank_evvivo_switch");
    ConfigKey evvivoHpmDelay = new ConfigKey("listen.evvivo.hpm_delay");
    ConfigKey switchSongRecTabNewUi = new ConfigKey("listen.switchparam.song_rec_tab_new_ui");
    ConfigKey singermoduleV1LikeGetStatus = new ConfigKey("listen.singermodule.v1_like_get_status");
    ConfigKey singermoduleV1LikeOperate = new ConfigKey("listen.singermodule.v1_like_operate");
    ConfigKey singermoduleV1LikeList = new ConfigKey("listen.singermodule.v1_like_list");
    ConfigKey staticSongDetailH5Url = new ConfigKey("listen.static.song_detail_h5_url");
    ConfigKey switchSongDetailH5Url = new ConfigKey("listen.switchparam.song_detail_h5_url");
    ConfigKey singermoduleV1LyricsAudio = new ConfigKey("listen.singermodule.v1_lyrics_audio");
    ConfigKey singermoduleV1ComposerAudio = new ConfigKey("listen.singermodule.v1_composer_audio");
    ConfigKey singermoduleV1AuthorAudio = new ConfigKey("listen.singermodule.v1_author_audio");
    ConfigKey switchSingerSongCountShow = new ConfigKey("listen.switchparam.singer_song_count_show");
    ConfigKey switchLyricLockCloseMode = new ConfigKey("listen.switchparam.lyric_lock_close_mode");
    ConfigKey switchLyricShowTransMenu = new ConfigKey("listen.switchparam.lyric_show_trans_menu");
    ConfigKey lyricmoduleMakeLyricTip = new ConfigKey("listen.lyricmodule.make_lyric_tip");
    ConfigKey singermoduleUrlStickSave = new ConfigKey("listen.singermodule.url.stick_save");
    ConfigKey singermoduleUrlAuthorAudios = new ConfigKey("listen.singermodule.url.author_audios");
    ConfigKey singermoduleUrlArtistAudio = new ConfigKey("listen.singermodule.url.artist_audio");
    ConfigKey singermoduleUrlGetRalraRioAlbum = new ConfigKey("listen.singermodule.url.get_singer_photo_album");
    ConfigKey singermoduleUrlGetThemeSingerInfo = new ConfigKey("listen.singermodule.url.get_theme_singer_info");
    ConfigKey singermoduleUrlGetTeamAuthorList = new ConfigKey("listen.singermodule.url.get_team_author_list");
    ConfigKey singermoduleUrlGetTeamAuthorVideo = new ConfigKey("listen.singermodule.url.get_team_author_video");
    ConfigKey singermoduleUrlEditFriendsLink = new ConfigKey("listen.singermodule.url.edit_friends_link");
    ConfigKey singermoduleUrlGetFriendsLink = new ConfigKey("listen.singermodule.url.get_friends_link");
    ConfigKey singermoduleGuessSongEntrance = new ConfigKey("listen.singermodule.guess_song_entrance");
    ConfigKey singermoduleUrlGetSingerVideo = new ConfigKey("listen.singermodule.url.get_singer_video");
    ConfigKey singermoduleUrlFeedsStarNewest = new ConfigKey("listen.singermodule.url.feeds_star_newest");
    ConfigKey singermoduleUrlGetFansAttendanceRank = new ConfigKey("listen.singermodule.url.get_fans_attendance_rank");
    ConfigKey singerUrlGetMusicianConcertInfo = new ConfigKey("listen.singer.url.get_musician_concert_info");
    ConfigKey singerUrlGetUserConcertNotice = new ConfigKey("listen.singer.url.get_user_concert_notice");
    ConfigKey singerSwitchLiveShowOpen = new ConfigKey("listen.singer.switchparam.live_show_open");
    ConfigKey singerUrlLiveShowDialogBg = new ConfigKey("listen.singer.url.live_show_dialog_bg");
    ConfigKey singermoduleUrlGetByPerformer = new ConfigKey("listen.singermodule.url.get_by_performer");
    ConfigKey singermoduleUrlSingerPageBanner = new ConfigKey("listen.singermodule.url.singer_page_banner");
    ConfigKey singermoduleUrlGetSingerRecruit = new ConfigKey("listen.singermodule.url.get_singer_recruit");
    ConfigKey singermoduleUrlFollowSinger = new ConfigKey("listen.singermodule.url.follow_singer");
    ConfigKey singermoduleUrlBatchFollowSinger = new ConfigKey("listen.singermodule.url.batch_follow_singer");
    ConfigKey singermoduleUrlGetFollowInfo = new ConfigKey("listen.singermodule.url.get_follow_info");
    ConfigKey singermoduleUrlUnfollowSinger = new ConfigKey("listen.singermodule.url.unfollow_singer");
    ConfigKey singermoduleUrlGetSingerUserInfo = new ConfigKey("listen.singermodule.url.get_singer_user_info");
    ConfigKey singermoduleUrlTelbeTecList = new ConfigKey("listen.singermodule.url.guess_follow_list");
    ConfigKey singermoduleBulletinGetNotice = new ConfigKey("listen.singermodule.bulletin_get_notice");
    ConfigKey singermoduleBulletinVipPowerInfo = new ConfigKey("listen.singermodule.bulletin_vip_power_info");
    ConfigKey singermoduleBulletinAddNotice = new ConfigKey("listen.singermodule.bulletin_add_notice");
    ConfigKey singermoduleBulletinDeleteNotice = new ConfigKey("listen.singermodule.bulletin_delete_notice");
    ConfigKey singermoduleBulletinReceiveVip = new ConfigKey("listen.singermodule.bulletin_receive_vip");
    ConfigKey singermoduleBulletinGetReceiveStatus = new ConfigKey("listen.singermodule.bulletin_get_receive_status");
    /**
     * The V6 and V7 song keys sit side by side as independent constants. Choosing between them is
     * up to the caller, since both stay defined.
     */
    ConfigKey singermoduleUrlSingerSongV6 = new ConfigKey("listen.singermodule.url.singer_song_v6");
    ConfigKey singermoduleUrlSingerSongV7 = new ConfigKey("listen.singermodule.url.singer_song_v7");
    ConfigKey singermoduleUrlSingerAlbumV6 = new ConfigKey("listen.singermodule.url.singer_album_v6");
    ConfigKey singermoduleUrlSingerInfoV6 = new ConfigKey("listen.singermodule.url.singer_info_v6");
    ConfigKey singermoduleUrlSingerListV6 = new ConfigKey("listen.singermodule.url.singer_list_v6");
    ConfigKey singermoduleSingerMergeInfo = new ConfigKey("listen.singermodule.singer_merge_info");
    ConfigKey singermoduleSingerMergeInfoV2 = new ConfigKey("listen.singermodule.singer_merge_info_v2");
    ConfigKey singermoduleSingerMixedInfo = new ConfigKey("listen.singermodule.singer_mixed_info");
    ConfigKey singermoduleSongLastLoadPosition = new ConfigKey("listen.singermodule.song_last_load_position");
    ConfigKey singermoduleV2AuthorAudios = new ConfigKey("listen.singermodule.v2_author_audios");
    ConfigKey singermoduleV2ArtistAudio = new ConfigKey("listen.singermodule.v2_artist_audio");
    ConfigKey singermoduleV2AudioGroupAuthor = new ConfigKey("listen.singermodule.v2_audio_group_author");
    ConfigKey singermoduleAuthorCooperateSong = new ConfigKey("listen.singermodule.author_cooperate_song");
    ConfigKey specialBusinessHeat = new ConfigKey("listen.special.business_heat");
    ConfigKey specialUpdateAlgoSortSwitch = new ConfigKey("listen.special.update_algo_sort_switch");
    ConfigKey specialAiSpecialList = new ConfigKey("listen.special.ai_special_list");
    ConfigKey specialKeywordSonglist = new ConfigKey("listen.special.keyword_songlist");
    ConfigKey specialKeywordList = new ConfigKey("listen.special.keyword_list");
    ConfigKey specialHotspotList = new ConfigKey("listen.special.hotspot_list");
    /**
     * The key string is spelled "specail_ai_title", which differs from the field name. The string
     * is kept character for character, because changing it produces a different key.
     */
    ConfigKey switchSpecialAiTitle = new ConfigKey("listen.switchparam.specail_ai_title");
    ConfigKey switchSingerViewCache = new ConfigKey("listen.switchparam.singer_view_cache");
    ConfigKey staticCoverSongList = new ConfigKey("listen.static.cover_song_list");
    ConfigKey staticCoverSongCount = new ConfigKey("listen.static.cover_song_count");
    ConfigKey specialAiSpecialDetail = new ConfigKey("listen.special.ai_special_detail");
    ConfigKey staticSongMultiCountV2 = new ConfigKey("listen.static.song_multi_count_v2");
    ConfigKey staticSongMultiDataV3 = new ConfigKey("listen.static.song_multi_data_v3");
    ConfigKey staticSongMultiCount = new ConfigKey("listen.static.song_multi_count");
    ConfigKey staticSongMultiData = new ConfigKey("listen.static.song_multi_data");
    /**
     * The strings for this and the next two constants use the spelling "commnet", while the field
     * names say Comment. Searching the codebase for "comment" will not match these strings.
     */
    ConfigKey staticSongMultiComment = new ConfigKey("listen.static.song_multi_commnet");
    ConfigKey staticSongMultiCommentCount = new ConfigKey("listen.static.song_multi_commnet_count");
    ConfigKey urlSongCommentCountV3 = new ConfigKey("listen.url.song_commnet_count_v3");
    /**
     * This is a version value under the singer segment, not under "static" like the neighbouring
     * song_multi keys. It is placed here by topic, not by prefix.
     */
    ConfigKey singerSongMultiModeVersion = new ConfigKey("listen.singer.song_multi_mode_version");
    ConfigKey switchSongMultiPlayerTip = new ConfigKey("listen.switchparam.song_multi_player_tip");
    ConfigKey switchMultiversionV2Sample = new ConfigKey("listen.switchparam.multiversion_v2_sample");
    ConfigKey switchMultiversionV3Sample = new ConfigKey("listen.switchparam.multiversion_v3_sample");
    ConfigKey staticMyfavorFilterCacheTime = new ConfigKey("listen.static.myfavor_filtercachetime");
    ConfigKey staticMyfavorFilterConfig = new ConfigKey("listen.static.myfavor_filterconfig");
    ConfigKey staticMyfavorMinCount = new ConfigKey("listen.static.myfavor_min_count");
    ConfigKey staticMyfavorDeviceConfig = new ConfigKey("listen.static.myfavor_device_config");
    ConfigKey staticMyfavorFilterSortCustom = new ConfigKey("listen.static.myfavor_filter_sort_custom");
    ConfigKey switchAlbumDetailBanMultiCover = new ConfigKey("listen.switchparam.album_detail_ban_multi_cover");
    ConfigKey switchBuyAlbumJump = new ConfigKey("listen.switchparam.buy_album_jump");
    /**
     * The follow-threshold keys are named as a count and a minimum. Only the names suggest a
     * number; ConfigKey itself is built from the string alone.
     */
    ConfigKey singermoduleFollowMaxCloseIgnoreCount = new ConfigKey("listen.singermodule.follow_max_close_ignore_count");
    ConfigKey singermoduleFollowMinIntimacy = new ConfigKey("listen.singermodule.follow_min_intimacy");
    ConfigKey switchSingerFollowPlayerPanel = new ConfigKey("listen.switchparam.singer_follow_player_panel");
    ConfigKey staticMusicGamePanelTips = new ConfigKey("listen.static.music_game_panel_tips");
    ConfigKey staticMusicGamePanelMiniParams = new ConfigKey("listen.static.music_game_panel_mini_params");
    ConfigKey sharemoduleShareRedsongLimit = new ConfigKey("listen.sharemodule.share_redsong_limit");
    ConfigKey playviewWelberexMutexPitchTips = new ConfigKey("listen.playview.welberex_mutex_pitch_tips");
    ConfigKey switchFeeZycp = new ConfigKey("listen.switchparam.fee_zycp");
    ConfigKey switchLyricMusicianBulletin = new ConfigKey("listen.switchparam.lyric_musician_bulletin");
    ConfigKey singermoduleUrlSingerBulletinGet = new ConfigKey("listen.singermodule.url.singer_bulletin_get");
    ConfigKey singermoduleUrlSingerBulletinEdit = new ConfigKey("listen.singermodule.url.singer_bulletin_edit");
    ConfigKey singermoduleUrlSingerBulletinDelete = new ConfigKey("listen.singermodule.url.singer_bulletin_delete");
    ConfigKey singermoduleUrlSingerProgramInfo = new ConfigKey("listen.singermodule.url.singer_program_info");
    ConfigKey singerBulletinVipShareH5 = new ConfigKey("listen.singer.bulletin_vip_share_h5");
    ConfigKey songClassificationGetVersion = new ConfigKey("listen.song.classification_get_version");
    ConfigKey songClassificationV2GetVersion = new ConfigKey("listen.song.classification_v2_get_version");
    ConfigKey songClassificationV3GetVersion = new ConfigKey("listen.song.classification_v3_get_version");
    ConfigKey songClassificationNYearCount = new ConfigKey("listen.song.classification_n_year_count");
    ConfigKey songClassificationGetSongs = new ConfigKey("listen.song.classification_get_songs");
    ConfigKey songClassificationV2GetSongs = new ConfigKey("listen.song.classification_v2_get_songs");
    ConfigKey songClassificationV3GetSongs = new ConfigKey("listen.song.classification_v3_get_songs");
    ConfigKey songClassificationV1GetList = new ConfigKey("listen.song.classification_v1_get_list");
    /**
     * The field name mirrors the string's "gt_cid" segment as it stands.
     */
    ConfigKey songClassificationV1GtCid = new ConfigKey("listen.song.classification_v1_gt_cid");
    ConfigKey songAlbumAudioCover = new ConfigKey("listen.song.album_audio_cover");
    ConfigKey songClassifyTagCounts = new ConfigKey("listen.song.classify_tag_counts");
    ConfigKey songGetSongComment = new ConfigKey("listen.song.get_song_comment");
    ConfigKey songClassifySortVersion = new ConfigKey("listen.song.classify_sort_version");
    ConfigKey singerClassicalWorks = new ConfigKey("listen.singer.classical_works");
    ConfigKey singerClassicalWorksDetail = new ConfigKey("listen.singer.classical_works_detail");
    ConfigKey singerClassicalWorksAlbums = new ConfigKey("listen.singer.classical_works_albums");
    ConfigKey singermoduleUrlSingerAuthorInfo = new ConfigKey("listen.singermodule.url.singer_author_info");
    ConfigKey singermoduleUrlGetAskingUpdateRemind = new ConfigKey("listen.singermodule.url.get_asking_update_remind");
    ConfigKey singermoduleUrlAskingUpdate = new ConfigKey("listen.singermodule.url.asking_update");
    ConfigKey switchMusicianSongRemain = new ConfigKey("listen.switchparam.musician_song_remain");
    /**
     * "five_sing" and "5sing" both appear in key strings below, for example song_5sing_h5 next to
     * five_sing_task_h5. The two spellings are distinct strings, so copy the exact one from the
     * existing constant.
     */
    ConfigKey switchMineFiveSing = new ConfigKey("listen.switchparam.mine_five_sing");
    ConfigKey switchMusicianSongRemark = new ConfigKey("listen.switchparam.musician_song_remark");
    ConfigKey staticMusicianSongNotice = new ConfigKey("listen.static.musician_song_notice");
    ConfigKey staticMusicianSongNoticeH5 = new ConfigKey("listen.static.musician_song_notice_h5");
    ConfigKey singermoduleUrlIsStar = new ConfigKey("listen.singermodule.url.is_star");
    /**
     * The rank entries share the "listen.rankmodule.energy." prefix. Keep new energy-rank keys
     * under the same segment so that they group with these.
     */
    ConfigKey rankmoduleEnergyRankVol = new ConfigKey("listen.rankmodule.energy.rank_vol");
    ConfigKey rankmoduleEnergySingerRank = new ConfigKey("listen.rankmodule.energy.singer_rank");
    ConfigKey rankmoduleEnergySingerRankPage = new ConfigKey("listen.rankmodule.energy.singer_rank_page");
    ConfigKey rankmoduleEnergySingerSite = new ConfigKey("listen.rankmodule.energy.singer_site");
    ConfigKey rankmoduleEnergyFansRank = new ConfigKey("listen.rankmodule.energy.fans_rank");
    ConfigKey rankmoduleEnergyBannerBackground = new ConfigKey("listen.rankmodule.energy.banner_background");
    ConfigKey rankmoduleEnergyFansSite = new ConfigKey("listen.rankmodule.energy.fans_site");
    ConfigKey staticSingerEnergyUserCount = new ConfigKey("listen.static.singer_energy_user_count");
    ConfigKey staticEnergyWelfareH5Url = new ConfigKey("listen.static.energy_welfare_h5_url");
    ConfigKey staticSingerDynamicTotal = new ConfigKey("listen.static.singer_dynamic_total");
    ConfigKey switchSingerQaH5Offline = new ConfigKey("listen.switchparam.singer_qa_h5_offline");
    ConfigKey singerSingerQaH5Url = new ConfigKey("listen.singer.singer_qa_h5_url");
    ConfigKey staticSingerWordFreq = new ConfigKey("listen.static.singer_word_freq");
    ConfigKey staticSingerBanner = new ConfigKey("listen.static.singer_banner");
    ConfigKey staticTingMainToyH5 = new ConfigKey("listen.static.ting_main_toy_h5");
    ConfigKey switchToyEntryLogin = new ConfigKey("listen.switchparam.toy_entry_login");
    ConfigKey switchToyEntryNotLogin = new ConfigKey("listen.switchparam.toy_entry_not_login");
    ConfigKey staticToyContentCreate = new ConfigKey("listen.static.toy_content_create");
    ConfigKey staticToyContentList = new ConfigKey("listen.static.toy_content_list");
    /**
     * This key sits under "listen.relation.url.", even though it is placed among singer constants.
     * Its position in the file carries no meaning for the key.
     */
    ConfigKey relationUrlGetTaUserinfoV2 = new ConfigKey("listen.relation.url.get_ta_userinfo_v2");
    ConfigKey switchSingerSharePageStyle = new ConfigKey("listen.switchparam.singer_share_page_style");
    ConfigKey sharemoduleMiniappSinger = new ConfigKey("listen.sharemodule.miniapp.singer");
    ConfigKey sharemoduleSingerCardConfigUrls = new ConfigKey("listen.sharemodule.singer_card_config_urls");
    /**
     * "listen.player.item." is the only use of this segment in this interface.
     */
    ConfigKey playerItemConfigUrl = new ConfigKey("listen.player.item.config_url");
    ConfigKey switchSingerIndexWordSwitch = new ConfigKey("listen.switchparam.singer_index_word_switch");
    ConfigKey singermoduleDiscussSingerPageQlist = new ConfigKey("listen.singermodule.discuss.singer_page_qlist");
    ConfigKey switchSingerQaEntry = new ConfigKey("listen.switchparam.singer_qa_entry");
    ConfigKey singermoduleDiscussQuestionCount = new ConfigKey("listen.singermodule.discuss.question_count");
    ConfigKey singerDiscussBatchSingerEntrance = new ConfigKey("listen.singer.discuss_batch_singer_entrance");
    ConfigKey specialGetThemeSkin = new ConfigKey("listen.special.get_theme_skin");
    ConfigKey singerDiscussUserHistory = new ConfigKey("listen.singer.discuss_user_history");
    ConfigKey singerDiscussQuestionList = new ConfigKey("listen.singer.discuss_question_list");
    ConfigKey singerUserSongList = new ConfigKey("listen.singer.user_song_list");
    ConfigKey singerUserSongSaleDelete = new ConfigKey("listen.singer.user_song_sale_delete");
    ConfigKey singerRecommendSongList = new ConfigKey("listen.singer.recommend_song_list");
    ConfigKey singerSongMarketVisitorList = new ConfigKey("listen.singer.song_market_visitor_list");
    ConfigKey singerPlatform5singH5 = new ConfigKey("listen.singer.platform_5sing_h5");
    ConfigKey singerPlatform5singVisitorH5 = new ConfigKey("listen.singer.platform_5sing_visitor_h5");
    ConfigKey singerSongSaleDetailH5 = new ConfigKey("listen.singer.song_sale_detail_h5");
    ConfigKey singerMusicianZoneH5 = new ConfigKey("listen.singer.musician_zone_h5");
    ConfigKey singerFiveSingTaskH5 = new ConfigKey("listen.singer.five_sing_task_h5");
    ConfigKey singerUrlFiveSingHomeSaleH5 = new ConfigKey("listen.singer.url.five_sing_home_sale_h5");
    ConfigKey singerUrlFiveSingHomeTaskH5 = new ConfigKey("listen.singer.url.five_sing_home_task_h5");
    ConfigKey singerUrlFiveSingHomeDiscussH5 = new ConfigKey("listen.singer.url.five_sing_home_discuss_h5");
    ConfigKey singerSongDataH5 = new ConfigKey("listen.singer.song_data_h5");
    ConfigKey singerSong5singH5 = new ConfigKey("listen.singer.song_5sing_h5");
    ConfigKey switchAlbumBuyPage = new ConfigKey("listen.switchparam.album_buy_page");
    /**
     * The album buy page has both a switch key and a separate H5 address key. Both constants are
     * needed, since they wrap different strings.
     */
    ConfigKey albumAlbumBuyPageH5 = new ConfigKey("listen.album.album_buy_page_h5");

    /**
     * The listen-song keys form their own block, all under "listen.song." except the switch, which
     * uses "listen.switchparam.". Add related keys to this block so they stay together.
     */
    ConfigKey songListenSongUpload = new ConfigKey("listen.song.listen_song_upload");
    ConfigKey songListenSongQuery = new ConfigKey("listen.song.listen_song_query");
    ConfigKey songListenSongEntrance = new ConfigKey("listen.song.listen_song_entrance");
    ConfigKey songListenSongLastYear = new ConfigKey("listen.song.listen_song_last_year");
    ConfigKey songListenLastYearH5 = new ConfigKey("listen.song.listen_last_year_h5");
    ConfigKey songListenSongDetailH5 = new ConfigKey("listen.song.listen_song_detail_h5");
    ConfigKey switchListenSongData = new ConfigKey("listen.switchparam.listen_song_data");

    // ---- merged from KGConfigKeys.8.java ----

    /**
     * 听歌能量
     */
    ConfigKey listenSongDelay = new ConfigKey("listen.song.listen_song_delay");
    /**
     * The key text is the only value handed to ConfigKey, so renaming a field leaves the key
     * unchanged, while editing the string changes which key every user of the field reads. Here
     * the field name and the key text are spelled differently.
     */
    ConfigKey listenSongDelayMultiple = new ConfigKey("listen.song.listen_song_delay_mutil");
    ConfigKey listenSongMaxReport = new ConfigKey("listen.song.listen_song_max_report");
    ConfigKey listenSongRecordDuration = new ConfigKey("listen.song.listen_song_record_duration");

    /**
     * This switch sits under the switchparam prefix, but the duration on the next line sits under
     * listen.song. Keep both keys when moving either one.
     */
    ConfigKey listenSongH5SyncSwitch = new ConfigKey("listen.switchparam.listen_song_h5_sync");
    ConfigKey h5SyncDuration = new ConfigKey("listen.song.h5_sync_duration");
    ConfigKey v2ManualDuration = new ConfigKey("listen.song.v2_manual_duration");
    ConfigKey v2AutoDuration = new ConfigKey("listen.song.v2_auto_duration");
    ConfigKey v2AutoDurationType = new ConfigKey("listen.song.v2_auto_duration_type");
    ConfigKey v2DetailH5 = new ConfigKey("listen.song.v2_detail_h5");
    ConfigKey v2Statistics = new ConfigKey("listen.song.v2_statistics");
    ConfigKey playlistImportAccountH5 = new ConfigKey("listen.song.playlist_import_account_h5");

    /**
     * 新版听歌数据
     */
    ConfigKey v3Detail = new ConfigKey("listen.song.v3_detail");
    ConfigKey v3Summary = new ConfigKey("listen.song.v3_summary");

    /**
     * 新用户领取连续包月
     */
    ConfigKey actNewUserGiveVip = new ConfigKey("listen.switchparam.act_newuser_givevip");

    /**
     * 新用户签到
     */
    ConfigKey newUserSignRule = new ConfigKey("listen.static.new_user_sign_rule");
    ConfigKey newUserSignNotLogin = new ConfigKey("listen.static.new_user_sign_not_login");
    ConfigKey newUserSign = new ConfigKey("listen.static.new_user_sign");
    ConfigKey newUserSignWelfare = new ConfigKey("listen.static.new_user_sign_welfare");

    /**
     * 下载禁止未登录快速播放
     */
    ConfigKey downloadPlayLogin = new ConfigKey("listen.switchparam.dowmload_play_login");

    /**
     * 新用户任务
     */
    ConfigKey newUserTaskSwitch = new ConfigKey("listen.switchparam.new_user_task_switch");
    ConfigKey newUserTaskReport = new ConfigKey("listen.static.new_user_task_report");
    ConfigKey newUserTaskInfo = new ConfigKey("listen.static.new_user_task_info");
    ConfigKey newUserSignTaskH5 = new ConfigKey("listen.static.new_user_sign_task_h5");


    /**
     * 新用户签到回归h5页面
     */
    ConfigKey newUserSignTaskBackH5 = new ConfigKey("listen.static.new_user_sign_task_back_h5");
    /**
     * 模态页签到任务h5页
     */
    ConfigKey newUserSignTaskModalH5 = new ConfigKey("listen.static.new_user_sign_task_modal_h5");
    /**
     * 签到任务页
     */
    ConfigKey newUserSignTaskPageH5 = new ConfigKey("listen.static.new_user_sign_task_page_h5");

    /**
     *歌手榜弹窗
     */
    ConfigKey getWeeklyPopup = new ConfigKey("listen.singer.get_weekly_popup");
    ConfigKey weeklyPopupImg = new ConfigKey("listen.singer.weekly_popup_img");

    /**
     * 音乐人活动列表
     */
    ConfigKey musicianGetActiveList = new ConfigKey("listen.singer.musician_get_active_list");
    ConfigKey musicianSongAlbumH5 = new ConfigKey("listen.singer.musician_song_album_h5");

    ConfigKey musicianAlbumEditStatus = new ConfigKey("listen.singer.musician_album_edit_status");
    /**
     * The key is passed exactly as written, including its upper-case segment.
     */
    ConfigKey liveShowOpenH5 = new ConfigKey("listen.singer.url.LIVE_SHOW_OPEN_H5");

    ConfigKey musicianPhotoAlbumH5 = new ConfigKey("listen.singer.musician_photo_album_h5");
    ConfigKey musicianPhotoAlbumSwitch = new ConfigKey("listen.switchparam.musician_photo_album");
    ConfigKey musicianAlbumEditSwitch = new ConfigKey("listen.switchparam.musician_album_eidt");

    ConfigKey musicianGetUserProperty = new ConfigKey("listen.singer.musician_get_user_property");
    ConfigKey musicianSetUserProperty = new ConfigKey("listen.singer.musician_set_user_property");
    ConfigKey singerTotalPlay = new ConfigKey("listen.singer.singer_total_play");
    ConfigKey jalmerexProxyFileExtension = new ConfigKey("listen.static.jalmerex_proxy_file_extension");
    ConfigKey discussQuestionCount = new ConfigKey("listen.singer.discuss_question_count");

    ConfigKey songMarketSale = new ConfigKey("listen.singer.song_market_sale");
    ConfigKey songTaskList = new ConfigKey("listen.singer.song_task_list");



    /**
     * 歌手社区
     */
    ConfigKey listHotPosts = new ConfigKey("listen.singer.url.list_hot_posts");
    ConfigKey fiveSingContent = new ConfigKey("listen.singer.url.five_sing_cont");

    ConfigKey singerCommunityH5Url = new ConfigKey("listen.singer.singer_community_h5_url");
    ConfigKey singerCommunityH5UrlIndex = new ConfigKey("listen.singer.singer_community_h5_url_index");
    ConfigKey singerCommunityH5UrlDetail = new ConfigKey("listen.singer.singer_community_h5_url_detail");

    /**
     * 入口提示文案
     */
    ConfigKey appEntrancePrompt = new ConfigKey("listen.singer.app_entrance_prompt");

    ConfigKey appTextPrompt = new ConfigKey("listen.singer.app_text_prompt");

    ConfigKey sendFansNumber = new ConfigKey("listen.singer.send_fans_number");
    ConfigKey singerDetailHeaderIp = new ConfigKey("listen.switchparam.singer_detail_header_ip");
    ConfigKey singerDetailMusicianEnter = new ConfigKey("listen.singer.singer_detail_musician_enter");
    ConfigKey singerDetailPriribexConfig = new ConfigKey("listen.singer.singer_detail_priribex_config");

    ConfigKey musicianSlideH5 = new ConfigKey("listen.singer.musician_slide_h5");
    ConfigKey listenerTipText = new ConfigKey("listen.singer.listener_tip_txt");

    ConfigKey playerSpeedRegulationTipSwitch = new ConfigKey("listen.switchparam.player_speed_regulation_tip");
    ConfigKey playerSpeedRegulationTipHash = new ConfigKey("listen.static.player_speed_regulation_tip_hash");
    ConfigKey singerDetailFollowSwitch = new ConfigKey("listen.switchparam.singer_detail_follow");

    ConfigKey slideCopyrightTradeSwitch = new ConfigKey("listen.switchparam.slide_copyright_trade");
    ConfigKey slideCopyrightTradeH5 = new ConfigKey("listen.static.slide_copyright_trade_h5");

    ConfigKey albumSongList = new ConfigKey("listen.static.album_song_list");
    ConfigKey albumSongLite = new ConfigKey("listen.static.album_song_lite");


    ConfigKey webProceedUrls = new ConfigKey("listen.albummodule.web_proceed_urls");
    ConfigKey sslStayUrl = new ConfigKey("listen.albummodule.ssl_stay_url");
    ConfigKey sslStayUrlConfig = new ConfigKey("listen.albummodule.ssl_stay_url_config");
    ConfigKey getUserVersion = new ConfigKey("listen.albummodule.get_user_version");
    /**
     * The field name says album data, but the key is only "get_data" under the albummodule prefix.
     */
    ConfigKey getAlbumData = new ConfigKey("listen.albummodule.get_data");
    ConfigKey userAlbumsCoverList = new ConfigKey("listen.albummodule.user_albums_cover_list");
    ConfigKey updateUserCover = new ConfigKey("listen.albummodule.update_user_cover");
    ConfigKey canUseGif = new ConfigKey("listen.albummodule.can_use_gif");
    ConfigKey musicianCreatorText = new ConfigKey("listen.singer.musician_creator_text");

    ConfigKey slideCreatorText = new ConfigKey("listen.static.slide_creator_text");
    ConfigKey singerShowAlias = new ConfigKey("listen.switchparam.singer_show_alias");
    ConfigKey openSingerFansList = new ConfigKey("listen.switchparam.open_singer_fans_list");
    /**
     * The V3 and V2 question-list keys are separate ConfigKey objects, so removing one leaves the
     * other unchanged.
     */
    ConfigKey singerPageQlistV3 = new ConfigKey("listen.singermodule.discuss.singer_page_qlist_v3");
    ConfigKey singerPageQlistV2 = new ConfigKey("listen.singermodule.discuss.singer_page_qlist_v2");
    ConfigKey singerQaEntryV2 = new ConfigKey("listen.switchparam.singer_qa_entry_v2");

    ConfigKey sceneWidgetsIndex = new ConfigKey("listen.static.scene_widgets_index");
    ConfigKey friendListenTop = new ConfigKey("listen.static.friend_listen_top");
    ConfigKey widgetListenStatistics = new ConfigKey("listen.static.widget_listen_statistics");
    ConfigKey listenRankAppWidgetH5 = new ConfigKey("listen.static.listen_rank_app_widget_h5");
    ConfigKey listenRankIntervalTime = new ConfigKey("listen.static.listen_rank_interval_time");
    ConfigKey listenStatisticsIntervalTime = new ConfigKey("listen.static.listen_statistics_interval_time");

    ConfigKey heartBeatRecommendSingers = new ConfigKey("listen.singer.heart_beat_recommend_singers");

    ConfigKey heartBeatRecentSingers = new ConfigKey("listen.singer.heart_beat_recent_singers");

    ConfigKey getGoldcoinWidgetState = new ConfigKey("listen.singer.get_goldcoin_widget_state");
    ConfigKey addHeartSinger = new ConfigKey("listen.singer.add_heart_singer");
    ConfigKey heartBeatSingerSection = new ConfigKey("listen.singer.heart_beat_singer_section");
    ConfigKey cfUseFunctionTime = new ConfigKey("listen.singer.cf_use_function_time");
    ConfigKey cfUseIdentifyFunctionTime = new ConfigKey("listen.singer.cf_use_identify_function_time");
    ConfigKey addWidgetHelpUrl = new ConfigKey("listen.singer.add_widget_help_url");
    ConfigKey addWidgetGuideVideo = new ConfigKey("listen.singer.add_widget_guide_video");
    /**
     * This key is separate from the guide video key above. The all-in-one guide reads its own
     * value.
     */
    ConfigKey addWidgetAllInOneGuideVideo = new ConfigKey("listen.singer.add_widget_allinone_guide_video");
    ConfigKey shiquWidgetEntranceSwitch = new ConfigKey("listen.singer.shiqu_widget_extrance_switch");
    ConfigKey widgetBlackListConfig = new ConfigKey("listen.widget.black_list_config");
    ConfigKey processWidgetTimeOut = new ConfigKey("listen.widget.process_widget_time_out");


    ConfigKey petInvalidDialogSwitch = new ConfigKey("listen.ring.pet_invalid_dialog_switch");//宠物失效弹窗开关
    ConfigKey petInvalidDialogUrl = new ConfigKey("listen.ring.pet_invalid_dialog_url");//过期弹窗跳转的h5页面
    ConfigKey petInvalidDialogInterval = new ConfigKey("listen.ring.pet_invalid_dialog_interval");//弹窗的时间间隔
    ConfigKey getDesktopPetDetail = new ConfigKey("listen.ring.get_desktop_pet_detail");//宠物详情
    ConfigKey getRingAudioUrl = new ConfigKey("listen.ring.get_audio_url");//获取铃声信息
    ConfigKey getRingTabList = new ConfigKey("listen.ring.get_tab_list");//获取tab 列表
    ConfigKey getRingRecommendList = new ConfigKey("listen.ring.get_recommend_list");//获取推荐 audio_list
    ConfigKey getRingCommonList = new ConfigKey("listen.ring.get_common_list");//获取常用 audio_list
    ConfigKey setColorRingUrl = new ConfigKey("listen.ring.set_color_ring_url");
    ConfigKey getColorRingList = new ConfigKey("listen.ring.get_color_list");//获取彩铃铃声
    ConfigKey getAudioIdentifyExtInfo = new ConfigKey("listen.audioidentify.get_ext_info");//获取ext info
    /**
     * The V2 key is a separate object with its own string, not a variant of the key above, even
     * though both carry the same trailing comment.
     */
    ConfigKey getAudioIdentifyExtInfoV2 = new ConfigKey("listen.audioidentify.get_ext_info_v2");//获取ext info
    ConfigKey uploadFileInitiate = new ConfigKey("listen.utilmodule.url.upload_file_initiate");//文件上传url
    ConfigKey uploadFileQuery = new ConfigKey("listen.utilmodule.url.upload_file_query");//文件上传url
    /**
     * The field name ends in 2, but the key string has no suffix. References to expireRenewAlert2
     * read "listen.switchparam.expire_renew_alert".
     */
    ConfigKey expireRenewAlert2 = new ConfigKey("listen.switchparam.expire_renew_alert");//过期续费提示
    ConfigKey musicianSingerInfo = new ConfigKey("listen.singer.musician_singer_info");//音乐人音乐人信息
    /**
     * This key uses the singermodule prefix, while musicianSingerInfo above uses the singer
     * prefix. They are two distinct keys.
     */
    ConfigKey singerInfo = new ConfigKey("listen.singermodule.singer_info");
    ConfigKey singerSongMusicianText = new ConfigKey("listen.singermodule.singer_song_musicain_text");//音乐人标签文案
    ConfigKey singerDetailMusician = new ConfigKey("listen.switchparam.singer_detail_musicain");//歌手详情页音乐人显示
    ConfigKey discussInvitationCount = new ConfigKey("listen.singermodule.discuss_invitation_count");
    ConfigKey getUserPostCount = new ConfigKey("listen.singermodule.get_user_post_count");
    ConfigKey singerSongWhitePaper = new ConfigKey("listen.switchparam.singer_song_white_paper");//听白皮书日志
    ConfigKey songMultiHeightClose = new ConfigKey("listen.switchparam.song_multi_height_close");
    ConfigKey querySingerHonourWall = new ConfigKey("listen.singermodule.url.query_singer_honour_wall");//查询歌手荣誉墙地址
    ConfigKey querySingerIntro = new ConfigKey("listen.singermodule.url.query_singer_intro");
    ConfigKey singerMedalEntry = new ConfigKey("listen.switchparam.singer_medal_entry");
    ConfigKey singerMedalMiniApp = new ConfigKey("listen.utilmodule.miniapp.singer_medal");
    ConfigKey singerHonorUrl = new ConfigKey("listen.singermodule.url.singer_honor");
    ConfigKey notShowHeadImage = new ConfigKey("listen.singermodule.config.not_show_head_image");
    ConfigKey debutTimeTitle = new ConfigKey("listen.singermodule.config.debut_time_title");
    ConfigKey introShowCooperate = new ConfigKey("listen.singermodule.intro_show_cooperate");
    ConfigKey singerDetailDefaultTab = new ConfigKey("listen.singer.detail_default_tab");//歌手专页默认展示tab
    ConfigKey myMusicListShareData = new ConfigKey("listen.switchparam.my_music_list_share_data");
    ConfigKey homeBirthdayShareUrl = new ConfigKey("listen.static.home_birthday_share_url");
    ConfigKey homeBirthdaySelfUrl = new ConfigKey("listen.static.home_birthday_self_url");
    ConfigKey cdStorePerformH5Page = new ConfigKey("listen.switchparam.cd_store_perform_h5_page");//是否展示CD商城表演Ipad模块
    ConfigKey recordIndex = new ConfigKey("listen.static.record.index");
    ConfigKey performH5Index = new ConfigKey("listen.static.perform.h5_index");
    ConfigKey sidebarPerformText = new ConfigKey("listen.otherparam.sidebar_perform_text");
    ConfigKey getByPerformer = new ConfigKey("listen.utilmodule.perform.get_by_performer");
    ConfigKey sidebarCreatorEntry = new ConfigKey("listen.switchparam.sidebar_creator_entry");//侧边栏创作者入口
    ConfigKey slideBarAikConfig = new ConfigKey("listen.otherparam.slide_bar_aik_config");//侧边栏AIK配置
    ConfigKey slideBarWidgetConfig = new ConfigKey("listen.otherparam.slide_bar_widget_config");//侧边栏小组件配置
    ConfigKey sidebarCreatorMiniApp = new ConfigKey("listen.utilmodule.miniapp.sidebar_creator");//侧边栏创作者小程序
    ConfigKey taskGetFinishStatus = new ConfigKey("listen.singer.task_get_finish_status");
    ConfigKey getMusicianTaskShare = new ConfigKey("listen.singer.get_musician_task_share");//音乐人分享任务
    ConfigKey deeplinkPlaySong = new ConfigKey("listen.switchparam.deeplink_play_song");//deeplink播放歌曲时机功能
    ConfigKey discussWhiteList = new ConfigKey("listen.singermodule.discuss.white_list");
    ConfigKey versionSurveyAlert = new ConfigKey("listen.sampleparam.version_survey_alert");
    /**
     * versionSurveyAlert and versionSurveyAlertDialog sit under different prefixes (sampleparam
     * and utilmodule), so each has to be changed separately.
     */
    ConfigKey versionSurveyAlertDialog = new ConfigKey("listen.utilmodule.version_survey.alert");
    ConfigKey qaGuide = new ConfigKey("listen.static.qa.guide");
    ConfigKey faqCommon = new ConfigKey("listen.utilmodule.faq.common");
    /**
     * Keys from here on may start with "show." instead of "listen.". The prefix is part of the
     * string that ConfigKey receives.
     */
    ConfigKey vodcenterRemind = new ConfigKey("show.vodcenter.url.remind");
    ConfigKey vodcenterSearchRecommend = new ConfigKey("show.vodcenter.url.search_recommend");
    ConfigKey vodcenterGetSongChooseList = new ConfigKey("show.vodcenter.url.get_song_choose_list");
    ConfigKey vodcenterChooseSong = new ConfigKey("show.vodcenter.url.choose_song");
    ConfigKey vodcenterGetSongList = new ConfigKey("show.vodcenter.url.get_song_list");
    ConfigKey commentLongPressCopyMenu = new ConfigKey("listen.switchparam.comment_long_press_copy_menu");//评论长按复制开关
    ConfigKey defaultPlayAudioQuality = new ConfigKey("listen.switchparam.default_play_audio_quality");//播放默认音质
    ConfigKey qualityTipText = new ConfigKey("listen.switchparam.quality_tip_text");//音质弹窗提示文案
    ConfigKey hifiQualityTipText = new ConfigKey("listen.switchparam.hifi_quality_tip_text");//hifi音质弹窗提示文案
    ConfigKey qualityTipFreqLimit = new ConfigKey("listen.switchparam.quality_tip_freq_limit");
    ConfigKey qualityTipAllowClick = new ConfigKey("listen.switchparam.quality_tip_allow_click");
    ConfigKey vipermasterTapeToastTip = new ConfigKey("listen.vipermastertape.toast_tip");
    /**
     * This key and the next one share the same trailing comment, but one sits under the
     * switchparam prefix and the other under static.mobile. Changing one does not affect the
     * other.
     */
    ConfigKey removeBindingMobileAppeal = new ConfigKey("listen.switchparam.remove_binding_mobile_appeal");//解绑手机跳转H5申述
    ConfigKey removeBindingMobile = new ConfigKey("listen.static.mobile.remove_binding");//解绑手机跳转H5申述
    ConfigKey commentRule = new ConfigKey("listen.comment.static.rule");//评论规则
    ConfigKey musichubGeoPosition = new ConfigKey("listen.musichub.geo.position");
    ConfigKey musichubGeoNeighbor = new ConfigKey("listen.musichub.geo.neighbor");
    ConfigKey musichubGeoHidePosition = new ConfigKey("listen.musichub.geo.hideposition");
    ConfigKey musichubGeoHideStat = new ConfigKey("listen.musichub.geo.hidestat");
    ConfigKey createCommentId = new ConfigKey("listen.musichub.url.create_commentid");//获取评论id
    ConfigKey getCommentIds = new ConfigKey("listen.musichub.url.get_commentids");//拉取某用户的评论列表
    ConfigKey syncShareInfo = new ConfigKey("listen.musichub.url.sync_shareinfo");//同步分享信息
    ConfigKey setBlacklist = new ConfigKey("listen.musichub.url.setblacklist");//批量设置黑名单
    ConfigKey setPrivacy = new ConfigKey("listen.musichub.url.setprivacy");//设置隐私
    ConfigKey getUserSetting = new ConfigKey("listen.musichub.url.getusersetting");//获取隐私设置
    ConfigKey getDynamicDetail = new ConfigKey("listen.musichub.url.get_dynamic_detail");
    ConfigKey musichubLbsTab = new ConfigKey("listen.switchparam.musichub_lbs_tab");//音乐圈小世界定位开关
    ConfigKey accountHelp = new ConfigKey("listen.static.account.help");
    ConfigKey loginBackgroundImgUrl = new ConfigKey("listen.login.url.background_img_url");//登录页背景图
    ConfigKey loginChildThreadAnim = new ConfigKey("listen.switchparam.login_child_thread_anim");
    ConfigKey limitedSongLoginSampling = new ConfigKey("listen.switchparam.limited_song_login_sampling");//新增抽样开关 用于登录页可试听限免歌曲
    ConfigKey limitedSongH5 = new ConfigKey("listen.switchparam.limited_song_h5");//登录页可试听限免歌曲h5页
    ConfigKey albumAudio = new ConfigKey("listen.albummodule.album_audio.audio");//语音专辑音频列表
    ConfigKey afpSongMatchingV2 = new ConfigKey("listen.song.url.afp_song_matching_v2");//afp子项目获取歌曲详细信息接口
    ConfigKey unreadCount = new ConfigKey("listen.ucenter.url.unread_count");//首页未读数量接口
    ConfigKey getFriendDynamic = new ConfigKey("listen.ucenter.url.get_f_dynamic");
    /**
     * The V2 friend-dynamic key is separate from the one above. Callers pick a version by choosing
     * the field.
     */
    ConfigKey getFriendDynamicV2 = new ConfigKey("listen.ucenter.url.get_f_dynamic_v2");
    ConfigKey tShare = new ConfigKey("listen.utilmodule.t.share");
    ConfigKey favVipSongFrequency = new ConfigKey("listen.switchparam.fav_vip_song_frequency");
    ConfigKey favVipSongCount = new ConfigKey("listen.switchparam.fav_vip_song_count");
    ConfigKey guideVipFrequency = new ConfigKey("listen.login.guide_vip_frequency");//引导VIP查询频率
    ConfigKey guideVipH5Page = new ConfigKey("listen.login.guide_vip_h5_page");//引导VIP h5页配置
    ConfigKey commentReport = new ConfigKey("listen.comment.static.report");//评论举报规则
    ConfigKey applyEliteJumpUrl = new ConfigKey("listen.comment.static.apply_elite_jump_url");//申请达人
    ConfigKey commentTopicUrl = new ConfigKey("listen.comment.static.topic_url");//话题详情H5页
    ConfigKey specialChosenSonglistEntry = new ConfigKey("listen.switchparam.special_chosen_songlist_entry");//歌单配置
    ConfigKey specialSelected = new ConfigKey("listen.categorymodule.special.selected");
    ConfigKey mvQualityDefaultHd = new ConfigKey("listen.switchparam.mv_quality_default_hd");
    /**
     * The homepage nav tab key on the next line is a separate key, not a sub-key of this one.
     */
    ConfigKey navTab = new ConfigKey("show.config.switch.nav_tab");
    ConfigKey navTabHomepage = new ConfigKey("show.config.switch.nav_tab_homepage");
    /**
     * This line and the next carry the same comment, but one key holds singer ids and the other
     * singer names. Both exist side by side.
     */
    ConfigKey infiltrateSingerId = new ConfigKey("show.live.infiltrate.singer_id");//指定的歌手主页需要展示渗透页
    ConfigKey infiltrateSingerNames = new ConfigKey("show.live.infiltrate.singer_names");//指定的歌手主页需要展示渗透页
    ConfigKey reportValidMusicAssets = new ConfigKey("listen.otherparam.report_valid_music_assets");//听歌之源有效播放上报开关
    ConfigKey songReport = new ConfigKey("listen.comment.static.song_report");
    ConfigKey buySongIndex = new ConfigKey("listen.static.buysong.index");//数字专辑链接地址
    /**
     * The https address is a separate key from buySongIndex, so either one can be set without the
     * other.
     */
    ConfigKey buySongIndexHttps = new ConfigKey("listen.static.buysong.index_https");//数字专辑链接地址https
    ConfigKey songPresentH5 = new ConfigKey("listen.url.song_present_h5");//赠送歌曲h5页面
    ConfigKey soundHifi = new ConfigKey("listen.static.sound.hifi");//hifi音质入口h5页面
    ConfigKey vipPrivilege = new ConfigKey("listen.static.vip.privilege");//vip特权h5页面
    ConfigKey kuhaoUserDataService = new ConfigKey("listen.static.kuhao.user_data_service");//同步数据到取得数据服务
    /**
     * The switch for the kuhao user data service is kept under switchparam, apart from the static
     * key on the line above.
     */
    ConfigKey kuhaoUserDataServiceSwitch = new ConfigKey("listen.switchparam.kuhao_user_data_service");
    ConfigKey pollReqSplashInterval = new ConfigKey("listen.admodule.poll_req_splash_interval");//轮询开联次数间隔
    ConfigKey preposeSplashInterval = new ConfigKey("listen.otherparam.prepose_splash_interval");
    /**
     * VIP users have their own interval key, separate from preposeSplashInterval on the line
     * above.
     */
    ConfigKey preposeSplashIntervalVip = new ConfigKey("listen.otherparam.prepose_splash_interval_vip");//前贴开屏VIP用户间隔
    ConfigKey setCookieWhenRedirect = new ConfigKey("listen.switchparam.set_cookie_when_redirect");//重定向是否携带Cookie
    ConfigKey foresplashNeedRequestApiIfBackground = new ConfigKey("listen.switchparam.foresplash.need_request_api_if_background");
    ConfigKey freeModeDialogCloseEffectTime = new ConfigKey("listen.freemode.show_dialog_close_effect_time");
    ConfigKey freeModeShowOneMoreDialog = new ConfigKey("listen.freemode.show_one_more_dialog");
    ConfigKey freeModeShowOneMoreUrl = new ConfigKey("listen.freemode.url.show_one_more_url");//再看一个视频url
    ConfigKey rewardProtocolTimeout = new ConfigKey("listen.freemode.reward_protocol_timeout");
    ConfigKey rewardH5GiftTaskId = new ConfigKey("listen.freemode.reward_h5_gift_taskid");
    /**
     * The v2 free-mode protocol timeout is a separate key from rewardProtocolTimeout above.
     */
    ConfigKey v2FreeModeProtocolTimeout = new ConfigKey("listen.freemode.v2_free_mode_protocol_timeout");
    ConfigKey uniRewardConfig = new ConfigKey("listen.freemode.uni_reward_config");
    ConfigKey gdtRewardVideoTimeout = new ConfigKey("listen.freemode.gdt_reward_video_timeout");
    ConfigKey backupVideoTimeout = new ConfigKey("listen.freemode.backup_video_timeout");//备用广告超时
    ConfigKey slideAdLimit = new ConfigKey("listen.freemode.slide_ad_limit");
    /**
     * The three switch-player suffix keys (general, public and private) are separate strings under
     * the admodule prefix. Each one is read on its own.
     */
    ConfigKey switchPlayerBgAdSuffix = new ConfigKey("listen.admodule.switch_player_bg_ad_suffix");//切换播放器后您的歌曲通用广告后缀
    ConfigKey switchPlayerPublicAmsSuffix = new ConfigKey("listen.admodule.switch_player_public_ams_suffix");//切换播放器后您的歌曲公用广告后缀
    ConfigKey switchPlayerPrivateAmsSuffix = new ConfigKey("listen.admodule.switch_player_privat_ams_suffix");//切换播放器后您的歌曲私用广告后缀
    ConfigKey amsPlayerAppearDelay = new ConfigKey("listen.admodule.ams_player_appear_delay");//播放器适配前贴延迟展示时间
    ConfigKey amsPlayerStayDuration = new ConfigKey("listen.admodule.ams_player_stay_duration");//前贴停留时间配置开关
    ConfigKey amsPlayerEndcardDuration = new ConfigKey("listen.admodule.ams_player_endcard_duration");//播放器渐变时长展示
    ConfigKey amsPlayerSongRemain = new ConfigKey("listen.admodule.ams_player_song_remain");//前贴是否屏蔽暂停，切歌，seek
    /**
     * The three daily maximums on this line and the next two are separate keys, one each for
     * pulled items, public ads and private ads.
     */
    ConfigKey amsPlayerAdQualityPckMax = new ConfigKey("listen.admodule.ams_player_adqualitypck_max");//通用播放器单日全站最大拉取数量
    ConfigKey amsPlayerPublicMax = new ConfigKey("listen.admodule.ams_player_public_max");//通用播放器单日公用广告最大展示上限
    ConfigKey amsPlayerPrivateMax = new ConfigKey("listen.admodule.ams_player_private_max");//通用播放器单日私有广告最大展示上限
    ConfigKey amsPlayerAdInterval = new ConfigKey("listen.admodule.ams_player_ad_interval");
    ConfigKey amsPlayerShowOnlyAlbum = new ConfigKey("listen.admodule.ams_player_show_only_album");
    ConfigKey amsPlayerVipBlock = new ConfigKey("listen.admodule.ams_player_vip_block");//通用播放器阻断vip展示广告
    ConfigKey taobaoUseRealImei = new ConfigKey("listen.otherparam.taobao_use_real_imei");//淘宝联盟是否使用真实imei
    ConfigKey advertisingTime = new ConfigKey("listen.otherparam.advertising_time");
    ConfigKey freeModeShowDetailH5 = new ConfigKey("listen.otherparam.free_mode_show_detail_h5");//免流二次弹窗h5
    ConfigKey oneshotToLiveInterval = new ConfigKey("show.otherparam.oneshot_to_live.interval");//唰图转直播的设置间隔
    ConfigKey oneshotToLiveModel = new ConfigKey("show.otherparam.oneshot_to_live.model");//唰图转直播的机型运行配置

    // ---- merged from KGConfigKeys.9.java ----

    /* ================================================================= 通用参数配置 =================================================================*/
    /* 后置开屏广告展示间隔*/
    ConfigKey postposeSplashInterval = new ConfigKey("listen.otherparam.postpose_splash_interval");
    /* 播放歌曲前置开屏广告开关*/
    ConfigKey playSongPreposeSplash = new ConfigKey("listen.switchparam.play_song_prepose_splash");
    /* 歌词云同步开关*/
    ConfigKey lyricSynCloud = new ConfigKey("listen.switchparam.lyric_syn_cloud");
    /* 真人头像认证开关*/
    ConfigKey realPersonPortraitAuth = new ConfigKey("listen.switchparam.real_person_portrait_auth");
    /* 搜索是否匹配歌词 */
    ConfigKey searchLyric = new ConfigKey("listen.switchparam.search_lyric");
    /* 登录设备管理开关 */
    ConfigKey loginDeviceManage = new ConfigKey("listen.switchparam.login_device_manage");
    /* VIP H5链接添加mixid */
    ConfigKey vipH5AppendMixid = new ConfigKey("listen.switchparam.vip_h5_append_mixid");
    /* 会员版权引导链接 */
    ConfigKey vipCopyrightLink = new ConfigKey("listen.vip.copyright_link");
    /* 设备管理入口开关 */
    ConfigKey tcMobileManagerEntry = new ConfigKey("listen.switchparam.tc_mobile_manager_entry");
    /* 问卷弹窗配置 */
    ConfigKey persnfmSurveyAlert = new ConfigKey("listen.sampleparam.persnfm_survey_alert");
    /* 钱包余额使用开关 */
    ConfigKey walletBalanceUsage = new ConfigKey("listen.switchparam.wallet_balance_usage");

    //gdt
    /* gdt预加载广告素材：有效时间 */
    ConfigKey gdtResTermOfValidity = new ConfigKey("listen.admodule.splash.gdt_res_term_of_validity");
    /* 杜比SDK配置 */
    ConfigKey dolbySdkConfig = new ConfigKey("listen.dolby.sdk_config");
    /* 预加载广告素材开关 */
    ConfigKey gdtPreloadResControl = new ConfigKey("listen.switchparam.gdt_preload_res_control");

    //Radio
    /* Radio api url */
    ConfigKey radioApiUrl = new ConfigKey("listen.fm.url.radioapi");
    /* 有声书banner */
    ConfigKey listAudiobookBannersUrl = new ConfigKey("listen.musicstore.url.list_audiobook_banners");
    /* 有声书最新列表 */
    ConfigKey listAudiobookLatest = new ConfigKey("listen.musicstore.service.list_audiobook_latest");
    /* 有声书专辑列表 */
    ConfigKey listAudiobookAlbums = new ConfigKey("listen.musicstore.service.list_audiobook_albums");
    /* 有声书分类 */
    ConfigKey listAudiobookPartitions = new ConfigKey("listen.musicstore.service.list_audiobook_partitions");
    /* 有声书标签 */
    ConfigKey listAudiobookTags = new ConfigKey("listen.musicstore.service.list_audiobook_tags");
    /* 有声书 排行榜 */
    ConfigKey listAudiobookRanks = new ConfigKey("listen.musicstore.service.list_audiobook_ranks");
    /* 有声书排行榜入口 */
    ConfigKey audiobookRankEntry = new ConfigKey("listen.switchparam.audiobook_rank_entry");
    /*专辑-试听章节  */
    ConfigKey listAudiobookAuditions = new ConfigKey("listen.musicstore.service.list_audiobook_auditions");
    /* 专辑-专辑信息和章节 */
    ConfigKey albumAudio2 = new ConfigKey("listen.musicstore.service.album_audio");
    /* 听书标签 */
    ConfigKey talkingbookTag = new ConfigKey("listen.static.talkingbook.tag");
    /* 有声书-歌手信息  */
    ConfigKey singerAudiobookInfo = new ConfigKey("listen.musicstore.service.singer_audiobook_info");
    /* 长音频停止播放提示音 */
    ConfigKey stopPlayTipsVoice = new ConfigKey("listen.evbevik.config.stop_play_tips_voice");
    /**
     * The field name and the key string spell this entry differently. Lookups match the string, so
     * only the field can be renamed without the value going missing.
     */
    ConfigKey silenceInterceptTags = new ConfigKey("listen.evbevik.config.silence_intecept_tags");
    /* 长音频分类模块标签页 */
    ConfigKey listAudiobookTagsV3 = new ConfigKey("listen.evbevik.url.list_audiobook_tags_v3");
    /**
     * Top-tab recommend key under "listen.evbevik.url", separate from bottomTabRecommend below.
     */
    ConfigKey topTabRecommend = new ConfigKey("listen.evbevik.url.top_tab_recommend");
    ConfigKey evbeVikCopyright = new ConfigKey("listen.evbevik.url.long_audio_copyright");
    /* 长音频底部栏推荐模块 */
    ConfigKey bottomTabRecommend = new ConfigKey("listen.evbevik.url.bottom_tab_recommend");
    // 底部栏气泡
    ConfigKey bottomTabBubble = new ConfigKey("listen.evbevik.url.bottom_tab_bubble");
    /* 长音频-收藏标签 */
    ConfigKey audioBookFavorTag = new ConfigKey("listen.evbevik.url.audio_book_favor_tag");
    /* 长音频保存收藏标签 */
    ConfigKey audioBookSaveFavorTag = new ConfigKey("listen.evbevik.url.audio_book_save_favor_tag");
    /* VIP音频拦截提示音 */
    ConfigKey vipInterceptPromptSound = new ConfigKey("listen.evbevik.url.vip_intercept_prompt_sound");
    /* 有声书专辑信息 */
    ConfigKey audiobookAlbumInfo = new ConfigKey("listen.musicstore.url.audiobook_album_info");
    /* 用户收藏电台接口 */
    ConfigKey programVersion = new ConfigKey("listen.collect.url.program_version");
    /**
     * Unlike the program keys around it, this string and the next have no ".url." segment. The
     * string is matched exactly, so do not copy the neighbours' form.
     */
    ConfigKey programCollect = new ConfigKey("listen.collect.program_collect");
    /**
     * Pairs with programCollect. Both have the same "listen.collect." form with no ".url."
     * segment.
     */
    ConfigKey programCancel = new ConfigKey("listen.collect.program_cancel");
    /**
     * From here the program keys go back to the "listen.collect.url." form.
     */
    ConfigKey programCount = new ConfigKey("listen.collect.url.program_count");
    /**
     * Program list key. It uses the same "listen.collect.url." path as programCount.
     */
    ConfigKey programList = new ConfigKey("listen.collect.url.program_list");

    /* kmr专辑 */
    ConfigKey kmrAlbum = new ConfigKey("listen.albummodule.kmr.album");

    /* 钱包支付-听书FM是否使用新的支付h5页 */
    ConfigKey audioFmUseNewPayH5 = new ConfigKey("listen.switchparam.audio_fm_use_new_pay_h5");
    /* 听书首页 */
    ConfigKey talkingbookIndex = new ConfigKey("listen.static.talkingbook.index");

    /* 听书快捷入口开关 */
    ConfigKey obtaNoShortcut = new ConfigKey("listen.switchparam.listen_book_shortcut");
    /* 使用新版有声FM主播申请 */
    ConfigKey useNewFmAnchorApply = new ConfigKey("listen.switchparam.use_new_fm_anchor_apply");
    /* 有声书会员价格 */
    ConfigKey lbookVipPrice = new ConfigKey("listen.switchparam.lbook_vip_price");
    /* 长音频显示全部入口的style_id列表 */
    ConfigKey listenallStyleIds = new ConfigKey("listen.evbevik.config.listenall_style_ids");
    /* 繁星游戏页url */
    ConfigKey fanxingGamepageUrl = new ConfigKey("listen.player.url.fanxing_gamepage");
    /* 播放页是否显示长音频简介 */
    ConfigKey playpageEvbevikIntroShow = new ConfigKey("listen.switchparam.playpage_evbevik_intro_show");
    /* 详情页隐藏feebar */
    ConfigKey detailpageFeebarHide = new ConfigKey("listen.evbevik.config.detailpage_feebar_hide");
    /* 播放排序标签 */
    ConfigKey playOrderTagsV2 = new ConfigKey("listen.evbevik.config.play_order_tags_v2");

    //详情页tag逆向推荐
    ConfigKey detailShowReverseTags = new ConfigKey("listen.evbevik.config.detail_show_reverse_tags");

    //详情页tag正向推荐
    ConfigKey detailShowPositiveTags = new ConfigKey("listen.evbevik.config.detail_show_positive_tags");

    /* 电台主播入口开关 */
    ConfigKey radioAnchorEntrance = new ConfigKey("listen.switchparam.radio_anchor_entrance");
    /* 有声书券地址 */
    ConfigKey lbookTicketUrl = new ConfigKey("listen.static.evbevik.lbook_ticket_url");
    /* 长音频底部栏动画样式 */
    ConfigKey bottomTabAnimStyle = new ConfigKey("listen.evbevik.config.bottom_tab_anim_style");
    /* 有声书svip自动领取 */
    ConfigKey lbookSsvipAutoReceive = new ConfigKey("listen.switchparam.lbook.ssvip_auto_receive");
    /* 底部栏缓存开关, 是否开启底部栏图标缓存 */
    ConfigKey bottomTabShowCache = new ConfigKey("listen.evbevik.config.bottom_tab_show_cache");
    /* 底部栏气泡的关闭间隔 */
    ConfigKey bottomBubbleIntervalClose = new ConfigKey("listen.evbevik.config.bottom_bubble_interval_close");
    /* 底部栏气泡的正常间隔 */
    ConfigKey bottomBubbleIntervalNormal = new ConfigKey("listen.evbevik.config.bottom_bubble_interval_normal");
    // 底部栏气泡的展示时长
    ConfigKey bottomBubbleDuration = new ConfigKey("listen.evbevik.config.bottom_bubble_duration");
    /* 有声书无小说tab的id */
    ConfigKey lbookNoNovelPositiveIds = new ConfigKey("listen.switchparam.lbook.no_novel_positive_ids");

    //长音频HashTag相关配置
    ConfigKey showAlbumLabelIds = new ConfigKey("listen.evbevik.config.show_album_label_ids");

    //长音频HashTag相关配置
    ConfigKey albumLabelMinNum = new ConfigKey("listen.evbevik.config.album_label_min_num");

    /* freemode 开通VIP按钮显示开关*/
    ConfigKey freemodeVipBtnVisible = new ConfigKey("listen.switchparam.freemode_vip_btn_visible");
    /* 有声书freemode弹窗关闭后再次弹出间隔 */
    ConfigKey lbookFreemodeCloseInterval = new ConfigKey("listen.switchparam.lbook_freemode_close_interval");
    /* freemode弹窗最大弹出次数 */
    ConfigKey freemodeMaxPopNum = new ConfigKey("listen.switchparam.freemode_max_pop_num");


    /**
     * This key and showAssetConfig share the "show_asset" prefix but are separate entries.
     */
    ConfigKey showAssetCardIds = new ConfigKey("listen.switchparam.show_asset_card_ids");

    /**
     * Separate from showAssetCardIds. Changing one leaves the other unchanged.
     */
    ConfigKey showAssetConfig = new ConfigKey("listen.switchparam.show_asset_config");

    /**
     * Switchparam key, used under the name it has.
     */
    ConfigKey v20HiedH5tabNovelnav = new ConfigKey("listen.switchparam.v20_hied_h5tab_novelnav");

    /**
     * Style-id list key under "evbevik.config", next to listenallStyleIds and navStartStyleIds.
     */
    ConfigKey childtabStyleIds = new ConfigKey("listen.evbevik.config.childtab_style_ids");

    /**
     * Switch key under "listen.switchparam", read on its own with no link to the other lbook keys.
     */
    ConfigKey lbookQueueFixEnable = new ConfigKey("listen.switchparam.lbook_queue_fix_enable");

    /* 是否展示书虫任务中心弹窗 */
    ConfigKey showNovelTaskCenterDialog = new ConfigKey("listen.switchparam.show_novel_task_center_dialog");
    /*书虫任务中心弹窗消失时间 */
    ConfigKey novelTaskCenterDismissTime = new ConfigKey("listen.switchparam.novel_task_center_dismiss_time");
    /*书虫任务中心弹窗延迟弹起时间 */
    ConfigKey novelTaskCenterDelayTime = new ConfigKey("listen.switchparam.novel_task_center_delay_time");
    /*书虫任务中心的toast文案*/
    ConfigKey novelTaskCenterToasts1 = new ConfigKey("listen.switchparam.novel_task_center_toasts_1");

    /**
     * Goes with mineProgramShowAdIds below. Both keys are under "listen.switchparam".
     */
    ConfigKey mineProgramAdRestartTime = new ConfigKey("listen.switchparam.mine_program_ad_restart_time");
    /* 我的节目展示广告的id */
    ConfigKey mineProgramShowAdIds = new ConfigKey("listen.switchparam.mine_program_show_ad_ids");

    /* 可刷新的节目分类id */
    ConfigKey programCategoryCanRefreshId = new ConfigKey("listen.switchparam.program_category_can_refresh_id");

    /*订阅vip弹窗id*/
    ConfigKey subscribeVipDialogIds = new ConfigKey("listen.switchparam.subscribe_vip_dialog_ids");
    /**
     * Goes with subscribeVipDialogIds above, which holds the dialog ids. This key is the interval
     * setting.
     */
    ConfigKey subscribeVipDialogInterval = new ConfigKey("listen.switchparam.subscribe_vip_dialog_interval");
    /**
     * An id list under switchparam, separate from the navStartStyleIds entry.
     */
    ConfigKey showDetailNewStyleIds = new ConfigKey("listen.switchparam.show_detail_new_style_ids");
    /**
     * An id list under switchparam, separate from showDetailNewStyleIds.
     */
    ConfigKey showPlayerSeriesIds = new ConfigKey("listen.switchparam.show_player_series_ids");

    /**
     * An id list under switchparam, separate from the other dialog id lists.
     */
    ConfigKey downloadSingleNewDialogIds = new ConfigKey("listen.switchparam.download_single_new_dialog_ids");

    /*vip到期时间*/
    ConfigKey vipExpireTime = new ConfigKey("listen.evbevik.switchparam.vip_expire_time");
    /*惊喜折扣用户提示*/
    ConfigKey surpriseDiscountUserTips = new ConfigKey("listen.evbevik.switchparam.surprise_discount_user_tips");
    /*vip用户提示*/
    ConfigKey vipTipsUser = new ConfigKey("evbevik.switchparam.vip_tips_user");
    /*普通用户开通提示*/
    ConfigKey normalUserOpenTips = new ConfigKey("evbevik.switchparam.normal_user_open_tips");
    /*折扣vip样式*/
    ConfigKey discountVipStyle = new ConfigKey("evbevik.switchparam.discount_vip_style");
    /*折扣vip限制*/
    ConfigKey discountVipLimit = new ConfigKey("evbevik.switchparam.discount_vip_limit");

    /*是否开启vip效果*/
    ConfigKey enableVipEffect = new ConfigKey("evbevik.switchparam.enable_vip_effect");
    /*开启vip效果的白名单*/
    ConfigKey enableVipEffectWhitelist = new ConfigKey("evbevik.switchparam.enable_vip_effect_whitelist");
    /*导航默认打开的style id*/
    ConfigKey navStartStyleIds = new ConfigKey("listen.evbevik.config.nav_start_style_ids");
    /*是否使用新的apm上报播放*/
    ConfigKey useNewPlayApm = new ConfigKey("listen.evbevik.lbook.use_new_play_apm");
    /*儿童版首页推荐开关*/
    ConfigKey lbookChildrenHomeRec = new ConfigKey("listen.switchparam.lbook_children.home_rec");

    //儿童版首页推荐文案
    ConfigKey lbookChildrenHomeRecText = new ConfigKey("listen.otherparam.lbook_children.home_rec_text");

    /**
     * Sits under "listen.otherparam", the same group as lbookChildrenHomeRecText, not under
     * switchparam.
     */
    ConfigKey lbookChildrenSearchFileUrl = new ConfigKey("listen.otherparam.lbook_children.search_file_url");


    /*有声FM推荐模块*/
    ConfigKey listAudiobookRecommend = new ConfigKey("listen.fm.url.list_audiobook_recommend");
    //===========================AD==============================
    /*音频弹窗广告链接*/
    ConfigKey audioPopupUrl = new ConfigKey("listen.admodule.url.audio_popup");

    //===========================Program==============================
    //节目vip广告banner
    ConfigKey programVipAdBanner = new ConfigKey("listen.program.vip_ad_banner");

    // ===========================免费专区==============================
    ConfigKey freezoneBanner = new ConfigKey("listen.fm.url.freezone_banner");

    /**
     * This key sits under "listen.radio", away from the openapi viplisten keys below, although the
     * name is similar.
     */
    ConfigKey viplistenTagRecommend = new ConfigKey("listen.radio.viplisten_tag_recommend");

    // ================================免费专区==============================
    ConfigKey freezoneTag = new ConfigKey("listen.fm.url.freezone_tag");

    /**
     * FM顶部tab
     */
    ConfigKey fmTopTab = new ConfigKey("listen.fm.url.top_tab");

    /**
     * 分类请求banner接口
     */
    ConfigKey classifyBanner = new ConfigKey("listen.evbevik.classify.banner");

    // ==============================新版配置Openapi==========================
    ConfigKey broadcastV3 = new ConfigKey("listen.openapi.evbevik.url.broadcast_v3");   //电台主页接口

    /**
     * This key is separate from kmrAlbum above, which reads "listen.albummodule.kmr.album". Pick
     * the field whose string matches the value being read.
     */
    ConfigKey kmrAlbums = new ConfigKey("listen.openapi.evbevik.url.kmr_albums");

    /**
     * Unlike the openapi URL keys around it, this is a switchparam key.
     */
    ConfigKey bookUploadTagIds = new ConfigKey("listen.switchparam.book_upload_tag_ids"); // 上传有声书的标签id

    /**
     * V3 and V4 below are separate keys. Setting one leaves the other unchanged.
     */
    ConfigKey complexAlbumListV3 = new ConfigKey("listen.openapi.evbevik.url.complex_album_list_v3");  //综合专辑列表_V3

    /**
     * Separate from complexAlbumListV3. Each version is its own entry.
     */
    ConfigKey complexAlbumListV4 = new ConfigKey("listen.openapi.evbevik.url.complex_album_list_v4");  //综合专辑列表_V4

    ConfigKey singerAlbumV2 = new ConfigKey("listen.openapi.evbevik.url.singer_album_v2");  //歌手专辑v2

    ConfigKey freezonePartitionV2 = new ConfigKey("listen.openapi.evbevik.url.freezone_partition_v2"); //免费专区分类_v2

    ConfigKey freezoneTagRecommendV2 = new ConfigKey("listen.openapi.evbevik.url.freezone_tag_recommend_v2"); //免费专区标签推荐_V2

    /**
     * Openapi path. The V3 version further down uses a different namespace.
     */
    ConfigKey tagPartitionV2 = new ConfigKey("listen.openapi.evbevik.url.tag_partition_v2"); //标签分类_V2

    /**
     * The V3 key lives under "listen.evbevik.url", not the openapi path that tagPartitionV2
     * uses, so the two versions are read from different namespaces.
     */
    ConfigKey tagPartitionV3 = new ConfigKey("listen.evbevik.url.tag_partition_v3");

    /**
     * 重新加载标签分类
     */
    ConfigKey tagReloadPartition = new ConfigKey("listen.evbevik.url.tag_reload_partition");

    /**
     * 请求分区的专辑列表
     */
    ConfigKey partitionAlbumList = new ConfigKey("listen.evbevik.url.partition_album_list");

    /**
     * This key is separate from listAudiobookPartitions, which sits under
     * "listen.musicstore.service". Setting one entry has no effect on the other.
     */
    ConfigKey openApiListAudiobookPartitions = new ConfigKey("listen.openapi.evbevik.url.list_audiobook_partitions");

    /**
     * Each partitions version (plain, V2, V3) is its own key with its own value.
     */
    ConfigKey listAudiobookPartitionsV2 = new ConfigKey("listen.openapi.evbevik.url.list_audiobook_partitions_v2");

    /**
     * Separate from V2. Callers choose a version by choosing the field.
     */
    ConfigKey listAudiobookPartitionsV3 = new ConfigKey("listen.openapi.evbevik.url.list_audiobook_partitions_v3");

    /**
     * The trailing 2 appears only in the field name. The key string has no version suffix, so do
     * not add one to match the field.
     */
    ConfigKey channelSceneProgramList2 = new ConfigKey("listen.openapi.evbevik.url.channel_scene_program_list");

    ConfigKey listAudiobookYueku = new ConfigKey("listen.openapi.evbevik.url.list_audiobook_yueku");  //乐库有声书列表

    ConfigKey viplistenPartition = new ConfigKey("listen.openapi.evbevik.url.viplisten_partition"); //vip畅听分类

    ConfigKey viplistenAlbumSelection = new ConfigKey("listen.openapi.evbevik.url.viplisten_album_selection"); //vip畅听精选专辑

    ConfigKey viplistenTagAlbum = new ConfigKey("listen.openapi.evbevik.url.viplisten_tag_album"); //vip畅听标签专辑

    ConfigKey freezoneTagData = new ConfigKey("listen.openapi.evbevik.url.freezone_tag_data"); //免费专区标签数据

    ConfigKey similarAlbumV3 = new ConfigKey("listen.openapi.evbevik.url.similar_album_v3"); //相似专辑_v3

    /**
     * The plain, V2 and V3 tag-recommend keys are three separate entries under the same openapi
     * path.
     */
    ConfigKey tagRecommend = new ConfigKey("listen.openapi.evbevik.url.tag_recommend"); //标签推荐

    /**
     * Separate from tagRecommend and tagRecommendV3.
     */
    ConfigKey tagRecommendV2 = new ConfigKey("listen.openapi.evbevik.url.tag_recommend_v2"); //标签推荐_v2

    /**
     * Separate from tagRecommend and tagRecommendV2.
     */
    ConfigKey tagRecommendV3 = new ConfigKey("listen.openapi.evbevik.url.tag_recommend_v3"); //标签推荐_v3

    //============================program==================================
    ConfigKey mineProgramUpdate2 = new ConfigKey("listen.mine_program_update");
    /**
     * This key has no category segment after "listen.". It is not the same entry as the
     * mineProgram keys under switchparam.
     */
    ConfigKey mineProgramAdData = new ConfigKey("listen.mine_program_ad_data");

    //============================查询IMSI==============================
    ConfigKey queryImsi = new ConfigKey("listen.static.query.imsi");

    //================= 会员广告 =================
    ConfigKey bookVipAdEnable = new ConfigKey("listen.switchparam.book_vip_ad_enable");
    /**
     * Sits under "switchparam.evbevik", not directly under switchparam like bookVipAdEnable
     * above it.
     */
    ConfigKey pasterWhitelistEnable = new ConfigKey("listen.switchparam.evbevik.paster_whitelist_enable");

    //vip专区vip是否可见
    ConfigKey bookVipareaVipVisible = new ConfigKey("listen.switchparam.book_viparea_vip_visivle");
    /**
     * This path is under "openapi.audiobook", not "openapi.evbevik" like the openapi entries
     * around it.
     */
    ConfigKey getBusinessResPrivilege = new ConfigKey("listen.openapi.audiobook.url.get_business_res_privilege");
    /**
     * In this key the version marker comes first ("v2_album_audios"), unlike the "_v2" suffix used
     * elsewhere.
     */
    ConfigKey v2AlbumAudios = new ConfigKey("listen.openapi.evbevik.url.v2_album_audios");
    /**
     * Switchparam key next to the vip-area settings.
     */
    ConfigKey bookGuideSvip = new ConfigKey("listen.switchparam.book_guide_svip");

    //================= 详情页 =================
    ConfigKey bookDetailBarIconVisible = new ConfigKey("listen.switchparam.book_detail_bar_icon_visible");
    /**
     * Goes with bookDetailBarIconVisible above. Both are detail-page switches under switchparam.
     */
    ConfigKey bookIntroSimilarVisible = new ConfigKey("listen.switchparam.book_intro_similar_visible");

    /**
     * Openapi long-audio URL key, grouped here with the detail-page keys.
     */
    ConfigKey timeFmInfo = new ConfigKey("listen.openapi.evbevik.url.time_fm_info");

    /* vip用户的VIP图标显示开关*/
    ConfigKey vipIconVisibleVip = new ConfigKey("listen.switchparam.evbevik.vip_icon_visible_vip");
    /* 普通用户的VIP图标显示开关*/
    ConfigKey vipIconVisibleNormal = new ConfigKey("listen.switchparam.evbevik.vip_icon_visible_normal");

    /*详情页vipbar文案(vip用户)*/
    ConfigKey detailVipbarTxtVip = new ConfigKey("listen.evbevik.detail_vipbar_txt_vip");
    /*详情页vipbar文案(非vip用户)*/
    ConfigKey detailVipbarTxtFree = new ConfigKey("listen.evbevik.detail_vipbar_txt_free");
    /*有声书详情页vipbar是否可见*/
    ConfigKey lbookDetailVipbarVisible = new ConfigKey("listen.switchparam.lbook_detail_vipbar_visible");

    //视频列表接口
    ConfigKey userVideoListV1 = new ConfigKey("listen.openapi.evbevik.url.user_video_list_v1");
    /**
     * V1 and V2 below are separate keys. userVideoListV1 above is a third, separate entry.
     */
    ConfigKey videoListV1 = new ConfigKey("listen.openapi.evbevik.url.video_list_v1");
    /**
     * Separate from videoListV1.
     */
    ConfigKey videoListV2 = new ConfigKey("listen.openapi.evbevik.url.video_list_v2");

    //书虫视频开始动画时间
    ConfigKey novelVideoStartAnimTime = new ConfigKey("listen.switchparam.evbevik.novel_video_start_anim_time");

    /**
     * Openapi long-audio URL key, separate from the recommend keys elsewhere.
     */
    ConfigKey recommendFeedback = new ConfigKey("listen.openapi.evbevik.url.recommend_feedback");

    /**
     * Sits under "listen.kugouvip.url" along with trialVipReceiveInfo, genOrderno and
     * userReceiveVip.
     */
    ConfigKey receiveTrialVip = new ConfigKey("listen.kugouvip.url.receive_trial_vip");

    /**
     * The last part of this key has a dot inside it ("trial_vip.receive_info"). It is matched as a
     * whole string, so keep the dot.
     */
    ConfigKey trialVipReceiveInfo = new ConfigKey("listen.kugouvip.url.trial_vip.receive_info");
    //freemode取消广告开关
    ConfigKey freemodeCancelAdSwitch = new ConfigKey("listen.switchparam.evbevik.freemode_cancel_ad_switch");
    //缓存listenall
    ConfigKey listenallCacheMinutes = new ConfigKey("listen.kugouvip.config.listenall_cache_minutes");

    //缓存 receive_info
    ConfigKey receiveInfoCacheMinutes = new ConfigKey("listen.kugouvip.config.receive_info_cache_minutes");


    /**
     * Kugouvip URL key, grouped with userReceiveVip.
     */
    ConfigKey genOrderno = new ConfigKey("listen.kugouvip.url.gen_orderno");
    /**
     * Kugouvip URL key, separate from receiveTrialVip.
     */
    ConfigKey userReceiveVip = new ConfigKey("listen.kugouvip.url.user_receive_vip");

    //举报数据详情
    ConfigKey reportDataDetail = new ConfigKey("listen.bookreport.url.report_data_detail");
    //举报提交
    ConfigKey reportVideoOrder = new ConfigKey("listen.bookreport.url.report_video_order");
    //激励解锁后的权益有效时长（小时）
    ConfigKey rewardUnlockEffectHours = new ConfigKey("listen.switchparam.book.reward_unlock_effect_hours");
    //每日观看激励广告的次数
    ConfigKey rewardAdUnlockCountEveryday = new ConfigKey("listen.switchparam.book.reward_ad_unlock_count_everyday");
    //两次激励广告的间隔时间
    ConfigKey rewardAdUnlockInterval = new ConfigKey("listen.switchparam.book.reward_ad_unlock_interval");
    //激励解锁策略
    ConfigKey rewardUnlockStrategy = new ConfigKey("listen.switchparam.book.reward_unlock_strategy");
    //激励解锁入口id
    ConfigKey bookRewardEntranceIds = new ConfigKey("listen.switchparam.book_reward_entrance_ids");
    //详情页vipbar id
    ConfigKey bookDetailVipbarIds = new ConfigKey("listen.switchparam.book_detail_vipbar_ids");
    //购买协议默认勾选状态
    ConfigKey buyAgreementSelect = new ConfigKey("listen.switchparam.book.buy_agreement_select");

    //贴片广告禁用控制按钮的id
    ConfigKey pasterAdCtrlbtnDisableIds = new ConfigKey("listen.switchparam.evbevik.pasterad_ctrlbtn_disable_ids");

    //svip免广告的id
    ConfigKey svipAdfreeIds = new ConfigKey("listen.switchparam.evbevik.svip_adfree_ids");
    //热门电台列表标记
    ConfigKey norriTiaListFlag = new ConfigKey("listen.switchparam.evbevik.hot_radio_list_flag");
    //热门电台入口id
    ConfigKey norriTiaEntranceIds = new ConfigKey("listen.switchparam.evbevik.hot_radio_entrance_ids");
    //大咖入口id
    ConfigKey bigShotEntranceIds = new ConfigKey("listen.switchparam.evbevik.big_shot_entrance_ids");

    //助眠tab索引
    ConfigKey sleephelpTabindex = new ConfigKey("listen.switchparam.evbevik.sleephelp_tabindex");
    //style列表多行显示
    ConfigKey styleMultirowIds = new ConfigKey("listen.switchparam.evbevik.style_multirow_ids");
    //style是否可以滑动
    ConfigKey styleScrollIds = new ConfigKey("listen.switchparam.evbevik.style_scroll_ids");
    //点击可直接跳转至播放器的id
    ConfigKey jumpPlayerIds = new ConfigKey("listen.switchparam.evbevik.jump_player_ids");

    //书虫任务提示文案
    ConfigKey novelTaskTipsTxt = new ConfigKey("listen.novel.config.task_tips_txt");

    //书虫任务提示最大展示次数
    ConfigKey novelTaskTipsMaxcount = new ConfigKey("listen.novel.config.task_tips_maxcount");

    //音频播放页广告接口
    ConfigKey audioPlayPageUrl = new ConfigKey("listen.admodule.url.audio_play_page");

    //播放广告是否请求网络
    ConfigKey playadsReqNet = new ConfigKey("listen.switchparam.evbevik.playads.req_net");

    //贴片广告取消列表
    ConfigKey pasterCancelList = new ConfigKey("listen.evbevik.url.paster_cancel_list");

    //广告开始播放后的自动销毁时间
    ConfigKey playadsAutodestructTime = new ConfigKey("listen.switchparam.evbevik.playads.autodestruct_time");

    //背景广告停留时间
    ConfigKey playadsBgStayTime = new ConfigKey("listen.switchparam.evbevik.playads.bg_stay_time");

    //背景广告在歌词后展示
    ConfigKey playadsBgAdShowAfterLyric = new ConfigKey("listen.switchparam.evbevik.playads.bg_ad_show_after_lyric");

    //背景广告动画的时长
    ConfigKey playadsBgAdAnimationMs = new ConfigKey("listen.switchparam.evbevik.playads.bg_ad_animation_ms");

    //广告配置文件的过期时间
    ConfigKey adconfigExpireDuration = new ConfigKey("listen.switchparam.evbevik.adconfig_expire_duration");

    //图片广告展示时长
    ConfigKey imgadsDisplayDuration = new ConfigKey("listen.switchparam.evbevik.imgads.display_duration");

    //贴片广告超时时间
    ConfigKey patchadsTimeoutDuration = new ConfigKey("listen.switchparam.evbevik.patchads.timeout_duration");

    //赠送vip需要观看的广告次数
    ConfigKey giveVipNeedAdCount = new ConfigKey("listen.switchparam.book.give_vip_need_ad_count");

    //激励赠送vip开关
    ConfigKey rewardGiveVipEnable = new ConfigKey("listen.switchparam.book.reward_give_vip_enable");

    //激励不支持提示的id
    ConfigKey rewardNosupportTipsIds = new ConfigKey("listen.switchparam.book.reward_nosupport_tips_ids");

    //赠送vip的有效期时间
    ConfigKey rewardGiveVipEffectHours = new ConfigKey("listen.switchparam.book.reward_give_vip_effect_hours");

    //一天可领取vip的次数
    ConfigKey rewardVipTimesEveryday = new ConfigKey("listen.switchparam.book.reward_vip_times_everyday");

    //获得激励vip的时间
    ConfigKey gainRewardVipTime = new ConfigKey("listen.switchparam.book.gain_reward_vip_time");

    //皮肤首页栏配置开关
    ConfigKey enableSkinHomeBarConfig = new ConfigKey("listen.switchparam.skin.enable_skin_home_bar_config");

    //freemode引导间隔天数
    ConfigKey freemodeGuideIntervalDays = new ConfigKey("listen.switchparam.evbevik.freemode_guide_interval_days");

    //freemode挂件间隔天数
    ConfigKey freemodePendantIntervalDays = new ConfigKey("listen.switchparam.evbevik.freemode_pendant_interval_days");

    //freemode每日解锁最大次数
    ConfigKey freemodeUnlockMaxcountEveryday = new ConfigKey("listen.switchparam.evbevik.freemode_unlock_maxcount_everyday");

    //freemode vip有效分钟数
    ConfigKey freemodeVipEffectMinutes = new ConfigKey("listen.switchparam.evbevik.freemode_vip_effect_minutes");

    //首页长音频推荐歌曲
    ConfigKey homeRecommendSong = new ConfigKey("listen.switchparam.home_evbevik_recommend_song");

    //为你推荐歌曲
    ConfigKey soundreadRecommendSong = new ConfigKey("listen.soundread.url.recommend_song");

    //获取文章内容
    ConfigKey articleContent = new ConfigKey("listen.recordaudio.url.article_content");

    //文章章节内容
    ConfigKey articleChapterContent = new ConfigKey("listen.recordaudio.url.article_chapter_content");

    //文章第一章
    ConfigKey articleFirstChapter = new ConfigKey("listen.recordaudio.url.article_first_chapter");

    //新模块配置接口
    ConfigKey moduleConfigNew = new ConfigKey("listen.evbevik.url.module_config_new");

    //为你推荐歌曲v3
    ConfigKey soundreadRecommendSongV3 = new ConfigKey("listen.soundread.url.recommend_song_v3");
    // 模块配置v1
    ConfigKey moduleConfigV1 = new ConfigKey("listen.evbevik.url.module_config_v1");

    //金刚区配置v2
    ConfigKey kingkongConfigV2 = new ConfigKey("listen.evbevik.url.kingkong_config_v2");
    /* 有声书星球圈关键词列表 */
    ConfigKey starZoneKeywordList = new ConfigKey("listen.evbevik.url.star_zone_keyword_list");
    /*  有声书星球圈音频列表   */
    ConfigKey starZoneAudioList = new ConfigKey("listen.evbevik.url.star_zone_audio_list");
    /*  有声书星球圈关键词详情  */
    ConfigKey starZoneKeywordDetail = new ConfigKey("listen.evbevik.url.star_zone_keyword_detail");

    /* 专辑及歌曲v2 */
    ConfigKey albumAndSongsV2 = new ConfigKey("listen.evbevik.url.album_and_songs_v2");

    // 下载长音频专辑音频
    ConfigKey downloadLongAlbumAudios = new ConfigKey("listen.evbevik.url.download_long_album_audios");
    //儿童版IP列表
    ConfigKey childIpList = new ConfigKey("listen.evbevik.url.child_ip_list");
    // 儿童版保存标签
    ConfigKey childTagSave = new ConfigKey("listen.evbevik.url.child_tag_save");
    //儿童版tag列表
    ConfigKey childTagList = new ConfigKey("listen.evbevik.url.child_tag_list");
    //儿童版tag下的专辑列表
    ConfigKey childTagAlbumList = new ConfigKey("listen.evbevik.url.child_tag_album_list");

    //书籍公告
    ConfigKey bookAnnouncement = new ConfigKey("listen.valrovel.url.book_announcement");
    //书籍元信息
    ConfigKey bookMetaInfo = new ConfigKey("listen.valrovel.url.book_meta_info");

    // ---- merged from KGConfigKeys.10.java ----
    ConfigKey bookTrackerInfo = new ConfigKey("listen.valrovel.url.book_tracker_info");
    ConfigKey evbeVikDetailExposeSelfInterval = new ConfigKey("listen.switchparam.evbevik.detail.expose_self_interval");
    ConfigKey evbeVikDetailEverydayMaxCount = new ConfigKey("listen.switchparam.evbevik.detail.everyday_maxcount");
    ConfigKey evbeVikDetailRadioEverydayMaxCount = new ConfigKey("listen.switchparam.evbevik.detail.radio_everyday_maxcount");
    ConfigKey evbeVikDetailAdCloseInterval = new ConfigKey("listen.switchparam.evbevik.detail.adclose_interval");
    ConfigKey lbookNovelDelayDisplayIds = new ConfigKey("listen.switchparam.lbook.novel_delay_display_ids");
    ConfigKey lbookLisnovelBannerDisplayIds = new ConfigKey("listen.switchparam.lbook.lisnovel_banner_display_ids");
    ConfigKey evbeVikDetailNovelExposeSelfInterval = new ConfigKey("listen.switchparam.evbevik.detail.novel_expose_self_interval");
    ConfigKey evbeVikDetailNovelEverydayMaxCount = new ConfigKey("listen.switchparam.evbevik.detail.novel_everyday_maxcount");
    ConfigKey evbeVikDetailNovelRadioEverydayMaxCount = new ConfigKey("listen.switchparam.evbevik.detail.novel_radio_everyday_maxcount");
    ConfigKey evbeVikDetailNovelCloseInterval = new ConfigKey("listen.switchparam.evbevik.detail.novel_close_interval");
    ConfigKey evbeVikRecommendIndexUrl = new ConfigKey("listen.evbevik.url.recommend_index");
    ConfigKey evbeVikRecommendSlideUrl = new ConfigKey("listen.evbevik.url.recommend_slide");
    ConfigKey evbeVikCategoryIndexUrl = new ConfigKey("listen.evbevik.url.category_index");
    ConfigKey evbeVikCategorySlideUrl = new ConfigKey("listen.evbevik.url.category_slide");
    ConfigKey audiobookMyprogramTopBannerToppingIds = new ConfigKey("listen.audiobook.myprogram.top_banner_topping_ids");
    ConfigKey valroVelGuideShow = new ConfigKey("listen.switchparam.read_novel_guide_show");
    /**
     * The key string ends in "windo" while the field name says "Window". The string is what
     * ConfigKey receives, so changing its spelling changes which key is used. Renaming the field
     * does not.
     */
    ConfigKey audioNovelFloatWindow = new ConfigKey("listen.switchparam.audio_novel_float_windo");
    ConfigKey minprogramCount = new ConfigKey("listen.switchparam.minprogram_count");
    ConfigKey introVisible = new ConfigKey("listen.switchparam.intro_visible");
    ConfigKey valroVelDetailStyle = new ConfigKey("listen.switchparam.read_novel_detail_style");
    ConfigKey evbevikRecommendationUserId = new ConfigKey("listen.switchparam.evbevik_recommendation_userid");
    ConfigKey novelBannerGdtUserId = new ConfigKey("listen.switchparam.novel_banner_gdt_userid");
    /**
     * The string reads "interva_time", not "interval_time". As with the other keys, that exact
     * text is the key, whatever the field is called.
     */
    ConfigKey novelBannerIntervalTime = new ConfigKey("listen.switchparam.novel_banner_interva_time");
    ConfigKey showRadioReddot = new ConfigKey("listen.switchparam.show_radio_reddot");
    ConfigKey mineProgramUpdate = new ConfigKey("listen.switchparam.mine_program_update");
    ConfigKey soundreadDetailpageModeSwitch = new ConfigKey("listen.soundread.detailpage.modeswitch");
    ConfigKey recProgramList = new ConfigKey("listen.rec.program_list");
    ConfigKey vipUserInfo = new ConfigKey("listen.kugouvip.url.vip_userinfo");
    ConfigKey vipProductInfoV1 = new ConfigKey("listen.kugouvip.url.get_productinfo_v1");
    ConfigKey vipDiscountProductV3 = new ConfigKey("listen.kugouvip.url.discount_product_v3");
    ConfigKey vipDiscountCacheDuration = new ConfigKey("listen.kugouvip.config.discount_cache_duration");
    ConfigKey vipSuperUserWelfare = new ConfigKey("listen.kugouvip.url.super_userwelfare");
    ConfigKey vipSuperWelfareList = new ConfigKey("listen.kugouvip.url.super_welfarelist");
    ConfigKey vipSuperWelfareRec = new ConfigKey("listen.kugouvip.url.super_welfarerec");
    ConfigKey bookValroVel = new ConfigKey("listen.book.read_novel");
    ConfigKey zfbWxPay = new ConfigKey("listen.switchparam.zfb_wx_pay");
    /**
     * This key is ordered "listen.switchparam.novel", but the next two put "novel" before
     * "switchparam". Segment order is not uniform across keys, so a new key should copy the exact
     * string rather than follow a pattern.
     */
    ConfigKey novelBuyAgreementSelect = new ConfigKey("listen.switchparam.novel.buy_agreement_select");
    ConfigKey novelAutoBuySelect = new ConfigKey("listen.switchparam.novel.auto_buy_select");
    ConfigKey novelAutoBuySuccessToast = new ConfigKey("listen.novel.switchparam.auto_buy_success_toast");
    ConfigKey novelBuyFreeAd = new ConfigKey("listen.novel.switchparam.buy_free_ad");
    ConfigKey evbeVikDiffAnchorRole = new ConfigKey("listen.evbevik.switchparam.diff_anchor_role");
    ConfigKey evbeVikRadioNameHint = new ConfigKey("listen.evbevik.switchparam.radio_name_hint");
    /**
     * The _v2 key is a separate ConfigKey with its own name. Anything stored under
     * "radio_name_hint" is not reached through this field, and the reverse also holds.
     */
    ConfigKey evbeVikRadioNameHintV2 = new ConfigKey("listen.evbevik.switchparam.radio_name_hint_v2");
    ConfigKey evbeVikUploadRecordAudio = new ConfigKey("listen.evbevik.url.upload_record_audio");
    ConfigKey homepageRecommendHobby = new ConfigKey("listen.soundreadmodel.homepage_recommend_hobby");
    /**
     * The V3 to V6 variants are each independent keys. Adding a version means adding a new field
     * with its own string, not changing an older one.
     */
    ConfigKey homepageRecommendV3 = new ConfigKey("listen.soundreadmodel.homepage_recommend_v3");
    ConfigKey homepageRecommendV4 = new ConfigKey("listen.soundreadmodel.homepage_recommend_v4");
    ConfigKey homepageRecommendV5 = new ConfigKey("listen.soundreadmodel.homepage_recommend_v5");
    ConfigKey homepageRecommendV6 = new ConfigKey("listen.soundreadmodel.homepage_recommend_v6");
    ConfigKey homepageXrecRecommend = new ConfigKey("listen.soundreadmodel.homepage_xrec_recommend");
    ConfigKey homepageXrecRecommendV2 = new ConfigKey("listen.soundreadmodel.homepage_xrec_recommend_v2");
    ConfigKey selectedProgramCards = new ConfigKey("listen.soundreadmodel.selected_program_cards");
    ConfigKey homepageHealMusicSongUrl = new ConfigKey("listen.soundreadmodel.homepage_heal_music_song_url");
    ConfigKey evbeVikHealMusicStyleIds = new ConfigKey("listen.switchparam.evbevik.heal_music_style_ids");
    ConfigKey lbookBottomGuideDialogText = new ConfigKey("listen.switchparam.lbook_bottom_guide_dialog_text");
    ConfigKey downloadGuideDialogLink = new ConfigKey("listen.switchparam.download_guide_dialog_link");
    ConfigKey addBookGuideDialogLink = new ConfigKey("listen.switchparam.add_book_guide_dialog_link");
    ConfigKey recommendCacheTime = new ConfigKey("listen.soundreadmodel.recommend_cache_time");
    ConfigKey recommendPlayCompleteTime = new ConfigKey("listen.soundreadmodel.recommend_play_complete_time");
    ConfigKey recPlayCompleteTimeShort = new ConfigKey("listen.soundreadmodel.rec_play_complete_time_short");
    ConfigKey recAudioDiffDuration = new ConfigKey("listen.soundreadmodel.rec_audio_diff_duration");
    ConfigKey homepageHealMusic = new ConfigKey("listen.soundreadmodel.homepage_heal_music");
    ConfigKey recommendUploadTime = new ConfigKey("listen.soundreadmodel.recommend_upload_time");
    ConfigKey telbeTec = new ConfigKey("listen.evbevik.url.guess_follow");
    ConfigKey telbeTecV2 = new ConfigKey("listen.evbevik.url.guess_follow_v2");
    ConfigKey telbeTecV3 = new ConfigKey("listen.evbevik.url.guess_follow_v3");
    ConfigKey aiPerName = new ConfigKey("listen.switchparam.ai_per_name");
    ConfigKey radioNameV2 = new ConfigKey("listen.switchparam.radio_name_v2");
    ConfigKey radioNameV3 = new ConfigKey("listen.switchparam.radio_name_v3");
    ConfigKey radioNameSearch = new ConfigKey("listen.switchparam.radio_name_search");
    ConfigKey radioClassifyH5 = new ConfigKey("listen.switchparam.radio.classify.h5");
    ConfigKey aiPerSplit = new ConfigKey("listen.switchparam.ai_per_split");
    ConfigKey aiReadApi = new ConfigKey("listen.switchparam.ai_read_api");
    ConfigKey aiReadInjectJs = new ConfigKey("listen.ai.read.inject_js");
    ConfigKey aiwebRead = new ConfigKey("listen.switchparam.aiweb_read");
    ConfigKey allowHomePageH5Dialog = new ConfigKey("listen.switchparam.allow_home_page_h5_dialog");
    ConfigKey lbookProductDetail = new ConfigKey("listen.common.lbook.product_detail");
    ConfigKey lbookProductTxText2audio = new ConfigKey("listen.common.lbook.product_tx_text2audio");
    ConfigKey lbookProductText2audio = new ConfigKey("listen.common.lbook.product_text2audio");
    ConfigKey lbookProductKgText2audio = new ConfigKey("listen.common.lbook.product_kg_text2audio");
    ConfigKey lbookAudioBackground = new ConfigKey("listen.common.lbook.audio_background");
    ConfigKey lbookProductAdd = new ConfigKey("listen.common.lbook.product_add");
    ConfigKey lbookProductListPublic = new ConfigKey("listen.common.lbook.product_list_public");
    ConfigKey lbookProductListPrivate = new ConfigKey("listen.common.lbook.product_list_private");
    ConfigKey lbookProductCollectionList = new ConfigKey("listen.common.lbook.product_collection_list");
    ConfigKey lbookProductViewAdd = new ConfigKey("listen.common.lbook.product_view_add");
    ConfigKey lbookProductCollectionDelete = new ConfigKey("listen.common.lbook.product_collection_delete");
    ConfigKey lbookProductReleased = new ConfigKey("listen.common.lbook.product_released");
    ConfigKey lbookProductDelete = new ConfigKey("listen.common.lbook.product_delete");
    ConfigKey lbookProductCollectionAdd = new ConfigKey("listen.common.lbook.product_collection_add");
    ConfigKey lbookProductRecommend = new ConfigKey("listen.common.lbook.product_recommend");
    ConfigKey lbookProductRecommendFilterV3 = new ConfigKey("listen.common.lbook.product_recommend_filter_v3");
    ConfigKey lbookRadioDetail = new ConfigKey("listen.common.lbook.radio_detail");
    ConfigKey lbookRadioProductList = new ConfigKey("listen.common.lbook.radio_product_list");
    ConfigKey lbookUserSubRadio = new ConfigKey("listen.common.lbook.user_sub_radio");
    ConfigKey lbookUserUnsubRadio = new ConfigKey("listen.common.lbook.user_unsub_radio");
    ConfigKey lbookRadioRecommendList = new ConfigKey("listen.common.lbook.radio_recommend_list");
    ConfigKey lbookRadioList = new ConfigKey("listen.common.lbook.radio_list");
    ConfigKey lbookReportCategoryList = new ConfigKey("listen.common.lbook.report_category_list");
    ConfigKey lbookUserRadioList = new ConfigKey("listen.common.lbook.user_radio_list");
    ConfigKey lbookUserSubRadioList = new ConfigKey("listen.common.lbook.user_sub_radio_list");
    /**
     * This key uses the "listen.fm.url" prefix even though it sits among the lbook keys. Position
     * in this list has no effect on the key.
     */
    ConfigKey fmSearchAlbum = new ConfigKey("listen.fm.url.search_album");
    ConfigKey lbookRadioDelete = new ConfigKey("listen.common.lbook.radio_delete");
    ConfigKey lbookRadioAdd = new ConfigKey("listen.common.lbook.radio_add");
    ConfigKey lbookRadioEdit = new ConfigKey("listen.common.lbook.radio_edit");
    ConfigKey lbookRadioCategoryList = new ConfigKey("listen.common.lbook.radio_category_list");
    ConfigKey lbookReportRadio = new ConfigKey("listen.common.lbook.report_radio");
    ConfigKey lbookReportProduct = new ConfigKey("listen.common.lbook.report_product");
    /**
     * This key is built with an empty name. emptyConfigKeyAlt is a second, separate instance
     * created the same way, so the two fields are distinct objects.
     */
    ConfigKey emptyConfigKey = new ConfigKey("");
    ConfigKey vipmoduleCouponBatch = new ConfigKey("listen.vipmodule.url.coupon_batch");
    ConfigKey vipmoduleReceiveCoupon = new ConfigKey("listen.vipmodule.url.receive_coupon");
    ConfigKey vipmoduleMyCoupons = new ConfigKey("listen.vipmodule.url.my_coupons");
    ConfigKey vipmoduleUseCoupon = new ConfigKey("listen.vipmodule.url.use_coupon");
    ConfigKey norriTiaTitle = new ConfigKey("listen.switchparam.hot_radio_title");
    ConfigKey utilmoduleOrderCreate = new ConfigKey("listen.utilmodule.order.create");
    ConfigKey walletConsumption = new ConfigKey("listen.wallet.url.consumption");
    ConfigKey walletConsumptionV2 = new ConfigKey("listen.wallet.url.consumption_v2");
    ConfigKey utilmoduleGoodsAudioWholeprice = new ConfigKey("listen.utilmodule.goods.audio_wholeprice");
    ConfigKey utilmoduleAudioBooksSongs = new ConfigKey("listen.utilmodule.audio_books.songs");
    ConfigKey evbeVikAudioBooksSongsV6 = new ConfigKey("listen.evbevik.audio_books.songs_v6");
    ConfigKey walletQueryContract = new ConfigKey("listen.wallet.url.querycontract");
    ConfigKey walletEntrust = new ConfigKey("listen.wallet.url.entrust");
    ConfigKey walletConsumptionOrderNo = new ConfigKey("listen.wallet.url.consumption_order_no");
    ConfigKey mediastoreGetGoods = new ConfigKey("listen.mediastore.url.getgoods");
    ConfigKey staticBooksIndex = new ConfigKey("listen.static.books.index");
    ConfigKey recordBgAudioBackground = new ConfigKey("listen.record.bg_audio_background");
    ConfigKey storagemoduleAudioUploadTrackerI = new ConfigKey("listen.storagemodule.url.audio_upload_tracker_i");
    ConfigKey storagemoduleAudioUploadTrackerV3Url = new ConfigKey("listen.storagemodule.url.audio_upload_tracker_v3_url");
    ConfigKey storagemoduleTrackerV4 = new ConfigKey("listen.storagemodule.url.tracker_v4");
    /**
     * This is a separate instance from emptyConfigKey, built from the same empty string. Whether
     * the two count as the same key depends on ConfigKey, not on anything here.
     */
    ConfigKey emptyConfigKeyAlt = new ConfigKey("");
    ConfigKey usermoduleWelfareGetUserPendant = new ConfigKey("listen.usermodule.welfare.get_user_pendant");
    ConfigKey usermoduleWelfareGetUserPendantV2 = new ConfigKey("listen.usermodule.welfare.get_user_pendant_v2");
    ConfigKey usermoduleWelfareGetUserPendantPopinfo = new ConfigKey("listen.usermodule.welfare.get_user_pendant_popinfo");
    ConfigKey allowAllLoadDynamicHead = new ConfigKey("listen.switchparam.allow_all_load_dynamic_head");
    /**
     * These keys start with "ktv." rather than "listen.". Strings are passed to ConfigKey exactly
     * as written, and no prefix is added in this interface.
     */
    ConfigKey ktvStaticVipPendantPrivilege = new ConfigKey("ktv.static.vip.pendant_privilege");
    ConfigKey ktvStaticVipDecorationCenter = new ConfigKey("ktv.static.vip.decoration_center");
    ConfigKey templateparamShareSongs = new ConfigKey("listen.templateparam.share_songs");
    ConfigKey otherparamUiRenderRomList = new ConfigKey("listen.otherparam.ui_render_rom_list");
    ConfigKey enableUiRender = new ConfigKey("listen.switchparam.enable_ui_render");
    ConfigKey ucenterGetReviewpic = new ConfigKey("listen.ucenter.url.get_reviewpic");
    ConfigKey vip8CouponDiscount = new ConfigKey("listen.vip8.coupon.discount");
    ConfigKey downloadSongsTopToast = new ConfigKey("listen.switchparam.download_songs_top_toast");
    ConfigKey staticFlowIndex = new ConfigKey("listen.static.flow.index");
    ConfigKey staticFlowChinaNetH5 = new ConfigKey("listen.static.flow.china_net_h5");
    ConfigKey staticFlowUnicomH5 = new ConfigKey("listen.static.flow.unicom_h5");
    ConfigKey commentRecommendWithlike = new ConfigKey("listen.comment.recommend.withlike");
    ConfigKey playPageBpmEntry = new ConfigKey("listen.switchparam.play_page_bpm_entry");
    ConfigKey sampleparamMusichubRecommendTab = new ConfigKey("listen.sampleparam.musichub_recommend_tab");
    ConfigKey commentSubjectComments = new ConfigKey("listen.comment.subject.comments");
    ConfigKey albummoduleGetLatestFromSingerNames = new ConfigKey("listen.albummodule.url.get_latest_from_singer_names");
    ConfigKey admodulePlayPageGetBubble = new ConfigKey("listen.admodule.play_page.get_bubble");
    ConfigKey admodulePlayPageGetBubbleV2 = new ConfigKey("listen.admodule.play_page.get_bubble_v2");
    ConfigKey flowPlayPageWifiPlayDuration = new ConfigKey("listen.flow.play_page.wifi_play_duration");
    ConfigKey flowPlayPageWifiPlayDialogFrequency = new ConfigKey("listen.flow.play_page.wifi_play_dialog_frequency");
    ConfigKey favVipDialogFrequency = new ConfigKey("listen.switchparam.fav_vip_dialog_frequency");
    ConfigKey favVipDialogDays = new ConfigKey("listen.switchparam.fav_vip_dialog_days");
    ConfigKey favVipBarResetDay = new ConfigKey("listen.switchparam.fav_vip_bar_reset_day");
    ConfigKey favVipDialogUserId = new ConfigKey("listen.switchparam.fav_vip_dialog_userid");
    ConfigKey favVipBarUserId = new ConfigKey("listen.switchparam.fav_vip_bar_userid");
    ConfigKey utilmoduleDynamicentryIndex = new ConfigKey("listen.utilmodule.dynamicentry.index");
    ConfigKey certificationAddApply = new ConfigKey("listen.certification.addapply");
    ConfigKey redSquareEntry = new ConfigKey("listen.switchparam.red_square_entry");
    ConfigKey singlePayEntryStyleV2 = new ConfigKey("listen.switchparam.single_pay_entry_style_v2");
    ConfigKey listenInterceptSingleEntry2 = new ConfigKey("listen.switchparam.listen_intercept_single_entry2");
    ConfigKey paySongsInterceptOrJump = new ConfigKey("listen.switchparam.pay_songs_intercept_or_jump");
    ConfigKey redpacketQueryOrders = new ConfigKey("listen.redpacket.query_orders");
    ConfigKey redpacketQueryOrderDetail = new ConfigKey("listen.redpacket.query_order_detail");
    /**
     * This field carries the same key string as utilmoduleDynamicentryIndex but is its own
     * ConfigKey instance. Editing the string of one field does not change the other, so they can
     * drift apart if only one is edited.
     */
    ConfigKey dynamicEntryIndexAlt = new ConfigKey("listen.utilmodule.dynamicentry.index");
    /**
     * The show.song keys mix forms: this one has a ".url." segment and the rest do not. Each
     * string must be matched exactly as written.
     */
    ConfigKey showSongCouponSongList = new ConfigKey("show.song.url.coupon_song_list");
    ConfigKey showSongCouponGiftList = new ConfigKey("show.song.coupon.gift_list");
    ConfigKey showSongCouponList = new ConfigKey("show.song.coupon.list");
    ConfigKey showSongCouponPersonalNum = new ConfigKey("show.song.coupon.personal_num");
    ConfigKey showSongCouponGet = new ConfigKey("show.song.coupon.get");
    ConfigKey showSongCouponSquareConfig = new ConfigKey("show.song.coupon.square_config");
    ConfigKey showSongCouponRequestPlaysong = new ConfigKey("show.song.coupon.request_playsong");
    ConfigKey showSongCouponRewardOrdersong = new ConfigKey("show.song.coupon.reward_ordersong");
    ConfigKey showSongCouponLayerConfig = new ConfigKey("show.song.coupon.layer_config");
    ConfigKey feeFrontInterceptUserIdV2 = new ConfigKey("listen.switchparam.fee_front_intercept_user_id_v2");
    ConfigKey feeFrontInterceptUserId = new ConfigKey("listen.switchparam.fee_front_intercept_user_id");
    ConfigKey oblevelBarInterceptUserId = new ConfigKey("listen.switchparam.oblevel_bar_intercept_userid");
    ConfigKey checkQueueSongAuthority = new ConfigKey("listen.switchparam.check_queue_song_authority");
    ConfigKey vipCheckQueueSongAuthority = new ConfigKey("listen.switchparam.vip_check_queue_song_authority");
    ConfigKey audioClimaxInterceptUserId = new ConfigKey("listen.switchparam.audio_climax_intercept_userid");
    ConfigKey oblevelRemainingIntercept = new ConfigKey("listen.switchparam.oblevel_remaining_intercept");
    ConfigKey ringtoneDialogInterceptUserId = new ConfigKey("listen.switchparam.ringtonedialog_intercept_userid");
    ConfigKey playerSkinH5 = new ConfigKey("listen.switchparam.player_skin_h5");
    ConfigKey feeFrontInterceptH5 = new ConfigKey("listen.switchparam.fee_front_intercept_h5");
    ConfigKey feeFrontInterceptOfflineH5 = new ConfigKey("listen.switchparam.fee_front_intercept_offline_h5");
    ConfigKey feeFrontInterceptSsrH5 = new ConfigKey("listen.switchparam.fee_front_intercept_ssr_h5");
    ConfigKey feeQualityInterceptH5 = new ConfigKey("listen.switchparam.fee_quality_intercept_h5");
    ConfigKey feeQualityInterceptH5V2 = new ConfigKey("listen.switchparam.fee_quality_intercept_h5_v2");
    ConfigKey slideCardConfig = new ConfigKey("listen.switchparam.slide_card_config");
    ConfigKey myTabVipContact = new ConfigKey("listen.switchparam.my_tab_vip_contact");
    ConfigKey feeQuality25H5 = new ConfigKey("listen.switchparam.fee_quality_25_h5");
    ConfigKey feeSwitchSkinmodeH5 = new ConfigKey("listen.switchparam.fee_switch_skinmode_h5");
    ConfigKey vipSsvip3dH5 = new ConfigKey("listen.switchparam.vip.ssvip_3d_h5");
    ConfigKey vipSsvip3dH5New = new ConfigKey("listen.switchparam.vip.ssvip_3d_h5_new");
    ConfigKey feeSwitchCddynamicmodeH5 = new ConfigKey("listen.switchparam.fee_switch_cddynamicmode_h5");
    ConfigKey vipGuideSsrH5 = new ConfigKey("listen.switchparam.vip_guide_ssr_h5");
    ConfigKey vipOverdueDialogH5 = new ConfigKey("listen.switchparam.vip_overdue_dialog_h5");
    ConfigKey feeFrontInterceptSsrRetry = new ConfigKey("listen.switchparam.fee_front_intercept_ssr_retry");
    ConfigKey vipGuideSsrRetry = new ConfigKey("listen.switchparam.vip_guide_ssr_retry");
    ConfigKey feeFrontDowngradeM3wH5 = new ConfigKey("listen.switchparam.fee_front_downgrade_m3w_h5");
    ConfigKey vipGuideDowngradeVooH5 = new ConfigKey("listen.switchparam.vip_guide_downgrade_voo_h5");
    ConfigKey aisingmoduleBradaVexOpenVipUrl = new ConfigKey("listen.aisingmodule.url.ai_singer_open_vip_url");
    ConfigKey freeModeInterceptH5 = new ConfigKey("listen.switchparam.free_mode_intercept_h5");
    ConfigKey freeModeEntranceH5 = new ConfigKey("listen.switchparam.free_mode_entrance_h5");
    ConfigKey freeModeInteractiveVideoH5 = new ConfigKey("listen.switchparam.free_mode_interactive_video_h5");
    ConfigKey commentAdSupportConfig = new ConfigKey("listen.switchparam.comment_ad_support_config");
    ConfigKey closefreezenAdConfig = new ConfigKey("listen.switchparam.closefreezen.adconfig");
    ConfigKey freeModeGiftShowLimit = new ConfigKey("listen.switchparam.free_mode_gift_show_limit");
    ConfigKey musicalNoteAutoReceiveH5 = new ConfigKey("listen.musical_note.url.auto_receive_h5");
    ConfigKey musicalNoteOldUserDialogH5 = new ConfigKey("listen.musical_note.url.old_user_dialog_h5");
    ConfigKey musicalNoteTaskToastEnable = new ConfigKey("listen.musical_note.task_toast_enable");
    ConfigKey feefrontOfflineSamplingV2 = new ConfigKey("listen.switchparam.feefront_offline_sampling_v2");
    ConfigKey vipGuideSsrSampling = new ConfigKey("listen.switchparam.vip_guide_ssr_sampling");
    ConfigKey vipGuideSsr = new ConfigKey("listen.switchparam.vip_guide_ssr");
    ConfigKey playerSlideEnable = new ConfigKey("listen.switchparam.player_slide_enable");
    ConfigKey listenAndPlay = new ConfigKey("listen.switchparam.listen_and_play");
    ConfigKey playFloatBall = new ConfigKey("listen.switchparam.play_float_ball");
    ConfigKey showFloatPlayballList = new ConfigKey("listen.switchparam.show_float_playball_list");
    ConfigKey feeOfflineAllowBuildVersion = new ConfigKey("listen.switchparam.fee_offline_allow_build_version");
    ConfigKey feeAllowPreloadWebview = new ConfigKey("listen.switchparam.fee_allow_preload_webview");
    ConfigKey feeOfflineTimerUpdate = new ConfigKey("listen.switchparam.fee_offline_timer_update");
    ConfigKey feeOfflineValidTimer = new ConfigKey("listen.switchparam.fee_offline_valid_timer");
    /**
     * The string reads "quer_package", and that is the text the key uses. The field name repeats
     * it unchanged.
     */
    ConfigKey vipOfflineQuerPackage = new ConfigKey("listen.vip_offline.quer_package");
    ConfigKey feeFrontInterceptH5Pid = new ConfigKey("listen.switchparam.fee_front_intercept_h5_pid");
    ConfigKey commentStaticAsk = new ConfigKey("listen.comment.static.ask");
    ConfigKey commentStaticTopRightJumpUrl = new ConfigKey("listen.comment.static.top_right_jump_url");
    /**
     * This key has a "shortvideo." prefix and no "listen." segment, unlike most keys here.
     */
    ConfigKey shortvideoPullupAppShare = new ConfigKey("shortvideo.pullup.kugou.share");
    /**
     * This key is a single camel-case word with no dots, unlike every other key in this interface.
     * The string is still used as given, so the dotted naming seen elsewhere is a convention, not
     * something this code enforces.
     */
    ConfigKey enablePendantEntry = new ConfigKey("enablePendantEntry");
    /**
     * The remaining keys use the "show." prefix and have no "url" or "switchparam" segment.
     */
    ConfigKey showRechargeFirstBannerImg = new ConfigKey("show.recharge.first.banner_img");
    ConfigKey showSignActList = new ConfigKey("show.sign.act.list");
    ConfigKey showSignRoomOut = new ConfigKey("show.sign.room.out");

    // ---- merged from KGConfigKeys.11.java ----
    /**
     * Each field wraps its dotted string in a ConfigKey instance, and the string is the part that
     * identifies the entry. Renaming a field only changes source references. Editing a string
     * changes which entry the key refers to. The field name follows the string with dots and
     * underscores removed and each segment capitalised: "show.sign.balance.compose" gives
     * showSignBalanceCompose. Keeping that pattern lets a key be found from either form.
     */
    public static final ConfigKey showSignBalanceCompose = new ConfigKey("show.sign.balance.compose");
    public static final ConfigKey showSignBalanceGet = new ConfigKey("show.sign.balance.get");
    public static final ConfigKey showSignBalanceReceive = new ConfigKey("show.sign.balance.receive");
    public static final ConfigKey showSignBalanceRoom = new ConfigKey("show.sign.balance.room");
    public static final ConfigKey showSignBalanceState = new ConfigKey("show.sign.balance.state");
    /**
     * ConfigKey objects are not compile-time constants, so callers do not inline them. Every
     * reference reads the field at run time and gets this single shared instance. Changing a
     * string here therefore reaches callers without recompiling them.
     */
    public static final ConfigKey showLiveListenLiveAndVideoCdn = new ConfigKey("show.live.listen.live_and_video_cdn");
    public static final ConfigKey showRoomUrlLiveAndVideo = new ConfigKey("show.room.url.live_and_video");
    public static final ConfigKey showLiveUrlLiveSelectionList = new ConfigKey("show.live.url.live_selection_list");
    public static final ConfigKey showLiveUrlShortPlayList = new ConfigKey("show.live.url.short_play_list");
    public static final ConfigKey showYsRecomHotList = new ConfigKey("show.ys.recom.hot_list");
    public static final ConfigKey showCommonVideoTabRefreshInt = new ConfigKey("show.common.video_tab_refresh_int");
    public static final ConfigKey showMvShortvideoListenTab = new ConfigKey("show.mv.shortvideo.listen_tab");
    /**
     * The "_v2" key is a separate string with a separate constant. It does not replace
     * showMvShortvideoListenTab, and both stay readable. Which one a caller uses is decided at the
     * call site.
     */
    public static final ConfigKey showMvShortvideoListenTabV2 = new ConfigKey("show.mv.shortvideo.listen_tab_v2");
    public static final ConfigKey showMvShortvideoRecommendVideoList = new ConfigKey("show.mv.shortvideo.recommend_video_list");
    public static final ConfigKey showMvShortvideoVideoExposedReport = new ConfigKey("show.mv.shortvideo.video_exposed_report");
    public static final ConfigKey listenMvShortvideoRecommendVideoList = new ConfigKey("listen.mv.shortvideo.recommend_video_list");
    public static final ConfigKey listenShortvideoMvtabRecommendVideo = new ConfigKey("listen.shortvideo.mvtab.recommend_video");
    public static final ConfigKey listenShortvideoUrlAudioCollection = new ConfigKey("listen.shortvideo.url.audio_collection");
    public static final ConfigKey listenShortvideoFeedbackUrl = new ConfigKey("listen.shortvideo.feedback_url");
    public static final ConfigKey listenShortvideoUrlCcOpusReward = new ConfigKey("listen.shortvideo.url.cc_opus_reward");
    public static final ConfigKey listenShortvideoUrlCcUserLvListenV2 = new ConfigKey("listen.shortvideo.url.cc_user_lv_listen_v2");
    public static final ConfigKey listenShortvideoUrlCcCheckPreload = new ConfigKey("listen.shortvideo.url.cc_check_preload");
    public static final ConfigKey listenShortvideoUrlSvPlayerConfig = new ConfigKey("listen.shortvideo.url.sv_player_config");
    /**
     * Segments inside the string, such as "h265" and "csd0", are capitalised the same way as
     * words. That gives H265Csd0 in the field name.
     */
    public static final ConfigKey listenShortvideoUrlSvPlayerH265Csd0Config = new ConfigKey("listen.shortvideo.url.sv_player_h265_csd0_config");
    public static final ConfigKey listenSwitchparamCcToPersonPage = new ConfigKey("listen.switchparam.cc_to_person_page");
    public static final ConfigKey listenOtherparamCcContributeVideoSizeV2 = new ConfigKey("listen.otherparam.cc_contribute_video_size_v2");
    public static final ConfigKey listenOtherparamCcContributeTips = new ConfigKey("listen.otherparam.cc_contribute_tips");
    public static final ConfigKey listenOtherparamCcPreviewTips = new ConfigKey("listen.otherparam.cc_preview_tips");
    public static final ConfigKey listenOtherparamCcContributeBackText = new ConfigKey("listen.otherparam.cc_contribute_back_text");
    public static final ConfigKey listenOtherparamCcContributeAddTime = new ConfigKey("listen.otherparam.cc_contribute_add_time");
    public static final ConfigKey listenSwitchparamCcContributeSvupload = new ConfigKey("listen.switchparam.cc_contribute_svupload");
    /**
     * This string separates its last segments with dots rather than underscores. The field name
     * joins both kinds of separator the same way, so two strings differing only in "." versus "_"
     * would produce the same field name and could not both be declared here.
     */
    public static final ConfigKey listenOtherparamSvContributeDurationScope = new ConfigKey("listen.otherparam.sv.contribute.duration.scope");
    public static final ConfigKey listenShortvideoParamCcMoreMvUrl = new ConfigKey("listen.shortvideo.param.cc_more_mv_url");
    public static final ConfigKey listenLyricmoduleUrlGetKrcInfo = new ConfigKey("listen.lyricmodule.url.get_krc_info");
    public static final ConfigKey listenSwitchparamSongCouponEntry = new ConfigKey("listen.switchparam.song_coupon_entry");
    public static final ConfigKey listenCloudlistmoduleUrlGetExternalCfg = new ConfigKey("listen.cloudlistmodule.url.get_external_cfg");
    public static final ConfigKey listenCloudlistmoduleUrlGetExternalList = new ConfigKey("listen.cloudlistmodule.url.get_external_list");
    public static final ConfigKey listenCloudlistmoduleUrlGetExtListSong = new ConfigKey("listen.cloudlistmodule.url.get_ext_list_song");
    /**
     * The "_v2" entry is declared alongside the unversioned one, and both keys exist at the same
     * time. Removing either breaks only the callers that name that field.
     */
    public static final ConfigKey listenCloudlistmoduleUrlGetExtListSongV2 = new ConfigKey("listen.cloudlistmodule.url.get_ext_list_song_v2");
    public static final ConfigKey listenCloudlistmoduleUrlFailSongsUrl = new ConfigKey("listen.cloudlistmodule.url.fail_songs_url");
    public static final ConfigKey listenCloudlistmoduleUrlVipUserInfo = new ConfigKey("listen.cloudlistmodule.url.vip_user_info");
    public static final ConfigKey listenCloudlistmoduleUrlSongImportHistory = new ConfigKey("listen.cloudlistmodule.url.song_import_history");
    public static final ConfigKey listenCloudlistmoduleUrlReceiveVipV2 = new ConfigKey("listen.cloudlistmodule.url.receive_vip_v2");
    public static final ConfigKey listenCloudlistmoduleUrlGetVip = new ConfigKey("listen.cloudlistmodule.url.get_vip");
    public static final ConfigKey listenCloudlistmoduleUrlGetVipShareUrl = new ConfigKey("listen.cloudlistmodule.url.get_vip_share_url");
    public static final ConfigKey listenSwitchparamImportSonglistEntry = new ConfigKey("listen.switchparam.import_songlist_entry");
    public static final ConfigKey listenCloudlistmoduleStaticOtherSonglist = new ConfigKey("listen.cloudlistmodule.static.other_songlist");
    public static final ConfigKey listenOtherparamImportSonglistRivalEntry = new ConfigKey("listen.otherparam.import_songlist_rival_entry");
    public static final ConfigKey listenOtherparamTriggerSyncCloudlistTime = new ConfigKey("listen.otherparam.trigger_sync_cloudlist_time");
    public static final ConfigKey listenSwitchparamUseSameSlide = new ConfigKey("listen.switchparam.use_same_slide");
    /**
     * The field name does not split the "musicl_note_entry" segment at the same points as the
     * string. Searching for this key by the string will not match the field name's word
     * boundaries.
     */
    public static final ConfigKey listenSwitchparamListenslideMusicLNoteEntry = new ConfigKey("listen.switchparam.listenslide.musicl_note_entry");
    public static final ConfigKey listenSwitchparamListenslideConcertEntry = new ConfigKey("listen.switchparam.listenslide.concert_entry");
    public static final ConfigKey listenSwitchparamChargeReportSlideLog = new ConfigKey("listen.switchparam.charge_report_slide_log");
    public static final ConfigKey listenSwitchparamListenslideDriveModeEntry = new ConfigKey("listen.switchparam.listenslide.drive_mode_entry");
    public static final ConfigKey listenOtherparamListenslideFeedbackText = new ConfigKey("listen.otherparam.listenslide.feedback_text");
    public static final ConfigKey listenOtherparamListenslideFreemodeText = new ConfigKey("listen.otherparam.listenslide.freemode_text");
    public static final ConfigKey listenOtherparamChargeEntranceText = new ConfigKey("listen.otherparam.charge_entrance_text");
    public static final ConfigKey listenOtherparamChargeMoreEntranceText = new ConfigKey("listen.otherparam.charge_more_entrance_text");
    public static final ConfigKey showMvShortvideoListBysong = new ConfigKey("show.mv.shortvideo.list_bysong");
    public static final ConfigKey listenCommentStaticSongTagJumpUrl = new ConfigKey("listen.comment.static.song_tag_jump_url");
    public static final ConfigKey listenStaticSnapchatIndex = new ConfigKey("listen.static.snapchat.index");
    public static final ConfigKey listenTemplateparamCommentPageHeadText = new ConfigKey("listen.templateparam.comment_page_head_text");
    public static final ConfigKey listenUgcTagTaggedsongs = new ConfigKey("listen.ugc.tag.taggedsongs");
    public static final ConfigKey listenTrafficPlayPageTipConfig = new ConfigKey("listen.traffic.play_page_tip_config");
    public static final ConfigKey listenSwitchparamIxvatoPerf = new ConfigKey("listen.switchparam.ixvato_perf");
    public static final ConfigKey listenSwitchparamIxvatoMemory = new ConfigKey("listen.switchparam.ixvato_memory");
    public static final ConfigKey listenSwitchparamIxvatoTrace = new ConfigKey("listen.switchparam.ixvato_trace");
    public static final ConfigKey listenSwitchparamOomIcuEnable = new ConfigKey("listen.switchparam.oom_icu_enable");
    public static final ConfigKey listenSwitchparamLogcolorRequestid = new ConfigKey("listen.switchparam.logcolor_requestid");
    public static final ConfigKey listenSwitchparamLogcolorRequestInterval = new ConfigKey("listen.switchparam.logcolor_request_interval");
    public static final ConfigKey listenSwitchparamSpeedtestEnable = new ConfigKey("listen.switchparam.speedtest_enable");
    public static final ConfigKey listenSwitchparamSpeedtestSample = new ConfigKey("listen.switchparam.speedtest_sample");
    public static final ConfigKey listenTrafficPlayPageTipInterval = new ConfigKey("listen.traffic.play_page_tip_interval");
    public static final ConfigKey listenTrafficBiSampling = new ConfigKey("listen.traffic.bi_sampling");
    /** Users whose traffic records are reported. */
    ConfigKey LISTEN_TRAFFIC_BI_SAMPLING = listenTrafficBiSampling;
    public static final ConfigKey listenTrafficBiFlow = new ConfigKey("listen.traffic.bi_flow");
    /** Traffic (MB, at least 10) a listening session passes before its traffic record is reported. */
    ConfigKey LISTEN_TRAFFIC_BI_FLOW = listenTrafficBiFlow;
    public static final ConfigKey listenSwitchparamGuideBubbleQueryLocal = new ConfigKey("listen.switchparam.guide_bubble_query_local");
    public static final ConfigKey listenSwitchparamH5TokenApiProtocol = new ConfigKey("listen.switchparam.h5_token_api_protocol");
    public static final ConfigKey listenUsermoduleFanBadgeGetUserSelect = new ConfigKey("listen.usermodule.fan_badge.get_user_select");
    public static final ConfigKey listenUsermoduleFanBadgeGetUserHaveList = new ConfigKey("listen.usermodule.fan_badge.get_user_have_list");
    public static final ConfigKey listenUsermoduleAchievementList = new ConfigKey("listen.usermodule.achievement.list");
    public static final ConfigKey listenSwitchparamAlbumCollectHistoryEntry = new ConfigKey("listen.switchparam.album_collect_history_entry");
    public static final ConfigKey listenStaticAlbumCollectHistory = new ConfigKey("listen.static.album.collect_history");
    public static final ConfigKey listenCloudlistmoduleRecoverGetAllList = new ConfigKey("listen.cloudlistmodule.recover.get_all_list");
    /**
     * Four variants of the get_all_list and get_list_all_file keys coexist: unversioned, "_v1" and
     * "_v2". Each is an independent constant.
     */
    public static final ConfigKey listenCloudlistmoduleRecoverGetAllListV1 = new ConfigKey("listen.cloudlistmodule.recover.get_all_list_v1");
    public static final ConfigKey listenCloudlistmoduleRecoverGetListAllFile = new ConfigKey("listen.cloudlistmodule.recover.get_list_all_file");
    public static final ConfigKey listenCloudlistmoduleRecoverGetListAllFileV2 = new ConfigKey("listen.cloudlistmodule.recover.get_list_all_file_v2");
    public static final ConfigKey listenCloudlistmoduleRecoverRecoverList = new ConfigKey("listen.cloudlistmodule.recover.recover_list");
    public static final ConfigKey listenCloudlistmoduleRecoverRecoverListsSong = new ConfigKey("listen.cloudlistmodule.recover.recover_lists_song");
    public static final ConfigKey listenStaticFaqCloudlistSongLost = new ConfigKey("listen.static.faq.cloudlist_song_lost");
    public static final ConfigKey listenOtherparamCanRecoverSonglistDays = new ConfigKey("listen.otherparam.can_recover_songlist_days");
    public static final ConfigKey listenCloudlistmoduleUrlReplaceSongV2 = new ConfigKey("listen.cloudlistmodule.url.replace_song_v2");
    public static final ConfigKey listenOtherparamOneRecOneMid = new ConfigKey("listen.otherparam.one_rec_one_mid");
    public static final ConfigKey listenOtherparamFavOneRecOne = new ConfigKey("listen.otherparam.fav_one_rec_one");
    public static final ConfigKey listenSingermoduleDolbyAlbumAuto = new ConfigKey("listen.singermodule.dolby_album_auto");
    /**
     * Segments like "ai" and "hw" are capitalised as plain words, giving Ai and Hw, not all
     * capitals.
     */
    public static final ConfigKey listenUtilmoduleAiRecommend = new ConfigKey("listen.utilmodule.ai.recommend");
    public static final ConfigKey listenSwitchparamILikeAiRecommendEntry = new ConfigKey("listen.switchparam.i_like_ai_recommend_entry");
    public static final ConfigKey listenOtherparamILikeAiRecommendParams = new ConfigKey("listen.otherparam.i_like_ai_recommend_params");
    public static final ConfigKey listenSampleparamNotILikeAiRecommendEntry = new ConfigKey("listen.sampleparam.not_i_like_ai_recommend_entry");
    public static final ConfigKey listenSampleparamRecentPlayAiRecommendEntry = new ConfigKey("listen.sampleparam.recent_play_ai_recommend_entry");
    public static final ConfigKey listenSwitchparamSonglistGreenCheck = new ConfigKey("listen.switchparam.songlist_green_check");
    public static final ConfigKey listenGetMinePlaylistCoverInterval = new ConfigKey("listen.get_mine_playlist_cover.interval");
    public static final ConfigKey listenSwitchparamCloudlistNoCopyrightAuth = new ConfigKey("listen.switchparam.cloudlist_no_copyright_auth");
    public static final ConfigKey listenStaticVipRoam = new ConfigKey("listen.static.vip.roam");
    public static final ConfigKey listenSwitchparamM1EarphoneVoiceCtrl = new ConfigKey("listen.switchparam.m1_earphone_voice_ctrl");
    public static final ConfigKey listenUtilmoduleVoiceNewGetDeviceCode = new ConfigKey("listen.utilmodule.voice.new_get_device_code");
    public static final ConfigKey listenUtilmoduleVoiceSearch = new ConfigKey("listen.utilmodule.voice.search");
    public static final ConfigKey listenOtherparamVoiceGetDeviceCodeVer = new ConfigKey("listen.otherparam.voice_get_device_code_ver");
    public static final ConfigKey listenStaticHardwareList = new ConfigKey("listen.static.hardware.list");
    public static final ConfigKey showRoomFacepkList = new ConfigKey("show.room.facepk.list");
    public static final ConfigKey showFocusUrlDoPraise = new ConfigKey("show.focus.url.do_praise");
    public static final ConfigKey listenKuhaoVideoInfoByVideoId = new ConfigKey("listen.kuhao.video.info_by_video_id");
    public static final ConfigKey showCommonStaticKefu = new ConfigKey("show.common.static.kefu");
    public static final ConfigKey showUserUrlGetLoginInfo = new ConfigKey("show.user.url.get_login_info");
    public static final ConfigKey showUserUrlGetLoginExtInfo = new ConfigKey("show.user.url.get_login_ext_info");
    public static final ConfigKey showUserUrlMyvip = new ConfigKey("show.user.url.myvip");
    public static final ConfigKey listenStaticCategoryKidsArea = new ConfigKey("listen.static.category.kids_area");
    public static final ConfigKey listenStaticSidebarKgStore = new ConfigKey("listen.static.sidebar_kg_store");
    /**
     * The trailing "sdk21" segment becomes Sdk21. A digit run stays attached to the word before
     * it.
     */
    public static final ConfigKey listenSwitchparamSidebarKgStoreSdk21 = new ConfigKey("listen.switchparam.sidebar_kg_store_sdk21");
    public static final ConfigKey listenKgstoreRecMoreShowTicketUrl = new ConfigKey("listen.kgstore.rec_more_show_ticket_url");
    public static final ConfigKey listenKgstoreRecMoreStoreUrl = new ConfigKey("listen.kgstore.rec_more_store_url");
    public static final ConfigKey listenUtilmoduleHwGetStoreIndexUrl = new ConfigKey("listen.utilmodule.hw.get_store_index_url");
    public static final ConfigKey listenSwitchparamSettingKgStore = new ConfigKey("listen.switchparam.setting_kg_store");
    public static final ConfigKey listenSwitchparamSidebarKgDogGame = new ConfigKey("listen.switchparam.sidebar_kg_dog_game");
    public static final ConfigKey listenSwitchparamOpenLyricLog = new ConfigKey("listen.switchparam.open_lyric_log");
    public static final ConfigKey listenSingerPageKgBlackpinkGame = new ConfigKey("listen.singer.page_kg_blackpink_game");
    public static final ConfigKey listenSongListenerNow = new ConfigKey("listen.song.listener.now");
    /**
     * Declared beside listenSongListenerNow as a separate key. Both remain reachable.
     */
    public static final ConfigKey listenSongListenerNowV2 = new ConfigKey("listen.song.listener.now_v2");
    public static final ConfigKey listenSongCollectionAudio = new ConfigKey("listen.song.collection.audio");
    public static final ConfigKey listenSwitchparamPlayPageRelatedPeriod = new ConfigKey("listen.switchparam.play_page_related_period");
    public static final ConfigKey listenAlbummoduleStaticPayPage = new ConfigKey("listen.albummodule.static.pay_page");
    public static final ConfigKey listenAlbummodulePayPageIsCanJumpTo = new ConfigKey("listen.albummodule.pay_page.is_can_jump_to");
    public static final ConfigKey listenStaticMusicianEnterBuild = new ConfigKey("listen.static.musician_enter_build");
    public static final ConfigKey listenStaticSongMusicianEnter = new ConfigKey("listen.static.song_musician_enter");
    public static final ConfigKey listenStaticMusicianEnterBuildShort = new ConfigKey("listen.static.musician_enter_build_short");
    public static final ConfigKey listenStaticAiSpicialFeedbackH5 = new ConfigKey("listen.static.ai_spicial_feedback_h5");
    public static final ConfigKey listenStaticFanCardShareH5 = new ConfigKey("listen.static.fan_card_share_h5");
    public static final ConfigKey listenStaticFanCardListH5 = new ConfigKey("listen.static.fan_card_list_h5");
    public static final ConfigKey listenStaticRankSongH5 = new ConfigKey("listen.static.rank_song_h5");
    public static final ConfigKey listenStaticSingerQaNameText = new ConfigKey("listen.static.singer_qa_name_text");
    public static final ConfigKey listenUtilmoduleBluetoothList = new ConfigKey("listen.utilmodule.bluetooth.list");
    public static final ConfigKey listenUtilmoduleCarbluetoothList = new ConfigKey("listen.utilmodule.carbluetooth.list");
    public static final ConfigKey listenUtilmoduleCarbluetoothReportDefect = new ConfigKey("listen.utilmodule.carbluetooth.report_defect");
    public static final ConfigKey listenUtilmoduleCarbluetoothReport = new ConfigKey("listen.utilmodule.carbluetooth.report");
    public static final ConfigKey listenEvbevikConfigKg11CarBluetoothSwitch = new ConfigKey("listen.evbevik.config.kg11_car_bluetooth_switch");
    public static final ConfigKey listenSwitchparamSoundreadIpMaxTime = new ConfigKey("listen.switchparam.soundread.ip_max_time");
    public static final ConfigKey listenSwitchparamSoundreadIpMaxTimeEachRadio = new ConfigKey("listen.switchparam.soundread.ip_max_time_each_radio");
    public static final ConfigKey listenSwitchparamSoundreadIpCloseInterval = new ConfigKey("listen.switchparam.soundread.ip_close_interval");
    public static final ConfigKey listenMusichubUrlRemove = new ConfigKey("listen.musichub.url.remove");
    /**
     * The musichub keys exist in unversioned and "_v5" forms, and the blacklist pair below follows
     * the same split. Deleting the older form is only possible once no caller names it.
     */
    public static final ConfigKey listenMusichubUrlRemoveV5 = new ConfigKey("listen.musichub.url.remove_v5");
    public static final ConfigKey listenMusichubUfeedsPublishV5 = new ConfigKey("listen.musichub.ufeeds_publish_v5");
    public static final ConfigKey listenMusichubUrlBlacklist = new ConfigKey("listen.musichub.url.blacklist");
    public static final ConfigKey listenMusichubUrlBlacklistV5 = new ConfigKey("listen.musichub.url.blacklist_v5");
    public static final ConfigKey listenConfigUrlRecoveryDefaultIntro = new ConfigKey("listen.config.url.recovery_default_intro");
    public static final ConfigKey listenNewsongparamSinglePageState = new ConfigKey("listen.newsongparam.single_page_state");
    /**
     * "recommend4u" is one segment in the string. The digit is kept inside the name, giving
     * Recommend4u.
     */
    public static final ConfigKey showRoomUrlRecommend4uList = new ConfigKey("show.room.url.recommend4u_list");
    public static final ConfigKey showFocusUrlLiveStarFollowList = new ConfigKey("show.focus.url.live_star_follow_list");
    public static final ConfigKey showFocusUrlLiveStarMergeFollowList = new ConfigKey("show.focus.url.live_star_merge_follow_list");
    /**
     * Three follow-list keys are declared: the plain list, the merged list and its "_v2". They
     * differ only in their strings.
     */
    public static final ConfigKey showFocusUrlLiveStarMergeFollowListV2 = new ConfigKey("show.focus.url.live_star_merge_follow_list_v2");
    public static final ConfigKey showLiveInfiltrateSingerIds = new ConfigKey("show.live.infiltrate.singer_ids");
    public static final ConfigKey listenCommentGeneralCmtshow = new ConfigKey("listen.comment.general.cmtshow");
    public static final ConfigKey listenCommentGeneralPokerface = new ConfigKey("listen.comment.general.pokerface");
    public static final ConfigKey listenSwitchparamMyIdAuthEntry = new ConfigKey("listen.switchparam.my_id_auth_entry");
    public static final ConfigKey listenOtherparamMyIdAuthText = new ConfigKey("listen.otherparam.my_id_auth_text");
    public static final ConfigKey listenOtherparamDailyRecommendAdblockUser = new ConfigKey("listen.otherparam.daily_recommend_adblock_user");
    public static final ConfigKey listenSwitchparamVipAdblock = new ConfigKey("listen.switchparam.vip_adblock");
    public static final ConfigKey listenStaticUrlMyNicknameRightIconJump = new ConfigKey("listen.static.url.my_nickname_right_icon_jump");
    public static final ConfigKey listenStaticUrlMyNicknameRightIconJumpV2 = new ConfigKey("listen.static.url.my_nickname_right_icon_jump_v2");
    public static final ConfigKey listenAdmoduleUrlMineLink = new ConfigKey("listen.admodule.url.mine_link");
    public static final ConfigKey listenSwitchparamMineCardHideEnable = new ConfigKey("listen.switchparam.mine_card_hide_enable");
    public static final ConfigKey listenSwitchparamMinePlaylistcardHideEnable = new ConfigKey("listen.switchparam.mine_playlistcard_hide_enable");
    public static final ConfigKey listenSwitchparamMineCardAutoExpand = new ConfigKey("listen.switchparam.mine_card_auto_expand");
    public static final ConfigKey listenSwitchparamMineCardSwitch = new ConfigKey("listen.switchparam.mine_card_switch");
    public static final ConfigKey listenSwitchparamHonorPushSwitch = new ConfigKey("listen.switchparam.honor_push_switch");
    public static final ConfigKey listenSwitchparamMineAssetFastLoad = new ConfigKey("listen.switchparam.mine_asset_fast_load");
    public static final ConfigKey listenSwitchparamMineAssetNumConfig = new ConfigKey("listen.switchparam.mine_asset_num_config");
    public static final ConfigKey listenMvmoduleCoolAudioSliceList = new ConfigKey("listen.mvmodule.cool.audio_slice_list");
    /**
     * The audio_slice_list key has a "_v2" sibling. The id_list key exists unversioned, as "_v3",
     * as "_v4" and as "_v5" (see listenMvmoduleCoolIdList and listenMvmoduleCoolIdListV3 further
     * down). The declaration order here is not version order.
     */
    public static final ConfigKey listenMvmoduleCoolAudioSliceListV2 = new ConfigKey("listen.mvmodule.cool.audio_slice_list_v2");
    public static final ConfigKey listenMvmoduleCoolIdListV4 = new ConfigKey("listen.mvmodule.cool.id_list_v4");
    public static final ConfigKey listenMvmoduleCoolIdListV5 = new ConfigKey("listen.mvmodule.cool.id_list_v5");
    /**
     * This string starts "listen.coolgz", not "listen.mvmodule.cool". Its field name reads
     * differently from the neighbouring cool keys even though it is grouped with them.
     */
    public static final ConfigKey listenCoolgzThemeList = new ConfigKey("listen.coolgz.theme.list");
    public static final ConfigKey listenMvmoduleCoolGatherPlay = new ConfigKey("listen.mvmodule.cool.gather_play");
    public static final ConfigKey listenMvmoduleCoolGatherPlayV2 = new ConfigKey("listen.mvmodule.cool.gather_play_v2");
    public static final ConfigKey listenMvmoduleCoolLoveAdd = new ConfigKey("listen.mvmodule.cool.love_add");
    public static final ConfigKey listenMvmoduleCoolLoveDelete = new ConfigKey("listen.mvmodule.cool.love_delete");
    public static final ConfigKey listenMvmoduleCoolTreadAdd = new ConfigKey("listen.mvmodule.cool.tread_add");
    public static final ConfigKey listenMvmoduleCoolTreadDelete = new ConfigKey("listen.mvmodule.cool.tread_delete");
    public static final ConfigKey listenMvmoduleCoolFocusLiveInfoBatch = new ConfigKey("listen.mvmodule.cool.focus_live_info_batch");
    /**
     * This key uses the "ccmodule" segment, unlike the "mvmodule" batch key above it. The two are
     * separate strings.
     */
    public static final ConfigKey listenCcmoduleCoolFocusLiveInfo = new ConfigKey("listen.ccmodule.cool.focus_live_info");
    public static final ConfigKey listenMvmoduleCoolIdList = new ConfigKey("listen.mvmodule.cool.id_list");
    public static final ConfigKey listenMvmoduleCoolPlayInfo = new ConfigKey("listen.mvmodule.cool.play_info");
    public static final ConfigKey listenMvmoduleCoolIdListV3 = new ConfigKey("listen.mvmodule.cool.id_list_v3");
    public static final ConfigKey listenMvmoduleCoolPlaySetting = new ConfigKey("listen.mvmodule.cool.play_setting");
    public static final ConfigKey listenSampleparamCoolVideoEntry = new ConfigKey("listen.sampleparam.cool_video_entry");
    public static final ConfigKey listenAdmoduleUrlChuanchuanBanner = new ConfigKey("listen.admodule.url.chuanchuan_banner");
    public static final ConfigKey listenMvmoduleCoolUserVideoLoveList = new ConfigKey("listen.mvmodule.cool.user_video_love_list");
    public static final ConfigKey listenMvmoduleCoolMvMatchGoods = new ConfigKey("listen.mvmodule.cool.mv_match_goods");
    public static final ConfigKey listenMvmoduleCoolUserVideoLoveDel = new ConfigKey("listen.mvmodule.cool.user_video_love_del");
    public static final ConfigKey listenMvmoduleCoolRecommendNewSongMv = new ConfigKey("listen.mvmodule.cool.recommend_new_song_mv");
    public static final ConfigKey listenMvmoduleCoolCcVideoCount = new ConfigKey("listen.mvmodule.cool.cc_video_count");
    public static final ConfigKey listenMvmoduleCoolCcVideoMvId = new ConfigKey("listen.mvmodule.cool.cc_video_mv_id");
    public static final ConfigKey listenTelecomPackageProxyList = new ConfigKey("listen.telecom.package.proxy_list");
    public static final ConfigKey listenMvmoduleCoolSvSongRecommendTag = new ConfigKey("listen.mvmodule.cool.sv_song_recommend_tag");
    /**
     * Two keys end in "cc_play_rate": one under "ccmv.cool" and one under "switchparam". The
     * prefix segments keep them distinct, and the field names differ for the same reason.
     */
    public static final ConfigKey listenCcmvCoolCcPlayRate = new ConfigKey("listen.ccmv.cool.cc_play_rate");
    public static final ConfigKey listenSwitchparamCcPlayRate = new ConfigKey("listen.switchparam.cc_play_rate");
    public static final ConfigKey listenSampleparamCcEntryOsVer = new ConfigKey("listen.sampleparam.cc_entry_os_ver");
    public static final ConfigKey listenSampleparamCcEntryRam = new ConfigKey("listen.sampleparam.cc_entry_ram");
    public static final ConfigKey listenSampleparamLoadViewSwitch = new ConfigKey("listen.sampleparam.load_view_switch");
    /**
     * This string uses the segment "switch", not "switchparam". The field name becomes
     * listenSwitch…, not listenSwitchparam….
     */
    public static final ConfigKey listenSwitchCcPreLoadOnWifi = new ConfigKey("listen.switch.cc_pre_load_on_wifi");
    public static final ConfigKey listenSwitchCcInactShowDialogInterval = new ConfigKey("listen.switch.cc_inact_show_dialog_interval");
    public static final ConfigKey listenOtherparamCcDataPreLoadPercent = new ConfigKey("listen.otherparam.cc_data_pre_load_percent");
    public static final ConfigKey listenOtherparamCcContributeAbtest = new ConfigKey("listen.otherparam.cc_contribute_abtest");
    public static final ConfigKey listenOtherparamCcWindowPlayPercent = new ConfigKey("listen.otherparam.cc_window_play_percent");
    public static final ConfigKey listenOtherparamCcDataPreSongLoad = new ConfigKey("listen.otherparam.cc_data_pre_song_load");
    public static final ConfigKey listenOtherparamCcDataPreSongLoadCover = new ConfigKey("listen.otherparam.cc_data_pre_song_load_cover");
    public static final ConfigKey listenOtherparamCcDataPreSongLoadDuration = new ConfigKey("listen.otherparam.cc_data_pre_song_load_duration");
    public static final ConfigKey listenOtherparamCcScrollMultiVerPage = new ConfigKey("listen.otherparam.cc_scroll_multi_ver_page");
    public static final ConfigKey listenOtherparamCcShowUserIconPercent = new ConfigKey("listen.otherparam.cc_show_user_icon_percent");
    public static final ConfigKey listenOtherparamCcShowAiWatermarkPercent = new ConfigKey("listen.otherparam.cc_show_ai_watermark_percent");
    public static final ConfigKey listenOtherparamCcPreDownloadV2 = new ConfigKey("listen.otherparam.cc_pre_download_v2");
    public static final ConfigKey listenOtherparamCcPreDownloadOnWifi = new ConfigKey("listen.otherparam.cc_pre_download_on_wifi");
    public static final ConfigKey listenOtherparamCcPreDownloadUseFreeFlow = new ConfigKey("listen.otherparam.cc_pre_download_use_free_flow");
    public static final ConfigKey listenOtherparamMvFeedAutoPlayPercent = new ConfigKey("listen.otherparam.mv_feed_auto_play_percent");
    /**
     * The "listen_mv" segment repeats the leading "listen" word inside the path. Its underscore is
     * dropped like the others, giving ListenMv.
     */
    public static final ConfigKey listenOtherparamListenMvFourEntrance = new ConfigKey("listen.otherparam.listen_mv.four_entrance");
    public static final ConfigKey listenOtherparamListenMvSettingAutoPlay = new ConfigKey("listen.otherparam.listen_mv.setting_auto_play");
    public static final ConfigKey listenOtherparamMvPreLoad = new ConfigKey("listen.otherparam.mv_pre_load");
    public static final ConfigKey listenOtherparamMvPreLoadOneMinProgress = new ConfigKey("listen.otherparam.mv_pre_load_one_min_progress");
    public static final ConfigKey listenOtherparamMvPreLoadSecondDetailPage = new ConfigKey("listen.otherparam.mv_pre_load_second_detail_page");
    public static final ConfigKey listenOtherparamMvPreLoadSecondMvtabPage = new ConfigKey("listen.otherparam.mv_pre_load_second_mvtab_page");
    public static final ConfigKey listenOtherparamMvPreLoadSecondRelatedPage = new ConfigKey("listen.otherparam.mv_pre_load_second_related_page");
    public static final ConfigKey listenOtherparamMvPreLoadSecondRcmdPage = new ConfigKey("listen.otherparam.mv_pre_load_second_rcmd_page");
    /**
     * The keys above all extend the "mv_pre_load_second" string with a page suffix. This entry is
     * the bare form and is its own key.
     */
    public static final ConfigKey listenOtherparamMvPreLoadSecond = new ConfigKey("listen.otherparam.mv_pre_load_second");
    public static final ConfigKey showMvShortvideoLongvideoReportevent = new ConfigKey("show.mv.shortvideo.longvideo_reportevent");
    /**
     * The string begins with "show." although the shortvideo keys in the middle of the file use
     * "listen.". The prefix is part of the identifier and must stay as written for this entry to
     * match.
     */
    public static final ConfigKey showMvShortvideoChuanchuanRecommendList = new ConfigKey("show.mv.shortvideo.chuanchuan_recommend_list");

    // ---- merged from KGConfigKeys.12.java ----
        /**
         * The key prefix is part of the looked-up name. Moving a key to another group, such as
         * from show.mv.shortvideo to listen.otherparam, means changing its string, not just where
         * it sits in this file.
         */
        ConfigKey SHORT_VIDEO_CHUANCHUAN_LV_FOCUS = new ConfigKey("show.mv.shortvideo.chuanchuan_lv_focus"); //传传样式调整开关
        ConfigKey SHORT_VIDEO_CHUANCHUAN_FAVORITE_LIST = new ConfigKey("show.mv.shortvideo.chuanchuan_favorite_list"); //已点赞列表数据
        ConfigKey SHORT_VIDEO_CHUANCHUAN_FAVORITE_REMOVE = new ConfigKey("show.mv.shortvideo.chuanchuan_favorite_remove"); //取消点赞
        /**
         * The _v2 suffix is inside the key string, so this constant reads its own entry rather
         * than a newer default for an unsuffixed one. Moving to another version means adding a new
         * string.
         */
        ConfigKey CC_DATA_P2P_DOWNLOAD_PERCENT_V2 = new ConfigKey("listen.otherparam.cc_data_p2p_download_percent_v2");//短视频P2P播放时切换为http下载的比例
        ConfigKey CC_DATA_CDN_GEN_SEED_PERCENT = new ConfigKey("listen.otherparam.cc_data_cdn_gen_seed_percent");//根据播放地址生成CDN种子概率
        ConfigKey SV_DATA_DOWNLOAD_BLOCK_SIZE_MB = new ConfigKey("listen.otherparam.sv_data_download_block_size_mb");//短视频下载分块大小(MB)
        ConfigKey ccDataDownloadBlockSizeMb = new ConfigKey("listen.otherparam.cc_data_download_block_size_mb");//P2PSwitch 下载分块大小(MB)，默认 2
        ConfigKey CC_DATA_MOB_NET_P2P_LOAD_PERCENT = new ConfigKey("listen.otherparam.cc_data_mob_net_p2pload_percent");//短视频移动网络允许P2P下载的百分比
        ConfigKey CC_DATA_P2P_BREAK_POINT_PERCENT = new ConfigKey("listen.otherparam.cc_data_p2p_break_point_percent");//短视频启用P2P断点下载的百分比
        ConfigKey CC_DATA_P2P_PRECREATE_DURATION = new ConfigKey("listen.otherparam.cc_data_p2p_precreate_duration");//短视频P2P预下载时长
        ConfigKey CC_DATA_STOP_P2P_CACHE_DURATION = new ConfigKey("listen.otherparam.cc_data_stop_p2p_cache_duration");//短视频P2P播放时处于后台多长时间之后停止下载
        @Deprecated
        ConfigKey STATIC_VIDEO_SUBMIT = new ConfigKey("listen.static.video.submit");
        @Deprecated
        ConfigKey STATIC_URL_SV_VIDEO_SUBMIT = new ConfigKey("listen.static.url.sv_video_submit");
        ConfigKey STATIC_URL_SV_VIDEO_SINGER_CONTRIBUTE = new ConfigKey("listen.static.url.sv_video_singer_contribute");
        ConfigKey STATIC_URL_SV_VIDEO_CONTRIBUTE_V2 = new ConfigKey("listen.static.url.sv_video_contribute_v2");
        ConfigKey STATIC_URL_SV_VIDEO_REPORT = new ConfigKey("listen.static.url.sv_video_report");
        /**
         * REPORT and REPORT_V2 name two separate entries that both stay live. Each caller reads
         * whichever constant it names.
         */
        ConfigKey STATIC_URL_SV_VIDEO_REPORT_V2 = new ConfigKey("listen.static.url.sv_video_report_v2");
        ConfigKey CC_MV_UPLOAD_OS_VERSION = new ConfigKey("listen.otherparam.cc_mv_upload_osversion");//指定哪些系统上传视频
        @Deprecated
        ConfigKey PLAYPAGE_SHORTVIDEO_CONTRI_ENTRY = new ConfigKey("listen.switchparam.playpage_shortvideo_contri_entry");
        ConfigKey CONTRIBUTE_V2_SWITCH = new ConfigKey("listen.switchparam.contribute_v2");
        ConfigKey GUIDE_10BILLION_FLOW_SUPPORT_PLAN = new ConfigKey("listen.switchparam.guide_10billion_flow_support_plan");
        ConfigKey MV_GUIDE_FLOW_SUPPORT_PLAN = new ConfigKey("listen.switchparam.mv_guide_flow_support_plan");
        ConfigKey LOGIN_SDK_QUERY_MOBILE_TIMEOUT = new ConfigKey("listen.timeoutparam.login_sdk_query_mobile");
        ConfigKey FM_PERSONAL_QUERY = new ConfigKey("listen.fm.personal.query");
        ConfigKey OPPO_NOTIFICATION_DIALOG = new ConfigKey("listen.switchparam.oppo_notification_dialog");
        ConfigKey OPPO_NOTIFICATION_DIALOG_TEXT = new ConfigKey("listen.otherparam.oppo_notification_dialog_text");
        ConfigKey COMMENT_OPUS_PERMISSION = new ConfigKey("listen.comment.opus.permission");
        ConfigKey VIP_GIF_KEYWORD_LIST_V2 = new ConfigKey("listen.vipmodule.gif.keyword_list_v2");
        ConfigKey VIP_GIF_SEARCH_V2 = new ConfigKey("listen.vipmodule.gif.search_v2");
        ConfigKey KG_NEWSONG_IN_RANKLIST = new ConfigKey("listen.switchparam.kg_newsong_in_ranklist");
        ConfigKey STORAGE_TRACKER_V4 = new ConfigKey("listen.storagemodule.url.tracker_v4");
        ConfigKey RANK_KMR_RANK_TOP = new ConfigKey("listen.rankmodule.kmr.rank_top");
        ConfigKey ENTER_ROOM_OPEN_FX_ALERT_IMG_URL = new ConfigKey("show.config.switch.enter_room_open_fx_alert_img_url");
        ConfigKey ENTER_ROOM_OPEN_FX_BTN_TEXT = new ConfigKey("show.config.switch.enter_room_open_fx_btn_text");
        ConfigKey ENTER_ROOM_OPEN_FX_EVENT_ID = new ConfigKey("show.config.switch.enter_room_open_fx_eventid");
        ConfigKey ENTER_ROOM_OPEN_FX_BLACK_EVENT_ID = new ConfigKey("show.config.switch.enter_room_open_fx_black_eventid");
        ConfigKey ENTER_ROOM_OPEN_FX_CONTROL_TYPE = new ConfigKey("show.config.switch.enter_room_open_fx_control_type");
        /**
         * Unlike its ENTER_ROOM neighbours under show.config.switch, this key has no module
         * prefix. Lookups use the full string, so it has to stay exactly as written.
         */
        ConfigKey ENTER_ROOM_GUIDE_TO_FX_CANCEL_DAY = new ConfigKey("enter.room.guide.tofx.cancel_day");
        ConfigKey SHORT_VIDEO_FOCUS_READ = new ConfigKey("show.mv.shortvideo.focus_read");
        ConfigKey SHORT_VIDEO_FOCUS_HAS_DATA = new ConfigKey("show.mv.shortvideo.focus_has_data");
        ConfigKey SHORT_VIDEO_FOCUS_COUNT = new ConfigKey("show.mv.shortvideo.focus_count");
        ConfigKey SHORT_VIDEO_FOCUS_POLL = new ConfigKey("show.mv.shortvideo.focus_poll");

        /**
         * 渔声直播间红包雨开关
         */
        ConfigKey YUSHENG_RED_PACKAGE_ENABLE = new ConfigKey("show.config.switch.yusheng_red_package_enable");
        /**
         * This hw switch is its own entry, separate from YUSHENG_RED_PACKAGE_ENABLE. Setting one
         * never changes the other.
         */
        ConfigKey YUSHENG_RED_PACKAGE_HW_ENABLE = new ConfigKey("show.config.switch.yusheng_red_package_hw_enable");
        /**
         * 播币看直播
         */
        ConfigKey YUSHENG_LIVEBI_ENABLE = new ConfigKey("show.config.switch.yusheng_livebi_enable");
        /**
         * 听歌专区进入我的直播
         */
        ConfigKey YUSHENG_MYLIVE_ENABLE = new ConfigKey("show.config.switch.yusheng_mylive_enable");
        /**
         * minibar是否展示佩戴中的直播
         */
        ConfigKey YUSHENG_MINIBAR_ENABLE = new ConfigKey("show.config.switch.yusheng_minibar_enable");
        /**
         * 渔声个人中心增加关注gif动图弹窗
         */
        ConfigKey YUSHENG_FOLLOW_TIP_ENABLE = new ConfigKey("show.config.switch.yusheng_follow_tip_enable");
        ConfigKey YUSHENG_SONG_FILTER_ENABLE = new ConfigKey("show.config.switch.yusheng_song_filter_enable");
        /**
         * 是否需要真人视频直播间左右滑动到听歌viewPager
         */
        ConfigKey YUSHENG_FALIVE_SLIDE_MAIN_ENABLE = new ConfigKey("show.config.switch.yusheng_falive_slide_main_enable");
        /**
         * 在听歌viewPager中是否要左右滑动到真人视频直播间
         */
        ConfigKey YUSHENG_SLIDE_TO_FALIVE_ENABLE = new ConfigKey("show.config.switch.yusheng_slide_to_falive_enable");
        /**
         * This key sits under listen.switch, not the show.config.switch prefix used by the
         * surrounding keys. The string must match the server entry as given.
         */
        ConfigKey RECENT_HISTORY_LIVE_ROOM_MIXED_SCROLL = new ConfigKey("listen.switch.recent_history_live.room_mixed_scroll");

        /**
         * 看列表页切换左右tab红点随机数范围；x% 表示看列表页切换左右tab次数的1/x
         */
        ConfigKey KAN_RED_POINT_COUNT_PERCENT = new ConfigKey("show.config.switch.kan_red_point_count_percent");

        /**
         * Kan keys use the bare kan. prefix, and the second segment differs from key to key:
         * switchparam, storage_cloud, cloud_storage.
         */
        ConfigKey KAN_RED_POINT_TO_RECOMMEND = new ConfigKey("kan.switchparam.red_point_to_recommend");
        ConfigKey KAN_STORAGE_CLOUD_IMAGE_UPLOAD = new ConfigKey("kan.storage_cloud.image_upload");
        ConfigKey KAN_CLOUD_STORAGE_MOBILE_KEY_2 = new ConfigKey("kan.cloud_storage.mobile_key_2");

        /**
         * 播放播放器歌词气泡背景跟随滚动开关
         */
        ConfigKey PLAY_BUBBLE_MOVE_LYRIC = new ConfigKey("show.switchparam.play.bubble_move_lyric");

        /**
         * 关闭本地现场入口开关
         */
        ConfigKey METAB_CLOSE_LOCAL_ENTRY = new ConfigKey("show.switchparam.metab.close_local_entry");

        /**
         * 关注页顶部banner到独立分包
         */
        ConfigKey KAN_FOLLOW_BANNER_TO_INDEPENDENT = new ConfigKey("kan.follow.banner.to.independent");

        ConfigKey SPLASH_PULL_H5_OPT = new ConfigKey("show.config.switch.splash_pull_h5_opt");

        /**
         * 关注页关注类型找回Tab“默认显示”开关
         */
        ConfigKey FX_ANCHOR_RECALL_FOLLOW_TAB_SHOW = new ConfigKey("fx_anchor_recall_follow_tab_show");

        /**
         * 有声书商品详情
         */
        ConfigKey MEDIASTORE_GET_AUDIOBOOK_GOODS = new ConfigKey("listen.mediastore.url.get_audiobook_goods");

        /**
         * 新皮肤滑动屏
         */
        ConfigKey STATIC_SKIN_INDEX = new ConfigKey("listen.static.skin.index");

        /**
         * 评论接口地址改动（改动内容：去除评论前后的括号，返回的msg字段改为string[]类型）
         */
        ConfigKey SPECIAL_SONG_V2 = new ConfigKey("listen.specialmodule.url.song_v2");

        /**
         * 评论接口地址改动（改动内容：返回的msg字段改为String类型）
         */
        ConfigKey SPECIAL_SONG_V3 = new ConfigKey("listen.specialmodule.url.song_v3");

        /**
         * 评论接口地址改动（改动内容：返回一级评论数组）
         */
        ConfigKey SPECIAL_SONG_V4 = new ConfigKey("listen.specialmodule.url.song_v4");

        /**
         * 获取评论不需要风控过滤评论，拉评论这个接口就不需要传filter=1
         * 支持所有场景
         */
        ConfigKey SPECIAL_SONG_NO_FILTER = new ConfigKey("listen.specialmodule.url.song_no_filter");

        /**
         * 获取评论中拉取评论回复接口地址
         */
        ConfigKey SPECIAL_SONG_COMMENT_V1 = new ConfigKey("listen.specialmodule.url.song_comment_v1");

        /**
         * 获取评论中拉取评论回复接口地址（不过滤）
         */
        ConfigKey SPECIAL_SONG_COMMENT_NO_FILTER = new ConfigKey("listen.specialmodule.url.song_comment_nofilter");


        /**
         * 获取我的年度听歌数据h5页面地址
         */
        ConfigKey SPECIAL_DATE_ANALYSE_H5 = new ConfigKey("listen.specialmodule.date_analyse_h5");

        /**
         * 获取本设备是否支持听歌数据详情页视频分享开关
         */
        ConfigKey SPECIAL_DATE_ANALYSE_SWITCH = new ConfigKey("listen.specialmodule.date_analyse_switch");

        /**
         * 评论内容生成页查询收益url
         */
        ConfigKey SPECIAL_INCOME_H5 = new ConfigKey("listen.specialmodule.income_h5");

        /**
         * 评论内容生成页查询奖励url
         */
        ConfigKey SPECIAL_REWARD_H5 = new ConfigKey("listen.specialmodule.reward_h5");

        /**
         * AI点评收藏夹文案
         */
        ConfigKey SPECIAL_AI_COMMENT_FAV_TEXT = new ConfigKey("listen.special.ai_comment_fav_text");

        /**
         * AI点评自定义标签文案
         */
        ConfigKey SPECIAL_AI_COMMENT_CUSTOM_TEXT = new ConfigKey("listen.special.ai_comment_custom_text");

        /**
         * Versioned URL keys. Each _v2 string is a separate entry, so removing one of these
         * constants gives no fallback to an unsuffixed key.
         */
        ConfigKey SPECIAL_RECOMMEND_V2 = new ConfigKey("listen.specialmodule.url.recommend_v2");
        ConfigKey CATEGORY_SPECIAL_V2 = new ConfigKey("listen.categorymodule.url.special_v2");
        ConfigKey CATEGORY_TAG_SPECIAL_LIST_V2 = new ConfigKey("listen.categorymodule.tag.special_list_v2");
        ConfigKey RECOMMEND_YUEKU_V2 = new ConfigKey("listen.recommendmodule.url.yueku_v2");
        ConfigKey RECOMMEND_MULTI_SPECIAL_V2 = new ConfigKey("listen.recommendmodule.url.multi_special_v2");

        /*
         视频播放页营销招募入口文案
         */
        ConfigKey VIDEO_TALENT_RECRUIT_TEXT = new ConfigKey("listen.templateparam.video_talent_recruit_text");

        /**
         *视频播放页营销招募入口地址
         */
        ConfigKey VIDEO_TALENT_RECRUIT = new ConfigKey("listen.static.video.talent_recruit");

        /**
         *视频播放页红人招募入口文案
         */
        ConfigKey SVCC_TALENT_RECRUIT_TEXT = new ConfigKey("listen.templateparam.svcc_talent_recruit_text");

        /**
         *视频播放页红人招募入口地址
         */
        ConfigKey SVCC_TALENT_RECRUIT = new ConfigKey("listen.static.svcc.talent_recruit");

        /**
         * 首页顶部v标的名字：mv	好声音
         */
        ConfigKey MV_SVCC_NAME = new ConfigKey("listen.otherparam.mv_svcc_name");

        /**
         * 批量拉取音频信息
         */
        ConfigKey SPECIAL_SONGLIST_MGET = new ConfigKey("listen.specialmodule.songlist.mget");

        /**
         * 批量拉取音频信息 v2 兼容视频
         */
        ConfigKey SPECIAL_SONGLIST_MGET_V2 = new ConfigKey("listen.specialmodule.songlist.mget_v2");

        /**
         * 拉取专辑下的音频列表接口地址
         */
        ConfigKey CLOUDLIST_GET_ALBUM_AUDIO_COVER = new ConfigKey("listen.cloudlistmodule.url.get_album_audio_cover");

        /**
         * 歌曲关联视频接口地址
         */
        ConfigKey SONG_RELATED_VIDEO = new ConfigKey("listen.song.url.related_video");

        /**
         * 评论发送gif开关
         */
        ConfigKey ENABLE_COMMENT_SEND_GIF = new ConfigKey("listen.switchparam.enable_comment_send_gif");

        /**
         * Upload and push each come in a plain form and a _v3 form, giving four separate entries.
         * Which version a caller uses is decided by the constant it reads.
         */
        ConfigKey MCENTER_TCHAT_UPLOAD = new ConfigKey("listen.mcenter.tchat.upload");

        ConfigKey MCENTER_TCHAT_UPLOAD_V3 = new ConfigKey("listen.mcenter.tchat.upload_v3");

        ConfigKey MCENTER_TCHAT_PUSH = new ConfigKey("listen.mcenter.tchat.push");

        ConfigKey MCENTER_TCHAT_PUSH_V3 = new ConfigKey("listen.mcenter.tchat.push_v3");

        /**
         * 发送信息地址修改
         */
        ConfigKey MCENTER_GROUP_CHAT = new ConfigKey("listen.mcenter.url.groupchat");

        /**
         * 获取未读地址修改接口
         */
        ConfigKey MCENTER_UIKIT_MSG_PUSH = new ConfigKey("listen.mcenter.uikit.msg.push");

        /**
         * 趣聊实时人数地址
         */
        ConfigKey SNAPCHAT_ONLINE_POPULATION = new ConfigKey("listen.utilmodule.snapchat.online_population");

        /**
         * 我的歌单 tab，粉丝页 tab，评论列表新增入口开关 开关
         */
        ConfigKey VIP_REDPACKET_ENTRANCE = new ConfigKey("listen.vipmodule.redpacket.entrance");

        /**
         * 播放器常用和更多列表逻辑调整 通过远程配置参数控制显示优先级
         */
        ConfigKey PLAYVIEW_MENU_COMMON_USE_RESOURCE_IDS = new ConfigKey("listen.playview.menuList.commonuse_resource_ids");

        /**
         * 默认的常用按钮
         */
        ConfigKey PLAYVIEW_MENU_COMMON_USE_DEFAULT_SHORTCUT_ID = new ConfigKey("listen.playview.menuList.commonuse_default_shortcut_id");

        /**
         * 是否开启优化
         */
        ConfigKey PLAYVIEW_MENU_ENTRANCE_OPTIMIZE_ENABLE = new ConfigKey("listen.playview.menuList.entrance_optimize_enable");

        /**
         * Switch under listen.switchparam, like the message and player keys that follow.
         */
        ConfigKey LONGCHAIN_BI_PICKED = new ConfigKey("listen.switchparam.longchain_bi_picked");

        /**
         * 消息中心获取用户的来源渠道
         */
        ConfigKey MESSAGE_CHAT_SOURCE_ENABLE = new ConfigKey("listen.switchparam.message_chat_source_enable");

        /**
         * 全局开关，音乐进场动画
         */
        ConfigKey PLAYER_SING_ANIM_ENABLE = new ConfigKey("listen.switchparam.player.sing_anim_enable");

        /**
         * 全局开关，音乐tcp推送功能
         */
        ConfigKey CROSS_ONLINE_PUSH = new ConfigKey("listen.switchparam.cross_online_push");
        /**
         * Two separate user id entries. The _v2 key does not override the first, and both can be
         * read side by side.
         */
        ConfigKey VIP_EXPERIMENT_USER_ID = new ConfigKey("listen.switchparam.vip_experiment_user_id");
        ConfigKey VIP_EXPERIMENT_USER_ID_V2 = new ConfigKey("listen.switchparam.vip_experiment_user_id_v2");

        /**
         * 全局开关，音乐评论广告
         */
        ConfigKey COMMENT_GENERAL_TOP_AD = new ConfigKey("listen.comment.general.topad");

        /**
         * This key uses the listen.templateparam prefix, the same one used by the talent recruit
         * text keys.
         */
        ConfigKey PLAY_CHARGE_SONG_EARLY = new ConfigKey("listen.templateparam.play_charge_song_early");

        /**
         * 全局开关，字乐相通跨端链接服务
         */
        ConfigKey MCENTER_CROSS_QUERY_ONLINE_V2 = new ConfigKey("listen.mcenter.cross.query_online_v2");

        /**
         * 全局开关，字乐相通头像换取token服务
         * 音乐跨端传输服务
         */
        ConfigKey MCENTER_CROSS_GENERATE_TOKEN = new ConfigKey("listen.mcenter.cross.generate_token");

        /**
         * 华为后台托管 (跨端服务)
         */
        ConfigKey HWRELAY_GET_BINDS = new ConfigKey("listen.utilmodule.hwrelay.get_binds");

        /**
         * 全局开关，字乐相通绑定K歌用户提示
         */
        ConfigKey STATIC_KCARD_OPEN_GUIDE = new ConfigKey("listen.static.kcard.open_guide");

        /**
         * 相同作品接口
         */
        ConfigKey KTV_OPUS_GET_WHETHER_HAVE_SAME = new ConfigKey("ktv.opus.url.get_whether_have_same");

        /**
         * 全局歌词字库下载
         */
        ConfigKey LYRIC_FONTS_DOWNLOAD = new ConfigKey("listen.lyricmodule.fonts.download");
        /**
         * Preview and list are separate entries from LYRIC_FONTS_DOWNLOAD even though all three
         * share the lyricmodule.fonts prefix.
         */
        ConfigKey LYRIC_FONTS_DOWNLOAD_PREVIEW = new ConfigKey("listen.lyricmodule.fonts.download.preview");
        ConfigKey LYRIC_FONTS_LIST = new ConfigKey("listen.lyricmodule.fonts.list");

        /**
         * 控制线上MIC作品混入DJ音频
         */
        ConfigKey MAGIC_DJ_MERGE = new ConfigKey("listen.otherparam.magicdj_merge");

        /**
         * 运动FM梯度文案开关
         */

        ConfigKey RUNNING_MUSIC_SWITCH = new ConfigKey("listen.otherparam.running_music_switch");

        /* 跑步电台播放完成弹窗反馈入口 */
        ConfigKey RUNNING_RADIO_FEEDBACK = new ConfigKey("listen.switchparam.running_radio_feedback");
        /**
         * Ad URL keys under listen.admodule.url. The vip keys below drop the url segment, so the
         * segment is not a fixed rule for keys in this group.
         */
        ConfigKey AD_TASK_VIDEO = new ConfigKey("listen.admodule.url.task_video");
        ConfigKey AD_TASK_KUGOU_VIDEO = new ConfigKey("listen.admodule.url.task_kugou_video");
        ConfigKey AD_ALBUM_HEADER_AD = new ConfigKey("listen.admodule.url.album_header_ad");
        ConfigKey AD_MINE_TOP_AD = new ConfigKey("listen.admodule.url.mine_top_ad");
        ConfigKey AD_MINE_TOP_AD_V20 = new ConfigKey("listen.admodule.url.mine_top_ad_v20");
        ConfigKey AD_VIP_MINE_TOP_AD = new ConfigKey("listen.admodule.vip.mine_top_ad");
        ConfigKey AD_VIP_MY_TAB_BANNER_IMG = new ConfigKey("listen.admodule.vip.my_tab_banner_img");
        ConfigKey AD_SLIDE_BAR_AD = new ConfigKey("listen.admodule.url.slide_bar_ad");

        /**
         * Free-mode entrance URL, read from its own key under the same admodule.url prefix.
         */
        ConfigKey AD_FREE_MODE_ENTRANCE = new ConfigKey("listen.admodule.url.free_mode_entrance");

        /**
         * 广告质量检查地址
         */
        ConfigKey AD_LISTEN_ALL_QUALIFICATION = new ConfigKey("listen.admodule.url.listen_all_qualifiction");
        /**
         * 领取广告奖励币
         */
        ConfigKey AD_LISTEN_ALL_REWARD = new ConfigKey("listen.admodule.url.listen_all_reward");
        /**
         * Play-restrict pick-up URL, read from its own key under the same admodule.url prefix.
         */
        ConfigKey AD_PLAY_RESTRICT_PICK_UP = new ConfigKey("listen.admodule.url.play_restrict_pick_up");
        /**
         * 开通免费畅听角标地址
         */
        ConfigKey AD_LISTEN_ALL_MARK = new ConfigKey("listen.admodule.url.listen_all_mark");

        /**
         * 开通免费畅听角标-超时时长
         */
        ConfigKey FREE_LISTEN_ALL_MARK_TIMEOUT = new ConfigKey("listen.freemode.free_listen_all_mark_timeout");

        /**
         * 开通免费畅听角标-开关
         */
        ConfigKey FREE_LISTEN_ALL_MARK_SWITCHER = new ConfigKey("listen.freemode.free_listen_all_mark_switcher");

        /**
         * 广告奖励重复领取
         */
        ConfigKey AD_LISTEN_ALL_REWARD_REPEAT_URL = new ConfigKey("listen.admodule.listen_all_reward_repeat_url");

        /**
         * These three admodule keys carry no url segment, unlike most of the ad keys above.
         */
        ConfigKey AD_LISTEN_ALL_CONFIG = new ConfigKey("listen.admodule.listen_all_config");

        ConfigKey AD_QUALITY_PCK_REWARD_DOUBLE_URL = new ConfigKey("listen.admodule.adquality_pck_reward_double_url");

        ConfigKey AD_QUALITY_PCK_RETRY_GAP = new ConfigKey("listen.admodule.ad_quality_pck_retry_gap");


        /**
         * 通用-底部banner新数据
         */
        ConfigKey AD_LISTEN_BANNER_V3 = new ConfigKey("listen.admodule.url.listen_banner_v3");

        /**
         * 通用-评论流广告-地址
         */
        ConfigKey AD_COMMENT_FLOW_V3 = new ConfigKey("listen.admodule.url.comment_flow_v3");

        /**
         * 播放页摇一摇-开关
         */
        ConfigKey PLAYER_SOCLIP_OPEN_PERCENT = new ConfigKey("listen.switchparam.player_soclip_open_percent");

        /**
         * The soclip keys are split across two namespaces: switchparam for the switch, backup and
         * percent keys, and otherparam for the guide-times key below. Each string has to keep its
         * own prefix.
         */
        ConfigKey PLAYER_SOCLIP_BAK_LOGIC_SWITCH = new ConfigKey("listen.switchparam.player_soclip_bak_logic_switch");

        ConfigKey PLAYER_SOCLIP_BAK_PIC = new ConfigKey("listen.switchparam.player_soclip_bak_pic");
        ConfigKey PLAYER_SOCLIP_SHAKE_GUIDE_TIMES = new ConfigKey("listen.otherparam.player_soclip_shake_guide_times");
        /**
         * The beat keys are split the same way: the percent keys sit under switchparam, while the
         * expire-hour and toast-text keys sit under otherparam.
         */
        ConfigKey PLAYER_BEAT_OPEN_PERCENT = new ConfigKey("listen.switchparam.player_beat_open_percent");
        ConfigKey PLAYER_BEAT_EXPIRE_HOUR = new ConfigKey("listen.otherparam.player_beat_expire_hour");
        ConfigKey PLAYER_BEAT_DIALOG_PERCENT = new ConfigKey("listen.switchparam.player_beat_dialog_percent");
        ConfigKey PLAYER_BEAT_TOAST_PERCENT = new ConfigKey("listen.switchparam.player_beat_toast_percent");
        ConfigKey PLAYER_BEAT_TOAST = new ConfigKey("listen.otherparam.player_beat_toast");
        /**
         * The two background-mode keys use different second segments in their strings. Each must
         * match its own server entry exactly, so neither can be rewritten to look like the other.
         */
        ConfigKey PLAYER_BG_MODE_CAN_SHOW_LAST_INDEX = new ConfigKey("listen.playerframgnt.bgmode_canshow_lastIndex");
        ConfigKey PLAYER_BG_MODE_CAN_SHOW_DIALOG = new ConfigKey("listen.playerfragment.bgmode_canshow_dialog");
        ConfigKey PLAYPAGE_JUMP = new ConfigKey("listen.switchparam.playpage_jump");

        ConfigKey PLAYER_SOCLIP_SHAKE_IN_GUIDE = new ConfigKey("listen.switchparam.player_soclip_shake_in_guide");
        ConfigKey PLAYER_BANNER_REQUEST_INTERVAL = new ConfigKey("listen.switchparam.player_banner_request_interval"); // 播放页Banner刷新间隔时间

        /**
         * 播放banner gdt广告展示频率
         */
        ConfigKey PLAYER_BANNER_GDT_SHOW_LIMIT = new ConfigKey("listen_switchparam_player_banner_gdt_show_limit");
        /**
         * The _v2 refresh key is its own entry, with no unsuffixed counterpart in this interface.
         */
        ConfigKey FEE_BAR_REFRESH_TIME_V2 = new ConfigKey("listen.switchparam.fee_bar_refresh_time_v2"); // 节省流量刷新间隔时间
        ConfigKey PLAYER_BANNER_ADBLOCK = new ConfigKey("listen.switchparam.player_banner_adblock"); // 播放页banner是否拦截开关

        /**
         * 播放页banner广告地址
         */
        ConfigKey AD_PLAY_BANNER_V2 = new ConfigKey("listen.admodule.url.play_banner_v2");

        /**
         * 播放页底部推广
         */
        ConfigKey KUGROUP_LIVEROOM_DIVERSION_V2 = new ConfigKey("listen.kugroup.url.v2_liveroom_diversion");

        /**
         * The freemode close-interval and widget-suffix keys sit under the player switchparam
         * prefix, not the listen.freemode prefix used elsewhere.
         */
        ConfigKey PLAYER_FREEMODE_CLOSE_INTERVAL = new ConfigKey("listen.switchparam.player_freemode_close_interval");

        ConfigKey PLAYER_FREEMODE_WIDGET_SUFFIX = new ConfigKey("listen.switchparam.player_freemode_widget_suffix");

        /**
         * 搜索gdt广告版位
         */
        ConfigKey AD_SEARCH_RESULT_BANNER_V3 = new ConfigKey("listen.admodule.url.search_result_banner_v3");
        /**
         * The V3 and V4 search banner keys are separate entries. The user-label variant below
         * follows the V4 naming.
         */
        ConfigKey AD_SEARCH_RESULT_BANNER_V4 = new ConfigKey("listen.admodule.url.search_result_banner_v4");

        /**
         * 搜索页高意愿标签，需要单独用新接口
         */
        ConfigKey AD_USERLABEL_SEARCH_RESULT_BANNER_V4 = new ConfigKey("listen.admodule.userlabel.search_result_banner_v4");

        /**
         * 虚拟vip支付h5
         */
        ConfigKey VIRTUAL_VIP_PAY_H5_URL = new ConfigKey("listen.virtual_vip.url.pay_h5_url");

        /**
         * 评论投币广告
         */
        ConfigKey COMMENT_GENERAL_PUTIN_MIDAD = new ConfigKey("listen.comment.general.putin_midad");

        /**
         * 控制听付费歌时是否要拦截自动申请的体验卡
         */
        ConfigKey PAY_SONGS_INTERCEPT_FREE_TRIAL = new ConfigKey("listen.switchparam.pay_songs_intercept_free_trial");

        ConfigKey COMMENT_GENERAL_SINGERQA_MIDAD = new ConfigKey("listen.comment.general.singerqa_midad");

        /**
         * 找回新词
         */
        ConfigKey SEARCH_NEWWORD_NOFOCUS = new ConfigKey("listen.searchmodule.url.newword_nofocus");
        /**
         * NOFOCUS2 is its own entry, separate from SEARCH_NEWWORD_NOFOCUS.
         */
        ConfigKey SEARCH_NEWWORD_NOFOCUS2 = new ConfigKey("listen.searchmodule.url.newword_nofocus2");


        /**
         * 获取微信二维码图片
         */
        ConfigKey SHARE_WX_QRCODE_UNLIMITED = new ConfigKey("listen.sharemodule.wxqrcode.unlimited");

        /**
         * 歌词长截图海报接口,包含会员歌词长截图开关
         */
        ConfigKey SHARE_VIP_LYRIC_POSTER = new ConfigKey("listen.sharemodule.vip.lyric.poster");

        /**
         * 歌词长截图海报新接口,包含歌词，评论，歌手QA,ai配音
         */
        ConfigKey SHARE_VIP_LYRIC_POSTER_NEW = new ConfigKey("listen.sharemodule.vip.lyric.poster_new");

        /**
         * 歌词长截图海报机会增加接口
         */
        ConfigKey SHARE_VIP_LYRIC_ADD_CHANCE = new ConfigKey("listen.sharemodule.vip.lyric.add_chance");

        /**
         * 下发分享文案，关键词等
         */
        ConfigKey SHARE_VIP_LYRIC_DYNAMIC_CONF = new ConfigKey("listen.sharemodule.vip.lyric.dynamic_conf");

        /**
         * 分享接口中申请作者身份接口
         */
        ConfigKey SHARE_CCVIDEO_AUTHOR = new ConfigKey("listen.sharemodule.ccvideo.author");

        /**
         * 分享接口中底部style配置信息接口
         */
        ConfigKey SHARE_BOTTOM_TITLE = new ConfigKey("listen.sharemodule.otherparam.bottom_title");

        /**
         * 音乐合影分享时最多选择的人数
         */
        ConfigKey SHARE_MUSIC_GROUP_PHOTO_LOOP_SIZE = new ConfigKey("listen.share.music_group_photo_loop_size");

        /**
         * 儿童模式知识ab
         */
        ConfigKey SKIN_LOCKSCREEN_CHILD_MODEL = new ConfigKey("listen.skinlockscreen.child.model");

        /**
         * 是否屏蔽会员开通
         */
        ConfigKey MINE_ALLOW_VIP_ORDER = new ConfigKey("listen.switchparam.mine_allow_vip_order");
        /**
         * The ad, banner and close-count switches for the mine page are each separate entries
         * under listen.switchparam.
         */
        ConfigKey MINE_ALLOW_VIP_AD = new ConfigKey("listen.switchparam.mine_allow_vip_ad");
        ConfigKey MINE_ALLOW_BANNER_AD = new ConfigKey("listen.switchparam.mine_allow_banner_ad");
        ConfigKey MINE_VIP_BAR_CLOSE_COUNT = new ConfigKey("listen.switchparam.mine_vip_bar_close_count");
        ConfigKey MINE_BANNER_CLOSE_COUNT = new ConfigKey("listen.switchparam.mine_banner_close_count");
        /**
         * Autoplay is read from listen.ccplay.config, a prefix not shared by any other key in this
         * interface.
         */
        ConfigKey CC_PLAY_AUTOPLAY = new ConfigKey("listen.ccplay.config.autoplay");

        /**
         * 扫描时从文件名获取专辑信息
         */
        ConfigKey LOCAL_SCAN_WITH_FILENAME = new ConfigKey("listen.switchparam.local_scan_with_filename");

        /**
         * 匹配时从文件信息获取专辑信息
         */
        ConfigKey LOCAL_MATCH_WITH_FILENAME = new ConfigKey("listen.switchparam.local_match_with_filename");

        /**
         * 本地匹配更新开关：-1 关闭，否则用 mid 末位与此值比较（LocalMusicUtil.shouldOpenMatch）
         */
        ConfigKey LOCAL_MATCH_OPEN_NUM = new ConfigKey("listen.switchparam.local_match_open_num");

        /**
         * H5页面是否允许使用Geolocation (Location)获取位置信息
         */
        ConfigKey WEBVIEW_GEO_LOCATION_ENABLE = new ConfigKey("listen.webview.geo_location_enable");

        /**
         * 改版解绑手机号，是否开启
         */
        ConfigKey UNBIND_MOBILE_V5 = new ConfigKey("listen.usermodule.update.unbind_mobile_v5");

        /**
         * 自动解绑手机号是否开启
         */
        ConfigKey UNBIND_MOBILE_AUTO = new ConfigKey("listen.usermodule.update.unbind_mobile_auto");

        /**
         * 听见开放模式
         */
        ConfigKey MEET_OPEN_MODE = new ConfigKey("listen.switchparam.meet_open_mode");
        ConfigKey LYRIC_ALBUM_FLAC = new ConfigKey("listen.switchparam.lyric_album_flac");

        /**
         * 心动模式开关
         */
        ConfigKey PLAYER_HEARTBEAT = new ConfigKey("listen.switchparam.player_heartbeat");

        /**
         * The heartbeat animation-count key is separate from the PLAYER_HEARTBEAT switch above it.
         */
        ConfigKey PLAYER_HEARTBEAT_ANIM_COUNT = new ConfigKey("listen.switchparam.player_heartbeat_anim_count");

        /**
         * 评论挂件
         */
        ConfigKey PLAYER_HEARTBEAT_PENDANT_DAY = new ConfigKey("listen.switchparam.player_heartbeat_pendantday");

        /**
         * 心动播放切媒体源开关
         */
        ConfigKey HEARTBEAT_UPLOAD_TYPE = new ConfigKey("listen.switchparam.heartbeat_upload_type");

        /**
         * 拦截心动模式下载歌曲h5
         */
        ConfigKey HEARTBEAT_FEE_INTERCEPT_H5 = new ConfigKey("listen.url.heartbeat_fee_intercept_h5");

        /**
         * 人脸识别默认文案
         */
        ConfigKey HEARTBEAT_FACE_TEXT = new ConfigKey("listen.otherparam.heartbeat_face_text");

        /**
         * 心动邂逅接口地址
         */
        ConfigKey PLAYER_ENCOUNTER_LIST_URL = new ConfigKey("listen.utilmodule.player_encounter_list_url");

        /**
         * 心动邂逅配置接口地址
         */
        ConfigKey PLAYER_ENCOUNTER_CONFIG_URL = new ConfigKey("listen.utilmodule.player_encounter_config_url");

        /**
         * 心动邂逅同步到动态
         */
        ConfigKey PLAYER_ENCOUNTER_SYNC_DYNAMIC = new ConfigKey("listen.switchparam.player_encounter_sync_dynamic");

        /**
         * 心动邂逅振铃引导上报间隔
         */
        ConfigKey ENCOUNTER_MASK_COUNTDOWN_SEC = new ConfigKey("listen.otherparam.encounter_mask_countdown_sec");

        /**
         * 心动邂逅开关
         */
        ConfigKey ENCOUNTER_MASK_SHARE = new ConfigKey("listen.switchparam.encounter_mask_share");

        /**
         * 过期语音
         */

        ConfigKey FREEMODE_EXPIRED_VOICE_URL = new ConfigKey("listen.freemode.url.expired_voice_url");

        /**
         * 过期语音详情
         */
        ConfigKey FREEMODE_EXPIRED_PLAY_VOICE = new ConfigKey("listen.freemode.url.expired_play_voice");

        /**
         * Song-count guide URL, kept under the listen.freemode.url prefix like the expired-voice
         * keys above it.
         */
        ConfigKey FREEMODE_SONG_COUNT_GUIDE = new ConfigKey("listen.freemode.url.song_count_guide");

        /**
         * The ucenter playlist keys share the listen.ucenter.url prefix. Each is looked up by its
         * full string.
         */
        ConfigKey UCENTER_GET_PLAYLIST_COUNT = new ConfigKey("listen.ucenter.url.get_playlist_count");

        ConfigKey UCENTER_GET_USER_SONG_LIST = new ConfigKey("listen.ucenter.url.get_user_song_list");

        ConfigKey UCENTER_DEL_SONG_LIST = new ConfigKey("listen.ucenter.url.del_song_list");

        /**
         * 心动模式map合集
         */
        ConfigKey HEARTBEAT_HEART_SWITCH = new ConfigKey("listen.heartbeat.url.heart_switch");

        /**
         * Heartbeat endpoints under the heartbeat.url segment. Every lookup matches the full key,
         * so each string has to be kept character for character.
         */
        ConfigKey HEARTBEAT_CHECK_FACE = new ConfigKey("listen.heartbeat.url.check_face");

        ConfigKey HEARTBEAT_HELLO_EXAMPLE = new ConfigKey("listen.heartbeat.url.hello_example");

        ConfigKey HEARTBEAT_HELLO_LIST = new ConfigKey("listen.heartbeat.url.hello_list");

        ConfigKey HEARTBEAT_MESSAGE_HELLO = new ConfigKey("listen.heartbeat.url.message_hello");

        ConfigKey HEARTBEAT_VIDEO_SAVE = new ConfigKey("llisten.heartbeat.url.video_save");

        ConfigKey HEARTBEAT_VIDEO_CHOOSE = new ConfigKey("listen.heartbeat.url.video_choose");

        ConfigKey HEARTBEAT_VIDEO_DELETE = new ConfigKey("listen.heartbeat.url.video_delete");

        ConfigKey HEARTBEAT_HEARTBEAT_OPUS = new ConfigKey("listen.heartbeat.url.heartbeat_opus");

        ConfigKey HEARTBEAT_GUEST_OPUS = new ConfigKey("listen.heartbeat.url.guest_opus");

        ConfigKey HEARTBEAT_MY_OPUS = new ConfigKey("listen.heartbeat.url.my_opus");

        ConfigKey HEARTBEAT_VIDEO_LIKE = new ConfigKey("listen.heartbeat.url.video_like");

        ConfigKey HEARTBEAT_VIDEO_LIGHT_UP = new ConfigKey("listen.heartbeat.url.video_light_up");

        ConfigKey HEARTBEAT_VIDEO_INFO = new ConfigKey("listen.heartbeat.url.video_info");

        ConfigKey HEARTBEAT_VIDEO_IGNORE = new ConfigKey("listen.heartbeat.url.video_ignore");

        ConfigKey HEARTBEAT_VIDEO_EXPOSE = new ConfigKey("listen.heartbeat.url.video_expose");

        ConfigKey HEARTBEAT_MIX_OPUS = new ConfigKey("listen.heartbeat.url.mix_opus");

        /**
         * MIX_OPUS_V3 names a separate entry from HEARTBEAT_MIX_OPUS. Both stay defined, and
         * callers choose between them by which constant they read.
         */
        ConfigKey HEARTBEAT_MIX_OPUS_V3 = new ConfigKey("listen.heartbeat.url.mix_opus_v3");

        ConfigKey HEARTBEAT_VIDEO_RECOMMEND = new ConfigKey("listen.heartbeat.url.video_recommend");

        ConfigKey HEARTBEAT_OPEN_HEART = new ConfigKey("listen.heartbeat.url.open_heart");

        ConfigKey HEARTBEAT_SUPER_CARE_LIST = new ConfigKey("listen.heartbeat.url.super_care_list");

        ConfigKey HEARTBEAT_MY_CARE = new ConfigKey("listen.heartbeat.url.my_care");

    // ---- merged from KGConfigKeys.13.java ----
    /**
     * Each ConfigKey is built once, when the interface is first initialized. The field name and
     * the dotted string are independent of each other: renaming a field only changes Java
     * references, while editing a string changes the value the key object carries.
     */
    ConfigKey heartbeatCareMeUrl = new ConfigKey("listen.heartbeat.url.care_me");
    ConfigKey heartbeatDateMyCareUrl = new ConfigKey("listen.heartbeat.url.date_my_care");

    ConfigKey heartbeatDateCareMeUrl = new ConfigKey("listen.heartbeat.url.date_care_me");
    ConfigKey heartbeatCareRespUrl = new ConfigKey("listen.heartbeat.url.care_resp");
    ConfigKey heartbeatSuperCareRespUrl = new ConfigKey("listen.heartbeat.url.super_care_resp");
    ConfigKey heartbeatMatchChatUrl = new ConfigKey("listen.heartbeat.url.match_chat");
    ConfigKey heartbeatHeartHomeUrl = new ConfigKey("listen.heartbeat.url.heart_home");

    ConfigKey heartbeatMatchListUrl = new ConfigKey("listen.heartbeat.url.match_list");
    ConfigKey heartbeatSuperCareUrl = new ConfigKey("listen.heartbeat.url.super_care");
    ConfigKey heartbeatUserRecommendUrl = new ConfigKey("listen.heartbeat.url.user_recommend");
    ConfigKey heartbeatSuperCareRemainUrl = new ConfigKey("listen.heartbeat.url.super_care_remain");
    ConfigKey heartbeatUserVideoRecommendUrl = new ConfigKey("listen.heartbeat.url.user_video_recommend");
    ConfigKey heartbeatTemplateListUrl = new ConfigKey("listen.heartbeat.url.template_list");

    /**
     * Grouping fields by name does not mean their strings share a prefix. Most encounter keys here
     * sit under listen.player.encounter.url, but the check_user_auth key below sits under
     * listen.encounter.url.
     */
    ConfigKey encounterSongVideosUrl = new ConfigKey("listen.player.encounter.url.song_videos");
    ConfigKey encounterSquareVideosUrl = new ConfigKey("listen.player.encounter.url.square_videos");
    ConfigKey encounterMyOpusUrl = new ConfigKey("listen.player.encounter.url.my_opus");
    ConfigKey encounterGuestOpusUrl = new ConfigKey("listen.player.encounter.url.guest_opus");
    ConfigKey encounterUserPermissionUrl = new ConfigKey("listen.player.encounter.url.user_permission");
    ConfigKey encounterCheckUserAuthUrl = new ConfigKey("listen.encounter.url.check_user_auth");
    ConfigKey scenemusicGuideAlertConfig = new ConfigKey("listen.player.scenemusicguidealert_config");
    ConfigKey welmeTraRecoverSample = new ConfigKey("listen.switchparam.history_cloud_recover_sample");
    ConfigKey enableRingSidebarText = new ConfigKey("listen.switchparam.enable_ring_sidebar_text");
    ConfigKey fmGetOverview = new ConfigKey("listen.fm.run.get_overview");
    ConfigKey fmGetList = new ConfigKey("listen.fm.run.get_list");
    ConfigKey fmDelHistory = new ConfigKey("listen.fm.run.del_history");
    ConfigKey fmGetSongs = new ConfigKey("listen.fm.run.get_songs");
    ConfigKey fmAdd = new ConfigKey("listen.fm.run.add");
    ConfigKey redHeartLoginDialog = new ConfigKey("listen.switchparam.red_heart_login_dialog");
    ConfigKey seeTaHomepageNeedLogin = new ConfigKey("listen.switchparam.see_ta_homepage_need_login");
    ConfigKey searchGetTipUrl = new ConfigKey("listen.searchmodule.url.get_tip");

    ConfigKey lyricFontRedDotFlag = new ConfigKey("listen.otherparam.lyric_font_reddot_flag");
    /**
     * Versioned keys (v2, v3, v4, and the plain form where it exists) are separate entries with
     * their own strings, and several generations live side by side. Moving a caller from one field
     * to another therefore changes which setting it reads.
     */
    ConfigKey adMvBottomV2Url = new ConfigKey("listen.admodule.url.mv_bottom_v2");
    ConfigKey adCommentFlowV2Url = new ConfigKey("listen.admodule.url.comment_flow_v2");
    ConfigKey adMobileSplashSortV4Url = new ConfigKey("listen.admodule.url.mobile_splash_sort_v4");
    ConfigKey adMobileSplashSortForeUrl = new ConfigKey("listen.admodule.url.mobile_splash_sort_fore");
    ConfigKey adMobileSplashV4Url = new ConfigKey("listen.admodule.url.mobile_splash_v4");
    ConfigKey adStatExposeV2Url = new ConfigKey("listen.admodule.url.stat_expose_v2");
    ConfigKey adStatClickV2Url = new ConfigKey("listen.admodule.url.stat_click_v2");
    /**
     * The V3 stat group has a close entry with no V2 counterpart, so the two generations are not
     * one-to-one.
     */
    ConfigKey adStatExposeV3Url = new ConfigKey("listen.admodule.url.stat_expose_v3");
    ConfigKey adStatClickV3Url = new ConfigKey("listen.admodule.url.stat_click_v3");
    ConfigKey adStatCloseV3Url = new ConfigKey("listen.admodule.url.stat_close_v3");
    ConfigKey adMineDropdownV2Url = new ConfigKey("listen.admodule.url.mine_dropdown_v2");
    ConfigKey mobileCallWhitelist = new ConfigKey("listen.otherparam.mobilecall_whitelist");

    ConfigKey radarRankGuideFufuBtn = new ConfigKey("listen.switchparam.radar_rank_guide_fufu_btn");
    ConfigKey radarRankInstalledFufuBtn = new ConfigKey("listen.switchparam.radar_rank_installed_fufu_btn");

    /**
     * Not every URL-style key has "url" in the same position. Some strings start with listen.url,
     * others have it as a middle segment, and some URL-named fields have no "url" segment at all.
     */
    ConfigKey yuekuNextBannerUrl = new ConfigKey("listen.url.yueku_next_banner_url");
    ConfigKey yuekuBannerRefresh = new ConfigKey("listen.switchparam.yueku_banner_refresh");
    ConfigKey yuekuBannerRefreshInterval = new ConfigKey("listen.switchparam.yueku_banner_refresh_interval");

    ConfigKey teenagerModeDailyPlayTime = new ConfigKey("listen.otherparam.teenager_mode_daily_play_time");
    ConfigKey teenagerModeAlertTiming = new ConfigKey("listen.switchparam.teenager_mode_alert_timing");
    ConfigKey teenagerModeAlertForNonage = new ConfigKey("listen.switchparam.teenager_mode_alert_for_nonage");

    ConfigKey accountManager = new ConfigKey("listen.static.account.manager");
    ConfigKey accountAssetSyncPollInterval = new ConfigKey("listen.params.cylevel.account_asset_sync_poll_interval");

    ConfigKey appSchemeH5 = new ConfigKey("listen.utilmodule.app_scheme.h5");
    ConfigKey appSchemeH5Ver = new ConfigKey("listen.otherparam.app_scheme_h5_ver");

    ConfigKey fingerprintGuessSingSongUrl = new ConfigKey("listen.fingerprint.url.guess_sing_song");
    ConfigKey fingerprintGuessSingSongSignatureUrl = new ConfigKey("listen.fingerprint.url.guess_sing_song_signature");
	ConfigKey cantataRecognize = new ConfigKey("listen.switchparam.cantata_recognize");

    ConfigKey imageUploadStream = new ConfigKey("listen.image.upload.stream");
    ConfigKey imageUploadV3Stream = new ConfigKey("listen.image.upload.v3.stream");

    ConfigKey publishListV3Url = new ConfigKey("listen.cloudlistmodule.url.publish_list_v3");
    ConfigKey publishListV4Url = new ConfigKey("listen.cloudlistmodule.url.publish_list_v4");
    ConfigKey postCheckV2Url = new ConfigKey("listen.cloudlistmodule.url.post_check_v2");
    ConfigKey antiBrushV1Url = new ConfigKey("listen_cloudlistmodule.url.anti_brush_v1");
    ConfigKey firstPostCheckV2Url = new ConfigKey("listen.cloudlistmodule.url.first_post_check_v2");
    ConfigKey pubHistoryUrl = new ConfigKey("listen.cloudlistmodule.url.pub_history");
    ConfigKey pubHistoryV2Url = new ConfigKey("listen.cloudlistmodule.url.pub_history_v2");
    ConfigKey listPubHistoryUrl = new ConfigKey("listen.cloudlistmodule.url.list_pub_history");

    ConfigKey songlistEditCoverUidTail = new ConfigKey("listen.otherparam.songlist_edit_cover_uid_tail");

    ConfigKey labelGetSongs = new ConfigKey("listen.song.label.get_songs");
    ConfigKey labelDislikeSongs = new ConfigKey("listen.song.label.dislike_songs");

    ConfigKey wxshareWithShareTicket = new ConfigKey("listen.switchparam.wxshare_withshareticket");
    ConfigKey slrecommendHistoryUpload = new ConfigKey("listen.switchparam.slrecommend_history_upload");
    ConfigKey indexV2GetIndex = new ConfigKey("listen.song.indexv2.get_index");

    ConfigKey indexV2Index = new ConfigKey("listen.song.indexv2.index");
    ConfigKey enableYoungSidebarText = new ConfigKey("listen.switchparam.enable_young_sidebar_text");
    ConfigKey youngIndex = new ConfigKey("listen.static.young.index");
    ConfigKey getCollectTotalUrl = new ConfigKey("listen.cloudlistmodule.url.get_collect_total");

    ConfigKey tgsqBgSqInt = new ConfigKey("listen.otherparam.tgsq_bg_sq_int");
    ConfigKey genTransactionUrl = new ConfigKey("listen.vipmodule.url.gen_transaction");

    ConfigKey desktopLyricsLockReset = new ConfigKey("listen.switchparam.desktop_lyrics_lock_reset");
    ConfigKey userAppRecentUsed = new ConfigKey("listen.common.mp.user_app_recent_used");
    ConfigKey appRecommend = new ConfigKey("listen.common.mp.app_recommend");
    ConfigKey deleteUserAppRecentUsed = new ConfigKey("listen.common.mp.delete_user_app_recent_used");
    /**
     * Not every key starts with "listen.". The ktv., common., fx_minetab., cloudlist. and
     * realtime.listen. prefixes appear in this file too, so filtering on the "listen." prefix
     * would miss these entries.
     */
    ConfigKey ktvGameListUrl = new ConfigKey("ktv.url.game.list");
    ConfigKey ktvRecordEffectListUrl = new ConfigKey("ktv.url.recordeffect.list");
    ConfigKey ktvRecordBannerListUrl = new ConfigKey("ktv.url.recordbanner.list");

    ConfigKey videoRecRecommendUrl = new ConfigKey("listen.mvmodule.videorec.recommend");
    ConfigKey videoRecRecommendV2Url = new ConfigKey("listen.mvmodule.videorec.recommend_v2");
    ConfigKey mixVideoRecommendUrl = new ConfigKey("listen.mvmodule.url.mixvideo_recommend");
    ConfigKey deviceIpUrl = new ConfigKey("listen.mvmodule.url.device.ip");

    ConfigKey kwaiVideoRecRecommendUrl = new ConfigKey("listen.mvmodule.kwai.videorec.recommend");
    ConfigKey kwaiVideoRecommendUrl = new ConfigKey("listen.mvmodule.url.kwaivideo.recommend");
    ConfigKey v1VideoListLikesUrl = new ConfigKey("listen.mvmodule.url.v1_videolist_likes");
    ConfigKey videoHistoryUploadInt = new ConfigKey("listen.otherparam.video_history_upload_int");
    ConfigKey anrSample = new ConfigKey("listen.monitor.otherparam.anr_sample");
    ConfigKey anrReleaseSample = new ConfigKey("listen.monitor.otherparam.anr_release_sample");
    ConfigKey respOutOfBoundSample = new ConfigKey("listen.monitor.otherparam.resp_out_of_bound_sample");
    ConfigKey signalAnrReleaseSample = new ConfigKey("listen.monitor.otherparam.signal_anr_release_sample");
    ConfigKey anrSampleType = new ConfigKey("listen.monitor.otherparam.anr_sample_type");

    ConfigKey videoHistoryUploadLimit = new ConfigKey("listen.otherparam.video_history_upload_limit");
    ConfigKey mvHistoryUploadMinDuration = new ConfigKey("listen.otherparam.mv_history_upload_min_duration");

    ConfigKey playpageAlbumAdTimes = new ConfigKey("listen.otherparam.playpage_album_ad_times");

    ConfigKey shortT1 = new ConfigKey("listen.utilmodule.short.t1");

    ConfigKey phoneContactOpen = new ConfigKey("ktv.common.switch.phone_contact_open");

    ConfigKey commentOpposeHandle = new ConfigKey("listen.comment.oppose.handle");

    ConfigKey leadFollowPlayerspaceLeadOpusList = new ConfigKey("ktv.opus.url.lead_follow_playerspace_lead_opus_list");
    ConfigKey getSelfSongLead = new ConfigKey("listen.utilmodule.encounter.get_self_song_lead");
    ConfigKey addSongFollow = new ConfigKey("listen.utilmodule.encounter.add_song_follow");
    ConfigKey getSongLead = new ConfigKey("listen.utilmodule.encounter.get_song_lead");
    ConfigKey addSongLead = new ConfigKey("listen.utilmodule.encounter.add_song_lead");

    ConfigKey interceptH5Url = new ConfigKey("listen.globalpay.vip.intercept_h5_url");
    ConfigKey specialRecommendUrl = new ConfigKey("listen.specialmodule.url.special_recommend");
    ConfigKey specialRecommendV2Url = new ConfigKey("listen.specialmodule.url.special_recommend_v2");
    ConfigKey searchResultSingerLiving = new ConfigKey("listen.switchparam.search_result_singer_living");
    ConfigKey newSongSingerLiving = new ConfigKey("listen.switchparam.newsong.singerliving");
    ConfigKey recAllSingerLiving = new ConfigKey("listen.switchparam.rec_all.singerliving");
    ConfigKey recommendSingerLiving = new ConfigKey("listen.switchparam.recommend.singerliving");
    ConfigKey top500SingerLiving = new ConfigKey("listen.switchparam.top500.singerliving");
    ConfigKey soarRankSingerLiving = new ConfigKey("listen.switchparam.soarrank.singerliving");
    ConfigKey coolKadianVideos = new ConfigKey("listen.mvmodule.cool.kadian.videos");
    ConfigKey listFriendRecommendOpusV3 = new ConfigKey("ktv.listenguide.url.list_friend_recommend_opus_v3");

    ConfigKey mvEntranceListUrl = new ConfigKey("listen.url.mvmodule.mv_entrance_list");
    ConfigKey getPlaylistByNewProtocol = new ConfigKey("listen.switchparam.get_playlist_by_new_protocol");
    ConfigKey checkUserIdentityStatus = new ConfigKey("listen.switchparam.check_user_identity_status");
    ConfigKey checkRefreshUpdateOpen = new ConfigKey("listen.switchparam.check_refresh_update_open");
    /**
     * The trailing 2 in this field name is not part of its string, which is
     * listen.static.url.music_area.
     */
    ConfigKey musicAreaUrl2 = new ConfigKey("listen.static.url.music_area");
    ConfigKey settingDradeRex = new ConfigKey("listen.switchparam.setting_draderex");
    ConfigKey dynamicNavTabSinger = new ConfigKey("listen.switchparam.dynamic_nav_tab_singer");
    ConfigKey appConfigIndexUrl = new ConfigKey("listen.configmodule.appconfig.index");

    ConfigKey searchWebAiRead = new ConfigKey("listen.switchparam.search_web_ai_read");
    ConfigKey essaySpeakAudio = new ConfigKey("listen.utilmodule.essayspeak.audio");
    ConfigKey essaySpeakExtract = new ConfigKey("listen.utilmodule.essayspeak.extract");

    ConfigKey playpageMoreSinglePayV2 = new ConfigKey("listen.switchparam.playpage_more_single_pay_v2");
    ConfigKey songlistMoreSinglePayV2 = new ConfigKey("listen.switchparam.songlist_more_single_pay_v2");
    ConfigKey singlePayH5PageMusicPkgV2 = new ConfigKey("listen.switchparam.single_pay_h5page_music_pkg_v2");

    ConfigKey musicHubRecentUserUrl = new ConfigKey("listen.musichub.url.recent_user");
    ConfigKey commentShareLink = new ConfigKey("listen.comment.share.link");
    ConfigKey commentShareLinkExperimentalUidLastNums = new ConfigKey("listen.switchparam.comment.share.link_experimental_uid_last_nums");
    ConfigKey commentMainShareLink = new ConfigKey("listen.comment.main.share.link");
    ConfigKey commentMainShareH5UidLastNums = new ConfigKey("listen.switchparam.comment.main.share_h5_uid_last_nums");
    ConfigKey playerMoreSetWxUpon = new ConfigKey("listen.switchparam.player_more_set_wx_upon");

    ConfigKey shareSetWx = new ConfigKey("listen.switchparam.share_set_wx");
    ConfigKey disableCommentMainShare = new ConfigKey("listen.switchparam.disable_comment_main_share");
    ConfigKey commentShareBtnExpose = new ConfigKey("listen.switchparam.comment_share_btn_expose");
    ConfigKey commentAlertExpiredHour = new ConfigKey("listen.otherparam.comment_alert_expired_hour");
    ConfigKey searchNoCopyrightGray = new ConfigKey("listen.switchparam.search_no_copyright_gray");
    ConfigKey songListNoCopyrightGray = new ConfigKey("listen.switchparam.song_list_no_copyright_gray");
    ConfigKey songListNoCopyrightGray2 = new ConfigKey("listen.switchparam.song_list_no_copyright_gray2");
    ConfigKey kmrAlbumAudioReplace = new ConfigKey("listen.song.kmr.album_audio_replace");
    ConfigKey reportSearchKeyword = new ConfigKey("listen.specialmodule.url.report_search_keyword");

    ConfigKey dailyHistoryRecommendUser = new ConfigKey("listen.otherparam.daily_history_recommend_user");
    ConfigKey dailyBannerPreload = new ConfigKey("listen.otherparam.daily_banner_preload");

    ConfigKey wrongContentLyrics = new ConfigKey("listen.switchparam.wrong_content_lyrics");

    /**
     * The field name ends in 2, but its string ends in single_buy_bestseller_rank with no suffix.
     */
    ConfigKey singleBuyBestsellerRank2 = new ConfigKey("listen.switchparam.single_buy_bestseller_rank");
    ConfigKey unicomOnekeyGetNumber = new ConfigKey("common.switch.unicom_onekey_get_number");
    ConfigKey h5ContributionPage = new ConfigKey("listen.common.url.h5_contribution_page");
    ConfigKey contributionInfo = new ConfigKey("listen.common.url.contribution_info");

    ConfigKey recommendAlbumAudio = new ConfigKey("listen.utilmodule.url.recommend_albumaudio");
    ConfigKey sameSongHottest = new ConfigKey("listen.utilmodule.url.same_song_hottest");
    ConfigKey sameSongHottestRec = new ConfigKey("listen.utilmodule.url.same_song_hottest_rec");

    ConfigKey liveAdReportEnable = new ConfigKey("fx_minetab.livead.report_enable");

    ConfigKey searchSpecial = new ConfigKey("listen.searchmodule.url.search_special");
    ConfigKey recommendationVideoMixId = new ConfigKey("common.switch.recommendation_video_mixid");

    ConfigKey commentFeedsList = new ConfigKey("listen.comment.url.comment_feeds_list");
    ConfigKey mineCommentList = new ConfigKey("listen.comment.url.mine_comment_list");
    ConfigKey getCommentList = new ConfigKey("listen.comment.url.get_comment_list");
    ConfigKey submitCmtInput = new ConfigKey("listen.comment.url.submit_cmt_input");
    ConfigKey userSocialInfoV3 = new ConfigKey("listen.comment.url.user_social_info_v3");

    ConfigKey hideRecommended = new ConfigKey("listen.dynamicmodule.url.hide_recommended");
    ConfigKey userDynamic = new ConfigKey("listen.dynamicmodule.url.user_dynamic");
    ConfigKey recommendDynamic = new ConfigKey("listen.dynamicmodule.url.recommend_dynamic");

    ConfigKey incomeTag = new ConfigKey("cloudlist.switchparam.incometag");
    ConfigKey musicMallIncomeTag = new ConfigKey("listen.musicstore.musicmall.income_tag");

    ConfigKey audiobookSimilarRec = new ConfigKey("listen.audiobook.similar_rec");

    ConfigKey vipSupportShowSingleBuy = new ConfigKey("listen.switchparam.vip_support_show_singlebuy");

    ConfigKey singerSongNameExchange = new ConfigKey("listen.otherparam.singer_song_name_exchange");
    ConfigKey searchBannerHorizontalStyle = new ConfigKey("listen.switchparam.search_banner_horizontal_style");

    ConfigKey allowX86Update = new ConfigKey("listen.switchparam.allow_x86_update");

    ConfigKey getPostPlaylistSize = new ConfigKey("listen.otherparam.get_post_playlist_size");
    ConfigKey getBssAuth = new ConfigKey("listen.dynamicmodule.url.getbssauth");
    ConfigKey getMainDynamicUrl = new ConfigKey("listen.dynamicmodule.url.getmaindynamic_url");
    ConfigKey subDarenFeedsNew = new ConfigKey("listen.dynamicmodule.url.sub_daren_feeds_new");
    ConfigKey avatarFeedsCard = new ConfigKey("listen.dynamicmodule.url.avatar_feeds_card");
    ConfigKey subDarenDetail = new ConfigKey("listen.dynamicmodule.url.sub_daren_detail");
    ConfigKey postDynamicButtonIcon = new ConfigKey("listen.dynamicmodule.url.postdynamic_buttonicon");
    ConfigKey dailyRecBlacklist = new ConfigKey("listen.dailyrecmodule.url.blacklist");

    ConfigKey showChildModeV2 = new ConfigKey("listen.switchparam.show_childmode_v2");
    ConfigKey showParentChildPlat = new ConfigKey("listen.switchparam.show_parent_child_plat");

    ConfigKey childModeParentChildUrl = new ConfigKey("listen.childmode.url_parent_child");
    ConfigKey childModeSkinPkgUrl = new ConfigKey("listen.childmode.url.skinpkg");

    ConfigKey childUrl = new ConfigKey("listen.child.url");
    ConfigKey ccVideoEntryRedSwitch = new ConfigKey("listen.sampleparam.cc_video_entry_red_switch");
    ConfigKey ccVideoEntryMarqueSwitch = new ConfigKey("listen.sampleparam.cc_video_entry_marque_switch");
    ConfigKey ccVideoEntryRedInternal = new ConfigKey("listen.sampleparam.cc_video_entry_red_internal");
    ConfigKey shortVideoLvRedDot = new ConfigKey("listen.ccmodule.shortvideo.lv_reddot");

    ConfigKey playerBarSoftwareLayerType = new ConfigKey("listen.sample.playerbar.software_layer_type");

    ConfigKey defaultSoundEffectType = new ConfigKey("listen.player.default_sound_effect_type");
    ConfigKey threeDPlusMinAndroidVersion = new ConfigKey("listen.player.3d_plus_min_android_version");

    ConfigKey guessFullPlayNextRecommend = new ConfigKey("listen.switchparam.guess_full_play_next_recommend");
    /**
     * This key sits under realtime.listen rather than listen. The extra leading segment is part of
     * the string, so it has to be kept when the key is referenced elsewhere by its text.
     */
    ConfigKey modelCacheStrategy = new ConfigKey("realtime.listen.switchparam.hour.model_cache_strategy");

    ConfigKey secondCacheBiPickRate = new ConfigKey("listen.play_buffer_cache.second_cache_bi_pick_rate");
    ConfigKey nextSongCache = new ConfigKey("realtime.listen.play.hour.next_song_cache");

    ConfigKey bindOpenPlatVerify = new ConfigKey("listen.usermodule.update.bind_openplat_verify");
    ConfigKey getBind = new ConfigKey("listen.usermodule.update.get_bind");
    ConfigKey msgDialogDelayTime = new ConfigKey("listen.switchparam.cylevel.msg_dialog_delay_time");
    ConfigKey msgDialogLimit = new ConfigKey("listen.switchparam.cylevel.msg_dialog_limit");
    ConfigKey msgDialogBarrierEnable = new ConfigKey("listen.switchparam.cylevel.msg_dialog_barrier_enable");
    ConfigKey msgDialogBarrierUrls = new ConfigKey("listen.switchparam.cylevel.msg_dialog_barrier_urls");
    ConfigKey feedsPageTitle = new ConfigKey("listen.params.feeds_page_title");

    ConfigKey nplayerLoadMoreUseQueueSize = new ConfigKey("listen.switchparam.cylevel.nplayer_load_more_use_queue_size");
    ConfigKey nplayerBackgroundLoadMore = new ConfigKey("listen.switchparam.cylevel.nplayer_background_load_more");

    ConfigKey favToastDurationMs = new ConfigKey("listen.params.cylevel.fav_toast_duration_ms");

    ConfigKey shareVideoUrl = new ConfigKey("realtime.listen.sharemodule.video_url");
    ConfigKey shareMvUrl = new ConfigKey("realtime.listen.sharemodule.mv_url");

    ConfigKey rewardCreationSubmitUrl = new ConfigKey("listen.url.cylevel_reward_creation_submit");
    /**
     * The digits inside this string are part of the key text and must be kept exactly as written.
     */
    ConfigKey webviewHideLoading = new ConfigKey("listen.switchparam.webview_h51203_hideloading");

    ConfigKey cylevelLingbaoSwitch = new ConfigKey("listen.switchparam.cylevel_lingbao");

    ConfigKey recommendCapsuleInfoUrl = new ConfigKey("listen.url.cylevel_recommend_capsule_info");
    ConfigKey recommendMyTextUrl = new ConfigKey("listen.url.cylevel_recommend_my_text");
    ConfigKey recommendStatusChangeUrl = new ConfigKey("listen.url.cylevel_recommend_status_change");
    ConfigKey activitySongCreateUrl = new ConfigKey("listen.url.cylevel_activity_song_create");
    ConfigKey activitySongProgressUrl = new ConfigKey("listen.url.cylevel_activity_song_progress");
    ConfigKey activitySongClickUrl = new ConfigKey("listen.url.cylevel_activity_song_click");

    ConfigKey recommendCapsuleEditUrl = new ConfigKey("listen.url.cylevel_recommend_capsule_edit");
    ConfigKey lingbaoUrl = new ConfigKey("listen.url.cylevel_lingbao");
    ConfigKey lingbaoPagResourceUrl = new ConfigKey("listen.url.cylevel_lingbao_pag_resource");
    ConfigKey lingbaoTalkUrl = new ConfigKey("listen.url.cylevel_lingbao_talk");
    ConfigKey resourceQueryUrl = new ConfigKey("listen.url.cylevel_resource_query_url");

    ConfigKey resourceBaseUrl = new ConfigKey("listen.cylevel.resource_base_url");
    ConfigKey creationPagZipName = new ConfigKey("listen.cylevel.creation_pag_zip_name");
    ConfigKey rewardCreationBackgroundPng = new ConfigKey("listen.cylevel.reward_creation_background_png");

    ConfigKey sceneEntriesUrl = new ConfigKey("listen.url.cylevel_scene_entries");
    /** 1: the flexo web dialog shows once its page has loaded (KGFelxoWebDailogFragment); key name from the field */
    ConfigKey FLEXO_WEB_DIALOG_SHOW_ON_LOAD_END = new ConfigKey("listen.switchparam.flexo_web_dialog_show_on_load_end");
    /** JSON array of url prefixes KugouWebUtils.isTrustedUrl trusts; key name from the field */
    ConfigKey webTrustedUrlPrefixes = new ConfigKey("listen.config.web_trusted_url_prefixes");
    /** 0 stops GlobalPaymentPlayerDelegate's queue-permission refresh after a fee broadcast (unset = allowed); key name from the field */
    ConfigKey globalPayAllowRefresh = new ConfigKey("listen.switchparam.global_pay_allow_refresh");
    /** VipPayHelper: 1 switches the vip pay feature on; key name from the field */
    ConfigKey VIP_PAY_FEATURE_SWITCH = new ConfigKey("listen.switchparam.vip_pay_feature");
    /** VipPayHelper: 1 switches the vip renew feature on; key name from the field */
    ConfigKey VIP_RENEW_FEATURE_SWITCH = new ConfigKey("listen.switchparam.vip_renew_feature");
    /** ObleVelBarText: the musician free-listen bar's prompt texts (short/full, last song); key names from the fields */
    ConfigKey MUSICIAN_PROMPT_TEXT = new ConfigKey("listen.otherparam.musician_prompt_text");
    ConfigKey MUSICIAN_PROMPT_TEXT_LAST = new ConfigKey("listen.otherparam.musician_prompt_text_last");
    ConfigKey MUSICIAN_PROMPT_SHORT_TEXT = new ConfigKey("listen.otherparam.musician_prompt_short_text");
    ConfigKey MUSICIAN_PROMPT_SHORT_TEXT_LAST = new ConfigKey("listen.otherparam.musician_prompt_short_text_last");
    /** ObleVelBarText: the fee song bar's prompt texts (short, last song, segment, voice); key names from the fields */
    ConfigKey FEE_SONG_PROMPT_SHORT_TEXT = new ConfigKey("listen.otherparam.fee_song_prompt_short_text");
    ConfigKey FEE_SONG_PROMPT_SHORT_TEXT_LAST = new ConfigKey("listen.otherparam.fee_song_prompt_short_text_last");
    ConfigKey FEE_SONG_PROMPT_TEXT_SEGMENT = new ConfigKey("listen.otherparam.fee_song_prompt_text_segment");
    ConfigKey FEE_SONG_PROMPT_TEXT_VOICE = new ConfigKey("listen.otherparam.fee_song_prompt_text_voice");
    /** ObleVelPlayerManager: musician free-listen mode switch; key name from the field */
    ConfigKey musicianObleVelMode = musician_free_listen_mode;
    /** ObleVelUtils.checkUserIdentityStatus: whether the user-identity check is on (read once per process); key name from the field. */
    ConfigKey userIdentityStatus = checkUserIdentityStatus;
    /** LyricHelper2.isSpecialSong: '#'-separated ids of the songs with a special lyric; key name from the field */
    ConfigKey SPECIAL_LYRIC_SONG_IDS = new ConfigKey("listen.lyricmodule.special_lyric_song_ids");
    /** LyricHelper2.isShowLyricEnabled: lyrics are shown (true when unset); key name from the field */
    ConfigKey SHOW_LYRIC_SWITCH = new ConfigKey("listen.switchparam.show_lyric_switch");
    /** LyrAndAvatarOperation.resetLyric: 0 or below resets the stored lyric on every play (1 when unset); key name from the field */
    ConfigKey LYRIC_RESET_SWITCH = new ConfigKey("listen.switchparam.lyric_reset_switch");
    /** MusicFileQualityUtils: 1 lets a cached file on wifi be replaced by the cloud copy; key name from the field */
    ConfigKey updateCachedFile = new ConfigKey("listen.switchparam.update_cached_file");
    /** MusicFileQualityUtils: 1 prefers the local file while the network is limited; key name from the field */
    ConfigKey perferLocalInNetworklimit = new ConfigKey("listen.switchparam.perfer_local_in_networklimit");
    /** KGPlayerManager.getAuthorizeTimeout: the play authorization wait in ms (3000 when unset or negative); key name from the field */
    ConfigKey authorizeTimeout = new ConfigKey("listen.switchparam.authorize_timeout");
    /** YoungModeManager: youth-mode daily play limit in minutes (0 or unset gives 40); key name from the field */
    ConfigKey YOUNG_MODE_DAILY_PLAY_MINUTES = new ConfigKey("listen.switchparam.young_mode_daily_play_minutes");
    /** ViperOfficialEffect: the privilege of a hi-fi sound effect on special devices (2 when unset); key name from the field */
    ConfigKey hifiSoundEffectPay = HIFI_SOUND_EFFECT_PAY;
    /** SongQualityLabelService: URL of the earphone-sound match-tag request (the literal there when unset); key name from the field */
    ConfigKey earphoneSoundMatchTagUrl = new ConfigKey("listen.utilmodule.earphone_sound.match_tag_url");
    /** MusicMagicUtils: music-magic switch (on when unset); key name from the field */
    ConfigKey MUSIC_MAGIC_ENABLE = new ConfigKey("listen.switchparam.music_magic_enable");
    /** SignedRequest: URL of the location request (it carries the last area params); key name from the field */
    ConfigKey LOCATION_REQUEST_URL = new ConfigKey("listen.url.location_request");
    /** ArtistMatcher: a title part is also tried as the singer (name and singer reversed) while on (on when unset); key name from the field */
    ConfigKey ARTIST_REVERSE_MATCH = new ConfigKey("listen.switchparam.artist_reverse_match");
    /** ConfigMapProtocol: URL of the GET request that loads the two-level music fees config map; key name from the field */
    ConfigKey MUSIC_FEES_CONFIG_URL = new ConfigKey("listen.url.music_fees_config");
    /** NovelDownloadCommonModel: URL of the novel chapters download-url request (the get_chapters_dl_url literal there when unset); key name from the field */
    ConfigKey NOVEL_CHAPTERS_DL_URL = new ConfigKey("listen.read_novel.url.chapters_dl");
    /** GlobalWorkHandler: delay in ms before a realtime jump push message is handled (4000 when unset); key name from the field */
    ConfigKey REALTIME_PUSH_DELAY = new ConfigKey("listen.switchparam.realtime_push_delay");
    /** GlobalWorkHandler: 1 keeps a forced push received by polling (msgtype 302) from opening a popup; key name from the field */
    ConfigKey SHOW_POLL_PUSH_MESSAGE = new ConfigKey("listen.switchparam.show_poll_push_message");
    /** StarDynamicSubscribeProtocol: URL of the star (artist) subscribe request (the subscribe/artist literal there when unset); key name from the field */
    ConfigKey STAR_SUBSCRIBE_URL = new ConfigKey("listen.url.star_subscribe");
    /** JalmeRexUtils.loadSwitchValue: the jalmerex switch value, read from the switch config (0 when unset); key name from the field, in the cylevel_lingbao style */
    ConfigKey cylevelJalmeRex = new ConfigKey("listen.switchparam.cylevel_jalmerex");
    /** FeeVoiceFrequencyUtils: frequency config of the fee VIP guide dialog (ad config id 162); key name from the field, beside fav_vip_dialog_frequency */
    ConfigKey key_fee_vip_guide_dialog_frequency = new ConfigKey("listen.switchparam.fee_vip_guide_dialog_frequency");
    /** MsgJumpUtils: delay in ms before the player page opens from a message (500 when unset); key name from the field */
    ConfigKey msgPlayerPageDelay = new ConfigKey("listen.switchparam.msg_player_page_delay");
    /** FollowUserProtocol (app.protocol): follow list URL (/v2/relation/follow_list); key name after the relation.url keys above (guess) */
    ConfigKey RELATION_FOLLOW_LIST = new ConfigKey("listen.relation.url.follow_list");
    /** FollowUserProtocol (app.protocol): follow relation query URL (/v2/relation/get_status); key name after the relation.url keys above (guess) */
    ConfigKey RELATION_GET_STATUS = new ConfigKey("listen.relation.url.get_status");
    /** FollowUserProtocol (app.protocol): follow URL (/v2/relation/follow); key name after the relation.url keys above (guess) */
    ConfigKey RELATION_FOLLOW = new ConfigKey("listen.relation.url.follow");
    /** CSSongIxneZaOperationCard: how many music group photos the share card cycles through (7 when unset); key name from the field, in the share_ style (guess) */
    ConfigKey shareIxneZaLoopSize = new ConfigKey("listen.switchparam.share_ixneza_loop_size");
}
