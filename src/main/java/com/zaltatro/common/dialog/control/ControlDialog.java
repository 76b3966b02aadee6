package com.zaltatro.common.dialog.control;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.framework.unifydialog.DialogInfoBean;

import app.dialog.stats.DialogStatReporter;
import dialog.stats.ClickTracker;
import ui.gray.GrayscaleDialog;

/**
 * A dialog under the app's dialog control: shown through DialogRegulator's queue so that it
 * does not cover a dialog of higher authority (DialogAuthorityAnnotation, 100 without one). A call
 * to show() that does not come from the queue is sent to the queue first, unless the subclass
 * answers false to needCheckShowFromQueue. Its DialogInfoBean gets the show and click reports.
 */
public class ControlDialog extends GrayscaleDialog implements DocileInterface {

    /** The authority of a dialog class that has no DialogAuthorityAnnotation. */
    public static final float DEFAULT_AUTHORITY = 100.0f;
    /** The width a dialog keeps at most on a wide (pad) screen, in dp, when matchPadEnable. */
    private static final int PAD_MAX_WIDTH_DP = 600;

    /** Widths (px) of shown dialogs by their tag, as their owners record them. */
    private static final java.util.Map<String, Integer> DIALOG_WIDTHS = new java.util.concurrent.ConcurrentHashMap<>();

    /** The recorded width of the dialog with this tag; 0 when none is known (callers then pick their own). */
    public static int getDialogWidth(String tag) {
        Integer width = tag == null ? null : DIALOG_WIDTHS.get(tag);
        return width == null ? 0 : width;
    }

    /**
     * Whether the dialog with this tag is kept out of the foldable-screen widening (its owners then
     * keep their own widths instead of MATCH_PARENT). No tag is listed anywhere in the app, so none is.
     */
    public static boolean isInBlackList(String tag) {
        return false;
    }

    public static void setDialogWidth(String tag, int width) {
        if (tag != null) {
            DIALOG_WIDTHS.put(tag, width);
        }
    }

    /**
     * Rounds the top corners of a bottom dialog's visible panel (its content clipped to a rounded
     * outline, radius from radio_dialog_radius, the dialogs' corner dimension). tag is the dialog's
     * popup id, as getDialogWidth takes it. A null view is skipped.
     */
    public static void setCornerRadius(View view, String tag) {
        if (view == null) {
            return;
        }
        final float radius = view.getResources().getDimension(com.zaltatro.common.R.dimen.radio_dialog_radius);
        view.setOutlineProvider(new android.view.ViewOutlineProvider() {
            @Override
            public void getOutline(View v, android.graphics.Outline outline) {
                // The rect runs one radius below the view, so only the top corners are rounded.
                outline.setRoundRect(0, 0, v.getWidth(), (int) (v.getHeight() + radius), radius);
            }
        });
        view.setClipToOutline(true);
    }

    private final DialogRegulator.DocileMember docileMember = new DialogRegulator.DocileMember(this);
    protected Context mContext;
    public DialogInfoBean mDialogInfoBean;
    private View contentView;

    public ControlDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public ControlDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public ControlDialog(@NonNull Context context, @Nullable DialogInfoBean dialogInfoBean) {
        this(context);
        this.mDialogInfoBean = dialogInfoBean;
    }

    public ControlDialog(@NonNull Context context, int themeResId, @Nullable DialogInfoBean dialogInfoBean) {
        this(context, themeResId);
        this.mDialogInfoBean = dialogInfoBean;
    }

    /** Queues the dialog with the authority of its class. */
    public void askShow() {
        DialogAuthorityAnnotation annotation = getClass().getAnnotation(DialogAuthorityAnnotation.class);
        docileMember.requestDisplay(annotation == null ? DEFAULT_AUTHORITY : annotation.authority());
    }

    /** Queues the dialog with the given authority instead of its class's. */
    public void askShow(float authority) {
        docileMember.requestDisplay(authority);
    }

    /** Same queued show; a dialog showing at the time blocks this one until it is gone. */
    public void askShowWillBeBlock() {
        askShow();
    }

    /** Sets the dialog's statistics bean (show and click reports) before it is shown. */
    public void setDialogInfoBean(@Nullable DialogInfoBean dialogInfoBean) {
        this.mDialogInfoBean = dialogInfoBean;
    }

    /** A show() that the queue did not start goes to the queue first; false shows at once. */
    public boolean needCheckShowFromQueue() {
        return true;
    }

    /** On a pad-sized screen the dialog keeps a phone-like width. */
    public boolean matchPadEnable() {
        return false;
    }

    @Override
    public void show() {
        if (needCheckShowFromQueue() && !docileMember.isDisplaying()) {
            askShow();
            return;
        }
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            notifyStop();
            return;
        }
        super.show();
        if (matchPadEnable()) {
            limitWidthOnPad();
        }
        onReallyShow();
        DialogStatReporter.reportShow(this);
        ClickTracker.reportClick(mDialogInfoBean);
    }

    /** The dialog is on screen now (shown past the queue); subclasses refresh what they show. */
    public void onReallyShow() {
    }

    /**
     * Called by DialogManager on the showing dialogs when the configuration changed (e.g. a
     * rotation): applies the pad width limit again. Subclasses reconfigure their window too.
     */
    public void onConfigurationChanged() {
        matchPad();
    }

    /** Applies the pad width limit again, e.g. after the window was set up anew. */
    public void matchPad() {
        if (matchPadEnable()) {
            limitWidthOnPad();
        }
    }

    private void limitWidthOnPad() {
        Window window = getWindow();
        Configuration config = getContext().getResources().getConfiguration();
        if (window == null || config.smallestScreenWidthDp < PAD_MAX_WIDTH_DP) {
            return;
        }
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int maxWidth = Math.round(PAD_MAX_WIDTH_DP * metrics.density);
        window.setLayout(Math.min(maxWidth, metrics.widthPixels), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        notifyStop();
        DialogStatReporter.reportDismiss(this);
    }

    /** Withdraws this dialog while it is still queued and not shown: true when it was taken out of the queue. */
    public boolean cancelShow() {
        return docileMember.removeSelf();
    }

    /** Drops every dialog queued behind this one (the queue member's trimAfter). */
    public void clearBehinds() {
        docileMember.trimAfter();
    }

    /** Tells the queue this dialog is done, so the next one may show. */
    public void notifyStop() {
        docileMember.stop();
    }

    /** Reports an action on the dialog for its info bean (1 positive button, 2 negative, ...). */
    public void sendStatistic(int action) {
        new ClickTracker().reportAction(action, mDialogInfoBean);
    }

    @Override
    public DialogRegulator.DocileMember getDocileMember() {
        return docileMember;
    }

    /** The queue held this dialog back; nothing is shown. */
    @Override
    public void onBlocked() {
        DialogStatReporter.reportCancel(this);
    }

    @Override
    public Context getDialogContext() {
        return mContext;
    }

    @Override
    public DialogInfoBean getDialogInfoBean() {
        return mDialogInfoBean;
    }

    /** The dialog's root view group: its content view when that is one, else null. */
    public ViewGroup getRootLayout() {
        View view = getContentView();
        return view instanceof ViewGroup ? (ViewGroup) view : null;
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        contentView = view;
    }

    @Override
    public void setContentView(@NonNull View view, @Nullable ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        contentView = view;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        Window window = getWindow();
        View content = window == null ? null : window.findViewById(android.R.id.content);
        contentView = content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0
                ? ((ViewGroup) content).getChildAt(0) : content;
    }
}
