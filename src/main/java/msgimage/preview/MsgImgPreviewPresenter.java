/*
 * Presents a chat image at full size. loadPreview picks a source URI and loads it through the
 * shared image loader, and previewListener then shows a bitmap, an animated GIF or a refresh view.
 * loadOriginal downloads the full image: progressListener reports a percentage and
 * downloadListener hands the result to the view. saveCurrentPicture checks storage on the calling
 * thread, saves on an IO thread and reports the outcome on the main thread. Each method other than
 * the constructor first asks the proxy switch whether to take over the call.
 */
package msgimage.preview;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.android.app.msgchat.image.receive.IMsgImgPreview;
import com.zaltatro.android.app.msgchat.image.utils.MsgImgPreviewEntity;
import com.zaltatro.android.app.uiloader.core.assist.FailReason;
import com.zaltatro.android.app.uiloader.core.gif.GifDecoder;
import com.zaltatro.android.app.uiloader.core.gif.GifDrawable;
import com.zaltatro.android.app.uiloader.core.listener.ImageLoadingListener;
import com.zaltatro.android.app.uiloader.core.listener.ImageLoadingProgressListener;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StorageUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import mediasave.MediaSaver;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import mediarequest.ImageSaveRequest;

import imageloader.ImageLoaderManager;

import app.io.ImageSize2;
import app.io.ScaleType;

import app.presenter.BasePresenter2;
import app.context2.AppState;
import app.image4.ImageCache;
import imageaware.ScaledImageAware;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 聊天图片大图浏览
 */
public class MsgImgPreviewPresenter extends BasePresenter2<IMsgImgPreview, Object> {
    /**
     * Log tag built from the class's simple name and used by every debug log call below.
     */
    private final String TAG = MsgImgPreviewPresenter.class.getSimpleName();

    /**
     * Stores the view in the inherited view field. The listeners and save callbacks below call
     * back into it, so it must be set before any load or save starts.
     */
    public MsgImgPreviewPresenter(IMsgImgPreview view) {
        super();
        this.view = view;
    }

    @Override
    public void unsubscribeAll() {
        // When the proxy switch is set and the proxy reports the call as supported, the proxy
        // handles it and the base cleanup is skipped. The same early-exit check opens each method
        // below.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 234668423543325L).isSupported) {
            return;
        }

        super.unsubscribeAll();
    }

    /**
     * Builds a crop-scaled target for imgPath with a 0x0 size and asks the loader to cancel any
     * display task bound to that target.
     */
    public void loadCroppedImage(String imgPath) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(imgPath, this, 234659833608731L).isSupported) {
            return;
        }

        ScaledImageAware imageAware = new ScaledImageAware(imgPath, new ImageSize2(0, 0),
                ScaleType.CROP);
        ImageLoaderManager.getInstance().cancelDisplayTask(imageAware);
    }

    public void loadPreview(final MsgImgPreviewEntity entity) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(entity, this, 234646948706840L).isSupported) {
            return;
        }

        // Chooses the source in priority order: a local original file as a file URL, then a cached
        // thumbnail for encrypted images, and otherwise the remote url. For example, an original
        // with filePath set wins even when it is also encrypted.
        String uri = entity.url;
        if (entity.isOriginal && !TextUtils.isEmpty(entity.filePath)) {
            uri = ImageCache.toFileUrl(entity.filePath);
        } else if (entity.isEncrypted && ImageLoaderManager.getInstance().isCached(entity.thumbPath)) {
            uri = entity.thumbPath;
        }
        // The result arrives in previewListener, which shows the image or the refresh view.
        ImageLoaderManager.getInstance().loadImage(uri, ImageCache.getClient(), previewListener);
    }

    /**
     * When the proxy handles the call, its boxed result is the answer. Otherwise the loader's
     * cache is asked.
     */
    public boolean isImageCached(String imgPath) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(imgPath, this, 234642653739039L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return ImageLoaderManager.getInstance().isCached(imgPath);
    }

    public void saveCurrentPicture(final String uri, final String savePath, final boolean isLocalPath, final String displayName) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy4Arg(uri, savePath, isLocalPath, displayName, this, 234651243674137L).isSupported) {
            return;
        }

        // The global flag gates logging, so the string concatenation is skipped when logs are off.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "saveCurrentPicture:uri=" + uri + "|savePath="
                    + savePath);
        }
        // Storage checks run on the calling thread before any work is scheduled, so the view
        // learns about a missing card or a full disk at once.
        if (!StorageUtils.isExternalStorageReady()) {
            view.saveImageNoSDCard();
            return;
        }

        long availableSize = StorageUtils.getAvailableExternalSize();
        // Requires at least 5 * 1024 * 1024 = 5,242,880 bytes free. With only 4 MB available, the
        // save is refused.
        if (availableSize < 5 * 1024 * 1024) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair(TAG, "saveCurrentPicture:getAvailableSize"
                        + availableSize);
            view.saveImageNotEnoughDiskSpace();
            return;
        }
        // Runs the save on an IO thread and maps its outcome to an integer code. The code is
        // delivered on the main thread, where the view is updated.
        subscription = Observable.just(savePath)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, Integer>() {
                    @Override
                    public Integer call(String totalPath) {
                        if (SwordSwitches.switches3 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(totalPath, this, 234887466879000L);
                            if (result.isSupported) {
                                return (Integer) result.result;
                            }
                        }

                        // 1: saved, 2: source image missing, 0: failed
                        InputStream inputStream = null;
                        try {
                            // For a remote uri the bytes come from the loader's cached file. For a
                            // local path, the path itself is handed to the request below.
                            if (!isLocalPath) {
                                inputStream = FileUtil.openInputStream(ImageLoaderManager.getInstance().findCachedFile(uri));
                            }
                            // Saves as JPEG into a directory named Tunebox under displayName. The
                            // chained setters' result is cast back to the concrete builder type
                            // before setDisplayName is called.
                            ImageSaveRequest.ImageSaveRequestBuilder builder = new ImageSaveRequest.ImageSaveRequestBuilder();
                            ((ImageSaveRequest.ImageSaveRequestBuilder) builder.setDirectory("Tunebox")
                                    .setMimeType("image/jpeg")).setDisplayName(displayName);
                            if (isLocalPath) {
                                builder.setSourcePath(uri);
                            } else {
                                // A remote image with no cached file is reported as missing (code
                                // 2), not as a failure.
                                if (inputStream == null)
                                    return 2;
                                builder.setInputStream(inputStream);
                            }
                            ImageSaveRequest saveRequest = builder.build();
                            // A non-null result from the saver counts as saved. A null result
                            // falls through to code 0.
                            if (MediaSaver.create(AppState.getContext(), saveRequest).execute() != null)
                                return 1;

                        } catch (Exception e) {
                            // Any exception is printed and also ends in code 0.
                            e.printStackTrace();
                        } finally {
                            // The stream is closed on every exit from the try: after a save, after
                            // an exception, and on the early return when it is null.
                            try {
                                if (inputStream != null)
                                    inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        return 0;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer evt) {
                        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(evt, this, 234677013477919L).isSupported) {
                            return;
                        }

                        // Codes map to view callbacks, and any code other than 1 or 2 is shown as
                        // a failure.
                        if (evt == 1) {
                            view.saveImageSuccess();
                        } else if (evt == 2) {
                            view.saveImageNoExist();
                        } else {
                            view.saveImageFailed();
                        }
                    }

                });
        addSubscription(subscription);
    }

    public void loadOriginal(String url) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(url, this, 234655538641434L).isSupported) {
            return;
        }

        // Unlike loadPreview, this load reports progress: percentages go to progressListener and
        // the final result goes to downloadListener.
        ImageLoaderManager.getInstance().loadImageWithProgress(url, null, ImageCache.getClient(), downloadListener, progressListener);
    }

    public void scheduleHideLoadButton() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 234664128576028L).isSupported) {
            return;
        }

        Observable.just(null);
        // Fires once after 2 seconds on the IO scheduler, then switches to the main thread before
        // touching the view.
        subscription = Observable.timer(2L, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long evt) {
                        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(evt, this, 234672718510622L).isSupported) {
                            return;
                        }

                        view.hideLoadOriginImgBtn();
                    }

                });
        addSubscription(subscription);
    }

    /**
     * Handles loadPreview results: a failure shows the refresh view, and a success shows a still
     * or animated image.
     */
    private ImageLoadingListener previewListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, android.view.View view) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(imageUri, view, this, 234870287009308L).isSupported) {
                return;
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(TAG, "onLoadingStarted:" + imageUri);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, android.view.View view, FailReason failReason) {
            if (SwordSwitches.switches3 != null
                    && SwordProxy.proxy3Arg(imageUri, view, failReason, this, 234874581976605L).isSupported) {
                return;
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(TAG, "onLoadingFailed:" + imageUri);
            }
            // Reaches the presenter's view through the qualified this, because the callback's own
            // view parameter shadows the field.
            MsgImgPreviewPresenter.this.view.showRefreshView();
        }

        @Override
        public void onLoadingComplete(String imageUri, android.view.View view, Object loadedImage) {
            if (SwordSwitches.switches3 != null
                    && SwordProxy.proxy3Arg(imageUri, view, loadedImage, this, 234878876943902L).isSupported) {
                return;
            }

            // A loaded result is handled only if it is a Bitmap or a GIF decoder. Any other type
            // leaves the view unchanged.
            if (loadedImage instanceof Bitmap) {
                final Bitmap loadedBitmap = (Bitmap) loadedImage;
                if (loadedBitmap != null) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack(TAG, "onLoadingComplete:" + imageUri + "|bitmap:" + loadedBitmap.getWidth() + "|" + loadedBitmap.getHeight());
                    }
                    MsgImgPreviewPresenter.this.view.showContentView();
                    MsgImgPreviewPresenter.this.view.setZoomBitmap(loadedBitmap, false);
                }
            } else if (loadedImage instanceof GifDecoder) {
                GifDecoder decoder = (GifDecoder) loadedImage;
                GifDrawable drawable = null;
                try {
                    // Building the drawable from the decoder's frame count may throw. A failure
                    // leaves drawable null, which shows the refresh view below.
                    drawable = new GifDrawable(MsgImgPreviewPresenter.this.view.getContext(), decoder, decoder.getFrameCount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (drawable != null) {
                    MsgImgPreviewPresenter.this.view.showContentView();
                    MsgImgPreviewPresenter.this.view.setGifDrawable(drawable);
                    // Animation starts only after the drawable has been handed to the view.
                    drawable.start();
                } else {
                    MsgImgPreviewPresenter.this.view.showRefreshView();
                }
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, android.view.View view) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(imageUri, view, this, 234883171911199L).isSupported) {
                return;
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(TAG, "onLoadingCancelled:" + imageUri);
            }
        }

    };
    /**
     * Reports download progress as a whole percentage.
     */
    private ImageLoadingProgressListener progressListener = new ImageLoadingProgressListener() {
        @Override
        public void onProgressUpdate(String imageUri, android.view.View view, int current, int total) {
            if (SwordSwitches.switches3 != null
                    && SwordProxy.proxy4Arg(imageUri, view, current, total, this, 234707078249502L).isSupported) {
                return;
            }

            // Example: 3 of 4 gives 0.75 * 100 = 75. The int cast truncates rather than rounds, so
            // 74.9 becomes 74.
            int p = (int) ((current / (float) total) * 100);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(TAG, "onProgressUpdate:" + imageUri + "|Progress:"
                        + p + "%");
            }
            MsgImgPreviewPresenter.this.view.showLoadOriginProgress(p);
        }

    };

    /**
     * Handles loadOriginal results by passing the loaded URI and image to the view. Failures carry
     * the loader's reason through to the view.
     */
    private ImageLoadingListener downloadListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, android.view.View view) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(imageUri, view, this, 234689898380314L).isSupported) {
                return;
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(TAG, "download-onLoadingStarted:" + imageUri);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, android.view.View view, FailReason failReason) {
            if (SwordSwitches.switches3 != null
                    && SwordProxy.proxy3Arg(imageUri, view, failReason, this, 234694193347611L).isSupported) {
                return;
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(TAG, "download-onLoadingFailed:" + imageUri);
            }
            MsgImgPreviewPresenter.this.view.showLoadOriginError(failReason);
        }

        @Override
        public void onLoadingComplete(String imageUri, android.view.View view, Object loadedImage) {
            if (SwordSwitches.switches3 != null
                    && SwordProxy.proxy3Arg(imageUri, view, loadedImage, this, 234698488314908L).isSupported) {
                return;
            }

            if (loadedImage instanceof Bitmap) {
                Bitmap loadedBitmap = (Bitmap) loadedImage;
                if (loadedBitmap != null) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack(TAG, "download-onLoadingComplete:" + imageUri + "|bitmap:" + loadedBitmap.getWidth() + "|" + loadedBitmap.getHeight());
                    }
                    MsgImgPreviewPresenter.this.view.showLoadOriginSucess(imageUri, loadedBitmap);
                }
            } else if (loadedImage instanceof GifDecoder) {
                GifDecoder decoder = (GifDecoder) loadedImage;
                // Wraps the decoder in a drawable that the view receives; unlike the preview path,
                // this code does not start its animation.
                GifDrawable drawable = new GifDrawable(MsgImgPreviewPresenter.this.view.getContext(), decoder, decoder.getFrameCount());
                MsgImgPreviewPresenter.this.view.showLoadOriginSucess(imageUri, drawable);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, android.view.View view) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(imageUri, view, this, 234702783282205L).isSupported) {
                return;
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(TAG, "download-onLoadingCancelled:" + imageUri);
            }
        }

    };
}
