/*
 * Groups a list of local tracks into several category maps: publish year range, quality, language,
 * tempo, genre, recent-listening tags and tracks that share a name. For each map it also keeps a
 * key list ordered by group size. rebuild fills every map and key list as new local objects and
 * appends a digit-prefixed entry to each track's remark as it goes. It then assigns all fourteen
 * fields together inside one block synchronized on the instance. musicById is the exception: it is
 * cleared and refilled in place. getInstance serves one shared instance through a holder class,
 * and every method first asks the proxy hook, which can take over the call.
 */
package localmusic;

import android.text.TextUtils;

import androidx.core.util.Pair;

import app.artist.CollectionUtils;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import music.recenttag.RecentTag;
import music.recenttag.RecentTagHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalMusicIndex {
    public LocalMusicIndex() {
        primaryGroups = new ConcurrentHashMap<>();
        secondaryGroups = new ConcurrentHashMap<>();
        tertiaryGroups = new ConcurrentHashMap<>();
        quaternaryGroups = new ConcurrentHashMap<>();
        quinaryGroups = new ConcurrentHashMap<>();
        recentGroups = new ConcurrentHashMap<>();
        duplicateGroups = new ConcurrentHashMap<>();
        musicById = new ConcurrentHashMap<>();
        primaryKeys = new ArrayList<>();
        secondaryKeys = new ArrayList<>();
        tertiaryKeys = new ArrayList<>();
        quaternaryKeys = new ArrayList<>();
        quinaryKeys = new ArrayList<>();
        recentKeys = new ArrayList<>();
        duplicateKeys = new ArrayList<>();
    }

    /**
     * Each group map is keyed by a category label and lists tracks in input order. With genre and
     * recent groups, one track can sit in several lists of the same map.
     */
    private Map<String, List<LocalMusic>> primaryGroups;
    private Map<String, List<LocalMusic>> secondaryGroups;
    private Map<String, List<LocalMusic>> tertiaryGroups;
    private Map<String, List<LocalMusic>> quaternaryGroups;
    private Map<String, List<LocalMusic>> quinaryGroups;
    private Map<String, List<LocalMusic>> recentGroups;
    private Map<String, List<LocalMusic>> duplicateGroups;
    /**
     * Track id to track. When two tracks share an id, the later one in the input wins.
     */
    private Map<Long, LocalMusic> musicById;
    /**
     * Each key list is replaced as a whole by rebuild and never edited in place.
     */
    private List<String> primaryKeys;
    private List<String> secondaryKeys;
    private List<String> tertiaryKeys;
    private List<String> quaternaryKeys;
    private List<String> quinaryKeys;
    private List<String> recentKeys;
    private List<String> duplicateKeys;

    /**
     * INSTANCE is created when this holder class is first initialized, which happens on the first
     * call to getInstance. Class initialization runs only once.
     */
    private static class InstanceHolder {
        public static LocalMusicIndex INSTANCE = new LocalMusicIndex();
    }

    public static LocalMusicIndex getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 269401824583708L);
            if (result.isSupported) {
                return (LocalMusicIndex) result.result;
            }
        }

        return InstanceHolder.INSTANCE;
    }

    // Fills keys with the group names, unknown categories left out, largest group first.
    private void collectSortedKeys(List<String> keys, Map<String, List<LocalMusic>> groups) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(keys, groups, this, 269427594387994L).isSupported) {
            return;
        }

        // Unknown labels are filtered out here, so later the comparator only ranks known labels by
        // count.
        ArrayList<Pair<String, Integer>> counts = new ArrayList<>();

        for (Map.Entry<String, List<LocalMusic>> entry : groups.entrySet()) {
            if (!isUnknownCategory(entry.getKey())) {
                counts.add(new Pair<>(entry.getKey(), entry.getValue().size()));
            }
        }

        // Collections.sort is stable. With sizes 3, 7, 7 the keys come out 7, 7, 3, and the two 7s
        // keep the order in which the map iterated them.
        Collections.sort(counts, new Comparator<Pair<String, Integer>>() {
            @Override
            public int compare(Pair<String, Integer> left, Pair<String, Integer> right) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy2Arg(left, right, this, 268517061307422L);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }

                // Null pairs sort after all others. Unknown labels likewise sort after known ones.
                if (left == null && right == null) {
                    return 0;
                } else if (left == null) {
                    return 1;
                } else if (right == null) {
                    return -1;
                } else {
                    boolean leftUnknown = LocalMusicIndex.isUnknownCategory(left.first);
                    boolean rightUnknown = LocalMusicIndex.isUnknownCategory(right.first);
                    if (leftUnknown && rightUnknown) {
                        return 0;
                    } else if (leftUnknown) {
                        return 1;
                    } else if (rightUnknown) {
                        return -1;
                    } else {
                        // Descending by count: left 2 against right 5 returns 1, so the larger
                        // group moves ahead.
                        int leftCount = left.second;
                        int rightCount = right.second;
                        if (leftCount < rightCount) {
                            return 1;
                        } else {
                            return leftCount == rightCount ? 0 : -1;
                        }
                    }
                }
            }
        });

        for (Pair<String, Integer> pair : counts) {
            keys.add(pair.first);
        }

    }

    /**
     * Creates the list the first time a key is seen and reuses it afterwards, so each group keeps
     * its tracks in call order.
     */
    private <T> void addToGroup(Map<T, List<LocalMusic>> groups, T key, LocalMusic music) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(groups, key, music, this, 269470544061468L).isSupported) {
            return;
        }

        List list;
        if (groups.containsKey(key)) {
            list = groups.get(key);
        } else {
            list = new ArrayList();
            groups.put(key, list);
        }

        list.add(music);
    }

    private void addToRecentGroups(RecentTag recentTag, LocalMusic music, Map<String, List<LocalMusic>> groups) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(recentTag, music, groups, this, 269423299420697L);
            if (result.isSupported) {
                return;
            }
        }

        // The per-track checks run only when recentTag reports at least one recent category. A
        // track can then land in any number of the four fixed-label groups.
        if (recentTag.getHasRecentOften() || recentTag.getHasRecentWeek() || recentTag.getHasRecentMonth() || recentTag.getHasRecentTimeout()) {
            if (recentTag.isOftenListened(music)) {
                addToGroup(groups, "\u6700\u8fd1\u5e38\u542c", music);
            }

            if (recentTag.isListenedWithinWeek(music)) {
                addToGroup(groups, "\u8fd17\u5929\u542c\u8fc7", music);
            }

            if (recentTag.isListenedWithinMonth(music)) {
                addToGroup(groups, "\u8fd130\u5929\u542c\u8fc7", music);
            }

            if (recentTag.isUnheardLongTime(music)) {
                addToGroup(groups, "\u5f88\u4e45\u6ca1\u542c", music);
            }
        }

    }

    /**
     * Flattens every name group holding two or more tracks into one list under a single fixed key.
     * For example, names a, a, b, c, c give the list a, a, c, c, in LinkedHashMap insertion order.
     * If no name repeats, no entry is added and the map stays empty.
     */
    private void addDuplicateGroup(LinkedHashMap<String, List<LocalMusic>> byTrackName, Map<String, List<LocalMusic>> groups) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(byTrackName, groups, this, 269410414518302L).isSupported) {
            return;
        }

        ArrayList<LocalMusic> duplicates = new ArrayList<>();

        for (List<LocalMusic> sameName : byTrackName.values()) {
            if (CollectionUtils.isNotEmpty(sameName) && sameName.size() > 1) {
                duplicates.addAll(sameName);
            }
        }

        if (CollectionUtils.isNotEmpty(duplicates)) {
            groups.put("\u91cd\u590d\u6b4c\u66f2", duplicates);
        }

    }

    /**
     * Groups by trimmed track name, so "x " and "x" land together. A list created here always
     * starts with one track, so the non-empty check passes for lists this method built.
     */
    public static void addToNameGroup(LocalMusic music, Map<String, List<LocalMusic>> groups) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(music, groups, null, 269419004453400L).isSupported) {
            return;
        }

        String name = trimText(music.getTrackName());
        if (groups.containsKey(name)) {
            List<LocalMusic> list = groups.get(name);
            if (CollectionUtils.isNotEmpty(list)) {
                list.add(music);
            }
        } else {
            ArrayList<LocalMusic> list = new ArrayList<>();
            list.add(music);
            groups.put(name, list);
        }

    }

    /**
     * A null or empty label counts as unknown, and so do six fixed labels. Unknown groups stay in
     * the group maps but are left out of the key lists.
     */
    public static boolean isUnknownCategory(String category) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(category, null, 269504903800348L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (TextUtils.isEmpty(category)) {
            return true;
        } else {
            return category.equals("\u672a\u77e5\u8282\u594f") || category.equals("\u5176\u5b83\u6d41\u6d3e") || category.equals("\u5176\u5b83\u8bed\u8a00") || category.equals("\u53d1\u884c\u5e74\u4efd\u4e0d\u8be6") || category.equals("\u672a\u77e5\u97f3\u8d28") || category.equals("\u5176\u5b83");
        }
    }

    /**
     * There is no null check, so a null text throws NullPointerException from String.trim.
     */
    public static String trimText(String text) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(text, null, 269414709485599L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return text.trim();
    }

    public void rebuild(List<LocalMusic> musics) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(musics, this, 269406119551005L).isSupported) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(this.getClass().getName(), "in MainThread " + SystemUtils.isOnMainThread());
        }

        // The pass works on a shallow copy, so changes the caller makes to its list later do not
        // affect it. musicById, however, is emptied right away and is filled gradually during the
        // loop.
        ArrayList<LocalMusic> copy = new ArrayList(musics);
        this.musicById.clear();
        ConcurrentHashMap primary = new ConcurrentHashMap();
        ConcurrentHashMap secondary = new ConcurrentHashMap();
        ConcurrentHashMap tertiary = new ConcurrentHashMap();
        ConcurrentHashMap quaternary = new ConcurrentHashMap();
        ConcurrentHashMap quinary = new ConcurrentHashMap();
        ConcurrentHashMap recent = new ConcurrentHashMap();
        ConcurrentHashMap duplicates = new ConcurrentHashMap();
        LinkedHashMap byTrackName = new LinkedHashMap();
        ArrayList primaryKeyList = new ArrayList();
        ArrayList secondaryKeyList = new ArrayList();
        ArrayList tertiaryKeyList = new ArrayList();
        ArrayList quaternaryKeyList = new ArrayList();
        ArrayList quinaryKeyList = new ArrayList();
        ArrayList recentKeyList = new ArrayList();
        ArrayList duplicateKeyList = new ArrayList();
        // The tag is built from the same copy and loaded with listen counts before the loop that
        // queries it per track.
        RecentTag recentTag = RecentTagHelper.getRecentTagFromLocal(copy);
        recentTag.loadListenCounts(copy);

        for (LocalMusic music : copy) {
            this.musicById.put(music.getId(), music);
            String yearRange = LocalMusicUtil.getPublishYearRange(music);
            this.addToGroup(primary, yearRange, music);
            // The remark gets one entry per category: a digit for the category, the label, then a
            // semicolon. For example, quality label Q adds "2Q;".
            music.appendRemark("3" + yearRange + ";");
            String quality = LocalMusicUtil.getQualityName(music);
            this.addToGroup(secondary, quality, music);
            music.appendRemark("2" + quality + ";");
            String language = LocalMusicUtil.normalizeLanguage(music);
            this.addToGroup(tertiary, language, music);
            music.appendRemark("1" + language + ";");
            String tempo = LocalMusicUtil.getTempoName(music);
            this.addToGroup(quaternary, tempo, music);
            music.appendRemark("4" + tempo + ";");

            // A track with two genres gets two "5" remark entries and joins two groups. A track
            // with none joins no genre group.
            for (String genre : LocalMusicUtil.getGenreList(music)) {
                this.addToGroup(quinary, genre, music);
                music.appendRemark("5" + genre + ";");
            }

            this.addToRecentGroups(recentTag, music, recent);
            addToNameGroup(music, byTrackName);
        }

        // This runs after the loop because duplicates are only known once every name group is
        // complete.
        this.addDuplicateGroup(byTrackName, duplicates);
        // Key lists are built only after all tracks are grouped, so the group sizes they sort by
        // are final.
        this.collectSortedKeys(primaryKeyList, primary);
        this.collectSortedKeys(secondaryKeyList, secondary);
        this.collectSortedKeys(tertiaryKeyList, quaternary);
        this.collectSortedKeys(quaternaryKeyList, quinary);
        this.collectSortedKeys(quinaryKeyList, tertiary);
        this.collectSortedKeys(recentKeyList, recent);
        this.collectSortedKeys(duplicateKeyList, duplicates);
        // The new maps and lists replace the old ones together under the instance lock.
        synchronized (this) {
            this.primaryGroups = primary;
            this.secondaryGroups = secondary;
            this.tertiaryGroups = tertiary;
            this.quaternaryGroups = quaternary;
            this.quinaryGroups = quinary;
            this.recentGroups = recent;
            this.duplicateGroups = duplicates;
            this.primaryKeys = primaryKeyList;
            this.secondaryKeys = secondaryKeyList;
            this.tertiaryKeys = tertiaryKeyList;
            this.quaternaryKeys = quaternaryKeyList;
            this.quinaryKeys = quinaryKeyList;
            this.recentKeys = recentKeyList;
            this.duplicateKeys = duplicateKeyList;
        }

    }
}
