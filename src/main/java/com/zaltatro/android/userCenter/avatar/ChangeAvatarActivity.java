/*
 * Runs a short avatar-change flow. The int under MODE chooses one of three starts: the album
 * behind an image-permission request, the camera behind a camera-permission request, or an image
 * chooser. A value of -1 or a missing value closes the activity at once. Album, chooser and camera
 * results all go through startCropImage, and onActivityResult turns the crop result into a Bitmap.
 * After device and network checks, the value under EXTRA_SOURCE, not MODE, decides how that bitmap
 * is uploaded or handed back. The Rx subscription and the EventBus registration are released in
 * onDestroy.
 */
package com.zaltatro.android.userCenter.avatar;

import app.context2.AppState;
import app.filecache.CommentListError;
import app.picker.ChooserItem;
import app.picker.PickerFactory;
import app.singer2.SingerTypes;
import app.user.CommonEnvManager;
import app.broadcast.BroadcastUtils;
import app.userinfo.AvatarAuditSubmittedEvent;
import app.userinfo.UserPicEvent;
import account.IdLabel;
import login.LoginTracker;
import resids.StringRes2;
import subscription.SubscriptionTracker;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.android.common.imagecrop.CropImage;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.useraccount.protocol.UserImageUploader;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TakingUserImageUtil;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.BitmapUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.fanxing.user.ModifyUserIconResultEvent;
import com.zaltatro.ktv.android.common.util.PictureUploadHelper;
import com.zaltatro.ktv.android.common.util.ImageUrlUtil;
import com.zaltatro.ktv.android.protocol.player.UpdateHeadImgProtocol;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class ChangeAvatarActivity extends DelegateActivity implements DialogInterface.OnDismissListener {
    /**
     * Holds the path string the crop screen returns under "data". Only the sourceType -1 branch of
     * handleCroppedBitmap hands it back to the caller, under "imgPath".
     */
    protected String imagePath = "";
    /**
     * Read from EXTRA_SOURCE, with GET_PHOTO_PIC as the default. In handleCroppedBitmap it decides
     * which upload path the cropped bitmap takes, and it is also sent in every UserPicEvent.
     */
    private int sourceType;

    /**
     * 拍照,拍视频启动源
     */
    public static final String EXTRA_SOURCE = "source";

    /**
     * These constants serve as MODE values in onCreate and as EXTRA_SOURCE values in
     * handleCroppedBitmap. onCreate starts a flow only for 0, 1 and 2, so modes 3 to 5 just
     * register with the event bus.
     */
    public static final int GET_PHOTO_PIC = 0;
    public static final int GET_CAMERA_PIC = 1;
    public static final int GET_PIC_WITH_CAMERA = 2;
    public static final int GET_CAMERA_PIC_AI = 3;

    public static final int GET_PHOTO_PIC_AI = 4;

    public static final int GET_VIDEO_PIC_EDIT = 5;//视频剪辑

    /**
     * Intent key for the int that picks the flow in onCreate. When it is absent, the default -1
     * makes the activity finish straight away.
     */
    public static final String MODE = "mode";
    /**
     * Collects the Rx subscriptions made in saveAndUploadAvatar so that onDestroy can unsubscribe
     * them.
     */
    private SubscriptionTracker subscriptionHolder;
    private int mode;

    /**
     * Bundle key under which onSaveInstanceState stores haveSelectPhotoWithCamera and onCreate
     * reads it back.
     */
    private final String haveSelectPhotoKey = "extra_key_have_select_photo_with_camera";

    //是否第一次触发选照片来拍照
    private boolean haveSelectPhotoWithCamera = false;
    private boolean pendingFlag = false;

    /**
     * Starts the camera only if the device reports one. When there is none, or no app handles the
     * camera intent, it shows the failure toast and finishes. onActivityResult treats request code
     * 12 as the camera result.
     */
    private void openCamera() {
        if (DeviceInfoUtils.hasCamera(this)) {
            try {
                TakingUserImageUtil.startCamera(this);
            } catch (ActivityNotFoundException anfe) {
                // The exception is reported only when debug logging is on; the user sees the same
                // toast either way.
                if (DebugLog.anyLogEnabled) {
                    DebugLog.reportReleaseException(anfe);
                }
                ToastUtil.showToast(this, false, "相机启动失败，稍后重试，或检测SD卡是否可用");
                finish();
            }
        } else {
            ToastUtil.showToast(this, false, "相机启动失败，稍后重试，或检测SD卡是否可用");
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before mode so that handleCroppedBitmap and the UserPicEvent posts can use it. A
        // missing extra means GET_PHOTO_PIC, which leads to saveAndUploadAvatar.
        this.sourceType = getIntent().getIntExtra(EXTRA_SOURCE, GET_PHOTO_PIC);
        subscriptionHolder = SubscriptionTracker.create();
        mode = getIntent().getIntExtra(MODE, -1);
        if (mode == -1) {
            finish();
        } else {
            if (mode == GET_PHOTO_PIC) {
                selectPhoto();
            } else if (mode == GET_CAMERA_PIC) {
                requestCameraPermission();
            } else if (mode == GET_PIC_WITH_CAMERA) {
                //处理进杀进程前后保留haveSelectPhotoWithCamera值
                if (savedInstanceState != null) {
                    haveSelectPhotoWithCamera = savedInstanceState.getBoolean(haveSelectPhotoKey, false);
                }

                // The flag is set right after the chooser starts. A recreated activity that reads
                // back true therefore opens no second chooser and just waits for the pending
                // result in onActivityResult.
                if (!haveSelectPhotoWithCamera) {
                    selectPhotoWithCamera();
                    haveSelectPhotoWithCamera = true;
                }
            }
        }
        // Runs for every mode, even -1, because finish() does not return early. It is needed so
        // that onEventMainThread receives ModifyUserIconResultEvent, and onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Called when the image permission is refused. If the helper reports the refusal as permanent,
     * the album is still opened; only an ordinary refusal closes the activity.
     */
    private void onPhotoPermissionDenied(List permissions) {
        if (TakingUserImageUtil.isVisualSelectionPermanentlyDenied(this)) {
            TakingUserImageUtil.openAlbum(this, null);
            return;
        }
        finish();
    }

    private void onPhotoPermissionGranted(String action, List permissions) {
        TakingUserImageUtil.openAlbum(this, null);
    }

    private void onCameraPermissionDenied(List permissions) {
        finish();
    }

    private void onCameraPermissionGranted(String action, List permissions) {
        openCamera();
    }

    /**
     * Posts a UserPicEvent carrying the new image path and sourceType; the variant below also
     * carries whether the upload succeeded.
     */
    private void postAvatarChanged(String path) {
        EventBus.getDefault().post(new UserPicEvent(path, this.sourceType));
    }

    private void postAvatarChangedWithResult(String path, boolean success) {
        EventBus.getDefault().post(new UserPicEvent(path, this.sourceType, success));
    }

    /**
     * Requests the camera permission with a rationale dialog built from the camera title and
     * content strings. Granting leads to openCamera, and refusing finishes the activity.
     */
    private void requestCameraPermission() {
        final ChangeAvatarActivity activity = ChangeAvatarActivity.this;
        KGPermission.with(activity)
                .runtime()
                .permission(Manifest.permission.CAMERA)
                .rationale(
                        new KGCommonRational.Builder(getActivity())
                                .setTitleResId(StringRes2.cameraPermissionTitle)
                                .setContentResId(StringRes2.cameraPermissionContent)
                                .setLocationResId(R.string.tt_message_for_dismissing_required_permission)
                                .build()
                )
                .onDenied(permissions -> activity.onCameraPermissionDenied(permissions))
                .onGranted((action, permissions) -> activity.onCameraPermissionGranted(action, permissions))
                .start();
    }

    /**
     * Chooses the upload path from sourceType, not mode. For example, EXTRA_SOURCE 2 gets
     * uploadAvatarBitmap and 1 only gets a progress dialog. A value of -1 gets the crop path back
     * as result code 21 with no upload, and 0 or any other value goes to saveAndUploadAvatar.
     */
    private void handleCroppedBitmap(Bitmap bmp) {
        switch (sourceType) {
            case GET_PHOTO_PIC:
                saveAndUploadAvatar(bmp);
                break;
            case GET_CAMERA_PIC:
                showUploadProgress(bmp);
                break;
            case GET_PIC_WITH_CAMERA:
                uploadAvatarBitmap(bmp);
                break;
            case -1:
                Intent intent = new Intent();
                intent.putExtra("imgPath", imagePath);
                setResult(21, intent);
                finish();
                break;
            default:
                saveAndUploadAvatar(bmp);
                break;
        }
    }

    /**
     * Only shows the progress dialog and does not use the bitmap. Within this class,
     * onEventMainThread dismisses the dialog and finishes the activity when a
     * ModifyUserIconResultEvent arrives.
     */
    private void showUploadProgress(Bitmap bmp) {
        showProgressDialog();
    }

    /**
     * Uploads in two steps: PictureUploadHelper sends the bitmap and returns its URL, then
     * UpdateHeadImgProtocol sets that URL as the head image. A failure in either step dismisses
     * the dialog, shows a network-error toast and finishes.
     */
    private void uploadAvatarBitmap(Bitmap bmp) {
        this.showProgressDialog();
        PictureUploadHelper pictureUploadHelper = new PictureUploadHelper(getApplicationContext(), "sing_img");
        pictureUploadHelper.upload(bmp, true, new PictureUploadHelper.Callback() {

            @Override
            public void onSuccess(String url) {
                new UpdateHeadImgProtocol(AppState.getContext()).uploadHeadImg(url, new UpdateHeadImgProtocol.Callback() {

                    @Override
                    public void onFailure(int errorCode, String errorMsg, CommentListError error) {
                        dismissProgressDialog();
                        ToastUtil.showToastRes(getActivity(), R.string.net_error);
                        finish();
                    }

                    @Override
                    public void onSuccess(Boolean abool) {
                        dismissProgressDialog();
                        showSuccessedToast(getString(R.string.upload_image_success));
                        // The login avatar cache gets the raw URL, while listeners get the
                        // large-image form built by ImageUrlUtil.
                        LoginTracker.instance.updateAvatarCache(false, null, url);
                        postAvatarChanged(ImageUrlUtil.getLargeImageUrl(url));
                        finish();
                    }

                });
            }

            @Override
            public void onError(String msg, CommentListError error) {
                // 上传失败
                dismissProgressDialog();
                ToastUtil.showToastRes(getActivity(), R.string.net_error);
                finish();
            }
        });
    }

    /**
     * Saves the bitmap as a JPEG and uploads it on an io thread, then handles the result on the
     * main thread. Every result ends with finish().
     */
    private void saveAndUploadAvatar(Bitmap bmp) {
        showProgressDialog();
        Subscription subscription = Observable
                .just(bmp)
                .subscribeOn(Schedulers.io())
                .map(bitmap -> {
                    String filePath = TakingUserImageUtil.uploadImagePath;
                    // The old file at uploadImagePath is removed first so that the JPEG written
                    // next replaces it.
                    FileUtil.deleteIfExists(filePath);
                    ImageUtil.saveBitmap(bitmap, filePath, Bitmap.CompressFormat.JPEG);
                    UserImageUploader imageUploader = new UserImageUploader();
                    // With the singer flag on, the musician-avatar call is used; otherwise
                    // resetAvatar is called. Either result is read on the main thread through its
                    // success and message fields.
                    if (SingerTypes.INSTANCE.isSingerFlagEnabled()) {
                        return imageUploader.updateMusicianAvatar(imageUploader.processImageFile(""));
                    } else {
                        return imageUploader.resetAvatar();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(accountResult -> {
                    // Runs on the main thread because of observeOn, so the dialog and toasts can
                    // be touched here.
                    dismissProgressDialog();

                    // In the singer case a success means an audit request was submitted.
                    // AvatarAuditSubmittedEvent is then posted instead of a UserPicEvent.
                    if (SingerTypes.INSTANCE.isSingerFlagEnabled()) {
                        if (accountResult.success) {
                            showSuccessedToast("您的修改申请已提交，请耐心等待审核~");
                            EventBus.getDefault().post(new AvatarAuditSubmittedEvent());
                        } else {
                            // The server message is shown when present; an empty one falls back to
                            // the generic network-error string.
                            if (!TextUtils.isEmpty(accountResult.message)) {
                                ToastUtil.showToastMessage(getActivity(), accountResult.message);
                            } else {
                                ToastUtil.showToastRes(getActivity(), R.string.net_error);
                            }
                        }
                    } else {
                        if (accountResult.success) {
                            showSuccessedToast(getString(R.string.upload_image_success));
                            // An ordinary success also sends a broadcast action and an IdLabel(1)
                            // event, on top of the UserPicEvent below.
                            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.user_avatar_update"));
                            EventBus.getDefault().post(new IdLabel(1));
                        } else {
                            if (!TextUtils.isEmpty(accountResult.message)) {
                                ToastUtil.showToastMessage(getActivity(), accountResult.message);
                            } else {
                                ToastUtil.showToastRes(getActivity(), R.string.net_error);
                            }
                        }
                        // Posted for success and failure alike, with the user image URL taken from
                        // the settings prefs.
                        postAvatarChangedWithResult(CommonSettingPrefs.getInstance().getUserImageUrl(), accountResult.success);
                    }

                    finish();
                    return null;
                })
                .subscribe();
        // Kept in the holder so that onDestroy can unsubscribe the chain.
        subscriptionHolder.add(subscription);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent is accepted only for camera code 12: the file at tmpImagePath is cropped
        // if it exists. Any other null result closes the activity.
        if (data == null) {
            // camera returns no data; pick up the temp file it wrote
            if (requestCode == 12) {
                String msg = TakingUserImageUtil.tmpImagePath;
                if (FileUtil.fileExists(msg)) {
                    startCropImage(Uri.fromFile(new PathFile(msg)));
                    // Cleared once the temp image goes to cropping, so a later code-12 result with
                    // data does not crop the same file again.
                    TakingUserImageUtil.cameraLaunched = false;
                    return;
                }
            }
            finish();
            return;
        }

        // Any result code other than OK, such as a cancelled picker or crop, finishes the
        // activity.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // camera result
                case 12: {
                    // Crops only if the camera was launched and the temp file exists. Otherwise
                    // nothing happens and the activity stays open.
                    if (TakingUserImageUtil.cameraLaunched) {
                        String tmpPath = TakingUserImageUtil.tmpImagePath;
                        if (FileUtil.fileExists(tmpPath)) {
                            startCropImage(Uri.fromFile(new PathFile(tmpPath)));
                            TakingUserImageUtil.cameraLaunched = false;
                        }
                    }
                    break;
                }
                // album result
                case 11: {
                    // selectPhotoWithCamera starts its chooser with code 11, so an image picked
                    // there is cropped here like an album pick.
                    startCropImage(data.getData());
                    break;
                }
                // crop result
                case 13: {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("crop image ", "result path: " + data.getStringExtra("data"));
                    }
                    // Stored before decoding so that the sourceType -1 branch can return it even
                    // if decoding fails.
                    imagePath = data.getStringExtra("data");
                    String ret = data.getAction();
                    Bitmap bitmap = null;
                    // The action says how the crop screen delivered the image. "inline-data" means
                    // the "data" extra is a file path, decoded with BitmapUtil; otherwise the
                    // action is parsed as a URI and read through MediaStore. A failed decode
                    // leaves the bitmap null, and it is passed on anyway.
                    if (!TextUtils.isEmpty(ret) && "inline-data".equals(ret)) {
                        String s = data.getStringExtra("data");
                        if (!TextUtils.isEmpty(s)) {
                            bitmap = BitmapUtil.decodeFile(s);
                        }
                    } else {
                        Uri uri = Uri.parse(ret);
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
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

                    // Proceeds only when isLegacySpecialDevice returns true; otherwise it shows a
                    // no-network toast and finishes.
                    if (!SystemUtils.isLegacySpecialDevice(getActivity())) {
                        ToastUtil.showToastRes(AppState.getContext(), R.string.no_network);
                        finish();
                        return;
                    }

                    // With no usable network the offline settings dialog is shown, and its
                    // dismissal finishes the activity.
                    if (CommonEnvManager.checkNetMode()) {
                        handleCroppedBitmap(bitmap);
                    } else {
                        SystemUtils.showOfflineSettingDialogOnDismiss(getActivity(), null, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        });
                    }
                    break;
                }
                default:
                    break;
            }
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes any pending save-and-upload chain and stops event delivery; both were set
        // up in onCreate.
        subscriptionHolder.unsubscribeAll();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dialogs that report to this listener close the activity. The isFinishing check avoids
        // calling finish again when another path already did.
        if (!this.isFinishing()) {
            this.finish();
        }
    }

    /**
     * 上传用户头像事件
     */
    public void onEventMainThread(ModifyUserIconResultEvent event) {
        // Handles uploads whose result arrives as an event. Success posts a UserPicEvent with the
        // event path and shows a success toast, failure shows a network-error toast, and either
        // way the activity closes.
        this.dismissProgressDialog();
        if (event.isSuccess) {
            postAvatarChanged(event.path);
            showSuccessedToast(getString(R.string.upload_image_success));
        } else {
            ToastUtil.showToastRes(getApplicationContext(), R.string.net_error);
        }
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the flag so that onCreate can skip reopening the chooser after the activity is
        // recreated.
        outState.putBoolean(haveSelectPhotoKey, haveSelectPhotoWithCamera);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("ChangeAvatarActivity", "outState.putBoolean(EXTRA_KEY_HAVE_SELECT_PHOTO_WITH_CAMERA， haveSelectPhotoWithCamera:" + haveSelectPhotoWithCamera);
        }
    }

    /**
     * Requests the image permissions from TakingUserImageUtil with the photo rationale. Granting
     * opens the album with a null argument, and refusing goes to onPhotoPermissionDenied.
     */
    public void selectPhoto() {
        final ChangeAvatarActivity activity = ChangeAvatarActivity.this;
        KGPermission.with(activity)
                .runtime()
                .permission(TakingUserImageUtil.getImagePermissions())
                .rationale(
                        new KGCommonRational.Builder(getActivity())
                                .setTitleResId(resids.StringRes2.photoPermissionTitle)
                                .setContentResId(StringRes2.photoPermissionContent)
                                .setLocationResId(R.string.tt_message_for_dismissing_required_permission)
                                .build()
                )
                .onDenied(permissions -> activity.onPhotoPermissionDenied(permissions))
                .onGranted((action, permissions) -> activity.onPhotoPermissionGranted(action, permissions))
                .start();
    }

    /**
     * Opens an image chooser titled with the photo string under request code 11, so its result
     * follows the album branch of onActivityResult.
     */
    public void selectPhotoWithCamera() {
        PickerFactory.forActivity(this)
                .createFromItems(ChooserItem.ofImage())
                .withTitle(getString(com.zaltatro.android.R.string.kg_chinese_zhaopian))
                .start(11);
    }

    @Override
    public void showSuccessedToast(CharSequence str) {
        ToastUtil.showToastWithIcon(mContext, R
                .drawable.common_toast_succeed, str, 0);
    }

    /**
     * Builds the crop intent for CropImage and starts it with request code 13, whose result
     * onActivityResult decodes. The output is square: 800 by 800 normally, or 1500 by 1500 when
     * the singer flag is on.
     */
    public void startCropImage(Uri uri) {
        int length = 800;
        if (SingerTypes.INSTANCE.isSingerFlagEnabled()) {
            length = 1500;
        }

        Intent cropIntent = TakingUserImageUtil.createCropIntent(this, CropImage.class);
        cropIntent.putExtra("moduleId", 1);
        cropIntent.putExtra("outputX", length);
        cropIntent.putExtra("outputY", length);
        cropIntent.putExtra("new_style", true);
        cropIntent.setData(uri);
        startActivityForResult(cropIntent, 13);
    }

}
