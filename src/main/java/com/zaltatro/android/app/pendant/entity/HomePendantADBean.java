/*
 * Holds a Gson-mapped home pendant ad, with two nested configurations read from the play_bar_conf
 * and play_page_conf keys; fields without SerializedName map by their own names. Helper predicates
 * turn raw integer codes into booleans. Jump type 2 means the half type, business type 1 the
 * task-center style and isPermanentShow 1 true. Style 1 counts as the new widget style only when
 * all four animation strings are non-empty. A missing nested config stays null, which
 * isPlayBarJumpHalfType handles by returning false.
 */
package com.zaltatro.android.app.pendant.entity;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

public class HomePendantADBean implements PtcBaseEntity {
    public int id;
    /**
     * Initialized to an empty string, while the other reference fields start as null.
     */
    public String title = "";
    public long start_time;
    public long end_time;
    public String image;
    public String jumpType;
    public String unifiedUrl;
    public String clickTrack;
    public String showPageType;
    public String zip_url;
    public int video_type;
    public String pag;

    // 播放bar样式数据
    @SerializedName("play_bar_conf")
    public PlayBarConf playBarConf;
    @SerializedName("play_page_conf")
    public  PlayWidgetConf playWidgetConf;

    /**
     * Returns false when playBarConf is null; otherwise only jump type 2 counts, so 0 or 1 gives
     * false.
     */
    public boolean isPlayBarJumpHalfType() {
        return playBarConf != null && playBarConf.getPlayBarJumpType() == 2;
    }

    /**
     * Bar settings read by Gson through private fields, so they are set from JSON without the
     * setters.
     */
    public static class PlayBarConf implements INotObfuscateEntity {
        // 文案
        @SerializedName("text")
        private String text;

        @SerializedName("play_bar_jump_type")
        private int playBarJumpType;
        // 0  默认样式  1 动效样式
        @SerializedName("show_type")
        private int showType;

        // 0 默认样式 1 任务中心样式
        @SerializedName("business_type")
        private int businessType;

        public int getPlayBarJumpType() {
            return playBarJumpType;
        }

        public String getText() {
            return text;
        }

        /**
         * Only business type 1 counts; 0 and any other value mean the default style.
         */
        public boolean isTaskCenterType() {
            return businessType == 1;
        }

        public int getShowType() {
            return showType;
        }

        public void setPlayBarJumpType(@IntRange(to = Integer.MAX_VALUE) int playBarJumpType) {
            this.playBarJumpType = playBarJumpType;
        }

        public void setShowType(@IntRange(to = Integer.MAX_VALUE) int showType) {
            this.showType = showType;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * businessType is not included, so it does not appear in this text.
         */
        @Override
        public String toString() {
            return "PlayBarConf{" +
                    "text='" + text + '\'' +
                    ", playBarJumpType=" + playBarJumpType +
                    ", showType=" + showType +
                    '}';
        }
    }

    /**
     * Several numeric-looking settings, such as autoPopup and popupTimes, are carried as strings;
     * coldTime, isPermanentShow and timerPendantGuide are ints.
     */
    public static class PlayWidgetConf implements INotObfuscateEntity {
        // 关联任务id
        @SerializedName("task_id")
        private String taskId;

        // 自动弹窗的设置 0 不需要续命 1或者不传 需要续命
        @SerializedName("auto_popup")
        private String autoPopup;

        // 自动弹窗次数
        @SerializedName("popup_times")
        private String popupTimes;

        // 冷启动时长 单位小时
        @SerializedName("cold_time")
        private int coldTime;

        // 进入播放页是否首次展示
        @SerializedName("is_permanent_show")
        private int isPermanentShow;

        //播放页面内时长任务 播放器内引导 1:开启 0:关闭 空:关闭
        @SerializedName("timer_pendant_guide")
        private int timerPendantGuide;

        /**
         * These four public animation strings are all required by isNewStyle.
         */
        @SerializedName("no_start_animate")
        public String noStartAnimate;
        @SerializedName("task_done_animate")
        public String taskDoneAnimate;
        @SerializedName("reminder_animate")
        public String reminderAnimate;
        @SerializedName("make_more_money")
        public String makeMoreMoneyAnimate;
        
        /**
         * Raw style code; getWidgetStyle passes it through only when isNewStyle holds.
         */
        @SerializedName("style")
        public int style;

        /**
         * Only 1 gives true; 0 or an absent key, which leaves the int at 0, gives false.
         */
        public boolean isPermanentShow() {
            return isPermanentShow == 1;
        }

        public String getTaskId() {
            return taskId;
        }

        public String getAutoPopup() {
            return autoPopup;
        }

        public String getPopupTimes() {
            return popupTimes;
        }

        public int getColdTime() {
            return coldTime;
        }

        public int getTimerPendantGuide() {
            return timerPendantGuide;
        }

        public void setAutoPopup(String autoPopup) {
            this.autoPopup = autoPopup;
        }

        public void setColdTime(int coldTime) {
            this.coldTime = coldTime;
        }

        public void setIsPermanentShow(int isPermanentShow) {
            this.isPermanentShow = isPermanentShow;
        }


        public void setPopupTimes(String popupTimes) {
            this.popupTimes = popupTimes;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        /**
         * style and the four animation strings are not included in this text.
         */
        @Override
        public String toString() {
            return "PlayWidgetConf{" +
                    "taskId='" + taskId + '\'' +
                    ", autoPopup='" + autoPopup + '\'' +
                    ", popupTimes='" + popupTimes + '\'' +
                    ", coldTime='" + coldTime + '\'' +
                    ", isPermanentShow='" + isPermanentShow + '\'' +
                    ", timerPendantGuide='" + timerPendantGuide + '\'' +
                    '}';
        }

        /**
         * Style 1 with all four animations returns 1; style 1 with an empty reminderAnimate
         * returns 0; style 2 returns 0 because isNewStyle requires 1.
         */
        public int getWidgetStyle() {
            return isNewStyle() ? style : 0;
        }

        /**
         * TextUtils.isEmpty treats null and "" alike, so both an absent key and an empty value
         * disqualify the new style.
         */
        public boolean isNewStyle() {
            return style == 1 && !TextUtils.isEmpty(noStartAnimate) && !TextUtils.isEmpty(taskDoneAnimate) && !TextUtils.isEmpty(reminderAnimate) && !TextUtils.isEmpty(makeMoreMoneyAnimate);
        }
    }

    /**
     * Embeds the nested configs' own toString output, or "null" when a config is absent.
     */
    @Override
    public String toString() {
        return "HomePendantADBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", start_time=" + start_time +
                ", end_time=" + end_time +
                ", image='" + image + '\'' +
                ", jumpType='" + jumpType + '\'' +
                ", unifiedUrl='" + unifiedUrl + '\'' +
                ", clickTrack='" + clickTrack + '\'' +
                ", showPageType='" + showPageType + '\'' +
                ", zip_url='" + zip_url + '\'' +
                ", video_type=" + video_type +
                ", pag='" + pag + '\'' +
                ", playBarConf=" + playBarConf +
                ", playWidgetConf=" + playWidgetConf +
                '}';
    }
}
