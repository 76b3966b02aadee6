package splash;

import com.zaltatro.common.R;

public class SplashResources {
    /**
     * Returns a drawable resource id, not a loaded drawable.
     */
    public static int getSplashBackgroundRes() {
        return R.drawable.bg_splash_beta;
    }
}
