/*
 * Declares native entry points in the tracker library for tracking, RGBA-to-RGB resizing and
 * several NMS variants, plus two public fields that HandGestureDetection uses as tracking-run
 * state.
 */
package com.privoZo.android.handgesture;

import android.util.Log;

public class KCFTracker {

    public boolean mInit ;
    public int     mClcMark;
    public native int init(byte[] rgba, int w, int h, int x, int y, int w2, int h2, int type);
    public native boolean update(byte[] rgba, int outputw, int outputh, int type, int[] outrect);
    //JNI for test
    public native int opencvtest(String modelPath);
    public native int resizeRGBA2RGB( byte[] rgba, int w, int h, byte[] r, int dw, int dh );
    // NMS library
    public native int doNMS( float[] bndbox, float[] conf, float[] keep);
    public native int doNMS_new( float[] bndbox, float[] conf, float[] keep, float k, float sigma);
    public native int doNMS2( float[] bndbox, float[] conf, float[] keep);


    public KCFTracker(){
        mInit = false;
        mClcMark = 0;
    }

    static{
        // A failed load is logged and swallowed, so the class still loads; any native method then
        // throws UnsatisfiedLinkError when called.
        try{
            System.loadLibrary("tracker");
        }catch (UnsatisfiedLinkError e)
        {
            e.printStackTrace();
            Log.e("KCFTracker", "loadLibrary: com/privoZo/android/handgesture/KCFTracker");
        }
    }
}
