package draderex;

/**
 * Names of the recommendation file cache of RecommendUtil: the cache directory under the app's
 * files dir, and the per-user key (prefix + user id, or the guest key when logged out).
 */
public class MsgTextUtils {

    public static final String cacheDirName = "recommend";

    public static final String cacheKeyPrefix = "recommend_file_";

    public static final String guestKey = "guest";
}
