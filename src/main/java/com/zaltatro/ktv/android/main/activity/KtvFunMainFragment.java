/*
 * Hosts a pager with a single KTV center page and listens for recharge-dialog broadcasts while
 * that page is set up. onCreate restores the tab slots, reads CENTER_SOURCE and starts a preload
 * that depends on whether the fragment sits in the fun main tab. initViews sizes the tab area,
 * builds a FragmentTabPagerDelegate over the SwipeViewPage starting at index 0, and registers
 * chargeDialogReceiver, which onDestroyView unregisters. createTabFragment fills slot 0 with the
 * embedded page and hands it its arguments and activity. Most methods first ask SwordProxy, which,
 * when it reports the call as supported, supplies the result and skips the body.
 */
package com.zaltatro.ktv.android.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zaltatro.android.app.tabting.OnBottomTabClickListener;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FunMainPageCallback;
import com.zaltatro.common.base.ScrollStateHelper;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.oblerex.activity.KTVCenterFragment;
import com.zaltatro.ktv.android.oblerex.activity.KtvCenterListFragment;
import com.zaltatro.ktv.android.protocol.KtvRechargeDialogEvent;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.zaltatro.page.framework.KGFragmentActivity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.broadcast.BroadcastUtils;
import app.oblerex.preload.ObleRexPreloader;
import ktv.center.KtvUiMode;
import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;
import kan.immerse.ImmerseHelper;

import rx.functions.Action1;

@PageInfoAnnotation(id = 123914996)
public class KtvFunMainFragment extends KtvAbsMainFragment implements FunMainPageCallback, SwipeViewPage.DisallowInterceptCallback, OnBottomTabClickListener {

    private SwipeViewPage viewPager;
    private FragmentTabPagerDelegate tabAdapter;
    /**
     * Taken from the CENTER_SOURCE argument in onCreate; createTabFragment forwards it to the
     * page, or "9" when it is empty.
     */
    private String centerSource;

    /**
     * One slot and one tag, so tabFragments.length is 1 and initViews takes the no-swipe branch
     * unless the array is replaced later.
     */
    public KtvFunMainFragment() {
        super();
        tabFragments = new KtvSwipeBaseFragment[1];
        tabTags = new String[]{"KtvOblerexCenter"};
    }

    /**
     * Builds the page for slot 0; createTabFragment calls it when the slot is empty or a refresh
     * is asked for.
     */
    public KtvSwipeBaseFragment createEmbeddedFragment() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 208636626374680L);
            if (result.isSupported) {
                return (KtvSwipeBaseFragment) result.result;
            }
        }
        KtvSwipeBaseFragment[] holder = new KtvSwipeBaseFragment[1];
        // Inside the fun main tab the KTV manager is observed first; DexLoadErrorAction receives
        // the observable's errors.
        if (KtvMainUtil.isInFunMainTab(this)) {
            KtvModule.observeManagerImmediate("KtvFunMainFragment#createEmbeddedFragment")
                    .subscribe(new Action1<IKtvTargetManager>() {
                        @Override
                        public void call(IKtvTargetManager iKtvTargetManager) {
                            if (SwordSwitches.switches3 == null
                                    || !SwordProxy.proxy1Arg(iKtvTargetManager, this, 208735410623519L).isSupported) {
                                iKtvTargetManager.getRecommendHelper();
                                throw null;
                            }
                        }
                    }, new DexLoadErrorAction());
        }
        // Falls back to a new KTVCenterFragment whenever holder[0] holds no fragment.
        return holder[0] != null ? holder[0] : new KTVCenterFragment();
    }

    @Override
    public void onFunTabReset() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 208696755917342L).isSupported) {
            return;
        }
        super.onFunTabReset();
    }

    /**
     * Reacts only to the charge_dialog_broad action, registered in initViews and removed in
     * onDestroyView.
     */
    private BroadcastReceiver chargeDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches3 != null
                    && SwordProxy.proxy2Arg(context, intent, this, 208817015003674L).isSupported) {
                return;
            }
            if ("com.zaltatro.android.charge_dialog_broad".equals(intent.getAction())) {
                String url = intent.getStringExtra("url");
                // A missing type extra reads as 1, so a broadcast carrying only a url is treated
                // as type 1.
                int type = intent.getIntExtra("type", 1);
                // All must hold: type 1, a non-empty url, sSkipRechargeDialog false, and a top
                // fragment whose class string, "class <name>", contains one of the two class
                // names; because this is a substring match, a class whose name extends either name
                // also passes.
                if (type == 1 && !TextUtils.isEmpty(url) && !sSkipRechargeDialog && TopFragmentProvider.getCurrentFragment() != null &&
                        (TopFragmentProvider.getCurrentFragment().getClass().toString().contains("com.zaltatro.ktv.android.playopus.PlayOpusFragment")
                                || TopFragmentProvider.getCurrentFragment().getClass().toString().contains("com.zaltatro.ktv.android.oblerex.looplive.activity.LoopLiveRoomContainerFragment"))) {
                    // The url is trimmed and then "&autopop=1" is appended as-is, so "a?b=1 "
                    // becomes "a?b=1&autopop=1"; the suffix joins an existing query only if the
                    // url already has one.
                    String realUrl = url.trim();
                    // The KtvRechargeDialogEvent is posted before the web view event is requested.
                    EventBus.getDefault().post(new KtvRechargeDialogEvent());
                    FragmentStartHelper.postObleRexShowWebViewEvent(realUrl + "&autopop=1", 5);
                }
            }
        }
    };

    /**
     * Static, so one flag is shared by every instance; while it is true, each receiver ignores
     * charge broadcasts.
     */
    public static boolean sSkipRechargeDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 208619446504988L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Tab slots are restored from the saved state before the arguments are read and the
        // preload starts.
        restoreTabFragments(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("CENTER_SOURCE")) {
            centerSource = bundle.getString("CENTER_SOURCE");
        }
        // Inside the fun main tab, data is preloaded through the KTV manager. Elsewhere
        // ObleRexPreloader is preloaded with 0.
        if (KtvMainUtil.isInFunMainTab(this)) {
            preloadKtvTabData();
        } else {
            loadDefaultTab();
        }
    }

    private void loadDefaultTab() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 208628036439582L).isSupported) {
            return;
        }
        ObleRexPreloader.INSTANCE.preload(0);
    }

    /**
     * Asks the KTV manager for its recommend helper; a null manager is ignored.
     */
    private void preloadKtvTabData() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 208623741472285L).isSupported) {
            return;
        }
        KtvModule.observeManagerImmediate("KtvFunMainFragment:preLoadKtvTabData")
                .subscribe(new Action1<IKtvTargetManager>() {
                    @Override
                    public void call(IKtvTargetManager iKtvTargetManager) {
                        if (SwordSwitches.switches3 != null
                                && SwordProxy.proxy1Arg(iKtvTargetManager, this, 208589381733405L).isSupported) {
                            return;
                        }
                        if (iKtvTargetManager != null) {
                            iKtvTargetManager.getRecommendHelper();
                            throw null;
                        }
                    }
                }, new DexLoadErrorAction());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 208640921341977L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.ktv_fun_main_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 208701050884639L).isSupported) {
            return;
        }
        // Removes the receiver registered in initViews; each view creation registers it again, so
        // the two calls stay paired per view.
        super.onDestroyView();
        BroadcastUtils.unregisterGlobalReceiver(this.chargeDialogReceiver);
    }

    /**
     * Has no Sword check. Immerse padding is applied only when IS_FROM_FAN_MAIN is present and
     * true and a view exists.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("IS_FROM_FAN_MAIN") && args.getBoolean("IS_FROM_FAN_MAIN") && view != null) {
                ImmerseHelper.INSTANCE.applyImmersePadding(view, false);
            }
        }
    }

    /**
     * Returns null before initViews has set tabAdapter or when its current index fails
     * isValidIndex. KtvMainUtil.containsFragment reaches a page through this method for
     * KtvAbsMainFragment parents.
     */
    @Override
    public AbsFrameworkFragment getCurrentPageFragment() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 208649511276571L);
            if (result.isSupported) {
                return (AbsFrameworkFragment) result.result;
            }
        }
        if (this.tabAdapter == null || !isValidIndex(this.tabAdapter.currentIndex)) {
            return null;
        } else {
            return this.tabFragments[this.tabAdapter.currentIndex];
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 208670986113560L).isSupported) {
            return;
        }
        // Forwards the request only to a parent that implements the callback; otherwise the
        // request goes nowhere.
        Fragment parent = getParentFragment();
        if (parent instanceof SwipeViewPage.DisallowInterceptCallback) {
            ((SwipeViewPage.DisallowInterceptCallback) parent).requestDisallowInterceptTouchEvent();
        }
    }

    @Override
    public void initViews(View view) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(view, this, 208645216309274L).isSupported) {
            return;
        }
        // Order matters: tab height, then the pager and adapter, then the fields
        // getCurrentPageFragment reads, and only then the receiver registration.
        super.initViews(view);

        updateTabHeight(view);
        FragmentTabPagerDelegate adapter = new FragmentTabPagerDelegate(this) {

        };
        SwipeViewPage viewPager = (SwipeViewPage) ViewUtils.findView(view, R.id.ktv_view_pager);
        // Slot arrays are passed with start index 0, the only slot this class fills.
        adapter.setupViewPager(getChildFragmentManager(), viewPager, tabFragments, tabTags, 0);
        // Swiping needs more than one tab and ScrollStateHelper allowing it; otherwise it is
        // turned off explicitly.
        if (tabFragments.length > 1 && ScrollStateHelper.isScrollEnabled()) {
            viewPager.enableSwipe();
        } else {
            viewPager.disableSwipe();
        }
        this.viewPager = viewPager;
        tabAdapter = adapter;

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltatro.android.charge_dialog_broad");
        BroadcastUtils.registerGlobalReceiver(this.chargeDialogReceiver, filter);
    }

    /**
     * Resizes the first child of ktv_fun_main_root, and only when its params are LinearLayout
     * params.
     */
    private void updateTabHeight(View view) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(view, this, 208653806243868L).isSupported) {
            return;
        }

        View tabLayout = null;
        LinearLayout root = view.findViewById(R.id.ktv_fun_main_root);
        if (root != null && root.getChildCount() > 0) {
            tabLayout = root.getChildAt(0);
        }

        if (tabLayout != null && tabLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
            boolean isInFunMainTab = KtvMainUtil.isInFunMainTab(this);
            // Inside the fun main tab the height is the discovery tab dimension plus the nav bar
            // height (for example 48 + 24 = 72 px); elsewhere it is 0, collapsing the area.
            params.height = isInFunMainTab ? activity.getResources().getDimensionPixelOffset(R.dimen.kg_x_main_discovery_tab_height)
                    + SystemUtils.getNavBarHeight() : 0;
        }
    }

    /**
     * Position 0 gets a page (created when missing or on refresh) and a filled bundle; any other
     * in-range position gets an empty bundle, and positions past tabFragments' length throw
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public KtvSwipeBaseFragment createTabFragment(int position, boolean refresh) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(position, refresh, this, 208632331406879L);
            if (result.isSupported) {
                return (KtvSwipeBaseFragment) result.result;
            }
        }

        Bundle bundle = new Bundle();
        if (0 == position) {
            if (this.tabFragments[position] == null || refresh) {
                this.tabFragments[position] = createEmbeddedFragment();
            }

            bundle.putInt("index", 1);
            bundle.putInt("flag_live_come_from", KtvCenterListFragment.liveComeFromCode);
            bundle.putString("CENTER_SOURCE", StringUtils2.isEmpty(centerSource) ? "9" : centerSource);
            bundle.putBoolean("noTitleNavView", true);
            bundle.putString("key_ktv_center_ui_mode", KtvUiMode.MODE_FUN.getValue());

            Bundle args = getArguments();
            if (args != null) {
                // Missing arguments read as false for both flags, so absent keys switch neither
                // mode on.
                bundle.putBoolean("arg_step_into_immerse_mode", args.getBoolean("arg_step_into_immerse_mode"));
                bundle.putBoolean("ARG_USE_FRAGMENT_B",args.getBoolean("ARG_USE_FRAGMENT_B",false));
            }
        }

        KtvSwipeBaseFragment currentFragment = this.tabFragments[position];
        if (currentFragment != null) {
            // Each call replaces the page's arguments with this fresh bundle and binds it to the
            // hosting activity.
            currentFragment.setArguments(bundle);
            currentFragment.setActivity((KGFragmentActivity) getActivity());
        }

        return currentFragment;
    }

}
