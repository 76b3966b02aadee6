/*
 * Holds config scheme entries in a lazily created singleton. init creates the app files directory
 * if needed, points the cache and temp files there, fills the map from a JSON raw resource and
 * then loads the cache, so cached entries replace the resource defaults. Each top-level JSON key
 * becomes a ConfigKey, and its value's text becomes a ConfigValue.
 */
package app.realtime;

import android.content.Context;
import android.text.TextUtils;

import app.context2.AppState;
import com.zaltatro.common.R;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import device.info.DeviceInfo2;

import java.io.File;
import java.io.InputStream;
import java.util.Iterator;

import org.json.JSONObject;

public class ConfigSchemeManager extends BaseConfigManager {
    private static volatile ConfigSchemeManager instance = null;

    private static final int rawResId = R.raw.configscheme;

    public static ConfigSchemeManager getInstance() {
        if (instance == null) {
            synchronized (ConfigSchemeManager.class) {
                if (instance == null) {
                    instance = new ConfigSchemeManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected boolean isAvailable() {
        return SystemUtils.isVersionChanged(AppState.getContext()) || SettingPrefs.getInstance().isCover();
    }

    @Override
    protected String getCacheDir() {
        return DeviceInfo2.getChannelId(getContext());
    }

    @Override
    protected String getName() {
        return "configscheme";
    }

    @Override
    protected String getTempName() {
        return "configscheme.tmp";
    }

    @Override
    protected Context getContext() {
        return AppState.getContext();
    }

    @Override
    protected int getRawResId() {
        return rawResId;
    }

    @Override
    public boolean isRemoteOnly() {
        return false;
    }


    protected void loadRawScheme() {
        try {
            InputStream is = AppState.getContext().getResources()
                    .openRawResource(rawResId);
            // The buffer is sized from available() and filled with one read, then decoded with the
            // platform default charset before parsing.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);

            String json = new String(buffer);
            JSONObject object = new JSONObject(json);
            is.close();

            Iterator<String> iter = object.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                // Nested objects and arrays are stored as their JSON text, and numbers and
                // booleans as their string form. For example, {"a":{"b":1}} stores a as {"b":1}.
                String value = object.get(key).toString();
                putScheme(key, value);
            }
            
            DebugLog.logDebugPair("tpark-fixgson", "KGConfigSchemeManager init success");

        } catch (Exception e) {
            // Any failure is logged and reported but not thrown. Entries already put before a
            // mid-loop failure stay in the map.
            DebugLog.logDebugPair("tpark-fixgson", "KGConfigSchemeManager init error:" + e.toString());
            DebugLog.reportException(e);
        }
    }

    @Override
    protected void putScheme(String key, String data) {
        // Entries are dropped when the config map is null or the key is null or empty.
        if (getConfigMap() != null && !TextUtils.isEmpty(key)) {
            getConfigMap().put(new ConfigKey(key), new ConfigValue(data));
        }
    }

    @Override
    protected void init() {
        // Uses the app's files directory rather than getCacheDir(), so the cache and temp files
        // sit directly under it.
        File cacheDir = getContext().getFilesDir();
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        cacheFile = new File(cacheDir, getName());
        tempFile = new File(cacheDir, getTempName());

        loadRawScheme();

        //覆盖默认配置
        loadCache();
    }

}
