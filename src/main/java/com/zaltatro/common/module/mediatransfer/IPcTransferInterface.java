/*
 * Declares what a PC media-transfer link exposes. Queries cover address, device name, connection
 * and music counts, the PcMusic list, progress and state. Controls add files, stop transfers, set
 * device options, enable the link and release it.
 */
package com.zaltatro.common.module.mediatransfer;

import com.zaltatro.common.module.mediatransfer.entity.PcMusic;

public interface IPcTransferInterface {
    int getConnectionCount();

    public String getAddress();

    public String getDeviceName();

    public PcMusic[] getMusicList();

    int getMusicCount();
    /** Number of transfers of the link (PcTransferServiceImpl reports it through the binder's getTransferCount). */
    int getTransferCount();

    public int getProgress();

    public int getState();

    public boolean isConnected();

    public void release();

    public void setDeviceOption(int option, boolean enabled);

    public void stopTransfer();

    public void addFile(String path, int type);

    public void setEnabled(boolean enabled);
}
