/*
 * Static URL helpers for the synthesis pages: normalising a string to an http or https URL,
 * testing it against a web URL pattern or a configured list of SSR paths, reading its hreffrom
 * parameter, building the voice synthesis page URL from a track, and opening a web page.
 * openWebPage validates through isWebUrl, which relies on normalizeUrl, before adding the current
 * fragment's source path to the bundle and navigating. Each method first asks SwordProxy and
 * returns its result when the proxy handles the call.
 */
package app.synthesis.stats;

import app.artist.CollectionUtils;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.URLUtil;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.aik.entity.IAIKMusic;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.core2.PageNavigator;

public class SynthesisUrls {
    /**
     * Cached split of the configured SSR path list, filled on the first isSsrUrl call and never
     * reset, so later config changes are not seen.
     */
    private static String[] ssrPaths;

    public static String normalizeUrl(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 325360952781345L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(url)) return "";
        return URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url) ? url : ("http://" + url);
    }

    public static boolean isSsrUrl(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 325365247748642L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        if (ssrPaths == null) {
            // The config value is comma-separated and defaults to two aik_ssr paths.
            ssrPaths = Utils.getConfigOrDefault(KGConfigKeysBase.aikSsrPaths, "/ssr/aik_ssr/index,/ssr/aik_ssr/mainpage").split(",");
        }
        if (CollectionUtils.isNotEmpty(ssrPaths) && url != null) {
            for (int i = 0; i < ssrPaths.length; i++) {
                // A plain substring match, so a listed path anywhere in the URL, query included,
                // counts.
                if (url.contains(ssrPaths[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String buildSynthesisUrl(IAIKMusic iaiMusic, String hrefFrom) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(iaiMusic, hrefFrom, null, 325335182977059L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String baseUrl = Utils.getConfigOrDefault(KGConfigKeysBase.aiSynthesisVoiceUrl, "https://activity.music.example/synthesis/v-a3b55e46/generateVoice.html");
        // The display flags always lead the query; hreffrom is appended only when non-empty.
        String query = StringUtils2.isEmpty(hrefFrom) ? "isHideTitleBar=1&top=1&topShow=1" : "isHideTitleBar=1&top=1&topShow=1&hreffrom=" + hrefFrom;
        if (iaiMusic != null) {
            String trackName = iaiMusic.getTrackName();
            String songNameSuffix = iaiMusic.getSongNameSuffix();
            query += "&song_name=" + UrlUtils.encodeUrl(trackName)
                    + "&singer_name=" + UrlUtils.encodeUrl(iaiMusic.getArtistName().replace(iaiMusic.getSingerNamePrefix() + ": ", ""));
            // The suffix is added unless it is empty or equals the fixed marker string.
            if (!TextUtils.isEmpty(songNameSuffix) && !TextUtils.equals("##@abc123@##", songNameSuffix)) {
                query += "&song_name_suffix=" + UrlUtils.encodeUrl(songNameSuffix);
            }
            if (iaiMusic.isAIKInLib()) {
                query += "&song_mixsongid=" + iaiMusic.getMixId();
            }
            if (iaiMusic.hasAikExtraId()) {
                // Removes every yszzr_ occurrence from the extra id, e.g. yszzr_88 gives
                // opus_id=88.
                query += "&opus_id=" + iaiMusic.getExtraId().replace("yszzr_", "");
            }
            // is_aik is 1 or 0, and album_audio_id repeats the mix id, so it matches
            // song_mixsongid when both are present.
            query += "&is_aik=" + (iaiMusic.isAIK() ? 1 : 0) + "&album_audio_id=" + iaiMusic.getMixId();
        }
        return Utils.appendQuery(baseUrl, query);
    }

    public static String getHrefFrom(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 325369542715939L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (!TextUtils.isEmpty(url)) {
            try {
                // Returns null when the parameter is absent; an empty string comes only from empty
                // input or a parse exception.
                return Uri.parse(url).getQueryParameter("hreffrom");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static boolean isWebUrl(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 325356657814048L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // Matching after normalising lets a scheme-less host such as example.org pass, while empty
        // input becomes an empty string and fails.
        return Patterns.WEB_URL.matcher(normalizeUrl(url)).matches();
    }

    public static void openWebPage(String url, Bundle bundle, boolean finishProcess) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(url, bundle, finishProcess, null, 325352362846247L).isSupported) {
            return;
        }
        // Non-web URLs are ignored without notice: nothing opens and no bundle is created.
        if (isWebUrl(url)) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            AbsFrameworkFragment currentFragment = TopFragmentProvider.getCurrentFragment();
            // Overwrites any source_path in the caller's bundle with the top fragment's source
            // path as a string, or an empty string when no fragment is on top.
            bundle.putString("source_path", currentFragment != null ? currentFragment.getSourcePath() + "" : "");

            PageNavigator.openWebFragment(url, bundle, finishProcess);
        }
    }
}
