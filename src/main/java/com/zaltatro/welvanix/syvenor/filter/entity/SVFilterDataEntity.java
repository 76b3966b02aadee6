package com.zaltatro.welvanix.syvenor.filter.entity;

/**
 * One filter of the edit page's filter list: its shown name and image, the model file it applies
 * and the strength it applies it with on Android.
 */
public class SVFilterDataEntity {
    private String name;
    private String img;
    private String model;
    private float android_strength;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getModel() {
        return model;
    }

    public float getAndroid_strength() {
        return android_strength;
    }
}
