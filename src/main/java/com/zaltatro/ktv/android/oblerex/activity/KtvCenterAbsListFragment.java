/*
 * Base for the lists of KTV rooms shown in a swipeable parent container: a pull-to-refresh
 * RecyclerView laid out as a grid, with a shimmer shade while loading, room-click handling,
 * exposure statistics and an optional auto-refresh timer. initView must run first because it looks
 * up refreshView and builds gridLayoutManager, which most later methods read. Subclasses then call
 * createAdapter, initExposureHelper, bindConfigListeners and initAutoRefresh as they need. Page
 * visibility is cached in pageVisible and drives exposure reporting, the auto-refresh timer and
 * immerse mode. spanCount and spanCountHolder carry the column count, which is recomputed on
 * configuration changes.
 */
package com.zaltatro.ktv.android.oblerex.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ktv.centerfuncs.KtvAutoRefreshDelegate;
import analytics.EventReporter;
import app.ktv.homestat.KtvHomeStats;
import app.oblerex.recommend.CenterRoomAdapter;
import app.oblerex.recommend.KtvCenterRoomAdapter;
import app.oblerex.recommend.KtvRoomAdapter;
import app.oblerex.recommend.DynamicListAdapter;
import app.zenvizo.ListenPartEvent;
import app.realtime.ConfigManager2;
import app.sword.calc.SwordPlaybackAccess;
import app.context2.AppState;
import ktv.center.ClientInfo;
import ktv.center.KtvUiMode;
import ktv.center.RoomHistoryCache;
import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;
import recyclerview.RecyclerAdapter;
import resids.DimenRes2;

import com.google.gson.Gson;
import com.zaltatro.android.app.fanxing.widget.shapeloading.ShapeLoadingLayout;
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.android.priribex.PriribexNavigator;
import com.zaltatro.annotation.DontCheck;
import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.adapter.recyclerview.decoration.KtvCenterGridSpanDecoration;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.control.RefreshCallback2;
import com.zaltatro.ktv.android.common.control.RefreshData3;
import com.zaltatro.ktv.android.common.util.ListenersUtil$OnConfigurationChangedListener;
import com.zaltatro.ktv.android.common.util.ListenersUtil$OnItemClickListener;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.KtvKG11PullToRefreshRecyclerView;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.common.widget.listview.KtvGridListView;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.oblerex.delegate.IKtvCenterDelegateProvider;
import com.zaltatro.ktv.android.oblerex.entity.CardRoom;
import com.zaltatro.ktv.android.oblerex.entity.IKtvCenterRoomEntity;
import com.zaltatro.ktv.android.oblerex.entity.OblerexInfoBi;
import com.zaltatro.ktv.android.oblerex.entity.Room;
import com.zaltatro.ktv.android.oblerex.helper.ObleRexMiniBarUtil;
import com.zaltatro.ktv.android.main.activity.KtvKg12FunUtil;
import com.zaltatro.ktv.android.main.help.KtvSwitchFlags;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.zaltatro.ktv.statistic.KtvCenterListRoomExposureHelper;
import com.zaltatro.ktv.ums.util.CommonUtil;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.KGUIPullToRefreshBase;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public abstract class KtvCenterAbsListFragment extends KtvSwipeBaseFragment implements ScrollableHelper.ScrollableContainer, RefreshData3, ISkinViewUpdate, IKtvCenterDelegateProvider {

    /**
     * Page size read once from ConfigManager2 and kept for the life of the process; null means it
     * has not been read yet.
     */
    private static Integer cachedPageSize = null;

    public int sourcePage;
    protected boolean fromKtvTab = false;

    /**
     * Read from the "fromParentPage" argument; only the value 1 counts as opened from the parent
     * page, which changes padding, empty view, footer and source codes.
     */
    protected int fromParentPage = 0;
    /** 每行元素个数 */
    protected int spanCount = 2;
    /**
     * Shared with KtvCenterRoomAdapter as its column provider, so the adapter sees the computed
     * column count even when spanCount itself is forced to 1 for card style.
     */
    protected final SpanCountHolder spanCountHolder = new SpanCountHolder();
    /**
     * Filled by bindConfigListeners and fired in order on every configuration change; cleared in
     * onDestroy.
     */
    protected List<ListenersUtil$OnConfigurationChangedListener> configListeners = new ArrayList<>(1);
    protected int roomType = 0;
    protected KtvKG11PullToRefreshRecyclerView refreshView;
    protected RefreshCallback2 refreshCallback;
    protected GridLayoutManager gridLayoutManager;
    /**
     * Passed to the exposure helper and reported as "2" (square) or "1" in the click event.
     */
    protected boolean isSquareMode;
    protected KtvCenterListRoomExposureHelper exposureHelper;
    @Nullable
    protected KtvAutoRefreshDelegate pullTimer;
    @Nullable
    private Boolean pageVisible;
    public boolean fragmentShown;
    /**
     * Built by showGridShade or showSquareShade; null until one of them runs, which makes
     * showShade and hideShade no-ops.
     */
    private ShapeLoadingLayout loadingLayout;
    /**
     * 跳转到直播间事件
     *
     * @param room 房间信息
     */
    private <T extends IKtvCenterRoomEntity> void handleRoomClick(T room, int position) {
        // When the SwordProxy hook is installed and reports the call as supported, the method
        // returns at once and none of the steps below run; the same guard opens every method in
        // this class, and value-returning methods hand back the proxy's result instead.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(room, position, this, 201541341831700L).isSupported) {
            return;
        }
        // Both statistics calls come before navigation so the click is recorded even if opening
        // the room fails.
        KtvHomeStats.Companion.onRoomClick(this, roomType, room, position);
        KtvHomeStats.Companion.onRoomClickInKtvTab(this, room, position, 0);
        PriribexNavigator.openFxEntry(this, (int) room.getRoomId(), 45, getSourcePath(), "ys_227");
        // The room id is recorded in the history cache only after the navigation call returns.
        RoomHistoryCache.addRoomHistory(room.getRoomId());
    }

    /**
     * Static entry point that lets the anonymous click runnable in createAdapter reach the private
     * handleRoomClick.
     */
    static void delegateRoomClick(KtvCenterAbsListFragment fragment, IKtvCenterRoomEntity room, int position) {
        fragment.handleRoomClick(room, position);
    }

    /**
     * Mutable column count holder starting at 2; the fragment updates it and adapters read it at
     * bind time.
     */
    public static class SpanCountHolder {
        private int count = 2;

        public int getCount() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 201833399612432L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return count;
        }

        public void setCount(int count) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(count, this, 201837694579729L).isSupported) {
                return;
            }
            this.count = count;
        }
    }

    /**
     * Does nothing before initView has created gridLayoutManager. Otherwise it recomputes the
     * column count and, only when it differs from spanCount, updates spanCount, the holder and the
     * layout manager, then rebinds all items. Example: rotating a narrow screen that stays below
     * the width threshold keeps 2 columns, so nothing is rebound.
     */
    private void updateSpanCount() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 201622946211351L).isSupported) {
            return;
        }
        if (gridLayoutManager == null) {
            return;
        }

        int count = computeSpanCount();
        if (count != spanCount) {
            spanCount = count;
            spanCountHolder.setCount(count);
            gridLayoutManager.setSpanCount(spanCount);
            RecyclerView.Adapter adapter = refreshView.getRefreshableView().getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    // Called after each layout pass of the grid; subclasses may override.
    public void onLayoutDone() {
        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxy0Arg(this, 201438262615060L);
        }
    }

    /**
     * Called from onActivityCreated, onFragmentResume and onPageSelected; only the page that is
     * currently visible sends the list-show statistic and a fresh exposure pass.
     */
    private void refreshListOnShow() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 201610061309460L).isSupported) {
            return;
        }
        if (isPageVisible()) {
            KtvHomeStats.Companion.onListPageShow(this, roomType);
            reportExposure();
        }
    }

    private void reportExposure() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 201614356276757L).isSupported) {
            return;
        }
        // The helper is released before the full check so items already on screen are counted
        // again for this showing.
        if (exposureHelper != null) {
            exposureHelper.release();
            updateExposure(true);
        }
    }

    private int computeSpanCount() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 201627241179152L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // 4 columns when the screen width is above the helper's threshold, otherwise 2.
        return ScreenLayoutHelper.isWidthAboveThreshold() ? 4 : 2;
    }

    /**
     * Returns a code only when opened from the parent page with roomType 1 or 7, and chooses
     * between them by card style. Example: roomType 7 from the parent page with the play flag off
     * gives "156". Every other case returns the empty string.
     */
    private String getPageSourceCode() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 201605766342163L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String code = "";
        if (isFromParentPage()) {
            if (roomType == 1) {
                if (isCardStyle()) {
                    code = "153";
                } else {
                    code = "155";
                }
            } else if (roomType == 7) {
                if (isCardStyle()) {
                    code = "154";
                } else {
                    code = "156";
                }
            }
        }
        return code;
    }

    /**
     * Maps the page type to a code, defaulting to "61" for unknown types; landscape matters only
     * for types 7 ("133" vs "69") and 5 ("134" vs "63").
     */
    public static String getRoomTypeCode(Room room, @IntRange(from = -9223372036854775808L) int pageType, boolean landscape) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(room, pageType, landscape, null, 201562816668689L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String result = "61";
        if (pageType == 7) {
            result = landscape ? "133" : "69";
        } else if (pageType == 1) {
            result = "61";
        } else if (pageType == 5) {
            result = landscape ? "134" : "63";
        } else if (pageType == 6) {
            result = "64";
        } else if (pageType == 3) {
            result = "65";
        } else if (pageType == 2) {
            result = "66";
        }
        return result;
    }

    public static int getPageSizeConfig() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 201421082745872L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Default 20 applies when the key is absent; later changes to the config are not picked up
        // once cached.
        if (cachedPageSize == null)
            cachedPageSize = ConfigManager2.getInstance().getInt(KtvConfigKeys.oblerexListPageSize, 20);
        return cachedPageSize;
    }

    /**
     * Maps page types 1, 7, 5, 6, 3 and 2 to "1" through "6" in that order; any other type gives
     * "0".
     */
    public static String getShowTypeCode(@IntRange(from = -9223372036854775808L) int pageType) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(pageType, null, 201567111635986L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        int showType = 0;
        if (pageType == 1) {
            showType = 1;
        } else if (pageType == 7) {
            showType = 2;
        } else if (pageType == 5) {
            showType = 3;
        } else if (pageType == 6) {
            showType = 4;
        } else if (pageType == 3) {
            showType = 5;
        } else if (pageType == 2) {
            showType = 6;
        }
        return String.valueOf(showType);
    }

    /**
     * Called from onCreate, so fromParentPage and fromKtvTab are set before initView and
     * createAdapter read them; without arguments both keep their defaults of 0 and false.
     */
    private void readArguments() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 201433967647763L).isSupported) {
            return;
        }
        final Bundle arguments = getArguments();
        if (null != arguments) {
            fromParentPage = arguments.getInt("fromParentPage", 0);
            fromKtvTab = arguments.getBoolean("from_ktv_tab", false);
        }
    }

    @Override
    @Nullable
    public KtvAutoRefreshDelegate getKtvCenterDelegate() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 201506982092820L);
            if (result.isSupported) {
                return (KtvAutoRefreshDelegate) result.result;
            }
        }
        return pullTimer;
    }

    /**
     * Builds the helper at most once and only for a non-null adapter; refreshView must already be
     * set by initView. The added scroll listener forwards every scroll-state change to the helper,
     * re-reading the field each time.
     */
    public void initExposureHelper(RecyclerAdapter dataAdapter) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(dataAdapter, this, 201494097190929L).isSupported) {
            return;
        }
        if (dataAdapter != null && exposureHelper == null) {
            exposureHelper = new KtvCenterListRoomExposureHelper(roomType, isSquareMode);
            exposureHelper.setRecyclerView(refreshView.getRefreshableView());
            exposureHelper.bind(this, dataAdapter, 0);
            refreshView.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (SwordSwitches.switches2 != null
                            && SwordProxy.proxy2Arg(recyclerView, newState, this, 201695960656912L).isSupported) {
                        return;
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                    if (exposureHelper != null) {
                        exposureHelper.onScrollStateChanged(recyclerView, newState);
                    }
                }
            });
        }
    }

    //显示网格遮罩
    public void showGridShade() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 201464032419346L).isSupported) {
            return;
        }
        // Lists opened from the KTV tab use the square shade layout instead of the grid one.
        if (fromKtvTab) {
            showSquareShade();
            return;
        }
        final int gapH = SystemUtils.dp2px(5.0F);
        final int gapV = SystemUtils.dp2px(10.0F);
        final int marginTop = SystemUtils.dp2px(15.0F);
        final int columnCount = getSpanCount();
        // Cover height is the per-column width of the screen minus 40dp, times 1.3125. Example:
        // 1080px wide at density 3 with 2 columns gives (1080 - 120) / 2 = 480, and 480 * 1.3125 =
        // 630px.
        final int coverHeight = (int) (((SystemUtils.getScreenWidth(activity) - DeviceInfoUtils.dip2px(activity, 40.0F)) / columnCount) * 1.3125f);
        final int marginH = SystemUtils.dp2px(15.0F);
        ShapeLoadingLayout.Builder builder = new ShapeLoadingLayout.Builder(refreshView.getRefreshableView());
        builder
                .setItemLayout(R.layout.ktv_oblerex_center_list_item_shade)
                .setItemCount(8)
                .setSpanCount(columnCount)
                .setBindViewListener(new ShapeLoadingLayout.OnBindViewListener() {
                    @Override
                    public void onBindView(View view, int position) {
                        if (SwordSwitches.switches2 != null
                                && SwordProxy.proxy2Arg(view, position, this, 201854874448917L).isSupported) {
                            return;
                        }
                        if (view != null) {
                            // Flags come from the item's position in a row-major grid. Example
                            // with 2 columns: position 0 is first row and first column, position 1
                            // is first row and last column, position 2 is first column of the
                            // second row.
                            int firstRow = position / columnCount == 0 ? 1 : 0;
                            int firstColumn = (position + 1) % columnCount == 1 ? 1 : 0;
                            int lastColumn = (position + 1) % columnCount == 0 ? 1 : 0;
                            View cover = view.findViewById(R.id.ktv_center_oblerex_cover);
                            if (cover != null && cover.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                                RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) cover.getLayoutParams();
                                lps.height = coverHeight;
                            }

                            int left, top, right, bottom;
                            // Outer columns get the 15dp screen margin and inner sides the 5dp
                            // gap; only the first row gets the top margin, and every row gets the
                            // 10dp bottom gap.
                            left = firstColumn == 1 ? marginH : gapH;
                            right = lastColumn == 1 ? marginH : gapH;
                            top = firstRow == 1 ? marginTop : 0;
                            bottom = gapV;
                            view.setPadding(left, top, right, bottom);
                        }
                    }
                })
                .setLayoutManagerType(3);
        // The built layout is kept so showShade and hideShade can toggle it later.
        loadingLayout = builder.build();
        loadingLayout.refreshVisibility();
    }

    /**
     * Default is no immersion; subclasses can override, which changes both updateImmerseMode and
     * applyImmerseMargin.
     */
    public boolean isImmerseEnabled() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 201472622353940L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    public boolean isPageVisible() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 201519866994711L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Resolved only while still unknown, by comparing the parent container's current index
        // with this page's swipeIndex. If the parent is not a KtvSwipeFragmentContainer the value
        // stays null, the method returns false, and it tries again on the next call.
        if (pageVisible == null) {
            Fragment parent = getParentFragment();
            if (parent instanceof KtvSwipeFragmentContainer) {
                pageVisible = ((KtvSwipeFragmentContainer) parent).currentIndex == (swipeIndex);
            }
        }
        return null != pageVisible && pageVisible;
    }

    public boolean isFromParentPage() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 201451147516951L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return fromParentPage == 1;
    }

    public boolean isAltStyle() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 201549931766294L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * True only for room types 1 or 7, opened from the parent page, with the play flag on; this
     * style forces a single column in initView and selects DynamicListAdapter in createAdapter.
     */
    public boolean isCardStyle() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 201597176407569L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return (roomType == 1 || roomType == 7)
                && isFromParentPage()
                && KtvSwitchFlags.INSTANCE.isQmPlayEnabled();
    }

    /**
     * Converts the entity with CardRoom.toRoom and joins using this fragment's room type, style
     * flag, page source code and the clicked position.
     */
    public <T extends IKtvCenterRoomEntity> void enterRoom(T room, @DontCheck int position) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(room, position, this, 201545636798997L).isSupported) {
            return;
        }
        joinRoom(CardRoom.toRoom(room), roomType, isAltStyle(), getPageSourceCode(), position);
    }

    public void joinRoom(Room room, @IntRange(from = -9223372036854775808L) int pageType, boolean landscape, String sourcePage, @DontCheck int groupIndex) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy5Arg(room, pageType, landscape, sourcePage, groupIndex, this, 201554226733591L).isSupported) {
            return;
        }
        // The manager is delivered on the main thread through KtvModule; errors in obtaining it go
        // to DexLoadErrorAction.
        KtvModule.observeManagerOnMain("KtvCenterAbsListFragment#joinRoom").subscribe(new Action1<IKtvTargetManager>() {
            @Override
            public void call(IKtvTargetManager ktvTargetManager) {
                if (SwordSwitches.switches2 == null
                        || !SwordProxy.proxy1Arg(ktvTargetManager, this, 201841989547026L).isSupported) {
                    ktvTargetManager.getRecommendHelper();
                    throw null;
                }
            }
        }, new DexLoadErrorAction());
    }

    /**
     * Applies only under a parent that implements ImmerseModeAware. A visible page pushes its
     * immersion setting to the main view; a hidden page stops any scroll in progress through
     * refresh, unless it is called during creation with resetWhenCreated true.
     */
    public void updateImmerseMode(boolean resetWhenCreated) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(resetWhenCreated, this, 201468327386643L).isSupported) {
            return;
        }
        if (!(getParentFragment() instanceof KtvKg12FunUtil.ImmerseModeAware)) return;
        if (isPageVisible()) {
            KtvKg12FunUtil.setMainVisible(isImmerseEnabled());
        } else if (!resetWhenCreated) {
            refresh();
        }
    }

    /**
     * fullCheck is passed through to the helper's check; any exception it throws is printed and
     * swallowed so exposure problems cannot break scrolling or page switches.
     */
    public void updateExposure(boolean fullCheck) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(fullCheck, this, 201584291505174L).isSupported) {
            return;
        }
        try {
            if (exposureHelper != null) {
                exposureHelper.checkExposure(refreshView.getRefreshableView(), 0, fullCheck);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFragmentShown(boolean shown) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(shown, this, 201575701570580L).isSupported) {
            return;
        }
        fragmentShown = shown;
    }

    /**
     * Creates the timer only once, with the configured interval (default 300000); an interval of 0
     * or less leaves pullTimer null and disables auto refresh. The timer starts with the page's
     * current visibility.
     */
    public void initAutoRefresh() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 201524161962512L).isSupported) {
            return;
        }
        if (pullTimer == null) {
            int interval = ConfigManager2.getInstance().getInt(KtvConfigKeys.oblerexListRefreshInterval, 300000);
            if (interval > 0) {
                pullTimer = new KtvAutoRefreshDelegate(this, interval);
                addDelegate(pullTimer);
                pullTimer.setVisible(isPageVisible());
            }
        }
    }

    /**
     * Adds the parent's immerse-mode value to the view's bottom margin when immersion is off. A
     * parent that is not ImmerseModeAware yields -1, which skips the change. The value is added to
     * the existing margin, so each call increases it again.
     */
    public void applyImmerseMargin(@Nullable View view) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(view, this, 201476917321237L).isSupported) {
            return;
        }
        if (view != null && !isImmerseEnabled()) {
            Fragment parent = getParentFragment();
            int bottomOffset;
            if (parent instanceof KtvKg12FunUtil.ImmerseModeAware) {
                bottomOffset = ((KtvKg12FunUtil.ImmerseModeAware) parent).getImmerseMode();
            } else {
                bottomOffset = -1;
            }
            ViewGroup.MarginLayoutParams lps = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (bottomOffset >= 0 && lps != null) {
                lps.bottomMargin += bottomOffset;
            }
        }
    }

    @Override
    public void onPageSelected(boolean visible) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(visible, this, 201511277060117L).isSupported) {
            return;
        }
        // Stored before the calls below so refreshListOnShow and updateImmerseMode read the new
        // visibility instead of resolving it again.
        pageVisible = visible;
        super.onPageSelected(visible);
        if (visible) {
            // The show event is sent only when the page becomes visible; hiding sends nothing.
            EventReporter.onEvent(activity, "ktv_oblerex_list_show", "", getShowTypeCode(roomType), String.valueOf(ClientInfo.getInstance().getClientType()));
        }
        refreshListOnShow();
        if (pullTimer != null) {
            pullTimer.setVisible(visible);
        }
        updateImmerseMode(false);
    }

    @Override
    public View getScrollableView() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 201498392158226L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // Returns null before initView has set refreshView.
        return null != refreshView ? refreshView.getRefreshableView() : null;
    }

    @Override
    public void scrollToTop() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 201502687125523L).isSupported) {
            return;
        }
        if (null != refreshView && null != refreshView.getRefreshableView()) {
            refreshView.getRefreshableView().scrollToPosition(0);
        }
    }

    /**
     * 绑定屏幕旋转事件
     *
     * @param adapter 自定义adapter
     */
    public void bindConfigListeners(final RecyclerView.Adapter<?> adapter, final CenterRoomAdapter<?, ?>... adapterArr) {
        // Requires a non-null adapter and at least one adapter in adapterArr; otherwise nothing is
        // registered. Each registered listener first lets every CenterRoomAdapter react to the
        // change and then rebinds the whole adapter.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(adapter, adapterArr, this, 201532751897106L).isSupported) {
            return;
        }
        if (null == adapter || null == adapterArr || adapterArr.length <= 0) {
            return;
        }
        configListeners.add(new ListenersUtil$OnConfigurationChangedListener() {
            @Override
            public void onConfigurationChanged() {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202065327849494L).isSupported) {
                    return;
                }
                for (ListenersUtil$OnConfigurationChangedListener configListener : adapterArr) {
                    if (configListener != null) configListener.onConfigurationChanged();
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void initView(View view) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(view, this, 201442557582357L).isSupported) {
            return;
        }
        // Must come first: every later step here, and most other methods, go through refreshView.
        refreshView = (KtvKG11PullToRefreshRecyclerView) view.findViewById(R.id.ktv_room_list_grid);
        ClientInfo.getInstance();
        KtvUiMode.attach(this);

        final KtvCenterGridSpanDecoration spanDecoration = createSpanDecoration(SystemUtils.dp2px(8.0F));
        // The holder keeps the computed 2 or 4 even when card style then forces spanCount to 1, so
        // adapters still see the screen-based column count.
        spanCount = computeSpanCount();
        spanCountHolder.setCount(spanCount);
        if (isCardStyle()) {
            spanCount = 1;
        }
        // The subclass hook lets the fragment run onLayoutDone after every completed layout pass.
        gridLayoutManager = new GridLayoutManager(activity, spanCount, RecyclerView.VERTICAL, false) {
            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(state, this, 201700255624209L).isSupported) {
                    return;
                }
                super.onLayoutCompleted(state);
                onLayoutDone();
            }
        };
        refreshView.getRefreshableView().setLayoutManager(gridLayoutManager);
        refreshView.getRefreshableView().addItemDecoration(spanDecoration);
        refreshView.setLoadMoreEnable(true);
        // Pull-to-refresh from the top is disabled while load-more at the bottom stays enabled.
        refreshView.setMode(PullMode.DISABLED);
        refreshView.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy2Arg(recyclerView, newState, this, 202091097653780L).isSupported) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);

                // While the list moves, a pending auto refresh is cancelled so content does not
                // change under the finger; when scrolling stops the delay restarts and the footer
                // padding is recalculated.
                if (null != pullTimer) {
                    if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                        pullTimer.resetRefreshDelay();
                        updateFooterPadding();
                    } else {
                        pullTimer.cancelPendingRefresh();
                    }
                }
            }
        });

        if (isFromParentPage()) {
            //设置一下内边距
            refreshView.getRefreshableView().setPadding(0, 0, 0, 0);
        }
        // The shade is built after the layout manager and spanCount are set, because its column
        // count comes from getSpanCount.
        showGridShade();
        applyImmerseMargin(refreshView);
        // Passing true means a page that starts hidden is not refreshed during creation.
        updateImmerseMode(true);
        EventReporter.onEvent(activity, "ktv_oblerex_list_show", "", getShowTypeCode(roomType), String.valueOf(ClientInfo.getInstance().getClientType()));
    }

    /**
     * Parent-page lists pad the footer by the bottom bar height (skipped when
     * KtvKg12FunUtil.isNotified is true) plus 90dp or 60dp, depending on playback access. Example
     * at density 3 without the bar: 180px or 270px. Other lists get 40dp or a raw 10 pixels.
     */
    public void updateFooterPadding() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 201459737452049L).isSupported) {
            return;
        }
        if (refreshView == null) {
            return;
        }

        if (isFromParentPage()) {
            View footerView = refreshView.getFooterView();
            if (footerView != null) {
                int extraPadding = KtvKg12FunUtil.isNotified() ? 0 :
                        activity.getResources().getDimensionPixelSize(R.dimen.common_bottom_bar_height);
                int paddingBottom = SwordPlaybackAccess.isAccessAllowed() ?
                        SystemUtils.dip2px(activity, 90.0F) : SystemUtils.dip2px(activity, 60.0F);
                footerView.setPadding(0, 0, 0, extraPadding + paddingBottom);
            }
        } else {
            View footerView = refreshView.getFooterView();
            if (footerView != null) {
                int paddingBottom = SwordPlaybackAccess.isAccessAllowed() ?
                        SystemUtils.dip2px(activity, 40.0F) : 10;
                footerView.setPadding(0, 0, 0, paddingBottom);
            }
        }
    }

    /**
     * Only parent-page lists get the text and top margin; the margin is set only when the empty
     * view sits in a RelativeLayout, since the cast needs RelativeLayout params.
     */
    public void setupEmptyView(KtvEmptyView emptyLayout) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(emptyLayout, this, 201601471374866L).isSupported) {
            return;
        }
        if (isFromParentPage() && emptyLayout != null) {
            emptyLayout.setEmptyMessage(getResources().getString(R.string.ktv_empty_text));
            if (emptyLayout.getParent() instanceof RelativeLayout) {
                RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) emptyLayout.getLayoutParams();
                lps.topMargin = getResources().getDimensionPixelSize(DimenRes2.emptyViewTopMargin);
            }
        }
    }

    @Override
    public void refresh() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 201481212288534L).isSupported) {
            return;
        }

        // Stops any fling or nested scroll in progress so the list is still when new data arrives;
        // an idle list is left alone.
        if (null != refreshView) {
            final RecyclerView gridView = (RecyclerView) refreshView.getRefreshableView();
            if (null != gridView && RecyclerView.SCROLL_STATE_IDLE != gridView.getScrollState()) {
                gridView.stopNestedScroll();
                gridView.stopScroll();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshListOnShow();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(newConfig, this, 201528456929809L).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        // Span count is updated first so the configuration listeners rebind adapters with the new
        // column count.
        updateSpanCount();
        View scrollable = getScrollableView();
        if (scrollable instanceof KtvGridListView) {
            ((KtvGridListView) scrollable).setConfigChange(true);
        }
        for (ListenersUtil$OnConfigurationChangedListener configurationChangedListener : configListeners) {
            if (configurationChangedListener != null)
                configurationChangedListener.onConfigurationChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 201429672680466L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 201588586472471L).isSupported) {
            return;
        }
        // Listeners are dropped and the exposure helper reset before super.onDestroy, so no
        // configuration callback or exposure pass runs on a destroyed fragment.
        configListeners.clear();
        if (exposureHelper != null) {
            exposureHelper.reset();
        }
        super.onDestroy();
    }

    public void onEventMainThread(ListenPartEvent event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 201455442484752L).isSupported) {
            return;
        }
        // Footer padding needs activity for resources, so the event is ignored when the fragment
        // is not alive or detached.
        if (isAlive() && activity != null) updateFooterPadding();
    }

    @Override
    public void onFragmentResume() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 201515572027414L).isSupported) {
            return;
        }
        super.onFragmentResume();
        refreshListOnShow();
    }

    @CallSuper
    @Override
    public void setRefreshCallback(RefreshCallback2 callback) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(callback, this, 201425377713169L).isSupported) {
            return;
        }
        refreshCallback = callback;
    }

    @NonNull
    public KtvCenterGridSpanDecoration createSpanDecoration(@IntRange(from = -2147483648L) int gridSpaceY) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(gridSpaceY, this, 201446852549654L);
            if (proxyResult.isSupported) {
                return (KtvCenterGridSpanDecoration) proxyResult.result;
            }
        }
        KtvCenterGridSpanDecoration result = new KtvCenterGridSpanDecoration(SystemUtils.dp2px(8.0F), gridSpaceY);
        result.setCentered(true);
        result.setEdgeSpacing(SystemUtils.dp2px(15.0F));
        return result;
    }

    /**
     * Picks the adapter in priority order: KtvRoomAdapter when opened from the KTV tab,
     * DynamicListAdapter for card style, and otherwise KtvCenterRoomAdapter reading columns from
     * spanCountHolder.
     */
    public <T extends IKtvCenterRoomEntity> CenterRoomAdapter<T, ?> createAdapter(final View view) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(view, this, 201537046864403L);
            if (result.isSupported) {
                return (CenterRoomAdapter) result.result;
            }
        }
        KtvUiMode.attach(this);

        CenterRoomAdapter<T, ?> adapter;
        if (fromKtvTab) {

            adapter = new KtvRoomAdapter<>(view.getContext());
        } else if (isCardStyle()) {

            adapter = new DynamicListAdapter<>(view.getContext(), roomType);
        } else {
            final KtvCenterRoomAdapter<T> centerRoomAdapter = new KtvCenterRoomAdapter<>(view.getContext());
            centerRoomAdapter.setColumnProvider(spanCountHolder);
            adapter = centerRoomAdapter;
        }
        adapter.setOnItemClickListener(new ListenersUtil$OnItemClickListener<T>() {
            @Override
            public void onItemClick(final int position, final T item) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(position, item, this, 201412492810774L).isSupported) {
                    return;
                } else if (item == null) {
                    return;
                } else {
                    if (CommonUtil.isThrottled()) {
                        return;
                    }

                    if (!SystemUtils.isNetworkConnected(activity)) {
                        return;
                    }

                    EventReporter.onEvent(view.getContext(), "ktv_oblerex_definition_click"
                            , ""
                            , KtvCenterListRoomExposureHelper.sourceTypeName(roomType)
                            , String.valueOf(ClientInfo.getInstance().getClientType())
                            , isSquareMode ? "2" : "1"
                            , String.valueOf(item.getRoomId()));

                    {
                        final OblerexInfoBi roomInfoBi = getRoomInfoBi();
                        if (null != roomInfoBi) {
                            final LinearLayoutManager centerRoomListLayoutManager =
                                    (LinearLayoutManager) refreshView.getRefreshableView().getLayoutManager();
                            // rm_idx is the 1-based index among items on screen. Example: position
                            // 5 with the first visible item at 3 gives "3".
                            roomInfoBi.rm_idx = "" + (position - centerRoomListLayoutManager.findFirstVisibleItemPosition() + 1);
                            roomInfoBi.room_name = item.getRoomName();
                            EventReporter.onEvent(AppState.getContext(), "ktv_room_listpg_click"
                                    , ""
                                    , ""
                                    , CommonUtil.escapeJson(item.getRecomJson())
                                    , CommonUtil.escapeJson(new Gson().toJson(roomInfoBi))
                                    , String.valueOf(item.getRoomId()));
                        }
                    }
                    // Navigation waits until the mini bar is closed. Platform room type 1 goes
                    // through handleRoomClick and its entry navigation; every other type joins
                    // through enterRoom.
                    ObleRexMiniBarUtil.runAfterMiniBarClosed(new ObleRexMiniBarUtil.AbstractMiniBarClosedRunnable() {
                        @Override
                        public void run() {
                            if (item.getPlatformRoomType() == 1) {
                                delegateRoomClick(KtvCenterAbsListFragment.this, item, position);
                            } else {
                                enterRoom(item, position);
                            }
                        }
                    });
                }
            }
        });

        adapter.setViewMode(roomType);
        // The helper is captured as it is at this moment, so it is null if initExposureHelper has
        // not run yet.
        adapter.setExposureHelper(exposureHelper);
        return adapter;
    }

    /**
     * Default returns null, which skips the list-page click report in createAdapter; subclasses
     * can override it to supply data.
     */
    public OblerexInfoBi getRoomInfoBi() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 201571406603283L);
            if (result.isSupported) {
                return (OblerexInfoBi) result.result;
            }
        }
        return null;
    }

    /**
     * Returns the column count in use, which is 1 in card style; both shade builders size their
     * grids from this.
     */
    public int getSpanCount() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 201618651244054L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return spanCount;
    }

    public void showShade() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 201489802223632L).isSupported) {
            return;
        }
        if (null != loadingLayout) {
            loadingLayout.refreshVisibility();
        }
    }

    public void hideShade() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 201485507255831L).isSupported) {
            return;
        }
        if (null != loadingLayout) {
            loadingLayout.showContent();
        }
    }

    /**
     * Same grid rules as showGridShade, but with the square item layout and a cover height of the
     * per-column width plus 50dp. Example: 1080px at density 3 with 2 columns gives (1080 - 120) /
     * 2 + 150 = 630px.
     */
    public void showSquareShade() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 201592881440272L).isSupported) {
            return;
        }
        final int gapH = SystemUtils.dp2px(5.0F);
        final int gapV = SystemUtils.dp2px(10.0F);
        final int marginTB = SystemUtils.dp2px(15.0F);
        final int marginLR = marginTB;
        final int columnCount = getSpanCount();
        final int coverHeight = ((SystemUtils.getScreenWidth(activity) - DeviceInfoUtils.dip2px(activity, 40.0F)) / columnCount) + DeviceInfoUtils.dip2px(activity, 50.0F);
        ShapeLoadingLayout.Builder builder = new ShapeLoadingLayout.Builder(refreshView.getRefreshableView());
        builder
                .setItemLayout(R.layout.ktv_centerb_square_list_item_shade)
                .setItemCount(8)
                .setSpanCount(columnCount)
                .setBindViewListener(new ShapeLoadingLayout.OnBindViewListener() {
                    @Override
                    public void onBindView(View view, int position) {
                        if (SwordSwitches.switches2 != null
                                && SwordProxy.proxy2Arg(view, position, this, 201816219742740L).isSupported) {
                            return;
                        }
                        if (view != null) {
                            int firstRow = position / columnCount == 0 ? 1 : 0;
                            int firstColumn = (position + 1) % columnCount == 1 ? 1 : 0;
                            int lastColumn = (position + 1) % columnCount == 0 ? 1 : 0;
                            View cover = view.findViewById(R.id.ktv_centerb_square_list_shade_img);
                            if (cover != null && cover.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                                LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) cover.getLayoutParams();
                                lps.height = coverHeight;
                            }

                            int left, top, right, bottom;
                            left = firstColumn == 1 ? marginLR : gapH;
                            right = lastColumn == 1 ? marginLR : gapH;
                            top = firstRow == 1 ? marginTB : 0;
                            bottom = gapV;
                            view.setPadding(left, top, right, bottom);
                        }
                    }
                })
                .setLayoutManagerType(3);
        loadingLayout = builder.build();
        loadingLayout.refreshVisibility();
    }
}
