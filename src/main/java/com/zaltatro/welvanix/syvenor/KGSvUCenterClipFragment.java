/*
 * Runs a preview screen for a clipped video and publishes it. Once the view exists, it wires a
 * player delegate and, when the business type supports clipping, a trim delegate, then starts
 * playback. Publishing runs as a chain: onClick (optionally through a confirm dialog) calls
 * startPublishFlow, then startPublishEncoding starts pre-encoding under a progress dialog, the
 * PreEncodeDoneEvent handler starts the upload and observes its progress, and a successful step 10
 * animates to 100% and closes the activity. The progress, lastProgress and progressAnimator fields
 * carry the shown percentage from one stage to the next, and setIntent must be called before the
 * view is created because getIntent only returns that field.
 */
package com.zaltatro.welvanix.syvenor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import event.CloseActivityEvent;
import app.context2.AppState;
import app.braleren.ClickThrottle;
import clip.MvClippingDelegate;
import com.zaltatro.common.callback.OnVoidCallback;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.ByteConvertUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.framework.setting.operator.CommentSettingPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.api.edit.SVBusinessEditFuncManager;
import com.zaltatro.welvanix.api.session.SyveNorSessionManager;
import com.zaltatro.welvanix.common.BaseFragment;
import com.zaltatro.welvanix.publish.IKGSVPublishHelper;
import com.zaltatro.welvanix.publish.KGSVPublishHelper;
import com.zaltatro.welvanix.statistics.SvStatisticEntity;
import com.zaltatro.welvanix.svcommon.SVStateFragmentActivity;
import com.zaltatro.welvanix.syvenor.delegate.VideoEditPlayForAlveTixDelegate;
import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;
import com.zaltatro.welvanix.syvenor.util.SyveNorUtil;
import com.zaltatro.welvanix.upload.uploadImpl.UploadProgressManager;
import com.zaltatro.welvanix.upload.uploadImpl.entity.UploadProgressEntity;
import com.zaltatro.shortvideo.media.api.effect.PictureParamInternalNode;
import com.zaltatro.shortvideo.media.api.effect.PictureParamNode;
import com.zaltatro.shortvideo.media.api.player.EditEffectWrapper;
import com.zaltatro.shortvideo.media.api.player.EditPlayerView;
import com.zaltatro.svplayer.media.common.SourceInfo;

import app.stats.EasyTraceReporter;
import syvenor.backup.EditBackup;
import syvenor.backup.LifeCycleDelegateManager;
import welvanix.holder.ShortPayload;
import welvanix.holder.ShortPayloadText;
import encodeevent.PreEncodeDoneEvent;
import dialog.publish.PublishConfirmDialog;
import app.sv.util.ButtonBackgrounds;
import com.zaltatro.common.utils.CollectionUtils;
import uploadevent.UploadFinishedEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import svres.ModuleLayoutRes;
import svres.ResIds;

public class KGSvUCenterClipFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The value the dialog shows. ProgressUpdateListener writes it on every frame, and each new
     * stage's animator starts from it.
     */
    private int progress = 0;
    private VideoEditPlayForAlveTixDelegate uploadDelegate;
    private KGProgressDialog progressDialog;
    private ValueAnimator progressAnimator;
    /**
     * The percentage reached when pre-encoding ended. Upload progress is scaled into the range
     * between this value and 100.
     */
    private int lastProgress;

    /**
     * Holds the fragment only through a WeakReference, so a running animator does not keep the
     * fragment reachable. Once the fragment is gone, updates are ignored.
     */
    public static class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private WeakReference<KGSvUCenterClipFragment> fragmentRef;
        private final String label;

        public ProgressUpdateListener(KGSvUCenterClipFragment fragment, String text) {
            fragmentRef = new WeakReference<>(fragment);
            label = text;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (fragmentRef == null || fragmentRef.get() == null)
                return;

            KGSvUCenterClipFragment fragment = fragmentRef.get();
            // The cast to int holds because every animator given this listener is built with
            // ValueAnimator.ofInt. Storing the value lets the next stage continue from what was
            // last shown.
            fragment.progress = (int) animation.getAnimatedValue();
            if (fragment.progressDialog != null) {// 数字为整数
                fragment.progressDialog.setMessage(label + " " + fragment.progress + "%");
            }
        }
    }

    /**
     * The trim panel is attached first, so that its layout is in place before the publish label is
     * set and biased toward the right edge.
     */
    private void setupPublishButton() {
        adjustBottomBar();
        TextView bottomPublishText = findViewById(ResIds.tv_publish);
        bottomPublishText.setText("发布");
        ((ConstraintLayout.LayoutParams) bottomPublishText.getLayoutParams()).horizontalBias = 0.95f;
    }

    private void startPublishEncoding() {
        publishHelper = null;
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // If reflective creation throws, publishHelper stays null and the check below ends the
            // publish before any dialog appears.
            publishHelper = (IKGSVPublishHelper) KGSVPublishHelper.class.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (publishHelper == null)
            return;

        publishHelper.resetUpload();
        progress = 0;
        progressDialog = new KGProgressDialog(getContext(), new DialogInfoBean("D-982"));
        // Cancelling stops the upload and calls saveSessionAndRelease, which sets publishHelper to
        // null. After that, the PreEncodeDoneEvent handler returns without starting an upload.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                UploadProgressManager.getInstance().cancelUpload();
                KGSvUCenterClipFragment.this.saveSessionAndRelease();
                progressDialog.dismissLoading();
            }
        });
        progressDialog.setLoadingType(4);
        progressDialog.setTagValue(528178838);
        progressDialog.show();
        // The window is read only after show(); every TextView inside the dialog is then set to 12
        // sp.
        if (progressDialog.getWindow() != null)
            applyTextSizeRecursive(progressDialog.getWindow().getDecorView());
        // 竖屏视频使用竖屏分辨率
        if ((editPlayer.getVideoRotation() == 0 || editPlayer.getVideoRotation() == 180)
                && editPlayer.getVideoHeight() > editPlayer.getVideoWidth()
                || (editPlayer.getVideoRotation() == 90 || editPlayer.getVideoRotation() == 270)
                && editPlayer.getVideoHeight() < editPlayer.getVideoWidth()) {
            // Worked example: rotation 0 with a 720x1280 frame gives height > width, so portrait
            // 480x854. Rotation 90 with a 1280x720 frame also gives portrait. Rotation 90 with
            // 720x1280 falls to the landscape branch.
            SyveNorSessionManager.getInstance().setResolution(new int[]{480, 854});
        } else {
            SyveNorSessionManager.getInstance().setResolution(new int[]{854, 480});
        }
        // Restores the lists saved by an earlier saveSessionAndRelease. On a first publish,
        // sourceInfoList is still null, so the session keeps its own lists.
        if (sourceInfoList != null) {
            SyveNorSessionManager.getInstance().setSourceInfoList(sourceInfoList);
            SyveNorSessionManager.getInstance().setMaterialList(materialList);
        }
        publishHelper.startPreEncode("kg_heartbeat_video");

        // Pre-encode progress is simulated: the bar moves from 0 to 50 over 5 seconds whatever the
        // encoder does. The PreEncodeDoneEvent handler cancels it wherever it has got to.
        progressAnimator = ValueAnimator.ofInt(0, 50);
        progressAnimator.setDuration(5000);
        progressAnimator.addUpdateListener(new ProgressUpdateListener(this, "视频转码中"));
        progressAnimator.start();
    }

    private void finishUploadAnimation() {
        progressAnimator.cancel();
        // Continues from the shown value to 100 in 500 ms; for example, 70 moves to 100 in that
        // time.
        progressAnimator = ValueAnimator.ofInt(progress, 100);
        progressAnimator.setDuration(500);
        progressAnimator.addUpdateListener(new ProgressUpdateListener(this, "视频上传中"));
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (progressDialog != null)
                    progressDialog.dismiss();
                de.greenrobot.event.EventBus.getDefault().post(new UploadFinishedEvent());
                // Releases the helper and session before the activity closes.
                saveSessionAndRelease();
                // finish is posted 100 ms later on the root view, so it runs after the dismissal,
                // the event post and the release above.
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                }, 100L);
            }
        });
        progressAnimator.start();
    }

    /**
     * Copies the session's source list, plus a new list of its materials, before clearSession
     * runs, so a later startPublishEncoding can put them back. With publishHelper already null,
     * the method does nothing, so a second call has no effect.
     */
    private void saveSessionAndRelease() {
        if (publishHelper != null) {
            sourceInfoList = SyveNorSessionManager.getInstance().getSourceInfoList();
            materialList = new ArrayList<>(SyveNorSessionManager.getInstance().getMaterialList());
            publishHelper.clearSession(true, true);// 清除缓存
            publishHelper = null;
        }
    }

    private void startPublishFlow() {
        // With no network the method returns at once; this path shows no message.
        if (!NetworkUtils.isNetworkAvailable())//网络错误
            return;
        if (trimDelegate != null) {//提交素材裁剪
            // confirmClip(false) returns a flag and a list. Only when the flag is true does the
            // session take the trimmed list.
            Pair<Boolean, ArrayList<MaterialEditPlayerItem>> res = trimDelegate.confirmClip(false);
            if (res.first)
                SyveNorSessionManager.getInstance().setMaterialList(res.second);
        }
        // Taken after the trim is committed, so the original-material snapshot matches the clip
        // being published.
        saveMaterialSnapshot();
        // Empties any existing compound mp4 path before the new encode starts.
        if (!TextUtils.isEmpty(SyveNorSessionManager.getInstance().getCompoundMp4Path()))
            SyveNorSessionManager.getInstance().setCompoundMp4Path("");
        startPublishEncoding();
    }

    /**
     * Registered with observeForever by the PreEncodeDoneEvent handler and removed in
     * onDestroyView.
     */
    private Observer<UploadProgressEntity> uploadObserver = new Observer<UploadProgressEntity>() {
        @Override
        public void onChanged(@Nullable UploadProgressEntity entity) {
            if (entity == null) {
                return;
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGSyveNorForAlveTixActivity", "onChanged: UploadProgressDelegate entity.mStep=" + entity.mStep + ", progress = " + entity.mStepProgress + " data = " + entity.data);
            }

            KGSvUCenterClipFragment.this.updateUploadProgress(entity.mStep, entity.mStepProgress, entity.data);

            // Only step 10 with a data bundle whose Failed flag is false finishes the upload. A
            // step-10 entity with null data only updates the progress.
            if (entity.mStep == 10 && entity.data != null && !entity.data.getBoolean("Failed")) {
                KGSvUCenterClipFragment.this.finishUploadAnimation();
            }
        }
    };
    private IKGSVPublishHelper publishHelper;

    private void updateUploadProgress(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int step, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int progress, Bundle data) {
        // On failure the method shows a toast, dismisses the dialog and leaves progressAnimator as
        // it is.
        if (data != null && data.getBoolean("Failed")) {
            ToastUtil.showToast(AppState.getContext(), "上传失败");
            if (progressDialog != null)
                progressDialog.dismiss();
            return;
        }
        // The parameter progress shadows the field. Example: with lastProgress 40 and an upload
        // progress of 50, the result is 40 + (int)(50 * 60 / 100) = 70. An upload progress of 100
        // gives exactly 100, and Math.min caps any larger input at 100.
        int endProgress = Math.min(lastProgress + (int) (progress * ((100 - lastProgress) * 1.f / 100f)), 100);
        // Starts from the field, the value last drawn, so the bar never jumps back to
        // lastProgress.
        final int startProgress = this.progress;
        if (progressDialog != null)
            progressDialog.setMessage("视频上传中 " + startProgress + "%");
        progressAnimator.cancel();
        progressAnimator = ValueAnimator.ofInt(startProgress, endProgress);
        progressAnimator.setDuration(1000);
        progressAnimator.addUpdateListener(new ProgressUpdateListener(this, "视频上传中"));
        progressAnimator.start();
    }

    private TextView publishButton;
    private SVStateFragmentActivity activity;
    private Intent intent;
    protected LifeCycleDelegateManager lifecycleManager;
    protected EditPlayerView editPlayer;
    private MvClippingDelegate trimDelegate;
    private View rootView;

    public void onEventMainThread(ShortPayload event) {
    }

    public void onEventMainThread(ShortPayloadText ev) {
    }

    @Override
    public void closePage() {
        // Result code 0 equals Activity.RESULT_CANCELED, which sets this exit apart from the
        // RESULT_OK a successful publish sets.
        getActivity().setResult(0, null);
        getActivity().finish();
    }

    public void onEventMainThread(CloseActivityEvent event) {
        // Delivered through the event bus registration made in onViewCreated.
        activity.finish();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (SVStateFragmentActivity) getActivity();
        // With no host activity nothing is wired: no delegates, no playback and no event bus
        // registration.
        if (activity == null) {
            return;
        }

        TextView titleView = findViewById(ResIds.tv_title);
        titleView.setText("预览");
        findViewById(ResIds.iv_back).setOnClickListener(this);
        publishButton = findViewById(ResIds.tv_publish);
        publishButton.setOnClickListener(this);
        publishButton.setBackground(ButtonBackgrounds.createEnabledBackground(getActivity()));
        // editPlayer must be found before initClipComponents, because the upload delegate attaches
        // to it there.
        editPlayer = findViewById(ResIds.edit_player_view);
        editPlayer.setVolume(SyveNorUtil.getVolume(0));
        SyveNorSessionManager.getInstance().setVideoVolumeEnable(true);

        initClipComponents();
        resetController();
        // Records the materials as they were on entry; startPublishFlow takes the snapshot again
        // after trimming.
        saveMaterialSnapshot();
        initData();
        SvEnvInnerManager.getInstance().eventBusRegister(KGSvUCenterClipFragment.this);
        SvEnvInnerManager.getInstance().trace(new SvStatisticEntity("type_exposure", getIntent().getStringExtra("business_type"), "KGSyveNorForAlveTixActivity"));
        setupPublishButton();
    }

    /**
     * The lifecycle manager forwards onPause, onResume and onDestroy to every delegate added here.
     */
    protected void initClipComponents() {
        lifecycleManager = new LifeCycleDelegateManager();
        uploadDelegate = new VideoEditPlayForAlveTixDelegate(getActivity());
        uploadDelegate.setAlveTixMode(true);
        lifecycleManager.addDelegate(uploadDelegate);
        uploadDelegate.attachPlayerView(editPlayer);
        uploadDelegate.setOnPlayerReadyCallback(new OnVoidCallback() {
            @Override
            public void call() {
                EditEffectWrapper wrapper = editPlayer.getEditEffectWrapper();
                PictureParamNode pictureParamNode = new PictureParamNode();
                pictureParamNode.pictureEffectMode = 2;
                pictureParamNode.pictureShowMode = 3;
                pictureParamNode.pictureParamInternalNode = new PictureParamInternalNode();
                // Worked example: a 1080x1920 player gives a ratio of 0.5625 and an upHeight of
                // 0.21875. The picture is drawn at full width, starting 21.875% down, with a
                // height of 0.5625 of the view, which is 1080 px, a square band.
                float videoAspectRatio = (float) editPlayer.getWidth() / (float) editPlayer.getHeight();
                float upHeight = (1 - videoAspectRatio) / 2;
                pictureParamNode.pictureParamInternalNode.frontLeftTopRatio = new PointF(0, upHeight);
                pictureParamNode.pictureParamInternalNode.frontWidthRatio = 1;
                pictureParamNode.pictureParamInternalNode.frontHeightRatio = videoAspectRatio;
                wrapper.setPictureParam(pictureParamNode);
                View upView = findViewById(ResIds.top_mask);
                View downView = findViewById(ResIds.bottom_mask);
                // Each mask covers the space above or below that band: 0.21875 * 1920 = 420 px in
                // the example.
                upView.getLayoutParams().height = (int) (editPlayer.getHeight() * upHeight);
                downView.getLayoutParams().height = (int) (editPlayer.getHeight() * upHeight);
            }
        });
        // Without this feature trimDelegate stays null, so the 20-second check, confirmClip and
        // the bottom panel are all skipped.
        if (SVBusinessEditFuncManager.getInstance().isSupportFun(getIntent().getStringExtra("business_type"), "func_video_clipping")) {
            trimDelegate = new MvClippingDelegate(getActivity(), uploadDelegate);
            trimDelegate.setMode(1);
            lifecycleManager.addDelegate(trimDelegate);
        }
        // resetController calls save on this object, so it must run after this method.
        controller = new EditBackup();
    }

    /**
     * Subclasses can return true to keep the back button from closing the page.
     */
    protected boolean shouldSkipPublish() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // A click within 500 ms of the previous one is ignored.
        if (ClickThrottle.isRapidClick(500)) {
            return;
        }
        int id = v.getId();
        if (id == ResIds.iv_back) {
            if (!shouldSkipPublish())
                closePage();
        } else if (id == ResIds.tv_publish) {
            EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceKeys.UCENTER_VIDEO_PUBLISH_CLICK));
            // A selection longer than 20 seconds is refused with a toast, and no publish starts.
            if (trimDelegate != null && trimDelegate.selectedSeconds > 20) {
                ToastUtil.showToast(AppState.getContext(), "所选视频总时长超过20秒");
                return;
            }
            // The preference defaults to true, so the dialog shows unless it has been turned off.
            // Its negative callback starts the publish and its positive callback does nothing.
            if (CommentSettingPrefs.getInstance().getBoolean("UCenterVideoPublishConfirmDialog_canShow", true)) {
                final PublishConfirmDialog dialog = new PublishConfirmDialog(getContext(), new DialogInfoBean("D-981"));
                dialog.negativeCallback = new OnVoidCallback() {
                    @Override
                    public void call() {
                        startPublishFlow();
                    }
                };
                dialog.positiveCallback = new OnVoidCallback() {
                    @Override
                    public void call() {
                    }
                };
                dialog.askShow();
            } else
                startPublishFlow();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent and kept in rootView, which the findViewById override
        // searches.
        rootView = View.inflate(getContext(), ModuleLayoutRes.fragment_ucenter_clip, null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the reference makes later progress updates skip the dialog.
        progressDialog = null;
        if (lifecycleManager != null)
            lifecycleManager.onDestroy();
        if (uploadDelegate != null)
            uploadDelegate.onDestroy();
        SvEnvInnerManager.getInstance().eventBusUnregister(KGSvUCenterClipFragment.this);
        // The session is cleared only when the launching intent asks for it through this extra.
        if (getIntent() != null && getIntent().getBooleanExtra("need_clean_sv_session_when_exit", false)) {
            SyveNorSessionManager.getInstance().clearSession(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // observeForever is not tied to a lifecycle, so the observer has to be removed by hand
        // here.
        if (uploadObserver != null)
            UploadProgressManager.getInstance().getProgressLiveData().removeObserver(uploadObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lifecycleManager != null)
            lifecycleManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifecycleManager != null)
            lifecycleManager.onResume();
    }

    private EditBackup controller;

    protected void applyTextSizeRecursive(View root) {
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            int count = group.getChildCount();
            for (int i = 0; i < count; ++i)
                applyTextSizeRecursive(group.getChildAt(i));
        } else if (root instanceof TextView) {
            ((TextView) root).setTextSize(2, 12);
        }
    }

    public void resetController() {
        controller.save();
    }

    private ArrayList<SourceInfo> sourceInfoList;
    private ArrayList<MaterialEditPlayerItem> materialList;

    @Override
    public <T extends View> T findViewById(@IdRes int id) {
        // Only searches the inflated root, so it works only after onCreateView has set rootView.
        return rootView.findViewById(id);
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    private Intent getIntent() {
        return intent;
    }

    public void saveMaterialSnapshot() {
        ArrayList<MaterialEditPlayerItem> cloneList = new ArrayList<>();
        ArrayList<MaterialEditPlayerItem> list = SyveNorSessionManager.getInstance().getMaterialList();
        // Each item is cloned into the original-material list. A null or empty list leaves the
        // stored original list as it was.
        if (!CollectionUtils.isEmpty(list)) {
            for (MaterialEditPlayerItem materialEditPlayerItem : list) {
                cloneList.add(materialEditPlayerItem.clone());
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair("KGSyveNorForAlveTixActivity", "materialEditPlayerItem:" + materialEditPlayerItem.getPath());
            }
            SyveNorSessionManager.getInstance().setOriginalMaterialList(cloneList);
        }
        // Because of the string concatenation, a null cover path is stored as the text "null".
        SyveNorSessionManager.getInstance().setOriginVideoCoverPath("" + SyveNorSessionManager.getInstance().getVideoCoverPath());
    }

    private void initData() {
        SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 50));
        uploadDelegate.startPlayback();
    }

    public void adjustBottomBar() {
        if (trimDelegate != null) {
            ViewStub bottomPanelStub = findViewById(ResIds.clip_panel_stub);
            // The clip panel is inflated from the stub. It gets 15 units of bottom padding, passed
            // through ByteConvertUtils.roundFloat, and its play-time view is hidden.
            trimDelegate.attach(bottomPanelStub);
            View rootView = trimDelegate.getRootView();
            rootView.setPadding(0, 0, 0, ByteConvertUtils.roundFloat(15));
            rootView.findViewById(ResIds.clip_play_time).setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(PreEncodeDoneEvent t) {
        if (t == null) {
            return;
        }
        // The simulated pre-encode animation is stopped and its value kept as lastProgress before
        // any early return. Upload percentages then scale from that point.
        progressAnimator.cancel();
        lastProgress = progress;
        // A released helper, from a cancel or a finished run, means no upload starts.
        if (publishHelper == null)
            return;
        // Stops if the dialog exists but is no longer showing. Otherwise the observer is
        // registered before startUpload, so it is in place when progress begins.
        if (progressDialog != null && !progressDialog.isShowing())
            return;
        UploadProgressManager.getInstance().getProgressLiveData().observeForever(uploadObserver);
        publishHelper.startUpload("kg_heartbeat_video");
    }
}
