package com.norratra.ad.download;

import android.content.Context;

public final class DownloadDbHolder {
    /**
     * One static lock for all holders, so schema changes never overlap.
     */
    public static final Object lock = new Object();
    public final DownloadDbHelper helper;

    public DownloadDbHolder(Context context) {
        this.helper = new DownloadDbHelper(context);
    }
}
