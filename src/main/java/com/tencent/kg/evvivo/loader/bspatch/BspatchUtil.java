/*
 * Passes three file paths to the native doPatch in the bspatch library, which is loaded when the
 * class is initialized, and relays progress reports from native code to a caller's listener. The
 * four-argument doPatch stores the listener in a field for the length of the native call, and
 * onPatchProgress reads that field when native code calls it.
 */
package com.tencent.kg.evvivo.loader.bspatch;

public class BspatchUtil {
    private OnPatchListener mOnPatchListener;

    public interface OnPatchListener {
        void onPatchProgress(long loaded, long progress);
    }

    public int doPatch(String oldApkPath, String newApkPath, String patchApkPath, OnPatchListener onPatchListener) {
        int result = 0;
        mOnPatchListener = onPatchListener;
        result = doPatch(oldApkPath, newApkPath, patchApkPath);
        // The listener is cleared once the native call returns, so any later onPatchProgress call
        // reaches no listener.
        mOnPatchListener = null;
        return result;
    }

    // Called from native code while patching
    public void onPatchProgress(long loaded, long progress) {
        // The field is read into a local once, so the null check and the call use the same
        // reference even if doPatch clears the field in between.
        OnPatchListener listener = mOnPatchListener;
        if (listener != null) {
            listener.onPatchProgress(loaded, progress);
        }
    }

    public native int doPatch(String oldApkPath, String newApkPath, String patchApkPath);

    static {
        System.loadLibrary("bspatch");
    }

}
