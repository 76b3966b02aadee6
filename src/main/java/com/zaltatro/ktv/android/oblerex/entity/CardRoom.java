/*
 * Models one room card whose field names and @SerializedName keys define the JSON shape Gson maps;
 * keys such as back_image, room_status and is_ys land on differently named fields. Getters expose
 * the fields through IKRoomEntity and IKtvCenterRoomEntity, often under other names. Static
 * helpers turn a card, or any IKtvCenterRoomEntity, into a Room, and turn a card into a Bundle of
 * extras. Most accessors share one guard: when SwordSwitches.switches2 is non-null and the
 * SwordProxy call reports isSupported, the getter returns the proxy result or the setter skips the
 * assignment; otherwise the field is used. Equality rests on room_id and platformRoomType.
 */
package com.zaltatro.ktv.android.oblerex.entity;

import android.os.Bundle;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.base.INoProguard;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.ktv.android.oblerex.looplive.entity.MsgSvrUrl;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class CardRoom implements IKRoomEntity, IKtvCenterRoomEntity, INoProguard {
    /**
     * Starts true, while isLoading starts false. Because a no-arg constructor exists, its field
     * initializers run before Gson fills the fields, so these defaults survive when the JSON omits
     * the keys.
     */
    public boolean isMute = true;
    public boolean isLoading = false;
    public boolean isTempLocalVar = false;
    public String image;
    public String title;
    public int listener_cnt;
    public String tag_text;
    public int song_cnt;
    public String song_name;
    public long room_id;
    public int room_type;
    public String user_name;
    public long owner_id;
    /**
     * Read from the JSON key back_image. Both toRoom overloads copy it into Room.bgImageUrl.
     */
    @SerializedName("back_image")
    public String bgImageUrl;
    public int cardType;
    public String avatar_url;
    public int biz_type;
    public int mic_type;
    public int duration;
    public String recomJson;
    /**
     * Defaults to 1 when the JSON has no room_status key, because the initializer runs in the
     * no-arg constructor. Both toRoom overloads pass it to Room.setRoomStatus.
     */
    @SerializedName("room_status")
    public int roomStatus = 1;
    @SerializedName("room_mode_desc")
    public String roomModeDesc;
    /**
     * Private, unlike the other fields, so outside code goes through setSing_user_id and
     * getSing_user_id. Its JSON key is the field name itself.
     */
    private long sing_user_id;

    public int list_index;

    /**
     * Read from the JSON key bg_img and returned by getFavBgImage. It is separate from bgImageUrl
     * (back_image) and from specialBgImage.
     */
    @SerializedName("bg_img")
    public String favBgImage;
    public String streamUrl;
    public long cachedTimeStamp;

    /**
     * The JSON key roomId maps here, not to room_id, which is read from its own key. toRoom,
     * toBundle, getRoomId, equals and hashCode all use room_id only.
     */
    @SerializedName("roomId")
    public long opusRoomId;
    @SerializedName("song_id")
    public long songId;
    public String singer;
    @SerializedName("head_img")
    public String headImage;
    @SerializedName("mic_user_list")
    public List<MicUser> micUserList;
    @SerializedName("label_type")
    public int labelType;
    @SerializedName("label")
    public String labelUrl;
    @SerializedName("label_name")
    public String labelName;
    @SerializedName("msgsvr_url")
    public List<MsgSvrUrl> msgSvrUrl;
    public RoomSimpleMsg msgUp;
    public RoomSimpleMsg msgDown;

    public List<RoomSimpleMsg> room_msg;
    public int is_pking;
    public String hot_top;

    public List<UserData> recent_user_list;
    public UserData follows;
    public int great_id;
    public int official;
    public int isFollow;
    public int inRoomStatus;
    /**
     * Read from the JSON key is_ys. equals compares it together with room_id, and
     * getPlatformRoomType returns it.
     */
    @SerializedName("is_ys")
    public int platformRoomType;
    public OpusBaseInfo opusBaseInfo;
    public String songSinger;

    /**
     * Marked transient, so Gson skips it in both directions under its default settings and Java
     * serialization drops it. It is set only through setSpecialBgImage or direct assignment.
     */
    public transient String specialBgImage;
    public String room_owner_name;
    /**
     * Starts at 400 unless the JSON supplies roomCast. No method in this class reads it.
     */
    public int roomCast = 400;

    public CardRoom() {
    }

    /**
     * Copies the card into a new Room and renames fields on the way: title becomes the name and
     * listener_cnt goes to setRoomate_cnt. Both mic_type and biz_type are carried over, but
     * roomModeDesc is not copied here, unlike in the interface overload. A null card throws
     * NullPointerException at the first field read unless the proxy answered first. A
     * CardRoom-typed argument binds to this overload, because it is more specific than the
     * interface one.
     */
    public static Room toRoom(CardRoom cardRoom) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy1Arg(cardRoom, null, 200583564110357L);
            if (proxyRet.isSupported) {
                return (Room) proxyRet.result;
            }
        }

        Room room = new Room();
        room.setId(cardRoom.room_id);
        room.setRoom_type(cardRoom.room_type);
        room.setName(cardRoom.title);
        room.setImage(cardRoom.image);
        room.bgImageUrl = cardRoom.bgImageUrl;
        room.labelUrl = cardRoom.labelUrl;
        room.labelName = cardRoom.labelName;
        room.setOwner_id(cardRoom.owner_id);
        room.mic_type = cardRoom.mic_type;
        room.biz_type = cardRoom.biz_type;
        room.setSong_name(cardRoom.song_name);
        room.setRoomate_cnt(cardRoom.listener_cnt);
        room.setTag_text(cardRoom.tag_text);
        room.setOfficial(cardRoom.official);
        room.setFollows(cardRoom.follows);
        room.setRoomStatus(cardRoom.roomStatus);
        room.setRecomJson(cardRoom.recomJson);
        return room;
    }

    /**
     * Builds a Room from interface getters only, so it accepts any IKtvCenterRoomEntity. Compared
     * with the CardRoom overload, it also sets roomModeDesc and fills biz_type from getRoomMode.
     * It does not set owner id, mic_type, song name, roommate count or tag text. For a CardRoom
     * passed as the interface type, getRoomMode returns biz_type, so biz_type comes out the same
     * on either path.
     */
    public static Room toRoom(IKtvCenterRoomEntity roomEntity) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy1Arg(roomEntity, null, 200592154044951L);
            if (proxyRet.isSupported) {
                return (Room) proxyRet.result;
            }
        }
        Room room = new Room();
        room.setId(roomEntity.getRoomId());
        room.setRoom_type(roomEntity.getRoomType());
        room.setName(roomEntity.getRoomName());
        room.setImage(roomEntity.getRoomImageUrl());
        room.bgImageUrl = roomEntity.getBgImageUrl();
        room.labelUrl = roomEntity.getRoomLabelImageUrl();
        room.labelName = roomEntity.getRoomLabelName();
        room.biz_type = roomEntity.getRoomMode();
        room.setOfficial(roomEntity.isOfficial());
        room.setFollows(roomEntity.getOnlineFollower());
        room.setRoomStatus(roomEntity.getRoomStatus());
        room.setRecomJson(roomEntity.getRecomJson());
        room.roomModeDesc = roomEntity.getRoomModeDesc();
        return room;
    }

    /**
     * Returns an empty Bundle for a null room instead of throwing. Otherwise it stores six extras,
     * with avatar_url and user_name placed under the singing-user keys.
     */
    public static Bundle toBundle(CardRoom room) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy1Arg(room, null, 200587859077654L);
            if (proxyRet.isSupported) {
                return (Bundle) proxyRet.result;
            }
        }
        Bundle bundle = new Bundle();
        if (room != null) {
            bundle.putLong("room_id", room.room_id);
            bundle.putString("room_cover", room.image);
            bundle.putString("room_name", room.title);
            bundle.putString("room_singing_user_avatar_url", room.avatar_url);
            bundle.putString("room_singing_user_name", room.user_name);
            // The mic_type extra is filled from biz_type, matching what getRoomMode reports; the
            // mic_type field itself is not read here.
            bundle.putInt("mic_type", room.biz_type);
        }
        return bundle;
    }

    @Override
    public long getRoomId() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200454715089431L);
            if (proxyRet.isSupported) {
                return (Long) proxyRet.result;
            }
        }

        return room_id;
    }

    @Override
    public String getSingerName() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200523434567191L);
            if (proxyRet.isSupported) {
                return (String) proxyRet.result;
            }
        }

        // Returns singer, which is a different field from songSinger, the value getSongSingerName
        // returns.
        return singer;
    }

    @Override
    public String getRoomImageUrl() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200467599991826L);
            if (proxyRet.isSupported) {
                return (String) proxyRet.result;
            }
        }

        return image;
    }

    @Override
    public int getLabelType() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200484779861014L);
            if (proxyRet.isSupported) {
                return (Integer) proxyRet.result;
            }
        }

        return labelType;
    }

    @Override
    public String getRoomLabelImageUrl() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200476189926420L);
            if (proxyRet.isSupported) {
                return (String) proxyRet.result;
            }
        }

        return labelUrl;
    }

    @Override
    public String getRoomLabelName() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200480484893717L);
            if (proxyRet.isSupported) {
                return (String) proxyRet.result;
            }
        }

        return labelName;
    }

    @Override
    public int isPKing() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200493369796112L);
            if (proxyRet.isSupported) {
                return (Integer) proxyRet.result;
            }
        }

        // Returns the raw is_pking int, not a boolean, despite the is prefix. isOfficial below
        // does the same with official.
        return is_pking;
    }

    @Override
    public int isOfficial() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200489074828311L);
            if (proxyRet.isSupported) {
                return (Integer) proxyRet.result;
            }
        }

        return official;
    }

    @Override
    public int getRoomMode() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200501959730706L);
            if (proxyRet.isSupported) {
                return (Integer) proxyRet.result;
            }
        }

        // The room mode is the biz_type field; mic_type is not consulted.
        return biz_type;
    }

    @Override
    public String getRoomModeDesc() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200562089273872L);
            if (proxyRet.isSupported) {
                return (String) proxyRet.result;
            }
        }

        return roomModeDesc;
    }

    @Override
    public String getBgImageUrl() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200471894959123L);
            if (proxyRet.isSupported) {
                return (String) proxyRet.result;
            }
        }

        return bgImageUrl;
    }

    @Override
    public String getRoomName() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200459010057232L);
            if (proxyRet.isSupported) {
                return (String) proxyRet.result;
            }
        }

        // The room name is the title field, which toRoom also copies into Room.setName.
        return title;
    }

    @Override
    public int getAudienceCount() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200506254698003L);
            if (proxyRet.isSupported) {
                return (Integer) proxyRet.result;
            }
        }

        // The audience count comes from listener_cnt, the same value toRoom passes to
        // setRoomate_cnt.
        return listener_cnt;
    }

    @Override
    public String getCity() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200510549665300L);
            if (proxyRet.isSupported) {
                return (String) proxyRet.result;
            }
        }

        // The card stores no city, so the result is the empty string rather than null.
        return "";
    }

    @Override
    public String getRoomTag() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200514844632597L);
            if (proxyRet.isSupported) {
                return (String) proxyRet.result;
            }
        }

        // The card stores no tag here and tag_text is not consulted, so callers get an empty
        // string.
        return "";
    }

    @Override
    public int getRoomType() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200497664763409L);
            if (proxyRet.isSupported) {
                return (Integer) proxyRet.result;
            }
        }

        return room_type;
    }

    @Override
    public int getRoomStatus() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200463305024529L);
            if (proxyRet.isSupported) {
                return (Integer) proxyRet.result;
            }
        }

        return roomStatus;
    }

    @Override
    public UserData getOnlineFollower() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200536319469586L);
            if (proxyRet.isSupported) {
                return (UserData) proxyRet.result;
            }
        }

        // The online follower is the follows field, the same object toRoom hands to
        // Room.setFollows.
        return follows;
    }

    public void setRecomJson(String recomInfo) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(recomInfo, this, 200553499338774L).isSupported) {
            return;
        }

        recomJson = recomInfo;
    }

    @Override
    public String getRecomJson() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200540614436883L);
            if (proxyRet.isSupported) {
                return (String) proxyRet.result;
            }
        }

        return recomJson;
    }

    @Override
    public List<UserData> getOnlineUserList() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200557794306071L);
            if (proxyRet.isSupported) {
                return (List) proxyRet.result;
            }
        }

        // Returns the stored recent_user_list reference itself, which is null when the JSON omits
        // the key.
        return recent_user_list;
    }

    @Override
    public String getSongSingerName() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200527729534992L);
            if (proxyRet.isSupported) {
                return (String) proxyRet.result;
            }
        }

        return songSinger;
    }

    @Override
    public String getSingingSongName() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200519139599894L);
            if (proxyRet.isSupported) {
                return (String) proxyRet.result;
            }
        }

        return song_name;
    }

    @Override
    public String getSingingUserAvatar() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200532024502289L);
            if (proxyRet.isSupported) {
                return (String) proxyRet.result;
            }
        }

        // The singing user's avatar is avatar_url, the same value toBundle stores under
        // room_singing_user_avatar_url.
        return avatar_url;
    }

    @Override
    public int getSongCnt() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200544909404180L);
            if (proxyRet.isSupported) {
                return (Integer) proxyRet.result;
            }
        }

        return song_cnt;
    }

    public void setSing_user_id(@IntRange(from = -2147483648L) long sing_user_id) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(sing_user_id, this, 200600743980049L).isSupported) {
            return;
        }

        this.sing_user_id = sing_user_id;
    }

    @Override
    public long getSing_user_id() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200596449012752L);
            if (proxyRet.isSupported) {
                return (Long) proxyRet.result;
            }
        }

        return sing_user_id;
    }

    @Override
    public String getFavBgImage() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200566384241169L);
            if (proxyRet.isSupported) {
                return (String) proxyRet.result;
            }
        }

        return favBgImage;
    }

    @Override
    @Nullable
    public String getSpecialBgImage() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200574974175763L);
            if (proxyRet.isSupported) {
                return (String) proxyRet.result;
            }
        }

        // Marked @Nullable because the transient field stays null until setSpecialBgImage runs on
        // this instance; a card freshly built from JSON never has it.
        return specialBgImage;
    }

    public void setSpecialBgImage(String specialBgImage) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(specialBgImage, this, 200570679208466L).isSupported) {
            return;
        }

        this.specialBgImage = specialBgImage;
    }

    @Override
    public String getHeadImg() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200579269143060L);
            if (proxyRet.isSupported) {
                return (String) proxyRet.result;
            }
        }

        // Returns headImage, which is read from the JSON key head_img.
        return headImage;
    }

    /**
     * Each opus getter below reads through opusBaseInfo and falls back to 0, or to the empty
     * string for the mid, when it is null. Callers therefore cannot tell a missing opus from a
     * zero value.
     */
    @Override
    public long getOpusKGUserId() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200617923849237L);
            if (proxyRet.isSupported) {
                return (Long) proxyRet.result;
            }
        }

        return opusBaseInfo != null ? opusBaseInfo.getKtvOpusAuthorId() : 0;
    }

    @Override
    public long getOpusId() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200613628881940L);
            if (proxyRet.isSupported) {
                return (Long) proxyRet.result;
            }
        }

        return opusBaseInfo != null ? opusBaseInfo.getOpusId() : 0;
    }

    @Override
    public String getOpusAccMid() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200622218816534L);
            if (proxyRet.isSupported) {
                return (String) proxyRet.result;
            }
        }

        return opusBaseInfo != null ? opusBaseInfo.getQmSongMid() : "";
    }

    @Override
    public int getOpusAccSongId() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200626513783831L);
            if (proxyRet.isSupported) {
                return (Integer) proxyRet.result;
            }
        }

        return opusBaseInfo != null ? opusBaseInfo.getSongId() : 0;
    }

    /**
     * Two cards are equal when both room_id and platformRoomType match. The getClass comparison
     * means a subclass instance never equals a plain CardRoom. Every other field, including title
     * and counts, is ignored, so a refreshed card for the same room equals the old one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            CardRoom cardRoom = (CardRoom)o;
            return this.room_id == cardRoom.room_id && this.platformRoomType == cardRoom.platformRoomType;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // The >>> operator binds tighter than ^, so this folds the high 32 bits of room_id onto
        // the low ones. For example, room_id 4294967298 (2^32 + 2) gives 4294967298 ^ 1 =
        // 4294967299, which casts to int 3. Using room_id alone stays consistent with equals,
        // because equal cards share room_id; cards that differ only in platformRoomType share a
        // hash.
        return (int)(this.room_id ^ this.room_id >>> 32);
    }

    public String getRoomOwnerName() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200609333914643L);
            if (proxyRet.isSupported) {
                return (String) proxyRet.result;
            }
        }

        return room_owner_name;
    }

    @Override
    public int getPlatformRoomType() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200605038947346L);
            if (proxyRet.isSupported) {
                return (Integer) proxyRet.result;
            }
        }

        return platformRoomType;
    }

    @Override
    public String getRoomNewLabelImageUrl() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 200549204371477L);
            if (proxyRet.isSupported) {
                return (String) proxyRet.result;
            }
        }

        // Returns hot_top, not labelUrl, which getRoomLabelImageUrl returns.
        return hot_top;
    }

    /**
     * A non-static inner class, so creating one in code needs an enclosing CardRoom, as in
     * cardRoom.new RoomSimpleMsg(). It is the element type of msgUp, msgDown and room_msg.
     */
    public class RoomSimpleMsg {
        public String avatar_url;
        public String msg_data;
    }

}
