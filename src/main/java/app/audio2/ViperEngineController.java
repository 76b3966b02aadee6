package app.audio2;

import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.common.setting.DefaultPrefs;

/**
 * The Viper engine as the listen-book (audiobook) sound effects use it: whether it runs on this
 * device, its switch and VIP trial state, and the hand-over when a music effect wants the engine
 * while a listen-book effect holds it.
 */
public class ViperEngineController {

    public static final ViperEngineController INSTANCE = new ViperEngineController();

    public static final ViperEngineController instance = INSTANCE;

    public static final Engine engine = new Engine();

    public static final Config config = new Config();

    /** True when the Viper engine can run here (the Viper feature is not switched off). */
    public boolean isSupported() {
        return engine.isAvailable();
    }

    /**
     * A listen-book effect holds the engine (SoundEffect's code 13): it gives way, so the music
     * effect can be checked again.
     */
    public void resolveConflict() {
        DefaultPrefs.getInstance().setLBookViperEqUsable(false);
    }

    public static class Engine {
        public boolean isAvailable() {
            return PlayerUtils.isViperFeatureOn();
        }
    }

    public static class Config {
        /** The listen-book effects are switched on when the engine can run. */
        public boolean isSwitchOn() {
            return engine.isAvailable();
        }

        /** No trial state is known here: a VIP effect's trial counts as expired (not entitled). */
        public boolean isVipTrialExpired() {
            return true;
        }
    }
}
