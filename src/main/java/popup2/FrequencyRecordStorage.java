/*
 * Persists one text value, such as a rule-result JSON string, in ate_frequency_record.dat, handing
 * it straight to and from the inherited readText and saveText.
 */
package popup2;

import popup.PopupRuleConfig;

/**
 * @Description: 频控记录实体持久化存储
 */
public class FrequencyRecordStorage extends RecordFileStorage<PopupRuleConfig> {
    public FrequencyRecordStorage(){
        super("ate_frequency_record.dat");
    }

    public String readRecords() {
        return this.readText();
    }

    public void writeRecords(String ruleResultJson) {
        this.saveText(ruleResultJson);
    }
}
