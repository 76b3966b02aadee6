// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout.delegate.compat, no registry serves it) that the
// tree does not hold: the bundle behind a VLBundle, which the TDF-backed TDFBundleInternal implements. Interface only,
// members as TDFBundleInternal overrides them.
package com.tencent.vectorlayout.delegate.compat;

import com.tencent.vectorlayout.VLBundle;
import com.tencent.vectorlayout.VLCard;
import com.tencent.vectorlayout.VLEventBus;
import com.tencent.vectorlayout.core.page.IVLNativeWidgetViewPool;
import com.tencent.vectorlayout.script.VLScriptEngine;
import com.tencent.vectorlayout.scriptplugin.IScriptInterfaceHandler;

public interface VLBundleCompat extends VLBundle {
    VLCard getCard(String cardUrl);

    void getCard(String cardUrl, VLBundle.IGetCardCallback callback);

    void addScriptModule(String name, IScriptInterfaceHandler handler);

    void removeScriptModule(String name);

    String getBundleUrl();

    VLEventBus getEventBus();

    IVLNativeWidgetViewPool getNativeWidgetViewPool();

    VLScriptEngine getScriptEnv();

    void onLanguageChanged(String i18nConfigStr);

    void release();
}
