package viplevel;

import device.MmkvMemCache;

/**
 * The signed-in user's VIP (vip2) level kept in the in-memory MMKV cache beside the VIP user type
 * (UserCenterHelper's KEY_CMMMEMCACHE_VIPUSERTYPE); dropped whenever the VIP type is refreshed.
 */
public class VipLevelCache {
    private static final String KEY_VIP2_LEVEL = "KEY_CMMMEMCACHE_VIP2LEVEL";

    public static void cleasVip2LevelCache() {
        MmkvMemCache.getInstance().remove(KEY_VIP2_LEVEL);
    }
}
