/*
 * Holds a tag id and name, parcelable for Android components and Serializable for Java
 * serialization.
 */
package com.zaltatro.android.priribex.create;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PriribexTagEntity implements Parcelable, Serializable {
    public static final Creator<PriribexTagEntity> CREATOR = new Creator<PriribexTagEntity>() {
        public PriribexTagEntity createFromParcel(Parcel in) {
            PriribexTagEntity tag = new PriribexTagEntity();
            // Reads the id and then the name, the same order writeToParcel uses; both ends must
            // change together if fields are added.
            tag.tagId = in.readInt();
            tag.tagName = in.readString();
            return tag;
        }

        public PriribexTagEntity[] newArray(int size) {
            return new PriribexTagEntity[size];
        }
    };
    public int tagId;
    public String tagName;

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.tagId);
        dest.writeString(this.tagName);
    }
}
