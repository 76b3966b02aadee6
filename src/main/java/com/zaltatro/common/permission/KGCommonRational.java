/*
 * A Rationale built only through its Builder, which copies every setting into final fields.
 * showRationale first checks PermissionTraceOp when a business code is set, then shows a
 * PermissionRationalDialog whose handlers settle the RequestExecutor. Confirming calls execute,
 * while cancelling, tapping outside or being blocked call cancel, and only the cancel button
 * records a denial time. Each optional listener runs before the executor is settled, except the
 * show listener, which runs after show().
 */
package com.zaltatro.common.permission;

import android.content.Context;

import java.util.List;

/**
 * 申请权限前的说明弹窗（PermissionRationalDialog）：确定后发起系统申请，取消、点外部、展示各有回调。
 * 设置了业务码时，用户在 PermissionTraceOp 的间隔内拒绝过说明弹窗则不再弹出，改为执行 setBusinessCodeAndCallback 的回调。
 */
public class KGCommonRational implements Rationale<List<String>> {

    /**
     * Argument-free callback used for the blocked, cancel, outside-tap and show events.
     */
    public interface OnPermissionListener {
        void callback();
    }

    private final Context context;
    private final int titleResId;
    private final int contentResId;
    private final int locationResId;
    private final boolean skipDeniedCache;
    private final String businessCode;
    private final OnPermissionListener blockedListener;
    private final OnPermissionListener cancelListener;
    private final OnPermissionListener dismissListener;
    private final OnPermissionListener showListener;

    private KGCommonRational(Builder builder) {
        this.context = builder.context;
        this.titleResId = builder.titleResId;
        this.contentResId = builder.contentResId;
        this.locationResId = builder.locationResId;
        this.skipDeniedCache = builder.skipDeniedCache;
        this.businessCode = builder.businessCode;
        this.blockedListener = builder.blockedListener;
        this.cancelListener = builder.cancelListener;
        this.dismissListener = builder.dismissListener;
        this.showListener = builder.showListener;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    /**
     * Resource id 0 means unset and gives an empty string instead of a resource lookup.
     */
    private String getText(Context context, int resId) {
        return resId == 0 ? "" : context.getString(resId);
    }

    @Override
    public void showRationale(Context context, List<String> deniedPermissions, final RequestExecutor executor) {
        if (businessCode != null) {
            // The trace key joins the business code with only the first denied permission; with an
            // empty list the bare business code is checked.
            String key = deniedPermissions.isEmpty() ? businessCode : PermissionTraceOp.getKey(businessCode, deniedPermissions.get(0));
            if (!PermissionTraceOp.canShowRationaleDialog(skipDeniedCache, key)) {
                if (blockedListener != null) {
                    blockedListener.callback();
                }
                // No dialog appears here, so the executor is cancelled to settle the pending
                // request.
                executor.cancel();
                return;
            }
        }
        // The builder's context hosts the dialog when given; the texts are still resolved from the
        // context passed to this method.
        final Context dialogContext = this.context != null ? this.context : context;
        // A location id of 0 picks the two-text dialog; any other id adds the third text.
        final PermissionRationalDialog dialog = locationResId == 0
                ? new PermissionRationalDialog(dialogContext, getText(context, titleResId), getText(context, contentResId))
                : new PermissionRationalDialog(dialogContext, getText(context, titleResId), getText(context, contentResId), getText(context, locationResId));
        // Same key as the check above, except that it is null when there is no business code or no
        // denied permission.
        final String deniedKey = businessCode == null || deniedPermissions.isEmpty() ? null
                : PermissionTraceOp.getKey(businessCode, deniedPermissions.get(0));
        // Confirm dismisses the dialog, then lets the executor go on to the system request.
        dialog.setOnClickListener((d, which) -> {
            dialog.dismiss();
            executor.execute();
        });
        dialog.setOnCancelListener(d -> {
            dialog.dismiss();
            // Recording the denial time here is what lets the check above block later requests for
            // this key.
            PermissionTraceOp.setRationaleDialogDeniedTime(deniedKey);
            if (cancelListener != null) {
                cancelListener.callback();
            }
            executor.cancel();
        });
        // An outside tap cancels the request but, unlike the cancel button, stores no denial time.
        dialog.setOnOutsideClickListener(d -> {
            dialog.dismiss();
            if (dismissListener != null) {
                dismissListener.callback();
            }
            executor.cancel();
        });
        dialog.show();
        // Runs only after show() has returned.
        if (showListener != null) {
            showListener.callback();
        }
    }

    /**
     * Unset resource ids stay 0 and unset listeners stay null; without setBusinessCodeAndCallback,
     * businessCode stays null and showRationale skips the trace check.
     */
    public static class Builder {
        private final Context context;
        private int titleResId;
        private int contentResId;
        private int locationResId;
        private boolean skipDeniedCache;
        private String businessCode;
        private OnPermissionListener blockedListener;
        private OnPermissionListener cancelListener;
        private OnPermissionListener dismissListener;
        private OnPermissionListener showListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitleResId(int titleResId) {
            this.titleResId = titleResId;
            return this;
        }

        public Builder setContentResId(int contentResId) {
            this.contentResId = contentResId;
            return this;
        }

        public Builder setLocationResId(int locationResId) {
            this.locationResId = locationResId;
            return this;
        }

        /**
         * businessCode 标识这次申请；在拒绝间隔内再次申请时不弹说明框，改为执行 blockedListener。
         * skipDeniedCache 为 true 时忽略拒绝间隔。
         */
        public Builder setBusinessCodeAndCallback(boolean skipDeniedCache, String businessCode, OnPermissionListener blockedListener) {
            this.skipDeniedCache = skipDeniedCache;
            this.businessCode = businessCode;
            this.blockedListener = blockedListener;
            return this;
        }

        /**
         * 说明弹窗点了取消
         */
        public Builder setCancelRequestListener(OnPermissionListener listener) {
            this.cancelListener = listener;
            return this;
        }

        /**
         * 说明弹窗因点外部而关闭
         */
        public Builder setDismissRequestListener(OnPermissionListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setOnRationalDialogShowListener(OnPermissionListener listener) {
            this.showListener = listener;
            return this;
        }

        /**
         * Each call copies the builder's current values into a new, independent instance.
         */
        public KGCommonRational build() {
            return new KGCommonRational(this);
        }
    }
}
