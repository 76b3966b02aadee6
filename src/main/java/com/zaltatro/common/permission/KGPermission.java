package com.zaltatro.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;

import com.zaltatro.common.permission.runtime.PermissionRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 运行时权限申请：KGPermission.with(context).runtime().permission(...).rationale(...).onGranted(...).onDenied(...).start()。
 * 已全部授予时直接回调 onGranted；否则先弹说明（设置了 rationale 时），再向系统申请，结果回调 onGranted 或 onDenied（被拒绝的权限）。
 * 系统申请经由挂在 FragmentActivity 上的无界面 Fragment 发出；拿不到 FragmentActivity 时按拒绝处理。
 */
public class KGPermission {

    private static final String TAG = "KGPermission";

    public static Options with(Context context) {
        return new Options(context);
    }

    public static Options with(Fragment fragment) {
        return new Options(fragment.getActivity() != null ? fragment.getActivity() : fragment.getContext());
    }

    /**
     * 权限全部已授予
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermissions(Context context, String[]... groups) {
        if (groups == null) {
            return true;
        }
        for (String[] group : groups) {
            if (!hasPermissions(context, group)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 有权限被拒绝且系统不再弹申请框（“不再询问”）：未授予且不需要再展示说明
     */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
        Activity activity = DeviceInfoUtils.getActivityFromContext(context);
        if (activity == null || deniedPermissions == null) {
            return false;
        }
        for (String permission : deniedPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasAlwaysDeniedPermission(Context context, String... deniedPermissions) {
        return deniedPermissions != null && hasAlwaysDeniedPermission(context, Arrays.asList(deniedPermissions));
    }

    /**
     * 供其他应用读取的文件 Uri（经本应用的 FileProvider）
     */
    public static Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static Uri getFileUri(Fragment fragment, File file) {
        return getFileUri(fragment.requireContext(), file);
    }

    /**
     * 有权限被永久拒绝后，提示用户去系统设置页开启
     */
    public static void showDeniedNotice(Context context) {
        try {
            new PermissionNoticeDialog(context)
                    .setPositiveTextAndListener(context.getString(android.R.string.ok), (dialog, which) -> {
                        dialog.dismiss();
                        new Setting(context).start();
                    })
                    .setNegativeTextAndListener(context.getString(android.R.string.cancel), (dialog, which) -> dialog.dismiss())
                    .show();
        } catch (Exception e) {
            DebugLog.logErrorPair(TAG, "notice failed: " + e);
        }
    }

    public static class Options {
        private final Context context;

        Options(Context context) {
            this.context = context;
        }

        public Runtime runtime() {
            return new Runtime(context);
        }

        /** The WRITE_SETTINGS special permission, granted on the system's settings page. */
        public WriteSettingRequest particular() {
            return new WriteSettingRequest(context);
        }
    }

    public static class Runtime {
        private final Context context;

        Runtime(Context context) {
            this.context = context;
        }

        public PermissionRequest permission(String... permissions) {
            return new PermissionRequest(context, permissions == null ? Collections.<String>emptyList() : Arrays.asList(permissions));
        }

        public PermissionRequest permission(String[]... groups) {
            List<String> all = new ArrayList<>();
            if (groups != null) {
                for (String[] group : groups) {
                    if (group != null) {
                        all.addAll(Arrays.asList(group));
                    }
                }
            }
            return new PermissionRequest(context, all);
        }

        /**
         * 打开本应用的系统设置页，让用户手动授予权限
         */
        public Setting setting() {
            return new Setting(context);
        }
    }

    public static class Setting {
        private final Context context;

        public Setting(Context context) {
            this.context = context;
        }

        public void start() {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                DebugLog.logErrorPair(TAG, "open setting failed: " + e);
            }
        }
    }

    /**
     * 发起系统权限申请并接收结果的无界面 Fragment，收到结果后移除自己
     */
    public static class RequestFragment extends Fragment {
        private PermissionRequest request;

        public void setRequest(PermissionRequest request) {
            this.request = request;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request != null) {
                requestPermissions(request.getDeniedArray(), 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            PermissionRequest r = request;
            request = null;
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (r != null) {
                r.dispatchResult();
            }
        }
    }

    /**
     * Request of the WRITE_SETTINGS special permission (with(..).particular()): already granted goes
     * straight to the granted action; otherwise the system's "modify system settings" page of this
     * app is opened from a headless fragment and, when the user comes back, the setting decides
     * between the granted and the denied action. Without a live FragmentActivity to start the page
     * from, the denied action runs.
     */
    public static class WriteSettingRequest {
        private static final int REQUEST_CODE = 0x57;

        private final Context context;
        private Action<Void> grantedAction;
        private Action<Void> deniedAction;

        WriteSettingRequest(Context context) {
            this.context = context;
        }

        /** Granted at install time before Android 6.0; from then on as the system setting says. */
        public static boolean canWrite(Context context) {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                return true;
            }
            return context != null && Settings.System.canWrite(context);
        }

        public WriteSettingRequest onGranted(Action<Void> action) {
            this.grantedAction = action;
            return this;
        }

        public WriteSettingRequest onDenied(Action<Void> action) {
            this.deniedAction = action;
            return this;
        }

        public void start() {
            if (canWrite(context)) {
                dispatchResult();
                return;
            }
            Activity activity = DeviceInfoUtils.getActivityFromContext(context);
            if (!(activity instanceof androidx.fragment.app.FragmentActivity) || activity.isFinishing()) {
                dispatchResult();
                return;
            }
            WriteSettingFragment fragment = new WriteSettingFragment();
            fragment.request = this;
            ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, "kg_write_setting_request").commitNowAllowingStateLoss();
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
            try {
                fragment.startActivityForResult(intent, REQUEST_CODE);
            } catch (Exception e) {
                DebugLog.logErrorPair(TAG, "open write settings failed: " + e);
                fragment.finish();
                dispatchResult();
            }
        }

        void dispatchResult() {
            if (canWrite(context)) {
                if (grantedAction != null) {
                    grantedAction.onAction(null);
                }
            } else if (deniedAction != null) {
                deniedAction.onAction(null);
            }
        }
    }

    /** Starts the write-settings page and hands the return back to its request, then removes itself. */
    public static class WriteSettingFragment extends Fragment {
        WriteSettingRequest request;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != WriteSettingRequest.REQUEST_CODE) {
                return;
            }
            WriteSettingRequest r = request;
            finish();
            if (r != null) {
                r.dispatchResult();
            }
        }

        void finish() {
            request = null;
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
