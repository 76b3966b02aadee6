/*
 * Turns raw BLE command strings into play actions, using a command-to-function-id table built from
 * a config kept in a local disk cache. handleBleCommand loads the config if the table is empty,
 * maps the command string to a function id, and passes it to executeCommand. executeCommand reuses
 * or creates the action through BlePlayCommandFactory and runs it. addPlayFunction merges new
 * command bindings into the loaded config, updates the table and saves the config back to the
 * cache. All state is static and shared, and no locking is done around it.
 */
package app.ble.playcmd;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.ArrayMap;

import app.context2.AppState;

import com.zaltatro.android.cache.CacheConfig;
import com.zaltatro.android.cache.CacheManager;
import com.zaltatro.android.cache.pull.IPullCache;
import com.zaltatro.android.cache.pull.IPullCacheCallback;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.player.bleplaycmd.action.IPlayCommand;
import com.zaltatro.framework.player.bleplaycmd.entity.BlePlayCmdConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class BlePlayCommandManager {

    /**
     * Keyed by getCommandKey (the raw command string) and valued by function id. If two functions
     * list the same command, the one registered last wins, because put replaces the earlier entry.
     */
    private static Map<String, String> commandFunctionIds = new ArrayMap<>();
    /**
     * Set only by loadConfig. Once it is non-null, loadConfig returns at once, so a reload never
     * happens in this class.
     */
    private static BlePlayCmdConfig playConfig;
    /**
     * Created on the first loadConfig call and reused after that. addPlayFunction relies on it
     * being set whenever playConfig is non-null.
     */
    private static CacheManager configCache;
    /**
     * Function id to action instance, so each action object is created once and then reused for
     * every later command with the same id.
     */
    private static Map<String, IPlayCommand> commandInstances = new ArrayMap<>();


    /**
     * 添加新的功能配置
     * @param playFunction
     */
    public static void addPlayFunction(BlePlayCmdConfig.PlayFunction playFunction) {
        // Lazy load: if the cache holds no config, playConfig stays null and the method returns
        // below without changing anything.
        if (playConfig == null) {
            loadConfig();
        }
        if (playConfig == null || playFunction == null || playFunction.getCommandData() == null) {
            return;
        }

        // The lookup table is updated before the merge. A new binding therefore works at once,
        // even when no existing function carries this id.
        for (BlePlayCmdConfig.CommandData command : playFunction.getCommandData()) {
            commandFunctionIds.put(getCommandKey(command), playFunction.getFunctionId());
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("BlePlayCmd", "addBlePlayCommand:" + command.getCommand() +
                        ", funId: " + playFunction.getFunctionId());
            }
        }

        // Only the first function with a matching id is changed; the break below stops the scan.
        // If none matches, the saved config is left as it was but is still written again.
        for (BlePlayCmdConfig.PlayFunction existFunction : playConfig.getPlayFunctions()) {
            if (!TextUtils.equals(playFunction.getFunctionId(), existFunction.getFunctionId())) {
                continue;
            }
            if (existFunction.getCommandData() == null) {
                existFunction.setCommandData(new ArrayList<>());
            }
            for (BlePlayCmdConfig.CommandData command : playFunction.getCommandData()) {
                //playConfig里面有的话,就放到列表的末尾
                if (existFunction.getCommandData().contains(command)) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("BlePlayCmd", "addBlePlayCommand remove data:" + command.getCommand());
                    }
                    existFunction.getCommandData().remove(command);
                }

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugFormat("BlePlayCmd", "addBlePlayCommand funcId:%s, command:%s, gesture:%s", playFunction.getFunctionId(), command.getCommand(), command.getGesture());
                }
                //playConfig里面没有的话，就放到列表中
                existFunction.getCommandData().add(command);
            }
            break;
        }
        // The whole config is stored under one key. loadConfig reads it back from the same key
        // after a restart.
        configCache.putSerializable("ble_play_config.json", playConfig);
    }

    /**
     * The key here is a function id, or null when the command string had no mapping. The factory
     * turns null into an UnknownAction, which is then cached under that same key.
     */
    private static int executeCommand(String key) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("BlePlayCmd", "executeCommand: " + key);
        }
        IPlayCommand iPlayCommand = commandInstances.get(key);
        if (iPlayCommand == null) {
            iPlayCommand = BlePlayCommandFactory.createCommand(key);
            commandInstances.put(key, iPlayCommand);
        }
        return iPlayCommand.execute();
    }

    /**
     * The command string alone identifies a binding, so two CommandData entries with the same
     * command but a different gesture share one table slot.
     */
    public static String getCommandKey(BlePlayCmdConfig.CommandData command) {
        return command.getCommand();
    }

    /**
     * 处理命令buf的数据
     *
     * @param commandBuf
     * @return 执行结果码，没有命令配置时返回 -1
     */
    public static int handleBleCommand( String commandBuf) {
        // Retries loading when the table is empty. Since loadConfig returns early once playConfig
        // is set, this only helps while nothing has been loaded yet.
        if (commandFunctionIds == null || commandFunctionIds.isEmpty()) {
            loadConfig();
        }
        if (commandFunctionIds == null || commandFunctionIds.isEmpty()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("BlePlayCmd", "handleBleCommand mPlayCommandMap is empty return...");
            }
            return -1;
        }
        // An unknown commandBuf gives null here. This still reaches executeCommand, which runs an
        // UnknownAction instead of returning -1.
        String functionId = commandFunctionIds.get(commandBuf);

        return executeCommand(functionId);
    }

    /**
     * Safe to call many times: after the first successful load it does nothing.
     */
    public static void loadConfig() {
        if (playConfig != null) {
            return;
        }
        if (configCache == null) {
            // The pull callback only logs and never answers the callback, so config data comes
            // only from what is already in the local cache.
            CacheConfig cacheConfig = new CacheConfig(AppState.getContext(), "playConfig", new IPullCache() {
                @Override
                public void pull(String key, IPullCacheCallback callback) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("BlePlayCmd", "startPull..." + key);
                    }
                }
            });
            configCache = CacheManager.init(cacheConfig);
        }
        //本地缓存是否存在
        if (configCache.contains("ble_play_config.json")) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("BlePlayCmd", "start loadBleCommandConfig");
            }
            playConfig = (BlePlayCmdConfig) configCache.getSerializable("ble_play_config.json");
            if (DebugLog.anyLogEnabled && playConfig != null) {
                DebugLog.logDebugPair("BlePlayCmd", "loadBleCommandConfig mBlePlayCmdConfig: " + playConfig.toString());
            }
        }
        // Rebuilds the table from every function and command in the config. Functions later in the
        // list overwrite earlier ones for the same command.
        if (playConfig != null) {
            List<BlePlayCmdConfig.PlayFunction> playFunctions = playConfig.getPlayFunctions();
            for (BlePlayCmdConfig.PlayFunction playFunction : playFunctions) {
                List<BlePlayCmdConfig.CommandData> commandData = playFunction.getCommandData();
                for (BlePlayCmdConfig.CommandData data : commandData) {
                    commandFunctionIds.put(getCommandKey(data), playFunction.getFunctionId());
                }
            }
        }
    }

}
