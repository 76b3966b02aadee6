/*
 * Full-screen preview of a received chat image. The static starters turn a MsgEntity's message
 * into a MsgImgPreviewEntity and put it in the intent under KEY_MSG_ENTITY; onCreate reads it
 * back, sets up the views and hands loading to MsgImgPreviewPresenter. The presenter reports back
 * through the IMsgImgPreview callbacks, which switch between the loading and content views, show a
 * bitmap or GIF in the zoom view, move the original-image button through its DOWNLOAD, DOWNLOADING
 * and DOWNLOADED states, and report save results as toasts. previewEntity and currentUrl are the
 * shared state: currentUrl starts as the preview url for non-original images, is replaced when the
 * original arrives, and is what a save reads. Most methods first check SwordSwitches.switches3 and
 * SwordProxy; when the proxy reports isSupported, the method returns early, or returns the proxy's
 * result, without running its own body.
 */
package com.zaltatro.android.app.msgchat.image.receive;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.image.ImageCachePaths;
import app.image.MsgImgPreviewParser;
import app.imagepick.FileSizeFormatter;
import app.router.CommonModuleFactory;

import com.bumptech.glide.Glide;
import com.zaltatro.android.app.msgchat.image.utils.MsgImgPreviewEntity;
import com.zaltatro.android.app.msgchat.image.widget.ImgDownloadButton;
import com.zaltatro.android.app.uiloader.core.assist.FailReason;
import com.zaltatro.android.app.uiloader.core.gif.GifDrawable;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.priribex.IPriribexModuleUtilsDele;
import com.zaltatro.common.R;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.permission.DenyAction;
import com.zaltatro.common.permission.GrantAction;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.TakingUserImageUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.zoomimage.ZoomImageView;
import com.zaltatro.common.widget.zoomimage.ZoomImageViewAttacher;
import com.zaltatro.framework.router.OnPluginSucceed;
import com.zaltatro.ktv.ums.util.CommonUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import msgimage.preview.MsgImgPreviewPresenter;

import resids.StringRes;

import java.util.List;

/**
 * Implements IMsgImgPreview so the presenter created in onCreate can call back into it; most
 * callbacks that change views post that work with runOnUiThread.
 */
public class ReceiveImgsPreviewActivity extends AbsBaseActivity implements IMsgImgPreview {
    /**
     * Intent extra key shared by the three static starters and readIntentEntity; the value stored
     * under it is a parcelable MsgImgPreviewEntity.
     */
    public static final String KEY_MSG_ENTITY = "key_msg_entity_ReceiveImgsPreviewActivity";

    private static final String TAG = "ReceiveImgsPreviewActivity";
    /**
     * Created in onCreate after readIntentEntity and initData, but before checkOriginButton and
     * loadThumbnail, both of which call it; onDestroy calls unsubscribeAll on it.
     */
    private MsgImgPreviewPresenter presenter;

    private View zoomBg;
    private ZoomImageView zoomImage;
    private ImageView thumbImage;
    private View loadingLayout;
    private ImgDownloadButton originButton;
    private ImageView saveIcon;

    /**
     * Read once from the intent; every load, button and save decision branches on its isOriginal,
     * isEncrypted, thumbPath, filePath, url or fileSize fields.
     */
    private MsgImgPreviewEntity previewEntity;
    /**
     * The URL the next save uses for a non-original image. initData sets it to previewEntity.url,
     * and showLoadOriginSucess replaces it with the url of the downloaded original. It stays null
     * when isOriginal is true, because saving then uses filePath instead.
     */
    private String currentUrl;

    /**
     * Closes the preview; bindListeners attaches it to both the background view and the zoom
     * image.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click for which CommonUtil.isThrottled reports true is dropped, without checking
            // permissions or saving.
            if (CommonUtil.isThrottled()) {
                return;
            }
            checkPermissionAndSave();
        }
    };

    private View.OnClickListener originButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Branches on the button's string state. DOWNLOAD moves to DOWNLOADING and asks the
            // presenter for the original at thumbPath; DOWNLOADED and any unknown state ignore the
            // tap.
            switch (originButton.getState()) {
                case "DOWNLOAD":
                    originButton.setState("DOWNLOADING");
                    presenter.loadOriginal(previewEntity.thumbPath);
                    break;
                case "DOWNLOADING":
                    // cancel the running download and show the download button again
                    setOriginButtonDownload();
                    // Once the button is back in DOWNLOAD with its size label, the presenter is
                    // asked for the cropped image of the same thumbPath.
                    presenter.loadCroppedImage(previewEntity.thumbPath);
                    break;
                case "DOWNLOADED":
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A tap on the zoomed image itself closes the activity, the same as the click listeners do.
     */
    private ZoomImageViewAttacher.OnViewTapListener viewTapListener = new ZoomImageViewAttacher.OnViewTapListener() {
        @Override
        public void onViewTap(View view, float x, float y) {
            if (SwordSwitches.switches3 != null
                    && SwordProxy.proxy3Arg(view, x, y, this, 234638358771742L).isSupported) {
                return;
            }
            finish();
        }
    };

    @Override
    public Context getContext() {
        // When the proxy reports isSupported, its result is returned as the Context; otherwise the
        // activity itself is returned.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 234750027923480L);
            if (result.isSupported) {
                return (Context) result.result;
            }
        }
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 234715668184600L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kg_multi_images_receive_preview_layout);
        // Order matters here. previewEntity must be read before initData, checkOriginButton and
        // loadThumbnail dereference it, and the views must exist before bindListeners attaches
        // handlers to them.
        readIntentEntity();
        initViews();
        bindListeners();
        initData();
        // The presenter is built here, after initData, because checkOriginButton (through
        // isOriginalCached) and loadThumbnail both call it; building it later would leave it null
        // for them.
        presenter = new MsgImgPreviewPresenter(this);
        checkOriginButton();
        loadThumbnail();
    }


    private void checkOriginButton() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 234732848053788L).isSupported) {
            return;
        }
        // The download-original button is shown only for a preview that is not original, is
        // encrypted, and whose thumbPath the presenter does not report as cached. Example:
        // isOriginal false, isEncrypted true and not cached shows the button in DOWNLOAD; if any
        // of the three fails, such as cached being true, the button is hidden.
        if (!previewEntity.isOriginal && previewEntity.isEncrypted && !isOriginalCached()) {
            showLoadOriginImgBtn();
            setOriginButtonDownload();
        } else {
            hideLoadOriginImgBtn();
        }
    }

    private void setOriginButtonDownload() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 234737143021085L).isSupported) {
            return;
        }
        // Returns the button to its idle state. This happens at start, after a tap while
        // downloading and after a failed download, so the user can start again.
        originButton.setState("DOWNLOAD");
        // The label is the original-image string, filled with fileSize as formatted by
        // FileSizeFormatter.
        originButton.setInitText(
                getString(R.string.kg_multi_image_view_original_image, FileSizeFormatter.formatSize(previewEntity.fileSize)));
    }

    private void bindListeners() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 234724258119194L).isSupported) {
            return;
        }
        // The background and the zoom image both close on click, and the zoom image also closes
        // through its tap listener; the save icon and the origin button get their own handlers.
        zoomBg.setOnClickListener(backClickListener);
        zoomImage.setOnClickListener(backClickListener);
        saveIcon.setOnClickListener(saveClickListener);
        originButton.setOnClickListener(originButtonClickListener);
        zoomImage.setOnViewTapListener(viewTapListener);
    }

    private void readIntentEntity() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 234719963151897L).isSupported) {
            return;
        }
        // The parcelable that a starter put under KEY_MSG_ENTITY; the later steps of onCreate
        // assume it is present.
        previewEntity = getIntent().getParcelableExtra(KEY_MSG_ENTITY);
    }

    private boolean isOriginalCached() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 234840222237725L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Asks the presenter whether thumbPath already has a cached image, so this can run only
        // after onCreate has built the presenter.
        return presenter.isImageCached(previewEntity.thumbPath);
    }

    private void loadThumbnail() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 234741437988382L).isSupported) {
            return;
        }
        // For a non-original preview, Glide first puts previewEntity.fileName into the thumbnail
        // view. The presenter then loads the preview for the entity whatever isOriginal is.
        if (!previewEntity.isOriginal) {
            Glide.with(this).load(previewEntity.fileName).into(thumbImage);
        }
        presenter.loadPreview(previewEntity);
    }

    private void saveImageToGallery() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 234831632303131L).isSupported) {
            return;
        }
        // The source for the cache path and file name is filePath for an original preview, and
        // otherwise currentUrl, which after a finished original download is that download's url.
        String simurl = previewEntity.isOriginal ? previewEntity.filePath : currentUrl;
        String realPath = ImageCachePaths.getImagePath(simurl);
        String saveName = ImageCachePaths.buildFileName(simurl);
        // If a file already exists at the derived path, the save is reported as a success without
        // copying again. Otherwise the presenter saves from the source into realPath under
        // saveName, with the isOriginal flag true for filePath and false for currentUrl.
        if (FileUtil.isFileExist(realPath)) {
            imageHasSaved();
        } else {
            if (previewEntity.isOriginal) {
                String orginPath = previewEntity.filePath;
                presenter.saveCurrentPicture(orginPath, realPath, true, saveName);
            } else {
                presenter.saveCurrentPicture(currentUrl, realPath, false, saveName);
            }
        }
    }

    private void checkPermissionAndSave() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 234835927270428L).isSupported) {
            return;
        }
        // hasPermissions reporting true means the storage permissions are already held, so the
        // image is saved at once with no prompt.
        boolean isDeny =
                KGPermission.hasPermissions(getActivity(), TakingUserImageUtil.storagePermissions);
        if (isDeny) {
            saveImageToGallery();
            return;
        }
        // Otherwise a runtime request is made, with a rationale dialog built from the permission
        // title, content and location strings. Only the granted callback saves; the denied
        // callback does nothing beyond its proxy call.
        KGPermission.with(this)
                .runtime()
                .permission(TakingUserImageUtil.storagePermissions)
                .rationale(new KGCommonRational.Builder(getActivity())
                        .setTitleResId(StringRes.permissionTitle)
                        .setBusinessCodeAndCallback(true, "5e24a658-618e-11ed-b29f-e454e8a302ce", null)
                        .setContentResId(StringRes.permissionContent)
                        .setLocationResId(R.string.tt_message_for_dismissing_required_permission)
                        .build())
                .onDenied(new DenyAction<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        if (SwordSwitches.switches3 != null) {
                            SwordProxy.proxy1Arg(data, this, 234711373216799L);
                        }
                    }

                })
                .onGranted(new GrantAction<List<String>>() {
                    @Override
                    public void onTokenAction(String token, List<String> data) {
                        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(token, data, this, 234891761846297L).isSupported) {
                            return;
                        }
                        // Saving runs only once the grant arrives, through the same
                        // saveImageToGallery path as the already-granted case.
                        saveImageToGallery();
                    }
                }).start();
    }

    private void initData() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 234728553086491L).isSupported) {
            return;
        }
        // Only non-original previews seed currentUrl, from previewEntity.url; originals save from
        // filePath and do not need it.
        if (!previewEntity.isOriginal) {
            updateCurrentUrl(previewEntity.url);
        }
    }

    private void initViews() {
        zoomBg = findViewById(R.id.zoom_bg);
        zoomImage = (ZoomImageView) findViewById(R.id.zoom_image);
        zoomImage.setMinimumScale(0.3f);
        thumbImage = (ImageView) findViewById(R.id.thumb_image);
        loadingLayout = findViewById(R.id.loading_layout);
        // The origin button is an ImgDownloadButton found by the zoom_origin_layout id; its state
        // string drives originButtonClickListener.
        originButton = (ImgDownloadButton) findViewById(R.id.zoom_origin_layout);
        saveIcon = (ImageView) findViewById(R.id.download_save_icon);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 234745732955679L).isSupported) {
            return;
        }
        // Runs before super.onDestroy, so the presenter's subscriptions are released while the
        // activity is still in place.
        presenter.unsubscribeAll();
        super.onDestroy();
    }



    @Override
    public void showLoadOriginSucess(String url, final Bitmap bmp) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(url, bmp, this, 234788682629657L).isSupported) {
            return;
        }
        // View updates are posted with runOnUiThread so they happen on the main thread, whichever
        // thread the presenter calls from. currentUrl switches to the original's url so a later
        // save uses it, the button goes to DOWNLOADED, and the presenter schedules hiding the
        // button. A null bitmap falls back to the refresh view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateCurrentUrl(url);
                originButton.setState("DOWNLOADED");
                originButton.setDownloadedText(getString(R.string.kg_image_download_complete));
                presenter.scheduleHideLoadButton();
                if (bmp != null) {
                    setZoomBitmap(bmp, true);
                } else {
                    showRefreshView();
                }
            }
        });
    }

    @Override
    public void showLoadOriginSucess(final String url, final GifDrawable drawable) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(url, drawable, this, 234792977596954L).isSupported) {
            return;
        }
        // Same flow as the bitmap version, but a non-null GifDrawable is placed in the zoom view
        // and started so it animates; a null drawable again falls back to the refresh view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateCurrentUrl(url);
                originButton.setState("DOWNLOADED");
                originButton.setDownloadedText(getString(R.string.kg_image_download_complete));
                presenter.scheduleHideLoadButton();
                if (drawable != null) {
                    setGifDrawable(drawable);
                    drawable.start();
                } else {
                    showRefreshView();
                }
            }
        });
    }

    @Override
    public void showLoadOriginError(FailReason failReason) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(failReason, this, 234797272564251L).isSupported) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On failure a fixed toast is shown and the button returns to DOWNLOAD with its
                // size label, so the user can retry.
                showToast("下载失败，请检查");
                setOriginButtonDownload();
            }
        });
    }

    @Override
    public void hideLoadOriginImgBtn() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 234775797727262L).isSupported) {
            return;
        }
        // Uses GONE rather than INVISIBLE, so the hidden button takes no layout space.
        originButton.setVisibility(View.GONE);
    }

    public void showLoadOriginImgBtn() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 234780092694559L).isSupported) {
            return;
        }
        originButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadOriginProgress(final int progress) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(progress, this, 234784387662360L).isSupported) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes the progress value straight to the button on the main thread; this method
                // does not check its range.
                originButton.setProgress(progress);
            }
        });
    }

    @Override
    public void setZoomBitmap(final Bitmap bitmap, boolean isNetUrlResource) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(bitmap, isNetUrlResource, this, 234767207792668L).isSupported) {
            return;
        }
        // Only sets the bitmap on the zoom view; whether that view is visible is controlled by
        // showLoadingView and showContentView.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                zoomImage.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public void setGifDrawable(final GifDrawable drawable) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(drawable, this, 234771502759965L).isSupported) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                zoomImage.setImageDrawable(drawable);
            }
        });
    }

    @Override
    public void showLoadingView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 234754322890777L).isSupported) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Keeps the loading and content views mutually exclusive: the loading layout is
                // shown and the zoom image hidden, and showContentView does the reverse.
                loadingLayout.setVisibility(View.VISIBLE);
                zoomImage.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void showContentView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 234758617858074L).isSupported) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
                zoomImage.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void showRefreshView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 234762912825371L).isSupported) {
            return;
        }
        // Switches to the content view, then puts the default chat image into the thumbnail view;
        // each of the two steps is posted to the main thread separately.
        showContentView();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                thumbImage.setImageResource(R.drawable.kg_chat_msg_image_default);
            }
        });

    }

    @Override
    public void saveImageSuccess() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 234805862498845L).isSupported) {
            return;
        }
        // Each save-result callback shows one toast string; unlike the load callbacks, they call
        // showToast directly rather than through runOnUiThread.
        showToast(R.string.kg_image_save_sucess);
    }

    @Override
    public void saveImageFailed() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 234810157466142L).isSupported) {
            return;
        }
        showToast(R.string.kg_image_save_failed);
    }

    @Override
    public void saveImageNoSDCard() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 234823042368537L).isSupported) {
            return;
        }
        showToast(R.string.no_sdcard);
    }

    @Override
    public void saveImageNotEnoughDiskSpace() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 234818747401240L).isSupported) {
            return;
        }
        showToast(R.string.kg_image_save_space_no_enough);
    }

    @Override
    public void saveImageNoExist() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 234814452433439L).isSupported) {
            return;
        }
        showToast(R.string.kg_image_save_no_exist);
    }

    public void updateCurrentUrl(String url) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(url, this, 234827337335834L).isSupported) {
            return;
        }
        currentUrl = url;
    }

    public void imageHasSaved() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 234801567531548L).isSupported) {
            return;
        }
        // A file that already exists at the save path counts as a successful save, so the same
        // success toast is shown.
        saveImageSuccess();
    }




    /**
     * Chat entry point. A null msgEntity starts nothing; otherwise MsgImgPreviewParser parses the
     * message synchronously and the activity is started with the result.
     */
    public static void startReceivePreviewUIFromChat(Context context, MsgEntity msgEntity) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(context, msgEntity, null, 234844517205022L).isSupported) {
            return;
        }
        if (msgEntity == null) {
            return;
        }
        Intent intent = new Intent(context, ReceiveImgsPreviewActivity.class);
        intent.putExtra(ReceiveImgsPreviewActivity.KEY_MSG_ENTITY,
                MsgImgPreviewParser.parsePreviewEntity(msgEntity.message));
        context.startActivity(intent);
    }

    /**
     * Builds and starts the same intent as startReceivePreviewUIFromChat.
     */
    public static void startReceivePreviewUIFromKQ(Context context, MsgEntity msgEntity) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(context, msgEntity, null, 234848812172319L).isSupported) {
            return;
        }
        if (msgEntity == null) {
            return;
        }
        Intent intent = new Intent(context, ReceiveImgsPreviewActivity.class);
        intent.putExtra(ReceiveImgsPreviewActivity.KEY_MSG_ENTITY,
                MsgImgPreviewParser.parsePreviewEntity(msgEntity.message));
        context.startActivity(intent);
    }

    /**
     * Unlike the other two starters, this one gets the entity from the IPriribexModuleUtilsDele
     * implementation, which arrives asynchronously, so the activity opens only later, inside
     * onSucceed.
     */
    public static void startReceivePreviewUIForKQPriChat(Context context, final MsgEntity msgEntity) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(context, msgEntity, null, 234853107140120L).isSupported) {
            return;
        }
        if (msgEntity == null) {
            return;
        }
        final Intent intent = new Intent(context, ReceiveImgsPreviewActivity.class);
        // the preview entity is built by the priribex plugin once it is available
        CommonModuleFactory.getInstance().getAsyncImpl(IPriribexModuleUtilsDele.class, new OnPluginSucceed<IPriribexModuleUtilsDele>() {
            @Override
            public void onSucceed(final IPriribexModuleUtilsDele theOneImpl) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(theOneImpl, this, 234681308445720L).isSupported) {
                    return;
                }
                // Nothing is started when either the implementation or the entity it returns is
                // null; the intent built above is filled and used only when both are present.
                if (theOneImpl == null) {
                    return;
                }
                final MsgImgPreviewEntity entity = theOneImpl.getMsgImgPreviewEntity(msgEntity.message);
                // The entity is logged only when DebugLog reports that logging is enabled.
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair(TAG, "entity:" + entity);
                }
                if (entity == null) {
                    return;
                }
                intent.putExtra(ReceiveImgsPreviewActivity.KEY_MSG_ENTITY, entity);
                context.startActivity(intent);
            }

            @Override
            public void onFailed(Object failedObj) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(failedObj, this, 234685603413017L).isSupported) {
                    return;
                }
                // A failure to get the implementation only logs, and only when logging is enabled;
                // no activity is started and the caller is not told.
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logErrorPair(TAG, "getTheOneImpl IPriribexModuleUtilsDele  onFailed:" + failedObj);
                }
            }
        });
    }

}
