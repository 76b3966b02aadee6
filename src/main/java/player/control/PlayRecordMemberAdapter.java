/*
 * Behaves like PlayControlMemberAdapter, except that without a proxy result myMark returns a fixed
 * name, which askStopOthers passes to the source member's pardon check.
 */
package player.control;

import com.zaltatro.common.playcontrol.PlayControlProtocol;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlayRecordMemberAdapter extends PlayControlMemberAdapter {
    public PlayRecordMemberAdapter(PlayControlProtocol protocol) {
        super(protocol);
    }

    @Override
    public String myMark() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 403220121083425L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }

        // source.pardon receives this string when this member is the target of askStopOthers.
        return "PlayRecordMemberAdapter";
    }
}
