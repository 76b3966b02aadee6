/*
 * Decides per module name whether logs are sampled, using a percentage rate from SampleConfig with
 * a default as fallback. The first decision for each name is drawn at random and cached, so later
 * calls for that name repeat it.
 */
package app.sample;

import com.zaltatro.alog.config.bean.SampleConfig;
import com.zaltatro.alog.sample.IALogSampler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class SampleDecider implements IALogSampler {
    private final int defaultRate;
    private final Map<String, Integer> moduleRates;
    private final Map<String, Boolean> decisionCache;
    private final Random random = new Random();

    public SampleDecider(SampleConfig config) {
        defaultRate = config.getDefaultValue();
        moduleRates = new HashMap<>();
        List<SampleConfig.SampleModule> moduleList = config.getModules();
        if (moduleList != null && !moduleList.isEmpty()) {
            for (SampleConfig.SampleModule module : moduleList) {
                // If a module name appears more than once, the last rate in the list wins.
                moduleRates.put(module.moduleName, module.sample);
            }
        }
        decisionCache = new ConcurrentHashMap<>();
    }

    private int nextPercent() {
        return random.nextInt(100);
    }

    @Override
    public boolean isSampled(String moduleName) {
        Boolean cached = decisionCache.get(moduleName);
        if (cached != null) {
            return cached;
        }
        Integer rate = moduleRates.get(moduleName);
        // Negative module rates are treated as unset.
        if (rate == null || rate < 0) {
            rate = defaultRate;
        }
        // nextInt(100) gives 0 to 99, so rate 30 passes for 30 of the 100 values. Rate 0 never
        // passes, and a rate of 100 or more always does.
        boolean result = nextPercent() < rate;
        decisionCache.put(moduleName, result);
        return result;
    }

}
