package app.avatar2;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.framework.avatar.advance.finder.ITypeFinder;
import com.zaltatro.framework.avatar.entity.AvatarPathEntity;
import com.zaltatro.framework.service.ipc.iservice.artistmatcher.ArtistMatcherHelper;

import app.author.AuthorInfoHelper;
import app.context2.AppState;
import app.zalrovex.ZalroVexLibManager;
import avatar.util.AuthorIdUpdater;
import avatar.util.AvatarPathHelper;
import avatar4.AvatarAlbum;
import avatar4.AvatarQueryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据本地信息查找歌手头像
 */
public class LocalAvatarTypeFinder implements ITypeFinder {
    /**
     * Falls back to the first segment of the file name only when no artist name is set; a failed
     * segmentation is reported and the original value is kept.
     */
    private static String resolveArtistName(AvatarQueryEntity queryEntity) {
        String artistName = queryEntity.getArtistName();
        if (TextUtils.isEmpty(artistName) && !TextUtils.isEmpty(queryEntity.getFileName())) {
            try {
                String[] result = ArtistMatcherHelper.segmentText(queryEntity.getFileName());
                artistName = result[0];
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return artistName;
    }

    /**
     * 通过作者ID获取缓存的歌手头像图片
     *
     * @param authorId 歌手id
     */
    @Deprecated
    public static List<String> getAvatarPathsById(int authorId) {

        String avatarDir = AvatarPathHelper.buildCacheKeyByHash(GlobalEnv.SINGER_AVATAR_CACHE_DIR, authorId);

        return AvatarFileHelper.listAvatarFiles(avatarDir);
    }

    /**
     * 通过kgid获取缓存的歌手头像图片
     */
    @Deprecated
    public static List<String> getAvatarPathsByUserId(@IntRange(from = Long.MIN_VALUE) long userId) {

        // The range starts at Long.MIN_VALUE, so it sets no lower bound.
        String avatarDir = AvatarPathHelper.buildKgidCacheKey(GlobalEnv.SINGER_AVATAR_CACHE_DIR, userId);

        return AvatarFileHelper.listAvatarFiles(avatarDir);
    }

    /**
     * 根据歌手名获取头像路径
     *
     * @param trackName 歌手名
     */
    @Deprecated
    public static List<String> getAvatarPathsByUrl(String trackName) {

        String avatarDir = AvatarPathHelper.buildCacheKeyByName(GlobalEnv.SINGER_AVATAR_CACHE_DIR, trackName);

        return AvatarFileHelper.listAvatarFiles(avatarDir);
    }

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
        // A non-zero user id takes its own branch and yields exactly one entity.
        if (queryEntity.getUserId() != 0) {
            AvatarPathEntity entity = new AvatarPathEntity();
            // The user id is stored in the timestamp field.
            entity.setTimestamp(queryEntity.getUserId());
            entity.setAuthorName(queryEntity.getArtistName());
            List<String> smallImageList = getAvatarPathsByUserId(queryEntity.getUserId());
            // An empty list leaves the path list unset rather than empty.
            if (smallImageList.size() > 0) {
                entity.setPathList(smallImageList);
            }
            // The small avatar path is derived from the name without checking that the file
            // exists, unlike the author-id branch below.
            String trackPath = resolveArtistName(queryEntity);
            if (!TextUtils.isEmpty(trackPath)) {
                entity.setSmallAvatarPath(AvatarPathHelper.getImagePathByName(trackPath));
            }
            entityList.add(entity);

        } else {

            // Applies only to entries with no source tag or a hidden non-music song, and only
            // while not finished.
            if ((TextUtils.isEmpty(queryEntity.getSourceTag()) || ZalroVexLibManager.getInstance().isSongHidden(queryEntity.getDownloadId(), queryEntity.getSourceTag())) && !queryEntity.isFinished()
            ) {
                // Author lookup needs a hash or a file name.
                if (!TextUtils.isEmpty(queryEntity.getHash())
                        || !TextUtils.isEmpty(queryEntity.getFileName())
                ) {
                    List<Integer> authorIdList = AuthorIdUpdater.queryAuthorIds(queryEntity.getHash(), 0, queryEntity.getFileName(), queryEntity.getDownloadId());
                    if (authorIdList != null && authorIdList.size() > 0) {
                        // One entity per author id; a missing author name falls back to the name
                        // resolved from the query.
                        for (int authorId : authorIdList) {
                            String authorName = AuthorInfoHelper.getAuthorName(authorId);
                            if (TextUtils.isEmpty(authorName)) {
                                authorName = resolveArtistName(queryEntity);
                            }

                            AvatarPathEntity entity = new AvatarPathEntity();
                            entity.setAuthorId(authorId);
                            entity.setAuthorName(authorName);
                            List<String> smallImageList = getAvatarPathsById(authorId);
                            if (smallImageList != null && smallImageList.size() > 0) {
                                entity.setPathList(smallImageList);
                            }
                            String logoFilePath = AvatarPathHelper.getImagePathById(authorId);
                            // The small avatar is set only if the logo file exists on disk.
                            if (!TextUtils.isEmpty(logoFilePath) && FileUtil.exists(logoFilePath)) {
                                entity.setSmallAvatarPath(logoFilePath);
                            }
                            entityList.add(entity);
                        }
                    } else if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
                        String authorName = resolveArtistName(queryEntity);
                        if (!TextUtils.isEmpty(authorName)) {
                            AvatarPathEntity entity = new AvatarPathEntity();
                            entity.setAuthorName(authorName);
                            // Set even when the list is empty.
                            entity.setPathList(getAvatarPathsByUrl(authorName));

                            entity.setSmallAvatarPath(AvatarPathHelper.getImagePathByName(authorName));

                            entityList.add(entity);
                        }
                    }
                }
            }
        }
        // Never null; empty when nothing matched.
        return entityList;
    }
}
