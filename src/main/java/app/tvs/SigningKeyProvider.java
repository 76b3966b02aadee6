/*
 * Returns a string built from the bytes of a native call, or an empty string if that call throws.
 */
package app.tvs;

import com.zaltatro.common.player.kugouplayer.NativeCrypto;

public class SigningKeyProvider {

    public static String getKey(){
        String key = "";
        try {
            key = new String(NativeCrypto.y(1802789988, "null".getBytes()));
        } catch (Exception e){
        }
        return key;
    }
}
