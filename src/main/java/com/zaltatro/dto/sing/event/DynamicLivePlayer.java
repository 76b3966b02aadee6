/*
 * Describes one live room entry: room id, status, name, image, tags, start time, online count,
 * current song, a contact flag and an FxStarInfo, plus the broadcasting player. It implements
 * IKRoomUsers by reading the user id, avatar and name from livePlayer, falling back to 0 or null
 * when no player is set. It reports 0 as the original user id in every case. All other fields are
 * plain stored values with no checks.
 */
package com.zaltatro.dto.sing.event;

import com.zaltatro.dto.sing.scommon.IKRoomUsers;
import com.zaltatro.dto.sing.scommon.PlayerBase;

public class DynamicLivePlayer  implements IKRoomUsers {
    /* 直播 */
    private long roomId;
    /**
     * liveStatus and supportContact are plain ints stored as given; this class gives their values
     * no meaning and checks no range.
     */
    private int liveStatus;
    private String roomName;
    private String roomImg;
    private String tags;
    private long liveCreateTime;
    private int liveOnlineCount;
    private String liveSongName;
    private int supportContact;
    private FxStarInfo fxStarInfo;


    /**
     * livePlayer is the only source of the IKRoomUsers identity. Leaving it null makes getUserId
     * return 0 and the avatar and name null.
     */
    private PlayerBase livePlayer;


    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomImg() {
        return roomImg;
    }

    public long getLiveCreateTime() {
        return liveCreateTime;
    }

    public int getLiveOnlineCount() {
        return liveOnlineCount;
    }

    public String getLiveSongName() {
        return liveSongName;
    }

    public int getSupportContact() {
        return supportContact;
    }

    public FxStarInfo getFxStarInfo() {
        return fxStarInfo;
    }

    public PlayerBase getLivePlayer() {
        return livePlayer;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomImg(String roomImg) {
        this.roomImg = roomImg;
    }

    public void setLiveCreateTime(long liveCreateTime) {
        this.liveCreateTime = liveCreateTime;
    }

    public void setLiveOnlineCount(int liveOnlineCount) {
        this.liveOnlineCount = liveOnlineCount;
    }

    public void setLiveSongName(String liveSongName) {
        this.liveSongName = liveSongName;
    }

    public void setSupportContact(int supportContact) {
        this.supportContact = supportContact;
    }

    public void setFxStarInfo(FxStarInfo fxStarInfo) {
        this.fxStarInfo = fxStarInfo;
    }

    public void setLivePlayer(PlayerBase livePlayer) {
        this.livePlayer = livePlayer;
    }

    @Override
    public long getUserId() {
        // Delegates to the player's id, so two entries with the same livePlayer report the same
        // user id regardless of roomId.
        if (livePlayer != null) {
            return livePlayer.getPlayerId();
        }
        return 0;
    }

    @Override
    public String getUserAvatar() {
        if (livePlayer != null) {
            return livePlayer.getHeadImg();
        }
        return null;
    }

    @Override
    public String getUserName() {
        if (livePlayer != null) {
            return livePlayer.getNickname();
        }
        return null;
    }


    @Override
    public long getOriUserId() {
        // Always 0, whatever fields are set; no field in this class holds an original user id.
        return 0;
    }

}
