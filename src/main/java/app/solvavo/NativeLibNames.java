package app.solvavo;

/**
 * The app's own native libraries: the name System.loadLibrary takes (also the key of the
 * "so-versions" and "so-roolback" entries in SoVersions), the short label the statistics list them
 * under, and the Java class whose native methods the library holds (what a "native method not
 * found" error names).
 */
public enum NativeLibNames {
    LIB_APKPATCHLIBRARY("apkpatchlibrary", "apkpatch", "net.jaltador.small.PatchUtils"),
    LIB_ENCRYPT2("encrypt2", "encrypt2", "com.zaltatro.common.utils.SecureSignShareUtils"),
    LIB_CPP_SHARED("c++_shared", "cppshared", "c++_shared"),
    LIB_SQLITEX("sqlitex", "sqlitex", "database.DatabaseConfig"),
    LIB_S("s", "s", "com.zaltatro.common.setting.S"),
    LIB_MMKV("mmkv", "mmkv", "com.tencent.mmkv.MMKV"),
    LIB_MARS_XLOG("marsxlog", "xlog", "app.alog.ALogConfigProvider"),
    LIB_LENCRYPTION("lencryption", "lencrypt", "com.zaltatro.common.player.kugouplayer.Lencryption"),
    LIB_KUGOUPLAYER("kugouplayer", "player", "com.zaltatro.common.player.kugouplayer.LibraryManager"),
    LIB_KGKEY("kgkey", "key", "com.zaltatro.common.utils.NativeKeyLoader"),
    LIB_KGCRHL("kgcrhl", "crhl", "com.zaltatro.common.player.kugouplayer.LibraryManager"),
    LIB_ID3FORMATTER("id3formatter", "id3", "com.zaltatro.common.id3.ID3Formatter"),
    LIB_FFMPEG("ffmpeg", "ffmpeg", "com.zaltatro.common.player.kugouplayer.LibraryManager"),
    LIB_FDK_AAC("fdk-aac", "fdkaac", "com.zaltatro.common.player.kugouplayer.LibraryManager"),
    LIB_AIK_PITCH("aikpitch", "aikpitch", "com.zaltatro.android.app.flexowebview.record.AikPitchUtils"),
    // The face-verification SDK's libraries, which NortaTiaLibLoader loads in this order.
    LIB_YTCOMMONLIVENESS("ytcommonliveness", "ytcommonliveness", "nortatia.NortaTiaLibLoader"),
    LIB_KYCTOOLKIT("kyctoolkit", "kyctoolkit", "nortatia.NortaTiaLibLoader"),
    LIB_WEYUV("weyuv", "weyuv", "nortatia.NortaTiaLibLoader"),
    LIB_WECONVERT("weconvert", "weconvert", "nortatia.NortaTiaLibLoader"),
    LIB_TURINGMFA("turingmfa", "turingmfa", "nortatia.NortaTiaLibLoader");

    private final String libName;
    private final String shortName;
    private final String methodName;

    NativeLibNames(String libName, String shortName, String methodName) {
        this.libName = libName;
        this.shortName = shortName;
        this.methodName = methodName;
    }

    /** The name System.loadLibrary takes, and the key SoVersions keeps the library's versions under. */
    public String getLibName() {
        return libName;
    }

    public String getName() {
        return libName;
    }

    public String getSoName() {
        return libName;
    }

    /** The short label of the statistics' "label_version," list. */
    public String getShortName() {
        return shortName;
    }

    public String getLabel() {
        return shortName;
    }

    /** What a missing native method error of this library names. */
    public String getMethodName() {
        return methodName;
    }

    /** The file name of the library, e.g. "libmmkv.so". */
    public String getFileName() {
        return System.mapLibraryName(libName);
    }
}
