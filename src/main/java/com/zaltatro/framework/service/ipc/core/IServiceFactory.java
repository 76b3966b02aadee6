package com.zaltatro.framework.service.ipc.core;

import android.os.Binder;

/**
 * Builds the binder served under a name (app.ipc2.ServiceFactory): plain services by
 * "@tag:@jit:Name" / "@tag:@manual:Name", twin services by "@twin:Name"; null when this process
 * serves no such name.
 */
public interface IServiceFactory {

    <T extends Binder & ITwin> T createTwinService(String className);

    Binder createService(String className);
}
