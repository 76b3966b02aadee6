/*
 * Decides, for each URL path and config type (1, 2 or 3), whether a request carries the encrypted
 * uuid or the plain one. Path lists are read from config once per type into two static caches
 * under a class lock. After that they are kept for the life of the process. shouldEncryptPath
 * checks the exclude list first, then the type's global switch, then the include list, and
 * matching is by substring. The log helpers write only when report logging is on.
 */
package app.net.protocol;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import app.artist.CollectionUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import app.realtime.ConfigManager2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 加密路径工具 — 根据 URL 路径决定 uuid 类参数取加密值（getEncryptedUuid）还是明文值（getUuid）。
 */
public class EncryptPathUtils {
    /**
     * Exclude and include path lists are keyed by type. Only loadPathConfig fills them and nothing
     * clears them, so a type's lists stay as first read.
     */
    private static final ConcurrentHashMap<Integer, List<String>> excludePathCache = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Integer, List<String>> includePathCache = new ConcurrentHashMap<>();
    private static final String[] idParamNames = {"uuid", "deviceId"};
    private static final String[] deviceIdParamNames = {"device_id", "android_id", "anid"};

    /**
     * The exclude list wins over everything, so a path on it stays plain even when the global
     * switch is on. For type 2 the switch counts only when check is true. A type outside 1–3 loads
     * nothing, so both lookups return null and the result is false.
     */
    private static boolean shouldEncryptPath(String apiPath, @IntRange(from = 0) int type, boolean check) {
        if (TextUtils.isEmpty(apiPath)) {
            return false;
        }
        loadPathConfig(type);

        // 排除名单 → 明文
        List<String> excludeList = excludePathCache.get(type);
        if (matchesAnyPath(excludeList, apiPath)) {
            return false;
        }

        // 全量加密开关
        if (type == 1) {
            if (ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.encryptUrlsAll, false)) {
                return true;
            }
        } else if (type == 2) {
            if (check && ConfigManager2.getInstance().getBoolean(KGConfigKeys.PRIRIBEX_ENCRYPT_OPEN, false)) {
                return true;
            }
        } else if (type == 3 && ConfigManager2.getInstance().getBoolean(KGConfigKeys.KTV_ENCRYPT_OPEN, false)) {
            return true;
        }

        // 白名单
        List<String> includeList = includePathCache.get(type);
        if (matchesAnyPath(includeList, apiPath)) {
            return true;
        }
        return false;
    }

    /**
     * Uses type 3 with check on, which is the same rule getPrimaryEncryptedId applies.
     */
    public static boolean shouldEncryptUrl(String apiPath) {
        return shouldEncryptPath(apiPath, 3, true);
    }

    public static void logEncryptParams(Map<String, Object> params, String apiPath) {
        if (!DebugLog.getReportLogEnabled() || params == null) {
            return;
        }
        StringBuilder sb = new StringBuilder("encryptParameterValue url = " + apiPath);
        for (String name : idParamNames) {
            if (params.containsKey(name)) {
                sb.append(", ").append(name).append(" = ").append(params.get(name));
            }
        }
        DebugLog.logDebugPair("LiveEncryptUtils", sb.toString());
    }

    /**
     * Only the first entry of apiPaths is printed, and the other paths are not logged.
     */
    public static void logEncryptParamsForUrls(Map<String, String> params, String[] apiPaths) {
        if (params == null || params.isEmpty() || apiPaths == null || apiPaths.length == 0) {
            return;
        }
        if (!DebugLog.getReportLogEnabled()) {
            return;
        }
        StringBuilder sb = new StringBuilder("encryptParameterValue urls = " + apiPaths[0]);
        for (String name : idParamNames) {
            if (params.containsKey(name)) {
                sb.append(", ").append(name).append(" = ").append(params.get(name));
            }
        }
        DebugLog.logDebugPair("LiveEncryptUtils", sb.toString());
    }

    /**
     * An empty or null path never encrypts, so it always gets the stored plain uuid.
     */
    private static String resolveEncryptedId(String apiPath, @IntRange(from = 0) int type) {
        if (shouldEncryptPath(apiPath, type, true)) {
            return SystemUtils.getEncryptedUuid();
        }
        return CommonSettingPrefs.getInstance().getUuid();
    }

    public static String getPrimaryEncryptedId(String apiPath) {
        return resolveEncryptedId(apiPath, 3);
    }

    public static String getSecondaryEncryptedId(String apiPath) {
        return resolveEncryptedId(apiPath, 2);
    }

    /**
     * Double-checked under the class lock so each type's lists are built once, with putIfAbsent as
     * a second guard. paths is never null for types 1–3 because both loaders return new lists, and
     * this matters because ConcurrentHashMap rejects null values.
     */
    private static void loadPathConfig(@IntRange(from = 0) int type) {
        if (type < 1 || type > 3) {
            return;
        }

        // 白名单
        if (!includePathCache.containsKey(type)) {
            synchronized (EncryptPathUtils.class) {
                if (!includePathCache.containsKey(type)) {
                    List<String> paths = null;
                    // Type 1 reads a single config key, while types 2 and 3 also read numbered
                    // keys through loadPathList.
                    if (type == 1) {
                        paths = splitPaths(ConfigManager2.getInstance().getString(KGConfigKeysBase.whiteUrlsEncrypt));
                    } else if (type == 2) {
                        paths = loadPathList(KGConfigKeys.PRIRIBEX_ENCRYPT_WHITE_PATH);
                    } else if (type == 3) {
                        paths = loadPathList(KGConfigKeys.KTV_ENCRYPT_WHITE_PATH);
                    }
                    includePathCache.putIfAbsent(type, paths);
                }
            }
        }

        // 排除名单
        if (!excludePathCache.containsKey(type)) {
            synchronized (EncryptPathUtils.class) {
                if (!excludePathCache.containsKey(type)) {
                    List<String> paths = null;
                    if (type == 1) {
                        paths = splitPaths(ConfigManager2.getInstance().getString(KGConfigKeysBase.blackUrlsEncrypt));
                    } else if (type == 2) {
                        paths = loadPathList(KGConfigKeys.PRIRIBEX_ENCRYPT_BLACK_PATH);
                    } else if (type == 3) {
                        paths = loadPathList(KGConfigKeys.KTV_ENCRYPT_BLACK_PATH);
                    }
                    excludePathCache.putIfAbsent(type, paths);
                }
            }
        }
    }

    @NonNull
    private static List<String> loadPathList(@NonNull ConfigKey base) {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("LiveEncryptUtils", "initPathList configKey = " + base.name);
        }
        List<String> result = splitPaths(ConfigManager2.getInstance().getString(base));
        String prefix = base.name;
        for (int i = 1; i < 10; i++) {
            ConfigKey suffixed = new ConfigKey(prefix + i);
            List<String> paths = splitPaths(ConfigManager2.getInstance().getString(suffixed));
            if (CollectionUtils.isNotEmpty(paths)) {
                result.addAll(paths);
            }
        }
        return result;
    }

    @NonNull
    private static List<String> splitPaths(String rawPaths) {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("LiveEncryptUtils", "initPathList pathConfig = " + rawPaths);
        }
        List<String> result = new ArrayList<>();
        if (!TextUtils.isEmpty(rawPaths)) {
            String[] parts = rawPaths.split(",");
            if (parts.length > 0) {
                result = new ArrayList<>(parts.length);
                Collections.addAll(result, parts);
            }
        }
        return result;
    }

    private static boolean matchesAnyPath(List<String> patterns, String url) {
        if (TextUtils.isEmpty(url) || patterns == null || patterns.isEmpty()) {
            return false;
        }
        for (String pattern : patterns) {
            if (url.contains(pattern)) {
                return true;
            }
        }
        return false;
    }
}
