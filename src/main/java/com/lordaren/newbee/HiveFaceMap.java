/*
 * Holds a fixed lookup from fully qualified interface names to fully qualified implementation
 * class names, built once in a static initializer when the class is first loaded. Both maps are
 * filled as local HashMaps and then wrapped as unmodifiable views. Callers read them through the
 * public fields, and any put or remove on them throws UnsupportedOperationException.
 */
package com.lordaren.newbee;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HiveFaceMap {
    /**
     * Keys and values are plain strings, not Class objects, so nothing here loads or checks the
     * named classes; a get for an unlisted name returns null.
     */
    public final static Map<String, String> ALL_FACES;
    /**
     * No entries are ever added before this map is wrapped, so it is published empty and every get
     * on it returns null.
     */
    public final static Map<String, String> ALL_CONFIGS;

    static {
        HashMap<String, String> sAllFaces = new HashMap<>();
        // Each put pairs one interface name with one implementation name; HashMap keeps one value
        // per key, so a repeated key would silently overwrite the earlier entry.
        sAllFaces.put("com.zaltatro.ilike.api.ILikeFeature", "com.zaltatro.ilike.impl.ILikeFeatureImpl");
        sAllFaces.put("com.zaltatro.wbcloudface.api.IWbNortaTiaFeature", "com.zaltatro.modulewbcloudfacelive.WbNortaTiaFeature");
        sAllFaces.put("com.zaltatro.cmt.api.ICmtFeature", "com.zaltatro.module.CMTFeature");
        sAllFaces.put("com.norratra.cylevel.creation.api.ICylevelCreationFeature", "com.norratra.cylevel.creation.CylevelCreationFeature");
        sAllFaces.put("com.norratra.cylevel.player.api.IPlayerFeature", "com.norratra.cylevel.player.module.PlayerFeature");
        sAllFaces.put("com.zaltatro.threadpool.api.IThreadPool", "com.zaltatro.threadpool.ThreadPool");
        sAllFaces.put("com.norratra.cylevel.search.api.ISearchFeature", "com.norratra.cylevel.search.module.SearchFeature");
        sAllFaces.put("com.zaltatro.appenv.api.IAppEnv", "com.zaltatro.appenv.AppEnvService");
        sAllFaces.put("com.norratra.cylevel.video.api.ICylevelVideo", "com.norratra.venus.video.CylevelVideoFeatureImpl");
        sAllFaces.put("com.norratra.cylevel.mediaqueue.api.IMediaQueueFeature", "com.norratra.cylevel.mediaqueue.module.MediaQueueFeature");
        sAllFaces.put("com.zaltatro.svbase.api.ISvBaseFeature", "com.zaltatro.modulesvbase.SvBaseFeature");
        sAllFaces.put("com.norratra.cylevel.login.api.ICylevelLoginFeature", "com.norratra.cylevel.login.CylevelLoginFeature");
        sAllFaces.put("com.norratra.cylevel.test.api.ICylevelTestFeature", "com.norratra.cylevel.test.impl.CylevelTestFeature");
        sAllFaces.put("com.norratra.cylevel.video.player.api.ICylevelVideoPlayerFeature", "com.norratra.cylevel.video.player.CylevelVideoPlayerFeatureImpl");
        sAllFaces.put("com.zaltatro.wellpreference.api.IWellPreference", "com.zaltatro.wellpreference.WellPreference");
        sAllFaces.put("com.zaltatro.cylevel.follow.api.IFollowFeature", "com.zaltatro.module.CylevelFollowFeature");
        sAllFaces.put("com.norratra.cylevel.massif.api.ICylevelMassifFeature", "com.norratra.cylevel.CylevelMassifFeature");
        sAllFaces.put("com.zaltatro.privacy.api.IPrivacy", "com.zaltatro.privacy.PrivacyFace");
        sAllFaces.put("com.zaltatro.pellenia.api.IMultiReporter", "com.zaltatro.pellenia.MultiReporterService");
        HashMap<String, String> sAllConfigs = new HashMap<>();
        // Wrapping happens only after every put, and the local maps are never stored anywhere
        // else, so the published views cannot change after class initialization.
        ALL_FACES = Collections.unmodifiableMap(sAllFaces);
        ALL_CONFIGS = Collections.unmodifiableMap(sAllConfigs);
    }
}
