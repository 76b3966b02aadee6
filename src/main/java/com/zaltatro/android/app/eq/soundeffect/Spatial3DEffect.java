/*
 * Drives a spatial 3D sound effect on top of the shared Viper effect base, choosing between two
 * engines. A packed int setting holds mode, speed and distance in separate bytes. The static
 * helpers pack and unpack that setting and map it to a loop or star XML file under the save path
 * of official effect entry -18. When ViperEffectUtils.isLowStrategy() is true, enable and disable
 * load or clear a bundled VPF file in private storage through the player manager; otherwise they
 * toggle the ViPER creative core and hand it the XML file chosen from the stored setting. Each
 * method except the constructors first consults SwordProxy when SwordSwitches.switches3 is
 * non-null, and returns the proxy's result in place of its own body whenever the proxy reports
 * support.
 */
package com.zaltatro.android.app.eq.soundeffect;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.android.app.eq.datasource.ViperSharedPreference;
import com.zaltatro.android.app.eq.entity.ViperCurrAttribute;
import com.zaltatro.android.app.eq.entity.ViperEffectUtils;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.logging.Logger2;

import java.io.File;

import app.user.CommonEnvManager;

import org.json.JSONObject;

import app.context2.AppState;

import app.eq.download.ViperDownloadManager;

import app.vip2.Fee3DEffectHelper;

import app.audio2.HiFiLiveSwitch;

public class Spatial3DEffect extends ViperSoundEffect implements DownloadableSoundEffect {


	/**
	 * Speed levels 0 to 4, stored in bits 8 to 15 of a packed setting and mapped to a loop file by
	 * getSpeedFile.
	 */
	@IntDef(value = {Speed.SLOW_MORE, Speed.SLOW, Speed.NORMAL, Speed.FAST, Speed.FAST_MORE})
	public @interface Speed {
		int SLOW_MORE = 0;
		int SLOW = 1;
		int NORMAL  = 2;
		int FAST = 3;
		int FAST_MORE = 4;
	}

	/**
	 * Distance levels 0 to 4, stored in the low byte of a packed setting and mapped to a star file
	 * by getDistanceFile.
	 */
	@IntDef(value = {Distance.NEAR_MORE, Distance.NEAR, Distance.NORMAL, Distance.FAR, Distance.FAR_MORE})
	public @interface Distance {
		int NEAR_MORE = 0;
		int NEAR = 1;
		int NORMAL  = 2;
		int FAR = 3;
		int FAR_MORE = 4;
	}

	/**
	 * Mode is stored in bits 16 to 23. getConfigFile picks the speed file for BALL_SURROUND and
	 * the distance file for BAND. It uses the NORMAL speed file for NONE or any other value.
	 */
	@IntDef(value = {Mode.NONE, Mode.BALL_SURROUND, Mode.BAND})
	public @interface Mode {
		int NONE = 0;
		int BALL_SURROUND = 1;
		int BAND = 2;
	}

	private static final String TAG = "Spatial3DEffect";

	public static final int DEFAULT_SETTING = 66050;

	/**
	 * File name of the bundled low-end preset, appended to the private files directory below. That
	 * path is built once when the class loads, so AppState.getContext() must already be available
	 * by then.
	 */
	public static final String SPATIAL_3D_LOWER_VPF ="3d_spatial_lower.vpf";

	// 低端机使用的vpf保存在私有目录下
	private static final String PRESET_VPF_FILEPATH_LOWER = AppState.getContext().getFilesDir() + "/viper/files/" + SPATIAL_3D_LOWER_VPF;


	/**
	 * Rebuilds instances through the Parcel constructor, so the parent decides what is read from
	 * the parcel.
	 */
	public static final Parcelable.Creator<Spatial3DEffect> CREATOR = new Parcelable.Creator<Spatial3DEffect>() {
		@Override
		public Spatial3DEffect createFromParcel(Parcel in) {
			if (SwordSwitches.switches3 != null) {
				SwordProxyResult proxy = SwordProxy.proxy1Arg(in, this, 243443041860120L);
				if (proxy.isSupported)
					return (Spatial3DEffect) proxy.result;
			}
			return new Spatial3DEffect(in);
		}

		@Override
		public Spatial3DEffect[] newArray(int size) {
			if (SwordSwitches.switches3 != null) {
				SwordProxyResult proxy = SwordProxy.proxy1Arg(Integer.valueOf(size), this, 243447336827417L);
				if (proxy.isSupported)
					return (Spatial3DEffect[]) proxy.result;
			}
			return new Spatial3DEffect[size];
		}
	};

	/**
	 * Packs three fields into one int: mode in bits 16 to 23, speed in bits 8 to 15 and distance
	 * in bits 0 to 7. For example, createSetting(1, 3, 0) is 65536 | 768 | 0 = 66304. Arguments
	 * are not masked, so each must fit in eight bits or it overlaps the neighbouring field.
	 */
	public static int createSetting(@Mode int effect, @Speed int speed, @Distance int distance) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxy = SwordProxy.proxy3Arg(Integer.valueOf(effect), Integer.valueOf(speed), Integer.valueOf(distance), null, 243142394144794L);
			if (proxy.isSupported)
				return ((Integer) proxy.result).intValue();
		}
		return effect << 16 | speed << 8 | distance;
	}

	/**
	 * Returns the low byte, so createSetting(2, 0, 4), which is 131076, gives 4.
	 */
	public static int getDistance(@IntRange(from = Integer.MIN_VALUE) int setting) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxy = SwordProxy.proxy1Arg(Integer.valueOf(setting), null, 243155279046685L);
			if (proxy.isSupported)
				return ((Integer) proxy.result).intValue();
		}
		return setting & 0xFF;
	}

	/**
	 * Reads the stored packed setting; enable reads the same preference directly rather than
	 * through this method.
	 */
	public static int getSetting() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 243138099177497L);
			if (proxy.isSupported)
				return ((Integer) proxy.result).intValue();
		}
		return ViperSharedPreference.getInstance().getSpatial3dSetting();
	}

	/**
	 * Masks bits 8 to 15 and shifts them down, giving a value from 0 to 255; 66304 yields 3.
	 */
	public static int getSpeed(@IntRange(from = Integer.MIN_VALUE) int setting) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxy = SwordProxy.proxy1Arg(Integer.valueOf(setting), null, 243150984079388L);
			if (proxy.isSupported)
				return ((Integer) proxy.result).intValue();
		}
		return (setting & 0xFF00) >> 8;
	}

	/**
	 * Masks bits 16 to 23 and shifts them down, so bits above 23 are ignored; 66304 yields 1.
	 */
	public static int getMode(@IntRange(from = Integer.MIN_VALUE) int setting) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxy = SwordProxy.proxy1Arg(Integer.valueOf(setting), null, 243146689112091L);
			if (proxy.isSupported)
				return ((Integer) proxy.result).intValue();
		}
		return (setting & 0xFF0000) >> 16;
	}

	/**
	 * Packs the three values and defers to the int overload, so both overloads choose files the
	 * same way.
	 */
	public static String getConfigFile(@Mode int mode, @Speed int speed, @Distance int distance) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxy = SwordProxy.proxy3Arg(Integer.valueOf(mode), Integer.valueOf(speed), Integer.valueOf(distance), null, 243159574013982L);
			if (proxy.isSupported)
				return (String) proxy.result;
		}
		int settings = createSetting(mode, speed, distance);
		return getConfigFile(settings);
	}

	/**
	 * Looks up official entry -18 on each call and builds a path under its save directory without
	 * requiring the file to exist. Tracing 66304 gives mode 1 and speed 3, so the result is
	 * loop-8S.xml. Tracing 131076 gives mode 2 and distance 4, so the result is star-HH.xml.
	 */
	public static String getConfigFile(@IntRange(from = Integer.MIN_VALUE) int setting) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxy = SwordProxy.proxy1Arg(Integer.valueOf(setting), null, 243163868981279L);
			if (proxy.isSupported)
				return (String) proxy.result;
		}
		int mode = getMode(setting);
		ViperEffectUtils.OfficialEffectInfo effectInfo = ViperEffectUtils.getOfficialEffectInfo(-18);
		String path = effectInfo.getSavePath();
		if (mode == 1)
			return getSpeedFile(path, getSpeed(setting));
		if (mode == 2)
			return getDistanceFile(path, getDistance(setting));
		// Mode NONE and unknown modes fall back to the NORMAL speed file and ignore the stored
		// speed and distance.
		return getSpeedFile(path, 2);
	}

	/**
	 * Maps a distance level to star-<name>.xml in dir; for example, FAR becomes star-MH.xml, and
	 * out-of-range values use the NORMAL name. The absolute path is returned whether or not the
	 * file exists; existence only appears in the debug log.
	 */
	@NonNull
	private static String getDistanceFile(String dir, @Distance int distance) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxy = SwordProxy.proxy2Arg(dir, Integer.valueOf(distance), null, 243172458916377L);
			if (proxy.isSupported)
				return (String) proxy.result;
		}
		String name;
		switch (distance) {
			case Distance.NEAR_MORE:
				name = "LL";
				break;
			case Distance.NEAR:
				name = "LM";
				break;
			case Distance.NORMAL:
				name = "MM";
				break;
			case Distance.FAR:
				name = "MH";
				break;
			case Distance.FAR_MORE:
				name = "HH";
				break;
			default:
				name = "MM";
				break;
		}
		String filename = String.format("star-%s.xml", new Object[] { name });
		File file = new File(dir, filename);
		if (DebugLog.anyLogEnabled)
			DebugLog.logDebugFormat("Spatial3DEffect", "getDistanceFile: [distance %s, exits %s, file %s]",
					Integer.valueOf(distance), Boolean.valueOf(file.exists()), file);
		return file.getAbsolutePath();
	}

	/**
	 * Maps a speed level to loop-<name>.xml in dir; for example, FAST becomes loop-8S.xml. Like
	 * getDistanceFile, it returns the path without requiring the file to exist.
	 */
	@NonNull
	public static String getSpeedFile(String dir, @Speed int speed) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxy = SwordProxy.proxy2Arg(dir, Integer.valueOf(speed), null, 243168163949080L);
			if (proxy.isSupported)
				return (String) proxy.result;
		}
		String name;
		switch (speed) {
			case Speed.SLOW_MORE:
				name = "15S";
				break;
			case Speed.SLOW:
				name = "12S";
				break;
			case Speed.FAST:
				name = "8S";
				break;
			case Speed.FAST_MORE:
				name = "5S";
				break;
			case Speed.NORMAL:
				name = "10S";
				break;
			default:
				name = "10s";
				break;
		}
		String filename = String.format("loop-%s.xml", new Object[] { name });
		File file = new File(dir, filename);
		if (DebugLog.anyLogEnabled)
			DebugLog.logDebugFormat("Spatial3DEffect", "getSpeedFile: [speed %s, exits %s, file %s]",
					Integer.valueOf(speed), Boolean.valueOf(file.exists()), file);
		return file.getAbsolutePath();
	}


	/**
	 * Each constructor only passes its source to the parent; this class declares no instance
	 * fields of its own.
	 */
	public Spatial3DEffect(Parcel in) {
		super(in);
	}

	public Spatial3DEffect(ViperCurrAttribute attr) {
		super(attr);
	}

	public Spatial3DEffect(JSONObject json) {
		super(json);
	}

	/**
	 * Loads a VPF preset into the player's effect engine, or turns that engine off. A null,
	 * missing or non-regular file takes the else branch, which is how disable clears the low-end
	 * effect by passing null.
	 */
	private void setVpfParams(File vpfFile) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(vpfFile, this, 243099444471320L).isSupported)
			return;
		if (DebugLog.anyLogEnabled)
			DebugLog.logDebugFormat("Spatial3DEffect", "setVpfParams: [vpfFile %s] ", vpfFile);
		if (vpfFile != null && vpfFile.isFile() && vpfFile.exists()) {
			// The controller is enabled and reset before the preset path is set, so the path is
			// the last thing applied.
			playerManager.setEffectEnabled2(true);
			playerManager.resetEffectController();
			String vpfPath = vpfFile.getAbsolutePath();
			playerManager.setEffectParam(vpfPath, null, 8);
			PlayerLogger.logSimple("player_viper", "Spatial3DEffect setVpfParams  vpfPath" + vpfPath + ", size=" + vpfFile.length());
		} else {
			PlayerLogger.logSimple("player_viper", "Spatial3DEffect setVpfParams  null");
			playerManager.resetEffectController();
			playerManager.setEffectEnabled2(false);
		}
	}

	@Override
	public boolean canUse() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 243133804210200L);
			if (proxy.isSupported)
				return ((Boolean) proxy.result).booleanValue();
		}
		if (DebugLog.anyLogEnabled)
			Logger2.logFormat("player_viper", "Spatial3DEffect getPrivilege %s, isSuperSvip %s, isLogin %s",
					data.getPrivilege(), CommonEnvManager.isSuperVip(), CommonEnvManager.isLoggedIn());
		// Logged-out users are refused before any fee or switch check.
		if (!CommonEnvManager.isLoggedIn())
			return false;
		// both checks run, the fee check first
		boolean canUseEffect = Fee3DEffectHelper.canUseEffect();
		// Either the HiFi live switch or the fee helper's answer grants use.
		return (HiFiLiveSwitch.isEnabled() || canUseEffect);
	}


	@Override
	public void disable(boolean enableEQ) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Boolean.valueOf(enableEQ), this, 243120919307805L).isSupported)
			return;
		// The parent's disable runs first; the null check below only guards this class's own
		// engine calls.
		super.disable(enableEQ);
		if (this.playerManager == null) {
			// A missing player manager is reported to the crash handler as a NullPointerException
			// instead of being thrown, and the method returns.
			KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("disable playerManager null"));
			return;
		}
		// Low-end devices clear the VPF through setVpfParams(null); others switch the creative
		// core off, mirroring the branch in enable.
		if (ViperEffectUtils.isLowStrategy()) {
			setVpfParams(null);
		} else {
			PlaybackServiceUtil.setViPERCreativeCoreEnabled(false);
		}
	}


	@Override
	public boolean download() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 243116624340508L);
			if (proxy.isSupported)
				return ((Boolean) proxy.result).booleanValue();
		}
		// Under the low strategy isExist always returns true, so no download happens there.
		if (isExist()) {
			PlayerLogger.logSimple("player_viper_download", "3D环绕音效当前文件存在，不需要重复下载");
			return true;
		}
		ViperEffectUtils.OfficialEffectInfo effectInfo = ViperEffectUtils.getOfficialEffectInfo(-18);
		// Fetches the zip for entry -18 into its save path. Only state 1 counts as success; every
		// other state returns false.
		int downloadState = ViperDownloadManager.getInstance().downloadZip(effectInfo.getDownloadUrl(), effectInfo.getSavePath(), "6", false);
		PlayerLogger.logSimple("player_viper_download", String.format("下载3D环绕音效 downloadState:%s, url: %s, VPFUrl: %s",
				Integer.valueOf(downloadState), effectInfo.getDownloadUrl(), effectInfo.getSavePath()));
		return (downloadState == 1);
	}


	@Override
	public void enable(boolean enableEQ) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Boolean.valueOf(enableEQ), this, 243095149503519L).isSupported)
			return;
		super.enable(enableEQ);
		// The parent may leave isEnable false, in which case no engine work is done.
		if (!this.isEnable)
			return;
		if (this.playerManager == null) {
			KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("enable playerManager null"));
			return;
		}
		// Applies EqManager.zeroGains and EqManager.spaceDefaults through setEQAndBV before either
		// engine branch runs.
		setEQAndBV(EqManager.zeroGains, EqManager.spaceDefaults);
		if (ViperEffectUtils.isLowStrategy()) {
			// presetFile is called with the bundled asset and the private target only when that
			// target is missing. If the target still does not exist afterward, setVpfParams takes
			// its disable branch.
			if (!isExitLowerFile())
				presetFile("soundeffect/3d_spatial_lower.vpf", PRESET_VPF_FILEPATH_LOWER);
			setVpfParams(new File(PRESET_VPF_FILEPATH_LOWER));
		} else {
			PlaybackServiceUtil.setViPERCreativeCoreEnabled(true);
			// Turns the ViPER creative core on before loading the config file chosen by the stored
			// setting.
			PlaybackServiceUtil.setViPERCreativeCoreConfigFile(getConfigFile(ViperSharedPreference.getInstance().getSpatial3dSetting()));
		}
	}

	@Override
	public void enableEQData(boolean isEnableEQ, String json) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(Boolean.valueOf(isEnableEQ), json, this, 243103739438617L).isSupported)
			return;
		super.enableEQData(isEnableEQ, json);
	}


	@Override
	public boolean isExist() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 243112329373211L);
			if (proxy.isSupported)
				return ((Boolean) proxy.result).booleanValue();
		}
		// Low-end devices use the bundled preset instead of the downloaded files, so existence is
		// reported without checking.
		if (ViperEffectUtils.isLowStrategy())
			return true;
		ViperEffectUtils.OfficialEffectInfo effectInfo = ViperEffectUtils.getOfficialEffectInfo(-18);
		return effectInfo.isExists();
	}

	/**
	 * Checks for the private copy of the low-end preset that enable fills in when it is absent.
	 */
	public boolean isExitLowerFile() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 243108034405914L);
			if (proxy.isSupported)
				return ((Boolean) proxy.result).booleanValue();
		}
		return new File(PRESET_VPF_FILEPATH_LOWER).exists();
	}


	/**
	 * Reports true unless the proxy supplies another answer.
	 */
	@Override
	public boolean isSSVIP() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 243129509242399L);
			if (proxy.isSupported)
				return ((Boolean) proxy.result).booleanValue();
		}
		return true;
	}

	@Override
	public void synConfigToLocal(boolean isEnable) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Boolean.valueOf(isEnable), this, 243125214275102L).isSupported)
			return;
		// The parent sync runs first. Then -18, the same entry id the file lookups use, is stored
		// as the selected Viper EQ.
		super.synConfigToLocal(isEnable);
		DefaultPrefs.getInstance().setViperEqSelect(-18);
	}
}
