package app.avatar2;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.framework.avatar.advance.finder.ITypeFinder;
import com.zaltatro.framework.avatar.entity.AvatarPathEntity;

import app.author.AuthorInfoHelper;
import avatar.util.AuthorIdUpdater;
import avatar.util.AvatarPathHelper;
import avatar4.AvatarAlbum;
import avatar4.AvatarQueryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据本地信息查找歌手头像
 */
public class SimpleAvatarTypeFinder implements ITypeFinder {
    @Nullable
    @Override
    public AvatarAlbum find(AvatarQueryEntity queryEntity) {
        // Only positive album ids produce an entry; otherwise null.
        if (queryEntity.getAlbumId() > 0) {
            return AvatarFileHelper.buildAvatarEntry(queryEntity);
        }


        return null;
    }

    @Override
    public List<AvatarPathEntity> findAvatarPaths(AvatarQueryEntity queryEntity) {
        List<AvatarPathEntity> entityList = new ArrayList<>();

        // Unlike LocalAvatarTypeFinder, no user-id, source-tag or network checks apply here.
        if (!TextUtils.isEmpty(queryEntity.getHash())
                || !TextUtils.isEmpty(queryEntity.getFileName())
        ) {
            List<Integer> authorIdList = AuthorIdUpdater.queryAuthorIds(queryEntity.getHash(), 0, queryEntity.getFileName(), queryEntity.getDownloadId());
            if (authorIdList != null && authorIdList.size() > 0) {
                for (int authorId : authorIdList) {
                    AvatarPathEntity entity = new AvatarPathEntity();
                    entity.setAuthorId(authorId);
                    entity.setAuthorName(AuthorInfoHelper.getAuthorName(authorId));
                    String logoFilePath = AvatarPathHelper.getImagePathById(authorId);
                    // Authors without an existing logo file are dropped entirely, not added
                    // without a path.
                    if (!TextUtils.isEmpty(logoFilePath) && FileUtil.exists(logoFilePath)) {
                        entity.setSmallAvatarPath(logoFilePath);
                        entityList.add(entity);
                    }
                }

            }
        }

        return entityList;
    }
}
