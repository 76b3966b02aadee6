// Stand-in for the Kuikly UI framework's native bridge manager (shrunk to app.nativebridge.NativeBridge2; no
// registry serves it): the id of the page now being served. Without the Kuikly render engine no page is current: empty.
package app.nativebridge

object NativeBridge2 {
    fun getCurrentPageId(): String = ""
}
