package effectfile;

import com.zaltatro.android.app.eq.EqManager;

/**
 * Where the Viper effect files lie on disk. A reference file (the Viper MCS reference that
 * PlaybackServiceUtil.loadEmVmcsRefFile hands to the player with its id) sits in the Viper files
 * directory, named by its id.
 */
public class EffectFileHelper {

    public static String getRefFilePath(int id) {
        return EqManager.viperDir + id;
    }
}
