/*
 * Runs on an Rx io thread as the map step of startVideoAdPageNew. It stamps the request start into
 * a caller-owned one-element array and fetches free-mode data for the param's task. It then
 * reports the start stat, on TaskExecutor when entry "3" is enabled and inline otherwise.
 */
package app.reward;

import app.sydevo.RewardAdObleVelProtocol;
import com.zaltatro.android.ads.feev4.FeeV2PlayVideoParam;
import com.zaltatro.common.utils.TaskExecutor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import rx.functions.Func1;

// Fetches the free-mode data and records when the request started.
class AdPreloadFunc implements Func1<Object, RewardAdObleVelProtocol.FreeModeResult> {

    /**
     * One-element array owned by the caller. Writing index 0 lets the subscriber callbacks and
     * AdPreloadRetryTask read the same start time.
     */
    final long[] startTimeHolder;
    final FeeV2PlayVideoParam param;

    AdPreloadFunc(long[] startTimeHolder, FeeV2PlayVideoParam param) {
        this.startTimeHolder = startTimeHolder;
        this.param = param;
    }

    @Override
    public RewardAdObleVelProtocol.FreeModeResult call(Object o) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(o, this, 381556305719333L);
            if (swordResult.isSupported) {
                return (RewardAdObleVelProtocol.FreeModeResult) swordResult.result;
            }
        }
        startTimeHolder[0] = System.currentTimeMillis();
        RewardAdObleVelProtocol.FreeModeResult result = RewardAdObleVelProtocol.fetchFreeModeData(new String[]{param.getTask()}, false);

        if (UniSecondOnTaskManager.INSTANCE.isEntryEnabled("3")) {
            TaskExecutor.execute(new AdPreloadRetryTask(this));
        } else {
            RewardAdObleVelJumpUtils.reportStartStat(param, startTimeHolder[0]);
        }

        return result;
    }
}
