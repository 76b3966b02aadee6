package com.zaltatro.common.userconfig.factory;

/**
 * Makes the config proxy of one user-config set (UserConfigSynManager keeps one per set name).
 */
public interface IConfigProducer {
    IConfigProxy produce();
}
