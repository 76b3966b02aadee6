/*
 * Drives the video effect editing panel. On first use, show inflates the panel from a ViewStub,
 * wires the frame editor, effect list and buttons, binds the EffectViewModel and registers for
 * event-bus events; later calls only reload effects and resync progress. Pressing and holding an
 * effect sets pendingPress, disables the seek bar and starts the effect at the current progress. A
 * release or a code 3 event ends the edit and re-enables the bar. Progress moves between the
 * playback delegate, the frame editor and the event bus through ShortPayload codes, while the
 * session manager holds the applied effects that drive the revoke button and the preview.
 */
package app.syvenor;

import android.graphics.Rect;
import android.util.Pair;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.api.session.SyveNorSessionManager;
import com.zaltatro.welvanix.syvenor.delegate.IFunNeedConfirm;
import com.zaltatro.welvanix.syvenor.delegate.IFunWindowVisibility;
import com.zaltatro.welvanix.syvenor.delegate.ILifeCycleDelegate;
import com.zaltatro.welvanix.syvenor.delegate.IVideoEditPlayDelegate;
import com.zaltatro.welvanix.syvenor.effect.adapter.SvEffectAdapter;
import com.zaltatro.welvanix.syvenor.effect.entity.VideoEffectEntity;
import com.zaltatro.welvanix.syvenor.effect.widget.FrameEditorView;
import com.zaltatro.sveditimpl.R;

import welvanix.holder.ShortPayload;
import welvanix.holder.ShortPayloadText;

import svutil.Logger2;
import svutil.DisplayUtils2;

import effect.viewmodel.EffectViewModel;

import app.material.beats.ClipPresenter;

import java.util.List;

/**
 * 视频特效编辑页
 */
public class EffectEditDelegate implements ILifeCycleDelegate, IFunWindowVisibility, View.OnClickListener, IFunNeedConfirm {

    /**
     * Used as the context for the adapter and for pixel conversion, as the ViewModel scope, and as
     * the LiveData lifecycle owner.
     */
    private FragmentActivity activity;
    private IVideoEditPlayDelegate playDelegate;

    private FrameEditorView frameEditor;
    private View revokeButton;
    private RecyclerView effectList;
    private ImageView clipCancelButton;
    private ImageView clipConfirmButton;

    private View rootView;
    private ClipPresenter effectPanel;

    private SvEffectAdapter effectAdapter;
    private EffectViewModel effectViewModel;

    // 是否按下特效编辑中，按住操作过程中不允许改变进度
    private volatile boolean pendingPress = false;

    public EffectEditDelegate(FragmentActivity activity, IVideoEditPlayDelegate playDelegate) {
        this.activity = activity;
        this.playDelegate = playDelegate;
    }

    private void setupEffectList() {
        // 初始化特效列表
        effectAdapter = new SvEffectAdapter(activity, new SvEffectAdapter.ILongPressAndReleaseListener() {
            @Override
            public void onPress(VideoEffectEntity entity) {
                // 按下特效时：设置标志为按下状态，禁用进度条
                pendingPress = true;
                Logger2.log("SyveNorEffectDelegate", "onPressCallback: curPlayState=" + playDelegate.getPlayState());
                // Stays -1 when the frame editor or its seek bar is missing, and that value is
                // then passed to the view model as the press position.
                int progress = -1;
                if (frameEditor != null && frameEditor.getSeekBar() != null) {
                    frameEditor.getSeekBar().setEnabled(false);
                    progress = frameEditor.getSeekBar().getProgress();
                }
                effectViewModel.onPressEffect(entity, progress);
                updateRevokeState();
            }

            @Override
            public void onRelease() {
                // Ignores a release that has no matching press. This includes a release after a
                // code 3 event has already cleared the flag, so finishEffectEdit is not called a
                // second time for that press.
                if (!pendingPress) {
                    // 如果未按下,则不计算该事件
                    return;
                }
                // 松开按钮时：设置标志为松开状态，确保进度条再次处于可拖动状态
                pendingPress = false;
                if (frameEditor != null && frameEditor.getSeekBar() != null) {
                    frameEditor.getSeekBar().setEnabled(true);
                }
                effectViewModel.finishEffectEdit();
            }
        });
        // The list scrolls horizontally, and the decoration adds 24dp, converted to pixels for the
        // activity, to every item's right edge.
        effectList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        effectList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // 每项右侧留出间距
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = DisplayUtils2.dip2px(activity, 24.0F);
            }
        });
        effectList.setAdapter(effectAdapter);
    }

    /**
     * Must run before setupEffectList, which uses the effectList found here.
     */
    private void bindViews() {
        // 查找视图
        frameEditor = (FrameEditorView) rootView.findViewById(R.id.sv_frame_editor);
        revokeButton = rootView.findViewById(R.id.sv_edit_revoke);
        effectList = (RecyclerView) rootView.findViewById(R.id.rv_effects);
        clipCancelButton = (ImageView) rootView.findViewById(R.id.sv_video_edit_clipping_cancel);
        clipConfirmButton = (ImageView) rootView.findViewById(R.id.sv_video_edit_clipping_confirm);

        // 设置事件监听
        clipCancelButton.setOnClickListener(this);
        clipConfirmButton.setOnClickListener(this);
        revokeButton.setOnClickListener(this);

        // 添加监听事件
        frameEditor.setOnProgressChangedListener(new FrameEditorView.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int fProgress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 开始拖动进度时,若正在播放则发送事件
                if (playDelegate.isPlaying()) {
                    // Posts code 1 with value 0 only when playback is running at drag start.
                    SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 1, Integer.valueOf(0)));
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Unlike drag start, drag end always records edit state 2 and reports the final
                // progress, whether or not playback was running.
                SyveNorSessionManager.getInstance().setCurEditEffectState(2);
                SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 3, Integer.valueOf(seekBar.getProgress())));
            }
        });
    }

    /**
     * Runs after setupEffectList because the observer writes into effectAdapter. It also creates
     * effectViewModel, which the press listener and later shows rely on.
     */
    private void observeEffects() {
        // 观察和绑定特效
        effectViewModel = ViewModelProviders.of(activity).get(EffectViewModel.class);
        effectViewModel.getEffectsLiveData().observe(activity, new Observer<List<VideoEffectEntity>>() {
            @Override
            public void onChanged(@Nullable List<VideoEffectEntity> videoEffectEntities) {
                effectAdapter.setData(videoEffectEntities);
            }
        });
        // Binds the fixed effect list together with the playback delegate; the list is built only
        // here, on the first show.
        effectViewModel.bindEffects(new EffectListProvider().buildEffectList(), playDelegate);
    }

    /**
     * Also re-enables the seek bar, so a sync clears any disabled state left over from a press.
     */
    private void syncProgress() {
        // 同步播放进度到进度条
        if (frameEditor != null && frameEditor.getSeekBar() != null) {
            frameEditor.getSeekBar().setEnabled(true);
            Logger2.log("SyveNorEffectDelegate", "setProgress: progress=" + playDelegate.getCurrentPosition());
            frameEditor.setProgress(playDelegate.getCurrentPosition());
        }
    }

    /**
     * The session is queried before the null check. When effects exist the button is fully opaque;
     * otherwise it is drawn at 30 percent alpha and disabled.
     */
    private void updateRevokeState() {
        // 根据是否有特效更新撤销按钮状态
        boolean effectEnable = SyveNorSessionManager.getInstance().hasEffect();
        if (revokeButton == null) {
            return;
        }
        revokeButton.setEnabled(effectEnable);

        revokeButton.setAlpha(effectEnable ? 1.0f : 0.3f);
    }

    @Override
    public void hide() {
        if (effectPanel != null) {
            effectPanel.hide(activity, rootView);
        }
    }

    @Override
    public boolean isShowing() {
        // Returns false before the first show, since rootView is only set when the stub is
        // inflated.
        return rootView != null && rootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onDestroy() {
        // 销毁
        if (effectPanel != null) {
            effectPanel.release();
        }
        // Pairs with the registration made on the first show.
        SvEnvInnerManager.getInstance().eventBusUnregister(this);
    }

    /**
     * Receives events only after show has registered this delegate on the event bus. Null events
     * and codes other than 1, 3 and 4 are ignored.
     */
    public void onEventMainThread(ShortPayload event) {
        if (event == null)
            return;
        switch (event.code) {
            case 1:
                if (pendingPress) {
                    // Code 1 data is cast to a Pair of progress and total time. Both are applied
                    // to the frame editor only while a press is active, and then the view model is
                    // told the effect was released.
                    Pair<Integer, Integer> pair = (Pair<Integer, Integer>) event.data;
                    int progress = pair.first;
                    int totalTime = pair.second;
                    Logger2.log("SyveNorEffectDelegate", "onEventMainThread: progress=" + progress + " maxProgress=" + totalTime);
                    frameEditor.setProgress(progress);
                    frameEditor.setMaxProgressValue(totalTime);
                    effectViewModel.onReleaseEffect();
                }
                break;
            case 3:
                if (pendingPress) {
                    // 当前特效编辑结束,恢复为松开状态
                    pendingPress = false;
                    // Ends a press started by onPress: clears the flag, resyncs progress from
                    // playback, finishes the edit and posts code 0 with false.
                    syncProgress();
                    effectViewModel.finishEffectEdit();
                    SvEnvInnerManager.getInstance().eventBusPost(new ShortPayload((short) 0, Boolean.FALSE));
                }
                break;
            case 4:
                // Code 4 resyncs progress whether or not a press is active.
                syncProgress();
                break;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    public void refreshView() {
        if (effectPanel != null) {
            effectPanel.show(activity, rootView);
        }

        // frameEditor is assigned only on the first show, so this must not run before the panel
        // has been inflated.
        frameEditor.setProgress(playDelegate.getCurrentPosition());
    }

    public void show(ViewStub viewStub) {
        // Posted on every call, before the already-inflated check, so every show sends code 1 with
        // value 0.
        SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 1, Integer.valueOf(0)));
        // Later calls reuse the inflated views and only reload effects, re-show the panel and
        // resync the revoke button, maximum progress and position.
        if (rootView != null) {
            effectViewModel.loadEffects();

            // 已初始化时只需同步状态
            refreshView();

            updateRevokeState();
            frameEditor.setMaxProgressValue(SyveNorSessionManager.getInstance().getVideoTotalTime());
            syncProgress();
            return;
        }
        // On the first call, bindViews, setupEffectList and observeEffects run in this order
        // because each step uses fields the previous one assigned.
        rootView = viewStub.inflate();

        effectPanel = new ClipPresenter();

        bindViews();

        setupEffectList();

        // 观察特效列表数据
        observeEffects();

        // 加载特效
        effectViewModel.loadEffects();


        // Registration happens once, on the first show only, and onDestroy removes it.
        SvEnvInnerManager.getInstance().eventBusRegister(this);

        // 绑定特效到预览视图
        frameEditor.setPreviewEffectList(SyveNorSessionManager.getInstance().getEffectParams());

        updateRevokeState();

        frameEditor.setMaxProgressValue(SyveNorSessionManager.getInstance().getVideoTotalTime());
        syncProgress();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Cancel resets the edit state to 0, hides the panel, saves effects through the view model
        // and refreshes the preview from the session's effect parameters. Confirm instead posts
        // code 50 and hides without saving here.
        if (id == R.id.sv_video_edit_clipping_cancel) {
            SyveNorSessionManager.getInstance().setCurEditEffectState(0);
            hide();
            effectViewModel.saveEffects();
            frameEditor.setPreviewEffectList(SyveNorSessionManager.getInstance().getEffectParams());
        }
        else if (id == R.id.sv_video_edit_clipping_confirm) {
            SyveNorSessionManager.getInstance().setCurEditEffectState(0);
            SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 50));
            hide();
        }
        else if (id == R.id.sv_edit_revoke) {
            // A negative position means nothing was revoked, so progress and the revoke button
            // stay as they were; otherwise the frame editor moves to the returned position.
            int position = effectViewModel.revokeLastEffect();
            if (position >= 0) {
                frameEditor.setProgress(position);
                updateRevokeState();
            }
        }
    }
}
