// Stand-in for the setup entry of the short-video module's embedded FileDownloader library (com.zaltatro.welvanix.filedownloader, a relocated, name-shrunk copy that no registry serves): init only keeps the application context; no download engine is available here.
package com.zaltatro.welvanix.filedownloader;

import android.content.Context;

public class FileDownloadInit {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }
}
