/*
 * Adapts a recommended work to the KtvOpusSource contract. The opus id, name and hash come from
 * the class's own fields, while the author's id, name and avatar are read from the embedded
 * PlayerBase. Fields start with fallback values, so a partly filled instance still gives a value
 * from every getter.
 */
package com.zaltatro.dto.sing.main;

import com.zaltatro.dto.sing.scommon.PlayerBase;

import ktvopus.KtvOpusSource;

/**
 * 推荐作品信息
  */
public class KtvRecOpusInfo extends KtvOpusSource {

    private long opusId;
    private int opusType;
    /**
     * Starts non-null, but setPlayerBase may store null, which is why each author getter checks
     * for it.
     */
    private PlayerBase playerBase = new PlayerBase();
    private String opusName = "暂无数据";
    private String opusHash = "";
    /**
     * Stays -1 until setListenNum is called.
     */
    private int listenNum = -1;


    @Override
    public String getKtvOpusAuthorHeadUrl() {

        // A null player gives an empty avatar URL; the id and name getters below fall back to 0
        // and "" the same way.
        if (playerBase != null)
            return playerBase.getHeadImg();

        return "";
    }

    @Override
    public long getKtvOpusAuthorId() {

        if (playerBase != null)
            return playerBase.getPlayerId();

        return 0;
    }

    @Override
    public String getKtvOpusAuthorName() {

        if (playerBase != null)
            return playerBase.getNickname();

        return "";
    }

    /**
     * Returns the same field as getOpusHash, so the two hash getters always agree.
     */
    @Override
    public String getKtvOpusHash() {
        return opusHash;
    }

    @Override
    public long getKtvOpusId() {
        return opusId;
    }

    @Override
    public String getKtvOpusName() {
        return opusName;
    }

    public int getListenNum() {
        return listenNum;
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

    public int getOpusType() {
        return opusType;
    }

    public PlayerBase getPlayerBase() {
        return playerBase;
    }

    public void setListenNum(int listenNum) {
        this.listenNum = listenNum;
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

    public void setOpusType(int opusType) {
        this.opusType = opusType;
    }

    public void setPlayerBase(PlayerBase playerBase) {
        this.playerBase = playerBase;
    }
}
