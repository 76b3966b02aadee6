package com.zaltatro.plugin;

import android.content.Context;

import com.zaltatro.common.callback.OnObjCallback;

/**
 * The KTV module's record plugin, loaded by class name in PluginsJavaHolder.
 */
public interface IKtvRecordPlugin {
    /**
     * Downloads the lyric typeface/resource for the lyric id; the callback hears the result.
     */
    void startLyricDownload(Context context, String typefacePath, String lyricId, OnObjCallback<String> callback);
}
