/*
 * Implements a settings row that replaces the stock checkbox with a skinned slide switch and
 * drives many unrelated app settings, picking its behaviour by the preference key. onBindView
 * hides the framework checkbox, loads the stored value for the row's key into the switch, and
 * routes both switch taps and accessibility clicks to handleCheckClick. handleCheckClick branches
 * on the key, flips the stored value, updates the switch, and may post bus events, push server
 * settings or show a confirmation dialog first. It then refreshes the switch and sends one shared
 * click trace, except in branches whose dialog reports by itself. Callbacks set by the owning
 * screen handle keys whose state is not kept in local preferences, and SandNotifier picks how
 * notification settings get reloaded after sound, vibration or red-tip changes.
 */
package com.zaltatro.framework.setting.preference;

import app.stats.EasyTraceReporter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zaltatro.android.R;
import com.zaltatro.android.app.LocalViewAccessDelegate;
import com.zaltatro.android.app.flexowebview.KugouWebUtils;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.app.slide.event.ListenSlideEvent;
import com.zaltatro.android.common.widget.KGSlideMenuSkinLayout;
import com.zaltatro.android.setting.protocol.PopupSettingProtocol;
import com.zaltatro.common.base.flow.FlowNoticeDialogs;
import com.zaltatro.common.base.flow.IMobileTrafficNoticeDialogInterface;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.msgcenter.MsgSettingManager;
import com.zaltatro.common.msgcenter.utils.MsgLoadParams;
import com.zaltatro.common.notify.NotificationHelper;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.setting.utils.AutoDownloadUtil;
import com.zaltatro.common.utils.AccessibilityUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.widget.KG11SettingToastView;
import com.zaltatro.framework.mymusic.CloudLostPrefs;
import com.zaltatro.framework.service.ipc.iservice.sands.ISand;
import com.zaltatro.framework.service.ipc.iservice.sands.SandsDispatcher;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.dialog.AppNotificationGuideDialog;
import com.zaltatro.framework.setting.dialog.FreeModeDialogCloseDialog;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.ktv.android.common.dialog.DialogUtil;
import com.zaltatro.uilib.widget.layout.relativelayout.KGUIRelativeLayout;

import de.greenrobot.event.EventBus;

import app.dialog3.MessageDialog;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import app.settings3.UserSettings;
import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.mix.LabeledFlag;
import liveevent.MainLiveEntryEvent;
import liveevent.MainLiveSongBubbleEntryEvent;
import msgevent.DisturbEvent;
import msgevent.LiveNoticeEvent;
import msgevent.PrefChangedEvent;
import msgevent.RecommendEvent;
import msgevent.WeakenEvent;
import notifyevent.NoDisturbEvent;
import notifyevent.ReddotEvent;
import lyricevent.FloatWindowEvent;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.text.ColorClickableSpan;
import app.guide.GuideSwitches;
import app.util8.CommonPrefsUtil;
import app.account.dialog.WifiOnlySwitch;
import nightmode.NightModeUtils;
import resids.ColorRes2;
import skin.custom.SkinManager;
import skin.custom.SkinManager2;
import skincolor.SkinColorKey;

/**
 * Every bind and click path calls getKey().equals(...), so each instance needs a non-null key; a
 * key matching no branch still binds and clicks, but only refreshes the switch, reports and
 * updates the accessibility text.
 */
public class KGCheckBoxPreference extends CheckBoxPreference {
    /**
     * Switch found during the latest onBindView; it stays null until the row has been bound once.
     */
    private KGSlideMenuSkinLayout skinLayout;
    /**
     * Only ever switches the side text to VISIBLE on bind; while false the layout's own visibility
     * is left as is.
     */
    private boolean textVisible = false;
    private View.OnClickListener textClickListener;
    /**
     * Text for the side label; the empty string means keep the layout's text and tint it with the
     * secondary text colour instead.
     */
    private String nextToText = "";
    /**
     * Drives the small red dot on bind; resetRedPoint clears it and asks for a rebind.
     */
    private boolean redPointVisible = false;
    /**
     * Right margin for the title block in pixels; -1 means unset, and setTitleMargin ignores any
     * value below 0.
     */
    private int titleMarginRight = -1;
    /**
     * Notified with the new state by keys such as NOTIFICATION_KEY, the filters, the privacy keys,
     * SPEAKER_ENHANCE and LOUDNESS_BOOST.
     */
    private OnCheckChangedCallback checkChangedCallback;
    /**
     * For LISTENRANKING_KEY both the bound state and the toggle come from this callback; without
     * it the switch keeps whatever it showed.
     */
    private OnCheckChangeByRemoteCallback remoteCallback;
    /**
     * Used by AUTO_DOWNLOAD_SONG and DISTURB_SONG_COMMENT_KEY, whose click is handed to the owner
     * instead of being handled here.
     */
    private OnCheckChangeClickCallback clickCallback;
    /**
     * Bound state for the privacy keys and COMMENT_SWITCH_KEY, whose values are not read from
     * local preferences.
     */
    private boolean privateChecked = false;
    /**
     * Kept for dialogs, toasts, resources and network checks that run after construction.
     */
    private Context context;

    /**
     * The two attribute constructors install the custom widget layout and read the large-screen
     * title margin from XML.
     */
    public KGCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setWidgetLayoutResource(R.layout.preference_widget_checkbox);
        readTitleMargin(context, attrs);
    }

    public KGCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setWidgetLayoutResource(R.layout.preference_widget_checkbox);
        readTitleMargin(context, attrs);
    }


    /**
     * Without attributes no title margin is read, so titleMarginRight stays -1 and setTitleMargin
     * changes nothing on bind.
     */
    public KGCheckBoxPreference(Context context) {
        super(context);
        this.context = context;
        setWidgetLayoutResource(R.layout.preference_widget_checkbox);
    }

    /**
     * Receives the do-not-disturb state the user settled on, either at once or after the
     * confirmation dialog.
     */
    private interface IDisturbCallback {
        void onDisturbResult(boolean select);
    }

    /**
     * 系统消息免打扰，开启时需先确认
     *
     * @param callback
     */
    private void showDisturbDialog(final IDisturbCallback callback) {
        // The click trace goes out before the mode and network checks, so a tap that changes
        // nothing is still counted.
        EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.DISTURB_SWITCH_CLICK));
        // When checkNetMode returns false only the default dialog appears and the callback never
        // runs, so the switch keeps its state.
        if (CommonEnvManager.checkNetMode()) {
            if (NetworkUtils.isNetworkAvailable(AppState.getContext())) {

                boolean isDisturb = DefaultPrefs.getInstance().isDisturbEnabled(); // 原免打扰状态
                final boolean select = !isDisturb; // 用户选择后免打扰状态
                // Only turning do-not-disturb on needs confirmation; for example with isDisturb
                // true, select is false and the callback runs at once.
                if (!isDisturb) {
                    // 开启免打扰 需弹出确认框
                    final MessageDialog dialog = new MessageDialog(getContext());
                    dialog.setTitleVisible(false);
                    dialog.setMessage("开启系统消息免打扰后，在此期间将不再收到新歌上线、专辑上线等系统通知");
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setPositiveHint("确认开启");
                    dialog.setNegativeHint("取消");
                    dialog.setOnDialogClickListener(new OnPopDialogClickListener() {
                        @Override
                        public void onPositiveClick() {
                            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.DISTURB_CONFIRM_CLICK));
                            // The callback gets the value computed before the dialog opened, not a
                            // fresh read of the preference.
                            callback.onDisturbResult(select);
                        }

                        @Override
                        public void onOptionClick(OptionRow row) {
                        }

                        // Cancelling leaves everything alone; handleCheckClick only toggles the
                        // switch inside the callback, so nothing needs undoing.
                        @Override
                        public void onNegativeClick() {
                        }
                    });
                    dialog.show();
                } else {
                    callback.onDisturbResult(select);
                }

            } else {
                ToastUtil.showToast(AppState.getContext(), "网络连接不可用，请检查网络设置");
            }
        } else {
            SystemUtils.showDefaultDialog(context);
        }
    }

    /**
     * Flips the stored excellent-comment flag and mirrors it on the given switch; the switch is
     * set from the value read before the write, so the two match.
     */
    public static void toggleExcellentCommentRec(KGSlideMenuSkinLayout subCheckbox) {
        boolean val = DefaultPrefs.getInstance().isPlayerExcellentCommentRec();
        DefaultPrefs.getInstance().setPlayerExcellentCommentRec(!val);
        subCheckbox.setChecked(!val);
    }

    /**
     * Flips the live-song-bubble flag, updates the switch and posts an event so the main page can
     * re-read the setting.
     */
    public static void toggleLiveSongBubble(KGSlideMenuSkinLayout subCheckbox) {
        boolean isOpen = !DefaultPrefs.getInstance().isLiveSongBubbleEntryAllowed();
        DefaultPrefs.getInstance().setLiveSongBubbleEntryAllowed(isOpen);
        subCheckbox.setChecked(isOpen);
        EventBus.getDefault().post(new MainLiveSongBubbleEntryEvent());
    }

    /**
     * Runs for switch taps and accessibility clicks; view is the row container, used for the
     * accessibility description and by dialog branches that report later.
     */
    private void handleCheckClick(View view, final KGSlideMenuSkinLayout subCheckbox) {
        // Cleared by branches whose dialog sends wt1 itself, so the shared report at the end does
        // not send it a second time.
        boolean isAddToOpSdk = true; // 是否上报OpSdk
        // 上报OpSdk
        final WidgetTraceTask wt1 = new WidgetTraceTask(Function2Part1.SETTING_SWITCH_CLICK);
        // The shared trace is labelled with the row title; svar1 and svar2 are filled in when it
        // is sent, which may be in a dialog callback.
        wt1.setFt(getTitle().toString());

        // With no clickCallback this key changes nothing, but the method still refreshes the
        // switch and reports its current state.
        if (getKey().equals("AUTO_DOWNLOAD_SONG")) {
            if (clickCallback != null) {
                clickCallback.onClickAction();
            }
        } else if (getKey().equals("AUTO_DOWNLOAD_AVATAR")) {
            toggleAutoDownloadAvatar(subCheckbox);
        } else if (getKey().equals("AUTO_ENTER_PLAYER_FRAGMENT")) {
            final boolean flag = DefaultPrefs.getInstance().isAutoEnterPlayerFragment();
            subCheckbox.setChecked(!flag);
            // The switch is set from the old value before the write, so both end at !flag; for
            // example flag true leaves the switch off and sends svar1 "2".
            DefaultPrefs.getInstance().setAutoEnterPlayerFragment(!flag);

            //easytrace参数
            FunctionTraceTask ta = new WidgetTraceTask(EasyTraceKeys.AUTO_ENTER_PLAYER_SWITCH);
            //开1 关2
            ta.setSvar1(flag ? "2" : "1");
            EasyTraceReporter.reportDefault(ta);
            // Records per user that the choice was made by hand, keyed by the current user id.
            SettingPrefs.getInstance().putBoolean("player_jump_has_user_set_" + CommonEnvManager.getUserId(), true); //设置已经手动设置过
        } else if (getKey().equals("PLAY_ERROR_AUTO_NEXT")) {
            final boolean taskPref = DefaultPrefs.getInstance().isPlayErrorAutoNext();
            subCheckbox.setChecked(!taskPref);
            DefaultPrefs.getInstance().setPlayErrorAutoNext(!taskPref);
            // The "closed by user" mark is set only when turning the option off and is never
            // cleared here.
            if (taskPref) {
                SettingPrefs.getInstance().setAutoNextClosedByUser(true);
            }
            //easytrace参数
            EasyTraceReporter.reportDefault(new FunctionTraceTask(context, EasyTraceKeys2.PLAY_ERROR_AUTO_NEXT_SWITCH).setSvar1(taskPref ? "0" : "1"));
        } else if (getKey().equals("AUTO_TING_VIDEOAD")) {
            final boolean videoSwitch = !DefaultPrefs.getInstance().isAutoTingVideoAdOn();
            subCheckbox.setChecked(videoSwitch);
            DefaultPrefs.getInstance().setAutoTingVideoAd(videoSwitch);
            // 屏幕随手机重力方向自动旋转
        } else if (getKey().equals("AUTO_ROTATE_ICON")) {
            final boolean open = !DefaultPrefs.getInstance().isAutoRotateIconOn();
            subCheckbox.setChecked(open);
            DefaultPrefs.getInstance().setAutoRotateIcon(open);
            // The red dot is cleared on the first toggle; resetRedPoint also calls notifyChanged
            // so the row is rebound.
            if (this.redPointVisible) {
                resetRedPoint();
            }
        } else if (getKey().equals("AUTO HELLO KUGOU_SWITCH_KEY")) {
            //自动来电问候
            final boolean shutdownPref = !DefaultPrefs.getInstance().isAutoHelloOn();
            subCheckbox.setChecked(shutdownPref);
            DefaultPrefs.getInstance().setAutoHello(shutdownPref);
        } else if (getKey().equals("ALLOW_HEADSET")) {
            final boolean shutdownPref = !DefaultPrefs.getInstance().isHeadsetAllowed();
            subCheckbox.setChecked(shutdownPref);
            DefaultPrefs.getInstance().setHeadsetAllowed(shutdownPref);
        } else if (getKey().equals("ALLOW_HEADSET_AUTO_PLAY")) {
            final boolean shutdownPref = !DefaultPrefs.getInstance().isHeadsetAutoPlayAllowed();
            subCheckbox.setChecked(shutdownPref);
            DefaultPrefs.getInstance().setHeadsetAutoPlayAllowed(shutdownPref);
        } else if (getKey().equals("PREVIOUS_REPLAY_CURRENT")) {
            // 上一首重复当前
            final boolean playLastPref = !DefaultPrefs.getInstance().isPreviousReplayCurrent();
            subCheckbox.setChecked(playLastPref);
            DefaultPrefs.getInstance().setPreviousReplayCurrent(playLastPref);
        } else if (getKey().equals("MUSIC_QUALITY_LOCAL_FIRST")) {// 优选本地文件
            final boolean isFullScreenPref = !DefaultPrefs.getInstance().isMusicQualityLocalFirst();
            subCheckbox.setChecked(isFullScreenPref);
            DefaultPrefs.getInstance().setMusicQualityLocalFirst(isFullScreenPref);
        } else if (getKey().equals("ALLOW_VOLUME_BALANCE")) {
            final boolean balancePref = !DefaultPrefs.getInstance().isVolumeBalanceAllowed();
            subCheckbox.setChecked(balancePref);
            DefaultPrefs.getInstance().setVolumeBalanceAllowed(balancePref);
            // The volume ratio goes back to 1.0 on every toggle, whether balancing is turned on or
            // off.
            PlaybackServiceUtil.setVolumeRatio(1.0f);
        } else if (getKey().equals("OPEN_SEAMLESS_PLAY")) {
            final boolean seamlessPref = !DefaultPrefs.getInstance().isSeamlessPlayOn();
            subCheckbox.setChecked(seamlessPref);
            DefaultPrefs.getInstance().setSeamlessPlayOpen(seamlessPref);
        } else if (getKey().equals("OPEN_QUALITY_SEAMLESS_PLAY")) {//最高品质无缝
            final boolean seamlessQualityPref = !DefaultPrefs.getInstance().isQualitySeamlessPlayOn();
            subCheckbox.setChecked(seamlessQualityPref);
            DefaultPrefs.getInstance().setQualitySeamlessPlayOpen(seamlessQualityPref);
        } else if (getKey().equals("OPEN_MEDIA_FADEIN_OUT")) {
            final boolean fadeinfadeoutPref = !DefaultPrefs.getInstance().isMediaFadeInOutOpen();
            subCheckbox.setChecked(fadeinfadeoutPref);
            DefaultPrefs.getInstance().setMediaFadeInOutOpen(fadeinfadeoutPref);
        } else if (getKey().equals("STANDBY_PLAYER")) {

            // Despite its name, off is 1 when the stored flag is on; for example a stored true
            // gives off 1, onOff 0, an unchecked switch, svar1 "1" and a stored false.
            final int off = SettingPrefs.getInstance().getBoolean("KEY_SWITCH_AUTO_ENTER_STANDBY", true) ? 1
                    : 0;
            int onOff = off == 0 ? 1 : 0;
            subCheckbox.setChecked(onOff == 1);
            WidgetTraceTask easyTraceTask = new WidgetTraceTask(EasyTraceKeys2.STANDBY_PLAYER_SWITCH);
            easyTraceTask.setSvar1(String.valueOf(off));
            EasyTraceReporter.reportDefault(easyTraceTask);
            SettingPrefs.getInstance().putBoolean("KEY_SWITCH_AUTO_ENTER_STANDBY", onOff == 1);
        } else if (getKey().equals("ALLOW_FREE_MODE_DIALOG")) {
            final boolean freeModeDialogPre = !DefaultPrefs.getInstance().isFreeModeDialogAllowed();
            // Turning the option on confirms at once; turning it off waits for the dialog, so the
            // switch and preference change only in onConfirm.
            showFreeModeDialog(freeModeDialogPre, new FreeModeDialogCloseDialog.CallBack() {
                @Override
                public void onConfirm() {
                    subCheckbox.setChecked(freeModeDialogPre);
                    subCheckbox.refresh();
                    DefaultPrefs.getInstance().setFreeModeDialogAllowed(freeModeDialogPre);
                    EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.FREE_MODE_DIALOG_SWITCH).setSvar1(freeModeDialogPre ? "1" : "0"));
                }
            });
        } else if (getKey().equals("ALLOW_MINI_GAME")) {
            final boolean gamePref = !DefaultPrefs.getInstance().isMiniGameAllowed();
            subCheckbox.setChecked(gamePref);
            DefaultPrefs.getInstance().setMiniGameEnabled(gamePref);
            // 游戏Tab点击
            WidgetTraceTask w = new WidgetTraceTask(EasyTraceEvent.MINI_GAME_SWITCH);
            w.setSvar1(gamePref ? "打开" : "关闭");
            EasyTraceReporter.reportDefault(w);
        } else if (getKey().equals("AUDIO_BOTTOM_TAB")) {
            final boolean audioPref = !DefaultPrefs.getInstance().isAudioBottomTabShown();
            subCheckbox.setChecked(audioPref);
            DefaultPrefs.getInstance().setAudioBottomTab(audioPref);
            // Each bottom-tab switch posts a LabeledFlag naming its tab with the new visibility,
            // so listeners can add or remove the tab.
            EventBus.getDefault().post(new LabeledFlag("audio", audioPref));
        } else if (getKey().equals("FUN_BOTTOM_TAB")) {
            final boolean audioPref = !DefaultPrefs.getInstance().isFunBottomTabShown();
            subCheckbox.setChecked(audioPref);
            DefaultPrefs.getInstance().setFunBottomTab(audioPref);
            EventBus.getDefault().post(new LabeledFlag("fun", audioPref));
        } else if (getKey().equals("SONGROOM_BOTTOM_TAB")) {
            final boolean audioPref = !DefaultPrefs.getInstance().isSongroomBottomTabShown();
            subCheckbox.setChecked(audioPref);
            DefaultPrefs.getInstance().setSongroomBottomTab(audioPref);
            EventBus.getDefault().post(new LabeledFlag("songroom", audioPref));
        } else if (getKey().equals("SHOW_PC_AND_PHONE_CONTINUE_PLAY")) {
            final boolean audioPref = !DefaultPrefs.getInstance().isShowPcAndPhoneContinuePlay();
            subCheckbox.setChecked(audioPref);
            DefaultPrefs.getInstance().setShowPcAndPhoneContinuePlay(audioPref);
        } else if (getKey().equals("SHOW_IOT_CONTINUE_PLAY")) {
            final boolean audioPref = !DefaultPrefs.getInstance().isShowIotContinuePlay();
            subCheckbox.setChecked(audioPref);
            DefaultPrefs.getInstance().setShowIotContinuePlay(audioPref);
        } else if (getKey().equals("NO_MUSIC_BACKUP_MV_AUTO_PLAY")) {
            // The new value comes from the switch, not from the preference, so the switch is the
            // source of truth for this key.
            final boolean audioPref = !subCheckbox.isChecked();
            subCheckbox.setChecked(audioPref);
            DefaultPrefs.getInstance().setNoMusicBackupMvAutoPlay(audioPref);
        } else if (getKey().equals("ALLOW_HOT_RADIO")) {
            // 这些开关点击时不做处理
        } else if (getKey().equals("ALLOW_GAME_ADS")) {
        } else if (getKey().equals("ALLOW_MINI_APP")) {
        } else if (getKey().equals("ALLOW_MINIAPP_BANNER")) {
        } else if (getKey().equals("ALLOW_LIVE_ENTRY")) {
            // The preference is written before the switch, then an event is posted so the main
            // page re-reads whether the live entry shows.
            final boolean isLiveEntry = DefaultPrefs.getInstance().isLiveEntryAllowed();
            final boolean open = !isLiveEntry;
            DefaultPrefs.getInstance().setLiveEntryAllowed(open);
            subCheckbox.setChecked(open);
            String desc = open ? "开启直播入口" : "关闭直播入口";
            FunctionTraceTask liveEntry = new WidgetTraceTask(EasyTraceEvent.LIVE_ENTRY_SWITCH).setFt(desc);
            EasyTraceReporter.reportDefault(liveEntry);
            EventBus.getDefault().post(new MainLiveEntryEvent());
        } else if (getKey().equals("ALLOW_FLOAT_PLAY_BALL_KEY")) {
            final boolean ballPref = !DefaultPrefs.getInstance().isFloatPlayBallAllowed();
            subCheckbox.setChecked(ballPref);
            DefaultPrefs.getInstance().setFloatPlayBallAllowed(ballPref);
        } else if (getKey().equals("ALLOW_TRANSLATE")) {
        } else if (getKey().equals("ALLOW_LIVE_SONG_BUBBLE_ENTRY")) {
            // Shares the static helper, so this row and any other caller toggle the same
            // preference the same way.
            toggleLiveSongBubble(subCheckbox);
        } else if (getKey().equals("NOTIFICATION_KEY")) {
            final boolean shutdownPref = !DefaultPrefs.getInstance().isNotificationEnabled();
            subCheckbox.setChecked(shutdownPref);
            // The notification helper is told about the new state before the preference is stored.
            NotificationHelper.getInstance().onEnableNotification(shutdownPref);
            DefaultPrefs.getInstance().setNotificationEnabled(shutdownPref);
            if (this.checkChangedCallback != null) {
                this.checkChangedCallback.onCheckChanged(shutdownPref);
            }
        } else if (getKey().equals("SOUND_KEY")) {
            final boolean shutdownPref = !DefaultPrefs.getInstance().isSoundEnabled();
            subCheckbox.setChecked(shutdownPref);
            NotificationHelper.getInstance().enableSoundsSetting(shutdownPref, null);
            DefaultPrefs.getInstance().setSoundEnabled(shutdownPref);
            // Reload runs after the new sound flag is stored, so the reloaded notification
            // settings include the change.
            SandNotifier.getInstance().refresh();
        } else if (getKey().equals("VIBRATION_KEY")) {
            final boolean shutdownPref = !DefaultPrefs.getInstance().isVibrationEnabled();
            subCheckbox.setChecked(shutdownPref);
            NotificationHelper.getInstance().enableVibrateSetting(shutdownPref);
            DefaultPrefs.getInstance().setVibrationEnabled(shutdownPref);
            SandNotifier.getInstance().refresh();
        } else if (getKey().equals("REDTIPS_KEY")) {
            final boolean shutdownPref = !DefaultPrefs.getInstance().isRedTipsOn();
            subCheckbox.setChecked(shutdownPref);
            DefaultPrefs.getInstance().setRedTipsEnabled(shutdownPref);
            // Red tips post the new state, while STRANGE_KEY below always posts true.
            EventBus.getDefault().post(new MsgLoadParams(shutdownPref));
            SandNotifier.getInstance().refresh();
        } else if (getKey().equals("STRANGE_KEY")) {
            final boolean shutdownPref = !DefaultPrefs.getInstance().isStrangerMsgOn();
            subCheckbox.setChecked(shutdownPref);
            DefaultPrefs.getInstance().setStrangerMsgEnabled(shutdownPref);
            EventBus.getDefault().post(new MsgLoadParams(true));
            // The trace names the switch and records whether it ended up on or off.
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.MSG_NOTIFY_SWITCH).setSvar1("未关注人消息通知").setIvar1(shutdownPref ? "开启" : "关闭"));
        } else if (getKey().equals("DISTURB_SONG_COMMENT_KEY")) {
            // The owner decides what happens; the switch itself is not touched here, only
            // refreshed at the end.
            if (clickCallback != null) {
                clickCallback.onClickAction();
            }

        } else if (getKey().equals("DISTURB_COMMENT_ALERT_KEY")) {
            final boolean shutdownPref = !DefaultPrefs.getInstance().isDisturbCommentAlertOn();
            subCheckbox.setChecked(shutdownPref);
            DefaultPrefs.getInstance().setDisturbCommentAlert(shutdownPref);
            // The trace carries the current comment do-not-disturb mode and whether the button was
            // turned on or off.
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.COMMENT_ALERT_SWITCH).setSvar2(String.valueOf(CommonSettingPrefs.getInstance().getCommentDisturbMode())).setAbsSvar3(shutdownPref ? "按钮打开" : "按钮关闭"));


        } else if (getKey().equals("NEW_DRESS_KEY")) {
            // Stored per user, so switching accounts can show a different state on the next bind.
            final boolean shutdownPref = !UserSettings.isNewDressForUser(CommonEnvManager.getUserId());
            subCheckbox.setChecked(shutdownPref);
            UserSettings.setNewDressKey(CommonEnvManager.getUserId(), shutdownPref);

        } else if (getKey().equals("DISTURB_KEY")) {
            // Everything happens in the callback; when the dialog is still open, the shared report
            // at the end sends the state before the change.
            showDisturbDialog(new IDisturbCallback() {
                @Override
                public void onDisturbResult(boolean select) {
                    subCheckbox.setChecked(select);
                    DefaultPrefs.getInstance().setDisturbEnabled(select);
                    subCheckbox.refresh();
                    // The server gets 1 when do-not-disturb ends up enabled and 0 otherwise.
                    MsgSettingManager.getInstance().updateSetting(
                            "__SYSPUSH:SWITCH__", select ? 1 : 0, false);
                    EventBus.getDefault().post(new DisturbEvent(select ? "开启" : "关闭"));
                }
            });
        } else if (getKey().equals("FXFOLLOW_KEY")) {
            final boolean shutdownPref = !DefaultPrefs.getInstance().isFxFollowOn();
            // Turning this off may first show the notification guide once; the switch and
            // preference change only when it confirms.
            showNotificationGuide(shutdownPref, new AppNotificationGuideDialog.CallBack() {
                @Override
                public void onConfirm() {
                    subCheckbox.setChecked(shutdownPref);
                    DefaultPrefs.getInstance().setFxFollowEnabled(shutdownPref);
                    subCheckbox.refresh();
                    MsgSettingManager.getInstance().updateSetting(
                            "fxfollow", !shutdownPref ? 1 : 0, false);
                    EventBus.getDefault().post(new LiveNoticeEvent(shutdownPref ? "开启" : "关闭"));
                }
            }, "主播开播提醒");
        } else if (getKey().equals("FRIEND_CHAT_MSG_KEY")) {
            final boolean shutdownPref = !DefaultPrefs.getInstance().isFriendChatMsgOn();
            showNotificationGuide(shutdownPref, new AppNotificationGuideDialog.CallBack() {
                @Override
                public void onConfirm() {
                    subCheckbox.setChecked(shutdownPref);
                    DefaultPrefs.getInstance().setFriendChatMsgEnabled(shutdownPref);
                    subCheckbox.refresh();
                    EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.MSG_NOTIFY_SWITCH).setSvar1(getTitle() + "").setIvar1(shutdownPref ? "开启" : "关闭"));
                    // Same inverted encoding as the follow notice: 1 means private chat notices
                    // end up off.
                    MsgSettingManager.getInstance().updateSetting(
                            "__PUSH:FRIENDCHAT:SWITCH__", !shutdownPref ? 1 : 0, false);
                }
            }, "好友私聊消息");

        } else if (getKey().equals("KTV_OPUS_KEY")) {
            // shutdownPref holds the current state here, not the new one; flag is the state the
            // user wants.
            final boolean shutdownPref = DefaultPrefs.getInstance().isKtvOpusOn() ? true : false;
            final boolean flag = !shutdownPref;
            showNotificationGuide(flag, new AppNotificationGuideDialog.CallBack() {
                @Override
                public void onConfirm() {
                    subCheckbox.setChecked(flag);
                    DefaultPrefs.getInstance().setKtvOpusEnabled(flag);
                    EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.MSG_NOTIFY_SWITCH).setSvar1(getTitle() + "").setIvar1(flag ? "开启" : "关闭"));
                    subCheckbox.refresh();
                }
            }, "K歌作品点赞");
            // The server is updated at once with 1 when the option is currently on, before the
            // guide dialog has been answered.
            MsgSettingManager.getInstance().updateSetting("k_work",
                    shutdownPref ? 1 : 0, false);
        } else if (getKey().equals("VOICE_LIVE_MSG_KEY")) {
            // State is read from the switch, not from preferences; for example a checked switch
            // gives shutdownPref 1 and small false.
            final int shutdownPref = subCheckbox.isChecked() ? 1 : 0;
            final boolean small = shutdownPref == 0;
            showNotificationGuide(small, new AppNotificationGuideDialog.CallBack() {
                @Override
                public void onConfirm() {
                    subCheckbox.setChecked(small);
                    DefaultPrefs.getInstance().setVoiceLiveMsg(small);
                    subCheckbox.refresh();
                    // The popup setting is sent with the new state after it is stored.
                    PopupSettingProtocol.sendPopupSetting(small);
                }
            }, "语音直播私信消息");
            // Sent straight away with 1 when the switch was on, without waiting for the guide
            // dialog.
            MsgSettingManager.getInstance().updateSetting("voice_live",
                    shutdownPref, false);
        } else if (getKey().equals("PRIRIBEX_MSG_NOTICE_KEY")) {
            final boolean shutdownPref = !DefaultPrefs.getInstance().isPriribexMsgNoticeOn();
            DefaultPrefs.getInstance().setPriribexMsgNotice(shutdownPref);
            subCheckbox.setChecked(shutdownPref);
        } else if (getKey().equals("SPECIAL_KEY")) {
            final boolean shutdownPref = !DefaultPrefs.getInstance().isSpecialEnabled();
            subCheckbox.setChecked(shutdownPref);
            DefaultPrefs.getInstance().setSpecialEnabled(shutdownPref);
            EventBus.getDefault().post(new RecommendEvent(shutdownPref ? "开启" : "关闭"));
        } else if (getKey().equals("PLAYLIST_COMMENT_KEY")) {
            final boolean shutdownPref = !DefaultPrefs.getInstance().isPlaylistCommentOn();
            subCheckbox.setChecked(shutdownPref);
            DefaultPrefs.getInstance().setPlaylistCommentEnabled(shutdownPref);

        } else if (getKey().equals("filter_time")) {
            // The filter flag is stored before the callback runs, so the owner can re-read it and
            // rebuild its list.
            final boolean shutdownPref = !SettingPrefs.getInstance().isFilterTime();
            subCheckbox.setChecked(shutdownPref);
            SettingPrefs.getInstance().setFilterTime(shutdownPref);
            if (this.checkChangedCallback != null) {
                this.checkChangedCallback.onCheckChanged(shutdownPref);
            }
        } else if (getKey().equals("key_is_filter_by_file_length")) {
            final boolean shutdownPref = !SettingPrefs.getInstance().isFilterByFileLength();
            subCheckbox.setChecked(shutdownPref);
            SettingPrefs.getInstance().setFilterByFileLength(shutdownPref);
            if (this.checkChangedCallback != null) {
                this.checkChangedCallback.onCheckChanged(shutdownPref);
            }
        } else if (getKey().equals("LISTENRANKING_KEY")) {
            // The owner gets the switch itself and is expected to set it; nothing is stored here.
            if (remoteCallback != null) {
                remoteCallback.onRemoteCheck(subCheckbox);
            }
        } else if (getKey().equals("SCHOOL_PRIVATE_KEY")) {
            // Without network the method returns at once, skipping the refresh, the shared trace
            // and the accessibility update.
            if (!NetworkUtils.checkNetwork(context)) {
                return;
            }
            // Only the switch changes; storing the value, for example on a server, is left to
            // checkChangedCallback.
            final boolean shutdownPref = !subCheckbox.isChecked();
            subCheckbox.setChecked(shutdownPref);
            if (this.checkChangedCallback != null) {
                this.checkChangedCallback.onCheckChanged(shutdownPref);
            }
        } else if (getKey().equals("MATCH_FRIEND_PRIVATE_KEY")) {
            if (!NetworkUtils.checkNetwork(context)) {
                return;
            }
            final boolean shutdownPref = !subCheckbox.isChecked();
            subCheckbox.setChecked(shutdownPref);
            if (this.checkChangedCallback != null) {
                this.checkChangedCallback.onCheckChanged(shutdownPref);
            }
        } else if (getKey().equals("DNOT_MATCH_ME_PRIVATE_KEY")) {
            if (!NetworkUtils.checkNetwork(context)) {
                return;
            }
            final boolean shutdownPref = !subCheckbox.isChecked();
            subCheckbox.setChecked(shutdownPref);
            if (this.checkChangedCallback != null) {
                this.checkChangedCallback.onCheckChanged(shutdownPref);
            }
        } else if (getKey().equals("MOBILE_TRAFFIC_NOTICE")) {
            // Turning the notice on happens without a dialog; turning it off needs the traffic
            // notice dialog, whose listener stores the result.
            final boolean shutdownPref = DefaultPrefs.getInstance().isMobileTrafficNoticeOn();
            IMobileTrafficNoticeDialogInterface noticeListener = new IMobileTrafficNoticeDialogInterface() {

                @Override
                public void onResult(boolean permitted) {
                    // 关闭流量提醒，需要上报

                    DefaultPrefs.getInstance().setMobileTrafficNotice(permitted);
                    CommonSettingPrefs.getInstance().setMobileTrafficNoticeOn(permitted);
                    subCheckbox.setChecked(permitted);

                    // Only the off case reports here, because that path came through the dialog
                    // and isAddToOpSdk was cleared; the on path reports through the shared trace
                    // at the end.
                    if (!permitted) {
                        subCheckbox.refresh();
                        wt1.setSvar1(subCheckbox.isChecked() ? "开" : "关");
                        wt1.setSvar2("设置");
                        EasyTraceReporter.reportDefault(wt1);
                        AccessibilityUtils.setUncheckedDescription(view, subCheckbox.isChecked(), getTitle().toString());
                    }
                }
            };

            // Calling the listener directly with true reuses the same store-and-update steps as
            // the dialog path.
            if (!shutdownPref) {
                noticeListener.onResult(true);
            } else {
                isAddToOpSdk = false;
                showMobileTrafficNotice(noticeListener);
            }

        } else if (getKey().equals("COMMENT_SWITCH_KEY")) {
            if (!NetworkUtils.checkNetwork(context)) {
                return;
            }
            final boolean shutdownPref = !subCheckbox.isChecked();
            subCheckbox.setChecked(shutdownPref);
            if (this.checkChangedCallback != null) {
                this.checkChangedCallback.onCheckChanged(shutdownPref);
            }
        } else if (getKey().equals("OFFLINE_MODE")) {
            final boolean offlineModel = !DefaultPrefs.getInstance().isOfflineMode();
            DefaultPrefs.getInstance().setOfflineMode(offlineModel);
            subCheckbox.setChecked(offlineModel);
            // The preference is read again after it is written, so wifi-only mode is applied with
            // the stored value.
            WifiOnlySwitch.applyWifiOnly(context, DefaultPrefs.getInstance().isOfflineMode(), true);
        } else if (getKey().equals("SPLASH_SWITCHER")) {
            // The switch is updated first and its state is then stored and posted, so all three
            // stay the same.
            subCheckbox.setChecked(!DefaultPrefs.getInstance().isSplashSwitcherOn());
            DefaultPrefs.getInstance().setSplashSwitcher(subCheckbox.isChecked());
            EventBus.getDefault().post(
                    new ListenSlideEvent(12, subCheckbox
                            .isChecked()));
        } else if (getKey().equals("CAR_LYRIC")) {
            // Closing needs no confirmation and broadcasts that the remote lyric closes; opening
            // shows a disclaimer dialog that cannot be dismissed by tapping outside.
            final boolean carlyric = DefaultPrefs.getInstance().isCarLyricOpen();
            if (carlyric) {
                subCheckbox.setChecked(!carlyric);
                DefaultPrefs.getInstance().setCarLyricOpen(!carlyric);
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.update_remote_lyric_close"));
                FunctionTraceTask helpClickWt = new WidgetTraceTask(FunctionPart1.CAR_LYRIC_SWITCH).setSvar1("关");
                EasyTraceReporter.reportDefault(helpClickWt);
            } else {
                isAddToOpSdk = false;
                MessageDialog messageDialog = new MessageDialog(getContext());
                messageDialog.setTitle("免责声明");
                messageDialog.setMessage("开启本设置显示歌词，为了你的行车安全，请谨慎操作专心驾驶。");
                messageDialog.setCanceledOnTouchOutside(false);
                messageDialog.setPositiveHint("确认开启");
                messageDialog.setNegativeHint("取消");
                messageDialog.setOnDialogClickListener(new OnPopDialogClickListener() {
                    // Confirming flips the switch and preference, then sends both the shared trace
                    // and the car-lyric trace, because isAddToOpSdk is false on this path.
                    @Override
                    public void onPositiveClick() {
                        subCheckbox.setChecked(!carlyric);
                        DefaultPrefs.getInstance().setCarLyricOpen(!carlyric);
                        subCheckbox.refresh();
                        wt1.setSvar1(subCheckbox.isChecked() ? "开" : "关");
                        EasyTraceReporter.reportDefault(wt1);
                        FunctionTraceTask tasks = new WidgetTraceTask(FunctionPart1.CAR_LYRIC_SWITCH).setSvar1("开");
                        EasyTraceReporter.reportDefault(tasks);
                        AccessibilityUtils.setUncheckedDescription(view, subCheckbox.isChecked(), KGCheckBoxPreference.this.getTitle().toString());
                    }

                    @Override
                    public void onOptionClick(OptionRow row) {
                    }

                    // Cancelling still reports the unchanged switch state plus a car-lyric
                    // "closed" trace.
                    @Override
                    public void onNegativeClick() {
                        wt1.setSvar1(subCheckbox.isChecked() ? "开" : "关");
                        EasyTraceReporter.reportDefault(wt1);
                        FunctionTraceTask helpClickWt = new WidgetTraceTask(FunctionPart1.CAR_LYRIC_SWITCH).setSvar1("关");
                        EasyTraceReporter.reportDefault(helpClickWt);
                    }
                });
                messageDialog.show();
            }
        } else if (getKey().equals("KEY_ENABLE_PERSONFM")) {

            final boolean personpref = !DefaultPrefs.getInstance().isPersonFmEnabled();
            subCheckbox.setChecked(personpref);
            DefaultPrefs.getInstance().setPersonFmEnabled(personpref);

        } else if (getKey().equals("DESKTOP_LYRIC")) {
            // 桌面歌词
            EventBus.getDefault().post(
                    new FloatWindowEvent(1, !subCheckbox
                            .isChecked(), true, true));

        } else if (getKey().equals("LOCKSCREEN_LYRIC")) {
            // 锁屏歌词
            onLockscreenLyricChanged(!subCheckbox.isChecked());
        } else if (getKey().equals("STATUS_BAR_LYRIC")) {
            // The helper handles its own trace, refresh and accessibility text; the shared trace
            // still follows.
            toggleStatusBarLyric(subCheckbox, view);
        } else if (getKey().equals("PLAYER_EXCELLET_COMMENT_REC_2")) {
            toggleExcellentCommentRec(subCheckbox);
        } else if (getKey().equals("KEY_ALLOW_PLAYER_SPIRIT_ENTRANCE") || getKey().equals("KEY_ALLOW_USER_CENTER_SPIRIT_ENTRANCE")
                || getKey().equals("KEY_ALLOW_MINE_PAGE_SPIRIT_ENTRANCE")
                || getKey().equals("KEY_ALLOW_MINE_AND_USERCENTER_SPIRIT_ENTRANCE")) {
            // 精灵入口点击时不切换
        } else if (getKey().equals("ALLOW_ADAPTER_SYSTEM_DARK_MODE")) {
            // Keeping the dark-mode handling in its own method lets the switch state and the
            // night-mode change stay together.
            toggleDarkMode(subCheckbox, view);
        }
        // 历史播放保留设置
        else if (getKey().equals("HISTORYSETTING_KEY")) {
            final boolean value = CloudLostPrefs.getInstance().isHistoryKept();
            CloudLostPrefs.getInstance().setHistoryKept(!value);
            // Logs the value before the flip.
            DebugLog.logDebugPair("history_check", value + "");
            subCheckbox.setChecked(!value);
        } else if (getKey().equals("HISTORY_MINE_SETTING_KEY")) {
            final boolean value = CloudLostPrefs.getInstance().isMineHistoryKept();
            // The extra true argument is passed to the prefs class; its meaning is defined there.
            CloudLostPrefs.getInstance().setMineHistoryKept(!value, true);
            DebugLog.logDebugPair("history_check", value + "");
            subCheckbox.setChecked(!value);
        } else if ("DESKTOP_LYRIC_IS_LOCK".equals(getKey())) {
            // 桌面歌词锁定
            final boolean isLocked = DefaultPrefs.getInstance().isDesktopLyricLocked();
            final boolean isLockState = !isLocked;
            // The new lock state is stored first, then the trace and toast are chosen by the old
            // state: an unlocked lyric becomes locked.
            DefaultPrefs.getInstance().setDesktopLyricLocked(isLockState);

            subCheckbox.setChecked(isLockState);
            if (!isLocked) {// 桌面歌词当前状态是未锁定的
                BackgroundServiceUtil.trace(new WidgetTraceTask(getContext(), EasyTraceEvent.DESKTOP_LYRIC_LOCK));
                KG11SettingToastView customToast = new KG11SettingToastView(getContext());
                customToast.setMessage("已锁定桌面歌词");
                ToastUtil.showViewToast(getContext(), customToast, 0);

            } else {
                BackgroundServiceUtil.trace(new WidgetTraceTask(getContext(), EasyTraceEvent.DESKTOP_LYRIC_UNLOCK));
                KG11SettingToastView customToast = new KG11SettingToastView(getContext());
                customToast.setMessage("已解锁桌面歌词");
                ToastUtil.showViewToast(getContext(), customToast, 0);
            }
            // The playback service and the slide-menu listeners both get the new lock state after
            // it is stored.
            PlaybackServiceUtil.setDesktopLyricLocked(isLockState);
            EventBus.getDefault().post(
                    new ListenSlideEvent(10, isLockState));
        }

        else if (getKey().equals("REDDOT_NOTIFY_KEY")) {
            // 红点提醒
            final boolean value = DefaultPrefs.getInstance().isMsgReddotNotifyEnabled();
            final boolean resultVal = value ? false : true;
            // For example with the red dot on, the switch and preference become false, the trace
            // says closed, and the server gets 1.
            subCheckbox.setChecked(resultVal);
            DefaultPrefs.getInstance().setMsgReddotNotifyEnabled(resultVal);
            String desc = (value == true) ? "关闭" : "开启";
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.MSG_NOTIFY_SWITCH).setSvar1("红点提醒").setIvar1(desc));
            EventBus.getDefault().post(new ReddotEvent(resultVal, true));
            MsgSettingManager.getInstance().updateSetting(
                    "red_badge", value ? 1 : 0, true);
        } else if (getKey().equals("NO_FOLLOW_DISTERB_KEY")) {
            // 不接收通知提醒
            final boolean value = DefaultPrefs.getInstance().isNoFollowDisturb();
            // This preference is shown inverted: the switch gets the old stored value and the
            // store gets its opposite, matching onBindView which shows !value.
            subCheckbox.setChecked(value);
            DefaultPrefs.getInstance().setNoFollowDisturbSetting(!value);
            EventBus.getDefault().post(new NoDisturbEvent(!value));
            // 互动消息通知：点赞、评论、提及我、粉丝、访客、推荐我可能认识的人
        } else if (getKey().equals("PRAISE_MSG_KEY")) {//点赞
            // For each interaction notice the server value is 1 when it ends up off, and the bus
            // is told to reload message settings.
            final boolean value = DefaultPrefs.getInstance().isMsgPraiseEnabled();
            final boolean resultValue = value ? false : true;
            subCheckbox.setChecked(resultValue);
            DefaultPrefs.getInstance().setMsgPraiseEnabled(resultValue);
            EasyTraceReporter.reportDefault(
                    new WidgetTraceTask(EasyTraceKeys2.MSG_NOTIFY_SWITCH).setSvar1("互动消息通知-点赞")
                            .setIvar1(value == true ? "关闭" : "开启")
            );
            MsgSettingManager.getInstance().updateSetting(
                    "star", value ? 1 : 0, true);
            EventBus.getDefault().post(new MsgLoadParams(true));
            // Turning the notice off clears the comment page's notification-closed flag.
            if (value) {
                CommonPrefsUtil.putBoolean("KEY_COMMENT_PAGE_NOTIFICATION_CLOSE", false);
            }
        } else if (getKey().equals("COMMENT_MSG_KEY")) {//评论
            final boolean value = DefaultPrefs.getInstance().isMsgCommentOn();
            final boolean resultValue = value ? false : true;
            subCheckbox.setChecked(resultValue);
            DefaultPrefs.getInstance().setMsgCommentEnabled(resultValue);
            EasyTraceReporter.reportDefault(
                    new WidgetTraceTask(EasyTraceKeys2.MSG_NOTIFY_SWITCH).setSvar1("互动消息通知-评论")
                            .setIvar1(value == true ? "关闭" : "开启")
            );
            // A comment switch updates both the comment and mention settings on the server;
            // ATME_MSG_KEY below updates only mentions.
            MsgSettingManager.getInstance().updateSetting(
                    "comments", value ? 1 : 0, true);
            MsgSettingManager.getInstance().updateSetting(
                    "tome", value ? 1 : 0, true);
            EventBus.getDefault().post(new MsgLoadParams(true));
            if (value) {
                CommonPrefsUtil.putBoolean("KEY_COMMENT_PAGE_NOTIFICATION_CLOSE", false);
            }
        } else if (getKey().equals("ATME_MSG_KEY")) {//@我
            final boolean value = DefaultPrefs.getInstance().isMsgAtMeOn();
            final boolean resultValue = value ? false : true;
            subCheckbox.setChecked(resultValue);
            DefaultPrefs.getInstance().setMsgAtMeEnabled(resultValue);
            EasyTraceReporter.reportDefault(
                    new WidgetTraceTask(EasyTraceKeys2.MSG_NOTIFY_SWITCH).setSvar1("互动消息通知-提及")
                            .setIvar1(value == true ? "关闭" : "开启")
            );
            MsgSettingManager.getInstance().updateSetting(
                    "tome", value ? 1 : 0, true);
            EventBus.getDefault().post(new MsgLoadParams(true));
            if (value) {
                CommonPrefsUtil.putBoolean("KEY_COMMENT_PAGE_NOTIFICATION_CLOSE", false);
            }
        } else if (getKey().equals("ADD_FANS_MSG_KEY")) {//粉丝
            final boolean value = DefaultPrefs.getInstance().isMsgAddFansOn();
            final boolean resultValue = value ? false : true;
            subCheckbox.setChecked(resultValue);
            DefaultPrefs.getInstance().setMsgAddFans(resultValue);
            EasyTraceReporter.reportDefault(
                    new WidgetTraceTask(EasyTraceKeys2.MSG_NOTIFY_SWITCH).setSvar1("互动消息通知-新增粉丝")
                            .setIvar1(value == true ? "关闭" : "开启")
            );
            MsgSettingManager.getInstance().updateSetting(
                    "fans", value ? 1 : 0, true);
            EventBus.getDefault().post(new MsgLoadParams(true));
            // Turning fan notices off clears both the user-centre and friend page flags.
            if (value) {
                CommonPrefsUtil.putBoolean("KEY_USER_CENTER_PAGE_NOTIFICATION_CLOSE", false);
                CommonPrefsUtil.putBoolean("KEY_FRIEND_PAGE_NOTIFICATION_CLOSE", false);
            }
        } else if (getKey().equals("VISITOR_MSG_KEY")) {//访客
            final boolean value = DefaultPrefs.getInstance().isMsgVisitorEnabled();
            final boolean resultValue = value ? false : true;
            subCheckbox.setChecked(resultValue);
            DefaultPrefs.getInstance().setMsgVisitorEnabled(resultValue);
            EasyTraceReporter.reportDefault(
                    new WidgetTraceTask(EasyTraceKeys2.MSG_NOTIFY_SWITCH).setSvar1("主页访客")
                            .setIvar1(value == true ? "关闭" : "开启")
            );
            MsgSettingManager.getInstance().updateSetting(
                    "visitremind", value ? 1 : 0, true);
            EventBus.getDefault().post(new MsgLoadParams(true));
            // Visitor notices clear only the user-centre page flag.
            if (value) {
                CommonPrefsUtil.putBoolean("KEY_USER_CENTER_PAGE_NOTIFICATION_CLOSE", false);
            }
        } else if (getKey().equals("REC_FRIEND_MSG_KEY")) {//推荐我可能认识的人
            final boolean value = DefaultPrefs.getInstance().isMsgRecFriendEnabled();
            final boolean resultValue = value ? false : true;
            subCheckbox.setChecked(resultValue);
            DefaultPrefs.getInstance().setMsgRecFriendEnabled(resultValue);
            EasyTraceReporter.reportDefault(
                    new WidgetTraceTask(EasyTraceKeys2.MSG_NOTIFY_SWITCH).setSvar1("推荐我可能认识的人")
                            .setIvar1(value == true ? "关闭" : "开启")
            );
            MsgSettingManager.getInstance().updateSetting(
                    "refer_friend", value ? 1 : 0, true);
            EventBus.getDefault().post(new MsgLoadParams(true));
            if (value) {
                CommonPrefsUtil.putBoolean("KEY_USER_CENTER_PAGE_NOTIFICATION_CLOSE", false);
                CommonPrefsUtil.putBoolean("KEY_FRIEND_PAGE_NOTIFICATION_CLOSE", false);
            }
        } else if (getKey().equals("NOTIFY_WEAKEN_KEY")) {
            final boolean value = DefaultPrefs.getInstance().isNotifyWeakenOn();
            final boolean resultValue = value ? false : true;
            subCheckbox.setChecked(resultValue);
            DefaultPrefs.getInstance().setNotifyWeakenEnabled(resultValue);
            // The switch is refreshed here and again at the end; the weaken event carries the new
            // state for its listeners.
            subCheckbox.refresh();
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.MSG_NOTIFY_SWITCH).setSvar1(getTitle() + "").setIvar1(value == false ? "开启" : "关闭"));
            EventBus.getDefault().post(new MsgLoadParams(true));
            EventBus.getDefault().post(new WeakenEvent(resultValue));
            // Follows the inverted encoding, with 1 when weakening ends up off.
            MsgSettingManager.getInstance().updateSetting(
                    "remind_weaken", value ? 1 : 0, false);

        } else if (getKey().equals("ALLOW_DSD_OUTPUT")) {
            final boolean flag = !DefaultPrefs.getInstance().isDsdOutputAllowed();
            subCheckbox.setChecked(flag);
            // svar4 is set for both DSD switches, so their shared reports are told apart from
            // other rows.
            wt1.setSvar4("独占USB输出");
            DefaultPrefs.getInstance().setDsdOutputAllowed(flag);
            // Opening or closing USB output runs on the task executor instead of the click thread.
            TaskExecutor.getInstance().execute(() -> applyDsdOutput(flag));
        } else if (getKey().equals("DSD_OUTPUT_MAX_VOLUME")) {
            // The max-volume option depends on DSD output; without it a warning shows and the
            // method returns before the refresh and the shared trace.
            if (!DefaultPrefs.getInstance().isDsdOutputAllowed()) {
                ToastUtil.showWarnToast(context, "请先开启独占USB输出");
                return;
            }
            final boolean flag = !DefaultPrefs.getInstance().isDsdOutputMaxVolume();
            wt1.setSvar4("独占USB输出");
            if (flag) {
                // 确认框里再上报
                isAddToOpSdk = false;
                // Turning it on goes through a dialog, which stores the flag and reports in
                // onDsdVolumeConfirm.
                showUsbVolumeDialog(subCheckbox, flag, wt1);

            } else {
                subCheckbox.setChecked(false);
                DefaultPrefs.getInstance().setDsdOutputMaxVolume(false);
                // Turning it off puts back the stored USB volume instead of the forced maximum.
                PlaybackServiceUtil.setVolume(DefaultPrefs.getInstance().getUsbVolume());
            }
        } else if (getKey().equals("DSD_KEEP_ALIVE")) {
        } else if (getKey().equals("SONG_COVER_CLICK_NEXT_PLAY")) { // 播放页封面点击进行下一首歌曲
            final boolean state = SettingPrefs.getInstance().isSongCoverClickNextPlay();
            SettingPrefs.getInstance().setSongCoverClickNextPlay(!state);
            subCheckbox.setChecked(!state);

            // Changing this option by hand also marks the cover guide as shown, so the guide is
            // not offered afterwards.
            if (!GuideSwitches.hasSongCoverGuideShown()) {
                GuideSwitches.setSongCoverGuideShown(true);// 引导设置为弹过了
            }
        } else if (getKey().equals("SPEAKER_ENHANCE")) { // 扬声器增强
            // Nothing is stored or toggled here; the owner's callback is expected to apply the
            // change and update the switch.
            final boolean shutdownPref = !subCheckbox.isChecked();
            if (this.checkChangedCallback != null) {
                this.checkChangedCallback.onCheckChanged(shutdownPref);
            }
        } else if (getKey().equals("LOUDNESS_BOOST")) {
            // state is the old switch state; for example a checked switch gives state 1 and result
            // false, so auto-open goes off, the stored state becomes 0 and the stored time is
            // reset to 0.
            final int state = subCheckbox.isChecked() ? 1 : 0;
            final boolean result = state == 0;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugFormat("one_key_increase", "handleCheckAction: [LOUDNESS_BOOST, result %s]", result);
            }
            subCheckbox.setChecked(result);
            if (state == 0) {
                SettingPrefs.getInstance().setLoudnessBoostAutoOpen(true);

                SettingPrefs.getInstance().setLoudnessBoostState(1);
            } else {
                SettingPrefs.getInstance().setLoudnessBoostAutoOpen(false);
                SettingPrefs.getInstance().setLoudnessBoostState(0);
                SettingPrefs.getInstance().setLoudnessBoostTime(0L);
            }
            //点击上报
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.LOUDNESS_BOOST_SWITCH).setSvar1(String.valueOf(state)));
            if (this.checkChangedCallback != null) {
                this.checkChangedCallback.onCheckChanged(result);
            }
        } else if (getKey().equals("SETTING_COIN_CENTER_HOME_TAB_KEY")) {
            final boolean value = !subCheckbox.isChecked();
            subCheckbox.setChecked(value);
            // Stored per user; the event label includes a trailing space, which listeners match as
            // written.
            UserSettings.setCoinCenterHomeTab(CommonEnvManager.getUserId(), value, true);
            EventBus.getDefault().post(new LabeledFlag("make_money ", value));
        } else if (getKey().equals("AIK_MSG_KEY")) {
            final boolean value = subCheckbox.isChecked();
            // The toast text follows the new state.
            subCheckbox.setChecked(!value);
            // 存的是关闭状态
            DefaultPrefs.getInstance().setAikMsg(!value);
            ToastUtil.showTextToast(AppState.getContext(), !value ? "已开启AIK消息推送" : "已关闭AIK消息推送");
        }

        //点击 - 事件上报
        if (getKey().equals("FXFOLLOW_KEY") || getKey().equals("KTV_OPUS_KEY") || getKey().equals("FRIEND_CHAT_MSG_KEY")
                || getKey().equals("VOICE_LIVE_MSG_KEY")) {
            // These four keys may still be waiting on a guide dialog, so the event carries the
            // switch state at this moment, which can still be the old one.
            EventBus.getDefault().post(
                    new PrefChangedEvent(getKey(), subCheckbox.isChecked()));
        }
        // Runs for every branch that did not return early, including keys that do nothing on
        // click, such as ALLOW_HOT_RADIO, ALLOW_TRANSLATE or DSD_KEEP_ALIVE.
        subCheckbox.refresh();
        // For branches without a dialog this sends the title-labelled trace with the final switch
        // state and the source "设置".
        if (isAddToOpSdk) {
            // 有确认框的不上报
            wt1.setSvar1(subCheckbox.isChecked() ? "开" : "关");
            wt1.setSvar2("设置");
            EasyTraceReporter.reportDefault(wt1);
        }
        // Keeps the spoken on/off description in step with the switch after every click.
        AccessibilityUtils.setUncheckedDescription(view, subCheckbox.isChecked(), getTitle().toString());
    }

    /**
     * 跟随系统深色模式开关
     */
    private void toggleDarkMode(KGSlideMenuSkinLayout subCheckbox, View view) {
        // The new state comes from the switch; it is stored before applyDarkMode reads it.
        final boolean isOpened = !subCheckbox.isChecked();

        subCheckbox.setChecked(isOpened);
        DefaultPrefs.getInstance().setSystemDarkMode(isOpened);
        applyDarkMode(isOpened);
    }

    private void applyDarkMode(boolean isOpened) {
        // Nothing happens while the system is in light mode, in either direction.
        boolean systemDark = SystemUtils.isSystemDarkMode(AppState.getContext());
        if (!isOpened) {
            // Turning following off leaves night mode only when the system is dark, the app is in
            // night mode and the night-mode setting is 1; in other cases the current skin stays.
            if (systemDark && NightModeUtils.isNightMode() && CommonSettingPrefs.getInstance().getNightModeSetting() == 1) {
                SkinManager2.getInstance().setNightMode(false);
            }
            return;
        }
        // Turning following on enters night mode only if the system is dark and NightModeUtils
        // agrees that night mode should be entered.
        if (systemDark && NightModeUtils.shouldEnterNightMode()) {
            SkinManager2.getInstance().enterNightMode();
        }
    }

    /**
     * 状态栏歌词切换
     */
    private void toggleStatusBarLyric(KGSlideMenuSkinLayout subCheckbox, View view) {
        // The switch is not set here; only the preference is written and the change announced, so
        // the switch state used for the trace and accessibility text is the one before the click.
        final boolean isOpened = subCheckbox.isChecked();
        final boolean openStatusBarLrc = !isOpened;

        // Marks that the user chose this setting, then clears the red dot, which also asks for a
        // rebind.
        CommonSettingPrefs.getInstance().setStatusBarLyricUserSet(true);
        resetRedPoint();

        String desc = !isOpened ? "打开" : "关闭";
        EasyTraceReporter.reportDefault(
                new WidgetTraceTask(Function2Part1.STATUS_BAR_LYRIC_SWITCH).setSvar1(desc));
        subCheckbox.refresh();
        AccessibilityUtils.setUncheckedDescription(view, subCheckbox.isChecked(), getTitle().toString());
        // The preference is written only after the trace and refresh, then the slide-menu
        // listeners get the new state.
        DefaultPrefs.getInstance().setStatusBarLyricOpen(openStatusBarLrc);
        // 发送更新通知栏状态栏消息
        EventBus.getDefault().post(
                new ListenSlideEvent(11, openStatusBarLrc));

        // Opening and closing show different toasts; closing also broadcasts that the remote lyric
        // closes.
        if (!isOpened) {
            ToastUtil.showResToast(AppState.getContext(), com.zaltatro.common.R.string.kg_slide_menu_toast_open_status_bar_lrc);
        } else {
            ToastUtil.showResToast(AppState.getContext(), com.zaltatro.common.R.string.kg_slide_menu_toast_close_status_bar_lrc);
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.update_remote_lyric_close"));
        }

        // 发送广播，刷新歌词状态
        Intent intent = new KGIntent("com.zaltatro.android.music.statusLyricOpera");
        // A separate broadcast asks the status-bar lyric to refresh, for both open and close.
        intent.putExtra("method", "refreshLyric");
        BroadcastUtils.sendBroadcast(intent);
    }

    /**
     * Reads the title margin only on large screens; any failure is printed and leaves the margin
     * at -1.
     */
    private void readTitleMargin(Context context, AttributeSet attrs) {
        try {
            if (SystemUtils.isLargeScreen()) {
                TypedArray a = context.obtainStyledAttributes(attrs, com.zaltatro.common.R.styleable.Preference);
                titleMarginRight = a.getDimensionPixelSize(
                        com.zaltatro.common.R.styleable.Preference_kgp_title_marginRight, -1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Turns the tag 【点此反馈】 in the summary into a coloured link that opens the help page; a summary
     * without the tag just gets the movement method.
     */
    private void linkFeedbackText(TextView textView) {
        if (textView == null) {
            return;
        }

        String text = (String) textView.getText();
        SpannableString spannableString = new SpannableString(text);

        String startTag = "【点此反馈】";
        // For example with text "abc【点此反馈】" the tag starts at 3 and, being six characters long,
        // ends at 9.
        int redStart = text.indexOf(startTag);

        if (redStart >= 0) {
            int redEnd = redStart + startTag.length();
            spannableString.setSpan(new ColorClickableSpan(0xFF0099FF, true) {
                @Override
                public void onClick(@NonNull View widget) {
                    PlayTraceReporter.INSTANCE.reportContent("点此反馈");
                    KugouWebUtils.startWebActivity(KGCheckBoxPreference.this.getContext(),
                            "帮助和反馈",
                            "https://feedback.example/fb/app/home/100272");
                }
            }, redStart, redEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(spannableString);
        // A LinkMovementMethod is needed for the clickable span to receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // setMovementMethod turns focus and clicks on for the TextView; these lines turn them back
        // off.
        textView.setFocusable(false);
        textView.setClickable(false);
        textView.setLongClickable(false);
    }


    /**
     * Enabling always opens USB output; disabling closes it only if it is active.
     */
    private static void applyDsdOutput(boolean enabled) {
        if (enabled) {
            PlaybackServiceUtil.openUsbOutput();
        } else if (PlaybackServiceUtil.isUsbOutputActive()) {
            PlaybackServiceUtil.closeUsbOutput();
        }
    }


    private void showMobileTrafficNotice(
            IMobileTrafficNoticeDialogInterface noticeListener) {
        // The dialog's result goes to noticeListener, which stores the choice and updates the
        // switch.
        FlowNoticeDialogs.showTrafficNoticeDialog(context, noticeListener);
    }

    /**
     * Returns the switch from the latest bind, or null before the first bind.
     */
    public KGSlideMenuSkinLayout getSkinLayout() {
        return this.skinLayout;
    }

    /**
     * 处理锁屏歌词开关事件，只处理关闭
     *
     * @param open
     */
    public void onLockscreenLyricChanged(boolean open) {
        // Opening is not handled here, so an open request leaves the lock-screen lyric unchanged.
        if (!open) {
            setLockscreenLyric(false);
        }
    }

    private boolean isDesktopLyricAllowed() {
        // On bind the desktop lyric shows as on only if it is enabled and the app may draw
        // overlays.
        return DefaultPrefs.getInstance().isDesktopLyricOpen() && SystemUtils.canDrawOverlays(this.context);
    }

    /**
     * Posts the slide-menu event, stores the flag, broadcasts the lock-screen action, then shows a
     * toast and sends a trace chosen by isOpen.
     */
    public void setLockscreenLyric(boolean isOpen) {
        // 发送更新通知栏状态栏消息
        EventBus.getDefault().post(
                new ListenSlideEvent(4, isOpen));
        DefaultPrefs.getInstance().setLockScreenOn(isOpen);
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.lockscreenkey"));
        if (isOpen) {
            KG11SettingToastView customToast = new KG11SettingToastView(getContext());
            customToast.setMessage(com.zaltatro.common.R.string.kg_slide_menu_toast_open_lockscreen_lrc);
            ToastUtil.showViewToast(getContext(), customToast, 0);

            WidgetTraceTask w = new WidgetTraceTask(AppState.getContext(),
                    EasyTraceEvent.LOCKSCREEN_LYRIC_OPEN);
            BackgroundServiceUtil.trace(w);
        } else {
            KG11SettingToastView customToast = new KG11SettingToastView(getContext());
            customToast.setMessage(com.zaltatro.common.R.string.kg_slide_menu_toast_close_lockscreen_lrc);
            ToastUtil.showViewToast(getContext(), customToast, 0);
            WidgetTraceTask w = new WidgetTraceTask(AppState.getContext(),
                    EasyTraceEvent.LOCKSCREEN_LYRIC_CLOSE);
            BackgroundServiceUtil.trace(w);
        }
    }

    /**
     * Row container from the latest bind; setTitleMargin needs it to find the title block, so
     * margins set before binding wait for the next bind.
     */
    private View contentContainer;

    @Override
    protected void onBindView(View view) {

        // The superclass bind runs first so title and summary are filled before the custom parts
        // are changed.
        super.onBindView(view);
        // 一定要禁掉checkbox的默认的，不然事件拦截不了
        final View checkbox = view.findViewById(android.R.id.checkbox);
        // The framework checkbox is hidden so its own toggle cannot run; taps then reach only the
        // slide switch handled below.
        if (checkbox != null && checkbox instanceof Checkable) {
            checkbox.setVisibility(View.GONE);
        }
        // The layout must contain sub_checkbox; the cast and the calls on it assume it is present.
        final KGSlideMenuSkinLayout subCheckbox = (KGSlideMenuSkinLayout) view
                .findViewById(R.ViewIdResources.sub_checkbox);
        subCheckbox.setNewStyle(true);
        TextView titleView = (TextView) view.findViewById(android.R.id.title);
        this.skinLayout = subCheckbox;
        final View container = view.findViewById(R.ViewIdResources.preference_content_container);
        // Rounded corners apply only when enabled, and assume the container is a
        // KGUIRelativeLayout.
        if (cornerEnabled) {
            KGUIRelativeLayout uiContainer = (KGUIRelativeLayout) container;
            uiContainer.setCorner(0);
            uiContainer.setCornerRadius(cornerRadius, cornerType);
        }
        this.contentContainer = container;

        SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);
        // The empty listener makes the container clickable, so taps on the row body are taken and
        // do nothing; the setting only toggles from the switch or an accessibility click.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }

        });
        // Accessibility clicks on the whole row go through the same handler as switch taps.
        container.setAccessibilityDelegate(
                new LocalViewAccessDelegate(new LocalViewAccessDelegate.OnAccessClickListener() {
                    @Override
                    public void onAccessClick(View v, AccessibilityEvent event) {
                        handleCheckClick(v, subCheckbox);
                    }
                }));
        subCheckbox.setSpecialPagePaletteEnable(true);
        subCheckbox.setVisibility(View.VISIBLE);
        final View divider_top = view.findViewById(R.ViewIdResources.divider_top);

        // The top divider is shown only when requested; some keys below and the corner check at
        // the end can hide it again.
        if (showTopDivider) {
            PlayerUtils.showViews(divider_top);
        }

        // Loads the stored value for this row's key into the switch; keys with no branch keep the
        // switch's previous state.
        if (getKey().equals("AUTO_DOWNLOAD_SONG")) {
            subCheckbox.setChecked(AutoDownloadUtil.isAutoDownloadSwitchOn());
        } else if (getKey().equals("AUTO_DOWNLOAD_AVATAR")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isAutoDownloadAvatarOn());
        } else if (getKey().equals("AUTO_ENTER_PLAYER_FRAGMENT")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isAutoEnterPlayerFragment());
        } else if (getKey().equals("PLAY_ERROR_AUTO_NEXT")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isPlayErrorAutoNext());
        } else if (getKey().equals("AUTO_TING_VIDEOAD")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isAutoTingVideoAdOn());
        } else if (getKey().equals("AUTO_ROTATE_ICON")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isAutoRotateIconOn());
        } else if (getKey().equals("AUTO HELLO KUGOU_KEY")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isAutoHelloOn());
        } else if (getKey().equals("ALLOW_HEADSET")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isHeadsetAllowed());
        } else if (getKey().equals("MUSIC_QUALITY_LOCAL_FIRST")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isMusicQualityLocalFirst());
        } else if (getKey().equals("ALLOW_HEADSET_AUTO_PLAY")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isHeadsetAutoPlayAllowed());
        } else if (getKey().equals("PREVIOUS_REPLAY_CURRENT")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isPreviousReplayCurrent());
        } else if (getKey().equals("ALLOW_VOLUME_BALANCE")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isVolumeBalanceAllowed());
        } else if (getKey().equals("OPEN_SEAMLESS_PLAY")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isSeamlessPlayOn());
        } else if (getKey().equals("OPEN_QUALITY_SEAMLESS_PLAY")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isQualitySeamlessPlayOn());
        } else if (getKey().equals("OPEN_MEDIA_FADEIN_OUT")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isMediaFadeInOutOpen());
        } else if (getKey().equals("STANDBY_PLAYER")) {
            // Defaults to true when the key has never been written, matching the default read in
            // the click handler.
            final boolean value = SettingPrefs.getInstance().getBoolean(
                    "KEY_SWITCH_AUTO_ENTER_STANDBY", true);
            subCheckbox.setChecked(value);
        } else if (getKey().equals("ALLOW_MINI_GAME")) {
            view.findViewById(R.ViewIdResources.divider_top).setVisibility(View.GONE);
            subCheckbox.setChecked(DefaultPrefs.getInstance().isMiniGameAllowed());
        } else if (getKey().equals("AUDIO_BOTTOM_TAB")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isAudioBottomTabShown());
        } else if (getKey().equals("FUN_BOTTOM_TAB")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isFunBottomTabShown());
        } else if (getKey().equals("SONGROOM_BOTTOM_TAB")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isSongroomBottomTabShown());
        } else if (getKey().equals("SHOW_PC_AND_PHONE_CONTINUE_PLAY")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isShowPcAndPhoneContinuePlay());
        } else if (getKey().equals("SHOW_IOT_CONTINUE_PLAY")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isShowIotContinuePlay());
        } else if (getKey().equals("ALLOW_HOT_RADIO")) {
        } else if (getKey().equals("ALLOW_DOG_GAME")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isDogGameAllowed());
        } else if (getKey().equals("ALLOW_MINI_APP")) {
        } else if (getKey().equals("ALLOW_LIVE_ENTRY")) {
            // Hides the divider when the config value is not 1; a missing value counts as 1.
            boolean ifShow = ConfigManager2.getInstance().getInt(CommonConfigKeys.mainLiveSongBubbleEntry, 1) == 1;
            if (!ifShow) { // 如果不显示的话，隐藏分割线
                PlayerUtils.hideViews(view.findViewById(R.ViewIdResources.divider_top));
            }

            subCheckbox.setChecked(DefaultPrefs.getInstance().isLiveEntryAllowed());
        } else if (getKey().equals("ALLOW_TRANSLATE")) {
            PlayerUtils.hideViews(view.findViewById(R.ViewIdResources.divider_top));
            boolean isOpen = CommonSettingPrefs.getInstance().isTranslateOn();
            subCheckbox.setChecked(isOpen);
        } else if (getKey().equals("ALLOW_LIVE_SONG_BUBBLE_ENTRY")) {
            view.findViewById(R.ViewIdResources.divider_top).setVisibility(View.GONE);
            subCheckbox.setChecked(DefaultPrefs.getInstance().isLiveSongBubbleEntryAllowed());
        } else if (getKey().equals("ALLOW_FLOAT_PLAY_BALL_KEY")) {
            view.findViewById(R.ViewIdResources.divider_top).setVisibility(View.GONE);
            subCheckbox.setChecked(DefaultPrefs.getInstance().isFloatPlayBallAllowed());
        } else if (getKey().equals("ALLOW_MINIAPP_BANNER")) {
        } else if (getKey().equals("NOTIFICATION_KEY")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isNotificationEnabled());
        } else if (getKey().equals("SOUND_KEY")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isSoundEnabled());
        } else if (getKey().equals("ALLOW_FREE_MODE_DIALOG")) {
            view.findViewById(R.ViewIdResources.divider_top).setVisibility(View.GONE);
            subCheckbox.setChecked(DefaultPrefs.getInstance().isFreeModeDialogAllowed());
        } else if (getKey().equals("VIBRATION_KEY")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isVibrationEnabled());
        } else if (getKey().equals("REDTIPS_KEY")) {
            boolean value = DefaultPrefs.getInstance().isRedTipsOn();
            subCheckbox.setChecked(value);
        } else if (getKey().equals("STRANGE_KEY")) {
            boolean value = DefaultPrefs.getInstance().isStrangerMsgOn();
            subCheckbox.setChecked(value);
        } else if (getKey().equals("NEW_DRESS_KEY")) {
            boolean value = UserSettings.isNewDressForUser(CommonEnvManager.getUserId());
            subCheckbox.setChecked(value);
        } else if (getKey().equals("DISTURB_KEY")) {//系统消息免打扰
            boolean value = DefaultPrefs.getInstance().isDisturbEnabled();
            subCheckbox.setChecked(value);
        } else if (getKey().equals("DISTURB_SONG_COMMENT_KEY")) {
            // This switch reads its state from the comment push helper, while clicks go to
            // clickCallback.
            subCheckbox.setChecked(CommentSongPushHelper.getInstance().isEnabled());
        } else if (getKey().equals("DISTURB_COMMENT_ALERT_KEY")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isDisturbCommentAlertOn());
        } else if (getKey().equals("FXFOLLOW_KEY")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isFxFollowOn());
        } else if (getKey().equals("FRIEND_CHAT_MSG_KEY")) {
            boolean value = DefaultPrefs.getInstance().isFriendChatMsgOn();
            subCheckbox.setChecked(value);
        } else if (getKey().equals("KTV_OPUS_KEY")) {
            boolean value = DefaultPrefs.getInstance().isKtvOpusOn();
            subCheckbox.setChecked(value);
        } else if (getKey().equals("VOICE_LIVE_MSG_KEY")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isVoiceLiveMsgOn());
            // Every bind sends the current voice-live popup setting again.
            PopupSettingProtocol.sendPopupSetting(DefaultPrefs.getInstance().isVoiceLiveMsgOn());
        } else if (getKey().equals("PRIRIBEX_MSG_NOTICE_KEY")) {
            boolean value = DefaultPrefs.getInstance().isPriribexMsgNoticeOn();
            subCheckbox.setChecked(value);
        } else if (getKey().equals("SPECIAL_KEY")) {
            boolean value = DefaultPrefs.getInstance().isSpecialEnabled();
            subCheckbox.setChecked(value);
        } else if (getKey().equals("PLAYLIST_COMMENT_KEY")) {
            boolean value = DefaultPrefs.getInstance().isPlaylistCommentOn();
            subCheckbox.setChecked(value);
        } else if (getKey().equals("filter_time")) {
            boolean value = SettingPrefs.getInstance().isFilterTime();
            subCheckbox.setChecked(value);
        } else if (getKey().equals("key_is_filter_by_file_length")) {
            boolean value = SettingPrefs.getInstance().isFilterByFileLength();
            subCheckbox.setChecked(value);
        } else if (getKey().equals("LISTENRANKING_KEY")) {
            // Without a remote callback the switch keeps whatever state it had before.
            if (remoteCallback != null) {
                subCheckbox.setChecked(remoteCallback.isRemoteChecked());
            }
        } else if (getKey().equals("SCHOOL_PRIVATE_KEY")) {
            // The privacy keys show privateChecked, which handleCheckClick does not update, so the
            // owner must keep it in step.
            subCheckbox.setChecked(privateChecked);
        } else if (getKey().equals("MATCH_FRIEND_PRIVATE_KEY")) {
            subCheckbox.setChecked(privateChecked);
        } else if (getKey().equals("DNOT_MATCH_ME_PRIVATE_KEY")) {
            subCheckbox.setChecked(privateChecked);
        } else if (getKey().equals("MOBILE_TRAFFIC_NOTICE")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isMobileTrafficNoticeOn());
        } else if (getKey().equals("COMMENT_SWITCH_KEY")) {
            subCheckbox.setChecked(privateChecked);
        } else if (getKey().equals("AUTO HELLO KUGOU_SWITCH_KEY")) {
            //自动问候
            subCheckbox.setChecked(DefaultPrefs.getInstance().isAutoHelloOn());
        } else if (getKey().equals("OFFLINE_MODE")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isOfflineMode());
        } else if (getKey().equals("CAR_LYRIC")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isCarLyricOpen());
        } else if (getKey().equals("SPLASH_SWITCHER")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isSplashSwitcherOn());
        } else if (getKey().equals("KEY_ENABLE_PERSONFM")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isPersonFmEnabled());
        } else if (getKey().equals("LOCKSCREEN_LYRIC")) {// 锁屏歌词
            subCheckbox.setChecked(DefaultPrefs.getInstance().isLockScreenOn());

        } else if (getKey().equals("DESKTOP_LYRIC_IS_LOCK")) {
            // 桌面歌词锁定状态
            boolean isLocked = DefaultPrefs.getInstance().isDesktopLyricLocked();
            subCheckbox.setChecked(isLocked);
        } else if (getKey().equals("DESKTOP_LYRIC")) {// 桌面歌词
            boolean openDesktopLrc = isDesktopLyricAllowed();
            subCheckbox.setChecked(openDesktopLrc);

        } else if (getKey().equals("STATUS_BAR_LYRIC")) {// 状态栏歌词
            boolean isOpen = DefaultPrefs.getInstance().isStatusBarLyricOpen();
            subCheckbox.setChecked(isOpen);
        } else if (getKey().equals("PLAYER_EXCELLET_COMMENT_REC_2")) {
            view.findViewById(R.ViewIdResources.divider_top).setVisibility(View.GONE);
            boolean isOpen = DefaultPrefs.getInstance().isPlayerExcellentCommentRec();
            subCheckbox.setChecked(isOpen);
        } else if (getKey().equals("KEY_ALLOW_PLAYER_SPIRIT_ENTRANCE")) {
            boolean isOpen = DefaultPrefs.getInstance().isPlayerSpiritEntranceAllowed();
            subCheckbox.setChecked(isOpen);
        } else if (getKey().equals("KEY_ALLOW_USER_CENTER_SPIRIT_ENTRANCE")) {
            boolean isOpen = DefaultPrefs.getInstance().isUserCenterSpiritEntranceAllowed(CommonEnvManager.getUserId());
            subCheckbox.setChecked(isOpen);
        } else if (getKey().equals("KEY_ALLOW_MINE_PAGE_SPIRIT_ENTRANCE")) {
            view.findViewById(R.ViewIdResources.divider_top).setVisibility(View.GONE);
            boolean isOpen = DefaultPrefs.getInstance().isMinePageSpiritEntranceAllowed(CommonEnvManager.getUserId());
            subCheckbox.setChecked(isOpen);
        } else if (getKey().equals("KEY_ALLOW_MINE_AND_USERCENTER_SPIRIT_ENTRANCE")) {
            view.findViewById(R.ViewIdResources.divider_top).setVisibility(View.GONE);
            // The combined entry shows as on only when both the mine-page and user-centre entries
            // are allowed.
            boolean isOpen = DefaultPrefs.getInstance().isMinePageSpiritEntranceAllowed(CommonEnvManager.getUserId()) && DefaultPrefs.getInstance().isUserCenterSpiritEntranceAllowed(CommonEnvManager.getUserId());
            subCheckbox.setChecked(isOpen);
        } else if (getKey().equals("ALLOW_ADAPTER_SYSTEM_DARK_MODE")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isSystemDarkModeOn());
        } else if (getKey().equals("ALLOW_ME_TAB_LIVE_ENTRY")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isMeTabLiveEntryAllowed());
        } else if (getKey().equals("ALLOW_ME_TAB_PRIRIBEX_KTV_ENTRY")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isMeTabPriribexKtvEntryAllowed());
        } else if (getKey().equals("ALLOW_ME_TAB_STORE_ENTRY")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isMeTabStoreEntryAllowed());
        } else if (getKey().equals("ALLOW_ME_TAB_READ_NOVEL_ENTRY")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isMeTabValroVelEntryAllowed());
        } else if (getKey().equals("ALLOW_GAME_ADS")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isGameAdsAllowed());
        } else if (getKey().equals("NO_MUSIC_BACKUP_MV_AUTO_PLAY")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isNoMusicBackupMvAutoPlayOn());
        } else if (getKey().equals("ALLOW_GAME_WORK_SPACE_ENTRY")) {
            boolean isOpen = DefaultPrefs.getInstance().isGameWorkSpaceEntryAllowed();
            subCheckbox.setChecked(isOpen);
        }
        // 历史播放保留设置
        else if (getKey().equals("HISTORYSETTING_KEY")) {
            boolean isOpen = CloudLostPrefs.getInstance().isHistoryKept();
            subCheckbox.setChecked(isOpen);
        } else if (getKey().equals("HISTORY_MINE_SETTING_KEY")) {
            boolean isOpen = CloudLostPrefs.getInstance().isMineHistoryKept();
            subCheckbox.setChecked(isOpen);
        } else if (getKey().equals("REDDOT_NOTIFY_KEY")) {
            boolean value = DefaultPrefs.getInstance().isMsgReddotNotifyEnabled();
            subCheckbox.setChecked(value);
        } else if (getKey().equals("NO_FOLLOW_DISTERB_KEY")) {
            boolean value = DefaultPrefs.getInstance().isNoFollowDisturb();
            // Inverted display: the switch is on when the stored no-follow-disturb flag is false.
            subCheckbox.setChecked(!value);
        } else if (getKey().equals("PRAISE_MSG_KEY")) {
            boolean value = DefaultPrefs.getInstance().isMsgPraiseEnabled();
            subCheckbox.setChecked(value);
        } else if (getKey().equals("COMMENT_MSG_KEY")) {
            boolean value = DefaultPrefs.getInstance().isMsgCommentOn();
            subCheckbox.setChecked(value);
        } else if (getKey().equals("ATME_MSG_KEY")) {
            boolean value = DefaultPrefs.getInstance().isMsgAtMeOn();
            subCheckbox.setChecked(value);
        } else if (getKey().equals("ADD_FANS_MSG_KEY")) {
            boolean value = DefaultPrefs.getInstance().isMsgAddFansOn();
            subCheckbox.setChecked(value);
        } else if (getKey().equals("VISITOR_MSG_KEY")) {
            boolean value = DefaultPrefs.getInstance().isMsgVisitorEnabled();
            subCheckbox.setChecked(value);
        } else if (getKey().equals("REC_FRIEND_MSG_KEY")) {
            boolean value = DefaultPrefs.getInstance().isMsgRecFriendEnabled();
            subCheckbox.setChecked(value);
        } else if (getKey().equals("SETTING_COIN_CENTER_HOME_TAB_KEY")) {
            boolean value = UserSettings.isOptionEnabledForUser(CommonEnvManager.getUserId());
            subCheckbox.setChecked(value);
        } else if (getKey().equals("NOTIFY_WEAKEN_KEY")) {
            boolean value = DefaultPrefs.getInstance().isNotifyWeakenOn();
            subCheckbox.setChecked(value);
        } else if (getKey().equals(context.getString(com.zaltatro.common.R.string.key_dsd_introduce))) {
            subCheckbox.setVisibility(View.GONE);
            linkFeedbackText((TextView) view.findViewById(android.R.id.summary));
        } else if (getKey().equals("ALLOW_DSD_OUTPUT")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isDsdOutputAllowed());
        } else if (getKey().equals("DSD_OUTPUT_MAX_VOLUME")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isDsdOutputMaxVolume());
        } else if (getKey().equals("DSD_KEEP_ALIVE")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isDsdKeepAlive());
        } else if (getKey().equals("SONG_COVER_CLICK_NEXT_PLAY")) {
            subCheckbox.setChecked(SettingPrefs.getInstance().isSongCoverClickNextPlay());
        } else if (getKey().equals("SPEAKER_ENHANCE")) {
            subCheckbox.setChecked(PlaybackServiceUtil.isSpeakerEnhanceOn());
        } else if (getKey().equals("LOUDNESS_BOOST")) {
            subCheckbox.setChecked(SettingPrefs.getInstance().isLoudnessBoostAutoOpen());
        } else if (getKey().equals("AIK_MSG_KEY")) {
            subCheckbox.setChecked(DefaultPrefs.getInstance().isAikMsgOn());
        }

        // For corner type 4, or type 6 with a radius above 0, the top divider is hidden regardless
        // of the settings above.
        if (cornerType == 4 || (cornerType == 6 && cornerRadius > 0)) {
            PlayerUtils.hideViews(divider_top);
        }
        // Sets the spoken description from the just-loaded state before any click.
        AccessibilityUtils.setUncheckedDescription(container, subCheckbox.isChecked(), getTitle().toString());
        // A rebind moves the switch to its state without animating.
        subCheckbox.refreshWithAnimation(false);
        subCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler gets the container, not the switch, so the accessibility description
                // is set on the row.
                handleCheckClick(container, subCheckbox);
            }
        });
        TextView nextToText = (TextView) view.findViewById(R.ViewIdResources.next_to_text_txt);
        if (nextToText != null) {
            // The side text gets the click listener whether or not it is visible; a null listener
            // clears any earlier one.
            nextToText.setOnClickListener(textClickListener);
        }
        if (nextToText != null) {
            // The local TextView hides the field of the same name; the field is the text and the
            // local is the view.
            if (!this.nextToText.equals("")) {
                nextToText.setText(this.nextToText);
            } else {
                nextToText.setTextColor(this.context.getResources().getColor(ColorRes2.secondaryText));
            }
        }
        if (textVisible) {
            if (nextToText != null) {
                nextToText.setVisibility(View.VISIBLE);
            }
        }
        ImageView redPointIcon = (ImageView) view
                .findViewById(R.ViewIdResources.iv_red_point_icon_image);
        // The dot's visibility changes only when it differs from the wanted state.
        if (redPointIcon != null) {
            if (redPointVisible) {
                if (redPointIcon.getVisibility() == View.GONE) {
                    redPointIcon.setVisibility(View.VISIBLE);
                }
            } else {
                if (redPointIcon.getVisibility() == View.VISIBLE) {
                    redPointIcon.setVisibility(View.GONE);
                }
            }
        }

        // Re-applies the stored margin now that contentContainer is set, so margins read in the
        // constructor take effect.
        setTitleMargin(this.titleMarginRight);
    }

    /**
     * Clears the red dot flag and calls notifyChanged so the row is redrawn without it.
     */
    public void resetRedPoint() {
        this.redPointVisible = false;
        notifyChanged();
    }

    /**
     * A later call replaces the earlier callback; null turns the notifications off.
     */
    public void setCheckChangedCallback(OnCheckChangedCallback checkChangedCallback) {
        this.checkChangedCallback = checkChangedCallback;
    }

    /**
     * Flips the stored avatar auto-download flag and mirrors it on the given switch.
     */
    public static void toggleAutoDownloadAvatar(KGSlideMenuSkinLayout subCheckbox) {
        final boolean isOpened = !DefaultPrefs.getInstance().isAutoDownloadAvatarOn();
        subCheckbox.setChecked(isOpened);
        DefaultPrefs.getInstance().setAutoDownloadAvatar(isOpened);
    }

    /**
     * The argument is the switch state after the click, despite its name.
     */
    public interface OnCheckChangedCallback {
        void onCheckChanged(boolean changed);
    }

    /**
     * onRemoteCheck handles a tap and isRemoteChecked gives the state shown on bind.
     */
    public interface OnCheckChangeByRemoteCallback {
        public void onRemoteCheck(KGSlideMenuSkinLayout subCheckbox);

        public boolean isRemoteChecked();

    }

    /**
     * Called on tap instead of any local toggle for keys whose change is handled by the owner.
     */
    public interface OnCheckChangeClickCallback {
        void onClickAction();
    }

    /**
     * The value is always stored, but it is applied only when the row is bound, the title block
     * exists, the margin is 0 or more and the layout params support margins.
     */
    public void setTitleMargin(int margin) {
        this.titleMarginRight = margin;
        if (contentContainer != null) {
            View titleView = contentContainer.findViewById(R.ViewIdResources.preference_title_container);
            if (titleView != null && margin > -1) {
                ViewGroup.LayoutParams lp = titleView.getLayoutParams();
                if (lp != null && lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams tp = (ViewGroup.MarginLayoutParams) lp;
                    tp.rightMargin = this.titleMarginRight;
                    titleView.setLayoutParams(tp);
                }
            }
        }
    }

    /**
     * freeMode is the new state; turning the option on skips the dialog and confirms immediately.
     */
    private void showFreeModeDialog(boolean freeMode,
                                    FreeModeDialogCloseDialog.CallBack callBack) {
        if (freeMode) {

            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("freemode_switch", " showFreeModeDialogCloseDialog: callBack.onConfirm() 111:");
            }
            callBack.onConfirm();
            return;
        }
        // Turning it off goes through the close dialog, which calls callBack if the user agrees.
        FreeModeDialogCloseDialog dialog = new FreeModeDialogCloseDialog(context);
        dialog.setCallBack(callBack);
        dialog.askShowWillBeBlock();
    }

    /**
     * The guide shows at most once, only when switching a notice off with network connected; the
     * shown flag is stored before the dialog opens.
     */
    private void showNotificationGuide(boolean needShow, final AppNotificationGuideDialog.CallBack callback, String title) {
        //如果引导过则不再弹出
        if (!needShow && !DefaultPrefs.getInstance().isNotificationCloseTipsShown() && NetworkUtils.isConnected()) {
            DefaultPrefs.getInstance().setNotificationCloseTipsShown(true);
            AppNotificationGuideDialog dialog = new AppNotificationGuideDialog(context, true);
            dialog.setCallBack(callback);
            dialog.setSource(title);
            dialog.show();
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.NOTIFICATION_GUIDE_SHOW).setSvar1(title));
        } else {
            // In every other case the change is applied straight away.
            callback.onConfirm();
        }
    }

    /**
     * Without a context no dialog shows, so the switch and preference stay unchanged.
     */
    private void showUsbVolumeDialog(final KGSlideMenuSkinLayout subCheckbox,
                                     final boolean flag,
                                     final WidgetTraceTask wt1) {
        if (context == null) {
            return;
        }
        // The confirm button runs onDsdVolumeConfirm; the cancel button has no listener, so
        // cancelling changes nothing.
        DialogUtil.showTypedDialog(true,
                context,
                context.getString(com.zaltatro.common.R.string.usb_lock_max_volume_tips),
                context.getString(com.zaltatro.common.R.string.usb_lock_max_volume_tips_deatil),
                1,
                "确定",
                (dialog, which) -> onDsdVolumeConfirm(subCheckbox, flag, wt1, dialog, which),
                "取消",
                null);
    }

    /**
     * Stores max-volume on and reports the shared trace, which handleCheckClick skipped for this
     * path.
     */
    private void onDsdVolumeConfirm(final KGSlideMenuSkinLayout subCheckbox,
                                    final boolean flag,
                                    final WidgetTraceTask wt1,
                                    DialogInterface dialog,
                                    int which) {
        subCheckbox.setChecked(flag);
        // notifyChanged triggers a rebind, which reads the preference stored on the next line.
        notifyChanged();
        DefaultPrefs.getInstance().setDsdOutputMaxVolume(flag);
        // The volume is forced to 100 only if USB output is running right now.
        if (PlaybackServiceUtil.isUsbOutputActive()) {
            PlaybackServiceUtil.setVolume(100);
        }
        wt1.setSvar1("开");
        wt1.setSvar2("设置");
        EasyTraceReporter.reportDefault(wt1);
    }

    // 按sand是否启用，选择本进程刷新通知或发命令给服务进程
    public abstract static class SandNotifier {
        /**
         * A new notifier is created on each call, chosen by whether sand 2011 is enabled at that
         * moment.
         */
        public static SandNotifier getInstance() {
            return SandsDispatcher.isSandEnabled(2011)
                    ? new ServiceSandNotifier()
                    : new LocalSandNotifier();
        }

        public abstract void refresh();

        /**
         * Casts this object to ISand; only ServiceSandNotifier implements that interface.
         */
        public ISand asSand() {
            return (ISand) this;
        }

        /**
         * Reloads notification settings directly and also does so when it receives command type 1.
         */
        private static class ServiceSandNotifier extends SandNotifier implements ISand {
            @Override
            public void refresh() {
                NotificationHelper.getInstance().reloadSettings();
            }

            @Override
            public void onCommand(int type, Bundle param) {
                // Command types other than 1 are ignored.
                if (type == 1) {
                    refresh();
                }
            }
        }

        /**
         * Sends command type 1 to sand 2011 instead of reloading settings itself, with no
         * parameters.
         */
        private static class LocalSandNotifier extends SandNotifier {
            @Override
            public void refresh() {
                SandsDispatcher.sendCommandQuietly(2011, 1, null);
            }
        }
    }
}
