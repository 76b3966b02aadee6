/*
 * Decides whether a WebView page is mostly white. It captures a scaled RGB_565 snapshot on the
 * TaskExecutor and measures how much of it is bright. Static settings are read once from the
 * remote config by loadConfig, which only isNeedWhiteScreenTest calls, and they decide which
 * scenes may run. An instance is bound to a WebView; touch status events and prepareSceneCapture
 * both lead through checkStart into startCaptureByScene, while startCaptureWithCallback forces
 * scene 16 with a 5 second throttle. Each capture first counts full-red pixels, then if needed
 * applies a mean-gray and an Otsu-style threshold, and reports 1, 0 or -1 both to the setCallback
 * listener and to a weakly held registered callback.
 */
package com.zaltatro.android.h5;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;
import android.webkit.WebView;

import androidx.annotation.IntRange;

import app.realtime.ConfigManager2;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.widget.BaseWebView;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class WhiteScreenUtil {
    /**
     * Fraction passed to captureViewScaled; loadConfig keeps it in (0, 1] with 0.05 as fallback,
     * and it stays 0 until loadConfig has run.
     */
    private static float scale;
    private static long delay;
    /**
     * True only when the SDK level reaches the configured minimum and the ROM build info is not
     * armeabi-v7a.
     */
    private static boolean needTest;
    /**
     * Raw scene bit mask from config; applySceneFlags derives the needScene flags from its bits 1,
     * 2 and 16.
     */
    private static int scene = 0;
    /**
     * Percent threshold that every white ratio is compared against with >=; config values outside
     * 0..100 fall back to 95.
     */
    private static float percentage = 95;
    private static boolean configLoaded;
    public static boolean needSceneRed;
    /**
     * needSceneRed, needSceneWhite and needSceneForce are written only by applySceneFlags, so all
     * three stay false until isNeedWhiteScreenTest has loaded the config.
     */
    public static boolean needSceneWhite;
    public static boolean needSceneFinish;
    public static boolean needSceneLog;
    public static boolean needSceneForce;

    /**
     * Holds the current capture, later replaced by its grayscale copy; the background task writes
     * it and recycleBitmap recycles it.
     */
    private Bitmap bitmap;
    /**
     * -1 means no scene chosen yet; prepareSceneCapture sets it to its scene argument and
     * startCaptureWithCallback sets it to 16.
     */
    private int currentScene = -1;
    private WebView webView;
    private onWhiteScreenTestCallback callback;
    /**
     * Keyed by callback hashCode; the weak references mean a registered callback can be collected,
     * after which findCallback returns null for its id.
     */
    private SparseArray<WeakReference<onWhiteScreenTestCallback>> callbacks;
    /**
     * Last value from the BaseWebView touch listener; -1 until the first event arrives.
     */
    private int touchStatus = -1;
    private boolean released = false;
    /**
     * Set true when a capture is dispatched; while true, prepareSceneCapture and
     * startCaptureByScene refuse to start another.
     */
    private boolean capturing;
    private String tag;
    private String extraInfo = "";
    private Handler handler;
    private Runnable pendingCheck;
    /**
     * elapsedRealtime of the last forced capture, used for the 5000 ms throttle in
     * startCaptureWithCallback.
     */
    private long lastCaptureTime = 0L;

    public WhiteScreenUtil() {
        if (handler == null) {
            // In this class the main-looper handler is used only to cancel pendingCheck in
            // checkStart and release.
            handler = new Handler(Looper.getMainLooper());
        }
        callbacks = new SparseArray<>();
    }

    private void startCaptureForScene(@IntRange(from = 1L, to = 16L) int scene) {
        // Scene-driven captures pass no tag and callback id 0, so their result normally reaches
        // only the listener set by setCallback.
        startCapture(scene, null, 0);
    }

    private void startCapture(@IntRange(from = 1L, to = 16L) final int scene,
            final String tag, @IntRange(from = 0L, to = 2147483647L) final int callbackId) {
        // The null check happens here on the caller's thread; the queued task reads webView again
        // when it runs.
        if (webView == null) {
            DebugLog.logDebugPair("WhiteScreenUtil", "startCapture view null");
        } else {
            // capturing is set before the task is queued, so a second trigger sees it at once and
            // is turned away.
            capturing = true;
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Start time of the whole run; t0 measures the memory lookup before the
                    // capture, and the Throwable path uses this value for its cost.
                    long startCostTime = SystemClock.elapsedRealtime();

                    String allInfo = "";
                    String sc = "";
                    try {
                        long freeMemory = Runtime.getRuntime().freeMemory();
                        long totalMemory = Runtime.getRuntime().totalMemory();
                        long maxMemory = Runtime.getRuntime().maxMemory();
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebugPair("WhiteScreenUtil", "WhiteScreenUtil freeMemory: " + freeMemory);
                            DebugLog.logDebugPair("WhiteScreenUtil", "WhiteScreenUtil totalMemory: " + totalMemory);
                            DebugLog.logDebugPair("WhiteScreenUtil", "WhiteScreenUtil maxMemory: " + maxMemory);
                        }
                        // Memory figures prefix every extra string, for example
                        // "fm=1024;tm=4096;mm=8192"; if reading them fails the prefix stays empty.
                        allInfo = "fm=" + freeMemory + ";tm=" + totalMemory + ";mm=" + maxMemory;
                    } catch (Exception e) {
                        // memory info stays empty
                    }
                    try {
                        DebugLog.logDebugPair("WhiteScreenUtil", "正式开始检测程序");
                        long startTc1 = SystemClock.elapsedRealtime();
                        long tc0 = startTc1 - startCostTime;
                        // The snapshot is scaled by the static scale, so with 0.05 a 1080x1920
                        // view gives roughly 54x96 pixels.
                        bitmap = BitmapUtils.captureViewScaled(webView, scale, Bitmap.Config.RGB_565);
                        long endTc1 = SystemClock.elapsedRealtime();
                        long tc1 = endTc1 - startTc1;
                        DebugLog.logDebugPair("WhiteScreenUtil", "缩放原的Bm耗时t1 = " + tc1);

                        // A missing or zero-sized capture gives result -1 and skips all measuring.
                        if (bitmap == null || (bitmap != null && (bitmap.getWidth() <= 0 ||
                                bitmap.getHeight() <= 0))) {
                            DebugLog.logDebugPair("WhiteScreenUtil", "缩放原为空 不做检测");
                            long totalCostTime3 = tc0 + tc1;
                            if (callback != null) {
                                // The setCallback listener gets an error marker in extra, while
                                // the registered callback gets an empty extra.
                                callback.onResult(-1, scene, tag, "error=capture", totalCostTime3);
                            }
                            onWhiteScreenTestCallback sceneTest = findCallback(callbackId);
                            if (sceneTest != null) {
                                sceneTest.onResult(-1, scene, tag, "", totalCostTime3);
                            }
                        } else {
                            DebugLog.logDebugPair("WhiteScreenUtil", "bm w: "
                                    + bitmap.getWidth() + ", bm h: " + bitmap.getHeight());
                            long startCheckTime = SystemClock.elapsedRealtime();

                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            // Every pixel of the scaled bitmap is read into one int array, so
                            // scale directly bounds the memory used here.
                            int total = width * height;
                            int[] pixels = new int[total];
                            int value;
                            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

                            //统计像素点颜色占比
                            int whiteCount = 0;
                            value = 0;

                            // Only the red channel is checked, so any pixel at full red intensity
                            // counts as white, not only pure white.
                            while (value < total) {
                                int origin = pixels[value];
                                int r = (origin & 0xff0000) >> 16;
                                if (r == 255) {
                                    whiteCount++;
                                }
                                value++;
                            }
                            // Worked case: 5184 pixels with 5000 at full red give 5000 / 5184 *
                            // 100 = 96.45, which passes the default 95.
                            float whiteRate = whiteCount * 1.0F / total * 100.0F;
                            DebugLog.logDebugPair("WhiteScreenUtil", "原白占比: " + whiteRate + "%");

                            long endTc2 = SystemClock.elapsedRealtime();
                            long tc2 = endTc2 - startCheckTime;

                            DebugLog.logDebugPair("WhiteScreenUtil", "计算原白占比耗时t2 = " + tc2);

                            // A pass here reports 1 straight away; only a miss goes on to the
                            // grayscale stage.
                            boolean isWhite = whiteRate >= percentage;
                            long totalCostTime = tc0 + tc1 + tc2;

                            // Semicolon-separated key=value extras: p1 is the full-red rate, t the
                            // summed cost and t0 to t2 the phase times in milliseconds.
                            sc = ";scene=" + scene + ";s=o;w=" + width
                                    + ";h=" + height + ";p1=" + whiteRate + ";t=" + totalCostTime +
                                    ";t0=" + tc0 + ";t1=" + tc1 +
                                    ";t2=" + tc2;
                            DebugLog.logDebugPair("WhiteScreenUtil", "percentage: "
                                    + percentage + ", isWhite: " + isWhite + ", 原extra: "
                                    + allInfo + sc);
                            if (isWhite) {
                                if (callback != null) {
                                    callback.onResult(1, scene, tag, allInfo + sc, totalCostTime);
                                }
                                onWhiteScreenTestCallback whiteSceneTest = findCallback(callbackId);
                                if (whiteSceneTest != null) {
                                    whiteSceneTest.onResult(1, scene, tag, allInfo + sc, totalCostTime);
                                }
                            } else {
                                // Second stage: the image is converted to gray and judged by two
                                // thresholds; t3 covers the conversion plus histogram.
                                long startTc3 = SystemClock.elapsedRealtime();
                                bitmap = BitmapUtils.toGrayscale(bitmap);
                                // A failed conversion reports -1 and returns before any histogram
                                // work.
                                if (bitmap == null || (bitmap != null
                                        && (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0))) {
                                    DebugLog.logDebugPair("WhiteScreenUtil", "灰检测为空 不做检测");

                                    long endCostTime4 = SystemClock.elapsedRealtime();
                                    long totalCostTime4 = totalCostTime + (endCostTime4 - startTc3);
                                    if (callback != null) {
                                        callback.onResult(-1, scene, tag, "error=gray", totalCostTime4);
                                    }
                                    onWhiteScreenTestCallback graySceneTest = findCallback(callbackId);
                                    if (graySceneTest != null) {
                                        graySceneTest.onResult(-1, scene, tag, "", totalCostTime4);
                                    }

                                    return;
                                }

                                // The red channel of each gray pixel serves as its gray level,
                                // 0..255, so it indexes the 256 bins directly.
                                int[] histogram = new int[256];
                                int[] grayPixels = new int[total];
                                bitmap.getPixels(grayPixels, 0, width, 0, 0, width, height);
                                value = 0;

                                // histogram samples every fourth pixel
                                int r;
                                // The histogram samples every fourth pixel, for example indices 0,
                                // 4 and 8 when total is 10, while both ratio methods count over
                                // all grayPixels.
                                while (value < total) {
                                    r = (grayPixels[value] & 0xff0000) >> 16;
                                    ++histogram[r];
                                    value += 4;
                                }

                                long endTc3 = SystemClock.elapsedRealtime();
                                long tc3 = endTc3 - startTc3;
                                DebugLog.logDebugPair("WhiteScreenUtil", "转灰耗时t3 = " + tc3);

                                long startTc4 = SystemClock.elapsedRealtime();
                                // Both methods take the same histogram and pixel array, so their
                                // thresholds come from one sample.
                                float meanWhiteRatio = computeMeanWhiteRatio(bitmap, histogram,
                                        grayPixels);
                                long endTc4 = SystemClock.elapsedRealtime();
                                long tc4 = endTc4 - startTc4;
                                DebugLog.logDebugPair("WhiteScreenUtil", "平灰白占比: " + meanWhiteRatio + "%");

                                DebugLog.logDebugPair("WhiteScreenUtil", "平灰二耗时t4 = " + tc4);

                                long startTc5 = SystemClock.elapsedRealtime();
                                float otsuWhiteRatio = computeOtsuWhiteRatio(bitmap, histogram,
                                        grayPixels);
                                long endTc5 = SystemClock.elapsedRealtime();
                                long tc5 = endTc5 - startTc5;
                                DebugLog.logDebugPair("WhiteScreenUtil", "大白占比: " + otsuWhiteRatio + "%");

                                DebugLog.logDebugPair("WhiteScreenUtil", "大二耗时t5 = " + tc5);

                                // The gray bitmap is recycled here after both ratios are computed.
                                bitmap.recycle();
                                long totalCostTime5 = totalCostTime + tc3 + tc4 + tc5;
                                DebugLog.logDebugPair("WhiteScreenUtil", "总px: " + total);
                                DebugLog.logDebugPair("WhiteScreenUtil", "总耗时 = " + totalCostTime5);
                                // Both ratios must pass: mean 96 and Otsu 93 against 95 gives
                                // result 0.
                                final boolean isWhite2 = meanWhiteRatio >= percentage && otsuWhiteRatio >= percentage;
                                sc = ";scene=" + scene +
                                        ";s=b;w=" + width + ";h=" + height +
                                        ";p1=" + whiteRate + ";p2=" + meanWhiteRatio +
                                        ";p3=" + otsuWhiteRatio + ";t=" + totalCostTime5 +
                                        ";t0=" + tc0 + ";t1=" + tc1 +
                                        ";t2=" + tc2 + ";t3=" + tc3 + ";t4=" + tc4 +
                                        ";t5=" + tc5;

                                DebugLog.logDebugPair("WhiteScreenUtil", "isWhite2: " + isWhite2 + ", 算法extra: " + allInfo + sc);

                                if (callback != null) {
                                    callback.onResult(isWhite2 ? 1 : 0, scene, tag, allInfo + sc, totalCostTime5);
                                }

                                onWhiteScreenTestCallback originSceneTest2 = findCallback(callbackId);
                                if (originSceneTest2 != null) {
                                    originSceneTest2.onResult(isWhite2 ? 1 : 0, scene, tag, allInfo + sc, totalCostTime5);
                                }
                            }
                        }
                    } catch (Throwable th) {
                        // Any failure, including an out-of-memory error, reports -1 with the
                        // throwable message added to whatever extras were built so far.
                        DebugLog.logDebugPair("WhiteScreenUtil", "Throwable 不做检测");
                        recycleBitmap();
                        if (DebugLog.getReportLogEnabled()) {
                            th.printStackTrace();
                        }
                        DebugLog.reportException(th);
                        // The cost is measured directly from the start because the phase times are
                        // local to the try block.
                        long totalCostTime6 = SystemClock.elapsedRealtime() - startCostTime;
                        if (callback != null) {
                            callback.onResult(-1, scene, tag, allInfo +
                                    sc + ";Throwable=" + th.getMessage(), totalCostTime6);
                        }
                        onWhiteScreenTestCallback originSceneTest2 = findCallback(callbackId);
                        if (originSceneTest2 != null) {
                            originSceneTest2.onResult(-1, scene, tag, allInfo +
                                    sc + ";Throwable=" + th.getMessage(), totalCostTime6);
                        }
                    }
                }
            });
        }
    }

    // 大二算法
    private float computeOtsuWhiteRatio(Bitmap bitmap,
            @IntRange(from = 0L, to = 2147483647L) int[] histogram,
            @IntRange(from = 0L, to = 2147483647L) int[] grayPixels) {
        // Picks a threshold k by scanning scores built from the histogram, then returns the
        // percent of all gray pixels whose level is at least k; an empty bitmap gives 0.
        if (bitmap == null || (bitmap != null &&
                (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0))) {
            return 0f;
        } else {
            float maxB2 = 0.0f;
            float[] p = new float[256];
            int[] pk = new int[256];
            int[] mk = new int[256];
            int total = bitmap.getWidth() * bitmap.getHeight();

            int index;
            for (index = 0; index < 256; ++index) {
                // Each bin's count is divided by the full pixel total to give p.
                p[index] = histogram[index] * 1.0F / total;
            }

            // mean gray level, truncated to int after every step
            int idx = 0;
            int k;
            // pk and mk are cumulative sums up to level k, and the int casts drop the fraction
            // after every added term.
            for (k = 0; k < 256; ++k) {
                for (index = 0; index <= k; ++index) {
                    pk[k] = (int) ((float) pk[k] + p[index]);
                    mk[k] = (int) ((float) mk[k] + (float) index * p[index]);
                }

                idx = (int) (idx + k * p[k]);
            }

            k = 0;
            for (index = 0; index < 256; ++index) {
                int pkk = pk[index];
                // Score for splitting at this level, built from the global mean idx and the
                // cumulative values pk and mk.
                float c = idx * pkk - mk[index];
                float v = c * 1.0f * c / (pkk * (1 - pkk));
                // Strict > keeps the first level on ties; if no score beats 0, k stays 0 and every
                // pixel counts as bright, giving 100.
                if (v > maxB2) {
                    maxB2 = v;
                    k = index;
                }
            }
            DebugLog.logDebugPair("WhiteScreenUtil", "大二阈值为: " + k);

            int brightCount = 0;
            for (int i = 0; i < grayPixels.length; ++i) {
                int origin = grayPixels[i];
                int r = (origin & 0xff0000) >> 16;
                if (r >= k) {
                    ++brightCount;
                }
            }
            // Divides by the full pixel total, matching the loop above, which visits every pixel.
            return brightCount * 1.0F / total * 100.0F;
        }
    }

    // 平灰算法
    private float computeMeanWhiteRatio(Bitmap bitmap,
            @IntRange(from = 0L, to = 2147483647L) int[] histogram,
            @IntRange(from = 0L, to = 2147483647L) int[] grayPixels) {
        // Uses the integer mean gray level of the sampled histogram as threshold and returns the
        // percent of all gray pixels at or above it; an empty bitmap or histogram gives 0.
        if (bitmap == null || (bitmap != null &&
                (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0))) {
            return 0f;
        } else {
            int total = bitmap.getWidth() * bitmap.getHeight();
            int sumGray = 0;
            int countPixels = 0;

            // Worked case: three samples at 250 and one at 10 give sumGray 760 and countPixels 4.
            for (int i = 0; i < 256; ++i) {
                int count = histogram[i];
                sumGray += i * count;
                countPixels += count;
            }

            // An all-zero histogram would make the mean a division by zero, so it returns 0
            // instead.
            if (countPixels <= 0) {
                DebugLog.logErrorPair("WhiteScreenUtil", "平灰sumGray为空");
                return 0f;
            } else {
                // Integer division truncates: 760 / 4 = 190, so pixels at level 190 or more count
                // as bright.
                int threshold = sumGray / countPixels;
                DebugLog.logDebugPair("WhiteScreenUtil", "平灰阈值为: " + threshold);

                int brightCount = 0;

                for (int i = 0; i < grayPixels.length; ++i) {
                    int origin = grayPixels[i];
                    int r = (origin & 0xff0000) >> 16;
                    if (r >= threshold) {
                        ++brightCount;
                    }
                }

                // Dividing by countPixels for the threshold but by total here keeps each value on
                // its own scale, since the histogram holds only a sample.
                return brightCount * 1.0F / total * 100.0F;
            }
        }
    }

    private void startCaptureByScene() {
        // Works on a local copy of currentScene so the checks and the dispatch see the same value.
        int sceneSnap = this.currentScene;
        DebugLog.logDebugPair("WhiteScreenUtil", "startCaptureByScene currentScene: " + currentScene);
        if (!released && sceneSnap != -1 && webView != null && !capturing) {
            // Only scenes 1 and 2 start a capture, each gated by its config flag; other values,
            // such as 4 or 8 from prepareSceneCapture, are only logged.
            if (sceneSnap == 1 && needSceneRed) {
                startCaptureForScene(sceneSnap);
            } else if (sceneSnap == 2 && needSceneWhite) {
                startCaptureForScene(sceneSnap);
            } else {
                DebugLog.logErrorPair("WhiteScreenUtil", "startCaptureByScene 当场景值不存在 scene: " + sceneSnap + ", Scene: " + scene);
            }
        } else {
            if (DebugLog.getReportLogEnabled()) {
                if (released) {
                    DebugLog.logDebugPair("WhiteScreenUtil", "setCanStartCaptureByScene 已释放");
                }

                if (sceneSnap == -1) {
                    DebugLog.logDebugPair("WhiteScreenUtil", "startCaptureByScene 还未需要检测");
                }

                if (webView == null) {
                    DebugLog.logDebugPair("WhiteScreenUtil", "startCaptureByScene view null");
                }

                if (capturing) {
                    DebugLog.logDebugPair("WhiteScreenUtil", "startCaptureByScene 已经开始检测");
                }
            }

        }
    }

    private void checkStart() {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("WhiteScreenUtil", "checkStart touchStatus: " + touchStatus);
        }

        // Any pending delayed check is dropped first, so a touch event never leaves an old check
        // queued.
        if (handler != null && pendingCheck != null) {
            handler.removeCallbacks(pendingCheck);
            pendingCheck = null;
        }

        // Touch statuses -1, 1 and 3 trigger the scene check; other statuses leave it waiting for
        // the next event.
        if (touchStatus == -1) {
            startCaptureByScene();
        } else if (touchStatus == 1 || touchStatus == 3) {
            startCaptureByScene();
        }
    }

    private onWhiteScreenTestCallback findCallback(@IntRange(from = 0L, to = 2147483647L) int hashValue) {
        if (callbacks != null) {
            WeakReference<onWhiteScreenTestCallback> ref = callbacks.get(hashValue);
            // A cleared weak reference is treated as no callback, so results for it are silently
            // dropped.
            if (ref != null && ref.get() != null) {
                return (onWhiteScreenTestCallback) ref.get();
            }
        }

        return null;
    }

    /**
     * Reads the white-screen JSON config, validates each value and publishes the results into the
     * static fields; it runs at most once through isNeedWhiteScreenTest.
     */
    private static void loadConfig() {
        boolean isBan32 = false;
        boolean androidVersionMini = false;
        String pkg = null;
        // Fallbacks: minimum SDK 99, scale 0.05, delay 2000 ms, scene 19 and percentage 95.
        int psce = 99;
        int min = 99;
        float scale = 0.05F;
        long delay = 2000L;
        int scene = 19;
        float percentage = 95;

        try {
            String psceO = ConfigManager2.getInstance().getString(CommonConfigKeys.listenCheckWhiteScreen);
            // Each value is parsed from a fresh JSONObject; a string that isn't a JSON object
            // fails on the first parse, so every fallback stays.
            min = (new JSONObject(psceO)).optInt("androidVersionMini", 99);
            scale = (float) (new JSONObject(psceO)).optDouble("scale", 0.05D);
            delay = (new JSONObject(psceO)).optLong("delay", 2000L);
            scene = (new JSONObject(psceO)).optInt("scene", 19);
            // optInt truncates a fractional percentage, so 97.5 becomes 97.
            psce = (new JSONObject(psceO)).optInt("percentage", 95);

            percentage = (float) psce;
            // A non-positive minimum falls back to 99, which keeps the test off on SDK levels
            // below 99.
            if (min <= 0) {
                min = 99;
            }

            if (scale <= 0 || scale > 1.0f) {
                scale = 0.05F;
            }

            // A scene outside 0..31 becomes 0, which clears every scene flag.
            if (scene < 0 || scene > 31) {
                scene = 0;
            }

            if (percentage < 0 || percentage > 100) {
                percentage = 95F;
            }
        } catch (JSONException e) {
            // Parse errors are only printed; the code below still runs with the fallback values.
            e.printStackTrace();
        }

        pkg = SystemUtils.getRomBuildInfo();
        if ("armeabi-v7a".equals(pkg)) {  // 32-bit
            isBan32 = true;
        }

        // Worked case: minimum 21, SDK 30 and build info other than armeabi-v7a give needTest
        // true.
        if (SystemUtils.getSdkVersion() >= min && !isBan32) {
            androidVersionMini = true;
        }

        // The statics are assigned only after all validation, and configLoaded is set last, so
        // later calls skip reloading.
        WhiteScreenUtil.scale = scale;
        WhiteScreenUtil.delay = delay;
        WhiteScreenUtil.percentage = percentage;
        applySceneFlags(scene);
        needTest = androidVersionMini;
        configLoaded = true;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("WhiteScreenUtil", "WhiteScreenUtil SystemUtils.getSdkInt: "
                    + SystemUtils.getSdkVersion());
            DebugLog.logDebugPair("WhiteScreenUtil", "WhiteScreenUtil androidVersionMini: " + min);
            DebugLog.logDebugPair("WhiteScreenUtil", "WhiteScreenUtil isBan32: " + 1);
            DebugLog.logDebugPair("WhiteScreenUtil", "WhiteScreenUtil is32pkg: " + isBan32);
            DebugLog.logDebugPair("WhiteScreenUtil", "WhiteScreenUtil isEnablePkg: " + !isBan32);

            long freeMemory = Runtime.getRuntime().freeMemory();
            long totalMemory = Runtime.getRuntime().totalMemory();
            long maxMemory = Runtime.getRuntime().maxMemory();
            DebugLog.logDebugPair("WhiteScreenUtil", "WhiteScreenUtil freeMemory: " + freeMemory);
            DebugLog.logDebugPair("WhiteScreenUtil", "WhiteScreenUtil totalMemory: " + totalMemory);
            DebugLog.logDebugPair("WhiteScreenUtil", "WhiteScreenUtil maxMemory: " + maxMemory);

            DebugLog.logDebugPair("WhiteScreenUtil", "WhiteScreenUtil mScene: " + WhiteScreenUtil.scene);
            DebugLog.logDebugPair("WhiteScreenUtil", "WhiteScreenUtil mScale: " + WhiteScreenUtil.scale);
            DebugLog.logDebugPair("WhiteScreenUtil", "WhiteScreenUtil isNeedSceneRed: " + needSceneRed);
            DebugLog.logDebugPair("WhiteScreenUtil", "WhiteScreenUtil isNeedSceneWhite: " + needSceneWhite);
            DebugLog.logDebugPair("WhiteScreenUtil", "WhiteScreenUtil isNeedSceneFinish: " + needSceneFinish);
            DebugLog.logDebugPair("WhiteScreenUtil", "WhiteScreenUtil isNeedSceneLog: " + needSceneLog);
            DebugLog.logDebugPair("WhiteScreenUtil", "WhiteScreenUtil isNeedSceneForce: " + needSceneForce);
        }

    }

    public static boolean isNeedWhiteScreenTest() {
        // The first call also fills scale, percentage and the scene flags that instances depend
        // on.
        if (!configLoaded) {
            loadConfig();
        }
        DebugLog.logDebugPair("WhiteScreenUtil", "WhiteScreenUtil isNeedWhiteScreenTest: " + needTest);
        return needTest;
    }

    private int registerCallback(onWhiteScreenTestCallback callback) {
        if (callback != null && callbacks != null) {
            // Keyed by hashCode, so a second callback with the same hash replaces the first.
            callbacks.put(callback.hashCode(), new WeakReference<>(callback));
            // The caller treats only a positive id as valid, so a callback whose hashCode is zero
            // or negative is stored but never triggers a capture; after release, callbacks is null
            // and 0 is returned.
            return callback.hashCode();
        } else {
            return 0;
        }
    }

    private void recycleBitmap() {
        try {
            // Clearing the field after recycling keeps a repeated call from recycling the same
            // bitmap again.
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        } catch (Throwable th) {
            th.printStackTrace();
            DebugLog.reportException(th);
        }
    }

    /**
     * Worked case: the fallback 19 is 16 + 2 + 1, which turns on the red, white and force flags.
     */
    private static void applySceneFlags(@IntRange(from = 0L, to = 2147483647L) int sceneValue) {
        scene = sceneValue;
        needSceneRed = (sceneValue & 1) == 1;
        needSceneWhite = (sceneValue & 2) == 2;
        needSceneForce = (sceneValue & 16) == 16;
    }

    public void bindWebView(WebView view) {
        webView = view;
        // Only a BaseWebView reports touch status; for other views checkStart is reached only
        // through prepareSceneCapture.
        if (webView instanceof BaseWebView) {
            ((BaseWebView) webView).setOnWebViewTouchStatus(new BaseWebView.onWebViewTouchStatus() {
                @Override
                public void onTouchStatus(int touchStatus) {
                    WhiteScreenUtil.this.touchStatus = touchStatus;
                    WhiteScreenUtil.this.checkStart();
                }
            });
        }
    }

    public void startCaptureWithCallback(String tag, onWhiteScreenTestCallback callback) {
        // Needs the force flag from config and more than 5000 ms since the last forced capture; it
        // does not check capturing or released.
        if (needSceneForce && SystemClock.elapsedRealtime() - lastCaptureTime > 5000) {
            int callbackId = registerCallback(callback);
            // lastCaptureTime is only updated when the callback registered with a positive id, so
            // a rejected call does not start the throttle.
            if (callbackId > 0) {
                lastCaptureTime = SystemClock.elapsedRealtime();
                currentScene = 16;
                startCapture(16, tag, callbackId);
            }
        }
    }

    public String getTag() {
        return tag;
    }

    /**
     * Drops both callbacks, detaches the touch listener and the view, cancels any pending check
     * and recycles the bitmap; a task already queued then finds no listeners to report to.
     */
    public void release() {
        released = true;
        callback = null;
        if (callbacks != null) {
            callbacks.clear();
            callbacks = null;
        }
        WebView view = webView;
        if (view != null && view instanceof BaseWebView) {
            ((BaseWebView) view).setOnWebViewTouchStatus((BaseWebView.onWebViewTouchStatus) null);
        }

        webView = null;
        if (handler != null && pendingCheck != null) {
            handler.removeCallbacks(pendingCheck);
        }

        recycleBitmap();
        handler = null;
        pendingCheck = null;
    }

    public void prepareSceneCapture(@IntRange(from = 1L, to = 8L) int scene) {
        // Only the first scene per instance gets through, since currentScene must still be -1 and
        // a view must be bound.
        if (!released && currentScene == -1 && webView != null && !capturing) {
            DebugLog.logDebugPair("WhiteScreenUtil", "setCanStartCaptureByScene 准备开始检测: " + scene);
            currentScene = scene;
            checkStart();
        } else {
            if (DebugLog.getReportLogEnabled()) {
                if (released) {
                    DebugLog.logDebugPair("WhiteScreenUtil", "setCanStartCaptureByScene 已释放");
                }

                if (currentScene != -1) {
                    DebugLog.logDebugPair("WhiteScreenUtil", "setCanStartCaptureByScene 已有一个场景开始");
                }

                if (webView == null) {
                    DebugLog.logDebugPair("WhiteScreenUtil", "setCanStartCaptureByScene view null");
                }

                if (capturing) {
                    DebugLog.logDebugPair("WhiteScreenUtil", "setCanStartCaptureByScene 已经开始检测");
                }
            }

        }
    }

    public void setCallback(onWhiteScreenTestCallback callback) {
        this.callback = callback;
    }

    public void setExtraInfo(String info) {
        extraInfo = info;
    }

    /**
     * result is 1 for white, 0 for not white and -1 when no verdict could be reached; cost is the
     * summed phase time in milliseconds.
     */
    public interface onWhiteScreenTestCallback {
        void onResult(int result, int scene, String tag, String extra, long cost);
    }

}
