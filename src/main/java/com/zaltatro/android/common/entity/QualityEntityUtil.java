/*
 * Bit tests and repairs for song quality maps, in which each audio quality is one bit of a long.
 * Most checks reduce to hasAllBits, which needs both the map and the mask to be positive, and the
 * per-song helpers null-check the song before reading its map. completionQualityMap and
 * hasQualityBits fall back to KugouSongsDao.getQualityMap when a song's own map lacks the needed
 * data. syncSpecificQuality turns a song's single-bit specific quality into a user selection on
 * the wrapper. Every public method first consults SwordProxy when SwordSwitches.switches3 is
 * non-null; if the proxy reports isSupported, its result is returned, or the method returns early.
 */
package com.zaltatro.android.common.entity;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 音质工具类
 */
public class QualityEntityUtil {

	/**
	 * 补齐音质map
	 * <pre>
	 *     步骤：
	 *     1 用户选择了viper、dolby或高品音质而歌曲缺少对应bit时，从本地缓冲表取音质map，仍缺少则构造音质map
	 *     2 如果补齐后仍无效则通过 mixId 和 keyHash 从本地缓冲表中补齐
	 * </pre>
	 */
	public static void completionQualityMap(KGMusic fetchMusic, AudioQuality userSelQuality, @IntRange(from = Integer.MIN_VALUE) long mixId, String keyHash) {
		// A supported proxy result replaces the whole method, so nothing below runs, not even the
		// null check on fetchMusic.
		if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(fetchMusic, userSelQuality, mixId, keyHash, null, 295425031817759L).isSupported) {
			return;
		}
		if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("QualityEntityUtil", "start completionQualityMap... userSelQuality:" + userSelQuality);
        }

		// A null song has nothing to repair, and no cache lookup is made.
		if (fetchMusic == null) {
			return;
		}

		// Only the first matching branch of this chain runs. A branch is taken only when the user
		// chose that quality and the song's current map lacks its bit. Each branch looks up the
		// cache by the song's own mix id and hash and keeps the cached map if it has the bit.
		// Otherwise it stores a map holding only that bit, dropping any bits the song had. E.g.
		// Dolby chosen, song map 36, cache returns 0: hasDolby(0) is false, so the map becomes
		// 1024.
		if (userSelQuality == AudioQuality.QUALITY_VIPER_CLEAR && !hasViperClear(fetchMusic) ) {// 如果 viperclear歌曲则通过构造音质map补齐
			long qualityMap = KugouSongsDao.getQualityMap(fetchMusic.getMixId(), fetchMusic.getHashValue());
			if (!hasViperClearBit(qualityMap)) {
				// This is a plain assignment rather than an OR, so the song is left with the viper
				// clear bit and nothing else.
				qualityMap = 268435456L;
			}

			fetchMusic.setQualityMap(qualityMap);
			if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("QualityEntityUtil", "Construct viperclear qualityMap :" + qualityMap);
            }
		} else if (userSelQuality == AudioQuality.QUALITY_VIPER_MASTERTAPE && !hasViperMastertape(fetchMusic)) {// 如果 vipermastertape歌曲则通过构造音质map补齐
			// Same repair as the viper clear branch, using the mastertape bit 16777216.
			long qualityMap = KugouSongsDao.getQualityMap(fetchMusic.getMixId(), fetchMusic.getHashValue());
			if (!hasViperMastertapeBit(qualityMap)) {
				qualityMap = 16777216L;
			}

			fetchMusic.setQualityMap(qualityMap);
			if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("QualityEntityUtil", "Construct vipermastertape qualityMap :" + qualityMap);
            }
		} else if (userSelQuality == AudioQuality.QUALITY_VIPER_HIFI && !hasViperHiFi(fetchMusic)) {// 如果 viperhifi歌曲则通过构造音质map补齐
			long qualityMap = KugouSongsDao.getQualityMap(fetchMusic.getMixId(), fetchMusic.getHashValue());
			if (!hasViperHiFiBit(qualityMap)) {
				qualityMap = 281474976710656L;
			}

			fetchMusic.setQualityMap(qualityMap);
			if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("QualityEntityUtil", "Construct viperhifi qualityMap :" + qualityMap);
            }
		} else if (userSelQuality == AudioQuality.QUALITY_DOLBY && !hasDolbyQuality(fetchMusic)) {// 如果 dolby 歌曲则通过构造音质map补齐
			long qualityMap = KugouSongsDao.getQualityMap(fetchMusic.getMixId(), fetchMusic.getHashValue());

			if (!hasDolby(qualityMap)) {
                qualityMap = 1024L;
            }

			fetchMusic.setQualityMap(qualityMap);
			if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("QualityEntityUtil", "Construct dolby qualityMap :" + qualityMap);
            }
		} else if (userSelQuality == AudioQuality.QUALITY_VIPER && !hasViper(fetchMusic)) {// 如果 viper歌曲则通过构造音质map补齐
			long qualityMap = KugouSongsDao.getQualityMap(fetchMusic.getMixId(), fetchMusic.getHashValue());
			if (!hasViperBit(qualityMap)) {
				qualityMap = 32768L;
			}

			fetchMusic.setQualityMap(qualityMap);
			if (DebugLog.anyLogEnabled) {
                PlayerLogger.logSimple("QualityEntityUtil", "Construct viper qualityMap :" + qualityMap);
            }
		} else if (userSelQuality == AudioQuality.QUALITY_HIFI_HIGH && !hasHifiHighBit(fetchMusic.getQualityMap())) {// 高品
			long qualityMap = KugouSongsDao.getQualityMap(fetchMusic.getMixId(), fetchMusic.getHashValue());
			
			if (!hasHifiHighBit(qualityMap)) {
                qualityMap = 64L;
            }

			fetchMusic.setQualityMap(qualityMap);
			if (DebugLog.anyLogEnabled) {
                PlayerLogger.logSimple("QualityEntityUtil", "Construct QUALITY_HIFI_HIGH qualityMap :" + qualityMap);
            }
		}

		// qualityMap 仍无效时，再通过本地缓存补齐一次
		if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("QualityEntityUtil", "before qualityMap：" + fetchMusic.getQualityMap());
        }
		// After any branch above the map is positive, because a kept cached map passed hasAllBits
		// and a built map is a single positive bit. So this fallback only acts when no branch ran
		// and the song's map is zero or negative. It looks up by the mixId and keyHash parameters,
		// which may differ from the song's own, and it can still store a non-positive value.
		if (fetchMusic.getQualityMap() <= 0) {
			fetchMusic.setQualityMap(KugouSongsDao.getQualityMap(mixId, keyHash));

			if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("QualityEntityUtil", "补齐qualityMap：" + fetchMusic.getQualityMap());
            }
		}
	}

	/**
	 * 是否有 33554432 或 9007199254740992 对应的bit位
	 * @param qualityMap 音质编码map
	 * @return true or false
	 */
	public static boolean hasVipQualityBits(@IntRange(from = Long.MIN_VALUE) long qualityMap) {
		// A supported proxy result is cast to Boolean and returned in place of the bit test. The
		// same pattern guards every method below.
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(qualityMap, null, 295369197242394L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		// Either bit is enough. Both tests go through hasAllBits, so a non-positive map gives
		// false.
		return hasAllBits(qualityMap, 33554432L)
				|| hasAllBits(qualityMap, 9007199254740992L);
	}

	/**
	 * 是否有dolby音质
	 * @param qualityMap 音质编码map
	 * @return true or false
	 */
	public static boolean hasDolby(@IntRange(from = Long.MIN_VALUE) long qualityMap) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(qualityMap, null, 295330542536217L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		return hasAllBits(qualityMap, 1024L);
	}

	/**
	 *  歌曲是否有杜比音质
	 * @param song 歌曲
	 * @return true or false
	 */
	public static boolean hasDolbyQuality(KGMusic song) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(song, null, 295309067699228L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		// A null song counts as lacking Dolby instead of throwing.
		return song != null && hasDolby(song.getQualityMap());
	}

	/**
	 * 判断歌曲qualityMap 是否有高品的bit位
	 * @param qualityMap 音质编码map
	 * @return true or false
	 */
	public static boolean hasHifiHighBit(@IntRange(from = Long.MIN_VALUE) long qualityMap) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(qualityMap, null, 295334837503514L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		// Like every single-bit test here, a zero or negative map gives false even when bit 64 is
		// present in a negative value.
		return hasAllBits(qualityMap, 64L);
	}

	/**
	 * 是否有 超品的bit位
	 * @param qualityMap 音质编码map
	 * @return true or false
	 */
	public static boolean hasHighestBit(@IntRange(from = Long.MIN_VALUE) long qualityMap) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(qualityMap, null, 295343427438108L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		return hasAllBits(qualityMap, 16L);
	}

	public static boolean hasSpecialQuality(KGTalleRel wrapper) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(wrapper, null, 295360607307800L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		// The lookup order (song, then transfer params, then cache) comes from hasQualityBits,
		// tested against the 16384 bit.
		return hasQualityBits(wrapper, 16384L);
	}

	/**
	 * 判断 measure 的 bit 位是否都存在于 entity 内，两者都须大于0
	 *
	 * @param entity     要判断的qualityMap
	 * @param measure    要检查的音质bit位
	 */
	public static boolean hasAllBits(@IntRange(from = Long.MIN_VALUE) long entity, @IntRange(from = Long.MIN_VALUE) long measure) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy2Arg(entity, measure, null, 295364902275097L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		// Both sides must be positive, so a zero mask never matches and a map with the sign bit
		// set fails every test. A multi-bit mask needs every one of its bits. E.g. entity 96
		// (64|32) with measure 64 gives 96&64 = 64, so true; with measure 80 (64|16), 96&80 = 64,
		// which is not 80, so false.
		return entity > 0 && measure > 0 && ((entity & measure) == measure);
	}

	/**
	 *  是否有普品bit位
	 * @param qualityMap 音质编码map
	 * @return  true or false
	 */
	public static boolean hasStandardBit(@IntRange(from = Long.MIN_VALUE) long qualityMap) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(qualityMap, null, 295347722405405L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		// Bit 4 is the same value syncSpecificQuality maps to QUALITY_STANDARD.
		return hasAllBits(qualityMap, 4L);
	}

	/**
	 *  是否有极品的bit位
	 *
	 * @param qualityMap 音质编码map
	 * @return  true or false
	 */
	public static boolean hasSuperBit(@IntRange(from = Long.MIN_VALUE) long qualityMap) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(qualityMap, null, 295339132470811L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		return hasAllBits(qualityMap, 32L);
	}

	/**
	 * 判断 measure 的 bit 位是否都存在于根据 wrapper 获取的qualityMap内
	 *
	 * @param wrapper    歌曲包装，qualityMap优先从歌曲或传参内取，取不到时从本地缓存取
	 * @param measure    要检查的音质bit位
	 */
	public static boolean hasQualityBits(KGTalleRel wrapper, @IntRange(from = Long.MIN_VALUE) long measure) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy2Arg(wrapper, measure, null, 295407851948571L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		if (wrapper != null) {
			// Zero means no source has supplied a map yet. Only positive maps from the song or its
			// transfer params are accepted.
			long quality = 0;

			// The song's own map wins over the transfer params. A non-positive value falls through
			// to the next source.
			if (wrapper.getMusic() != null && wrapper.getMusic().getQualityMap() > 0) {
				quality = wrapper.getMusic().getQualityMap();
			} else if (wrapper.getMusicTransParam() != null && wrapper.getMusicTransParam().getQualityMap() > 0) {
				quality = wrapper.getMusicTransParam().getQualityMap();
			}

			// 未取到时从本地缓存数据补齐
			if (quality == 0) {
				// The cache is keyed by the wrapper's mix id and getHashValueOrSq. A non-positive
				// cache result makes hasAllBits return false.
				quality=KugouSongsDao.getQualityMap(wrapper.getMixId(),wrapper.getHashValueOrSq());
			}

			return hasAllBits(quality, measure);
		}

		return false;
	}

	/**
	 * Each viper bit test below is hasAllBits with that quality's own single-bit mask.
	 */
	public static boolean hasViperClearBit(@IntRange(from = Long.MIN_VALUE) long qualityMap) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(qualityMap, null, 295476571426331L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		return hasAllBits(qualityMap, 268435456L);
	}

	/**
	 * Each song-level viper helper returns false for a null song and otherwise tests the song's
	 * current map. completionQualityMap uses these helpers to decide whether a repair is needed.
	 */
	public static boolean hasViperClear(KGMusic song) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(song, null, 295467981491737L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		return song != null && hasViperClearBit(song.getQualityMap());
	}

	public static boolean hasViperHiFiBit(@IntRange(from = Long.MIN_VALUE) long qualityMap) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(qualityMap, null, 295459391556639L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		return hasAllBits(qualityMap, 281474976710656L);
	}

	public static boolean hasViperHiFi(KGMusic song) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(song, null, 295450801622045L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		return song != null && hasViperHiFiBit(song.getQualityMap());
	}

	public static boolean hasViperMastertapeBit(@IntRange(from = Long.MIN_VALUE) long qualityMap) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(qualityMap, null, 295442211687451L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		return hasAllBits(qualityMap, 16777216L);
	}

	public static boolean hasViperMastertape(KGMusic song) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(song, null, 295433621752857L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		return song != null && hasViperMastertapeBit(song.getQualityMap());
	}

	public static boolean hasViperBit(@IntRange(from = Long.MIN_VALUE) long qualityMap) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(qualityMap, null, 295416441883165L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		return hasAllBits(qualityMap, 32768L);
	}

	public static boolean hasViper(KGMusic song) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(song, null, 295399262013977L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		return song != null && hasViperBit(song.getQualityMap());
	}

	/**
	 * measure 的 bit 位在 stringsMap 中没有、而在 roomMap 中有时返回 true
	 */
	public static boolean isFlagGained(@IntRange(from = Long.MIN_VALUE) long stringsMap,
									   @IntRange(from = Long.MIN_VALUE) long roomMap,
									   @IntRange(from = Long.MIN_VALUE) long measure) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy3Arg(stringsMap, roomMap, measure, null, 295377787176988L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		// E.g. stringsMap 4, roomMap 68, measure 64: the first map lacks 64 and the second has it,
		// so true. If both had it, or neither did, the result is false. A non-positive map counts
		// as lacking every bit.
		return !hasAllBits(stringsMap, measure) && hasAllBits(roomMap, measure);
	}

	/**
	 * 判断文件的音质是否为dolby或viper系列
	 * @param file 音频信息
	 * @return 是否是dolby或viper系列的音质
	 */
	public static boolean isDolbyOrViper(KGFile file) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(file, null, 295485161360925L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		if (file == null) {
            return false;
        }

		// This compares a single quality type, not a bit map. Unlike needsPrivilegeCheck, Viper
		// HiFi counts here.
		return file.getQualityType() == AudioQuality.QUALITY_DOLBY.getType()
				|| file.getQualityType() == AudioQuality.QUALITY_VIPER_MASTERTAPE.getType()
				|| file.getQualityType() == AudioQuality.QUALITY_VIPER_CLEAR.getType()
				|| file.getQualityType() == AudioQuality.QUALITY_VIPER_HIFI.getType()
				|| file.getQualityType() == AudioQuality.QUALITY_VIPER.getType();
	}

	/**
	 * 将两个int32打包为一个long
	 * @param low 低32位
	 * @param high 高32位
	 * @return 打包后的值
	 */
	public static long packIntPair(long low, long high) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy2Arg(low, high, null, 295498046263320L);
			if (proxyResult.isSupported) {
				return (Long) proxyResult.result;
			}
		}
		// Masking each half to 32 bits stops a negative low value's sign extension from
		// overwriting the high half; bits above 32 in either input are dropped. E.g. low -1, high
		// 1: (1<<32) | 0xFFFFFFFF = 8589934591.
		return (high & 0xFFFFFFFFL) << 32 | (low & 0xFFFFFFFFL);
	}

	/**
	 * 是否包含需要检查权限的音质（dolby、viper、viper母带、viperclear）
	 *
	 * @param userSelQuality 音质编码map
	 * @return true or false
	 */
	public static boolean needsPrivilegeCheck(@IntRange(from = Long.MIN_VALUE) long userSelQuality) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(userSelQuality, null, 295382082144285L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("zhpu_dolby","needCheckPrivilege: " + userSelQuality);
        }
		// Despite its name, the argument is tested as a quality bit map. Any one of the four bits
		// is enough, while the Viper HiFi bit 281474976710656 on its own gives false.
		return hasDolby(userSelQuality) ||
				hasViperBit(userSelQuality) ||
				hasViperMastertapeBit(userSelQuality) ||
				hasViperClearBit(userSelQuality);
	}


	/**
	 * 根据歌曲指定的音质，同步用户选择的音质及对应的hash
	 */
	public static void syncSpecificQuality(KGTalleRel wrapper) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(wrapper, null, 295493751295519L).isSupported) {
			return;
		}
		// wrapper is dereferenced without a null check, so callers must pass a non-null wrapper.
		KGMusic music = wrapper.getMusic();
		// A specific quality of zero or less means the song names none, and the wrapper is left
		// unchanged.
		if (music != null && music.getSpecificQuality() > 0) {
			AudioQuality songQuality = AudioQuality.QUALITY_NONE;
			String hash = null;
			// Matching is by equality, so specificQuality must be exactly one of these single
			// bits. A combination such as 36 matches nothing, songQuality stays QUALITY_NONE, and
			// the wrapper is not changed.
			if (music.getSpecificQuality() == 32768L) {
				songQuality = AudioQuality.QUALITY_VIPER;
				hash = music.getHashViper();
			} else if (music.getSpecificQuality() == 16777216L) {
				songQuality = AudioQuality.QUALITY_VIPER_MASTERTAPE;
				hash = music.getHashViperMastertape();
			} else if (music.getSpecificQuality() == 281474976710656L) {
				songQuality = AudioQuality.QUALITY_VIPER_HIFI;
				hash = music.getHashViperHiFi();
			} else if (music.getSpecificQuality() == 1024L) {
				songQuality = AudioQuality.QUALITY_DOLBY;
				hash = music.getHashDolby();
			} else if (music.getSpecificQuality() == 64L) {
				songQuality = AudioQuality.QUALITY_HIFI_HIGH;
				hash = music.getHashHigh();
			} else if (music.getSpecificQuality() == 32L) {
				songQuality = AudioQuality.QUALITY_SUPER;
				hash = music.getSqHash();
			} else if (music.getSpecificQuality() == 16L) {
				songQuality = AudioQuality.QUALITY_HIGHEST;
				hash = music.getHash320();
			} else if (music.getSpecificQuality() == 281474976710656L) {
				songQuality = AudioQuality.QUALITY_VIPER_HIFI;
				hash = music.getHashViperHiFi();
			} else if (music.getSpecificQuality() == 268435456L) {
				songQuality = AudioQuality.QUALITY_VIPER_CLEAR;
				hash = music.getHashViperClear();
			} else if (music.getSpecificQuality() == 4L) {
				songQuality = AudioQuality.QUALITY_STANDARD;
				hash = music.getHashValue();
			}

			if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("UserSelectQuality", "songQuality=" + songQuality + ",hash=" + hash + ", originQuality=" + music.getSpecificQuality());
            }

			// The selection is applied only when the song's map also carries that bit, so a song
			// that names a quality it lacks leaves the user's choice alone. E.g. specificQuality
			// 32 with map 36 selects SUPER with the sq hash, or with the plain hash if the sq hash
			// is empty. With map 4, hasAllBits(4, 32) is false and nothing changes.
			if (songQuality != AudioQuality.QUALITY_NONE && hasAllBits(music.getQualityMap(), music.getSpecificQuality())) {
				wrapper.setUserSelQuality(TextUtils.isEmpty(hash) ? music.getHashValue() : hash, songQuality);
			}
		}
	}
}
