/*
 * Turns in-ear monitoring ("earback") on and off and sets its volume, choosing between two paths.
 * The supported path is taken when the KTVAudioManager reports hard earback; it uses the
 * HwAudioHelper karaoke feature when that helper supports it, and a playback loop otherwise. The
 * fallback path always uses the playback loop. Every open and close posts PlayerEvent 308, whose
 * first flag marks the supported path and whose second marks open. The constructor decides the
 * initial enabled flag, and the saved preference is written only by enableEarback and
 * disableEarbackAndSave.
 */
package app.ktv.segue;

import android.app.Activity;
import android.media.AudioManager;

import com.zaltatro.common.player.kugouplayer.HwAudioHelper;
import com.zaltatro.common.player.kugouplayer.KTVAudioManager;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.ktv.android.common.constant.KtvIntent;

import de.greenrobot.event.EventBus;

import app.task3.PlayerEvent;

import app.context2.AppState;
import app.util8.CommonPrefsUtil;

import app.audio3.PlaybackServiceFacade;

import app.audio3.VolumeController;

public class EarbackController {
    private String blockedModels = "Redmi Note 5,Redmi Note 5A,Redmi Note 4X,Redmi 4X,Redmi 5,Redmi Note 4";
    private Activity activity;
    private KTVAudioManager audioManager;
    private boolean earbackEnabled;

    /**
     * Posts (TRUE, FALSE), meaning supported path and closing, then undoes whichever mechanism
     * openSupportedEarback switched on.
     */
    private void closeSupportedEarback() {
        EventBus.getDefault().post(new PlayerEvent(308, new Object[]{Boolean.TRUE, Boolean.FALSE}));
        if (HwAudioHelper.getInstance().isSupportHuweiEarback()) {
            HwAudioHelper.getInstance().enableKaraokeFeature(false);
        } else {
            PlaybackServiceFacade.setLoop(false, false);
        }
    }

    /**
     * Posts (FALSE, FALSE) and stops the loop; the second setLoop argument is true on every
     * fallback call and false on every supported one.
     */
    private void closeFallbackEarback() {
        Boolean valueOf = Boolean.FALSE;
        EventBus.getDefault().post(new PlayerEvent(308, new Object[]{valueOf, valueOf}));
        PlaybackServiceFacade.setLoop(false, true);
    }

    // Soft earback is usable only off Huawei devices and at an output sample rate of at least 48 kHz.
    private boolean canUseSoftEarback() {
        boolean isSoftEarbackEnabled = isSoftEarbackEnabled();
        if (!isSoftEarbackEnabled) {
            return isSoftEarbackEnabled;
        }
        if (KTVAudioManager.isHuaweiPhone()) {
            return false;
        }
        // A missing or unparseable property parses as 0, so an unknown output rate counts as below
        // 48000 and rules soft earback out.
        String property = ((AudioManager) AppState.getContext().getSystemService("audio")).getProperty("android.media.property.OUTPUT_SAMPLE_RATE");
        if (!isSoftEarbackEnabled || StringUtils2.parseInt(property, 0) < 48000) {
            return false;
        }
        return true;
    }

    /**
     * Defaults to true when no audio manager exists, so only the Huawei and sample-rate checks in
     * canUseSoftEarback then apply.
     */
    private boolean isSoftEarbackEnabled() {
        if (this.audioManager != null) {
            return this.audioManager.isEnableSoftEarback();
        }
        return true;
    }

    private void openSupportedEarback() {
        Boolean valueOf = Boolean.TRUE;
        EventBus.getDefault().post(new PlayerEvent(308, new Object[]{valueOf, valueOf}));
        if (HwAudioHelper.getInstance().isSupportHuweiEarback()) {
            HwAudioHelper.getInstance().enableKaraokeFeature(true);
            // The saved earback volume defaults to 50 when nothing has been stored.
            HwAudioHelper.getInstance().setVolumn(CommonPrefsUtil.getInt(KtvIntent.FLAG_RECORD_EAR_BACK_VOLUMN, 50));
            return;
        }
        PlaybackServiceFacade.setLoop(true, false);
    }

    private void openFallbackEarback() {
        EventBus.getDefault().post(new PlayerEvent(308, new Object[]{Boolean.FALSE, Boolean.TRUE}));
        PlaybackServiceFacade.setLoop(true, true);
    }

    /**
     * Sets the flag before opening so that isEarbackEnabled reads true during and after the
     * switch.
     */
    public void openEarback() {
        this.earbackEnabled = true;
        if (isSoftEarbackSupported()) {
            openSupportedEarback();
        } else {
            openFallbackEarback();
        }
    }

    /**
     * configureLowLatency runs after the activity is assigned because it reads the package
     * manager. The checks go in priority order: a limiting Bluetooth headset forces off, and hard
     * earback forces on without reading the preference. If neither applies and soft earback is
     * unusable, it stays off; only otherwise does the saved choice apply, defaulting to true.
     */
    public EarbackController(Activity activity2) {
        this.activity = activity2;
        this.audioManager = new KTVAudioManager(activity2);
        configureLowLatency();
        if (isBluetoothEarbackLimited()) {
            this.earbackEnabled = false;
        } else if (isSoftEarbackSupported()) {
            this.earbackEnabled = true;
        } else if (!canUseSoftEarback()) {
            this.earbackEnabled = false;
        } else {
            this.earbackEnabled = CommonPrefsUtil.getBoolean(KtvIntent.FLAG_RECORD_EAR_BACK_OPEN, true);
        }
    }

    /**
     * Saves the preference before closing so a later construction starts with earback off.
     */
    public void disableEarbackAndSave() {
        CommonPrefsUtil.putBoolean(KtvIntent.FLAG_RECORD_EAR_BACK_OPEN, false);
        deactivateEarback();
    }

    public boolean isEarbackEnabled() {
        return this.earbackEnabled;
    }

    public boolean isSoftEarbackSupported() {
        try {
            // Any exception from the audio manager is treated as no hard earback, which sends
            // callers to the fallback path.
            return this.audioManager.isEnableHardEarback();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The warning toasts only advise: the preference is still saved as true and earback still
     * opens, so this always returns true.
     */
    public boolean enableEarback() {
        if (isBluetoothEarbackLimited()) {
            ToastUtil.showToast(AppState.getContext(), "蓝牙耳返效果不佳，建议关闭耳返录唱");
        } else if (!isSoftEarbackSupported() && !canUseSoftEarback()) {
            ToastUtil.showToast(AppState.getContext(), "由于硬件限制，该机型耳返效果不佳，建议关闭耳返录唱");
        }
        CommonPrefsUtil.putBoolean(KtvIntent.FLAG_RECORD_EAR_BACK_OPEN, true);
        openEarback();
        return true;
    }

    public void deactivateEarback() {
        this.earbackEnabled = false;
        applyEarbackState();
    }

    /**
     * Picks segment index 1 only when the Huawei earback helper is supported and the device
     * declares low-latency audio; otherwise the index is left unchanged.
     */
    public void configureLowLatency() {
        if (HwAudioHelper.getInstance().isSupportHuweiEarback() && this.activity.getPackageManager().hasSystemFeature("android.hardware.audio.low_latency")) {
            PlaybackServiceFacade.setSegmentIndex(1);
        }
    }

    /**
     * Stores the percentage first so restoreVolume can replay it, then applies it to the Huawei
     * helper or the playback channel.
     */
    public void setEarbackVolume(int i) {
        VolumeController.getInstance().setRecordVolumePercent(i, true);
        if (HwAudioHelper.getInstance().isSupportHuweiEarback()) {
            HwAudioHelper.getInstance().setVolumn(i);
        } else {
            PlaybackServiceFacade.setChannelEnabled(i, !isSoftEarbackSupported());
        }
    }

    /**
     * A connected Bluetooth headset limits earback only when hard earback is unavailable.
     */
    public boolean isBluetoothEarbackLimited() {
        if (!DeviceInfoUtils.isBluetoothHeadsetConnected() || isSoftEarbackSupported()) {
            return false;
        }
        return true;
    }

    /**
     * Re-applies the stored record volume, only while earback is enabled.
     */
    public void restoreVolume() {
        if (isEarbackEnabled()) {
            setEarbackVolume(VolumeController.getInstance().getRecordVolumePercent());
        }
    }

    public void reapplyEarback() {
        applyEarbackPreference(true);
    }

    /**
     * The argument is not read; the current enabled flag alone decides between reopening and
     * closing.
     */
    public void applyEarbackPreference(boolean z) {
        if (isEarbackEnabled()) {
            openEarback();
        } else {
            deactivateEarback();
        }
    }

    /**
     * Closes through the same path that openEarback would choose, based on the current
     * hard-earback answer.
     */
    public void applyEarbackState() {
        if (isSoftEarbackSupported()) {
            closeSupportedEarback();
        } else {
            closeFallbackEarback();
        }
    }
}
