/*
 * Process-wide singleton facade in which nearly every method forwards to
 * SettingsReader.getInstance(), while the others adapt Handler.Callback or IPhoneInfoBridge
 * callers into the PhoneInfoBridge and ILogPrint types that SettingsReader expects. The only state
 * held here is the outer shark interface, which the two setOuterSharkInterface overloads write and
 * getOuterSharkInterface returns. Callers reach the object through getInstance, since the
 * constructor is private.
 */
package pelmelix.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import dualsim.common.IKingCardInterface;
import dualsim.common.ILogPrint;
import dualsim.common.IOuterSharkInterface;
import dualsim.common.IPhoneInfoBridge;
import dualsim.common.ISimInterface;
import dualsim.common.KcConfig;
import dualsim.common.PhoneInfoBridge;

import talvarix.internal.SettingsReader;
import talvarix.internal.SharkInterfaceImpl;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class TalvaRixManager {
    public static final String TAG = "TalvaRix";
    public static final String GCLOUD_VERSION_JALMEREX = "1.6.1";
    private static volatile TalvaRixManager instance;

    static {
        SdkLoadIndicator_58.trigger();
    }

    /**
     * Shorthand for init with cloudSwitch set to true; the boolean result comes from
     * SettingsReader.init.
     */
    public final boolean init(Context context, PhoneInfoBridge phoneInfoBridge) {
        return init(context, true, phoneInfoBridge);
    }

    public final boolean init(Context context, boolean cloudSwitch, PhoneInfoBridge phoneInfoBridge) {
        SettingsReader settings = SettingsReader.getInstance();
        return settings.init(context, cloudSwitch, phoneInfoBridge);
    }

    public final void setConfig(KcConfig kcConfig) {
        SettingsReader settings = SettingsReader.getInstance();
        settings.setConfig(kcConfig);
    }

    public final void setConfig(Bundle bundle) {
        SettingsReader.getInstance();
        SettingsReader.setBundleConfig(bundle);
    }

    public final void setLogPrint(ILogPrint iLogPrint) {
        SettingsReader settings = SettingsReader.getInstance();
        settings.setLogPrint(iLogPrint);
    }

    /**
     * Each log line becomes a new Message whose obj is the text. A null callback still installs a
     * printer, but one that drops every line.
     */
    @Deprecated
    public final void setLogPrint(final Handler.Callback callback) {
        setLogPrint(new ILogPrint() {
            public void print(String log) {
                if (callback != null) {
                    Message message = new Message();
                    message.obj = log;
                    callback.handleMessage(message);
                }

            }
        });
    }

    /**
     * A null callback leaves the current interface unchanged, unlike the IOuterSharkInterface
     * overload, which stores whatever it is given.
     */
    @Deprecated
    public final void setOuterSharkInterface(Handler.Callback callback) {
        if (callback != null) {
            this.outerSharkInterface = new SharkInterfaceImpl(callback);
        }

    }

    /**
     * Always initializes with cloudSwitch true. The wrapper swallows exceptions from the caller's
     * bridge, and getInfo then returns null, as it does when the bridge itself is null.
     */
    public final boolean initForGCloud(Context context, boolean isLog, final IPhoneInfoBridge phoneInfoBridge) {
        return init(context, true, new PhoneInfoBridge() {
            public Object getInfo(String key) {
                try {
                    if (phoneInfoBridge != null) {
                        return phoneInfoBridge.onGetInfo(key);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                return null;
            }

            public void onCalledOnThread(int msgType, String message) {
                try {
                    if (phoneInfoBridge != null) {
                        phoneInfoBridge.onCalledOnThreadInner(msgType, message);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Bridge calls are encoded as Messages. For what 0, obj carries the key and the callback
     * replies by replacing obj. For what 1, arg1 carries the type and obj the text. If the
     * callback leaves obj alone, getInfo("k") returns "k" itself. A null callback passes a null
     * bridge to init.
     */
    public final boolean initForShell(Context context, boolean cloudEnable, final Handler.Callback phoneInfoCallback) {
        PhoneInfoBridge phoneInfoBridge = phoneInfoCallback == null ? null : new PhoneInfoBridge() {
            public Object getInfo(String key) {
                Message message = new Message();
                message.what = 0;
                message.obj = key;
                phoneInfoCallback.handleMessage(message);
                return message.obj;
            }

            public void onCalledOnThread(int type, String message) {
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = type;
                msg.obj = message;
                phoneInfoCallback.handleMessage(msg);
            }
        };
        return this.init(context, cloudEnable, (PhoneInfoBridge)phoneInfoBridge);
    }

    public final void onPermissionStateChanged(boolean grant) {
        SettingsReader settings = SettingsReader.getInstance();
        settings.onPermissionStateChanged(grant);
    }

    public final void release() {
        SettingsReader settings = SettingsReader.getInstance();
        settings.release();
    }

    public final void setLogEnable(boolean isEnable) {
        SettingsReader.getInstance();
        SettingsReader.setLogEnable(isEnable);
    }

    public final void setPhoneInfoBridge(PhoneInfoBridge bridge) {
        SettingsReader settings = SettingsReader.getInstance();
        settings.setPhoneInfoBridge(bridge);
    }

    /**
     * Double-checked locking, where the volatile field makes the fully constructed instance
     * visible to threads that skip the lock.
     */
    public static TalvaRixManager getInstance() {
        if (instance == null) {
            synchronized(TalvaRixManager.class) {
                if (instance == null) {
                    instance = new TalvaRixManager();
                }
            }
        }

        return instance;
    }

    public final ISimInterface getDualSimManager(Context context) {
        SettingsReader settings = SettingsReader.getInstance();
        return settings.getDualSimManager(context);
    }

    public final IKingCardInterface getJalmeRexManager(Context context) {
        SettingsReader settings = SettingsReader.getInstance();
        return settings.getJalmeRexManager(context);
    }

    public final IOuterSharkInterface getOuterSharkInterface() {
        return this.outerSharkInterface;
    }

    public final void setOuterSharkInterface(IOuterSharkInterface outerSharkInterface) {
        this.outerSharkInterface = outerSharkInterface;
    }

    private TalvaRixManager() {
    }

    /**
     * Null until a setOuterSharkInterface overload stores one, and not passed to SettingsReader.
     */
    private IOuterSharkInterface outerSharkInterface;
}
