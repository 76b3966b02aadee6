/*
 * Holds one piece of a clue card, carried as an element of the typed list inside ClueKcard. The
 * protected constructor, reached through CREATOR, reads the same seven values in the same sequence
 * that writeToParcel writes them, so both methods must change together. Because pieces are packed
 * inline in the parent's parcel, a mismatch here would also shift the showWeight that ClueKcard
 * reads after its list.
 */
package com.zaltatro.dto.sing.match;

import android.os.Parcel;
import android.os.Parcelable;

public class ClueKcardPiece implements Parcelable {

    /**
     * ClueKcard passes this CREATOR to createTypedArrayList to rebuild each element of its piece
     * list.
     */
    public static final Creator<ClueKcardPiece> CREATOR = new Creator<ClueKcardPiece>() {
        @Override
        public ClueKcardPiece createFromParcel(Parcel in) {
            return new ClueKcardPiece(in);
        }

        @Override
        public ClueKcardPiece[] newArray(int size) {
            return new ClueKcardPiece[size];
        }
    };

    private int clueKcardId;
    private String clueCardImg;
    private String clueKcardContent;
    private int showWeight;
    private int playTimeStart;
    private int playTimeEnd;
    private int clueCardNum;

    /**
     * Fields are read in declaration order, which here matches writeToParcel; a string that was
     * null when written comes back null.
     */
    protected ClueKcardPiece(Parcel in) {
        clueKcardId = in.readInt();
        clueCardImg = in.readString();
        clueKcardContent = in.readString();
        showWeight = in.readInt();
        playTimeStart = in.readInt();
        playTimeEnd = in.readInt();
        clueCardNum = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getClueCardImg() {
        return clueCardImg;
    }

    public int getClueCardNum() {
        return clueCardNum;
    }

    public String getClueKcardContent() {
        return clueKcardContent;
    }

    public int getClueKcardId() {
        return clueKcardId;
    }

    public int getPlayTimeEnd() {
        return playTimeEnd;
    }

    public int getPlayTimeStart() {
        return playTimeStart;
    }

    public int getShowWeight() {
        return showWeight;
    }

    public void setClueCardImg(String clueCardImg) {
        this.clueCardImg = clueCardImg;
    }

    public void setClueCardNum(int clueCardNum) {
        this.clueCardNum = clueCardNum;
    }

    public void setClueKcardContent(String clueKcardContent) {
        this.clueKcardContent = clueKcardContent;
    }

    public void setClueKcardId(int clueKcardId) {
        this.clueKcardId = clueKcardId;
    }

    public void setPlayTimeEnd(int playTimeEnd) {
        this.playTimeEnd = playTimeEnd;
    }

    public void setPlayTimeStart(int playTimeStart) {
        this.playTimeStart = playTimeStart;
    }

    public void setShowWeight(int showWeight) {
        this.showWeight = showWeight;
    }

    /**
     * flags goes unused because the piece holds only ints and strings, with no nested Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(clueKcardId);
        dest.writeString(clueCardImg);
        dest.writeString(clueKcardContent);
        dest.writeInt(showWeight);
        dest.writeInt(playTimeStart);
        dest.writeInt(playTimeEnd);
        dest.writeInt(clueCardNum);
    }
}
