/*
 * Wraps KycToolkit calls around a wrapper handle. processInput or wrapInput stores the handle from
 * a non-null WrapperInfo and sets wrapped; decryptObject uses it once to unseal a value and parse
 * the UTF-8 JSON into the given class; release frees it. decryptObject and release do nothing
 * until a wrap has succeeded, and a later wrap overwrites the stored handle.
 */
package crypto;

import android.text.TextUtils;

import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;
import com.tencent.kyc.toolkit.KycToolkit;
import com.tencent.kyc.toolkit.WrapperInfo;

import codec.EncodingUtils;
import json.JsonParser2;

public class GmCryptoHelper {

    private byte[] wrapperPtr;
    private boolean wrapped;

    public WrapperInfo processInput(String content, String serverCer) {
        if (TextUtils.isEmpty(serverCer) || TextUtils.isEmpty(content)) {
            return null;
        }
        // Both strings are turned into bytes with the platform default charset.
        WrapperInfo info = KycToolkit.processData(false, content.getBytes(), serverCer.getBytes());
        if (info != null) {
            wrapperPtr = info.getWrapperPtr();
            wrapped = true;
        }
        return info;
    }


    public <T> T decryptObject(String symmetricKey, String value, Class<T> classType) {
        if (!wrapped) {
            return null;
        }
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(symmetricKey)) {
            return null;
        }
        JsonParser2 jsonParser = new JsonParser2();

        // The value is first decoded by EncodingUtils, then unsealed with the stored handle and
        // key bytes.
        byte[] decryBytes = KycToolkit.unsealData(wrapperPtr, symmetricKey.getBytes(), EncodingUtils.decode(value));
        // Cleared whether or not unsealing succeeded, so a second decrypt returns null and a later
        // release skips releaseData.
        wrapped = false;
        if (decryBytes == null) {
            WLogger.c("GmHelper", "symmetricDecry failed!");
            return null;
        }
        T retValue = null;
        // Bad UTF-8 or JSON prints the trace and returns null.
        try {
            String decryStr = new String(decryBytes, "utf8");
            retValue = jsonParser.fromJson(decryStr, classType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retValue;
    }

    public void release() {
        if (!wrapped) {
            return;
        }
        KycToolkit.releaseData(wrapperPtr);
        wrapped = false;
    }

    public WrapperInfo wrapInput(String content, String serverCer) {
        if (TextUtils.isEmpty(serverCer) || TextUtils.isEmpty(content)) {
            return null;
        }
        WrapperInfo info = KycToolkit.wrapperData(false, content.getBytes(), serverCer.getBytes());
        if (info != null) {
            wrapperPtr = info.getWrapperPtr();
            wrapped = true;
        }
        return info;
    }
}
