/*
 * Tracks which dialogs are on screen by mapping each dialog's content view to its DialogInfoBean
 * in a WeakHashMap, which drops an entry once its view is only weakly reachable. enqueueDialog
 * shows and records a dialog unless an equal bean or its content view is already recorded, in
 * which case the dialog is suspended. calculateRectIntersect copies the map and, inside a task
 * given to TaskExecutor, collects other recorded dialogs in the same activity whose visible area
 * overlaps the current rect. It reports them, with the current bean, to the listener. Dismiss and
 * unregister remove the entry for the dialog's content view.
 */
package com.zaltatro.framework.unifydialog;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.widget.ViewUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public class DialogRegistry implements IRegistryInterface {
    /**
     * Created lazily by getInstance and reset by clearInstance.
     */
    private static DialogRegistry instance;

    private final Map<View, DialogInfoBean> viewBeans = new WeakHashMap<>();
    private OnDialogViewIntersectListener listener;
    /**
     * Set by showDialog, together with currentRect, each time a dialog is actually shown.
     */
    private DialogInfoBean currentBean;
    Rect currentRect;

    /**
     * Returns true when an equal bean is recorded under any view or the content view already has a
     * bean. Otherwise it records the pair as a side effect and returns false, and showDialog later
     * puts the same pair again through registerDialog.
     */
    private boolean isAlreadyShowing(DialogInfoBean infoBean, IUnifyDialogInterface dialog) {
        if (viewBeans.containsValue(infoBean)) {
            return true;
        }
        final View contentView = dialog.getContentView();
        DialogInfoBean oldBean = viewBeans.get(contentView);
        if (oldBean == null) {
            viewBeans.put(contentView, infoBean);
        } else {
            // 已经展示
            return true;
        }
        return false;
    }

    /**
     * Remembers the bean and its rect as current, asks the dialog to show itself, then records it.
     * The 0 it returns marks a shown dialog to the caller of enqueueDialog.
     */
    private int showDialog(DialogInfoBean infoBean, IUnifyDialogInterface dialog) {
        this.currentBean = infoBean;
        currentRect = infoBean.contentViewRect;
        dialog.handleReallyShow();

        registerDialog(infoBean, dialog);
        return 0;
    }

    public static DialogRegistry getInstance() {
        if (instance == null) {
            instance = new DialogRegistry();
        }
        return instance;
    }

    /**
     * Empties the old instance's map as well as dropping it, so a reference held elsewhere keeps
     * no entries; the next getInstance builds a new registry.
     */
    public static void clearInstance() {
        if (instance == null) return;
        instance.viewBeans.clear();
        instance = null;
    }

    /**
     * put replaces any bean already stored for the same content view; the return value is always
     * -1.
     */
    public int registerDialog(DialogInfoBean infoBean, IUnifyDialogInterface dialog) {
        final View contentView = dialog.getContentView();
        viewBeans.put(contentView, infoBean);
        return -1;
    }

    public int enqueueDialog(DialogInfoBean infoBean, IUnifyDialogInterface dialog) {
        // showing holds the negated check: true means neither the bean nor the view was recorded,
        // so the dialog is shown and 0 is returned. Otherwise the dialog is suspended and 1 is
        // returned.
        boolean showing =!isAlreadyShowing(infoBean, dialog);
        if (showing) {
            return showDialog(infoBean, dialog);
        } else {
            dialog.handleSuspend();
            return 1;
        }
    }

    /**
     * Returns early for a null bean or one that opted out of rect checks. The map is copied on the
     * calling thread, so the task iterates a snapshot rather than the live map that enqueue and
     * dismiss change.
     */
    public void calculateRectIntersect(final DialogInfoBean currentBean, final View anchorView) {
        if (currentBean == null || !currentBean.isNeedCheckViewRect()) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebug("DialogRegistry: calculatorRectIntersect isNeedCheckViewRect currentDialogInfoBean return," + currentBean);
            }
            return;
        }
        final Map<View, DialogInfoBean> snapshot = new WeakHashMap<>(viewBeans);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // anchorView only supplies the activity; dialogs whose content views belong to
                // another activity are skipped below.
                if (anchorView == null) return;
                Activity myActivity = ViewUtils.getActivity(anchorView.getContext());
                if (myActivity == null) return;
                ArrayList<DialogInfoBean> intersects = new ArrayList<>();
                for (Map.Entry<View, DialogInfoBean> entry : snapshot.entrySet()) {
                    DialogInfoBean value = entry.getValue();
                    View key = entry.getKey();
                    // Skips cleared weak keys, beans without a rect, and the current bean itself,
                    // compared by reference.
                    if (key == null || value == null || value.contentViewRect == null) continue;
                    if (value == currentBean) {
                        continue;
                    }
                    if (myActivity != ViewUtils.getActivity(key.getContext())) {
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebug("DialogRegistry: calculatorRectIntersect different activity return," + value);
                        }
                        continue;
                    }
                    if (!value.isNeedCheckViewRect()) {
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebug("DialogRegistry: calculatorRectIntersect isNeedCheckViewRect dialogInfoBean return," + value);
                        }
                        continue;
                    }
                    // getGlobalVisibleRect fills otherRect with the view's visible screen area,
                    // and intersect shrinks it to the overlap with the current rect. Example:
                    // (0,0,100,100) against (50,50,150,150) leaves (50,50,100,100), which then
                    // replaces the candidate's rect.
                    Rect otherRect = new Rect();
                    key.getGlobalVisibleRect(otherRect);
                    if (otherRect.intersect(currentBean.contentViewRect)) {
                        value.setContentViewRect(otherRect);
                        intersects.add(value);
                    }
                }
                // With no overlap nothing is reported. Otherwise the current bean is appended
                // unless an equal bean is already listed, so the listener sees every party to the
                // overlap.
                if (intersects.size() > 0) {
                    if (!intersects.contains(currentBean)) {
                        intersects.add(currentBean);
                    }
                    DialogRegistry.getInstance().notifyViewIntersect(intersects);
                }
            }
        });
    }

    /**
     * 回调 UI重叠
     */
    protected void notifyViewIntersect(ArrayList<DialogInfoBean> intersects) {
        DebugLog.logDebugPair("DialogRegistry", "callOnDialogViewIntersect " + intersects);
        // With no listener set, the overlap is only logged.
        if (listener != null) {
            listener.onDialogViewIntersect(intersects);
        }
    }

    public void notifyDialogViewChanged(IUnifyDialogInterface dialog, boolean visible) {
        if (listener != null) {
            listener.onDialogVisibilityChanged(dialog, visible);
        }
    }

    /**
     * 回调 队列忙碌
     */
    public void notifyEnqueueConflict(ArrayList<DialogInfoBean> busyList, int count) {
        // Only logs and forwards; the registry's map is not changed here.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("DialogRegistry", "callOnDialogEnqueueConflict " + busyList);
        }
        if (listener != null) {
            listener.onDialogEnqueueConflict(busyList, count);
        }
    }

    /**
     * 检测弹窗是否已登记，若是则移除登记
     *
     * @param infoBean 要弹窗的描述
     * @param dialog   要弹出的DialogView的标志接口，{@link IUnifyDialogInterface}
     */
    public boolean dismissIfShowing(DialogInfoBean infoBean, IUnifyDialogInterface dialog) {
        // The match uses bean equality, but removal uses this dialog's content view. Unlike
        // dismissDialog, handleDismiss is not called.
        if (viewBeans.containsValue(infoBean)) {
            unregisterDialog(infoBean, dialog);
            return true;
        }
        return false;
    }

    public int dismissDialog(DialogInfoBean infoBean, IUnifyDialogInterface dialog) {
        // Unregisters before calling handleDismiss; always returns 0.
        unregisterDialog(infoBean, dialog);
        dialog.handleDismiss();
        return 0;
    }

    public int unregisterDialog(DialogInfoBean infoBean, IUnifyDialogInterface dialog) {
        // The lookup uses the content view only; the bean argument plays no part. Returns -1, as
        // registerDialog does.
        viewBeans.remove(dialog.getContentView());
        return -1;
    }

    public interface OnDialogViewIntersectListener {
        /**
         * @param intersects 存在重叠的弹窗列表
         */
        void onDialogViewIntersect(ArrayList<DialogInfoBean> intersects);

        /**
         * @param intersects 存在重叠的弹窗列表
         * @param count      弹窗队列的循环次数
         */
        void onDialogEnqueueConflict(ArrayList<DialogInfoBean> intersects, int count);

        /**
         * @param dialog  弹窗
         * @param visible 弹窗View的状态
         */
        void onDialogVisibilityChanged(IUnifyDialogInterface dialog, boolean visible);
    }
}
