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
}
