/*
 * Concrete process handle whose start and stop only pass the callback to SwordProxy when switches7
 * is set. Otherwise they do nothing and never invoke the callback. All connection handling comes
 * from AbstractFAProcess.
 */
package app.process2;

import androidx.annotation.Nullable;

import com.zaltatro.fanxing.allinone.base.process.entity.FAProcessCallback;
import com.zaltatro.fanxing.allinone.base.process.entity.FAProcessInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DefaultFAProcess extends AbstractFAProcess {
    public DefaultFAProcess(FAProcessInfo processInfo) {
        super(processInfo);
    }

    @Override
    public void start(@Nullable FAProcessCallback callback) {
        if (SwordSwitches.switches7 != null) {
            SwordProxy.proxy1Arg(callback, this, 619381528736826L);
        }
    }

    @Override
    public void stop(@Nullable FAProcessCallback callback) {
        if (SwordSwitches.switches7 != null) {
            SwordProxy.proxy1Arg(callback, this, 619385823704123L);
        }
    }
}
