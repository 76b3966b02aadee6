/*
 * Fills an avatar task with preview data found locally. load takes the task entity from the
 * request state and picks a type finder by avatar type. It asks that finder for the preview path
 * list and the album for the same query entity, then stores both on the entity.
 */
package avatar;

import java.util.List;

import app.avatar.AvatarRequestManager;
import app.avatar2.LocalAvatarTypeFinder;
import app.avatar2.SimpleAvatarTypeFinder;
import avatar4.AvatarAlbum;
import avatar4.AvatarTaskEntity;

import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.app.player.utils.AvatarUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.avatar.advance.finder.ITypeFinder;
import com.zaltatro.framework.avatar.advance.loader.IAvatarLoader;
import com.zaltatro.framework.avatar.entity.AvatarPathEntity;

/**
 * 加载本地预览资源
 */
class LocalAvatarLoader implements IAvatarLoader {

    /**
     * 根据类型选择查找实现
     *
     * @param entity 类型实体类
     * @return 类型查找接口
     */
    private ITypeFinder findTypeFinder(AvatarTaskEntity entity) {
        ITypeFinder finder;

        // Checked in order: FullScreen, any type PlayerCachePool.isValidAvatarType accepts, and
        // SoClip use LocalAvatarTypeFinder; None, Run and Music use SimpleAvatarTypeFinder. Any
        // other type throws IllegalArgumentException, which load passes on.
        if (entity.getAvatarType() == AvatarUtils.AvatarType.FullScreen
                || PlayerCachePool.isValidAvatarType(entity.getAvatarType())
                || entity.getAvatarType() == AvatarUtils.AvatarType.SoClip) {
            finder = new LocalAvatarTypeFinder();
        } else if (entity.getAvatarType() == AvatarUtils.AvatarType.None
                || entity.getAvatarType() == AvatarUtils.AvatarType.Run
                || entity.getAvatarType() == AvatarUtils.AvatarType.Music) {
            finder = new SimpleAvatarTypeFinder();
        } else {
            throw new IllegalArgumentException("Not support now");
        }

        return finder;
    }

    @Override
    public void load(AvatarRequestManager.RequestState state) throws Exception {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("dev_avatar", "start to load local avatar");
        }

        AvatarTaskEntity entity = state.getData();

        ITypeFinder typeFinder = findTypeFinder(entity);

        // Both finder calls run before the entity is written, so an exception from either one
        // leaves the entity's paths and album unchanged.
        List<AvatarPathEntity> pathEntityList = typeFinder.findAvatarPaths(entity.getQueryEntity());

        AvatarAlbum album = typeFinder.find(entity.getQueryEntity());

        // 设置预览地址列表
        entity.setPathEntities(pathEntityList);

        // 设置预览资源
        entity.setAlbum(album);
    }

}
