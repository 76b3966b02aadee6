/*
 * Fills a map supplied by the caller with RouteInfo entries for the "Listen" group, keyed by
 * integer id, and reports that group name through getName. Both methods first offer the call to
 * SwordProxy when SwordSwitches.switches2 is set. If the proxy reports isSupported, getName
 * returns the proxy's result and loadInto adds nothing. Otherwise getName returns the literal name
 * and loadInto runs every Map.put in source order. When an id is repeated, the entry written last
 * is the one the map keeps. The method only adds to the map and never clears it, so the caller
 * decides what else the map holds.
 */
package com.zaltatro.common.page.router.mapping;

import com.zaltatro.android.kgrouter.template.IRouteModule;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import route.RouteInfo;

import java.util.Map;

/**
 * KGRouter初始化信息
 */
public final class KGRouter_Listen_Mapping implements IRouteModule {

    /**
     * Falls back to the same "Listen" string that every RouteInfo.create call in loadInto passes
     * as its group argument, so the module name and its entries agree unless the proxy supplies a
     * different name.
     */
    @Override
    public String getName() {
        // When switches2 is null, proxy0Arg is never called and the method goes straight to the
        // literal name.
        if (SwordSwitches.switches2 != null) {
            // The long constant is passed unchanged to proxy0Arg together with this instance. Its
            // value is not interpreted anywhere in this class.
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 113447266310677L);
            if (proxy.isSupported) {
                // The proxy's result is cast to String, so a result of any other type fails here
                // with a ClassCastException instead of falling back to the literal name.
                return (java.lang.String) proxy.result;
            }
        }
        // Reached when switches2 is null or when the proxy does not support the call.
        return "Listen";
    }

    /**
     * The caller must pass a non-null, writable map. On the fallback path, a null map throws a
     * NullPointerException at the first put. Keys already in the map are replaced when one of the
     * ids below matches them.
     */
    @Override
    public void loadInto(Map<java.lang.Integer, RouteInfo> routes) {
        // The || short-circuits, so proxy1Arg is consulted only when switches2 is non-null. A
        // supported result skips every put below. Without the proxy, 116 puts run; after repeated
        // ids collapse, they leave 98 distinct keys.
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(routes, this, 113451561277974L).isSupported) {
            // Each entry uses the same integer as both its map key and the first argument to
            // create, so a lookup by key returns an entry that carries that id. The last argument
            // names the target class as a string rather than as a class literal.
            routes.put(891834543, RouteInfo.create(891834543, 2, "Listen", "com.zaltatro.android.musiccard.ShareMusicCardActivity"));
            routes.put(397815965, RouteInfo.create(397815965, 1, "Listen", "com.zaltatro.android.app.file.ui.FileSelectFragment"));
            // Id 939954335 is put seven times in this method. This entry and the later ones for
            // MiniFlexoWebFragment, EvvivoWebFragment, EvvivoHpmFragment, KGFelxoWebDailogFragment
            // and KGStudySongFelxoWebFragment are each replaced. Only the final
            // VKGFelxoWebFragment entry remains.
            routes.put(939954335, RouteInfo.create(939954335, 1, "Listen", "com.zaltatro.android.app.flexowebview.KGFelxoWebFragment"));
            // Id 214770979 is put again later for AikRankWebFragment, and that entry replaces this
            // KGEvleNiaFragment one.
            routes.put(214770979, RouteInfo.create(214770979, 1, "Listen", "com.zaltatro.android.app.flexowebview.KGEvleNiaFragment"));
            routes.put(428811194, RouteInfo.create(428811194, 2, "Listen", "com.zaltatro.android.app.flexowebview.KGFlexoWebNoLaunchModeActivity"));
            routes.put(923340312, RouteInfo.create(923340312, 2, "Listen", "com.zaltatro.android.app.flexowebview.MiniAppFlexoWebActivity"));
            routes.put(321081216, RouteInfo.create(321081216, 1, "Listen", "com.zaltatro.android.app.flexowebview.VmTransparentWebFragment"));
            routes.put(625312819, RouteInfo.create(625312819, 1, "Listen", "com.zaltatro.android.app.flexowebview.page.DialogKGFelxoWebFragment"));
            routes.put(513202759, RouteInfo.create(513202759, 2, "Listen", "com.zaltatro.android.app.flexowebview.page.DialogWebActivity"));
            routes.put(389854165, RouteInfo.create(389854165, 1, "Listen", "com.zaltatro.android.app.flexowebview.KGImmersionWebFragment"));
            routes.put(186525298, RouteInfo.create(186525298, 1, "Listen", "com.zaltatro.android.app.flexowebview.KGFelxoWebActivity.KGFelxoWebFragment2"));
            routes.put(400915373, RouteInfo.create(400915373, 1, "Listen", "com.zaltatro.android.app.miniapp.home.SimpleMiniAppFragment"));
            routes.put(314227975, RouteInfo.create(314227975, 1, "Listen", "com.zaltatro.android.app.miniapp.main.page.h5pkg.H5MainPage"));
            routes.put(338693842, RouteInfo.create(338693842, 1, "Listen", "com.zaltatro.android.app.miniapp.main.page.h5pkg.H5StartPage"));
            // This second use of 939954335 replaces KGFelxoWebFragment, and a later put with the
            // same id replaces it in turn.
            routes.put(939954335, RouteInfo.create(939954335, 1, "Listen", "com.zaltatro.android.app.miniapp.main.page.MiniFlexoWebFragment"));
            routes.put(619232918, RouteInfo.create(619232918, 1, "Listen", "com.zaltatro.android.app.about.config.ConfigFragment"));
            routes.put(739393873, RouteInfo.create(739393873, 2, "Listen", "com.zaltatro.android.app.lyrics_video.LyricsAlbumActivity"));
            routes.put(915711431, RouteInfo.create(915711431, 2, "Listen", "com.zaltatro.android.app.userfeedback.FeedBackFragment"));
            routes.put(991295849, RouteInfo.create(991295849, 2, "Listen", "com.zaltatro.android.app.userfeedback.FeedbackHelpActivity"));
            routes.put(547735225, RouteInfo.create(547735225, 1, "Listen", "com.zaltatro.android.app.voicehelper.debug.DebugFragment"));
            routes.put(683425417, RouteInfo.create(683425417, 1, "Listen", "com.zaltatro.android.app.voicehelper.AiDeviceFragment"));
            routes.put(414713692, RouteInfo.create(414713692, 1, "Listen", "com.zaltatro.android.app.DemoPlayerFragment"));
            routes.put(280243857, RouteInfo.create(280243857, 1, "Listen", "com.zaltatro.android.app.ElderModeLaunchFragment"));
            routes.put(527745877, RouteInfo.create(527745877, 2, "Listen", "com.zaltatro.android.app.TeenagerLaunchActivity"));
            routes.put(354041868, RouteInfo.create(354041868, 2, "Listen", "com.zaltatro.android.chinaMobile.NewMonthlyChinaMobileActivity"));
            routes.put(862404017, RouteInfo.create(862404017, 1, "Listen", "com.zaltatro.android.chinaMobile.NewMonthlyChianMobileFragment"));
            // Another put with id 939954335. It replaces the MiniFlexoWebFragment entry and lasts
            // only until the next put with that id.
            routes.put(939954335, RouteInfo.create(939954335, 1, "Listen", "com.zaltatro.android.evvivo.net.EvvivoWebFragment"));
            routes.put(410322961, RouteInfo.create(410322961, 1, "Listen", "com.zaltatro.android.evvivo.net.EvvivoWebDialogFragment"));
            routes.put(939954335, RouteInfo.create(939954335, 1, "Listen", "com.zaltatro.android.evvivo.net.EvvivoHpmFragment"));
            // Id 128747719 is written three times: here, then for TransparentWebFragment, then for
            // WebFragment. WebFragment is the entry left in the map.
            routes.put(128747719, RouteInfo.create(128747719, 1, "Listen", "com.zaltatro.android.useraccount.VIPInfoIndependFragment"));
            routes.put(781875273, RouteInfo.create(781875273, 1, "Listen", "com.zaltatro.android.useraccount.VIPInfoDependFragment"));
            routes.put(314065515, RouteInfo.create(314065515, 1, "Listen", "com.zaltatro.android.useraccount.AuthResultFragment"));
            // Replaces VIPInfoIndependFragment under 128747719, and is itself replaced by the
            // WebFragment entry further down.
            routes.put(128747719, RouteInfo.create(128747719, 1, "Listen", "com.zaltatro.android.useraccount.TransparentWebFragment"));
            routes.put(561407322, RouteInfo.create(561407322, 1, "Listen", "com.zaltatro.android.useraccount.WalletWithdrawGuideFragment"));
            routes.put(140331613, RouteInfo.create(140331613, 1, "Listen", "com.zaltatro.android.useraccount.LivingAuthFragment"));
            routes.put(617766499, RouteInfo.create(617766499, 2, "Listen", "com.zaltatro.android.useraccount.ModifyUserJobActivity"));
            routes.put(451438895, RouteInfo.create(451438895, 2, "Listen", "com.zaltatro.android.useraccount.ModifyUserInfoActivity"));
            routes.put(363468419, RouteInfo.create(363468419, 1, "Listen", "com.zaltatro.android.useraccount.vippage.webviewdialog.VipWebviewDialogFragment"));
            routes.put(215428744, RouteInfo.create(215428744, 1, "Listen", "com.zaltatro.android.useraccount.vippage.VipFelxoWebFragment"));
            routes.put(846140426, RouteInfo.create(846140426, 1, "Listen", "com.zaltatro.android.useraccount.IdentityAuthFragment"));
            // Id 185718369 is reused later for SkinMainWebH5Fragment, so this SkinMainFragment
            // entry does not survive the method.
            routes.put(185718369, RouteInfo.create(185718369, 1, "Listen", "com.zaltatro.android.skin.SkinMainFragment"));
            routes.put(260168322, RouteInfo.create(260168322, 1, "Listen", "com.zaltatro.android.skin.SkinSearchActivity"));
            routes.put(532524538, RouteInfo.create(532524538, 1, "Listen", "com.zaltatro.android.skin.SkinLocalSolidColorFragment"));
            routes.put(481157523, RouteInfo.create(481157523, 2, "Listen", "com.zaltatro.android.skin.SkinBackgroundActivity"));
            routes.put(502792757, RouteInfo.create(502792757, 2, "Listen", "com.zaltatro.android.setting.activity.SettingSubActivity"));
            routes.put(724419747, RouteInfo.create(724419747, 2, "Listen", "com.zaltatro.android.setting.activity.ClearCachedFileActivity"));
            routes.put(458041768, RouteInfo.create(458041768, 1, "Listen", "com.zaltatro.android.setting.activity.privacy.PrivacySettingsFragment"));
            routes.put(578005581, RouteInfo.create(578005581, 1, "Listen", "com.zaltatro.android.setting.activity.privacy.ContentAdClipboardPrivacySettingFragment"));
            routes.put(893883515, RouteInfo.create(893883515, 1, "Listen", "com.zaltatro.android.setting.activity.privacy.ClipboardPrivacySettingFragment"));
            routes.put(177997661, RouteInfo.create(177997661, 1, "Listen", "com.zaltatro.android.setting.activity.privacy.OtherPrivacySettingFragment"));
            routes.put(828781656, RouteInfo.create(828781656, 1, "Listen", "com.zaltatro.android.setting.activity.privacy.PrivacySettingCommonFragment"));
            routes.put(478879766, RouteInfo.create(478879766, 1, "Listen", "com.zaltatro.android.setting.activity.QualityDownloadFragment"));
            routes.put(417444148, RouteInfo.create(417444148, 1, "Listen", "com.zaltatro.android.syvavo.SharePosterFragment"));
            routes.put(594585196, RouteInfo.create(594585196, 1, "Listen", "com.zaltatro.android.syvavo.SelectLyricActivity"));
            routes.put(343098756, RouteInfo.create(343098756, 1, "Listen", "com.zaltatro.android.splash.record.SplashRecordFragment"));
            routes.put(834170377, RouteInfo.create(834170377, 1, "Listen", "com.zaltatro.android.chinanet.NewMonthlyChianNetFragment"));
            routes.put(433314998, RouteInfo.create(433314998, 1, "Listen", "com.zaltatro.android.msgcenter.MessageNoFollowUserFragment"));
            // Id 421069272 is written three times: TrafficInspireMessageFragment here, then
            // MessageListFragment, then VmAggregateMessageFragment. The last of these is kept.
            routes.put(421069272, RouteInfo.create(421069272, 1, "Listen", "com.zaltatro.android.msgcenter.TrafficInspireMessageFragment"));
            routes.put(681284737, RouteInfo.create(681284737, 1, "Listen", "com.zaltatro.android.msgcenter.MessageConterNotificationFragment"));
            routes.put(499108351, RouteInfo.create(499108351, 1, "Listen", "com.zaltatro.android.msgcenter.MessageOfficialTagsFragment"));
            // Id 191095767 is written four times: MessageCenterFragment, MessageCenterFragmentA
            // twice, and MessageTabFragment last. The map therefore ends with MessageTabFragment
            // under this id.
            routes.put(191095767, RouteInfo.create(191095767, 1, "Listen", "com.zaltatro.android.msgcenter.MessageCenterFragment"));
            // A later put repeats this exact id and class name. Both copies are still replaced,
            // because the MessageTabFragment put with the same id comes after them.
            routes.put(191095767, RouteInfo.create(191095767, 1, "Listen", "com.zaltatro.android.msgcenter.MessageCenterFragmentA"));
            routes.put(421069272, RouteInfo.create(421069272, 1, "Listen", "com.zaltatro.android.msgcenter.MessageListFragment"));
            routes.put(524311181, RouteInfo.create(524311181, 1, "Listen", "com.zaltatro.android.msgcenter.MessageConterChatFragment"));
            routes.put(931918593, RouteInfo.create(931918593, 1, "Listen", "com.zaltatro.android.msgcenter.SubscribeWeChatAccountFragment"));
            routes.put(116751992, RouteInfo.create(116751992, 2, "Listen", "com.zaltatro.android.share.countersign.CounterSignActivity"));
            routes.put(677759154, RouteInfo.create(677759154, 1, "Listen", "com.zaltatro.android.share.ShareRendaLorAllFragment"));
            routes.put(239636533, RouteInfo.create(239636533, 2, "Listen", "com.zaltatro.android.share.dynamic.SolraFenFullActivity"));
            routes.put(823505985, RouteInfo.create(823505985, 2, "Listen", "com.zaltatro.android.share.dynamic.SolraFenActivity"));
            routes.put(977618812, RouteInfo.create(977618812, 2, "Listen", "com.zaltatro.android.share.ixneza.activity.ShareImgCardActivity"));
            routes.put(775825527, RouteInfo.create(775825527, 1, "Listen", "com.zaltatro.android.share.ShareWxStatusFragment"));
            routes.put(326648226, RouteInfo.create(326648226, 1, "Listen", "com.zaltatro.android.qrcodescan.QRCodeScanFragment"));
            routes.put(522665246, RouteInfo.create(522665246, 1, "Listen", "com.zaltatro.android.qrcodescan.UserQRCodeFragment"));
            // One more put with 939954335, replacing whichever entry with that id was written
            // before it. Two further puts with the same id follow.
            routes.put(939954335, RouteInfo.create(939954335, 1, "Listen", "com.zaltatro.framework.valrenix.h5dailog.KGFelxoWebDailogFragment"));
            routes.put(153524568, RouteInfo.create(153524568, 1, "Listen", "com.zaltatro.framework.valrenix.ui.valbenia.ValbeNiaWebFragment"));
            routes.put(711536491, RouteInfo.create(711536491, 2, "Listen", "com.zaltatro.framework.valrenix.ui.valbenia.ValbeNiaWebActivity"));
            // Id 528178838 is used again for UploadLogDebugFragment, which replaces this
            // DevopsEnvironmentFragment entry.
            routes.put(528178838, RouteInfo.create(528178838, 1, "Listen", "com.norratra.cylevel.test.DevopsEnvironmentFragment"));
            routes.put(964107179, RouteInfo.create(964107179, 2, "Listen", "com.norratra.cylevel.test.DebugActivity"));
            routes.put(777294448, RouteInfo.create(777294448, 1, "Listen", "com.zaltatro.android.app.flexowebview.KGFelxoWebNestedFragment"));
            routes.put(939954335, RouteInfo.create(939954335, 1, "Listen", "com.zaltatro.android.app.flexowebview.KGStudySongFelxoWebFragment"));
            // This is the seventh and last put with 939954335, so a lookup by that id after
            // loadInto returns this VKGFelxoWebFragment entry.
            routes.put(939954335, RouteInfo.create(939954335, 1, "Listen", "com.zaltatro.android.app.flexowebview.VKGFelxoWebFragment"));
            routes.put(577927894, RouteInfo.create(577927894, 1, "Listen", "com.zaltatro.android.app.util.survey.lite.LiteSurveyFragment"));
            routes.put(325585641, RouteInfo.create(325585641, 1, "Listen", "com.zaltatro.android.app.listenmode.ListenModeMenuFragment"));
            // The second and final put with 214770979, so AikRankWebFragment replaces the earlier
            // KGEvleNiaFragment entry.
            routes.put(214770979, RouteInfo.create(214770979, 1, "Listen", "com.zaltatro.android.aik.rank.AikRankWebFragment"));
            // The third and final put with 128747719, so this WebFragment entry is the one kept.
            routes.put(128747719, RouteInfo.create(128747719, 1, "Listen", "com.zaltatro.android.useraccount.WebFragment"));
            routes.put(261029993, RouteInfo.create(261029993, 1, "Listen", "com.zaltatro.android.useraccount.VipTingMainWebNestedFragment"));
            // Replaces the earlier SkinMainFragment entry under 185718369, leaving
            // SkinMainWebH5Fragment as the value for that id.
            routes.put(185718369, RouteInfo.create(185718369, 1, "Listen", "com.zaltatro.android.skin.SkinMainWebH5Fragment"));
            routes.put(365877076, RouteInfo.create(365877076, 1, "Listen", "com.zaltatro.android.setting.network.NetworkSettingFragment"));
            routes.put(661877251, RouteInfo.create(661877251, 1, "Listen", "com.zaltatro.android.setting.lyric.activity.LyricSettingFragment"));
            routes.put(328927936, RouteInfo.create(328927936, 1, "Listen", "com.zaltatro.android.thirdauth.WebAuthFragment"));
            routes.put(110954423, RouteInfo.create(110954423, 1, "Listen", "com.zaltatro.android.msgcenter.VmLikeCollectMessageFragment"));
            routes.put(810956362, RouteInfo.create(810956362, 1, "Listen", "com.zaltatro.android.msgcenter.VmSystemMessageFragment"));
            // The third and final put with 421069272, so VmAggregateMessageFragment is kept for
            // that id.
            routes.put(421069272, RouteInfo.create(421069272, 1, "Listen", "com.zaltatro.android.msgcenter.VmAggregateMessageFragment"));
            // This repeats the earlier MessageCenterFragmentA entry exactly. It writes an equal
            // value under the same key, and the MessageTabFragment put that follows replaces it.
            routes.put(191095767, RouteInfo.create(191095767, 1, "Listen", "com.zaltatro.android.msgcenter.MessageCenterFragmentA"));
            routes.put(914109552, RouteInfo.create(914109552, 1, "Listen", "com.zaltatro.android.msgcenter.VmCommentMessageFragment"));
            routes.put(106825574, RouteInfo.create(106825574, 1, "Listen", "com.zaltatro.android.share.releasesong.ShareCertificateFragment"));
            routes.put(279775878, RouteInfo.create(279775878, 1, "Listen", "com.zaltatro.android.share.ixneza.fragment.IxneZaMainFragment"));
            routes.put(108937561, RouteInfo.create(108937561, 1, "Listen", "com.norratra.cylevel.singer.VmSingerDetailFragment"));
            routes.put(871081434, RouteInfo.create(871081434, 1, "Listen", "com.norratra.cylevel.test.TestSetTdeDataFragment"));
            routes.put(331069134, RouteInfo.create(331069134, 1, "Listen", "com.norratra.cylevel.test.TTTestFragment"));
            // The second and final put with 528178838, so UploadLogDebugFragment replaces
            // DevopsEnvironmentFragment.
            routes.put(528178838, RouteInfo.create(528178838, 1, "Listen", "com.norratra.cylevel.test.UploadLogDebugFragment"));
            routes.put(339875476, RouteInfo.create(339875476, 1, "Listen", "com.norratra.cylevel.test.CachedSongDebugFragment"));
            routes.put(108936237, RouteInfo.create(108936237, 1, "Listen", "com.norratra.cylevel.topic.VmTopicFragment"));
            routes.put(361089443, RouteInfo.create(361089443, 1, "Listen", "com.norratra.cylevel.topic.VmTopicListFragment"));
            routes.put(984109275, RouteInfo.create(984109275, 1, "Listen", "com.norratra.cylevel.voicemsg.VmVoiceMsgEditFragment"));
            routes.put(108282781, RouteInfo.create(108282781, 1, "Listen", "com.norratra.cylevel.creation.VmAlriTixFragment"));
            routes.put(510826343, RouteInfo.create(510826343, 1, "Listen", "com.norratra.cylevel.creation.VmCreationFragment"));
            routes.put(333297363, RouteInfo.create(333297363, 1, "Listen", "com.lordaren.tuned.entry.tab.RankWebFragment"));
            // Id 661004247 is reused for HomeTabFragment a few puts later, which replaces this
            // RecommendTabFragment entry.
            routes.put(661004247, RouteInfo.create(661004247, 1, "Listen", "com.lordaren.tuned.entry.tab.RecommendTabFragment"));
            // Id 100665644 is reused for InspirationTabFragment in the last put, which replaces
            // this InspireTabFragment entry.
            routes.put(100665644, RouteInfo.create(100665644, 1, "Listen", "com.lordaren.tuned.entry.tab.InspireTabFragment"));
            routes.put(341069393, RouteInfo.create(341069393, 1, "Listen", "com.lordaren.tuned.entry.tab.MineTabFragment"));
            routes.put(301324212, RouteInfo.create(301324212, 1, "Listen", "com.lordaren.tuned.entry.tab.RankTabFragment"));
            // The fourth and final put with 191095767, so MessageTabFragment is the value left for
            // that id.
            routes.put(191095767, RouteInfo.create(191095767, 1, "Listen", "com.lordaren.tuned.entry.tab.MessageTabFragment"));
            // The second and final put with 661004247, so HomeTabFragment replaces
            // RecommendTabFragment.
            routes.put(661004247, RouteInfo.create(661004247, 1, "Listen", "com.lordaren.tuned.entry.tab.HomeTabFragment"));
            routes.put(310972277, RouteInfo.create(310972277, 1, "Listen", "com.lordaren.tuned.entry.tab.VmMusicLibraryFragment"));
            // The last put in the method, and the second with 100665644, so InspirationTabFragment
            // is the value kept for that id.
            routes.put(100665644, RouteInfo.create(100665644, 1, "Listen", "com.lordaren.tuned.entry.tab.InspirationTabFragment"));
        }
    }
}
