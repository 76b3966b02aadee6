/*
 * Controls in-ear monitoring (ear return) and karaoke effects by writing key=value strings through
 * AudioManager.setParameters. The constructor probes the device once, in a fixed order, and stores
 * the first matching back end in mEarReturnType. enableEarReturn, disableEarReturn,
 * setEarbackVolumn, setPlayFeedbackParam and closeKTVDevice all branch on that stored value.
 * Effect settings come from the saved DefaultAudioEffectIndex preference, which each back end maps
 * to its own preset numbering, and from the static reverb, EQ and echo tables. Most parameter
 * writes hold mParamLock, and static fields hold process-wide switches that gate hard and soft ear
 * return.
 */
package com.zaltatro.common.player.kugouplayer;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import com.zaltatro.common.utils.StringUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.vivo.mediatune.KaraokeMediaHelperOld;

import java.util.StringTokenizer;

import app.util8.CommonPrefsUtil;

/**
 * Within this class, mEarReturnType is assigned only by the constructor, so a back end that
 * appears later is not picked up by an existing instance.
 */
public class KTVAudioManager {
	/**
	 * Custom effect modes 0 to 7; each value is a row index into ReverbCustomParams and
	 * EQCustomGain, so a mode outside 0..7 throws ArrayIndexOutOfBoundsException in
	 * setReverbParams and setEQParams.
	 */
	public static final int MODE_CUSTOM_AIRY = 4;
	public static final int MODE_CUSTOM_ATTRACTIVE = 3;
	public static final int MODE_CUSTOM_DISTANT = 5;
	public static final int MODE_CUSTOM_GRAMOPHONE = 7;
	public static final int MODE_CUSTOM_KTV = 1;
	public static final int MODE_CUSTOM_RECSTUDIO = 0;
	public static final int MODE_CUSTOM_WARM = 2;
	public static final int MODE_CUSTOM_3DDRAEMY = 6;
	/**
	 * Back end codes stored in mEarReturnType. setPlayFeedbackParam and closeKTVDevice compare
	 * against the literals 1 and 2, which equal Vivo_Ear_Return and Miui_Ear_Return, so
	 * renumbering these constants means changing those methods too.
	 */
	public static final int Meizu_Ear_Return = 0;
	public static final int Vivo_Ear_Return = 1;
	public static final int Miui_Ear_Return = 2;
	/**
	 * One reverb row per custom mode; setReverbParams sends the six columns in order as room size,
	 * damp, wet, dry, width and gain. For example, mode 1 (MODE_CUSTOM_KTV) sends 5000, 4500,
	 * 1200, 4500, 6500 and 1200.
	 */
	private static final int[][] ReverbCustomParams = {{ 200, 1000, 500, 4500, 1000, 1500}, {5000, 4500, 1200, 4500, 6500, 1200}, 
		{4500, 8192, 1000, 4000, 6500, 1500}, { 2500, 3000, 1500, 4000, 5000, 1500}, 
		{3500, 5500, 1500, 5000, 5500, 1500}, { 4000, 3000, 1000, 2500, 5500, 1200}, 
		{500, 5000, 800, 4500, 3000, 1200}, { 20, 500, 60, 4500, 5000, 1500}};
	/**
	 * Keys written as key=value through AudioManager.setParameters; isKTVMode and isVivoEarReturn
	 * also expect getParameters to echo the same key back before the '=' sign.
	 */
	private static final String KEY_KTV_MODE = "vivo_ktv_mode";
	private static final String KEY_VOL_MIC = "vivo_ktv_volume_mic";
	private static final String KEY_PLAY_SRC = "vivo_ktv_play_source";
	private static final String KEY_MIC_SRC = "vivo_ktv_rec_source";
	private static final String KEY_PRESET = "vivo_ktv_preset_effect";
	private static final String KEY_MIC_TYPE = "vivo_ktv_mic_type";
	private static final String KEY_EXT_SPKR = "vivo_ktv_ext_speaker";
	/**
	 * Reverb preset selector and per-value reverb keys, used by setGramophoneParams and
	 * setReverbParams.
	 */
	private static final String TAG_REVERB = "vivo_ktv_reverb_preset";
	private static final String TAG_RB_ROOMSIZE = "vivo_ktv_rb_roomsize";
	private static final String TAG_RB_DAMP = "vivo_ktv_rb_damp";
	private static final String TAG_RB_WET = "vivo_ktv_rb_wet";
	private static final String TAG_RB_DRY = "vivo_ktv_rb_dry";
	private static final String TAG_RB_WIDTH = "vivo_ktv_rb_width";
	private static final String TAG_RB_GAIN = "vivo_ktv_rb_gain";

	/**
	 * Five mic EQ band keys, each filled by setEQParams from one column of an EQCustomGain row.
	 */
	private static final String TAG_MEQ_BAND_1 = "vivo_ktv_miceq_band1";
	private static final String TAG_MEQ_BAND_2 = "vivo_ktv_miceq_band2";
	private static final String TAG_MEQ_BAND_3 = "vivo_ktv_miceq_band3";
	private static final String TAG_MEQ_BAND_4 = "vivo_ktv_miceq_band4";
	private static final String TAG_MEQ_BAND_5 = "vivo_ktv_miceq_band5";
	

	/**
	 * Echo keys; setReverbParams writes enable=0, and setEchoParams may then switch echo back on
	 * with EchoCustomParams row 0.
	 */
	private static final String TAG_ECHO_ENABLE = "vivo_ktv_echo_enable";
	private static final String TAG_ECHO_GAIN = "vivo_ktv_echo_feedback";
	private static final String TAG_ECHO_DELAY = "vivo_ktv_echo_delay";
	private static final String TAG_ECHO_WET = "vivo_ktv_echo_wet";
	private static final String TAG_ECHO_DRY = "vivo_ktv_echo_dry";
	
	
	private static final int[][] EQCustomGain;
	private static final int[][] EchoCustomParams;
	private KaraokeMediaHelperOld mKaraokeMediaHelper = null;
	private AudioManager mAudioManager = null;
	/**
	 * Serializes parameter writes in the public setters, setPlayFeedbackParam and setCustomMode.
	 * Java monitors are reentrant, so setCustomMode can hold it while setExtSpeakerParam locks it
	 * again.
	 */
	private final Object mParamLock = new Object();
	/**
	 * Created lazily by playSilent and kept after stopSilent, so later enables reuse the same
	 * player.
	 */
	private SlientPlayer mSlientPlayer;
	private Context mContext;
	/**
	 * Stays -1 when no back end is detected. With -1, enable and disable only log an error, and
	 * setPlayFeedbackParam and closeKTVDevice write nothing.
	 */
	int mEarReturnType = -1;
	private int mSamplerate = 0;
	/**
	 * Process-wide values shared by all instances through the static accessors below.
	 * FORCE_CLOSE_EARBACK is read as a code: 1 closes hard ear return, 2 closes soft ear return
	 * and 3 closes both. A FORCE_USE_SAMPLE of 1 also disables soft ear return.
	 */
	public static int RECORDER_PRESET = 0;
	public static int FORCE_CLOSE_EARBACK = 0;
	public static int FORCE_USE_SAMPLE = 0;
	public static int CURRENT_USE_SAMPLE = 0;

	/**
	 * Keys for the Miui_Ear_Return back end; they take enable/disable or numeric values instead of
	 * the vivo_ktv_* keys.
	 */
	private final String MIUI_KARAOKE_ENABLE = "audio_karaoke_enable";
	private final String MIUI_KARAOKE_VOLUME = "audio_karaoke_volume";
	private final String MIUI_KARAOKE_EQ = "audio_karaoke_EQ";
	private final String MIUI_KARAOKE_REVERB = "audio_karaoke_Reverb";
	private final String MIUI_KARAOKE_SUPPORT = "audio_karaoke_support";
	private final String MIUI_KARAOKE_KTVMODE = "audio_karaoke_ktvmode";

	public KTVAudioManager(Context context) {
		this.mContext = context;
		this.mKaraokeMediaHelper = new KaraokeMediaHelperOld(context);
		if (this.mAudioManager == null)
			this.mAudioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
		// If getSystemService returns null, the constructor returns before probing, which leaves
		// mEarReturnType at -1.
		if (this.mAudioManager == null)
			return;
		// Probe order decides the back end when several checks could pass: the ears_back check
		// wins over isVivoEarReturn, which wins over isMiuiEarReturn.
		if (isMeizuEarReturn())
			this.mEarReturnType = Meizu_Ear_Return;
		else if (isVivoEarReturn())
			this.mEarReturnType = Vivo_Ear_Return;
		else if (isMiuiEarReturn())
			this.mEarReturnType = Miui_Ear_Return;

	}

	private void disableMeizuEarReturn() {
		// Here and in most methods below, a non-null SwordSwitches.switches5 together with an
		// isSupported result from SwordProxy ends the method before its own body runs.
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 442944272660010L).isSupported)
			return;

		setParameters("ears_back=off");
	}

	private void disableMiuiEarReturn() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 443060236778541L).isSupported)
			return;

		// Turns off the feedback key first, then the karaoke mode itself, which is the reverse of
		// the order in enableMiuiEarReturn.
		this.setPlayFeedbackParam(0);
		this.closeKTVDevice();
	}

	private void disableVivoEarReturn() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 443055941811244L).isSupported)
			return;

		// Undoes enableVivoEarReturn: feedback goes off, KTV mode goes off, and the silent player
		// is stopped last.
		this.setPlayFeedbackParam(0);
		this.closeKTVDevice();
		this.stopSilent();
	}

	private void enableMeizuEarReturn() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 442939977692713L).isSupported)
			return;

		setParameters("ears_back=on");
	}

	private void enableMiuiEarReturn() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 443000107235375L).isSupported)
			return;

		int miuiVol = 0;
		// Maps the saved RecordVolume onto the level for setMiuiVolumn using integer division. A
		// stored 3 gives (5 + 3) * 15 / 10 = 12, and a stored 0 gives 75 / 10 = 7. Without the
		// preference, the level is 3.
		if (CommonPrefsUtil.contains("RecordVolume"))
			miuiVol = (5 + CommonPrefsUtil.getInt("RecordVolume", 0)) * 15 / 10;
		else
			miuiVol = 3;
		// Karaoke mode is enabled before volume, EQ, feedback and reverb are written.
		// setMiuiReverb may write nothing, which leaves the previous reverb in place.
		this.mAudioManager.setParameters(MIUI_KARAOKE_KTVMODE + "=enable");
		setMiuiVolumn(miuiVol);
		this.mAudioManager.setParameters(MIUI_KARAOKE_EQ + "=0");
		setPlayFeedbackParam(1);
		setMiuiReverb();
	}

	private void enableVivoEarReturn() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 443017287105067L).isSupported)
			return;

		// KTV mode is switched on before the effect and volume keys are written. setCustomMode
		// then applies reverb, EQ and echo from the saved effect index, and the mic source is set
		// to 0.
		openKTVDevice();
		setCustomMode();
		setPlayFeedbackParam(1);
		setMicVolParam();
		setVoiceOutParam(0);

		// Starts the silent player after all parameters are in place; disableVivoEarReturn stops
		// it.
		playSilent();
	}

	/**
	 * Returns whether KTV mode reads back as on and logs when it does not; setPreModeParam uses
	 * the result to skip writing the preset.
	 */
	private boolean enforceKTVMode() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 442970042464296L);
			if (result.isSupported)
				return (Boolean) result.result;
		}

		if (!isKTVMode()) {
			Log.d("KaraokeMediaHelper", "KTV Mode switch is not open!");
			return false;
		}
		return true;
	}

	/**
	 * The static accessors read or replace the process-wide fields directly; their proxy check
	 * passes null because there is no instance.
	 */
	public static int getCurrentUseSample() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 442927092790318L);
			if (result.isSupported)
				return (Integer) result.result;
		}

		return CURRENT_USE_SAMPLE;
	}

	public static int getForceUseSample() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 442909912921130L);
			if (result.isSupported)
				return (Integer) result.result;
		}

		return FORCE_USE_SAMPLE;
	}

	public static int getRecorderPreset() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 442914207888427L);
			if (result.isSupported)
				return (Integer) result.result;
		}

		return RECORDER_PRESET;
	}

	/**
	 * Matches the manufacturer or model case-insensitively against the whole literal, unlike
	 * isVivoPhone, which accepts any value containing its literal.
	 */
	public static boolean isHuaweiPhone() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 443098891484718L);
			if (result.isSupported)
				return (Boolean) result.result;
		}

		String model = Build.MODEL;
		String manufacturer = Build.MANUFACTURER;
		return (manufacturer != null && manufacturer.equalsIgnoreCase("HUAWEI"))
				|| (model != null && model.equalsIgnoreCase("HUAWEI"));
	}

	private boolean isKTVMode() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 442974337431593L);
			if (result.isSupported)
				return (Boolean) result.result;
		}

		// When the mode is on, the reply is expected to read vivo_ktv_mode=1. A reply that does
		// not split into exactly two '='-separated tokens is logged and treated as off. A value
		// that is not an integer makes parseInt throw NumberFormatException.
		String str = this.mAudioManager.getParameters(KEY_KTV_MODE);
		Log.v("KaraokeMediaHelper", "isKTVMode: result = " + str);
		StringTokenizer tokenizer = new StringTokenizer(str, "=");
		if (tokenizer.countTokens() != 2) {
			Log.e("KaraokeMediaHelper", "isKTVMode: malformated string " + str);
		} else if (tokenizer.nextToken().equals(KEY_KTV_MODE)
				&& Integer.parseInt(tokenizer.nextToken()) == 1) {
			return true;
		}
		return false;
	}

	private boolean isSupportHardEarback() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 443090301550124L);
			if (result.isSupported)
				return (Boolean) result.result;
		}

		// Returns false only for the two listed models, compared case-insensitively, and true for
		// every other model.
		String model = Build.MODEL;
		if ("vivo X5L".equalsIgnoreCase(model))
			return false;
		return !"vivo X5MAX+".equalsIgnoreCase(model);
	}
	public static boolean isVivoPhone(){
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 442948567627307L);
			if (result.isSupported)
				return (Boolean) result.result;
		}

		// Compares case-sensitively after trim, so a manufacturer or model reported only in upper
		// case does not match.
		boolean bool = false;
		String model = android.os.Build.MODEL;
		String manufacturer = android.os.Build.MANUFACTURER;
		if ((manufacturer != null && manufacturer.trim().contains("vivo")) || 
				(model != null && model.trim().contains("vivo")))
			bool = true;
			
		return bool;
	}
	private void openKTVDevice() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 442961452529198L).isSupported)
			return;

		// Writes the value that isKTVMode and enforceKTVMode read back; closeKTVDevice writes 0
		// for the same key.
		this.mAudioManager.setParameters(KEY_KTV_MODE + "=1");
	}

	private void playSilent() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 443021582072364L).isSupported)
			return;

		// Creates the player on first use and plays only when it is not already playing, so
		// repeated enables do not restart it.
		if (mSlientPlayer == null) {
			mSlientPlayer = new SlientPlayer();
		}
		if (!mSlientPlayer.isPlaying()) {
			mSlientPlayer.play();
		}
	}

	public static void setCurrentUseSample(int sample) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(sample, null, 442922797823021L).isSupported)
			return;

		CURRENT_USE_SAMPLE = sample;
	}

	private void setEQParams(int mode) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(mode, this, 443047351876650L).isSupported)
			return;

		// Each band gets its table gain plus the offset. For mode 3, the row {3, 2, 0, 0, 2} is
		// sent as 11, 10, 8, 8 and 10.
		int i = 8 + EQCustomGain[mode][0];
		this.mAudioManager.setParameters(TAG_MEQ_BAND_1 + "=" + i);
		int j = 8 + EQCustomGain[mode][1];
		this.mAudioManager.setParameters(TAG_MEQ_BAND_2 + "=" + j);
		int k = 8 + EQCustomGain[mode][2];
		this.mAudioManager.setParameters(TAG_MEQ_BAND_3 + "=" + k);
		int l = 8 + EQCustomGain[mode][3];
		this.mAudioManager.setParameters(TAG_MEQ_BAND_4 + "=" + l);
		int n = 8 + EQCustomGain[mode][4];
		this.mAudioManager.setParameters(TAG_MEQ_BAND_5 + "=" + n);
	}

	private void setEchoParams(int mode) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(mode, this, 443051646843947L).isSupported)
			return;

		// Only mode 4 (MODE_CUSTOM_AIRY) turns echo on, using the single EchoCustomParams row.
		// Every other mode keeps the echo disable that setReverbParams wrote earlier.
		if (mode == 4) {
			this.mAudioManager.setParameters(TAG_ECHO_ENABLE + "=1");
			// This value and the next three are columns 0 to 3 of that row: 3200, 150, 1500 and
			// 2000.
			this.mAudioManager.setParameters(TAG_ECHO_GAIN + "=" + EchoCustomParams[0][0]);
			this.mAudioManager.setParameters(TAG_ECHO_DELAY + "=" + EchoCustomParams[0][1]); // 延迟时长
			this.mAudioManager.setParameters(TAG_ECHO_WET + "=" + EchoCustomParams[0][2]); // 回声大小
			this.mAudioManager.setParameters(TAG_ECHO_DRY + "=" + EchoCustomParams[0][3]); // 原声大小
		} 
	}

	public static void setForceCloseEarback(int value) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(value, null, 442901322986536L).isSupported)
			return;

		FORCE_CLOSE_EARBACK = value;
	}

	public static void setForceUseSample(int value) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(value, null, 442905617953833L).isSupported)
			return;

		FORCE_USE_SAMPLE = value;
	}

	private void setGramophoneParams(int mode) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(mode, this, 443038761942056L).isSupported)
			return;

		// Mode 7 (MODE_CUSTOM_GRAMOPHONE) selects reverb preset 4, and every other mode selects 0.
		// The mapping in setCustomMode never yields 7, so calls from there always send 0.
		if (mode == 7) {
			this.mAudioManager.setParameters(TAG_REVERB + "=" + 4);
		} else {
			this.mAudioManager.setParameters(TAG_REVERB + "=" + 0);
		}
	}

	private void setMiuiVolumn(int volume) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(volume, this, 443004402203176L).isSupported)
			return;

		this.mAudioManager.setParameters(MIUI_KARAOKE_VOLUME + "=" + volume);
	}

	public void setMicVolParam() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 442982927366187L).isSupported)
			return;

		// Uses the same formula as enableMiuiEarReturn: a stored RecordVolume of 1 gives 15 * 6 /
		// 10 = 9, and no stored value gives 3. Nothing is written if mAudioManager is null.
		synchronized (this.mParamLock) {
			if (this.mAudioManager != null) {
				int volValue = 3;
				if (CommonPrefsUtil.contains("RecordVolume"))
					volValue = 15 * (5 + CommonPrefsUtil.getInt("RecordVolume", 0)) / 10;
				this.mAudioManager.setParameters(KEY_VOL_MIC + "=" + volValue);
			}
		}
	}

	/**
	 * Writes the caller's level unchanged; setEarbackVolumn passes values already scaled to 0..15
	 * for inputs 0..100.
	 */
	public void setMicVolParam(int volume) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(volume, this, 442987222333484L).isSupported)
			return;

		synchronized (this.mParamLock) {
			if (this.mAudioManager != null)
				this.mAudioManager.setParameters(KEY_VOL_MIC + "=" + volume);
		}
	}

	/**
	 * Unlike the other writers, this one logs when AudioManager is missing; the ears_back toggles
	 * go through it.
	 */
	private void setParameters(String keyValuePairs) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(keyValuePairs, this, 442931387757615L).isSupported)
			return;

		if (this.mAudioManager == null) {
			Log.e("KaraokeSupportWrapper", "Error: cannot get AudioManager service!");
			return;
		}
		this.mAudioManager.setParameters(keyValuePairs);
	}

	private void setPlayFeedbackParam(int value) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(value, this, 442978632398890L).isSupported)
			return;

		synchronized (this.mParamLock) {
			if (this.mAudioManager != null) {
				// Chooses the key by back end: type 1 writes vivo_ktv_play_source, type 2 writes
				// audio_karaoke_enable, and any other type, including 0 or -1, writes nothing.
				if (this.mEarReturnType == 1) {
					this.mAudioManager.setParameters(KEY_PLAY_SRC + "=" + value);
				} else if (this.mEarReturnType == 2) {
					this.mAudioManager.setParameters(MIUI_KARAOKE_ENABLE + "=" + value);
				}
			}
		}
	}

	public static void setRecorderPreset(int preset) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(preset, null, 442918502855724L).isSupported)
			return;

		RECORDER_PRESET = preset;
	}

	private void setReverbParams(int mode) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(mode, this, 443043056909353L).isSupported)
			return;

		// Writes the six reverb columns from the mode's row.
		this.mAudioManager.setParameters(TAG_RB_ROOMSIZE + "=" + ReverbCustomParams[mode][0]);
		this.mAudioManager.setParameters(TAG_RB_DAMP + "=" + ReverbCustomParams[mode][1]);
		this.mAudioManager.setParameters(TAG_RB_WET + "=" + ReverbCustomParams[mode][2]);
		this.mAudioManager.setParameters(TAG_RB_DRY + "=" + ReverbCustomParams[mode][3]);
		this.mAudioManager.setParameters(TAG_RB_WIDTH + "=" + ReverbCustomParams[mode][4]);
		this.mAudioManager.setParameters(TAG_RB_GAIN + "=" + ReverbCustomParams[mode][5]);

		// Forcing echo off here is why setCustomMode calls setEchoParams after setReverbParams;
		// with the order reversed, mode 4 would lose its echo.
		this.mAudioManager.setParameters(TAG_ECHO_ENABLE + "=0");
	}

	private void stopSilent() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 443025877039661L).isSupported)
			return;

		// Stops the player only if it exists and is playing; the instance is kept for reuse.
		if ((this.mSlientPlayer != null) && (this.mSlientPlayer.isPlaying()))
			this.mSlientPlayer.stop();
	}

	public void closeKTVDevice() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 442965747496495L).isSupported)
			return;

		// Uses the same type dispatch as setPlayFeedbackParam, so types 0 and -1 write nothing.
		if (this.mEarReturnType == 1) {
			this.mAudioManager.setParameters(KEY_KTV_MODE + "=0");
		} else if (this.mEarReturnType == 2) {
			this.mAudioManager.setParameters(MIUI_KARAOKE_KTVMODE + "=disable");
		}
	}

	public void disableEarReturn() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 443077416648233L).isSupported)
			return;

		// Dispatches on the detected back end; the error line below is logged for every type other
		// than 0 and 1.
		if (this.mEarReturnType == Meizu_Ear_Return)
			disableMeizuEarReturn();
		else if (this.mEarReturnType == Vivo_Ear_Return)
			disableVivoEarReturn();
		else {
			if (this.mEarReturnType == Miui_Ear_Return)
				disableMiuiEarReturn();
			Log.e("KugouPlayer", "can't support ear return! ");
		}
	}

	public void enableEarReturn() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 443068826713135L).isSupported)
			return;

		if (this.mEarReturnType == Meizu_Ear_Return)
			enableMeizuEarReturn();
		else if (this.mEarReturnType == Vivo_Ear_Return)
			enableVivoEarReturn();
		else if (this.mEarReturnType == Miui_Ear_Return)
			enableMiuiEarReturn();
		else {
			Log.e("KugouPlayer", "can't support ear return! ");
		}
	}

	public int getEarReturnType() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 443064531745838L);
			if (result.isSupported)
				return (Integer) result.result;
		}

		return this.mEarReturnType;
	}

	/**
	 * True when FORCE_CLOSE_EARBACK is 1 or 3; the values 0 and 2 keep hard ear return open.
	 */
	public boolean isCloseHardEarback() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 443094596517421L);
			if (result.isSupported)
				return (Boolean) result.result;
		}

		if ((FORCE_CLOSE_EARBACK == 1) || (FORCE_CLOSE_EARBACK == 3))
			return true;
		return false;
	}

	public boolean isEnableHardEarback() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 443086006582827L);
			if (result.isSupported)
				return (Boolean) result.result;
		}

		// True if the ears_back check, isVivoEarReturn or isMiuiEarReturn passes; HwAudioHelper
		// decides only when all three fail. These probes query AudioManager again instead of
		// reading mEarReturnType.
		boolean bool = true;
		if (!isMeizuEarReturn())
			if (!isVivoEarReturn())
				if (!isMiuiEarReturn()) {
					if (!HwAudioHelper.getInstance().isSupportHuweiEarback())
						bool = false;
				} else
					return bool;
		return bool;
	}

	public boolean isEnableSoftEarback() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 443081711615530L);
			if (result.isSupported)
				return (Boolean) result.result;
		}

		boolean bool = true;
		String deviceName = Build.MODEL;
		String brand = Build.BRAND;
		String board = Build.BOARD;

		// Three independent checks can each clear the result: a FORCE_CLOSE_EARBACK of 2 or 3, the
		// listed brand and model pairs, and a FORCE_USE_SAMPLE of 1. If none applies, the result
		// stays true.
		if ((FORCE_CLOSE_EARBACK == 2) || (FORCE_CLOSE_EARBACK == 3))
			bool = false;
		// All three Build fields must be non-null before the device list is consulted; the first
		// brand literal is compared case-sensitively, and the rest ignore case.
		if ((deviceName != null) && (brand != null) && (board != null)) {
			if ((brand.equals("Meitu")) || ((brand).equalsIgnoreCase("Meizu") && 
					((deviceName).equalsIgnoreCase("M5 Note") || 
					(deviceName).equalsIgnoreCase("M6 Note")))) {
				bool = false;
			}
		}
		if (FORCE_USE_SAMPLE == 1) {
			bool = false;
		}
		return bool;
	}

	public boolean isMeizuEarReturn() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 442935682725416L);
			if (result.isSupported)
				return (Boolean) result.result;
		}

		if (this.mAudioManager == null) {
			Log.e("KaraokeSupportWrapper", "Error: cannot get AudioManager service!");
			return false;
		}

		// Accepts only a reply that StringUtils2.toInt turns into 1, with -1 passed as its second
		// argument. An empty reply is rejected before conversion.
		String str = this.mAudioManager.getParameters("ears_back");
		if ((!"".equals(str)) && (1 == StringUtils2.toInt(str, -1))) {
			return true;
		}
		return false;
	}

	public boolean isMiuiEarReturn() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 442957157561901L);
			if (result.isSupported)
				return (Boolean) result.result;
		}

		boolean bool;
		String deviceName = Build.MODEL;
		String manufacturer = Build.MANUFACTURER;

		// Queries audio_karaoke_support only when the trimmed manufacturer or model equals the
		// literal, ignoring case. Support counts as present when the reply contains the substring
		// true.
		if (((manufacturer != null) && (manufacturer.trim().equalsIgnoreCase("Xiaomi")))
				|| ((deviceName != null) && (deviceName.trim().equalsIgnoreCase("Xiaomi")))) {
			String param = this.mAudioManager.getParameters(MIUI_KARAOKE_SUPPORT);
			bool = param.contains("true");
		} else {
			return false;
		}
		return bool;
	}

	public boolean isVivoEarReturn() {
		boolean bool = false;

		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 442952862594604L);
			if (result.isSupported)
				return (Boolean) result.result;
		}

		// Requires isVivoPhone first, then a vivo_ktv_mic_type reply of exactly two '=' tokens
		// that starts with the same key. Mic type 0 or 1 passes, so vivo_ktv_mic_type=0 gives true
		// and vivo_ktv_mic_type=2 gives false. A non-integer value makes parseInt throw.
		if (!isVivoPhone()) {
			return false;
		}

		String str = this.mAudioManager.getParameters(KEY_MIC_TYPE);
		StringTokenizer tokenizer = new StringTokenizer(str, "=");
		if (tokenizer.countTokens() != 2)
			return false;
		if (tokenizer.nextToken().equals(KEY_MIC_TYPE)) {
			int j = Integer.parseInt(tokenizer.nextToken());
			if ((j == 1) || (j == 0)) {
				bool = true;
			}
		}
		return bool;
	}

	public void setCustomMode() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 443030172006958L).isSupported) {
			return;
		}

		// Maps the saved effect index (default 2) to a custom mode: 0 and 1 become 0, 2 becomes 1,
		// 3 stays 3, 4 becomes 5, 5 becomes 4, and anything else becomes 0. The default therefore
		// applies MODE_CUSTOM_KTV.
		int i = CommonPrefsUtil.getInt("DefaultAudioEffectIndex", 2);
		switch (i) {
		case 0:
		case 1:
			i = 0;
			break;

		case 2:
			i = 1;
			break;

		case 3:
			i = 3;
			break;

		case 4:
			i = 5;
			break;

		case 5:
			i = 4;
			break;

		default:
			i = 0;
			break;
		}
		// All effect writes happen under one lock hold in this order: external speaker off, reverb
		// preset, reverb values (which turn echo off), EQ, then echo. For index 4, mode 5 sends EQ
		// bands 10, 10, 10, 8 and 8.
		synchronized (this.mParamLock) {
			setExtSpeakerParam(0);
			setGramophoneParams(i);
			setReverbParams(i);
			setEQParams(i);
			setEchoParams(i);
		}
	}

	public void setEarbackVolumn(int volume) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(volume, this, 443073121680936L).isSupported) {
			return;
		}
		// Type 0 returns without change. Types 1 and 2 scale 0..100 to 0..15 and truncate: 60
		// gives 9, 33 gives 4.95 and so 4, and 100 gives 15.
		if (this.mEarReturnType == Meizu_Ear_Return) {
			return;
		}
		if (this.mEarReturnType == Vivo_Ear_Return) {
			setMicVolParam((int) (volume / 100.0F * 15.0F));
		} else {
			if (this.mEarReturnType == Miui_Ear_Return) {
				setMiuiVolumn((int) (volume / 100.0F * 15.0F));
			}
			Log.e("KugouPlayer", "can't support ear return! ");
		}
	}

	/**
	 * Writes vivo_ktv_ext_speaker; setCustomMode always passes 0.
	 */
	public void setExtSpeakerParam(int value) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(value, this, 443034466974255L).isSupported) {
			return;
		}
		synchronized (this.mParamLock) {
			if (this.mAudioManager != null)
				this.mAudioManager.setParameters(KEY_EXT_SPKR + "=" + value);
		}
	}

	public void setHuweiReverb() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 443012992137770L).isSupported) {
			return;
		}

		// Maps the effect index to HwAudioHelper's numbering: 0 and 1 give 1, 2 gives 2, 3 gives
		// 3, 4 and 5 give 4, and anything else gives 0. The switch always overwrites the initial
		// 2.
		int i = 2;
		int j = CommonPrefsUtil.getInt("DefaultAudioEffectIndex", 2);
		switch (j) {
		case 0:
		case 1:
			i = 1;
			break;

		case 2:
			i = 2;
			break;

		case 3:
			i = 3;
			break;

		case 4:
		case 5:
			i = 4;
			break;

		default:
			i = 0;
			break;
		}
		HwAudioHelper.getInstance().setParameterAudioEffect(i);
	}

	public void setMiuiReverb() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 443008697170473L).isSupported) {
			return;
		}

		// Maps 0 and 1 to 0, 2 to 1, 3 to 2, 4 and 5 to 3, and anything else to 0.
		int i = 2;
		int j = CommonPrefsUtil.getInt("DefaultAudioEffectIndex", 2);
		switch (j)
		{
		case 0:
		case 1:
			i = 0;
			break;

		case 2:
			i = 1;
			break;

		case 3:
			i = 2;
			break;

		case 4:
		case 5:
			i = 3;
			break;

		default:
			i = 0;
			break;
		}

		// Only levels 1 to 3 are written, so index 0, index 1 or an unknown index writes nothing
		// and keeps the current reverb value.
		if ((i > 0) && (i <= 3))
			this.mAudioManager.setParameters("audio_karaoke_Reverb=" + i);
	}

	public void setPreModeParam(int preset) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(preset, this, 442995812268078L).isSupported) {
			return;
		}
		// Writes the preset only while KTV mode reads back as on, so openKTVDevice must run first;
		// otherwise the call only logs and returns.
		if (!enforceKTVMode())
			return;
		synchronized (this.mParamLock) {
			if (this.mAudioManager != null)
				this.mAudioManager.setParameters(KEY_PRESET + "=" + preset);
		}
	}

	/**
	 * Writes the mic source key; enableVivoEarReturn passes 0.
	 */
	public void setVoiceOutParam(int source) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(source, this, 442991517300781L).isSupported) {
			return;
		}
		synchronized (this.mParamLock) {
			if (this.mAudioManager != null)
				this.mAudioManager.setParameters(KEY_MIC_SRC + "=" + source);
		}
	}

	static {
		// Mic EQ band gains per custom mode; each value is sent with an offset of 8
		EQCustomGain = new int[][]{{ 0, 0, 0, 2, 2}, { 0, 0, 0, 0, 0}, { 3, 4, 2, 0, -3}, { 3, 2, 0, 0, 2},
				{ 3, 2, 0, -1, -3}, { 2, 2, 2, 0, 0}, { 5, 2, -2, 1, 3}, { -2, 0, 1, 2, 1}};
		// A single echo row, used only for mode 4 by setEchoParams, whose columns are gain, delay,
		// wet and dry.
		EchoCustomParams = new int[][]{{3200, 150, 1500, 2000}};
	}
}
