/*
 * Decides, frame by frame, whether the red colour target is in view, and reports a hit to the scan
 * delegate's handler. decodeFrame checks the feature switch first, then a start-up delay. It then
 * crops the NV21 frame with RedRecognizeUtils.cropBitmap, copies the pixels and tests them with
 * RedColorDetector.containsRedColor. The delegate is held weakly, and its crop geometry and
 * handler are read again for every frame.
 */
package app.redpacket.scan;

import android.graphics.Bitmap;
import android.os.BaseBundle;
import android.os.Message;
import android.os.SystemClock;

import com.zaltatro.android.qrcodescan.scan.QRCodeScanDelegate;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;

import java.lang.ref.WeakReference;

import app.download4.DebugLogger;

public class RedDecoder {
    private int recognizeDelay = 3000;
    private long startTime = 0;
    /**
     * Ratio settings are per mille: a configured 100 becomes 0.1, so more than 10% of the crop
     * must be red.
     */
    private float redRatio = RedRecognizeUtils.defaultRatio / 1000f;
    private WeakReference<QRCodeScanDelegate> delegateRef;

    public RedDecoder(QRCodeScanDelegate delegate) {
        delegateRef = new WeakReference<>(delegate);
        if (delegate != null) {
            BaseBundle bundle = delegate.getArguments();
            if (bundle != null) {
                // Uses the same keys and clamping as RedRecognizeUtils.buildBundle. A negative
                // delay becomes 0, and a ratio of 0 or below falls back to the default.
                recognizeDelay = bundle.getInt("red_recognize_delay",
                        3000);
                float recognizeRatio = bundle.getInt("red_recognize_ratio",
                        RedRecognizeUtils.defaultRatio) / 1000f;
                recognizeDelay = recognizeDelay <= 0 ? 0 : recognizeDelay;
                redRatio = recognizeRatio <= 0 ? RedRecognizeUtils.defaultRatio / 1000f : recognizeRatio;
            }
        }
        if (DebugLog.isDebug) {
            DebugLog.logInfoWithStack("KGRedDecodeDelegate", "mRedRecognizeDelay:" + recognizeDelay + ",mRedRecognizeRatio:" + redRatio);
        }
    }

    /**
     * The first call stamps startTime, so the delay counts from the first frame that passes the
     * feature switch. Because the test is <=, that first frame is skipped even when the delay is
     * 0.
     */
    private boolean isWithinDelay() {
        if (startTime == 0) {
            startTime = SystemClock.elapsedRealtime();
        }
        long current = SystemClock.elapsedRealtime();
        return current - startTime <= recognizeDelay;
    }

    public boolean decodeFrame(byte[] bytes, int width, int height) {
        if (!RedRecognizeUtils.isRedEnabled()) {
            if (DebugLog.isDebug) {
                DebugLog.logInfoWithStack("KGRedDecodeDelegate", "isStartRed false");
            }
            return false;
        }
        if (isWithinDelay()) {
            if (DebugLog.isDebug) {
                DebugLog.logInfoWithStack("KGRedDecodeDelegate", "checkDelay false");
            }
            return false;
        }
        if (delegateRef == null) {
            return false;
        }
        QRCodeScanDelegate delegate = delegateRef.get();
        if (delegate == null) {
            return false;
        }
        Bitmap bitmap = RedRecognizeUtils.cropBitmap(bytes, width, height, delegate.getX(), delegate.getY(), delegate.getCropWidth(), delegate.getCropHeight(), 0);
        // Null means the frame could not be converted. A crop region outside the frame still
        // yields the whole decoded frame, which is then scanned.
        if (bitmap == null) {
            return false;
        }
        if (DebugLog.isDebug) {
            DebugLogger.begin("KGRedDecodeDelegate");
        }
        int mWidth = bitmap.getWidth();
        int mHeight = bitmap.getHeight();
        int[] pixels = new int[mWidth * mHeight];
        bitmap.getPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
        // A null handler skips the colour test through short-circuit evaluation and counts as a
        // miss. The pixel array is row-major, but the detector is given the whole bitmap from 0,
        // so every pixel is counted once.
        if (delegate.getHandler() != null && RedColorDetector.containsRedColor(pixels, 0, 0, mWidth, mHeight, redRatio)) {
            if (DebugLog.isDebug) {
                DebugLogger.end("KGRedDecodeDelegate", "");
            }
            // sendMessage queues this message on the handler's thread, and decodeFrame returns
            // true only on this path.
            Message msg = new Message();
            msg.obj = "red_packet_vip";
            msg.what = R.id.kg_qrcode_scan_decode_succeeded;
            delegate.getHandler().sendMessage(msg);
            if (DebugLog.isDebug) {
                DebugLog.logInfoWithStack("KGRedDecodeDelegate", "kg_qrcode_scan_decode_succeeded validPos:" + true);
            }
            return true;
        }
        if (DebugLog.isDebug) {
            DebugLog.logInfoWithStack("KGRedDecodeDelegate", "kg_qrcode_scan_decode_fail validPos:" + false);
        }
        return false;
    }

}
