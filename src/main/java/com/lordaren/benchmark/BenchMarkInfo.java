/*
 * Holds one device's performance profile and gives Gson the JSON key for each field, so an
 * instance can be cached as a string and read back. SDK_INT, BRAND and model are read from Build
 * when the object is built. The other fields are filled in by an analysis source. Levels step by
 * 10 from UNKNOWN (0) to LEVEL5 (50), and the static predicates sort a level into a low, middle or
 * high band.
 */
package com.lordaren.benchmark;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class BenchMarkInfo {
    /**
     * Source tags for src; BenchMarkSrcSimple sets SRC_SIMPLE on every result it returns.
     */
    public static final String SRC_TENCENT_ALL = "TENCENT_ALL";
    public static final String SRC_TENCENT_TOP_500 = "TENCENT_TOP_500";
    public static final String SRC_SIMPLE = "SIMPLE";

    /**
     * Starts empty, so a new instance fails isValid until a source assigns a tag.
     */
    @SerializedName("source")
    public String src = "";

    @Deprecated
    @SerializedName("level")
    public int oldLevel = 0;

    @SerializedName("sdk_int")
    public final int SDK_INT = Build.VERSION.SDK_INT;

    @SerializedName("brand")
    public final String BRAND = Build.BRAND;

    @SerializedName("memory")
    public float memory;

    @SerializedName("cpu_core_num")
    public int cpuCoreNum;

    @SerializedName("cpu_core_freq")
    public float cpuCoreFreq;

    @SerializedName("tencentLevel")
    public int tencentLevel;

    @SerializedName("oom_threshold")
    public float oomThreshold;

    @SerializedName("screen_width")
    public int screenWidth;

    @SerializedName("screen_height")
    public int screenHeight;

    @SerializedName("screen_dpi")
    public int screenDpi;

    @SerializedName("screen_config")
    public String screenConfig;

    @SerializedName("score")
    public float score = 0;

    @SerializedName("newLevel")
    public int newLevel = 0;

    @SerializedName("model")
    public final String model = Build.MODEL;

    @SerializedName("cpu_model")
    public String cpuModel;

    @SerializedName("cpu_score")
    public float cpuScore;

    @SerializedName("gpu_score")
    public float gpuScore;

    /**
     * Field initializers run in declaration order, so BRAND is already set when this default
     * copies it.
     */
    @SerializedName("brand_nick_name")
    public String brandNickName = BRAND;

    @SerializedName("nick_name")
    public String nickName;

    @SerializedName("gpu_nick_name")
    public String gpuNickName;

    @SerializedName("cpu_nick_name")
    public String cpuNickName;

    @SerializedName("gpu_freq")
    public float gpuFreq;

    @SerializedName("gpu_down_freq")
    public boolean gpuDownFreq = false;

    public static final int UNKNOWN = 0;
    public static final int LEVEL1 = 10;
    public static final int LEVEL2 = 20;
    public static final int LEVEL3 = 30;
    public static final int LEVEL4 = 40;
    public static final int LEVEL5 = 50;

    /**
     * Bands: 40 and 50 are high, 30 is middle, 10 and 20 are low; UNKNOWN (0) falls in none, so
     * all three predicates return false for it.
     */
    protected static boolean isHighLevel(int level) {
        return level > LEVEL3;
    }

    protected static boolean isLowLevel(int level) {
        return level > UNKNOWN && level <= LEVEL2;
    }

    protected static boolean isMiddleLevel(int level) {
        return level == LEVEL3;
    }

    /**
     * The manager uses this to decide whether parsed cache contents may be returned and whether a
     * result may be persisted.
     */
    protected boolean isValid() {
        return !TextUtils.isEmpty(src);

    }
}
