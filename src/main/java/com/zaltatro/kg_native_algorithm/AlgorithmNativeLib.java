/*
 * Declares the JNI entry points of the native library "kg_native_algorithm". The static block
 * loads that library when the class initializes, so the first use of the class fails if the
 * library cannot be found. loadNpz returns a long, and the other methods take long handles, with
 * releaseNpz taking one back.
 */
package com.zaltatro.kg_native_algorithm;

public class AlgorithmNativeLib {

    static {
        // Runs once per class load; a missing library throws UnsatisfiedLinkError and the class
        // fails to initialize.
        System.loadLibrary("kg_native_algorithm");
    }

    public native String stringFromJNI();
    public native float[] testExciteFromJNI();
    public native float[] runExciteFromJNI(long handle, int len);

    public native long runExciteFromF0ToFile(String dataPath,  String outPath);
    public native long runExcite(long handle, int len);
    public native long runExciteToFile(long handle, int len, String outPath);
    public native long runExciteToFileFprint(long handle, int len, String outPath);

    public native int runAutoFun(long handle, float tune);
    public native int runAutoFunFromFile(String inputFile, String outFile, float tune);

    public native float autoTune(float p_tune, float cents, float raw_estimate_freq, float threshold, String[] tune, float[] distance);
    public native float autoTuneTest();
    public native float autoTuneWithNpz(long handle, float cents, String[] tune, float[] distance);

    public native long loadNpz(String fileName);
    public native void testNpzPtrToFile(long handle, String npzName, String dataName);
    public native void releaseNpz(long handle);

}
