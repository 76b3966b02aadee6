/*
 * Models a page of praised opuses: a list of entries plus a length count, each entry pairing an
 * opus and its player with a praise time.
 */
package com.zaltatro.dto.sing.player;

import com.zaltatro.dto.sing.rank.LBSOpus;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.song.helper.SongRestrictionsInterface;

import java.util.List;

public class OpusPraiseList {

    public List<PraiseOpusInfo> list;

    public int length;

    public static class PraiseOpusInfo implements SongRestrictionsInterface {
        public int opusId;


        public int playerId;

        public PlayerBase playerInfo;

        public LBSOpus opusInfo;

        public long praiseTime;

        public int opusDelStatus;

        @Override
        public int getSongId() {
            // Falls back to 0, and getQMSongMid to an empty string, when opusInfo is null.
            return opusInfo == null ? 0 : opusInfo.getSongId();
        }

        @Override
        public String getQMSongMid() {
            return opusInfo == null ? "" : opusInfo.getQmSongMid();
        }
    }
}
