package taskrule;

/** One condition of a task metric: the event value under key compared with value by equalizer (ConditionMatcher). */
public class MatchRule {
    private String key;
    private String value;
    private String equalizer;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getEqualizer() {
        return equalizer;
    }

    public void setEqualizer(String equalizer) {
        this.equalizer = equalizer;
    }
}
