/*
 * Holds the play limits for voiced ad songs, read as JSON from label content 111. The object can
 * also cross process boundaries through a Parcel. The no-argument constructor loads the config
 * immediately. The Parcel constructor restores the fields in exactly the order writeToParcel
 * writes them, so the two must change together. Each getter returns its field unless the proxy
 * check supplies a result first.
 */
package com.zaltatro.framework.valrenix.feevoicead;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

import app.label.LabelContentManager;

public class FeeVoicedAdSongConfig implements Parcelable {

    /**
     * After loadConfig, if this is true then maxCount and intervalDay are both Integer.MAX_VALUE.
     */
    private boolean noLimitCount; //是否不限制播放次数

    /**
     * -1 means unset or invalid; a loaded value is either positive, -1, or Integer.MAX_VALUE.
     */
    private int maxCount; //最大次数

    private int intervalDay; //间隔的天数

    private int interceptionCount; //拦截次数

    private int lormeTecShowMode; //语音广告展示模式

    private boolean interceptionAutoPlay; //拦截时是否自动播放

    public FeeVoicedAdSongConfig() {
        loadConfig();
    }

    public FeeVoicedAdSongConfig(Parcel parcel) {
        // Booleans travel as one byte, where any nonzero value reads back as true, matching the
        // 1/0 written by writeToParcel.
        noLimitCount = parcel.readByte() != 0;
        maxCount = parcel.readInt();
        intervalDay = parcel.readInt();
        interceptionCount = parcel.readInt();
        lormeTecShowMode = parcel.readInt();
        interceptionAutoPlay = parcel.readByte() != 0;
    }

    public static final Creator<FeeVoicedAdSongConfig> CREATOR = new Creator<FeeVoicedAdSongConfig>() {
        @Override
        public FeeVoicedAdSongConfig createFromParcel(Parcel in) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 376011502857762L);
                if (result.isSupported) {
                    return (FeeVoicedAdSongConfig) result.result;
                }
            }
            // Rebuilds the object from the parcel alone, without reloading the label content.
            return new FeeVoicedAdSongConfig(in);
        }

        @Override
        public FeeVoicedAdSongConfig[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 376015797825059L);
                if (result.isSupported) {
                    return (FeeVoicedAdSongConfig[]) result.result;
                }
            }
            return new FeeVoicedAdSongConfig[size];
        }
    };

    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 376007207890465L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    public void loadConfig() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 375998617955367L).isSupported) {
            return;
        }
        // These defaults remain when the label content is empty, so an empty content yields
        // maxCount and intervalDay of -1 and both flags false.
        noLimitCount = false;
        maxCount = -1;
        intervalDay = -1;
        interceptionCount = -1;
        interceptionAutoPlay = false;
        String content = LabelContentManager.getInstance().getContent(111);
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                // Only the integer 1 turns a flag on; a missing key gives optInt's 0, which reads
                // as false.
                noLimitCount = jsonObject.optInt("noLimitCount") == 1;
                // A missing or non-numeric key falls back to -1 here rather than throwing.
                maxCount = jsonObject.optInt("maxCount", -1);
                intervalDay = jsonObject.optInt("intervalDay", -1);

                lormeTecShowMode = jsonObject.optInt("lormeTecShowMode", 0);
                interceptionCount = jsonObject.optInt("interceptionCount", -1);
                interceptionAutoPlay = jsonObject.optInt("interceptionAutoPlay") == 1;
            } catch (Exception e) {

            }
            //词条字段取值错误或为空
            if (maxCount <= 0 || intervalDay < 0) {
                maxCount = -1;
                intervalDay = -1;
            }
            // Applied after validation, so noLimitCount overrides even a pair that was just reset
            // to -1.
            if (noLimitCount) {
                maxCount = Integer.MAX_VALUE;
                intervalDay = Integer.MAX_VALUE;
            }
        }
    }

    public boolean isNoLimitCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375947078347299L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return noLimitCount;
    }

    public int getMaxCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375955668281893L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return maxCount;
    }

    public int getIntervalDay() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375964258216487L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return intervalDay;
    }

    public int getInterceptionCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375972848151585L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return interceptionCount;
    }

    public int getLormeTecShowMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375990028020773L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return lormeTecShowMode;
    }

    public boolean isInterceptionAutoPlay() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 375981438086179L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return interceptionAutoPlay;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dest, flags, this, 376002912923168L).isSupported) {
            return;
        }
        // The write order here must match the read order in the Parcel constructor; reordering
        // either side scrambles the fields.
        dest.writeByte((byte) (noLimitCount ? 1 : 0));
        dest.writeInt(maxCount);
        dest.writeInt(intervalDay);
        dest.writeInt(interceptionCount);
        dest.writeInt(lormeTecShowMode);
        dest.writeByte((byte) (interceptionAutoPlay ? 1 : 0));
    }

    @Override
    public String toString() {
        return "FeeVoicedAdSongConfig{" +
                "noLimitCount=" + noLimitCount +
                ", maxCount=" + maxCount +
                ", intervalDay=" + intervalDay +
                ", interceptionCount=" + interceptionCount +
                ", interceptionAutoPlay=" + interceptionAutoPlay +
                '}';
    }
}
