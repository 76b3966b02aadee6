package com.zaltatro.android.sword.patch.time;

import androidx.annotation.IntRange;

/**
 * A custom timing report registered with SwordInit.reigListAdapter under a key of the configured
 * custom method ids: it decides whether a timed call is left unreported and sends its own report.
 */
public abstract class SwordTimeBaseAdapter {

    /** True to leave the call with these parameters unreported. */
    public abstract boolean noReport(Object[] params, Object javaMember, @IntRange(to = Integer.MAX_VALUE) int methodID);

    /** Sends the report of one timed call; true when it was handled. */
    public abstract boolean reportCustom(String param, @IntRange(to = Integer.MAX_VALUE) long methodID,
            @IntRange(to = Integer.MAX_VALUE) int timeCost, String name, boolean stackTrace);
}
