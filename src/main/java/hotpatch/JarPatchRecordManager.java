package hotpatch;

import android.content.Context;
import android.content.SharedPreferences;

import app.context2.AppState;

/**
 * The records kept of jar patches, by patch version and tag (a shared-preferences file of its own);
 * a forced update (update type 2) drops the record of the patch it replaces.
 */
public class JarPatchRecordManager {
    private static final String PREFS = "jar-patch-records";
    private static volatile JarPatchRecordManager instance;

    public static JarPatchRecordManager getInstance() {
        if (instance == null) {
            synchronized (JarPatchRecordManager.class) {
                if (instance == null) {
                    instance = new JarPatchRecordManager();
                }
            }
        }
        return instance;
    }

    /** Drops the record of the patch version with the tag. */
    public void removeRecord(int version, String patchTag) {
        SharedPreferences prefs = AppState.getContext().getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS);
        prefs.edit().remove(version + "_" + patchTag).commit();
    }
}
