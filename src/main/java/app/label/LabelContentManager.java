/*
 * Resolves per-key label text for the current user from remote fee-config JSON. loadConfigs reads
 * two config families, each a count key plus numbered chunk keys, into a map from identity id to
 * per-key rules. findContent caches that map together with the identity set from
 * VipTextLabelRules, and rebuilds both when the user id plus VIP type string changes or clearCache
 * resets it. It then returns the content of the highest-sort rule whose word filter accepts the
 * caller's text. The public getters, matches and isLabeled are thin wrappers over findContent.
 */
package app.label;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import app.user.CommonEnvManager;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.CmtUtils;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigKey;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class LabelContentManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    private static volatile LabelContentManager instance;
    private static final FeeConfigKey keyContentV2 =
            new FeeConfigKey("multiplatform_vip_text_user_label_contentv2");
    private static final FeeConfigKey keyContentV2Num =
            new FeeConfigKey("multiplatform_vip_text_user_label_contentv2_num");
    private static final FeeConfigKey keyContentV4 =
            new FeeConfigKey("multiplatform_vip_text_user_label_contentv4");
    private static final FeeConfigKey keyContentV4Num =
            new FeeConfigKey("multiplatform_vip_text_user_label_contentv4_num");
    /**
     * User key that identityIds and identityConfigs were built for; null forces a rebuild on the
     * next lookup.
     */
    private String cachedUserKey = null;
    private HashSet<String> identityIds = new HashSet<>();
    private HashMap<String, IdentityContentConfig> identityConfigs = new HashMap<>();

    private String getUserKey() {
        return String.valueOf(CommonEnvManager.getUserId()) + CommonEnvManager.getVipUserType2();
    }

    /**
     * Synchronized because it may replace the cached user key, identity set and config map
     * together, and readers must see them consistent. Returns defContent when no identity has a
     * rule for the key that accepts match.
     */
    private synchronized String findContent(int key, String match, String defContent) {
        String userKey = getUserKey();
        // The key joins user id and VIP type, so switching account or VIP type both trigger a
        // reload from config.
        if (!TextUtils.equals(userKey, cachedUserKey)) {
            cachedUserKey = userKey;
            identityIds = VipTextLabelRules.getLabels();
            identityConfigs = loadConfigs();
        }
        // Rules are stored under the string form of the int key, e.g. key 12 is looked up as "12".
        String k = String.valueOf(key);
        ArrayList<IdentityContentConfig.ContentConfig> rules = new ArrayList<>();
        for (String identityId : identityIds) {
            IdentityContentConfig identityConfig = identityConfigs.get(identityId);
            if (identityConfig == null) {
                continue;
            }
            IdentityContentConfig.ContentConfig contentConfig = identityConfig.getContentConfigs().get(k);
            if (contentConfig != null && contentConfig.matches(match)) {
                rules.add(contentConfig);
            }
        }
        if (rules.isEmpty()) {
            return defContent;
        }
        // Orders rules by sort, highest first: rules with sort 2 and 5 leave the 5 rule at index
        // 0, whose content is returned.
        if (rules.size() > 1) {
            Collections.sort(rules, new Comparator<IdentityContentConfig.ContentConfig>() {
                @Override
                public int compare(IdentityContentConfig.ContentConfig a, IdentityContentConfig.ContentConfig b) {
                    if (a.getSort() == b.getSort()) return 0;
                    return a.getSort() < b.getSort() ? 1 : -1;
                }
            });
        }
        return rules.get(0).getContent();
    }

    public static LabelContentManager getInstance() {
        if (instance == null) {
            synchronized (LabelContentManager.class) {
                if (instance == null) {
                    instance = new LabelContentManager();
                }
            }
        }
        return instance;
    }

    /**
     * V2 chunks are parsed before V4, so V4 identities are merged against what V2 already put in
     * the map.
     */
    public static HashMap<String, IdentityContentConfig> loadConfigs() {
        HashMap<String, IdentityContentConfig> configs = new HashMap<>();
        parseConfigs(keyContentV2, keyContentV2Num, configs);
        parseConfigs(keyContentV4, keyContentV4Num, configs);
        return configs;
    }

    private static HashMap<String, IdentityContentConfig> parseConfigs(final FeeConfigKey keyInfo, final FeeConfigKey keyNum, final HashMap<String, IdentityContentConfig> configs) {
        // A missing, zero or negative count leaves the map untouched for this family.
        final int number = FeeConfigManager.getInstance().getInt(keyNum);
        if (number <= 0) {
            return configs;
        }
        for (int i = 0; i < number; i++) {
            // Chunk keys are the family key plus "_" and the index: a count of 3 reads suffixes
            // _0, _1 and _2.
            final FeeConfigKey keySet = new FeeConfigKey(keyInfo.value + "_" + i);
            final String configString = FeeConfigManager.getInstance().getString(keySet);
            if (TextUtils.isEmpty(configString)) {
                continue;
            }
            try {
                final JSONObject configJsonObject = new JSONObject(configString);
                // Each top-level key is an identity id whose value is an array of rule objects.
                Iterator releaseTypeKeys = configJsonObject.keys();
                while (releaseTypeKeys.hasNext()) {
                    String releaseTypeKey = (String) releaseTypeKeys.next();
                    IdentityContentConfig config = new IdentityContentConfig();
                    HashMap<String, IdentityContentConfig.ContentConfig> contentConfigs = new HashMap<>();
                    final JSONArray contentArray = configJsonObject.getJSONArray(releaseTypeKey);
                    int length = contentArray.length();
                    for (int j = 0; j < length; j++) {
                        JSONObject rdata = contentArray.getJSONObject(j);
                        IdentityContentConfig.ContentConfig contentConfig = new IdentityContentConfig.ContentConfig();
                        // "v" and "k" are required, and getString throws when they are absent,
                        // which abandons the rest of this chunk; "s" and "m" default to 0 through
                        // optInt.
                        contentConfig.setContent(rdata.getString("v"));
                        contentConfig.setKey(rdata.getString("k"));
                        contentConfig.setSort(rdata.optInt("s"));
                        contentConfig.setMatchMode(rdata.optInt("m"));
                        HashSet<String> bSet = new HashSet<>();
                        JSONArray bArray = rdata.optJSONArray("b");
                        if (bArray != null) {
                            int bLength = bArray.length();
                            for (int b = 0; b < bLength; b++) {
                                bSet.add(bArray.getString(b));
                            }
                        }
                        contentConfig.setExcludeWords(bSet);
                        HashSet<String> wSet = new HashSet<>();
                        JSONArray wArray = rdata.optJSONArray("w");
                        if (wArray != null) {
                            int wLength = wArray.length();
                            for (int w = 0; w < wLength; w++) {
                                wSet.add(wArray.getString(w));
                            }
                        }
                        contentConfig.setIncludeWords(wSet);
                        // If one array repeats a "k", the later rule replaces the earlier one.
                        contentConfigs.put(contentConfig.getKey(), contentConfig);
                    }
                    config.setContentConfigs(contentConfigs);
                    // putAll copies the older map into the new one, so for a key present in both
                    // the previously loaded rule wins, and keys found in only one map are all
                    // kept.
                    IdentityContentConfig orig = configs.get(releaseTypeKey);
                    if (orig != null) {
                        config.mergeFrom(orig);
                    }
                    configs.put(releaseTypeKey, config);
                }
            } catch (Exception e) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack("LabelContentV3Manager", "parse IdentityContentConfig index:" + i + "name:" + keyInfo + "," + "num:" + keyNum + "," + Log.getStackTraceString(e));
                }
            }
        }
        return configs;
    }


    /**
     * Does not clear the maps; it only makes the next findContent reload them.
     */
    public synchronized void clearCache() {
        cachedUserKey = null;
    }


    /**
     * Passes empty text, so only rules with matchMode 0 can match.
     */
    public boolean isLabeled(int key) {
        return matches(key, "");
    }

    public boolean matches(int key, String match) {
        // True just when the chosen content is exactly "1"; with no matching rule the default "0"
        // gives false.
        return "1".equals(findContent(key, match, "0"));
    }

    /**
     * The content, or null when no rule applies, goes to the parse helper with radix 10 and
     * defColor as the fallback.
     */
    public int getIntContent(@IntRange(from = 0) int key, @IntRange int defColor) {
        return CmtUtils.parseIntWithRadixDefault(getContentOrDefault(key, null), 10, defColor);
    }

    public String getContent(int key) {
        return getContentOrDefault(key, null);
    }

    public String getContentOrDefault(int key, String defContent) {
        return findContent(key, "", defContent);
    }

    /**
     * Holds one identity's rules keyed by the string form of the lookup key.
     */
    private static class IdentityContentConfig {
        private String identityId;
        private HashMap<String, ContentConfig> contentConfigs;

        public HashMap<String, ContentConfig> getContentConfigs() {
            return contentConfigs;
        }

        public void setContentConfigs(HashMap<String, ContentConfig> contentConfigs) {
            this.contentConfigs = contentConfigs;
        }

        public void mergeFrom(IdentityContentConfig orig) {
            // Needs contentConfigs set first; entries from orig overwrite same-key entries here.
            this.contentConfigs.putAll(orig.getContentConfigs());
        }

        @Override
        public String toString() {
            return "IdentityContentConfig{" +
                    "identityId='" + identityId + '\'' +
                    ", contentConfigHashMap=" + contentConfigs +
                    '}';
        }

        static class ContentConfig {
            private String key;
            private int sort;
            private String content;
            private int matchMode; // 0无，1黑名单，2白名单，3黑白名单
            private HashSet<String> includeWords; // 包含词，白名单
            private HashSet<String> excludeWords; // 排除词，黑名单

            public String getContent() {
                return content;
            }

            public String getKey() {
                return key;
            }

            public int getSort() {
                return sort;
            }

            /**
             * Mode 0 accepts any text, including empty; every other mode rejects empty text.
             */
            public boolean matches(String match) {
                if (matchMode == 0) {
                    return true;
                }
                if (TextUtils.isEmpty(match)) {
                    return false;
                }
                // Splits on the enumeration comma: "a、b" gives ["a", "b"], while "、" alone gives
                // an empty array, which is rejected just below.
                String[] matchS = match.split("、");
                if (matchS.length <= 0) {
                    return false;
                }

                if (matchMode == 1) {
                    // 仅检测排除词
                    for (String s : matchS) {
                        // Mode 1 rejects if any word is excluded: with "b" excluded, "a、b" is
                        // rejected and "a" is accepted.
                        if (excludeWords.contains(s)) {
                            return false;
                        }
                    }
                    return true;
                }

                if (matchMode == 2) {
                    // 检测包含词
                    for (String s : matchS) {
                        // Mode 2 accepts if at least one word is included, and rejects text with
                        // no included word.
                        if (includeWords.contains(s)) {
                            return true;
                        }
                    }
                    return false;
                }

                // 检测包含词与排除词
                for (String s : matchS) {
                    // Any matchMode other than 0, 1 or 2 lands here, and exclusion is checked
                    // first: for "a、b" with "a" included and "b" excluded the result is false.
                    if (excludeWords.contains(s)) {
                        return false;
                    }
                }
                for (String s : matchS) {
                    if (includeWords.contains(s)) {
                        return true;
                    }
                }
                return false;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public void setMatchMode(int matchMode) {
                this.matchMode = matchMode;
            }

            public void setExcludeWords(HashSet<String> excludeWords) {
                this.excludeWords = excludeWords;
            }

            public void setIncludeWords(HashSet<String> includeWords) {
                this.includeWords = includeWords;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            @Override
            public String toString() {
                return "ContentConfig{" +
                        "key='" + key + '\'' +
                        ", sort=" + sort +
                        ", content='" + content + '\'' +
                        '}';
            }
        }
    }
}
