package com.zaltatro.android;

/**
 * Generated resource-id holder class.
 */
/**
 * Generated resource-id class.
 */
/** @noinspection ALL*/
public final class R {
    private R() {}

    public static final class anim {
        public static final int activity_audiobook_buy_in = 0x7f01000d;
        public static final int activity_audiobook_buy_out = 0x7f01000e;
        public static final int dlna_refresh_btn_anim = 0x7f01004e;
        public static final int fore_splash_fade_in = 0x7f010058;
        public static final int fore_splash_fade_out = 0x7f010059;
        public static final int item_animation_fall_down = 0x7f010060;
        public static final int kg_scan_open_enter = 0x7f010071;
        public static final int layout_animation_fall_down = 0x7f01008d;
        public static final int listen_mode_startup_popup_enter = 0x7f01008e;
        public static final int listen_mode_startup_popup_exit = 0x7f01008f;
        public static final int popup_window_in = 0x7f010098;
        public static final int popup_window_out = 0x7f010099;
        public static final int vm_voice_msg_loading_rotate = 0x7f0100b2;

        private anim() {}
    }

    public static final class bool {
        private bool() {}

        public static final int hardwareAcceleratedEnabled = 2131034118;
    }

    public static final class attr {
        private attr() {}

        public static final int alertDialogStyle = 2130968670;
        public static final int alphaFactor = 2130968678;
        public static final int animateFirstView = 2130968697;
        public static final int animationDuration = 2130968701;
        public static final int arcAllowableOffsets = 2130968706;
        public static final int arcBlockAngle = 2130968707;
        public static final int arcDuration = 2130968709;
        public static final int arcEnabledDrag = 2130968710;
        public static final int arcEnabledSingle = 2130968711;
        public static final int arcInfiniteRotation = 2130968712;
        public static final int arcLabelPaddingBottom = 2130968713;
        public static final int arcLabelPaddingLeft = 2130968714;
        public static final int arcLabelPaddingRight = 2130968715;
        public static final int arcLabelPaddingTop = 2130968716;
        public static final int arcLabelText = 2130968717;
        public static final int arcLabelTextColor = 2130968718;
        public static final int arcLabelTextSize = 2130968719;
        public static final int arcMax = 2130968720;
        public static final int arcNormalColorSeekbar = 2130968722;
        public static final int arcNormalStrokeWidth = 2130968723;
        public static final int arcProgress = 2130968724;
        public static final int arcProgressColor = 2130968725;
        public static final int arcProgressStrokeWidth = 2130968726;
        public static final int arcShowLabel = 2130968727;
        public static final int arcShowThumb = 2130968728;
        public static final int arcShowTick = 2130968729;
        public static final int arcStartAngle = 2130968730;
        public static final int arcStrokeCap = 2130968731;
        public static final int arcStrokeWidth = 2130968732;
        public static final int arcSweepAngle = 2130968733;
        public static final int arcThumbColor = 2130968734;
        public static final int arcThumbDrawable = 2130968735;
        public static final int arcThumbRadius = 2130968736;
        public static final int arcThumbRadiusEnlarges = 2130968737;
        public static final int arcThumbStrokeWidth = 2130968738;
        public static final int arcTickOffsetAngle = 2130968739;
        public static final int arcTickPadding = 2130968740;
        public static final int arcTickSplitAngle = 2130968741;
        public static final int arcTickStrokeWidth = 2130968742;
        public static final int arrowMode = 2130968747;
        public static final int arrow_view_id = 2130968750;
        public static final int jaltavoRoundPx = 2130968762;
        public static final int jaltavo_fit_scale = 2130968763;
        public static final int autoStart = 2130968774;
        public static final int background = 2130968783;
        public static final int backgroundColor = 2130968784;
        public static final int background_img = 2130968789;
        public static final int barCornerRadius = 2130968800;
        public static final int barFillColor = 2130968801;
        public static final int barGap = 2130968802;
        public static final int barHasFillGradient = 2130968803;
        public static final int barHasWaveGradient = 2130968804;
        public static final int barOnlyOneWave = 2130968806;
        public static final int barStrokeColor = 2130968807;
        public static final int barStrokeWidth = 2130968808;
        public static final int barTextColor = 2130968809;
        public static final int barTextSize = 2130968810;
        public static final int barWaveColor = 2130968811;
        public static final int barWidth = 2130968812;
        public static final int bb_isAutoScrollEnable = 2130968820;
        public static final int bb_isLoopEnable = 2130968821;
        public static final int bb_period = 2130968822;
        public static final int bb_scale = 2130968823;
        public static final int bullet_item_height = 2130968916;
        public static final int bullet_item_padding_horizontal = 2130968917;
        public static final int bullet_item_padding_vertical = 2130968918;
        public static final int bullet_line_count = 2130968919;
        public static final int cav_bottom_offset = 2130968950;
        public static final int cellCountX = 2130968953;
        public static final int cellCountY = 2130968954;
        public static final int cellHeight = 2130968955;
        public static final int cellWidth = 2130968956;
        public static final int charge_buttonColor = 2130968964;
        public static final int charge_cornerRadius = 2130968965;
        public static final int charge_maxProgress = 2130968966;
        public static final int charge_minProgress = 2130968967;
        public static final int charge_progress = 2130968968;
        public static final int charge_progressBackColor = 2130968969;
        public static final int charge_progressColor = 2130968970;
        public static final int charge_progressMargin = 2130968971;
        public static final int ckobv_layout = 2130969002;
        public static final int clear_radius = 2130969003;
        public static final int clear_shape = 2130969004;
        public static final int clip_background = 2130969012;
        public static final int cmt_bg_alpha_pressed = 2130969016;
        public static final int cmt_draw = 2130969017;
        public static final int cmt_exp_tv_color_changable = 2130969018;
        public static final int cmt_exp_tv_ctn_actived_color = 2130969019;
        public static final int cmt_exp_tv_ctn_normal_color = 2130969020;
        public static final int cmt_exp_tv_ctn_pressed_color = 2130969021;
        public static final int cmt_exp_tv_more_normal_color = 2130969022;
        public static final int cmt_exp_tv_ucenter_linespac = 2130969023;
        public static final int cmt_ext_line_res = 2130969024;
        public static final int cmt_ext_solid_color = 2130969025;
        public static final int cmt_ext_stroke_color = 2130969026;
        public static final int cmt_is_translate = 2130969027;
        public static final int cmt_iv_state_actived = 2130969028;
        public static final int cmt_iv_state_current_normal = 2130969029;
        public static final int cmt_iv_state_no_changecolor = 2130969030;
        public static final int cmt_iv_state_normal = 2130969031;
        public static final int cmt_iv_state_normal_alpha = 2130969032;
        public static final int cmt_iv_state_pressed = 2130969033;
        public static final int cmt_iv_state_pressed_alpha = 2130969034;
        public static final int cmt_mbl_bg_normal_color = 2130969035;
        public static final int cmt_mbl_has_pressed_effect = 2130969036;
        public static final int cmt_mbl_is_ucenter = 2130969037;
        public static final int cmt_mbl_radius = 2130969038;
        public static final int cmt_mbl_radius_bottom_left = 2130969039;
        public static final int cmt_mbl_radius_bottom_right = 2130969040;
        public static final int cmt_mbl_radius_top_left = 2130969041;
        public static final int cmt_mbl_radius_top_right = 2130969042;
        public static final int cmt_normal_color = 2130969043;
        public static final int cmt_show_bg_effect = 2130969044;
        public static final int cmt_state_actived = 2130969045;
        public static final int cmt_state_color_alpha = 2130969046;
        public static final int cmt_state_enable = 2130969047;
        public static final int cmt_state_normal = 2130969048;
        public static final int cmt_state_pressed = 2130969049;
        public static final int cmt_state_pressed_alpha = 2130969050;
        public static final int cmt_state_pressed_bg = 2130969051;
        public static final int cmt_state_pressed_bg_alpha = 2130969052;
        public static final int cmt_stubborn_color = 2130969053;
        public static final int cmt_triangle_head_color = 2130969054;
        public static final int commentCustomSelectedColor = 2130969094;
        public static final int commentIVNormalColor = 2130969095;
        public static final int commentInputBgBorderWidth = 2130969096;
        public static final int commentInputBgColor = 2130969097;
        public static final int commentInputBgRadius = 2130969098;
        public static final int commentInputBgType = 2130969099;
        public static final int commentSelectedColor = 2130969100;
        public static final int commentUnSelectedColorAlpha = 2130969101;
        public static final int content_layout = 2130969138;
        public static final int cornerRadius = 2130969148;
        public static final int corner_bottom_left_radius = 2130969154;
        public static final int corner_bottom_right_radius = 2130969155;
        public static final int corner_clip_padding_width = 2130969156;
        public static final int corner_radius = 2130969157;
        public static final int corner_top_left_radius = 2130969158;
        public static final int corner_top_right_radius = 2130969159;
        public static final int cst_commentUnSelectedColorAlpha = 2130969334;
        public static final int cstv_StrokeWidth = 2130969335;
        public static final int cstv_color = 2130969336;
        public static final int cstv_radius = 2130969337;
        public static final int ctll_is_eq = 2130969338;
        public static final int customShadows = 2130969340;
        public static final int custom_color = 2130969341;
        public static final int custom_font = 2130969343;
        public static final int dbmv_corner = 2130969355;
        public static final int defaultScreen = 2130969366;
        public static final int default_color = 2130969374;
        public static final int default_gender = 2130969375;
        public static final int deferShadowGeneration = 2130969378;
        public static final int disable_change_flag = 2130969397;
        public static final int dismissAlpha = 2130969398;
        public static final int dismissFactor = 2130969399;
        public static final int dragSensitivity = 2130969442;
        public static final int drawableStyle = 2130969467;
        public static final int drawable_color = 2130969472;
        public static final int ds_maxValue = 2130969488;
        public static final int ds_minValue = 2130969489;
        public static final int ds_progressColor = 2130969490;
        public static final int ds_stepSize = 2130969491;
        public static final int ds_thumbColor = 2130969492;
        public static final int ds_trackColor = 2130969493;
        public static final int edgeHeight = 2130969501;
        public static final int edge_drawable = 2130969502;
        public static final int enable_color = 2130969524;
        public static final int endColor = 2130969530;
        public static final int end_Y_offset = 2130969531;
        public static final int flipInterval = 2130970021;
        public static final int folderItems = 2130970027;
        public static final int foreground_img = 2130970053;
        public static final int from_lyric = 2130970066;
        public static final int from_pod = 2130970067;
        public static final int ftv_alpha = 2130970073;
        public static final int full_screen_pad_style = 2130970076;
        public static final int gif_round_alpha = 2130970234;
        public static final int gif_round_base_color = 2130970235;
        public static final int groupGap = 2130970241;
        public static final int group_custom_filter_color = 2130970244;
        public static final int group_filter_color = 2130970245;
        public static final int group_not_filter_color = 2130970246;
        public static final int heightGap = 2130970278;
        public static final int height_ratio = 2130970279;
        public static final int hole_border_width = 2130970295;
        public static final int hole_view_radius = 2130970296;
        public static final int iconDisplay = 2130970303;
        public static final int iconSizeOverride = 2130970313;
        public static final int icon_color = 2130970318;
        public static final int img = 2130970325;
        public static final int inAnimation = 2130970330;
        public static final int indicatorSize = 2130970334;
        public static final int inputEditStrokeColor = 2130970348;
        public static final int isWelbeRex = 2130970360;
        public static final int isdrawtopshadow = 2130970392;
        public static final int ispressed = 2130970393;
        public static final int itemHeight = 2130970397;
        public static final int itemWidth = 2130970400;
        public static final int iv_name = 2130970406;
        public static final int kc_corner_radius = 2130970410;
        public static final int kg_donut_background_color = 2130970432;
        public static final int kg_donut_circle_starting_degree = 2130970433;
        public static final int kg_donut_finished_color = 2130970434;
        public static final int kg_donut_finished_stroke_width = 2130970435;
        public static final int kg_donut_inner_bottom_text = 2130970436;
        public static final int kg_donut_inner_bottom_text_color = 2130970437;
        public static final int kg_donut_inner_bottom_text_size = 2130970438;
        public static final int kg_donut_inner_drawable = 2130970439;
        public static final int kg_donut_max = 2130970440;
        public static final int kg_donut_padding = 2130970441;
        public static final int kg_donut_prefix_text = 2130970442;
        public static final int kg_donut_progress = 2130970443;
        public static final int kg_donut_show_text = 2130970444;
        public static final int kg_donut_suffix_text = 2130970445;
        public static final int kg_donut_text = 2130970446;
        public static final int kg_donut_text_color = 2130970447;
        public static final int kg_donut_text_size = 2130970448;
        public static final int kg_donut_unfinished_color = 2130970449;
        public static final int kg_donut_unfinished_stroke_width = 2130970450;
        public static final int kkspv_avatar_size = 2130970640;
        public static final int lat_normal_color_type = 2130970877;
        public static final int layoutHorizontal = 2130970882;
        public static final int layout_ignoreInsets = 2130970946;
        public static final int layout_srlBackgroundColor = 2130970963;
        public static final int layout_srlSpinnerStyle = 2130970964;
        public static final int lb_color_type = 2130970967;
        public static final int lb_tag_corner_radius = 2130970968;
        public static final int lb_tag_height = 2130970969;
        public static final int lb_tag_vip_use_only_vip = 2130970970;
        public static final int lb_tag_vip_use_small_icon = 2130970971;
        public static final int lb_tag_width = 2130970972;
        public static final int lbook_default_topmargin = 2130970973;
        public static final int lbook_show_corner = 2130970974;
        public static final int leftBottom_corner_radius = 2130970976;
        public static final int leftTop_corner_radius = 2130970987;
        public static final int lefttext = 2130970993;
        public static final int line_padding = 2130971007;
        public static final int line_width = 2130971009;
        public static final int location_style = 2130971040;
        public static final int marqueeTextColor = 2130971084;
        public static final int marqueeTextSize = 2130971085;
        public static final int maxBarHeight = 2130971088;
        public static final int maxGap = 2130971092;
        public static final int maxProgress = 2130971096;
        public static final int maxVisibleCnt = 2130971101;
        public static final int max_row = 2130971106;
        public static final int max_running_per_row = 2130971107;
        public static final int menu_horizontal_spacing = 2130971126;
        public static final int menu_vertical_spacing = 2130971127;
        public static final int minBarHeight = 2130971131;
        public static final int mriv_alpha = 2130971141;
        public static final int mriv_base_color = 2130971142;
        public static final int mriv_border_type = 2130971143;
        public static final int mzpab_is_positive = 2130971159;
        public static final int mzpab_radius = 2130971160;
        public static final int needDrawStateMask = 2130971167;
        public static final int need_border = 2130971168;
        public static final int need_radius = 2130971170;
        public static final int opengl_enable = 2130971195;
        public static final int outAnimation = 2130971205;
        public static final int pageIndicator = 2130971234;
        public static final int pageLayoutHeightGap = 2130971235;
        public static final int pageLayoutWidthGap = 2130971236;
        public static final int percent = 2130971257;
        public static final int pick_interval = 2130971261;
        public static final int progress = 2130971292;
        public static final int progressColor = 2130971297;
        public static final int quick_view_type = 2130971327;
        public static final int radio_radius = 2130971329;
        public static final int radio_src = 2130971330;
        public static final int rc_stroke_color = 2130971348;
        public static final int rc_stroke_width = 2130971349;
        public static final int rcdv_cmm_color = 2130971350;
        public static final int rectRadius = 2130971353;
        public static final int rfv_cmm_color = 2130971375;
        public static final int rfv_cmm_res = 2130971376;
        public static final int rfv_skin_color = 2130971377;
        public static final int rfv_skin_res = 2130971378;
        public static final int rightBottom_corner_radius = 2130971380;
        public static final int rightTop_corner_radius = 2130971390;
        public static final int righttext = 2130971395;
        public static final int ringOutset = 2130971397;
        public static final int rollDrawPadding = 2130971423;
        public static final int rollDrawRight = 2130971424;
        public static final int rollTextColor = 2130971425;
        public static final int rollTextSize = 2130971426;
        public static final int round_as_circle = 2130971439;
        public static final int round_corner = 2130971441;
        public static final int round_corner_bottom_left = 2130971442;
        public static final int round_corner_bottom_right = 2130971443;
        public static final int round_corner_top_left = 2130971444;
        public static final int round_corner_top_right = 2130971445;
        public static final int rouond_border_color = 2130971447;
        public static final int rouond_border_width = 2130971448;
        public static final int rouond_corner_radius = 2130971449;
        public static final int rrp_backgroundColor = 2130971464;
        public static final int rrp_cornerRadius = 2130971465;
        public static final int rrp_progressColor = 2130971466;
        public static final int rrp_strokeWidth = 2130971467;
        public static final int rw_round_fill_color = 2130971473;
        public static final int rw_round_filter_color = 2130971474;
        public static final int rw_rouond_border_color = 2130971475;
        public static final int rw_rouond_border_width = 2130971476;
        public static final int scaleFactor = 2130971504;
        public static final int scale_type = 2130971509;
        public static final int shape_drawable = 2130971583;
        public static final int shared_music_res = 2130971584;
        public static final int shimmer_angle = 2130971585;
        public static final int shimmer_auto_start = 2130971586;
        public static final int shimmer_base_alpha = 2130971587;
        public static final int shimmer_dropoff = 2130971588;
        public static final int shimmer_duration = 2130971589;
        public static final int shimmer_fixed_height = 2130971590;
        public static final int shimmer_fixed_width = 2130971591;
        public static final int shimmer_intensity = 2130971592;
        public static final int shimmer_relative_height = 2130971593;
        public static final int shimmer_relative_width = 2130971594;
        public static final int shimmer_repeat_count = 2130971595;
        public static final int shimmer_repeat_delay = 2130971596;
        public static final int shimmer_repeat_mode = 2130971597;
        public static final int shimmer_shape = 2130971598;
        public static final int shimmer_tilt = 2130971599;
        public static final int show_debug = 2130971619;
        public static final int show_press_effect = 2130971621;
        public static final int showarrow = 2130971624;
        public static final int solidColor = 2130971657;
        public static final int song_info_text = 2130971658;
        public static final int spread_center_color = 2130971669;
        public static final int spread_spread_color = 2130971674;
        public static final int spv_avatar_size = 2130971675;
        public static final int srlAccentColor = 2130971704;
        public static final int srlClassicsSpinnerStyle = 2130971705;
        public static final int srlDisableContentWhenLoading = 2130971706;
        public static final int srlDisableContentWhenRefresh = 2130971707;
        public static final int srlDragRate = 2130971708;
        public static final int srlDrawableArrow = 2130971709;
        public static final int srlDrawableArrowSize = 2130971710;
        public static final int srlDrawableMarginRight = 2130971711;
        public static final int srlDrawableProgress = 2130971712;
        public static final int srlDrawableProgressSize = 2130971713;
        public static final int srlDrawableSize = 2130971714;
        public static final int srlEnableAutoLoadMore = 2130971715;
        public static final int srlEnableClipFooterWhenFixedBehind = 2130971716;
        public static final int srlEnableClipHeaderWhenFixedBehind = 2130971717;
        public static final int srlEnableFooterFollowWhenLoadFinished = 2130971718;
        public static final int srlEnableFooterFollowWhenNoMoreData = 2130971719;
        public static final int srlEnableFooterTranslationContent = 2130971720;
        public static final int srlEnableHeaderTranslationContent = 2130971721;
        public static final int srlEnableHorizontalDrag = 2130971722;
        public static final int srlEnableLoadMore = 2130971723;
        public static final int srlEnableLoadMoreWhenContentNotFull = 2130971724;
        public static final int srlEnableNestedScrolling = 2130971725;
        public static final int srlEnableOverScrollBounce = 2130971726;
        public static final int srlEnableOverScrollDrag = 2130971727;
        public static final int srlEnablePreviewInEditMode = 2130971728;
        public static final int srlEnablePureScrollMode = 2130971729;
        public static final int srlEnableRefresh = 2130971730;
        public static final int srlEnableScrollContentWhenLoaded = 2130971731;
        public static final int srlEnableScrollContentWhenRefreshed = 2130971732;
        public static final int srlFinishDuration = 2130971733;
        public static final int srlFixedFooterViewId = 2130971734;
        public static final int srlFixedHeaderViewId = 2130971735;
        public static final int srlFooterHeight = 2130971736;
        public static final int srlFooterInsetStart = 2130971737;
        public static final int srlFooterMaxDragRate = 2130971738;
        public static final int srlFooterTranslationViewId = 2130971739;
        public static final int srlFooterTriggerRate = 2130971740;
        public static final int srlHeaderHeight = 2130971741;
        public static final int srlHeaderInsetStart = 2130971742;
        public static final int srlHeaderMaxDragRate = 2130971743;
        public static final int srlHeaderTranslationViewId = 2130971744;
        public static final int srlHeaderTriggerRate = 2130971745;
        public static final int srlPrimaryColor = 2130971746;
        public static final int srlReboundDuration = 2130971747;
        public static final int srlStyle = 2130971748;
        public static final int srlTextFailed = 2130971749;
        public static final int srlTextFinish = 2130971750;
        public static final int srlTextLoading = 2130971751;
        public static final int srlTextNothing = 2130971752;
        public static final int srlTextPulling = 2130971753;
        public static final int srlTextRefreshing = 2130971754;
        public static final int srlTextRelease = 2130971755;
        public static final int srlTextSecondary = 2130971756;
        public static final int srlTextSizeTime = 2130971757;
        public static final int srlTextSizeTitle = 2130971758;
        public static final int srlTextUpdate = 2130971759;
        public static final int startColor = 2130971774;
        public static final int start_Y_offset = 2130971777;
        public static final int stoke = 2130971827;
        public static final int stokeAnimate = 2130971828;
        public static final int stokeWidth = 2130971829;
        public static final int tabCount = 2130971950;
        public static final int tabHeight = 2130971951;
        public static final int tabMargin = 2130971952;
        public static final int tabSpace = 2130971953;
        public static final int tabWith = 2130971954;
        public static final int tab_drawable = 2130971955;
        public static final int tab_title = 2130971957;
        public static final int target_index = 2130971973;
        public static final int textAppearanceListItem = 2130971978;
        public static final int textSize = 2130971998;
        public static final int translation_disable = 2130972159;
        public static final int translation_drawable = 2130972160;
        public static final int translation_enable_drawable = 2130972161;
        public static final int transliteration_disable = 2130972162;
        public static final int transliteration_drawable = 2130972163;
        public static final int transliteration_enable_drawable = 2130972164;
        public static final int type = 2130972171;
        public static final int use_new_type = 2130972307;
        public static final int v_filter_color = 2130972311;
        public static final int v_filter_drawable_color = 2130972312;
        public static final int v_filter_press_alpha = 2130972313;
        public static final int v_filter_txt_color = 2130972314;
        public static final int view_mode = 2130972345;
        public static final int view_spread_radius = 2130972347;
        public static final int viewpage_fit_scale = 2130972349;
        public static final int wave_color = 2130972365;
        public static final int wave_density = 2130972366;
        public static final int wave_diameter = 2130972367;
        public static final int wave_isAlpha = 2130972368;
        public static final int wave_isFill = 2130972369;
        public static final int wave_speed = 2130972370;
        public static final int wave_startAlpha = 2130972371;
        public static final int wheel_atmospheric = 2130972388;
        public static final int wheel_center_pick = 2130972389;
        public static final int wheel_curtain = 2130972390;
        public static final int wheel_curtain_color = 2130972391;
        public static final int wheel_curved = 2130972392;
        public static final int wheel_cyclic = 2130972393;
        public static final int wheel_data = 2130972394;
        public static final int wheel_indicator = 2130972395;
        public static final int wheel_indicator_color = 2130972396;
        public static final int wheel_indicator_size = 2130972397;
        public static final int wheel_item_align = 2130972398;
        public static final int wheel_item_primary_text_size = 2130972399;
        public static final int wheel_item_space = 2130972400;
        public static final int wheel_item_text_color = 2130972401;
        public static final int wheel_item_text_size = 2130972402;
        public static final int wheel_maximum_width_text = 2130972403;
        public static final int wheel_maximum_width_text_position = 2130972404;
        public static final int wheel_same_width = 2130972405;
        public static final int wheel_selected_item_position = 2130972406;
        public static final int wheel_selected_item_text_color = 2130972407;
        public static final int wheel_visible_item_count = 2130972408;
        public static final int widthGap = 2130972410;
        public static final int windowSize = 2130972421;
        public static final int with_skin = 2130972422;
        public static final int workspace = 2130972423;
    }

    public static final class color {
        public static final int black_60 = 0x7f06002e;
        public static final int daily_bill_shadow_end = 0x7f06002f;
        public static final int daily_bill_shadow_start = 0x7f060030;
        public static final int kg_dynamic_share_lable_normal_text_color = 0x7f060031;
        public static final int kg_dynamic_share_lable_select_text_color = 0x7f060032;
        public static final int miniapp_compete_bottom_end_color = 0x7f060033;
        public static final int miniapp_compete_bottom_start_color = 0x7f060034;
        public static final int miniapp_compete_top_end_color = 0x7f060035;
        public static final int miniapp_compete_top_start_color = 0x7f060036;
        public static final int vm_alarm_secondary_text = 0x7f0602ff;
        public static final int vm_alarm_text = 0x7f060300;
        public static final int vm_alarm_wheel_faded_text = 0x7f060301;
        public static final int vm_alarm_wheel_text = 0x7f060302;

        private color() {}
    }

    public static final class dimen {
        public static final int kg_downloading_manager_top_status_container_height = 0x7f070000;
        public static final int kg_downloading_manager_top_status_icon_height = 0x7f070001;
        public static final int kg_dynamic_share_bottom_layout_height = 0x7f070002;
        public static final int kg_dynamic_share_card_margin_bottom = 0x7f070003;
        public static final int kg_dynamic_share_template_listview_height = 0x7f070004;
        public static final int miniapp_compete_center_height = 0x7f070005;
        public static final int miniapp_compete_center_height_diff = 0x7f070006;

        private dimen() {}
    }

    public static final class drawable {
        public static final int aidevice_btn_color_change_off_corner = 0x7f080000;
        public static final int aidevice_btn_color_change_on_corner = 0x7f080001;
        public static final int aik_voice_send_dialog_bg = 0x7f080002;
        public static final int app_notification_guide_entrance = 0x7f080003;
        public static final int bg_custom_font_share_local = 0x7f080004;
        public static final int bg_custom_font_share_server = 0x7f080005;
        public static final int bg_player = 0x7f080006;
        public static final int bg_share_font_selected = 0x7f080007;
        public static final int cc_ai_water_template = 0x7f080008;
        public static final int cc_water_template = 0x7f080009;
        public static final int check_box_download_dir_defaut = 0x7f08000a;
        public static final int custom_bg_default = 0x7f08000b;
        public static final int statusbar_kugou_logo_big = 2131234467;
        public static final int sv_barrage_list_send_barrage_icon = 2131234471;
        public static final int sv_bg_gradient_80000000_00000000 = 2131234474;
        public static final int sv_cc_barrage_color_center_icon = 2131234478;
        public static final int sv_cc_barrage_color_icon = 2131234479;
        public static final int sv_cc_barrage_input_eye_unselected = 2131234481;
        public static final int sv_cc_barrage_keyboard_avatar_bg_selected = 2131234482;
        public static final int sv_cc_live_recommend_avatar_animation_bg = 2131234483;
        public static final int sv_cc_live_recommend_avatar_name_bg = 2131234484;
        public static final int sv_cc_live_recommend_close_icon = 2131234485;
        public static final int sv_cc_live_recommend_jump_bg = 2131234486;
        public static final int sv_cc_live_recommend_jump_line_bg = 2131234487;
        public static final int sv_cc_menu_open_icon = 2131234488;
        public static final int sv_cc_singer_tme_icon = 2131234491;
        public static final int sv_cc_tag_edit_icon = 2131234493;
        public static final int sv_cc_window_close_icon = 2131234498;
        public static final int sv_kan_cc_mvtab_item_bottom_bg = 2131234508;
        public static final int sv_kan_cc_mvtab_item_h5_label_bg = 2131234509;
        public static final int sv_kan_cc_mvtab_item_label_rec_bg = 2131234510;
        public static final int sv_kan_cc_mvtab_item_label_rec_bottom_bg = 2131234511;
        public static final int sv_menu_cc_content_50_black_bg = 2131234516;
        public static final int sv_mv_left_bottom_label_bg = 2131234519;
        public static final int svg_kg_common_ic_account_and_privacy = 2131234589;
        public static final int svg_kg_common_ic_current_playlist = 2131234595;
        public static final int svg_kg_common_ic_head_tool_detail = 2131234602;
        public static final int svg_kg_common_ic_player_mode_all_default = 2131234618;
        public static final int svg_kg_common_ic_player_mode_single_default_new = 2131234623;
        public static final int svg_kg_common_ic_setup_bg = 2131234631;
        public static final int svg_kg_playpage_mask_mode_default = 2131234652;
        public static final int sync_to_mz = 2131234665;
        public static final int tab_main = 2131234669;
        public static final int tab_main_1 = 2131234670;
        public static final int tab_main_default = 2131234671;
        public static final int theme_class_color_0_default = 2131234676;
        public static final int theme_class_color_0_pressed = 2131234677;
        public static final int theme_class_color_1_default = 2131234678;
        public static final int theme_class_color_1_pressed = 2131234679;
        public static final int theme_class_color_list_0 = 2131234680;
        public static final int theme_class_color_list_1 = 2131234681;
        public static final int theme_color_0_pressed = 2131234683;
        public static final int top_round_default = 2131234824;
        public static final int top_round_pressed = 2131234825;
        public static final int transfer_pressed_bg = 2131234826;
        public static final int transparent = 2131234827;
        public static final int tt_bottom_bar_mask = 2131234837;
        public static final int tt_ic_arrow_right = 2131234846;
        public static final int tt_ic_play_all = 2131234851;
        public static final int tt_ic_play_insert = 2131234852;
        public static final int tt_msg_official_icon = 2131234909;
        public static final int tt_msg_song_icon = 2131234910;
        public static final int tt_playbar_pause = 2131234912;
        public static final int tt_playbar_play = 2131234913;
        public static final int tt_share_certificate_bg = 2131234916;
        public static final int tt_share_certificate_logo = 2131234917;
        public static final int tt_share_exit_icon = 2131234918;
        public static final int tt_transparent_icon = 2131234921;
        public static final int ultimate_record_tag_bg = 2131234946;
        public static final int unsync_to_mz = 2131234950;
        public static final int v20_default_progress_red_packet = 2131234953;
        public static final int v20_ic_songlist_checkbox = 2131234960;
        public static final int v20_ic_songlist_drag = 2131234961;
        public static final int v20_img_common_gradient = 2131234971;
        public static final int v20_img_common_rankingtop1 = 2131234972;
        public static final int v20_img_common_rankingtop2 = 2131234973;
        public static final int v20_img_common_rankingtop3 = 2131234974;
        public static final int v20_task_center_red_packet_logo = 2131234977;
        public static final int cylevel_floating_cover_oval = 2131234978;
        public static final int cylevel_floating_progress_drawable = 2131234979;
        public static final int cylevel_minors_badge_bg = 2131234980;
        public static final int cylevel_minors_blue_circle = 2131234981;
        public static final int cylevel_minors_cover_placeholder = 2131234982;
        public static final int cylevel_minors_exit_btn_bg = 2131234984;
        public static final int cylevel_minors_hero_bg = 2131234985;
        public static final int cylevel_minors_page_bg = 2131234986;
        public static final int cylevel_minors_player_bg = 2131234987;
        public static final int cylevel_minors_playing_item = 2131234988;
        public static final int cylevel_minors_surface_bg = 2131234990;
        public static final int cylevel_welcome_brand_logo = 2131235040;
        public static final int video_mv_default_bg = 2131235041;
        public static final int view_miniapp_entry_widget_logo_ring = 2131235046;
        public static final int vip_lyric_effect_switch_ic_off_v20 = 2131235049;
        public static final int vip_lyric_effect_switch_ic_on = 2131235050;
        public static final int vip_mark_off = 2131235051;
        public static final int viper_btn_send_comment = 2131235052;
        public static final int viper_btn_send_comment_enable = 2131235053;
        public static final int viper_btn_send_comment_unable = 2131235054;
        public static final int viper_loading_icon = 2131235055;
        public static final int viper_magic_ic_ask_magic = 2131235056;
        public static final int viper_music_magic_seekbar_bg_ai = 2131235057;
        public static final int viper_music_magic_seekbar_thumb = 2131235058;
        public static final int viper_speed_seekbar_bg = 2131235059;
        public static final int viper_speed_seekbar_thumb = 2131235060;
        public static final int viper_v20_switch_thumb = 2131235061;
        public static final int vm_aik_voice_send_guide_mask = 2131235062;
        public static final int vm_aik_voice_send_method_arrow = 2131235063;
        public static final int vm_aik_voice_send_play_triangle = 2131235064;
        public static final int vm_alarm_dialog_background = 2131235065;
        public static final int vm_alarm_item_background = 2131235066;
        public static final int vm_bottom_tab_badge_dot = 2131235068;
        public static final int vm_bottom_tab_badge_text = 2131235069;
        public static final int vm_chat_history_ic_40 = 2131235070;
        public static final int vm_creation_bg_gradient = 2131235078;
        public static final int vm_creation_lingbao_bubble_bg = 2131235079;
        public static final int vm_ic_task_center_pendant_close = 2131235085;
        public static final int vm_ic_task_center_pendant_packet = 2131235086;
        public static final int vm_msg_asset_sync_ic = 2131235091;
        public static final int vm_msg_category_comment = 2131235092;
        public static final int vm_msg_category_follow = 2131235093;
        public static final int vm_msg_category_like_collect = 2131235094;
        public static final int vm_msg_download_ic = 2131235095;
        public static final int vm_msg_honor_ic = 2131235096;
        public static final int vm_msg_relation_ic = 2131235097;
        public static final int vm_msg_submission_ic = 2131235098;
        public static final int vm_new_chat_ic_40 = 2131235099;
        public static final int vm_pause_icon = 2131235100;
        public static final int vm_play_icon = 2131235101;
        public static final int vm_play_next_icon = 2131235102;
        public static final int vm_play_pre_icon = 2131235103;
        public static final int vm_singer_cover_default = 2131235105;
        public static final int vm_singer_ic_add = 2131235106;
        public static final int vm_singer_ic_badge_artist = 2131235107;
        public static final int vm_singer_ic_badge_hall = 2131235108;
        public static final int vm_singer_ic_badge_musician = 2131235109;
        public static final int vm_singer_ic_heart = 2131235110;
        public static final int vm_singer_ic_heart_filled = 2131235111;
        public static final int vm_singer_ic_more_vert = 2131235112;
        public static final int vm_singer_ic_play = 2131235113;
        public static final int vm_singer_song_item_bg = 2131235114;
        public static final int vm_topic_bottom_mask = 2131235116;
        public static final int vm_topic_cover_bottom_gradient = 2131235118;
        public static final int vm_topic_song_avatar_border_bg = 2131235121;
        public static final int vm_topic_song_card_bg = 2131235122;
        public static final int vm_topic_song_card_bg_light = 2131235123;
        public static final int vm_voice_msg_generate_tip_bg = 2131235127;
        public static final int vm_voice_msg_input_card_bg = 2131235128;
        public static final int vm_voice_msg_loading_ic = 2131235129;
        public static final int vm_voice_msg_melody_cover_bg = 2131235130;
        public static final int vm_voice_msg_playing_01_ic = 2131235131;
        public static final int vm_voice_msg_playing_02_ic = 2131235132;
        public static final int vm_voice_msg_playing_03_ic = 2131235133;
        public static final int vm_voice_msg_playing_anim = 2131235134;
        public static final int vm_voice_msg_playing_ic = 2131235135;
        public static final int vm_voice_msg_send_btn_bg = 2131235136;
        public static final int vm_voice_msg_timbre_bg = 2131235137;
        public static final int wallet_radiu18_color0090ff = 2131235139;
        public static final int white = 2131235204;
        public static final int white_with_raduis = 2131235206;
        public static final int white_with_top_raduis = 2131235207;
        public static final int ys_parton_reward_share_label_bg = 2131235273;
        public static final int ys_patron_reward_task_type_chat = 2131235274;
        public static final int ys_patron_reward_task_type_sing = 2131235275;
        public static final int fx_common_cpm_banner_default_bg = 0x7f0811cc;
        public static final int ic_aik_share_create_mark = 0x7f0811cd;
        public static final int ic_aik_share_sing_mark = 0x7f0811ce;
        public static final int ic_cd_disk = 0x7f0811cf;
        public static final int ic_cmt_content_share_logo = 0x7f0811d0;
        public static final int ic_coincenter_coin = 0x7f0811d1;
        public static final int ic_font_default_loading_small = 0x7f0811d2;
        public static final int ic_identify_identify_menu = 0x7f0811d3;
        public static final int ic_listen_mode_err_def = 0x7f0811d4;
        public static final int ic_miniapp_widget_setting = 0x7f0811d5;
        public static final int ic_play_lyric_soundtranslate_notselected = 0x7f0811d6;
        public static final int ic_play_lyric_soundtranslate_selected_sound = 0x7f0811d7;
        public static final int ic_play_lyric_soundtranslate_selected_translate = 0x7f0811d8;
        public static final int ic_storage_manage_check_off = 0x7f0811d9;
        public static final int ic_storage_manage_check_on = 0x7f0811da;
        public static final int ic_traffic_inspire = 0x7f0811db;
        public static final int icon_listen_mode_def = 0x7f0811dc;
        public static final int icon_listen_mode_popup_close = 0x7f0811dd;
        public static final int icon_mode_list_entry = 0x7f0811de;
        public static final int kg_ai_avatar_default_icon = 0x7f0811df;
        public static final int kg_audio_identify_img = 0x7f0811e0;
        public static final int kg_bg_pic_svip_icon = 0x7f0811e1;
        public static final int kg_boot_sound_audition_anim_0 = 0x7f0811e2;
        public static final int kg_boot_sounds_btn_bg_pressed = 0x7f0811e3;
        public static final int kg_boot_sounds_record_anim = 0x7f0811e4;
        public static final int kg_boot_sounds_record_audition_anim = 0x7f0811e5;
        public static final int kg_boot_sounds_voice_record_warn = 0x7f0811e6;
        public static final int kg_btn_noti_next = 0x7f0811e7;
        public static final int kg_btn_noti_next_pressed = 0x7f0811e8;
        public static final int kg_btn_noti_pause = 0x7f0811e9;
        public static final int kg_btn_noti_play = 0x7f0811ea;
        public static final int kg_btn_noti_pre = 0x7f0811eb;
        public static final int kg_btn_noti_pre_pressed = 0x7f0811ec;
        public static final int kg_discovery_singer_avatar_default = 0x7f0811ed;
        public static final int kg_dynamic_share_card_default_bg = 0x7f0811ee;
        public static final int kg_dynamic_share_item_restriction = 0x7f0811ef;
        public static final int kg_dynamic_share_lable_normal_bg_drawable = 0x7f0811f0;
        public static final int kg_dynamic_share_lable_select_bg_drawable = 0x7f0811f1;
        public static final int kg_dynamic_share_template_item_default_bg = 0x7f0811f2;
        public static final int kg_dynamic_share_template_select_bg_drawable = 0x7f0811f3;
        public static final int kg_dynamic_template_download = 0x7f0811f4;
        public static final int kg_eq_viper_mask_hot = 0x7f0811f5;
        public static final int kg_eq_viper_mask_new = 0x7f0811f6;
        public static final int kg_folder_list_competitor_icon = 0x7f0811f7;
        public static final int kg_folder_list_filtered_icon = 0x7f0811f8;
        public static final int kg_folder_list_kugou_icon = 0x7f0811f9;
        public static final int kg_folder_list_other_icon = 0x7f0811fa;
        public static final int kg_ic_music_group_photo_down = 0x7f0811fb;
        public static final int kg_ic_music_group_photo_up = 0x7f0811fc;
        public static final int kg_icon_player_menu_chinese0 = 0x7f0811fd;
        public static final int kg_icon_player_menu_chinese1 = 0x7f0811fe;
        public static final int kg_icon_player_menu_transliteration0_chinese0 = 0x7f0811ff;
        public static final int kg_icon_player_menu_transliteration0_chinese1 = 0x7f081200;
        public static final int kg_icon_player_menu_transliteration1_chinese0 = 0x7f081201;
        public static final int kg_import_special_skin_bg = 0x7f081202;
        public static final int kg_import_special_skin_fg = 0x7f081203;
        public static final int kg_import_special_white = 0x7f081204;
        public static final int kg_lyric_multitype_translation_edge = 0x7f081205;
        public static final int kg_lyric_multitype_translation_enable = 0x7f081206;
        public static final int kg_lyric_multitype_transliteration_enable = 0x7f081207;
        public static final int kg_lyric_poster_change_pic = 0x7f081208;
        public static final int kg_lyric_sound_type_transliteration = 0x7f081209;
        public static final int kg_lyric_type_transliteration_disenable = 0x7f08120a;
        public static final int kg_lyric_vertical_type_translation = 0x7f08120b;
        public static final int kg_lyric_vertical_type_translation_disenable = 0x7f08120c;
        public static final int kg_lyric_video_tab_icon = 0x7f08120d;
        public static final int kg_music_group_photo_default_bg = 0x7f08120e;
        public static final int kg_newest_usercenter_wechat_bg = 0x7f08120f;
        public static final int kg_newest_usercenter_wechat_ic = 0x7f081210;
        public static final int kg_newest_usercenter_wechat_ic_gray = 0x7f081211;
        public static final int kg_playlist_detail_head_default_bg = 0x7f081212;
        public static final int kg_scan_bg_animation = 0x7f081213;
        public static final int kg_scan_checkbox_selector = 0x7f081214;
        public static final int kg_share_cover_new_playicon = 0x7f081215;
        public static final int kg_share_cover_playicon = 0x7f081216;
        public static final int kg_share_download_img = 0x7f081217;
        public static final int kg_skin_add_btn = 0x7f081218;
        public static final int kg_skin_center_thumb_blue = 0x7f081219;
        public static final int kg_skin_center_thumb_custom_tip_add = 0x7f08121a;
        public static final int kg_skin_center_thumb_custom_tip_modify = 0x7f08121b;
        public static final int kg_skin_center_thumb_dark_night = 0x7f08121c;
        public static final int kg_skin_center_thumb_simple = 0x7f08121d;
        public static final int kg_skin_center_thumb_solid = 0x7f08121e;
        public static final int kg_skin_pre_type_flag_album_bg = 0x7f08121f;
        public static final int kg_skin_preveiew_default_bg = 0x7f081220;
        public static final int kg_skin_preview_type_flag_ssvip_year_bg = 0x7f081221;
        public static final int kg_skin_preview_type_flag_svip_bg = 0x7f081222;
        public static final int kg_skin_preview_type_flag_svip_year_bg = 0x7f081223;
        public static final int kg_skin_store_preveiew_navigation = 0x7f081224;
        public static final int kg_skin_store_preveiew_playlist = 0x7f081225;
        public static final int kg_skin_thumb_default = 0x7f081226;
        public static final int kg_skin_type_flag_activity_bg = 0x7f081227;
        public static final int kg_skin_type_flag_album_bg = 0x7f081228;
        public static final int kg_skin_type_flag_ssvip_year_bg = 0x7f081229;
        public static final int kg_skin_type_flag_svip_bg = 0x7f08122a;
        public static final int kg_skin_type_flag_svip_year_bg = 0x7f08122b;
        public static final int kg_skin_type_flag_vip_bg = 0x7f08122c;
        public static final int kg_upload_ugc_skin_dialog_bg = 0x7f08122d;
        public static final int kg_vip_toast_icon = 0x7f08122e;
        public static final int list_selector_bg = 0x7f08122f;
        public static final int listen_slide_skin_update_default = 0x7f081230;
        public static final int lyr_share_bright_normal = 0x7f081231;
        public static final int lyr_share_bright_selected = 0x7f081232;
        public static final int lyric_share_bg_cornertop_30black = 0x7f081233;
        public static final int miniapp_def_icon = 0x7f081234;
        public static final int notification_default_icon = 0x7f081235;
        public static final int player_runingmode_album_anim = 0x7f081236;
        public static final int qr_code_scan_bg = 0x7f081237;
        public static final int qr_code_scan_line = 0x7f081238;
        public static final int setting_download_catalogue_folder_ic = 0x7f081239;
        public static final int setting_download_catalogue_return_ic = 0x7f08123a;
        public static final int share_cd_mode_audio_wave = 0x7f08123b;
        public static final int share_lyr_default_bg = 0x7f08123c;
        public static final int share_lyric_kugou_logo = 0x7f08123d;
        public static final int skin_center_custom_thumb_bg = 0x7f08123e;
        public static final int skin_center_hot_category_icon = 0x7f08123f;
        public static final int skin_center_newest_category_icon = 0x7f081240;
        public static final int skin_center_normal_category_icon = 0x7f081241;
        public static final int skin_center_vip_category_icon = 0x7f081242;
        public static final int skin_local_solid_color_skin_pre = 0x7f081243;
        public static final int skin_pre_color_top = 0x7f081244;
        public static final int skin_pre_custom_middle1 = 0x7f081245;
        public static final int skin_pre_custom_middle2 = 0x7f081246;
        public static final int skin_pre_mine_main_bg = 0x7f081247;
        public static final int skin_pre_new_songs = 0x7f081248;
        public static final int skin_pre_sold_middle1 = 0x7f081249;
        public static final int skin_pre_sold_middle2 = 0x7f08124a;
        public static final int skin_pre_special_playing_bar_progress = 0x7f08124b;
        public static final int skin_preview_default = 0x7f08124c;
        public static final int skin_preview_load_failed = 0x7f08124d;
        public static final int skin_preview_solid_bar = 0x7f08124e;
        public static final int skin_preview_solid_new_song = 0x7f08124f;
        public static final int skin_seekbar_thumb = 0x7f081250;
        public static final int special_album_head_defaullt_img = 0x7f081251;
        public static final int star_font_242_watermark_icon = 0x7f081252;
        public static final int star_font_254_watermark_icon = 0x7f081253;
        public static final int star_font_255_watermark_icon = 0x7f081254;
        public static final int star_font_256_watermark_icon = 0x7f081255;
        public static final int star_font_258_watermark_icon = 0x7f081256;

        private drawable() {
        }
    }

    public static final class fraction {
        public static final int player_bottom_title_bm_xxx = 2131296257;
        public static final int player_cardiac_model_icon_top = 2131296258;
        public static final int player_fail_view_bm_mini = 2131296259;
        public static final int player_fail_view_bm_x_full_new = 2131296260;
        public static final int player_full_width = 2131296261;
        public static final int player_lyric_margin_bm_xxx = 2131296262;
        public static final int player_nor_down_half_ctrl_h_xxx = 2131296263;
        public static final int player_nor_down_half_ctrl_mb_xxx = 2131296264;
        public static final int player_short_video_empty_upload_mt = 2131296265;
        public static final int player_sv_cc_barrage_top_without_encounter_switch_with_live_bubble = 2131296266;
        public static final int player_sv_cc_indicator_top = 2131296267;
        public static final int player_sv_cc_live_recommend_top = 2131296268;
        public static final int player_sv_empty_layout_mb = 2131296269;
        public static final int player_sv_menu_icon_top = 2131296270;
        public static final int player_sv_type_video_arrow_layout_mb = 2131296271;

        private fraction() {
        }
    }

	//从资源生成的常量们

    // View id constants.

    /**
     * Integer ids of the views declared in the layouts.
     */

    /**
     * View identifier constants.
     */

	/**
	 * View id constants for the settings, share, song, singer, skin, sliding and
	 * special-album screens.
	 */

    public static final class ViewIdResources {
        public static final int BE = 2131361796;
        public static final int BUTT = 2131361800;
        public static final int BrightnessSeekBar = 2131361802;
        public static final int CC = 2131361803;
        public static final int CM = 2131361805;
        public static final int CommonTitleAphaLL = 2131361808;
        public static final int FixedBehind = 2131361819;
        public static final int FixedFront = 2131361820;
        public static final int G2_len = 2131361822;
        public static final int G3_len = 2131361823;
        public static final int HT = 2131361825;
        public static final int KGUIImageView2 = 2131361828;
        public static final int LinearLayout2 = 2131361832;
        public static final int MatchLayout = 2131361835;
        public static final int NT = 2131361838;
        public static final int PackRingHeadView = 2131361841;
        public static final int Play_control_panel = 2131361842;
        public static final int Progress = 2131361843;
        public static final int ROUND = 2131361845;
        public static final int RelativeLayout_dialog_similar_content = 2131361846;
        public static final int SQUARE = 2131361850;
        public static final int ST = 2131361856;
        public static final int Scale = 2131361863;
        public static final int SecondaryProgress = 2131361864;
        public static final int TAB = 2131361865;
        public static final int Translate = 2131361869;
        public static final int abort_request_view = 2131361871;
        public static final int about_bottom_ly = 2131361872;
        public static final int about_content_layout = 2131361873;
        public static final int about_content_scrollview = 2131361874;
        public static final int about_email1 = 2131361875;
        public static final int about_email1_content = 2131361876;
        public static final int about_email1_layout = 2131361877;
        public static final int about_email2 = 2131361878;
        public static final int about_email2_content = 2131361879;
        public static final int about_email2_layout = 2131361880;
        public static final int about_email3 = 2131361881;
        public static final int about_email3_content = 2131361882;
        public static final int about_email3_layout = 2131361883;
        public static final int about_foot = 2131361884;
        public static final int about_gesture = 2131361885;
        public static final int about_logo = 2131361886;
        public static final int about_logo_content = 2131361887;
        public static final int about_phone = 2131361888;
        public static final int about_phone_content = 2131361889;
        public static final int about_qq_layout = 2131361890;
        public static final int about_to_check_update = 2131361891;
        public static final int about_to_check_update_bottom_line = 2131361892;
        public static final int about_to_contract_us = 2131361893;
        public static final int about_to_current_version = 2131361894;
        public static final int about_to_feature_introduce = 2131361895;
        public static final int about_to_give_kugou_good_comment = 2131361896;
        public static final int about_to_guide = 2131361897;
        public static final int about_to_networktest = 2131361898;
        public static final int about_url = 2131361899;
        public static final int about_url_content = 2131361900;
        public static final int about_url_layout = 2131361901;
        public static final int about_version = 2131361902;
        public static final int account_check_box = 2131361936;
        public static final int account_info_item_iv = 2131361938;
        public static final int account_infot_item_next_iv = 2131361939;
        public static final int account_infot_item_right_tv = 2131361940;
        public static final int account_infot_item_tips_tv = 2131361941;
        public static final int account_infot_item_tv = 2131361942;
        public static final int account_setting_bold_line = 2131361943;
        public static final int account_text = 2131361944;
        public static final int action_add_to_workspace = 2131361946;
        public static final int action_goto = 2131361957;
        public static final int action_info = 2131361959;
        public static final int action_move = 2131361965;
        public static final int action_move_screen_backwards = 2131361966;
        public static final int action_move_screen_forwards = 2131361967;
        public static final int action_move_to_workspace = 2131361968;
        public static final int action_remove = 2131361969;
        public static final int action_resize = 2131361970;
        public static final int action_text = 2131361971;
        public static final int action_text_layout = 2131361972;
        public static final int action_uninstall = 2131361973;
        public static final int active_checkbox = 2131361975;
        public static final int ad_bottom_click = 2131361978;
        public static final int ad_content = 2131361979;
        public static final int ad_divider_view = 2131361980;
        public static final int ad_full_click = 2131361981;
        public static final int ad_line_h = 2131361983;
        public static final int ad_line_v = 2131361984;
        public static final int adapter_position = 2131361985;
        public static final int add_finish = 2131361987;
        public static final int add_new_folder = 2131361988;
        public static final int add_new_folder_edit = 2131361989;
        public static final int add_photo_btn = 2131361990;
        public static final int addition_bubble_bg = 2131361991;
        public static final int addition_bubble_layout = 2131361992;
        public static final int addition_bubble_more = 2131361993;
        public static final int addition_count = 2131361994;
        public static final int addition_title = 2131361995;
        public static final int adjustStatusBar = 2131361997;
        public static final int ai_device_name = 2131362000;
        public static final int ai_suggest_song = 2131362005;
        public static final int aik_music_guest_btn = 2131362006;
        public static final int aik_music_post_btn = 2131362007;
        public static final int aik_music_push_btn = 2131362008;
        public static final int aik_producer_view = 2131362009;
        public static final int aik_voice_send_btn = 2131362010;
        public static final int aik_voice_send_entry_container = 2131362011;
        public static final int aik_voice_send_entry_icon = 2131362012;
        public static final int aik_voice_send_entry_name = 2131362013;
        public static final int aik_voice_send_guide = 2131362014;
        public static final int aik_voice_send_guide_icon = 2131362015;
        public static final int aik_voice_send_guide_icon_container = 2131362016;
        public static final int aik_voice_send_guide_text = 2131362017;
        public static final int aik_voice_send_header = 2131362018;
        public static final int aik_voice_send_method_arrow = 2131362019;
        public static final int aik_voice_send_method_image = 2131362020;
        public static final int aik_voice_send_title = 2131362021;
        public static final int priretro_btn_apply = 2131362022;
        public static final int priretro_btn_exit = 2131362023;
        public static final int priretro_playing_bar_ai_name = 2131362024;
        public static final int priretro_playing_bar_buffering = 2131362025;
        public static final int priretro_playing_bar_lyric = 2131362026;
        public static final int priretro_playing_bar_queue_tip_shadow_layout = 2131362027;
        public static final int priretro_playing_bar_song_name = 2131362028;
        public static final int alarm_item = 2131362031;
        public static final int alarm_loop_time_view = 2131362032;
        public static final int alarm_loop_tip_layout = 2131362033;
        public static final int alarm_view = 2131362034;
        public static final int album_ad_close_btn = 2131362036;
        public static final int album_ad_img = 2131362037;
        public static final int album_ad_root_view = 2131362038;
        public static final int album_arrow = 2131362039;
        public static final int album_artist = 2131362040;
        public static final int album_artist_name = 2131362041;
        public static final int album_bg_cover = 2131362042;
        public static final int album_buy_button = 2131362043;
        public static final int album_buy_indictor = 2131362045;
        public static final int album_cd_bg = 2131362046;
        public static final int album_container = 2131362047;
        public static final int album_cover = 2131362051;
        public static final int album_detail_item_layout = 2131362053;
        public static final int album_detail_messages = 2131362054;
        public static final int album_entity = 2131362055;
        public static final int album_flag_view = 2131362056;
        public static final int album_has_bought_button = 2131362057;
        public static final int album_head_img = 2131362058;
        public static final int album_head_img_bg = 2131362059;
        public static final int album_head_img_btn = 2131362060;
        public static final int album_icon = 2131362061;
        public static final int album_icon_layout = 2131362062;
        public static final int album_info_layout = 2131362063;
        public static final int album_info_root_layout = 2131362064;
        public static final int album_inner_loading_bar = 2131362065;
        public static final int album_item_count = 2131362066;
        public static final int album_item_first = 2131362067;
        public static final int album_item_image = 2131362068;
        public static final int album_item_info = 2131362069;
        public static final int album_item_left = 2131362070;
        public static final int album_item_name = 2131362071;
        public static final int album_item_right = 2131362072;
        public static final int album_item_second = 2131362073;
        public static final int album_layout = 2131362074;
        public static final int album_layout_container = 2131362075;
        public static final int album_line = 2131362076;
        public static final int album_list = 2131362077;
        public static final int album_list_content_layout = 2131362078;
        public static final int album_list_dir = 2131362079;
        public static final int album_name = 2131362081;
        public static final int album_no_result_view = 2131362082;
        public static final int album_no_search_result_view = 2131362083;
        public static final int album_parent_view = 2131362084;
        public static final int album_price = 2131362085;
        public static final int album_refresh_bar = 2131362086;
        public static final int album_select = 2131362088;
        public static final int album_select_bg_cover = 2131362089;
        public static final int album_select_container = 2131362090;
        public static final int album_select_layout = 2131362091;
        public static final int album_selectlist_layout = 2131362092;
        public static final int album_single_song_tag_img = 2131362119;
        public static final int album_song_count = 2131362120;
        public static final int album_song_count_and_time = 2131362121;
        public static final int album_songs_boundary = 2131362122;
        public static final int album_store_list_bar_header_cancel = 2131362125;
        public static final int album_store_list_edit_count_text = 2131362126;
        public static final int album_store_list_header_bar = 2131362127;
        public static final int album_store_list_header_bar_edit = 2131362128;
        public static final int album_store_list_header_bar_normal = 2131362129;
        public static final int album_store_list_header_edit_sub_title = 2131362130;
        public static final int album_store_list_header_title = 2131362131;
        public static final int album_store_list_multi_select_btn = 2131362132;
        public static final int album_store_list_recover_btn = 2131362133;
        public static final int album_store_list_sub_header_bar = 2131362134;
        public static final int album_time = 2131362135;
        public static final int album_title_text = 2131362136;
        public static final int album_ugc_check_uploader = 2131362137;
        public static final int alertTitle = 2131362138;
        public static final int allTagScrollView = 2131362140;
        public static final int all_apps = 2131362141;
        public static final int all_barrages_content_layout = 2131362142;
        public static final int all_headset_graph_layout = 2131362143;
        public static final int alpha = 2131362147;
        public static final int alpha_bottom_line = 2131362148;
        public static final int alpha_layout = 2131362149;
        public static final int alpha_precent_view = 2131362150;
        public static final int alpha_seekbar = 2131362151;
        public static final int alpha_title = 2131362152;
        public static final int amazing_text_view = 2131362155;
        public static final int anchor = 2131362157;
        public static final int anchor1 = 2131362158;
        public static final int anchor2 = 2131362159;
        public static final int anchor_id_for_center = 2131362160;
        public static final int anchor_img = 2131362161;
        public static final int anchor_name = 2131362162;
        public static final int anchor_song = 2131362164;
        public static final int anchorlist_list = 2131362165;
        public static final int animator_category = 2131362172;
        public static final int apk_download_bar = 2131362175;
        public static final int app_download_text = 2131362176;
        public static final int app_notification_guide_bg1 = 2131362177;
        public static final int app_notification_guide_bg2 = 2131362178;
        public static final int app_notification_guide_close = 2131362179;
        public static final int app_notification_guide_confirm = 2131362180;
        public static final int app_notification_guide_content = 2131362181;
        public static final int app_notification_guide_image = 2131362182;
        public static final int app_notification_guide_title = 2131362183;
        public static final int app_wv = 2131362184;
        public static final int apply_device = 2131362185;
        public static final int apply_frient_edittext = 2131362186;
        public static final int apply_frient_text = 2131362187;
        public static final int appwidget1_img_artist = 2131362188;
        public static final int appwidget1_layout1_bg = 2131362189;
        public static final int appwidget1_next = 2131362190;
        public static final int appwidget1_play_toggle = 2131362191;
        public static final int appwidget1_play_toggle_bg = 2131362192;
        public static final int appwidget1_prev = 2131362193;
        public static final int appwidget1_progressBar = 2131362194;
        public static final int appwidget1_txt_display_name = 2131362195;
        public static final int appwidget2_currenttime = 2131362196;
        public static final int appwidget2_fm_play_bg = 2131362197;
        public static final int appwidget2_img_artist = 2131362198;
        public static final int appwidget2_priribex_play_bg = 2131362199;
        public static final int appwidget2_linearLayout = 2131362200;
        public static final int appwidget2_minilyric = 2131362201;
        public static final int appwidget2_minilyric_bg = 2131362202;
        public static final int appwidget2_music_name_txt = 2131362203;
        public static final int appwidget2_next = 2131362204;
        public static final int appwidget2_play_mode = 2131362205;
        public static final int appwidget2_play_mode_bg = 2131362206;
        public static final int appwidget2_play_toggle = 2131362207;
        public static final int appwidget2_play_toggle_bg = 2131362208;
        public static final int appwidget2_prev = 2131362209;
        public static final int appwidget2_progressBar = 2131362210;
        public static final int appwidget2_time_divider = 2131362211;
        public static final int appwidget2_totaltime = 2131362212;
        public static final int appwidget4_currenttime = 2131362213;
        public static final int appwidget4_fm_play_bg = 2131362214;
        public static final int appwidget4_frameLayout = 2131362215;
        public static final int appwidget4_img_artist = 2131362216;
        public static final int appwidget4_priribex_play_bg = 2131362217;
        public static final int appwidget4_linearLayout1 = 2131362218;
        public static final int appwidget4_minilyric = 2131362219;
        public static final int appwidget4_minilyric_bg = 2131362220;
        public static final int appwidget4_music_name_txt = 2131362221;
        public static final int appwidget4_next = 2131362222;
        public static final int appwidget4_play_mode = 2131362223;
        public static final int appwidget4_play_mode_bg = 2131362224;
        public static final int appwidget4_play_toggle = 2131362225;

		public static final int appwidget4_play_toggle_bg = 2131362226;

		public static final int appwidget4_prev = 2131362227;

		public static final int appwidget4_progressBar = 2131362228;

		public static final int appwidget4_relativeLayout = 2131362229;

		public static final int appwidget4_time_divider = 2131362230;

		public static final int appwidget4_totaltime = 2131362231;

		public static final int appwidget_bg = 2131362232;

		public static final int appwidget_bg_mask = 2131362233;

		public static final int appwidget_layout2_bg = 2131362234;

		public static final int appwidget_layout_bg = 2131362235;

		public static final int appwidget_main_layout = 2131362236;

		public static final int arc_progress_view = 2131362237;

		public static final int arch1 = 2131362238;

		public static final int arch2 = 2131362239;

		public static final int arch3 = 2131362240;

		public static final int ark_unit_container_main = 2131362243;

		public static final int arrow = 2131362244;

		public static final int arrow_left_right = 2131362246;

		public static final int arrow_right = 2131362247;

		public static final int arrow_right_icon = 2131362248;

		public static final int arrow_toward_right = 2131362249;

		public static final int arrow_up_down = 2131362250;

		public static final int arrow_view = 2131362251;

		public static final int arrows = 2131362252;

		public static final int artist_name = 2131362253;

		public static final int artitst_album_info = 2131362254;

		public static final int artitst_info = 2131362255;

		public static final int audio_identify_delete_records = 2131362294;

		public static final int audio_identify_lyric = 2131362295;

		public static final int audio_identify_title = 2131362296;

		public static final int audio_info = 2131362297;

		public static final int audio_item = 2131362298;

		public static final int audio_item_bottom_qanda_view = 2131362299;

		public static final int audio_item_icon = 2131362301;

		public static final int audio_item_local_icon = 2131362302;

		public static final int audio_item_middle = 2131362303;

		public static final int audio_item_music_comment_view = 2131362304;

		public static final int audio_item_music_magic_filter_view = 2131362305;

		public static final int audio_item_music_magic_label_view = 2131362306;

		public static final int audio_item_mv_icon = 2131362307;

		public static final int audio_item_mv_tag = 2131362308;

		public static final int audio_item_publish_icon = 2131362309;

		public static final int audio_item_right = 2131362310;

		public static final int audio_item_search_special_price = 2131362311;

		public static final int audio_item_search_third_line = 2131362312;

		public static final int audio_item_song_content_layout = 2131362313;

		public static final int audio_item_tag = 2131362315;

		public static final int audio_item_tag_icon = 2131362316;

		public static final int audio_item_viewstub_aik_data = 2131362317;

		public static final int audio_item_viewstub_aik_music_guest = 2131362318;

		public static final int audio_item_viewstub_aik_music_post = 2131362319;

		public static final int audio_item_viewstub_aik_music_push = 2131362320;

		public static final int audio_item_viewstub_asq_favor_recommend = 2131362321;

		public static final int audio_item_viewstub_btn_download = 2131362322;

		public static final int audio_item_viewstub_btn_fav_level_for_myfavor = 2131362323;

		public static final int audio_item_viewstub_btn_insert_for_myfavor = 2131362324;

		public static final int audio_item_viewstub_btn_insert_play = 2131362325;

		public static final int audio_item_viewstub_btn_left_nextplay = 2131362326;

		public static final int audio_item_viewstub_btn_recovery = 2131362327;

		public static final int audio_item_viewstub_btn_ringtone = 2131362328;

		public static final int audio_item_viewstub_drag_handle = 2131362329;

		public static final int audio_item_viewstub_fav_level = 2131362330;

		public static final int audio_item_viewstub_file_size = 2131362331;

		public static final int audio_item_viewstub_friend_like = 2131362332;

		public static final int audio_item_viewstub_listenrank_recovery = 2131362333;

		public static final int audio_item_viewstub_local_correct = 2131362334;

		public static final int audio_item_viewstub_local_edit = 2131362335;

		public static final int audio_item_viewstub_progress_bg = 2131362336;

		public static final int audio_item_viewstub_rank_num_view = 2131362337;

		public static final int audio_item_viewstub_rank_view_v2 = 2131362338;

		public static final int audio_item_viewstub_recycle_bin_btn_recover = 2131362339;

		public static final int audio_item_viewstub_right_btn_pre_publish = 2131362340;

		public static final int audio_item_viewstub_search_ring_acc = 2131362341;

		public static final int audio_item_viewstub_song_publish_date = 2131362342;

		public static final int audio_item_viewstub_tag_ai = 2131362343;

		public static final int audio_item_viewstub_tag_ai_magic_song = 2131362344;

		public static final int audio_item_viewstub_tag_ai_write_song = 2131362345;

		public static final int audio_item_viewstub_tag_audio = 2131362346;

		public static final int audio_item_viewstub_tag_favor_recommend = 2131362347;

		public static final int audio_item_viewstub_tag_gray_recommend = 2131362348;

		public static final int audio_item_viewstub_tag_ip_map_ai_music = 2131362349;

		public static final int audio_item_viewstub_tag_language = 2131362350;

		public static final int audio_item_viewstub_tag_local_new = 2131362351;

		public static final int audio_item_viewstub_tag_mv = 2131362352;

		public static final int audio_item_viewstub_tag_new = 2131362353;

		public static final int audio_item_viewstub_tag_pre_publish = 2131362354;

		public static final int audio_item_viewstub_tag_rank_recent = 2131362355;

		public static final int audio_item_viewstub_ucenter_bgsong = 2131362356;

		public static final int audio_item_viewstub_ztc_recommend_word = 2131362357;

		public static final int audio_item_vote_btn = 2131362358;

		public static final int audio_list_adapter_position = 2131362359;

		public static final int audio_list_menu_gridview = 2131362360;

		public static final int audio_wave_view = 2131362361;

		public static final int auth_commit_btn = 2131362364;

		public static final int auth_commit_layout = 2131362365;

		public static final int auth_tips_text = 2131362366;

		public static final int authcode_text = 2131362367;

		public static final int author = 2131362368;

		public static final int authorName_tv = 2131362369;

		public static final int author_text_view = 2131362370;

		public static final int autoImg = 2131362374;

		public static final int auto_focus = 2131362376;

		public static final int autodownload_quality_title_wifi_textview = 2131362377;

		public static final int autodownload_quality_wifi_high_desc = 2131362378;

		public static final int autodownload_quality_wifi_high_image = 2131362379;

		public static final int autodownload_quality_wifi_high_layout = 2131362380;

		public static final int autodownload_quality_wifi_high_text = 2131362381;

		public static final int autodownload_quality_wifi_high_vip = 2131362382;

		public static final int autodownload_quality_wifi_hires_desc = 2131362383;

		public static final int autodownload_quality_wifi_hires_image = 2131362384;

		public static final int autodownload_quality_wifi_hires_layout = 2131362385;

		public static final int autodownload_quality_wifi_hires_text = 2131362386;

		public static final int autodownload_quality_wifi_hires_vip = 2131362387;

		public static final int autodownload_quality_wifi_layout = 2131362388;

		public static final int autodownload_quality_wifi_ssvip_layout = 2131362389;

		public static final int autodownload_quality_wifi_standard_image = 2131362390;

		public static final int autodownload_quality_wifi_standard_layout = 2131362391;

		public static final int autodownload_quality_wifi_standard_text = 2131362392;

		public static final int autodownload_quality_wifi_super_desc = 2131362393;

		public static final int autodownload_quality_wifi_super_image = 2131362394;

		public static final int autodownload_quality_wifi_super_layout = 2131362395;

		public static final int autodownload_quality_wifi_super_line = 2131362396;

		public static final int autodownload_quality_wifi_super_text = 2131362397;

		public static final int autodownload_quality_wifi_super_vip = 2131362398;

		public static final int avatar = 2131362400;

		public static final int avatar_checkbox = 2131362405;

		public static final int avatar_img = 2131362406;

		public static final int avatar_img_tag = 2131362407;

		public static final int avatar_text = 2131362410;

		public static final int avator_pendant_widget = 2131362411;

		public static final int avd_view = 2131362412;

		public static final int award_lottie_text = 2131362413;

		public static final int award_text = 2131362414;

		public static final int award_text_btn = 2131362415;

		public static final int babu_lyric_view = 2131362416;

		public static final int back = 2131362417;

		public static final int back_full = 2131362418;

		public static final int back_icon = 2131362419;

		public static final int back_top_tip = 2131362420;

		public static final int back_up_btn = 2131362421;

		public static final int back_up_id = 2131362422;

		public static final int background = 2131362423;

		public static final int backgroungLayer = 2131362424;

		public static final int backup_anim = 2131362425;

		public static final int backup_layout = 2131362426;

		public static final int backup_recovery_id = 2131362427;

		public static final int backup_recovery_id_text = 2131362428;

		public static final int backup_recovery_recyclerview = 2131362429;

		public static final int backup_title_text = 2131362430;

		public static final int balancer_view = 2131362431;

		public static final int banner_container = 2131362432;

		public static final int banner_image = 2131362433;

		public static final int banner_image_close_button = 2131362434;

		public static final int banner_indicator = 2131362435;

		public static final int banner_indicator_container = 2131362436;

		public static final int banner_view = 2131362437;

		public static final int bar_bottom_shadow = 2131362438;

		public static final int bar_checkbox = 2131362439;

		public static final int bar_checkbox_header_view = 2131362440;

		public static final int bar_checkbox_layout = 2131362441;

		public static final int bar_divider = 2131362442;

		public static final int bar_editmode_view = 2131362443;

		public static final int bar_header_view = 2131362444;

		public static final int barrage_color_tv = 2131362445;

		public static final int barrage_item = 2131362446;

		public static final int barrage_price = 2131362447;

		public static final int barrage_size = 2131362448;

		public static final int barrage_size_tv = 2131362449;

		public static final int base_location_layout = 2131362451;

		public static final int base_location_layout_bg = 2131362452;

		public static final int base_location_layout_layer = 2131362453;

		public static final int base_select_layout = 2131362459;

		public static final int base_trans_linearlayout = 2131362460;

		public static final int base_view_placeholder = 2131362461;

		public static final int bass_add = 2131362463;

		public static final int bass_seek = 2131362464;

		public static final int bass_substract = 2131362465;

		public static final int besthot_listview = 2131362469;

		public static final int bg_root_view_rl = 2131362472;

		public static final int bg_song_setting_item_layout = 2131362473;

		public static final int bg_song_setting_item_use = 2131362474;

		public static final int bg_song_setting_item_using = 2131362475;

		public static final int bg_transparent = 2131362476;

		public static final int bg_view = 2131362477;

		public static final int big_loading_bar = 2131362479;

		public static final int bill_classfication_container = 2131362480;

		public static final int bill_detail_btn_collect = 2131362481;

		public static final int bill_detail_btn_comment = 2131362482;

		public static final int bill_detail_btn_down = 2131362483;

		public static final int bill_detail_btn_lay = 2131362484;

		public static final int bill_detail_btn_play = 2131362485;

		public static final int bill_detail_btn_store = 2131362486;

		public static final int bill_detail_buy_icon = 2131362487;

		public static final int bill_detail_intro = 2131362488;

		public static final int bill_detail_intro_time = 2131362489;

		public static final int bill_detail_layout_collect = 2131362490;

		public static final int bill_detail_layout_comment = 2131362491;

		public static final int bill_detail_layout_down = 2131362492;

		public static final int bill_detail_layout_play = 2131362493;

		public static final int bill_detail_layout_store = 2131362494;

		public static final int bill_detail_text_collect = 2131362495;

		public static final int bill_detail_text_comment = 2131362496;

		public static final int bill_detail_text_down = 2131362497;

		public static final int bill_detail_text_play = 2131362498;

		public static final int bill_detail_text_store = 2131362499;

		public static final int bill_detail_tv_buy = 2131362500;

		public static final int bill_fade_layout = 2131362501;

		public static final int bill_info_btn_cancel = 2131362502;

		public static final int bill_info_detail_btn_edit = 2131362503;

		public static final int bill_info_detail_container = 2131362504;

		public static final int bill_info_detail_img = 2131362505;

		public static final int bill_info_detail_intro = 2131362506;

		public static final int bill_info_detail_layout = 2131362507;

		public static final int bill_info_detail_time = 2131362508;

		public static final int bill_info_detail_title = 2131362509;

		public static final int bill_info_detail_title_container = 2131362510;

		public static final int bill_info_main_layout = 2131362511;

		public static final int bill_info_tags_container = 2131362512;

		public static final int bill_layout = 2131362513;

		public static final int bill_listview = 2131362514;

		public static final int blank_clickable_view = 2131362515;

		public static final int blank_line = 2131362516;

		public static final int blank_view = 2131362517;

		public static final int bluetooth_id = 2131362523;

		public static final int blur_image_view = 2131362524;

		public static final int blur_layout = 2131362525;

		public static final int blur_precent_view = 2131362526;

		public static final int blur_seekbar = 2131362527;

		public static final int blur_switch_layout = 2131362528;

		public static final int blur_switch_line = 2131362529;

		public static final int blur_switch_title = 2131362530;

		public static final int blur_switch_view = 2131362531;

		public static final int blur_title = 2131362532;

		public static final int blur_view = 2131362533;

		public static final int bodyArea = 2131362534;

		public static final int bodyContainer = 2131362535;

		public static final int body_detecting = 2131362536;

		public static final int body_done = 2131362537;

		public static final int body_edittext = 2131362538;

		public static final int body_error = 2131362539;

		public static final int body_prepare = 2131362541;

		public static final int book_default_img = 2131362544;

		public static final int book_del_num_songs = 2131362545;

		public static final int book_img_framelayout = 2131362546;

		public static final int book_img_framelayout_root = 2131362547;

		public static final int boot_sound_fill_view = 2131362548;

		public static final int boot_sound_list_item_main_layout = 2131362549;

		public static final int boot_sounds_content_layout = 2131362550;

		public static final int boot_sounds_delete = 2131362551;

		public static final int boot_sounds_item_right_layout = 2131362552;

		public static final int boot_sounds_list = 2131362553;

		public static final int boot_sounds_list_layout = 2131362554;

		public static final int boot_sounds_loading_bar = 2131362555;

		public static final int boot_sounds_play_icon = 2131362556;

		public static final int boot_sounds_record_bottom_line = 2131362557;

		public static final int boot_sounds_record_button = 2131362558;

		public static final int boot_sounds_record_button_layout = 2131362559;

		public static final int boot_sounds_record_layout = 2131362560;

		public static final int boot_sounds_record_text = 2131362561;

		public static final int boot_sounds_save_audition_btn = 2131362562;

		public static final int boot_sounds_save_audition_layout = 2131362563;

		public static final int boot_sounds_save_btn = 2131362564;

		public static final int boot_sounds_save_icon = 2131362565;

		public static final int boot_sounds_save_time_text = 2131362566;

		public static final int boot_sounds_skin_bold_line = 2131362567;

		public static final int boot_sounds_switch_layout = 2131362568;

		public static final int boot_sounds_switcher = 2131362569;

		public static final int boot_sounds_title = 2131362570;

		public static final int boot_sounds_use = 2131362571;

		public static final int boot_sounds_use_layout = 2131362572;

		public static final int border_view = 2131362573;

		public static final int boswe_list = 2131362574;

		public static final int both = 2131362575;

		public static final int bottom = 2131362576;

		public static final int bottomDiviverView = 2131362577;

		public static final int bottomEditmode_layout = 2131362578;

		public static final int bottom_anchor_view = 2131362579;

		public static final int bottom_bar = 2131362580;

		public static final int bottom_bar_base = 2131362581;

		public static final int bottom_btn_send = 2131362582;

		public static final int bottom_button_layout = 2131362583;

		public static final int bottom_button_panel = 2131362584;

		public static final int bottom_container = 2131362585;

		public static final int bottom_container_tip_layout = 2131362586;

		public static final int bottom_control_bar = 2131362587;

		public static final int bottom_control_panel = 2131362588;

		public static final int bottom_custom_ly = 2131362589;

		public static final int bottom_dialog_title_tv = 2131362590;

		public static final int bottom_flipper = 2131362592;

		public static final int bottom_float_edit_bar = 2131362593;

		public static final int bottom_func_layout = 2131362594;

		public static final int bottom_layout = 2131362595;

		public static final int bottom_line = 2131362597;

		public static final int bottom_ly = 2131362598;

		public static final int bottom_mask = 2131362599;

		public static final int bottom_notice = 2131362601;

		public static final int bottom_player_edit_layout = 2131362605;

		public static final int bottom_player_exit_layout = 2131362606;

		public static final int bottom_player_history_queue_layout = 2131362607;

		public static final int bottom_player_mode_layout = 2131362608;

		public static final int bottom_result_layout = 2131362609;

		public static final int bottom_rv = 2131362611;

		public static final int bottom_select_hint_tv = 2131362612;

		public static final int bottom_select_hl_tv = 2131362613;

		public static final int bottom_space_view = 2131362616;

		public static final int bottom_tab_avatar_iv = 2131362617;

		public static final int bottom_tab_avatar_iv_default = 2131362618;

		public static final int bottom_tab_avatar_progress_bg = 2131362619;

		public static final int bottom_tab_icon = 2131362622;

		public static final int bottom_tab_icon_default = 2131362623;

		public static final int bottom_tab_ly = 2131362626;

		public static final int bottom_tab_tv = 2131362629;

		public static final int bottom_title_tv = 2131362630;

		public static final int bpm_label_tv = 2131362632;

		public static final int bpm_tv = 2131362633;

		public static final int brand_divider_model = 2131362634;

		public static final int brand_input = 2131362635;

		public static final int brand_list = 2131362636;

		public static final int brand_model_name = 2131362637;

		public static final int brand_view = 2131362638;

		public static final int bri_progress_bar = 2131362639;

		public static final int bri_seekbar = 2131362640;

		public static final int brick_title_arraw = 2131362641;

		public static final int bt_device_name = 2131362643;

		public static final int btn1 = 2131362647;

		public static final int btn2 = 2131362648;

		public static final int btnAuth = 2131362649;

		public static final int btnChat = 2131362650;

		public static final int btnEdit = 2131362651;

		public static final int btnEnsure = 2131362652;

		public static final int btnNext = 2131362653;

		public static final int btn_30_second = 2131362655;

		public static final int btn_40_second = 2131362656;

		public static final int btn_50_second = 2131362657;

		public static final int btn_add = 2131362662;

		public static final int btn_add_custom_tag = 2131362663;

		public static final int btn_add_img = 2131362664;

		public static final int btn_add_scanfolder_ok = 2131362666;

		public static final int btn_add_scanfolder_ok_container = 2131362667;

		public static final int btn_add_to = 2131362668;

		public static final int btn_airead_person = 2131362669;

		public static final int btn_airead_speed = 2131362670;

		public static final int btn_airead_web_page = 2131362671;

		public static final int btn_album_buy = 2131362673;

		public static final int btn_audio_add = 2131362675;

		public static final int btn_audio_download = 2131362676;

		public static final int btn_audio_history = 2131362677;

		public static final int btn_auto_catch = 2131362678;

		public static final int btn_back = 2131362679;

		public static final int btn_banner_close = 2131362680;

		public static final int btn_banner_comment_icon = 2131362681;

		public static final int btn_banner_playcount_icon = 2131362682;

		public static final int btn_bass_boost = 2131362683;

		public static final int btn_bind_mobile = 2131362684;

		public static final int btn_bluetooth_sendsong = 2131362685;

		public static final int btn_bluetooth_sendsong_help = 2131362686;

		public static final int btn_bluetooth_sendsong_line = 2131362687;

		public static final int btn_cancel = 2131362688;

		public static final int btn_cd_album_buy = 2131362691;

		public static final int btn_change = 2131362692;

		public static final int btn_change_per_rightnow = 2131362693;

		public static final int btn_clear_text = 2131362695;

		public static final int btn_close = 2131362696;

		public static final int btn_comment = 2131362697;

		public static final int btn_confirm_lyric_poster = 2131362700;

		public static final int btn_container = 2131362701;

		public static final int btn_copy = 2131362702;

		public static final int btn_delete = 2131362706;

		public static final int btn_digit_album_buy = 2131362708;

		public static final int btn_download = 2131362709;

		public static final int btn_download_img = 2131362710;

		public static final int btn_download_mv = 2131362711;

		public static final int btn_emoji_trigger = 2131362713;

		public static final int btn_eq_reset = 2131362714;

		public static final int btn_exit = 2131362715;

		public static final int btn_face = 2131362716;

		public static final int btn_fans_vote = 2131362717;

		public static final int btn_fast_open_service = 2131362718;

		public static final int btn_fav = 2131362719;

		public static final int btn_fav_level_myfavor = 2131362722;

		public static final int btn_filter_confirm = 2131362728;

		public static final int btn_finish_filder_folder = 2131362734;

		public static final int btn_finish_filder_folder_conatiner = 2131362735;

		public static final int btn_firmware_update = 2131362736;

		public static final int btn_follow = 2131362737;

		public static final int btn_fx = 2131362741;

		public static final int btn_get_next = 2131362742;

		public static final int btn_get_vcode = 2131362743;

		public static final int btn_go_back_lyric = 2131362744;

		public static final int btn_goto_playlist = 2131362746;

		public static final int btn_goto_talent = 2131362747;

		public static final int btn_help = 2131362748;

		public static final int btn_install = 2131362750;

		public static final int btn_intro = 2131362751;

		public static final int btn_item = 2131362752;

		public static final int btn_kg_run_used = 2131362753;

		public static final int btn_kgrun_pauserun = 2131362754;

		public static final int btn_kgrun_test_add50 = 2131362755;

		public static final int btn_kgrun_test_del50 = 2131362756;

		public static final int btn_layout = 2131362757;

		public static final int btn_like = 2131362761;

		public static final int btn_local_correct = 2131362763;

		public static final int btn_local_edit = 2131362764;

		public static final int btn_login = 2131362773;

		public static final int btn_login_out = 2131362775;

		public static final int btn_login_out_layout = 2131362776;

		public static final int btn_modify = 2131362778;

		public static final int btn_more = 2131362779;

		public static final int btn_multimedia = 2131362780;

		public static final int btn_music_pkg = 2131362781;

		public static final int btn_mv = 2131362782;

		public static final int btn_mv_video = 2131362784;

		public static final int btn_new_user_open_service = 2131362787;

		public static final int btn_next = 2131362788;

		public static final int btn_next_play_left = 2131362789;

		public static final int btn_no_tips = 2131362790;

		public static final int btn_ok = 2131362791;

		public static final int btn_ok_divider = 2131362792;

		public static final int btn_one_key_set = 2131362794;

		public static final int btn_onekey_increase_volumn_container = 2131362795;

		public static final int btn_open_service = 2131362797;

		public static final int btn_play = 2131362800;

		public static final int btn_play_later = 2131362801;

		public static final int btn_playback = 2131362803;

		public static final int btn_playback_bottom_bar_download_text = 2131362804;

		public static final int btn_presuppose = 2131362806;

		public static final int btn_qihoo_active = 2131362808;

		public static final int btn_read_person = 2131362810;

		public static final int btn_read_speed = 2131362811;

		public static final int btn_read_web_page = 2131362812;

		public static final int btn_real_open_proxy = 2131362813;

		public static final int btn_rebind_cancel = 2131362814;

		public static final int btn_rebind_ok = 2131362815;

		public static final int btn_rec_iv = 2131362816;

		public static final int btn_recognize_song = 2131362817;

		public static final int btn_refresh = 2131362820;

		public static final int btn_register = 2131362821;

		public static final int btn_remove = 2131362822;

		public static final int btn_report = 2131362823;

		public static final int btn_restart = 2131362824;

		public static final int btn_retry = 2131362826;

		public static final int btn_right_layout = 2131362830;

		public static final int btn_same_listen = 2131362832;

		public static final int btn_save = 2131362833;

		public static final int btn_scan_all = 2131362835;

		public static final int btn_scan_ctrl = 2131362836;

		public static final int btn_scan_folder = 2131362837;

		public static final int btn_search = 2131362838;

		public static final int btn_search_add_to = 2131362839;

		public static final int btn_search_download = 2131362840;

        public static final int btn_search_lyric = 2131362841;
        public static final int btn_search_singer = 2131362842;
        public static final int btn_send = 2131362844;
        public static final int btn_send_song = 2131362846;
        public static final int btn_set_ring = 2131362847;
        public static final int btn_setting = 2131362848;
        public static final int btn_share = 2131362849;
        public static final int btn_share_img = 2131362850;
        public static final int btn_share_lyric_type = 2131362851;
        public static final int btn_share_mv = 2131362852;
        public static final int btn_silence_iv = 2131362853;
        public static final int btn_singer = 2131362855;
        public static final int btn_singer_img = 2131362856;
        public static final int btn_singer_txt = 2131362858;
        public static final int btn_skip = 2131362859;
        public static final int btn_skip_ad = 2131362860;
        public static final int btn_skip_ad_iv = 2131362861;
        public static final int btn_skip_ad_rl = 2131362862;
        public static final int btn_skip_ad_tv_rl = 2131362863;
        public static final int btn_sortable = 2131362877;
        public static final int btn_special_effects = 2131362878;
        public static final int btn_start = 2131362879;
        public static final int btn_start_identify = 2131362880;
        public static final int btn_sub_unsub_proxy = 2131362881;
        public static final int btn_sure = 2131362882;
        public static final int btn_surround_sound = 2131362883;
        public static final int btn_text_reactive_init = 2131362885;
        public static final int btn_title_finish = 2131362886;
        public static final int btn_toggle_menu = 2131362887;
        public static final int btn_toggle_menu_alarm = 2131362888;
        public static final int btn_toggle_menu_call = 2131362889;
        public static final int btn_toggle_menu_playing = 2131362890;
        public static final int btn_toggle_menu_sms = 2131362891;
        public static final int btn_toggle_menu_v = 2131362892;
        public static final int btn_try_listen = 2131362893;
        public static final int btn_try_modify = 2131362894;
        public static final int btn_undifined = 2131362895;
        public static final int btn_use_lyric = 2131362897;
        public static final int btn_use_lyric_layout = 2131362898;
        public static final int btn_viper_upload = 2131362904;
        public static final int btn_voice = 2131362905;
        public static final int btn_voice_or_text = 2131362906;
        public static final int btnclear = 2131362908;
        public static final int btncopy = 2131362909;
        public static final int button = 2131362911;
        public static final int button1 = 2131362912;
        public static final int button2 = 2131362913;
        public static final int button3 = 2131362914;
        public static final int buttonArea = 2131362915;
        public static final int buttonEmpty = 2131362916;
        public static final int buttonError = 2131362917;
        public static final int buttonLoading = 2131362918;
        public static final int buttonPanel = 2131362919;
        public static final int button_album_buy = 2131362920;
        public static final int button_download_font = 2131362922;
        public static final int button_left_spacer = 2131362925;
        public static final int button_middle_spacer = 2131362926;
        public static final int button_right_spacer = 2131362929;
        public static final int buy_cd_album = 2131362931;
        public static final int buy_person_number = 2131362932;
        public static final int bytecount_datetime = 2131362933;
        public static final int c_avatar = 2131362934;
        public static final int c_nickname = 2131362935;
        public static final int cached_song_debug_all = 2131362936;
        public static final int cached_song_debug_cache_type = 2131362937;
        public static final int cached_song_debug_current = 2131362938;
        public static final int cached_song_debug_empty = 2131362939;
        public static final int cached_song_debug_item_cache_type = 2131362940;
        public static final int cached_song_debug_item_extra = 2131362941;
        public static final int cached_song_debug_item_mode = 2131362942;
        public static final int cached_song_debug_item_song_info = 2131362943;
        public static final int cached_song_debug_item_title = 2131362944;
        public static final int cached_song_debug_list = 2131362945;
        public static final int cached_song_debug_manual = 2131362946;
        public static final int cached_song_debug_preload = 2131362947;
        public static final int cached_song_debug_recommend = 2131362948;
        public static final int cached_song_debug_refresh = 2131362949;
        public static final int cached_song_debug_search = 2131362950;
        public static final int cached_song_debug_summary = 2131362951;
        public static final int cached_song_debug_unknown = 2131362952;
        public static final int call_view = 2131362953;
        public static final int cancel_download_layout = 2131362955;
        public static final int captcha = 2131362959;
        public static final int capture_containter = 2131362960;
        public static final int capture_crop_layout = 2131362961;
        public static final int capture_preview = 2131362962;
        public static final int capture_scan_line = 2131362963;
        public static final int card_root = 2131362965;
        public static final int catagory_1 = 2131362966;
        public static final int catagory_2 = 2131362967;
        public static final int catagory_rv = 2131362968;
        public static final int category_arrow = 2131362969;
        public static final int category_mode_all = 2131362970;
        public static final int category_mode_chinese = 2131362971;
        public static final int category_mode_japan_korea = 2131362972;
        public static final int category_mode_west = 2131362973;
        public static final int category_name = 2131362974;
        public static final int category_select = 2131362975;
        public static final int category_type_group = 2131362976;
        public static final int category_type_hot = 2131362977;
        public static final int category_type_new = 2131362978;
        public static final int category_type_rec = 2131362979;
        public static final int cb_ab_num = 2131362980;
        public static final int cb_debug_pad_detect = 2131362981;
        public static final int cb_dialog_flow = 2131362982;
        public static final int cb_mel = 2131362983;
        public static final int cb_mfcc_log = 2131362984;
        public static final int cb_selectall = 2131362985;
        public static final int cb_selector = 2131362986;
        public static final int cb_soundeffect_test = 2131362987;
        public static final int cc_h5_title2_tv = 2131362991;
        public static final int cc_video_no_data = 2131362996;
        public static final int cc_video_no_data_tv = 2131362997;
        public static final int cc_viewpager_indicator = 2131363023;
        public static final int cc_viewpager_indicator_click_area = 2131363024;
        public static final int cc_viewpager_indicator_layout = 2131363025;
        public static final int cc_vprl = 2131363026;
        public static final int ce_view = 2131363027;
        public static final int center = 2131363028;
        public static final int center_anchor = 2131363035;
        public static final int center_layout = 2131363037;
        public static final int center_lyric_view = 2131363039;
        public static final int center_prompt_after_inflate = 2131363040;
        public static final int center_view = 2131363042;
        public static final int chang_msg_ic = 2131363044;
        public static final int change_bg_btn = 2131363045;
        public static final int change_img_layout = 2131363046;
        public static final int change_nickname = 2131363047;
        public static final int change_nickname_title = 2131363048;
        public static final int change_pic = 2131363049;
        public static final int channel_class_item_divide = 2131363050;
        public static final int channel_class_item_divide_bg = 2131363051;
        public static final int channel_class_item_image = 2131363052;
        public static final int channel_class_item_name_text = 2131363053;
        public static final int channel_class_item_name_text_bg = 2131363054;
        public static final int channel_class_name = 2131363055;
        public static final int channel_item_audience_number = 2131363056;
        public static final int channel_item_bottom_right_shadow = 2131363057;
        public static final int channel_item_ibtn_play = 2131363058;
        public static final int channel_item_layout = 2131363059;
        public static final int channel_item_mark = 2131363060;
        public static final int channel_item_mark_layout = 2131363061;
        public static final int channel_item_name_text = 2131363062;
        public static final int channel_item_song_text = 2131363063;
        public static final int channel_item_top_layout = 2131363064;
        public static final int channel_latest_empty_layout = 2131363065;
        public static final int channel_list_container = 2131363066;
        public static final int channel_loading = 2131363067;
        public static final int channel_loading_bar = 2131363068;
        public static final int channel_main_list = 2131363069;
        public static final int channel_nav_line = 2131363070;
        public static final int channel_nav_list = 2131363071;
        public static final int channel_nav_list_layout = 2131363072;
        public static final int channel_nav_ly = 2131363073;
        public static final int channel_nav_title = 2131363074;
        public static final int channel_people_ic = 2131363075;
        public static final int channel_refresh_bar = 2131363076;
        public static final int charge_icon = 2131363078;
        public static final int charge_power_icon = 2131363079;
        public static final int charge_power_label_iv = 2131363080;
        public static final int chat_add_mode_icon = 2131363082;
        public static final int chat_add_mode_name = 2131363083;
        public static final int chat_emoticon_img = 2131363084;
        public static final int chat_input_edittext = 2131363085;
        public static final int chat_title_bar_source_text = 2131363089;
        public static final int checkBox = 2131363090;
        public static final int checkBoxLayout = 2131363091;
        public static final int checkBox_app_info = 2131363092;
        public static final int checkBox_layout = 2131363095;
        public static final int checkBox_no_tips = 2131363097;
        public static final int check_blacklist = 2131363098;
        public static final int check_box_select_all = 2131363101;
        public static final int check_mark1 = 2131363102;
        public static final int check_mark2 = 2131363103;
        public static final int check_quietly = 2131363104;
        public static final int check_song = 2131363105;
        public static final int check_update_txt = 2131363107;
        public static final int checkbox = 2131363108;
        public static final int checkbox_container = 2131363109;
        public static final int checkbox_kugou_friend_list_item_select = 2131363110;
        public static final int checkbox_rly = 2131363113;
        public static final int child_position = 2131363116;
        public static final int chinese_tv = 2131363117;
        public static final int chooseLayout = 2131363118;
        public static final int chooseRootLayout = 2131363119;
        public static final int choose_time_tv = 2131363120;
        public static final int ciavb = 2131363123;
        public static final int circle = 2131363124;
        public static final int circle_flow_indicator = 2131363125;
        public static final int circle_view = 2131363126;
        public static final int city_list = 2131363127;
        public static final int civHead = 2131363128;
        public static final int civ_color = 2131363129;
        public static final int clADcDescContainer = 2131363130;
        public static final int cl_card = 2131363131;
        public static final int cl_jump = 2131363133;
        public static final int cl_share_song_mission_banner = 2131363136;
        public static final int class_detail_head_img = 2131363143;
        public static final int class_detail_img_layout = 2131363144;
        public static final int class_detail_scroll_layout = 2131363145;
        public static final int class_detail_song_edit_bar = 2131363146;
        public static final int class_grid_img = 2131363147;
        public static final int class_grid_item_container = 2131363148;
        public static final int class_grid_name = 2131363149;
        public static final int class_grid_name_ex = 2131363150;
        public static final int class_list = 2131363151;
        public static final int class_no_item = 2131363152;
        public static final int class_single_tab_text = 2131363153;
        public static final int class_tab_indicator = 2131363154;
        public static final int class_tab_indicator_devider_1 = 2131363155;
        public static final int class_tab_indicator_devider_2 = 2131363156;
        public static final int class_tag_view_list_item_bg1 = 2131363157;
        public static final int class_tag_view_list_item_bg2 = 2131363158;
        public static final int class_tag_view_list_item_bg3 = 2131363159;
        public static final int class_tag_view_list_item_image1 = 2131363160;
        public static final int class_tag_view_list_item_image2 = 2131363161;
        public static final int class_tag_view_list_item_image3 = 2131363162;
        public static final int class_tag_view_list_item_text1 = 2131363163;
        public static final int class_tag_view_list_item_text2 = 2131363164;
        public static final int class_tag_view_list_item_text3 = 2131363165;
        public static final int class_view_title1 = 2131363166;
        public static final int class_view_title2 = 2131363167;
        public static final int class_view_title3 = 2131363168;
        public static final int classfication_speciallist_subscribe = 2131363169;
        public static final int classfication_speciallist_topimg = 2131363170;
        public static final int clean_btn = 2131363172;
        public static final int clean_cache_animation = 2131363173;
        public static final int clean_cache_btn = 2131363174;
        public static final int clean_cache_center_view = 2131363175;
        public static final int clean_cache_cmd_ll = 2131363176;
        public static final int clean_cache_cmd_permission = 2131363177;
        public static final int clean_cache_cmd_privacy = 2131363178;
        public static final int clean_cache_empty = 2131363179;
        public static final int clean_cache_item_arrow = 2131363180;
        public static final int clean_cache_item_layout = 2131363181;
        public static final int clean_cache_item_name = 2131363182;
        public static final int clean_cache_item_name_layout = 2131363183;
        public static final int clean_cache_item_size = 2131363184;
        public static final int clean_cache_item_sub = 2131363185;
        public static final int clean_cache_recyclview = 2131363186;
        public static final int clean_cache_scrollview = 2131363187;
        public static final int clean_cache_select_buttom_bar_container = 2131363188;
        public static final int clean_cache_select_flag_view = 2131363189;
        public static final int clean_cache_tip_text = 2131363190;
        public static final int clean_cache_top_iv = 2131363191;
        public static final int clear_cache_content = 2131363194;
        public static final int clear_cache_view_download = 2131363195;
        public static final int clear_cache_view_download_apk_text = 2131363196;
        public static final int clear_cache_view_download_content = 2131363197;
        public static final int clear_cache_view_download_icon_apk = 2131363198;
        public static final int clear_cache_view_download_icon_other = 2131363199;
        public static final int clear_cache_view_download_icon_rub = 2131363200;
        public static final int clear_cache_view_download_other_text = 2131363201;
        public static final int clear_cache_view_download_rub_text = 2131363202;
        public static final int clear_cache_view_download_title = 2131363203;
        public static final int clear_scroll_view = 2131363204;
        public static final int clear_search_history = 2131363205;
        public static final int close = 2131363215;
        public static final int close_btn = 2131363217;
        public static final int close_iv = 2131363219;
        public static final int close_layout = 2131363220;
        public static final int close_proxy_layout = 2131363221;
        public static final int close_view_bottom = 2131363223;
        public static final int close_view_left = 2131363224;
        public static final int close_view_right = 2131363225;
        public static final int close_wall_paper_tv = 2131363226;
        public static final int cloud_special_head_img = 2131363228;
        public static final int cloud_special_play_like = 2131363229;
        public static final int cloud_sync = 2131363230;
        public static final int cmt_classify_comment_tab_title = 2131363232;
        public static final int cmt_classify_tab_count_view = 2131363233;
        public static final int cmt_classify_tab_sub_title_default = 2131363234;
        public static final int cmt_classify_tab_sub_title_hot = 2131363235;
        public static final int cmt_classify_tab_sub_title_newest = 2131363236;
        public static final int cmt_comment_tab_title_back = 2131363237;
        public static final int cmt_comment_tab_title_close = 2131363238;
        public static final int cmt_comment_tab_title_layout = 2131363239;
        public static final int code_again_btn = 2131363240;
        public static final int code_again_btn_line = 2131363241;
        public static final int code_again_container = 2131363242;
        public static final int code_edit_layout = 2131363243;
        public static final int collect_play_list_layout = 2131363249;
        public static final int collect_rec_pop_bubble_tip_viewstub = 2131363250;
        public static final int collect_song_list_textview = 2131363251;
        public static final int color_change = 2131363253;
        public static final int color_image = 2131363254;
        public static final int color_one = 2131363255;
        public static final int color_ring_btn_sub = 2131363256;
        public static final int color_ring_btn_use = 2131363257;
        public static final int color_ring_m = 2131363258;
        public static final int color_ring_using_text = 2131363259;
        public static final int color_select_gridview = 2131363260;
        public static final int color_select_item_layout = 2131363261;
        public static final int color_select_save = 2131363262;
        public static final int color_sub_abnormal_sim_img = 2131363263;
        public static final int color_sub_abnormal_sim_sub_text = 2131363264;
        public static final int color_sub_abnormal_sim_text = 2131363265;
        public static final int color_sub_current_phonenum_text = 2131363266;
        public static final int color_sub_current_phonenum_text_tip = 2131363267;
        public static final int color_two = 2131363268;
        public static final int colors_layout = 2131363269;
        public static final int colors_recyclerview = 2131363270;
        public static final int colors_title = 2131363271;
        public static final int come = 2131363276;
        public static final int comfirm = 2131363277;
        public static final int comm_apply_friend_done = 2131363280;
        public static final int comm_apply_friend_group = 2131363281;
        public static final int comm_apply_friend_layout = 2131363282;
        public static final int comm_apply_friend_lv = 2131363283;
        public static final int comm_apply_friend_msg = 2131363284;
        public static final int comm_apply_friend_name = 2131363285;
        public static final int comm_apply_friend_pic = 2131363286;
        public static final int comm_apply_friend_state = 2131363287;
        public static final int comm_bar_header_lly = 2131363288;
        public static final int comm_bottom_retry_checkbox = 2131363292;
        public static final int comm_bottom_retry_checkbox_tips = 2131363293;
        public static final int comm_bottom_retry_contain_others_container = 2131363294;
        public static final int comm_count_tv = 2131363298;
        public static final int comm_empty_layout = 2131363299;
        public static final int comm_flow_dialog_ad = 2131363300;
        public static final int comm_flow_dialog_allpage = 2131363301;
        public static final int comm_flow_dialog_bg = 2131363302;
        public static final int comm_flow_dialog_btn_bottom = 2131363303;
        public static final int comm_flow_dialog_btn_top = 2131363304;
        public static final int comm_flow_dialog_buttom0 = 2131363305;
        public static final int comm_flow_dialog_buttom1 = 2131363306;
        public static final int comm_flow_dialog_close = 2131363307;
        public static final int comm_flow_dialog_content = 2131363308;
        public static final int comm_flow_dialog_tip = 2131363309;
        public static final int comm_framework_pager = 2131363310;
        public static final int comm_gridview = 2131363313;
        public static final int comm_ic_notification = 2131363314;
        public static final int comm_iv_empty = 2131363315;
        public static final int comm_iv_loading = 2131363316;
        public static final int comm_kan_nav_follow_layout = 2131363317;
        public static final int comm_left_menu = 2131363318;
        public static final int comm_loading_bg = 2131363320;
        public static final int comm_login_third_qq = 2131363329;
        public static final int comm_login_third_qq_src = 2131363330;
        public static final int comm_login_third_right = 2131363331;
        public static final int comm_login_third_right_src = 2131363332;
        public static final int comm_login_third_weixin = 2131363333;
        public static final int comm_login_third_weixin_src = 2131363334;
        public static final int comm_main_container = 2131363335;
        public static final int comm_main_container_viewpager = 2131363336;
        public static final int comm_main_container_vpg = 2131363337;
        public static final int comm_main_layout = 2131363338;
        public static final int comm_main_top = 2131363341;
        public static final int comm_main_top_chang = 2131363343;
        public static final int comm_main_top_head = 2131363345;
        public static final int comm_main_top_head_layout = 2131363346;
        public static final int comm_main_top_kan = 2131363348;
        public static final int comm_main_top_layout = 2131363349;
        public static final int comm_main_top_menu = 2131363350;
        public static final int comm_main_top_shadow = 2131363354;
        public static final int comm_main_top_ting = 2131363355;
        public static final int comm_main_top_underline = 2131363357;
        public static final int comm_main_top_wan = 2131363359;
        public static final int comm_menu_card = 2131363360;
        public static final int comm_msg_disturb_icon = 2131363362;
        public static final int comm_msg_feetips_lv = 2131363363;
        public static final int comm_msg_icon = 2131363364;
        public static final int comm_msg_icon_count = 2131363365;
        public static final int comm_msg_icon_image = 2131363367;
        public static final int comm_msg_icon_tip = 2131363371;
        public static final int comm_msg_icon_tip_count = 2131363372;
        public static final int comm_msg_item_chat_fail = 2131363373;
        public static final int comm_msg_item_gp = 2131363374;
        public static final int comm_msg_name = 2131363376;
        public static final int comm_msg_newest = 2131363378;
        public static final int comm_msg_system_item_bottom_view = 2131363379;
        public static final int comm_msg_system_item_btn_layout = 2131363380;
        public static final int comm_msg_system_item_button = 2131363381;
        public static final int comm_msg_system_item_content = 2131363382;
        public static final int comm_msg_system_item_pic = 2131363383;
        public static final int comm_msg_system_item_time = 2131363384;
        public static final int comm_msg_system_item_title = 2131363385;
        public static final int comm_msg_system_layout = 2131363386;
        public static final int comm_msg_system_lv = 2131363387;
        public static final int comm_msg_time = 2131363393;
        public static final int comm_navi_top_view1 = 2131363394;
        public static final int comm_navi_top_view2 = 2131363395;
        public static final int comm_navigation_spread_right_friend = 2131363396;
        public static final int comm_player_card = 2131363400;
        public static final int comm_player_container = 2131363401;
        public static final int comm_playing_bar = 2131363402;
        public static final int comm_progress_description = 2131363403;
        public static final int comm_progress_loading = 2131363404;
        public static final int comm_red_dot_icon_iv = 2131363409;
        public static final int comm_right_menu = 2131363410;
        public static final int comm_share_comment_thum_img = 2131363416;
        public static final int comm_share_comment_thum_scroll = 2131363417;
        public static final int comm_share_layout_bg = 2131363418;
        public static final int comm_share_title_bar_btn_back = 2131363419;
        public static final int comm_share_title_bar_btn_go = 2131363420;
        public static final int comm_skin_view_tag = 2131363421;
        public static final int comm_splash_card = 2131363422;
        public static final int comm_statusbar = 2131363423;
        public static final int comm_statusbar_view = 2131363424;
        public static final int comm_third = 2131363425;
        public static final int comm_title_skin_count = 2131363427;
        public static final int comm_title_skin_image = 2131363428;
        public static final int comm_tv_empty_login = 2131363430;
        public static final int comm_tv_empty_msg = 2131363431;
        public static final int comm_tv_empty_quick_chat = 2131363432;
        public static final int comm_tv_empty_tobuy = 2131363433;
        public static final int comm_tv_loading_tips = 2131363434;
        public static final int comm_volley_view_tag = 2131363435;
        public static final int comment_content = 2131363437;
        public static final int comment_content_layout = 2131363438;
        public static final int comment_content_top = 2131363439;
        public static final int comment_count = 2131363440;
        public static final int comment_hotword_bottom_mark = 2131363441;
        public static final int comment_hotword_float_bar = 2131363442;
        public static final int comment_hotword_top_mark = 2131363443;
        public static final int comment_icon = 2131363444;
        public static final int comment_input_edittext = 2131363445;
        public static final int comment_intro = 2131363447;
        public static final int comment_keyboard_vs = 2131363448;
        public static final int comment_layout = 2131363449;
        public static final int comment_pop_rightmenu_contribute = 2131363453;
        public static final int comment_pop_rightmenu_copy = 2131363454;
        public static final int comment_pop_rightmenu_delete = 2131363455;
        public static final int comment_pop_rightmenu_edit = 2131363456;
        public static final int comment_pop_rightmenu_edit_score = 2131363457;
        public static final int comment_pop_rightmenu_excellent = 2131363458;
        public static final int comment_pop_rightmenu_follow = 2131363459;
        public static final int comment_pop_rightmenu_god_reply = 2131363460;
        public static final int comment_pop_rightmenu_good = 2131363461;
        public static final int comment_pop_rightmenu_hide = 2131363462;
        public static final int comment_pop_rightmenu_oppose_type = 2131363463;
        public static final int comment_pop_rightmenu_reply = 2131363464;
        public static final int comment_pop_rightmenu_report = 2131363465;
        public static final int comment_pop_rightmenu_share = 2131363466;
        public static final int comment_pop_rightmenu_sink = 2131363467;
        public static final int comment_pop_rightmenu_sticky = 2131363468;
        public static final int comment_pop_rightmenu_unset_good = 2131363469;
        public static final int comment_pop_rightmenu_unsticky = 2131363470;
        public static final int comment_pop_rightmenu_user_center = 2131363471;
        public static final int comment_report_btn = 2131363472;
        public static final int comment_report_click_layout = 2131363473;
        public static final int comment_support_click_layout = 2131363474;
        public static final int comment_support_count = 2131363475;
        public static final int comment_support_icon = 2131363476;
        public static final int comment_support_layout = 2131363477;
        public static final int comment_time = 2131363478;
        public static final int comment_title_tab = 2131363479;
        public static final int comment_top_layout = 2131363480;
        public static final int comment_user_info_main_layout = 2131363481;
        public static final int comment_video_dynamic_entity = 2131363482;
        public static final int commmon_title_bar_slide_menu = 2131363483;
        public static final int common_bar_edit_mode_header_bg = 2131363485;
        public static final int common_bar_header = 2131363486;
        public static final int common_bar_header_bg = 2131363487;
        public static final int common_bar_header_list_edit = 2131363488;
        public static final int common_bar_header_skin_bg = 2131363489;
        public static final int common_bottom_dialog_title1 = 2131363490;
        public static final int common_bottom_dialog_title2 = 2131363491;
        public static final int common_botton_dialog_restore_txt = 2131363496;
        public static final int common_botton_dialog_titleview = 2131363498;
        public static final int common_close_btn = 2131363499;
        public static final int common_collect_line_view = 2131363500;
        public static final int common_create_new = 2131363501;
        public static final int common_debug_sencond_content = 2131363502;
        public static final int common_dialog_additional_1 = 2131363503;
        public static final int common_dialog_additional_2 = 2131363504;
        public static final int common_dialog_bottom_bar = 2131363505;
        public static final int common_dialog_bottom_divider_line = 2131363506;
        public static final int common_dialog_btn_cancel = 2131363507;
        public static final int common_dialog_btn_left = 2131363508;
        public static final int common_dialog_btn_middle = 2131363509;
        public static final int common_dialog_btn_ok = 2131363510;
        public static final int common_dialog_btn_right = 2131363511;
        public static final int common_dialog_btn_unicom = 2131363512;
        public static final int common_dialog_btn_unicom_layout = 2131363513;
        public static final int common_dialog_button_divider_line = 2131363514;
        public static final int common_dialog_button_divider_line1 = 2131363515;
        public static final int common_dialog_button_divider_line2 = 2131363516;
        public static final int common_dialog_container = 2131363517;
        public static final int common_dialog_content = 2131363518;
        public static final int common_dialog_content3 = 2131363519;
        public static final int common_dialog_content_layout = 2131363520;
        public static final int common_dialog_content_rlayout = 2131363521;
        public static final int common_dialog_content_text = 2131363522;
        public static final int common_dialog_content_text2 = 2131363523;
        public static final int common_dialog_divider_line = 2131363525;
        public static final int common_dialog_layout_additional_1 = 2131363526;
        public static final int common_dialog_layout_additional_2 = 2131363527;
        public static final int common_dialog_list = 2131363528;
        public static final int common_dialog_music_package_tips_comtainer = 2131363529;
        public static final int common_dialog_open_music_btn = 2131363530;
        public static final int common_dialog_open_music_tips = 2131363531;
        public static final int common_dialog_pay_main_btn = 2131363532;
        public static final int common_dialog_pay_sub_btn = 2131363533;
        public static final int common_dialog_tip_check_box = 2131363534;
        public static final int common_dialog_tip_check_box_container = 2131363535;
        public static final int common_dialog_tip_text = 2131363536;
        public static final int common_dialog_title_bar = 2131363537;
        public static final int common_dialog_title_close = 2131363538;
        public static final int common_dialog_title_close_btn = 2131363539;
        public static final int common_dialog_title_conerline = 2131363540;
        public static final int common_dialog_title_text = 2131363541;
        public static final int common_dialog_title_tip_img = 2131363542;
        public static final int common_dialog_unicom_text_button = 2131363543;
        public static final int common_divider_item_bg = 2131363544;
        public static final int common_divider_item_title = 2131363545;
        public static final int common_divider_item_view = 2131363546;
        public static final int common_editmode_bar_checkbox_layout = 2131363547;
        public static final int common_editmode_bar_checkbox_layout_header_view = 2131363548;
        public static final int common_editmode_line_view = 2131363549;
        public static final int common_eiditext_contianer1 = 2131363550;
        public static final int common_eiditext_contianer2 = 2131363551;
        public static final int common_eiditext_text_descript1 = 2131363554;
        public static final int common_eiditext_text_descript2 = 2131363555;
        public static final int common_empty = 2131363557;
        public static final int common_empty1 = 2131363558;
        public static final int common_empty_imageview = 2131363559;
        public static final int common_empty_view = 2131363560;
        public static final int common_floater_view_bar_all_favorite = 2131363563;
        public static final int common_floater_view_bar_all_favorite_header_view = 2131363564;
        public static final int common_floater_view_bar_all_favorite_imagebutton = 2131363565;
        public static final int common_floater_view_bar_all_favorite_text = 2131363566;
        public static final int common_icon = 2131363567;
        public static final int common_input_count_text = 2131363568;
        public static final int common_input_edit = 2131363569;
        public static final int common_input_layout = 2131363570;
        public static final int common_list_editmode_bar_header_view = 2131363573;
        public static final int common_list_editmodebar_id = 2131363574;
        public static final int common_list_foot_add_song_btn = 2131363576;
        public static final int common_list_foot_layout = 2131363577;
        public static final int common_list_header_bar = 2131363578;
        public static final int common_list_header_bar_header_view = 2131363579;
        public static final int common_list_header_container = 2131363580;
        public static final int common_list_header_editmode_view_header_view = 2131363581;
        public static final int common_list_header_ly = 2131363582;
        public static final int common_list_header_view_header_view = 2131363583;
        public static final int common_loading_anim = 2131363584;
        public static final int common_loading_bg = 2131363585;
        public static final int common_loading_layout2 = 2131363586;
        public static final int common_loading_view = 2131363587;
        public static final int common_lossless_fee_type = 2131363588;
        public static final int common_menu_grid = 2131363589;
        public static final int common_more = 2131363590;
        public static final int common_no_search = 2131363591;
        public static final int common_onlyback_bar_space = 2131363593;
        public static final int common_optionhint = 2131363595;
        public static final int common_optionhint_line = 2131363596;
        public static final int common_pop_dialog_body_edittext = 2131363597;
        public static final int common_pop_dialog_body_edittext2 = 2131363598;
        public static final int common_search_id = 2131363601;
        public static final int common_search_list_foot_layout = 2131363602;
        public static final int common_share_bottom_tv_title = 2131363605;
        public static final int common_subtext = 2131363606;
        public static final int common_text = 2131363607;
        public static final int common_titile_shadow = 2131363608;
        public static final int common_title_back_button = 2131363609;
        public static final int common_title_back_icon = 2131363610;
        public static final int common_title_bar = 2131363611;
        public static final int common_title_bar_add = 2131363612;
        public static final int common_title_bar_add_friend = 2131363613;
        public static final int common_title_bar_blank_view = 2131363619;
        public static final int common_title_bar_btn_back = 2131363620;
        public static final int common_title_bar_btn_close = 2131363622;
        public static final int common_title_bar_btn_custom = 2131363623;
        public static final int common_title_bar_btn_edit = 2131363624;
        public static final int common_title_bar_btn_finish = 2131363626;
        public static final int common_title_bar_btn_menu = 2131363628;
        public static final int common_title_bar_btn_mv = 2131363630;
        public static final int common_title_bar_btn_mv_notify = 2131363631;
        public static final int common_title_bar_btn_ok = 2131363632;
        public static final int common_title_bar_btn_search = 2131363633;
        public static final int common_title_bar_btn_share = 2131363634;
        public static final int common_title_bar_btns = 2131363635;
        public static final int common_title_bar_checkbox = 2131363636;
        public static final int common_title_bar_container = 2131363639;
        public static final int common_title_bar_doubt = 2131363641;
        public static final int common_title_bar_follow_count_tv = 2131363642;
        public static final int common_title_bar_follow_layout = 2131363643;
        public static final int common_title_bar_follow_red_dot_icon_iv = 2131363644;
        public static final int common_title_bar_follow_spread_right_friend = 2131363645;
        public static final int common_title_bar_follow_spread_right_red_dot_fly = 2131363646;
        public static final int common_title_bar_layout = 2131363658;
        public static final int common_title_bar_main = 2131363661;
        public static final int common_title_bar_search_layout = 2131363666;
        public static final int common_title_bar_text = 2131363667;
        public static final int common_title_bar_text_frame = 2131363668;
        public static final int common_title_bar_txt_btn_custom = 2131363673;
        public static final int common_title_bar_txt_btn_feedback = 2131363674;
        public static final int common_title_bar_txt_btn_feedback_not = 2131363675;
        public static final int common_title_colse_button = 2131363677;
        public static final int common_title_count_text = 2131363678;
        public static final int common_title_count_text_header_view = 2131363679;
        public static final int common_title_count_text_layout = 2131363680;
        public static final int common_title_custom_button = 2131363681;
        public static final int common_title_divider = 2131363682;
        public static final int common_title_edit_mode_button = 2131363683;
        public static final int common_title_lly = 2131363684;
        public static final int common_title_menu_button = 2131363685;
        public static final int common_title_menu_text_button = 2131363686;
        public static final int common_title_navigation_button = 2131363687;
        public static final int common_title_scan_button = 2131363688;
        public static final int common_title_search_button = 2131363689;
        public static final int common_title_selected_count_text = 2131363690;
        public static final int common_title_send_textview = 2131363691;
        public static final int common_title_text = 2131363692;
        public static final int common_title_text_container = 2131363693;
        public static final int common_widget_inverse = 2131363765;
        public static final int competitor_list = 2131363766;
        public static final int complete_layout = 2131363767;
        public static final int complete_text = 2131363768;
        public static final int config_action_row = 2131363769;
        public static final int config_add2_btn = 2131363770;
        public static final int config_add_btn = 2131363771;
        public static final int config_refresh_btn = 2131363772;
        public static final int config_search_btn = 2131363773;
        public static final int config_search_edit = 2131363774;
        public static final int config_str = 2131363775;
        public static final int config_view = 2131363776;
        public static final int confirm = 2131363777;
        public static final int confirmOpenMonthColor = 2131363778;
        public static final int confirm_dialog_content = 2131363780;
        public static final int confirm_dialog_content2 = 2131363781;
        public static final int confirm_dialog_content_text = 2131363782;
        public static final int confirm_dialog_modify_btn = 2131363783;
        public static final int confirm_dialog_sure_btn = 2131363784;
        public static final int confirm_label = 2131363785;
        public static final int confirm_number_layout = 2131363786;
        public static final int confirm_open_unc_month = 2131363787;
        public static final int congratulateTip_tv = 2131363789;
        public static final int connect_tip_view = 2131363790;
        public static final int container = 2131363791;
        public static final int container_ai_magic_state = 2131363794;
        public static final int container_no_login = 2131363797;
        public static final int container_package_info = 2131363799;
        public static final int content = 2131363803;
        public static final int content1 = 2131363804;
        public static final int content2 = 2131363805;
        public static final int content3 = 2131363806;
        public static final int content4 = 2131363807;
        public static final int content5 = 2131363808;
        public static final int contentBg = 2131363809;
        public static final int contentLayer = 2131363810;
        public static final int contentPanel = 2131363811;
        public static final int content_all = 2131363812;
        public static final int content_container1 = 2131363814;
        public static final int content_container2 = 2131363815;
        public static final int content_container3 = 2131363816;
        public static final int content_edit_text = 2131363817;
        public static final int content_item_tag = 2131363819;
        public static final int content_item_text = 2131363820;
        public static final int content_layout = 2131363822;
        public static final int content_layout_bottom = 2131363823;
        public static final int content_list = 2131363824;
        public static final int content_main_layout = 2131363825;
        public static final int content_person = 2131363826;
        public static final int content_shadow = 2131363828;
        public static final int content_tips_ly = 2131363829;
        public static final int content_tips_primary_txt = 2131363830;
        public static final int content_tips_secondary_txt1 = 2131363831;
        public static final int content_tips_secondary_txt2 = 2131363832;
        public static final int content_txt = 2131363834;
        public static final int content_view = 2131363835;
        public static final int content_wrapper = 2131363836;
        public static final int contentview = 2131363837;
        public static final int continue_pause_fly = 2131363838;
        public static final int continue_play_tv = 2131363839;
        public static final int controlBtn = 2131363840;
        public static final int control_bottom_bar = 2131363841;
        public static final int control_top_bar = 2131363842;
        public static final int copyright_complaint_content = 2131363845;
        public static final int copyright_complaint_email = 2131363846;
        public static final int copyright_complaint_explanation_1 = 2131363847;
        public static final int copyright_complaint_explanation_2 = 2131363848;
        public static final int copyright_complaint_forward = 2131363849;
        public static final int copyright_complaint_layout = 2131363850;
        public static final int copyright_complaint_shield = 2131363851;
        public static final int corner_mark_bg = 2131363854;
        public static final int count_image_view = 2131363867;
        public static final int count_view = 2131363868;
        public static final int cover = 2131363870;
        public static final int cover_download_layout = 2131363872;
        public static final int cpbr_color = 2131363875;
        public static final int create_new_could_playlist = 2131363877;
        public static final int create_new_playlist_view = 2131363878;
        public static final int create_playlist_bar = 2131363881;
        public static final int crop_btn = 2131363884;
        public static final int crop_wrapper = 2131363885;
        public static final int cs_search_main_view = 2131363888;
        public static final int cth_comment = 2131363891;
        public static final int ctm_moth_text = 2131363892;
        public static final int ctm_openMonthPhone = 2131363893;
        public static final int ctm_open_month_text = 2131363894;
        public static final int ctm_ringback_month_bt = 2131363895;
        public static final int cunstom_skin_iamge = 2131363896;
        public static final int cur_lyric_pos = 2131363897;
        public static final int current_ringtone_layout = 2131363898;
        public static final int current_selected_path = 2131363899;
        public static final int current_selected_path_container = 2131363900;
        public static final int current_selected_path_one = 2131363901;
        public static final int current_text_view = 2131363902;
        public static final int custom = 2131363903;
        public static final int customPanel = 2131363905;
        public static final int custom_btn_first = 2131363906;
        public static final int custom_btn_second = 2131363907;
        public static final int custom_download_path_ok = 2131363908;
        public static final int custom_preview_select_pic = 2131363909;
        public static final int custom_progress_bar = 2131363910;
        public static final int custom_select_tag = 2131363911;
        public static final int custom_skin_preview_main_bg_shadow_view = 2131363912;
        public static final int custom_skin_preview_main_bg_view = 2131363913;
        public static final int custom_tags_grid = 2131363914;
        public static final int custom_tip_icon = 2131363915;
        public static final int cw_0 = 2131363919;
        public static final int cw_180 = 2131363920;
        public static final int cw_270 = 2131363921;
        public static final int cw_90 = 2131363922;
        public static final int daily = 2131363923;
        public static final int dashed_line = 2131363925;
        public static final int database_version = 2131363926;
        public static final int day = 2131363928;
        public static final int day_save_layout = 2131363929;
        public static final int day_span = 2131363930;
        public static final int debug_360 = 2131363931;
        public static final int debug_ack = 2131363932;
        public static final int debug_add_custom_params = 2131363933;
        public static final int debug_all_filelogable = 2131363934;
        public static final int debug_change_msg = 2131363935;
        public static final int debug_change_playlist_song_sid = 2131363936;
        public static final int debug_channel_id = 2131363937;
        public static final int debug_clear_charge_guide = 2131363938;
        public static final int debug_clear_kugou = 2131363939;
        public static final int debug_clear_log = 2131363940;
        public static final int debug_clear_token = 2131363941;
        public static final int debug_clear_userdata = 2131363942;
        public static final int debug_close_sort = 2131363943;
        public static final int debug_debug_kgui = 2131363944;
        public static final int debug_debuggable = 2131363945;
        public static final int debug_del_coverage_data = 2131363946;
        public static final int debug_delete_kugou_songs_db = 2131363947;
        public static final int debug_dismiss_float_btn = 2131363948;
        public static final int debug_edit_kugou_songs_db = 2131363949;
        public static final int debug_edit_token = 2131363950;
        public static final int debug_edit_uuid = 2131363951;
        public static final int debug_extra_container = 2131363952;
        public static final int debug_filelogable = 2131363953;
        public static final int debug_fragment_animation_duration = 2131363954;
        public static final int debug_fragment_corerequest = 2131363955;
        public static final int debug_fragment_disable_db_upgrade = 2131363956;
        public static final int debug_fragment_displaysingeralbum = 2131363957;
        public static final int debug_fragment_insert_login_account = 2131363958;
        public static final int debug_fragment_main_thread_provider_survey = 2131363959;
        public static final int debug_fragment_rec_all = 2131363960;
        public static final int debug_fragment_showvoicehelperlog = 2131363961;
        public static final int debug_fragment_singer_user = 2131363962;
        public static final int debug_fragment_transaction_trace = 2131363963;
        public static final int debug_fragment_voicehelper_usedebugapi = 2131363964;
        public static final int debug_fx_recommend_label = 2131363965;
        public static final int debug_get_dhcpinfo = 2131363966;
        public static final int debug_get_dhcpinfo_1 = 2131363967;
        public static final int debug_get_dhcpinfo_2 = 2131363968;
        public static final int debug_get_dhcpinfo_3 = 2131363969;
        public static final int debug_get_dhcpinfo_4 = 2131363970;
        public static final int debug_gitverison = 2131363971;
        public static final int debug_gitverison_stable = 2131363972;
        public static final int debug_go_to_jalderel_demo = 2131363973;
        public static final int debug_google = 2131363974;
        public static final int debug_insert_large_bi = 2131363975;
        public static final int debug_instrument_log = 2131363976;
        public static final int debug_iot_connect = 2131363977;
        public static final int debug_isgraypkg = 2131363978;
        public static final int debug_java_anr = 2131363979;
        public static final int debug_java_crash_back = 2131363980;
        public static final int debug_java_crash_fore = 2131363981;
        public static final int debug_java_oom_bigobjects = 2131363982;
        public static final int debug_java_oom_cleqrobjects = 2131363983;
        public static final int debug_java_oom_manuly = 2131363984;
        public static final int debug_java_oom_smallobjects = 2131363985;
        public static final int debug_jump_page_name = 2131363986;
        public static final int debug_kgui = 2131363987;
        public static final int debug_kill_btn = 2131363988;
        public static final int debug_kugou_config = 2131363989;
        public static final int debug_kugou_config_ui = 2131363990;
        public static final int debug_kugou_database_viewe = 2131363991;
        public static final int debug_kugou_database_viewer_ui = 2131363992;
        public static final int debug_kugou_dialog_pop = 2131363993;
        public static final int debug_kugou_dialog_pop_ui = 2131363994;
        public static final int debug_kux_cache = 2131363995;
        public static final int debug_load_simple_plugin = 2131363996;
        public static final int debug_location = 2131363997;
        public static final int debug_log_showline = 2131363998;
        public static final int debug_loggable = 2131363999;
        public static final int debug_make_npe = 2131364000;
        public static final int debug_matrix = 2131364001;
        public static final int debug_mid = 2131364002;
        public static final int debug_mv_change_svplayer = 2131364003;
        public static final int debug_mv_source_from = 2131364004;
        public static final int debug_mv_use_ffmpeg_extractor = 2131364005;
        public static final int debug_mv_user_mediaplayer = 2131364006;
        public static final int debug_ndk_crash_back = 2131364007;
        public static final int debug_ndk_crash_fore = 2131364008;
        public static final int debug_oom_native_crash = 2131364009;
        public static final int debug_oom_native_crash_childthread = 2131364010;
        public static final int debug_open_img_over_size = 2131364011;
        public static final int debug_open_img_over_size_preview = 2131364012;
        public static final int debug_open_slide_menu = 2131364013;
        public static final int debug_patchid = 2131364014;
        public static final int debug_prefs_config = 2131364015;
        public static final int debug_recent_log_label = 2131364016;
        public static final int debug_recyclebitmap = 2131364017;
        public static final int debug_remove_local_btn = 2131364018;
        public static final int debug_sample_req_stack = 2131364019;
        public static final int debug_save_coverage_data = 2131364020;
        public static final int debug_save_jump_page = 2131364021;
        public static final int debug_sensor_cover = 2131364022;
        public static final int debug_server_time_debug = 2131364023;
        public static final int debug_shiply_test = 2131364024;
        public static final int debug_show_apm = 2131364025;
        public static final int debug_show_bi = 2131364026;
        public static final int debug_show_float_btn = 2131364027;
        public static final int debug_soundeffect_test = 2131364028;
        public static final int debug_sql_loop_detector = 2131364029;
        public static final int debug_start_check_fee_interface = 2131364030;
        public static final int debug_start_msg_debugPage = 2131364031;
        public static final int debug_start_online_horn = 2131364032;
        public static final int debug_start_singer_page = 2131364033;
        public static final int debug_switch_sdcard = 2131364034;
        public static final int debug_sword_btn = 2131364035;
        public static final int debug_test_binder_hook_crash_client = 2131364036;
        public static final int debug_test_binder_hook_crash_server = 2131364037;
        public static final int debug_test_priribex_guide = 2131364038;
        public static final int debug_test_msgRealtime = 2131364039;
        public static final int debug_testconfig = 2131364040;
        public static final int debug_tme_abtest = 2131364041;
        public static final int debug_tme_config_ui = 2131364042;
        public static final int debug_try_del_file = 2131364043;
        public static final int debug_try_exception = 2131364044;
        public static final int debug_updata_audio_time = 2131364045;
        public static final int debug_update_hash = 2131364046;
        public static final int debug_uploadlog = 2131364047;
        public static final int debug_uuid = 2131364048;
        public static final int debug_versioncode = 2131364049;
        public static final int debug_versioncode_change = 2131364050;
        public static final int debug_wandoujia = 2131364051;
        public static final int debug_webview = 2131364052;
        public static final int debug_yingyongbao = 2131364053;
        public static final int debug_ys_onekeytest = 2131364054;
        public static final int decode = 2131364056;
        public static final int decode_failed = 2131364057;
        public static final int decode_succeeded = 2131364058;
        public static final int default_name_tv = 2131364063;
        public static final int default_operate_iv = 2131364064;
        public static final int definition_rank = 2131364065;
        public static final int delete = 2131364066;
        public static final int deleteFile_layout = 2131364067;
        public static final int deleteItem_checkbox = 2131364068;
        public static final int demo_video_rv = 2131364069;
        public static final int density_value_et = 2131364070;
        public static final int desc_title_tv = 2131364071;
        public static final int detail_imageview = 2131364076;
        public static final int detail_info = 2131364077;
        public static final int detail_loading_bar = 2131364078;
        public static final int detail_message_group_button = 2131364079;
        public static final int detail_refresh_bar = 2131364080;
        public static final int detail_text = 2131364081;
        public static final int detail_title = 2131364082;
        public static final int device_icon = 2131364083;
        public static final int devops_clear = 2131364084;
        public static final int devops_enabled = 2131364085;
        public static final int devops_environment = 2131364086;
        public static final int devops_fetch = 2131364087;
        public static final int devops_json_entry_divider = 2131364088;
        public static final int devops_json_entry_header = 2131364089;
        public static final int devops_json_entry_indicator = 2131364090;
        public static final int devops_json_entry_key = 2131364091;
        public static final int devops_json_entry_value = 2131364092;
        public static final int devops_json_group_indicator = 2131364093;
        public static final int devops_json_group_label = 2131364094;
        public static final int devops_loading = 2131364095;
        public static final int devops_network = 2131364096;
        public static final int devops_requirement_id = 2131364097;
        public static final int devops_result_container = 2131364098;
        public static final int devops_result_detail = 2131364099;
        public static final int devops_result_key_value_list = 2131364100;
        public static final int devops_result_mode_cards = 2131364101;
        public static final int devops_result_mode_json = 2131364102;
        public static final int devops_result_mode_switch = 2131364103;
        public static final int devops_result_status = 2131364104;
        public static final int dex_fail_btn_retry = 2131364105;
        public static final int dex_fail_text = 2131364106;
        public static final int dialog_ad_vip_privilege_icon = 2131364107;
        public static final int dialog_battery_go_for_settings = 2131364108;
        public static final int dialog_battery_setting_close = 2131364109;
        public static final int dialog_battery_setting_guide_1 = 2131364110;
        public static final int dialog_bottom_bar = 2131364112;
        public static final int dialog_bottom_bar_text = 2131364113;
        public static final int dialog_bottom_ll = 2131364114;
        public static final int dialog_cancel = 2131364116;
        public static final int dialog_cancel_btn = 2131364117;
        public static final int dialog_chang_download_dir_textview = 2131364118;
        public static final int dialog_check_btn = 2131364119;
        public static final int dialog_checkbox = 2131364120;
        public static final int dialog_checkbox_layout = 2131364121;
        public static final int dialog_common_confirm_edittext = 2131364122;
        public static final int dialog_common_confirm_textview = 2131364123;
        public static final int dialog_content = 2131364124;
        public static final int dialog_content_container = 2131364125;
        public static final int dialog_content_ll = 2131364126;
        public static final int dialog_delete_local_audio = 2131364127;
        public static final int dialog_delete_local_audio_tv = 2131364128;
        public static final int dialog_delete_playlist_audio = 2131364129;
        public static final int dialog_delete_playlist_audio_container = 2131364130;
        public static final int dialog_delete_playlist_audio_tv = 2131364131;
        public static final int dialog_delete_textview = 2131364132;
        public static final int dialog_desc_layout = 2131364133;
        public static final int dialog_desc_text1 = 2131364134;
        public static final int dialog_desc_text2 = 2131364135;
        public static final int dialog_description = 2131364136;
        public static final int dialog_dialog_delete_local_audio_container = 2131364137;
        public static final int dialog_finish_btn = 2131364138;
        public static final int dialog_header_container = 2131364139;
        public static final int dialog_icon = 2131364140;
        public static final int dialog_image = 2131364141;
        public static final int dialog_info_list = 2131364142;
        public static final int dialog_intro = 2131364143;
        public static final int dialog_intro_title = 2131364144;
        public static final int dialog_layout = 2131364145;
        public static final int dialog_message = 2131364146;
        public static final int dialog_ok = 2131364151;
        public static final int dialog_scan_confirm_msg = 2131364153;
        public static final int dialog_similar_song_layout_content = 2131364154;
        public static final int dialog_simpel_title = 2131364155;
        public static final int dialog_song_ingo_forward1 = 2131364156;
        public static final int dialog_song_ingo_forward2 = 2131364157;
        public static final int dialog_survey_list = 2131364158;
        public static final int dialog_text = 2131364159;
        public static final int dialog_text_detail = 2131364160;
        public static final int dialog_text_main = 2131364161;
        public static final int dialog_text_main1 = 2131364162;
        public static final int dialog_text_sub_main = 2131364163;
        public static final int dialog_text_sub_main2 = 2131364164;
        public static final int dialog_text_sub_main_title = 2131364165;
        public static final int dialog_tips_tv = 2131364166;
        public static final int dialog_title = 2131364167;
        public static final int dialog_title_label = 2131364168;
        public static final int dialog_top_iv = 2131364169;
        public static final int dialog_view = 2131364176;
        public static final int dialog_wheelview = 2131364178;
        public static final int dirname = 2131364184;
        public static final int discard = 2131364187;
        public static final int discovery_ad_close_btn_right = 2131364188;
        public static final int discovery_ad_close_btn_top = 2131364189;
        public static final int discovery_ad_icon = 2131364190;
        public static final int discovery_ad_root_view = 2131364191;
        public static final int discovery_ad_title = 2131364192;
        public static final int discovery_rec_sub_banner_tag_id = 2131364194;
        public static final int discovery_singer_item_divider = 2131364195;
        public static final int discovery_singer_item_footer = 2131364196;
        public static final int discovery_singer_item_footer2 = 2131364197;
        public static final int discovery_singer_item_header = 2131364198;
        public static final int discovery_singer_item_title = 2131364199;
        public static final int discovery_singer_list_view = 2131364200;
        public static final int discovery_singer_main_view = 2131364201;
        public static final int discovery_special_detail_bg_container = 2131364202;
        public static final int discovery_special_grid_item = 2131364203;
        public static final int displayname = 2131364204;
        public static final int distance_data = 2131364205;
        public static final int distance_tv = 2131364206;
        public static final int divide_line_one = 2131364207;
        public static final int divider = 2131364208;
        public static final int divider2 = 2131364209;
        public static final int divider_1 = 2131364210;
        public static final int divider_bottom = 2131364211;
        public static final int divider_line = 2131364212;
        public static final int divider_line_1 = 2131364213;
        public static final int divider_line_2 = 2131364214;
        public static final int divider_tab_item = 2131364215;
        public static final int divider_top = 2131364216;
        public static final int diviver = 2131364218;
        public static final int diviver1 = 2131364219;
        public static final int diviver5 = 2131364220;
        public static final int diy_clip = 2131364221;
        public static final int diy_guide_popup_root = 2131364222;
        public static final int diy_record = 2131364223;
        public static final int diy_ring_list = 2131364224;
        public static final int diy_sub_for_diy_ring_tone_btn = 2131364225;
        public static final int diy_sub_image_for_empty = 2131364226;
        public static final int diy_sub_layout_for_empty = 2131364227;
        public static final int diy_sub_list_fragment_category_float_header = 2131364228;
        public static final int diy_sub_list_fragment_category_float_header_iv = 2131364229;
        public static final int diy_sub_list_fragment_category_float_header_title = 2131364230;
        public static final int diy_sub_list_fragment_category_header = 2131364231;
        public static final int diy_sub_list_fragment_category_header_fun = 2131364232;
        public static final int diy_sub_list_fragment_category_header_popular = 2131364233;
        public static final int diy_sub_list_fragment_category_header_video = 2131364234;
        public static final int diy_sub_list_fragment_first_line_below = 2131364235;
        public static final int diy_sub_second_tip_for_empty = 2131364236;
        public static final int dlan_ap_ssid = 2131364248;
        public static final int dlan_device_name = 2131364249;
        public static final int dlan_device_no_config = 2131364250;
        public static final int dlna_ap_level = 2131364251;
        public static final int dlna_checkbox = 2131364252;
        public static final int dlna_device_icon = 2131364253;
        public static final int dlna_device_selected = 2131364257;
        public static final int dlna_devices_refresh_btn = 2131364258;
        public static final int dlna_devices_refresh_layout = 2131364259;
        public static final int dlna_graph_layout = 2131364260;
        public static final int dlna_select_loading_refresh_btn = 2131364261;
        public static final int dlna_select_loading_refresh_tv = 2131364262;
        public static final int dlna_setting_content = 2131364263;
        public static final int dlna_setting_layout = 2131364264;
        public static final int dlna_setting_tips = 2131364265;
        public static final int download = 2131364267;
        public static final int download_audio_pannel = 2131364268;
        public static final int download_btn = 2131364269;
        public static final int download_cancel_icon = 2131364270;
        public static final int download_delete = 2131364271;
        public static final int download_delete_layout = 2131364272;
        public static final int download_downloading_pannel = 2131364273;
        public static final int download_flow_image = 2131364274;
        public static final int download_intro = 2131364275;
        public static final int download_layout = 2131364276;
        public static final int download_list_item_cache = 2131364277;
        public static final int download_manager_btn_menu = 2131364278;
        public static final int download_mv_layout = 2131364279;
        public static final int download_notication_text = 2131364280;
        public static final int download_notication_title = 2131364281;
        public static final int download_progress = 2131364282;
        public static final int download_progressbar = 2131364283;
        public static final int download_save_icon = 2131364284;
        public static final int download_size = 2131364285;
        public static final int download_skin_grid = 2131364286;
        public static final int download_song_progress_layout = 2131364287;
        public static final int download_speed_intro = 2131364288;
        public static final int download_speed_up_icon = 2131364289;
        public static final int download_speed_up_tips = 2131364290;
        public static final int download_speeding_up_icon = 2131364291;
        public static final int download_speeding_up_layout = 2131364292;
        public static final int download_speeding_up_tips = 2131364293;
        public static final int download_state = 2131364294;
        public static final int download_state_icon = 2131364295;
        public static final int download_state_text = 2131364296;
        public static final int download_text = 2131364297;
        public static final int download_title = 2131364298;
        public static final int download_vip = 2131364299;
        public static final int downloaded_iv = 2131364300;
        public static final int downloading_head_layout = 2131364301;
        public static final int downloading_name_layout = 2131364302;
        public static final int downloading_not_data_text = 2131364303;
        public static final int downloading_speed_text = 2131364304;
        public static final int downloan_bar = 2131364305;
        public static final int drag_event_parity = 2131364306;
        public static final int drag_handle = 2131364307;
        public static final int drag_handle_btn = 2131364308;
        public static final int drag_markers = 2131364309;
        public static final int drawer_main = 2131364311;
        public static final int duration_label_tv = 2131364313;
        public static final int duration_tv = 2131364314;
        public static final int e1 = 2131364315;
        public static final int e10 = 2131364316;
        public static final int e2 = 2131364317;
        public static final int e3 = 2131364318;
        public static final int e4 = 2131364319;
        public static final int e5 = 2131364320;
        public static final int e6 = 2131364321;
        public static final int e7 = 2131364322;
        public static final int e8 = 2131364323;
        public static final int e9 = 2131364324;
        public static final int editAbsoluteLayout = 2131364326;
        public static final int edit_avatar_image_detail = 2131364328;
        public static final int edit_bar = 2131364329;
        public static final int edit_bar_view = 2131364331;
        public static final int edit_captcha = 2131364333;
        public static final int edit_chang_image_detail = 2131364334;
        public static final int edit_content = 2131364335;
        public static final int edit_content_size = 2131364336;
        public static final int edit_content_size_span = 2131364337;
        public static final int edit_image_close = 2131364338;
        public static final int edit_kan_image_detail = 2131364339;
        public static final int edit_layout = 2131364340;
        public static final int edit_nick_name_detail = 2131364349;
        public static final int edit_text = 2131364354;
        public static final int edit_text_id = 2131364355;
        public static final int edit_text_id_4_9 = 2131364356;
        public static final int edit_text_new_custom_tag = 2131364357;
        public static final int edit_ting_image_detail = 2131364358;
        public static final int edit_ting_line = 2131364359;
        public static final int editmode_footer_bar_bg = 2131364362;
        public static final int editmode_list_header_layout = 2131364366;
        public static final int editmode_select_count = 2131364367;
        public static final int edittext_container = 2131364368;
        public static final int effect = 2131364369;
        public static final int email_container_line = 2131364370;
        public static final int empty = 2131364376;
        public static final int emptyBottom = 2131364377;
        public static final int empty_add_friend = 2131364378;
        public static final int empty_bar = 2131364379;
        public static final int empty_icon = 2131364384;
        public static final int empty_layout = 2131364385;
        public static final int empty_letter = 2131364386;
        public static final int empty_letter1 = 2131364387;
        public static final int empty_lyric_layout = 2131364388;
        public static final int empty_my_love = 2131364389;
        public static final int empty_primary_title = 2131364390;
        public static final int empty_scan = 2131364391;
        public static final int empty_scan_layout = 2131364392;
        public static final int empty_secondary_title = 2131364394;
        public static final int empty_view = 2131364396;
        public static final int emptyview = 2131364397;
        public static final int enable_wns_testexception = 2131364400;
        public static final int encode = 2131364401;
        public static final int encode_bottom = 2131364402;
        public static final int encode_bottom_save_full = 2131364403;
        public static final int encounter_publish_content_layout = 2131364409;
        public static final int encounter_publish_cover = 2131364410;
        public static final int encounter_publish_success_cover_song_name = 2131364411;
        public static final int encounter_publish_success_second_tips = 2131364412;
        public static final int endTimeTv = 2131364417;
        public static final int endmarker = 2131364419;
        public static final int endmarker_stroke = 2131364420;
        public static final int enter_singer_lib_item = 2131364421;
        public static final int enter_singer_lib_layout = 2131364422;
        public static final int eq_0db = 2131364424;
        public static final int eq_b12db = 2131364425;
        public static final int eq_channel_balance_seekbar = 2131364426;
        public static final int eq_channel_balance_seekbar_container = 2131364427;
        public static final int eq_channel_balance_seekbar_layout = 2131364428;
        public static final int eq_channel_balance_vertical_line_container = 2131364429;
        public static final int eq_clear_voice = 2131364430;
        public static final int eq_comment_keyboard_countview = 2131364431;
        public static final int eq_curve_seekbar = 2131364432;
        public static final int eq_curveview = 2131364433;
        public static final int eq_custom_delete = 2131364434;
        public static final int eq_custom_modify = 2131364435;
        public static final int eq_custom_options = 2131364436;
        public static final int eq_custom_rename = 2131364437;
        public static final int eq_dymaic_bass = 2131364438;
        public static final int eq_effect_bottom_text = 2131364439;
        public static final int eq_effect_comment = 2131364440;
        public static final int eq_effect_comment_count = 2131364441;
        public static final int eq_effect_image = 2131364442;
        public static final int eq_effect_top_text = 2131364443;
        public static final int eq_effect_user_count = 2131364444;
        public static final int eq_hifi_live = 2131364445;
        public static final int eq_mode_bg = 2131364446;
        public static final int eq_mode_line = 2131364447;
        public static final int eq_mode_text = 2131364448;
        public static final int eq_mode_text_layout = 2131364449;
        public static final int eq_normal_List = 2131364450;
        public static final int eq_reset = 2131364451;
        public static final int eq_save = 2131364452;
        public static final int eq_scrollview = 2131364453;
        public static final int eq_singer_container = 2131364454;
        public static final int eq_singer_header = 2131364455;
        public static final int eq_spinner_radiobutton = 2131364456;
        public static final int eq_strengthen_reset = 2131364457;
        public static final int eq_t12db = 2131364458;
        public static final int eq_tab_indicator = 2131364459;
        public static final int eq_tips_detail_btn = 2131364460;
        public static final int eq_viepr_logo = 2131364461;
        public static final int eq_viper_3d = 2131364462;
        public static final int eq_viper_store = 2131364463;
        public static final int eq_viper_tips_des = 2131364464;
        public static final int eq_wyf_effec = 2131364465;
        public static final int erCode_iv = 2131364466;
        public static final int error_flipper = 2131364467;
        public static final int error_tip_layout = 2131364468;
        public static final int et1 = 2131364470;
        public static final int et10 = 2131364471;
        public static final int et2 = 2131364472;
        public static final int et3 = 2131364473;
        public static final int et4 = 2131364474;
        public static final int et5 = 2131364475;
        public static final int et6 = 2131364476;
        public static final int et7 = 2131364477;
        public static final int et8 = 2131364478;
        public static final int et9 = 2131364479;
        public static final int etComment = 2131364480;
        public static final int etIdName = 2131364481;
        public static final int etIdNo = 2131364482;
        public static final int et_id = 2131364484;
        public static final int expand_collapse = 2131364492;
        public static final int expand_list = 2131364493;
        public static final int expand_menu_grid = 2131364494;
        public static final int expand_text_view = 2131364495;
        public static final int expandabletextview_clickresponse = 2131364496;
        public static final int ext_name = 2131364498;
        public static final int extra_divider = 2131364500;
        public static final int extra_line_view = 2131364502;
        public static final int extraline = 2131364503;
        public static final int extraline2 = 2131364504;
        public static final int fac_mvlist_recyclerview = 2131364543;
        public static final int failed_text = 2131364544;
        public static final int fake_visible_playing_bar = 2131364548;
        public static final int fans_list = 2131364549;
        public static final int fanxing_info_dialog_child = 2131364550;
        public static final int fanxing_info_dialog_close = 2131364551;
        public static final int fanxing_info_dialog_close_copy = 2131364552;
        public static final int fanxing_info_dialog_content = 2131364553;
        public static final int fanxing_info_dialog_installation = 2131364554;
        public static final int fanxing_info_dialog_main = 2131364555;
        public static final int fanxing_info_dialog_title = 2131364556;
        public static final int fanxing_info_dialog_top_img = 2131364557;
        public static final int fav_guess_shadow_under_tab = 2131364558;
        public static final int fav_head_login_layout = 2131364559;
        public static final int fav_music_tip = 2131364560;
        public static final int fav_mvlist_menu_gridview = 2131364561;
        public static final int fav_nav_line = 2131364562;
        public static final int fav_user_count_text = 2131364563;
        public static final int favor = 2131364577;
        public static final int fb_chang_btn = 2131364578;
        public static final int fb_chang_label = 2131364579;
        public static final int fb_chang_layout = 2131364580;
        public static final int fb_detail_send_ly = 2131364581;
        public static final int fb_footer_keyboard_space = 2131364582;
        public static final int fb_identify_btn = 2131364583;
        public static final int fb_identify_label = 2131364584;
        public static final int fb_identify_layout = 2131364585;
        public static final int fb_kan_btn = 2131364586;
        public static final int fb_kan_label = 2131364587;
        public static final int fb_kan_layout = 2131364588;
        public static final int fb_listen_btn = 2131364589;
        public static final int fb_listen_label = 2131364590;
        public static final int fb_listen_layout = 2131364591;
        public static final int fb_others_btn = 2131364592;
        public static final int fb_others_label = 2131364593;
        public static final int fb_others_layout = 2131364594;
        public static final int feature_introduce_current_version = 2131364595;
        public static final int fee_back_rule = 2131364596;
        public static final int feed_contact = 2131364597;
        public static final int feed_content = 2131364598;
        public static final int feed_lack_song_singer = 2131364599;
        public static final int feed_lack_song_singer_layout = 2131364600;
        public static final int feed_photo_rv = 2131364601;
        public static final int feed_submit = 2131364602;
        public static final int feedbackType = 2131364603;
        public static final int feedback_help_bottom_layout = 2131364604;
        public static final int feedback_help_web_layout = 2131364605;
        public static final int feedback_iv_add = 2131364606;
        public static final int feedback_iv_photo = 2131364607;
        public static final int feedback_iv_remove = 2131364608;
        public static final int feedback_sv = 2131364609;
        public static final int feedback_type = 2131364610;
        public static final int feedback_type_layout = 2131364611;
        public static final int feedback_type_unknown = 2131364612;
        public static final int feedbook_report_web_view = 2131364613;
        public static final int fees_album_icon = 2131364614;
        public static final int female = 2131364615;
        public static final int ff_back = 2131364616;
        public static final int fgelv_tag_changed_visibility = 2131364617;
        public static final int fhfl_mv = 2131364618;
        public static final int field_add = 2131364619;
        public static final int field_seek = 2131364620;
        public static final int field_substract = 2131364621;
        public static final int file_container = 2131364622;
        public static final int file_icon = 2131364623;
        public static final int file_icon_inside = 2131364624;
        public static final int file_icon_layout = 2131364625;
        public static final int file_info = 2131364626;
        public static final int file_item_select = 2131364627;
        public static final int file_item_select_layout = 2131364628;
        public static final int file_name = 2131364629;
        public static final int file_progress = 2131364630;
        public static final int file_select = 2131364631;
        public static final int file_size = 2131364632;
        public static final int filename = 2131364633;
        public static final int filesize = 2131364634;
        public static final int filter = 2131364640;
        public static final int filter_setting_tv = 2131364644;
        public static final int find_song_by_third = 2131364645;
        public static final int ixvato_anr = 2131364647;
        public static final int ixvato_java_crash = 2131364648;
        public static final int ixvato_native_crash = 2131364649;
        public static final int firstLine = 2131364650;
        public static final int first_lyric_line = 2131364656;
        public static final int fix_tv = 2131364663;
        public static final int fl = 2131364664;
        public static final int fl_album_header_background_container = 2131364667;
        public static final int fl_avatar_container = 2131364669;
        public static final int fl_avatar_content = 2131364670;
        public static final int fl_bg = 2131364671;
        public static final int fl_buy_album_header = 2131364675;
        public static final int fl_card_content = 2131364676;
        public static final int fl_cc_def_player_layout_container = 2131364677;
        public static final int fl_cc_empty_mv_full_screen = 2131364678;
        public static final int fl_comment_list_wrap = 2131364685;
        public static final int fl_container = 2131364686;
        public static final int fl_content = 2131364687;
        public static final int fl_cover_bg = 2131364688;
        public static final int fl_cover_playable = 2131364690;
        public static final int fl_dialog = 2131364692;
        public static final int fl_dialog_bg = 2131364693;
        public static final int fl_fav_effect_insert = 2131364697;
        public static final int fl_fav_effect_top = 2131364698;
        public static final int fl_follow_author = 2131364699;
        public static final int fl_followed_or_not = 2131364701;
        public static final int fl_foot_layout = 2131364702;
        public static final int fl_fragment = 2131364703;
        public static final int fl_inner = 2131364706;
        public static final int fl_input_icon_container = 2131364707;
        public static final int fl_ku_dog = 2131364709;
        public static final int fl_lbook_jump_vip_icon = 2131364712;
        public static final int fl_list_header_bar_container = 2131364713;
        public static final int fl_logo = 2131364717;
        public static final int fl_lyric_container = 2131364718;
        public static final int fl_main = 2131364719;
        public static final int fl_music_group_photo = 2131364721;
        public static final int fl_peanut_container = 2131364722;
        public static final int fl_photo_content = 2131364723;
        public static final int fl_player_lyric_slide = 2131364725;
        public static final int fl_player_lyric_wrapper_layout = 2131364726;
        public static final int fl_promotion = 2131364730;
        public static final int fl_qr_code = 2131364731;
        public static final int fl_root = 2131364732;
        public static final int fl_scale_content = 2131364733;
        public static final int fl_shadow_rect = 2131364735;
        public static final int fl_speed_container = 2131364738;
        public static final int fl_sucs = 2131364739;
        public static final int fl_user_guide = 2131364744;
        public static final int flag = 2131364749;
        public static final int flag_iv = 2131364750;
        public static final int float_view = 2131364780;
        public static final int float_view_ly = 2131364781;
        public static final int flow_tips_dialog_title = 2131364790;
        public static final int flowlayout = 2131364791;
        public static final int fly_filter_confirm = 2131364792;
        public static final int fm_all_bottow_view_divide = 2131364793;
        public static final int fm_all_bottow_view_show = 2131364794;
        public static final int fm_all_list = 2131364795;
        public static final int fm_avatar_layout = 2131364796;
        public static final int fm_btn_load = 2131364797;
        public static final int fm_channel_fm = 2131364798;
        public static final int fm_channel_fragment_content = 2131364799;
        public static final int fm_channel_hz = 2131364800;
        public static final int fm_channel_name = 2131364801;
        public static final int fm_checkCount = 2131364802;
        public static final int fm_checkall = 2131364803;
        public static final int fm_checkalltext = 2131364804;
        public static final int fm_clear_all_history = 2131364805;
        public static final int fm_comment_item_comment_btn = 2131364806;
        public static final int fm_comment_item_time_text = 2131364807;
        public static final int fm_comment_item_user_img = 2131364808;
        public static final int fm_comment_item_voiceview = 2131364809;
        public static final int fm_comment_key = 2131364810;
        public static final int fm_common_collect_headview_relativelayout = 2131364811;
        public static final int fm_common_dialog_bottom_divider_line = 2131364812;
        public static final int fm_common_dialog_btn_cancel = 2131364813;
        public static final int fm_common_dialog_btn_ok = 2131364814;
        public static final int fm_common_dialog_button_divider_line = 2131364815;
        public static final int fm_common_dialog_divider_line = 2131364816;
        public static final int fm_common_dialog_title_text = 2131364817;
        public static final int fm_common_head_divider1 = 2131364818;
        public static final int fm_common_head_divider2 = 2131364819;
        public static final int fm_common_head_icon = 2131364820;
        public static final int fm_common_head_more = 2131364821;
        public static final int fm_common_head_title = 2131364822;
        public static final int fm_common_recent_headview_relativelayout = 2131364823;
        public static final int fm_common_title = 2131364824;
        public static final int fm_common_title_back_image = 2131364825;
        public static final int fm_common_title_bar = 2131364826;
        public static final int fm_common_title_bar_btns = 2131364827;
        public static final int fm_common_title_bar_root = 2131364828;
        public static final int fm_common_title_category = 2131364829;
        public static final int fm_common_title_change_image = 2131364830;
        public static final int fm_common_title_edit = 2131364831;
        public static final int fm_common_title_edit_cancel = 2131364832;
        public static final int fm_common_title_menu = 2131364833;
        public static final int fm_common_title_txt = 2131364834;
        public static final int fm_cool_dialog_content = 2131364835;
        public static final int fm_distinguishSong = 2131364836;
        public static final int fm_distinguish_loading = 2131364837;
        public static final int fm_distinguish_song_info = 2131364838;
        public static final int fm_download = 2131364839;
        public static final int fm_download_layout = 2131364840;
        public static final int fm_edit_bottom = 2131364841;
        public static final int fm_edit_delete = 2131364842;
        public static final int fm_edit_head = 2131364843;
        public static final int fm_empty = 2131364844;
        public static final int fm_favorite = 2131364845;
        public static final int fm_favorite_layout = 2131364846;
        public static final int fm_flow_auto_ic = 2131364847;
        public static final int fm_flow_auto_icon = 2131364848;
        public static final int fm_flow_auto_icon_bg = 2131364849;
        public static final int fm_flow_auto_layout = 2131364850;
        public static final int fm_flow_auto_name = 2131364851;
        public static final int fm_flow_auto_text = 2131364852;
        public static final int fm_flow_blur_bg = 2131364853;
        public static final int fm_flow_cancel_text = 2131364854;
        public static final int fm_flow_dialog_auto_layout = 2131364855;
        public static final int fm_flow_dialog_cancel_btn = 2131364856;
        public static final int fm_flow_dialog_high_layout = 2131364857;
        public static final int fm_flow_dialog_low_layout = 2131364858;
        public static final int fm_flow_dialog_title = 2131364859;
        public static final int fm_flow_high_ic = 2131364860;
        public static final int fm_flow_high_icon = 2131364861;
        public static final int fm_flow_high_icon_bg = 2131364862;
        public static final int fm_flow_high_layout = 2131364863;
        public static final int fm_flow_high_name = 2131364864;
        public static final int fm_flow_high_text = 2131364865;
        public static final int fm_flow_low_ic = 2131364866;
        public static final int fm_flow_low_icon = 2131364867;
        public static final int fm_flow_low_icon_bg = 2131364868;
        public static final int fm_flow_low_layout = 2131364869;
        public static final int fm_flow_low_name = 2131364870;
        public static final int fm_flow_low_text = 2131364871;
        public static final int fm_flow_page = 2131364872;
        public static final int fm_flow_title = 2131364873;
        public static final int fm_header_title_icon = 2131364874;
        public static final int fm_item_divider = 2131364875;
        public static final int fm_item_select = 2131364876;
        public static final int fm_list_item_child_content_layout = 2131364877;
        public static final int fm_list_item_child_view = 2131364878;
        public static final int fm_loading = 2131364879;
        public static final int fm_loading_bar = 2131364880;
        public static final int fm_loading_layout = 2131364881;
        public static final int fm_location_content = 2131364882;
        public static final int fm_location_listview = 2131364883;
        public static final int fm_location_loading_layout = 2131364884;
        public static final int fm_location_no_radio_layout = 2131364885;
        public static final int fm_location_province_change = 2131364886;
        public static final int fm_location_province_change_item = 2131364887;
        public static final int fm_location_province_change_list = 2131364888;
        public static final int fm_location_refresh_layout = 2131364889;
        public static final int fm_location_title_bar = 2131364890;
        public static final int fm_lrc_layout = 2131364891;
        public static final int fm_lrc_loading_layout = 2131364892;
        public static final int fm_lrc_no_song = 2131364893;
        public static final int fm_lrc_refresh_layout = 2131364894;
        public static final int fm_lyric = 2131364895;
        public static final int fm_lyric_layout = 2131364896;
        public static final int fm_mPager = 2131364897;
        public static final int fm_main_radio = 2131364898;
        public static final int fm_menu_download_icon = 2131364899;
        public static final int fm_menu_download_icon_bg = 2131364900;
        public static final int fm_menu_open_layout = 2131364901;
        public static final int fm_menu_open_name = 2131364902;
        public static final int fm_menu_play_back_icon = 2131364903;
        public static final int fm_menu_play_back_icon_bg = 2131364904;
        public static final int fm_menu_share_icon = 2131364905;
        public static final int fm_menu_share_icon_bg = 2131364906;
        public static final int fm_mine_all_list = 2131364907;
        public static final int fm_mine_all_list_layout = 2131364908;
        public static final int fm_mine_collect = 2131364909;
        public static final int fm_mine_collect_layout = 2131364910;
        public static final int fm_mine_delete = 2131364911;
        public static final int fm_mine_delete_layout = 2131364912;
        public static final int fm_mine_fm_head_photo = 2131364913;
        public static final int fm_mine_fm_image_url = 2131364914;
        public static final int fm_mine_fm_item_move = 2131364915;
        public static final int fm_mine_fm_item_no_data = 2131364916;
        public static final int fm_mine_fm_play_mark = 2131364917;
        public static final int fm_mine_fm_txt_name = 2131364918;
        public static final int fm_mine_item_child_view = 2131364919;
        public static final int fm_mine_more_btn_view = 2131364920;
        public static final int fm_mine_more_layout = 2131364921;
        public static final int fm_near_category_header_btn_more = 2131364922;
        public static final int fm_near_category_header_title = 2131364923;
        public static final int fm_near_category_indicator = 2131364924;
        public static final int fm_near_category_indicator_layout = 2131364925;
        public static final int fm_near_category_view_pager = 2131364926;
        public static final int fm_near_channel_hz = 2131364927;
        public static final int fm_near_channel_name = 2131364928;
        public static final int fm_near_collect = 2131364929;
        public static final int fm_near_collect_layout = 2131364930;
        public static final int fm_near_header_location = 2131364931;
        public static final int fm_near_header_title = 2131364932;
        public static final int fm_near_img = 2131364933;
        public static final int fm_near_listview = 2131364934;
        public static final int fm_near_loading_layout = 2131364935;
        public static final int fm_near_more_btn_view = 2131364936;
        public static final int fm_near_more_layout = 2131364937;
        public static final int fm_near_no_radio_layout = 2131364938;
        public static final int fm_near_people = 2131364939;
        public static final int fm_near_people_ic = 2131364940;
        public static final int fm_near_play_mark = 2131364941;
        public static final int fm_near_program_name = 2131364942;
        public static final int fm_near_refresh_layout = 2131364943;
        public static final int fm_near_relativelayout1 = 2131364944;
        public static final int fm_near_search_radio = 2131364945;
        public static final int fm_near_share = 2131364946;
        public static final int fm_near_share_layout = 2131364947;
        public static final int fm_near_show_program = 2131364948;
        public static final int fm_near_show_program_layout = 2131364949;
        public static final int fm_near_text_layout = 2131364950;
        public static final int fm_no_radio_layout = 2131364951;
        public static final int fm_panelContent = 2131364952;
        public static final int fm_panelHandle = 2131364953;
        public static final int fm_play_bottom_menu_download_btn = 2131364954;
        public static final int fm_play_bottom_menu_play_back_btn = 2131364955;
        public static final int fm_play_bottom_menu_share_btn = 2131364956;
        public static final int fm_play_collect = 2131364957;
        public static final int fm_play_controll_pane = 2131364958;
        public static final int fm_play_extra_controll_pane = 2131364959;
        public static final int fm_play_has_collect_icon = 2131364960;
        public static final int fm_play_img_id = 2131364961;
        public static final int fm_play_item_root = 2131364962;
        public static final int fm_play_layout = 2131364963;
        public static final int fm_play_more = 2131364964;
        public static final int fm_play_next = 2131364965;
        public static final int fm_play_no_collect_icon = 2131364966;
        public static final int fm_play_page_anchor_tx = 2131364967;
        public static final int fm_play_page_common_title_bar = 2131364968;
        public static final int fm_play_page_custom_title_bar_title = 2131364969;
        public static final int fm_play_page_program_title = 2131364970;
        public static final int fm_play_page_share_btn = 2131364971;
        public static final int fm_play_pager_background = 2131364972;
        public static final int fm_play_pager_id = 2131364973;
        public static final int fm_play_pager_root = 2131364974;
        public static final int fm_play_prev = 2131364975;
        public static final int fm_play_program_name = 2131364976;
        public static final int fm_play_radio_hz = 2131364977;
        public static final int fm_play_radio_img = 2131364978;
        public static final int fm_play_radio_img_anim = 2131364979;
        public static final int fm_play_radio_img_anim_bg = 2131364980;
        public static final int fm_play_radio_img_bg = 2131364981;
        public static final int fm_play_radio_img_layout = 2131364982;
        public static final int fm_play_radio_name = 2131364983;
        public static final int fm_play_song_distinguish = 2131364984;
        public static final int fm_play_song_name = 2131364985;
        public static final int fm_play_song_operate = 2131364986;
        public static final int fm_play_song_singer = 2131364987;
        public static final int fm_play_title_back_image = 2131364988;
        public static final int fm_playing_anim = 2131364989;
        public static final int fm_program_bg = 2131364990;
        public static final int fm_program_container = 2131364991;
        public static final int fm_program_content = 2131364992;
        public static final int fm_program_divider1 = 2131364993;
        public static final int fm_program_item_back = 2131364994;
        public static final int fm_program_item_content = 2131364995;
        public static final int fm_program_item_divider = 2131364996;
        public static final int fm_program_item_ku_layout = 2131364997;
        public static final int fm_program_item_live = 2131364998;
        public static final int fm_program_item_text = 2131364999;
        public static final int fm_program_item_time = 2131365000;
        public static final int fm_program_list_empty = 2131365001;
        public static final int fm_program_list_view = 2131365002;
        public static final int fm_program_loading_layout = 2131365003;
        public static final int fm_program_queue_list_bg = 2131365004;
        public static final int fm_program_refresh_layout = 2131365005;
        public static final int fm_progress_info = 2131365006;
        public static final int fm_province_fragment_content = 2131365007;
        public static final int fm_province_item_image = 2131365008;
        public static final int fm_province_item_text = 2131365009;
        public static final int fm_province_list = 2131365010;
        public static final int fm_province_loading_layout = 2131365011;
        public static final int fm_province_no_radio_layout = 2131365012;
        public static final int fm_province_refresh_layout = 2131365013;
        public static final int fm_re_distinguish = 2131365014;
        public static final int fm_re_distinguish_child_layout = 2131365015;
        public static final int fm_re_distinguish_entry = 2131365016;
        public static final int fm_re_distinguish_layout = 2131365017;
        public static final int fm_re_distinguish_loading = 2131365018;
        public static final int fm_re_ditinguish_info = 2131365019;
        public static final int fm_refresh_img = 2131365020;
        public static final int fm_refresh_layout = 2131365021;
        public static final int fm_root = 2131365022;
        public static final int fm_scanning_img = 2131365023;
        public static final int fm_search_button_cancel = 2131365024;
        public static final int fm_search_edit_text = 2131365025;
        public static final int fm_search_history_name = 2131365026;
        public static final int fm_search_image_clear = 2131365027;
        public static final int fm_search_image_icon = 2131365028;
        public static final int fm_search_list_view = 2131365029;
        public static final int fm_search_radio_text = 2131365030;
        public static final int fm_search_relativelayout = 2131365031;
        public static final int fm_search_relativelayout1 = 2131365032;
        public static final int fm_search_relativelayout2 = 2131365033;
        public static final int fm_serachListEmpty = 2131365034;
        public static final int fm_show_program_list = 2131365035;
        public static final int fm_song_collect_layout = 2131365036;
        public static final int fm_song_download_layout = 2131365037;
        public static final int fm_song_lrc_bg = 2131365038;
        public static final int fm_song_lrc_common_title_bar = 2131365039;
        public static final int fm_song_lrc_text = 2131365040;
        public static final int fm_song_showlrc_layout = 2131365041;
        public static final int fm_tag_img_ok = 2131365042;
        public static final int fm_textView1 = 2131365043;
        public static final int fm_textView2 = 2131365044;
        public static final int fm_textView3 = 2131365045;
        public static final int fm_textView4 = 2131365046;
        public static final int fm_textView5 = 2131365047;
        public static final int fm_textView6 = 2131365048;
        public static final int fm_trend_topic_good_key = 2131365049;
        public static final int fm_trend_topic_key = 2131365050;
        public static final int fm_view_pager = 2131365051;
        public static final int fm_voiceview_imagestatus = 2131365052;
        public static final int fm_volume_control = 2131365053;
        public static final int fm_volume_icon = 2131365054;
        public static final int fm_volume_seekbar = 2131365055;
        public static final int fold_player_mask_view = 2131365056;
        public static final int folder_name = 2131365057;
        public static final int folder_path = 2131365058;
        public static final int follow_artist_loading_icon = 2131365059;
        public static final int follow_artist_loading_text = 2131365060;
        public static final int follow_list_item_desc = 2131365061;
        public static final int follow_list_item_show_info = 2131365062;
        public static final int font_root_layout = 2131365064;
        public static final int foot_text = 2131365065;
        public static final int foot_view = 2131365066;
        public static final int footer = 2131365067;
        public static final int footer_Message = 2131365068;
        public static final int footer_devider = 2131365069;
        public static final int footer_emoji_func_container = 2131365070;
        public static final int footer_keyboard_extra = 2131365071;
        public static final int footer_keyboard_space = 2131365072;
        public static final int footer_layout = 2131365073;
        public static final int footer_progressBar = 2131365074;
        public static final int forbidden_icon = 2131365075;
        public static final int forbidden_tips = 2131365077;
        public static final int forgotpassword_text = 2131365083;
        public static final int frAds = 2131365099;
        public static final int frag_container = 2131365100;
        public static final int fragment = 2131365104;
        public static final int fragment_container = 2131365105;
        public static final int fragment_copyright_complaint_add_img_btn = 2131365108;
        public static final int fragment_copyright_complaint_img_container = 2131365109;
        public static final int fragment_copyright_complaint_scroll_view = 2131365110;
        public static final int fragment_copyright_complaint_submit_btn = 2131365111;
        public static final int fragment_send_lyric_error_list_view = 2131365112;
        public static final int fragment_send_lyric_error_submit_btn = 2131365113;
        public static final int fragment_share = 2131365114;
        public static final int frame_layout_font_download = 2131365116;
        public static final int frame_layout_font_root = 2131365117;
        public static final int frame_pull_to_refresh_rv = 2131365118;
        public static final int free_mode_guide_cancel = 2131365129;
        public static final int free_mode_guide_confirm = 2131365130;
        public static final int free_mode_guide_content = 2131365131;
        public static final int free_mode_guide_horizontal_line = 2131365132;
        public static final int free_mode_guide_vertical_line = 2131365133;
        public static final int friend_icon = 2131365135;
        public static final int friend_list_header_add_ic = 2131365136;
        public static final int friend_qr_code = 2131365137;
        public static final int friend_view = 2131365138;
        public static final int ftfl_footer_frame = 2131365139;
        public static final int ftfl_view_cc_content = 2131365140;
        public static final int ftfl_view_ctrls = 2131365141;
        public static final int full_avatar_activity_layout = 2131365143;
        public static final int full_avatar_bottom_layout = 2131365144;
        public static final int full_avatar_cancel_button = 2131365145;
        public static final int full_avatar_gridview = 2131365146;
        public static final int full_avatar_no_data_layout = 2131365147;
        public static final int full_avatar_no_data_text = 2131365148;
        public static final int full_avatar_ok_button = 2131365149;
        public static final int full_avatar_ok_button_layout = 2131365150;
        public static final int full_avatar_preview_image = 2131365151;
        public static final int full_avatar_preview_selector = 2131365152;
        public static final int full_avatar_search_button = 2131365153;
        public static final int full_avatar_search_edit = 2131365154;
        public static final int full_avatar_title_layout = 2131365155;
        public static final int full_avatar_title_search_layout = 2131365156;
        public static final int full_avatart_all_select = 2131365157;
        public static final int full_avatart_title_tv = 2131365158;
        public static final int full_custom_avatar_delete = 2131365159;
        public static final int full_progress = 2131365160;
        public static final int fullscreen_image = 2131365162;
        public static final int fx_act = 2131365164;
        public static final int fx_anchor_avatar = 2131365166;
        public static final int fx_banner_container = 2131365167;
        public static final int fx_banner_default_img = 2131365168;
        public static final int fx_bottom_skin_line = 2131365171;
        public static final int fx_btn1 = 2131365172;
        public static final int fx_btn2 = 2131365173;
        public static final int fx_btn3 = 2131365174;
        public static final int fx_click_refresh_btn = 2131365181;
        public static final int fx_close_fl = 2131365182;
        public static final int fx_comm_iv_loading = 2131365183;
        public static final int fx_comm_loading_bg = 2131365184;
        public static final int fx_common_cpm_banner_bg = 2131365185;
        public static final int fx_common_cpm_close = 2131365186;
        public static final int fx_common_cpm_content = 2131365187;
        public static final int fx_common_cpm_ok = 2131365188;
        public static final int fx_common_cpm_title = 2131365189;
        public static final int fx_common_refresh_img = 2131365192;
        public static final int fx_common_refresh_text = 2131365193;
        public static final int fx_common_refresh_text1 = 2131365194;
        public static final int fx_common_refresh_text2 = 2131365195;
        public static final int fx_custom_dialog_btn = 2131365197;
        public static final int fx_custom_dialog_content = 2131365198;
        public static final int fx_custom_dialog_left_btn = 2131365199;
        public static final int fx_custom_dialog_right_btn = 2131365200;
        public static final int fx_custom_dialog_text = 2131365201;
        public static final int fx_description = 2131365202;
        public static final int fx_focus_icon_views = 2131365206;
        public static final int fx_gridview = 2131365209;
        public static final int fx_hour_rank_line = 2131365212;
        public static final int fx_hour_rank_next = 2131365213;
        public static final int fx_hour_rank_real = 2131365214;
        public static final int fx_hour_rank_tip = 2131365215;
        public static final int fx_hour_rank_title = 2131365216;
        public static final int fx_hour_rank_user_logo1 = 2131365217;
        public static final int fx_hour_rank_user_logo2 = 2131365218;
        public static final int fx_hour_rank_user_logo3 = 2131365219;
        public static final int fx_icon = 2131365220;
        public static final int fx_id = 2131365221;
        public static final int fx_id_title = 2131365223;
        public static final int fx_img = 2131365224;
        public static final int fx_imgv_jump_flat_but_close = 2131365225;
        public static final int fx_jump_view = 2131365227;
        public static final int fx_kugoulive_homepage_listview = 2131365228;
        public static final int fx_live_count = 2131365231;
        public static final int fx_live_list_item_focus = 2131365236;
        public static final int fx_live_rank_top_im1 = 2131365238;
        public static final int fx_live_rank_top_im2 = 2131365239;
        public static final int fx_live_rank_top_im3 = 2131365240;
        public static final int fx_livehall_banner_gallery = 2131365242;
        public static final int fx_livehall_follow_more = 2131365243;
        public static final int fx_livehall_image = 2131365244;
        public static final int fx_livehall_indicator_container = 2131365245;
        public static final int fx_livehall_item_more = 2131365246;
        public static final int fx_livehall_loading_view = 2131365247;
        public static final int fx_livehall_refresh_text = 2131365248;
        public static final int fx_livehall_song_layout = 2131365249;
        public static final int fx_load_fail_view = 2131365250;
        public static final int fx_logo = 2131365251;
        public static final int fx_main_anchor_dialog = 2131365252;
        public static final int fx_main_banner_back_container = 2131365253;
        public static final int fx_main_banner_bg = 2131365254;
        public static final int fx_main_banner_front_container = 2131365255;
        public static final int fx_main_banner_tag_id = 2131365256;
        public static final int fx_main_banner_tag_position = 2131365257;
        public static final int fx_main_center_img = 2131365259;
        public static final int fx_main_focus_count = 2131365260;
        public static final int fx_main_follow_dialog_top_arrow = 2131365261;
        public static final int fx_main_header_layout = 2131365262;
        public static final int fx_main_header_mv_layout = 2131365263;
        public static final int fx_main_header_xyf_layout = 2131365264;
        public static final int fx_main_online_count = 2131365265;
        public static final int fx_main_phone_online = 2131365266;
        public static final int fx_main_singer_name = 2131365267;
        public static final int fx_main_singer_status = 2131365268;
        public static final int fx_main_song_name = 2131365269;
        public static final int fx_main_xyf_red_dot = 2131365270;
        public static final int fx_main_xyf_textview = 2131365271;
        public static final int fx_menu_change_bg_layout = 2131365273;
        public static final int fx_menu_change_bg_layout1 = 2131365274;
        public static final int fx_navigation_fragment_fly = 2131365279;
        public static final int fx_nickname = 2131365280;
        public static final int fx_nickname_title = 2131365281;
        public static final int fx_onlineCount = 2131365286;
        public static final int fx_performance_list_name = 2131365287;
        public static final int fx_performance_list_title_name = 2131365288;
        public static final int fx_playbill_container = 2131365289;
        public static final int fx_progress_info = 2131365290;
        public static final int fx_pull_to_refresh_text = 2131365293;
        public static final int fx_pull_to_refresh_text_ad = 2131365294;
        public static final int fx_right_arrow = 2131365296;
        public static final int fx_share_title = 2131365300;
        public static final int fx_short_video_cover_photo_iv = 2131365301;
        public static final int fx_short_video_title_tv = 2131365302;
        public static final int fx_short_video_type_title_tv = 2131365303;
        public static final int fx_song_image_view = 2131365304;
        public static final int fx_song_square_alpha = 2131365305;
        public static final int fx_song_square_lin = 2131365306;
        public static final int fx_song_square_txt = 2131365307;
        public static final int fx_song_text_view = 2131365308;
        public static final int fx_state = 2131365311;
        public static final int fx_tabfragment_container = 2131365317;
        public static final int fx_tabfragment_group = 2131365318;
        public static final int fx_tabfragment_group_wrapper = 2131365319;
        public static final int fx_tip_close_fl = 2131365321;
        public static final int fx_tip_content_bg_rl = 2131365322;
        public static final int fx_tip_text_1_tv = 2131365323;
        public static final int fx_tip_text_2_tv = 2131365324;
        public static final int fx_tip_text_vf = 2131365325;
        public static final int fx_tip_triangle_view = 2131365326;
        public static final int fx_title = 2131365327;
        public static final int fx_title_fillter = 2131365328;
        public static final int fx_title_layout1 = 2131365329;
        public static final int fx_title_layout2 = 2131365330;
        public static final int fx_title_pop_bubble_tip_main = 2131365331;
        public static final int fx_title_pop_bubble_tip_viewstub = 2131365332;
        public static final int fx_title_text = 2131365333;
        public static final int fx_title_txt = 2131365334;
        public static final int fx_written_chains_flipper = 2131365339;
        public static final int fx_written_chains_layout1 = 2131365340;
        public static final int fx_written_chains_layout2 = 2131365341;
        public static final int fx_written_chains_main_title = 2131365342;
        public static final int fx_written_chains_second_title = 2131365343;
        public static final int fx_written_chains_user_logo = 2131365344;
        public static final int fxgrid_item_pos = 2131365353;
        public static final int fxgrid_item_realPos = 2131365354;
        public static final int gap = 2131365355;
        public static final int gdt_debug_eniv = 2131365358;
        public static final int gdt_wuji_debug_eniv = 2131365359;
        public static final int general_diy_entry_icon = 2131365360;
        public static final int general_diy_entry_text = 2131365361;
        public static final int gesture_left_right = 2131365362;
        public static final int gesture_up_down = 2131365363;
        public static final int gird_item_text_layout = 2131365364;
        public static final int gl_horizontal = 2131365365;
        public static final int glide_tag_id = 2131365366;
        public static final int gm_layout_loading = 2131365368;
        public static final int go_cache = 2131365369;
        public static final int go_netbill = 2131365370;
        public static final int goods_detail_message = 2131365374;
        public static final int goods_publish_time = 2131365375;
        public static final int goods_source = 2131365376;
        public static final int gradeCode_iv = 2131365378;
        public static final int gradeTop_layout = 2131365379;
        public static final int grade_tv = 2131365380;
        public static final int gradient_progress_bar = 2131365381;
        public static final int grayView = 2131365383;
        public static final int gray_view = 2131365385;
        public static final int grid_album_name = 2131365388;
        public static final int grid_album_singer_name = 2131365389;
        public static final int grid_content = 2131365390;
        public static final int grid_img = 2131365391;
        public static final int grid_item1_layout = 2131365392;
        public static final int grid_item2_layout = 2131365393;
        public static final int iv_close = 0x7f0a109c;
        public static final int iv_cmt_mba_h5_ctrl = 2131366055;

        public static final int iv_color = 2131366058;

        public static final int iv_coolgroup = 2131366059;

        public static final int iv_coolgroup_grey = 2131366060;

        public static final int iv_cover = 2131366062;

        public static final int iv_cover_above_lyric = 2131366063;

        public static final int iv_cover_player = 2131366065;

        public static final int iv_device = 2131366066;

        public static final int iv_dialog_close = 2131366067;

        public static final int iv_download = 2131366068;

        public static final int iv_edit_lyric_close = 2131366069;

        public static final int iv_editable_avatar = 2131366070;

        public static final int iv_editable_operator = 2131366071;

        public static final int iv_empty = 2131366073;

        public static final int iv_end = 2131366074;

        public static final int iv_fav = 2131366078;

        public static final int iv_fg = 2131366079;

        public static final int iv_first_mask = 2131366081;

        public static final int iv_follow_author = 2131366082;

        public static final int iv_front = 2131366084;

        public static final int iv_function = 2131366086;

        public static final int iv_head = 2131366089;

        public static final int iv_header_pic = 2131366091;

        public static final int iv_heart = 2131366092;

        public static final int iv_home_search = 2131366093;

        public static final int iv_home_share = 2131366094;

        public static final int iv_icon = 2131366095;

        public static final int iv_icon_cc_empty_mv_full = 2131366096;

        public static final int iv_identify_dialog = 2131366097;

        public static final int iv_img = 2131366099;

        public static final int iv_img_card = 2131366100;

        public static final int iv_imm_lyric_item_cover = 2131366101;

        public static final int iv_indicator_qq = 2131366103;

        public static final int iv_indicator_wechat = 2131366104;

        public static final int iv_inset = 2131366105;

        public static final int iv_iot_device_close = 2131366107;

        public static final int iv_item_collect = 2131366108;

        public static final int iv_item_icon = 2131366109;

        public static final int iv_item_icon_layout = 2131366110;

        public static final int iv_jump_icon = 2131366111;

        public static final int iv_kg_logo = 2131366112;

        public static final int iv_kgrun_guide = 2131366113;

        public static final int iv_kgrun_start_0 = 2131366114;

        public static final int iv_kgrun_start_1 = 2131366115;

        public static final int iv_kgrun_start_2 = 2131366116;

        public static final int iv_kgrun_start_3 = 2131366117;

        public static final int iv_ku_dog = 2131366118;

        public static final int iv_loading = 2131366119;

        public static final int iv_location = 2131366120;

        public static final int iv_logo = 2131366126;

        public static final int iv_logo_badge = 2131366127;

        public static final int iv_mark = 2131366128;

        public static final int iv_mark_2 = 2131366129;

        public static final int iv_menu_icon = 2131366130;

        public static final int iv_message = 2131366131;

        public static final int iv_miniapp_preview = 2131366132;

        public static final int iv_more = 2131366133;

        public static final int iv_mp = 2131366134;

        public static final int iv_msg_icon_image = 2131366136;

        public static final int iv_mv_def_player_cover = 2131366138;

        public static final int iv_next = 2131366139;

        public static final int iv_note = 2131366140;

        public static final int iv_note_sign = 2131366141;

        public static final int iv_notice_icon = 2131366142;

        public static final int iv_operator = 2131366143;

        public static final int iv_phonograph = 2131366146;

        public static final int iv_play = 2131366147;

        public static final int iv_play_next = 2131366152;

        public static final int iv_player_anim = 2131366153;

        public static final int iv_player_btn = 2131366154;

        public static final int iv_player_slide_lyric_expand = 2131366155;

        public static final int iv_player_slide_lyric_more_layout = 2131366156;

        public static final int iv_previous = 2131366160;

        public static final int iv_qr_code = 2131366161;

        public static final int iv_qrcode = 2131366162;

        public static final int iv_queue_screen_cache = 2131366164;

        public static final int iv_red_dot = 2131366174;

        public static final int iv_red_point_icon_image = 2131366175;

        public static final int iv_refresh = 2131366176;

        public static final int iv_ripple = 2131366182;

        public static final int iv_running_mode_avatar = 2131366184;

        public static final int iv_scan_tip = 2131366186;

        public static final int iv_search = 2131366187;

        public static final int iv_second_mask = 2131366190;

        public static final int iv_secondary_title = 2131366191;

        public static final int iv_select = 2131366192;

        public static final int iv_selected = 2131366193;

        public static final int iv_selected_tip = 2131366194;

        public static final int iv_share = 2131366195;

        public static final int iv_share_close = 2131366196;

        public static final int iv_share_release_certificate_bg = 2131366197;

        public static final int iv_share_song_mission_arrow = 2131366198;

        public static final int iv_singer1 = 2131366202;

        public static final int iv_singer2 = 2131366203;

        public static final int iv_singer_icon = 2131366204;

        public static final int iv_singer_icon2 = 2131366205;

        public static final int iv_singer_light = 2131366206;

        public static final int iv_singer_pic = 2131366207;

        public static final int iv_singer_pic_selected = 2131366208;

        public static final int iv_song1 = 2131366209;

        public static final int iv_song2 = 2131366210;

        public static final int iv_song_cover = 2131366211;

        public static final int iv_song_delete = 2131366212;

        public static final int iv_song_edit = 2131366213;

        public static final int iv_song_mask = 2131366214;

        public static final int iv_sv_player_bg = 2131366217;

        public static final int iv_tag = 2131366222;

        public static final int iv_third_indicator_right = 2131366226;

        public static final int iv_thumbnail = 2131366227;

        public static final int iv_title = 2131366228;

        public static final int iv_title_bar_btn_back = 2131366229;

        public static final int iv_unread_badge = 2131366232;

        public static final int iv_user_icon = 2131366235;

        public static final int iv_vip = 2131366237;

        public static final int iv_vip_mp = 2131366238;

        public static final int iv_voice = 2131366239;

        public static final int iv_voice_close = 2131366240;

        public static final int iv_weixinqr = 2131366242;

        public static final int japanse_tv = 2131366243;

        public static final int jiantou_bton = 2131366244;

        public static final int jump_animation_lyric_switch = 2131366245;

        public static final int jump_to_young_mode_btn = 2131366249;

        public static final int jumper_btn = 2131366250;

        public static final int k6_eq_pop = 2131366251;

        public static final int k6_eq_rock = 2131366252;

        public static final int k6_eq_scene = 2131366253;

        public static final int k6_eq_voice = 2131366254;

        public static final int k_avatar = 2131366255;

        public static final int k_nickname = 2131366256;

        public static final int kan_all_campaign_appoint_btn = 2131366257;

        public static final int kan_all_campaign_main_layout = 2131366258;

        public static final int kan_all_campaign_notice = 2131366259;

        public static final int kan_all_campaign_notice_text = 2131366260;

        public static final int kan_all_campaign_switcher = 2131366261;

        public static final int kan_all_campaign_switcher_first_scroll = 2131366262;

        public static final int kan_all_campaign_switcher_first_view_layout = 2131366263;

        public static final int kan_all_campaign_switcher_first_view_time = 2131366264;

        public static final int kan_all_campaign_switcher_first_view_title = 2131366265;

        public static final int kan_all_campaign_switcher_last_scroll = 2131366266;

        public static final int kan_all_campaign_switcher_last_view_layout = 2131366267;

        public static final int kan_all_campaign_switcher_last_view_time = 2131366268;

        public static final int kan_all_campaign_switcher_last_view_title = 2131366269;

        public static final int kan_home_rec_container = 2131366270;

        public static final int kan_live_out_title_root_layout = 2131366271;

        public static final int kan_main_layout = 2131366272;

        public static final int kan_main_tab_0 = 2131366273;

        public static final int kan_main_tab_1 = 2131366274;

        public static final int kan_main_tab_2 = 2131366275;

        public static final int kan_main_tab_3 = 2131366276;

        public static final int kan_main_tab_4 = 2131366277;

        public static final int kan_main_tab_5 = 2131366278;

        public static final int kan_msg_ic = 2131366279;

        public static final int kan_mv_bg_view = 2131366280;

        public static final int kan_mv_fragment_header = 2131366281;

        public static final int keyboard = 2131366287;

        public static final int keyboard_switch_id = 2131366288;

        public static final int keybtn = 2131366292;

        public static final int keybtn_parent = 2131366293;

        public static final int kg11_rec_ktv_oblerex_cover_tag_id = 2131366301;

        public static final int kg12_radio_icon_ai_reader = 2131366308;

        public static final int kg12_radio_icon_anchor = 2131366309;

        public static final int kg12_radio_icon_book = 2131366310;

        public static final int kg12_radio_icon_fenlei = 2131366311;

        public static final int kg12_radio_icon_free = 2131366312;

        public static final int kg12_radio_icon_heal = 2131366313;

        public static final int kg12_radio_icon_priribex = 2131366314;

        public static final int kg12_radio_icon_paihangbang = 2131366315;

        public static final int kg12_songlist_fav_tag = 2131366316;

        public static final int kg12_songlist_item_fav_friend_like_avatar_layout = 2131366317;

        public static final int kg12_songlist_item_fav_friend_like_layout = 2131366318;

        public static final int kg12_songlist_item_fav_friend_like_layout_avatar = 2131366319;

        public static final int kg12_songlist_item_fav_friend_like_layout_my_avatar = 2131366320;

        public static final int kg12_songlist_item_fav_friend_like_my_avatar_layou = 2131366321;

        public static final int kg_Playbar_selectsong_share = 2131366322;

        public static final int kg_about_copyright_guidelines = 2131366323;

        public static final int kg_about_privacy_policy = 2131366324;

        public static final int kg_about_user_agreement = 2131366325;

        public static final int kg_account_activity_webview = 2131366326;

        public static final int kg_account_activity_webview_layout = 2131366327;

        public static final int kg_activity_img = 2131366331;

        public static final int kg_ad_audio_img_history_root = 2131366332;

        public static final int kg_add_relationship_btn = 2131366333;

        public static final int kg_ai_dj_guide_arrow_view = 2131366334;

        public static final int kg_ai_dj_guide_content_view = 2131366335;

        public static final int kg_ai_dj_guide_tip_close = 2131366336;

        public static final int kg_ai_dj_guide_tip_root = 2131366337;

        public static final int kg_ai_dj_guide_tip_stub = 2131366338;

        public static final int kg_ai_dj_guide_tip_text = 2131366339;

        public static final int kg_ai_dj_open_tip_stub = 2131366340;

        public static final int kg_ai_dj_open_tip_view = 2131366341;

        public static final int kg_ai_dj_star_image = 2131366342;

        public static final int kg_ai_dj_star_image_pag = 2131366343;

        public static final int kg_ai_dj_tip_text = 2131366344;

        public static final int kg_album_pic = 2131366345;

        public static final int kg_album_pic_fake = 2131366346;

        public static final int kg_album_rec_banner = 2131366347;

        public static final int kg_album_store_header_layout = 2131366348;

        public static final int kg_album_superior_special_intro = 2131366349;

        public static final int kg_album_topsell_item_desc = 2131366350;

        public static final int kg_album_topsell_item_name = 2131366351;

        public static final int kg_album_topsell_item_pic = 2131366352;

        public static final int kg_album_topsell_item_picbg = 2131366353;

        public static final int kg_album_topsell_item_rank_icon = 2131366354;

        public static final int kg_album_topsell_item_rank_text = 2131366355;

        public static final int kg_album_topsell_item_singername = 2131366356;

        public static final int kg_album_topsell_rank_container = 2131366357;

        public static final int kg_all_go = 2131366358;

        public static final int kg_all_tips_text = 2131366359;

        public static final int kg_bar_loadingImg = 2131366364;

        public static final int kg_bar_waveView = 2131366365;

        public static final int kg_barrage_size_preview = 2131366366;

        public static final int kg_barrage_size_preview_tv = 2131366367;

        public static final int kg_bg_list_view = 2131366368;

        public static final int kg_bg_view = 2131366369;

        public static final int kg_big_notification_top_line = 2131366370;

        public static final int kg_big_quo_iv = 2131366371;

        public static final int kg_black_checkbox = 2131366378;

        public static final int kg_black_item_layout = 2131366379;

        public static final int kg_black_line = 2131366380;

        public static final int kg_black_list_null = 2131366381;

        public static final int kg_black_listview = 2131366382;

        public static final int kg_black_name = 2131366383;

        public static final int kg_black_pic = 2131366384;

        public static final int kg_black_time = 2131366385;

        public static final int kg_blur_bg = 2131366386;

        public static final int kg_boot_sounds_record_anim_image = 2131366387;

        public static final int kg_boot_sounds_record_processing_image = 2131366388;

        public static final int kg_boot_sounds_record_time_text = 2131366389;

        public static final int kg_boot_sounds_record_tips_text = 2131366390;

        public static final int kg_bottom_dialog_divider = 2131366391;

        public static final int kg_bottom_divider = 2131366392;

        public static final int kg_bottom_layout = 2131366393;

        public static final int kg_bottom_view = 2131366394;

        public static final int kg_btn_comment = 2131366395;

        public static final int kg_btn_copy = 2131366396;

        public static final int kg_btn_edit_remark = 2131366397;

        public static final int kg_btn_friend_edit_remark = 2131366398;

        public static final int kg_btn_lyric_poster_reference = 2131366399;

        public static final int kg_btn_lyric_reference = 2131366400;

        public static final int kg_btn_modify = 2131366401;

        public static final int kg_btn_mv_video = 2131366402;

        public static final int kg_btn_ok_divider = 2131366403;

        public static final int kg_btn_poster = 2131366404;

        public static final int kg_btn_set_remark = 2131366405;

        public static final int kg_btn_top_divider = 2131366406;

        public static final int kg_button_delete_photo = 2131366407;

        public static final int kg_button_one_key_start = 2131366408;

        public static final int kg_buyed_layout = 2131366409;

        public static final int kg_cc_def_empty_icon_view = 2131366410;

        public static final int kg_cc_rec_mv_footer_round_layout = 2131366411;

        public static final int kg_ce_preview_layout = 2131366412;

        public static final int kg_change_mobile_verifypwd = 2131366413;

        public static final int kg_change_pic = 2131366414;

        public static final int kg_channel_child_horizontal = 2131366415;

        public static final int kg_channel_child_item_img = 2131366416;

        public static final int kg_channel_child_item_name = 2131366417;

        public static final int kg_channel_child_layout = 2131366418;

        public static final int kg_channel_child_play = 2131366419;

        public static final int kg_channel_child_playing = 2131366420;

        public static final int kg_channel_item_arrow = 2131366421;

        public static final int kg_channel_item_playing = 2131366422;

        public static final int kg_chat_btn_play = 2131366423;

        public static final int kg_chat_come_from_view = 2131366424;

        public static final int kg_chat_container = 2131366425;

        public static final int kg_chat_content_container = 2131366426;

        public static final int kg_chat_content_layout = 2131366427;

        public static final int kg_chat_emoticon_gridview = 2131366428;

        public static final int kg_chat_fail_image = 2131366429;

        public static final int kg_chat_head_img = 2131366431;

        public static final int kg_chat_image = 2131366432;

        public static final int kg_chat_image_loading = 2131366433;

        public static final int kg_chat_invite_bottom = 2131366435;

        public static final int kg_chat_invite_content = 2131366436;

        public static final int kg_chat_invite_other_info = 2131366437;

        public static final int kg_chat_invite_song_image = 2131366438;

        public static final int kg_chat_invite_song_name = 2131366439;

        public static final int kg_chat_invite_title = 2131366440;

        public static final int kg_chat_ktv_getinfo_layout = 2131366441;

        public static final int kg_chat_ktv_opus_singer_name = 2131366442;

        public static final int kg_chat_ktv_opus_song_name = 2131366443;

        public static final int kg_chat_meet_card_id = 2131366444;

        public static final int kg_chat_msg_item_bottom = 2131366446;

        public static final int kg_chat_msg_item_left_framework = 2131366447;

        public static final int kg_chat_msg_item_right_framework = 2131366448;

        public static final int kg_chat_msg_item_title = 2131366449;

        public static final int kg_chat_msg_listview = 2131366450;

        public static final int kg_chat_perfectinfo_operate = 2131366451;

        public static final int kg_chat_popup_copy = 2131366452;

        public static final int kg_chat_popup_delete = 2131366453;

        public static final int kg_chat_popup_segment_line = 2131366455;

        public static final int kg_chat_popup_view = 2131366457;

        public static final int kg_chat_qq_img = 2131366458;

        public static final int kg_chat_qq_text = 2131366459;

        public static final int kg_chat_send_contact_layout = 2131366460;

        public static final int kg_chat_send_contact_other = 2131366461;

        public static final int kg_chat_send_contact_qq = 2131366462;

        public static final int kg_chat_send_contact_wechat = 2131366463;

        public static final int kg_chat_share_container = 2131366464;

        public static final int kg_chat_share_content = 2131366465;

        public static final int kg_chat_share_msg_bg_for_album = 2131366466;

        public static final int kg_chat_share_msg_content = 2131366467;

        public static final int kg_chat_share_msg_image = 2131366468;

        public static final int kg_chat_share_msg_image_ly = 2131366469;

        public static final int kg_chat_share_msg_label1 = 2131366470;

        public static final int kg_chat_share_msg_label2 = 2131366471;

        public static final int kg_chat_share_msg_layout = 2131366472;

        public static final int kg_chat_share_msg_ly = 2131366473;

        public static final int kg_chat_share_song_tag_id = 2131366474;

        public static final int kg_chat_singer_name = 2131366475;

        public static final int kg_chat_song_image = 2131366476;

        public static final int kg_chat_song_image_container = 2131366477;

        public static final int kg_chat_song_msg_layout = 2131366478;

        public static final int kg_chat_song_name = 2131366479;

        public static final int kg_chat_status_fail = 2131366480;

        public static final int kg_chat_status_loading = 2131366481;

        public static final int kg_chat_text = 2131366482;

        public static final int kg_chat_time = 2131366483;

        public static final int kg_chat_voice_image = 2131366484;

        public static final int kg_chat_voice_length = 2131366485;

        public static final int kg_chat_wechat_img = 2131366486;

        public static final int kg_chat_wechat_text = 2131366487;

        public static final int kg_choose_bg = 2131366488;

        public static final int kg_choose_bg2 = 2131366489;

        public static final int kg_choose_blur_bg = 2131366490;

        public static final int kg_choose_blur_bg2 = 2131366491;

        public static final int kg_choose_title = 2131366492;

        public static final int kg_circle_image_view = 2131366493;

        public static final int kg_clean_cache_bold_line2 = 2131366494;

        public static final int kg_clip_children_record = 2131366496;

        public static final int kg_close_iv = 2131366497;

        public static final int kg_cmt_web_container = 2131366499;

        public static final int kg_code_again = 2131366500;

        public static final int kg_code_edt = 2131366501;

        public static final int kg_code_layout = 2131366502;

        public static final int kg_color_sub_button_clickable_id = 2131366503;

        public static final int kg_comment_bottom_layout = 2131366505;

        public static final int kg_comment_bottom_send = 2131366506;

        public static final int kg_comment_checkbox = 2131366507;

        public static final int kg_comment_content = 2131366508;

        public static final int kg_comment_keyboard_mark_view = 2131366509;

        public static final int kg_comment_list_share_panel = 2131366510;

        public static final int kg_comment_reply = 2131366511;

        public static final int kg_comment_reply_layout = 2131366512;

        public static final int kg_comment_share_cancel = 2131366513;

        public static final int kg_comment_share_list = 2131366514;

        public static final int kg_comment_share_title = 2131366515;

        public static final int kg_comment_support_count = 2131366516;

        public static final int kg_comment_supporter0 = 2131366517;

        public static final int kg_comment_supporter1 = 2131366518;

        public static final int kg_comment_supporter2 = 2131366519;

        public static final int kg_comment_supporter3 = 2131366520;

        public static final int kg_comment_supporter4 = 2131366521;

        public static final int kg_comment_supporter_item = 2131366522;

        public static final int kg_comment_time = 2131366523;

        public static final int kg_comments_list = 2131366524;

        public static final int kg_common_dialog_unicom_text_button = 2131366527;

        public static final int kg_common_loading_bar = 2131366528;

        public static final int kg_common_vip_bar = 2131366530;

        public static final int kg_common_vip_bar_close = 2131366531;

        public static final int kg_common_vip_bar_text = 2131366532;

        public static final int kg_complete_upload = 2131366533;

        public static final int kg_concert_check_other_btn = 2131366534;

        public static final int kg_concert_city_layout = 2131366535;

        public static final int kg_concert_city_name = 2131366536;

        public static final int kg_concert_detail_intro_layout = 2131366537;

        public static final int kg_concert_gps_city_text = 2131366538;

        public static final int kg_concert_index_name = 2131366539;

        public static final int kg_concert_item_name_text = 2131366540;

        public static final int kg_concert_item_preview_image = 2131366541;

        public static final int kg_concert_item_preview_item_layout = 2131366542;

        public static final int kg_concert_item_price_layout = 2131366543;

        public static final int kg_concert_item_price_text = 2131366544;

        public static final int kg_concert_item_price_unknow = 2131366545;

        public static final int kg_concert_item_show_time_text = 2131366546;

        public static final int kg_concert_item_venue_name_text = 2131366547;

        public static final int kg_concert_location_ic = 2131366548;

        public static final int kg_concert_more_city_text = 2131366549;

        public static final int kg_concert_other_city_1 = 2131366550;

        public static final int kg_concert_other_city_2 = 2131366551;

        public static final int kg_concert_other_city_3 = 2131366552;

        public static final int kg_concert_performer_bold_line = 2131366553;

        public static final int kg_concert_performer_intro_layout = 2131366554;

        public static final int kg_concert_performer_recyclerview = 2131366555;

        public static final int kg_concert_recent_city_gv = 2131366556;

        public static final int kg_concert_result_listview = 2131366557;

        public static final int kg_concert_sale_channel_btn = 2131366558;

        public static final int kg_concert_sale_channel_image = 2131366559;

        public static final int kg_concert_sale_channel_name_text = 2131366560;

        public static final int kg_concert_sale_channel_price_layout = 2131366561;

        public static final int kg_concert_sale_channel_price_text = 2131366562;

        public static final int kg_concert_sale_tips_text = 2131366563;

        public static final int kg_concert_singer_image = 2131366564;

        public static final int kg_concert_singer_name = 2131366565;

        public static final int kg_concert_title_more_ic = 2131366566;

        public static final int kg_concert_top = 2131366567;

        public static final int kg_concerts_city_title_location_text = 2131366568;

        public static final int kg_concerts_ly = 2131366569;

        public static final int kg_concerts_main_title_location_text = 2131366570;

        public static final int kg_concerts_singer_head_image = 2131366571;

        public static final int kg_concerts_singer_head_text = 2131366572;

        public static final int kg_contact_icon = 2131366573;

        public static final int kg_contact_name = 2131366574;

        public static final int kg_contact_name_layout = 2131366575;

        public static final int kg_content_layout = 2131366576;

        public static final int kg_custom_skin_save_edit_text = 2131366588;

        public static final int kg_custom_skin_save_full_tip = 2131366589;

        public static final int kg_custom_skin_save_normal_tip = 2131366590;

        public static final int kg_debug_start_plugin = 2131366597;

        public static final int kg_debug_test_changlian = 2131366598;

        public static final int kg_debug_tv_msgbatch = 2131366603;

        public static final int kg_debug_tv_msglost = 2131366604;

        public static final int kg_debug_tv_msgreSendMe = 2131366605;

        public static final int kg_detail_name = 2131366606;

        public static final int kg_detail_text = 2131366607;

        public static final int kg_dialog_bg = 2131366608;

        public static final int kg_dialog_bottom_bg = 2131366609;

        public static final int kg_dialog_bottom_divider_bold = 2131366610;

        public static final int kg_dialog_btn = 2131366611;

        public static final int kg_dialog_choose_layout = 2131366612;

        public static final int kg_dialog_close = 2131366613;

        public static final int kg_dialog_commit_btn = 2131366614;

	public static final int kg_dialog_content = 2131366615;
	public static final int kg_dialog_feedback_problem1 = 2131366616;
	public static final int kg_dialog_feedback_problem2 = 2131366617;
	public static final int kg_dialog_feedback_problem3 = 2131366618;
	public static final int kg_dialog_feedback_problem4 = 2131366619;
	public static final int kg_dialog_feedback_problem5 = 2131366620;
	public static final int kg_dialog_feedback_problem_layout = 2131366621;
	public static final int kg_dialog_icon = 2131366622;
	public static final int kg_dialog_image = 2131366623;
	public static final int kg_dialog_left_btn = 2131366624;
	public static final int kg_dialog_push_event = 2131366627;
	public static final int kg_dialog_push_image = 2131366628;
	public static final int kg_dialog_push_text = 2131366629;
	public static final int kg_dialog_push_title = 2131366630;
	public static final int kg_dialog_right_btn = 2131366632;
	public static final int kg_dialog_title = 2131366634;
	public static final int kg_dialog_title_tv = 2131366635;
	public static final int kg_discount_content1 = 2131366639;
	public static final int kg_discount_content2 = 2131366640;
	public static final int kg_discount_content3 = 2131366641;
	public static final int kg_discount_hours = 2131366646;
	public static final int kg_discount_layout = 2131366647;
	public static final int kg_discount_milliseconds = 2131366648;
	public static final int kg_discount_minutes = 2131366649;
	public static final int kg_discount_right_top = 2131366650;
	public static final int kg_discount_seconds = 2131366651;
	public static final int kg_discovery_rec_expert_recycler_view = 2131366653;
	public static final int kg_discovery_relative_layout_singer_avatar = 2131366654;
	public static final int kg_discovery_singer_category_bg = 2131366655;
	public static final int kg_discovery_singer_category_layout = 2131366656;
	public static final int kg_discovery_singer_follow_layout = 2131366657;
	public static final int kg_discovery_singer_follow_text = 2131366658;
	public static final int kg_discovery_singer_header_category_ic = 2131366659;
	public static final int kg_discovery_singer_header_category_layout = 2131366660;
	public static final int kg_discovery_singer_header_focus_1st_singer = 2131366661;
	public static final int kg_discovery_singer_header_focus_2nd_singer = 2131366662;
	public static final int kg_discovery_singer_header_focus_3rd_singer = 2131366663;
	public static final int kg_discovery_singer_header_focus_arrow = 2131366664;
	public static final int kg_discovery_singer_header_focus_ic = 2131366665;
	public static final int kg_discovery_singer_header_focus_text_count = 2131366666;
	public static final int kg_discovery_singer_header_focus_text_singer = 2131366667;
	public static final int kg_discovery_singer_header_heat_left = 2131366668;
	public static final int kg_discovery_singer_header_heat_right = 2131366669;
	public static final int kg_discovery_singer_header_heat_substitute_bg = 2131366670;
	public static final int kg_discovery_singer_header_heat_title = 2131366671;
	public static final int kg_discovery_singer_header_recommend_more_btn = 2131366672;
	public static final int kg_discovery_singer_header_recommend_title = 2131366673;
	public static final int kg_discovery_singer_header_substitute = 2131366674;
	public static final int kg_discovery_singer_item_1st_text = 2131366675;
	public static final int kg_discovery_singer_item_1st_text_layout = 2131366676;
	public static final int kg_discovery_singer_item_2nd_text = 2131366677;
	public static final int kg_discovery_singer_item_avatar = 2131366678;
	public static final int kg_discovery_singer_item_divider = 2131366679;
	public static final int kg_discovery_singer_item_level_layout = 2131366680;
	public static final int kg_discovery_singer_item_text_layout = 2131366681;
	public static final int kg_discovery_singer_recommend_recycler_view = 2131366682;
	public static final int kg_discovery_singer_recycler_view = 2131366683;
	public static final int kg_discovery_special_fragment_collect_user_avatar_one = 2131366684;
	public static final int kg_discovery_special_fragment_collect_user_avatar_three = 2131366685;
	public static final int kg_discovery_special_fragment_collect_user_avatar_two = 2131366686;
	public static final int kg_discovery_special_fragment_header = 2131366687;
	public static final int kg_divider = 2131366688;
	public static final int kg_dolby_limited_player_listen_panel = 2131366689;
	public static final int kg_download_edit_layout = 2131366693;
	public static final int kg_download_item_layout = 2131366694;
	public static final int kg_download_layout = 2131366695;
	public static final int kg_download_manager_download_arrow = 2131366696;
	public static final int kg_download_manager_download_container = 2131366697;
	public static final int kg_download_manager_download_status_btn = 2131366698;
	public static final int kg_download_manager_download_status_hint_tv = 2131366699;
	public static final int kg_download_manager_download_status_layout = 2131366700;
	public static final int kg_download_manager_download_status_tv = 2131366701;
	public static final int kg_download_manager_pause_status_icon = 2131366702;
	public static final int kg_download_onekey_start_layout = 2131366703;
	public static final int kg_download_onekey_start_tips = 2131366704;
	public static final int kg_downloading_head_layout = 2131366705;
	public static final int kg_dynamic_content_filter_all = 2131366707;
	public static final int kg_dynamic_content_filter_music = 2131366708;
	public static final int kg_dynamic_content_filter_picture = 2131366709;
	public static final int kg_dynamic_content_filter_video = 2131366710;
	public static final int kg_dynamic_share_falg = 2131366716;
	public static final int kg_dynamic_share_friend = 2131366717;
	public static final int kg_dynamic_share_guide_view = 2131366718;
	public static final int kg_dynamic_share_item_album_icon = 2131366719;
	public static final int kg_dynamic_share_item_bg = 2131366720;
	public static final int kg_dynamic_share_item_comment = 2131366721;
	public static final int kg_dynamic_share_item_down = 2131366722;
	public static final int kg_dynamic_share_item_fav = 2131366723;
	public static final int kg_dynamic_share_item_full_screen = 2131366724;
	public static final int kg_dynamic_share_item_lyric_view = 2131366725;
	public static final int kg_dynamic_share_item_mask_bg = 2131366726;
	public static final int kg_dynamic_share_item_paly = 2131366727;
	public static final int kg_dynamic_share_item_seek = 2131366728;
	public static final int kg_dynamic_share_item_seek_cur = 2131366729;
	public static final int kg_dynamic_share_item_seek_layout = 2131366730;
	public static final int kg_dynamic_share_item_seek_song_name = 2131366731;
	public static final int kg_dynamic_share_item_seek_sum = 2131366732;
	public static final int kg_dynamic_share_item_share = 2131366733;
	public static final int kg_dynamic_share_item_top_download_gif = 2131366734;
	public static final int kg_dynamic_share_item_top_guide_mask = 2131366735;
	public static final int kg_dynamic_share_item_top_guide_mask_layout = 2131366736;
	public static final int kg_dynamic_share_item_top_mask_bg = 2131366737;
	public static final int kg_dynamic_share_lable_template_listview = 2131366738;
	public static final int kg_dynamic_share_layout = 2131366739;
	public static final int kg_dynamic_share_list_layout = 2131366740;
	public static final int kg_dynamic_share_lyric_first = 2131366741;
	public static final int kg_dynamic_share_lyric_four = 2131366742;
	public static final int kg_dynamic_share_lyric_line = 2131366743;
	public static final int kg_dynamic_share_lyric_second = 2131366744;
	public static final int kg_dynamic_share_lyric_third = 2131366745;
	public static final int kg_dynamic_share_main_bg = 2131366746;
	public static final int kg_dynamic_share_main_btn_back = 2131366747;
	public static final int kg_dynamic_share_main_vertical = 2131366748;
	public static final int kg_dynamic_share_main_viewpage = 2131366749;
	public static final int kg_dynamic_share_main_viewpage_vertical = 2131366750;
	public static final int kg_dynamic_share_more = 2131366751;
	public static final int kg_dynamic_share_other = 2131366752;
	public static final int kg_dynamic_share_qq = 2131366753;
	public static final int kg_dynamic_share_qzone = 2131366754;
	public static final int kg_dynamic_share_root = 2131366755;
	public static final int kg_dynamic_share_table_listview = 2131366756;
	public static final int kg_dynamic_share_table_name = 2131366757;
	public static final int kg_dynamic_share_template_dialog_bg_view = 2131366758;
	public static final int kg_dynamic_share_template_down_status = 2131366759;
	public static final int kg_dynamic_share_template_flag = 2131366760;
	public static final int kg_dynamic_share_template_history = 2131366761;
	public static final int kg_dynamic_share_template_image = 2131366762;
	public static final int kg_dynamic_share_template_listview = 2131366763;
	public static final int kg_dynamic_share_template_mask = 2131366764;
	public static final int kg_dynamic_share_template_size = 2131366765;
	public static final int kg_dynamic_share_template_text = 2131366766;
	public static final int kg_dynamic_share_text = 2131366767;
	public static final int kg_dynamic_share_weibo = 2131366768;
	public static final int kg_dynamic_share_weixin = 2131366769;
	public static final int kg_edit_model = 2131366771;
	public static final int kg_edit_model_layout = 2131366772;
	public static final int kg_edit_remark_layout = 2131366773;
	public static final int kg_empty_view = 2131366774;
	public static final int kg_entrance_icon = 2131366775;
	public static final int kg_eq_setting_switch_tab = 2131366776;
	public static final int kg_eq_tab_normal = 2131366777;
	public static final int kg_eq_tab_singer = 2131366778;
	public static final int kg_eq_tab_viper = 2131366779;
	public static final int kg_error_text = 2131366780;
	public static final int kg_error_tip = 2131366781;
	public static final int kg_et_remark = 2131366782;
	public static final int kg_fake_share_content = 2131366783;
	public static final int kg_fb_detail_empty = 2131366784;
	public static final int kg_fb_detail_feed_contact = 2131366785;
	public static final int kg_fb_detail_feed_contract_ly = 2131366786;
	public static final int kg_fb_detail_feed_send = 2131366787;
	public static final int kg_fb_detail_img = 2131366788;
	public static final int kg_fb_detail_item_custom = 2131366789;
	public static final int kg_fb_detail_item_custom_content = 2131366790;
	public static final int kg_fb_detail_item_custom_time = 2131366791;
	public static final int kg_fb_detail_item_host = 2131366792;
	public static final int kg_fb_detail_item_host_content = 2131366793;
	public static final int kg_fb_detail_item_host_time = 2131366794;
	public static final int kg_fb_detail_item_part_time = 2131366795;
	public static final int kg_fb_detail_list = 2131366796;
	public static final int kg_fb_detail_loading = 2131366797;
	public static final int kg_fb_detail_main_layout = 2131366798;
	public static final int kg_fb_detail_mask_layer = 2131366799;
	public static final int kg_fb_detail_show_tips = 2131366800;
	public static final int kg_fb_history_list = 2131366801;
	public static final int kg_fb_list_item_content = 2131366802;
	public static final int kg_fb_list_item_num = 2131366803;
	public static final int kg_fb_list_item_num_ll = 2131366804;
	public static final int kg_fb_list_item_time = 2131366805;
	public static final int kg_fb_list_loading = 2131366806;
	public static final int kg_fee_eq_bottom_bg = 2131366807;
	public static final int kg_fee_eq_bottom_pad = 2131366808;
	public static final int kg_fee_eq_btn = 2131366809;
	public static final int kg_fee_eq_content = 2131366810;
	public static final int kg_fee_eq_dialog_ad = 2131366811;
	public static final int kg_fee_eq_dialog_bg = 2131366812;
	public static final int kg_fee_eq_dialog_close = 2131366813;
	public static final int kg_fee_eq_dialog_content = 2131366814;
	public static final int kg_fee_fav_song_play_tip_dialog_base_layout = 2131366824;
	public static final int kg_fee_fav_song_play_tip_dialog_bg = 2131366825;
	public static final int kg_fee_fav_song_play_tip_dialog_close_btn = 2131366826;
	public static final int kg_fee_fav_song_play_tip_dialog_due_btn = 2131366827;
	public static final int kg_fee_fav_song_play_tip_dialog_otherarea = 2131366828;
	public static final int kg_fee_fav_song_play_tip_dialog_prompt = 2131366829;
	public static final int kg_fee_fav_song_play_tip_dialog_root_layout = 2131366830;
	public static final int kg_fee_fav_song_play_tip_dialog_second_text = 2131366831;
	public static final int kg_fee_fav_song_play_tip_dialog_singer_layout = 2131366832;
	public static final int kg_fee_song_limite_dialog_bg = 2131366842;
	public static final int kg_first_design_logo = 2131366846;
	public static final int kg_flexo_web_layout = 2131366847;
	public static final int kg_flow_special_comment_keyboard_layout_space = 2131366856;
	public static final int kg_flow_web_aireader_bottom_mask = 2131366858;
	public static final int kg_flow_web_qa_keyboard_layout = 2131366859;
	public static final int kg_flow_web_reader_bottom_mask = 2131366860;
	public static final int kg_footer_shadow = 2131366862;
	public static final int kg_forbidden_help_btn = 2131366863;
	public static final int kg_forbidden_help_text = 2131366864;
	public static final int kg_forbidden_help_text_title = 2131366865;
	public static final int kg_fragment_title = 2131366867;
	public static final int kg_friend_auth_state = 2131366880;
	public static final int kg_friend_icon1 = 2131366881;
	public static final int kg_friend_icon2 = 2131366882;
	public static final int kg_friend_icon3 = 2131366883;
	public static final int kg_friend_sex = 2131366884;
	public static final int kg_friend_two_layout = 2131366885;
	public static final int kg_fx_line = 2131366886;
	public static final int kg_go_btn = 2131366887;
	public static final int kg_groud_item_layout = 2131366889;
	public static final int kg_guide0_content_iv1 = 2131366890;
	public static final int kg_guide0_content_iv2 = 2131366891;
	public static final int kg_guide0_content_iv3 = 2131366892;
	public static final int kg_guide0_content_iv4 = 2131366893;
	public static final int kg_guide0_sing_iv = 2131366894;
	public static final int kg_guide0_tool_iv = 2131366895;
	public static final int kg_guide1_bottom_iv = 2131366896;
	public static final int kg_guide1_mid_iv = 2131366897;
	public static final int kg_guide1_sing_iv = 2131366898;
	public static final int kg_guide1_top_iv = 2131366899;
	public static final int kg_guide2_banner_bg_iv = 2131366900;
	public static final int kg_guide2_banner_circle1_iv = 2131366901;
	public static final int kg_guide2_banner_circle2_iv = 2131366902;
	public static final int kg_guide2_banner_label_iv = 2131366903;
	public static final int kg_guide2_content1_iv = 2131366904;
	public static final int kg_guide2_content2_iv = 2131366905;
	public static final int kg_guide2_switch_iv = 2131366906;
	public static final int kg_guide2_tips_3d_iv = 2131366907;
	public static final int kg_guide2_tips_sound_comment_iv = 2131366908;
	public static final int kg_guide2_tips_star_sound_iv = 2131366909;
	public static final int kg_guide3_bottom_bg_iv = 2131366910;
	public static final int kg_guide3_content_chat_iv = 2131366911;
	public static final int kg_guide3_content_live_room_iv = 2131366912;
	public static final int kg_guide3_content_live_room_rly = 2131366913;
	public static final int kg_guide3_content_note_iv = 2131366914;
	public static final int kg_guide3_tips_gift_iv = 2131366915;
	public static final int kg_guide3_tips_swipe_iv = 2131366916;
	public static final int kg_guide3_top_bg_iv = 2131366917;
	public static final int kg_guide4_bottom_iv = 2131366918;
	public static final int kg_guide4_circle_iv = 2131366919;
	public static final int kg_guide4_mid_iv = 2131366920;
	public static final int kg_guide4_run_mode_tips_iv = 2131366921;
	public static final int kg_guide4_top_iv = 2131366922;
	public static final int kg_guide_content_lly = 2131366924;
	public static final int kg_guide_content_right_iv = 2131366925;
	public static final int kg_guide_tip = 2131366928;
	public static final int kg_guide_tip_layout = 2131366929;
	public static final int kg_guide_top_bg_iv = 2131366930;
	public static final int kg_header_shadow = 2131366931;
	public static final int kg_history_video_content_layout = 2131366932;
	public static final int kg_history_video_item_more = 2131366933;
	public static final int kg_history_video_item_portrait = 2131366934;
	public static final int kg_history_video_item_tag = 2131366935;
	public static final int kg_history_video_item_text_one = 2131366936;
	public static final int kg_history_video_item_text_two = 2131366937;
	public static final int kg_hot_skin_sort_icon = 2131366938;
	public static final int kg_icon_ibtn = 2131366939;
	public static final int kg_image = 2131366940;
	public static final int kg_image_view_delete = 2131366941;
	public static final int kg_image_view_photo_gallery_item = 2131366942;
	public static final int kg_image_view_upload_photo = 2131366943;
	public static final int kg_image_view_user_photo = 2131366944;
	public static final int kg_imageview_contact_icon = 2131366945;
	public static final int kg_indentify_dialog_guid_bg = 2131366947;
	public static final int kg_indetify_dialog_create = 2131366948;
	public static final int kg_info_water = 2131366949;
	public static final int kg_input_edt_linear = 2131366950;
	public static final int kg_input_error_text = 2131366951;
	public static final int kg_input_name_error_text = 2131366952;
	public static final int kg_input_num_error_text = 2131366953;
	public static final int kg_input_verify_code = 2131366954;
	public static final int kg_intro_view = 2131366955;
	public static final int kg_item_container = 2131366956;
	public static final int kg_kan_live_category1 = 2131366962;
	public static final int kg_kan_live_category1_img = 2131366963;
	public static final int kg_kan_live_category1_txt = 2131366964;
	public static final int kg_kan_live_category2 = 2131366965;
	public static final int kg_kan_live_category2_img = 2131366966;
	public static final int kg_kan_live_category2_txt = 2131366967;
	public static final int kg_kan_live_category3 = 2131366968;
	public static final int kg_kan_live_category3_img = 2131366969;
	public static final int kg_kan_live_category3_txt = 2131366970;
	public static final int kg_kan_live_category_me = 2131366971;
	public static final int kg_kan_live_category_me_img = 2131366972;
	public static final int kg_kan_live_category_me_txt = 2131366973;
	public static final int kg_kan_live_category_search = 2131366974;
	public static final int kg_kan_live_category_search_img = 2131366975;
	public static final int kg_kan_live_category_search_txt = 2131366976;
	public static final int kg_kan_live_list_content_left = 2131366977;
	public static final int kg_kan_live_list_content_right = 2131366978;
	public static final int kg_kan_live_list_download_fx = 2131366979;
	public static final int kg_kan_live_list_more = 2131366980;
	public static final int kg_kan_live_list_more_line_vertical = 2131366981;
	public static final int kg_kan_live_list_title_line = 2131366982;
	public static final int kg_kan_live_list_title_text = 2131366983;
	public static final int kg_kan_live_listview = 2131366984;
	public static final int kg_kan_live_next_refresh_icon = 2131366985;
	public static final int kg_kan_live_next_refresh_layout = 2131366986;
	public static final int kg_kan_live_tips = 2131366987;
	public static final int kg_ktv_chorus_icon = 2131366988;
	public static final int kg_ktv_download_btn_id = 2131366989;
	public static final int kg_ktv_download_song_layout = 2131366990;
	public static final int kg_ktv_file_size = 2131366991;
	public static final int kg_ktv_file_size_split = 2131366992;
	public static final int kg_ktv_hq_icon = 2131366993;
	public static final int kg_ktv_line = 2131366994;
	public static final int kg_ktv_p2p_icon = 2131366995;
	public static final int kg_ktv_pitch_icon = 2131366996;
	public static final int kg_ktv_selected_right_layout = 2131366997;
	public static final int kg_ktv_silence_icon = 2131366998;
	public static final int kg_ktv_singer_name = 2131366999;
	public static final int kg_ktv_song_name = 2131367000;
	public static final int kg_ktv_song_name_layout = 2131367001;
	public static final int kg_ktv_trans_icon = 2131367002;
	public static final int kg_priribex_anchor_name = 2131367003;
	public static final int kg_priribex_around_no_result = 2131367004;
	public static final int kg_priribex_bottom_blur = 2131367005;
	public static final int kg_priribex_bottom_shadow = 2131367006;
	public static final int kg_priribex_common_title_bar_text = 2131367007;
	public static final int kg_priribex_container_layout = 2131367008;
	public static final int kg_priribex_current_live = 2131367009;
	public static final int kg_priribex_down_hint = 2131367010;
	public static final int kg_priribex_follow_status = 2131367011;
	public static final int kg_priribex_image = 2131367012;
	public static final int kg_priribex_img_container = 2131367013;
	public static final int kg_priribex_item_city = 2131367014;
	public static final int kg_priribex_item_image = 2131367015;
	public static final int kg_priribex_label_layout = 2131367016;
	public static final int kg_priribex_label_tv = 2131367017;
	public static final int kg_priribex_listen_count = 2131367018;
	public static final int kg_priribex_live_pandent = 2131367019;
	public static final int kg_priribex_live_pandent_main = 2131367020;
	public static final int kg_priribex_map_container_layout = 2131367021;
	public static final int kg_priribex_map_delete_btn = 2131367022;
	public static final int kg_priribex_map_search_btn = 2131367023;
	public static final int kg_priribex_map_search_cancel = 2131367024;
	public static final int kg_priribex_mapview = 2131367025;
	public static final int kg_priribex_name_container = 2131367026;
	public static final int kg_priribex_no_result = 2131367027;
	public static final int kg_priribex_no_result_remind = 2131367028;
	public static final int kg_priribex_playing_fav = 2131367029;
	public static final int kg_priribex_poi_list = 2131367030;
	public static final int kg_priribex_poi_name = 2131367031;
	public static final int kg_priribex_poi_select = 2131367032;
	public static final int kg_priribex_rec_item_container = 2131367033;
	public static final int kg_priribex_room_name = 2131367034;
	public static final int kg_priribex_search_bar = 2131367035;
	public static final int kg_priribex_search_layout = 2131367036;
	public static final int kg_priribex_search_list = 2131367037;
	public static final int kg_priribex_select_enable = 2131367038;
	public static final int kg_priribex_select_unable = 2131367039;
	public static final int kg_priribex_select_view = 2131367040;
	public static final int kg_priribex_shadow_view = 2131367041;
	public static final int kg_priribex_song_container = 2131367042;
	public static final int kg_priribex_song_list = 2131367043;
	public static final int kg_priribex_song_tab_bar = 2131367044;
	public static final int kg_priribex_tip_list = 2131367045;
	public static final int kg_priribex_up_search = 2131367046;
	public static final int kg_priribex_up_search_edit = 2131367047;
	public static final int kg_priribex_voice_card_circle = 2131367048;
	public static final int kg_kvideo_more_delete = 2131367049;
	public static final int kg_kvideo_more_report = 2131367050;
	public static final int kg_kvideo_more_save_to_local = 2131367051;
	public static final int kg_lbook_loading_root_layout = 2131367053;
	public static final int kg_lbook_pretend_loading_layout_viewstub = 2131367054;
	public static final int kg_list_content = 2131367055;
	public static final int kg_list_dialog_divider = 2131367056;
	public static final int kg_list_item_pos = 2131367057;
	public static final int kg_list_item_realPos = 2131367058;
	public static final int kg_list_view = 2131367059;
	public static final int kg_listen_slide_bottom_line = 2131367060;
	public static final int kg_listen_slide_menu_boot_sound = 2131367061;
	public static final int kg_listen_slide_menu_bottom = 2131367062;
	public static final int kg_listen_slide_menu_bottom_dlna = 2131367063;
	public static final int kg_listen_slide_menu_bottom_dlna_btn = 2131367064;
        public static final int kg_listen_slide_menu_bottom_dlna_txt = 2131367065;
        public static final int kg_listen_slide_menu_bottom_exit_btn = 2131367066;
        public static final int kg_listen_slide_menu_bottom_exit_container = 2131367067;
        public static final int kg_listen_slide_menu_bottom_exit_txt = 2131367068;
        public static final int kg_listen_slide_menu_bottom_login_btn = 2131367069;
        public static final int kg_listen_slide_menu_bottom_login_container = 2131367070;
        public static final int kg_listen_slide_menu_bottom_login_txt = 2131367071;
        public static final int kg_listen_slide_menu_bottom_setting_btn = 2131367072;
        public static final int kg_listen_slide_menu_bottom_setting_container = 2131367073;
        public static final int kg_listen_slide_menu_bottom_setting_txt = 2131367074;
        public static final int kg_listen_slide_menu_content = 2131367075;
        public static final int kg_listen_slide_menu_content_ly = 2131367076;
        public static final int kg_listen_slide_menu_freemode_entrance = 2131367077;
        public static final int kg_listen_slide_menu_header = 2131367078;
        public static final int kg_listen_slide_menu_header_icon = 2131367079;
        public static final int kg_listen_slide_menu_header_loading_text = 2131367080;
        public static final int kg_listen_slide_menu_header_name_container = 2131367081;
        public static final int kg_listen_slide_menu_header_name_switcher = 2131367082;
        public static final int kg_listen_slide_menu_header_primary_name = 2131367083;
        public static final int kg_listen_slide_menu_header_secondary_music_iv = 2131367084;
        public static final int kg_listen_slide_menu_header_secondary_vip_iv = 2131367085;
        public static final int kg_listen_slide_menu_header_skin_entr = 2131367086;
        public static final int kg_listen_slide_menu_header_skin_red_dot = 2131367087;
        public static final int kg_listen_slide_menu_item_forward = 2131367088;
        public static final int kg_listen_slide_menu_item_ok = 2131367089;
        public static final int kg_listen_slide_menu_mine_message_center = 2131367090;
        public static final int kg_listen_slide_menu_monthly_traffic = 2131367091;
        public static final int kg_listen_slide_menu_msg_center = 2131367092;
        public static final int kg_listen_slide_menu_music_alarm = 2131367093;
        public static final int kg_listen_slide_menu_music_wish = 2131367094;
        public static final int kg_listen_slide_menu_primary_name = 2131367095;
        public static final int kg_listen_slide_menu_red_dot = 2131367096;
        public static final int kg_listen_slide_menu_red_dot_new_number = 2131367097;
        public static final int kg_listen_slide_menu_red_dot_number = 2131367098;
        public static final int kg_listen_slide_menu_ring = 2131367099;
        public static final int kg_listen_slide_menu_secondary_name = 2131367100;
        public static final int kg_listen_slide_menu_skin_center = 2131367101;
        public static final int kg_listen_slide_menu_switch_desk_top = 2131367102;
        public static final int kg_listen_slide_menu_switch_desk_top_item = 2131367103;
        public static final int kg_listen_slide_menu_switch_desk_top_txt = 2131367104;
        public static final int kg_listen_slide_menu_switch_lock_screen = 2131367105;
        public static final int kg_listen_slide_menu_switch_lock_screen_item = 2131367106;
        public static final int kg_listen_slide_menu_switch_lock_screen_txt = 2131367107;
        public static final int kg_listen_slide_menu_switch_lyric_lock_btn = 2131367108;
        public static final int kg_listen_slide_menu_switch_offline = 2131367109;
        public static final int kg_listen_slide_menu_switch_offline_item = 2131367110;
        public static final int kg_listen_slide_menu_switch_offline_txt = 2131367111;
        public static final int kg_listen_slide_menu_tools = 2131367112;
        public static final int kg_listen_slide_menu_vip_center = 2131367113;
        public static final int kg_listen_slide_menu_viper_audio = 2131367114;
        public static final int kg_listen_slide_middle_line = 2131367115;
        public static final int kg_listen_slide_middle_line_ly = 2131367116;
        public static final int kg_listen_slide_new_menu_switch_lay = 2131367117;
        public static final int kg_listen_slide_red_dot_ly = 2131367118;
        public static final int kg_listen_slide_top_line = 2131367119;
        public static final int kg_ll_dialog_content = 2131367120;
        public static final int kg_load_more = 2131367122;
        public static final int kg_loading_bar = 2131367123;
        public static final int kg_loading_view = 2131367124;
        public static final int kg_local_album_search_no_result = 2131367125;
        public static final int kg_local_empty = 2131367126;
        public static final int kg_local_invalid_audio_btn = 2131367130;
        public static final int kg_local_invalid_audio_list_item = 2131367134;
        public static final int kg_local_invalid_audio_text = 2131367136;
        public static final int kg_local_invalid_empty_layout = 2131367137;
        public static final int kg_local_list_header_search = 2131367138;
        public static final int kg_local_list_search_footer_btn = 2131367139;
        public static final int kg_local_list_search_footer_count = 2131367140;
        public static final int kg_local_song_list = 2131367145;
        public static final int kg_login_copyright_layout = 2131367152;
        public static final int kg_login_copyright_privacy = 2131367154;
        public static final int kg_login_copyright_prompt = 2131367156;
        public static final int kg_login_copyright_server = 2131367157;
        public static final int kg_login_text_divider = 2131367162;
        public static final int kg_login_text_divider2 = 2131367163;
        public static final int kg_login_title_bar = 2131367164;
        public static final int kg_login_title_bar_btn_back = 2131367165;
        public static final int kg_login_userlist_layout_container = 2131367166;
        public static final int kg_login_userlist_layout_item_container = 2131367167;
        public static final int kg_login_userlist_layout_item_divider = 2131367168;
        public static final int kg_login_username_container = 2131367169;
        public static final int kg_logo = 2131367170;
        public static final int kg_lyric_bottom_ac_iv = 2131367171;
        public static final int kg_lyric_bottom_qrcode = 2131367172;
        public static final int kg_lyric_guide_lottie = 2131367173;
        public static final int kg_lyric_offset_title = 2131367174;
        public static final int kg_lyric_poster_bottom_layout = 2131367175;
        public static final int kg_lyric_poster_content = 2131367176;
        public static final int kg_lyric_viewpager = 2131367177;
        public static final int kg_machine_name = 2131367178;
        public static final int kg_map_poi_item_container = 2131367179;
        public static final int kg_marquee_title = 2131367180;
        public static final int kg_media_mv_relate_layout_bg = 2131367181;
        public static final int kg_media_mv_relate_list = 2131367182;
        public static final int kg_media_mv_relate_list_layout = 2131367183;
        public static final int kg_menu_guide_tip_root_layout = 2131367184;
        public static final int kg_menu_msg_font_setting = 2131367185;
        public static final int kg_menu_msg_new_chat = 2131367186;
        public static final int kg_menu_msg_setting = 2131367187;
        public static final int kg_menu_music_zone_list = 2131367188;
        public static final int kg_menu_music_zone_report = 2131367189;
        public static final int kg_menu_music_zone_ta = 2131367190;
        public static final int kg_menu_music_zone_unfollow = 2131367191;
        public static final int kg_message_center_menu_detele = 2131367192;
        public static final int kg_message_center_menu_disturb = 2131367193;
        public static final int kg_message_center_menu_middle = 2131367194;
        public static final int kg_message_center_menu_only_detele = 2131367195;
        public static final int kg_message_center_prompt_ly = 2131367196;
        public static final int kg_middle_reply_layout = 2131367197;
        public static final int kg_mine_card_more_pop_privacy_setting = 2131367198;
        public static final int kg_modify_email_btn = 2131367203;
        public static final int kg_modify_email_container = 2131367204;
        public static final int kg_modify_email_edit = 2131367205;
        public static final int kg_modify_email_edit_container = 2131367206;
        public static final int kg_modify_pwd_container = 2131367207;
        public static final int kg_modify_pwd_edit = 2131367208;
        public static final int kg_modify_pwd_tips = 2131367209;
        public static final int kg_modify_user_account_student_auth = 2131367210;
        public static final int kg_modify_user_kgcoin = 2131367211;
        public static final int kg_month_proxy_unicom_introduce_dialog_close_btn = 2131367212;
        public static final int kg_month_proxy_unicom_introduce_dialog_no_btn = 2131367213;
        public static final int kg_month_proxy_unicom_introduce_dialog_show_iv = 2131367214;
        public static final int kg_month_proxy_unicom_introduce_dialog_show_txt = 2131367215;
        public static final int kg_month_proxy_unicom_introduce_dialog_yes_btn = 2131367216;
        public static final int kg_msg_comment_content = 2131367217;
        public static final int kg_msg_comment_item_layout = 2131367218;
        public static final int kg_msg_comment_main_layout = 2131367219;
        public static final int kg_msg_comment_my_content = 2131367220;
        public static final int kg_msg_comment_name = 2131367221;
        public static final int kg_msg_comment_photo = 2131367222;
        public static final int kg_msg_comment_reply = 2131367223;
        public static final int kg_msg_comment_source = 2131367224;
        public static final int kg_msg_comment_time = 2131367225;
        public static final int kg_msg_friend_load_tv = 2131367226;
        public static final int kg_msg_iv_upvote = 2131367227;
        public static final int kg_msg_listview = 2131367228;
        public static final int kg_msg_ll_content = 2131367229;
        public static final int kg_msg_no_login_layout = 2131367230;
        public static final int kg_msg_no_net_layout = 2131367231;
        public static final int kg_msg_notify_permission_layout = 2131367232;
        public static final int kg_msgcenter_temp_ll = 2131367233;
        public static final int kg_music_alarm_list_item1 = 2131367235;
        public static final int kg_music_alarm_list_item2 = 2131367236;
        public static final int kg_music_alarm_list_item3 = 2131367237;
        public static final int kg_music_alarm_list_item4 = 2131367238;
        public static final int kg_music_alarm_setting_dialog_scrollview = 2131367239;
        public static final int kg_music_bottom_share_layout = 2131367240;
        public static final int kg_music_dialog_ad = 2131367241;
        public static final int kg_music_dialog_bg = 2131367242;
        public static final int kg_music_dialog_bottom_bg = 2131367243;
        public static final int kg_music_dialog_bottom_pad = 2131367244;
        public static final int kg_music_dialog_close = 2131367245;
        public static final int kg_music_dialog_coin_buy = 2131367247;
        public static final int kg_music_dialog_content = 2131367248;
        public static final int kg_music_dialog_discount_layout = 2131367249;
        public static final int kg_music_dialog_exchange = 2131367250;
        public static final int kg_music_dialog_online_play = 2131367251;
        public static final int kg_music_dialog_pad = 2131367252;
        public static final int kg_music_dialog_pkg_buy = 2131367253;
        public static final int kg_music_dialog_pkg_buy_layout = 2131367254;
        public static final int kg_music_dialog_root_view = 2131367256;
        public static final int kg_music_dialog_second_tip = 2131367257;
        public static final int kg_music_dialog_songname = 2131367258;
        public static final int kg_music_dialog_ssvip_icon = 2131367259;
        public static final int kg_music_dialog_time_layou = 2131367260;
        public static final int kg_music_dialog_tip = 2131367263;
        public static final int kg_music_dialog_tip_second = 2131367264;
        public static final int kg_music_dialog_titile = 2131367265;
        public static final int kg_music_down_another_function_descript = 2131367267;
        public static final int kg_music_down_bold_line = 2131367268;
        public static final int kg_music_down_bold_line2 = 2131367269;
        public static final int kg_music_down_line1 = 2131367270;
        public static final int kg_music_down_line2 = 2131367271;
        public static final int kg_music_download_btn = 2131367272;
        public static final int kg_music_fees_album_buttum_tips2 = 2131367280;
        public static final int kg_music_fees_fees_layout = 2131367281;
        public static final int kg_music_fees_new_fees = 2131367282;
        public static final int kg_music_fees_old_fees = 2131367283;
        public static final int kg_music_fees_remain_fees = 2131367284;
        public static final int kg_music_fees_song_msg = 2131367285;
        public static final int kg_music_lyric_bottom_share_layout = 2131367286;
        public static final int kg_music_negative_btn = 2131367287;
        public static final int kg_music_positive_btn = 2131367288;
        public static final int kg_music_share_friend_icon = 2131367289;
        public static final int kg_music_zone_emtpy_add_friends = 2131367290;
        public static final int kg_music_zone_emtpy_tips = 2131367291;
        public static final int kg_music_zone_entry_root_layout = 2131367292;
        public static final int kg_mv_ad_btn_exit = 2131367295;
        public static final int kg_mv_ad_second = 2131367296;
        public static final int kg_mv_artist_name = 2131367297;
        public static final int kg_mv_comment_stub = 2131367298;
        public static final int kg_mv_duration = 2131367299;
        public static final int kg_mv_empty_layout = 2131367300;
        public static final int kg_mv_empty_txt = 2131367301;
        public static final int kg_mv_filter_region_category = 2131367302;
        public static final int kg_mv_filter_region_tv_tag = 2131367303;
        public static final int kg_mv_filter_reset_region_iv = 2131367304;
        public static final int kg_mv_filter_sort_category = 2131367305;
        public static final int kg_mv_filter_sort_reset_iv = 2131367306;
        public static final int kg_mv_filter_sort_tv_tag = 2131367307;
        public static final int kg_mv_fragment_header = 2131367308;
        public static final int kg_mv_img = 2131367309;
        public static final int kg_mv_info_layout = 2131367310;
        public static final int kg_mv_loading_bar = 2131367311;
        public static final int kg_mv_name = 2131367312;
        public static final int kg_mv_play_backend = 2131367313;
        public static final int kg_mv_play_count = 2131367314;
        public static final int kg_mv_rec_banner = 2131367315;
        public static final int kg_mv_rec_label = 2131367316;
        public static final int kg_mv_refresh_layout = 2131367317;
        public static final int kg_mv_relate_left_btn = 2131367318;
        public static final int kg_mv_relate_list = 2131367319;
        public static final int kg_mv_relate_right_btn = 2131367320;
        public static final int kg_mv_report = 2131367321;
        public static final int kg_mv_share_label = 2131367322;
        public static final int kg_mv_song_info = 2131367323;
        public static final int kg_mv_song_name = 2131367324;
        public static final int kg_mv_sub_description = 2131367325;
        public static final int kg_mv_sub_fragment_header = 2131367326;
        public static final int kg_mv_sub_tab_icon = 2131367327;
        public static final int kg_mv_tab_indicator = 2131367328;
        public static final int kg_mv_type_group = 2131367329;
        public static final int kg_mv_type_hot = 2131367330;
        public static final int kg_mv_type_new = 2131367331;
        public static final int kg_nav_count_tv = 2131367336;
        public static final int kg_nav_red_dot_icon_iv = 2131367337;
        public static final int kg_navigation_add_friend = 2131367338;
        public static final int kg_navigation_asset_cloud = 2131367339;
        public static final int kg_navigation_asset_comment = 2131367340;
        public static final int kg_navigation_asset_ksong = 2131367341;
        public static final int kg_navigation_asset_musician = 2131367342;
        public static final int kg_navigation_asset_myasset = 2131367343;
        public static final int kg_navigation_asset_shortvideo = 2131367344;
        public static final int kg_navigation_asset_video = 2131367345;
        public static final int kg_navigation_audio_indentify = 2131367346;
        public static final int kg_navigation_extra_layout = 2131367347;
        public static final int kg_navigation_feature_carmode = 2131367348;
        public static final int kg_navigation_feature_creator = 2131367349;
        public static final int kg_navigation_feature_guess = 2131367350;
        public static final int kg_navigation_feature_musicapp = 2131367351;
        public static final int kg_navigation_feature_ringtone = 2131367352;
        public static final int kg_navigation_feature_runmode = 2131367353;
        public static final int kg_navigation_feature_timingoff = 2131367354;
        public static final int kg_navigation_feature_transfor = 2131367355;
        public static final int kg_navigation_feature_youngthmode = 2131367356;
        public static final int kg_navigation_first_advertise_scroll = 2131367357;
        public static final int kg_navigation_priribex_close_btn = 2131367358;
        public static final int kg_navigation_priribex_follow_entry = 2131367359;
        public static final int kg_navigation_priribex_follow_red_point = 2131367360;
        public static final int kg_navigation_priribex_item_layout = 2131367361;
        public static final int kg_navigation_last_advertise_scroll = 2131367362;
        public static final int kg_navigation_line = 2131367363;
        public static final int kg_navigation_live_close_btn = 2131367370;
        public static final int kg_navigation_local_bubble_i = 2131367373;
        public static final int kg_navigation_local_container_line_1 = 2131367374;
        public static final int kg_navigation_local_entry = 2131367375;
        public static final int kg_navigation_local_entry_all_music_container = 2131367376;
        public static final int kg_navigation_local_entry_bookshelf_container = 2131367377;
        public static final int kg_navigation_local_entry_container = 2131367378;
        public static final int kg_navigation_local_entry_count = 2131367379;
        public static final int kg_navigation_local_entry_download_container = 2131367380;
        public static final int kg_navigation_local_entry_fav_container_new = 2131367382;
        public static final int kg_navigation_local_entry_image = 2131367385;
        public static final int kg_navigation_local_entry_ksong_container = 2131367388;
        public static final int kg_navigation_local_entry_label = 2131367390;
        public static final int kg_navigation_local_entry_later_listen_container = 2131367392;
        public static final int kg_navigation_local_entry_live_right_arrow = 2131367393;
        public static final int kg_navigation_local_entry_loading = 2131367394;
        public static final int kg_navigation_local_entry_local_music_container = 2131367395;
        public static final int kg_navigation_local_entry_mine_asset_container = 2131367396;
        public static final int kg_navigation_local_entry_music_cloud_container = 2131367397;
        public static final int kg_navigation_local_entry_playlist_container = 2131367399;
        public static final int kg_navigation_local_entry_radio_container = 2131367401;
        public static final int kg_navigation_local_entry_recent_container = 2131367402;
        public static final int kg_navigation_local_entry_recommend_daily_container = 2131367403;
        public static final int kg_navigation_local_entry_red_dot = 2131367404;
        public static final int kg_navigation_local_music_container = 2131367405;
        public static final int kg_navigation_local_music_iv = 2131367406;
        public static final int kg_navigation_local_music_lay = 2131367407;
        public static final int kg_navigation_local_music_num_txt = 2131367408;
        public static final int kg_navigation_local_music_random_btn = 2131367409;
        public static final int kg_navigation_local_music_random_ly = 2131367410;
        public static final int kg_navigation_local_music_scanning_ly = 2131367411;
        public static final int kg_navigation_local_splash = 2131367412;
        public static final int kg_navigation_mine_entry_priribex_close_icon = 2131367413;
        public static final int kg_navigation_mine_entry_priribex_follow_entry_layout = 2131367414;
        public static final int kg_navigation_mine_entry_novel_entry_layout = 2131367415;
        public static final int kg_navigation_mini_app_rl = 2131367416;
        public static final int kg_navigation_musiczone_entry_container = 2131367417;
        public static final int kg_navigation_my_qr_code = 2131367418;
        public static final int kg_navigation_net_entry = 2131367419;
        public static final int kg_navigation_net_entry_advertise = 2131367420;
        public static final int kg_navigation_net_entry_advertise_btn = 2131367421;
        public static final int kg_navigation_net_entry_advertise_container = 2131367422;
        public static final int kg_navigation_net_entry_advertise_txt = 2131367423;
        public static final int kg_navigation_net_entry_advertise_txt1 = 2131367424;
        public static final int kg_navigation_net_entry_advertise_viewswitcher = 2131367425;
        public static final int kg_navigation_net_entry_album_txt = 2131367426;
        public static final int kg_navigation_net_entry_asset_container = 2131367427;
        public static final int kg_navigation_net_entry_channel_container = 2131367428;
        public static final int kg_navigation_net_entry_divide_below_advertise_entry = 2131367429;
        public static final int kg_navigation_net_entry_divide_below_feedback_entry = 2131367430;
        public static final int kg_navigation_net_entry_divide_below_game_entry = 2131367431;
        public static final int kg_navigation_net_entry_feedback_container = 2131367432;
        public static final int kg_navigation_net_entry_feedback_tips_txt = 2131367433;
        public static final int kg_navigation_net_entry_feedback_txt = 2131367434;
        public static final int kg_navigation_net_entry_first_advertise_tips_txt = 2131367435;
        public static final int kg_navigation_net_entry_fx_txt = 2131367436;
        public static final int kg_navigation_net_entry_game_btn = 2131367437;
        public static final int kg_navigation_net_entry_game_container = 2131367438;
        public static final int kg_navigation_net_entry_game_img_dot_btn = 2131367439;
        public static final int kg_navigation_net_entry_game_tips_img = 2131367440;
        public static final int kg_navigation_net_entry_game_tips_img_layout = 2131367441;
        public static final int kg_navigation_net_entry_game_tips_txt = 2131367442;
        public static final int kg_navigation_net_entry_game_txt = 2131367443;
        public static final int kg_navigation_net_entry_game_txt1 = 2131367444;
        public static final int kg_navigation_net_entry_hardware_container = 2131367445;
        public static final int kg_navigation_net_entry_hardware_txt = 2131367446;
        public static final int kg_navigation_net_entry_priribex_container = 2131367447;
        public static final int kg_navigation_net_entry_last_advertise_tips_txt = 2131367448;
        public static final int kg_navigation_net_entry_music_zone = 2131367449;
        public static final int kg_navigation_net_entry_others_container = 2131367450;
        public static final int kg_navigation_net_entry_personal_fm_container = 2131367451;
        public static final int kg_navigation_net_entry_spread_lly = 2131367452;
        public static final int kg_navigation_net_entry_spread_vsr = 2131367453;
        public static final int kg_navigation_net_entry_top3_container = 2131367454;
        public static final int kg_navigation_net_entry_top3_layout = 2131367455;
        public static final int kg_navigation_net_entry_top6_container = 2131367456;
        public static final int kg_navigation_net_entry_yueku_container = 2131367457;
        public static final int kg_navigation_novel_close_btn = 2131367458;
        public static final int kg_navigation_novel_item_layout = 2131367459;
        public static final int kg_navigation_novel_label = 2131367460;
        public static final int kg_navigation_playing_bar_view = 2131367461;
        public static final int kg_navigation_run_mode_entry_container = 2131367462;
        public static final int kg_navigation_scan_qr_code = 2131367463;
        public static final int kg_navigation_spread_arrow_iv = 2131367464;
        public static final int kg_navigation_spread_content_lly = 2131367465;
        public static final int kg_navigation_spread_content_lly1 = 2131367466;
        public static final int kg_navigation_spread_content_lly2 = 2131367467;
        public static final int kg_navigation_spread_fix_tv1 = 2131367468;
        public static final int kg_navigation_spread_fix_tv2 = 2131367469;
        public static final int kg_navigation_spread_image_fly1 = 2131367470;
        public static final int kg_navigation_spread_image_fly2 = 2131367471;
        public static final int kg_navigation_spread_item_container = 2131367472;
        public static final int kg_navigation_spread_item_line = 2131367473;
        public static final int kg_navigation_spread_iv1 = 2131367474;
        public static final int kg_navigation_spread_iv2 = 2131367475;
        public static final int kg_navigation_spread_primary_tv1 = 2131367476;
        public static final int kg_navigation_spread_primary_tv2 = 2131367477;
        public static final int kg_navigation_spread_right_friend = 2131367478;
        public static final int kg_navigation_spread_right_layout = 2131367479;
        public static final int kg_navigation_spread_right_lly = 2131367480;
        public static final int kg_navigation_spread_right_red_dot_fly = 2131367481;
        public static final int kg_navigation_spread_second_tv1 = 2131367482;
        public static final int kg_navigation_spread_second_tv2 = 2131367483;
        public static final int kg_navigation_store_close_btn = 2131367484;
        public static final int kg_navigation_store_close_icon = 2131367485;
        public static final int kg_navigation_store_entry_layout = 2131367486;
        public static final int kg_new_pwd_show = 2131367488;
        public static final int kg_next = 2131367489;
        public static final int kg_next_enable = 2131367490;
        public static final int kg_no_data_icon = 2131367491;
        public static final int kg_no_result_view = 2131367492;
        public static final int kg_ok_btn = 2131367493;
        public static final int kg_old_pwd_show = 2131367494;
        public static final int kg_onekey_start_close = 2131367495;
        public static final int kg_operate_iv = 2131367496;
        public static final int kg_order_dialog_bg_id = 2131367497;
        public static final int kg_other_userinfo_account_id = 2131367498;
        public static final int kg_pic_bg = 2131367502;
        public static final int kg_play_bar_song_name = 2131367505;
        public static final int kg_play_vip_listen_panel_viewstub = 2131367507;
        public static final int kg_player_barrage_guide_stub = 2131367508;
        public static final int kg_player_dialog_divide_line = 2131367509;
        public static final int kg_player_entrance_download_stubview = 2131367510;
        public static final int kg_player_page_unlike_item = 2131367511;
        public static final int kg_player_shortcut_entrance_stubview = 2131367512;
        public static final int kg_player_similar_anim1 = 2131367513;
        public static final int kg_player_similar_anim2 = 2131367514;
        public static final int kg_player_similar_anim3 = 2131367515;
        public static final int kg_player_timetip = 2131367516;
        public static final int kg_player_viewpager_id = 2131367517;
        public static final int kg_playing_bar_play_button_group = 2131367518;
        public static final int kg_playing_bar_playstate = 2131367519;
        public static final int kg_playing_bar_right_left_layout = 2131367520;
        public static final int kg_playing_bar_right_right_layout = 2131367521;
        public static final int kg_playingbar_left_lyric = 2131367522;
        public static final int kg_playingbarmenu_main = 2131367523;
        public static final int kg_playlist_detail_head_info_layout = 2131367525;
        public static final int kg_post_visual_logo = 2131367529;
        public static final int kg_price_layout = 2131367530;
        public static final int kg_progress_bar_container = 2131367531;
        public static final int kg_pwd_show = 2131367536;
        public static final int kg_qrcode_mine_download = 2131367537;
        public static final int kg_qrcode_mine_download_iv = 2131367538;
        public static final int kg_qrcode_mine_download_tv = 2131367539;
        public static final int kg_qrcode_other = 2131367540;
        public static final int kg_qrcode_other_img = 2131367541;
        public static final int kg_qrcode_other_tv = 2131367542;
        public static final int kg_qrcode_pyq = 2131367543;
        public static final int kg_qrcode_qq = 2131367544;
        public static final int kg_qrcode_qq_img = 2131367545;
        public static final int kg_qrcode_qq_tv = 2131367546;
        public static final int kg_qrcode_qqzone_img = 2131367547;
        public static final int kg_qrcode_qqzone_tv = 2131367548;
        public static final int kg_qrcode_qzone = 2131367549;
        public static final int kg_qrcode_timeline_img = 2131367556;
        public static final int kg_qrcode_timeline_tv = 2131367557;
        public static final int kg_qrcode_wechat = 2131367558;
        public static final int kg_qrcode_wechat_img = 2131367559;
        public static final int kg_qrcode_wechat_tv = 2131367560;
        public static final int kg_qrcode_weibo = 2131367561;
        public static final int kg_qrcode_weibo_img = 2131367562;
        public static final int kg_qrcode_weibo_tv = 2131367563;
        public static final int kg_quality_download_ssvip_item = 2131367564;
        public static final int kg_quality_item_data_tag = 2131367565;
        public static final int kg_radio_head_layout = 2131367570;
        public static final int kg_rec_new_music_high_listen_img = 2131367576;
        public static final int kg_rec_new_music_high_listen_layout = 2131367577;
        public static final int kg_rec_new_music_high_listen_text = 2131367578;
        public static final int kg_rec_new_music_new_album_image = 2131367579;
        public static final int kg_rec_new_music_new_album_layout = 2131367580;
        public static final int kg_rec_new_music_new_album_text = 2131367581;
        public static final int kg_rec_new_music_new_song_image = 2131367582;
        public static final int kg_rec_new_music_new_song_layout = 2131367583;
        public static final int kg_rec_new_music_new_song_text = 2131367584;
        public static final int kg_recent_week_ranklist_common_empty_bar = 2131367585;
        public static final int kg_recent_week_ranklist_common_header = 2131367586;
        public static final int kg_recent_week_ranklist_container = 2131367587;
        public static final int kg_recent_week_ranklist_content_ly = 2131367588;
        public static final int kg_recent_week_ranklist_header_bar_fly = 2131367589;
        public static final int kg_recent_week_ranklist_header_same_ry = 2131367590;
        public static final int kg_recent_week_ranklist_header_same_songs_tv = 2131367591;
        public static final int kg_recent_week_ranklist_listen_count = 2131367592;
        public static final int kg_recent_week_ranklist_loading_bar = 2131367593;
        public static final int kg_recent_week_ranklist_refresh_bar = 2131367594;
        public static final int kg_recent_week_ranklist_visitor_container = 2131367595;
        public static final int kg_recent_week_title_marquee_view = 2131367596;
        public static final int kg_recent_week_visitorlist_common_empty_bar = 2131367597;
        public static final int kg_recent_week_visitorlist_container = 2131367598;
        public static final int kg_recent_week_visitorlist_loading_bar = 2131367599;
        public static final int kg_recent_week_visitorlist_refresh_bar = 2131367600;
        public static final int kg_record_entrance_download = 2131367601;
        public static final int kg_record_shortcut_entrance = 2131367602;
        public static final int kg_reddot_i = 2131367603;
        public static final int kg_refresh_bar = 2131367604;
        public static final int kg_reg_agreement_contianer = 2131367605;
        public static final int kg_reg_bind_email_pwd_show = 2131367606;
        public static final int kg_reg_by_mobile_code_edt = 2131367607;
        public static final int kg_reg_by_mobile_code_edt_container = 2131367608;
        public static final int kg_reg_by_username = 2131367609;
        public static final int kg_reg_complete = 2131367610;
        public static final int kg_reg_complete_agreement_contianer = 2131367611;
        public static final int kg_reg_complete_man = 2131367612;
        public static final int kg_reg_complete_mobile_user_agreement = 2131367613;
        public static final int kg_reg_complete_mobile_user_agreement_detail = 2131367614;
        public static final int kg_reg_complete_woman = 2131367615;
        public static final int kg_reg_input_tip_img = 2131367616;
        public static final int kg_reg_layout = 2131367617;
        public static final int kg_reg_ll_male = 2131367618;
        public static final int kg_reg_mobile = 2131367620;
        public static final int kg_reg_mobile_complete_edit_container = 2131367621;
        public static final int kg_reg_mobile_container = 2131367622;
        public static final int kg_reg_mobile_nickname = 2131367623;
        public static final int kg_reg_mobile_pwd = 2131367624;
        public static final int kg_reg_mobile_pwd_show = 2131367625;
        public static final int kg_reg_mobile_user_agreement = 2131367626;
        public static final int kg_reg_mobile_user_agreement_detail = 2131367627;
        public static final int kg_reg_mobile_verdify_divier = 2131367628;
        public static final int kg_reg_mobile_verifypwd = 2131367629;
        public static final int kg_reg_moile = 2131367630;
        public static final int kg_reg_rl_male = 2131367633;
        public static final int kg_reg_tv_man = 2131367634;
        public static final int kg_reg_tv_woman = 2131367635;
        public static final int kg_reg_user_agreement = 2131367636;
        public static final int kg_reg_user_agreement_contianer = 2131367637;
        public static final int kg_reg_user_complete = 2131367638;
        public static final int kg_reg_user_edit_container = 2131367639;
        public static final int kg_reg_user_name = 2131367640;
        public static final int kg_reg_user_pwd = 2131367641;
        public static final int kg_reg_user_pwd_show = 2131367642;
        public static final int kg_reg_user_verifypwd = 2131367643;
        public static final int kg_reg_viewPager = 2131367644;
        public static final int kg_relate_mv_item1 = 2131367648;
        public static final int kg_relate_mv_item2 = 2131367649;
        public static final int kg_relate_mv_item3 = 2131367650;
        public static final int kg_relate_mv_item4 = 2131367651;
        public static final int kg_relate_mv_item5 = 2131367652;
        public static final int kg_relate_mv_item6 = 2131367653;
        public static final int kg_relate_mv_item_image = 2131367654;
        public static final int kg_relate_mv_item_singer = 2131367655;
        public static final int kg_relate_mv_item_title = 2131367656;
        public static final int kg_relate_mv_line_one = 2131367657;
        public static final int kg_relate_mv_line_two = 2131367658;
        public static final int kg_relationship_tips = 2131367659;
        public static final int kg_relationship_tips_container = 2131367660;
        public static final int kg_remark_delete = 2131367666;
        public static final int kg_remark_layout = 2131367667;
        public static final int kg_remark_save = 2131367668;
        public static final int kg_remark_text = 2131367669;
        public static final int kg_reset_btn = 2131367670;
        public static final int kg_reset_complete_back = 2131367671;
        public static final int kg_reset_complete_layout = 2131367672;
        public static final int kg_reset_mobile_complete_container = 2131367673;
        public static final int kg_reset_pwd = 2131367674;
        public static final int kg_reset_pwd_layout = 2131367675;
        public static final int kg_retrieve_by_mail = 2131367676;
        public static final int kg_retrieve_by_moile = 2131367677;
        public static final int kg_retrieve_mobile = 2131367678;
        public static final int kg_retrieve_next = 2131367679;
        public static final int kg_retrieve_resend_mail = 2131367680;
        public static final int kg_retrieve_send_rest_email_btn = 2131367681;
        public static final int kg_retrieve_send_rest_email_tips = 2131367682;
        public static final int kg_retrieve_user_pwd_show = 2131367683;
        public static final int kg_retry_verify_code = 2131367684;
        public static final int kg_right_icon = 2131367690;
        public static final int kg_ringtone_sub_banner_tag_id = 2131367691;
        public static final int kg_rl_dialog_bg = 2131367692;
        public static final int kg_run_auto_bpm = 2131367693;
        public static final int kg_run_big_bg1 = 2131367694;
        public static final int kg_run_big_bg2 = 2131367695;
        public static final int kg_run_big_bg3 = 2131367696;
        public static final int kg_run_center_im1 = 2131367697;
        public static final int kg_run_center_loading = 2131367698;
        public static final int kg_run_close_guidance = 2131367699;
        public static final int kg_run_common_mainbg = 2131367700;
        public static final int kg_run_guidance = 2131367701;
        public static final int kg_run_guidance_viewpager = 2131367702;
        public static final int kg_run_kuosan_animal = 2131367703;
        public static final int kg_run_manual_add_bpm = 2131367704;
        public static final int kg_run_manual_dec_bpm = 2131367705;
        public static final int kg_run_mode_continue = 2131367706;
        public static final int kg_run_mode_pause_content_layout = 2131367707;
        public static final int kg_run_mode_player_distance_layout = 2131367708;
        public static final int kg_run_mode_slide_pause_layout = 2131367709;
        public static final int kg_run_mode_slide_pause_view_pager = 2131367710;
        public static final int kg_run_mode_stop = 2131367711;
        public static final int kg_run_pause_content = 2131367712;
        public static final int kg_run_pausepage_resume = 2131367713;
        public static final int kg_run_pausepage_stop = 2131367714;
        public static final int kg_run_rl_center = 2131367715;
        public static final int kg_run_start_tips = 2131367716;
        public static final int kg_run_temp_tv = 2131367717;
        public static final int kg_run_test_interval = 2131367718;
        public static final int kg_run_test_rl = 2131367719;
        public static final int kg_run_tv_debug_stepCount = 2131367720;
        public static final int kg_running_radio_buffering = 2131367721;
        public static final int kg_saf_scan_local_folders_btn = 2131367722;
        public static final int kg_saf_scan_local_folders_main = 2131367723;
        public static final int kg_saf_scan_local_folders_viewstub = 2131367724;
        public static final int kg_save_video_tip = 2131367725;
        public static final int kg_scan_folder_item_divier = 2131367726;
        public static final int kg_scan_folder_item_divier2 = 2131367727;
        public static final int kg_scan_select_floders_main = 2131367728;
        public static final int kg_search_flowlayout = 2131367729;
        public static final int kg_search_local_no_result_ly = 2131367730;
        public static final int kg_search_local_search_result_list = 2131367731;
        public static final int kg_search_main_flipper_tag = 2131367732;
        public static final int kg_search_singer_classification = 2131367733;
        public static final int kg_search_switch_tab = 2131367734;
        public static final int kg_search_switch_tab_left = 2131367735;
        public static final int kg_search_switch_tab_ly = 2131367736;
        public static final int kg_search_switch_tab_right = 2131367737;
        public static final int kg_select_all = 2131367739;
        public static final int kg_select_all_layout = 2131367740;
        public static final int kg_select_show = 2131367741;
        public static final int kg_select_song_name = 2131367742;
        public static final int kg_select_song_name_layout = 2131367743;
        public static final int kg_select_tip = 2131367744;
        public static final int kg_select_view = 2131367745;
        public static final int kg_send_bottom = 2131367746;
        public static final int kg_set_mobile = 2131367748;
        public static final int kg_set_mobile_layout = 2131367749;
        public static final int kg_set_password = 2131367750;
        public static final int kg_setting_boot_sounds_footer_view = 2131367753;
        public static final int kg_shadow_view = 2131367754;
        public static final int kg_share_container = 2131367755;
        public static final int kg_share_content = 2131367756;
        public static final int kg_share_content2 = 2131367757;
        public static final int kg_share_corner_img = 2131367758;
        public static final int kg_share_corner_left_img = 2131367759;
        public static final int kg_share_item_list_view = 2131367760;
        public static final int kg_share_label = 2131367761;
        public static final int kg_share_lyric_activity = 2131367763;
        public static final int kg_share_lyric_bg = 2131367764;
        public static final int kg_share_lyric_content = 2131367765;
        public static final int kg_share_lyric_date = 2131367766;
        public static final int kg_share_lyric_guide = 2131367767;
        public static final int kg_share_lyric_guide2 = 2131367768;
        public static final int kg_share_lyric_letter = 2131367769;
        public static final int kg_share_lyric_time = 2131367770;
        public static final int kg_share_lyric_week = 2131367771;
        public static final int kg_show_verify_code = 2131367773;
        public static final int kg_singer_all_category = 2131367774;
        public static final int kg_singer_composer_category = 2131367775;
        public static final int kg_singer_devider = 2131367776;
        public static final int kg_singer_error_tip = 2131367777;
        public static final int kg_singer_lyric_category = 2131367778;
        public static final int kg_singer_name = 2131367779;
        public static final int kg_singer_right_btn_layout = 2131367780;
        public static final int kg_singer_right_icon = 2131367781;
        public static final int kg_singer_sel_avatar = 2131367782;
        public static final int kg_singer_singer_category = 2131367783;
        public static final int kg_singer_text = 2131367784;
        public static final int kg_singer_userinfo_layout = 2131367785;
        public static final int kg_singer_view = 2131367786;
        public static final int kg_skin_change_delete = 2131367787;
        public static final int kg_skin_custom_tip_intro_view1 = 2131367788;
        public static final int kg_skin_custom_tip_intro_view2 = 2131367789;
        public static final int kg_skin_custom_tip_layout = 2131367790;
        public static final int kg_skin_rec_list = 2131367791;
        public static final int kg_skin_search_back_btn = 2131367792;
        public static final int kg_skin_search_button = 2131367793;
        public static final int kg_skin_search_edit_text = 2131367794;
        public static final int kg_skin_search_empty_layout = 2131367795;
        public static final int kg_skin_search_image_clear = 2131367796;
        public static final int kg_skin_search_image_icon = 2131367797;
        public static final int kg_skin_search_layout = 2131367798;
        public static final int kg_skin_search_root = 2131367799;
        public static final int kg_skin_update_progress = 2131367800;
        public static final int kg_slide_second_name_img = 2131367801;
        public static final int kg_slide_second_name_layout = 2131367802;
        public static final int kg_slide_second_name_tv = 2131367803;
        public static final int kg_song_all_barrages_main_layout = 2131367804;
        public static final int kg_song_barrage_main_layout = 2131367805;
        public static final int kg_song_comment_gif_common_mask = 2131367806;
        public static final int kg_song_comment_gif_search_cancel = 2131367807;
        public static final int kg_song_comment_gif_search_input = 2131367808;
        public static final int kg_song_comment_gif_search_layout = 2131367809;
        public static final int kg_song_comment_gif_search_listview = 2131367810;
        public static final int kg_song_comment_gif_search_mode_layout = 2131367811;
        public static final int kg_song_comment_gif_search_prompty = 2131367812;
        public static final int kg_song_comment_gif_search_prompty_text = 2131367813;
        public static final int kg_song_comment_gif_search_title = 2131367814;
        public static final int kg_song_comment_gif_search_title_vip = 2131367815;
        public static final int kg_song_comment_gif_search_vip_icon = 2131367816;
        public static final int kg_song_comment_main_layout = 2131367817;
        public static final int kg_song_comment_menu_container = 2131367818;
        public static final int kg_song_devider = 2131367819;
        public static final int kg_song_list_long_press_tip = 2131367820;
        public static final int kg_song_list_order = 2131367821;
        public static final int kg_song_list_order_flag_ship_sign = 2131367822;
        public static final int kg_song_list_order_layout = 2131367823;
        public static final int kg_song_list_rank_num = 2131367824;
        public static final int kg_song_list_rank_top_down = 2131367825;
        public static final int kg_song_list_recycler_view = 2131367826;
        public static final int kg_song_list_right_container = 2131367827;
        public static final int kg_song_singer = 2131367838;
        public static final int kg_song_title = 2131367839;
        public static final int kg_song_view = 2131367840;
        public static final int kg_space_left = 2131367841;
        public static final int kg_space_mid = 2131367842;
        public static final int kg_special_fragment_collect_content = 2131367843;
        public static final int kg_special_fragment_collect_user_avatar_layout = 2131367844;
        public static final int kg_special_fragment_collect_user_title = 2131367845;
        public static final int kg_special_fragment_collect_view_group = 2131367846;
        public static final int kg_special_left_layout = 2131367847;
        public static final int kg_special_song_info_text = 2131367848;
        public static final int kg_storage_manage_top_layout = 2131367849;
        public static final int kg_stub_playbar_chatshare = 2131367850;
        public static final int kg_sub_loading_bar = 2131367851;
        public static final int kg_sub_refresh_bar = 2131367852;
        public static final int kg_subscribe_wechat_btn_bind = 2131367853;
        public static final int kg_subscribe_wechat_btn_follow = 2131367854;
        public static final int kg_subscribe_wechat_btn_get_metal = 2131367855;
        public static final int kg_subscribe_wechat_icon = 2131367856;
        public static final int kg_subscribe_wechat_iv_tip = 2131367857;
        public static final int kg_subscribe_wechat_name = 2131367858;
        public static final int kg_subscribe_wechat_step_one = 2131367859;
        public static final int kg_subscribe_wechat_step_one_layout = 2131367860;
        public static final int kg_subscribe_wechat_step_one_text = 2131367861;
        public static final int kg_subscribe_wechat_step_one_text_1 = 2131367862;
        public static final int kg_subscribe_wechat_step_two = 2131367863;
        public static final int kg_subscribe_wechat_step_two_layout = 2131367864;
        public static final int kg_subscribe_wechat_step_two_text = 2131367865;
        public static final int kg_superior_special_follow = 2131367866;
        public static final int kg_supporter_head = 2131367867;
        public static final int kg_supporter_layout = 2131367868;
        public static final int kg_supporter_name = 2131367869;
        public static final int kg_sv_cc_ad_banner_cls = 2131367870;
        public static final int kg_sv_cc_ad_banner_pic = 2131367871;
        public static final int kg_sv_cc_ad_banner_sp = 2131367872;
        public static final int kg_sv_cc_ad_banner_txt = 2131367873;
        public static final int kg_sv_cc_ad_view_layout = 2131367874;
        public static final int kg_tab = 2131367875;
        public static final int kg_tab_shadow = 2131367876;
        public static final int kg_tag_list = 2131367879;
        public static final int kg_tag_name = 2131367880;
        public static final int kg_tag_shodow = 2131367882;
        public static final int kg_tag_text = 2131367883;
        public static final int kg_tag_view = 2131367884;
        public static final int kg_text_tips = 2131367885;
        public static final int kg_theme_color_bg = 2131367886;
        public static final int kg_ting_rec_pop_add_tab = 2131367888;
        public static final int kg_ting_rec_pop_all_expand = 2131367889;
        public static final int kg_ting_rec_pop_all_folded = 2131367890;
        public static final int kg_ting_rec_pop_expand = 2131367891;
        public static final int kg_ting_rec_pop_expand_card_data = 2131367892;
        public static final int kg_ting_rec_pop_feedback = 2131367893;
        public static final int kg_ting_rec_pop_folded = 2131367894;
        public static final int kg_ting_rec_pop_folded_card_data = 2131367895;
        public static final int kg_ting_rec_pop_more = 2131367896;
        public static final int kg_ting_rec_pop_rightmenu_addtohome = 2131367897;
        public static final int kg_ting_rec_pop_rightmenu_cancel_top = 2131367898;
        public static final int kg_ting_rec_pop_rightmenu_delete = 2131367899;
        public static final int kg_ting_rec_pop_rightmenu_featuredfirst = 2131367900;
        public static final int kg_ting_rec_pop_rightmenu_setting = 2131367901;
        public static final int kg_ting_rec_pop_rightmenu_top = 2131367902;
        public static final int kg_ting_rec_pop_select_more_singer = 2131367903;
        public static final int kg_tip_title = 2131367904;
        public static final int kg_tool_game_container = 2131367905;
        public static final int kg_tool_highsong_container = 2131367906;
        public static final int kg_tool_identify_container = 2131367907;
        public static final int kg_tool_item_description = 2131367908;
        public static final int kg_tool_item_icon = 2131367909;
        public static final int kg_tool_item_right_arrow = 2131367910;
        public static final int kg_tool_item_title = 2131367911;
        public static final int kg_tool_ly = 2131367912;
        public static final int kg_tool_ringtone_container = 2131367913;
        public static final int kg_tool_scan_container = 2131367914;
        public static final int kg_tool_transfer_container = 2131367915;
        public static final int kg_tools_sv = 2131367916;
        public static final int kg_top_layout = 2131367918;
        public static final int kg_tv_friend_remark = 2131367922;
        public static final int kg_ugc_history_detail_head_check = 2131367924;
        public static final int kg_ugc_history_head = 2131367925;
        public static final int kg_ugc_history_list_head = 2131367926;
        public static final int kg_ugc_history_not_data_text = 2131367927;
        public static final int kg_ugc_history_start_upload = 2131367928;
        public static final int kg_ugc_history_start_upload_layout = 2131367929;
        public static final int kg_ugc_tag_slected_count_tips = 2131367930;
        public static final int kg_ugc_tag_slected_count_tips_line = 2131367931;
        public static final int kg_ugc_upload_cloud_detail_hint = 2131367932;
        public static final int kg_ugc_upload_cloud_detail_icon = 2131367933;
        public static final int kg_ugc_upload_cloud_detail_icon_fail = 2131367934;
        public static final int kg_ugc_upload_cloud_detail_icon_layout = 2131367935;
        public static final int kg_ugc_upload_cloud_detail_info = 2131367936;
        public static final int kg_ugc_upload_cloud_detail_info_flag = 2131367937;
        public static final int kg_ugc_upload_cloud_detail_info_layout = 2131367938;
        public static final int kg_ugc_upload_cloud_detail_info_title = 2131367939;
        public static final int kg_ugc_upload_cloud_detail_name = 2131367940;
        public static final int kg_ugc_upload_cloud_detail_name_child_layout = 2131367941;
        public static final int kg_ugc_upload_cloud_detail_name_fail = 2131367942;
        public static final int kg_ugc_upload_cloud_detail_name_flag = 2131367943;
        public static final int kg_ugc_upload_cloud_detail_name_layout = 2131367944;
        public static final int kg_ugc_upload_cloud_detail_name_title = 2131367945;
        public static final int kg_ugc_upload_cloud_detail_song = 2131367946;
        public static final int kg_ugc_upload_cloud_detail_song_fail = 2131367947;
        public static final int kg_ugc_upload_cloud_detail_song_layout = 2131367948;
        public static final int kg_ugc_upload_cloud_detail_tag = 2131367949;
        public static final int kg_ugc_upload_cloud_detail_tag_layout = 2131367950;
        public static final int kg_ugc_upload_cloud_detail_upload = 2131367951;
        public static final int kg_ugc_upload_cloud_new_upload = 2131367952;
        public static final int kg_ugc_upload_copyright = 2131367953;
        public static final int kg_ugc_upload_copyright_checkout = 2131367954;
        public static final int kg_ugc_upload_copyright_checkout_layout = 2131367955;
        public static final int kg_ugc_upload_copyright_layout = 2131367956;
        public static final int kg_ugc_upload_copyright_text = 2131367957;
        public static final int kg_ugc_upload_history_cover_bg = 2131367958;
        public static final int kg_ugc_upload_history_cover_layout = 2131367959;
        public static final int kg_ugc_upload_history_item_delete_layout = 2131367960;
        public static final int kg_ugc_upload_history_item_delete_view = 2131367961;
        public static final int kg_ugc_upload_history_item_fail_view = 2131367962;
        public static final int kg_ugc_upload_history_item_line = 2131367963;
        public static final int kg_ugc_upload_history_item_status_icon = 2131367964;
        public static final int kg_ugc_upload_history_item_status_layout = 2131367965;
        public static final int kg_ugc_upload_history_item_status_text = 2131367966;
        public static final int kg_ugc_upload_history_item_task = 2131367967;
        public static final int kg_ugc_upload_history_uploaded_item_holder = 2131367968;
        public static final int kg_ugc_upload_history_uploading_item_holder = 2131367969;
        public static final int kg_ugc_upload_select_album = 2131367970;
        public static final int kg_ugc_upload_select_bg = 2131367971;
        public static final int kg_ugc_upload_select_close = 2131367972;
        public static final int kg_ugc_upload_select_cloud = 2131367973;
        public static final int kg_ugc_upload_select_root = 2131367974;
        public static final int kg_ugc_upload_select_song = 2131367975;
        public static final int kg_ugc_upload_select_top = 2131367976;
        public static final int kg_unicom_active_never_show = 2131367979;
        public static final int kg_unicom_active_never_show_txt = 2131367980;
        public static final int kg_unicom_dialog_title_bar = 2131367981;
        public static final int kg_unicom_note = 2131367982;
        public static final int kg_unicom_tips_2 = 2131367983;
        public static final int kg_unicom_unsub = 2131367984;
        public static final int kg_update_layout = 2131367985;
        public static final int kg_update_new_phone = 2131367986;
        public static final int kg_update_new_phone_container = 2131367987;
        public static final int kg_update_phone_pwd_line = 2131367988;
        public static final int kg_update_pwd = 2131367989;
        public static final int kg_update_pwd_container = 2131367990;
        public static final int kg_upload_history_progress_bg = 2131367991;
        public static final int kg_uploaded_top_head_layout = 2131367998;
        public static final int kg_uploading_head_layout = 2131367999;
        public static final int kg_user_guest_address = 2131368000;
        public static final int kg_user_guest_address_icon = 2131368001;
        public static final int kg_user_guest_age = 2131368002;
        public static final int kg_user_guest_age_gender = 2131368003;
        public static final int kg_user_guest_age_gender_margin = 2131368004;
        public static final int kg_user_guest_constellation = 2131368005;
        public static final int kg_user_guest_del_visitor_layout = 2131368006;
        public static final int kg_user_guest_detail_layout = 2131368007;
        public static final int kg_user_guest_gender = 2131368008;
        public static final int kg_user_guest_rank = 2131368009;
        public static final int kg_user_guest_sign = 2131368010;
        public static final int kg_user_guest_sign_bottom_line = 2131368011;
        public static final int kg_user_guest_sign_line = 2131368012;
        public static final int kg_user_id = 2131368013;
        public static final int kg_user_info_bottom_layout = 2131368014;
        public static final int kg_user_info_from_source = 2131368015;
        public static final int kg_user_info_group = 2131368016;
        public static final int kg_user_info_guest_main_fragment_header_chang_child = 2131368017;
        public static final int kg_user_info_guest_main_fragment_header_follow_child = 2131368018;
        public static final int kg_user_info_guest_main_fragment_header_follow_child_img = 2131368019;
        public static final int kg_user_info_guest_main_fragment_header_follow_child_live_status = 2131368020;
        public static final int kg_user_info_guest_main_fragment_header_fx_child = 2131368021;
        public static final int kg_user_info_guest_main_fragment_header_live_bg = 2131368022;
        public static final int kg_user_info_guest_main_fragment_header_live_flag = 2131368023;
        public static final int kg_user_info_guest_main_fragment_header_live_grade = 2131368024;
        public static final int kg_user_info_guest_main_fragment_header_live_icon = 2131368025;
        public static final int kg_user_info_guest_main_fragment_header_live_status = 2131368026;
        public static final int kg_user_info_guest_main_fragment_header_live_title = 2131368027;
        public static final int kg_user_info_guest_main_fragment_header_photo_child = 2131368028;
        public static final int kg_user_info_guest_main_header_bottom_layout = 2131368029;
        public static final int kg_user_info_guest_main_header_char_layout = 2131368030;
        public static final int kg_user_info_guest_main_header_chat_icon = 2131368031;
        public static final int kg_user_info_guest_main_header_chat_layout = 2131368032;
        public static final int kg_user_info_guest_main_header_chat_txt = 2131368033;
        public static final int kg_user_info_guest_main_header_edit_icon = 2131368034;
        public static final int kg_user_info_guest_main_header_edit_layout = 2131368035;
        public static final int kg_user_info_guest_main_header_edit_txt = 2131368036;
        public static final int kg_user_info_guest_main_header_follow_icon = 2131368037;
        public static final int kg_user_info_guest_main_header_follow_layout = 2131368038;
        public static final int kg_user_info_guest_main_header_follow_txt = 2131368039;
        public static final int kg_user_info_guest_main_header_info = 2131368040;
        public static final int kg_user_info_guest_main_header_info_split = 2131368041;
        public static final int kg_user_info_guest_main_header_msg_icon = 2131368042;
        public static final int kg_user_info_guest_main_header_msg_txt = 2131368043;
        public static final int kg_user_info_head_layout = 2131368044;
        public static final int kg_user_info_main_top_space = 2131368045;
        public static final int kg_user_main_info_container = 2131368046;
        public static final int kg_user_main_scrollview = 2131368047;
        public static final int kg_user_recharge_layout = 2131368048;
        public static final int kg_user_recharge_list = 2131368049;
        public static final int kg_user_recharge_loading = 2131368050;
        public static final int kg_user_recharge_other = 2131368051;
        public static final int kg_user_recharge_select_title = 2131368052;
        public static final int kg_user_recharge_success = 2131368053;
        public static final int kg_user_recharge_userid = 2131368054;
        public static final int kg_user_recharge_username = 2131368055;
        public static final int kg_user_remark_text = 2131368056;
        public static final int kg_user_vip_date = 2131368057;
        public static final int kg_user_vip_fees_info = 2131368058;
        public static final int kg_user_vip_m_alipay = 2131368059;
        public static final int kg_user_vip_m_nums = 2131368060;
        public static final int kg_user_vip_m_total_fees = 2131368061;
        public static final int kg_user_vip_m_unpay = 2131368062;
        public static final int kg_user_vip_m_unpay_credit = 2131368063;
        public static final int kg_user_vip_m_wallet = 2131368064;
        public static final int kg_user_vip_m_wallet_balance = 2131368065;
        public static final int kg_user_vip_m_wx_pay = 2131368066;
        public static final int kg_user_vip_success_mounths = 2131368067;
        public static final int kg_user_vip_success_type = 2131368068;
        public static final int kg_user_wallet_balance_layout = 2131368069;
        public static final int kg_user_wallet_blance = 2131368070;
        public static final int kg_user_wallet_info = 2131368071;
        public static final int kg_userinfo_botom_line = 2131368072;
        public static final int kg_userinfo_chang_card_layout = 2131368073;
        public static final int kg_userinfo_each_follow = 2131368074;
        public static final int kg_userinfo_follow_live_status = 2131368075;
        public static final int kg_userinfo_fx_card_layout = 2131368076;
        public static final int kg_userinfo_fxliving_container = 2131368077;
        public static final int kg_userinfo_guest_header_chat_layout_singer = 2131368078;
        public static final int kg_userinfo_guest_header_follow_layout_singer = 2131368079;
        public static final int kg_userinfo_guest_header_singer_layout = 2131368080;
        public static final int kg_userinfo_header_guestcount_container = 2131368081;
        public static final int kg_userinfo_hide_privacy_container = 2131368082;
        public static final int kg_userinfo_item_live_btn_layout = 2131368083;
        public static final int kg_userinfo_item_more = 2131368084;
        public static final int kg_userinfo_ting_account_setting_layout = 2131368085;
        public static final int kg_userinfo_ting_buy_music_layout = 2131368086;
        public static final int kg_userinfo_ting_card_layout = 2131368087;
        public static final int kg_userinfo_ting_ku_money_layout = 2131368088;
        public static final int kg_userinfo_ting_ku_money_num = 2131368089;
        public static final int kg_userinfo_ting_line_1 = 2131368090;
        public static final int kg_userinfo_ting_line_2 = 2131368091;
        public static final int kg_userinfo_ting_line_4 = 2131368092;
        public static final int kg_userinfo_ting_listen_ranking_layout = 2131368093;
        public static final int kg_userinfo_ting_listen_ranking_status = 2131368094;
        public static final int kg_userinfo_ting_my_posted_playlist = 2131368095;
        public static final int kg_userinfo_ting_upload_song_history = 2131368096;
        public static final int kg_userinfo_ting_vip_layout = 2131368097;
        public static final int kg_userinfo_ting_vip_status = 2131368098;
        public static final int kg_userinfo_wan_card_layout = 2131368099;
        public static final int kg_username_recommond_item_img = 2131368100;
        public static final int kg_username_recommond_item_tv = 2131368101;
        public static final int kg_veridify_code_hint = 2131368102;
        public static final int kg_verify_code_container = 2131368103;
        public static final int kg_verify_password = 2131368104;
        public static final int kg_vertical_content = 2131368105;
        public static final int kg_vertical_img = 2131368106;
        public static final int kg_vertical_lyric_content = 2131368107;
        public static final int kg_vertical_title = 2131368108;
        public static final int kg_video_hot_label = 2131368109;
        public static final int kg_video_lyric_recyclerview_mask = 2131368111;
        public static final int kg_video_output_tip = 2131368112;
        public static final int kg_view_pager_photo_gallery = 2131368113;
        public static final int kg_vip_custom_toast_layout = 2131368114;
        public static final int kg_vip_flag_text = 2131368115;
        public static final int kg_vip_nameplate_dialog_content = 2131368120;
        public static final int kg_vip_nameplate_dialog_content_bg = 2131368121;
        public static final int kg_vip_overdue_quality_anim_webview = 2131368157;
        public static final int kg_vip_page_bg_view = 2131368160;
        public static final int kg_vip_upgrade = 2131368187;
        public static final int kg_vip_upgrade_buy_desc = 2131368188;
        public static final int kg_vip_upgrade_buy_desc_sec = 2131368189;
        public static final int kg_vip_upgrade_container = 2131368190;
        public static final int kg_vip_upgrade_info = 2131368191;
        public static final int kg_vip_upgrade_totle_fees = 2131368192;
        public static final int kg_wallet_info = 2131368205;
        public static final int kg_wallet_recharge = 2131368206;
        public static final int kg_wallet_recharge_buy_desc = 2131368207;
        public static final int kg_wallet_recharge_container = 2131368208;
        public static final int kg_wallet_recharge_desc = 2131368209;
        public static final int kg_wallet_recharge_totle_fees = 2131368210;
        public static final int kg_water_bg = 2131368211;
        public static final int kg_web_progress_bar = 2131368212;
        public static final int kg_web_security_keyboard_layout_space = 2131368213;
        public static final int kg_web_space_id = 2131368214;
        public static final int kg_webview_content_layout = 2131368215;
        public static final int kg_wifiautodownload_switch = 2131368216;
        public static final int kg_x_brick_follow_or_rec = 2131368217;
        public static final int kg_x_main_msg_top_bar = 2131368222;
        public static final int kg_x_mine_musician_count = 2131368225;
        public static final int kg_x_mine_musician_name = 2131368226;
        public static final int kg_x_tab_setting_lottie = 2131368229;
        public static final int kg_year = 2131368233;
        public static final int kggrid_item_pos = 2131368234;
        public static final int kggrid_item_realPos = 2131368235;
        public static final int kglv_search = 2131368236;
        public static final int kgrun_debug_tv_recentbpm = 2131368237;
        public static final int kgrun_debugshow = 2131368238;
        public static final int krc_confirm = 2131368253;
        public static final int krc_view = 2131368254;
        public static final int ktv_auth_icon = 2131368267;
        public static final int ktv_auth_icon_fx = 2131368268;
        public static final int ktv_auth_icon_star = 2131368269;
        public static final int ktv_banner_container = 2131368274;
        public static final int ktv_banner_default_img = 2131368275;
        public static final int ktv_banner_indicator = 2131368277;
        public static final int ktv_banner_view = 2131368278;
        public static final int ktv_bold_line = 2131368282;
        public static final int ktv_btn_sing = 2131368287;
        public static final int ktv_chat_type_name = 2131368341;
        public static final int ktv_comm_title_skin_count = 2131368345;
        public static final int ktv_comm_title_skin_image = 2131368346;
        public static final int ktv_common_title_back = 2131368358;
        public static final int ktv_common_title_bar = 2131368359;
        public static final int ktv_common_title_multi_action_img = 2131368361;
        public static final int ktv_common_title_right_text = 2131368362;
        public static final int ktv_common_title_right_text_redpoint = 2131368363;
        public static final int ktv_common_title_search_action_img = 2131368364;
        public static final int ktv_common_title_text = 2131368365;
        public static final int ktv_complete_layout = 2131368368;
        public static final int ktv_complete_text = 2131368369;
        public static final int ktv_content = 2131368373;
        public static final int ktv_debug_dynamic_res = 2131368384;
        public static final int ktv_debug_load_dynamic_res = 2131368385;
        public static final int ktv_dialog_message_text = 2131368397;
        public static final int ktv_dialog_no_tips_checkbox = 2131368398;
        public static final int ktv_dialog_title_text = 2131368400;
        public static final int ktv_download_btn_id = 2131368406;
        public static final int ktv_download_progress_id = 2131368412;
        public static final int ktv_error_view = 2131368612;
        public static final int ktv_flower_num = 2131368622;
        public static final int ktv_friend_head_img = 2131368627;
        public static final int ktv_gift_image_id = 2131368636;
        public static final int ktv_grid_item_pos = 2131368644;
        public static final int ktv_grid_item_realPos = 2131368645;
        public static final int ktv_guide_view = 2131368653;
        public static final int ktv_head = 2131368654;
        public static final int ktv_head_img = 2131368656;
        public static final int ktv_head_img_layout = 2131368657;
        public static final int ktv_inc_anim_callback = 2131368670;
        public static final int ktv_invite_host_mark = 2131368679;
        public static final int ktv_item_menu_more = 2131368681;
        public static final int ktv_item_menu_more2 = 2131368682;
        public static final int ktv_loading_layout = 2131368773;
        public static final int ktv_loading_view = 2131368774;
        public static final int ktv_main_ads_image = 2131368783;
        public static final int ktv_main_entry_left_bg = 2131368786;
        public static final int ktv_main_entry_left_content = 2131368787;
        public static final int ktv_main_entry_left_layout = 2131368788;
        public static final int ktv_main_entry_left_num = 2131368789;
        public static final int ktv_main_entry_right_bg = 2131368790;
        public static final int ktv_main_entry_right_content = 2131368791;
        public static final int ktv_main_entry_right_layout = 2131368792;
        public static final int ktv_main_entry_right_num = 2131368793;
        public static final int ktv_main_header_follow_container = 2131368804;
        public static final int ktv_main_header_follow_num = 2131368805;
        public static final int ktv_main_header_ksong_container = 2131368806;
        public static final int ktv_main_header_mine_container = 2131368807;
        public static final int ktv_main_header_mine_new_icon = 2131368808;
        public static final int ktv_main_header_top3_layout = 2131368810;
        public static final int ktv_main_k_float_img = 2131368811;
        public static final int ktv_main_layout = 2131368812;
        public static final int ktv_main_lbs_opus_layout = 2131368813;
        public static final int ktv_main_left_entrance_title = 2131368815;
        public static final int ktv_main_live_opus_layout = 2131368818;
        public static final int ktv_main_match_arrow = 2131368819;
        public static final int ktv_main_match_headimg1 = 2131368820;
        public static final int ktv_main_match_headimg2 = 2131368821;
        public static final int ktv_main_match_headimg3 = 2131368822;
        public static final int ktv_main_match_num = 2131368823;
        public static final int ktv_main_match_opus_layout = 2131368824;
        public static final int ktv_main_nearby_distance = 2131368828;
        public static final int ktv_main_nearby_dynamic = 2131368829;
        public static final int ktv_main_nearby_flag = 2131368830;
        public static final int ktv_main_nearby_headimg = 2131368831;
        public static final int ktv_main_nearby_location = 2131368832;
        public static final int ktv_main_opus_listView = 2131368833;
        public static final int ktv_main_opus_rank_info = 2131368834;
        public static final int ktv_main_opus_rank_info_item1 = 2131368835;
        public static final int ktv_main_opus_rank_info_item2 = 2131368836;
        public static final int ktv_main_opus_rank_info_item3 = 2131368837;
        public static final int ktv_main_opus_rank_seats = 2131368838;
        public static final int ktv_main_opus_rank_title = 2131368839;
        public static final int ktv_main_rank_first_layout = 2131368840;
        public static final int ktv_main_rank_headimg = 2131368841;
        public static final int ktv_main_rank_honor_img = 2131368842;
        public static final int ktv_main_rank_list_layout = 2131368843;
        public static final int ktv_main_rank_nickname = 2131368844;
        public static final int ktv_main_rank_second_layout = 2131368845;
        public static final int ktv_main_rank_switch = 2131368846;
        public static final int ktv_main_recommend_opus_list = 2131368847;
        public static final int ktv_main_right_entrance_title = 2131368850;
        public static final int ktv_main_spread_first_img_head = 2131368857;
        public static final int ktv_main_spread_first_layout = 2131368858;
        public static final int ktv_main_spread_first_tips_scroll = 2131368859;
        public static final int ktv_main_spread_first_tips_txt = 2131368860;
        public static final int ktv_main_spread_img = 2131368861;
        public static final int ktv_main_spread_layout = 2131368862;
        public static final int ktv_main_spread_second_img_head = 2131368863;
        public static final int ktv_main_spread_second_layout = 2131368864;
        public static final int ktv_main_spread_second_tips_scroll = 2131368865;
        public static final int ktv_main_spread_second_tips_txt = 2131368866;
        public static final int ktv_main_spread_switch = 2131368867;
        public static final int ktv_main_wealth_rank_info = 2131368869;
        public static final int ktv_main_wealth_rank_info_item1 = 2131368870;
        public static final int ktv_main_wealth_rank_info_item2 = 2131368871;
        public static final int ktv_main_wealth_rank_info_item3 = 2131368872;
        public static final int ktv_main_wealth_rank_seats = 2131368873;
        public static final int ktv_main_wealth_rank_title = 2131368874;
        public static final int ktv_match_entry_layout = 2131368877;
        public static final int ktv_match_opus_ablum_image = 2131368878;
        public static final int ktv_match_opus_flag = 2131368879;
        public static final int ktv_match_opus_item = 2131368880;
        public static final int ktv_match_opus_name = 2131368881;
        public static final int ktv_match_push_song_ablum_image_bg = 2131368882;
        public static final int ktv_match_result_item = 2131368883;
        public static final int ktv_match_top_shadow_bg = 2131368884;
        public static final int ktv_menu_card_accessibility_already_ignored = 2131368885;
        public static final int ktv_menu_card_accessibility_importance = 2131368886;
        public static final int ktv_message = 2131368887;
        public static final int ktv_mini_playing_bar = 2131368899;
        public static final int ktv_minibar_avatar_main_layout = 2131368900;
        public static final int ktv_minibar_avatar_view = 2131368901;
        public static final int ktv_minibar_close_view = 2131368903;
        public static final int ktv_minibar_float_control_layout = 2131368904;
        public static final int ktv_minibar_float_more_layout = 2131368905;
        public static final int ktv_minibar_float_opus_name = 2131368906;
        public static final int ktv_minibar_next_view = 2131368907;
        public static final int ktv_minibar_progress_view = 2131368908;
        public static final int ktv_minibar_shade_view = 2131368909;
        public static final int ktv_minibar_state_view = 2131368910;
        public static final int ktv_music_zone_cover_changed_layout_tag = 2131368913;
        public static final int ktv_music_zone_cover_source_layout_tag = 2131368914;
        public static final int ktv_navigation_fragment_fly = 2131368916;
        public static final int ktv_negativeButton = 2131368918;
        public static final int ktv_nickname = 2131368920;
        public static final int ktv_opus_player_name = 2131368944;
        public static final int ktv_opus_song_name = 2131368949;
        public static final int ktv_popular_theme_date = 2131368991;
        public static final int ktv_popular_theme_image = 2131368992;
        public static final int ktv_popular_theme_text_layout = 2131368993;
        public static final int ktv_popular_theme_title = 2131368994;
        public static final int ktv_positiveButton = 2131368995;
        public static final int ktv_progress_bar = 2131368999;
        public static final int ktv_progressbar = 2131369000;
        public static final int ktv_rec_opus_ablum_image = 2131369030;
        public static final int ktv_rec_opus_flag = 2131369031;
        public static final int ktv_rec_opus_listen_num = 2131369033;
        public static final int ktv_rec_opus_name = 2131369034;
        public static final int ktv_rec_top_shadow_bg = 2131369037;
        public static final int ktv_recharge_btn = 2131369038;
        public static final int ktv_sex_img = 2131369086;
        public static final int ktv_song_banner = 2131369097;
        public static final int ktv_songscore = 2131369101;
        public static final int ktv_support_rate = 2131369110;
        public static final int ktv_tab_title = 2131369123;
        public static final int ktv_tab_title_skin_count = 2131369124;
        public static final int ktv_tab_title_skin_red = 2131369125;
        public static final int ktv_tag_message_action = 2131369132;
        public static final int ktv_title = 2131369144;
        public static final int ktv_view_clickable_tag = 2131369169;
        public static final int ktv_view_tag_holder = 2131369171;
        public static final int ktv_view_tag_item = 2131369172;
        public static final int ktv_view_tag_remove = 2131369173;
        public static final int ku_item_text1 = 2131369180;
        public static final int ku_item_text2 = 2131369181;
        public static final int ku_item_text3 = 2131369182;
        public static final int ku_item_text4 = 2131369183;
        public static final int ku_item_text5 = 2131369184;
        public static final int ku_item_text6 = 2131369185;
        public static final int ku_mv_item_img_playnum = 2131369186;
        public static final int ku_mv_item_text_bottom_lay = 2131369187;
        public static final int ku_mv_item_text_playnum = 2131369188;
        public static final int ku_rank_banner_img = 2131369189;
        public static final int logo6 = 2131369939;
        public static final int logo7 = 2131369940;
        public static final int logo8 = 2131369941;
        public static final int logo_two = 2131369942;
        public static final int lottie = 2131369943;
        public static final int lottie_30s = 2131369944;
        public static final int lottie_font_message = 2131369946;
        public static final int lottie_view = 2131369952;
        public static final int love_btn_login = 2131369953;
        public static final int love_btn_register = 2131369954;
        public static final int love_password_edit = 2131369955;
        public static final int love_username_edit = 2131369956;
        public static final int low_memory_clean_dialog_close_btn = 2131369958;
        public static final int low_memory_clean_dialog_content = 2131369959;
        public static final int low_memory_clean_dialog_ok_btn = 2131369960;
        public static final int low_memory_clean_dialog_title = 2131369961;
        public static final int ltv_audio_history = 2131369963;
        public static final int luyric_layout = 2131369964;
        public static final int lv_album_details = 2131369965;
        public static final int lv_last_playable = 2131369967;
        public static final int lv_pull_to_refresh = 2131369969;
        public static final int ly_fx_count_view = 2131369972;
        public static final int ly_header = 2131369973;
        public static final int ly_search_banner_parent = 2131369976;
        public static final int lym_loading_view = 2131369981;
        public static final int lyric = 2131369982;
        public static final int lyricView = 2131369983;
        public static final int lyricView_content_layout = 2131369984;
        public static final int lyricView_layout = 2131369985;
        public static final int lyric_align_type_layout = 2131369986;
        public static final int lyric_animation_type_layout = 2131369987;
        public static final int lyric_checkbox = 2131369988;
        public static final int lyric_choose_photo_main = 2131369989;
        public static final int lyric_choose_photo_second = 2131369990;
        public static final int lyric_color_0 = 2131369991;
        public static final int lyric_color_1 = 2131369992;
        public static final int lyric_color_2 = 2131369993;
        public static final int lyric_color_3 = 2131369994;
        public static final int lyric_color_4 = 2131369995;
        public static final int lyric_color_5 = 2131369996;
        public static final int lyric_color_6 = 2131369997;
        public static final int lyric_color_select_layout = 2131369998;
        public static final int lyric_container = 2131369999;
        public static final int lyric_content_layout = 2131370000;
        public static final int lyric_effect_arrow = 2131370001;
        public static final int lyric_effect_close = 2131370002;
        public static final int lyric_effect_content_layout = 2131370003;
        public static final int lyric_effect_iv = 2131370004;
        public static final int lyric_effect_main_title_tv = 2131370005;
        public static final int lyric_effect_sec_title_tv = 2131370006;
        public static final int lyric_effect_tips_conatiner = 2131370007;
        public static final int lyric_inner_loading_bar = 2131370008;
        public static final int lyric_layout_0 = 2131370009;
        public static final int lyric_layout_1 = 2131370010;
        public static final int lyric_layout_2 = 2131370011;
        public static final int lyric_layout_3 = 2131370012;
        public static final int lyric_layout_4 = 2131370013;
        public static final int lyric_layout_5 = 2131370014;
        public static final int lyric_layout_6 = 2131370015;
        public static final int lyric_line = 2131370016;
        public static final int lyric_lines = 2131370017;
        public static final int lyric_name_text = 2131370019;
        public static final int lyric_no_result_view = 2131370020;
        public static final int lyric_no_search_result_view = 2131370021;
        public static final int lyric_pager_layout = 2131370022;
        public static final int lyric_parent_view = 2131370023;
        public static final int lyric_poster_dyn_view = 2131370024;
        public static final int lyric_poster_layout = 2131370025;
        public static final int lyric_poster_txt_view = 2131370026;
        public static final int lyric_refresh_bar = 2131370027;
        public static final int lyric_report_check = 2131370028;
        public static final int lyric_report_divider = 2131370029;
        public static final int lyric_score = 2131370030;
        public static final int lyric_select_checkbox = 2131370031;
        public static final int lyric_share_font_view = 2131370032;
        public static final int lyric_text = 2131370035;
        public static final int lyric_time_text = 2131370036;
        public static final int lyric_tip = 2131370037;
        public static final int lyric_tip_layout = 2131370038;
        public static final int lyric_tips_for_miuiv6_content = 2131370039;
        public static final int lyric_type_btn = 2131370040;
        public static final int lyric_video_layout = 2131370041;
        public static final int lyric_view = 2131370042;
        public static final int lyric_view_pager = 2131370043;
        public static final int lyrics_poster_new_b_iv = 2131370044;
        public static final int lyrics_poster_new_iv = 2131370045;
        public static final int lyrics_poster_new_iv_contianer = 2131370046;
        public static final int lyrics_video_new_b_iv = 2131370047;
        public static final int lyrics_video_new_iv = 2131370048;
        public static final int lyrics_video_new_iv_contianer = 2131370049;
        public static final int lyrics_video_tv = 2131370050;
        public static final int lyrict_text_size_radiobutton = 2131370051;
        public static final int lyrictextview = 2131370052;
        public static final int lyrictextview2 = 2131370053;
        public static final int mAllTagLayout = 2131370054;
        public static final int mListView = 2131370057;
        public static final int mMenuGridView = 2131370058;
        public static final int mProgressBar = 2131370059;
        public static final int mSelectTagLayout = 2131370060;
        public static final int mSelectTitleLayout = 2131370061;
        public static final int mSideBar = 2131370062;
        public static final int mTagContainer = 2131370063;
        public static final int mTextView_lenght = 2131370064;
        public static final int mTextView_start = 2131370065;
        public static final int mTextView_stop = 2131370066;
        public static final int mTopContainer = 2131370068;
        public static final int mViewFlipper = 2131370069;
        public static final int main_account = 2131370073;
        public static final int main_empty_bar = 2131370074;
        public static final int main_frag_dex_bg = 2131370075;
        public static final int main_frag_dex_container = 2131370076;
        public static final int main_frag_dex_fail = 2131370077;
        public static final int main_frag_dex_loading = 2131370078;
        public static final int main_frag_dex_mv_stub = 2131370079;
        public static final int main_layout = 2131370080;
        public static final int main_loading_bar = 2131370081;
        public static final int main_radio_group = 2131370082;
        public static final int mainview = 2131370087;
        public static final int make_content_ll = 2131370088;
        public static final int make_viper = 2131370089;
        public static final int male = 2131370090;
        public static final int manage_detail_bottom_part = 2131370091;
        public static final int manage_detail_left = 2131370092;
        public static final int manualImg = 2131370095;
        public static final int mapLayout = 2131370098;
        public static final int margin_bar = 2131370101;
        public static final int mark = 2131370102;
        public static final int mask_fl = 2131370105;
        public static final int mask_view = 2131370106;
        public static final int match_close = 2131370107;
        public static final int match_ing_layout = 2131370108;
        public static final int match_init_layout = 2131370109;
        public static final int match_pause = 2131370111;
        public static final int match_pause_layout = 2131370112;
        public static final int match_pause_progress_ratio = 2131370113;
        public static final int match_progress = 2131370114;
        public static final int match_progress_bar = 2131370115;
        public static final int match_progress_ratio = 2131370116;
        public static final int match_stop = 2131370117;
        public static final int match_stop_layout = 2131370118;
        public static final int match_tips = 2131370119;
        public static final int match_view = 2131370120;
        public static final int match_view_bg = 2131370121;
        public static final int mbv_music = 2131370122;
        public static final int media_controller = 2131370124;
        public static final int mediacontroller_progress = 2131370126;
        public static final int mediacontroller_progress_full = 2131370127;
        public static final int memory_view = 2131370128;
        public static final int menu_action_exit = 2131370129;
        public static final int menu_action_home = 2131370130;
        public static final int menu_action_more = 2131370131;
        public static final int menu_backgroud_play = 2131370132;
        public static final int menu_background = 2131370133;
        public static final int menu_change_bg = 2131370134;
        public static final int menu_container = 2131370135;
        public static final int menu_dialog_grid = 2131370137;
        public static final int menu_dialog_list = 2131370138;
        public static final int menu_frag_dex_fail = 2131370139;
        public static final int menu_frag_dex_loading = 2131370140;
        public static final int menu_gridview = 2131370141;
        public static final int menu_item_horizontal_separated = 2131370142;
        public static final int menu_item_icon = 2131370143;
        public static final int menu_item_text = 2131370146;
        public static final int menu_item_vertical_separated = 2131370148;
        public static final int menu_item_view = 2131370149;
        public static final int menu_sort_type_hot = 2131370150;
        public static final int menu_sort_type_rec = 2131370151;
        public static final int menu_sport_main_all = 2131370152;
        public static final int menu_sport_main_mv = 2131370153;
        public static final int menu_sport_main_playlist = 2131370154;
        public static final int menu_top_diver = 2131370155;
        public static final int mess = 2131370156;
        public static final int message = 2131370157;
        public static final int message_btn = 2131370158;
        public static final int message_center_top_fy = 2131370159;
        public static final int message_center_top_layout = 2131370160;
        public static final int message_prompt_content_ok = 2131370161;
        public static final int message_scroll = 2131370162;
        public static final int message_text = 2131370163;
        public static final int message_view = 2131370164;
        public static final int mian_ly = 2131370165;
        public static final int mid_space = 2131370167;
        public static final int middle_line = 2131370169;
        public static final int middle_title = 2131370171;
        public static final int migu_container = 2131370172;
        public static final int min_accessibility_scroll_area = 2131370173;
        public static final int mine_buy_list_rv = 2131370174;
        public static final int mine_readbook_rv = 2131370179;
        public static final int mine_sv_list_rv = 2131370180;
        public static final int mini_app_home_recycler_view = 2131370184;
        public static final int mini_app_iv_center = 2131370185;
        public static final int mini_app_iv_center_bg = 2131370186;
        public static final int mini_app_iv_center_rl = 2131370187;
        public static final int mini_app_iv_left = 2131370188;
        public static final int mini_app_iv_left_bg = 2131370189;
        public static final int mini_app_iv_left_rl = 2131370190;
        public static final int mini_app_iv_right = 2131370191;
        public static final int mini_app_iv_right_guide_text = 2131370192;
        public static final int mini_app_iv_right_rl = 2131370193;
        public static final int mini_app_permission_account_content = 2131370194;
        public static final int mini_app_permission_account_icon = 2131370195;
        public static final int mini_app_permission_account_name = 2131370196;
        public static final int mini_app_permission_dialog_account_ly = 2131370197;
        public static final int mini_app_permission_dialog_close = 2131370198;
        public static final int mini_app_permission_dialog_content = 2131370199;
        public static final int mini_app_permission_dialog_line_bottom = 2131370200;
        public static final int mini_app_permission_dialog_line_top = 2131370201;
        public static final int mini_app_permission_dialog_sure = 2131370202;
        public static final int mini_app_permission_icon = 2131370203;
        public static final int mini_app_permission_name = 2131370204;
        public static final int mini_app_square_root = 2131370206;
        public static final int mini_app_toast_bg = 2131370207;
        public static final int mini_app_toast_root = 2131370208;
        public static final int mini_header_tv = 2131370209;
        public static final int mini_lyric_notifacation_message = 2131370210;
        public static final int mini_lyric_notifacation_title = 2131370211;
        public static final int miniapp_frame_background = 2131370212;
        public static final int miniapp_frame_creater_title = 2131370213;
        public static final int miniapp_frame_indicator_image_center = 2131370214;
        public static final int miniapp_frame_indicator_image_left = 2131370215;
        public static final int miniapp_frame_indicator_image_right = 2131370216;
        public static final int miniapp_frame_indicator_title = 2131370217;
        public static final int miniapp_frame_indicator_top_icon = 2131370218;
        public static final int miniapp_frame_loading_pointer = 2131370219;
        public static final int miniapp_frame_main_loading_game_provider = 2131370220;
        public static final int miniapp_frame_main_loading_iv = 2131370221;
        public static final int miniapp_frame_main_loading_label = 2131370222;
        public static final int miniapp_frame_main_loading_notice_bottom = 2131370223;
        public static final int miniapp_frame_main_loading_progress = 2131370224;
        public static final int minilycic_close = 2131370226;
        public static final int minilycic_lock = 2131370227;
        public static final int minilycic_open_mian_activity_btn = 2131370228;
        public static final int minilycic_text_size_largen = 2131370229;
        public static final int minilycic_text_size_lessening = 2131370230;
        public static final int minilycic_text_size_setting_layout = 2131370231;
        public static final int minilycic_title = 2131370232;
        public static final int minilycic_vertical_split_view = 2131370233;
        public static final int minilyric_click_content = 2131370234;
        public static final int minilyric_control = 2131370235;
        public static final int minilyric_control_next_btn = 2131370236;
        public static final int minilyric_control_panel = 2131370237;
        public static final int minilyric_control_panel_split = 2131370238;
        public static final int minilyric_control_prev_btn = 2131370239;
        public static final int minilyric_control_toggle_btn = 2131370240;
        public static final int minilyric_size_and_color_panel = 2131370241;
        public static final int minilyric_text_color_setting_color1_img = 2131370242;
        public static final int minilyric_text_color_setting_color2_img = 2131370243;
        public static final int minilyric_text_color_setting_color3_img = 2131370244;
        public static final int minilyric_text_color_setting_color4_img = 2131370245;
        public static final int minilyric_text_color_setting_color5_img = 2131370246;
        public static final int minilyric_text_size_color_setting_toggle = 2131370247;
        public static final int minors_activity_bottom_bar = 2131370248;
        public static final int minors_activity_title = 2131370249;
        public static final int minors_activity_top_bar = 2131370250;
        public static final int minors_exit_btn = 2131370251;
        public static final int minors_home_container = 2131370252;
        public static final int minors_play_all_bar = 2131370253;
        public static final int minors_play_all_text = 2131370254;
        public static final int minors_player_artist = 2131370255;
        public static final int minors_player_bar = 2131370256;
        public static final int minors_player_cover = 2131370257;
        public static final int minors_player_next = 2131370258;
        public static final int minors_player_prev = 2131370259;
        public static final int minors_player_title = 2131370260;
        public static final int minors_player_toggle = 2131370261;
        public static final int minors_playlist_cover = 2131370262;
        public static final int minors_playlist_module = 2131370263;
        public static final int minors_playlist_name = 2131370264;
        public static final int minors_playlist_summary = 2131370265;
        public static final int minors_song_author = 2131370266;
        public static final int minors_song_container = 2131370267;
        public static final int minors_song_cover = 2131370268;
        public static final int minors_song_empty = 2131370269;
        public static final int minors_song_header = 2131370270;
        public static final int minors_song_index = 2131370271;
        public static final int minors_song_index_container = 2131370272;
        public static final int minors_song_loading = 2131370273;
        public static final int minors_song_name = 2131370274;
        public static final int minors_song_playing_icon = 2131370275;
        public static final int minors_song_recycler = 2131370276;
        public static final int minors_song_refresh_layout = 2131370277;
        public static final int minors_song_summary = 2131370278;
        public static final int minors_song_title = 2131370279;
        public static final int minors_tab_indicator = 2131370280;
        public static final int minors_tab_text = 2131370281;
        public static final int miui_status_bar_fill_view = 2131370284;
        public static final int mode_container = 2131370287;
        public static final int mode_container_mask = 2131370288;
        public static final int model_count = 2131370291;
        public static final int model_input = 2131370292;
        public static final int model_list = 2131370293;
        public static final int model_loading_view = 2131370294;
        public static final int model_name = 2131370295;
        public static final int model_refresh_view = 2131370296;
        public static final int modify_avatar_left_text_view = 2131370297;
        public static final int modify_chang_left_text_view = 2131370298;
        public static final int modify_chang_nick_name_text_view = 2131370299;
        public static final int modify_email_layout = 2131370300;
        public static final int modify_kan_left_text_view = 2131370301;
        public static final int modify_kan_nick_name_text_view = 2131370302;
        public static final int modify_main_layout = 2131370303;
        public static final int modify_mobile_layout = 2131370304;
        public static final int modify_musician_intro_content = 2131370305;
        public static final int modify_nick_name_left_text_view = 2131370306;
        public static final int modify_password_send_code = 2131370307;
        public static final int modify_pwd_layout = 2131370308;
        public static final int modify_ting_left_text_view = 2131370309;
        public static final int modify_ting_nick_name_text_view = 2131370310;
        public static final int modify_use_job_content = 2131370311;
        public static final int modify_user_avatar_container = 2131370312;
        public static final int modify_user_avatar_image_view = 2131370313;
        public static final int modify_user_birthday_container = 2131370314;
        public static final int modify_user_chang_container = 2131370315;
        public static final int modify_user_chang_image_view = 2131370316;
        public static final int modify_user_info_root_view = 2131370317;
        public static final int modify_user_interest = 2131370318;
        public static final int modify_user_interest_container = 2131370319;
        public static final int modify_user_interest_container_default = 2131370320;
        public static final int modify_user_interest_group_container = 2131370321;
        public static final int modify_user_interest_line = 2131370322;
        public static final int modify_user_interest_tagList = 2131370323;
        public static final int modify_user_intro_container = 2131370324;
        public static final int modify_user_job_container = 2131370325;
        public static final int modify_user_job_iv_icon = 2131370326;
        public static final int modify_user_job_line = 2131370327;
        public static final int modify_user_job_listview = 2131370328;
        public static final int modify_user_job_select = 2131370329;
        public static final int modify_user_kan_container = 2131370330;
        public static final int modify_user_kan_image_view = 2131370331;
        public static final int modify_user_musicage_layout = 2131370332;
        public static final int modify_user_musician_data = 2131370333;
        public static final int modify_user_musician_type_container = 2131370334;
        public static final int modify_user_musician_type_text = 2131370335;
        public static final int modify_user_musician_type_view_stub = 2131370336;
        public static final int modify_user_nick_name_container = 2131370337;
        public static final int modify_user_nick_name_text = 2131370338;
        public static final int modify_user_nick_name_text_view = 2131370339;
        public static final int modify_user_signature_container = 2131370340;
        public static final int modify_user_signature_content = 2131370341;
        public static final int modify_user_ting_container = 2131370342;
        public static final int modify_user_ting_image_view = 2131370343;
        public static final int modify_user_tv_account = 2131370344;
        public static final int modify_user_tv_account_container = 2131370345;
        public static final int modify_user_tv_account_id = 2131370346;
        public static final int modify_user_tv_account_id_container = 2131370347;
        public static final int modify_user_tv_bind_account_container = 2131370348;
        public static final int modify_user_tv_birthday = 2131370349;
        public static final int modify_user_tv_colleager_container = 2131370350;
        public static final int modify_user_tv_job = 2131370351;
        public static final int modify_user_tv_kgcoin_container = 2131370352;
        public static final int modify_user_tv_location = 2131370353;
        public static final int modify_user_tv_location_container = 2131370354;
        public static final int modify_user_tv_musicage = 2131370355;
        public static final int modify_user_tv_musicage_container = 2131370356;
        public static final int modify_user_tv_sex = 2131370357;
        public static final int modify_user_tv_sex_container = 2131370358;
        public static final int month = 2131370360;
        public static final int month_explanation_content = 2131370361;
        public static final int month_explanation_main_layout = 2131370362;
        public static final int month_explanation_scroll_view = 2131370363;
        public static final int month_explanation_title = 2131370364;
        public static final int month_label_money_save = 2131370365;
        public static final int month_label_traffic_save = 2131370366;
        public static final int month_save_layout = 2131370367;
        public static final int month_span = 2131370368;
        public static final int month_text_money_save = 2131370369;
        public static final int month_text_traffic_save = 2131370370;
        public static final int more = 2131370372;
        public static final int more_aidevice = 2131370373;
        public static final int more_identify_list = 2131370374;
        public static final int more_layout = 2131370375;
        public static final int more_tag_icon = 2131370378;
        public static final int mpv_cc_def_player_view = 2131370379;
        public static final int mpv_mv_def_player_view = 2131370380;
        public static final int msg = 2131370381;
        public static final int msg_main_center_container = 2131370384;
        public static final int msg_temp_fl_content = 2131370385;
        public static final int multi_sim_card_content = 2131370387;
        public static final int multi_sim_card_title = 2131370388;
        public static final int multiple_confirm = 2131370392;
        public static final int music = 2131370394;
        public static final int musicName_tv = 2131370396;
        public static final int music_alarm_10min_txt = 2131370397;
        public static final int music_alarm_1h_txt = 2131370398;
        public static final int music_alarm_20min_txt = 2131370399;
        public static final int music_alarm_30min_txt = 2131370400;
        public static final int music_alarm_after_timing = 2131370401;
        public static final int music_alarm_after_timing_txt = 2131370402;
        public static final int music_alarm_closed_txt = 2131370403;
        public static final int music_alarm_countdown_txt = 2131370404;
        public static final int music_alarm_custom = 2131370405;
        public static final int music_alarm_item_checked = 2131370406;
        public static final int music_alarm_item_subtext = 2131370407;
        public static final int music_alarm_item_switch = 2131370408;
        public static final int music_alarm_item_text = 2131370409;
        public static final int music_alarm_picker_hour = 2131370410;
        public static final int music_alarm_picker_min = 2131370411;
        public static final int music_alarm_stop_after_played = 2131370412;
        public static final int music_alarm_stop_after_played_toast = 2131370413;
        public static final int music_alarm_todo_after_timing_txt = 2131370414;
        public static final int music_alarm_turn_off = 2131370415;
        public static final int music_card_layout = 2131370416;
        public static final int music_card_layout_title = 2131370417;
        public static final int music_card_layout_vp = 2131370418;
        public static final int music_card_new_b_iv = 2131370419;
        public static final int music_card_new_iv = 2131370420;
        public static final int music_card_new_iv_contianer = 2131370421;
        public static final int music_card_txt_view = 2131370422;
        public static final int music_card_view = 2131370423;
        public static final int music_down_select_buttom_bar_container = 2131370426;
        public static final int music_down_select_layout = 2131370427;
        public static final int music_down_select_layout_bodyarea = 2131370428;
        public static final int music_group_photo_card = 2131370429;
        public static final int music_group_photo_content = 2131370430;
        public static final int music_lyric_progressbar = 2131370433;
        public static final int music_magic_filter_layout = 2131370434;
        public static final int music_note = 2131370435;
        public static final int music_package_icon = 2131370436;
        public static final int music_package_info = 2131370437;
        public static final int music_video_full_gesture_view = 2131370441;
        public static final int music_video_full_play_iv = 2131370442;
        public static final int music_video_full_play_iv2 = 2131370443;
        public static final int music_video_play_icon_iv = 2131370444;
        public static final int music_video_play_info_layout = 2131370445;
        public static final int music_video_play_time_tv = 2131370446;
        public static final int music_zone_checkbox = 2131370447;
        public static final int music_zone_tv = 2131370449;
        public static final int musicalarm_after_timing_exit_btn = 2131370450;
        public static final int musicalarm_after_timing_exit_label = 2131370451;
        public static final int musicalarm_after_timing_exit_layout = 2131370452;
        public static final int musicalarm_after_timing_stop_btn = 2131370453;
        public static final int musicalarm_after_timing_stop_label = 2131370454;
        public static final int musicalarm_after_timing_stop_layout = 2131370455;
        public static final int valrenix_charge_icon = 2131370456;
        public static final int musician_photo_album_layout = 2131370457;
        public static final int musicstore_album_img = 2131370458;
        public static final int mvEdit_iv = 2131370459;
        public static final int mvHalfScreenLayout = 2131370460;
        public static final int mvName_tv = 2131370461;
        public static final int mvSingerNamee_tv = 2131370462;
        public static final int mvTag_iv = 2131370463;
        public static final int mv_ad_bottom_controller = 2131370464;
        public static final int mv_ad_detail = 2131370465;
        public static final int mv_ad_jump = 2131370466;
        public static final int mv_ad_remind_time = 2131370467;
        public static final int mv_ad_scale_btn = 2131370468;
        public static final int mv_ad_sperate_line_bottom = 2131370469;
        public static final int mv_ad_sperate_line_top = 2131370470;
        public static final int mv_ad_top_controller = 2131370471;
        public static final int mv_ad_vol_btn = 2131370472;

		public static final int mv_author = 2131370473;
		public static final int mv_banner_image = 2131370474;
		public static final int mv_care_btn = 2131370476;
		public static final int mv_checkbox = 2131370477;
		public static final int mv_comm_add_iv = 2131370478;
		public static final int mv_comm_txt_tv = 2131370479;
		public static final int mv_comment_edit_layout = 2131370480;
		public static final int mv_comment_empty = 2131370481;
		public static final int mv_comment_list = 2131370482;
		public static final int mv_comment_main = 2131370483;
		public static final int mv_comment_space = 2131370484;
		public static final int mv_comment_view = 2131370485;
		public static final int mv_content_container1 = 2131370486;
		public static final int mv_content_container2 = 2131370487;
		public static final int mv_content_container3 = 2131370488;
		public static final int mv_content_container4 = 2131370489;
		public static final int mv_cover = 2131370490;
		public static final int mv_cover_iv = 2131370491;
		public static final int mv_def_player_container = 2131370492;
		public static final int mv_def_player_container_root_view = 2131370493;
		public static final int mv_desc = 2131370494;
		public static final int mv_desc_arrow = 2131370495;
		public static final int mv_desc_text = 2131370496;
		public static final int mv_detail_banner = 2131370497;
		public static final int mv_detail_item_img = 2131370498;
		public static final int mv_detail_item_layout = 2131370499;
		public static final int mv_detail_item_ly = 2131370500;
		public static final int mv_detail_item_singer = 2131370501;
		public static final int mv_detail_item_title = 2131370502;
		public static final int mv_detail_layout = 2131370503;
		public static final int mv_detail_list = 2131370504;
		public static final int mv_detail_list_header_shadow = 2131370505;
		public static final int mv_detail_text = 2131370506;
		public static final int mv_detail_time = 2131370507;
		public static final int mv_detail_time_layout = 2131370508;
		public static final int mv_download_complete_ly = 2131370509;
		public static final int mv_editLayout = 2131370510;
		public static final int mv_edit_cover = 2131370511;
		public static final int mv_entry_1st_iv = 2131370512;
		public static final int mv_entry_2nd_iv = 2131370513;
		public static final int mv_entry_container = 2131370514;
		public static final int mv_filename = 2131370516;
		public static final int mv_fragment_header_ly = 2131370517;
		public static final int mv_gesture_progress_prompt = 2131370518;
		public static final int mv_gesture_voice_prompt = 2131370519;
		public static final int mv_guide = 2131370520;
		public static final int mv_icon_iv = 2131370521;
		public static final int mv_image = 2131370522;
		public static final int mv_img = 2131370523;
		public static final int mv_inner_loading_bar = 2131370524;
		public static final int mv_item_btn = 2131370525;
		public static final int mv_item_image = 2131370526;
		public static final int mv_item_image_ly = 2131370527;
		public static final int mv_item_image_mask = 2131370528;
		public static final int mv_item_text_intro = 2131370529;
		public static final int mv_item_text_ly = 2131370530;
		public static final int mv_item_text_small = 2131370531;
		public static final int mv_item_text_title = 2131370532;
		public static final int mv_label_tv = 2131370533;
		public static final int mv_layout_container = 2131370534;
		public static final int mv_likes_tv = 2131370535;
		public static final int mv_line = 2131370536;
		public static final int mv_list = 2131370537;
		public static final int mv_list_pop = 2131370538;
		public static final int mv_list_view = 2131370539;
		public static final int mv_main_info_layout = 2131370540;
		public static final int mv_media_tab_ly = 2131370541;
		public static final int mv_name = 2131370542;
		public static final int mv_nav_bar = 2131370543;
		public static final int mv_nav_container = 2131370544;
		public static final int mv_no_cache_hint_layout = 2131370545;
		public static final int mv_no_result_view = 2131370546;
		public static final int mv_no_search_result_view = 2131370547;
		public static final int mv_parent_view = 2131370548;
		public static final int mv_play_image = 2131370549;
		public static final int mv_playback = 2131370550;
		public static final int mv_pop_singer = 2131370551;
		public static final int mv_pop_title = 2131370552;
		public static final int mv_publish_time = 2131370553;
		public static final int mv_rec_item_left = 2131370554;
		public static final int mv_refresh_bar = 2131370555;
		public static final int mv_singer = 2131370556;
		public static final int mv_singer_arrow = 2131370557;
		public static final int mv_singer_dialog_recycle_view = 2131370558;
		public static final int mv_singer_layout = 2131370559;
		public static final int mv_tab_indicator = 2131370561;
		public static final int mv_tag_name = 2131370562;
		public static final int mv_time_etc = 2131370563;
		public static final int mv_time_layout = 2131370564;
		public static final int mv_tip_content = 2131370565;
		public static final int mv_tip_tag = 2131370566;
		public static final int mv_title = 2131370567;
		public static final int mv_title_text = 2131370568;
		public static final int mv_viewpager = 2131370569;
		public static final int mv_vol_pop_layout = 2131370570;
		public static final int mv_vol_seek_bar = 2131370571;
		public static final int myHeadView = 2131370572;
		public static final int my_asset_header_tips_container = 2131370573;
		public static final int my_assets_albums = 2131370575;
		public static final int my_cloud_playlist_rly = 2131370577;
		public static final int my_device_emtpy = 2131370578;
		public static final int my_local_empty_view = 2131370579;
		public static final int my_qr_code = 2131370580;
		public static final int my_telephone_name = 2131370581;
		public static final int myasset_empty_btn = 2131370582;
		public static final int myassets_songs_edit_bar = 2131370583;
		public static final int myassets_songs_scroll_layout = 2131370584;
		public static final int mycloud_list_edit_tag_layout = 2131370585;
		public static final int mycloud_list_edit_tag_tipview = 2131370586;
		public static final int mypack_songs_buy_btn = 2131370587;
		public static final int mypack_songs_tips = 2131370588;
		public static final int mzpcv_checkable_bottom = 2131370590;
		public static final int name = 2131370592;
		public static final int name_daren_view = 2131370593;
		public static final int name_forword_view = 2131370594;
		public static final int name_input = 2131370595;
		public static final int name_layout = 2131370596;
		public static final int name_right_space = 2131370597;
		public static final int name_text_view = 2131370598;
		public static final int name_width_layout = 2131370600;
		public static final int namerl = 2131370601;
		public static final int nav_container = 2131370602;
		public static final int nav_container_type1 = 2131370603;
		public static final int nav_container_type2 = 2131370604;
		public static final int nav_contribute_playlist_icon = 2131370605;
		public static final int navi_bar = 2131370606;
		public static final int navi_content = 2131370607;
		public static final int navigation_bar = 2131370608;
		public static final int navigation_bottom_bar_layout = 2131370609;
		public static final int navigation_exit_btn = 2131370610;
		public static final int navigation_fragment_scrollview = 2131370611;
		public static final int navigation_home_text = 2131370612;
		public static final int navigation_identify_guide = 2131370613;
		public static final int navigation_login_layout = 2131370614;
		public static final int navigation_login_text = 2131370615;
		public static final int navigation_mini_app_arrow = 2131370616;
		public static final int navigation_mini_app_close_btn = 2131370617;
		public static final int navigation_mini_app_red_point = 2131370618;
		public static final int navigation_mini_app_three_icon_rl = 2131370619;
		public static final int navigation_mini_app_title = 2131370620;
		public static final int navigation_miniapp_close_fl = 2131370621;
		public static final int navigation_more_entry_item = 2131370622;
		public static final int navigation_netmusic_finder_textview = 2131370623;
		public static final int navigation_nickname_text = 2131370624;
		public static final int navigation_remainder_text = 2131370626;
		public static final int navigation_store_arrow = 2131370627;
		public static final int navigation_top_bar_layout = 2131370628;
		public static final int navigation_user_image = 2131370629;
		public static final int navigation_user_info_details_layout = 2131370630;
		public static final int navigation_user_info_layout = 2131370631;
		public static final int negativeBtn = 2131370632;
		public static final int negative_btn = 2131370633;
		public static final int net_media_divider_view = 2131370639;
		public static final int net_media_tab_view_chinese = 2131370640;
		public static final int net_media_tab_view_europe = 2131370641;
		public static final int net_media_tab_view_hot = 2131370642;
		public static final int net_media_tab_view_japan = 2131370643;
		public static final int net_media_tab_view_search = 2131370644;
		public static final int net_media_tab_view_spot = 2131370645;
		public static final int net_song_position = 2131370646;
		public static final int new_album_grid_view = 2131370648;
		public static final int new_running_radio_tips = 2131370649;
		public static final int new_song_nav_layout = 2131370650;
		public static final int new_version_img = 2131370651;
		public static final int next_refresh = 2131370653;
		public static final int next_to_text_icon = 2131370654;
		public static final int next_to_text_txt = 2131370655;
		public static final int nick_name_text = 2131370656;
		public static final int noMatchDesc = 2131370658;
		public static final int noMatchLayout = 2131370659;
		public static final int noMatchLottie = 2131370660;
		public static final int noMatchTitle = 2131370661;
		public static final int noNetBgLayout = 2131370662;
		public static final int noNetlayout = 2131370663;
		public static final int no_data_id = 2131370665;
		public static final int no_data_layout = 2131370666;
		public static final int no_enough_source_song_layout = 2131370667;
		public static final int no_internet_id = 2131370668;
		public static final int no_login_layout = 2131370669;
		public static final int no_login_tip = 2131370670;
		public static final int no_music_text = 2131370671;
		public static final int no_search_id = 2131370674;
		public static final int no_tips_checkbox = 2131370676;
		public static final int none = 2131370678;
		public static final int normal = 2131370679;
		public static final int normal_eq_open_or_close = 2131370680;
		public static final int normal_mode_fly = 2131370681;
		public static final int normal_notication_icon = 2131370682;
		public static final int normal_notication_text = 2131370683;
		public static final int normal_notication_time = 2131370684;
		public static final int normal_notication_title = 2131370685;
		public static final int nosong_layout = 2131370687;
		public static final int not_login_layout = 2131370688;
		public static final int not_login_layout_button = 2131370689;
		public static final int not_login_layout_icon = 2131370690;
		public static final int not_login_layout_prompt = 2131370691;
		public static final int notice_content = 2131370692;
		public static final int notice_layout = 2131370693;
		public static final int notice_title = 2131370694;
		public static final int notification_dismiss = 2131370696;
		public static final int notification_icon = 2131370697;
		public static final int notification_subtitle = 2131370700;
		public static final int notification_title = 2131370701;
		public static final int novel_author_tv = 2131370702;
		public static final int novel_img_iv = 2131370703;
		public static final int novel_name_tv = 2131370704;
		public static final int novel_reader_bottom_status_view = 2131370705;
		public static final int novel_reader_page_view = 2131370706;
		public static final int novel_reader_pay_view = 2131370707;
		public static final int novel_reader_refresh_empty_view = 2131370708;
		public static final int novel_reader_task_center_view = 2131370709;
		public static final int novel_reader_title_view = 2131370710;
		public static final int novel_reader_top_play_view = 2131370711;
		public static final int nowLookGradeDetail_tv = 2131370712;
		public static final int num_input = 2131370722;
		public static final int number = 2131370724;
		public static final int offline_mutitrack_process = 2131370731;
		public static final int offline_text = 2131370732;
		public static final int offset_img = 2131370733;
		public static final int offset_text = 2131370734;
		public static final int ok_btn = 2131370735;
		public static final int online_cout = 2131370749;
		public static final int online_skin_line = 2131370750;
		public static final int only_download_layout = 2131370752;
		public static final int oom_icu_enable = 2131370755;
		public static final int oom_icu_enable_layout = 2131370756;
		public static final int openColorConfirm = 2131370757;
		public static final int openMonthAndColorPrice = 2131370758;
		public static final int openMonthColorPrice = 2131370759;
		public static final int openMonthColorTitle = 2131370760;
		public static final int openMonthUncPhone = 2131370761;
		public static final int openUncColorLayout = 2131370762;
		public static final int openUncColorPrice = 2131370763;
		public static final int openUncColorTv = 2131370764;
		public static final int openUncMonthLayout = 2131370765;
		public static final int openUncMonthPrice = 2131370766;
		public static final int openUncMonthTv = 2131370767;
		public static final int open_color_ring_tv = 2131370768;
		public static final int open_color_ringtone_but = 2131370769;
		public static final int open_color_ringtone_dialog_txt = 2131370770;
		public static final int open_color_ringtone_dialog_txt_dis = 2131370771;
		public static final int open_color_ringtone_order = 2131370772;
		public static final int open_color_ringtone_success_tv = 2131370773;
		public static final int open_desk_lyric_switch = 2131370774;
		public static final int open_member_fail = 2131370775;
		public static final int open_member_success = 2131370776;
		public static final int open_or_order_color_ringtone_fail = 2131370777;
		public static final int open_or_order_ringtone_click_item_again = 2131370778;
		public static final int open_outer_cleaner_btn = 2131370779;
		public static final int open_proxy = 2131370780;
		public static final int open_proxy_center_divider = 2131370781;
		public static final int open_proxy_first_layout = 2131370782;
		public static final int operate_avatar = 2131370783;
		public static final int operate_card = 2131370784;
		public static final int operate_position = 2131370785;
		public static final int operator_cancel_layout = 2131370786;
		public static final int operator_play_layout = 2131370787;
		public static final int operator_success_layout = 2131370788;
		public static final int optionArea = 2131370789;
		public static final int optionHint = 2131370790;
		public static final int optional_bright_layout = 2131370792;
		public static final int optional_bright_seekbar = 2131370793;
		public static final int optional_color_layout = 2131370794;
		public static final int optional_color_seekbar = 2131370795;
		public static final int optional_mode_btn = 2131370796;
		public static final int optional_saturation_layout = 2131370797;
		public static final int optional_saturation_seekbar = 2131370798;
		public static final int optionhint_line = 2131370799;
		public static final int order_color_ringtone_crbtValidity = 2131370800;
		public static final int order_color_ringtone_fail = 2131370801;
		public static final int order_color_ringtone_lin = 2131370802;
		public static final int order_color_ringtone_main = 2131370803;
		public static final int order_color_ringtone_open = 2131370804;
		public static final int order_color_ringtone_order_but = 2131370805;
		public static final int order_color_ringtone_order_explanation_text = 2131370806;
		public static final int order_color_ringtone_price_one = 2131370807;
		public static final int order_color_ringtone_price_two = 2131370808;
		public static final int order_color_ringtone_singer_name = 2131370809;
		public static final int order_color_ringtone_song_name = 2131370810;
		public static final int order_color_ringtone_success = 2131370811;
		public static final int order_color_ringtone_success_item = 2131370812;
		public static final int order_color_service_busy = 2131370813;
		public static final int order_ringtone_fail_dis = 2131370814;
		public static final int order_ringtone_fail_dis_tv = 2131370815;
		public static final int original_checkbox = 2131370817;
		public static final int original_checkbox_container = 2131370818;
		public static final int original_checkbox_text = 2131370819;
		public static final int other_len = 2131370820;
		public static final int other_telephone_name = 2131370822;
		public static final int other_userinfo_headimage = 2131370823;
		public static final int out_flipper = 2131370824;
		public static final int oval = 2131370827;
		public static final int pack_ringtone_title = 2131370834;
		public static final int panel_handle = 2131370837;
		public static final int parentPanel = 2131370840;
		public static final int parent_view = 2131370841;
		public static final int part = 2131370869;
		public static final int part1 = 2131370870;
		public static final int part2 = 2131370871;
		public static final int password_next = 2131370873;
		public static final int patron_task_share_content_tv_require = 2131370874;
		public static final int patron_task_share_content_tv_require_label = 2131370875;
		public static final int patron_task_share_content_tv_task_coin = 2131370876;
		public static final int patron_task_share_content_tv_task_reward = 2131370877;
		public static final int pb_memory_space = 2131370882;
		public static final int pc_default_list_entrance_arrow_iv = 2131370886;
		public static final int pc_default_list_entrance_check_tv = 2131370887;
		public static final int pc_default_list_entrance_iv = 2131370888;
		public static final int pc_default_list_entrance_layer_bottom_vsb = 2131370889;
		public static final int pc_default_list_entrance_layer_top_vsb = 2131370890;
		public static final int pc_default_list_entrance_title = 2131370891;
		public static final int pc_default_special_list_entry = 2131370892;
		public static final int pc_device_name_tv = 2131370893;
		public static final int pc_transfer_id = 2131370894;
		public static final int pc_transfer_id_text = 2131370895;
		public static final int pc_transfer_setting_tip = 2131370896;
		public static final int pctransfer_progress_text = 2131370897;
		public static final int pctransfer_progressbar = 2131370898;
		public static final int pdv_content = 2131370899;
		public static final int peanut = 2131370900;
		public static final int percent = 2131370902;
		public static final int personal_fm_middle_page_loading = 2131370916;
		public static final int personal_fm_middle_page_play_iv = 2131370917;
		public static final int personal_fm_middle_page_spectrum = 2131370918;
		public static final int personal_immerse_slide_lyric = 2131370919;
		public static final int personal_immerse_slide_lyric_view_layout = 2131370920;
		public static final int personfm30_pop_bubble_tip_viewstub = 2131370922;
		public static final int personfmpref_pop_bubble_tip_viewstub = 2131370923;
		public static final int pgiv_cover_progress = 2131370924;
		public static final int phase_list = 2131370925;
		public static final int phone_binding_btn = 2131370930;
		public static final int phone_edit_layout = 2131370931;
		public static final int phone_num_edit = 2131370933;
		public static final int phone_num_text = 2131370934;
		public static final int photo_item_container = 2131370935;
		public static final int photo_num_tv = 2131370936;
		public static final int photo_rv = 2131370937;
		public static final int pic_image_view = 2131370939;
		public static final int pic_loading_progress = 2131370940;
		public static final int pic_mask = 2131370941;
		public static final int pic_title = 2131370942;
		public static final int pick_photo = 2131370943;
		public static final int pick_song = 2131370944;
		public static final int picker_center1 = 2131370946;
		public static final int picker_center2 = 2131370947;
		public static final int pl_content = 2131370952;
		public static final int pl_icon = 2131370953;
		public static final int pl_icon_container = 2131370954;
		public static final int pl_progress_bar = 2131370955;
		public static final int pl_songNum = 2131370956;
		public static final int pl_title = 2131370958;
		public static final int pl_toggle_menu = 2131370959;
		public static final int place_holder = 2131370960;
		public static final int place_holder2 = 2131370961;
		public static final int placeholder_header = 2131370962;
		public static final int play_all_btn = 2131370964;
		public static final int play_all_text = 2131370965;
		public static final int play_btn = 2131370966;
		public static final int play_button = 2131370967;
		public static final int play_cd_bg_layout = 2131370968;
		public static final int play_continue = 2131370969;
		public static final int play_end_view = 2131370970;
		public static final int play_failed_view = 2131370971;
		public static final int play_history_empty_second_title = 2131370972;
		public static final int play_history_empty_title = 2131370973;
		public static final int play_iv = 2131370975;
		public static final int play_list = 2131370976;
		public static final int play_list_divider = 2131370977;
		public static final int play_list_layout = 2131370978;
		public static final int play_list_panel_root = 2131370980;
		public static final int play_mvlist_btn = 2131370981;
		public static final int play_or_stop = 2131370982;
		public static final int play_page_id = 2131370986;
		public static final int play_pause_btn = 2131370987;
		public static final int play_scale_btn = 2131370988;
		public static final int play_sign = 2131370989;
		public static final int play_singer_focus_btn = 2131370990;
		public static final int play_singer_radio_btn = 2131370991;
		public static final int play_status = 2131370992;
		public static final int play_vol_btn = 2131370993;
		public static final int playback_favorite_btn1 = 2131370994;
		public static final int playback_favorite_btn1_bg = 2131370995;
		public static final int playback_favorite_btn_run_mode = 2131370996;
		public static final int playbar_mainlayout = 2131370997;
		public static final int player_acccompany_view = 2131370998;
		public static final int player_add_barrage_layout = 2131370999;
		public static final int player_add_to_list = 2131371000;
		public static final int player_album_background = 2131371001;
		public static final int player_animation_blocker = 2131371002;
		public static final int player_background_barrage = 2131371005;
		public static final int player_barrage_all = 2131371006;
		public static final int player_barrage_close_btn = 2131371007;
		public static final int player_barrage_count = 2131371008;
		public static final int player_barrage_error = 2131371009;
		public static final int player_barrage_error_text = 2131371010;
		public static final int player_barrage_guide = 2131371011;
		public static final int player_barrage_layout = 2131371012;
		public static final int player_barrage_open_btn = 2131371013;
		public static final int player_barrage_refresh = 2131371014;
		public static final int player_bg_mode_select_menu_bottom_space = 2131371015;
		public static final int player_blur_background = 2131371016;
		public static final int player_bottom_func = 2131371017;
		public static final int player_bottom_half_layout = 2131371018;
		public static final int player_bottom_menu_layout = 2131371019;
		public static final int player_bottom_menu_layout_vs = 2131371020;
		public static final int player_bottom_title_view = 2131371021;
		public static final int player_bottom_title_view_layout = 2131371022;
		public static final int player_bottom_top_alarm_view_viewstub = 2131371023;
		public static final int player_bottom_top_medatation_view_viewstub = 2131371024;
		public static final int player_btn_accompaniment = 2131371025;
		public static final int player_btn_accompaniment_layout = 2131371026;
		public static final int player_btn_add_barrage = 2131371027;
		public static final int player_btn_back = 2131371028;
		public static final int player_btn_close_barrage = 2131371029;
		public static final int player_btn_current_playlist = 2131371030;
		public static final int player_btn_dlna = 2131371031;
		public static final int player_btn_lbook_jump_more_layout = 2131371032;
		public static final int player_btn_lbook_jump_ssvip_layout = 2131371033;
		public static final int player_btn_lbook_jump_vip_layout = 2131371034;
		public static final int player_btn_lbook_layout = 2131371035;
		public static final int player_btn_lbook_reader_layout = 2131371036;
		public static final int player_btn_lbook_story_tip_top = 2131371037;
		public static final int player_btn_like = 2131371038;
		public static final int player_btn_lyric_menu = 2131371039;
		public static final int player_btn_lyric_type = 2131371040;
		public static final int player_btn_map = 2131371041;
		public static final int player_btn_open_barrage = 2131371042;
		public static final int player_btn_queue = 2131371043;
		public static final int player_btn_record_sv = 2131371044;
		public static final int player_btn_share = 2131371045;
		public static final int player_btn_switch_to_slide_lyric = 2131371046;
		public static final int player_buffering = 2131371047;
		public static final int player_current_time = 2131371048;
		public static final int player_download_btn = 2131371049;
		public static final int player_download_layout = 2131371050;
		public static final int player_eq_btn = 2131371060;
		public static final int player_eq_layout = 2131371061;
		public static final int player_eq_red_guide = 2131371062;
		public static final int player_follow_listen_shrink_panel_vs = 2131371064;
		public static final int player_fragment_bottom_holder = 2131371065;
		public static final int player_fragment_ctrlfunview_wrapper = 2131371066;
		public static final int player_fragment_ctrlfunview_wrapper_inner = 2131371067;
		public static final int player_fragment_font_style = 2131371068;
		public static final int player_fragment_font_style_stub = 2131371069;
		public static final int player_fragment_lyric_custom_font = 2131371070;
		public static final int player_fragment_lyric_custom_font_stub = 2131371071;
		public static final int player_fragment_lyric_desk_lyric_stub = 2131371072;
		public static final int player_fragment_lyric_effect_tips_view = 2131371073;
		public static final int player_fragment_lyric_fail_text = 2131371074;
		public static final int player_fragment_lyric_group = 2131371075;
		public static final int player_fragment_lyric_menu_stub = 2131371076;
		public static final int player_fragment_lyric_search = 2131371077;
		public static final int player_fragment_lyric_slide = 2131371078;
		public static final int player_fragment_lyric_style = 2131371079;
		public static final int player_fragment_radio_img = 2131371080;
		public static final int player_fragment_radio_name = 2131371081;
		public static final int player_fragment_radio_online_num = 2131371082;
        public static final int player_fragment_radio_or_priribex_entry = 2131371083;
        public static final int player_fragment_radio_or_priribex_entry_group = 2131371084;
        public static final int player_fragment_radio_or_priribex_icon = 2131371085;
        public static final int player_fragment_scroll_menu = 2131371086;
        public static final int player_fragment_scroll_menu_stub = 2131371087;
        public static final int player_fragment_speed_style_stub = 2131371088;
        public static final int player_fragment_sv_cc_comments_layout_viewstub = 2131371089;
        public static final int player_fragment_sv_cc_relative_mv_container = 2131371090;
        public static final int player_fragment_sv_cc_relative_mv_stub = 2131371091;
        public static final int player_freemode_widget_bg = 2131371092;
        public static final int player_freemode_widget_close = 2131371093;
        public static final int player_front_layout = 2131371094;
        public static final int player_front_lyric = 2131371095;
        public static final int player_front_pre_layout = 2131371096;
        public static final int player_full_lyric_event_area = 2131371097;
        public static final int player_hotlist_view = 2131371098;
        public static final int player_indicator_group = 2131371099;
        public static final int player_indicator_left = 2131371100;
        public static final int player_indicator_right = 2131371101;
        public static final int player_indicator_space = 2131371102;
        public static final int player_item_full_lyric_event_area = 2131371103;
        public static final int player_lb_sv_top_func = 2131371105;
        public static final int player_lb_sv_top_func_vs = 2131371106;
        public static final int player_lbook_ai_reader_kg12_viewstub = 2131371107;
        public static final int player_lbook_freemode_v2style_bar = 2131371108;
        public static final int player_lbook_freemode_v2style_viewstub = 2131371109;
        public static final int player_lbook_icon_ibtn = 2131371110;
        public static final int player_lbook_no_lyric_view = 2131371111;
        public static final int player_lbook_no_lyric_viewstub = 2131371112;
        public static final int player_lbook_novel_layout_red_hot = 2131371113;
        public static final int player_lbook_novel_layout_view = 2131371114;
        public static final int player_lbook_tone_switch_layout = 2131371115;
        public static final int player_like_btn = 2131371116;
        public static final int player_list_del = 2131371117;
        public static final int player_list_download = 2131371118;
        public static final int player_list_download_ic = 2131371119;
        public static final int player_list_download_span = 2131371120;
        public static final int player_list_favor = 2131371121;
        public static final int player_list_layout = 2131371122;
        public static final int player_list_right_layer = 2131371123;
        public static final int player_loading_view = 2131371124;
        public static final int player_lyric_align_submenu = 2131371125;
        public static final int player_lyric_align_text = 2131371126;
        public static final int player_lyric_all_bottom_height = 2131371127;
        public static final int player_lyric_bounce_demo_view = 2131371128;
        public static final int player_lyric_color_submenu = 2131371129;
        public static final int player_lyric_custom_font_content = 2131371130;
        public static final int player_lyric_custom_font_handler = 2131371131;
        public static final int player_lyric_custom_font_name = 2131371132;
        public static final int player_lyric_custom_font_red_dot = 2131371133;
        public static final int player_lyric_effect_anim_container = 2131371134;
        public static final int player_lyric_effect_bottom_container = 2131371135;
        public static final int player_lyric_effect_bottom_song_tag = 2131371136;
        public static final int player_lyric_effect_controll_bottom_conatiner = 2131371137;
        public static final int player_lyric_effect_controll_container = 2131371138;
        public static final int player_lyric_effect_like_icon = 2131371139;
        public static final int player_lyric_effect_mask = 2131371140;
        public static final int player_lyric_effect_next = 2131371141;
        public static final int player_lyric_effect_next_container = 2131371142;
        public static final int player_lyric_effect_pre = 2131371143;
        public static final int player_lyric_effect_pre_container = 2131371144;
        public static final int player_lyric_effect_singer_name = 2131371145;
        public static final int player_lyric_effect_song_name = 2131371146;
        public static final int player_lyric_effect_switch = 2131371147;
        public static final int player_lyric_effect_switch_tips = 2131371148;
        public static final int player_lyric_effect_switch_tips_arrow = 2131371149;
        public static final int player_lyric_effect_switch_tips_tv = 2131371150;
        public static final int player_lyric_effect_toggle_btn = 2131371151;
        public static final int player_lyric_effect_vs = 2131371152;
        public static final int player_lyric_event_area = 2131371153;
        public static final int player_lyric_fail_layout = 2131371154;
        public static final int player_lyric_fail_layout_vs = 2131371155;
        public static final int player_lyric_fail_layout_vs2 = 2131371156;
        public static final int player_lyric_font_color_tip = 2131371157;
        public static final int player_lyric_font_empty = 2131371158;
        public static final int player_lyric_font_error = 2131371159;
        public static final int player_lyric_font_label = 2131371160;
        public static final int player_lyric_font_loading = 2131371161;
        public static final int player_lyric_font_menu = 2131371162;
        public static final int player_lyric_font_panel = 2131371163;
        public static final int player_lyric_font_result = 2131371164;
        public static final int player_lyric_font_result_list = 2131371165;
        public static final int player_lyric_font_text_color_label = 2131371166;
        public static final int player_lyric_font_text_size_label = 2131371167;
        public static final int player_lyric_jump_animtion_submenu = 2131371168;
        public static final int player_lyric_menu_blurring_view = 2131371169;
        public static final int player_lyric_menu_dialog_close = 2131371170;
        public static final int player_lyric_menu_dialog_edit_mode = 2131371171;
        public static final int player_lyric_menu_dialog_edit_mode_delete = 2131371172;
        public static final int player_lyric_menu_dialog_edit_mode_done = 2131371173;
        public static final int player_lyric_menu_dialog_edit_mode_title = 2131371174;
        public static final int player_lyric_menu_dialog_title = 2131371175;
        public static final int player_lyric_menu_handler = 2131371176;
        public static final int player_lyric_menu_space = 2131371177;
        public static final int player_lyric_mini = 2131371178;
        public static final int player_lyric_mini_layout = 2131371179;
        public static final int player_lyric_mini_shadow = 2131371180;
        public static final int player_lyric_scale_submenu = 2131371181;
        public static final int player_lyric_scale_text = 2131371182;
        public static final int player_lyric_size_submenu = 2131371183;
        public static final int player_lyric_slide = 2131371184;
        public static final int player_lyric_slide_vs = 2131371185;
        public static final int player_lyric_speed = 2131371186;
        public static final int player_lyric_speed_dec = 2131371187;
        public static final int player_lyric_speed_inc = 2131371188;
        public static final int player_lyric_speed_label = 2131371189;
        public static final int player_lyric_speed_reset = 2131371190;
        public static final int player_lyric_submenu_size_decrease = 2131371191;
        public static final int player_lyric_submenu_size_increase = 2131371192;
        public static final int player_lyric_submenu_size_seeker = 2131371193;
        public static final int player_menu_blurring_view = 2131371195;
        public static final int player_menu_content = 2131371196;
        public static final int player_menu_content_container = 2131371197;
        public static final int player_menu_content_head = 2131371198;
        public static final int player_menu_dialog_close = 2131371199;
        public static final int player_menu_divider = 2131371200;
        public static final int player_menu_grid = 2131371201;
        public static final int player_menu_group = 2131371202;
        public static final int player_menu_indicator = 2131371203;
        public static final int player_menu_indicator_layout = 2131371204;
        public static final int player_menu_items = 2131371205;
        public static final int player_menu_items_group = 2131371206;
        public static final int player_menu_space = 2131371207;
        public static final int player_menu_sv_cc_mini_title = 2131371208;
        public static final int player_menu_sv_cc_title_layout = 2131371209;
        public static final int player_menu_tabstrip = 2131371210;
        public static final int player_menu_volume_icon = 2131371211;
        public static final int player_menu_volume_onekeyincrease_disable = 2131371212;
        public static final int player_menu_volume_opts = 2131371213;
        public static final int player_menu_volume_seeker = 2131371214;
        public static final int player_mini_title_shadow = 2131371215;
        public static final int player_mode_container = 2131371216;
        public static final int player_mode_red_guide = 2131371217;
        public static final int player_more_btn = 2131371218;
        public static final int player_more_jump_space = 2131371219;
        public static final int player_more_quality_tip_layout_layout = 2131371220;
        public static final int player_more_quality_tip_layout_viewstub = 2131371221;
        public static final int player_multi_lyric_fl_shrink_panel = 2131371222;
        public static final int player_music_background_view = 2131371223;
        public static final int player_music_ccplay_container = 2131371224;
        public static final int player_music_push_main_contianer = 2131371226;
        public static final int player_music_snap_chat = 2131371227;
        public static final int player_music_tab_layout_click = 2131371228;
        public static final int player_mv_btn = 2131371229;
        public static final int player_mv_layout = 2131371230;
        public static final int player_mv_tab_first_content = 2131371231;
        public static final int player_new_switchview = 2131371232;
        public static final int player_no_special = 2131371234;
        public static final int player_no_special_img = 2131371235;
        public static final int player_no_special_loading = 2131371236;
        public static final int player_no_special_text = 2131371237;
        public static final int player_open_barrage_layout = 2131371238;
        public static final int player_page_floating_button_layout = 2131371240;
        public static final int player_page_floating_button_stub = 2131371241;
        public static final int player_pendant_viewpager = 2131371242;
        public static final int player_personfm_30s_guide = 2131371243;
        public static final int player_photo_mode_btn = 2131371244;
        public static final int player_photo_mode_layout = 2131371245;
        public static final int player_playback_bg = 2131371246;
        public static final int player_playback_fm = 2131371247;
        public static final int player_playback_fm_2 = 2131371248;
        public static final int player_playback_priribex = 2131371249;
        public static final int player_playback_mode = 2131371250;
        public static final int player_playback_next = 2131371251;
        public static final int player_playback_prev = 2131371252;
        public static final int player_playback_toggle = 2131371253;
        public static final int player_playmode_bg = 2131371254;
        public static final int player_playmode_bg_cover = 2131371255;
        public static final int player_pop_layout = 2131371256;
        public static final int player_queue_add_to_list = 2131371257;
        public static final int player_queue_cancel_layer = 2131371258;
        public static final int player_queue_channel_name = 2131371259;
        public static final int player_queue_clean = 2131371260;
        public static final int player_queue_clean_2 = 2131371261;
        public static final int player_queue_dialog_anchor = 2131371262;
        public static final int player_queue_div = 2131371263;
        public static final int player_queue_div_2 = 2131371264;
        public static final int player_queue_div_3 = 2131371265;
        public static final int player_queue_div_4 = 2131371266;
        public static final int player_queue_div_mode = 2131371267;
        public static final int player_queue_div_share = 2131371268;
        public static final int player_queue_empty = 2131371269;
        public static final int player_queue_empty_2 = 2131371270;
        public static final int player_queue_finish = 2131371271;
        public static final int player_queue_fm_collect = 2131371272;
        public static final int player_queue_fm_no_net_img = 2131371273;
        public static final int player_queue_fm_program_list_empty = 2131371274;
        public static final int player_queue_fm_refresh = 2131371275;
        public static final int player_queue_fm_refresh_img = 2131371276;
        public static final int player_queue_line = 2131371277;
        public static final int player_queue_line_2 = 2131371278;
        public static final int player_queue_list_bg = 2131371279;
        public static final int player_queue_list_bg_cover = 2131371280;
        public static final int player_queue_list_layout_2 = 2131371281;
        public static final int player_queue_mode = 2131371282;
        public static final int player_queue_mode_2 = 2131371283;
        public static final int player_queue_mode_all_default = 2131371284;
        public static final int player_queue_mode_random = 2131371285;
        public static final int player_queue_mode_single = 2131371286;
        public static final int player_queue_name_layout = 2131371287;
        public static final int player_queue_program_load_layout = 2131371288;
        public static final int player_queue_share = 2131371289;
        public static final int player_queue_title = 2131371290;
        public static final int player_queue_title_2 = 2131371291;
        public static final int player_queue_title_2_count = 2131371292;
        public static final int player_queue_title_count = 2131371293;
        public static final int player_queue_title_layout = 2131371294;
        public static final int player_radio_panel_root = 2131371295;
        public static final int player_radio_playback_next = 2131371296;
        public static final int player_radio_playback_prev = 2131371297;
        public static final int player_real_lyric_view = 2131371298;
        public static final int player_real_lyric_view_layout = 2131371299;
        public static final int player_rec_header_more = 2131371300;
        public static final int player_rec_header_title = 2131371301;
        public static final int player_rec_img = 2131371302;
        public static final int player_rec_item_container = 2131371303;
        public static final int player_rec_item_name = 2131371304;
        public static final int player_rec_list = 2131371305;
        public static final int player_rec_no_result_title = 2131371306;
        public static final int player_rec_singer_img = 2131371307;
        public static final int player_rec_title_layout = 2131371308;
        public static final int player_run_mode_where_layout = 2131371309;
        public static final int player_run_mode_where_tv = 2131371310;
        public static final int player_run_tips_view = 2131371311;
        public static final int player_seeker = 2131371312;
        public static final int player_seeker_bg = 2131371313;
        public static final int player_share = 2131371314;
        public static final int player_share_btn = 2131371315;
        public static final int player_simi_song_view = 2131371316;
        public static final int player_sing_accompany_bottom_mask = 2131371317;
        public static final int player_sing_accompany_top_mask = 2131371318;
        public static final int player_singer_detail = 2131371319;
        public static final int player_singer_left_line = 2131371320;
        public static final int player_singer_name = 2131371321;
        public static final int player_singer_right_line = 2131371322;
        public static final int player_slide_lyric_info_bg = 2131371323;
        public static final int player_slide_lyric_info_guide_txt = 2131371324;
        public static final int player_slide_lyric_info_left_text = 2131371325;
        public static final int player_slide_lyric_info_right_btn = 2131371326;
        public static final int player_song_name = 2131371328;
        public static final int player_speed_regulation_tip_view = 2131371329;
        public static final int player_ssvip_quality_anim_bg_view = 2131371330;
        public static final int player_ssvip_quality_anim_bg_viewstub = 2131371331;
        public static final int player_ssvip_quality_anim_pag_view = 2131371332;
        public static final int player_ssvip_quality_anim_top_viewstub = 2131371333;
        public static final int player_ssvip_quality_anim_web_view = 2131371334;
        public static final int player_standby_guide_stub = 2131371335;
        public static final int player_sv_cc_ad_layout_vs = 2131371336;
        public static final int player_sv_cc_barrage_keyboard_layout = 2131371337;
        public static final int player_sv_cc_barrage_keyboard_rl = 2131371338;
        public static final int player_sv_cc_barrage_list_layout = 2131371339;
        public static final int player_swipe_tab_viewpager = 2131371340;
        public static final int player_title_func = 2131371341;
        public static final int player_title_immersive_container = 2131371342;
        public static final int player_tone_quality_bottom_arrow = 2131371343;
        public static final int player_tone_quality_change = 2131371344;
        public static final int player_tone_quality_layout = 2131371345;
        public static final int player_tone_quality_progress = 2131371346;
        public static final int player_top_func = 2131371348;
        public static final int player_top_func1 = 2131371349;
        public static final int player_total_time = 2131371351;
        public static final int player_voice_switch = 2131371355;
        public static final int player_xfull_avatar_logo = 2131371356;
        public static final int player_xfull_lyric_song_name_stub = 2131371357;
        public static final int playerfragment_song_comment_count = 2131371358;
        public static final int playerfragment_song_downloaded_icon = 2131371359;
        public static final int playing = 2131371360;
        public static final int playing_CurrentPlayList = 2131371361;
        public static final int playing_bar_albumart = 2131371362;
        public static final int playing_bar_albumart_default = 2131371363;
        public static final int playing_bar_buffering_icon = 2131371364;
        public static final int playing_bar_clickable_layout = 2131371365;
        public static final int playing_bar_climax_lyric_lyric_view = 2131371366;
        public static final int playing_bar_climax_lyric_shadow_layout = 2131371367;
        public static final int playing_bar_climax_lyric_title_text = 2131371368;
        public static final int playing_bar_content_layout = 2131371369;
        public static final int playing_bar_current_list = 2131371370;
        public static final int playing_bar_fav = 2131371371;
        public static final int playing_bar_guide_image = 2131371372;
        public static final int playing_bar_list_footer = 2131371373;
        public static final int playing_bar_listz_hight_footer = 2131371375;
        public static final int playing_bar_next = 2131371376;
        public static final int playing_bar_queue_tip_shadow_layout = 2131371377;
        public static final int playing_bar_queue_tip_surface = 2131371378;
        public static final int playing_bar_right_Layout = 2131371379;
        public static final int playing_bar_seeker = 2131371380;
        public static final int playing_bar_singer_name = 2131371381;
        public static final int playing_bar_song_name = 2131371382;
        public static final int playing_bar_song_name_layout = 2131371383;
        public static final int playing_bar_text_layout = 2131371384;
        public static final int playing_bar_time_bg1 = 2131371385;
        public static final int playing_bar_time_bg2 = 2131371386;
        public static final int playing_bar_toggle = 2131371387;
        public static final int playing_unicom = 2131371394;
        public static final int playingbar_lyric_mini = 2131371395;
        public static final int playingbar_lyric_mini_fail = 2131371396;
        public static final int playlist = 2131371397;
        public static final int playlist_ad_content_layout = 2131371398;
        public static final int playlist_bg_container = 2131371399;
        public static final int playlist_bg_img = 2131371400;
        public static final int playlist_btn_play = 2131371401;
        public static final int playlist_by_name = 2131371402;
        public static final int playlist_count = 2131371403;
        public static final int playlist_date = 2131371406;
        public static final int playlist_desc_layout = 2131371407;
        public static final int playlist_desc_textview = 2131371408;
        public static final int playlist_desc_title = 2131371409;
        public static final int playlist_detail_other_infor_lly = 2131371410;
        public static final int playlist_detail_song_num = 2131371411;
        public static final int playlist_detail_title = 2131371412;
        public static final int playlist_detail_user_layout = 2131371413;
        public static final int playlist_detail_user_singer_layout = 2131371414;
        public static final int playlist_forward_detail_user_layout = 2131371415;
        public static final int playlist_group = 2131371416;
        public static final int playlist_group_arrow = 2131371417;
        public static final int playlist_group_icon = 2131371418;
        public static final int playlist_group_text = 2131371419;
        public static final int playlist_i_like_foreground = 2131371420;
        public static final int playlist_ic_left_del = 2131371421;
        public static final int playlist_icon = 2131371422;
        public static final int playlist_img = 2131371423;
        public static final int playlist_info_module_container = 2131371424;
        public static final int playlist_item = 2131371425;
        public static final int playlist_list = 2131371426;
        public static final int playlist_listname = 2131371427;
        public static final int playlist_name = 2131371428;
        public static final int playlist_name_text = 2131371429;
        public static final int playlist_name_text_layout = 2131371430;
        public static final int playlist_name_title = 2131371431;
        public static final int playlist_num = 2131371432;
        public static final int playlist_number = 2131371433;
        public static final int playlist_pix_image = 2131371434;
        public static final int playlist_pix_imageview = 2131371435;
        public static final int playlist_play_all = 2131371436;
        public static final int playlist_play_like = 2131371437;
        public static final int playlist_sort_asc = 2131371438;
        public static final int playlist_sort_custom = 2131371439;
        public static final int playlist_sort_desc = 2131371440;
        public static final int playlist_tags_module_container = 2131371444;
        public static final int playlist_title = 2131371445;
        public static final int playlist_update_layout = 2131371446;
        public static final int playlist_update_text = 2131371447;
        public static final int playlist_username_lab = 2131371448;
        public static final int playmode_repeat_all = 2131371456;
        public static final int playmode_repeat_random = 2131371457;
        public static final int playmode_repeat_single = 2131371458;
        public static final int playmode_sequence = 2131371459;
        public static final int plugin_listenrank_recovery = 2131371460;
        public static final int pointWidget1 = 2131371467;
        public static final int pop_add_audio = 2131371468;
        public static final int pop_all_download = 2131371469;
        public static final int pop_all_favorite = 2131371470;
        public static final int pop_audio_info = 2131371471;
        public static final int pop_batch_select = 2131371472;
        public static final int pop_brightness = 2131371473;
        public static final int pop_change_channel = 2131371474;
        public static final int pop_change_quality = 2131371475;
        public static final int pop_change_user = 2131371476;
        public static final int pop_clear_download = 2131371477;
        public static final int pop_clear_downloaded_list = 2131371478;
        public static final int pop_clear_history_list = 2131371479;
        public static final int pop_clear_list = 2131371480;
        public static final int pop_clear_queue = 2131371481;
        public static final int pop_create_list = 2131371482;
        public static final int pop_darkness = 2131371483;
        public static final int pop_delete_audio = 2131371484;
        public static final int pop_desktop_lyr = 2131371485;
        public static final int pop_desktop_lyr_close = 2131371486;
        public static final int pop_desktop_lyr_open = 2131371487;
        public static final int pop_dialog_bg = 2131371488;
        public static final int pop_dialog_cancel = 2131371489;
        public static final int pop_dialog_close_btn = 2131371490;
        public static final int pop_dialog_ok = 2131371491;
        public static final int pop_editmode = 2131371492;
        public static final int pop_eq = 2131371493;
        public static final int pop_exit = 2131371494;
        public static final int pop_expand_netmode = 2131371495;
        public static final int pop_expand_scan = 2131371496;
        public static final int pop_expand_send = 2131371497;
        public static final int pop_favorites_add_localsong = 2131371498;
        public static final int pop_feed_back = 2131371499;
        public static final int pop_help_update = 2131371500;
        public static final int pop_layout = 2131371501;
        public static final int pop_login = 2131371502;
        public static final int pop_lyr_text_size = 2131371503;
        public static final int pop_lyric_style = 2131371504;
        public static final int pop_menu_add_to_playlist_folder = 2131371506;
        public static final int pop_menu_backup_and_recovery = 2131371507;
        public static final int pop_menu_download = 2131371508;
        public static final int pop_menu_download_history = 2131371509;
        public static final int pop_menu_intelligent_match_switch = 2131371511;
        public static final int pop_menu_local_audio_sorted = 2131371512;
        public static final int pop_menu_local_audio_sorted_by_index = 2131371513;
        public static final int pop_menu_local_audio_sorted_by_index_icon = 2131371514;
        public static final int pop_menu_local_audio_sorted_by_index_title = 2131371515;
        public static final int pop_menu_local_audio_sorted_by_play_count_title = 2131371516;
        public static final int pop_menu_local_audio_sorted_by_playcount = 2131371517;
        public static final int pop_menu_local_audio_sorted_by_playcount_icon = 2131371518;
        public static final int pop_menu_local_audio_sorted_by_singer_name = 2131371519;
        public static final int pop_menu_local_audio_sorted_by_singer_name_icon = 2131371520;
        public static final int pop_menu_local_audio_sorted_by_singer_name_title = 2131371521;
        public static final int pop_menu_local_audio_sorted_by_song_name = 2131371522;
        public static final int pop_menu_local_audio_sorted_by_song_name_icon = 2131371523;
        public static final int pop_menu_local_audio_sorted_by_song_name_title = 2131371524;
        public static final int pop_menu_local_audio_sorted_by_time = 2131371525;
        public static final int pop_menu_local_audio_sorted_by_time_icon = 2131371526;
        public static final int pop_menu_local_audio_sorted_by_time_title = 2131371527;
        public static final int pop_menu_local_audio_upgrade = 2131371528;
        public static final int pop_menu_lyric_color = 2131371529;
        public static final int pop_menu_lyric_search = 2131371530;
        public static final int pop_menu_lyric_textsize = 2131371531;
        public static final int pop_menu_match_songs = 2131371532;
        public static final int pop_menu_music_cloud = 2131371533;
        public static final int pop_menu_play_download = 2131371534;
        public static final int pop_menu_play_list_addmusic = 2131371535;
        public static final int pop_menu_play_list_edit = 2131371539;
        public static final int pop_menu_play_list_post = 2131371540;
    public static final int portrait_tab = 2131371698;

    public static final int position = 2131371699;

    public static final int position_bar = 2131371700;

    public static final int position_icon = 2131371701;

    public static final int positiveBtn = 2131371702;

    public static final int positive_btn = 2131371703;

    public static final int post_list_empty_layout = 2131371706;

    public static final int post_list_empty_title = 2131371707;

    public static final int poster_new_iv = 2131371708;

    public static final int pqs_ctn = 2131371710;

    public static final int pre_txt_inner_layout = 2131371711;

    public static final int pre_txt_left_rect = 2131371712;

    public static final int pre_txt_singer = 2131371713;

    public static final int pre_txt_song = 2131371714;

    public static final int precent_view = 2131371715;

    public static final int preference_content_container = 2131371716;

    public static final int preference_selection_album = 2131371717;

    public static final int preference_selection_album_cover = 2131371718;

    public static final int preference_selection_album_frame = 2131371719;

    public static final int preference_selection_album_txt = 2131371720;

    public static final int preference_selection_container = 2131371721;

    public static final int preference_selection_singer = 2131371722;

    public static final int preference_selection_singer_cover = 2131371723;

    public static final int preference_selection_singer_frame = 2131371724;

    public static final int preference_selection_singer_txt = 2131371725;

    public static final int preference_title_container = 2131371726;

    public static final int prefix_textview = 2131371727;

    public static final int preview_iamge = 2131371730;

    public static final int primary_tv = 2131371731;

    public static final int pop_menu_play_list_setprivate = 2131371542;

    public static final int pop_menu_play_list_skin_theme = 2131371543;

    public static final int pop_menu_play_list_sort = 2131371544;

    public static final int pop_menu_refresh = 2131371546;

    public static final int pop_menu_resume_playlist = 2131371547;

    public static final int pop_menu_scan_songs = 2131371548;

    public static final int pop_menu_share = 2131371549;

    public static final int pop_menu_sorted_bottom = 2131371550;

    public static final int pop_menu_sorted_by_asc = 2131371551;

    public static final int pop_menu_sorted_by_asc_flag = 2131371552;

    public static final int pop_menu_sorted_by_asc_text = 2131371553;

    public static final int pop_menu_sorted_by_classification_add_time = 2131371554;

    public static final int pop_menu_sorted_by_classification_song_name = 2131371555;

    public static final int pop_menu_sorted_by_custom = 2131371556;

    public static final int pop_menu_sorted_by_custom_flag = 2131371557;

    public static final int pop_menu_sorted_by_custom_text = 2131371558;

    public static final int pop_menu_sorted_by_desc = 2131371559;

    public static final int pop_menu_sorted_by_desc_flag = 2131371560;

    public static final int pop_menu_sorted_by_desc_text = 2131371561;

    public static final int pop_menu_sorted_by_file_format = 2131371563;

    public static final int pop_menu_sorted_by_folder = 2131371564;

    public static final int pop_menu_sorted_by_playcount = 2131371565;

    public static final int pop_menu_sorted_by_playcount_flag = 2131371566;

    public static final int pop_menu_sorted_by_singer = 2131371567;

    public static final int pop_menu_sorted_by_song_name = 2131371568;

    public static final int pop_menu_sorted_by_song_numbers = 2131371569;

    public static final int pop_menu_sorted_by_sort_name = 2131371570;

    public static final int pop_menu_sorted_down = 2131371571;

    public static final int pop_menu_sorted_top = 2131371572;

    public static final int pop_menu_sorted_up = 2131371573;

    public static final int pop_menu_userinfo_filtrate_all = 2131371574;

    public static final int pop_menu_userinfo_filtrate_chang = 2131371575;

    public static final int pop_menu_userinfo_filtrate_fx_artist = 2131371576;

    public static final int pop_menu_userinfo_filtrate_game = 2131371577;

    public static final int pop_menu_userinfo_filtrate_kau = 2131371578;

    public static final int pop_menu_userinfo_filtrate_ku = 2131371579;

    public static final int pop_menu_userinfo_filtrate_search = 2131371581;

    public static final int pop_menu_userinfo_filtrate_singer = 2131371582;

    public static final int pop_menu_userinfo_filtrate_user = 2131371583;

    public static final int pop_menu_wifiautodownload = 2131371584;

    public static final int pop_moveback = 2131371585;

    public static final int pop_munu_all_readed = 2131371586;

    public static final int pop_munu_forward_msg_setting = 2131371587;

    public static final int pop_offline = 2131371588;

    public static final int pop_online = 2131371589;

    public static final int pop_play_mode = 2131371590;

    public static final int pop_refresh = 2131371591;

    public static final int pop_rightmenu_accom = 2131371592;

    public static final int pop_rightmenu_accompany_delete = 2131371593;

    public static final int pop_rightmenu_accompany_other = 2131371594;

    public static final int pop_rightmenu_addsong = 2131371596;

    public static final int pop_rightmenu_addto = 2131371597;

    public static final int pop_rightmenu_business_auth = 2131371601;

    public static final int pop_rightmenu_cc_mv = 2131371602;

    public static final int pop_rightmenu_chorus = 2131371603;

    public static final int pop_rightmenu_comment = 2131371606;

    public static final int pop_rightmenu_delete = 2131371607;

    public static final int pop_rightmenu_download = 2131371611;

    public static final int pop_rightmenu_download_fee = 2131371612;

    public static final int pop_rightmenu_download_mp3 = 2131371613;

    public static final int pop_rightmenu_edit = 2131371614;

    public static final int pop_rightmenu_history_delete = 2131371618;

    public static final int pop_rightmenu_history_identify = 2131371619;

    public static final int pop_rightmenu_info = 2131371620;

    public static final int pop_rightmenu_like = 2131371623;

    public static final int pop_rightmenu_match_mv = 2131371624;

    public static final int pop_rightmenu_more = 2131371625;

    public static final int pop_rightmenu_mv = 2131371627;

    public static final int pop_rightmenu_play = 2131371631;

    public static final int pop_rightmenu_playlater = 2131371632;

    public static final int pop_rightmenu_rename = 2131371634;

    public static final int pop_rightmenu_report = 2131371635;

    public static final int pop_rightmenu_reupload = 2131371638;

    public static final int pop_rightmenu_ringtone = 2131371639;

    public static final int pop_rightmenu_ringtone_wallpaper = 2131371640;

    public static final int pop_rightmenu_sendto = 2131371642;

    public static final int pop_rightmenu_setring = 2131371645;

    public static final int pop_rightmenu_settop = 2131371646;

    public static final int pop_rightmenu_shareto = 2131371647;

    public static final int pop_rightmenu_similar = 2131371650;

    public static final int pop_rightmenu_similarsongs = 2131371651;

    public static final int pop_rightmenu_single_buy = 2131371653;

    public static final int pop_rightmenu_song_present = 2131371659;

    public static final int pop_rightmenu_top = 2131371667;

    public static final int pop_rightmenu_transfer = 2131371668;

    public static final int pop_rightmenu_unpraise = 2131371670;

    public static final int pop_rightmenu_upgrade = 2131371671;

    public static final int pop_scan = 2131371673;

    public static final int pop_search_avatar = 2131371674;

    public static final int pop_search_lyr = 2131371675;

    public static final int pop_search_song = 2131371676;

    public static final int pop_select_color = 2131371677;

    public static final int pop_setring = 2131371678;

    public static final int pop_setting = 2131371679;

    public static final int pop_show_integral = 2131371680;

    public static final int pop_skin = 2131371681;

    public static final int pop_sleep_mode_entries = 2131371682;

    public static final int pop_sync = 2131371683;

    public static final int pop_title_clear = 2131371685;

    public static final int pop_title_new = 2131371686;

    public static final int pop_title_sortby_createtime = 2131371687;

    public static final int pop_title_sortby_songcount = 2131371688;

    public static final int pop_unclickable = 2131371689;

    public static final int pop_volume_setting = 2131371690;

    public static final int pop_wifi_transfer = 2131371691;

    public static final int ps_item_view_type_settings_key = 2131371764;

    public static final int ps_item_view_type_settings_value = 2131371765;

    public static final int psv_anim = 2131371766;

    public static final int pullToRefreshListView = 2131371771;

    public static final int pull_to_refresh_image = 2131371773;

    public static final int pull_to_refresh_progress = 2131371775;

    public static final int pull_to_refresh_sub_text = 2131371777;

    public static final int pull_to_refresh_text = 2131371778;

    public static final int private_env_url = 2131371740;

    public static final int privacy_red_dot = 2131371738;

    public static final int privacy_setting_recyclerview = 2131371739;

    public static final int problem_list = 2131371741;

    public static final int problem_name = 2131371742;

    public static final int problem_text = 2131371743;

    public static final int program_item_download_btn = 2131371744;

    public static final int progress = 2131371745;

    public static final int progressBar = 2131371746;

    public static final int progress_bar = 2131371747;

    public static final int progress_footer = 2131371750;

    public static final int progress_height_footer = 2131371751;

    public static final int progress_icon = 2131371753;

    public static final int progress_info = 2131371754;

    public static final int progress_show_tv = 2131371757;

    public static final int progress_text = 2131371758;

    public static final int progresslayout = 2131371759;

    public static final int promote_text = 2131371761;

    public static final int prompt_title = 2131371762;

    public static final int province_list = 2131371763;

    public static final int qihoo_loading = 2131371781;

    public static final int qq_bind_container = 2131371806;

    public static final int qq_icon = 2131371807;

    public static final int qq_login_container = 2131371808;

    public static final int qr_code_image = 2131371811;

    public static final int qr_scan_view = 2131371812;

    public static final int qrcode_and_song_info = 2131371813;

    public static final int qrcode_main = 2131371814;

    public static final int qrcode_mine_code = 2131371815;

    public static final int qrcode_mine_container = 2131371816;

    public static final int qrcode_mine_nickname = 2131371817;

    public static final int qrcode_mine_tip = 2131371818;

    public static final int qrcode_mine_user_avatar = 2131371819;

    public static final int qrcode_mine_user_layout = 2131371820;

    public static final int qrcode_scan_btn_layout = 2131371821;

    public static final int qrcode_scan_btn_mine = 2131371822;

    public static final int qrcode_scan_btn_question = 2131371823;

    public static final int qrcode_scan_mask = 2131371824;

    public static final int qrcode_scan_preview = 2131371825;

    public static final int qrcode_scan_top_space = 2131371826;

    public static final int qsb_widget = 2131371827;

    public static final int quality_icon = 2131371851;

    public static final int quality_sv = 2131371852;

    public static final int quality_title_textview = 2131371853;

    public static final int quality_title_wifi_textview = 2131371854;

    public static final int quality_wifi_high_desc = 2131371855;

    public static final int quality_wifi_high_image = 2131371856;

    public static final int quality_wifi_high_layout = 2131371857;

    public static final int quality_wifi_high_text = 2131371858;

    public static final int quality_wifi_high_vip = 2131371859;

    public static final int quality_wifi_hires_desc = 2131371860;

    public static final int quality_wifi_hires_image = 2131371861;

    public static final int quality_wifi_hires_layout = 2131371862;

    public static final int quality_wifi_hires_text = 2131371863;

    public static final int quality_wifi_hires_vip = 2131371864;

    public static final int quality_wifi_ssvip_layout = 2131371865;

    public static final int quality_wifi_standard_image = 2131371866;

    public static final int quality_wifi_standard_layout = 2131371867;

    public static final int quality_wifi_standard_text = 2131371868;

    public static final int quality_wifi_super_desc = 2131371869;

    public static final int quality_wifi_super_image = 2131371870;

    public static final int quality_wifi_super_layout = 2131371871;

    public static final int quality_wifi_super_line = 2131371872;

    public static final int quality_wifi_super_text = 2131371873;

    public static final int quality_wifi_super_vip = 2131371874;

    public static final int queue_bottom_bg = 2131371876;

    public static final int queue_bottom_dialog_add_list = 2131371877;

    public static final int queue_bottom_dialog_clear = 2131371878;

    public static final int queue_bottom_dialog_download = 2131371879;

    public static final int queue_bottom_dialog_finish = 2131371880;

    public static final int queue_bottom_edit_layout_add_icon = 2131371881;

    public static final int queue_bottom_edit_layout_delete_icon = 2131371882;

    public static final int queue_bottom_edit_layout_download_icon = 2131371883;

    public static final int queue_bottom_function_container = 2131371884;

    public static final int queue_bottom_function_layout = 2131371885;

    public static final int queue_content = 2131371886;

    public static final int queue_deck_view_content = 2131371887;

    public static final int queue_dialog_bg = 2131371888;

    public static final int queue_dialog_mask = 2131371889;

    public static final int queue_function_edit_layout = 2131371890;

    public static final int queue_function_edit_status_layout = 2131371891;

    public static final int queue_function_normal_status_layout = 2131371892;

    public static final int queue_layout_collapse = 2131371893;

    public static final int queue_list_adapter_position = 2131371894;

    public static final int queue_panel_bottom_close_btn = 2131371896;

    public static final int queue_panel_dim_bg = 2131371897;

    public static final int queue_panel_guide_to_history_hint_tv = 2131371898;

    public static final int queue_panel_guide_to_history_queue = 2131371899;

    public static final int queue_panel_guide_to_history_up_layer = 2131371900;

    public static final int queue_panel_guide_to_history_view_stub = 2131371901;

    public static final int queue_panel_spotter_navigation_bar_height = 2131371904;

    public static final int queue_panel_to_recent_play = 2131371905;

    public static final int queue_panel_to_recent_play_hint_tv = 2131371906;

    public static final int queue_panel_to_recent_play_view_stub = 2131371907;

    public static final int queue_spotter = 2131371908;

    public static final int queuelist_tab_split_line = 2131371909;

    public static final int quick_input_listview = 2131371910;

    public static final int quick_input_listview_gradual_change_bg = 2131371911;
    public static final int quality_2g_high_desc = 2131371828;

    public static final int quality_2g_high_image = 2131371829;

    public static final int quality_2g_high_layout = 2131371830;

    public static final int quality_2g_high_text = 2131371831;

    public static final int quality_2g_high_vip = 2131371832;

    public static final int quality_2g_hires_desc = 2131371833;

    public static final int quality_2g_hires_image = 2131371834;

    public static final int quality_2g_hires_layout = 2131371835;

    public static final int quality_2g_hires_text = 2131371836;

    public static final int quality_2g_hires_vip = 2131371837;

    public static final int quality_2g_smooth_image = 2131371838;

    public static final int quality_2g_smooth_layout = 2131371839;

    public static final int quality_2g_smooth_layout_split = 2131371840;

    public static final int quality_2g_smooth_text = 2131371841;

    public static final int quality_2g_ssvip_layout = 2131371842;

    public static final int quality_2g_standard_image = 2131371843;

    public static final int quality_2g_standard_layout = 2131371844;

    public static final int quality_2g_standard_text = 2131371845;

    public static final int quality_2g_super_desc = 2131371846;

    public static final int quality_2g_super_image = 2131371847;

    public static final int quality_2g_super_layout = 2131371848;

    public static final int quality_2g_super_text = 2131371849;

    public static final int quality_2g_super_vip = 2131371850;

    public static final int quickmark_img = 2131371915;

    public static final int quit = 2131371916;

    public static final int radial = 2131371917;

    public static final int radio = 2131371918;

    public static final int radio_content_layout = 2131371919;

    public static final int radio_fm_banner_image = 2131371920;

    public static final int radio_fm_banner_layout = 2131371921;

    public static final int radio_fm_fragment = 2131371922;

    public static final int radio_fm_nav_list_view = 2131371923;

    public static final int radio_item_divider = 2131371924;

    public static final int radio_listen_icon = 2131371925;

    public static final int radio_loading_footer = 2131371926;

    public static final int radio_play_icon = 2131371927;

    public static final int radio_root_layout = 2131371928;

    public static final int radio_search_back_btn = 2131371929;

    public static final int radio_search_button = 2131371930;

    public static final int radio_search_fm_content_layout = 2131371931;

    public static final int radio_search_fm_empty_img = 2131371932;

    public static final int radio_search_fm_empty_layout = 2131371933;

    public static final int radio_search_history_close_img = 2131371934;

    public static final int radio_search_history_layout = 2131371935;

    public static final int radio_search_history_list_view = 2131371936;

    public static final int radio_search_history_name = 2131371937;

    public static final int radio_search_layout = 2131371938;

    public static final int radio_search_radio_empty_img = 2131371939;

    public static final int radio_search_radio_empty_layout = 2131371940;

    public static final int radio_search_radio_list = 2131371941;

    public static final int radio_search_result_layout = 2131371942;

    public static final int ragp_dj_style = 2131371943;

    public static final int ragp_flash_style = 2131371944;

    public static final int raido_fm_btn = 2131371945;

    public static final int raido_priribex_btn = 2131371946;

    public static final int random_catagory_btn = 2131371948;

    public static final int random_catagory_rv = 2131371949;

    public static final int rank = 2131371950;

    public static final int rank_bar_header_list_edit = 2131371951;

    public static final int rank_detail_img_layout = 2131371952;

    public static final int rank_head_bg_img = 2131371953;

    public static final int rank_img = 2131371954;

    public static final int rank_singer_scroll_layout = 2131371955;

    public static final int rank_tab_view = 2131371956;

    public static final int rank_text = 2131371957;

    public static final int rank_time_layout = 2131371958;

    public static final int ranking_list_rank_tips = 2131371959;

    public static final int ranklist_arrow_img = 2131371963;

    public static final int ranklist_audition_divide = 2131371964;

    public static final int ranklist_btn_play = 2131371965;

    public static final int ranklist_detail_btn_play = 2131371966;

    public static final int ranklist_detail_intro = 2131371967;

    public static final int ranklist_details_dialog_layout = 2131371968;

    public static final int ranklist_head_time_stamp = 2131371969;

    public static final int ranklist_img_header_layout = 2131371970;

    public static final int ranklist_img_header_right_layout = 2131371971;

    public static final int ranklist_list = 2131371972;

    public static final int ranklist_name = 2131371973;

    public static final int ranklist_top_1 = 2131371974;

    public static final int ranklist_top_2 = 2131371975;

    public static final int ranklist_top_3 = 2131371976;

    public static final int ranklist_top_3_layout = 2131371977;

    public static final int ranlist_detail_content_layout = 2131371978;

    public static final int ranlist_img = 2131371979;

    public static final int rb_alarm_ll = 2131371980;

    public static final int rb_call_ll = 2131371981;

    public static final int rb_delete_ll = 2131371982;

    public static final int rb_more_ll = 2131371983;

    public static final int rb_rbt_ll = 2131371984;

    public static final int rb_sms_ll = 2131371985;

    public static final int rbt_number_index_text = 2131371986;

    public static final int rbt_phone_tip_text = 2131371987;

    public static final int reBackFile_layout = 2131371988;

    public static final int re_empty_view = 2131371989;

    public static final int rec_bigshot_viewpager = 2131371991;

    public static final int rec_bottom_tag_recycleview = 2131371992;

    public static final int rec_btn_more = 2131371994;

    public static final int rec_divider = 2131371995;

    public static final int rec_guess_img = 2131371996;

    public static final int rec_listvivew = 2131371997;

    public static final int rec_more_arrow_icon = 2131371998;

    public static final int rec_more_ly = 2131371999;

    public static final int rec_more_tv = 2131372000;

    public static final int rec_musicstore_entry = 2131372001;

    public static final int rec_new_tip_textv = 2131372002;

    public static final int rec_playlis_play = 2131372003;

    public static final int rec_playlist_img = 2131372004;

    public static final int rec_playlist_img_ly = 2131372005;

    public static final int rec_playlist_online_cout = 2131372006;

    public static final int rec_song_artist = 2131372007;

    public static final int rec_song_first_icon = 2131372008;

    public static final int rec_song_img = 2131372009;

    public static final int rec_song_intro = 2131372010;

    public static final int rec_song_mv_icon = 2131372011;

    public static final int rec_song_quality_icon = 2131372012;

    public static final int rec_song_title = 2131372013;

    public static final int rec_subbanner_layout1 = 2131372014;

    public static final int rec_subbanner_layout2 = 2131372015;

    public static final int rec_subbanner_layout3 = 2131372016;

    public static final int rec_title = 2131372017;

    public static final int rec_title_icon = 2131372018;

    public static final int receive_top_text = 2131372019;

    public static final int recharge_layout = 2131372020;

    public static final int recharge_other_old_fee = 2131372021;

    public static final int recharge_other_real_fee = 2131372022;

    public static final int recommend_for_you_emptyview = 2131372023;

    public static final int recommend_for_you_listview = 2131372024;

    public static final int recommend_item_text1 = 2131372025;

    public static final int recommend_item_text2 = 2131372026;

    public static final int record_button_bg = 2131372052;

    public static final int record_countdown = 2131372053;

    public static final int record_layout = 2131372087;

    public static final int record_tips = 2131372110;

    public static final int record_toggle = 2131372111;

    public static final int record_toggle_layout = 2131372112;

    public static final int record_wave = 2131372113;

    public static final int recorde_ready = 2131372114;

    public static final int rect = 2131372115;

    public static final int recy_background = 2131372117;

    public static final int recycler = 2131372119;

    public static final int recycler_ids = 2131372121;

    public static final int recycler_view_user_photo = 2131372127;

    public static final int recyclerview = 2131372128;

    public static final int red_dot = 2131372129;

    public static final int red_dot_icon_iv = 2131372130;

    public static final int refresh_bar = 2131372131;

    public static final int refresh_bar1 = 2131372132;

    public static final int refresh_bar2 = 2131372133;

    public static final int refresh_bar3 = 2131372134;

    public static final int refresh_bar_image = 2131372137;

    public static final int refresh_bar_text = 2131372139;

    public static final int refresh_layout = 2131372140;

    public static final int refresh_tip = 2131372141;

    public static final int refresh_view = 2131372142;

    public static final int refresh_view_stub = 2131372143;

    public static final int reg_code_layout = 2131372148;

    public static final int reg_mobile_edittext_container = 2131372149;

    public static final int reg_next = 2131372150;

    public static final int reg_tips = 2131372151;

    public static final int reg_verdify_mobile_tv = 2131372157;

    public static final int related_mv_empty_tv = 2131372163;

    public static final int relativeLayout = 2131372164;

    public static final int relativeLayout3 = 2131372165;

    public static final int relativeLayoutGuide = 2131372166;

    public static final int relativeLayout_report_content = 2131372167;

    public static final int relative_layout_aireader_bottom = 2131372168;

    public static final int relative_layout_bg = 2131372169;

    public static final int relative_layout_bottom = 2131372170;

    public static final int relative_layout_change_other_avatar = 2131372171;

    public static final int relative_layout_comm_main_top_head = 2131372172;

    public static final int relative_layout_contact_item = 2131372173;

    public static final int relative_layout_container = 2131372174;

    public static final int relative_layout_kg_listen_slide_menu_header_icon = 2131372175;

    public static final int relative_layout_lock_desk_lyric = 2131372176;

    public static final int relative_layout_mobile_contact = 2131372177;

    public static final int relative_layout_open_desk_lyric = 2131372178;

    public static final int relative_layout_photo_item = 2131372179;

    public static final int relative_layout_reader_bottom = 2131372181;

    public static final int relative_layout_recommend_friend = 2131372183;

    public static final int relative_layout_result_distance = 2131372184;

    public static final int relative_layout_singer_avatar = 2131372185;

    public static final int relativelayout_kugou_friend_list_item = 2131372186;

    public static final int release_certificate_layout = 2131372187;

    public static final int rematch_btn = 2131372188;

    public static final int remove_binding = 2131372192;

    public static final int repeat_btn = 2131372194;

    public static final int replay_view = 2131372195;

    public static final int reply_comment_container = 2131372196;

    public static final int reply_comment_content = 2131372197;

    public static final int reply_comment_content_deleted = 2131372198;

    public static final int reply_layout = 2131372199;

    public static final int reply_user_name = 2131372200;

    public static final int report_btn = 2131372201;

    public static final int report_captcha = 2131372202;

    public static final int report_comment_count = 2131372203;
        public static final int report_comment_edit = 2131372204;
        public static final int report_contact = 2131372205;
        public static final int report_content = 2131372206;
        public static final int report_submit = 2131372207;
        public static final int report_text = 2131372208;
        public static final int report_text_space = 2131372209;
        public static final int reset = 2131372210;
        public static final int reset_btn = 2131372211;
        public static final int reset_filter_btn = 2131372212;
        public static final int resetdefault = 2131372213;
        public static final int restart = 2131372214;
        public static final int restart_preview = 2131372215;
        public static final int result_add_button = 2131372216;
        public static final int result_listview = 2131372217;
        public static final int result_record_rly = 2131372218;
        public static final int resume_btn = 2131372219;
        public static final int resume_loading_lay = 2131372220;
        public static final int retry_btn = 2131372223;
        public static final int returnHome = 2131372225;
        public static final int return_scan_result = 2131372226;
        public static final int reverse = 2131372228;
        public static final int reviewed_status = 2131372229;
        public static final int rg_default_dir_select = 2131372230;
        public static final int rich_fans_avatar = 2131372231;
        public static final int rich_fans_content_layout = 2131372232;
        public static final int rich_fans_contribution = 2131372233;
        public static final int rich_fans_contribution_ic = 2131372234;
        public static final int rich_fans_footer = 2131372235;
        public static final int rich_fans_item_divider = 2131372236;
        public static final int rich_fans_level_ic = 2131372237;
        public static final int rich_fans_list = 2131372238;
        public static final int rich_fans_more_text = 2131372239;
        public static final int rich_fans_name = 2131372240;
        public static final int rich_fans_singer_bottom_divider = 2131372241;
        public static final int rich_fans_singer_container = 2131372242;
        public static final int rich_fans_title = 2131372243;
        public static final int rich_fans_title2 = 2131372244;
        public static final int rich_fans_title_bar = 2131372245;
        public static final int right = 2131372246;
        public static final int rightSpacer = 2131372253;
        public static final int right_icon = 2131372258;
        public static final int right_layout = 2131372259;
        public static final int right_layout_content_ly = 2131372260;
        public static final int right_login_container = 2131372262;
        public static final int right_mask = 2131372263;
        public static final int right_tele_layout = 2131372265;
        public static final int ring_category_grideview = 2131372267;
        public static final int ring_category_img = 2131372268;
        public static final int ring_content = 2131372269;
        public static final int ring_ctm_color_month = 2131372270;
        public static final int ring_diy_layout = 2131372271;
        public static final int ring_diy_mode_item_layout_iv = 2131372272;
        public static final int ring_img_del = 2131372273;
        public static final int ring_lenth = 2131372274;
        public static final int ring_make_save_layout = 2131372275;
        public static final int ring_make_tab = 2131372276;
        public static final int ring_make_unc_color_tip = 2131372277;
        public static final int ring_manage_divider = 2131372278;
        public static final int ring_name = 2131372279;
        public static final int ring_navigate_download_page = 2131372280;
        public static final int ring_no_data_msg = 2131372281;
        public static final int ring_number = 2131372282;
        public static final int ring_open_sys_setting = 2131372283;
        public static final int ring_order_color_error_tv = 2131372284;
        public static final int ring_pull_list = 2131372285;
        public static final int ring_rb = 2131372286;
        public static final int ring_select_item_divider = 2131372299;
        public static final int ring_setting_btn = 2131372300;
        public static final int ring_statusbar_view = 2131372301;
        public static final int ring_toast_text = 2131372302;
        public static final int ring_type_textview = 2131372303;
        public static final int ring_unc_color_month = 2131372304;
        public static final int ring_web_view = 2131372305;
        public static final int ring_web_view_layout = 2131372306;
        public static final int ringtone_alarm_divider = 2131372307;
        public static final int ringtone_alarm_img_alarm_tag = 2131372308;
        public static final int ringtone_alarm_img_player_loading = 2131372309;
        public static final int ringtone_alarm_img_player_normal = 2131372310;
        public static final int ringtone_alarm_line_first_ll = 2131372311;
        public static final int ringtone_alarm_line_second_ll = 2131372312;
        public static final int ringtone_alarm_rb_alarm_ll = 2131372313;
        public static final int ringtone_alarm_rb_call_ll = 2131372314;
        public static final int ringtone_alarm_rb_sms_ll = 2131372315;
        public static final int ringtone_alarm_time = 2131372316;
        public static final int ringtone_alarm_title = 2131372317;
        public static final int ringtone_call_divider = 2131372318;
        public static final int ringtone_call_img_call_tag = 2131372319;
        public static final int ringtone_call_img_player_loading = 2131372320;
        public static final int ringtone_call_img_player_normal = 2131372321;
        public static final int ringtone_call_line_first_ll = 2131372322;
        public static final int ringtone_call_line_second_ll = 2131372323;
        public static final int ringtone_call_rb_alarm_ll = 2131372324;
        public static final int ringtone_call_rb_call_ll = 2131372325;
        public static final int ringtone_call_rb_sms_ll = 2131372326;
        public static final int ringtone_call_time = 2131372327;
        public static final int ringtone_call_title = 2131372328;
        public static final int ringtone_classify_listview = 2131372329;
        public static final int ringtone_classify_search_button = 2131372330;
        public static final int ringtone_classify_search_cancel = 2131372331;
        public static final int ringtone_classify_search_close = 2131372332;
        public static final int ringtone_classify_search_edtxt = 2131372333;
        public static final int ringtone_classify_search_iv = 2131372334;
        public static final int ringtone_click_item_again = 2131372335;
        public static final int ringtone_click_item_help = 2131372336;
        public static final int ringtone_click_item_success = 2131372337;
        public static final int ringtone_common_dialog_btn_cancel = 2131372338;
        public static final int ringtone_common_dialog_btn_ok = 2131372339;
        public static final int ringtone_dis = 2131372340;
        public static final int ringtone_download_State = 2131372341;
        public static final int ringtone_fail_dis = 2131372342;
        public static final int ringtone_id = 2131372343;
        public static final int ringtone_item_alarm_ll = 2131372344;
        public static final int ringtone_item_call_ll = 2131372345;
        public static final int ringtone_item_sms_ll = 2131372346;
        public static final int ringtone_layer_delete_network = 2131372347;
        public static final int ringtone_layer_network_state = 2131372348;
        public static final int ringtone_layer_network_txt = 2131372349;
        public static final int ringtone_loading_order = 2131372350;
        public static final int ringtone_memo = 2131372351;
        public static final int ringtone_pause = 2131372352;
        public static final int ringtone_price = 2131372353;
        public static final int ringtone_sms_divider = 2131372354;
        public static final int ringtone_sms_img_player_loading = 2131372355;
        public static final int ringtone_sms_img_player_normal = 2131372356;
        public static final int ringtone_sms_img_sms_tag = 2131372357;
        public static final int ringtone_sms_line_first_ll = 2131372358;
        public static final int ringtone_sms_line_second_ll = 2131372359;
        public static final int ringtone_sms_rb_alarm_ll = 2131372360;
        public static final int ringtone_sms_rb_call_ll = 2131372361;
        public static final int ringtone_sms_rb_sms_ll = 2131372362;
        public static final int ringtone_sms_time = 2131372363;
        public static final int ringtone_sms_title = 2131372364;
        public static final int ringtone_time = 2131372365;
        public static final int ringtone_times = 2131372366;
        public static final int ringtone_title = 2131372367;
        public static final int ringtone_url = 2131372368;
        public static final int ringtone_viewpager = 2131372369;
        public static final int rintone_open_member_price = 2131372370;
        public static final int riv_blurring_view = 2131372371;
        public static final int riv_blurring_view_mask = 2131372372;
        public static final int riv_rect_album = 2131372373;
        public static final int riv_round_album = 2131372374;
        public static final int riv_round_album_cover = 2131372375;
        public static final int rl = 2131372376;
        public static final int rlComment = 2131372377;
        public static final int rlItemRight = 2131372378;
        public static final int rlMain = 2131372379;
        public static final int rlMoreSingerdetail = 2131372380;
        public static final int rlNearByLayout = 2131372381;
        public static final int rlRqMode = 2131372382;
        public static final int rl_act_content = 2131372383;
        public static final int rl_album_group = 2131372384;
        public static final int rl_album_header = 2131372385;
        public static final int rl_album_info_container = 2131372386;
        public static final int rl_back = 2131372387;
        public static final int rl_background = 2131372388;
        public static final int rl_banner_bottom_part = 2131372389;
        public static final int rl_banner_content = 2131372390;
        public static final int rl_banner_follow_singer_container = 2131372391;
        public static final int rl_banner_singer_icon_and_name = 2131372392;
        public static final int rl_banner_singer_info_container = 2131372393;
        public static final int rl_banner_video_preview_container = 2131372394;
        public static final int rl_bottom_addplaylist_layout = 2131372395;
        public static final int rl_bottom_img_layout = 2131372397;
        public static final int rl_bottom_ktv_layout = 2131372398;
        public static final int rl_center = 2131372399;
        public static final int rl_center_root = 2131372400;
        public static final int rl_child = 2131372401;
        public static final int rl_container = 2131372403;
        public static final int rl_container_bg = 2131372404;
        public static final int rl_content = 2131372405;
        public static final int rl_coolgroup = 2131372406;
        public static final int rl_coolgroup_name = 2131372407;
        public static final int rl_coolgroup_person = 2131372408;
        public static final int rl_cover = 2131372409;
        public static final int rl_dj_container = 2131372410;
        public static final int rl_flashlight_container = 2131372411;
        public static final int rl_function_layout = 2131372412;
        public static final int rl_glv_frame = 2131372413;
        public static final int rl_header = 2131372415;
        public static final int rl_img = 2131372416;
        public static final int rl_inner = 2131372417;
        public static final int rl_iot_device_title = 2131372418;
        public static final int rl_kg_run_start123go = 2131372419;
        public static final int rl_kg_syvavo = 2131372420;
        public static final int rl_kg_syvavo_ad = 2131372421;
        public static final int rl_kg_singer = 2131372422;
        public static final int rl_layout = 2131372423;
        public static final int rl_location_view_container = 2131372424;
        public static final int rl_lyric_container = 2131372425;
        public static final int rl_multi_and_send = 2131372427;
        public static final int rl_normal_viewgroup = 2131372428;
        public static final int rl_player_title = 2131372429;
        public static final int rl_rec_recommend_right = 2131372430;
        public static final int rl_report = 2131372431;
        public static final int rl_rule = 2131372434;
        public static final int rl_scroll_header = 2131372435;
        public static final int rl_syvavo = 2131372436;
        public static final int rl_singer = 2131372437;
        public static final int rl_singer_name_and_publish_date = 2131372438;
        public static final int rl_small_round_album_group = 2131372439;
        public static final int rl_song = 2131372440;
        public static final int rl_songInfo = 2131372441;
        public static final int rl_special_effects = 2131372442;
        public static final int rl_store_info = 2131372443;
        public static final int rl_store_info_layout = 2131372444;
        public static final int rl_tab_view_item = 2131372445;
        public static final int rl_title = 2131372446;
        public static final int rly_filter_confirm = 2131372448;
        public static final int rlyout_local_upgrade_content_root = 2131372449;
        public static final int root = 2131372450;
        public static final int rootId = 2131372451;
        public static final int rootViewGroup = 2131372452;
        public static final int root_container = 2131372453;
        public static final int root_empty_relate_rec = 2131372454;
        public static final int root_layout = 2131372455;
        public static final int root_loading = 2131372456;
        public static final int root_local_upgrade_float_bar = 2131372457;
        public static final int root_upgrade_llyout_btns = 2131372458;
        public static final int root_view = 2131372459;
        public static final int root_view_layout = 2131372460;
        public static final int rotate_add = 2131372463;
        public static final int rotate_left = 2131372464;
        public static final int rotate_right = 2131372465;
        public static final int rotate_seek = 2131372466;
        public static final int rotate_substract = 2131372467;
        public static final int round = 2131372468;
        public static final int round_container = 2131372470;
        public static final int rstv_music_group_photo_new = 2131372476;
        public static final int runBg = 2131372479;
        public static final int runDate_tv = 2131372480;
        public static final int runDestance_tv = 2131372481;
        public static final int runListenMusicNumber_tv = 2131372482;
        public static final int runListenMusicNumber_tv2 = 2131372483;
        public static final int runModeBg_iv = 2131372484;
        public static final int runModeStart_layout = 2131372485;
        public static final int runMode_layout = 2131372486;
        public static final int runRate_content = 2131372487;
        public static final int runRate_tv = 2131372488;
        public static final int runSpeed_tv = 2131372489;
        public static final int runSpeed_tv_label = 2131372490;
        public static final int runTime_tv = 2131372491;
        public static final int runTime_tv_label = 2131372492;
        public static final int run_bottom_layout = 2131372493;
        public static final int run_map = 2131372494;
        public static final int run_mode_img = 2131372495;
        public static final int run_route_mv = 2131372496;
        public static final int run_route_pic = 2131372497;
        public static final int runing_iv = 2131372498;
        public static final int runmode_bg_iv = 2131372499;
        public static final int runmode_result_lly = 2131372500;
        public static final int runmode_result_mask_iv = 2131372501;
        public static final int runner_distance_mask = 2131372502;
        public static final int runner_distance_mask_ring = 2131372503;
        public static final int running_radio_layout = 2131372504;
        public static final int rvLog = 2131372505;
        public static final int rv_cc_similar_video = 2131372506;
        public static final int rv_emojis = 2131372509;
        public static final int rv_music_grouo_photos = 2131372513;
        public static final int rv_scenes = 2131372516;
        public static final int sample_common_tips_arrow = 2131372518;
        public static final int save = 2131372520;
        public static final int saveBlurBg_iv = 2131372521;
        public static final int saveContent_layout = 2131372522;
        public static final int save_density_value_btn = 2131372524;
        public static final int sbar_speed_lbook = 2131372532;
        public static final int sbr_speed = 2131372533;
        public static final int sbr_stretch = 2131372534;
        public static final int scale_lyric_switch = 2131372535;
        public static final int scan_bar_height_view = 2131372536;
        public static final int scan_divider_one = 2131372537;
        public static final int scan_divider_two = 2131372538;
        public static final int scan_empty_view_1 = 2131372539;
        public static final int scan_folder_checkbox = 2131372540;
        public static final int scan_folder_checkbox_all = 2131372541;
        public static final int scan_folder_icon = 2131372542;
        public static final int scan_folder_item_divier = 2131372543;
        public static final int scan_folder_item_divier2 = 2131372544;
        public static final int scan_folder_main_layout = 2131372545;
        public static final int scan_folder_text = 2131372546;
        public static final int scan_item_checkbox = 2131372547;
        public static final int scan_num = 2131372548;
        public static final int scan_num_progress = 2131372549;
        public static final int scan_path_id = 2131372550;
        public static final int scan_path_left_text = 2131372551;
        public static final int scan_percent = 2131372552;
        public static final int scan_process_view = 2131372553;
        public static final int scan_result_add_layout = 2131372554;
        public static final int scan_reuslt_layout = 2131372555;
        public static final int scan_select_all_layout = 2131372556;
        public static final int scan_select_all_text = 2131372557;
        public static final int scan_select_list = 2131372558;
        public static final int scan_select_number_text = 2131372559;
        public static final int scan_select_text_hint = 2131372560;
        public static final int scan_setting_icon_layout = 2131372561;
        public static final int scan_setting_icon_text = 2131372562;
        public static final int scan_setting_page = 2131372563;
        public static final int scan_song = 2131372564;
        public static final int scan_tip_text = 2131372565;
        public static final int scan_title = 2131372566;
        public static final int scan_top_layout = 2131372567;
        public static final int scan_type_custom_entry = 2131372568;
        public static final int scan_type_setting_entry = 2131372569;
        public static final int scan_viper_hifi_layout = 2131372570;
        public static final int scan_viper_hifi_tv = 2131372571;
        public static final int scanning_bar = 2131372572;
        public static final int scanning_delete_song = 2131372573;
        public static final int scanning_delete_song_layout = 2131372574;
        public static final int scanning_delete_song_layout_skin_container = 2131372575;
        public static final int scanning_filted_song = 2131372576;
        public static final int scanning_img = 2131372577;
        public static final int scanning_music_anim_view = 2131372578;
        public static final int scanning_music_logo = 2131372579;
        public static final int scanning_num_songs = 2131372580;
        public static final int scanning_special_song = 2131372581;
        public static final int scanning_special_song_container = 2131372582;
        public static final int scanning_swipe_view = 2131372583;
        public static final int scanning_view = 2131372584;
        public static final int scanning_view_container = 2131372585;
        public static final int scbtn_copy_sign = 2131372586;
        public static final int scbtn_left = 2131372587;
        public static final int scbtn_recreate_sign = 2131372588;
        public static final int scbtn_right = 2131372589;
        public static final int score_label = 2131372591;
        public static final int score_label_layout = 2131372592;
        public static final int scrollView = 2131372596;
        public static final int scrollView1 = 2131372597;
        public static final int scrollView_musicstore_rec = 2131372598;
        public static final int scroll_empty_view = 2131372599;
        public static final int scroll_view = 2131372600;
        public static final int scroll_view_report_content = 2131372601;
        public static final int scrollview = 2131372603;
        public static final int sd_navi = 2131372604;
        public static final int sdcard_icon = 2131372605;
        public static final int se_name = 2131372606;
        public static final int search__result_net_error_footer_text = 2131372608;
        public static final int search_album_buycount = 2131372609;
        public static final int search_album_right_icon = 2131372610;
        public static final int search_artist_name = 2131372611;
        public static final int search_banner_view = 2131372613;
        public static final int search_bar = 2131372614;
        public static final int search_bar_divider = 2131372615;
        public static final int search_button = 2131372616;
        public static final int search_cancel_textview = 2131372617;
        public static final int search_cancle_id = 2131372618;
        public static final int search_content_layout = 2131372620;
        public static final int search_edi_ll = 2131372621;
        public static final int search_edit = 2131372622;
        public static final int search_edit_clear = 2131372623;
        public static final int search_edit_layout = 2131372625;
        public static final int search_find_music_ly = 2131372630;
        public static final int search_fx_singer_center_img = 2131372631;
        public static final int search_hint = 2131372634;
        public static final int search_hint_layout = 2131372635;
        public static final int search_history_img = 2131372636;
        public static final int search_history_name = 2131372639;
        public static final int search_history_text_layout = 2131372640;
        public static final int search_hot_layout = 2131372641;
        public static final int search_ic_list_common_bar_header_editmode = 2131372642;
        public static final int search_item_close_img = 2131372644;
        public static final int search_item_divider = 2131372645;
        public static final int search_item_divider2 = 2131372646;
        public static final int search_item_layout = 2131372647;
        public static final int search_item_text = 2131372648;
        public static final int search_ku_x_web_view_pager = 2131372649;
        public static final int search_layout = 2131372650;
        public static final int search_list_foot_count = 2131372651;
        public static final int search_list_foot_goto_discovery_btn = 2131372652;
        public static final int search_list_layout = 2131372653;
        public static final int search_listvivew = 2131372654;
        public static final int search_loading_bar = 2131372655;
        public static final int search_main_text = 2131372657;
        public static final int search_main_view = 2131372658;
        public static final int search_music_listen_icon = 2131372659;
        public static final int search_music_listen_title = 2131372660;
        public static final int search_netsong_list_common_bar_header_editmode = 2131372661;
        public static final int search_noresult_image = 2131372662;
        public static final int search_noresult_layout = 2131372663;
        public static final int search_parent_view = 2131372664;
        public static final int search_play_all_fx_song_bar_view = 2131372666;
        public static final int search_play_lists_no_audio = 2131372667;
        public static final int search_pre_publish_btn = 2131372668;
        public static final int search_rec_img = 2131372671;
        public static final int search_result = 2131372672;
        public static final int search_result_bar = 2131372673;
        public static final int search_result_bg = 2131372674;
        public static final int search_result_count_view = 2131372675;
        public static final int search_result_empty_request_view = 2131372676;
        public static final int search_result_list_foot_btn = 2131372677;
        public static final int search_result_list_foot_count = 2131372678;
        public static final int search_result_local_music_icon = 2131372679;
        public static final int search_result_rec_tip = 2131372680;
        public static final int search_result_scroll_bar = 2131372681;
        public static final int search_result_view = 2131372682;
        public static final int search_ring_acc_btn = 2131372683;
        public static final int search_singer_btn = 2131372684;
        public static final int search_singer_btn_bg = 2131372685;
        public static final int search_song_result_feedback_action = 2131372686;
        public static final int search_song_result_feedback_layout = 2131372687;
        public static final int search_song_result_feedback_tip = 2131372688;
        public static final int search_tag_first = 2131372691;
        public static final int search_tag_layout = 2131372692;
        public static final int search_tag_second = 2131372693;
        public static final int search_text = 2131372694;
        public static final int search_text_clear_button = 2131372695;
        public static final int search_track_name = 2131372697;
        public static final int search_tv_list_common_bar_header_editmode = 2131372698;
        public static final int search_view_mEditText = 2131372701;
        public static final int search_viewpager = 2131372702;
        public static final int searchlayout = 2131372704;
        public static final int searchlist = 2131372706;
        public static final int second_radio_list = 2131372707;
        public static final int second_tv = 2131372708;
        public static final int secret = 2131372709;
        public static final int seePersonInfo = 2131372710;
        public static final int see_more_identify = 2131372711;
        public static final int seekbar = 2131372714;
        public static final int sel_loading_bar = 2131372718;
        public static final int select = 2131372719;
        public static final int select_all = 2131372720;
        public static final int select_all_tx = 2131372721;
        public static final int select_color_blur_to_op_view = 2131372722;
        public static final int select_color_layout = 2131372723;
        public static final int select_color_left_layout = 2131372724;
        public static final int select_color_op_to_blur_view = 2131372725;
        public static final int select_color_right_layout = 2131372726;
        public static final int select_color_swipe_layout = 2131372727;
        public static final int select_custom_tv = 2131372728;
        public static final int select_dialog_listview = 2131372729;
        public static final int select_icon = 2131372730;
        public static final int select_layout = 2131372732;
        public static final int select_lyric_framelayout = 2131372733;
        public static final int select_lyric_linearlayout = 2131372734;
        public static final int select_model_title_tv = 2131372736;
        public static final int select_music1 = 2131372737;
        public static final int select_music2 = 2131372738;
        public static final int select_music3 = 2131372739;
        public static final int select_music4 = 2131372740;
        public static final int select_music_name = 2131372741;
        public static final int select_music_name2 = 2131372742;
        public static final int select_other = 2131372744;
        public static final int select_photo_back = 2131372745;
        public static final int select_song_layout = 2131372749;
        public static final int select_song_list = 2131372750;
        public static final int select_song_number = 2131372751;
        public static final int select_text = 2131372752;
        public static final int select_time_10m = 2131372753;
        public static final int select_time_1h = 2131372754;
        public static final int select_time_20m = 2131372755;
        public static final int select_time_30m = 2131372756;
        public static final int select_time_close = 2131372757;
        public static final int select_time_content = 2131372758;
        public static final int select_time_custom = 2131372759;
        public static final int select_time_second_intro = 2131372760;
        public static final int select_time_state_flag = 2131372761;
        public static final int selected_bg_tip = 2131372765;
        public static final int selected_bg_tip_custom = 2131372766;
        public static final int selected_bg_tip_default = 2131372767;
        public static final int selected_line = 2131372769;
        public static final int selected_mark = 2131372770;
        public static final int selected_topics_listview = 2131372771;
        public static final int selected_view = 2131372772;
        public static final int selector_count_text = 2131372773;
        public static final int self_device_iv = 2131372774;
        public static final int send = 2131372776;
        public static final int send_top_text = 2131372777;
        public static final int sending_toast_id = 2131372778;
        public static final int set_password_edittext_container = 2131372780;
        public static final int set_wallpaper_view = 2131372785;
        public static final int setting_alarm_ringtone = 2131372786;
        public static final int setting_allheadsetpref_layout = 2131372787;
        public static final int setting_clear_cached_file_item_0 = 2131372788;
        public static final int setting_clear_cached_file_item_0_title = 2131372789;
        public static final int setting_clear_cached_file_item_1 = 2131372790;
        public static final int setting_clear_cached_file_item_1_title = 2131372791;
        public static final int setting_clear_cached_file_item_2 = 2131372792;
        public static final int setting_clear_cached_file_item_2_title = 2131372793;
        public static final int setting_clear_cached_file_item_3 = 2131372794;
        public static final int setting_clear_cached_file_item_3_title = 2131372795;
        public static final int setting_clear_cached_file_item_4 = 2131372796;
        public static final int setting_clear_cached_file_item_4_title = 2131372797;
        public static final int setting_clear_cached_file_item_5 = 2131372798;
        public static final int setting_clear_cached_file_item_5_title = 2131372799;
        public static final int setting_clear_cached_file_item_6 = 2131372800;
        public static final int setting_clear_cached_file_item_mv = 2131372801;
        public static final int setting_clear_cached_file_item_mv_title = 2131372802;
        public static final int setting_clear_cached_file_item_subtext = 2131372803;
        public static final int setting_color_ringtone = 2131372804;
        public static final int setting_ll = 2131372809;
        public static final int setting_message_ringtone = 2131372810;
        public static final int setting_phone_ringtone = 2131372811;
        public static final int setting_ringtone_layout = 2131372812;
        public static final int setting_root = 2131372813;
        public static final int sfl_header = 2131372814;
        public static final int shadow_right = 2131372816;
        public static final int shadow_view = 2131372817;
        public static final int shareBlurBg_iv = 2131372818;
        public static final int shareBottom_layout = 2131372819;
        public static final int shareContent_layout = 2131372820;
        public static final int shareRoot_view = 2131372821;
        public static final int shareRun_gv = 2131372822;
        public static final int shareRun_iv = 2131372823;
        public static final int share_bottom_id = 2131372825;
        public static final int share_bottom_line_id = 2131372827;
        public static final int share_btn = 2131372828;
        public static final int share_cd_mode_common_loading = 2131372829;
        public static final int share_fly = 2131372831;
        public static final int share_grid_id = 2131372835;
        public static final int share_img_button = 2131372837;
        public static final int share_img_id = 2131372838;
        public static final int share_item_img = 2131372840;
        public static final int share_item_tv = 2131372841;
        public static final int share_item_wrapper = 2131372842;
        public static final int share_layout = 2131372843;
        public static final int share_listen_close_iv = 2131372844;
        public static final int share_listen_question = 2131372846;
        public static final int share_listen_share_tv = 2131372847;
        public static final int share_listen_song_container = 2131372848;
        public static final int share_listen_song_name = 2131372849;
        public static final int share_listen_song_name_left = 2131372850;
        public static final int share_listen_song_name_right = 2131372851;
        public static final int share_listen_tips = 2131372852;
        public static final int share_lyc_pic = 2131372853;
        public static final int share_lyc_preview_card_layout = 2131372854;
        public static final int share_lyc_vip_tip_dialog = 2131372855;
        public static final int share_lyric_background = 2131372856;
        public static final int share_lyric_bottom = 2131372857;
        public static final int share_lyric_layout = 2131372858;
        public static final int share_lyric_poster_model = 2131372859;
        public static final int share_lyric_poster_view = 2131372860;
        public static final int share_lyric_star_font_image = 2131372861;
        public static final int share_lyric_title_text_view = 2131372862;
        public static final int share_mode_scroll_view = 2131372864;
        public static final int share_music_model = 2131372865;
        public static final int share_qq_radiobutton = 2131372870;
        public static final int share_radio_group = 2131372871;
        public static final int share_sina_radiobutton = 2131372872;
        public static final int share_text = 2131372873;
        public static final int share_text_content = 2131372874;
        public static final int share_text_number = 2131372875;
        public static final int share_title_bar_container = 2131372877;
        public static final int share_title_bar_id = 2131372878;
        public static final int share_xhs_lyric_layout = 2131372880;
        public static final int sharelyic_pic = 2131372881;
        public static final int sharelyic_pic_layout = 2131372882;
        public static final int sharelyic_pic_rl = 2131372883;
        public static final int syvavo_tab = 2131372884;
        public static final int sharelyriclistview = 2131372885;
        public static final int short_divider = 2131372886;
        public static final int short_footerbar = 2131372887;
        public static final int short_msg_btn_login = 2131372888;
        public static final int short_msg_login_code_edittext = 2131372889;
        public static final int short_msg_login_send_code = 2131372890;
        public static final int short_msg_phone_num_edit = 2131372891;
        public static final int short_video_recyclerview = 2131372892;
        public static final int showRunNumber_tv = 2131372896;
        public static final int show_cluster_info = 2131372898;
        public static final int show_cluster_info_tv = 2131372899;
        public static final int show_info_anrrow = 2131372900;
        public static final int show_sub_tips = 2131372901;
        public static final int show_tips = 2131372902;
        public static final int show_tips_fav_empty = 2131372903;
        public static final int show_tips_layout = 2131372904;
        public static final int show_unsub = 2131372906;
        public static final int siger_photo = 2131372909;
        public static final int signature = 2131372910;
        public static final int signature_edit = 2131372911;
        public static final int signature_edit_container = 2131372912;
        public static final int sim_abnormal_layout = 2131372913;
        public static final int similar_singer_container = 2131372914;
        public static final int similar_singer_img = 2131372915;
        public static final int similar_singer_title = 2131372916;
        public static final int similar_singer_view = 2131372917;
        public static final int simple_fragment = 2131372918;
        public static final int sina_bind_container = 2131372919;
        public static final int sina_icon = 2131372920;
        public static final int singer = 2131372921;
        public static final int singerName_tv = 2131372922;
        public static final int singer_album_buycount = 2131372923;
        public static final int singer_album_rec = 2131372924;
        public static final int singer_album_time_intro_view = 2131372925;
        public static final int singer_album_time_prefix_view = 2131372926;
        public static final int singer_albums = 2131372927;
        public static final int singer_detail_head_banner_album_layout = 2131372928;
        public static final int singer_detail_head_img = 2131372929;
        public static final int singer_detail_img_layout = 2131372930;
        public static final int singer_detail_info_btn = 2131372931;
        public static final int singer_detail_item_expand_album_guide = 2131372932;
        public static final int singer_detail_item_expand_album_look_text = 2131372933;
        public static final int singer_detail_item_expand_album_price = 2131372934;
        public static final int singer_detail_my_focus_detail = 2131372935;
        public static final int singer_detail_name = 2131372936;
        public static final int singer_detail_scroll_layout = 2131372937;
        public static final int singer_detail_small_head_img = 2131372938;
        public static final int singer_detail_song_edit_bar = 2131372939;
        public static final int singer_detail_song_empty_top = 2131372940;
        public static final int singer_detail_song_source_layout = 2131372941;
        public static final int singer_detail_song_source_text = 2131372942;
        public static final int singer_fans = 2131372943;
        public static final int singer_float_layout = 2131372944;
        public static final int singer_focus_num = 2131372945;
        public static final int singer_focus_num_layout = 2131372946;
        public static final int singer_head = 2131372947;
        public static final int singer_head_empty = 2131372948;
        public static final int singer_head_image = 2131372949;
        public static final int singer_head_img = 2131372950;
        public static final int singer_holder_text = 2131372951;
        public static final int singer_icon = 2131372952;
        public static final int singer_image = 2131372953;
        public static final int singer_img = 2131372954;
        public static final int singer_img_btn = 2131372955;
        public static final int singer_img_url_ll = 2131372956;
        public static final int singer_info = 2131372957;
        public static final int singer_item = 2131372958;
        public static final int singer_layout = 2131372959;
        public static final int singer_main_ly = 2131372960;
        public static final int singer_name = 2131372961;
        public static final int singer_name_layout = 2131372962;
        public static final int singer_name_span = 2131372963;
        public static final int singer_name_text = 2131372964;
        public static final int singer_name_tv = 2131372965;
        public static final int singer_no_item_txt = 2131372966;
        public static final int singer_photo_layout = 2131372967;
        public static final int singer_portrait = 2131372968;
        public static final int singer_potrait_image = 2131372969;
        public static final int singer_potrait_layout = 2131372970;
        public static final int singer_publishtime = 2131372971;
        public static final int singer_search_layout = 2131372972;
        public static final int singer_song_sort_arrow = 2131372973;
        public static final int singer_tab_indicator = 2131372974;
        public static final int singer_title = 2131372975;
        public static final int singer_type = 2131372976;
        public static final int singer_type_artist_info = 2131372977;
        public static final int singer_type_artist_name = 2131372978;
        public static final int singer_type_group = 2131372979;
        public static final int singer_type_man = 2131372980;
        public static final int singer_type_sex_bg = 2131372981;
        public static final int singer_type_sex_text = 2131372982;
        public static final int singer_type_woman = 2131372983;
        public static final int single_device_empty_tips = 2131372985;
        public static final int size_select_gridview = 2131372987;
        public static final int skin_alpha_precent_text = 2131372988;
        public static final int skin_alpha_preview_alpha = 2131372989;
        public static final int skin_alpha_preview_color_filter = 2131372990;
        public static final int skin_alpha_preview_skin_bg = 2131372991;
        public static final int skin_alpha_preview_top = 2131372992;
        public static final int skin_bg = 2131372993;
        public static final int skin_bg_custom = 2131372994;
        public static final int skin_bg_default = 2131372995;
        public static final int skin_center_horizontal_recycle_view = 2131372996;
        public static final int skin_center_rec_online_default_recycleView = 2131372997;
        public static final int skin_center_rec_solid_recycleView = 2131372998;
        public static final int skin_center_tab_bottom_line = 2131372999;
        public static final int skin_color_close = 2131373000;
        public static final int skin_download_count_container = 2131373001;
        public static final int skin_download_count_description = 2131373002;
        public static final int skin_download_count_icon = 2131373003;
        public static final int skin_download_progress_bar = 2131373004;
        public static final int skin_download_state_custom = 2131373005;
        public static final int skin_download_state_default = 2131373006;
        public static final int skin_download_tips = 2131373007;
        public static final int skin_grid = 2131373008;
        public static final int skin_group_content_layout = 2131373009;
        public static final int skin_group_space_view = 2131373010;
        public static final int skin_hot_flag_icon = 2131373011;
        public static final int skin_inner_group_layout = 2131373012;
        public static final int skin_inner_group_name = 2131373013;
        public static final int skin_item_main_layout = 2131373014;
        public static final int skin_line = 2131373015;
        public static final int skin_loading = 2131373016;
        public static final int skin_local_edit = 2131373017;
        public static final int skin_local_edit_finish = 2131373018;
        public static final int skin_local_group_layout = 2131373019;
        public static final int skin_local_theme_count = 2131373020;
        public static final int skin_main_rec_content_view = 2131373021;
        public static final int skin_main_rec_main_layout = 2131373022;
        public static final int skin_main_rec_notice = 2131373023;
        public static final int skin_main_rec_title_text = 2131373024;
        public static final int skin_main_recycle_view = 2131373025;
        public static final int skin_online_grid = 2131373026;
        public static final int skin_pre_intro_layout = 2131373027;
        public static final int skin_pre_type_flag = 2131373028;
        public static final int skin_pre_type_flag_img = 2131373029;
        public static final int skin_preview_bg = 2131373030;
        public static final int skin_preview_bg_indicator = 2131373031;
        public static final int skin_preview_bg_viewpager = 2131373032;
        public static final int skin_preview_download_button = 2131373033;
        public static final int skin_preview_download_indicator = 2131373034;
        public static final int skin_preview_last_skin = 2131373035;
        public static final int skin_preview_layout = 2131373036;
        public static final int skin_preview_main_bg = 2131373037;
        public static final int skin_preview_next_skin = 2131373038;
        public static final int skin_preview_title_finish_btn = 2131373039;
        public static final int skin_preview_upload_ugc_btn = 2131373040;
        public static final int skin_preview_viewpager = 2131373041;
        public static final int skin_privilege_tag = 2131373042;
        public static final int skin_root_view = 2131373043;
        public static final int skin_search_layout = 2131373044;
        public static final int skin_state_button = 2131373045;
        public static final int skin_store_layout = 2131373046;
        public static final int skin_store_preview_close = 2131373047;
        public static final int skin_store_preview_title = 2131373048;
        public static final int skin_text_view = 2131373049;
        public static final int skin_tx_title = 2131373050;
        public static final int skin_tx_title_custom = 2131373051;
        public static final int skin_tx_title_default = 2131373052;
        public static final int skin_tx_title_layout = 2131373053;
        public static final int skin_vertical_line = 2131373054;
        public static final int sliding_framework_container_content = 2131373057;
        public static final int sliding_framework_container_content_wrapper = 2131373058;
        public static final int sliding_framework_container_empty = 2131373059;
        public static final int sliding_framework_container_navigation = 2131373060;
        public static final int sliding_framework_container_player = 2131373061;
        public static final int sliding_framework_pager = 2131373062;
        public static final int slidingcard_container = 2131373063;
        public static final int slidingcard_container_player = 2131373064;
        public static final int slidingcard_tag_key_finish_card_id = 2131373065;
        public static final int slidingcard_tag_key_has_playing_bar = 2131373066;
        public static final int slidingmenu = 2131373067;
        public static final int small = 2131373068;
        public static final int social_account_container = 2131373072;
        public static final int solid_color_skin_preview_main_bg_shadow_view = 2131373075;
        public static final int solid_color_skin_preview_main_bg_view = 2131373076;
        public static final int solid_optional_mode_btn = 2131373078;
        public static final int songNameLine = 2131373079;
        public static final int songNameLineLayout = 2131373080;
        public static final int song_buycount = 2131373083;
        public static final int song_category_bg = 2131373084;
        public static final int song_category_list = 2131373085;
        public static final int song_checkbox = 2131373086;
        public static final int song_comment_tv = 2131373087;
        public static final int song_content_view = 2131373088;
        public static final int song_count = 2131373089;
        public static final int song_detail = 2131373090;
        public static final int song_detail_text = 2131373091;
        public static final int song_expire = 2131373092;
        public static final int song_fans_vote = 2131373093;
        public static final int song_history_empty_text = 2131373094;
        public static final int song_history_layout = 2131373095;
        public static final int song_history_list = 2131373096;
        public static final int song_image_cover_swipe_check = 2131373097;
        public static final int song_image_guide_view_stub = 2131373098;
        public static final int song_info = 2131373099;
        public static final int song_info_add_time = 2131373100;
        public static final int song_info_add_time_lable = 2131373101;
        public static final int song_info_add_time_layout = 2131373102;
        public static final int song_info_artist_line = 2131373103;
        public static final int song_info_bitrate = 2131373104;
        public static final int song_info_bitrate_tips = 2131373105;
        public static final int song_info_bitrate_tips_line = 2131373106;
        public static final int song_info_control = 2131373107;
        public static final int song_info_copyright_complaint_line = 2131373108;
        public static final int song_info_format = 2131373109;
        public static final int song_info_format_label = 2131373110;
        public static final int song_info_lly = 2131373112;
        public static final int song_info_play_count = 2131373113;
        public static final int song_info_play_count_lable = 2131373114;
        public static final int song_info_play_count_layout = 2131373115;
        public static final int song_info_report = 2131373116;
        public static final int song_info_report_head_line = 2131373117;
        public static final int song_info_save_path_layout = 2131373118;
        public static final int song_info_save_path_layout_scrollView = 2131373119;
        public static final int song_info_size_layout = 2131373120;
        public static final int song_info_size_layout_line = 2131373121;
        public static final int song_info_song_line = 2131373122;
        public static final int song_info_textview10 = 2131373123;
        public static final int song_info_textview6 = 2131373124;
        public static final int song_info_textview8 = 2131373125;
        public static final int song_info_textview_album_name = 2131373126;
        public static final int song_info_textview_album_publish_time = 2131373127;
        public static final int song_info_textview_artist_name = 2131373128;
        public static final int song_info_textview_detail_layout = 2131373129;
        public static final int song_info_ugc_line = 2131373130;
        public static final int song_inner_loading_bar = 2131373131;
        public static final int song_item = 2131373132;
        public static final int song_item_breath = 2131373134;
        public static final int song_layout = 2131373135;
        public static final int song_list_by_lyric = 2131373136;
        public static final int song_list_content_layout = 2131373137;
        public static final int song_list_flow_content = 2131373138;
        public static final int song_list_recycle_view = 2131373140;
        public static final int song_name = 2131373143;
        public static final int song_name1 = 2131373144;
        public static final int song_name2 = 2131373145;
        public static final int song_name3 = 2131373146;
        public static final int song_name_tags = 2131373147;
        public static final int song_name_tv = 2131373148;
        public static final int song_no_result_view = 2131373149;
        public static final int song_no_search_result_feedback_view = 2131373150;
        public static final int song_no_search_result_view = 2131373151;
        public static final int song_parent_view = 2131373152;
        public static final int song_program_duraion = 2131373154;
        public static final int song_program_singerduraion = 2131373155;
        public static final int song_program_singerduraion_2 = 2131373156;
        public static final int song_recommand_inner_loading_bar = 2131373158;
        public static final int song_recommand_list = 2131373159;
        public static final int song_recommand_no_result_view = 2131373160;
        public static final int song_recommand_no_search_result_view = 2131373161;
        public static final int song_recommand_parent_view = 2131373162;
        public static final int song_recommand_refresh_bar = 2131373163;
        public static final int song_recommend_layout_container = 2131373164;
        public static final int song_refresh_bar = 2131373165;
        public static final int song_roam_music_note = 2131373166;
        public static final int song_rove_title_album_img = 2131373167;
        public static final int song_rove_title_bar = 2131373168;
        public static final int song_rove_title_bar_btn_back = 2131373169;
        public static final int song_rove_title_bar_status = 2131373170;
        public static final int song_rove_title_bar_vs = 2131373171;
        public static final int song_rove_title_playlist = 2131373172;
        public static final int song_rove_title_singer_name = 2131373173;
        public static final int song_rove_title_song_name = 2131373174;
        public static final int song_rv = 2131373175;
        public static final int song_search_category_text = 2131373176;
        public static final int song_search_divider = 2131373177;
        public static final int song_search_selected = 2131373178;
        public static final int song_size = 2131373179;
        public static final int song_stick = 2131373180;
        public static final int song_tag_gray_recommend = 2131373181;
        public static final int song_tag_new = 2131373182;
        public static final int song_tag_original = 2131373183;
        public static final int song_tag_pre_publish = 2131373184;
        public static final int song_text = 2131373185;
        public static final int songer = 2131373187;
        public static final int songinfo_detail1 = 2131373188;
        public static final int songinfo_detail2 = 2131373189;
        public static final int songinfo_detail3 = 2131373190;
        public static final int songlist_empty_tv = 2131373191;
        public static final int songname_container = 2131373197;
        public static final int songname_lines = 2131373198;
        public static final int songs_number = 2131373199;
        public static final int sortNumber_tv = 2131373200;
        public static final int sort_type1 = 2131373201;
        public static final int sort_type2 = 2131373202;
        public static final int sortable_kg_player_select_bg_mode_layout_vs = 2131373203;
        public static final int sound_effect_grid = 2131373204;
        public static final int sounds_hot_new = 2131373206;
        public static final int sounds_loading = 2131373207;
        public static final int source_icon = 2131373208;
        public static final int source_layout = 2131373209;
        public static final int source_text = 2131373210;
        public static final int space = 2131373211;
        public static final int spaceView = 2131373212;
        public static final int spaceViewKanAll = 2131373213;
        public static final int space_content_layout = 2131373219;
        public static final int space_view = 2131373221;
        public static final int space_view_album_one_margin = 2131373222;
        public static final int span_album_company = 2131373224;
        public static final int span_album_name = 2131373225;
        public static final int span_intro = 2131373226;
        public static final int span_language = 2131373227;
        public static final int span_public_date = 2131373228;
        public static final int span_singer = 2131373229;
        public static final int spcae_singer1 = 2131373230;
        public static final int special_album_detail_author_name = 2131373239;
        public static final int special_album_detail_head_img = 2131373240;
        public static final int special_album_detail_info_detail_layout = 2131373241;
        public static final int special_album_detail_name_layout = 2131373242;
        public static final int special_album_detail_path_tip = 2131373243;
        public static final int special_album_detail_tag_layout = 2131373244;
        public static final int special_album_detail_time_layout = 2131373245;
        public static final int special_album_detail_time_tip = 2131373246;
        public static final int special_album_detail_time_view = 2131373247;
        public static final int special_album_detail_title = 2131373248;
        public static final int special_album_info_btn_cancel = 2131373249;
        public static final int special_album_info_detail_btn_edit = 2131373250;
        public static final int special_album_info_detail_container = 2131373251;
        public static final int special_album_info_detail_img = 2131373252;
        public static final int special_album_info_detail_intro = 2131373253;
        public static final int special_album_info_detail_layout = 2131373254;
        public static final int special_album_info_detail_title_container = 2131373255;
        public static final int special_album_info_main_layout = 2131373256;
        public static final int special_area_recyclerview = 2131373257;
        public static final int special_area_view_empty = 2131373258;
        public static final int special_author_head = 2131373259;
        public static final int special_author_name = 2131373260;
        public static final int special_bar_header_list_edit = 2131373261;
        public static final int special_collect_user_fragment_item_arrow = 2131373262;
        public static final int special_collect_user_fragment_item_avatar = 2131373263;
        public static final int special_collect_user_fragment_item_name = 2131373264;
        public static final int special_collect_user_fragment_recycler_view = 2131373265;
        public static final int special_detail_head_ad_time = 2131373266;
        public static final int special_detail_head_img = 2131373267;
        public static final int special_detail_head_img_view = 2131373268;
        public static final int special_detail_head_info_icon = 2131373269;
        public static final int special_detail_img_layout = 2131373270;
        public static final int special_detail_item_ly = 2131373271;
        public static final int special_detail_scroll_layout = 2131373272;
        public static final int special_footer_container = 2131373275;
        public static final int special_head_bg_img = 2131373276;
        public static final int special_img = 2131373280;
        public static final int special_item_container = 2131373281;
        public static final int special_list = 2131373282;
        public static final int special_list_editmodebar_id = 2131373283;
        public static final int special_list_header_bar = 2131373284;
        public static final int special_loading_bar = 2131373285;
        public static final int special_location_view_layout = 2131373286;
        public static final int special_mian_ly = 2131373287;
        public static final int special_name = 2131373288;
        public static final int special_play = 2131373289;
        public static final int special_similar_tag_left = 2131373290;
        public static final int special_similar_tag_middle = 2131373291;
        public static final int special_similar_tag_right = 2131373292;
        public static final int special_similar_two_tag_layout = 2131373293;
        public static final int special_similar_two_tag_left = 2131373294;
        public static final int special_similar_two_tag_right = 2131373295;
        public static final int special_tab_indicator_devider_1 = 2131373296;
        public static final int special_tab_indicator_devider_2 = 2131373297;
        public static final int special_title_bar = 2131373299;
        public static final int speed_and_back = 2131373300;
        public static final int speed_label_tv = 2131373301;
        public static final int speed_tv = 2131373302;
        public static final int speed_up_layout = 2131373303;
        public static final int splash_kugou_logo_iv = 2131373307;
        public static final int split_line = 2131373309;
        public static final int sq_file_size = 2131373312;
        public static final int sriv_cover = 2131373317;
        public static final int srkkBorder = 2131373318;
        public static final int srl_tag = 2131373319;
        public static final int ssbtn_left_icon = 2131373320;
        public static final int ssbtn_playcount = 2131373321;
        public static final int ssbtn_right_icon = 2131373322;
        public static final int st_menu_switch_lyric_lock_btn = 2131373323;
        public static final int stage_progress = 2131373324;
        public static final int staging_btn = 2131373325;
        public static final int staging_btn_fly = 2131373326;
        public static final int staging_detail = 2131373327;
        public static final int star_interview_container = 2131373329;
        public static final int star_interview_divider = 2131373330;
        public static final int star_iv1 = 2131373331;
        public static final int star_iv2 = 2131373332;
        public static final int star_iv3 = 2131373333;
        public static final int star_list_view = 2131373334;
        public static final int star_view_title = 2131373338;

        public static final int startRun_layout = 2131373342;
        public static final int startTimeTv = 2131373343;
        public static final int startmarker = 2131373344;
        public static final int startmarker_stroke = 2131373345;
        public static final int stat_notify_musicplayer = 2131373346;
        public static final int stat_notify_musicplayer_for5 = 2131373347;
        public static final int state = 2131373348;
        public static final int state_and_asset_dialog_fake1 = 2131373349;
        public static final int state_and_asset_dialog_fake2 = 2131373350;
        public static final int state_bar = 2131373351;
        public static final int statusText = 2131373357;
        public static final int statusText1 = 2131373358;
        public static final int statusText2 = 2131373359;
        public static final int statusText3 = 2131373360;
        public static final int statusText4 = 2131373361;
        public static final int statusText_two = 2131373362;
        public static final int status_place_holder = 2131373364;
        public static final int statusbar_anchor_name = 2131373366;
        public static final int statusbar_anchor_status = 2131373367;
        public static final int statusbar_artist_image = 2131373368;
        public static final int statusbar_big_content_close_btn = 2131373369;
        public static final int statusbar_big_content_fav_btn = 2131373370;
        public static final int statusbar_big_content_next_btn = 2131373371;
        public static final int statusbar_big_content_pause_or_play = 2131373372;
        public static final int statusbar_big_content_play_mode = 2131373373;
        public static final int statusbar_big_content_prev_btn = 2131373374;
        public static final int statusbar_big_content_unlock_layout = 2131373375;
        public static final int statusbar_big_lyric_btn = 2131373376;
        public static final int statusbar_big_vip_btn = 2131373377;
        public static final int statusbar_fl_fm = 2131373378;
        public static final int statusbar_fl_lyric = 2131373379;
        public static final int statusbar_fl_vip = 2131373380;
        public static final int statusbar_singer_name = 2131373381;
        public static final int statusbar_singer_name_horizontal = 2131373382;
        public static final int statusbar_singer_name_vertical = 2131373383;
        public static final int statusbar_small_lyric_btn = 2131373384;
        public static final int statusbar_small_vip_btn = 2131373385;
        public static final int statusbar_song_and_singer_name_container_horizontal = 2131373386;
        public static final int statusbar_song_and_singer_name_container_vertical = 2131373387;
        public static final int statusbar_song_name = 2131373388;
        public static final int statusbar_song_name_and_singer_name = 2131373389;
        public static final int statusbar_song_name_horizontal = 2131373390;
        public static final int statusbar_song_name_vertical = 2131373391;
        public static final int statusbar_super_content_close_btn = 2131373392;
        public static final int statusbar_super_content_exit_btn = 2131373393;
        public static final int statusbar_super_content_fav_btn = 2131373394;
        public static final int statusbar_super_content_next_btn = 2131373395;
        public static final int statusbar_super_content_pause_or_play = 2131373396;
        public static final int statusbar_super_content_precious_btn = 2131373397;
        public static final int statusbar_super_content_prev_btn = 2131373398;
        public static final int statusbar_track_name = 2131373399;
        public static final int statusbar_view = 2131373400;
        public static final int stc_tab_container = 2131373402;
        public static final int sticky_layout_header = 2131373403;
        public static final int sticky_layout_header_floating = 2131373404;
        public static final int sticky_layout_view_pager = 2131373405;
        public static final int strengthen_view = 2131373407;
        public static final int stroke_end_line = 2131373411;
        public static final int stroke_line = 2131373412;
        public static final int stroke_middle_line = 2131373413;
        public static final int stroke_start_line = 2131373414;
        public static final int stub_foot_layout = 2131373415;
        public static final int stub_frame_pull_to_refresh_rv = 2131373416;
        public static final int stub_kg_song_comment_gif_search_layout = 2131373417;
        public static final int stub_view_placeholder = 2131373420;
        public static final int stv_cmt_activity = 2131373421;
        public static final int stv_cmt_rule = 2131373422;
        public static final int stv_colon = 2131373423;
        public static final int stv_content = 2131373424;
        public static final int stv_nick_name = 2131373425;
        public static final int sub1_iv1 = 2131373426;
        public static final int sub1_iv2 = 2131373427;
        public static final int sub_banner_bg_1 = 2131373428;
        public static final int sub_banner_bg_2 = 2131373429;
        public static final int sub_banner_bg_3 = 2131373430;
        public static final int sub_banner_bg_4 = 2131373431;
        public static final int sub_banner_img_1 = 2131373432;
        public static final int sub_banner_img_2 = 2131373433;
        public static final int sub_banner_img_3 = 2131373434;
        public static final int sub_banner_img_4 = 2131373435;
        public static final int sub_checkbox = 2131373436;
        public static final int sub_summary = 2131373439;
        public static final int sub_title_layout = 2131373442;
        public static final int sub_title_view = 2131373447;
        public static final int substitute_letter_header = 2131373451;
        public static final int substitute_letter_header_bg = 2131373452;
        public static final int suggest = 2131373455;
        public static final int supporter_list_layout = 2131373461;
        public static final int surface_container = 2131373462;
        public static final int surface_view = 2131373463;
        public static final int survey_item_title_textview = 2131373465;
        public static final int survey_rb = 2131373466;
        public static final int sv_barrage_list_bg = 2131373475;
        public static final int sv_barrage_list_close = 2131373476;
        public static final int sv_barrage_list_content = 2131373477;
        public static final int sv_barrage_list_entrance = 2131373478;
        public static final int sv_barrage_list_recycler_view = 2131373479;
        public static final int sv_barrage_list_send_barrage = 2131373480;
        public static final int sv_barrage_list_send_barrage_icon = 2131373481;
        public static final int sv_barrage_list_send_barrage_text = 2131373482;
        public static final int sv_barrage_list_title = 2131373483;
        public static final int sv_barrage_list_top_space = 2131373484;
        public static final int sv_bottom_select_label_layout = 2131373498;
        public static final int sv_bottom_select_scene_layout = 2131373499;
        public static final int sv_cc_ad_banner_rl = 2131373502;
        public static final int sv_cc_ad_close_view_3 = 2131373503;
        public static final int sv_cc_ad_close_view_4 = 2131373504;
        public static final int sv_cc_ad_container = 2131373505;
        public static final int sv_cc_ad_cover = 2131373506;
        public static final int sv_cc_ad_desc_content = 2131373507;
        public static final int sv_cc_ad_desc_flag = 2131373508;
        public static final int sv_cc_ad_desc_jump = 2131373509;
        public static final int sv_cc_ad_desc_root = 2131373510;
        public static final int sv_cc_ad_desc_title = 2131373511;
        public static final int sv_cc_ad_media_view = 2131373512;
        public static final int sv_cc_ad_play_btn = 2131373513;
        public static final int sv_cc_ad_root = 2131373514;
        public static final int sv_cc_ad_view_3 = 2131373515;
        public static final int sv_cc_ad_view_4 = 2131373516;
        public static final int sv_cc_barrage = 2131373517;
        public static final int sv_cc_barrage_color_center_icon = 2131373518;
        public static final int sv_cc_barrage_color_select_btn = 2131373519;
        public static final int sv_cc_barrage_color_select_btn_red_point = 2131373520;
        public static final int sv_cc_barrage_color_select_layout = 2131373521;
        public static final int sv_cc_barrage_input_avatar = 2131373522;
        public static final int sv_cc_barrage_input_avatar_bg = 2131373523;
        public static final int sv_cc_barrage_input_avatar_eye = 2131373524;
        public static final int sv_cc_barrage_input_edittext = 2131373525;
        public static final int sv_cc_barrage_input_left_num_tv = 2131373526;
        public static final int sv_cc_barrage_keyboard_mark_view = 2131373527;
        public static final int sv_cc_barrage_stub = 2131373528;
        public static final int sv_cc_beat_video_container = 2131373529;
        public static final int sv_cc_bottom_blur_iv = 2131373530;
        public static final int sv_cc_comments_bg = 2131373531;
        public static final int sv_cc_comments_detail_1_layout = 2131373532;
        public static final int sv_cc_comments_detail_2_layout = 2131373533;
        public static final int sv_cc_comments_hot_list_layout = 2131373534;
        public static final int sv_cc_comments_layout = 2131373535;
        public static final int sv_cc_comments_main_layout = 2131373536;
        public static final int sv_cc_cover_container = 2131373537;
        public static final int sv_cc_del_tv = 2131373538;
        public static final int sv_cc_empty_anchor_view = 2131373539;
        public static final int sv_cc_empty_gesture_view = 2131373540;
        public static final int sv_cc_fit_size_mask_view = 2131373541;
        public static final int sv_cc_live_recommend_avatar_animation_view = 2131373542;
        public static final int sv_cc_live_recommend_avatar_animation_view2 = 2131373543;
        public static final int sv_cc_live_recommend_jump_layout = 2131373544;
        public static final int sv_cc_live_recommend_layout = 2131373545;
        public static final int sv_cc_live_recommend_lottie_animation_view = 2131373546;
        public static final int sv_cc_live_recommend_no_interest = 2131373547;
        public static final int sv_cc_live_recommend_stub = 2131373548;
        public static final int sv_cc_live_recommend_user_head = 2131373549;
        public static final int sv_cc_loading_view = 2131373550;
        public static final int sv_cc_main_page_srl = 2131373551;
        public static final int sv_cc_mv_multi_avatar_layout = 2131373552;
        public static final int sv_cc_paly_root_bg = 2131373555;
        public static final int sv_cc_play_root_container = 2131373556;
        public static final int sv_cc_player_view = 2131373557;
        public static final int sv_cc_report_item_tv = 2131373558;
        public static final int sv_cc_send_btn = 2131373559;
        public static final int sv_cc_tab_def_player_bg_switcher = 2131373561;
        public static final int sv_cc_tab_def_player_of_beat_video = 2131373562;
        public static final int sv_cc_tab_def_player_of_beat_video_mask = 2131373563;
        public static final int sv_cc_tab_def_player_of_mv = 2131373564;
        public static final int sv_cc_tab_def_player_of_mv_mask = 2131373565;
        public static final int sv_cc_tab_def_player_of_mv_mask_bg = 2131373566;
        public static final int sv_cc_type_panel_bg = 2131373567;
        public static final int sv_cc_type_video_container = 2131373568;
        public static final int sv_cc_type_video_line = 2131373569;
        public static final int sv_cc_type_video_ll = 2131373570;
        public static final int sv_cc_type_video_stub = 2131373571;
        public static final int sv_cc_unlike_cc_type_video_tv = 2131373572;
        public static final int sv_cc_unlike_close_btn = 2131373573;
        public static final int sv_cc_unlike_diy_cc_mv_tag = 2131373574;
        public static final int sv_cc_unlike_diy_cc_mv_tag_title = 2131373575;
        public static final int sv_cc_unlike_diy_cc_mv_top = 2131373576;
        public static final int sv_cc_unlike_diy_cc_mv_tv = 2131373577;
        public static final int sv_cc_unlike_find_cc_mv_tv = 2131373578;
        public static final int sv_cc_unlike_find_mv_item_tv = 2131373579;
        public static final int sv_cc_unlike_input_et = 2131373580;
        public static final int sv_cc_unlike_input_layout = 2131373581;
        public static final int sv_cc_unlike_iv_right = 2131373582;
        public static final int sv_cc_unlike_main_panel = 2131373583;
        public static final int sv_cc_unlike_panel_layout = 2131373584;
        public static final int sv_cc_unlike_panel_layout_vs = 2131373585;
        public static final int sv_cc_unlike_panel_tag_layout = 2131373586;
        public static final int sv_cc_unlike_save_cc_mv_tv = 2131373587;
        public static final int sv_cc_unlike_sec_back_iv = 2131373588;
        public static final int sv_cc_unlike_sec_close_btn = 2131373589;
        public static final int sv_cc_unlike_second_panel = 2131373590;
        public static final int sv_cc_unlike_sp_title_tv = 2131373591;
        public static final int sv_cc_unlike_tag_close_btn = 2131373592;
        public static final int sv_cc_unlike_tag_main_panel = 2131373593;
        public static final int sv_cc_unlike_tv = 2131373594;
        public static final int sv_cc_video_loading_layout_vs = 2131373599;
        public static final int sv_cc_video_share_link_tv = 2131373600;
        public static final int sv_cc_vrt_entry_guide_lav = 2131373601;
        public static final int sv_cc_vrt_entry_guide_rl = 2131373602;
        public static final int sv_cc_vrt_entry_guide_tv = 2131373603;
        public static final int sv_cc_vrt_entry_iv = 2131373604;
        public static final int sv_cc_vrt_guide_vs_layout = 2131373605;
        public static final int sv_cc_vrt_vs_layout = 2131373606;
        public static final int sv_ccmv_item = 2131373607;
        public static final int sv_comment_count = 2131373612;
        public static final int sv_container = 2131373614;
        public static final int sv_count = 2131373619;
        public static final int sv_date = 2131373639;
        public static final int sv_def_arrow_iv = 2131373640;
        public static final int sv_def_arrow_rl = 2131373641;
        public static final int sv_def_arrow_root_rl = 2131373642;
        public static final int sv_dismiss_fl = 2131373646;
        public static final int sv_edit_iv = 2131373657;
        public static final int sv_edit_tv = 2131373669;
        public static final int sv_guide_pic_fl = 2131373674;
        public static final int sv_gyl_accompany_layout = 2131373675;
        public static final int sv_gyl_bg_iv = 2131373676;
        public static final int sv_gyl_comment_layout = 2131373677;
        public static final int sv_gyl_mix_play_container_side_layout_vs = 2131373678;
        public static final int sv_gyl_side_menu_layout = 2131373679;
        public static final int sv_introduce_layout = 2131373692;
        public static final int sv_item_view = 2131373695;
        public static final int sv_left_top_label_iv = 2131373698;
        public static final int sv_mix_play_mask_view = 2131373710;
        public static final int sv_mv_def_barrage_view = 2131373717;
        public static final int sv_mv_def_barrage_view_vs = 2131373718;
        public static final int sv_mv_def_bottom_blur_view = 2131373719;
        public static final int sv_mv_def_icon_iv = 2131373720;
        public static final int sv_mv_def_label_view = 2131373721;
        public static final int sv_mv_def_label_view_vs = 2131373722;
        public static final int sv_mv_def_lb_ic = 2131373723;
        public static final int sv_mv_def_lb_tv = 2131373724;
        public static final int sv_mv_def_left_bottom_vs = 2131373725;
        public static final int sv_mv_def_no_board_label_view = 2131373726;
        public static final int sv_mv_def_no_board_label_view_vs = 2131373727;
        public static final int sv_mv_def_video_avatar_layout = 2131373728;
        public static final int sv_mv_def_video_fl_user_follow = 2131373729;
        public static final int sv_mv_def_video_fl_user_follow_fl = 2131373730;
        public static final int sv_mv_def_video_iv_cc_singer_icon = 2131373731;
        public static final int sv_mv_def_video_user_photo_layout = 2131373732;
        public static final int sv_mv_entry = 2131373733;
        public static final int sv_mv_label = 2131373734;
        public static final int sv_mv_large_entry_vs = 2131373735;
        public static final int sv_name = 2131373736;
        public static final int sv_permission_fix = 2131373741;
        public static final int sv_permission_fix_layout = 2131373742;
        public static final int sv_pic_container = 2131373743;
        public static final int sv_pic_layout = 2131373745;
        public static final int sv_pic_niv = 2131373746;
        public static final int sv_plist_cb_rl = 2131373791;
        public static final int sv_plist_center_bottom_ll = 2131373792;
        public static final int sv_plist_center_ll = 2131373793;
        public static final int sv_plist_cover_iv = 2131373794;
        public static final int sv_plist_cover_layout = 2131373795;
        public static final int sv_plist_cover_mask = 2131373796;
        public static final int sv_plist_duration = 2131373797;
        public static final int sv_plist_like_num_tv = 2131373798;
        public static final int sv_plist_playing_tag_iv = 2131373799;
        public static final int sv_plist_singer_name_tv = 2131373800;
        public static final int sv_plist_song_name_tv = 2131373801;
        public static final int sv_plist_tags_ll = 2131373802;
        public static final int sv_plist_toggle_iv = 2131373803;
        public static final int sv_refresh_rv = 2131373818;
        public static final int sv_relative_mv_content = 2131373819;
        public static final int sv_report = 2131373820;
        public static final int sv_reset_view = 2131373821;
        public static final int sv_right_bottom_bg_iv = 2131373824;
        public static final int sv_root_fl = 2131373825;
        public static final int sv_scan_count = 2131373830;
        public static final int sv_select_fl = 2131373850;
        public static final int sv_select_iv = 2131373851;
        public static final int sv_select_root_rl = 2131373852;
        public static final int sv_setting_item_desc = 2131373853;
        public static final int sv_setting_item_switch = 2131373854;
        public static final int sv_setting_item_title = 2131373855;
        public static final int sv_single_song_loading = 2131373860;
        public static final int sv_title_tv = 2131373871;
        public static final int sv_top_anchor_view = 2131373872;
        public static final int sv_top_bar_rl = 2131373873;
        public static final int sv_top_layer = 2131373874;
        public static final int sv_tv_guide_arrow_iv = 2131373876;
        public static final int sv_tv_guide_arrow_rl = 2131373877;
        public static final int sv_tv_guide_bg = 2131373878;
        public static final int sv_tv_guide_pic_1 = 2131373879;
        public static final int sv_tv_guide_pic_2 = 2131373880;
        public static final int sv_tv_guide_pic_3 = 2131373881;
        public static final int sv_type_video_change_iv = 2131373888;
        public static final int sv_type_video_item_cover_iv = 2131373889;
        public static final int sv_type_video_item_cur_play_iv = 2131373890;
        public static final int sv_type_video_item_label_tv = 2131373891;
        public static final int sv_type_video_item_mask_iv = 2131373892;
        public static final int sv_type_video_rv = 2131373893;
        public static final int sv_type_video_rv_root = 2131373894;
        public static final int sv_unlike_line = 2131373895;
        public static final int sv_unlike_line_bold_one = 2131373896;
        public static final int sv_unlike_line_one = 2131373897;
        public static final int sv_unlike_line_two = 2131373898;
        public static final int sv_unlike_sec_line_bold = 2131373899;
        public static final int sv_unlike_sec_line_one = 2131373900;
        public static final int sv_unlike_tag = 2131373901;
        public static final int sv_unlike_top = 2131373902;
        public static final int sv_video_image_first_spot = 2131373964;
        public static final int sv_vrt_guide_vs = 2131373989;
        public static final int sv_vrt_item_icon_iv = 2131373990;
        public static final int sv_vrt_item_name_tv = 2131373991;
        public static final int sv_vrt_rv = 2131373992;
        public static final int sv_vrt_title_tv = 2131373993;
        public static final int sv_vrt_top_layout = 2131373994;
        public static final int svbr_brightness = 2131374000;
        public static final int svip_tip_text = 2131374003;
        public static final int swi_flashlight = 2131374009;
        public static final int swi_onekey_dj = 2131374010;
        public static final int swi_speed_stretch = 2131374011;
        public static final int swipe = 2131374012;
        public static final int swipe_tab_view_font = 2131374013;
        public static final int swipe_viewpage = 2131374015;
        public static final int swipe_viewpage_font = 2131374016;
        public static final int sync_music_zone_wrapper = 2131374032;
        public static final int sys_date = 2131374033;
        public static final int sys_time = 2131374034;
        public static final int system_message_img = 2131374035;
        public static final int t_avatar = 2131374036;
        public static final int t_empty_1 = 2131374037;
        public static final int t_nickname = 2131374038;
        public static final int tab1 = 2131374039;
        public static final int tab2 = 2131374040;
        public static final int tab3 = 2131374041;
        public static final int tab4 = 2131374042;
        public static final int tab5 = 2131374043;
        public static final int tab_Indicator = 2131374045;
        public static final int tab_bottom_line = 2131374047;
        public static final int tab_container = 2131374048;
        public static final int tab_content = 2131374049;
        public static final int tab_icon = 2131374054;
        public static final int tab_indicator = 2131374056;
        public static final int tab_name = 2131374058;
        public static final int tab_num = 2131374060;
        public static final int tab_separator_line = 2131374061;
        public static final int tab_shadow = 2131374062;
        public static final int tab_short_video_count_tv = 2131374063;
        public static final int tab_short_video_red_dot_icon_iv = 2131374065;
        public static final int tab_skin_category_names = 2131374066;
        public static final int tab_song_edit_bar = 2131374067;
        public static final int tab_title = 2131374069;
        public static final int tab_title_bg = 2131374070;
        public static final int tab_title_icon = 2131374071;
        public static final int tab_title_skin_count = 2131374077;
        public static final int tab_title_skin_red = 2131374078;
        public static final int tab_view = 2131374081;
        public static final int tab_view_later_play = 2131374084;
        public static final int tableRow2 = 2131374087;
        public static final int tag = 2131374089;
        public static final int tag_ai = 2131374095;
        public static final int tag_ai_magic_song = 2131374097;
        public static final int tag_ai_write_song = 2131374098;
        public static final int tag_album_icon = 2131374099;
        public static final int tag_album_listview = 2131374100;
        public static final int tag_album_play_icon = 2131374101;
        public static final int tag_album_publish = 2131374102;
        public static final int tag_album_singer = 2131374103;
        public static final int tag_class_name = 2131374109;
        public static final int tag_comm_loading_bg = 2131374110;
        public static final int tag_comm_loading_wrapper = 2131374111;
        public static final int tag_content_parent = 2131374112;
        public static final int tag_eq_item_card = 2131374115;
        public static final int tag_fish_key = 2131374116;
        public static final int tag_fx_focus_follow = 2131374117;
        public static final int tag_fx_focus_recommend = 2131374118;
        public static final int tag_kan_singing_like = 2131374120;
        public static final int tag_key = 2131374121;
        public static final int tag_layout = 2131374135;
        public static final int tag_list_video_frame = 2131374136;
        public static final int tag_local_dialog_delete = 2131374140;
        public static final int tag_name = 2131374141;
        public static final int tag_name_select_bg = 2131374142;
        public static final int tag_promotion = 2131374144;
        public static final int tag_special_img = 2131374146;
        public static final int tag_special_img_parent = 2131374147;
        public static final int tag_special_item_container = 2131374148;
        public static final int tag_special_left_ly = 2131374149;
        public static final int tag_special_listen = 2131374150;
        public static final int tag_special_name = 2131374151;
        public static final int tag_special_play_icon = 2131374152;
        public static final int tag_special_right_ly = 2131374153;
        public static final int tag_svip = 2131374156;
        public static final int tag_top_layout = 2131374159;
        public static final int tag_viewpager = 2131374163;
        public static final int tags1 = 2131374164;
        public static final int tags2 = 2131374165;
        public static final int tags3 = 2131374166;
        public static final int takePhotos_iv = 2131374167;
        public static final int tar_interview_line = 2131374169;
        public static final int task_center_packet_layout = 2131374170;
        public static final int task_center_red_packet_image = 2131374171;
        public static final int task_center_red_packet_lottie = 2131374172;
        public static final int task_center_state_text = 2131374173;
        public static final int temp_kgrun_ll = 2131374174;
        public static final int temp_kgrun_tv_pause = 2131374175;
        public static final int temp_priribex_linel = 2131374176;
        public static final int test_loggable = 2131374181;
        public static final int text = 2131374183;
        public static final int text01 = 2131374184;
        public static final int text1 = 2131374185;
        public static final int text1image = 2131374186;
        public static final int text1layout = 2131374187;
        public static final int text2 = 2131374188;
        public static final int text2image = 2131374189;
        public static final int text2layout = 2131374190;
        public static final int text3 = 2131374191;
        public static final int text3image = 2131374192;
        public static final int text3layout = 2131374193;
        public static final int textVieTip = 2131374199;
        public static final int textView1 = 2131374200;
        public static final int textView2 = 2131374201;
        public static final int textView3 = 2131374202;
        public static final int textView4 = 2131374203;
        public static final int textView5 = 2131374204;
        public static final int textViewContent = 2131374206;

        public static final int textViewMessage = 2131374208;
        public static final int textView_ad_title = 2131374209;
        public static final int textView_ad_title_bg = 2131374210;
        public static final int textView_album_name = 2131374211;
        public static final int textView_album_price = 2131374212;
        public static final int textView_album_singername = 2131374213;
        public static final int textView_album_tip = 2131374214;
        public static final int textView_done = 2131374215;
        public static final int textView_empty_line0 = 2131374216;
        public static final int textView_empty_line1 = 2131374217;
        public static final int textView_empty_line2 = 2131374218;
        public static final int textView_header_tip = 2131374219;
        public static final int textView_rec_operation_content = 2131374220;
        public static final int textView_rec_operation_title = 2131374221;
        public static final int text_call = 2131374228;
        public static final int text_climax = 2131374230;
        public static final int text_hint = 2131374234;
        public static final int text_layout = 2131374237;
        public static final int text_limit_tips_tv = 2131374239;
        public static final int text_money_save = 2131374240;
        public static final int text_more_notice = 2131374241;
        public static final int text_more_service = 2131374242;
        public static final int text_notice = 2131374243;
        public static final int text_package_sub_time = 2131374244;
        public static final int text_package_valid_through = 2131374245;
        public static final int text_receive_number = 2131374249;
        public static final int text_send_number = 2131374250;
        public static final int text_singer = 2131374251;
        public static final int text_sub_status = 2131374252;
        public static final int text_tip = 2131374253;
        public static final int text_traffic_save = 2131374255;
        public static final int text_view = 2131374259;
        public static final int text_view_aifail_reason = 2131374260;
        public static final int text_view_chang_card_label = 2131374262;
        public static final int text_view_change_other_avatar_tip = 2131374263;
        public static final int text_view_contact_layout = 2131374265;
        public static final int text_view_contact_name = 2131374266;
        public static final int text_view_default_font_name = 2131374267;
        public static final int text_view_edit_my_info = 2131374270;
        public static final int text_view_fail_reason = 2131374271;
        public static final int text_view_font_default_name = 2131374272;
        public static final int text_view_font_size = 2131374273;
        public static final int text_view_kan_card_label = 2131374275;
        public static final int text_view_ktv_latest_opus = 2131374276;
        public static final int text_view_letter_title = 2131374277;
        public static final int text_view_load_fail = 2131374278;
        public static final int text_view_my_account = 2131374287;
        public static final int text_view_nick_name = 2131374288;
        public static final int text_view_other_account = 2131374289;
        public static final int text_view_other_avatar_description = 2131374290;
        public static final int text_view_recommend_follow = 2131374291;
        public static final int text_view_select_font_tab = 2131374293;
        public static final int text_view_select_photo = 2131374294;
        public static final int text_view_select_singer_tab = 2131374295;
        public static final int text_view_singer_settled = 2131374297;
        public static final int text_view_take_photo = 2131374299;
        public static final int text_view_ting_card_label = 2131374300;
        public static final int textleft = 2131374305;
        public static final int textright = 2131374306;
        public static final int textviewContent = 2131374307;
        public static final int textviewCountdown = 2131374308;
        public static final int textviewLoca = 2131374309;
        public static final int textviewNoNetTip = 2131374310;
        public static final int textviewSec = 2131374311;
        public static final int textview_mv_qua = 2131374312;
        public static final int textview_name = 2131374313;
        public static final int textview_price = 2131374314;
        public static final int textview_size = 2131374315;
        public static final int third_login_left_line = 2131374317;
        public static final int third_login_right_line = 2131374318;
        public static final int third_login_title = 2131374319;
        public static final int three_tag_devider = 2131374320;
        public static final int thumb_image = 2131374322;
        public static final int time = 2131374323;
        public static final int time_adjust = 2131374325;
        public static final int time_control = 2131374326;
        public static final int time_current = 2131374327;
        public static final int time_current_full = 2131374328;
        public static final int time_full = 2131374329;
        public static final int time_text = 2131374331;
        public static final int time_tip = 2131374332;
        public static final int time_tv = 2131374333;
        public static final int ting_audioIdentify_guideView = 2131374334;
        public static final int ting_msg_ic = 2131374335;
        public static final int ting_rec_arrow_view = 2131374336;
        public static final int ting_rec_card_item_bottom_space = 2131374337;
        public static final int ting_rec_card_item_bubble_view = 2131374338;
        public static final int ting_rec_card_item_footer_view = 2131374339;
        public static final int ting_rec_card_item_header_view = 2131374340;
        public static final int ting_rec_fl_card_contnt = 2131374341;
        public static final int ting_rec_fl_playall = 2131374342;
        public static final int ting_rec_fl_playall_view_group = 2131374343;
        public static final int ting_rec_fl_time_container = 2131374344;
        public static final int ting_rec_iv_card_toping = 2131374345;
        public static final int ting_rec_iv_close = 2131374346;
        public static final int ting_rec_lbook_vip_view = 2131374347;
        public static final int ting_rec_more_view = 2131374348;
        public static final int ting_rec_refresh_view = 2131374349;
        public static final int ting_rec_tv_card_subtitle = 2131374350;
        public static final int ting_rec_tv_card_title = 2131374351;
        public static final int tip = 2131374352;
        public static final int tip1_when_play_text = 2131374353;
        public static final int tip1_when_stop_text = 2131374354;
        public static final int tip_icon = 2131374355;
        public static final int tip_layout = 2131374356;
        public static final int tip_lyric = 2131374357;
        public static final int tip_sprit = 2131374358;
        public static final int tip_text = 2131374359;
        public static final int tip_text_2 = 2131374360;
        public static final int tip_time = 2131374361;
        public static final int tip_time_current = 2131374362;
        public static final int tip_time_layout = 2131374363;
        public static final int tip_time_total = 2131374364;
        public static final int tip_title = 2131374365;
        public static final int tip_tv = 2131374366;
        public static final int tip_vip = 2131374367;
        public static final int tips = 2131374368;
        public static final int tips_common_dialog_container = 2131374371;
        public static final int tips_common_dialog_content_text = 2131374372;
        public static final int tips_msg = 2131374373;
        public static final int tips_number_1 = 2131374374;
        public static final int tips_number_2 = 2131374375;
        public static final int tips_text = 2131374376;
        public static final int tips_tv = 2131374377;
        public static final int tips_tv2 = 2131374378;
        public static final int tips_view = 2131374379;
        public static final int title = 2131374380;
        public static final int title1 = 2131374381;
        public static final int title2 = 2131374382;
        public static final int title3 = 2131374383;
        public static final int titleArea = 2131374384;
        public static final int titleAreaDivider = 2131374385;
        public static final int titleDivider = 2131374386;
        public static final int title_bar = 2131374390;
        public static final int title_bar_commom = 2131374391;
        public static final int title_bar_divider = 2131374392;
        public static final int title_container = 2131374394;
        public static final int title_device = 2131374396;
        public static final int title_layout = 2131374400;
        public static final int title_marquee_view = 2131374402;
        public static final int title_my = 2131374403;
        public static final int title_rly = 2131374404;
        public static final int title_tab1 = 2131374407;
        public static final int title_tab2 = 2131374408;
        public static final int title_tab3 = 2131374409;
        public static final int title_template = 2131374410;
        public static final int title_text = 2131374411;
        public static final int title_text_unsub_mark = 2131374412;
        public static final int title_text_unsub_mark_layout = 2131374413;
        public static final int title_tv = 2131374416;
        public static final int title_tx = 2131374417;
        public static final int title_view = 2131374418;
        public static final int title_view_pager = 2131374419;
        public static final int tme_debug_eniv = 2131374676;
        public static final int toast = 2131374678;
        public static final int toast_image = 2131374681;
        public static final int toast_layout = 2131374682;
        public static final int toast_ly = 2131374683;
        public static final int toast_text = 2131374684;
        public static final int toast_tv = 2131374685;
        public static final int toast_tv2 = 2131374686;
        public static final int toggleLayout = 2131374687;
        public static final int toggle_button = 2131374688;
        public static final int toggledownload = 2131374689;
        public static final int tooltip_btn = 2131374693;
        public static final int tooltip_content_icon = 2131374694;
        public static final int tooltip_content_layout = 2131374695;
        public static final int tooltip_contenttv = 2131374696;
        public static final int tooltip_limite_icon = 2131374697;
        public static final int tooltip_pointer_down = 2131374698;
        public static final int top = 2131374699;
        public static final int topCheckBox = 2131374700;
        public static final int topPanel = 2131374701;
        public static final int top_chang_layout = 2131374704;
        public static final int top_divider = 2131374706;
        public static final int top_float_edit_bar = 2131374707;
        public static final int top_kan_layout = 2131374709;
        public static final int top_line = 2131374711;
        public static final int top_mask = 2131374712;
        public static final int top_right_corner_func = 2131374714;
        public static final int top_right_corner_tips = 2131374715;
        public static final int top_space = 2131374716;
        public static final int top_ting_layout = 2131374717;
        public static final int top_title = 2131374719;
        public static final int top_view = 2131374721;
        public static final int topic_rintone_listview = 2131374723;
        public static final int topics_list = 2131374725;
        public static final int total = 2131374726;
        public static final int total_audition_tv = 2131374727;
        public static final int track_name = 2131374731;
        public static final int transfer_song_bottom_layout = 2131374732;
        public static final int transfer_song_connect_pcname_text = 2131374733;
        public static final int transfer_song_connect_type_text = 2131374734;
        public static final int transfer_song_disconnect_btn = 2131374735;
        public static final int transfer_song_filename = 2131374736;
        public static final int transfer_song_progress = 2131374737;
        public static final int transfer_song_success_count = 2131374738;
        public static final int transfer_song_title_info = 2131374739;
        public static final int transfer_state_img = 2131374740;
        public static final int transfer_state_little_img = 2131374741;
        public static final int transfer_title_bar = 2131374742;
        public static final int transfering_connect_head = 2131374743;
        public static final int transfering_head = 2131374744;
        public static final int transparent_bg = 2131374745;
        public static final int trash_can_empty_title = 2131374747;
        public static final int trash_can_empty_title_sec = 2131374748;
        public static final int trash_can_recycler_view = 2131374749;
        public static final int trash_can_refresh_empty = 2131374750;
        public static final int tt_bottom_tab_red_dot_fly = 2131374752;
        public static final int tt_btn_clear = 2131374753;
        public static final int tt_btn_save = 2131374754;
        public static final int tt_et_tde_token = 2131374756;
        public static final int tt_et_ted_id = 2131374757;
        public static final int tt_play_queue_tag_key_data = 2131374781;
        public static final int tt_play_queue_tag_key_index = 2131374782;
        public static final int tt_test_cached_song_btn = 2131374787;
        public static final int tt_test_clear_queue_btn = 2131374788;
        public static final int tt_test_config_btn = 2131374789;
        public static final int tt_test_debug_activity_btn = 2131374790;
        public static final int tt_test_del_account_btn = 2131374791;
        public static final int tt_test_h5_btn = 2131374792;
        public static final int tt_test_h5_offline_check_btn = 2131374793;
        public static final int tt_test_h5_singing_pid_btn = 2131374794;
        public static final int tt_test_login_btn = 2131374795;
        public static final int tt_test_logout_btn = 2131374796;
        public static final int tt_test_offline_h5_pac = 2131374797;
        public static final int tt_test_offline_h5_pac_input = 2131374798;
        public static final int tt_test_scan_btn = 2131374799;
        public static final int tt_test_splash_record_btn = 2131374800;
        public static final int tt_test_tde_btn = 2131374801;
        public static final int tt_test_test_btn = 2131374802;
        public static final int tt_test_upload_log_btn = 2131374803;
        public static final int tt_upload_log_btn = 2131374804;
        public static final int tt_upload_log_info = 2131374805;
        public static final int tv1 = 2131374807;
        public static final int tvAdTag = 2131374809;
        public static final int tvComment = 2131374812;
        public static final int tvContent = 2131374814;
        public static final int tvEmptyHint = 2131374815;
        public static final int tvHint1 = 2131374817;
        public static final int tvHint2 = 2131374818;
        public static final int tvIdName = 2131374819;
        public static final int tvIdNameTag = 2131374820;
        public static final int tvIdNo = 2131374821;
        public static final int tvLoad = 2131374824;
        public static final int tvMatch = 2131374825;
        public static final int tvName = 2131374826;
        public static final int tvNeedTag = 2131374827;
        public static final int tvNoMatch = 2131374828;
        public static final int tvQuestion = 2131374830;
        public static final int tvSubmit = 2131374832;
        public static final int tvTime = 2131374833;
        public static final int tvTitle = 2131374834;
        public static final int tvUnknownMatch = 2131374835;
        public static final int tvUse2Alignment = 2131374836;
        public static final int tvViewDetail = 2131374837;
        public static final int tv_QRCoder_tip = 2131374839;
        public static final int tv_ai_comment_content = 2131374842;
        public static final int tv_ai_comment_title = 2131374843;
        public static final int tv_aik = 2131374855;
        public static final int tv_aik_data_comment_count = 2131374856;
        public static final int tv_aik_data_fav_count = 2131374857;
        public static final int tv_aik_data_gift_count = 2131374858;
        public static final int tv_aik_data_play_count = 2131374859;
        public static final int tv_album_name = 2131374860;
        public static final int tv_album_single_price = 2131374861;
        public static final int tv_album_single_price2 = 2131374862;
        public static final int tv_album_tips = 2131374863;
        public static final int tv_alert = 2131374864;
        public static final int tv_all_tag_title = 2131374865;
        public static final int tv_artist_name = 2131374867;
        public static final int tv_banner_comment_count = 2131374872;
        public static final int tv_banner_follow_singer = 2131374873;
        public static final int tv_banner_play_count = 2131374874;
        public static final int tv_banner_singer_name = 2131374875;
        public static final int tv_banner_video_desc = 2131374876;
        public static final int tv_banner_video_duration = 2131374877;
        public static final int tv_bpm = 2131374880;
        public static final int tv_cancel = 2131374885;
        public static final int tv_cc_empty_layout = 2131374887;
        public static final int tv_cc_empty_view = 2131374888;
        public static final int tv_cc_similar_video_title = 2131374889;
        public static final int tv_changable_btns_title = 2131374890;
        public static final int tv_change_photo = 2131374891;
        public static final int tv_channel = 2131374892;
        public static final int tv_clear_msg = 2131374895;
        public static final int tv_click_refresh = 2131374896;
        public static final int tv_close = 2131374899;
        public static final int tv_cmt_count = 2131374900;
        public static final int tv_cmt_entry_title = 2131374901;
        public static final int tv_cmt_lyric_sub_title = 2131374904;
        public static final int tv_comment_count = 2131374916;
        public static final int tv_comment_title = 2131374917;
        public static final int tv_container = 2131374918;
        public static final int tv_content = 2131374919;
        public static final int tv_continue = 2131374920;
        public static final int tv_coolgroup_name = 2131374922;
        public static final int tv_coolgroup_person = 2131374923;
        public static final int tv_coolgroup_playing = 2131374924;
        public static final int tv_coolgroup_recharge = 2131374925;
        public static final int tv_coolgroup_tag1 = 2131374926;
        public static final int tv_coolgroup_tag2 = 2131374927;
        public static final int tv_coolgroup_tag3 = 2131374928;
        public static final int tv_count = 2131374930;
        public static final int tv_current_bpm = 2131374933;
        public static final int tv_current_download_dir = 2131374934;
        public static final int tv_dailybill_popupp = 2131374936;
        public static final int tv_data_use_content = 2131374937;
        public static final int tv_data_use_title = 2131374938;
        public static final int tv_date = 2131374939;
        public static final int tv_default_path = 2131374941;
        public static final int tv_desc = 2131374943;
        public static final int tv_descripe = 2131374944;
        public static final int tv_descripe_current_download_dir = 2131374945;
        public static final int tv_descripe_sec = 2131374946;
        public static final int tv_detail = 2131374947;
        public static final int tv_detecting = 2131374948;
        public static final int tv_device_name = 2131374949;
        public static final int tv_dialog_flow = 2131374950;
        public static final int tv_distance = 2131374952;
        public static final int tv_distance_tips = 2131374953;
        public static final int tv_done = 2131374954;
        public static final int tv_down_stretch = 2131374955;
        public static final int tv_downloading = 2131374957;
        public static final int tv_draft_count = 2131374959;
        public static final int tv_edit_lyric_content = 2131374961;
        public static final int tv_edit_lyric_title = 2131374962;
        public static final int tv_empty = 2131374963;
        public static final int tv_err = 2131374966;
        public static final int tv_error = 2131374967;
        public static final int tv_expable = 2131374971;
        public static final int tv_failed_situation = 2131374974;
        public static final int tv_fav_count = 2131374975;
        public static final int tv_firmware = 2131374980;
        public static final int tv_firmware_version = 2131374981;
        public static final int tv_flash_beat = 2131374982;
        public static final int tv_flash_voice = 2131374983;
        public static final int tv_flashlight_subtitle = 2131374984;
        public static final int tv_flashlight_title = 2131374985;
        public static final int tv_followed = 2131374986;
        public static final int tv_from = 2131374987;
        public static final int tv_function = 2131374989;
        public static final int tv_guide_tip = 2131374992;
        public static final int tv_h5 = 2131374993;
        public static final int tv_h5_dialog = 2131374994;
        public static final int tv_has_select_cache_size = 2131374995;
        public static final int tv_has_select_cache_title = 2131374996;
        public static final int tv_hint = 2131375002;
        public static final int tv_hottest = 2131375003;
        public static final int tv_i_know = 2131375004;
        public static final int tv_imm_lyric_item = 2131375005;
        public static final int tv_info = 2131375007;
        public static final int tv_inner_view = 2131375008;
        public static final int tv_insert_play_count = 2131375011;
        public static final int tv_intro = 2131375012;
        public static final int tv_iot_device_title = 2131375014;
        public static final int tv_item_desc = 2131375016;
        public static final int tv_item_key = 2131375017;
        public static final int tv_item_name = 2131375018;
        public static final int tv_item_value = 2131375019;
        public static final int tv_jump_title = 2131375020;
        public static final int tv_jumppable = 2131375021;
        public static final int tv_kg8_dialog_1 = 2131375022;
        public static final int tv_kg8_dialog_2 = 2131375023;
        public static final int tv_kg_run_mode_current_distance = 2131375024;
        public static final int tv_kg_selectsong_share = 2131375025;
        public static final int tv_kg_share_header = 2131375026;
        public static final int tv_kg_share_lyric1 = 2131375027;
        public static final int tv_kgrun_current_bpm = 2131375028;
        public static final int tv_kgrun_current_distance = 2131375029;
        public static final int tv_kgrun_peisu = 2131375030;
        public static final int tv_kgrun_usedtime = 2131375031;
        public static final int tv_kugou_friend_list_bottom_line = 2131375033;
        public static final int tv_kugou_friend_list_item_name = 2131375034;
        public static final int tv_kugou_friend_list_letter_title = 2131375035;
        public static final int tv_kugou_friend_list_top_line = 2131375036;
        public static final int tv_lastest_msg = 2131375050;
        public static final int tv_left = 2131375051;
        public static final int tv_left_text = 2131375052;
        public static final int tv_like_count = 2131375053;
        public static final int tv_list_common_bar_header_cancel = 2131375054;
        public static final int tv_list_common_bar_header_cancel_header_view = 2131375055;
        public static final int tv_list_common_bar_header_randomplay = 2131375056;
        public static final int tv_list_common_bar_header_randomplay_header_view = 2131375057;
        public static final int tv_listen_count = 2131375058;
        public static final int tv_listen_count_desc = 2131375059;
        public static final int tv_live_status = 2131375061;
        public static final int tv_look_album_detail = 2131375070;
        public static final int tv_lyric = 2131375071;
        public static final int tv_lyric_no_support = 2131375073;
        public static final int tv_main_tip = 2131375075;
        public static final int tv_main_title = 2131375077;
        public static final int tv_manually_set = 2131375079;
        public static final int tv_match_state_hint = 2131375080;
        public static final int tv_max_cache = 2131375081;
        public static final int tv_menu_text = 2131375084;
        public static final int tv_message = 2131375085;
        public static final int tv_message_hint = 2131375086;
        public static final int tv_message_no_per = 2131375087;
        public static final int tv_middle_stretch = 2131375088;
        public static final int tv_mini_app_new_icon = 2131375090;
        public static final int tv_mobile = 2131375091;
        public static final int tv_more = 2131375093;
        public static final int tv_msg = 2131375094;
        public static final int tv_msg_center_login = 2131375095;
        public static final int tv_msg_center_no_net = 2131375096;
        public static final int tv_msg_center_push_arrow = 2131375097;
        public static final int tv_msg_center_push_close = 2131375098;
        public static final int tv_msg_center_push_subtext = 2131375099;
        public static final int tv_msg_center_push_text = 2131375100;
        public static final int tv_msg_center_wechat_arrow = 2131375105;
        public static final int tv_msg_center_wechat_close = 2131375106;
        public static final int tv_msg_center_wechat_subtext = 2131375107;
        public static final int tv_msg_center_wechat_text = 2131375108;
        public static final int tv_msg_icon_count = 2131375110;
        public static final int tv_music_download_content = 2131375111;
        public static final int tv_music_group_photo = 2131375112;
        public static final int tv_music_group_photo_contianer = 2131375113;
        public static final int tv_music_group_photo_new_b_iv = 2131375114;
        public static final int tv_mv_isnull = 2131375116;
        public static final int tv_mvcategory_item = 2131375117;
        public static final int tv_name = 2131375118;
        public static final int tv_net_work_error = 2131375119;
        public static final int tv_new_share_position = 2131375120;
        public static final int tv_newest = 2131375121;
        public static final int tv_next_refresh = 2131375122;
        public static final int tv_nick = 2131375123;
        public static final int tv_notice_content = 2131375125;
        public static final int tv_notice_date = 2131375126;
        public static final int tv_notice_detail = 2131375127;
        public static final int tv_notice_link = 2131375128;
        public static final int tv_notice_title = 2131375129;
        public static final int tv_ok = 2131375130;
        public static final int tv_onekey_dj_subtitle = 2131375134;
        public static final int tv_onekey_dj_title = 2131375135;
        public static final int tv_operation_desc = 2131375136;
        public static final int tv_origin_user_id = 2131375140;
        public static final int tv_origin_user_name = 2131375141;
        public static final int tv_pause = 2131375146;
        public static final int tv_person = 2131375148;
        public static final int tv_pic_desc = 2131375149;
        public static final int tv_play = 2131375151;
        public static final int tv_playlist_date = 2131375156;
        public static final int tv_poi = 2131375157;
        public static final int tv_popup = 2131375158;
        public static final int tv_popup_opt = 2131375159;
        public static final int tv_post_playlist = 2131375161;
        public static final int tv_progress = 2131375163;
        public static final int tv_property = 2131375167;
        public static final int tv_rebind_mobile_msg = 2131375170;
        public static final int tv_rec = 2131375171;
        public static final int tv_rec_playlist_tip = 2131375172;
        public static final int tv_rec_playlist_title = 2131375173;
        public static final int tv_recmnd = 2131375174;
        public static final int tv_recommend_msg = 2131375176;
        public static final int tv_release_date = 2131375178;
        public static final int tv_release_num = 2131375179;
        public static final int tv_report = 2131375180;
        public static final int tv_right = 2131375187;
        public static final int tv_right_text = 2131375188;
        public static final int tv_rule = 2131375190;
        public static final int tv_rule_detail = 2131375191;
        public static final int tv_run_mode_player_step_frequency = 2131375192;
        public static final int tv_run_tips = 2131375193;
        public static final int tv_runner_bpm = 2131375194;
        public static final int tv_runner_distance = 2131375195;
        public static final int tv_runner_peisu = 2131375196;
        public static final int tv_running_time = 2131375197;
        public static final int tv_second_msg = 2131375202;
        public static final int tv_select_tag_title = 2131375205;
        public static final int tv_selected_tips = 2131375207;
        public static final int tv_setting_path_title = 2131375209;
        public static final int tv_shake_leg = 2131375210;
        public static final int tv_share_count = 2131375212;
        public static final int tv_share_song_mission_coin = 2131375213;
        public static final int tv_share_song_mission_desc = 2131375214;
        public static final int tv_share_song_mission_more = 2131375215;
        public static final int tv_share_song_mission_reward = 2131375216;
        public static final int tv_share_song_mission_title = 2131375217;
        public static final int tv_shortcut = 2131375218;
        public static final int tv_sign = 2131375219;
        public static final int tv_sign_cannot_found = 2131375220;
        public static final int tv_sign_goon_searching = 2131375221;
        public static final int tv_singer = 2131375223;
        public static final int tv_singer_name = 2131375225;
        public static final int tv_slow_rock = 2131375226;
        public static final int tv_social_rock = 2131375227;
        public static final int tv_song = 2131375228;
        public static final int tv_song_count = 2131375229;
        public static final int tv_song_name = 2131375230;
        public static final int tv_song_search_name = 2131375231;
        public static final int tv_song_source_ctn = 2131375232;
        public static final int tv_song_source_title = 2131375233;
        public static final int tv_song_tags_cancel_button = 2131375235;
        public static final int tv_song_tags_save_button = 2131375236;
        public static final int tv_source_nick = 2131375237;
        public static final int tv_speed = 2131375240;
        public static final int tv_speed_show_up_lbook = 2131375241;
        public static final int tv_start = 2131375243;
        public static final int tv_step_count = 2131375244;
        public static final int tv_stop = 2131375245;
        public static final int tv_sub_title = 2131375246;
        public static final int tv_subtitle = 2131375247;
        public static final int tv_tab1 = 2131375255;
        public static final int tv_tab2 = 2131375256;
        public static final int tv_tag = 2131375261;
        public static final int tv_text = 2131375264;
        public static final int tv_text2 = 2131375265;
        public static final int tv_text3 = 2131375266;
        public static final int tv_text4 = 2131375267;
        public static final int tv_third_tips = 2131375268;
        public static final int tv_time = 2131375269;
        public static final int tv_tip = 2131375270;
        public static final int tv_tips = 2131375272;
        public static final int tv_title = 2131375273;
        public static final int tv_title1 = 2131375274;
        public static final int tv_title_dialog_flow = 2131375275;
        public static final int tv_type_title = 2131375279;
        public static final int tv_unread_count = 2131375280;
        public static final int tv_up_stretch = 2131375281;
        public static final int tv_update = 2131375282;
        public static final int tv_used_space_content = 2131375288;
        public static final int tv_used_space_desc_layout = 2131375289;
        public static final int tv_used_space_title = 2131375290;
        public static final int tv_user_identity = 2131375293;
        public static final int tv_user_name = 2131375294;
        public static final int tv_value = 2131375296;
        public static final int tv_verify = 2131375297;
        public static final int tv_video_author = 2131375299;
        public static final int tv_video_title = 2131375302;
        public static final int tv_view_times = 2131375303;
        public static final int tv_voice_duration = 2131375304;
        public static final int tvlog = 2131375312;
        public static final int two_line_title = 2131375315;
        public static final int two_tag_devider = 2131375316;
        public static final int tx_bar_checkbox = 2131375317;
        public static final int txtGuideContent = 2131375318;
        public static final int txtLevel = 2131375319;
        public static final int txtLevel_layout = 2131375320;
        public static final int txtMoreSingerDetail = 2131375321;
        public static final int txtMusicTime = 2131375322;
        public static final int txtMusicZoneListName = 2131375323;
        public static final int txtMusicZoneName = 2131375324;
        public static final int txtTingHomeGuideTitle = 2131375325;
        public static final int txtUserMsgCount = 2131375326;
        public static final int txtUserName = 2131375327;
        public static final int txt_audio_feedback = 2131375328;
        public static final int txt_audio_singer = 2131375329;
        public static final int txt_audio_song = 2131375330;
        public static final int txt_audio_tips = 2131375331;
        public static final int txt_audio_tips3 = 2131375332;
        public static final int txt_collection = 2131375333;
        public static final int txt_empty_layout = 2131375334;
        public static final int txt_fail_recognize = 2131375335;
        public static final int txt_fans_item_name = 2131375336;
        public static final int txt_fans_item_rank = 2131375337;
        public static final int txt_fans_num = 2131375338;
        public static final int txt_feedback_beta_title = 2131375339;
        public static final int txt_first = 2131375340;
        public static final int txt_identifying_time = 2131375341;
        public static final int txt_nine = 2131375342;
        public static final int txt_student_auth = 2131375348;
        public static final int txt_vote_rank = 2131375350;
        public static final int txt_vote_singername = 2131375351;
        public static final int txtdistance = 2131375353;
        public static final int txtlevel_txtmusictime = 2131375354;
        public static final int type = 2131375355;
        public static final int ucenter_privacy_layout = 2131375368;
        public static final int ugc_check_user_data_first_text = 2131375379;
        public static final int ugc_check_user_data_img_view = 2131375380;
        public static final int ugc_check_user_data_layout = 2131375381;
        public static final int ugc_check_user_data_second_text = 2131375382;
        public static final int ugc_check_user_data_third_text = 2131375383;
        public static final int ugc_config_dialog_bg = 2131375384;
        public static final int ugc_singer_bottom_bar = 2131375385;
        public static final int ugc_singer_complete_btn = 2131375386;
        public static final int ugc_singer_edit_clear = 2131375387;
        public static final int ugc_singer_edit_save = 2131375388;
        public static final int ugc_singer_edit_text = 2131375389;
        public static final int ugc_singer_select_bottom_bar = 2131375390;
        public static final int ugc_singer_select_category_layout = 2131375391;
        public static final int ugc_singer_select_category_title = 2131375392;
        public static final int ugc_singer_select_complete_btn = 2131375393;
        public static final int ugc_singer_select_header_bg = 2131375394;
        public static final int ugc_singer_select_hint_layout = 2131375395;
        public static final int ugc_singer_select_hint_text_view = 2131375396;
        public static final int ugc_singer_select_list_header_layout = 2131375397;
        public static final int ugc_singer_select_list_header_search = 2131375398;
        public static final int ugc_singer_select_list_header_search_line = 2131375399;
        public static final int ugc_singer_select_list_view = 2131375400;
        public static final int ugc_singer_select_tag_close = 2131375401;
        public static final int ugc_singer_select_tag_hint_layout = 2131375402;
        public static final int ugc_singer_select_tag_hint_text_view = 2131375403;
        public static final int ugc_singer_select_tag_list_view = 2131375404;
        public static final int ugc_singer_select_tag_singer_name = 2131375405;
        public static final int ugc_singer_sort_list_item_delete = 2131375406;
        public static final int ugc_singer_sort_list_item_select = 2131375407;
        public static final int ugc_skin_upload_time = 2131375408;
        public static final int ugc_skin_upload_time_tip = 2131375409;
        public static final int ugc_upload_album_add_song = 2131375410;
        public static final int ugc_upload_album_add_song_text = 2131375411;
        public static final int ugc_upload_album_add_song_text_fail = 2131375412;
        public static final int ugc_upload_album_complete_btn = 2131375413;
        public static final int ugc_upload_album_cover = 2131375414;
        public static final int ugc_upload_album_cover_fail = 2131375415;
        public static final int ugc_upload_album_cover_ly = 2131375416;
        public static final int ugc_upload_album_factory = 2131375417;
        public static final int ugc_upload_album_factory_text = 2131375418;
        public static final int ugc_upload_album_intro = 2131375419;
        public static final int ugc_upload_album_intro_text = 2131375420;
        public static final int ugc_upload_album_intro_text_fail = 2131375421;
        public static final int ugc_upload_album_language = 2131375422;
        public static final int ugc_upload_album_language_text = 2131375423;
        public static final int ugc_upload_album_language_text_fail = 2131375424;
        public static final int ugc_upload_album_name = 2131375425;
        public static final int ugc_upload_album_name_text = 2131375426;
        public static final int ugc_upload_album_name_text_fail = 2131375427;
        public static final int ugc_upload_album_publish_date = 2131375428;
        public static final int ugc_upload_album_publish_date_text = 2131375429;
        public static final int ugc_upload_album_publish_date_text_fail = 2131375430;
        public static final int ugc_upload_album_singer = 2131375431;
        public static final int ugc_upload_album_singer_text = 2131375432;
        public static final int ugc_upload_album_singer_text_fail = 2131375433;
        public static final int ugc_uploader_item_avatar = 2131375434;
        public static final int ugc_uploader_item_ip = 2131375435;
        public static final int ugc_uploader_item_ip_and_time_layout = 2131375436;
        public static final int ugc_uploader_item_name = 2131375437;
        public static final int ugc_uploader_item_upload_time = 2131375438;
        public static final int ugc_uploader_list_view = 2131375439;
        public static final int ugc_web_url_txt = 2131375440;
        public static final int ugc_web_url_txt_tip = 2131375441;
        public static final int uikit_search_tag = 2131375454;
        public static final int uikit_songlist_publish = 2131375458;
        public static final int unc_get_code_btn = 2131375463;
        public static final int unc_open_month_text = 2131375464;
        public static final int unc_phone_code = 2131375465;
        public static final int unc_phone_num = 2131375466;
        public static final int undownload_bg = 2131375470;
        public static final int unicom_activity_clear_button = 2131375471;
        public static final int unicom_explain1 = 2131375472;
        public static final int unicom_function = 2131375473;
        public static final int unicom_link1 = 2131375474;
        public static final int unicom_warning = 2131375475;
        public static final int unique_key_for_tag_custom = 2131375477;
        public static final int unlockToBefore = 2131375479;
        public static final int unlock_hint_view = 2131375480;
        public static final int unlock_layout = 2131375481;
        public static final int unsub_cmm_moth_button = 2131375482;
        public static final int unsubscribe_item_action = 2131375483;
        public static final int unsubscribe_item_notify = 2131375484;
        public static final int up_eq_button_layout = 2131375486;
        public static final int update_bg = 2131375487;
        public static final int update_close = 2131375488;
        public static final int update_content = 2131375489;
        public static final int update_frequency = 2131375491;
        public static final int update_installation = 2131375492;
        public static final int update_scroll = 2131375493;
        public static final int update_singer_name = 2131375494;
        public static final int update_song_name = 2131375495;
        public static final int update_title = 2131375496;
        public static final int update_tme_config = 2131375497;
        public static final int upgrade_hq = 2131375498;
        public static final int upgrade_hq_flag = 2131375499;
        public static final int upgrade_no_item_vs = 2131375500;
        public static final int upgrade_sq = 2131375501;
        public static final int upgrade_sq_flag = 2131375502;
        public static final int upload_head_layout = 2131375503;
        public static final int upload_ic = 2131375504;
        public static final int upload_ready = 2131375505;
        public static final int upload_tx = 2131375506;
        public static final int uploaded_state = 2131375507;
        public static final int uploading_head_layout = 2131375508;
        public static final int uploading_state = 2131375509;
        public static final int url_copy_layout = 2131375510;
        public static final int usa_tv = 2131375511;
        public static final int usal_asset_type = 2131375512;
        public static final int use_layout = 2131375520;
        public static final int userGradeInfo_tv = 2131375523;
        public static final int userGrade_layout = 2131375524;
        public static final int userGrade_tv = 2131375525;
        public static final int userGrade_tv_layout = 2131375526;
        public static final int userOtherGrade_tv = 2131375527;
        public static final int userPlaylist = 2131375528;
        public static final int user_avatar = 2131375529;
        public static final int user_avatar_civ = 2131375530;
        public static final int user_avatar_layout = 2131375532;
        public static final int user_container = 2131375533;
        public static final int user_description = 2131375534;
        public static final int user_fans_num = 2131375535;
        public static final int user_fans_num_layout = 2131375536;
        public static final int user_follow_num = 2131375537;
        public static final int user_follow_num_layout = 2131375538;
        public static final int user_friend_num = 2131375539;
        public static final int user_friend_num_childlayout = 2131375540;
        public static final int user_friend_num_layout = 2131375541;
        public static final int user_friends_num = 2131375542;
        public static final int user_friends_num_layout = 2131375543;
        public static final int user_head = 2131375544;
        public static final int user_head_iv = 2131375545;
        public static final int user_info = 2131375548;
        public static final int user_info_container = 2131375549;
        public static final int user_info_detail_container = 2131375550;
        public static final int user_info_layout = 2131375551;
        public static final int user_info_module_container = 2131375552;
        public static final int user_info_scrollView = 2131375553;
        public static final int user_info_tags_layout = 2131375554;
        public static final int user_knock_layout = 2131375555;
        public static final int user_music_pkg_logo = 2131375556;
        public static final int user_name = 2131375557;
        public static final int user_name_layout = 2131375558;
        public static final int user_name_text_view = 2131375559;
        public static final int user_name_tv = 2131375560;
        public static final int user_open_vip = 2131375561;
        public static final int user_other_info_layout = 2131375562;
        public static final int user_personal_info_container = 2131375563;
        public static final int user_report = 2131375565;
        public static final int user_sex = 2131375566;
        public static final int user_songlist_intro = 2131375567;
        public static final int user_survey_radio_better = 2131375568;

        public static final int user_survey_radio_group = 2131375569;
        public static final int user_survey_radio_worse = 2131375570;
        public static final int user_view = 2131375571;
        public static final int user_vip_music_logo = 2131375572;
        public static final int user_vistor_num = 2131375573;
        public static final int user_vistor_num_layout = 2131375574;
        public static final int usergrade_content_layout = 2131375575;
        public static final int userinfo_current_pwd_edit = 2131375576;
        public static final int userinfo_current_pwd_edit_container = 2131375577;
        public static final int userinfo_details_layout = 2131375578;
        public static final int userinfo_guest_header_normal_layout = 2131375579;
        public static final int userinfo_guest_header_singer_layout = 2131375580;
        public static final int userinfo_icon_blur = 2131375581;
        public static final int userinfo_icon_blur_bg = 2131375582;
        public static final int userinfo_layout = 2131375583;
        public static final int userinfo_new_pwd_edit = 2131375584;
        public static final int usering_modify_pwd_btn = 2131375585;
        public static final int username_honorary_text = 2131375586;
        public static final int username_layout = 2131375587;
        public static final int username_text = 2131375588;
        public static final int vBold = 2131375589;
        public static final int vBottomCenter = 2131375590;
        public static final int vBottomShadow = 2131375591;
        public static final int vChat = 2131375592;
        public static final int vClose = 2131375593;
        public static final int vCopy = 2131375594;
        public static final int vDelete = 2131375595;
        public static final int vReport = 2131375596;
        public static final int vSubmit = 2131375597;
        public static final int v_background = 2131375599;
        public static final int v_banner_fallback_click_area_0 = 2131375600;
        public static final int v_banner_fallback_click_area_1 = 2131375601;
        public static final int v_custom_speed_step_lbook = 2131375607;
        public static final int v_divider = 2131375608;
        public static final int v_emoji_bound_wrapper = 2131375609;
        public static final int v_emtpy = 2131375610;
        public static final int v_fake_main = 2131375611;
        public static final int v_fee_album_buy_layout_divider = 2131375612;
        public static final int v_flipper = 2131375613;
        public static final int v_glv_btn_refresh = 2131375614;
        public static final int v_glv_loading = 2131375615;
        public static final int v_glv_refresh_bar_text = 2131375616;
        public static final int v_glv_refreshable = 2131375617;
        public static final int v_gradient_empty = 2131375618;
        public static final int v_guiding = 2131375619;
        public static final int v_line = 2131375624;
        public static final int v_line_interval = 2131375625;
        public static final int v_line_recmnd_newest = 2131375626;
        public static final int v_loading = 2131375630;
        public static final int v_loading2 = 2131375632;
        public static final int v_loading_toast = 2131375633;
        public static final int v_mask = 2131375634;
        public static final int v_more = 2131375635;
        public static final int v_msg_arrow = 2131375636;
        public static final int v_popup_back = 2131375640;
        public static final int v_pqs = 2131375641;
        public static final int v_refreshable = 2131375642;
        public static final int v_select_mark = 2131375643;
        public static final int v_spotter = 2131375647;
        public static final int v_uploader_sign = 2131375654;
        public static final int v_vip_clickable = 2131375655;
        public static final int values_view = 2131375656;
        public static final int vcode_edit = 2131375657;
        public static final int cylevel_float_btn_next = 2131375658;
        public static final int cylevel_float_btn_play_pause = 2131375659;
        public static final int cylevel_float_btn_prev = 2131375660;
        public static final int cylevel_float_collapsed_content = 2131375661;
        public static final int cylevel_float_collapsed_main = 2131375662;
        public static final int cylevel_float_collapsed_shadow = 2131375663;
        public static final int cylevel_float_cover = 2131375664;
        public static final int cylevel_float_expand_artist = 2131375665;
        public static final int cylevel_float_expand_title = 2131375666;
        public static final int cylevel_float_outside_touch = 2131375667;
        public static final int cylevel_float_root = 2131375668;
        public static final int cylevel_float_touch_overlay = 2131375669;
        public static final int verical_line = 2131375670;
        public static final int verical_line2 = 2131375671;
        public static final int verticalDivider = 2131375673;
        public static final int vertical_div = 2131375674;
        public static final int vertical_div2 = 2131375675;
        public static final int vertical_line = 2131375676;
        public static final int vertical_line1 = 2131375677;
        public static final int vgAskTicket = 2131375678;
        public static final int vgBottomAskTicket = 2131375679;
        public static final int vgSoldTicket = 2131375680;
        public static final int video_border_view = 2131375682;
        public static final int video_container = 2131375683;
        public static final int video_content = 2131375684;
        public static final int video_cover = 2131375685;
        public static final int video_layout = 2131375688;
        public static final int video_play_view = 2131375690;
        public static final int video_root_view = 2131375697;
        public static final int video_view_bg = 2131375715;
        public static final int video_view_container = 2131375716;
        public static final int video_viewpager = 2131375717;
        public static final int view = 2131375721;
        public static final int view1 = 2131375722;
        public static final int view2 = 2131375723;
        public static final int viewHead1 = 2131375725;
        public static final int viewHead2 = 2131375726;
        public static final int viewKgNavigationUserInfoLine = 2131375727;
        public static final int viewListenMusic = 2131375728;
        public static final int viewMsg = 2131375729;
        public static final int viewPublishDynamic = 2131375730;
        public static final int viewRecGap = 2131375731;
        public static final int viewStuSlideGuide = 2131375733;
        public static final int viewStubHomeGuide = 2131375734;
        public static final int viewStubMainContainer = 2131375735;
        public static final int viewStubModeGuide = 2131375736;
        public static final int viewStubSlideGuideLayout = 2131375737;
        public static final int view_alllayout = 2131375738;
        public static final int view_blur_background = 2131375740;
        public static final int view_blur_mask = 2131375741;
        public static final int view_bottom_line = 2131375742;
        public static final int view_bottom_space = 2131375743;
        public static final int view_cmt_voice_recording_mask = 2131375744;
        public static final int view_collapse = 2131375745;
        public static final int view_cutting_line = 2131375746;
        public static final int view_divider = 2131375747;
        public static final int view_divider_line = 2131375748;
        public static final int view_end_line = 2131375757;
        public static final int view_first_line_below = 2131375758;
        public static final int view_line = 2131375759;
        public static final int view_mobile_can_use_space = 2131375762;
        public static final int view_mobile_used_space = 2131375763;
        public static final int view_music_magic_acappella = 2131375764;
        public static final int view_music_magic_ancient = 2131375765;
        public static final int view_music_magic_dj = 2131375766;
        public static final int view_music_magic_guitar = 2131375767;
        public static final int view_music_magic_piano = 2131375768;
        public static final int view_music_magic_subwoofer = 2131375769;
        public static final int view_music_magic_surnay = 2131375770;
        public static final int view_press = 2131375773;
        public static final int view_share = 2131375775;
        public static final int view_share_logo = 2131375776;
        public static final int view_start_line = 2131375777;
        public static final int view_state_layout = 2131375778;
        public static final int view_stub_kg_navigation_priribex_item_layout = 2131375779;
        public static final int view_stub_kg_navigation_live_item_layout = 2131375780;
        public static final int view_stub_kg_navigation_novel_item_layout = 2131375781;
        public static final int view_stub_lottie_edit_guide = 2131375782;
        public static final int view_top_bg = 2131375784;
        public static final int view_top_line = 2131375785;
        public static final int viewpager = 2131375790;
        public static final int viewpager_container = 2131375791;
        public static final int vip_icon = 2131375793;
        public static final int vip_name_plate_change_param = 2131375795;
        public static final int vip_web_pag_view_back = 2131375796;
        public static final int vip_web_pag_view_callback = 2131375797;
        public static final int vip_web_pag_view_param = 2131375798;
        public static final int vip_web_pag_view_top = 2131375799;
        public static final int viperContentId = 2131375800;
        public static final int viper_3d_round_tips = 2131375801;
        public static final int viper_3d_wyf_tips = 2131375802;
        public static final int viper_attachment = 2131375803;
        public static final int viper_comment = 2131375804;
        public static final int viper_comment_ic = 2131375805;
        public static final int viper_comment_txt = 2131375806;
        public static final int viper_comment_upload = 2131375807;
        public static final int viper_community_entry = 2131375808;
        public static final int viper_community_entry_1 = 2131375809;
        public static final int viper_community_entry_2 = 2131375810;
        public static final int viper_detail_author = 2131375811;
        public static final int viper_detail_delete = 2131375812;
        public static final int viper_detail_download = 2131375813;
        public static final int viper_detail_effect_category = 2131375814;
        public static final int viper_detail_filesize = 2131375815;
        public static final int viper_detail_intro = 2131375816;
        public static final int viper_detail_layout = 2131375817;
        public static final int viper_detail_publishtime = 2131375818;
        public static final int viper_detail_usercount = 2131375819;
        public static final int viper_download = 2131375820;
        public static final int viper_download_check = 2131375821;
        public static final int viper_download_scope = 2131375822;
        public static final int viper_download_style = 2131375823;
        public static final int viper_eq_des = 2131375824;
        public static final int viper_eq_open_or_close = 2131375825;
        public static final int viper_hot_new = 2131375826;
        public static final int viper_item_lable = 2131375827;
        public static final int viper_item_lable_layout = 2131375828;
        public static final int viper_list_viewpage = 2131375829;
        public static final int viper_loading = 2131375830;
        public static final int viper_more_header = 2131375831;
        public static final int viper_more_hint = 2131375832;
        public static final int viper_more_hot = 2131375833;
        public static final int viper_more_new = 2131375834;
        public static final int viper_name = 2131375835;
        public static final int viper_title = 2131375836;
        public static final int viper_usercount = 2131375837;
        public static final int viper_vip_mask = 2131375838;
        public static final int visit_time = 2131375841;
        public static final int visitor_avatar = 2131375842;
        public static final int visitor_avatar1 = 2131375843;
        public static final int visitor_avatar2 = 2131375844;
        public static final int visitor_avatar3 = 2131375845;
        public static final int visitor_avatar_ly = 2131375846;
        public static final int visitor_divide = 2131375847;
        public static final int visitor_gender = 2131375848;
        public static final int visitor_info_ly = 2131375849;
        public static final int visitor_name = 2131375850;
        public static final int visitor_name_ly = 2131375851;
        public static final int vm_aggregate_common_empty_view = 2131375852;
        public static final int vm_aggregate_loading_view = 2131375853;
        public static final int vm_aggregate_pull_to_refresh = 2131375854;
        public static final int vm_aggregate_text_empty_view = 2131375855;
        public static final int vm_bottom_tab_dynamic_icon_container = 2131375857;
        public static final int vm_category_container = 2131375858;
        public static final int vm_category_icon = 2131375859;
        public static final int vm_category_title = 2131375860;
        public static final int vm_category_unread = 2131375861;
        public static final int vm_creation_btn_back = 2131375871;
        public static final int vm_creation_btn_lingbao = 2131375872;
        public static final int vm_creation_btn_mine = 2131375873;
        public static final int vm_creation_btn_more = 2131375874;
        public static final int vm_creation_lingbao_bubble = 2131375875;
        public static final int vm_creation_tab_new = 2131375876;
        public static final int vm_creation_tab_strip_container = 2131375877;
        public static final int vm_lv_pull_to_refresh = 2131375888;
        private ViewIdResources() {
        }

        public static final int vm_singer_action_row = 2131375899;

        public static final int vm_singer_back_btn = 2131375900;

        public static final int vm_singer_badge_icon = 2131375901;

        public static final int vm_singer_badge_row = 2131375902;

        public static final int vm_singer_badge_text = 2131375903;

        public static final int vm_singer_cover = 2131375904;

        public static final int vm_singer_cover_dots = 2131375905;

        public static final int vm_singer_cover_fade = 2131375906;

        public static final int vm_singer_cover_top_mask = 2131375907;

        public static final int vm_singer_follow_btn = 2131375908;

        public static final int vm_singer_follow_icon = 2131375909;

        public static final int vm_singer_follow_text = 2131375910;

        public static final int vm_singer_name = 2131375911;

        public static final int vm_singer_page_bg = 2131375912;

        public static final int vm_singer_play_btn = 2131375913;

        public static final int vm_singer_play_icon = 2131375914;

        public static final int vm_singer_play_text = 2131375915;

        public static final int vm_singer_recycler = 2131375916;

        public static final int vm_singer_root = 2131375917;

        public static final int vm_singer_song_cover = 2131375918;

        public static final int vm_singer_song_like = 2131375919;

        public static final int vm_singer_song_more = 2131375920;

        public static final int vm_singer_song_subtitle = 2131375921;

        public static final int vm_singer_song_tag = 2131375922;

        public static final int vm_singer_song_title = 2131375923;

        public static final int vm_singer_songs_title = 2131375924;

        public static final int vm_singer_state_empty = 2131375925;

        public static final int vm_singer_state_error = 2131375926;

        public static final int vm_singer_state_loading = 2131375927;

        public static final int vm_singer_top_bar = 2131375928;

        public static final int vm_singer_top_title = 2131375929;

        public static final int vm_top_tab_scroll = 2131375930;

        public static final int vm_topic_back_btn = 2131375931;

        public static final int vm_topic_coordinator = 2131375932;

        public static final int vm_topic_cover = 2131375933;

        public static final int vm_topic_cover_fade = 2131375934;

        public static final int vm_topic_cover_top_mask = 2131375935;

        public static final int vm_topic_empty_text = 2131375936;

        public static final int vm_topic_empty_view = 2131375937;

        public static final int vm_topic_error_view = 2131375938;

        public static final int vm_topic_footer = 2131375939;

        public static final int vm_topic_footer_progress = 2131375940;

        public static final int vm_topic_header = 2131375941;

        public static final int vm_topic_loading_view = 2131375942;

        public static final int vm_topic_more_btn = 2131375943;

        public static final int vm_topic_page_bg = 2131375944;

        public static final int vm_topic_page_empty = 2131375945;

        public static final int vm_topic_page_error = 2131375946;

        public static final int vm_topic_page_loading = 2131375947;

        public static final int vm_topic_page_state = 2131375948;

        public static final int vm_topic_publish_bar = 2131375949;

        public static final int vm_topic_publish_btn = 2131375950;

        public static final int vm_topic_publish_mask = 2131375951;

        public static final int vm_topic_recycler_view = 2131375952;

        public static final int vm_topic_song_avatar = 2131375953;

        public static final int vm_topic_song_avatar_wrap = 2131375954;

        public static final int vm_topic_song_cover = 2131375955;

        public static final int vm_topic_song_cover_mask = 2131375956;

        public static final int vm_topic_song_desc = 2131375957;

        public static final int vm_topic_song_fav_count = 2131375958;

        public static final int vm_topic_song_fav_icon = 2131375959;

        public static final int vm_topic_song_play_count = 2131375960;

        public static final int vm_topic_song_play_icon = 2131375961;

        public static final int vm_topic_song_share_count = 2131375962;

        public static final int vm_topic_song_share_icon = 2131375963;

        public static final int vm_topic_song_title = 2131375964;

        public static final int vm_topic_song_user = 2131375965;

        public static final int vm_topic_state_scroll_view = 2131375966;

        public static final int vm_topic_stats = 2131375967;

        public static final int vm_topic_tab_container = 2131375968;

        public static final int vm_topic_tab_hot = 2131375969;

        public static final int vm_topic_tab_indicator = 2131375970;

        public static final int vm_topic_tab_new = 2131375971;

        public static final int vm_topic_title = 2131375972;

        public static final int vm_topic_top_bar = 2131375973;

        public static final int vm_topic_top_title = 2131375974;

        public static final int vm_topic_viewpager = 2131375975;

        public static final int vm_voice_msg_back_btn = 2131375976;

        public static final int vm_voice_msg_bottom_bar = 2131375977;

        public static final int vm_voice_msg_content = 2131375978;

        public static final int vm_voice_msg_error = 2131375979;

        public static final int vm_voice_msg_generate_cover = 2131375980;

        public static final int vm_voice_msg_generate_play_btn = 2131375981;

        public static final int vm_voice_msg_generate_text = 2131375982;

        public static final int vm_voice_msg_generate_tip = 2131375983;

        public static final int vm_voice_msg_input = 2131375984;

        public static final int vm_voice_msg_input_card = 2131375985;

        public static final int vm_voice_msg_input_count = 2131375986;

        public static final int vm_voice_msg_input_title = 2131375987;

        public static final int vm_voice_msg_loading = 2131375988;

        public static final int vm_voice_msg_melody_cover = 2131375989;

        public static final int vm_voice_msg_melody_cover_container = 2131375990;

        public static final int vm_voice_msg_melody_list = 2131375991;

        public static final int vm_voice_msg_melody_name = 2131375992;

        public static final int vm_voice_msg_melody_play_btn = 2131375993;

        public static final int vm_voice_msg_melody_title = 2131375994;

        public static final int vm_voice_msg_page_state = 2131375995;

        public static final int vm_voice_msg_send_btn = 2131375996;

        public static final int vm_voice_msg_share_btn = 2131375997;

        public static final int vm_voice_msg_timbre_list = 2131375998;

        public static final int vm_voice_msg_timbre_name = 2131375999;

        public static final int vm_voice_msg_timbre_title = 2131376000;

        public static final int vm_voice_msg_title = 2131376001;

        public static final int vm_voice_msg_tutorial = 2131376002;

        public static final int vm_voice_msg_tutorial_cover = 2131376003;

        public static final int vm_voice_msg_tutorial_text = 2131376004;

        public static final int voiceOnOff_toast = 2131376005;

        public static final int voice_OnOff_iv = 2131376006;

        public static final int vol_image_left = 2131376009;

        public static final int vol_image_right = 2131376010;

        public static final int vol_progress_bar = 2131376011;

        public static final int vol_seekbar = 2131376012;

        public static final int volume_flag = 2131376018;

        public static final int volumn_window_volume_icon = 2131376019;

        public static final int volumn_window_volume_onekeyincrease = 2131376020;

        public static final int volumn_window_volume_onekeyincrease_disable = 2131376021;

        public static final int volumn_window_volume_seeker = 2131376022;

        public static final int vp_music_group_photo = 2131376023;

        public static final int vp_pagers = 2131376024;

        public static final int vp_rank_pagers = 2131376025;

        public static final int vp_skin_groups = 2131376026;

        public static final int vs_cc_mix_main_loading_layout = 2131376028;

        public static final int vs_cc_tab_main_empty_layout = 2131376029;

        public static final int vs_insert_play_count = 2131376032;

        public static final int vs_lbook_jump_more_layout_kg12 = 2131376033;

        public static final int vs_light_setting = 2131376034;

        public static final int vs_local_upgrade_float_bar = 2131376035;

        public static final int vs_player_loading = 2131376037;

        public static final int vs_player_lyric_effect_bg = 2131376038;

        public static final int vs_player_lyric_effect_container = 2131376039;

        public static final int vs_player_lyric_effect_pur_music_tips = 2131376040;

        public static final int vs_psv_anim = 2131376041;

        public static final int vs_recommend_rank = 2131376042;

        public static final int vs_song_data = 2131376044;

        public static final int vs_song_detail = 2131376045;

        public static final int vs_song_promotion = 2131376046;

        public static final int vs_song_stick = 2131376047;

        public static final int vs_speed_pop_up = 2131376048;

        public static final int w_avatar = 2131376052;

        public static final int w_nickname = 2131376053;

        public static final int wallet_months_num = 2131376054;

        public static final int wallet_num = 2131376055;

        public static final int wallet_num_title = 2131376056;

        public static final int wallet_old_fee = 2131376057;

        public static final int wallet_real_fee = 2131376058;

        public static final int wallet_recharge = 2131376059;

        public static final int wallet_recharge_fees_layout = 2131376060;

        public static final int wallet_recharge_other = 2131376061;

        public static final int wallet_title = 2131376062;

        public static final int wave_confirm = 2131376064;

        public static final int wave_container = 2131376065;

        public static final int waveform = 2131376066;

        public static final int waveform_rl = 2131376067;

        public static final int web_qa_input_edit = 2131376130;

        public static final int web_qa_input_main_layout = 2131376131;

        public static final int web_qa_input_send = 2131376132;

        public static final int web_qa_input_title = 2131376133;

        public static final int web_view = 2131376134;

        public static final int webview = 2131376141;

        public static final int webview_comtainer = 2131376142;

        public static final int wechat_tip_layout = 2131376144;

        public static final int weeks_text = 2131376145;

        public static final int weibo_content = 2131376146;

        public static final int weixin_audio_list = 2131376147;

        public static final int weixin_bind_container = 2131376148;

        public static final int weixin_list = 2131376149;

        public static final int weixin_search_list = 2131376150;

        public static final int whole_effect = 2131376152;

        public static final int whole_img = 2131376153;

        public static final int widget2_linear_layout1 = 2131376154;

        public static final int widget2_linear_layout2 = 2131376155;

        public static final int widget2_linear_layout3 = 2131376156;

        public static final int widget_section = 2131376157;

        public static final int width = 2131376158;

        public static final int wifi_len = 2131376159;

        public static final int wifi_transfer_id = 2131376160;

        public static final int wifi_transfer_id_text = 2131376161;

        public static final int wifi_web_server_id = 2131376162;

        public static final int wns_app_log = 2131376165;

        public static final int wns_ignore_http_proxy = 2131376166;

        public static final int wns_switch_debug_env = 2131376167;

        public static final int wordLocalMusic_tv = 2131376168;

        public static final int workspace = 2131376169;

        public static final int wrong = 2131376173;

        public static final int ws_back = 2131376174;

        public static final int wx_login_container = 2131376177;

        public static final int wx_state_layout = 2131376178;

        public static final int wx_state_txt_view = 2131376179;

        public static final int wx_state_view = 2131376180;

        public static final int rendalor_blurring_view = 2131376181;

        public static final int rendalor_img = 2131376182;

        public static final int x_comm_loading_bg = 2131376190;

        public static final int x_comm_loading_wrapper = 2131376191;

        public static final int xhs_space = 2131376197;

        public static final int xlistview_footer_content = 2131376198;

        public static final int xlistview_footer_hint_textview = 2131376199;

        public static final int xlistview_footer_progressbar = 2131376200;

        public static final int year = 2131376202;

        public static final int year_list = 2131376203;

        public static final int year_span = 2131376204;

        public static final int ys_patron_reward_share_grid_id = 2131376207;

        public static final int ys_share_content_img = 2131376208;

        public static final int ys_share_content_img_type = 2131376209;

        public static final int ys_share_content_tv_name = 2131376210;

        public static final int yyt_layout = 2131376211;

        public static final int zanwei_layout = 2131376213;

        public static final int zone_flipper = 2131376214;

        public static final int zoom_bg = 2131376215;

        public static final int zoom_image = 2131376216;

        public static final int zoom_origin_layout = 2131376217;

        public static final int ztc_word_recommend_text = 2131376218;
        public static final int evvivo_main_contianer = 0x7f0a385b;
        public static final int group_edit_btn = 0x7f0a385c;
        public static final int group_title_view = 0x7f0a385d;
        public static final int guide_layout = 0x7f0a385e;
        public static final int hires_2g_line = 0x7f0a385f;
        public static final int hires_autodownload_line = 0x7f0a3860;
        public static final int hires_wifi_line = 0x7f0a3861;
        public static final int history_recycler = 0x7f0a3862;
        public static final int hour_accessibility_scroll_area = 0x7f0a3863;
        public static final int hsv_rank_tabs = 0x7f0a3864;
        public static final int icon = 0x7f0a3865;
        public static final int icon1 = 0x7f0a3866;
        public static final int icon_bg_view = 0x7f0a3867;
        public static final int icon_view = 0x7f0a3868;
        public static final int ill_tip_text = 0x7f0a3869;
        public static final int image = 0x7f0a386a;
        public static final int image_view_font_preview = 0x7f0a386b;
        public static final int image_view_red_dot = 0x7f0a386c;
        public static final int image_view_sivp_tag = 0x7f0a386d;
        public static final int image_view_svip = 0x7f0a386e;
        public static final int img_close = 0x7f0a386f;
        public static final int item_bottom_container = 0x7f0a3870;
        public static final int item_brand = 0x7f0a3871;
        public static final int item_container = 0x7f0a3872;
        public static final int item_hint = 0x7f0a3873;
        public static final int item_instruction = 0x7f0a3874;
        public static final int item_key_setting = 0x7f0a3875;
        public static final int item_light_setting = 0x7f0a3876;
        public static final int item_mac = 0x7f0a3877;
        public static final int item_name = 0x7f0a3878;
        public static final int item_rb = 0x7f0a3879;
        public static final int item_setting = 0x7f0a387a;
        public static final int item_state = 0x7f0a387b;
        public static final int item_title = 0x7f0a387c;
        public static final int item_to_select = 0x7f0a387d;
        public static final int item_top_container = 0x7f0a387e;
        public static final int ivCamera3 = 0x7f0a387f;
        public static final int ivVipTag = 0x7f0a3880;
        public static final int iv_QRCoder = 0x7f0a3881;
        public static final int iv_album = 0x7f0a3882;
        public static final int iv_album_mask = 0x7f0a3883;
        public static final int iv_avatar = 0x7f0a3884;
        public static final int iv_background = 0x7f0a3885;
        public static final int iv_bg = 0x7f0a3886;
        public static final int iv_change_photo = 0x7f0a3887;
        public static final int iv_circle_album_3 = 0x7f0a3888;
        public static final int iv_close_btn = 0x7f0a3889;
        public static final int iv_close_notice = 0x7f0a388a;
        public static final int iv_close_qr_code = 0x7f0a388b;
        public static final int iv_close_rule = 0x7f0a388c;
        public static final int kugou_logo = 0x7f0a388d;
        public static final int lack = 0x7f0a388e;
        public static final int lacunch_close_teenager_mode = 0x7f0a388f;
        public static final int launch_teenager_image = 0x7f0a3890;
        public static final int launch_teenager_retry = 0x7f0a3891;
        public static final int launch_teenager_text = 0x7f0a3892;
        public static final int layout1 = 0x7f0a3893;
        public static final int layout2 = 0x7f0a3894;
        public static final int layoutTakePhone1 = 0x7f0a3895;
        public static final int layoutTakePhone2 = 0x7f0a3896;
        public static final int layoutTakePhone3 = 0x7f0a3897;
        public static final int layout_bg = 0x7f0a3898;
        public static final int layout_gl_composition_render_view = 0x7f0a3899;
        public static final int layout_set_max_music_cache = 0x7f0a389a;
        public static final int layout_set_max_music_cache_layout = 0x7f0a389b;
        public static final int layout_share_kwai = 0x7f0a389c;
        public static final int layout_share_kwai_gap = 0x7f0a389d;
        public static final int layout_share_moments = 0x7f0a389e;
        public static final int layout_share_music_card_qr_code = 0x7f0a389f;
        public static final int layout_share_qq = 0x7f0a38a0;
        public static final int layout_share_qzone = 0x7f0a38a1;
        public static final int layout_share_tiktok = 0x7f0a38a2;
        public static final int layout_share_tiktok_gap = 0x7f0a38a3;
        public static final int layout_share_wechat = 0x7f0a38a4;
        public static final int layout_share_wechat_video = 0x7f0a38a5;
        public static final int layout_share_weibo = 0x7f0a38a6;
        public static final int layout_share_weibo_gap = 0x7f0a38a7;
        public static final int layout_share_xhs = 0x7f0a38a8;
        public static final int line = 0x7f0a38a9;
        public static final int line2 = 0x7f0a38aa;
        public static final int list = 0x7f0a38ab;
        public static final int list_title_layout = 0x7f0a38ac;
        public static final int live_pulse_view = 0x7f0a38ad;
        public static final int live_status_tv = 0x7f0a38ae;
        public static final int ll_album_text_group = 0x7f0a38af;
        public static final int ll_bottom_select_option = 0x7f0a38b0;
        public static final int ll_bottom_singer_and_font = 0x7f0a38b1;
        public static final int ll_change_photo = 0x7f0a38b2;
        public static final int ll_cmt_lyric_tips = 0x7f0a38b3;
        public static final int ll_deviceinfo = 0x7f0a38b4;
        public static final int ll_felxo_webview = 0x7f0a38b5;
        public static final int ll_inner_frame = 0x7f0a38b6;
        public static final int ll_key_setting = 0x7f0a38b7;
        public static final int ll_loading = 0x7f0a38b8;
        public static final int ll_main_container = 0x7f0a38b9;
        public static final int ll_music_group_photo = 0x7f0a38ba;
        public static final int ll_navigation_user_entry_user_name_and_vip_container = 0x7f0a38bb;
        public static final int ll_playable_text = 0x7f0a38bc;
        public static final int ll_rank_top_container = 0x7f0a38bd;
        public static final int ll_setting = 0x7f0a38be;
        public static final int ll_title_bg = 0x7f0a38bf;
        public static final int ll_top_bar = 0x7f0a38c0;
        public static final int llfirmware = 0x7f0a38c1;
        public static final int loading_bar = 0x7f0a38c2;
        public static final int loading_frame = 0x7f0a38c3;
        public static final int loading_view = 0x7f0a38c4;
        public static final int localDelete_list = 0x7f0a38c5;
        public static final int localSelectorAll_checkbox = 0x7f0a38c6;
        public static final int localSelectorAll_layout = 0x7f0a38c7;
        public static final int local_music_folder_list = 0x7f0a38c8;
        public static final int lottie_bubble = 0x7f0a38c9;
        public static final int lottie_txt = 0x7f0a38ca;
        public static final int nplayer_root = 0x7f0a38cb;
        public static final int nplayer_slide_view_layout_vs = 0x7f0a38cc;

    }

    public static final class interpolator {
        private interpolator() {
        }

        public static final int listen_mode_ease_in = 2131492873;

        public static final int listen_mode_ease_out = 2131492874;

    }

    public static final class layout {

        public static final int account_info_item_view = 2131558428;

        public static final int activity_player = 2131558451;

        public static final int activity_share_img_card = 2131558452;

        public static final int activity_share_music_card = 2131558453;

        public static final int activity_skin_manage_layout = 2131558454;

        public static final int activity_teenager_jump = 2131558461;

        public static final int activity_teenager_jump_elder = 2131558462;

        public static final int aidevice_fragment = 2131558467;

        public static final int aidevice_fragment_light_setting = 2131558468;

        public static final int aidevice_item_layout = 2131558469;

        public static final int aik_voice_send_dialog = 2131558470;

        public static final int aik_voice_send_entry_item = 2131558471;

        public static final int alarm_config_select_time_item = 2131558472;

        public static final int album_buy_image_layout = 2131558473;

        public static final int album_info_popupwindow_layout = 2131558474;

        public static final int alert_dialog = 2131558486;

        public static final int app_free_mode_close_dialog = 2131558488;

        public static final int app_notification_guide_dialog = 2131558489;

        public static final int appwidget_playlist_recommend_layout = 2131558491;

        public static final int base_footer = 2131558502;

        public static final int base_load_failed = 2131558505;

        public static final int base_no_more = 2131558506;

        public static final int bottom_dialog_title_layout = 2131558511;

        public static final int clean_cache_dialog_body_layout = 2131558517;

        public static final int clean_cache_dialog_select_item = 2131558518;

        public static final int clean_cache_dialog_title_layout = 2131558519;

        public static final int clean_cache_select_item = 2131558520;

        public static final int comm_login_layout = 2131558547;

        public static final int comm_modify_user_info_next_image = 2131558560;

        public static final int comm_share_coment_thumbnail_layout = 2131558575;

        public static final int comm_share_kg_friend_icon_2_layout = 2131558578;

        public static final int comm_share_kg_friend_icon_3_layout = 2131558579;

        public static final int comm_share_listen_layout = 2131558581;

        public static final int comm_share_listen_melistone_layout = 2131558583;

        public static final int comm_share_music_card_layout = 2131558584;

        public static final int comm_share_music_cd_mode_layout = 2131558585;

        public static final int comm_share_single_song_bottom_layout = 2131558587;

        public static final int comm_share_single_song_lyric_poster_layout = 2131558590;

        public static final int comm_share_single_song_lyric_video_layout = 2131558591;

        public static final int comm_share_single_song_music_card_layout = 2131558592;

        public static final int comm_share_single_song_music_group_photo_layout = 2131558593;

        public static final int comm_share_single_song_top_layout = 2131558594;

        public static final int comm_share_single_song_wx_state_layout = 2131558595;

        public static final int comm_share_song_music_group_photo_card_layout = 2131558596;

        public static final int comm_share_rendalor_layout = 2131558597;

        public static final int common_checkbox_title_bar = 2131558605;

        public static final int common_dialog_tip_bar = 2131558611;

        public static final int common_listview2 = 2131558622;

        public static final int common_title_close_bar = 2131558652;

        public static final int config_dialog_view = 2131558658;

        public static final int contract_us_fragment = 2131558660;

        public static final int custom_download_directory_item = 2131558666;

        public static final int custom_downloaded_path_activity = 2131558667;

        public static final int custom_share_song_unit = 2131558669;

        public static final int custom_skin_save_dialog_body_layout = 2131558670;
        public static final int cylevel_floating_playing_bar = 0x7f0d010f;

        public static final int debug_activity = 2131558672;

        public static final int definemine_foot = 2131558673;

        public static final int demo_player_fragment = 2131558674;

        public static final int dialog_activity_lyric_custom_font = 2131558679;

        public static final int dialog_add_new_folder = 2131558681;

        public static final int dialog_aidevice_ota = 2131558682;

        public static final int dialog_confirm_download_font = 2131558692;

        public static final int dialog_dlna_device_list_item = 2131558696;

        public static final int dialog_dlna_device_list_item_type_aidevice = 2131558697;

        public static final int dialog_dlna_device_list_item_type_local = 2131558698;

        public static final int dialog_notification_login_guide_dynamic_layout = 2131558708;

        public static final int dialog_notification_set_guide_layout = 2131558709;

        public static final int dialog_notification_set_guide_layout_v20 = 2131558710;

        public static final int dialog_open_msg_notification = 2131558714;

        public static final int dialog_oppo_volume = 2131558715;

        public static final int dialog_play_error_pause = 2131558721;

        public static final int dialog_scan_activity = 2131558729;

        public static final int dialog_web_activity = 2131558740;

        public static final int dlna_select_ap_dialog = 2131558749;

        public static final int dlna_select_ap_dialog_item = 2131558750;

        public static final int download_dialog_activity = 2131558751;

        public static final int download_notification_mian = 2131558752;

        public static final int failure_view = 2131558755;

        public static final int fans_select_vote_dialog = 2131558756;

        public static final int feedback_activity = 2131558759;

        public static final int feedback_help_activity = 2131558760;

        public static final int feedback_photo_add_item = 2131558761;

        public static final int feedback_photo_thumbnail_item = 2131558762;

        public static final int feedback_problem_item = 2131558763;

        public static final int feedback_report_activity = 2131558764;

        public static final int file_select_fragment = 2131558765;

        public static final int file_select_fragment_item = 2131558766;

        public static final int flex_web_lazy_load_fragment = 2131558769;

        public static final int flex_web_lazy_load_nested_fragment = 2131558770;

        public static final int forbidden_activity = 2131558778;

        public static final int fragment_cached_song_debug = 2131558787;

        public static final int fragment_config = 2131558788;

        public static final int fragment_devops_environment = 2131558791;

        public static final int fragment_message_list = 2131558801;

        public static final int fragment_share_certificate = 2131558806;

        public static final int fragment_test_set_tde_data = 2131558815;

        public static final int fragment_upload_log_debug = 2131558816;

        public static final int fragment_warehouse = 2131558821;

        public static final int fx_title_pop_bubble_tip_layout = 2131558826;

        public static final int evvivo_main_layout = 2131558830;

        public static final int evvivo_transparent_layout = 2131558831;

        public static final int history_item_adapter = 2131558832;

        public static final int home_tab_fragment = 2131558834;

        public static final int horizontal_item_layout = 2131558835;

        public static final int hot_skin_push_pop_dialog = 2131558836;

        public static final int immerse_mv_ad_item_bottom_info_layout_v2 = 2131558838;

        public static final int immerse_mv_ad_item_top_info_layout = 2131558839;

        public static final int insert_play_count_layout2 = 2131558842;

        public static final int inspire_tab_fragment = 2131558843;

        public static final int item_cached_song_debug = 2131558847;

        public static final int item_devops_environment_spinner = 2131558851;

        public static final int item_devops_environment_spinner_dropdown = 2131558852;

        public static final int item_devops_json_entry = 2131558853;

        public static final int item_devops_json_group = 2131558854;

        public static final int item_kg_music_lyric_bottom_share_two = 2131558857;

        public static final int item_message_list = 2131558860;

        public static final int item_message_list_aggregate = 2131558861;

        public static final int item_message_official_tags_list = 2131558862;

        public static final int item_queue_bottom_function = 2131558867;

        public static final int item_queue_bottom_function_2 = 2131558868;

        public static final int item_queue_menu = 2131558869;

        public static final int item_share_music_card_type1 = 2131558870;

        public static final int item_share_music_card_type2 = 2131558871;

        public static final int item_share_music_card_type3 = 2131558872;

        public static final int item_share_music_card_type4 = 2131558873;

        public static final int item_share_music_card_xhs = 2131558874;

        public static final int item_traffic_inspire_list = 2131558877;

        public static final int item_view_share_font = 2131558878;

        public static final int json_item_adapter = 2131558879;

        public static final int kg11_loading_layout_small = 2131558884;

        public static final int kg_ai_dj_guide_tip_layout = 2131558902;

        public static final int kg_ai_dj_open_tip_layout = 2131558903;

        public static final int kg_auto_download_define_size_dialog = 2131558908;

        public static final int kg_bind_phone_act_dialog = 2131558915;

        public static final int kg_boot_sound_list_item_layout = 2131558916;

        public static final int kg_boswerlocalmusic_activity = 2131558917;

        public static final int kg_comm_sv_ccmv_refresh_layout = 2131558946;

        public static final int kg_comment_keyboard_layout = 2131558948;

        public static final int kg_comment_keyboard_mark_view = 2131558949;

        public static final int kg_comment_list_placeholder = 2131558950;

        public static final int kg_comment_list_placeholder_item = 2131558951;

        public static final int kg_comment_pulltorefresh_grid_recycleview = 2131558952;

        public static final int kg_comment_pulltorefresh_listview = 2131558953;

        public static final int kg_custom_skin_pre_layout = 2131558956;

        public static final int kg_dialog_wechat_metal = 2131558958;

        public static final int kg_download_histroy_list_item = 2131558960;

        public static final int kg_downloaded_manager_downloading_status_layout = 2131558961;

        public static final int kg_dynamic_share_full_layout = 2131558963;

        public static final int kg_dynamic_share_main_layout = 2131558964;

        public static final int kg_dynamic_share_table_item = 2131558965;

        public static final int kg_dynamic_share_template_fullscreen_page = 2131558966;

        public static final int kg_dynamic_share_template_item = 2131558967;

        public static final int kg_dynamic_share_template_page = 2131558968;

        public static final int kg_fb_detail_item_layout = 2131558972;

        public static final int kg_fb_detail_layout = 2131558973;

        public static final int kg_fb_list_item_layout = 2131558974;

        public static final int kg_fb_list_layout = 2131558975;

        public static final int kg_flow_special_comment_keyboard_layout = 2131558978;

        public static final int kg_flow_web_aireader_bottom_layout = 2131558980;

        public static final int kg_flow_web_qa_keyboard_layout = 2131558981;

        public static final int kg_flow_web_reader_bottom_layout = 2131558982;

        public static final int kg_forbidden_help_layout = 2131558986;

        public static final int kg_fragment_auth_result_layout = 2131558987;

        public static final int kg_fragment_id_auth_content = 2131558988;

        public static final int kg_fragment_id_auth_layout = 2131558989;

        public static final int kg_fragment_id_auth_sub1 = 2131558990;

        public static final int kg_fragment_id_auth_sub2 = 2131558991;

        public static final int kg_fragment_id_auth_sub3 = 2131558992;

        public static final int kg_fragment_id_auth_sub4 = 2131558993;

        public static final int kg_fragment_living_auth_layout = 2131558994;

        public static final int kg_fragment_withdraw_guide_layout = 2131558995;

        public static final int kg_guide_arrow_tips_view = 2131558999;

        public static final int kg_guide_different_userid = 2131559000;

        public static final int kg_guide_fav_login_dialog = 2131559001;

        public static final int kg_immersion_web_fragment = 2131559003;

        public static final int kg_kan_sv_ccmvtab_fragment_dark_fresh = 2131559009;

        public static final int kg_priribex_live_head_pandent = 2131559018;

        public static final int kg_layout_song_cover_click_play_guide_tip = 2131559024;

        public static final int kg_lbook_pretend_miniapp_loading_layout = 2131559025;

        public static final int kg_local_scan_folder_item = 2131559035;

        public static final int kg_localogicdelete_activity = 2131559036;

        public static final int kg_localogicdelete_item = 2131559037;

        public static final int kg_lock_main_video_screen = 2131559038;

        public static final int kg_logout_push_notify = 2131559049;

        public static final int kg_long_click_dialog = 2131559050;

        public static final int kg_lyric_poster_activity_dialog = 2131559051;

        public static final int kg_lyric_setting_activity = 2131559052;

        public static final int kg_lyric_share_fail_tip_dialog = 2131559053;

        public static final int kg_marquee_text_view = 2131559056;

        public static final int kg_max_music_cache_item = 2131559057;

        public static final int kg_message_center = 2131559058;

        public static final int kg_message_center_prompt_view = 2131559061;

        public static final int kg_message_head_layout = 2131559062;

        public static final int kg_message_main_center = 2131559063;

        public static final int kg_message_main_center_container = 2131559064;

        public static final int kg_mine_local_entrance_guide_window = 2131559065;

        public static final int kg_msg_center_login_layout = 2131559070;

        public static final int kg_msg_center_no_network_layout = 2131559071;

        public static final int kg_msg_center_push_permission_layout = 2131559073;
        public static final int kg_mine_collect_guide_bubble = 0x7f0d05aa;
        public static final int kg_msg_permission_changing_activity = 0x7f0d05ab;
        public static final int kg_music_alarm_setting_dialog = 0x7f0d05ac;
        public static final int kg_music_alarm_setting_dialog_title = 0x7f0d05ad;
        public static final int kg_music_group_photo_item_view = 0x7f0d05ae;
        public static final int kg_music_group_photo_main_fragment = 0x7f0d05af;
        public static final int kg_net_setting_activity = 0x7f0d05b0;
        public static final int kg_playing_bar_priretro_view = 0x7f0d05b1;
        public static final int kg_playing_bar_queue_tips_view = 0x7f0d05b2;
        public static final int kg_playingbar_content = 0x7f0d05b3;
        public static final int kg_push_msg_dialog = 0x7f0d05b4;
        public static final int kg_qrcode_mine_activity = 0x7f0d05b5;
        public static final int kg_qrcode_mine_content = 0x7f0d05b6;
        public static final int kg_qrcode_scan_activity = 0x7f0d05b7;
        public static final int kg_scan_folder_list_item = 0x7f0d05b8;
        public static final int kg_setting_boot_sounds_activity = 0x7f0d05b9;
        public static final int kg_setting_boot_sounds_footer_view = 0x7f0d05ba;
        public static final int kg_setting_boot_sounds_save_activity = 0x7f0d05bb;
        public static final int kg_share_wx_state_all_fragment = 0x7f0d05bc;
        public static final int kg_share_wx_state_all_item = 0x7f0d05bd;
        public static final int kg_share_wx_state_bg_item = 0x7f0d05be;
        public static final int kg_share_wx_state_fragment = 0x7f0d05bf;
        public static final int kg_skin_color_activity = 0x7f0d05c0;
        public static final int kg_skin_color_item_layout = 0x7f0d05c1;
        public static final int kg_skin_img_preview_layout = 0x7f0d05c2;
        public static final int kg_skin_local_solid_color_fragment = 0x7f0d05c3;
        public static final int kg_skin_main_layout = 0x7f0d05c4;
        public static final int kg_skin_preview_layout = 0x7f0d05c5;
        public static final int kg_skin_search_main = 0x7f0d05c6;
        public static final int kg_skin_search_rec_list_foot_tip = 0x7f0d05c7;
        public static final int kg_skin_search_result_list_foot = 0x7f0d05c8;
        public static final int kg_skin_solid_color_item_layout = 0x7f0d05c9;
        public static final int kg_skinbackground_activity = 0x7f0d05ca;
        public static final int kg_slide_top_view_layout = 0x7f0d05cb;
        public static final int kg_sport_headset_guide_dialog = 0x7f0d05cc;
        public static final int kg_subscribe_wechat_account_fragment = 0x7f0d05cd;
        public static final int kg_upgrade_vip_activity = 0x7f0d05ce;
        public static final int kg_upload_ugc_skin_dialog = 0x7f0d05cf;
        public static final int kg_vip_fee_song_empty_view = 0x7f0d05d0;
        public static final int kg_wrap_vip_info_layout = 0x7f0d05d1;
        public static final int kg_x_main_page_ring_shadow_view = 0x7f0d05d2;
        public static final int kg_x_playingbar_avatar_widget = 0x7f0d05d3;
        public static final int layout_cs_share_song_mission_banner = 0x7f0d05d4;
        public static final int layout_custom_search_tag = 0x7f0d05d5;
        public static final int layout_magic_music_select_view = 0x7f0d05d6;
        public static final int layout_miniapp_widget_entry = 0x7f0d05d7;
        public static final int layout_playing_bar_page = 0x7f0d05d8;
        public static final int layout_setting_guide_anim = 0x7f0d05d9;
        public static final int list_dialog_item = 0x7f0d05da;
        public static final int lite_survey_fragment = 0x7f0d05db;
        public static final int lyric_copy_share_layout = 0x7f0d05dc;
        public static final int lyric_share_font_view = 0x7f0d05dd;
        public static final int message_tab_fragment = 0x7f0d05de;
        public static final int mine_tab_fragment = 0x7f0d05df;
        public static final int mini_app_simple_list_item = 0x7f0d05e0;
        public static final int mini_app_simple_list_top_item = 0x7f0d05e1;
        public static final int mini_app_square_layout = 0x7f0d05e2;
        public static final int miniapp_frame_loading_pointer = 0x7f0d05e3;
        public static final int miniapp_frame_main_game_loading = 0x7f0d05e4;
        public static final int miniapp_frame_main_indicator = 0x7f0d05e5;
        public static final int modify_user_info_activity = 0x7f0d05e6;
        public static final int music_alarm_pick_content_layout = 0x7f0d05e7;
        public static final int music_down_select_activity = 0x7f0d05e8;
        public static final int music_down_select_item = 0x7f0d05e9;
        public static final int other_user_info_activity = 0x7f0d05ea;
        public static final int player_task_center_and_freemode_float_widget_x_view_layout = 0x7f0d05eb;
        public static final int player_task_center_float_content_x_view_layout = 0x7f0d05ec;
        public static final int playlist_note_fragment = 0x7f0d05ed;
        public static final int preference_lockscreen_special = 0x7f0d05ee;
        public static final int preference_play_download_item_vip = 0x7f0d05ef;
        public static final int preference_setting_widget_common = 0x7f0d05f0;
        public static final int preference_widget_checkbox = 0x7f0d05f1;
        public static final int preference_widget_common = 0x7f0d05f2;
        public static final int privacy_setting_activity = 0x7f0d05f3;
        public static final int privacy_setting_adapter_ad = 0x7f0d05f4;
        public static final int privacy_setting_adapter_item = 0x7f0d05f5;
        public static final int privacy_setting_adapter_item_view_type_setting = 0x7f0d05f6;
        public static final int privacy_setting_adapter_item_view_type_title = 0x7f0d05f7;
        public static final int privacy_setting_adapter_item_view_type_title_with_subtitle = 0x7f0d05f8;
        public static final int privacy_setting_adapter_sign_item = 0x7f0d05f9;
        public static final int rank_tab_fragment = 0x7f0d05fa;
        public static final int report_ill_content_activity = 0x7f0d05fb;
        public static final int sample_common_tip_style_bottom = 0x7f0d05fc;
        public static final int scan_and_wifi_activity = 0x7f0d05fd;
        public static final int scan_folder_filter_layout = 0x7f0d05fe;
        public static final int scan_folder_path_item = 0x7f0d05ff;
        public static final int scan_setting_activity = 0x7f0d0600;
        public static final int scan_special_result_activity = 0x7f0d0601;
        public static final int scan_special_result_list_item = 0x7f0d0602;
        public static final int scan_type_activity = 0x7f0d0603;
        public static final int scanning_activity = 0x7f0d0604;
        public static final int scanning_view_anim_layout = 0x7f0d0605;
        public static final int search_result_net_error_footer = 0x7f0d0606;
        public static final int select_lycric_fragment = 0x7f0d0607;
        public static final int setting_clear_cached_file = 0x7f0d0608;
        public static final int setting_definemine_fragment = 0x7f0d0609;
        public static final int setting_fragment_search_layout = 0x7f0d060a;
        public static final int setting_msg = 0x7f0d060b;
        public static final int setting_quality_activity = 0x7f0d060c;
        public static final int setting_quality_downloa_activity = 0x7f0d060d;
        public static final int setting_sub_activity = 0x7f0d060e;
        public static final int share_image_card_channle_item = 0x7f0d060f;
        public static final int share_list_poster_bottom = 0x7f0d0610;
        public static final int share_lyric_activity = 0x7f0d0611;
        public static final int share_lyric_bottom = 0x7f0d0612;
        public static final int share_lyric_channle_item = 0x7f0d0613;
        public static final int share_lyric_fragment = 0x7f0d0614;
        public static final int share_lyric_letter_fragment = 0x7f0d0615;
        public static final int share_lyric_letter_new_fragment = 0x7f0d0616;
        public static final int share_lyric_post_fragment = 0x7f0d0617;
        public static final int share_lyric_poster_dyn_fragment = 0x7f0d0618;
        public static final int share_lyric_poster_first_fragment = 0x7f0d0619;
        public static final int share_lyric_poster_forth_fragment = 0x7f0d061a;
        public static final int share_lyric_poster_model_item = 0x7f0d061b;
        public static final int share_lyric_poster_third_fragment = 0x7f0d061c;
        public static final int share_lyric_siger_pic_head = 0x7f0d061d;
        public static final int share_lyric_siger_pic_item = 0x7f0d061e;
        public static final int share_lyric_vip_tip_dialog = 0x7f0d061f;
        public static final int share_music_card_channle_item = 0x7f0d0620;
        public static final int share_music_model_item = 0x7f0d0621;
        public static final int show_downloaded_path_fragment = 0x7f0d0622;
        public static final int show_downloaded_path_radio_button = 0x7f0d0623;
        public static final int skin_center_list_foot = 0x7f0d0624;
        public static final int skin_grid_item = 0x7f0d0625;
        public static final int skin_grid_local_item = 0x7f0d0626;
        public static final int skin_inner_grid_item = 0x7f0d0627;
        public static final int skin_inner_group_layout = 0x7f0d0628;
        public static final int skin_local_group = 0x7f0d0629;
        public static final int skin_online_rec_layout = 0x7f0d062a;
        public static final int splash_recod_fragment = 0x7f0d062b;
        public static final int state_and_asset_dialog_top_body = 0x7f0d062c;
        public static final int statusbar = 0x7f0d062d;
        public static final int statusbar_big_content_view = 0x7f0d062e;
        public static final int tt_playbar_cover_with_progress = 0x7f0d062f;
        public static final int tt_queue_item = 0x7f0d0630;
        public static final int tt_test_fragment = 0x7f0d0631;
        public static final int uikit_songitem_singer_live_layout = 0x7f0d0632;
        public static final int uikit_songlist_item_card_wrapper = 0x7f0d0633;
        public static final int view_audio_wave = 0x7f0d0634;
        public static final int view_counter_failed_state = 0x7f0d0635;
        public static final int view_counter_sign_created = 0x7f0d0636;
        public static final int view_counter_sign_loading = 0x7f0d0637;
        public static final int view_counter_sign_parsed = 0x7f0d0638;
        public static final int view_highlight_for_album = 0x7f0d0639;
        public static final int view_http_url_risk_notice = 0x7f0d063a;
        public static final int view_krc = 0x7f0d063b;
        public static final int view_krc_for_cd_mod = 0x7f0d063c;
        public static final int view_miniapp_entry_widget_model = 0x7f0d063d;
        public static final int view_promote_sharing_anim = 0x7f0d063e;
        public static final int view_selected_model = 0x7f0d063f;
        public static final int vm_alarm_confirm_option = 0x7f0d0640;
        public static final int vm_alarm_picker_title = 0x7f0d0641;
        public static final int vm_alarm_wheel_item = 0x7f0d0642;
        public static final int vm_bottom_tab_item = 0x7f0d0643;
        public static final int vm_creation_fragment = 0x7f0d0644;
        public static final int vm_fragment_aggregate_message = 0x7f0d0645;
        public static final int vm_singer_detail_fragment = 0x7f0d0646;
        public static final int vm_singer_header = 0x7f0d0647;
        public static final int vm_singer_item_song = 0x7f0d0648;
        public static final int vm_singer_songs_state_item = 0x7f0d0649;
        public static final int vm_topic_fragment = 0x7f0d064a;
        public static final int vm_topic_item_song = 0x7f0d064b;
        public static final int vm_topic_list_footer = 0x7f0d064c;
        public static final int vm_topic_list_fragment = 0x7f0d064d;
        public static final int vm_voice_msg_edit_fragment = 0x7f0d064e;
        public static final int vm_voice_msg_item_melody = 0x7f0d064f;
        public static final int vm_voice_msg_item_timbre = 0x7f0d0650;
        public static final int voicehelper_debugfragment = 0x7f0d0651;
        public static final int voicehelper_debugfragment_rv_item = 0x7f0d0652;
        public static final int weixin_audio_list = 0x7f0d0653;
        public static final int weixin_callback_layout = 0x7f0d0654;
        public static final int weixin_playlist_item = 0x7f0d0655;
        public static final int yong_mode_tip_dialog_layout = 0x7f0d0656;
        public static final int ys_patron_reward_share_layout = 0x7f0d0657;
        public static final int select_lyric_item = 0x7f0d0658;

    }

    public static final class raw {
        public static final int listen_mode_default = 0x7f0f0000;

        private raw() {}
    }

    public static final class string {
        public static final int ad_push_content = 0x7f100000;
        public static final int ad_push_title = 0x7f100001;
        public static final int ad_shake_content = 0x7f100002;
        public static final int aik_voice_send_app_not_installed = 0x7f100003;
        public static final int aik_voice_send_app_open_failed = 0x7f100004;
        public static final int aik_voice_send_guide = 0x7f100005;
        public static final int aik_voice_send_qq = 0x7f100006;
        public static final int aik_voice_send_redbook = 0x7f100007;
        public static final int aik_voice_send_speaker_required = 0x7f100008;
        public static final int aik_voice_send_tiktok = 0x7f100009;
        public static final int aik_voice_send_volume_required = 0x7f10000a;
        public static final int aik_voice_send_wechat = 0x7f10000b;
        public static final int always_allow = 0x7f10000c;
        public static final int always_ask = 0x7f10000d;
        public static final int always_deny = 0x7f10000e;
        public static final int anybody = 0x7f10000f;
        public static final int app_name = 0x7f100067;
        public static final int chat_setting_for_none = 0x7f100068;
        public static final int chat_setting_for_subscribe = 0x7f100069;
        public static final int clipboard_permission_content = 0x7f10006a;
        public static final int clipboard_permission_title = 0x7f10006b;
        public static final int custom_status_bar_lyric_off = 0x7f10006c;
        public static final int custom_status_bar_lyric_on = 0x7f10006d;
        public static final int cylevel_video_player_h5_last_video = 0x7f10006e;
        public static final int dialog_cancel = 0x7f10006f;
        public static final int find_out_details = 0x7f100070;
        public static final int friends = 0x7f100071;
        public static final int have_been_closed = 0x7f100072;
        public static final int have_been_opened = 0x7f100073;
        public static final int interactive_ad_title = 0x7f100074;
        public static final int kg_chinese_zhaopian = 0x7f100075;
        public static final int kg_lyric_video_choose_fail = 0x7f100076;
        public static final int kg_query_traffic_monthly_fail_tip = 0x7f100077;
        public static final int kg_share_music_group_photo_loading = 0x7f100078;
        public static final int kg_share_music_group_photo_net_err_retry = 0x7f100079;
        public static final int kg_share_music_group_photo_retry = 0x7f10007a;
        public static final int kg_share_wx_state_unsupport_tip = 0x7f10007b;
        public static final int kg_user_center_my_medal_alias = 0x7f10007c;
        public static final int kg_vip_pay_delay_prompt = 0x7f10007d;
        public static final int kg_vip_pay_fail_msg = 0x7f10007e;
        public static final int kg_vip_pay_fail_msg2 = 0x7f10007f;
        public static final int kg_vip_pay_fail_msg_default = 0x7f100080;
        public static final int listen_mode_startup_default_guide_text = 0x7f100081;
        public static final int listen_mode_startup_title_format = 0x7f100082;
        public static final int listen_mode_startup_week_friday = 0x7f100083;
        public static final int listen_mode_startup_week_monday = 0x7f100084;
        public static final int listen_mode_startup_week_saturday = 0x7f100085;
        public static final int listen_mode_startup_week_sunday = 0x7f100086;
        public static final int listen_mode_startup_week_thursday = 0x7f100087;
        public static final int listen_mode_startup_week_tuesday = 0x7f100088;
        public static final int listen_mode_startup_week_wednesday = 0x7f100089;
        public static final int listen_mode_switch_failed = 0x7f10008a;
        public static final int local_music = 0x7f10008b;
        public static final int lyric_poster_forth_name = 0x7f10008c;
        public static final int more = 0x7f10008d;
        public static final int more_recommend_people_songs_content = 0x7f10008e;
        public static final int more_recommend_people_songs_title = 0x7f10008f;
        public static final int music_alarm_custom_title = 0x7f100090;
        public static final int music_alarm_dialog_to_exit = 0x7f100091;
        public static final int music_alarm_dialog_to_stop = 0x7f100092;
        public static final int music_alarm_title = 0x7f100093;
        public static final int only_me = 0x7f100094;
        public static final int open_match_title = 0x7f100095;
        public static final int personalized_display_content = 0x7f100096;
        public static final int personalized_display_title = 0x7f100097;
        public static final int privacy_calendar_content = 0x7f100098;
        public static final int privacy_calendar_fun = 0x7f100099;
        public static final int privacy_calendar_title = 0x7f10009a;
        public static final int privacy_camera_content = 0x7f10009b;
        public static final int privacy_camera_fun = 0x7f10009c;
        public static final int privacy_camera_title = 0x7f10009d;
        public static final int privacy_gallery_content = 0x7f10009e;
        public static final int privacy_gallery_fun = 0x7f10009f;
        public static final int privacy_gallery_title = 0x7f1000a0;
        public static final int privacy_microphone_content = 0x7f1000a1;
        public static final int privacy_microphone_title = 0x7f1000a2;
        public static final int privacy_mircophone_fun = 0x7f1000a3;
        public static final int privacy_phone_state_content = 0x7f1000a4;
        public static final int privacy_phone_state_fun = 0x7f1000a5;
        public static final int privacy_phone_state_title = 0x7f1000a6;
        public static final int privacy_post_notification_content = 0x7f1000a7;
        public static final int privacy_post_notification_fun = 0x7f1000a8;
        public static final int privacy_post_notification_title = 0x7f1000a9;
        public static final int recommended_to_friends_title = 0x7f10071f;
        public static final int scan_result_filtered_song = 0x7f100720;
        public static final int st_online_music_quality_value = 0x7f100721;
        public static final int switch_login_userid = 0x7f100898;
        public static final int tt_cover_cache_not_supported = 0x7f1008cb;
        public static final int tt_cover_cache_song_failed = 0x7f1008cc;
        public static final int tt_cover_cache_song_success = 0x7f1008cd;
        public static final int tt_download_file_type_name_acc = 0x7f1008ce;
        public static final int tt_download_file_type_name_song = 0x7f1008cf;
        public static final int tt_download_file_type_name_vocal = 0x7f1008d0;
        public static final int tt_download_interrupt_by_other_downloading = 0x7f1008d1;
        public static final int tt_h5_pid_changed = 0x7f1008d2;
        public static final int tt_h5_pid_online = 0x7f1008d3;
        public static final int tt_h5_pid_test = 0x7f1008d4;
        public static final int tt_h5_singing_pid = 0x7f1008d5;
        public static final int tt_home_page_tab_goldcoin = 0x7f1008d6;
        public static final int tt_home_page_tab_inspiration = 0x7f1008d7;
        public static final int tt_home_page_tab_listen = 0x7f1008d8;
        public static final int tt_home_page_tab_rank = 0x7f1008d9;
        public static final int tt_home_page_tab_video = 0x7f1008da;
        public static final int tt_load_data_failed = 0x7f1008db;
        public static final int tt_music_export_canceled = 0x7f1008dc;
        public static final int tt_music_exported = 0x7f1008dd;
        public static final int tt_music_exported_failed = 0x7f1008de;
        public static final int tt_subscribe_for_caching = 0x7f1008df;
        public static final int ucenter_card_module_box = 0x7f1008e0;
        public static final int ucenter_card_module_chang = 0x7f1008e1;
        public static final int ucenter_card_module_fav_playlist = 0x7f1008e2;
        public static final int ucenter_card_module_film = 0x7f1008e3;
        public static final int ucenter_card_module_live = 0x7f1008e4;
        public static final int ucenter_card_module_music_comment = 0x7f1008e5;
        public static final int ucenter_card_module_music_photo = 0x7f1008e6;
        public static final int ucenter_card_module_music_score = 0x7f1008e7;
        public static final int ucenter_card_module_music_station = 0x7f1008e8;
        public static final int ucenter_card_module_music_tme_card = 0x7f1008e9;
        public static final int ucenter_card_module_my_playlist = 0x7f1008ea;
        public static final int ucenter_card_module_ntf = 0x7f1008eb;
        public static final int ucenter_card_module_priribex = 0x7f1008ec;
        public static final int ucenter_card_module_program = 0x7f1008ed;
        public static final int ucenter_card_module_short_video = 0x7f1008ee;
        public static final int ucenter_card_module_sound = 0x7f1008ef;
        public static final int ucenter_card_module_sub_likemusic = 0x7f1008f0;
        public static final int ucenter_card_module_sub_listenmusic = 0x7f1008f1;
        public static final int ucenter_card_module_user_upload_song = 0x7f1008f2;
        public static final int ucenter_card_module_video = 0x7f1008f3;
        public static final int ucenter_card_privacy_desc_close = 0x7f1008f4;
        public static final int ucenter_card_privacy_desc_friend = 0x7f1008f5;
        public static final int ucenter_card_privacy_desc_my_followed = 0x7f1008f6;
        public static final int ucenter_card_privacy_desc_public = 0x7f1008f7;
        public static final int ucenter_card_privacy_desc_self = 0x7f1008f8;
        public static final int user_register = 0x7f1008f9;
        public static final int vm_creation_tab_compose = 0x7f1008fa;
        public static final int vm_creation_tab_sing = 0x7f1008fb;
        public static final int vm_home_page_tab_music_library = 0x7f1008fc;
        public static final int vm_message_no_more = 0x7f1008fd;
        public static final int vm_singer_follow_failed = 0x7f1008fe;
        public static final int vm_singer_follow_success = 0x7f1008ff;
        public static final int vm_singer_song_play_failed = 0x7f100900;
        public static final int vm_singer_unfollow_failed = 0x7f100901;
        public static final int vm_singer_unfollow_success = 0x7f100902;
        public static final int vm_song_generation_congestion_notice = 0x7f100903;
        public static final int vm_task_center_about_finish_text = 0x7f100904;
        public static final int vm_task_center_coin_amount = 0x7f100905;
        public static final int vm_task_center_complete_text = 0x7f100906;
        public static final int vm_task_center_earn_money = 0x7f100907;
        public static final int vm_task_center_listen_to_earn = 0x7f100908;
        public static final int vm_task_center_receive_now = 0x7f100909;
        public static final int vm_task_center_start_listen_seconds_text = 0x7f10090a;
        public static final int vm_task_center_start_listen_text = 0x7f10090b;
        public static final int vm_voice_msg_generate_voice = 0x7f10090c;
        public static final int vm_voice_msg_generating = 0x7f10090d;
        public static final int vm_voice_msg_input_limit_toast = 0x7f10090e;
        public static final int vm_voice_msg_send_voice = 0x7f10090f;
        public static final int vm_voice_msg_tutorial = 0x7f100910;

        private string() {}
    }

    public static final class style {
        private style() {}

        public static final int AiDevicePopupMenu = 2131820544;
        public static final int AnimBottom = 2131820547;
        public static final int AudioBook = 2131820554;
        public static final int AudioBookBuyTheme = 2131820555;
        public static final int AudioBook_Buy_Anim_Style = 2131820556;
        public static final int CheckBoxBuleStyle = 2131820726;
        public static final int CounterSignDialog = 2131820729;
        public static final int CounterSignDialog_2 = 2131820730;
        public static final int DetailInfoDialog = 2131820732;
        public static final int DuplicateParentPressedTextView = 2131820735;
        public static final int FanxingSlideActivityThemeForShortPlay = 2131820742;
        public static final int GetCouponEntryTheme = 2131820745;
        public static final int Kugou_Dialog_Button = 2131820757;
        public static final int Kugou_Dialog_OKButton = 2131820758;
        public static final int Kugou_Theme = 2131820759;
        public static final int Kugou_Theme_AudioBook_Buy = 2131820761;
        public static final int Kugou_Theme_CustomBackground = 2131820762;
        public static final int Kugou_Theme_CustomBackgroundSplash = 2131820763;
        public static final int Kugou_Theme_CustomFeedback = 2131820764;
        public static final int Kugou_Theme_Dialog = 2131820765;
        public static final int Kugou_Theme_ForeNoBgSplash = 2131820766;
        public static final int Kugou_Theme_ForeSplash = 2131820767;
        public static final int Kugou_Theme_HiCarCustomBackgroundSplash = 2131820769;
        public static final int Kugou_Theme_HiCarKGActivityPreview = 2131820770;
        public static final int Kugou_Theme_ImmersiveSplash = 2131820771;
        public static final int Kugou_Theme_KGActivityPreview = 2131820772;
        public static final int Kugou_Theme_KGActivityRuntime = 2131820773;
        public static final int Kugou_Theme_LoadingDialog = 2131820774;
        public static final int Kugou_Theme_SplashScreen = 2131820775;
        public static final int Kugou_Theme_ThirdLogin = 2131820776;
        public static final int Kugou_Theme_Transparent_NoTitleBar = 2131820777;
        public static final int Kugou_Theme_downloadDialog = 2131820778;
        public static final int Kugou_Theme_translucent = 2131820779;
        public static final int Kugou_Theme_translucent_FontPaymentActivity = 2131820780;
        public static final int Kugou_Theme_translucent_LoginActivity = 2131820781;
        public static final int Kugou_Theme_translucent_ValreNixActivity = 2131820782;
        public static final int Kugou_Theme_transparent = 2131820783;
        public static final int Kugou_Widget_Button = 2131820784;
        public static final int Kugou_Widget_GridView = 2131820789;
        public static final int Kugou_Widget_Search_EditText_New = 2131820797;
        public static final int ListenModeStartupPopupAnimation = 2131820811;
        public static final int MediaMenuAnimation = 2131820812;
        public static final int MusicClassifyDownAnimation = 2131820813;
        public static final int MyDialogStyleBottom = 2131820815;
        public static final int PlayerQueueListAnimation = 2131820836;
        public static final int PopMenu = 2131820838;
        public static final int PopMenuAct = 2131820839;
        public static final int PrivacyPolicy = 2131820844;
        public static final int SwipeBackLayout = 2131820872;
        public static final int Theme_Translucent_NoTitleBar = 2131820961;
        public static final int Theme_Transparent_NoTitleBar = 2131820962;
        public static final int Theme_Wallpaper_NoTitleBar = 2131820963;
        public static final int TitleMenuAnimation = 2131820974;
        public static final int Translucent = 2131820979;
        public static final int TranslucentFullScreen_Activity = 2131820981;
        public static final int anim_music_fees_activity = 2131821061;
        public static final int fore_activity = 2131821065;
        public static final int fx_custom_dialog_style = 2131821066;
        public static final int halfTransparentBgDialog = 2131821069;
        public static final int kgInfoProgressHorizontal_young = 2131821070;
        public static final int modifyUserInfoLeftTextView = 2131821082;
        public static final int modifyUserInfoLeftTextView2 = 2131821083;
        public static final int modifyUserInfoRightTextView = 2131821084;
        public static final int modifyUserInfoRightTextView2 = 2131821085;
        public static final int translucent = 2131821088;
        public static final int transparentBgDialog = 2131821089;
        public static final int verifycodetheme = 2131821093;
        public static final int vn = 2131821094;
    }

    public static final class styleable {
        public static final int AddFriendSwipeTabView_target_index = 0;
        public static final int AiDeviceItem_lefttext = 0;
        public static final int AiDeviceItem_righttext = 1;
        public static final int AiDeviceItem_showarrow = 2;
        public static final int AlbumBottomTabView_tab_drawable = 0;
        public static final int AlbumBottomTabView_tab_title = 1;
        public static final int AlbumContentRoundFrameLayout_corner_bottom_left_radius = 0;
        public static final int AlbumContentRoundFrameLayout_corner_bottom_right_radius = 1;
        public static final int AlbumContentRoundFrameLayout_corner_clip_padding_width = 2;
        public static final int AlbumContentRoundFrameLayout_corner_radius = 3;
        public static final int AlbumContentRoundFrameLayout_corner_top_left_radius = 4;
        public static final int AlbumContentRoundFrameLayout_corner_top_right_radius = 5;
        public static final int ArcSeekBar_arcAllowableOffsets = 0;
        public static final int ArcSeekBar_arcBlockAngle = 1;
        public static final int ArcSeekBar_arcDuration = 2;
        public static final int ArcSeekBar_arcEnabledDrag = 3;
        public static final int ArcSeekBar_arcEnabledSingle = 4;
        public static final int ArcSeekBar_arcInfiniteRotation = 5;
        public static final int ArcSeekBar_arcLabelPaddingBottom = 6;
        public static final int ArcSeekBar_arcLabelPaddingLeft = 7;
        public static final int ArcSeekBar_arcLabelPaddingRight = 8;
        public static final int ArcSeekBar_arcLabelPaddingTop = 9;
        public static final int ArcSeekBar_arcLabelText = 10;
        public static final int ArcSeekBar_arcLabelTextColor = 11;
        public static final int ArcSeekBar_arcLabelTextSize = 12;
        public static final int ArcSeekBar_arcMax = 13;
        public static final int ArcSeekBar_arcNormalColorSeekbar = 14;
        public static final int ArcSeekBar_arcNormalStrokeWidth = 15;
        public static final int ArcSeekBar_arcProgress = 16;
        public static final int ArcSeekBar_arcProgressColor = 17;
        public static final int ArcSeekBar_arcProgressStrokeWidth = 18;
        public static final int ArcSeekBar_arcShowLabel = 19;
        public static final int ArcSeekBar_arcShowThumb = 20;
        public static final int ArcSeekBar_arcShowTick = 21;
        public static final int ArcSeekBar_arcStartAngle = 22;
        public static final int ArcSeekBar_arcStrokeCap = 23;
        public static final int ArcSeekBar_arcStrokeWidth = 24;
        public static final int ArcSeekBar_arcSweepAngle = 25;
        public static final int ArcSeekBar_arcThumbColor = 26;
        public static final int ArcSeekBar_arcThumbDrawable = 27;
        public static final int ArcSeekBar_arcThumbRadius = 28;
        public static final int ArcSeekBar_arcThumbRadiusEnlarges = 29;
        public static final int ArcSeekBar_arcThumbStrokeWidth = 30;
        public static final int ArcSeekBar_arcTickOffsetAngle = 31;
        public static final int ArcSeekBar_arcTickPadding = 32;
        public static final int ArcSeekBar_arcTickSplitAngle = 33;
        public static final int ArcSeekBar_arcTickStrokeWidth = 34;
        public static final int ArrowTipsView_arraw_drawable = 0;
        public static final int ArrowTipsView_arrowMode = 1;
        public static final int ArrowTipsView_rectRadius = 2;
        public static final int JaltaVoFitCenterImageView_jaltavoRoundPx = 0;
        public static final int JaltaVoFitCenterImageView_jaltavo_fit_scale = 1;
        public static final int JaltaVoFitCenterImageView_needDrawStateMask = 2;
        public static final int BarrageView_end_Y_offset = 0;
        public static final int BarrageView_max_row = 1;
        public static final int BarrageView_max_running_per_row = 2;
        public static final int BarrageView_pick_interval = 3;
        public static final int BarrageView_show_debug = 4;
        public static final int BarrageView_start_Y_offset = 5;
        public static final int BubbleTextView_customShadows = 0;
        public static final int BubbleTextView_deferShadowGeneration = 1;
        public static final int BubbleTextView_iconDisplay = 2;
        public static final int BubbleTextView_iconSizeOverride = 3;
        public static final int BubbleTextView_layoutHorizontal = 4;
        public static final int BulletView_bullet_item_height = 0;
        public static final int BulletView_bullet_item_padding_horizontal = 1;
        public static final int BulletView_bullet_item_padding_vertical = 2;
        public static final int BulletView_bullet_line_count = 3;
        public static final int ButtonTitleView_from_lyric = 0;
        public static final int ButtonTitleView_from_pod = 1;
        public static final int ButtonTitleView_use_new_type = 2;
        public static final int CellLayout_cellHeight = 0;
        public static final int CellLayout_cellWidth = 1;
        public static final int CellLayout_heightGap = 2;
        public static final int CellLayout_maxGap = 3;
        public static final int CellLayout_widthGap = 4;
        public static final int ChangeSkinView_disable_change_flag = 0;
        public static final int NorroVelProgressButton_charge_buttonColor = 0;
        public static final int NorroVelProgressButton_charge_cornerRadius = 1;
        public static final int NorroVelProgressButton_charge_maxProgress = 2;
        public static final int NorroVelProgressButton_charge_minProgress = 3;
        public static final int NorroVelProgressButton_charge_progress = 4;
        public static final int NorroVelProgressButton_charge_progressBackColor = 5;
        public static final int NorroVelProgressButton_charge_progressColor = 6;
        public static final int NorroVelProgressButton_charge_progressMargin = 7;
        public static final int CircleImgWaveLayout_wave_diameter = 0;
        public static final int ClearView_clear_radius = 0;
        public static final int ClearView_clear_shape = 1;
        public static final int CmtBackgroundView_cmt_bg_alpha_pressed = 0;
        public static final int CmtExtReplyView_cmt_ext_line_res = 0;
        public static final int CmtExtReplyView_cmt_ext_solid_color = 1;
        public static final int CmtExtReplyView_cmt_ext_stroke_color = 2;
        public static final int CmtKtvOpusBoxView_ckobv_layout = 0;
        public static final int CmtReplyView_cmt_stubborn_color = 0;
        public static final int CmtTitleLinearLayout_ctll_is_eq = 0;
        public static final int CmtTriangleHead_cmt_triangle_head_color = 0;
        public static final int CommRoundWidget_rw_round_fill_color = 0;
        public static final int CommRoundWidget_rw_round_filter_color = 1;
        public static final int CommRoundWidget_rw_rouond_border_color = 2;
        public static final int CommRoundWidget_rw_rouond_border_width = 3;
        public static final int CommentAvatarView_cav_bottom_offset = 0;
        public static final int CommentExpandableTextView_cmt_exp_tv_color_changable = 0;
        public static final int CommentExpandableTextView_cmt_exp_tv_ctn_actived_color = 1;
        public static final int CommentExpandableTextView_cmt_exp_tv_ctn_normal_color = 2;
        public static final int CommentExpandableTextView_cmt_exp_tv_ctn_pressed_color = 3;
        public static final int CommentExpandableTextView_cmt_exp_tv_more_normal_color = 4;
        public static final int CommentExpandableTextView_cmt_exp_tv_ucenter_linespac = 5;
        public static final int CommentIconText_drawable_color = 0;
        public static final int CommentImageView_commentCustomSelectedColor = 0;
        public static final int CommentImageView_commentIVNormalColor = 1;
        public static final int CommentImageView_commentSelectedColor = 2;
        public static final int CommentImageView_commentUnSelectedColorAlpha = 3;
        public static final int CommentInputBgRelativeLayout_commentInputBgBorderWidth = 0;
        public static final int CommentInputBgRelativeLayout_commentInputBgColor = 1;
        public static final int CommentInputBgRelativeLayout_commentInputBgRadius = 2;
        public static final int CommentInputBgRelativeLayout_commentInputBgType = 3;
        public static final int CommentReplyInputEditView_inputEditStrokeColor = 0;
        public static final int CommentReplyInputEditView_solidColor = 1;
        public static final int CommentSupportText_cst_commentUnSelectedColorAlpha = 0;
        public static final int CommentUserNameTextView_cmt_normal_color = 0;
        public static final int CommentUserNameTextView_cmt_show_bg_effect = 1;
        public static final int CornerStatusTextView_cstv_StrokeWidth = 0;
        public static final int CornerStatusTextView_cstv_color = 1;
        public static final int CornerStatusTextView_cstv_radius = 2;
        public static final int CtrlFuncView_full_screen_pad_style = 0;
        public static final int CustomFontTextView_custom_font = 0;
        public static final int CustomShapeImageView_scale_type = 0;
        public static final int CustomShapeImageView_shape_drawable = 1;
        public static final int DiscreteSliderView_ds_maxValue = 0;
        public static final int DiscreteSliderView_ds_minValue = 1;
        public static final int DiscreteSliderView_ds_progressColor = 2;
        public static final int DiscreteSliderView_ds_stepSize = 3;
        public static final int DiscreteSliderView_ds_thumbColor = 4;
        public static final int DiscreteSliderView_ds_trackColor = 5;
        public static final int DiyBackgroundMaskView_dbmv_corner = 0;
        public static final int DonutProgress_kg_donut_background_color = 0;
        public static final int DonutProgress_kg_donut_circle_starting_degree = 1;
        public static final int DonutProgress_kg_donut_finished_color = 2;
        public static final int DonutProgress_kg_donut_finished_stroke_width = 3;
        public static final int DonutProgress_kg_donut_inner_bottom_text = 4;
        public static final int DonutProgress_kg_donut_inner_bottom_text_color = 5;
        public static final int DonutProgress_kg_donut_inner_bottom_text_size = 6;
        public static final int DonutProgress_kg_donut_inner_drawable = 7;
        public static final int DonutProgress_kg_donut_max = 8;
        public static final int DonutProgress_kg_donut_padding = 9;
        public static final int DonutProgress_kg_donut_prefix_text = 10;
        public static final int DonutProgress_kg_donut_progress = 11;
        public static final int DonutProgress_kg_donut_show_text = 12;
        public static final int DonutProgress_kg_donut_suffix_text = 13;
        public static final int DonutProgress_kg_donut_text = 14;
        public static final int DonutProgress_kg_donut_text_color = 15;
        public static final int DonutProgress_kg_donut_text_size = 16;
        public static final int DonutProgress_kg_donut_unfinished_color = 17;
        public static final int DonutProgress_kg_donut_unfinished_stroke_width = 18;
        public static final int DualTextMarqueeTextView_marqueeTextColor = 0;
        public static final int DualTextMarqueeTextView_marqueeTextSize = 1;
        public static final int FilterView_v_filter_color = 0;
        public static final int FilterView_v_filter_drawable_color = 1;
        public static final int FilterView_v_filter_press_alpha = 2;
        public static final int FilterView_v_filter_txt_color = 3;
        public static final int FullScreenLinearLayout_height_ratio = 0;
        public static final int FxShimmerLayout_shimmer_angle = 0;
        public static final int FxShimmerLayout_shimmer_auto_start = 1;
        public static final int FxShimmerLayout_shimmer_base_alpha = 2;
        public static final int FxShimmerLayout_shimmer_dropoff = 3;
        public static final int FxShimmerLayout_shimmer_duration = 4;
        public static final int FxShimmerLayout_shimmer_fixed_height = 5;
        public static final int FxShimmerLayout_shimmer_fixed_width = 6;
        public static final int FxShimmerLayout_shimmer_intensity = 7;
        public static final int FxShimmerLayout_shimmer_relative_height = 8;
        public static final int FxShimmerLayout_shimmer_relative_width = 9;
        public static final int FxShimmerLayout_shimmer_repeat_count = 10;
        public static final int FxShimmerLayout_shimmer_repeat_delay = 11;
        public static final int FxShimmerLayout_shimmer_repeat_mode = 12;
        public static final int FxShimmerLayout_shimmer_shape = 13;
        public static final int FxShimmerLayout_shimmer_tilt = 14;
        public static final int GifCommenRoundImageView_gif_round_alpha = 0;
        public static final int GifCommenRoundImageView_gif_round_base_color = 1;
        public static final int GifCommentLinearLayout_group_custom_filter_color = 0;
        public static final int GifCommentLinearLayout_group_filter_color = 1;
        public static final int GifCommentLinearLayout_group_not_filter_color = 2;
        public static final int GradientCircularProgressBar_endColor = 0;
        public static final int GradientCircularProgressBar_startColor = 1;
        public static final int HiCarLeftBar_tabCount = 0;
        public static final int HiCarLeftBar_tabHeight = 1;
        public static final int HiCarLeftBar_tabSpace = 2;
        public static final int HiCarLeftBar_tabWith = 3;
        public static final int HiCarTopFuncBar_tabMargin = 0;
        public static final int NorriTiaBgLayout_radio_radius = 0;
        public static final int NorriTiaBgLayout_radio_src = 1;
        public static final int NorriTiaFilterImageView_default_color = 0;
        public static final int NorriTiaFilterImageView_enable_color = 1;
        public static final int NorriTiaIconImageView_iv_name = 0;
        public static final int NorriTiaRightBtnLayout_iv_name = 0;
        public static final int NorriTiaTextImageView_iv_name = 0;
        public static final int Hotseat_cellCountX = 0;
        public static final int Hotseat_cellCountY = 1;
        public static final int Include_folderItems = 0;
        public static final int Include_workspace = 1;
        public static final int InsettableFrameLayout_Layout_layout_ignoreInsets = 0;
        public static final int KGCircleAndPercentButton_percent = 0;
        public static final int KGCommonWidget_kc_corner_radius = 0;
        public static final int KGPlayingBarButton_background_img = 0;
        public static final int KGPlayingBarButton_foreground_img = 1;
        public static final int KGPlayingBarButton_icon_color = 2;
        public static final int KGPlayingBarButton_show_press_effect = 3;
        public static final int KGSpecialCoverView_isdrawtopshadow = 0;
        public static final int KGSpecialCoverView_ispressed = 1;
        public static final int KKRoomStatusPendantView_kkspv_avatar_size = 0;
        public static final int KanBaseBanner_bb_isAutoScrollEnable = 0;
        public static final int KanBaseBanner_bb_isLoopEnable = 1;
        public static final int KanBaseBanner_bb_period = 2;
        public static final int KanBaseBanner_bb_scale = 3;
        public static final int LBookCutRoundLayout_lbook_default_topmargin = 0;
        public static final int LBookCutRoundLayout_lbook_show_corner = 1;
        public static final int LBookTagAttrs_lb_tag_corner_radius = 0;
        public static final int LBookTagAttrs_lb_tag_height = 1;
        public static final int LBookTagAttrs_lb_tag_vip_use_only_vip = 2;
        public static final int LBookTagAttrs_lb_tag_vip_use_small_icon = 3;
        public static final int LBookTagAttrs_lb_tag_width = 4;
        public static final int LBookVipRecentBookCard_lb_color_type = 0;
        public static final int LyricAuthorTypeLayout_lat_normal_color_type = 0;
        public static final int LyricSelectView_edge_drawable = 0;
        public static final int LyricSelectView_translation_disable = 1;
        public static final int LyricSelectView_translation_drawable = 2;
        public static final int LyricSelectView_translation_enable_drawable = 3;
        public static final int LyricSelectView_transliteration_disable = 4;
        public static final int LyricSelectView_transliteration_drawable = 5;
        public static final int LyricSelectView_transliteration_enable_drawable = 6;
        public static final int MZPerAlertButton_mzpab_is_positive = 0;
        public static final int MZPerAlertButton_mzpab_radius = 1;
        public static final int MaskedRoundedImageView_mriv_alpha = 0;
        public static final int MaskedRoundedImageView_mriv_base_color = 1;
        public static final int MaskedRoundedImageView_mriv_border_type = 2;
        public static final int MediaBoxLayout_cmt_draw = 0;
        public static final int MediaBoxLayout_cmt_is_translate = 1;
        public static final int MediaBoxLayout_cmt_mbl_bg_normal_color = 2;
        public static final int MediaBoxLayout_cmt_mbl_has_pressed_effect = 3;
        public static final int MediaBoxLayout_cmt_mbl_is_ucenter = 4;
        public static final int MediaBoxLayout_cmt_mbl_radius = 5;
        public static final int MediaBoxLayout_cmt_mbl_radius_bottom_left = 6;
        public static final int MediaBoxLayout_cmt_mbl_radius_bottom_right = 7;
        public static final int MediaBoxLayout_cmt_mbl_radius_top_left = 8;
        public static final int MediaBoxLayout_cmt_mbl_radius_top_right = 9;
        public static final int MenuItemGrid_menu_horizontal_spacing = 0;
        public static final int MenuItemGrid_menu_vertical_spacing = 1;
        public static final int MusicBoxView_shared_music_res = 0;
        public static final int BelriVikViewPage_viewpage_fit_scale = 0;
        public static final int NoBackgroundMapView_line_padding = 0;
        public static final int NoBackgroundMapView_line_width = 1;
        public static final int NoBackgroundMapView_view_mode = 2;
        public static final int PageIndicator_windowSize = 0;
        public static final int PagedView_pageIndicator = 0;
        public static final int PagedView_pageLayoutHeightGap = 1;
        public static final int PagedView_pageLayoutWidthGap = 2;
        public static final int PlayerCDBgLayout_opengl_enable = 0;
        public static final int PlayerScrollMenu_isWelbeRex = 0;
        public static final int PlayingIndicatorView_drawableStyle = 0;
        public static final int PreloadIconDrawable_background = 0;
        public static final int PreloadIconDrawable_indicatorSize = 1;
        public static final int PreloadIconDrawable_ringOutset = 2;
        public static final int PreloadImageView_img = 0;
        public static final int RCAttrs_clip_background = 0;
        public static final int RCAttrs_rc_stroke_color = 1;
        public static final int RCAttrs_rc_stroke_width = 2;
        public static final int RCAttrs_round_as_circle = 3;
        public static final int RCAttrs_round_corner = 4;
        public static final int RCAttrs_round_corner_bottom_left = 5;
        public static final int RCAttrs_round_corner_bottom_right = 6;
        public static final int RCAttrs_round_corner_top_left = 7;
        public static final int RCAttrs_round_corner_top_right = 8;
        public static final int RCRelativeLayout_clip_background = 0;
        public static final int RCRelativeLayout_rc_stroke_color = 1;
        public static final int RCRelativeLayout_rc_stroke_width = 2;
        public static final int RCRelativeLayout_round_as_circle = 3;
        public static final int RCRelativeLayout_round_corner = 4;
        public static final int RCRelativeLayout_round_corner_bottom_left = 5;
        public static final int RCRelativeLayout_round_corner_bottom_right = 6;
        public static final int RCRelativeLayout_round_corner_top_left = 7;
        public static final int RCRelativeLayout_round_corner_top_right = 8;
        public static final int RewardCountDownTxtView_rcdv_cmm_color = 0;
        public static final int RewardFilterView_rfv_cmm_color = 0;
        public static final int RewardFilterView_rfv_cmm_res = 1;
        public static final int RewardFilterView_rfv_skin_color = 2;
        public static final int RewardFilterView_rfv_skin_res = 3;
        public static final int RippleWaveView_wave_color = 0;
        public static final int RippleWaveView_wave_density = 1;
        public static final int RippleWaveView_wave_isAlpha = 2;
        public static final int RippleWaveView_wave_isFill = 3;
        public static final int RippleWaveView_wave_speed = 4;
        public static final int RippleWaveView_wave_startAlpha = 5;
        public static final int RollingNumberTextView_textSize = 0;
        public static final int RoundImageView_leftBottom_corner_radius = 0;
        public static final int RoundImageView_leftTop_corner_radius = 1;
        public static final int RoundImageView_rightBottom_corner_radius = 2;
        public static final int RoundImageView_rightTop_corner_radius = 3;
        public static final int RoundImageView_rouond_border_color = 4;
        public static final int RoundImageView_rouond_border_width = 5;
        public static final int RoundImageView_rouond_corner_radius = 6;
        public static final int RoundImageView_type = 7;
        public static final int RoundRectProgressBar_rrp_backgroundColor = 0;
    public static final int RoundRectProgressBar_rrp_cornerRadius = 1;

    public static final int RoundRectProgressBar_rrp_progressColor = 2;

    public static final int RoundRectProgressBar_rrp_strokeWidth = 3;

    public static final int SampleCommonTipsView_arrow_view_id = 0;

    public static final int SampleCommonTipsView_content_layout = 1;

    public static final int SampleCommonTipsView_location_style = 2;

    public static final int SelectGenderView_default_gender = 0;

    public static final int SelectGenderView_with_skin = 1;

    public static final int SingAudioWaveView_animationDuration = 0;

    public static final int SingAudioWaveView_backgroundColor = 1;

    public static final int SingAudioWaveView_barCornerRadius = 2;

    public static final int SingAudioWaveView_barGap = 3;

    public static final int SingAudioWaveView_barWidth = 4;

    public static final int SingAudioWaveView_groupGap = 5;

    public static final int SingAudioWaveView_maxBarHeight = 6;

    public static final int SingAudioWaveView_maxProgress = 7;

    public static final int SingAudioWaveView_minBarHeight = 8;

    public static final int SingAudioWaveView_progress = 9;

    public static final int SingAudioWaveView_progressColor = 10;

    public static final int SkinRectLinearLayout_cornerRadius = 0;

    public static final int SkinRectLinearLayout_need_border = 1;

    public static final int SkinRectLinearLayout_need_radius = 2;

    public static final int SmartRefreshLayout_Layout_layout_srlBackgroundColor = 0;

    public static final int SmartRefreshLayout_Layout_layout_srlSpinnerStyle = 1;

    public static final int SmartRefreshLayout_android_clipChildren = 0;

    public static final int SmartRefreshLayout_android_clipToPadding = 1;

    public static final int SmartRefreshLayout_srlAccentColor = 2;

    public static final int SmartRefreshLayout_srlDisableContentWhenLoading = 3;

    public static final int SmartRefreshLayout_srlDisableContentWhenRefresh = 4;

    public static final int SmartRefreshLayout_srlDragRate = 5;

    public static final int SmartRefreshLayout_srlEnableAutoLoadMore = 6;

    public static final int SmartRefreshLayout_srlEnableClipFooterWhenFixedBehind = 7;

    public static final int SmartRefreshLayout_srlEnableClipHeaderWhenFixedBehind = 8;

    public static final int SmartRefreshLayout_srlEnableFooterFollowWhenLoadFinished = 9;

    public static final int SmartRefreshLayout_srlEnableFooterFollowWhenNoMoreData = 10;

    public static final int SmartRefreshLayout_srlEnableFooterTranslationContent = 11;

    public static final int SmartRefreshLayout_srlEnableHeaderTranslationContent = 12;

    public static final int SmartRefreshLayout_srlEnableLoadMore = 13;

    public static final int SmartRefreshLayout_srlEnableLoadMoreWhenContentNotFull = 14;

    public static final int SmartRefreshLayout_srlEnableNestedScrolling = 15;

    public static final int SmartRefreshLayout_srlEnableOverScrollBounce = 16;

    public static final int SmartRefreshLayout_srlEnableOverScrollDrag = 17;

    public static final int SmartRefreshLayout_srlEnablePreviewInEditMode = 18;

    public static final int SmartRefreshLayout_srlEnablePureScrollMode = 19;

    public static final int SmartRefreshLayout_srlEnableRefresh = 20;

    public static final int SmartRefreshLayout_srlEnableScrollContentWhenLoaded = 21;

    public static final int SmartRefreshLayout_srlEnableScrollContentWhenRefreshed = 22;

    public static final int SmartRefreshLayout_srlFixedFooterViewId = 23;

    public static final int SmartRefreshLayout_srlFixedHeaderViewId = 24;

    public static final int SmartRefreshLayout_srlFooterHeight = 25;

    public static final int SmartRefreshLayout_srlFooterInsetStart = 26;

    public static final int SmartRefreshLayout_srlFooterMaxDragRate = 27;

    public static final int SmartRefreshLayout_srlFooterTranslationViewId = 28;

    public static final int SmartRefreshLayout_srlFooterTriggerRate = 29;

    public static final int SmartRefreshLayout_srlHeaderHeight = 30;

    public static final int SmartRefreshLayout_srlHeaderInsetStart = 31;

    public static final int SmartRefreshLayout_srlHeaderMaxDragRate = 32;

    public static final int SmartRefreshLayout_srlHeaderTranslationViewId = 33;

    public static final int SmartRefreshLayout_srlHeaderTriggerRate = 34;

    public static final int SmartRefreshLayout_srlPrimaryColor = 35;

    public static final int SmartRefreshLayout_srlReboundDuration = 36;

    public static final int SongInfoItemView_song_info_text = 0;

    public static final int SpreadView_spread_center_color = 0;

    public static final int SpreadView_spread_spread_color = 1;

    public static final int SpreadView_view_spread_radius = 2;

    public static final int StackCardsView_alphaFactor = 0;

    public static final int StackCardsView_dismissAlpha = 1;

    public static final int StackCardsView_dismissFactor = 2;

    public static final int StackCardsView_dragSensitivity = 3;

    public static final int StackCardsView_edgeHeight = 4;

    public static final int StackCardsView_itemHeight = 5;

    public static final int StackCardsView_itemWidth = 6;

    public static final int StackCardsView_maxVisibleCnt = 7;

    public static final int StackCardsView_scaleFactor = 8;

    public static final int StateImageView_cmt_iv_state_actived = 0;

    public static final int StateImageView_cmt_iv_state_current_normal = 1;

    public static final int StateImageView_cmt_iv_state_no_changecolor = 2;

    public static final int StateImageView_cmt_iv_state_normal = 3;

    public static final int StateImageView_cmt_iv_state_normal_alpha = 4;

    public static final int StateImageView_cmt_iv_state_pressed = 5;

    public static final int StateImageView_cmt_iv_state_pressed_alpha = 6;

    public static final int StateTextView_cmt_state_actived = 0;

    public static final int StateTextView_cmt_state_color_alpha = 1;

    public static final int StateTextView_cmt_state_enable = 2;

    public static final int StateTextView_cmt_state_normal = 3;

    public static final int StateTextView_cmt_state_pressed = 4;

    public static final int StateTextView_cmt_state_pressed_alpha = 5;

    public static final int StateTextView_cmt_state_pressed_bg = 6;

    public static final int StateTextView_cmt_state_pressed_bg_alpha = 7;

    public static final int SvFreeEyeDrawView_stoke = 0;

    public static final int SvFreeEyeDrawView_stokeAnimate = 1;

    public static final int SvFreeEyeDrawView_stokeWidth = 2;

    public static final int TingRecQuickItemView_quick_view_type = 0;

    public static final int TopArrowView_custom_color = 0;

    public static final int TransparentHoleView_hole_border_width = 0;

    public static final int TransparentHoleView_hole_view_radius = 1;

    public static final int UserCenterFunctionTextView_ftv_alpha = 0;

    public static final int UserStatusPendantView_spv_avatar_size = 0;

    public static final int VerticalRollTextView_rollDrawPadding = 0;

    public static final int VerticalRollTextView_rollDrawRight = 1;

    public static final int VerticalRollTextView_rollTextColor = 2;

    public static final int VerticalRollTextView_rollTextSize = 3;

    public static final int ViewAnimator_animateFirstView = 0;

    public static final int ViewAnimator_inAnimation = 1;

    public static final int ViewAnimator_outAnimation = 2;

    public static final int ViewFlipper_autoStart = 0;

    public static final int ViewFlipper_flipInterval = 1;

    public static final int WaveProgressBar3_barFillColor = 0;

    public static final int WaveProgressBar3_barHasFillGradient = 1;

    public static final int WaveProgressBar3_barHasWaveGradient = 2;

    public static final int WaveProgressBar3_barOnlyOneWave = 3;

    public static final int WaveProgressBar3_barStrokeColor = 4;

    public static final int WaveProgressBar3_barStrokeWidth = 5;

    public static final int WaveProgressBar3_barTextColor = 6;

    public static final int WaveProgressBar3_barTextSize = 7;

    public static final int WaveProgressBar3_barWaveColor = 8;

    public static final int WheelPicker_wheel_atmospheric = 0;

    public static final int WheelPicker_wheel_center_pick = 1;

    public static final int WheelPicker_wheel_curtain = 2;

    public static final int WheelPicker_wheel_curtain_color = 3;

    public static final int WheelPicker_wheel_curved = 4;

    public static final int WheelPicker_wheel_cyclic = 5;

    public static final int WheelPicker_wheel_data = 6;

    public static final int WheelPicker_wheel_indicator = 7;

    public static final int WheelPicker_wheel_indicator_color = 8;

    public static final int WheelPicker_wheel_indicator_size = 9;

    public static final int WheelPicker_wheel_item_align = 10;

    public static final int WheelPicker_wheel_item_primary_text_size = 11;

    public static final int WheelPicker_wheel_item_space = 12;

    public static final int WheelPicker_wheel_item_text_color = 13;

    public static final int WheelPicker_wheel_item_text_size = 14;

    public static final int WheelPicker_wheel_maximum_width_text = 15;

    public static final int WheelPicker_wheel_maximum_width_text_position = 16;

    public static final int WheelPicker_wheel_same_width = 17;

    public static final int WheelPicker_wheel_selected_item_position = 18;

    public static final int WheelPicker_wheel_selected_item_text_color = 19;

    public static final int WheelPicker_wheel_visible_item_count = 20;

    public static final int Workspace_cellCountX = 0;

    public static final int Workspace_cellCountY = 1;

    public static final int Workspace_defaultScreen = 2;

    public static final int[] AddFriendSwipeTabView = new int[] { 2130971973 };

    public static final int[] AiDeviceItem = new int[] { 2130970993, 2130971395, 2130971624 };

    public static final int[] AlbumBottomTabView = new int[] { 2130971955, 2130971957 };

    public static final int[] AlbumContentRoundFrameLayout = new int[] { 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159 };

    public static final int[] ArcSeekBar = new int[] { 2130968706, 2130968707, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730, 2130968731, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968739, 2130968740, 2130968741, 2130968742 };

    public static final int[] ArrowTipsView = new int[] { 2130968743, 2130968747, 2130971353 };

    public static final int[] JaltaVoFitCenterImageView = new int[] { 2130968762, 2130968763, 2130971167 };

    public static final int[] BarrageView = new int[] { 2130969531, 2130971106, 2130971107, 2130971261, 2130971619, 2130971777 };

    public static final int[] BubbleTextView = new int[] { 2130969340, 2130969378, 2130970303, 2130970313, 2130970882 };

    public static final int[] BulletView = new int[] { 2130968916, 2130968917, 2130968918, 2130968919 };

    public static final int[] ButtonTitleView = new int[] { 2130970066, 2130970067, 2130972307 };

    public static final int[] CellLayout = new int[] { 2130968955, 2130968956, 2130970278, 2130971092, 2130972410 };

    public static final int[] ChangeSkinView = new int[] { 2130969397 };

    public static final int[] NorroVelProgressButton = new int[] { 2130968964, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970, 2130968971 };

    public static final int[] CircleImgWaveLayout = new int[] { 2130972367 };

    public static final int[] ClearView = new int[] { 2130969003, 2130969004 };

    public static final int[] CmtBackgroundView = new int[] { 2130969016 };

    public static final int[] CmtExtReplyView = new int[] { 2130969024, 2130969025, 2130969026 };

    public static final int[] CmtKtvOpusBoxView = new int[] { 2130969002 };

    public static final int[] CmtReplyView = new int[] { 2130969053 };

    public static final int[] CmtTitleLinearLayout = new int[] { 2130969338 };

    public static final int[] CmtTriangleHead = new int[] { 2130969054 };

    public static final int[] CommRoundWidget = new int[] { 2130971473, 2130971474, 2130971475, 2130971476 };

    public static final int[] CommentAvatarView = new int[] { 2130968950 };

    public static final int[] CommentExpandableTextView = new int[] { 2130969018, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023 };

    public static final int[] CommentIconText = new int[] { 2130969472 };

    public static final int[] CommentImageView = new int[] { 2130969094, 2130969095, 2130969100, 2130969101 };

    public static final int[] CommentInputBgRelativeLayout = new int[] { 2130969096, 2130969097, 2130969098, 2130969099 };

    public static final int[] CommentReplyInputEditView = new int[] { 2130970348, 2130971657 };

    public static final int[] CommentSupportText = new int[] { 2130969334 };

    public static final int[] CommentUserNameTextView = new int[] { 2130969043, 2130969044 };

    public static final int[] CornerStatusTextView = new int[] { 2130969335, 2130969336, 2130969337 };

    public static final int[] CtrlFuncView = new int[] { 2130970076 };

    public static final int[] CustomFontTextView = new int[] { 2130969343 };

    public static final int[] CustomShapeImageView = new int[] { 2130971509, 2130971583 };

    public static final int[] DiscreteSliderView = new int[] { 2130969488, 2130969489, 2130969490, 2130969491, 2130969492, 2130969493 };

    public static final int[] DiyBackgroundMaskView = new int[] { 2130969355 };

    public static final int[] DonutProgress = new int[] { 2130970432, 2130970433, 2130970434, 2130970435, 2130970436, 2130970437, 2130970438, 2130970439, 2130970440, 2130970441, 2130970442, 2130970443, 2130970444, 2130970445, 2130970446, 2130970447, 2130970448, 2130970449, 2130970450 };

    public static final int[] DualTextMarqueeTextView = new int[] { 2130971084, 2130971085 };

    public static final int[] FilterView = new int[] { 2130972311, 2130972312, 2130972313, 2130972314 };

    public static final int[] FullScreenLinearLayout = new int[] { 2130970279 };

    public static final int[] FxShimmerLayout = new int[] { 2130971585, 2130971586, 2130971587, 2130971588, 2130971589, 2130971590, 2130971591, 2130971592, 2130971593, 2130971594, 2130971595, 2130971596, 2130971597, 2130971598, 2130971599 };

    public static final int[] GifCommenRoundImageView = new int[] { 2130970234, 2130970235 };

    public static final int[] GifCommentLinearLayout = new int[] { 2130970244, 2130970245, 2130970246 };

    public static final int[] GradientCircularProgressBar = new int[] { 2130969530, 2130971774 };

    public static final int[] HiCarLeftBar = new int[] { 2130971950, 2130971951, 2130971953, 2130971954 };

    public static final int[] HiCarTopFuncBar = new int[] { 2130971952 };

    public static final int[] NorriTiaBgLayout = new int[] { 2130971329, 2130971330 };

    public static final int[] NorriTiaFilterImageView = new int[] { 2130969374, 2130969524 };

    public static final int[] NorriTiaIconImageView = new int[] { 2130970406 };

    public static final int[] NorriTiaRightBtnLayout = new int[] { 2130970406 };

    public static final int[] NorriTiaTextImageView = new int[] { 2130970406 };

    public static final int[] Hotseat = new int[] { 2130968953, 2130968954 };

    public static final int[] Include = new int[] { 2130970027, 2130972423 };

    public static final int[] InsettableFrameLayout_Layout = new int[] { 2130970946 };

    public static final int[] KGCircleAndPercentButton = new int[] { 2130971257 };

    public static final int[] KGCommonWidget = new int[] { 2130970410 };

    public static final int[] KGFractionSeekBar = new int[] {};

    public static final int[] KGPlayingBarButton = new int[] { 2130968789, 2130970053, 2130970318, 2130971621 };

    public static final int[] KGSpecialCoverView = new int[] { 2130970392, 2130970393 };

    public static final int[] KKRoomStatusPendantView = new int[] { 2130970640 };

    public static final int[] KanBaseBanner = new int[] { 2130968820, 2130968821, 2130968822, 2130968823 };

    public static final int[] LBookCutRoundLayout = new int[] { 2130970973, 2130970974 };

    public static final int[] LBookTagAttrs = new int[] { 2130970968, 2130970969, 2130970970, 2130970971, 2130970972 };

    public static final int[] LBookVipRecentBookCard = new int[] { 2130970967 };

    public static final int[] LyricAuthorTypeLayout = new int[] { 2130970877 };

    public static final int[] LyricSelectView = new int[] { 2130969502, 2130972159, 2130972160, 2130972161, 2130972162, 2130972163, 2130972164 };

    public static final int[] MZPerAlertButton = new int[] { 2130971159, 2130971160 };

    public static final int[] MaskedRoundedImageView = new int[] { 2130971141, 2130971142, 2130971143 };

    public static final int[] MediaBoxLayout = new int[] { 2130969017, 2130969027, 2130969035, 2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042 };

    public static final int[] MenuItemGrid = new int[] { 2130971126, 2130971127 };

    public static final int[] MusicBoxView = new int[] { 2130971584 };

    public static final int[] BelriVikViewPage = new int[] { 2130972349 };

    public static final int[] NoBackgroundMapView = new int[] { 2130971007, 2130971009, 2130972345 };

    public static final int[] PageIndicator = new int[] { 2130972421 };

    public static final int[] PagedView = new int[] { 2130971234, 2130971235, 2130971236 };

    public static final int[] PlayerCDBgLayout = new int[] { 2130971195 };

    public static final int[] PlayerScrollMenu = new int[] { 2130970360 };

    public static final int[] PlayingIndicatorView = new int[] { 2130969467 };

    public static final int[] PreloadIconDrawable = new int[] { 2130968783, 2130970334, 2130971397 };

    public static final int[] PreloadImageView = new int[] { 2130970325 };

    public static final int[] RCAttrs = new int[] { 2130969012, 2130971348, 2130971349, 2130971439, 2130971441, 2130971442, 2130971443, 2130971444, 2130971445 };

    public static final int[] RCRelativeLayout = new int[] { 2130969012, 2130971348, 2130971349, 2130971439, 2130971441, 2130971442, 2130971443, 2130971444, 2130971445 };

    public static final int[] RewardCountDownTxtView = new int[] { 2130971350 };

    public static final int[] RewardFilterView = new int[] { 2130971375, 2130971376, 2130971377, 2130971378 };

    public static final int[] RippleWaveView = new int[] { 2130972365, 2130972366, 2130972368, 2130972369, 2130972370, 2130972371 };

    public static final int[] RollingNumberTextView = new int[] { 2130971998 };

    public static final int[] RoundImageView = new int[] { 2130970976, 2130970987, 2130971380, 2130971390, 2130971447, 2130971448, 2130971449, 2130972171 };

    public static final int[] RoundRectProgressBar = new int[] { 2130971464, 2130971465, 2130971466, 2130971467 };

    public static final int[] SampleCommonTipsView = new int[] { 2130968750, 2130969138, 2130971040 };

    public static final int[] SelectGenderView = new int[] { 2130969375, 2130972422 };

    public static final int[] SingAudioWaveView = new int[] { 2130968701, 2130968784, 2130968800, 2130968802, 2130968812, 2130970241, 2130971088, 2130971096, 2130971131, 2130971292, 2130971297 };

    public static final int[] SkinRectLinearLayout = new int[] { 2130969148, 2130971168, 2130971170 };

    public static final int[] SmartRefreshLayout = new int[] { 16842986, 16842987, 2130971704, 2130971706, 2130971707, 2130971708, 2130971715, 2130971716, 2130971717, 2130971718, 2130971719, 2130971720, 2130971721, 2130971723, 2130971724, 2130971725, 2130971726, 2130971727, 2130971728, 2130971729, 2130971730, 2130971731, 2130971732, 2130971734, 2130971735, 2130971736, 2130971737, 2130971738, 2130971739, 2130971740, 2130971741, 2130971742, 2130971743, 2130971744, 2130971745, 2130971746, 2130971747 };

    public static final int[] SmartRefreshLayout_Layout = new int[] { 2130970963, 2130970964 };

    public static final int[] SongInfoItemView = new int[] { 2130971658 };

    public static final int[] SpreadView = new int[] { 2130971669, 2130971674, 2130972347 };

    public static final int[] StackCardsView = new int[] { 2130968678, 2130969398, 2130969399, 2130969442, 2130969501, 2130970397, 2130970400, 2130971101, 2130971504 };

    public static final int[] StateImageView = new int[] { 2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034 };

    public static final int[] StateTextView = new int[] { 2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052 };

    public static final int[] SvFreeEyeDrawView = new int[] { 2130971827, 2130971828, 2130971829 };

    public static final int[] TingRecQuickItemView = new int[] { 2130971327 };

    public static final int[] TopArrowView = new int[] { 2130969341 };

    public static final int[] TransparentHoleView = new int[] { 2130970295, 2130970296 };

    public static final int[] UserCenterFunctionTextView = new int[] { 2130970073 };

    public static final int[] UserStatusPendantView = new int[] { 2130971675 };

    public static final int[] VerticalRollTextView = new int[] { 2130971423, 2130971424, 2130971425, 2130971426 };

    public static final int[] ViewAnimator = new int[] { 2130968697, 2130970330, 2130971205 };

    public static final int[] ViewFlipper = new int[] { 2130968774, 2130970021 };

    public static final int[] WaveProgressBar3 = new int[] { 2130968801, 2130968803, 2130968804, 2130968806, 2130968807, 2130968808, 2130968809, 2130968810, 2130968811 };

    public static final int[] WheelPicker = new int[] { 2130972388, 2130972389, 2130972390, 2130972391, 2130972392, 2130972393, 2130972394, 2130972395, 2130972396, 2130972397, 2130972398, 2130972399, 2130972400, 2130972401, 2130972402, 2130972403, 2130972404, 2130972405, 2130972406, 2130972407, 2130972408 };

    public static final int[] Workspace = new int[] { 2130968953, 2130968954, 2130969366 };

    private styleable() {}
    }

  public static final class xml {
    public static final int gdt_file_path = 2131951619;

    public static final int listen_rank_appwidget = 2131951620;

    public static final int lyric_setting_preference = 2131951621;

    public static final int network_setting_preference = 2131951624;

    public static final int playlist_recommend_appwidget = 2131951626;

    public static final int samsung_widget_info = 2131951627;

    public static final int scan_setting = 2131951628;

    public static final int st_message = 2131951629;

    private xml() {}
    }

}
