/*
 * Supports red-packet scanning in four ways. It builds the settings bundle that RedDecoder reads
 * and answers whether the feature is on. It also turns an NV21 camera frame into a cropped Bitmap
 * and opens the red-packet web page. Ratio values are per mille, with defaultRatio as the fallback
 * in both the bundle and the decoder.
 */
package app.redpacket.scan;

import app.stats.EasyTraceReporter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.android.app.flexowebview.KugouWebUtils;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigKeys;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigManager;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import app.realtime.ConfigManager2;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONObject;

import app.download4.DebugLogger;

public class RedRecognizeUtils {
    /**
     * Read once when the class is initialized, with 100 passed to getInt as the default. Later
     * config changes do not reach this field.
     */
    static final int defaultRatio = ConfigManager2.getInstance().getInt(CommonConfigKeys.scanRedpacketRecognition, 100);

    /**
     * A null JSON object gives an empty bundle, so RedDecoder keeps its own defaults. Example: a
     * delay of -5 and a ratio of 0 are stored as 0 and defaultRatio.
     */
    public static Bundle buildBundle(JSONObject red) {
        Bundle bundle = new Bundle();
        if (red != null) {
            int recognizeDelay = red.optInt("red_recognize_delay", 3000);
            bundle.putInt("red_recognize_delay", recognizeDelay <= 0 ? 0 : recognizeDelay);
            int recognizeRatio = red.optInt("red_recognize_ratio", defaultRatio);
            bundle.putInt("red_recognize_ratio", recognizeRatio <= 0 ? defaultRatio : recognizeRatio);
        }
        return bundle;
    }

    private static Bitmap yuvToBitmap(byte[] yuvBytes, int width, int height) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        YuvImage yuv = new YuvImage(yuvBytes, ImageFormat.NV21,
                width, height, null);
        if (DebugLog.isDebug) {
            DebugLogger.step("RedRecognizeUtils", "1");
        }
        ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
        // The whole frame is compressed to JPEG at quality 100 and then decoded again. This is how
        // the NV21 bytes become RGB pixels.
        yuv.compressToJpeg(new Rect(0, 0, width, height), 100,
                mByteArrayOutputStream);
        if (DebugLog.isDebug) {
            DebugLogger.step("RedRecognizeUtils", "2");
        }
        byte[] data = mByteArrayOutputStream.toByteArray();
        if (DebugLog.isDebug) {
            DebugLogger.step("RedRecognizeUtils", "3");
        }
        BitmapFactory.Options opti = new BitmapFactory.Options();
        // RGB_565 keeps 5 bits of red and blue and 6 of green, so getPixels later returns colours
        // rounded to that precision.
        opti.inPreferredConfig = Bitmap.Config.RGB_565;
        final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opti);
        if (DebugLog.isDebug) {
            DebugLogger.step("RedRecognizeUtils", "4");
        }
        return bitmap;
    }

    /**
     * Both the H5 URL and the scan switch must be set. The URL is checked first, so an empty URL
     * turns the feature off whatever the switch says.
     */
    public static boolean isRedEnabled() {
        if (TextUtils.isEmpty(FeeConfigManager.getInstance().getString(FeeConfigKeys.vipUrlRedPackageH5))) {
            return false;
        }
        return ConfigManager2.getInstance().getBoolean(CommonConfigKeys.scanRedpacketGetVip);
    }


    /**
     * With no URL, nothing opens and nothing is reported. noBorder defaults to true, which picks
     * the flagged web page over the web activity. The trace is sent only after a page was started.
     */
    public static void jumpToRed(DelegateFragment delegate) {
        String url = FeeConfigManager.getInstance().getString(FeeConfigKeys.vipUrlRedPackageH5);
        if (TextUtils.isEmpty(url)) {
            if (DebugLog.isDebug) {
                DebugLog.logInfoWithStack("RedRecognizeJump", "jumpRed url is null");
            }
        } else {
            boolean noBoard = FeeConfigManager.getInstance().getBoolean(FeeConfigKeys.vipSwitchRedPackageNoBorder, true);
            if (DebugLog.isDebug) {
                DebugLog.logInfoWithStack("RedRecognizeJump", "jumpRed url:" + url + ",noBorder:" + noBoard);
            }
            if (noBoard) {
                KugouWebUtils.startWebPageWithFlag(delegate.getContext(), url, true);
            } else {
                KugouWebUtils.startWebActivity(delegate.getContext(), url, url);
            }
            EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.AA));
        }
    }

    /**
     * left and top are given in the crop's own orientation. Example: left 100, top 200 and a
     * 600×400 crop cut a region 400 wide and 600 tall, starting at column 200, row 100 of the
     * decoded frame.
     */
    public static Bitmap cropBitmap(byte[] bytes, int width, int height,
                                    int left, int top, int cropWidth, int cropHeight, int frameOrientation) {
        Bitmap bitmap = null;
        try {
            if (DebugLog.isDebug) {
                DebugLogger.begin("RedRecognizeUtils");
            }
            bitmap = yuvToBitmap(bytes, width, height);
            if (DebugLog.isDebug) {
                DebugLogger.step("RedRecognizeUtils", "5");
            }
            // the camera frame is rotated relative to the crop area, so x/y and width/height are swapped
            bitmap = Bitmap.createBitmap(bitmap, top, left, cropHeight, cropWidth);
            if (DebugLog.isDebug) {
                DebugLogger.step("RedRecognizeUtils", "7");
            }
            if (DebugLog.isDebug) {
                // In debug builds every processed crop is also written to disk as a timestamped
                // JPEG, on the calling thread.
                ImageUtil.saveBitmap(bitmap, GlobalEnv.getDirPath(GlobalEnv.BASE_DIR + ".scan")+ File.separator+System.currentTimeMillis() + ".jpg", Bitmap.CompressFormat.JPEG);
            }
            if (DebugLog.isDebug) {
                DebugLogger.end("RedRecognizeUtils", "");
            }
        } catch (Throwable e) {
            // on failure the last bitmap produced, if any, is returned
        }
        return bitmap;
    }

}
