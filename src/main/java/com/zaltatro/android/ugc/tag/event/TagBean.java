/*
 * Holds a tag's id and name and can be passed between Android components as a Parcelable. Only
 * tagId and tagName are written to and read from the parcel, so the selected and checked flags are
 * kept in memory only. A TagBean recreated from a parcel starts with both flags false.
 */
package com.zaltatro.android.ugc.tag.event;

import android.os.Parcel;
import android.os.Parcelable;

public class TagBean implements Parcelable {
    private int tagId;
    private String tagName;

    public boolean selected = false;

    private boolean checked = false;

    public static final Creator<TagBean> CREATOR = new Creator<TagBean>() {
        @Override
        public TagBean createFromParcel(Parcel in) {
            return new TagBean(in);
        }

        @Override
        public TagBean[] newArray(int size) {
            return new TagBean[size];
        }
    };

    public TagBean() {

    }

    /**
     * The read order must match writeToParcel exactly: the int id first, then the name string.
     */
    protected TagBean(Parcel in) {
        tagId = in.readInt();
        tagName = in.readString();
    }

    public int getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "TagBean{" +
                "tagId=" + tagId +
                ", tagName='" + tagName + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tagId);
        dest.writeString(tagName);
    }
}
