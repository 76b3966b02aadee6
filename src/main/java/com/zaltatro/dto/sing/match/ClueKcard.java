/*
 * Holds one clue card record, with its list of ClueKcardPiece entries, and copies it across
 * Android Parcels. writeToParcel writes the fields in a fixed sequence. The protected constructor,
 * reached through CREATOR, reads them back in exactly that sequence, so any field that is added,
 * removed or reordered must change in both methods together. The pieces are nested through
 * ClueKcardPiece.CREATOR, so that class's own read and write order must agree as well. The getters
 * and setters only read and replace fields and keep no other state.
 */
package com.zaltatro.dto.sing.match;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ClueKcard implements Parcelable {
    /**
     * The framework calls createFromParcel to rebuild one instance and newArray to allocate a
     * typed array; newArray returns an array of the given size filled with nulls.
     */
    public static final Creator<ClueKcard> CREATOR = new Creator<ClueKcard>() {
        @Override
        public ClueKcard createFromParcel(Parcel in) {
            return new ClueKcard(in);
        }

        @Override
        public ClueKcard[] newArray(int size) {
            return new ClueKcard[size];
        }
    };

    private int clueCardId;
    private int isWholeCard;
    private int clueCardType;
    private String clueCardImg;
    private String clueCardContent;
    private int playTimeStart;
    private int playTimeEnd;
    private int maskedSingerId;
    private String maskedSingerImg;
    private String maskedSingerName;
    private int showWeight;
    private List<ClueKcardPiece> myClueCardList;

    /**
     * Reads follow writeToParcel, not the declaration order: showWeight comes last, after the
     * piece list. Reading it before the list would take the list's leading size int as showWeight
     * and then misread the pieces.
     */
    protected ClueKcard(Parcel in) {
        clueCardId = in.readInt();
        isWholeCard = in.readInt();
        clueCardType = in.readInt();
        clueCardImg = in.readString();
        clueCardContent = in.readString();
        playTimeStart = in.readInt();
        playTimeEnd = in.readInt();
        maskedSingerId = in.readInt();
        maskedSingerImg = in.readString();
        maskedSingerName = in.readString();
        // createTypedArrayList reads a count and then builds each element with the piece CREATOR.
        // A list that was null when written comes back as null rather than empty, so callers of
        // getMyClueCardList must handle null.
        myClueCardList = in.createTypedArrayList(ClueKcardPiece.CREATOR);
        showWeight = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getClueCardContent() {
        return clueCardContent;
    }

    public int getClueCardId() {
        return clueCardId;
    }

    public String getClueCardImg() {
        return clueCardImg;
    }

    public int getClueCardType() {
        return clueCardType;
    }

    public int getIsWholeCard() {
        return isWholeCard;
    }

    public int getMaskedSingerId() {
        return maskedSingerId;
    }

    public String getMaskedSingerImg() {
        return maskedSingerImg;
    }

    public String getMaskedSingerName() {
        return maskedSingerName;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object and
     * in any parcel written from it later.
     */
    public List<ClueKcardPiece> getMyClueCardList() {
        return myClueCardList;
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

    public void setClueCardContent(String clueCardContent) {
        this.clueCardContent = clueCardContent;
    }

    public void setClueCardId(int clueCardId) {
        this.clueCardId = clueCardId;
    }

    public void setClueCardImg(String clueCardImg) {
        this.clueCardImg = clueCardImg;
    }

    public void setClueCardType(int clueCardType) {
        this.clueCardType = clueCardType;
    }

    public void setIsWholeCard(int isWholeCard) {
        this.isWholeCard = isWholeCard;
    }

    public void setMaskedSingerId(int maskedSingerId) {
        this.maskedSingerId = maskedSingerId;
    }

    public void setMaskedSingerImg(String maskedSingerImg) {
        this.maskedSingerImg = maskedSingerImg;
    }

    public void setMaskedSingerName(String maskedSingerName) {
        this.maskedSingerName = maskedSingerName;
    }

    public void setMyClueCardList(List<ClueKcardPiece> myClueCardList) {
        this.myClueCardList = myClueCardList;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(clueCardId);
        dest.writeInt(isWholeCard);
        dest.writeInt(clueCardType);
        dest.writeString(clueCardImg);
        dest.writeString(clueCardContent);
        dest.writeInt(playTimeStart);
        dest.writeInt(playTimeEnd);
        dest.writeInt(maskedSingerId);
        dest.writeString(maskedSingerImg);
        dest.writeString(maskedSingerName);
        // writeTypedList writes the list size and then each piece through its own writeToParcel,
        // packed inline before showWeight.
        dest.writeTypedList(myClueCardList);
        dest.writeInt(showWeight);
    }
}
