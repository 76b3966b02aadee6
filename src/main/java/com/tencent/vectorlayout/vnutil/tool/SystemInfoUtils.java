/*
 * Answers whether the app runs as a 64-bit process. The public check asks
 * android.os.Process.is64Bit, and a private alternative infers the answer from the path at which
 * the class loader finds the runtime library.
 */
package com.tencent.vectorlayout.vnutil.tool;

import android.content.Context;

import java.lang.reflect.Method;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public class SystemInfoUtils {
    private static final String TAG = "SystemInfoUtils";

    static {
        SdkLoadIndicator_111.trigger();
    }

    /**
     * Calls ClassLoader.findLibrary("art") reflectively and treats a path containing lib64 as
     * 64-bit. A null path or any error gives false.
     */
    private static boolean isART64(Context context){
        long startTime = System.currentTimeMillis();
        try {
            ClassLoader cl =  context.getClassLoader();
            Method mt = ClassLoader.class.getDeclaredMethod("findLibrary",new Class[]{String.class});
            mt.setAccessible(true);
            Object object = mt.invoke(cl, new Object[]{"art"});
            VLLogger.i(TAG, "[isART64] object= "+object+", cost = "+(System.currentTimeMillis()-startTime));
            if (null != object) {
                return ((String)object).contains("lib64");
            }
        }catch (Throwable e){
            VLLogger.e(TAG, "[isART64]", e);
        }
        return false;
    }

    public static boolean isForkFromZygote64(Context context){
        return android.os.Process.is64Bit();
    }
}
