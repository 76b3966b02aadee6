/*
 * Drives the lyric effect for a renderer. updateEffectResource lazily creates the native animation
 * and loads the effect JSON, first running the preload callback so the library flag is set.
 * updateKrcParam parses lyric rows with KrcParser, feeds them row by row and word by word into the
 * animation, and keeps them in krcRows. updateTimestamp advances the animation, and getCurrentData
 * combines native per-line values with row text and words into up to three KrcCanvasData objects.
 * The flags isResourceReady, isKrcUpdating and isDestroyed gate these steps, and the main entry
 * points are synchronized on the manager. Results reach the listener as posts on the main looper.
 */
package app.effect.krc;

import aeeffectlib.Render.SVAENativeInterface;
import aeeffectlib.State.SVAEEffectInfo;
import aeeffectlib.State.SVAEKrcParam;
import aeeffectlib.State.SVAELog;
import aeeffectlib.State.SVAEPreLoadLibraryCallback;
import aeeffectlib.State.SVAEState;
import aeeffectlib.State.SVAEStateListener;

import android.os.Handler;
import android.os.Looper;

import lyric.KrcParser;
import lyric.KrcRow;
import lyric.KrcWord;

import java.util.ArrayList;

/**
 * 特效管理类
 */
public class KrcCanvasDataManager
{
    /**
     * Null until the first updateEffectResource call, and set back to null by destroy.
     */
    public volatile KrcCanvasAnimation canvasAnimation;

    public volatile boolean isInitialized;

    public volatile SVAEStateListener stateListener = null;
    public volatile SVAEPreLoadLibraryCallback preLoadCallback = null;

    /**
     * krc/lrc原始行列表（包含了逐字信息）
     */
    public ArrayList<KrcRow> krcRows = null;

    /**
     * 特效资源是否更新成功
     */
    public volatile boolean isResourceReady = false;

    /**
     * 数据是否在更新中
     */
    public volatile boolean isKrcUpdating = false;

    /**
     * 管理类缓存组件是否正在销毁中
     */
    public volatile boolean isDestroyed = false;

    /**
     * 每次需要显示的行数从外部传入
     */
    public int showLineCount = 0;

    /**
     * KRC更新的阶段
     */
    public volatile int krcStage = 0;

    /**
     * Bound to the main looper so listener callbacks run on the main thread. destroy removes every
     * pending post.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    // get/set

    public void setPreLoadLibraryCallback(SVAEPreLoadLibraryCallback callback){
        SVAELog.write("SVAE SVAEKrcCanvasDataManager", "setStateListener");
        preLoadCallback = callback;
    }

    public void setStateListener(SVAEStateListener listener){
        SVAELog.write("SVAE SVAEKrcCanvasDataManager", "setStateListener");
        stateListener = listener;
    }

    /**
     * 特效管理类销毁
     */
    public synchronized void destroy(){
        SVAELog.write("SVAE SVAEKrcCanvasDataManager", "destory");
        // Set first so updateTimestamp, updateKrcParam and getCurrentData return early from now
        // on. No shown code clears it again.
        isDestroyed = true;
        stateListener = null;
        preLoadCallback = null;
        // Drops state callbacks that were queued but not yet run. Together with the nulled
        // listener, this keeps any notification from being delivered after destroy.
        mainHandler.removeCallbacksAndMessages(null);
        if (canvasAnimation != null)
        {
            canvasAnimation.release();
            canvasAnimation = null;
        }

        if (krcRows != null)
        {
            krcRows.clear();
            krcRows = null;
        }
    }

    /**
     * 设置每次需要显示的行数
     */
    public void setShowLineCount(int lines)
    {
        // The value is stored so updateEffectResource can reapply it after a successful load,
        // since the animation may not exist yet when this is called.
        showLineCount = lines;
        if (canvasAnimation != null)
        {
            canvasAnimation.setShowLineCount(lines);
        }
    }

    /**
     * 特效动画播放时间戳(单位ms)
     */
    public synchronized void updateTimestamp(float timestamp)
    {
        SVAELog.write("SVAE SVAEKrcCanvasDataManager", "updateTimestamp:" + String.valueOf(timestamp));
        if (canvasAnimation == null)
        {
            SVAELog.write("SVAE SVAEKrcCanvasDataManager", "updateKrcParam mCanvasData == null");
            return;
        }
        // Skips advancing while rows are being rebuilt, after destroy, or before a resource has
        // loaded successfully.
        if (isKrcUpdating || isDestroyed || !isResourceReady)
        {
            SVAELog.write("SVAE SVAEKrcCanvasDataManager", "updateKrcParam isKrcUpdating:" + isKrcUpdating + ";isDestorying:" + isDestroyed + ";isUpdateResourceSuccess:" + isResourceReady);
            return ;
        }
        canvasAnimation.updateTimestamp(timestamp);
    }

    /**
     * 加载特效资源包
     */
    public synchronized int updateEffectResource(String jsonPath)
    {
        SVAELog.write("SVAE SVAEKrcCanvasDataManager", "innerUpdateEffectResource");
        // The preload callback runs just before construction because the KrcCanvasAnimation
        // constructor reads SVAENativeInterface.isLibraryLoaded. Without a callback, the flag
        // keeps whatever value it already had.
        if (canvasAnimation == null)
        {
            if (preLoadCallback != null) {
                SVAENativeInterface.isLibraryLoaded = preLoadCallback.preLoadLibrary();
            }
            canvasAnimation = new KrcCanvasAnimation();
        }
        // The JSON is reloaded on every call, even when the animation already exists. A success
        // reapplies the stored line count and marks the resource ready.
        if(canvasAnimation.initWithJson(jsonPath))
        {
            canvasAnimation.setShowLineCount(showLineCount);
            isResourceReady = true;
            SVAELog.write("SVAE SVAEKrcCanvasDataManager", "innerUpdateEffectResource success");
            this.sendStateChange(SVAEState.OPEN_EFFECT_RESOURCE_SUCCESS, null, 0);
        }
        else
        {
            isResourceReady = false;
            SVAELog.write("SVAE SVAEKrcCanvasDataManager", "innerUpdateEffectResource failed");
            this.sendStateChange(SVAEState.OPEN_EFFECT_RESOURCE_FAILED, null, -3002);
        }
        // Returns 0 on both success and failure; the outcome is reported only through
        // sendStateChange.
        return 0;
    }

    /**
     * 更新krc数据
     */
    public synchronized void updateKrcParam(SVAEKrcParam param) {
        SVAELog.write("SVAE SVAEKrcCanvasDataManager", "updateKrcParam");
        // krcStage records how far the last call got. For example, 2 means there was no animation,
        // 3 means destroyed or resource not ready, 7 means cleared with a null param, 9 means the
        // parse produced no rows, and 11 means success.
        krcStage = 1;
        if (canvasAnimation == null) {
            SVAELog.write("SVAE SVAEKrcCanvasDataManager", "updateKrcParam mCanvasData == null");
            krcStage = 2;
            return;
        }
        if (isDestroyed || !isResourceReady) {
            krcStage = 3;
            SVAELog.write("SVAE SVAEKrcCanvasDataManager", "updateKrcParam isKrcUpdating:" + isKrcUpdating + ";isDestorying:" + isDestroyed + ";isUpdateResourceSuccess:" + isResourceReady);
            return;
        }
        this.krcStage = 4;
        // Marks the rebuild window and is cleared on every exit path below. Other readers of the
        // flag skip work while it is true.
        this.isKrcUpdating = true;
        // Both the native rows and the Java rows are cleared so the two lists restart empty
        // together and their indices stay aligned.
        canvasAnimation.cleanRows();
        if (krcRows != null) {
            krcRows.clear();
        }
        if (!isResourceReady) {
            this.krcStage = 5;
            SVAELog.write("SVAE SVAEKrcCanvasDataManager", "updateKrcParam !isUpdateResourceSuccess");
            this.isKrcUpdating = false;
            return;
        }
        this.krcStage = 6;
        // A null param clears the lyrics without parsing and reports CLEAN_KRC_FINISH instead of a
        // parse result.
        if (param == null) {
            // 参数为空时通知外部歌词已清空
            SVAELog.write("SVAE SVAEKrcCanvasDataManager", "updateKrcParam param == null");
            this.isKrcUpdating = false;

            this.sendStateChange(SVAEState.CLEAN_KRC_FINISH, null, 0);
            this.krcStage = 7;
            return;
        }

        this.krcStage = 8;
        krcRows = KrcParser.parseRows(param);
        // A null or empty parse result goes to the failure branch, which reports PARASE_KRC_FAILED
        // with code -3003.
        if (krcRows != null && krcRows.size() > 0)
        {
            this.krcStage = 10;
            // Rows are added in krcRows order, and each row's index is passed to its words. This
            // keeps native row indices equal to krcRows positions, which fillCanvasData relies on
            // when it indexes krcRows with getRowIndex.
            for (int indRow = 0; indRow < krcRows.size(); indRow++) {
                KrcRow tempRow = krcRows.get(indRow);
                canvasAnimation.addOneRow(tempRow.startTime, tempRow.endTime, tempRow.weight);
                if (tempRow.words != null) {
                    for (int indWord = 0; indWord < tempRow.words.size(); indWord++) {
                        KrcWord tempWord = tempRow.words.get(indWord);
                        canvasAnimation.addOneWord(indRow, tempWord.startTime, tempWord.endTime, tempWord.weight);
                    }
                }
            }
            // The LRC flag and prelude point are set after all rows are added and before
            // configAnimationRows processes them.
            canvasAnimation.setIsLrc(param._isLrc);
            canvasAnimation.setPreludePoint(param._preludePoint);
            canvasAnimation.configAnimationRows();
            this.isKrcUpdating = false;
            this.krcStage = 11;
            this.sendStateChange(SVAEState.PARASE_KRC_SUCCESS, null, 0);
        }
        else
        {
            this.krcStage = 9;
            SVAELog.write("SVAE SVAEKrcCanvasDataManager", "updateKrcParam mKrcArray == null");
            this.isKrcUpdating = false;
            this.sendStateChange(SVAEState.PARASE_KRC_FAILED, null, -3003);
        }
        this.isKrcUpdating = false;
    }

    /**
     * 通知外部状态变化
     */
    public void sendStateChange(final SVAEState state, final SVAEEffectInfo info, final int code){
        // The listener is checked once when posting and again inside the Runnable, because destroy
        // may null it before the post runs. info and code are passed through unchanged.
        SVAELog.write("SVAE SVAEKrcCanvasDataManager", "sendStateListener 00:"+state);
        if(stateListener!=null)
        {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(stateListener!=null)
                    {
                        SVAELog.write("SVAE SVAEKrcCanvasDataManager", "sendStateListener 11:"+String.valueOf(state));
                        stateListener.onStateChange(state, info, code);
                    }
                }
            });
        }
    }

    /**
     * 填充数据
     */
    public final void fillCanvasData(KrcCanvasData canvasData, int indexLine){
        // indexLine is a display line. The native animation maps it to a row index, and the row's
        // text and words come from krcRows.
        if (canvasData == null || canvasAnimation == null) {
            return;
        }
        int realRowIndex = canvasAnimation.getRowIndex(indexLine);
        if (realRowIndex < 0) {
            return;
        }
        // When the row index is out of range, canvasData keeps its defaults, including rowIndex
        // -1.
        if (krcRows != null && krcRows.size() >= 1 && realRowIndex < krcRows.size()) {
            canvasData.rowIndex = realRowIndex;
            KrcRow oneRow = krcRows.get(realRowIndex);
            if (oneRow == null) {
                return;
            }
            // Rows without text return after rowIndex is already set, leaving every other field at
            // its default.
            if (oneRow.text == null || oneRow.text == "") {
                return;
            }

            canvasData.text = oneRow.text; //歌词
            canvasData.linePositionY = canvasAnimation.getLinePositionY(indexLine); //行的偏移量
            canvasData.lineScale = canvasAnimation.getLineScale(indexLine); //行的缩放系数
            canvasData.opacity = canvasAnimation.getOpacity(indexLine); //透明度
            canvasData.progress = canvasAnimation.getProgress(indexLine); //进度
            canvasData.seqNum = canvasAnimation.getSeqNum(indexLine); //获得第几行
            // The row's own word list is assigned by reference, so the caller sees the same list
            // object held in krcRows.
            canvasData.words = oneRow.words; //逐字信息

            // The particle and melt fields are written only when the animation reports the effect
            // for that line. Otherwise they keep their KrcCanvasData defaults: hasParticle false,
            // speed 1, hasMelt false.
            if (canvasAnimation.hasParticle(indexLine)) {
                canvasData.hasParticle = true; //是否显示粒子
                canvasData.particleWidth = canvasAnimation.getParticleWidth(indexLine); //粒子效果的实际宽度
                canvasData.particleWordCount = canvasAnimation.getParticleWordCount(indexLine); //粒子效果在第几个字中
                canvasData.particleX = canvasAnimation.getParticleX(indexLine); //每个字矩阵框的偏移量x
                canvasData.particleY = canvasAnimation.getParticleY(indexLine); //每个字矩阵框的偏移量y
                canvasData.particleSpeed = canvasAnimation.getParticleSpeed(indexLine); //粒子速度系数
            }
            if (canvasAnimation.hasMelt(indexLine)) {
                canvasData.hasMelt = true; //是否显示融化
                canvasData.meltNum = canvasAnimation.getMeltNum(indexLine); //融化推算第几个文字
            }
        }
    }

    /**
     * 外部获取当前帧每行的渲染信息
     */
    public synchronized ArrayList<KrcCanvasData> getCurrentData()
    {
        SVAELog.write("SVAE SVAEKrcCanvasDataManager", "getCurrentData");
        if (canvasAnimation == null)
        {
            SVAELog.write("SVAE SVAEKrcCanvasDataManager", "getCurrentData mCanvasData == null");
            return null;
        }
        if (isKrcUpdating || isDestroyed || !isResourceReady)
        {
            SVAELog.write("SVAE SVAEKrcCanvasDataManager", "getCurrentData isKrcUpdating:" + isKrcUpdating + ";isDestorying:" + isDestroyed + ";isUpdateResourceSuccess:" + isResourceReady);
            return null;
        }
        if (krcRows == null || krcRows.size() < 1)
        {
            SVAELog.write("SVAE SVAEKrcCanvasDataManager", "getCurrentData mKrcArray == null");
            return null;
        }
        ArrayList<KrcCanvasData> canvasDataArray = new ArrayList<>();
        int totalLineCount = canvasAnimation.getLineCount();
        // 先加第一行数据
        if (totalLineCount > 0)
        {
            KrcCanvasData tempData = new KrcCanvasData();
            fillCanvasData(tempData, 0);
            canvasDataArray.add(tempData);
        }
        // 再加第二行数据
        if (totalLineCount > 1)
        {
            KrcCanvasData tempData = new KrcCanvasData();
            fillCanvasData(tempData, 1);
            canvasDataArray.add(tempData);
        }
        // 再加第三行数据
        if (totalLineCount > 2) {
            KrcCanvasData tempData = new KrcCanvasData();
            fillCanvasData(tempData, 2);
            canvasDataArray.add(tempData);
        }

        SVAELog.write("SVAE SVAEKrcCanvasDataManager", "getCurrentData:" + String.valueOf(totalLineCount));
        return canvasDataArray;
    }
}
