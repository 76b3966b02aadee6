/*
 * Drives a video trim panel. show() inflates a layout from a ViewStub and copies the session's
 * video items into local holders, and the user then picks a time window on each clip by dragging a
 * slider or by scrolling a horizontal strip of thumbnail frames. show() has to run first, because
 * it loads the holders, gets the view model and inflates the root before initViews looks up views
 * and attaches listeners. Slider and strip changes write times into the cloned items and into the
 * shared clipStartMs/clipEndMs fields. Confirming, or the strip coming to rest, copies those times
 * onto session items with the same path and posts event-bus messages. The previous and next
 * buttons move currentIndex and reload the frames for that clip.
 */
package clip;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.api.session.SyveNorSessionManager;
import com.zaltatro.welvanix.syvenor.clip.widget.SlideClippingView;
import com.zaltatro.welvanix.syvenor.delegate.IFunNeedConfirm;
import com.zaltatro.welvanix.syvenor.delegate.IFunWindowVisibility;
import com.zaltatro.welvanix.syvenor.delegate.ILifeCycleDelegate;
import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;
import com.zaltatro.sveditimpl.R;

import welvanix.holder.ShortPayloadText;

import sveditor.frame.ClippingFrameAdapter;
import sv.clip.ClipFrameViewModel;
import app.material.beats.ClipPresenter;
import app.material.model.MaterialEditHolder;
import com.zaltatro.common.utils.DebugLog;
import util.DisplayUtils2;
import com.zaltatro.common.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides click handling, it fills the lifecycle, visibility and confirm contracts; onPause and
 * onResume do nothing, and onEventMainThread is the handler that show registers on the event bus.
 */
public class ClipDelegate implements ILifeCycleDelegate,IFunWindowVisibility,View.OnClickListener,IFunNeedConfirm {

    /**
     * Stays null until the first show, which is how show and isShowing tell a first display from a
     * later one.
     */
    private View rootView;
    private FragmentActivity activity;
    /**
     * Created in show; hide and rebind hand it this activity and the root view.
     */
    private ClipPresenter presenter;


    public ClipDelegate(FragmentActivity activity) {
        this.activity = activity;
    }

    private TextView startTimeText;
    private TextView endTimeText;
    private RecyclerView frameList;
    private SlideClippingView clippingView;
    private TextView selectedText;
    private ImageView cancelButton;
    private ImageView confirmButton;
    private ClippingFrameAdapter frameAdapter;
    private ClipFrameViewModel viewModel;
    private View previewButton;
    private View nextButton;
    private TextView indexText;

    /**
     * Holders wrap clones of the session's video items in session order, skipping nulls and
     * images; edits stay on the clones until the confirm or strip-idle loops copy them to session
     * items by path.
     */
    private ArrayList<MaterialEditHolder> clipItems;
    /**
     * The previous and next buttons are disabled at the ends, which keeps this within 0..size-1
     * while the list is non-empty.
     */
    private int currentIndex = 0;
    /**
     * Running sum of every onScrolled dx in pixels; nothing in this class resets it, so it carries
     * over across clips and repeated shows.
     */
    private int scrollOffset = 0;

    /**
     * Derived from scrollOffset by updateTimeFromScroll; these shared values, not each clone's own
     * times, are what gets written back to session items.
     */
    private long clipStartMs, clipEndMs;

    /**
     * 格式化秒数
     */
    private String formatSeconds(long ms) {
        // Divides by 1000.0 so the tenths survive, e.g. 1500 ms becomes "1.5s"; the decimal
        // separator follows the default locale.
        return String.format("%.1fs", ms / 1000.0);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        startTimeText = rootView.findViewById(R.id.sv_clip_start_time);
        endTimeText = rootView.findViewById(R.id.sv_clip_end_time);
        frameList = rootView.findViewById(R.id.sv_video_edit_func_clipping_frame);
        clippingView = rootView.findViewById(R.id.sv_video_edit_func_clipping_slide_view);
        selectedText = rootView.findViewById(R.id.sv_clip_select_time);


        cancelButton = rootView.findViewById(R.id.sv_video_edit_clipping_cancel);
        confirmButton = rootView.findViewById(R.id.sv_video_edit_clipping_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        previewButton = rootView.findViewById(R.id.iv_clip_preview);
        nextButton = rootView.findViewById(R.id.iv_clip_next);
        previewButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        indexText = rootView.findViewById(R.id.tv_clip_index);


        // 设置滑块模式
        clippingView.setMode(SlideClippingView.CLIP_MODE);
        clippingView.setScrollable(false);

        // 计算参数
        int slideRodWidth = DisplayUtils2.dip2px(activity, 15);
        // Centres a 212dp track on screen: on a 1080px-wide screen where 212dp comes to 636px,
        // each side gets (1080-636)/2 = 222px.
        int boardPadding = (SystemUtils.getScreenWidth() - DisplayUtils2.dip2px(activity, 212)) / 2;

        clippingView.setSlideRodWidth(slideRodWidth);
        clippingView.setBoardPadding(boardPadding);
        clippingView.setInnerRectHeight(DisplayUtils2.dip2px(activity, 45));

        // 设置滑动监听
        clippingView.setOnScrollStateChangedListener(new SlideClippingView.OnScrollStateChangedListener() {
            @Override
            public void onScrollStateChanged(SlideClippingView.OnScrollStateChangedListener.ScrollState scrollState) {
                // Runs on every scroll state, mid-drag included, so the labels track the thumbs;
                // only the idle state below commits times.
                updateTimeDisplay();
                selectedText.setVisibility(View.VISIBLE);

                if (scrollState == SlideClippingView.OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE) {
                    // Turns the slider's start pixel into milliseconds as position ×
                    // seconds-per-scale × 1000 / pixels-per-scale. For example, position 90 with 1
                    // s per 30px gives 3000 ms, and a 5 s clipping duration puts the end at 8000
                    // ms.
                    long startTime = (long) (clippingView.getStartPosition() * clippingView.getScaleDuration() * 1000f
                            / clippingView.getScaleWidth());
                    long endTime = (long) (startTime + clippingView.getClippingDuration() * 1000f);

                    MaterialEditHolder item = clipItems.get(currentIndex);
                    MaterialEditPlayerItem clipItem = item.playerItem;

                    if (clipItem != null && clipItem.getClipStartTime() != startTime
                            || clipItem.getClipEndTime() != endTime) {

                        // Marking the holder enabled is what lets the confirm and strip-idle loops
                        // copy this clip back to the session.
                        item.enabled = true;

                        DebugLog.debug("SyveNorClippingDelegate", "onScrollStateChanged: startTime=" + startTime
                                + " endTime=" + endTime + " OriginEndTime=" + clipItem.getClipEndTime()
                                + " originStartTime=" + clipItem.getStartTime());

                        clipItem.setClipStartTime(startTime);
                        clipItem.setClipEndTime(endTime);
                        clipItem.setClipValidDuration(endTime - startTime);

                        // The code 80 message carries only the edited clone, wrapped in a fresh
                        // one-item list.
                        ArrayList<MaterialEditPlayerItem> materialList = new ArrayList<>();
                        materialList.add(clipItem);
                        SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 80, materialList));
                    }

                }
            }
        });

        // 设置帧列表适配器
        frameAdapter = new ClippingFrameAdapter(activity);
        frameList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        frameList.setAdapter(frameAdapter);
        frameList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    boolean hasChanged = false;

                    // Scrolling the strip counts as editing the current clip, so it is enabled
                    // before the copy-back loop runs.
                    clipItems.get(currentIndex).enabled = true;
                    ArrayList<MaterialEditPlayerItem> materialList = SyveNorSessionManager.getInstance().getMaterialList();
                    if (clipItems != null && clipItems.size() > 0) {
                        for (int i = 0; i < clipItems.size(); i++) {
                            MaterialEditHolder item = clipItems.get(i);
                            if (item == null || !item.enabled) {
                                continue;
                            }
                            MaterialEditPlayerItem clipItem = item.playerItem;
                            if (clipItem != null && materialList != null) {
                                for (int j = 0; j < materialList.size(); j++) {
                                    MaterialEditPlayerItem oringnItem = materialList.get(j);
                                    // Matches by path, so every session item that shares the
                                    // clip's file path receives the same window.
                                    if (TextUtils.equals(clipItem.getPath(), oringnItem.getPath())) {
                                        hasChanged = true;
                                        // Start and end come from the strip-derived shared fields,
                                        // while the valid duration comes from the clone.
                                        oringnItem.setClipStartTime(clipStartMs);
                                        oringnItem.setClipEndTime(clipEndMs);
                                        oringnItem.setClipValidDuration(clipItem.getClipValidDuration());
                                    }
                                }
                            }
                        }
                    }

                    if (hasChanged) {
                        SyveNorSessionManager.getInstance().setHasClip(true);
                    }
                    // The code 81 message goes out with the whole session list even when no path
                    // matched.
                    SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 81, materialList));
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dx;
                // Each scroll step recomputes the window from the new total offset.
                updateTimeFromScroll();
            }
        });

        // 延迟刷新逻辑
        rootView.post(new Runnable() {
            @Override
            public void run() {
                refreshFrames();
            }
        });
    }

    /**
     * Refills the same list instance. If the session list is null or holds no videos, clipItems
     * ends up empty.
     */
    private void loadClipItems() {
        if (clipItems == null) {
            clipItems = new ArrayList<>();
        }
        clipItems.clear();
        ArrayList<MaterialEditPlayerItem> materialList = SyveNorSessionManager.getInstance().getMaterialList();
        if (materialList != null && materialList.size() > 0) {
            for (int i = 0; i < materialList.size(); i++) {
                MaterialEditPlayerItem element = materialList.get(i);
                if (element == null || element.isImage()) {
                    continue;
                }
                // Cloning keeps slider edits off the session item until they are copied back by
                // path.
                MaterialEditHolder item = new MaterialEditHolder(element.clone());
                clipItems.add(item);
            }
        }
    }

    /**
     * 刷新帧列表
     */
    private void refreshFrames() {
        long startTime = clipItems.get(currentIndex).playerItem.getClipStartTime();
        // Holds the clip's valid duration, not an end time: it becomes the slider's maximum and is
        // added to the start, so a start of 2000 with 5000 gives an end of 7000.
        long endTime = clipItems.get(currentIndex).playerItem.getClipValidDuration();
        long totalDuration = clipItems.get(currentIndex).playerItem.getValidDuration();

        clippingView.setVideoDuration(totalDuration);
        clippingView.setMaxDuration((int) endTime);
        // The selectable window can't shrink below one second.
        clippingView.setMinClippingDuration(1000L);
        clippingView.setStartTime(startTime);
        clippingView.setEndTime(startTime + endTime);

        updateTimeDisplay();
        updateButtons();

        // Strip width over 50dp per frame, rounded up. For example, 1000px with 150px frames gives
        // 6.67, which truncates to 6, and the remainder bumps it to 7.
        float totalWidth = clippingView.getScaleCounts() * clippingView.getScaleWidth();
        float frameWidth = DisplayUtils2.dip2px(activity, 50);
        int frameCount = (int) (totalWidth / frameWidth);

        if (totalWidth % frameWidth != 0) {
            frameCount += 1;
        }

        DebugLog.debug("SyveNorClippingDelegate", "update:fetchClipFrame frameCount=" + frameCount);

        // 设置列表边距和初始滚动位置
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) frameList.getLayoutParams();
        // The left margin lines the strip up with the slider's padding, with 3dp at the top.
        params.setMargins((int) clippingView.getPaddingWidth(), DisplayUtils2.dip2px(activity, 3), 0, 0);
        frameList.setLayoutParams(params);

        // The inverse of the pixel-to-millisecond conversion: a 3000 ms start at 30px per
        // one-second scale is 90px. scrollBy is relative, and it fires onScrolled, which adds to
        // scrollOffset.
        int scrollX = (int) (startTime * clippingView.getScaleWidth() / (clippingView.getScaleDuration() * 1000f));
        frameList.scrollBy(scrollX, 0);

        // 加载帧数据
        viewModel.setFrameCount(frameCount);
        viewModel.loadVideo(clipItems.get(currentIndex).playerItem.getPath());

        // 监听帧数据更新
        viewModel.getFrames().observe(activity, new Observer<List<Bitmap>>() {
            @Override
            public void onChanged(@Nullable List<Bitmap> bitmaps) {
                DebugLog.debug("SyveNorClippingDelegate", "onChanged: size=" + bitmaps.size());
                try {
                    List oldList = frameAdapter.getData();
                    // An identical list skips setData, and any exception from the adapter is
                    // logged rather than thrown.
                    if (bitmaps.equals(oldList)) {
                        DebugLog.info("SyveNorClippingDelegate", "onChanged: return");
                        return;
                    }
                    frameAdapter.setData(bitmaps);
                } catch (Exception e) {
                    DebugLog.error("SyveNorClippingDelegate", "onChanged: errMsg=" + e.getMessage());
                }
            }
        });
    }

    /**
     * Ends are dimmed to 0.3 alpha and disabled, and the label is 1-based, e.g. index 1 of 5 reads
     * "2/5".
     */
    private void updateButtons() {
        if (clipItems != null) {
            boolean isFirst = currentIndex == 0;
            previewButton.setAlpha(isFirst ? 0.3f : 1.0f);
            previewButton.setEnabled(!isFirst);

            boolean isLast = clipItems.size() - 1 == currentIndex;
            nextButton.setAlpha(isLast ? 0.3f : 1.0f);
            nextButton.setEnabled(!isLast);

            indexText.setText((currentIndex + 1) + "/" + clipItems.size());

        }

    }

    /**
     * 滚动时更新时间
     */
    private void updateTimeFromScroll() {
        // The same conversion as for the slider, but driven by the strip's accumulated scroll:
        // 60px at 30px per second gives 2000 ms.
        clipStartMs = (long) (scrollOffset * clippingView.getScaleDuration() * 1000f / clippingView.getScaleWidth());
        clipEndMs = (long) (clipStartMs + clippingView.getClippingDuration() * 1000f);

        startTimeText.setText(formatSeconds(clipStartMs));
        endTimeText.setText(formatSeconds(clipEndMs));
        selectedText.setText("已选" + formatSeconds(clipEndMs - clipStartMs));

    }

    /**
     * 更新时间显示
     */
    private void updateTimeDisplay() {
        // Only the labels change here; the times are not stored anywhere.
        long startTime = (long) (clippingView.getStartPosition() * clippingView.getScaleDuration() * 1000f
                / clippingView.getScaleWidth());
        long endTime = (long) (startTime + clippingView.getClippingDuration() * 1000f);

        startTimeText.setText(formatSeconds(startTime));
        endTimeText.setText(formatSeconds(endTime));
        selectedText.setText("已选" + formatSeconds(endTime - startTime));
    }

    @Override
    public void hide() {

        if (presenter != null) {
            presenter.hide(activity, rootView);
        }
    }

    @Override
    public boolean isShowing() {
        if (rootView == null) {
            return false;
        }
        return rootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * The first call loads holders, inflates and registers. Later calls only re-show and refresh
     * frames, and don't reload clipItems or reset currentIndex. Both paths post code 1 first.
     */
    public void show(ViewStub viewStub) {

        if (rootView != null) {
            SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 1, 0));
            rebind();
            refreshFrames();
            return;
        }

        SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 1, 0));
        loadClipItems();
        // Scoped to the activity, so any other caller using the same activity gets the same
        // instance.
        viewModel = ViewModelProviders.of(activity).get(ClipFrameViewModel.class);

        this.presenter = new ClipPresenter();

        // Must come before initViews, which finds every child view through rootView.
        rootView = viewStub.inflate();

        initViews();
        // Registered after the views exist, so the code 50 handler can reload holders at any later
        // point.
        SvEnvInnerManager.getInstance().eventBusRegister(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.sv_video_edit_clipping_cancel) {
            ArrayList<MaterialEditPlayerItem> materialList = SyveNorSessionManager.getInstance().getMaterialList();
            // Cancel re-posts the session list untouched and hides the panel, leaving session
            // times as they were.
            SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 80, materialList));
            hide();
        } else if (id == R.id.sv_video_edit_clipping_confirm) {

            // Confirm runs the same path-matched copy-back as the strip-idle handler, then posts
            // code 81 and hides.
            boolean hasChanged = false;

            ArrayList<MaterialEditPlayerItem> materialList = SyveNorSessionManager.getInstance().getMaterialList();
            if (clipItems != null && clipItems.size() > 0) {
                for (int i = 0; i < clipItems.size(); i++) {
                    MaterialEditHolder item = clipItems.get(i);
                    if (item == null || !item.enabled) {
                        continue;
                    }
                    MaterialEditPlayerItem clipItem = item.playerItem;
                    if (clipItem != null && materialList != null) {
                        for (int j = 0; j < materialList.size(); j++) {
                            MaterialEditPlayerItem oringnItem = materialList.get(j);
                            if (TextUtils.equals(clipItem.getPath(), oringnItem.getPath())) {
                                hasChanged = true;
                                oringnItem.setClipStartTime(clipStartMs);
                                oringnItem.setClipEndTime(clipEndMs);
                                oringnItem.setClipValidDuration(clipItem.getClipValidDuration());
                            }
                        }
                    }
                }
            }

            if (hasChanged) {
                SyveNorSessionManager.getInstance().setHasClip(true);
                DebugLog.debug("SyveNorClippingDelegate", "sv_video_edit_clipping_confirm onClick: hasChanged");
            }

            SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 81, materialList));
            hide();

        } else if (id == R.id.iv_clip_preview) {
            // The button is disabled at index 0, so this stays in range. The frames refresh first,
            // then the newly current clone is posted with code 80.
            currentIndex--;
            refreshFrames();
            ArrayList<MaterialEditPlayerItem> materialList = new ArrayList<>();
            materialList.add(clipItems.get(currentIndex).playerItem);
            SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 80, materialList));
        } else if (id == R.id.iv_clip_next) {
            // Mirrors the previous button; it is disabled on the last holder.
            currentIndex++;
            refreshFrames();
            ArrayList<MaterialEditPlayerItem> materialList = new ArrayList<>();
            materialList.add(clipItems.get(currentIndex).playerItem);
            SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 80, materialList));
        }

    }

    @Override
    public void onDestroy() {
        if (viewModel != null) {
            viewModel.release();
        }
        if (presenter != null) {
            presenter.release();
        }
        SvEnvInnerManager.getInstance().eventBusUnregister(this);
    }

    public void onEventMainThread(ShortPayloadText msg) {
        if (msg == null) {
            return;
        }

        // Code 50 rebuilds the holders from the session, but doesn't refresh frames or touch
        // currentIndex.
        if (50 == msg.code) {
            loadClipItems();
        }
    }

    /**
     * Hands the presenter the existing root view to show again; show calls this on every display
     * after the first.
     */
    public void rebind() {
        if (presenter != null) {
            presenter.show(activity, rootView);
        }
    }
}
