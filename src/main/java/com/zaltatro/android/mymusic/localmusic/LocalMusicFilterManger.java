/*
 * Keeps one shared, filtered view of the local music library. It reads seven stored filter values,
 * narrows a copy of the full song list to the songs that match each non-empty value, and rebuilds
 * the artist, album, folder and playlist groupings with track counts taken from that narrowed
 * list. filterMusicList copies the full list, prepares the tag matcher and calls applyFilters,
 * which chains the per-field filters over the shared filteredMusics field. The build*Group methods
 * read filteredMusics only while dataReady is true, and every change is announced through weakly
 * held FilterListener callbacks plus an EventBus Pair2 event. Each method first lets SwordProxy
 * answer in its place when switches3 is non-null and the proxy result reports isSupported.
 */
package com.zaltatro.android.mymusic.localmusic;

import app.artist.CollectionUtils;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.SongClassification;
import com.zaltatro.android.common.entity.LetterIndexedList;
import com.zaltatro.android.mymusic.MyLocalMusicManager;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NameSplitter;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import holder.Pair2;
import localmusic.LocalMusicUtil;
import localmusic.MagicEyeModeManager;
import music.recenttag.RecentTag;
import music.recenttag.RecentTagHelper;
import sort.paths.SortOptions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LocalMusicFilterManger {

    /**
     * Holds the singleton; the JVM creates INSTANCE on first access to this holder class, so the
     * constructor and its preference read run once.
     */
    private static class InstanceHolder {
        public static LocalMusicFilterManger INSTANCE = new LocalMusicFilterManger();
    }

    /**
     * Returns the proxy's object when the hook supports the call, otherwise the holder's single
     * instance.
     */
    public static LocalMusicFilterManger getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 270226458316828L);
            if (result.isSupported) {
                return (LocalMusicFilterManger) result.result;
            }
        }
        return LocalMusicFilterManger.InstanceHolder.INSTANCE;
    }

    /**
     * Callbacks for views that show the filtered data; notifyListeners picks one of these methods
     * from the update type code it receives.
     */
    public interface FilterListener {

        void onMusicListChanged();

        void onArtistGroupChanged();

        void onAlbumGroupChanged();

        void onFolderGroupChanged();

        void onGenreGroupChanged();
    }

    /**
     * This field and the six below hold the stored filter values that loadFilters reads; a null or
     * empty value means that field does not narrow the list at all.
     */
    private String filterAlbum;

    private String filterYear;

    private String filterTitle;

    private String filterFolder;

    private String filterLabel;

    /**
     * applyFilters passes the artist value with type code 4, so it is compared against
     * matcher.getTagIfMatch rather than against a singer field.
     */
    private String filterArtist;

    /**
     * applyFilters passes the keyword with type code 5; when it removes songs, applyFilters
     * re-sorts the list by file instead of using the sort preference.
     */
    private String filterKeyword;

    /**
     * Set to false while filterMusicList rebuilds filteredMusics; each build*Group method returns
     * early while it is false.
     */
    private boolean dataReady;

    /**
     * Built from the full song list inside filterMusicList and read by filterByType for type 4, so
     * filterMusicList must run before that filter is used.
     */
    private RecentTag matcher;

    /**
     * Weak references keep listeners collectable; cleared references are skipped when notifying
     * but stay in the list.
     */
    private List<WeakReference<FilterListener>> listeners;

    /**
     * Current filtered songs. Each filter step copies this list, removes songs from the copy and
     * then swaps the field under the object lock.
     */
    private ArrayList<LocalMusic> filteredMusics;

    /**
     * Group snapshots; each build method fills a new instance and swaps it in under the lock, so
     * readers never see a half-built group.
     */
    private LetterIndexedList<LocalMusic> musicGroup;

    private LetterIndexedList<SongClassification> artistGroup;

    private LetterIndexedList<SongClassification> albumGroup;

    private LetterIndexedList<SongClassification> folderGroup;

    private LetterIndexedList<SongClassification> genreGroup;

    /**
     * Songs currently filtered out, keyed by id; excludeMusic adds an id only once, so its counts
     * are subtracted only once.
     */
    private ConcurrentHashMap<Long, LocalMusic>     excludedMusics;
    /**
     * Gate for the count maps: removeMusicCounts acts only on ids present here, addMusicCounts
     * only on ids absent. Neither method changes this map itself; loadCachedCounts replaces it.
     */
    private Map<Long, Long> addedIds;
    /**
     * Running counts per normalised singer, album key, file name and label id; updateCount drops a
     * key once its count falls to zero or below.
     */
    private Map<String, Integer> artistCounts;
    private Map<String, Integer> albumCounts;
    private Map<String, Integer> folderCounts;
    private Map<Long, Integer> labelCounts;

    /**
     * Type codes shared by filterByType, where they choose the compared song field, and
     * notifyListeners, where they choose the callback; applyFilters uses its own pairing of filter
     * values to these codes.
     */
    private final int typeMusicList = 1;

    private final int typeArtist = 2;

    private final int typeAlbum = 3;

    private final int typeFolder = 4;

    private final int typeGenre = 5;

    private long lastSyncTime = 0;

    /**
     * True when at least one of the seven stored filter values is non-empty; only loadFilters
     * updates it.
     */
    private boolean filtersActive;

    /**
     * Creates every container before loadFilters runs, so the maps and lists are never null even
     * when no filter is stored.
     */
    private LocalMusicFilterManger() {
        listeners = new ArrayList<WeakReference<FilterListener>>();
        musicGroup = new LetterIndexedList<LocalMusic>();
        artistGroup = new LetterIndexedList<SongClassification>();
        albumGroup = new LetterIndexedList<SongClassification>();
        folderGroup = new LetterIndexedList<SongClassification>();
        genreGroup = new LetterIndexedList<SongClassification>();
        excludedMusics = new ConcurrentHashMap<>();
        addedIds = new ConcurrentHashMap<>();
        artistCounts = new ConcurrentHashMap<>();
        albumCounts = new ConcurrentHashMap<>();
        folderCounts = new ConcurrentHashMap<>();
        labelCounts = new ConcurrentHashMap<>();
        filteredMusics = new ArrayList<>();
        this.filtersActive = loadFilters(); // 读取筛选信息并判断本地模式筛选总开关是否开启
    }

    /**
     * Adds delta to the stored count for key; a null key is ignored. Example: a stored 1 with
     * delta -1 gives 0, so the key is removed. An absent key with delta -1 gives -1, so a warning
     * is logged and the key stays absent. An absent key with delta 1 stores 1.
     */
    private <T> void updateCount(Map<T, Integer> map, T key, int delta) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(map, key, delta, this, 270338127468062L).isSupported) {
            return;
        }
        if (null == key) {
            return;
        }
        if (map.containsKey(key)) {
            delta += map.get(key);
        }
        if (delta <= 0) {
            map.remove(key);
            if (delta < 0) {
                DebugLog.logWarning("dev", "LocalMusicMagicEyeModeManager-updateCount, newCount < 0 :" + delta);
            }
        } else {
            map.put(key, delta);
        }
    }

    /**
     * When the proxy does not answer, this returns false, and all four build*Group methods stop
     * before doing any work.
     */
    private boolean isGroupingEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 270192098577948L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    private boolean isDataReady() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 270295177794588L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return dataReady;
    }

    /**
     * Returns a new list holding clone() of each entry, so the build methods set track counts on
     * what clone returned instead of on the entries held by MyLocalMusicManager.
     */
    private ArrayList<SongClassification> cloneCategories(List<SongClassification> categoryList) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(categoryList, this, 270458386554394L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        ArrayList<SongClassification> _tempList = new ArrayList<SongClassification>();
        for (SongClassification category : categoryList) {
            _tempList.add(category.clone());
        }
        return _tempList;
    }

    /**
     * Songs with no labels are left in place and untouched. Songs that have labels stay only if
     * their set contains filterLabel. Example: {"a","b"} with filter "b" is kept and restored,
     * while {"c"} is excluded. The method returns true if any song was removed.
     */
    private boolean filterByLabel(String filterLabel) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(filterLabel, this, 270329537533468L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean changed = false;
        ArrayList<LocalMusic> tempList = new ArrayList<>(filteredMusics);
        if (!tempList.isEmpty()) {
            Iterator<LocalMusic> iterator = tempList.iterator();
            while (iterator.hasNext()) {
                LocalMusic music = iterator.next();
                Set<String> idSet = LocalMusicUtil.getLabels(music);
                if (null == idSet || idSet.isEmpty()) {
                    continue;
                }
                if (!idSet.contains(filterLabel)) {
                    excludeMusic(music);
                    iterator.remove();
                    changed = true;
                } else {
                    restoreMusic(music);
                }
            }
        }
        // Swaps in the narrowed copy so readers of filteredMusics never see the list while it is
        // being trimmed.
        synchronized (this) {
            filteredMusics = tempList;
        }
        return changed;
    }

    /**
     * Runs each non-empty filter in a fixed order, each one narrowing whatever the previous step
     * left. Because of &&, an empty value skips its filter call entirely. The method then builds a
     * new music group from the result, posts a SortOptions event and returns true if any step
     * removed a song.
     */
    private boolean applyFilters() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 270320947598874L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean changed = false;
        // Pairings used here: artist → code 4 (matcher tag), album → 2 (album key), year →
        // filterByYear, title → 1 (title initial), folder → 3 (file name), label → filterByLabel,
        // keyword → 5 (duplicate tag).
        boolean changed1 = !TextUtils.isEmpty(filterArtist) && filterByType(filterArtist, typeFolder);
        boolean changed2 = !TextUtils.isEmpty(filterAlbum) && filterByType(filterAlbum, typeArtist);
        boolean changed3 = !TextUtils.isEmpty(filterYear) && filterByYear(filterYear);
        boolean changed4 = !TextUtils.isEmpty(filterTitle) && filterByType(filterTitle, typeMusicList);
        boolean changed5 = !TextUtils.isEmpty(filterFolder) && filterByType(filterFolder, typeAlbum);
        boolean changed6 = !TextUtils.isEmpty(filterLabel) && filterByLabel(filterLabel);
        boolean changed7 = !TextUtils.isEmpty(filterKeyword) && filterByType(filterKeyword, typeGenre);
        // Fills a local group and swaps it into the field only at the end, under the lock.
        LetterIndexedList<LocalMusic> musicGroup = new LetterIndexedList<>();
        if (!changed7) {
            // Sort type 1 indexes with mode 1, sort type 3 with mode 4, and any other value stores
            // the songs unindexed.
            int sortType = SettingPrefs.getInstance().getLocalAudioSortType();
            if (1 == sortType) {
                musicGroup.indexSongs(filteredMusics, 1);
            } else if (3 == sortType) {
                musicGroup.indexSongs(filteredMusics, 4);
            } else {
                musicGroup.setSongs(filteredMusics);
            }
            de.greenrobot.event.EventBus
                    .getDefault().post(new SortOptions(true));
        } else {
            // The keyword filter removed songs: a non-empty result is sorted with
            // LocalMusicDao.compareKGFiles and indexed with mode 1, while an empty result is
            // stored as is.
            if (CollectionUtils.isNotEmpty(filteredMusics)) {
                Collections.sort(filteredMusics, new Comparator<LocalMusic>() {
                    @Override
                    public int compare(LocalMusic music1, LocalMusic music2) {
                        if (SwordSwitches.switches3 != null) {
                            SwordProxyResult result = SwordProxy.proxy2Arg(music1, music2, this, 268409687123485L);
                            if (result.isSupported) {
                                return (Integer) result.result;
                            }
                        }
                        return LocalMusicDao.compareKGFiles(music1.getKgFile(), music2.getKgFile());
                    }
                });
                musicGroup.indexSongs(filteredMusics, 1);
            } else {
                musicGroup.setSongs(filteredMusics);
            }
            // Posts SortOptions(false) when songs remain and SortOptions(true) when the list is
            // empty.
            de.greenrobot.event.EventBus
                    .getDefault().post(new SortOptions(CollectionUtils.isNotEmpty(filteredMusics) ? false : true));
        }
        synchronized (this) {
            this.musicGroup = musicGroup;
        }
        return changed || changed1 || changed2 || changed3 || changed4 || changed5 || changed6 || changed7;
    }

    /**
     * When filterYear equals the year-unknown label, a song is kept only if its trimmed year range
     * equals that same label. Otherwise a song is kept only if its year range string equals
     * filterYear exactly. Unlike filterByType, songs are never skipped, so every song is either
     * restored or excluded.
     */
    private boolean filterByYear(String filterYear) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(filterYear, this, 270325242566171L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean changed = false;
        ArrayList<LocalMusic> tempList = new ArrayList<>(filteredMusics);
        if (!tempList.isEmpty()) {
            Iterator<LocalMusic> iterator = tempList.iterator();
            while (iterator.hasNext()) {
                LocalMusic music = iterator.next();
                String year = LocalMusicUtil.getPublishYearRange(music);
                if ("发行年份不详".equals(filterYear)) {
                    if ("发行年份不详".equals(LocalMusicUtil.trimPublishYear(year))) {
                        restoreMusic(music);

                    } else {
                        excludeMusic(music);
                        iterator.remove();
                        changed = true;
                    }
                } else {
                    if (filterYear.equals(year)) {
                        restoreMusic(music);
                    } else {
                        excludeMusic(music);
                        iterator.remove();
                        changed = true;
                    }
                }

            }
        }
        synchronized (this) {
            filteredMusics = tempList;
        }
        return changed;
    }

    /**
     * The first exclusion of an id records the song and subtracts its counts; later calls for the
     * same id do nothing.
     */
    private void excludeMusic(LocalMusic music) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(music, this, 270342422435359L).isSupported) {
            return;
        }
        if (!excludedMusics.containsKey(music.getId())) {
            excludedMusics.put(music.getId(), music);
            removeMusicCounts(music);
        }
    }

    /**
     * Acts only on songs that are currently excluded. It clears the exclusion and, if the id is in
     * addedIds, calls addMusicCounts.
     */
    private void restoreMusic(LocalMusic music) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(music, this, 270346717403160L).isSupported) {
            return;
        }
        long musicId = music.getId();
        if (excludedMusics.containsKey(musicId)) {
            excludedMusics.remove(musicId);
            if (addedIds.containsKey(musicId)) {
                addMusicCounts(music);
            }
        }
    }

    /**
     * Calls the matching callback on each live listener, then always posts a Pair2 carrying
     * updateType, with offset set to requestParam, even when there are no listeners. A code with
     * no case, such as 5, fires no callback but still posts the event.
     */
    private void notifyListeners(int updateType, int requestParam) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(updateType, requestParam, this, 270333832500765L).isSupported) {
            return;
        }
        if (!listeners.isEmpty()) {
            Iterator<WeakReference<FilterListener>> it = listeners.iterator();
            while (it.hasNext()) {
                WeakReference<FilterListener> listener = it.next();
                // Skips null entries and references whose listener has been collected, without
                // removing them from the list.
                if (null == listener || null == listener.get()) continue;
                switch (updateType) {
                    case typeMusicList:
                        listener.get().onMusicListChanged();
                        break;
                    case typeArtist:
                        listener.get().onArtistGroupChanged();
                        break;
                    case typeAlbum:
                        listener.get().onAlbumGroupChanged();
                        break;
                    case typeFolder:
                        listener.get().onFolderGroupChanged();
                        break;
                    // The genre callback is reached through code 7, which buildGenreGroup and
                    // reloadFilters pass.
                    case 7:
                        listener.get().onGenreGroupChanged();
                        break;
                }
            }
        }
        Pair2 pair = new Pair2(updateType);
        pair.offset = requestParam;
        EventBus.getDefault().post(pair);
    }

    /**
     * 刷新歌手分类
     */
    public void buildArtistGroup(int requestParam) {
        // Counts songs per singer in filteredMusics, keeps only the singerAlbumList entries that
        // still have songs, sets their track counts, sorts or indexes them, swaps the group in and
        // notifies with typeArtist.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(requestParam, this, 270299472761885L).isSupported) {
            return;
        }
        // Both checks return before any notification, so listeners are not told when the group is
        // not rebuilt.
        if (!isGroupingEnabled()) {
            return;
        }
        if (!isDataReady()) {
            return;
        }
        Map<String, Integer> singerMap = new HashMap<>();
        // Iterates a copy so that a concurrent swap of filteredMusics cannot affect this loop.
        ArrayList<LocalMusic> tempList = new ArrayList<>(filteredMusics);
        for (LocalMusic music : tempList) {
            String name = LocalMusicUtil.normalizeSinger(music.getArtistName());
            if (TextUtils.isEmpty(name)) {
                continue;
            }

            // A normalised name holding several singers is split on "、". Example: "A、B" counts
            // once for "A" and once for "B".
            String names[] = name.split("、");
            for (int i = 0; i < names.length; i++) {
                if (singerMap.containsKey(names[i])) {
                    singerMap.put(names[i], singerMap.get(names[i]) + 1);
                } else {
                    singerMap.put(names[i], 1);
                }
            }

        }
        ArrayList<SongClassification> _tempList = cloneCategories(new ArrayList<>(MyLocalMusicManager.singerAlbumList.getSongs()));
        // 只保留过滤后仍有歌曲的歌手，并更新歌曲数目
        Iterator<SongClassification> iterator = _tempList.iterator();
        while (iterator.hasNext()) {
            SongClassification singer = iterator.next();
            String singerName = LocalMusicUtil.normalizeSinger(singer.getName());
            // Entries are matched by their normalised name, the same form used for the keys of
            // singerMap.
            if (singerMap.containsKey(singerName) && singerMap.get(singerName) > 0) {
                singer.setNumOfTracks(singerMap.get(singerName));// 有歌曲才显示对应的歌手
            } else {
                iterator.remove();
            }
        }
        LetterIndexedList<SongClassification> artistGroup = new LetterIndexedList<>();
        // Singer sort type 8 indexes with mode 2; any other type is ordered by sortByArtistAndRank
        // and stored unindexed.
        if (8 == SettingPrefs.getInstance()
                .getLocalAudioSingerSortType()) {
            artistGroup.indexSongs(_tempList, 2);
        } else {
            LocalMusicDao.sortByArtistAndRank(_tempList);
            artistGroup.setSongs(_tempList);
        }
        synchronized (this) {
            this.artistGroup = artistGroup;
        }
        notifyListeners(typeArtist, requestParam);
    }

    /**
     * 增加歌曲时，叠加对应计数
     */
    public void addMusicCounts(LocalMusic music) {
        // Increments the singer, album, folder and per-label counts by one for the song. It does
        // nothing for null or for an id already in addedIds.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(music, this, 270415436880920L).isSupported) {
            return;
        }

        if (null == music || addedIds.containsKey(music.getId())) return;
        updateCount(artistCounts, LocalMusicUtil.normalizeSinger(music.getKgFile().getSinger()), 1);
        updateCount(albumCounts, LocalMusicUtil.getAlbumKey(music), 1);
        updateCount(folderCounts, LocalMusicUtil.getFileName(music), 1);
        Set<Long> labelIds = music.getRelatedMixIds();
        if (null != labelIds && !labelIds.isEmpty()) {
            for (Long labelId : labelIds) {
                updateCount(labelCounts, labelId, 1);
            }
        }
    }

    /**
     * Returns the field's current filtered list object itself, not a copy, when a filter is active
     * and the list is non-null; otherwise it returns sourceMusics unchanged.
     */
    public List<LocalMusic> filterMusics(List<LocalMusic> sourceMusics) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(sourceMusics, this, 270230753284125L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        //如果本地模式总开关处于关的时候，则显示所有的文件
        if (hasActiveFilter() && null != filteredMusics) {

            return filteredMusics;
        }
        return sourceMusics;
    }

    /**
     * 本地模式总开关是否处于开的状态
     */
    public boolean hasActiveFilter() {
        // Returns the cached flag without rereading preferences, so loadFilters must run after the
        // stored filters change.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 270187803610651L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return filtersActive;
    }

    /**
     * 读取本地模式总开关的状态
     */
    public boolean loadFilters() {
        // Reloads all seven filter values from CommonSettingPrefs and recomputes filtersActive.
        // Example: if only the year is set, for instance "2010", the flag becomes true; if all
        // seven are empty, it becomes false.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 270200688512542L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        filterAlbum = CommonSettingPrefs.getInstance().getFilterAlbum(); // 专辑筛选
        filterYear = CommonSettingPrefs.getInstance().getFilterYear(); // 发行年份筛选
        filterTitle = CommonSettingPrefs.getInstance().getFilterTitle(); // 首字母筛选
        filterFolder = CommonSettingPrefs.getInstance().getFilterFolder(); // 目录筛选
        filterLabel = CommonSettingPrefs.getInstance().getFilterLabel(); // 返回音乐标签筛选
        filterArtist = CommonSettingPrefs.getInstance().getFilterArtist(); // 歌手筛选
        filterKeyword = CommonSettingPrefs.getInstance().getFilterKeyword(); // 关键字筛选
        boolean filtersUnset = TextUtils.isEmpty(filterAlbum) && TextUtils.isEmpty(filterYear) && TextUtils
                .isEmpty(filterTitle) && TextUtils.isEmpty(filterFolder)
                && TextUtils.isEmpty(filterLabel) && TextUtils.isEmpty(filterArtist) && TextUtils
                .isEmpty(filterKeyword);
        filtersActive = !filtersUnset;
        return filtersActive;
    }

    /**
     * 重置过滤器（重新加载所有歌曲）
     */
    public void reloadFilters(int requestParam) {
        // Drops every exclusion and resets filteredMusics to a copy of the full song list. It then
        // reloads the counts, refreshes MagicEyeModeManager and fires all five update
        // notifications. The music group and category groups are not rebuilt here.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(requestParam, this, 270290882827291L).isSupported) {
            return;
        }
        excludedMusics.clear();
        filteredMusics = new ArrayList<LocalMusic>(MyLocalMusicManager.localMusicList.getSongs());
        refreshCachedCounts();
        MagicEyeModeManager.getInstance().refreshFromLocal(false);

        notifyListeners(typeMusicList, requestParam);
        notifyListeners(typeArtist, requestParam);
        notifyListeners(typeAlbum, requestParam);
        notifyListeners(typeFolder, requestParam);
        notifyListeners(7, requestParam);
    }

    /**
     * When magic-eye mode is enabled, replaces addedIds and the four count maps with new
     * ConcurrentHashMaps copied from the manager's maps, so later updateCount calls do not write
     * into the manager's maps. Otherwise the current maps stay as they are.
     */
    public void loadCachedCounts() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 270428321782811L).isSupported) {
            return;
        }

        if (MagicEyeModeManager.getInstance().isMagicEyeEnabled()) {
            addedIds = new ConcurrentHashMap<>(MagicEyeModeManager.getInstance().getIdTimestamps());
            artistCounts = new ConcurrentHashMap<>(MagicEyeModeManager.getInstance().getAlbumCounts());
            albumCounts = new ConcurrentHashMap<>(MagicEyeModeManager.getInstance().getNameCounts());
            folderCounts = new ConcurrentHashMap<>(MagicEyeModeManager.getInstance().getArtistCounts());
            labelCounts = new ConcurrentHashMap<>(MagicEyeModeManager.getInstance().getIdCounts());
        }
    }

    /**
     * 删除歌曲时，减去对应计数
     */
    public void removeMusicCounts(LocalMusic music) {
        // Mirrors addMusicCounts with delta -1, but only for ids present in addedIds; counts that
        // reach zero are removed by updateCount.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(music, this, 270411141913119L).isSupported) {
            return;
        }
        if (null == music || !addedIds.containsKey(music.getId())) return;
        updateCount(artistCounts, LocalMusicUtil.normalizeSinger(music.getKgFile().getSinger()), -1);
        updateCount(albumCounts, LocalMusicUtil.getAlbumKey(music), -1);
        updateCount(folderCounts, LocalMusicUtil.getFileName(music), -1);
        Set<Long> labelIds = music.getRelatedMixIds();
        if (null != labelIds && !labelIds.isEmpty()) {
            for (Long labelId : labelIds) {
                updateCount(labelCounts, labelId, -1);
            }
        }
    }

    public void refreshCachedCounts() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 270385372109337L).isSupported) {
            return;
        }
        loadCachedCounts();
    }

    /**
     * 按指定类型的筛选值过滤歌曲列表
     *
     * @return 筛选后歌曲是否有变化
     */
    public boolean filterByType(String filterValue, int filterType) {
        // Picks one value per song from filterType: 1 title initial, 2 album key, 3 file name, 4
        // matcher tag, 5 duplicate tag. A song with an empty value is skipped and left untouched.
        // A song is kept and restored only if its value equals filterValue; otherwise it is
        // excluded. Any other type leaves every value empty and returns false.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(filterValue, filterType, this, 270286587859994L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean changed = false;
        ArrayList<LocalMusic> tempList = new ArrayList<>(filteredMusics);
        if (!tempList.isEmpty()) {
            Iterator<LocalMusic> iterator = tempList.iterator();
            RecentTag keywordTag = new RecentTag();
            // The keyword tag is built fresh from the list as it stands before this step, so
            // duplicates are judged only among songs that earlier filters kept.
            if (filterType == 5) {
                keywordTag.addToNameMap(filteredMusics);
            }
            while (iterator.hasNext()) {
                LocalMusic music = iterator.next();
                String value = "";
                if (filterType == 1) {
                    value = LocalMusicUtil.getTitleInitial(music);
                } else if (filterType == 2) {
                    value = LocalMusicUtil.getAlbumKey(music);
                } else if (filterType == 3) {
                    value = LocalMusicUtil.getFileName(music);
                } else if (filterType == 4) {
                    value = matcher.getTagIfMatch(filterValue, music);
                } else if (filterType == 5) {
                    value = keywordTag.getDuplicateTag(music);
                }
                // 没有对应字段的歌曲不参与筛选
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                if (!filterValue.equals(value)) {
                    excludeMusic(music);
                    iterator.remove();
                    changed = true;
                } else {
                    restoreMusic(music);
                }
            }
        }
        synchronized (this) {
            filteredMusics = tempList;
        }
        return changed;
    }

    /**
     * 刷新字段上筛选出的歌曲列表, 其他条件保持不变
     */
    public boolean filterMusicList(boolean dataChanged, int requestParam) {
        // With no active filter, this falls back to reloadFilters and returns false. Otherwise it
        // rebuilds filteredMusics from the full list and prepares the matcher before applyFilters,
        // because the type 4 filter reads it. It then marks the data ready, optionally refreshes
        // magic-eye data and notifies the music list change. excludedMusics is not cleared here.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(dataChanged, requestParam, this, 270282292892697L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!hasActiveFilter()) { // 本地模式的筛选总开关没有打开！
            reloadFilters(requestParam); // 数据重置 filteredMusics
            return false;
        }
        // Lowered for the whole rebuild so that build*Group calls arriving meanwhile return early
        // instead of grouping a half-filtered list.
        dataReady = false;

        filteredMusics = new ArrayList<LocalMusic>(MyLocalMusicManager.localMusicList.getSongs());
        matcher = RecentTagHelper.getRecentTagFromLocal(filteredMusics);
        matcher.loadListenCounts(filteredMusics);
        matcher.addToNameMap(filteredMusics);
        boolean result = applyFilters();
        dataReady = true;
        // Only callers that pass dataChanged, such as refreshAll, push the filtered list to
        // MagicEyeModeManager.
        if (dataChanged)
            MagicEyeModeManager.getInstance().refresh(filteredMusics, true, false);//刷新魔镜模式的数据


        notifyListeners(typeMusicList, requestParam);
        return result;
    }

    /**
     * 刷新文件夹分类
     */
    public void buildFolderGroup(int requestParam) {
        // Counts songs per parent folder path, keeps only folderFilteredList entries whose name
        // has songs, sorts when the folder sort type is 17, always indexes with mode 6 and
        // notifies with typeFolder.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(requestParam, this, 270308062696479L).isSupported) {
            return;
        }
        if (!isGroupingEnabled()) {
            return;
        }
        if (!isDataReady()) {
            return;
        }
        Map<String, Integer> folderMap = new HashMap<>();
        ArrayList<LocalMusic> tempList = new ArrayList<>(filteredMusics);
        for (LocalMusic music : tempList) {
            // Songs without a file entry are not counted.
            if (music.getKgFile() == null) {
                continue;
            }
            // An empty parent path falls back to FileUtil.getParentPath of the file path, so both
            // sources produce keys of the same kind.
            String name = music.getKgFile().getParentPath();
            if (TextUtils.isEmpty(name)) {
                name = FileUtil.getParentPath(music.getKgFile().getFilePath());
            }
            if (folderMap.containsKey(name)) {
                folderMap.put(name, folderMap.get(name) + 1);
            } else {
                folderMap.put(name, 1);
            }
        }
        ArrayList<SongClassification> _tempList = cloneCategories(new ArrayList<>(MyLocalMusicManager.folderFilteredList.getSongs()));
        // 只展示有匹配歌曲的文件夹（包括歌曲数目）
        Iterator<SongClassification> iterator = _tempList.iterator();
        while (iterator.hasNext()) {
            SongClassification folder = iterator.next();
            String folderName = folder.getName();
            if (folderMap.containsKey(folderName) && folderMap.get(folderName) > 0) {
                folder.setNumOfTracks(folderMap.get(folderName));
            } else {
                iterator.remove();
            }
        }
        int sortMode = SettingPrefs.getInstance().getLocalAudioFolderSortType();
        if (sortMode == 17) {
            LocalMusicUtil.sortByMode(sortMode, _tempList);
        }
        LetterIndexedList<SongClassification> folderGroup = new LetterIndexedList<>();
        folderGroup.indexSongs(_tempList, 6);
        synchronized (this) {
            this.folderGroup = folderGroup;
        }
        notifyListeners(typeFolder, requestParam);
    }

    /**
     * 刷新播放列表分类
     */
    public void buildGenreGroup(int requestParam) {
        // Counts songs per related mix id, keeps only playlists whose id has songs, sorts when the
        // playlist sort type is 21, indexes with mode 7 and notifies with code 7. Songs with a
        // null id set are skipped.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(requestParam, this, 270312357664280L).isSupported) {
            return;
        }
        if (!isGroupingEnabled()) {
            return;
        }
        if (!isDataReady()) {
            return;
        }
        Map<Long, Integer> playlistMap = new HashMap<>();
        ArrayList<LocalMusic> tempList = new ArrayList<>(filteredMusics);
        for (LocalMusic music : tempList) {
            Set<Long> ids = music.getRelatedMixIds();
            if (null == ids)
                continue;
            for (Long id : ids) {
                if (playlistMap.containsKey(id)) {
                    playlistMap.put(id, playlistMap.get(id) + 1);
                } else {
                    playlistMap.put(id, 1);
                }
            }
        }
        ArrayList<SongClassification> _tempList = cloneCategories(new ArrayList<>(MyLocalMusicManager.playListData.getSongs()));
        // 只展示有匹配歌曲的播放列表（包括歌曲数目）
        Iterator<SongClassification> iterator = _tempList.iterator();
        while (iterator.hasNext()) {
            SongClassification playlist = iterator.next();
            long playListIdKey = playlist.getId();
            if (playlistMap.containsKey(playListIdKey) && playlistMap.get(playListIdKey) > 0) {
                playlist.setNumOfTracks(playlistMap.get(playListIdKey));
            } else {
                iterator.remove();
            }
        }
        int sortMode = SettingPrefs.getInstance().getLocalAudioPlayListSortType();
        LetterIndexedList<SongClassification> genreGroup = new LetterIndexedList<>();
        if (sortMode == 21) {
            LocalMusicUtil.sortByMode(sortMode, _tempList);
        }
        genreGroup.indexSongs(_tempList, 7);
        synchronized (this) {
            this.genreGroup = genreGroup;
        }
        notifyListeners(7, requestParam);
    }

    /**
     * 刷新字段上筛选
     *
     * @return 筛选后歌曲是否有变化
     */
    public boolean refreshFilters() {
        // Same as filterMusicList with dataChanged false and requestParam 0, so magic-eye data is
        // not refreshed.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 270273702957599L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return filterMusicList(false, 0);
    }

    /**
     * 刷新歌曲列表及所有分类
     */
    public void refreshAll(int requestParam) {
        // Order matters: filterMusicList must finish first so that dataReady is true and
        // filteredMusics is current before the four group builds read it.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(requestParam, this, 270269407990302L).isSupported) {
            return;
        }
        filterMusicList(true, requestParam);
        buildArtistGroup(requestParam);
        buildAlbumGroup(requestParam);
        buildFolderGroup(requestParam);
        buildGenreGroup(requestParam);
    }

    /**
     * 准备数据-合并重复项
     *
     * @param singerAlbumList 歌手或专辑列表
     */
    public ArrayList<SongClassification> mergeDuplicateItems(List<SongClassification> singerAlbumList) {
        // Entries with rank above zero are appended as is, without merging. Other entries are
        // merged by name, with the Hashtable mapping each name to its index in temp. A name
        // containing "、" yields one clone per part. Example: "A、B" with 3 tracks, then "A" with 2,
        // gives A=5 and B=3.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(singerAlbumList, this, 270256523088411L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        ArrayList<SongClassification> temp = new ArrayList<SongClassification>();
        //临时hashtable辅助
        Hashtable<String, Integer> tempHashtable = new Hashtable<String, Integer>();
        String[] singerName = null;
        for (Iterator<SongClassification> it = singerAlbumList.iterator(); it.hasNext(); ) {
            SongClassification singerAlbum = it.next();
            if (singerAlbum.getRank() > 0) {
                temp.add(singerAlbum);
            } else {
                if (singerAlbum.getName().contains("、")) {
                    singerName = singerAlbum.getName().split("、");
                    for (int i = 0; i < singerName.length; i++) {
                        if (!tempHashtable.containsKey(singerName[i])) {
                            SongClassification sc = singerAlbum.clone();
                            sc.setName(singerName[i]);
                            // The two parts returned by splitName become artist and genre, and
                            // region and language are built from their characters.
                            String[] str = NameSplitter.splitName(singerName[i]);
                            String region = NameSplitter.charsToString(str[0].toCharArray());
                            String language = NameSplitter.charsToString(str[1].toCharArray());
                            sc.setArtist(str[0]);
                            sc.setGenre(str[1]);
                            sc.setRegion(region);
                            sc.setLanguage(language);
                            tempHashtable.put(singerName[i], temp.size());
                            temp.add(sc);
                        } else {
                            SongClassification sc = temp.get(tempHashtable.get(singerName[i]));
                            sc.setNumOfTracks(sc.getNumOfTracks() + singerAlbum.getNumOfTracks());
                        }
                    }
                } else {
                    // A plain-named entry is added itself, not cloned, so later merges raise the
                    // track count on that input object.
                    if (!tempHashtable.containsKey(singerAlbum.getName())) {
                        tempHashtable.put(singerAlbum.getName(), temp.size());
                        temp.add(singerAlbum);
                    } else {
                        SongClassification sc = temp.get(tempHashtable.get(singerAlbum.getName()));
                        sc.setNumOfTracks(sc.getNumOfTracks() + singerAlbum.getNumOfTracks());
                    }
                }
            }
        }
        return temp;
    }

    /**
     * 刷新专辑分类
     */
    public void buildAlbumGroup(int requestParam) {
        // Counts songs per album key, keeps only albumList entries whose key from
        // getAlbumKeyFromEntity has songs, then indexes or sorts them, swaps the group in and
        // notifies with typeAlbum.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(requestParam, this, 270303767729182L).isSupported) {
            return;
        }
        if (!isGroupingEnabled()) {
            return;
        }
        if (!isDataReady()) {
            return;
        }
        Map<String, Integer> albumHashMap = new HashMap<>();
        ArrayList<LocalMusic> tempList = new ArrayList<LocalMusic>(filteredMusics);
        for (LocalMusic music : tempList) {
            String name = LocalMusicUtil.getAlbumKey(music);
            if (albumHashMap.containsKey(name)) {
                albumHashMap.put(name, albumHashMap.get(name) + 1);
            } else {
                albumHashMap.put(name, 1);
            }
        }
        ArrayList<SongClassification> _tempList = cloneCategories(new ArrayList<SongClassification>(MyLocalMusicManager.albumList.getSongs()));

        // 只保留过滤后仍有歌曲的专辑，并更新歌曲数目
        Iterator<SongClassification> iterator = _tempList.iterator();
        while (iterator.hasNext()) {
            SongClassification album = iterator.next();
            String albumKey = LocalMusicUtil.getAlbumKeyFromEntity(album);
            if (albumHashMap.containsKey(albumKey) && albumHashMap.get(albumKey) > 0) {
                album.setNumOfTracks(albumHashMap.get(albumKey));// 有歌曲才显示对应的专辑
            } else {
                iterator.remove();
            }
        }
        int sortMode = SettingPrefs.getInstance().getLocalAudioAlbumSortType();
        LetterIndexedList<SongClassification> albumGroup = new LetterIndexedList<>();
        // Album sort type 10 indexes with mode 3 and type 12 with mode 5; any other type is
        // ordered by sortArtistList and stored unindexed.
        if (sortMode == 10) {
            albumGroup.indexSongs(_tempList, 3);
        } else if (sortMode == 12) {
            albumGroup.indexSongs(_tempList, 5);
        } else {
            LocalMusicDao.sortArtistList(_tempList);
            albumGroup.setSongs(_tempList);
        }
        synchronized (this) {
            this.albumGroup = albumGroup;
        }
        notifyListeners(typeAlbum, requestParam);
    }

}
