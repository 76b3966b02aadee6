/*
 * Builds a TrackPlayEvent FunctionTraceTask from a play code, two source strings and the song
 * wrapper, then sends it through EasyTraceReporter. The indexed variant adds the index as a third
 * integer field.
 */
package app.eq.tracks;

import androidx.annotation.IntRange;

import app.stats.EasyTraceReporter;
import com.zaltatro.common.audiobook.utils.LBookUtils;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class TrackStatReporter {
    /**
     * The argument order differs from the field order: from2 fills svar1 and from fills svar2.
     * Integer fields are sent as strings, and wrapper must be non-null because its name and album
     * are read directly.
     */
    public static void reportPlayEvent(@IntRange(from = 1) int ivar,
                                       String from, String from2, KGTalleRel wrapper) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy4Arg(ivar, from, from2, wrapper, null, 249275607534622L).isSupported) {
            return;
        }
        FunctionTraceTask task = new FunctionTraceTask(EasyTraceKeys2.TrackPlayEvent);
        task.setIvar1(String.valueOf(ivar));
        task.setSvar1(from2);
        task.setSvar2(from);
        // The mix id comes from LBookUtils and is converted to a string, like ivar.
        task.setIvar2(String.valueOf(LBookUtils.getWrapperMixId(wrapper)));
        task.setAbsSvar3(wrapper.getSongDisplayName());
        task.setSvar4(wrapper.getAlbumName());
        EasyTraceReporter.reportDefault(task);
    }

    /**
     * Sets the same fields as reportPlayEvent plus ivar3, so changes to one method's field layout
     * need matching changes in the other.
     */
    public static void reportPlayEventWithIndex(@IntRange(from = 1) int ivar,
                                                String from, String from2, KGTalleRel wrapper,
                                                int index) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy5Arg(ivar, from, from2, wrapper, index, null, 249279902501919L).isSupported) {
            return;
        }
        FunctionTraceTask task = new FunctionTraceTask(EasyTraceKeys2.TrackPlayEvent);
        task.setIvar1(String.valueOf(ivar));
        task.setSvar1(from2);
        task.setSvar2(from);
        task.setIvar2(String.valueOf(LBookUtils.getWrapperMixId(wrapper)));
        // The index is sent as given, with no range check.
        task.setIvar3(String.valueOf(index));
        task.setAbsSvar3(wrapper.getSongDisplayName());
        task.setSvar4(wrapper.getAlbumName());
        EasyTraceReporter.reportDefault(task);
    }
}
