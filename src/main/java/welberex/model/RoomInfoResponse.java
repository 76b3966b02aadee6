/*
 * Parses a server reply with room settings into this object. The top-level status goes into the
 * inherited index. Any value other than 1 stores error and errcode in title and total and returns
 * without reading data. On success each data field is read with a default for missing keys, and
 * live_mode and room_type are forced into the range 1 to 2.
 */
package welberex.model;

import android.text.TextUtils;

import app.model6.ItemInfo;

import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.common.utils.DebugLog;

import java.io.Serializable;

import org.json.JSONObject;

public class RoomInfoResponse extends ItemInfo implements Serializable {

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 创建者 id
     */
    public long creator;

    /**
     * 房间状态
     */
    public int status;

    /**
     * 心跳间隔
     */
    public int heartbeatInterval;

    public int maxSeatCount;

    public int maxProgressDiff;

    public String eventId;

    public int meOnline;

    /**
     * 最大听众数量
     */
    public int maxAudience;

    /**
     * 最大等待时间
     */
    public int maxWaitTime;

    /**
     * 是否允许上麦
     */
    public int allowMike;

    /**
     *  房间类型，限定为 1 或 2
     */
    public int roomType;

    /**
     *  房间名称
     */
    public String roomName;

    /**
     *  直播模式，限定为 1 或 2
     */
    public int liveMode;

    /**
     * Returns null only for null or empty input; after a parse error the exception is reported and
     * the partly filled object is still returned.
     */
    public static RoomInfoResponse parse(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        RoomInfoResponse response = new RoomInfoResponse();
        try {
            JSONObject jsonObject = new JSONObject(result);
            response.index = jsonObject.optInt("status");
            if (response.index != 1) {
                response.title = jsonObject.optString("error");
                response.total = jsonObject.optInt("errcode");
                return response;
            }
            JSONObject object = jsonObject.optJSONObject("data");
            if (object != null) {
                // Example: live_mode 5 gives max(1,5)=5, then min(2,5)=2; 0 or a missing key gives
                // 1.
                response.liveMode = Math.min(2, Math.max(1, object.optInt("live_mode", 1)));
                response.createTime = object.optLong("create_time");
                response.creator = object.optLong("creator");
                response.status = object.optInt("status");
                response.heartbeatInterval = object.optInt("hbt_intval");
                response.maxSeatCount = object.optInt("max_s_cnt");
                response.maxProgressDiff = object.optInt("max_pgrs_diff");
                response.eventId = object.optString("eid");
                response.meOnline = object.optInt("me_online");
                // A missing max_audience gives 10; other missing ints give 0, and missing strings
                // give an empty string.
                response.maxAudience = object.optInt("max_audience", 10);
                response.maxWaitTime = object.optInt("max_w_time");
                response.allowMike = object.optInt("allow_mike");
                // liveMode must be set first, because the default room type is derived from it;
                // the result is clamped to 1..2 like liveMode.
                response.roomType = Math.min(2, Math.max(1, object.optInt("room_type", WelbeRexComUtils.getLimitByType(response.liveMode))));
                response.roomName = object.optString("name");
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.reportException(e);
        }
        return response;
    }
}
