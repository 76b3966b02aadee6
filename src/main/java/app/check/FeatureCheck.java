/*
 * Treats the feature as enabled exactly when AppState reports a persistent process.
 */
package app.check;

import app.context2.AppState;

public class FeatureCheck {

    public static boolean isEnabled(){
        return AppState.isPersistentProcess();
    }
}
