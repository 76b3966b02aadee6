/*
 * Converts the inherited message field with Gson into the caller's class, caching the last result
 * and returning null after any failure.
 */
package com.zaltatro.dto.sing.news;

import com.google.gson.Gson;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.utils.DebugLog;

public class MessageBase extends MsgEntity {

    /**
     * 该字段用于缓存转换后的message对象
     */
    private Object tranMessage;

    /**
     * 解析并取到message对应的对象，解析出错时函数不会抛出错误，而是返回NULL
     */
    public <T> T getMessage(Class<T> clz) {
        try {
            // The cache holds a single object, so asking for a different class replaces it.
            if (tranMessage != null && clz.isInstance(tranMessage)) {
                return (T) tranMessage;
            }
            if (clz == null) return null;
            tranMessage = new Gson().fromJson(message, clz);
            return (T) tranMessage;
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        }
    }

}
