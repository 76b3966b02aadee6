package com.zaltatro.android.recommend.exp;

/**
 * Recommendation experiment helpers.
 */
public class ExpUtil {

    /** Something that carries the experiment content it was recommended under. */
    public interface ExpContentHolder {
        String getExpContent();
    }
}
