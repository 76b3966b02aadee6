/*
 * Parses the reply to a follow-listening queue operation into quantity, handled count, list
 * version and an optional bi_data string. The status and error values are copied into the
 * inherited fields.
 */
package welberex.api;

import android.text.TextUtils;

import app.model6.ItemInfo;
import com.zaltatro.common.utils.DebugLog;

import org.json.JSONObject;

/**
 * 跟听操作队列状态返回
 */
public class QueueStatusResponse extends ItemInfo {

    /**
     * 队列总数
     */
    public int quantity;
    /**
     * 已处理数
     */
    public int handledCount;
    public String listVersion;

    public String text;

    public String biData;

    /**
     * Returns null for null or empty input. On a parse failure the exception is printed and
     * reported, and the partly filled entity is returned. Only status 1 reads data; any other
     * status keeps error and errcode.
     */
    public static QueueStatusResponse parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        QueueStatusResponse entity = new QueueStatusResponse();
        try {
            JSONObject jsonObject = new JSONObject(json);
            entity.index = jsonObject.optInt("status");
            if (entity.index != 1) {
                entity.title = jsonObject.optString("error");
                entity.total = jsonObject.optInt("errcode");

            } else {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    entity.quantity = data.optInt("quantity");
                    entity.handledCount = data.optInt("handled_cnt");
                    entity.listVersion = data.optString("list_version");
                    // Unlike the other strings, biData stays null instead of empty when bi_data is
                    // missing, so callers can test it against null.
                    entity.biData = data.optString("bi_data", null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.reportException(e);
        }
        return entity;
    }

}
