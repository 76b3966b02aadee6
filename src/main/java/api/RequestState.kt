/*
 * Holds request values through setters: setProgress writes timeoutMillis, setTotal writes
 * retryCount, and downloadUrl reads and writes token.
 */
package api

class RequestState {
    private var retryCount = 0
    private var timeoutMillis = 0
    private var token: String? = null
    fun setProgress(current: Int) {
        timeoutMillis = current
    }

    fun setTotal(total: Int) {
        retryCount = total
    }

    var downloadUrl: String?
        get() = token
        set(token) {
            this.token = token
        }
}
