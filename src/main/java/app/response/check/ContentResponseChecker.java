/*
 * Accepts a response only if it parses as a JSON object whose "data" object has a non-empty
 * "content" value, and reports type code 2. An optional callback receives the raw bytes first,
 * before any parsing, so it also sees null, empty and rejected payloads. SwordProxy may supply
 * either result when SwordSwitches.switches4 is set.
 */
package app.response.check;

import android.text.TextUtils;

import com.zaltatro.common.network.protocol.response.IResponseTypeChecker;
import com.zaltatro.common.network.protocol.response.ResponseStrCallBack;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

public class ContentResponseChecker implements IResponseTypeChecker {
    private ResponseStrCallBack callback;

    public ContentResponseChecker(ResponseStrCallBack callback){
        this.callback = callback;
    }

    /**
     * data.content 非空时视为有效响应
     */
    @Override
    public boolean checkResponse(byte[] resData){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(resData, this, 394003121128487L);
            if (proxyResult.isSupported) {
                return (Boolean)proxyResult.result;
            }
        }
        if (this.callback != null) {
            this.callback.onResponse(resData);
        }
        if(resData!=null && resData.length>0){
            String result = "";
            try {
                 // Decoded with the platform default charset. Any failure, such as non-JSON text
                 // or a missing "data" or "content" key, leaves result empty and yields false; for
                 // example {"data":{"content":"ok"}} passes and {"data":{}} does not.
                 JSONObject root = new JSONObject(new String(resData));
                JSONObject data = root.getJSONObject("data");
                result = data.getString("content");

            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(result)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getResponseType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 394007416096288L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }
        return 2;
    }
}
