/*
 * Keeps a url, type and justShow flag fixed at construction, plus a target and label that start
 * null and are set later.
 */
package app.welmevel

class UrlAction(url: String, type: String, justShow: Boolean) {
    private val url: String
    private val type: String
    private val justShow: Boolean
    private var target: String? = null
    private var label: String? = null

    init {
        this.url = url
        this.type = type
        this.justShow = justShow
    }

    fun setTarget(target: String?) {
        this.target = target
    }

    fun setLabel(label: String?) {
        this.label = label
    }
}
