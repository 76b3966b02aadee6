/*
 * Pairs a qualification result with a String tag; both fields are public and can be changed after
 * construction.
 */
package app.welmevel;

import com.zaltatro.framework.valrenix.freelistenall.entity.ObleVelAllQualificationResult;

public class ObleVelQualification {
    public ObleVelAllQualificationResult result;
    public String tag;

    public ObleVelQualification(ObleVelAllQualificationResult result, String tag) {
        this.result = result;
        this.tag = tag;
    }
}
