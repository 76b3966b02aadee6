/*
 * Holds the Initiator and the KGMusic array of a play request in package-visible fields, set by
 * the constructor.
 */
package app.core3;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.player.manager.Initiator;

/**
 * “播放”请求
 * <p>
 * 封装目标播放源、调用方信息
 */
public class PlaybackRequest {
    Initiator initiator;
    KGMusic[] songs;

    public PlaybackRequest(Initiator initiator, KGMusic[] songs) {
        this.initiator = initiator;
        this.songs = songs;
    }
}
