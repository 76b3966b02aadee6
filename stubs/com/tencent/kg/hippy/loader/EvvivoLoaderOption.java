// Stand-in for the Hippy/Evvivo loader SDK (com.tencent.kg.hippy.loader, not served by any registry): the loader's options, as an EvvivoLoaderModule fills them (nothing set = null / 0 / false).
package com.tencent.kg.hippy.loader;

import android.app.Application;

import com.tencent.kg.evvivo.loader.util.LogUtil;
import com.tencent.kg.hippy.loader.adapter.DownloadAdapter;
import com.tencent.kg.hippy.loader.adapter.IBundleConfigAdapter;
import com.tencent.kg.hippy.loader.adapter.PatchDownloadAdapter;
import com.tencent.kg.hippy.loader.adapter.PreFetchDataAdapter;
import com.tencent.kg.hippy.loader.adapter.PreloadJsAdapter;
import com.tencent.kg.hippy.loader.remotedebug.IHippyRemoteDebugAdapter;
import com.tencent.kg.hippy.loader.ssr.IHippySSRAdapter;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class EvvivoLoaderOption {
    public Application application;
    /** Public key that checks a downloaded bundle's signature. */
    public String publicKey;
    public int maxEvvivoEngineNumber;
    public int maxSingleEvvivoEngineNumber;
    /** Folder name of the bundle cache. */
    public String evvivoBundleCachePath;
    public String customConfigFileName;
    public List<String> customBaseProject;
    public boolean reloadEvvivoEngine;
    public boolean supportDebug;
    public String debugJumpScheme;
    public EvvivoEngineModeAdapter evvivoEngineModeAdapter;
    public ReportFirstFramePerformanceAdapter reportFirstFramePerformanceAdapter;
    public ReportDataReadyPerformanceAdapter reportDataReadyPerformanceAdapter;
    public ReportSmoothScoreAdapter reportSmoothScoreAdapter;
    public EvvivoEngineInitAdapter evvivoEngineInitAdapter;
    public DownloadAdapter downloadAdapter;
    public PreFetchDataAdapter preFetchDataAdapter;
    public PreloadJsAdapter preloadJsAdapter;
    public ReportLoadResultAdapter reportLoadResultAdapter;
    public PatchDownloadAdapter patchDownloadAdapter;
    public ReportLeakAdapter reportLeakAdapter;
    public IHippySSRAdapter evvivoSSR;
    public IHippyRemoteDebugAdapter evvivoRemoteDebug;
    public ExecutorService executorService;
    public LogUtil.LogProxy logProxy;
    public IBundleConfigAdapter bundleConfigAdapter;
}
