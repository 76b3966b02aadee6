/*
 * Fetches an image through Glide's download cache and copies the cached file to a caller-given
 * path, blocking until done. It returns that path on success or null otherwise, unless a proxy
 * hook answers first.
 */
package com.zaltatro.android.app.nplayer.model.album;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.StringUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import java.io.File;
import java.util.concurrent.ExecutionException;

public class AlbumPhotoDownloader {

    public interface DownloadListener {

    }

    @Nullable
    public static String downloadPhoto(String imgUrl, String savePath)  throws ExecutionException, InterruptedException{
        // When the switch object is set and the proxy reports support, its result replaces the
        // whole download.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(imgUrl, savePath, null , 47609713185292L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // Integer.MIN_VALUE requests the image at its original size
        final File file =Glide.with(AppState.getContext()).load(StringUtils2.getSizedImageUrl(imgUrl, 400)).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
        // The cached file must still exist on disk before it is copied.
        if (file != null && FileUtil.isFileExist(file.getAbsolutePath())) {
            File newFile = FileUtil.createFile(savePath);
            // A null from createFile counts as failure, and no copy is attempted.
            boolean success = newFile != null && FileUtil.copyFile(file, newFile,true);
            return success ? savePath : null;
        } else {
            FileUtil.deleteFile(file);
            return null;
        }
    }


}
