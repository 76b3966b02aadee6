/*
 * Builds slash-separated paths into the app's media tree. The root paths are constants read from
 * string resources through AppState's context when the class is first loaded, so that context must
 * be ready before any member is touched. Longer paths are assembled segment by segment with
 * PathBuilder, whose build() guarantees a single leading slash.
 */
package app.mediapath;

import android.text.TextUtils;

import com.zaltatro.common.R;

import app.context2.AppState;

/**
 * 我们APP媒资树的path
 */
public class MediaPaths {
    public static final String mvCachePath = "/MV/" + AppState.getContext().getString(R.string.mv_cache_mv);
    public static final String searchPath = "/搜索/" + AppState.getContext().getString(R.string.mv_match);
    public static final String localMusicPath = "/" + AppState.getContext().getString(R.string.navigation_local_music);
    public static final String localPlaylistPath = AppState.getContext().getString(R.string.navigation_local_playlist);
    public static final String myFavPath = "/" + AppState.getContext().getString(R.string.navigation_my_fav);
    public static final String myCloudFavPath = "/" + AppState.getContext().getString(R.string.my_cloud_my_fav);
    public static final String cloudPlaylistPath = "/" + AppState.getContext().getString(R.string.navigation_cloud_playlist);
    public static final String downloadPath = "/" + AppState.getContext().getString(R.string.title_download_media);


    /**
     * 创建一个PathBuilder对象,主要用来拼接path字符串
     */
    public static PathBuilder newBuilder() {
        return new PathBuilder();
    }


    /**
     * 构造path字符串的辅助类
     */
    public static class PathBuilder {

        StringBuilder segments;

        public PathBuilder() {
            this.segments = new StringBuilder();
        }

        /**
         * Null or empty names are skipped, and a slash goes only between segments, so
         * append("MV").append("").append("a") holds "MV/a".
         */
        public PathBuilder append(String name) {
            if (!TextUtils.isEmpty(name))
                if (segments != null)
                    if (segments.length() > 0) {
                        segments.append("/").append(name);
                    } else {
                        segments.append(name);
                    }
            return this;
        }


        /**
         * Adds a leading slash only when the joined text lacks one. "MV/a" gives "/MV/a", and
         * "/MV/a" stays as it is. An empty builder gives "/" because indexOf returns -1 for "".
         */
        public String build() {
            if (segments != null) {
                String path = segments.toString();
                if (path.indexOf("/") == 0) {
                    return path;
                } else {
                    return "/" + path;
                }
            }
            return "/";
        }

        /**
         * Returns the joined segments as they are, without the leading slash that build() adds.
         */
        @Override
        public String toString() {
            if (segments != null) {
                return segments.toString();
            }
            return "";
        }

    }
}
