package com.zaltatro.android.voicehelper.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Data of the firmware update check (FirmwareUpdateApi): whether the device has newer firmware
 * and, if so, the package to download (version, url, size in bytes, md5).
 */
public class FirmwareInfo {
    @SerializedName("has_new")
    private int hasNew;
    private Info info;

    /** True when the server offers firmware newer than the device's. */
    public boolean hasNew() {
        return hasNew == 1 && info != null;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private int version;
        private String url;
        private long size;
        private String md5;

        public int getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }

        public long getSize() {
            return size;
        }

        public String getMd5() {
            return md5;
        }
    }
}
