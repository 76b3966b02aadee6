/*
 * Shows the logged-in user's recommended-follow list. When the view is created, it puts a
 * placeholder entry in the adapter, sends one request and shows a loading state. The request
 * callbacks push either the list or the error code into loader. The subscription made in
 * onFragmentFirstStart sends a non-null list to showRecommendList, and a null value or a thrown
 * error to showLoadFailure. The loading flag stops a new request from starting while one is
 * pending, and a tap on the error view retries through the same loadRecommendList path.
 */
package com.zaltatro.ktv.android.dynamic;

import app.dynamic.adapter.DynamicRecommendAdapter;
import app.filecache.CommentListError;
import analytics.EventReporter;
import app.valtezo.Envelope;
import app.valtezo.ReplayDispatcher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.dto.sing.event.DynamicRecommendPlayer;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.protocol.nearby.GetRecommendListProtocol;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import rx.functions.Action1;

/**
 * KTV模块
 * 好友推荐列表 界面
 */
public class DynamicRecommendListFragment extends KtvBaseTitleFragment implements View.OnClickListener {
    private KtvPullToRefreshListView listView;
    private DynamicRecommendAdapter adapter;
    private KtvEmptyView emptyView;
    /**
     * An empty player object that always stays at position 0 of the adapter, both before and after
     * results arrive.
     */
    private DynamicRecommendPlayer selfPlayer;

    /**
     * Request results are pushed into this dispatcher and delivered to the subscription made in
     * onFragmentFirstStart. Made with the page, so that subscription also runs when the page
     * closes itself for want of login.
     */
    private ReplayDispatcher<List<DynamicRecommendPlayer>> loader = new ReplayDispatcher<>(this);
    /**
     * Set to true before a request is sent, and set back to false in both the failure and the
     * success callback.
     */
    private boolean loading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When SwordSwitches.switches3 is set and SwordProxy reports the call as supported, the
        // method returns its result or returns early without running its own body; the same guard
        // appears throughout this class.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 214503551788062L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.ktv_dynamic_recommend_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without login the page closes and nothing below runs. listView, adapter and emptyView
        // stay null, which is why onDestroyView checks listView.
        if (!GlobalUser.isLogin()) {
            ToastUtil.show(activity, "请先登录账号");
            finishDelayed();
            return;
        }
        // Order matters. initView creates adapter and emptyView, which initData and setupErrorView
        // use. loader exists before the request callbacks emit into it.
        initView(view);
        initData();
        setupErrorView();
        loadRecommendList();
        // 好友推荐页面打开统计
        EventReporter.onEvent(activity, "ktv_suggestedFollows_page_enter");
    }

    private void initView(View rootView) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(rootView, this, 214520731657754L).isSupported) {
            return;
        }
        enableTitleDelegate();
        getKtvTitleDelegate().setTitle("你可能感兴趣的人");
        listView = rootView.findViewById(R.id.ktv_dynamic_recommend_list);
        // Pull-to-refresh and load-more are both turned off, so after the first request the only
        // way to reload is the error view's tap.
        ListViewUtils.setup(listView.getRefreshableView());
        listView.setMode(PullMode.DISABLED);
        listView.setLoadMoreEnable(false);
        // The fragment is passed to the adapter as its click listener.
        adapter = new DynamicRecommendAdapter(activity,this);
        listView.setAdapter(adapter);
        emptyView= rootView.findViewById(R.id.ktv_empty_view);
    }

    @Override
    public void onFragmentFirstStart() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 214533616559645L).isSupported) {
            return;
        }
        super.onFragmentFirstStart();
        // 该rx订阅在onDestroyView中取消
        loader.subscribe(new Action1<Envelope>() {
            @Override
            public void call(Envelope envelope) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(envelope, this, 211698938102297L).isSupported) {
                    return;
                }
                // The envelope value is cast without a check, on the assumption that only
                // publishValue with a list, or emitCode, feeds this loader.
                List<DynamicRecommendPlayer> result = (List<DynamicRecommendPlayer>) envelope.getValue();
                // A null value is treated as a failure, the same as the error callback below.
                if (result != null) {
                    showRecommendList(result);
                } else {
                    showLoadFailure();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showLoadFailure();
            }
        });
    }

    private void initData() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 214512141723160L).isSupported) {
            return;
        }
        // The placeholder is added before any request is sent, so the adapter count is at least 1
        // from then on; showLoadFailure relies on this.
        selfPlayer = new DynamicRecommendPlayer();
        adapter.addItem(selfPlayer);
    }

    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 214507846755359L).isSupported) {
            return;
        }
        if (listView != null) {
            // This is guarded because listView stays null when the page closed early for want of
            // login.
            listView.setOnScrollListener(null);
        }
        if (loader != null) {
            // Dropping the subscription here stops results that arrive after the view is gone from
            // reaching emptyView and adapter.
            loader.unsubscribe();
        }
        super.onDestroyView();
    }

    /**
     * 加载推荐关注列表
     */
    private void loadRecommendList() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 214516436690457L).isSupported) {
            return;
        }
        // A call made while a request is pending, such as a second tap on the error view, is
        // ignored.
        if (loading) {
            return;
        }
        loading = true;

        emptyView.showLoading();
        GetRecommendListProtocol protocol = new GetRecommendListProtocol(activity);
        protocol.fetchRecommendList(GlobalUser.getUserId(), 0, 0, new GetRecommendListProtocol.Callback() {
            @Override
            public void onFailure(int code, String msg, CommentListError info) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(code, msg, info, this, 214885803883039L).isSupported) {
                    return;
                }
                // loading is cleared before the result is emitted, so a retry that starts from the
                // failure path is not blocked.
                loading = false;
                loader.emitCode(code, msg, info);
            }

            @Override
            public void onSuccess(List<DynamicRecommendPlayer> list) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(list, this, 214881508915742L).isSupported) {
                    return;
                }
                loading = false;
                // Success goes through publishValue and failure through emitCode; the subscriber
                // tells them apart by whether the value is null.
                loader.publishValue(list, Envelope.counter);
            }
        });
    }

    private void showRecommendList(List<DynamicRecommendPlayer> list) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(list, this, 214537911526942L).isSupported) {
            return;
        }
        // An empty result still shows the empty state, but the list below still gets the
        // placeholder, so the adapter ends up with one item.
        if(CollectionUtil.isEmpty(list)){
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showEmpty();
        }else{
            emptyView.setVisibility(View.INVISIBLE);
        }
        // The received list is changed in place: the placeholder is put at index 0 before the list
        // replaces the adapter's items.
        list.add(0,selfPlayer);
        adapter.replaceItems(list);
    }

    private void showLoadFailure() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 214542206494239L).isSupported) {
            return;
        }
        // A count above 1 means real entries from an earlier success are still shown. The failure
        // then only raises a toast and keeps the list visible, whereas a count of 1 (just the
        // placeholder) switches to the error view.
        if (adapter != null && adapter.getCount() > 1) {//默认列表含一条 刷新失败
            ToastUtil.show(getActivity(), "网络请求失败");
            emptyView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showError();
        }
    }

    @Override
    public void onSkinAllChanged() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 214546501462040L).isSupported) {
            return;
        }
        super.onSkinAllChanged();
        // The adapter is null when the page closed for want of login, so the skin update is
        // skipped in that case.
        if (adapter != null) {
            adapter.updateSkin();//同步皮肤
        }
    }

    private void setupErrorView(){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 214525026625051L).isSupported) {
            return;
        }
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network the retry is not attempted and only a toast is shown, which
                // leaves the error view in place.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtil.show(activity, "似乎没有网络哦");
                    return;
                }
                loadRecommendList();
            }
        });
    }

    @Override
    public void scrollToTop(){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 214529321592348L).isSupported) {
            return;
        }
        // The list is only scrolled when the adapter has items; adapter is null if the page closed
        // early.
        if(adapter !=null && !adapter.isEmpty()) {
            listView.setSelection(0);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
