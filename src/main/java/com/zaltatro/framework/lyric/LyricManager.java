package com.zaltatro.framework.lyric;

import android.text.TextUtils;

import com.zaltatro.framework.lyric.loader.ILyricLoader;
import com.zaltatro.framework.lyric2.ISurLyricSync;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lyricloader.KrcLyricLoader;
import lyricloader.LrcLyricLoader;
import lyricloader.TxtLyricLoader;

/**
 * Holds the lyric being shown and the views that show it: a new lyric is handed to every added
 * view, seekTo moves the time and refresh brings the views there. getInstance() is the player's
 * shared manager; newInstance() a private one (for a view that shows another song's lyric).
 * It also loads lyric files (.krc, .lrc, .txt) into a {@link LyricHolder}.
 */
public class LyricManager {

    /** Lyric types as parseLyricBytes receives them. */
    public static final int TYPE_KRC = 1;
    public static final int TYPE_LRC = 2;
    public static final int TYPE_TXT = 3;

    private static volatile LyricManager instance;

    /** Whether the loaders turn escaped characters (&amp;apos; ...) in lyric text back. */
    private static volatile boolean lyricEscape = true;

    private final List<ILyricView> views = new ArrayList<>();
    private LyricData lyricData;
    private long currentTime;
    private ILyricCallback lyricCallback;

    public static LyricManager getInstance() {
        if (instance == null) {
            synchronized (LyricManager.class) {
                if (instance == null) {
                    instance = new LyricManager();
                }
            }
        }
        return instance;
    }

    public static LyricManager newInstance() {
        return new LyricManager();
    }

    public static void setLyricEscape(boolean escape) {
        lyricEscape = escape;
    }

    public static boolean isLyricEscape() {
        return lyricEscape;
    }

    public void setLyricCallback(ILyricCallback callback) {
        this.lyricCallback = callback;
    }

    public void addLyricView(ILyricView view) {
        if (view == null) return;
        synchronized (views) {
            if (views.contains(view)) return;
            views.add(view);
        }
        view.setLyricData(lyricData);
        if (lyricCallback != null) {
            lyricCallback.onLyricViewAdded(view);
        }
    }

    public void removeLyricView(ILyricView view) {
        boolean removed;
        synchronized (views) {
            removed = views.remove(view);
        }
        if (removed && lyricCallback != null) {
            lyricCallback.onLyricViewRemoved(view);
        }
    }

    public int getLyricViewCount() {
        synchronized (views) {
            return views.size();
        }
    }

    private List<ILyricView> copyViews() {
        synchronized (views) {
            return new ArrayList<>(views);
        }
    }

    /** Hands the lyric (null: none) to every view and starts again from time 0. */
    public void setLyricData(LyricData data) {
        this.lyricData = data;
        this.currentTime = 0;
        for (ILyricView view : copyViews()) {
            view.resetRowIndex();
            view.setLyricData(data);
        }
    }

    public LyricData getLyricData() {
        return lyricData;
    }

    /** Sets the playing time (ms) the views show at the next refresh. */
    public void seekTo(long timeMs) {
        this.currentTime = timeMs;
    }

    /** Brings every view to the playing time and redraws it. */
    public void refresh() {
        long time = currentTime;
        for (ILyricView view : copyViews()) {
            if (view instanceof ISurLyricSync) {
                ((ISurLyricSync) view).syncLyric2(time);
            }
            view.refresh();
        }
    }

    /** Drops the lyric and the time; the views show nothing. */
    public void reset() {
        this.lyricData = null;
        this.currentTime = 0;
        for (ILyricView view : copyViews()) {
            view.resetRowIndex();
            view.release();
            view.setLyricData(null);
        }
    }

    /**
     * Loads a lyric file by its extension (.krc, .lrc, .txt, case ignored). Never null: a failure
     * gives a holder with failed set and an errorMessage.
     */
    public LyricHolder loadLyric(String path) {
        LyricHolder holder = new LyricHolder();
        holder.lyricPath = path;
        if (TextUtils.isEmpty(path)) {
            holder.errorMessage = "lyric path is empty";
            holder.failed = true;
            return holder;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        ILyricLoader loader;
        if (lower.endsWith(".krc")) {
            loader = new KrcLyricLoader();
        } else if (lower.endsWith(".lrc")) {
            loader = new LrcLyricLoader();
        } else if (lower.endsWith(".txt")) {
            loader = new TxtLyricLoader();
        } else {
            holder.errorMessage = "file is not krc or lrc or txt file";
            holder.failed = true;
            return holder;
        }
        try {
            LyricHolder loaded = loader.load(path);
            if (loaded != null) {
                if (loaded.lyricPath == null) loaded.lyricPath = path;
                return loaded;
            }
            holder.errorMessage = "lyric file load error";
        } catch (Throwable t) {
            holder.errorMessage = "lyric file load error: " + t.getMessage();
        }
        holder.failed = true;
        return holder;
    }

    /**
     * Parses a lyric held in memory (a download not written to a file) of the given type
     * (TYPE_KRC, TYPE_LRC, TYPE_TXT). escape: whether escaped characters are turned back.
     */
    public LyricHolder parseLyricBytes(byte[] bytes, int lyricType, boolean escape) {
        LyricHolder holder = new LyricHolder();
        if (bytes == null || bytes.length == 0) {
            holder.errorCode = "EmptyContent";
            holder.errorMessage = "lyric content is empty";
            holder.failed = true;
            return holder;
        }
        ILyricLoader loader;
        if (lyricType == TYPE_LRC) {
            loader = new LrcLyricLoader();
        } else if (lyricType == TYPE_TXT) {
            loader = new TxtLyricLoader();
        } else {
            loader = new KrcLyricLoader();
        }
        try {
            LyricHolder loaded = loader.load(bytes, escape && lyricEscape);
            if (loaded != null) return loaded;
            holder.errorMessage = "lyric bytes load error";
        } catch (Throwable t) {
            holder.errorMessage = "lyric bytes load error: " + t.getMessage();
        }
        holder.failed = true;
        return holder;
    }
}
