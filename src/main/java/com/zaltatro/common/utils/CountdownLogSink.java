package com.zaltatro.common.utils;

import com.zaltatro.common.constant.GlobalStorageManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The debug file that DebugLog.writeDebugFile fills while a countdown set in prefs is running:
 * lines are appended in call order, on one background thread, to kugou/log/countdown.log.
 */
public class CountdownLogSink {
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor();

    public static void append(final String msg) {
        if (msg == null) {
            return;
        }
        WRITER.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(GlobalStorageManager.getRootPath() + "/kugou/log/countdown.log");
                file.getParentFile().mkdirs();
                try (FileWriter writer = new FileWriter(file, true)) {
                    writer.write(msg);
                    writer.write("\n");
                } catch (IOException e) {
                    android.util.Log.w("CountdownLogSink", "append failed: " + e);
                }
            }
        });
    }
}
