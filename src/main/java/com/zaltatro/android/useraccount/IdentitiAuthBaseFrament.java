/*
 * Base fragment for identity-authentication screens that checks a real-name and ID-number pair and
 * takes photos. validateInput runs its checks in order and shows a toast for the first failure.
 * openPhotographActivity and openImageCapture both request camera permission first.
 * openImageCapture also builds a timestamped file path, stores it in photoPath and asks the system
 * camera to write there, with the result returning under requestCodeCapture.
 */
package com.zaltatro.android.useraccount;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.EditText;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.camera.PhotographActivity;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.permission.FileProvider;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.ToastUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.vipinfo.TextChecks;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IdentitiAuthBaseFrament extends DelegateFragment {


    /**
     * Set just before each system capture so the result handler can find the image; null until
     * openImageCapture's permission callback runs.
     */
    protected String photoPath;

    /**
     * The three codes are distinct so results can be told apart; openImageCapture uses
     * requestCodeCapture, and the other two suit callers of openPhotographActivity.
     */
    public final int requestCodeFirst = 4097;
    public final int requestCodeSecond = 4098;
    public final int requestCodeCapture = 4099;

    /**
     * 生成拍照路径
     */
    public String createPhotoPath() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 106841606511123L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        Date mDate = new Date(System.currentTimeMillis());
        // Locale.CHINA keeps the formatting the same whatever the device locale; two calls in the
        // same second return the same path.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        String fileName = simpleDateFormat.format(mDate) + ".jpg";
        // The directory is concatenated directly, so it must end with a path separator.
        return GlobalEnv.CAMERA_PHOTO_DIR + fileName;
    }

    public boolean validateInput(EditText authName, EditText auidCardNubmber) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(authName, auidCardNubmber, this, 106828721609232L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        String trueName = authName.getText().toString();
        String idCardNumber = auidCardNubmber.getText().toString();
        // Stays false unless every check passes, so each failing call shows exactly one toast.
        boolean result = false;
        if (TextUtils.isEmpty(trueName)) {
            showToast("请输入真实姓名");
        } else if (trueName.length() < 2) {
            showToast("姓名至少2个中文");
        } else if (TextChecks.hasNonChineseChars(trueName)) {
            showToast("姓名不能是数字/英文/特殊字符");
        } else if (TextUtils.isEmpty(idCardNumber)) {
            showToast("请输入正确格式的身份证号码");
        } else if (idCardNumber.length() < 15) {
            showToast("请输入15-18位身份证号码");
        } else if (TextChecks.hasNonDigitChars(idCardNumber)) {
            showToast("身份证号码只能输入数字/字母x");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 相机方式获取照片
     */
    public void openPhotographActivity(final int requestCode) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(requestCode, this, 106833016576529L).isSupported) {
            return;
        }
        // The first Runnable opens PhotographActivity with the caller's request code; the second
        // only shows the camera-failure toast.
        PermissionHandler.requestPermission(
                getContext(),
                Manifest.permission.CAMERA,
                R.string.kg_edit_information_select_camera_fail,
                new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getContext(), PhotographActivity.class);
                        startActivityForResult(intent, requestCode);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(getContext(), getString(R.string.kg_edit_information_select_camera_fail));
                    }
                });
    }

    /**
     * 调用系统相机拍照
     */
    public void openImageCapture() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 106837311543826L).isSupported) {
            return;
        }
        PermissionHandler.requestPermission(
                getContext(),
                Manifest.permission.CAMERA,
                R.string.kg_edit_information_select_camera_fail,
                new Runnable() {
                    @Override
                    public void run() {
                        // A fresh path is generated for each capture and replaces the previous
                        // one.
                        photoPath = createPhotoPath();
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The file is wrapped in a Uri under the given authority string, and
                        // EXTRA_OUTPUT asks the camera app to save the full image to it.
                        Uri uri = FileProvider.getUriForFile(getActivity(), "com.norratra.venus.file.path.share", new PathFile(photoPath));
                        cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(cameraIntent, requestCodeCapture);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(getContext(), getString(R.string.kg_edit_information_select_camera_fail));
                    }
                });
    }
}
