/*
 * The parcel form is the parent MaterialItem's fields followed by this class's fields, in one
 * fixed order shared by the Parcel constructor and writeToParcel. CREATOR rebuilds items through
 * that constructor, and clone casts the parent's copy back to this class. The setters only store
 * values: no field is derived from another, so the caller keeps the start, end and duration values
 * consistent.
 */
package com.zaltatro.welvanix.syvenor.entity;

import android.os.Parcel;

import com.zaltatro.welvanix.materialselection.data.MaterialItem;

/**
 * One picked material (image or video) on the edit timeline. startTime/endTime and validDuration
 * give the span taken from the source; the clip values are what the user cut in the clip panel;
 * loopCount is how often a short source repeats to fill the clip. clipPath is the processed file
 * (resized image or cut video), imageRotatePath the rotated image, if any.
 */
public class MaterialEditPlayerItem extends MaterialItem {
    /**
     * Public and written to the parcel as one byte, 1 for true and 0 for false.
     */
    public boolean isImageType;
    public String clipPath;

    private long startTime;
    private long endTime;
    private long validDuration;
    private long clipStartTime;
    private long clipEndTime;
    private long clipValidDuration;
    private int index;
    private float loopCount;
    private String imageRotatePath;

    public MaterialEditPlayerItem(String path, String mimeType, long size, int width, int height, long duration) {
        super(path, mimeType, size, width, height, duration);
    }

    protected MaterialEditPlayerItem(Parcel in) {
        // Must come first, because writeToParcel writes the parent's fields before this class's
        // fields.
        super(in);
        // Any non-zero byte reads as true, which matches the 1 or 0 written for this field.
        isImageType = in.readByte() != 0;
        // May be null: Parcel strings carry null through the round trip.
        clipPath = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        validDuration = in.readLong();
        clipStartTime = in.readLong();
        clipEndTime = in.readLong();
        clipValidDuration = in.readLong();
        index = in.readInt();
        loopCount = in.readFloat();
        // Last field read, matching the last write; a new field must go at the same position in
        // both methods, or every field after it is read from the wrong bytes.
        imageRotatePath = in.readString();
    }

    /** Write order matches the Parcel constructor. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent first; see the Parcel constructor for the matching order.
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (isImageType ? 1 : 0));
        dest.writeString(clipPath);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(validDuration);
        dest.writeLong(clipStartTime);
        dest.writeLong(clipEndTime);
        dest.writeLong(clipValidDuration);
        dest.writeInt(index);
        // A float, so a fractional repeat count such as 1.5 survives the parcel round trip.
        dest.writeFloat(loopCount);
        dest.writeString(imageRotatePath);
    }

    /**
     * Android finds a Parcelable's factory through this public static field named CREATOR.
     */
    public static final Creator<MaterialEditPlayerItem> CREATOR = new Creator<MaterialEditPlayerItem>() {
        @Override
        public MaterialEditPlayerItem createFromParcel(Parcel in) {
            return new MaterialEditPlayerItem(in);
        }

        @Override
        public MaterialEditPlayerItem[] newArray(int size) {
            return new MaterialEditPlayerItem[size];
        }
    };

    @Override
    public MaterialEditPlayerItem clone() {
        // The fields declared here are primitives and immutable Strings, so the clone shares
        // nothing mutable of this class's own state with the original.
        return (MaterialEditPlayerItem) super.clone();
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        // validDuration is not recomputed from the start and end; the caller sets it separately.
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getValidDuration() {
        return validDuration;
    }

    public void setValidDuration(long validDuration) {
        this.validDuration = validDuration;
    }

    public long getClipStartTime() {
        return clipStartTime;
    }

    public void setClipStartTime(long clipStartTime) {
        this.clipStartTime = clipStartTime;
    }

    public long getClipEndTime() {
        return clipEndTime;
    }

    public void setClipEndTime(long clipEndTime) {
        // clipValidDuration is not updated here; the caller sets it with setClipValidDuration.
        this.clipEndTime = clipEndTime;
    }

    public long getClipValidDuration() {
        return clipValidDuration;
    }

    public void setClipValidDuration(long clipValidDuration) {
        this.clipValidDuration = clipValidDuration;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public float getLoopCount() {
        return loopCount;
    }

    public void setLoopCount(float loopCount) {
        this.loopCount = loopCount;
    }

    public String getImageRotatePath() {
        return imageRotatePath;
    }

    public void setImageRotatePath(String imageRotatePath) {
        this.imageRotatePath = imageRotatePath;
    }
}
