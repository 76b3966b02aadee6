/*
 * Holds the decoded body text for subclasses, which turn it into their result.
 */
package com.zaltatro.android.common.protocol;

import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ResponsePackage;

import java.nio.charset.StandardCharsets;

/**
 * 协议响应基类：setContext 把收到的响应体按 UTF-8 存入 mJsonString，子类在 getResponseData 里解析它
 */
public abstract class BaseProtocolResponse<T> implements ResponsePackage<T> {

    /**
     * 最近一次收到的响应体文本；空响应体不覆盖它
     */
    protected String mJsonString;

    @Override
    public ResponseType getResponseType() {
        // Fixed for every subclass, so the network layer treats each body as JSON.
        return ResponseType.JSON;
    }

    @Override
    public void setContext(byte[] context) {
        // Decoding always uses UTF-8, whatever charset the server declared.
        if (context != null && context.length > 0) {
            mJsonString = new String(context, StandardCharsets.UTF_8);
        }
    }
}
