/*
 * Picks the remote monitoring option for a flag: true gives a MonitorConnection and false a
 * RemoteMonitorOpt, unless the switch guard's proxy supplies its result first.
 */
package com.zaltatro.common.app.monitor;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.monitor8.RemoteMonitorOpt;

public class RemoteStrategyImpl implements IRemoteStrategy {
    public IRemoteOpt createRemoteOpt(final boolean b) {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(b, this, 584390431190583L);
            if (proxy1Arg.isSupported) {
                return (IRemoteOpt) proxy1Arg.result;
            }
        }
        if (b) {
            return new MonitorConnection();
        }
        return new RemoteMonitorOpt();
    }
}
