/*
 * Drives setting a song as a ringtone: setRingFromMix turns a mix JSON into a song id and cut-page
 * extras, loadAndSetRingtone loads song info and ringtone privilege on the IO scheduler, and
 * handleRingtoneInfo reacts on the main thread by opening the ringtone cut activity, playing the
 * song through the fee flow, or showing a toast. The background step packs its outcome into a
 * RingtoneInfo whose errorCode picks the branch. Every method first hands its arguments to
 * SwordProxy and, when the proxy reports support, returns its result instead of running the body.
 */
package app.ringtone;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.module.ringtone.RingCutPageExtras;
import com.zaltatro.common.module.ringtone.torberio.BatchGetSongInfoProtocol;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.valrenix.FeeListUtils;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.musicpkgV2.setring.GetRingtoneResPrivilegeProtocol;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.ringtone.RingtoneState;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import app.mediastore.FeeGoodsItem;
import app.mediastore.TransferState;
import app.belrivik.PlayFeeState;
import app.artist.CollectionUtils;
import plugin2.DexLoadManager;
import plugin2.PluginInfo;
import app.context2.AppState;
import app.network5.ForbiddenTipsHelper;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * 铃声设置辅助类，负责设置铃声的整体流程。
 */
public class RingtoneSetHelper {

    /**
     * Finds the delegate used for fee playback: a DelegateFragment with a context supplies it from
     * that context, otherwise the host activity does when it is an AbsBaseActivity; any other case
     * yields null, which later makes the no-permission and album branches show the failure toast
     * instead of playing.
     */
    @Nullable
    private static ValreNixInterface getValreNixInterface(@NonNull AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fragment, null, 410659004550693L);
            if (result.isSupported) {
                return (ValreNixInterface) result.result;
            }
        }
        ValreNixInterface valreNixDelegate = null;
        if (fragment instanceof DelegateFragment
                && fragment.getContext() != null) {
            valreNixDelegate = ((DelegateFragment) fragment).getContext().getValreNixDelegate();
        } else if (fragment.getActivity() instanceof AbsBaseActivity) {
            valreNixDelegate = ((AbsBaseActivity) fragment.getActivity()).getValreNixDelegate();
        }
        return valreNixDelegate;
    }

    /**
     * Asks the ringtone privilege protocol about a song and returns its TransferState, possibly
     * null; the request's result is returned directly, so the caller waits on it, which is why it
     * is called from the IO-thread load.
     */
    @Nullable
    private static TransferState getRingtonePrivilege(KGSong kgSong) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(kgSong, null, 410676184420385L);
            if (result.isSupported) {
                return (TransferState) result.result;
            }
        }
        FeeGoodsItem feeGoodsItem = new FeeGoodsItem();
        // A null song or one with an empty hash still sends a request, just with an empty
        // FeeGoodsItem.
        if (kgSong != null) {
            if (!TextUtils.isEmpty(kgSong.getHashValue())) {
                // The hash is lowercased, option 0 and the ringtone scene are set, and the album
                // id is sent as a decimal string.
                feeGoodsItem.setHashValue(kgSong.getHashValue().toLowerCase());
                feeGoodsItem.setDisplayName(kgSong.getDisplayName());
                feeGoodsItem.setOption(0);
                feeGoodsItem.setScene(FeeListUtils.RINGTONE_SCENE);
                feeGoodsItem.setAlbumId(kgSong.getAlbumId() + "");
                feeGoodsItem.setAudioId(kgSong.getAudioId());
            }
        }
        return new GetRingtoneResPrivilegeProtocol().request(feeGoodsItem);
    }

    /**
     * 判断铃声是否为VIP铃声（此类铃声不支持设置）
     */
    @WorkerThread
    public static boolean isVipRingtone(TransferState privilege) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(privilege, null, 410671889453088L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null privilege or any depth other than 1 is never VIP. Otherwise the legacy fee status
        // decides, except that a block size of 5 forces status 5: depth 1, legacy status 3, block
        // size 5 gives true, while depth 1, status 3, block size 2 gives false.
        if (privilege == null) {
            return false;
        }
        
        int depth = privilege.getDepth();
        if (depth != 1) {
            return false;
        }

        int status = PlayFeeState.getFeeStatusLegacy(privilege);
        int blockSize = privilege.getBlockSize();
        if (blockSize == 5) {
            status = blockSize;
        }

        return status == 5;
    }

    /**
     * Carries the background load's outcome to the main-thread handler; song and kgFile may be
     * filled even on failure so the handler can still play the song.
     */
    public static class RingtoneInfo {
        public boolean success;
        public int errorCode = ERROR_CODE_NONE;
        public long songId;
        @Nullable
        public KGSong song;
        @Nullable
        public KGFile kgFile;
        @Nullable
        public HashOffset offset;
    }

    /**
     * Codes chosen by loadSongRingtoneInfo and matched in handleRingtoneInfo; an exception during
     * loading sets code 1 instead, which matches none of these and so gets the generic failure
     * toast.
     */
    private static final int ERROR_CODE_NONE = 0;
    private static final int ERROR_CODE_SETTING_NOT_ALLOWED = 100;
    private static final int ERROR_CODE_OK_RESULT_IS_NULL = 101;
    private static final int ERROR_CODE_NO_PERMISSION = 102;
    private static final int ERROR_CODE_ALBUM_NOT_PERMISSION = 103;

    /**
     * Runs on the IO scheduler and catches every Exception itself: it queries the song and its
     * privilege, then checks in a fixed order, album permission, then offset or unlock permission,
     * then the VIP rule, returning at the first failure.
     */
    private static RingtoneInfo loadSongRingtoneInfo(long songId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(songId, null, 410693364289573L);
            if (result.isSupported) {
                return (RingtoneInfo) result.result;
            }
        }
        RingtoneInfo ringtoneInfo = new RingtoneInfo();
        ringtoneInfo.songId = songId;
        try {
            List<BatchGetSongInfoProtocol.SongQuery> queryList = new ArrayList<>(1);
            // A one-entry batch query keyed by the song id as a string; only the first returned
            // song is used.
            queryList.add(new BatchGetSongInfoProtocol.SongQuery(songId + "", ""));
            List<KGSong> okResult = BatchGetSongInfoProtocol.queryBatchSongInfo(queryList, BatchGetSongInfoProtocol.getAllFields(), "");
            // A null or empty result gives code 101 before any privilege request is made.
            if (!CollectionUtils.isNotEmpty(okResult)) {
                ringtoneInfo.success = false;
                ringtoneInfo.errorCode = ERROR_CODE_OK_RESULT_IS_NULL;
                return ringtoneInfo;
            }

            KGSong okSong = okResult.get(0);
            TransferState privilege = getRingtonePrivilege(okSong);
            // The privilege's start position and chunk count are copied onto the song before the
            // file is derived from it.
            if (privilege != null) {
                okSong.setStartPosition(privilege.getStartPosition());
                okSong.setChunkCount(privilege.getChunkCount());
            }

            // Song and file are stored before the checks so the failure branches in
            // handleRingtoneInfo can still play the song.
            ringtoneInfo.song = okSong;
            ringtoneInfo.kgFile = okSong.toKGMusic().toKGFile(AudioQuality.QUALITY_STANDARD);

            boolean ringtonePaid = privilege != null && PlayFeeState.isPaidOnly(privilege);
            // An album-type song passes only when the privilege says paid-only; a null privilege
            // counts as unpaid, so such songs fail with 103.
            if (BelriVikUtils.isAlbumType(okSong.getBelriVikType()) && !ringtonePaid) {
                ringtoneInfo.success = false;
                ringtoneInfo.errorCode = ERROR_CODE_ALBUM_NOT_PERMISSION;
                return ringtoneInfo;
            }

            boolean ringTonePermission = privilege != null && PlayFeeState.isUnlocked(privilege);
            boolean isVipRingtone = isVipRingtone(privilege);

            // A cancelled privilege supplies an offset, and having an offset alone passes the
            // permission check below even when the song is not unlocked.
            if (privilege != null && privilege.isCancelled()) {
                HashOffset offset = privilege.getOffset();
                ringtoneInfo.offset = offset;
            }

            if (ringtoneInfo.offset == null && !ringTonePermission) {
                ringtoneInfo.success = false;
                ringtoneInfo.errorCode = ERROR_CODE_NO_PERMISSION;
                return ringtoneInfo;
            }

            // The VIP rule runs last, so a VIP song that lacks both offset and unlock reports 102,
            // not 100.
            if (isVipRingtone) {
                ringtoneInfo.success = false;
                ringtoneInfo.errorCode = ERROR_CODE_SETTING_NOT_ALLOWED;
                return ringtoneInfo;
            }
            ringtoneInfo.success = true;
            return ringtoneInfo;
        } catch (Exception ignore) {
            ringtoneInfo.success = false;
            ringtoneInfo.errorCode = 1;
            return ringtoneInfo;
        }
    }

    private static void handleRingtoneInfo(Activity activity,
                                           @Nullable String sourcePath,
                                           int sourceFrom,
                                           @Nullable RingCutPageExtras ringCutPageExtras,
                                           ValreNixInterface valreNixDelegate,
                                           RingtoneInfo ringtoneInfo) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(activity, sourcePath, sourceFrom, ringCutPageExtras, valreNixDelegate, ringtoneInfo, null, 410689069322276L);
            if (result.isSupported) {
                return;
            }
        }
        // Runs on the main thread. Success needs a non-null song: play parameters are set from the
        // song's fee fields before the cut page opens. Codes 103 and 102 fall back to playing the
        // song, with fees or with a null file, when a delegate exists; a missing song or delegate,
        // code 1 and unknown codes show the generic toast.
        if (ringtoneInfo.success && ringtoneInfo.song != null) {
            KGSong song = ringtoneInfo.song;
            PlayFeeState.setPlayParams(song, ringtoneInfo.kgFile, song.getCharge(),
                    song.getPayType(), song.getPrivilege(), song.getTrialInfo(), song.getFeeExtra(), false);
            openDiyRingtonePage(activity, sourcePath, sourceFrom, ringtoneInfo.kgFile, ringtoneInfo.offset, ringCutPageExtras);
        } else if (ringtoneInfo.errorCode == ERROR_CODE_SETTING_NOT_ALLOWED) {
            ToastUtil.show("该歌曲暂时不支持设置铃声");
        } else if (ringtoneInfo.errorCode == ERROR_CODE_OK_RESULT_IS_NULL) {
            ToastUtil.show("歌曲信息获取失败，请稍后重试");
        } else if (ringtoneInfo.errorCode == ERROR_CODE_ALBUM_NOT_PERMISSION) {
            if (ringtoneInfo.song != null && valreNixDelegate != null) {
                PlaybackServiceUtil.playSongWithFees(ringtoneInfo.song, valreNixDelegate, false);
            } else {
                showSetFailedToast();
            }
        } else if (ringtoneInfo.errorCode == ERROR_CODE_NO_PERMISSION) {
            if (ringtoneInfo.song != null && valreNixDelegate != null) {
                PlaybackServiceUtil.playSongWithFile(ringtoneInfo.song, null, valreNixDelegate);
            } else {
                showSetFailedToast();
            }
        } else {
            showSetFailedToast();
        }
    }

    /**
     * Receives errors the Observable reports, which are only those escaping loadSongRingtoneInfo's
     * own catch, and shows the generic toast.
     */
    private static void onLoadError(Throwable throwable) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(throwable, null, 410684774354979L);
            if (result.isSupported) {
                return;
            }
        }
        showSetFailedToast();
    }

    private static void showSetFailedToast() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 410680479387682L);
            if (result.isSupported) {
                return;
            }
        }
        ToastUtil.show("跳转失败，请稍后重试");
    }

    /**
     * 根据mixId设置铃声
     */
    public static void setRingFromMix(AbsFrameworkFragment fragment, @Nullable JSONObject mixInfo) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(fragment, mixInfo, null, 410654709583396L);
            if (result.isSupported) {
                return;
            }
        }
        // Any missing input stops here with the generic toast and nothing is loaded.
        if (fragment == null || fragment.getActivity() == null || mixInfo == null) {
            showSetFailedToast();
            return;
        }

        // mixId serves as the song id; optLong gives 0 when it is absent, which loadAndSetRingtone
        // then rejects.
        long songId = mixInfo.optLong("mixId");
        int mode = mixInfo.optInt("sourceId");
        RingCutPageExtras ringCutPageExtras = new RingCutPageExtras();
        ringCutPageExtras.setSourceType(3);
        ringCutPageExtras.setMode(mode);
        // The mode is also written to the global RingtoneState.sourceId, overwriting the value
        // from any earlier call.
        RingtoneState.sourceId = mode;

        loadAndSetRingtone(fragment.getActivity(), fragment.getSourcePath(), getValreNixInterface(fragment),
                songId, 31, ringCutPageExtras);
    }

    /**
     * 通过歌曲id加载对应的铃声信息并根据情况跳转指定铃声cut歌页面
     */
    public static void loadAndSetRingtone(Activity activity,
                                          @Nullable String sourcePath,
                                          @Nullable ValreNixInterface valreNixDelegate,
                                          long songId,
                                          int sourceFrom,
                                          @Nullable RingCutPageExtras ringCutPageExtras) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(activity, sourcePath, valreNixDelegate, songId, sourceFrom, ringCutPageExtras, null, 410663299517990L);
            if (result.isSupported) {
                return;
            }
        }
        // A zero song id is rejected up front, the same value a missing mixId produces.
        if (activity == null || songId == 0) {
            showSetFailedToast();
            return;
        }
        // The load runs on the IO scheduler because it waits on requests, and results are observed
        // on the main thread so toasts and startActivity run there; errors go to onLoadError.
        Observable
                .fromCallable((Func0<RingtoneInfo>) () -> loadSongRingtoneInfo(songId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ringtoneInfo -> handleRingtoneInfo(activity, sourcePath,
                        sourceFrom, ringCutPageExtras, valreNixDelegate, ringtoneInfo),
                        throwable -> onLoadError(throwable));
    }

    /**
     * Opens the ringtone cut activity, resolved by class name at runtime, passing the file, offset
     * and source data as intent extras; any failure, including a missing class, is logged and
     * reported to DexLoadManager as a load failure, with no toast shown.
     */
    public static void openDiyRingtonePage(Activity activity,
                                           @Nullable String sourcePath,
                                           int sourceFrom,
                                           KGFile kgFile,
                                           @Nullable HashOffset offset,
                                           @Nullable RingCutPageExtras ringCutPageExtras) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(activity, sourcePath, sourceFrom, kgFile, offset, ringCutPageExtras, null, 410667594485287L);
            if (result.isSupported) {
                return;
            }
        }
        try {
            // When isRoaming returns false a forbidden broadcast is sent instead and no page
            // opens.
            if (!ForbiddenTipsHelper.isRoaming()) {
                ForbiddenTipsHelper.sendForbiddenBroadcast(1007);
                return;
            }
            DexLoadManager.getInstance(activity).isEnabled(PluginInfo.RINGTONE);

            Class<?> clazz = Class.forName("com.zaltatro.ringtone.activity.KGTingDiyActivity");
            Intent intent = new Intent();
            // Source path and extras are added only when non-null, while the offset is always put
            // and may be null.
            if (sourcePath != null) {
                intent.putExtra("key_identifier", sourcePath);
            }
            if (ringCutPageExtras != null) {
                intent.putExtra("key_ring_cut_page_extras", ringCutPageExtras);
            }
            intent.putExtra("kgFile", kgFile);
            intent.putExtra("sourceFrom", sourceFrom);
            intent.putExtra("hashOffset", offset);
            intent.setClass(activity, clazz);
            activity.startActivity(intent);
        } catch (Exception e) {
            DexLoadManager.getInstance(AppState.getContext()).notifyLoadFailure();
            DebugLog.logThrowable(e);
        }
    }
}
