/*
 * Handles web-page commands for device features: location, photo capture or album picking, and
 * opening system settings or an in-app feedback page. Each method marked @WebCallCmd takes the
 * page's JSON string and always returns an empty string, so any result reaches the page by other
 * routes. For location, the result is pushed back by loading a KgWebMobileCall.location(...)
 * script through mWebCallback. For photos, the camera or picker is started from mDelegateFragment,
 * and the result comes back to that fragment under a request code. The camera's output path is
 * kept in mPhotoPath and handed to mExtraObjects.uploadImageHelper before the camera starts.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.device;

import app.stats.EasyTraceReporter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.musiczone.util.LocationHelper;
import com.zaltatro.ktv.android.common.util.LocationTask$OnLocationReceiveListener;
import com.zaltatro.android.musiczone.util.ReservedHolder;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.location.KGLocationUtil;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TakingUserImageUtil;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;

import java.util.List;

import app.device.SystemAppHelper;
import app.location2.LocationRequest;
import app.picker.ChooserItem;
import app.picker.PickerFactory;
import resids.StringRes;

import org.json.JSONObject;

@WebBridgeSupport
public class DeviceOprBridgeHandler extends JsBridgeHandler {

    /**
     * Passes everything straight to JsBridgeHandler and adds no state of its own.
     */
    public DeviceOprBridgeHandler(int id, String url, IKugouBaseWebCallback webCallback, DelegateFragment fragment, WebBridgeManager.HandlerConfig config) {
        super(id, url, webCallback, fragment, config);
    }

    @WebCallCmd(cmdCode = 180)
    public String cheekLocationInfo(String json) {
        // If the JSON cannot be parsed, the defaults stay: code is null and manualReq is false.
        String code = null;
        boolean checkA = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            code = jsonObject.optString("code");
            checkA = jsonObject.optBoolean("manualReq", false);
        } catch (Exception e) {
            // ignore
        }
        // The success callback ignores the address and city code it receives and re-reads the
        // original JSON instead. Every other callback routes to onLocationError, which pushes the
        // all-zero location to the page.
        KGLocationUtil.requestPermissionWithRationale(mDelegateFragment.getActivity(), (address, cityCode) -> getLocationInfo(json), cityCode -> onLocationError(), () -> onLocationError(), "KugouTingWebLogic", checkA, code, this::onLocationError);
        return "";
    }

    /**
     * A fresh location request starts only when the page's JSON has no non-empty "address". An
     * unparsable JSON is reported and then also triggers a request.
     */
    public void getLocationInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String address = jsonObject.optString("address");
            if (TextUtils.isEmpty(address)) {
                getLocationInfo();
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            getLocationInfo();
        }
    }

    private void getLocationInfo() {
        LocationHelper locationHelper = new LocationHelper();
        // the location result is not forwarded to the page
        locationHelper.setReceiveListener(new LocationTask$OnLocationReceiveListener() {});
        locationHelper.requestLocation(LocationRequest.create("KugouTingWebLogic"));
    }

    /**
     * If building the JSON throws, the empty string is returned, and the page then gets a call to
     * location() with no argument.
     */
    private String getLocationJsonStr(ReservedHolder holder) {
        try {
            // every field is reported as zero, whatever the holder contains
            JSONObject location = new JSONObject();
            location.put("status", 0);
            location.put("latitude", 0.0);
            location.put("longitude", 0.0);
            location.put("address", 0);
            location.put("city", 0);
            location.put("province", 0);
            location.put("district", 0);
            location.put("cityCode", 0);
            location.put("country", 0);
            location.put("adCode", 0);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("loc_tester", "location:" + location.toString());
            }
            return location.toString();
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return "";
    }

    private void onLocationError() {
        // Runs the page's JavaScript location callback directly through a javascript: URL, passing
        // the JSON object text as its argument.
        mWebCallback.loadUrl("javascript:KgWebMobileCall.location(" + getLocationJsonStr(null) + ")");
    }

    /**
     * 打开相机
     */
    private static final int CAMERA_FROM_WEB = 2;

    /**
     * 打开相册or相机
     */
    @WebCallCmd(cmdCode = 131)
    public String openAlbumOrCanmera(String json) {
        // Empty or null input does nothing. JSON without a "type" key is also ignored after
        // parsing.
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("type")) {
                // The type arrives as a string, and a non-numeric value throws here. It is caught
                // and logged below, so no picker or camera opens.
                int type = Integer.parseInt(jsonObject.getString("type"));// type:2 相册，其他 相机
                if (jsonObject.has("flag")) {
                    // The flag is set on the upload helper before either the album or the camera
                    // is launched.
                    mExtraObjects.uploadImageHelper.setFlag(jsonObject.getString("flag"));
                }
                if (type == 2) {
                    // Album picking passes 1 to the picker, while the camera uses CAMERA_FROM_WEB
                    // (2), so the fragment can tell the two results apart.
                    openPhotoAlbum(1);
                } else {
                    openCanmera();
                }
            }
        } catch (Exception e) {
            DebugLog.logErrorPair("web", "openAlbumOrCanmera  " + e.getMessage());
        }
        return "";
    }

    public void openCanmera() {
        // The checks run in order. No mounted external storage shows a "no space" toast. A missing
        // camera feature, or a null or finishing activity, returns silently with no feedback to
        // the page.
        if (!SystemUtils.isExternalStorageMounted()) {
            ToastUtil.showToastRes(mContext, R.string.no_enough_space);
            return;
        }
        if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return;
        }
        Activity activity = mDelegateFragment.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        PermissionHandler.requestPermission(activity, Manifest.permission.CAMERA, R.string.kg_edit_information_select_camera_fail, new Runnable() {
            @Override
            public void run() {
                //权限请求通过以后，启动相机
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The file name is fixed, so each capture replaces the previous web upload image
                // at the same path.
                mPhotoPath = GlobalEnv.E2 + "web_upload_image.jpg";
                // The upload helper is told the path so the captured file can be found once the
                // camera returns.
                if (mExtraObjects != null && mExtraObjects.uploadImageHelper != null)
                    mExtraObjects.uploadImageHelper.setPhotoPath(mPhotoPath);
                // A file:// output is refused at start (FileUriExposedException): the camera gets
                // the app's content Uri for the file, with the grants the avatar camera sets.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, KGPermission.getFileUri(mContext, new PathFile(mPhotoPath)));
                // Started from the fragment, so the result arrives at the fragment with request
                // code 2.
                mDelegateFragment.startActivityForResult(intent, CAMERA_FROM_WEB);
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Permission denial shows the same string resource that requestPermission was
                // given as its failure message.
                ToastUtil.showToastText(mContext, mContext.getString(R.string.kg_edit_information_select_camera_fail));
            }
        });
    }

    /**
     * 拍照的图片路径
     */
    private String mPhotoPath;

    public void openPhotoAlbum(final int type) {
        // Asks for the storage permissions listed in TakingUserImageUtil, showing a rationale
        // dialog built from the fragment's activity.
        KGPermission.with(mContext).runtime().permission(TakingUserImageUtil.storagePermissions)
                .rationale(new KGCommonRational.Builder(mDelegateFragment.getActivity())
                        .setTitleResId(StringRes.storagePermissionTitle).setContentResId(R.string.tt_message_for_requiring_storage_permission)
                        .setLocationResId(R.string.tt_message_for_dismissing_required_permission).build()
                ).onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // Once permission is granted, a single-choice image picker opens, with the
                        // type value passed on to start().
                        PickerFactory.forFragment(mDelegateFragment)
                                .createFromItems(ChooserItem.ofImage())
                                .withSingleChoice()
                                .start(type);
                    }
                }).onDenied(new Action<List<String>>() {
                    // Denial is silently ignored, and the page is not told.
                    @Override
                    public void onAction(List<String> data) {
                    }
                }).start();
    }

    @WebCallCmd(cmdCode = 1354)
    public String openSystemAppSelfStart(String json) {
        String jumpType = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            jumpType = jsonObject.optString("jumpType");

            String url = "";
            // "battery" and "boot" each report a click trace with their own label, then open the
            // matching system settings screen. Any other jumpType value, including a missing one,
            // does nothing.
            if ("battery".equals(jumpType)) {
                EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceKeys2.SYSTEM_APP_SETTING_CLICK)
                        .setSvar1("电池管理"));
                SystemAppHelper.openPowerManagerSettings(mContext);
            } else if ("boot".equals(jumpType)) {
                EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceKeys2.SYSTEM_APP_SETTING_CLICK)
                        .setSvar1("自启动设置"));
                SystemAppHelper.openAutoStartSettings(mContext);
            } else if ("feedback".equals(jumpType)) {
                String fo = jsonObject.optString("fo");
                // A missing ctype reads as 0, and a missing fo as an empty string, before both go
                // into the query.
                int ctype = jsonObject.optInt("ctype");
                url = String.format("https://h5.musicapp.example/page/v-81b6febf/feedback.html?fo=%s&ctype=%d", fo, ctype);
                EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceKeys2.SYSTEM_APP_SETTING_CLICK)
                        .setSvar1("点此反馈"));

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("fb_tester", "feedback url:" + url);
                }
                // The inner page is opened with a JSON object holding the built URL and a fixed
                // title.
                JSONObject jsonObjectUrl = new JSONObject();
                jsonObjectUrl.put("url", url);
                jsonObjectUrl.put("title", "帮助与反馈");
                mWebCallback.openUrlByInner(jsonObjectUrl.toString());
            }
        } catch (Exception e) {
            // Any failure, such as unparsable JSON, returns the same empty string as success, so
            // the page cannot tell the two apart.
            return "";
        }
        return "";
    }
}
