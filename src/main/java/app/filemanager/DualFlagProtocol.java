/*
 * ChargeRequest built from two flags, always passing false as the middle constructor argument.
 */
package app.filemanager;

import com.zaltatro.common.filemanager.protocol.ChargeRequest;

public class DualFlagProtocol extends ChargeRequest {
    public DualFlagProtocol(boolean vip, boolean channel) {
        super(vip, false, channel);
    }
}
