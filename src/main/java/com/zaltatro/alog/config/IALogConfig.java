package com.zaltatro.alog.config;

import android.content.Context;

import com.zaltatro.alog.config.bean.LogFileConfig;
import com.zaltatro.alog.config.bean.SampleConfig;

/**
 * What LogDispatcher is set up with: the context, the root folder of the log files, the modules
 * that get a file writer, their sampling rates and the loader of the native writer libraries.
 */
public interface IALogConfig {
    Context getContext();

    String getLogDir();

    LogFileConfig getFileConfig();

    SampleConfig getSampleConfig();

    IALogSoLoader getSoLoader();
}
