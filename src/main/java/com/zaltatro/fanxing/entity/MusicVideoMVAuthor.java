/*
 * Author record filled by Gson from JSON keys, carried between components as a Parcelable and
 * converted into PlaybackExtra objects.
 */
package com.zaltatro.fanxing.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.common.entity.PlaybackExtra;

import java.util.ArrayList;

public class MusicVideoMVAuthor implements Parcelable {

    @SerializedName("author_id")
    private long authorId;
    @SerializedName("author_name")
    private String authorName;
    @SerializedName("avatar")
    private String avatar;

    /**
     * Reads the fields in the order writeToParcel writes them, id, name and then avatar; the two
     * must change together.
     */
    protected MusicVideoMVAuthor(Parcel in) {
        authorId = in.readLong();
        authorName = in.readString();
        avatar = in.readString();
    }

    public MusicVideoMVAuthor() {
    }

    public static final Creator<MusicVideoMVAuthor> CREATOR = new Creator<MusicVideoMVAuthor>() {
        @Override
        public MusicVideoMVAuthor createFromParcel(Parcel in) {
            return new MusicVideoMVAuthor(in);
        }

        @Override
        public MusicVideoMVAuthor[] newArray(int size) {
            return new MusicVideoMVAuthor[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE) int flags) {
        dest.writeLong(authorId);
        dest.writeString(authorName);
        dest.writeString(avatar);
    }

    /**
     * Returns null for a null or empty array rather than an empty list; null elements are skipped,
     * so the list can be shorter than the array, or empty if every element is null.
     */
    public static ArrayList<PlaybackExtra> toAuthorEntities(MusicVideoMVAuthor[] authors) {
        int count = authors != null ? authors.length : 0;
        if (count <= 0) {
            return null;
        }
        ArrayList<PlaybackExtra> entities = new ArrayList<PlaybackExtra>(count);
        for (MusicVideoMVAuthor author : authors) {
            if (author != null) {
                entities.add(author.toAuthorEntity());
            }
        }
        return entities;
    }

    /**
     * Maps id to position, name to name and avatar to file path on a new PlaybackExtra.
     */
    public PlaybackExtra toAuthorEntity() {
        PlaybackExtra authorEntity = new PlaybackExtra();
        authorEntity.setPosition(authorId);
        authorEntity.setName(authorName);
        authorEntity.setFilePath(avatar);
        return authorEntity;
    }

}
