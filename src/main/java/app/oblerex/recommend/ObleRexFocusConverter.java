/*
 * Adapts a DynamicObleRexFocus to the IKRoomCommonRecEntity interface and registers that adapter
 * in ConverterRegistry for the DynamicObleRexFocus-to-IKRoomCommonRecEntity type pair. register()
 * installs a single converter instance. convert() then wraps each non-null source in a
 * RoomRecEntity, whose getters read room fields straight from the source and friend fields from
 * its first player entry. Every method first consults SwordProxy when SwordSwitches.switches2 is
 * non-null, and returns the proxy's result in place of its own logic whenever that result is
 * marked supported.
 */
package app.oblerex.recommend;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import registry.ConverterRegistry;

import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.dto.sing.event.DynamicObleRexFocus;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.functional.IBeanConverter1;
import com.zaltatro.ktv.android.oblerex.entity.IKRoomCommonRecEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

/**
 * 将 DynamicObleRexFocus 转换为 IKRoomCommonRecEntity
 */
public class ObleRexFocusConverter implements IBeanConverter1<DynamicObleRexFocus, IKRoomCommonRecEntity> {

	/**
	 * Set once the converter is in the registry; it is checked before and again inside the class
	 * lock, so concurrent callers add at most one instance.
	 */
	private static boolean registered;
	/**
	 * Private, so the only instance is the one register() creates.
	 */
	private ObleRexFocusConverter() {
	}

    /**
     * Registers only when the proxy does not take over this call (switches are null or the proxy
     * result is unsupported); once registration has succeeded, further calls do nothing.
     */
    public static void register() {
		if ((SwordSwitches.switches2 == null || !SwordProxy.proxy0Arg(null, 203972293357586L).isSupported)
				&& !registered) {
			synchronized (ObleRexFocusConverter.class) {
				if (!registered) {
					ConverterRegistry.registerConverter(ConverterRegistry.TypePair.of(DynamicObleRexFocus.class)
							.to(IKRoomCommonRecEntity.class), new ObleRexFocusConverter());
					registered = true;
				}
			}
		}
    }

	@Nullable
	@Override
	public IKRoomCommonRecEntity convert(@Nullable DynamicObleRexFocus focusEntity) {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(focusEntity, this, 203976588324883L);
			if (swordProxyResult.isSupported) {
				return (IKRoomCommonRecEntity) swordProxyResult.result;
			}
		}
		// A null source yields null rather than an entity with empty fields.
		return focusEntity == null ? null : new ObleRexFocusConverter.RoomRecEntity(focusEntity);
	}

	/**
	 * View over a DynamicObleRexFocus that keeps the reference, so each getter reads the focus
	 * object's current state.
	 */
	private static class RoomRecEntity implements IKRoomCommonRecEntity{

		@NonNull
		private final DynamicObleRexFocus focus;
		public RoomRecEntity(@NonNull DynamicObleRexFocus entity) {
			this.focus = entity;
		}

		/**
		 * Returns the first entry of the focus's player list, cast to PlayerBase, or null when
		 * CollectionUtils reports the list empty; all friend getters derive their values from it.
		 */
		private PlayerBase getFirstPlayer() {
			if (SwordSwitches.switches2 != null) {
				SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 203998063161872L);
				if (swordProxyResult.isSupported) {
					return (PlayerBase) swordProxyResult.result;
				}
			}
			return !CollectionUtils.isEmpty(focus.getPlayerInfos()) ? (PlayerBase) focus.getPlayerInfos().get(0) : null;
		}

		@Override
		public String friendAvatar() {
			if (SwordSwitches.switches2 != null) {
				SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 204019537998357L);
				if (swordProxyResult.isSupported) {
					return (String) swordProxyResult.result;
				}
			}
			PlayerBase firstPlayer = this.getFirstPlayer();
			return firstPlayer == null ? null : firstPlayer.getHeadImg();
		}

		@Override
		public long friendId() {
			if (SwordSwitches.switches2 != null) {
				SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 204010948063763L);
				if (swordProxyResult.isSupported) {
					return ((Long)swordProxyResult.result).longValue();
				}
			}
			// Falls back to -1 when there is no player, and friendRemark relies on that value to
			// skip the remark lookup.
			PlayerBase firstPlayer = this.getFirstPlayer();
			return firstPlayer == null ? -1L : firstPlayer.getPlayerId();
		}

		@Override
		public String friendName() {
			if (SwordSwitches.switches2 != null) {
				SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 204002358129169L);
				if (swordProxyResult.isSupported) {
					return (String) swordProxyResult.result;
				}
			}
			PlayerBase firstPlayer = this.getFirstPlayer();
			return firstPlayer == null ? null : firstPlayer.getNickname();
		}

		@Override
		public String friendRemark() {
			if (SwordSwitches.switches2 != null) {
				SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 204015243031060L);
				if (swordProxyResult.isSupported) {
					return (String) swordProxyResult.result;
				}
			}
			// Remarks are keyed by player id. Because of the id > 0 check, a focus with no players
			// (id -1) or a player id of 0 returns null without touching the map.
			Map<Long, String> mRemarkMap = this.focus.getRemark_map();
			long friendId = this.friendId();
			return mRemarkMap != null && friendId > 0L ?
					mRemarkMap.get(friendId) : null;
		}

		@Override
		public int friendSex() {
			if (SwordSwitches.switches2 != null) {
				SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 204006653096466L);
				if (swordProxyResult.isSupported) {
					return ((Integer)swordProxyResult.result).intValue();
				}
			}
			PlayerBase firstPlayer = this.getFirstPlayer();
			// A missing player first becomes -1, so the rule below reports 2 for it; a player
			// whose getSex() is 1 reports 1.
			int sex = firstPlayer != null ? firstPlayer.getSex() : -1;
			//只有1（男）保持不变，其余值（包括未知的-1）都转为2（女）
			return sex != 1 ? 2 : sex;
		}

		@Override
		public String kCityName() {
			if (SwordSwitches.switches2 != null) {
				SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 204041012835346L);
				if (swordProxyResult.isSupported) {
					return (String) swordProxyResult.result;
				}
			}
			// No city is derived from the focus, so the local path always returns null.
			return null;
		}

		@Override
		public long obleRexId() {
			if (SwordSwitches.switches2 != null) {
				SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 203993768194071L);
				if (swordProxyResult.isSupported) {
					return ((Long)swordProxyResult.result).longValue();
				}
			}
			return this.focus.getRoom_id();
		}

		@Override
		public String obleRexName() {
			if (SwordSwitches.switches2 != null) {
				SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 203989473226774L);
				if (swordProxyResult.isSupported) {
					return (String) swordProxyResult.result;
				}
			}
			return this.focus.getTitle();
		}

		@Override
		public String kSongName() {
			if (SwordSwitches.switches2 != null) {
				SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 204028127932951L);
				if (swordProxyResult.isSupported) {
					return (String) swordProxyResult.result;
				}
			}
			return this.focus.getSong_name();
		}

		@Override
		public String mcAvatar() {
			if (SwordSwitches.switches2 != null) {
				SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 204023832965654L);
				if (swordProxyResult.isSupported) {
					return (String) swordProxyResult.result;
				}
			}
			return this.focus.getSinger_img();
		}

		@Override
		public int micNum() {
			if (SwordSwitches.switches2 != null) {
				SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 204032422900752L);
				if (swordProxyResult.isSupported) {
					return ((Integer)swordProxyResult.result).intValue();
				}
			}
			return this.focus.getSong_cnt();
		}

		@Override
		public int onlineCount() {
			if (SwordSwitches.switches2 != null) {
				SwordProxyResult swordProxyResult2 = SwordProxy.proxy0Arg(this, 204036717868049L);
				if (swordProxyResult2.isSupported) {
					return ((Integer)swordProxyResult2.result).intValue();
				}
			}
			return this.focus.getUser_cnt();
		}

		@Override
		public int recType() {
			if (SwordSwitches.switches2 != null) {
				SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 203980883292180L);
				if (swordProxyResult.isSupported) {
					return ((Integer)swordProxyResult.result).intValue();
				}
			}
			// Fixed type 1 for every focus-based entry unless the proxy supplies another value.
			return 1;
		}

		@Override
		public int showType() {
			if (SwordSwitches.switches2 != null) {
				SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 203985178259477L);
				if (swordProxyResult.isSupported) {
					return ((Integer)swordProxyResult.result).intValue();
				}
			}
			// Returns 2 when the focus carries at least one player, which is the case where the
			// friend getters have data; otherwise returns 1.
			return !CollectionUtils.isEmpty(this.focus.getPlayerInfos()) ? 2 : 1;
		}
	}
}
