// Stand-in for dualsim.common.DualErrCode of the carrier free-data-card SDK (no registry serves it): names of error codes, as numbers only.
package dualsim.common;

public class DualErrCode {
    public static String printCodeName(int code) {
        return String.valueOf(code);
    }
}
