package com.zaltatro.welvanix.record;

import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.config8.AppPaths;
import app.context2.AppState;
import analytics.EventReporter;
import app.task3.PlayerEvent;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.sv.SVPluginUtil;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.base.lifecycle.KGLifeCycleObserver;
import com.zaltatro.common.base.lifecycle.KGLifeCycleOwner;
import com.zaltatro.common.callback.OnVoidCallback;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.GrantAction;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.ktv.android.common.util.KtvLogUtil;
import com.zaltatro.ktv.delegate.IRecordAfterEffectResHelper;
import com.zaltatro.ktv.record.RecordEffectDownloadManager;
import com.zaltatro.ktv.record.RecordModelManager;
import com.zaltatro.ktv.record.RecordModelParams;
import com.zaltatro.welvanix.record.ktv.RecordEffectUtil;
import com.zaltatro.welvanix.record.ktv.RecordTemplateHelper;
import com.zaltatro.welvanix.record.view.RecordTextureView;
import com.zaltatro.shortvideo.media.api.record.GLTextureView;
import com.zaltatro.shortvideo.media.api.record.SvRecordManager;
import com.zaltatro.shortvideo.media.beautyadapter.IBeautyAdapter;
import com.zaltatro.shortvideo.media.effect.base.IFaceDetect;
import com.zaltatro.shortvideo.media.effect.templateadapter.ITemplateAdapter;
import com.zaltatro.shortvideo.media.record.CameraDataFitManager;
import com.zaltatro.shortvideo.media.record.MVController;
import com.zaltatro.shortvideo.media.record.OnCameraStateListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import touch.TouchEventListener;

import de.greenrobot.event.EventBus;

import viewres.ResIds;

import resids.StringRes2;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;

/**
 * Holds state shared between the UI thread and the GL-init callback, chiefly glReady,
 * templateAdapter and pendingModel, which decide whether a model request runs now or later.
 */
public class VideoRecordController {

    /**
     * Static and volatile, so one adapter is shared by every instance and is visible across
     * threads; it is set in the GL-init callback only when the plugin is ready, and while it is
     * null the beauty and stick steps are skipped.
     */
    public static volatile IBeautyAdapter beautyAdapter;
    private final String tag = VideoRecordController.class.getSimpleName();
    private SvRecordManager recordManager;
    private boolean needsInit = true;
    /**
     * Set to true before setupEffects runs, so a second GL-init callback does not apply the
     * effects again; needsInit must also be true for them to run.
     */
    private boolean effectInited = false;
    private RecordTextureView textureView;
    private int previewWidth;
    private int previewHeight;
    private int recordStatus;
    /**
     * Changed only through setCameraEnabled; the lifecycle observer reads it to decide whether
     * cameraPaused is cleared on event 2.
     */
    private boolean cameraEnabled = true;
    private boolean cameraPaused = false;
    /**
     * Cleared while a camera open or permission request is in progress and set back when it ends,
     * so overlapping start calls are refused and reported, not run twice.
     */
    private boolean canRequestPermission = true;
    private OnVoidCallback prepareCallback;
    /**
     * True from startCamera until the preview is stopped; while it is false, a non-zero camera
     * state does not post the failure event.
     */
    private boolean cameraOpened = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ITemplateAdapter templateAdapter = null;
    private boolean isRecordMode;
    /**
     * -1 means no model is waiting; isModelReady stores a model here when GL is not ready yet, and
     * the GL-init callback runs it and resets this to -1.
     */
    private int pendingModel = -1;
    /**
     * Makes applyEffectIfReady post its restore at most once for each controller.
     */
    private boolean effectScheduled;
    /**
     * Set only in the GL-init callback while the fragment is alive; until then runOnGlThread drops
     * actions and isModelReady defers models.
     */
    private boolean glReady = false;
    private View rootView;

    private boolean isRecording;
    private final DelegateFragment fragment;
    private final HashMap<String, String> params;

    /**
     * The order matters: setupPreviewView passes recordManager.getRenderer() to the texture view,
     * so setupRecordManager has to run first.
     */
    public VideoRecordController(DelegateFragment fragment, View view, HashMap<String, String> params) {
        SdkConfig.setDebugEnabled(false);
        this.params = params;
        rootView = view;
        // Only the exact value "1" turns on record mode; a missing, empty or other value leaves it
        // false, and startOrStopCameraPreview then opens the camera without asking for permission.
        if (params != null) {
            String isRecord = params.get("key_is_record");
            if (!TextUtils.isEmpty(isRecord)) {
                if (TextUtils.equals(isRecord, "1")) {
                    isRecordMode = true;
                }
            }
        }
        // For this one device model the camera data fit type is set to 1 before the record manager
        // is built.
        if (TextUtils.equals(Build.MODEL, "TAH-AN00m")) {
            CameraDataFitManager.setFitType(1);
        }
        this.fragment = fragment;
        fragment.addLifeCycleObserver(new KGLifeCycleObserver() {
            @Override
            public void onLifeCycleChanged(KGLifeCycleOwner kgLifeCycleOwner, int event) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy2Arg(kgLifeCycleOwner, event, this, 119627724341780L).isSupported) {
                    return;
                }
                // On lifecycle event 5, cameraPaused records whether the camera state was 0 at
                // that moment; with no record manager it becomes false.
                if (event == 5) {
                    boolean isRecording = false;
                    if (recordManager != null) {
                        isRecording = recordManager.getCameraState() == 0;
                    }
                    cameraPaused = isRecording;
                } else if (event == 2) {
                    // On event 2 the pause flag is cleared when the camera is enabled, or when it
                    // was paused and the current record type is 2; for example, with cameraEnabled
                    // false, cameraPaused true and type 3, it stays paused.
                    if (cameraEnabled || (cameraPaused && RecordModelManager.getInstance().getCurrentType() == 2)) {
                        cameraPaused = false;
                    }
                }
            }
        });
        setupRecordManager();
        setupPreviewView();
        deleteRecordedVideos2();

    }

    /**
     * Acts only for model 2 with a beauty adapter present: it posts a restore of the default
     * effect type and then marks effectScheduled, so later calls return at once; when the adapter
     * is still null nothing is marked and a later call can try again.
     */
    private void applyEffectIfReady(final int model) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(model, this, 119812407938071L).isSupported) {
            return;
        }
        if (effectScheduled) {
            return;
        }
        if (model == 2 && beautyAdapter != null) {
            // new Handler() binds to the calling thread's Looper, so the restore runs after the
            // current message and the fragment may be gone by then, hence the alive check inside.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (fragment == null || !fragment.isAlive()) {
                        return;
                    }
                    if (recordManager != null) {
                        RecordEffectUtil.getInstance().restore(beautyAdapter, recordManager, RecordEffectUtil.getInstance().getDefaultType());
                    }
                }
            });
            effectScheduled = true;
        }
    }

    /**
     * Runs once from the GL-init callback: it schedules a beauty restore, queues the saved filter
     * stick on the GL thread, selects the current model unless told not to, and then applies the
     * saved scene filter.
     */
    private void setupEffects() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 119782343166992L).isSupported) {
            return;
        }
        Log.i(tag, "initEffect");
        if (beautyAdapter != null) {
            try {
                // The restore is delayed by 300 ms; the work on the beauty adapter sits in the try
                // block, so any exception there is reported and the scene filter step below still
                // runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RecordEffectUtil.getInstance().restore(beautyAdapter, recordManager, RecordEffectUtil.getInstance().getDefaultType());
                    }
                }, 300L);

                recordManager.setRunnableToGLThread(new Runnable() {
                    @Override
                    public void run() {
                        String stickPath = CommonSettingPrefs.getInstance().getString("video_record_filter_stick_path", "");
                        int filterStickPosition = CommonSettingPrefs.getInstance().getInt("video_record_filter_stick_pos", -1);
                        // An empty saved path skips the stick; otherwise slot 5 with type 2 is
                        // enabled and given the path and the saved position, which defaults to -1.
                        if (!TextUtils.isEmpty(stickPath)) {
                            int k = 5;
                            beautyAdapter.SetEnable(k, 2, true);
                            beautyAdapter.SetPath(k, 2, stickPath, filterStickPosition);
                        }
                    }
                });
                // Boolean.parseBoolean gives true only for "true" in any case, so a missing key or
                // any other value still lets the current model be selected.
                boolean textureNotShow = false;
                if (params != null) {
                    String v = params.get("key_texture_not_show_cur_model");
                    if (v != null) {
                        textureNotShow = Boolean.parseBoolean(v);
                    }
                }
                if (!textureNotShow) {
                    // The model is selected only when a top fragment exists and its simple class
                    // name is not AccompanyPrepareFragment.
                    if (TopFragmentProvider.getCurrentFragment() != null) {
                        if (!TextUtils.equals(TopFragmentProvider.getCurrentFragment().getClass().getSimpleName(), "AccompanyPrepareFragment")) {
                            int model = RecordModelManager.getInstance().getCurrentType();
                            selectModel(model);
                        }
                    }
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        try {
            // The saved index, default 0, picks a scene filter path; a non-empty path is applied
            // at strength 1.0 and an empty one at 0.0, and any exception from the lookup or the
            // call is printed and does not stop the caller.
            String filterPath = SdkConfig.sceneFilterModelPaths.get(CommonSettingPrefs.getInstance().getInt("video_record_filter_index", 0));
            float Filter = 0.0f;
            if (!TextUtils.isEmpty(filterPath)) {
                Filter = 1.0f;
            }
            recordManager.filterSetOnlyOne(filterPath, Filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the face detector class by reflection through its no-argument constructor, prepares it
     * with the AI resource path and installs it on the record manager; if loading or preparing
     * throws, the exception is printed and no detector is set.
     */
    private void setupFaceDetector() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 119778048199191L).isSupported) {
            return;
        }
        String aiResPath = RecordEffectDownloadManager.getInstance().aiPath;
        try {
            Class<?> faceDetect = Class.forName("com.zaltatro.shortvideo.media.effect.mediaeffect.FaceDetectImpl");
            IFaceDetect resultFaceDetect = (IFaceDetect) faceDetect.getConstructor().newInstance();
            resultFaceDetect.prepareFaceDetector(null, aiResPath, null, null, null, false);
            recordManager.setFaceDetector(resultFaceDetect);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the system for a preview size, with the flag true on SDK 29 or later, and takes index 0
     * as width and index 1 as height before creating the manager at 30 frames per second.
     */
    private void setupRecordManager() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 119786638134289L).isSupported) {
            return;
        }
        int[] videoSizeArr = SvRecordManager.getCameraPreviewSizeOfSystem(SystemUtils.getSdkInt() >= 29);
        previewWidth = videoSizeArr[0];
        previewHeight = videoSizeArr[1];
        recordManager = new SvRecordManager(fragment.getActivity(), fragment.getActivity().getAssets(), getPreviewWidth(), getPreviewHeight());
        recordManager.setPreviewFrameRate(30);
        recordManager.setOnStopRecordListener(new MVController.OnStopRecordListener() {
            @Override
            public void onStopRecord(MVController mvController) {
                if (SwordSwitches.switches2 != null) {
                    SwordProxy.proxy1Arg(mvController, this, 119636314276374L);
                }
            }
        });
        recordManager.setOnStartRecordListener(new MVController.OnStartRecordListener() {

            @Override
            public void onPrepareRecord(MVController mvController) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy1Arg(mvController, this, 119619134407186L).isSupported) {
                    return;
                }

                // Before recording starts, the play speed is set to 0 and headset mode follows
                // whether a wired headset is on; prepareCallback then runs only if one has been
                // set.
                recordManager.setPlaySpeed(0);
                recordManager.setHeadsetMode(DeviceInfoUtils.isWiredHeadsetOn3(AppState.getContext()));
                if (prepareCallback != null) {
                    prepareCallback.call();
                }
            }

            @Override
            public void onStartRecord(MVController mvController) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy1Arg(mvController, this, 119614839439889L).isSupported) {
                    return;
                }
                // Status 1 marks that recording has started.
                recordStatus = 1;
            }
        });
        recordManager.setOnPreparedListener(new MVController.OnPreparedListener() {
            @Override
            public void onPrepared(MVController mvController, int i, int i1) {
                if (SwordSwitches.switches2 != null) {
                    SwordProxy.proxy3Arg(mvController, i, i1, this, 119743688460311L);
                }
            }
        });
        recordManager.setOnInfoListener(new MVController.OnInfoListener() {
            @Override
            public void onInfo(MVController mvController, int i, int i1, @Nullable String s) {
                if (SwordSwitches.switches2 != null) {
                    SwordProxy.proxy4Arg(mvController, i, i1, s, this, 119739393493014L);
                }
            }
        });
    }

    /**
     * Creates the texture view with the GL-init listener and the manager's renderer, hands it to
     * the manager, adds it to the container when the container is found, and adds tap-to-focus.
     */
    private void setupPreviewView() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 119790933101586L).isSupported) {
            return;
        }
        ConstraintLayout view = rootView.findViewById(ResIds.recordTextureContainer);
        textureView = new RecordTextureView(rootView.getContext(), new GLTextureView.OnGlInitListener() {
            @Override
            public void onGLEnvInitialized() {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 119610544472592L).isSupported) {
                    return;
                }
                DebugLog.logDebugPair("VideoRecordController", "onGLEnvInitialized() called");
                // When the fragment is no longer alive nothing is set up and glReady stays false,
                // so later GL work and model requests wait or are dropped.
                if (fragment == null || !fragment.isAlive()) {
                    return;
                }
                glReady = true;
                if (SVPluginUtil.getInstance().isReady()) {
                    try {
                        // The adapter class is created by reflection with the app context only
                        // when the plugin reports ready; on failure the exception is printed and
                        // the static field keeps its earlier value.
                        Class<?> clazz = Class.forName("com.zaltatro.shortvideo.media.beautyadapter.BeautyAdapter");
                        Constructor<?> constructor = clazz.getConstructor(Context.class);
                        beautyAdapter = (IBeautyAdapter) (constructor.newInstance(AppState.getContext()));
                        recordManager.setIBeautyAdaptor(beautyAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // selectModel returns early while this is null, so no template is set before this
                // point.
                templateAdapter = recordManager.getITemplateAdapter();
                if (SdkConfig.isVideoRecordEnabled()) {
                    setupFaceDetector();
                }
                if (!effectInited && needsInit) {
                    effectInited = true;
                    setupEffects();
                }
                // A model deferred by isModelReady is replayed now that GL and the template
                // adapter exist, then the marker goes back to -1.
                if (pendingModel != -1) {
                    selectModel(pendingModel);
                    pendingModel = -1;
                }

                // Switches to the back camera after the effects and any pending model, when the
                // model manager asks for it.
                if (RecordModelManager.getInstance().isCameraBack()) {
                    recordManager.switchCamera();
                }
            }
        }, recordManager.getRenderer());
        recordManager.setGLTextureView(textureView);
        if (textureView != null) {
            if (view != null) {
                view.addView(textureView);
            }
        }
        textureView.setOnTouchListener(new TouchEventListener() {
            @Override
            public void onTouchAction(View view, MotionEvent motionEvent, int touchType) {
                if (SwordSwitches.switches2 != null) {
                    SwordProxy.proxy3Arg(view, motionEvent, touchType, this, 119601954537494L);
                }
            }

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 抬起时对焦
                if (motionEvent.getAction() == MotionEvent.ACTION_UP && recordManager != null) {
                    // The tap point is in view coordinates and the view size is passed with it, so
                    // the manager can map it onto the preview.
                    PointF pointF = new PointF(motionEvent.getX(), motionEvent.getY());
                    recordManager.setCameraFocus(pointF, view.getWidth(), view.getHeight());
                }
                // Delegates to the parent so TouchEventListener still handles the event after
                // focusing.
                return super.onTouch(view, motionEvent);
            }
        });
    }

    /**
     * Does nothing when there is no manager or its state is already 0; otherwise it marks the
     * camera as opened, installs a state listener and opens the camera with height passed before
     * width.
     */
    private void startCamera() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 119820997873169L).isSupported) {
            return;
        }
        // Logs -6 when there is no record manager.
        KtvLogUtil.debug(tag, "startCamera " + (recordManager != null ? recordManager.getCameraState() : -6));
        if (recordManager != null && recordManager.getCameraState() != 0) {
            cameraOpened = true;
            recordManager.setOnCameraStateListener(new OnCameraStateListener() {
                @Override
                public void OnStateChange(int state) {
                    if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(state, this, 118180320341523L).isSupported) {
                        return;
                    }
                    KtvLogUtil.debug(tag, "OnStateChange " + state);
                    // State 0 posts PlayerEvent(327, 1); any other state posts PlayerEvent(327,
                    // 2), but only while cameraOpened is still true.
                    if (state == 0) {
                        EventBus.getDefault().post(new PlayerEvent(327, 1));
                    } else {
                        if (cameraOpened) {
                            EventBus.getDefault().post(new PlayerEvent(327, 2));
                        }
                    }
                }
            });
            recordManager.openCamera(getPreviewHeight(), getPreviewWidth(), 1);
        }
    }

    /**
     * Returns whether params exist for the model; when they are missing and both the manager and
     * template adapter exist, every template is disabled unless the model is 3, and false is
     * returned.
     */
    private boolean prepareModelParams(int current) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(current, this, 119808112970774L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        RecordModelParams params = RecordModelManager.getInstance().loadParams(current);
        if (params == null) {
            if (recordManager != null) {
                if (templateAdapter != null) {
                    if (current != 3) {
                        templateAdapter.DisableAllTemplate();
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Returns the proxy's value when it claims the call, otherwise the height set in
     * setupRecordManager.
     */
    private int getPreviewHeight() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 119829587807763L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return previewHeight;
    }

    /**
     * Returns the proxy's value when it claims the call, otherwise the width set in
     * setupRecordManager.
     */
    private int getPreviewWidth() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 119825292840466L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return previewWidth;
    }

    /**
     * Returns quietly until the template adapter exists. Model 2 schedules the beauty restore and
     * goes straight to runWithCamera; every other model first waits for the after-effect resources
     * to load and continues only on success. For example, model 1 with params present loads the
     * resources, then on onLoaded(true) queues its template on the GL thread and closes the
     * camera.
     */
    public void selectModel(final int current) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(current, this, 119795228068883L).isSupported) {
            return;
        }
        if (templateAdapter == null) {
            return;
        }
        if (prepareModelParams(current)) {
            boolean isFace = false;
            if (current == 2) {
                applyEffectIfReady(current);
                isFace = true;
            }
            if (isFace) {
                runWithCamera(current, new Runnable() {
                    @Override
                    public void run() {
                        // Params are loaded again inside the runnable because it runs later on the
                        // GL thread, using the latest values for this model.
                        RecordModelParams params = RecordModelManager.getInstance().loadParams(current);
                        RecordTemplateHelper.getInstance().setTemplate(templateAdapter, current, params.getPath(), params.getKrcParams(), params.getKrcPath(), params.selectName);
                    }
                });
            } else {
                RecordModelManager.getInstance().prepareAfterEffectRes(new IRecordAfterEffectResHelper.OnRecordEffectResLoadedListener() {
                    @Override
                    public void onLoaded(boolean result) {
                        if (SwordSwitches.switches2 != null
                                && SwordProxy.proxy1Arg(result, this, 119606249504791L).isSupported) {
                            return;
                        }
                        if (result) {
                            runWithCamera(current, new Runnable() {
                                @Override
                                public void run() {
                                    RecordModelParams params = RecordModelManager.getInstance().loadParams(current);
                                    // In this path the params are checked again, since they may be
                                    // gone by the time the resources finish loading.
                                    if (params != null) {
                                        RecordTemplateHelper.getInstance().setTemplate(templateAdapter, current, params.getPath(), params.getKrcParams(), params.getKrcPath(), params.selectName);
                                    }
                                }
                            });
                        }
                    }
                });

            }
        }

    }

    /**
     * Returns the proxy's value when it claims the call, otherwise the view built in
     * setupPreviewView.
     */
    public RecordTextureView getTextureView() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 119773753231894L);
            if (proxyResult.isSupported) {
                return (RecordTextureView) proxyResult.result;
            }
        }
        return textureView;
    }

    /**
     * Returns the proxy's value when it claims the call, otherwise the manager built in
     * setupRecordManager.
     */
    public SvRecordManager getRecordManager() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 119846767676951L);
            if (proxyResult.isSupported) {
                return (SvRecordManager) proxyResult.result;
            }
        }
        return recordManager;
    }

    /**
     * Returns the proxy's value when it claims the call, otherwise the isRecording field.
     */
    public boolean isRecording() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 119760868330003L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return isRecording;
    }

    /**
     * Queues the action only when the texture view exists and GL is ready; otherwise the action is
     * dropped and is not kept for later.
     */
    public void runOnGlThread(final Runnable action) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(action, this, 119769458264597L).isSupported) {
            return;
        }
        boolean hasTextureView = getTextureView() != null;
        if (hasTextureView && glReady) {
            getTextureView().queueEvent(action);
        }
    }

    /**
     * A model that is not ready is stored as pending and nothing runs. For model 2, a camera not
     * in state 0 is opened and the action is not run on this call; with state 0 the action is
     * queued. Other models queue the action and then close the camera.
     */
    public void runWithCamera(final int current, final Runnable action) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(current, action, this, 119799523036180L).isSupported) {
            return;
        }
        if (!isModelReady(current)) {
            return;
        }
        if (current == 2) {
            if (recordManager.getCameraState() != 0) {
                // 已关闭，需要打开相机
                startOrStopCameraPreview(true);
            } else {
                runOnGlThread(action);
            }
        } else {
            runOnGlThread(action);
            startOrStopCameraPreview(false);
        }
    }

    /**
     * Only stores the flag; it takes effect when the lifecycle observer next sees event 2.
     */
    public void setCameraEnabled(boolean enable) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(enable, this, 119911192187414L).isSupported) {
            return;
        }
        cameraEnabled = enable;
    }

    /**
     * Synchronized so start and stop calls do not interleave. On start, the flag is cleared first;
     * permission is requested only when the camera permission is missing and record mode is on,
     * otherwise startCamera runs at once. Denial resets the flag and posts PlayerEvent(327, 2),
     * and a grant opens the camera and resets the flag. A start while the flag is clear is only
     * logged and reported. Stop clears cameraOpened, removes the listener and closes the camera.
     */
    public synchronized void startOrStopCameraPreview(boolean start) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(start, this, 119816702905872L).isSupported) {
            return;
        }
        KtvLogUtil.debug(tag, canRequestPermission + " startOrStopCameraPreview " + start);
        if (recordManager == null) {
            return;
        }
        if (start) {
            if (canRequestPermission) {
                canRequestPermission = false;
                if (!KGPermission.hasPermissions(AppState.getContext(), "android.permission.CAMERA") && isRecordMode) {
                    KtvLogUtil.debug(tag, "open camera permission ");
                    // The rationale dialog uses the camera permission title, content and location
                    // strings, and cancelling only reaches the proxy hook.
                    KGPermission.with(fragment).runtime().permission("android.permission.CAMERA").rationale(new KGCommonRational.Builder(fragment.getActivity()).setTitleResId(StringRes2.cameraPermissionTitle).setContentResId(StringRes2.cameraPermissionContent).setLocationResId(StringRes2.cameraPermissionLocation).setBusinessCodeAndCallback(true, "4214100f-e962-11eb-8b1d-e0d55e1cf8a1", null).setCancelRequestListener(new KGCommonRational.OnPermissionListener() {
                        @Override
                        public void callback() {
                            if (SwordSwitches.switches2 != null) {
                                SwordProxy.proxy0Arg(this, 119679263950352L);
                            }
                        }
                    }).build()).onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            if (SwordSwitches.switches2 != null
                                    && SwordProxy.proxy1Arg(data, this, 119632019309077L).isSupported) {
                                return;
                            }
                            canRequestPermission = true;
                            EventBus.getDefault().post(new PlayerEvent(327, 2));
                        }
                    }).onGranted(new GrantAction<List<String>>() {
                        @Override
                        public void onTokenAction(String token, List<String> data) {
                            if (SwordSwitches.switches2 != null
                                    && SwordProxy.proxy2Arg(token, data, this, 119674968982551L).isSupported) {
                                return;
                            }
                            startCamera();
                            canRequestPermission = true;
                        }
                    }).start();
                } else {
                    KtvLogUtil.debug(tag, "open camera notpermission ");
                    startCamera();
                    canRequestPermission = true;
                }
            } else {
                KtvLogUtil.debug(tag, "open camera fail ");
                EventReporter.onEvent(AppState.getContext(), "ktv_record_model_fail", "camera_askpermission_fail");
            }
        } else {
            KtvLogUtil.debug(tag, "closeCamera ");
            cameraOpened = false;
            recordManager.setOnCameraStateListener(null);
            recordManager.closeCamera();
        }
    }

    /**
     * Returns true when a manager existed and was asked to switch, false when there is none.
     */
    public boolean switchCameraFacing() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 119842472709654L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (recordManager != null) {
            recordManager.switchCamera();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false only when a texture view exists and GL is not ready, storing the model so the
     * last request wins; with no texture view it returns true.
     */
    public boolean isModelReady(int current) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(current, this, 119803818003477L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // GL 未初始化时先记下模型，初始化完成后再应用
        if (getTextureView() != null && !glReady) {
            pendingModel = current;
            return false;
        }
        return true;
    }

    /**
     * Called from the constructor, so each new controller empties the recorded-video folder; each
     * direct entry is deleted and the results are ignored, while the folder itself stays.
     */
    public void deleteRecordedVideos2() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 119855357612049L).isSupported) {
            return;
        }
        DebugLog.logDebugPair("VideoRecordController", "deleteRecordedVideos()");
        File file = new File(AppPaths.RECORDED_VIDEO_DIR);
        if (!file.exists()) {
            return;
        }

        File[] files = file.listFiles();
        for (File item : files) {
            item.delete();
        }
    }
}
