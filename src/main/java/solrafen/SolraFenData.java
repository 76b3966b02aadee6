/*
 * Holds one song's small cover bitmap: it finds the cover file and decodes it away from the main
 * thread. The constructor starts a lookup on the io scheduler, which builds the cover path from
 * the song's file name, album id and network type. If that file exists, the path is posted on the
 * EventBus and then, on the main thread, decoded into a bitmap 40 dp square, after which a Counter
 * event is posted. getCover hands out that bitmap or starts another decode, and release cancels
 * pending work and recycles the bitmap.
 */
package solrafen;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zaltatro.common.utils.BitmapUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ShareNetworkConfig;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.share.entity.ShareSong;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import app.evlelio.capsule.AlbumCoverShare;
import app.context2.AppState;
import app.model11.Counter;
import app.model11.StringPair;

public class SolraFenData {

    private Bitmap cover;
    private String coverPath;
    private ShareSong song;
    /**
     * Every Rx subscription this instance starts, kept so release can cancel them all.
     */
    private ArrayList<Subscription> subscriptions;
    private boolean released;

    /**
     * These flags decide whether fetchCoverFromSong may start a lookup; they are changed under the
     * SolraFenData class lock, which all instances share rather than each having its own.
     */
    private boolean loaded;
    private boolean loading;
    /**
     * Counts lookup attempts; values 0 through 3 still allow a lookup, so after the fourth attempt
     * raises it to 4 no further lookup starts.
     */
    private int retryCount;

    SolraFenData(ShareSong data) {
        song = data;
        subscriptions = new ArrayList<>();
        fetchCoverFromSong();
    }

    private void fetchCoverFromSong() {
        if (!SystemUtils.isStorageAvailable()) {
            return;
        }
        if (song == null) {
            return;
        }
        synchronized (SolraFenData.class){
            if(loading || loaded || retryCount > 3){
                return;
            }
            loading = true;
        }

        Subscription subscription = Observable.just(song).observeOn(Schedulers.io()).map(new Func1<ShareSong, String>() {
            @Override
            public String call(ShareSong song) {
                // Raised on the io thread for each attempt, whether or not the file turns out to
                // exist.
                retryCount ++;
                // An empty albumId becomes -1; a non-numeric one makes Integer.valueOf throw
                // NumberFormatException, which reaches the error handler below and clears loading.
                int albumId = TextUtils.isEmpty(song.albumId) ? -1 : Integer.valueOf(song.albumId).intValue();
                String path = AlbumCoverShare.getAlbumCoverPath(song.fileName, albumId, ShareNetworkConfig.getNetworkType());

                boolean exists = FileUtil.isFileExist(path);
                if (exists) {
                    // The path is posted together with the song's hashValue before any decoding
                    // happens.
                    EventBus.getDefault().post(new StringPair(path, song.hashValue));
                    return path;
                }
                // Missing file: clearing loading lets a later call try again, and the null return
                // is dropped by the filter, so loaded stays false.
                synchronized (SolraFenData.class){
                    loading = false;
                }
                return null;
            }
        }).filter(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String path) {
                return !TextUtils.isEmpty(path);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String path) {
                // Runs on the main thread; coverPath is set before decoding, and loaded becomes
                // true only on this path.
                loadCoverFromPath(path);
                synchronized (SolraFenData.class){
                    loading = false;
                    loaded = true;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
               // Any failure clears loading so a retry can start; loaded stays false.
               synchronized (SolraFenData.class){
                   loading = false;
               }
            }
        });
        subscriptions.add(subscription);
    }

    private void loadCoverFromPath(String path) {
        coverPath = path;
        decodeCover();
    }

    /**
     * Does nothing after release; when no path is known yet, it falls back to a fresh lookup
     * instead of decoding.
     */
    private void decodeCover() {
        if(released){
            return;
        }
        if (TextUtils.isEmpty(coverPath)) {
            fetchCoverFromSong();
            return;
        }
        Subscription subscription = Observable.just(coverPath).observeOn(Schedulers.io()).map(new Func1<String, Bitmap>() {
            @Override
            public Bitmap call(String s) {
                // The target size is 40 dp in pixels, for example 120 by 120 at a density of 3,
                // passed as both bounds to decodeSampledBitmap.
                int width = DeviceInfoUtils.dpToPx(AppState.getContext(), 40);
                int height = width;
                Bitmap bitmap = BitmapUtil.decodeSampledBitmap(s, width, height);
                // A null or empty bitmap is only logged and is still delivered, so cover can end
                // up null and the next getCover decodes again.
                if (bitmap == null || BitmapUtil.isEmpty(bitmap)) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("SolraFenDataMgr", "加载图片oom w h " + width + " " + height);
                    }
                }
                return bitmap;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                cover = bitmap;
                // The Counter event is posted only after cover has been assigned on the main
                // thread.
                EventBus.getDefault().post(new Counter());
            }
        }, new Action1<Throwable>() {
            // Decode errors are ignored; cover keeps whatever it held before.
            @Override
            public void call(Throwable throwable) {

            }
        });
        subscriptions.add(subscription);
    }

    /**
     * Cancels lookups and decodes still running so none of their callbacks land afterwards, then
     * recycles the bitmap; setting released first stops decodeCover from starting new work.
     */
    public void release() {
        released = true;
        for (Subscription subscription : subscriptions) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        subscriptions.clear();
        if (cover != null && !cover.isRecycled()) {
            cover.recycle();
        }
    }

    /**
     * Returns the bitmap only if it exists and has not been recycled; otherwise it starts a
     * decode, or a lookup if no path is known, and returns null, so callers must handle null and
     * ask again later.
     */
    Bitmap getCover() {
        if (cover != null && !cover.isRecycled()) {
            return cover;
        }
        decodeCover();
        return null;
    }
}
