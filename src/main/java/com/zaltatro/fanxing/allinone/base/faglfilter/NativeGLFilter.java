/*
 * Wraps a native sharpening filter in the glfilter library. The static initializer loads the
 * library, each constructor calls InitSharpen, and the native Render, SetSharpenIntensity and
 * Destroy methods are declared for callers to use afterwards.
 */
package com.zaltatro.fanxing.allinone.base.faglfilter;

import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class NativeGLFilter {

	public native int InitSharpen();
	public native int Render(int param1,int param2,int param3);
	public native void Destroy();
	public native void SetSharpenIntensity(float level);

    /**
     * Set to true only after System.loadLibrary returns normally; volatile, so a load on one
     * thread is seen by the others.
     */
    static volatile boolean loaded = false;
    static{

		loadNativeLibrary();
    }
	public NativeGLFilter() {
		InitSharpen();
	}
	public static boolean loadNativeLibrary() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 601888128215601L);
			if(result.isSupported) {
				return ((Boolean)result.result).booleanValue();
			}
		}
        if (loaded)
            return true;
        try {
            if (!loaded) {
                System.loadLibrary("glfilter");
                loaded = true;
            }
        } catch (Throwable t) {
			Log.e("FABase/NativeGLFilter", "load lib error !");
            t.printStackTrace();
        }

        return loaded;
    }
}
