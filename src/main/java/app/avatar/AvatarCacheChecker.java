/*
 * Decides whether an avatar request still needs fetching by setting and returning the request
 * state's cached flag. processAvatarData treats a false result as finished and then skips the
 * network request unless the query is auto. The checks run in a fixed order, and the first three
 * can return early.
 */
package app.avatar;

import app.context2.AppState;
import app.user.CommonEnvManager;
import avatar4.AvatarAlbum;
import avatar4.AvatarCache;
import avatar4.AvatarTaskEntity;
import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.framework.aik.AikPreferences;
import com.zaltatro.framework.avatar.entity.AvatarPathEntity;
import com.zaltatro.framework.database.AuthorAvatarDao;

import java.util.List;

/**
 * 头像缓存检查器
 *
 */
public class AvatarCacheChecker {

    public static boolean checkCacheHit(final AvatarRequestManager.RequestState state) {
        AvatarTaskEntity data = state.getData();
        NetworkUtils.refreshNetworkState(AppState.getContext());
        List<AvatarPathEntity> pathEntities = data.getPathEntities();

        if (!state.isCached() && data.getQueryEntity() != null && data.getQueryEntity().getUserId() != 0) {
            if (CommonEnvManager.isLoggedIn() && CommonEnvManager.getUserId() == data.getQueryEntity().getUserId()){
                state.setCached(true);
                return state.isCached();
            }
            // Reading a true flag consumes it, because it is written back as false, so only the
            // next check for that user id takes this branch.
            if (AikPreferences.getInstance().readUserFlag(data.getQueryEntity().getUserId())) {
                AikPreferences.getInstance().putUserFlag(data.getQueryEntity().getUserId(), false);
                state.setCached(true);
                return state.isCached();
            }
            // A ready cached entry for this user id and artist name ends the check with false and
            // skips the album and type checks below.
            AvatarCache cache = AuthorAvatarDao.findByIdAndName(data.getQueryEntity().getUserId(), data.getQueryEntity().getArtistName());
            if (cache != null && cache.isReady()) {
                state.setCached(false);
                return state.isCached();
            }
        }
        if (!state.isCached()) {
            AvatarAlbum album = data.getAlbum();
            state.setCached(album == null || !FileUtil.fileExists(album.getLocalPath()));
        }

        // An avatar type that the player cache pool rejects always yields true, once the state is
        // cached or has no path entities.
        if (state.isCached() || pathEntities.size() <= 0) {
            if (!PlayerCachePool.isValidAvatarType(data.getAvatarType())) {
                state.setCached(true);
            }
        }
        return state.isCached();
    }
}
