/*
 * Holds a decoded banner response: one timestamp plus a list of AdsBean entries, each carrying a
 * time window, an effective duration, a title, an id, a banner type and a priority. Gson binds
 * each field to the JSON key named in its @SerializedName. Nearly every getter and setter first
 * checks SwordSwitches.switches3. When that is non-null, the method passes its argument (if any),
 * the receiver and a long constant to SwordProxy. If the result is marked supported, that result
 * is returned, or a setter returns early, instead of the field being read or written. Among the
 * accessors, only AdsBean's getId and setId skip this check.
 */
package com.zaltatro.android.ads.minefreemode;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.common.entity.INotObfuscateEntity;

import java.util.List;

public class BannerResponse implements INotObfuscateEntity {

    /**
     * Stays 0 when the JSON has no "timestamp" key, because Gson leaves an absent primitive at its
     * default.
     */
    @SerializedName("timestamp")
    private int timestamp;
    /**
     * Stays null when the JSON has no "ads" key or gives null, so callers of getAds must handle
     * null as well as an empty list.
     */
    @SerializedName("ads")
    private List<AdsBean> ads;

    /**
     * Returns the field's own list object, so changes a caller makes to it show up in this
     * response. A supported proxy result is cast to List<AdsBean> with no element check.
     */
    public List<AdsBean> getAds() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                    .proxy0Arg(this, 281887294699039L);
            if (proxyResult.isSupported) {
                return (List<AdsBean>) proxyResult.result;
            }
        }

        return ads;
    }

    /**
     * A supported proxy result is unboxed as an Integer, so a null result throws
     * NullPointerException and a non-Integer throws ClassCastException, rather than falling back
     * to the field.
     */
    public int getTimestamp() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                    .proxy0Arg(this, 281878704764445L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }

        return timestamp;
    }

    /**
     * Stores the reference as given, null included. When the proxy reports supported, the field
     * keeps its old value.
     */
    public void setAds(List<AdsBean> ads) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                    .proxy1Arg(ads, this, 281891589666840L);
            if (proxyResult.isSupported) {
                return;
            }
        }

        this.ads = ads;
    }

    public void setTimestamp(@IntRange(to = Integer.MAX_VALUE) int timestamp) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                    .proxy1Arg(timestamp, this, 281882999731742L);
            if (proxyResult.isSupported) {
                return;
            }
        }

        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "BannerResponse{" +
                "timestamp=" + timestamp +
                ", ads=" + ads +
                '}';
    }

    /**
     * One banner entry from the "ads" array. Gson fills its fields by reflection, so the IntRange
     * hints on the setters never apply to parsed data.
     */
    public static class AdsBean implements INotObfuscateEntity {

        //展示类型
        public static final int SHOW_TYPE = 1;
        //领取类型
        public static final int REWARD_TYPE = 2;

        /**
         * Kept as a raw int; no method in this class compares startTime, endTime and
         * effectiveDuration with each other.
         */
        @SerializedName("start_time")
        private int startTime;
        @SerializedName("effective_duration")
        private int effectiveDuration;
        @SerializedName("end_time")
        private int endTime;
        @SerializedName("title")
        private String title;
        @SerializedName("id")
        private int id;
        /**
         * Read by isShowType and isRewardType. Only 1 and 2 match those checks, so 0 (key missing)
         * or any other value makes both return false.
         */
        @SerializedName("banner_type")
        private int bannerType;
        /**
         * Stored exactly as parsed; nothing in this class sorts or compares entries by it.
         */
        @SerializedName("priority")
        private int priority;

        /**
         * Returns the raw type code, which may be neither SHOW_TYPE nor REWARD_TYPE.
         */
        public int getBannerType() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                        .proxy0Arg(this, 281930244373017L);
                if (proxyResult.isSupported) {
                    return ((Integer) proxyResult.result).intValue();
                }
            }

            return bannerType;
        }

        /**
         * This is the one field that toString leaves out, so it only appears through this getter.
         */
        public int getEffectiveDuration() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                        .proxy0Arg(this, 281895884634137L);
                if (proxyResult.isSupported) {
                    return ((Integer) proxyResult.result).intValue();
                }
            }

            return effectiveDuration;
        }

        public int getEndTime() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                        .proxy0Arg(this, 281913064503325L);
                if (proxyResult.isSupported) {
                    return ((Integer) proxyResult.result).intValue();
                }
            }

            return endTime;
        }

        /**
         * Reads the field directly with no proxy check, so the result is always the stored id.
         */
        public int getId() {
            return id;
        }

        public int getPriority() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                        .proxy0Arg(this, 281947424242205L);
                if (proxyResult.isSupported) {
                    return ((Integer) proxyResult.result).intValue();
                }
            }

            return priority;
        }

        public int getStartTime() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                        .proxy0Arg(this, 281904474568731L);
                if (proxyResult.isSupported) {
                    return ((Integer) proxyResult.result).intValue();
                }
            }

            return startTime;
        }

        public String getTitle() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                        .proxy0Arg(this, 281921654437919L);
                if (proxyResult.isSupported) {
                    return ((String) proxyResult.result);
                }
            }

            return title;
        }

        /**
         * Example: bannerType 2 gives true here and false from isShowType; bannerType 0 gives
         * false from both. A supported proxy result is unboxed as a Boolean.
         */
        public boolean isRewardType() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                        .proxy0Arg(this, 281934539340314L);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
            }

            return bannerType == REWARD_TYPE;
        }

        /**
         * True only when bannerType equals SHOW_TYPE (1). A bannerType of 3 makes this and
         * isRewardType both false.
         */
        public boolean isShowType() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                        .proxy0Arg(this, 281938834307611L);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
            }

            return bannerType == SHOW_TYPE;
        }

        /**
         * Changing the type also changes the answers of isShowType and isRewardType, because both
         * derive from this one field.
         */
        public void setBannerType(@IntRange(to = Integer.MAX_VALUE) int bannerType) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                        .proxy1Arg(bannerType, this, 281943129274908L);
                if (proxyResult.isSupported) {
                    return;
                }
            }

            this.bannerType = bannerType;
        }

        public void setEffectiveDuration(@IntRange(to = Integer.MAX_VALUE) int effectiveDuration) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                        .proxy1Arg(effectiveDuration, this, 281900179601434L);
                if (proxyResult.isSupported) {
                    return;
                }
            }

            this.effectiveDuration = effectiveDuration;
        }

        public void setEndTime(@IntRange(to = Integer.MAX_VALUE) int endTime) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                        .proxy1Arg(endTime, this, 281917359470622L);
                if (proxyResult.isSupported) {
                    return;
                }
            }

            this.endTime = endTime;
        }

        /**
         * Always assigns, because unlike the other setters it has no proxy check.
         */
        public void setId(@IntRange(to = Integer.MAX_VALUE) int id) {
            this.id = id;
        }

        public void setPriority(@IntRange(to = Integer.MAX_VALUE) int priority) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                        .proxy1Arg(priority, this, 281951719209502L);
                if (proxyResult.isSupported) {
                    return;
                }
            }

            this.priority = priority;
        }

        public void setStartTime(@IntRange(to = Integer.MAX_VALUE) int startTime) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                        .proxy1Arg(startTime, this, 281908769536028L);
                if (proxyResult.isSupported) {
                    return;
                }
            }

            this.startTime = startTime;
        }

        /**
         * Accepts null; toString then prints the title as 'null'.
         */
        public void setTitle(String title) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                        .proxy1Arg(title, this, 281925949405720L);
                if (proxyResult.isSupported) {
                    return;
                }
            }

            this.title = title;
        }

        @Override
        public String toString() {
            return "AdsBean{" +
                    "startTime=" + startTime +
                    ", endTime=" + endTime +
                    ", title='" + title + '\'' +
                    ", id=" + id +
                    ", bannerType=" + bannerType +
                    ", priority=" + priority +
                    '}';
        }
    }
}
