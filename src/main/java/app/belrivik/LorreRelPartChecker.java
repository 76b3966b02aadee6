/*
 * Decides whether a track may be heard in full and whether it may be played offline, using device
 * and network checks plus a privilege query. checkListenPart turns the wrapper's play-charge
 * status into a result code. It queries privileges only when the wrapper asks for a part check,
 * and it may clear that part flag on the wrapper. checkOfflinePlay returns true when playback must
 * be refused, and in that case shows a toast or a dialog. Both methods first let SwordProxy answer
 * and return its result when isSupported is set.
 */
package app.belrivik;

import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ShareNetworkConfig;
import com.zaltatro.framework.valrenix.dao.LorreRelPartUtils;
import com.zaltatro.framework.valrenix.FeeListUtils;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.download4.DebugLogger;
import app.json.util.PlaySettings;
import app.mediastore.MediaStoreResult;
import app.mediastore.PlaybackState;
import app.mediastore.FeeGoods;
import app.mediastore.FeeGoodsItem;
import app.user.CommonEnvManager;

import java.util.ArrayList;

/**
 * 付费相关工具
 *
 */
public class LorreRelPartChecker {
    /**
     * Returns null for a wrapper not flagged by MusicPkgFeeUtilsV3. Otherwise status is 3 on a
     * failed device or network check, and 0 or 1 for charge status 0 or 4 or a pending part check.
     * Any other charge status is mapped by the table at the end.
     */
    public static LorreRelPartUtils.CheckResult2 checkListenPart(KGTalleRel wrapper) {
        LorreRelPartUtils.CheckResult2 results;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(wrapper, null, 370277721432099L);
            if (proxy.isSupported) {
                return (LorreRelPartUtils.CheckResult2) proxy.result;
            }
        }
        if (!MusicPkgFeeUtilsV3.isWrapperFlagged(wrapper)) {
            results = null;
        } else {
            results = new LorreRelPartUtils.CheckResult2();
            results.status = 0;
            // Both checks must pass; failing either returns 3 before the charge status is read.
            if (!SystemUtils.isSpecialDevice() || !CommonEnvManager.checkNetMode()) {
                results.status = 3;
                return results;
            }
            int status = wrapper.getPlayChargeStatus();
            // Without a pending part check, charge status 0 or 4 returns the initial 0 and no
            // query is made.
            if (status == 0 || status == 4 || wrapper.isNeedCheckListenPartFlag()) {
                if (wrapper.isNeedCheckListenPartFlag()) {
                    // 4 marks the track as not yet cleared. Only a free or VIP first item, or an
                    // active recovered playback state, resets it to 0, and any non-zero value left
                    // is reported as 1 below.
                    results.status = 4;
                    boolean isRestoring = false;
                    boolean vipPrivilege = false;
                    // The list holds one item in music mode or file mode, and stays empty if the
                    // wrapper is in neither mode.
                    ArrayList<FeeGoodsItem> list = new ArrayList();
                    if (wrapper.isMusicMode()) {
                        list.add(BelriVikUtils.buildBelriVikParam(wrapper.getMusic()));
                    } else {
                        if (wrapper.isKgFileMode()) {
                            list.add(BelriVikUtils.buildFileFeeParamDefault(wrapper.getKgFile()));
                        }
                    }
                    FeeListUtils feeListUtils = new FeeListUtils();
                    MediaStoreResult privilegeResult = feeListUtils.queryPrivilege(list, "", "play", 0, ShareNetworkConfig.getNetworkType());
                    // A null result counts as code 200 and as a failed query.
                    int status2 = privilegeResult != null ? privilegeResult.getStatusCode() : 200;
                    boolean isSuccess = privilegeResult != null && privilegeResult.getStatus() == 1;
                    if (!isSuccess && PlaySettings.isErrorStatus(status2)) {
                        isRestoring = true;
                    }
                    if (isSuccess) {
                        if (!(privilegeResult.getItems() == null || privilegeResult.getItems().size() <= 0 || !BelriVikUtils.isFreeOrVipEntity((FeeGoods) privilegeResult.getItems().get(0)))) {
                            vipPrivilege = true;
                        }
                        if (vipPrivilege) {
                            results.status = 0;
                        }
                        // Any successful query clears the part flag, whether or not the track was
                        // found free or VIP.
                        wrapper.setPartFlag(false);
                    } else if (isRestoring) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("LorreRelPartUtils", "checkListenPart getKGMusicsPrivilege need Recovery");
                        }
                        // Recovery asks for a playback state with the same list; only an active
                        // state clears the result and the part flag.
                        PlaybackState playb = feeListUtils.queryPlaybackState(list, "", "play", 0);
                        if (playb != null && playb.isActive()) {
                            results.status = 0;
                            wrapper.setPartFlag(false);
                        }
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLogger.log("LorreRelPartUtils", "getKGMusicsPrivilege time");
                    }
                }
                if (results.status != 0) {
                    results.status = 1;
                }
                return results;
            }
            // Example: charge status 5 maps to 4, 2 and 3 both map to 2, and 1 or any other value
            // maps to 1.
            int type;
            if (status == 3) {
                type = 2;
            } else if (status == 2) {
                type = 2;
            } else if (status == 5) {
                type = 4;
            } else {
                type = 1;
            }
            results.status = type;
        }
        return results;
    }

    /**
     * Returns true when offline play must be refused. A null array, an index out of range or a
     * null entry gives false, and fromUser is reused as the return value.
     */
    public static boolean checkOfflinePlay(KGTalleRel[] musics, int index, boolean fromUser, int listtype) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy4Arg(musics, index, fromUser, listtype, null, 370273426464802L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        if (musics == null || musics.length <= index || index < 0) {
            fromUser = false;
        } else {
            boolean unsupported;
            KGTalleRel music = musics[index];
            if (music == null) {
                fromUser = false;
            } else {
                // The single-track check below runs only for listtype 1 with exactly one entry, or
                // for listtype 0 when fromUser is false. Listtype 0 with fromUser true, and every
                // other list type, return false.
                if ((listtype != 1 || musics.length != 1) && (listtype != 0 || fromUser)) {
                    if (listtype == 1) {
                        // A type-1 list is refused only when every entry is non-null and passes
                        // BelriVikUtils.hasFlag128Param. One null or unflagged entry allows play. index is
                        // reused as the loop counter.
                        if (!(SystemUtils.isSpecialDevice() && CommonEnvManager.checkNetMode())) {
                            // Reached only when the special-device check or net mode fails; with
                            // both passing, a multi-entry list is allowed.
                            int length = musics.length;
                            unsupported = true;
                            for (index = 0; index < length; index++) {
                                KGTalleRel w = musics[index];
                                if (w == null || !BelriVikUtils.hasFlag128Param(w.getMusicTransParam())) {
                                    unsupported = false;
                                    break;
                                }
                            }
                            if (unsupported) {
                                ToastUtil.showToast(AppState.getContext(), "这些歌曲暂不支持离线播放");
                            }
                            return unsupported;
                        }
                    }
                    return false;
                }
                // Only a flagged wrapper can be refused, and on a special device with net mode on
                // it is still allowed.
                if (MusicPkgFeeUtilsV3.isWrapperFlagged(music)) {
                    if (SystemUtils.isSpecialDevice()) {
                        if (CommonEnvManager.checkNetMode()) {
                            return false;
                        }
                        // With no current top fragment there is no context for the dialog, so a
                        // toast is shown instead.
                        if (TopFragmentProvider.getCurrentFragment() == null) {
                            ToastUtil.showToast(AppState.getContext(), "该歌曲暂不支持离线播放");
                        } else {
                            SystemUtils.showDefaultDialog(TopFragmentProvider.getCurrentFragment().getContext());
                        }
                    } else {
                        ToastUtil.showToast(AppState.getContext(), "该歌曲暂不支持离线播放");
                    }
                    unsupported = true;
                } else {
                    unsupported = false;
                }
                fromUser = unsupported;
            }
        }
        return fromUser;
    }
}
