/*
 * Holds one KGTalleRel and an array of them, both final and set only by the constructor; the array
 * reference is stored as passed.
 */
package app.calredex;

import com.zaltatro.framework.service.entity.KGTalleRel;

public class WrapperGroup {
    private final KGTalleRel wrapper;
    private final KGTalleRel[] wrappers;

    public WrapperGroup(KGTalleRel kGTalleRel, KGTalleRel[] kGTalleRelArr) {
        this.wrapper = kGTalleRel;
        this.wrappers = kGTalleRelArr;
    }
}
