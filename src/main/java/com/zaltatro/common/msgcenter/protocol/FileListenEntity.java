/*
 * Wraps a file upload entity so that writing the file to an output stream reports the running byte
 * count to a listener. writeTo wraps the given stream in a ProgressOutputStream before the
 * superclass copies the file, and that stream counts bytes as they pass through. The count starts
 * at zero on each writeTo call.
 */
package com.zaltatro.common.msgcenter.protocol;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.FileEntity;

public class FileListenEntity extends FileEntity {
    private ProgressListener listener;

    public interface ProgressListener {
        void onProgress(double bytesWritten);
    }

    public FileListenEntity(File file, String contentType, ProgressListener listener) {
        super(file, contentType);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(output, this, 519729697586224L).isSupported) {
            return;
        }
        super.writeTo(new ProgressOutputStream(output, this.listener));
    }

    /**
     * Keeps its count as a double and calls the listener after every write with the total so far,
     * not the chunk size. A null listener only turns off the callback.
     */
    public static class ProgressOutputStream extends FilterOutputStream {
        private final ProgressListener listener;
        private double written;

        public ProgressOutputStream(OutputStream out, ProgressListener listener) {
            super(out);
            this.listener = listener;
            this.written = 0.0d;
        }

        @Override
        public void write(byte[] buffer, int off, int len) throws IOException {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(buffer, off, len, this, 519356035425841L).isSupported) {
                return;
            }
            // The whole range is forwarded in one call. FilterOutputStream's default would split
            // it into single-byte writes, which here would also call onProgress once per byte.
            // Example: writes of 4096 and then 100 bytes report 4096, then 4196.
            this.out.write(buffer, off, len);
            this.written += len;
            ProgressListener progressListener = this.listener;
            if (progressListener != null) {
                progressListener.onProgress(this.written);
            }
        }

        @Override
        public void write(int oneByte) throws IOException {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(oneByte, this, 519360330393138L).isSupported) {
                return;
            }
            this.out.write(oneByte);
            this.written += 1.0d;
            ProgressListener progressListener = this.listener;
            if (progressListener != null) {
                progressListener.onProgress(this.written);
            }
        }
    }
}
