/*
 * Shows a VirtualModelView over a fragment's root layout. showModel stores the source, id and drag
 * callback, starts loading in VirtualModelManager and asks the manager to map the id to a model.
 * The result callback builds a movable layout holding the view, adds it to the root and shows it
 * through a VirtualModelPopup. The later methods refresh the name text, slide the drawer or remove
 * the layout, and resetShownState clears the views so the next showModel builds them again. The
 * view, controller and layout fields stay null until that callback has built them.
 */
package com.zaltatro.android.common.delegate;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.stats.EasyTraceReporter;

import com.zaltatro.android.app.virtualmodel.VirtualModel;
import com.zaltatro.android.app.virtualmodel.VirtualModelManager;
import com.zaltatro.android.app.virtualmodel.VirtualModelPopup;
import com.zaltatro.android.app.virtualmodel.VirtualModelView;
import com.zaltatro.android.app.widget.VirtualModelMovableLayout;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.framework.statistics.easytrace.task.ChannelTask;

import java.lang.ref.WeakReference;

/**
 * 虚拟形象
 */
public class VirtualModelDelegate extends BaseDelegate {
    private OnCreateVirtualModelViewListener createListener;
    private VirtualModelPopup controller = null;
    private VirtualModelView virtualModelView = null;
    private VirtualModelMovableLayout movableLayout = null;
    private VirtualModelMovableLayout.DisallowInterceptCallback disallowCallback = null;
    /**
     * -1 means no model has been requested yet; applyModelName skips any id of 0 or less.
     */
    private long modelId = -1;
    /**
     * Starts empty and is replaced by the fo passed to showModel before any view is built.
     */
    private String sourceFo;


    public VirtualModelDelegate(DelegateFragment frag) {
        super(frag);
        sourceFo = "";
    }


    private void initModelView(ViewGroup parent, ViewGroup.LayoutParams layoutParams, VirtualModel model) {
        // The view and the popup controller get the same source value. Inside the movable layout
        // the view is full width and sits at the bottom right.
        virtualModelView = new VirtualModelView(getContext4());
        virtualModelView.setFo(sourceFo);
        controller = new VirtualModelPopup(virtualModelView, model, sourceFo);

        movableLayout = new VirtualModelMovableLayout(getContext4());
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        movableLayout.addView(virtualModelView, flp);
        movableLayout.setModelView(virtualModelView);
        // The movable layout goes on top of the parent's existing children, with the params the
        // callback prepared.
        parent.addView(movableLayout, layoutParams);

        // The listener hears of the view only after it is in the hierarchy.
        notifyViewCreated(virtualModelView);
    }

    public void showModel(long modelId, VirtualModelMovableLayout.DisallowInterceptCallback callback,
                          ViewGroup.MarginLayoutParams margin, String fo) {
        // A visible view means a model is already shown, so the call is ignored. A view that
        // exists but is hidden passes this check: the fields are overwritten and a request is
        // still made, but the callback stops at its null check on virtualModelView.
        if (ViewUtils.isVisible(virtualModelView)) {
            return;
        }

        this.sourceFo = fo;
        this.modelId = modelId;
        this.disallowCallback = callback;

        VirtualModelManager.getInstance().startLoading();

        // The callback reaches the delegate only through this weak reference and drops the result
        // if the delegate is gone.
        WeakReference<VirtualModelDelegate> ref = new WeakReference<>(this);
        VirtualModelManager.getInstance().requestMapping(modelId, new VirtualModelManager.MappingResult() {
            @Override
            public void onResult(VirtualModel model) {
                if (model == null) {
                    return;
                }

                VirtualModelDelegate delegate = ref.get();

                // 不再显示
                if (delegate == null) {
                    return;
                }
                // A view built by an earlier result blocks a second build, so only the first
                // mapping result is shown.
                if (delegate.virtualModelView != null) {
                    return;
                }

                if (delegate.fragment == null) {
                    return;
                }

                View root = delegate.fragment.getView();
                if (root == null) {
                    return;
                }

                if (root instanceof FrameLayout) {
                    // The caller's margins are copied into params of the root's own layout type,
                    // and then width and height are forced to fill the parent. Only the margins
                    // are kept from the argument.
                    FrameLayout.LayoutParams margins = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) margin);
                    margins.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    margins.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    delegate.initModelView((ViewGroup) root, margins, model);

                } else if (root instanceof RelativeLayout) {
                    RelativeLayout.LayoutParams margins = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) margin);
                    margins.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    margins.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    delegate.initModelView((ViewGroup) root, margins, model);

                }

                if (delegate.disallowCallback != null) {
                    delegate.movableLayout.setDisallowInterceptCallback(delegate.disallowCallback);
                }

                // 显示
                delegate.controller.show();

                // Reports a ChannelTask for EasyTraceEvent.PI with the source and the model id as
                // text; for example, id 12 is sent as "12".
                EasyTraceReporter.reportDefault(new ChannelTask(EasyTraceEvent.PI)
                        .setFo(fo).setSvar1(modelId + ""));
            }
        });
    }

    public void applyModelName() {
        // Needs a positive id and a built view. A null or empty name from the manager leaves the
        // current text unchanged.
        if (modelId <= 0 || virtualModelView == null) {
            return;
        }

        String name = VirtualModelManager.getInstance().getEntityText(modelId);
        if (!TextUtils.isEmpty(name)) {
            virtualModelView.showText(name);
        }
    }

    public void onStop() {

    }

    protected void notifyViewCreated(VirtualModelView view) {
        if (createListener != null) {
            createListener.onViewCreated(view);
        }
    }

    public void removeLayout() {
        View targetView = movableLayout;
        if (targetView == null) {
            return;
        }

        // The layout is removed from whichever ViewGroup holds it, and its intercept callback is
        // cleared. The field keeps its value; resetShownState is what nulls it.
        ViewParent parent = targetView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(movableLayout);
        }

        if (movableLayout != null) {
            movableLayout.setDisallowInterceptCallback(null);
        }
    }

    /**
     * Forgets the model shown so far: its layout leaves the page and the views are dropped, so the
     * next showModel builds and shows it again (AbsKTVCenterFragment resets it with its own shown flag).
     */
    public void resetShownState() {
        removeLayout();
        virtualModelView = null;
        controller = null;
        movableLayout = null;
    }

    public void slideInDrawer() {
        // Both slide methods do nothing until the model view and its drawer controller exist.
        if (virtualModelView != null && virtualModelView.getDrawerController() != null) {
            virtualModelView.getDrawerController().slide(400);
        }
    }

    public void refresh() {
        applyModelName();
    }

    public void slideOutDrawer() {
        if (virtualModelView != null && virtualModelView.getDrawerController() != null) {
            virtualModelView.getDrawerController().slide(0);
        }
    }

    /**
     * The listener must be set before a showModel result builds the view, or it misses
     * onViewCreated for that view.
     */
    public void setCreateListener(OnCreateVirtualModelViewListener listener) {
        this.createListener = listener;
    }

    public interface OnCreateVirtualModelViewListener {
        void onViewCreated(VirtualModelView view);
    }
}
