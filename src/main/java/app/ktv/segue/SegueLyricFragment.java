/*
 * Drives the lyric side of a segue screen for one opus. bindOpusInfo builds the song info and
 * title, then requestLyricToken fetches a lyric token, downloads the lyric through
 * SegueLyricHelper and loads it with LyricManager. On a good load, onLyricLoaded converts the
 * lyric, shows the follow tip, schedules playback of the opus URL and sets the lyric view to the
 * range from intro start to outro end. resetLyricView switches the view back to the outro range.
 * attachView must run before bindOpusInfo and the load path, because it supplies the title and tip
 * views they write to. Much of the state read here, such as lyricView, lyricManager and the
 * segment times, is inherited from SegueLyricDelegate2.
 */
package app.ktv.segue;

import android.graphics.Color;
import android.os.RemoteException;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.GrantAction;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.player.manager.PlayStateListenerAdapter;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.opus.SOpusStatus;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricHolder;
import com.zaltatro.framework.lyric.LyricManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.protocol.kugou.GetKrcTokenByKrcIdProtocol;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.segue.utils.SegueLyricHelper;

import app.filecache.CommentListError;

import app.context2.AppState;
import app.apm3.ApmReporter;
import app.recordplay.LyricConverter;
import app.util8.KtvConfigVariants;

import lyric.LyricTimeUtil;

import skincolor.SkinColorKey;

import resids.StringRes2;

import skin.custom.SkinManager;

import java.util.List;

public class SegueLyricFragment extends SegueLyricDelegate2 {

    /**
     * The opus being shown, set only by bindOpusInfo; while it is null, requestLyricToken stops
     * with an error toast.
     */
    private OpusBaseInfo opusInfo;
    /**
     * String form of the opus lyric id, written once a token arrives.
     */
    private String lyricId;
    private TextView songTitleView;
    private TextView followTipView;
    /**
     * Converted lyric used by updateLyricView. It keeps its previous value, possibly null, when a
     * loaded holder carries no lyric data.
     */
    private LyricData lyricData;

    public SegueLyricFragment(KtvBaseFragment parent) {
        super(parent);
    }

    /**
     * Reached only after requestLyricToken has checked opusInfo, so the delayed task below can
     * read it. A null or invalid holder changes nothing.
     */
    private void onLyricLoaded(LyricHolder data) {
        if (data == null || data.invalid) {
            return;
        }

        followTipView.setVisibility(View.VISIBLE);
        // Marks the segue active; requestLyricToken clears this flag when opusInfo is missing.
        active = true;
        postDelayed(new Runnable() {
            @Override
            public void run() {

                // The task runs after the delay of 100 given to postDelayed, by which time the
                // fragment may have been torn down, so it checks isAlive before touching playback.
                if (!isAlive) {
                    // Not alive.
                    return;
                }
                // Saves the queue state, registers a listener whose callbacks only defer to the
                // adapter, then plays the opus URL followed by clearPlayback, in that order.
                PlaybackServiceUtil.saveQueueState();
                PlaybackServiceUtil.registerCallback(new PlayStateListenerAdapter() {
                    @Override
                    public void onCompletion() throws RemoteException {
                        super.onCompletion();
                    }

                    @Override
                    public void onPrepared() throws RemoteException {
                        super.onPrepared();
                    }

                    @Override
                    public void onError(int arg0, int arg1) throws RemoteException {
                        super.onError(arg0, arg1);
                    }
                });

                PlaybackServiceUtil.playPath(opusInfo.getOpusUrl());
                PlaybackServiceUtil.clearPlayback();
            }
        }, 100);
        // Conversion comes before updateLyricView below, so the follow start index is computed
        // from the new lyric.
        if (data.lyricData != null) {
            //先转换歌词数据
            lyricData = LyricConverter.convert(data.lyricData);
            lyricManager.setLyricData(lyricData);
        }

        // Passing true selects the skin headline colour for lines not yet played.
        updateLyricView(true);
        //显示歌词信息
        showLyricLayout();
    }

    /**
     * Handles a failed lyric request. bindOpusInfo passes true, so a first failure retries once
     * with false, and a failure on that retry shows a toast instead. Nothing happens once the
     * fragment is no longer alive.
     */
    private void onLyricRequestResult(boolean isTokenExpired, String text) {
        if (!isAlive) {
            return;
        }

        if (isTokenExpired) {
            // Try again.
            requestLyricToken(false);
        } else {
            // When offline, the specific failure text is replaced by the generic no-network
            // string.
            if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                text = mActivity.getString(R.string.ktv_no_network);
            }
            ToastUtil.showToast(AppState.getContext(), text);
        }

    }

    /**
     * Fetches the access token for the opus lyric id, then requests and loads the lyric. The flag
     * is carried into every callback so a failure can choose between retrying and reporting.
     */
    public void requestLyricToken(final boolean isTokenExpired) {
        // Without opus info there is nothing to request, so the segue is marked inactive and an
        // error toast is shown.
        if (opusInfo == null) {
            active = false;

            ToastUtil.showMessage(mActivity, "作品信息加载失败");
            return;
        }

        setTipText(mActivity.getResources().getString(R.string.ktv_segue_loading_lyric_tip));

        new GetKrcTokenByKrcIdProtocol(mActivity).fetchKrcToken(opusInfo.getLyricId(), new GetKrcTokenByKrcIdProtocol.Callback() {
            @Override
            public void onSuccess(String accesKey) {
                // An empty token is only logged; no toast, retry or flag change follows.
                if (StringUtils2.isEmpty(accesKey)) {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair("zmq", "lpx accesskey download fail accesskey is null");
                    }
                    return;
                }

                if (!isAlive) return;

                // timeOffset comes from the opus adjust value, the same value passed to
                // createLyricInfo, and updateLyricView later uses it for the follow start index.
                timeOffset = opusInfo.getAdjust();
                lyricId = String.valueOf(opusInfo.getLyricId());
                SegueLyricHelper.requestLyric(mActivity, SegueLyricHelper.createLyricInfo(
                        opusInfo.getSongHash(),
                        opusInfo.getSongId(),
                        String.valueOf(opusInfo.getLyricId()),
                        opusInfo.getAdjust()), accesKey,
                        new SegueLyricHelper.OnSongLyricListener() {
                            @Override
                            public void onFailed(int errorCode) {
                                // 统计top主动失败类
                                if (!isTokenExpired) {
                                    // APM failure stats are recorded only for the attempt made
                                    // with false, that is the retry, so a failure that triggers a
                                    // retry is not counted here.
                                    ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.SEGUE_LYRIC_LOAD, "para1", "error:" + errorCode);
                                    ApmReporter.reportFailure(ApmDataEnum.SEGUE_LYRIC_LOAD, "01", 2, true);
                                }
                                onLyricRequestResult(isTokenExpired, "歌词加载失败，请稍后重试.errorCode:" + errorCode);
                            }

                            @Override
                            public void onLyricReady(String filePath, String originalLyricPath) {
                                if (!isAlive) return;
                                // title takes the original lyric path reported by the helper,
                                // while the lyric itself is loaded from filePath.
                                title = originalLyricPath;
                                LyricHolder holder = LyricManager.getInstance().loadLyric(filePath);
                                // A null holder means the file could not be loaded. Unlike
                                // onFailed, this branch reports to APM whatever the flag holds.
                                if (holder == null) {
                                    // 统计top主动失败类
                                    ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.SEGUE_LYRIC_LOAD, "para2", originalLyricPath);
                                    ApmReporter.reportFailure(ApmDataEnum.SEGUE_LYRIC_LOAD, "01", 1, true);
                                    onLyricRequestResult(isTokenExpired, "歌词加载失败，请稍后重试");
                                } else {
                                    // An invalid holder counts as a failure, and its downloaded
                                    // file is deleted.
                                    if (holder.invalid) {
                                        onLyricRequestResult(isTokenExpired, "歌词加载失败，请稍后重试");
                                        FileUtil.deleteFile(filePath);
                                    } else {
                                        onLyricLoaded(holder);
                                    }
                                }
                            }
                        });
            }

            @Override
            public void onFailure(int errorCode, String rawResult, CommentListError throwable) {
                // A failed token request is only logged, with no toast, no retry and no change to
                // active.
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("zmq", "get lyric token fail");
                }
            }
        });

    }

    /**
     * Sets the lyric view to the whole segment from introStart to outroEnd with 8dp cell spacing.
     * The follow start index is found from the lyric at outroStart with timeOffset. The view is
     * then relaid out, and the lyric manager seeks to introStart and refreshes. hasToken picks
     * between the skin headline colour and skin_primary_text for unplayed lines.
     */
    public void updateLyricView(boolean hasToken) {
        lyricView.setCutTime(introStart, outroEnd);
        lyricView.setCellMargin(SystemUtils.dipToPxWith(mActivity, 8.0f));
        lyricView.setFollowStartIndex(LyricTimeUtil.findFollowStartIndex(lyricData, outroStart, null, null, timeOffset));
        if (hasToken) {
            lyricView.setNotPlayColor(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT));
        } else {
            lyricView.setNotPlayColor(mActivity.getResources().getColor(R.color.skin_primary_text));
        }

        lyricView.makeForceLayout();
        lyricView.requestLayout();

        lyricManager.seekTo(introStart);
        lyricManager.refresh();
    }

    /**
     * Reverses updateLyricView. It hides the follow tip and limits the view to the outro range,
     * outroStart to outroEnd, with 20dp spacing, a follow index of 0 and a fixed translucent black
     * for unplayed lines. It then seeks to outroStart.
     */
    public void resetLyricView() {
        // Hide follow tip.
        followTipView.setVisibility(View.GONE);

        // The tip is hidden before this check, so followTipView must already be set by attachView
        // even when lyricView is null.
        if (lyricView == null) {
            return;
        }
        lyricView.setFollowStartIndex(0);
        lyricView.setCellMargin(SystemUtils.dipToPxWith(mActivity, 20.0f));
        lyricView.setCutTime(outroStart, outroEnd);
        lyricView.setNotPlayColor(Color.parseColor("#66000000"));
        lyricView.makeForceLayout();
        lyricView.requestLayout();

        lyricManager.seekTo(outroStart);
        lyricManager.refresh();
    }

    /**
     * Entry point for a new opus. It builds songInfo from the opus and the optional status, shows
     * the title and starts the lyric request with true, which allows one retry. A null opus leaves
     * all state untouched. songTitleView must already be set, so attachView has to run first.
     */
    public void bindOpusInfo(OpusBaseInfo opusBaseInfo, SOpusStatus status) {
        if (opusBaseInfo == null) return;
        songInfo = new SongInfo();
        if (status != null) {
            songInfo.setSingerName(status.getSingerName());
            songInfo.setAlbumURL(status.getAlbumURL());

            // In case song hash in opus-base is empty.
            if (TextUtils.isEmpty(opusBaseInfo.getSongHash())) {
                // This writes into the caller's opusBaseInfo, so the hash from status is also what
                // requestLyricToken sends to the lyric helper.
                opusBaseInfo.setSongHash(status.getSongHash());
            }
        }
        opusInfo = opusBaseInfo;
        // The title below is built from songInfo as 《name》- singer; for example, name A and singer
        // B give 《A》- B.
        songInfo.setSongName(opusBaseInfo.getKtvOpusName());
        songInfo.setSongId(opusBaseInfo.getSongId());
        songInfo.setHashKey(opusBaseInfo.getSongHash());


        // Set song title.
        songTitleView.setText("《" + songInfo.getSongName() + "》- " + songInfo.getSingerName());
        // 请求歌词
        requestLyricToken(true);
    }

    /**
     * Binds the title and tip views after the base class attaches, then builds the tip text. Both
     * variants are six characters long, and the span colours the characters at index 2 and 3 with
     * the skin headline colour, since the end index 4 is exclusive.
     */
    @Override
    public void attachView(View root) {
        super.attachView(root);

        songTitleView = (TextView) root.findViewById(R.id.ktv_song_title);
        followTipView = (TextView) root.findViewById(R.id.ktv_follow_tip);

        //构建字体色值
        SpannableString spannableString;
        // The variant only chooses between the two tip texts; the coloured range is the same for
        // both.
        if (KtvConfigVariants.isSystemVariant()) {
            spannableString = new SpannableString("接唱高亮部分");
        } else {
            spannableString = new SpannableString("接唱红色部分");
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT));
        spannableString.setSpan(colorSpan, 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        followTipView.setText(spannableString);
    }

    /**
     * Requests RECORD_AUDIO with a rationale dialog. On denial a denied-permission dialog is shown
     * and callback does not run; on grant callback runs if it is non-null.
     */
    @Override
    public void requestRecordPermission(final Runnable callback) {
        KGPermission.with(mActivity).runtime().permission("android.permission.RECORD_AUDIO").rationale(
                new KGCommonRational.Builder(getActivity())
                        .setTitleResId(StringRes2.recordPermissionTitle)
                        .setContentResId(StringRes2.recordPermissionContent)
                        .setLocationResId(R.string.tt_message_for_dismissing_required_permission)
                        .setBusinessCodeAndCallback(true, "4bf1c4dc-ce83-11eb-b6f6-acde48001122", null)
                        .build()
        ).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                PermissionHandler.showDeniedDialog(getActivity(), mActivity.getString(R.string.permission_denied_record_audio_segue), "android.permission.RECORD_AUDIO", null, null);
            }
        }).onGranted(new GrantAction<List<String>>() {
            @Override
            public void onTokenAction(String action, List<String> data) {
                if (callback != null) {
                    callback.run();
                }
            }
        }).start();
    }

    /**
     * Always reports a fixed delay to the base class.
     */
    @Override
    public boolean hasFixedDelay() {
        return true;
    }

    /**
     * Runs the base segmentation first, then derives baseOffset as 500 before outroStart and
     * pendingIndex as 500 after outroEnd from the values left after that call. With outroStart
     * 30000 and outroEnd 45000, they become 29500 and 45500.
     */
    @Override
    public void setSegment(List<Integer> introList) {
        super.setSegment(introList);
        baseOffset = outroStart - 500;
        pendingIndex = outroEnd + 500;
    }
}
