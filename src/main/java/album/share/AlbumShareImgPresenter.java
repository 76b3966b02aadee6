/*
 * Renders the share view into a JPEG at the path given by the path provider, then either inserts
 * that file into the device gallery or passes it to the inherited share routine for the chosen
 * platform. shareImage is the entry point. It builds an Rx chain that first asks for storage
 * permission and drops a denied result, then calls saveShareImage on the main thread.
 * saveShareImage draws the view onto a bitmap the size of the view, writes the file and branches
 * on the platform code. Gallery insertion tries a camera-style insert request first and falls back
 * to a plain image-save request.
 */
package album.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.welvanix.albumshare.entity.AlbumShareInfo;
import com.zaltatro.welvanix.albumshare.view.AlbumShareImgView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.share4.AlbumSharePaths;

import mediasave.MediaInsertResult;
import mediasave.MediaSaver;

import mediarequest.CameraInsertRequest;
import mediarequest.ImageSaveRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class AlbumShareImgPresenter extends BaseShareDelegate {
    private AlbumShareImgView shareView;
    private AlbumShareInfo shareInfo;
    private AlbumSharePaths pathProvider;
    private Initiator initiator;
    /**
     * Holds the chain created by shareImage; each call replaces the previous value.
     */
    private Subscription subscription;

    public AlbumShareImgPresenter(AlbumShareImgView view, AlbumShareInfo shareInfo, AlbumSharePaths pathProvider, Initiator initiator) {
        this.shareView = view;
        this.shareInfo = shareInfo;
        this.pathProvider = pathProvider;
        this.initiator = initiator;
    }

    private void saveShareImage(int sharePlatform) {
        // When the proxy switch table is set and the proxy reports this call as handled, the
        // method returns without running its own body; the same guard opens every method below.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(sharePlatform, this, 114198885598740L).isSupported) {
            return;
        }
        String path = pathProvider.getShareImagePath();
        Bitmap shareBitmap;
        try {
            // The bitmap takes the view's current size, so the view must already be laid out;
            // ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 view needs 8,294,400 bytes.
            shareBitmap = Bitmap.createBitmap(shareView.getWidth(), shareView.getHeight(), Bitmap.Config.ARGB_8888);
            // Giving the bitmap the screen density keeps its scaling consistent with the view it
            // was drawn from.
            shareBitmap.setDensity(shareView.getContext().getResources().getDisplayMetrics().densityDpi);
            Canvas canvas = new Canvas(shareBitmap);
            // Draws the whole view hierarchy as it looks now, so the share image matches what is
            // on screen.
            shareView.draw(canvas);
            File file = new PathFile(path);
            // An earlier share image at the same path is deleted first, so the new JPEG replaces
            // it.
            if (file.exists()) {
                FileUtil.deleteFile(file, 0);
            }
            FileOutputStream out = new FileOutputStream(path);
            // Quality 100 is the highest JPEG setting; JPEG has no alpha channel, so transparent
            // pixels lose their transparency in the file.
            shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            // Frees the pixel memory once the file is written; the bitmap must not be used after
            // this.
            shareBitmap.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 6 表示保存到系统相册
        if (sharePlatform == 6) {
            saveToAlbum(path);
        } else {
            // Every other platform code goes to the share delegate, with isImg true so the path is
            // set as an image path rather than a video path.
            shareAlbumImage(path, sharePlatform, true, shareView.getContext(), initiator);
        }
    }

    private void saveToAlbum(String path) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(path, this, 114203180566037L).isSupported) {
            return;
        }
        // A null or empty path gives the failure toast and skips the gallery insert.
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showToast(shareView.getContext(), "保存到相册失败");
            return;
        }
        insertToGallery(shareView.getContext(), path);
        ToastUtil.showToast(shareView.getContext(), "成功保存到相册");
    }

    /**
     * Returns true when the first request succeeds; otherwise returns the result of the fallback
     * request. Any exception gives false. Timestamps are epoch seconds (milliseconds divided by
     * 1000), with date taken cast to int. The display name is the epoch milliseconds plus ".jpg".
     */
    boolean insertToGallery(Context context, String imagePath) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, imagePath, this, 114207475533334L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            MediaInsertResult mediaInsertResult =
                    MediaSaver.create(
                            context,
                            new CameraInsertRequest.CameraInsertRequestBuilder()
                                    .setDateAdded(System.currentTimeMillis() / 1000)
                                    .setDateModified(System.currentTimeMillis() / 1000)
                                    .setDateTaken((int) (System.currentTimeMillis() / 1000))
                                    .setMimeType("image/jpeg")
                                    .setRelativePath("/mediaapp/img")
                                    .setSourcePath(imagePath)
                                    .setDisplayName(System.currentTimeMillis() + ".jpg")
                                    .build());
            mediaInsertResult.execute();
            // The fallback repeats the same fields but uses an image-save request instead of a
            // camera insert request.
            if (!mediaInsertResult.isSuccess()) {
                mediaInsertResult =
                        MediaSaver.create(
                                context,
                                new ImageSaveRequest.ImageSaveRequestBuilder()
                                        .setDateAdded(System.currentTimeMillis() / 1000)
                                        .setDateModified(System.currentTimeMillis() / 1000)
                                        .setDateTaken((int) (System.currentTimeMillis() / 1000))
                                        .setMimeType("image/jpeg")
                                        .setRelativePath("/mediaapp/img")
                                        .setSourcePath(imagePath)
                                        .setDisplayName(System.currentTimeMillis() + ".jpg")
                                        .build());
                mediaInsertResult.execute();
                return mediaInsertResult.isSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Reached only when the first request succeeded.
        return true;
    }

    /**
     * The view's context must be an Activity. A failed cast inside flatMap is routed to the error
     * handler, so no image is saved.
     */
    public void shareImage(int sharePlatform) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(sharePlatform, this, 114194590631443L).isSupported) {
            return;
        }
        // A single dummy emission starts the chain, and the permission request begins as soon as
        // subscribe runs.
        subscription = Observable.just("").flatMap(new Func1<String, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(String s) {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(s, this, 114216065468432L);
                    if (result.isSupported) {
                        return (Observable<Boolean>) result.result;
                    }
                }
                return requestStoragePermission((Activity) shareView.getContext());
            }
        }).filter(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean aBoolean) {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(aBoolean, this, 114314849717271L);
                    if (result.isSupported) {
                        aBoolean = (Boolean) result.result;
                    }
                }
                return aBoolean;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(aBoolean, this, 114327734619666L).isSupported) {
                    return;
                }
                saveShareImage(sharePlatform);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }
}
