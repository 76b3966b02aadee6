/*
 * Extracts evenly spaced thumbnail frames from a video and publishes the growing list through
 * LiveData as each frame arrives. loadVideo sets the retriever's data source, reads the duration
 * and runs fetchClipFrames on a background executor. Each frame is looked up in an LRU cache sized
 * at 5% of the maximum heap; on a miss it is decoded, shrunk by a scale matrix and cached.
 * frameCount is read when fetching begins, so set it before loadVideo. release frees the cache and
 * the retriever.
 */
package sv.clip;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.util4.BackgroundExecutor;
import svutil.BitmapLruCache;
import svutil.Logger2;
import svutil.MetadataParser;

import java.util.ArrayList;
import java.util.List;

public class ClipFrameViewModel extends ViewModel {
    private List<Bitmap> frameList;
    private BitmapLruCache frameCache;
    private MutableLiveData<List<Bitmap>> frames;
    private MediaMetadataRetriever retriever;
    private int memoryCacheSize;
    private Matrix scaleMatrix;
    private int videoWidth;
    private int videoHeight;
    private int frameCount;
    private String videoPath;

    public ClipFrameViewModel() {
        long availableMemory = Runtime.getRuntime().maxMemory();
        // For example, a 256 MB heap limit gives a cache of about 12.8 MB.
        memoryCacheSize = (int) (availableMemory * 0.05f);
        Logger2.log("SvClipViewModel", " availableMemory=" + availableMemory / 1024 / 1024 + " memoryCacheSize=" + memoryCacheSize / 1024 / 1024);
        frameCache = new BitmapLruCache(memoryCacheSize);
        retriever = new MediaMetadataRetriever();
    }

    private void fetchClipFrames(String videoPath, long duration) {
        // The same list instance is cleared, refilled and posted after every frame.
        if (null != frameList) frameList.clear();
        // With no frame count set, one frame per second is taken: a 10-second video gives size 10
        // and an interval of 1.
        long size = frameCount > 0 ? frameCount : duration;
        Logger2.log("SvClipViewModel", "fetchClipFrame: size=" + size);
        float interval = (duration * 1f / size);
        for (int i = 0; i < size; i++) {
            // Keys combine the path and index, so reloading the same video with the same frame
            // count hits the cache.
            String cacheKey = videoPath + "-" + i;
            if (null != frameCache.get(cacheKey)) {
                frameList.add(frameCache.get(cacheKey));
                getFrames().postValue(frameList);
                continue;
            }
            try {
                // interval is in seconds, while getFrameAtTime takes microseconds. With 10 s and
                // frameCount 5, interval is 2 s and frame 3 is read at 6,000,000 µs.
                Bitmap frame = retriever.getFrameAtTime((long) (interval * i * 1000 * 1000));
                frame = scaleBitmap(frame);
                cacheFrame(cacheKey, frame);
                if (null == frameList) {
                    frameList = new ArrayList<>();
                }
                frameList.add(frame);
                getFrames().postValue(frameList);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private Matrix createScaleMatrix() {
        // The matrix is built once, so the first decoded frame's size fixes the scale for later
        // frames. For example, a 1920x1080 frame gets 1/14, giving about 137x77.
        if (null == scaleMatrix) {
            scaleMatrix = new Matrix();
            // Larger frames are scaled down more
            float multiple;
            // Both dimensions must reach a tier, so a 1920x600 frame falls to the 500 tier and
            // gets 1/8.
            if (videoWidth >= 1000 && videoHeight >= 1000) {
                multiple = 14;
            } else if (videoWidth >= 700 && videoHeight >= 700) {
                multiple = 10;
            } else if (videoWidth >= 500 && videoHeight >= 500) {
                multiple = 8;
            } else {
                multiple = 6;
            }
            multiple = 1f / multiple;
            scaleMatrix.setScale(multiple, multiple);
        }
        return scaleMatrix;
    }

    private Bitmap scaleBitmap(Bitmap frame) {
        // A null frame stays null: cacheFrame skips it, but it is still added to the frame list.
        if (null != frame) {
            videoWidth = frame.getWidth();
            videoHeight = frame.getHeight();
            return Bitmap.createBitmap(frame, 0, 0, videoWidth, videoHeight, createScaleMatrix(), false);
        }
        return null;
    }

    private void cacheFrame(String path, Bitmap frame) {
        if (null != frame) {
            frameCache.put(path, frame);
        }
    }

    public void release() {
        if (null != frameCache) {
            frameCache.clear();
        }
        if (null != retriever) {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public MutableLiveData<List<Bitmap>> getFrames() {
        if (null == frames) {
            frames = new MutableLiveData<>();
        }
        return frames;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public void loadVideo(String videoPath) {
        this.videoPath = videoPath;
        retriever.setDataSource(videoPath);
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // The parsed duration is treated as milliseconds, so dividing by 1000 gives seconds, later
        // truncated to a whole number; 9,800 ms becomes 9.
        float duration2 = MetadataParser.parse(duration) / 1000f;
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                fetchClipFrames(ClipFrameViewModel.this.videoPath, (long) duration2);
            }
        });
    }
}
