package com.zaltatro.common.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaltatro.android.common.delegate.OverlayFrameHelper;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.page.framework.KGFragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The main page: the bottom tabs "ting" (listen), "inspire", "mine" and "message", one fragment
 * each, made on first selection by the MainFragmentCallbacks the app registers
 * (setFragmentCallbacks). The selected tab is shown and the others hidden, so only it counts as
 * seen (onFragmentResume). Listeners added with addLifeCycleCallback follow this page's own
 * resume and pause.
 */
public class MainFragmentContainer extends AbsFrameworkFragment {

    public static final String TAB_TING = "ting";
    public static final String TAB_INSPIRE = "inspire";
    public static final String TAB_MINE = "mine";
    public static final String TAB_MESSAGE = "message";

    /**
     * The tab types by the index callers pass to switchTab (0 ting, 1 mine, 3 inspire, 4 message);
     * index 2 has no tab, nor has 5 (VIP), so selecting them leaves the selection as it is.
     */
    private static final String[] TAB_TYPES = {TAB_TING, TAB_MINE, null, TAB_INSPIRE, TAB_MESSAGE};

    private static final String KEY_CURRENT_TAB = "key_current_tab_index";

    private static MainFragmentCallbacks fragmentCallbacks;
    private static WeakReference<MainFragmentContainer> current = new WeakReference<>(null);

    /** Follows the main page's resume and pause (it is seen or covered). */
    public interface LifeCycleCallback {
        void onFragmentPause();

        void onFragmentResume();
    }

    private final AbsFrameworkFragment[] tabs = new AbsFrameworkFragment[TAB_TYPES.length];
    private final List<LifeCycleCallback> lifeCycleCallbacks = new ArrayList<>();
    private int currentTab = 0;
    private int containerViewId = View.NO_ID;
    private OverlayFrameHelper overlayFrameHelper;

    /** The maker of the tab fragments; the app registers it before the main page is created. */
    public static void setFragmentCallbacks(MainFragmentCallbacks callbacks) {
        fragmentCallbacks = callbacks;
    }

    /** Selects the tab of that type on the main page that is alive; false when there is none. */
    public static boolean switchToTab(String type, int source, boolean smooth) {
        MainFragmentContainer container = current.get();
        int index = indexOfType(type);
        if (container == null || index < 0) {
            return false;
        }
        container.switchTab(index);
        return true;
    }

    /**
     * Opens the tab of that type from a click that does not move the bar's selection (as the
     * "make_song" entry): the main page shows it when it holds such a tab; false when it has none.
     */
    public static boolean openTab(String type, int source) {
        return switchToTab(type, source, false);
    }

    private static int indexOfType(String type) {
        for (int i = 0; i < TAB_TYPES.length; i++) {
            if (type != null && type.equals(TAB_TYPES[i])) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt(KEY_CURRENT_TAB, 0);
        }
        current = new WeakReference<>(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        containerViewId = View.generateViewId();
        root.setId(containerViewId);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentManager fm = getChildFragmentManager();
        for (int i = 0; i < TAB_TYPES.length; i++) {
            if (TAB_TYPES[i] != null && fm.findFragmentByTag(TAB_TYPES[i]) instanceof AbsFrameworkFragment) {
                tabs[i] = (AbsFrameworkFragment) fm.findFragmentByTag(TAB_TYPES[i]);
            }
        }
        switchTab(currentTab);
    }

    /** The overlay layer the unified dialogs show in, laid over this page's view once it exists. */
    public OverlayFrameHelper getOverlayFrameHelper() {
        if (overlayFrameHelper == null) {
            overlayFrameHelper = new OverlayFrameHelper(this);
        }
        if (getView() != null) {
            overlayFrameHelper.attach();
        }
        return overlayFrameHelper;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CURRENT_TAB, currentTab);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (current.get() == this) {
            current = new WeakReference<>(null);
        }
    }

    /**
     * Shows the tab at index (made on its first selection) and hides the others. An index outside
     * the tabs, or a tab the callbacks do not make, leaves the selection as it is.
     */
    public void switchTab(int index) {
        if (index < 0 || index >= TAB_TYPES.length || TAB_TYPES[index] == null) {
            return;
        }
        if (getView() == null || !isAdded()) {
            currentTab = index;
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        if (tabs[index] == null) {
            tabs[index] = createTab(index);
            if (tabs[index] == null) {
                return;
            }
            // Tabs read their arguments (MineTabFragment merges them into its page's): start with none set.
            if (tabs[index].getArguments() == null) {
                tabs[index].setArguments(new Bundle());
            }
        }
        // Set before the commit, which resumes the new tab: code run in its resume reads it as current.
        currentTab = index;
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            AbsFrameworkFragment tab = tabs[i];
            if (tab == null) {
                continue;
            }
            if (i == index) {
                if (!tab.isAdded()) {
                    ft.add(containerViewId, tab, TAB_TYPES[i]);
                }
                ft.show(tab);
            } else if (tab.isAdded()) {
                ft.hide(tab);
            }
        }
        ft.commitNowAllowingStateLoss();
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] != null) {
                tabs[i].setUserVisibleHint(i == index);
            }
        }
    }

    private AbsFrameworkFragment createTab(int index) {
        FragmentActivity activity = getHostActivity();
        if (fragmentCallbacks == null || !(activity instanceof KGFragmentActivity)) {
            return null;
        }
        KGFragmentActivity host = (KGFragmentActivity) activity;
        switch (TAB_TYPES[index]) {
            case TAB_MESSAGE:
                return fragmentCallbacks.createPrimaryFragment(host);
            case TAB_MINE:
                return fragmentCallbacks.createSecondaryFragment(host);
            case TAB_INSPIRE:
                return fragmentCallbacks.createTertiaryFragment(host);
            default:
                return fragmentCallbacks.createQuaternaryFragment(host);
        }
    }

    /** The index of the selected tab. */
    public int getTab() {
        return currentTab;
    }

    /** The id of the selected tab: its index in this container (0 ting, 1 mine, 3 inspire, 4 message). */
    public int getCurrentTabId() {
        return currentTab;
    }

    private final java.util.Map<Integer, Boolean> itemVisibility = new java.util.HashMap<>();

    /**
     * Marks the bottom bar item of this id shown or hidden (a song-room jump hides item 8 before the
     * main page is brought up); an item never marked counts as shown.
     */
    public void setItemVisible(int itemId, Boolean visible) {
        itemVisibility.put(itemId, visible == null || visible);
    }

    /** The type of the selected tab ("ting", "inspire", "mine" or "message"). */
    public String getCurrentTabType() {
        return TAB_TYPES[currentTab];
    }

    /** The name of the selected tab: its type. */
    public String getCurrentTabName() {
        return getCurrentTabType();
    }

    /** The fragment of the selected tab; null before it is made. */
    public AbsFrameworkFragment getCurrentTabFragment() {
        return tabs[currentTab];
    }

    /** The page shown: the selected tab's type, as the main-page checks compare it ("ting", "mine"). */
    public String getCurrentPageName() {
        return getCurrentTabType();
    }

    /**
     * Selects the tab a page of this source type came from: a source type naming a tab (1..3, in
     * tab order) selects it; an ordinary page (0) or another type leaves the selection.
     */
    public void switchToSourceTab(int sourceType) {
        if (sourceType > 0 && sourceType < TAB_TYPES.length) {
            switchTab(sourceType);
        }
    }

    /** 0 while the first (home) tab is selected, else the selected tab's index: back returns home first. */
    public int getCurrentMode() {
        return currentTab;
    }

    /** The left drawer slides in only over the home tab. */
    public boolean isLeftMenuEnabled() {
        return currentTab == 0;
    }

    /** The fragment of the "mine" tab; null before that tab is first selected. */
    public AbsFrameworkFragment getMineTabFragment() {
        return tabs[indexOfType(TAB_MINE)];
    }

    /**
     * The fragment of the "inspire" tab (tab index 3: the dialog rules forbid page id 3 by it, as id 1
     * by the mine tab at index 1); null before that tab is first selected.
     */
    public AbsFrameworkFragment getMaskTabFragment() {
        return tabs[indexOfType(TAB_INSPIRE)];
    }

    /** The fragment of the tab of that type; null when there is no such tab or it is not made yet. */
    public AbsFrameworkFragment findTabFragment(String type) {
        int index = indexOfType(type);
        return index < 0 ? null : tabs[index];
    }

    public void addLifeCycleCallback(LifeCycleCallback callback) {
        if (callback != null && !lifeCycleCallbacks.contains(callback)) {
            lifeCycleCallbacks.add(callback);
        }
    }

    public void removeLifeCycleCallback(LifeCycleCallback callback) {
        lifeCycleCallbacks.remove(callback);
    }

    /** The tab to select the next time this page is seen (onFragmentResume); -1 for none. */
    public void setPendingTabIndex(int index) {
        pendingTabIndex = index;
    }

    /** With a pending tab: that tab is made anew (its content loads again) when it is selected. */
    public void setPendingRefresh(boolean refresh) {
        pendingRefresh = refresh;
    }

    private volatile int pendingTabIndex = -1;
    private volatile boolean pendingRefresh;

    private void applyPendingTab() {
        int index = pendingTabIndex;
        boolean refresh = pendingRefresh;
        pendingTabIndex = -1;
        pendingRefresh = false;
        if (index < 0 || index >= tabs.length) {
            return;
        }
        if (refresh && tabs[index] != null && getView() != null && isAdded()) {
            if (tabs[index].isAdded()) {
                getChildFragmentManager().beginTransaction().remove(tabs[index]).commitNowAllowingStateLoss();
            }
            tabs[index] = null;
        }
        switchTab(index);
    }

    /**
     * The hosting activity started: passed on to the current tab when it is a KTV page, as
     * KTVCenterFragment passes its own start on to its current child.
     */
    public void onParentStart() {
        AbsFrameworkFragment current = getCurrentTabFragment();
        if (current instanceof KtvBaseFragment) {
            ((KtvBaseFragment) current).onParentStart();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        applyPendingTab();
        // The selected tab is seen again with this page.
        if (tabs[currentTab] != null) {
            tabs[currentTab].setUserVisibleHint(true);
        }
        for (LifeCycleCallback callback : new ArrayList<>(lifeCycleCallbacks)) {
            callback.onFragmentResume();
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // A page covering the main page covers its selected tab too.
        if (tabs[currentTab] != null) {
            tabs[currentTab].setUserVisibleHint(false);
        }
        for (LifeCycleCallback callback : new ArrayList<>(lifeCycleCallbacks)) {
            callback.onFragmentPause();
        }
    }

    /** Aligns the playing bar with this page (shown as hasPlayingBar says), as a tab page does on resume. */
    public void refreshPlayingBarState() {
        PlayingBarSyncHelper.syncPlayingBar(this);
    }

    /**
     * The main page is the stack's root: it takes no key itself. The delegate then handles back as
     * the root's (home tab first, then the double-press exit).
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean hasMainBottomView() {
        return true;
    }

    @Override
    public int getFragmentType() {
        return TYPE_MAIN;
    }
}
