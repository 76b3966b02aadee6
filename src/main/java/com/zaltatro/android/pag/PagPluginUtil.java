package com.zaltatro.android.pag;

import app.download.PagSoDownloader;

/**
 * Loads the PAG plugin (its native libraries, downloaded by PagSoDownloader) once per process.
 * isPluginLoaded turns true after a successful load; isDownloadIng is true while a load runs.
 */
public class PagPluginUtil {

    public static volatile boolean isPluginLoaded = false;

    private static final PagPluginUtil instance = new PagPluginUtil();

    public volatile boolean isDownloadIng = false;

    public static PagPluginUtil getInstance() {
        return instance;
    }

    /** Runs success once the plugin is loaded (at once when it already is), failed when the load fails. */
    public static void loadPlugin(final Runnable success, final Runnable failed) {
        if (isPluginLoaded) {
            if (success != null) {
                success.run();
            }
            return;
        }
        instance.isDownloadIng = true;
        PagSoDownloader.obtain().downloadAsync(new IPagDownloadListener() {
            @Override
            public void onLoadSuccess() {
                isPluginLoaded = true;
            }

            @Override
            public void onDownloadSuccess() {
                instance.isDownloadIng = false;
                if (success != null) {
                    success.run();
                }
            }

            @Override
            public void onDownloadFailed() {
                instance.isDownloadIng = false;
                if (failed != null) {
                    failed.run();
                }
            }
        });
    }
}
