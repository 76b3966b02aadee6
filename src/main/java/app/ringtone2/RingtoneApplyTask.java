/*
 * Runs one apply-ringtone job for a video. The constructor builds a processor from the factory,
 * and that processor's callback sends each result either to the subclass's onResult, with a
 * computed cache key, or to onError. After that, the callback may close the starting activity.
 * Callers start the job with onStart and stop it with cancel. The starting activity is held only
 * weakly, so the job does not keep it alive.
 */
package app.ringtone2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.module.ringtone.model.IVideoRingtone;
import com.zaltatro.common.module.ringtone.torberio.activity.VideoRingtoneProcessorActivity;
import com.zaltatro.common.module.ringtone.torberio.processor.BaseVideoRingtoneProcessor;
import com.zaltatro.common.module.ringtone.torberio.processor.VideoRingtoneProcessorFactory;
import com.zaltatro.common.utils.Md5Hasher;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.torberio.apm.TorbeRioStateApmHelper;
import ringtone.RingtoneResult;

import java.lang.ref.WeakReference;

///////////////////////////////////////////////////////////////////////////
//-------------------------任务定义与源管理------------------------
///////////////////////////////////////////////////////////////////////////
public abstract class RingtoneApplyTask<T extends IVideoRingtone> {
    /**
     * 缓存key
     */
    private String cacheKey;
    /**
     * 实际设置铃声的视频
     */
    protected T video;
    /**
     * 视频的来源
     */
    protected int sourceType;
    /**
     * 歌曲，可为空
     */
    @Nullable
    protected KGSong song;
    /**
     * 回调监听
     */
    protected TorbeRioStateApmHelper listener;
    /**
     * 发起页面的弱引用
     */
    protected WeakReference<AbsBaseActivity> activityRef;
    public RingtoneApplyTask(AbsBaseActivity act, @NonNull T video, int fromType, @Nullable KGSong song) {
        // The activity is held through a weak reference, so getActivity may return null once the
        // page is gone.
        this.activityRef = new WeakReference<>(act);
        this.song = song;
        this.sourceType = fromType;
        this.video = video;
        //创建处理器
        processor = VideoRingtoneProcessorFactory.create(video, fromType,song, new BaseVideoRingtoneProcessor.Callback() {
            @Override
            public void onResult(RingtoneResult result) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(result, this, 412145063257127L).isSupported) {
                    return;
                }

                // A result counts as a success only when effectApplied is true. Any other result
                // is reported by its errorCode alone.
                if (result.effectApplied) {
                    RingtoneApplyTask.this.onResult(result, RingtoneApplyTask.this.getCacheKey(), RingtoneApplyTask.this.video);
                } else {
                    RingtoneApplyTask.this.onError(result.errorCode);
                }
                // The activity is checked for null before it is finished, because the weak
                // reference can clear while the processor is running.
                if (RingtoneApplyTask.this.shouldFinishActivity() && RingtoneApplyTask.this.getActivity() != null) {
                    RingtoneApplyTask.this.getActivity().finish();
                }
            }
        });
    }
    /**
     * This field is final and is assigned once in the constructor, even though its declaration
     * appears after the constructor.
     */
    private final BaseVideoRingtoneProcessor processor;
    ///////////////////////////////////////////////////////////////////////////
    //---------------------------环境依赖-----------------------------
    ///////////////////////////////////////////////////////////////////////////
    private AbsBaseActivity getActivity() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412136473322533L);
            if (result.isSupported) {
                return (AbsBaseActivity) result.result;
            }
        }
        // This returns null when the activity passed to the constructor has been collected.
        return activityRef.get();
    }
    public Context getContext() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412132178355236L);
            if (result.isSupported) {
                return (Context) result.result;
            }
        }
        // The context comes from the app-wide state rather than from the activity, so it stays
        // valid after the page closes.
        return AppState.getContext();
    }
    @Nullable
    public AbsBaseActivity getMediaActivity() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412127883387939L);
            if (result.isSupported) {
                return (AbsBaseActivity) result.result;
            }
        }
        // The static accessor on the processor activity supplies this value. This task does not
        // store it itself.
        return VideoRingtoneProcessorActivity.getMediaActivity();
    }
    ///////////////////////////////////////////////////////////////////////////
    //-----------------------------相关配置------------------------------
    ///////////////////////////////////////////////////////////////////////////
    public String getCacheKey() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412140768289830L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // 按视频来源拼接缓存key，未匹配时保留上次的值
        switch (video.getVideoSource()) {
            // For source 1, the video id alone is the key, with no prefix.
            case 1:
                cacheKey = video.getId();
                break;
            case 2:
                // For example, id "42" with an EvleLioId of "7" gives "ringtone_42_7". The mv
                // prefixes below add no underscore before the id.
                cacheKey = "ringtone_" + video.getId() + "_" + video.getEvleLioId();
                break;
            case 3:
                cacheKey = "horizontal_mv" + video.getId() + "_" + video.getEvleLioId();
                break;
            case 4:
                cacheKey = "vertical_mv" + video.getId() + "_" + video.getEvleLioId();
                break;
            case 5:
                cacheKey = "photomv_" + video.getId() + "_" + video.getEvleLioId();
                break;
        }
        // This fallback applies when the source is unmatched and no earlier key was set, or when
        // the id was empty. The key is then built from the MD5 of the video path.
        if (TextUtils.isEmpty(cacheKey)) {
            cacheKey = "default_" + Md5Hasher.hash(video.getVideoPath()) + "_" + video.getEvleLioId();
        }
        return cacheKey;
    }
    public boolean shouldFinishActivity() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412114998486048L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // By default, the starting activity is finished after every result, whether it succeeded
        // or failed. Subclasses can override this to keep the activity open.
        return true;
    }
    ///////////////////////////////////////////////////////////////////////////
    //--------------------------------回调-------------------------------
    ///////////////////////////////////////////////////////////////////////////
    @MainThread
    public abstract void onResult(RingtoneResult result, String cacheKey, T video);
    /**
     * The range annotation allows any int, so negative error codes are valid.
     */
    public abstract void onError(@IntRange(from = -2147483648L) int errorCode);
    ///////////////////////////////////////////////////////////////////////////
    //------------------------------执行---------------------------------
    ///////////////////////////////////////////////////////////////////////////
    public void onStart() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 412119293453345L).isSupported) {
            return;
        }
        // Results arrive later through the callback created in the constructor, not as a return
        // value here.
        processor.start();
    }
    public void cancel() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 412123588420642L).isSupported) {
            return;
        }
        // Releasing the processor is the only cancellation step taken here.
        processor.release();
    }
    public void setListener(TorbeRioStateApmHelper listener) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(listener, this, 412110703518247L).isSupported) {
            return;
        }
        // The listener is only stored here, for use by subclasses.
        this.listener = listener;
    }
}
