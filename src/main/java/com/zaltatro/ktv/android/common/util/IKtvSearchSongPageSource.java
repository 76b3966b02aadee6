/*
 * Holds a nested helper that works out the search-song page source string and stores a given
 * source in a Bundle under a fixed key. Both helper methods return the SwordProxy result instead
 * when the proxy handles the call.
 */
package com.zaltatro.ktv.android.common.util;

import android.os.Bundle;

import app.util8.KtvConfigVariants;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 搜索页来源
 */
public interface IKtvSearchSongPageSource {


    public static class SongPageSourceHelper {

        /**
         * Returns "1" when KtvConfigVariants.isSystemVariant() is true, and "2" otherwise.
         */
        public static String getPageSource() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(null, 221521528454680L);
                if (proxyOneArg.isSupported) {
                    return (String) proxyOneArg.result;
                }
            }
            if (KtvConfigVariants.isSystemVariant()) {
                return "1";
            } else {
                return "2";
            }
        }

        /**
         * 将来源放到bundle中
         */
        public static Bundle putPageSource(Bundle bundle, String source) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyOneArg = SwordProxy.proxy2Arg(bundle, source, null, 221525823421977L);
                if (proxyOneArg.isSupported) {
                    return (Bundle) proxyOneArg.result;
                }
            }
            // A null bundle is replaced with a new one, so callers must use the returned Bundle.
            // For example, putPageSource(null, "2") returns a new bundle holding
            // arg4_search_song_page_source="2".
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("arg4_search_song_page_source", source);
            return bundle;
        }
    }

}
