/*
 * Singleton that picks one ear-back back end for the device and forwards calls to it. getInstance
 * builds it from an Application and, for mobileType 2 or 6, starts the Huawei audio kit early.
 * init then stores the PlayEarBackImpl and runs initEarBack, which maps the DeviceInfo mobile type
 * to a vendor factory and falls back to SoftEarBack when that factory yields null. open, close,
 * setVolume, release and getEarbackType forward to the chosen back end and do nothing, or report
 * 0, before init has run. Each method first offers the call to SwordProxy and returns its result
 * instead when the proxy reports isSupported.
 */
package com.zaltatro.common.player.fxplayer.earback;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.zaltatro.common.player.fxplayer.DeviceInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class EarBackUtil {
    public static final String TAG = "FxEarBack";
    /**
     * Created once under the class lock; stays null while getInstance has only been given a null
     * application.
     */
    private static EarBackUtil sInstance = null;
    /**
     * Must be set before initEarBack runs, because the vendor constructors capture it.
     */
    PlayEarBackImpl mPlayEarBackImpl;
    private Context mContext;
    /**
     * Null until init runs, which is why every forwarding method checks it first.
     */
    private EarBackImpl mEarBack;

    private EarBackUtil(Application application) {
        this.mContext = application;
    }

    public static EarBackUtil getInstance(Application application) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(application, null, 580353161872435L);
            if (proxyOneArg.isSupported) {
                return (EarBackUtil) proxyOneArg.result;
            }
        }
        // Double-checked: the unlocked test skips the lock once the instance exists, and the
        // locked test stops two threads from creating two instances. A null application leaves
        // sInstance null, so null is returned and a later call with a real application can still
        // create it.
        if (sInstance == null) {
            synchronized (EarBackUtil.class) {
                if (sInstance == null && application != null) {
                    sInstance = new EarBackUtil(application);
                    // mobileType 2 and 6 both reach the Huawei back end in initEarBack, 6 through
                    // iniRongYaoEarBack. Starting the kit here means the static flag read by
                    // HuaWeiEarBack.isSupport may already be set when init runs.
                    int mobileType = DeviceInfo.getMobileType(application);
                    if (mobileType == 2) {
                        HuaWeiEarBack.initAudioKit(application);
                    } else if (mobileType == 6) {
                        HuaWeiEarBack.initAudioKit(application);
                    }
                }
            }
        }
        return sInstance;
    }

    /**
     * Reuses the Huawei path unchanged, so it returns null when HuaWeiEarBack reports no support.
     */
    private EarBackImpl iniRongYaoEarBack(Context context) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(context, this, 580383226644018L);
            if (proxyOneArg.isSupported) {
                return (EarBackImpl) proxyOneArg.result;
            }
        }
        return initHuaweiEarBack(context);
    }

    private void initEarBack(Context context) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(context, this, 580357456839732L).isSupported) {
            return;
        }
        // The mobileType values are not the EarBackType constants: mobileType 1 selects Vivo while
        // EarBackType_Vivo is 3. A value with no branch leaves mEarBack as it was before this
        // call.
        int mobileType = DeviceInfo.getMobileType(context);
        // Unknown devices that report Meizu ear-back support use the Meizu path
        if (mobileType == 0 && MeizuEarback.isMeizuSupport(context)) {
            mobileType = 5;
        }
        if (mobileType == 1) {
            this.mEarBack = initVivoEarBack(context);
        } else if (mobileType == 2) {
            this.mEarBack = initHuaweiEarBack(context);
        } else if (mobileType == 3) {
            this.mEarBack = initOppoEarBack(context);
        } else if (mobileType == 4) {
            this.mEarBack = initXiaomiEarBack(context);
        } else if (mobileType == 5) {
            this.mEarBack = initMeizuEarBack(context);
        } else if (mobileType == 6) {
            this.mEarBack = iniRongYaoEarBack(context);
        }
        // Each vendor factory returns null when its back end reports no support, so the software
        // back end is the last resort. For example, mobileType 4 on a device where
        // XiaoMiEarback.isSupport is false ends up with SoftEarBack.
        if (this.mEarBack == null) {
            this.mEarBack = initSoftEarBack();
        }
        Log.e(TAG, "initEarBack type:" + this.mEarBack.getEarBackType());
    }

    private EarBackImpl initHuaweiEarBack(Context context) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(context, this, 580361751807029L);
            if (proxyOneArg.isSupported) {
                return (EarBackImpl) proxyOneArg.result;
            }
        }
        // The constructor calls initAudioKit, which returns the shared kit if getInstance already
        // started it.
        HuaWeiEarBack huaWeiEarBack = new HuaWeiEarBack(context, this.mPlayEarBackImpl);
        if (huaWeiEarBack.isSupport()) {
            return huaWeiEarBack;
        }
        return null;
    }

    private EarBackImpl initMeizuEarBack(Context context) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(context, this, 580378931676721L);
            if (proxyOneArg.isSupported) {
                return (EarBackImpl) proxyOneArg.result;
            }
        }
        // MeizuEarback takes no PlayEarBackImpl, so this back end starts without a callback.
        MeizuEarback meizuEarback = new MeizuEarback(context);
        if (meizuEarback.isSupport()) {
            return meizuEarback;
        }
        return null;
    }

    private EarBackImpl initOppoEarBack(Context context) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(context, this, 580366046774326L);
            if (proxyOneArg.isSupported) {
                return (EarBackImpl) proxyOneArg.result;
            }
        }
        return null;
    }

    private EarBackImpl initSoftEarBack() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 580387521611315L);
            if (proxyOneArg.isSupported) {
                return (EarBackImpl) proxyOneArg.result;
            }
        }
        // Built without any support check, so initEarBack always ends with this as its fallback.
        return new SoftEarBack(this.mPlayEarBackImpl);
    }

    private EarBackImpl initVivoEarBack(Context context) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(context, this, 580370341741623L);
            if (proxyOneArg.isSupported) {
                return (EarBackImpl) proxyOneArg.result;
            }
        }
        VivoEarback vivoEarback = new VivoEarback(context, this.mPlayEarBackImpl);
        if (vivoEarback.isSupport()) {
            return vivoEarback;
        }
        return null;
    }

    private EarBackImpl initXiaomiEarBack(Context context) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(context, this, 580374636709424L);
            if (proxyOneArg.isSupported) {
                return (EarBackImpl) proxyOneArg.result;
            }
        }
        XiaoMiEarback xiaoMiEarback = new XiaoMiEarback(context, this.mPlayEarBackImpl);
        if (xiaoMiEarback.isSupport()) {
            return xiaoMiEarback;
        }
        return null;
    }

    public void close() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 580408996448304L).isSupported) {
            return;
        }
        EarBackImpl earBackImpl = this.mEarBack;
        if (earBackImpl != null) {
            earBackImpl.close();
        }
    }

    /**
     * 0 is the EarBackType_Software value, reported while no back end exists.
     */
    public int getEarbackType() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 580400406513206L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        EarBackImpl earBackImpl = this.mEarBack;
        if (earBackImpl != null) {
            return earBackImpl.getEarBackType();
        }
        return 0;
    }

    /**
     * Must run before open, setVolume and the other forwarding calls, or they do nothing. The
     * callback is stored first because initEarBack's factories pass it to the new back end.
     * Calling init again re-runs the selection on the same context.
     */
    public void init(PlayEarBackImpl playEarBackImpl) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(playEarBackImpl, this, 580391816578612L).isSupported) {
            return;
        }
        this.mPlayEarBackImpl = playEarBackImpl;
        initEarBack(this.mContext);
    }

    public void open() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 580404701480503L).isSupported) {
            return;
        }
        EarBackImpl earBackImpl = this.mEarBack;
        if (earBackImpl != null) {
            earBackImpl.open();
        }
    }

    public void release() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 580417586382898L).isSupported) {
            return;
        }
        EarBackImpl earBackImpl = this.mEarBack;
        if (earBackImpl != null) {
            earBackImpl.release();
        }
    }

    /**
     * The value is passed on unchanged; its range is up to the back end, and HuaWeiEarBack uses it
     * as the vocal volume.
     */
    public void setVolume(int i) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Integer.valueOf(i), this, 580413291415601L).isSupported) {
            return;
        }
        EarBackImpl earBackImpl = this.mEarBack;
        if (earBackImpl != null) {
            earBackImpl.setVolume(i);
        }
    }

    /**
     * Keeps the field in step so that a later init builds with the new callback, and also pushes
     * the callback into the current back end.
     */
    public void updatePlayEarBackImpl(PlayEarBackImpl playEarBackImpl) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(playEarBackImpl, this, 580396111545909L).isSupported) {
            return;
        }
        this.mPlayEarBackImpl = playEarBackImpl;
        EarBackImpl earBackImpl = this.mEarBack;
        if (earBackImpl != null) {
            earBackImpl.updatePlayEarBackImpl(playEarBackImpl);
        }
    }
}
