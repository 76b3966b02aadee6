/*
 * Parcelable options for opening a playlist: a display style, an AI-music flag, a JSON string of
 * pass-through parameters and a keep-open flag. Only style, aiMusic and transParamJson go into the
 * parcel, read back in the same order they are written. keepOpen is never written, so a copy
 * rebuilt from a Parcel always has it false. defaultStyle, unsetStyle and sourceType are static,
 * so they are shared by all instances rather than carried per object.
 */
package com.zaltatro.android.audiobook.playlist;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

public class PlistTransParams implements Parcelable {

    public static int defaultStyle = 1;
    public static int unsetStyle = -1;
    /**
     * Starts at unsetStyle (-1), so a new instance reports no style until setStyle gives it a
     * value of 0 or more.
     */
    private int style = unsetStyle;
    public boolean aiMusic = false;
    private String transParamJson;
    public static int sourceType = 0;
    public boolean keepOpen = false;

    protected PlistTransParams(Parcel in) {
        style = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        aiMusic = in.readByte() != 0;
        transParamJson = in.readString();
    }

    public PlistTransParams() {

    }

    public boolean hasStyle() {
        // Any negative value counts as unset, not only -1; 0 and defaultStyle (1) both count as
        // set.
        return style >=0;
    }

    public void setKeepOpen(boolean keepOpen) {
        this.keepOpen = keepOpen;
    }

    public void setAiMusic(boolean aiMusic) {
        this.aiMusic = aiMusic;
    }

    public void setStyle(@IntRange(from = Integer.MIN_VALUE) int style) {
        this.style = style;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE) int flags) {
        dest.writeInt(style);
        dest.writeByte((byte) (aiMusic ? 1 : 0));
        dest.writeString(transParamJson);
    }

    public void setTransParamJson(String transParamJson) {
        this.transParamJson = transParamJson;
    }


    @Override
    public String toString() {
        return "PlistTransParams{" +
                "style=" + style +
                ", aimusic=" + aiMusic +
                ", transParamJson='" + transParamJson + '\'' +
                '}';
    }



    public static final Parcelable.Creator<PlistTransParams> CREATOR = new Parcelable.Creator<PlistTransParams>() {
        @Override
        public PlistTransParams createFromParcel(Parcel in) {
            return new PlistTransParams(in);
        }

        @Override
        public PlistTransParams[] newArray(int size) {
            return new PlistTransParams[size];
        }
    };
}
