/*
 * Checks after plugin loading whether plugin code and plugin resources can be used. It logs the
 * result and, in the foreground process only, records a failure under APM event 40211. initHooks
 * runs both checks and is what Bundle2 calls once a bundle is loaded. reportPluginApm sends
 * per-plugin records under 112066, gated by a switch it reads once.
 */
package net.jaltador.small;

import android.content.res.Resources;

import androidx.annotation.IntRange;

import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.utils.DebugLog;

import apm.ApmClient;

import app.context2.AppState;

import app.plugin.PluginUtil;

public class PluginStatus {

    private static volatile boolean apmInitialized = false, apmEnabled = false;

    public static void initHooks() {
        checkPluginCode();
        checkPluginResources(AppState.getContext().getResources());
    }

    /**
     * Gives the same result in every process, but only the foreground process records a failure.
     */
    public static boolean checkPluginCode() {
        boolean useful = hasUsablePlugin();
        if (!AppState.isForeProcess()) return useful;
        if (!useful) {
            DebugLog.logDebugPair("plugin", "插件代码无法使用");
            ApmClient.obtain().getStringValue("40211");
            ApmClient.obtain().recordWithDetail("40211", "HookDexErrorAtAll", "false");
            ApmClient.obtain().recordEvent("40211");
        } else {
            DebugLog.logDebugPair("plugin", "插件代码可以使用");
        }
        return useful;
    }

    /**
     * Each resource flag adds its detail to the next failure only and is then reset.
     * HookResourceErrorAtAll is added on every failure.
     */
    public static boolean checkPluginResources(Resources res) {
        boolean useful = canFindResources(res);
        if (!AppState.isForeProcess()) return useful;
        if (!useful) {
            DebugLog.logDebugPair("plugin", "插件资源无法使用");
            ApmClient.obtain().getStringValue("40211");
            if (resourceHookFirst) {
                ApmClient.obtain().recordWithDetail("40211", "HookResourceErrorAtFirst", "false");
                resourceHookFirst = false;
            }
            if (resourceHookSecond) {
                ApmClient.obtain().recordWithDetail("40211", "HookResourceErrorAtSecond", "false");
                resourceHookSecond = false;
            }
            ApmClient.obtain().recordWithDetail("40211", "HookResourceErrorAtAll", "false");
            ApmClient.obtain().recordEvent("40211");
        } else {
            DebugLog.logDebugPair("plugin", "插件资源可以使用");
        }
        return useful;
    }

    /**
     * Returns true as soon as PluginUtil reports any one of the listed plugins as loaded, so the
     * order only affects how early it stops.
     */
    private static boolean hasUsablePlugin() {
        for (Plugin plugin : new Plugin[]{
                Plugin.ANDROIDFANXINGMEDIA,
                Plugin.ANDROIDFANXING,
                Plugin.ANDROIDFANXING2,
                Plugin.ANDROIDKTV,
                Plugin.MODULEGAME,
                Plugin.ANDROIDKUQUN,
                Plugin.ANDROIDKTVSECOND,
        }) {
            if (PluginUtil.getInstance(AppState.getContext()).isLoaded2(plugin)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks for a fixed layout id and treats any exception as failure. The layout itself is not
     * used.
     */
    public static boolean canFindResources(Resources res) {
        //test plugin resource
        try {
            res.getLayout(2114125826);
            DebugLog.logDebugPair("plugin","can  find plugin resource");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.logDebugPair("plugin","can't find plugin resource");
            return false;
        }
    }

    private static boolean resourceHookFirst = false;

    /**
     * Outside the foreground process the flag stays unset, matching checkPluginResources, which
     * records only there.
     */
    public static void markFirstHookError(){
        try {
            if (!AppState.isForeProcess()) return;
            resourceHookFirst=true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean resourceHookSecond = false;

    /**
     * The switch is read on the first foreground call only, so later changes to it are not seen in
     * this process. The IntRange covers every int and does not restrict errorCode.
     */
    public static void reportPluginApm(String type, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int errorCode, String extInfo) {
        if (!AppState.isForeProcess()) return;
        if (!apmInitialized) {
            apmInitialized = true;
            apmEnabled = SwitchConfig.getInstance().getBoolean("listen.switchparam.plugin_process_apm", false);
        }
        if (!apmEnabled) return;
        if (DebugLog.enabled) {
            DebugLog.logInfoWithStack("PluginApm", "reportPluginApm pluginId:" + type + ", code:" + errorCode + ", extend:" + extInfo);
        }
        String apmKey = "112066";
        ApmClient.obtain().getStringValue(apmKey);
        ApmClient.obtain().recordWithDetail(apmKey, "realtime1", type);
        ApmClient.obtain().recordWithDetail(apmKey, "realtime2", String.valueOf(errorCode));
        ApmClient.obtain().recordWithDetail(apmKey, "realtime3", extInfo);
        ApmClient.obtain().recordEvent(apmKey);
    }
}
