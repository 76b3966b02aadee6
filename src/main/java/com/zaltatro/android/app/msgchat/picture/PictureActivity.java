/*
 * Lets a caller obtain one image, either from the camera or from a gallery picker, and hands back
 * its file path and content Uri as the activity result. onCreate reads the mode extra and starts
 * one flow: the camera flow requests the camera permission, writes the capture to a timestamped
 * file and returns that path. The library flow requests storage permissions, opens a single-choice
 * image picker and then a preview screen whose result is passed back. Both flows end in
 * onActivityResult, which relies on the imagePath field set before the camera launch.
 */
package com.zaltatro.android.app.msgchat.picture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.zaltatro.common.R;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.TakingUserImageUtil;
import com.zaltatro.common.utils.ToastUtil;
import com.tencent.qqmusic.sword.SwordSwitches;

import resids.StringRes2;

import app.picker.PickerFactory;
import app.picker.ChooserItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PictureActivity extends Activity {
    /**
     * Request codes that tell onActivityResult which launched screen is answering.
     */
    public static final int SELECT_PICTURE_FROM_LIB = 11;
    public static final int SELECT_PICTURE_FROM_CAMERA = 12;
    public static final int PREVIEW_IMAGE_RESULT = 13;
    public static final String LOG_TAG = PictureActivity.class.getSimpleName();
    /**
     * Intent extra keys; MODE carries GET_PHOTO_PIC or GET_CAMERA_PIC in, PATH carries the chosen
     * file path out.
     */
    public static final String MODE = "mode";
    public static final String PATH = "path";
    public static final int GET_PHOTO_PIC = 0;
    public static final int GET_CAMERA_PIC = 1;
    /**
     * Set only when the camera intent is built, and read back when the camera result arrives.
     */
    private String imagePath;

    /**
     * Kept so the preview screen receives the same mode the caller asked for.
     */
    private int pickMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the proxy reports the call as supported, the method returns at once without running
        // its body; every method here except onActivityResult starts with this check.
        if (SwordSwitches.switches3 != null && com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(savedInstanceState, this, 235527417015325L).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        // A missing mode extra yields -1 and closes the activity immediately; values other than 0
        // or 1 start neither flow.
        pickMode = getIntent().getIntExtra(MODE, -1);
        if (pickMode == -1) {
            finish();
        } else if (pickMode == GET_PHOTO_PIC) {
            takePicFromLibrary();
        } else if (pickMode == GET_CAMERA_PIC) {
            takePicFromCamera();
        }
    }

    public void takePicFromCamera() {
        if (SwordSwitches.switches3 != null && com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 235536006949919L).isSupported) {
            return;
        }

        // The first Runnable runs once the camera permission is granted, the second when it is
        // refused.
        PermissionHandler.requestPermission(this, android.Manifest.permission.CAMERA, R.string.kg_request_camera_notice, new Runnable() {
            @Override
            public void run() {
                if (DeviceInfoUtils.hasCamera(PictureActivity.this)) {
                    try {
                        imagePath = generateImagePath();
                        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                        // The capture is written straight to imagePath, so the result can be found
                        // by path even if the returned Intent is empty.
                        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new PathFile(imagePath)));
                        startActivityForResult(getImageByCamera, SELECT_PICTURE_FROM_CAMERA);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure building or launching the camera intent ends the activity
                        // with no result set.
                        finish();
                    }
                } else {
                    ToastUtil.show(PictureActivity.this, getString(R.string.kg_edit_information_select_camera_fail));
                    finish();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(PictureActivity.this, getString(R.string.kg_edit_information_select_camera_fail));
            }
        });

    }

    public void takePicFromLibrary() {
        if (SwordSwitches.switches3 != null && com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 235531711982622L).isSupported) {
            return;
        }

        // Storage permissions come first because the picker needs to read shared images; a
        // rationale dialog is shown through the builder when required.
        KGPermission.with(this).runtime()
                .permission(TakingUserImageUtil.storagePermissions)
                .rationale(new KGCommonRational.Builder(this)
                        .setTitleResId(StringRes2.storagePermissionTitle)
                        .setContentResId(R.string.tt_message_for_requiring_storage_permission)
                        .setLocationResId(R.string.tt_message_for_dismissing_required_permission)
                        .build())
                .onGranted(list -> onPermissionGranted(list))
                .onDenied(list -> onPermissionDenied(list)
                ).start();
    }

    /**
     * Builds the capture file path from the current time to the second. For example,
     * yyyyMMddHHmmss gives a 14-digit stamp, so the name is that stamp plus ".jpg". Two captures
     * within one second get the same path.
     */
    private String generateImagePath(){
        if (SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult swordProxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 235540301917720L);
            if (swordProxyResult.isSupported)
                return (String)swordProxyResult.result;
        }
        // The directory constant is joined to the name with no separator added, so it must end
        // with one.
        String photoPathNameTemp = GlobalEnv.TAKE_PHOTO_DIR;
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = sdf.format(date);
        String name = time + ".jpg";
        return photoPathNameTemp + name;
    }

    private void onPermissionGranted(List<String> list) {
        if (SwordSwitches.switches3 != null && com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(list, this, 235548891852314L).isSupported) {
            return;
        }

        // Opens the picker for exactly one image; its answer arrives under
        // SELECT_PICTURE_FROM_LIB.
        PickerFactory.forActivity(this)
                .createFromItems(ChooserItem.ofImage())
                .withSingleChoice()
                .withTitle("照片")
                .start(SELECT_PICTURE_FROM_LIB);
    }

    /**
     * Static because it touches no activity state; after the proxy check it does nothing, so a
     * refusal leaves the activity open.
     */
    private static void onPermissionDenied(List<String> list) {
        if (SwordSwitches.switches3 != null && com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(list, null, 235544596885017L).isSupported) {
            return;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent is handled before resultCode is read. For the camera, the file on disk
        // alone decides the outcome: if imagePath exists it is returned as RESULT_OK (-1),
        // otherwise the activity simply closes.
        if (data == null) {
            if (requestCode == SELECT_PICTURE_FROM_CAMERA && com.zaltatro.common.utils.FileUtil.fileExists(imagePath)) {
                Intent intent = new Intent();
                intent.putExtra(PATH, imagePath);
                setResult(-1, intent);
                finish();
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack(LOG_TAG, "拍照成功1：" + imagePath);
                }
            } else {
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack(LOG_TAG, "返回失败");
                }
                finish();
            }
            return;
        }

        // With a non-null Intent, only RESULT_OK continues a flow; any other code falls to the
        // logging branch below.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_PICTURE_FROM_LIB:
                    // A picked image is not returned yet; it goes to PreViewActivity, and its
                    // answer comes back as PREVIEW_IMAGE_RESULT.
                    Intent intent1 = new Intent(this, PreViewActivity.class);
                    intent1.setData(data.getData());
                    intent1.putExtra(MODE, pickMode);
                    startActivityForResult(intent1, PREVIEW_IMAGE_RESULT);
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack(LOG_TAG, "选择图片成功：" + data.getData());
                    }
                    break;
                case SELECT_PICTURE_FROM_CAMERA:
                    // The camera result counts only if the output file was written; either way the
                    // activity finishes, with a result set only on success.
                    if (com.zaltatro.common.utils.FileUtil.fileExists(imagePath)) {
                        Intent intent = new Intent();
                        intent.setData(data.getData());
                        intent.putExtra(PATH, imagePath);
                        setResult(-1, intent);
                        if (DebugLog.debugEnabled) {
                            DebugLog.logInfoWithStack(LOG_TAG,"拍照成功2：" + imagePath);
                        }
                    } else {
                        if (DebugLog.debugEnabled) {
                            DebugLog.logInfoWithStack(LOG_TAG,"拍照失败2");
                        }
                    }
                    finish();
                    break;
                case PREVIEW_IMAGE_RESULT://预览返回
                    // Forwards the preview's Uri and PATH extra unchanged to the original caller.
                    intent1 = new Intent();
                    intent1.setData(data.getData());
                    intent1.putExtra(PATH, data.getStringExtra(PATH));
                    setResult(-1, intent1);
                    finish();
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack(LOG_TAG,"预览图片成功：" + data.getStringExtra(PATH));
                    }
                    break;
            }
        } else {
            // Cancelled or failed results from any of the three screens are only logged, then the
            // activity closes without setting a result.
            switch (requestCode) {
                case SELECT_PICTURE_FROM_LIB:
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack(LOG_TAG,"选择图片失败");
                    }
                    break;
                case SELECT_PICTURE_FROM_CAMERA:
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack(LOG_TAG,"拍照失败3");
                    }
                    break;
                case PREVIEW_IMAGE_RESULT:
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack(LOG_TAG,"预览图片失败");
                    }
                    break;
            }
            finish();
        }
    }
}
