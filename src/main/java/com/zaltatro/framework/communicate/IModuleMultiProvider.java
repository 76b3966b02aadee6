/*
 * Describes a provider that ModuleMultiProviderManager stores under getName, giving access to
 * three service objects.
 */
package com.zaltatro.framework.communicate;

import com.zaltatro.android.app.flexwebview.IEvleNiaTools;
import com.zaltatro.framework.service.ipc.iservice.sands.IBravoNor;
import com.zaltatro.framework.service.ipc.iservice.sands.IServiceProvider;

/**
 * 多进程下的provider
 */

public interface IModuleMultiProvider {

    /**
     * Used as the registry key, so two providers with the same name replace each other.
     */
    String getName();

    IServiceProvider getServiceProvider();

    IBravoNor getBravoNor();

    IEvleNiaTools getEvleNiaTools();
}
