/*
 * Loads background music for a selection screen, either as pages of a catalog or as pages of
 * keyword search results. Both paths call a protocol object's c method and, on success, publish
 * the list into the same LiveData, so observers receive whichever request finished last. Page
 * numbers and has-more flags are kept separately for each path and are updated only on success.
 */
package backgroundmusic;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.AudioEntity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.BackgroundMusicDataEntity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.BackgroundMusicEntity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.search.SearchMusicDataEntity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.mode.BackgroundMusicProtocol;
import com.zaltatro.welvanix.syvenor.backgroundmusic.mode.SearchMusicProtocol;
import com.zaltatro.welvanix.syvenor.backgroundmusic.mode.protocol.IProtocolCallback;

import app.logger.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 背景音乐选择ViewModel
 */
public class BackgroundMusicViewModel extends ViewModel {
    /**
     * Replaced with a new instance on every loadMusic call, so only the latest protocol object is
     * referenced.
     */
    private BackgroundMusicProtocol musicProtocol;
    private SearchMusicProtocol searchProtocol;
    private MutableLiveData<List<BackgroundMusicEntity>> musicLiveData;

    // 音乐分页切换加载更多，分页使用
    private boolean hasMoreMusic;
    /**
     * Set to the requested page only after a successful response, so a failed request leaves the
     * previous page in place.
     */
    private int currentPage;
    // 音乐搜索加载更多，分页使用
    private boolean hasMoreSearch;
    private int searchPage;

    public void loadMusic(int page) {
        musicProtocol = new BackgroundMusicProtocol(1);
        musicProtocol.c(page, 20, 0, new IProtocolCallback() {
            @Override
            public void onSuccess(Object obj) {
                // Results of any other type are ignored without updating paging state or the
                // LiveData.
                if (obj instanceof BackgroundMusicDataEntity) {
                    BackgroundMusicDataEntity dataEntity = (BackgroundMusicDataEntity) obj;
                    List<BackgroundMusicEntity> musicList = dataEntity.list;
                    hasMoreMusic = dataEntity.hasNext;
                    currentPage = page;
                    // Replaces the published list with this page alone; accumulating earlier pages
                    // is left to the observer.
                    getMusicLiveData().setValue(musicList);
                }
            }

            @Override
            public void onFail(String msg) {
                // Failures are only logged; paging state and the LiveData stay as they were.
                Logger2.logDebug("MusicSelectViewModel", "onFail: msg=" + msg);
            }
        });
    }

    /**
     * Created lazily on first access; the catalog and search paths publish into this single
     * instance.
     */
    public MutableLiveData<List<BackgroundMusicEntity>> getMusicLiveData() {
        if (musicLiveData == null) {
            musicLiveData = new MutableLiveData<>();
        }
        return musicLiveData;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getSearchPage() {
        return searchPage;
    }

    public void searchMusic(String keyword, int page) {
        searchProtocol = new SearchMusicProtocol();
        searchProtocol.c(keyword, page, 20, new IProtocolCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (obj instanceof SearchMusicDataEntity) {
                    SearchMusicDataEntity searchDataEntity = (SearchMusicDataEntity) obj;
                    List<AudioEntity> audioList = searchDataEntity.list;
                    // Each search AudioEntity is wrapped in a BackgroundMusicEntity so search
                    // results share the catalog's list type.
                    List<BackgroundMusicEntity> musicList = new ArrayList<>();
                    for (AudioEntity audioDataEntity : audioList) {
                        BackgroundMusicEntity backgroundEntity = new BackgroundMusicEntity();
                        backgroundEntity.audio = audioDataEntity;
                        musicList.add(backgroundEntity);
                    }
                    // Tracked apart from hasMoreMusic, so switching between search and catalog
                    // does not disturb either one's paging state.
                    hasMoreSearch = searchDataEntity.hasNext;
                    searchPage = page;
                    getMusicLiveData().setValue(musicList);
                }
            }

            @Override
            public void onFail(String msg) {
                Logger2.logDebug("MusicSelectViewModel", "onFail: msg=" + msg);
            }
        });
    }

    public boolean hasMoreMusicPages() {
        return hasMoreMusic;
    }

    public boolean hasMoreSearchPages() {
        return hasMoreSearch;
    }
}
