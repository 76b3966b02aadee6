// Stand-in for the Kuikly UI framework's scope binding of an observable (package shrunk to reactive; no
// registry serves it): ties a delegate to the PagerScope it belongs to, or to none.
package reactive

import com.tencent.kuikly.core.base.PagerScope

class ScopeBinding(val scope: PagerScope?)
