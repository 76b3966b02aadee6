package com.zaltatro.ktv.android.common.constant;

import java.lang.ref.WeakReference;

/**
 * Pages of the KTV module other parts refer to, held weakly.
 */
public final class KtvReferences {

    private KtvReferences() {
    }

    /** The KTV centre opened from the independent page (centre source "10"). */
    public static final PageReference refOblerexSourceFromIndependentPage = new PageReference();

    public static final class PageReference {
        private WeakReference<Object> ref;

        /** Makes page the one this reference points at. */
        public void apply(Object page) {
            ref = new WeakReference<>(page);
        }
    }
}
