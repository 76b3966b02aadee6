/*
 * Supplies one lazily created sampler built on SamplePicker with the two usage-ratio config keys;
 * ErrorReporter.init() runs when that instance is constructed.
 */
package report;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.sampler.SamplerInterface;
import com.zaltatro.common.utils.ErrorReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.sampling.SamplePicker;

/**
 *  采样模型单例
 */
public class SampleConfig2 extends SamplePicker {

    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private volatile static SampleConfig2 instance = null;

    public SampleConfig2() {
        super(CommonConfigKeys.KEY_USE_RATIO, CommonConfigKeys.KEY_USE_RATIO_SPECIAL);
        ErrorReporter.init();
    }

    public static SamplerInterface getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 427108728003627L);
            if (swordProxyResult.isSupported) {
                return (SamplerInterface) swordProxyResult.result;
            }
        }
        if (instance == null) {
            synchronized (SampleConfig2.class) {
                // The second null check inside the lock keeps two threads that both saw null from
                // each constructing an instance.
                if (instance == null) {
                    instance = new SampleConfig2();
                }
            }
        }
        return instance;
    }
}
