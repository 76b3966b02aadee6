/*
 * Wraps two byte arrays, an input buffer and an output buffer, so they can be passed through an
 * Android Parcel. Null stays distinct from an empty array. Each array is written as an int length
 * prefix, with -1 meaning null, followed by the bytes. The Parcel constructor and readFromParcel
 * decode that same layout, so all three methods must change together.
 */
package com.zaltatro.ktv.framework.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ByteData implements Parcelable {

    private byte[] mInData;
    private byte[] mOutData;

    public ByteData() {}

    /**
     * A prefix of -1 leaves the field null, and a prefix of 0 produces an empty array.
     * Parcel.writeByteArray also stores its own length, and readByteArray checks that length
     * against the array allocated here, so the two must agree.
     */
    protected ByteData(Parcel in) {
        int len = in.readInt();
        if (len >= 0) {
            mInData = new byte[len];
            in.readByteArray(mInData);
        }

        len = in.readInt();
        if (len >= 0) {
            mOutData = new byte[len];
            in.readByteArray(mOutData);
        }

    }

    public static final Creator<ByteData> CREATOR = new Creator<ByteData>() {
        @Override
        public ByteData createFromParcel(Parcel in) {
            return new ByteData(in);
        }

        @Override
        public ByteData[] newArray(int size) {
            return new ByteData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public byte[] getInData() {
        return mInData;
    }

    public byte[] getOutData() {
        return mOutData;
    }

    /**
     * Decodes the same layout as the constructor, but into an existing object. When a prefix is
     * -1, that field is left holding its previous value rather than being cleared to null.
     */
    public void readFromParcel(Parcel in) {
        int len = in.readInt();
        if (len >= 0) {
            mInData = new byte[len];
            in.readByteArray(mInData);
        }

        len = in.readInt();
        if (len >= 0) {
            mOutData = new byte[len];
            in.readByteArray(mOutData);
        }
    }

    public void setInData(byte[] inData) {
        mInData = inData;
    }

    public void setOutData(byte[] outData) {
        mOutData = outData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The -1 sentinel is what lets the reader tell null apart from a zero-length array.
        if (null == mInData) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(mInData.length);
            dest.writeByteArray(mInData);
        }

        if (null == mOutData) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(mOutData.length);
            dest.writeByteArray(mOutData);
        }
    }
}
