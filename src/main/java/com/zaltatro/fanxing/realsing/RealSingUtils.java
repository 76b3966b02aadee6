/*
 * Wraps the realsing-core native library: static MD5 helpers for strings and files, and instances
 * that hold a native handle for building sign values, keys and signatures. create makes the native
 * object with a callback and stores its handle; each instance method returns its default result
 * while the handle is 0. destroy frees the native object and sets the handle back to 0, after
 * which instance methods return those defaults.
 */
package com.zaltatro.fanxing.realsing;

import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RealSingUtils {
    private static final String TAG = "FxPlayer/RealSingUtils";

    static {
        try {
            System.loadLibrary("realsing-core");
        } catch (Throwable t) {
            Log.e(TAG, "load lib error !");
            t.printStackTrace();
        }
    }

    /**
     * Native handle; 0 means none was created or it has been destroyed.
     */
    protected long nativeObject = 0;

    /*构造并返回sign*/
    public String ConstructIsSingWithParam(String param) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(param, this, 647642413965374L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // With no native object this returns null, whereas the two methods below return an empty
        // string.
        String ret = null;
        if (nativeObject != 0) {
            ret = JNI_ConstructIsSingWithParam(nativeObject, param);
        }
        return ret;
    }

    /*获取key*/
    public String GetRealSingKeyWithParam(String key, int mode) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, mode, this, 647651003900472L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String ret = "";
        if (nativeObject != 0) {
            ret = JNI_GetRealSingKeyWithParam(nativeObject, key, mode);
        }
        return ret;
    }

    /*获取签名*/
    public String GetSignatureWithParam(String param) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(param, this, 647646708932671L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String ret = "";
        if (nativeObject != 0) {
            ret = JNI_GetSignatureWithParam(nativeObject, param);
        }
        return ret;
    }

    /*获取md5*/
    public static native String JNI_FileMd5(String path);

    public static native String JNI_StringMd5(String content);

    /*创建一个utils*/
    public static native long JNI_CreateRealSingUtils(RealSingUtilsCallBack callBack);

    /*构造并返回sign*/
    public static native String JNI_ConstructIsSingWithParam(long nativeObject, String param);

    /*获取key*/
    public static native String JNI_GetRealSingKeyWithParam(long nativeObject, String key, int mode);

    /*获取签名*/
    public static native String JNI_GetSignatureWithParam(long nativeObject, String param);

    /*销毁utils*/
    public static native void JNI_DestroyRealSingUtils(long nativeObject);

    /*创建一个utils*/
    public static RealSingUtils create(RealSingUtilsCallBack callBack) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(callBack, null, 647633824030780L);
            if (result.isSupported) {
                return (RealSingUtils) result.result;
            }
        }
        RealSingUtils utils = new RealSingUtils();
        utils.nativeObject = JNI_CreateRealSingUtils(callBack);
        return utils;
    }

    /**
     * A null argument does nothing. Zeroing the handle keeps later instance calls from passing a
     * freed handle to native code; a second destroy passes 0 to JNI_DestroyRealSingUtils.
     */
    public static void destroy(RealSingUtils utils) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(utils, null, 647638118998077L).isSupported) {
            return;
        }
        if (utils != null) {
            JNI_DestroyRealSingUtils(utils.nativeObject);
            utils.nativeObject = 0;
        }
    }

    /**
     * Needs no instance; RealSingUploader uses it to derive the zip password.
     */
    public static String stringMd5(String content) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(content, null, 647655298867769L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return JNI_StringMd5(content);
    }

    /**
     * Needs no instance; RealSingUploader uses it for the md5 field and failure reports.
     */
    public static String fileMd5(String path) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, null, 647659593835066L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return JNI_FileMd5(path);
    }

    /**
     * Handed to JNI_CreateRealSingUtils when an instance is created.
     */
    public interface RealSingUtilsCallBack {
        String onRSAEncrypt(String content);
    }
}
