/*
 * Runs on the decode thread's looper and turns each decode message's camera frame into a success
 * or failure message for the delegate's handler. The frame's luma plane is first rotated to match
 * the camera orientation. It is then decoded inside the delegate's crop rectangle, and over the
 * whole frame if that fails, with two binarizers tried per region. Found text is posted as a
 * success; otherwise a second detector gets the unrotated frame, and only its negative answer
 * produces a failure message, which the other handler answers by requesting the next frame. One
 * reader object is reused across frames and reset after every attempt.
 */
package com.zaltatro.android.qrcodescan.decode;

import android.os.Looper;
import android.os.Message;

import androidx.annotation.IntRange;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.zaltatro.android.qrcodescan.scan.QRCodeScanDelegate;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.CameraOrientation;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;

import java.lang.ref.WeakReference;

import app.context2.AppState;
import app.redpacket.scan.RedDecoder;
import scantime.ScanTimeMonitor;

final class DecodeHandler extends SafeHandler {

    /**
     * Created lazily on the first decode and used only from this handler's thread, so one instance
     * serves every frame.
     */
    MultiFormatReader multiFormatReader = null;
    RedDecoder brightnessHelper;
    /**
     * Held weakly so that a queued frame cannot keep the scan screen alive; each frame reads it
     * again, and decoding stops quietly once it is cleared.
     */
    WeakReference<QRCodeScanDelegate> delegateRef;

    DecodeHandler(QRCodeScanDelegate delegate) {
        delegateRef = new WeakReference<>(delegate);
        brightnessHelper = new RedDecoder(delegate);
    }

    @Override
    public void handleMessage(Message message) {
        // The frame bytes travel in obj, with the width in arg1 and the height in arg2.
        if (message.what == R.id.kg_qrcode_scan_decode) {
            decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
            return;
        }
        if (message.what == R.id.kg_qrcode_scan_quit) {
            // Ends the loop of the thread running this handler, which lets that thread's run
            // method return.
            Looper.myLooper().quit();
        }
    }


    private void decodeFrame(byte[] data, int width, int height) {
        if (delegateRef == null) {
            return;
        }
        QRCodeScanDelegate delegate = delegateRef.get();
        if (delegate == null) {
            return;
        }
        // Called for every frame that gets this far, empty ones included, so the delegate's
        // preview mask is hidden as soon as frames arrive.
        delegate.onPreview();
        // 无数据时直接通知解码失败
        if (data == null || data.length == 0) {
            // Without a failure message the activity handler would never ask for another frame, so
            // an empty frame must still report back.
            if (delegate.getHandler() != null) {
                delegate.getHandler().sendEmptyMessage(R.id.kg_qrcode_scan_decode_failed);
            }
            return;
        }
        // After a 90 or 270 degree turn each row is height bytes long, so the sources below pass
        // height as the data width and width as the data height. Example: a 640x480 frame rotated
        // by 90 becomes 640 rows of 480 bytes.
        byte[] rotatedData = rotateFrame(data, width, height);
        Result rawResult = null;
        String text = null;
        //1.先尝试识别扫描区域
        PlanarYUVLuminanceSource source;
        try {
            // The crop rectangle comes from the scan view through the delegate. If it lies outside
            // the rotated frame, the constructor throws, and the catch leaves rawResult null so
            // the full-frame pass still runs.
            source = new PlanarYUVLuminanceSource(rotatedData, height, width,
                    delegate.getX(),
                    delegate.getY(),
                    delegate.getCropWidth(),
                    delegate.getCropHeight(),
                    false);
            rawResult = decodeLuminance(source);
        } catch (Exception e) {
            if (DebugLog.debugEnabled) {
                DebugLog.logThrowableError(e);
            }
        }
        //识别扫描区域失败后，尝试识别全屏
        if (rawResult == null) {
            try {
                // Full-frame pass: left and top are zero, and the crop covers the whole rotated
                // size, height by width.
                source = new PlanarYUVLuminanceSource(rotatedData, height, width,
                        0,
                        0,
                        height,
                        width,
                        false);
                rawResult = decodeLuminance(source);
            } catch (Exception e) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logThrowableError(e);
                }
            }
        }
        if (rawResult != null) {
            text = rawResult.getText();
        }
        // Called with null on a miss too, so every processed frame is recorded.
        ScanTimeMonitor.getInstance().recordParsed(text);
        if (text != null) {
            if (delegate.getHandler() != null) {
                Message message = new Message();
                message.obj = text;
                message.what = R.id.kg_qrcode_scan_decode_succeeded;
                delegate.getHandler().sendMessage(message);
            }
            ScanTimeMonitor.getInstance().setScanCount(0);
        } else {
            //二维码识别以及RedDecoder判断都失败，则判定为识别失败
            boolean decodeFailed = !brightnessHelper.decodeFrame(data, width, height);
            // The detector above gets the original unrotated bytes and size. When it returns true,
            // no failure message is sent, so this method does not trigger the next frame request
            // in that case.
            if (decodeFailed && delegate.getHandler() != null) {
                delegate.getHandler().sendEmptyMessage(R.id.kg_qrcode_scan_decode_failed);
            }
        }
    }

    /**
     * Writes only the first width*height bytes, the luma plane, into a new array of the same
     * length; the remaining bytes stay zero, and the luminance sources above read only the luma
     * plane. Any exception returns the original array unrotated.
     */
    private byte[] rotateFrame(byte[] data, @IntRange(from = 0) int width, @IntRange(from = 0) int height) {
        try {
            byte[] rotatedData = new byte[data.length];
            int cameraRotation = CameraOrientation.getCameraRotation(AppState.getContext());
            // Any rotation value other than 0, 180 and 270 falls into the 90 branch through
            // default.
            switch (cameraRotation) {
                case 0:
                    // Rotation 0 copies the luma plane unchanged. It has no bounds check, so a
                    // frame shorter than width*height throws, and the catch returns the original
                    // array.
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            int position = y * width + x;
                            rotatedData[position] = data[position];
                        }
                    }
                    break;
                case 90:
                default:
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            int oldPosition = y * width + x;
                            // Clockwise quarter turn: source (x, y) goes to row x, column
                            // height-1-y of an image whose rows are height bytes long. With width
                            // 4 and height 3, (0,0) maps to 0*3+3-0-1 = 2, the top-right corner.
                            int newPosition = x * height + height - y - 1;
                            // Indices past the array end are skipped rather than thrown on, so a
                            // short buffer leaves zero bytes in the gaps.
                            if (newPosition >= data.length || oldPosition >= data.length) {
                                continue;
                            }
                            rotatedData[newPosition] = data[oldPosition];
                        }
                    }
                    break;
                case 180:
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            int oldPosition = y * width + x;
                            // A half turn keeps rows width bytes long. With width 4 and height 3,
                            // (0,0) maps to 3 + 2*4 = 11, the last luma byte.
                            int newPosition = (width - x - 1) + ((height - y - 1) * width);
                            if (newPosition >= data.length || oldPosition >= data.length) {
                                continue;
                            }
                            rotatedData[newPosition] = data[oldPosition];
                        }
                    }
                    break;
                case 270:
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            int oldPosition = y * width + x;
                            // Counter-clockwise quarter turn. With width 4 and height 3, (0,0)
                            // maps to 3*3+0 = 9, the first byte of the last of four rows of length
                            // 3.
                            int newPosition = (width - x - 1) * height + y;
                            if (newPosition >= data.length || oldPosition >= data.length) {
                                continue;
                            }
                            rotatedData[newPosition] = data[oldPosition];
                        }
                    }
                    break;
            }
            return rotatedData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Tries a GlobalHistogramBinarizer first and a HybridBinarizer only if that finds nothing. A
     * miss in the second pass throws, and the outer catch turns it into null. The finally clause
     * resets the reader after every call so no state carries over to the next frame.
     */
    private Result decodeLuminance(LuminanceSource source) {
        try {
            if (multiFormatReader == null) {
                multiFormatReader = new MultiFormatReader();
            }
            Result result = null;
            try {
                BinaryBitmap bitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));
                ScanTimeMonitor.getInstance().recordGot(3);
                // A miss here is logged even when debug logging is off, and then the second
                // binarizer runs on the same source.
                result = multiFormatReader.decode(bitmap);
            } catch (Exception e) {
                DebugLog.logThrowableError(e);
            }
            if (result == null) {
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                ScanTimeMonitor.getInstance().updateGot(2);
                result = multiFormatReader.decode(bitmap);
            }
            return result;
        } catch (Exception e) {
            if (DebugLog.debugEnabled) {
                DebugLog.logThrowableError(e);
            }
        } finally {
            multiFormatReader.reset();
        }
        return null;
    }
}
