/*
 * Converts text by greedily matching words against a mapping table stored through ElreNorDao and
 * substituting their values. Creating the singleton fills the table when it holds too few rows.
 * loadEntries parses key=value lines and counts every key prefix so that markAmbiguous can flag
 * keys that begin other keys, then bulk-inserts the entries. segment grows a candidate word one
 * character at a time. It extends the word while isKnownWord sees an ambiguous key, emits a
 * replacement when hasReplacement finds one, and otherwise hands the pending text to flushPending.
 * Two instance caches keep DAO hits across calls.
 */
package app.segment;

import android.text.TextUtils;

import app.elrenor.ElreNorDao;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Splits text into known words and replaces them with their mapped values.
 */
public class WordSegmenter {

    /**
     * Key-to-value cache filled by hasReplacement; segment and flushPending read a value from it
     * right after hasReplacement returns true.
     */
    private Map<String, String> replacements = new HashMap<String, String>();

    /**
     * Cache of words already found to be ambiguous keys. Only hits are stored, so a word that is
     * not known queries the DAO every time.
     */
    private Set<String> knownWords = new HashSet<String>();

    /**
     * The holder class is initialised on the first getInstance call. The constructor, and any
     * table loading, therefore run then and only once, under the JVM's class-initialisation
     * locking.
     */
    private static class InstanceHolder {
        public static WordSegmenter INSTANCE = new WordSegmenter();
    }

    private WordSegmenter() {
        initialize();
    }

    private boolean isKnownWord(String value) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult sp = SwordProxy.proxy1Arg(value, this, 271527833426971L);
            if (sp.isSupported) return (Boolean) sp.result;
        }
        if (knownWords.contains(value)) {
            return true;
        } else {
            // A word counts as known only when the DAO returns an entry flagged ambiguous, which
            // means a longer key may still match. segment keeps extending such a word.
            WordEntry entry = ElreNorDao.findByTraditional(value);
            if (entry != null && entry.isAmbiguous()) {
                knownWords.add(value);
                return true;
            } else {
                return false;
            }
        }
    }

    private boolean hasReplacement(String key) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult sp = SwordProxy.proxy1Arg(key, this, 271523538459674L);
            if (sp.isSupported) return (Boolean) sp.result;
        }
        if (replacements.containsKey(key)) {
            return true;
        } else {
            // The entry is cached under its own key, and the method reports true only when both
            // key and value are non-empty.
            WordEntry entry = ElreNorDao.findByTraditional(key);
            if (entry != null && !TextUtils.isEmpty(entry.getValue())
                    && !TextUtils.isEmpty(entry.getKey())) {
                replacements.put(entry.getKey(), entry.getValue());
                return true;
            } else {
                return false;
            }
        }
    }

    private void markAmbiguous(List<WordEntry> entries, Map<String, Integer> counts) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult sp = SwordProxy.proxy2Arg(entries, counts, this, 271506358589982L);
            if (sp.isSupported) return;
        }
        for (WordEntry e : entries) {
            // loadEntries counts each full key as its own last prefix, so every non-empty key has
            // a count here. A count above 1 means another key starts with this one, or the key is
            // repeated. Example: keys ab and abc give ab=2 and abc=1, so only ab is flagged.
            int count = counts.get(e.getKey());
            e.setAmbiguous(count > 1);
        }
    }

    private void flushPending(StringBuilder values, StringBuilder text) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult sp = SwordProxy.proxy2Arg(values, text, this, 271519243492377L);
            if (sp.isSupported) return;
        }
        // Tries the whole remaining text as one word; if there is no mapping, emits the first
        // character unchanged and retries on the rest. Example: with a mapping only for bc, abc
        // emits a and then bc's value.
        while (text.length() > 0) {
            if (hasReplacement(text.toString())) {
                values.append(replacements.get(text.toString()));
                text.setLength(0);
            } else {
                values.append(text.charAt(0) + "");
                text.delete(0, 1);
            }
        }
    }

    private WordEntry parseEntry(String value) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult sp = SwordProxy.proxy1Arg(value, this, 271510653557279L);
            if (sp.isSupported) return (WordEntry) sp.result;
        }
        WordEntry entry = new WordEntry();
        if (!TextUtils.isEmpty(value)) {
            // split drops trailing empty strings. So "a=", "a=b=c" or a line with no = all leave
            // key and value null.
            String[] parts = value.split("=");
            if (parts.length == 2) {
                entry.setKey(parts[0]);
                entry.setValue(parts[1]);
            }
        }
        return entry;
    }

    public static WordSegmenter getInstance() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(null, 271493473688091L);
            if (sp.isSupported) return (WordSegmenter) sp.result;
        }
        return InstanceHolder.INSTANCE;
    }

    private void initialize() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(this, 271497768655388L);
            if (sp.isSupported) return;
        }
        // Load the entries only when fewer than the expected number are stored
        if (ElreNorDao.queryCount() < 5383) {
            loadEntries();
        }
    }

    private void loadEntries() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(this, 271502063622685L);
            if (sp.isSupported) return;
        }
        WordListSource source = new WordListSource();
        List<WordEntry> entries = new ArrayList<WordEntry>();
        String[] values = source.getLines();
        // Prefix counts cover all lines before any flag is set, because whether a key is ambiguous
        // depends on every other key.
        Map<String, Integer> counts = new HashMap<String, Integer>();
        for (String value : values) {
            WordEntry entry = parseEntry(value);
            entries.add(entry);

            String key = entry.getKey();
            String cache;
            // Lines without a key still go into entries but add no prefixes.
            if (TextUtils.isEmpty(key) || key.length() < 1) {
                continue;
            }
            for (int i = 0; i < key.length(); i++) {
                cache = key.substring(0, i + 1);
                if (counts.containsKey(cache)) {
                    counts.put(cache, counts.get(cache) + 1);
                } else {
                    counts.put(cache, 1);
                }
            }
        }
        markAmbiguous(entries, counts);
        int retries = 0;
        // bulkInsertConvertData is called at most three times. If every attempt fails, nothing is
        // reported to the caller.
        while (!ElreNorDao.bulkInsertConvertData(entries)) {
            retries ++;
            if (retries >= 3) {
                break;
            }
        }
    }

    /**
     * Replaces the known words of the text with their mapped values.
     * 
     * @param text Source text
     * @return Converted text
     */
    public String segment(String text) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult sp = SwordProxy.proxy1Arg(text, this, 271514948525080L);
            if (sp.isSupported) return (String) sp.result;
        }
        StringBuilder values = new StringBuilder();
        StringBuilder wordText = new StringBuilder();
        // An empty text skips the loop, and the final flush returns an empty string.
        for (int i = 0; i < text.length(); i++) {
            wordText.append(text.charAt(i) + "");
            // While the pending word is an ambiguous key, keep reading so that a longer key can
            // still match.
            if (isKnownWord(wordText.toString())) {
                continue;
            }

            if (hasReplacement(wordText.toString())) {
                values.append(replacements.get(wordText.toString()));
                wordText.setLength(0);
                continue;
            }

            // Flush everything before the last character and start the next word from it
            CharSequence lastValue = wordText.subSequence(0, wordText.length() - 1);
            wordText.delete(0, wordText.length() - 1);

            // The kept last character is not tested on its own here; it is tested together with
            // the next character, or by the final flushPending.
            flushPending(values, new StringBuilder(lastValue));
        }

        // Handles whatever is still pending after the last character, such as an ambiguous key
        // that never grew longer.
        flushPending(values, wordText);
        return values.toString();
    }

}
