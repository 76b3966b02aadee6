package com.zaltatro.aiusersong.entity;

/**
 * The singer-info JSON file that PrireTroModelInfer.loadPath reads with Gson (field names are the
 * JSON keys): the singer's sex value and the pitch figures computeAutoTune hands to the auto-tune
 * step under the same names.
 */
public class SingerInfoJsonEntity {
    private float sexual;
    private float f0_mean;
    private float singer_f0_mid;
    private float f0_max;
    private float highest_mid;
    private float lowest_mid;
    private float man_ratio;
    private float user_mid;
    private float user_min;
    private float lib_mid;
    private float[] emb;

    public float getSexual() {
        return sexual;
    }

    public float getF0_mean() {
        return f0_mean;
    }

    public float getSinger_f0_mid() {
        return singer_f0_mid;
    }

    public float getF0_max() {
        return f0_max;
    }

    public float getHighest_mid() {
        return highest_mid;
    }

    public float getLowest_mid() {
        return lowest_mid;
    }

    public float getMan_ratio() {
        return man_ratio;
    }

    public float getUser_mid() {
        return user_mid;
    }

    public float getUser_min() {
        return user_min;
    }

    public float getLib_mid() {
        return lib_mid;
    }

    /** The singer embedding vector (JSON key "emb"); null when the file has none. */
    public float[] getEmb() {
        return emb;
    }
}
