package app.artist;

import android.text.TextUtils;

import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.framework.scan.ScanNameUtil;
import com.zaltatro.framework.scan.ScanUtil;

/**
 * Artist-name helpers of the file-name parser (ArtistMatcher) and of the local-music match
 * checks. The second argument is the file path the name came from (ArtistMatcherExtra carries
 * the path in that slot).
 */
public class ArtistNameHelper {

    private static final String UNKNOWN_ARTIST = "未知歌手";

    /**
     * The name format known for a file by where it lies: 4 (a plain "artist-title" name) for the
     * app's own music folders (ScanUtil.isKugouPath), else 0 = none known, so the parser's
     * general split runs.
     */
    public static int getParseType(String path) {
        return ScanUtil.isKugouPath(path) ? 4 : 0;
    }

    /** The artist part cut from a file name: its "-art--...--art-" suffix dropped, trimmed. */
    public static String formatArtist(String artistPart, String path) {
        if (artistPart == null) {
            return "";
        }
        return ScanNameUtil.trimArtistSuffix(artistPart).trim();
    }

    /**
     * The artist read from a file record, made comparable: never null; when it is empty or the
     * unknown-artist marker, the artist part of the file name (before its first "-") is used.
     */
    public static String fixArtistName(String artistName, String filePath) {
        String artist = artistName == null ? "" : formatArtist(artistName, filePath);
        if ((TextUtils.isEmpty(artist) || UNKNOWN_ARTIST.equals(artist)) && !TextUtils.isEmpty(filePath)) {
            String name = FileUtil.getFileNameWithoutExt(filePath);
            int index = name != null ? name.indexOf('-') : -1;
            if (index > 0) {
                return formatArtist(name.substring(0, index), filePath);
            }
        }
        return artist;
    }
}
