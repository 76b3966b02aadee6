/*
 * Mutable share model holding a name, a url, an image url, a share url, a description, an int type
 * and a tag. Every getter and setter first offers the call to SwordProxy while
 * SwordSwitches.switches1 is non-null. When the proxy reports the call supported, a getter returns
 * the proxy's result and a setter returns without storing. Otherwise the accessors read or write
 * the backing field directly, with no validation or null checks.
 */
package account;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ShareCard {
    private String name;
    private String url;
    /**
     * imageUrl and shareUrl are kept apart from url, each with its own getter and setter. None of
     * the three is derived from another.
     */
    private String imageUrl;
    private String shareUrl;

    private String description;
    /**
     * Starts at -1 rather than Java's default of 0, so getType returns -1 until setType stores
     * another value.
     */
    private int type = -1;

    private String tag;

    /**
     * Deprecated, yet the name is still readable here and still writable through setName, which
     * carries no deprecation.
     */
    @Deprecated
    public String getName() {
        SwordProxyResult result;
        if(SwordSwitches.switches1!=null&&(result=SwordProxy.proxy0Arg(this,29111288765961L)).isSupported){
            return(((String) result.result));
        }else{
            return name;
        }
    }

    public String getUrl() {
        SwordProxyResult result;
        if(SwordSwitches.switches1!=null&&(result=SwordProxy.proxy0Arg(this,29128468635149L)).isSupported){
            return(((String) result.result));
        }else{
            return url;
        }
    }

    public String getImageUrl() {
        SwordProxyResult result;
        if(SwordSwitches.switches1!=null&&(result=SwordProxy.proxy0Arg(this,29137058569743L)).isSupported){
            return(((String) result.result));
        }else{
            return imageUrl;
        }
    }

    public String getShareUrl() {
        SwordProxyResult result;
        if(SwordSwitches.switches1!=null&&(result=SwordProxy.proxy0Arg(this,29145648504841L)).isSupported){
            return(((String) result.result));
        }else{
            return shareUrl;
        }
    }

    public String getDescription() {
        SwordProxyResult result;
        if(SwordSwitches.switches1!=null&&(result=SwordProxy.proxy0Arg(this,29119878700555L)).isSupported){
            return(((String) result.result));
        }else{
            return description;
        }
    }

    public int getType() {
        SwordProxyResult result;
        if(SwordSwitches.switches1!=null&&(result=SwordProxy.proxy0Arg(this,29154238439435L)).isSupported){
            // The proxy result is cast to Integer and then unboxed with intValue, so the proxy
            // must supply an Integer here.
            return((Integer)(result.result)).intValue();
        }else{
            return type;
        }
    }

    public String getTag() {
        SwordProxyResult result;
        if(SwordSwitches.switches1!=null&&(result=SwordProxy.proxy0Arg(this,29162828374029L)).isSupported){
            return(((String) result.result));
        }else{
            return tag;
        }
    }

    public void setName(String name) {
        if(SwordSwitches.switches1!=null&&SwordProxy.proxy1Arg(name,this,29115583733258L).isSupported){
            return;
        }else {
            // Stores the value even though the matching getter is deprecated.
            this.name = name;
        }
    }

    public void setUrl(String url) {
        if(SwordSwitches.switches1!=null&&SwordProxy.proxy1Arg(url,this,29132763602446L).isSupported){
            return;
        }else {
            this.url = url;
        }
    }

    public void setImageUrl(String imageUrl) {
        if(SwordSwitches.switches1!=null&&SwordProxy.proxy1Arg(imageUrl,this,29141353537544L).isSupported){
            return;
        }else {
            this.imageUrl = imageUrl;
        }
    }

    public void setShareUrl(String shareUrl) {
        if(SwordSwitches.switches1!=null&&SwordProxy.proxy1Arg(shareUrl,this,29149943472138L).isSupported){
            return;
        }else {
            this.shareUrl = shareUrl;
        }
    }

    public void setDescription(String description) {
        if(SwordSwitches.switches1!=null&&SwordProxy.proxy1Arg(description,this,29124173667852L).isSupported){
            return;
        }else {
            this.description = description;
        }
    }

    public void setType(int type) {
        // The int is boxed with Integer.valueOf to pass it to proxy1Arg. Any value, including -1
        // or another negative, is stored as given.
        if(SwordSwitches.switches1!=null&&SwordProxy.proxy1Arg(Integer.valueOf(type),this,29158533406732L).isSupported){
            return;
        }else {
            this.type = type;
        }
    }

    public void setTag(String tag) {
        if(SwordSwitches.switches1!=null&&SwordProxy.proxy1Arg(tag,this,29167123341326L).isSupported){
            // If the proxy handles the call, tag keeps its previous value, which is null if it was
            // never set.
            return;
        }else {
            this.tag = tag;
        }
    }
}
