/*
 * Wraps an SVPlayerView behind ISVPlayer: a path string becomes a DataSource that is prepared
 * asynchronously, and progress is reported through numbered onStateChange calls. setData stores
 * the path and the decoder choice, loadDataSource stops current playback, attaches both listeners
 * and calls prepareAsync, and onPrepared then starts playback when no reload is pending and
 * isAlive holds. isNeedReload links the steps: stop, release and surface loss set it,
 * loadDataSource clears it, and start reloads instead of resuming while it is set. Each method
 * first asks SwordProxy and returns its result early when the proxy marks the call as supported.
 */
package com.zaltatro.shortvideo.player;

import android.text.TextUtils;
import android.view.View;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.svplayer.DataSource;
import com.zaltatro.svplayer.IVideoPlayer;
import com.zaltatro.svplayer.api.IMediaPlayerListener;
import com.zaltatro.svplayer.api.IPlayerView;
import com.zaltatro.svplayer.api.MediaDownload;
import com.zaltatro.svplayer.api.SVPlayerView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import player.sdk.SVPlayerSdk;

import app.context2.AppState;

public class KGSVPlayer extends ISVPlayer<String,SVPlayerView>
{

    private static final String TAG = "BeatDemoPlayer";
    private String mPath;
    private boolean isBuffer;
    /**
     * Public flag that is set by stop, release and surface destruction and cleared by
     * loadDataSource; start and onPrepared both branch on it.
     */
    public boolean isNeedReload =  false;
    /**
     * False until the first onSurfaceAvailable, and false again after onSurfaceDestory.
     */
    private boolean isAvailable =  false;
    /**
     * Pending start queued by start while the surface is unavailable; onSurfaceAvailable runs it
     * once and then drops it.
     */
    private reloadPlayRunnable reloadPlayRunnable;
    /**
     * When true, stop releases the surface before it stops playback.
     */
    private boolean releaseSurfaceAfterStop = false;
    /**
     * Null means loadDataSource passes module id 2 to both the SDK and the data source.
     */
    private Integer moduleId = null;

    @Override
    public void setData(String param)
    {
        // When the switch object exists and the proxy reports the call as supported, the proxy's
        // handling replaces the rest of the method.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(param, this, 308507502396445L).isSupported)
        {
            return;
        }
        // The one-argument form passes isLowPc false, so hardware decoding then depends only on
        // isForceHardDecode.
        setData(param, false);
    }

    @Override
    public void setData(String param, boolean isLowPc)
    {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(param, isLowPc, this, 308511797363742L).isSupported)
        {
            return;
        }
        mPath = param;
        // For example, isForceHardDecode false with isLowPc true gives hardware decoding;
        // loadDataSource reads this value, and onError with code 20 can reset it to false.
        mUseHardWareDecode = isForceHardDecode || isLowPc;
        if (mPlayerView != null)
        {
            // Drops any stateRunnable still queued from the previous clip's first frame, so a
            // delayed state 5 cannot arrive after the new path is set.
            mPlayerView.removeCallbacks(stateRunnable);
        }
        // Only records the source; nothing is loaded until loadDataSource or start runs.
        onStateChange(0);
    }

    public KGSVPlayer(SVPlayerView playerView)
    {
        super(playerView);
    }

    /**
     * Posted 50 ms after the first frame renders, then reports state 5.
     */
    private Runnable stateRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            onStateChange(5);
        }
    };

    /**
     * Calls start on the outer player: if loadDataSource has cleared isNeedReload by then, start
     * goes straight to startPlay, otherwise it loads again.
     */
    public class reloadPlayRunnable implements Runnable
    {

        @Override
        public void run()
        {
            start();
        }
    }

    /**
     * Cached so onPrepared can reapply it to each newly prepared source.
     */
    private int volume = 5;
    private String hash;
    private boolean mUseHardWareDecode;
    /**
     * Captured in onPrepared and not reset by setData, so it keeps the previous clip's value until
     * the next prepare.
     */
    private long playDuration;
    private boolean isForceHardDecode = false; //是否需要强制使用硬解码

    @Override
    public long getCurPlayPosition()
    {
        if (SwordSwitches.switches3 != null)
        {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 308571926906908L);
            if (result.isSupported)
            {
                return (Long) result.result;
            }
        }
        // Disabled or missing view gives 0, and an exception from the view also ends as 0.
        if(!isEnable || mPlayerView==null)
            return 0;
        try{
            return mPlayerView.getPlayPositionMs();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public long getPlayerDuration()
    {
        if (SwordSwitches.switches3 != null)
        {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 308503207429148L);
            if (result.isSupported)
            {
                return (Long) result.result;
            }
        }
        // Returns the cached value from onPrepared rather than querying the view.
        return playDuration;
    }

    public int getVideoHeight() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 308584811808799L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (mPlayerView != null) {
            return mPlayerView.getVideoHeight();
        }
        return 0;
    }

    public int getVideoWidth() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 308589106776600L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (mPlayerView != null) {
            return mPlayerView.getVideoWidth();
        }
        return 0;
    }

    @Override
    public void init() {
        if (SwordSwitches.switches3 != null) {
            // Only the proxy hook runs; there is no other setup.
            SwordProxy.proxy0Arg(this, 308524682266137L);
        }
    }

    @Override
    public boolean isPausing() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 308567631939611L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // There is no null check on the view here, so a null view throws inside the try and the
        // method returns false.
        if(!isEnable)
            return false;
        try{
            return mPlayerView.isPausing();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 308563336972314L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if(!isEnable)
            return false;
        try{
            return mPlayerView.isPlaying();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Installed by setPlayerManagerListener and removed by cleanPlayerManagerListener.
     */
    private IPlayerView.ISurfaceUpdateListener mUpdateListener =
            new IPlayerView.ISurfaceUpdateListener()
    {
        @Override
        public void onSurfaceUpdate()
        {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 308486027559960L).isSupported)
            {
                return;
            }
            onStateChange(9);
        }

        @Override
        public void onSurfaceAvailable()
        {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 308494617494554L).isSupported)
            {
                return;
            }
            isAvailable =  true;
            DebugLog.logDebugPair(TAG,"onSurfaceAvailable: "  );
            // The runnable is cleared after one run, so later surface events do not start playback
            // again.
            if( reloadPlayRunnable != null){

                reloadPlayRunnable.run();
                reloadPlayRunnable = null;
            }
        }

        @Override
        public void onSurfaceDestory()
        {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 308490322527257L).isSupported)
            {
                return;
            }
            // Marks that the next start must reload, reports state 1, then stops playback on the
            // lost surface.
            isNeedReload = true;
            isAvailable =  false;
            DebugLog.logDebugPair(TAG,"onSurfaceDestory: "  );
            onStateChange(1);
            KGSVPlayer.this.stop();
        }
    };

    private IMediaPlayerListener mOnInfoListener  = new IMediaPlayerListener()
    {
        // Only ever incremented, so the retry budget is shared by every load of this player.
        public int mRetry;
        @Override
        public void onCompletion(IVideoPlayer mp)
        {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(mp, this, 308400128212508L).isSupported)
            {
                return;
            }
            onStateChange(7);
            DebugLog.logDebugPair(TAG,"PlayController->onCompletion" );
        }

        @Override
        public boolean onError(IVideoPlayer mp, int what, int extra)
        {
            if (SwordSwitches.switches3 != null)
            {
                SwordProxyResult result = SwordProxy.proxy3Arg(mp, what, extra, this, 308404423179805L);
                if (result.isSupported)
                {
                    return (Boolean) result.result;
                }
            }
            DebugLog.logDebugPair(TAG,"onError what -> " +what + " , extra --> " + extra);
            // An installed error listener takes over fully: its answer is returned and the retry
            // and state logic below are skipped.
            if (null != getPlayErrorListener())
            {
                boolean isError = getPlayErrorListener().onPlayError(what, extra);
                return isError;
            }
            // 重试
            if(what == 1 || what == 4|| what == 5|| what == 31||  what == 10)
            {
                // mRetry values 0, 1 and 2 pass, giving three reloads; on the fourth listed error
                // mRetry is 3 and control falls through to state 4.
                if(mRetry <= 2)
                {
                    mRetry++;
                    loadDataSource();
                    return true;
                }
            }
            else if(what == 20)
            {
                // Code 20 only turns off hardware decoding for the next load; it neither reloads
                // nor changes state.
                mUseHardWareDecode =  false;
                return true;
            }
            // Reached for unlisted codes or after the retries are used up.
            onStateChange(4);
            return false;
        }

        @Override
        public void onInfo(IVideoPlayer vp, int what, int extra)
        {
            if (SwordSwitches.switches3 != null)
            {
                SwordProxy.proxy3Arg(vp, what, extra, this, 308408718147102L);
            }
        }

        @Override
        public void onBufferingUpdate(IVideoPlayer mp, int percent)
        {
            if (SwordSwitches.switches3 != null)
            {
                SwordProxy.proxy2Arg(mp, percent, this, 308421603049497L);
            }
        }

        @Override
        public void onSeekComplete(IVideoPlayer mp)
        {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(mp, this, 308382948343320L).isSupported)
            {
                return;
            }
            onStateChange(8);
        }

        @Override
        public void onPrepared(IVideoPlayer player)
        {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(player, this, 308395833245211L).isSupported)
            {
                return;
            }
            // Duration is stored before state 3 is reported, so state handlers already see it.
            playDuration = player.getDuration();
            DebugLog.logDebugPair(TAG,"onPrepared " );
            DebugLog.logDebugPair(TAG,"isNeedReload: " + KGSVPlayer.this.isNeedReload);
            DebugLog.logDebugPair(TAG,"isAlive: " + KGSVPlayer.this.isAlive);
            onStateChange(3);
            if(mPlayerView != null)
                mPlayerView.setVolume(volume);
            // Auto-starts only when no stop or release happened since the load and the inherited
            // isAlive flag is set.
            if(!isNeedReload && isAlive){
                start();
            }
        }

        @Override
        public void onStopped(IVideoPlayer player) {
            if (SwordSwitches.switches3 != null) {
                SwordProxy.proxy1Arg(player, this, 308387243310617L);
            }
        }

        @Override
        public void onFirstFrameRender(IVideoPlayer player) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(player, this, 308378653375519L).isSupported) {
                return;
            }
            DebugLog.logDebugPair(TAG,"OnFirstFrameRender");
            if(mPlayerView != null){
                // setData removes this post if a new path arrives within the 50 ms.
                mPlayerView.postDelayed(stateRunnable,50);
            }
        }

        @Override
        public void onFirstFrameDemux(IVideoPlayer mediaplayer) {
            if (SwordSwitches.switches3 != null) {
                SwordProxy.proxy1Arg(mediaplayer, this, 308391538277914L);
            }
        }

        @Override
        public void onBufferingStart(IVideoPlayer vp, int what, int extra)
        {
            if (SwordSwitches.switches3 != null
                    && SwordProxy.proxy3Arg(vp, what, extra, this, 308413013114399L).isSupported)
            {
                return;
            }
            // Every buffering start is forwarded, but isBuffer and state 12 follow only when extra
            // is 1.
            if (null != getOnBufferListener())
                {
                    getOnBufferListener().onBufferStart(what, extra);
                }
            if(extra == 1)
            {
                isBuffer = true;
                onStateChange(12);
            }
        }

        @Override
        public void onBufferingEnd(IVideoPlayer vp, int extra)
        {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(vp, extra, this, 308417308082200L).isSupported)
            {
                return;
            }
            if (null != getOnBufferListener())
            {
                getOnBufferListener().onBufferEnd(extra);
            }
            // State 13 follows only after a buffering start with extra 1 has been seen.
            if(isBuffer)
            {
                onStateChange(13);
            }
        }
    };
    @Override
    public void release()
    {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 308546157102622L).isSupported)
        {
            return;
        }
        if (mPlayerView != null)
        {
            // Stops, marks a reload as needed, frees the surface and detaches both listeners; the
            // next loadDataSource attaches them again.
            mPlayerView.stopPlay();
            isNeedReload =  true;
            mPlayerView.releaseSurface();
            cleanPlayerManagerListener();
        }
    }

    @Override
    public void loadDataSource()
    {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 308554747037720L).isSupported)
        {
            return;
        }
        // A disabled player returns silently, without any error report.
        if(!isEnable)
            return;
        // Missing view or empty path is reported as error -1, 0 followed by state 4.
        if (mPlayerView == null || TextUtils.isEmpty(mPath))
        {
            if (null != getPlayErrorListener())
            {
                getPlayErrorListener().onPlayError( -1,0);
            }
            onStateChange(4);
            return;
        }
        // State 1 and stop come first, and stop sets isNeedReload; it is cleared only after the
        // listeners are attached, so onPrepared can auto-start.
        onStateChange(1);
        stop();
        setPlayerManagerListener();
        isNeedReload = false;
        DebugLog.logDebugPair(TAG,"---setPlayerSource:  source -> " + mPath);
        DataSource source = new DataSource();
        source.setPath(mPath);
        source.setUseHardware(mUseHardWareDecode);
        source.setHash(hash);
        SVPlayerSdk.getInstance().setModuleId(moduleId == null ? 2 :moduleId);
        source.setModuleId(moduleId == null ? 2 :moduleId);
        // State 2 is reported only when the download proxy has no cached copy of the path.
        if (!MediaDownload.getProxy().isCached(mPath))
        {
            onStateChange(2);
        }
        mPlayerView.setVisibility(View.VISIBLE);
        // prepareAsync returns at once; playback continues in onPrepared.
        mPlayerView.setDataSource(AppState.getContext(),source);
        mPlayerView.prepareAsync();
        if (DebugLog.anyLogEnabled)
        {
            DebugLog.logDebugPair(TAG,"loadDataSource: " + ("KGSVPlayer" +" releaseSurfaceAfterStop: "+releaseSurfaceAfterStop+" path:" + mPath + " \nstack:" +DebugLog.currentStackTrace()));
        }
    }
    @Override
    public void pause()
    {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 308537567168028L).isSupported)
        {
            return;
        }
        if (mPlayerView != null)
        {
            DebugLog.logDebugPair(TAG,"pausePlay: ");
            mPlayerView.pausePlay();
            // State 11 is reported only when a view exists.
            onStateChange(11);
        }
    }
    @Override
    public void seekTo(int time)
    {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(time, this, 308550452069919L).isSupported)
        {
            return;
        }
        if (mPlayerView != null)
        {
            try {
                // Seek exceptions are printed, not rethrown; completion arrives as state 8 in
                // onSeekComplete.
                mPlayerView.seekTo(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public void setHash(String hash)
    {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(hash, this, 308520387298840L).isSupported)
        {
            return;
        }
        // Read only by the next loadDataSource; the current source keeps its hash.
        this.hash = hash;
    }

    public void setModuleId(Integer moduleId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(moduleId, this, 308516092331039L).isSupported) {
            return;
        }
        this.moduleId = moduleId;
    }

    public void setVolume(int volume)
    {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(volume, this, 308528977233434L).isSupported)
        {
            return;
        }
        // Stored even without a view, and reapplied in onPrepared.
        this.volume = volume;
        if(mPlayerView != null)
            mPlayerView.setVolume(volume);
    }
    @Override
    public void start()
    {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 308533272200731L).isSupported)
        {
            return;
        }
        DebugLog.logDebugPair(TAG,"chq start: isNeedReload" + isNeedReload + " isAvailable=" + isAvailable);
        if(mPlayerView != null){
            // A pending start is queued only while the surface is unavailable and none is queued
            // yet; loading then begins at once.
            if (isNeedReload)
            {
                if(!isAvailable && reloadPlayRunnable == null){
                    reloadPlayRunnable = new reloadPlayRunnable();
                }
                loadDataSource();
            }
            else
            {
                // Without a pending reload, playback resumes on the prepared source and state 10
                // is reported.
                mPlayerView.startPlay();
                onStateChange(10);
            }
        }
    }
    @Override
    public void stop()
    {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 308541862135325L).isSupported)
        {
            return;
        }
        if(mPlayerView != null){
            DebugLog.logDebugPair(TAG,"stopPlay: ");
            // Set before stopping so that a later start reloads instead of resuming.
            isNeedReload =  true;
            if(releaseSurfaceAfterStop)
                mPlayerView.releaseSurface();
            mPlayerView.stopPlay();
        }
    }

    private void cleanPlayerManagerListener()
    {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 308580516841502L).isSupported)
        {
            return;
        }
        if (mPlayerView != null)
        {
            // Passing null detaches both listeners from the view.
            mPlayerView.setPlayerListener(null);
            mPlayerView.setSurfaceUpdateListener(null);
        }
    }

    private void setPlayerManagerListener()
    {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 308576221874205L).isSupported)
        {
            return;
        }
        if (mPlayerView != null)
        {
            mPlayerView.setPlayerListener(mOnInfoListener);
            mPlayerView.setSurfaceUpdateListener(mUpdateListener);
        }
    }

    public void setReleaseSurfaceAfterStop(boolean releaseSurfaceAfterStop) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(releaseSurfaceAfterStop, this, 308498912461851L).isSupported) {
            return;
        }
        // Takes effect on the next stop call.
        this.releaseSurfaceAfterStop = releaseSurfaceAfterStop;
    }

    /**
     * 设置是否需要强制使用硬解码
     * @param isForceHardDecode
     */
    public void setForceHardDecode(boolean isForceHardDecode)
    {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(isForceHardDecode, this, 308559042005017L).isSupported)
        {
            return;
        }
        // Read only in setData, so it must be set before setData to affect the next load.
        this.isForceHardDecode = isForceHardDecode;
    }
}
