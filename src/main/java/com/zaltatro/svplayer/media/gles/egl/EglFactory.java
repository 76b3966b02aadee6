/*
 * Builds the EglCore: unless SwordProxy takes the call, it returns a new EglHelper that stores the
 * three specs and uses them later in start, surface creation and teardown.
 */
package com.zaltatro.svplayer.media.gles.egl;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class EglFactory {
    public static EglCore createEglHelper(EglSpecs.EglConfigSpec chooser, EglSpecs.EglContextSpec factory,
            EglSpecs.EglSurfaceSpec surfaceFactory) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(chooser, factory, surfaceFactory, (Object) null,
                    588376160900663L);
            if (proxy.isSupported) {
                return (EglCore) proxy.result;
            }
        }
        return new EglHelper(chooser, factory, surfaceFactory);
    }
}
