/*
 * Builds the logging configuration from the remote switch value "listen.alog.config". It parses
 * the value as JSON, keeps only a random share of clients, picks the dye or standard user section,
 * and returns a LogConfig wired with the debug log directory, a native-library loader and that
 * section's file and sample settings. Any missing piece yields null: an empty string, a parse
 * result of null, an unlucky bucket or an absent section. Building a config also turns off local
 * logging on LogDispatcher, and turns forced logging on only in dye mode.
 */
package app.alog;

import android.text.TextUtils;

import app.alog2.LogConfig;
import app.context2.AppState;
import app.solvavo.NativeLibNames;
import ringtone.JsonUtils2;
import logging.LogDispatcher;

import com.zaltatro.alog.config.IALogConfig;
import com.zaltatro.alog.config.IALogConfigCreator;
import com.zaltatro.alog.config.bean.ALogJsonConfig;
import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.relinker.ReLinker;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Random;

public class ALogConfigProvider implements IALogConfigCreator {

    @Override
    public IALogConfig createALogConfig() {
        // When the SwordProxy hook reports it supports this call, its result replaces the whole
        // method body; the same guard opens every method in this class.
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult ret = SwordProxy.proxy0Arg(this, 480873129416233L);
            if (ret.isSupported) {
                return (IALogConfig) ret.result;
            }
        }

        final String config = SwitchConfig.getInstance().getConfigValue("listen.alog.config");
        DebugLog.e("ALogConfigCreator", "createALogConfig config:" + config);
        if (TextUtils.isEmpty(config)) {
            return null;
        }

        final ALogJsonConfig jsonConfig = JsonUtils2.fromJson(config, ALogJsonConfig.class);

        // Only a percentage of clients, given by percentSwitch, get a config
        if (jsonConfig == null || randomBucket() >= jsonConfig.percentSwitch) {
            return null;
        }

        boolean isInDyeMode = CommonSettingPrefs.getInstance().getDyeMode() == 1;

        final ALogJsonConfig.UserConfig userConfig;

        // Dye mode (setting value 1) prefers the dye section but falls back to standard when dye
        // is null; outside dye mode standard is always used.
        if (isInDyeMode && jsonConfig.dye != null) {
            userConfig = jsonConfig.dye;
        } else {
            userConfig = jsonConfig.standard;
        }

        if (userConfig == null) {
            return null;
        }

        // These dispatcher changes happen only after a usable section has been found, just before
        // the config is built.
        LogDispatcher.setLocalEnabled(false);
        LogDispatcher.setForceLog(isInDyeMode);

        return new LogConfig.LogConfigBuilder(AppState.getContext())
                .setLogDir(DebugLog.logDir)
                .setSoLoader(() -> loadNativeLibs())
                .setFileConfig(userConfig.logFile)
                .setSampleConfig(userConfig.sample)
                .build();
    }

    private int randomBucket() {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult ret = SwordProxy.proxy0Arg(this, 480877424383530L);
            if (ret.isSupported) {
                return (Integer) ret.result;
            }
        }


        // Uniform over 0..99. With percentSwitch 30, buckets 0 to 29 pass, about 30% of calls; a
        // value of 100 or more admits every call, and 0 admits none.
        return new Random().nextInt(100);
    }

    private static void loadNativeLibs() throws Exception {
        if (SwordSwitches.switches5 != null) {
            final boolean ret = SwordProxy.proxy0Arg(null, 480881719350827L).isSupported;
            if (ret) {
                return;
            }
        }


        // Runs only when the lambda given to setSoLoader is invoked, not during createALogConfig
        // itself.
        ReLinker.loadLibrary(AppState.getContext(), NativeLibNames.LIB_CPP_SHARED);
        ReLinker.loadLibrary(AppState.getContext(), NativeLibNames.LIB_MARS_XLOG);
    }
}
