/*
 * Static helpers for the fee logic of songs and tracks. They test the bit masks of fee goods,
 * charge values and pay flags. They turn fee-query goods into KGSong objects, and they build
 * FeeGoodsItem parameters for fee requests from files, songs, wrappers and music. Most methods
 * first offer their arguments to SwordProxy whenever SwordSwitches.switches4 is non-null, and they
 * return the proxy's result if it reports isSupported; only otherwise does the local code below
 * run. Many predicates build on one another: the free-trial, coin-free and coin-buy checks all
 * start from isPaidEntity, and isNormalDownloadable chains several of them. lastClickTime and
 * lastOperateTime are static time stamps that the tap and operation debounce checks share. Song
 * filtering goes to ProbabilityCalculator and file lookups go to KGFileDao.
 */
package com.zaltatro.framework.valrenix;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.eq.audiopolicy.PolicyChecker;
import com.zaltatro.android.common.entity.DownloadTask;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.useraccount.vippage.FeeFunctionConfigUtils;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.database.DownloadTaskDao;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.feesmgr.FeeManager;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.mymusic.DownloadSwitches;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.valrenix.mediastore.protocl.FeeQueryProtocol;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.calredex.info.FeeInfo;
import app.lbook.util.VipFeeChecker;
import app.mediastore.FeeGoods;
import app.mediastore.FeeGoodsItem;
import app.mediastore.ParamsBuilder;
import app.mediastore.SourceTag;
import app.belrivik.VipPopupHelper;
import app.belrivik.LocalBelriVikUtils;
import app.belrivik.BelriVikChecker;
import app.realtime.ConfigManager2;
import app.task2.LoadableHolder;
import app.user.CommonEnvManager;

public class BelriVikUtils {
	/**
	 * Holds the SystemClock.elapsedRealtime value of the last click that isFastDoubleClick
	 * accepted. It is read and written only under the class lock, and it starts at 0.
	 */
	private static long lastClickTime;
	/**
	 * Holds the elapsedRealtime of the last operation. It is public and is assigned outside these
	 * methods; isRecentOperation only reads it.
	 */
	public static long lastOperateTime;

	public static boolean isZeroPair(@IntRange(from = Integer.MIN_VALUE) int a, @IntRange(from = Integer.MIN_VALUE) int b) {
		// Every proxied method opens with this guard. When the switch holder is non-null and the
		// proxy reports isSupported, its result replaces the whole local computation, so an edit
		// below has no effect for that call.
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy2Arg(a, b, null, 377450316923425L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// True only when both values are exactly zero; for example (0, 1) gives false.
		return (a == 0) && (b == 0);
	}

	public static boolean isFlagBit4(int flag) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(Integer.valueOf(flag), null, 377699425030179L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// Masking with 0x4 yields only 4 or 0, so "> 0" also holds for negative flags and gives
		// the same answer as hasFlag4; for example, 6 gives true and 3 gives false.
		return (flag & 0x4) > 0;
	}

	public static boolean hasFlag2Only(@IntRange(from = Integer.MIN_VALUE) int flag) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(Integer.valueOf(flag), null, 377385892412962L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// The sign of flag is not tested, so unlike hasFlag2 a negative value with bit 0x2 set,
		// such as -2, still gives true.
		return (flag & 0x2) > 0;
	}

	public static boolean hasFlag4(@IntRange(from = Integer.MIN_VALUE) int flag) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(Integer.valueOf(flag), null, 377519036401185L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		return (flag & 0x4) == 0x4;
	}

	public static boolean hasBit1(@IntRange(from = Integer.MIN_VALUE) int flag) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(Integer.valueOf(flag), null, 377420252151842L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// Reads only the lowest bit, so any odd value, negative ones included, gives true.
		return (flag & 0x1) > 0;
	}

	public static boolean hasAnyPayBit(@IntRange(from = Integer.MIN_VALUE) int flag) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(Integer.valueOf(flag), null, 377407367249447L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// Amounts to (flag & 0x7) != 0: bit 0x1, or either VIP bit 0x2 or 0x4 from hasVipBits. For
		// example, 8 gives false and 5 gives true.
		return hasBit1(flag) || hasVipBits(flag);
	}

	public static boolean hasFlag2(int flag) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(Integer.valueOf(flag), null, 377476086727207L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// Requires a positive flag as well, so -2, whose 0x2 bit is set, gives false here while
		// hasBit2Flag(-2) gives true.
		return (flag > 0) && ((flag & 0x2) == 0x2);
	}

	public static boolean hasFlag128(int flag) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(Integer.valueOf(flag), null, 377716604899367L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// Bit 0x80 only; the mask result is 128 or 0, so the sign of flag does not matter.
		return (flag & 0x80) > 0;
	}

	public static boolean hasFlagEight(@IntRange(from = Integer.MIN_VALUE) int flag) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(Integer.valueOf(flag), null, 377527626335779L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// Bit 0x8; this is the same test as hasFlagBit8, on an annotated parameter.
		return (flag & 0x8) == 0x8;
	}

	public static boolean hasBit2Flag(@IntRange(from = Integer.MIN_VALUE) int flag) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(Integer.valueOf(flag), null, 377501856531493L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		return (flag & 0x2) == 0x2;
	}

	public static boolean isPositive(@IntRange(from = Integer.MIN_VALUE) int a) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(Integer.valueOf(a), null, 377437432021030L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// Zero and negative values give false.
		return a > 0;
	}

	public static boolean hasFlag128Param(MusicTransParamEnenty data) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(data, null, 377708014964773L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// A null param gives false. Otherwise the 0x80 bit of the display mask decides, which is
		// the display-side twin of hasFlag128.
		return (data != null) && ((data.getDisplay() & 0x80) > 0);
	}

	public static boolean isCoinFreeEntity(FeeGoods data) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(data, null, 377321467902499L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// data must be non-null because isPaidEntity dereferences it. The result needs fee-mask
		// bit 0x4 plus extra-flag bit 0x1, which is the same test as isFreeTrialEntity.
		if (isPaidEntity(data)) {
			return (data.getExtraFlags() & 0x1) > 0;
		}
		return false;
	}

	public static String formatNumber(float n, int mDigits) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy2Arg(n, Integer.valueOf(mDigits), null, 377579165943847L);
			if (r.isSupported)
				return (String) r.result;
		}
		// NumberFormat.getNumberInstance follows the default locale, so grouping and decimal signs
		// vary by locale. The minimum fraction digits stay at their default, so trailing zeros are
		// dropped; in a US locale, 1234.5 with 2 digits gives "1,234.5".
		NumberFormat format = NumberFormat.getNumberInstance();
		format.setMaximumFractionDigits(mDigits);
		return format.format(n);
	}

	public static String formatFloatSmart(float n) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(n, null, 377583460911648L);
			if (r.isSupported)
				return (String) r.result;
		}
		// Takes the hundredths of n as a truncated int: 3.25 gives 325 % 100 = 25, so "3.25" is
		// returned, while 3.0 and 3.004 give 0 and format as "3". A negative n gives a
		// non-positive remainder, so it always takes the whole-number branch.
		int nTmp = (int) (n * 100f % 100);
		if (nTmp > 0) {
			return formatNumber(n, 2);
		} else {
			return formatNumber(n, 0);
		}
	}

	public static boolean isFreeWithFlag(@IntRange(from = Integer.MIN_VALUE) int mFeeMask,
			@IntRange(from = Integer.MIN_VALUE) int flag) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy2Arg(mFeeMask, Integer.valueOf(flag), null, 377325762869796L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// Needs fee-mask bit 0x4 (hasFlag4) and bit 0x1 of the second flag; for example, (4, 1)
		// gives true and (4, 2) gives false.
		return hasFlag4(mFeeMask) && ((flag & 0x1) > 0);
	}

	public static boolean isPaidEntity(FeeGoods mData) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(mData, null, 377514741433888L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// mData must be non-null here and in every other FeeGoods check that reads it without a
		// test. Only isFreeEntity, hasFreeFlagEntity, isAlbumEntity and isNormalDownloadable accept
		// null.
		return (mData.getFeeMask() & 0x4) == 0x4;
	}

	public static boolean hasFlag2Entity(FeeGoods mData) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(mData, null, 377497561564196L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// Fee-mask bit 0x2 only; mData must be non-null.
		return (mData.getFeeMask() & 0x2) == 0x2;
	}

	public static boolean isBit1Set(int charge) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(charge, null, 377488971629602L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// Checks the lowest bit of each of the three low nibbles, 0x1, 0x10 and 0x100, on a
		// positive charge. For example, 0x10 gives true and 0x2 gives false, because 0x2-family
		// bits are not read here.
		return charge > 0 && ((charge & 0x1) == 0x1 || (charge & 0x10) == 0x10 || (charge & 0x100) == 0x100);
	}

	public static LinkedHashMap<String, DownloadTask> getDownloadTasksByQuality(Collection<KGSong> songs, int quality) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy2Arg(songs, quality, null, 377622115617825L);
			if (r.isSupported)
				return (LinkedHashMap<String, DownloadTask>) r.result;
		}
		// An empty or null input returns null rather than an empty map, so callers must handle
		// both null and an empty result.
		if (songs == null || songs.size() == 0)
			return null;
		// Songs with a positive mix id are looked up by mix id and the rest by hash; null entries
		// are skipped. In the combined list the mix-id tasks come first.
		ArrayList<KGSong> erhSongs = new ArrayList();
		ArrayList<KGSong> hashSongs = new ArrayList();
		for (KGSong song : songs) {
			if (song != null) {
				if (song.getMixId() > 0) {
					erhSongs.add(song);
				} else {
					hashSongs.add(song);
				}
			}
		}
		List dltasks = new ArrayList<>();
		if (erhSongs.size() > 0) {
			dltasks.addAll(DownloadTaskDao.getTasksBySongMixIds(erhSongs));
		}
		if (hashSongs.size() > 0) {
			dltasks.addAll(DownloadTaskDao.getTasksBySongHashes(hashSongs));
		}
		LinkedHashMap<String, DownloadTask> downloading = new LinkedHashMap();
		if (dltasks.size() > 0) {
			DownloadTask dt;
			for (int i = 0; i < dltasks.size(); i++) {
				dt = (DownloadTask) dltasks.get(i);
				// Keeps only tasks whose quality code compares equal to the requested quality.
				// Tasks at other qualities and null tasks are dropped.
				if ((dt == null) || AudioQuality.compare(dt.getQualityCode(), quality) != 0)
					continue;
				// The key is the file id as a string when it is positive, and the download key
				// otherwise. A later task with the same key replaces the value but keeps the first
				// insertion position in the LinkedHashMap.
				if (dt.getFileId() > 0) {
					downloading.put(String.valueOf(dt.getFileId()), dt);
				} else {
					downloading.put(dt.getDownloadKey(), dt);
				}
			}
		}
		return downloading;
	}

	public static boolean isFreeTrialEntity(FeeGoods mData) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(mData, null, 377330057837093L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// Fee-mask bit 0x4 plus extra-flag bit 0x1; mData must be non-null.
		if (isPaidEntity(mData)) {
			return (mData.getExtraFlags() & 0x1) > 0;
		}
		return false;
	}

	public static boolean isActiveFreeTrialEntity(FeeGoods mData) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(mData, null, 377360122608676L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// Same as isFreeTrialEntity, but fee status must also be 1 (isFeeStatusOn) before the
		// extra flag is read.
		if (isPaidEntity(mData) && isFeeStatusOn(mData)) {
			return (mData.getExtraFlags() & 0x1) > 0;
		}
		return false;
	}

	public static boolean canBuyWithCoinEntity(FeeGoods mData) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(mData, null, 377338647771687L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		boolean enableFee4CoinBuy = FeeFunctionConfigUtils.isVipSwitchOn("enableFee4CoinBuy");
		if (!enableFee4CoinBuy && VipPopupHelper.hasCopyrightFlag(mData.getRightsFlag())) {
			return false;
		}

		if (isPaidEntity(mData)) {
			// Coin buying then needs fee-mask bit 0x4 and extra-flag bit 0x2.
			return (mData.getExtraFlags() & 0x2) > 0;
		}
		return false;

	}

	public static boolean hasVipTrialFlag(final FeeGoods feeGoods) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(feeGoods, null, 377342942739488L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		boolean enableFee4CoinBuy = FeeFunctionConfigUtils.isVipSwitchOn("enableFee4CoinBuy");
		if (!enableFee4CoinBuy && VipPopupHelper.hasCopyrightFlag(feeGoods.getRightsFlag())) {
			return false;
		}

		if (hasFreeFlagEntity(feeGoods)) {
			return (feeGoods.getTransParam() != null && (feeGoods.getTransParam().getBuyFlags() & 0x2) > 0);
		}
		return false;
	}

	public static boolean isThreeSpecial(int so, int payFlags) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy2Arg(so, Integer.valueOf(payFlags), null, 377682245160487L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// so needs bit 0x20, and payFlags must equal 3 exactly, not merely contain it, so a
		// payFlags of 7 gives false.
		return (so & 0x20) > 0 && (payFlags == 3);
	}

	public static boolean isChargeComplete(KGMusic music) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(music, null, 377480381695008L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		int charge = music.getCharge();
		int expected = 0;
		// A positive charge of 16 or more has a bit above the lowest nibble, which switches on the
		// three-quality check.
		boolean isUseHQChargeLogic = charge >= 16;
		if (!isUseHQChargeLogic) {
			// For each hash the song has, the expected mask gets that quality's 0x2-family bit:
			// 0x2 for standard, and, in the HQ branch, also 0x20 for 320 and 0x200 for SQ.
			expected = TextUtils.isEmpty(music.getHashValue()) ? expected : expected | 0x2;
		} else {
			expected = TextUtils.isEmpty(music.getHashValue()) ? expected : expected | 0x2;
			expected = TextUtils.isEmpty(music.getHash320()) ? expected : expected | 0x20;
			expected = TextUtils.isEmpty(music.getSqHash()) ? expected : expected | 0x200;
		}
		// All expected bits must be present in a positive charge. Example: with all three hashes,
		// charge 0x22 expects 0x222 and gives false; without the SQ hash it expects 0x22 and gives
		// true. With no hashes the expected mask is 0, so any positive charge passes.
		return (charge > 0 && (charge & expected) == expected);
	}

	public static boolean isChargeLow(KGMusic music) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(music, null, 377484676662305L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// The complete mask collects the 0x1-family bit (0x1, 0x10, 0x100) of each hash present,
		// which is the set isBit1Set tests.
		int complete = 0;
		complete = TextUtils.isEmpty(music.getHashValue()) ? complete : complete | 0x1;
		complete = TextUtils.isEmpty(music.getHash320()) ? complete : complete | 0x10;
		complete = TextUtils.isEmpty(music.getSqHash()) ? complete : complete | 0x100;

		int expected = 0;
		int charge = music.getCharge();
		boolean isUseHQChargeLogic = charge >= 16;
		if (!isUseHQChargeLogic) {
			expected = TextUtils.isEmpty(music.getHashValue()) ? expected : expected | 0x2;
		} else {
			expected = TextUtils.isEmpty(music.getHashValue()) ? expected : expected | 0x2;
			expected = TextUtils.isEmpty(music.getHash320()) ? expected : expected | 0x20;
			expected = TextUtils.isEmpty(music.getSqHash()) ? expected : expected | 0x200;
		}
		// Low means a non-positive charge, or a charge that misses some expected 0x2-family bit
		// and also has no complete bit. Example with only a standard hash: charge 0x4 gives true,
		// while charge 0x1 gives false because bit 0x1 is in the complete mask.
		return (charge <= 0 || (((charge & expected) != expected) && ((charge & complete) <= 0)));
	}

	/** Fee type of a song that must be paid for to be listened to (guess: distinct values, the real ones unknown). */
	public static final int FEE_TYPE_LISTEN_FEE = 1;
	/** Fee type of a song that may not be listened to at all. */
	public static final int FEE_TYPE_LISTEN_FORBIDDEN = 2;

	public static boolean isMusicListenFee(int feeType) {
		return feeType == FEE_TYPE_LISTEN_FEE;
	}

	public static boolean isMusicListenForbidden(int feeType) {
		return feeType == FEE_TYPE_LISTEN_FORBIDDEN;
	}

	public static boolean isNoFeeFlags(int so) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(so, null, 377471791759910L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// No fee when so is non-positive, or when it lacks bit 0x2 and all of 0x1, 0x10 and 0x100.
		// For example, 0x20 gives true and 0x10 gives false; bits 0x20 and 0x200 alone never count
		// here.
		return (so <= 0 || ((so & 0x2) != 0x2 && (so & 0x111) <= 0));
	}

	public static boolean isPayableType(int so) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(so, null, 377570576009253L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// Needs both a VIP-type bit (0x4, 0x40 or 0x400) and a 0x1-family bit; for example, 0x5
		// gives true and 0x4 gives false.
		return isVipTypeFlag(so) && isBit1Set(so);
	}

	public static boolean isVipTypeFlag(int so) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(so, null, 377566281041956L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// so must be positive and carry at least one of 0x4, 0x40 and 0x400, the 0x4 bit of each
		// low nibble.
		return so > 0 && ((so & 0x4) == 0x4 || (so & 0x40) == 0x40 || (so & 0x400) == 0x400);
	}

	public static boolean hasFlag4Entity(FeeGoods mData) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(mData, null, 377364417575973L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// Extra-flag bit 0x4; mData must be non-null.
		return (mData.getExtraFlags() & 0x4) > 0;
	}

	public static boolean isLowLevel(FeeGoods mData) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(mData, null, 377424547119139L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// Pay flags of 1 or less, negatives included, together with a price of exactly 0.
		return mData.getPayFlags() <= 1 && mData.getPrice() == 0;
	}

	public static boolean isOnlyFee(FeeGoods mData) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(mData, null, 377441726988327L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// Stricter than isLowLevel: pay flags must be exactly 1, the price 0, and the free count
		// positive.
		return mData.getPayFlags() == 1 && mData.getPrice() == 0 && mData.getFreeCount() > 0;
	}

	public static boolean isBit8Entity(FeeGoods mData) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(mData, null, 377523331368482L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// Fee-mask bit 0x8, which isNormalDownloadable excludes and isBelriVikEnabled accepts only
		// for isUnicomUser users.
		return (mData.getFeeMask() & 0x8) == 0x8;
	}

	/**
	 * Fee music: goods carrying the fee flags (18 or 8) that are neither a VIP trial nor a reward
	 * song, as LocalBelriVikUtils.isFeeMusicPlayable decides it.
	 */
	public static boolean isFeeMusic(FeeGoods goods) {
		// There is no proxy guard here; the result comes straight from LocalBelriVikUtils.
		return app.belrivik.LocalBelriVikUtils.isFeeMusicPlayable(goods);
	}

	public static boolean hasFeeFlag(FeeGoods mData) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(mData, null, 377665065291299L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// Tests bit 0x2 of the price value and returns true when it is clear; a price of 0 or 5
		// gives true, and 2 or 3 gives false.
		return (mData.getPrice() & 0x2) == 0;
	}

	public static boolean hasFeeAmount(FeeGoods mData) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(mData, null, 377433137053733L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// The free count must be positive; isFreeEntity treats zero or less as free.
		return mData.getFreeCount() > 0;
	}

	public static boolean isFreeOrVipEntity(FeeGoods mData) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(mData, null, 377403072282150L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// Combines pay-flag bit 0x1 with the VIP bits 0x2 and 0x4, so it equals (payFlags & 0x7)
		// != 0.
		return hasPayBit1Entity(mData) || hasVipFlag(mData);
	}

	public static boolean hasPayBit1Entity(FeeGoods mData) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(mData, null, 377415957184545L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		return (mData.getPayFlags() & 0x1) > 0;
	}

	public static boolean hasVipFlag(FeeGoods mData) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(mData, null, 377373007510567L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// Either pay-flag bit 0x2 or 0x4 counts; this is the FeeGoods form of hasVipBits.
		return (mData.getPayFlags() & 0x6) > 0;
	}

	/** The track authorization granted the requested quality: auth status 1 (as the fee queries read status 1 = success); any other status is no privilege. */
	public static boolean hasQualityFeePrivilege(int status) {
		return status == 1;
	}

	/** The user bought these goods: the fee query reported buy status 1 (as LimitedMusicCache reads it). */
	public static boolean isPurchasedGoods(FeeGoods mData) {
		return mData != null && mData.getBuyStatus() == 1;
	}

	public static boolean isFreeEntity(FeeGoods mData) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(mData, null, 377446021956128L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// A null mData gives false here instead of throwing.
		if (mData == null)
			return false;
		// Free when the free count is zero or less, or when pay flags and fee mask are both 0.
		// Example: free count 3 with pay flags 0 and fee mask 0 gives true, and free count 3 with
		// pay flags 1 gives false.
		return !hasFeeAmount(mData) || (0 == mData.getPayFlags() && 0 == mData.getFeeMask());
	}

	public static boolean hasFreeFlagEntity(FeeGoods mData) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(mData, null, 377390187380259L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// A null mData gives false; otherwise pay-flag bit 0x4 decides.
		return mData != null && (mData.getPayFlags() & 0x4) > 0;
	}

	public static boolean isCategoryExtraEntity(FeeGoods mData) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(mData, null, 377398777314853L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// Category must equal 1 exactly, and any non-zero extra flags count.
		return mData.getCategory() == 1 && mData.getExtraFlags() != 0;
	}

	public static boolean isPaidRequired(final FeeGoods feeGoods) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(feeGoods, null, 377334352804390L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// True for any of three cases: a free trial (fee-mask 0x4 with extra 0x1), fee-mask 0x8,
		// or pay-flag 0x2. feeGoods must be non-null.
		return BelriVikUtils.isFreeTrialEntity(feeGoods) || BelriVikUtils.isBit8Entity(feeGoods) || BelriVikUtils.hasLevelFlag2(feeGoods);
	}

	public static boolean hasLevelFlag2(FeeGoods mData) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(mData, null, 377381597445665L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// Pay-flag bit 0x2 alone, which is one half of hasVipFlag.
		return (mData.getPayFlags() & 0x2) > 0;
	}

	public static boolean isAlbumType(String type) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(type, null, 377312877967905L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// A case-insensitive match, so "Album" also passes; null gives false because
		// equalsIgnoreCase rejects null.
		return "album".equalsIgnoreCase(type);
	}

	public static boolean isAlbumEntity(FeeGoods mData) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(mData, null, 377308583000608L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		if (mData == null) {
			return false;
		}
		// Same match as isAlbumType, applied to the goods' type, after the null guard.
		return "album".equalsIgnoreCase(mData.getType());
	}

	public static boolean hasSpecialFeeBit(@IntRange(from = Integer.MIN_VALUE) int a) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(Integer.valueOf(a), null, 377841158952996L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// Non-positive values are rejected first, so a negative value never passes even with these
		// bits set.
		if (a <= 0)
			return false;
		// Checks the 0x2-family bit of each quality nibble (0x2, 0x20, 0x200), the same bits
		// isChargeComplete expects.
		if (((a & 0x2) == 0x2) || ((a & 0x20) == 0x20) || ((a & 0x200) == 0x200)) {
			return true;
		}
		return false;
	}

	public static boolean hasVipBits(@IntRange(from = Integer.MIN_VALUE) int a) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(Integer.valueOf(a), null, 377377302478368L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// The same mask as hasVipFlag, 0x6, applied to a raw int.
		int levelFlag = 0x6;
		return (a & levelFlag) > 0;
	}

	// Stores the price of the item into the slot of its quality: 0 low/standard, 1 highest, 2 super
	public static int[] fillQualityBitrates(final int[] qualityPrices, FeeGoods feeGoods) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy2Arg(qualityPrices, feeGoods, null, 377252748424739L);
			if (r.isSupported)
				return (int[]) r.result;
		}
		// Codes 1 and 2 share slot 0, so whichever item comes later overwrites the other; other
		// codes leave the array unchanged. The array needs at least three slots and is returned as
		// passed, so calls can be chained.
		final int quality = feeGoods.getQualityCode();
		switch (quality) {
		case 1:
		case 2:
			qualityPrices[0] = feeGoods.getPrice();
			break;
		case 4:
			qualityPrices[1] = feeGoods.getPrice();
			break;
		case 5:
			qualityPrices[2] = feeGoods.getPrice();
		}
		return qualityPrices;
	}

	public static AudioQuality qualityFromCode(int code) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(code, null, 377463201825316L);
			if (r.isSupported)
				return (AudioQuality) r.result;
		}
		// Codes 3 and any unlisted code map to QUALITY_NONE, and only 1, 2, 4 and 5 have a quality
		// here.
		switch (code) {
		case 1:
			return AudioQuality.QUALITY_LOW;
		case 2:
			return AudioQuality.QUALITY_STANDARD;
		case 4:
			return AudioQuality.QUALITY_HIGHEST;
		case 5:
			return AudioQuality.QUALITY_SUPER;
		default:
			return AudioQuality.QUALITY_NONE;
		}
	}

	public static int toQualityCode(AudioQuality quality) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(quality, null, 377467496792613L);
			if (r.isSupported)
				return (int) r.result;
		}
		// Switching on a null enum throws NullPointerException. QUALITY_STANDARD and every
		// unlisted value, QUALITY_NONE included, fall to 2, so
		// qualityFromCode(toQualityCode(QUALITY_NONE)) returns QUALITY_STANDARD.
		switch (quality) {
		case QUALITY_LOW:
			return 1;
		case QUALITY_HIGHEST:
			return 4;
		case QUALITY_SUPER:
			return 5;
		case QUALITY_HIFI_HIGH:
			return 6;
		case QUALITY_HIFI_SUPER:
			return 7;
		case QUALITY_DOLBY:
			return 10;
		case QUALITY_VIPER:
			return 100;
		case QUALITY_VIPER_MASTERTAPE:
			return 101;
		case QUALITY_VIPER_CLEAR:
			return 102;
		case QUALITY_VIPER_HIFI:
			return 103;
		default:
			return 2;
		}
	}

	public static KGSong fillSongFromEntity(final FeeGoods entity, final String platformHash, final int module,
			final KGSong converted) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy4Arg(entity, platformHash, Integer.valueOf(module), converted, null, 377239863522848L);
			if (r.isSupported)
				return (KGSong) r.result;
		}
		// The passed song is filled in place and returned. A null entity returns it unchanged, and
		// converted must be non-null when entity is not.
		KGSong song = converted;
		if (entity != null) {
			// The mp3 extension is only a default; the extra info suffix replaces it below when
			// extra info exists.
			song.setExtName("mp3");
			song.setPinyinSinger(StringUtils2.toPinyin(entity.getSingerName()));
			// The entity's own hash and size go into the slot of its quality code before its
			// related goods are applied.
			song = applyQualityPrice(song, entity);
			song.setQuality(entity.getQuality());
			song.setSourceType(module);
			song.setFeeStatus(1);
			song.setQualityType(qualityFromCode(entity.getQualityCode()).getType());
			song.setFileName(song.getDisplayName());
			song.setAlbumId(entity.getAlbumId());
			// Each non-null related item sets the hash and size of its quality slot and records
			// its price. Singer pinyin and file name end up taken from the last item. Prices are
			// handed to setBitrates in slot order (low/standard, highest, super), and slots with
			// no item stay 0.
			if (entity.getRelatedGoods() != null && entity.getRelatedGoods().size() > 0) {
				List<FeeGoods> subItems = entity.getRelatedGoods();
				int[] qualityPrices = new int[3];
				for (FeeGoods item : subItems) {
					if (item != null) {
						song = applyQualityPrice(song, item);
						qualityPrices = fillQualityBitrates(qualityPrices, item);
						song.setPinyinSinger(StringUtils2.toPinyin(item.getSingerName()));
						song.setFileName(song.getDisplayName());
					}
				}
				song.setBitrates(qualityPrices[0], qualityPrices[1], qualityPrices[2]);
			}
			song.setSourceFlag(entity.getSourceFlag());
			if (entity.getExtraInfo() != null) {
				// Extra info overrides the hash, size info and extension, and it runs after the
				// quality hashes are set.
				song.setHash(entity.getExtraInfo().getFileHash());
				song.setSizeInfo(entity.getExtraInfo().getSizeInfo());
				song.setExtName(entity.getExtraInfo().getSuffix());
			}
			// When no standard hash was filled but an SQ hash exists, the entity hash becomes the
			// standard hash.
			if (TextUtils.isEmpty(song.getHashValue()) && !TextUtils.isEmpty(song.getSqHash())) {
				song.setHashValue(entity.getHash());
				// Estimates the m4a size at 32 kbps from the duration in ms: 240000 ms gives 240 *
				// 32000 / 8 = 960000. The duration is divided by 1000 in integer arithmetic first,
				// so a partial second is dropped.
				song.setM4aFileSize((int) song.getDuration() / 1000 * 32000 / 8);
				if (entity.getExtraInfo() != null) {
					song.setFileSize(entity.getExtraInfo().getBitrateInfo());
				}
			}
			// The type name is set only when the entity's type is non-empty, so an existing name
			// is kept otherwise.
			if (!TextUtils.isEmpty(entity.getType())) {
				song.setTypeName(entity.getType());
			}
			song.setFeeMask(entity.getFeeMask());
			song.setExtraFlags(entity.getExtraFlags());
			song.setSampleRate(entity.getSampleRate());
			song.setServerTime(SystemUtils.getServerTime());
			song.setMixId(entity.getMixId());
			song.setMusicTransParamEnenty(entity.getTransParam());
		}
		return song;
	}

	public static KGSong buildSongFromEntity(final FeeGoods data, final String platformHash, final int module) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy3Arg(data, platformHash, Integer.valueOf(module), null, 377235568555047L);
			if (r.isSupported)
				return (KGSong) r.result;
		}
		// A fresh song built from platformHash is passed as the target, so this method never
		// returns the caller's own object.
		KGSong converted = new KGSong(platformHash);
		return fillSongFromEntity(data, platformHash, module, converted);
	}

	public static KGSong applyQualityPrice(KGSong song, FeeGoods item) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy2Arg(song, item, null, 377248453457442L);
			if (r.isSupported)
				return (KGSong) r.result;
		}
		// Quality codes 1, 2, 4 and 5 go to the m4a, standard, high and super hash fields; any
		// other code leaves the song unchanged.
		switch (item.getQualityCode()) {
		case 1:
			song.setM4aHash(item.getHash());
			break;
		case 4:
			song.setHashHigh(item.getHash());
			break;
		case 2:
			song.setHashValue(item.getHash());
			break;
		case 5:
			song.setHashSuper(item.getHash());
			break;
		}
		// The sizes use the same code-to-field mapping and are set only when extra info is
		// present.
		if (item.getExtraInfo() != null) {
			switch (item.getQualityCode()) {
			case 1:
				song.setM4aFileSize(item.getExtraInfo().getBitrateInfo());
				break;
			case 4:
				song.setHighFileSize(item.getExtraInfo().getBitrateInfo());
				break;
			case 2:
				song.setFileSize(item.getExtraInfo().getBitrateInfo());
				break;
			case 5:
				song.setSuperFileSize(item.getExtraInfo().getBitrateInfo());
				break;
			}
		}
		return song;
	}

	public static HashMap<String, Boolean> getFeeMarkedHashes(List<LoadableHolder<KGSong>> mLodableInfos) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(mLodableInfos, null, 377635000519716L);
			if (r.isSupported)
				return (HashMap) r.result;
		}
		// Collects the standard hashes of songs that still need a fee, each mapped to true; the
		// result is empty, never null, when nothing matches.
		HashMap<String, Boolean> mapLoadedSongsHashes = new HashMap();
		if (mLodableInfos != null && mLodableInfos.size() >= 1) {
			for (LoadableHolder<KGSong> song : mLodableInfos) {
				if (song != null && song.getObserver() != null) {
					// For audiobook programs, the global fee-mode switch is not consulted.
					// Position 1 is excluded, and the song must lack a value or a 320 hash.
					if (AudiobookPayUtils.isAudiobookProgram(song.getObserver())) {
						if (LocalBelriVikUtils.isMusicNeedFee(song.getObserver()) && song.getPosition() != 1
								&& (song.getValue() == null
										|| TextUtils.isEmpty(song.getValue().getHash320()))) {
							mapLoadedSongsHashes.put(song.getValue().getHashValue(), true);
							continue;
						}
					} else if (LocalBelriVikUtils.isFeeModeEnabled() && LocalBelriVikUtils.isMusicNeedFee(song.getObserver())
							&& (song.getValue() == null
									|| (TextUtils.isEmpty(song.getValue().getHash320()) && !song.isLoaded()))) {
						mapLoadedSongsHashes.put(song.getValue().getHashValue(), true);
						continue;
					}
				}
			}
		}
		return mapLoadedSongsHashes;
	}

	public static Collection<KGSong> filterSongsDefault(Collection<KGSong> selected,
			int mode, final List<LoadableHolder<KGSong>> mHashList,
			boolean isAddSongs) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy4Arg(selected, mode, mHashList, Boolean.valueOf(isAddSongs), null, 377643590454310L);
			if (r.isSupported)
				return (Collection<KGSong>) r.result;
		}
		// Delegates to ProbabilityCalculator with its default filter.
		return ProbabilityCalculator.filterSongs(selected, mode, mHashList, isAddSongs);
	}

	public static Collection<KGSong> filterSongsWithOption(Collection<KGSong> selected,
			int mode, final List<LoadableHolder<KGSong>> mHashList,
			boolean isAddSongs) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy4Arg(selected, mode, mHashList, Boolean.valueOf(isAddSongs), null, 377647885421607L);
			if (r.isSupported)
				return (Collection<KGSong>) r.result;
		}
		// The detailed filter is called with its last option fixed to true, which is all that
		// differs from filterSongsDefault.
		return ProbabilityCalculator.filterSongsDetailed(selected, mode, mHashList, isAddSongs, true);
	}

	public static boolean isNotFlag8(int payFlag) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(payFlag, null, 377531921303076L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// Not the inverse of hasFlagBit8 for negative values: -8 has bit 0x8 set, yet both methods
		// return true for it, because a non-positive payFlag counts as lacking the flag here.
		return payFlag <= 0 || (payFlag & 0x08) != 0x08;
	}

	public static int containsKeyFlag(final Map<String, Boolean> mapDowloadHashes, final String downloadKey) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy2Arg(mapDowloadHashes, downloadKey, null, 377630705552419L);
			if (r.isSupported)
				return (int) r.result;
		}
		// Returns 1 or 0 rather than a boolean; a null map gives 0.
		if (mapDowloadHashes != null && mapDowloadHashes.containsKey(downloadKey)) {
			return 1;
		}
		return 0;
	}

	public static boolean hasFlagBit8(int payFlag) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(payFlag, null, 377506151498790L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		return (payFlag & 0x08) == 0x08;
	}

	public static boolean isNormalDownloadable(final FeeGoods entity) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(entity, null, 377351532674082L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// A null entity gives false before any other check runs.
		if (entity == null)
			return false;
		// The checks run in order and stop at the first failure. canBuyWithCoinEntity needs
		// extra-flag bit 0x2 and isCoinFreeEntity reads extra bit 0x1, both on fee-mask 0x4, so
		// passing needs 0x2 set with 0x1 clear and no pay-flag bit 0x1, 0x2 or 0x4.
		return !isFreeOrVipEntity(entity) && !isBit8Entity(entity) && !VipFeeChecker.isPaidTrack(entity)
				&& canBuyWithCoinEntity(entity) && !VipPopupHelper.isFailProcessPay(entity.getFeeMask())
				&& !isCoinFreeEntity(entity);
	}

	public static boolean isUserCenterOn() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy0Arg(null, 377609230715430L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// The userCenter config value must be exactly 1.
		return ConfigManager2.getInstance().getInt(KGConfigKeys.userCenter) == 1;
	}

	public static boolean isFeeStatusOn(FeeGoods mData) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(mData, null, 377368712543270L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// Status 1 is the only active value; isActiveFreeTrialEntity builds on it.
		return mData.getStatus() == 1;
	}

	public static boolean isFastDoubleClick() {
		// The check and the update both run under the class lock, so concurrent taps cannot both
		// read the old time stamp and pass.
		synchronized (BelriVikUtils.class) {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult r = SwordProxy.proxy0Arg(null, 377617820650528L);
				if (r.isSupported)
					return (boolean) r.result;
			}
			long millis = SystemClock.elapsedRealtime();
			final long timeD = millis - lastClickTime;
			// A click within 1500 ms of the last accepted one is rejected without moving the
			// stamp, so the window is measured from the first accepted click and does not slide.
			// Because the stamp starts at 0, calls within 1.5 s of boot also count as fast.
			if (Math.abs(timeD) < 1500L) {
				if (DebugLog.debugEnabled) {
					DebugLog.logErrorPair("valrenix", "isFastDoubleClick");
				}
				return true;
			}
			lastClickTime = millis;
		}
		return false;
	}

	public static Collection<KGSong> filterSongs(Collection<KGSong> selected, int mode,
			final List<LoadableHolder<KGSong>> mHashList, final FeeDownloadTaskBase feeDownloadTask) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy4Arg(selected, mode, mHashList, feeDownloadTask, null, 377639295487013L);
			if (r.isSupported)
				return (Collection<KGSong>) r.result;
		}
		// Songs count as added in a batch only when there is a task, it is a batch add (by the
		// method or the field), and its needFilter is set.
		final boolean isAddSongs = feeDownloadTask != null && (feeDownloadTask.isBatchAdd() || feeDownloadTask.batchAdd)
				&& feeDownloadTask.needFilter;
		// With the download optimization switch on, local filtering is used and mHashList is not
		// consulted.
		if (DownloadSwitches.INSTANCE.isDownloadOptEnabled()) {
			return ProbabilityCalculator.filterLocalSongs(selected, mode, isAddSongs);
		}
		return filterSongsDefault(selected, mode, mHashList, isAddSongs);
	}

	public static boolean isRecentOperation() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy0Arg(null, 377836863985699L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// True within 1000 ms of lastOperateTime.
		return (SystemClock.elapsedRealtime() - lastOperateTime) < 1000;
	}

	public static boolean isFeeIdOrCode(final int feeId, final int code) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy2Arg(feeId, code, null, 377549101172768L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// Either the fee id has flag 8 per BelriVikChecker, or BelriVikChecker allows a coin buy
		// for this fee id and code.
		return BelriVikChecker.hasFeeFlag8(feeId) || BelriVikChecker.canCoinBuy(feeId, code);
	}

	public static boolean isPlayableInfo(FeeInfo feeinfo) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(feeinfo, null, 377544806204967L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		if (feeinfo == null) {
			return false;
		}
		// Applies the isFeeIdOrCode test to the info's fail process and pay type; a null info
		// gives false.
		return BelriVikChecker.hasFeeFlag8(feeinfo.failProcess) || BelriVikChecker.canCoinBuy(feeinfo.failProcess, feeinfo.payType);
	}

	public static boolean isFileExisting(String songHash, long mixId, String songName, boolean includeLocal,
			boolean includeCloud) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy5Arg(songHash, Long.valueOf(mixId), songName, Boolean.valueOf(includeLocal), Boolean.valueOf(includeCloud), null, 377759554573345L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// With both the hash and the name empty, no database lookup happens; a mix id alone cannot
		// find a file.
		if (TextUtils.isEmpty(songHash) && TextUtils.isEmpty(songName)) {
			return false;
		}
		return KGFileDao.hasAvailableLocalFile(songHash, mixId, songName, includeLocal, includeCloud);
	}

	public static boolean isWrapperFeeAvailable(KGTalleRel wrapper, boolean isCheckOnline) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy2Arg(wrapper, Boolean.valueOf(isCheckOnline), null, 377763849540642L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// The hash or SQ hash is required. An empty one returns false before the play mode is
		// touched.
		final String hash = wrapper.getHashValueOrSq();
		if (TextUtils.isEmpty(hash)) {
			return false;
		}
		// Play mode 0 is not resolved yet: 2 when the file exists, otherwise 3
		if (wrapper.getPlayMode() == 0) {
			// Caches the result on the wrapper. isCheckOnline is passed as includeLocal and cloud
			// lookups are always included, so later calls skip the lookup.
			wrapper.setPlayMode(
					isFileExisting(hash, wrapper.getMixId(), wrapper.getSongDisplayName(), isCheckOnline, true)
							? 2 : 3);
		}
		final int playMode = wrapper.getPlayMode();
		// Mode 2 is always available, mode 1 only when isCheckOnline is true, and mode 3 or any
		// other mode never. For example, mode 1 with isCheckOnline false gives false.
		return playMode == 2
				|| (isCheckOnline && playMode == 1);
	}

	public static boolean isFreeByParam(MusicTransParamEnenty param) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(param, null, 377695130062882L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// A positive classmap attr0 decides alone through PolicyChecker's grey list; only without
		// it does display bit 0x4 count.
		if (param != null && param.getClassmap() != null && param.getClassmap().attr0 > 0) {
			return PolicyChecker.isGreyListed(param.getClassmap().attr0);
		}
		return param != null && (param.getDisplay() & 0x04) > 0;
	}

	public static boolean hasVipTrialBit(@IntRange(from = Integer.MIN_VALUE) int a) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(Integer.valueOf(a), null, 377394482347556L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// Bit 0x4 only, so unlike hasVipBits a value of 2 gives false.
		int levelFlag = 0x4;
		return (a & levelFlag) > 0;
	}

	public static boolean isNotFlag8Info(FeeInfo feeinfo) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(feeinfo, null, 377540511237670L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// A missing info counts as lacking flag 8, so it returns true.
		if (feeinfo == null)
			return true;
		return isNotFlag8(feeinfo.charge);
	}

	public static boolean isSpecialType19(int type) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(type, null, 377781029409830L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// Only type 19 exactly gives true.
		return 19 == type;
	}

	public static boolean isAllQualityFreeDownload(final DownloadTask task) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(task, null, 377776734442533L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		if (task == null)
			return false;
		final String downTag = task.getTag();
		// The tag match ignores case; a null tag gives false.
		return "all_qality_free_down".equalsIgnoreCase(downTag);
	}

	public static boolean isMyAssetDownload(final DownloadTask task) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(task, null, 377772439475236L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// Case-insensitive and only the "_down" variant; isMyAssetTag, by contrast, matches
		// case-sensitively and also accepts "my_asset".
		return task != null && "my_asset_down".equalsIgnoreCase(task.getTag());
	}

	public static void updateWrapperFeeInfo(final KGTalleRel wrapper, boolean isQueryNetPrivilege) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy2Arg(wrapper, Boolean.valueOf(isQueryNetPrivilege), null, 377845453920293L);
			if (r.isSupported)
				return;
		}
		if (DebugLog.debugEnabled)
			DebugLog.logDebugPair("FeeFunctionConfigUtils", "updateTalleRelFeeInfo::" + wrapper.getMusicTransParam());
		// Returns early when the wrapper is null or already has a trans param, so the fee request
		// runs only for wrappers without one.
		if (wrapper == null || wrapper.getMusicTransParam() != null)
			return;
		if (DebugLog.debugEnabled)
			DebugLog.logDebugPair("FeeFunctionConfigUtils", "setQueryData");
		// After the fee manager request executes, the trans param is read again to see whether the
		// request filled it.
		FeeManager.getInstance().createRequest(wrapper).execute(false);
		if (wrapper.getMusicTransParam() == null) {
			// Only when the trans param is still missing and net privilege was asked for does this
			// send a single-item FeeQueryProtocol request. Its result is not read here.
			if (isQueryNetPrivilege) {
				// An anonymous FeeGoodsItem subclass whose instance initializer copies the
				// wrapper's mix id, hash or SQ hash, and the default source.
				final List<FeeGoodsItem> items =
						Collections.singletonList(new FeeGoodsItem() {
							{
								setMixId(wrapper.getMixId());
								setHash(wrapper.getHashValueOrSq());
								setSource(FeeListUtils.DEFAULT_SOURCE);
							} });
				if (DebugLog.debugEnabled)
					DebugLog.logDebugPair("FeeFunctionConfigUtils", "getResPrivilege");
				// The bitrate string comes from the wrapper's file quality; the request uses
				// source id "641", the "download" type and a value of 15000.
				final ParamsBuilder builder = ParamsBuilder.create().setSourceId("641")
						.setBitrate(AudioQuality.toBitrateString(wrapper.getFileQuality()));
				final FeeQueryProtocol protocol = new FeeQueryProtocol();
				protocol.request(new SourceTag(), "download", 0, items, 15000, builder);
			}
		}
	}

	public static boolean isPackageFee(KGTalleRel mData) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(mData, null, 377806799214116L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		if (mData == null) {
			return false;
		}

		// A null wrapper gives false; otherwise MusicPkgFeeUtilsV3 decides from the trans param.
		return MusicPkgFeeUtilsV3.isFeeSwitchOn(mData.getMusicTransParam());
	}

	public static boolean isCouponTag(String tag) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(tag, null, 377793914312225L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// A prefix match, so keys from buildCouponKey, and any longer tag with this start, count
		// as coupon tags; null gives false.
		return tag != null && tag.startsWith("vip_download_coupon");
	}

	public static boolean isCouponDownload(final DownloadTask task) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(task, null, 377789619344928L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		return task != null && isCouponTag(task.getTag());
	}

	public static boolean isMyAssetTag(String tag) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(tag, null, 377785324377127L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// An exact, case-sensitive match against two tags; null gives false.
		return "my_asset".equals(tag) || "my_asset_down".equals(tag);
	}

	public static String buildCouponKey(final String downloadKey) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(downloadKey, null, 377798209279522L);
			if (r.isSupported)
				return (String) r.result;
		}
		// The prefix here is what makes isCouponTag accept every key built by this method.
		return "vip_download_coupon-" + downloadKey;
	}

	public static boolean canBuyWithCoin(int so, @IntRange(from = Integer.MIN_VALUE) int payFlag,
			@IntRange(from = Integer.MIN_VALUE) int priceFlag) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy3Arg(so, Integer.valueOf(payFlag), Integer.valueOf(priceFlag), null, 377347237706785L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		boolean enableFee4CoinBuy = FeeFunctionConfigUtils.isVipSwitchOn("enableFee4CoinBuy");
		if (!enableFee4CoinBuy && VipPopupHelper.hasCopyrightFlag(so)) {
			return false;
		}
		// Then needs pay-flag bit 0x4 and price-flag bit 0x2; for example, (4, 2) gives true and
		// (4, 1) gives false.
		return hasFlag4(payFlag) && ((priceFlag & 0x2) > 0);
	}

	public static FeeGoodsItem buildFileFeeParamDefault(KGFile file) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(file, null, 377269928293927L);
			if (r.isSupported)
				return (FeeGoodsItem) r.result;
		}
		// The same as buildFileFeeParam with localCheck false, so it reads the music hash rather
		// than the normalized one.
		final FeeGoodsItem item = buildFileFeeParam(file, false);
		return item;
	}

	public static FeeGoodsItem buildFileFeeParam(KGFile file, boolean localCheck) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy2Arg(file, Boolean.valueOf(localCheck), null, 377274223261728L);
			if (r.isSupported)
				return (FeeGoodsItem) r.result;
		}
		// A null file returns null, whereas buildEntityFeeParam and buildWrapperFeeParam return an
		// empty item.
		if (file == null) {
			return null;
		}
		final FeeGoodsItem item = new FeeGoodsItem();
		final boolean isEmptyHash;
		// localCheck picks the normalized hash, otherwise the lower-case music hash. isEmptyHash
		// is true when the chosen hash is non-empty, and only then is the hash set, lower-cased.
		if (localCheck) {
			isEmptyHash = !TextUtils.isEmpty(file.getNormalizedHash());
			if (isEmptyHash) {
				item.setHash(file.getNormalizedHash().toLowerCase());
			}
		} else {
			isEmptyHash = !TextUtils.isEmpty(file.getMusicHashLowerCase());
			if (isEmptyHash) {
				item.setHash(file.getMusicHashLowerCase().toLowerCase());
			}
		}

		// The album id and mix id are set only when present (non-empty, or positive), so the item
		// keeps its defaults otherwise.
		if (!TextUtils.isEmpty(file.getAlbumId())) {
			item.setAlbumId(file.getAlbumId());
		}
		if (file.getMixId() > 0) {
			item.setMixId(file.getMixId());
		}
		item.setName(file.getTrackName());
		// Quality is fixed at 0 and the source at the default. The file, song, wrapper and music
		// builders all do this; only buildEntityFeeParam copies the goods' own quality and type.
		item.setQuality(0);
		item.setSource(FeeListUtils.DEFAULT_SOURCE);
		item.setAudioType(AudiobookPayUtils.isAudiobookType(file.getAudioType()));
		return item;
	}

	public static FeeGoodsItem buildSongFeeParam(KGSong song) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(song, null, 377287108163619L);
			if (r.isSupported)
				return (FeeGoodsItem) r.result;
		}
		if (song == null) {
			return null;
		}
		final FeeGoodsItem item = new FeeGoodsItem();
		// A null hash is skipped, while an empty one is still set as-is.
		if (song.getHashValue() != null) {
			item.setHash(song.getHashValue().toLowerCase().toString());
		}
		item.setCollectionId(song.getGlobalCollectionId());

		if (!TextUtils.isEmpty(song.getFeeAlbumId())) {
			item.setAlbumId(song.getFeeAlbumId());
		}
		if (song.getMixId() > 0) {
			item.setMixId(song.getMixId());
		}
		item.setName(song.getDisplayName());
		item.setQuality(0);
		item.setSource(FeeListUtils.DEFAULT_SOURCE);
		item.setAudioType(AudiobookPayUtils.isAudiobookType(song.getAudioType()));
		return item;
	}

	public static FeeGoodsItem buildEntityFeeParam(FeeGoods data) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(data, null, 377231273587750L);
			if (r.isSupported)
				return (FeeGoodsItem) r.result;
		}
		// A null data returns an empty item rather than null.
		final FeeGoodsItem item = new FeeGoodsItem();
		if (data != null) {
			// A missing hash is written as "" explicitly, not left unset.
			if (!TextUtils.isEmpty(data.getHash()))
				item.setHash(data.getHash().toLowerCase());
			else
				item.setHash("");
			// The name is taken from the goods' singer name, not from a song title.
			item.setName(data.getSingerName());
			item.setQuality(data.getQuality());
			// The source is the goods' type, not the default source the other builders use.
			item.setSource(data.getType());
			item.setAlbumId(data.getAlbumId());
			item.setMixId(data.getMixId());
			item.setAudioType(AudiobookPayUtils.isAudiobookProgram(data));
		}
		return item;
	}

	public static FeeGoodsItem buildWrapperFeeParam(KGTalleRel data) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(data, null, 377282813196322L);
			if (r.isSupported)
				return (FeeGoodsItem) r.result;
		}
		// A null wrapper yields a fresh empty item rather than null.
		if (data == null)
			return new FeeGoodsItem();
		final FeeGoodsItem item = new FeeGoodsItem();
		// This builder reads getHashValue2, unlike the hash fields the other builders read.
		if (!TextUtils.isEmpty(data.getHashValue2()))
			item.setHash(data.getHashValue2().toLowerCase());

		item.setName(data.getSongDisplayName());

		if (!TextUtils.isEmpty(data.getFeeAlbumId())) {
			item.setAlbumId(data.getFeeAlbumId());
		}
		item.setCollectionId(data.getGlobalCollectionId());
		if (data.getMixId() > 0) {
			item.setMixId(data.getMixId());
		}
		item.setQuality(0);
		item.setSource(FeeListUtils.DEFAULT_SOURCE);
		item.setAudioType(AudiobookPayUtils.isAudiobookWrapper(data));
		// Only this builder copies the have-charge flag onto the item.
		item.setHaveCharge(data.isHaveCharge());
		return item;
	}

	public static FeeGoodsItem buildBelriVikParam(final KGMusic data) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(data, null, 377257043392036L);
			if (r.isSupported)
				return (FeeGoodsItem) r.result;
		}
		if (data == null) {
			return null;
		}
		final FeeGoodsItem item = new FeeGoodsItem();
		if (!TextUtils.isEmpty(data.getHashValue())) {
			item.setHash(data.getHashValue().toLowerCase());
		}
		item.setCollectionId(data.getGlobalCollectionId());
		item.setName(data.getDisplayName());

		if (!TextUtils.isEmpty(data.getFeeAlbumId())) {
			item.setAlbumId(data.getFeeAlbumId());
		}
		if (data.getMixId() > 0) {
			item.setMixId(data.getMixId());
		}
		item.setQuality(0);
		item.setSource(FeeListUtils.DEFAULT_SOURCE);
		item.setAudioType(AudiobookPayUtils.isAudiobookType(data.getAudioType()));
		// The ObleVel auth and page ids are copied too; the page id is converted to a string.
		item.setObleVelAuth(data.getObleVelAuth());
		item.setObleVelPageId(String.valueOf(data.getObleVelPageId()));
		item.setObleVelPPageId(data.getObleVelPPageId());
		return item;
	}

	public static FeeGoodsItem buildBelriVikParamForQuality(final KGMusic data, final int quality) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy2Arg(data, Integer.valueOf(quality), null, 377265633326630L);
			if (r.isSupported)
				return (FeeGoodsItem) r.result;
		}
		if (data == null) {
			return null;
		}
		final FeeGoodsItem item = new FeeGoodsItem();
		// The hash comes from the KGFile for the requested quality code. Codes other than 1, 2, 4
		// and 5 map to QUALITY_NONE before the conversion.
		final String hash = data.toKGFile(qualityFromCode(quality), true).getFileHash();
		if (!TextUtils.isEmpty(hash)) {
			item.setHash(hash.toLowerCase());
		}
		item.setCollectionId(data.getGlobalCollectionId());
		item.setName(data.getDisplayName());
		if (!TextUtils.isEmpty(data.getFeeAlbumId())) {
			item.setAlbumId(data.getFeeAlbumId());
		}
		if (data.getMixId() > 0) {
			item.setMixId(data.getMixId());
		}
		item.setQuality(0);
		item.setSource(FeeListUtils.DEFAULT_SOURCE);
		item.setAudioType(AudiobookPayUtils.isAudiobookType(data.getAudioType()));
		return item;
	}

	public static boolean isBelriVikEnabled(FeeGoods mFeeGoods) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy1Arg(mFeeGoods, null, 377729489801762L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		if (mFeeGoods == null) {
			return false;
		}

		// Besides the goods' flags, the global fee-module switch must be on.
		if (!isFeeModuleEnabled())
			return false;

		final boolean isVipAble = hasVipFlag(mFeeGoods);
		// Either VIP pay bits 0x2/0x4 suffice, or fee-mask 0x8 together with isUnicomUser
		// reporting true.
		return isVipAble || (isBit8Entity(mFeeGoods) && CommonEnvManager.isUnicomUser());
	}

	public static boolean isFeeModuleEnabled() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy0Arg(null, 377738079736356L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// Any non-zero chargeSongAccelerateSwitch value enables the fee module.
		return ConfigManager2.getInstance().getInt(CommonConfigKeys.chargeSongAccelerateSwitch) != 0;
	}

	public static boolean isFeeConfigEnabled() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy0Arg(null, 377600640780836L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// The memberCenter config value must be exactly 1.
		return ConfigManager2.getInstance().getInt(KGConfigKeys.memberCenter) == 1;
	}

	/**
	 * 获取选中的质量
	 *
	 */
	public static int getSelectedFeeQuality() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy0Arg(null, 377604935748133L);
			if (r.isSupported)
				return (int) r.result;
		}
		// Returns 0 when the member-center config is off, and the stored charge quality setting
		// otherwise.
		int selectedQuality = 0;
		if (isFeeConfigEnabled()) {
			selectedQuality = CommonSettingPrefs.getInstance().getChargeQuality();
		}
		return selectedQuality;
	}

	@Deprecated
	public static int getFeeLimitConfig() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy0Arg(null, 377673655225893L);
			if (r.isSupported)
				return (int) r.result;
		}
		// Returns the raw config integer, with no comparison applied.
		return ConfigManager2.getInstance().getInt(KGConfigKeys.kugroupAllowFeeSongsAdd);
	}

	public static boolean isFeeSwitchOn() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult r = SwordProxy.proxy0Arg(null, 377677950193190L);
			if (r.isSupported)
				return (boolean) r.result;
		}
		// The kugroupAllowFeeSongs config value must be exactly 1.
		return ConfigManager2.getInstance().getInt(KGConfigKeys.kugroupAllowFeeSongs) == 1;
	}

	/** No copyright: the charge (privilege) flags hold none of the quality copyright bits isBit1Set reads. */
	public static boolean isNoCopyright(int charge) {
		return !isBit1Set(charge);
	}

	/** A gray (not playable) song: its trans param marks it as not released (0; -1 = unset). */
	public static boolean isGray(MusicTransParamEnenty param) {
		return param != null && param.getIsReleased() == 0;
	}

	/** The track has a fee rule (MusicPkgFeeUtilsV3.isWrapperFee); null = no fee track. */
	public static boolean isFeeTrack(KGTalleRel wrapper) {
		return MusicPkgFeeUtilsV3.isWrapperFee(wrapper);
	}

	/** A charge with no fee bits (isNoFeeFlags) plays without a fee query. */
	public static boolean canPlayDirectly(int charge) {
		return isNoFeeFlags(charge);
	}

	/** The goods twin of isPlayableInfo: the same test on the goods' fail process and pay type (isFeeIdOrCode); null gives false. */
	public static boolean isPlayable(FeeGoods goods) {
		return goods != null && isFeeIdOrCode(goods.getFailProcess(), goods.getPayType());
	}

	/**
	 * The fee flag of a download auth item's privilege: the charge bits isBit1Set tests (0x1 of
	 * any quality nibble, as AuthThroughFeeItem reads the privilege as the charge). Without it
	 * FileManager turns the job into an auth error or a failure.
	 */
	public static boolean isFeeFlagSet(int privilege) {
		return isBit1Set(privilege);
	}

	/**
	 * Whether the track may play in full instead of its listen part: never while the package
	 * upgrade prompt is due (feeRequired), otherwise only with a tracker grant for full play (the
	 * full, limited-free and trial grants ClimaxSelectSongManager2 also accepts).
	 */
	public static boolean canPlayFull(KGTalleRel wrapper, boolean feeRequired) {
		// A null wrapper is treated like a due upgrade prompt and returns false.
		if (feeRequired || wrapper == null) {
			return false;
		}
		return TrackerInfo.canPlayFull(wrapper) || TrackerInfo.canPlayFullFree(wrapper)
				|| TrackerInfo.canPlayFullTrial(wrapper);
	}
}
