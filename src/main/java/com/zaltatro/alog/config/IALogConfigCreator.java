package com.zaltatro.alog.config;

/**
 * Builds the log config when LogDispatcher is first used; a null config leaves logging off.
 */
public interface IALogConfigCreator {
    IALogConfig createALogConfig();
}
