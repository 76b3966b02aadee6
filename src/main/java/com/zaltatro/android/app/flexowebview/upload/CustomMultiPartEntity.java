/*
 * Multipart request entity that reports upload progress by wrapping the output stream in a
 * counting filter. Each write passed through the filter forwards the bytes first and then calls
 * the listener with the running total of bytes written so far.
 */
package com.zaltatro.android.app.flexowebview.upload;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

public class CustomMultiPartEntity extends MultipartEntity {
    private final ProgressListener listener;

    public CustomMultiPartEntity(final ProgressListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(outstream, this, 71781789487624L).isSupported) {
            return;
        }
        // A new wrapper is made on each call, so the count starts again at zero every time the
        // entity is written.
        super.writeTo(new ProgressOutputStream(outstream, this.listener));
    }

    /**
     * 上传进度回调接口。
     */
    public interface ProgressListener {
        void onProgress(double fileLengthRead);
    }

    public static class ProgressOutputStream extends FilterOutputStream {

        private final ProgressListener listener;
        /**
         * Cumulative count of bytes written through this stream.
         */
        private double bytesWritten;

        public ProgressOutputStream(final OutputStream out, ProgressListener listener) {
            super(out);
            this.listener = listener;
            bytesWritten = 0;

        }

        @Override
        public void write(byte[] buffer, int offset, int length) throws IOException {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy3Arg(buffer, offset, length, this, 71734544846349L).isSupported) {
                return;
            }
            out.write(buffer, offset, length);
            bytesWritten += length;
            // FilterOutputStream routes `write(byte[])` to this method, so a whole array is
            // counted once with its length.
            listener.onProgress(bytesWritten);
        }

        @Override
        public void write(int oneByte) throws IOException {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(oneByte, this, 71738839813646L).isSupported) {
                return;
            }
            // Single-byte writes add one to the total and notify the listener once per byte.
            out.write(oneByte);
            bytesWritten += 1;
            listener.onProgress(bytesWritten);
        }

    }
}
