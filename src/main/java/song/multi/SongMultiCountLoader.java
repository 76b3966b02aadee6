/*
 * Loads a count for one song on the io scheduler by reflectively calling a static method that
 * takes the song id as a long, then delivers the Integer to onSuccess on the Android main thread.
 * Any failure in the lookup or the call is logged and turns into 0, as does a result that is not
 * an Integer. The returned Subscription lets the caller cancel delivery.
 */
package song.multi;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.DebugLog;

import java.lang.reflect.Method;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SongMultiCountLoader {

    public static Subscription loadSongCount(
            @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) final long songId,
            Action1<Integer> onSuccess,
            Action1<Throwable> onError) {

        // The single emitted item is ignored and only serves to run the map step once on the io
        // thread.
        return Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, Integer>() {
                    @Override
                    public Integer call(String s) {
                        try {
                            // Looked up reflectively because the model lives in another module
                            Class<?> cls = Class.forName("com.zaltatro.android.app.player.songmulti.protocol.SongDataOutModel");
                            Method method = cls.getMethod("getSongCountCount", long.class);

                            // The null receiver only works for a static method, and songId is
                            // boxed to match the long parameter.
                            Object result = method.invoke(null, songId);
                            if (result instanceof Integer) {
                                return (Integer) result;
                            }
                        } catch (Throwable e) {
                            DebugLog.logException("devuser_multi", e);
                        }

                        // Reached after a caught failure or a non-Integer result, so callers must
                        // read 0 as no count.
                        return 0;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }


}
