/*
 * Binds Java to a native audio library whose methods set up, feed, query and release processing of
 * near-end and far-end 16-bit PCM buffers. ensureSoLoaded reports whether that library is
 * available. It first defers to SwordProxy when SwordSwitches.switches4 is set, then asks
 * AccompanyLocalHelper and keeps a true answer in a static flag.
 */
package com.zaltatro.common.accompany;

import android.util.Log;

import app.logging.Logger2;

import com.zaltatro.android.app.eq.accompany.AccompanyLocalHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AccompanyKit {
	public native boolean nativeGetVocalRemoveEnable();

	public native float nativeGetVocalEnergy();

	public native float nativeGetIntensity();

	public native int nativeGetIntensityArray(float[] intensity);

	public native void nativeSetLogDebug(boolean enable);


	public native int nativeSetNnaecEnable(boolean enable);

	public native int nativeProcessNearend(short[] nearendData,int sampleNum);

	public native int nativeProcessFarend(short[] farendData,int sampleNum);

	public native int nativeInit(String modelDir,String dataPath,String savePath,int channelNum,int nsMode,int mask,int paramenterMask,int logLevel,int outChannelNum,float resampleFactor);

	public native String  nativeGetVersion();

  public native String nativeGetNsModelVersion();

	public native int nativeRelease();

	public native int nativeNearendReset();

	public native int nativeSetPcmDumpEnable(boolean enable);

	public native void nativeCreate();
	/**
	 * Once the flag is true it is returned directly; a false answer leads to asking
	 * AccompanyLocalHelper again on the next call.
	 */
	public static boolean ensureSoLoaded(){
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult ret = SwordProxy.proxy0Arg(null, 408391261784613L);
			if (ret.isSupported)
				return (boolean) ret.result;
		}
		if (!loaded) {
			try {
				loaded = AccompanyLocalHelper.isSmartvocalLoaded();
			}catch (UnsatisfiedLinkError |NoClassDefFoundError |Exception linkError){// native library failed to load
				// A link error, class-loading error or any other exception counts as not loaded;
				// the stack trace is logged and reported.
				loaded=false;
				String stack=android.util.Log.getStackTraceString(linkError);
				Logger2.info("AccompanyKit","checkLoadSo: stack ="+stack);
				AccompanyLocalHelper.reportInitNative("伴唱相关so加载失败",stack);
			}
		}
		return loaded;
	}

	/**
	 * Written only by ensureSoLoaded; static, so it is shared by every caller, and it has no lock.
	 */
	private static boolean loaded;
}
