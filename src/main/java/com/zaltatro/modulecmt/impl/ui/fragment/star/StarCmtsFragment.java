/*
 * Hosts a comment page by handing the shadow-fragment base two controllers, one for input and one
 * for the list, which share this fragment's CommentManager and event bus. Each string it exposes
 * is read from the argument Bundle and falls back to an empty string when the arguments or the key
 * are missing. The manager is given its signature once the view exists and is released in
 * onDestroy. Login-gated work is sent through CmtHelper and ends in a serialized login action
 * taken from the arguments.
 */
package com.zaltatro.modulecmt.impl.ui.fragment.star;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import helper.CmtHelper;
import app.event2.EventBus2;
import app.res2.LayoutRes2;
import app.res2.StringRes2;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.cmt.api.sub.ILoginAction;
import com.zaltatro.modulecmt.impl.ui.shadowfragment.IShadowFragment;
import com.zaltatro.modulecmt.impl.ui.shadowfragment.ShadowFragment;
import com.zaltatro.modulecmt.impl.ui.utils.UIDependable;

import app.comment.CommentManager;


import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

public class StarCmtsFragment extends ShadowFragment implements UIDependable {

    /**
     * The one CommentManager shared by both controllers built in createFragments; its signature
     * comes from getTargetId in onViewCreated.
     */
    private final CommentManager cmtPresenter = new CommentManager();
    /**
     * Passed unchanged to the list controller.
     */
    private EdgeUIUpdater edgeUIUpdater;

    public StarCmtsFragment(EdgeUIUpdater edgeUIUpdater) {
        this.edgeUIUpdater = edgeUIUpdater;
    }

    private Action0 destroyCallback;

    /**
     * Performs the ILoginAction stored under "loginAction" only if the arguments exist, the action
     * is present and the parent is a DelegateFragment; if any of these is missing it returns
     * silently.
     */
    private void runLoginAction() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        ILoginAction action = (ILoginAction) bundle.getSerializable("loginAction");
        if (action == null) {
            return;
        }

        if (!(getParentFragment() instanceof DelegateFragment)) {
            return;
        }

        action.performLogin();
    }

    @Override
    public void refreshData() {
        // Defers runLoginAction to CmtHelper.runAfterLogin, which decides whether and when the
        // callback runs.
        CmtHelper.runAfterLogin(
                getContext(),
                StringRes2.str_done,
                new Action0() {
                    @Override
                    public void call() {
                        runLoginAction();
                    }
                });
    }

    @Override
    public List<IShadowFragment> createFragments(ShadowFragment fragment, EventBus2 eventBus) {
        // Both controllers get the same bus and manager, so events dispatched by one can reach
        // handlers registered by the other.
        List<IShadowFragment> list = new ArrayList<>();
        list.add(new StarCmtsInputController(fragment, eventBus, cmtPresenter));
        list.add(new StarCmtsListController(fragment, eventBus, cmtPresenter, edgeUIUpdater));
        return list;
    }

    @Override
    public String getSourceId() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return "";
        }

        // A missing Bundle and a missing key both give an empty string, so callers need only one
        // check.
        return bundle.getString("childrenId", "");
    }

    public String getHash() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return "";
        }

        return bundle.getString("hash", "");
    }

    @Override
    public String getMixId() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return "";
        }

        return bundle.getString("mixid", "");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(LayoutRes2.layout_cmt_empty, container, false);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, and so after the base has torn down its child controllers.
        cmtPresenter.release();

        if (destroyCallback != null) {
            destroyCallback.call();
        }
    }

    /**
     * Zero means no resume has been recorded since the last pause.
     */
    private long resumeTime = 0;

    @Override
    public void onPause() {
        super.onPause();
        recordPageStay();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the "moduleCode" argument, so the manager's signature follows getTargetId.
        cmtPresenter.setSignature(getTargetId());
    }

    @Override
    public String getTargetId() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return "";
        }

        return bundle.getString("moduleCode", "");
    }

    private void recordPageStay() {
        // Skips a pause that had no matching resume, then clears resumeTime so a second pause does
        // nothing.
        if (resumeTime == 0) {
            return;
        }
        System.currentTimeMillis();
        resumeTime = 0;
        TextUtils.isEmpty(getSourceId());
    }


}
