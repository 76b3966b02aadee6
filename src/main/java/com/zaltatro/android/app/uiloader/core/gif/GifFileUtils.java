/*
 * Reads a local file-scheme image fully into memory and checks path suffixes for GIF or WebP.
 * readFileBytes resolves the URI through ImageDownloader.UriScheme, opens the file and passes the
 * stream to readStream, which copies it in 16 KB chunks. The stream is closed in readFileBytes's
 * finally block, not by readStream. Each method first offers its call to SwordProxy when
 * SwordSwitches.switches3 is non-null and returns the proxied result when it is supported.
 */
package com.zaltatro.android.app.uiloader.core.gif;

import android.util.Log;

import com.zaltatro.android.app.uiloader.core.download.ImageDownloader;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * GIF 图片处理类，（直接读取本地文件内容）
 */
public class GifFileUtils {
    private static final String TAG = "d";

    /**
     * 获取文件的字节数组
     *
     * @param uri 地址,只能以 "file://" 开始
     * @return 返回文件的字节内容，文件不存在或读取失败时返回 null
     */
    public static byte[] readFileBytes(String uri) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(uri, null, 232069968290840L);
            if (proxyResult.isSupported) {
                return (byte[]) proxyResult.result;
            }
        }
        byte[] data = null;
        ImageDownloader.UriScheme scheme = ImageDownloader.UriScheme.ofUri(uri);
        // For any scheme other than FILE, filePath stays empty, and the file is read only if the
        // exists check below passes.
        String filePath = "";
        if (scheme == ImageDownloader.UriScheme.FILE) {
            filePath = ImageDownloader.UriScheme.FILE.crop(uri);
        }
        File file = new File(filePath);
        // A missing file returns null without opening a stream; data also stays null when opening
        // or reading fails.
        if (!file.exists()) return null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            data = readStream(fis);
        } catch (IOException e) {
            e.printStackTrace();
            Log.w(TAG, "Error reading data from uri", e);
        } finally {
            // fis is still null if the FileInputStream constructor threw, so close is attempted
            // only on a stream that was opened.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * read stream from datasource
     *
     * @return byte array, or null if reading fails
     */
    private static byte[] readStream(InputStream is) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(is, null, 232074263258137L);
            if (proxyResult.isSupported) {
                return (byte[]) proxyResult.result;
            }
        }
        byte[] bytes = null;
        // The 16 KB starting capacity is only a hint, and the output buffer grows as needed.
        ByteArrayOutputStream fastBitmapDrawable = new ByteArrayOutputStream(
                1024 * 16);
        try {
            byte[] buffer = new byte[1024 * 16];
            int length = -1;
            // Each pass writes just the length bytes read, so a 20000-byte file arrives as 16384
            // bytes, then 3616 bytes, with no padding.
            while ((length = is.read(buffer)) != -1) {
                fastBitmapDrawable.write(buffer, 0, length);
            }
            fastBitmapDrawable.flush();
        } catch (IOException e) {

            // Any read error drops the bytes collected so far and returns null; the warning is
            // logged only if WARN is loggable for TAG.
            if (Log.isLoggable(TAG, Log.WARN)) {
                Log.w(TAG, "Error reading data from stream", e);
            }
            return null;
        }

        bytes = fastBitmapDrawable.toByteArray();
        return bytes;
    }

    /**
     * 判断是否是gif后缀的图片
     */
    public static boolean isGifPath(String path) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(path, null, 232078558225434L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Trimming and lower-casing first means " Photo.GIF " matches, and a null path returns
        // false instead of throwing.
        return null != path && path.toLowerCase().trim().endsWith(".gif");
    }

    /**
     * 判断是否是Webp后缀的图片
     */
    public static boolean isWebpPath(String path) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(path, null, 232082853192731L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Uses the same normalisation as isGifPath, so "IMG.WEBP" returns true.
        return null != path && path.toLowerCase().trim().endsWith(".webp");
    }

}
