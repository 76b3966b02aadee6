/*
 * Gives the router a new MusicalNoteMonitorFactory as the IMusicalNoteTaskMonitorFactory on each
 * getANewImpl call, unless the proxy check on SwordSwitches.switches2 returns its own result.
 */
package com.zaltatro.android.musicalnote;

import app.musicalnote.MusicalNoteMonitorFactory;

import com.zaltatro.framework.router.factory.IimplFactory;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MusicalNoteTaskMonitoDelegateFactory implements IimplFactory<IMusicalNoteTaskMonitorFactory> {
    @Override
    public IMusicalNoteTaskMonitorFactory getANewImpl() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 112210315710997L);
            if (proxyResult.isSupported) {
                return (IMusicalNoteTaskMonitorFactory) proxyResult.result;
            }
        }
        return new MusicalNoteMonitorFactory();
    }
}
