package com.zaltatro.fanxing.allinone.base.facore.service.framework;

/**
 * Registry of the live-room core services (FAServiceManagerImpl).
 */
public interface IFAServiceManager {
    <T extends IFAService> T getService(Class<T> serviceClass);
}
