/*
 * Models the result of an ad request. It holds the outer status and errorCode and a DataBean that
 * groups the server timestamp, ad list, task list, area id, usage counters and entrance entries.
 * isSuccess reads status, and getData leads to DataBean's lists of AdBean and ExtranceInfo. As in
 * the other entity classes, most methods first defer to SwordProxy when SwordSwitches.switches4 is
 * set, using the proxy's result if it reports isSupported. Each class here parcels its fields in
 * one fixed order shared by its Parcel constructor and writeToParcel. The outer class writes only
 * status and errorCode.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Arrays;
import java.util.List;

/**
 * 广告请求结果
 */
public class KugouVideoBean implements Parcelable {
    /**
     * isSuccess compares this with 1, so 0 or any other value counts as failure.
     */
    @SerializedName("status")
    private int status = 0; //最外层的状态为1时，表示请求成功
    @SerializedName("error_code")
    private int errorCode; //最外层的错误码
    /**
     * Filled from JSON, but never written to or read from a Parcel, so an instance built by
     * CREATOR has null data.
     */
    @SerializedName("data")
    private DataBean data;

    /**
     * Reads only status and errorCode, matching writeToParcel. data stays null here, so on an
     * unparceled copy hasExtranceInfo returns false and getData returns null unless the proxy
     * answers it.
     */
    public KugouVideoBean(Parcel in) {
        status = in.readInt();
        errorCode = in.readInt();
    }

    public DataBean getData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 379941397991973L);
            if (proxyResult.isSupported) {
                return (DataBean) proxyResult.result;
            }
        }
        return data;
    }

    /**
     * Reads the field directly, without the proxy check used by getData and isSuccess; the value
     * is not consulted by isSuccess.
     */
    public int getErrorCode() {
        return errorCode;
    }

    /** Whether the data carries any entrance info. */
    public boolean hasExtranceInfo() {
        return data != null && data.getExtranceInfo() != null && !data.getExtranceInfo().isEmpty();
    }

    /**酷狗接口成功*/
    public boolean isSuccess() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult2 = SwordProxy.proxy0Arg(this, 379937103024676L);
            if (proxyResult2.isSupported) {
                return ((Boolean) proxyResult2.result).booleanValue();
            }
        }
        if (status == 1) {
            return true;
        }
        return false;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult3 = SwordProxy.proxy0Arg(this, 379945692959270L);
            if (proxyResult3.isSupported) {
                return ((Integer) proxyResult3.result).intValue();
            }
        }
        return 0;
    }

    /**
     * data is printed through DataBean.toString, which leaves out the extranceInfo list.
     */
    @Override
    public String toString() {
        return "KugouVideoBean{status=" + status + ", errcode=" + errorCode + ", data=" + data + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE)final int flags) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy2Arg(dest, flags, this, 379949987926567L).isSupported) {
                return;
            }
        }
        // Only these two ints are written; the constructor reads the same two in the same order.
        dest.writeInt(this.status);
        dest.writeInt(this.errorCode);
    }

    /**
     * createFromParcel builds through the two-int constructor, so the result never carries data;
     * newArray returns an array of nulls.
     */
    public static final Creator<KugouVideoBean> CREATOR = new Creator<KugouVideoBean>() {
        @Override
        public KugouVideoBean createFromParcel(Parcel in) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(in, this, 379782484199968L);
                if (proxyResult.isSupported) {
                    return (KugouVideoBean) proxyResult.result;
                }
            }
            return new KugouVideoBean(in);
        }

        @Override
        public KugouVideoBean[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult2 = SwordProxy.proxy1Arg(size, this, 379786779167265L);
                if (proxyResult2.isSupported) {
                    return (KugouVideoBean[]) proxyResult2.result;
                }
            }
            return new KugouVideoBean[size];
        }
    };

    /**
     * Payload of the response. Its Parcel constructor and writeToParcel share the order timestamp,
     * ads, tasksInfo, areaId, useServerTimes, usedTimes, totalNumber, extranceInfo. Nested lists
     * are written with writeTypedList and rebuilt with each element type's CREATOR, so the layouts
     * of AdBean, TaskInfo and ExtranceInfo are part of this one.
     */
    public static class DataBean implements Parcelable {

        /**
         * 服务器时间戳
         */
        @SerializedName("timestamp")
        private long timestamp;

        @SerializedName("ads")
        private List<AdBean> ads;
        @SerializedName("tasks_info")
        private List<TaskInfo> tasksInfo;
        @SerializedName("area_id")
        private String areaId;
        /**
         * Kept as the raw int; isUseServerTimes turns it into a flag that is true only for 1.
         */
        @SerializedName("use_server_times")
        private int useServerTimes; //为1时使用服务器计算的免听次数
        @SerializedName("used_times")
        private int usedTimes;
        @SerializedName("total_number")
        private int totalNumber; //总共可用的免听时间总量
        @SerializedName("extrance_info")
        private List<ExtranceInfo> extranceInfo;

        /**
         * A change to the order on either side misaligns every later read. For example, reading
         * areaId before tasksInfo would treat the list's count as string data.
         */
        public DataBean(Parcel in) {
            timestamp = in.readLong();
            ads = in.createTypedArrayList(AdBean.CREATOR);
            tasksInfo = in.createTypedArrayList(TaskInfo.CREATOR);
            areaId = in.readString();
            useServerTimes = in.readInt();
            usedTimes = in.readInt();
            totalNumber = in.readInt();
            extranceInfo = in.createTypedArrayList(ExtranceInfo.CREATOR);
        }

        public String getAreaId() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 379627865374756L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return areaId;
        }

        /**
         * Returns the field reference itself. It may be null, which hasExtranceInfo guards
         * against.
         */
        public List<ExtranceInfo> getExtranceInfo() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult2 = SwordProxy.proxy0Arg(this, 379593505635876L);
                if (proxyResult2.isSupported) {
                    return (List) proxyResult2.result;
                }
            }
            return extranceInfo;
        }

        public List<AdBean> getAds() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult3 = SwordProxy.proxy0Arg(this, 379602095570470L);
                if (proxyResult3.isSupported) {
                    return (List) proxyResult3.result;
                }
            }
            return ads;
        }

        public List<TaskInfo> getTasksInfo() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult4 = SwordProxy.proxy0Arg(this, 379606390537767L);
                if (proxyResult4.isSupported) {
                    return (List) proxyResult4.result;
                }
            }
            return tasksInfo;
        }

        @Override
        public int describeContents() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult5 = SwordProxy.proxy0Arg(this, 379614980472865L);
                if (proxyResult5.isSupported) {
                    return ((Integer) proxyResult5.result).intValue();
                }
            }
            return 0;
        }

        /**
         * Raw value from JSON or the Parcel; this class does no arithmetic with it or with
         * usedTimes.
         */
        public int getTotalNumber() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult6 = SwordProxy.proxy0Arg(this, 379653635179042L);
                if (proxyResult6.isSupported) {
                    return ((Integer) proxyResult6.result).intValue();
                }
            }
            return totalNumber;
        }

        public int getUsedTimes() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult7 = SwordProxy.proxy0Arg(this, 379645045244448L);
                if (proxyResult7.isSupported) {
                    return ((Integer) proxyResult7.result).intValue();
                }
            }
            return usedTimes;
        }

        /**
         * True only for exactly 1; 0, 2 or -1 give false.
         */
        public boolean isUseServerTimes() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult9 = SwordProxy.proxy0Arg(this, 379589210668579L);
                if (proxyResult9.isSupported) {
                    return ((Boolean) proxyResult9.result).booleanValue();
                }
            }
            return useServerTimes == 1;
        }

        /**
         * Labels ads as list and tasksInfo as taskInfoList, and omits extranceInfo, so log lines
         * never show entrance entries.
         */
        @Override
        public String toString() {
            return "DataBean{timestamp=" + timestamp + ", list=" + ads + ", taskInfoList=" + tasksInfo + ", areaId='" + areaId + "', useServerTimes=" + useServerTimes + ", usedTimes=" + usedTimes + ", totalNumber=" + totalNumber + '}';
        }

        @Override
        public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE)final int flags) {
            if (SwordSwitches.switches4 != null) {
                if (SwordProxy.proxy2Arg(dest, flags, this, 379619275440162L).isSupported) {
                    return;
                }
            }
            // Must match the constructor field for field. writeTypedList writes a -1 count for a
            // null list, which createTypedArrayList turns back into null.
            dest.writeLong(this.timestamp);
            dest.writeTypedList(this.ads);
            dest.writeTypedList(this.tasksInfo);
            dest.writeString(this.areaId);
            dest.writeInt(this.useServerTimes);
            dest.writeInt(this.usedTimes);
            dest.writeInt(this.totalNumber);
            dest.writeTypedList(this.extranceInfo);
        }

        /**
         * createFromParcel delegates to the Parcel constructor, which restores all eight fields,
         * nested lists included; newArray returns an array of nulls.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(in, this, 380199096033825L);
                    if (proxyResult.isSupported) {
                        return (DataBean) proxyResult.result;
                    }
                }
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult2 = SwordProxy.proxy1Arg(size, this, 380203391001122L);
                    if (proxyResult2.isSupported) {
                        return (DataBean[]) proxyResult2.result;
                    }
                }
                return new DataBean[size];
            }
        };
    }

    /**
     * One ad from the ads list. Only getId and getPosId expose fields; the rest travel through the
     * Parcel and appear in toString.
     */
    public static class AdBean implements Parcelable {

        @SerializedName("id")
        private int id;

        /**
         * 广告主题
         */
        @SerializedName("title")
        private String title;

        /**
         * 广告位置
         */
        @SerializedName("ad_pos")
        private int adPos;

        /**
         * 广告开始时间
         */
        @SerializedName("start_time")
        private String startTime;

        /**
         * 广告结束时间
         */
        @SerializedName("end_time")
        private String endTime;

        /**
         * 广告内容类型
         */
        @SerializedName("ad_type")
        private int adType;

        /**
         * 广告配置的问答问题
         */
        @SerializedName("qa_question")
        private String qaQuestion;

        /**
         * 问答答案
         */
        @SerializedName("qa_answers")
        private String[] qaAnswers;

        /**
         * 问答正确答案index
         */
        @SerializedName("qa_correct_answers_idx")
        private int[] qaCorrectAnswersIdx;

        /**
         * 视频广告视频链接
         */
        @SerializedName("video")
        private String video;

        /**
         * 视频广告尾帧图片链接
         */
        @SerializedName("endcard_image")
        private String endcardImage;

        /**
         * banner图片链接
         */
        @SerializedName("normal_image")
        private String normalImage;

        /**
         * 广告点击跳转链接
         */
        @SerializedName("redirect_url")
        private String redirectUrl;

        /**
         * 服务器拿来标识广告的字段
         */
        @SerializedName("anchor_id")
        private String anchorId;

        /**
         * These two keys are camelCase while the others are snake_case; each SerializedName string
         * must match the JSON exactly.
         */
        @SerializedName("jumpType")
        private String jumpType;

        @SerializedName("unifiedUrl")
        private String unifiedUrl;

        /**
         * Makes sixteen reads in the order writeToParcel writes them. createStringArray and
         * createIntArray return null when a null array was written, so qaAnswers and
         * qaCorrectAnswersIdx can be null after unparceling.
         */
        public AdBean(Parcel in) {
            id = in.readInt();
            title = in.readString();
            adPos = in.readInt();
            startTime = in.readString();
            endTime = in.readString();
            adType = in.readInt();
            qaQuestion = in.readString();
            qaAnswers = in.createStringArray();
            qaCorrectAnswersIdx = in.createIntArray();
            video = in.readString();
            endcardImage = in.readString();
            normalImage = in.readString();
            redirectUrl = in.readString();
            anchorId = in.readString();
            jumpType = in.readString();
            unifiedUrl = in.readString();
        }

        public int getId() {
            return id;
        }

        /** The ad position (ad_pos) the exposure is reported under. */
        public int getPosId() {
            return adPos;
        }

        @Override
        public int describeContents() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 379572030798887L);
                if (proxyResult.isSupported) {
                    return ((Integer) proxyResult.result).intValue();
                }
            }
            return 0;
        }

        /**
         * Arrays.toString prints null for a null array instead of throwing, so this also works
         * when the question-and-answer arrays are absent.
         */
        @Override
        public String toString() {
            return "AdBean{id=" + id + ", title='" + title + "', adPos=" + adPos + ", startTime='" + startTime + "', endTime='" + endTime + "', adType='" + adType + "', qaQuestion='" + qaQuestion + "', qaAnswers=" + Arrays.toString(qaAnswers) + ", qaCorrectAnswersIdx=" + Arrays.toString(qaCorrectAnswersIdx) + ", video='" + video + "', endcardImage='" + endcardImage + "', normalImage='" + normalImage + "', redirectUrl='" + redirectUrl + "', anchorId='" + anchorId + "', jumpType='" + jumpType + "', unifiedUrl='" + unifiedUrl + "'}";
        }

        @Override
        public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE)final int flags) {
            if (SwordSwitches.switches4 != null) {
                if (SwordProxy.proxy2Arg(dest, flags, this, 379576325766688L).isSupported) {
                    return;
                }
            }
            // A new field needs its write here and its read in the constructor at the same
            // position.
            dest.writeInt(this.id);
            dest.writeString(this.title);
            dest.writeInt(this.adPos);
            dest.writeString(this.startTime);
            dest.writeString(this.endTime);
            dest.writeInt(this.adType);
            dest.writeString(this.qaQuestion);
            dest.writeStringArray(this.qaAnswers);
            dest.writeIntArray(this.qaCorrectAnswersIdx);
            dest.writeString(this.video);
            dest.writeString(this.endcardImage);
            dest.writeString(this.normalImage);
            dest.writeString(this.redirectUrl);
            dest.writeString(this.anchorId);
            dest.writeString(this.jumpType);
            dest.writeString(this.unifiedUrl);
        }

        /**
         * createFromParcel delegates to the Parcel constructor; newArray returns an array of nulls
         * of the given size.
         */
        public static final Creator<AdBean> CREATOR = new Creator<AdBean>() {
            @Override
            public AdBean createFromParcel(Parcel in) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(in, this, 379499016353830L);
                    if (proxyResult.isSupported) {
                        return (AdBean) proxyResult.result;
                    }
                }
                return new AdBean(in);
            }

            @Override
            public AdBean[] newArray(int size) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult2 = SwordProxy.proxy1Arg(size, this, 379503311321127L);
                    if (proxyResult2.isSupported) {
                        return (AdBean[]) proxyResult2.result;
                    }
                }
                return new AdBean[size];
            }
        };
    }

}
