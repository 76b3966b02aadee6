/*
 * Handle for the host process as seen from a sub-process. The host cannot be created or killed
 * here: those calls throw in strict mode and do nothing otherwise. bindHostService binds to a
 * service class looked up by process name, and the connection attaches the returned binder.
 * attachBinder links a DeathWatcher, so when the host binder dies this process runs onProcessDied
 * and then kills itself.
 */
package subprocess;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.Process;

import androidx.annotation.Nullable;

import com.zaltatro.fanxing.allinone.base.process.FAProcessManager;
import com.zaltatro.fanxing.allinone.base.process.entity.FAProcessCallback;
import com.zaltatro.fanxing.allinone.base.process.entity.FAProcessInfo;
import com.zaltatro.fanxing.allinone.base.process.service.FAProcessServiceForHost;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.process2.AbstractFAProcess;
import processutil.TaskExecutor;
import settings.FrameworkSettings;
import device.profile.Preconditions;

public class SubProcessHost extends AbstractFAProcess {
    private IBinder.DeathRecipient deathRecipient;
    /**
     * Field initializers run after the super constructor, so this lookup uses processInfo as set
     * there; the constructor then requires the result to be non-null.
     */
    private Class<?> serviceClass = TaskExecutor.getServiceClass(processInfo.getProcessName());

    public SubProcessHost(FAProcessInfo processInfo) {
        super(processInfo);
        Preconditions.checkNotNull(this.serviceClass, "FASubProcessForHost create, serviceClass is null");
    }

    private void unlinkDeathRecipient() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 619493197888060L).isSupported) {
            return;
        }
        // The recipient is cleared whenever binderProxy exists, even if its binder was null or
        // unlinking failed; unlink errors are ignored.
        if (this.binderProxy != null) {
            IBinder binder = this.binderProxy.getBinder();
            if (binder != null && this.deathRecipient != null) {
                try {
                    binder.unlinkToDeath(this.deathRecipient, 0);
                } catch (Exception e) {
                }
            }
            this.deathRecipient = null;
        }
    }

    @Override
    public void createProcess(@Nullable FAProcessCallback callback) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(callback, this, 619476018018872L).isSupported) {
            return;
        }
        if (FrameworkSettings.isStrict()) {
            throw new UnsupportedOperationException("could not create host process");
        }
    }

    @Override
    public void killProcess(@Nullable FAProcessCallback callback) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(callback, this, 619480312986169L).isSupported) {
            return;
        }
        if (FrameworkSettings.isStrict()) {
            throw new UnsupportedOperationException("could not kill host process");
        }
    }

    @Override
    public void onProcessDied() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 619488902920763L).isSupported) {
            return;
        }
        // The death link is removed before the inherited death handling runs.
        unlinkDeathRecipient();
        super.onProcessDied();
    }

    @Override
    public void attachBinder(IBinder binder) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(binder, this, 619484607953466L).isSupported) {
            return;
        }
        super.attachBinder(binder);
        // Only a binder that is alive and answers pingBinder gets a death link, and if linkToDeath
        // throws no recipient is kept.
        if (binder != null && binder.isBinderAlive() && binder.pingBinder()) {
            try {
                this.deathRecipient = new DeathWatcher();
                binder.linkToDeath(this.deathRecipient, 0);
            } catch (Exception e) {
                this.deathRecipient = null;
            }
        }
    }

    public void bindHostService() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 619497492855357L).isSupported) {
            return;
        }
        // Binding is skipped while the host is already alive, and each call creates a new
        // ServiceConn.
        if (!isAlive()) {
            Context context = FAProcessManager.getInstance().getContext();
            ServiceConn serviceConn = new ServiceConn();
            Intent intent = new Intent(context, this.serviceClass);
            // The extra carries this process's own info, read from the manager's current process,
            // not the host's.
            intent.putExtra(FAProcessServiceForHost.KEY_PROCESS_INFO, (Parcelable) FAProcessManager.getInstance().getCurrentProcess().getProcessInfo());
            // Bind flags depend on Build.MANUFACTURER: 32 on devices reporting google, otherwise 1
            // (Context.BIND_AUTO_CREATE).
            context.bindService(intent, serviceConn, "google".equalsIgnoreCase(Build.MANUFACTURER) ? 32 : 1);
        }
    }

    private class ServiceConn implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // A binder is attached only when the proxy does not handle the call, the binder is
            // non-null and the host is not yet alive, so later connections never replace a live
            // binder.
            if ((SwordSwitches.switches7 == null || !SwordProxy.proxy2Arg(componentName, iBinder, this, 619467428083774L).isSupported) && iBinder != null && !SubProcessHost.this.isAlive()) {
                SubProcessHost.this.attachBinder(iBinder);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Apart from the proxy call, a disconnect is not acted on; loss of the host is handled
            // by DeathWatcher.
            if (SwordSwitches.switches7 != null) {
                boolean isSupported = SwordProxy.proxy1Arg(componentName, this, 619471723051071L).isSupported;
            }
        }
    }

    private class DeathWatcher implements IBinder.DeathRecipient {
        private DeathWatcher() {
        }

        // The host died: tear down and terminate this process as well
        @Override
        public void binderDied() {
            if (SwordSwitches.switches7 == null || !SwordProxy.proxy0Arg(this, 619463133116477L).isSupported) {
                // Cleanup runs first because Process.killProcess ends this process and nothing
                // after it would run.
                SubProcessHost.this.onProcessDied();
                Process.killProcess(Process.myPid());
            }
        }
    }
}
