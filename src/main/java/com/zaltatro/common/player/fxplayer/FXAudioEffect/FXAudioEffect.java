/*
 * Bridges Java audio effects to a native implementation chosen by an integer type code. A subclass
 * passes its code to the constructor, which calls JNI_construct. Callers then run initEffect with
 * sample rate and channels, toggle the effect with setEnabled, push PCM bytes through process, and
 * call release to free native state. Every setParameter overload encodes keys and values as
 * native-order byte arrays and funnels into setParameter(byte[], byte[]). Each public method first
 * checks the SwordSwitches/SwordProxy hook and returns the hook's result when it reports the call
 * as handled.
 */
package com.zaltatro.common.player.fxplayer.FXAudioEffect;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class FXAudioEffect {
    /**
     * Type codes handed to JNI_construct. The numbering has gaps (100–108, 200–203), and
     * EFFECT_LOW_FRENQUENCY (108) is listed between 104 and 105, so look codes up by value, not by
     * position.
     */
    protected static final int EFFECT_IIREQUALIZER = 0;
    protected static final int EFFECT_BASSEFFECT = 1;
    protected static final int EFFECT_SURROUNDANDVOLUME = 2;
    protected static final int EFFECT_ENVIRONMENTALREVERB = 3;
    protected static final int EFFECT_EQUALIZER = 4;
    protected static final int EFFECT_TRANSPOSER = 5;
    protected static final int EFFECT_BASSBOOSTEFFECT = 6;
    protected static final int EFFECT_SURROUNDEFFECT = 7;
    protected static final int EFFECT_VOLUMEBOOSTEFFECT = 8;
    protected static final int EFFECT_VIPERIR = 9;
    protected static final int EFFECT_ACAPPELLA = 10;
    protected static final int EFFECT_SHIFT = 11;
    protected static final int EFFECT_STAGE = 12;
    protected static final int EFFECT_ELECTRIC = 13;
    protected static final int EFFECT_MONSTER = 14;
    protected static final int EFFECT_VIPER3D = 15;
    protected static final int EFFECT_VIRTUALIZER = 16;
    protected static final int EFFECT_VIPER4ANDROID = 17;
    protected static final int EFFECT_VIPERATOMSSURROUND = 18;
    protected static final int EFFECT_HEARINGCALIB = 19;
    protected static final int EFFECT_HEARINGCALIBSTAGE = 20;
    protected static final int EFFECT_VINYLENGINE = 21;
    protected static final int EFFECT_KTVEQUALIZER10 = 22;
    protected static final int EFFECT_RTREMIXER = 23;
    protected static final int EFFECT_ISOLATE = 24;
    protected static final int EFFECT_SIMPLE_REVERB = 25;
    protected static final int EFFECT_DENOISER_RNN = 26;
    protected static final int EFFECT_VST_EFFECT = 27;
    protected static final int EFFECT_DENOISER_WX = 28;
    protected static final int EFFECT_SOUNDTOUCH = 106;
    protected static final int EFFECT_SOUNDTOUCH_TEMPO_ONLY = 107;
    protected static final int EFFECT_ENVIRONMENTALREVERB_LOW = 100;
    protected static final int EFFECT_DENOISER = 101;
    protected static final int EFFECT_DRCER = 102;
    protected static final int EFFECT_BEAUTIFYVOICE = 103;
    protected static final int EFFECT_AGC = 104;
    protected static final int EFFECT_LOW_FRENQUENCY = 108;
    protected static final int EFFECT_PVBAR = 105;
    protected static final int EFFECT_KS_LIYIN = 200;
    protected static final int EFFECT_KS_ROTATE = 201;
    protected static final int EFFECT_KS_PURE = 202;
    protected static final int EFFECT_KS_HIFI = 203;
    /**
     * The type code given at construction, or -1 when the no-argument constructor was used.
     */
    private int mEffectType;
    /**
     * Starts at 0 and is written nowhere else in Java, so any later value comes from the native
     * methods.
     */
    private long mNativeContext;

    /**
     * Public, unlike the other natives. The IllegalArgumentException it may throw is why every
     * subclass constructor declares it.
     */
    public native void JNI_construct(int effectType) throws IllegalArgumentException;

    private native int JNI_getParameter(int keyLength, byte[] keys, int valueLength, byte[] values);

    private native int JNI_initEffect(int inSamplerate, int nChannels);

    private native boolean JNI_isEnable();

    private native byte[] JNI_process(byte[] input, int inputLen);

    private native void JNI_release();

    private native int JNI_setEnabled(boolean enabled);

    private native int JNI_setParameter(int keyLength, byte[] keys, int valueLength, byte[] values);

    /**
     * Leaves the object without a native counterpart: JNI_construct is not called and
     * getEffectType reports -1.
     */
    public FXAudioEffect() {
        this.mNativeContext = 0;
        this.mEffectType = -1;
    }

    public FXAudioEffect(int effectType) throws IllegalArgumentException {
        this.mNativeContext = 0;
        this.mEffectType = effectType;
        // If this throws IllegalArgumentException, the exception propagates out of the subclass
        // constructor and no instance is returned.
        JNI_construct(effectType);
    }

    public int getEffectType() {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches6 != null && (proxyResult = SwordProxy.proxy0Arg(this, 579936550038578L)).isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Returns the stored code rather than querying the native side.
        return this.mEffectType;
    }

    public int setEnabled(boolean enabled) {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches6 != null && (proxyResult = SwordProxy.proxy1Arg(Boolean.valueOf(enabled), this, 579940845005875L)).isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // The native return code is passed straight back to the caller.
        return JNI_setEnabled(enabled);
    }

    public boolean isEnable() {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches6 != null && (proxyResult = SwordProxy.proxy0Arg(this, 579996679581744L)).isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return JNI_isEnable();
    }

    public byte[] process(byte[] input, int inputLen) {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches6 != null && (proxyResult = SwordProxy.proxy2Arg(input, Integer.valueOf(inputLen), this, 579992384613943L)).isSupported) {
            return (byte[]) proxyResult.result;
        }
        // inputLen travels beside the array, so a caller can hand in a buffer larger than the data
        // it holds. The returned array is whatever the native call yields.
        return JNI_process(input, inputLen);
    }

    public int initEffect(int inSamplerate, int nChannels) {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches6 != null && (proxyResult = SwordProxy.proxy2Arg(Integer.valueOf(inSamplerate), Integer.valueOf(nChannels), this, 579988089646646L)).isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // WXDenoiser calls this in its constructor before its first setParameter. The other
        // subclasses leave the call to their users.
        return JNI_initEffect(inSamplerate, nChannels);
    }

    public void release() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 579932255071281L).isSupported) {
            return;
        }
        // The Java fields are left unchanged here, so getEffectType still reports the original
        // code after release.
        JNI_release();
    }

    public int setParameter(byte[] keys, byte[] values) {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches6 != null && (proxyResult = SwordProxy.proxy2Arg(keys, values, this, 579945139973172L)).isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Lengths are taken from the arrays themselves. Null keys or values throw
        // NullPointerException here when the hook does not handle the call.
        return JNI_setParameter(keys.length, keys, values.length, values);
    }

    public int setParameter(int key, int value) {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches6 != null && (proxyResult = SwordProxy.proxy2Arg(Integer.valueOf(key), Integer.valueOf(value), this, 579949434940469L)).isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Both sides become 4 bytes. For example, key 0 with value 2 sends two 4-byte arrays, each
        // holding one int in native order.
        return setParameter(intToByteArray(key), intToByteArray(value));
    }

    public int setParameter(int key, byte[] value) {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches6 != null && (proxyResult = SwordProxy.proxy2Arg(Integer.valueOf(key), value, this, 579953729907766L)).isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Raw bytes are passed as-is, as WXDenoiser does with a UTF-8 model path.
        return setParameter(intToByteArray(key), value);
    }

    public int setParameter(int key, int[] values) {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches6 != null && (proxyResult = SwordProxy.proxy2Arg(Integer.valueOf(key), values, this, 579958024875063L)).isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // The key takes 4 bytes and the values 4 bytes each, so 3 ints send 12 bytes.
        return setParameter(intToByteArray(key), intArrayToByteArray(values));
    }

    public int setParameter(int key, double[] values) {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches6 != null && (proxyResult = SwordProxy.proxy2Arg(Integer.valueOf(key), values, this, 579962319842864L)).isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Each double takes 8 bytes, so 2 values send 16 bytes beside the 4-byte key.
        return setParameter(intToByteArray(key), doubleArrayToByteArray(values));
    }

    public int setParameter(int[] keys, int[] values) {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches6 != null && (proxyResult = SwordProxy.proxy2Arg(keys, values, this, 579966614810161L)).isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Both arrays are encoded separately, and their lengths are not checked against each
        // other.
        return setParameter(intArrayToByteArray(keys), intArrayToByteArray(values));
    }

    public byte[] intToByteArray(int value) {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches6 != null && (proxyResult = SwordProxy.proxy1Arg(Integer.valueOf(value), this, 579970909777458L)).isSupported) {
            return (byte[]) proxyResult.result;
        }
        // ByteBuffer defaults to big-endian, so without this call 1 would encode as 00 00 00 01
        // even on little-endian devices, where native order gives 01 00 00 00.
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        byteBuffer.order(ByteOrder.nativeOrder());
        byteBuffer.putInt(value);
        return byteBuffer.array();
    }

    private byte[] intArrayToByteArray(int[] inputArray) {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches6 != null && (proxyResult = SwordProxy.proxy1Arg(inputArray, this, 579983794679349L)).isSupported) {
            return (byte[]) proxyResult.result;
        }
        // Capacity is exactly 4 bytes per int, so array() returns just the written bytes. Empty
        // input gives a zero-length array.
        ByteBuffer bb = ByteBuffer.allocate(inputArray.length * 4);
        bb.order(ByteOrder.nativeOrder());
        for (int i : inputArray) {
            bb.putInt(i);
        }
        return bb.array();
    }

    private byte[] doubleArrayToByteArray(double[] inputArray) {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches6 != null && (proxyResult = SwordProxy.proxy1Arg(inputArray, this, 579979499712052L)).isSupported) {
            return (byte[]) proxyResult.result;
        }
        // 8 bytes per double, with the same exact-capacity layout as the int encoder.
        ByteBuffer bb = ByteBuffer.allocate(inputArray.length * 8);
        bb.order(ByteOrder.nativeOrder());
        for (double d : inputArray) {
            bb.putDouble(d);
        }
        return bb.array();
    }

    /**
     * Uses 4 bytes per float in native order. No setParameter overload takes floats, so callers
     * pass this result to setParameter(int, byte[]).
     */
    public byte[] floatArrayToByteArray(float[] inputArray) {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches6 != null && (proxyResult = SwordProxy.proxy1Arg(inputArray, this, 579975204744755L)).isSupported) {
            return (byte[]) proxyResult.result;
        }
        ByteBuffer bb = ByteBuffer.allocate(inputArray.length * 4);
        bb.order(ByteOrder.nativeOrder());
        for (float f : inputArray) {
            bb.putFloat(f);
        }
        return bb.array();
    }
}
