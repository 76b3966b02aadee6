package com.zaltatro.welvanix.api.env;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zaltatro.welvanix.svvalue.SvValueEntity;

/**
 * What the host gives the short-video part (installed with SvImplEnvManager.setSvEnv): app
 * identity, context, user state, event bus, statistics and display values.
 */
public interface ISvEnvImpl {

    String getAppId();

    String getAppKey();

    @Nullable
    Bundle getBundle();

    Application getContext();

    String getDFId();

    String getMid();

    IMutableInfo getMutableInfo();

    /**
     * The directory under which the short-video part keeps its files.
     */
    String getRootPath();

    ISvEventBus getSvEventBus();

    ISvStatistics getSvStatistics();

    SvValueEntity getSvValueEntity();

    boolean needRecord();

    boolean needSystemLoadLib();
}
