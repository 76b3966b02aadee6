/*
 * Huawei back end built on the HwAudioKit karaoke feature. The kit, the karaoke feature kit and
 * the two flags are static, so all instances share one service connection. initAudioKit creates
 * and initializes the kit once. The shared callback then marks the connection, creates the karaoke
 * feature when the kit supports it, and sets the flag that isSupport returns. open and close
 * switch the feature on or off, applying the stored vocal volume and effect mode and starting or
 * stopping the muted playback on PlayEarBackImpl.
 */
package com.zaltatro.common.player.fxplayer.earback;

import android.content.Context;
import android.util.Log;

import com.huawei.multimedia.audiokit.interfaces.HwAudioKaraokeFeatureKit;
import com.huawei.multimedia.audiokit.interfaces.HwAudioKit;
import com.huawei.multimedia.audiokit.interfaces.IAudioKitCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class HuaWeiEarBack extends EarBackImpl {
    static final String TAG = "FxEarBack/HuaWeiEarBack";
    /**
     * Created only by initKaraokeFeature after a connected callback. Until then, enable and volume
     * calls only store their values.
     */
    private static HwAudioKaraokeFeatureKit mHwAudioKaraokeFeatureKit;
    private static HwAudioKit mHwAudioKit;
    private static boolean mIsServiceConnected;
    /**
     * Set by the 1000 result and never cleared in this class; isSupport returns it.
     */
    private static boolean mKaraokSuccess;
    private static IAudioKitCallback audioKitCallback = new IAudioKitCallback() {
        public void onResult(int i) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Integer.valueOf(i), this, 580421881350195L).isSupported) {
                return;
            }
            Log.d(HuaWeiEarBack.TAG, "audioKitCallback : " + i);
            // Result 0 marks the service connected and creates the feature if it is supported.
            // Result 1000 sets mKaraokSuccess. Results 2, 4, 5 and 6 clear the connected flag. Any
            // other code is only logged.
            if (i == 0) {
                HuaWeiEarBack.mIsServiceConnected = true;
                if (HuaWeiEarBack.isKaraokeFeature()) {
                    HuaWeiEarBack.initKaraokeFeature();
                }
            } else if (i == 1000) {
                HuaWeiEarBack.mKaraokSuccess = true;
            } else if (i == 2 || i == 4 || i == 5 || i == 6) {
                HuaWeiEarBack.mIsServiceConnected = false;
            }
        }
    };
    /**
     * Kept even when the feature kit is missing; setVolume sends to the kit only while this is
     * true.
     */
    private boolean mEnable = false;
    /**
     * Sent as the audio effect mode on each enable.
     */
    private int mReverbType = 2;
    /**
     * Last requested vocal volume, sent on each enable and, while enabled, on each setVolume call.
     */
    private int mVolume = 30;

    public HuaWeiEarBack(Context context, PlayEarBackImpl playEarBackImpl) {
        super(playEarBackImpl);
        initAudioKit(context);
    }

    /**
     * When enabling, the order is: switch the feature on, push volume and effect mode, then start
     * muted playback. Disabling stops muted playback instead. With no feature kit, only mEnable
     * changes and PlayEarBackImpl is not told.
     */
    private void enableKaraokeFeature(boolean z) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Boolean.valueOf(z), this, 580439061219383L).isSupported) {
            return;
        }
        this.mEnable = z;
        if (mHwAudioKaraokeFeatureKit != null) {
            Log.d(TAG, "enableKaraokeFeature : " + z);
            mHwAudioKaraokeFeatureKit.enableKaraokeFeature(z);
            if (!this.mEnable) {
                PlayEarBackImpl playEarBackImpl = this.playEarBack;
                if (playEarBackImpl != null) {
                    playEarBackImpl.stopEarBackMutePlay();
                    return;
                }
                return;
            }
            mHwAudioKaraokeFeatureKit.setParameter(HwAudioKaraokeFeatureKit.ParameName.CMD_SET_VOCAL_VOLUME_BASE, this.mVolume);
            mHwAudioKaraokeFeatureKit.setParameter(HwAudioKaraokeFeatureKit.ParameName.CMD_SET_AUDIO_EFFECT_MODE_BASE, this.mReverbType);
            PlayEarBackImpl playEarBackImpl2 = this.playEarBack;
            if (playEarBackImpl2 != null) {
                playEarBackImpl2.startEarBackMutePlay();
            }
        }
    }

    public static HwAudioKit initAudioKit(Context context) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(context, null, 580434766252086L);
            if (proxyOneArg.isSupported) {
                return (HwAudioKit) proxyOneArg.result;
            }
        }
        // Lock-free fast path once the kit exists; the synchronized block checks again so that
        // concurrent first calls build only one kit. A failure is only logged, and the method
        // returns whatever mHwAudioKit then holds. That is null when the constructor itself threw,
        // so a later call can try again.
        HwAudioKit hwAudioKit = mHwAudioKit;
        if (hwAudioKit != null) {
            return hwAudioKit;
        }
        synchronized (HuaWeiEarBack.class) {
            if (mHwAudioKit == null) {
                try {
                    mHwAudioKit = new HwAudioKit(context, audioKitCallback);
                    mHwAudioKit.initialize();
                    Log.d(TAG, "initAudioKit");
                } catch (Exception e) {
                    Log.e(TAG, "hwaudiokit init failed");
                    e.printStackTrace();
                }
            }
        }
        return mHwAudioKit;
    }

    /**
     * Runs from the callback. It creates the feature only while connected and with a kit present,
     * and replaces any earlier feature kit.
     */
    private static void initKaraokeFeature() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(null, 580430471284789L).isSupported) {
            return;
        }
        if (mIsServiceConnected && mHwAudioKit != null) {
            Log.d(TAG, "initKaraokeFeature");
            mHwAudioKaraokeFeatureKit = (HwAudioKaraokeFeatureKit) mHwAudioKit.createFeature(HwAudioKit.FeatureType.HWAUDIO_FEATURE_KARAOKE);
        }
    }

    private static boolean isKaraokeFeature() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(null, 580426176317492L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        HwAudioKit hwAudioKit = mHwAudioKit;
        // False while no kit exists yet.
        return hwAudioKit != null && hwAudioKit.isFeatureSupported(HwAudioKit.FeatureType.HWAUDIO_FEATURE_KARAOKE);
    }

    public void close() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 580456241089075L).isSupported) {
            return;
        }
        Log.i(TAG, "close!");
        enableKaraokeFeature(false);
    }

    public int[] getBestPlayParam() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 580469125990966L);
            if (proxyOneArg.isSupported) {
                return (int[]) proxyOneArg.result;
            }
        }
        return null;
    }

    public int[] getBestRecordParam() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 580464831023669L);
            if (proxyOneArg.isSupported) {
                return (int[]) proxyOneArg.result;
            }
        }
        return null;
    }

    public int getEarBackType() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 580447651154481L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return 1;
    }

    /**
     * Reads only the static flag, so it stays false until a kit callback delivers 1000, whichever
     * instance started the kit.
     */
    public boolean isSupport() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 580443356187184L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return mKaraokSuccess;
    }

    public void open() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 580451946121778L).isSupported) {
            return;
        }
        Log.i(TAG, "open!");
        enableKaraokeFeature(true);
    }

    /**
     * Both kits are static, so this destroys them for every HuaWeiEarBack instance.
     */
    public void release() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 580473420958263L).isSupported) {
            return;
        }
        HwAudioKaraokeFeatureKit hwAudioKaraokeFeatureKit = mHwAudioKaraokeFeatureKit;
        if (hwAudioKaraokeFeatureKit != null) {
            hwAudioKaraokeFeatureKit.destroy();
        }
        HwAudioKit hwAudioKit = mHwAudioKit;
        if (hwAudioKit != null) {
            hwAudioKit.destroy();
        }
    }

    /**
     * Example: setVolume(50) while closed only stores 50, and the next open sends 50 as the vocal
     * volume.
     */
    public void setVolume(int i) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Integer.valueOf(i), this, 580460536056372L).isSupported) {
            return;
        }
        this.mVolume = i;
        if (mHwAudioKaraokeFeatureKit != null && this.mEnable) {
            Log.d(TAG, "setVolumn : " + this.mVolume);
            mHwAudioKaraokeFeatureKit.setParameter(HwAudioKaraokeFeatureKit.ParameName.CMD_SET_VOCAL_VOLUME_BASE, this.mVolume);
        }
    }
}
