package skintools;

import android.util.Log;

/**
 * Told how packing the custom skin folder into its skin file (FileUtil.copyDir with a callback)
 * ended. The custom skin page only needs the outcome logged; the theme item is filled in either way.
 */
public class SkinCustomCallback {

    private static final String TAG = "SkinCustomCallback";

    public void onFinish(boolean success, String skinFilePath) {
        Log.i(TAG, "custom skin packed: " + success + " -> " + skinFilePath);
    }
}
