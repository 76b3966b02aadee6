/*
 * Sets up and switches a native spatial audio effect in the player, with all effect calls
 * addressed to one fixed effect id. enable() checks that the device is supported and that a player
 * exists, resets EQ and bass, and resolves two library paths and a model path, blocking once to
 * prepare them if any is missing. It then builds a config from built-in defaults patched by remote
 * JSON and pushes each parameter block to the player. Last, it turns on resampling and the effect
 * itself. disable() switches the effect off, resets the debug topology to 0, and clears the DSP
 * cache only for user actions. testEnvData is carried through Parcel after the superclass fields.
 */
package com.zaltatro.android.app.eq.soundeffect;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.android.app.eq.ViperConfigKeys;
import com.zaltatro.android.app.eq.SoundEffectHelper;
import com.zaltatro.android.app.eq.entity.ViperCurrAttribute;
import com.zaltatro.android.app.eq.entity.ViperCurrEntity;
import com.zaltatro.common.player.kugouplayer.effect.ThreeDLiyinPlusEffect;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.util.PlayerLogger;

import app.realtime.ConfigManager2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ThreeDLiyin+ 音效
 */
public class ThreeDLiyinPlusSoundEffect extends ViperSoundEffect implements DownloadableSoundEffect {

    /**
     * Log tag shared by every log line in this class.
     */
    private static final String TAG = "player_viper_ThreeDLiyinPlus";

    /** testEnvData 中 debugMode 的 key */
    public static final String KEY_DEBUG_MODE = "threeDLiyinPlusDebugMode";

    /** WYF 限幅门限参数 */
    private static final float WYF_LIMITER_GATE = -1.0f;

    /** 立音 IIR 默认 10 段 EQ gain。 */
    private static final int[] IIR_EQ = {0, 17, 17, 10, 10, 0, 10, -17, -10, 0};

    /** ThreeDLiyinPlus 固定 EQ 段数。 */
    private static final int EQ_BAND_COUNT = 10;

    /** Mix Limiter 立体声联动参数 */
    private static final int MIX_LIMITER_STEREO_LINK = 0;

    /**
     * Always true; whether the effect can actually run is decided by isExist()/download() and by
     * the support check in enable().
     */
    @Override
    public boolean canUse() {
        return true;
    }

    @Override
    public boolean isSSVIP() {
        return false;
    }

    /**
     * Blocks the calling thread until runtime preparation finishes and returns that result, so
     * callers should not run this on a thread that must stay responsive.
     */
    @Override
    public boolean download() {
        return ThreeDLiyinPlusRuntimeManager.prepareBlocking();
    }

    /**
     * Reports readiness without preparing anything.
     */
    @Override
    public boolean isExist() {
        return ThreeDLiyinPlusRuntimeManager.isReady();
    }

    /**
     * After super.enable, isEnable is the gate: an unsupported device clears it, a missing player
     * is reported and returns with isEnable unchanged, and missing resources clear it after
     * explicitly switching the effect off.
     */
    @Override
    public void enable(boolean isByUser) {
        super.enable(isByUser);
        PlayerLogger.d(TAG, "[ThreeDLiyinPlus] enable enter, byUser=" + isByUser + ", isEnable=" + isEnable);
        if (!isEnable) {
            return;
        }
        if (!SoundEffectHelper.isThreeDLiyinPlusSupported()) {
            isEnable = false;
            return;
        }
        if (playerManager == null) {
            KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("enable playerManager null"));
            return;
        }
        // EQ and bass are reset to zero gains and space defaults before any effect parameter is
        // sent.
        setEQAndBV(EqManager.zeroGains, EqManager.spaceDefaults);

        // The model path is requested only when both library paths are present; otherwise
        // modelPath stays null, which forces the blocking prepare below.
        String inferenceLibPath = ThreeDLiyinPlusRuntimeManager.getMnnSoPath();
        String audioLibPath = ThreeDLiyinPlusRuntimeManager.getSAudioPath();
        String modelPath = (TextUtils.isEmpty(inferenceLibPath) || TextUtils.isEmpty(audioLibPath))
                ? null : ThreeDLiyinPlusRuntimeManager.getModelForEnable();
        // 资源未就绪时阻塞准备，然后重新获取路径
        if (TextUtils.isEmpty(modelPath)) {
            // The result of prepareBlocking is ignored here; all three paths are read again and
            // checked by the next condition instead.
            ThreeDLiyinPlusRuntimeManager.prepareBlocking();
            inferenceLibPath = ThreeDLiyinPlusRuntimeManager.getMnnSoPath();
            audioLibPath = ThreeDLiyinPlusRuntimeManager.getSAudioPath();
            modelPath = ThreeDLiyinPlusRuntimeManager.getModelForEnable();
        }
        // If any of the three paths is still empty, the player effect is switched off and isEnable
        // is cleared, so the flag and the player agree.
        if (TextUtils.isEmpty(modelPath) || TextUtils.isEmpty(inferenceLibPath)
                || TextUtils.isEmpty(audioLibPath)) {
            PlayerLogger.d(TAG, "[ThreeDLiyinPlus] enable failed, modelPath=" + modelPath
                    + ", inferenceLibPath=" + inferenceLibPath + ", audioLibPath=" + audioLibPath);
            setThreeDLiyinPlusEnable(false);
            isEnable = false;
            return;
        }

        // Debug topology comes from testEnvData and is 0 when that is absent or unparsable.
        int debugMode = getDebugModeFromTestEnv();
        ThreeDLiyinPlusConfig config = getThreeDLiyinPlusConfig();
        applyThreeDLiyinPlusConfig(modelPath, inferenceLibPath, audioLibPath, debugMode, config);
        // Resampling is set after all parameters and before the effect is switched on;
        // isConfigResampleEnable currently always yields true.
        setThreeDLiyinPlusResampleEnable(isConfigResampleEnable());
        setThreeDLiyinPlusEnable(true);
        // threeDLiyinPlusEnable() queries the player again, so the logged state is the player's
        // answer, not the local flag.
        PlayerLogger.d(TAG, "[ThreeDLiyinPlus] enable success"
                + ", modelPath=" + modelPath + ", modelSize="
                + FileUtil.getFileSize(modelPath)
                + ", inferenceLibPath=" + inferenceLibPath + ", inferenceLibSize="
                + FileUtil.getFileSize(inferenceLibPath)
                + ", audioLib=" + audioLibPath + ", audioLibSize="
                + FileUtil.getFileSize(audioLibPath)
                + ", debugMode=" + debugMode
                + ", threeDLiyinPlusEnable=" + threeDLiyinPlusEnable()
                + ", config=" + config);
    }

    /**
     * Runs super.disable first; with no player it only reports and returns. Otherwise it switches
     * the effect off, sends topology 0, and clears the DSP cache only when byeUser is true.
     */
    @Override
    public void disable(boolean byeUser) {
        super.disable(byeUser);

        if (playerManager == null) {
            KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("disable playerManager null"));
            return;
        }

        setThreeDLiyinPlusEnable(false);
        setThreeDLiyinPlusDebugConfig(0);

        if (byeUser) {
            clearThreeDLiyinPlusDspCache();
        }
    }

    /**
     * Reads the field once into a local so the null check and the call use the same reference;
     * with no player this does nothing.
     */
    private void setThreeDLiyinPlusEnable(boolean enable) {
        KGPlayerManager playerManager = this.playerManager;
        if (playerManager != null) {
            playerManager.setEffectEnable(862746992, null, enable, null);
        }
    }

    /**
     * False when no player exists; otherwise the player's boolean answer for this effect id.
     */
    private boolean threeDLiyinPlusEnable() {
        KGPlayerManager playerManager = this.playerManager;
        return playerManager != null && playerManager.setEffectData(862746992, null, null);
    }


    /**
     * Returns 0 when testEnvData is empty, is not valid JSON, or lacks the key. For example
     * {"threeDLiyinPlusDebugMode":2} yields 2, while "{bad" logs the parse error and yields 0.
     */
    private int getDebugModeFromTestEnv() {
        if (TextUtils.isEmpty(testEnvData)) {
            return 0;
        }
        int debugMode = 0;
        try {
            JSONObject testEnvJson = new JSONObject(testEnvData);
            debugMode = testEnvJson.optInt(KEY_DEBUG_MODE, 0);
        } catch (JSONException e) {
            PlayerLogger.d(TAG, "[ThreeDLiyinPlus] parse testEnvData failed: " + e.getMessage() + ", data=" + testEnvData);
        }
        PlayerLogger.d(TAG, "[ThreeDLiyinPlus] testEnvData=" + testEnvData + ", debugMode=" + debugMode);
        return debugMode;
    }

    /**
     * Never returns null. An empty remote string gives pure defaults. Any exception, whether while
     * parsing or while patching, discards the partly patched object and returns fresh defaults.
     */
    private ThreeDLiyinPlusConfig getThreeDLiyinPlusConfig() {
        String configStr = ConfigManager2.getInstance().getString(ViperConfigKeys.THREE_D_LIYIN_PLUS_CONFIG);
        if (TextUtils.isEmpty(configStr)) {
            return new ThreeDLiyinPlusConfig();
        }
        try {
            ThreeDLiyinPlusConfig config = new ThreeDLiyinPlusConfig();
            config.applyPatch(new JSONObject(configStr));
            return config;
        } catch (Exception e) {
            PlayerLogger.d(TAG, "[ThreeDLiyinPlus] parse config failed: " + e.getMessage() + ", config=" + configStr);
            return new ThreeDLiyinPlusConfig();
        }
    }

    /**
     * Fixed at true, so every successful enable turns resampling on.
     */
    private boolean isConfigResampleEnable() {
        return true;
    }

    /**
     * Sends, in order, the vocal and music WYF blocks, the init config with paths and debug
     * config, vocal spatial and ICTD params, the debug config again, echo, IIR, mix limiter,
     * linear input gain, dB input and pre-mix gains, presence EQ, and the residue router.
     */
    private void applyThreeDLiyinPlusConfig(String modelPath, String inferenceLibPath,
                                            String audioLibPath,
                                            int debugMode, ThreeDLiyinPlusConfig config) {
        setThreeDLiyinPlusWyf(ThreeDLiyinPlusEffect.P_SET_VOCAL_WYF,
                config.vocalWyfSurround, config.vocalWyfRadio,
                config.vocalWyfMaxGain, WYF_LIMITER_GATE);
        setThreeDLiyinPlusWyf(ThreeDLiyinPlusEffect.P_SET_MUSIC_WYF,
                config.musicWyfSurround, config.musicWyfRadio,
                config.musicWyfMaxGain, WYF_LIMITER_GATE);
        // Built once; the same object is embedded in the init bytes and sent again as the
        // debug-mode parameter.
        ThreeDLiyinPlusEffect.DebugConfig debugConfig =
                buildDebugConfig(debugMode, config);
        setThreeDLiyinPlusInitConfig(modelPath, inferenceLibPath, audioLibPath, debugConfig);
        setThreeDLiyinPlusParam(
                ThreeDLiyinPlusEffect.P_SET_VOCAL_SPATIAL,
                config.buildVocalSpatialParams().toBytes());
        setThreeDLiyinPlusParam(
                ThreeDLiyinPlusEffect.P_SET_VOCAL_ICTD,
                config.buildTrueHaasParams().toBytes());
        setThreeDLiyinPlusDebugConfig(debugConfig);
        // Echo always uses EchoParams defaults; the remote config has no echo section.
        setThreeDLiyinPlusParam(
                ThreeDLiyinPlusEffect.P_SET_VOCAL_ECHO,
                new ThreeDLiyinPlusEffect.EchoParams().toBytes());
        // IIR gains are sent even when iirEnabled is 0; that flag only changes the module count
        // chosen in buildDebugConfig.
        setThreeDLiyinPlusIir(config.iirPreamp, config.iirEq);
        setThreeDLiyinPlusMixLimiter(config.mixLimiterThresholdDb, MIX_LIMITER_STEREO_LINK);
        setThreeDLiyinPlusInputGain(config.inputGainVocalLeft, config.inputGainVocalRight,
                config.inputGainMusicLeft, config.inputGainMusicRight);
        setThreeDLiyinPlusParam(ThreeDLiyinPlusEffect.P_SET_INPUT_GAIN_DB,
                ThreeDLiyinPlusEffect.buildInputGainDbParamBytes(
                        config.inputGainDbVocal, config.inputGainDbMusic));
        setThreeDLiyinPlusParam(ThreeDLiyinPlusEffect.P_SET_PRE_MIX_GAIN_DB,
                ThreeDLiyinPlusEffect.buildPreMixGainDbParamBytes(
                        config.preMixGainDbVocal, config.preMixGainDbMusic));
        setThreeDLiyinPlusParam(ThreeDLiyinPlusEffect.P_SET_VOCAL_PRESENCE_EQ,
                ThreeDLiyinPlusEffect.buildVocalPresenceEqParamBytes(
                        config.vocalPresenceEqEnabled,
                        config.vocalPresenceEqFrequencyHz,
                        config.vocalPresenceEqGainDb,
                        config.vocalPresenceEqQ));
        setThreeDLiyinPlusVocalResidueRouter(config.vocalResidueRouterEnabled,
                config.vocalResidueRouterPreset);
    }

    /**
     * Module counts are derived from the flags. With defaults iirEnabled=1 and
     * mixLimiterEnabled=1, music and vocal each get 3 and mix gets 1. With iirEnabled=0 and
     * mixLimiterEnabled=0 they get 2, 2 and 0. Topology is the debug mode, and eqPosition is
     * passed through.
     */
    private ThreeDLiyinPlusEffect.DebugConfig buildDebugConfig(
            int debugMode, ThreeDLiyinPlusConfig config) {
        int iirModules = config.iirEnabled != 0 ? 3 : 2;
        int mixModules = config.mixLimiterEnabled != 0 ? 1 : 0;
        return new ThreeDLiyinPlusEffect.DebugConfig()
                .setTopology(debugMode)
                .setMusicModules(iirModules)
                .setVocalModules(iirModules)
                .setMixModules(mixModules)
                .setEqPosition(config.eqPosition);
    }

    /**
     * Packs the three paths and the debug config into one byte block; the reply from
     * getEffectParam is discarded.
     */
    private void setThreeDLiyinPlusInitConfig(String modelPath, String inferenceLibPath,
                                              String audioLibPath,
                                              ThreeDLiyinPlusEffect.DebugConfig debugConfig) {
        byte[] params = ThreeDLiyinPlusEffect.buildInitConfigBytes(modelPath, inferenceLibPath, audioLibPath, debugConfig);
        getEffectParam(862746992,
                ThreeDLiyinPlusEffect.P_SET_INIT_CONFIG, params);
    }

    /**
     * Sends a DebugConfig in which only the topology is set, leaving the other fields at their
     * defaults. disable() uses this with 0. The logged retLen is -1 when the player returns null.
     */
    private void setThreeDLiyinPlusDebugConfig(int debugMode) {
        ThreeDLiyinPlusEffect.DebugConfig config =
                new ThreeDLiyinPlusEffect.DebugConfig().setTopology(debugMode);
        byte[] params = config.toBytes();
        byte[] ret = getEffectParam(862746992,
                ThreeDLiyinPlusEffect.P_SET_DEBUG_MODE, params);
        PlayerLogger.d(TAG, "[ThreeDLiyinPlus] set debugConfig topology=" + debugMode
                + ", retLen=" + (ret != null ? ret.length : -1));
    }

    /**
     * Sends a fully populated DebugConfig without logging, as used during enable.
     */
    private void setThreeDLiyinPlusDebugConfig(ThreeDLiyinPlusEffect.DebugConfig config) {
        byte[] params = config.toBytes();
        getEffectParam(862746992,
                ThreeDLiyinPlusEffect.P_SET_DEBUG_MODE, params);
    }

    /**
     * 清除 DSP 层缓存。
     */
    public void clearThreeDLiyinPlusDspCache() {
        // Carries no payload; only the parameter id is sent.
        getEffectParam(862746992,
                ThreeDLiyinPlusEffect.P_CLEAR_DSP_CACHE, null);
    }

    /**
     * paramId selects the vocal or the music WYF block; the reply length is logged, or -1 for
     * null.
     */
    private void setThreeDLiyinPlusWyf(int paramId, float surround,
                                       float radio, float maxGain, float wideLimiterGate) {
        byte[] params = ThreeDLiyinPlusEffect.buildWyfParamBytes(surround, radio, maxGain, wideLimiterGate);
        byte[] ret = getEffectParam(862746992,
                paramId, params);
        PlayerLogger.d(TAG, "[ThreeDLiyinPlus] set WYF paramId=" + paramId
                + ", surround=" + surround
                + ", radio=" + radio
                + ", maxGain=" + maxGain
                + ", limiterGate=" + wideLimiterGate
                + ", retLen=" + (ret != null ? ret.length : -1));
    }

    /**
     * Generic sender for blocks that are already encoded; the reply is ignored.
     */
    private void setThreeDLiyinPlusParam(int paramId, byte[] params) {
        getEffectParam(862746992,
                paramId, params);
    }

    /**
     * On the enable path, eq is config.iirEq, which always holds EQ_BAND_COUNT entries because
     * shorter or longer remote arrays are rejected.
     */
    public void setThreeDLiyinPlusIir(int preamp, int[] eq) {
        byte[] params = ThreeDLiyinPlusEffect.buildIirParamBytes(preamp, eq);
        getEffectParam(862746992,
                ThreeDLiyinPlusEffect.P_SET_IIR, params);
    }

    /**
     * Linear per-channel gains, with defaults of 1.0 for each of the four channels.
     */
    public void setThreeDLiyinPlusInputGain(float vocalLeft, float vocalRight,
                                            float musicLeft, float musicRight) {
        byte[] params = ThreeDLiyinPlusEffect.buildInputGainParamBytes(
                vocalLeft, vocalRight, musicLeft, musicRight);
        getEffectParam(862746992,
                ThreeDLiyinPlusEffect.P_SET_INPUT_GAIN, params);
    }

    /**
     * On the enable path, thresholdDb comes from the config, unchecked, and stereoLink is
     * MIX_LIMITER_STEREO_LINK.
     */
    public void setThreeDLiyinPlusMixLimiter(float thresholdDb, int stereoLink) {
        byte[] params = ThreeDLiyinPlusEffect.buildMixLimiterParamBytes(
                thresholdDb, stereoLink);
        getEffectParam(862746992,
                ThreeDLiyinPlusEffect.P_SET_MIX_LIMITER, params);
    }

    /**
     * Encodes only the boolean; enable() always passes true.
     */
    public void setThreeDLiyinPlusResampleEnable(boolean enabled) {
        byte[] params = ThreeDLiyinPlusEffect.buildResampleEnableBytes(enabled);
        getEffectParam(862746992,
                ThreeDLiyinPlusEffect.P_SET_RESAMPLE_ENABLE, params);
    }

    /**
     * Both values come straight from optInt, with no range check.
     */
    public void setThreeDLiyinPlusVocalResidueRouter(int enabled, int preset) {
        byte[] params = ThreeDLiyinPlusEffect.buildResidueRouterParamBytes(enabled, preset);
        getEffectParam(862746992,
                ThreeDLiyinPlusEffect.P_SET_VOCAL_RESIDUE_ROUTER, params);
    }

    /**
     * After the superclass sync, stores -21 as the selected viper EQ in preferences, regardless of
     * save2Db.
     */
    @Override
    public void synConfigToLocal(boolean save2Db) {
        super.synConfigToLocal(save2Db);
        DefaultPrefs.getInstance().setViperEqSelect(-21);
    }

    /**
     * testEnvData is written after all superclass fields; the Parcel constructor must read it at
     * the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(testEnvData);
    }

    /**
     * Unwraps a ViperCurrEntity to its persistence data first. It returns false for null and
     * otherwise requires the effect name to equal "A18" exactly.
     */
    public static boolean isThreeDLiyinPlus(ViperCurrAttribute effectAttr) {
        if (effectAttr instanceof ViperCurrEntity) {
            effectAttr = ((ViperCurrEntity) effectAttr).getPersistenceData();
        }
        return effectAttr != null
                && TextUtils.equals(effectAttr.getEffectName(), "A18");
    }

    public ThreeDLiyinPlusSoundEffect(ViperCurrAttribute instance) {
        super(instance);
    }

    public ThreeDLiyinPlusSoundEffect(ViperCurrAttribute de, String xto) {
        super(de, xto);
    }

    /**
     * Reads testEnvData last, mirroring writeToParcel; changing either order breaks unparceling.
     */
    public ThreeDLiyinPlusSoundEffect(Parcel in) {
        super(in);
        testEnvData = in.readString();
    }

    /**
     * Returns the shared array itself, not a copy; config fields clone it, so callers must not
     * write into it.
     */
    static int[] getIirEq() {
        return IIR_EQ;
    }

    /**
     * Mutable holder of every tunable value. Defaults are set inline, applyPatch overwrites them
     * from JSON, and the enable path reads the fields directly to build each parameter block.
     */
    private static class ThreeDLiyinPlusConfig {
        float inputGainVocalLeft = 1.0f;
        float inputGainVocalRight = 1.0f;
        float inputGainMusicLeft = 1.0f;
        float inputGainMusicRight = 1.0f;
        float vocalWyfSurround = 0.1f;
        float vocalWyfRadio = 2.5f;
        float vocalWyfMaxGain = 8.0f;
        float musicWyfSurround = 1.5f;
        float musicWyfRadio = 2.5f;
        float musicWyfMaxGain = 8.0f;
        int iirEnabled = 1;
        int iirPreamp = 0;
        int eqPosition = 1;
        /**
         * Cloned so that patching or sharing one config never touches IIR_EQ.
         */
        int[] iirEq = getIirEq().clone();
        int mixLimiterEnabled = 1;
        float mixLimiterThresholdDb = 0.0f;
        int vocalResidueRouterEnabled = 0;
        int vocalResidueRouterPreset = 1;
        float inputGainDbVocal = 0.0f;
        float inputGainDbMusic = 0.0f;
        float preMixGainDbVocal = 0.0f;
        float preMixGainDbMusic = 0.0f;
        int vocalPresenceEqEnabled = 0;
        float vocalPresenceEqFrequencyHz = 1000.0f;
        float vocalPresenceEqGainDb = 0.5f;
        float vocalPresenceEqQ = 0.2f;
        int vocalSpatialEnabled = 1;
        int modeMHaasDelaySamples = 115;
        float modeMOutputGainDb = 0.0f;
        float modeMCenterGainDb = 0.0f;
        float modeMViperInputGainDb = 2.5f;
        float modeMViperSideGain = 0.75f;
        float modeMHaasQScale = 1.0f;
        float modeMReverbRoomScale = 75.0f;
        float modeMReverbReverberance = 65.0f;
        float modeMReverbPreDelayMs = 15.0f;
        float modeMReverbStereoDepth = 100.0f;
        float modeMReverbHfDamping = 50.0f;
        float modeMViperWetLevel = 2.0f;
        int trueHaasEnabled = 0;
        float trueHaasFlipSpacingHz = 200.0f;
        int trueHaasDelaySamples = 16;
        int trueHaasParity = 0;
        float trueHaasTransitionFraction = 0.0f;

        /**
         * Missing sections or keys keep the current values. Values read with optInt/optDouble,
         * such as input gains, WYF, IIR enable and preamp, the mix limiter and the residue router,
         * are taken without range checks. optInt truncates, so 1.7 becomes 1. Values read through
         * configNumber fall back to the current value when invalid.
         */
        void applyPatch(JSONObject root) {
            JSONObject inputGain = root.optJSONObject("inputGain");
            if (inputGain != null) {
                inputGainVocalLeft = (float) inputGain.optDouble("vocalLeft", inputGainVocalLeft);
                inputGainVocalRight = (float) inputGain.optDouble("vocalRight", inputGainVocalRight);
                inputGainMusicLeft = (float) inputGain.optDouble("musicLeft", inputGainMusicLeft);
                inputGainMusicRight = (float) inputGain.optDouble("musicRight", inputGainMusicRight);
            }

            JSONObject wyf = root.optJSONObject("wyf");
            if (wyf != null) {
                JSONObject vocalWyf = wyf.optJSONObject("vocal");
                if (vocalWyf != null) {
                    vocalWyfSurround = (float) vocalWyf.optDouble("surround", vocalWyfSurround);
                    vocalWyfRadio = (float) vocalWyf.optDouble("radio", vocalWyfRadio);
                    vocalWyfMaxGain = (float) vocalWyf.optDouble("maxGain", vocalWyfMaxGain);
                }

                JSONObject musicWyf = wyf.optJSONObject("music");
                if (musicWyf != null) {
                    musicWyfSurround = (float) musicWyf.optDouble("surround", musicWyfSurround);
                    musicWyfRadio = (float) musicWyf.optDouble("radio", musicWyfRadio);
                    musicWyfMaxGain = (float) musicWyf.optDouble("maxGain", musicWyfMaxGain);
                }
            }

            JSONObject iir = root.optJSONObject("iir");
            if (iir != null) {
                iirEnabled = iir.optInt("enabled", iirEnabled);
                // Must be the integer 0 or 1; 0.5 or 2 leaves eqPosition unchanged.
                eqPosition = (int) configNumber(iir, "position", eqPosition,
                        0.0,
                        1.0,
                        true);
                iirPreamp = iir.optInt("preamp", iirPreamp);
                JSONArray eqArray = iir.optJSONArray("eq");
                // A 9-element array is ignored entirely. In a 10-element array, each entry that is
                // not a number keeps the band's current gain.
                if (eqArray != null && eqArray.length() == EQ_BAND_COUNT) {
                    int[] newEq = new int[EQ_BAND_COUNT];
                    for (int i = 0; i < EQ_BAND_COUNT; i++) {
                        newEq[i] = eqArray.optInt(i, iirEq[i]);
                    }
                    iirEq = newEq;
                }
            }

            JSONObject mixLimiter = root.optJSONObject("mixLimiter");
            if (mixLimiter != null) {
                mixLimiterEnabled = mixLimiter.optInt("enabled", mixLimiterEnabled);
                mixLimiterThresholdDb = (float) mixLimiter.optDouble(
                        "thresholdDb", mixLimiterThresholdDb);
            }

            JSONObject residueRouter = root.optJSONObject("vocalResidueRouter");
            if (residueRouter != null) {
                vocalResidueRouterEnabled = residueRouter.optInt(
                        "enabled", vocalResidueRouterEnabled);
                vocalResidueRouterPreset = residueRouter.optInt(
                        "preset", vocalResidueRouterPreset);
            }

            JSONObject inputGainDb = root.optJSONObject("inputGainDb");
            if (inputGainDb != null) {
                // dB gains are limited to -24..24 inclusive; 30 keeps the previous value, while
                // -24 is accepted.
                inputGainDbVocal = (float) configNumber(inputGainDb, "vocal",
                        inputGainDbVocal, -24.0, 24.0, false);
                inputGainDbMusic = (float) configNumber(inputGainDb, "music",
                        inputGainDbMusic, -24.0, 24.0, false);
            }

            JSONObject preMixGainDb = root.optJSONObject("preMixGainDb");
            if (preMixGainDb != null) {
                preMixGainDbVocal = (float) configNumber(preMixGainDb, "vocal",
                        preMixGainDbVocal, -24.0, 24.0, false);
                preMixGainDbMusic = (float) configNumber(preMixGainDb, "music",
                        preMixGainDbMusic, -24.0, 24.0, false);
            }

            JSONObject presenceEq = root.optJSONObject("vocalPresenceEq");
            if (presenceEq != null) {
                // Only 0 or 1 are accepted, and 20..21600 Hz bounds the frequency. For example,
                // frequencyHz 25000 keeps 1000.
                vocalPresenceEqEnabled = (int) configNumber(presenceEq, "enabled",
                        vocalPresenceEqEnabled, 0.0, 1.0, true);
                vocalPresenceEqFrequencyHz = (float) configNumber(presenceEq,
                        "frequencyHz", vocalPresenceEqFrequencyHz, 20.0, 21600.0, false);
                vocalPresenceEqGainDb = (float) configNumber(presenceEq, "gainDb",
                        vocalPresenceEqGainDb, -12.0, 12.0, false);
                vocalPresenceEqQ = (float) configNumber(presenceEq, "q",
                        vocalPresenceEqQ, 0.1, 10.0, false);
            }

            JSONObject vocalSpatial = root.optJSONObject("vocalSpatial");
            if (vocalSpatial != null) {
                // The enable flag is checked on its own; the modeM values are patched whether or
                // not it is enabled.
                vocalSpatialEnabled = (int) configNumber(vocalSpatial, "enabled",
                        vocalSpatialEnabled, 0.0, 1.0, true);
                JSONObject modeM = vocalSpatial.optJSONObject("modeM");
                if (modeM != null) {
                    // Must be a whole number of samples within 1..1152; 200.0 becomes 200, while
                    // 200.5 is rejected.
                    modeMHaasDelaySamples = (int) configNumber(modeM,
                            "haasDelaySamples",
                            modeMHaasDelaySamples,
                            1.0,
                            1152.0,
                            true);
                    modeMOutputGainDb = (float) configNumber(modeM, "outputGainDb",
                            modeMOutputGainDb, -12.0, 12.0, false);
                    modeMCenterGainDb = (float) configNumber(modeM, "centerGainDb",
                            modeMCenterGainDb, -12.0, 12.0, false);
                    modeMViperInputGainDb = (float) configNumber(modeM,
                            "viperInputGainDb", modeMViperInputGainDb,
                            -12.0,
                            12.0,
                            false);
                    modeMViperSideGain = (float) configNumber(modeM,
                            "viperSideGain", modeMViperSideGain,
                            0.0,
                            4.0,
                            false);
                    modeMHaasQScale = (float) configNumber(modeM,
                            "haasQScale", modeMHaasQScale,
                            0.0,
                            4.0,
                            false);
                    modeMReverbRoomScale = (float) configNumber(modeM,
                            "reverbRoomScale", modeMReverbRoomScale, 0.0, 100.0, false);
                    modeMReverbReverberance = (float) configNumber(modeM,
                            "reverbReverberance", modeMReverbReverberance, 0.0, 100.0, false);
                    modeMReverbPreDelayMs = (float) configNumber(modeM,
                            "reverbPreDelayMs", modeMReverbPreDelayMs, 0.0, 200.0, false);
                    // Stereo depth has a lower bound of 1, not 0, unlike the other reverb
                    // percentages.
                    modeMReverbStereoDepth = (float) configNumber(modeM,
                            "reverbStereoDepth", modeMReverbStereoDepth, 1.0, 100.0, false);
                    modeMReverbHfDamping = (float) configNumber(modeM,
                            "reverbHfDamping", modeMReverbHfDamping, 0.0, 100.0, false);
                    modeMViperWetLevel = (float) configNumber(modeM, "viperWetLevel",
                            modeMViperWetLevel,
                            0.0,
                            4.0,
                            false);
                }
            }

            JSONObject trueHaas = root.optJSONObject("trueHaas");
            if (trueHaas != null) {
                trueHaasEnabled = (int) configNumber(trueHaas, "enabled",
                        trueHaasEnabled, 0.0, 1.0, true);
                trueHaasFlipSpacingHz = (float) configNumber(trueHaas,
                        "flipSpacingHz", trueHaasFlipSpacingHz, 1.0, 5000.0, false);
                // Must be a whole number within 1..2048. Parity and enabled must be 0 or 1, and
                // the transition fraction must lie within 0..1.
                trueHaasDelaySamples = (int) configNumber(trueHaas, "delaySamples",
                        trueHaasDelaySamples, 1.0, 2048.0, true);
                trueHaasParity = (int) configNumber(trueHaas, "parity",
                        trueHaasParity, 0.0, 1.0, true);
                trueHaasTransitionFraction = (float) configNumber(trueHaas,
                        "transitionFraction", trueHaasTransitionFraction,
                        0.0, 1.0, false);
            }
        }

        /**
         * Maps the trueHaas fields into the ICTD block; it is sent whether or not trueHaasEnabled
         * is set, because the flag travels inside the block.
         */
        ThreeDLiyinPlusEffect.VocalIctdParams buildTrueHaasParams() {
            return new ThreeDLiyinPlusEffect.VocalIctdParams()
                    .setEnabled(trueHaasEnabled)
                    .setFullHaasFlipSpacingHz(trueHaasFlipSpacingHz)
                    .setHaasDelaySamples(trueHaasDelaySamples)
                    .setFullHaasParity(trueHaasParity)
                    .setFullHaasTransitionFraction(trueHaasTransitionFraction);
        }

        /**
         * Mode is 3 when vocalSpatialEnabled is nonzero and 0 otherwise; all modeM values are sent
         * in either case.
         */
        ThreeDLiyinPlusEffect.VocalSpatialParams buildVocalSpatialParams() {
            return new ThreeDLiyinPlusEffect.VocalSpatialParams()
                    .setMode(vocalSpatialEnabled != 0 ? 3 : 0)
                    .setModeMHaasDelaySamples(modeMHaasDelaySamples)
                    .setModeMOutputGainDb(modeMOutputGainDb)
                    .setModeMCenterGainDb(modeMCenterGainDb)
                    .setModeMViperInputGainDb(modeMViperInputGainDb)
                    .setModeMViperSideGain(modeMViperSideGain)
                    .setModeMHaasQScale(modeMHaasQScale)
                    .setModeMReverbRoomScale(modeMReverbRoomScale)
                    .setModeMReverbReverberance(modeMReverbReverberance)
                    .setModeMReverbPreDelayMs(modeMReverbPreDelayMs)
                    .setModeMReverbStereoDepth(modeMReverbStereoDepth)
                    .setModeMReverbHfDamping(modeMReverbHfDamping)
                    .setModeMViperWetLevel(modeMViperWetLevel);
        }

        /**
         * optDouble yields NaN for a missing or non-numeric key, which falls back to defaultValue.
         * Bounds are inclusive, and integer mode rejects fractions. For example, with min -12 and
         * max 12, the value 12 passes, 12.5 returns the default, and "3" parsed as 3.0 passes.
         */
        private static double configNumber(JSONObject object, String key,
                                           double defaultValue, double min,
                                           double max, boolean integer) {
            double value = object.optDouble(key, Double.NaN);
            if (Double.isNaN(value)
                    || Double.isInfinite(value)
                    || value < min
                    || value > max
                    || (integer && Math.floor(value) != value)) {
                return defaultValue;
            }
            return value;
        }

        /**
         * Lists every field and is printed in the enable success log.
         */
        @Override
        public String toString() {
            return "ThreeDLiyinPlusConfig{"
                    + "inputGainVocalLeft=" + inputGainVocalLeft
                    + ", inputGainVocalRight=" + inputGainVocalRight
                    + ", inputGainMusicLeft=" + inputGainMusicLeft
                    + ", inputGainMusicRight=" + inputGainMusicRight
                    + ", vocalWyfSurround=" + vocalWyfSurround
                    + ", vocalWyfRadio=" + vocalWyfRadio
                    + ", vocalWyfMaxGain=" + vocalWyfMaxGain
                    + ", musicWyfSurround=" + musicWyfSurround
                    + ", musicWyfRadio=" + musicWyfRadio
                    + ", musicWyfMaxGain=" + musicWyfMaxGain
                    + ", iirEnabled=" + iirEnabled
                    + ", iirPreamp=" + iirPreamp
                    + ", eqPosition=" + eqPosition
                    + ", mixLimiterEnabled=" + mixLimiterEnabled
                    + ", mixLimiterThresholdDb=" + mixLimiterThresholdDb
                    + ", vocalResidueRouterEnabled=" + vocalResidueRouterEnabled
                    + ", vocalResidueRouterPreset=" + vocalResidueRouterPreset
                    + ", inputGainDbVocal=" + inputGainDbVocal
                    + ", inputGainDbMusic=" + inputGainDbMusic
                    + ", preMixGainDbVocal=" + preMixGainDbVocal
                    + ", preMixGainDbMusic=" + preMixGainDbMusic
                    + ", vocalPresenceEqEnabled=" + vocalPresenceEqEnabled
                    + ", vocalPresenceEqFrequencyHz=" + vocalPresenceEqFrequencyHz
                    + ", vocalPresenceEqGainDb=" + vocalPresenceEqGainDb
                    + ", vocalPresenceEqQ=" + vocalPresenceEqQ
                    + ", vocalSpatialEnabled=" + vocalSpatialEnabled
                    + ", modeMHaasDelaySamples=" + modeMHaasDelaySamples
                    + ", modeMOutputGainDb=" + modeMOutputGainDb
                    + ", modeMCenterGainDb=" + modeMCenterGainDb
                    + ", modeMViperInputGainDb=" + modeMViperInputGainDb
                    + ", modeMViperSideGain=" + modeMViperSideGain
                    + ", modeMHaasQScale=" + modeMHaasQScale
                    + ", modeMReverbRoomScale=" + modeMReverbRoomScale
                    + ", modeMReverbReverberance=" + modeMReverbReverberance
                    + ", modeMReverbPreDelayMs=" + modeMReverbPreDelayMs
                    + ", modeMReverbStereoDepth=" + modeMReverbStereoDepth
                    + ", modeMReverbHfDamping=" + modeMReverbHfDamping
                    + ", modeMViperWetLevel=" + modeMViperWetLevel
                    + ", trueHaasEnabled=" + trueHaasEnabled
                    + ", trueHaasFlipSpacingHz=" + trueHaasFlipSpacingHz
                    + ", trueHaasDelaySamples=" + trueHaasDelaySamples
                    + ", trueHaasParity=" + trueHaasParity
                    + ", trueHaasTransitionFraction=" + trueHaasTransitionFraction
                    + '}';
        }
    }

    /**
     * Rebuilds instances through the Parcel constructor so that testEnvData is restored after the
     * superclass fields.
     */
    public static final Parcelable.Creator<ThreeDLiyinPlusSoundEffect> CREATOR =
            new Parcelable.Creator<ThreeDLiyinPlusSoundEffect>() {
                @Override
                public ThreeDLiyinPlusSoundEffect createFromParcel(Parcel source) {
                    return new ThreeDLiyinPlusSoundEffect(source);
                }

                @Override
                public ThreeDLiyinPlusSoundEffect[] newArray(int size) {
                    return new ThreeDLiyinPlusSoundEffect[size];
                }
            };
}
