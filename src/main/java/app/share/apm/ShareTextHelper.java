/*
 * Produces VIP-style share strings from string resources. Each method first offers its call to
 * SwordProxy, then uses the VIP resource only when the name is non-empty and isVip returns true.
 * Without a proxy result isVip returns false, so the normal common text, or the unchanged name in
 * getVipCommonText, is what comes out. LyricPosterConfig2.buildShareContent calls the album and
 * special variants.
 */
package app.share.apm;

import android.text.TextUtils;

import app.context2.AppState;
import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ShareTextHelper {
    /**
     * The flag picks the lbook variant of the VIP album resource. Both VIP variants and the
     * fallback are formatted with albumName.
     */
    public static String getVipAlbumText(String albumName, boolean isIscLbumV2) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(albumName, isIscLbumV2, null, 540122202611252L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        String shareContent;
        if (!TextUtils.isEmpty(albumName) && ShareTextHelper.isVip()) {
            if (isIscLbumV2) {
                shareContent = AppState.getContext().getString(R.string.kg_share_vip_album_lbook_text, albumName);
            } else {
                shareContent = AppState.getContext().getString(R.string.kg_share_vip_album_text, albumName);
            }
        } else {
            shareContent = AppState.getContext().getString(R.string.kg_share_normal_common_text, albumName);
        }
        return shareContent;
    }

    /**
     * Unlike the other two methods, the non-VIP result is the name itself, not a resource string.
     * A null name is returned as null.
     */
    public static String getVipCommonText(String songCollectionName) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(songCollectionName, null, 540105022742064L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        String shareContent;
        if (!TextUtils.isEmpty(songCollectionName) && ShareTextHelper.isVip()) {
            shareContent = AppState.getContext().getString(R.string.kg_share_vip_common_text, songCollectionName);
        } else {
            shareContent = songCollectionName;
        }
        return shareContent;
    }

    /**
     * Mirrors getVipAlbumText with the special resource and has no variant flag. The non-VIP
     * fallback uses kg_share_normal_common_text.
     */
    public static String getVipSpecialText(String specialName) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(specialName, null, 540113612676658L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        String shareContent;
        if (!TextUtils.isEmpty(specialName) && ShareTextHelper.isVip()) {
            shareContent = AppState.getContext().getString(R.string.kg_share_vip_special_text, specialName);
        } else {
            shareContent = AppState.getContext().getString(R.string.kg_share_normal_common_text, specialName);
        }
        return shareContent;
    }

    /**
     * VIP status comes only from the proxy. Without a supported proxy result it returns false.
     */
    private static boolean isVip() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 540100727774263L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return false;
    }
}
