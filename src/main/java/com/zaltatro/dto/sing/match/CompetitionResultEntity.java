/*
 * Carries one competition result between two players, each with an opus id and hash, along with
 * song, score, star and immunity figures, and copies it across Android Parcels. Instances come
 * either from the public no-arg constructor plus setters, or from CREATOR through the protected
 * Parcel constructor. That constructor reads fields in the exact order writeToParcel writes them.
 * setCreateTime is the only setter with side effects: it also rebuilds the date, time and day
 * strings from the timestamp. createTime and the three public flags are not written to the parcel,
 * so an unparceled copy holds 0 and false for them while keeping the derived strings.
 */
package com.zaltatro.dto.sing.match;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.dto.sing.scommon.PlayerBase;

public class CompetitionResultEntity implements Parcelable {
    public static final Creator<CompetitionResultEntity> CREATOR = new Creator<CompetitionResultEntity>() {
        @Override
        public CompetitionResultEntity createFromParcel(Parcel in) {
            return new CompetitionResultEntity(in);
        }

        @Override
        public CompetitionResultEntity[] newArray(int size) {
            return new CompetitionResultEntity[size];
        }
    };

    private long createTime;
    private PlayerBase playerBase1;
    private PlayerBase playerBase2;
    private int starNum;
    private String opusHash1;
    private String opusHash2;
    private String songName;
    private String day;
    private String time;
    private String date;
    private String score;
    private String albumURL;
    private String result2Content;
    private String gainImmunityDescr;
    private int climacticTime;
    private int result;
    private int pkId;
    /**
     * These defaults apply only to objects made with the no-arg constructor; the Parcel
     * constructor overwrites both with whatever was written.
     */
    private int p1SelectNum = 2;
    private int p2SelectNum = 1;
    private long opusId1;
    private long opusId2;
    private int immunity;
    private int gainStarNum;
    private int result2;
    private int gainImmunity;
    /**
     * Public mutable flags with no accessors. They are not part of the parcel, so they revert to
     * false in any copy rebuilt by CREATOR and must be set again by whatever code fills them.
     */
    public boolean isToday = false;
    public boolean isLast = false;
    public boolean isFirst = false;
    public CompetitionResultEntity() {
    }

    /**
     * Reads follow the order writeToParcel uses, which differs from the declaration order (time is
     * read before day and date). A new field must be added at the same position in both methods.
     */
    protected CompetitionResultEntity(Parcel in) {
        starNum = in.readInt();
        opusHash1 = in.readString();
        opusHash2 = in.readString();
        songName = in.readString();
        climacticTime = in.readInt();
        result = in.readInt();
        time = in.readString();
        day = in.readString();
        date = in.readString();
        score = in.readString();
        pkId = in.readInt();
        p1SelectNum = in.readInt();
        p2SelectNum = in.readInt();
        opusId1 = in.readLong();
        opusId2 = in.readLong();
        // readParcelable needs PlayerBase's class loader to find the class named in the parcel; a
        // player that was null when written comes back null.
        playerBase1 = in.readParcelable(PlayerBase.class.getClassLoader());
        playerBase2 = in.readParcelable(PlayerBase.class.getClassLoader());
        immunity = in.readInt();
        gainStarNum = in.readInt();
        albumURL = in.readString();
        result2 = in.readInt();
        result2Content = in.readString();
        gainImmunity = in.readInt();
        gainImmunityDescr = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAlbumURL() {
        return albumURL;
    }

    public int getClimacticTime() {
        return climacticTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public int getGainImmunity() {
        return gainImmunity;
    }

    public String getGainImmunityDescr() {
        return gainImmunityDescr;
    }

    public int getGainStarNum() {
        return gainStarNum;
    }

    public int getImmunity() {
        return immunity;
    }

    public String getOpusHash1() {
        return opusHash1;
    }

    public String getOpusHash2() {
        return opusHash2;
    }

    public long getOpusId1() {
        return opusId1;
    }

    public long getOpusId2() {
        return opusId2;
    }

    public int getP1SelectNum() {
        return p1SelectNum;
    }

    public int getP2SelectNum() {
        return p2SelectNum;
    }

    public int getPkId() {
        return pkId;
    }

    public PlayerBase getPlayerBase1() {
        return playerBase1;
    }

    public PlayerBase getPlayerBase2() {
        return playerBase2;
    }

    public int getResult() {
        return result;
    }

    public int getResult2() {
        return result2;
    }

    public String getResult2Content() {
        return result2Content;
    }

    public String getScore() {
        return score;
    }

    public String getSongName() {
        return songName;
    }

    public int getStarNum() {
        return starNum;
    }

    public String getTime() {
        return time;
    }

    public void setAlbumURL(String albumURL) {
        this.albumURL = albumURL;
    }

    public void setClimacticTime(int climacticTime) {
        this.climacticTime = climacticTime;
    }

    /**
     * Stores the timestamp and then overwrites date, time and day with values derived from it.
     * Calling setDate, setTime or setDay before this therefore has no lasting effect, while
     * calling them afterwards replaces the derived values.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
        // Also derive date, time and day from the formatted timestamp
        date = DateUtils2.formatMonthDayTime(createTime);
        // time is the text after the first space, and day is the second hyphen-separated piece of
        // the text before that space. For a formatted value of the shape "03-15 20:30", time
        // becomes "20:30" and day becomes "15". If the formatted text has no space, or its first
        // token has no hyphen, the index 1 lookup throws ArrayIndexOutOfBoundsException.
        time = date.split(" ")[1];
        day = date.split(" ")[0].split("-")[1];
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setGainImmunity(int gainImmunity) {
        this.gainImmunity = gainImmunity;
    }

    public void setGainImmunityDescr(String gainImmunityDescr) {
        this.gainImmunityDescr = gainImmunityDescr;
    }

    public void setGainStarNum(int gainStarNum) {
        this.gainStarNum = gainStarNum;
    }

    public void setImmunity(int immunity) {
        this.immunity = immunity;
    }

    public void setOpusHash1(String opusHash1) {
        this.opusHash1 = opusHash1;
    }

    public void setOpusHash2(String opusHash2) {
        this.opusHash2 = opusHash2;
    }

    public void setOpusId1(long opusId1) {
        this.opusId1 = opusId1;
    }

    public void setOpusId2(long opusId2) {
        this.opusId2 = opusId2;
    }

    public void setP1SelectNum(int p1SelectNum) {
        this.p1SelectNum = p1SelectNum;
    }

    public void setP2SelectNum(int p2SelectNum) {
        this.p2SelectNum = p2SelectNum;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public void setPlayerBase1(PlayerBase playerBase1) {
        this.playerBase1 = playerBase1;
    }

    public void setPlayerBase2(PlayerBase playerBase2) {
        this.playerBase2 = playerBase2;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setResult2(int result2) {
        this.result2 = result2;
    }

    public void setResult2Content(String result2Content) {
        this.result2Content = result2Content;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(starNum);
        dest.writeString(opusHash1);
        dest.writeString(opusHash2);
        dest.writeString(songName);
        dest.writeInt(climacticTime);
        dest.writeInt(result);
        dest.writeString(time);
        dest.writeString(day);
        dest.writeString(date);
        dest.writeString(score);
        dest.writeInt(pkId);
        dest.writeInt(p1SelectNum);
        dest.writeInt(p2SelectNum);
        dest.writeLong(opusId1);
        dest.writeLong(opusId2);
        // writeParcelable writes the class name before the player's own data, which is what lets
        // the constructor's readParcelable rebuild it. flags is passed down so the nested players
        // are written with the same flags.
        dest.writeParcelable(playerBase1, flags);
        dest.writeParcelable(playerBase2, flags);
        dest.writeInt(immunity);
        dest.writeInt(gainStarNum);
        dest.writeString(albumURL);
        dest.writeInt(result2);
        dest.writeString(result2Content);
        dest.writeInt(gainImmunity);
        dest.writeString(gainImmunityDescr);
    }
}
