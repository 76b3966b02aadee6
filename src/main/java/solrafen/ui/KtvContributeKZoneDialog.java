/*
 * Shows a dialog for a single opus with its name, listen count, user image, score icon and badge,
 * and lets the user play or pause it or submit it for promotion. bindOpus fills the views and
 * schedules a play-icon refresh. show registers on the EventBus so OpusListBean, OpusTagBean and
 * OpusFeedBean events refresh that icon, and dismiss unregisters. The play delegate arrives
 * asynchronously after construction, so the code that uses it checks it for null. Playback and
 * submission go through the delegate and SubmitOpusProtocol, and results come back through
 * callbacks.
 */
package solrafen.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.TrackedDialog;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.ChannelUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.opus.SubmitOpusResult;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.ktv.android.common.dialog.DialogUtil;
import com.zaltatro.ktv.android.common.util.KtvOpusConverter;
import com.zaltatro.ktv.android.common.util.OpusBadgeHelper;
import com.zaltatro.ktv.android.protocol.ads.SubmitOpusProtocol;
import com.zaltatro.ktv.android.record.helper.SongScoreUtil;
import com.zaltatro.ktv.android.song.entity.KtvGenericOpus;
import com.zaltatro.ktv.delegate.AbsKtvGlobalPlayDelegate;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.zaltatro.ktv.ums.util.CommonUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;

import rx.functions.Action1;

import app.filecache.CommentListError;
import app.opus.model.OpusFeedBean;
import app.opus.model.OpusListBean;
import app.opus.model.OpusTagBean;
import app.context2.AppState;
import app.user.CommonEnvManager;

/**
 * 投稿K歌作品的对话框
 */

public class KtvContributeKZoneDialog extends TrackedDialog implements View.OnClickListener {

/**
 * These view references are all looked up in the constructor after the content view is set.
 */
private ImageView closeButton;
    private ImageView opusFlag;
    private ImageView userImage;
    private ImageView playButton;
    private TextView nameText;
    private TextView listenText;
    private View layoutView;
    private OpusBaseInfo opusInfo;
    /**
     * Filled asynchronously by the KtvModule subscription in the constructor, so it can still be
     * null when the dialog is first used.
     */
    private AbsKtvGlobalPlayDelegate playDelegate;
    /**
     * A no-argument Handler binds to the Looper of the constructing thread; it runs the delayed
     * play-icon refreshes.
     */
    private Handler handler;

    /**
     * When SwordSwitches.switches2 is set and SwordProxy reports the call as supported, the method
     * returns at once and skips its own body; the same guard opens the other proxied methods.
     * Otherwise the icon is refreshed only when an opus is bound and the dialog is showing.
     */
    public void onEventMainThread(OpusListBean event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 195721661059089L).isSupported) {
            return;
        }
        if (opusInfo == null) {
            return;
        }
        if (isShowing()) {
            refreshPlayButton();
        }
    }

    /**
     * Refreshes even while hidden; refreshPlayButton itself returns early when no opus, button or
     * delegate is present.
     */
    public void onEventMainThread(OpusTagBean event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 195725956026386L).isSupported) {
            return;
        }
        refreshPlayButton();
    }

    public void onEventMainThread(OpusFeedBean event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 195730250993683L).isSupported) {
            return;
        }
        refreshPlayButton();
    }

    private static final int dialogTheme = R.style.Ktv_Dialog;

    public KtvContributeKZoneDialog(Context context) {
        super(context, dialogTheme);
        // The context must be an Activity, since it is cast here to become the owner activity that
        // the delegate and the result dialog use.
        setOwnerActivity((Activity) context);
        setContentView(createContentView(LayoutInflater.from(context)));
        setCanceledOnTouchOutside(true);
        // The delegate is requested on the main thread, and a failure goes to DexLoadErrorAction
        // instead of being thrown here.
        KtvModule.observeManagerOnMain("KtvContributeKZoneDialog#init").subscribe(new Action1<IKtvTargetManager>() {
            @Override
            public void call(IKtvTargetManager iKtvTargetManager) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(iKtvTargetManager, this, 195781790601751L).isSupported) {
                    return;
                }
                playDelegate = iKtvTargetManager.getGlobalPlayDelegate(getOwnerActivity());
            }
        }, new DexLoadErrorAction());
        closeButton = (ImageView) findViewById(R.id.kg_dialog_close);
        opusFlag = (ImageView) findViewById(R.id.ktv_opus_flag);
        userImage = (ImageView) findViewById(R.id.ktv_dialog_contribute_user_img);
        playButton = (ImageView) findViewById(R.id.ktv_dialog_contribute_play_btn);
        nameText = (TextView) findViewById(R.id.ktv_dialog_contribute_txt_name);
        listenText = (TextView) findViewById(R.id.ktv_dialog_contribute_txt_listen);
        layoutView = findViewById(R.id.ktv_dialog_contribute_layout);
        closeButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        // The close, play and start buttons all route to onClick.
        findViewById(R.id.ktv_dialog_contribute_btn_start).setOnClickListener(this);
        handler = new Handler();
    }

    /**
     * Shows the pause icon only when the delegate's current opus has this opus's id and its status
     * is 5; for example, a matching opus with status 6, or a different opus, gets the play icon.
     */
    private void refreshPlayButton() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 195734545960980L).isSupported) {
            return;
        }
        if (opusInfo == null) {
            return;
        }
        if (playButton == null) {
            return;
        }
        if (playDelegate == null) {
            return;
        }
        KtvGenericOpus opus = playDelegate.getCurrentOpus();
        if (opus != null && opus.getKtvOpusId() == opusInfo.getOpusId()) {
            int status = playDelegate.getPlayStatus();
            if (status == 5) {
                playButton.setImageResource(R.drawable.ktv_dynamic_pause_src);
            } else {
                playButton.setImageResource(R.drawable.ktv_dynamic_play_src);
            }
        } else {
            playButton.setImageResource(R.drawable.ktv_dynamic_play_src);
        }
    }

    private void playOpus() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 195738840928277L).isSupported) {
            return;
        }
        if (opusInfo == null) {
            return;
        }
        if (playDelegate != null) {
            // Converts the bound info to a generic opus and starts it from position 0, passing the
            // song id and mid along.
            playDelegate.playOpus(KtvOpusConverter.toGenericOpus(opusInfo), opusInfo.getSongId(), opusInfo.getQmSongMid(), 0l);
        }
    }

    private void scheduleRefresh() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 195743135895574L).isSupported) {
            return;
        }
        // Re-reads the delegate's status 150 ms later instead of at once, on the handler's thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshPlayButton();
            }
        }, 150);
    }

    private void submitOpus() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 195747430862871L).isSupported) {
            return;
        }
        if (opusInfo == null) {
            return;
        }
        SubmitOpusProtocol protocol = new SubmitOpusProtocol(getContext());
        // Submits for the current user id and the bound opus id; the outcome arrives through the
        // callback.
        protocol.submitOpus(CommonEnvManager.getUserId(), opusInfo.getOpusId(), new SubmitOpusProtocol.Callback() {
            @Override
            public void onSuccess(SubmitOpusResult submitOpusResult) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(submitOpusResult, this, 195708776156694L).isSupported) {
                    return;
                }
                // The dialog is closed on any success callback before the result is examined, even
                // when the result is null.
                if (isShowing()) {
                    dismiss();
                }
                if (submitOpusResult == null) {
                    return;
                }
                int isSuccess = submitOpusResult.getStatus();
                // Status 1 is treated as success: a trace with the opus id, name, score and
                // channel id is sent and a confirmation dialog opens on the owner activity. Any
                // other status shows the server's message as a toast.
                if (isSuccess == 1) {
                    FunctionTraceTask functionTraceTask = new WidgetTraceTask(AppState.getContext(), FunctionPart1.KTV_CONTRIBUTE_SUCCESS);
                    functionTraceTask.setIvar1(String.valueOf(opusInfo.getOpusId()));
                    functionTraceTask.setIvarr2(opusInfo.getOpusName());
                    functionTraceTask.setIvar3(opusInfo.getScore());
                    functionTraceTask.setSvar4(String.valueOf(ChannelUtil.getChannelId()));
                    BackgroundServiceUtil.trace(functionTraceTask);
                    DialogUtil.showTypedDialog(true, getOwnerActivity(), "推广成功", "你的作品将被推荐\n优质推广作品会获得更多的人气和关注", 1, "我知道了", null, null, null);
                } else {
                    ToastUtil.show(AppState.getContext(), submitOpusResult.getMsg());
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, CommentListError detailError) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(errCode, errMsg, detailError, this, 195713071123991L).isSupported) {
                    return;
                }
                // The error message is toasted and the dialog stays open.
                ToastUtil.show(AppState.getContext(), errMsg);
            }
        });
    }

    @Override
    public void dismiss() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 195756020797969L).isSupported) {
            return;
        }
        super.dismiss();
        // Unregistering here pairs with the registration in show, so a hidden dialog stops
        // reacting to opus events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // The check applies to all three buttons alike, the close button included.
        if (CommonUtil.isWithinInterval(500)) {
            return;
        }
        if (v.getId() == R.id.kg_dialog_close) {
            dismiss();
        } else if (v.getId() == R.id.ktv_dialog_contribute_play_btn) {
            if (playDelegate == null) {
                return;
            }
            // bindOpus must have run before this button is clicked, because opusInfo is read here.
            // Only a matching current opus with status 5 or 6 toggles, with 5 pausing and 6
            // resuming; any other state starts this opus from the beginning.
            int status = playDelegate.getPlayStatus();
            KtvGenericOpus opus = playDelegate.getCurrentOpus();
            if (opus != null && opus.getKtvOpusId() == opusInfo.getOpusId() && (status == 5 || status == 6)) {
                if (status == 5) {
                    playDelegate.pause();
                } else {
                    playDelegate.play();
                }
                // The icon is refreshed after the delay rather than at once.
                scheduleRefresh();
            } else {
                playOpus();
            }
        } else if (v.getId() == R.id.ktv_dialog_contribute_btn_start) {
            submitOpus();
        }
    }

    public View createContentView(LayoutInflater inflater) {
        // The proxy may supply the whole view through its result; otherwise the layout is inflated
        // with no root, so no parent layout params are applied at inflation.
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult arg = SwordProxy.proxy1Arg(inflater, this, 195751725830672L);
            if (arg.isSupported) {
                return (View) arg.result;
            }
        }
        return inflater.inflate(R.layout.ktv_playopus_dialog_contribute_kzone, null);

    }

    @Override
    public void show() {
        super.show();
        try {
            // Registration follows super.show; a failure, such as registering the same subscriber
            // twice on a repeated show, is reported rather than thrown.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * The opus must be non-null, since its name is read straight away; opusInfo is set first so
     * the later refresh and clicks can use it.
     */
    public void bindOpus(OpusBaseInfo opus, String userImg, int listenCount) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(opus, userImg, Integer.valueOf(listenCount), this, 195717366091792L).isSupported) {
            return;
        }
        opusInfo = opus;
        nameText.setText(opus.getOpusName());
        listenText.setText(listenCount + "人听过");
        // Glide shows the placeholder while loading and the fallback image if userImg fails to
        // load.
        Glide.with(context).load(userImg).placeholder(R.drawable.kg_x_rec_playlist_small_default_icon).error(R.drawable.ktv_song_no_ablum_url_image).into(userImage);
        // A rounded background with a 3 dp radius, converted to pixels for this device.
        layoutView.setBackgroundDrawable(DeviceInfoUtils.createRoundRectDrawable(Color.parseColor("#f3f3f3"), DeviceInfoUtils.dpToPx(AppState.getContext(), 3)));

        String score = opusInfo.getScore();
        if (!TextUtils.isEmpty(score)) {
            String[] arr = new String[1];
            // parseAverageScore returns the numbers and fills arr[0]; both choose the level icon
            // drawn at the right end of the name text, and an empty score leaves that drawable
            // unchanged.
            float[] values = SongScoreUtil.parseAverageScore(score, arr);
            nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, SongScoreUtil.getScoreLevelIconNewByScore(values[0], arr[0]), 0);
        }
        OpusBadgeHelper.setOpusBadge(context, opus, opusFlag);
        // The deferred refresh makes the icon show pause when this opus is already the delegate's
        // current one with status 5.
        scheduleRefresh();
    }
}
