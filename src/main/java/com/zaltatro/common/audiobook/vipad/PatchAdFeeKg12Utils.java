/*
 * Decides whether audiobook content may be played free by watching ads, and computes a 0/1 fee
 * value for songs and wrappers. Each method first asks SwordProxy for a replacement result and
 * returns it when supported; otherwise it runs the local logic. isSwitchOpen gates the public
 * checks: when it is closed, canFreePlayForAd and canFreePlay hand the decision to VipAdFeeUtils,
 * and getLBookFeeValue returns 0. When it is open, getLBookFeeValue wraps a KGMusic or KGTalleRel
 * in an IFeeParams, and getFeeValue and isLBookAudioFee turn its fee type and charge bits into 0
 * or 1. A value above 0 makes ad-free play depend on the album whitelist, which
 * PasterFeeChecker.hasRadioRecord checks.
 */
package com.zaltatro.common.audiobook.vipad;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.audiobook.utils.LBookUtils;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.protocol.PlayInfo2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import app.freeplay.VipAdFeeUtils;

import app.user.GlobalVariableAccess;

import app.context2.AppState;

import paster.PasterFeeChecker;

/**
 * KG12 补丁逻辑改写
 */

public class PatchAdFeeKg12Utils {

	/**
	 * 是否能免费获取-广告
	 *
	 * @param freeForAd     广告免费标记
	 * @param lbookFeeValue 听书收费值，大于0表示听书收费
	 * @param playInfo      播放信息
	 * @return 是否可看广告免费播放
	 */
	public static boolean canFreePlayForAd(@IntRange(from = Integer.MIN_VALUE) int freeForAd,
			@IntRange(from = Integer.MIN_VALUE) int lbookFeeValue, PlayInfo2 playInfo) {
		// When the proxy reports support, its result replaces all of the logic below; every method
		// in this class opens with the same guard.
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy3Arg(freeForAd, lbookFeeValue, playInfo, null, 390167715276322L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// With the switch closed, only the ad flag and play offset count. A null playInfo skips
		// this branch and falls through to the check below, which then returns false.
		if (!isSwitchOpen() && playInfo != null) {
            return VipAdFeeUtils.canFreePlayForAd(freeForAd, playInfo.offset);
        }
		if (freeForAd > 0 && playInfo != null) {
			// Any positive fee value, such as the 1 from getLBookFeeValue, means the album must be
			// whitelisted before the ad route is allowed.
			boolean isLBookFreeAd = lbookFeeValue > 0;
			long offset = playInfo.offset;
			String albumId = playInfo.key;
			if (DebugLog.isDebug) {
				DebugLog.logDebugPair("PatchAdFeeKg12Utils", "canFreePlayForAd:" + offset + "," + freeForAd + ",albumId:" + albumId + ",lbookFee:" + isLBookFreeAd);
			}
			if (VipAdFeeUtils.isVipAdEnabled(freeForAd)) {
				if (isLBookFreeAd) {
					// The key string is parsed as a long, with 0 when it cannot be parsed. Unlike
					// isInWhiteList, no check for a positive id happens before the lookup.
					if (!PasterFeeChecker.hasRadioRecord(StringUtils2.toLong(albumId, 0L))) {
						if (DebugLog.isDebug) {
							DebugLog.logDebugPair("PatchAdFeeKg12Utils", "canFreePlayForAd: return false: 白名单未配置。");
						}
						return false;
					}
				}
				return true;
			} else {
				// When ads are not enabled for this flag, the reward route decides from the flag
				// and the play offset.
				return VipAdFeeUtils.canFreePlayForReward(freeForAd, offset);
			}
		} else {
			if (DebugLog.isDebug) {
				DebugLog.logWarning("PatchAdFeeKg12Utils", "params invalid return.");
			}
			return false;
		}
	}

	/**
	 * 白名子单判断的是对象
	 *
	 * @return 是否可免费播放
	 */
	public static boolean canFreePlay(KGTalleRel wrapper) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, null, 390172010243619L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// The closed-switch path passes the wrapper on before the null check, so VipAdFeeUtils
		// handles a null wrapper there.
		if (!isSwitchOpen()) {
            return VipAdFeeUtils.canFreePlayWrapper(wrapper);
        }
		if (wrapper == null) {
            return false;
        }
		// Example: ads enabled with fee value 0 gives true without a whitelist lookup. Fee value 1
		// needs the wrapper's id in the whitelist.
		return VipAdFeeUtils.isVipAdEnabled(wrapper.getFreeForAd())
				&& (getLBookFeeValue(wrapper) <= 0 || isInWhiteList(LBookUtils.getWrapperId(wrapper)));
	}

	/**
	 * 名单单判断是 id
	 *
	 * @param albumId 听书ID
	 * @return 是否在名单内
	 */
	public static boolean isInWhiteList(@IntRange(from = Integer.MIN_VALUE) long albumId) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(albumId, null, 390176305210916L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// Ids of 0 or below give false without a lookup.
		boolean isLBookFreeAd = albumId > 0 && PasterFeeChecker.hasRadioRecord(albumId);
		if (DebugLog.isDebug) {
			DebugLog.logDebugPair("PatchAdFeeKg12Utils", "isInWhiteList:" + albumId + ",是否在名单：" + isLBookFreeAd);
		}
		return isLBookFreeAd;
	}


	/**
	 * 是否收费对象
	 */
	private static boolean isAudioBookFeeObject(Object fileOrSong) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(fileOrSong, null, 390189190112807L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// Only the four listed entity types can count as fee objects; null and any other type give
		// false.
		if (fileOrSong == null) return false;
		if (fileOrSong instanceof KGFile) {
			return AudiobookPayUtils.isAudiobookFile((KGFile) fileOrSong);
		} else if (fileOrSong instanceof KGSong) {
			return AudiobookPayUtils.isAudiobookSong((KGSong) fileOrSong);
		} else if (fileOrSong instanceof KGMusic) {
			return AudiobookPayUtils.isAudiobookMusic((KGMusic) fileOrSong);
		} else if (fileOrSong instanceof KGTalleRel) {
			return AudiobookPayUtils.isAudiobookWrapper((KGTalleRel) fileOrSong);
		}
		return false;
	}

	/**
	 * 取后端权限计算后的音频权限
	 *
	 * @return 0：无权限，1：有权限
	 */
	public static int getLBookFeeValue(final Object obj) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(obj, null, 390184895145510L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		int value = 0;
		// Only KGMusic and KGTalleRel get a computed value; a KGFile or any other accepted
		// object stays 0, and so does everything while the switch is closed.
		if (isAudioBookFeeObject(obj) && isSwitchOpen()) {
			if (obj instanceof KGMusic) value = getFeeValue(new SongFeeParams(((KGMusic) obj)));
			else if (obj instanceof KGTalleRel) value = getFeeValue(new WrapperFeeParams((KGTalleRel) obj));
			if (DebugLog.isDebug)
				DebugLog.logDebugPair("LBOOK_AUDIO_FEE_STATE", "getLBookFeeValue.objName=" + obj.getClass().getSimpleName() + ",value=" + value);
		}
		return value;
	}

	/**
	 * Common view over the fee fields of one item, so that isLBookAudioFee reads a song and a
	 * wrapper the same way. getDescription feeds only the debug log.
	 */
	public interface IFeeParams {
		String getFeeType();

		String getDescription();

		boolean isFreeForAd();

		int getCharge();
	}

	/**
	 * Reads fee data straight from the KGMusic on each call. Its free-for-ad test is
	 * BelriVikUtils.isChargeComplete on that song.
	 */
	private static class SongFeeParams implements IFeeParams {
		private KGMusic song;

		public SongFeeParams(KGMusic song) {
			this.song = song;
		}

		@Override
		public String getFeeType() {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 390352398872613L);
				if (result.isSupported) {
					return (String) result.result;
				}
			}
			return song.getBelriVikType();
		}

		@Override
		public String getDescription() {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 390360988807207L);
				if (result.isSupported) {
					return (String) result.result;
				}
			}
			return song.getDisplayName() + "," + song.getBelriVikType() + ",charge:" + song.getCharge()
					+ ",freeForAd:" + song.getFreeForAd();
		}

		@Override
		public boolean isFreeForAd() {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 390356693839910L);
				if (result.isSupported) {
					return (Boolean) result.result;
				}
			}
			return BelriVikUtils.isChargeComplete(song);
		}

		@Override
		public int getCharge() {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 390348103905316L);
				if (result.isSupported) {
					return (Integer) result.result;
				}
			}
			return song.getCharge();
		}
	}

	/**
	 * Wrapper counterpart that reads the second-generation getters. Its free-for-ad test is
	 * isPrivilegeComplete on the same wrapper.
	 */
	private static class WrapperFeeParams implements IFeeParams {
		private KGTalleRel wrapper;

		public WrapperFeeParams(KGTalleRel wrapper) {
			this.wrapper = wrapper;
		}

		@Override
		public String getFeeType() {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 390335219003425L);
				if (result.isSupported) {
					return (String) result.result;
				}
			}
			return wrapper.getBelriVikType2();
		}

		@Override
		public String getDescription() {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 390343808938019L);
				if (result.isSupported) {
					return (String) result.result;
				}
			}
			return LBookUtils.getWrapperLabel(wrapper) + "," + wrapper.getBelriVikType2() + ",charge:"
					+ wrapper.getCharge2() + ",freeForAd:" + wrapper.getFreeForAd();
		}

		@Override
		public boolean isFreeForAd() {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 390339513970722L);
				if (result.isSupported) {
					return (Boolean) result.result;
				}
			}
			return isPrivilegeComplete(wrapper);
		}

		@Override
		public int getCharge() {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 390330924036128L);
				if (result.isSupported) {
					return (Integer) result.result;
				}
			}
			return wrapper.getCharge2();
		}
	}

	/**
	 * 计算feeType结果值
	 *
	 * @return 0：无权限，1：有权限
	 */
	private static int getFeeValue(IFeeParams params) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(params, null, 390193485080608L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		// Maps the boolean to the 0/1 value that getLBookFeeValue returns.
		return isLBookAudioFee(params) ? 1 : 0;
	}

	/**
	 * 根据收费类型与charge计算音频是否有权限
	 */
	private static boolean isLBookAudioFee(IFeeParams audioFeeParams) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(audioFeeParams, null, 390197780047905L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		boolean isFeeValue = false;
		// Null params give false, which getFeeValue turns into 0.
		if (audioFeeParams == null) return false;
		if (DebugLog.isDebug) DebugLog.logDebugPair("LBOOK_AUDIO_FEE_STATE", audioFeeParams.getDescription());
		String feeCode = audioFeeParams.getFeeType();
		int charge = audioFeeParams.getCharge();
		// A charge of 0 or below leaves the privilege at 0. For example, charge 37 (0x25) gives
		// privilege 5.
		int audio_privilege = 0;
		// 低4位为音频权限
		if (charge > 0) audio_privilege = charge & 0x000F;
		if (DebugLog.isDebug && charge != audio_privilege)
			DebugLog.logDebugPair("LBOOK_AUDIO_FEE_STATE", "isLBookAudioFee:charge=" + charge + ",audio_privilege=" + audio_privilege);
		// Album fee types with a nonzero privilege are judged by those flag bits. Every other case
		// falls back to the item's own free-for-ad test, so an item that passes it ends as true
		// here and as fee value 1.
		if (BelriVikUtils.isAlbumType(feeCode) && audio_privilege > 0) {
			isFeeValue = BelriVikUtils.isNoFeeFlags(audio_privilege);
		} else isFeeValue = !audioFeeParams.isFreeForAd();
		// Returns the inverse of isFeeValue, so true means the chosen rule did not mark the item
		// as a fee item.
		return !isFeeValue;
	}

	/**
	 * 启用开关
	 */
	public static boolean isSwitchOpen(){
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 390163420309025L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// The result is computed once and stored in GlobalVariableAccess. Later calls read the
		// stored 1 or -1, and this method never overwrites a nonzero value, so a config change is
		// not seen while the stored value stays nonzero.
		GlobalVariableAccess instance = GlobalVariableAccess.getInstance();
		// 缓存的开关值：0 未初始化，1 开启，-1 关闭
		int switchValue = instance.getInt(249, 0);
		if(DebugLog.isDebug && switchValue==0){
            DebugLog.logDebugPair("PatchAdFeeKg12Utils","isSwitchOpen switchValue:" + switchValue + ",processName:" + AppState.getProcessName());
        }
		if(switchValue == 0){
			switchValue = isAdConfigOpen() ? 1 :-1;
			GlobalVariableAccess.getInstance().setInt(249, switchValue);
		}

		return switchValue > 0 ;

	}

	private static boolean isAdConfigOpen() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 390159125341728L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// The config key defaults to true, so when it is unset the switch opens.
		return ConfigManager2.getInstance().getBoolean(KGConfigKeys.pasterWhitelistEnable, true);
	}

	/**
	 * 判断音频权限是否完整
	 */
	public static boolean isPrivilegeComplete( KGTalleRel wrapper) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, null, 390180600178213L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// Builds the set of charge bits that must be present. Below 16, only bit 1 (2) is
		// required, and only when the standard hash exists. From 16 upward, bit 5 (32) and bit 9
		// (512) are also required for each other hash that exists. Example: charge 34 with the
		// first two hashes set needs mask 34, and 34 & 34 == 34 gives true. If the third hash is
		// also set, the mask becomes 546 and the check fails.
		int bit = wrapper.getCharge2() < 16 ? (TextUtils.isEmpty(wrapper
				.getHashValue2()) ? 0 : (1 << 1)) : ((TextUtils
				.isEmpty(wrapper.getHashValue2()) ? 0 : (1 << 1))
				| (TextUtils.isEmpty(wrapper.getHash3202()) ? 0 : (1 << 5)) | (TextUtils
				.isEmpty(wrapper.getSqHash2()) ? 0 : (1 << 9)));
		// A charge of 0 or below never counts as complete. With no hashes the mask is 0, so any
		// positive charge passes.
		return wrapper.getCharge2() > 0
				&& (wrapper.getCharge2() & bit) == bit;
	}

}
