/*
 * Models the video-share tips JSON: a watermark text plus per-platform share texts. They nest as
 * ShareVideoTips, then ShareTipsBean, then XhsBean (title, content) and DouyinBean (content, topic
 * list). Gson fills each level through its @SerializedName keys and leaves absent objects null.
 * Each level is a Parcelable that writes its children with writeParcelable and reads them back in
 * the same order using the child's class loader. ShareSong carries one of these as videoTips
 * inside its own parcel.
 */
package com.zaltatro.framework.share.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.util.List;

public class ShareVideoTips implements Parcelable, PtcBaseEntity {

    @SerializedName("waterTxt")
    private String waterTxt;
    @SerializedName("shareTips")
    private ShareTipsBean shareTips;

    public String getWaterTxt() {
        return waterTxt;
    }

    public void setWaterTxt(String waterTxt) {
        this.waterTxt = waterTxt;
    }

    /**
     * Null when the JSON had no shareTips object or the parcel carried none, so callers must check
     * before reaching xhs or douyin.
     */
    public ShareTipsBean getShareTips() {
        return shareTips;
    }

    public void setShareTips(ShareTipsBean shareTips) {
        this.shareTips = shareTips;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE) int flags) {
        // waterTxt goes before shareTips, and the Parcel constructor reads them in that order. A
        // null shareTips is written as a null marker and comes back as null.
        dest.writeString(waterTxt);
        dest.writeParcelable(shareTips, flags);
    }

    /**
     * The public no-arg constructor lets an instance be built empty and filled through the
     * setters, separate from the Parcel path.
     */
    public ShareVideoTips() {
    }

    protected ShareVideoTips(Parcel in) {
        waterTxt = in.readString();
        // ShareTipsBean's class loader lets readParcelable locate its CREATOR.
        shareTips = in.readParcelable(ShareTipsBean.class.getClassLoader());
    }

    public static final Creator<ShareVideoTips> CREATOR = new Creator<ShareVideoTips>() {
        @Override
        public ShareVideoTips createFromParcel(Parcel in) {
            return new ShareVideoTips(in);
        }

        @Override
        public ShareVideoTips[] newArray(int size) {
            return new ShareVideoTips[size];
        }
    };

    /**
     * Groups the per-platform texts under the xhs and douyin keys; either can be null when the
     * JSON lacks that key.
     */
    public static class ShareTipsBean implements Parcelable, PtcBaseEntity {

        @SerializedName("xhs")
        private XhsBean xhs;
        @SerializedName("douyin")
        private DouyinBean douyin;

        public XhsBean getXhs() {
            return xhs;
        }

        public void setXhs(XhsBean xhs) {
            this.xhs = xhs;
        }

        public DouyinBean getDouyin() {
            return douyin;
        }

        public void setDouyin(DouyinBean douyin) {
            this.douyin = douyin;
        }

        public ShareTipsBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE) int flags) {
            // xhs is written before douyin, matching the reads in the Parcel constructor; a null
            // child round-trips as null.
            dest.writeParcelable(xhs, flags);
            dest.writeParcelable(douyin, flags);
        }

        protected ShareTipsBean(Parcel in) {
            xhs = in.readParcelable(XhsBean.class.getClassLoader());
            douyin = in.readParcelable(DouyinBean.class.getClassLoader());
        }

        public static final Creator<ShareTipsBean> CREATOR = new Creator<ShareTipsBean>() {
            @Override
            public ShareTipsBean createFromParcel(Parcel in) {
                return new ShareTipsBean(in);
            }

            @Override
            public ShareTipsBean[] newArray(int size) {
                return new ShareTipsBean[size];
            }
        };

        /**
         * Holds the title and content strings of the xhs object.
         */
        public static class XhsBean implements Parcelable, PtcBaseEntity {

            @SerializedName("title")
            private String title;
            @SerializedName("content")
            private String content;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE) int flags) {
                // title then content, the same order the Parcel constructor reads them.
                dest.writeString(title);
                dest.writeString(content);
            }

            public XhsBean() {
            }

            protected XhsBean(Parcel in) {
                title = in.readString();
                content = in.readString();
            }

            public static final Creator<XhsBean> CREATOR = new Creator<XhsBean>() {
                @Override
                public XhsBean createFromParcel(Parcel in) {
                    return new XhsBean(in);
                }

                @Override
                public XhsBean[] newArray(int size) {
                    return new XhsBean[size];
                }
            };
        }

        /**
         * Holds the content string and the list of topic strings of the douyin object.
         */
        public static class DouyinBean implements Parcelable, PtcBaseEntity {

            @SerializedName("content")
            private String content;
            @SerializedName("topic")
            private List<String> topic;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public List<String> getTopic() {
                return topic;
            }

            public void setTopic(List<String> topic) {
                this.topic = topic;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE) int flags) {
                dest.writeString(content);
                // A null topic list is written as a null marker and createStringArrayList then
                // returns null; otherwise the reader gets a new ArrayList with the same strings in
                // the same order.
                dest.writeStringList(topic);
            }

            public DouyinBean() {
            }

            protected DouyinBean(Parcel in) {
                content = in.readString();
                topic = in.createStringArrayList();
            }

            public static final Creator<DouyinBean> CREATOR = new Creator<DouyinBean>() {
                @Override
                public DouyinBean createFromParcel(Parcel in) {
                    return new DouyinBean(in);
                }

                @Override
                public DouyinBean[] newArray(int size) {
                    return new DouyinBean[size];
                }
            };
        }
    }


}
