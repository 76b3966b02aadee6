/*
 * Collects one or more images for a caller described by the JSON "data" extra, then either returns
 * local file URIs or uploads the images, and reports the outcome as a JSON string. onCreate reads
 * the extras and parses the JSON into fields before the parent activity's own onCreate runs.
 * selectPhoto and selectPhotoWithCamera open a picker under request code 11, and onActivityResult
 * branches on the request code (0, 1, 11, 13, 101, and 12 when no data comes back), running
 * blocking work on an RxJava io thread and returning to the main thread. Results leave through
 * returnBeginAuthMeet, returnAuthMeet and returnAuthMeetFail, as a broadcast or through loadUrl,
 * and most paths then call finish, which may post a ProxyArgs event on EventBus.
 */
package com.zaltatro.android.app.miniapp.main.stack;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zaltatro.android.app.flexowebview.AbsFlexoLogicFragment;
import com.zaltatro.android.app.miniapp.entity.VideoPictureEntity;
import com.zaltatro.android.app.miniapp.proxy.ProxyArgs;
import com.zaltatro.android.app.msgchat.image.entity.ImageEntry;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.imagecrop.CropImage;
import com.zaltatro.android.musiczone.protocol.ImageUploadProtocol;
import com.zaltatro.android.userCenter.avatar.ChangeAvatarActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.utils.BitmapUtil;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TakingUserImageUtil;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.welvanix.materialselection.data.MaterialItem;
import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;

import de.greenrobot.event.EventBus;

import app.picker.ChooserItem;
import app.picker.OptionsCreator;
import app.picker.PickerFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import app.gallery.filter.MinSizeFilter;
import app.gallery.filter.PathExcludeFilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import app.context2.AppState;
import app.upload2.ImageUploader;
import app.user.CommonEnvManager;
import app.broadcast.BroadcastUtils;

/**
 * Reuses ChangeAvatarActivity but overrides its picking, cropping and result handling. Most fields
 * are filled from the intent in onCreate and initData, then read later both on the main thread and
 * inside RxJava map functions on the io thread.
 */
public class MiniAppImageUploadActivity extends ChangeAvatarActivity {

    /**
     * Action of the broadcast sent by the three return methods when startType is
     * START_TYPE_H5_FUNC; the "data" extra of that intent carries a javascript: call string with
     * the result JSON inside the parentheses.
     */
    public static final String ACTION_MINIAPP_IMAGEUPLOAD = "action_miniapp_imageupload";
    /**
     * Request code handled as case 1 in onActivityResult, which expects the action "inline-data"
     * and a file path in the "data" extra; the crop screen itself is launched with request code 13
     * by startCropImage, not with this value.
     */
    public static final int PHOTO_CROP_REQUEST_CODE = 1;
    /**
     * Assigned only after super.onCreate returns; used as the Context for KGPermission.getFileUri
     * and for building the crop intent, so those calls see null if reached during the parent's
     * creation.
     */
    private Context hostContext;
    /**
     * 任务类型
     */
    private int taskType;
    /**
     * Read from the STARTTYPE extra with default 0; the only value compared in the shown code is
     * START_TYPE_H5_FUNC, which switches all three return methods from loadUrl to a broadcast.
     */
    private int startType;
    /**
     * Of these three start types only START_TYPE_H5_FUNC is tested here, so START_TYPE_INNER_FUNC,
     * START_TYPE_OUTER_FUNC and the default 0 all take the same loadUrl route.
     */
    public static final int START_TYPE_INNER_FUNC = 1;
    public static final int START_TYPE_H5_FUNC = 2;
    public static final int START_TYPE_OUTER_FUNC = 3;
    /**
     * 1-头像上传，2-封面上传
     */
    private int uploadType;
    /**
     * Read from the JSON key "isSDKfuc" as spelled; when true, images are copied into Glide's disk
     * cache and returned as file URIs (or raw paths in case 11 when useUri is false) instead of
     * being uploaded.
     */
    private boolean isSdkFunc;
    /**
     * Intent key for taskType, which defaults to 1; a task type of 1 makes finish post no
     * ProxyArgs event.
     */
    public static final String TASKTYPE = "tasktype";
    public static final String STARTTYPE = "startType";
    /**
     * 入参
     */
    public static final String DATA = "data";
    /**
     * 可选择个数
     */
    public static final String NUM = "num";
    /**
     * Defaults to true. Together with num <= 1 it selects the fixed single-choice picker in
     * selectPhoto, and in case 11 a result of exactly one image is cropped or uploaded
     * individually only while this is true.
     */
    public static final String USE_CAMERA = "use_camera";
    /**
     * True only when the JSON field "isCutPic" equals 1. In case 11, when true, a single picked
     * image skips the crop screen and is decoded and uploaded directly; when false it is sent to
     * startCropImage first.
     */
    private boolean isCutPic;
    /**
     * 图片文件类型，1=>jpeg/png/bmp/webp，其他=>jpeg/png
     */
    private int picType = 0;
    /**
     * 最小选择图片分辨率
     */
    private int minSize = 0;
    /**
     * 已经选择的图片路径
     */
    private JSONArray selectedPaths;
    /**
     * When false, paths already in selectedPathList are blocked in the picker by a
     * PathExcludeFilter with a toast message; in both cases those paths are passed as
     * pre-selected.
     */
    private boolean selectedEditAble;
    /**
     * Defaults to true. In result handling true means each picked file is copied through Glide and
     * returned as a URI string, false returns the raw path; in returnAuthMeet true sends the
     * payload through loadUrl, false passes it to dispatchWebCall unchanged.
     */
    private boolean useUri = true;
    /**
     * Only takes effect in the general picker branch of selectPhoto and only when num is exactly
     * 1, where it forces single choice and sets KEY_SINGLE_MODE_WITH_PREVIEW in the picker bundle.
     */
    private boolean singleModeWithPreview = false;
    private List<String> selectedPathList = new ArrayList<>();
    /**
     * 剪辑素材时间信息
     */
    private long minDuration;
    /**
     * A zero or missing JSON value is replaced in initData, so maxDuration ends up 31000 ms and
     * minDuration 1500 ms unless the caller supplies a non-zero value.
     */
    private long maxDuration;
    /**
     * Read from the JSON key "totalDration" as spelled; zero or missing becomes 10 * 60 * 1000 =
     * 600000 ms.
     */
    private long totalDuration;
    /**
     * 可选择个数
     */
    private int num;
    /**
     * 参数
     */
    private String dataJson;
    /**
     * 相册选择界面调用相机
     */
    private boolean useCamera;
    /**
     * 选中编辑，或者剪裁的数据
     */
    private MaterialEditPlayerItem mediaEditItem;
    /** Path of the last cropped image (the crop result's "data" extra). */
    private String cropResultPath;
    /**
     * 返回数据等
     */
    private JSONObject resultObject;

    /**
     * 页面处理完数据后通知过渡页。
     */
    private void postFinishEvent() {
        // Task type 1, the intent default, posts nothing; any other value posts a ProxyArgs
        // carrying the task type and true to the default EventBus for whatever subscriber is
        // registered.
        if (taskType != 1) {
            ProxyArgs proxyArgs = new ProxyArgs(taskType, true);
            EventBus.getDefault().post(proxyArgs);
        }
    }

    /**
     * The event is posted after super.finish, so it goes out on each call to finish, including the
     * early-exit paths in onActivityResult and the RxJava callbacks.
     */
    @Override
    public void finish() {
        super.finish();
        postFinishEvent();
    }

    // 以下分发方法默认不做处理
    private void dispatchWebCall(String methodName, String data) {
    }

    private void dispatchAuthCall(String methodName, String data) {
    }

    private void dispatchNativeCall(String methodName, String data) {
    }

    /**
     * 解析 javascript:KgWebMobileCall.方法名(参数) 格式的字符串并分发
     *
     * @param h5callbackUrl 回调字符串
     */
    public void loadUrl(String h5callbackUrl) {
        // Splits the callback on "(" and keeps only the first two pieces, so the method name is
        // the text before the first "(" and the data is the text between the first and second "(".
        String tmpstr;
        String dataEntity;
        // A null or empty callback yields an empty array, and a string without "(" yields one
        // piece; both stop at the length check below without dispatching.
        String[] strs = TextUtils.isEmpty(h5callbackUrl) ? new String[0] : h5callbackUrl.split("\\(");
        if (strs.length <= 1) {
            return;
        }
        // Example: "javascript:KgWebMobileCall.returnAuthMeetFail()" splits into
        // "javascript:KgWebMobileCall.returnAuthMeetFail" and ")", giving method name
        // "returnAuthMeetFail" and data "" once ")" is removed.
        tmpstr = strs[0].replace("javascript:KgWebMobileCall.", "");
        // replace removes every ")" in the piece, not only the closing one, so a payload that
        // itself contains ")" or "(" reaches dispatchWebCall changed.
        dataEntity = strs[1].replace(")", "");


        dispatchWebCall(tmpstr, dataEntity);
    }

    /**
     * Both branches use request code 11, so every pick made here is handled by case 11 of
     * onActivityResult.
     */
    @Override
    public void selectPhoto() {
        // With the camera allowed and at most one image wanted, the picker offers only JPEG and
        // PNG, exactly one item, and ignores picType, minSize and the pre-selected paths.
        if (useCamera && num <= 1) {
            PickerFactory.forActivity(this)
                    .createFromArray(
                            ChooserItem.JPEG,
                            ChooserItem.PNG)
                    .withMinCount(1)
                    .withMaxCount(1)
                    .withSingleChoice()
                    .withConfirmText("确定")
                    .withShowProgress(true)
                    .start(11);
        } else {
            PickerFactory picker = PickerFactory.forActivity(this);
            OptionsCreator option;
            // picType 1 widens the accepted formats to JPEG, PNG, BMP and WEBP; any other value,
            // including the default 0, keeps JPEG and PNG.
            if (picType == 1) {
                option = picker.createFromArray(
                        ChooserItem.JPEG,
                        ChooserItem.PNG,
                        ChooserItem.BMP,
                        ChooserItem.WEBP);
            } else {
                option = picker.createFromArray(
                        ChooserItem.JPEG,
                        ChooserItem.PNG);
            }
            // The maximum comes straight from num, which initData reads with default 1 from the
            // JSON "num" key.
            option.withMinCount(1)
                    .withMaxCount(num)
                    .withConfirmText("确定");
            // Example: minSize 300 adds a filter rejecting images below 300x300 with a message
            // naming that size; 0 or a negative value adds no filter.
            if (minSize > 0) {
                MinSizeFilter filter = MinSizeFilter.create();
                filter.setMinSize(minSize, "选择图片分辨率不能小于" + minSize + "x" + minSize + "，请重新选择");
                option.withFilter(filter);
            }
            Bundle bundle = new Bundle();
            // KEY_DISABLE_INVERT_FOR_FILTER is set whenever there are pre-selected paths, whether
            // or not the exclusion filter was added, and travels in the bundle passed to
            // startForResult.
            if (!selectedPathList.isEmpty()) {
                if (!selectedEditAble) {
                    option.withFilter(PathExcludeFilter.create(selectedPathList, "已经选择过该图片"));
                }
                option.withSelectedPaths(selectedPathList);
                bundle.putBoolean("KEY_DISABLE_INVERT_FOR_FILTER", true);
            }
            if (singleModeWithPreview && num == 1) {
                option.withSingleChoice();
                bundle.putBoolean("KEY_SINGLE_MODE_WITH_PREVIEW", true);
            }
            // Unlike the camera branch, which calls start(11), this branch uses startForResult so
            // the extra bundle reaches the picker.
            option.startForResult(11, bundle);
        }
    }

    @Override
    public void selectPhotoWithCamera() {
        // Accepts every type in ChooserItem.ofImage, up to num items, titled from a string
        // resource; the result also comes back as request code 11, so it shares case 11 with
        // selectPhoto.
        PickerFactory.forActivity(this)
                .createFromItems(ChooserItem.ofImage())
                .withMinCount(1)
                .withMaxCount(num)
                .withTitle(getString(com.zaltatro.android.R.string.kg_chinese_zhaopian))
                .withShowProgress(true)
                .start(11);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Extras and initData run before super.onCreate, so the overrides here already see parsed
        // values if the parent calls them while it is being created; hostContext is only set
        // afterwards.
        Intent intent = getIntent();
        taskType = intent.getIntExtra(TASKTYPE, 1);
        startType = intent.getIntExtra(STARTTYPE, 0);
        // USE_CAMERA defaults to true when the extra is absent.
        useCamera = intent.getBooleanExtra(USE_CAMERA, true);
        dataJson = intent.getStringExtra(DATA);
        initData();
        super.onCreate(savedInstanceState);
        hostContext = this;
    }

    private void initData() {
        try {
            // If dataJson is null or not valid JSON, the constructor throws, the outer catch only
            // prints the trace, and every field keeps its Java default: num stays 0 instead of 1
            // and the duration defaults below are never applied.
            JSONObject json = new JSONObject(dataJson);
            num = json.optInt(NUM, 1);
            isSdkFunc = json.optBoolean("isSDKfuc");
            uploadType = json.optInt("uploadtype");
            String ratio = json.optString("ratio");
            int cutflag = json.optInt("isCutPic");
            // Only the exact value 1 enables isCutPic; a missing key reads as 0.
            if (cutflag == 1) {
                isCutPic = true;
            } else {
                isCutPic = false;
            }
            picType = json.optInt("picType");
            minSize = json.optInt("minSize");
            selectedEditAble = json.optBoolean("selectedEditAble");
            // Both defaults are passed explicitly, so a missing "useUri" means true and a missing
            // "singleModeWithPreview" means false.
            useUri = json.optBoolean("useUri", true);
            singleModeWithPreview = json.optBoolean("singleModeWithPreview", false);
            selectedPaths = json.optJSONArray("selectedPaths");
            if (selectedPaths != null) {
                for (int i = 0; i < selectedPaths.length(); i++) {
                    String str = selectedPaths.optString(i);
                    if (!TextUtils.isEmpty(str) && !str.startsWith("content://")) {
                        selectedPathList.add(str);
                    }
                }
            }
            maxDuration = json.optLong("maxDuration");
            minDuration = json.optLong("minDuration");
            totalDuration = json.optLong("totalDration");
            // Zero is treated as missing, so a caller cannot ask for a zero duration; example: no
            // "maxDuration" key gives 31 * 1000 = 31000 ms.
            if (maxDuration == 0) {
                maxDuration = 31 * 1000;//最大能选择时长31s
            }
            if (minDuration == 0) {
                minDuration = 1500;
            }
            if (totalDuration == 0) {
                totalDuration = 10 * 60 * 1000;
            }

            // Example: ratio "16x9" sets tint to {16, 9} and hands it to the current fragment when
            // it is a DelegateFragment; "16x" splits to one piece and "4x3x2" to three, so both
            // are ignored.
            int[] tint = new int[]{0, 0};
            if (!TextUtils.isEmpty(ratio) && ratio.contains("x")) {
                String[] split = ratio.split("x");
                if (split.length == 2) {
                    // A non-numeric part such as "ax9" throws NumberFormatException, caught here,
                    // so the fragment keeps whatever ratio it had and the rest of initData has
                    // already finished.
                    try {
                        tint[0] = Integer.parseInt(split[0]);
                        tint[1] = Integer.parseInt(split[1]);
                        AbsFrameworkFragment fragment = TopFragmentProvider.getCurrentFragment();
                        if (fragment instanceof DelegateFragment) {
                            ((DelegateFragment) fragment).setExtraParams(tint);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the start first, then builds a result map on the io thread, serializes it with Gson
     * and, back on the main thread, returns it through returnAuthMeet and finishes.
     */
    private void uploadBitmap(Bitmap bitmap) {
        returnBeginAuthMeet();
        Observable.just(bitmap)
                .observeOn(Schedulers.io())
                .map(new Func1<Bitmap, String>() {
                    @Override
                    public String call(Bitmap bitmap) {
                        Map<String, Object> map = new HashMap<>();
                        try {
                            // Compresses to PNG (the quality value is ignored for PNG) and lets
                            // Glide write the bytes into its disk cache; Integer.MIN_VALUE for
                            // both sizes asks Glide for the original size.
                            if (isSdkFunc) {
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                byte[] imagedata = baos.toByteArray();
                                Future future = Glide.with(AppState.getContext())
                                        .load(imagedata)
                                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                                File f = null;
                                String path = null;
                                try {
                                    // future.get blocks the io thread until Glide has the file; an
                                    // execution or interruption failure leaves path null, which
                                    // the check below turns into status 0.
                                    f = (File) future.get();
                                    Uri fileUri = KGPermission.getFileUri(hostContext, f);
                                    path = fileUri.toString();
                                } catch (ExecutionException e) {
                                    e.printStackTrace();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Status 1 carries the file URI string; status 0 carries a fixed
                                // error text instead of a url.
                                if (!TextUtils.isEmpty(path)) {
                                    map.put("status", 1);
                                    map.put("url", path);
                                } else {
                                    map.put("status", 0);
                                    map.put("err", "generate Watermarking fail");
                                }
                            } else {
                                // Both upload types overwrite the same shared file,
                                // TakingUserImageUtil.uploadImagePath: delete, save as JPEG,
                                // recycle the bitmap, then upload that file; status is 1 only when
                                // a non-empty URL comes back.
                                if (uploadType == 2) {
                                    //封面
                                    FileUtil.deleteFile(new File(TakingUserImageUtil.uploadImagePath));
                                    ImageUtil.saveBitmap(bitmap, TakingUserImageUtil.uploadImagePath, Bitmap.CompressFormat.JPEG);
                                    BitmapCropUtils.recycleBitmap(bitmap);
                                    ImageUploadProtocol iup = new ImageUploadProtocol();
                                    String url = iup.uploadImage(TakingUserImageUtil.uploadImagePath, "custom", "YOUR_COVER_UPLOAD_BIZ_KEY");
                                    map.put("status", TextUtils.isEmpty(url)?0:1);
                                    map.put("url", url);
                                } else if (uploadType == 1) {
                                    //头像
                                    FileUtil.deleteFile(new File(TakingUserImageUtil.uploadImagePath));
                                    ImageUtil.saveBitmap(bitmap, TakingUserImageUtil.uploadImagePath, Bitmap.CompressFormat.JPEG);
                                    BitmapCropUtils.recycleBitmap(bitmap);
                                    ImageUploadProtocol iup = new ImageUploadProtocol();
                                    // Same steps as the cover branch; only the two string
                                    // arguments to uploadImage differ.
                                    String uploadUrl = iup.uploadImage(TakingUserImageUtil.uploadImagePath, "kugouicon", "YOUR_AVATAR_UPLOAD_BIZ_KEY");
                                    map.put("status", TextUtils.isEmpty(uploadUrl)?0:1);
                                    map.put("url", uploadUrl);
                                } else {
                                    // Any other uploadType uploads the bitmap directly and reports
                                    // status 1 whatever URL string is returned.
                                    ImageUploader iu = new ImageUploader();
                                    String url = iu.uploadBitmap(bitmap);
                                    map.put("status", 1);
                                    map.put("url", url);
                                }
                            }
                        } catch (Exception e) {
                            // An exception here leaves the map with whatever was put before it, so
                            // a failure before any put produces "{}" and still goes out through
                            // returnAuthMeet, not returnAuthMeetFail.
                            e.printStackTrace();
                        }
                        return new Gson().toJson(map);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        returnAuthMeet(result);
                        finish();

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors that escape the map function are only logged before finishing; no
                        // result callback is sent on this path.
                        DebugLog.logThrowable(throwable);
                        finish();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent is a failure for every request code except camera capture (12), where the
        // photo may still exist in the temporary file.
        if (data == null) {
            if (requestCode == 12) {  //拍照返回未携带数据时，从拍摄文件读取
                String filePath = TakingUserImageUtil.tmpImagePath;
                if (FileUtil.isFileExist(filePath)) {
                    // The crop screen is started and the method returns without finishing, so its
                    // result arrives later as request code 13 and continues in that case.
                    startCropImage(Uri.fromFile(new PathFile(filePath)));
                    TakingUserImageUtil.cameraLaunched = false;
                    return;
                }
            }
            returnAuthMeetFail();
            finish();
            return;
        }
        // A result that is not RESULT_OK but carries data falls through to the else branch at the
        // end and is reported as a failure.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    Bundle ext = data.getBundleExtra("ext");
                    // The list sits inside the "ext" bundle under "mediaList"; a missing bundle or
                    // an empty list fails at once, before any begin notification is sent.
                    ArrayList<MaterialItem> mediaList = ext == null ? null : ext.<MaterialItem>getParcelableArrayList("mediaList");
                    if (CollectionUtils.isEmpty(mediaList)) {
                        returnAuthMeetFail();
                        finish();
                        return;
                    }
                    returnBeginAuthMeet();
                    Observable.just(mediaList)
                            .observeOn(Schedulers.io())
                            .map(new Func1<ArrayList<MaterialItem>, String>() {
                                @Override
                                public String call(ArrayList<MaterialItem> mediaListTorrent) {
                                    Map<String, Object> map = new HashMap<>();
                                    try {
                                        List<VideoPictureEntity> resultList = new ArrayList<>();
                                        if (mediaListTorrent != null) {
                                            for (MaterialItem mediaFile : mediaListTorrent) {
                                                String url;
                                                // With useUri each file is copied through Glide's
                                                // cache and returned as a URI from
                                                // KGPermission.getFileUri; otherwise the picker's
                                                // own path is returned.
                                                if (useUri) {
                                                    Future future = Glide.with(
                                                            AppState.getContext())
                                                            .load(mediaFile.getPath())
                                                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                                                    // future.get blocks the io thread; if any item
                                                    // throws, the whole result becomes status 0 with no
                                                    // data, even for items already processed.
                                                    File f = (File) future.get();
                                                    Uri fileUri = KGPermission.getFileUri(hostContext, f);;
                                                    url = fileUri.toString();
                                                } else {
                                                    url = mediaFile.getPath();
                                                }
                                                // Images get a fixed 1500 ms and videos their play
                                                // duration. Example: an image becomes type 0,
                                                // duration 1500, start 0, end 1500, valid 1500; a
                                                // 4200 ms video becomes type 1 with end and valid
                                                // duration 4200.
                                                long duration = mediaFile.isImage() ? 1500 :
                                                        mediaFile.getPlayDuration();
                                                VideoPictureEntity item = new VideoPictureEntity(url,
                                                        mediaFile.isImage() ? Integer.valueOf(0) :
                                                                Integer.valueOf(1), Long.valueOf(duration),
                                                        mediaFile.getWidth(),
                                                        mediaFile.getHeight(), mediaFile.getSize());
                                                item.setMimeType(mediaFile.getMimeType());
                                                item.setStartTime(0L);
                                                item.setEndTime(duration);
                                                item.setValidDuration(duration);
                                                resultList.add(item);
                                            }
                                        }
                                        map.put("status", 1);
                                        map.put("data", resultList);
                                        return new Gson().toJson(map);
                                    } catch (Exception e) {
                                        map.put("status", 0);
                                        return new Gson().toJson(map);
                                    }
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<String>() {
                                        @Override
                                        public void call(String json) {
                                            // This pipeline hands its JSON to dispatchAuthCall
                                            // under the name "returnAuthMeet" rather than calling
                                            // returnAuthMeet, so neither loadUrl nor the H5
                                            // broadcast is used here.
                                            dispatchAuthCall("returnAuthMeet", json);
                                            finish();
                                        }
                                    },
                                    new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            DebugLog.logThrowable(throwable);
                                            returnAuthMeetFail();
                                            finish();
                                        }
                                    });

                    break;
                case 1:
                    String uri = data.getAction();
                    // Only the action "inline-data" with a non-empty "data" path is accepted; the
                    // path is stored under "imageRotatePath" and the object goes to
                    // dispatchNativeCall. Any other shape, or a JSONException, reaches the failure
                    // lines below.
                    if (!TextUtils.isEmpty(uri) && "inline-data".equals(uri)) {
                        String filepath = data.getStringExtra("data");
                        if (!TextUtils.isEmpty(filepath)) {
                            try {
                                resultObject.put("imageRotatePath", filepath);
                                dispatchNativeCall("returnAuthMeet", resultObject.toString());
                                finish();
                                return;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    returnAuthMeetFail();
                    finish();
                    break;
                case 13:
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoAndFile("crop image ", "result path: " + data.getStringExtra("data"));
                    }
                    // The crop activity can answer in two shapes: action "inline-data" with a file
                    // path in "data", which is decoded from disk, or a content URI in the action
                    // itself, loaded through MediaStore.
                    cropResultPath = data.getStringExtra("data");
                    String path = data.getAction();
                    Bitmap bitmap;
                    if (!TextUtils.isEmpty(path) && "inline-data".equals(path)) {
                        String imagePath = data.getStringExtra("data");
                        if (!TextUtils.isEmpty(imagePath)) {
                            bitmap = BitmapUtil.decodeFile(imagePath);
                        } else {
                            bitmap = null;
                        }
                    } else {
                        // A missing file or an IO error only leaves bitmap null; the checks below
                        // still run and a null bitmap is passed to uploadBitmap.
                        Uri imageUri = Uri.parse(path);
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                        } catch (FileNotFoundException e) {
                            if (DebugLog.debugEnabled) {
                                DebugLog.logDebug(e.getMessage());
                            }
                            bitmap = null;
                        } catch (IOException e) {
                            if (DebugLog.debugEnabled) {
                                DebugLog.logDebug(e.getMessage());
                            }
                            bitmap = null;
                        }
                    }
                    // When this device check fails, a no_network toast is shown and the activity
                    // finishes without sending any result callback.
                    if (!SystemUtils.isLegacySpecialDevice(getActivity())) {
                        ToastUtil.showToast(AppState.getContext(), com.zaltatro.common.R.string.no_network);
                        finish();
                        return;
                    }
                    if (!CommonEnvManager.checkNetMode()) {
                        // When the network mode check fails, the activity stays open while the
                        // dialog shows and finishes only when the dialog is dismissed; no upload
                        // and no result callback are sent.
                        SystemUtils.showDefaultDialogWithListener(getActivity(), null, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        });
                        return;
                    }
                    uploadBitmap(bitmap);
                    break;
                case 11:
                    // Both checks run before the picked list is read; on failure this case reports
                    // the failure and returns without calling finish.
                    if (!SystemUtils.isLegacySpecialDevice(getActivity())) {
                        ToastUtil.showToast(AppState.getContext(), com.zaltatro.common.R.string.no_network);
                        returnAuthMeetFail();
                        return;
                    }
                    if (!CommonEnvManager.checkNetMode()) {
                        SystemUtils.showDefaultDialog(getActivity());
                        returnAuthMeetFail();
                        return;
                    }
                    // The picker returns its selection as a Serializable list under
                    // "key_send_multi_images"; the cast is unchecked, so a list of another element
                    // type fails only when an element is used.
                    List<ImageEntry> images = (List<ImageEntry>) data.getSerializableExtra("key_send_multi_images");
                    // One image with the camera allowed is handled alone: isCutPic true decodes
                    // and uploads it directly, false opens the crop screen, whose result returns
                    // as request code 13.
                    if (images != null && images.size() == 1 && useCamera) {//单张图裁剪一下
                        if (isCutPic) {
                            Bitmap decodeFile = BitmapUtil.decodeFile(images.get(0).getPath());
                            uploadBitmap(decodeFile);
                        } else {
                            startCropImage(Uri.fromFile(new File(images.get(0).getPath())));
                        }
                    } else {
                        // Every other outcome, including a null list or several images, goes
                        // through the batch pipeline below; a null list yields status 1 with an
                        // empty urlList.
                        returnBeginAuthMeet();
                        Observable.just(images)
                                .observeOn(Schedulers.io())
                                .map(new Func1<List<ImageEntry>, String>() {
                                    @Override
                                    public String call(List<ImageEntry> imageEntries) {
                                        Map<String, Object> map = new HashMap<>();
                                        try {
                                            List<String> resultList = new ArrayList<>();
                                            if (imageEntries != null) {
                                                for (ImageEntry imageEntry : imageEntries) {
                                                    String url = null;
                                                    // With isSdkFunc each entry returns a local URI or
                                                    // path without uploading; otherwise each file is
                                                    // decoded and sent through ImageUploader, one at a
                                                    // time on the io thread.
                                                    if (isSdkFunc) {
                                                        if (useUri) {
                                                            Future future = Glide.with(
                                                                    AppState.getContext())
                                                                    .load(imageEntry.getPath())
                                                                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                                                            File f = (File) future.get();
                                                            Uri fileUri = KGPermission
                                                                    .getFileUri(hostContext, f);
                                                            url = fileUri.toString();
                                                        } else {
                                                            url = imageEntry.getPath();
                                                        }
                                                    } else {
                                                        Bitmap decodeFile = BitmapUtil
                                                                .decodeFile(imageEntry
                                                                        .getPath());
                                                        ImageUploader iu = new ImageUploader();
                                                        url = iu.uploadBitmap(decodeFile);
                                                    }
                                                    // The URL is added even when it is null, so urlList
                                                    // keeps one entry per image in pick order.
                                                    resultList.add(url);
                                                }
                                            }
                                            map.put("status", 1);
                                            map.put("urlList", resultList);
                                        } catch (Exception e) {
                                            // Any exception drops the partial list and reports
                                            // only status 0, which still reaches the caller
                                            // through returnAuthMeet.
                                            map.put("status", 0);
                                        }

                                        return new Gson().toJson(map);
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<String>() {
                                            @Override
                                            public void call(String json) {
                                                returnAuthMeet(json);
                                                finish();
                                            }
                                        },
                                        new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                DebugLog.logThrowable(throwable);
                                                returnAuthMeetFail();
                                                finish();
                                            }
                                        });
                    }
                    break;
                case 101://视频编辑
                    // The edited result is accepted only when mediaEditItem is set and the first
                    // returned item has the same valid duration and MIME type; any mismatch or an
                    // empty list is a failure.
                    ArrayList<MaterialEditPlayerItem> mediaEditList = data.getParcelableArrayListExtra("mediaEditList");
                    if (mediaEditItem == null || CollectionUtils.isEmpty(mediaEditList) || mediaEditItem.getValidDuration() != mediaEditList.get(0).getValidDuration() ||
                            !TextUtils.equals(mediaEditItem.getMimeType(), mediaEditList.get(0).getMimeType())) {
                        returnAuthMeetFail();
                        finish();
                        return;
                    }
                    MaterialEditPlayerItem item = mediaEditList.get(0);
                    try {
                        // Only the clip start, end and valid duration of the first edited item are
                        // added, and the object goes to dispatchNativeCall under "returnAuthMeet".
                        resultObject.put("clipEndTime", item.getClipEndTime());
                        resultObject.put("clipStartTime", item.getClipStartTime());
                        resultObject.put("clipValidDuration", item.getClipValidDuration());
                        dispatchNativeCall("returnAuthMeet", resultObject.toString());
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        returnAuthMeetFail();
                        finish();
                    }
                    break;

            }
        } else {
            returnAuthMeetFail();
            finish();
        }
    }

    /**
     * 返回上传结果
     *
     * @param payload 结果json
     */
    public void returnAuthMeet(String payload) {
        // Chooses one delivery route: the H5 start type broadcasts the payload wrapped in
        // returnUploadImageSuccess(...); otherwise useUri wraps it in a returnAuthMeet call that
        // loadUrl parses back apart, and without useUri it goes to dispatchWebCall as is.
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("MeetByAccident", "returnAuthMeet json: " + payload);
        }
        if (startType == START_TYPE_H5_FUNC) {
            Intent intent = new KGIntent(ACTION_MINIAPP_IMAGEUPLOAD);
            intent.putExtra("data", "javascript:KgWebMobileCall.returnUploadImageSuccess(" + payload + ")");
            BroadcastUtils.sendBroadcast(intent);
        } else if (useUri) {
            // Example: payload {"status":1,"url":"a"} becomes
            // "javascript:KgWebMobileCall.returnAuthMeet({"status":1,"url":"a"})", which loadUrl
            // splits back into method "returnAuthMeet" and the same payload, as long as the
            // payload holds no parentheses.
            loadUrl("javascript:KgWebMobileCall.returnAuthMeet(" + payload + ")");
        } else {
            dispatchWebCall("returnAuthMeet", payload);
        }

    }

    /**
     * 返回上传失败
     */
    public void returnAuthMeetFail() {
        // Sends no payload: the H5 start type broadcasts returnUploadImageFail(), and every other
        // start type passes method "returnAuthMeetFail" with empty data through loadUrl, whatever
        // useUri is.
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("MeetByAccident", "returnAuthMeetFail ");
        }
        if (startType == START_TYPE_H5_FUNC) {
            Intent intent = new KGIntent(ACTION_MINIAPP_IMAGEUPLOAD);
            intent.putExtra("data", "javascript:KgWebMobileCall.returnUploadImageFail()");
            BroadcastUtils.sendBroadcast(intent);
        } else {
            loadUrl("javascript:KgWebMobileCall.returnAuthMeetFail()");
        }

    }

    /**
     * Sent before background work starts in uploadBitmap and the case 0 and case 11 pipelines, so
     * the caller hears of the start before any result or failure.
     */
    public void returnBeginAuthMeet() {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("MeetByAccident", "returnUploadImageBegin json: ");
        }
        if (startType == START_TYPE_H5_FUNC) {
            Intent intent = new KGIntent(ACTION_MINIAPP_IMAGEUPLOAD);
            intent.putExtra("data", "javascript:KgWebMobileCall.returnUploadImageBegin()");
            BroadcastUtils.sendBroadcast(intent);
        } else {
            loadUrl("javascript:KgWebMobileCall.returnAuthMeetBeginUpload()");
        }
    }

    /**
     * Takes the crop ratio from the current fragment when it is an AbsFlexoLogicFragment,
     * otherwise keeps {0, 0}, then starts CropImage with request code 13 so the result returns to
     * that case.
     */
    @Override
    public void startCropImage(Uri uri) {
        int[] tint = new int[]{0, 0};
        AbsFrameworkFragment fragment = TopFragmentProvider.getCurrentFragment();
        if (fragment instanceof AbsFlexoLogicFragment) {
            tint = ((AbsFlexoLogicFragment) fragment).getImageRatioXYArray();
        }

        Intent avatarIntent = TakingUserImageUtil.createCropIntent(hostContext, CropImage.class);
        avatarIntent.putExtra("moduleId", 1);
        // Both parts must be positive; this also keeps tint[0] from being zero in the height
        // division below, and any other array falls back to the default size.
        if (tint != null && tint.length == 2 && tint[0] > 0 && tint[1] > 0) {
            DebugLog.logInfoAndFile("MeetByAccident", "传递自定义长宽：" + tint[0] + "---" + tint[1]);
            avatarIntent.putExtra("extra_is_use_custom_ratio", true);
            avatarIntent.putExtra("extra_custom_ratio_x", tint[0]);
            avatarIntent.putExtra("extra_custom_ratio_y", tint[1]);
            avatarIntent.putExtra("outputX", 532);
            // Width is fixed at 532 and height follows the ratio, truncated to int. Example: 16x9
            // gives 9 * 532 / 16 = 299.25, so outputY is 299.
            avatarIntent.putExtra("outputY", (int) (tint[1] * 532f / tint[0]));
        } else {
            DebugLog.logInfoAndFile("MeetByAccident", "传递默认长宽");
            avatarIntent.putExtra("outputX", 532);
            // Without a usable ratio the crop output is 532 wide and 556 high.
            avatarIntent.putExtra("outputY", 556);
        }
        avatarIntent.setData(uri);
        startActivityForResult(avatarIntent, 13);
    }

}
