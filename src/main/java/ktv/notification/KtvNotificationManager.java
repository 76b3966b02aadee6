/*
 * Posts the karaoke playback notification through the playback service, with a display name and a
 * cover image read from a local cache file. One eagerly created instance holds the current
 * KGNotificationInfo, which each show call replaces and updateNotification posts. If the cover is
 * not cached yet, the notification is posted at once without an image path while Glide downloads
 * the picture. ImageTarget and its RxJava actions then save the bitmap, write the path into the
 * stored info through the static accessors, and post again. The info's title field carries the
 * image file path.
 */
package ktv.notification;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.zaltatro.common.entity.KGNotificationInfo;
import com.zaltatro.common.notification.IKGNotification;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.ktv.android.song.entity.KtvGenericOpus;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.context2.AppState;
import app.config8.AppPaths;
import ktv.host.PlayOpusListManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

public class KtvNotificationManager {
    /**
     * Created eagerly behind a private constructor.
     */
    private static final KtvNotificationManager instance = new KtvNotificationManager();

    /**
     * Null until the first show call; updateNotification does nothing while it is null.
     */
    private KGNotificationInfo notificationInfo = null;

    private KtvNotificationManager() {
    }

    // Accessors used by the image download callbacks
    static KGNotificationInfo getNotificationInfo(KtvNotificationManager manager) {
        return manager.notificationInfo;
    }

    static String saveBitmap(KtvNotificationManager manager, Bitmap bitmap, String filePath) {
        return manager.saveBitmapToFile(bitmap, filePath);
    }

    static void refreshNotification(KtvNotificationManager manager, boolean asyncUpdate) {
        manager.updateNotification(asyncUpdate);
    }

    public static KtvNotificationManager getInstance() {
        // If SwordSwitches.switches2 is set and the proxy reports isSupported, the proxy's result
        // is returned and the body is skipped; each instance method below opens with the same
        // guard.
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 193011536654866L);
            if (result.isSupported) {
                return (KtvNotificationManager) result.result;
            }
        }

        return instance;
    }

    public void showNotification(String songName, String imageUrl, boolean asyncUpdate) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(songName, imageUrl, Boolean.valueOf(asyncUpdate), this, 193024421556757L);
            if (result.isSupported) {
                return;
            }
        }

        // Every song notification is shown with notify type 3.
        showNotificationInfo(3, songName, imageUrl, asyncUpdate);
    }

    private void showNotificationInfo(int type, String displayName, String imageUrl, boolean asyncUpdate) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(type, displayName, imageUrl, Boolean.valueOf(asyncUpdate), this, 193028716524054L);
            if (result.isSupported) {
                return;
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("KTVNotificationManager", "showNotification->displayName:" + displayName + ",imageUrl:" + imageUrl + ",key:" + type);
        }
        // A new info object on each call discards the previous content, title and type.
        notificationInfo = new KGNotificationInfo();
        notificationInfo.setNotifyType(type);
        notificationInfo.setContent(displayName);
        String imageFileName = FileUtil.getFileName(imageUrl);
        String filePath = "";
        // The URL and the derived file name must both be non-empty, otherwise the title stays
        // empty and no download starts. For a file name N the cache path is AppPaths.CACHE_DIR +
        // "notify_" + N.
        if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(imageFileName)) {
            filePath = AppPaths.CACHE_DIR + "notify_" + imageFileName;
            // A file already in the cache is used without downloading it again.
            if (FileUtil.fileExists(filePath)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("KTVNotificationManager", "showNotification->file has exist,no need download,filePath:" + filePath);
                }
            } else {
                downloadImage(imageUrl, filePath);
                // Cleared so the first post has no image; ShowNotificationAction fills in the path
                // after the save.
                filePath = "";
            }
        }

        notificationInfo.setTitle(filePath);
        updateNotification(asyncUpdate);
    }

    private void downloadImage(String imageUrl, String filePath) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(imageUrl, filePath, this, 193033011491351L);
            if (result.isSupported) {
                return;
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("KTVNotificationManager", "downloadImage->imageUrl:" + imageUrl);
        }
        // asBitmap makes Glide deliver a Bitmap to ImageTarget, which saves it to filePath.
        Glide.with(AppState.getContext()).load(imageUrl).asBitmap().into(new ImageTarget(this, filePath));
    }

    private String saveBitmapToFile(Bitmap bitmap, String filePath) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(bitmap, filePath, this, 193045896393746L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // An empty path, or a null or recycled bitmap, returns null and writes nothing.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        PathFile pathFile = new PathFile(filePath);
        // Any old file is deleted and missing parent directories are created before the new file
        // is written.
        if (pathFile.exists()) {
            FileUtil.deleteFile(pathFile);
        }
        OutputStream os = null;
        try {
            File parentPath = pathFile.getParentFile();
            if (parentPath != null && !parentPath.exists()) {
                parentPath.mkdirs();
            }
            pathFile.createNewFile();
            os = new FileOutputStream(pathFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
            os.flush();
            return filePath;
        } catch (FileNotFoundException e) {
            DebugLog.reportException(e);
            return filePath;
        } catch (IOException e) {
            DebugLog.reportException(e);
            return filePath;
        } finally {
            // Runs on every path out of the try, including the exception returns.
            IoCloseUtils.closeStream(os);
        }
    }

    private void updateNotification(boolean asyncUpdate) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Boolean.valueOf(asyncUpdate), this, 193037306459152L);
            if (result.isSupported) {
                return;
            }
        }

        // There is nothing to post before the first show call.
        if (notificationInfo == null) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("KTVNotificationManager", "updateNotification");
        }
        try {
            // A missing notification interface drops the update, and any exception while posting
            // is reported instead of reaching the caller.
            IKGNotification mKGNotification = PlaybackServiceUtil.getNotification();
            if (mKGNotification != null) {
                mKGNotification.postNotification(notificationInfo, asyncUpdate);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

    }

    public void showCurrentOpusNotification(boolean asyncUpdate) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Boolean.valueOf(asyncUpdate), this, 193015831622163L);
            if (result.isSupported) {
                return;
            }
        }

        ErrorReporter.check(AppState.isMasterProcess());
        KtvGenericOpus opus = PlayOpusListManager.getInstance().getCurrentOpus();
        // With no current opus the notification is left as it is.
        if (opus == null) {
            return;
        }
        String url = opus.getKtvOpusAuthorHeadUrl();
        // The display name is "author - opus name" and the author's head image URL becomes the
        // cover, so author X with opus Y shows "X - Y".
        showNotification(opus.getKtvOpusAuthorName() + " - " + opus.getKtvOpusName(), url, asyncUpdate);
    }
}
