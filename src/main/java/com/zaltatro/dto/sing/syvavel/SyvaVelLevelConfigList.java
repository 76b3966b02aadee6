/*
 * Holds the settings for the level and matching feature: a list of per-level configs, three rank
 * lists, wait times, switches, share background URLs, gift ids, names, prices and URLs, match mode
 * values and several limits. Its one constructor reads from an Android Parcel, taking each field
 * in the same order writeToParcel writes it. Lists go through writeTypedList and
 * createTypedArrayList with each element type's CREATOR. Adding or moving a field means changing
 * both methods at the same position, since every value after a mismatch would land in the wrong
 * field.
 */
package com.zaltatro.dto.sing.syvavel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SyvaVelLevelConfigList implements Parcelable {

    /**
     * Each typed list may be null: writeTypedList writes a -1 length for null and
     * createTypedArrayList turns that back into null, so null and empty lists stay distinct across
     * a Parcel.
     */
    private List<SyvaVelLevelConfig>   list;                //等级配置列表
    private List<SyvaVelRankConfig>    levelRank;           //最高等级
    private List<SyvaVelRankConfig>    winRank;             //最高胜场
    private List<SyvaVelRankConfig>    winningStreakRank;   //最长连胜
    private int                       matchMaxWaitTime;    //匹配最长等待时间
    private float                     level        = -1f;  //接单模式玩家等级
    private int                       kingHeadGiftId;      //头像上显示的礼物ID
    private int                       onceAgainPkWaitTimeV2; //再来一把 匹配等待时间
    private int                       onceAgainPkPickSongWaitTime;// 再来一把 挑歌等待时间
    private int                       songSearchSwitch; //搜索可见开关
    private List<SyvaVelScoreFeedbackType> feedbackType; // pk评分页举报类型表单列表
    private int                           uploadRecordSwitch = 1; //0不要上传录音 1上传
    private String                        sharePkSuccessBgUrl;//pk胜利背景图地址
    private String                        sharePkFailBgUrl;//pk失败背景图地址
    private float                         songSearchSwitchLimitLevel; //   接单匹配pk中搜索按钮接口可见等级限制
    private String                        limitLevelName; //      提示文案中等级名称
    private int    flowerGifId; //pk花礼物ID
    private String flowerImg; //pk花礼物URL
    private int    zegoClose; //zego延迟检测开关关闭状态
    private String giftName; //pk评分页点赞礼物名
    private int    giftPrice; //pk礼物价格
    private String giftUrl; //pk礼物地址(pk点赞礼物)
    private int    giftId; //pk礼物ID(pk点赞礼物)
    private int    matchMode;// 5V5匹配模式
    private int    levelVer; // 5V5匹配等级分级
    private String scoreConfig; // 评价语配置
    private int    leastBattleNum; // 最少对战局数
    private int    micDefaultClose; // 默认关闭麦克风
    private int    dropStarLimitTime;  // 丢队长星星限制时间


    /**
     * Each read matches the write at the same position in writeToParcel: four typed lists, then
     * scalar settings, the feedback list and the remaining strings, floats and ints. levelRank,
     * winRank and winningStreakRank all use SyvaVelRankConfig.CREATOR because they were written as
     * lists of that type.
     */
    protected SyvaVelLevelConfigList(Parcel in) {
        // Each SyvaVelLevelConfig element consumes its eleven values in its own read order before
        // the next element starts.
        list = in.createTypedArrayList(SyvaVelLevelConfig.CREATOR);
        levelRank = in.createTypedArrayList(SyvaVelRankConfig.CREATOR);
        winRank = in.createTypedArrayList(SyvaVelRankConfig.CREATOR);
        winningStreakRank = in.createTypedArrayList(SyvaVelRankConfig.CREATOR);
        // From here on, each value is a single int, float or String. A readInt where a writeString
        // was used, or the reverse, misaligns every later value.
        matchMaxWaitTime = in.readInt();
        // Read as a float, so a fractional value such as 2.5 survives the round trip; writeFloat
        // at the matching position must stay a float.
        level = in.readFloat();
        kingHeadGiftId = in.readInt();
        onceAgainPkWaitTimeV2 = in.readInt();
        onceAgainPkPickSongWaitTime = in.readInt();
        songSearchSwitch = in.readInt();
        // Read with SyvaVelScoreFeedbackType.CREATOR, which must match the element type
        // writeTypedList wrote at this position.
        feedbackType = in.createTypedArrayList(SyvaVelScoreFeedbackType.CREATOR);
        uploadRecordSwitch = in.readInt();
        sharePkSuccessBgUrl = in.readString();
        sharePkFailBgUrl = in.readString();
        // Also a float on both sides, unlike the int switch it sits near.
        songSearchSwitchLimitLevel = in.readFloat();
        limitLevelName = in.readString();
        flowerGifId = in.readInt();
        flowerImg = in.readString();
        zegoClose = in.readInt();
        giftName = in.readString();
        giftPrice = in.readInt();
        giftUrl = in.readString();
        giftId = in.readInt();
        matchMode = in.readInt();
        levelVer = in.readInt();
        scoreConfig = in.readString();
        leastBattleNum = in.readInt();
        micDefaultClose = in.readInt();
        // Last read; new fields go after it here and after the matching last write, so existing
        // positions stay unchanged.
        dropStarLimitTime = in.readInt();
    }

    /**
     * Used by the platform to rebuild an instance from a Parcel through the protected constructor,
     * and to allocate arrays of this type.
     */
    public static final Creator<SyvaVelLevelConfigList> CREATOR = new Creator<SyvaVelLevelConfigList>() {
        @Override
        public SyvaVelLevelConfigList createFromParcel(Parcel in) {
            return new SyvaVelLevelConfigList(in);
        }

        @Override
        public SyvaVelLevelConfigList[] newArray(int size) {
            return new SyvaVelLevelConfigList[size];
        }
    };

    /**
     * 0 means no file descriptors are flattened.
     */
    public int describeContents() {
        return 0;
    }

    public int getDropStarLimitTime() {
        return dropStarLimitTime;
    }

    public List<SyvaVelScoreFeedbackType> getFeedbackType() {
        return feedbackType;
    }

    public int getFlowerGifId() {
        return flowerGifId;
    }

    public String getFlowerImg() {
        return flowerImg;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftPrice() {
        return giftPrice;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public int getKingHeadGiftId() {
        return kingHeadGiftId;
    }

    public int getLeastBattleNum() {
        return leastBattleNum;
    }

    public float getLevel() {
        return level;
    }

    public List<SyvaVelRankConfig> getLevelRank() {
        return levelRank;
    }

    public int getLevelVer() {
        return levelVer;
    }

    public String getLimitLevelName() {
        return limitLevelName;
    }

    /**
     * Returns the stored list itself, as the other list getters do, so changes made through it are
     * seen by this object and by a later writeToParcel.
     */
    public List<SyvaVelLevelConfig> getList() {
        return list;
    }

    public int getMatchMaxWaitTime() {
        return matchMaxWaitTime;
    }

    public int getMatchMode() {
        return matchMode;
    }

    public int getMicDefaultClose() {
        return micDefaultClose;
    }

    public int getOnceAgainPkPickSongWaitTime() {
        return onceAgainPkPickSongWaitTime;
    }

    public int getOnceAgainPkWaitTimeV2() {
        return onceAgainPkWaitTimeV2;
    }

    public String getScoreConfig() {
        return scoreConfig;
    }

    public String getSharePkFailBgUrl() {
        return sharePkFailBgUrl;
    }

    public String getSharePkSuccessBgUrl() {
        return sharePkSuccessBgUrl;
    }

    public int getSongSearchSwitch() {
        return songSearchSwitch;
    }

    public float getSongSearchSwitchLimitLevel() {
        return songSearchSwitchLimitLevel;
    }

    public int getUploadRecordSwitch() {
        return uploadRecordSwitch;
    }

    public List<SyvaVelRankConfig> getWinRank() {
        return winRank;
    }

    public List<SyvaVelRankConfig> getWinningStreakRank() {
        return winningStreakRank;
    }

    public int getZegoClose() {
        return zegoClose;
    }

    public void setDropStarLimitTime(int dropStarLimitTime) {
        this.dropStarLimitTime = dropStarLimitTime;
    }

    public void setFeedbackType(
        List<SyvaVelScoreFeedbackType> feedbackType) {
        this.feedbackType = feedbackType;
    }

    public void setFlowerGifId(int flowerGifId) {
        this.flowerGifId = flowerGifId;
    }

    public void setFlowerImg(String flowerImg) {
        this.flowerImg = flowerImg;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftPrice(int giftPrice) {
        this.giftPrice = giftPrice;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setKingHeadGiftId(int kingHeadGiftId) {
        this.kingHeadGiftId = kingHeadGiftId;
    }

    public void setLeastBattleNum(int leastBattleNum) {
        this.leastBattleNum = leastBattleNum;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    public void setLevelRank(List<SyvaVelRankConfig> levelRank) {
        this.levelRank = levelRank;
    }

    public void setLevelVer(int levelVer) {
        this.levelVer = levelVer;
    }

    public void setLimitLevelName(String limitLevelName) {
        this.limitLevelName = limitLevelName;
    }

    /**
     * Stores the given reference without copying; a null list is later written by writeTypedList
     * as a -1 marker.
     */
    public void setList(List<SyvaVelLevelConfig> list) {
        this.list = list;
    }

    public void setMatchMaxWaitTime(int matchMaxWaitTime) {
        this.matchMaxWaitTime = matchMaxWaitTime;
    }

    public void setMatchMode(int matchMode) {
        this.matchMode = matchMode;
    }

    public void setMicDefaultClose(int micDefaultClose) {
        this.micDefaultClose = micDefaultClose;
    }

    public void setOnceAgainPkPickSongWaitTime(int onceAgainPkPickSongWaitTime) {
        this.onceAgainPkPickSongWaitTime = onceAgainPkPickSongWaitTime;
    }

    public void setOnceAgainPkWaitTimeV2(int onceAgainPkWaitTimeV2) {
        this.onceAgainPkWaitTimeV2 = onceAgainPkWaitTimeV2;
    }

    public void setScoreConfig(String scoreConfig) {
        this.scoreConfig = scoreConfig;
    }

    public void setSharePkFailBgUrl(String sharePkFailBgUrl) {
        this.sharePkFailBgUrl = sharePkFailBgUrl;
    }

    public void setSharePkSuccessBgUrl(String sharePkSuccessBgUrl) {
        this.sharePkSuccessBgUrl = sharePkSuccessBgUrl;
    }

    public void setSongSearchSwitch(int songSearchSwitch) {
        this.songSearchSwitch = songSearchSwitch;
    }

    public void setSongSearchSwitchLimitLevel(float songSearchSwitchLimitLevel) {
        this.songSearchSwitchLimitLevel = songSearchSwitchLimitLevel;
    }

    public void setUploadRecordSwitch(int uploadRecordSwitch) {
        this.uploadRecordSwitch = uploadRecordSwitch;
    }

    public void setWinRank(List<SyvaVelRankConfig> winRank) {
        this.winRank = winRank;
    }

    public void setWinningStreakRank(List<SyvaVelRankConfig> winningStreakRank) {
        this.winningStreakRank = winningStreakRank;
    }

    public void setZegoClose(int zegoClose) {
        this.zegoClose = zegoClose;
    }

    /**
     * Writes in the order the Parcel constructor reads. Each writeTypedList call flattens every
     * element through that element's writeToParcel, so a layout change in an element class also
     * moves everything written after it.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
        dest.writeTypedList(levelRank);
        dest.writeTypedList(winRank);
        dest.writeTypedList(winningStreakRank);
        dest.writeInt(matchMaxWaitTime);
        dest.writeFloat(level);
        dest.writeInt(kingHeadGiftId);
        dest.writeInt(onceAgainPkWaitTimeV2);
        dest.writeInt(onceAgainPkPickSongWaitTime);
        dest.writeInt(songSearchSwitch);
        // Written between songSearchSwitch and uploadRecordSwitch; the constructor reads it back
        // at this same position with SyvaVelScoreFeedbackType.CREATOR.
        dest.writeTypedList(feedbackType);
        dest.writeInt(uploadRecordSwitch);
        dest.writeString(sharePkSuccessBgUrl);
        dest.writeString(sharePkFailBgUrl);
        dest.writeFloat(songSearchSwitchLimitLevel);
        dest.writeString(limitLevelName);
        dest.writeInt(flowerGifId);
        dest.writeString(flowerImg);
        dest.writeInt(zegoClose);
        dest.writeString(giftName);
        dest.writeInt(giftPrice);
        dest.writeString(giftUrl);
        dest.writeInt(giftId);
        dest.writeInt(matchMode);
        dest.writeInt(levelVer);
        dest.writeString(scoreConfig);
        dest.writeInt(leastBattleNum);
        dest.writeInt(micDefaultClose);
        dest.writeInt(dropStarLimitTime);
    }
}
