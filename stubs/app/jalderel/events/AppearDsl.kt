// Stand-in for the declarative UI core's visibility event helper (relocated Kuikly-style core, shrunk s_2 as the
// app's event package names it; no registry serves it): registers a handler for the share of the view on
// screen (0..1), fired as event "appearPercentage".
package app.jalderel.events

object s_2 {
    /** appearPercentage: [handler] gets the visible share of the view (0..1) */
    fun b(event: d51.c0_2, handler: (Float) -> Unit) =
        event.M0("appearPercentage") { handler((it as? Number)?.toFloat() ?: 0f) }
}
