package feeutils;

import com.zaltatro.framework.valrenix.feesmgr.entity.IFeeInterface;

/**
 * One-line text of a cached fee record for the fee status debug log (FeesMgr): its key, mix id,
 * hash and the fee fields it carries.
 */
public class FeeStatusFormatter {

    private FeeStatusFormatter() {
    }

    public static String format(IFeeInterface fee) {
        if (fee == null) {
            return "null";
        }
        return "key=" + fee.getKey()
                + ", mixId=" + fee.getMixId()
                + ", hash=" + fee.getHash()
                + ", name=" + fee.getName()
                + ", charge=" + fee.getCharge()
                + ", privilege=" + fee.getPrivilege()
                + ", payType=" + fee.getPayType4()
                + ", failProcess=" + fee.getFailProcess3()
                + ", playable=" + fee.isPlayable()
                + ", limited=" + fee.isLimited();
    }
}
