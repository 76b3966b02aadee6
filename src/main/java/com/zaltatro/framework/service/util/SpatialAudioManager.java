/*
 * Decides whether spatial audio should be used for a track, and configures the player's six
 * channel volumes and effects for it. The decision combines several inputs: the track's file
 * quality, which must equal QUALITY_VIPER; Build.MODEL and Build.MANUFACTURER matched exactly
 * against remote-config lists from ConfigManager2; per-quality effect params from
 * PlaybackServiceUtil.queryString; and, on Huawei devices, a status query through
 * SpatialAamClient. adjustVolume pushes six ChannelVolume entries through PlaybackServiceUtil and
 * records this in volumeAdjusted, which callers read or reset through the accessors.
 * checkHvsPlayable initializes the client lazily and release() undoes that. Every method first
 * defers to SwordProxy when SwordSwitches.switches4 is set and the proxy reports the call
 * supported.
 */
package com.zaltatro.framework.service.util;

import app.stats.EasyTraceReporter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.BaseBundle;
import android.os.Build;

import spatialaudio.SpatialAudioSupport;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.spatial.aam.SpatialAamClient;
import bluetooth2.SongQualityJsonUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.player.kugouplayer.effect.VolumeEffect;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Set;

/**
 * 3D音效管理
 */
public class SpatialAudioManager {
    /**
     * Volatile, so the double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    private static volatile SpatialAudioManager instance = null;
    /**
     * Tracks whether SpatialAamClient.init has been called. checkHvsPlayable sets it and release
     * clears it, so init runs once per release cycle.
     */
    private boolean initialized = false;
    /**
     * Set to true by adjustVolume whenever it applies channel volumes. Only setVolumeAdjusted sets
     * it back to false.
     */
    private boolean volumeAdjusted = false;
    private volatile Boolean supportCache = null;
    private SpatialAudioManager(){
    
    }
    
    /**
     * The first null check avoids locking once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from creating two instances.
     */
    public static SpatialAudioManager getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 335187838101025L);
            if (proxyResult.isSupported) {
                return (SpatialAudioManager) proxyResult.result;
            }
        }
        
        if (instance == null) {
            
            synchronized (SpatialAudioManager.class){
                if (instance == null){
                    instance = new SpatialAudioManager();
                }
            }
            
        }
        return instance;
    }
    
    /**
     * Three mutually exclusive branches are tried in priority order: a Huawei model forced by
     * config, then an unknown device, then a supported model, a forced Oppo model or a per-quality
     * effect param. Each branch builds six ChannelVolume entries from strings and applies them.
     * The statistic is reported afterwards, including when no branch matched and nothing changed.
     * The two early returns on invalid config skip the report.
     */
    public void adjustVolume(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(wrapper, this, 335200723002916L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            ToastUtil.showToast(AppState.getContext(), "adjustVolume");
        }
        if (isHuaweiDeviceModelForced()) {
            if (DebugLog.debugEnabled){
                DebugLog.logInfoWithStack("KGSpatialAudioManager", "adjustVolume by force deviceModel:"+Build.MODEL);
            }
            String[] defineVolume = ConfigManager2.getInstance().getStringArray(CommonConfigKeys.SPATIAL_AUDIO_FORCE_MODEL_VOLUME);
            // Exactly six entries are required, one per channel. A list of five, for example, logs
            // a warning and returns without touching volumes or reporting.
            if (defineVolume != null && defineVolume.length == 6){
                PlaybackServiceUtil.setVipermcsEnabled(true);
                volumeAdjusted = true;
                VolumeEffect.ChannelVolume[] volumes = new VolumeEffect.ChannelVolume[6];
                for (int index = 0; index < 6; ++index) {
                    volumes[index] = new VolumeEffect.ChannelVolume();
                    try{
                        // A non-numeric entry is caught per channel, so that channel keeps the
                        // ChannelVolume default volume_ while the other channels still get parsed
                        // values.
                        float volume = Float.parseFloat(defineVolume[index]);;
                        volumes[index].volume_ = volume;
                        if (DebugLog.debugEnabled){
                            DebugLog.logInfoWithStack("KGSpatialAudioManager", "adjustVolume volumes force index:" + index+", volume:"+volumes[index].volume_);
                        }
                    }catch (Exception e){
                        if (DebugLog.debugEnabled){
                            DebugLog.logInfoWithStack("KGSpatialAudioManager", "adjustVolume parse exception:" + Arrays.toString(e.getStackTrace()));
                        }
                    }
                    // The limiter is enabled on every channel, whether or not its volume parsed.
                    volumes[index].flagUseLimiter_ = true;
                }
                PlaybackServiceUtil.applyChannelVolumes(6, volumes);
            }else{
                if (DebugLog.debugEnabled){
                    DebugLog.logWarning("KGSpatialAudioManager", "adjustVolume fail by force deviceModel, defineVolume is invalid");
                }
                return;
            }
        }else if (DeviceInfoUtils.isUnknownDevice()) {
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("KGSpatialAudioManager", "adjustVolume setVolumeEffectEnable true");
            }
            PlaybackServiceUtil.setVipermcsEnabled(true);
            volumeAdjusted = true;
            VolumeEffect.ChannelVolume[] volumes = new VolumeEffect.ChannelVolume[6];
            String[] defineVolume = ConfigManager2.getInstance().getStringArray(CommonConfigKeys.spatialAudioVolumeRatios);
            
            for (int index = 0; index < 6; ++index) {
                volumes[index] = new VolumeEffect.ChannelVolume();
                try{
                    float volume = Float.parseFloat(defineVolume[index]);;
                    volumes[index].volume_ = volume;
                    if (DebugLog.debugEnabled){
                        DebugLog.logInfoWithStack("KGSpatialAudioManager", "volumes index:" + index+", volume:"+volumes[index].volume_);
                    }
                }catch (Exception e){
                    if (DebugLog.debugEnabled){
                        DebugLog.logInfoWithStack("KGSpatialAudioManager", "adjustVolume parse exception:" + Arrays.toString(e.getStackTrace()));
                    }
                }
                volumes[index].flagUseLimiter_ = true;
            }
            
            PlaybackServiceUtil.applyChannelVolumes(6, volumes);
        } else if (isDeviceModelSupported() || isOppoDeviceModelForced() ||hasQualityEffectParam(wrapper)) {
            if (DebugLog.debugEnabled){
                DebugLog.logInfoWithStack("KGSpatialAudioManager", "adjustVolume by deviceModel:"+Build.MODEL);
            }
            String[] defineVolume = null;
            // A per-quality effect param, when present, is used instead of the
            // spatialAudioAdjustVolumes config list as the source of the six values.
            if (hasQualityEffectParam(wrapper)) {
                String songQualityModelEffectParam = PlaybackServiceUtil.queryString(wrapper.getFileQuality());
                if (DebugLog.debugEnabled){
                    DebugLog.logWarning("KGSpatialAudioManager", "isForceSupportSpatialAudioByDeviceModelService songQualityModelEffectParam "+songQualityModelEffectParam);
                }
                defineVolume = SongQualityJsonUtils.parseStringArray(songQualityModelEffectParam);
            }else{
                defineVolume = ConfigManager2.getInstance().getStringArray(CommonConfigKeys.spatialAudioAdjustVolumes);
            }
            // The same six-entry rule applies whichever source filled defineVolume.
            if (defineVolume != null && defineVolume.length == 6){
                PlaybackServiceUtil.setVipermcsEnabled(true);
                volumeAdjusted = true;
                VolumeEffect.ChannelVolume[] volumes = new VolumeEffect.ChannelVolume[6];
                for (int index = 0; index < 6; ++index) {
                    volumes[index] = new VolumeEffect.ChannelVolume();
                    try {
                        float volume = Float.parseFloat(defineVolume[index]);
                        volumes[index].volume_ = volume;
                        if (DebugLog.debugEnabled) {
                            DebugLog.logInfoWithStack("KGSpatialAudioManager", "adjustVolume volumes index:" + index + ", volume:" + volumes[index].volume_);
                        }
                    } catch (Exception e) {
                        if (DebugLog.debugEnabled) {
                            DebugLog.logInfoWithStack("KGSpatialAudioManager", "adjustVolume parse exception:" + Arrays.toString(e.getStackTrace()));
                        }
                    }
                    volumes[index].flagUseLimiter_ = true;
                }
                PlaybackServiceUtil.applyChannelVolumes(6, volumes);
            }else{
                if (DebugLog.debugEnabled) {
                    DebugLog.logWarning("KGSpatialAudioManager", "adjustVolume fail by deviceModel, defineVolume is invalid");
                }
                return;
            }
        }
        
        // Reached by every path except the two invalid-config early returns.
        reportStatistic(wrapper);
    }
    
    /**
     * Sends one trace event. svar1 is the manufacturer, svar2 the connected Bluetooth names, svar3
     * the mix id as text (or "" for a null wrapper) and svar4 the model.
     */
    private void reportStatistic(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(wrapper, this, 335209312937510L).isSupported) {
            return;
        }
        FunctionTraceTask task = new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.SPATIAL_AUDIO_VOLUME)
                .setSvar1(Build.MANUFACTURER)//厂商
                .setSvar2(getConnectedBluetoothDevices())
                .setAbsSvar3(wrapper != null ? wrapper.getMixId() + "" : "")
                .setSvar4(Build.MODEL);
        EasyTraceReporter.reportDefault(task);
    }
    
    /**
     * Any non-null wrapper whose quality is not VIPER is rejected first. A null wrapper passes
     * that check, but every later branch needs a non-null wrapper, so null always yields false.
     * The forced Huawei, forced Oppo and quality-param checks each end the decision on their own.
     * Only when none of them applies does the device path decide: on Huawei, the
     * huaweiSpatialAudio switch plus checkHvsPlayable; elsewhere, the spatialAudio switch,
     * platform support and the manufacturer or model list.
     */
    public boolean shouldUseSpatialAudio(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null){
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(wrapper, this, 335230787774499L);
            if (proxyResult.isSupported){
                return (boolean)proxyResult.result;
            }
        }
        // Because of this early exit, the quality tests repeated in the branches below reduce to a
        // non-null check.
        if (wrapper != null && wrapper.getFileQuality() != AudioQuality.QUALITY_VIPER.getType()){
            return false;
        }
        if (isHuaweiDeviceModelForced()) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("KGSpatialAudioManager", "force device wrapper:"+wrapper+", songQuality:"+(wrapper != null ? wrapper.getFileQuality() : "null"));
            }
            if (wrapper != null &&
                    wrapper.getFileQuality() == AudioQuality.QUALITY_VIPER.getType()) {
                return true;
            }
            return false;
        }
        if (isOppoDeviceModelForced()){
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("KGSpatialAudioManager", "force device wrapper:"+wrapper+", songQuality:"+(wrapper != null ? wrapper.getFileQuality() : "null"));
            }
            if (wrapper != null &&
                    wrapper.getFileQuality() == AudioQuality.QUALITY_VIPER.getType()) {
                return true;
            }
            return false;
        }
        // A quality effect param enables spatial audio for VIPER tracks even on models that appear
        // in neither forced list.
        if (hasQualityEffectParam(wrapper)){
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("KGSpatialAudioManager", "force device wrapper:"+wrapper+", songQuality:"+(wrapper != null ? wrapper.getFileQuality() : "null"));
            }
            if (wrapper != null &&
                    wrapper.getFileQuality() == AudioQuality.QUALITY_VIPER.getType()) {
                return true;
            }
            return false;
        }
        
        
        if (SystemUtils.isHuaweiDevice2()) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("KGSpatialAudioManager", "wrapper:"+wrapper+", songQuality:"+(wrapper != null ? wrapper.getFileQuality() : "null")+", listen_switchparam_huawei_spatial_audio:"+ConfigManager2.getInstance().getInt(CommonConfigKeys.huaweiSpatialAudio, 0));
            }
            // Because && short-circuits, checkHvsPlayable, and with it the lazy client init, only
            // runs after the quality check and a switch value of 1 have both passed.
            boolean isSupport = wrapper != null &&
                    wrapper.getFileQuality() == AudioQuality.QUALITY_VIPER.getType() &&
                    ConfigManager2.getInstance().getInt(CommonConfigKeys.huaweiSpatialAudio, 0) == 1 && checkHvsPlayable();
            return isSupport;
        } else {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("KGSpatialAudioManager", "wrapper:"+wrapper+", songQuality:"+(wrapper != null ? wrapper.getFileQuality() : "null")+", listen_switchparam_spatial_audio:"+ConfigManager2.getInstance().getInt(CommonConfigKeys.spatialAudio, 0)+", isSupportSpatialAudio:"+ SpatialAudioSupport.isSupported(AppState.getContext())+", isMobileModelSupportSpatialAudio:"+ isManufacturerSupported());
            }
            boolean isSupport = wrapper != null &&
                    wrapper.getFileQuality() == AudioQuality.QUALITY_VIPER.getType() &&
                    isSpatialAudioSupported() &&
                    isManufacturerSupported();
            return isSupport;
        }
        
    }
    
    /**
     * Initializes SpatialAamClient on first use, then reads its status. Only a status of 1 leads
     * to reading the result bundle, and only its isHvsPlayable flag decides the result;
     * cannotPlayReason and hvsSwitch are only logged. Any other status, or any exception during
     * init or reading, gives false.
     */
    private boolean checkHvsPlayable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 335239377709093L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        try {
            if (initialized == false) {
                SpatialAamClient.getInstance().init(AppState.getContext());
                initialized = true;
            }
            int hvsPlayableCondition = SpatialAamClient.getInstance().getStatus();
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("KGSpatialAudioManager", "hvsPlayableCondition:" + hvsPlayableCondition);
            }
            if (hvsPlayableCondition == 1) {
                BaseBundle bundle = SpatialAamClient.getInstance().getResultBundle();
                boolean isHvsPlayable = bundle.getBoolean("isHvsPlayable");
                int cannotPlayReason = bundle.getInt("cannotPlayReason");
                int hvsSwitch = bundle.getInt("hvsSwitch");
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("KGSpatialAudioManager", "isHvsPlayable:" + isHvsPlayable + ", cannotPlayReason:" + cannotPlayReason + ", hvsSwitch:" + hvsSwitch);
                }
                return isHvsPlayable;
            }
        } catch (Exception e) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("KGSpatialAudioManager", "checkHvsPlayable exception:" + Arrays.toString(e.getStackTrace()));
            }
        }
        return false;
    }
    
    /**
     * The flag is cleared before the client is released, so the next checkHvsPlayable initializes
     * the client again. Calling this while uninitialized does nothing.
     */
    public void release(){
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy0Arg(this, 335235082741796L).isSupported) {
            return;
        }
        if (initialized){
            initialized = false;
            SpatialAamClient.getInstance().release();
        }
    }
    
    /**
     * Lists the names of bonded devices that the hidden isConnected method, called by reflection,
     * reports as connected. Each name is followed by ';', e.g. two connected devices "A" and "B"
     * give "A;B;". A missing or disabled adapter gives an empty string. Any Throwable is
     * swallowed, so a failure mid-loop returns the names gathered so far.
     */
    public String getConnectedBluetoothDevices() {
        if (SwordSwitches.switches4 != null){
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 335213607904807L);
            if (proxyResult.isSupported){
                return (String)proxyResult.result;
            }
        }
        StringBuilder buffer = new StringBuilder();
        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                Set<BluetoothDevice> bondedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
                if (bondedDevices != null && bondedDevices.size() > 0) {
                    for (BluetoothDevice bluetoothDevice : bondedDevices) {
                        if (bluetoothDevice != null){
                            // isConnected 是隐藏接口，通过反射调用
                            Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                            isConnectedMethod.setAccessible(true);
                            boolean isConnect = (boolean) isConnectedMethod.invoke(bluetoothDevice, (Object[]) null);
                            if (DebugLog.debugEnabled) {
                                DebugLog.logInfoWithStack("KGSpatialAudioManager", "device:" + bluetoothDevice.getName() + ", isConnect:" + isConnect);
                            }
                            if (isConnect){
                                buffer.append(bluetoothDevice.getName());
                                buffer.append(";");
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
        return buffer.toString();
    }
    
    /**
     * Returns true for any non-null query result, even an empty string, and false for a null
     * wrapper.
     */
    public boolean hasQualityEffectParam(KGTalleRel dividedWrapper) {
        if (SwordSwitches.switches4 != null){
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(dividedWrapper, this, 335265147513379L);
            if (proxyResult.isSupported){
                return (boolean)proxyResult.result;
            }
        }
        if (dividedWrapper == null){
            return false;
        }
        String songQualityModelEffectParam = PlaybackServiceUtil.queryString(dividedWrapper.getFileQuality());
        if (songQualityModelEffectParam != null) {
            return true;
        }
        return false;
    }
    
    /**
     * 判断机型是否强制支持3D音效(配置)
     */
    public boolean isHuaweiDeviceModelForced() {
        if (SwordSwitches.switches4 != null){
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 335252262611488L);
            if (proxyResult.isSupported){
                return (boolean)proxyResult.result;
            }
        }

        boolean result = false;
        String deviceModel = Build.MODEL;
        String[] supportSpatialAudioModels = ConfigManager2.getInstance().getStringArray(CommonConfigKeys.SPATIAL_AUDIO_FORCE_HUAWEI_MODELS);
        if (supportSpatialAudioModels != null && supportSpatialAudioModels.length > 0) {
            for (String supportModel : supportSpatialAudioModels) {
                if (deviceModel != null && deviceModel.equals(supportModel)) {
                    result = true;
                    break;
                }
            }
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("KGSpatialAudioManager", "isForceSupportSpatialAudioByHuaweiDeviceModel model:" + deviceModel + "  result:" + result);
        }
        return result;
    }
    
    /**
     * Same exact model match as isHuaweiDeviceModelForced, but against the
     * SPATIAL_AUDIO_FORCE_OPPO_MODELS list.
     */
    public boolean isOppoDeviceModelForced() {
        if (SwordSwitches.switches4 != null){
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 335256557578785L);
            if (proxyResult.isSupported){
                return (boolean)proxyResult.result;
            }
        }

        boolean result = false;
        String deviceModel = Build.MODEL;
        String[] supportSpatialAudioModels = ConfigManager2.getInstance().getStringArray(CommonConfigKeys.SPATIAL_AUDIO_FORCE_OPPO_MODELS);
        if (supportSpatialAudioModels != null && supportSpatialAudioModels.length > 0) {
            for (String supportModel : supportSpatialAudioModels) {
                if (deviceModel != null && deviceModel.equals(supportModel)) {
                    result = true;
                    break;
                }
            }
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("KGSpatialAudioManager", "isForceSupportSpatialAudioByOPPODeviceModel model:" + deviceModel + "  result:" + result);
        }
        return result;
    }



    /**
     * An exact manufacturer match in SPATIAL_AUDIO_MANUFACTURERS is enough. Otherwise the answer
     * falls through to the model list, so a listed model qualifies even when its manufacturer is
     * not listed.
     */
    public boolean isManufacturerSupported() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 335243672676390L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        String[] manufacturerArrays = ConfigManager2.getInstance().getStringArray(CommonConfigKeys.SPATIAL_AUDIO_MANUFACTURERS);
        String manufacturer = Build.MANUFACTURER;
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("KGSpatialAudioManager", "deviceModel:" + manufacturer);
        }
        boolean support = false;
        if (manufacturerArrays != null && manufacturerArrays.length > 0) {
            for (String supportManufacturer : manufacturerArrays) {
                if (manufacturer != null && manufacturer.equals(supportManufacturer)) {
                    support = true;
                    break;
                }
            }
        }
        if (!support){
            return isDeviceModelSupported();
        }
        return true;
        
    }
    
    /**
     * Returns on the first exact match of Build.MODEL in the spatialAudioSupportModel config list.
     * A null or empty list gives false.
     */
    public boolean isDeviceModelSupported() {
        if (SwordSwitches.switches4 != null){
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 335247967643687L);
            if (proxyResult.isSupported){
                return (boolean)proxyResult.result;
            }
        }
        String deviceModel = Build.MODEL;
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("KGSpatialAudioManager", "isSupportSpatialAudioByDeviceModel model:" + deviceModel);
        }
        String[] supportSpatialAudioModels = ConfigManager2.getInstance().getStringArray(CommonConfigKeys.spatialAudioSupportModel);
        if (supportSpatialAudioModels != null && supportSpatialAudioModels.length > 0) {
            for (String supportModel : supportSpatialAudioModels) {
                if (deviceModel != null && deviceModel.equals(supportModel)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Both the remote switch spatialAudio must equal 1 (default 0) and SpatialAudioSupport must
     * report support for the app context.
     */
    private boolean isSpatialAudioSupported() {
        if (SwordSwitches.switches4 != null){
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 335226492807202L);
            if (proxyResult.isSupported){
                return (boolean)proxyResult.result;
            }
        }

        boolean result = ConfigManager2.getInstance().getInt(CommonConfigKeys.spatialAudio, 0) == 1 &&
                SpatialAudioSupport.isSupported(AppState.getContext());
        return result;
    }

    /**
     * Reflects whether adjustVolume applied volumes since the last setVolumeAdjusted(false).
     */
    public boolean isVolumeAdjusted() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 335192133068322L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return volumeAdjusted;
    }

    public void setVolumeAdjusted(boolean adjusted) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(adjusted, this, 335196428035619L).isSupported) {
            return;
        }
        this.volumeAdjusted = adjusted;
    }

    /**
     * Only when v is true and the model is forced by the Huawei list does this enable the effect
     * and pass the fixed six-entry order {4, 5, 2, 3, 0, 1}. Every other case, including v false
     * on that model, disables the effect and resets the effect count to six.
     */
    public void swapChannelOrder(boolean v){
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(v, this, 335205017970213L).isSupported) {
            return;
        }
        if (v && isHuaweiDeviceModelForced()){
            if (DebugLog.debugEnabled){
                DebugLog.logInfoWithStack("KGSpatialAudioManager", "swapChannelOrder");
            }
            PlaybackServiceUtil.setViperEnabled(true);
            PlaybackServiceUtil.setEqualizerBands(6, new int[]{4, 5, 2, 3, 0, 1});
        }else{
            PlaybackServiceUtil.setViperEnabled(false);
            PlaybackServiceUtil.setEffectCount(6);
        }

    }
}
