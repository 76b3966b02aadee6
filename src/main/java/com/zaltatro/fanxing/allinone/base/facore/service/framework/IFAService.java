package com.zaltatro.fanxing.allinone.base.facore.service.framework;

/**
 * Marker of a service of the live-room core: each service is an interface extending this one,
 * registered with and looked up through an IFAServiceManager by that interface.
 */
public interface IFAService {
}
