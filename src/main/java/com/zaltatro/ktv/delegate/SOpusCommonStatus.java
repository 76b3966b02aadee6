/*
 * Holds the display data of one timeline entry and lets Android pass it between components as a
 * Parcelable. writeToParcel flattens every field in a fixed order. The protected Parcel
 * constructor reads the fields back in that same order. CREATOR rebuilds instances through that
 * constructor.
 */
package com.zaltatro.ktv.delegate;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.dto.sing.scommon.PlayerBase;

/**
 * 个人中心通用的timeline数据
 * 1、包含：录音、视频、谱子
 * 2、资源数据（如，优惠卷）一般不展示在timeline中，无需考虑
 */
public class SOpusCommonStatus implements Parcelable {

    /**
     * true：作品仅自己可见
     * false：作品所有人可见
     */
    private boolean isPrivate;

    /**
     * 优品id
     */
    private String opusId = "";

    /**
     * 优品类型，1：录音、2：直播、3：视频、4：网页
     */
    private int status;

    /**
     * 标题
     */
    private String title;

    /**
     * 优品封面地址
     */
    private String coverUrl;

    /**
     * 用户信息
     */
    private PlayerBase player;

    /**
     * 作品简介描述
     */
    private String content;

    /**
     * 标签信息
     */
    private String remark;

    /**
     * 是否置顶，true：置顶
     */
    private boolean isTop;

    /**
     * 点赞、浏览、评论、分享、使用量等
     */
    private int count;

    /**
     * 分享URL地址
     */
    private String url;

    /**
     * 分享所需的短链接
     */
    private String shareUrl;

    /**
     * 歌词
     */
    private String lyric;

    /**
     * 标签类型：0：无标签；1：审核中；2：审核未通过；3：审核未通过；
     */
    private String tag;

    /**
     * 申请人工复核理由
     */
    private String reason;

    /**
     * 小尾巴
     */
    private String extraInfo;

    /**
     * 额外字段
     * 用于处理本地关联的歌曲信息，使用json
     */
    private String extra;

    public SOpusCommonStatus() {
    }

    /**
     * Reads each field in the same order and with the same type that writeToParcel writes it. If a
     * field is added, removed or moved in only one of the two methods, every later read shifts and
     * the object is rebuilt with wrong values.
     */
    protected SOpusCommonStatus(Parcel in) {
        // A boolean is sent as one byte: 1 for true and 0 for false. Any nonzero byte reads back
        // as true.
        isPrivate = in.readByte() != 0;
        // This overwrites the "" default with whatever was written, so a null opusId written on
        // the other side comes back as null.
        opusId = in.readString();
        status = in.readInt();
        title = in.readString();
        coverUrl = in.readString();
        // The player is nested as its own Parcelable, and its class loader lets the parcel find
        // its type when it is rebuilt. A null player written at writeToParcel reads back as null.
        player = in.readParcelable(PlayerBase.class.getClassLoader());
        content = in.readString();
        remark = in.readString();
        isTop = in.readByte() != 0;
        count = in.readInt();
        url = in.readString();
        shareUrl = in.readString();
        lyric = in.readString();
        tag = in.readString();
        reason = in.readString();
        extraInfo = in.readString();
        extra = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isPrivate ? 1 : 0));
        dest.writeString(opusId);
        dest.writeInt(status);
        dest.writeString(title);
        dest.writeString(coverUrl);
        dest.writeParcelable(player, flags);
        dest.writeString(content);
        dest.writeString(remark);
        // Uses the same 1/0 byte encoding as isPrivate, and it must stay at this position to match
        // the read in the constructor.
        dest.writeByte((byte) (isTop ? 1 : 0));
        dest.writeInt(count);
        dest.writeString(url);
        dest.writeString(shareUrl);
        dest.writeString(lyric);
        dest.writeString(tag);
        dest.writeString(reason);
        dest.writeString(extraInfo);
        dest.writeString(extra);
    }

    /**
     * Android looks up a public static field with exactly this name to rebuild instances from a
     * Parcel, so it must not be renamed.
     */
    public static final Creator<SOpusCommonStatus> CREATOR = new Creator<SOpusCommonStatus>() {
        @Override
        public SOpusCommonStatus createFromParcel(Parcel in) {
            return new SOpusCommonStatus(in);
        }

        @Override
        public SOpusCommonStatus[] newArray(int size) {
            return new SOpusCommonStatus[size];
        }
    };
}
