/*
 * Takes the materials a user picked for a background-music video and checks the network, the total
 * duration and the offline setting. It then downloads the chosen music and, on success, fills the
 * shared SyveNorSessionManager session and opens KGCCVideoPublishActivity. onSelectedMaterial
 * either calls checkAndDownloadMusic directly or defers it to
 * OfflineDialogClickListener.onOptionClick. The loadingDialog field is shared with
 * MusicDownloadCallback: it is non-null while a download runs. Each method other than the
 * constructor first offers its call to SwordProxy when SwordSwitches.switches2 is set, and returns
 * early if the proxy reports it supported.
 */
package com.zaltatro.welvanix.mvcontribut;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.common.base.DialogOfflineSetting;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.fanxing.util.FxActivityCleaner;
import com.zaltatro.welvanix.api.session.SyveNorSessionManager;
import com.zaltatro.welvanix.materialselection.callbacks.OnSelectedMaterialListener;
import com.zaltatro.welvanix.materialselection.data.MaterialItem;
import com.zaltatro.welvanix.mvcontribut.activity.KGCCVideoPublishActivity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.download.music.entity.BackgroundMusicPlayEntity;
import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;
import com.zaltatro.welvanix.syvenor.widget.LoadingDialog;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import app.media.process.MediaProcessCallback;
import app.shortvideo.clip.ClipMediaUtil;
import app.user.CommonEnvManager;
import app.video.guide.VideoEditPlayDelegate;

/**
 * 负责处理背景音乐的MaterialItem选择后的下载与播放逻辑
 */
class BackgroundMusicSelector implements OnSelectedMaterialListener {

    /**
     * Music chosen before selection. Its kadian field is what gets downloaded, and the same object
     * is stored in the session and passed to buildSourceInfos.
     */
    final BackgroundMusicPlayEntity musicEntity;
    /**
     * Non-null while a download runs, which keeps a second confirm from starting a parallel
     * download. MusicDownloadCallback resets it to null.
     */
    public LoadingDialog loadingDialog;

    BackgroundMusicSelector(BackgroundMusicPlayEntity entity) {
        this.musicEntity = entity;
    }

    @Override
    public boolean onSelectMaterial(boolean isSelected, MaterialItem item, List<MaterialItem> items) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(isSelected, item, items, this, 118120190798357L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Outside the proxy path, single-item selection events are always answered with false.
        return false;
    }

    @Override
    public boolean onSelectedMaterial(Context context, List<MaterialItem> items) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, items, this, 118124485765654L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Without connectivity the user sees a toast and nothing is downloaded.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showAlertToast(context, "似乎没有网络哦");
            return false;
        }

        // Copied into an ArrayList, the type the helper classes below store and pass, so later
        // changes to the caller's list do not reach the pending download.
        ArrayList<MaterialItem> selected = new ArrayList<>(items);
        // A false result from checkNetMode is treated as offline mode, and the dialog then decides
        // whether to go on.
        boolean isOfflineMode = !CommonEnvManager.checkNetMode();
        if (isOfflineMode) {
            FxActivityCleaner.showOfflineDialogWithListener(
                    context,
                    new OfflineDialogClickListener(this, context, selected)
            );
            // Both branches return false, and the real outcome arrives later through the dialog
            // and download callbacks.
            return false;
        } else {
            checkAndDownloadMusic(context, selected);
            return false;
        }
    }

    /**
     * 校验所选素材总时长并触发音乐下载
     */
    private void checkAndDownloadMusic(Context context, ArrayList<MaterialItem> items) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(context, items, this, 118128780732951L).isSupported) {
            return;
        }
        // Example: items with origin durations 3000 and 4500 sum to 7500, which
        // checkSelectDurationValid then accepts or rejects. An empty list sums to 0.
        long totalDuration = 0;
        for (MaterialItem item : items) {
            totalDuration += item.getOriginDuration();
        }

        // An invalid total ends the call here, and this method shows no message.
        if (!MvContributeUtil.checkSelectDurationValid(totalDuration)) {
            return;
        }

        // A dialog that is still present means a download is already running, so the repeated
        // request is dropped.
        if (this.loadingDialog != null) {
            return;
        }

        // Created before the download starts so that progress callbacks have something to update.
        this.loadingDialog = new LoadingDialog(context);
        loadingDialog.show();

        ClipMediaUtil.downloadMusic(context, musicEntity.kadian, new MusicDownloadCallback(this, context, items));
    }

    /* ---------------- 内部类 ---------------- */

    static class OfflineDialogClickListener implements DialogOfflineSetting.ButtonClickListener {
        final BackgroundMusicSelector selectorContext;
        final Context context;
        /**
         * The selection captured when the dialog was shown, replayed unchanged if the user picks
         * an option.
         */
        final ArrayList selected;

        OfflineDialogClickListener(BackgroundMusicSelector selectorContext, Context context, ArrayList selected) {
            this.selectorContext = selectorContext;
            this.context = context;
            this.selected = selected;
        }

        @Override
        public void onCancelClick() {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117875377658900L).isSupported) {
                return;
            }
            // Cancel only closes the dialog, and no download follows.
            FxActivityCleaner.dismissPendingDialog();
        }

        @Override
        public void onOKClick() {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117866787724306L).isSupported) {
                return;
            }
            // OK also only closes the dialog, unlike onOptionClick.
            FxActivityCleaner.dismissPendingDialog();
        }

        @Override
        public void onOptionClick(int position) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(position, this, 117871082691603L).isSupported) {
                return;
            }
            // Every option position goes on, because the position is not inspected. The duration
            // check and the download then run with the saved selection.
            FxActivityCleaner.dismissPendingDialog();
            selectorContext.checkAndDownloadMusic(context, selected);
        }

    }

    /**
     * Receives the download result and reads and writes the selector's loadingDialog, so the
     * dialog state is shared between the two objects.
     */
    static class MusicDownloadCallback extends MediaProcessCallback {
        final BackgroundMusicSelector selector;
        final Context context;
        final ArrayList materialList;

        MusicDownloadCallback(BackgroundMusicSelector selector, Context context, ArrayList materialList) {
            this.selector = selector;
            this.context = context;
            this.materialList = materialList;
        }


        @Override
        public void onCancel() {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117016384186900L).isSupported) {
                return;
            }
            // Clearing the field lets a later selection start a new download.
            if (selector.loadingDialog != null) {
                selector.loadingDialog.dismiss();
                selector.loadingDialog = null;
            }
        }


        @Override
        public void onFail() {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117020679154197L).isSupported) {
                return;
            }
            // The base class handling runs before the dialog is closed and the failure toast is
            // shown.
            super.onFail();
            if (selector.loadingDialog != null) {
                selector.loadingDialog.dismiss();
                selector.loadingDialog = null;
            }
            ToastUtil.showToast(context, "歌曲下载失败");
        }


        @Override
        public void onProgress(int progress) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(progress, this, 117012089219603L).isSupported) {
                return;
            }
            // Progress that arrives after the dialog was cleared is ignored.
            if (selector.loadingDialog != null) {
                selector.loadingDialog.updateProgress(progress);
            }
        }


        @Override
        public void onSuccess() {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117024974121494L).isSupported) {
                return;
            }
            // A missing music entity is reported with the same failure toast, since there is
            // nothing to store or play.
            if (selector.musicEntity == null) {
                ToastUtil.showToast(context, "歌曲下载失败");
                return;
            }
            if (selector.loadingDialog != null) {
                selector.loadingDialog.dismiss();
                selector.loadingDialog = null;
            }
            // The music becomes the only audible track: the original video sound is turned off and
            // the background level is set to 10.
            SyveNorSessionManager.getInstance().setBackgroundMusicPlayEntity(selector.musicEntity);
            SyveNorSessionManager.getInstance().setVideoVolumeEnable(false);
            SyveNorSessionManager.getInstance().setBackgroundAudioVolume(10);
            // The downloaded audio plays from its beginning. This is set before buildSourceInfos
            // so that the built sources use this start.
            selector.musicEntity.kadian.audio.start = 0;
            // One converted list serves as both the original and the editable material list.
            ArrayList<MaterialEditPlayerItem> originList = MvContributeUtil.convertMaterialEditPlayerItem(materialList);
            SyveNorSessionManager.getInstance().setOriginalMaterialList(originList);
            SyveNorSessionManager.getInstance().setMaterialList(originList);
            ArrayList<SourceInfo> sourceInfoList = VideoEditPlayDelegate.buildSourceInfos(originList, selector.musicEntity);
            SyveNorSessionManager.getInstance().setSourceInfoList(sourceInfoList);
            MvContributeUtil.initOutResolution();
            MvContributeUtil.needResetPreUpload = true;

            // The session is filled before this launch. The intent carries an empty "ext" bundle,
            // whether to show the voice setting, and the MvContribute business type.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.putExtra("ext", bundle);
            intent.putExtra("EXTRA_SHOW_SET_VOICE", CCMVUploadSupportHelper.isSupported());
            intent.putExtra("business_type", "MvContribute");
            intent.setClass(context, KGCCVideoPublishActivity.class);
            context.startActivity(intent);
        }
    }

}
