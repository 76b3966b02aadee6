/*
 * Carries a string and its spans across a Parcel and rebuilds an Android SpannableString from
 * them. The wrapper writes the text and then a typed list of SpanData. Each SpanData writes start,
 * then end, then the span, and the readers must take them back in exactly that order. Only spans
 * that are Parcelable can be held.
 */
package com.tencent.cloud.huiyansdkface.facelight.api.tools;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;

import java.util.ArrayList;

public class SpannableStringWrapper implements Parcelable {
    private String text;
    private ArrayList<SpanData> spans;

    public SpannableString toSpannableString() {
        SpannableString spannableString = new SpannableString(text);

        // Every span is applied as EXCLUSIVE_EXCLUSIVE, so text inserted at its edges stays
        // outside it. setSpan throws IndexOutOfBoundsException when start or end falls outside the
        // text.
        for (SpanData spanData : spans) {
            spannableString.setSpan(spanData.span, spanData.start, spanData.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    public static class SpanData implements Parcelable {
        public Parcelable span;
        public int start;
        public int end;

        /**
         * Reads in the same order that writeToParcel writes: the two ints, then the span.
         */
        protected SpanData(Parcel in) {
            start = in.readInt();
            end = in.readInt();
            // Parcelable's class loader is the framework's, so span classes from outside the
            // framework may not be found on read.
            span = in.readParcelable(Parcelable.class.getClassLoader());
        }

        public static final Creator<SpanData> CREATOR = new Creator<SpanData>() {
            @Override
            public SpanData createFromParcel(Parcel in) {
                return new SpanData(in);
            }

            @Override
            public SpanData[] newArray(int size) {
                return new SpanData[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(start);
            dest.writeInt(end);
            dest.writeParcelable(span, flags);
        }
    }

    protected SpannableStringWrapper(Parcel in) {
        text = in.readString();
        // The text comes first and the list second, mirroring writeToParcel below.
        spans = in.createTypedArrayList(SpanData.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeTypedList(spans);
    }

    public static final Creator<SpannableStringWrapper> CREATOR = new Creator<SpannableStringWrapper>() {
        @Override
        public SpannableStringWrapper createFromParcel(Parcel in) {
            return new SpannableStringWrapper(in);
        }

        @Override
        public SpannableStringWrapper[] newArray(int size) {
            return new SpannableStringWrapper[size];
        }
    };
}
