/*
 * Asks the system media scanner to index one file, whose path and MIME type subclasses supply, and
 * reports the result. scan starts an asynchronous connection; once connected,
 * onMediaScannerConnected scans the file, and onScanCompleted disconnects before passing path and
 * uri to the listener.
 */
package com.zaltatro.android.gallery.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import androidx.annotation.WorkerThread;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * @description 扫描单个文件
 */
public abstract class AbsSingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    private MediaScannerConnection connection;
    private ScanResultListener listener;

    public AbsSingleMediaScanner(Context context) {
        // The application context keeps the connection from holding the caller's context.
        connection = new MediaScannerConnection(context.getApplicationContext(), this);
    }

    public abstract String getPath();

    public abstract String getMimeType();

    public void scan(ScanResultListener listener) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(listener, this, 280852207565342L).isSupported) {
                return;
            }
        }
        // connect returns before the connection is up; the scan itself starts in
        // onMediaScannerConnected.
        connection.connect();
        this.listener = listener;
    }

    public interface ScanResultListener {
        @WorkerThread
        void onScanCompleted(String path, Uri uri);
    }

    @Override
    public void onMediaScannerConnected() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 280843617630748L).isSupported) {
                return;
            }
        }
        // The subclass's path and type are read only now, once connected, not at construction.
        connection.scanFile(getPath(), getMimeType());
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(path, uri, this, 280847912598045L).isSupported) {
                return;
            }
        }
        // The connection is closed before the listener runs; a null listener just skips the
        // report.
        connection.disconnect();
        if (listener != null) {
            listener.onScanCompleted(path, uri);
        }
    }
}
