/*
 * Declares, as public static final fields, a fixed catalogue of analytics event descriptors for
 * the sound-effect screens and for nearby features such as the play page, the sing-along setting
 * popups, AI-music entries and the room pages. Each constant is built once, when the class is
 * first initialised, by calling the four-argument EasyTraceEvent constructor with a numeric id
 * followed by three label strings. Callers share these instances by reading the fields. There is
 * no mutable state, no method and no required call order. The lone constructor exists only so the
 * class can extend EasyTraceEvent.
 */
package com.zaltatro.android.app.eq;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

/**
 * Every constant is created as a plain EasyTraceEvent rather than as this subclass. An instanceof
 * check against EqEffectTraceEvents is therefore false for each of them, and the subclass serves
 * only as a namespace for the fields. Callers reach them as EqEffectTraceEvents.SomeName.
 */
public class EqEffectTraceEvents extends EasyTraceEvent {
    /**
     * Every constant follows the same argument shape: an int id, a page or feature label, an
     * action label, and a target label. In every line here the action label is one of 点击, 曝光 or
     * 统计. The ids are not kept in numeric order; this first line uses 13830 and the next uses
     * 13829. After checking each line, no two constants share an id. When adding an event, search
     * for the new id first so it stays distinct.
     */
    public static final EasyTraceEvent DjEffectOneKeyClick = new EasyTraceEvent(13830, "蝰蛇音效", "点击", "一键DJ");
    public static final EasyTraceEvent BeatFlashClick = new EasyTraceEvent(13829, "蝰蛇音效", "点击", "节奏闪光");
    /**
     * The click and exposure constants for this popup share their first and third labels. The
     * exposure id is one lower than the click id (14075 against 14074). The same one-apart pairing
     * recurs for the ad constants on the next two lines (13997 against 13996).
     */
    public static final EasyTraceEvent CarEffectAdPopupClick = new EasyTraceEvent(14075, "汽车音效广告弹窗", "点击", "弹窗点击");
    public static final EasyTraceEvent CarEffectAdPopupExposure = new EasyTraceEvent(14074, "汽车音效广告弹窗", "曝光", "弹窗曝光");
    public static final EasyTraceEvent OneKeyDjAdClick = new EasyTraceEvent(13997, "一键DJ广告", "点击", "一键DJ广告");
    public static final EasyTraceEvent OneKeyDjAdExposure = new EasyTraceEvent(13996, "一键DJ广告", "曝光", "一键DJ广告");
    public static final EasyTraceEvent SnakeEffectOneKeyDjClick = new EasyTraceEvent(14126, "蝰蛇音效", "点击", "一键DJ");
    public static final EasyTraceEvent SnakeEffectBeatFlashClick = new EasyTraceEvent(14127, "蝰蛇音效", "点击", "节奏闪光");
    /**
     * The target label here names both the one-key DJ feature and the beat-flash feature, so this
     * statistic is not tied to either single-feature click above.
     */
    public static final EasyTraceEvent SnakeEffectOneKeyDjBeatStat = new EasyTraceEvent(14151, "蝰蛇音效", "统计", "一键DJ与节奏闪光");
    public static final EasyTraceEvent SnakeEffectGuidePromptClick = new EasyTraceEvent(14217, "蝰蛇音效", "点击", "引导提示");
    public static final EasyTraceEvent SnakeEffectGuidePromptExposure = new EasyTraceEvent(14216, "蝰蛇音效", "曝光", "引导提示");
    /**
     * The ids on these three lines run downward by one, 14265, 14264, 14263, while the action
     * switches from 点击 to 统计 for the last two.
     */
    public static final EasyTraceEvent SnakeEffectMarketClick = new EasyTraceEvent(14265, "蝰蛇音效", "点击", "音效市场");
    public static final EasyTraceEvent SnakeEffectSwitchAppStat = new EasyTraceEvent(14264, "蝰蛇音效", "统计", "切换应用");
    public static final EasyTraceEvent SnakeEffectSidebarStat = new EasyTraceEvent(14263, "蝰蛇音效", "统计", "侧边栏");
    /**
     * This id, 14447, sits outside the descending run that follows. The seventeen lines after it
     * take consecutive ids from 14401 down to 14385: 14401 minus 14385 plus one gives 17, one id
     * per line.
     */
    public static final EasyTraceEvent SnakeEffectOpenMoreEnvClick = new EasyTraceEvent(14447, "蝰蛇音效", "点击", "开启更多环境");
    public static final EasyTraceEvent SnakeEffectTapManualScanClick = new EasyTraceEvent(14401, "蝰蛇音效", "点击", "点击我的手动扫描");
    public static final EasyTraceEvent SnakeEffectTapEditEffectClick = new EasyTraceEvent(14400, "蝰蛇音效", "点击", "点击我的编辑音效");
    public static final EasyTraceEvent SnakeEffectTapLocalAudioClick = new EasyTraceEvent(14399, "蝰蛇音效", "点击", "点击我的本地音频");
    public static final EasyTraceEvent SnakeEffectFinishAmbientRecordClick = new EasyTraceEvent(14398, "蝰蛇音效", "点击", "完成环境录音");
    public static final EasyTraceEvent SnakeEffectAmbientRecordClick = new EasyTraceEvent(14397, "蝰蛇音效", "点击", "环境录音");
    public static final EasyTraceEvent SnakeEffectFinishUploadFormClick = new EasyTraceEvent(14396, "蝰蛇音效", "点击", "完成上传表单");
    public static final EasyTraceEvent SnakeEffectUploadFormExposure = new EasyTraceEvent(14395, "蝰蛇音效", "曝光", "上传表单");
    public static final EasyTraceEvent SnakeEffectWantUploadClick = new EasyTraceEvent(14394, "蝰蛇音效", "点击", "我要上传");
    public static final EasyTraceEvent SnakeEffectSquareCommentPageExposure = new EasyTraceEvent(14393, "蝰蛇音效", "曝光", "广场音效评论页");
    public static final EasyTraceEvent SnakeEffectTapSquareEffectClick = new EasyTraceEvent(14392, "蝰蛇音效", "点击", "点击广场音效");
    public static final EasyTraceEvent SnakeEffectTapSquareCategoryClick = new EasyTraceEvent(14391, "蝰蛇音效", "点击", "点击广场分类");
    public static final EasyTraceEvent SnakeEffectTapMyTabClick = new EasyTraceEvent(14390, "蝰蛇音效", "点击", "点击我的tab");
    public static final EasyTraceEvent SnakeEffectTapSquareTabClick = new EasyTraceEvent(14389, "蝰蛇音效", "点击", "点击广场tab");
    public static final EasyTraceEvent SnakeEffectSquareTabExposure = new EasyTraceEvent(14388, "蝰蛇音效", "曝光", "环境广场曝光");
    public static final EasyTraceEvent SnakeEffectCloseMoreEnvClick = new EasyTraceEvent(14387, "蝰蛇音效", "点击", "关闭更多环境");
    public static final EasyTraceEvent SnakeEffectReplaceMoreEnvClick = new EasyTraceEvent(14386, "蝰蛇音效", "点击", "替换更多环境");
    public static final EasyTraceEvent SnakeEffectAddMoreEnvClick = new EasyTraceEvent(14385, "蝰蛇音效", "点击", "新增更多环境");
    /**
     * The material-page exposure uses 14563. Although it shares its first label with the run
     * above, its id lies outside that run.
     */
    public static final EasyTraceEvent SnakeEffectEnvMaterialPageExposure = new EasyTraceEvent(14563, "蝰蛇音效", "曝光", "环境素材内页");
    public static final EasyTraceEvent WoodFishEffectTabExposure = new EasyTraceEvent(124870, "木鱼禅音", "曝光", "音效-环境tab");
    public static final EasyTraceEvent SettingsWoodFishHappyClick = new EasyTraceEvent(124871, "设置", "点击", "木鱼祈福");
    public static final EasyTraceEvent MeditationSongWoodFishClick = new EasyTraceEvent(124872, "禅音歌曲", "点击", "木鱼祈福");
    public static final EasyTraceEvent TodayHappyWoodFishStat = new EasyTraceEvent(124873, "今日祈福", "统计", "木鱼祈福");
    public static final EasyTraceEvent CustomHappinessWoodFishStat = new EasyTraceEvent(124874, "自定义祈福语", "统计", "木鱼祈福");
    public static final EasyTraceEvent EyeBallDurationWoodFishStat = new EasyTraceEvent(124875, "眼球时长", "统计", "木鱼祈福");
    /**
     * The eight lines here take ids counting down from 14634 to 14627. The two colour clicks carry
     * identical strings (14633 and 14631), as do the two 蓝牙闪灯 clicks (14629 and 14628) and the two
     * statistics (14630 and 14627). Each such pair is told apart only by its id.
     */
    public static final EasyTraceEvent BluetoothBlinkKeyClick = new EasyTraceEvent(14634, "蓝牙闪灯", "点击", "灯光K键");
    public static final EasyTraceEvent BluetoothBlinkColorClick = new EasyTraceEvent(14633, "蓝牙闪灯", "点击", "灯光颜色");
    public static final EasyTraceEvent BluetoothBlinkBrightnessClick = new EasyTraceEvent(14632, "蓝牙闪灯", "点击", "灯光亮度");
    public static final EasyTraceEvent BluetoothBlinkColorOtherClick = new EasyTraceEvent(14631, "蓝牙闪灯", "点击", "灯光颜色");
    public static final EasyTraceEvent BluetoothBlinkStat = new EasyTraceEvent(14630, "蓝牙闪灯", "统计", "蓝牙闪灯");
    public static final EasyTraceEvent BluetoothBlinkClick = new EasyTraceEvent(14629, "蓝牙闪灯", "点击", "蓝牙闪灯");
    public static final EasyTraceEvent BluetoothBlinkSelfClick = new EasyTraceEvent(14628, "蓝牙闪灯", "点击", "蓝牙闪灯");
    public static final EasyTraceEvent BluetoothBlinkSelfStat = new EasyTraceEvent(14627, "蓝牙闪灯", "统计", "蓝牙闪灯");
    /**
     * The first label here differs from the two lines after it, while the target label matches
     * their first label. Together the three lines take ids 14694 down to 14692.
     */
    public static final EasyTraceEvent EffectExitAppStat = new EasyTraceEvent(14694, "音效退出应用统计", "统计", "蝰蛇音效");
    public static final EasyTraceEvent SnakeEffectStat = new EasyTraceEvent(14693, "蝰蛇音效", "统计", "蝰蛇音效");
    public static final EasyTraceEvent SnakeEffectClick = new EasyTraceEvent(14692, "蝰蛇音效", "点击", "蝰蛇音效");
    /**
     * The click and exposure on these two lines use 14599 and 14598. The statistic and second
     * click that follow jump to 14874 and 14873, so the four ids are not contiguous.
     */
    public static final EasyTraceEvent SafeListenSongClick = new EasyTraceEvent(14599, "安全听歌", "点击", "安全听歌");
    public static final EasyTraceEvent SafeListenSongExposure = new EasyTraceEvent(14598, "安全听歌", "曝光", "安全听歌");
    public static final EasyTraceEvent SafeListenSongStat = new EasyTraceEvent(14874, "安全听歌", "统计", "安全听歌");
    public static final EasyTraceEvent SafeListenSongTapClick = new EasyTraceEvent(14873, "安全听歌", "点击", "安全听歌");
    /**
     * This line and the next carry identical strings and both use the 统计 action; only their ids,
     * 15074 and 15073, differ. The click on the third line takes the next lower id, 15072.
     */
    public static final EasyTraceEvent WiredHeadsetAutoEnableStat = new EasyTraceEvent(15074, "安全听歌", "统计", "连接有线耳机时自动启用");
    public static final EasyTraceEvent WiredHeadsetAutoEnableStatAlt = new EasyTraceEvent(15073, "安全听歌", "统计", "连接有线耳机时自动启用");
    public static final EasyTraceEvent WiredHeadsetAutoEnableClick = new EasyTraceEvent(15072, "安全听歌", "点击", "连接有线耳机时自动启用");
    /**
     * The five search and home-page events share the first label 音效主页. Their ids descend from
     * 15167 to 15162, skipping 15164.
     */
    public static final EasyTraceEvent SearchResultClick = new EasyTraceEvent(15167, "音效主页", "点击", "搜索后点击");
    public static final EasyTraceEvent EffectHomeSearchClick = new EasyTraceEvent(15166, "音效主页", "点击", "音效主页搜索");
    public static final EasyTraceEvent SearchBoxEnterClick = new EasyTraceEvent(15165, "音效主页", "点击", "进入搜索框");
    public static final EasyTraceEvent HeadsetModelAdClick = new EasyTraceEvent(15163, "音效主页", "点击", "耳机型号广告");
    public static final EasyTraceEvent OfficialMoreEffectPageClick = new EasyTraceEvent(15162, "音效主页", "点击", "官方音效更多页");
    /**
     * Unlike most runs in the class, the ids on these four lines ascend, 15501 to 15504, in line
     * order.
     */
    public static final EasyTraceEvent VirtualEnvExitStat = new EasyTraceEvent(15501, "蝰蛇音效", "统计", "虚拟环境退出");
    public static final EasyTraceEvent VirtualEnvBeforeSleepMusicClick = new EasyTraceEvent(15502, "蝰蛇音效", "点击", "虚拟环境睡前音乐");
    public static final EasyTraceEvent VirtualEnvSwitchClick = new EasyTraceEvent(15503, "蝰蛇音效", "点击", "虚拟环境开关");
    public static final EasyTraceEvent VirtualEnvClick = new EasyTraceEvent(15504, "蝰蛇音效", "点击", "虚拟环境");
    /**
     * ConcertEffectStat and ConcertEffectStatAlt carry identical strings but use ids 15499 and
     * 15517. The click between them takes 15500.
     */
    public static final EasyTraceEvent ConcertEffectStat = new EasyTraceEvent(15499, "蝰蛇音效", "统计", "演唱会音效");
    public static final EasyTraceEvent ConcertEffectClick = new EasyTraceEvent(15500, "蝰蛇音效", "点击", "演唱会音效");
    public static final EasyTraceEvent ConcertEffectStatAlt = new EasyTraceEvent(15517, "蝰蛇音效", "统计", "演唱会音效");
    /**
     * Every constant from here to OneKeyPairStat5 has first label 一键派对. Many repeat a label set
     * exactly, differing only in id and in a numeric name suffix. The suffixes count within each
     * action and do not follow id order. For example, OneKeyPairStat4 uses 16282, which is below
     * OneKeyPairClick8 at 16318 though it appears after it.
     */
    public static final EasyTraceEvent OneKeyPairStat = new EasyTraceEvent(15899, "一键派对", "统计", "一键派对");
    public static final EasyTraceEvent OneKeyPairStatAlt = new EasyTraceEvent(15900, "一键派对", "统计", "一键派对");
    public static final EasyTraceEvent OneKeyPairClick = new EasyTraceEvent(15901, "一键派对", "点击", "一键派对");
    public static final EasyTraceEvent OneKeyPairStat2 = new EasyTraceEvent(15902, "一键派对", "统计", "一键派对");
    public static final EasyTraceEvent OneKeyPairClick2 = new EasyTraceEvent(15903, "一键派对", "点击", "一键派对");
    public static final EasyTraceEvent OneKeyPairExposure = new EasyTraceEvent(15904, "一键派对", "曝光", "一键派对");
    public static final EasyTraceEvent OneKeyPairStat3 = new EasyTraceEvent(15905, "一键派对", "统计", "一键派对");
    public static final EasyTraceEvent OneKeyPairClick3 = new EasyTraceEvent(15906, "一键派对", "点击", "一键派对");
    public static final EasyTraceEvent OneKeyPairClick4 = new EasyTraceEvent(15907, "一键派对", "点击", "一键派对");
    /**
     * The three 派对挑歌 clicks share identical strings. The first two use the adjacent ids 15908 and
     * 15909, while the third jumps to 16045.
     */
    public static final EasyTraceEvent PairSongPickClick = new EasyTraceEvent(15908, "一键派对", "点击", "派对挑歌");
    public static final EasyTraceEvent PairSongPickClick2 = new EasyTraceEvent(15909, "一键派对", "点击", "派对挑歌");
    public static final EasyTraceEvent OneKeyPairClick5 = new EasyTraceEvent(15910, "一键派对", "点击", "一键派对");
    public static final EasyTraceEvent PairSongPickClick3 = new EasyTraceEvent(16045, "一键派对", "点击", "派对挑歌");
    public static final EasyTraceEvent OneKeyPairClick6 = new EasyTraceEvent(16167, "一键派对", "点击", "一键派对");
    public static final EasyTraceEvent OneKeyPairClick7 = new EasyTraceEvent(16206, "一键派对", "点击", "一键派对");
    public static final EasyTraceEvent OneKeyPairClick8 = new EasyTraceEvent(16318, "一键派对", "点击", "一键派对");
    public static final EasyTraceEvent OneKeyPairClick9 = new EasyTraceEvent(16319, "一键派对", "点击", "一键派对");
    public static final EasyTraceEvent OneKeyPairStat4 = new EasyTraceEvent(16282, "一键派对", "统计", "一键派对");
    public static final EasyTraceEvent OneKeyPairClick10 = new EasyTraceEvent(16361, "一键派对", "点击", "一键派对");
    public static final EasyTraceEvent OneKeyPairStat5 = new EasyTraceEvent(16362, "一键派对", "统计", "一键派对");
    /**
     * The exposure on this line and ThreeDRingExposureAlt carry the same strings (ids 128038 and
     * 128042). For these four lines the feature name sits in the first label, with the section
     * name as the target.
     */
    public static final EasyTraceEvent ThreeDRingExposure = new EasyTraceEvent(128038, "3D环绕", "曝光", "蝰蛇音效");
    public static final EasyTraceEvent ThreeDRingStat = new EasyTraceEvent(128040, "3D环绕", "统计", "蝰蛇音效");
    public static final EasyTraceEvent ThreeDRingClick = new EasyTraceEvent(128041, "3D环绕", "点击", "蝰蛇音效");
    public static final EasyTraceEvent ThreeDRingExposureAlt = new EasyTraceEvent(128042, "3D环绕", "曝光", "蝰蛇音效");
    /**
     * Line order does not follow id order here: the four home-page events use 128015, 128017,
     * 128016 and 128018. The exposures take the odd ids and the clicks the even ones.
     */
    public static final EasyTraceEvent SoundEffectHomeExposure = new EasyTraceEvent(128015, "音效蝰蛇主页", "曝光", "音效蝰蛇主页");
    public static final EasyTraceEvent SoundEffectHomeExposureAlt = new EasyTraceEvent(128017, "音效蝰蛇主页", "曝光", "音效蝰蛇主页");
    public static final EasyTraceEvent SoundEffectHomeClick = new EasyTraceEvent(128016, "音效蝰蛇主页", "点击", "音效蝰蛇主页");
    public static final EasyTraceEvent SoundEffectHomeClick2 = new EasyTraceEvent(128018, "音效蝰蛇主页", "点击", "音效蝰蛇主页");
    public static final EasyTraceEvent EarphoneEffectPopupExposure = new EasyTraceEvent(16652, "耳机音效弹窗", "曝光", "耳机音效弹窗");
    public static final EasyTraceEvent EarphoneEffectPopupClick = new EasyTraceEvent(16653, "耳机音效弹窗", "点击", "耳机音效弹窗");
    /**
     * The exposure and the two statistics for the volume popup share all three strings except the
     * action. The two statistics differ only by id, 16863 and 16864.
     */
    public static final EasyTraceEvent VirtualEnvVolumeExposure = new EasyTraceEvent(16862, "虚拟环境音效", "曝光", "虚拟环境音效音量调节弹层");
    public static final EasyTraceEvent VirtualEnvVolumeStat = new EasyTraceEvent(16863, "虚拟环境音效", "统计", "虚拟环境音效音量调节弹层");
    public static final EasyTraceEvent VirtualEnvVolumeStat2 = new EasyTraceEvent(16864, "虚拟环境音效", "统计", "虚拟环境音效音量调节弹层");
    /**
     * The constants from here to OneKeyPairRoomStat take ids between 17725 and 17759, with several
     * ids in that span unused. HostRoomHornClick is the exception at 17850, even though it sits
     * among the 1775x ids.
     */
    public static final EasyTraceEvent SquareHomeExposure = new EasyTraceEvent(17725, "广场页", "曝光", "广场页");
    public static final EasyTraceEvent SquareSearchBoxClick = new EasyTraceEvent(17727, "广场页", "点击", "搜索框");
    public static final EasyTraceEvent SquareCreatePairClick = new EasyTraceEvent(17729, "广场页", "点击", "创建派对按钮");
    public static final EasyTraceEvent SquareRefreshPromptClick = new EasyTraceEvent(17730, "广场页", "点击", "刷新提示");
    public static final EasyTraceEvent SquareFeedRoomClick = new EasyTraceEvent(17732, "广场页", "点击", "feed流具体房间");
    public static final EasyTraceEvent CreatePairPageBackgroundClick = new EasyTraceEvent(17735, "创建派对页", "点击", "官方背景图");
    public static final EasyTraceEvent CreatePairPagePreviewClick = new EasyTraceEvent(17736, "创建派对页", "点击", "预览按钮");
    public static final EasyTraceEvent CreatePairPageDjSongClick = new EasyTraceEvent(17737, "创建派对页", "点击", "选择DJ歌曲按钮");
    public static final EasyTraceEvent CreatePairPageConfirmClick = new EasyTraceEvent(17739, "创建派对页", "点击", "确认按钮");
    public static final EasyTraceEvent CreatePairPageAddClick = new EasyTraceEvent(17740, "创建派对页", "点击", "加号按钮(自定义背景图)");
    public static final EasyTraceEvent PairNameSavePageSaveClick = new EasyTraceEvent(17741, "派对名称填写页", "点击", "保存按钮");
    public static final EasyTraceEvent DjSongListPageClick = new EasyTraceEvent(17742, "DJ歌单页", "点击", "DJ歌单页");
    public static final EasyTraceEvent DjSongListPageStat = new EasyTraceEvent(17743, "DJ歌单页", "统计", "下滑操作");
    public static final EasyTraceEvent DjSongListPageTabClick = new EasyTraceEvent(17744, "DJ歌单页", "点击", "tab栏");
    /**
     * The first label on these lines names both room views in one string, so a single constant is
     * shared by both views, while RoomFollowClick and RoomPairEndPopupExposure use a label for one
     * view only.
     */
    public static final EasyTraceEvent HostRoomAudienceListClick = new EasyTraceEvent(17747, "主控/被控房间页", "点击", "观众列表");
    public static final EasyTraceEvent HostRoomAudienceListStat = new EasyTraceEvent(17748, "主控/被控房间页", "统计", "观众列表");
    public static final EasyTraceEvent HostRoomBeatClick = new EasyTraceEvent(17750, "主控/被控房间页", "点击", "节奏闪光");
    public static final EasyTraceEvent HostRoomShareClick = new EasyTraceEvent(17751, "主控/被控房间页", "点击", "分享按钮");
    public static final EasyTraceEvent HostRoomHornClick = new EasyTraceEvent(17850, "主控/被控房间页", "点击", "声道");
    public static final EasyTraceEvent HostRoomMoreClick = new EasyTraceEvent(17752, "主控/被控房间页", "点击", "更多按钮");
    public static final EasyTraceEvent HostRoomWalkLightClick = new EasyTraceEvent(17753, "主控/被控房间页", "点击", "走马灯按钮");
    public static final EasyTraceEvent HostRoomLikeClick = new EasyTraceEvent(17754, "主控/被控房间页", "点击", "喜爱按钮");
    public static final EasyTraceEvent RoomFollowClick = new EasyTraceEvent(17755, "被控房间页", "点击", "关注按钮");
    public static final EasyTraceEvent RoomPairEndPopupExposure = new EasyTraceEvent(17756, "被控房间页", "曝光", "派对结束提示弹窗");
    public static final EasyTraceEvent HostRoomPlaylistExposure = new EasyTraceEvent(17757, "主控房间页", "曝光", "播放列表页");
    public static final EasyTraceEvent HostRoomPlaylistAddDjClick = new EasyTraceEvent(17758, "主控房间页-播放列表", "点击", "添加DJ歌曲按钮");
    /**
     * This statistic reuses first label 一键派对 from the earlier run, but with a different target
     * label and an id, 17759, taken from the room-page block.
     */
    public static final EasyTraceEvent OneKeyPairRoomStat = new EasyTraceEvent(17759, "一键派对", "统计", "一键派对房间");
    public static final EasyTraceEvent HostRoomChatStat = new EasyTraceEvent(17873, "主控/被控房间页", "统计", "聊天模块");
    /**
     * The field name ends in Click, yet the action string passed is 统计, so the suffix of a field
     * name here does not reliably give the action label sent.
     */
    public static final EasyTraceEvent PersonalFollowClick = new EasyTraceEvent(17874, "主控/被控房间页", "统计", "个人中心关注按钮");
    /**
     * Line order and id order run opposite here, 17933 then 17932, and the same happens for the
     * space-effect pair further down (18037 then 18036).
     */
    public static final EasyTraceEvent SongSheetSearchStat = new EasyTraceEvent(17933, "歌单页", "统计", "搜索模块");
    public static final EasyTraceEvent SongSheetModuleStat = new EasyTraceEvent(17932, "歌单页", "统计", "歌单模块");
    public static final EasyTraceEvent OneKeyDjStat = new EasyTraceEvent(18021, "一键DJ", "统计", "一键DJ");
    /**
     * The exit-button event moves the button into its first label and keeps the private-room page
     * as the target. The exposure on the line above uses the module as its first label instead.
     */
    public static final EasyTraceEvent LyricsPrivateRoomExposure = new EasyTraceEvent(18108, "歌词模块", "曝光", "私密房间页");
    public static final EasyTraceEvent LyricsExitClick = new EasyTraceEvent(18109, "歌词模块退出按钮", "点击", "私密房间页");
    public static final EasyTraceEvent ShareToastExposure = new EasyTraceEvent(18110, "分享按钮toast", "曝光", "房间页");
    public static final EasyTraceEvent ShareToastClick = new EasyTraceEvent(18111, "分享按钮toast", "点击", "房间页");
    public static final EasyTraceEvent SoundEffectSpaceStat = new EasyTraceEvent(18037, "蝰蛇音效", "统计", "空间音效");
    public static final EasyTraceEvent SoundEffectSpaceClick = new EasyTraceEvent(18036, "蝰蛇音效", "点击", "空间音效");
    /**
     * The two in-app launch statistics reuse one string for both the first label and the target.
     * CarEffectHomeStat keeps that same target but changes the first label.
     */
    public static final EasyTraceEvent PairOneKeyStat = new EasyTraceEvent(18313, "端内拉起一键派对", "统计", "端内拉起一键派对");
    public static final EasyTraceEvent PullUpEffectPageStat = new EasyTraceEvent(18312, "端内拉起音效页", "统计", "端内拉起音效页");
    public static final EasyTraceEvent CarEffectHomeStat = new EasyTraceEvent(18422, "汽车音效主页", "统计", "端内拉起音效页");
    public static final EasyTraceEvent MultiTrackFeatureExposure = new EasyTraceEvent(19640, "主页", "曝光", "多音轨功能");
    public static final EasyTraceEvent MultiTrackSwitchClick = new EasyTraceEvent(19641, "主页开关", "点击", "多音轨功能");
    public static final EasyTraceEvent MultiTrackHelpClick = new EasyTraceEvent(19642, "帮助按钮", "点击", "多音轨功能");
    public static final EasyTraceEvent MultiTrackResetClick = new EasyTraceEvent(19643, "重置按钮", "点击", "多音轨功能");
    public static final EasyTraceEvent MultiTrackCommentClick = new EasyTraceEvent(19644, "评论按钮", "点击", "多音轨功能");
    public static final EasyTraceEvent MultiTrackPlayBallClick = new EasyTraceEvent(19645, "播放球", "点击", "多音轨功能");
    public static final EasyTraceEvent MultiTrackShareClick = new EasyTraceEvent(19646, "分享按钮", "点击", "多音轨功能");
    /**
     * MultiTrackPlaylistClick and MultiTrackPlaylistClick2 have identical strings and differ only
     * by id, 19647 and 19650.
     */
    public static final EasyTraceEvent MultiTrackPlaylistClick = new EasyTraceEvent(19647, "播放列表", "点击", "多音轨功能");
    public static final EasyTraceEvent MultiTrackProgressPopupClick = new EasyTraceEvent(19649, "进度弹层", "点击", "多音轨功能");
    public static final EasyTraceEvent MultiTrackPlaylistClick2 = new EasyTraceEvent(19650, "播放列表", "点击", "多音轨功能");
    public static final EasyTraceEvent MultiTrackHomeEffectStat = new EasyTraceEvent(19651, "主页效果面板", "统计", "多音轨功能");
    public static final EasyTraceEvent MultiTrackMoreEffectExposure = new EasyTraceEvent(19652, "更多效果面板", "曝光", "多音轨功能");
    public static final EasyTraceEvent MultiTrackBallClick = new EasyTraceEvent(19653, "音轨球", "点击", "多音轨功能");
    public static final EasyTraceEvent MultiTrackBallStat = new EasyTraceEvent(19654, "音轨球", "统计", "多音轨功能");
    public static final EasyTraceEvent MultiTrackCustomEffectStat = new EasyTraceEvent(19655, "自定义效果", "统计", "多音轨功能");
    /**
     * These two settings-side clicks sit between 19866 and 19868. The two sidebar-entry events
     * after them take the adjacent ids 19912 and 19913, with matching first and target labels.
     */
    public static final EasyTraceEvent ReservedMachineToolClick = new EasyTraceEvent(19866, "音效主页", "点击", "煲机工具");
    public static final EasyTraceEvent SidebarSnakeSettingClick = new EasyTraceEvent(19868, "蝰蛇音效", "点击", "侧边栏-设置");
    public static final EasyTraceEvent SidebarEntryMultiTrackClick = new EasyTraceEvent(19912, "侧边栏设置入口", "点击", "多音轨功能主页");
    public static final EasyTraceEvent SidebarEntryMultiTrackExposure = new EasyTraceEvent(19913, "侧边栏设置入口", "曝光", "多音轨功能主页");
    /**
     * The click and exposure for the member popup reuse one string for both the first label and
     * the target. Their ids, 20245 and 20253, are not adjacent.
     */
    public static final EasyTraceEvent EffectMemberPopupInterceptClick = new EasyTraceEvent(20245, "音效会员弹窗拦截", "点击", "音效会员弹窗拦截");
    public static final EasyTraceEvent EffectMemberPopupInterceptExposure = new EasyTraceEvent(20253, "音效会员弹窗拦截", "曝光", "音效会员弹窗拦截");
    public static final EasyTraceEvent SongSheetEffectDetailExposure = new EasyTraceEvent(20510, "歌单音效详情页", "曝光", "歌单音效");
    public static final EasyTraceEvent SongSheetEffectClick = new EasyTraceEvent(20511, "歌单音效详情页", "点击", "歌单音效");
    public static final EasyTraceEvent SongSheetEffectSettingStat = new EasyTraceEvent(20512, "歌单音效设置页", "统计", "歌单音效");
    public static final EasyTraceEvent SongSheetEffectSettingClick = new EasyTraceEvent(20513, "歌单音效设置页", "点击", "歌单音效");
    /**
     * The two progress-bar statistics carry identical strings and are told apart only by ids
     * 124640 and 124905.
     */
    public static final EasyTraceEvent PlayPageSettingExposure = new EasyTraceEvent(124639, "播放页设置页", "曝光", "播放页设置页");
    public static final EasyTraceEvent ProgressBarEffectStat = new EasyTraceEvent(124640, "进度条动效", "统计", "进度条动效");
    public static final EasyTraceEvent ProgressBarEffectStat2 = new EasyTraceEvent(124905, "进度条动效", "统计", "进度条动效");
    /**
     * This statistic's id, 124411, is lower than those of the lines around it, so ids in this area
     * cannot be assumed to rise with line order.
     */
    public static final EasyTraceEvent MultiTrackPlayParseStat = new EasyTraceEvent(124411, "多音轨播放解析", "统计", "多音轨");
    public static final EasyTraceEvent SnakeEffectBlackMagicStat = new EasyTraceEvent(124668, "蝰蛇音效", "统计", "黑钻蝰蛇官方音效");
    public static final EasyTraceEvent PlayPageMoreProgressClick = new EasyTraceEvent(125002, "播放页-更多", "点击", "进度条频谱");
    /**
     * The task-centre statistic and the tab exposure reverse id order against line order (125121
     * then 125120).
     */
    public static final EasyTraceEvent SingerTaskCenterStat = new EasyTraceEvent(125121, "歌手音效-任务中心", "统计", "歌手音效-任务中心");
    public static final EasyTraceEvent SingerTaskTabExposure = new EasyTraceEvent(125120, "歌手音效tab", "曝光", "歌手音效tab");
    public static final EasyTraceEvent BluetoothInfoNoticeStat = new EasyTraceEvent(125142, "蓝牙信息通知", "统计", "蓝牙信息通知");
    /**
     * The six lines here form three exposure-and-click pairs, each pair sharing its first and
     * target labels, with consecutive ids 125126 through 125131.
     */
    public static final EasyTraceEvent EarphoneBannerExposure = new EasyTraceEvent(125126, "耳机音效内页banner", "曝光", "耳机音效内页banner");
    public static final EasyTraceEvent EarphoneBannerClick = new EasyTraceEvent(125127, "耳机音效内页banner", "点击", "耳机音效内页banner");
    public static final EasyTraceEvent ActivityEarphoneEffectPopupExposure = new EasyTraceEvent(125128, "活动耳机音效弹窗", "曝光", "活动耳机音效弹窗");
    public static final EasyTraceEvent ActivityEarphoneEffectPopupClick = new EasyTraceEvent(125129, "活动耳机音效弹窗", "点击", "活动耳机音效弹窗");
    public static final EasyTraceEvent EarphoneLinkStatusExposure = new EasyTraceEvent(125130, "耳机音效链接状态", "曝光", "耳机音效链接状态");
    public static final EasyTraceEvent EarphoneLinkStatusClick = new EasyTraceEvent(125131, "耳机音效链接状态", "点击", "耳机音效链接状态");
    public static final EasyTraceEvent EffectDetailStat = new EasyTraceEvent(125507, "音效详情页", "统计", "音效详情页");
    /**
     * Most constants from here to LikeButtonClick use target label 音乐魔法 and a first label naming
     * the element shown or touched. MagicButtonClick2 and the few lines after it place 魔法主页 or
     * 魔法按钮 in the target instead.
     */
    public static final EasyTraceEvent FunctionHomeExposure = new EasyTraceEvent(125637, "功能主页", "曝光", "音乐魔法");
    public static final EasyTraceEvent MagicButtonClick = new EasyTraceEvent(125638, "魔法按钮", "点击", "音乐魔法");
    public static final EasyTraceEvent MagicStayDurationStat = new EasyTraceEvent(125639, "停留时长", "统计", "音乐魔法");
    public static final EasyTraceEvent MagicBubbleClick = new EasyTraceEvent(126358, "音乐魔法气泡", "点击", "音乐魔法气泡");
    public static final EasyTraceEvent MagicBubbleExposure = new EasyTraceEvent(126359, "音乐魔法气泡", "曝光", "音乐魔法气泡");
    public static final EasyTraceEvent MagicButtonClick2 = new EasyTraceEvent(126338, "魔法按钮", "点击", "魔法主页");
    /**
     * The name ends in Stat, yet the action string passed is 点击. Its target label 魔法按钮 is the same
     * string that MagicButtonClick uses as its first label.
     */
    public static final EasyTraceEvent SeekMagicStat = new EasyTraceEvent(126339, "求魔法", "点击", "魔法按钮");
    public static final EasyTraceEvent MagicToastExposure = new EasyTraceEvent(126340, "求魔法toast", "曝光", "魔法主页");
    /**
     * The three AI-music events share their first and target labels and take consecutive ids
     * 126553 to 126555, one per action.
     */
    public static final EasyTraceEvent AIMusicExposure = new EasyTraceEvent(126553, "求AI音乐", "曝光", "AI音乐");
    public static final EasyTraceEvent AIMusicClick = new EasyTraceEvent(126554, "求AI音乐", "点击", "AI音乐");
    public static final EasyTraceEvent AIMusicStat = new EasyTraceEvent(126555, "求AI音乐", "统计", "AI音乐");
    /**
     * Lines from here to NewPopupClick pair up by element across a gap: the exposures take 125677
     * to 125679, and the clicks for the same three elements take 125680 to 125682 in the same
     * order.
     */
    public static final EasyTraceEvent RedDotExposure = new EasyTraceEvent(125677, "小红点", "曝光", "音乐魔法");
    public static final EasyTraceEvent NewToastExposure = new EasyTraceEvent(125678, "上新toast", "曝光", "音乐魔法");
    public static final EasyTraceEvent NewPopupExposure = new EasyTraceEvent(125679, "上新弹层", "曝光", "音乐魔法");
    public static final EasyTraceEvent RedDotClick = new EasyTraceEvent(125680, "小红点", "点击", "音乐魔法");
    public static final EasyTraceEvent NewToastClick = new EasyTraceEvent(125681, "上新toast", "点击", "音乐魔法");
    public static final EasyTraceEvent NewPopupClick = new EasyTraceEvent(125682, "上新弹层", "点击", "音乐魔法");
    public static final EasyTraceEvent SingAlongStat = new EasyTraceEvent(125683, "清唱伴奏", "统计", "音乐魔法");
    public static final EasyTraceEvent PlayPageAnimSelectStat = new EasyTraceEvent(125684, "播放页动效选框", "统计", "音乐魔法");
    public static final EasyTraceEvent ShareButtonClick = new EasyTraceEvent(125685, "分享按钮", "点击", "音乐魔法");
    public static final EasyTraceEvent SwitchClick = new EasyTraceEvent(125686, "开关", "点击", "音乐魔法");
    public static final EasyTraceEvent SpeedAdjustStat = new EasyTraceEvent(125687, "变速变调", "统计", "音乐魔法");
    public static final EasyTraceEvent VoiceLevelPopupExposure = new EasyTraceEvent(125843, "变民乐二级面板", "曝光", "音乐魔法");
    public static final EasyTraceEvent VoiceLevelPopupClick = new EasyTraceEvent(125844, "变民乐二级面板", "点击", "音乐魔法");
    public static final EasyTraceEvent LikeButtonClick = new EasyTraceEvent(125845, "点赞按钮", "点击", "音乐魔法");
    /**
     * This exposure uses 128436 and sits among much lower ids. It is the id immediately after the
     * run 128430 to 128435 used by the hardware-settings lines further down.
     */
    public static final EasyTraceEvent StartAnimPopupExposure = new EasyTraceEvent(128436, "音效", "曝光", "开启动画弹窗");
    /**
     * The three video-share statistics carry identical strings (126399 to 126401). The two clicks
     * share one label set with ids 126404 and 126406, with the exposure between them at 126405.
     */
    public static final EasyTraceEvent MagicVideoShareStat = new EasyTraceEvent(126399, "音乐魔法视频分享", "统计", "音乐魔法");
    public static final EasyTraceEvent MagicVideoShareStat2 = new EasyTraceEvent(126400, "音乐魔法视频分享", "统计", "音乐魔法");
    public static final EasyTraceEvent MagicVideoShareStat3 = new EasyTraceEvent(126401, "音乐魔法视频分享", "统计", "音乐魔法");
    public static final EasyTraceEvent MagicShareRollbackStat = new EasyTraceEvent(126403, "音乐魔法分享拉回", "统计", "音乐魔法");
    public static final EasyTraceEvent MagicVideoShareClick = new EasyTraceEvent(126404, "音乐魔法视频分享", "点击", "音乐魔法");
    public static final EasyTraceEvent MagicVideoShareExposure = new EasyTraceEvent(126405, "音乐魔法视频分享", "曝光", "音乐魔法");
    public static final EasyTraceEvent MagicVideoShareClick2 = new EasyTraceEvent(126406, "音乐魔法视频分享", "点击", "音乐魔法");
    /**
     * The spring exposure's target label matches WoodFishEffectTabExposure's target label. The
     * icon click and the statistic use a different target label.
     */
    public static final EasyTraceEvent SpringAtmosphereExposure = new EasyTraceEvent(126489, "春节氛围", "曝光", "音效-环境tab");
    public static final EasyTraceEvent SpringAtmosphereIconClick = new EasyTraceEvent(126490, "春节氛围功能ICON", "点击", "环境音效");
    public static final EasyTraceEvent SpringAtmosphereStat = new EasyTraceEvent(126497, "春节氛围", "统计", "环境音效");
    /**
     * The four icon events form two exposure-and-click pairs with consecutive ids 221624 to
     * 221627. These ids are far above every other id in the class.
     */
    public static final EasyTraceEvent EffectMarketIconExposure = new EasyTraceEvent(221624, "音效市场icon", "曝光", "蝰蛇音效主页");
    public static final EasyTraceEvent EffectMarketIconClick = new EasyTraceEvent(221625, "音效市场icon", "点击", "蝰蛇音效主页");
    public static final EasyTraceEvent EarphoneExclusiveIconExposure = new EasyTraceEvent(221626, "耳机专属icon", "曝光", "蝰蛇音效主页");
    public static final EasyTraceEvent EarphoneExclusiveIconClick = new EasyTraceEvent(221627, "耳机专属icon", "点击", "蝰蛇音效主页");
    /**
     * MagicCommentHomeExposure and MagicCommentListStat share their first and target labels but
     * are split across this block (126335 and 126337), with CommentButtonClick at 126336 between
     * them.
     */
    public static final EasyTraceEvent MagicCommentHomeExposure = new EasyTraceEvent(126335, "魔法评论主页", "曝光", "魔法评论区");
    public static final EasyTraceEvent CommentButtonClick = new EasyTraceEvent(126336, "评论按钮", "点击", "魔法主页");
    /**
     * The eight badge events all share first label 情侣铭牌 and alternate exposure and click across
     * ids 126505 to 126512. The target label names which popup, entry or animation was involved.
     */
    public static final EasyTraceEvent EmotionBadgeExposure = new EasyTraceEvent(126505, "情侣铭牌", "曝光", "功能上线引导弹窗");
    public static final EasyTraceEvent EmotionBadgeClick = new EasyTraceEvent(126506, "情侣铭牌", "点击", "功能上线引导弹窗");
    public static final EasyTraceEvent EmotionRelationPopupExposure = new EasyTraceEvent(126507, "情侣铭牌", "曝光", "达成情侣关系弹窗");
    public static final EasyTraceEvent EmotionRelationPopupClick = new EasyTraceEvent(126508, "情侣铭牌", "点击", "达成情侣关系弹窗");
    public static final EasyTraceEvent EmotionBadgeEntryExposure = new EasyTraceEvent(126509, "情侣铭牌", "曝光", "一起听情侣铭牌入口");
    public static final EasyTraceEvent EmotionBadgeEntryClick = new EasyTraceEvent(126510, "情侣铭牌", "点击", "一起听情侣铭牌入口");
    public static final EasyTraceEvent EmotionBadgeGuideExposure = new EasyTraceEvent(126511, "情侣铭牌", "曝光", "推荐页/我的页情侣铭牌引导动画");
    public static final EasyTraceEvent EmotionBadgeGuideClick = new EasyTraceEvent(126512, "情侣铭牌", "点击", "推荐页/我的页情侣铭牌引导动画");
    public static final EasyTraceEvent MagicCommentListStat = new EasyTraceEvent(126337, "魔法评论主页", "统计", "魔法评论区");
    public static final EasyTraceEvent SingingListStat = new EasyTraceEvent(126485, "唠叨榜单", "统计", "音乐魔法");
    public static final EasyTraceEvent SingingListExposure = new EasyTraceEvent(126486, "唠叨榜单", "曝光", "音乐魔法");
    public static final EasyTraceEvent SingingListClick = new EasyTraceEvent(126487, "唠叨榜单", "点击", "音乐魔法");
    /**
     * The three bar events share target label 搜索 and take ids 127005 to 127007. The click and
     * close variants carry their sub-element inside the first label, joined by a hyphen.
     */
    public static final EasyTraceEvent AIMusicBarExposure = new EasyTraceEvent(127005, "AI音乐bar", "曝光", "搜索");
    public static final EasyTraceEvent AIMusicBarClick = new EasyTraceEvent(127006, "AI音乐bar-应用全部", "点击", "搜索");
    public static final EasyTraceEvent AIMusicBarCloseClick = new EasyTraceEvent(127007, "AI音乐bar-关闭开关", "点击", "搜索");
    /**
     * AIMusicListExposure and AIMusicListExposure2 carry identical strings, as do AIMusicListClick
     * and AIMusicListClick2. The suffix only separates ids 127175 from 127177 and 127176 from
     * 127178.
     */
    public static final EasyTraceEvent AIMusicListExposure = new EasyTraceEvent(127175, "AI音乐", "曝光", "歌单");
    public static final EasyTraceEvent AIMusicListClick = new EasyTraceEvent(127176, "AI音乐", "点击", "歌单");
    public static final EasyTraceEvent AIMusicListExposure2 = new EasyTraceEvent(127177, "AI音乐", "曝光", "歌单");
    public static final EasyTraceEvent AIMusicListClick2 = new EasyTraceEvent(127178, "AI音乐", "点击", "歌单");
    public static final EasyTraceEvent AIMusicListStat = new EasyTraceEvent(127179, "AI音乐", "统计", "歌单");
    public static final EasyTraceEvent AIMusicStatusBarClick = new EasyTraceEvent(127180, "AI音乐状态条", "点击", "播放队列");
    public static final EasyTraceEvent AIMusicStatusBarExposure = new EasyTraceEvent(127181, "AI音乐状态条", "曝光", "播放队列");
    public static final EasyTraceEvent SongSheetAIMusicClick = new EasyTraceEvent(127182, "歌单AI音乐", "点击", "AI音乐");
    /**
     * The tag exposure and click reverse id order against line order (127274 then 127273).
     */
    public static final EasyTraceEvent AIMusicSheetTagExposure = new EasyTraceEvent(127274, "AI音乐歌单标签", "曝光", "歌单专属推荐");
    public static final EasyTraceEvent AIMusicSheetTagClick = new EasyTraceEvent(127273, "AI音乐歌单标签", "点击", "歌单专属推荐");
    public static final EasyTraceEvent FullSceneVoiceSheetExposure = new EasyTraceEvent(127428, "全景声音质歌单", "曝光", "歌单");
    public static final EasyTraceEvent FullSceneVoiceSheetStat = new EasyTraceEvent(127430, "全景声音质歌单", "统计", "歌单");
    public static final EasyTraceEvent AIMusicFlipExposure = new EasyTraceEvent(127623, "AI音乐翻转动效", "曝光", "AI音乐");
    public static final EasyTraceEvent AIMusicFlipClick = new EasyTraceEvent(127624, "AI音乐翻转动效", "点击", "AI音乐");
    public static final EasyTraceEvent AIMusicFlipStat = new EasyTraceEvent(127625, "AI音乐翻转动效", "统计", "AI音乐");
    public static final EasyTraceEvent AIMusicEntryClick = new EasyTraceEvent(127626, "AI音乐入口", "点击", "AI音乐");
    public static final EasyTraceEvent TransformerAIMusicClick = new EasyTraceEvent(128036, "变乐器", "点击", "AI音乐");
    public static final EasyTraceEvent SingWithAIClick = new EasyTraceEvent(128037, "用AI唱", "点击", "AI音乐");
    /**
     * Five events share first label 歌单设置听感弹窗 and target 歌单编辑页 across ids 128175 to 128179. The
     * three clicks are told apart only by id, and so are the two exposures.
     */
    public static final EasyTraceEvent SongSheetSettingExposure = new EasyTraceEvent(128175, "歌单设置听感弹窗", "曝光", "歌单编辑页");
    public static final EasyTraceEvent SongSheetSettingClick = new EasyTraceEvent(128176, "歌单设置听感弹窗", "点击", "歌单编辑页");
    public static final EasyTraceEvent SongSheetSettingClick2 = new EasyTraceEvent(128177, "歌单设置听感弹窗", "点击", "歌单编辑页");
    public static final EasyTraceEvent SongSheetSettingExposure2 = new EasyTraceEvent(128178, "歌单设置听感弹窗", "曝光", "歌单编辑页");
    public static final EasyTraceEvent SongSheetSettingClick3 = new EasyTraceEvent(128179, "歌单设置听感弹窗", "点击", "歌单编辑页");
    public static final EasyTraceEvent VoiceTabExposure = new EasyTraceEvent(128180, "变听感tab", "曝光", "变听感tab");
    public static final EasyTraceEvent VoiceTabClick = new EasyTraceEvent(128181, "变听感tab", "点击", "变听感tab");
    public static final EasyTraceEvent VoiceTabClick2 = new EasyTraceEvent(128182, "变听感tab", "点击", "变听感tab");
    /**
     * The landscape-player lines split their target labels between a settings click, a switch
     * click and an overall statistic, all under the same first label.
     */
    public static final EasyTraceEvent LandscapePlayerMvSettingClick = new EasyTraceEvent(128395, "横屏播放器", "点击", "横屏MV伴唱参数设置");
    public static final EasyTraceEvent LandscapePlayerMvSwitchClick = new EasyTraceEvent(128396, "横屏播放器", "点击", "横屏MV伴唱开关");
    public static final EasyTraceEvent LandscapePlayerMvStat = new EasyTraceEvent(128397, "横屏播放器", "统计", "横屏MV伴唱");
    public static final EasyTraceEvent SingAccompanimentAIClick = new EasyTraceEvent(128661, "伴唱", "点击", "AI和声");
    public static final EasyTraceEvent SingAccompanimentTuneClick = new EasyTraceEvent(128662, "伴唱", "点击", "变调");
    /**
     * The microphone-permission and smart-follow clicks reverse id order against line order
     * (128793 then 128792).
     */
    public static final EasyTraceEvent SingAccompanimentMicPermissionClick = new EasyTraceEvent(128793, "伴唱", "点击", "开启麦克风权限");
    public static final EasyTraceEvent SingAccompanimentSmartFollowClick = new EasyTraceEvent(128792, "伴唱", "点击", "智能跟唱");
    public static final EasyTraceEvent PlayPageFirstScreenExposure = new EasyTraceEvent(128183, "播放页首屏", "曝光", "播放页");
    public static final EasyTraceEvent PlayPageClick = new EasyTraceEvent(128184, "播放页首屏", "点击", "播放页");
    public static final EasyTraceEvent PlayPageSingSettingPopupExposure = new EasyTraceEvent(128185, "伴唱设置弹窗", "曝光", "播放页");
    public static final EasyTraceEvent PlayPageSingSettingPopupClick = new EasyTraceEvent(128186, "伴唱设置弹窗", "点击", "播放页");
    public static final EasyTraceEvent PlayPageSingSettingPopupStat = new EasyTraceEvent(128187, "伴唱设置弹窗", "统计", "播放页");
    public static final EasyTraceEvent PlayPageMoreToolbarExposure = new EasyTraceEvent(128188, "更多工具栏", "曝光", "播放页");
    public static final EasyTraceEvent PlayPageMoreToolbarClick = new EasyTraceEvent(128189, "更多工具栏", "点击", "播放页");
    public static final EasyTraceEvent PlayPageMoreToolbarClick2 = new EasyTraceEvent(128190, "更多工具栏", "点击", "播放页");
    public static final EasyTraceEvent PlayPageSpeedPopupClick = new EasyTraceEvent(128191, "调速升降调弹窗", "点击", "播放页");
    public static final EasyTraceEvent PlayPageSpeedPopupClick2 = new EasyTraceEvent(128192, "调速升降调弹窗", "点击", "播放页");
    public static final EasyTraceEvent PlayPageMoreToolbarExposure2 = new EasyTraceEvent(128199, "更多工具栏", "曝光", "播放页");
    public static final EasyTraceEvent PlayPageMoreToolbarClick3 = new EasyTraceEvent(128200, "更多工具栏", "点击", "播放页");
    public static final EasyTraceEvent PlayPageRhythmPopupExposure = new EasyTraceEvent(128201, "节奏闪光弹窗", "曝光", "播放页");
    public static final EasyTraceEvent PlayPageRhythmPopupClick = new EasyTraceEvent(128202, "节奏闪光弹窗", "点击", "播放页");
    public static final EasyTraceEvent PlayPageRhythmPopupClick2 = new EasyTraceEvent(128203, "节奏闪光弹窗", "点击", "播放页");
    public static final EasyTraceEvent PlayPageRhythmPopupClick3 = new EasyTraceEvent(128204, "节奏闪光弹窗", "点击", "播放页");
    public static final EasyTraceEvent PlayPageMoreToolbarExposure3 = new EasyTraceEvent(128193, "更多工具栏", "曝光", "播放页");
    public static final EasyTraceEvent PlayPageMoreToolbarClick4 = new EasyTraceEvent(128194, "更多工具栏", "点击", "播放页");
    public static final EasyTraceEvent PlayPageMagicPopupExposure = new EasyTraceEvent(128195, "变乐器弹窗", "曝光", "播放页");
    public static final EasyTraceEvent PlayPageMagicPopupClick = new EasyTraceEvent(128196, "变乐器弹窗", "点击", "播放页");
    public static final EasyTraceEvent PlayPageMagicPopupClick2 = new EasyTraceEvent(128197, "变乐器弹窗", "点击", "播放页");
    public static final EasyTraceEvent PlayPageMagicPopupClick3 = new EasyTraceEvent(128198, "变乐器弹窗", "点击", "播放页");
    /**
     * The target label on these three lines names the portrait play page. The statistic after them
     * instead targets the landscape and portrait switch, while its first label names the listening
     * feel of the boost effect.
     */
    public static final EasyTraceEvent PortraitPlayPageExternalStat = new EasyTraceEvent(128295, "外放增强引导弹窗", "统计", "竖屏播放页");
    public static final EasyTraceEvent ExternalBoostRecommendExposure = new EasyTraceEvent(128296, "外放增强推荐弹窗", "曝光", "竖屏播放页");
    public static final EasyTraceEvent ExternalBoostRecommendClick = new EasyTraceEvent(128297, "外放增强推荐弹窗", "点击", "竖屏播放页");
    public static final EasyTraceEvent LandscapePortraitSwitchStat = new EasyTraceEvent(128298, "外放增强音效听感", "统计", "横竖屏切换");
    /**
     * These six lines use consecutive ids 128430 to 128435. The first label moves from the
     * settings screen itself to the two entry screens that lead to it.
     */
    public static final EasyTraceEvent SonyEarphoneQuickPlayConnectedExposure = new EasyTraceEvent(128430, "Sony耳机音箱快捷播放设置", "曝光", "连接且授权成功页");
    public static final EasyTraceEvent SonyEarphoneQuickPlayCheckClick = new EasyTraceEvent(128431, "Sony耳机音箱快捷播放设置", "点击", "勾选音乐内容项");
    public static final EasyTraceEvent SonyEarphoneQuickPlayConnectClick = new EasyTraceEvent(128432, "Sony耳机音箱快捷播放设置", "点击", "连接授权");
    public static final EasyTraceEvent SmartHardwareSonyEntryClick = new EasyTraceEvent(128433, "智能硬件", "点击", "Sony耳机音箱快捷播放设置入口");
    public static final EasyTraceEvent GeneralToolsSmartHardwareEntryClick = new EasyTraceEvent(128434, "通用功能与工具", "点击", "智能硬件入口");
    public static final EasyTraceEvent GeneralToolsSmartHardwareEntryExposure = new EasyTraceEvent(128435, "通用功能与工具", "曝光", "智能硬件入口");
    public static final EasyTraceEvent SuniEarphoneStat = new EasyTraceEvent(128467, "索尼耳机", "统计", "连接成功");
    /**
     * The three bubble events under first label 播放页 list ids in descending line order, 128537 to
     * 128539 read upward, with the statistic recording a successful switch-on.
     */
    public static final EasyTraceEvent PlayPageEffectBubbleStat = new EasyTraceEvent(128537, "播放页", "统计", "音效气泡成功开启音效");
    public static final EasyTraceEvent PlayPageEffectBubbleClick = new EasyTraceEvent(128538, "播放页", "点击", "音效气泡");
    public static final EasyTraceEvent PlayPageEffectBubbleExposure = new EasyTraceEvent(128539, "播放页", "曝光", "音效气泡");
    public static final EasyTraceEvent AdVipClick = new EasyTraceEvent(128791, "广告音质会员", "点击", "点击取消自动进入广告");
    public static final EasyTraceEvent SoundQualityAdClick = new EasyTraceEvent(128554, "音质", "点击", "音质面板运营广告位");
    public static final EasyTraceEvent SoundQualityAdExposure = new EasyTraceEvent(128555, "音质", "曝光", "音质面板运营广告位");
    /**
     * The two dialect exposures share first label and action and differ in their target label, a
     * tag versus a panel. The click takes the next id, 128903.
     */
    public static final EasyTraceEvent DialectSongExposure = new EasyTraceEvent(128901, "方言歌曲", "曝光", "方言标签曝光");
    public static final EasyTraceEvent DialectSongExposure2 = new EasyTraceEvent(128902, "方言歌曲", "曝光", "方言面板曝光");
    public static final EasyTraceEvent DialectSongClick = new EasyTraceEvent(128903, "方言歌曲", "点击", "方言面板点击");

    /**
     * Only this class or code in its package or subclasses can call the constructor. It passes 0
     * and null to a two-argument EasyTraceEvent constructor, so any instance made this way carries
     * no id of its own and none of the label strings the constants use.
     */
    protected EqEffectTraceEvents() {
        super(0, null);
    }
}
