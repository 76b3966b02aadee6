/*
 * Drives an AI title-suggestion panel: it binds views from the given content view, shows a prompt,
 * and when the prompt text is tapped it requests title suggestions built from the collected song
 * mix IDs. The panel moves between prompt, loading, retry and change-batch view states, and each
 * state method first stops the loading animation and then sets visibility for the name text,
 * loading views and list. Results fill a horizontal list, and a tapped item is passed to the
 * listener. The collectMixIds method supplies the IDs sent by later requests, and release cancels
 * a pending request and stops the animation.
 */
package com.zaltatro.android.app.dialog.playlist;

import app.stats.EasyTraceReporter;

import app.account3.SubscriptionUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.artist.CollectionUtils;
import app.ui.aititle.AiTitleAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.zaltatro.android.app.special.ai.protocol.SpecialAIDataModel;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.list.adapter.AbsRecyclerViewAdapter;
import com.zaltatro.common.R;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.android.skin.KGLinearLayoutManager;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * AI 标题生成代理类
 * 用于管理 AI 标题生成相关的 UI 和逻辑
 */
public class AITitleDelegate {
    private Context context;
    private Activity activity;
    private AITitleListener listener;

    private View aiLayout;
    private LottieAnimationView loadingAnimation;
    private TextView loadingText;
    private TextView nameText;
    // AI 标题相关组件
    private RecyclerView titleList;
    private AiTitleAdapter titleAdapter;
    /**
     * Handle of the request in flight; it is unsubscribed before each new request and in release,
     * so only the latest request can deliver a result.
     */
    private Subscription requestSubscription;
    private boolean isCollection;

    /**
     * IDs sent with each title request; only collectMixIds adds to it, and it appends without
     * clearing, so repeated calls accumulate.
     */
    private List<Long> mixIds = new ArrayList<>();


    /**
     * The activity also serves as the context used for the network check.
     */
    public AITitleDelegate(Activity activity, View contentView, AITitleListener listener) {
        this.activity = activity;
        this.context = activity;
        this.listener = listener;
        initViews(contentView);
    }

    private void initViews(View contentView) {
        aiLayout = contentView.findViewById(R.id.special_ai_layout);
        aiLayout.setVisibility(View.VISIBLE);

        loadingAnimation = contentView.findViewById(R.id.special_ai_loading);
        loadingText = contentView.findViewById(R.id.special_ai_loading_text);
        nameText = contentView.findViewById(R.id.special_ai_name);

        titleList = contentView.findViewById(R.id.special_ai_title_list);

        // AI 标题列表
        titleAdapter = new AiTitleAdapter();
        KGLinearLayoutManager layoutManager = new KGLinearLayoutManager(titleList.getContext(), RecyclerView.HORIZONTAL, false);
        titleList.setLayoutManager(layoutManager);
        titleList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // Only the gaps between items get spacing: position 0 gets no left offset and
                // every later item gets 9dp.
                outRect.left = position == 0 ? 0 : SystemUtils.dip2px(9.0f);
            }
        });
        titleList.setAdapter(titleAdapter);

        // The loop is endless, so the animation runs until a state method pauses and cancels it.
        loadingAnimation.setRepeatCount(LottieDrawable.INFINITE);
        loadingAnimation.setAnimationFromUrl("https://webvoobssdl.zaltatro.com/fmt01_0a370f6f209fca696d6ba2f6058a02f6.json");

        //生成AI标题
        showNameState();
        nameText.setOnClickListener(v -> onNameClicked());

        //标题选中回调
        titleAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, int position, String data) {
                // Hands the tapped title string to the listener, then reports a click trace event.
                listener.onTitleSelected(data);
                EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceEvent.AI_TITLE_ITEM_CLICK).setSvar1("新建"));
            }
        });
    }

    /**
     * 请求生成AI标题
     */
    private void requestTitles() {
        // With no network the method returns before any state change or trace report, so the panel
        // keeps its current state.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        showLoadingState();
        // Dropping the previous request keeps an older, slower response from overwriting the batch
        // being loaded.
        SubscriptionUtils.unsubscribe(requestSubscription);
        requestSubscription = SpecialAIDataModel.collectTags(mixIds, new Action1<List<String>>() {
            @Override
            public void call(List<String> result) {
                // A null or empty result goes to the retry state, just as an error does.
                if (CollectionUtils.isNotEmpty(result)) {
                    // The selected position is reset to -1 before the new data is swapped in, so
                    // the previous batch's selection is not carried over.
                    titleAdapter.setSelectedPosition(-1);
                    titleAdapter.setData(result);
                    titleAdapter.notifyDataSetChanged();
                    onLoadSuccess();
                } else {
                    onLoadFailed();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onLoadFailed();
            }
        });

        //请求AI标题
        EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceEvent.AI_TITLE_REQUEST).setSvar1("新建"));
    }

    private void onNameClicked() {
        requestTitles();
    }

    private void onLoadSuccess() {
        showChangeBatchState();

    }

    private void onLoadFailed() {
        showRetryState();
    }

    /**
     * The name text now shows a retry prompt; its click listener is unchanged, so a tap calls
     * requestTitles again.
     */
    private void showRetryState() {
        stopAnimation();
        nameText.setText("生成失败，点击重试");
        loadingAnimation.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        nameText.setVisibility(View.VISIBLE);
        titleList.setVisibility(View.GONE);
    }

    private void showNameState() {
        stopAnimation();
        nameText.setText(isCollection ? "智能生成歌单合集名" : "智能生成歌单名");
        nameText.setVisibility(View.VISIBLE);
        loadingAnimation.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        titleList.setVisibility(View.GONE);
    }

    /**
     * After success the name text offers a new batch, and a tap re-requests with the same mix IDs.
     */
    private void showChangeBatchState() {
        stopAnimation();
        nameText.setText("换一批");
        nameText.setVisibility(View.VISIBLE);
        loadingAnimation.cancelAnimation();
        loadingAnimation.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        titleList.setVisibility(View.VISIBLE);
    }

    /**
     * The name text is hidden while the loading text and animation are shown, so it cannot be
     * tapped during a request.
     */
    private void showLoadingState() {
        stopAnimation();
        nameText.setText("正在生成中…");
        loadingText.setVisibility(View.VISIBLE);
        nameText.setVisibility(View.GONE);
        loadingAnimation.setVisibility(View.VISIBLE);
        titleList.setVisibility(View.GONE);
        loadingAnimation.playAnimation();
    }

    /**
     * Each state method calls this first, so no state starts with the animation still running.
     */
    private void stopAnimation() {
        loadingAnimation.pauseAnimation();
        loadingAnimation.cancelAnimation();
    }

    /**
     * 释放资源
     */
    public void release() {
        stopAnimation();
        SubscriptionUtils.unsubscribe(requestSubscription);
    }

    public void collectMixIds(List<? extends KGMusic> songs) {
        if (CollectionUtils.isNotEmpty(songs)) {
            // Only the first 100 songs are read: with 250 songs, indices 0 to 99 are used, and
            // null entries are skipped but still count toward the cap.
            for (int i = 0; i < 100 && i < songs.size(); i++) {
                KGMusic kgMusic = songs.get(i);
                if (kgMusic != null) {
                    mixIds.add(kgMusic.getMixId());
                }
            }
        }
    }


    /**
     * AI标题回调接口
     */
    public interface AITitleListener {
        /**
         * 标题选中回调
         * @param title 选中的标题
         */
        void onTitleSelected(String title);
    }
}
