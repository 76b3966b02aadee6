/*
 * Builds the permission list and the intents used to pick or shoot a user image. requestImagePick
 * first checks the Android 14 partial-photo permission and either opens the album picker at once
 * or asks for getImagePermissions() through KGPermission; the granted callback opens the picker,
 * and the denied callback opens it, shows a settings dialog, or shows a toast. The camera helpers
 * write to the shared tmpImagePath file under GlobalEnv.USER_IMAGE_DIR and set the static
 * cameraLaunched flag before starting the capture activity. createCropIntent only packs fixed crop
 * extras for an activity class the caller gives.
 */
package com.zaltatro.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.Fragment;

import app.picker.ChooserItem;
import app.picker.PickerFactory;
import reflect.AccessibilityCompatUtils;
import resids.StringRes2;
import storage.DirVersionChecker;
import com.zaltatro.common.utils.ToastUtil;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.gallery.albums.KGImagePickerAlbumActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.PermissionHandler;

import java.util.ArrayList;
import java.util.List;

public class TakingUserImageUtil {
    public static final String baseDir = GlobalEnv.USER_IMAGE_DIR;
    public static final String tmpImagePath = baseDir + "user_image_tmp.jpg";
    public static final String uploadImagePath = baseDir + "user_upload_image.jpg";
    public static final String regUploadImagePath = baseDir + "reg_user_upload_image.jpg";
    public static final String regUploadTempImagePath = baseDir + "reg_user_upload_temp_image.jpg";
    /**
     * Format pattern with one %s slot: formatting it with "7" gives baseDir + "cat_act_7.jpg".
     */
    public static final String catActImagePathFormat = baseDir + "cat_act_%s.jpg";
    public static final String specialPostCoverImagePath = baseDir + "special_post_cover_image.jpg";

    /* 读写/SD卡权限 */
    @Deprecated
    public static final String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** storagePermissions, as 12 callers name it. */
    @Deprecated
    public static final String[] STORAGE_PERMISSIONS = storagePermissions;


    /**
     * The result depends on the API tier: 34 and up gives three permissions (images, video,
     * user-selected visual); 33 gives images and video; 30 to 32 gives only external read; 29 and
     * below gives external read and write.
     */
    public static String[] getImagePermissions() {
        List<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 34) {
            // Android 14+
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);

            if (Build.VERSION.SDK_INT >= 34) {
                permissions.add(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
            }
        } else if (Build.VERSION.SDK_INT >= 33) {
            // Android 13 (API 33)
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            // Android 12 及以下
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);

            // Android 10 (API 29) 及以下需要写权限
            if (Build.VERSION.SDK_INT <= 29) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

        // Passing a zero-length array lets toArray allocate one of exactly the list's size, so no
        // null slots are left.
        return permissions.toArray(new String[0]);
    }

    /**
     * 检查 Android 14+ 上是否已无法再请求部分照片选择权限
     * @param activity Activity
     * @return true 已无法再请求，false 可以请求或系统低于 Android 14
     */
    public static boolean isVisualSelectionPermanentlyDenied(Context activity) {
        // Returns true only on API 34+ when KGPermission reports the user-selected visual
        // permission as already held; below 34 the result is always false.
        if (Build.VERSION.SDK_INT >= 34) {
            // Android 14+：检查是否永久拒绝了视觉媒体选择权限
            return KGPermission.hasPermissions(activity, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        }
        return false;
    }

    /**
     * 请求存储权限
     * @param activity Activity
     */
    public static void requestImagePick(final Activity activity) {
        // When that permission is held, the picker opens without any request or rationale dialog.
        if (isVisualSelectionPermanentlyDenied(activity)) {
            openAlbum(activity, null);
            return;
        }
        // The rationale dialog is built from the storage title and message strings and is shown by
        // KGPermission when it decides a rationale is needed; the outcome is routed to one of the
        // two callbacks below.
        KGPermission.with(activity).runtime()
                .permission(getImagePermissions())
                .rationale(new KGCommonRational.Builder(activity)
                        .setTitleResId(StringRes2.storagePermissionTitle)
                        .setContentResId(com.zaltatro.common.R.string.tt_message_for_requiring_storage_permission)
                        .setLocationResId(com.zaltatro.common.R.string.tt_message_for_dismissing_required_permission)
                        .build())
                .onGranted(permissions -> {
                    onPermissionGranted(activity, permissions);
                })
                .onDenied(permissions -> {
                    onPermissionDenied(activity, permissions);
                })
                .start();
    }

    /**
     * 权限请求成功回调
     * @param activity Activity
     * @param permissions 权限列表
     */
    private static void onPermissionGranted(Activity activity, List<String> permissions) {
        openAlbum(activity, null);
    }

    /**
     * 权限被拒绝回调
     * @param activity Activity
     * @param permissions 权限列表
     */
    private static void onPermissionDenied(Activity activity, List<String> permissions) {
        // Three outcomes in order: a held partial-selection permission still opens the picker;
        // otherwise, if any image permission is marked always-denied, a dialog with the
        // choose-photo denial text is shown; otherwise only a short toast appears.
        if (isVisualSelectionPermanentlyDenied(activity)) {
            openAlbum(activity, null);
        } else if(KGPermission.hasAlwaysDeniedPermission(activity, getImagePermissions())) {
            PermissionHandler.showCameraPermissionDialog(activity,
                    activity.getResources().getString(com.zaltatro.common.R.string.permission_denied_choose_photo));
        } else {
            ToastUtil.show(activity, "没有存储权限", 0);
        }
    }

    /**
     * Opens a single-choice image picker titled for photos, with request code 11, so result
     * handlers can tell it apart from the camera's 12.
     */
    public static void openAlbum(final Activity activity, final int[] extraParams) {
        PickerFactory.forActivity(activity)
                .createFromItems(ChooserItem.ofImage())
                .withSingleChoice()
                .withTitle("照片")
                .startForResult(11, KGImagePickerAlbumActivity.getPermissionBundle(null, R.string.tt_message_for_requiring_camera_permission));
    }

    public static void startCamera(final Activity activity) {
        Object[] params = new Object[2];
        params[0] = "output";
        String path = tmpImagePath;
        // The file is prepared before its URI is taken, and every shot reuses the same temporary
        // path, so a new capture replaces the previous one.
        FileUtil.prepareFile(path);
        // The capture app receives the image location as a URI for the file from KGPermission, not
        // as a raw path.
        params[1] = KGPermission.getFileUri(activity, new PathFile(path));
        DirVersionChecker.check(activity, GlobalEnv.USER_IMAGE_DIR, R.integer.other_ver);
        try {
            // The intent is created and configured through the AccessibilityCompatUtils call
            // chain: it sets the capture action, adds two flag values, and calls putExtra with
            // params, which pairs the "output" key with the file URI.
            final Intent intent = (Intent)AccessibilityCompatUtils.on((Intent) Class.forName("android.content.Intent").newInstance())
                    .call("setAction", "android.media.action.IMAGE_CAPTURE")
                    .call("addFlags", 2)
                    .call("addFlags", 1)
                    .call("putExtra", params).get();
            cameraLaunched = true;
            activity.startActivityForResult(intent, 12);
        } catch (android.content.ActivityNotFoundException e) {
            // no camera app: the callers catch this to tell the user (and close their screen)
            throw e;
        } catch (Exception e) {
            // Any other failure is printed and swallowed, so the camera does not start and the
            // caller gets no signal.
            e.printStackTrace();
        }
    }

    /**
     * Static and shared by both camera paths; this class only ever sets it to true.
     */
    public static boolean cameraLaunched = false;

    /**
     * Uses request code 12, the same code as startCamera.
     */
    public static void startCameraFragment(final Fragment fragment, final int[] extraParams) {
        startCameraFragmentWithCode(fragment, extraParams, 12);
    }

    /**
     * Unlike startCamera, this path adds no flags to the intent, and the code is chosen by the
     * caller.
     */
    public static void startCameraFragmentWithCode(final Fragment fragment, final int[] extraParams, int code) {
        Object[] params = new Object[2];
        params[0] = "output";
        String path = tmpImagePath;
        FileUtil.prepareFile(path);
        DirVersionChecker.check(fragment.getContext(), GlobalEnv.USER_IMAGE_DIR, R.integer.other_ver);
        Intent intent = null;
        try {
            intent = (Intent)Class.forName("android.content.Intent").newInstance();
            // The URI is resolved through the fragment rather than an activity, inside the try, so
            // a failure here is printed and swallowed like the other errors.
            params[1] = KGPermission.getFileUri(fragment, new PathFile(path));
            Intent finalIntent = (Intent)AccessibilityCompatUtils.on(intent).call("setAction", "android.media.action.IMAGE_CAPTURE")
                    .call("putExtra", params).get();
            cameraLaunched = true;
            // Extra parameters reach the fragment only when they are non-null and the fragment is
            // a DelegateFragment; otherwise they are dropped.
            if (extraParams != null && fragment instanceof DelegateFragment) {
                ((DelegateFragment)fragment).setExtraParams(extraParams);
            }
            fragment.startActivityForResult(finalIntent, code);
        } catch (android.content.ActivityNotFoundException e) {
            // no camera app: the callers catch this to tell the page and the user
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an intent for the given activity class with a 1:1 aspect ratio, a 400 by 400 output
     * size, scaling on, and wallpaper and face detection off; reading these extras is left to that
     * activity.
     */
    public static Intent createCropIntent(Context context,
                                          Class<? extends Activity> clazz) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        intent.putExtra("scale", true);
        intent.putExtra("setWallpaper", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("fixHighlightView", true);
        return intent;
    }

    public interface UpdateUserImageListener {

    }
}
