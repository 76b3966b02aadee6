/*
 * Implements the PC transfer service on the receiving side by passing each call to an
 * IPcTransferInterface, which connect builds from the application context. Until connect has run,
 * each query returns a fixed default (false, an empty string, 0 or an empty PcMusic array) and
 * each command does nothing. Every method first consults the SwordProxy hook and returns its
 * result when it reports isSupported.
 */
package com.zaltatro.framework.service.ipc.iservice.pctransfer;

import app.context2.AppState;
import com.zaltatro.common.module.mediatransfer.IPcTransferInterface;
import com.zaltatro.common.module.mediatransfer.entity.PcMusic;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import transfer.PcTransferInterfaceFactory;

public class PcTransferServiceImpl extends IPcTransferControlService.Stub{


    /**
     * Null until connect assigns it; every method that uses it checks for null first.
     */
    private IPcTransferInterface transferInterface;

    @Override
    public void connect() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 352822974081059L);
            if (result.isSupported) {
                return;
            }
        }
        // Each call builds a new instance through the factory and replaces the stored one.
        this.transferInterface = PcTransferInterfaceFactory.create(AppState.getContext());
    }

    @Override
    public void disconnect() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 352827269048356L);
            if (result.isSupported) {
                return;
            }
        }
        // Calling disconnect before connect does nothing; otherwise setEnabled(true) is called on
        // the delegate before release.
        if (this.transferInterface != null) {
            this.transferInterface.setEnabled(true);
            this.transferInterface.release();
        }
    }

    @Override
    public boolean isConnected() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 352831564015653L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Reports false while no delegate exists.
        if (this.transferInterface != null) {
            return this.transferInterface.isConnected();
        } else {
            return false;
        }
    }

    @Override
    public void refreshMusic() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 352835858982950L);
            if (result.isSupported) {
                return;
            }
        }
        if (this.transferInterface != null) {
            // Forwards to stopTransfer on the delegate.
            this.transferInterface.stopTransfer();
        }
    }

    @Override
    public void sendCommand(String songPath, int transferType) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(songPath, transferType, this, 352840153950247L);
            if (result.isSupported) {
                return;
            }
        }
        if (this.transferInterface != null) {
            // Passes the path and the type to addFile unchanged.
            this.transferInterface.addFile(songPath, transferType);
        }
    }

    @Override
    public void setTransferEnabled(boolean enabled) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(enabled, this, 352844448918048L);
            if (result.isSupported) {
                return;
            }
        }
        if (this.transferInterface != null) {
            // Forwards the flag to the delegate's setEnabled.
            this.transferInterface.setEnabled(enabled);
        }
    }

    @Override
    public void setTaskEnabled(int taskId, boolean enabled) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(taskId, enabled, this, 352848743885345L);
            if (result.isSupported) {
                return;
            }
        }
        if (this.transferInterface != null) {
            // The task id and the flag go to setDeviceOption.
            this.transferInterface.setDeviceOption(taskId, enabled);
        }
    }

    @Override
    public String getDeviceName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 352857333819939L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (this.transferInterface != null) {
            return this.transferInterface.getDeviceName();
        } else {
            // Returns an empty string, not null, when no delegate exists.
            return "";
        }
    }

    @Override
    public String getDeviceId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 352861628787236L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (this.transferInterface != null) {
            // The device id comes from the delegate's getAddress.
            return this.transferInterface.getAddress();
        } else {
            return "";
        }
    }

    @Override
    public PcMusic[] getMusicList() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 352878808656928L);
            if (result.isSupported) {
                return (PcMusic[]) result.result;
            }

        }
        if (this.transferInterface != null) {
            return this.transferInterface.getMusicList();
        } else {
            // Returns an empty array rather than null, so writeTypedArray sends length 0 and the
            // caller gets an empty array.
            return new PcMusic[0];
        }
    }

    @Override
    public int getState() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 352874513689127L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (this.transferInterface != null) {
            return this.transferInterface.getState();
        } else {
            // Returns 0 before connect has run.
            return 0;
        }
    }

    @Override
    public int getTransferCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 352853038852642L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (this.transferInterface != null) {
            // Returns 0 before connect has run; otherwise the value comes straight from the
            // delegate.
            return this.transferInterface.getTransferCount();
        } else {
            return 0;
        }
    }

    @Override
    public int getQueueSize() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 352865923754533L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (this.transferInterface != null) {
            // The queue size comes from the delegate's getProgress.
            return this.transferInterface.getProgress();
        } else {
            return 0;
        }
    }

    @Override
    public int getPendingCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 352870218721830L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (this.transferInterface != null) {
            // The pending count comes from the delegate's getMusicCount.
            return this.transferInterface.getMusicCount();
        } else {
            return 0;
        }
    }
}
