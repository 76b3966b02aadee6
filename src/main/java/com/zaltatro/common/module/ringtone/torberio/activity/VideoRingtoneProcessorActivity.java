/*
 * Runs one video-ringtone setting request from launch to hand-off, based on a ringtone object and
 * a numeric set type passed in the intent. The static start methods keep a weak reference to the
 * launching activity and put the ringtone, type and dialog flag into the intent. onCreate reads
 * them back and calls loadSongAndCheck. That method either goes straight on or first asks
 * SongPermissionChecker about the song, and its callbacks choose one of three outcomes: finish,
 * show the fee dialog, or request permission and start a RingtoneApplyTask. onDestroy cancels that
 * task and releases the checker, and EventBus status and ringtone events are forwarded to
 * TorbeRioStats.
 */
package com.zaltatro.common.module.ringtone.torberio.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.module.ringtone.model.IVideoRingtone;
import com.zaltatro.common.module.ringtone.torberio.SongPermissionChecker;
import com.zaltatro.common.module.ringtone.torberio.TorbeRioStats;
import com.zaltatro.common.module.ringtone.torberio.VideoRingtoneUtil;
import com.zaltatro.common.module.ringtone.torberio.apm.TorbeRioApmEntity;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.statusbar.StatusBarUtil;
import com.zaltatro.common.widget.KG11CommLoadingView;
import com.zaltatro.common.widget.KG11LoadingColorHelper;
import com.zaltatro.common.widget.KG11ToastLoadingView;
import com.zaltatro.framework.valrenix.limited.LanleLixChecker;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.tallerel.TalleRelFactory;

import events.EmptyEventOne;

import app.torberio.apm.TorbeRioStateApmHelper;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import app.ringtone2.RingtoneApplyTask;
import app.ringtone2.VideoRingtoneTaskFactory;
import app.calredex.info.SongKeyEntity;
import app.ringtone.RingtoneBridge;
import ringtone.FeeDialog;
import app.permission.PermissionRequester;
import events.StatusEvent;
import events.RingtoneEvent;

/**
 * Each launch handles a single ringtone. The activity finishes itself on a fetch failure, a denial
 * or a refused permission, and right after it hands off to the fee dialog.
 */
@PageInfoAnnotation(id = 469939095)
public class VideoRingtoneProcessorActivity extends AbsBaseActivity {

    /**
     * Intent extra keys written by startSettingProcess and read in onCreate. If the ringtone key
     * is missing, onCreate shows a toast and finishes without doing anything else.
     */
    public final static String EXTRAS_VIDEO_RINGTONE = "extras_video_ringtone";
    public final static String EXTRAS_SET_TYPE = "extras_set_type";
    public final static String EXTRAS_IS_FROM_SV_RINGTONE_WALLPAPER_DIALOG = "extras_is_from_sv_ringtone_wallpaper_dialog";

    /**
     * Tied to the main looper, so the loading-view methods can be called from any thread and still
     * change views on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The startSettingCall/Charge/Lock/Wallpaper helpers pass 0 to 3; isVideoTypeNeedingPermission
     * tests for 4 to 8.
     */
    private int setType;

    private IVideoRingtone ringtone;

    private boolean fromSvDialog;
    /**
     * Created only in the grant callback of requestPermissionAndSet, and cancelled in onDestroy if
     * it exists.
     */
    private RingtoneApplyTask<?> settingHelper;
    private TorbeRioStateApmHelper apmHelper = null;

    private SongPermissionChecker permissionChecker;

    /**
     * Remains null on the path where the ringtone id is zero or below. Otherwise onGranted sets it
     * before requestPermissionAndSet, so the task factory receives the checked song.
     */
    @Nullable
    private KGSong currentSong;

    /**
     * Same as the four-argument version with fromSvDialog set to false.
     */
    public static void startSettingProcess(Activity context, IVideoRingtone ringtone, int setType) {
        // When SwordSwitches.switches4 is set and the proxy call reports isSupported, the method
        // returns without running its body. Most methods in this class begin with the same guard.
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy3Arg(context, ringtone, setType, null, 411440688610339L).isSupported) {
            return;
        }
        startSettingProcess(context, ringtone, setType, false);
    }

    public static void startSettingProcess(Activity context, IVideoRingtone ringtone,
                                           int setType, boolean fromSvDialog) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy4Arg(context, ringtone, setType, fromSvDialog, null, 411444983577636L).isSupported) {
            return;
        }
        // Only the first live launcher is kept. If activity A is still reachable, a later call
        // from activity B leaves the reference pointing at A; B is stored only once A has been
        // collected.
        if (context instanceof AbsBaseActivity) {
            Reference<AbsBaseActivity> ref = mediaActivityRef;
            if (ref == null || ref.get() == null) {
                mediaActivityRef = new WeakReference<>((AbsBaseActivity) context);
            }
        }
        // context is an Activity, so startActivity needs no new-task flag here.
        Intent intent = new Intent(context, VideoRingtoneProcessorActivity.class);
        intent.putExtra(VideoRingtoneProcessorActivity.EXTRAS_VIDEO_RINGTONE, ringtone);
        intent.putExtra(VideoRingtoneProcessorActivity.EXTRAS_SET_TYPE, setType);
        intent.putExtra(VideoRingtoneProcessorActivity.EXTRAS_IS_FROM_SV_RINGTONE_WALLPAPER_DIALOG, fromSvDialog);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(savedInstanceState, this, 411449278544933L).isSupported) {
            return;
        }
        // Orientation is unlocked before super.onCreate runs.
        SystemUtils.unlockOrientation(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ring_video_ringtone_processor_activity);
        makeStatusBarTransparent(this);
        RingtoneBridge.refresh();
        // Registration is paired with the unregister call in onDestroy. Without it, the
        // onEventMainThread handlers would never receive events.
        EventBus.getDefault().register(this);
        if (getIntent() != null && getIntent().hasExtra(EXTRAS_VIDEO_RINGTONE)) {
            this.setType = getIntent().getIntExtra(EXTRAS_SET_TYPE, 0);
            this.fromSvDialog = getIntent().getBooleanExtra(EXTRAS_IS_FROM_SV_RINGTONE_WALLPAPER_DIALOG, false);
            this.ringtone = (IVideoRingtone) getIntent().getParcelableExtra(EXTRAS_VIDEO_RINGTONE);
            // The APM helper is built only for a non-null ringtone. It records setType as para1
            // and, as state3, whether the permission for this type is already held.
            if (ringtone != null) {
                apmHelper = new TorbeRioStateApmHelper(new TorbeRioApmEntity(ringtone));
                apmHelper.reset();
                apmHelper.setPara1(setType);
                apmHelper.setState3(PermissionRequester.hasPermissionForType(this, setType));
            }
            loadSongAndCheck();
        } else {
            ToastUtil.show("参数错误，mVideoRingtone为空");
            finish();
        }
    }

    public void onEventMainThread(EmptyEventOne emptyEventOne) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(emptyEventOne, this, 411457868479527L).isSupported) {
            return;
        }
        // 此事件总会抛出 NullPointerException
        throw null;
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 411453573512230L).isSupported) {
            return;
        }
        super.onDestroy();
        // Clears the just-granted flag so that a stale value cannot change the loading text of a
        // later launch.
        CommonSettingPrefs.getInstance().setPermissionJustGranted(false);
        EventBus.getDefault().unregister(this);

        // Stops an apply task that is still running once the activity is destroyed.
        if (settingHelper != null) {
            settingHelper.cancel();
        }
        if (permissionChecker != null) {
            permissionChecker.release();
        }
    }

    private void loadSongAndCheck() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 411470753381922L).isSupported) {
            return;
        }
        // A ringtone whose id is zero or below skips the song lookup, so currentSong stays null.
        // The type check alone then picks either the fee dialog or the permission request.
        if (ringtone.getEvleLioId() <= 0) {
            if (isVideoTypeNeedingPermission()) {
                setRingtoneDirectly();
            } else {
                requestPermissionAndSet();
            }

        } else {
            this.showLoadingView();

            // Computed the same way as in setRingtoneDirectly, from the ringtone, setType and
            // fromSvDialog.
            int chargeId = VideoRingtoneUtil.getChargeId(ringtone, setType, fromSvDialog);

            // The checker calls back exactly one of onFetchFailed, onDenied or onGranted after
            // checkById, which runs at the end of this branch.
            this.permissionChecker = new SongPermissionChecker(this.getFeesInterface(), chargeId, new SongPermissionChecker.Callback() {
                @Override
                public void onFetchFailed() {
                    if (SwordSwitches.switches4 != null
                            && SwordProxy.proxy0Arg(this, 411526587957287L).isSupported) {
                        return;
                    }
                    hideLoadingView();
                    ToastUtil.show("歌曲信息获取失败，请稍后重试");
                    finish();
                }

                @Override
                public void onDenied(KGSong kgSong, boolean notSupport, boolean payFeePermissionRestricted, boolean canAddUserPermission) {
                    if (SwordSwitches.switches4 != null
                            && SwordProxy.proxy4Arg(kgSong, notSupport, payFeePermissionRestricted, canAddUserPermission, this, 411522292989990L).isSupported) {
                        return;
                    }
                    hideLoadingView();
                    // Stats are reported, and state2 is recorded, only when canAddUserPermission
                    // is true, so state2 is always set to true here.
                    if (canAddUserPermission) {

                        TorbeRioStats.reportRingToneSettingWithActivity(
                                setType,
                                TorbeRioStats.getP3Builder(ringtone),
                                getMediaActivity());
                        if (apmHelper != null) {
                            apmHelper.setState2(canAddUserPermission);
                        }
                    }

                    // notSupport takes precedence over payFeePermissionRestricted. If neither is
                    // set, the activity finishes without showing a toast.
                    if (notSupport) {
                        ToastUtil.show("该歌曲暂时不支持设置铃声");
                    } else if (payFeePermissionRestricted) {
                        ToastUtil.show("这首是付费歌曲，请先登录");
                    }
                    finish();
                }

                @Override
                public void onGranted(KGSong kgSong) {
                    if (SwordSwitches.switches4 != null
                            && SwordProxy.proxy1Arg(kgSong, this, 411517998022693L).isSupported) {
                        return;
                    }
                    // If the activity is no longer valid, the callback returns before touching any
                    // views or state.
                    if (SystemUtils.isActivityInvalid(VideoRingtoneProcessorActivity.this)) {
                        return;
                    }
                    hideLoadingView();
                    currentSong = kgSong;
                    // The fee dialog is used only when the wrapped song is not limited and the
                    // type needs permission. Example: setType 5 with shouldShowFeeDialog true and
                    // no limit leads to setRingtoneDirectly, while setType 0 always goes to the
                    // permission request.
                    if (!LanleLixChecker.isMixWrapperLimited(TalleRelFactory.wrapSong(kgSong, Initiator.fromId(549755813888L)))
                            && isVideoTypeNeedingPermission()) {
                        setRingtoneDirectly();
                    } else {
                        requestPermissionAndSet();
                    }
                }
            });
            permissionChecker.checkById(ringtone.getEvleLioId());

        }
    }


    /**
     * @return 获取费用控制对象 <br> 优先从 {@link #getMediaActivity()} <br> 其次从 {@link #getValreNixDelegate()}
     */
    private ValreNixInterface getFeesInterface() {
        // Returns the proxy's result when it is supported; otherwise it uses the normal lookup
        // below.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 411483638283813L);
            if (result.isSupported) {
                return (ValreNixInterface) result.result;
            }
        }
        // Prefers the fee delegate of the launching activity and falls back to this activity's own
        // delegate when no launcher is recorded or it has been collected.
        if (getMediaActivity() != null) {
            return getMediaActivity().getValreNixDelegate();
        }
        return getValreNixDelegate();
    }

    private void hideLoadingView() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 411500818153505L).isSupported) {
            return;
        }
        // Posted to the main-looper handler, so callbacks running on other threads can hide the
        // view as well.
        handler.post(new Runnable() {
            @Override
            public void run() {

                findViewById(R.id.check_song_loading_view).setVisibility(View.GONE);
            }
        });
    }

    private boolean isVideoTypeNeedingPermission() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 411505113120802L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Example: setType 7 with shouldShowFeeDialog true gives true, so a positive answer leads
        // to the fee dialog. setType 1 always gives false, whatever the dialog state.
        return (setType == 5
                || setType == 4
                || setType == 6
                || setType == 8
                || setType == 7) && FeeDialog.shouldShowFeeDialog();
    }

    /**
     * 请求权限，成功后开始设置，失败则提示并关闭
     */
    private void requestPermissionAndSet() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 411475048349219L).isSupported) {
            return;
        }
        // The first Runnable runs when permission is granted and the second when it is refused.
        // The refusal path shows a toast and closes the activity.
        PermissionRequester.requestByType(this, setType, new Runnable() {
            @Override
            public void run() {
                // The setting overlay is shown before the task is created, so the text is queued
                // first.
                showSettingLoading();
                settingHelper = VideoRingtoneTaskFactory.create(
                        getActivity(), ringtone, setType, currentSong);
                // Progress of the task is reported to the APM helper that onCreate created.
                settingHelper.setListener(apmHelper);
                settingHelper.onStart();
            }
        }, new Runnable() {
            @Override
            public void run() {
                ToastUtil.show("设置失败，请开启权限后重试");
                finish();
            }
        });
    }

    private void showLoadingView() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 411496523186208L).isSupported) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The check-song view in the layout is expected to be a KG11ToastLoadingView; the
                // cast relies on that.
                KG11ToastLoadingView kgLoadingView = (KG11ToastLoadingView) findViewById(R.id.check_song_loading_view);
                kgLoadingView.setLoading(KG11ToastLoadingView.LOADING_TEXT);
                kgLoadingView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showSettingLoading() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 411492228218407L).isSupported) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                String settingText = VideoRingtoneUtil.getTypeLabel(setType);
                // The just-granted flag is used only once: it is cleared here as it is read.
                // Example: with label L, the first setting after a grant shows "permission
                // enabled, L setting…", and later ones show "L setting, please wait…".
                if (CommonSettingPrefs.getInstance().isPermissionJustGranted()) {
                    CommonSettingPrefs.getInstance().setPermissionJustGranted(false);
                    settingText = "权限开启成功，" + settingText + "设置中…";
                } else {
                    settingText = settingText + "设置中，请稍等…";
                }

                KG11CommLoadingView commLoadingView = (KG11CommLoadingView) findViewById(R.id.kg11_loading_view);
                // The spinner colours follow only the day or night mode flag, choosing between the
                // two fixed KG11LoadingColorHelper arrays.
                commLoadingView.setFixedColorGetter(new KG11CommLoadingView.FixedColorsGetter() {
                    @Override
                    public int[] getColors(boolean dayMode) {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(dayMode, this, 411513703055396L);
                            if (result.isSupported) {
                                return (int[]) result.result;
                            }
                        }
                        if (dayMode) {
                            return KG11LoadingColorHelper.DAY_MODE_COLORS;
                        } else {
                            return KG11LoadingColorHelper.NIGHT_MODE_COLORS;
                        }
                    }
                });
                // Makes the overlay that holds the spinner and the text visible; the text itself
                // is set on the next lines.
                findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
                TextView tv = findViewById(R.id.loading_text);
                tv.setText(settingText);
            }
        });
    }

    private void setRingtoneDirectly() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 411509408088099L).isSupported) {
            return;
        }
        // The same charge id as the song check, wrapped in a SongKeyEntity for the fee dialog.
        int chargeId = VideoRingtoneUtil.getChargeId(ringtone, setType, fromSvDialog);

        SongKeyEntity keyEntity = new SongKeyEntity(chargeId);
        // The dialog is shown on the launching activity rather than on this one, which finishes
        // straight after.
        FeeDialog.showFeeDialog(getMediaActivity(), keyEntity);
        finish();
    }

    /**
     * 使状态栏透明
     */
    private void makeStatusBarTransparent(Activity activity) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(activity, this, 411487933251110L).isSupported) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag is cleared and the system bar background drawn with a transparent
        // colour, so the layout can extend under the status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Status bar light mode is turned off again on every resume.
        if (getWindow() != null)
            StatusBarUtil.setStatusBarLightMode(getWindow(), false);
    }


    /**
     * Static and shared by all instances of this activity. The weak reference does not keep the
     * launcher alive, so getMediaActivity can return null.
     */
    private static WeakReference<AbsBaseActivity> mediaActivityRef;

    /**
     * 获取发起设置的 Activity，未记录或已回收时返回 null
     */
    @Nullable
    public static AbsBaseActivity getMediaActivity() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 411479343316516L);
            if (result.isSupported) {
                return (AbsBaseActivity) result.result;
            }
        }
        // Returns null when the field was never set or the referenced activity has been collected.
        return mediaActivityRef == null ? null : mediaActivityRef.get();
    }

    /**
     * Each of these four helpers launches with a fixed setType from 0 to 3 and with fromSvDialog
     * set to false.
     */
    public static void startSettingCallVideo(Activity activity, IVideoRingtone v) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(activity, v, null, 411423508740647L).isSupported) {
            return;
        }

        startSettingProcess(activity, v, 0);
    }

    public static void startSettingChargeVideo(Activity activity, IVideoRingtone v) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(activity, v, null, 411427803708448L).isSupported) {
            return;
        }

        startSettingProcess(activity, v, 1);
    }

    public static void startSettingLockVideo(Activity activity, IVideoRingtone v) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(activity, v, null, 411432098675745L).isSupported) {
            return;
        }

        startSettingProcess(activity, v, 2);
    }

    public static void startSettingWallpaperVideo(Activity activity, IVideoRingtone v) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(activity, v, null, 411436393643042L).isSupported) {
            return;
        }

        startSettingProcess(activity, v, 3);
    }


    /**
     * Forwards the status event to TorbeRioStats together with this launch's ringtone and setType.
     */
    public void onEventMainThread(StatusEvent statusEvent) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(statusEvent, this, 411462163447328L).isSupported) {
            return;
        }
        TorbeRioStats.reportRingtoneStatus(statusEvent, ringtone, setType);
    }

    /**
     * Forwards the ringtone event to TorbeRioStats together with this launch's ringtone and
     * setType.
     */
    public void onEventMainThread(RingtoneEvent ringtoneEvent) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(ringtoneEvent, this, 411466458414625L).isSupported) {
            return;
        }
        TorbeRioStats.reportRingtoneEvent(ringtoneEvent, ringtone, setType);
    }
}
