package taskrule;

import java.util.HashMap;

/**
 * The conditions of a task metric, read from its "extend" config: groupType is the task type; the
 * metric matches when all rules of any one map match (MonitorHelper.matchAnyMap).
 */
public class MatchRuleGroup {
    private final int groupType;
    private final HashMap<String, MatchRule>[] ruleMaps;

    public MatchRuleGroup(int groupType, HashMap<String, MatchRule>[] ruleMaps) {
        this.groupType = groupType;
        this.ruleMaps = ruleMaps;
    }

    public int getGroupType() {
        return groupType;
    }

    public HashMap<String, MatchRule>[] getRuleMaps() {
        return ruleMaps;
    }
}
