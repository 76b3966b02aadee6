/*
 * Wraps one weibo string, filled by Gson from the JSON key of the same name and passed between
 * components as a Parcelable.
 */
package com.zaltatro.framework.share.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

public class ShareTags implements Parcelable, PtcBaseEntity {

    @SerializedName("weibo")
    private String weibo;

    public String getWeibo() {
        return weibo;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int flags) {
        // The protected Parcel constructor, the only constructor in this class, reads back the
        // single string; a null weibo round-trips as null.
        dest.writeString(weibo);
    }

    public static final Creator<ShareTags> CREATOR = new Creator<ShareTags>() {
        @Override
        public ShareTags createFromParcel(Parcel in) {
            return new ShareTags(in);
        }

        @Override
        public ShareTags[] newArray(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int size) {
            return new ShareTags[size];
        }
    };

    protected ShareTags(Parcel in) {
        weibo = in.readString();
    }
}
