/*
 * Base class for download jobs that holds the target and the key SvBaseDownLoader uses to track
 * the job in its map; mJobKey stays empty until a subclass assigns it.
 */
package com.zaltatro.shortvideo.download;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class SvBaseJob<T> implements ISvJob<T> {
    /**
     * Starts empty; all jobs left with this value share one map key in the downloader, so each
     * replaces the previous one.
     */
    protected String mJobKey = "";
    protected T mTarget;

    public SvBaseJob(T target) {
        this.mTarget = target;
    }

    @Override
    public String getJobKey() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 309280594985505L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        return this.mJobKey;
    }

    @Override
    public T getJobTarget() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 309276300018208L);
            if (proxy0Arg.isSupported) {
                return (T) proxy0Arg.result;
            }
        }
        return this.mTarget;
    }
}
