/*
 * Holds one room entry from a room listing. Gson fills it from JSON through the public fields and
 * the SerializedName keys, and callers read it through the room-entity interfaces it implements.
 * Almost every accessor first checks SwordSwitches.switches2. When that is non-null and the
 * SwordProxy call reports isSupported, a getter returns the proxy result and a setter skips its
 * assignment, so the field is not touched. Several interface getters read the same field under
 * another name. Equality and hashing use only id.
 */
package com.zaltatro.ktv.android.oblerex.entity;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Room implements com.zaltatro.ktv.android.oblerex.entity.IKRoomEntity, IKtvCenterRoomEntity, com.zaltatro.common.base.INoProguard {
    /**
     * Values for room_type, read back through getRoomType and getRoom_type. Only 0, 1 and 3 are
     * defined here, and no code in this class checks that room_type holds one of them.
     */
    public static final int ROOM_TYPE_DOUGE = 3;
    public static final int ROOM_TYPE_NOMAL = 0;
    public static final int ROOM_TYPE_PRIVATE = 1;
    public static final int TYPE_PLAYING = 1;
    public static final int TYPE_STANDBY = 0;
    public String avatar_url;
    /**
     * The JSON key is back_image. It is separate from favBgImage, which is filled from bg_img, so
     * keep the two keys paired with their own fields.
     */
    @SerializedName("back_image")
    public String bgImageUrl;
    public int biz_type;
    private String city;
    @SerializedName("bg_img")
    public String favBgImage;
    /**
     * The same reference is read by getFollows, getOnlineFollower and hasOnlineFollowers, so
     * setting it to null changes all three at once.
     */
    public UserData follows;
    /**
     * Gson can fill private fields, so hot_top still comes from JSON under its own name. It is
     * exposed both as getHot_top and as getRoomNewLabelImageUrl.
     */
    private String hot_top;
    /**
     * The only input to equals and hashCode, so changing it on an object already stored in a
     * HashSet or HashMap leaves that object filed under its old hash.
     */
    public long id;
    public String image;
    public int index;
    public int is_pking;
    public int is_wonderful;
    @SerializedName("label_name")
    public String labelName;
    @SerializedName("label_type")
    public int labelType;
    @SerializedName("label")
    public String labelUrl;
    public int mic_type;
    public String name;
    private int official;
    public long owner_id;
    /**
     * getOnlineUserList hands out this reference directly. Changes a caller makes to the returned
     * list show up here, and the field is null whenever Gson leaves it unset.
     */
    public List<UserData> recent_user_list;
    public String recomJson;
    @SerializedName("room_mode_desc")
    public String roomModeDesc;
    public int room_type;
    public int roomate_cnt;
    /**
     * Starts at 1, the value isRoomClosed treats as open. Gson builds the object through the
     * implicit no-argument constructor, so if the JSON has no room_status key the room stays open;
     * any other value counts as closed.
     */
    @SerializedName("room_status")
    public int roomStatus = 1;
    private long sing_user_id;
    public String singer;
    public String songSinger;
    public int song_cnt;
    public int song_id;
    public String song_name;
    /**
     * Gson skips transient fields by default, so this count and specialBgImage never come from
     * JSON. They only change through code: setSpecialBgImage for the image, or a direct write for
     * the count.
     */
    public transient int specialBgCount;
    public transient String specialBgImage;
    public int status;
    private String tag_name;
    private String tag_text;
    private String total_tickets;

    /**
     * Static, so it can judge any IKtvCenterRoomEntity, not just a Room, and it reads only
     * getRoomStatus.
     */
    public static boolean isRoomClosed(com.zaltatro.ktv.android.oblerex.entity.IKtvCenterRoomEntity iKtvCenterRoomEntity) {
        // Static form of the proxy check: the entity is passed as the argument and null stands in
        // for the receiver. A supported result is unboxed from Boolean, so it must be non-null.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy1Arg = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(iKtvCenterRoomEntity, null, 199591426650134L);
            if (proxy1Arg.isSupported) {
                return ((Boolean) proxy1Arg.result).booleanValue();
            }
        }
        // A null entity counts as closed. Otherwise only status 1 is open. For example, status 1
        // gives false, while 0 or 2 gives true.
        return iKtvCenterRoomEntity == null || iKtvCenterRoomEntity.getRoomStatus() != 1;
    }

    @Override
    public boolean equals(Object obj) {
        // Same reference is equal at once. Otherwise the other object must be non-null, of exactly
        // the same class and have the same id.
        if (this != obj) {
            // Because this compares getClass rather than using instanceof, a subclass instance
            // with the same id is never equal to a plain Room.
            return obj != null && getClass() == obj.getClass() && this.id == ((com.zaltatro.ktv.android.oblerex.entity.Room) obj).id;
        }
        return true;
    }

    @Override
    public int getAudienceCount() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            // Proxy pattern used by the accessors below. When switches2 is set and the call
            // reports isSupported, its result is cast to the return type and returned in place of
            // the field. A result of the wrong type would throw ClassCastException, and a null
            // result would throw when unboxed.
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199509822270483L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        return this.roomate_cnt;
    }

    @Override
    public String getBgImageUrl() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199475462531603L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // Comes from the back_image key and is returned as stored, so it may be null.
        return this.bgImageUrl;
    }

    @Override
    public String getCity() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199415332988437L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // A null city becomes an empty string, so callers of getCity need no null check.
        // setCity(null) still stores null in the field.
        String str = this.city;
        return str == null ? "" : str;
    }

    @Override
    public String getFavBgImage() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199544182009363L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // Comes from the bg_img key, not back_image, and may be null.
        return this.favBgImage;
    }

    public com.zaltatro.ktv.android.oblerex.entity.UserData getFollows() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199295073902609L);
            if (proxy0Arg.isSupported) {
                return (com.zaltatro.ktv.android.oblerex.entity.UserData) proxy0Arg.result;
            }
        }
        // Same field as getOnlineFollower. Null means no follower is attached, which is exactly
        // what hasOnlineFollowers tests.
        return this.follows;
    }

    @Override
    public String getHeadImg() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199578541748243L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // Always the empty string unless the proxy answers. No field backs this value.
        return "";
    }

    public String getHot_top() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199445397760020L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // Raw hot_top, possibly null, with no empty-string fallback, unlike getCity and
        // getTag_name.
        return this.hot_top;
    }

    public long getId() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199303663837203L);
            if (proxy0Arg.isSupported) {
                return ((Long) proxy0Arg.result).longValue();
            }
        }
        // Same value as getRoomId. Both read id, the key used by equals and hashCode.
        return this.id;
    }

    public String getImage() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199312253771797L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // Same field as getRoomImageUrl.
        return this.image;
    }

    public int getIndex() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199389563184151L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        // Stored but not used by equals, hashCode or any other method here.
        return this.index;
    }

    public int getIs_wonderful() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199380973249557L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        return this.is_wonderful;
    }

    @Override
    public int getLabelType() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199488347433494L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        // Filled from label_type. It defaults to 0 when the key is absent, since it is a primitive
        // int.
        return this.labelType;
    }

    public String getName() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199320843706391L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // Same field as getRoomName and may be null.
        return this.name;
    }

    public int getOfficial() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199436807825426L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        // Same private field as isOfficial. The two differ only in their proxy check.
        return this.official;
    }

    @Override
    public com.zaltatro.ktv.android.oblerex.entity.UserData getOnlineFollower() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199531297107472L);
            if (proxy0Arg.isSupported) {
                return (com.zaltatro.ktv.android.oblerex.entity.UserData) proxy0Arg.result;
            }
        }
        // Alias for getFollows, returning the follows reference itself.
        return this.follows;
    }

    @Override
    public List<com.zaltatro.ktv.android.oblerex.entity.UserData> getOnlineUserList() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199535592074769L);
            if (proxy0Arg.isSupported) {
                return (List) proxy0Arg.result;
            }
        }
        // Returns recent_user_list without copying it.
        return this.recent_user_list;
    }

    @Override
    public String getOpusAccMid() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199608606519826L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // Fixed empty string. This class holds no opus data, so the getOpus methods below return
        // empty or zero values.
        return "";
    }

    @Override
    public int getOpusAccSongId() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199604311552529L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        // Always 0 unless the proxy answers.
        return 0;
    }

    @Override
    public long getOpusId() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199595721617431L);
            if (proxy0Arg.isSupported) {
                return ((Long) proxy0Arg.result).longValue();
            }
        }
        // Always 0 unless the proxy answers.
        return 0;
    }

    @Override
    public long getOpusKGUserId() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199600016585232L);
            if (proxy0Arg.isSupported) {
                return ((Long) proxy0Arg.result).longValue();
            }
        }
        // Always 0 unless the proxy answers.
        return 0;
    }

    public long getOwner_id() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199372383314963L);
            if (proxy0Arg.isSupported) {
                return ((Long) proxy0Arg.result).longValue();
            }
        }
        // Stored separately from sing_user_id. Nothing here links the two.
        return this.owner_id;
    }

    @Override
    public String getRecomJson() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199557066911254L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // recomJson is a plain field with no SerializedName. It is filled from a key of the same
        // name or through setRecomJson.
        return this.recomJson;
    }

    @Override
    public long getRoomId() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199458282661911L);
            if (proxy0Arg.isSupported) {
                return ((Long) proxy0Arg.result).longValue();
            }
        }
        // Returns id, the same as getId, for callers that hold only the interface type.
        return this.id;
    }

    @Override
    public String getRoomImageUrl() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199471167564306L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // Reads image, so it matches getImage.
        return this.image;
    }

    @Override
    public String getRoomLabelImageUrl() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199479757498900L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // Filled from the label key.
        return this.labelUrl;
    }

    @Override
    public String getRoomLabelName() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199484052466197L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // Filled from label_name.
        return this.labelName;
    }

    @Override
    public int getRoomMode() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199505527303186L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        // Reads biz_type, not room_type. Room mode and room type are separate fields, so do not
        // swap getRoomMode with getRoomType.
        return this.biz_type;
    }

    @Override
    public String getRoomModeDesc() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199539887042066L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // Filled from room_mode_desc.
        return this.roomModeDesc;
    }

    @Override
    public String getRoomName() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199462577629712L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // Same field as getName.
        return this.name;
    }

    @Override
    public String getRoomNewLabelImageUrl() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199565656846352L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // Reads hot_top, so getHot_top and this getter always return the same string unless the
        // proxy answers.
        return this.hot_top;
    }

    @Override
    public int getRoomStatus() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199466872597009L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        // The value isRoomClosed compares with 1. It is unrelated to the status field behind
        // getStatus.
        return this.roomStatus;
    }

    @Override
    public String getRoomTag() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199419627955734L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // Goes through getTag_name, so a null tag_name becomes an empty string. The call also
        // passes through getTag_name's own proxy check, a second, separate one.
        return getTag_name();
    }

    @Override
    public int getRoomType() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199501232335889L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        // Same field as getRoom_type.
        return this.room_type;
    }

    public int getRoom_type() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199363793380369L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        // Same field as getRoomType.
        return this.room_type;
    }

    public int getRoomate_cnt() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199355203445271L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        // Same field as getAudienceCount.
        return this.roomate_cnt;
    }

    @Override
    public long getSing_user_id() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199569951813649L);
            if (proxy0Arg.isSupported) {
                return ((Long) proxy0Arg.result).longValue();
            }
        }
        // Private long filled from the sing_user_id key. It defaults to 0 when absent.
        return this.sing_user_id;
    }

    public String getSinger() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199329433641489L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // Same field as getSingerName. Keep singer apart from songSinger, which getSongSingerName
        // reads.
        return this.singer;
    }

    @Override
    public String getSingerName() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199518412205077L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // Reads singer, not songSinger.
        return this.singer;
    }

    @Override
    public String getSingingSongName() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199514117237780L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // Same field as getSong_name.
        return this.song_name;
    }

    @Override
    public String getSingingUserAvatar() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199527002139671L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // Reads avatar_url, the only getter over that field.
        return this.avatar_url;
    }

    @Override
    public int getSongCnt() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199561361878551L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        // Filled from song_cnt.
        return this.song_cnt;
    }

    @Override
    public String getSongSingerName() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199522707172374L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // Reads songSinger, which is separate from singer.
        return this.songSinger;
    }

    public int getSong_id() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199338023576083L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        // song_id is an int here, while the getOpus ids are long. Widen with care.
        return this.song_id;
    }

    public String getSong_name() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199346613510677L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // Same field as getSingingSongName.
        return this.song_name;
    }

    @Override
    @Nullable
    public String getSpecialBgImage() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199552771943957L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // May be null, as the Nullable annotation says, because this transient field is set only
        // through setSpecialBgImage.
        return this.specialBgImage;
    }

    /**
     * One of the few accessors with no proxy check. It always returns the raw status field, which
     * isRoomClosed does not read.
     */
    public int getStatus() {
        return this.status;
    }

    public String getTag_name() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199398153119249L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // A null tag_name becomes an empty string, and getRoomTag relies on this.
        String str = this.tag_name;
        return str == null ? "" : str;
    }

    public String getTag_text() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199428217890832L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // Returned raw, with no empty-string fallback.
        return this.tag_text;
    }

    public String getTotal_tickets() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199406743053843L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        // Held as a String, not a number, so callers must parse it themselves.
        return this.total_tickets;
    }

    public boolean hasOnlineFollowers() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199587131682837L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        // True when follows is non-null, the field that getFollows and getOnlineFollower also
        // return.
        return this.follows != null;
    }

    @Override
    public int hashCode() {
        long j = this.id;
        return (int) (j ^ (j >>> 32));
    }

    @Override
    public int isOfficial() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199492642400791L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        // Same private field as getOfficial.
        return this.official;
    }

    @Override
    public int isPKing() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy0Arg = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199496937368592L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        // Returns the raw is_pking int as is.
        return this.is_pking;
    }

    public void setCity(String str) {
        // Setter form of the proxy check. The assignment runs when switches2 is null or the proxy
        // call reports it is not supported. A supported call skips the store, and the field keeps
        // its old value.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(str, this, 199423922923031L).isSupported) {
            this.city = str;
        }
    }

    public void setFollows(com.zaltatro.ktv.android.oblerex.entity.UserData userData) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(userData, this, 199299368869906L).isSupported) {
            // Also changes what getOnlineFollower returns and what hasOnlineFollowers reports.
            this.follows = userData;
        }
    }

    public void setHot_top(String str) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(str, this, 199449692727317L).isSupported) {
            this.hot_top = str;
        }
    }

    public void setId(long j) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(Long.valueOf(j), this, 199307958804500L).isSupported) {
            // Changes the room's equality key. Remove the object from hashed collections before
            // calling this, then add it back.
            this.id = j;
        }
    }

    public void setImage(String str) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(str, this, 199316548739094L).isSupported) {
            this.image = str;
        }
    }

    public void setIndex(int i) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(Integer.valueOf(i), this, 199393858151952L).isSupported) {
            this.index = i;
        }
    }

    public void setIs_wonderful(int i) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(Integer.valueOf(i), this, 199385268216854L).isSupported) {
            this.is_wonderful = i;
        }
    }

    public void setName(String str) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(str, this, 199325138674192L).isSupported) {
            this.name = str;
        }
    }

    public void setOfficial(int i) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(Integer.valueOf(i), this, 199441102792723L).isSupported) {
            this.official = i;
        }
    }

    public void setOwner_id(long j) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(Long.valueOf(j), this, 199376678282260L).isSupported) {
            this.owner_id = j;
        }
    }

    public void setRecomJson(String str) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(str, this, 199582836715540L).isSupported) {
            this.recomJson = str;
        }
    }

    public void setRoomStatus(@androidx.annotation.IntRange(from = -9223372036854775808L) int i) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(Integer.valueOf(i), this, 199453987694614L).isSupported) {
            // Writing 1 makes isRoomClosed report the room as open, and any other value closes it.
            this.roomStatus = i;
        }
    }

    public void setRoom_type(int i) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(Integer.valueOf(i), this, 199368088347666L).isSupported) {
            this.room_type = i;
        }
    }

    public void setRoomate_cnt(int i) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(Integer.valueOf(i), this, 199359498413072L).isSupported) {
            this.roomate_cnt = i;
        }
    }

    public void setSing_user_id(@androidx.annotation.IntRange(from = -2147483648L) long j) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(Long.valueOf(j), this, 199574246780946L).isSupported) {
            // Takes a long and stores it directly in sing_user_id.
            this.sing_user_id = j;
        }
    }

    public void setSinger(String str) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(str, this, 199333728608786L).isSupported) {
            this.singer = str;
        }
    }

    public void setSong_id(int i) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(Integer.valueOf(i), this, 199342318543380L).isSupported) {
            this.song_id = i;
        }
    }

    public void setSong_name(String str) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(str, this, 199350908477974L).isSupported) {
            this.song_name = str;
        }
    }

    public void setSpecialBgImage(String str) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(str, this, 199548476976660L).isSupported) {
            // The only method that sets specialBgImage, since Gson skips this transient field.
            this.specialBgImage = str;
        }
    }

    public void setStatus(int i) {
        // No proxy check, the same as getStatus. The value goes straight into status, separate
        // from roomStatus.
        this.status = i;
    }

    public void setTag_name(String str) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(str, this, 199402448086546L).isSupported) {
            // null is accepted here, but getTag_name and getRoomTag will return an empty string
            // for it.
            this.tag_name = str;
        }
    }

    public void setTag_text(String str) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(str, this, 199432512858129L).isSupported) {
            this.tag_text = str;
        }
    }

    public void setTotal_tickets(String str) {
        // Stores the string as given, with no format check.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(str, this, 199411038021140L).isSupported) {
            this.total_tickets = str;
        }
    }
}
