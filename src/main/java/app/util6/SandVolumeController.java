/*
 * Passes a float to MonitorManager.setSampleRate along one of two paths, chosen at creation. If
 * sand 2003 is enabled, a local controller calls it directly; otherwise a remote controller sends
 * the value as command 1 to sand 2003. The local controller also implements ISand and handles that
 * same command, reading the value from the key "in0", so both ends must keep the command number
 * and the key in step. Every concrete method first offers its call to the proxy hook gated by
 * SwordSwitches.switches4.
 */
package app.util6;

import android.os.Bundle;

import app.monitor8.MonitorManager;

import com.zaltatro.framework.service.ipc.iservice.sands.ISand;
import com.zaltatro.framework.service.ipc.iservice.sands.SandsDispatcher;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class SandVolumeController {
    public static SandVolumeController create(){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 387122583417893L);
            if (proxyResult.isSupported) {
                return (SandVolumeController) proxyResult.result;
            }
        }
        // The choice is made on each create call; the returned object does not switch if the
        // sand's state changes later.
        if (SandsDispatcher.isSandEnabled(2003)){
            return new LocalSandController();
        }else return new RemoteSandController();
    }

    /**
     * Only the local controller implements ISand; on a remote instance this cast throws
     * ClassCastException.
     */
    public ISand asSand(){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 387126878385190L);
            if (proxyResult.isSupported) {
                return (ISand) proxyResult.result;
            }
        }
        return (ISand) this;

    }
    public abstract void setVolume(float volume);
    private static class LocalSandController extends SandVolumeController implements ISand {

        @Override
        public void setVolume(float volume) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(volume, this, 387062453874727L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            MonitorManager.getInstance().setSampleRate(volume);
        }

        @Override
        public void onCommand(int cmd, Bundle data) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy2Arg(cmd, data, this, 387058158907430L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            // Other command numbers are ignored; a missing "in0" key reads as 0.0f through
            // Bundle.getFloat.
            if (cmd ==1){
                float volume=data.getFloat("in0");
                setVolume(volume);
            }
        }
    }
    private static class RemoteSandController extends SandVolumeController{

        @Override
        public void setVolume(float volume) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(volume, this, 387075338777122L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            Bundle bundle=new Bundle();
            bundle.putFloat("in0",volume);
            SandsDispatcher.sendCommandQuietly(2003,1,bundle);
        }
    }
}
