/*
 * Builds a GET query string of the form ?key=value&key=value from a parameter map, in the map's
 * key iteration order.
 */
package com.lordaren.ixvato.skyladder.utils

/**
 *  请求参数拼接工具类
 */
class RequestUtils {
    companion object{
        fun getGetRequestParams(params:MutableMap<String,String>?):String?{
            var paramsStr:String? = ""
            if(params !=null){
                val sb = StringBuilder()
                sb.append("?")
                for(key in params.keys){
                    sb.append(key).append("=")
                        .append(params[key]).append("&")
                }
                // Removes the trailing '&', or for an empty map the lone '?', so a null or empty
                // map both yield an empty string.
                sb.deleteCharAt(sb.length - 1)
                paramsStr = sb.toString()
            }
            return paramsStr
        }
    }
}
