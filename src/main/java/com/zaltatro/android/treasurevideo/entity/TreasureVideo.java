/*
 * Holds one page of recommended videos as parsed from the server: the OpusInfo list, the
 * operation_resource entries, a session string, an id string and a total. Only list and session
 * are carried through parceling. mOperations, OlexpIds and total are neither written nor read, so
 * a copy rebuilt from a Parcel has them as null or 0. The nested Bean is a separate Parcelable
 * with its own CREATOR.
 */
package com.zaltatro.android.treasurevideo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.entity.OpusInfo;
import com.zaltatro.fanxing.svcoreplayer.utils.BaseEntity;

import java.util.List;

/**
 * 漂流瓶视频结构
 */
public class TreasureVideo implements Parcelable, BaseEntity {
    public List<OpusInfo> list;
    /**
     * Gson fills this list from the JSON key operation_resource, and its entries stay untyped
     * Objects.
     */
    @SerializedName("operation_resource")
    private List<Object> mOperations;
    public String session;
    public String OlexpIds;

    public int total;

    public TreasureVideo() {
    }

    /**
     * Must read list and then session, matching writeToParcel. The list is rebuilt with
     * OpusInfo.CREATOR.
     */
    protected TreasureVideo(Parcel in) {
        list = in.createTypedArrayList(OpusInfo.CREATOR);
        session = in.readString();
    }

    public List<Object> getOperations() {
        return mOperations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
        dest.writeString(session);
    }


    /**
     * Parcelable item with ten string fields and a like count. likes is not written to the Parcel,
     * so a parceled copy has likes set to 0.
     */
    public static class Bean implements Parcelable, BaseEntity {
        public String id;
        public String gif_cover;
        public String mark;
        public String title;
        public String user_id;
        public String nick_name;
        public String song;
        public String audio_id;
        public String topic_title;
        public String b_link;
        public int likes;

        /**
         * Reads the ten strings in the same order writeToParcel writes them; the two must change
         * together.
         */
        protected Bean(Parcel in) {
            id = in.readString();
            gif_cover = in.readString();
            mark = in.readString();
            title = in.readString();
            user_id = in.readString();
            nick_name = in.readString();
            song = in.readString();
            audio_id = in.readString();
            topic_title = in.readString();
            b_link = in.readString();
        }

        public static final Creator<Bean> CREATOR = new Creator<Bean>() {
            @Override
            public Bean createFromParcel(Parcel in) {
                return new Bean(in);
            }

            @Override
            public Bean[] newArray(int size) {
                return new Bean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(gif_cover);
            dest.writeString(mark);
            dest.writeString(title);
            dest.writeString(user_id);
            dest.writeString(nick_name);
            dest.writeString(song);
            dest.writeString(audio_id);
            dest.writeString(topic_title);
            dest.writeString(b_link);
        }
    }

    /**
     * Rebuilds a TreasureVideo through the Parcel constructor, which restores only list and
     * session.
     */
    public static final Creator<TreasureVideo> CREATOR = new Creator<TreasureVideo>() {
        @Override
        public TreasureVideo createFromParcel(Parcel in) {
            return new TreasureVideo(in);
        }

        @Override
        public TreasureVideo[] newArray(int size) {
            return new TreasureVideo[size];
        }
    };


}
