/*
 * Mutable banner model holding a subtitle, a title, a NetApmData icon and a visibility flag. Every
 * getter and setter runs the same check first. When SwordSwitches.switches5 is non-null and
 * SwordProxy reports the call supported, the proxy's result is used and the field is neither read
 * nor written. Otherwise the plain field access runs, with no validation or null checks.
 */
package account;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import netapm.NetApmData;

public class Banner {
    private String subtitle;
    private String title;
    private NetApmData icon;
    /**
     * Java's default of false applies until setVisible stores another value.
     */
    private boolean visible;

    public String getSubtitle() {
        SwordProxyResult result;
        // The proxy's result is cast straight to String, so whatever the proxy supplies here must
        // be a String or null.
        if(SwordSwitches.switches5!=null&&(result=SwordProxy.proxy0Arg(this,437734477252141L)).isSupported){
            return(((String) result.result));
        }else{
            return subtitle;
        }
    }

    public String getTitle() {
        SwordProxyResult result;
        if(SwordSwitches.switches5!=null&&(result=SwordProxy.proxy0Arg(this,437725887317547L)).isSupported){
            return(((String) result.result));
        }else{
            return title;
        }
    }

    public NetApmData getIcon() {
        SwordProxyResult result;
        if(SwordSwitches.switches5!=null&&(result=SwordProxy.proxy0Arg(this,437708707447855L)).isSupported){
            return(((NetApmData) result.result));
        }else{
            return icon;
        }
    }

    public boolean isVisible() {
        SwordProxyResult result;
        if(SwordSwitches.switches5!=null&&(result=SwordProxy.proxy0Arg(this,437717297382953L)).isSupported){
            // The Boolean from the proxy is unboxed to boolean on return.
            return(((Boolean) result.result));
        }else{
            return visible;
        }
    }

    public void setSubtitle(String subtitle) {
        // When the proxy takes the call, the method returns early and subtitle keeps its previous
        // value.
        if(SwordSwitches.switches5!=null&&SwordProxy.proxy1Arg(subtitle,this,437738772219438L).isSupported){
            return;
        }else {
            this.subtitle = subtitle;
        }
    }

    public void setTitle(String title) {
        if(SwordSwitches.switches5!=null&&SwordProxy.proxy1Arg(title,this,437730182284844L).isSupported){
            return;
        }else {
            this.title = title;
        }
    }

    public void setIcon(NetApmData icon) {
        if(SwordSwitches.switches5!=null&&SwordProxy.proxy1Arg(icon,this,437713002415656L).isSupported){
            return;
        }else {
            this.icon = icon;
        }
    }

    public void setVisible(boolean visible) {
        // As with the other setters, a supported proxy call leaves visible unchanged.
        if(SwordSwitches.switches5!=null&&SwordProxy.proxy1Arg(visible,this,437721592350250L).isSupported){
            return;
        }else {
            this.visible = visible;
        }
    }
}
