package dialog.stats;

import java.util.HashMap;
import java.util.Map;

/**
 * Show statistics of the operation dialogs in this process, read by the dialog queue and
 * frequency reports: how often each dialog and all dialogs were shown, when a dialog was last
 * shown, and the rule texts / svar mappings that the popup rule config brings.
 */
public class DialogStatsManager {
    private static volatile DialogStatsManager instance;

    private final Map<String, Integer> showCounts = new HashMap<>();
    private final Map<String, Long> lastShowTimes = new HashMap<>();
    private final Map<String, String> svarMappings = new HashMap<>();
    private final Map<String, String> ruleContents = new HashMap<>();
    private String globalRuleContent;
    private int totalCount;

    public static DialogStatsManager getInstance() {
        if (instance == null) {
            synchronized (DialogStatsManager.class) {
                if (instance == null) {
                    instance = new DialogStatsManager();
                }
            }
        }
        return instance;
    }

    /** One more show of the dialog: its count, the total count and its last show time. */
    public synchronized void reportShow(String dialogId) {
        Integer count = showCounts.get(dialogId);
        showCounts.put(dialogId, count == null ? 1 : count + 1);
        lastShowTimes.put(dialogId, System.currentTimeMillis());
        totalCount++;
    }

    public synchronized String getTotalCount() {
        return String.valueOf(totalCount);
    }

    public synchronized String getDialogCount(String dialogId) {
        Integer count = showCounts.get(dialogId);
        return String.valueOf(count == null ? 0 : count);
    }

    public String getShowCount(String dialogId) {
        return getDialogCount(dialogId);
    }

    /** Sequence number of the latest dialog show in this process (0 before the first). */
    public synchronized String getPageSn() {
        return String.valueOf(totalCount);
    }

    public synchronized String getLastShowTime(String dialogId) {
        Long time = lastShowTimes.get(dialogId);
        return String.valueOf(time == null ? 0L : time);
    }

    public synchronized void putSvarMapping(String dialogId, String svar) {
        svarMappings.put(dialogId, svar);
    }

    /** The svar the popup rule config maps to the dialog, "" when none. */
    public synchronized String getAbsSvar3(String dialogId) {
        String svar = svarMappings.get(dialogId);
        return svar == null ? "" : svar;
    }

    public synchronized void putRuleContent(String ruleName, String content) {
        ruleContents.put(ruleName, content);
    }

    public synchronized void putGlobalRuleContent(String content) {
        globalRuleContent = content;
    }
}
