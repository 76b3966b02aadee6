/*
 * Holds dialog option flags, listener references and shared label pairs for a resume-style dialog.
 * The constructor forwards its arguments to initView. Each setter first offers its call to
 * SwordProxy when SwordSwitches.switches5 is set, and stores the value only when the proxy does
 * not report isSupported.
 */
package com.zaltatro.common.base;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Pair;
import android.view.View;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ResumeDialogHelper {

    /**
     * Public, mutable static pairs shared by all instances; in each pair the first and second
     * texts are the same string.
     */
    public static Pair<String, String> resumePlayLabels = new Pair<>("继续播放", "继续播放");
    public static Pair<String, String> resumeDownloadLabels = new Pair<>("继续下载", "继续下载");
    public static Pair<String, String> resumeUploadLabels = new Pair<>("继续上传", "继续上传");

    /**
     * Package-private option flags, so code in the same package can set them directly; all start
     * false.
     */
    boolean autoDismiss = false;
    boolean showProgress = false;
    boolean checkable = false;
    boolean checked = false;
    boolean cancelOnTouchOutside = false;
    boolean hideCancel = false;
    boolean hideConfirm = false;
    boolean fullScreen = false;

    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Package-private, unlike the other listeners, so the same package can read it without a
     * getter.
     */
    NewDialogFlowDialog.OnDialogClickListener dialogClickListener;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;

    /**
     * Boxed Booleans that start null, which lets "not set yet" be told apart from false.
     */
    private Boolean dialogVisible = null;
    private Boolean keepOpen = null;

    /**
     * The IntRange bound starts at Integer.MIN_VALUE, so any int is allowed for timeoutSecs,
     * negatives included.
     */
    public ResumeDialogHelper(Context context, Pair<String, String> msg,
                              boolean autoDismiss, @IntRange(from = Integer.MIN_VALUE) int timeoutSecs,
                              boolean global) {
        initView(context, msg, autoDismiss, timeoutSecs, global);
    }

    private void initView(Context context, final Pair<String, String> msg,
                          final boolean autoDismiss, @IntRange(from = Integer.MIN_VALUE) final int timeoutSecs,
                          final boolean global) {

        // The proxy receives all five arguments plus this instance.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy5Arg(context, msg, Boolean.valueOf(autoDismiss), Integer.valueOf(timeoutSecs), Boolean.valueOf(global), this, 423196012738604L);
            if (swordProxyResult.isSupported)
                return;
        }


    }

    /**
     * A later call replaces the stored listener, and null is stored as given.
     */
    public void setRightClickListener(View.OnClickListener rightClickListener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(rightClickListener, this, 423230372477484L).isSupported) {
            return;
        }

        this.rightClickListener = rightClickListener;
    }

    /**
     * Like the other setters, the value is not stored when the proxy reports isSupported.
     */
    public void setDialogClickListener(NewDialogFlowDialog.OnDialogClickListener dialogClickListener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(dialogClickListener, this, 423247552347176L).isSupported) {
            return;
        }

        this.dialogClickListener = dialogClickListener;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(dismissListener, this, 423217487575593L).isSupported) {
            return;
        }

        this.dismissListener = dismissListener;
    }

    public void setLeftClickListener(View.OnClickListener leftClickListener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(leftClickListener, this, 423226077510187L).isSupported) {
            return;
        }

        this.leftClickListener = leftClickListener;
    }

    public void setShowProgress(final boolean showProgress) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Boolean.valueOf(showProgress), this, 423200307705901L).isSupported) {
            return;
        }

    }

    public void release() {

    }
}
