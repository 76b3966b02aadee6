/*
 * Decides whether a floating ad popup may be shown, and records each showing. It keeps per-ad
 * counters plus a per-day popup total, and saves them as one Base64 string in common preferences.
 * The constructor restores that string. isCanShowAdsThisDay checks the daily cap, needShow checks
 * one ad's time window, spacing and show limit, and updateFloatAd records a showing and saves it
 * on a worker thread. All state lives in the instance, so a new instance sees only what was last
 * saved.
 */
package com.zaltatro.dto.sing.main;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.util.KtvLogUtil;

import app.realtime.ConfigManager2;

import app.util8.CommonPrefsUtil;

/**
 * <pre>
 * 每天只展示指定的次数（由线上控制，默认2次）,
 * </pre>
 */
public class KtvAdConfigPrefHelper {

    /**
     * Read once when the class loads, so later changes to the configured value are not seen until
     * the class is loaded again; the default is 2 per day.
     */
    private static final int ONE_DAY_MAX_COUNT = ConfigManager2.getInstance()
            .getInt(KtvConfigKeys.adDialogMaxCount, 2);
    private final static String TAG = "AdConfig";
    private static final long ONE_DAY_TIME = 24L * 60 * 60 * 1000L;
    private static final boolean isDebug = true;
    /**
     * Per-ad records keyed by ad id; only updateFloatAd adds entries here.
     */
    private final SparseArray<AdConfig> mConfigs = new SparseArray<>();
    private int mDayPopCount;// 一天展示的次数
    private long mDayPopTime;// 上次展示日期的时间戳

    public KtvAdConfigPrefHelper() {
        //初始化配置
        String confStr = CommonPrefsUtil.getString("kayMainFloatAdConf", "");
        if (TextUtils.isEmpty(confStr)) {
            return;
        }
        // The stored layout mirrors writeConf: an entry count, then an int key and a value written
        // by writeValue for each entry, then the daily count and the day timestamp.
        Parcel parcel = Parcel.obtain();

        try {
            byte[] data = Base64.decode(confStr, Base64.DEFAULT);
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            int length = parcel.readInt();
            ClassLoader classLoader = AdConfig.class.getClassLoader();
            // Stops early if the data runs out, so a truncated string yields only the entries read
            // so far.
            while (length > 0 && parcel.dataAvail() > 0) {
                int key = parcel.readInt();
                AdConfig value = (AdConfig) parcel.readValue(classLoader);
                mConfigs.append(key, value);
                length--;
            }
            // Guarded so data without the trailing daily fields leaves both at zero.
            if (parcel.dataAvail() > 0) {
                mDayPopCount = parcel.readInt();
                mDayPopTime = parcel.readLong();
            }
        } catch (Exception e) {
            // A decoding failure is only printed; entries and fields filled before the failure
            // stay set.
            e.printStackTrace();
        } finally {
            parcel.recycle();
        }
    }

    static void saveConfig(KtvAdConfigPrefHelper config) {
        config.writeConf();
    }

    /**
     * Field order must match the constructor's reads; writeSparseArray stores the size followed by
     * each key and value, which is the shape the read loop expects.
     */
    private void writeConf() {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeSparseArray(mConfigs);
            parcel.writeInt(mDayPopCount);
            parcel.writeLong(mDayPopTime);
            CommonPrefsUtil.putString("kayMainFloatAdConf", Base64.encodeToString(parcel.marshall(), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            parcel.recycle();
        }
    }

    public boolean isCanShowAdsThisDay() {
        long nowTime = System.currentTimeMillis();
        // Example with a cap of 2: two popups already recorded today gives false, while the same
        // count with mDayPopTime on an earlier day gives true. A cap of zero or less always gives
        // false.
        if (ONE_DAY_MAX_COUNT > 0 && (!DateUtils2.isSameDay(nowTime, mDayPopTime)
                || mDayPopCount < ONE_DAY_MAX_COUNT)) {
            KtvLogUtil.debug(TAG, "可以展示弹框，准备请求接口");
            return true;
        }
        KtvLogUtil.debugFormat(TAG, "记录时间当天时间【%d】，以及展示的次数【%d】，配置的次数【%d】,不符合展示弹框条件"
                , mDayPopTime, mDayPopCount, ONE_DAY_MAX_COUNT);

        return false;
    }

    public boolean needShow(KtvFloatAd ad) {
        if (ad == null || ad.getId() == 0) {
            return false;
        }

        // A missing record is created but not stored, so an ad never shown has zero shows and
        // lastShowTime 0, which passes both spacing checks.
        AdConfig config = mConfigs.get(ad.getId());
        if (config == null) {
            config = new AdConfig(ad.getId());
        }

        long now = System.currentTimeMillis();
        // Both bounds use the same pattern; the ad is rejected only if now lies outside start to
        // end, both ends included.
        long start = DateUtils2.parseTime(ad.getBeginTime(), "yyyy-MM-dd HH:mm:ss");
        long end = DateUtils2.parseTime(ad.getEndTime(), "yyyy-MM-dd HH:mm:ss");
        if (now < start || now > end) {
            KtvLogUtil.debugFormat(TAG, "dbg >>>>>> AD_%d:不在起始结束范围内，不进行显示", ad.getId());
            return false;
        }

        // At most one showing per 24 hours for a given ad, whatever its frequency.
        if (now - config.lastShowTime < ONE_DAY_TIME) {
            KtvLogUtil.debugFormat(TAG, "dbg >>>>>> AD_%d:当前已经显示过了，不显示", ad.getId());
            return false;
        }

        // Frequency is in days: with frenquency 3 and a last showing 2 days ago, the 24-hour check
        // above passes but this one fails.
        if ((now - config.lastShowTime >= ((long) ad.getFrenquency() * ONE_DAY_TIME))) {
            if (ad.getMaxTime() > config.showCount) {//显示次数小于配置的最大值，则展示
                KtvLogUtil.debugFormat(TAG, "dbg >>>>>> AD_%d:开始显示弹框，H5地址：%s", ad.getId(), String.valueOf(ad.getH5PopupUrl()));
                return true;
            }

        }

        //目前是在起始结束时间之间，已经展示的次数超出了定的值
        if (config.showCount > ad.getMaxTime()) {
            KtvLogUtil.debugFormat(TAG, "dbg >>>>>> AD_%d:已经显示达到最大次数", ad.getId());
        } else {
            KtvLogUtil.debugFormat(TAG, "dbg >>>>>> AD_%d:还没到下一次显示的时间", ad.getId());
        }

        return false;
    }

    /**
     * Synchronized against other calls of this method; it records the showing both for the ad and
     * for the day, then persists.
     */
    public synchronized void updateFloatAd(KtvFloatAd ad) {
        if (ad == null || ad.getId() == 0) {
            return;
        }
        AdConfig config = mConfigs.get(ad.getId());
        if (config == null) {
            config = new AdConfig(ad.getId());
            mConfigs.put(config.adId, config);
        }

        long now = System.currentTimeMillis();

        config.showCount++;
        config.lastShowTime = now;

        // On a new day the counter restarts at 1 and the day timestamp moves to now, which is what
        // isCanShowAdsThisDay compares against.
        if (DateUtils2.isSameDay(System.currentTimeMillis(), mDayPopTime)) {
            mDayPopCount++;
        } else {
            mDayPopCount = 1;
            mDayPopTime = now;
        }
        KtvLogUtil.debugFormat(TAG, "记录时间当天时间【%d】,以及展示的次数【%d】", now, mDayPopCount);
        // Saving runs off the calling thread, and writeConf reads the instance fields at the time
        // it runs.
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                saveConfig(KtvAdConfigPrefHelper.this);
            }
        });
    }

    /**
     * Per-ad record stored as a value in mConfigs; its CREATOR lets readValue rebuild it from the
     * saved parcel.
     */
    private static class AdConfig implements Parcelable {

        public static final Creator<AdConfig> CREATOR =
                new Creator<AdConfig>() {
                    @Override
                    public AdConfig createFromParcel(Parcel source) {
                        return new AdConfig(source);
                    }

                    @Override
                    public AdConfig[] newArray(int size) {
                        return new AdConfig[size];
                    }
                };
        final int adId;
        int showCount;// 已经展示的次数
        long lastShowTime;// 最后一次展示的时间

        public AdConfig(int adId) {
            this.adId = adId;
        }

        /**
         * Reads in the order writeToParcel writes, which is showCount, adId, lastShowTime;
         * changing either side alone misreads previously saved data.
         */
        protected AdConfig(Parcel in) {
            showCount = in.readInt();
            adId = in.readInt();
            lastShowTime = in.readLong();
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(showCount);
            dest.writeInt(adId);
            dest.writeLong(lastShowTime);
        }
    }

}
