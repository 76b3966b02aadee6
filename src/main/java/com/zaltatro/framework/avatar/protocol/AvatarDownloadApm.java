/*
 * Keeps one timing record per download key in a process-wide map, and every public method is
 * synchronized on the single instance. startApm creates a record; the mark methods then update it
 * as the download ends, fails, is forbidden or is served locally, and getApm and removeApm read it
 * or take it out. Each update on an unknown key does nothing. The codes and timestamps kept here
 * are what AvatarApmReporter sends.
 */
package com.zaltatro.framework.avatar.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 用于每个数据任务的上报的管理类
 */
public class AvatarDownloadApm {
    private Map<String, AvatarApm> apms;

    private AvatarDownloadApm() {
        apms = new HashMap<>();
    }

    public static AvatarDownloadApm getInstance() {
        return AvatarDownloadApmHolder.get();
    }

    private static class AvatarDownloadApmHolder {
        private static final AvatarDownloadApm INSTANCE = new AvatarDownloadApm();

        static AvatarDownloadApm get() {
            return INSTANCE;
        }
    }

    /**
     * Stamps the end time and stores the caller's failure code, replacing any earlier result.
     */
    public synchronized void markFailed(String key, int code) {
        AvatarApm model = apms.get(key);
        if (model != null) {
            model.finishTime = SystemClock.elapsedRealtime();
            model.result = false;
            model.code = code;
        }
    }

    /**
     * Leaves finishTime untouched, so a record forbidden before it finished still has no end time.
     */
    public synchronized void markForbidden(String key) {
        AvatarApm model = apms.get(key);
        if (model != null) {
            model.downloadForbidden = true;
            model.result = false;
            model.isLocal = false;
        }
    }

    /**
     * 16 is the code that every success path here and in AvatarApmReporter uses.
     */
    public synchronized void markSucceeded(String key) {
        AvatarApm model = apms.get(key);
        if (model != null) {
            model.finishTime = SystemClock.elapsedRealtime();
            model.result = true;
            model.code = 16;
        }
    }

    /**
     * The record of the key as it stands, left in place; null for a key never started.
     */
    public synchronized AvatarApm getApm(String key) {
        return apms.get(key);
    }

    /**
     * Returns null when the key is absent; after this call, a new startApm with the same key
     * starts a fresh record.
     */
    public synchronized AvatarApm removeApm(String key) {
        AvatarApm target = apms.get(key);
        apms.remove(key);
        return target;
    }

    /**
     * Unlike markSucceeded it sets no finish time, which is why AvatarApmReporter.finish accepts a
     * local success with finishTime 0.
     */
    public synchronized void markLocal(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        AvatarApm model = apms.get(key);
        if (model != null) {
            model.isLocal = true;
            model.result = true;
            model.code = 16;
        }
    }

    public synchronized void startApm(String key) {
        // A key already present keeps its first record and start time, so calling this twice does
        // not restart the clock.
        if (TextUtils.isEmpty(key) || apms.containsKey(key)) {
            return;
        }
        AvatarApm model = new AvatarApm();
        model.apmId = key;
        model.startTime = SystemClock.elapsedRealtime();
        apms.put(key, model);
    }

    /**
     * Turns a local record back into a pending download and restarts its clock from now; result
     * and code stay as they were.
     */
    public synchronized void resetLocal(String key) {
        AvatarApm model = apms.get(key);
        if (model != null) {
            model.isLocal = false;
            model.startTime = SystemClock.elapsedRealtime();
        }
    }


    /**
     * Mutable record of one download: start and finish times from SystemClock.elapsedRealtime,
     * result, code, and flags for local, forbidden and the value reported as sap.
     */
    public static class AvatarApm implements Parcelable {
        public String apmId;
        public long startTime;
        public long finishTime;
        public boolean result;
        public int code;
        public boolean isLocal;
        public boolean downloadForbidden;
        public boolean flag;


        public AvatarApm() {
        }

        /**
         * Reads the fields in the order writeToParcel writes them, with each boolean as one byte
         * where any nonzero byte means true.
         */
        protected AvatarApm(Parcel in) {
            apmId = in.readString();
            startTime = in.readLong();
            finishTime = in.readLong();
            result = in.readByte() != 0;
            code = in.readInt();
            isLocal = in.readByte() != 0;
            downloadForbidden = in.readByte() != 0;
            flag = in.readByte() != 0;
        }

        public static final Creator<AvatarApm> CREATOR = new Creator<AvatarApm>() {
            @Override
            public AvatarApm createFromParcel(Parcel in) {
                return new AvatarApm(in);
            }

            @Override
            public AvatarApm[] newArray(int size) {
                return new AvatarApm[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "AvatarApm{" +
                    "mId='" + apmId + '\'' +
                    ", mStartTime=" + startTime +
                    ", mFinishTime=" + finishTime +
                    ", mResult=" + result +
                    ", mCode=" + code +
                    ", mIsLocal=" + isLocal +
                    ", mDownloadForbidden=" + downloadForbidden +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(apmId);
            dest.writeLong(startTime);
            dest.writeLong(finishTime);
            dest.writeByte((byte) (result ? 1 : 0));
            dest.writeInt(code);
            dest.writeByte((byte) (isLocal ? 1 : 0));
            dest.writeByte((byte) (downloadForbidden ? 1 : 0));
            dest.writeByte((byte) (flag ? 1 : 0));
        }
    }


    @Override
    public String toString() {
        // Joins each record's text with a CRLF after it; an empty map gives an empty string.
        Iterator<AvatarApm> iterator = apms.values().iterator();
        String result = "";
        while (iterator.hasNext()) {
            result += iterator.next().toString() + "\r\n";
        }
        return result;
    }


}
