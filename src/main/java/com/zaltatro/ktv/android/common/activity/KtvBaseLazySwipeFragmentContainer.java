/*
 * Sets up a swipe container: checkTabSetup builds a KtvSwipeDelegate2, and initContentViews binds
 * the tab and page view ids, then passes a non-null arguments Bundle to the subclass's
 * initContent. After the view is created, onViewReady runs, and a posted task reports the
 * container as visible. Later setUserVisibleHint calls pass each visibility change to the
 * delegate, but only when it is a KtvSwipeDelegate2. On first start the current child page has
 * swiping turned off, and 150 ms later the delegate is told the view has finished showing. Most
 * methods first ask SwordProxy; when the result reports isSupported, they return it instead of
 * running their own body.
 */
package com.zaltatro.ktv.android.common.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.zaltatro.common.R;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate2;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 滑动页容器基类，内容由子类在initContent中初始化
 */
abstract public class KtvBaseLazySwipeFragmentContainer extends KtvSwipeFragmentContainer {

    @Override
    public final void checkTabSetup() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 220005404976159L).isSupported) {
            return;
        }
        //super需要这个来初始化，子类不需要修改
        KtvSwipeDelegate2 delegate=new KtvSwipeDelegate2(this,this);
        // Subclasses get the delegate only after its loading view is turned off, and it is stored
        // in swipeDelegate only after onDelegateCreated returns.
        delegate.setLoadingView(false);
        onDelegateCreated(delegate);
        swipeDelegate=delegate;
    }

    @Override
    public final void initContentViews(Bundle savedInstanceState) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 219996815041565L).isSupported) {
            return;
        }
        setParentFragment(this);
        // getSwipeIds must return at least two entries: index 0 is the tab view id and index 1 the
        // page view id, and a shorter array throws ArrayIndexOutOfBoundsException here.
        int[] ids=getSwipeIds();
        setViewIds(ids[0],ids[1]);

        Bundle bundle=getArguments();
        // A missing arguments Bundle is replaced by an empty one, so initContent never receives
        // null.
        if (bundle==null){
            bundle=new Bundle();
        }
        initContent(savedInstanceState,bundle);
    }

    /**
     * 是否开启delegate
     * 默认开启
     */
    @Override
    public boolean shouldEnableSwipeDelegate2(){
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 220001110008862L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The delegate is enabled by default; subclasses return false to turn it off.
        return true;
    }

    @Size(2)
    public int[] getSwipeIds(){
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 220031174780445L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        // The default ids come from the common layout; a subclass with its own layout overrides
        // this and returns its tab and page ids in that order.
        return new int[]{R.id.ktv_common_swipe_tab,R.id.ktv_common_swipe_page};
    }

    /**
     *
     * 用于设置delegate
     * @param delegate
     */
    public void onDelegateCreated(@NonNull KtvSwipeDelegate2 delegate){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(delegate, this, 220035469747742L).isSupported) {
            return;
        }
    }

    /**
     * 初始化内容的方法
     * @param arguments 不需要使arguments为空的情况
     */
    abstract public void initContent(@Nullable Bundle saved,@NonNull Bundle arguments);

    /**
     * view就绪后的初始化回调
     */
    public void onViewReady(@NonNull View view,@Nullable Bundle savedInstanceState){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(view, savedInstanceState, this, 220026879813148L).isSupported) {
            return;
        }
    }

    public int getTab() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 220009699943960L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Reads the field once into a local, so the null check and the index read use the same
        // delegate; with no delegate yet the tab is 0.
        KtvSwipeDelegate delegate=swipeDelegate;
        if (delegate!=null){
            return delegate.getCurrentIndex();
        }
        return 0;
    }

    @Override
    public void onFragmentFirstStart() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 220013994911257L).isSupported) {
            return;
        }
        super.onFragmentFirstStart();
        // Only the page that is current at first start has its swipe turned off; pages selected
        // later are not touched here.
        KtvSwipeBaseFragment fragment=getCurrentFragment();
        if (fragment!=null){
            fragment.setSwipeEnabled(false);
        }

        final KtvSwipeDelegate delegate=getKtvSwipeDelegate();
        if (delegate instanceof KtvSwipeDelegate2){
            // onViewShowFinish runs 150 ms later and only if isAlive still holds, so a container
            // closed within that delay leaves its delegate alone.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAlive()){
                        ((KtvSwipeDelegate2)delegate).onViewShowFinish();
                    }
                }
            },150);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewReady runs synchronously after the superclass call, while the visibility report is
        // posted and reaches the delegate only after this method returns.
        onViewReady(view,savedInstanceState);

        handler.post(new Runnable() {
            @Override
            public void run() {
                applyVisibility(KtvBaseLazySwipeFragmentContainer.this,true);
            }
        });
    }

    //设置可见
    static void applyVisibility(KtvBaseLazySwipeFragmentContainer fragmentContainer,boolean visible){
        // Static bridge that lets the posted Runnable in onViewCreated reach the private
        // notifyVisibility.
        fragmentContainer.notifyVisibility(visible);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isVisibleToUser, this, 220018289878554L).isSupported) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Both true and false hints are passed on to the delegate after the superclass has
        // recorded them.
        notifyVisibility(isVisibleToUser);
    }
    
    private void notifyVisibility(boolean isVisibleToUser) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isVisibleToUser, this, 220022584845851L).isSupported) {
            return;
        }
        KtvSwipeDelegate swipeDelegate=getKtvSwipeDelegate();
        // A null delegate or one of another type fails instanceof, so the change is dropped
        // without error.
        if (swipeDelegate instanceof KtvSwipeDelegate2){
            ((KtvSwipeDelegate2)swipeDelegate).onUserVisibleChanged(isVisibleToUser);
        }
    }
}
