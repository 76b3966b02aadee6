/*
 * Holds process-wide monitoring settings in one lazily created instance: a block threshold, FPS
 * and ANR sample intervals, exit, hook and page profiling flags, and a list of method names. load
 * reads monitor_config.json from a given directory and passes its text to parseJson, which
 * overwrites each setting and uses the constructor defaults for absent keys. Every public method
 * first offers the call to SwordProxy when SwordSwitches.switches6 is non-null. If the proxy
 * reports it supported, the proxy's result is used and the body below is skipped. Only setHookMode
 * pushes its value onward, to MonitorManager's remote options.
 */
package app.monitor;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import com.zaltatro.common.utils.FileUtil;
import app.monitor8.MonitorManager;
import app.monitor8.MonitorUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonitorConfig {
    private int anrSampleInterval;
    private int blockThreshold;
    private String configDir;
    private int fpsSampleInterval;
    private boolean exitMode = false;
    private boolean hookMode = false;
    private boolean pageAutoProf = false;
    /**
     * Starts empty rather than null. It is replaced only when the JSON has a strictMethodArray
     * array, so a config without one keeps the previous contents.
     */
    private String[] strictMethodArray = new String[0];

    public static MonitorConfig getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 584798453089846L);
            if (proxy0Arg.isSupported) {
                return (MonitorConfig) proxy0Arg.result;
            }
        }
        // InstanceHolder is initialized by class loading on first access, which gives lazy,
        // thread-safe creation of the single instance.
        return InstanceHolder.instance;
    }

    /**
     * These defaults match the fallbacks in parseJson, so an absent key and a never-loaded config
     * give the same values.
     */
    private MonitorConfig() {
        this.blockThreshold = 1000;
        this.fpsSampleInterval = 1000;
        this.anrSampleInterval = 3000;
    }

    private static final class InstanceHolder {
        private static final MonitorConfig instance = new MonitorConfig();

        private InstanceHolder() {
        }
    }

    public void load(String str) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(str, this, 584802748057143L).isSupported) {
            // configDir is recorded even when the file is missing, so it reflects the last
            // directory passed in rather than the last one read.
            this.configDir = str;
            File file = new File(str, "monitor_config.json");
            if (file.exists()) {
                String config = FileUtil.readText(file.getAbsolutePath());
                MonitorUtils.logMonitor("Config: " + config);
                // An empty or null read skips parsing and leaves the current settings in place.
                if (!TextUtils.isEmpty(config)) {
                    parseJson(config);
                }
            }
        }
    }

    public void parseJson(String str) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(str, this, 584807043024944L).isSupported) {
            try {
                // Only this constructor can throw here, on text that is not a JSON object; in that
                // case every setting keeps its previous value.
                JSONObject json = new JSONObject(str);
                // optInt returns the fallback both for a missing key and for a value that cannot
                // be converted to an int, so a malformed value resets the setting to the default
                // instead of failing.
                this.blockThreshold = json.optInt("blockThreshold", 1000);
                this.fpsSampleInterval = json.optInt("fpsSampleInterval", 1000);
                this.anrSampleInterval = json.optInt("anrSampleInterval", 3000);
                this.exitMode = json.optBoolean("isExitMode", false);
                this.hookMode = json.optBoolean("isHookMode", false);
                this.pageAutoProf = json.optBoolean("isPageAutoProf", false);
                JSONArray methods = json.optJSONArray("strictMethodArray");
                if (methods != null) {
                    int length = methods.length();
                    this.strictMethodArray = new String[length];
                    for (int i = 0; i < length; i++) {
                        // Every index gets an entry, so the array length always equals the JSON
                        // array length, and non-string values are converted to text.
                        this.strictMethodArray[i] = methods.optString(i);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public int getBlockThreshold() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 584811337992241L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        return this.blockThreshold;
    }

    /**
     * Any int is stored as given, including zero or negative values, since there is no range
     * check.
     */
    public void setBlockThreshold(int i) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(Integer.valueOf(i), this, 584815632959538L).isSupported) {
            this.blockThreshold = i;
        }
    }

    public int getFpsSampleInterval() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 584819927926835L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        return this.fpsSampleInterval;
    }

    public void setFpsSampleInterval(int i) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(Integer.valueOf(i), this, 584824222894132L).isSupported) {
            this.fpsSampleInterval = i;
        }
    }

    public void setAnrSampleInterval(int i) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(Integer.valueOf(i), this, 584832812828726L).isSupported) {
            this.anrSampleInterval = i;
        }
    }

    public boolean isExitMode() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 584837107796023L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        return this.exitMode;
    }

    public void setExitMode(boolean enabled) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(enabled), this, 584841402763824L).isSupported) {
            this.exitMode = enabled;
        }
    }

    public void setHookMode(boolean enabled) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(enabled), this, 584845697731121L).isSupported) {
            this.hookMode = enabled;
            // parseJson writes hookMode directly without this call, so only changes made through
            // this setter reach the remote options.
            MonitorManager.getInstance().getRemoteOpt().setHookMode(this.hookMode);
        }
    }

    public void setPageAutoProf(boolean enabled) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(enabled), this, 584854287665715L).isSupported) {
            this.pageAutoProf = enabled;
        }
    }
}
