/*
 * Carries a list of message arrays across a Parcel. writeToParcel writes the array count first and
 * then each array in order, and the parcel constructor reads the count and rebuilds that many
 * arrays in the same order, so both sides must keep this layout.
 */
package com.zaltatro.common.msgcenter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Several message lists delivered at once (one array per tag, e.g. the offline messages fetched
 * on reconnect), handed to callbacks by onMultiListReceived.
 */
public class MsgMultiListEntity implements Parcelable {
    public List<MsgEntity[]> msgLists = new ArrayList<MsgEntity[]>();

    public MsgMultiListEntity() {
    }

    protected MsgMultiListEntity(Parcel in) {
        // The list is already empty from its initializer, so this loop only appends. A count of 0
        // yields an empty list, and an array written as null comes back as null.
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            msgLists.add(in.createTypedArray(MsgEntity.CREATOR));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(msgLists.size());
        for (MsgEntity[] list : msgLists) {
            dest.writeTypedArray(list, flags);
        }
    }

    public static final Creator<MsgMultiListEntity> CREATOR = new Creator<MsgMultiListEntity>() {
        @Override
        public MsgMultiListEntity createFromParcel(Parcel in) {
            return new MsgMultiListEntity(in);
        }

        @Override
        public MsgMultiListEntity[] newArray(int size) {
            return new MsgMultiListEntity[size];
        }
    };
}
