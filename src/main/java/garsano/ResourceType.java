package garsano;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Kinds of files the share library offers from its directories, each with the file extensions
 * (lower case, without the dot, as FileUtil.getFileExtension gives them) a directory of that kind accepts.
 */
public enum ResourceType {
    PICTURE("jpg", "jpeg", "png", "gif", "webp"),
    SPLASH("jpg", "jpeg", "png", "gif", "webp", "mp4"),
    MV("mp4", "kgtmp"),
    MUSIC("kgtmp"),
    APK("apk"),
    BIGGIFT("zip", "mp4"),
    KUQUNRES("zip", "png", "webp", "mp4"),
    SHORTVIDEO("mp4");

    private static final List<String> PLUGIN_EXTENSIONS = Collections.unmodifiableList(Arrays.asList("apk", "so", "zip"));

    private final List<String> extensions;

    ResourceType(String... extensions) {
        this.extensions = Collections.unmodifiableList(Arrays.asList(extensions));
    }

    public List<String> getExtensions() {
        return extensions;
    }

    /** Extensions of the plugin bundle files (the bundles directory). */
    public static List<String> getPluginExtensions() {
        return PLUGIN_EXTENSIONS;
    }
}
