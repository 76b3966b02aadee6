package com.zaltatro.fanxing.util;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Request parameters as form pairs, in the map's order; a null value is sent as "".
 */
public class NameValueUtil {

    public static List<NameValuePair> toNameValuePairs(Map<String, ?> params) {
        List<NameValuePair> pairs = new ArrayList<>();
        if (params == null) {
            return pairs;
        }
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            Object value = entry.getValue();
            pairs.add(new BasicNameValuePair(entry.getKey(), value == null ? "" : String.valueOf(value)));
        }
        return pairs;
    }
}
