package com.zaltatro.android.recommend.video;

import com.zaltatro.android.common.entity.MV;
import com.zaltatro.framework.statistics.easytrace.entity.PlaybackRecord;

/**
 * Records what the user did with a video (by action code or action name) and its playbacks, for
 * the video recommendation.
 */
public interface IReCordMvAction {

    void recordMvActionByCode(MV mv, int actionCode);

    void recordMvAction(MV mv, String action);

    void recordPlayback(PlaybackRecord pb);
}
