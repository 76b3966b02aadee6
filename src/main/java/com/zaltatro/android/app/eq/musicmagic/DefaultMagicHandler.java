/*
 * Tracks the single magic effect that is currently opened and turns open and close requests from a
 * MusicMagicChain into persisted state, chain updates, MusicMagicManager level switches and user
 * toasts. openMagic records the effect in the volatile openedMagic field and saves its key to
 * DefaultPrefs and CommonSettings. closeMagic clears the field and the saved key. getMagicData and
 * applyMagic both return that same field, whatever song is passed in. The other song and event
 * hooks return fixed defaults (null, 0 or false). Every method first offers its call to
 * SwordProxy, and a supported proxy result replaces the method body.
 */
package com.zaltatro.android.app.eq.musicmagic;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import settings.CommonSettings;

public class DefaultMagicHandler implements MusicMagicChain.IMusicMagicHandler {

    /**
     * The only state this handler keeps: set by openMagic, cleared by closeMagic and read through
     * getOpenedMagicData. It is volatile so a read on another thread sees the latest open or
     * close.
     */
    private volatile MusicMagicData openedMagic;

    private MusicMagicData getOpenedMagicData() {
        // When SwordSwitches.switches3 is set and SwordProxy reports the call as supported, the
        // proxy's result is returned and the rest of the method is skipped; every method below
        // starts with this same check.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 245727964495388L);
            if (ret.isSupported) {
                return (MusicMagicData) ret.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("player_viper_magic", "Default innerGetMusicMagicData: openedMagic=" + openedMagic);
        }
        return openedMagic;
    }

    /**
     * Takes the flag returned by MusicMagicChain.closeOther. Flags 1, 2, 3, 4 and 6 each pick a
     * message saying which conflicting mode was turned off. For example, 2 means instrument magic
     * is on and multitrack was closed. Any other flag leaves the text null, so no toast is shown.
     */
    public static void showModeOpenedToast(@IntRange(from = Integer.MIN_VALUE) int flag) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(flag, null, 245736554429982L).isSupported) {
                return;
            }
        }
        String toastText = null;
        if (flag == 2) {
            toastText = "开启变乐器，已关闭多音轨";
        } else if (flag == 1) {
            toastText = "开启变乐器，已关闭伴唱";
        } else if (flag == 3) {
            toastText = "已关闭闪光/一键DJ，不支持叠加效果";
        } else if (flag == 4) {
            toastText = "AI清唱/伴奏已开启，暂不支持调速/升降调";
        } else if (flag == 6) {
            toastText = "已开启变乐器，方言模式已关闭";
        }
        // ToastUtil.prepare is called before showToast, and only when a message was chosen.
        if (!TextUtils.isEmpty(toastText)) {
            ToastUtil.prepare();
            ToastUtil.showToast(AppState.getContext(), toastText);
        }
    }

    /**
     * Picks a message from closeFlag, the same flag passed to closeMagic. Flags 1, 8, 21 and 22
     * give fixed texts about which feature forced instrument magic off. Flags 9 to 12 put
     * MusicMagicManager.getAiName(magicKey) into the text, and 11 and 12 add that it cannot stack
     * with the flash or DJ effects. Any unlisted flag shows nothing.
     */
    public static void showDisabledToast(String magicKey, @IntRange(from = Integer.MIN_VALUE) int closeFlag) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(magicKey, closeFlag, null, 245745144365080L).isSupported) {
                return;
            }
        }
        if (closeFlag == 1) {
            ToastUtil.showMessage("变乐器已关闭，暂不支持与多音轨同时使用");
        } else if (closeFlag == 8) {
            ToastUtil.showMessage("变乐器已关闭，暂不支持与伴唱同时使用");
        } else if (closeFlag == 21) {
            ToastUtil.showMessage("变乐器已关闭，暂不支持与AI换音同时使用");
        } else if (closeFlag == 22) {
            ToastUtil.showMessage("已开启方言模式，变乐器已关闭");
        } else if (closeFlag == 9) {
            ToastUtil.showMessage("已关闭" + MusicMagicManager.getAiName(magicKey));
        } else if (closeFlag == 10) {
            ToastUtil.showMessage("已关闭" + MusicMagicManager.getAiName(magicKey));
        } else if (closeFlag == 11) {
            ToastUtil.showMessage("已关闭" + MusicMagicManager.getAiName(magicKey) + ", 不支持叠加闪光/DJ效果");
        } else if (closeFlag == 12) {
            ToastUtil.showMessage("已关闭" + MusicMagicManager.getAiName(magicKey) + ", 不支持叠加闪光/DJ效果");
        } else if (closeFlag == 16) {
            // Flag 16 is the one case that uses showNotice with the app context instead of
            // showMessage.
            ToastUtil.showNotice(AppState.getContext(), "酷狗play模式下不支持变乐器");
        }
    }

    @Override
    public AudioQuality getQuality(KGTalleRel music) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(music, this, 245766619201565L);
            if (ret.isSupported) {
                return (AudioQuality) ret.result;
            }
        }
        return null;
    }

    @Override
    public boolean openMagic(MusicMagicChain chain, MusicMagicData magic, KGTalleRel music, @IntRange(from = Integer.MIN_VALUE) int flag) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult ret = SwordProxy.proxy4Arg(chain, magic, music, flag, this, 245732259462685L);
            if (ret.isSupported) {
                return (boolean) ret.result;
            }
        }
        // A missing magic or an empty key rejects the open: nothing is logged, saved or switched.
        if (magic == null || TextUtils.isEmpty(magic.getMagicKey())) {
            return false;
        }
        PlayerLogger.logSimple("player_viper_magic", "open: default magicData=" + magic + ", music=" + (music == null ? "" : music.getTrackName()) + ", flag=" + flag + ", startSeekPosition=" + magic.startSeekPosition);
        // closeOther runs before any state changes, and its return value selects the opened-mode
        // toast; 0 or an unknown value shows none.
        showModeOpenedToast(MusicMagicChain.closeOther(magic, flag));
        String currentMagicKey = magic.getMagicKey();
        // The previous key must be read before setCurrentMagic on the chain, otherwise it would
        // already be the new magic. MusicMagicManager uses it to switch from the old effect to the
        // new one.
        String lastMagicKey = chain.getCurrentMagic() == null ? null : chain.getCurrentMagic().getMagicKey();
        openedMagic = magic;
        // The key is saved twice, as the last effect in DefaultPrefs and as the currently opened
        // key in CommonSettings; closeMagic clears only the second one.
        DefaultPrefs.getInstance().setViperMagicLastEffect(currentMagicKey);
        CommonSettings.setOpenedMagicKey(currentMagicKey);
        chain.setCurrentMagic(magic, true, flag);
        // A positive startSeekPosition selects the duration-aware switch. For example, 5000 calls
        // switchMagicWithDuration with 5000, while 0 or a negative value calls switchMagicLevel.
        if (magic.startSeekPosition > 0) {
            MusicMagicManager.getInstance().switchMagicWithDuration(currentMagicKey, lastMagicKey, magic.startSeekPosition, flag);
            // The seek position is consumed once, so reopening the same data object later does not
            // seek again.
            magic.startSeekPosition = 0;
        } else {
            MusicMagicManager.getInstance().switchMagicLevel(currentMagicKey, lastMagicKey, flag);
        }
        return true;
    }

    @Override
    public void onSongStart(KGTalleRel music) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(music, this, 245749439332377L).isSupported) {
                return;
            }
        }
    }

    @Override
    public long getMixId(KGTalleRel music) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(music, this, 245762324234268L);
            if (ret.isSupported) {
                return (long) ret.result;
            }
        }
        return 0;
    }

    @Override
    public boolean onSongEnd(KGTalleRel music) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(music, this, 245753734299674L);
            if (ret.isSupported) {
                return (boolean) ret.result;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchEvent(@IntRange(from = Long.MIN_VALUE) long eventFlag) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(eventFlag, this, 245723669528091L);
            if (ret.isSupported) {
                return (boolean) ret.result;
            }
        }
        return false;
    }

    @Override
    public boolean canApply(KGTalleRel music) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(music, this, 245719374560794L);
            if (ret.isSupported) {
                return (boolean) ret.result;
            }
        }
        return false;
    }

    @Override
    public MusicMagicData getMagicData(KGTalleRel music) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(music, this, 245715079593497L);
            if (ret.isSupported) {
                return (MusicMagicData) ret.result;
            }
        }
        return applyMagic(music, "");
    }

    @Override
    public boolean onPrepared(KGTalleRel music, MusicMagicData magicData) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult ret = SwordProxy.proxy2Arg(music, magicData, this, 245758029266971L);
            if (ret.isSupported) {
                return (boolean) ret.result;
            }
        }
        return false;
    }

    @Override
    public MusicMagicData applyMagic(KGTalleRel music, String magicKey) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult ret = SwordProxy.proxy2Arg(music, magicKey, this, 245710784626200L);
            if (ret.isSupported) {
                return (MusicMagicData) ret.result;
            }
        }
        return getOpenedMagicData();
    }

    @Override
    public boolean closeMagic(MusicMagicChain chain, MusicMagicData currentMagicData, KGTalleRel music, @IntRange(from = Integer.MIN_VALUE) int flag) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult ret = SwordProxy.proxy4Arg(chain, currentMagicData, music, flag, this, 245740849397279L);
            if (ret.isSupported) {
                return (boolean) ret.result;
            }
        }
        // With no song the close is refused and returns false before any state is touched.
        // currentMagicData is dereferenced just below, so callers pass it non-null.
        if (music == null) {
            return false;
        }
        PlayerLogger.logSimple("player_viper_magic", "close: default magicData=" + currentMagicData + ", music=" + music.getTrackName() + ", flag=" + flag);
        // The opened magic is captured before the field is cleared, so the equality check below
        // can compare against it.
        MusicMagicData previousMagic = openedMagic;
        String key = currentMagicData.getMagicKey();
        openedMagic = null;
        CommonSettings.setOpenedMagicKey(null);
        // 还原变乐器状态
        chain.setCurrentMagic(null, true, flag);
        if (previousMagic != null && previousMagic.equals(currentMagicData)) {
            // 关闭的是已开启的乐器时才重置
            MusicMagicManager.getInstance().setMagicLevel(key, flag);
        }
        // 弹出提示
        showDisabledToast(key, flag);
        // Returns true once a song is present, even when the closed magic was not the opened one.
        return true;
    }

}
