/*
 * Holds a player together with vote, win-rate and medal values and a creation timestamp, and
 * copies it across Android Parcels. The public no-arg constructor serves setter-based building.
 * The protected Parcel constructor, called through CREATOR, reads every field in the order
 * writeToParcel writes them, starting with the nested PlayerBase, so both methods must change
 * together. Unlike CompetitionResultEntity, createTime is carried in the parcel and its setter
 * derives nothing.
 */
package com.zaltatro.dto.sing.match;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.dto.sing.scommon.PlayerBase;

public class JudgeSelectResult implements Parcelable {
    public static final Creator<JudgeSelectResult> CREATOR = new Creator<JudgeSelectResult>() {
        @Override
        public JudgeSelectResult createFromParcel(Parcel in) {
            return new JudgeSelectResult(in);
        }

        @Override
        public JudgeSelectResult[] newArray(int size) {
            return new JudgeSelectResult[size];
        }
    };

    private PlayerBase playerBase;
    private String voteContent;
    private String winRateContent;
    private String judgeMedalDay;
    private int judgeMedal;
    private long createTime;
    private int voteNum;
    private int winNum;
    private int winRate;

    public JudgeSelectResult() {
    }

    /**
     * judgeMedal is read before judgeMedalDay, the reverse of their declaration order, to match
     * writeToParcel. Swapping that int and String in only one method would make the string read
     * consume the int's bytes.
     */
    protected JudgeSelectResult(Parcel in) {
        playerBase = in.readParcelable(PlayerBase.class.getClassLoader());
        voteContent = in.readString();
        winRateContent = in.readString();
        judgeMedal = in.readInt();
        judgeMedalDay = in.readString();
        // createTime is read with readLong to match writeLong; reading it as an int would leave
        // four bytes behind and shift voteNum, winNum and winRate.
        createTime = in.readLong();
        voteNum = in.readInt();
        winNum = in.readInt();
        winRate = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getJudgeMedal() {
        return judgeMedal;
    }

    public String getJudgeMedalDay() {
        return judgeMedalDay;
    }

    public PlayerBase getPlayerBase() {
        return playerBase;
    }

    public String getVoteContent() {
        return voteContent;
    }

    public int getVoteNum() {
        return voteNum;
    }

    public int getWinNum() {
        return winNum;
    }

    public int getWinRate() {
        return winRate;
    }

    public String getWinRateContent() {
        return winRateContent;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setJudgeMedal(int judgeMedal) {
        this.judgeMedal = judgeMedal;
    }

    public void setJudgeMedalDay(String judgeMedalDay) {
        this.judgeMedalDay = judgeMedalDay;
    }

    public void setPlayerBase(PlayerBase playerBase) {
        this.playerBase = playerBase;
    }

    public void setVoteContent(String voteContent) {
        this.voteContent = voteContent;
    }

    public void setVoteNum(int voteNum) {
        this.voteNum = voteNum;
    }

    public void setWinNum(int winNum) {
        this.winNum = winNum;
    }

    public void setWinRate(int winRate) {
        this.winRate = winRate;
    }

    public void setWinRateContent(String winRateContent) {
        this.winRateContent = winRateContent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The player is written first, prefixed with its class name, so readParcelable can rebuild
        // it with PlayerBase's class loader. A null player is written as null and comes back null.
        dest.writeParcelable(playerBase, flags);
        dest.writeString(voteContent);
        dest.writeString(winRateContent);
        dest.writeInt(judgeMedal);
        dest.writeString(judgeMedalDay);
        dest.writeLong(createTime);
        dest.writeInt(voteNum);
        dest.writeInt(winNum);
        dest.writeInt(winRate);
    }
}
