package account;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class StatusInfo {
    public int status;
    public int subStatus;
    public int code;
    public String message;
    public String detail;
    /** The reply's 'data' read as a number, when the reply reports a nonzero status. */
    public int dataValue;
    /** The reply's data.token, set only when the reply has a 'data' object. */
    public String token;

    /**
     * Valid only when non-null with status 1 and subStatus 0; code, message and detail are not
     * consulted.
     */
    public static boolean isValid(StatusInfo statusInfo) {
        SwordProxyResult result;
        if(SwordSwitches.switches1!=null&&(result=SwordProxy.proxy1Arg(statusInfo,null,29201483080206L)).isSupported){
            return(((Boolean) result.result));
        }else{
            return statusInfo != null && statusInfo.status == 1 && statusInfo.subStatus == 0;
        }
    }

}
