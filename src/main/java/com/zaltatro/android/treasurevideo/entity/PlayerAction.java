/*
 * Parcelable record of one player action: an id, an action name, a mark and a play time.
 * writeToParcel and the Parcel constructor handle the four fields in the same order, and CREATOR
 * rebuilds instances from a Parcel. toString gives a brace-delimited dump of all four fields for
 * logging.
 */
package com.zaltatro.android.treasurevideo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.fanxing.svcoreplayer.utils.BaseEntity;

public class PlayerAction implements Parcelable, BaseEntity {

    public String id;
    public String action;
    public String mark;
    public long play_time;


    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one side without
     * the other misaligns every later field.
     */
    protected PlayerAction(Parcel in) {
        id = in.readString();
        action = in.readString();
        mark = in.readString();
        play_time = in.readLong();
    }

    public static final Creator<PlayerAction> CREATOR = new Creator<PlayerAction>() {
        @Override
        public PlayerAction createFromParcel(Parcel in) {
            return new PlayerAction(in);
        }

        @Override
        public PlayerAction[] newArray(int size) {
            return new PlayerAction[size];
        }
    };

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("id='").append(id).append('\'');
        sb.append(", action='").append(action).append('\'');
        sb.append(", mark='").append(mark).append('\'');
        sb.append(", play_time=").append(play_time);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(action);
        dest.writeString(mark);
        dest.writeLong(play_time);
    }
}
