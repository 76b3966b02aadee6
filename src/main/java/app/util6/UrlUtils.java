/*
 * Strips query strings and turns a request package into a single URL string. resolveUrl takes the
 * configured URLs for a ConfigKeyPackage, or the package's own URL otherwise, and returns the
 * first one; it falls back to "KNOWN" when none is found or any step throws. Both methods first
 * offer the call to the proxy hook gated by SwordSwitches.switches4.
 */
package app.util6;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.realtime.ConfigManager2;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class UrlUtils {
    @NonNull
    public static String stripQuery(@NonNull String url){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(url, null, 387071043809825L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Cuts at the first '?': "a/b?x=1" gives "a/b", and a URL with no '?' is returned
        // unchanged.
        int index=url.indexOf('?');
        if (index>=0) return url.substring(0,index);
        return url;
    }
    @NonNull
    public static String resolveUrl(RequestPackage pack){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(pack, null, 387066748842528L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String[] result=null;
        try {
            if (pack instanceof ConfigKeyPackage){
                ConfigKey cfg=((ConfigKeyPackage) pack).getConfigKey();
                String[] data=ConfigManager2.getInstance().getUrls(cfg);
                if (data == null) result = data;
                else {
                    // drop empty and duplicate entries, keeping order
                    List<String> list=new ArrayList<>();
                    for (String temp:data){
                        if (!TextUtils.isEmpty(temp) && !list.contains(temp)) {
                            list.add(temp);
                        }
                    }
                    // For {"", "a", "a"} the list is {"a"} and "a" is returned; if no entry
                    // survives, the raw array is kept and its first entry is returned as it is.
                    if (list.size() >0){
                        result=new String[list.size()];
                        for (int i=0;i<list.size();i++){
                            result[i]=list.get(i);
                        }
                    }else result = data;

                }
            }else {
                // A null pack reaches this branch and throws on getUrl, which the catch turns into
                // "KNOWN".
                result=new String[1];
                result[0]=pack.getUrl();
            }

            if (result != null && result.length >0) return result[0];
        } catch (Throwable throwable) {
            throwable.printStackTrace();

        }
        return "KNOWN";
    }
}
