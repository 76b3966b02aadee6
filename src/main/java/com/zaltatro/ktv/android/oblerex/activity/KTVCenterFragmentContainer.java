/*
 * Hosts the centre page inside a container: it inflates the container layout, creates the embedded
 * fragment and, after its view is created, wires the search layout in the parent
 * KtvXMainFragment's tab bar to a KtvSearchDelegate. The embedded fragment is a new
 * KTVCenterFragment unless the creation path fills the holder first. That path runs only when the
 * ARG_USE_FRAGMENT_B argument is set or KtvMainUtil reports this container in the fun main tab.
 */
package com.zaltatro.ktv.android.oblerex.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.ktv.android.common.activity.AbsKtvFragmentContainer;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.main.activity.KtvMainUtil;
import com.zaltatro.ktv.android.main.activity.KtvXMainFragment;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.ktv.centerfuncs.KtvSearchDelegate;

import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;

import rx.functions.Action1;

/**
 *  歌房容器
 *
 **/
@PageInfoAnnotation(id = 615942463)
public class KTVCenterFragmentContainer extends AbsKtvFragmentContainer {

    private void setupSearchClick() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 201382428039191L).isSupported) {
            return;
        }
        Fragment parentFragment = getParentFragment();
        // Stays null unless the parent is a KtvXMainFragment, whose tab layout holds the search
        // entry.
        View tabView = null;
        // 先找到 tabView
        if (parentFragment instanceof KtvXMainFragment) {
            tabView = ((KtvXMainFragment) parentFragment).getTabLayoutView();
        }
        View viewById = ViewUtils.findView(tabView, R.id.kg_x_search_layout);
        // Without a search layout, no delegate is registered and no click listener is set.
        if (viewById == null) return;
        final KtvSearchDelegate searchDelegate = new KtvSearchDelegate(this);
        // The delegate is registered with the container before the listener is set, and each click
        // calls its openSearch.
        addDelegate(searchDelegate);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDelegate.openSearch();
            }
        });
    }

    /**
     * True only when the arguments carry ARG_USE_FRAGMENT_B set to true; missing arguments count
     * as false.
     */
    private boolean isUseFragmentB() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 201391017974289L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        Bundle args = getArguments();
        return args != null && args.getBoolean("ARG_USE_FRAGMENT_B", false);
    }


    /**
     * The container always asks for the KTV mini bar and, in hasMenu, always for no menu.
     */
    @Override
    public boolean hasKtvMiniBar() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 201395312941586L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }


    @Override
    public boolean hasMenu() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 201399607908883L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public KtvSwipeBaseFragment createEmbeddedFragment() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 201386723006992L);
            if (result.isSupported) {
                return (KtvSwipeBaseFragment) result.result;
            }
        }

        // A one-slot holder that the inner class below can write to, because a captured local
        // variable must be effectively final; it is read right after subscribe returns.
        KtvSwipeBaseFragment[] fragmentBHolder = new KtvSwipeBaseFragment[1];
        if (isUseFragmentB() || KtvMainUtil.isInFunMainTab(this)) {
            // Requests the target manager immediately, not on the main thread, under this tag;
            // load errors go to DexLoadErrorAction.
            KtvModule.observeManagerImmediate("KTVCenterFragmentContainer#createEmbeddedFragment").subscribe(new Action1<IKtvTargetManager>() {
                @Override
                public void call(IKtvTargetManager iKtvTargetManager) {
                    if (SwordSwitches.switches2 == null
                            || !SwordProxy.proxy1Arg(iKtvTargetManager, this, 201859169416214L).isSupported) {
                        iKtvTargetManager.getRecommendHelper();
                        throw null;
                    }
                }
            }, new DexLoadErrorAction());
        }
        KtvSwipeBaseFragment fragmentB = fragmentBHolder[0];
        // A new KTVCenterFragment is the fallback whenever the holder is still empty.
        return fragmentB != null ? fragmentB : new KTVCenterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 201378133071894L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return inflater.inflate(R.layout.ktv_center_fragment_container, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Search is wired after the base view setup, once for each view creation.
        setupSearchClick();
    }
}
