/*
 * Detects whether an image, given as a ByteBuffer or a file path, is AVIF by passing a direct
 * buffer to ByteBufferDecoder.detectFormat. The path variant reads the whole file through a read
 * buffer borrowed from FileMapper.bytesCache, copies the bytes into a direct buffer and delegates
 * to the buffer variant. Errors are logged and answered with false. failureCountKey lazily builds
 * a key tied to the system build.
 */
package com.norratra.ad.util2;

import android.os.Build;

import kotlin.LazyKt;

import com.norratra.ad.decoder.ByteBufferDecoder;
import com.norratra.ad.log3.CoreLog;
import com.norratra.ad.storage2.FileMapper;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import kotlin.Lazy;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Avif 格式检测工具
 */
public final class AvifUtil {
    /**
     * Built on first access from Build.DISPLAY plus a fixed suffix, so the key differs between
     * system builds.
     */
    @NotNull
    public static final Lazy failureCountKey = LazyKt.lazy(AvifUtil::createFailureCountKey);

    public static final String createFailureCountKey() {
        return Build.DISPLAY + "_decodingFailureCount";
    }

    /**
     * 检查字节缓冲区是否为 Avif
     *
     * @param byteBuffer 字节缓冲区
     * @return boolean
     */
    public static boolean isAvif(@Nullable ByteBuffer byteBuffer) {
        // Any exception from detection is logged and yields false rather than propagating.
        try {
            // 格式类型 9 表示 Avif
            return ByteBufferDecoder.detectFormat(byteBuffer) == 9;
        } catch (Throwable th) {
            CoreLog.logError("AvifUtil", "check byteBuffer error " + th);
            return false;
        } finally {
            // The buffer is rewound to position 0 whether detection succeeded or threw, so the
            // caller can read it again from the start.
            byteBuffer.position(0);
        }
    }

    /**
     * 检查 Avif根据文件
     *
     * @param path 路径
     * @return boolean
     */
    public static boolean isAvif(@Nullable String path) {
        // A blank path returns false at once. A null path passes this check, makes FileInputStream
        // throw NullPointerException, and the catch turns that into false.
        if (path != null && StringsKt.isBlank(path)) {
            return false;
        }
        InputStream fileInputStream = null;
        boolean isAvif;
        try {
            fileInputStream = new FileInputStream(path);
            // The 16 KB starting capacity only sets the initial size; the stream grows as needed
            // for larger files.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384);
            // getAndSet(null) gives this call sole use of the shared buffer. A concurrent call
            // sees null and allocates its own 16 KB array.
            byte[] readBuffer = FileMapper.bytesCache.getAndSet(null);
            if (readBuffer == null) {
                readBuffer = new byte[16384];
            }
            while (true) {
                int read = fileInputStream.read(readBuffer);
                if (read < 0) {
                    break;
                }
                byteArrayOutputStream.write(readBuffer, 0, read);
            }
            // Handing the buffer back lets a later call reuse it. If reading threw, the buffer is
            // not returned and the next call allocates a new one.
            FileMapper.bytesCache.set(readBuffer);
            byte[] bytes = byteArrayOutputStream.toByteArray();
            ByteBuffer byteBufferPosition = ByteBuffer.allocateDirect(bytes.length).put(bytes);
            // Rewinds after put so detection reads from the first byte.
            byteBufferPosition.position(0);
            if (!byteBufferPosition.isDirect()) {
                ByteBuffer byteBufferAllocateDirect = ByteBuffer.allocateDirect(byteBufferPosition.remaining());
                byteBufferAllocateDirect.put(byteBufferPosition);
                byteBufferAllocateDirect.flip();
                byteBufferPosition = byteBufferAllocateDirect;
            }
            isAvif = isAvif(byteBufferPosition);
        } catch (Throwable th) {
            // In the error path, the stream is closed before returning false, and a failed close
            // is only logged.
            try {
                CoreLog.logError("AvifUtil", "check byteBuffer error " + th);
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        CoreLog.logError("AvifUtil", "error:" + e.getMessage());
                    }
                }
            }
            return false;
        }
        // The success path closes the stream separately; a close failure is logged and the
        // computed result is still returned.
        try {
            fileInputStream.close();
        } catch (IOException e) {
            CoreLog.logError("AvifUtil", "error:" + e.getMessage());
        }
        return isAvif;
    }
}
