/*
 * Holds an index, a KGTalleRel and a boolean flag as public mutable fields; the two-argument
 * constructor leaves flag at its default false.
 */
package app.calredex;

import com.zaltatro.framework.service.entity.KGTalleRel;

public class QueuedMusic {
    public boolean flag;
    public int index;
    public KGTalleRel wrapper;

    public QueuedMusic(int i, KGTalleRel kGTalleRel, boolean z) {
        this.index = i;
        this.wrapper = kGTalleRel;
        this.flag = z;
    }

    public QueuedMusic(int i, KGTalleRel kGTalleRel) {
        this.index = i;
        this.wrapper = kGTalleRel;
    }
}
