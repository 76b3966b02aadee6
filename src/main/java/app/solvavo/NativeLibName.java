package app.solvavo;

import net.jaltador.small.Plugin;

/**
 * The native libraries that come with a plugin rather than with the APK: the name System.loadLibrary
 * takes, and the plugin that ships the library (young mode's Flutter app, the short-video plugin,
 * or its base plugin).
 */
public enum NativeLibName {
    LIB_FLUTTER("flutter", Plugin.YOUNGFLUTTER),
    LIB_APP("app", Plugin.YOUNGFLUTTER),
    LIB_OPENCV_WORLD("opencv_world", Plugin.ANDROIDSV),
    LIB_MNN2("mnn2", Plugin.ANDROIDSV),
    LIB_BEAUTY_CORE2("beauty_core2", Plugin.ANDROIDSV),
    LIB_AICORE_EFFECT("aicore_effect", Plugin.ANDROIDSV),
    LIB_MEDIABEAUTY("mediabeauty", Plugin.ANDROIDSV),
    LIB_KGBEAUTY2("kgbeauty2", Plugin.ANDROIDSV),
    LIB_MAGIE("magie", Plugin.ANDROIDSVBASE),
    LIB_SKITY("skity", Plugin.ANDROIDSVBASE),
    LIB_MEDIAEFFECT("mediaeffect", Plugin.ANDROIDSVBASE),
    LIB_MEDIAEFFECTJNI("mediaeffectjni", Plugin.ANDROIDSVBASE),
    LIB_SVMEDIA("svmedia", Plugin.ANDROIDSVBASE),
    LIB_SVRECORD("svrecord", Plugin.ANDROIDSVBASE),
    LIB_EFFECT_COMPOSITOR("effect_compositor", Plugin.ANDROIDSVBASE);

    private final String libName;
    private final Plugin source;

    NativeLibName(String libName, Plugin source) {
        this.libName = libName;
        this.source = source;
    }

    /** The name System.loadLibrary takes ("flutter" for libflutter.so). */
    public String getLibName() {
        return libName;
    }

    public String libName() {
        return libName;
    }

    /** The plugin whose files hold the library. */
    public Plugin getSource() {
        return source;
    }
}
