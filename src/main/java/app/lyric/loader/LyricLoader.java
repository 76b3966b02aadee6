/*
 * Wraps lyric lines away from the calling thread and hands the result to a lyric view.
 * loadLyricAsync packs the size, paint, unwrapped lyrics and view into one LyricLoadParams and
 * runs an AsyncTask. The task wraps the lines with LyricLineWrapper, copies the word lists over,
 * and calls setLyricData if the view is still reachable.
 */
package app.lyric.loader;

import android.graphics.Paint;
import android.os.AsyncTask;

import androidx.core.os.AsyncTaskCompat;

import com.zaltatro.framework.lyric.ILyricView;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricLineWrapper;

import java.lang.ref.WeakReference;

public class LyricLoader {

    public static void loadLyricAsync(ILyricView linesView, float textSize, Paint paint, LyricData nonReadyLyrics) {
        // executeParallel runs the task on AsyncTask's thread-pool executor, so several loads can
        // overlap.
        AsyncTaskCompat.executeParallel(new AsyncTask<LyricLoadParams, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(LyricLoadParams... params) {
                // Exactly one non-null params object is expected; otherwise the view is left
                // alone. Every path returns null.
                if (params == null || params.length != 1)
                    return null;
                LyricLoadParams lyricLoadParams = params[0];

                if (lyricLoadParams == null)
                    return null;
                try {
                    LyricData lyrics = LyricLineWrapper.wrapLyrics(lyricLoadParams.lyricData, lyricLoadParams.fontSize, lyricLoadParams.paint);
                    // The translation, transliteration and Chinese word lists are copied from the
                    // unwrapped source onto the wrapped result before the view receives it.
                    lyrics.setTranslateWords(lyricLoadParams.lyricData.getTranslateWords());
                    lyrics.setTransliterationWords(lyricLoadParams.lyricData.getTransliterationWords());
                    lyrics.setChineseWords(lyricLoadParams.lyricData.getChineseWords());
                    // Because the view is held weakly, a view released while wrapping runs is
                    // skipped instead of kept alive.
                    ILyricView ilyricView = lyricLoadParams.viewRef.get();
                    if (ilyricView != null)
                        ilyricView.setLyricData(lyrics);
                } catch (Exception e) {
                    // Any exception here, for example null lyricData, is printed and setLyricData
                    // is not called.
                    e.printStackTrace();
                }
                return null;
            }
        }, new LyricLoadParams[]{new LyricLoadParams(textSize, paint, nonReadyLyrics, linesView)});
    }

    /**
     * Only the view is held weakly. The paint and lyric data stay strongly referenced until the
     * task finishes.
     */
    static final class LyricLoadParams {
        final float fontSize;
        final Paint paint;
        final LyricData lyricData;
        final WeakReference<ILyricView> viewRef;

        public LyricLoadParams(float fontSize, Paint paint, LyricData lyricData, ILyricView viewRef) {
            this.fontSize = fontSize;
            this.paint = paint;
            this.lyricData = lyricData;
            this.viewRef = new WeakReference<>(viewRef);
        }
    }
}
