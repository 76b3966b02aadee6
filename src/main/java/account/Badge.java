/*
 * Read-only holder of a label and a rank. Each getter first lets SwordProxy answer, and reads its
 * field only when switches1 is null or the proxy reports the call unsupported.
 */
package account;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class Badge {
    private String label;
    /**
     * No method in this class assigns rank or label, so rank reads -1 until something outside the
     * class sets it.
     */
    private int rank = -1;

    public String getLabel() {
        SwordProxyResult result;
        if(SwordSwitches.switches1!=null&&(result=SwordProxy.proxy0Arg(this,29317447199241L)).isSupported){
            return(((String) result.result));
        }else{
            return label;
        }
    }

    public int getRank() {
        SwordProxyResult result;
        if(SwordSwitches.switches1!=null&&(result=SwordProxy.proxy0Arg(this,29326037133835L)).isSupported){
            return((Integer)(result.result)).intValue();
        }else{
            return rank;
        }
    }
}
