/*
 * Recognises image responses from their first two bytes and reports type code 3; SwordProxy can
 * override either result when SwordSwitches.switches6 is set.
 */
package app.response.check;

import com.zaltatro.common.network.protocol.response.IResponseTypeChecker;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ImageResponseChecker implements IResponseTypeChecker {


    @Override // com.zaltatro.common.network.protocol.response.IResponseTypeChecker
    public boolean checkResponse(byte[] resData) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(resData, this, 567090302664755L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }

        // 按文件头判断图片格式：JPEG、PNG、BMP、GIF
        if (resData != null && resData.length >= 2) {
            // Masking with 255 turns the signed Java byte into 0..255, so the JPEG marker byte
            // compares as 255 rather than -1.
            int b0 = resData[0] & 255;
            int b1 = resData[1] & 255;
            if (b0 == 255 && b1 == 216) {
                return true;
            } else if (b0 == 137 && b1 == 80) {
                return true;
            } else if (b0 == 66 && b1 == 77) {
                return true;
            } else {
                return b0 == 71&&b1==73;
            }
        } else {
            // Null or one-byte arrays are rejected.
            return false;
        }

    }

    @Override // com.zaltatro.common.network.protocol.response.IResponseTypeChecker
    public int getResponseType() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 567094597632052L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }

        return 3;
    }
}
