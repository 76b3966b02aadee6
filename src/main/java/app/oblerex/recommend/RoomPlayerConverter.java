/*
 * Converts DynamicObleRexPlayer items into IKRoomCommonRecEntity values so ObleRexRecAdapter can
 * bind them. registerConverter puts one instance into ConverterRegistry under the player-to-entity
 * type pair, and it must run before such items are bound or those rows get no converter. convert
 * wraps the player in a PlayerRecEntity that reads each field from the player when asked, so later
 * changes to the player show up in the entity. The friend getters read the player's friend record
 * and fall back to null, -1 or 2 when it is absent.
 */
package app.oblerex.recommend;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.dto.sing.event.DynamicObleRexPlayer;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.functional.IBeanConverter1;
import com.zaltatro.ktv.android.oblerex.entity.IKRoomCommonRecEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import registry.ConverterRegistry;

/**
 * Adapts a DynamicObleRexPlayer to the common recommendation entity. The constructor is private, so
 * the only instance comes from registerConverter.
 */
public class RoomPlayerConverter implements IBeanConverter1<DynamicObleRexPlayer, IKRoomCommonRecEntity> {
    /**
     * Set only after the registry call and checked both before and inside the class lock, so
     * repeated calls return without registering a second converter.
     */
    private static boolean registered;

    public static void registerConverter() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(null, 204560703885843L).isSupported) {
            return;
        }
        if (registered) {
            return;
        }
        synchronized (RoomPlayerConverter.class) {
            if (registered) {
                return;
            }
            ConverterRegistry.registerConverter(ConverterRegistry.TypePair.of(DynamicObleRexPlayer.class).to(IKRoomCommonRecEntity.class),
                    new RoomPlayerConverter());
            registered = true;
        }
    }

    @Override
    @Nullable
    public IKRoomCommonRecEntity convert(@Nullable DynamicObleRexPlayer data) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, this, 204564998853140L);
            if (result.isSupported) {
                return (IKRoomCommonRecEntity) result.result;
            }
        }
        // Null input yields null, which ObleRexRecAdapter passes to the binder, and the binder
        // then leaves the view unchanged.
        if (data == null) {
            return null;
        }
        return new PlayerRecEntity(data);
    }

    private RoomPlayerConverter() {
    }

    /**
     * Keeps a reference to the player rather than copying its fields, so every getter reads the
     * player at the time it is called.
     */
    private static class PlayerRecEntity implements IKRoomCommonRecEntity {

        @NonNull
        private final DynamicObleRexPlayer player;

        public PlayerRecEntity(@NonNull DynamicObleRexPlayer player) {
            this.player = player;
        }

        @Override
        public String friendAvatar() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 204638013298197L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            PlayerBase friend = player.getFriendPlayer();
            // Null when the player has no friend record.
            return friend != null ? friend.getHeadImg() : null;
        }

        @Override
        public long friendId() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 204629423363603L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            PlayerBase friend = player.getFriendPlayer();
            // -1 marks a missing friend. ObleRexRecAdapter passes the friend id on only when the
            // friend tag is visible.
            return friend == null ? -1 : friend.getPlayerId();
        }

        @Override
        public String friendName() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 204620833429009L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            PlayerBase friend = player.getFriendPlayer();
            return friend != null ? friend.getNickname() : null;
        }

        @Override
        public String friendRemark() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 204633718330900L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            PlayerBase friend = player.getFriendPlayer();
            // The remark comes from the player itself rather than from the friend record, but only
            // when a friend exists.
            return friend == null ? null : player.getFriendRemark();
        }

        @Override
        public int friendSex() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 204625128396306L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            PlayerBase friend = player.getFriendPlayer();
            // Any value other than 1, including the -1 used for a missing friend, becomes 2, so a
            // sex of 0 returns 2.
            int sex = friend != null ? friend.getSex() : -1;
            return sex == 1 ? 1 : 2;
        }

        @Override
        public String kCityName() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 204659488135186L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return player.getOblerexCityName();
        }

        @Override
        public long obleRexId() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 204616538461712L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return player.getOblerexId();
        }

        @Override
        public String obleRexName() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 204612243493911L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return player.getOblerexName();
        }

        @Override
        public String kSongName() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 204646603232791L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return player.getKsongName();
        }

        @Override
        public String mcAvatar() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 204642308265494L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // 主持信息
            PlayerBase mc = player.getOblerexPlayer();
            return mc != null ? mc.getHeadImg() : null;
        }

        @Override
        public int micNum() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 204650898200592L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            // 开麦用户个数
            return player.getMicNum();
        }

        @Override
        public int onlineCount() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 204655193167889L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return player.getkOnlineCount();
        }

        @Override
        public int recType() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 204603653559317L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            // Yields 2 when the show type is 2 or a city name is present, and 1 otherwise: show
            // type 1 with a non-empty city gives 2, and show type 1 with an empty city gives 1.
            // RoomRecBinder shows the city for 2 and the mic count for 1.
            int type = player.getShowType() == 2 || !StringUtils2.isEmpty(player.getOblerexCityName()) ? 2 : 1;
            return type;
        }

        @Override
        public int showType() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 204607948526614L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            // Yields 2 whenever a friend record exists, whatever the other fields hold.
            // RoomRecBinder shows friend data only when this is 2 and recType is 1.
            int showType = player.getFriendPlayer() != null ? 2 : 1;
            return showType;
        }
    }
}
