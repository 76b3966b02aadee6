/*
 * Locates, registers and resolves video files on Android storage. Video files are built under the
 * public Movies directory, and videos are inserted into the media store through MediaSaver.
 * Content and file URIs are turned back into filesystem paths, resource ids become
 * android.resource URIs, and paths under two legacy roots are remapped onto the current storage
 * directory from GlobalEnv. insertVideoToMediaStore depends on getPathFromUri, which depends on
 * isContentUri and isFileUri, which both read the scheme through getUriScheme. The class holds no
 * state, and its only shared inputs are the static GlobalEnv directory and prefix fields.
 */
package app.filesystem;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zaltatro.common.constant.GlobalEnv;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

import mediarequest.CameraInsertRequest;
import mediarequest.VideoInsertRequest;
import mediasave.MediaInsertResult;
import mediasave.MediaSaver;

/**
 * Every method first checks SwordSwitches.switches3. When it is non-null and SwordProxy reports
 * isSupported, the proxy's result is cast and returned, and the method body is skipped, so the
 * logic below runs only when that check falls through.
 */
public class VideoFileUtils {

    /**
     * 获取视频文件
     * @param name 文件名
     * @return 视频文件
     */
    public static File getVideoFile(String name) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(name, null, 263126877270559L);
            if (proxyResult.isSupported) {
                return (File) proxyResult.result;
            }
        }
        // 构建视频存储路径 Movies/kugou/video/name
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/kugou/video/" + name);
        return file;
    }

    /**
     * 获取 Uri 对应的文件路径：content 协议查询 _data 列，file 协议取 path，
     * 都没有得到时退回 uri.getPath()
     * @param cr ContentResolver 对象
     * @param uri 要解析的 uri
     * @return 文件路径，uri 为 null 时返回 null
     */
    @Nullable
    public static String getPathFromUri(ContentResolver cr, Uri uri) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(cr, uri, null, 263096812499480L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // filePath stays null unless a branch below fills it. The cursor is declared outside the
        // try so that finally can close it even if query or getString throws, though such
        // exceptions still reach the caller.
        String filePath = null;
        Cursor cursor = null;
        if (isContentUri(uri)) {
            try {
                cursor = cr.query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // A value of -1 means the result set has no _data column, and only the first
                    // row is ever read.
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index != -1) {
                        filePath = cursor.getString(index);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (isFileUri(uri)) {
            filePath = uri.getPath();
        }
        if (filePath == null && uri != null) {
            filePath = uri.getPath();
        }
        return filePath;
    }

    public static boolean isContentUri(@Nullable Uri uri) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(uri, null, 263092517531679L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // The comparison is exact and case-sensitive. A null uri gives a null scheme, so the
        // result is false rather than an exception.
        return "content".equals(getUriScheme(uri));
    }

    @Nullable
    public static String getUriScheme(@Nullable Uri uri) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(uri, null, 263105402434074L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return uri != null ? uri.getScheme() :  null;
    }

    public static boolean isFileUri(@Nullable Uri uri) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(uri, null, 263101107466777L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Null handling is the same as in isContentUri: a null uri or a missing scheme yields
        // false.
        return "file".equals(getUriScheme(uri));
    }
    /**
     * 把视频插入媒体库的 /kugou/video/ 目录
     * @param context Context对象，即应用上下文对象
     * @return 插入后的文件路径，出错时返回空串
     */
    public static String insertVideoToMediaStore(Context context, String avatarVideoPath, String displayName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(context, avatarVideoPath, displayName, null, 263122582303262L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            // Timestamps are whole seconds, so 5250 ms becomes 5. The source path and display name
            // are handed to the builder unchanged.
            VideoInsertRequest request = new VideoInsertRequest.VideoInsertRequestBuilder()
                    .setDateAdded(System.currentTimeMillis() / 1000)
                    .setDateModified(System.currentTimeMillis() / 1000)
                    .setMimeType("video/mp4")
                    .setRelativePath("/kugou/video/").setSourcePath(avatarVideoPath).setDisplayName(displayName)
                    .build();
            MediaInsertResult result = MediaSaver.create(context, request);
            Uri insertVideoUri = result.execute();
            // The saved URI is turned into a path through getPathFromUri, so if the provider
            // exposes no _data column, the URI's own path comes back instead. An exception from
            // building, saving or resolving becomes an empty string, which callers have to tell
            // apart from a real path.
            String str = getPathFromUri(context.getContentResolver(), insertVideoUri);
            return str;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean insertVideoToCamera(Context context, String avatarVideoPath) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(context, avatarVideoPath, null, 263118287335965L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        try {
            // 先插入到 /Camera 目录，失败时改插入到 /kugou/video 目录
            {
                // The display name embeds the current millisecond, so a call at 1234 ms produces
                // kg_1234.mp4.
                CameraInsertRequest request = new CameraInsertRequest.CameraInsertRequestBuilder()
                        .setDateAdded(System.currentTimeMillis() / 1000)
                        .setDateModified(System.currentTimeMillis() / 1000)
                        .setMimeType("video/mp4")
                        .setRelativePath("/Camera").setSourcePath(avatarVideoPath).setDisplayName( "kg_" + System.currentTimeMillis() + ".mp4")
                        .build();
                MediaInsertResult result = MediaSaver.create(context, request);
                // The Uri returned by execute is not used. Success is read from isSuccess
                // afterwards.
                result.execute();
                if (!result.isSuccess()) {
                    // The fallback uses the video request type and a plain millisecond name with
                    // no kg_ prefix. Its success alone decides the return value.
                    VideoInsertRequest fallbackRequest = new VideoInsertRequest.VideoInsertRequestBuilder()
                            .setDateAdded(System.currentTimeMillis() / 1000)
                            .setDateModified(System.currentTimeMillis() / 1000)
                            .setMimeType("video/mp4")
                            .setRelativePath("/kugou/video").setSourcePath(avatarVideoPath).setDisplayName(System.currentTimeMillis() + ".mp4")
                            .build();
                    MediaInsertResult fallbackResult = MediaSaver.create(context, fallbackRequest);
                    fallbackResult.execute();
                    return fallbackResult.isSuccess();
                }
                return true;
            }
        } catch (Exception e) {
            // An exception thrown during the first insert skips the fallback entirely and returns
            // false.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取资源路径（此处是通过id获取的）
     */
    public static Uri getResourceUri(Context context, int id) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(context, id, null, 263109697401371L);
            if (proxyResult.isSupported) {
                return (Uri) proxyResult.result;
            }
        }
        Resources resources = context.getResources();
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                resources.getResourcePackageName(id) + '/' +
                resources.getResourceTypeName(id) + '/' +
                resources.getResourceEntryName(id));
    }

    /**
     * 把以旧存储根路径开头的路径映射到当前存储目录下；
     * 没有可用的存储目录时原样返回
     *
     * @param path file的绝对路径
     * @return 映射后的路径
     */
    public static String resolveStoragePath(String path) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(path, null, 263113992368668L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // GlobalEnv.storageDir is preferred, then a File built from fallbackStorageDir. With
        // neither available, the path is returned untouched.
        File file = GlobalEnv.storageDir;
        if (file == null) {
            file = GlobalEnv.fallbackStorageDir != null ? new File(GlobalEnv.fallbackStorageDir) : null;
            if (file == null) {
                return path;
            }
        }
        // mkdir creates only the last path segment, and mapping below proceeds whatever it
        // returns.
        if (!file.exists() || !file.isDirectory()) {
            // 目录不存在时新建
            file.mkdir();
            String filePathAbs = file.getAbsolutePath();
            if (TextUtils.isEmpty(filePathAbs)) {
                return path;
            }
        }
        // A null or empty path is returned as is. The primary legacy prefix is tried first, and at
        // most one prefix is replaced. For example, with prefix /old and directory /new,
        // /old/v/a.mp4 becomes /new/v/a.mp4. Paths under neither prefix are unchanged.
        if (!TextUtils.isEmpty(path)) {
            if (path.startsWith(GlobalEnv.primaryLegacyPath)) {
                File file2 = new File(file, path.substring(GlobalEnv.primaryLegacyPath.length()));
                path = file2.getAbsolutePath();
            } else if (path.startsWith(GlobalEnv.secondaryLegacyPath)) {
                File file2 = new File(file, path.substring(GlobalEnv.secondaryLegacyPath.length()));
                path = file2.getAbsolutePath();
            }
        }
        return path;
    }
}
