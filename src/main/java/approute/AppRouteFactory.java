package approute;

import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.android.app.miniapp.KGMiniAppManager.AppEntity;
import com.zaltatro.android.app.miniapp.utils.MiniAppPathUtils;

/**
 * Route urls of the mini apps KGMiniAppManager opens: node addresses of the mini-app host
 * (".../node/v2?type=T&id=ID&path=P", built by MiniAppPathUtils.buildNodeUrl), and the AppEntity such
 * an address names. The path travels encoded once more, so reading it back gives the encoded path.
 */
public final class AppRouteFactory {

    /** KGMiniAppManager's app types: 1 a mini app, 3 an H5 package. */
    private static final int TYPE_MINI_APP = 1;
    private static final int TYPE_H5_PKG = 3;

    private AppRouteFactory() {
    }

    /** The address of mini app miniAppId at page encodePath (may be empty); gdtOpen marks an ad launch. */
    public static String buildRouteUrl(String miniAppId, boolean gdtOpen, String encodePath) {
        String url = MiniAppPathUtils.buildNodeUrl(miniAppId, encodePath, String.valueOf(TYPE_MINI_APP));
        return gdtOpen ? url + "&gdtOpen=1" : url;
    }

    /** The address of H5 package encodePkgId at page encodePkgPath; isServerInner adds isInner=1. */
    public static String buildH5RouteUrl(String encodePkgId, String encodePkgPath, boolean isServerInner) {
        String url = MiniAppPathUtils.buildNodeUrl(encodePkgId, encodePkgPath, String.valueOf(TYPE_H5_PKG));
        return isServerInner ? url + "&isInner=1" : url;
    }

    /**
     * The app a route url names (type, id, isGame, encoded path, replace), with the url kept as its
     * origin; null when the url names no id or no numeric type.
     */
    public static AppEntity findAppEntity(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            String id = uri.getQueryParameter("id");
            String type = uri.getQueryParameter("type");
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(type)) {
                return null;
            }
            String path = uri.getQueryParameter("path");
            AppEntity entity = new AppEntity(Integer.parseInt(type), id,
                    "1".equals(uri.getQueryParameter("isGame")), path == null ? "" : path,
                    uri.getQueryParameter("replace"));
            entity.setOriginUrl(url);
            return entity;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
