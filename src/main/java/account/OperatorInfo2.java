/*
 * Mutable pair of a mobile operator type and an operator name. Each accessor first offers the call
 * to SwordProxy under switches6, and falls back to the field when switches6 is null or the proxy
 * does not support the call.
 */
package account;

import com.zaltatro.common.useraccount.entity.MobileOperatorType;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class OperatorInfo2 {
    /**
     * The int carries the MobileOperatorType annotation, but the field itself stores any int and
     * starts at 0.
     */
    @MobileOperatorType
    private int operatorType;

    private String operatorName;

    public int getOperatorType() {
        SwordProxyResult result;
        if(SwordSwitches.switches6!=null&&(result=SwordProxy.proxy0Arg(this,561837557583412L)).isSupported){
            // The proxy result is cast to Integer and unboxed implicitly on return.
            return(((Integer) result.result));
        }else{
            return operatorType;
        }
    }

    public String getOperatorName() {
        SwordProxyResult result;
        if(SwordSwitches.switches6!=null&&(result=SwordProxy.proxy0Arg(this,561846147518006L)).isSupported){
            return(((String) result.result));
        }else{
            return operatorName;
        }
    }

    public void setOperatorType(@MobileOperatorType int operatorType) {
        // The int is boxed with Integer.valueOf to hand it to the proxy. If the proxy takes the
        // call, operatorType is left unchanged.
        if(SwordSwitches.switches6!=null&&SwordProxy.proxy1Arg(Integer.valueOf(operatorType),this,561841852550709L).isSupported){
            return;
        }else {
            this.operatorType = operatorType;
        }
    }

    public void setOperatorName(String operatorName) {
        if(SwordSwitches.switches6!=null&&SwordProxy.proxy1Arg(operatorName,this,561850442485303L).isSupported){
            return;
        }else {
            // Null is stored as given; nothing here checks the name.
            this.operatorName = operatorName;
        }
    }
}
