/*
 * Appends key=value pairs to URLs, choosing "?" or "&" as the joiner from what the URL already
 * contains. appendParams relies on mapToQuery, which turns a map into a string that begins with
 * "?", and then rewrites that leading mark to fit the URL. bundleToQuery does the same conversion
 * for an Android Bundle. Keys and values are joined exactly as given, with no encoding.
 */
package com.zaltatro.android.share.countersign.utils;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class UrlParamUtils {
    
    /**
     * 给 url 添加一个参数
     */
    public static String appendParam(String url, String key, String value, boolean checkHttp) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        
        // The prefix test "http" also admits "https"; any other URL comes back unchanged when
        // checkHttp is set.
        if (checkHttp) {
            if (!url.startsWith("http")) {
                return url;
            }
        }

        boolean isExistQuestionMark = url.contains("?");
        if(isExistQuestionMark){
            return url + "&" + key + "=" + value;
        }else{
            return url + "?" + key + "=" + value;
        }
    }
    
    /**
     * 给 url 添加多个参数
     */
    public static String appendParams(String url, Map<String, Object> params) {
        // Unlike appendParam, an empty or null URL yields "" rather than the input.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        
        if (params == null) {
            return url;
        }

        // An empty map makes mapToQuery return null, which this check catches; a map whose values
        // are all null still yields "?" and goes on.
        String paramsQuery = mapToQuery(params);
        if (TextUtils.isEmpty(paramsQuery)) {
            return url;
        }

        // An existing "&" is taken to mean a query is present, so the leading "?" becomes "&".
        // replace swaps every "?" in the generated text, including any inside keys or values. For
        // example, "a?x=1&y=2" plus {k=v} gives "a?x=1&y=2&k=v".
        boolean existNForkMark = url.contains("&");
        if (existNForkMark){
            url += paramsQuery.replace("?", "&");
        }else {
            // A URL that already ends in "?" keeps its separator, and the marks in the generated
            // text are removed: "a?" plus "?k=v" gives "a?k=v".
            boolean existQuestionMarkEnd = url.endsWith("?");
            if (existQuestionMarkEnd) {
                url += paramsQuery.replace("?", "");
            } else {
                //不以?结尾
                boolean existQuestionMark = url.contains("?");
                // With a "?" earlier in the URL but no "&", "a?x=1" plus "?k=v" gives "a?x=1&k=v".
                if (existQuestionMark) {
                    //有?
                    url += paramsQuery.replace("?", "&");
                } else {
                    //没有?
                    url += paramsQuery;
                }
            }
        }
        return url;
    }


    /**
     * Builds "?k1=v1&k2=v2" from the entries whose key and value are both non-null, in key-set
     * order, using each value's toString. Returns null for a null or empty bundle.
     */
    public static String bundleToQuery(Bundle bundle) {
        if (bundle != null && bundle.size() > 0) {
            Iterator<String> iterator = bundle.keySet().iterator();
            
            StringBuffer query = new StringBuffer();
            query.append("?");

            int i = 0;
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key != null) {
                    Object value = bundle.get(key);
                    if (value != null) {
                        // i counts every key visited, not only those written, so "&" goes before
                        // each written pair except one that comes from the first key visited.
                        if (i != 0) {
                            query.append("&");
                        }
                        query.append(key);
                        query.append("=");
                        query.append(value.toString());
                    }
                }
                i++;
            }
            return query.toString();
        }
        
        return null;
    }
    
    /**
     * Same conversion as bundleToQuery but for a map. A non-empty map always gives a string
     * starting with "?", and a null or empty map gives null.
     */
    public static String mapToQuery(Map<String,?> params) {
        if (params != null && params.size() > 0) {
            new ArrayList<String>();
            Iterator<String> iterator = params.keySet().iterator();
            
            StringBuffer query = new StringBuffer();
            query.append("?");

            int i = 0;
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key != null) {
                    Object value = params.get(key);
                    if (value != null) {
                        if (i != 0) {
                            query.append("&");
                        }
                        query.append(key);
                        query.append("=");
                        query.append(value.toString());
                    }
                }
                i++;
            }
            return query.toString();
        }
        
        return null;
    }
}
