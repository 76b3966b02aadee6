package app.synthesis;

import com.zaltatro.aiusersong.entity.AiSynthesisInputEntity;
import com.zaltatro.android.app.player.aiusersong.AiUserSongSynthesisManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * AI 用户歌曲合成的抽象基类。定义合成流程的生命周期接口，
 * 由子类实现。
 *
 * Abstract base class for AI user song synthesis, defining
 * lifecycle methods implemented by subclasses.
 *
 * @param <T> 回调的类型参数 / type parameter of the callback
 */
public abstract class AiUserSongSynthesisBase<T> {
    // 合成策略的模块插件名 / Module plugin name for synthesis strategy
    public static final String MODULE_PLUGIN_NAME_USER_SONG_SYNTHESIS_STRATEGY = "MODULE_PLUGIN_NAME_USER_SONG_SYNTHESIS_STRATEGY";

    /**
     * 外部调用：启动合成流程
     * External call: start the synthesis flow
     */
    public void startSynthesisAiUserSongFragment(AiSynthesisInputEntity e, AiUserSongSynthesisManager.ISynthesisAiUserSongCallBack<T> cb) {
        // When the proxy is switched on and reports the call as supported, it takes the call over
        // and the subclass implementation is never reached.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(e, cb, this, 93454194785806L).isSupported)
            return;
        // Only reached when the proxy did not handle the call, so subclasses put their start logic
        // in the Impl method.
        startSynthesisAiUserSongFragmentImpl(e, cb);
    }

    /**
     * 内部实现：启动合成流程（子类覆写）
     * Internal impl: start synthesis (overridden by subclasses)
     */
    public abstract void startSynthesisAiUserSongFragmentImpl(AiSynthesisInputEntity e, AiUserSongSynthesisManager.ISynthesisAiUserSongCallBack<T> cb);

    /**
     * 外部调用：停止合成流程
     * External call: stop the synthesis flow
     */
    public void stopSynthesisAiUserSongFragment(AiSynthesisInputEntity e) {
        // Same proxy gate as start: a supported proxy call skips the stop implementation entirely.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(e, this, 93458489753103L).isSupported)
            return;
        stopSynthesisAiUserSongFragmentImpl(e);
    }

    /**
     * 内部实现：停止合成流程（子类覆写）
     * Internal impl: stop synthesis (overridden by subclasses)
     */
    public abstract void stopSynthesisAiUserSongFragmentImpl(AiSynthesisInputEntity e);
}
