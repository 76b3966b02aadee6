/*
 * Hosts the floating comment panel as a `ShadowFragment`. It creates three sub-parts (a panel, the
 * input bar and the list), all of which share one `CommentManager` and the host's event bus. Every
 * setting is read from the arguments bundle, and each getter falls back to an empty string or
 * `null` when the arguments are absent. The time between `onResume` and `onPause` is reported as
 * the popup duration. `refreshData` runs `CmtHelper.runAfterLogin` with a callback that reaches
 * `performLogin` through the static helper.
 */
package com.zaltatro.modulecmt.impl.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.comment.CommentManager;
import app.event2.EventBus2;
import app.renvolor.ui.RenvoLorPanel;
import app.res2.LayoutRes2;
import app.res2.StringRes2;
import app.card2.CommentStatsReporter;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.cmt.api.sub.IEventAction;
import com.zaltatro.cmt.api.sub.ILoginAction;
import com.zaltatro.modulecmt.impl.IEventActionPager;
import com.zaltatro.modulecmt.impl.ui.shadowfragment.IShadowFragment;
import com.zaltatro.modulecmt.impl.ui.shadowfragment.ShadowFragment;
import com.zaltatro.modulecmt.impl.ui.utils.UIDependable;

import java.util.ArrayList;
import java.util.List;

import helper.CmtHelper;

import rx.functions.Action0;

public class FloatCmtsFragment extends ShadowFragment implements UIDependable, IEventActionPager {

    /**
     * A single instance is shared by every part built in `createFragments`, and it is released in
     * `onDestroy`.
     */
    private final CommentManager presenter = new CommentManager();
    /**
     * Wall-clock milliseconds of the last `onResume`. A value of 0 means no report is pending.
     */
    private long resumeTime = 0;

    static void triggerLoginFromCallback(FloatCmtsFragment floatCmtsFragment) {
        floatCmtsFragment.performLogin();
    }

    /**
     * Proceeds only when the arguments carry a login action and the parent fragment is a
     * `DelegateFragment`. Otherwise it silently does nothing.
     */
    private void performLogin() {
        ILoginAction loginAction = getLoginAction();
        if (loginAction == null) {
            return;
        }
        Fragment parent = getParentFragment();
        if (!(parent instanceof DelegateFragment)) {
            return;
        }
        loginAction.performLogin();
    }

    private void reportPageDuration() {
        // A second `onPause` without a new `onResume` finds 0 here and reports nothing.
        if (resumeTime == 0) {
            return;
        }
        // For example, a resume at 1000 and a pause at 4500 report 3500 ms. The time is cleared
        // before the source-id check, so a duration measured without a `childrenId` argument is
        // dropped rather than carried over.
        long duration = System.currentTimeMillis() - resumeTime;
        resumeTime = 0;
        String sourceId = getSourceId();
        if (TextUtils.isEmpty(sourceId)) {
            return;
        }
        CommentStatsReporter.reportPopupDuration(getArguments(), duration);
    }


    @Override
    public void refreshData() {
        // Besides being the `UIDependable` hook, this is called by the input part whenever a
        // logged-out user tries to act.
        CmtHelper.runAfterLogin(getContext(), StringRes2.str_done, new Action0() {
            @Override
            public void call() {
                triggerLoginFromCallback(FloatCmtsFragment.this);
            }
        });
    }

    @Override
    public List<IShadowFragment> createFragments(ShadowFragment host, EventBus2 bus) {
        List<IShadowFragment> result = new ArrayList<>();
        result.add(new RenvoLorPanel(host, bus, this.presenter));
        result.add(new FloatCmtsFragments_Input(host, bus, this.presenter));
        result.add(new FloatCmtsFragments_List(host, bus, this.presenter));
        return result;
    }

    @Override
    public String getSourceId() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return "";
        }
        // The source id is the `childrenId` argument.
        return arguments.getString("childrenId", "");
    }

    public String getHash() {
        Bundle arguments = this.getArguments();
        return arguments == null ? "" : arguments.getString("hash", "");
    }

    @Override
    public IEventAction getEventAction() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return null;
        }
        return arguments.getParcelable("event_action");
    }

    public ILoginAction getLoginAction() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return null;
        } else {
            return arguments.getParcelable("loginAction");
        }
    }

    @Override
    public String getMixId() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return "";
        }
        return arguments.getString("mixid", "");
    }

    @Override
    public String getTargetId() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return "";
        }
        // The target id is the `moduleCode` argument. `onCreate` uses it as the presenter's
        // signature, which is empty when there are no arguments.
        return arguments.getString("moduleCode", "");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        presenter.setSignature(getTargetId());
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes2.layout_float_cmt, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released only after the superclass has finished its own destroy work.
        presenter.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        reportPageDuration();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This starts the timing that `reportPageDuration` completes on pause.
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getEventAction().onCmtDismiss();
    }
}
