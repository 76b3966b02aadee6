/*
 * Holds three strings, set by the constructor, in public fields. The getters can be answered by
 * SwordProxy while switches1 is non-null; otherwise they return the fields.
 */
package account;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class TextTriple {
    public String first;
    public String second;
    public String third;

    /**
     * Arguments are stored in order without checks. The fields stay public, so callers may still
     * reassign them.
     */
    public TextTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public String getSecond() {
        SwordProxyResult result;
        if(SwordSwitches.switches1!=null&&(result=SwordProxy.proxy0Arg(this,28991029679629L)).isSupported){
            return(((String) result.result));
        }else{
            // Reading the public field directly skips this proxy check, so a proxied getter and
            // the field can disagree.
            return second;
        }
    }

    public String getThird() {
        SwordProxyResult result;
        if(SwordSwitches.switches1!=null&&(result=SwordProxy.proxy0Arg(this,28995324646926L)).isSupported){
            return(((String) result.result));
        }else{
            return third;
        }
    }

    public String getFirst() {
        SwordProxyResult result;
        if(SwordSwitches.switches1!=null&&(result=SwordProxy.proxy0Arg(this,28999619614223L)).isSupported){
            return(((String) result.result));
        }else{
            return first;
        }
    }
}
