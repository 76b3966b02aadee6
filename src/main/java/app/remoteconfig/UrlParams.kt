/*
 * Pulls values from a URL's query string by splitting on & and then on =, and keeps only pairs
 * that split into exactly two parts.
 */
package app.remoteconfig

object UrlParams {
    
    fun getQueryParam(url: String, key: String): String {
        val queryIndex = url.indexOf('?')
        if (queryIndex == -1) return ""
        
        val queryString = url.substring(queryIndex + 1)
        val pairs = queryString.split("&")
        
        for (pair in pairs) {
            val parts = pair.split("=")
            // Returns the first match. In "a=1&b=x=y", b splits into three parts and is skipped,
            // so looking up b yields "".
            if (parts.size == 2 && key == parts[0]) {
                return parts[1]
            }
        }
        return ""
    }
    
    fun parseQueryParams(url: String): Map<String, String> {
        val map = mutableMapOf<String, String>()
        // Takes the text after the last ?, so a URL without ? is parsed whole as a query. When a
        // key repeats, the last value wins.
        val queryString = url.split("?").last()
        val pairs = queryString.split("&")
        
        for (pair in pairs) {
            val parts = pair.split("=")
            if (parts.size == 2) {
                map[parts.first()] = parts.last()
            }
        }
        return map
    }
}
