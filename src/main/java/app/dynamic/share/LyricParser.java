package app.dynamic.share;

import android.text.TextUtils;

import com.zaltatro.framework.lyric.LyricHolder;
import com.zaltatro.framework.lyric.loader.ILyricLoader;

import java.util.Locale;

import lyricloader.KrcLyricLoader;
import lyricloader.LrcLyricLoader;
import lyricloader.TxtLyricLoader;

/**
 * Loads a local lyric file into a LyricHolder, picking the loader by the file's extension (.krc,
 * .lrc or .txt, case ignored). An empty path, another extension or a loader failure gives a holder
 * with failed set and an error message; it never throws for a bad file.
 */
public class LyricParser {

    public static LyricHolder parse(String path) {
        LyricHolder holder = new LyricHolder();
        if (TextUtils.isEmpty(path)) {
            holder.errorMessage = "lyric path is empty";
            holder.failed = true;
            return holder;
        }
        String lowerCasePath = path.toLowerCase(Locale.ROOT);
        ILyricLoader loader;
        if (lowerCasePath.endsWith(".krc")) {
            loader = new KrcLyricLoader();
        } else if (lowerCasePath.endsWith(".lrc")) {
            loader = new LrcLyricLoader();
        } else if (lowerCasePath.endsWith(".txt")) {
            loader = new TxtLyricLoader();
        } else {
            holder.errorMessage = "file is not krc or lrc or txt file";
            holder.failed = true;
            return holder;
        }
        try {
            LyricHolder loaded = loader.load(path);
            if (loaded != null) {
                return loaded;
            }
            holder.errorMessage = "lyric file load error";
        } catch (Throwable throwable) {
            holder.errorMessage = "lyric file load error: " + throwable.getMessage();
        }
        holder.failed = true;
        return holder;
    }

    /** The same load as parse (the name LyricLoaderManager uses). */
    public static LyricHolder loadLyric(String path) {
        return parse(path);
    }
}
