/*
 * SongUrlRequest2 built from two flags, always passing false as the middle constructor argument.
 */
package app.filemanager;

import com.zaltatro.common.filemanager.protocol.SongUrlRequest2;

public class DualFlagTransferProtocol extends SongUrlRequest2 {
    public DualFlagTransferProtocol(boolean vip, boolean channel) {
        super(vip, false, channel);
    }
}
