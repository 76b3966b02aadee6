package com.zaltatro.common.permission.runtime;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.GrantAction;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.Rationale;
import com.zaltatro.common.permission.RequestExecutor;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 一次运行时权限申请：已全部授予时直接回调 onGranted；否则先经 rationale 说明（设置了时），再向系统申请，
 * 结果回调 onGranted（全部授予）或 onDenied（被拒绝的权限）。
 */
public class PermissionRequest {
    private final Context context;
    private final List<String> permissions;
    private Rationale<List<String>> rationale;
    private Action<List<String>> grantedAction;
    private GrantAction<List<String>> grantedTokenAction;
    private Action<List<String>> deniedAction;
    private Runnable requestListener;
    private int deniedNoticeType;

    public PermissionRequest(Context context, List<String> permissions) {
        this.context = context;
        this.permissions = new ArrayList<>(permissions);
    }

    public PermissionRequest rationale(Rationale<List<String>> rationale) {
        this.rationale = rationale;
        return this;
    }

    public PermissionRequest onGranted(Action<List<String>> action) {
        this.grantedAction = action;
        return this;
    }

    public PermissionRequest onGranted(GrantAction<List<String>> action) {
        this.grantedTokenAction = action;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> action) {
        this.deniedAction = action;
        return this;
    }

    /**
     * 0：拒绝后不提示；非 0：有权限被永久拒绝时提示去系统设置页开启
     */
    public PermissionRequest rationaleDeniedNoticeType(int type) {
        this.deniedNoticeType = type;
        return this;
    }

    /**
     * 真正向系统发起申请时执行
     */
    public PermissionRequest onRequest(Runnable runnable) {
        this.requestListener = runnable;
        return this;
    }

    public void start() {
        List<String> denied = getDenied();
        if (denied.isEmpty()) {
            dispatchGranted();
            return;
        }
        if (rationale != null) {
            rationale.showRationale(context, denied, new RequestExecutor() {
                @Override
                public void execute() {
                    requestFromSystem();
                }

                @Override
                public void cancel() {
                }
            });
        } else {
            requestFromSystem();
        }
    }

    private List<String> getDenied() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!KGPermission.hasPermissions(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private void requestFromSystem() {
        Activity activity = DeviceInfoUtils.getActivityFromContext(context);
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            dispatchResult();
            return;
        }
        if (requestListener != null) {
            requestListener.run();
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        KGPermission.RequestFragment fragment = new KGPermission.RequestFragment();
        fragment.setRequest(this);
        manager.beginTransaction().add(fragment, "kg_permission_request").commitAllowingStateLoss();
    }

    /** The permissions still denied, which the headless fragment asks the system for once it is added. */
    public String[] getDeniedArray() {
        return getDenied().toArray(new String[0]);
    }

    public void dispatchResult() {
        List<String> denied = getDenied();
        if (denied.isEmpty()) {
            dispatchGranted();
            return;
        }
        if (deniedNoticeType != 0 && KGPermission.hasAlwaysDeniedPermission(context, denied)) {
            KGPermission.showDeniedNotice(context);
        }
        if (deniedAction != null) {
            deniedAction.onAction(denied);
        }
    }

    private void dispatchGranted() {
        List<String> granted = Collections.unmodifiableList(permissions);
        if (grantedAction != null) {
            grantedAction.onAction(granted);
        }
        if (grantedTokenAction != null) {
            grantedTokenAction.onTokenAction(rationale instanceof KGCommonRational ? ((KGCommonRational) rationale).getBusinessCode() : null, granted);
        }
    }
}
