// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// what the app supplies to the engine (fonts, log, media, script modules, native loader, reporter).
package com.tencent.vectorlayout.vninjector;

import com.tencent.vectorlayout.core.config.VLMediaConfig;
import com.tencent.vectorlayout.script.IScriptModuleFactory;
import com.tencent.vectorlayout.vlcomponent.utils.IFontInjector;
import com.tencent.vectorlayout.vnutil.report.IVLReporter;
import com.tencent.vectorlayout.vnutil.soload.ISoLoader;
import com.tencent.vectorlayout.vnutil.tool.VLLogger;

public interface IVLInjector {
    IFontInjector createFontInjector();

    VLLogger.IVLLog createLogInstance();

    VLMediaConfig createMediaConfig();

    IScriptModuleFactory createScriptModuleFactory();

    ISoLoader createSoLoader();

    IVLReporter createVLReporter();
}
