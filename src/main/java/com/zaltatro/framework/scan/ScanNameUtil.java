/*
 * Holds one string helper that removes a marker-delimited suffix from artist names.
 */
package com.zaltatro.framework.scan;

public class ScanNameUtil {

    /**
     * 去掉歌手名后面的后缀
     */
    public static String trimArtistSuffix(String artistStr) {
        // Cuts only when both markers occur, at the first "-art--": "Singer-art--x--art-" becomes
        // "Singer", while null or a name with just one marker comes back unchanged.
        if (artistStr != null && artistStr.contains("-art--") && artistStr.contains("--art-")) {
            int art_begin = artistStr.indexOf("-art--");
            if (art_begin >= 0) {
                artistStr = artistStr.substring(0, art_begin);
            }
        }
        return artistStr;
    }
}
