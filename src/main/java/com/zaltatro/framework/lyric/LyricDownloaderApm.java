/*
 * Keeps one timing-and-outcome record per lyric task in a process-wide map keyed by task id.
 * createApm opens a record and updateDownloadTime marks the download start. completeApm, finishApm
 * and cancelApm set the result, code and end time, and removeApm or takeApm drop the record. All
 * of these are synchronized on the single instance. LyricApm is Parcelable, so writeToParcel and
 * its Parcel constructor must use the same field order.
 */
package com.zaltatro.framework.lyric;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import app.ranklist.ChartItem;

import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.database.LyricListDao;
import com.zaltatro.framework.lyric.entiy.LyricListBean;
import com.zaltatro.framework.service.util.PlayerLogger;

import java.util.HashMap;
import java.util.Map;

public class LyricDownloaderApm {

    /**
     * Entries stay until removeApm or takeApm. The updating methods ignore unknown ids, getApm
     * returns null for them and describeApm returns an empty string.
     */
    public Map<String, LyricApm> apmMap = new HashMap<String, LyricApm>();

    private LyricDownloaderApm() {
    }

    /**
     * The instance is built on the first getInstance call, when the JVM initialises this holder
     * class.
     */
    private static class InstanceHolder {

        private static final LyricDownloaderApm INSTANCE = new LyricDownloaderApm();

        static LyricDownloaderApm getInstance() {
            return INSTANCE;
        }
    }

    public static LyricDownloaderApm getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns the lyric source of the record found by id or download id. It returns null for an
     * empty id, for no record, or for an empty source.
     */
    private String queryLyricName(String str) {
        LyricListBean bean;
        if (!TextUtils.isEmpty(str)) {
            bean = LyricListDao.findByIdOrDownloadId(str);
        } else {
            bean = null;
        }
        return (bean == null || TextUtils.isEmpty(bean.getLyricSource())) ? null : bean.getLyricSource();
    }

    /**
     * Marks a failure: ChartItem name becomes code, link becomes te, count becomes step and cover
     * becomes kgSvrVersion. From reportFailure with step 16 this gives code "23", step 16 and
     * kgSvrVersion "E4". Records marked local keep their end time.
     */
    public synchronized void finishApm(String str, ChartItem toneAttr) {
        LyricApm LyricApm = this.apmMap.get(str);
        if (LyricApm != null) {
            LyricApm.result = false;
            if (!LyricApm.isLocal) {
                LyricApm.downloadEndTime = SystemClock.elapsedRealtime();
            }
            LyricApm.code = toneAttr.getName();
            LyricApm.te = toneAttr.getLink();
            LyricApm.step = toneAttr.getCount();
            LyricApm.setKgSvrVersion(toneAttr.getCover());
            if (SystemUtils.isGrayChannel()) {
                PlayerLogger.logSimple("LyricDownload", "error: " + LyricApm.toString());
            }
        }
    }

    /**
     * Marks a success. The end time is set only for records not marked local, and kgSvrVersion is
     * replaced by the database lyric source when the lyric id finds one.
     */
    public synchronized void completeApm(String str) {
        LyricApm LyricApm = this.apmMap.get(str);
        if (LyricApm != null) {
            LyricApm.result = true;
            if (!LyricApm.isLocal) {
                LyricApm.downloadEndTime = SystemClock.elapsedRealtime();
            }
            if (!TextUtils.isEmpty(LyricApm.lyricId)) {
                String d = queryLyricName(LyricApm.lyricId);
                if (!TextUtils.isEmpty(d)) {
                    LyricApm.setKgSvrVersion(d);
                }
            }
        }
    }

    /**
     * Returns the removed record, or null when the id had none.
     */
    public synchronized LyricApm removeApm(String str) {
        LyricApm remove;
        remove = this.apmMap.get(str);
        this.apmMap.remove(str);
        return remove;
    }

    public synchronized LyricApm getApm(String taskId) {
        return this.apmMap.get(taskId);
    }

    public String describeApm(String taskId) {
        LyricApm LyricApm = this.apmMap.get(taskId);
        return LyricApm != null ? LyricApm.toString() : "";
    }

    /**
     * For a result found without a download, start and end get the same moment, so the download
     * takes zero time. isLocal then stops completeApm and finishApm from moving the end time.
     */
    public synchronized void cancelApm(String str) {
        LyricApm LyricApm = this.apmMap.get(str);
        if (LyricApm != null) {
            LyricApm.result = true;
            LyricApm.isLocal = true;
            LyricApm.downloadEndTime = SystemClock.elapsedRealtime();
            LyricApm.downloadStartTime = LyricApm.downloadEndTime;
            LyricApm.code = "16";
        }
    }

    /**
     * Sets code "21" just before removing the record, then returns it.
     */
    public synchronized LyricApm takeApm(String str) {
        LyricApm LyricApm = this.apmMap.get(str);
        if (LyricApm != null) {
            LyricApm.code = "21";
        }
        return removeApm(str);
    }

    /**
     * An empty id or an id already present is ignored, so the first startTime is kept. The third
     * argument is stored as hash and the fourth as evleLioId.
     */
    public synchronized void createApm(String taskId, int type, String thirdId, long mixId) {
        if (!(TextUtils.isEmpty(taskId) || this.apmMap.containsKey(taskId))) {
            LyricApm LyricApm = new LyricApm();
            LyricApm.para = type;
            LyricApm.key = taskId;
            LyricApm.hash = thirdId;
            LyricApm.startTime = SystemClock.elapsedRealtime();
            LyricApm.evleLioId = mixId;
            this.apmMap.put(taskId, LyricApm);
        }
    }

    /**
     * Has no effect for an id without a record.
     */
    public synchronized void updateDownloadTime(String str) {
        LyricApm LyricApm = this.apmMap.get(str);
        if (LyricApm != null) {
            LyricApm.downloadStartTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Every field is public and is written directly by the manager and by processLyricTask.
     */
    public static class LyricApm implements Parcelable {
        public static final Creator<LyricApm> CREATOR = new Creator<LyricApm>() {
            @Override
            public LyricApm createFromParcel(Parcel parcel) {
                return new LyricApm(parcel);
            }

            @Override
            public LyricApm[] newArray(int i) {
                return new LyricApm[i];
            }
        };
        public String code;
        public long downloadEndTime;
        public long downloadStartTime;
        public String hash;
        public boolean isLocal;
        public String key;
        public String kgSvrVersion;
        public String lyricId;
        public long evleLioId;
        public int para;
        public boolean result;
        public String songName;
        public long startTime;
        public String source;
        public int step;
        public String te;

        @Override
        public int describeContents() {
            return 0;
        }

        public LyricApm() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. Booleans travel as one
         * byte, and any non-zero byte reads back as true.
         */
        protected LyricApm(Parcel parcel) {
            this.key = parcel.readString();
            this.startTime = parcel.readLong();
            this.downloadStartTime = parcel.readLong();
            this.downloadEndTime = parcel.readLong();
            boolean z = true;
            this.result = parcel.readByte() != 0;
            this.code = parcel.readString();
            if (parcel.readByte() == 0) {
                z = false;
            }
            this.isLocal = z;
            this.te = parcel.readString();
            this.step = parcel.readInt();
            this.para = parcel.readInt();
            this.hash = parcel.readString();
            this.songName = parcel.readString();
            this.lyricId = parcel.readString();
            this.source = parcel.readString();
            this.kgSvrVersion = parcel.readString();
            this.evleLioId = parcel.readLong();
        }

        /**
         * Written from three places: processLyricTask with the lyric title, completeApm with the
         * database source, and finishApm with the ChartItem cover.
         */
        public void setKgSvrVersion(String str) {
            this.kgSvrVersion = str;
        }

        /**
         * Used by describeApm and the gray-channel error log; songName and lyricId are left out.
         */
        @Override
        public String toString() {
            return "LyricApm{mId='" + this.key + '\'' + ", mStartTime=" + this.startTime + ", mStartDownloadTime=" + this.downloadStartTime + ", mEndDownloadTime=" + this.downloadEndTime + ", mResult=" + this.result + ", mCode=" + this.code + ", mIsLocal=" + this.isLocal + ", mTe='" + this.te + '\'' + ", mStep='" + this.step + '\'' + ", mPara='" + this.para + '\'' + ", mHash='" + this.hash + '\'' + ", source='" + this.source + '\'' + ", mKgSvrVersion='" + this.kgSvrVersion + '\'' + ", mEvleLioId='" + this.evleLioId + '\'' + '}';
        }

        /**
         * This order is the contract with the Parcel constructor above, so a new field must go in
         * at the same position in both.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.key);
            parcel.writeLong(this.startTime);
            parcel.writeLong(this.downloadStartTime);
            parcel.writeLong(this.downloadEndTime);
            parcel.writeByte(this.result ? (byte) 1 : 0);
            parcel.writeString(this.code);
            parcel.writeByte(this.isLocal ? (byte) 1 : 0);
            parcel.writeString(this.te);
            parcel.writeInt(this.step);
            parcel.writeInt(this.para);
            parcel.writeString(this.hash);
            parcel.writeString(this.songName);
            parcel.writeString(this.lyricId);
            parcel.writeString(this.source);
            parcel.writeString(this.kgSvrVersion);
            parcel.writeLong(this.evleLioId);
        }
    }
}
