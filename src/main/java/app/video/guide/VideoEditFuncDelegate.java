/*
 * Runs the editing panel of a video editor: a horizontal strip of material clips that can be
 * tapped or dragged to reorder, a grid of function buttons, a play button, a time label and a tip
 * label. bindView looks up the views once. After that the delegate mostly reacts to ShortPayload
 * and ShortPayloadText events arriving through SvEnvInnerManager's event bus, and it posts its own
 * events (clip tapped, play pressed, function chosen, volume changed) back onto that bus. Clip
 * order lives both in the material adapter's list and in SyveNorSessionManager's material list,
 * and drag moves swap the two together. Most methods first offer the call to SwordProxy and return
 * early when it reports the call as supported.
 */
package app.video.guide;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.api.session.SyveNorSessionManager;
import com.zaltatro.welvanix.common.adapter.AbsRecyclerViewAdapter;
import com.zaltatro.welvanix.mvcontribut.EditFuncAdapter;
import com.zaltatro.welvanix.mvcontribut.MvContributeUtil;
import com.zaltatro.welvanix.mvcontribut.ScrollSpeedLinearLayoutManger;
import com.zaltatro.welvanix.mvcontribut.activity.KGAlveTixActivity;
import com.zaltatro.welvanix.syvenor.delegate.ISyveNorDelegate;
import com.zaltatro.welvanix.syvenor.delegate.IVideoEditPlayDelegate;
import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;
import com.zaltatro.welvanix.syvenor.entity.VideoFuncEntity;
import com.zaltatro.shortvideo.helper.KGCCUploadStatistics;
import com.zaltatro.shortvideo.media.utils.StringUtils;
import com.zaltatro.sveditimpl.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.sv.util.TimeFormatter;
import welvanix.holder.ShortPayload;
import welvanix.holder.ShortPayloadText;
import welvanix.holder.VideoFuncHolder;

import svutil.Logger2;
import util.DisplayUtils2;

import editadapter.FuncAdapter;
import editadapter.MaterialAdapter;
import editres.DrawableRes2;
import editres.ResIds;
import sv.material.MaterialEditViewModel;
import funcmodel.FuncViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoEditFuncDelegate implements ISyveNorDelegate, View.OnClickListener {


    private KGAlveTixActivity activity;
    private RecyclerView materialRecycler;
    private RecyclerView funcRecycler;
    private MaterialEditViewModel materialViewModel;
    private FuncViewModel funcViewModel;
    private MaterialAdapter materialAdapter;
    private FuncAdapter funcAdapter;
    private LinearLayoutManager layoutManager;
    private View rootView;
    private ImageView playButton;
    private TextView timeText;
    private ImageView addButton;
    /**
     * Supplies the playing state, current position and duration. It is read when a drag starts and
     * when bindView fills the time label.
     */
    private IVideoEditPlayDelegate playDelegate;
    private TextView tipText;

    /**
     * Handles ShortPayload events from the bus this object joins in its constructor. Code 0
     * carries a Boolean that picks the play or pause icon. Code 1 carries a Pair of current
     * position and total duration for the time label. Code 2 carries a clip index to select and
     * scroll to. Each branch does nothing if its view or adapter has not been set up by bindView
     * yet.
     */
    public void onEventMainThread(ShortPayload event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 116625542157329L).isSupported) {
            return;
        }
        if (event == null) {
            return;
        }
        if (event.code == 0) {
            if (playButton == null) return;
            // Unboxing here needs the code-0 payload to be a non-null Boolean.
            Boolean isPlaying = (Boolean) event.payload;
            playButton.setImageDrawable(activity.getResources().getDrawable(isPlaying ? DrawableRes2.dk_syvenor_playing : DrawableRes2.dk_syvenor_pause));
        } else if (1 == event.code) {
            if (timeText == null) return;
            Pair<Integer, Integer> timePair = (Pair<Integer, Integer>) event.payload;
            updateTimeText(timePair.first, timePair.second);
        } else if (2 == event.code) {
            int selectedIndex = (int) event.payload;
            highlightMaterial(selectedIndex);
        }
    }


    /**
     * Code 81 replaces the clip strip with the list carried in the payload. Code 50 only refreshes
     * the function grid and the tip. The touch callback below posts code 50 itself when a drag
     * ends.
     */
    public void onEventMainThread(ShortPayloadText event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 116634132091923L).isSupported) {
            return;
        }
        if (event == null) {
            return;
        }
        if (81 == event.code) {
            if (materialAdapter != null) {
                materialAdapter.setData((ArrayList<MaterialEditPlayerItem>) event.payload);
            }

            // The tip is recomputed 100 ms later rather than at once, so the session totals it
            // reads are taken after the new clip list has been handed over.
            tipText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateTipText();
                }
            }, 100);

        } else if (50 == event.code) {
            if (funcAdapter != null) {
                funcAdapter.notifyDataSetChanged();
            }

            updateTipText();
        }

    }




    /**
     * Joins the event bus at once, so event handlers can run before bindView. This is why the
     * handlers check their views for null. The matching unregister happens in onDestroy.
     */
    public VideoEditFuncDelegate(KGAlveTixActivity activity, IVideoEditPlayDelegate playDelegate) {
        this.activity = activity;
        this.playDelegate = playDelegate;
        SvEnvInnerManager.getInstance().eventBusRegister(this);
    }

    /**
     * Shows the tip on the first three calls only, counted in persisted settings, so the count
     * survives restarts. For example, a stored count of 0 becomes 1, the tip is shown, and its
     * text is recomputed 5 s later. Once the count reaches 3, only the text is refreshed. Starting
     * a drag writes 3 straight away, which ends the timed display early.
     */
    private void showTipWithCount() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116595477385746L).isSupported) {
            return;
        }
        int showTimes = CommonSettingPrefs.getInstance().getEditTipShowCount();
        if (showTimes < 3) {
            showTimes++;
            CommonSettingPrefs.getInstance().setEditTipShowCount(showTimes);
            tipText.setVisibility(View.VISIBLE);
            tipText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateTipText();
                }
            }, 5000);
        } else {
            updateTipText();
        }
    }

    /**
     * Read only by initViewModels while it builds the function list. It has to be set before the
     * first bindView to add the music entry.
     */
    private boolean hasMusicOption;

    /**
     * Sets up the function grid. Tapping an entry posts a VideoFuncHolder wrapping that entry, and
     * whoever listens on the bus performs the action. The 3-column span is temporary, because the
     * list observer in initViewModels resets the span to the list size.
     */
    private void initFuncList() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116616952222231L).isSupported) {
            return;
        }
        funcAdapter = new EditFuncAdapter();
        funcRecycler.setLayoutManager(new GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false));
        funcAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(v, position, this, 116913304970260L).isSupported) {
                    return;
                }
                VideoFuncEntity entity = funcAdapter.getItem(position);
                SvEnvInnerManager.getInstance().eventBusPost(new VideoFuncHolder(entity));
            }
        });
        funcRecycler.setAdapter(funcAdapter);
    }

    /**
     * Drag handling for the clip strip. The drag flags 12 are ItemTouchHelper.LEFT (4) plus RIGHT
     * (8), so clips drag sideways. The swipe flags are 0, so clips are never swiped away.
     */
    private ItemTouchHelper.Callback touchCallback = new ItemTouchHelper.SimpleCallback(12, 0) {

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy3Arg(recyclerView, source, target, this, 116363549148180L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // 得到拖动ViewHolder的position
            int fromPosition = source.getAdapterPosition();
            // 得到目标ViewHolder的position
            int toPosition = target.getAdapterPosition();
            Logger2.log(TAG, "onMove: fromPosition=" + fromPosition + "  toPosition()=" + toPosition);

            // The session list must move in step with the adapter list, or the panel and the
            // session would disagree on clip order. If the session has no list, the move is
            // refused and the row stays put.
            ArrayList<MaterialEditPlayerItem> materialList = SyveNorSessionManager.getInstance().getMaterialList();
            if (materialList == null) {
                return false;
            }
            // A row moved across several places is shifted by repeated neighbour swaps. For
            // example, moving from 1 to 3 swaps 1↔2 and then 2↔3. The dragged clip ends at 3, and
            // the clips that were at 2 and 3 each shift one place left.
            if (fromPosition < toPosition) {
                // 分别把中间所有的item的位置重新交换
                for (int i = fromPosition; i < toPosition; i++) {
                    ArrayList<MaterialEditPlayerItem> datas = VideoEditFuncDelegate.this.materialAdapter.getDataList();
                    Collections.swap(datas, i, i + 1);
                    Collections.swap(materialList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    ArrayList<MaterialEditPlayerItem> datas = VideoEditFuncDelegate.this.materialAdapter.getDataList();
                    Collections.swap(datas, i, i - 1);
                    Collections.swap(materialList, i, i - 1);
                }
            }
            // Only one move notification is needed, because after the swaps the adapter data
            // matches a single item moving from fromPosition to toPosition.
            VideoEditFuncDelegate.this.materialAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        // Scales the view on both axes to targetScale over 100 ms, with the two animations run
        // together. Views wider than 88 dp are left unscaled.
        private void animateScale(View view, final float targetScale, Animator.AnimatorListener listener) {
            if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy3Arg(view, targetScale, listener, this, 116380729017872L).isSupported) {
                return;
            }
            if (view.getWidth() > DisplayUtils2.dpToPx(SvEnvInnerManager.getInstance().getContext(), 88f)) {
                return;
            }
            // 创建AnimatorSet实例对象
            AnimatorSet animatorSet = new AnimatorSet();

            if (listener != null) {
                animatorSet.addListener(listener);
            }
            // 创建X轴缩放动画
            ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "scaleX", targetScale);
            // 创建Y轴缩放动画
            ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "scaleY", targetScale);
            // 设置动画的播放时长
            translationX.setDuration(100);
            translationY.setDuration(100);
            animatorSet.setDuration(100);
            // 设置两个动画同时开始执行
            animatorSet.play(translationX).with(translationY);
            // 开启动画
            animatorSet.start();
        }

        // Never reached by a user gesture, since the swipe flags are 0. It only logs.
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy2Arg(viewHolder, direction, this, 116367844115477L).isSupported) {
                return;
            }
            Logger2.log(TAG, "onSwiped: direction=" + direction);
        }

        /**
         * 松手后恢复item的大小
         */
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy2Arg(recyclerView, viewHolder, this, 116376434050071L).isSupported) {
                return;
            }
            super.clearView(recyclerView, viewHolder);
            // Brings the released clip back to normal size after the 1.1× lift applied when the
            // drag began.
            animateScale(viewHolder.itemView, 1f, null);
        }

        // 拖动开始或结束时回调
        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy2Arg(viewHolder, actionState, this, 116372139082774L).isSupported) {
                return;
            }
            super.onSelectedChanged(viewHolder, actionState);
            Logger2.log(TAG, "onSelectedChanged: actionState=" + actionState);
            // Any state other than idle means a drag has just begun. In that case the clip is
            // enlarged, drag feedback is given, the tip counter is set to its limit, and a
            // ShortPayloadText with code 1 and value 0 is posted if the player is running. The
            // idle state means the drag has ended, and code 50 is posted to refresh the grid and
            // the tip.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                MvContributeUtil.clickEdit(4);
                // 拖动此item时，把此item放大
                animateScale(viewHolder.itemView, 1.1f, null);
                DisplayUtils2.performDragFeedback();
                CommonSettingPrefs.getInstance().setEditTipShowCount(3);
                if (playDelegate.isPlaying()) {
                    SvEnvInnerManager.getInstance().eventBusPost(
                            new ShortPayloadText((short) 1, 0));
                }
            } else {
                KGCCUploadStatistics.getInstance().dk_ting_player_publish_editpage_click(3);
                SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 50));
            }
        }

    };

    private void initMaterialList() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116604067320340L).isSupported) {
            return;
        }
        // The strip is horizontal and prefetches 6 items, and each clip is offset 2.5 dp from its
        // left neighbour. Tapping a clip selects it locally first, then posts a ShortPayloadText
        // with code 0 and the tapped position.
        materialAdapter = new MaterialAdapter();
        layoutManager = new ScrollSpeedLinearLayoutManger(activity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.setInitialPrefetchItemCount(6);
        materialRecycler.setLayoutManager(layoutManager);
        materialRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy4Arg(outRect, view, parent, state, this, 116960549611031L).isSupported) {
                    return;
                }
                outRect.left = DisplayUtils2.dpToPx(activity, 2.5f);
            }
        });

        materialAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(v, position, this, 116969139546129L).isSupported) {
                    return;
                }
                highlightMaterial(position);
                SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 0, position));
            }
        });
        // Dragging works only because the touch callback is attached here. The callback's onMove
        // then reads materialAdapter, so this method must run before any drag.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(materialRecycler);
        materialRecycler.setAdapter(materialAdapter);
    }

    /**
     * 初始化界面相关的moudle和数据
     */
    private void initViewModels() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116599772353043L).isSupported) {
            return;
        }
        // The function view model is fetched from the activity's ViewModelProvider only once.
        // Later calls reuse the stored instance.
        if (funcViewModel == null) {
            funcViewModel = new ViewModelProvider(activity).get(FuncViewModel.class);
        }
        funcViewModel.getFuncList().observe(activity, new Observer<List<VideoFuncEntity>>() {
            @Override
            public void onChanged(@Nullable List<VideoFuncEntity> isAllAudio) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(isAllAudio, this, 116878945231380L).isSupported) {
                    return;
                }
                if (isAllAudio != null) {
                    // The span count equals the number of entries, so all functions fit in one
                    // row. With hasMusicOption true there are 4 entries in 4 columns, and
                    // otherwise 3.
                    funcRecycler.setLayoutManager(new GridLayoutManager(activity, isAllAudio.size(), RecyclerView.VERTICAL, false));
                }
                funcAdapter.setData(isAllAudio);
            }
        });
        // The order here sets adapter positions. Position 1 is the music entry only when
        // hasMusicOption was true. toggleVolume refreshes position 1.
        ArrayList<VideoFuncEntity> list = new ArrayList<>();
        list.add(new VideoFuncEntity(DrawableRes2.dk_edit_icon_clipping, "截取", "func_video_clipping"));
        if (hasMusicOption) {
            list.add(new VideoFuncEntity(DrawableRes2.dk_edit_icon_voice, "原声关", "func_video_music"));
        }
        list.add(new VideoFuncEntity(DrawableRes2.dk_edit_icon_add, "添加", "func_video_add"));
        list.add(new VideoFuncEntity(DrawableRes2.dk_edit_icon_delete, "删除", "func_video_delete"));
        funcViewModel.setFuncList(list);


        materialViewModel = new ViewModelProvider(activity).get(MaterialEditViewModel.class);
        materialViewModel.getMaterialList().observe(activity, new Observer<List<MaterialEditPlayerItem>>() {

            @Override
            public void onChanged(@Nullable List<MaterialEditPlayerItem> isAllImage) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(isAllImage, this, 116964844578832L).isSupported) {
                    return;
                }
                // Any new clip list also redraws the function grid, so function entries are
                // rebuilt whenever the clips change.
                materialAdapter.setData(isAllImage);
                funcAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Marks the clip as selected in the adapter and scrolls the strip smoothly so that it comes
     * into view. This is shared by tap handling and by code-2 events.
     */
    private void highlightMaterial(int selectedIndex) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(selectedIndex, this, 116638427059220L).isSupported) {
            return;
        }
        if (materialAdapter == null) {
            return;
        }
        materialAdapter.setSelectedPosition(selectedIndex);
        materialRecycler.smoothScrollToPosition(selectedIndex);
    }

    /**
     * 更新视频播放时间戳
     */
    private void updateTimeText(int currentPos, int totalDuration) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy2Arg(currentPos, totalDuration, this, 116629837124626L).isSupported) {
            return;
        }
        String currentStr = TimeFormatter.formatTime(currentPos, false);

        String time = String.format("%s / %s", currentStr, TimeFormatter.formatTime(totalDuration + 5, false));
        timeText.setText(StringUtils.highLight(time, currentStr, 0xFFFFFFFF));
    }

    /**
     * 更新提示信息
     */
    private void updateTipText() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116608362287637L).isSupported) {
            return;
        }
        if (tipText == null) {
            return;
        }
        long videoTotalTime = SyveNorSessionManager.getInstance().getAfterClipVideoTotalTime();
        long bgmTotalTime = Math.min(SyveNorSessionManager.getInstance().getBackgroundMusicTime(),
                MvContributeUtil.getUploadTimeLimitMs());
        long videoProgress = SyveNorSessionManager.getInstance().getPlayerVideoTotalTime();
        CharSequence tip;
        // First case: the value from getPlayerVideoTotalTime is below the clipped video total, and
        // the video is longer than the music. The tip then shows the difference in blue. For
        // example, 20,000 − 15,000 gives 5,000 ms.
        if (videoProgress < videoTotalTime && videoTotalTime > bgmTotalTime) {
            long leftTime = videoTotalTime - videoProgress;
            // The remaining time is shown as at least 1,000 ms. A remainder of 400 ms, for
            // example, displays as 1,000.
            if (leftTime < 1000) {
                leftTime = 1000;
            }

            String timeText = TimeFormatter.formatDuration(leftTime, false, true);

            tip = StringUtils.highLight(String.format("结尾已截 %s ", timeText), timeText, 0xFF0096FF);
            tipText.setText(tip);

            tipText.setVisibility(View.VISIBLE);
        } else if (videoProgress < bgmTotalTime - 5 && KGAlveTixActivity.isShowFunc) {
            long leftTime = bgmTotalTime - videoProgress;
            if (leftTime < 1000) {
                leftTime = 1000;
            }

            String timeText = TimeFormatter.formatDuration(leftTime, false, true);

            tip = StringUtils.highLight(String.format("还需 %s 的视频", timeText), timeText, 0xFFDDAA2A);
            tipText.setText(tip);

            tipText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The first call wires the views and builds the lists. Any later call reuses them and only
     * shows the panel and runs the tip counter. The root view gets a click listener that handles
     * nothing, which makes it clickable so taps do not reach views behind the panel.
     */
    public void bindView(View rootView) {
        if (this.rootView != null) {
            showPanel();
            showTipWithCount();
            return;
        }
        this.rootView = rootView;
        rootView.setOnClickListener(this);
        playButton = rootView.findViewById(ResIds.sv_video_edit_play);
        if (playButton != null) {
            playButton.setOnClickListener(this);
        }
        timeText = rootView.findViewById(ResIds.sv_video_time);
        addButton = rootView.findViewById(R.id.sv_video_edit_option_add);
        // tipText must be found before showTipWithCount runs, because that method uses it without
        // a null check.
        tipText = rootView.findViewById(ResIds.sv_edit_tip_text);
        showTipWithCount();
        materialRecycler = rootView.findViewById(ResIds.sv_edit_recycler_material);
        funcRecycler = rootView.findViewById(ResIds.sv_edit_recycler_func);
        if (addButton != null) {
            addButton.setOnClickListener(this);
            // The add button is hidden when the activity was opened with the "from" extra set to
            // "record". TextUtils.equals also copes with the extra being absent.
            if (TextUtils.equals(activity.getIntent().getStringExtra("from"), "record")) {
                addButton.setVisibility(View.GONE);
            }
        }
        initMaterialList();
        initFuncList();
        initViewModels();
        // Fills the time label straight away instead of waiting for the first code-1 event.
        updateTimeText(playDelegate.getCurrentPosition(), playDelegate.getDuration());
    }


    /**
     * Order matters here. The adapter row is removed first, then the session item at the same
     * position is looked up and removed, and the activity is then given the session list that
     * results.
     */
    @Override
    public void onEditStateChanged(int editPosition) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(editPosition, this, 116677081765397L).isSupported) {
            return;
        }
        removeMaterialAt(editPosition);
        MaterialEditPlayerItem item = SyveNorSessionManager.getInstance().getMaterialItemByPos(editPosition);
        SyveNorSessionManager.getInstance().getMaterialList().remove(item);
        activity.setMaterial(SyveNorSessionManager.getInstance().getMaterialList(), false);
    }

    public void removeMaterialAt(int position) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(position, this, 116672786798100L).isSupported) {
            return;
        }
        if (materialAdapter != null) {
            // A full refresh follows the removal, so every row is redrawn with its new position.
            materialAdapter.removeItem(position);
            materialAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns false before bindView has stored a root view.
     */
    public boolean isPanelVisible() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 116668491830803L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return rootView != null && rootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The play button posts a ShortPayloadText with code 1 and value 2. The add button posts
        // the same add entry that appears in the function grid, so both paths reach the same
        // handler.
        if (ResIds.sv_video_edit_play == id) {
            MvContributeUtil.clickEdit(1);
            KGCCUploadStatistics.getInstance().dk_ting_player_publish_editpage_click(6);
            SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 1, 2));
        } else if (R.id.sv_video_edit_option_add == id) {
            MvContributeUtil.clickEdit(2);
            SvEnvInnerManager.getInstance().eventBusPost(
                    new VideoFuncHolder(new VideoFuncEntity(R.drawable.dk_edit_icon_add, "添加", "func_video_add")));

        }
    }

    /**
     * Lets the adapter release its resources and leaves the event bus. After this no event handler
     * here is called.
     */
    @Override
    public void onDestroy() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116651311961111L).isSupported) {
            return;
        }
        if (materialAdapter != null) {
            materialAdapter.onDestroy();
        }
        SvEnvInnerManager.getInstance().eventBusUnregister(this);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxy0Arg(this, 116647016993814L);
        }
    }

    /**
     * Passes the list to the material view model, whose observer fills the strip. This does
     * nothing until initViewModels has run.
     */
    public void updateMaterials(ArrayList<MaterialEditPlayerItem> itemList) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(itemList, this, 116621247190032L).isSupported) {
            return;
        }
        if (materialViewModel != null) {
            materialViewModel.setMaterialList(itemList);
        }
    }

    public void setHasMusicOption(boolean hasMusicOption) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(hasMusicOption, this, 116681376732694L).isSupported) {
            return;
        }
        this.hasMusicOption = hasMusicOption;
    }

    /**
     * Needs bindView to have run first, because funcRecycler and rootView are used without null
     * checks.
     */
    public void showPanel() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116664196863506L).isSupported) {
            return;
        }
        if (funcRecycler.getVisibility() != View.VISIBLE) {
            funcRecycler.setVisibility(View.VISIBLE);
        }
        rootView.setVisibility(View.VISIBLE);
    }


    /**
     * Flips the session's video-volume flag and sets the volume to 10 when sound is turned on or 0
     * when it is turned off. It then posts the value with code 48 and redraws function position 1.
     */
    public void toggleVolume() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 116612657254934L).isSupported) {
            return;
        }
        boolean isAudioEnable = SyveNorSessionManager.getInstance().getVideoVolumeEnable();
        boolean audioEnable = !isAudioEnable;
        SyveNorSessionManager.getInstance().setVideoVolumeEnable(audioEnable);
        int vol = audioEnable ? 10 : 0;
        SyveNorSessionManager.getInstance().setVideoVolume(vol);
        SvEnvInnerManager.getInstance().eventBusPost(
                new ShortPayloadText((short) 48, vol));

        if (funcAdapter != null) {
            funcAdapter.notifyItemChanged(1);
        }
    }


    private static final String TAG = "VideoEditFuncDelegate";


}
