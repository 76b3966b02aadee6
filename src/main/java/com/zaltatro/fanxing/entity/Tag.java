/*
 * Display tag holding its text and its text and background colour strings, filled by Gson from
 * JSON keys and carried across components as a Parcelable.
 */
package com.zaltatro.fanxing.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;

public class Tag implements Parcelable {
    @SerializedName("tag_text")
    private String tagText;
    @SerializedName("tag_text_color")
    private String tagTextColor;
    @SerializedName("tag_bg_color")
    private String tagBgColor;

    public Tag() {
    }

    /**
     * Reads text, text colour and background colour in the same order writeToParcel writes them; a
     * null string written there is read back as null.
     */
    protected Tag(Parcel in) {
        tagText = in.readString();
        tagTextColor = in.readString();
        tagBgColor = in.readString();
    }

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE) int flags) {
        dest.writeString(tagText);
        dest.writeString(tagTextColor);
        dest.writeString(tagBgColor);
    }
}
