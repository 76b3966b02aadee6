/*
 * Java side of a parcel whose data lives in native memory. It is reached through a native pointer
 * and static native functions for sizing, positioning, reading and writing primitives, strings and
 * byte arrays, and for marshalling, appending and comparing data. The object holds only the
 * pointer and an ownership flag. release frees the native buffer when this object owns it, and
 * finalize calls release, so an owned buffer left unreleased is freed once the object is
 * collected.
 */
package com.zaltatro.process;

import dalvik.annotation.optimization.FastNative;

import java.util.HashMap;

public class KGParcel {
    /**
     * Two-level cache that maps a class loader to a map from string key to creator.
     */
    private static final HashMap<ClassLoader, HashMap<String, KGParcelable.KGCreator<?>>> creatorCache = new HashMap<>();

    private static final Object lock = new Object();
    /**
     * Zero means there is no native parcel; release resets it to zero.
     */
    private long nativePtr;
    /**
     * When false, the native memory belongs elsewhere, so release only drops the pointer and does
     * not destroy the memory.
     */
    private boolean ownsNativePtr;

    private native static long nativeCreate(int type);

    private native static void nativeDestroy(long ptr);

    private native static void nativeFreeBuffer(long ptr);

    @FastNative
    private native static int nativeDataSize(long ptr);

    @FastNative
    private native static int nativeDataAvail(long ptr);

    @FastNative
    private native static int nativeDataPosition(long ptr);

    @FastNative
    private native static int nativeDataCapacity(long ptr);

    @FastNative
    private native static void nativeSetDataSize(long ptr, int size);

    @FastNative
    private native static void nativeSetDataPosition(long ptr, int pos);

    @FastNative
    private native static void nativeSetDataCapacity(long ptr, int size);

    @FastNative
    private native static int nativeWriteInt(long ptr, int val);

    @FastNative
    private native static int nativeWriteLong(long ptr, long val);

    @FastNative
    private native static int nativeWriteFloat(long ptr, float val);

    @FastNative
    private native static int nativeWriteDouble(long ptr, double val);

    @FastNative
    private native static void nativeWriteString8(long ptr, String val);

    @FastNative
    private native static void nativeWriteString16(long ptr, String val);

    @FastNative
    private native static void nativeWriteByteArray(long ptr, byte[] b, int offset, int len);

    @FastNative
    private native static void nativeWriteBlob(long ptr, byte[] b, int offset, int len);

    @FastNative
    private native static int nativeReadInt(long ptr);

    @FastNative
    private native static long nativeReadLong(long ptr);

    @FastNative
    private native static float nativeReadFloat(long ptr);

    @FastNative
    private native static double nativeReadDouble(long ptr);

    @FastNative
    private native static String nativeReadString8(long ptr);

    @FastNative
    private native static String nativeReadString16(long ptr);

    @FastNative
    private native static boolean nativeReadByteArray(long ptr, byte[] dest, int destLen);

    @FastNative
    private native static byte[] nativeReadBlob(long ptr);

    private native static byte[] nativeMarshall(long ptr, byte[] data, int offset, int length);

    private native static void nativeUnmarshall(long ptr, byte[] data, int i, int length);

    private native static void nativeAppendFrom(long thisNativePtr, long otherNativePtr, int offset, int length);

    private native static int nativeCompareData(long thisNativePtr, long otherNativePtr);

    private native static boolean nativeCompareDataInRange(long ptrA, int offsetA, long ptrB, int offsetB, int length);

    @FastNative
    private native static byte[] nativeCreateByteArray(long thisNativePtr);

    public void release() {
        if (nativePtr != 0L) {
            // Only an owning parcel destroys the native object. The pointer is cleared in both
            // cases, so a second release, such as the one from finalize after an explicit call,
            // does nothing.
            if (ownsNativePtr)
                nativeDestroy(nativePtr);
            nativePtr = 0L;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        release();
    }
}
