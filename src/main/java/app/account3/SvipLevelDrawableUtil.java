/*
 * Builds the VIP badge drawable for a user. getLevelDrawable picks a base badge bitmap by vipType
 * (0 to 5) and a level bitmap by the SVIP level clamped to 1–9, then stacks the two in a
 * LayeredBitmapDrawable. Level bitmaps come from four nine-slot arrays, each allocated on first
 * use and shared by a group of vipTypes, with slot level minus one; base badges sit in a
 * SparseArray keyed by vipType. A cached entry is reloaded only when it is null or recycled. If
 * the feature gate is off, no level is shown, or either bitmap is unusable, the plain per-type
 * icon is returned instead, or null for an unknown type.
 */
package app.account3;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.IntRange;

import account.SvipExtInfo;
import app.context2.AppState;
import app.trace2.VipIconHelper;
import com.zaltatro.android.app.abtest.TmeABTestEntity;
import com.zaltatro.android.app.abtest.TmeABTestManager;
import com.zaltatro.android.useraccount.vippage.VipViewEnterLayoutManager;
import com.zaltatro.common.R;
import com.zaltatro.common.useraccount.widget.LayeredBitmapDrawable;
import com.zaltatro.common.useraccount.widget.Vip20PriceAnimDrawable;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.net.URLDecoder;
import java.util.HashMap;

/**
 * SVIP 等级徽标 Drawable 工具。按 vipType 选择徽标底图，按 SVIP 等级 1-9 选择对应的等级图，
 * 两者叠加成一个 Drawable；条件不满足时退回按 vipType 的默认图标。
 */
public class SvipLevelDrawableUtil {

    /**
     * Level images for vipType 0 and 1. Each of the four arrays is allocated with nine slots on
     * first use, and slot i holds level i+1.
     */
    private static Bitmap[] signLvBitmaps;     // 最多9个等级 (ic_sign_vip_lv_*)
    /**
     * Used only for vipType 4.
     */
    private static Bitmap[] signNoneBitmaps;   // (ic_sign_vip_lv_*_none)
    /**
     * Used for vipType 2 and 3; as with 0 and 1, the year and non-year types share one set of
     * level images, and only the base badge differs.
     */
    private static Bitmap[] ssignLvBitmaps;    // (ic_ssign_vip_lv_*)
    /**
     * Used only for vipType 5.
     */
    private static Bitmap[] ssignNoneBitmaps;  // (ic_ssign_vip_lv_*_none)
    private static HashMap<Integer, Integer> levelIndexMap = new HashMap<>();
    /**
     * Keyed by vipType alone, not by resource ID, and created on the first loadCachedBadge call.
     */
    private static SparseArray<Bitmap> badgeCache;

    /**
     * 无 SVIP 等级时判断是否仍展示等级徽标：
     * 仅 vipType 为 4/5 且开关命中时展示
     *
     * @param myVipType 用户 VIP 类型
     * @param maxLevel  SVIP 等级
     * @return true=应展示 VIP 标识
     */
    private static boolean shouldShowVip(int myVipType, @IntRange(from = Long.MIN_VALUE) int maxLevel) {
        // When SwordSwitches.switches5 is non-null and SwordProxy reports the call supported, its
        // result replaces the method body; the same guard opens most methods in this class.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult arrowSwitchResult = SwordProxy.proxy2Arg(myVipType, maxLevel, null, 440556270807598L);
            if (arrowSwitchResult.isSupported) {
                return (Boolean) arrowSwitchResult.result;
            }
        }

        // Returns false for any positive level. getLevelDrawable already shows those without
        // calling here, so in practice this decides only the no-level case.
        if (maxLevel > 0) return false;
        // Only the two none types qualify, and only when
        // VipViewEnterLayoutManager.isHitRegexList() is true; types 0–3 with no level get the
        // fallback icon.
        if ((myVipType == 4 || myVipType == 5) && VipViewEnterLayoutManager.isHitRegexList()) {
            return true;
        }
        return false;
    }

    /**
     * 根据 drawable ID 加载 bitmap
     *
     * @param drawableResId drawable 资源 ID
     * @return 加载的 Bitmap
     */
    public static Bitmap loadBitmap(int drawableResId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult arrowSwitchResult = SwordProxy.proxy1Arg(drawableResId, null, 440582040611884L);
            if (arrowSwitchResult.isSupported) {
                return (Bitmap) arrowSwitchResult.result;
            }
        }

        // The resource must be a BitmapDrawable, or the cast throws ClassCastException.
        return ((BitmapDrawable)AppState.getContext().getResources().getDrawable(drawableResId)).getBitmap();
    }

    /**
     * 从缓存中获取 Bitmap；数组未初始化或空槽时返回 null
     *
     * @param cache     bitmap 缓存数组（下标 0-8，对应等级 1-9）
     * @param maxLevel  SVIP 等级
     * @return 缓存中的 Bitmap，可能为 null
     */
    private static Bitmap getCachedBitmap(Bitmap[] cache, int maxLevel) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult arrowSwitchResult = SwordProxy.proxy2Arg(cache, maxLevel, null, 440577745644587L);
            if (arrowSwitchResult.isSupported) {
                return (Bitmap) arrowSwitchResult.result;
            }
        }

        // A null array is replaced by a local empty one, so the lookup returns null instead of
        // throwing; the field itself is not assigned.
        if (cache == null) cache = new Bitmap[9];
        // The level is clamped again here, so level 0 reads slot 0 and level 12 reads slot 8.
        return cache[clampLevel(maxLevel) - 1];
    }

    /**
     * 从资源 ID 加载 Bitmap 并写入缓存
     *
     * @param drawableResId 资源 ID
     * @param cacheIndex    缓存数组索引
     * @param cache         目标缓存数组
     * @return 加载的 Bitmap
     */
    private static Bitmap loadAndCacheBitmap(int drawableResId, int cacheIndex, Bitmap[] cache) {
        // Writes without a bounds or null check, so callers pass an allocated nine-slot array and
        // an index from 0 to 8.
        Bitmap b = loadBitmap(drawableResId);
        cache[cacheIndex] = b;
        return b;
    }

    /**
     * 按 vipType 取默认图标
     *
     * @param vipType 用户 VIP 类型
     * @return 默认图标 Drawable，未知类型返回 null
     */
    private static Drawable getFallbackDrawable(int vipType) {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult arrowSwitchResult = SwordProxy.proxy1Arg(vipType, null, 440569155709993L);
            if (arrowSwitchResult.isSupported) {
                return (Drawable) arrowSwitchResult.result;
            }
        }

        // iconRes stays -1 for types outside 0–5, and a helper returning 0 or less also leads to a
        // null result.
        int iconRes = -1;
        switch(vipType) {
            case 0:
                iconRes = VipIconHelper.getSignVipIcon();
                break;
            case 1:
                iconRes = VipIconHelper.getSignYearVipIcon();
                break;
            case 2:
                iconRes = VipIconHelper.getSsignVipIcon();
                break;
            case 3:
                iconRes = VipIconHelper.getSsignYearVipIcon();
                break;
            case 4:
                iconRes = VipIconHelper.getSignVipNoneIcon();
                break;
            case 5:
                iconRes = VipIconHelper.getSsignVipNoneIcon();
        }
        if (iconRes > 0) {
            return AppState.getContext().getResources().getDrawable(iconRes);
        } else {
            return null;
        }
    }

    /**
     * 根据 vipType 选择对应的等级图标 Bitmap
     *
     * @param maxLevel  SVIP 等级
     * @param vipType   用户 VIP 类型
     * @return 等级图标 Bitmap，可能为 null
     */
    private static Bitmap selectBitmap(@IntRange(from = Long.MIN_VALUE) int maxLevel, int vipType) {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult arrowSwitchResult = SwordProxy.proxy2Arg(maxLevel, vipType, null, 440560565774895L);
            if (arrowSwitchResult.isSupported) {
                return (Bitmap) arrowSwitchResult.result;
            }
        }

        Bitmap b = null;
        // Year and non-year types share the same level images, while 4 and 5 use the none sets.
        // Any other type gives null, which makes getLevelDrawable fall back.
        switch(vipType) {
            case 0:
            case 1:
                b = getSignBitmap(maxLevel, vipType);
                break;
            case 2:
            case 3:
                b = getSsignBitmap(maxLevel, vipType);
                break;
            case 4:
                b = getSignNoneBitmap(maxLevel, vipType);
                break;
            case 5:
                b = getSsignNoneBitmap(maxLevel, vipType);
                break;
            default:
                b = null;
        }

        return b;
    }

    /**
     * 按 vipType 加载徽标底图
     *
     * @param vipType 用户 VIP 类型
     * @return 徽标底图 Bitmap，未知类型返回 null
     */
    private static Bitmap getSvipBadgeBitmap(int vipType) {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult arrowSwitchResult = SwordProxy.proxy1Arg(vipType, null, 440564860742696L);
            if (arrowSwitchResult.isSupported) {
                return (Bitmap) arrowSwitchResult.result;
            }
        }

        // Unlike the level images, the base badge differs for every type from 0 to 5.
        int iconRes = -1;
        switch(vipType) {
            case 0:
                iconRes = R.drawable.ic_signlv_vip;
                break;
            case 1:
                iconRes = R.drawable.ic_signlv_year_vip;
                break;
            case 2:
                iconRes = R.drawable.ic_ssignlv_vip;
                break;
            case 3:
                iconRes = R.drawable.ic_ssignlv_year_vip;
                break;
            case 4:
                iconRes = R.drawable.ic_signlv_vip_none;
                break;
            case 5:
                iconRes = R.drawable.ic_ssignlv_vip_none;
        }

        Bitmap b = null;
        if (iconRes > 0) {
            // A badge already cached for this vipType is returned even if iconRes would name a
            // different resource.
            b = loadCachedBadge(vipType, iconRes);
        }

        return b;
    }

    /**
     * 获取等级 drawable
     *
     * @param vipInfo   VIP 扩展信息
     * @param vipType   用户 VIP 类型
     * @return 等级 Drawable
     */
    public static Drawable getLevelDrawable(SvipExtInfo vipInfo, int vipType) {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult arrowSwitchResult = SwordProxy.proxy2Arg(vipInfo, vipType, null, 440551975840301L);
            if (arrowSwitchResult.isSupported) {
                return (Drawable) arrowSwitchResult.result;
            }
        }

        Drawable finalDrawable = null;
        // With the gate off, the layered path is skipped and the result is the plain icon from
        // getFallbackDrawable.
        if (BelriVikStateUtils.isSvipLevelIconEnabled()) {
            int maxLevel = -1;
            // An absent or invalid vipInfo leaves maxLevel at -1, which selectBitmap later clamps
            // to level 1.
            if (vipInfo != null && vipInfo.isValid()) {
                maxLevel = vipInfo.getSvipLevel();
            }
            // 有 SVIP 等级时无条件展示；无 SVIP 等级时由 shouldShowVip 判断
            boolean shouldShow = maxLevel > 0 || shouldShowVip(vipType, maxLevel);
            if (shouldShow) {
                Bitmap bitmap = getSvipBadgeBitmap(vipType);
                Bitmap bitmapLevel = selectBitmap(maxLevel, vipType);
                // Both bitmaps must be non-null and not recycled. For example, vipType 2 with
                // level 12 stacks ic_ssignlv_vip and ic_ssign_vip_lv_9. vipType 4 without vipInfo,
                // when the regex list hits, stacks ic_signlv_vip_none and ic_sign_vip_lv_1_none.
                if (isBitmapValid(bitmap) && isBitmapValid(bitmapLevel)) {
                    finalDrawable = new LayeredBitmapDrawable(bitmap, bitmapLevel, null, vipType);
                }
            }

        }
        // May still be null when vipType is outside 0–5.
        Drawable fallbackDrawable = finalDrawable == null ? getFallbackDrawable(vipType) : finalDrawable;
        return fallbackDrawable;
    }

    /**
     * Level image for vipType 5: clamps the level, allocates ssignNoneBitmaps on first use, and
     * returns a usable cached bitmap. Otherwise it loads ic_ssign_vip_lv_N_none and stores it at
     * slot N-1.
     */
    private static Bitmap getSsignNoneBitmap(@IntRange(from = Long.MIN_VALUE) int maxLevel, int vipType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult arrowSwitchResult = SwordProxy.proxy2Arg(maxLevel, vipType, null, 440612105383467L);
            if (arrowSwitchResult.isSupported) {
                return (Bitmap) arrowSwitchResult.result;
            }
        }

        int level = clampLevel(maxLevel);
        if (ssignNoneBitmaps == null) ssignNoneBitmaps = new Bitmap[9];
        Bitmap cached = getCachedBitmap(ssignNoneBitmaps, level);
        if (isBitmapValid(cached)) return cached;
        // Because the level is clamped to 1–9 first, each of levels 1 to 9 maps to its own
        // resource, and a level of 0 or below lands on case 1.
        switch(level) {
            case 1: return loadAndCacheBitmap(R.drawable.ic_ssign_vip_lv_1_none, level - 1, ssignNoneBitmaps);
            case 2: return loadAndCacheBitmap(R.drawable.ic_ssign_vip_lv_2_none, level - 1, ssignNoneBitmaps);
            case 3: return loadAndCacheBitmap(R.drawable.ic_ssign_vip_lv_3_none, level - 1, ssignNoneBitmaps);
            case 4: return loadAndCacheBitmap(R.drawable.ic_ssign_vip_lv_4_none, level - 1, ssignNoneBitmaps);
            case 5: return loadAndCacheBitmap(R.drawable.ic_ssign_vip_lv_5_none, level - 1, ssignNoneBitmaps);
            case 6: return loadAndCacheBitmap(R.drawable.ic_ssign_vip_lv_6_none, level - 1, ssignNoneBitmaps);
            case 7: return loadAndCacheBitmap(R.drawable.ic_ssign_vip_lv_7_none, level - 1, ssignNoneBitmaps);
            case 8: return loadAndCacheBitmap(R.drawable.ic_ssign_vip_lv_8_none, level - 1, ssignNoneBitmaps);
            case 9: return loadAndCacheBitmap(R.drawable.ic_ssign_vip_lv_9_none, level - 1, ssignNoneBitmaps);
            default: return loadAndCacheBitmap(R.drawable.ic_ssign_vip_lv_1_none, 0, ssignNoneBitmaps);
        }
    }

    /**
     * Same lookup as for vipType 5, using the ic_ssign_vip_lv_N images and ssignLvBitmaps for
     * vipType 2 and 3.
     */
    private static Bitmap getSsignBitmap(@IntRange(from = Long.MIN_VALUE) int maxLevel, int vipType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult arrowSwitchResult = SwordProxy.proxy2Arg(maxLevel, vipType, null, 440603515448873L);
            if (arrowSwitchResult.isSupported) {
                return (Bitmap) arrowSwitchResult.result;
            }
        }

        int level = clampLevel(maxLevel);
        if (ssignLvBitmaps == null) ssignLvBitmaps = new Bitmap[9];
        Bitmap cached = getCachedBitmap(ssignLvBitmaps, level);
        if (isBitmapValid(cached)) return cached;
        switch(level) {
            case 1: return loadAndCacheBitmap(R.drawable.ic_ssign_vip_lv_1, level - 1, ssignLvBitmaps);
            case 2: return loadAndCacheBitmap(R.drawable.ic_ssign_vip_lv_2, level - 1, ssignLvBitmaps);
            case 3: return loadAndCacheBitmap(R.drawable.ic_ssign_vip_lv_3, level - 1, ssignLvBitmaps);
            case 4: return loadAndCacheBitmap(R.drawable.ic_ssign_vip_lv_4, level - 1, ssignLvBitmaps);
            case 5: return loadAndCacheBitmap(R.drawable.ic_ssign_vip_lv_5, level - 1, ssignLvBitmaps);
            case 6: return loadAndCacheBitmap(R.drawable.ic_ssign_vip_lv_6, level - 1, ssignLvBitmaps);
            case 7: return loadAndCacheBitmap(R.drawable.ic_ssign_vip_lv_7, level - 1, ssignLvBitmaps);
            case 8: return loadAndCacheBitmap(R.drawable.ic_ssign_vip_lv_8, level - 1, ssignLvBitmaps);
            case 9: return loadAndCacheBitmap(R.drawable.ic_ssign_vip_lv_9, level - 1, ssignLvBitmaps);
            default: return loadAndCacheBitmap(R.drawable.ic_ssign_vip_lv_1, 0, ssignLvBitmaps);
        }
    }

    /**
     * Same lookup, using ic_sign_vip_lv_N_none and signNoneBitmaps for vipType 4.
     */
    private static Bitmap getSignNoneBitmap(@IntRange(from = Long.MIN_VALUE) int maxLevel, int vipType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult arrowSwitchResult = SwordProxy.proxy2Arg(maxLevel, vipType, null, 440607810416170L);
            if (arrowSwitchResult.isSupported) {
                return (Bitmap) arrowSwitchResult.result;
            }
        }

        int level = clampLevel(maxLevel);
        if (signNoneBitmaps == null) signNoneBitmaps = new Bitmap[9];
        Bitmap cached = getCachedBitmap(signNoneBitmaps, level);
        if (isBitmapValid(cached)) return cached;
        switch(level) {
            case 1: return loadAndCacheBitmap(R.drawable.ic_sign_vip_lv_1_none, level - 1, signNoneBitmaps);
            case 2: return loadAndCacheBitmap(R.drawable.ic_sign_vip_lv_2_none, level - 1, signNoneBitmaps);
            case 3: return loadAndCacheBitmap(R.drawable.ic_sign_vip_lv_3_none, level - 1, signNoneBitmaps);
            case 4: return loadAndCacheBitmap(R.drawable.ic_sign_vip_lv_4_none, level - 1, signNoneBitmaps);
            case 5: return loadAndCacheBitmap(R.drawable.ic_sign_vip_lv_5_none, level - 1, signNoneBitmaps);
            case 6: return loadAndCacheBitmap(R.drawable.ic_sign_vip_lv_6_none, level - 1, signNoneBitmaps);
            case 7: return loadAndCacheBitmap(R.drawable.ic_sign_vip_lv_7_none, level - 1, signNoneBitmaps);
            case 8: return loadAndCacheBitmap(R.drawable.ic_sign_vip_lv_8_none, level - 1, signNoneBitmaps);
            case 9: return loadAndCacheBitmap(R.drawable.ic_sign_vip_lv_9_none, level - 1, signNoneBitmaps);
            default: return loadAndCacheBitmap(R.drawable.ic_sign_vip_lv_1_none, 0, signNoneBitmaps);
        }
    }

    /**
     * Returns the URL-decoded config parameter of the TMEAB0supervip0pricebar test. It returns the
     * built-in promotion text instead when the test or its map is missing, the value is empty, or
     * decoding throws.
     */
    public static String getSsvipPriceText() {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult arrowSwitchResult = SwordProxy.proxy0Arg(null, 440667939959336L);
            if (arrowSwitchResult.isSupported) {
                return (String) arrowSwitchResult.result;
            }
        }

        try {
            TmeABTestEntity.AbTestParams abTestParams = TmeABTestManager.INSTANCE.getTestValue("TMEAB0supervip0pricebar");
            if (abTestParams != null && abTestParams.getMapParams() != null) {
                String price = abTestParams.getMapParams().optString("config", "");
                if (!TextUtils.isEmpty(price)) {
                    // Decoding is UTF-8 and turns '+' into a space, so a config of a+b yields "a
                    // b"; a malformed percent escape throws and is caught below.
                    return URLDecoder.decode(price, "utf-8");
                }

                // Reached when params exist but config is empty; the same text is returned at the
                // end for every other failure.
                return "限时特惠升级";
            }
        } catch (Exception e) {
            DebugLog.logErrorPair("SVIPLevelDrawableUtil", "getSsvipPriceText error: " + e);
        }

        return "限时特惠升级";
    }

    /**
     * sign 等级图（下标 0 = ic_sign_vip_lv_1）
     *
     * @param maxLevel  SVIP 等级
     * @param vipType   VIP 类型
     * @return 等级 Bitmap
     */
    private static Bitmap getSignBitmap(@IntRange(from = Long.MIN_VALUE) int maxLevel, int vipType) {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult arrowSwitchResult = SwordProxy.proxy2Arg(maxLevel, vipType, null, 440599220481576L);
            if (arrowSwitchResult.isSupported) {
                return (Bitmap) arrowSwitchResult.result;
            }
        }

        // Level image for vipType 0 and 1, from ic_sign_vip_lv_N and signLvBitmaps. In this and
        // the other three level lookups, vipType is passed only to the proxy.
        int level = clampLevel(maxLevel);
        if (signLvBitmaps == null) signLvBitmaps = new Bitmap[9];
        Bitmap cached = getCachedBitmap(signLvBitmaps, level);
        if (isBitmapValid(cached)) return cached;
        switch(level) {
            case 1: return loadAndCacheBitmap(R.drawable.ic_sign_vip_lv_1, level - 1, signLvBitmaps);
            case 2: return loadAndCacheBitmap(R.drawable.ic_sign_vip_lv_2, level - 1, signLvBitmaps);
            case 3: return loadAndCacheBitmap(R.drawable.ic_sign_vip_lv_3, level - 1, signLvBitmaps);
            case 4: return loadAndCacheBitmap(R.drawable.ic_sign_vip_lv_4, level - 1, signLvBitmaps);
            case 5: return loadAndCacheBitmap(R.drawable.ic_sign_vip_lv_5, level - 1, signLvBitmaps);
            case 6: return loadAndCacheBitmap(R.drawable.ic_sign_vip_lv_6, level - 1, signLvBitmaps);
            case 7: return loadAndCacheBitmap(R.drawable.ic_sign_vip_lv_7, level - 1, signLvBitmaps);
            case 8: return loadAndCacheBitmap(R.drawable.ic_sign_vip_lv_8, level - 1, signLvBitmaps);
            case 9: return loadAndCacheBitmap(R.drawable.ic_sign_vip_lv_9, level - 1, signLvBitmaps);
            default: return loadAndCacheBitmap(R.drawable.ic_sign_vip_lv_1, 0, signLvBitmaps);
        }
    }

    /**
     * Public entry to the badge cache. The lookup is by vipType only, so the first resource loaded
     * for a type is reused until that bitmap is recycled.
     */
    public static Bitmap loadCachedBadge(int vipType, @IntRange(from = Long.MIN_VALUE) int drawableResId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult arrowSwitchResult = SwordProxy.proxy2Arg(vipType, drawableResId, null, 440590630546478L);
            if (arrowSwitchResult.isSupported) {
                return (Bitmap) arrowSwitchResult.result;
            }
        }

        if (badgeCache == null) {
            badgeCache = new SparseArray<>();
        }

        Bitmap bitmap = badgeCache.get(vipType);
        if (!isBitmapValid(bitmap)) {
            bitmap = loadBitmap(drawableResId);
            badgeCache.put(vipType, bitmap);
        }
        return bitmap;
    }

    /**
     * 将等级值限制在有效范围内(1-9)
     * maxLevel <=0 按 1；>9 按 9
     */
    private static int clampLevel(int maxLevel) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult arrowSwitchResult = SwordProxy.proxy1Arg(maxLevel, null, 440573450677290L);
            if (arrowSwitchResult.isSupported) {
                return (Integer) arrowSwitchResult.result;
            }
        }

        // Examples: -1 and 0 become 1, 4 stays 4, and 12 becomes 9.
        if (maxLevel <= 0) return 1;
        return Math.min(maxLevel, 9);
    }

    /**
     * 校验 Bitmap 是否可用
     */
    private static boolean isBitmapValid(Bitmap bitmap) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult arrowSwitchResult = SwordProxy.proxy1Arg(bitmap, null, 440594925513775L);
            if (arrowSwitchResult.isSupported) {
                return (Boolean) arrowSwitchResult.result;
            }
        }

        // A recycled bitmap cannot be drawn, so it counts as unusable and triggers a reload in the
        // cache paths.
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * 判断 Drawable 是否为 Vip20PriceAnimDrawable。
     */
    public static boolean isVipPriceAnimDrawable(Drawable drawable) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult arrowSwitchResult = SwordProxy.proxy1Arg(drawable, null, 440650760089644L);
            if (arrowSwitchResult.isSupported) {
                return (Boolean) arrowSwitchResult.result;
            }
        }

        // instanceof is false for null, so a null drawable gives false.
        return drawable instanceof Vip20PriceAnimDrawable;
    }

    /** No drawable, or one with nothing to draw (no size on either side). */
    public static boolean isEmpty(Drawable drawable) {
        // A drawable with no intrinsic size reports -1, not 0, so it is not treated as empty here;
        // only an exact 0 on either side is.
        return drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0;
    }
}
