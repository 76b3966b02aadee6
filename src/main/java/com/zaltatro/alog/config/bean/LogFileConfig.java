package com.zaltatro.alog.config.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The modules that write log files (read from the log json config, or the default one that has
 * none): each module has its own folder, file size and age limits, and a cap on lines per period.
 * init indexes the modules by name before getModule is used.
 */
public class LogFileConfig {
    public List<LogFileModule> modules = new ArrayList<>();

    private transient Map<String, LogFileModule> moduleMap;

    public void init() {
        Map<String, LogFileModule> map = new HashMap<>();
        if (modules != null) {
            for (LogFileModule module : modules) {
                if (module != null && module.moduleName != null) {
                    map.put(module.moduleName, module);
                }
            }
        }
        moduleMap = map;
    }

    public LogFileModule getModule(String moduleName) {
        if (moduleMap == null || moduleName == null) {
            return null;
        }
        return moduleMap.get(moduleName);
    }

    public List<LogFileModule> getModules() {
        return modules;
    }

    public static class LogFileModule {
        public String moduleName;
        /** Milliseconds a log file is appended to before a new one is started. */
        public long maxAliveTime;
        /** Bytes a log file may reach before a new one is started. */
        public long maxFileSize;
        /** Days the log files are kept. */
        public int maxCacheDays;
        /** Lines written at most in one limitPeriod; 0 or less writes all. */
        public int limitCount;
        /** Milliseconds of one limit period. */
        public long limitPeriod;

        public String getModuleName() {
            return moduleName;
        }

        public long getMaxAliveTime() {
            return maxAliveTime;
        }

        public long getMaxFileSize() {
            return maxFileSize;
        }

        public int getMaxCacheDays() {
            return maxCacheDays;
        }

        public int getLimitCount() {
            return limitCount;
        }

        public long getLimitPeriod() {
            return limitPeriod;
        }
    }
}
