package filecheck;

import android.text.TextUtils;

import app.realtime.ConfigManager2;

import com.zaltatro.common.config.ConfigKey;

import org.json.JSONObject;

/**
 * The cached-file check switches (MusicFileQualityUtils.isCacheFileInvalid), read from one JSON config
 * object: a key set to 1 switches that check on ("NotCheckCache", "NotCheckLocal"), and
 * "validSizePercent" is the share of the expected size a file must reach. No config = every check off.
 */
public class FileCheckConfig {

    public static final FileCheckConfig INSTANCE = new FileCheckConfig();

    /** key name from the class */
    private static final ConfigKey FILE_CHECK_CONFIG = new ConfigKey("listen.switchparam.file_check_config");

    private FileCheckConfig() {
    }

    private JSONObject read() {
        String value = ConfigManager2.getInstance().getConfigValue(FILE_CHECK_CONFIG);
        if (!TextUtils.isEmpty(value)) {
            try {
                return new JSONObject(value);
            } catch (Exception ignored) {
            }
        }
        return new JSONObject();
    }

    public boolean isKeyEnabled(String key) {
        return read().optInt(key, 0) == 1;
    }

    public long getValidSizePercent() {
        return read().optLong("validSizePercent", 0L);
    }
}
