/*
 * Holds DownExtraInfo records in a static concurrent map, backed by a preferences file that stores
 * each record as JSON under its key. getExtraInfo checks the map first and fills it from the file
 * on a miss. storeExtraInfo writes the map and, optionally, the file, keeping older downBehavior
 * and behavior values that the new record leaves null. The map is public, and DownBehaviorUitl
 * reads it and changes its records directly.
 */
package com.zaltatro.framework.setting.operator;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.fanxing.pro.base.JsonUtils2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownExtraInfoBiManager extends CachedSharedPreferences {

    public static volatile Map<String, DownExtraInfo> cache = new ConcurrentHashMap<>();

    private DownExtraInfoBiManager(String s) {
        super(s);
    }

    private static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static DownExtraInfoBiManager INSTANCE = new DownExtraInfoBiManager("DownExtraInfoBiManager");

        static DownExtraInfoBiManager getInstance() {
            return INSTANCE;
        }
    }

    public static DownExtraInfoBiManager getInstance() {
        return InstanceHolder.getInstance();
    }


    @Override
    public boolean clear() {
        // Clearing memory as well keeps getExtraInfo from returning records the file no longer
        // holds.
        if (cache != null) {
            cache.clear();
        }
        return super.clear();
    }

    public DownExtraInfo getExtraInfo(String key) {
        DownExtraInfo extraInfo = null;
        if (!TextUtils.isEmpty(key)) {
            extraInfo = cache.get(key);
            if (extraInfo == null) {
                String extraInfoString = getString(key, "");
                if (!TextUtils.isEmpty(extraInfoString)) {
                    // A parse that returns null is not cached, so the same string is parsed again
                    // on the next call.
                    extraInfo = JsonUtils2.parseObject(extraInfoString, DownExtraInfoBiManager.DownExtraInfo.class);
                    if (extraInfo != null) {
                        cache.put(key, extraInfo);
                    }
                }
            }
        }

        return extraInfo;
    }

    public void putExtraInfo(String key, DownExtraInfo extraInfo) {
        storeExtraInfo(key, extraInfo,true);
    }

    public void storeExtraInfo(String key, DownExtraInfo extraInfo,boolean putSp) {
        if (!TextUtils.isEmpty(key) && extraInfo != null) {
            DownExtraInfo lastCacheInfo = cache.get(key);
            // keep cached values for fields the new info leaves unset
            if (lastCacheInfo != null && lastCacheInfo.downBehavior != null && extraInfo.downBehavior == null) {
                extraInfo.downBehavior = lastCacheInfo.downBehavior;
            }
            if (lastCacheInfo != null && lastCacheInfo.behavior != null && extraInfo.behavior == null) {
                extraInfo.behavior = lastCacheInfo.behavior;
            }
            // Example: a cached record {downBehavior 17, behavior "x"} and a new record {null,
            // null, specialId 5} store {17, "x", 5}. The passed object is modified in place and
            // then becomes the cached object.
            cache.put(key, extraInfo);
            if(putSp){
                putString(key, JsonUtils2.toJson(extraInfo));
            }

        }
    }

    /**
     * Removes the key from both memory and the file, so a later getExtraInfo returns null.
     */
    public void removeExtraInfo(String key){
        cache.remove(key);
        remove(key);
    }



    /**
     * JsonUtils2 serializes the public fields of this class as the stored JSON. downBehavior and
     * behavior are boxed or nullable so that an unset value can be told apart during merging.
     */
    public static class DownExtraInfo implements PtcBaseEntity {

        public Integer downBehavior;

        public String behavior;
        /**
         * 是否已写入偏好存储
         */
        public boolean hasPutSp;

        public boolean isRecommendSong;

        public int specialId;

        public String globalId;
    }
}
