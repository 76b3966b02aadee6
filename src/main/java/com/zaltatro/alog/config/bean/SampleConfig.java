package com.zaltatro.alog.config.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Sampling rates of the log modules, in percent (read from the log json config, or the default
 * one that keeps every line): a module not listed, or listed with a negative rate, takes the
 * default rate.
 */
public class SampleConfig {
    public int defaultValue = 100;
    public List<SampleModule> modules = new ArrayList<>();

    public int getDefaultValue() {
        return defaultValue;
    }

    public List<SampleModule> getModules() {
        return modules;
    }

    public static class SampleModule {
        public String moduleName;
        public int sample;
    }
}
