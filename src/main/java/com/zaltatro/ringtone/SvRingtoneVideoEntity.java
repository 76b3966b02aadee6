/*
 * Ringtone video entry parsed by Gson and passed around as a Parcelable or Serializable. Its int
 * type decides which optional payload matters: xz for 1, hmv for 2 and 3, ai_img for 5. Derived
 * getters pick a cover, hash, id or playable link from whichever payload the type and null checks
 * allow, and getPreview caches a VideoPreview built from hmv. Each Parcel constructor must read
 * fields in the order its writeToParcel writes them.
 */
package com.zaltatro.ringtone;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.app.player.shortvideo.helper.SvPlayerConfigHelper;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.android.mv.IAutoPlay;
import com.zaltatro.android.mv.channel.entity.Xz;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.fanxing.entity.VideoPreview;

import java.io.Serializable;
import java.util.List;

public class SvRingtoneVideoEntity implements PtcBaseEntity, Serializable, Parcelable, IAutoPlay {
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -1779819397657722926L;
    /**
     * Compared against the Type codes in getHash and getCover; any value other than 1, 2, 3 or 5
     * makes both return null.
     */
    @SerializedName("type")
    private int type;
    /**
     * getId falls back to this string when hmv is null.
     */
    @SerializedName("line")
    private String line;
    @SerializedName("xz")
    private Xz xz;
    @SerializedName("hmv")
    private Hmv hmv;
    @SerializedName("ai_img")
    private AIImg ai_img;
    @SerializedName("bu")
    private int bu;
    @SerializedName("is_need_pay")
    private int is_need_pay;//视频是否收费：1-是；0-否
    @SerializedName("show_tag")
    private String show_tag;//标签
    /**
     * No-arg constructor Gson can use, leaving fields absent from the JSON at their Java defaults.
     */
    public SvRingtoneVideoEntity(){}

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray only allocates an
     * empty array of the given size.
     */
    public static final Parcelable.Creator<SvRingtoneVideoEntity> CREATOR = new Parcelable.Creator<SvRingtoneVideoEntity>() {
        @Override
        public SvRingtoneVideoEntity createFromParcel(Parcel in) {
            return new SvRingtoneVideoEntity(in);
        }

        @Override
        public SvRingtoneVideoEntity[] newArray(@IntRange(from = Integer.MIN_VALUE) int size) {
            return new SvRingtoneVideoEntity[size];
        }
    };

    /**
     * Reads must follow writeToParcel's order exactly: type, line, show_tag, xz, hmv, ai_img, bu.
     * A mismatch shifts every later read. Nested Parcelables are given their own class loaders so
     * they can be resolved.
     */
    protected SvRingtoneVideoEntity(Parcel in) {
        type = in.readInt();
        line = in.readString();
        show_tag = in.readString();
        xz = in.readParcelable(Xz.class.getClassLoader());
        hmv = in.readParcelable(Hmv.class.getClassLoader());
        ai_img = in.readParcelable(AIImg.class.getClassLoader());
        bu = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Prefers hmv's mv id as a decimal string and otherwise returns line, which may be null. For
     * example, mv_id 12345 gives "12345"; a present hmv with mv_id 0 still gives "0" rather than
     * line.
     */
    public String getId() {
        Hmv hmv = this.hmv;
        return hmv != null ? String.valueOf(Hmv.getMvId2(hmv)) : this.line;
    }

    /**
     * Only types 2 and 3 with an hmv can yield a hash. The H.265 set wins over the H.264 set, and
     * within a set Hash.getHash picks the best non-empty quality. For example, type 3 with all
     * h265 hashes empty and h264 hd_hash "a" returns "a".
     */
    public String getHash() {
        if (((this.type == 2) || (this.type == 3)) && this.hmv != null) {
            if ((Hmv.getH265(this.hmv) != null)
                    && (!TextUtils.isEmpty(Hmv.getH265(this.hmv).getHash())))
                return Hmv.getH265(this.hmv).getHash();
            if ((Hmv.getH264(this.hmv) != null)
                    && (!TextUtils.isEmpty(Hmv.getH264(this.hmv).getHash())))
                return Hmv.getH264(this.hmv).getHash();
        }

        return null;
    }

    /**
     * Chooses the cover by type: the first xz image string for 1, hmv's cover (possibly null) for
     * 2 or 3, the img of the first AI image entry for 5, and null for anything else, including 4
     * or a missing payload.
     */
    public String getCover() {
        if (this.type == 1) {//xz
            if ((this.xz != null) && (!ListUtil.isEmpty(this.xz.getImgList()))) {
                return this.xz.getImgList().get(0);
            }
        }else if ((this.type == 2) || (this.type == 3)) {//cc || mv
            if (this.hmv != null) {
                return Hmv.getCover2(hmv);
            }
        }else if (this.type == 5) {//ai_img
            if ((this.ai_img != null) && (!ListUtil.isEmpty(this.ai_img.getImgList()))) {
                return this.ai_img.getImgList().get(0).getImg();
            }
        }

        return null;
    }

    /**
     * Depends only on hmv, not on type. When SvPlayerConfigHelper allows hardware H.265, the
     * vertical H.265 URL is tried before the plain H.265 one, and thumb_hd_mp4 is the fallback
     * either way. For example, with H.265 allowed, an empty vertical URL and thumb_hd_h265_mp4
     * "u", the result is "u"; with H.265 disallowed, the same data gives thumb_hd_mp4 or null.
     */
    public String getPlayableLink() {
        if (hmv != null) {
            if (SvPlayerConfigHelper.getInstance().isHardware265Allowed()) {
                if (!TextUtils.isEmpty(Hmv.getThumbHdH265VerticalMp4(this.hmv))) {
                    return Hmv.getThumbHdH265VerticalMp4(hmv);
                }else if (!TextUtils.isEmpty(Hmv.getThumbHdH265Mp4(this.hmv))) {
                    return Hmv.getThumbHdH265Mp4(hmv);
                }
            }

            if (!TextUtils.isEmpty(Hmv.getThumbHdMp4(this.hmv))) {
                return Hmv.getThumbHdMp4(hmv);
            }
        }

        return null;
    }

    /**
     * xz takes precedence whenever it is non-null, even with an empty list, so ai_img is counted
     * only when xz is null; with neither, the count is 0.
     */
    public int getXzAvatarCount() {
        if (xz != null) {
            return ListUtil.sizeOf(xz.getImgList());
        }else if (ai_img != null) {
            return ListUtil.sizeOf(ai_img.getImgList());
        }
        return 0;
    }

    /**
     * Lazy cache for getPreview, not written to the Parcel; an instance read from a Parcel
     * rebuilds it on first call.
     */
    private VideoPreview videoPreview;

    public VideoPreview getPreview() {
        // Built once: if hmv is null on the first call, the cached preview stays without URLs and
        // later calls return that same object.
        if (videoPreview == null) {
            videoPreview = new VideoPreview();
            if (hmv != null) {
                videoPreview.setThumbHdH265VerticalMp4(Hmv.getThumbHdH265VerticalMp4(hmv));
                videoPreview.setThumbHdH265Mp4(Hmv.getThumbHdH265Mp4(hmv));
                videoPreview.setThumbHdMp4(Hmv.getThumbHdMp4(hmv));
            }
        }
        return videoPreview;
    }

    public AIImg getAIImg() {
        return ai_img;
    }

    public int getBu() {
        return bu;
    }

    public Xz getXz() {
        return xz;
    }

    public String getLine() {
        return line;
    }

    /**
     * Linear scan returning the first entry whose type matches, so later duplicates are never
     * returned. Returns null when ListUtil reports the list empty or nothing matches.
     */
    public static SvRingtoneVideoEntity getVideoEntityByType(List<SvRingtoneVideoEntity> list, @IntRange(from = Type.XZ) @Type int type) {
        if (ListUtil.isEmpty(list)) {
            return null;
        }
        for (SvRingtoneVideoEntity t : list) {
            if (t.type == type) {
                return t;
            }
        }
        return null;
    }

    /**
     * Returns -1 when hmv is null; SvRingtoneVideoListHelper's loaders return early for any id of
     * 0 or less, so such a value never starts a request there.
     */
    public long getMvId() {
        return hmv != null ? Hmv.getMvId2(hmv) : -1;
    }

    /**
     * Only 1 counts as paid; 0, a missing key, or any other value reads as not paid.
     */
    public boolean isMvNeedPay(){
        return is_need_pay == 1;
    }

    public String getShowTag(){
        return show_tag;
    }

    /**
     * Defines the Parcel layout the protected constructor reads back; a new field must be added at
     * the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE) int flags) {
        dest.writeInt(type);
        dest.writeString(line);
        dest.writeString(show_tag);
        dest.writeParcelable(xz, flags);
        dest.writeParcelable(hmv, flags);
        dest.writeParcelable(ai_img, flags);
        dest.writeInt(bu);
    }

    /**
     * Holder of the int type codes, also used to mark getVideoEntityByType's parameter; getHash
     * and getCover branch on 1, 2, 3 and 5.
     */
    public @interface Type {
        int XZ = 1;//写真
        int CC = 2;//彩铃
        int MV = 3;//视频
        int RINGTONE = 4;//铃声
        int AI_IMG = 5;
    }

    /**
     * Video payload for types 2 and 3: mv id, cover, H.264 and H.265 hash sets, and three
     * thumbnail URLs. Its static package-private accessors take the instance as an argument, and
     * the outer class calls them only after a null check on hmv.
     */
    public static class Hmv implements PtcBaseEntity, Serializable, Parcelable {
        private static final long serialVersionUID = 52399631617493892L;
        @SerializedName("mv_id")
        private long mv_id;
        @SerializedName("cover")
        private String cover;
        @SerializedName("h264")
        private Hash h264;
        @SerializedName("h265")
        private Hash h265;
        @SerializedName("thumb_hd_h265_vertical_mp4")
        private String thumb_hd_h265_vertical_mp4;
        @SerializedName("thumb_hd_h265_mp4")
        private String thumb_hd_h265_mp4;
        @SerializedName("thumb_hd_mp4")
        private String thumb_hd_mp4;

        /**
         * Order must mirror writeToParcel: mv_id, cover, h264, h265, then the vertical H.265,
         * plain H.265 and plain thumbnail URLs.
         */
        protected Hmv(Parcel in) {
            mv_id = in.readLong();
            cover = in.readString();
            h264 = in.readParcelable(Hash.class.getClassLoader());
            h265 = in.readParcelable(Hash.class.getClassLoader());
            thumb_hd_h265_vertical_mp4 = in.readString();
            thumb_hd_h265_mp4 = in.readString();
            thumb_hd_mp4 = in.readString();
        }

        public static final Parcelable.Creator<Hmv> CREATOR = new Parcelable.Creator<Hmv>() {
            @Override
            public Hmv createFromParcel(Parcel in) {
                return new Hmv(in);
            }

            @Override
            public Hmv[] newArray(int size) {
                return new Hmv[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE) int flags) {
            dest.writeLong(mv_id);
            dest.writeString(cover);
            dest.writeParcelable(h264, flags);
            dest.writeParcelable(h265, flags);
            dest.writeString(thumb_hd_h265_vertical_mp4);
            dest.writeString(thumb_hd_h265_mp4);
            dest.writeString(thumb_hd_mp4);
        }

        /**
         * Each accessor dereferences its argument, so passing null throws NullPointerException.
         */
        static long getMvId2(Hmv hmv) {
            return hmv.mv_id;
        }

        static String getCover2(Hmv hmv) {
            return hmv.cover;
        }

        static Hash getH265(Hmv hmv) {
            return hmv.h265;
        }

        static Hash getH264(Hmv hmv) {
            return hmv.h264;
        }

        static String getThumbHdMp4(Hmv hmv) {
            return hmv.thumb_hd_mp4;
        }

        static String getThumbHdH265Mp4(Hmv hmv) {
            return hmv.thumb_hd_h265_mp4;
        }

        static String getThumbHdH265VerticalMp4(Hmv hmv) {
            return hmv.thumb_hd_h265_vertical_mp4;
        }
    }

    public static class Hash implements PtcBaseEntity, Serializable, Parcelable {
        private static final long serialVersionUID = 2214455801178211205L;
        @SerializedName("sd_hash")
        private String sd_hash;
        @SerializedName("qhd_hash")
        private String qhd_hash;
        @SerializedName("hd_hash")
        private String hd_hash;
        @SerializedName("fhd_hash")
        private String fhd_hash;

        /**
         * Read order sd, qhd, hd, fhd matches writeToParcel; it differs from the preference order
         * used in getHash.
         */
        protected Hash(Parcel in) {
            sd_hash = in.readString();
            qhd_hash = in.readString();
            hd_hash = in.readString();
            fhd_hash = in.readString();
        }

        public static final Parcelable.Creator<Hash> CREATOR = new Parcelable.Creator<Hash>() {
            @Override
            public Hash createFromParcel(Parcel in) {
                return new Hash(in);
            }

            @Override
            public Hash[] newArray(int size) {
                return new Hash[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE) int flags) {
            dest.writeString(sd_hash);
            dest.writeString(qhd_hash);
            dest.writeString(hd_hash);
            dest.writeString(fhd_hash);
        }

        /**
         * Returns the highest-quality non-empty hash in the order fhd, hd, qhd, sd, or null when
         * all four are null or empty. For example, fhd "" and hd "x" gives "x".
         */
        public String getHash() {
            if (!TextUtils.isEmpty(fhd_hash)){
                return fhd_hash;
            }
            if (!TextUtils.isEmpty(hd_hash)){
                return hd_hash;
            }
            if (!TextUtils.isEmpty(qhd_hash)){
                return qhd_hash;
            }
            if (!TextUtils.isEmpty(sd_hash)){
                return sd_hash;
            }
            return null;
        }
    }

    /**
     * One AI image frame: a time point, an image string and an int source. The public no-arg
     * constructor lets Gson create it.
     */
    public static class ListEntity implements INotObfuscateEntity, Serializable, Parcelable {
        private static final long serialVersionUID = 3040627059939392316L;
        @SerializedName("time_point")
        private long timePoint;
        @SerializedName("img")
        private String img;

        @SerializedName("img_source")
        private int img_source;//来源

        public ListEntity() {
        }

        protected ListEntity(Parcel in) {
            timePoint = in.readLong();
            img = in.readString();
            img_source = in.readInt();
        }

        public static final Creator<ListEntity> CREATOR = new Creator<ListEntity>() {
            @Override
            public ListEntity createFromParcel(Parcel in) {
                return new ListEntity(in);
            }

            @Override
            public ListEntity[] newArray(int size) {
                return new ListEntity[size];
            }
        };

        public long getTimePoint() {
            return timePoint;
        }

        public String getImg() {
            return img;
        }

        public int getImg_source() {
            return img_source;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, @IntRange(from = 0) int flags) {
            dest.writeLong(timePoint);
            dest.writeString(img);
            dest.writeInt(img_source);
        }

        /**
         * The debug text includes timePoint and img but leaves out img_source.
         */
        @Override
        public String toString() {
            return "ListEntity{" +
                    "timePoint=" + timePoint +
                    ", img='" + img + '\'' +
                    '}';
        }
    }

    /**
     * Holds the AI image frame list, read by getCover for type 5 and by getXzAvatarCount when xz
     * is null.
     */
    public static class AIImg implements INotObfuscateEntity, Serializable, Parcelable {
        private static final long serialVersionUID = 8529768273720221754L;
        @SerializedName("img_list")
        private List<ListEntity> imgList;

        public AIImg() {
        }

        /**
         * Paired with writeTypedList, a null list is written as length -1 and read back as null,
         * so getImgList can still return null after a round trip.
         */
        protected AIImg(Parcel in) {
            imgList = in.createTypedArrayList(ListEntity.CREATOR);
        }

        public static final Creator<AIImg> CREATOR = new Creator<AIImg>() {
            @Override
            public AIImg createFromParcel(Parcel in) {
                return new AIImg(in);
            }

            @Override
            public AIImg[] newArray(int size) {
                return new AIImg[size];
            }
        };

        public List<ListEntity> getImgList() {
            return imgList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, @IntRange(from = 0) int flags) {
            dest.writeTypedList(imgList);
        }
    }
}
