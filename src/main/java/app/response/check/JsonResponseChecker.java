/*
 * Treats a response as JSON when its first token, read as UTF-8, opens an object or array, and
 * reports type code 1; CallbackJsonResponseChecker builds on this check. SwordProxy may override
 * either result when SwordSwitches.switches6 is set.
 */
package app.response.check;

import android.util.JsonReader;
import android.util.JsonToken;

import com.zaltatro.common.network.protocol.response.IResponseTypeChecker;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

public class JsonResponseChecker implements IResponseTypeChecker {



    @Override // com.zaltatro.common.network.protocol.response.IResponseTypeChecker
    public boolean checkResponse(byte[] resData) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(resData, this, 567098892599349L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }

        // 检测json返回
        if ((resData != null) && (resData.length > 0)) {
            try {
                JsonReader jr = new JsonReader(new InputStreamReader(new ByteArrayInputStream(resData), "UTF-8"));
                // Only the first token is peeked, so a body such as '{' followed by garbage still
                // passes; the rest of the document is never read.
                JsonToken token = jr.peek();
                return (token == JsonToken.BEGIN_OBJECT || token == JsonToken.BEGIN_ARRAY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override // com.zaltatro.common.network.protocol.response.IResponseTypeChecker
    public int getResponseType() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 567103187566646L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }

        return 1;
    }
}
