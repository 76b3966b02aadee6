/*
 * Runs the preview and edit page for a contributed video: after the first layout it sizes the
 * player, loads the session's original material list, and lets the user clip, delete, add or mute
 * materials through delegates and event-bus messages. Edits go into a working list mirrored into
 * SyveNorSessionManager. A cloned baseline list, plus a snapshot of cover and volume taken in
 * initData, drives the unsaved-change check and the rollback. Back handling walks a fixed order:
 * close the clip panel, ask about unsaved edits, act on the upload bar state, otherwise offer to
 * stop the upload. Four delegates are registered with one lifecycle manager that forwards resume,
 * pause, destroy and mode changes, and releaseResources tears everything down once.
 */
package com.zaltatro.welvanix.mvcontribut.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import app.broadcast.BroadcastUtils;
import clip.ClippingDelegate;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.statistics.easytrace.task.ExtraParamsTask;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.framework.valrenix.vip.VipPageCloseEvent;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.api.session.SyveNorSessionManager;
import com.zaltatro.welvanix.api.upload.VideoUploader;
import com.zaltatro.welvanix.materialselection.callbacks.OnPickerActionListener;
import com.zaltatro.welvanix.materialselection.callbacks.OnSelectedMaterialListener;
import com.zaltatro.welvanix.materialselection.data.MaterialItem;
import com.zaltatro.welvanix.mvcontribut.MvContributeUtil;
import com.zaltatro.welvanix.mvcontribut.StyledPopDialog;
import com.zaltatro.welvanix.mvcontribut.delegate.VideoUploadBarDelegate;
import com.zaltatro.welvanix.mvcontribut.entity.ContributeEnv;
import com.zaltatro.welvanix.svcommon.SVStateFragmentActivity;
import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;
import com.zaltatro.welvanix.syvenor.entity.VideoChildFuncEntity;
import com.zaltatro.welvanix.syvenor.entity.VideoFuncEntity;
import com.zaltatro.welvanix.upload.uploadImpl.UploadTaskManager;
import com.zaltatro.publish.cover.CoverEntity;
import com.zaltatro.shortvideo.helper.KGCCUploadStatistics;
import com.zaltatro.sveditimpl.R;
import com.zaltatro.uilib.widget.textview.KGUITextView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.dialog3.MessageDialog;

import app.video.guide.VideoEditFuncDelegate;
import app.video.guide.VideoEditPlayDelegate;

import event.CloseActivityEvent;

import welvanix.holder.ShortPayload;
import welvanix.holder.ShortPayloadText;
import welvanix.holder.VideoFuncHolder;

import syvenor.backup.LifeCycleDelegateManager;

import paster.holder.ReservedHolder;

import resource.ModuleLayoutRes;
import resource.ResIds;

import app.stats.EasyTraceReporter;

import svutil.DisplayUtils2;
import svutil.Logger2;

import app.timing.PausableStopwatch;

import java.util.ArrayList;
import java.util.List;

/**
 * Upload preview and edit page for a contributed video. Edit state lives in SyveNorSessionManager,
 * and the "original" material list kept there is the baseline for unsaved-change checks and
 * rollback.
 */
@PageInfoAnnotation(id = 714619161)
public class KGAlveTixActivity extends SVStateFragmentActivity implements View.OnClickListener, OnSelectedMaterialListener {
    /**
     * Working material list for this page; setMaterial replaces it and mirrors it into the
     * session, and isMaterialUnchanged compares it element by element with the session's original
     * list.
     */
    private ArrayList<MaterialEditPlayerItem> materials;
    private VideoEditFuncDelegate materialDelegate;
    /**
     * Static, so shared by every instance of this page; onCreate resets it to false,
     * showFuncsWindow and the clip-close events set it true, and showClipWindow sets it false
     * again.
     */
    public static boolean isShowFunc;
    /**
     * Together with selectedCover and coverPath, a snapshot read from the session in initData;
     * restoreOriginalState writes these back, and isMaterialUnchanged compares the first two
     * against the session's live values.
     */
    private boolean videoVolumeEnabled;
    private CoverEntity selectedCover;
    private String coverPath;
    public RelativeLayout mEditPlayerLayout;
    private LifeCycleDelegateManager lifecycleHelper;
    private View funcsView;
    private View bottomContainer;
    private VideoEditPlayDelegate playerDelegate;
    private ClippingDelegate clipDelegate;
    private VideoUploadBarDelegate uploadBarDelegate;
    private MessageDialog exitDialog;
    private MessageDialog deleteDialog;
    private View saveButton;
    public KGUITextView ivBack;
    /**
     * Times how long the clip panel stays open; created in showClipWindow, paused in onStop,
     * restarted in onResume while the clip panel shows, and read then cleared when a clip-close
     * event arrives.
     */
    private PausableStopwatch clipTool;
    /**
     * Read from the EXTRA_EDIT_MODE intent extra in initDelegate; it chooses upload bar state 1
     * instead of 2, which statistics events are sent, and whether initData posts the cover
     * refresh.
     */
    public boolean isEditMode;// 是否只是修改入口
    private View toolbarView;
    /**
     * Request code matched in onActivityResult for the cover picker result; it is a non-final
     * static, so changing it changes the match for all instances.
     */
    public static int REQUEST_CODE_FROM_COVER = 100;//设置封面
    private MessageDialog uploadDialog;
    /**
     * Set at the end of releaseResources so that whichever of onPause (when finishing) and
     * onDestroy runs second skips the teardown.
     */
    private boolean destroyed;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When SwordSwitches.switches2 is set and SwordProxy reports this call as supported, the
        // method returns before any of its own work; the same guard opens most methods below, and
        // the value-returning ones return the proxy's result instead.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 117076513730066L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // A restart from saved state that this check rejects closes the page before any view or
        // delegate is built.
        if (checkIsAMSRestartInValidPickUp(savedInstanceState)) {
            finish();
            return;
        }
        // Reset because the field is static and may still hold the value left by an earlier
        // instance.
        isShowFunc = false;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(ModuleLayoutRes.activity_mv_upload);
        DisplayUtils2.setupStatusBar(this);
        DisplayUtils2.setStatusBarDarkMode(this, true);
        // initView must run first: initDelegate binds the player and upload bar delegates to
        // bottomContainer, which initView looks up.
        initView();
        initDelegate();
        // Registered here and unregistered in releaseResources; the onEventMainThread handlers
        // below receive the bus posts.
        SvEnvInnerManager.getInstance().eventBusRegister(this);
        registerUserReceiver();
        MvContributeUtil.reportCCContributePage();
        if (isEditMode) {
            KGCCUploadStatistics.getInstance().dk_ting_player_publish_editpage_show();
        } else {
            KGCCUploadStatistics.getInstance().dk_ting_player_publish_previewpage_show(1,
                    MvContributeUtil.getContributeEnv());
        }
    }

    private void initDelegate() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117085103664660L).isSupported) {
            return;
        }
        // Delegates are created before the intent is read because setHasMusicOption and
        // setUploadState are called on them; with no intent both keep their defaults and
        // isEditMode stays false.
        lifecycleHelper = new LifeCycleDelegateManager();
        playerDelegate = new VideoEditPlayDelegate(this);
        uploadBarDelegate = new VideoUploadBarDelegate(this);
        materialDelegate = new VideoEditFuncDelegate(this, playerDelegate);
        clipDelegate = new ClippingDelegate(this, playerDelegate);
        Intent intent = getIntent();
        if (intent != null) {
            boolean hasMusicOption = intent.getBooleanExtra("EXTRA_SHOW_SET_VOICE", false);
            isEditMode = intent.getBooleanExtra("EXTRA_EDIT_MODE", false);//   是否只是修改入口
            materialDelegate.setHasMusicOption(hasMusicOption);
            // Edit mode gives state 1 and otherwise state 2; handleUploadState later finishes
            // directly on state 1.
            uploadBarDelegate.setUploadState(isEditMode ? 1 : 2);
        }
        // Each added delegate receives onResume, onPause, onDestroy and dispatchModeChange through
        // the manager.
        lifecycleHelper.addDelegate(clipDelegate);
        lifecycleHelper.addDelegate(materialDelegate);
        lifecycleHelper.addDelegate(playerDelegate);
        lifecycleHelper.addDelegate(uploadBarDelegate);
        playerDelegate.bindViews(bottomContainer);
        uploadBarDelegate.bindViews(bottomContainer);
    }

    private void initView() {
        bottomContainer = findViewById(ResIds.bottom_container);
        saveButton = findViewById(ResIds.save_button);
        saveButton.setOnClickListener(this);
        toolbarView = findViewById(ResIds.toolbar);
        ivBack = (KGUITextView) findViewById(ResIds.back_button);
        ivBack.setOnClickListener(this);
        mEditPlayerLayout = findViewById(ResIds.edit_player_layout);
        // Posted so it runs after the first layout pass, when the player area has a measured
        // height; calling it directly could read a height of zero.
        mEditPlayerLayout.post(new Runnable() {
            @Override
            public void run() {
                adjustPlayerSize();
            }
        });
    }

    private void initData() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117115168436243L).isSupported) {
            return;
        }
        // Snapshot of session values taken before materials load; these are the values
        // restoreOriginalState puts back and isMaterialUnchanged compares against.
        videoVolumeEnabled = SyveNorSessionManager.getInstance().getVideoVolumeEnable();
        selectedCover = SyveNorSessionManager.getInstance().getSelectCoverEntity();
        coverPath = SyveNorSessionManager.getInstance().getVideoCoverPath();
        MvContributeUtil.initOutResolution();
        ArrayList<MaterialEditPlayerItem> list = SyveNorSessionManager.getInstance().getOriginalMaterialList();
        if (materials == null) {
            materials = new ArrayList<>();
        }
        // Backup is true, so the original list is replaced by clones of itself; the cover refresh
        // event is posted only in edit mode. A null or empty original list is ignored by
        // setMaterial and leaves materials as the empty list made above.
        setMaterial(list, true, isEditMode);
    }


    /**
     * Makes the player box as tall as the player area and narrower by a fixed factor, then loads
     * data. For example a 1000-pixel-high area gives a width of (int) 461.53... = 461 pixels,
     * applied to both the outer layout and the player view.
     */
    private void adjustPlayerSize() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117080808697363L).isSupported) {
            return;
        }
        View ec_view = mEditPlayerLayout.findViewById(ResIds.player_area);
        int p_h = ec_view.getHeight();
        int p_w = (int) (0.46153846f * p_h);
        ViewGroup.LayoutParams parentLayoutParams = mEditPlayerLayout.getLayoutParams();
        parentLayoutParams.height = p_h;
        parentLayoutParams.width = p_w;
        mEditPlayerLayout.setLayoutParams(parentLayoutParams);
        View childView = findViewById(ResIds.player_view);
        ViewGroup.LayoutParams childLayoutParams = childView.getLayoutParams();
        childLayoutParams.height = p_h;
        childLayoutParams.width = p_w;
        childView.setLayoutParams(childLayoutParams);
        // Data is loaded 50 ms after sizing, so materials reach the player only after its new size
        // has been set.
        mEditPlayerLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }, 50);

        // Posts code 16 with the fill option, the same message onSelectedMaterial sends after new
        // materials are picked.
        SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 16, new VideoChildFuncEntity(R.drawable.dk_edit_icon_dqby, R.drawable.dk_edit_icon_dqby_l, "铺满", 1)));
        // Upload bar text is scaled to the box just computed.
        if (uploadBarDelegate != null) {
            uploadBarDelegate.adjustTextSizes(parentLayoutParams.width, parentLayoutParams.height);
        }
    }

    /**
     * Builds a new list in the picker's order, reusing clones of existing items whose path matches
     * so their trims survive, and creating fresh items for new paths. For example, with materials
     * [a.mp4] and picks [a.mp4, b.jpg], the result is a clone of a, then a new b with start 0, end
     * and valid duration 2000 ms and index 1.
     */
    private void updateEditMaterials(List<MaterialItem> list, boolean backup) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(list, backup, this, 117119463403540L).isSupported) {
            return;
        }
        // With an empty working list every pick falls into the new-item branch.
        if (materials == null) {
            materials = new ArrayList<>();
        }
        ArrayList<MaterialEditPlayerItem> temp = new ArrayList<>();
        // The index counts every position of the input list, null entries included, so it follows
        // the picker's positions rather than the output's.
        int i = 0;
        if (list != null) {
            for (MaterialItem data : list) {
                if (data != null) {
                    boolean notFound = true;
                    for (MaterialEditPlayerItem item : materials) {
                        // Matching is by path only and the first match wins; a path picked twice
                        // yields two clones of the same existing item.
                        if (item.getPath().equals(data.getPath())) {
                            temp.add(item.clone());
                            notFound = false;
                            break;
                        }
                    }
                    if (notFound) {
                        MaterialEditPlayerItem item = new MaterialEditPlayerItem(data.getPath(), data.getMimeType(),
                                data.getSize(), data.getWidth(), data.getHeight(), data.getPlayDuration());
                        item.setStartTime(0L);
                        item.isImageType = data.isImage();
                        // Images get a fixed 2000 ms; videos start with their full play duration.
                        long defaultDuration = data.isImage() ? 2000L : data.getPlayDuration();
                        item.setEndTime(defaultDuration);
                        item.setIndex(i);
                        item.setValidDuration(defaultDuration);
                        item.setOriginDuration(data.getOriginDuration());
                        temp.add(item);
                        Logger2.log(" updateEditMaterial ：index= " + i + "  data=" + item);
                    }
                }
                i++;
            }
        }
        // An empty result, from a null or all-null list, is ignored by setMaterial and leaves the
        // current materials in place.
        setMaterial(temp, backup);
    }

    /**
     * The function panel is inflated once from its stub and reused; later calls rebind it and push
     * the current materials to the material delegate.
     */
    public void showFuncsWindow() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117097988566551L).isSupported) {
            return;
        }
        ViewStub viewStub = findViewById(ResIds.funcs_stub);
        if (funcsView == null) {
            funcsView = viewStub.inflate();
        }
        ivBack.setVisibility(View.VISIBLE);
        materialDelegate.bindView(funcsView);
        materialDelegate.updateMaterials(materials);
        // When playback is running, code 1 with value 0 is posted, the same message showClipWindow
        // and the delete dialog send; code 0 then carries the playing flag.
        if (playerDelegate.isPlaying()) {
            SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 1, Integer.valueOf(0)));
        }
        SvEnvInnerManager.getInstance().eventBusPost(new ShortPayload((short) 0, playerDelegate.isPlaying()));
        playerDelegate.refreshMaterialIndex();
        setFuncsShown(true);
        MvContributeUtil.reportEdit();
    }

    private void setFuncsShown(boolean show) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(show, this, 117089398631957L).isSupported) {
            return;
        }
        // Upload action 10 is reported each time the panel state is set.
        isShowFunc = show;
        MvContributeUtil.handleUploadAction(10);
    }

    @Override
    public void onStop() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117149528175123L).isSupported) {
            return;
        }
        super.onStop();
        // Pausing on stop keeps time spent in the background out of the clip-panel duration;
        // onResume restarts the stopwatch.
        if (clipTool != null) {
            clipTool.pause();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(hasFocus, this, 117106578501649L).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        Logger2.log("onWindowFocusChanged =" + hasFocus);
        // Playback restarts on regaining focus only while the clip panel is open and the player is
        // idle, for example after something covering the window goes away.
        if (hasFocus && isShowClip()) {
            if (playerDelegate != null && !playerDelegate.isPlaying()) {
                playerDelegate.startPlayback();
            }
        }
    }

    public void stop() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117093693599254L).isSupported) {
            return;
        }
        playerDelegate.stopPlayer();
    }

    /**
     * False when the clip delegate has not been created yet, as during onCreate before
     * initDelegate.
     */
    public boolean isShowClip() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 117110873468946L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (clipDelegate != null) {
            return clipDelegate.isShowing();
        } else {
            return false;
        }
    }

    /**
     * Decides whether back should close the page; the first matching step wins: an open clip panel
     * is cancelled, unsaved panel edits raise the exit dialog, then the upload bar state is
     * handled, and last the stop-upload dialog is shown. Outside the proxy path every branch
     * returns false, because hasSetup returns true; closing happens through finish() calls in
     * those branches and in dialog buttons.
     */
    private boolean shouldFinishOnBack() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 117166708044311L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (clipDelegate.isShowing()) {
            clipDelegate.cancelEdit();
            return false;
        }
        // The exit dialog appears only while the function panel is visible; with the panel hidden,
        // edits fall through to the upload checks.
        if (materialDelegate.isPanelVisible() && !isMaterialUnchanged()) {
            showExitDialog();
            return false;
        }
        if (handleUploadState()) {
            return false;
        }
        return !hasSetup();
    }

    /**
     * Returns true when the state was acted on. State 4 posts the close events and opens the
     * contribution web page when the song is not the user's own; state 1 finishes at once. Any
     * other state returns false.
     */
    private boolean handleUploadState() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 117218247652883L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        int currentUploadState = uploadBarDelegate.getUploadState();
        if (currentUploadState == 4) {
            // The VIP page close event is sent when there is no publish data or the song is the
            // user's own; either condition alone is enough.
            if (!ContributeEnv.hasPublishData || KGCCUploadStatistics.getInstance().isMySong()) {
                SvEnvInnerManager.getInstance().eventBusPost(new VipPageCloseEvent(4, -1));
            }
            if (!KGCCUploadStatistics.getInstance().isMySong()) {
                KGCCVideoPublishActivity.gotoContributeWeb(this, MvContributeUtil.getContributeEnv());
            }
            KGCCUploadStatistics.getInstance().dk_ting_player_publish_previewpage_click(4);
            SvEnvInnerManager.getInstance().eventBusPost(new ReservedHolder());
            // When delivered to this page, the CloseActivityEvent handler below cancels uploads,
            // clears the session and finishes, so state 4 leaves the page through it.
            SvEnvInnerManager.getInstance().eventBusPost(new CloseActivityEvent());
            MvContributeUtil.handleUploadAction(6);
            return true;
        } else if (currentUploadState == 1) {
            MvContributeUtil.handleUploadAction(6);
            finish();
            return true;
        }
        return false;
    }

    /**
     * The dialog is built once and reused; its listener reads the exitDialog field.
     */
    private void showExitDialog() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117175297979409L).isSupported) {
            return;
        }
        if (exitDialog == null) {
            exitDialog = new StyledPopDialog(this, new DialogInfoBean("D-277"));
            exitDialog.setMessage("尚未保存剪辑，确定退出？");
            exitDialog.setMessageTextSize(16f);
            exitDialog.setNegativeHint("退出");
            exitDialog.setPositiveHint("继续剪辑");
            exitDialog.setTitleVisible(false);
            exitDialog.setOnDialogClickListener(new OnPopDialogClickListener() {

                @Override
                public void onOptionClick(OptionRow optionRow) {
                    if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(optionRow, this, 117664924258323L).isSupported) {
                        return;
                    }
                }

                @Override
                public void onNegativeClick() {
                    if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117669219225620L).isSupported) {
                        return;
                    }
                    // Leaving discards edits: cover, volume and materials are rolled back to the
                    // snapshot before finishing.
                    restoreOriginalState();
                    if (exitDialog != null) {
                        exitDialog.dismiss();
                    }
                    finish();
                }

                @Override
                public void onPositiveClick() {
                    // Continuing to edit only closes the dialog; the working list is left as it
                    // is.
                    exitDialog.dismiss();
                }
            });
        }
        MvContributeUtil.clickEdit(6);
        exitDialog.show();
    }

    /**
     * Builds a new dialog on every call, replacing any earlier one in uploadDialog, and returns
     * the upload state read before display so callers can report it. State 8 labels the positive
     * button as republish instead of continue.
     */
    private int showStopUploadDialog() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 117188182881300L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Final so the listeners report and branch on the state as it was when the dialog opened,
        // not as it is at click time.
        final int uploadState = uploadBarDelegate.getUploadState();
        String positiveHint = "继续发布";
        if (uploadState == 8) {
            positiveHint = "重新发布";
        }
        KGCCUploadStatistics.getInstance().dk_ting_player_publish_previewpage_click(1);
        uploadDialog = new StyledPopDialog(this, new DialogInfoBean("D-278"));
        uploadDialog.setMessage("视频正在上传\n确定要停止上传吗？");
        uploadDialog.setMessageTextSize(16f);
        uploadDialog.getMessageView().setGravity(Gravity.CENTER);
        uploadDialog.setNegativeHint("取消发布");
        uploadDialog.setPositiveHint(positiveHint);
        uploadDialog.setTitleVisible(false);
        uploadDialog.setOnDialogClickListener(new OnPopDialogClickListener() {

            @Override
            public void onOptionClick(OptionRow optionRow) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(optionRow, this, 117643449421334L).isSupported) {
                    return;
                }
            }

            @Override
            public void onNegativeClick() {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117647744388631L).isSupported) {
                    return;
                }
                MvContributeUtil.reportExitUploadDialogClick(uploadState, true);

                // Both the uploader and the task manager are cancelled, and needResetPreUpload is
                // set so upload preprocessing starts over next time.
                VideoUploader.getInstance().cancel();
                UploadTaskManager.getInstance().cancel();
                uploadDialog.dismiss();
                MvContributeUtil.needResetPreUpload = true;
                // States 2 and 8 keep the session when closing; every other state also clears the
                // upload session and the edit session first.
                if (uploadState == 2 || uploadState == 8) {
                    finish();
                } else {
                    SyveNorSessionManager.getInstance().clearUploadSession();
                    SyveNorSessionManager.getInstance().clearSession(true);
                    finish();
                }
            }

            @Override
            public void onPositiveClick() {
                // Reports the choice and leaves the upload running.
                MvContributeUtil.reportExitUploadDialogClick(uploadState, false);
            }
        });
        uploadDialog.show();
        return uploadState;
    }

    /**
     * Writes back the values snapshotted in initData, then reapplies the session's original list
     * with backup, which re-clones it as the baseline.
     */
    private void restoreOriginalState() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117179592946706L).isSupported) {
            return;
        }
        SyveNorSessionManager.getInstance().setVideoCoverPath(coverPath);
        SyveNorSessionManager.getInstance().setSelectCoverEntity(selectedCover);
        SyveNorSessionManager.getInstance().setVideoVolumeEnable(videoVolumeEnabled);
        setMaterial(SyveNorSessionManager.getInstance().getOriginalMaterialList(), true);
    }

    /**
     * Shows the stop-upload dialog and reports its state; it returns true in every non-proxy case,
     * so shouldFinishOnBack ends with false here.
     */
    private boolean hasSetup() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 117171003012112L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        int uploadState = showStopUploadDialog();
        MvContributeUtil.handleUploadAction(5, uploadState);
        MvContributeUtil.reportExitUploadDialog(uploadState);
        return true;
    }

    /**
     * Listens on the local broadcast channel for login and logout; unregisterReceivers removes the
     * receiver.
     */
    private void registerUserReceiver() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117231132554774L).isSupported) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltatro.android.user_login_success");
        filter.addAction("com.zaltatro.android.user_logout");
        BroadcastUtils.registerLocalReceiver(userReceiver, filter);
    }

    private BroadcastReceiver userReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(context, intent, this, 117630564519443L).isSupported) {
                return;
            }
            String action = intent.getAction();
            if ("com.zaltatro.android.user_logout".equals(action)) {
                //登出的时候
                if (uploadBarDelegate != null && uploadBarDelegate.getUploadState() == 2) {
                    // Only state 2 is interrupted on logout: both upload paths are cancelled, the
                    // bar shows failure and its progress goes back to 0.
                    VideoUploader.getInstance().cancel();
                    UploadTaskManager.getInstance().cancel();
                    uploadBarDelegate.showUploadFailed();
                    uploadBarDelegate.uploadProgress = 0;
                }
            } else if ("com.zaltatro.android.user_login_success".equals(action)) {
                //登入的时候
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Null before initDelegate runs, as when onCreate returned early for a rejected restart.
        if (lifecycleHelper != null) {
            lifecycleHelper.onResume();
        }
        // Restarts the clip-panel stopwatch paused in onStop.
        if (this.isShowClip()) {
            if (clipTool != null) {
                clipTool.start();
            }
        }
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117145233207826L).isSupported) {
            return;
        }
        super.onPause();
        if (lifecycleHelper != null) {
            lifecycleHelper.onPause();
        }
        // Resources are released as soon as a finishing page pauses instead of waiting for
        // onDestroy; the destroyed flag makes the later call a no-op.
        if (isFinishing()) {
            releaseResources();
        }
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117153823142420L).isSupported) {
            return;
        }
        super.onDestroy();
        releaseResources();
    }

    /**
     * Runs once: destroys delegates through the manager, dismisses both reusable dialogs, and
     * drops the bus and broadcast registrations.
     */
    private void releaseResources() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117158118109717L).isSupported) {
            return;
        }
        if (destroyed) {
            return;
        }
        if (null != lifecycleHelper) {
            lifecycleHelper.onDestroy();
        }
        if (null != deleteDialog) {
            deleteDialog.dismiss();
        }
        if (null != exitDialog) {
            exitDialog.dismiss();
        }
        SvEnvInnerManager.getInstance().eventBusUnregister(this);
        unregisterReceivers();
        this.destroyed = true;
    }

    private void unregisterReceivers() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117235427522071L).isSupported) {
            return;
        }
        // Removes the login and logout receiver, then unregisters from the default EventBus.
        BroadcastUtils.unregisterReceiver(userReceiver);
        EventBus.getDefault().unregister(KGAlveTixActivity.this);
    }

    /**
     * Called from the CloseActivityEvent handler; stops both upload paths and clears the upload
     * and edit sessions, the same work the stop-upload dialog's negative button does for states
     * other than 2 and 8.
     */
    private void cancelUploadAndClear() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117226837587477L).isSupported) {
            return;
        }
        VideoUploader.getInstance().cancel();
        UploadTaskManager.getInstance().cancel();
        SyveNorSessionManager.getInstance().clearUploadSession();
        SyveNorSessionManager.getInstance().clearSession(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 2 needs no work here.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_FROM_COVER) {
            // -1 is reported when the result carries no intent or no duration extra.
            long duration = -1;
            if (data != null) {
                duration = data.getLongExtra("SHOW_PAGE_DURATION", -1);
            }
            if (resultCode == RESULT_OK) {
                // Only a confirmed cover refreshes the cover; both outcomes report the duration
                // and post code 50.
                updateSelectCover(false);
                MvContributeUtil.clickChoose(true, duration);
                SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 50));
            } else if (resultCode == RESULT_CANCELED) {
                MvContributeUtil.clickChoose(false, duration);
                SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 50));
            }

        }
    }

    @Override
    public void onBackPressed() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117140938240529L).isSupported) {
            return;
        }
        // super.onBackPressed runs only when shouldFinishOnBack allows it.
        if (shouldFinishOnBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The back button and system back share shouldFinishOnBack; here finish() is called
        // directly instead of super.onBackPressed.
        if (v.getId() == ResIds.back_button) {
            if (isEditMode) {
                KGCCUploadStatistics.getInstance().dk_ting_player_publish_editpage_click(7);
            }
            if (shouldFinishOnBack()) {
                finish();
            }
        } else if (v == saveButton) {
            if (isEditMode) {
                KGCCUploadStatistics.getInstance().dk_ting_player_publish_editpage_click(8);
            }
            MvContributeUtil.clickEdit(5);
            // Saving stops when the total length fails the duration check, leaving the page open.
            boolean valid = MvContributeUtil.checkSelectDurationValid(getPlayerTotalTime());
            if (!valid) return;
            // isChange holds the result of isMaterialUnchanged; when it is false the materials
            // differ, so preprocessing must be redone and the current list becomes the new
            // baseline through backup = true. With no change, backup is false and the baseline
            // stays.
            boolean isChange = isMaterialUnchanged();
            if (!isChange) {
                //素材发生变化，需要重新上传预处理
                MvContributeUtil.needResetPreUpload = true;
            }
            // The session list is written back; setMaterial ignores it if empty, but the page
            // finishes either way.
            setMaterial(SyveNorSessionManager.getInstance().getMaterialList(), !isChange);
            finish();
        }
    }

    /**
     * Prefers the player's total time and falls back to the session's video total when the player
     * reports 0 or less.
     */
    private long getPlayerTotalTime() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 117209657718289L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        long playerTime = SyveNorSessionManager.getInstance().getPlayerVideoTotalTime();
        if (playerTime <= 0) {
            playerTime = SyveNorSessionManager.getInstance().getVideoTotalTime();
        }
        return playerTime;
    }

    /**
     * 删除确认
     */
    private void showDeleteSelectedMaterialDialog() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117192477848597L).isSupported) {
            return;
        }
        // Playback is stopped with code 1 and value 0 before asking, every time the dialog is
        // requested.
        SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 1, Integer.valueOf(0)));
        if (deleteDialog == null) {
            deleteDialog = new StyledPopDialog(this, new DialogInfoBean("D-279"));
            deleteDialog.setMessage("确定要删除这个素材吗?");
            deleteDialog.setMessageTextSize(16f);
            deleteDialog.setNegativeHint("不删除");
            deleteDialog.setPositiveHint("删除");
            deleteDialog.setTitleVisible(false);
            deleteDialog.setOnDialogClickListener(new OnPopDialogClickListener() {
                @Override
                public void onOptionClick(OptionRow optionRow) {
                    if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(optionRow, this, 117299852032534L).isSupported) {
                        return;
                    }
                }

                @Override
                public void onNegativeClick() {
                    if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117304146999831L).isSupported) {
                        return;
                    }
                    MvContributeUtil.clickDelDialog(2);
                    deleteDialog.dismiss();
                }

                @Override
                public void onPositiveClick() {
                    // Deletion runs before the dialog is dismissed; if deletion finishes the page,
                    // the dialog is closed afterwards.
                    handleDeleteSelectedMaterial();
                    MvContributeUtil.clickDelDialog(1);
                    deleteDialog.dismiss();
                }
            });
        }
        MvContributeUtil.reportDelDialog();
        deleteDialog.show();
    }

    /**
     * With more than one material, delegates receive a mode change for the current index; deleting
     * the only material closes the page instead. An index outside the checked range does nothing.
     */
    private void handleDeleteSelectedMaterial() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117196772815894L).isSupported) {
            return;
        }
        int currentIndex = playerDelegate.getCurrentIndex();
        // The count comes from the session list, not the materials field.
        int count = ListUtil.sizeOf(SyveNorSessionManager.getInstance().getMaterialList());
        if (currentIndex >= 0 && currentIndex <= count) {
            if (count > 1) {
                lifecycleHelper.dispatchModeChange(currentIndex);
            } else {
                finish();
            }
        }
    }

    /**
     * Accepts every single selection by returning true without checking it.
     */
    @Override
    public boolean onSelectMaterial(boolean isSelected, MaterialItem materialItem, List<MaterialItem> selectedItems) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(isSelected, materialItem, selectedItems, this, 117239722489872L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return true;
    }

    @Override
    public boolean onSelectedMaterial(Context context, List<MaterialItem> list) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(context, list, this, 117244017457169L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Backup is false, so picked materials become the working list while the original list
        // stays as the baseline for the unsaved-change check.
        updateEditMaterials(list, false);
        SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 16,
                new VideoChildFuncEntity(R.drawable.dk_edit_icon_dqby,
                        R.drawable.dk_edit_icon_dqby_l, "铺满", 1)));
        return true;
    }

    /**
     * True only when the volume flag, the cover reference and every material match the baseline; a
     * missing list on either side counts as changed. Covers are compared by reference, so an equal
     * but distinct cover entity counts as a change. Example: lists [a, b] and [a, c] differ at
     * index 1 and return false.
     */
    private boolean isMaterialUnchanged() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 117183887914003L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        ArrayList<MaterialEditPlayerItem> origin = SyveNorSessionManager.getInstance().getOriginalMaterialList();
        if (materials == null || origin == null) {
            return false;
        }
        if (videoVolumeEnabled != SyveNorSessionManager.getInstance().getVideoVolumeEnable()) {
            return false;
        }
        if (selectedCover != SyveNorSessionManager.getInstance().getSelectCoverEntity()) {
            return false;
        }
        // The same instance means unchanged without comparing elements.
        if (materials == origin) {
            return true;
        }
        int n = origin.size();
        if (materials.size() != n) {
            return false;
        }
        for (int i = 0; i < n; i++) {
            if (!materials.get(i).equals(origin.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * reset is passed straight to the upload bar's asynchronous cover refresh; nothing happens
     * before initDelegate creates the delegate.
     */
    public void updateSelectCover(boolean reset) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(reset, this, 117132348305431L).isSupported) {
            return;
        }
        if (null != uploadBarDelegate) {
            uploadBarDelegate.refreshCoverAsync(reset);
        }
    }

    @Override
    public void finish() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117162413077014L).isSupported) {
            return;
        }
        super.finish();
    }

    public void setMaterial(ArrayList<MaterialEditPlayerItem> materials, boolean backup) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(materials, backup, this, 117123758370837L).isSupported) {
            return;
        }
        this.setMaterial(materials, backup, true);
    }

    /**
     * Null or empty lists are ignored and leave all state untouched. Otherwise the list becomes
     * both the working list and the session list, output resolution is recomputed, and background
     * audio is enabled. Backup stores clones, so later edits to the working items do not alter the
     * baseline.
     */
    public void setMaterial(ArrayList<MaterialEditPlayerItem> materials, boolean backup, boolean updateCover) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(materials, backup, updateCover, this, 117128053338134L).isSupported) {
            return;
        }
        if (ListUtil.isEmpty(materials)) {
            return;
        }
        this.materials = materials;
        SyveNorSessionManager.getInstance().setMaterialList(materials);
        MvContributeUtil.initOutResolution();
        // Posting code 50 goes with a refresh without reset; when no cover event is posted,
        // updateSelectCover is called with reset true.
        if (updateCover) {
            SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 50));
        }
        SyveNorSessionManager.getInstance().setBackgroundAudioVolumeEnable(true);
        materialDelegate.updateMaterials(materials);
        if (backup) {
            ArrayList<MaterialEditPlayerItem> list = new ArrayList<>();
            for (MaterialEditPlayerItem item : materials) {
                list.add(item.clone());
            }
            SyveNorSessionManager.getInstance().setOriginalMaterialList(list);
        }
        updateSelectCover(!updateCover);
    }

    public VideoUploadBarDelegate getVideoUploadBarDelegate() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 117222542620180L);
            if (proxyResult.isSupported) {
                return (VideoUploadBarDelegate) proxyResult.result;
            }
        }
        return uploadBarDelegate;
    }

    /**
     * Clears uploads and session before closing, whoever posts the event.
     */
    public void onEventMainThread(CloseActivityEvent event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 117136643273232L).isSupported) {
            return;
        }
        cancelUploadAndClear();
        finish();
    }

    /**
     * Codes 81 and 82 close the clip panel: they undo what showClipWindow changed on buttons,
     * panel flag and volumes, and report the time the panel was open with 1 or 2.
     */
    public void onEventMainThread(ShortPayloadText event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 117201067783191L).isSupported) {
            return;
        }
        if (82 == event.code || 81 == event.code) {
            saveButton.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.VISIBLE);
            isShowFunc = true;
            SyveNorSessionManager.getInstance().setBackgroundAudioVolumeEnable(true);
            SyveNorSessionManager.getInstance().setVideoVolumeEnable(false);
            long videoPlayTime = 0;
            // Clearing the stopwatch keeps onStop and onResume from pausing or restarting it; if
            // it was never created, 0 ms is reported.
            if (null != clipTool) {
                videoPlayTime = clipTool.getElapsedTime(true);
                clipTool = null;
            }
            if (82 == event.code) {
                MvContributeUtil.clickClip(2, videoPlayTime);
            } else if (81 == event.code) {
                MvContributeUtil.clickClip(1, videoPlayTime);
            }
        }
    }

    /**
     * Dispatches function panel taps by the entity's type string; unknown types and null holders
     * or entities are ignored.
     */
    public void onEventMainThread(VideoFuncHolder holder) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(holder, this, 117205362750992L).isSupported) {
            return;
        }
        if (holder == null) return;
        final VideoFuncEntity data = holder.entity;
        if (data == null) return;
        if (TextUtils.equals(data.type, "func_video_clipping")) {
            showClipWindow();
        } else if (TextUtils.equals(data.type, "func_video_delete")) {
            //删除
            KGCCUploadStatistics.getInstance().dk_ting_player_publish_editpage_click(2);
            MvContributeUtil.clickEdit(3);
            showDeleteSelectedMaterialDialog();
        } else if (TextUtils.equals(data.type, "func_video_add")) {
            KGCCUploadStatistics.getInstance().dk_ting_player_publish_editpage_click(1);
            MvContributeUtil.clickEdit(2);
            MvContributeUtil.reportAdd();
            MvContributeUtil.PickerParams params =
                    new MvContributeUtil.PickerParams(SyveNorSessionManager.getInstance().getBackgroundMusicPlayEntity()
                            , MvContributeUtil.getContributeEnv(), KGAlveTixActivity.this);
            // The picker gets the current total length, with the same fallback used when saving.
            params.videoTotalTime = getPlayerTotalTime();
            MvContributeUtil.startMaterialPicker(KGAlveTixActivity.this,
                    true, new OnPickerActionListener() {
                        @Override
                        public void onAction(int action, Object actionData) {
                            if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(action, actionData, this, 117050743925780L).isSupported) {
                                return;
                            }
                            // Picker actions are forwarded to the statistics report.
                            reportEditAction(action, actionData);
                        }
                    }
                    , params, params);
        } else if (TextUtils.equals(data.type, "func_video_music")) {
            // Toggling goes through the material delegate and does nothing when it is null.
            if (null != materialDelegate) {
                materialDelegate.toggleVolume();
            }
        }
    }

    /**
     * Opening the clip panel starts a fresh stopwatch, hides save and back, turns background audio
     * off and video volume on, stops playback if running, then inflates the clip view from its
     * stub.
     */
    private void showClipWindow() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 117102283534352L).isSupported) {
            return;
        }
        clipTool = new PausableStopwatch();
        clipTool.start();
        MvContributeUtil.clickEdit(7);
        saveButton.setVisibility(View.INVISIBLE);
        ivBack.setVisibility(View.INVISIBLE);
        isShowFunc = false;
        SyveNorSessionManager.getInstance().setBackgroundAudioVolumeEnable(false);
        SyveNorSessionManager.getInstance().setVideoVolumeEnable(true);
        KGCCUploadStatistics.getInstance().dk_ting_player_publish_editpage_click(5);
        // The clip delegate is configured before its view is inflated.
        clipDelegate.setUseClipDelegate(false);
        if (playerDelegate.isPlaying()) {
            SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 1, Integer.valueOf(0)));
        }
        clipDelegate.inflateView((ViewStub) findViewById(ResIds.clip_stub));
        clipDelegate.getClipView().setNeedDrawProgress(true);
        clipDelegate.getClipView().setShowArrow(true);
    }

    /**
     * Maps actions 1 to 7 to the same digit string and reports it; any other action leaves svar
     * empty and nothing is sent. Only action 7 adds a second value, and only when actionData is an
     * Integer, so action 7 with 3 sends "7" and "3".
     */
    private void reportEditAction(int action, Object actionData) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(action, actionData, this, 117213952685586L).isSupported) {
            return;
        }
        String svar = "";
        String svar2 = "";
        EasyTraceEvent ise = Function2Part1.MV_EDIT_ACTION;
        switch (action) {
            case 1:
                svar = "1";
                break;
            case 2:
                svar = "2";
                break;
            case 3:
                svar = "3";
                break;
            case 4:
                svar = "4";
                break;
            case 5:
                svar = "5";
                break;
            case 6:
                svar = "6";
                break;
            case 7:
                svar = "7";
                if (actionData instanceof Integer) {
                    svar2 = ((Integer) actionData) + "";
                }
                break;
        }
        if (TextUtils.isEmpty(svar)) {
            return;
        }
        // svar2 is attached only when set, so actions 1 to 6 report a single value.
        FunctionTraceTask task = new ExtraParamsTask(SvEnvInnerManager.getInstance().getContext(), ise).setSvar1(svar);
        if (!TextUtils.isEmpty(svar2)) {
            task.setSvar2(svar2);
        }
        EasyTraceReporter.reportDefault(task);
    }

}
