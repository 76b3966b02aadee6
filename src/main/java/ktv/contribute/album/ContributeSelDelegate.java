/*
 * Drives the contribution choice dialog for a sung work, routing its three options (comment
 * promotion, work promotion, opening a VIP page) through membership and daily-quota checks.
 * AlbumAudioCallback receives the original-song album lookup, stores it, and shows the choice
 * dialog, whose clicks return through onCommentClick, onHotClick and onOpenVipClick. Non-VIP users
 * get the payment guide; VIP users go through a MyStatusProtocol quota query that opens the
 * comment list or submit dialog, or shows a limit or payment dialog when none remain. The opus
 * field must be set first, and dialogs are built lazily and dropped on configuration change.
 */
package ktv.contribute.album;

import app.alarm.store.AdConfig;
import app.color.AnnualVipDialog;
import app.context2.AppState;
import app.dynamic.event.ConfigChangeEvent;
import app.filecache.CommentListError;
import app.funnel.FunnelEntity;
import solrafen.ui.KtvContributeKZoneDialog;

import statistics2.FunnelReport;
import statistics2.StatisticsReporter;

import android.text.TextUtils;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.useraccount.vippage.VipUrlConst;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.ChannelUtil;
import com.zaltatro.dto.sing.ads.MyStatusResult;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.opus.PBOpusInfo;
import com.zaltatro.dto.sing.opus.SGetAblum;
import com.zaltatro.framework.valrenix.VipJumpLauncher;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.dialog.DialogUtil;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.contribute.dialog.KtvContributeSelDialog;
import com.zaltatro.ktv.android.protocol.ads.MyStatusProtocol;
import com.zaltatro.ktv.android.protocol.opus.GetOpusAlbumAudioProtocol$Callback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Description:投稿选择框，处理评论推广、作品推广及开通会员入口
 */

public class ContributeSelDelegate extends KtvBaseDelegate implements KtvContributeSelDialog.Click {

    /**
     * Choice dialog whose option clicks call back into this delegate; it is created on the first
     * showSelectDialog call and reused afterwards.
     */
    private KtvContributeSelDialog selectDialog;
    /**
     * Submit dialog, created on the first successful quota check in showSubmitDialog and set to
     * null on a configuration change so it is rebuilt next time.
     */
    private KtvContributeKZoneDialog submitDialog;
    /**
     * Payment guide dialog shared by the album and comment paths; the isAlbum flag of
     * showPaymentDialog picks which guide it shows.
     */
    private AnnualVipDialog loadingDialog;

    /**
     * Album lookup result set by AlbumAudioCallback (null after a failure); handed to the choice
     * dialog and read for the album audio id when the comment list opens.
     */
    private SGetAblum album;
    /**
     * Quota query protocol built lazily by whichever of openCommentList or showSubmitDialog runs
     * first, then shared by both.
     */
    private MyStatusProtocol statusProtocol;
    /**
     * Carried with opus into PBOpusInfo for the comment list and into the submit dialog.
     */
    private String albumUrl;
    private int contributeType;

    /**
     * Work being contributed; showSelectDialog does nothing while it is null, and the comment and
     * promotion handlers show a toast instead.
     */
    public OpusBaseInfo opus;
    /**
     * One callback instance is reused for every lookup; its albumId must be set beforehand so a
     * successful result is cached under the right key.
     */
    private AlbumAudioCallback audioCallback = new AlbumAudioCallback();
    /**
     * Non-null lookup results keyed by the callback's albumId; a failed lookup leaves earlier
     * entries untouched.
     */
    private Map<Integer, SGetAblum> albumCache = new HashMap<>();
    private Set<Long> albumIds = new HashSet<>();

    public ContributeSelDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    /**
     * Used when the daily quota is spent on any channel other than 2; channel 2 shows the payment
     * guide instead.
     */
    private void showDailyLimitDialog() {
        // As in every method below, a non-null switch table plus a proxy result marked supported
        // ends the call here and skips the body.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 195635761711637L).isSupported) {
            return;
        }

        DialogUtil.showDialog(getActivity(), "抱歉", "\n今日推广次数已经用完，明天再来哦~", "我知道了", null, null, null);
    }

    private void showPaymentDialog(boolean isAlbum) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(Boolean.valueOf(isAlbum), this, 195601401972757L).isSupported) {
            return;
        }

        // Built once and reused, so repeated clicks reuse the same dialog until a configuration
        // change clears it.
        if (loadingDialog == null) {
            loadingDialog = new AnnualVipDialog(mActivity, true, new DialogInfoBean(""));

        }
        if (isAlbum) {
            loadingDialog.showKzoneGuide();
        } else {
            loadingDialog.showCommentGuide();
        }

        // Example for channel 3 and isAlbum true: page id 307001, source id 20980701, button id
        // 400001; on channel 2 or any other channel these are 3070, 209807 and 4000.
        FunnelEntity entity = new FunnelEntity();
        entity.setPageId(getPaymentScene());
        entity.setSourceId(getSceneCode(isAlbum));
        entity.setShowType(true);
        // The entity is first reported as a show event, then switched to a non-show entity
        // carrying the button id before the dialog receives it for its own reporting.
        StatisticsReporter.reportTaskEvent(new FunnelReport(entity));
        entity.setShowType(false);
        entity.setButtonId(getSourceCode());
        loadingDialog.setSourceInfo(entity);
        loadingDialog.askShow();
    }


    /**
     * Reports which option was tapped along with the work's id, name, score and channel; it reads
     * opus without a null check, so opus must already be set.
     */
    private void traceClick(String action) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(action, this, 195640056678934L).isSupported) {
            return;
        }

        FunctionTraceTask traceTask = new WidgetTraceTask(AppState.getContext(), FunctionPart1.CONTRIBUTE_OPTION_CLICK);
        traceTask.setSvar1(action);
        traceTask.setIvar1(String.valueOf(opus.getOpusId()));
        traceTask.setIvarr2(opus.getOpusName());
        traceTask.setIvar3(opus.getScore());
        traceTask.setSvar4(String.valueOf(ChannelUtil.getChannelType()));
        BackgroundServiceUtil.reportTask(traceTask);
    }


    /**
     * Page id for the payment funnel; for example channel 4 gives 307001, while channel 2 and any
     * other channel give 3070.
     */
    private int getPaymentScene() {
        if (SwordSwitches.switches2 != null) {
            // When the proxy handles the call, its result is returned in place of the
            // channel-based code; the three getters below do the same.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 195605696940054L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }

        // channels 3 and 4 use their own codes, all others share the default
        int channelId = ChannelUtil.getChannelType();
        if (channelId == 2) {
            return 3070;
        } else {
            if (channelId == 3 || channelId == 4) {
                return 307001;
            }
        }
        return 3070;
    }

    /**
     * Source id for the payment funnel, split by path: channel 4 with isAlbum false gives
     * 20980601, while channel 2 or any other channel with isAlbum true gives 209807.
     */
    private int getSceneCode(boolean isAlbum) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Boolean.valueOf(isAlbum), this, 195609991907351L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }

        int channelId = ChannelUtil.getChannelType();

        if (channelId == 2) {
            return isAlbum ? 209807 : 209806;
        } else {
            if (channelId == 3 || channelId == 4) {
                return isAlbum ? 20980701 : 20980601;
            }
        }

        return isAlbum ? 209807 : 209806;
    }

    /**
     * Button id placed on the entity handed to the payment dialog; 400001 on channels 3 and 4,
     * otherwise 4000.
     */
    private int getSourceCode() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 195622876809746L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }

        int channelId = ChannelUtil.getChannelType();
        if (channelId == 2) {
            return 4000;
        } else {
            if (channelId == 3 || channelId == 4) {
                return 400001;
            }
        }
        return 4000;
    }

    /**
     * Source id used by openVipPage when isCommit is false; 20980801 on channels 3 and 4,
     * otherwise 209808.
     */
    private int getSvipSceneCode() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 195614286875152L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }

        int channelId = ChannelUtil.getChannelType();
        if (channelId == 2) {
            return 209808;
        } else {
            if (channelId == 3 || channelId == 4) {
                return 20980801;
            }
        }

        return 209808;
    }

    /**
     * Source id used by openVipPage when isCommit is true; 20980901 on channels 3 and 4, otherwise
     * 209809.
     */
    private int getSvipSceneCodeNext() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 195618581842449L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }

        int channelId = ChannelUtil.getChannelType();
        if (channelId == 2) {
            return 209809;
        } else {
            if (channelId == 3 || channelId == 4) {
                return 20980901;
            }
        }

        return 209809;
    }


    /**
     * Opens the SVIP page after two device and account checks, logging a funnel event whose source
     * id also travels in the page URL.
     */
    public void openVipPage(boolean isCommit) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(isCommit ? Boolean.TRUE : Boolean.FALSE, this, 195670121450517L).isSupported) {
            return;
        }

        // When SystemUtils.isLegacySpecialDevice returns false, only the no-network toast appears
        // and nothing else runs.
        if (!SystemUtils.isLegacySpecialDevice(AppState.getContext())) {
            ToastUtil.showToastRes(AppState.getContext(), R.string.no_network);
            return;
        }
        // Users for whom AdConfig.isAdFreeUser is false get the default dialog and no VIP page.
        if (!AdConfig.isAdFreeUser()) {
            SystemUtils.showDefaultDialog(AppState.getContext());
            return;
        }

        // The choice dialog is closed before leaving so it is not left open behind the VIP page.
        if (selectDialog != null && selectDialog.isShowing()) {
            selectDialog.dismiss();
        }

        FunnelEntity entity = new FunnelEntity();
        entity.setSourceId(isCommit ? getSvipSceneCodeNext() : getSvipSceneCode());
        entity.setShowType(false);
        StatisticsReporter.reportTaskEvent(new FunnelReport(entity));

        // An empty configured URL falls back to the built-in SVIP page address.
        String url = VipUrlConst.SVIP_PAGE_URL;
        if (TextUtils.isEmpty(url)) {
            url = "http://m.musicapp.example/vip/v2/y_svip.html";
        }

        // The separator depends on an existing query string: a URL without "?" and source id
        // 209808 becomes URL + "?source_id=209808", otherwise "&source_id=209808" is appended.
        if (url.indexOf("?") == -1) {
            url = url + "?source_id=" + entity.getSourceId();
        } else {
            url = url + "&source_id=" + entity.getSourceId();
        }

        // Only channel 2 opens the built URL; channels 3 and 4 pass the source id straight to
        // showVipJump, and any other channel opens no page.
        int channelId = ChannelUtil.getChannelType();
        if (channelId == 2){
            VipJumpLauncher.showVipRecharge(mActivity, url, "");
        }else {
            if (channelId == 3 || channelId == 4) {
                VipJumpLauncher.showVipJump(mActivity, "", entity.getSourceId(), "", null, "", entity.getGlobalCollectionId());
            }
        }
    }


    @Override
    public void onOpenVipClick() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 195652941581329L).isSupported) {
            return;
        }

        // Action code 3 marks the VIP option; onHotClick sends 2 and onCommentClick sends 1.
        traceClick("3");
        openVipPage(false);
    }

    /**
     * 推广点击
     */
    @Override
    public void onHotClick() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 195644351646231L).isSupported) {
            return;
        }

        // Ignores clicks once the delegate is no longer alive, so no dialog opens on a finished
        // fragment.
        if (!isAlive){
            return;
        }

        if (opus == null) {
            ToastUtil.showToast(AppState.getContext(), "作品未加载");
            return;
        }
        traceClick("2");
        if (selectDialog != null)
            selectDialog.dismiss();

        // Non-VIP users see the album payment guide; VIP users go on to the quota query in
        // showSubmitDialog.
        if (!ChannelUtil.isVip()) {
            showPaymentDialog(true);
        } else {
            showSubmitDialog();
        }
    }


    @Override
    public void onCommentClick(SGetAblum ablum) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(ablum, this, 195627171777043L).isSupported) {
            return;
        }

        if (!isAlive){
            return;
        }

        // A null album means the original-song lookup failed or found nothing, so comment
        // promotion cannot start.
        if (ablum == null) {
            ToastUtil.showToast(AppState.getContext(), "暂时找不到原唱歌曲哦~");
            return;
        }
        if (opus == null) {
            ToastUtil.showToast(AppState.getContext(), "作品未加载");
            return;
        }

        traceClick("1");
        if (selectDialog != null)
            selectDialog.dismiss();

        // Non-VIP users see the comment payment guide; VIP users continue only when the album has
        // a hash.
        if (!ChannelUtil.isVip()) {
            showPaymentDialog(false);
        } else {
            // A non-empty hash is needed because openCommentList passes it on as the comment list
            // key; an empty one shows a parameter warning.
            if (!TextUtils.isEmpty(ablum.getHash())) {
                if (ChannelUtil.isVip()) {
                    openCommentList(ablum);
                } else {
                    showPaymentDialog(false);
                }
                if (selectDialog != null && selectDialog.isShowing()) {
                    selectDialog.dismiss();
                }
            } else {
                ToastUtil.showWarningToast(AppState.getContext(), "参数异常");
            }
        }
    }

    /**
     * Reacts to a configuration change: the choice dialog relayouts in place, while the submit and
     * payment dialogs are closed and nulled so the next use rebuilds them.
     */
    public void onEventMainThread(ConfigChangeEvent event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 195674416417814L).isSupported) {
            return;
        }

        if (selectDialog != null){
            selectDialog.refreshLayout();
        }

        if (submitDialog != null && submitDialog.isShowing()){
            submitDialog.dismiss();
        }
        submitDialog = null;

        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    public void onFragmentPause() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 195592812038163L).isSupported) {
            return;
        }

        // Pausing closes the choice and payment dialogs; an open submit dialog is left as it is.
        super.onFragmentPause();
        if (selectDialog != null && selectDialog.isShowing()) {
            selectDialog.dismiss();
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public void onFragmentResume() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 195597107005460L).isSupported) {
            return;
        }

        super.onFragmentResume();
        // Refreshes the choice dialog's VIP display on every resume, for instance after returning
        // from the page opened by openVipPage.
        if (selectDialog != null) {
            selectDialog.updateVipState();
        }
    }


    public void dismissProgress() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 195665826483220L).isSupported) {
            return;
        }

        // Only an AbsFrameworkActivity has a progress dialog to close; other hosts are skipped.
        if (mActivity != null && mActivity instanceof AbsFrameworkActivity) {
            AbsFrameworkActivity activity = (AbsFrameworkActivity) mActivity;
            activity.dismissProgressDialog();
        }
    }

    public void showSelectDialog() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 195657236548626L).isSupported) {
            return;
        }

        // Without a loaded work there is nothing to contribute, so no dialog and no trace event.
        if (opus == null) return;

        if (selectDialog == null) {
            selectDialog = new KtvContributeSelDialog(getActivity());
        }
        // Logs the dialog exposure with the same work fields that traceClick sends.
        FunctionTraceTask traceTask = new WidgetTraceTask(AppState.getContext(), FunctionPart1.CONTRIBUTE_DIALOG_SHOW);
        traceTask.setIvar1(String.valueOf(opus.getOpusId()));
        traceTask.setIvarr2(opus.getOpusName());
        traceTask.setIvar3(opus.getScore());
        traceTask.setSvar4(String.valueOf(ChannelUtil.getChannelType()));
        BackgroundServiceUtil.reportTask(traceTask);
        // Listener and album are set on every show, so a reused dialog always reflects the latest
        // lookup, including a null album after a failure.
        selectDialog.setClickListener(this);
        selectDialog.setSelectedAlbum(album);
        selectDialog.show();
    }


    public void openCommentList(final SGetAblum albumAudio) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(albumAudio, this, 195631466744340L).isSupported) {
            return;
        }

        // A user id of zero or below means no logged-in user, and the method returns without any
        // message.
        final long uid = GlobalUser.getUserId();
        if (uid <= 0)
            return;

        // Shared with showSubmitDialog, so whichever runs first creates the protocol.
        if (statusProtocol == null)
            statusProtocol = new MyStatusProtocol(mActivity);

        statusProtocol.queryMyStatus(uid, new MyStatusProtocol.Callback() {
            @Override
            public void onFailure(int status, String errorMessage, CommentListError error) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(Integer.valueOf(status), errorMessage, error, this, 195695891254803L).isSupported) {
                    return;
                }

                ToastUtil.showErrorToast(AppState.getContext(), errorMessage);
            }

            @Override
            public void onSuccess(MyStatusResult statusResult) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(statusResult, this, 195691596287506L).isSupported) {
                    return;
                }

                // The response can arrive after the fragment has gone, so nothing happens once
                // isAlive is false or the result is null.
                if (statusResult != null && isAlive) {
                    // Quota check: at least one promotion left today allows entry to the comment
                    // list.
                    if (statusResult.getNumLeftUser() > 0) { //能够推广
                        PBOpusInfo info = new PBOpusInfo();
                        info.setBaseInfo(opus);
                        info.setAlbumURL(albumUrl);
                        // Without a local display name the name is built from author and song,
                        // e.g. author "A" and song "B" give "A-B".
                        String displayName = albumAudio.getLocal_display();

                        if (TextUtils.isEmpty(displayName)) {
                            displayName = albumAudio.getAuthor_name() + "-" + albumAudio.getOri_audio_name();
                        }
                        BackgroundServiceUtil.reportTask(new WidgetTraceTask(AppState.getContext(), FunctionPart1.CONTRIBUTE_COMMENT_ENTER).setSvar1("1"));
                        // The hash comes from the argument, but the album audio id is read from
                        // the album field set by the lookup callback.
                        KGSystemUtil.jumpToCommentListFragmentFromKtv(albumAudio.getHash(), album.getAlbum_audio_id(), displayName, albumAudio.getSizable_cover(), info);

                    } else { //今日推广次数用完
                        // Out of quota: channel 2 offers the comment payment guide, every other
                        // channel shows the daily limit dialog.
                        int channelId = ChannelUtil.getChannelType();
                        if (channelId == 2){
                            showPaymentDialog(false);
                        }else {
                            showDailyLimitDialog();
                        }
                    }
                }
            }
        });
    }

    public void showSubmitDialog() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 195648646614032L).isSupported) {
            return;
        }

        // Same login precondition as openCommentList: no user id, no query.
        final long uid = GlobalUser.getUserId();
        if (uid <= 0)
            return;

        if (statusProtocol == null)
            statusProtocol = new MyStatusProtocol(mActivity);

        statusProtocol.queryMyStatus(uid, new MyStatusProtocol.Callback() {
            @Override
            public void onFailure(int status, String errorMessage, CommentListError error) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(Integer.valueOf(status), errorMessage, error, this, 195554157331986L).isSupported) {
                    return;
                }

                ToastUtil.showErrorToast(AppState.getContext(), errorMessage);
            }

            @Override
            public void onSuccess(MyStatusResult statusResult) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(statusResult, this, 195549862364689L).isSupported) {
                    return;
                }

                // Ignores a null result or a response that arrives after the delegate stopped
                // being alive.
                if (statusResult != null && isAlive) {
                    if (statusResult.getNumLeftUser() > 0) { //能够推广
                        // Created on first success and re-bound every time, so it always shows the
                        // current opus, album URL and contribution type.
                        if (submitDialog == null){
                            submitDialog = new KtvContributeKZoneDialog(getActivity());
                        }
                        submitDialog.bindOpus(opus, albumUrl, contributeType);
                        submitDialog.show();
                    } else { //今日推广次数用完
                        // Out of quota: channel 2 offers the album payment guide, every other
                        // channel shows the daily limit dialog.
                        int channelId = ChannelUtil.getChannelType();
                        if (channelId == 2){
                            showPaymentDialog(true);
                        }else {
                            showDailyLimitDialog();
                        }
                    }
                }
            }
        });
    }

    /**
     * Completes the album lookup and then always opens the choice dialog, so the user reaches the
     * options whether or not an album was found.
     */
    private class AlbumAudioCallback implements GetOpusAlbumAudioProtocol$Callback {
        /**
         * Cache key for the next successful result; it keeps its value between lookups until
         * reassigned.
         */
        public int albumId;

        @Override
        public void onFailure(int status, String errorMessage, CommentListError error) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(Integer.valueOf(status), errorMessage, error, this, 195687301320209L).isSupported) {
                return;
            }

            // Closes the progress dialog first, then clears album so the choice dialog does not
            // offer a stale album.
            dismissProgress();
            album = null;
            showSelectDialog();
        }

        @Override
        public void onSuccess(SGetAblum albumAudio) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(albumAudio, this, 195683006352912L).isSupported) {
                return;
            }

            dismissProgress();
            // A null success result is stored as album but not cached, so the comment option will
            // show its not-found toast.
            album = albumAudio;
            if (albumAudio != null) {
                albumCache.put(albumId, albumAudio);
            }
            showSelectDialog();
        }
    }
}
