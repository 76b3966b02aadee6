/*
 * Creates and releases a native pipe object. The constructor loads the library without checking
 * the result; an UnsatisfiedLinkError from native_setup is reported and saved through the crash
 * handler instead of failing construction, and release likewise reports such an error rather than
 * throwing. mNativeContext starts at 0 and no Java code here changes it.
 */
package com.zaltatro.common.player.kugouplayer;

import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.crash.KGUncaughtHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AudioPipe {
    long mNativeContext = 0;

    public AudioPipe() {
        LibraryManager.loadLibrary();
        try {
            native_setup();
        } catch (UnsatisfiedLinkError e) {
            ErrorReporter.reportError();
            KGUncaughtHandler.reflectCrashHandlerSaveAnException(e);
        }
    }

    public void release() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 444310072280616L).isSupported) {
            return;
        }
        try {
            native_release();
        } catch (UnsatisfiedLinkError e) {
            ErrorReporter.reportError();
        }
    }

    public native void native_release();

    public native void native_setup();
}
