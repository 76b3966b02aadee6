/*
 * Gathers the optional extra payloads one feed item may carry: recommended friends, players and
 * works, rooms, live streams, talks, PK records, a nested event, videos, an activity, client
 * config, QQ auth info and same-contacts users. Each field is a plain property with a getter and
 * setter, and nothing ties one field to another. Readers check whichever fields an item uses.
 * getEventRecommendFriends and getCardVideoInfo replace a null list with a new empty list, while
 * every other list getter can return null. Two fields carry Gson SerializedName keys.
 */
package com.zaltatro.dto.sing.event;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.dto.sing.song.songs.GuestULike;
import com.zaltatro.ktv.android.common.entity.FriendConfigBean;

import authinfo.AuthInfo;

import java.util.ArrayList;
import java.util.List;

public class DynamicExtra {
    /**
     * recommendType is stored and returned as given; no code here checks it against which list is
     * filled.
     */
    private int recommendType;
    private List<DynamicRecFriendObject> eventRecommendFriends;

    private List<GuestULike> opusList;

    private List<DynamicRecommendPlayer> playerBaseList;

    private List<DynamicObleRexPlayer> krooms;
    private List<DynamicLivePlayer> lives;

    /**
     * lbsOpusList and hotOpusList are typed EventInfo, so they can also hold subclasses such as
     * DynamicContactsEventInfo.
     */
    private List<EventInfo> lbsOpusList;
    private List<EventInfo> hotOpusList;


    private List<DynamicTalk> talkList;

    private PkRecordDetailInfo pkRecord;
    /**
     * A single nested EventInfo, separate from the two EventInfo lists above.
     */
    private EventInfo eventInfo;

    private VideoInfo pbVideoInfo;
    private int flowerNum;

    private DynamicActivity activity;

    private String imgUrl;

    public DynamicActivity getActivity() {
        return activity;
    }

    public void setActivity(DynamicActivity activity) {
        this.activity = activity;
    }

    public VideoInfo getPbVideoInfo() {
        return pbVideoInfo;
    }

    public void setPbVideoInfo(VideoInfo pbVideoInfo) {
        this.pbVideoInfo = pbVideoInfo;
    }

    public int getFlowerNum() {
        return flowerNum;
    }

    public void setFlowerNum(int flowerNum) {
        this.flowerNum = flowerNum;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public InvitePKRecord getInvitePKRecord() {
        return invitePKRecord;
    }

    public void setInvitePKRecord(InvitePKRecord invitePKRecord) {
        this.invitePKRecord = invitePKRecord;
    }

    /**
     * Declared after its accessors. Java allows fields anywhere in the class body, so this order
     * has no effect.
     */
    private InvitePKRecord invitePKRecord;

    /**
     * The SerializedName value equals the field name, so Gson uses the key clientConfig even under
     * a field naming policy that would otherwise map the name.
     */
    @SerializedName("clientConfig")
    private FriendConfigBean clientConfig;
    /**
     * Gson binds the key qqAuthInfo to this field. The accessors are spelled getQQAuthInfo and
     * setQQAuthInfo, but Gson goes by the field, not the accessors.
     */
    @SerializedName("qqAuthInfo")
    private AuthInfo qqAuthInfo;
    private List<FxStarInfo> fxStarInfos;


    private List<VideoInfo> cardVideoInfo;
    private int cardId;

    private String addrContent;
    /**
     * Same three contacts fields as DynamicContactsEventInfo, kept here with no link to that
     * class; addrPlayerNum is not checked against the list size.
     */
    private int addrPlayerNum;   // 同通讯录用户个数
    private List<PlayerBase> addrPlayerBaseList;  // 同通讯录用户列表

    public String getAddrContent() {
        return addrContent;
    }

    public void setAddrContent(String addrContent) {
        this.addrContent = addrContent;
    }

    public int getAddrPlayerNum() {
        return addrPlayerNum;
    }

    public void setAddrPlayerNum(int addrPlayerNum) {
        this.addrPlayerNum = addrPlayerNum;
    }

    public List<PlayerBase> getAddrPlayerBaseList() {
        return addrPlayerBaseList;
    }

    public void setAddrPlayerBaseList(List<PlayerBase> addrPlayerBaseList) {
        this.addrPlayerBaseList = addrPlayerBaseList;
    }

    public List<VideoInfo> getCardVideoInfo() {
        // When cardVideoInfo is null, each call returns a fresh empty list that is not stored in
        // the field. Adding to it changes nothing here; use setCardVideoInfo to keep items.
        return cardVideoInfo == null ? new ArrayList<>() : cardVideoInfo;
    }

    public void setCardVideoInfo(List<VideoInfo> cardVideoInfo) {
        this.cardVideoInfo = cardVideoInfo;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public FriendConfigBean getClientConfig() {
        return clientConfig;
    }

    public void setClientConfig(FriendConfigBean clientConfig) {
        this.clientConfig = clientConfig;
    }

    public AuthInfo getQQAuthInfo() {
        return qqAuthInfo;
    }

    public void setQQAuthInfo(AuthInfo qqAuthInfo) {
        this.qqAuthInfo = qqAuthInfo;
    }

    public List<FxStarInfo> getFxStarInfos() {
        return fxStarInfos;
    }

    public void setFxStarInfos(List<FxStarInfo> fxStarInfos) {
        this.fxStarInfos = fxStarInfos;
    }

    public PkRecordDetailInfo getPkRecord() {
        return pkRecord;
    }

    public void setPkRecord(PkRecordDetailInfo pkRecord) {
        this.pkRecord = pkRecord;
    }

    public List<DynamicTalk> getTalkList() {
        return talkList;
    }

    public void setTalkList(List<DynamicTalk> talkList) {
        this.talkList = talkList;
    }

    public List<EventInfo> getHotOpusList() {
        return hotOpusList;
    }

    public void setHotOpusList(List<EventInfo> hotOpusList) {
        this.hotOpusList = hotOpusList;
    }

    public List<EventInfo> getLbsOpusList() {
        return lbsOpusList;
    }

    public void setLbsOpusList(List<EventInfo> lbsOpusList) {
        this.lbsOpusList = lbsOpusList;
    }

    public List<DynamicRecommendPlayer> getPlayerBaseList() {
        return playerBaseList;
    }

    public void setPlayerBaseList(List<DynamicRecommendPlayer> playerBaseList) {
        this.playerBaseList = playerBaseList;
    }

    public List<DynamicRecFriendObject> getEventRecommendFriends() {
        // Same null fallback as getCardVideoInfo: a new, unstored empty list whenever
        // eventRecommendFriends is null.
        return eventRecommendFriends == null ? new ArrayList<>() : eventRecommendFriends;
    }

    public void setEventRecommendFriends(List<DynamicRecFriendObject> eventRecommendFriends) {
        this.eventRecommendFriends = eventRecommendFriends;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }

    public List<GuestULike> getOpusList() {
        return opusList;
    }

    public void setOpusList(List<GuestULike> opusList) {
        this.opusList = opusList;
    }

    public EventInfo getEventInfo() {
        return eventInfo;
    }

    public void setEventInfo(EventInfo eventInfo) {
        this.eventInfo = eventInfo;
    }


    public List<DynamicObleRexPlayer> getKrooms() {
        return krooms;
    }

    public void setKrooms(List<DynamicObleRexPlayer> krooms) {
        this.krooms = krooms;
    }

    public List<DynamicLivePlayer> getLives() {
        return lives;
    }

    public void setLives(List<DynamicLivePlayer> lives) {
        this.lives = lives;
    }

}
