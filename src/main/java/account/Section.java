/*
 * Mutable section model holding a name, a title and one Item as its detail. Each accessor consults
 * SwordProxy first while switches1 is non-null. It touches its field only when the proxy reports
 * the call unsupported.
 */
package account;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class Section {
    private String name;
    private String title;
    /**
     * Null until setDetail stores an Item.
     */
    private Item detail;

    public Item getDetail() {
        SwordProxyResult result;
        if(SwordSwitches.switches1!=null&&(result=SwordProxy.proxy0Arg(this,29205778047503L)).isSupported){
            // The proxy's result is cast without a check, so it must be an Item or null.
            return(((Item) result.result));
        }else{
            return detail;
        }
    }

    public String getTitle() {
        SwordProxyResult result;
        if(SwordSwitches.switches1!=null&&(result=SwordProxy.proxy0Arg(this,29222957917195L)).isSupported){
            return(((String) result.result));
        }else{
            return title;
        }
    }

    public String getName() {
        SwordProxyResult result;
        if(SwordSwitches.switches1!=null&&(result=SwordProxy.proxy0Arg(this,29214367982601L)).isSupported){
            return(((String) result.result));
        }else{
            return name;
        }
    }

    public void setDetail(Item detail) {
        if(SwordSwitches.switches1!=null&&SwordProxy.proxy1Arg(detail,this,29210073015304L).isSupported){
            return;
        }else {
            // Stores the given reference as is; passing null clears the detail.
            this.detail = detail;
        }
    }

    public void setTitle(String title) {
        if(SwordSwitches.switches1!=null&&SwordProxy.proxy1Arg(title,this,29227252884492L).isSupported){
            return;
        }else {
            this.title = title;
        }
    }

    public void setName(String name) {
        if(SwordSwitches.switches1!=null&&SwordProxy.proxy1Arg(name,this,29218662949898L).isSupported){
            return;
        }else {
            // This is skipped when the proxy takes the call, leaving the previous name in place.
            this.name = name;
        }
    }
}
