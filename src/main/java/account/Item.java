/*
 * Immutable item made of an integer code, a title and a url, all set once by the constructor with
 * no setters. Its getters can be answered by SwordProxy while switches1 is non-null; otherwise
 * they return the fields.
 */
package account;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class Item {
    private int code;
    private String title;
    private String url;

    /**
     * Stores the arguments as given without null checks, so getTitle and getUrl may return null.
     */
    public Item(int code, String title, String url) {
        this.code = code;
        this.title = title;
        this.url = url;
    }

    public String getUrl() {
        SwordProxyResult result;
        if(SwordSwitches.switches1!=null&&(result=SwordProxy.proxy0Arg(this,29188598178315L)).isSupported){
            return(((String) result.result));
        }else{
            return url;
        }
    }

    public String getTitle() {
        SwordProxyResult result;
        if(SwordSwitches.switches1!=null&&(result=SwordProxy.proxy0Arg(this,29180008243721L)).isSupported){
            return(((String) result.result));
        }else{
            return title;
        }
    }

    public int getCode() {
        SwordProxyResult result;
        if(SwordSwitches.switches1!=null&&(result=SwordProxy.proxy0Arg(this,29171418308623L)).isSupported){
            // A proxied result is cast to Integer and then unboxed with intValue.
            return((Integer)(result.result)).intValue();
        }else{
            return code;
        }
    }

    public boolean isSpecial() {
        SwordProxyResult result;
        if(SwordSwitches.switches1!=null&&(result=SwordProxy.proxy0Arg(this,29197188112909L)).isSupported){
            return(((Boolean) result.result));
        }else{
            // Calls getCode rather than reading the field, so a proxied code also decides the
            // answer. An item built with code 93 yields true, and any other code yields false.
            return getCode() == 93;
        }
    }
}
