/*
 * Receives events from native code and hands them to an SVFfmpegExtractor held only through a weak
 * reference, so this callback does not keep the extractor alive. After release clears the
 * reference, or once the extractor has been collected, incoming events are dropped.
 */
package com.zaltatro.svplayer.media.extractor;

import com.zaltatro.svplayer.media.annotations.CalledByNative;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;

@CalledByNative
public class NativeFfmpegExtractorCallback {
    private WeakReference<SVFfmpegExtractor> mExtractorReference;

    public NativeFfmpegExtractorCallback(SVFfmpegExtractor extractor) {
        mExtractorReference = new WeakReference<SVFfmpegExtractor>(extractor);
    }


    @CalledByNative
    public void onEventCallback(Object weak_this,
                                             int event,
                                             int arg1,
                                             int arg2) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(weak_this, event, arg1, arg2, this, 589381183263281L).isSupported)
            return;
        // A released callback and a collected extractor both make this a no-op; the four arguments
        // are forwarded unchanged.
        if (null != mExtractorReference) {
            final SVFfmpegExtractor extractor = mExtractorReference.get();
            if (null != extractor) {
                extractor.onEventCallback(weak_this, event, arg1, arg2);
            }
        }
    }

    public void release() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 589385478230578L).isSupported) return;
        mExtractorReference = null;
    }
}
