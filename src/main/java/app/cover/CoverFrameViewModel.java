/*
 * Extracts thumbnail frames from the session's media and publishes them through LiveData for
 * picking a cover frame. setMediaPath uses the compound MP4 path if one is set, otherwise every
 * non-null material item's path, then runs fetchClipFrames for each path on a background executor.
 * fetchClipFrames samples frames at a computed interval, caches each bitmap under "path-index" and
 * appends it to one shared list that is re-posted after every frame. getFrameTimeMs reads the
 * interval stored by the most recent fetch. release clears the list and cache and frees the
 * retriever.
 */
package app.cover;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaltatro.welvanix.api.session.SyveNorSessionManager;
import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;

import app.util4.BackgroundExecutor;
import svutil.BitmapLruCache;
import com.zaltatro.common.utils.FileUtil;
import app.logger.Logger2;

import app.material.beats.FrameExtractor;

import java.util.ArrayList;
import java.util.List;

public class CoverFrameViewModel extends ViewModel {
    private int memoryCacheSize;
    private BitmapLruCache frameCache;
    /**
     * Upper bound on frames sampled per path.
     */
    private final int maxFrames = 15;
    private List<Bitmap> frameList;
    private MediaMetadataRetriever retriever;
    private MutableLiveData<List<Bitmap>> frames;

    public CoverFrameViewModel(){
        // 计算可用最大内存
        long maxMemory = Runtime.getRuntime().maxMemory();
        // 取5%作为缓存
        memoryCacheSize = (int) (maxMemory * 0.05f);
        Logger2.debug("CoverViewModel"," availableMemory="+(maxMemory/1024/1024)+" memoryCacheSize="+(memoryCacheSize/1024/1024));
        frameCache = new BitmapLruCache(memoryCacheSize);
        retriever = new MediaMetadataRetriever();
    }

    private float timeInterval;
    /**
     * Also stores the interval in the field that getFrameTimeMs reads. For example, 10 s gives an
     * interval of 1 s and 30 s gives 2 s, so at most 15 samples span the video.
     */
    private float computeInterval(float duration){
        //不超过15s 按1s 采帧
        // 每段维度抽15帧
        //大于15s 平均 按duration/15 采帧
        if (duration <= 15){
            timeInterval = 1;
        }else {
            timeInterval = duration/15;
        }
        return timeInterval;
    }
    private void fetchClipFrames(String path){
        try {
            // 视频总时长
            float duration = SyveNorSessionManager.getInstance().getVideoTotalTime() / 1000.0f;
            String tempMediaPath = SyveNorSessionManager.generateTempFramePath();
            float timeInterval = computeInterval(duration);
            Logger2.debug("CoverViewModel","fetchClipFrame: size="+duration+" timeInterval="+timeInterval);

            // 每段维度抽15帧
            int count = (int) Math.min(maxFrames, duration);
            for (int i = 0; i < count; i++) {
                // Keying on path plus index lets a repeated call reuse bitmaps already extracted
                // for the same path.
                String cacheKey = path+"-"+i;//包括path +i补齐
                if (frameCache.get(cacheKey) != null){
                    frameList.add(frameCache.get(cacheKey));
                    // The same list instance is posted after every frame so observers see frames
                    // arrive one at a time.
                    getFrames().postValue(frameList);
                }else {
                    // Seek position in ms; i=3 with a 2 s interval gives 6000.
                    long astime = (long) (i*timeInterval*1000);
                    Logger2.debug("CoverViewModel","realFetchFrame: astime="+astime+" i="+i);
                    Bitmap b = FrameExtractor.extractFrame(path, tempMediaPath, astime);
                    // cacheFrame skips a null bitmap, but the null is still appended to the list
                    // below.
                    cacheFrame(cacheKey,b);
                    if (frameList == null){
                        frameList = new ArrayList<>();
                    }
                    frameList.add(b);
                    getFrames().postValue(frameList);
                }
            }
            // The temp frame file is removed only after the loop completes.
            if (FileUtil.exists(tempMediaPath)){
                FileUtil.delete(tempMediaPath);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    private void cacheFrame(String path,Bitmap bitmap){
        if (bitmap != null){
            frameCache.put(path,bitmap);
        }
    }
    /**
     * Clears the list and cache; retriever release errors are ignored.
     */
    public void release(){
        if (frameList != null){
            frameList.clear();
        }
        if (frameCache != null){
            frameCache.clear();
        }

        if (retriever != null){
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
    private ArrayList<String> mediaPaths;
    public void setMediaPath(){
        ArrayList<String> path = new ArrayList<>();
        // A non-empty compound path takes precedence over the individual materials.
        String compoundPath = SyveNorSessionManager.getInstance().getCompoundMp4Path();

        if (TextUtils.isEmpty(compoundPath)){
            // 从素材列表取图片视频路径
            ArrayList<MaterialEditPlayerItem> list = SyveNorSessionManager.getInstance().getMaterialList();
            if (list != null){
                for (int i = 0; i < list.size(); i++) {
                    MaterialEditPlayerItem materialEditPlayerItem = list.get(i);
                    if (materialEditPlayerItem != null){
                        path.add(materialEditPlayerItem.getPath());
                    }
                }
            }
        }else {
            path.add(compoundPath);
        }
        Logger2.debug("CoverViewModel", "setMediaPath: path="+path);

        // Stored in the field before the task starts, because the background runnable reads
        // mediaPaths rather than the local list.
        mediaPaths = path;
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Emptying the shared list makes each call rebuild the frames from the start.
                if (frameList != null){
                    frameList.clear();
                }
                for (int i = 0; i < mediaPaths.size(); i++) {
                    String path = mediaPaths.get(i);
                    fetchClipFrames(path);
                }
            }
        });
    }
    /**
     * Created lazily, so the worker thread and observers share one instance.
     */
    public MutableLiveData<List<Bitmap>> getFrames() {
        if (frames == null){
            frames = new MutableLiveData<>();
        }
        return frames;
    }

    // cover start time
    public int getFrameTimeMs(int position) {
        // Position 4 with a 2 s interval gives 8000 ms.
        return (int) (position*timeInterval*1000);
    }
}
