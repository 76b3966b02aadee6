package skin.custom;

import android.content.Context;
import android.content.res.Resources;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;

import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.skinpro.engine.SkinLoader;
import com.zaltatro.common.skinpro.entity.LoaderAttrsWrapper;
import com.zaltatro.common.skinpro.entity.SkinLoaderTask;

import java.util.concurrent.CopyOnWriteArrayList;

import nightmode.NightModeUtils;

import skinload.SkinLoadInfo;

/**
 * The skin engine: applies a skin package (by its path) on a worker thread through SkinLoaderTask
 * and tells every registered SkinLoader.SkinLoadListener the outcome; switches to the night or the
 * default skin; announces each change of the skin in use with the local skin-changed broadcast
 * (SkinViewUpdater and the other skin receivers repaint on it); and keeps the engine's flags
 * (custom skin on, default skin in use, skin applied, update ignored, retry failed).
 */
public class SkinManager2 {

    private static volatile SkinManager2 instance;

    private final CopyOnWriteArrayList<SkinLoader.SkinLoadListener> listeners = new CopyOnWriteArrayList<>();

    private volatile String currentSkin;
    private volatile int themeId;
    private volatile boolean customSkinEnabled;
    private volatile boolean useDefaultSkin;
    private volatile boolean skinApplied;
    private volatile boolean updateIgnored;
    private volatile boolean retryFailed;

    /** Hands each load's outcome to the listeners and ends the loading state. */
    private final SkinLoaderTask.LoaderListener dispatcher = new SkinLoaderTask.LoaderListener() {
        @Override
        public void onLoadSuccess(Resources result, String path, SkinLoadInfo loadInfo, CustomSkin customSkin) {
            SkinLoader.isLoading = false;
            currentSkin = path;
            skinApplied = true;
            SkinManager.getInstance().refresh();
            BroadcastUtils.sendBroadcast(new KGIntent("action.com.kugou.android.skin.changed"));
            for (SkinLoader.SkinLoadListener l : listeners) {
                l.onLoadSuccess(result, path, loadInfo, customSkin);
            }
        }

        @Override
        public void onLoadFailed(String path, int themeId, SkinLoadInfo loadInfo) {
            SkinLoader.isLoading = false;
            for (SkinLoader.SkinLoadListener l : listeners) {
                l.onLoadFailed(path, themeId, loadInfo);
            }
        }
    };

    public static SkinManager2 getInstance() {
        if (instance == null) {
            synchronized (SkinManager2.class) {
                if (instance == null) {
                    instance = new SkinManager2();
                }
            }
        }
        return instance;
    }

    public void addSkinLoadListener(SkinLoader.SkinLoadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSkinLoadListener(SkinLoader.SkinLoadListener listener) {
        listeners.remove(listener);
    }

    /** applySkin in the current night mode, not over the installed copy. */
    public void applySkin(String skinPath) {
        applySkin(skinPath, NightModeUtils.isNightMode(), false);
    }

    /**
     * Loads the skin package at skinPath on a worker thread; the listeners hear the outcome.
     * cover: the package replaces the installed copy of the same theme.
     */
    public void applySkin(String skinPath, boolean nightMode, boolean cover) {
        LoaderAttrsWrapper config = new LoaderAttrsWrapper();
        Context context = AppState.getContext();
        if (context != null) {
            config.setMetrics(context.getResources().getDisplayMetrics());
            config.setConfiguration(context.getResources().getConfiguration());
            config.setAppFilesDir(context.getFilesDir().getAbsolutePath());
        }
        config.setSkinPath(skinPath);
        config.setNightMode(nightMode);
        config.setCover(cover);
        config.setCustomThemeId(themeId);
        config.setListener(dispatcher);
        SkinLoader.isLoading = true;
        Thread worker = new Thread(new SkinLoaderTask(config), "SkinLoader");
        worker.start();
    }

    /** A skin downloaded (or updated: isUpdate) just now: applied over the installed copy when updated. */
    public void applyDownloadedSkin(String skinPath, boolean isUpdate) {
        applySkin(skinPath, NightModeUtils.isNightMode(), isUpdate);
    }

    /** The theme id the next loads belong to. */
    public void applyThemeId(int themeId) {
        this.themeId = themeId;
    }

    /** Binds the theme id to the skin in use (the id of a built-in theme, like 6). */
    public void bindTheme(int themeId) {
        applyThemeId(themeId);
    }

    /** Set when a load's version check failed again after a retry (the skin then goes to auto update). */
    public void markRetryFailed(boolean failed) {
        retryFailed = failed;
    }

    /** Records the skin in use without loading it (the caller has applied it already). */
    public void setCurrentSkin(String skinPath) {
        currentSkin = skinPath;
    }

    /** Switches the night skin on or off; off goes back to the default skin. */
    public void setNightMode(boolean night) {
        if (night) {
            NightModeUtils.setSkinMode(NightModeUtils.MODE_NIGHT);
            SkinManager.getInstance().refresh();
            BroadcastUtils.sendBroadcast(new KGIntent("action.com.kugou.android.skin.changed"));
        } else {
            restoreDefault(false);
        }
    }

    public void enterNightMode() {
        setNightMode(true);
    }

    /**
     * Goes back to the default skin: the custom skin's colors are dropped and the skin caches are
     * read afresh. keepCustomSkin: the custom skin's colors are kept for a later switch back.
     */
    public void restoreDefault(boolean keepCustomSkin) {
        NightModeUtils.setSkinMode(NightModeUtils.MODE_DEFAULT);
        if (!keepCustomSkin) {
            NightModeUtils.setCustomSkinInfo("");
        }
        currentSkin = null;
        customSkinEnabled = false;
        SkinManager.getInstance().refresh();
        BroadcastUtils.sendBroadcast(new KGIntent("action.com.kugou.android.skin.changed"));
    }

    /** Reloads the default skin (after "follow the system dark mode" was switched off). */
    public void reloadDefaultSkin() {
        restoreDefault(true);
    }

    public boolean isCustomSkinEnabled() {
        return customSkinEnabled;
    }

    public void setCustomSkinEnabled(boolean enabled) {
        customSkinEnabled = enabled;
    }

    public void setUseDefaultSkin(boolean useDefault) {
        useDefaultSkin = useDefault;
    }

    public void setSkinApplied(boolean applied) {
        skinApplied = applied;
    }

    /** The user dismissed the skin update dialog: no update is offered again this run. */
    public void setUpdateIgnored(boolean ignored) {
        updateIgnored = ignored;
    }
}
