/*
 * Maps a JSON config response onto plain objects through Gson's @SerializedName keys. The outer
 * class holds the status, error and errcode envelope plus a data payload, and DataBean holds the
 * payload itself. The payload carries a nested ShareTMEAbEntity under "config", a switch-times
 * count, three scene beans, and a set of share-bubble settings and words. No method here computes
 * anything: every getter returns the field as stored and every setter replaces it, so all meaning
 * is given to the numbers by callers. Keys missing from the JSON leave int fields at 0 and object
 * fields at null.
 */
package com.zaltatro.android.increase.entity;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.util.List;

import cache.timed.ShareBubbleVipSongs;

/**
 * Both this envelope and its payload implement PtcBaseEntity, so either can be passed wherever a
 * PtcBaseEntity is expected.
 */
public class ReqIncreaseConfigInfoEntity implements PtcBaseEntity {

    /**
     * Read from the "status" key and left at 0 when the key is absent, so this field alone cannot
     * tell a missing status from an explicit 0.
     */
    @SerializedName("status")
    private int status;
    /**
     * Stays null when the response carries no "error" key.
     */
    @SerializedName("error")
    private String error;
    @SerializedName("errcode")
    private int errcode;
    /**
     * Null when "data" is absent or JSON null, so callers must check getData() before reaching any
     * nested setting.
     */
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getError() {
        return error;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Replaces the payload reference; passing null makes later getData() calls behave as if the
     * response had no data.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Its scene and share-bubble fields are independent of each other, so a response may fill some
     * and leave the rest at 0 or null.
     */
    public static class DataBean implements PtcBaseEntity {

        /**
         * Kept as a raw string; nothing in this class splits or parses it.
         */
        @SerializedName("keys")
        private String keys;
        /**
         * Filled from the "config" object using the key mapping declared in ShareTMEAbEntity.
         */
        @SerializedName("config")
        private ShareTMEAbEntity config;
        /**
         * Int counters like this one take a JSON number, and a value beyond the int range makes
         * the Gson parse fail instead of being clamped.
         */
        @SerializedName("increase_comment_share_scenes_switch_times")
        private int increaseCommentShareScenesSwitchTimes;
        /**
         * The three scene beans share the switch_status and daily_icon_twinkle_times keys and
         * differ only in their third daily counter.
         */
        @SerializedName("increase_comment_share_scenes_one")
        private IncreaseCSScenesOneBean increaseCommentShareScenesOne;
        @SerializedName("increase_comment_share_scenes_two")
        private IncreaseCSScenesTwoBean increaseCommentShareScenesTwo;
        @SerializedName("increase_comment_share_scenes_three")
        private IncreaseCSScenesThreeBean increaseCommentShareScenesThree;
        @SerializedName("share_bubble_count")
        private ShareBubbleCount shareBubbleCount;
        @SerializedName("share_bubble_daily")
        private ShareBubbleDaily shareBubbleDaily;
        @SerializedName("share_bubble_first_play")
        private ShareBubbleFirstPlay shareBubbleFirstPlay;
        /**
         * These three bubble settings are plain ints, unlike the object-valued ones around them,
         * so an absent key reads as 0 rather than null.
         */
        @SerializedName("share_bubble_collect")
        private int shareBubbleCollect;
        @SerializedName("share_bubble_circle")
        private int shareBubbleCircle;
        @SerializedName("share_bubble_download")
        private int shareBubbleDownload;
        /**
         * Null when the key is absent and an empty list for "[]", so callers must handle both
         * before indexing.
         */
        @SerializedName("share_bubble_words")
        private List<String> shareBubbleWords;
        @SerializedName("share_bubble_limit")
        private ShareBubbleLimit shareBubbleLimit;
        /**
         * Its type comes from the cache.timed package, not from this entity package.
         */
        @SerializedName("share_bubble_vip_songs")
        private ShareBubbleVipSongs shareBubbleVipSongs;

        public ShareTMEAbEntity getConfig() {
            return config;
        }

        public IncreaseCSScenesOneBean getIncreaseCommentShareScenesOne() {
            return increaseCommentShareScenesOne;
        }

        public int getIncreaseCommentShareScenesSwitchTimes() {
            return increaseCommentShareScenesSwitchTimes;
        }

        public IncreaseCSScenesThreeBean getIncreaseCommentShareScenesThree() {
            return increaseCommentShareScenesThree;
        }

        public IncreaseCSScenesTwoBean getIncreaseCommentShareScenesTwo() {
            return increaseCommentShareScenesTwo;
        }

        public String getKeys() {
            return keys;
        }

        public int getShareBubbleCircle() {
            return shareBubbleCircle;
        }

        public int getShareBubbleCollect() {
            return shareBubbleCollect;
        }

        public ShareBubbleCount getShareBubbleCount() {
            return shareBubbleCount;
        }

        public ShareBubbleDaily getShareBubbleDaily() {
            return shareBubbleDaily;
        }

        public int getShareBubbleDownload() {
            return shareBubbleDownload;
        }

        public ShareBubbleFirstPlay getShareBubbleFirstPlay() {
            return shareBubbleFirstPlay;
        }

        public ShareBubbleLimit getShareBubbleLimit() {
            return shareBubbleLimit;
        }

        public ShareBubbleVipSongs getShareBubbleVipSongs() {
            return shareBubbleVipSongs;
        }

        /**
         * Returns the stored list itself, so changes a caller makes to it show up in this bean.
         */
        public List<String> getShareBubbleWords() {
            return shareBubbleWords;
        }

        public void setConfig(ShareTMEAbEntity config) {
            this.config = config;
        }

        public void setIncreaseCommentShareScenesOne(IncreaseCSScenesOneBean increaseCommentShareScenesOne) {
            this.increaseCommentShareScenesOne = increaseCommentShareScenesOne;
        }

        public void setIncreaseCommentShareScenesSwitchTimes(int increaseCommentShareScenesSwitchTimes) {
            this.increaseCommentShareScenesSwitchTimes = increaseCommentShareScenesSwitchTimes;
        }

        public void setIncreaseCommentShareScenesThree(IncreaseCSScenesThreeBean increaseCommentShareScenesThree) {
            this.increaseCommentShareScenesThree = increaseCommentShareScenesThree;
        }

        public void setIncreaseCommentShareScenesTwo(IncreaseCSScenesTwoBean increaseCommentShareScenesTwo) {
            this.increaseCommentShareScenesTwo = increaseCommentShareScenesTwo;
        }

        public void setKeys(String keys) {
            this.keys = keys;
        }

        public void setShareBubbleCircle(int shareBubbleCircle) {
            this.shareBubbleCircle = shareBubbleCircle;
        }

        public void setShareBubbleCollect(int shareBubbleCollect) {
            this.shareBubbleCollect = shareBubbleCollect;
        }

        public void setShareBubbleCount(ShareBubbleCount shareBubbleCount) {
            this.shareBubbleCount = shareBubbleCount;
        }

        public void setShareBubbleDaily(ShareBubbleDaily shareBubbleDaily) {
            this.shareBubbleDaily = shareBubbleDaily;
        }

        public void setShareBubbleDownload(int shareBubbleDownload) {
            this.shareBubbleDownload = shareBubbleDownload;
        }

        public void setShareBubbleFirstPlay(ShareBubbleFirstPlay shareBubbleFirstPlay) {
            this.shareBubbleFirstPlay = shareBubbleFirstPlay;
        }

        public void setShareBubbleLimit(ShareBubbleLimit shareBubbleLimit) {
            this.shareBubbleLimit = shareBubbleLimit;
        }

        public void setShareBubbleVipSongs(ShareBubbleVipSongs shareBubbleVipSongs) {
            this.shareBubbleVipSongs = shareBubbleVipSongs;
        }

        public void setShareBubbleWords(List<String> shareBubbleWords) {
            this.shareBubbleWords = shareBubbleWords;
        }

        /**
         * Fields are declared separately in each scene bean, so a change to a shared key such as
         * switch_status has to be made in all three classes.
         */
        public static class IncreaseCSScenesOneBean extends BaseReqIncreaseConfigInfoEntity {

            /**
             * Kept as an int, so the JSON value must be numeric; a JSON true or false would not
             * parse into it.
             */
            @SerializedName("switch_status")
            private int switchStatus;
            @SerializedName("daily_icon_twinkle_times")
            private int dailyIconTwinkleTimes;
            /**
             * The counter that sets this bean apart; scene two reads daily_like_success_times and
             * scene three reads daily_echo_success_times in its place.
             */
            @SerializedName("daily_comment_success_times")
            private int dailyCommentSuccessTimes;

            public int getDailyCommentSuccessTimes() {
                return dailyCommentSuccessTimes;
            }

            public int getDailyIconTwinkleTimes() {
                return dailyIconTwinkleTimes;
            }

            public int getSwitchStatus() {
                return switchStatus;
            }

            public void setDailyCommentSuccessTimes(int dailyCommentSuccessTimes) {
                this.dailyCommentSuccessTimes = dailyCommentSuccessTimes;
            }

            public void setDailyIconTwinkleTimes(int dailyIconTwinkleTimes) {
                this.dailyIconTwinkleTimes = dailyIconTwinkleTimes;
            }

            public void setSwitchStatus(int switchStatus) {
                this.switchStatus = switchStatus;
            }
        }

        /**
         * Same layout as IncreaseCSScenesOneBean, with the like counter in place of the comment
         * counter.
         */
        public static class IncreaseCSScenesTwoBean extends BaseReqIncreaseConfigInfoEntity {

            @SerializedName("switch_status")
            private int switchStatus;
            @SerializedName("daily_icon_twinkle_times")
            private int dailyIconTwinkleTimes;
            @SerializedName("daily_like_success_times")
            private int dailyLikeSuccessTimes;

            public int getDailyIconTwinkleTimes() {
                return dailyIconTwinkleTimes;
            }

            public int getDailyLikeSuccessTimes() {
                return dailyLikeSuccessTimes;
            }

            public int getSwitchStatus() {
                return switchStatus;
            }

            public void setDailyIconTwinkleTimes(int dailyIconTwinkleTimes) {
                this.dailyIconTwinkleTimes = dailyIconTwinkleTimes;
            }

            public void setDailyLikeSuccessTimes(int dailyLikeSuccessTimes) {
                this.dailyLikeSuccessTimes = dailyLikeSuccessTimes;
            }

            public void setSwitchStatus(int switchStatus) {
                this.switchStatus = switchStatus;
            }
        }

        /**
         * Same layout again with the echo counter; as in the other two beans, any counter missing
         * from the JSON stays at 0.
         */
        public static class IncreaseCSScenesThreeBean extends BaseReqIncreaseConfigInfoEntity {

            @SerializedName("switch_status")
            private int switchStatus;
            @SerializedName("daily_icon_twinkle_times")
            private int dailyIconTwinkleTimes;
            @SerializedName("daily_echo_success_times")
            private int dailyEchoSuccessTimes;

            public int getDailyEchoSuccessTimes() {
                return dailyEchoSuccessTimes;
            }

            public int getDailyIconTwinkleTimes() {
                return dailyIconTwinkleTimes;
            }

            public int getSwitchStatus() {
                return switchStatus;
            }

            public void setDailyEchoSuccessTimes(int dailyEchoSuccessTimes) {
                this.dailyEchoSuccessTimes = dailyEchoSuccessTimes;
            }

            public void setDailyIconTwinkleTimes(int dailyIconTwinkleTimes) {
                this.dailyIconTwinkleTimes = dailyIconTwinkleTimes;
            }

            public void setSwitchStatus(int switchStatus) {
                this.switchStatus = switchStatus;
            }
        }
    }
}
