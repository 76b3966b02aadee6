/*
 * Downloads a URL into a file on a background thread with Apache HttpClient, reporting progress,
 * success or failure through DownloadListener. downloadFile logs its inputs and then hands all
 * network and disk work to the shared BackgroundExecutor, so it returns at once and the listener
 * callbacks run on that executor's thread. The body is streamed in 1 KB chunks into the target
 * file. createDirectory makes sure the target folder exists before the file is opened.
 */
package com.zaltatro.common.utils;

import app.util4.BackgroundExecutor;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDowloader {

    /**
     * The listener may be null; the file is then still written, but nothing is reported. Any
     * existing file with the same name in dir is deleted and replaced.
     */
    public static void downloadFile(final Context context, final String url, final String dir, final String fileName, final DownloadListener listener) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("FileDowloader", "<<<<<<====url= " + url);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("FileDowloader", "<<<<<<===fileName= " + fileName);
        }
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                File file = null;
                FileOutputStream fileOutputStream = null;
                try {
                    HttpResponse response = httpClient.execute(get);
                    HttpEntity entity = response.getEntity();
                    // This is the declared body size in bytes, or -1 when the server sends no
                    // length. It is passed unchanged to every onProgress call and used for the
                    // completeness check below.
                    long length = entity.getContentLength();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("FileDowloader", "======lenght = " + length);
                    }
                    InputStream inputStream = entity.getContent();
                    // When the body is null, nothing is written and no callback fires at all.
                    if (inputStream != null) {
                        FileDowloader.createDirectory(dir);
                        file = new PathFile(dir, fileName);
                        if (file.exists()) {
                            FileUtil.delete(file);
                        }
                        fileOutputStream = new FileOutputStream(file);
                        byte[] buffer = new byte[1024];
                        long total = 0;
                        while (true) {
                            int count = inputStream.read(buffer);
                            if (count == -1) {
                                break;
                            }
                            // Only count bytes are written, because a short read leaves stale
                            // bytes from the previous chunk at the end of the buffer.
                            fileOutputStream.write(buffer, 0, count);
                            total += (long) count;
                            if (listener != null) {
                                // This runs after every chunk. For example, after three full reads
                                // of a 5000-byte body the call is onProgress(3072, 5000).
                                listener.onProgress(total, length);
                            }
                        }
                        if (listener != null) {
                            // Success requires the byte count to equal the declared length
                            // exactly. With an unknown length (-1) the counts never match, so
                            // onFailure receives the written file.
                            if (total == length) {
                                listener.onSuccess(file);
                            } else {
                                listener.onFailure(file);
                            }
                        }
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.flush();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (ClientProtocolException e) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("FileDowloader", "ClientProtocolException" + e.getMessage());
                    }
                    if (listener != null) {
                        // If the failure happens before the file object is created, onFailure
                        // receives null, so listeners must handle a null file.
                        listener.onFailure(file);
                    }
                } catch (IOException e) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("FileDowloader", "IOException" + e.getMessage());
                    }
                    if (listener != null) {
                        listener.onFailure(file);
                    }
                } finally {
                    // Closing happens in finally, so the output stream is released on the success
                    // path and on both exception paths.
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("FileDowloader", "IOException" + e.getMessage());
                            }
                            if (listener != null) {
                                listener.onFailure(file);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * mkdirs creates every missing parent, and its result is ignored. If the folder still cannot
     * be made, the later FileOutputStream constructor throws an IOException, which is reported
     * through onFailure.
     */
    public static void createDirectory(String dir) {
        File file = new PathFile(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Callbacks arrive on the background thread. The total passed to onProgress is the declared
     * content length and may be -1.
     */
    public interface DownloadListener {
        void onProgress(long current, long total);

        void onSuccess(File file);

        void onFailure(File file);
    }
}
