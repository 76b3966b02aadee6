/*
 * Holds a status, an error code, a raw data string and a total, with toString printing all four.
 * Only the data and error-code accessors consult SwordProxy through SwordSwitches.switches6; the
 * status and total accessors read and write their fields directly.
 */
package wallet;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BaseWalletResult {

    private int status;
    /**
     * 错误码
     */
    private int errorCode;
    private String data;
    private int total;

    public String getData() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult __sword_result = SwordProxy.proxy0Arg(this, 531553742728241L);
            if (__sword_result.isSupported) {
                return (String) __sword_result.result;
            }
        }
        return data;
    }

    public int getErrorCode() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult __sword_result = SwordProxy.proxy0Arg(this, 531545152793143L);
            if (__sword_result.isSupported) {
                return (Integer) __sword_result.result;
            }
        }
        return errorCode;
    }

    public int getStatus() {
        return status;
    }

    public void setData(String data) {
        // When the proxy supports the call, the field is not written.
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(data, this, 531558037695538L).isSupported) {
            this.data = data;
        }
    }

    public void setErrorCode(int errorCode) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(errorCode, this, 531549447760944L).isSupported) {
            this.errorCode = errorCode;
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        // Labels the error code as error_code and wraps data in single quotes, so null data prints
        // as 'null'.
        return "BaseWalletResult{status=" + this.status + ", error_code=" + this.errorCode + ", data='" + this.data + "', total=" + this.total + '}';
    }
}
