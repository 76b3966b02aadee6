/*
 * Singleton preference store for how a download was started and where it came from. A behavior
 * lookup for a key tries DownExtraInfoBiManager's extra info first, then this preference file, and
 * finally OTHER. Saving a behavior writes only through DownExtraInfoBiManager, while the download
 * source is kept under the fixed key "DownloadSource" in this file.
 */
package com.zaltatro.common.statistics.easytrace;

import android.text.TextUtils;

import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.setting.operator.DownExtraInfoBiManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DownloadedBehaviorUtil extends CachedSharedPreferences {
    /**
     * The holder class is loaded only on the first getInstance, which gives lazy creation under
     * the JVM's class-initialization locking.
     */
    private static class InstanceHolder {
        private static final DownloadedBehaviorUtil INSTANCE = new DownloadedBehaviorUtil("DownloadedBehaviorUtil");

        static DownloadedBehaviorUtil getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Retained only in source; the members are plain string constants used as stored values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DownBehavior {
        String MUSIC_SINGLE = "单曲单选";
        String MUSIC_MULTI = "单曲多选";
        String MUSIC_ALL = "单曲全选";
        String MUSIC_ALBUM = "专辑";
        String MUSIC_LIST = "歌单";
        String OTHER = "其他";
    }

    private DownloadedBehaviorUtil(String prefFile) {
        super(prefFile);
    }

    public static DownloadedBehaviorUtil getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * An empty key gives OTHER at once. A key whose extra info has no behavior and that is absent
     * from the preferences also ends as OTHER.
     */
    public String getDownBehavior2(String key) {
        if (TextUtils.isEmpty(key)) {
            return DownBehavior.OTHER;
        }
        String behavior = null;
        DownExtraInfoBiManager.DownExtraInfo extraInfo = DownExtraInfoBiManager.getInstance().getExtraInfo(key);
        if (extraInfo != null) {
            behavior = extraInfo.behavior;
        }
        if (TextUtils.isEmpty(behavior)) {
            behavior = getString(key, DownBehavior.OTHER);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("DownloadedBehaviorUtil", "getDownBehavior(): key: " + key + ", behavior: " + behavior);
        }
        return behavior;
    }

    public String getDownSource2() {
        final String key = "DownloadSource";
        // Returns OTHER until setDownSource has stored a value.
        String source = getString(key, DownBehavior.OTHER);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("DownloadedBehaviorUtil", "getDownSource(): key: " + key + ", source: " + source);
        }
        return source;
    }

    public void setDownBehavior2(String key, String behavior) {
        // Always asks for the second local cache.
        saveDownBehavior(key, behavior, true);
    }
    public void saveDownBehavior(String key, String behavior, boolean secondLocalCache) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("DownloadedBehaviorUtil", "setDownBehavior(): key: " + key + ", behavior: " + behavior);
        }
        // An empty key is ignored and nothing is stored.
        if (!TextUtils.isEmpty(key)) {
            // The cached info is reused, so its other fields are kept and only the behavior is
            // replaced.
            DownExtraInfoBiManager.DownExtraInfo downExtraInfo = DownExtraInfoBiManager.cache.get(key);
            if (downExtraInfo == null) {
                downExtraInfo = new DownExtraInfoBiManager.DownExtraInfo();
            }
            downExtraInfo.behavior = behavior;
            DownExtraInfoBiManager.getInstance().storeExtraInfo(key, downExtraInfo,secondLocalCache);
        }

    }
    /**
     * 下载来源
     */
    public void setDownSource(String source) {
        final String key = "DownloadSource";
        putString(key, source);
    }
}
