// Stand-in for the privacy-compliance SDK's entry class (qmethod PMonitor), which no registry serves: it keeps the rules, samples and properties its callers set, monitors nothing and reports nothing.
package monitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.monitor4.ComplianceLevel;
import app.monitor4.RuleType;
import param.InitParam;

public class PrivacyMonitor {
    private static final Config config = new Config();
    private static final Map<InitParam.Property, String> properties = new HashMap<>();
    private static final List<String> scenePages = new ArrayList<>();
    private static volatile InitParam initParam;
    private static volatile boolean deviceInfoAllowed;

    public static void init(InitParam param) {
        initParam = param;
    }

    public static Config getConfig() {
        return config;
    }

    public static synchronized void enterScenePage(String scenePage) {
        scenePages.add(scenePage);
    }

    public static synchronized void exitScenePage(String scenePage) {
        scenePages.remove(scenePage);
    }

    public static synchronized void setProperty(InitParam.Property key, String value) {
        properties.put(key, value);
    }

    public static void setDeviceInfoAllowed(boolean allowed) {
        deviceInfoAllowed = allowed;
    }

    public static class Config {
        private ComplianceLevel complianceLevel;
        private final List<Rule> rules = new ArrayList<>();
        private final Map<String, double[]> samples = new HashMap<>();

        public Config setComplianceLevel(ComplianceLevel level) {
            complianceLevel = level;
            return this;
        }

        public Rule moduleRule(String module) {
            return new Rule(this, module, null);
        }

        public Rule apiRule(String module, String api) {
            return new Rule(this, module, api);
        }

        /** Sample rate and the most reports a day for all reports. */
        public Config setGlobalSample(double rate, int maxReport) {
            return setSample("global", rate, maxReport);
        }

        /** Sample rate and the most reports a day for one report kind. */
        public synchronized Config setSample(String name, double rate, int maxReport) {
            samples.put(name, new double[]{rate, maxReport});
            return this;
        }

        synchronized void add(Rule rule) {
            rules.add(rule);
        }
    }

    public static class Rule {
        private final Config config;
        public final String module;
        public final String api;
        public final List<String> scenes = new ArrayList<>();
        public RuleType ruleType;

        Rule(Config config, String module, String api) {
            this.config = config;
            this.module = module;
            this.api = api;
        }

        public Rule addScene(String scene) {
            scenes.add(scene);
            return this;
        }

        public Rule setRuleType(RuleType type) {
            ruleType = type;
            return this;
        }

        /** Registers the rule with the config. */
        public Config build() {
            config.add(this);
            return config;
        }
    }
}
