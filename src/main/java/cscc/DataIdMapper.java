package cscc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The data id a text record of the statistics channel is filed under, by the config key name of
 * the request it carries. The tree lists no such ids, so a key not held here reads as 0.
 */
public class DataIdMapper {

    private static final DataIdMapper INSTANCE = new DataIdMapper();

    private final Map<String, Integer> ids = new ConcurrentHashMap<>();

    public static DataIdMapper getInstance() {
        return INSTANCE;
    }

    private DataIdMapper() {
    }

    public int getDataId(String appKey) {
        if (appKey == null) {
            return 0;
        }
        Integer id = ids.get(appKey);
        return id == null ? 0 : id;
    }
}
