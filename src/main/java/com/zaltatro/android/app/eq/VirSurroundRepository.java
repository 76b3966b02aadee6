/*
 * Stores virtual-surround scene settings and two long values in one named CachedSharedPreferences
 * file, reached through a single lazily built instance. Each scene is kept as a JSON string under
 * its own scene id as the key. loadScenes reads those strings and falls back to SceneConfig.create
 * for ids with nothing stored; getCurrentScene, getScene and loadScene all funnel into it and then
 * call loadFromDirectory. Preference reads and writes run under the instance monitor, while
 * parsing and building SceneConfig objects happen outside it. Every public method first offers the
 * call to SwordProxy, and a result reported as supported replaces the body.
 */
package com.zaltatro.android.app.eq;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.eq.entity.SceneConfig;
import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VirSurroundRepository extends CachedSharedPreferences {

    private VirSurroundRepository(String name) {
        super(name);
    }

    /**
     * The holder class is initialized on its first access, so the instance is created lazily and
     * once, unless the proxy hook returns one instead.
     */
    public static VirSurroundRepository getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 248184685825560L);
            if (result.isSupported) return (VirSurroundRepository) result.result;
        }
        return SingletonHolder.getInstance();
    }

    public synchronized long getBlessStartTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 248244815368222L);
            if (result.isSupported) return ((Long) result.result).longValue();
        }
        // Returns 0 when the key was never written; the same holds for getBlessTime.
        return getLong(Keys.BLESS_START_TIME, 0L);
    }

    public synchronized long getBlessTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 248236225433628L);
            if (result.isSupported) return ((Long) result.result).longValue();
        }
        return getLong(Keys.BLESS_TIME, 0L);
    }

    public synchronized String getCurSceneId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 248193275760154L);
            if (result.isSupported) return (String) result.result;
        }
        // With nothing stored, the current scene id defaults to "windrainv2", so getCurrentScene
        // always has an id to load.
        return getString(Keys.CUR_SCENE_ID, "windrainv2");
    }

    public String[] getCustomSceneIds() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 248274880139805L);
            if (result.isSupported) return (String[]) result.result;
        }
        // Only the preference read holds the lock; a missing value reaches parseElementOrder as
        // null.
        String temp;
        synchronized (this) {
            temp = getString(Keys.CUSTOM_SORT, null);
        }
        return SceneConfig.parseElementOrder(temp);
    }

    /**
     * Builds an array parallel to names. For example, with {"a","b"} where only "b" has stored
     * JSON, index 0 is SceneConfig.create("a") and index 1 is parsed from b's JSON. A null array
     * yields null. Each key is read under its own lock, so a saveScene running between reads can
     * change later entries.
     */
    public SceneConfig[] loadScenes(String[] names) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(names, this, 248253405303320L);
            if (result.isSupported) return (SceneConfig[]) result.result;
        }
        if (names == null) {
            return null;
        }
        SceneConfig[] configs = new SceneConfig[names.length];
        String source;
        for (int i = 0; i < names.length; i++) {
            synchronized (this) {
                source = getString(names[i], null);
            }
            // isEmpty treats both a missing (null) and an empty stored string as no saved scene.
            if (TextUtils.isEmpty(source)) {
                configs[i] = SceneConfig.create(names[i]);
            } else {
                configs[i] = SceneConfig.parse(source);
            }
        }


        return configs;
    }

    public SceneConfig getCurrentScene() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 248270585172508L);
            if (result.isSupported) return (SceneConfig) result.result;
        }
        return getScene(getCurSceneId());
    }

    public SceneConfig getScene(String name) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(name, this, 248261995237914L);
            if (result.isSupported) return (SceneConfig) result.result;
        }
        return loadScene(name, false);
    }

    /**
     * force ignores any stored JSON and starts from SceneConfig.create. Either way,
     * loadFromDirectory runs on the config before it is returned.
     */
    public SceneConfig loadScene(String name, boolean force) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(name, force, this, 248266290205211L);
            if (result.isSupported) return (SceneConfig) result.result;
        }
        if (force) {
            SceneConfig config = SceneConfig.create(name);
            config.loadFromDirectory();
            return config;
        } else {
            SceneConfig[] configs = loadScenes(new String[]{name});
            // Covers loadScenes handing back null, including a null result from its proxy path.
            if (configs == null) return null;
            configs[0].loadFromDirectory();
            return configs[0];
        }
    }

    /**
     * Saving a config whose scene id was already saved overwrites the earlier JSON. A null config,
     * or a null toJson result, stores nothing.
     */
    public void saveScene(SceneConfig config) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(config, this, 248249110335519L).isSupported) {
                return;
            }
        }
        if(DebugLog.DEBUG){
            DebugLog.e("VirSurroundRepository", "putScene2Pref: sceneId=" + (config == null ? null : config.getSceneId()));
        }
        if (config == null) {
            return;
        }

        String json = config.toJson();
        if (json == null) {
            return;
        }

        synchronized (this) {
            putString(config.getSceneId(), json);
        }
    }

    /**
     * The lower bound is Long.MIN_VALUE, so any long value is accepted.
     */
    public synchronized void setBlessStartTime(@IntRange(from = -9223372036854775808L) long blessStartTime) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(blessStartTime, this, 248240520400925L).isSupported) {
                return;
            }
        }
        putLong(Keys.BLESS_START_TIME, blessStartTime);
    }

    public synchronized void setBlessTime(@IntRange(from = -9223372036854775808L) long blessTime) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(blessTime, this, 248223340531737L).isSupported) {
                return;
            }
        }
        putLong(Keys.BLESS_TIME, blessTime);
    }

    private static class SingletonHolder {
        private static final VirSurroundRepository instance = new VirSurroundRepository("viper_virtual_surround_preferences");

        static VirSurroundRepository getInstance() {
            return instance;
        }
    }

    /**
     * Fixed keys for the scalar settings. Scene JSON sits in the same file under raw scene ids.
     */
    public interface Keys {
        String BLESS_START_TIME = "bless_start_time";
        String BLESS_TIME = "bless_time";
        String CUR_SCENE_ID = "cur_scene_id";
        String CUSTOM_SORT = "custom";
    }
}
