/*
 * Holds the pre-cache and seamless-play settings as mutable static fields that start with built-in
 * defaults and are overwritten from switch-config string arrays. loadPreCacheConfig first runs
 * loadSeamlessPlayConfig and reads the pre-cache array only when seamless play ends up off. Both
 * loaders can write maxCachedCountLongPress, and the later write wins. Each on/off flag is set by
 * comparing a configured integer with PlayConfigUtil.instance.getMidHundredResult(), and
 * PreCacheManager reads maxPreCachedTime as seconds.
 */
package app.climax2;

import app.degrade.PlayConfigUtil;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PreCacheConfig {

    // 是否打开无缝播放功能
    public static boolean seamlessPlayOpen = true;

    /**
     * Only loadPreCacheConfig writes this, and it gets that far only when seamlessPlayOpen is
     * false, so with seamless play on the flag keeps this default.
     */
    public static boolean preCacheOpen = false;
    //长按操作
    public static int maxCachedCountLongPress = 4;
    //Tab切换漫游
    public static int maxCachedCountTabRoam = 2;
    // 预缓存片段最长时间
    public static int maxPreCachedTime = 5;

    /**
     * 加载预缓存配置
     */
    public static void loadPreCacheConfig() {
        // When SwordSwitches.switches4 is set and the proxy call reports isSupported, loading is
        // skipped and every field keeps its value.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 313493957965350L).isSupported) {
            return;
        }
        loadSeamlessPlayConfig();
        // Returns before the pre-cache array is read whenever seamlessPlayOpen is still true,
        // including when the seamless array was missing and the default true stayed.
        if (seamlessPlayOpen) {
            return;
        }

        //  热更配置
        String climaxPreCacheConfig[] = SwitchConfig.getInstance().getStringArray(CommonConfigKeys.playThirdPreCache);
        //[是否开启预缓存开关,连续缓存最大数,滑动Tab漫游下预览数,预缓存时长]
        //连续缓存最大数；长按
        //滑动Tab漫游下预览数
        if (climaxPreCacheConfig != null && climaxPreCacheConfig.length >= 4) {
            // Fields are assigned in order, so a parse failure at entry 2 leaves preCacheOpen and
            // maxCachedCountLongPress already updated while the last two keep their old values.
            try {
                //是否开启预缓存开关
                int isOpenPreCache = Integer.parseInt(climaxPreCacheConfig[0]);
                // The flag is on only when the value is strictly greater: 30 against a result of
                // 50 gives false, and 60 gives true.
                preCacheOpen = isOpenPreCache > PlayConfigUtil.instance.getMidHundredResult();

                maxCachedCountLongPress = Integer.parseInt(climaxPreCacheConfig[1]);
                maxCachedCountTabRoam = Integer.parseInt(climaxPreCacheConfig[2]);
                maxPreCachedTime = Integer.parseInt(climaxPreCacheConfig[3]);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugFormat("ThirdPlay", "IS_OPEN_PRE_CACHE：%s, MAX_CACHED_COUNT_LONG_PRESS:%d, MAX_CACHED_COUNT_TAB_ROAM:%d, MAX_PRE_CACHED_TIME:%d"
                            , preCacheOpen, maxCachedCountLongPress, maxCachedCountTabRoam, maxPreCachedTime);
                }
            } catch (Exception exception) {
                DebugLog.logException("ThirdPlay", exception);
            }
        }


    }

    /**
     * 加载无缝播放配置
     */
    public static void loadSeamlessPlayConfig() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 313498252932647L).isSupported) {
            return;
        }
        //  热更配置
        //  是否打开无缝播放功能
        String seamlessPlayConfig[] = SwitchConfig.getInstance().getStringArray(CommonConfigKeys.playSeamlessPreCache);
        //[是否开启长按预缓存开关,连续缓存最大数]
        //连续缓存最大数；长按
        if (seamlessPlayConfig != null && seamlessPlayConfig.length >= 2) {
            try {
                //是否开启无缝播放
                int isOpenPreCache = Integer.parseInt(seamlessPlayConfig[0]);
                seamlessPlayOpen = isOpenPreCache > PlayConfigUtil.instance.getMidHundredResult();
                maxCachedCountLongPress = Integer.parseInt(seamlessPlayConfig[1]);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugFormat("ThirdPlay", "initSeamlessPlayConfig IS_SEAMLESS_PLAY_OPEN：%s, MAX_CACHED_COUNT_LONG_PRESS:%d"
                            , seamlessPlayOpen, maxCachedCountLongPress);
                }
            } catch (Exception exception) {
                DebugLog.logException("ThirdPlay", exception);
            }
        } else {
            // A missing or short seamless array sets the long-press count to 6 and leaves
            // seamlessPlayOpen unchanged.
            maxCachedCountLongPress = 6;
        }
    }


}
