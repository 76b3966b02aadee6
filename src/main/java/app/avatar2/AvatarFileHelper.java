package app.avatar2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.framework.avatar.ImageFileFilter;
import com.zaltatro.framework.database.LocalAlbumDao;

import avatar.util.AvatarPathHelper;
import avatar4.AvatarAlbum;
import avatar4.AvatarAlbumEntity;
import avatar4.AvatarQueryEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AvatarFileHelper {

    private static final String avatarRootDir = GlobalEnv.AVATAR_DIR;

    /**
     * 填充本地头像图片数据
     *
     * @param queryEntity 查询参数对象
     * @param entity 头像专辑对象
     */
    static void fillLocalAvatar(AvatarQueryEntity queryEntity, @NonNull AvatarAlbum entity) {
        // Non-positive album ids leave the entity untouched.
        int albumId = queryEntity.getAlbumId();

        // Null when no usable album name can be resolved.
        String localPath = resolveAvatarDir(albumId, queryEntity.getAlbumName());

        if (albumId > 0) {
            // A directory of images is collapsed into one <albumId>.jpg inside it.
            if (FileUtil.exists(localPath)) {
                File[] imageFiles = FileUtil.listFiles(localPath, new ImageFileFilter());
                // No images means the entity's local path stays unset.
                if (imageFiles == null || imageFiles.length == 0) {
                    return;
                }

                String targetFilePath = mergeAvatarFiles(imageFiles, localPath, albumId);

                entity.setLocalPath(targetFilePath);

            } else {
                // Without a directory, look for a single file named after the id, e.g. id 42 gives
                // <dir>/42.jpg.
                String realLocalPath = localPath + File.separator + albumId + ".jpg";
                if (FileUtil.exists(realLocalPath)) {
                    entity.setLocalPath(realLocalPath);
                }
            }
        }
    }

    /**
     * 将第一个文件名长度不小于20的图片重命名为目标文件，其余符合条件的图片删除
     *
     * @param imageFiles 待处理的图片文件数组
     * @param localPath 本地路径
     * @param albumId 专辑ID
     * @return 目标文件路径
     */
    private static String mergeAvatarFiles(File[] imageFiles, String localPath, int albumId) {
        String targetFilePath;
        // Avoids a double slash when the directory already ends with one.
        if (localPath.endsWith("/")) {
            targetFilePath = localPath + albumId + ".jpg";
        } else {
            targetFilePath = localPath + "/" + albumId + ".jpg";
        }

        int count = 0;
        for (File imageFile : imageFiles) {
            String fileName = imageFile.getName();
            // Names shorter than 20 characters are neither renamed nor deleted.
            if (fileName.length() >= 20) {
                // Only the first qualifying file survives, renamed to the target; which one is
                // first follows the listing order.
                if (count == 0) {
                    FileUtil.renameFile(imageFile.getAbsolutePath(), targetFilePath);
                    count++;
                } else {
                    FileUtil.deleteFile(imageFile);
                }
            }
        }

        // Returned even when no file qualified, so the path may not exist.
        return targetFilePath;
    }

    @NonNull
    public static AvatarAlbum buildAvatarEntry(AvatarQueryEntity queryEntity) {
        AvatarAlbum entity = new AvatarAlbum();
        entity.setAlbumId(queryEntity.getAlbumId());
        entity.setAlbumName(queryEntity.getAlbumName());
        String singerSmallImageDir = AvatarPathHelper.getSingerImageDir(queryEntity.getAlbumId());
        List<String> imagePathList = listAvatarFiles(singerSmallImageDir);
        entity.setPictures(imagePathList);
        AvatarFileHelper.fillLocalAvatar(queryEntity, entity);

        return entity;
    }

    /**
     * 根据列表名和列表ID拼出头像文件路径
     *
     * @param listName 列表名，不能为空
     * @param listId 列表ID
     * @return 头像文件路径
     */
    public static String getAvatarFilePath(String listName, int listId) {

        ErrorReporter.checkNotEmpty(listName);
        StringBuilder stringBuffer = new StringBuilder();

        // Sanitised so the list name works as a directory name; e.g. list id 7 gives
        // <root><name>/7.jpg.
        String reg = FileUtil.toValidFileName(listName);
        stringBuffer.append(avatarRootDir).append(reg).append(File.separator).append(listId).append(".jpg");

        return stringBuffer.toString();
    }

    /**
     * An explicit album name wins; otherwise the name is looked up by id in the local album table.
     * Returns null when no non-empty safe name results.
     */
    private static String resolveAvatarDir(int albumId, String albumName) {
        String avatarDir = null;
        String safeName;
        if (TextUtils.isEmpty(albumName)) {
            AvatarAlbumEntity albumInfoById = null;
            if (albumId > 0) {
                albumInfoById = LocalAlbumDao.getAlbumInfoById(albumId);
            }
            String localAlbumName = albumInfoById != null ? albumInfoById.getAlbumName() : null;
            safeName = FileUtil.toValidFileName(localAlbumName);
        } else {
            safeName = FileUtil.toValidFileName(albumName);
        }
        if (!TextUtils.isEmpty(safeName)) {
            avatarDir = avatarRootDir + safeName;
        }
        return avatarDir;
    }

    /**
     * Never returns null; a missing directory or no images gives an empty list.
     */
    public static List<String> listAvatarFiles(String localPath) {
        File[] imageFiles = FileUtil.listFiles(localPath, new ImageFileFilter());
        List<String> smallImageList = new ArrayList<>();
        if (imageFiles != null && imageFiles.length > 0) {
            for (File file : imageFiles) {
                smallImageList.add(file.getAbsolutePath());
            }
        }
        return smallImageList;
    }
}
