/*
 * Groups one track avatar download task: the query that asked for it, the resolved album and path
 * entries, the download request handle, and the notify, completed and visible flags. Task equality
 * is built on the query's equals plus the avatar type and notify flag, so a query must be set
 * before a task is compared or asked for its type.
 */
package avatar4;

import androidx.annotation.Nullable;

import com.zaltatro.android.app.player.utils.AvatarUtils;
import com.zaltatro.common.network.DownloadRequest;
import com.zaltatro.framework.avatar.entity.AvatarPathEntity;

import java.util.List;

/**
 * 下载任务管理相关实体
 *
 * 代表一个播放的Track Avatar 的TASK
 */
public final class AvatarTaskEntity {

    private boolean completed = false;

    // 是否需要通知
    private boolean needNotify;

    private AvatarAlbum album;

    // 路径实体的列表
    private List<AvatarPathEntity> pathEntities;

    // 查询实体
    private AvatarQueryEntity queryEntity;

    // 下载支持
    private DownloadRequest response;

    private boolean visible = true;

    public AvatarAlbum getAlbum() {
        return album;
    }

    public List<AvatarPathEntity> getPathEntities() {
        return pathEntities;
    }

    /**
     * Reads through queryEntity, so it throws NullPointerException while no query has been set.
     */
    public AvatarUtils.AvatarType getAvatarType (){
        return getQueryEntity().getAvatarType();
    }

    public AvatarQueryEntity getQueryEntity() {
        return queryEntity;
    }

    public DownloadRequest getResponse() {
        return response;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof AvatarTaskEntity){
            final AvatarTaskEntity entity = (AvatarTaskEntity)o;
            // The argument's query is the receiver of equals, so its cancel, auto-load and hash
            // state decides the match. If that query has an empty hash, any two tasks with the
            // same type and notify flag compare equal.
            return entity.getAvatarType() == getAvatarType() && entity.queryEntity.equals(queryEntity) && entity.needNotify == needNotify;
        }
        return false;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isNeedNotify() {
        return needNotify;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public int hashCode() {
        // Folds needNotify, the query's hash, the path list, the album and the download request
        // with the multiply-by-31 pattern; each null part adds 0.
        int result = needNotify ? 1 : 0;
        result = 31 * result + (queryEntity != null ? queryEntity.hashCode() : 0);
        result = 31 * result + (pathEntities != null ? pathEntities.hashCode() :0 );
        result = 31 * result + (album != null ? album.hashCode() : 0);
        result = 31 * result + (response != null ? response.hashCode() : 0);
        return result;
    }

    public void setAlbum(@Nullable AvatarAlbum album) {
        this.album = album;
    }

    public void setPathEntities(List<AvatarPathEntity> pathEntities) {
        this.pathEntities = pathEntities;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setNeedNotify(boolean needNotify) {
        this.needNotify = needNotify;
    }

    public void setQueryEntity(AvatarQueryEntity queryEntity) {
        this.queryEntity = queryEntity;
    }

    public void setResponse(DownloadRequest response) {
        this.response = response;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public String toString() {
        return "AvatarTaskEntity{" +
                ", isNeedNotify=" + needNotify +
                ", avatarPathEntityList=" + pathEntities +
                ", queryEntity=" + queryEntity +
                '}';
    }
}
