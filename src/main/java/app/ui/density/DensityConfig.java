package app.ui.density;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import com.zaltatro.common.config.CommonConfigKeys;

/**
 * Where DensityManager reads the tablet density scaling config: the remote config JSON
 * (listen.otherparam.screen_density_config: ratio, min/maxScale, base sizes), the per-model scale
 * list (listen.otherparam.screen_density_modellist, "MODEL:scale,..."), the user's rollout bucket
 * (the user id; DensityManager takes it % 100) and a developer scale override.
 */
public final class DensityConfig {
    public static final DensityConfig INSTANCE = new DensityConfig();

    private DensityConfig() {
    }

    public String getConfigJson() {
        return ConfigManager2.getInstance().getString(CommonConfigKeys.SCREEN_DENSITY_CONFIG);
    }

    public String getModelScaleConfig() {
        return ConfigManager2.getInstance().getString(CommonConfigKeys.SCREEN_DENSITY_MODEL_LIST);
    }

    public long getUserBucket() {
        return Math.abs(CommonEnvManager.getUserId());
    }

    /** The developer's forced scale; 0 = none (no setting in the app writes one). */
    public float getDebugScale() {
        return 0f;
    }
}
