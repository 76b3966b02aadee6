package com.zaltatro.android.app.boot.fast;

import android.graphics.drawable.Drawable;

/**
 * What the rest of the app may ask about the start of the main screen: whether its UI is visible
 * yet (ArkWorldPhase(MainFirstDrew)), whether the boot is complete (ArkWorldPhase(Completed)) and
 * when, whether it is stable (ArkWorldPhase(Stable)), with listeners for the last two.
 */
public interface IBootMagicBox {

    interface BootCompleteListener {
        void onBootComplete();
    }

    interface BootStableListener {
        void onBootStable();
    }

    static IBootMagicBox getInstance() {
        return BootMagicBox.INSTANCE;
    }

    /** Whether the fast-boot box is on; it is not in this build, so false. */
    boolean isEnabled();

    boolean isUiVisible();

    boolean isBootComplete();

    boolean isBootStable();

    /** SystemClock.elapsedRealtime() when the boot completed, 0 before. */
    long getBootTime();

    /** The box's background for pages shown during the boot; null when the box has none. */
    Drawable getBackgroundDrawable(boolean fullScreen);

    void addBootCompleteListener(BootCompleteListener listener);

    void removeBootCompleteListener(BootCompleteListener listener);

    void addBootStableListener(BootStableListener listener);

    void removeBootStableListener(BootStableListener listener);
}
