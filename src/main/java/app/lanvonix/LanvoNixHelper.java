/*
 * Copies a song's extra info onto a KGMusic when its source text contains a fixed marker, the
 * wrapper is in music mode, and that extra info exists with a nonzero updateTime.
 */
package app.lanvonix;

import com.zaltatro.android.common.entity.ExtraInfo;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.framework.service.entity.KGTalleRel;

public class LanvoNixHelper {
    public static void applyRecognizedExtraInfo(KGMusic kGMusic, KGTalleRel kGTalleRel) {
        if (kGMusic.getSource() != null && kGMusic.getSource().contains("\u542c\u6b4c\u8bc6\u66f2")) {
            if (kGTalleRel.isMusicMode()) {
                ExtraInfo extraInfo = kGTalleRel.getMusic().getExtraInfo();
                if (extraInfo != null && extraInfo.updateTime != 0) {
                    kGMusic.applyExtraInfo(extraInfo);
                }
            }
        }
    }
}
