package com.zaltatro.art;

/**
 * Stand-in for the hot-fix engine's ART method hook (com.zaltatro.art, a native library not served
 * by any registry): only the members the sword debug page (SwordTestFragment) calls. No native hook
 * is loaded, so no method is replaced (replaceJavaMethods answers false) and the entry callback is
 * only kept.
 */
public class LibART {

    /** Called on entry of a replaced method; its answer stands for the method's result. */
    public interface Callback {
        Object onJavaMethodEntry(LibART libART, Object thisObject, Object[] params, int methodID, int userData);
    }

    private static final LibART INSTANCE = new LibART();

    private volatile Callback callback;

    public static LibART getInstance() {
        return INSTANCE;
    }

    /** Replaces the given methods; false: the engine is not present, nothing is replaced. */
    public boolean replaceJavaMethods(ReplaceMethod[] methods) {
        return false;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
