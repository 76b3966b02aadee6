/*
 * Wraps a native shared-memory region through a pointer; release always destroys the region, and
 * finalize releases it when the object is collected.
 */
package com.zaltatro.process;

import java.nio.ByteBuffer;

public class ShareMemory {
    private long nativePtr = 0;
    private String name = "";

    private native ByteBuffer nativeGetByteBuffer(long ptr);

    private native int nativeGetFD(long ptr, boolean isDup);

    private native void nativeDestroy(long ptr);

    private native long nativeCreateFromFD(int fd, String name);

    private native boolean nativeMap(long ptr, boolean fixed, boolean unmapOnClosed);

    private native int nativeGetCapacity(long ptr);

    private native long nativeCreate(int allocSize, String name);

    private native int nativePost(long ptr);

    private native int nativeWait(long ptr);

    private native int nativeTryWait(long ptr);

    public void release() {
        if (nativePtr != 0L)
            nativeDestroy(nativePtr);
        // Clearing the pointer after destroying the region makes repeated release calls, including
        // the one from finalize, do nothing further.
        nativePtr = 0L;
    }

    @Override
    public void finalize() {
        release();
    }
}
