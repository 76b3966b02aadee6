/*
 * Sends a now-playing card to an external bracket space content provider and then supplies the
 * card's picture under a name the card refers to. showNotification is the entry point: it checks
 * availability, builds a launch intent carrying a custom deep link, inserts the card through
 * ContentResolver.call, and then writes one picture by one of three routes. The insert and all
 * three picture writers share providerUri and the name messageId + ".png". Each method first
 * offers its call to SwordProxy and returns early, or returns the proxy's result, when the proxy
 * reports it as supported. Exceptions are logged and swallowed, and two writers rethrow only
 * non-Exception throwables after closing their streams.
 */
package com.zaltatro.framework.service.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * Pushes now-playing cards and their pictures to the OPPO fold bracket space provider.
 */
public class OppoFoldHelper {
    private static final Uri providerUri = Uri.parse("content://com.oplus.bracketspace.outward.provider/");
    private static boolean initialized = false;

    /**
     * Does nothing unless isOppoFoldAvailable() is true. hash and filename go into the deep-link
     * JSON as they are through %s, and mixId through %d, so mixId 42 appears as "mixId":42.
     */
    public static void showNotification(String title, String summary, String content, String localPicturePath, String hash, String filename, @IntRange(from = -9223372036854775808L, to = 9223372036854775807L) long mixId, String imgUrl) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{title, summary, content, localPicturePath, hash, filename, Long.valueOf(mixId), imgUrl}, (Object) null, 341673238814247L).isSupported) {
            return;
        }
        if (isOppoFoldAvailable()) {
            // The id is fixed, so every call uses the same card id and the same picture URI, and a
            // later picture write targets the same URI as earlier ones.
            String messageId = "com.zaltatro.android" + "_1";
            Intent intent = AppState.getContext().getPackageManager().getLaunchIntentForPackage("com.zaltatro.android");
            // Reusing the app's launch intent keeps its target component; the action and data
            // added here carry the deep link that the card opens.
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(String.format("kugou://m.kugou.com/custom?json={\"type\":6,\"hash\":\"%s\",\"filename\":\"%s\",\"mixId\":%d,\"autoPlay\":1,\"fromOppoFold\":1}", new Object[]{hash, filename, mixId})));
            // The card is inserted before its picture is written, so the card names a picture that
            // one of the writers below supplies afterwards.
            insertNotification(intent, messageId, "com.zaltatro.android", title, summary, content);
            // Picture source: local file first, then a remote URL, else the default cover
            if (!TextUtils.isEmpty(localPicturePath)) {
                writePictureToRemote(localPicturePath, messageId);
            } else if (imgUrl == null || !imgUrl.startsWith("http")) {
                writeDefaultImageToRemote(messageId);
            } else {
                downloadImageToRemote(imgUrl, messageId);
            }
        }
    }

    private static void insertNotification(Intent intent, String messageId, String packageName, String title, String summary, String content) {
        // The body runs only when the proxy is off or does not report the call as supported.
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy6Arg(intent, messageId, packageName, title, summary, content, (Object) null, 341677533782048L).isSupported) {
            Bundle bundle = new Bundle();
            bundle.putString("message_id", messageId);
            bundle.putString("package_name", packageName);
            bundle.putString("title", title);
            bundle.putString("summary", summary);
            bundle.putString("content", content);
            // toUri(0) turns the intent into a string so it can travel in the Bundle; the provider
            // is expected to rebuild it from that form.
            bundle.putString("target_intent", intent.toUri(0));
            bundle.putInt("card_type", 2);
            bundle.putString("group_type", "group_music");
            // This name must equal the one the picture writers build (messageId + ".png"). With
            // the fixed id that is "com.zaltatro.android_1.png". Changing either side alone leaves
            // the card without its picture.
            bundle.putString("picture_name", messageId + ".png");
            try {
                // The insert is a single ContentResolver.call with method "METHOD_INSERT". Its
                // "call_result" is only logged, a null result is logged as "null", and a failure
                // is not retried.
                Bundle result = AppState.getContext().getContentResolver().call(providerUri, "METHOD_INSERT", (String) null, bundle);
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("OppoFold", "call result:" + (result != null ? "" + result.getInt("call_result") : "null"));
                }
            } catch (Exception e) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("OppoFold", Arrays.toString(e.getStackTrace()));
                }
            }
        }
    }

    /**
     * Returns a proxied result when the proxy supports the call. Otherwise all four conditions
     * must hold, tested in order with short-circuiting: the config flag, the device check, a
     * non-null context and the installed package. The context null check therefore guards
     * isPackageInstalled, but not the two checks before it.
     */
    public static boolean isOppoFoldAvailable() {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) null, 341668943846950L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.oppoPlayerFoldMode) && SystemUtils.isOppoFoldDevice() && AppState.getContext() != null && SystemUtils.isPackageInstalled(AppState.getContext(), "com.oplus.bracketspace");
    }

    private static void writePictureToRemote(String localPicturePath, String messageId) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr == null || !SwordProxy.proxy2Arg(localPicturePath, messageId, (Object) null, 341686123716642L).isSupported) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("OppoFold", "writePictureToRemote localPicturePath:" + localPicturePath);
            }
            // Must match the picture_name set in insertNotification.
            String imgName = messageId + ".png";
            Uri uri = Uri.parse(providerUri + imgName);
            try {
                FileInputStream fis = new FileInputStream(localPicturePath);
                FileOutputStream fos = (FileOutputStream) AppState.getContext().getContentResolver().openOutputStream(uri);
                // Copies in 1024-byte chunks. A 2500-byte file, for example, is read as 1024, 1024
                // and 452 bytes, and a fourth read returns -1 to end the loop.
                byte[] bs = new byte[1024];
                while (true) {
                    int len = fis.read(bs);
                    if (-1 == len) {
                        break;
                    }
                    fos.write(bs, 0, len);
                }
                fis.close();
                fos.flush();
                fos.close();
            } catch (Exception e) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("OppoFold", Arrays.toString(e.getStackTrace()));
                }
            }
        } else {
            // Reached only when the proxy handled the call.
            return;
        }
    }

    private static void writeDefaultImageToRemote(String messageId) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr == null || !SwordProxy.proxy1Arg(messageId, (Object) null, 341681828749345L).isSupported) {
            OutputStream fos = null;
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("OppoFold", "writeDefaultImageToRemote");
            }
            String imgName = messageId + ".png";
            Uri uri = Uri.parse(providerUri + imgName);
            try {
                fos = AppState.getContext().getContentResolver().openOutputStream(uri);
                // PNG is lossless, so Bitmap.compress ignores the quality value of 100 for this
                // format. The bitmap is written straight into the provider's stream.
                PlayerCachePool.getDefaultMusicBitmap(AppState.getContext()).compress(Bitmap.CompressFormat.PNG, 100, fos);
                // The stream is closed on the success path, in the Exception catch and in the
                // Throwable catch, so each exit closes it once.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e2) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("OppoFold", Arrays.toString(e2.getStackTrace()));
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
                throw th;
            }
        }
    }

    private static void downloadImageToRemote(String imgUrl, String messageId) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr == null || !SwordProxy.proxy2Arg(imgUrl, messageId, (Object) null, 341690418683939L).isSupported) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("OppoFold", "downloadImageToRemote imgUrl:" + imgUrl);
            }
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            String imgName = messageId + ".png";
            Uri uri = Uri.parse(providerUri + imgName);
            try {
                // Opens the connection with default timeouts. connect() and getResponseCode()
                // block, so this method should not run on a thread that must stay responsive.
                conn = (HttpURLConnection) new URL(imgUrl).openConnection();
                conn.setDoInput(true);
                conn.connect();
                // Only a 200 response writes a picture. Any other code, such as 404, writes
                // nothing and falls back to nothing, so the card is left with whatever picture the
                // URI already held.
                if (conn.getResponseCode() == 200) {
                    is = new BufferedInputStream(conn.getInputStream());
                    fos = (FileOutputStream) AppState.getContext().getContentResolver().openOutputStream(uri);
                    byte[] bytes = new byte[1024];
                    while (true) {
                        int length = is.read(bytes);
                        if (length == -1) {
                            break;
                        }
                        fos.write(bytes, 0, length);
                    }
                }
                // Cleanup runs in the same order on every exit: the provider stream, then the
                // network stream, then disconnect, then the "finish" log. A failing close is
                // printed and does not stop the later steps.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("OppoFold", "downloadImageToRemote finish");
                }
            } catch (Exception e3) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("OppoFold", Arrays.toString(e3.getStackTrace()));
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e5) {
                        e5.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("OppoFold", "downloadImageToRemote finish");
                }
            } catch (Throwable th) {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e6) {
                        e6.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e7) {
                        e7.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("OppoFold", "downloadImageToRemote finish");
                }
                throw th;
            }
        }
    }
}
