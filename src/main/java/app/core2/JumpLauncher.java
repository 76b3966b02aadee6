/*
 * Routes in-app jumps: it turns H5 jump JSON into a fee-checked launch of the video play page, and
 * opens feedback, QR scan, ringtone and VIP pages. On the video path, startCCVideoPlayerFromJson
 * or startCCVideoPlayer parses the JSON into song fields and an extra Bundle. That feeds
 * playVideoWithFee, which checks network and player state, shows a loading dialog and queries the
 * fee result on an IO thread. Back on the main thread it builds the play Bundle and starts the
 * play page. The static loadingDialog is the only shared state, created lazily by showLoading and
 * cleared when hidden. Most methods first offer their arguments to SwordProxy when
 * SwordSwitches.switches1 is set, and return early if the result reports isSupported.
 */
package app.core2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.app.player.utils.AvatarUtils;
import com.zaltatro.android.app.player.utils.PlaybackSupportUtil;
import com.zaltatro.android.app.userfeedback.FeedBackFragment;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.qrcodescan.QRCodeScanFragment;
import com.zaltatro.android.useraccount.VIPInfoFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.fanxing.util.FxActivityCleaner;
import com.zaltatro.framework.valrenix.VipJumpUtils;
import com.zaltatro.framework.valrenix.MusicPlayFeeHelper;
import com.zaltatro.framework.valrenix.VipJumpLauncher;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import app.plugin2.RouterManager;
import com.zaltatro.shortvideo.rx.SimpleErrorAction;
import com.zaltatro.shortvideo.util.SvDialogUtil;
import com.zaltatro.shortvideo.videoringtone.SvCommVRingToneConstant;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.user.CommonEnvManager;
import plugin2.DexLoadManager;
import plugin2.PluginInfo;
import app.redpacket.scan.RedRecognizeUtils;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 跳转处理类
 */
public class JumpLauncher {

    /**
     * One loading dialog shared by every caller; showLoading creates it on demand and sets it back
     * to null on hide, so the next show builds a fresh one for the calling activity.
     */
    private static Dialog loadingDialog;

    /**
     * Package-private entry to buildPlayBundle, so other classes in this package can build the
     * same play Bundle.
     */
    static Bundle createPlayBundle(String vstrId, KGSong song, Bundle args) {
        return buildPlayBundle(vstrId, song, args);
    }

    /**
     * Package-private entry to launchPlayPage; the fee-check subscriber below goes through it.
     */
    static void startPlayPage(Context context, Bundle args, boolean startCCVideoPlayer) {
        launchPlayPage(context, args, startCCVideoPlayer);
    }

    /**
     * 启动播放至播放收费
     *
     * @param context         activity对象
     * @param isAudio         音频
     * @param lvStr           lvideoStr
     * @param singerName      歌手名
     * @param songName        歌名
     * @param fileHash        fileHash
     * @param mixId           mixid
     * @param extra           扩展字段
     * @param startCCVideoPlayer 启动播放页
     */
    public static void playVideoWithFee(final Activity context, boolean isAudio, String lvStr, final String singerName, final String songName, String fileHash, final long mixId, final Bundle extra, final boolean startCCVideoPlayer) {
        // When the proxy reports isSupported, none of the checks, loading or fee lookup below run.
        if (SwordSwitches.switches1 != null && SwordProxy.proxyALotArgs(new Object[]{context, isAudio, lvStr, singerName,
                songName, fileHash, mixId, extra, startCCVideoPlayer}, null, 82317344421389L).isSupported) {
            return;
        }
        // The guards run in a fixed order and each stops the launch with its own toast or dialog,
        // so a device without network never reaches the offline-mode or player checks.
        if (!DeviceInfoUtils.isNetworkConnected(context)) {
            ToastUtil.show(context, "\u672a\u627e\u5230\u53ef\u7528\u7684\u7f51\u7edc\u8fde\u63a5");
            return;
        }
        if (!CommonEnvManager.checkNetMode()) {
            // The offline dialog is shown only while the activity is still alive, since a
            // finishing activity cannot host a dialog.
            if (!context.isFinishing()) {
                FxActivityCleaner.showOfflineDialog(context);
            }
            return;
        }
        if (PlayerCachePool.getCurrentAvatarType() == AvatarUtils.AvatarType.Run) {
            ToastUtil.show(context, "\u8be5\u6a21\u5f0f\u6682\u4e0d\u652f\u6301\u64ad\u653e\u89c6\u9891");
            return;
        }
        if (!PlaybackSupportUtil.isPlaySupported()) {
            ToastUtil.show(context, "\u5f53\u524d\u7cfb\u7edf\u6682\u4e0d\u652f\u6301\u64ad\u653e\uff0c\u8bf7\u5347\u7ea7\u5230\u9ad8\u7248\u672c\u7cfb\u7edf");
            return;
        }
        // The loading dialog is shown before the asynchronous fee check and hidden on both the
        // success and error paths below.
        showLoading(context, true);

        // The emitted 1 only triggers the map; checkPlayFee works from the captured singer, song,
        // hash and mixId, off the main thread, and the result is delivered on the main thread for
        // the UI work.
        Observable.just(1)
                .map(new Func1<Integer, MusicPlayFeeHelper.PlayFeeResult>() {
                    @Override
                    public MusicPlayFeeHelper.PlayFeeResult call(Integer jumpProtocol) {
                        if (SwordSwitches.switches1 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(jumpProtocol, this, 63475322613258L);
                            if (result.isSupported) {
                                return (MusicPlayFeeHelper.PlayFeeResult) result.result;
                            }
                        }
                        return MusicPlayFeeHelper.checkPlayFee(singerName, songName, fileHash, mixId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MusicPlayFeeHelper.PlayFeeResult>() {
                    @Override
                    public void call(MusicPlayFeeHelper.PlayFeeResult playFeeResult) {
                        if (SwordSwitches.switches1 != null
                                && SwordProxy.proxy1Arg(playFeeResult, this, 96688305207823L).isSupported) {
                            return;
                        }
                        if (playFeeResult.isFound()) {
                            if (playFeeResult.isPlayable()) {
                                KGSong kGSong = playFeeResult.getSong();
                                // An audio request marks the song with mv type 1 before it goes
                                // into the play Bundle.
                                if (isAudio) {
                                    kGSong.setMvType(1);
                                }
                                Bundle args = createPlayBundle(lvStr, kGSong, extra);
                                startPlayPage(context, args, startCCVideoPlayer);
                            } else {
                                ToastUtil.show(context, "\u56e0\u7248\u6743\u6240\u9650\uff0c\u6682\u65f6\u65e0\u6cd5\u89c2\u770b");
                            }
                        } else {
                            ToastUtil.show(context, "\u64ad\u653e\u5931\u8d25");
                        }

                        // 关闭当前loading
                        showLoading(context, false);
                    }
                }, new SimpleErrorAction<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The superclass handler runs first; after it the user gets the failure
                        // toast and the loading dialog is closed.
                        super.call(throwable);
                        ToastUtil.show(context, "\u64ad\u653e\u5931\u8d25");
                        showLoading(context, false);
                    }
                });

    }

    /**
     * Work is posted with runOnUiThread, so callers on any thread can use it; a null activity does
     * nothing.
     */
    public static void showLoading(final Activity activity, final boolean show) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(activity, show, null, 82325934355983L).isSupported) {
            return;
        }
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A dialog is only created for an activity that is not finishing; if none
                    // exists after that, the call returns without showing or dismissing.
                    if (loadingDialog == null && !activity.isFinishing()) {
                        loadingDialog = SvDialogUtil.createLoadingDialog(activity);
                    }
                    if (loadingDialog == null) {
                        return;
                    }
                    if (show) {
                        if (!loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                    } else {
                        // Clearing the field after dismiss keeps the static from holding a dialog
                        // of an activity that may go away.
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }
            });
        }
    }

    /**
     * Builds the play-page arguments and, as a side effect, records the play source, H5 source and
     * link in PlayerCachePool.
     */
    private static Bundle buildPlayBundle(String vstrId, KGSong kgSong, Bundle extra) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(vstrId, kgSong, extra, null, 82321639388686L);
            if (result.isSupported) {
                return (Bundle) result.result;
            }
        }
        Bundle b = new Bundle();
        b.putString("vstr_id", vstrId);
        b.putBoolean("vstr_from_h5_push", true);
        b.putParcelable("song", kgSong);
        int ccAudioSource = 12;
        // The play source starts at 12 and is only replaced when extra carries a positive from
        // value.
        PlayerCachePool.setCCPlaySource(12);
        if (extra != null && !extra.isEmpty()) {
            // putAll runs after the fixed keys, so an extra with the same key names overwrites
            // vstr_id, vstr_from_h5_push or song.
            b.putAll(extra);
            //来源的透传
            if (extra.containsKey("from")) {
                // Bundle.getInt yields 0 for a missing or non-int value, which the check below
                // treats as no source.
                int from = extra.getInt("from");
                if (from > 0) {
                    PlayerCachePool.setH5From(from);

                    // H5来源映射为cc播放来源
                    switch (from) {
                        // Mapping example: from 1 gives source 17, from 2 gives 18, from 4 gives
                        // 44; any other positive value, such as 3, keeps 12 while still being
                        // stored as the H5 source.
                        case 1:
                            ccAudioSource = 17;
                            break;
                        case 2:
                            ccAudioSource = 18;
                            break;
                        case 4:
                            ccAudioSource = 44;
                            break;
                        default:
                            break;
                    }
                    // The mapped source is written twice, to PlayerCachePool and to the Bundle as
                    // sv_cc_source.
                    PlayerCachePool.setCCPlaySource(ccAudioSource);
                    //cc视频 传递来源
                    b.putInt("sv_cc_source", ccAudioSource);
                }
            }
            // An empty or missing fromlink leaves the cached link untouched.
            if (extra.containsKey("fromlink")) {
                String link = extra.getString("fromlink");
                if (!TextUtils.isEmpty(link)) {
                    PlayerCachePool.setCcLink(link);
                }
            }
        }

        return b;
    }

    /**
     * Any exception thrown while building or starting the intent is caught and shown as a
     * play-failed toast instead of crashing the caller.
     */
    private static void launchPlayPage(Context context, Bundle args, boolean startCCVideoPlayer) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy3Arg(context, args, startCCVideoPlayer, null, 82330229323784L).isSupported) {
            return;
        }
        try {
            Intent intent = new Intent();
            // FLAG_ACTIVITY_CLEAR_TOP is set together with the show_playpage action before
            // MediaActivity packs and starts the intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction("com.zaltatro.android.show_playpage");
            MediaActivity.packIntent(context, intent);
            if (args != null) {
                intent.putExtras(args);
            }
            MediaActivity.startUp(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(context, "\u64ad\u653e\u5931\u8d25");
        }
    }

    /**
     * 启动酷狗CC视频播放
     * 需要反查收费信息
     */
    public static void startCCVideoPlayerFromJson(final Activity context, final String jumpJsonStr, boolean startCCVideoPlayer) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy3Arg(context, jumpJsonStr, startCCVideoPlayer, null, 82308754486795L).isSupported) {
            return;
        }
        // Malformed JSON throws inside this try and is only printed, so no toast or loading dialog
        // appears in that case.
        try {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebug("startCCVideoPlayer: jumpJson=" + jumpJsonStr);
            }

            JSONObject jsonObject = new JSONObject(jumpJsonStr);
            String singerName = "", songName = "";

            String songAndSinger = jsonObject.optString("song");
            if (!TextUtils.isEmpty(songAndSinger)) {
                // Split example: "Singer - Title" gives singer "Singer" and song "Title"; "A-B-C"
                // keeps A and B and drops C; a value with no dash leaves both names empty.
                String[] tmp = songAndSinger.split("-");
                if (tmp.length > 1) {
                    singerName = tmp[0].trim();
                    songName = tmp[1].trim();
                }
            }
            String fileHash = jsonObject.optString("hash");
            long mixid = jsonObject.optLong("mixid");
            String lvidStr = jsonObject.optString("lvidstr");
            // Only ccAudioType 1 makes the request audio; a missing key reads as 0 and gives
            // video.
            final boolean isAudio = jsonObject.optInt("ccAudioType") == 1 ? true :
                    false;

            //H5传过来的统计码
            int h5From = 0;
            // from is read as any JSON type and parsed from its text with 0 as the fallback, so
            // both 2 and "2" give 2.
            Object from = jsonObject.opt("from");
            if (from != null) {
                h5From = StringUtils2.parseInt(from.toString(), 0);
            }

            String fromLink = jsonObject.optString("fromlink");

            // extra only receives keys with usable values: from above 0, non-empty fromlink and
            // video_id, and type above 0.
            Bundle extra = new Bundle();
            if (h5From > 0) {
                extra.putInt("from", h5From);
            }
            if (!TextUtils.isEmpty(fromLink)) {
                extra.putString("fromlink", fromLink);
            }

            //视频id
            String video_id = jsonObject.optString("video_id", "");
            if (!TextUtils.isEmpty(video_id)) {
                extra.putString("video_id", video_id);
            }

            int type = jsonObject.optInt("type", 0);
            if (type > 0) {
                extra.putInt("type", type);
            }

            // A missing hash or lvidstr is passed on as an empty string and a missing mixid as 0.
            playVideoWithFee(context, isAudio, lvidStr, singerName, songName, fileHash, mixid, extra, startCCVideoPlayer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parsing as startCCVideoPlayerFromJson, but from an already parsed JSONObject, and
     * always as video with startCCVideoPlayer false.
     */
    public static void startCCVideoPlayer(final Activity context, JSONObject jsonObject) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy2Arg(context, jsonObject, null, 82313049454092L).isSupported) {
            return;
        }
        try {

            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfo("startCCVideoPlayer: " + jsonObject.toString());
            }

            String singerName = jsonObject.optString("song");
            String songName = "";

            if (!TextUtils.isEmpty(singerName)) {
                // The song field holds singer and title joined by a dash; without a dash the
                // singer name is reset to empty instead of keeping the whole string.
                String[] tmpStr = singerName.split("-");
                if (tmpStr.length > 1) {
                    singerName = tmpStr[0].trim();
                    songName = tmpStr[1].trim();
                } else {
                    singerName = "";
                }
            }
            String fileHash = jsonObject.optString("hash");
            long mixid = jsonObject.optLong("mixid");
            String lvidStr = jsonObject.optString("lvidstr");

            Bundle extra = new Bundle();
            int h5From = 0;
            Object from = jsonObject.opt("from");
            if (from != null) {
                h5From = StringUtils2.parseInt(from.toString(), 0);
            }
            if (h5From > 0) {
                extra.putInt("from", h5From);
            }
            String fromLink = jsonObject.optString("fromlink");
            if (!TextUtils.isEmpty(fromLink)) {
                extra.putString("fromlink", fromLink);
            }

            String videoId = jsonObject.optString("video_id", "");
            if (!TextUtils.isEmpty(videoId)) {
                extra.putString("video_id", videoId);
            }

            int type = jsonObject.optInt("type", 0);
            if (type > 0) {
                extra.putInt("type", type);
            }
            playVideoWithFee(context, false, lvidStr, singerName, songName, fileHash, mixid, extra, false);
        } catch (Exception e) {
        }
    }


    /**
     * 打开用户反馈页
     *
     * @param enterFrom 入口来源
     */
    public static void openFeedback(Context context, String enterFrom) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(context, enterFrom, null, 82222855139343L).isSupported) {
            return;
        }
        // Starts an intent that targets FeedBackFragment with swiping off and the caller's entry
        // source.
        Intent feedBackFragmentIntent = new Intent(context, FeedBackFragment.class);
        feedBackFragmentIntent.putExtra("canSwipe", false);
        feedBackFragmentIntent.putExtra("enter_from", enterFrom);
        context.startActivity(feedBackFragmentIntent);
    }

    /**
     * 打开反馈工单继续查看页
     *
     * @param enterFrom        入口来源
     * @param feedbackIntentJs 红点反馈工单更新信息
     */
    public static void openFeedbackWithParams(Context context, String enterFrom, String feedbackIntentJs) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy3Arg(context, enterFrom, feedbackIntentJs, null, 82227150107144L).isSupported) {
            return;
        }
        Intent feedBackFragmentIntent = new Intent(context, FeedBackFragment.class);
        feedBackFragmentIntent.putExtra("canSwipe", false);
        feedBackFragmentIntent.putExtra("enter_from", enterFrom);
        // Same intent as openFeedback, plus the feedback ticket data as a JSON string under
        // feedback_params.
        feedBackFragmentIntent.putExtra("feedback_params", feedbackIntentJs);
        context.startActivity(feedBackFragmentIntent);
    }

    /**
     * 反馈/帮助
     */
    public static void checkFeedbackSupport(Context context, String type) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy2Arg(context, type, null, 82265804813321L).isSupported;
        }
    }

    /**
     * 打开扫码页
     */
    public static void openQRCodeScan(AbsFrameworkFragment fragment, JSONObject json) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(fragment, json, null, 82300164552201L).isSupported) {
            return;
        }
        // A null fragment makes the call a no-op.
        if (fragment != null) {
            Bundle bundle = RedRecognizeUtils.buildBundle(json);
            // The fragment's source path is added as key_identifier after RedRecognizeUtils has
            // built the rest of the bundle from the JSON.
            bundle.putString("key_identifier", fragment.getSourcePath());
            fragment.startFragment(QRCodeScanFragment.class, bundle, true);
        }
    }

    /**
     * 打开来电秀页
     *
     * @param tab 跳转到来电秀的哪一个 tab [-2147483648～2147483647]
     */
    public static void openRingtone(AbsFrameworkFragment fragment, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int tab) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(fragment, tab, null, 82291574617103L).isSupported) {
            return;
        }
        try {
            DexLoadManager.getInstance(AppState.getContext()).isEnabled(PluginInfo.RINGTONE);
            Bundle bd = new Bundle();
            // Only tabs 0 to 3 are passed through as tab_selector; any other value, such as 5 or
            // -1, marks the page as opened from inner H5 instead.
            if (tab >= 0 && tab < 4) {
                bd.putInt("tab_selector", tab);
            } else {
                bd.putBoolean("isFromInnerHtml5", true);
            }
            SvCommVRingToneConstant.addRingtoneFromSource(bd, 29);
            // The ringtone fragment is looked up by class name at run time, so a missing class
            // reaches the catch below rather than failing at compile time.
            fragment.startFragment((Class) Class.forName("com.zaltatro.ringtone.fragment.KGRingtoneMainFragment"), bd);
        } catch (ClassNotFoundException e) {
            // On lookup failure the load manager is told the load failed and the exception is
            // reported; no page opens.
            DexLoadManager.getInstance(AppState.getContext()).notifyLoadFailure();
            DebugLog.reportException(e);
        }
    }

    /**
     * Package-private access to the shared dialog, for code outside showLoading that needs to read
     * or replace it.
     */
    static Dialog getLoadingDialog() {
        return loadingDialog;
    }

    static void setLoadingDialog(Dialog dialog) {
        loadingDialog = dialog;
    }

    /**
     * vip跳转预热
     */
    public static void warmUpVipJump(Context context) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(context, null, 82270099780618L).isSupported;
        }
    }

    /**
     * vip页面预热处理
     */
    public static void warmUpVipPage(Context context) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(context, null, 82274394747915L).isSupported;
        }
    }

    /**
     * 打开vip开通页面
     *
     * @param intFrom 入口来源
     * @param jumpUrl 跳转地址
     * @param payType 购买类型
     * @param pos     位置标识
     */
    public static void openVipInfo(Context context, int intFrom, String jumpUrl, int payType, String pos) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy5Arg(context, intFrom, jumpUrl, payType, pos, null, 82240035009035L).isSupported) {
            return;
        }
        // Opens the VIP info page with from type 0, the entry source converted to text, and the
        // given jump URL, position and pay type.
        VipJumpUtils.createEntity().setIntent(new Intent(context, VIPInfoFragment.class))
                .setFromType(0)
                .setFrom(String.valueOf(intFrom))
                .setJumpUrl(jumpUrl)
                .setPos(pos)
                .setPayType(payType)
                .jump(context);
    }

    /**
     * 打开闪验底部dialog
     */
    public static void openFeeDialog(Context context) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(context, null, 82244329976332L).isSupported) {
            return;
        }
        // Shows the VIP dialog with a fixed second argument of 0.
        VipJumpLauncher.showVipDialog(context, 0);
    }

    /**
     * vip跳转
     *
     * @param intFrom 入口来源
     */
    public static void openVipJump(Context context, int intFrom) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(context, intFrom, null, 82248624943629L).isSupported) {
            return;
        }
        // A null target intent makes openVipJumpWithIntent fall back to the VIP info page.
        openVipJumpWithIntent(context, intFrom, null);
    }

    /**
     * 使用指定Fragment进行VIP跳转
     */
    public static void openVipJumpWithIntent(Context context, int intFrom, Intent targetIntent) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy3Arg(context, intFrom, targetIntent, null, 82252919910926L).isSupported) {
            return;
        }
        if (targetIntent == null) targetIntent = new Intent(context, VIPInfoFragment.class);
        // Here intFrom is passed as the pay type, with from type 1 and tab "0"; for example
        // intFrom 7 jumps with pay type 7.
        VipJumpUtils.createEntity().setIntent(targetIntent)
                .setFromType(1)
                .setTab("0")
                .setPayType(intFrom)
                .jump(context);
    }

    /**
     * 打开搜索页（H5跳转入口），source 记为搜索入口统计的来源
     */
    public static void openSearchEntry(Context context, String source) {
        // Opens the search main page as PageNavigator.openSearchMain does; the entry trace carries the caller's source.
        RouterManager.getInstance().openFragment("kugou@common@SearchMainFragment", null, true);
        BackgroundServiceUtil.trace(new WidgetTraceTask(context, EasyTraceEvent.SEARCH_ENTRY).setSource(source));
    }
}
