/*
 * Wraps a list of messages so that it travels as one Parcelable. The public constructor replaces a
 * null list with an empty one. writeToParcel writes the list as a typed list, and the parcel
 * constructor reads it back with MsgEntity.CREATOR.
 */
package com.zaltatro.common.msgcenter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A slice of messages sent across the message service's binder in one parcel (getMsgSlice).
 */
public class MsgParceledListSlice implements Parcelable {

    private final List<MsgEntity> list;

    public MsgParceledListSlice(List<MsgEntity> list) {
        this.list = list != null ? list : new ArrayList<>();
    }

    protected MsgParceledListSlice(Parcel in) {
        list = in.createTypedArrayList(MsgEntity.CREATOR);
    }

    /**
     * Returns the held list itself, so any change the caller makes to it shows in this slice and
     * in what the slice writes next.
     */
    public List<MsgEntity> getList() {
        return list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MsgParceledListSlice> CREATOR = new Creator<MsgParceledListSlice>() {
        @Override
        public MsgParceledListSlice createFromParcel(Parcel in) {
            return new MsgParceledListSlice(in);
        }

        @Override
        public MsgParceledListSlice[] newArray(int size) {
            return new MsgParceledListSlice[size];
        }
    };
}
