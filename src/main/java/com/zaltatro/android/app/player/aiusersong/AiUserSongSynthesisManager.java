/*
 * Singleton front for AI user-song synthesis that hands the work to AiUserSongSynthesisBase
 * strategy plugins loaded through a ModulePluginController. startSynthesis looks up a strategy by
 * the caller's name on a TaskExecutor thread and passes it the input and callback. Stopping goes
 * to the strategy registered as "LocalModelSynthesisStrategy" whatever the input, unless proxied.
 * Each concrete method first offers the call to SwordProxy under SwordSwitches.switches1 and
 * returns the proxy's result when it is supported.
 */
package com.zaltatro.android.app.player.aiusersong;

import android.os.Bundle;

import app.synthesis.AiUserSongSynthesisBase;

import com.zaltatro.aiusersong.entity.AiSynthesisInputEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.moduleplugin.ModulePluginController;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 合成管理器，按策略名称从插件中选择合成策略
 * {@link AiUserSongSynthesisBase}
 */
public class AiUserSongSynthesisManager {
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed manager
     * to other threads.
     */
    private static volatile AiUserSongSynthesisManager instance;
    private final ModulePluginController<AiUserSongSynthesisBase> strategyController;

    private AiUserSongSynthesisManager() {
        // loadPlugins runs only here, once for the single manager instance, before any strategy
        // lookup can happen.
        strategyController = new ModulePluginController<>("MODULE_PLUGIN_NAME_USER_SONG_SYNTHESIS_STRATEGY");
        strategyController.loadPlugins();
    }

    /**
     * Passed through to the strategy: onResult reports completion together with player error event
     * and type codes, onData carries a typed payload, and onPlayerStatusEvent forwards player
     * status.
     */
    public interface ISynthesisAiUserSongCallBack<T> {

        void onResult(boolean success, int playerErrEvent, int playerErrType);

        void onData(T data);

        void onPlayerStatusEvent(int status, int info, Bundle obj);
    }


    private String getDefaultStrategyName() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 93827856946189L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "LocalModelSynthesisStrategy";
    }

    /**
     * The input is not consulted: the plugin under the default strategy name is returned, and
     * stopSynthesis skips the stop call if that lookup yields null.
     */
    private AiUserSongSynthesisBase resolveStrategy(AiSynthesisInputEntity input) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(input, this, 93819267011595L);
            if (result.isSupported) {
                return (AiUserSongSynthesisBase) result.result;
            }
        }
        return strategyController.getPlugin(getDefaultStrategyName());
    }

    private AiUserSongSynthesisBase getStrategy(String strategyName) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(strategyName, this, 93823561978892L);
            if (result.isSupported) {
                return (AiUserSongSynthesisBase) result.result;
            }
        }
        return strategyController.getPlugin(strategyName);
    }

    public static AiUserSongSynthesisManager getInstance() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 93802087141903L);
            if (result.isSupported) {
                return (AiUserSongSynthesisManager) result.result;
            }
        }
        // The unsynchronized check avoids locking once the instance exists, and the second check
        // inside the lock stops two threads that both saw null from each building a manager.
        if (instance == null) {
            synchronized (AiUserSongSynthesisManager.class) {
                if (instance == null) {
                    instance = new AiUserSongSynthesisManager();
                }
            }
        }
        return instance;
    }

    public void startSynthesis(final String strategyName, final AiSynthesisInputEntity inputEntity, final ISynthesisAiUserSongCallBack callback) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(strategyName, inputEntity, callback, this, 93806382109704L).isSupported) {
            return;
        }
        // Lookup and start run on a TaskExecutor thread, so this method returns before a strategy
        // is chosen and the callback may fire on another thread.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DebugLog.logDebugPair("AiUserSongSynthesisManager", "startSynthesisAiUserSongFragment with strategyName" + strategyName + " : " + inputEntity);
                AiUserSongSynthesisBase strategy = getStrategy(strategyName);
                // With no plugin under the requested name, debug builds throw so the gap surfaces
                // at once, while other builds report through onResult with -1 for both error codes
                // and start nothing.
                if (strategy == null) {
                    // 未找到对应的合成策略
                    if (DebugLog.isDebug()) {
                        throw new RuntimeException("新增注解，需要重新全编一次");
                    } else {
                        callback.onResult(true, -1, -1);
                    }
                    return;
                }
                // The strategy gets the caller's callback directly, and the manager keeps no
                // record of the run, so any later stop is handled by the strategy itself.
                strategy.startSynthesisAiUserSongFragment(inputEntity, callback);
            }
        });
    }

    public void stopAllSynthesis() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 93832151913486L).isSupported) {
            return;
        }
        // Passes null input, which resolveStrategy ignores, so the default strategy's
        // stopSynthesisAiUserSongFragment receives null.
        stopSynthesis(null);
    }

    public void stopSynthesis(AiSynthesisInputEntity input) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(input, this, 93814972044298L).isSupported) {
            return;
        }
        AiUserSongSynthesisBase strategy = resolveStrategy(input);
        if (strategy != null) {
            strategy.stopSynthesisAiUserSongFragment(input);
        }
    }
}
