/*
 * Abstract base for report controllers: each subclass supplies a name and decides whether a
 * module, API and rule triple is reported, while the base keeps a token list and builds string
 * keys.
 */
package app.report3

import reportrule.ReportRule
import reportutil.SizedThreadLocal
import java.util.concurrent.CopyOnWriteArrayList

abstract class ReportController {

    /**
     * Copy-on-write list accepts duplicates; removeToken drops only the first equal entry and
     * returns false if none exists.
     */
    private val tokens: CopyOnWriteArrayList<String> = CopyOnWriteArrayList()

    fun addToken(token: String) {
        tokens.add(token)
    }

    fun removeToken(token: String): Boolean {
        return tokens.remove(token)
    }

    abstract fun getControllerName(): String

    /**
     * The key joins module, apiName, scene and strategy with no separator, e.g. module "pay" and
     * api "Get" start it with "payGet".
     */
    fun buildKey(module: String, apiName: String, rule: ReportRule): String {
        val mapRef = builderCache
        val builder = mapRef.get() ?: StringBuilder()
        val key = builder.append(module)
            .append(apiName)
            .append(rule.scene)
            .append(rule.strategy)
        val result = key.toString()
        mapRef.remove()
        return result
    }

    abstract fun shouldReport(module: String, apiName: String, rule: ReportRule): Boolean

    companion object {
        private val builderCache: ThreadLocal<StringBuilder> = SizedThreadLocal(64)
    }
}
