package com.zaltatro.framework.lyric.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One AI lyric candidate of a LyricAIResponse (its "ai_candidates" list). The lyric editor gets the
 * first one as the parcelable "MAKE_AI_LYRIC" argument.
 */
public class AICandidates implements Parcelable {

    public AICandidates() {
    }

    protected AICandidates(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AICandidates> CREATOR = new Creator<AICandidates>() {
        @Override
        public AICandidates createFromParcel(Parcel in) {
            return new AICandidates(in);
        }

        @Override
        public AICandidates[] newArray(int size) {
            return new AICandidates[size];
        }
    };
}
