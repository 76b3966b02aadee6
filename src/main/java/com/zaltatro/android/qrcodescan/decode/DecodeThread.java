/*
 * Hosts a DecodeHandler on a looper of its own. Other threads get that handler only after run has
 * created it, because a one-count latch is released right after creation and before the loop
 * starts.
 */
package com.zaltatro.android.qrcodescan.decode;

import android.os.Handler;
import android.os.Looper;

import com.zaltatro.android.qrcodescan.scan.QRCodeScanDelegate;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

final class DecodeThread extends Thread {
    WeakReference<QRCodeScanDelegate> delegateRef;
    private final CountDownLatch handlerReady;
    private Handler decodeHandler;

    DecodeThread(QRCodeScanDelegate delegate) {
        delegateRef = new WeakReference<>(delegate);
        handlerReady = new CountDownLatch(1);
    }

    Handler getHandler() {
        try {
            // Blocks callers until run has built the handler. An interrupt is swallowed, and null
            // can then be returned if run has not yet got that far.
            handlerReady.await();
        } catch (InterruptedException ie) {
        }
        return decodeHandler;
    }

    @Override
    public void run() {
        Looper.prepare();
        decodeHandler = new DecodeHandler(delegateRef.get());
        handlerReady.countDown();
        Looper.loop();
    }

    public void quitDecoding() {
        try {
            // If run has not created the handler yet, the null reference throws and the exception
            // is only printed. quitSafely lets messages that are already due run first.
            decodeHandler.getLooper().quitSafely();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
