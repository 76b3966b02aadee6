/*
 * Static helpers that make room on list screens for the bottom tab bar and the playing bar, and
 * that read positions from list widgets. The margin and footer helpers size that space from the
 * common_bottom_bar_height dimension and SongPage.getPlayingBarHeight(), either as a layout margin
 * or as a ListView footer. The position helpers unwrap PullToRefreshBase and KGUIPullToRefreshBase
 * recursively until they reach a plain ListView or RecyclerView. Each static helper first offers
 * its arguments to SwordProxy when SwordSwitches.switches3 is set, and if the proxy reports the
 * call supported it returns at once, with the proxy's result where a value is returned.
 */
package app.dynamic.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dynamic.adapter.EventListAdapter;
import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SongPage;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.main.activity.IKtvMainTabRefresh;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.KGUIPullToRefreshBase;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * @Description: 动态列表相关工具类
 */
public class DynamicListUtil {

    /**
     * 适配fragment上的listview/recycleview 底部
     *
     * @param act  容器activity
     * @param view 相应的view(listview/recycleview) 需要设置底部margin的view)
     */
    public static void applyBottomBarMargin(Activity act, ViewGroup view) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(act, view, null, 214254443681308L).isSupported) {
            return;
        }
        // Passes true so the margin covers both the bottom tab bar and the playing bar.
        applyBottomMargin(act, view, true);
    }

    /**
     * 适配fragment上的listview/recycleview 底部
     *
     * @param act             容器activity
     * @param view            相应的view(listview/recycleview) 需要设置底部margin的view)
     * @param withBottomPaddp 是否包含底部tab height
     */
    public static void applyBottomMargin(Activity act, ViewGroup view, boolean withBottomPaddp) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(act, view, withBottomPaddp, null, 214258738648605L).isSupported) {
            return;
        }
        // A null view is ignored, but once view is non-null act must be non-null too, because the
        // dimension is read from its resources.
        if (null == view) {
            return;
        }
        // With withBottomPaddp the margin is tab height plus playing-bar height, otherwise the
        // playing bar alone; a 50px tab and a 60px playing bar give 110px versus 60px.
        int bottomMagin = withBottomPaddp ? act.getResources().getDimensionPixelSize(R.dimen.common_bottom_bar_height)
                + SongPage.getPlayingBarHeight() : SongPage.getPlayingBarHeight();
        // The params object is changed in place with no setLayoutParams or requestLayout call
        // here, so the margin is used at the view's next layout pass; params of any type other
        // than the three below are left untouched.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).bottomMargin = bottomMagin;
        } else if (params instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) params).bottomMargin = bottomMagin;
        } else if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).bottomMargin = bottomMagin;
        }
    }

    /**
     * 适配fragment上的listview底部
     * @param act 容器activity
     * @param lv  父listview
     */
    public static void addPlayingBarFooter(Activity act, ListView lv) {
        // Because && binds tighter than ||, a null lv returns here even when the proxy switch is
        // off.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(act, lv, null, 214250148714011L).isSupported || lv == null) {
            return;
        }
        // The footer height matches applyBottomMargin with the tab included: tab height plus
        // playing-bar height.
        int height = act.getResources().getDimensionPixelSize(R.dimen.common_bottom_bar_height) + SongPage.getPlayingBarHeight();
        if (lv.getAdapter() != null) {
            View view = null;
            // Once an adapter is set, a footer already found by its id is taken out and added
            // again, so a repeat call reuses it rather than stacking another.
            if (lv.getFooterViewsCount() > 0) {
                view = lv.findViewById(R.id.playing_bar_list_footer);
                if (view != null) {
                    try {
                        lv.removeFooterView(view);
                    } catch (NullPointerException e) {
                        // A NullPointerException from removal is reported and the view dropped, so
                        // a fresh footer is inflated below instead.
                        DebugLog.reportException(e);
                        view = null;
                    }
                }
            }
            // A reused footer keeps the minimum height it got when first inflated; only a newly
            // inflated one gets the current height.
            if (view == null) {
                view = LayoutInflater.from(act).inflate(R.layout.playing_bar_list_footer, null);
                view.setMinimumHeight(height);
            }
            // Passing false as isSelectable keeps the footer from being clicked or selected as a
            // list row.
            lv.addFooterView(view, null, false);
        } else {
            // Without an adapter the footer is added only if none with its id is present, so
            // repeat calls before setAdapter don't stack footers.
            if (lv.findViewById(R.id.playing_bar_list_footer) == null) {
                View view = LayoutInflater.from(act).inflate(R.layout.playing_bar_list_footer, null);
                view.setMinimumHeight(height);
                lv.addFooterView(view, null, false);
            }
        }
    }

    /**
     * 适配fragment上的listview/recycleview 底部
     *
     */
    public static void setBottomMarginWithOffset(Activity act, ViewGroup view, @IntRange(from = Integer.MIN_VALUE) int offset) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(act, view, offset, null, 214263033615902L).isSupported) {
            return;
        }
        if (null == view) {
            return;
        }
        // The margin is tab-bar height plus offset, which may be negative; a 50px tab with offset
        // -20 gives 30px, and unlike applyBottomMargin the playing-bar height is not added.
        int bottomMagin = act.getResources().getDimensionPixelSize(R.dimen.common_bottom_bar_height) + offset;
        // As in applyBottomMargin, only LinearLayout, RelativeLayout and FrameLayout params are
        // changed, and in place.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).bottomMargin = bottomMagin;
        } else if (params instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) params).bottomMargin = bottomMagin;
        } else if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).bottomMargin = bottomMagin;
        }
    }

    /**
     * 获取listview/recycleview 可视的第一个
     * @param listView 比如包装后的KtvPullListView或者lv或者rv
     */
    public static int getFirstVisiblePosition2(@Nullable View listView) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult p = SwordProxy.proxy1Arg(listView, null, 214301688322079L);
            if (p.isSupported) {
                return ((Integer) p.result).intValue();
            }
        }
        // Wrapper views are unwrapped to their refreshable view and the lookup repeats on it, so
        // nested wrappers resolve too.
        if (listView instanceof PullToRefreshBase) {
            return getFirstVisiblePosition2(((PullToRefreshBase) listView).getRefreshableView());
        } else if (listView instanceof KGUIPullToRefreshBase) {
            return getFirstVisiblePosition2(((KGUIPullToRefreshBase) listView).getRefreshableView());
        } else if (listView instanceof ListView) {
            ListView lv = (ListView) listView;
            // ListView positions count header views, so this is not an adapter index when headers
            // exist; getHeaderCount gives the amount to subtract.
            return lv.getFirstVisiblePosition();
        } else if (listView instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) listView;
            // Only a LinearLayoutManager, or a subclass such as GridLayoutManager, is read, and it
            // yields RecyclerView.NO_POSITION (-1) when nothing is visible; any other manager
            // falls through to 0.
            if (rv.getLayoutManager() instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();
            }
        }
        // A null view or an unknown type also returns 0, which is indistinguishable from a list
        // scrolled to its top.
        return 0;
    }

    /**
     * 获取listview/recycleview 头部数量
     * @param listView 比如包装后的KtvPullListView或者lv或者rv
     */
    public static int getHeaderCount(@Nullable View listView) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult p = SwordProxy.proxy1Arg(listView, null, 214297393354782L);
            if (p.isSupported) {
                return ((Integer) p.result).intValue();
            }
        }
        // Unwraps pull-to-refresh wrappers the same way as getFirstVisiblePosition2.
        if (listView instanceof PullToRefreshBase) {
            return getHeaderCount(((PullToRefreshBase) listView).getRefreshableView());
        } else if (listView instanceof KGUIPullToRefreshBase) {
            return getHeaderCount(((KGUIPullToRefreshBase) listView).getRefreshableView());
        } else if (listView instanceof ListView) {
            ListView lv = (ListView) listView;
            // For a ListView with 2 headers whose first visible position is 5, subtracting this
            // count gives adapter index 3.
            return lv.getHeaderViewsCount();
        }
        // RecyclerView and any other view report 0 headers, so subtracting leaves their positions
        // unchanged.
        return 0;
    }

    public static int getAdapterCount(EventListAdapter mAdapter) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult p = SwordProxy.proxy1Arg(mAdapter, null, 214284508452891L);
            if (p.isSupported) {
                return ((Integer) p.result).intValue();
            }
        }
        // A null adapter counts as empty instead of throwing.
        if (mAdapter == null) {
            return 0;
        }
        return mAdapter.getCount();
    }

    public static int getLastVisiblePosition2(@Nullable View listView) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult p = SwordProxy.proxy1Arg(listView, null, 214305983289880L);
            if (p.isSupported) {
                return ((Integer) p.result).intValue();
            }
        }
        // Mirrors getFirstVisiblePosition2: wrappers are unwrapped, ListView positions include
        // header rows, a RecyclerView needs a LinearLayoutManager, and anything else returns 0.
        if (listView instanceof PullToRefreshBase) {
            return getLastVisiblePosition2(((PullToRefreshBase) listView).getRefreshableView());
        } else if (listView instanceof KGUIPullToRefreshBase) {
            return getLastVisiblePosition2(((KGUIPullToRefreshBase) listView).getRefreshableView());
        } else if (listView instanceof ListView) {
            ListView lv = (ListView) listView;
            return lv.getLastVisiblePosition();
        } else if (listView instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) listView;
            if (rv.getLayoutManager() instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) rv.getLayoutManager())
                        .findLastVisibleItemPosition();
            }
        }
        return 0;
    }

    /**
     * 调整空视图，需要主fragment
     * @param owner 主fragment
     * @param emptyView 空视图
     */
    public static void adjustEmptyViewTop(Fragment owner, Context context, KtvEmptyView emptyView) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(owner, context, emptyView, null, 214293098387485L).isSupported) {
            return;
        }
        // Nothing changes unless both are non-null, the owner implements IKtvMainTabRefresh and
        // the empty view sits in a RelativeLayout.
        if (owner != null && emptyView != null) {
            if (owner instanceof IKtvMainTabRefresh) {
                if (emptyView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
                    // A rule value of 0 clears CENTER_IN_PARENT, so the view stops centring and is
                    // placed by the top margin set next.
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    // The 35dp top margin is converted to pixels with the given context, so
                    // context must be non-null on this path.
                    params.topMargin = DeviceInfoUtils.dpToPx(context, 35f);
                }
            }
        }
    }

    public static void bindScrollListener(
            final int type,
            final KtvPullToRefreshListView lv,
            final Fragment fragment,
            final boolean needCheckLogin,
            final AbsListView.OnScrollListener delegate) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy5Arg(type, lv, fragment, needCheckLogin, delegate, null, 214280213485594L).isSupported) {
            return;
        }
        // The new listener replaces any scroll listener already on lv, so a listener the caller
        // still needs must come in as delegate to keep receiving events.
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastPosition;
            private double scrollDistance;
            private long lastTime;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The delegate sees each state change before the image-load handling below.
                if (delegate != null) {
                    delegate.onScrollStateChanged(view, scrollState);
                }
                // Glide requests tied to the fragment are paused during a fling and resumed on any
                // other state, so images wait while the list flies past and catch up once it slows
                // or stops.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    Glide.with(fragment).pauseRequests();
                } else {
                    Glide.with(fragment).resumeRequests();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Unlike onScrollStateChanged, scroll callbacks pass the SwordProxy check first
                // and skip the delegate when it reports them supported.
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy4Arg(view, firstVisibleItem, visibleItemCount, totalItemCount, this, 214215788975131L).isSupported) {
                    return;
                }
                if (delegate != null) {
                    // delegate may be null; only then is forwarding skipped.
                    delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                if (needCheckLogin) {
                    DeviceInfoUtils.getSdkVersion();
                }
            }
        });
    }
}
