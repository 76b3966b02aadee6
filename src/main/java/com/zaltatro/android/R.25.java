package com.zaltatro.android;

public final class R {
  public static final class xml {
    public static int gdt_file_path = 2131951619;

    public static int listen_rank_appwidget = 2131951620;

    public static int lyric_setting_preference = 2131951621;

    public static int network_setting_preference = 2131951624;

    public static int playlist_recommend_appwidget = 2131951626;

    public static int samsung_widget_info = 2131951627;

    public static int scan_setting = 2131951628;

    public static int st_message = 2131951629;

    private xml() {}
  }

  public static final class styleable {
    public static int RoundRectProgressBar_rrp_cornerRadius = 1;

    public static int RoundRectProgressBar_rrp_progressColor = 2;

    public static int RoundRectProgressBar_rrp_strokeWidth = 3;

    public static int SampleCommonTipsView_arrow_view_id = 0;

    public static int SampleCommonTipsView_content_layout = 1;

    public static int SampleCommonTipsView_location_style = 2;

    public static int SelectGenderView_default_gender = 0;

    public static int SelectGenderView_with_skin = 1;

    public static int SingAudioWaveView_animationDuration = 0;

    public static int SingAudioWaveView_backgroundColor = 1;

    public static int SingAudioWaveView_barCornerRadius = 2;

    public static int SingAudioWaveView_barGap = 3;

    public static int SingAudioWaveView_barWidth = 4;

    public static int SingAudioWaveView_groupGap = 5;

    public static int SingAudioWaveView_maxBarHeight = 6;

    public static int SingAudioWaveView_maxProgress = 7;

    public static int SingAudioWaveView_minBarHeight = 8;

    public static int SingAudioWaveView_progress = 9;

    public static int SingAudioWaveView_progressColor = 10;

    public static int SkinRectLinearLayout_cornerRadius = 0;

    public static int SkinRectLinearLayout_need_border = 1;

    public static int SkinRectLinearLayout_need_radius = 2;

    public static int SmartRefreshLayout_Layout_layout_srlBackgroundColor = 0;

    public static int SmartRefreshLayout_Layout_layout_srlSpinnerStyle = 1;

    public static int SmartRefreshLayout_android_clipChildren = 0;

    public static int SmartRefreshLayout_android_clipToPadding = 1;

    public static int SmartRefreshLayout_srlAccentColor = 2;

    public static int SmartRefreshLayout_srlDisableContentWhenLoading = 3;

    public static int SmartRefreshLayout_srlDisableContentWhenRefresh = 4;

    public static int SmartRefreshLayout_srlDragRate = 5;

    public static int SmartRefreshLayout_srlEnableAutoLoadMore = 6;

    public static int SmartRefreshLayout_srlEnableClipFooterWhenFixedBehind = 7;

    public static int SmartRefreshLayout_srlEnableClipHeaderWhenFixedBehind = 8;

    public static int SmartRefreshLayout_srlEnableFooterFollowWhenLoadFinished = 9;

    public static int SmartRefreshLayout_srlEnableFooterFollowWhenNoMoreData = 10;

    public static int SmartRefreshLayout_srlEnableFooterTranslationContent = 11;

    public static int SmartRefreshLayout_srlEnableHeaderTranslationContent = 12;

    public static int SmartRefreshLayout_srlEnableLoadMore = 13;

    public static int SmartRefreshLayout_srlEnableLoadMoreWhenContentNotFull = 14;

    public static int SmartRefreshLayout_srlEnableNestedScrolling = 15;

    public static int SmartRefreshLayout_srlEnableOverScrollBounce = 16;

    public static int SmartRefreshLayout_srlEnableOverScrollDrag = 17;

    public static int SmartRefreshLayout_srlEnablePreviewInEditMode = 18;

    public static int SmartRefreshLayout_srlEnablePureScrollMode = 19;

    public static int SmartRefreshLayout_srlEnableRefresh = 20;

    public static int SmartRefreshLayout_srlEnableScrollContentWhenLoaded = 21;

    public static int SmartRefreshLayout_srlEnableScrollContentWhenRefreshed = 22;

    public static int SmartRefreshLayout_srlFixedFooterViewId = 23;

    public static int SmartRefreshLayout_srlFixedHeaderViewId = 24;

    public static int SmartRefreshLayout_srlFooterHeight = 25;

    public static int SmartRefreshLayout_srlFooterInsetStart = 26;

    public static int SmartRefreshLayout_srlFooterMaxDragRate = 27;

    public static int SmartRefreshLayout_srlFooterTranslationViewId = 28;

    public static int SmartRefreshLayout_srlFooterTriggerRate = 29;

    public static int SmartRefreshLayout_srlHeaderHeight = 30;

    public static int SmartRefreshLayout_srlHeaderInsetStart = 31;

    public static int SmartRefreshLayout_srlHeaderMaxDragRate = 32;

    public static int SmartRefreshLayout_srlHeaderTranslationViewId = 33;

    public static int SmartRefreshLayout_srlHeaderTriggerRate = 34;

    public static int SmartRefreshLayout_srlPrimaryColor = 35;

    public static int SmartRefreshLayout_srlReboundDuration = 36;

    public static int SongInfoItemView_song_info_text = 0;

    public static int SpreadView_spread_center_color = 0;

    public static int SpreadView_spread_spread_color = 1;

    public static int SpreadView_view_spread_radius = 2;

    public static int StackCardsView_alphaFactor = 0;

    public static int StackCardsView_dismissAlpha = 1;

    public static int StackCardsView_dismissFactor = 2;

    public static int StackCardsView_dragSensitivity = 3;

    public static int StackCardsView_edgeHeight = 4;

    public static int StackCardsView_itemHeight = 5;

    public static int StackCardsView_itemWidth = 6;

    public static int StackCardsView_maxVisibleCnt = 7;

    public static int StackCardsView_scaleFactor = 8;

    public static int StateImageView_cmt_iv_state_actived = 0;

    public static int StateImageView_cmt_iv_state_current_normal = 1;

    public static int StateImageView_cmt_iv_state_no_changecolor = 2;

    public static int StateImageView_cmt_iv_state_normal = 3;

    public static int StateImageView_cmt_iv_state_normal_alpha = 4;

    public static int StateImageView_cmt_iv_state_pressed = 5;

    public static int StateImageView_cmt_iv_state_pressed_alpha = 6;

    public static int StateTextView_cmt_state_actived = 0;

    public static int StateTextView_cmt_state_color_alpha = 1;

    public static int StateTextView_cmt_state_enable = 2;

    public static int StateTextView_cmt_state_normal = 3;

    public static int StateTextView_cmt_state_pressed = 4;

    public static int StateTextView_cmt_state_pressed_alpha = 5;

    public static int StateTextView_cmt_state_pressed_bg = 6;

    public static int StateTextView_cmt_state_pressed_bg_alpha = 7;

    public static int SvFreeEyeDrawView_stoke = 0;

    public static int SvFreeEyeDrawView_stokeAnimate = 1;

    public static int SvFreeEyeDrawView_stokeWidth = 2;

    public static int TingRecQuickItemView_quick_view_type = 0;

    public static int TopArrowView_custom_color = 0;

    public static int TransparentHoleView_hole_border_width = 0;

    public static int TransparentHoleView_hole_view_radius = 1;

    public static int UserCenterFunctionTextView_ftv_alpha = 0;

    public static int UserStatusPendantView_spv_avatar_size = 0;

    public static int VerticalRollTextView_rollDrawPadding = 0;

    public static int VerticalRollTextView_rollDrawRight = 1;

    public static int VerticalRollTextView_rollTextColor = 2;

    public static int VerticalRollTextView_rollTextSize = 3;

    public static int ViewAnimator_animateFirstView = 0;

    public static int ViewAnimator_inAnimation = 1;

    public static int ViewAnimator_outAnimation = 2;

    public static int ViewFlipper_autoStart = 0;

    public static int ViewFlipper_flipInterval = 1;

    public static int WaveProgressBar3_barFillColor = 0;

    public static int WaveProgressBar3_barHasFillGradient = 1;

    public static int WaveProgressBar3_barHasWaveGradient = 2;

    public static int WaveProgressBar3_barOnlyOneWave = 3;

    public static int WaveProgressBar3_barStrokeColor = 4;

    public static int WaveProgressBar3_barStrokeWidth = 5;

    public static int WaveProgressBar3_barTextColor = 6;

    public static int WaveProgressBar3_barTextSize = 7;

    public static int WaveProgressBar3_barWaveColor = 8;

    public static int WheelPicker_wheel_atmospheric = 0;

    public static int WheelPicker_wheel_center_pick = 1;

    public static int WheelPicker_wheel_curtain = 2;

    public static int WheelPicker_wheel_curtain_color = 3;

    public static int WheelPicker_wheel_curved = 4;

    public static int WheelPicker_wheel_cyclic = 5;

    public static int WheelPicker_wheel_data = 6;

    public static int WheelPicker_wheel_indicator = 7;

    public static int WheelPicker_wheel_indicator_color = 8;

    public static int WheelPicker_wheel_indicator_size = 9;

    public static int WheelPicker_wheel_item_align = 10;

    public static int WheelPicker_wheel_item_primary_text_size = 11;

    public static int WheelPicker_wheel_item_space = 12;

    public static int WheelPicker_wheel_item_text_color = 13;

    public static int WheelPicker_wheel_item_text_size = 14;

    public static int WheelPicker_wheel_maximum_width_text = 15;

    public static int WheelPicker_wheel_maximum_width_text_position = 16;

    public static int WheelPicker_wheel_same_width = 17;

    public static int WheelPicker_wheel_selected_item_position = 18;

    public static int WheelPicker_wheel_selected_item_text_color = 19;

    public static int WheelPicker_wheel_visible_item_count = 20;

    public static int Workspace_cellCountX = 0;

    public static int Workspace_cellCountY = 1;

    public static int Workspace_defaultScreen = 2;

    public static int[] AddFriendSwipeTabView = new int[] { 2130971973 };

    public static int[] AiDeviceItem = new int[] { 2130970993, 2130971395, 2130971624 };

    public static int[] AlbumBottomTabView = new int[] { 2130971955, 2130971957 };

    public static int[] AlbumContentRoundFrameLayout = new int[] { 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159 };

    public static int[] ArcSeekBar = new int[] { 2130968706, 2130968707, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730, 2130968731, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968739, 2130968740, 2130968741, 2130968742 };

    public static int[] ArrowTipsView = new int[] { 2130968743, 2130968747, 2130971353 };

    public static int[] JaltaVoFitCenterImageView = new int[] { 2130968762, 2130968763, 2130971167 };

    public static int[] BarrageView = new int[] { 2130969531, 2130971106, 2130971107, 2130971261, 2130971619, 2130971777 };

    public static int[] BubbleTextView = new int[] { 2130969340, 2130969378, 2130970303, 2130970313, 2130970882 };

    public static int[] BulletView = new int[] { 2130968916, 2130968917, 2130968918, 2130968919 };

    public static int[] ButtonTitleView = new int[] { 2130970066, 2130970067, 2130972307 };

    public static int[] CellLayout = new int[] { 2130968955, 2130968956, 2130970278, 2130971092, 2130972410 };

    public static int[] ChangeSkinView = new int[] { 2130969397 };

    public static int[] NorroVelProgressButton = new int[] { 2130968964, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970, 2130968971 };

    public static int[] CircleImgWaveLayout = new int[] { 2130972367 };

    public static int[] ClearView = new int[] { 2130969003, 2130969004 };

    public static int[] CmtBackgroundView = new int[] { 2130969016 };

    public static int[] CmtExtReplyView = new int[] { 2130969024, 2130969025, 2130969026 };

    public static int[] CmtKtvOpusBoxView = new int[] { 2130969002 };

    public static int[] CmtReplyView = new int[] { 2130969053 };

    public static int[] CmtTitleLinearLayout = new int[] { 2130969338 };

    public static int[] CmtTriangleHead = new int[] { 2130969054 };

    public static int[] CommRoundWidget = new int[] { 2130971473, 2130971474, 2130971475, 2130971476 };

    public static int[] CommentAvatarView = new int[] { 2130968950 };

    public static int[] CommentExpandableTextView = new int[] { 2130969018, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023 };

    public static int[] CommentIconText = new int[] { 2130969472 };

    public static int[] CommentImageView = new int[] { 2130969094, 2130969095, 2130969100, 2130969101 };

    public static int[] CommentInputBgRelativeLayout = new int[] { 2130969096, 2130969097, 2130969098, 2130969099 };

    public static int[] CommentReplyInputEditView = new int[] { 2130970348, 2130971657 };

    public static int[] CommentSupportText = new int[] { 2130969334 };

    public static int[] CommentUserNameTextView = new int[] { 2130969043, 2130969044 };

    public static int[] CornerStatusTextView = new int[] { 2130969335, 2130969336, 2130969337 };

    public static int[] CtrlFuncView = new int[] { 2130970076 };

    public static int[] CustomFontTextView = new int[] { 2130969343 };

    public static int[] CustomShapeImageView = new int[] { 2130971509, 2130971583 };

    public static int[] DiscreteSliderView = new int[] { 2130969488, 2130969489, 2130969490, 2130969491, 2130969492, 2130969493 };

    public static int[] DiyBackgroundMaskView = new int[] { 2130969355 };

    public static int[] DonutProgress = new int[] { 2130970432, 2130970433, 2130970434, 2130970435, 2130970436, 2130970437, 2130970438, 2130970439, 2130970440, 2130970441, 2130970442, 2130970443, 2130970444, 2130970445, 2130970446, 2130970447, 2130970448, 2130970449, 2130970450 };

    public static int[] DualTextMarqueeTextView = new int[] { 2130971084, 2130971085 };

    public static int[] FilterView = new int[] { 2130972311, 2130972312, 2130972313, 2130972314 };

    public static int[] FullScreenLinearLayout = new int[] { 2130970279 };

    public static int[] FxShimmerLayout = new int[] { 2130971585, 2130971586, 2130971587, 2130971588, 2130971589, 2130971590, 2130971591, 2130971592, 2130971593, 2130971594, 2130971595, 2130971596, 2130971597, 2130971598, 2130971599 };

    public static int[] GifCommenRoundImageView = new int[] { 2130970234, 2130970235 };

    public static int[] GifCommentLinearLayout = new int[] { 2130970244, 2130970245, 2130970246 };

    public static int[] GradientCircularProgressBar = new int[] { 2130969530, 2130971774 };

    public static int[] HiCarLeftBar = new int[] { 2130971950, 2130971951, 2130971953, 2130971954 };

    public static int[] HiCarTopFuncBar = new int[] { 2130971952 };

    public static int[] NorriTiaBgLayout = new int[] { 2130971329, 2130971330 };

    public static int[] NorriTiaFilterImageView = new int[] { 2130969374, 2130969524 };

    public static int[] NorriTiaIconImageView = new int[] { 2130970406 };

    public static int[] NorriTiaRightBtnLayout = new int[] { 2130970406 };

    public static int[] NorriTiaTextImageView = new int[] { 2130970406 };

    public static int[] Hotseat = new int[] { 2130968953, 2130968954 };

    public static int[] Include = new int[] { 2130970027, 2130972423 };

    public static int[] InsettableFrameLayout_Layout = new int[] { 2130970946 };

    public static int[] KGCircleAndPercentButton = new int[] { 2130971257 };

    public static int[] KGCommonWidget = new int[] { 2130970410 };

    public static int[] KGFractionSeekBar = new int[] {};

    public static int[] KGPlayingBarButton = new int[] { 2130968789, 2130970053, 2130970318, 2130971621 };

    public static int[] KGSpecialCoverView = new int[] { 2130970392, 2130970393 };

    public static int[] KKRoomStatusPendantView = new int[] { 2130970640 };

    public static int[] KanBaseBanner = new int[] { 2130968820, 2130968821, 2130968822, 2130968823 };

    public static int[] LBookCutRoundLayout = new int[] { 2130970973, 2130970974 };

    public static int[] LBookTagAttrs = new int[] { 2130970968, 2130970969, 2130970970, 2130970971, 2130970972 };

    public static int[] LBookVipRecentBookCard = new int[] { 2130970967 };

    public static int[] LyricAuthorTypeLayout = new int[] { 2130970877 };

    public static int[] LyricSelectView = new int[] { 2130969502, 2130972159, 2130972160, 2130972161, 2130972162, 2130972163, 2130972164 };

    public static int[] MZPerAlertButton = new int[] { 2130971159, 2130971160 };

    public static int[] MaskedRoundedImageView = new int[] { 2130971141, 2130971142, 2130971143 };

    public static int[] MediaBoxLayout = new int[] { 2130969017, 2130969027, 2130969035, 2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042 };

    public static int[] MenuItemGrid = new int[] { 2130971126, 2130971127 };

    public static int[] MusicBoxView = new int[] { 2130971584 };

    public static int[] BelriVikViewPage = new int[] { 2130972349 };

    public static int[] NoBackgroundMapView = new int[] { 2130971007, 2130971009, 2130972345 };

    public static int[] PageIndicator = new int[] { 2130972421 };

    public static int[] PagedView = new int[] { 2130971234, 2130971235, 2130971236 };

    public static int[] PlayerCDBgLayout = new int[] { 2130971195 };

    public static int[] PlayerScrollMenu = new int[] { 2130970360 };

    public static int[] PlayingIndicatorView = new int[] { 2130969467 };

    public static int[] PreloadIconDrawable = new int[] { 2130968783, 2130970334, 2130971397 };

    public static int[] PreloadImageView = new int[] { 2130970325 };

    public static int[] RCAttrs = new int[] { 2130969012, 2130971348, 2130971349, 2130971439, 2130971441, 2130971442, 2130971443, 2130971444, 2130971445 };

    public static int[] RCRelativeLayout = new int[] { 2130969012, 2130971348, 2130971349, 2130971439, 2130971441, 2130971442, 2130971443, 2130971444, 2130971445 };

    public static int[] RewardCountDownTxtView = new int[] { 2130971350 };

    public static int[] RewardFilterView = new int[] { 2130971375, 2130971376, 2130971377, 2130971378 };

    public static int[] RippleWaveView = new int[] { 2130972365, 2130972366, 2130972368, 2130972369, 2130972370, 2130972371 };

    public static int[] RollingNumberTextView = new int[] { 2130971998 };

    public static int[] RoundImageView = new int[] { 2130970976, 2130970987, 2130971380, 2130971390, 2130971447, 2130971448, 2130971449, 2130972171 };

    public static int[] RoundRectProgressBar = new int[] { 2130971464, 2130971465, 2130971466, 2130971467 };

    public static int[] SampleCommonTipsView = new int[] { 2130968750, 2130969138, 2130971040 };

    public static int[] SelectGenderView = new int[] { 2130969375, 2130972422 };

    public static int[] SingAudioWaveView = new int[] { 2130968701, 2130968784, 2130968800, 2130968802, 2130968812, 2130970241, 2130971088, 2130971096, 2130971131, 2130971292, 2130971297 };

    public static int[] SkinRectLinearLayout = new int[] { 2130969148, 2130971168, 2130971170 };

    public static int[] SmartRefreshLayout = new int[] { 16842986, 16842987, 2130971704, 2130971706, 2130971707, 2130971708, 2130971715, 2130971716, 2130971717, 2130971718, 2130971719, 2130971720, 2130971721, 2130971723, 2130971724, 2130971725, 2130971726, 2130971727, 2130971728, 2130971729, 2130971730, 2130971731, 2130971732, 2130971734, 2130971735, 2130971736, 2130971737, 2130971738, 2130971739, 2130971740, 2130971741, 2130971742, 2130971743, 2130971744, 2130971745, 2130971746, 2130971747 };

    public static int[] SmartRefreshLayout_Layout = new int[] { 2130970963, 2130970964 };

    public static int[] SongInfoItemView = new int[] { 2130971658 };

    public static int[] SpreadView = new int[] { 2130971669, 2130971674, 2130972347 };

    public static int[] StackCardsView = new int[] { 2130968678, 2130969398, 2130969399, 2130969442, 2130969501, 2130970397, 2130970400, 2130971101, 2130971504 };

    public static int[] StateImageView = new int[] { 2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034 };

    public static int[] StateTextView = new int[] { 2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052 };

    public static int[] SvFreeEyeDrawView = new int[] { 2130971827, 2130971828, 2130971829 };

    public static int[] TingRecQuickItemView = new int[] { 2130971327 };

    public static int[] TopArrowView = new int[] { 2130969341 };

    public static int[] TransparentHoleView = new int[] { 2130970295, 2130970296 };

    public static int[] UserCenterFunctionTextView = new int[] { 2130970073 };

    public static int[] UserStatusPendantView = new int[] { 2130971675 };

    public static int[] VerticalRollTextView = new int[] { 2130971423, 2130971424, 2130971425, 2130971426 };

    public static int[] ViewAnimator = new int[] { 2130968697, 2130970330, 2130971205 };

    public static int[] ViewFlipper = new int[] { 2130968774, 2130970021 };

    public static int[] WaveProgressBar3 = new int[] { 2130968801, 2130968803, 2130968804, 2130968806, 2130968807, 2130968808, 2130968809, 2130968810, 2130968811 };

    public static int[] WheelPicker = new int[] { 2130972388, 2130972389, 2130972390, 2130972391, 2130972392, 2130972393, 2130972394, 2130972395, 2130972396, 2130972397, 2130972398, 2130972399, 2130972400, 2130972401, 2130972402, 2130972403, 2130972404, 2130972405, 2130972406, 2130972407, 2130972408 };

    public static int[] Workspace = new int[] { 2130968953, 2130968954, 2130969366 };

    private styleable() {}
  }
}
