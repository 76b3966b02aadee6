/*
 * Fragment that fills a three-column background grid, reading a cached list first and requesting
 * the network when the cache is empty or fails. Loads run through requestWxStates: the cache path
 * falls back to the network path, and the network path writes successful responses back to the
 * cache before they are shown. The failure view retries through checkNetworkAndLoad, which picks
 * the cache or the network from network state and an offline dialog. The isLoading flag and a
 * single loadSubscription keep one load active at a time. An incoming TYPE_SELECT_ALL event closes
 * the page without posting its own event.
 */
package com.zaltatro.android.share;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.increase.base.BaseResponseDataEntity;
import com.zaltatro.android.share.entity.RendaLorBg;
import com.zaltatro.android.share.entity.RendaLorEntity;
import com.zaltatro.android.share.protocol.ShareRendaLorProtocol;
import com.zaltatro.common.base.DialogOfflineSetting;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.datacollect.view.KgDataRecylerView;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.ImageLoadUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.KGLoadFailureCommonView1;

import de.greenrobot.event.EventBus;

import java.util.List;

import app.rendalor.RendaLorAdapter;

import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import app.user.CommonEnvManager;
import loadinfo.LoadInfo2;
import loadinfo.LoadInfoReporter;

/**
 * Full page of RendaLorBg items in a three-column grid. On leaving by back, it posts the adapter's
 * items in an EventBus event.
 */
@PageInfoAnnotation(id = 677759154)
public class ShareRendaLorAllFragment extends DelegateFragment {
    private KgDataRecylerView recyclerView;
    private RendaLorAdapter adapter;
    /**
     * The one outstanding load; it is replaced by each new request and cancelled in onDestroyView.
     */
    private Subscription loadSubscription;
    private KGLoadFailureCommonView1 failureView;
    private LoadInfo2 loadingAnimator;
    protected View loadingView;
    /**
     * Set while a load runs and cleared by each completion path, so repeated requests are dropped
     * until the current one ends.
     */
    private boolean isLoading;

    /**
     * Initial selection passed to the adapter; it stays 0 when there are no arguments or the key
     * is absent.
     */
    private int selectPos;

    @Override
    public int getStatusBarActionType() {
        return 2;
    }

    @Override
    public boolean hasKtvMiniBar() {
        return false;
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public boolean hasFakeNavigationBar() {
        return false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onEventMainThread receives RendaLorEvent.
        safeRegistEventBus();
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectPos = bundle.getInt("KEY_SHARE_WX_SELECT_POS", 0);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater arg0, final ViewGroup arg1, final Bundle arg2) {
        return arg0.inflate(R.layout.kg_share_wx_state_all_fragment, arg1, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        requestWxStates(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the animator and the subscription keeps late results from touching views that
        // no longer exist.
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
    }

    public void onEventMainThread(RendaLorAdapter.RendaLorEvent event) {
        // Only TYPE_SELECT_ALL is handled; items are cleared and finish() is called directly, so
        // finishFragment's TYPE_DELETE event is not posted.
        if (event != null && isAlive()
                && RendaLorAdapter.RendaLorEvent.TYPE_SELECT_ALL == event.getWhat()) {
            if (adapter != null) {
                adapter.setItems(null);
            }
            finish();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back is consumed and routed through finishFragment so the current items are posted
        // before closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishFragment();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView(View view) {
        SystemUtils.applyStatusBarOffset(findViewById(R.ViewIdResources.adjustStatusBar), getActivity(), true);
        view.findViewById(R.ViewIdResources.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishFragment();
            }
        });
        // The failure view must be set up before showLoading below, because showLoading calls
        // loadingAnimator.hideView(); the adapter must exist before setupRecycler attaches it.
        initFailureView(view);
        recyclerView = view.findViewById(R.ViewIdResources.kg_list_view);
        loadingView = view.findViewById(R.ViewIdResources.loading_bar);
        adapter = new RendaLorAdapter(getContext(), true);
        adapter.setSelectedPosition(selectPos);
        setupRecycler(recyclerView);
        showLoading();
    }

    private void onRetryClick(View view) {
        // Without network the tap does nothing and the failure view stays visible.
        if (!NetworkUtils.checkNetwork(getContext())) {
            return;
        }
        failureView.setVisibility(View.GONE);
        showLoading();
        checkNetworkAndLoad();
    }

    public void showError(String errorMsg) {
        // Network errors pass an empty message, so they show the failure view without a toast.
        loadingAnimator.showFailure();
        ImageLoadUtil.setVisible(recyclerView, true);
        ImageLoadUtil.setVisible(loadingView, false);

        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.showText(getContext(), errorMsg);
        }
    }

    private void showList(List<RendaLorBg> items) {
        if (adapter != null) {
            // Put the backgrounds held by the status page in front of the list
            if (items != null) {
                RendaLorBg pickedBg = ShareWxStatusFragment.pickedBg;
                if (pickedBg != null) {
                    items.add(0, pickedBg);
                }
                RendaLorBg currentBg = ShareWxStatusFragment.localWxBg;
                if (currentBg != null) {
                    items.add(0, currentBg);
                }
            }
            prepareList(items);
            adapter.setItems(items);
            ImageLoadUtil.setVisible(recyclerView, true);
            ImageLoadUtil.setVisible(loadingView, false);
            loadingAnimator.hideView();
        }
    }

    private void finishFragment() {
        // The event carries the adapter's current items, or none when there is no adapter, and is
        // posted before the page closes.
        RendaLorAdapter.RendaLorEvent event = new RendaLorAdapter.RendaLorEvent(RendaLorAdapter.RendaLorEvent.TYPE_DELETE);
        if (adapter != null) {
            event.items = adapter.getItems();
        }
        EventBus.getDefault().post(event);
        finish();
    }

    private void prepareList(List<RendaLorBg> items) {
    }

    private void showLoading() {
        loadingAnimator.hideView();
        ImageLoadUtil.setVisible(loadingView, true);
        ImageLoadUtil.setVisible(recyclerView, false);
    }

    private void requestWxStates(boolean loadCache) {
        // The loading state is shown even when an earlier load is still active and this call
        // returns early.
        showLoading();
        if (isLoading) {
            return;
        }
        isLoading = true;
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
        // map comes after observeOn, so the cache read runs on the main thread; both results reset
        // isLoading before any network fallback, which the guard above would otherwise block.
        if (loadCache) {
            loadSubscription = Observable.just("")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(s -> loadCachedEntity(s))
                    .subscribe(entity -> onLoadSuccess(entity), error -> onLoadError(error));
        } else {
            // doOnNext sits before observeOn, so the response is cached on the io thread before it
            // is handled on the main thread.
            loadSubscription = ShareRendaLorProtocol.queryWxStates()
                    .subscribeOn(Schedulers.io())
                    .doOnNext(entity -> cacheEntity(entity))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseResponseDataEntity<RendaLorEntity>>() {
                        @Override
                        public void onNext(BaseResponseDataEntity<RendaLorEntity> entity) {
                            onEntityLoaded(entity);
                            isLoading = false;
                        }

                        @Override
                        public void onCompleted() {
                            isLoading = false;
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            isLoading = false;
                            throwable.printStackTrace();
                            showError("");
                        }
                    });
        }
    }

    private void checkNetworkAndLoad() {
        // When isLegacySpecialDevice returns false, a no-network toast is shown and only the cache
        // is read. When checkNetMode fails, the offline dialog's OK and cancel buttons read the
        // cache, while choosing a network option loads from the network.
        if (!SystemUtils.isLegacySpecialDevice(getActivity())) {
            ToastUtil.showTextRes(getActivity(), com.zaltatro.common.R.string.no_network);
            requestWxStates(true);
            return;
        }
        if (!CommonEnvManager.checkNetMode()) {
            SystemUtils.showOfflineSettingDialog(getActivity(), new DialogOfflineSetting.ButtonClickListener() {
                @Override
                public void onOKClick() {
                    requestWxStates(true);
                }

                @Override
                public void onCancelClick() {
                    requestWxStates(true);
                }

                @Override
                public void onOptionClick(int netType) {
                    requestWxStates(false);
                }
            });
            return;
        }
        requestWxStates(false);
    }

    private BaseResponseDataEntity cacheEntity(BaseResponseDataEntity<RendaLorEntity> entity) {
        // Only a response with status 1 and non-null data is stored, as JSON under a fixed cache
        // key. A write failure is only logged, and the entity always passes on unchanged, so the
        // stream continues.
        if (entity != null && entity.getData() != null && entity.getStatus() == 1) {
            try {
                String data = new Gson().toJson(entity.getData());
                ACache.get(getActivity(), "ACACHE_SHARE_WX_STATE")
                        .put("ACACHE_SHARE_WX_STATE_LIST", data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    private RendaLorEntity loadCachedEntity(String s) {
        return readCachedEntity(getActivity());
    }

    @Nullable
    public static RendaLorEntity readCachedEntity(Context context) {

        String data;
        data = ACache.get(context, "ACACHE_SHARE_WX_STATE").getAsString("ACACHE_SHARE_WX_STATE_LIST");
        if (!TextUtils.isEmpty(data)) {
            try {
                RendaLorEntity entity = new Gson().fromJson(data, RendaLorEntity.class);
                return entity;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void onLoadSuccess(RendaLorEntity entity) {
        isLoading = false;
        // A missing or empty cached list falls back to a network request.
        if (entity != null && !CollectionUtils.isEmpty(entity.getList())) {
            showList(entity.getList());
        } else {
            requestWxStates(false);
        }
    }

    private void onLoadError(Throwable error) {
        isLoading = false;
        error.printStackTrace();
        requestWxStates(false);
    }

    public void onEntityLoaded(BaseResponseDataEntity<RendaLorEntity> entity) {
        // A null entity, null data or any status other than 1 counts as a failure, and the
        // server's error text is shown as a toast when it is not empty.
        if (entity == null || entity.getData() == null || entity.getStatus() != 1) {
            showError(entity != null ? entity.getError() : "");
            return;
        }
        showList(entity.getData().getList());
    }

    private void initFailureView(View rootView) {
        failureView = rootView.findViewById(R.ViewIdResources.refresh_bar);
        // The failure view shows a no-network image and a tap-to-retry hint, and a tap on it
        // triggers onRetryClick.
        failureView.showWithCode(com.zaltatro.common.R.drawable.img_defaultimg_nonetwork,
                getString(com.zaltatro.common.R.string.ktv_load_fail_click_tips));

        failureView.setOnClickListener(view -> onRetryClick(view));
        // Any earlier animator is cancelled before a new one is built over the failure view and
        // hidden until a load fails.
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
        loadingAnimator = LoadInfoReporter.obtainFallbackSettings()
                .setLoadInfoView(failureView)
                .build();
        loadingAnimator.hideView();
    }

    private void setupRecycler(RecyclerView recyclerView) {
        // A missing list view skips setup, leaving the adapter unattached.
        if (recyclerView == null) return;

        GridLayoutManager gm = new GridLayoutManager(getContext(), 3);

        recyclerView.setLayoutManager(gm);
        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(adapter);
    }
}
