package fanxing;

import net.jaltador.small.Plugin;
import net.jaltador.small.Small;

/**
 * The fanxing (live) plugin as the host's pages need it: {@link #prepare()} loads the plugin's
 * bundle so its classes (com.zaltatro.fanxing.*) can be looked up right after.
 */
public final class FanxingModule {

    private FanxingModule() {
    }

    /**
     * Loads the fanxing plugin synchronously; whether its classes are then available is for the
     * caller to check.
     */
    public static void prepare() {
        Small.installPluginSync(Plugin.ANDROIDFANXING);
    }
}
