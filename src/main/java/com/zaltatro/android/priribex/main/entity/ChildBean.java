/*
 * Holds one item's display fields, counters and timestamps as public mutable state, and moves it
 * between components through Android Parcels. writeToParcel and CREATOR.createFromParcel must
 * visit the fields in exactly the same order and with the same types, because a Parcel carries no
 * field names. A field added to one side must be added at the same position on the other, or every
 * later value is read into the wrong field. The three private texts are set only through the
 * static setters, which the creator uses while rebuilding an instance.
 */
package com.zaltatro.android.priribex.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ChildBean implements Parcelable {
    public long startTime;
    public long endTime;
    public int kind;
    public int status;
    public int style;
    public String title;
    public String content;
    public String iconUrl;
    public String linkUrl;
    public int likeCount;
    public int fansCount;
    public int memberCount;
    public int onlineCount;
    public int rank;
    public int score;
    public int bonus;
    /**
     * These defaults apply only to objects built with new; createFromParcel overwrites both with
     * the values that were written, so a parceled copy keeps whatever the sender held.
     */
    public int maxLines = 4;
    public int priority = -1;

    public int extraType;

    public String extraText;

    public int sourceType;

    /**
     * Starts as an empty list, so tags is never null on a new instance; createFromParcel reads the
     * parceled strings into this same list.
     */
    public ArrayList<String> tags = new ArrayList<>();

    public int roomType;
    public int roomLevel;

    public int extraFlag;

    public int roomState;

    private String firstText;
    private String secondText;
    private String lastText;

    /**
     * Static setters that take the target object as a parameter. In this class they are the only
     * code that writes the three private text fields, and CREATOR calls them while unparceling.
     */
    static void setFirstText(ChildBean $this, String firstText) {
        $this.firstText = firstText;
    }

    static void setSecondText(ChildBean $this, String secondText) {
        $this.secondText = secondText;
    }

    static void setLastText(ChildBean $this, String lastText) {
        $this.lastText = lastText;
    }


    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: the first two texts, then the counters, then the
        // timestamps and room fields, with lastText at the end. startTime and endTime follow
        // extraFlag rather than leading, as they do in the field declarations.
        dest.writeString(firstText);
        dest.writeString(secondText);
        dest.writeInt(kind);
        dest.writeInt(status);
        dest.writeInt(style);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(iconUrl);
        dest.writeString(linkUrl);
        dest.writeInt(likeCount);
        dest.writeInt(fansCount);
        dest.writeInt(memberCount);
        dest.writeInt(onlineCount);
        dest.writeInt(rank);
        dest.writeInt(score);
        dest.writeInt(bonus);
        dest.writeInt(priority);
        dest.writeInt(maxLines);
        dest.writeString(extraText);
        dest.writeStringList(tags);
        dest.writeInt(extraFlag);

        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(extraType);
        dest.writeInt(sourceType);
        dest.writeInt(roomType);
        dest.writeInt(roomLevel);
        dest.writeInt(roomState);
        dest.writeString(lastText);
    }

    public static final Parcelable.Creator<ChildBean> CREATOR = new Creator<ChildBean>() {

        @Override
        public ChildBean createFromParcel(Parcel source) {
            // Reads the fields back in writeToParcel's order; one mismatched read shifts every
            // later value into the wrong field.
            ChildBean childBean = new ChildBean();
            setFirstText(childBean, source.readString());
            setSecondText(childBean, source.readString());
            childBean.kind = source.readInt();
            childBean.status = source.readInt();
            childBean.style = source.readInt();
            childBean.title = source.readString();
            childBean.content = source.readString();
            childBean.iconUrl = source.readString();
            childBean.linkUrl = source.readString();
            childBean.likeCount = source.readInt();
            childBean.fansCount = source.readInt();
            childBean.memberCount = source.readInt();
            childBean.onlineCount = source.readInt();
            childBean.rank = source.readInt();
            childBean.score = source.readInt();
            childBean.bonus = source.readInt();
            childBean.priority = source.readInt();
            childBean.maxLines = source.readInt();
            childBean.extraText = source.readString();
            // Fills the list that the field initializer created instead of assigning a new one.
            source.readStringList(childBean.tags);
            childBean.extraFlag = source.readInt();
            childBean.startTime = source.readLong();
            childBean.endTime = source.readLong();
            childBean.extraType = source.readInt();
            childBean.sourceType = source.readInt();
            childBean.roomType = source.readInt();
            childBean.roomLevel = source.readInt();
            childBean.roomState = source.readInt();
            setLastText(childBean, source.readString());
            return childBean;
        }

        @Override
        public ChildBean[] newArray(int size) {
            return new ChildBean[size];
        }
    };
}
