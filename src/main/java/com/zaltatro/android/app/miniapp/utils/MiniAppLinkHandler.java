package com.zaltatro.android.app.miniapp.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.android.app.miniapp.KGMiniAppManager;
import com.zaltatro.android.common.activity.AbsBaseFragment;

import app.evlenia.EvleNiaUrls;

import org.json.JSONObject;

/**
 * Mini-app links: the node addresses of the mini-app host (".../node/v2?type=T&id=ID&path=P", as
 * MiniAppPathUtils.buildNodeUrl builds them). Type "1" is an offline H5 package opened in the H5
 * container, type "3" an Evvivo page; the id is the package id and path the page inside it.
 */
public final class MiniAppLinkHandler {

    private MiniAppLinkHandler() {
    }

    /** The parts of a mini-app link; a value the link lacks is null. */
    public static class LinkInfo {
        private final String type;
        private final String id;
        private final String path;
        private final String cpreKey;

        LinkInfo(String type, String id, String path, String cpreKey) {
            this.type = type;
            this.id = id;
            this.path = path;
            this.cpreKey = cpreKey;
        }

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        /** The page path inside the package, decoded. */
        public String getPath() {
            return path;
        }

        public String getCpreKey() {
            return cpreKey;
        }
    }

    public static class MiniAppLink extends LinkInfo {
        MiniAppLink(String type, String id, String path, String cpreKey) {
            super(type, id, path, cpreKey);
        }
    }

    /** A node address (v2 or v3) of the mini-app host. */
    public static boolean isMiniAppUrl(String url) {
        return EvleNiaUrls.isMiniAppUrl(url);
    }

    /** The parts of a mini-app link, or null when the url is no such link or names no id. */
    public static MiniAppLink parseLink(String url) {
        if (!isMiniAppUrl(url)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            String id = uri.getQueryParameter("id");
            if (TextUtils.isEmpty(id)) {
                return null;
            }
            return new MiniAppLink(uri.getQueryParameter("type"), id, uri.getQueryParameter("path"),
                    uri.getQueryParameter("cpreKey"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The entry query of package pid: the query given, else the path of the url when the url is a
     * link to that package, else "". Callers decode the result.
     */
    public static String resolveReferrer(String pid, String url, String query) {
        if (!TextUtils.isEmpty(query)) {
            return query;
        }
        MiniAppLink link = parseLink(url);
        if (link != null && TextUtils.equals(link.getId(), pid) && link.getPath() != null) {
            return Uri.encode(link.getPath());
        }
        return "";
    }

    /**
     * Opens a type "1" link (an offline H5 package) in the H5 container, titled by the "title" of
     * data; true when the link was taken, false leaves the url to the caller.
     */
    public static boolean openMiniAppLink(AbsBaseFragment fragment, String url, boolean isServerInner, JSONObject data) {
        if (fragment == null) {
            return false;
        }
        MiniAppLink link = parseLink(url);
        if (link == null || !"1".equals(link.getType())) {
            return false;
        }
        String title = data == null ? "" : data.optString("title", "");
        return KGMiniAppManager.loadH5PkgById(fragment, link.getId(), link.getPath(), title, isServerInner);
    }

    /** openMiniAppLink with no page data, not served from inside. */
    public static boolean openUrl(AbsBaseFragment fragment, String url) {
        return openMiniAppLink(fragment, url, false, null);
    }
}
