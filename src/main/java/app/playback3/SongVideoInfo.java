/*
 * Holds a song's video id, MV display type and MV hash for the ICCSong interface. Each setter
 * writes its field directly, and the two getters read vvid and showMvType back. getCharge returns
 * 0 whatever is stored.
 */
package app.playback3;

import com.zaltatro.android.sv.search.util.SvSearchUtil;
import com.zaltatro.common.event.ICCSong;

public class SongVideoInfo implements ICCSong {
        private String vvid;
        private int showMvType;
        private String mvHashValue;
        @Override
        public int getCharge() { return 0; }

        @Override
        public int getShowMvType() { return showMvType; }

        @Override
        public String getVvid() { return vvid; }

        @Override
        public void setMvHashValue(String mvHashValue) { this.mvHashValue = mvHashValue; }

        @Override
        public void setShowMvType(@SvSearchUtil.IVideoType int showMvType) { this.showMvType = showMvType; }

        @Override
        public void setVvid(String vvid) { this.vvid = vvid; }
    }
