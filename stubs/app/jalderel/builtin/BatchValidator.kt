// Stand-in for the Kuikly UI framework's built-in network module (registered as "KRNetworkModule"; here under
// the name app.jalderel.builtin.BatchValidator; no registry serves it). Without the render engine no page
// requests through it: it handles no method (the base answers null).
package app.jalderel.builtin

import com.tencent.kuikly.core.render.android.export.a_2

class BatchValidator : a_2()
