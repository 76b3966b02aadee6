/*
 * Parses the JSON text in a MsgEntity's message into a FollowArtistRoomInfo, reading its fields
 * from the extras object. Any failure inside the parse is reported through DebugLog and yields
 * null, never a partly filled result. The proxy check here uses switches4.
 */
package message;

import android.text.TextUtils;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.fanxing.pro.base.JsonUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.follow.FollowArtistRoomInfo;
import app.imageurl.CloudImageUrlHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgEntityParser {
    public static FollowArtistRoomInfo parseLiveMessage(MsgEntity msgEntity) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(msgEntity, null, 407661117333539L);
            if (proxyResult.isSupported) {
                return (FollowArtistRoomInfo) proxyResult.result;
            }
        }
        // msgEntity itself must be non-null, since this read sits outside the try.
        String content = msgEntity.message;
        FollowArtistRoomInfo result = new FollowArtistRoomInfo();
        try {
            JSONObject json = new JSONObject(content);
            // extras, nickName and logo are required and throw JSONException when absent, while
            // each optInt field becomes 0 when missing or not convertible to a number.
            JSONObject message = json.getJSONObject("extras");
            long kugouId = JsonUtils2.getLong(message, "kugouId");
            String nickName = message.getString("nickName");
            String logo = message.getString("logo");
            int roomId = message.optInt("roomId");
            int sort = message.optInt("sort");
            int liveType = message.optInt("liveType");
            int status = message.optInt("status");
            result.userId = JsonUtils2.getLong(message, "userId");
            result.kugouId = kugouId;
            result.sort = sort;
            result.liveType = liveType;
            // Only a non-empty logo is converted to a thumbnail URL; otherwise result.logo is not
            // assigned here.
            if (!TextUtils.isEmpty(logo)) {
                result.logo = CloudImageUrlHelper.toThumbnailUrl(logo);
            }
            result.nickName = nickName;
            result.status = status;
        } catch (JSONException e) {
            DebugLog.reportException(e);
            return null;
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        }
        return result;
    }
}
