/*
 * Drives a video clipping panel that lets the user trim the session's video materials one at a
 * time. inflateView wraps clones of the session's non-image items in holders, inflates the stub
 * once and wires the slide view, the frame strip and the buttons. Dragging the rods refreshes the
 * time labels, and when scrolling stops the new range is written into the current holder's item
 * and posted on the event bus. Previous and next move currentIndex and reload the slider and
 * thumbnails through refreshClipState. Confirm copies the ranges of edited holders back to the
 * session list by path; cancel reposts the session list and hides the panel.
 */
package clip;

import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.zaltatro.welvanix.syvenor.delegate.IVideoEditPlayDelegate;
import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;
import com.zaltatro.sveditimpl.R;

import app.material.beats.ClipPresenter;
import app.material.model.MaterialEditHolder;
import welvanix.holder.ShortPayload;
import welvanix.holder.ShortPayloadText;
import sveditor.frame.ClippingFrameAdapter;
import sv.clip.ClipFrameViewModel;

import com.zaltatro.common.utils.CollectionUtils;
import util.DisplayUtils2;
import com.zaltatro.common.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class ClippingDelegate implements ILifeCycleDelegate, IFunWindowVisibility, View.OnClickListener, IFunNeedConfirm {
    private TextView startTimeText;
    private TextView endTimeText;
    private RecyclerView frameRecyclerView;
    private SlideClippingView clippingView;
    private TextView selectTimeText;
    private ImageView cancelButton;
    private ImageView confirmButton;
    private View previewButton;
    private View nextButton;
    private TextView indexText;
    private ClippingFrameAdapter frameAdapter;
    /**
     * Index into materialHolders of the material shown in the slider, not into the session list,
     * because images are left out of materialHolders.
     */
    private int currentIndex = 0;
    private FragmentActivity activity;
    /**
     * When true and a presenter exists, show and hide go through ClipPresenter; otherwise they
     * only switch rootView's visibility.
     */
    public boolean useClipDelegate = true;
    private View rootView;
    private ClipFrameViewModel frameViewModel;
    private ClipPresenter clipPresenter;
    private IVideoEditPlayDelegate playDelegate;
    /**
     * Working copies of the session's video items; the session list itself is only written when
     * the user confirms.
     */
    private ArrayList<MaterialEditHolder> materialHolders;

    /**
     * Labels refresh on every scroll state change, but the range is committed only at
     * SCROLL_STATE_IDLE, so moving through intermediate positions during a drag posts no events.
     */
    class ScrollStateListener implements SlideClippingView.OnScrollStateChangedListener {
        ScrollStateListener() {
        }

        @Override
        public void onScrollStateChanged(SlideClippingView.OnScrollStateChangedListener.ScrollState state) {
            ClippingDelegate.this.updateTimeLabels();
            if (state == SlideClippingView.OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE) {
                ClippingDelegate.this.onClipRangeChanged();
            }
        }
    }

    public ClippingDelegate(FragmentActivity fragmentActivity, final IVideoEditPlayDelegate playDelegate) {
        activity = fragmentActivity;
        this.playDelegate = playDelegate;
    }

    /**
     * The work is posted to the slide view's queue, so it runs after the current UI message and
     * reads widths and selection edges from then.
     */
    private void updateTimeLabels() {
        clippingView.post(new Runnable() {
            @Override
            public void run() {
                // Converts the left rod's pixel position to milliseconds: startPosition times
                // scaleDuration over scaleWidth, times 1000. For example, position 150 with
                // scaleDuration 3 and scaleWidth 100 gives 4500 ms.
                long startMs = (long) (clippingView.getStartPosition() * clippingView.getScaleDuration() * 1000.0f / clippingView.getScaleWidth());
                float clippingDuration = clippingView.getClippingDuration() * 1000.0f;
                long endMs = (long) (((float) startMs) + clippingDuration);
                ClippingDelegate.this.startTimeText.setText(ClippingDelegate.this.formatSeconds(startMs));
                ClippingDelegate.this.endTimeText.setText(ClippingDelegate.this.formatSeconds(endMs));
                ClippingDelegate.this.selectTimeText.setText(ClippingDelegate.this.formatSeconds(endMs - startMs));
                float selectWidth = ClippingDelegate.this.clippingView.getSelectRight() - ClippingDelegate.this.clippingView.getSelectLeft();
                // The selected-length label is shown (visibility 0, VISIBLE) only when the
                // selection is wider than the label; otherwise it is set to GONE (8).
                if (selectWidth > ((float) ClippingDelegate.this.selectTimeText.getWidth())) {
                    ClippingDelegate.this.selectTimeText.setVisibility(0);
                    // Centres the label over the selection: a fixed 30dp offset, plus the left
                    // edge, plus half the selection width, minus half the label width.
                    ClippingDelegate.this.selectTimeText.setX(((float) DisplayUtils2.dip2px(ClippingDelegate.this.activity, 30.0f)) + ClippingDelegate.this.clippingView.getSelectLeft() + selectWidth / 2.0f - ((float) (ClippingDelegate.this.selectTimeText.getWidth() / 2)));
                } else {
                    ClippingDelegate.this.selectTimeText.setVisibility(8);
                }
            }
        });
    }

    /**
     * Example: 4500 gives "4.5s". String.format without a locale uses the default locale, so the
     * decimal separator can differ.
     */
    private String formatSeconds(long millis) {
        return String.format("%.1fs", new Object[]{millis / 1000.0});
    }

    /**
     * Needs rootView to be already inflated, because every lookup goes through it.
     */
    private void initViews() {
        startTimeText = (TextView) rootView.findViewById(R.id.sv_clip_start_time);
        endTimeText = (TextView) rootView.findViewById(R.id.sv_clip_end_time);
        frameRecyclerView = (RecyclerView) rootView.findViewById(R.id.sv_video_edit_func_clipping_frame);
        clippingView = (SlideClippingView) rootView.findViewById(R.id.sv_video_edit_func_clipping_slide_view);
        selectTimeText = (TextView) rootView.findViewById(R.id.sv_clip_select_time);
        cancelButton = (ImageView) rootView.findViewById(R.id.sv_video_edit_clipping_cancel);
        confirmButton = (ImageView) rootView.findViewById(R.id.sv_video_edit_clipping_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        previewButton = rootView.findViewById(R.id.iv_clip_preview);
        nextButton = rootView.findViewById(R.id.iv_clip_next);
        previewButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        indexText = (TextView) rootView.findViewById(R.id.tv_clip_index);
        clippingView.setMode(SlideClippingView.CLIP_MODE);
        clippingView.setSlideRodWidth(DisplayUtils2.dip2px(activity, 15.0f));
        clippingView.setBoardPadding(0);
        clippingView.setInnerRectHeight(DisplayUtils2.dip2px(activity, 54.0f));

        clippingView.setOnScrollStateChangedListener(new ScrollStateListener());
        frameAdapter = new ClippingFrameAdapter(activity);
        // The strip cannot be scrolled by the user; its contents change only when the adapter data
        // is replaced.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false) {
            @Override public boolean canScrollHorizontally() {
                return false;
            }
        };
        frameRecyclerView.setLayoutManager(linearLayoutManager);
        frameRecyclerView.setAdapter(frameAdapter);
        // Deferred so that the first slider setup and range commit run after rootView has been
        // laid out and the slide view's scale and padding values can be read.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // 就是对那两个滑动框进行默认的对号入座的设置
                ClippingDelegate.this.refreshClipState();
                ClippingDelegate.this.onClipRangeChanged();
            }
        });
    }

    /**
     * 根据滑块位置更新当前素材的裁剪区间
     */
    private void onClipRangeChanged() {
        // Uses the same pixel-to-millisecond conversion as updateTimeLabels, so the committed
        // range matches the labels the user sees.
        long clipStartTime = (long)(clippingView.getStartPosition() * clippingView.getScaleDuration() * 1000.0F / clippingView.getScaleWidth());
        long clipEndTime = (long)((float)clipStartTime + clippingView.getClippingDuration() * 1000.0F);
        // Needs a non-empty materialHolders and a valid currentIndex; get throws otherwise.
        MaterialEditHolder materialEditHolder = (MaterialEditHolder) materialHolders.get(currentIndex);
        MaterialEditPlayerItem playerItem = materialEditHolder.playerItem;
        if (playerItem != null && playerItem.getClipStartTime() != clipStartTime || playerItem.getClipEndTime() != clipEndTime) {
            // Marks the holder as edited; confirm in onClick copies back only holders with this
            // flag.
            materialEditHolder.enabled = true;
            DebugLog.debug("SyveNorClippingDelegate", "onScrollStateChanged: startTime=" + clipStartTime + " endTime=" + clipEndTime + " OriginEndTime=" + playerItem.getClipEndTime() + " originStartTime=" + playerItem.getStartTime());
            playerItem.setClipStartTime(clipStartTime);
            playerItem.setClipEndTime(clipEndTime);
            playerItem.setClipValidDuration(clipEndTime - clipStartTime);
            ArrayList<MaterialEditPlayerItem> arrayList = new ArrayList();
            arrayList.add(playerItem);
            // Moves the slide view's play marker back to the start, since the preview restarts
            // with the new range.
            clippingView.setPlayProgress(0.0F);
            // Posts event code 80 with a one-item list holding only the current material.
            SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 80, arrayList));
        }
    }

    /**
     * Rebuilds the holder list in place on each call, so earlier unconfirmed edits are dropped.
     * Items that are null or images are skipped.
     */
    private void loadMaterials() {
        if (materialHolders == null) {
            materialHolders = new ArrayList();
        }
        materialHolders.clear();
        SyveNorSessionManager instance = SyveNorSessionManager.getInstance();
        ArrayList materialList = instance.getMaterialList();
        if (materialList != null && materialList.size() > 0) {
            for (int i = 0; i < materialList.size(); i++) {
                MaterialEditPlayerItem clone = ((MaterialEditPlayerItem) materialList.get(i));
                if (clone != null && !clone.isImage()) {
                    // Each holder wraps what clone() returns, not the session item itself; confirm
                    // later matches the two by path.
                    clone = clone.clone();
                    MaterialEditHolder materialEditHolder = new MaterialEditHolder(clone);
                    materialHolders.add(materialEditHolder);
                }
            }
        }
    }

    /**
     * Posts event code 80 for the current material after 100 ms on rootView's queue. It throws if
     * materialHolders is empty when the runnable runs.
     */
    private void inner() {
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                MaterialEditPlayerItem materialEditPlayerItem = ((MaterialEditHolder) materialHolders.get(currentIndex)).playerItem;
                ArrayList arrayList = new ArrayList();
                arrayList.add(materialEditPlayerItem);
                SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 80, arrayList));
            }
        }, 100);
    }

    private void refreshClipState() {
        // Pulls an out-of-range index back to the last holder. For example, with 3 holders and
        // index 5 it becomes 2; with no holders it becomes -1, and the method returns early below.
        if (materialHolders.size() <= currentIndex) {
            currentIndex = materialHolders.size() - 1;
        }
        MaterialEditHolder materialEditHolder = (MaterialEditHolder) CollectionUtils.safeGet(materialHolders, currentIndex);
        if (materialEditHolder == null) {
            return;
        }

        MaterialEditPlayerItem materialEditPlayerItem = materialEditHolder.playerItem;
        long clipStartTime = materialEditPlayerItem.getClipStartTime();
        long clipValidDuration = materialEditPlayerItem.getClipValidDuration();
        long validDuration = materialEditPlayerItem.getValidDuration();
        // The slider's full span is the item's valid duration, and the rods start at the item's
        // saved clip start and at that start plus the clip duration.
        clippingView.setVideoDuration(validDuration);
        clippingView.setMaxDuration((int) validDuration);
        clippingView.setMinClippingDuration(1500);
        clippingView.setStartTime(clipStartTime);
        clippingView.setEndTime(clipStartTime + clipValidDuration);
        clippingView.refresh();
        updateTimeLabels();
        this.updateIndexLabel();
        // Total scale width in pixels. The frame count is that width divided by the 50dp frame
        // width, rounded up. For example, 520 px with 150 px frames gives a ratio of 3.47 and a
        // non-zero remainder, so 4 frames.
        float scaleCounts = clippingView.getScaleCounts() * clippingView.getScaleWidth();
        float frameWidth = (float) DisplayUtils2.dip2px(this.activity, 50.0f);
        float frameRatio = scaleCounts / frameWidth;

        int ans = (int) (scaleCounts % frameWidth != 0.0f ? frameRatio + 1.0f : frameRatio);

        DebugLog.debug("SyveNorClippingDelegate", "update:fetchClipFrame frameCount=" + ans);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.frameRecyclerView.getLayoutParams();
        // Left and right margins equal the slide view's padding width, so the thumbnails line up
        // with the scale between the rods' outer edges.
        marginLayoutParams.setMargins((int) clippingView.getPaddingWidth(), DisplayUtils2.dip2px(this.activity, 2.0f), (int) clippingView.getPaddingWidth(), 0);
        frameRecyclerView.setLayoutParams(marginLayoutParams);
        frameViewModel.setFrameCount(ans);
        frameViewModel.loadVideo(materialEditPlayerItem.getPath());
        // The observer is tied to the activity's lifecycle. It runs whenever the view model
        // publishes a frame list.
        frameViewModel.getFrames().observe(this.activity, new Observer<List<Bitmap>>() {
            @Override
            public void onChanged(@Nullable List<Bitmap> list) {
                DebugLog.debug("SyveNorClippingDelegate", "onChanged: size=" + list.size());
                try {
                    // Skips the adapter update when the published list equals the current data,
                    // which avoids rebinding identical thumbnails.
                    if (list.equals(frameAdapter.getData())) {
                        DebugLog.info("SyveNorClippingDelegate", "onChanged: return");
                        return;
                    }
                    frameAdapter.setData(list);
                } catch (Exception e) {
                    DebugLog.error("SyveNorClippingDelegate", "onChanged: errMsg=" + e.getMessage());
                }
            }
        });
    }

    /**
     * Dims the previous button to alpha 0.3 and disables it at index 0, and does the same for next
     * at the last index. These disabled states are what keep onClick's index steps in range.
     */
    private void updateIndexLabel() {
        if (materialHolders != null) {
            boolean z;
            float f = 1.0f;
            if (currentIndex == 0) {
                z = true;
            } else {
                z = false;
            }
            previewButton.setAlpha(z ? 0.3f : 1.0f);
            previewButton.setEnabled(!z);
            if (materialHolders.size() - 1 == currentIndex) {
                z = true;
            } else {
                z = false;
            }
            View view = nextButton;
            if (z) {
                f = 0.3f;
            }
            view.setAlpha(f);
            nextButton.setEnabled(!z);
            // Builds "n/total" with only n coloured white (-1 is opaque white, and flag 33 is
            // SPAN_EXCLUSIVE_EXCLUSIVE). For example, index 1 of 3 holders shows "2/3".
            String valueOf = String.valueOf(currentIndex + 1);
            SpannableString spannableString = new SpannableString(valueOf);
            spannableString.setSpan(new ForegroundColorSpan(-1), 0, valueOf.length(), 33);
            indexText.setText(spannableString);
            indexText.append("/" + materialHolders.size());
        }
    }

    /**
     * 隐藏功能界面
     */
    @Override
    public void hide() {
        if (useClipDelegate && clipPresenter != null) {
            clipPresenter.hide(activity, rootView);
        } else if (rootView != null) {
            rootView.setVisibility(8);
        }
        // Resets the play marker so the panel shows no progress when it is shown again.
        if (clippingView != null) {
            clippingView.setPlayProgress(0.0f);
        }
    }

    @Override
    public boolean isShowing() {
        // Visibility 0 is VISIBLE, so the panel counts as showing only after it has been inflated
        // and while rootView is visible.
        return rootView != null && rootView.getVisibility() == 0;
    }

    public void inflateView(ViewStub stubview) {
        this.currentIndex = playDelegate.getVideoWidth();
        // On later calls the views already exist: the method only reloads materials, shows the
        // panel, reapplies the slider for the current index and schedules the preview event.
        if (this.rootView != null) {
            // Posts event code 1 with payload 0 before the materials are reloaded, on both the
            // first call and later calls.
            SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 1, 0));
            this.loadMaterials();
            this.show();
            this.refreshClipState();
            this.inner();
            return;
        }
        SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 1, 0));
        loadMaterials();
        // The view model is scoped to the activity, so frame loading state is shared with anything
        // else that asks the activity for ClipFrameViewModel.
        frameViewModel = ViewModelProviders.of(activity).get(ClipFrameViewModel.class);
        clipPresenter = new ClipPresenter();
        rootView = stubview.inflate()/* 阻止子控件的点击事件穿透 */;
        // The root view's own id matches no branch in onClick, so its clicks fall through to the
        // final return and do nothing.
        rootView.setOnClickListener(this);
        initViews();
        // Registering after initViews means event handlers that touch clippingView only run once
        // the views exist.
        SvEnvInnerManager.getInstance().eventBusRegister(this);
        inner();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        ArrayList materialList;
        // Dispatches on the view id; ids that match no branch return without action.
        if (id == R.id.sv_video_edit_clipping_cancel) {
            cancelEdit();
            return;
        } else if (id == R.id.sv_video_edit_clipping_confirm) {
            SyveNorSessionManager instance = SyveNorSessionManager.getInstance();
            materialList = instance.getMaterialList();
            boolean z = false;
            // Copies ranges only from holders flagged as edited. Every session item with the same
            // path gets the range, so duplicate paths all change.
            if (materialHolders != null && materialHolders.size() > 0) {
                for (int i = 0; i < materialHolders.size(); i++) {
                    MaterialEditHolder materialEditHolder = (MaterialEditHolder) materialHolders.get(i);
                    if (materialEditHolder != null && materialEditHolder.enabled) {
                        MaterialEditPlayerItem materialEditPlayerItem = materialEditHolder.playerItem;
                        if (materialEditPlayerItem != null && materialList != null) {
                            for (int i2 = 0; i2 < materialList.size(); i2++) {
                                MaterialEditPlayerItem materialEditPlayerItem2 = (MaterialEditPlayerItem) materialList.get(i2);
                                if (TextUtils.equals(materialEditPlayerItem.getPath(), materialEditPlayerItem2.getPath())) {
                                    materialEditPlayerItem2.setClipStartTime(materialEditPlayerItem.getClipStartTime());
                                    materialEditPlayerItem2.setClipEndTime(materialEditPlayerItem.getClipEndTime());
                                    materialEditPlayerItem2.setClipValidDuration(materialEditPlayerItem.getClipValidDuration());
                                    z = true;
                                }
                            }
                        }
                    }
                }
            }
            // The session's clip flag is set only when at least one range was copied, but the
            // confirm event (code 81) is posted with the session list either way.
            if (z) {
                SyveNorSessionManager.getInstance().setHasClip(true);
                DebugLog.debug("SyveNorClippingDelegate", "sv_video_edit_clipping_confirm onClick: hasChanged");
            }
            SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 81, materialList));
            hide();
            return;
        } else if (id == R.id.iv_clip_preview) {
            // The index stays at 0 or above because updateIndexLabel disables this button at index
            // 0. After the slider is reloaded, the newly selected item is posted with code 80.
            currentIndex--;
            refreshClipState();
            materialList = new ArrayList();
            materialList.add(((MaterialEditHolder) materialHolders.get(currentIndex)).playerItem);
            SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 80, materialList));
            return;
        } else if (id != R.id.iv_clip_next) {
            return;
        } else {
            // The index stays in range because the next button is disabled at the last index.
            currentIndex++;
            refreshClipState();
            materialList = new ArrayList();
            materialList.add(((MaterialEditHolder) materialHolders.get(currentIndex)).playerItem);
            SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 80, materialList));
            return;
        }
    }

    /**
     * Releases the frame loader and the presenter and unregisters from the event bus; the null
     * checks cover a delegate whose view was never inflated.
     */
    @Override
    public void onDestroy() {
        if (frameViewModel != null) {
            frameViewModel.release();
        }
        if (clipPresenter != null) {
            clipPresenter.release();
        }
        SvEnvInnerManager.getInstance().eventBusUnregister(this);
    }

    public void onEventMainThread(ShortPayload event) {
        if (event == null) {
            return;
        }
        // Code 1 carries a Pair of Integers, read as position over total. For example, 3000 and
        // 12000 put the play marker at 0.25. A total of 0 gives a non-finite float.
        if (1 == event.code) {
            if (isShowing()) {
                Pair pair = (Pair) event.payload;
                int intValue = ((Integer) pair.first).intValue();
                int intValue2 = ((Integer) pair.second).intValue();
                clippingView.setPlayProgress(((float) intValue) / ((float) intValue2));
            }
        }
    }

    public void onEventMainThread(ShortPayloadText event) {
        if (event == null) {
            return;
        }
        // Code 50 rebuilds the holder list from the session but does not refresh the slider or the
        // labels.
        if (50 == event.code) {
            loadMaterials();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * Posts the session list with code 80, then code 82, then hides. Edits made only to the clones
     * are not written to the session list.
     */
    public void cancelEdit() {
        SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 80, SyveNorSessionManager.getInstance().getMaterialList()));
        SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 82));
        hide();
    }

    public SlideClippingView getClipView() {
        return clippingView;
    }

    /**
     * Takes effect on the next show or hide call.
     */
    public void setUseClipDelegate(boolean useClipDelegate) {
        this.useClipDelegate = useClipDelegate;
    }

    /**
     * 显示功能界面
     */
    public void show() {
        if (useClipDelegate && clipPresenter != null) {
            clipPresenter.show(activity, rootView);
        } else if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }
}
