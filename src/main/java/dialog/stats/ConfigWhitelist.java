/*
 * Lazily built singleton holding the comma-separated dialog ids read once from remote config when
 * it is constructed; later config changes are not picked up here.
 */
package dialog.stats;

import app.realtime.ConfigManager2;

import com.zaltatro.android.app.config.KGConfigKeysBase;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ConfigWhitelist {

    private static volatile ConfigWhitelist instance;
    private final Set<String> ids = new HashSet<>();

    public static ConfigWhitelist getInstance(){
        if (instance == null) {
            synchronized (ConfigWhitelist.class) {
                if (instance == null) {
                    instance = new ConfigWhitelist();
                }
            }
        }
        return instance;
    }

    private ConfigWhitelist(){
        String configIds = ConfigManager2.getInstance().getString(KGConfigKeysBase.BusinessDialogIds);
        if (configIds != null) {
            // "a,b" yields {"a", "b"}, and duplicates collapse in the set. getIds hands out this
            // same mutable set.
            ids.addAll(Arrays.asList(configIds.split(",")));
        }
    }

    public Set<String> getIds(){
        return ids;
    }


}
