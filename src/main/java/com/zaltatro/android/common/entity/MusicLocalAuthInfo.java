package com.zaltatro.android.common.entity;

import android.text.TextUtils;

import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;

import java.util.List;

import app.mediastore.FeeGoods;

/**
 * The fee authorization a local song carries with it (KGMusic keeps it as JSON text,
 * KGTalleRel.getMusicLocalAuthInfo parses it): the goods fields LocalBelriVikManager turns into a
 * FeeGoods without asking the fee server. Plain bean read by Gson; an absent number stays null and
 * the reader picks its default.
 */
public class MusicLocalAuthInfo {
    private Integer id;
    private String type;
    private String hash;
    private HashOffset hashOffset;
    private String albumId;
    private String albumName;
    private Long albumAudioId;
    private String singerName;
    private String cover;
    private String cdUrl;
    private int blockType;
    private int payBlockTpl;
    private String payBlockText;
    private int identityBlock;
    private Integer cpyAttr0;
    private Integer userAttr0;
    /** end of the grant in seconds */
    private Long expire;
    private Integer failProcess;
    private Integer freeForAd;
    private Integer payType;
    private Integer price;
    private Integer privilege;
    private Integer publish;
    private Integer status;
    private String topicRemark;
    private String topicUrl;
    /** the fee parameters, passed through as the server gave them */
    private MusicTransParamEnenty transParam;
    /** the goods of the song's other qualities */
    private List<FeeGoods> relateGoods;

    /** Usable only when it names the file hash its goods are for. */
    public boolean isValid() {
        return !TextUtils.isEmpty(hash);
    }

    public MusicTransParamEnenty toTransParam() {
        return transParam;
    }

    public List<FeeGoods> getRelateGoods() {
        return relateGoods;
    }

    public Integer getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getHash() {
        return hash;
    }

    public HashOffset getHashOffset() {
        return hashOffset;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public Long getAlbumAudioId() {
        return albumAudioId;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getCover() {
        return cover;
    }

    public String getCdUrl() {
        return cdUrl;
    }

    public int getBlockType() {
        return blockType;
    }

    public int getPayBlockTpl() {
        return payBlockTpl;
    }

    public String getPayBlockText() {
        return payBlockText;
    }

    public int getIdentityBlock() {
        return identityBlock;
    }

    public Integer getCpyAttr0() {
        return cpyAttr0;
    }

    public Integer getUserAttr0() {
        return userAttr0;
    }

    public Long getExpire() {
        return expire;
    }

    public Integer getFailProcess() {
        return failProcess;
    }

    public Integer getFreeForAd() {
        return freeForAd;
    }

    public Integer getPayType() {
        return payType;
    }

    public Integer getPrice() {
        return price;
    }

    public Integer getPrivilege() {
        return privilege;
    }

    public Integer getPublish() {
        return publish;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTopicRemark() {
        return topicRemark;
    }

    public String getTopicUrl() {
        return topicUrl;
    }
}
