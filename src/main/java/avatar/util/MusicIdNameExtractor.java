/*
 * Reduces a KGTalleRel to a Pair of album id and album name, and returns (0, null) for a null
 * input. The id is the fee album id string parsed as an int, falling back to getAlbumId when that
 * string is empty, unparsable or not positive.
 */
package avatar.util;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;

public class MusicIdNameExtractor {
    @NonNull
    public static Pair<Integer, String> extractIdAndName(KGTalleRel nowPlaying) {
        int feeId = 0;
        int albumId = 0;
        String imagePath = null;
        if (nowPlaying != null) {
            String albumIdsStr = nowPlaying.getFeeAlbumId();
            String albumPic = nowPlaying.getAlbumName();
            if (!TextUtils.isEmpty(albumIdsStr)) {
                try {
                    feeId = Integer.parseInt(albumIdsStr);
                } catch (NumberFormatException e) {
                    DebugLog.reportException(e);
                }
            }
            if (feeId <= 0) {
                // Parsing "abc" is reported and leaves 0, so getAlbumId is used, cast down to int.
                feeId = (int) nowPlaying.getAlbumId();
            }
            imagePath = albumPic;
            albumId = feeId;
        }
        return new Pair<>(albumId, imagePath);
    }
}
