package com.zaltatro.alog.config.bean;

/**
 * The switch value "listen.alog.config": the percent of clients that log, and the module set of
 * standard users and of dye-mode users.
 */
public class ALogJsonConfig {
    public int percentSwitch;
    public UserConfig standard;
    public UserConfig dye;

    public static class UserConfig {
        public LogFileConfig logFile;
        public SampleConfig sample;
    }
}
