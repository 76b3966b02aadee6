/*
 * Drives the scan loop on the creator's looper. It starts the decode thread and the camera
 * preview, asks for one preview frame at a time, and answers each decode result either by
 * requesting another frame or by passing the text to the delegate. The state field gates the loop:
 * after a success no frames are requested until a restart message arrives, and autofocus repeats
 * only while decoding.
 */
package com.zaltatro.android.qrcodescan.decode;

import android.os.Message;

import com.zaltatro.android.qrcodescan.scan.QRCodeScanDelegate;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

import camera.CameraManager;

public final class KGQRCodeActivityHandler extends SafeHandler {
    // 0: 预览解码中, 1: 解码成功, 2: 已退出
    private int state;
    DecodeThread decodeThread = null;
    WeakReference<QRCodeScanDelegate> delegateRef;

    public KGQRCodeActivityHandler(QRCodeScanDelegate delegate) {
        delegateRef = new WeakReference<>(delegate);

        decodeThread = new DecodeThread(delegate);
        decodeThread.start();
        // Starting in the success state lets requestDecode below pass its guard and issue the
        // first frame request.
        state = 1;

        // Start ourselves capturing previews and decoding.
        CameraManager.get().startPreview();
        requestDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.kg_qrcode_scan_auto_focus) {
            if (state == 0) {
                // Re-arms autofocus only while decoding, so the focus loop stops after a success
                // or a quit.
                CameraManager.get().requestAutoFocus(this, R.id.kg_qrcode_scan_auto_focus);
            }
            return;
        }
        if (message.what == R.id.kg_qrcode_scan_restart_preview) {
            requestDecode();
            return;
        }
        if (message.what == R.id.kg_qrcode_scan_decode_succeeded) {
            // Further success messages are ignored once state is 1, and the removeMessages call
            // below drops any still queued.
            if (state != 1) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack("KGRedDecodeDelegate", "handleDecode SUCCESS:" + message.obj);
                }
                state = 1;
                String result = (String) message.obj;
                // 会员红包结果不显示loading
                if (!"red_packet_vip".equals(result)) {
                    delegateRef.get().showProgressDialog();
                }
                delegateRef.get().handleDecode(result);
                removeMessages(R.id.kg_qrcode_scan_decode_succeeded);
            }
            return;
        }

        if (message.what == R.id.kg_qrcode_scan_decode_failed) {
            // We're decoding as fast as possible, so when one decode fails, start another.
            state = 0;
            // getHandler may block until the decode thread has created its handler.
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.kg_qrcode_scan_decode);
        }
    }

    private void requestDecode() {
        // Acts only at start or after a success, so a restart during active decoding does not
        // issue a second frame request.
        if (state == 1) {
            state = 0;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.kg_qrcode_scan_decode);
            CameraManager.get().requestAutoFocus(this, R.id.kg_qrcode_scan_auto_focus);
        }
    }

    /**
     * Sets the quit state and stops the preview before clearing queued messages, then asks the
     * decode looper to quit safely. It returns without waiting for the decode thread to end.
     */
    public void quitSynchronously() {
        state = 2;
        CameraManager.get().stopPreview();
        removeMessages(R.id.kg_qrcode_scan_decode_succeeded);
        removeMessages(R.id.kg_qrcode_scan_decode_failed);
        removeMessages(R.id.kg_qrcode_scan_decode);
        removeMessages(R.id.kg_qrcode_scan_auto_focus);

        if (decodeThread != null) {
            decodeThread.quitDecoding();
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }
}
