/*
 * Parses and caches an index of official sound effects together with their counts.
 * parseIndexResponse turns a JSON string into IndexInfoResponse with Gson. When it is told the
 * string came from the network and the response is valid, it also stores the raw string in
 * SharedStringHolder and in the file at INDEX_FILE_PATH, and writes the more, tuner and headset
 * counts to DefaultPrefs. getIndexData parses the string currently held by SharedStringHolder
 * without those side effects and returns its data part. The nested classes mirror the JSON reply.
 */
package com.zaltatro.android.app.eq.protocol;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.app.eq.entity.ViperOfficialEffect;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.util.List;

public class ViperIndexInfoProtocol {
    /**
     * File that receives each valid network response, in a net folder under GlobalEnv.BASE_DIR.
     */
    public static final String INDEX_FILE_PATH = GlobalEnv.BASE_DIR + "net"
            + File.separator + "viper_index_infos_json";

    public static IndexInfoResponse.IndexInfoData getIndexData() {
        if (SwordSwitches.switches3 != null) {
            // The proxy guard, when it reports support, returns its result in place of the cached
            // parse.
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(null, 241995637859359L);
            if (proxyOneArg.isSupported) {
                return (IndexInfoResponse.IndexInfoData) proxyOneArg.result;
            }
        }
        // Passing isNet false parses the cached string without caching it again or touching the
        // stored counts. An empty cache, unparsable JSON or a missing data field each give null.
        IndexInfoResponse response = parseIndexResponse(SharedStringHolder.getCachedValue(), false);
        if (response != null) {
            return response.data;
        }
        return null;
    }

    /**
     * Returns null for an empty string or for any exception during parsing or caching. Otherwise
     * it returns the parsed response even when isValid is false, because only the caching step
     * depends on validity.
     */
    private static IndexInfoResponse parseIndexResponse(String resp, boolean isNet) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyThreeArg = SwordProxy.proxy2Arg(resp, isNet, null, 241999932827160L);
            if (proxyThreeArg.isSupported) {
                return (IndexInfoResponse) proxyThreeArg.result;
            }
        }
        if (TextUtils.isEmpty(resp)) {
            return null;
        }
        try {
            IndexInfoResponse response = new Gson().fromJson(resp, IndexInfoResponse.class);
            // only a valid network response is cached and counted
            if (isNet && response != null && response.isValid()) {
                // Caching happens before the counts are written, so the in-memory string, the file
                // and the preferences are all updated from the same response.
                SharedStringHolder.setCachedValue(resp);
                FileUtil.saveStringToFile(resp, INDEX_FILE_PATH);
                if (response.data != null) {
                    DefaultPrefs.getInstance().setViperMoreCount(response.data.getMoreTotal());
                    DefaultPrefs.getInstance().setViperTunerCount(response.data.getMoreSoundTunerCount());
                    // The headset count is the sum of the earphone and official earphone totals:
                    // 12 and 3 store 15. A missing total or more section counts as 0 through the
                    // getters.
                    DefaultPrefs.getInstance().setViperHeadsetCount(response.data.getTotalEarphoneCount()
                            + response.data.getTotalOfficialEarphone());
                }
            }
            return response;
        } catch (Exception e) {
            // Exceptions from Gson or from the saving steps are logged and swallowed, so callers
            // only ever see null.
            DebugLog.logErrorPair("IndexInfoProtocol", Log.getStackTraceString(e));
        }
        return null;
    }

    public static class IndexInfoResponse {
        @SerializedName("status")
        public int status;
        @SerializedName("error")
        public String error;
        @SerializedName("errcode")
        public int errorCode;
        @SerializedName("data")
        public IndexInfoData data;

        /**
         * A response is valid only when status is 1, the sound list exists and is not empty, and
         * every entry is non-null with a commentCount above 0. A single bad entry rejects the
         * whole response.
         */
        public boolean isValid() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 241836724067354L);
                if (proxyOneArg.isSupported) {
                    return (boolean) proxyOneArg.result;
                }
            }
            //状态为1表示请求正常，信息完全
            if (status != 1) return false;
            if (data == null || data.sound == null) {
                return false;
            }
            if (data.sound.size() <= 0) return false;
            for (ViperOfficialEffect item : data.sound) {
                if (item == null || item.commentCount <= 0) return false;
            }
            return true;
        }

        public static class IndexInfoData {
            @SerializedName("user_count")
            public long userCount;

            @SerializedName("sound")
            public List<ViperOfficialEffect> sound;

            @SerializedName("total")
            public IndexTotalCount total;
            @SerializedName("more")
            public IndexMoreInfo more;

            /**
             * This getter and the three below return 0 instead of failing when the total or more
             * object is absent from the JSON.
             */
            public int getTotalEarphoneCount() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 242021407663645L);
                    if (proxyOneArg.isSupported) {
                        return (int) proxyOneArg.result;
                    }
                }
                if (total != null) {
                    return total.earphone;
                }
                return 0;
            }

            public int getMoreTotal() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 242012817729051L);
                    if (proxyOneArg.isSupported) {
                        return (int) proxyOneArg.result;
                    }
                }
                if (more != null) {
                    return more.total;
                }
                return 0;
            }

            public int getTotalOfficialEarphone() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 242025702630942L);
                    if (proxyOneArg.isSupported) {
                        return (int) proxyOneArg.result;
                    }
                }
                if (total != null) {
                    return total.officialEarphone;
                }
                return 0;
            }

            public int getMoreSoundTunerCount() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 242017112696348L);
                    if (proxyOneArg.isSupported) {
                        return (int) proxyOneArg.result;
                    }
                }
                if (more != null) {
                    return more.soundTunerCount;
                }
                return 0;
            }
        }

        /**
         * Per-category counts read from the JSON total object.
         */
        public static class IndexTotalCount {
            @SerializedName("earphone")
            public int earphone;
            @SerializedName("car")
            public int car;
            @SerializedName("singer")
            public int singer;
            @SerializedName("more")
            public int more;
            @SerializedName("official_earphone")
            public int officialEarphone;
        }

        /**
         * Summary of the more section, from which the total and the sound tuner count feed
         * DefaultPrefs.
         */
        public static class IndexMoreInfo {
            @SerializedName("name")
            public String name;
            @SerializedName("user_count")
            public long userCount;
            @SerializedName("total")
            public int total;
            @SerializedName("sound_tuner_count")
            public int soundTunerCount;
        }
    }
}
