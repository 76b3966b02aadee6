/*
 * Process-wide preference store named "VipNewSetting", built on CachedSharedPreferences and
 * created lazily by getInstance. It keeps a "not installed" timestamp under KEY_NOT_INSTALL_WX_MS
 * and a last song id. Setting the timestamp passes it to PayBiReporter at once, while the
 * preference write runs on a worker thread. Each method defers to SwordProxy when switches4 is set
 * and the proxy reports support.
 */
package app.trace2;

import app.playback2.PayBiReporter;

import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.common.utils.ThreadUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * VIP设置
 */
public class VipSettings extends CachedSharedPreferences {
    private static volatile VipSettings instance;

    public VipSettings(String name) {
        super(name);
    }

    public static VipSettings getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 369392958155813L);
            if (result.isSupported) {
                return (VipSettings) result.result;
            }
        }
        // Double-checked locking on the volatile field yields one shared instance, even when the
        // first calls come from several threads at once.
        if (instance == null) {
            synchronized (VipSettings.class) {
                if (instance == null) {
                    instance = new VipSettings("VipNewSetting");
                }
            }
        }
        return instance;
    }

    public long getNotInstallWxMs() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 369405843058208L);
            if (result.isSupported) {
                return (long) (Long) result.result;
            }
        }

        // Returns 0 when the value has never been written.
        return getLong("KEY_NOT_INSTALL_WX_MS", 0L);
    }

    public void setBackgroundLastEvleLioId(long songId) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(songId, this, 369401548090407L).isSupported) {
            return;
        }

        // Stored under this exact key, so renaming it would lose values already saved.
        putLong("KEY_BAGROUND_LAST_MIXSONGID", songId);
    }

    /**
     * 设置 "没安装微信时" 的时间，在工作线程中写入
     */
    public void setNotInstallWxMs(long ms) {
        if (SwordSwitches.switches4 != null
                &&  SwordProxy.proxy1Arg(ms, this, 369410138025505L).isSupported) {
            return;
        }

        // PayBiReporter gets the value immediately, but the preference write is queued, so a
        // getNotInstallWxMs call made right after may still return the old value.
        PayBiReporter.instance.setStartTime(ms);
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                putLong("KEY_NOT_INSTALL_WX_MS", ms);
            }
        });
    }
}
