/*
 * Holds the player's appearance and touch-feedback settings and converts them to and from JSON
 * with Gson, keyed by the @SerializedName names. loadFromJson and saveToJson round-trip the object
 * through a fixed file in LocalFileStorage, while fromJsonString and toJsonString work on strings.
 * Field initialisers supply the defaults used when no file exists, and enum constants are written
 * as their lower-case serialized names.
 */
package com.zaltatro.android.app.player.entity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.utils.LocalFileStorage;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

public class PodConfig implements PtcBaseEntity {
    private static final String TAG = "PodConfig";
    private static final String CONFIG_FILE_NAME = "pod_config.json";

    @SerializedName("pod_bg")
    private PodBg mPodBg = PodBg.AUTO;
    @SerializedName("pod_screen")
    private PodScreen mPodScreen = PodScreen.BLUR;
    @SerializedName("pod_wheel")
    private PodWheel mPodWheel = PodWheel.WHITE;
    @SerializedName("pod_touch")
    private PodTouch mPodTouch = new PodTouch();

    /**
     * Returns null both for an empty or null string and for malformed JSON, logging the parse
     * error, so callers must handle null.
     */
    public static PodConfig fromJsonString(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            return new com.google.gson.Gson().fromJson(jsonString, PodConfig.class);
        } catch (com.google.gson.JsonSyntaxException e) {
            Log.e(TAG, "解析JSON字符串失败", e);
            return null;
        }
    }

    /**
     * 从本地json文件加载配置，没有则用默认配置
     */
    public static PodConfig loadFromJson(Context context) {
        // An empty or missing file yields a fresh default object, but unlike fromJsonString,
        // malformed content is not caught here, so a JsonSyntaxException reaches the caller.
        String jsonString = LocalFileStorage.getInstance(context).readString(CONFIG_FILE_NAME);
        if (TextUtils.isEmpty(jsonString)) {
            Log.i(TAG, "配置文件不存在，使用默认配置");
            return new PodConfig();
        }
        return new com.google.gson.Gson().fromJson(jsonString, PodConfig.class);
    }
    
    /**
     * 从本地json文件加载配置字符串
     */
    public static String loadStringFromJson(Context context) {
        return LocalFileStorage.getInstance(context).readString(CONFIG_FILE_NAME);
    }

    public PodBg getPodBg() {
        return mPodBg;
    }

    public PodScreen getPodScreen() {
        return mPodScreen;
    }

    public PodTouch getPodTouch() {
        return mPodTouch;
    }

    public PodWheel getPodWheel() {
        return mPodWheel;
    }

    /**
     * 存储到json文件
     */
    public void saveToJson(Context context) {
        // Pretty-printed output for the file; toJsonString uses a compact Gson, so the two strings
        // differ in whitespace but carry the same values.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String jsonString = gson.toJson(this);
        LocalFileStorage.getInstance(context).writeString(CONFIG_FILE_NAME, jsonString);
    }

    public void setPodBg(PodBg podBg) {
        mPodBg = podBg;
    }

    public void setPodScreen(PodScreen podScreen) {
        mPodScreen = podScreen;
    }

    public void setPodTouch(PodTouch podTouch) {
        mPodTouch = podTouch;
    }

    public void setPodWheel(PodWheel podWheel) {
        mPodWheel = podWheel;
    }

    /**
     * 将当前对象转换为JSON字符串
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }

    public enum PodScreen implements IPodConfig, PtcBaseEntity {
        /**
         * Gson reads and writes these constants by their serialized strings, e.g. BLUR is stored
         * as "blur".
         */
        @SerializedName("blur")
        BLUR,
        @SerializedName("white")
        WHITE
    }

    public enum PodBg implements IPodConfig, PtcBaseEntity{
        @SerializedName("auto")
        AUTO,
        @SerializedName("white")
        WHITE,
        @SerializedName("black")
        BLACK,
        @SerializedName("yellow")
        YELLOW,
        @SerializedName("green")
        GREEN,
        @SerializedName("blue")
        BLUE,
        @SerializedName("purple")
        PURPLE,
        @SerializedName("pink")
        PINK
    }
    public enum PodWheel implements IPodConfig, PtcBaseEntity {
        @SerializedName("white")
        WHITE,
        @SerializedName("black")
        BLACK
    }
    /**
     * Both feedback switches default to true, and that is what a fresh config reports.
     */
    public static class PodTouch implements IPodConfig, PtcBaseEntity{
        @SerializedName("sound_enable")
        public boolean soundEnable = true;
        @SerializedName("vibrate_enable")
        public boolean vibrateEnable = true;
    }
    
    
    /**
     * Empty marker type shared by the setting enums and PodTouch; it declares no methods.
     */
    public interface IPodConfig {
        
    }
}
