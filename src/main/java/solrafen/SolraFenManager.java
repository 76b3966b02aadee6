/*
 * Process-wide holder for the helpers of one dynamic share session: cover data, play status, GIF
 * download tracking, lyric loading and GIF recycling. A ShareDataStore lives as long as the
 * singleton. init builds a new set of helpers for a song, and the getters return null before init
 * or after release. release tears down each helper, frees every tracked GIF and drops the copied
 * template. changeSong swaps only the cover and lyric helpers.
 */
package solrafen;

import android.graphics.Bitmap;

import com.zaltatro.android.share.dynamic.entity.SolraFenLyircEntity;
import com.zaltatro.framework.share.entity.ShareSong;
import cyrolix.ShareTemplate;
import pl.droidsonroids.gif.GifDrawable;

/**
 * 动态分享数据管理
 *
 */

public class SolraFenManager {
    private boolean released;
    private SolraFenData imageDelegate;
    private SolraFenPlayStatusDelegate cardDelegate;
    private ShareDataStore dataCache;
    private GifDownloadDelegate lyricDelegate;
    private SolraFenLyricDelegate lyricEntityDelegate;
    private GifRecycler gifCache;

    /**
     * The data store is created once with the singleton and reads its cache from disk then; init
     * and release do not recreate it.
     */
    private SolraFenManager() {
        dataCache = new ShareDataStore();
    }

    public static SolraFenManager getInstance() {
        return InstanceHolder.get();
    }

    public void addGif(boolean addToMain, GifDrawable gifDrawable) {
        if (gifCache != null) {
            gifCache.add2(addToMain, gifDrawable);
        }
    }

    /**
     * INSTANCE is built when this holder class is first initialised, on the first getInstance
     * call, and the class loader does that once.
     */
    private static class InstanceHolder {
        private static final SolraFenManager INSTANCE = new SolraFenManager();

        static SolraFenManager get() {
            return INSTANCE;
        }
    }

    public void release() {
        // release never sets the flag itself; only setReleased changes it, so the guard depends on
        // callers calling setReleased.
        if (isReleased()) {
            return;
        }
        if (imageDelegate != null) {
            imageDelegate.release();
        }
        if (cardDelegate != null) {
            cardDelegate.release();
        }
        if (lyricDelegate != null) {
            lyricDelegate.release();
        }
        if (lyricEntityDelegate != null) {
            lyricEntityDelegate.release();
        }
        imageDelegate = null;
        cardDelegate = null;
        lyricDelegate = null;
        lyricEntityDelegate = null;
        if (gifCache != null) {
            // false frees the cached GIFs as well as the main ones.
            gifCache.release(false);
        }
        gifCache = null;
        clearShareData();
    }

    public Bitmap getBitmap() {
        return imageDelegate != null ? imageDelegate.getCover() : null;
    }

    public SolraFenLyircEntity getLyricEntity() {
        return lyricEntityDelegate != null ? lyricEntityDelegate.getEntity() : null;
    }

    public ShareTemplate getShareData() {
        return dataCache != null ? dataCache.getTemplate() : null;
    }

    /**
     * Each helper starts work as it is built: GifDownloadDelegate hands its listener to the file
     * manager, and SolraFenLyricDelegate begins loading the lyric.
     */
    public void init(ShareSong song) {
        cardDelegate = new SolraFenPlayStatusDelegate();
        lyricDelegate = new GifDownloadDelegate();
        gifCache = new GifRecycler();
        imageDelegate = new SolraFenData(song);
        lyricEntityDelegate = new SolraFenLyricDelegate(song);
    }

    public boolean isReleased() {
        return released;
    }

    /**
     * 回收主缓存中的gif资源
     */
    public void releaseGifs() {
        // true keeps the GIFs added outside the main group.
        if (gifCache != null) {
            gifCache.release(true);
        }
    }

    public void clearShareData() {
        if (dataCache != null) {
            dataCache.clearTemplate();
        }
    }

    public void setReleased(boolean released) {
        this.released = released;
    }

    public void setHistoryTemplate(int template) {
        if (dataCache != null) {
            dataCache.setHistoryTemplate(template);
        }
    }

    public void pauseLyric() {
        if (cardDelegate != null) {
            cardDelegate.startTimer();
        }
    }

    public void resumeLyric() {
        if (cardDelegate != null) {
            cardDelegate.stopTimer();
        }
    }

    public void changeSong(ShareSong song) {
        // The old lyric helper is released so it leaves EventBus and stops its refresh before the
        // new one starts loading.
        imageDelegate = new SolraFenData(song);
        if (lyricEntityDelegate != null) {
            lyricEntityDelegate.release();
        }
        lyricEntityDelegate = new SolraFenLyricDelegate(song);
    }
}
