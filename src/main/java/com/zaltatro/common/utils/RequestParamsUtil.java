package com.zaltatro.common.utils;

import com.zaltatro.android.musiczone.util.RequestSigner;

import java.util.Map;

/**
 * Readies the parameters of a request whose body is signed with them (HornetSender: prepare, then
 * RequestSigner.signString over the same table and body).
 */
public class RequestParamsUtil {

    /**
     * Puts the common request parameters (RequestSigner's defaults: appid, clienttime, clientver,
     * dfid, mid, uuid) the table lacks, so the signature covers them; values the caller already set
     * stay. The body is signed afterwards together with the table and is not added to it.
     */
    public static void prepare(Map<String, Object> params, String body) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : RequestSigner.getDefaultParams().entrySet()) {
            if (!params.containsKey(entry.getKey()) && entry.getValue() != null) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
    }
}
