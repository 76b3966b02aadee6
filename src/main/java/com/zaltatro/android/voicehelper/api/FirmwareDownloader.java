/*
 * Downloads run on a TaskExecutor thread, with the target path and a main-looper handler fixed
 * beforehand. A relay listener is handed to DownloadUtil and forwards each event by posting it to
 * the main thread. A one-slot flag records whether the relay already got success or failure, so a
 * failed call that never reported gets exactly one failure.
 */
package com.zaltatro.android.voicehelper.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zaltatro.common.network.DownloadUtil;
import com.zaltatro.common.utils.TaskExecutor;

import java.io.File;

/**
 * Downloads a firmware package into the app's files directory (firmware/fileName) off the main
 * thread and reports start, progress and the outcome to the listener on the main thread.
 */
public class FirmwareDownloader {

    private FirmwareDownloader() {
    }

    public static void download(Context context, final String url, String fileName, final DownloadListener listener) {
        // The directory is created when missing, so a fileName of "fw.bin" lands at
        // <filesDir>/firmware/fw.bin.
        File dir = new File(context.getFilesDir(), "firmware");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final String path = new File(dir, fileName).getPath();
        // A handler bound to the main looper, so every post below runs the caller's listener on
        // the main thread, in the order posted.
        final Handler main = new Handler(Looper.getMainLooper());
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A one-element array, because the anonymous relay may only capture effectively
                // final locals; it marks that onSuccess or onFailed reached the relay.
                final boolean[] finished = new boolean[1];
                DownloadListener relay = new DownloadListener() {
                    @Override
                    public void onStart() {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                // The caller's listener may be null: the file is still downloaded,
                                // and the events are dropped here.
                                if (listener != null) {
                                    listener.onStart();
                                }
                            }
                        });
                    }

                    @Override
                    public void onProgress(final int progress) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onProgress(progress);
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final File file) {
                        // Set before posting, so the check after downloadFileWithListener returns
                        // sees that the outcome was already reported.
                        finished[0] = true;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess(file);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed() {
                        finished[0] = true;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onFailed();
                                }
                            }
                        });
                    }
                };
                // The boolean result alone decides the fallback below; a false result after the
                // relay already reported adds nothing.
                boolean ok = DownloadUtil.downloadFileWithListener(url, path, relay);
                // A request that failed before any reply (network error) tells the relay nothing.
                if (!ok && !finished[0]) {
                    // Going through the relay keeps this failure on the main thread and marks it
                    // finished like any other.
                    relay.onFailed();
                }
            }
        });
    }
}
