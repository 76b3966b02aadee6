/*
 * Connects a web page's image requests to the native picker, camera, cropper and uploader, then
 * reports the outcome back to the page as JavaScript calls. callForImagePicker2, reached through
 * handleCallCode with code 266, parses the JSON request and stores the watermark sources, size
 * limit, crop flag and sdkMode on the instance. It then launches a picker or the camera, and
 * onActivityResult routes each request code through cropping, decoding and either uploadBitmap or
 * a batch upload. The heavy work runs on an RxJava io thread and ends in returnAuthMeet with a
 * Gson-built status JSON, while returnAuthMeetBegin and returnAuthFail signal start and failure.
 * In sdkMode images are resized and cached locally through Glide and returned as file URIs rather
 * than uploaded. Most methods first offer the call to SwordProxy when SwordSwitches.switches2 is
 * set, and return early when the proxy reports it supported.
 */
package app.brividor;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.google.gson.Gson;
import com.zaltatro.android.app.file.entity.CompleteResult;
import com.zaltatro.android.app.file.protocol.UploadWebImageFileDataProtocol;
import com.zaltatro.android.app.flexowebview.AbsFlexoLogicFragment;
import com.zaltatro.android.app.msgchat.image.entity.ImageEntry;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.imagecrop.CropImage;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.utils.BitmapUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TakingUserImageUtil;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.fanxing.util.ClickDebounceUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.account3.Base64Codec;
import app.context2.AppState;
import app.picker.ChooserItem;
import app.picker.PickerFactory;
import app.user.CommonEnvManager;
import app.download4.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MeetByAccidentLogic {
    /**
     * Host fragment: it starts every picker, crop and camera activity, supplies the Context and
     * strings, and decides where JavaScript goes in evaluateJs.
     */
    private DelegateFragment fragment;
    /**
     * When true, the next onResume or flushPendingResult sends returnMeetSetting with settingKey
     * and then clears the flag.
     */
    private boolean pendingResult = false;
    /**
     * Set from the request's isSDKfuc; true makes both upload paths cache images locally and
     * return file URIs instead of uploading them.
     */
    private boolean sdkMode = false;
    private int settingKey = 0;
    private IKugouBaseWebCallback webCallback;
    /**
     * Watermark sources, kept only for single-image requests; addWatermark prefers markUrl and
     * falls back to markBase64.
     */
    private String markUrl;
    private String markBase64;

    /**
     * Static, so one crop-skip flag is shared by every instance; it is set from isCutPic and read
     * in startCrop and in the single-image picker result.
     */
    private static boolean cutPic;
    /**
     * Longest-edge limit in pixels taken from maxWH; 0 means no resizing.
     */
    private int maxSize;


    /**
     * webCallback is only used for JavaScript when the fragment is not an AbsFlexoLogicFragment.
     */
    public MeetByAccidentLogic(DelegateFragment fragment, IKugouBaseWebCallback iwebCallback) {
        this.fragment = fragment;
        this.webCallback = iwebCallback;
    }


    /**
     * Loads the full bitmap through the content resolver; if either exception is caught the bitmap
     * stays null, and uploadBitmap reports the failure to the page.
     */
    private void decodeUriAndUpload(Uri sourceUri) {
        // When SwordSwitches.switches2 is set and SwordProxy reports the call supported, the body
        // is skipped; the same guard opens most methods below.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(sourceUri,
                this, 104152956943889L).isSupported) {
            return;
        }
        Bitmap source = null;
        try {
            source = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), sourceUri);
        } catch (FileNotFoundException e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebug(e.getMessage());
            }
        } catch (IOException e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebug(e.getMessage());
            }
        }
        uploadBitmap(source);
    }

    /**
     * Either uploads the image directly when cutPic is set, or launches the cropper for request
     * code 13 with an output size derived from the host's ratio.
     */
    private void startCrop(Uri sourceUri) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(sourceUri, this,
                104157251911186L).isSupported) {
            return;
        }
        // The flag is cleared before use, so it affects only one image; a later request sets it
        // again through callForImagePicker2.
        if (cutPic) {
            cutPic = false;
            decodeUriAndUpload(sourceUri);
            return;
        }

        //剪切，编辑页面传递宽高比例，直接将默认输出人头大，替换为对应返回
        int[] imageRatioArray = new int[]{0, 0};
        // Only an AbsFlexoLogicFragment host can supply a ratio; otherwise the {0, 0} default
        // selects the fixed 532x556 output.
        if (fragment instanceof AbsFlexoLogicFragment) {
            AbsFlexoLogicFragment delegateFragment = (AbsFlexoLogicFragment) fragment;
            imageRatioArray = delegateFragment.getImageRatioXYArray();
        }

        Intent intent = TakingUserImageUtil.createCropIntent(getContext(), CropImage.class);
        intent.putExtra("moduleId", 1);
        // Both ratio parts must be positive; a null array, an array of the wrong length or a zero
        // part falls back to the default size.
        if (imageRatioArray != null && imageRatioArray.length == 2 &&
                imageRatioArray[0] > 0 &&
                imageRatioArray[1] > 0) {
            DebugLog.logErrorPair("MeetByAccident", "传递自定义长宽：" + imageRatioArray[0] + "---" + imageRatioArray[1]);
            //自定义裁减比例
            intent.putExtra("extra_is_use_custom_ratio", true);
            intent.putExtra("extra_custom_ratio_x", imageRatioArray[0]);
            intent.putExtra("extra_custom_ratio_y", imageRatioArray[1]);
            int outWidth = 532;
            //宽度写死
            intent.putExtra("outputX", outWidth);
            // The height keeps the ratio at the fixed width: for ratio 3x4, 4 * 532 / 3 = 709.33,
            // which truncates to 709.
            intent.putExtra("outputY", (int) (imageRatioArray[1] * (float) outWidth / imageRatioArray[0]));
        } else {
            DebugLog.logErrorPair("MeetByAccident", "传递默认长宽");
            intent.putExtra("outputX", 532);
            intent.putExtra("outputY", 556);
        }

        intent.setData(sourceUri);
        // Request code 13 brings the cropped image back into onActivityResult.
        this.fragment.startActivityForResult(intent, 13);
    }

    /**
     * Opens the JPEG/PNG chooser: a count of one or less uses single choice with request code 17,
     * and larger counts allow up to num images with code 18. Both codes share one branch in
     * onActivityResult, which then splits on the size of the returned list.
     */
    private void pickImages(Fragment fragment, int fileType, int num, boolean withCrop) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy4Arg(fragment, fileType,
                num, withCrop, this, 104200201584660L).isSupported) {
            return;
        }
        if (num <= 1) {
            PickerFactory.forFragment(fragment).createFromArray(ChooserItem.JPEG, ChooserItem.PNG).
                    withMinCount(1).withMaxCount(1).withSingleChoice().withConfirmText("确定").start(17);
        } else {
            PickerFactory.forFragment(fragment).createFromArray(ChooserItem.JPEG, ChooserItem.PNG).
                    withMinCount(1).withMaxCount(num).withConfirmText("确定").start(18);

        }
    }

    /**
     * Asks for camera permission and opens the camera screen with the requested crop ratio.
     * Denial, a device without a camera and a missing camera activity each call returnAuthFail, so
     * the page is not left waiting.
     */
    private void takeImageFromCamera(final int[] imageRatioArray) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(imageRatioArray,
                this, 104140072041494L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("MeetByAccidentLogic", "takeUserImageFromCamera");
        }
        PermissionHandler.requestPermission(fragment.getContext(), Manifest.permission.CAMERA, com.zaltatro.common.R.string.kg_edit_information_select_camera_fail,
                new Runnable() {
                    @Override
                    public void run() {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("MeetByAccidentLogic", "onGranted");
                        }
                        final boolean hasCamera = DeviceInfoUtils.hasCamera(getContext());
                        if (hasCamera) {
                            try {
                                // An ActivityNotFoundException here is logged, reported to the
                                // page as a failure and shown as a toast.
                                TakingUserImageUtil.startCameraFragment(fragment, imageRatioArray);
                            } catch (ActivityNotFoundException anf) {
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.reportReleaseException(anf);
                                }
                                returnAuthFail();
                                ToastUtil.showToast(AppState.getContext(), false, "相机启动失败，稍后重试，或检测SD卡是否可用");
                            }
                        } else {
                            returnAuthFail();
                            ToastUtil.showToast(AppState.getContext(), false, getStringById(com.zaltatro.common.R.string.kg_edit_information_select_camera_fail));
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("MeetByAccidentLogic", "onDenied");
                        }
                        returnAuthFail();
                    }
                });
    }

    /**
     * Tiles a watermark over a mutable ARGB_8888 copy of the source. It returns null for a null or
     * recycled source and the source itself when neither markUrl nor markBase64 is set. It also
     * returns null when the watermark cannot be loaded or drawing throws, because result is only
     * assigned once a watermark bitmap exists.
     */
    private Bitmap addWatermark(Bitmap source) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(source,
                    this, 104178726747671L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }

        if (null == source || source.isRecycled()) {
            return null;
        } else if (TextUtils.isEmpty(markBase64) && TextUtils.isEmpty(markUrl)) {
            return source;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLogger.startTrace("MeetByAccidentLogic" + "addWatermarking");
        }
        Bitmap result = null;
        try {
            Bitmap watermarkingBitmap = null;
            if (!TextUtils.isEmpty(markUrl)) {
                // Glide downloads the watermark into its disk cache at original size and waits at
                // most 3 seconds; a timeout or any other error lands in the catch below and leaves
                // the result null.
                File file = Glide.with(fragment).load(markUrl).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .get(3, TimeUnit.SECONDS);
                // A missing or empty file is deleted and fetched once more, so a single bad cache
                // entry does not lose the watermark.
                if (file == null || file.length() == 0) {
                    FileUtil.deleteFile(file);
                    file = Glide.with(fragment).load(markUrl).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .get(3, TimeUnit.SECONDS);
                }
                if (file != null && file.exists() && file.length() > 0) {
                    watermarkingBitmap = BitmapCropUtils.decodeFile(file.getAbsolutePath());
                }
            } else if (!TextUtils.isEmpty(markBase64)) {
                // Base64 data is decoded only when markUrl is empty.
                byte[] decodeBase64 = Base64Codec.decode(markBase64);
                watermarkingBitmap = BitmapFactory.decodeByteArray(decodeBase64, 0, decodeBase64.length);
            }
            if (DebugLog.anyLogEnabled) {
                DebugLogger.trace("MeetByAccidentLogic" + "addWatermarking", "create watermarkingBitmap:");
            }
            if (null != watermarkingBitmap) {

                // Copying leaves the source unchanged and gives the Canvas a mutable bitmap to
                // draw on.
                result = source.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(result);
                int width = result.getWidth();
                int height = result.getHeight();

                // Tiles are drawn at twice the watermark's size unless that would be at least as
                // wide as the source. In that case the scale is chosen so one tile spans the full
                // width: a 500-pixel watermark on an 800-pixel source gives rate 1.6 and an
                // 800-pixel tile.
                float rate = 2f;
                //水印宽高翻倍
                int sryoWidth = (int) (watermarkingBitmap.getWidth() * rate);
                int sryoHeight = (int) (watermarkingBitmap.getHeight() * rate);
                if (sryoWidth >= width) {
                    //缩放水印大小
                    rate = width / (float) watermarkingBitmap.getWidth();
                    sryoWidth = (int) (watermarkingBitmap.getWidth() * rate);
                    sryoHeight = (int) (watermarkingBitmap.getHeight() * rate);
                }
                // Ceiling division makes partial tiles cover the right and bottom edges: a
                // 1000x800 source with 200x100 tiles gives wSum = 1199 / 200 = 5 and hSum = 899 /
                // 100 = 8.
                int wSum = (width + sryoWidth - 1) / sryoWidth;
                int hSum = (height + sryoHeight - 1) / sryoHeight;

                Matrix matrix = new Matrix();
                for (int j = 0; j < hSum; j++) {
                    for (int i = 0; i < wSum; i++) {
                        // The matrix is reset for each tile so scale and translation do not
                        // accumulate; the translation comes after the scale, so offsets are in
                        // output pixels.
                        matrix.reset();

                        matrix.postScale(rate, rate);
                        matrix.postTranslate(i * sryoWidth, j * sryoHeight);
                        canvas.drawBitmap(watermarkingBitmap, matrix, null);

                    }
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLogger.trace("MeetByAccidentLogic" + "addWatermarking", "draw watermarking:");
                }
            }
        } catch (final Throwable e) {
        }
        if (DebugLog.anyLogEnabled) {
            DebugLogger.endTrace("MeetByAccidentLogic" + "addWatermarking", "total:");
        }
        return result;
    }

    /**
     * Encodes the bitmap as lossless PNG in memory, lets Glide write those bytes into its disk
     * cache, and returns a URI string for the cached file from KGPermission.getFileUri. It blocks
     * on the Glide future, so its callers run it on the io scheduler.
     */
    private String cacheBitmapAsUrl(Bitmap bitmap) throws IOException, ExecutionException, InterruptedException {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(bitmap, this,
                    104170136813077L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // A false return or an empty stream means nothing usable was encoded, so the method
            // fails here instead of caching an empty file.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                    || stream.size() == 0) {
                throw new IOException("Unable to encode image");
            }

            FutureTarget<File> cachedFileFuture = Glide.with(AppState.getContext())
                    .load(stream.toByteArray())
                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
            try {
                File cachedFile = cachedFileFuture.get();
                if (cachedFile == null || !cachedFile.isFile() || cachedFile.length() == 0) {
                    throw new IOException("Unable to cache image");
                }
                Uri fileURI = KGPermission.getFileUri(getContext(), cachedFile);
                return fileURI.toString();
            } finally {
                // Clearing the target in finally releases Glide's request whether or not the file
                // check passed.
                Glide.clear(cachedFileFuture);
            }
        } catch (final InterruptedException e) {
            // Restores the interrupt flag before rethrowing, so code further up the io thread
            // still sees the interruption.
            Thread.currentThread().interrupt();
            throw e;
        } catch (final OutOfMemoryError e) {
            throw new IOException("Unable to encode image", e);
        }
    }

    /**
     * Builds the public image address from the file name that the upload response returns in
     * data.xbssfilename.
     */
    private String resultToUrl(CompleteResult uploadResult) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(uploadResult, this,
                    104174431780374L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String url = "https://img-cdn.example/" + uploadResult.data.xbssfilename;
        return url;
    }

    /**
     * Resolves through the host fragment, so it returns null while the fragment is detached.
     */
    private Activity getActivity() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 104191611650066L);
            if (result.isSupported) {
                return (Activity) result.result;
            }
        }
        Activity activity = fragment.getActivity();
        return activity;
    }

    /**
     * Like getActivity, this depends on the fragment being attached; it supplies the content
     * resolver and the FileProvider-style URIs used below.
     */
    private Context getContext() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 104187316682769L);
            if (result.isSupported) {
                return (Context) result.result;
            }
        }
        Context context = fragment.getContext();
        return context;
    }

    /**
     * Returns a URI string for a local copy of the image at path whose longer edge is at most
     * limitScale. A limit of 0 or less, or an image already within the limit, is copied unchanged
     * through Glide's disk cache. Larger images are decoded, scaled by resizeBitmap and re-encoded
     * by cacheBitmapAsUrl.
     */
    private String cacheScaledImage(String path, int limitScale) throws IOException, ExecutionException, InterruptedException {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(path, limitScale, this,
                    104165841845780L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            if (limitScale <= 0) {
                // No size limit, cache original image
                FutureTarget<File> cachedFileFuture = Glide.with(AppState.getContext())
                        .load(path)
                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                try {
                    File cachedFile = cachedFileFuture.get();
                    Uri fileURI = KGPermission.getFileUri(getContext(), cachedFile);
                    return fileURI.toString();
                } finally {
                    Glide.clear(cachedFileFuture);
                }
            }

            BitmapFactory.Options imageInfo = new BitmapFactory.Options();
            imageInfo.inJustDecodeBounds = true;
            // inJustDecodeBounds reads only the header into outWidth and outHeight without
            // allocating pixels; an unreadable file leaves both non-positive and fails here.
            BitmapFactory.decodeFile(path, imageInfo);
            if (imageInfo.outWidth <= 0 || imageInfo.outHeight <= 0) {
                throw new IOException("Unable to read image size");
            }

            final int originalEdge = Math.max(imageInfo.outWidth, imageInfo.outHeight);
            // For example, a 1000x800 image with limit 1080 has a longer edge of 1000, which fits,
            // so the original file is cached untouched.
            if (originalEdge <= limitScale) {
                // Original image is no greater than maximum edge limit
                FutureTarget<File> cachedFileFuture = Glide.with(AppState.getContext())
                        .load(path)
                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                try {
                    File cachedFile = cachedFileFuture.get();
                    Uri fileURI = KGPermission.getFileUri(getContext(), cachedFile);
                    return fileURI.toString();
                } finally {
                    Glide.clear(cachedFileFuture);
                }
            }

            // Doubling in long arithmetic avoids int overflow for very large limits, and the
            // result is capped at Integer.MAX_VALUE. Limit 1080 asks Glide for a 2160x2160 box,
            // and resizeBitmap then brings the image to exactly 1080.
            int requestEdge = (int) Math.min(Integer.MAX_VALUE, limitScale * 2L);
            FutureTarget<Bitmap> decodeFuture = Glide.with(AppState.getContext())
                    .load(path)
                    .asBitmap()
                    .dontAnimate()
                    .dontTransform()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(requestEdge, requestEdge);
            Bitmap decodedBitmap = null;
            Bitmap resizedBitmap = null;
            try {
                decodedBitmap = decodeFuture.get();
                resizedBitmap = resizeBitmap(decodedBitmap, limitScale);
                return cacheBitmapAsUrl(resizedBitmap);
            } finally {
                // Only a newly scaled bitmap is recycled here; the decoded bitmap is left to
                // Glide.clear on its target.
                if (null != resizedBitmap && resizedBitmap != decodedBitmap) {
                    resizedBitmap.recycle();
                }
                Glide.clear(decodeFuture);
            }
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
            throw e;
        } catch (final OutOfMemoryError e) {
            throw new IOException("Unable to decode image", e);
        }
    }

    private String getStringById(int resId) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(resId, this,
                    104195906617363L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String string = fragment.getString(resId);
        return string;
    }

    /**
     * Reads maxWH as text so that both string and numeric JSON values parse: 1080 or "1080" give
     * 1080, while a missing key (empty string), "abc" or 1080.5 throw and become 0. Negative
     * values are clamped to 0, and 0 means no limit.
     */
    private static int parseMaxSize(JSONObject jsonObj) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(jsonObj, null,
                    104144367008791L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        int value;
        try {
            value = Integer.parseInt(jsonObj.optString("maxWH"));
        } catch (final NumberFormatException e) {
            value = 0;
        }
        return Math.max(0, value);
    }

    /**
     * Sends the deferred setting result at most once: clearing the flag after returnMeetSetting
     * makes a second resume do nothing.
     */
    private void sendPendingResult() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this,
                104183021715472L).isSupported) {
            return;
        }
        if (pendingResult) {
            returnMeetSetting(fragment, settingKey);
            pendingResult = false;
        }

    }

    /**
     * Scales the bitmap down so its longer edge equals limitScale, keeping the aspect ratio. It
     * returns the same object when no scaling is needed, and callers check for this before
     * recycling. A limit of 0 or less skips every check and returns the input even if it is null.
     */
    private static Bitmap resizeBitmap(Bitmap sourceBitmap, int limitScale) throws IOException {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(sourceBitmap, limitScale, null,
                    104148661976592L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        if (limitScale <= 0) {
            return sourceBitmap;
        }
        if (null == sourceBitmap || sourceBitmap.isRecycled()) {
            throw new IOException("Invalid image bitmap");
        }
        int sourceWidth = sourceBitmap.getWidth();
        int sourceHeight = sourceBitmap.getHeight();
        int sourceEdge = Math.max(sourceWidth, sourceHeight);
        if (sourceEdge <= limitScale) {
            return sourceBitmap;
        }
        // For 4000x3000 with limit 1080, the factor 0.27 gives 1080x810. The min clamps rounding
        // overshoot, and the max keeps very thin images at least 1 pixel: 5000x2 with limit 1000
        // rounds the height to 0, which becomes 1.
        double edgeFactor = limitScale / (double) sourceEdge;
        int targetWidth = Math.max(1, Math.min(limitScale, (int) Math.round(sourceWidth * edgeFactor)));
        int targetHeight = Math.max(1, Math.min(limitScale, (int) Math.round(sourceHeight * edgeFactor)));
        try {
            return Bitmap.createScaledBitmap(sourceBitmap, targetWidth, targetHeight, true);
        } catch (final OutOfMemoryError e) {
            throw new IOException("Unable to resize image", e);
        }
    }

    /**
     * Used by the cancel and failure paths below to tell the page the image flow ended without a
     * result, so it can reset its state.
     */
    public void returnAuthFail() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this,
                104097122368020L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("MeetByAccident", "returnAuthMeetFail ");
        }
        evaluateJs("javascript:KgWebMobileCall.returnAuthMeetFail()");
    }

    /**
     * Sends {"status":1,"key":key} to the page's returnMeet function; for example, key 5 evaluates
     * returnMeet({"status":1,"key":5}).
     */
    public void returnMeetSetting(DelegateFragment fragment, int key) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(fragment, key,
                this, 104088532433426L).isSupported) {
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("status", 1);
            jsonObj.put("key", key);
            String json = jsonObj.toString();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("MeetByAccident",
                        "returnMeetSettingResult json: " + json);
            }
            evaluateJs("javascript:KgWebMobileCall.returnMeet(" + json + ")");
        } catch (JSONException e) {
        }
    }


    /**
     * Dispatches native calls from the page: only code 266 starts the image flow, and any code not
     * handled by the proxy gets an empty string back.
     */
    public String handleCallCode(int callCode, String methodResult) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(callCode, methodResult,
                    this, 104114302237712L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (callCode == 266) {
            callForImagePicker2(methodResult);
        }
        return "";
    }

    /**
     * Checks the network state and the bitmap, signals the start, then turns the bitmap into a URL
     * on an io thread and sends status JSON back through returnAuthMeet. In sdkMode the image is
     * resized and cached locally; otherwise it is watermarked, resized, uploaded and mapped to a
     * public address.
     */
    public void uploadBitmap(@NonNull Bitmap bitmap) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(bitmap, this,
                104161546878483L).isSupported) {
            return;
        }
        // A false result from SystemUtils.isLegacySpecialDevice is treated as no network: it shows
        // a toast, sends the fail callback and stops.
        boolean isNetworkAvailable = SystemUtils.isLegacySpecialDevice(getActivity());
        if (!isNetworkAvailable) {
            ToastUtil.showResToast(AppState.getContext(), com.zaltatro.common.R.string.no_network);
            returnAuthFail();
            return;
        }
        boolean isNetMode = CommonEnvManager.checkNetMode();
        if (!isNetMode) {
            SystemUtils.showDefaultDialog(getActivity());
            returnAuthFail();
            return;
        }
        // Decode failures upstream arrive here as null, so this check turns them into a toast and
        // a fail callback despite the annotation.
        if (null == bitmap) {
            ToastUtil.showTextToast(AppState.getContext(), "获取图片失败，请稍后重试");
            returnAuthFail();
            return;
        }
        // Takes a snapshot of maxSize, so a new request that arrives during the upload does not
        // change the limit used for this one.
        int size = maxSize;
        //开始上传 js回调
        returnAuthMeetBegin();
        // observeOn moves the map onto the io scheduler, and with no later observeOn the
        // subscriber below also runs there rather than on the main thread.
        Observable.just(bitmap).observeOn(Schedulers.io()).map(new Func1<Bitmap, String>() {

            @Override
            public String call(Bitmap result) {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(result, this,
                            104208791519254L);
                    if (swordProxyResult.isSupported) {
                        return (String) swordProxyResult.result;
                    }
                }
                Map<String, Object> resultMap = new HashMap<>();
                Bitmap uploadResult = null;
                String transfileName = null;
                if (sdkMode) {
                    try {
                        uploadResult = resizeBitmap(result, size);
                        // A failed resize or cache is only printed; transfileName then stays empty
                        // and status 0 is reported.
                        transfileName = cacheBitmapAsUrl(uploadResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Recycles only a bitmap that resizeBitmap created, never the caller's
                        // input.
                        if (null != uploadResult && uploadResult != result) {
                            uploadResult.recycle();
                        }
                    }
                    if (!TextUtils.isEmpty(transfileName)) {
                        resultMap.put("status", 1);
                        resultMap.put("url", transfileName);
                    } else {
                        resultMap.put("status", 0);
                        resultMap.put("err", "generate Watermarking fail");
                    }
                } else {
                    //上传
                    try {
                        // addWatermark returns null when the watermark cannot be produced, which
                        // reports status 0 without uploading anything.
                        result = addWatermark(result);
                        if (null != result) {
                            uploadResult = resizeBitmap(result, size);
                            // The authorization is fetched for each single upload, whereas the
                            // batch path fetches it once per batch.
                            CompleteResult completeResult = UploadWebImageFileDataProtocol.uploadBitmap(UploadWebImageFileDataProtocol.getAuthorization().getAuthorization(), uploadResult);
                            transfileName = resultToUrl(completeResult);
                            resultMap.put("status", 1);
                            resultMap.put("url", transfileName);
                        } else {
                            resultMap.put("status", 0);
                            resultMap.put("err", "generate Watermarking fail");
                        }
                    } catch (Exception e) {
                        resultMap.put("status", 0);
                        // Only a RemoteException's message is exposed as err; other failures
                        // report status 0 with no err.
                        if (e instanceof RemoteException) {
                            resultMap.put("err", e.getMessage());
                        }
                    } finally {
                        // result may now be the watermarked copy, so the comparison uses it;
                        // uploadResult is recycled only when resizing produced a separate bitmap.
                        if (null != uploadResult && uploadResult != result) {
                            uploadResult.recycle();
                        }
                    }
                }
                // A successful upload yields, for example, {"status":1,"url":"..."}; the key order
                // follows the HashMap and is not fixed.
                Gson gson = new Gson();
                return gson.toJson(resultMap);
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String json) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(json, this,
                        104075647531031L).isSupported) {
                    return;
                }
                returnAuthMeet(fragment, json);
            }
        });
    }


    /**
     * Entry point for the page's image request. It ignores repeat calls caught by
     * ClickDebounceUtils and empty params, and fails when the user is logged out. Otherwise it
     * parses the JSON into fields and launches the source chosen by type.
     */
    public void callForImagePicker2(String rawParams) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(rawParams,
                this, 104118597205009L).isSupported) {
            return;
        }
        if (ClickDebounceUtils.isFastClick(500)) {
            return;
        }
        if (TextUtils.isEmpty(rawParams)) {
            return;
        }
        if (!CommonEnvManager.isLoggedIn()) {
            returnAuthFail();
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("MeetByAccident", "callForImagePicker(" + rawParams + ")");
        }

        int type, fileType, num;
        boolean isSDKfuc = true;
        try {
            JSONObject jsonObj = new JSONObject(rawParams);
            // optInt and optBoolean return 0 or false for missing keys, so a request without type
            // falls through to the default single picker.
            type = jsonObj.optInt("type");
            fileType = jsonObj.optInt("fileType");
            num = jsonObj.optInt("num");
            isSDKfuc = jsonObj.optBoolean("isSDKfuc");
            String ratioInfo = jsonObj.optString("ratio");
            maxSize = parseMaxSize(jsonObj);
            // Watermark sources are kept only when num is 1; any other count clears them, so an
            // earlier request's watermark is not reused.
            if (num == 1) {
                markUrl = jsonObj.optString("markUrl");
                markBase64 = jsonObj.optString("markBase64");
            } else {
                markUrl = null;
                markBase64 = null;
            }
            //是否裁减
            int isCutPic = jsonObj.optInt("isCutPic");
            // Only the value 1 sets cutPic; while it is set, startCrop and the single-image picker
            // result upload without showing the cropper.
            if (isCutPic == 1) {
                cutPic = true;
            } else {
                cutPic = false;
            }

            int[] imageRatioArray = new int[]{0, 0};
            // Parses ratios such as "3x4" into {3, 4}. A string with more or fewer parts is
            // ignored, and a non-number leaves the array partly filled: "3xb" yields {3, 0} and
            // skips setExtraParams.
            if (!TextUtils.isEmpty(ratioInfo) && ratioInfo.contains("x")) {
                String[] ratios = ratioInfo.split("x");
                if (2 == ratios.length) {
                    try {
                        imageRatioArray[0] = Integer.parseInt(ratios[0]);
                        imageRatioArray[1] = Integer.parseInt(ratios[1]);
                        if (null != fragment) {
                            //传递调用值，用到的地方再取
                            fragment.setExtraParams(imageRatioArray);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // sdkMode is stored before launching, so the later activity result sees this request's
            // mode.
            this.sdkMode = isSDKfuc;
            // Type 2 opens the picker through pickImages and type 1 the camera. Type 4 opens a
            // multi-select picker with progress on code 18, and any other value a single-select
            // picker with progress on code 11, whose result goes through startCrop.
            switch (type) {
                case 2:
                    pickImages(fragment, fileType, num, !cutPic);
                    break;
                case 1:
                    takeImageFromCamera(imageRatioArray);
                    break;
                case 4:
                    PickerFactory.forFragment(fragment).createFromArray(ChooserItem.JPEG, ChooserItem.PNG).
                            withShowProgress(true).withMinCount(1).withMaxCount(num > 1 ? num : 1).start(18);
                    break;
                default:
                    PickerFactory.forFragment(fragment).createFromArray(ChooserItem.JPEG, ChooserItem.PNG).
                            withShowProgress(true).withSingleChoice().start(11);
                    break;
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Public trigger for the same deferred send that onResume performs.
     */
    public void flushPendingResult() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this,
                104127187139603L).isSupported) {
            return;
        }
        sendPendingResult();
    }

    /**
     * Routes a javascript: URL to the host's loadUrl when the host is an AbsFlexoLogicFragment,
     * and to webCallback otherwise; with no fragment, or with another host and no callback, the
     * call is dropped.
     */
    public void evaluateJs(String jsMethod) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(jsMethod, this,
                104105712302614L).isSupported) {
            return;
        }
        if (null == fragment) {
            return;
        }
        if (fragment instanceof AbsFlexoLogicFragment) {
            AbsFlexoLogicFragment delegateFragment = (AbsFlexoLogicFragment) this.fragment;
            delegateFragment.loadUrl(jsMethod);
        } else {
            if (null != webCallback) {
                this.webCallback.loadUrl(jsMethod);
            }
        }
    }

    /**
     * Routes activity results by request code: 11 sends the picker URI to the cropper; 17 and 18
     * send picker lists to the cropper, a direct upload or a batch upload; 12 sends the camera
     * file to the cropper; 13 sends the cropped image to uploadBitmap. A non-OK result or an
     * unknown code tells the page the flow failed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 11:
                    if (data != null) {
                        startCrop(data.getData());
                    }
                    break;
                case 17:
                case 18:
                    boolean isNetworkAvailable = SystemUtils.isLegacySpecialDevice(getActivity());
                    if (!isNetworkAvailable) {
                        ToastUtil.showResToast(AppState.getContext(), com.zaltatro.common.R.string.no_network);
                        returnAuthFail();
                        return;
                    }
                    boolean isNetMode = CommonEnvManager.checkNetMode();
                    if (!isNetMode) {
                        SystemUtils.showDefaultDialog(getActivity());
                        returnAuthFail();
                        return;
                    }
                    // The picker returns its selection as a serializable list of ImageEntry under
                    // key_send_multi_images.
                    List<ImageEntry> list = (List<ImageEntry>) data.getSerializableExtra("key_send_multi_images");
                    // Exactly one image goes the single-image way. An empty, null or multi-image
                    // list takes the batch path, which for a null or empty list still reports
                    // status 1 with an empty urlList.
                    if (null != list && list.size() == 1) {
                        if (cutPic) {
                            uploadBitmap(BitmapUtil.decodeBitmap(list.get(0).getPath()));
                        } else {
                            startCrop(Uri.fromFile(new File(list.get(0).getPath())));
                        }
                    } else {
                        // Same snapshot as in uploadBitmap: the batch keeps the limit that was in
                        // force when it started.
                        int size = maxSize;
                        //开始上传 js回调
                        returnAuthMeetBegin();
                        Observable.just(list).observeOn(Schedulers.io()).map(new Func1<List<ImageEntry>, String>() {
                            @Override
                            public String call(List<ImageEntry> entries) {
                                if (SwordSwitches.switches2 != null) {
                                    SwordProxyResult result = SwordProxy.proxy1Arg(entries, this,
                                            104213086486551L);
                                    if (result.isSupported) {
                                        return (String) result.result;
                                    }
                                }
                                Bitmap uploadResult = null;
                                Map<String, Object> resultMap = new HashMap<>();
                                List<String> imageUrlList = new ArrayList<String>();
                                try {
                                    if (null != entries) {
                                        // The authorization is fetched once for the whole batch,
                                        // and only when uploading.
                                        String authorization = null;
                                        if (!sdkMode) {
                                            authorization = UploadWebImageFileDataProtocol.getAuthorization().getAuthorization();
                                        }
                                        // An exception on any one image aborts the loop, so the
                                        // page gets status 0 and none of the URLs already
                                        // produced.
                                        for (ImageEntry imageEntry : entries) {
                                            if (sdkMode) {
                                                imageUrlList.add(cacheScaledImage(imageEntry.getPath(), size));
                                            } else {
                                                Bitmap bitmap = null;
                                                try {
                                                    bitmap = BitmapUtil.decodeBitmap(imageEntry.getPath());
                                                    uploadResult = resizeBitmap(bitmap, size);
                                                    CompleteResult completeResult = UploadWebImageFileDataProtocol.uploadBitmap(authorization, uploadResult);
                                                    imageUrlList.add(resultToUrl(completeResult));
                                                } finally {
                                                    if (null != uploadResult && uploadResult != bitmap) {
                                                        uploadResult.recycle();
                                                    }
                                                    // The decoded bitmap belongs to this loop and is
                                                    // recycled after its upload attempt.
                                                    if (null != bitmap) {
                                                        bitmap.recycle();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    resultMap.put("status", 1);
                                    resultMap.put("urlList", imageUrlList);
                                } catch (Exception e) {
                                    resultMap.put("status", 0);
                                    if (e instanceof RemoteException) {
                                        resultMap.put("err", e.getMessage());
                                    }
                                }
                                Gson gson = new Gson();
                                return gson.toJson(resultMap);
                            }
                        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                            @Override
                            public void call(String json) {
                                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(json, this,
                                        104217381454352L).isSupported) {
                                    return;
                                }
                                returnAuthMeet(fragment, json);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                DebugLog.logThrowable(throwable);
                                returnAuthFail();
                            }
                        });
                    }

                    break;
                case 12:
                    // TakingUserImageUtil keeps the camera state in static fields. The flag is
                    // cleared only once the photo file exists, so a missing file leaves it set and
                    // sends nothing to the page.
                    if (TakingUserImageUtil.cameraLaunched) {
                        final String fileName = TakingUserImageUtil.tmpImagePath;
                        if (FileUtil.isFileExist(fileName)) {
                            Uri sourceUri = Uri.fromFile(new PathFile(fileName));
                            startCrop(sourceUri);
                            TakingUserImageUtil.cameraLaunched = false;
                        }
                    }
                    break;
                case 13: {
                    // The cropper returns either the action "inline-data" with a file path in the
                    // data extra, or the image URI as the action string itself.
                    String uriStr = data.getAction();
                    Bitmap bitmap = null;
                    if (!TextUtils.isEmpty(uriStr) && "inline-data".equals(uriStr)) {
                        uriStr = data.getStringExtra("data");
                        if (!TextUtils.isEmpty(uriStr)) {
                            bitmap = BitmapUtil.decodeBitmap(uriStr);
                        }
                    } else {
                        Uri sourceUri = Uri.parse(uriStr);
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), sourceUri);
                        } catch (FileNotFoundException e) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebug(e.getMessage());
                            }
                        } catch (IOException e) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebug(e.getMessage());
                            }
                        }
                    }
                    // Any decode failure leaves bitmap null, which uploadBitmap turns into a toast
                    // and a fail callback.
                    uploadBitmap(bitmap);
                    break;
                }
                default:
                    returnAuthFail();
                    break;
            }
        } else {
            this.returnAuthFail();
        }
    }

    /**
     * Resuming the host sends any deferred setting result.
     */
    public void onResume() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this,
                104131482106900L).isSupported) {
            return;
        }
        sendPendingResult();
    }

    /**
     * Wraps the status JSON from the upload paths in a returnAuthMeet call; the JSON goes in as a
     * literal object, not a quoted string, so the page receives it already parsed.
     */
    public void returnAuthMeet(DelegateFragment fragment, String json) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(fragment, json,
                this, 104092827400723L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("MeetByAccident", "returnAuthMeet json: " + json);
        }
        evaluateJs("javascript:KgWebMobileCall.returnAuthMeet(" + json + ")");
    }

    /**
     * Tells the page that upload work has started; both upload paths call it just before moving to
     * the io thread.
     */
    public void returnAuthMeetBegin() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this,
                104101417335317L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("MeetByAccident", "returnAuthMeetBeginUpload ");
        }
        evaluateJs("javascript:KgWebMobileCall.returnAuthMeetBeginUpload()");
    }
}
