package app.recordplay;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.zaltatro.common.base.TopFragmentProvider;

/**
 * Opens the segue (接唱) preview page from a standalone segue recording, where no host fragment
 * can start it: the same preview fragment the hosted path starts, opened on the top stack.
 */
public class SegueLauncher {

    private static final String PREVIEW_FRAGMENT = "com.zaltatro.ktv.android.playerencounter.PLayerEncounterPreviewFragment";

    @SuppressWarnings("unchecked")
    public static void launch(boolean enableAnim, Bundle bundle) {
        try {
            // Loaded by name like the hosted path: if the class is absent, only a log is written.
            Class<? extends Fragment> aClass = (Class<? extends Fragment>) Class.forName(PREVIEW_FRAGMENT);
            TopFragmentProvider.openFragmentAnim(aClass, bundle, enableAnim);
        } catch (ClassNotFoundException e) {
            Log.d("SegueLauncher", "ClassNotFoundException " + e.getMessage());
        }
    }
}
