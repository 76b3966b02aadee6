/*
 * Extends ViperSoundEffect so that, when enabled, it loads the preset EQ table, turns on the Wyf
 * effect unless the current output device matches a configured blacklist and, while the
 * speaker-vpf switch is open, points the player at a vpf file under the app files directory
 * whenever neither a wired nor a Bluetooth headset is on. The vpf is picked from the file named by
 * the configured URL, then the default name, then a fresh copy of the bundled asset; when none
 * exists the effect controller is reset and disabled. checkUpdateVpf fetches the configured vpf on
 * an io thread after a delay and, on success, re-applies the current effect from the main thread
 * if it is of this type and output is the speaker. Headset changes rerun the support and vpf
 * checks on a worker thread. Most methods first ask the proxy hook and return its result when it
 * reports support.
 */
package com.zaltatro.android.app.eq.soundeffect;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.android.app.eq.entity.ViperCurrAttribute;
import com.zaltatro.android.app.eq.entity.ViperOfficialEffect;
import com.zaltatro.android.app.eq.protocol.ViperIndexInfoProtocol;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.eq.download.ViperDownloadManager;
import app.audio2.UrlUtils;

import app.context2.AppState;
import app.realtime.ConfigManager2;

import storage.IdCardPaths;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Description: 3D 音效
 */
public class Stereo3DSoundEffect extends ViperSoundEffect {
    private static final String TAG = "player_viper_Stereo3DSoundEffect";

    /**
     * Used both as the asset name under soundeffect/ and as the name of its copy in
     * DIR_3D_SOUND_EFFECT; it is the fallback whenever the configured vpf file is absent.
     */
    private static final String DEF_FILE_NAME_3D = "3d_output2.vpf";
    /**
     * Resolved once at class load from the application context, so AppState must already hold a
     * context before this class is first used.
     */
    private static final String DIR_3D_SOUND_EFFECT =
            AppState.getContext().getFilesDir()
                            + "/viper/files/3d_ly";
    /**
     * Read a single time at class load with a default of true; because it is final, later config
     * changes cannot alter it in a running process.
     */
    private static final boolean isSpeakVpfSwitchOpen = ConfigManager2.getInstance()
            .getBoolean(KGConfigKeysBase.SPEAK_VPF_SWITCH, true);
    /**
     * Filled lazily by isOutputDeviceSupport and then kept; a null from config is fetched again on
     * the next call, while an empty string is cached and means nothing is blacklisted.
     */
    private static String sDeviceBlackList; // 黑名单列表
    /**
     * 仅用于{@link #getSpeakVpfFile()}}方法监测真实vpf文件
     */
    private String speakVpfFile = "";

    /**
     * Constructors only forward to ViperSoundEffect; a non-empty testEnvData is parsed as JSON
     * whose isSpeakOnWhenVpf and isSupportWYFEffect booleans override the device checks in
     * handleSpeakVpf and enable.
     */
    public Stereo3DSoundEffect(ViperCurrAttribute currAttribute) {
        super(currAttribute);
    }

    public Stereo3DSoundEffect(ViperCurrAttribute currAttribute, String testEnvData) {
        super(currAttribute, testEnvData);
    }

    public Stereo3DSoundEffect(JSONObject jsonObject) {
        super(jsonObject);
    }

    public Stereo3DSoundEffect(Parcel source) {
        super(source);
    }

    /**
     * Rebuilds instances through the Parcel constructor, and arrays of the requested size, unless
     * the proxy hook supplies the result.
     */
    public static final Parcelable.Creator<Stereo3DSoundEffect> CREATOR = new Parcelable.Creator<Stereo3DSoundEffect>() {
        public Stereo3DSoundEffect createFromParcel(Parcel source) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(source, this, 242506738975262L);
                if (proxy.isSupported) {
                    return (Stereo3DSoundEffect) proxy.result;
                }
            }
            return new Stereo3DSoundEffect(source);
        }

        public Stereo3DSoundEffect[] newArray(int size) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(size, this, 242511033942559L);
                if (proxy.isSupported) {
                    return (Stereo3DSoundEffect[]) proxy.result;
                }
            }
            return new Stereo3DSoundEffect[size];
        }

    };

    /**
     * Package-level accessors give the anonymous Rx callbacks and the worker Runnable access to
     * the static directory, the switch and the vpf selection.
     */
    static String getDir3dSoundEffectDir() {
        return DIR_3D_SOUND_EFFECT;
    }

    /**
     * Lets static code run the given instance's vpf selection; the result is whether speaker
     * output was detected, not whether a file was loaded.
     */
    static boolean checkSpeakVpf(Stereo3DSoundEffect eff3D, int deviceType, boolean isConnected) {
        return eff3D.handleSpeakVpf(deviceType, isConnected);
    }

    static boolean isSpeakVpfSwitchEnabled() {
        return isSpeakVpfSwitchOpen;
    }

    /**
     * 检查是否需要下载/更新vpf文件
     *
     * @param delayMilliSec 延时时间
     */
    public static void checkUpdateVpf(@IntRange(from = 0) final long delayMilliSec, final boolean isNeedApply) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(delayMilliSec, isNeedApply, null, 243692149966874L).isSupported) {
            return;
        }
        // With the switch closed nothing is scheduled at all, so no download and no re-apply can
        // happen.
        if (!isSpeakVpfSwitchOpen) {
            return;
        }

        // One empty item is delayed by delayMilliSec, mapped to a download result on the io
        // scheduler, then delivered on the main thread, where touching the playback service is
        // done.
        Observable.just("")
                .delay(delayMilliSec, TimeUnit.MILLISECONDS)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        if (SwordSwitches.switches3 != null) {
                            SwordProxyResult proxy = SwordProxy.proxy1Arg(s, this, 242863221266457L);
                            if (proxy.isSupported) {
                                return (Boolean) proxy.result;
                            }
                        }
                        // An empty or missing URL, an empty file name or an already existing file
                        // all fall through to false, so the subscriber never re-applies in those
                        // cases.
                        final String vpfUrl = getVpfDownloadUrl();
                        if (DebugLog.isDebug) {
                            DebugLog.logDebugPair(TAG, "call: [vpfUrl ]" + vpfUrl
                                    + " delayMilliSec=" + delayMilliSec + " isNeedApply=" + isNeedApply);
                        }
                        if (!TextUtils.isEmpty(vpfUrl)) {
                            final String vpfName = UrlUtils.getFileName(vpfUrl);
                            if (!TextUtils.isEmpty(vpfName)) {
                                // The target is DIR_3D_SOUND_EFFECT plus the file name taken from
                                // the URL; presence is checked by name only, so a changed vpf
                                // needs a URL with a different file name to be fetched again.
                                final File vpfTargetFile = new File(getDir3dSoundEffectDir(), vpfName);
                                if (!vpfTargetFile.exists()) {
                                    // 正在下载中则直接返回，不重复下载
                                    if (ViperDownloadManager.getInstance().isDownloading(vpfUrl)) {
                                        if (DebugLog.isDebug) {
                                            DebugLog.logDebugPair(TAG, "\u5f53\u524d\u5728\u4e0b\u8f7d vpfUrl\uff0c\u8fd4\u56de vpfUrl" + vpfUrl);
                                        }
                                        return false;
                                    }
                                    // 下载新文件
                                    IdCardPaths.ensureDirectory(new File(getDir3dSoundEffectDir()));
                                    int vpfDownloadStatus = ViperDownloadManager.getInstance()
                                            .downloadUrl(vpfUrl, vpfTargetFile.getPath());
                                    PlayerLogger.logSimple("player_viper", "Stereo3DSoundEffect download"
                                            + " status=" + vpfDownloadStatus
                                            + " vpfUrl=" + vpfUrl
                                            + " isNeedApply=" + isNeedApply);
                                    // Only a status of 1 counts as a finished download; any other
                                    // status yields false and the subscriber stops early.
                                    return vpfDownloadStatus == 1;
                                } else {
                                    if (DebugLog.isDebug) {
                                        DebugLog.logDebugPair("player_viper", "Stereo3DSoundEffect vpf \u6587\u4ef6\u5b58\u5728\uff0c\u4e0d\u9700\u8981\u66f4\u65b0");
                                    }
                                }
                            }
                        }
                        return false;
                    }
                })
                .subscribeOn(Schedulers.io()) // 子线程中处理文件下载
                .observeOn(AndroidSchedulers.mainThread()) // 主线程中执行
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isDownloadCompleted) {
                        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isDownloadCompleted, this, 243022135058462L).isSupported) {
                            return;
                        }
                        if (!isNeedApply
                                || null == isDownloadCompleted || !isDownloadCompleted) {
                            // 不需要应用 或者 没有下载完成，不需要执行后续操作
                            return;
                        }
                        // A playlist wrapper holds the effect one level deeper, so it is unwrapped
                        // twice to reach the concrete effect; any other non-null wrapper is
                        // unwrapped once.
                        final WrapSoundEffect effect = PlaybackServiceUtil.getSoundEffect();
                        Object currentEffect = null;
                        if (effect instanceof PlaylistSoundEffect) {
                            currentEffect = effect.getSoundEffect().getSoundEffect();
                        } else if (effect != null) {
                            currentEffect = effect.getSoundEffect();
                        }
                        boolean isCurrStereo3DSoundEffect = currentEffect instanceof Stereo3DSoundEffect;
                        // isSpeakEnabled with deviceType 0 reads both headset states from the
                        // system, so re-apply happens only when this effect is current and sound
                        // goes to the speaker; with a headset on, the new file waits for a later
                        // apply or headset change.
                        boolean isStereo3DSoundEffectOpen = isCurrStereo3DSoundEffect
                                && Stereo3DSoundEffect.isSpeakEnabled(AppState.getContext(), 0, false);
                        if (isCurrStereo3DSoundEffect && isStereo3DSoundEffectOpen) {
                            PlayerLogger.logSimple("player_viper", "Stereo3DSoundEffect vpf \u4e0b\u8f7d\u6210\u529f\uff0c\u91cd\u65b0\u8bbe\u7f6e\u4e00\u4e0b");
                            // Hands the same wrapper back to the playback service with force open
                            // set, so the effect is set again now that the downloaded file exists.
                            effect.setForceOpen(true);
                            PlaybackServiceUtil.setSoundEffect2(effect);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures from the delay, the mapping or the subscriber are only logged;
                        // nothing is retried.
                        DebugLog.logErrorPair(TAG, "throwable: " + Log.getStackTraceString(throwable));
                    }
                });
    }

    static String getVpfDownloadUrl() {
        return getVpfUrl();
    }

    static boolean isSpeakEnabled(Context context, int deviceType, boolean isConnected) {
        return isSpeakOn(context, deviceType, isConnected);
    }

    /**
     * Returns the file name from the configured vpf URL, or an empty string when no URL is
     * configured; it is the first candidate handleSpeakVpf tries.
     */
    private static String getConfigVpfName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 243709329836062L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String configVpfUrl = getVpfUrl();
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(TAG, "getConfigVpfName: [vpfUrl ]" + configVpfUrl);
        }
        if (!TextUtils.isEmpty(configVpfUrl)) {
            return UrlUtils.getFileName(configVpfUrl);
        }
        return "";
    }

    /**
     * Reads the speaker vpf URL from realtime config on every call, so callers see the current
     * value, which may be empty.
     */
    private static String getVpfUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 243696444934171L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return ConfigManager2.getInstance()
                .getString( KGConfigKeysBase.SPEAK_VPF_URL );
    }

    /**
     * 音箱切换后处理，设置vpf
     */
    private boolean handleSpeakVpf(@IntRange(from = Integer.MIN_VALUE) int deviceType, boolean isConnected) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(deviceType, isConnected, this, 243700739901468L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // Speaker output means no wired and no Bluetooth headset; deviceType 1 or 2 takes
        // isConnected for that device instead of asking the system.
        final Context context = AppState.getContext();
        boolean isSpeakVpfOn = isSpeakOn( context, deviceType, isConnected );
        // A test payload replaces the device result; bad JSON or a missing key throws
        // JSONException, which leaves the computed value in place.
        if (!TextUtils.isEmpty(testEnvData)) {
            PlayerLogger.logSimple(TAG, "Stereo3DSoundEffect enable testData=" + testEnvData);
            try {
                JSONObject jsonObject = new JSONObject(testEnvData);
                isSpeakVpfOn = jsonObject.getBoolean("isSpeakOnWhenVpf");
            } catch (JSONException e) {
                // ignore
            }
        }
        // 优先使用config返回的文件，若不存在则尝试使用默认文件
        if (isSpeakVpfOn) {
            // Candidate order is the configured file, then the default file; example: configured
            // name x.vpf missing but 3d_output2.vpf present loads the default.
            String speakVpfName = getConfigVpfName();
            if (isSpeakVpfFileExits(speakVpfName)) {
                setVpfParams(speakVpfName);
            } else if (isSpeakVpfFileExits(DEF_FILE_NAME_3D)) {
                setVpfParams(DEF_FILE_NAME_3D);
            } else {
                // When neither file exists, the bundled asset is copied to the default name and
                // checked again; if the copy failed the check fails and setVpfParams(null) turns
                // the effect controller off.
                IdCardPaths.ensureDirectory(new File(getDir3dSoundEffectDir()));
                presetFile(new File(getDir3dSoundEffectDir(), DEF_FILE_NAME_3D).getAbsolutePath());
                if (isSpeakVpfFileExits(DEF_FILE_NAME_3D)) {
                    setVpfParams(DEF_FILE_NAME_3D);
                } else {
                    setVpfParams(null);
                }
            }
        } else {
            setVpfParams(null);
        }
        // The return is the speaker state even when no file could be loaded.
        return isSpeakVpfOn;
    }

    /**
     * 是否支持 Wyf 效果
     */
    public static boolean isOutputDeviceSupport(Context context, @IntRange(from = Integer.MIN_VALUE) int deviceType, boolean isConnected) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(context, deviceType, isConnected, null, 243739394607645L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // Only the first successful read is cached; later config changes to the blacklist are not
        // seen in this process.
        if (sDeviceBlackList == null) {
            sDeviceBlackList = ConfigManager2.getInstance()
                    .getString( CommonConfigKeys.WYF_DEVICE_BLACKLIST ); // 黑名单列表 "1,2" 或者 "1"
        }
        // No blacklist means every output device is supported.
        if (TextUtils.isEmpty(sDeviceBlackList)) {
            return true;
        }
        // deviceType 1 is taken as wired and 2 as Bluetooth; any other value, such as the 0 that
        // enable passes, reads both states from SystemUtils.
        boolean isWiredHeadsetOn = deviceType == 1 ? isConnected
                : SystemUtils.isWiredHeadsetOn(context);
        boolean isBluetoothOn = deviceType == 2
                ? isConnected
                : SystemUtils.isBluetoothHeadsetOn(context);
        if (DebugLog.isDebug) {
            PlayerLogger.logSimple("player_viper", "isOutputDeviceSupport: "
                    + "deviceType=" + deviceType + ", isConnected=" + isConnected
                    + ", isWiredHeadsetOn=" + isWiredHeadsetOn
                    + ", isBluetoothOn=" + isBluetoothOn);
        }
        // Each token is checked and the first match returns false; example: blacklist "1,3" with
        // only Bluetooth on passes "1" because a headset is on, then fails on "3"; with nothing
        // connected it fails on "1". Tokens other than 1, 2 and 3 are ignored.
        String[] splWYFTypeArr = StringUtils2.split(sDeviceBlackList, ","); // 黑名单列表 [1,2]
        for (String deviceTypeStr : splWYFTypeArr) {
            switch (deviceTypeStr) {
                case "1": // 外放
                    if (!isWiredHeadsetOn && !isBluetoothOn) {
                        return false;
                    }
                    break;
                case "2": // 有线耳机
                    if (isWiredHeadsetOn) {
                        return false;
                    }
                    break;
                case "3": // 蓝牙耳机
                    if (isBluetoothOn) {
                        return false;
                    }
                    break;
                default: // do nothing
            }
        }
        if (DebugLog.isDebug) {
            PlayerLogger.logSimple("player_viper", "isOutputDeviceSupport: black=" + StringUtils2.join(java.util.Arrays.asList(splWYFTypeArr), ","));
        }
        // Reached only when no listed device type matched the current output.
        return true;
    }

    /**
     * 是否外放音箱
     */
    private static boolean isSpeakOn(Context context, @IntRange(from = Integer.MIN_VALUE) int deviceType, boolean isConnected) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(context, deviceType, isConnected, null, 243735099640348L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // Uses the same device mapping as isOutputDeviceSupport; true means sound goes to the
        // built-in speaker.
        boolean isWiredHeadsetOn = deviceType == 1 ? isConnected
                : SystemUtils.isWiredHeadsetOn(context);
        boolean isBluetoothOn = deviceType == 2
                ? isConnected
                : SystemUtils.isBluetoothHeadsetOn(context);
        return !isWiredHeadsetOn && !isBluetoothOn;
    }

    /**
     * vpf 文件是否存在
     */
    private static boolean isSpeakVpfFileExits(String vpfName) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(vpfName, null, 243717919771160L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // An empty or null name is treated as absent instead of resolving to the directory itself.
        return !TextUtils.isEmpty(vpfName) && new File(DIR_3D_SOUND_EFFECT, vpfName).exists();
    }

    /**
     * 默认使用第一个，wyf
     */
    public static Stereo3DSoundEffect newInstance() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 243679265064479L);
            if (proxy.isSupported) {
                return (Stereo3DSoundEffect) proxy.result;
            }
        }

        // The built effect always has index 0; its state is 3 only when Wyf is stored as enabled
        // and the stored index is also 0, otherwise 2.
        int index = DefaultPrefs.getInstance().getStereo3DIndex();
        boolean enable = DefaultPrefs.getInstance().isWyfEffectEnabled();
        ViperOfficialEffect defaultEffect = new ViperOfficialEffect();
        defaultEffect.index = 0;
        defaultEffect.title = EqManager.getEffectTitle(defaultEffect.index);
        defaultEffect.label = EqManager.SpeakerCodes.getALabel(defaultEffect.index);
        defaultEffect.setState(enable && index == defaultEffect.index ? 3
                : 2);
        defaultEffect.scope = AppState.getContext().getResources()
                .getString(com.zaltatro.common.R.string.eq_3d_wyf_effec_scope_1);
        defaultEffect.supported = true;
        defaultEffect.setState(enable && index == defaultEffect.index ? 3
                : 2);
        // When server index data is present, display fields are copied from entries whose
        // non-empty key equals the default effect's key; with several matches the last one wins,
        // and null entries are skipped.
        ViperIndexInfoProtocol.IndexInfoResponse.IndexInfoData indexInfoData
                = ViperIndexInfoProtocol.getIndexData();
        if (indexInfoData != null) {
            List<ViperOfficialEffect> list = indexInfoData.sound;
            if (list != null) {
                for (ViperOfficialEffect effect : list) {
                    if (effect == null) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(effect.getKey())
                            && effect.getKey().equals(defaultEffect.getKey())) {
                        defaultEffect.description = effect.description;
                        defaultEffect.imageUrl = effect.imageUrl;
                        defaultEffect.bgUrl = effect.bgUrl;
                        defaultEffect.tags = effect.tags;
                        defaultEffect.extra = effect.extra;
                    }
                }
            }
        }
        // Wraps the prepared ViperOfficialEffect through the ViperCurrAttribute constructor.
        return new Stereo3DSoundEffect(defaultEffect);
    }

    /**
     * Copies the bundled soundeffect/3d_output2.vpf asset to targetPath, returning false on any
     * IOException and true otherwise; the asset stream is closed in finally whether or not the
     * copy succeeded.
     */
    private boolean presetFile(final String targetPath) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(targetPath, this, 243722214738457L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        InputStream is = null;
        try {
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair(TAG, "presetFile: " + targetPath);
            }
            is = AppState.getContext().getAssets().open("soundeffect/" + DEF_FILE_NAME_3D);
            FileUtil.copyStreamToFile( is, targetPath );
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return true;
    }

    /**
     * With a non-empty name whose file exists, enables effect 4, resets the controller, passes the
     * absolute path with argument 8 and records that path in speakVpfFile; otherwise it resets,
     * disables effect 4 and clears the record, which is also what null requests.
     */
    private void setVpfParams(final String vpfName) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(vpfName, this, 243705034868765L).isSupported) {
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(TAG, "setVpfParams: [configVpfName] " + vpfName);
        }
        if (!TextUtils.isEmpty(vpfName) && new File(DIR_3D_SOUND_EFFECT, vpfName).exists()) {
            File vpfFile = new File(DIR_3D_SOUND_EFFECT, vpfName);
            String vpfPath =  vpfFile.getAbsolutePath();
            playerManager.setEffectEnabled4(true);
            playerManager.resetEffectController();
            playerManager.setEffectParam(vpfPath, null, 8);
            // 仅用于{@link #getSpeakVpfFile()}}方法监测是否命中vpf文件
            speakVpfFile = vpfPath;
            PlayerLogger.logSimple("player_viper", "Stereo3DSoundEffect setVpfParams "
                    + " vpfPath" + vpfPath + ", size=" + vpfFile.length());
        } else {
            PlayerLogger.logSimple("player_viper", "Stereo3DSoundEffect setVpfParams " + " null");
            playerManager.resetEffectController();
            playerManager.setEffectEnabled4(false);
            // 仅用于{@link #getSpeakVpfFile()}}方法监测是否命中vpf文件
            speakVpfFile = "";
        }
    }

    @Override
    public void disable(boolean needRefresh) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(needRefresh, this, 243726509705754L).isSupported) {
            return;
        }
        super.disable(needRefresh);
        if (playerManager == null) {
            // 上报异常
            KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("disable playerManager null"));
            return;
        }
        // 复原 eq
        setEQAndBV(EqManager.zeroGains, EqManager.spaceDefaults);
        // Storing false here means a later newInstance builds its effect with state 2.
        DefaultPrefs.getInstance().setWyfEffectEnabled(false);
        // Both effect switches are turned off, matching what enable and setVpfParams may have
        // turned on.
        playerManager.setEffectEnabled5(false);
        playerManager.setEffectEnabled4(false);
    }

    @Override
    public void doWhenApply(boolean toastType) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(toastType, this, 243687854999577L).isSupported) {
            return;
        }
        super.doWhenApply(toastType);
        // Schedules a download check 200 ms later with re-apply, so a vpf fetched after applying
        // is loaded if this effect is still current on the speaker.
        Stereo3DSoundEffect.checkUpdateVpf(200, true);
    }

    @Override
    public void enable(boolean needRefresh) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(needRefresh, this, 243683560032280L).isSupported) {
            return;
        }
        super.enable(needRefresh);
        // The parent may leave the effect disabled; then no EQ, Wyf or vpf setup is done.
        if (!isEnable) {
            return;
        }
        if (playerManager == null) {
            // 上报异常
            KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("enable playerManager null"));
            return;
        }
        // 复原 eq
        setEQAndBV(EqManager.presetTable0, EqManager.spaceDefaults);
        final Context context = AppState.getContext();
        // deviceType 0 makes the support check read both headset states from the system.
        boolean isSupport = isOutputDeviceSupport( context, 0, false);
        if (!TextUtils.isEmpty(testEnvData)) {
            PlayerLogger.logSimple(TAG, "enable testData=" + testEnvData);
            try {
                JSONObject jsonObject = new JSONObject(testEnvData);
                isSupport = jsonObject.getBoolean("isSupportWYFEffect");
            } catch (JSONException e) {
                // ignore
            }
        }
        // When the device is not supported, the stored flag and effect 5 are left as they were
        // rather than turned off.
        if (isSupport) {
            DefaultPrefs.getInstance().setWyfEffectEnabled(true);
            playerManager.setEffectEnabled5(true);
        }
        // 控制灰度开关，设置vpf
        if (isSpeakVpfSwitchOpen) {
            // handleSpeakVpf runs while the log message is built, so the vpf is applied as part of
            // this call; dropping the log line would also drop the vpf setup.
            PlayerLogger.logSimple("player_viper", "Stereo3DSoundEffect enable "
                    + "isSupport=" + isSupport
                    + " isSpeakVpfOn=" + handleSpeakVpf(0, false)
                    + " isSpeakVpfSwitchOpen=" + isSpeakVpfSwitchOpen);
        } else {
            PlayerLogger.logSimple("player_viper", "Stereo3DSoundEffect enable "
                    + "isSupport=" + isSupport
                    + " isSpeakVpfSwitchOpen=" + isSpeakVpfSwitchOpen);
        }
    }

    /**
     * Returns only the file name of the last vpf passed to the player, or an empty string when
     * none was set or that file has since been deleted.
     */
    public String getSpeakVpfFile() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 243713624803359L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        if (TextUtils.isEmpty(speakVpfFile)) {
            return "";
        }
        File vpfFile = new File(speakVpfFile);
        if (vpfFile.exists()) {
            return vpfFile.getName();
        }
        return "";
    }

    @Override
    public void onHeadsetStatusChange(@IntRange(from = Integer.MIN_VALUE) final int deviceType, final boolean isConnected) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(deviceType, isConnected, this, 243743689574942L).isSupported) {
            return;
        }
        super.onHeadsetStatusChange(deviceType, isConnected);
        // Only an enabled effect reacts to headset changes; the parent handler still runs either
        // way.
        if (!isEnable) {
            return;
        }
        // The check and player calls run on a worker thread; the final deviceType and isConnected
        // carry the event's values in, so the changed device is not read back from the system.
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                if (playerManager != null) {
                    // 修改是否 Wyf 效果
                    boolean isSupport = isOutputDeviceSupport( AppState.getContext(), deviceType, isConnected);
                    // Unlike enable, this stores and applies false as well, so plugging in a
                    // blacklisted device turns Wyf off.
                    DefaultPrefs.getInstance().setWyfEffectEnabled(isSupport);
                    playerManager.setEffectEnabled5(isSupport);
                    if (isSpeakVpfSwitchEnabled()) {
                        PlayerLogger.logSimple("player_viper", "Stereo3DSoundEffect onHeadsetStatusChange"
                                + " isSupport=" + isSupport
                                + " isSpeakVpfOn=" + checkSpeakVpf(Stereo3DSoundEffect.this, deviceType, isConnected));
                    } else {
                        PlayerLogger.logSimple("player_viper", "Stereo3DSoundEffect onHeadsetStatusChange"
                                + " isSupport=" + isSupport);
                    }
                }
            }
        });
    }

    @Override
    public void synConfigToLocal(boolean updateAllData) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(updateAllData, this, 243730804673051L).isSupported) {
            return;
        }
        super.synConfigToLocal(updateAllData);
        // After syncing, the stored 3D index is set back to 0, the only index newInstance builds,
        // so its enabled state can still match.
        DefaultPrefs.getInstance().setStereo3DIndex(0);
    }

}
