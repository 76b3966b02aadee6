/*
 * Holds the Gson-parsed reply to the AI voice song request: a status, an error code and message,
 * and a nested MusicData. MusicData carries the audio file's hash, URL, size, extension and
 * duration. Gson fills fields by the JSON names in @SerializedName, and setters exist only on the
 * outer class. Every accessor except getStatus and setStatus first checks SwordProxy. It returns
 * the proxy's result when the proxy is active and reports isSupported.
 */
package com.zaltatro.common.filemanager.protocol;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AIUserToneResponse implements PtcBaseEntity {
    @SerializedName("status")
    private int status;

    /**
     * Read from "errcode", while AuthBuyResponse reads "error_code". It stays 0 when the key is
     * absent.
     */
    @SerializedName("errcode")
    private int errorCode;

    @SerializedName("errmsg")
    private String errMsg;

    /**
     * Stays null when the reply has no "data" object, so getMusicData can return null.
     */
    @SerializedName("data")
    private MusicData musicData;


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getErrorCode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 501665066405930L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(errorCode, this, 501669361373227L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.errorCode = errorCode;
    }

    public String getErrMsg() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 501673656340524L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(errMsg, this, 501677951307821L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.errMsg = errMsg;
    }

    public MusicData getMusicData() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 501682246275118L);
            if (proxyResult.isSupported) {
                return (MusicData) proxyResult.result;
            }
        }
        return musicData;
    }

    public void setMusicData(MusicData musicData) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(musicData, this, 501686541242415L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.musicData = musicData;
    }

    @Override
    public String toString() {
        // musicData is printed through its own toString, so a logged response includes the full
        // audio details.
        return "AIUserToneResponse{" +
                "status=" + status +
                ", errorCode=" + errorCode +
                ", errMsg='" + errMsg + '\'' +
                ", musicData=" + musicData +
                '}';
    }

    /**
     * Mirrors the "data" object. Gson writes the fields directly, so there are no setters, and
     * keys missing from the JSON leave null or 0.
     */
    public static class MusicData {
        @SerializedName("audio_md5")
        private String fileHash;

        @SerializedName("publish_status")
        private int publishStatus;

        @SerializedName("audio_url")
        private String audioUrl;

        /**
         * Held as int, which limits the size to Integer.MAX_VALUE bytes.
         */
        @SerializedName("file_size")
        private int fileSize;

        /**
         * The "id" key, held as a long. It has no getter and appears only in toString.
         */
        @SerializedName("id")
        private long aiToneAudioId;

        @SerializedName("extname")
        private String extName;

        private long duration;

        public long getDuration() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 503022276091438L);
                if (proxyResult.isSupported) {
                    return (long) proxyResult.result;
                }
            }
            return duration;
        }

        public String getExtName() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 503030866026536L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return extName;
        }

        public String getFileHash() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 502979326417964L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return fileHash;
        }

        public int getFileSize() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 503005096222250L);
                if (proxyResult.isSupported) {
                    return (int) proxyResult.result;
                }
            }
            return fileSize;
        }

        public String getAudioUrl() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 502996506287656L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return audioUrl;
        }

        @Override
        public String toString() {
            // Two labels differ from the JSON keys: publicStatus stands for publish_status and url
            // for audio_url. Log output therefore does not match the raw reply names.
            return "MusicData{" +
                    "fileHash='" + fileHash + '\'' +
                    ", publicStatus=" + publishStatus +
                    ", url='" + audioUrl + '\'' +
                    ", fileSize=" + fileSize +
                    ", aiToneAudioId=" + aiToneAudioId +
                    ", extName='" + extName + '\'' +
                    ", duration=" + duration +
                    '}';
        }
    }

}
