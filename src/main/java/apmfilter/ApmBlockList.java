package apmfilter;

import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;

import java.util.HashSet;
import java.util.Set;

import app.realtime.ConfigManager2;

/**
 * The APM type ids whose records are not sent (ApmStatisticsManager drops them unless the type is
 * marked force-report): the online config's APM black list (CommonConfigKeys.sampleApmBlackName),
 * ids separated by commas, read again whenever the config value changes. Empty or unset blocks
 * nothing.
 */
public class ApmBlockList {
    public static final ApmBlockList instance = new ApmBlockList();

    private String lastValue;
    private Set<Integer> blocked = new HashSet<>();

    private ApmBlockList() {
    }

    public synchronized boolean contains(int typeId) {
        String value = ConfigManager2.getInstance().getString(CommonConfigKeys.sampleApmBlackName);
        if (!TextUtils.equals(value, lastValue)) {
            lastValue = value;
            Set<Integer> ids = new HashSet<>();
            if (!TextUtils.isEmpty(value)) {
                for (String part : value.split(",")) {
                    try {
                        ids.add(Integer.parseInt(part.trim()));
                    } catch (NumberFormatException ignored) {
                        // not a type id
                    }
                }
            }
            blocked = ids;
        }
        return blocked.contains(typeId);
    }
}
