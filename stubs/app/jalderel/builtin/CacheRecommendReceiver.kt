// Stand-in for the Kuikly UI framework's built-in notify module (registered as "KRNotifyModule"; here under the
// name app.jalderel.builtin.CacheRecommendReceiver; no registry serves it). Without the render engine no page
// posts or listens: it handles no method (the base answers null).
package app.jalderel.builtin

import com.tencent.kuikly.core.render.android.export.a_2

class CacheRecommendReceiver : a_2()
