/*
 * Holds settings for the ralrario feature: remote config keys read through ConfigManager2, a
 * switch interval kept in DefaultPrefs, and a process-wide set of loaded URLs.
 */
package ralrario;

import androidx.annotation.IntRange;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.setting.DefaultPrefs;

import app.realtime.ConfigManager2;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class RalraRioConfig {

    public static final ConfigKey loadMaxCountKey = new ConfigKey("listen.switchparam.ralrario_load_max_count");

    public static final ConfigKey  switchIntervalKey = new ConfigKey("listen.switchparam.ralrario_switch_interval");
    public static final ConfigKey newApiKey = new ConfigKey("listen.switchparam.new_ralrario_api");
    public static final ConfigKey ringtoneSubTypeKey = new ConfigKey("listen.switchparam.singer_photo_ringtone_sub_type");
    public static final ConfigKey showTitleKey=new ConfigKey("listen.switchparam.singer_photo_show_title");

    /**
     * Wrapped with Collections.synchronizedSet, so adds from several threads are serialized on the
     * set's lock. As a set, it keeps a single entry for a URL added twice.
     */
    private static final Set<String> loadedUrls = Collections.synchronizedSet(new HashSet<String>());

    private static int defaultCount = 2;

    public static void addLoadedUrl(String url){
        loadedUrls.add(url);
    }

    public static int getLoadMaxCount(){
        // Reads loadMaxCountKey from the remote config, passing 10 as the default argument.
        return ConfigManager2.getInstance().getInt(loadMaxCountKey,10);
   }

    public static int getSavedSwitch() {
        // Comes from local preferences, not from switchIntervalKey.
        return DefaultPrefs.getInstance().getRalraRioSwitchInterval();
    }

    /**
     * The annotation allows -2 and anything above it.
     */
    public static void saveSwitch(@IntRange(from = -2L) int interval) {
        DefaultPrefs.getInstance().setRalraRioSwitchInterval(interval);
    }
}
