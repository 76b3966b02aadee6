/*
 * Gson target for the song-info reply, holding a status code, message, timestamp and a nested data
 * bean. The nested bean pairs a song name with a qmSongInfo object of the report reply's data
 * type, so both replies share that shape. Getters and setters give plain access, and both toString
 * methods print every field for logging.
 */
package com.zaltatro.friend.guide;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.annotation.DontCheck;
import com.zaltatro.ktv.android.protocol.ReportQuanMinProtocol$ReportQuanMinResponseModel;

public class KtvImportIntoQuanMinProtocol$QuanMinSongInfoResponseModel implements INotObfuscateEntity {

    /**
     * This model has a single code field and no success helper, unlike the shared wrapper, so
     * callers read getCode and decide for themselves.
     */
    @SuppressWarnings("unused")
    @SerializedName("code")
    private int code;

    /**
     * Stays null when the reply has no data key, so check getData before reading qmSongInfo.
     */
    @SuppressWarnings("unused")
    @SerializedName("data")
    private ImportQuanMinDataBean data;

    @SuppressWarnings("unused")
    @SerializedName("msg")
    private String msg;

    @SuppressWarnings("unused")
    @SerializedName("times")
    private long times;

    public int getCode() {
        return code;
    }

    public ImportQuanMinDataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public long getTimes() {
        return times;
    }

    public void setCode(@DontCheck int code) {
        this.code = code;
    }

    public void setData(ImportQuanMinDataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTimes(@DontCheck long times) {
        this.times = times;
    }

    @NonNull
    @Override
    public String toString() {
        // data is printed through the nested bean's own toString, giving one line; a null data
        // prints as null.
        return "ReportQuanMinResponseModel{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", times=" + times +
                ", data=" + data +
                '}';
    }

    /**
     * Declared static so Gson can create it without an enclosing instance.
     */
    public static class ImportQuanMinDataBean implements INotObfuscateEntity {

        @SerializedName("qmSongInfo")
        private ReportQuanMinProtocol$ReportQuanMinResponseModel.DataBean qmSongInfo;

        @SuppressWarnings("unused")
        @SerializedName("songName")
        private String songName;

        public ReportQuanMinProtocol$ReportQuanMinResponseModel.DataBean getQmSongInfo() {
            return qmSongInfo;
        }

        public String getSongName() {
            return songName;
        }

        public void setQmSongInfo(ReportQuanMinProtocol$ReportQuanMinResponseModel.DataBean qmSongInfo) {
            this.qmSongInfo = qmSongInfo;
        }

        public void setSongName(String songName) {
            this.songName = songName;
        }

        @NonNull
        @Override
        public String toString() {
            return "ImportQuanMinDataBean{" +
                    "qmSongInfo=" + qmSongInfo +
                    ", songName='" + songName + '\'' +
                    '}';
        }
    }

}
