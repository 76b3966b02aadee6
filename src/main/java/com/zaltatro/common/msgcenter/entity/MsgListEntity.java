package com.zaltatro.common.msgcenter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of message center entities (d), as the message service returns it across processes
 * (getMsgList, getMsgListPage, getMsgListByIds ...) and hands it to callbacks (onMsgListReceived).
 */
public class MsgListEntity implements Parcelable {
    public List<MsgEntity> d;

    public MsgListEntity() {
        d = new ArrayList<MsgEntity>();
    }

    public MsgListEntity(List<MsgEntity> d) {
        this.d = d;
    }

    protected MsgListEntity(Parcel in) {
        d = in.createTypedArrayList(MsgEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(d);
    }

    public static final Creator<MsgListEntity> CREATOR = new Creator<MsgListEntity>() {
        @Override
        public MsgListEntity createFromParcel(Parcel in) {
            return new MsgListEntity(in);
        }

        @Override
        public MsgListEntity[] newArray(int size) {
            return new MsgListEntity[size];
        }
    };
}
