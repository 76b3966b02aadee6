/*
 * Shows a vertical list of mini-app items, reports which items users see, and opens an item's mini
 * app when it is tapped. onViewCreated creates the SimpleMiniAppPresenter and then builds the
 * title bar, list, loading, empty and failure views before requesting seed and recommendation
 * data. The public show, update and setup methods switch the page between its loading, empty,
 * failure and content states, and setupTitleBar adds the "create" button and a header row. The
 * adapter and the reporting code share the item list; a header row shifts adapter positions by one
 * against item indexes. An EventBus subscription, held from onCreate to onDestroy, updates each
 * item's collected mark.
 */
package com.zaltatro.android.app.miniapp.home;

import app.miniapp.presenter.SimpleMiniAppPresenter;
import app.realtime.ConfigManager2;
import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;
import skincolor.SkinColorKey;
import loadinfo.LoadInfo2;
import loadinfo.LoadInfoReporter;
import nightmode.NightModeUtils;
import skin.custom.SkinManager;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.miniapp.KGMiniAppManager;
import com.zaltatro.android.app.miniapp.home.entity.SimpleItemEntity;
import com.zaltatro.android.app.miniapp.utils.AppNameHelper;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.KGLoadFailureCommonView1;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.android.skin.KGLinearLayoutManager;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import de.greenrobot.event.EventBus;

import event.MiniAppCollectEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 小程序
 *
 */
@PageInfoAnnotation(id = 400915373)
public class SimpleMiniAppFragment extends DelegateFragment implements View.OnClickListener {

    private SimpleListAdapter adapter;
    private KGRecyclerView recyclerView;
    private View loadingBar;
    private View emptyView;
    private KGLoadFailureCommonView1 refreshBar;
    /**
     * Built in initLoadingViews around refreshBar; it shows the failure view, hides it, and
     * records a successful load.
     */
    private LoadInfo2 stateController;

    private View entryView;
    private View topItemView;
    private View squareRootView;
    /**
     * Item ids already sent as exposure events, so each item is reported at most once per fragment
     * instance; cleared in onDestroy.
     */
    private List<String> reportedIds = new ArrayList<>();
    private SimpleMiniAppPresenter presenter;
    /**
     * The "from" argument read in onAttach, attached as the source to the page-show trace event;
     * stays empty when no arguments are passed.
     */
    private String fromSource = "";
    /**
     * Set to true once reportVisibleItems reports, after which the global-layout listener stops
     * checking and only scroll-idle events trigger exposure reporting.
     */
    private boolean exposureChecked = false;

    // 创建内容的点击
    private TitleDelegate.OnSendClickCallback createClickCallback = new TitleDelegate.OnSendClickCallback() {
        @Override
        public void onSendClick(View view) {
            TextUtils.isEmpty(ConfigManager2.getInstance().getString(KGConfigKeys.listenStaticMiniappCreateIndex));
        }
    };

    /**
     * Called from onAttach, so fromSource is set before onViewCreated sends the page-show event.
     */
    private void initExtraArguments() {
        if (getArguments() != null) {
            fromSource = getArguments().getString("from", "");
        }
    }

    /**
     * Inflates the header only on the first call and keeps it in topItemView, so later calls reuse
     * the same view; the parent is passed only to get layout params and is not attached.
     */
    private void initTopItemView() {
        if (topItemView == null) {
            View parent = (View) getView();
            topItemView = getLayoutInflater(null).inflate(R.layout.mini_app_simple_list_top_item, (ViewGroup) parent, false);
            entryView = topItemView.findViewById(R.ViewIdResources.kg_navigation_mini_app_rl);
            entryView.setOnClickListener(this);

            TextView titleView = entryView.findViewById(R.ViewIdResources.navigation_mini_app_title);
            titleView.setText(AppNameHelper.formatAppName("我创建的%s"));

            entryView.findViewById(R.ViewIdResources.navigation_mini_app_three_icon_rl).setVisibility(View.GONE);

            // The background is recolored only when it is a GradientDrawable: the skin's BOLD_LINE
            // color for dark skins, white for light or pure-white skins.
            if (entryView.getBackground() != null && entryView.getBackground() instanceof GradientDrawable) {
                GradientDrawable drawable = (GradientDrawable) entryView.getBackground();
                if (!NightModeUtils.isLightSkin() && !NightModeUtils.isPureWhiteSkin()) {
                    drawable.setColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
                } else {
                    drawable.setColor(Color.parseColor("#FFFFFF"));
                }
            }
        }
    }

    /**
     * Must run before showLoading, showEmptyView, showRefreshBar or showContent, because those use
     * loadingBar, emptyView and stateController without null checks.
     */
    private void initLoadingViews() {
        loadingBar = findViewById(R.ViewIdResources.loading_bar);

        refreshBar = (KGLoadFailureCommonView1) findViewById(R.ViewIdResources.refresh_bar);
        refreshBar.setOnClickListener(this);

        stateController = LoadInfoReporter.obtainFallbackSettings().
                setLoadInfoView(refreshBar).
                build();

        emptyView = findViewById(R.ViewIdResources.common_empty);
        TextView textView = emptyView.findViewById(R.ViewIdResources.show_tips);
        textView.setText("暂无相关内容");
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Runs from onViewCreated after the presenter exists, because it calls presenter requests
     * directly and the adapter callback reads presenter.getCollectedIds().
     */
    private void initContentViews() {
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle(AppNameHelper.getAppName());
        getTitleDelegate().setSearchVisible(false);


        squareRootView = findViewById(R.ViewIdResources.mini_app_square_root);

        // The adapter asks for the collected id set through this callback, so it gets the
        // presenter's current set when it needs it.
        adapter = new SimpleListAdapter(getContext(), new SimpleListAdapter.IGetRecentUse() {
            @Override
            public HashSet<String> getRecentIds() {
                return presenter.getCollectedIds();
            }
        });

        recyclerView = (KGRecyclerView) findViewById(R.ViewIdResources.mini_app_home_recycler_view);
        recyclerView.setLayoutManager(new KGLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is checked only after scrolling settles, not on every intermediate
                // scroll state.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                SimpleMiniAppFragment.this.reportVisibleItems();
            }
        });

        // 监听列表填充结束
        new ViewTreeObserverRegister().register(recyclerView, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Each layout pass retries until reportVisibleItems returns true, for example once
                // data has filled the list and a header sits at position 0.
                if (!exposureChecked) {
                    exposureChecked = reportVisibleItems();
                }
            }
        });

        recyclerView.setOnItemClickListener(new KGRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(KGRecyclerView parent, View view, int position, long id) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("SimpleMiniAppFragment", "onItemClick position = " + position);
                }
                ArrayList<SimpleItemEntity> list = adapter.getItems();
                // The bounds check ignores clicks whose position falls outside the current item
                // list, such as a stale position after the items were replaced.
                if (position >= 0 && position < list.size()) {
                    SimpleItemEntity item = list.get(position);
                    if (item.is_new == 1) {
                        item.is_new = 0;
                        // position indexes the item list, while adapter positions include the
                        // header row, hence the +1 when refreshing the row that clears the "new"
                        // mark.
                        adapter.notifyItemChanged(position + 1);
                    }
                    KGMiniAppManager.loadOuterById(SimpleMiniAppFragment.this, false, item.id, "", 0, "0", "");
                }
            }
        });

        refreshBackgroundColor();

        // The loading views are set up first so showLoading can use them; the spinner stays until
        // the data calls switch the state.
        initLoadingViews();
        showLoading();

        // The seed is requested only for a logged-in user, while recommendation data is requested
        // in every case.
        if (CommonEnvManager.isLoggedIn()) {
            presenter.requestSeed();
        }
        presenter.requestRecommendData();

        EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.MINI_APP_SIMPLE_PAGE_SHOW).setFo(fromSource));
    }

    /**
     * Adds the header each time it is called; setupTitleBar is its only caller.
     */
    private void attachTopItem() {
        initTopItemView();
        recyclerView.addHeaderView(topItemView);
    }

    /**
     * Returns true when a report pass ran, meaning the first visible adapter position was above 0;
     * it does not mean any new id was sent.
     */
    private boolean reportVisibleItems() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        boolean reported = false;
        if (lm instanceof KGLinearLayoutManager) {
            KGLinearLayoutManager manager = (KGLinearLayoutManager) lm;
            // Despite the variable names these are the first and last partly visible positions, so
            // items shown only in part also count as exposed.
            int lastCompletelyVisibleItemPosition = manager.findLastVisibleItemPosition();
            int firstCompletelyVisibleItemPosition = manager.findFirstVisibleItemPosition();

            ArrayList<SimpleItemEntity> list = adapter.getItems();

            // A first visible position of 0 skips reporting and returns false, so the layout
            // listener keeps checking.
            if (firstCompletelyVisibleItemPosition > 0) {
                try {
                    // Clamps the last position to the item count so list.get stays in range; for
                    // example first=1, last=5 and 3 items gives last=3, and indexes 0 to 2 are
                    // reported.
                    if (lastCompletelyVisibleItemPosition >= list.size()) {
                        lastCompletelyVisibleItemPosition = list.size();
                    }
                    // Set before the loop, so a pass that throws partway still counts as done and
                    // stops the layout listener from retrying.
                    reported = true;

                    // 上报尚未上报过的可见条目，位置减一跳过头部
                    for (int i = firstCompletelyVisibleItemPosition - 1; i < lastCompletelyVisibleItemPosition; ++i) {
                        String itemId = list.get(i).id;
                        if (!reportedIds.contains(itemId)) {
                            reportedIds.add(itemId);
                            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.MINI_APP_SIMPLE_ITEM_SHOW).setIvar1(itemId));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return reported;
    }

    /**
     * Sets a light gray page background only for light or pure-white skins, and the title bar too
     * for pure white; other skins leave the current colors unchanged. The null check covers calls
     * made before initContentViews has found the view.
     */
    public void refreshBackgroundColor() {
        if (squareRootView != null) {
            if (NightModeUtils.isLightSkin() || NightModeUtils.isPureWhiteSkin()) {
                squareRootView.setBackgroundColor(Color.parseColor("#FAFAFA"));
                if (NightModeUtils.isPureWhiteSkin()) {
                    getTitleDelegate().setBackgroundColor(Color.parseColor("#FAFAFA"));
                }
            }
        }
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    /**
     * 我被依附时
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        initExtraArguments();
    }

    /**
     * Handles the back button, the header entry and the retry view; any other clicked id is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.ViewIdResources.common_title_bar_btn_back) {
            finish();
        } else if (id == R.ViewIdResources.kg_navigation_mini_app_rl) {
            TextUtils.isEmpty(ConfigManager2.getInstance().getString(KGConfigKeys.listenStaticMiniappMyCreate));
        } else if (id == R.ViewIdResources.refresh_bar) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("SimpleMiniAppFragment", "点击重试");
            }
            // When isLegacySpecialDevice returns false, a no-network toast is shown and nothing is
            // requested.
            if (!SystemUtils.isLegacySpecialDevice(getActivity())) {
                ToastUtil.showToast(getActivity(), "未找到可用的网络连接");
                return;
            }

            // When checkNetMode fails, the default system dialog is shown instead of retrying.
            if (!CommonEnvManager.checkNetMode()) {
                SystemUtils.showDefaultDialog(getActivity());
                return;
            }

            // The retry requests only recommendation data; the seed is not requested again.
            showLoading();

            presenter.requestRecommendData();
        }

    }

    /**
     * 创建啦
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so collect events reach the fragment only
        // between those two calls.
        EventBus.getDefault().register(this);
    }

    /**
     * 创建视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mini_app_square_layout, container, false);
    }

    /**
     * 销毁啦
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        reportedIds.clear();
    }

    /**
     * Finds the item whose id matches event.appId and adds or removes its id in the adapter's
     * collected set according to event.collected. The lookup runs on the io scheduler and the row
     * refresh on the main thread. The returned index is -1 when no item matches, and then no row
     * is refreshed.
     */
    public void onEventMainThread(MiniAppCollectEvent event) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("SimpleMiniAppFragment", "AlbumListPauseEvent");
        }
        Observable.just(event).subscribeOn(Schedulers.io()).map(new Func1<MiniAppCollectEvent, Integer>() {
            @Override
            public Integer call(MiniAppCollectEvent event) {
                ArrayList<SimpleItemEntity> list = adapter.getItems();
                for (int i = 0; i < list.size(); ++i) {
                    SimpleItemEntity item = list.get(i);
                    if (item.id.equals(event.appId)) {
                        HashSet<String> ids = adapter.getCollectedIds();
                        if (event.collected) {
                            ids.add(item.id);
                        } else {
                            ids.remove(item.id);
                        }
                        return i;
                    }
                }
                return -1;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer index) {
                if (index >= 0) {
                    // The +1 turns the item index into an adapter position past the header row.
                    adapter.notifyItemChanged(index + 1);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    @Override
    public void onSkinAllChanged() {
        super.onSkinAllChanged();
        refreshBackgroundColor();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initContentViews, which calls its request methods right
        // away.
        presenter = new SimpleMiniAppPresenter(this);
        initContentViews();
    }

    /**
     * A null or empty set is ignored, so earlier collected ids stay in the adapter.
     */
    public void setRecentUseIds(HashSet<String> ids) {
        if (ids != null && ids.size() > 0) {
            adapter.setCollectedIds(ids);
        }
    }

    /**
     * Each state method hides the views of the other states, so only one of loading, failure,
     * empty or content shows at a time.
     */
    public void showEmptyView() {
        loadingBar.setVisibility(View.INVISIBLE);
        stateController.hideView();
        emptyView.setVisibility(View.VISIBLE);
    }

    public void showRefreshBar() {
        loadingBar.setVisibility(View.INVISIBLE);
        stateController.showFailure();
        emptyView.setVisibility(View.INVISIBLE);
    }

    /**
     * A non-empty list replaces the adapter items, asks the presenter for collected states and
     * shows the content; null or empty shows the empty view.
     */
    public void updateItems(ArrayList<SimpleItemEntity> items) {
        if (items != null && items.size() > 0) {
            adapter.setItems(items);
            // 请求是否已收藏
            presenter.requestCollectData();
            showContent();
        } else {
            showEmptyView();
        }
    }

    /**
     * Shows the bold "创建" button, which triggers createClickCallback, and adds the header row with
     * the "my created" entry.
     */
    public void setupTitleBar() {
        getTitleDelegate().setSendVisible(true);
        getTitleDelegate().setSendText("创建");
        getTitleDelegate().getSendTextView().setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        getTitleDelegate().setSendClickCallback(createClickCallback);

        attachTopItem();
    }

    public void onLoadFailed() {
        showRefreshBar();
    }

    public void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        stateController.hideView();
        emptyView.setVisibility(View.INVISIBLE);
    }

    /**
     * Also marks the load as succeeded on stateController, which the other state methods do not
     * do.
     */
    public void showContent() {
        loadingBar.setVisibility(View.INVISIBLE);
        stateController.hideView();
        stateController.markSucceeded();
        emptyView.setVisibility(View.INVISIBLE);

    }

}
