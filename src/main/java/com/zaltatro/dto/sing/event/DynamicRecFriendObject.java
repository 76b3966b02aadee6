/*
 * Carries one recommended-friend entry as a mutable bean exposed through IDymaticFollow: the
 * person's id, nickname, avatar and sex, follow state, the source of the recommendation, and an
 * optional recommended work. Setters fill the flat fields, and getPlayer builds a PlayerBase from
 * four of them on demand. setStatus from the interface writes the same follow flag that
 * getIsFollow reads. The TYPE_ constants are the values for type, and the no-argument constructor
 * sets type to TYPE_REC.
 */
package com.zaltatro.dto.sing.event;

import com.zaltatro.dto.sing.scommon.IDymaticFollow;
import com.zaltatro.dto.sing.scommon.PlayerBase;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DynamicRecFriendObject implements IDymaticFollow {
    private long playerId;
    private String nickname;
    private String headimg;
    private int sex;
    private int century;//世纪
    /**
     * Holds a FollowBackStatus value: CLOSE is 0 and OPEN is 1.
     */
    private int followBackStatus;
    private int type;//从哪里被推荐
    private String recommendInfo;//推荐信息
    private int isFollow;
    /**
     * Starts out null and may stay null, and getBiType reports that case as an empty string.
     */
    private String biType;

    private String opusRecommendTxt;
    private long opusId;
    private String opusHash;
    private String opusName;
    private int recommendType;

    /**
     * Only getPlayer assigns this field, and it rebuilds it on each call, so it mirrors the flat
     * fields as they stood at the last call.
     */
    private PlayerBase player;

    /**
     * Values for type. Both constructors assign type, so it holds 0 only when TYPE_NONE or 0 is
     * passed in.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_QQ = 1;
    public static final int TYPE_CONTACT = 2;
    public static final int TYPE_REC = 3;


    public DynamicRecFriendObject(int type) {
        this.type = type;
    }

    public DynamicRecFriendObject() {
        // An entry built without a source reports 3 from getType.
        this.type = TYPE_REC;
    }


    /**
     * 业务类型
     *
     * @return
     */
    public String getBiType() {
        return null == biType ? "" : biType;
    }

    /**
     * 世纪
     *
     * @return
     */
    public int getCentury() {
        return century;
    }

    /**
     * 是否有开启回关
     *
     * @return {@link FollowBackStatus}
     */
    public int getFollowBackStatus() {
        return followBackStatus;
    }

    public String getHeadimg() {
        return headimg;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpusHash() {
        return opusHash;
    }

    public long getOpusId() {
        return opusId;
    }

    public String getOpusName() {
        return opusName;
    }

    /**
     * 推荐语
     *
     * @return
     */
    public String getOpusRecommendTxt() {
        return null == opusRecommendTxt ? "" : opusRecommendTxt;
    }

    @Override
    public PlayerBase getPlayer() {
        // Creates a new PlayerBase on every call from playerId, nickname, headimg and sex only.
        // Edits made to a returned instance are lost at the next call, which replaces the
        // instance.
        player = new PlayerBase();
        player.setPlayerId(playerId);
        player.setNickname(nickname);
        player.setHeadImg(headimg);
        player.setSex(sex);
        return player;
    }


    public long getPlayerId() {
        return playerId;
    }

    public String getRecommendInfo() {
        return recommendInfo;
    }

    /**
     * 获取 推荐类型
     *
     * @return
     */
    public int getRecommendType() {
        return recommendType;
    }

    public int getSex() {
        return sex;
    }

    /**
     * 从哪里被推荐
     *
     * @return
     */
    public int getType() {
        return type;
    }

    public void setBiType(String biType) {
        this.biType = biType;
    }

    public void setCentury(int century) {
        this.century = century;
    }

    public void setFollowBackStatus(int followBackStatus) {
        this.followBackStatus = followBackStatus;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpusHash(String opusHash) {
        this.opusHash = opusHash;
    }

    public void setOpusId(long opusId) {
        this.opusId = opusId;
    }

    public void setOpusName(String opusName) {
        this.opusName = opusName;
    }

    /**
     * 推荐语
     *
     * @param opusRecommendTxt
     */
    public void setOpusRecommendTxt(String opusRecommendTxt) {
        this.opusRecommendTxt = opusRecommendTxt;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public void setRecommendInfo(String recommendInfo) {
        this.recommendInfo = recommendInfo;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    @Override
    public void setStatus(int status) {
        // The interface's status and isFollow are one value, so getIsFollow returns whatever was
        // set last, here or through setIsFollow.
        this.isFollow = status;
    }


    /**
     * With SOURCE retention the annotation is dropped at compile time. It only documents which
     * ints followBackStatus and getFollowBackStatus may use.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FollowBackStatus {
        /**
         * 关闭回关
         */
        int CLOSE = 0;
        /**
         * 开启回关
         */
        int OPEN = 1;
    }
}
