/*
 * Shows one emoji group inside the panel. When faces are available it shows a paged grid with a
 * dot indicator; otherwise it shows a download placeholder with cover image, retry button,
 * progress bar and status text. bindGroup builds content once, using EmoticonPanelAdapter for the
 * local group and EmojiPagerAdapter fed with downloaded faces otherwise. A retry click enters the
 * downloading state and asks EmojiManager to download, and setDownloadState then drives the
 * placeholder and adapter. currentPage is shared with slideCallback so the pager yields swipes at
 * its edges. EventBus registration happens while inflating.
 */
package com.zaltatro.modulecmt.impl.ui.emoji;

import app.artist.CollectionUtils;
import app.model8.LabeledIndex;
import app.res2.LayoutRes2;
import app.res2.ViewRes;
import app.skin2.SkinColorUtil;
import app.stats.EasyTraceReporter;
import events.EmojiPanelUpdateEvent;
import events.EmojiPanelEvent;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.app.startguide.indicator.CirclePageIndicator;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import de.greenrobot.event.EventBus;

import emoji.EmojiManager;
import emoji.EmoticonPanelAdapter;

import java.util.List;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class EmojiSingleGroupLayout extends FrameLayout implements View.OnClickListener {

    private EmojiGroupEntity group;
    private EmojiSingleGroupViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private PagerAdapter adapter;
    private View placeholderView;
    private ImageView groupPicView;
    private Button retryButton;
    private ProgressBar progressBar;
    private TextView statusText;
    private EmojiBoundWrapper.OnEmojiClickListener emojiClickListener;
    private boolean hasLoaded;
    /**
     * Stays -1 until content is bound, so the first setCurrentPage(0, ...) is not skipped by its
     * equality check.
     */
    private int currentPage = -1;
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The pager has already moved, so only the field is updated, without forcing.
            setCurrentPage(position, false);
        }
    };

    //定制个pager，处理viewpager和scrollview嵌套滑动的问题
    private EmojiSingleGroupViewPager.SlideCallback slideCallback = new EmojiSingleGroupViewPager.SlideCallback() {
        @Override
        public boolean canScrollPrevious() {
            // Both checks read currentPage, so it must track the pager's position; the page
            // listener keeps it in step. canScrollNext also needs adapter to be set.
            return currentPage > 0;
        }

        @Override
        public boolean canScrollNext() {
            final int count = adapter.getCount();
            return currentPage < count - 1;
        }
    };

    // 下载状态
    private int downloadState = -1;

    public EmojiSingleGroupLayout(Context context) {
        this(context, null);
    }

    public EmojiSingleGroupLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiSingleGroupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        initView();
    }

    /**
     * Precondition: adapter is non-null.
     */
    private void bindAdapter() {
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        pageIndicator.setViewPager(viewPager);
        // A single page needs no dots, so the indicator is hidden for 0 or 1 pages.
        if (adapter.getCount() <= 1) {
            pageIndicator.setVisibility(View.GONE);
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
        }
        // Resets to the first page. If currentPage is already 0, this call returns early.
        setCurrentPage(0, true);
    }


    private void initView() {
        inflate(getContext(), LayoutRes2.layout_cmt_badge, this);

        viewPager = (EmojiSingleGroupViewPager) findViewById(ViewRes.emoji_view_pager);
        pageIndicator = (CirclePageIndicator) findViewById(ViewRes.emoji_page_indicator);
        pageIndicator.setFillColor(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));//右下角的小圆点点的颜色是白天黑夜不一样的颜色
        pageIndicator.setPageColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setSlideCallback(slideCallback);
        placeholderView = findViewById(ViewRes.download_layout);
        groupPicView = (ImageView) findViewById(ViewRes.download_group_pic);
        retryButton = (Button) findViewById(ViewRes.download_button);
        progressBar = (ProgressBar) findViewById(ViewRes.download_progress);
        progressBar.setProgressDrawable(getProgressBarBgDrawable());
        statusText = (TextView) findViewById(ViewRes.download_status);
        retryButton.setOnClickListener(this);

        //注册事件监听
        EventBus.getDefault().register(this);
    }

    private void setupLocalAdapter() {
        // Built-in emoticons report through onStickerClicked, not onFaceClicked.
        adapter = new EmoticonPanelAdapter(getContext()) {
            @Override
            public void onItemClick(LabeledIndex emoticon) {
                if (emojiClickListener != null) {
                    emojiClickListener.onStickerClicked(emoticon);
                }
            }
        };
        bindAdapter();
        showContent();
    }

    private void showContent() {
        viewPager.setVisibility(View.VISIBLE);
        placeholderView.setVisibility(View.GONE);
    }

    private void showDownloadRequired() {
        PlayerUtils.showViews(placeholderView, groupPicView, retryButton);
        // Needs group to be set; bindGroup assigns it before reaching here.
        Glide.with(getContext()).load(group.getGroupPic()).into(groupPicView);
        viewPager.setVisibility(View.GONE);
        pageIndicator.setVisibility(View.GONE);
        // Reports a view of the download page, labelled with the group name plus a fixed suffix.
        EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.EMOJI_DOWNLOAD_PAGE).setSvar1(group
                .getGroupName() + "需要下载页"));
    }

    private void setEmojiFaceData(List<EmojiFaceEntity> faces) {
        // A pager adapter is created even when there are no faces, so later setDownloadState calls
        // can cast and reuse it.
        adapter = new EmojiPagerAdapter(getContext(), emojiClickListener);
        if (!CollectionUtils.isNotEmpty(faces)) {
            showDownloadRequired();
        } else {
            ((EmojiPagerAdapter) adapter).setFaces(faces);
            bindAdapter();
            showContent();
        }
    }

    /**
     * 绑定表情组，只在首次调用时加载表情
     *
     * @param groupEntityEntity 表情组Entity
     */
    public void bindGroup(EmojiGroupEntity groupEntityEntity) {
        this.group = groupEntityEntity;
        // Later calls only replace group; the content built on the first call stays.
        if (!hasLoaded) {
            hasLoaded = true;
            if (group.isLocal()) {
                setupLocalAdapter();
            } else {
                setEmojiFaceData(group.getDownloadedFaceEntity());
            }
            currentPage = 0;
        }
    }


    public void release() {
        // Pairs with the registration in initView. Without this call, the view stays registered
        // with the default bus.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers EmojiPanelEvent and EmojiPanelUpdateEvent to these handlers on the main
     * thread; their bodies are empty.
     */
    public void onEventMainThread(EmojiPanelEvent event) {

    }

    public void onEventMainThread(EmojiPanelUpdateEvent event) {

    }

    /**
     * Builds the progress bar's look as two rounded layers. The ids background and progress tell
     * ProgressBar which layer is the track and which one to scale with progress.
     */
    public Drawable getProgressBarBgDrawable() {
        //背景的圆角
        GradientDrawable gradientDrawableBg = new GradientDrawable();


        // Track colour is the primary text colour passed through replaceAlpha with 0.2.
        gradientDrawableBg.setColor(SkinColorUtil.replaceAlpha(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT), 0.2f));

        gradientDrawableBg.setCornerRadius(SystemUtils.dipToPx(3.0F));

        //进度条的圆角
        GradientDrawable gradientDrawableProgress = new GradientDrawable();

        gradientDrawableProgress.setColor(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
        gradientDrawableProgress.setCornerRadius(SystemUtils.dipToPx(3.0F));

        // The ClipDrawable reveals the fill from the left edge in proportion to its level, so the
        // bar grows left to right.
        ClipDrawable clipDrawable = new ClipDrawable(gradientDrawableProgress,
                Gravity.LEFT,
                ClipDrawable.HORIZONTAL);

        Drawable[] drawArray = new Drawable[]{gradientDrawableBg, clipDrawable};


        LayerDrawable layerDrawable = new LayerDrawable(drawArray);

        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);

        return layerDrawable;


    }

    public void setCurrentPage(int currentPage, boolean force) {
        // A page outside 0..count-1 is ignored, and so is any call while there is no adapter.
        if (currentPage < 0 || adapter == null || currentPage > adapter.getCount() - 1) {
            return;
        }
        // Same-page calls return early even when force is true.
        if (this.currentPage == currentPage) {
            return;
        }
        this.currentPage = currentPage;
        // force moves the pager itself. Callers reacting to a pager change pass false, because the
        // pager is already there.
        if (force) {
            viewPager.setCurrentItem(currentPage);
        }
    }

    /**
     * 设置下载状态 用于表情的列表展示
     * 0 下载完成，1 下载中，2 下载失败
     */
    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;

        switch (downloadState) {
            case 0:
                bindAdapter();
                showContent();
                break;
            case 1:
                // Float math stops the ratio from truncating to 0 before scaling. Example: 3 of 8
                // faces downloaded gives 0.375 * 100, stored as 37. This needs a bound group with
                // a non-empty face list, since getDownloadedFaceEntity returns null for an empty
                // one.
                int percentage = (int) (group.getDownloadedFaceEntity().size() * 1.0f / group
                        .getFaces().size() * 100);
                // While the placeholder shows, the retry button gives way to the bar and a status
                // label. Otherwise the grid is visible; for a group with some faces downloaded, it
                // is refilled with them, which relies on adapter being the EmojiPagerAdapter made
                // in setEmojiFaceData.
                if (PlayerUtils.isViewVisible(placeholderView)) {
                    PlayerUtils.hideViews(retryButton);
                    PlayerUtils.showViews(progressBar, statusText);
                    progressBar.setProgress(percentage);
                    statusText.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
                    statusText.setText("下载中");
                } else if (group != null && CollectionUtils.isNotEmpty(group
                        .getDownloadedFaceEntity())) {
                    //正在下载恢复下之前下载过的表情。
                    ((EmojiPagerAdapter) adapter).setFaces(group.getDownloadedFaceEntity());
                    bindAdapter();
                }
                break;
            case 2:
                // Failure brings the retry button back, hides the bar and shows the status in a
                // fixed red.
                PlayerUtils.showViews(retryButton, statusText);
                PlayerUtils.hideViews(progressBar);
                statusText.setTextColor(0xFFFF5B5B);
                statusText.setText("下载失败 再试一次");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ViewRes.download_button) {
            // The state switches to downloading before the request starts, so the placeholder
            // shows progress right away.
            setDownloadState(1);
            EmojiManager.getInstance().downloadFaces(group);
        }
    }

    public void setOnEmojiClickListener(EmojiBoundWrapper.OnEmojiClickListener onEmojiClickListener) {
        this.emojiClickListener = onEmojiClickListener;
    }

}
