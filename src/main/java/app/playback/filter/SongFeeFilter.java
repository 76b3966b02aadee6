/*
 * Clears the primary tracker info on songs that are restricted, or that are chargeable with charge
 * type 23, or that are trial songs. The last two cases apply only when
 * FeeSupportServerUtils.setClimaxEnabled(false) returns false. filterUnlessPlaybackMode runs this
 * pass only while the equalizer is not enabled.
 */
package app.playback.filter;

import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.util.ArrayList;
import java.util.List;

import app.braleren.ObleVelUtils;

public class SongFeeFilter {

    public static void filterRestrictedTracks(List<KGTalleRel> songList) {
        // Null or empty lists return at once. Songs are changed in place and none is removed, so
        // the list keeps its size.
        if (songList == null || songList.size() <= 0) {
            return;
        }
        List<KGTalleRel> backup = new ArrayList<KGTalleRel>(songList);
        for (KGTalleRel wrapper : backup) {
            boolean isVipUnicomTrack = (wrapper.getTrackerInfo() != null && wrapper.getTrackerInfo().isRestricted());
            if (isVipUnicomTrack) {
                wrapper.setPrimaryTrackerInfo(null);
            }

            boolean isVipClimax = (wrapper.getTrackerInfo() != null
                    && wrapper.getTrackerInfo().isChargeable() && 23 == wrapper.getTrackerInfo().getChargeType());
            // Because && short-circuits, setClimaxEnabled(false) is called only when the left
            // condition holds. It can therefore run twice for one song, here and in the trial-song
            // check below.
            if (isVipClimax && !FeeSupportServerUtils.setClimaxEnabled(false)) {
                wrapper.setPrimaryTrackerInfo(null);
            }

            if (ObleVelUtils.isTrialSong(wrapper) && !FeeSupportServerUtils.setClimaxEnabled(false)) {
                wrapper.setPrimaryTrackerInfo(null);
            }
        }
    }

    public static void filterUnlessPlaybackMode(List<KGTalleRel> songList) {
        if (!PlaybackServiceUtil.isEqualizerEnabled()) {
            filterRestrictedTracks(songList);
        }
    }
}
