/*
 * Runs a trimming panel for the video items of the editing session. attach inflates the panel
 * once, loadMaterials wraps a clone of each non-image session item in a MaterialEditHolder, and
 * refreshClipState sets up the SlideClippingView and thumbnail strip for the item at currentIndex.
 * Handle drags are turned into start and end times: updateTimeLabels shows them, and
 * updateClipTimes writes them into the working copy and posts a code-80 event. confirmClip copies
 * changed times back to session items with the same path and may regenerate the cover, while
 * cancelClip reposts the session list instead. mode, set before attach, picks a 1-second or
 * 5-second minimum and a seconds-only duration label.
 */
package clip;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.api.session.SyveNorSessionManager;
import com.zaltatro.welvanix.syvenor.clip.widget.SlideClippingView;
import com.zaltatro.welvanix.syvenor.clip.widget.SlideClippingView.OnScrollStateChangedListener.ScrollState;
import com.zaltatro.welvanix.syvenor.delegate.IFunNeedConfirm;
import com.zaltatro.welvanix.syvenor.delegate.IFunWindowVisibility;
import com.zaltatro.welvanix.syvenor.delegate.ILifeCycleDelegate;
import com.zaltatro.welvanix.syvenor.delegate.IVideoEditPlayDelegate;
import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;
import com.zaltatro.welvanix.utils.CommonCallback;
import com.zaltatro.welvanix.utils.VideoEditUtils;
import com.zaltatro.shortvideo.helper.KGMVUploadStatistics;

import welvanix.holder.ShortPayload;
import welvanix.holder.ShortPayloadText;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import util.DisplayUtils2;

import res.ResIds;
import sveditor.frame.ClippingFrameAdapter;
import app.material.beats.ClipPresenter;
import app.material.model.MaterialEditHolder;
import sv.clip.ClipFrameViewModel;
import app.sv.util.TimeFormatter;
import app.constants2.EditConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 裁剪面板
 */
public class MvClippingDelegate implements ILifeCycleDelegate, IFunWindowVisibility, View.OnClickListener, IFunNeedConfirm {

    private View rootView;
    private TextView startTimeText;
    private TextView endTimeText;
    private RecyclerView frameList;
    private SlideClippingView clipView;
    private FragmentActivity activity;

    private IVideoEditPlayDelegate playDelegate;
    private ClippingFrameAdapter frameAdapter;
    private TextView selectedDurationText;
    private ImageView cancelButton;
    private ImageView confirmButton;

    /**
     * Only the value 1 is tested: it hides the top bar and time labels in initViews, allows a 1000
     * ms minimum clip instead of 5000 ms, and shows the duration as whole seconds.
     */
    private int mode = 0;

    /**
     * Working copies for the trimming session, one per non-image session item, rebuilt by
     * loadMaterials; edits land here first and reach the session list only through confirmClip.
     */
    private ArrayList<MaterialEditHolder> clipItems;

    private View prevButton;
    private View nextButton;
    private TextView pageIndexText;
    /**
     * Index into clipItems of the item being trimmed; refreshClipState pulls it back to size - 1
     * when it runs past the end.
     */
    private int currentIndex = 0;
    private ClipFrameViewModel clipViewModel;
    private ClipPresenter transitionHelper;
    /**
     * Whole seconds of the current selection, truncated, so a 5500 ms selection gives 5.
     */
    public long selectedSeconds = 0;

    /**
     * When true and a ClipPresenter exists, show and hide go through its transition instead of
     * plain visibility changes.
     */
    public boolean animated = true;

    public MvClippingDelegate(FragmentActivity activity, IVideoEditPlayDelegate playDelegate) {
        this.activity = activity;
        this.playDelegate = playDelegate;
    }

    /**
     * Dims and disables prev at index 0 and next at the last index, so the click handlers never
     * step outside clipItems; with a single item both are disabled. The label reads like "2/5"
     * with only the current number coloured white.
     */
    private void updatePageIndicator() {
        if (clipItems != null) {
            boolean isFirstPage = currentIndex == 0;
            prevButton.setAlpha(isFirstPage ? 0.3f : 1f);
            prevButton.setEnabled(!isFirstPage);

            boolean isLastPage = (clipItems.size() - 1) == currentIndex;
            nextButton.setAlpha(isLastPage ? 0.3f : 1f);
            nextButton.setEnabled(!isLastPage);

            String pageIndex = String.valueOf(currentIndex + 1);
            SpannableString span = new SpannableString(pageIndex);
            span.setSpan(new ForegroundColorSpan(Color.WHITE), 0, pageIndex.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            pageIndexText.setText(span);
            pageIndexText.append("/" + clipItems.size());
        }
    }

    /**
     * Posted to clipView so the handle positions are read after the view has processed the current
     * change. The pixel start becomes milliseconds as startPosition * scaleDuration * 1000 /
     * scaleWidth: 120 px with scaleDuration 1 and scaleWidth 40 gives 3000, and a clipping
     * duration of 5.5 makes the end 8500.
     */
    private void updateTimeLabels() {
        clipView.post(new Runnable() {
            @Override
            public void run() {
                long startTime = (long) (clipView.getStartPosition() * clipView.getScaleDuration() * 1000f / clipView.getScaleWidth());
                long endTime = (long) (startTime + clipView.getClippingDuration() * 1000f);
                startTimeText.setText(formatTime(startTime));
                endTimeText.setText(formatTime(endTime));
                long dur = endTime - startTime;
                selectedSeconds = dur / 1000;
                if (mode == 1) {
                    selectedDurationText.setText("已选取 " + selectedSeconds + " 秒");
                } else {
                    selectedDurationText.setText(formatTime(dur));
                    // Centres the label over the selection, offset by 30dp: with selectLeft 100,
                    // selectRight 400, label width 120 and 30dp = 90 px, x = 90 + 100 + 150 - 60 =
                    // 280. A selection narrower than the label hides it.
                    float selectWidth = clipView.getSelectRight() - clipView.getSelectLeft();
                    if (selectWidth > selectedDurationText.getWidth()) {
                        selectedDurationText.setVisibility(View.VISIBLE);
                        selectedDurationText.setX(DisplayUtils2.dpToPx(activity, 30f) + clipView.getSelectLeft() + selectWidth / 2 - selectedDurationText.getWidth() / 2);
                    } else {
                        selectedDurationText.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private String formatTime(@IntRange(from = Integer.MIN_VALUE) long millisecond) {
        return TimeFormatter.formatDuration(millisecond);
    }

    /**
     * Must run after rootView is inflated, since every view lookup goes through it; also fixes
     * handle width, border padding and inner height of the clip view.
     */
    private void initViews() {
        startTimeText = rootView.findViewById(ResIds.sv_edit_clip_start_time_tv);
        endTimeText = rootView.findViewById(ResIds.sv_edit_clip_end_time_tv);
        frameList = rootView.findViewById(ResIds.sv_edit_clip_frame_list);
        clipView = rootView.findViewById(ResIds.sv_edit_clip_view);
        selectedDurationText = rootView.findViewById(ResIds.sv_edit_clip_selected_duration);
        cancelButton = rootView.findViewById(ResIds.sv_edit_clip_cancel);
        confirmButton = rootView.findViewById(ResIds.sv_edit_clip_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        prevButton = rootView.findViewById(ResIds.sv_edit_clip_left);
        nextButton = rootView.findViewById(ResIds.sv_edit_clip_right);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        pageIndexText = rootView.findViewById(ResIds.sv_edit_clip_page_index);
        clipView.setMode(SlideClippingView.CLIP_MODE);
        int slideRodWidth = DisplayUtils2.dpToPx(activity, 15f);
        clipView.setSlideRodWidth(slideRodWidth);
        clipView.setBoardPadding(0);
        clipView.setInnerRectHeight(DisplayUtils2.dpToPx(activity, 54f));
        // Labels refresh on every scroll state change, while the write-back and the minimum-length
        // toast happen only on idle.
        clipView.setOnScrollStateChangedListener(new SlideClippingView.OnScrollStateChangedListener() {

            private long lastScrollTime;
            boolean tracked = false;

            @Override
            public void onScrollStateChanged(ScrollState newState) {
                updateTimeLabels();
                if (newState == ScrollState.SCROLL_STATE_IDLE) {
                    // Idle events within 1000 ms of the last handled one are dropped, and tracked
                    // stays as it was, so a second drag in that window is not counted again.
                    if (System.currentTimeMillis() - lastScrollTime < 1000) {
                        return;
                    }
                    lastScrollTime = System.currentTimeMillis();
                    tracked = false;
                    updateClipTimes();
                    // The toast fires when the clip length in milliseconds equals
                    // getMinScaleCounts(); the message divides that by 1000, so 5000 shows as 5s.
                    if ((int) (clipView.getClippingDuration() * 1000f) == clipView.getMinScaleCounts()) {
                        ToastUtil.show(getSlideClipView().getContext(),
                                "已达最短长度" + clipView.getMinScaleCounts() / 1000 + "s");
                    }
                } else {
                    // tracked makes tracePageClick(16) fire once per drag rather than on every
                    // non-idle state.
                    if (!tracked) {
                        KGMVUploadStatistics.getInstance().tracePageClick(16);
                    }
                    tracked = true;
                }
            }
        });
        frameAdapter = new ClippingFrameAdapter(activity);

        // Horizontal scrolling is refused so the thumbnail strip stays fixed under the clip view
        // and only the handles move.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        frameList.setLayoutManager(mLayoutManager);
        frameList.setAdapter(frameAdapter);
        //获取当前裁减项来填充相关视图信息
        rootView.post(new Runnable() {
            @Override
            public void run() {
                loadMaterials();
                refreshClipState();
                updateClipTimes();
            }
        });
        // The prev, next and page index views are hidden here whatever the mode, so stepping
        // through items is not offered from this panel.
        rootView.findViewById(ResIds.sv_video_edit_clipping_topfunc).setVisibility(View.VISIBLE);
        rootView.findViewById(ResIds.sv_edit_clip_left).setVisibility(View.GONE);
        rootView.findViewById(ResIds.sv_edit_clip_right).setVisibility(View.GONE);
        rootView.findViewById(ResIds.sv_edit_clip_page_index).setVisibility(View.GONE);
        if (mode == 1) {
            rootView.findViewById(ResIds.sv_video_edit_clipping_topfunc).setVisibility(View.GONE);
            startTimeText.setVisibility(View.INVISIBLE);
            endTimeText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Recomputes start and end in milliseconds as updateTimeLabels does, but from the current
     * handle state without posting. When either time differs from the working item, it marks the
     * holder enabled so confirmClip will copy it back, stores the new times and their difference
     * as the valid duration, rewinds play progress to 0 and posts code 80 with a one-item list.
     */
    private void updateClipTimes() {
        long startTime = (long) (clipView.getStartPosition() * clipView.getScaleDuration() * 1000f / clipView.getScaleWidth());
        long endTime = (long) (startTime + clipView.getClippingDuration() * 1000f);
        MaterialEditHolder holder = clipItems.get(currentIndex);
        MaterialEditPlayerItem item = holder.playerItem;
        if ((item != null && item.getClipStartTime() != startTime)
                || item.getClipEndTime() != endTime) {
            holder.enabled = true;
            DebugLog.debug("SyveNorClippingForAlveTixDelegate", "onScrollStateChanged: startTime=" + startTime
                    + " endTime=" + endTime + " OriginEndTime=" + item.getClipEndTime() + " originStartTime=" + item.getStartTime());
            item.setClipStartTime(startTime);
            item.setClipEndTime(endTime);
            item.setClipValidDuration(endTime - startTime);
            ArrayList<MaterialEditPlayerItem> updateList = new ArrayList<>();
            updateList.add(item);
            clipView.setPlayProgress(0f);
            SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 80, updateList));
        }
    }

    /**
     * Clears and refills clipItems from the session list, skipping null entries and images;
     * clipItems is reused rather than replaced, so holders kept elsewhere see the refill.
     */
    private void loadMaterials() {
        if (clipItems == null) {
            clipItems = new ArrayList();
        }
        clipItems.clear();
        ArrayList<MaterialEditPlayerItem> materialList = SyveNorSessionManager.getInstance().getMaterialList();
        if (materialList != null && materialList.size() > 0) {
            for (int i = 0; i < materialList.size(); i++) {
                MaterialEditPlayerItem materialEditPlayerItem = materialList.get(i);
                if (materialEditPlayerItem != null && !materialEditPlayerItem.isImage()) {
                    // Holding a clone keeps handle edits off the session item until confirmClip
                    // copies them by path.
                    MaterialEditHolder editHolder = new MaterialEditHolder(materialEditPlayerItem.clone());
                    clipItems.add(editHolder);
                }
            }
        }
    }

    /**
     * After 100 ms posts code 80 with the current item alone, giving the view queue time to
     * process the load and refresh first.
     */
    private void postInitialClip() {
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                MaterialEditPlayerItem item = clipItems.get(currentIndex).playerItem;
                ArrayList<MaterialEditPlayerItem> updateList = new ArrayList<>();
                updateList.add(item);
                SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 80, updateList));
            }
        }, 100);
    }

    /**
     * Does nothing before attach has inflated rootView and no presenter exists yet.
     */
    public void show() {
        if (animated && transitionHelper != null) {
            transitionHelper.show(activity, rootView);
        } else if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the current item's clip window into the clip view, refreshes labels and indicator,
     * then sizes and requests thumbnails. An item whose clip starts at 2000 with valid duration
     * 4000 sets handles at 2000 and 6000 within its full valid duration.
     */
    protected void refreshClipState() {
        if (clipItems.size() <= currentIndex) {
            currentIndex = clipItems.size() - 1;
        }
        long clipStartTime = clipItems.get(currentIndex).playerItem.getClipStartTime();
        long validDuration = clipItems.get(currentIndex).playerItem.getClipValidDuration();
        long duration = clipItems.get(currentIndex).playerItem.getValidDuration();
        clipView.setVideoDuration(duration);
        clipView.setMaxDuration((int) duration);
        if (mode == 1) {
            clipView.setMinClippingDuration(1000L);
        } else {
            clipView.setMinClippingDuration(5000L);
        }
        clipView.setStartTime(clipStartTime);
        clipView.setEndTime(clipStartTime + validDuration);
        clipView.refresh();
        updateTimeLabels();
        updatePageIndicator();
        // Thumbnail count is the strip width divided by 50dp, rounded up: a width of 1000 px with
        // 50dp = 150 px gives 6.67, so 7; exactly 900 px gives 6.
        float scaleCounts = clipView.getScaleCounts() * clipView.getScaleWidth();
        float divideTotal = DisplayUtils2.dpToPx(activity, 50f);
        float frameCountF = scaleCounts / divideTotal;
        int frameCount = (int) (scaleCounts % divideTotal != 0 ? frameCountF + 1 : frameCountF);
        DebugLog.debug("SyveNorClippingForAlveTixDelegate", "update:fetchClipFrame frameCount=" + frameCount);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) frameList.getLayoutParams();
        // Horizontal margins equal the clip view's padding width so the thumbnails line up with
        // the scale area between the handles.
        layoutParams.setMargins((int) clipView.getPaddingWidth(), DisplayUtils2.dpToPx(activity, 2f), (int) clipView.getPaddingWidth(), 0);
        frameList.setLayoutParams(layoutParams);
        clipViewModel.setFrameCount(frameCount);
        clipViewModel.loadVideo(clipItems.get(currentIndex).playerItem.getPath());
        // The ViewModel is scoped to the activity, and the observer skips lists equal to what the
        // adapter already holds; errors from setData are logged, not thrown.
        clipViewModel.getFrames().observe(activity, new Observer<List<Bitmap>>() {
            @Override
            public void onChanged(@Nullable List<Bitmap> thumbs) {
                DebugLog.debug("SyveNorClippingForAlveTixDelegate", "onChanged: size=" + thumbs.size());
                try {
                    if (thumbs.equals(frameAdapter.getData())) {
                        DebugLog.info("SyveNorClippingForAlveTixDelegate", "onChanged: return");
                        return;
                    }
                    frameAdapter.setData(thumbs);
                } catch (Exception e) {
                    DebugLog.error("SyveNorClippingForAlveTixDelegate", "onChanged: errMsg=" + e.getMessage());
                }
            }
        });
    }

    /**
     * Play progress is reset to 0 on every hide, whichever way the panel is hidden.
     */
    @Override
    public void hide() {
        if (animated && transitionHelper != null) {
            transitionHelper.hide(activity, rootView);
        } else if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
        if (clipView != null) {
            clipView.setPlayProgress(0f);
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * Reports only the root view's visibility flag, so it is false before attach.
     */
    @Override
    public boolean isShowing() {
        return rootView != null && rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Confirm writes back first and then hides; cancel posts the session list and hides. Prev and
     * next rely on updatePageIndicator having disabled them at the ends, then refresh the panel
     * and post code 80 for the newly selected item.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == ResIds.sv_edit_clip_cancel) {
            cancelClip();
        } else if (i == ResIds.sv_edit_clip_confirm) {
            confirmClip(true);
            hide();
        } else if (i == ResIds.sv_edit_clip_left) {
            currentIndex--;
            refreshClipState();
            ArrayList<MaterialEditPlayerItem> updateList = new ArrayList<>();
            updateList.add(clipItems.get(currentIndex).playerItem);
            SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 80, updateList));
        } else if (i == ResIds.sv_edit_clip_right) {
            currentIndex++;
            refreshClipState();
            ArrayList<MaterialEditPlayerItem> updateList = new ArrayList<>();
            updateList.add(clipItems.get(currentIndex).playerItem);
            SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 80, updateList));
        }
    }

    /**
     * Releases the frame ViewModel and presenter and unregisters from the event bus that attach
     * registered with.
     */
    @Override
    public void onDestroy() {
        if (clipViewModel != null) {
            clipViewModel.release();
        }
        if (transitionHelper != null) {
            transitionHelper.release();
        }
        SvEnvInnerManager.getInstance().eventBusUnregister(this);
    }

    /**
     * currentIndex is taken from playDelegate.getVideoWidth() before anything else. On the first
     * call the stub is inflated, the ViewModel and presenter are created, views are wired and the
     * bus registration is made, with the initial refresh left to initViews' posted runnable. Later
     * calls reuse the views, show the panel and refresh directly. Both paths post code 1 with 0
     * and reload materials first.
     */
    public void attach(ViewStub viewStub) {
        currentIndex = playDelegate.getVideoWidth();
        if (rootView != null) {
            SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 1, 0));
            loadMaterials();
            show();
            refreshClipState();
            postInitialClip();
        } else {
            SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 1, 0));
            loadMaterials();
            clipViewModel = new ViewModelProvider(activity).get(ClipFrameViewModel.class);
            transitionHelper = new ClipPresenter();
            rootView = viewStub.inflate();
            rootView.setOnClickListener(this);
            initViews();
            SvEnvInnerManager.getInstance().eventBusRegister(this);
            postInitialClip();
        }
    }

    /**
     * The session items were never edited directly, so reposting the session list with code 80 and
     * then code 82 returns playback to the untrimmed clips.
     */
    public void cancelClip() {
        // 取消裁剪，恢复原始列表
        SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText(
                (short) 80,
                SyveNorSessionManager.getInstance().getMaterialList()
        ));
        SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 82));
        hide();
    }

    /**
     * For each holder, every session item sharing its path gets the holder's clip start, end and
     * valid duration when the holder is enabled, which sets hasChanged. Code 81 with the session
     * list is posted whether or not anything changed, and the pair returns that flag with the same
     * list.
     */
    public Pair<Boolean, ArrayList<MaterialEditPlayerItem>> confirmClip(boolean noFocusFrame) {
        boolean hasChanged = false;
        ArrayList<MaterialEditPlayerItem> materialList = SyveNorSessionManager.getInstance().getMaterialList();
        if (clipItems != null && clipItems.size() > 0) {
            for (int i = 0; i < clipItems.size(); i++) {
                MaterialEditHolder editHolder = clipItems.get(i);
                if (editHolder == null) {
                    continue;
                }
                MaterialEditPlayerItem item = editHolder.playerItem;
                if (item != null && materialList != null) {
                    for (int j = 0; j < materialList.size(); j++) {
                        MaterialEditPlayerItem item1 = materialList.get(j);
                        if (TextUtils.equals(item.getPath(), item1.getPath())) {
                            if (editHolder.enabled) {
                                item1.setClipStartTime(item.getClipStartTime());
                                item1.setClipEndTime(item.getClipEndTime());
                                item1.setClipValidDuration(item.getClipValidDuration());
                                hasChanged = true;
                            }
                            // The cover check runs for the first session item even when its holder
                            // is not enabled. With noFocusFrame and no custom cover image, a cover
                            // time outside the clip, such as 2000 with a clip of 3000 to 8000,
                            // triggers asynchronous cover generation from the clip start.
                            if (j == 0) {//第一个片段如果裁剪后影响封面，重新取一遍，然后设置进去
                                long coverStartTime = SyveNorSessionManager.getInstance().getCoverStartTime();
                                if (noFocusFrame && !VideoEditUtils.hasCustomCoverImage()) {
                                    final MaterialEditPlayerItem editPlayerItem = item1;
                                    if (editPlayerItem.getClipStartTime() > coverStartTime || editPlayerItem.getClipEndTime() < coverStartTime) {
                                        VideoEditUtils.generateCoversAsync(editPlayerItem.getClipStartTime(), false, new CommonCallback<String, String>() {
                                            @Override
                                            public void onResult(String coverPath, String portraitPath) {
                                                if (DebugLog.anyLogEnabled) {
                                                    DebugLog.logDebugPair(EditConstants.TAG, getClass().getName() + "clip setVideoCoverPath:" + coverPath +
                                                            ",portraitFramePath:" + portraitPath + ",item1.getClipStartTime():" + editPlayerItem.getClipStartTime());
                                                }
                                                // Cover time and path are stored, and code 100
                                                // posted, only when hasFrameCover reports true at
                                                // callback time.
                                                if (VideoEditUtils.hasFrameCover()) {
                                                    SyveNorSessionManager.getInstance()
                                                            .setCoverStartTime(editPlayerItem.getClipStartTime());
                                                    SyveNorSessionManager.getInstance().setVideoCoverPath(coverPath);
                                                    SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 100));
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (hasChanged) {
            SyveNorSessionManager.getInstance().setHasClip(true);
            DebugLog.debug("SyveNorClippingForAlveTixDelegate", "sv_video_edit_clipping_confirm onClick: hasChanged");
        }
        SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText(
                (short) 81,
                materialList
        ));
        return new Pair<>(hasChanged, materialList);
    }

    public View getRootView() {
        return rootView;
    }

    public SlideClippingView getSlideClipView() {
        return clipView;
    }

    /**
     * For code 1 while the panel is visible, the payload is cast to a Pair of Integers and first /
     * second becomes the play progress, so 3000 and 12000 give 0.25.
     */
    public void onEventMainThread(ShortPayload shortPayload) {
        if (shortPayload != null) {
            if (1 == shortPayload.code && isShowing()) {
                Pair<Integer, Integer> integerIntegerPair = (Pair<Integer, Integer>) shortPayload.payload;
                int videoWidth = integerIntegerPair.first;
                int videoHeight = integerIntegerPair.second;
                clipView.setPlayProgress(1.0f * videoWidth / videoHeight);
            }
        }
    }

    /**
     * Code 50 only rebuilds clipItems and does not refresh the clip view or thumbnails.
     */
    public void onEventMainThread(ShortPayloadText shortPayload) {
        if (shortPayload != null) {
            if (50 == shortPayload.code) {
                loadMaterials();
            }
        }
    }

    /**
     * Must be set before attach, since initViews reads mode once when it builds the panel; later
     * values affect only the minimum duration and label format.
     */
    public void setMode(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int mode) {
        this.mode = mode;
    }

}
